/*
 * Hands a title, text and link to the system's share chooser as one plain-text ACTION_SEND intent;
 * the constructor stores the values, and show() builds the intent and starts the chooser through
 * the given activity.
 */
package org.incoding.mini.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：交给系统的分享选择框
 */
public class ShareDialog {
	private Activity activity;
	private String title;
	private String content;
	private String url;

	/**
	 * img is the picture of the share; a plain-text send carries none.
	 */
	public ShareDialog(Activity activity, String title, String content, String url, String img) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.url = url;
	}

	public void show() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// The text and the link travel in one extra, joined by a space.
		send.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		activity.startActivity(Intent.createChooser(send, "分享"));
	}
}
