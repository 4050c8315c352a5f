/*
 * Fills a paged game list from one of two server lists, chosen by the constructor's type. The base
 * fragment asks for each page through loadingGame and reads that page's games through
 * parseGameBean.
 */
package com.mireto.mobile.gamehall.onlinegames_new;

import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.bean.GameList;
import com.mireto.mobile.gamehall.network.Nt_HttpClient;
import com.mireto.mobile.gamehall.network.Nt_HttpLinstener;
import com.mireto.mobile.gamehall.ui.LoadingMoreCompleteFragment;

import java.util.List;

/**
 * 网游专区: type 1 the newest online games, 2 the hottest.
 */
public class OnlieGame extends LoadingMoreCompleteFragment {
	private int type;

	public OnlieGame(int type) {
		this.type = type;
	}

	@Override
	public void loadingGame(int position, Nt_HttpLinstener hl) {
		// Any type other than 1 or 2 sends no request, so hl is never called.
		if (type == 1) {
			Nt_HttpClient.requestNewestGames(hl, position);
		} else if (type == 2) {
			Nt_HttpClient.requestHotestGames(hl, position);
		}
	}

	@Override
	public List<GameBeans.Game> parseGameBean(BeanParent bean) {
		// Both lists must answer with a GameList.GamesData for this cast to hold.
		return ((GameList.GamesData) bean).getData();
	}
}
