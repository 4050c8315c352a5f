/*
 * Runs two real downloads through LoadManager against GameHallServer, one to completion and one
 * held mid-transfer by a low rate. It then opens DownloadManageActivity and drives its rows
 * through pause, continue, long-press edit mode, selection and delete. The Game state strings link
 * the steps: "5" once finished, "3" while running, "4" after pause, and "2" or "3" after continue.
 * tearDown stops every download so no thread outlives the test.
 */
package com.mireto.mobile.gamehall.manage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mireto.mobile.gamehall.TestSupport;
import com.mireto.mobile.gamehall.bean.GameBeans.Game;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.db.DownloadRightNowContract;
import com.mireto.mobile.gamehall.db.DownloadSuccessContract;
import com.mireto.mobile.gamehall.net.LoadManager;
import com.mireto.mobile.gamehall.net.apk.LoadApkManager;
import com.mireto.mobile.gamehall.utils.SettingsUtil;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GameHallServer;

/** The download manager's two sections, pause and continue, multi-select delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	/**
	 * Name and package are both pkg, and the address ends in "/apk/<pkg>_<version>.apk", the path
	 * the test later counts in the server log.
	 */
	private static Game game(int id, String pkg, String version) {
		Game game = new Game();
		game.setId(id);
		game.setGame_name(pkg);
		game.setApkpackage(pkg);
		game.setApp_version_name(version);
		game.setDownload_addr("http://static.example/apk/" + pkg + "_" + version + ".apk");
		return game;
	}

	private static String label(ListView list, int row, int id) {
		// Idles the main looper first so label changes posted by download threads are applied
		// before the text is read; row is a child index, so only laid-out rows can be read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@After
	public void tearDown() {
		LoadApkManager.stopAll();
	}

	@Test
	public void listsBothSectionsPausesContinuesAndDeletesSelected() throws Exception {
		TestSupport.startServer();
		LoadManager.init(); // the download threads, as the app's start runs them
		SettingsUtil.setRemberClickDown(true); // mobile data: the user's remembered choice
		final Game done = game(1005, "com.youxi.paopaolong", "1.7.3");
		final Game running = game(1009, "com.youxi.jietou", "1.6.3");
		LoadManager.loadApk(done, null);
		assertTrue(TestSupport.await(() -> "5".equals(done.getState()), 15000));
		// The rate is lowered only after the first download finishes, so just the second one stays
		// in progress.
		GameHallServer.setRate(20000);
		LoadManager.loadApk(running, null);
		assertTrue(TestSupport.await(() -> "3".equals(running.getState()), 10000));

		DownloadManageActivity activity = Robolectric.buildActivity(DownloadManageActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.manage_list);
		// The running download is row 0, showing 暂停, and the finished one is row 1, showing 等待安装
		// and 安装.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("暂停", label(list, 0, R.id.download_button));
		assertEquals("等待安装", label(list, 1, R.id.version));
		assertEquals("安装", label(list, 1, R.id.bt_isinstall));

		View button = list.getChildAt(0).findViewById(R.id.download_button);
		// The row's own Game is read from the button tag under sc_list_game, so the states checked
		// are those the adapter changes.
		Game row = (Game) button.getTag(R.id.sc_list_game);
		button.performClick();
		assertEquals("4", row.getState());
		assertEquals("继续", label(list, 0, R.id.download_button));
		button.performClick();
		// After continue the row may still be queued or already running, so either state passes.
		assertTrue(row.getState().equals("2") || row.getState().equals("3"));
		assertTrue(label(list, 0, R.id.download_button).matches("等待中|暂停"));
		String path = "/apk/com.youxi.jietou_1.6.3.apk";
		// Two requests for the apk path mean the first run plus the resume.
		assertTrue(TestSupport.await(() -> GameHallServer.requests().stream().filter(r -> r.uri.equals(path)).count() == 2
				&& "3".equals(row.getState()), 10000));
		Thread.sleep(300); // the resumed download writes its file

		// A long press on the row content must be handled and opens the edit bar.
		assertTrue(list.getChildAt(0).findViewById(R.id.content_view).performLongClick());
		View bar = activity.findViewById(R.id.manage_edit_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Selecting row 1 as well; delete then removes both rows, so the long-pressed row counts
		// as selected.
		list.getChildAt(1).findViewById(R.id.Lin_my_pop).performClick();
		activity.findViewById(R.id.manage_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, bar.getVisibility());
		// Both database records, running and finished, must be gone.
		assertNull(DownloadRightNowContract.query(1009));
		assertNull(DownloadSuccessContract.query(1005));
		// File removal is given half a second, then the finished apk, the partial .temp file and
		// the final path of the stopped download must all be absent.
		Thread.sleep(500);
		assertFalse(new File(done.getLocalPath()).exists());
		assertFalse(new File(running.getLocalPath() + ".temp").exists());
		assertFalse(new File(running.getLocalPath()).exists());
	}
}
