package com.mireto.mobile.gamehall.category;

import com.mireto.mobile.gamehall.BaseActivity;

public class CategorySubActivity extends BaseActivity {
}
