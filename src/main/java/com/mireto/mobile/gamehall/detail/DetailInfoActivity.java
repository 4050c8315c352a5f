package com.mireto.mobile.gamehall.detail;

import com.mireto.mobile.gamehall.BaseActivity;

public class DetailInfoActivity extends BaseActivity {
}
