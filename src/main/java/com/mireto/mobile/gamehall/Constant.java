/*
 * Holds process-wide settings in static fields that stay null or zero until init runs. init
 * prepares DeviceUtils, opens the database helper, records the screen width in pixels and builds
 * the storage paths. Callers must run init before reading apkPath, jsonPath, ZIP_PATH or dbHelper.
 */
package com.mireto.mobile.gamehall;

import android.content.Context;

import com.mireto.mobile.gamehall.db.GameHallDbHelper;
import com.mireto.mobile.gamehall.utils.DeviceUtils;

/**
 * The app's paths, database and fixed settings, set up by init at the application's start.
 */
public class Constant {
	/**
	 * The DES pass of the big-game (.pipa) configs.
	 */
	public static final String DES_PASS = "pipa2014";
	public static String apkPath;
	public static String jsonPath;
	public static String ZIP_PATH;
	public static GameHallDbHelper dbHelper;
	public static int screenW;
	public static int loadApkThreadNum = 2;

	public static void init(Context context) {
		DeviceUtils.init(context);
		dbHelper = new GameHallDbHelper(context);
		screenW = context.getResources().getDisplayMetrics().widthPixels;
		initPath(context);
	}

	/**
	 * Downloads stay in the app's files, which the installer may read (LoadApkThread opens them).
	 */
	public static void initPath(Context context) {
		String files = context.getFilesDir().getAbsolutePath();
		// Each path ends with a slash, so callers append a bare file name, as Game.getLocalPath
		// does.
		apkPath = files + "/apk/";
		ZIP_PATH = files + "/zip/";
		jsonPath = context.getCacheDir().getAbsolutePath() + "/json/";
	}
}
