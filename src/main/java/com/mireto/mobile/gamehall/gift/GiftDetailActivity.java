package com.mireto.mobile.gamehall.gift;

import com.mireto.mobile.gamehall.BaseActivity;

public class GiftDetailActivity extends BaseActivity {
}
