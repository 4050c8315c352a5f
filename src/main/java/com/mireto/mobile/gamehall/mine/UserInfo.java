package com.mireto.mobile.gamehall.mine;

import com.mireto.mobile.appsize.BaseBean;

/**
 * The signed-in user that OnLoginListener hands on.
 */
public class UserInfo extends BaseBean {
}
