/*
 * Shows a paged game list and asks for the next page when the user scrolls near its end.
 * onCreateView inflates the layout once and reuses it, then initLoading asks the subclass's
 * loadingGame for page mCurPage and registers for scroll events. The subclass reports back through
 * onResult, which turns the response into rows with parseGameBean, or the request ends in
 * onLoadFailed. The volatile flags isRequestMore and isLoadingEnd are shared by the scroll
 * callback, the network callback and the posted UI runnables, and they decide whether
 * innerLoadingGame starts a request. Subclasses must supply loadingGame and parseGameBean.
 */
package com.mireto.mobile.gamehall.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.mireto.mobile.gamehall.adapter.GameListAdapter;
import com.mireto.mobile.gamehall.adapter.SingleColumnGameListAdapter;
import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.bean.GameList;
import com.mireto.mobile.gamehall.comment.CommentConfig;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.log.Nt_Log;
import com.mireto.mobile.gamehall.net.apk.OnDownloadListener;
import com.mireto.mobile.gamehall.network.Nt_HttpLinstener;
import com.mireto.mobile.weight.Listview_top;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class LoadingMoreCompleteFragment extends Fragment implements Nt_HttpLinstener, OnLoadMoreListener, AbsListView.OnScrollListener, OnDownloadListener, View.OnClickListener {
	private View contentView;
	public LoadMoreListView mGameListView;
	public GameListAdapter mListAdapter;
	public GameList.PageDO mGamesPageDo;
	public Handler mHandler = new Handler();
	/**
	 * The page number for the next request, starting at 1; only a successful, non-empty page in
	 * onResult advances it.
	 */
	volatile int mCurPage = 1;
	/**
	 * Stays -1 until the first response that carries page metadata; isInit relies on that value.
	 */
	volatile int mTotalPage = -1;
	volatile int mTottalItem = -1;
	volatile boolean isLoadingEnd = false;
	volatile boolean isRequestMore = false;

	/**
	 * A new page is requested once this many rows or fewer remain below the visible ones.
	 */
	int mPreLoadingCount = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is kept when the fragment's view is recreated, so it is taken out of its
		// old parent before being returned; a view that still has a parent cannot be added to
		// another.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_loadingmore, null);
			initViews();
		} else {
			ViewGroup vgp = (ViewGroup) contentView.getParent();
			if (vgp != null) {
				vgp.removeView(contentView);
			}
		}
		// Runs on every view creation; innerLoadingGame's flags stop the request when one is
		// already pending or the last page has loaded.
		initLoading();

		return contentView;
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		mGameListView = (LoadMoreListView) contentView.findViewById(R.id.nt_loading_more_list);
		// The header is added after the adapter is built but before setAdapter, which older
		// ListView versions require.
		mListAdapter = getAdapter(getActivity(), mGameListView);
		if (getActivity() != null && !getActivity().isFinishing() && Listview_top.listviewtop(getActivity()) != null) {
			mGameListView.addHeaderView(Listview_top.listviewtop(getActivity()));
		}		
		onCreateGameListView(mGameListView);
		mGameListView.setAdapter(mListAdapter);
	}
	
	/**
	 * The list's adapter; a subclass may give its own rows.
	 */
	public GameListAdapter getAdapter(Activity activity, LoadMoreListView loadMoreListView) {
		return new SingleColumnGameListAdapter(activity, loadMoreListView);
	}

	/**
	 * 预留接口，可以为ListView增加HeaderView
	 * @param gameListView
	 */
	public void onCreateGameListView(LoadMoreListView gameListView) {
		
	}

	@Override
	public void onClick(View v) {
	
	}
	/**
	 * 初始化监听事件
	 */
	public void initLoading() {
		mListAdapter.mPool.regSelf(this);
		if (mGameListView != null && mListAdapter != null) {
			// On first creation this requests page 1; after the view is recreated it requests the
			// next page not yet loaded.
			innerLoadingGame(mCurPage);
			mListAdapter.setScrollListener(this);
		} else {
			throw new RuntimeException("请初始化游戏列表和游戏列表适配器");
		}
	}

	/**
	 * 请求子类加载游戏列表
	 */
	private void innerLoadingGame(int page) {
		// Only one page request may be outstanding. The flag is set here and cleared in the
		// runnables posted from onResult and onLoadFailed.
		if (!isRequestMore() && !isLoadingEnd()) {
			setRequestMore(true);
			// Both callers pass mCurPage, so the subclass always gets the field's current page,
			// and its result arrives in onResult.
			loadingGame(mCurPage, this);
		}
	}

	/**
	 * The subclass starts the request for page position and must pass the outcome to hl, which is
	 * this fragment.
	 */
	public abstract void loadingGame(int position, final Nt_HttpLinstener hl);

    //加载标签页的游戏列表
    public void loadingLazyGame(int position){

    };
	/**
	 * 调用游戏列表的加载更多
	 */
	@Override
	public void onLoadMore() {
		innerLoadingGame(mCurPage);
	}

	/**
	 * 加载更多成功
	 */
	@Override
	public void onResult(BeanParent bean) {
		if (bean.isSucess()) { // 联网Server成功
			// Totals are read only from the first successful response with page metadata; a
			// response without it counts as a failure and leaves mGamesPageDo null, so the next
			// success tries again.
			if (mGamesPageDo == null) {
				if (bean.getPageDO()  == null ) {
					onLoadFailed();
					return;
				}
				mGamesPageDo = bean.getPageDO() ;
				mTotalPage = mGamesPageDo.getTotalPage();
				mTottalItem = mGamesPageDo.getTotalItem();
			}
			final List<GameBeans.Game> games = parseGameBean(bean);
			// An empty page counts as a failure: mCurPage and isLoadingEnd stay as they are, so
			// the next scroll asks for the same page again.
			if (games == null || games.size() == 0) {
				onLoadFailed();
				return;
			}
			mListAdapter.getState(games);
			// Rows are added inside a runnable posted to the list view, and the request flag is
			// cleared there too, so no new request can start until this page's rows are in the
			// adapter.
			mGameListView.post(new Runnable() {
				@Override
				public void run() {
					mGameListView.setVisibility(View.VISIBLE);
					mListAdapter.addDatas(games);
					games.clear();
					mListAdapter.notifyDataSetChanged();
					mGameListView.onAddMoreComplete();
					setRequestMore(false);
					if (CommentConfig.DEBUG_PRELOADING) Nt_Log.Log_V(LoadingMoreCompleteFragment.this, "当前游戏已加载-->" + mListAdapter.getCount() + "个");
				}
			});
			// Advanced at once on the callback's thread, before the posted runnable runs. With
			// mTotalPage 3, the third page moves mCurPage to 4, and 4 > 3 ends loading.
			mCurPage++;
			if (mCurPage > mTotalPage) {
				setLoadingEnd(true);
			}
		} else { // 联网Server失败
			onLoadFailed();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 在滚动的同时判断是否要加载更多
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
			if (!isRequestMore() && !isResetList(totalItemCount)) {
				// With 40 rows, the first visible at 30 and 6 visible, remain is 4, which is at
				// most 5, so more are loaded.
				int remain = totalItemCount - firstVisiableItem - visibleItemCount;
				if (remain <= mPreLoadingCount) {
					if (CommentConfig.DEBUG_PRELOADING) Nt_Log.Log_V(this, "正在预加载游戏，已加载游戏个数-->" + mListAdapter.getCount());
					onLoadMore();
				}
			}
	}

	/**
	 * 是否需要重设数据源
	 * 
	 * @param totalItemCount
	 * @return
	 */
	private boolean isResetList(int totalItemCount) {
		// Lists shorter than 5 rows never start a preload from scrolling.
		return totalItemCount < 5;
	}

	/**
	 * 子布局进行数据初始化
	 * 
	 * @return
	 */
	protected boolean isInit() {
		return mTotalPage == -1;
	}

	/**
	 * 已加载到最后一页
	 * 
	 * @return
	 */
	protected boolean isLoadingEnd() {
		return isLoadingEnd;
	}

	/**
	 * 设置加载结束
	 */
	protected void setLoadingEnd(boolean isEnd) {
		isLoadingEnd = isEnd;
	}

	/**
	 * 是否正在请求加载更多的子布局是否完成加载
	 * 
	 * @return
	 */
	public boolean isRequestMore() {
		return isRequestMore;
	}

	/**
	 * 设置请求加载更多的子布局是否完成
	 */
	public void setRequestMore(boolean isRequestMore) {
		this.isRequestMore = isRequestMore;
	}

	private void onLoadFailed() {
		// Shown on the handler's thread, while the fragment is still attached.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "加载更多失败", Toast.LENGTH_SHORT).show();
				}
				// Only the pending state is cleared; mCurPage is unchanged, so the next onLoadMore
				// retries the same page.
				mGameListView.onAddMoreComplete();
				setRequestMore(false);
			}
		});
	}

	/**
	 * 解析游戏列表数据
	 */
	public abstract List<GameBeans.Game> parseGameBean(BeanParent bean);

	@Override
	public void onDownloading(DownloadItem item) {
		
	}
	@Override
	public void onHasupdata() {
		// mHandler was created when the fragment was constructed and is bound to that thread's
		// looper, so the refresh runs there and not on the caller's thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListAdapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each subclass's simple name is its own analytics page, and onPause closes the page that
		// this opened.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
			// The adapter's onStart, onPause and onEnd follow the fragment's resume, pause and
			// destroy.
			mListAdapter.onStart();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		if (mListAdapter != null) mListAdapter.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mListAdapter != null) mListAdapter.onEnd();
	}

}
