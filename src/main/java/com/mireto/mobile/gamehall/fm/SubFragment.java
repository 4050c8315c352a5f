/*
 * Serves one of several game lists, chosen by the number given to setTags, which must be set
 * before the first page loads. LoadingMoreCompleteFragment calls loadingGame for each page and
 * parseGameBean for each answer.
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
 * A game list of a section screen; its tag chooses the request.
 */
public class SubFragment extends LoadingMoreCompleteFragment {
	/**
	 * Stays 0 until setTags is called, and 0 matches no request.
	 */
	private int tags;

	public void setTags(int tags) {
		this.tags = tags;
	}

	/**
	 * The type names the list for the screens it opens; no screen here reads it.
	 */
	public void setinetntType(String type) {
	}

	@Override
	public void loadingGame(int position, Nt_HttpLinstener hl) {
		// The page is sent as text, so page 3 goes as "3".
		String page = position + "";
		// Tags 1 to 9 and 11 each map to one request. Tag 10, tag 0 or any other value sends
		// nothing, so the listener is never called for that page.
		switch (tags) {
		case 1:
			Nt_HttpClient.requestNewsNewest(hl, page);
			break;
		case 2:
			Nt_HttpClient.requestNewsHot(hl, page);
			break;
		case 3:
			Nt_HttpClient.requestNewsBibeiGame(hl, page);
			break;
		case 4:
			Nt_HttpClient.requestNewsBibeiSoft(hl, page);
			break;
		case 5:
			Nt_HttpClient.requestNewsPaihangWeek(hl, page);
			break;
		case 6:
			Nt_HttpClient.requestNewsPiahangMouth(hl, page);
			break;
		case 7:
			Nt_HttpClient.requestNewsPaiHangAll(hl, page);
			break;
		case 8:
			Nt_HttpClient.requestPojieNiewFabu(hl, page);
			break;
		case 9:
			Nt_HttpClient.requestPojiehotDowload(hl, page);
			break;
		case 11:
			Nt_HttpClient.requestEveryDownload(hl, page);
			break;
		default:
			break;
		}
	}

	@Override
	public List<GameBeans.Game> parseGameBean(BeanParent bean) {
		// Casts without a check, so every request above must answer with a GameList.GamesData.
		return ((GameList.GamesData) bean).getData();
	}
}
