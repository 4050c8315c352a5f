/*
 * Pages through the gift list into giftBeans, which GameListAdapter shows on a LoadMoreListView.
 * loadPage asks for curPage and sets isRequesting. onResult clears that flag, appends the page,
 * advances curPage and takes totalPage from the answer. onScroll asks for the next page when the
 * last row shows, but only after the first page has arrived and while pages remain.
 */
package com.mireto.mobile.gamehall.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mireto.mobile.gamehall.BaseActivity;
import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.GameList;
import com.mireto.mobile.gamehall.bean.GiftBean;
import com.mireto.mobile.gamehall.comment.Nt_Agent;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.network.Nt_HttpClient;
import com.mireto.mobile.gamehall.network.Nt_HttpLinstener;
import com.mireto.mobile.gamehall.ui.LoadMoreListView;
import com.mireto.mobile.gamehall.utils.AndroidUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The gift list (礼包), a page at a time from the gift service; the rows are gift.GameListAdapter's.
 */
public class GiftActivity extends BaseActivity implements Nt_HttpLinstener, AbsListView.OnScrollListener {
	private LoadMoreListView listView;
	private TextView noDataView;
	private GameListAdapter adapter;
	private ArrayList<GiftBean> giftBeans = new ArrayList<GiftBean>();
	/**
	 * The next page to ask for; it moves on only after a successful answer.
	 */
	private int curPage = 1;
	/**
	 * Starts at 1 and is replaced from the answer's page info, so until an answer carries that
	 * info only one page is assumed.
	 */
	private int totalPage = 1;
	/**
	 * Keeps onScroll from sending a second request while one is still running.
	 */
	private boolean isRequesting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);
		findViewById(R.id.gift_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidUtils.activityFinish(GiftActivity.this);
			}
		});
		listView = (LoadMoreListView) findViewById(R.id.gift_list);
		noDataView = (TextView) findViewById(R.id.noDataView);
		adapter = new GameListAdapter(this, giftBeans);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		loadPage();
	}

	private void loadPage() {
		isRequesting = true;
		Nt_HttpClient.requestGiftList(this, String.valueOf(curPage));
	}

	/**
	 * Comes on the main thread (loopj answers on the caller's Looper).
	 */
	@Override
	public void onResult(BeanParent bean) {
		isRequesting = false;
		// Called on success and failure alike, so the loading state always ends with the answer.
		listView.onAddMoreComplete();
		if (bean.isSucess() && bean instanceof GameList.GiftList && bean.getData() != null) {
			// An answer without page info keeps the previous totalPage.
			if (bean.getPageDO() != null) {
				totalPage = bean.getPageDO().getTotalPage();
			}
			giftBeans.addAll(((GameList.GiftList) bean).getData());
			// Advanced only on success, so a failed page is asked for again at the next scroll to
			// the end: if page 3 fails, curPage stays 3.
			curPage++;
			adapter.notifyDataSetChanged();
		}
		// The empty view shows whenever nothing has loaded yet, including after a failed first
		// page.
		noDataView.setVisibility(giftBeans.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The next page is asked for when the last row comes into view.
		if (!isRequesting && curPage > 1 && curPage <= totalPage
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// After page 1 of 3, curPage is 2, so reaching the last row asks for page 2; after
			// page 3, curPage is 4 and loading stops. If the first page fails, curPage stays 1 and
			// scrolling never reloads it.
			loadPage();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Nt_Agent.PAGE_GIFT);
		MobclickAgent.onResume(this);
		// Rows are redrawn on every return to this screen.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Nt_Agent.PAGE_GIFT);
		MobclickAgent.onPause(this);
	}
}
