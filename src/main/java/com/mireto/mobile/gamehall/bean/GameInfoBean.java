/*
 * Carries one Game as the data payload, narrowing getData's return type from Object.
 */
package com.mireto.mobile.gamehall.bean;

/**
 * The detail answer of one game.
 */
public class GameInfoBean extends BeanParent {
	private GameBeans.Game data;

	@Override
	public GameBeans.Game getData() {
		return data;
	}

	public void setData(GameBeans.Game data) {
		this.data = data;
	}
}
