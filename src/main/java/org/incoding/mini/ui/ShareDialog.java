package org.incoding.mini.ui;

import android.app.Activity;

public class ShareDialog {

	public ShareDialog(Activity activity, String title, String content, String url, String img) {
	}

	public void show() {
	}
}
