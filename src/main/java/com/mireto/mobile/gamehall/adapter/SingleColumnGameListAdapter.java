/*
 * Adds nothing to GameListAdapter: it passes the context and list straight to the parent, which
 * binds one game per row.
 */
package com.mireto.mobile.gamehall.adapter;

import android.content.Context;

import com.mireto.mobile.gamehall.ui.LoadMoreListView;

/**
 * The game list's default adapter: one game a row.
 */
public class SingleColumnGameListAdapter extends GameListAdapter {

	public SingleColumnGameListAdapter(Context context, LoadMoreListView listView) {
		super(context, listView);
	}
}
