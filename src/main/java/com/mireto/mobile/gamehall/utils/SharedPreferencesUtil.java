/*
 * Wraps the "gamehall" preference file: an instance reads and writes booleans and strings by key,
 * committing each write at once. Two static methods keep the gift flag through a fresh instance
 * over the application context.
 */
package com.mireto.mobile.gamehall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mireto.mobile.gamehall.GameHallApplication;

/**
 * The app's stored flags and texts.
 */
public class SharedPreferencesUtil {
	private static final String NAME = "gamehall";
	private static final String KEY_GIFT_NEW = "gift_new";
	/**
	 * This file is separate from the one SettingsUtil uses, so the same key in both holds two
	 * independent values.
	 */
	private final SharedPreferences mPreferences;

	public SharedPreferencesUtil(Context context) {
		mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public boolean readBool(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void saveBool(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public String readStr(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void saveStr(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	/**
	 * True once the gift list has been opened: its badge no longer shows.
	 */
	public static boolean isGiftNew() {
		// Gives false when the flag was never saved.
		return new SharedPreferencesUtil(GameHallApplication.getGlobeContext()).readBool(KEY_GIFT_NEW, false);
	}

	public static void putGiftNew(boolean value) {
		new SharedPreferencesUtil(GameHallApplication.getGlobeContext()).saveBool(KEY_GIFT_NEW, value);
	}
}
