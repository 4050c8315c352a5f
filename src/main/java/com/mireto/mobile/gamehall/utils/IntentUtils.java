/*
 * Names the extra keys that screens share, and opens the detail screen with id and package as
 * extras followed by a fade transition.
 */
package com.mireto.mobile.gamehall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.detail.DetailInfoActivity;

/**
 * Starts screens and names their extras. A screen with no hosting parent passes null here.
 */
public class IntentUtils {
	public static final String APK_ID = "apk_id";
	public static final String APK_PAGE = "apk_page";
	public static final String UPDATA_MSG = "updata_msg";

	/**
	 * The transition of a sub screen, played on the activity that started it.
	 */
	public static void startSubActivity(Activity activity) {
		if (activity != null) {
			// Must come right after startActivity to apply to that start.
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * Opens the game detail of id and package.
	 */
	public static void startDetail(Activity activity, String id, String apkPackage) {
		// With no activity, the application context starts the screen, and Android requires
		// FLAG_ACTIVITY_NEW_TASK for that, so the flag is added below. No transition plays then,
		// since there is no activity to play it on.
		Context context = activity != null ? activity : GameHallApplication.getGlobeContext();
		Intent intent = new Intent(context, DetailInfoActivity.class);
		putApkId(intent, id);
		putApkPage(intent, apkPackage);
		if (activity == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		startSubActivity(activity);
	}

	public static void putApkId(Intent intent, String id) {
		intent.putExtra(APK_ID, id);
	}

	public static void putApkPage(Intent intent, String apkPackage) {
		intent.putExtra(APK_PAGE, apkPackage);
	}

	public static void setUpdataMsg(Intent intent, String data) {
		intent.putExtra(UPDATA_MSG, data);
	}
}
