/*
 * Installs packages into the shadow PackageManager, starts MainActivity and checks what AppInit
 * syncs: update reminders in MyGamesContract, collect posts listing installed packages, and guides
 * shown by MyGameActivity. The first test waits on three signs of a finished sync before reading
 * results. Its second start installs one more package, hooks AppInit.mListener to detect the
 * cached path, and uses request counts after GameHallServer.reset to show which calls repeat. The
 * last test starts with nothing installed and expects the no-data view.
 */
package com.mireto.mobile.gamehall.wrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.MainActivity;
import com.mireto.mobile.gamehall.TestSupport;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.db.MyGamesContract;
import com.mireto.mobile.gamehall.gift.MyGameActivity;
import com.mireto.mobile.gamehall.utils.SettingsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import standin.GameHallServer;

/**
 * Installed-app sync with update reminders and the collect post; my games (guides).
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

	@Before
	public void start() {
		TestSupport.startServer();
	}

	private void install(String pkg, String version, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		// sourceDir is only a file name; no apk exists there.
		info.applicationInfo.sourceDir = pkg + ".apk";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private List<GameHallServer.Request> requests(String uri) {
		// A prefix match, so requests with query strings after the given path also count.
		return GameHallServer.requests().stream().filter(r -> r.uri.startsWith(uri)).collect(Collectors.toList());
	}

	/** The collected entries "MODEL//package//version//name" of all collect posts. */
	private List<String> collected() {
		List<String> entries = new ArrayList<String>();
		for (GameHallServer.Request r : requests("/android/index.php?m=collect")) {
			entries.addAll(JSON.parseArray(r.params.get("message"), String.class));
		}
		return entries;
	}

	private long collectedOf(String pkg) {
		// Matching "//pkg//" keeps a package from matching another package whose name contains it.
		return collected().stream().filter(e -> e.contains("//" + pkg + "//")).count();
	}

	@Test
	public void syncRemindsOfOlderGamesCollectsOnceAndListsGuides() {
		install("com.youxi.xiaoxiaole", "3.3.2", "开心消消乐");
		install("com.youxi.xianjian", "2.6.0", "仙剑情缘");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Sync counts as done once id 1015 is stored, the guide request time is set and the topic
		// collection setting is non-empty.
		assertTrue(TestSupport.await(() -> MyGamesContract.query(1015) != null
				&& SettingsUtil.getGonglueRequestTime() != 0 && !SettingsUtil.getZhuantiCaiji().isEmpty(), 20000));
		List<GameBeans.Game> reminders = MyGamesContract.qurey();
		// Exactly one installed game gets a reminder, carrying the newer version 2.6.7.
		assertEquals(1, reminders.size());
		assertEquals("2.6.7", reminders.get(0).getApp_version_name());
		// Each installed package is collected exactly once.
		assertEquals(1, collectedOf("com.youxi.xiaoxiaole"));
		assertEquals(1, collectedOf("com.youxi.xianjian"));

		MyGameActivity myGames = Robolectric.buildActivity(MyGameActivity.class).setup().get();
		ListView list = (ListView) myGames.findViewById(R.id.listView);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		List<String> packages = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			GameBeans.GonglueGame guide = (GameBeans.GonglueGame) list.getAdapter().getItem(i);
			packages.add(guide.getPackname());
			// A null convertView makes the adapter build a fresh row to read its title.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(guide.getTitle(), ((TextView) row.findViewById(R.id.mygame_title)).getText().toString());
		}
		assertTrue(packages.contains("com.youxi.xiaoxiaole") && packages.contains("com.youxi.xianjian"));

		// a second start within 24 h: guides from the cache, only the new package collected
		install("com.youxi.doudizhu", "4.9.7", "斗地主");
		GameHallServer.reset();
		final AtomicBoolean cached = new AtomicBoolean();
		// mListener is static, so it is cleared in finally to keep later tests from calling it.
		AppInit.mListener = new AppInit.InitMyGameListener() {
			@Override
			public void onLoading() {
				cached.set(true);
			}
		};
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			// The second start makes exactly one collect post and one mobile_v1.php request.
			assertTrue(TestSupport.await(() -> cached.get() && requests("/android/index.php?m=collect").size() == 1
					&& requests("/mobile_v1.php").size() == 1, 10000));
		} finally {
			AppInit.mListener = null;
		}
		// Guides come from the cache: both remain and no /android/4/ request is made.
		assertEquals(2, GameHallApplication.gameBeans.size());
		assertEquals(0, requests("/android/4/").size());
		// Only the newly installed package is collected.
		assertEquals(1, collected().size());
		assertEquals(1, collectedOf("com.youxi.doudizhu"));
	}

	@Test
	public void withoutGuidesMyGamesShowsNoData() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// With nothing installed, only the app's own package is asked for guides.
		String own = "/android/4/" + RuntimeEnvironment.getApplication().getPackageName() + "/";
		assertTrue(TestSupport.await(() -> requests(own).size() == 1, 10000));
		// gameBeans must stay empty for the half-second wait, so the await must fail.
		assertFalse(TestSupport.await(() -> !GameHallApplication.gameBeans.isEmpty(), 500));
		MyGameActivity myGames = Robolectric.buildActivity(MyGameActivity.class).setup().get();
		assertEquals(View.VISIBLE, myGames.findViewById(R.id.noDataView).getVisibility());
		assertEquals(View.GONE, myGames.findViewById(R.id.listView).getVisibility());
	}
}
