/*
 * Opens the category list screen with the extras a banner sets. It checks the request the screen
 * makes, the rows it shows, the detail screen a row opens, the back button, and a page result
 * arriving after the screen was destroyed. The second test uses an unknown category whose page
 * fails, and checks that a new load asks for the same page again.
 */
package com.mireto.mobile.gamehall.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mireto.mobile.gamehall.TestSupport;
import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.detail.DetailInfoActivity;
import com.mireto.mobile.gamehall.ui.LoadingMoreCompleteFragment;
import com.mireto.mobile.gamehall.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.GameHallServer;

/**
 * Category list, as a banner opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CategorySubActivityTest {

	@Test
	public void theExtrasChooseTheListAndARowOpensItsGame() {
		TestSupport.startServer();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CategorySubActivity.class);
		// The key is spelled categroy, and the screen reads that spelling.
		in.putExtra("categroy", "2");
		in.putExtra("tag", "4");
		in.putExtra("title", "射击游戏精选");
		ActivityController<CategorySubActivity> controller = Robolectric.buildActivity(CategorySubActivity.class, in).setup();
		CategorySubActivity a = controller.get();
		// The title extra becomes the screen's title.
		assertEquals("射击游戏精选", ((TextView) a.findViewById(R.id.sub_title)).getText().toString());
		// The fragment that shows the list is page 0 of the pager's adapter.
		final LoadingMoreCompleteFragment list = (LoadingMoreCompleteFragment) ((FragmentPagerAdapter) ((ViewPager) a
				.findViewById(R.id.sub_pager)).getAdapter()).getItem(0);
		assertTrue(TestSupport.await(() -> list.mListAdapter.getCount() > 0, 10000));
		// The request path starts with the categroy and tag extras, 2 and 4, in that order.
		assertTrue(GameHallServer.requests().stream().anyMatch(r -> r.uri.startsWith("/android/category/list/2-4-1-12.html")));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.mListAdapter.getCount(); i++) {
			names.add(((GameBeans.Game) list.mListAdapter.getItem(i)).getGame_name());
		}
		assertEquals(Arrays.asList("火线精英", "雷霆战机", "丛林狙击", "僵尸围城", "植物守卫战", "全民飞机", "末日求生"), names);
		// its one page has come: scrolling to the end asks for no more
		list.mListAdapter.onScroll(list.mGameListView, 0, 7, 9);
		assertFalse(list.isRequestMore());

		// A row built fresh by the adapter for position 0; its click opens the detail of the first
		// game, 火线精英.
		View row = list.mListAdapter.getView(0, null, list.mGameListView);
		row.findViewById(R.id.single_layout).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		// Both the id and the package travel as string extras under IntentUtils' keys.
		assertEquals("1011", detail.getStringExtra(IntentUtils.APK_ID));
		assertEquals("com.youxi.huoxian", detail.getStringExtra(IntentUtils.APK_PAGE));

		a.findViewById(R.id.sub_back).performClick();
		assertTrue(a.isFinishing());
		// a failed page that comes after the screen closed shows nothing
		controller.pause().stop().destroy();
		// An empty BeanParent is passed as the page result; the idle runs whatever the result
		// posts, and the test passes only if nothing throws.
		list.onResult(new BeanParent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aFailedPageIsAskedForAgain() {
		TestSupport.startServer();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CategorySubActivity.class);
		// Category 99 makes the page fail, so the failure toast appears.
		in.putExtra("categroy", "99");
		in.putExtra("tag", "0");
		CategorySubActivity a = Robolectric.buildActivity(CategorySubActivity.class, in).setup().get();
		LoadingMoreCompleteFragment list = (LoadingMoreCompleteFragment) ((FragmentPagerAdapter) ((ViewPager) a
				.findViewById(R.id.sub_pager)).getAdapter()).getItem(0);
		assertTrue(TestSupport.await(() -> "加载更多失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// After the failure, onLoadMore must request the same page again, giving two requests with
		// this prefix.
		list.onLoadMore();
		assertTrue(TestSupport.await(() -> GameHallServer.requests().stream()
				.filter(r -> r.uri.startsWith("/android/category/list/99-0-1-")).count() == 2, 10000));
	}
}
