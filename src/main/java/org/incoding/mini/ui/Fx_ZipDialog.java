package org.incoding.mini.ui;

import android.content.Context;

import com.mireto.mobile.gamehall.bean.GameBeans;

public class Fx_ZipDialog {

	public Fx_ZipDialog(Context context, GameBeans.Game game) {
	}

	public void show() {
	}
}
