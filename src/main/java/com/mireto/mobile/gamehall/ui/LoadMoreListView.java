/*
 * Builds a centred loading text in code and adds it as a non-selectable footer. The owner hides it
 * through onAddMoreComplete, and nothing here shows it again.
 */
package com.mireto.mobile.gamehall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mireto.mobile.gamehall.commont.R;

/**
 * A game list whose footer says that its games are loading, until a page has come.
 */
public class LoadMoreListView extends ListView {
	private TextView mLoadingText;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLoadingText = new TextView(context);
		mLoadingText.setId(R.id.gcenter_greneral_loadingtext);
		mLoadingText.setGravity(Gravity.CENTER);
		mLoadingText.setPadding(0, 20, 0, 20);
		mLoadingText.setText("正在加载...");
		// Adding the footer in the constructor puts it in place before any adapter is set, which
		// older ListView versions require for footers.
		addFooterView(mLoadingText, null, false);
	}

	/**
	 * A page request has ended.
	 */
	public void onAddMoreComplete() {
		mLoadingText.setVisibility(View.GONE);
	}
}
