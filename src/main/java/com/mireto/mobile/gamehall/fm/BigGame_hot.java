/*
 * Lists the most-downloaded big games a page at a time. LoadingMoreCompleteFragment asks
 * loadingGame for each page and turns each answer into rows with parseGameBean.
 */
package com.mireto.mobile.gamehall.fm;

import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.bean.GameList;
import com.mireto.mobile.gamehall.network.Nt_HttpClient;
import com.mireto.mobile.gamehall.network.Nt_HttpLinstener;
import com.mireto.mobile.gamehall.ui.LoadingMoreCompleteFragment;

import java.util.List;

/**
 * 大型游戏 最热下载
 */
public class BigGame_hot extends LoadingMoreCompleteFragment {

	/**
	 * The type names the list for the screens it opens; no screen here reads it.
	 */
	public void setinetntType(String type) {
	}

	@Override
	public void loadingGame(int position, Nt_HttpLinstener hl) {
		// No type: every big game.
		Nt_HttpClient.requestBigGameHotDowLoad(hl, "", position);
	}

	@Override
	public List<GameBeans.Game> parseGameBean(BeanParent bean) {
		// Casts without a check, so the answer must be a GameList.GamesData.
		return ((GameList.GamesData) bean).getData();
	}
}
