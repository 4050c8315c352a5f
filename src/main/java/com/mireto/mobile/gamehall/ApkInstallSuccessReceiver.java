/*
 * Handles package and battery broadcasts. Any intent carrying a package data URI has that
 * package's cached zip folder deleted. On a package-added intent, a background thread plays the
 * success sound and may delete the downloaded apk or pipa file matching the installed version. The
 * same intent also removes the package from GameHallApplication's pending map and from the
 * my-games table. Battery updates set App_State_info.setting_battery when the charge is below 30%.
 */
package com.mireto.mobile.gamehall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.mireto.mobile.gamehall.db.MyGamesContract;
import com.mireto.mobile.gamehall.utils.FileUtil;
import com.mireto.mobile.gamehall.utils.SettingsUtil;
import com.mireto.mobile.window.App_State_info;

import java.io.File;

public class ApkInstallSuccessReceiver extends BroadcastReceiver {
 
	@Override
	public void onReceive(final Context appContext, Intent intent) {
		// 接受广播：安装了一个新的应用程序
		// 电量广播不带数据
		String dataString = intent.getDataString();
		// Strips the 8-character "package:" prefix, so "package:com.example.game" becomes
		// "com.example.game". Battery intents carry no data, so packageName stays null.
		final String packageName = dataString == null ? null : dataString.substring(8);
		if (packageName != null) {
			File zipFile = new File(Constant.ZIP_PATH + packageName + "/");
			if (zipFile.exists()) {
				FileUtil.delAllFile(Constant.ZIP_PATH + packageName + "/");
			}
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					delet_music(appContext, packageName);
				}
			}).start();
			// The map lookup goes first, because getGame and removeGame unbox and would throw for
			// an absent package.
			if (GameHallApplication.containsGame(packageName)) {
				MyGamesContract.delete(GameHallApplication.getGame(packageName));
				GameHallApplication.removeGame(packageName);
			}
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
		} else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			int level = bundle.getInt(BatteryManager.EXTRA_LEVEL);
			int scale = bundle.getInt(BatteryManager.EXTRA_SCALE);
			// Multiplying by 1.0 forces floating division: level 25 and scale 100 give 0.25, which
			// is below 0.3, so the flag is set, whereas integer division would give 0.
			if (level * 1.0 / scale < 0.3) {/******低电量模式弹窗标淇*************/
				App_State_info.setting_battery = true;
			} else {
				App_State_info.setting_battery = false;
			}
		}
	}

	/**
	 * Expected file names are "<package>_<versionName>.apk" and ".pipa" inside Constant.apkPath.
	 * The paths are built by concatenation, so apkPath must end with a separator. If the package
	 * has since disappeared, the lookup throws NameNotFoundException, which is only logged.
	 */
	private void delet_music(Context context, String packageName) {
		if (SettingsUtil.isInstallOkMusic()) {
			SettingsUtil.playDownloadOkMusic();
		}
		boolean check = SettingsUtil.isInstallOkAndDelapk();
		PackageInfo info;
		try {
			if (check) {
				info = context.getPackageManager().getPackageInfo(packageName, 0);
				String string_apk = packageName + "_" + info.versionName + ".apk";
				String string_apk_file = Constant.apkPath + packageName + "_"
					+ info.versionName + ".apk";
				String string_pipa = packageName + "_" + info.versionName + ".pipa";
				String string_pipa_file = Constant.apkPath + packageName + "_"
					+ info.versionName + ".pipa";
				if (!TextUtils.isEmpty(Constant.apkPath)) {
					File file = new File(Constant.apkPath);
					if (file.exists()) {
						String[] string_all = file.list();
						// Only exact name matches from the directory listing are deleted; other
						// versions of the same package stay.
						for (int i = 0; i < string_all.length; i++) {
							if (string_all[i].equals(string_apk)) {
								File delet_file = new File(string_apk_file);
								if (delet_file.exists()) {
									delet_file.delete();
								}
							}
							if (string_all[i].equals(string_pipa)) {
								File delet_file = new File(string_pipa_file);
								if (delet_file.exists()) {
									delet_file.delete();
								}
							}
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
