package com.mireto.mobile.gamehall.utils;

import android.content.Context;

public class ShortcutHtmlImg {

	public static void shortcut_dialog(Context context) {
	}
}
