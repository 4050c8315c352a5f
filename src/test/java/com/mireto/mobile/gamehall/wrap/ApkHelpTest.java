/*
 * Checks the first-start download of the game named in the asset down_config, which MainActivity
 * queues. freshProcess resets ApkHelp's static isShow flag by reflection, waits for LoadManager's
 * queue to empty and clears GameHallServer's log, so each test starts like a new process. Dialogs
 * are counted through ShadowDialog to show the download dialog appears once over several starts,
 * even after it is dismissed.
 */
package com.mireto.mobile.gamehall.wrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mireto.mobile.gamehall.MainActivity;
import com.mireto.mobile.gamehall.TestSupport;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.net.LoadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import standin.GameHallServer;

/**
 * Bundled first-run download: the game of the asset down_config is queued on the first start and its dialog shows once.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkHelpTest {

	@Before
	public void freshProcess() throws Exception {
		TestSupport.startServer();
		// a new process: no dialog open, and no download of an earlier start still running
		Field isShow = ApkHelp.class.getDeclaredField("isShow");
		isShow.setAccessible(true);
		isShow.set(null, false);
		// The wait's result is not asserted; after 10 s the test goes on even if items remain.
		TestSupport.await(() -> LoadManager.getDownloadItems().isEmpty(), 10000);
		GameHallServer.reset();
	}

	private void startMain() {
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	private boolean bundledGameRequested() {
		// Polls up to 10 s for the request of the bundled apk path.
		return TestSupport.await(() -> GameHallServer.requests().stream()
				.anyMatch(r -> r.uri.equals("/apk/com.youxi.baoshi_1.7.8.apk")), 10000);
	}

	@Test
	public void firstStartQueuesTheBundledGameAndShowsItsDialogOnce() {
		startMain();
		assertTrue(bundledGameRequested());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("正在下载", ((TextView) dialog.findViewById(R.id.dialog_tilte)).getText().toString());
		// A second start while the dialog is open adds no dialog.
		startMain();
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		TextView ok = (TextView) dialog.findViewById(R.id.dialog_btn_left);
		assertEquals("知道了", ok.getText().toString());
		ok.performClick();
		assertFalse(dialog.isShowing());
		// Even after dismissal a further start shows none.
		startMain();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aChangedPackageInDownConfigQueuesTheNewGame() {
		// Marks the first run as done but stores a package other than the bundled one, which must
		// still queue the bundled game and show its dialog.
		RuntimeEnvironment.getApplication().getSharedPreferences("wap_setting", Context.MODE_PRIVATE).edit()
				.putBoolean("wap_setting_isfirst", false).putString("wap_setting_package", "com.youxi.xiaoxiaole")
				.commit();
		startMain();
		assertTrue(bundledGameRequested());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
