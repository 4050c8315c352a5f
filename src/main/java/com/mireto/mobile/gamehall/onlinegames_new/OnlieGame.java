package com.mireto.mobile.gamehall.onlinegames_new;

import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.network.Nt_HttpLinstener;
import com.mireto.mobile.gamehall.ui.LoadingMoreCompleteFragment;

import java.util.List;

public class OnlieGame extends LoadingMoreCompleteFragment {

	public OnlieGame(int type) {
	}

	@Override
	public void loadingGame(int position, Nt_HttpLinstener hl) {
	}

	@Override
	public List<GameBeans.Game> parseGameBean(BeanParent bean) {
		return null;
	}
}
