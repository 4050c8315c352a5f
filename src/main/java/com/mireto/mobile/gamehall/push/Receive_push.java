/*
 * Handles JPush broadcasts and turns custom messages into notifications. When settings allow
 * notifications, the JSON payload is parsed into JPushInfo and passed to NotificationUtils.
 * Registration, notification and other actions are ignored.
 */
package com.mireto.mobile.gamehall.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.mireto.mobile.gamehall.bean.FastJsonHelper;
import com.mireto.mobile.gamehall.bean.JPushInfo;
import com.mireto.mobile.gamehall.utils.NotificationUtils;
import com.mireto.mobile.gamehall.utils.SettingsUtil;

public class Receive_push extends BroadcastReceiver {
	/**
	 * An update push is shown only if its version is at most this value.
	 */
	public static final int VERSION = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// With notifications off in settings, the message is dropped without being parsed.
			if (SettingsUtil.isShowNotification()) {
				Bundle bundle = intent.getExtras();
				String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				// A null or empty payload is skipped; a payload that fails to parse also posts
				// nothing.
				if (message != null && !message.equals("")) {
					JPushInfo mInfo = FastJsonHelper.getObject(message, JPushInfo.class);
					NotificationUtils notificationUtils = new NotificationUtils(context);
					if (mInfo != null) {
						if (mInfo.isUpdata()) {
							// Example: a push with version 1 is shown and one with version 2 is
							// dropped.
							if (mInfo.getVesion() <= VERSION) {
								notificationUtils.sendNotification(mInfo);
							}
						} else if (mInfo.isGame()) {
							notificationUtils.sendNotification(mInfo);
						}
					}
				}
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

		} else {
		}
	}
}
