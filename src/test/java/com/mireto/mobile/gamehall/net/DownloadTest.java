/*
 * Downloads the game behind the first list row of MainActivity and checks pause, Range resume,
 * completion and installer launch. setUp waits for a row with progress_and_button_two, reads its
 * Game from the view tag, clears its DownloadRightCache entry and notes the .temp path that holds
 * bytes until the download completes. A second test uses its own HttpServer that ignores Range and
 * cuts bodies, and a third covers the back-key exit dialog with and without a running download.
 * tearDown stops all downloads and clears the cache so no partial state carries into the next
 * test.
 */
package com.mireto.mobile.gamehall.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mireto.mobile.gamehall.MainActivity;
import com.mireto.mobile.gamehall.TestSupport;
import com.mireto.mobile.gamehall.bean.GameBeans.Game;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.db.DownloadRightNowContract;
import com.mireto.mobile.gamehall.net.apk.DownloadRightCache;
import com.mireto.mobile.gamehall.net.apk.LoadApkManager;
import com.mireto.mobile.gamehall.net.apk.LoadApkThreadPool;
import com.mireto.mobile.gamehall.utils.SettingsUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.GameHallServer;

/** Downloads from a list row; the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	ActivityController<MainActivity> controller;
	MainActivity main;
	View button;
	TextView label;
	Game game;
	/**
	 * The partial file; the tests compare its length with the stored load size and expect it gone
	 * after completion.
	 */
	File temp;

	@Before
	public void setUp() {
		TestSupport.startServer();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		assertTrue(TestSupport.await(() -> main.findViewById(R.id.progress_and_button_two) != null, 15000));
		button = main.findViewById(R.id.progress_and_button_two);
		label = (TextView) button.findViewById(R.id.gdetail_bottom_textview_two);
		game = (Game) button.getTag(R.id.progress_and_button_two);
		// Clears any progress cached for this game so each test starts its download from zero.
		DownloadRightCache.delCache(game.getId());
		temp = new File(game.getLocalPath() + ".temp");
	}

	@After
	public void tearDown() {
		LoadApkManager.stopAll();
		DownloadRightCache.delCache(game.getId());
	}

	/** Waits till the stopped download's thread has written its last bytes and stored its size. */
	private long awaitStopped() throws InterruptedException {
		// Waits for no active download and for the stored size to match the file length, then
		// sleeps and checks once more so a late flush would be caught; the returned size is where
		// a resume must start.
		assertTrue(TestSupport.await(() -> LoadApkManager.getDownloadingCount() == 0
				&& DownloadRightNowContract.query(game.getId()).getLoadSize() == temp.length(), 5000));
		Thread.sleep(300);
		long stored = DownloadRightNowContract.query(game.getId()).getLoadSize();
		assertEquals(stored, temp.length());
		return stored;
	}

	@Test
	public void rowDownloadsPausesResumesWithRangeAndInstalls() throws Exception {
		// The URL path names the exact bytes the server serves, used to compare the finished file.
		String path = new URL(game.getDownload_addr()).getPath();
		byte[] whole = GameHallServer.fileBytes(path);
		// A slow rate keeps the download running long enough to pause it partway.
		GameHallServer.setRate(100000);
		button.performClick();
		// mobile data, wifi-only off: asked; the checked choice is remembered
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((CheckBox) dialog.findViewById(R.id.nt_dialog_check)).performClick();
		assertTrue(SettingsUtil.isRemberClickDown());
		dialog.findViewById(R.id.nt_dialog_ok).performClick();
		// Running means state "3", a percentage label and bytes already on disk.
		assertTrue(TestSupport.await(() -> "3".equals(game.getState()) && label.getText().toString().endsWith("%")
				&& temp.length() > 0, 10000));

		button.performClick();
		assertEquals("4", game.getState());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("继续", label.getText().toString());
		long stored = awaitStopped();
		// The paused file must be partial: more than zero and less than the whole.
		assertTrue(stored > 0 && stored < whole.length);

		// The rate is reset before resuming so the rest arrives without the earlier limit.
		GameHallServer.setRate(0);
		synchronized (LoadApkThreadPool.class) { // holds the workers: the row stays queued
			// The state and label checks stay inside the block, since the download may start as
			// soon as the monitor is released.
			button.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("2", game.getState());
			assertEquals("等待中", label.getText().toString());
		}
		// No new dialog appears on resume because the mobile-data choice was remembered.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Completion is state "5", the 安装 label and a started activity, the installer.
		assertTrue(TestSupport.await(() -> "5".equals(game.getState()) && "安装".equals(label.getText().toString())
				&& app.peekNextStartedActivity() != null, 10000));
		GameHallServer.Request last = GameHallServer.requests().stream().filter(r -> r.uri.equals(path))
				.reduce((a, b) -> b).get();
		// The resume asks for an open-ended range from the stored size, so the saved bytes are not
		// fetched again.
		assertEquals("bytes=" + stored + "-", last.range);
		// Byte equality with the served file proves the saved part and the resumed tail were
		// joined in order.
		assertTrue(Arrays.equals(whole, Files.readAllBytes(new File(game.getLocalPath()).toPath())));
		assertFalse(temp.exists());
		assertEquals("application/vnd.android.package-archive", app.getNextStartedActivity().getType());

		// After the package is installed, a pause and resume of the activity must refresh the row
		// to 打开.
		TestSupport.installPackage(game.getApkpackage(), game.getApp_version_name());
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("打开", label.getText().toString());
	}

	/** How many of this process's open files are the temp file (Linux). */
	private long openHandles() {
		// Each fd entry is a link resolved to its target and compared with the temp file's real
		// path; links that fail to resolve are skipped, and a missing temp file makes toRealPath
		// throw, rethrown unchecked.
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			Path path = temp.toPath().toRealPath();
			return fds.filter(fd -> {
				try {
					return path.equals(fd.toRealPath());
				} catch (IOException e) {
					return false;
				}
			}).count();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	public void aServerThatIgnoresRangeOrCutsTheBodyLeavesAWholeFile() throws Exception {
		byte[] whole = GameHallServer.fileBytes(new URL(game.getDownload_addr()).getPath());
		// answers the whole file with 200 whatever the Range; while cut, it drops the connection half-way
		AtomicBoolean cut = new AtomicBoolean(true);
		AtomicInteger asked = new AtomicInteger();
		// Port 0 lets the system pick a free port, read back for the download address.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> {
			asked.incrementAndGet();
			// A length of 0 makes HttpServer send a chunked body, so a cut reply has no declared
			// end; the whole reply declares its full length.
			ex.sendResponseHeaders(200, cut.get() ? 0 : whole.length);
			ex.getResponseBody().write(whole, 0, cut.get() ? whole.length / 2 : whole.length);
			ex.getResponseBody().flush();
			if (cut.get()) {
				// Throwing from the handler drops the connection after half the body.
				throw new IOException("cut");
			}
			ex.close();
		});
		server.start();
		try {
			game.setDownload_addr("http://localhost:" + server.getAddress().getPort() + "/game.apk");
			LoadManager.loadApk(game, null);
			// Three or more requests show the client retries after cut replies.
			assertTrue(TestSupport.await(() -> asked.get() >= 3, 10000));
			LoadApkManager.stopAll();
			// The temp file must be closed by every thread before the test overwrites it.
			assertTrue(TestSupport.await(() -> LoadApkManager.getDownloadingCount() == 0 && openHandles() == 0, 5000));

			// A 1000-byte prefix is planted as saved progress; since the server answers 200 with
			// the whole file, the result must equal the file, not prefix plus file.
			Files.write(temp.toPath(), Arrays.copyOf(whole, 1000));
			cut.set(false);
			LoadManager.loadApk(game, null);
			assertTrue(TestSupport.await(() -> "5".equals(game.getState()), 10000));
			assertTrue(Arrays.equals(whole, Files.readAllBytes(new File(game.getLocalPath()).toPath())));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void backWithRunningDownloadOffersPause() throws Exception {
		// with no download running, 否 on the exit prompt keeps the app open
		assertTrue(TestSupport.await(() -> LoadApkManager.getDownloadingCount() == 0, 10000));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.button1).performClick();
		assertFalse(ask.isShowing());
		assertFalse(main.isFinishing());

		GameHallServer.setRate(50000);
		LoadManager.loadApk(game, null);
		assertTrue(TestSupport.await(() -> "3".equals(game.getState()) && temp.length() > 0, 10000));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// With a running download the prompt offers 继续下载 on button2 and 暂停下载 on button1.
		assertEquals("继续下载", ((TextView) dialog.findViewById(R.id.button2)).getText().toString());
		TextView pause = (TextView) dialog.findViewById(R.id.button1);
		assertEquals("暂停下载", pause.getText().toString());
		pause.performClick();
		// Choosing pause also finishes the activity.
		assertTrue(main.isFinishing());
		long stored = awaitStopped();
		assertEquals("4", game.getState());
		// The size stays put after a wait, so no thread writes after stopping.
		Thread.sleep(500);
		assertEquals(stored, temp.length());
	}
}
