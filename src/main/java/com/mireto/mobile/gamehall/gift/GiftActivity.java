package com.mireto.mobile.gamehall.gift;

import com.mireto.mobile.gamehall.BaseActivity;

public class GiftActivity extends BaseActivity {
}
