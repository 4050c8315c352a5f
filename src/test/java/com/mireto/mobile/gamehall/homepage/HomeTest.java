package com.mireto.mobile.gamehall.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mireto.mobile.gamehall.MainActivity;
import com.mireto.mobile.gamehall.TestSupport;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.category.CategorySubActivity;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.detail.DetailInfoActivity;
import com.mireto.mobile.gamehall.gift.GiftActivity;
import com.mireto.mobile.gamehall.homepagetopcontrol.HomePageTopControl;
import com.mireto.mobile.gamehall.utils.IntentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.GameHallServer;

/**
 * Start, home screen, game lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Replaced by each startHome(), so after a second start these fields refer to the new screen.
	 */
	ActivityController<MainActivity> controller;
	MainActivity activity;
	Fragment_NewNow home;

	@Before
	public void start() {
		TestSupport.startServer();
		startHome();
	}

	private void startHome() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The home fragment is found by its tag in the activity's fragment manager.
		home = (Fragment_NewNow) activity.getSupportFragmentManager().findFragmentByTag("Fragment_NewNow.NewFragment_NewNow");
		// Waits up to 30 s for both the game list and the banners; the result is not asserted
		// here, so a slow start fails at each test's own checks.
		TestSupport.await(() -> home.mListAdapter.getCount() > 0 && home.mViewPager.getAdapter().getCount() > 0, 30000);
	}

	private long requests(String path) {
		return GameHallServer.requests().stream().filter(r -> r.uri.startsWith(path)).count();
	}

	private static long loadThreads() {
		// Counts live threads whose class is named LoadApkThread, across the whole JVM.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getSimpleName().equals("LoadApkThread")).count();
	}

	@Test
	public void homeShowsServerBannersAndGames() {
		// The app targets API 22.
		assertEquals(22, activity.getApplicationInfo().targetSdkVersion);
		// The first page holds 12 games, and the banner pager holds 5 pages.
		assertEquals(12, home.mListAdapter.getCount());
		assertEquals(5, home.mViewPager.getAdapter().getCount());
		View row = home.mListAdapter.getView(0, null, home.mGameListView);
		assertEquals("开心消消乐", ((TextView) row.findViewById(R.id.gcenter_sc_glist_gname)).getText().toString());
		// a recreated screen keeps one home list
		controller.recreate();
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void bannersTabsAndGiftBadgeOpenTheirScreens() {
		FrameLayout pages = new FrameLayout(activity);
		((View) home.hotfragment_adaput.instantiateItem(pages, 0)).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CategorySubActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("categroy"));
		assertEquals("1", intent.getStringExtra("tag"));
		assertEquals("消除达人合集", intent.getStringExtra("title"));
		((View) home.hotfragment_adaput.instantiateItem(pages, 1)).performClick();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1001", intent.getStringExtra(IntentUtils.APK_ID));
		// a tap on an empty banner entry doesn't crash
		home.hotfragment_adaput.setDatas(new ArrayList<GameBeans.HotGame>(Arrays.asList((GameBeans.HotGame) null)));
		((View) home.hotfragment_adaput.instantiateItem(pages, 0)).performClick();

		activity.findViewById(R.id.homegame_bibei_item).performClick();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomePageTopControl.class.getName(), intent.getComponent().getClassName());
		// The bibei tab opens the top-control screen with key 2; the onlingame tab below uses key
		// 5.
		assertEquals(2, intent.getIntExtra("homepage_key", -1));
		home.onlingame_space.performClick();
		assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("homepage_key", -1));

		// The gift badge shows until the gift screen is opened once, and stays hidden after home
		// is started again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.gift_new).getVisibility());
		activity.findViewById(R.id.homegame_gift_item).performClick();
		assertEquals(GiftActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, activity.findViewById(R.id.gift_new).getVisibility());
		// Counted before the second start, so any new loader threads show up as a higher count.
		long threads = loadThreads();
		startHome();
		assertEquals(View.GONE, activity.findViewById(R.id.gift_new).getVisibility());
		// a second launch starts no more download threads and registers no second battery receiver
		assertFalse(TestSupport.await(() -> loadThreads() > threads, 1000));
		assertEquals(1, shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)).count());
	}

	@Test
	public void bannerAdvancesEveryFiveSeconds() {
		assertEquals(0, home.mViewPager.getCurrentItem());
		// idleFor moves the fake clock 5 s, which fires the banner's timer once and moves it from
		// page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(1, home.mViewPager.getCurrentItem());
		// on page 3, pages 2, 3 and 4 stay and pages 0 and 1 are gone
		home.mViewPager.setCurrentItem(3, false);
		// ViewPager keeps one page on each side by default: 3 minus 1 to 3 plus 1 gives 3
		// children.
		assertEquals(3, home.mViewPager.getChildCount());
	}

	@Test
	public void scrollingNearTheEndLoadsTheNextPageOnce() {
		// First row 8 plus 6 visible reaches row 14 of 15, near the end, so the next page is
		// requested; the second scroll, while that page is loading, must not request it again.
		home.mListAdapter.onScroll(home.mGameListView, 8, 6, 15);
		home.mListAdapter.onScroll(home.mGameListView, 9, 6, 15);
		// 12 + 12 rows once page 2 arrives.
		assertTrue(TestSupport.await(() -> home.mListAdapter.getCount() == 24, 10000));
		assertEquals(1, requests("/android/index/list/2.html"));
		// The new page is appended, and the first row is unchanged.
		assertEquals("开心消消乐", ((GameBeans.Game) home.mListAdapter.getItem(0)).getGame_name());
	}

	@Test
	public void withoutNetworkTheLastAnswerIsShown() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The mobile network reports disconnected, so the home screen does not ask the server.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
		// Clears the requests made by the start in @Before, so the zero below counts only this
		// start.
		GameHallServer.reset();
		startHome();
		// The counts from the earlier start's answer are shown again.
		assertEquals(12, home.mListAdapter.getCount());
		assertEquals(5, home.mViewPager.getAdapter().getCount());
		assertEquals(0, requests("/android/index/"));
	}
}
