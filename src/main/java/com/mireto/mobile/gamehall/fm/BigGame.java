package com.mireto.mobile.gamehall.fm;

import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.network.Nt_HttpLinstener;
import com.mireto.mobile.gamehall.ui.LoadingMoreCompleteFragment;

import java.util.List;

public class BigGame extends LoadingMoreCompleteFragment {

	public void setTags(int tag) {
	}

	public void setinetntType(String type) {
	}

	@Override
	public void loadingGame(int position, Nt_HttpLinstener hl) {
	}

	@Override
	public List<GameBeans.Game> parseGameBean(BeanParent bean) {
		return null;
	}
}
