/*
 * Reads and writes the app's settings file through the application context on every call, so
 * values are always read fresh and can be used before any screen exists. Flags are booleans with
 * per-key defaults, and each write is committed synchronously. Besides the settings, it keeps two
 * cached request strings with a timestamp and plays the default notification sound.
 */
package com.mireto.mobile.gamehall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.GameHallApplication;

/**
 * The user's settings and the app's stored request state.
 */
public class SettingsUtil {
	private static final String NAME = "settings";

	private static SharedPreferences preferences() {
		return GameHallApplication.getGlobeContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private static boolean get(String key, boolean defValue) {
		return preferences().getBoolean(key, defValue);
	}

	private static void set(String key, boolean value) {
		// commit writes on the calling thread, so the value is stored before this returns.
		preferences().edit().putBoolean(key, value).commit();
	}

	/**
	 * Download on wifi only.
	 */
	public static boolean isWifiDownload() {
		return get("wifi_download", false);
	}

	public static void setWifiDownload(boolean value) {
		set("wifi_download", value);
	}

	/**
	 * The mobile-data choice is remembered: no more asking.
	 */
	public static boolean isRemberClickDown() {
		return get("rember_click_down", false);
	}

	public static void setRemberClickDown(boolean value) {
		set("rember_click_down", value);
	}

	/**
	 * A sound when a download ends.
	 */
	public static boolean isPalyMusic() {
		// The sound, install, auto-install and notification flags default to true, unlike the two
		// download flags, so they stay on until set otherwise.
		return get("play_music", true);
	}

	/**
	 * A sound when a game is installed.
	 */
	public static boolean isInstallOkMusic() {
		return get("install_ok_music", true);
	}

	/**
	 * Delete the downloaded package once its game is installed.
	 */
	public static boolean isInstallOkAndDelapk() {
		return get("install_ok_delapk", true);
	}

	/**
	 * Open the installer when a download ends.
	 */
	public static boolean isAutoInstall() {
		return get("auto_install", true);
	}

	public static boolean isShowNotification() {
		return get("show_notification", true);
	}

	public static int getDownloadingCount() {
		// With no stored count, Constant.loadApkThreadNum is used; nothing here writes this key.
		return preferences().getInt("downloading_count", Constant.loadApkThreadNum);
	}

	public static void playDownloadOkMusic() {
		Context context = GameHallApplication.getGlobeContext();
		Ringtone ringtone = RingtoneManager.getRingtone(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// getRingtone can return null, for instance when no sound is available, and then nothing
		// plays.
		if (ringtone != null) {
			ringtone.play();
		}
	}

	public static long getGonglueRequestTime() {
		// Gives 0 when no time was ever stored.
		return preferences().getLong("gonglue_request_time", 0);
	}

	public static void setGonglueRequestTime(long time) {
		preferences().edit().putLong("gonglue_request_time", time).commit();
	}

	public static String getGongLueRequestInfos() {
		// An empty string stands for no stored infos.
		return preferences().getString("gonglue_request_infos", "");
	}

	public static void setGongLueRequestInfos(String infos) {
		preferences().edit().putString("gonglue_request_infos", infos).commit();
	}

	public static String getZhuantiCaiji() {
		return preferences().getString("zhuanti_caiji", "");
	}

	public static void setZhuantiCaiji(String caiji) {
		preferences().edit().putString("zhuanti_caiji", caiji).commit();
	}
}
