/*
 * Single-method callback interface through which a UserInfo value is handed to a listener.
 */
package com.mireto.mobile.gamehall.mine;

public interface OnLoginListener {

	void callback(UserInfo userInfo);
}
