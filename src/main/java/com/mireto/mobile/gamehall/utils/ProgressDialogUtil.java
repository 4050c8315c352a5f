/*
 * Keeps at most one progress dialog in a static field. The user cannot cancel it, so it stays
 * until dismiss is called.
 */
package com.mireto.mobile.gamehall.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.mireto.mobile.gamehall.commont.R;

/**
 * One shared progress dialog: showing a new one closes the one before.
 */
public class ProgressDialogUtil {
	private static ProgressDialog progressDialog;

	public static void showCustomProgressDialog(Context context, String message) {
		dismiss();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message == null ? context.getString(R.string.gift_waiting) : message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void dismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The field is cleared even when the dialog is not showing, so its context is no longer
		// held after dismiss.
		progressDialog = null;
	}
}
