/*
 * On the first call only, offers to put a launcher shortcut to HtmPlayGame on the home screen. If
 * accepted, it creates the shortcut through ShortcutManager on Android 8.0 and later, or through
 * the launcher's install broadcast before that.
 */
package com.mireto.mobile.gamehall.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.htm5.HtmPlayGame;

/**
 * 桌面快捷方式：第一次打开Html5游戏时询问一次
 */
public class ShortcutHtmlImg {
	private static final String KEY_ASKED = "shortcut_html_asked";
	private static final String NAME = "Html5游戏";

	public static void shortcut_dialog(final Context context) {
		SharedPreferencesUtil preferences = new SharedPreferencesUtil(context);
		if (preferences.readBool(KEY_ASKED, false)) {
			return;
		}
		// The flag is saved before the dialog shows, so cancelling still counts as asked and the
		// question never returns.
		preferences.saveBool(KEY_ASKED, true);
		new AlertDialog.Builder(context).setTitle("创建桌面快捷方式").setMessage("把" + NAME + "放到桌面，下次直接开玩？")
				.setPositiveButton("创建", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						addShortcut(context);
					}
				}).setNegativeButton("取消", null).show();
	}

	private static void addShortcut(Context context) {
		Intent game = new Intent(context, HtmPlayGame.class);
		// ShortcutInfo requires its intent to have an action, so ACTION_MAIN is set for both
		// branches.
		game.setAction(Intent.ACTION_MAIN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
			ShortcutInfo info = new ShortcutInfo.Builder(context, "html5_game").setShortLabel(NAME)
					.setIcon(Icon.createWithResource(context, R.drawable.ic_launcher)).setIntent(game).build();
			// This only requests the pin: the launcher shows its own confirmation and may decline,
			// and the null callback means no result is reported.
			manager.requestPinShortcut(info, null);
		} else {
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, NAME);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, game);
			// Asks launchers that honour this extra not to add a second icon with the same name.
			shortcut.putExtra("duplicate", false);
			context.sendBroadcast(shortcut);
		}
	}
}
