package com.mireto.mobile.window;

import com.mireto.mobile.gamehall.bean.GameBeans;

import java.util.List;

public class Update {

	public static void Comit_Update_Packages(List<? extends GameBeans.Game> games) {
	}
}
