/*
 * Walks the games from an update check. For each one that DeviceUtils.needUpdate accepts, it
 * inserts the game into MyGamesContract, or updates the stored version if a record with that id
 * already exists.
 */
package com.mireto.mobile.window;

import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.db.MyGamesContract;
import com.mireto.mobile.gamehall.utils.DeviceUtils;

import java.util.List;

/**
 * Update reminders of the installed games.
 */
public class Update {

	/**
	 * Records a reminder for each game of the update check's answer that is newer than the
	 * installed one; a game already reminded of gets the new version.
	 */
	public static void Comit_Update_Packages(List<? extends GameBeans.Game> games) {
		for (GameBeans.Game game : games) {
			if (DeviceUtils.needUpdate(game)) {
				if (MyGamesContract.query(game.getId()) == null) {
					MyGamesContract.insert(game);
				} else {
					MyGamesContract.updateVison(game);
				}
			}
		}
	}
}
