package com.mireto.mobile.window;

import com.mireto.mobile.gamehall.bean.GameBeans;

import java.util.ArrayList;

/**
 * The app's state shared between its parts.
 */
public class App_State_info {
	/**
	 * The installed, non-system apps, as AppInit last scanned them.
	 */
	public static ArrayList<GameBeans.Game> INSTALL_GAMES = new ArrayList<GameBeans.Game>();
	/**
	 * The battery is low (under 30%).
	 */
	public static boolean setting_battery = false;
}
