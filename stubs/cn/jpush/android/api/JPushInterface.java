/*
 * Stand-in for the JPush client library (cn.jpush.android.api.JPushInterface), which no registry
 * serves: only the members the app calls. No push service is reached; a push arrives as the
 * broadcast ACTION_MESSAGE_RECEIVED with its text in EXTRA_MESSAGE, which is how the app's
 * Receive_push takes it.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static String alias;

	/**
	 * The real client registers the device with the push service here; the stand-in has none.
	 */
	public static void init(Context context) {
	}

	/**
	 * The name that pushes may be addressed to.
	 */
	public static void setAlias(Context context, String name) {
		alias = name;
	}
}
