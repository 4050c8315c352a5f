/*
 * Extends the home page screen with start-up work. After the parent builds the page, it runs
 * AppInit and ApkHelp's config check and dialog, then reads an update notice carried in the
 * launching intent. The back key is intercepted to show an exit dialog, which is told how many
 * downloads are running.
 */
package com.mireto.mobile.gamehall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mireto.mobile.gamehall.bean.FastJsonHelper;
import com.mireto.mobile.gamehall.bean.JPushInfo;
import com.mireto.mobile.gamehall.homepage.HomePageActivity;
import com.mireto.mobile.gamehall.net.AppLoadTask;
import com.mireto.mobile.gamehall.net.apk.LoadApkManager;
import com.mireto.mobile.gamehall.utils.AndroidUtils;
import com.mireto.mobile.gamehall.utils.ExitDialog;
import com.mireto.mobile.gamehall.utils.IntentUtils;
import com.mireto.mobile.gamehall.wrap.ApkHelp;
import com.mireto.mobile.gamehall.wrap.AppInit;

/**
 * The launcher: the home screen, which sets the app going (installed-app sync, the bundled game),
 * offers an update that a push brought, and asks before it exits.
 */
public class MainActivity extends HomePageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppInit.appInit();
		ApkHelp.startCheckConfig();
		ApkHelp.showDialog(this);
		showUpdata();
	}

	/**
	 * The update of the push message that started this screen, when it is newer than this app.
	 */
	private void showUpdata() {
		// getObject returns null for a missing extra or unreadable JSON, and the next check treats
		// that as no update.
		final JPushInfo.UpdataInfo info = FastJsonHelper.getObject(getIntent().getStringExtra(IntentUtils.UPDATA_MSG),
				JPushInfo.UpdataInfo.class);
		// Only a version code strictly above the installed one shows the dialog; for example, 12
		// against an installed 12 returns silently.
		if (info == null || info.getVersion_code() <= AndroidUtils.getAppVersion(this)) {
			return;
		}
		new AlertDialog.Builder(this).setTitle("发现新版本 " + info.getVersion_name())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// info is final so that this anonymous listener can still read the URL and
						// version name when the button is tapped.
						new AppLoadTask(MainActivity.this).execute(info.getUrl(), info.getVersion_name());
					}
				}).setNegativeButton("以后再说", null).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog.exitdialog(this, LoadApkManager.getDownloadingCount());
			// Returning true consumes the key, so the default back handling does not finish the
			// activity here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
