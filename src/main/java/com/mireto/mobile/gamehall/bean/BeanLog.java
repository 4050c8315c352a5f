/*
 * Writes any object to the debug log under the tag BeanLog, printing null as "null".
 */
package com.mireto.mobile.gamehall.bean;

import android.util.Log;

public class BeanLog {

	public static void Log(Object msg) {
		Log.d("BeanLog", String.valueOf(msg));
	}
}
