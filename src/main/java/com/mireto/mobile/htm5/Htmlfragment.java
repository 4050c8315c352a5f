/*
 * Paging list of HTML5 games. The superclass asks loadingGame for each page number, which is sent
 * to requestHtml5 as a string. parseGameBean pulls the game list out of the response, and the rows
 * are shown through HtmlAdapter.
 */
package com.mireto.mobile.htm5;

import android.app.Activity;

import com.mireto.mobile.gamehall.adapter.GameListAdapter;
import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.bean.GameList;
import com.mireto.mobile.gamehall.network.Nt_HttpClient;
import com.mireto.mobile.gamehall.network.Nt_HttpLinstener;
import com.mireto.mobile.gamehall.ui.LoadingMoreCompleteFragment;
import com.mireto.mobile.gamehall.ui.LoadMoreListView;

import java.util.List;

/**
 * 
 * Html5游戏列表加载
 * 
 * 
 */
public class Htmlfragment extends LoadingMoreCompleteFragment {

	@Override
	public GameListAdapter getAdapter(Activity activity,
			LoadMoreListView loadMoreListView) {
		System.out.println();
		return new HtmlAdapter(activity, loadMoreListView);
	}

	@Override
	public void loadingGame(int page, Nt_HttpLinstener linstener) {
		Nt_HttpClient.requestHtml5(page + "", linstener);
	}

	@Override
	public List<GameBeans.Game> parseGameBean(BeanParent bean) {
		// The cast assumes the response is GamesData; any other bean type throws
		// ClassCastException.
		return ((GameList.GamesData) bean).getData();
	}

}
