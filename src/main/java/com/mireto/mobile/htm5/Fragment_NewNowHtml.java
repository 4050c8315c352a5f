/*
 * Adds a header to a paging game list, made of a carousel of featured entries loaded from the
 * network and four shortcut tiles; the main list pages come from loadingGame and parseGameBean.
 * onCreateGameListView builds the header and starts loadAllDatas. A successful, non-empty response
 * fills mHotGames, builds the indicator dots, refreshes the carousel adapter on the next pager
 * frame and starts autoplay. Autoplay is the handler's message 1, which onResume, the touch
 * listener and the handler itself post again and onStop removes. A tap on a slide goes through
 * onClickTopItem, and a tile click opens HomePageTopControl with a flag from 5 to 8.
 */
package com.mireto.mobile.htm5;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.bean.GameList;
import com.mireto.mobile.gamehall.category.CategorySubActivity;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.gamecenter.ChildViewPager;
import com.mireto.mobile.gamehall.homepage.HomePageAdapter;
import com.mireto.mobile.gamehall.homepage.LinePageIndicator;
import com.mireto.mobile.gamehall.homepagetopcontrol.ControlBean;
import com.mireto.mobile.gamehall.homepagetopcontrol.HomePageTopControl;
import com.mireto.mobile.gamehall.network.Nt_HttpClient;
import com.mireto.mobile.gamehall.network.Nt_HttpLinstener;
import com.mireto.mobile.gamehall.ui.LoadingMoreCompleteFragment;
import com.mireto.mobile.gamehall.ui.LoadMoreListView;
import com.mireto.mobile.gamehall.utils.IntentUtils;
import com.mireto.mobile.gamehall.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新游戏专题
 * 
 */

