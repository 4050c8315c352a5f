/*
 * Posts each toast to a main-looper handler so callers on background threads can use it; using the
 * application context keeps no screen alive.
 */
package com.mireto.mobile.gamehall.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mireto.mobile.gamehall.GameHallApplication;

/**
 * Shows a short toast from any thread.
 */
public class ToastUtil {
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	public static void showToast(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GameHallApplication.getGlobeContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
