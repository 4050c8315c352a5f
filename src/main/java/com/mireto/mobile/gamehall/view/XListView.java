/*
 * Detects pulls from touch overscroll rather than from header or footer views. A drag past the
 * top, while enabled, calls onRefresh once until stopRefresh is called. A drag past the end calls
 * onLoadMore.
 */
package com.mireto.mobile.gamehall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that asks its listener to refresh when pulled down at the top and to load more
 * when pulled up at the end, each while enabled.
 */
public class XListView extends ListView {
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mPullRefreshing = false;
	private IXListViewListener mListViewListener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * The refresh is done: a later pull refreshes again.
	 */
	public void stopRefresh() {
		mPullRefreshing = false;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if (isTouchEvent && mListViewListener != null) {
			// deltaY < 0 means pulling past the top. mPullRefreshing allows one refresh until the
			// listener calls stopRefresh; without that call, no later pull refreshes.
			if (deltaY < 0 && mEnablePullRefresh && !mPullRefreshing) {
				mPullRefreshing = true;
				mListViewListener.onRefresh();
			} else if (deltaY > 0 && mEnablePullLoad) {
				mListViewListener.onLoadMore();
			}
		}
		// The base overscroll still runs, so the usual edge effect shows.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
