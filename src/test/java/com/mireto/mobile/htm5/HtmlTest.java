package com.mireto.mobile.htm5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mireto.mobile.gamehall.TestSupport;
import com.mireto.mobile.gamehall.commont.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The HTML5 game list and the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlTest {
	private static final String GAME_URL = "http://static.example/mobile/platform/games/20130822/unitem/index.htm";

	@Test
	public void categoryShowsHtml5ListWithPlayLabels() {
		TestSupport.startServer();
		// An installed game would read 打开 in other lists.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.youxi.xiaoxiaole";
		installed.versionCode = 23;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

		HtmlCategory category = Robolectric.buildActivity(HtmlCategory.class).setup().get();
		final ListView list = (ListView) category.findViewById(R.id.nt_loading_more_list);
		assertTrue(TestSupport.await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12, 10000));
		int games = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView button = (TextView) row.findViewById(R.id.gdetail_bottom_textview_two);
			if (button != null) {
				games++;
				assertEquals("马上玩", button.getText().toString());
			}
		}
		assertEquals(12, games);
	}

	@Test
	public void playGameScreen() {
		HtmPlayGame play = Robolectric.buildActivity(HtmPlayGame.class).setup().get();
		WebView web = (WebView) play.findViewById(R.id.htmlWebview);
		assertEquals(GAME_URL, shadowOf(web).getLastLoadedUrl());

		// The shortcut prompt on the first open; accepting pins a shortcut to this screen.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent shortcut = play.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
		assertEquals(HtmPlayGame.class.getName(), shortcut.getComponent().getClassName());

		play.findViewById(R.id.html_fullscreen).performClick();
		assertEquals(View.GONE, play.findViewById(R.id.html_tilteComment).getVisibility());
		assertEquals(View.GONE, play.findViewById(R.id.html_bottom).getVisibility());
		assertEquals(View.VISIBLE, play.findViewById(R.id.html_titlefull).getVisibility());
		play.findViewById(R.id.html_shrink).performClick();
		assertEquals(View.VISIBLE, play.findViewById(R.id.html_tilteComment).getVisibility());
		assertEquals(View.VISIBLE, play.findViewById(R.id.html_bottom).getVisibility());
		assertEquals(View.GONE, play.findViewById(R.id.html_titlefull).getVisibility());

		web.loadUrl("about:blank");
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		play.findViewById(R.id.html_replay).performClick();
		assertEquals(GAME_URL, shadowOf(web).getLastLoadedUrl());
		// network images show once the page has loaded
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(web.getSettings().getBlockNetworkImage());

		play.findViewById(R.id.html_share).performClick();
		Intent chooser = shadowOf(play).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// No prompt on the second open.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(HtmPlayGame.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
