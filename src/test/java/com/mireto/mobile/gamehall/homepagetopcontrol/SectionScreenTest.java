/*
 * Opens HomePageTopControl with a section key and checks what it builds: the title, tab labels,
 * pager fragments, back and download buttons, and the list URIs it requests from GameHallServer.
 * Every test starts the server first. The table test calls GameHallServer.reset before each
 * activity, so uris() sees only that screen's requests. The other two tests follow a tab click and
 * a topic tap into the loaded lists and compare counts and first items with what the server
 * returns.
 */
package com.mireto.mobile.gamehall.homepagetopcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mireto.mobile.gamehall.TestSupport;
import com.mireto.mobile.gamehall.adapter.GameListAdapter;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.ui.LoadingMoreCompleteFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.GameHallServer;

/**
 * Section screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionScreenTest {

	/**
	 * Runs before each test because the activity starts fetching during setup(), so the server
	 * must already be listening when open is called.
	 */
	@Before
	public void server() {
		TestSupport.startServer();
	}

	/**
	 * Only a key of 0 or more is put in the intent, so the table's -1 row builds the activity with
	 * no homepage_key extra at all rather than with a negative value.
	 */
	private HomePageTopControl open(int key) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), HomePageTopControl.class);
		if (key >= 0) {
			in.putExtra("homepage_key", key);
		}
		return Robolectric.buildActivity(HomePageTopControl.class, in).setup().get();
	}

	/** The answers asked for, without the images. */
	private static List<String> uris() {
		// Image requests are dropped because icons load alongside the lists and would make the
		// lists differ between runs.
		List<String> list = new ArrayList<String>();
		for (GameHallServer.Request r : GameHallServer.requests()) {
			if (!r.uri.endsWith(".png")) {
				// The regex strips only one trailing '?', so a request recorded with an empty
				// query compares equal to the bare path in the table.
				list.add(r.uri.replaceAll("\\?$", ""));
			}
		}
		return list;
	}

	/**
	 * Casts blindly, so callers must pass a TextView or get a ClassCastException.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void eachKeyBuildsItsPagesTabsTitleAndRequests() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Each manifest activity must be portrait, and the activity name is the failure message.
		for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			assertEquals(info.name, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, info.screenOrientation);
		}
		// Each row is key|title|tab labels|fragment simple names|URIs, with list fields
		// comma-separated; key 3 has three tabs but lists only the week and month URIs, because
		// the check below is containsAll and the third tab loads only once shown.
		String[] table = {
				"0|最新||SubFragment|/android/game/new/1-12.html",
				"1|最热||SubFragment|/android/game/hot/1-12.html",
				"2|必备|必备游戏,必备软件|SubFragment,SubFragment|/android/bibeigame/1-12.html,/android/bibeiapp/1-12.html",
				"3|排行|周排行,月排行,总排行|SubFragment,SubFragment,SubFragment|/android/game/top/week-1-12.html,/android/game/top/month-1-12.html",
				"5|网游专区|最新上架,最热下载|OnlieGame,OnlieGame|/android/online/new/1-10.html,/android/online/hot/1-10.html",
				"6|大型游戏|最新上架,最热下载|BigGame,BigGame_hot|/android/game/biggame/1-1-6/.html,/android/game/biggame/2-1-6/.html",
				"7|破解游戏|最新发布,最热下载|SubFragment,SubFragment|/android/gold/new/1-12.html,/android/gold/hot/1-12.html",
				"8|专题游戏||TuijianAlbumFragment|/android/special/list.html",
				"9||大家都在下载|SubFragment|/mobile/v1/k7mobile/websetting/473_1_10.html",
				"-1||||" };
		for (String row : table) {
			// The -1 limit keeps trailing empty fields, so "-1||||" yields five fields; without it
			// e[4] would be out of bounds.
			String[] e = row.split("\\|", -1);
			int key = Integer.parseInt(e[0]);
			GameHallServer.reset();
			HomePageTopControl a = open(key);
			LinearLayout tabs = (LinearLayout) a.findViewById(R.id.sub_tabs);
			FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.sub_pager)).getAdapter();
			List<String> labels = new ArrayList<String>();
			for (int i = 0; i < tabs.getChildCount(); i++) {
				labels.add(text(tabs.getChildAt(i)));
			}
			List<String> fragments = new ArrayList<String>();
			for (int i = 0; i < pages.getCount(); i++) {
				fragments.add(pages.getItem(i).getClass().getSimpleName());
			}
			assertEquals(row, e[1], text(a.findViewById(R.id.sub_title)));
			assertEquals(row, e[2], String.join(",", labels));
			assertEquals(row, e[3], String.join(",", fragments));
			// The tab strip must be hidden when the section has no tabs and shown otherwise.
			assertEquals(row, labels.isEmpty() ? View.GONE : View.VISIBLE, tabs.getVisibility());
			// Only the keys 5 and 6 show the back and download buttons.
			int shown = key == 5 || key == 6 ? View.VISIBLE : View.GONE;
			assertEquals(row, shown, a.findViewById(R.id.sub_back).getVisibility());
			assertEquals(row, shown, a.findViewById(R.id.sub_download).getVisibility());
			List<String> wanted = e[4].isEmpty() ? new ArrayList<String>() : Arrays.asList(e[4].split(","));
			// Requests come from background loads, so this polls for up to 10 s; the message
			// carries the URIs seen so far.
			assertTrue(row + " " + uris(), TestSupport.await(() -> uris().containsAll(wanted), 10000));
			// containsAll of an empty list is always true, so for rows without URIs the test
			// instead requires that nothing was requested at all.
			if (wanted.isEmpty()) {
				assertEquals(row, new ArrayList<String>(), uris());
			}
		}
	}

	@Test
	public void aTabShowsItsListFromTheServer() {
		// Key 3 gives three tabs; clicking the third (index 2) must move the pager there.
		HomePageTopControl a = open(3);
		((LinearLayout) a.findViewById(R.id.sub_tabs)).getChildAt(2).performClick();
		ViewPager pager = (ViewPager) a.findViewById(R.id.sub_pager);
		assertEquals(2, pager.getCurrentItem());
		final LoadingMoreCompleteFragment all = (LoadingMoreCompleteFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
		// mListAdapter is read only once it is non-null and holds rows, which the fragment sets
		// after its load returns.
		assertTrue(TestSupport.await(() -> all.mListAdapter != null && all.mListAdapter.getCount() > 0, 10000));
		assertEquals(12, all.mListAdapter.getCount());
		assertEquals("开心消消乐", ((GameBeans.Game) all.mListAdapter.getItem(0)).getGame_name());
		// This URI is the one the table leaves out for key 3, so it proves the click loaded the
		// third list.
		assertTrue(uris().contains("/android/game/top/all-1-12.html"));
		a.findViewById(R.id.sub_back).performClick();
	}

	@Test
	public void aTopicTapShowsItsGames() {
		HomePageTopControl a = open(8);
		final ListView topics = (ListView) a.findViewById(R.id.tuijian_album_list);
		assertTrue(TestSupport.await(() -> topics.getAdapter().getCount() == 3, 10000));
		// Position 1 with id 1 picks the second topic; the view argument may be null here.
		topics.performItemClick(null, 1, 1);
		final View content = a.findViewById(R.id.tuijian_album_content);
		// The games list appears inside the content view only after the topic loads, so its
		// presence is awaited before use.
		assertTrue(TestSupport.await(() -> content.findViewById(R.id.nt_loading_more_list) != null, 10000));
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, so
		// the GameListAdapter is unwrapped first.
		final GameListAdapter games = (GameListAdapter) ((HeaderViewListAdapter) ((ListView) content
				.findViewById(R.id.nt_loading_more_list)).getAdapter()).getWrappedAdapter();
		assertTrue(TestSupport.await(() -> games.getCount() > 0, 10000));
		assertEquals(7, games.getCount());
		assertEquals("火线精英", ((GameBeans.Game) games.getItem(0)).getGame_name());
		// Opening a topic hides the topic list.
		assertEquals(View.GONE, topics.getVisibility());
		assertTrue(uris().contains("/android/special/info/12.html"));
	}
}
