/*
 * Opens a one-page section screen whose single list pages through a category's games. The activity
 * adds one CategoryFragment and sets the title from the intent. The fragment reads the activity's
 * intent extras again on every page request, so the extras must stay on the intent for the
 * screen's whole life.
 */
package com.mireto.mobile.gamehall.category;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.bean.GameList;
import com.mireto.mobile.gamehall.fm.SubActivityFragment;
import com.mireto.mobile.gamehall.network.Nt_HttpClient;
import com.mireto.mobile.gamehall.network.Nt_HttpLinstener;
import com.mireto.mobile.gamehall.ui.LoadingMoreCompleteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of the category and tag of the extras "categroy" and "tag", titled with "title".
 */
public class CategorySubActivity extends SubActivityFragment {

	@Override
	public void initFraments(ArrayList<Fragment> listFragments, ArrayList<String> tagLists) {
		showBack(true);
		listFragments.add(new CategoryFragment());
		bindTitle(getIntent().getStringExtra("title"));
	}

	public static class CategoryFragment extends LoadingMoreCompleteFragment {

		@Override
		public void loadingGame(int position, Nt_HttpLinstener hl) {
			Intent in = getActivity().getIntent();
			// The key is spelled "categroy" and a caller must use that exact spelling, or
			// getStringExtra gives null for it; the page goes as text, so page 2 is sent as "2".
			Nt_HttpClient.requestCategoryList(hl, in.getStringExtra("categroy"), in.getStringExtra("tag"), position + "");
		}

		@Override
		public List<GameBeans.Game> parseGameBean(BeanParent bean) {
			// Casts without a check: the listener must hand back a GameList.GamesData, or this
			// throws ClassCastException.
			return ((GameList.GamesData) bean).getData();
		}
	}
}
