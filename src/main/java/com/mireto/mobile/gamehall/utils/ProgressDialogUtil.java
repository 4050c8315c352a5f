package com.mireto.mobile.gamehall.utils;

import android.content.Context;

public class ProgressDialogUtil {

	public static void showCustomProgressDialog(Context context, String message) {
	}

	public static void dismiss() {
	}
}