public class Fragment_NewNowHtml extends LoadingMoreCompleteFragment implements
		AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener {
	/**
	 * Inflated once in onCreateGameListView and added to the list as a header view.
	 */
	private View mHeadViewpage;
	/**
	 * Carousel entries, cleared and refilled on each successful response; the handler,
	 * onClickTopItem and refreshHeadGallery all read this same list.
	 */
	private List<GameBeans.HotGame> mHotGames = new ArrayList<GameBeans.HotGame>();
	HomePageAdapter hotfragment_adaput;
	ChildViewPager mViewPager;
	/**
	 * One dot per carousel entry; stays null until the first non-empty response arrives.
	 */
	List<ImageView> mPointList;
	LinePageIndicator indicator;

	/**
	 * Shortcut tiles; onClick maps each one to a flag value from 5 to 8.
	 */
	LinearLayout onlingame_space;
	LinearLayout biggame_space;
	LinearLayout pojiegame_space;
	LinearLayout zhuantigame_space;

	/**
	 * Stores the display name under the "name" argument key before the fragment is attached.
	 */
	public static Fragment newInstance() {
		Fragment hotGameFragment = new Fragment_NewNowHtml();
		Bundle bundle = new Bundle();
		bundle.putString("name", "最新推荐");
		hotGameFragment.setArguments(bundle);
		return hotGameFragment;
	}

	@Override
	public void onCreateGameListView(LoadMoreListView gameListView) {

		// Inflated with no parent because it is attached later through addHeaderView.
		mHeadViewpage = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_newnow, null);

		onlingame_space = (LinearLayout) mHeadViewpage
				.findViewById(R.id.onlingame_space);
		biggame_space = (LinearLayout) mHeadViewpage
				.findViewById(R.id.biggame_space);
		pojiegame_space = (LinearLayout) mHeadViewpage
				.findViewById(R.id.pojiegame_space);
		zhuantigame_space = (LinearLayout) mHeadViewpage
				.findViewById(R.id.zhuantigame_space);

		// These clicks reach this class's onClick override, which first passes them to the
		// superclass.
		onlingame_space.setOnClickListener(this);
		biggame_space.setOnClickListener(this);
		pojiegame_space.setOnClickListener(this);
		zhuantigame_space.setOnClickListener(this);

		mViewPager = (ChildViewPager) mHeadViewpage
				.findViewById(R.id.newnow_top_viewpage);
		ViewGroup.LayoutParams mLayoutParams = mViewPager.getLayoutParams();
		// The width is the screen width minus the margin on each side; the height keeps a 700:260
		// ratio. For example, a width of 660 gives 260 * (660 / 700f) = 245.1, which truncates to
		// 245.
		mLayoutParams.width = GameHallApplication.getScreenWidth()
				- getResources().getDimensionPixelOffset(
						R.dimen.content_margin_nomal) * 2;// 减去左右两边
		mLayoutParams.height = (int) (260 * (mLayoutParams.width / 700f));

		// The adapter starts empty and only gets entries in refreshHeadGallery.
		hotfragment_adaput = new HomePageAdapter(getActivity(), new ArrayList<GameBeans.HotGame>());
		mViewPager.setAdapter(hotfragment_adaput);
		// Page changes arrive in onPageSelected, which moves the highlighted dot.
		mViewPager.setOnPageChangeListener(this);

		indicator = (LinePageIndicator) mHeadViewpage
				.findViewById(R.id.indicator);
		indicator.setViewPager(mViewPager);

		mGameListView.addHeaderView(mHeadViewpage);
		// The header is already added, so the carousel data can fill it in when it arrives.
		loadAllDatas();
	}

	/**
	 * Sends a single request for the carousel entries; the callback applies the result to this
	 * fragment's shared state.
	 */
	private void loadAllDatas() {
		Nt_HttpClient.requestHotGames(new Nt_HttpLinstener() {
			@Override
			public void onResult(BeanParent bean) {
				// The response can arrive after the fragment has left its activity, and the code
				// below needs getActivity() for resources and views.
				if (getActivity() == null || isDetached()) {
					return;
				}
				// A failed response leaves the current entries, dots and autoplay unchanged.
				if (bean.isSucess()) {
					GameList.HotGames mGames = (GameList.HotGames) bean;
					mHotGames.clear();
					mHotGames.addAll(mGames.getData());
					// An empty result posts no refresh and starts no autoplay.
					if (mHotGames.size() != 0) {

						mPointList = new ArrayList<ImageView>();
						for (int i = 0; i < mHotGames.size(); i++) {
							LinearLayout layout = new LinearLayout(
									getActivity());
							LinearLayout.LayoutParams params_lin = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params_lin.bottomMargin = (int) getActivity()
									.getResources()
									.getDimension(R.dimen.linbottom);

							layout.setLayoutParams(params_lin);

							int pointWh = (int) getActivity().getResources()
									.getDimension(R.dimen.point_wh);
							ImageView imageView = new ImageView(getActivity());
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.FILL_PARENT);
							params.width = pointWh;
							params.height = pointWh;
							params.topMargin = 5;
							imageView.setLayoutParams(params);
							imageView
									.setImageResource(R.drawable.point_gray_night);
							mPointList.add(imageView);
							layout.addView(imageView);
						}

						// Page 0 is shown first, so its dot starts highlighted.
						mPointList.get(0).setImageResource(
								R.drawable.point_gray);

						// Posting defers the adapter refresh to the pager's message queue, so it
						// runs after this callback returns.
						mViewPager.post(new Runnable() {
							@Override
							public void run() {
								refreshHeadGallery();
							}
						});

						// Starts the autoplay loop, which keeps going because the handler posts
						// message 1 again each time it runs.
						handler.sendEmptyMessageDelayed(1, 5000);
					}
				}
			}
		});

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mHotGames != null && mHotGames.size() > 0) {
					int totalcount = mHotGames.size();
					if (totalcount > 0) {
						mViewPager.setCurrentItem(
								(mViewPager.getCurrentItem() + 1) % totalcount,
								true);
						sendEmptyMessageDelayed(1, 5000);
					}
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Requires a network connection and a position within mHotGames. A category entry opens
	 * CategorySubActivity with its category id, tag id and title. A game entry opens the detail
	 * screen using its type id as a string and its package name. Any other entry does nothing.
	 */
	public void onClickTopItem(int position) {
		if (!GameHallApplication.isNeworkEnable()) {
			ToastUtil.showToast("请打开网络重试");
			return;
		}
		if (mHotGames == null || mHotGames.size() <= position) {
			return;
		}
		GameBeans.HotGame mGame = mHotGames.get(position);

		if (mGame.isCategory()) {
			Intent intent = new Intent(getActivity(), CategorySubActivity.class);
			intent.putExtra("categroy", mGame.getCid());
			intent.putExtra("tag", mGame.getTid());
			intent.putExtra("title", mGame.getTitle());
			getActivity().startActivity(intent);
			if (getActivity() != null) {
				IntentUtils.startSubActivity(getActivity().getParent());
			}
		} else if (mGame.isGame()) {
			IntentUtils.startDetail(getActivity().getParent(),
					mGame.getTypeid() + "", mGame.getApkpackage());
		}
		return;
	}

	/**
	 * Returns early once the fragment is detached. Otherwise it pushes the loaded entries into the
	 * adapter and installs a fresh touch listener on each call.
	 */
	private void refreshHeadGallery() {
		if (isDetached()) {
			return;
		}
		hotfragment_adaput.setDatas(mHotGames);
		hotfragment_adaput.notifyDataSetChanged();
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			// Gesture state kept in the listener between the down, move and up events of a single
			// touch.
			float x = 0;
			float y = 0;
			float dx = 0;
			float dy = 0;
			long start = 0;
			long end = 0;
			float min_move = GameHallApplication.getGlobeContext()
					.getResources()
					.getDimensionPixelOffset(R.dimen.click_move_dx);

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops parent views, such as the list, from intercepting the gesture, so swipes
				// stay with the pager.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					dx = event.getX();
					dy = event.getY();
					start = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_UP:
					dx = event.getX();
					dy = event.getY();
					end = System.currentTimeMillis();
					// A tap means the finger moved less than click_move_dx on both axes and under
					// 180 ms passed between down and lift.
					if (Math.abs(x - dx) < min_move
							&& Math.abs(y - dy) < min_move
							&& end - start < 180) {
						onClickTopItem(mViewPager.getCurrentItem());
					}
					// Any lift of the finger, tap or swipe, restarts the full 5-second autoplay
					// countdown.
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 5000);
					break;
				case MotionEvent.ACTION_MOVE:
					dx = event.getX();
					dy = event.getY();
					end = System.currentTimeMillis();
					// Autoplay pauses only when the finger has moved on both axes; a purely
					// horizontal move leaves the pending message in place.
					if (Math.abs(x - dx) > 0 && Math.abs(y - dy) > 0) {
						handler.removeMessages(1);
					}
					break;
				default:
					break;
				}
				// Returning false lets the ViewPager handle the event too, so paging still works.
				return false;
			}

		});

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		for (int i = 0; i < mPointList.size(); i++) {
			if (i == position) {
				mPointList.get(i).setImageResource(R.drawable.point_gray);
			} else {
				mPointList.get(i).setImageResource(R.drawable.point_gray_night);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void loadingGame(int page, Nt_HttpLinstener linstener) {
		Nt_HttpClient.requestHomeGame(linstener, "" + page);
	}

	@Override
	public List<GameBeans.Game> parseGameBean(BeanParent bean) {
		// The cast assumes the response is GamesData; any other bean type throws
		// ClassCastException.
		GameList.GamesData mList = (GameList.GamesData) bean;
		return mList.getData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		ControlBean bean = null;
		if (v.getId() == R.id.gcenter_greneral_loadingtext) {

		} else if (v.getId() == R.id.onlingame_space) {
			bean = new ControlBean();
			bean.setFlag(5);
		} else if (v.getId() == R.id.biggame_space) {
			bean = new ControlBean();
			bean.setFlag(6);
		} else if (v.getId() == R.id.pojiegame_space) {
			bean = new ControlBean();
			bean.setFlag(7);
		} else if (v.getId() == R.id.zhuantigame_space) {
			bean = new ControlBean();
			bean.setFlag(8);
		}
		if (bean != null) {
			Intent intent = new Intent(getActivity(), HomePageTopControl.class);
			intent.putExtra("homepage_key", bean.getFlag());
			startActivity(intent);
			IntentUtils.startSubActivity(getActivity().getParent());
		}
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("首页");
		super.onResume();
		if (mHotGames != null && mHotGames.size() > 0) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 5000);
		}
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("首页");
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		handler.removeMessages(1);
	}
}
