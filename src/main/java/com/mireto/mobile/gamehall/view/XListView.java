package com.mireto.mobile.gamehall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class XListView extends ListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullLoadEnable(boolean enable) {
	}

	public void setPullRefreshEnable(boolean enable) {
	}

	public void setXListViewListener(IXListViewListener listener) {
	}

	public void stopRefresh() {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
