/*
 * Registers this device under the fixed JPush alias "debug" through the JPush SDK.
 */
package com.mireto.mobile.gamehall.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * The debug channel's push alias, so that test pushes reach only debug builds.
 */
public class GetJpush {

	public static void createAlias(Context context) {
		JPushInterface.setAlias(context, "debug");
	}
}
