package com.mireto.mobile.gamehall.ui;

/**
 * Callback with no arguments, asked for the next page of a list.
 */
public interface OnLoadMoreListener {

	void onLoadMore();
}
