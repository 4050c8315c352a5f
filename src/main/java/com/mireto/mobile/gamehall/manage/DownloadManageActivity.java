package com.mireto.mobile.gamehall.manage;

import com.mireto.mobile.gamehall.BaseActivity;

public class DownloadManageActivity extends BaseActivity {
}
