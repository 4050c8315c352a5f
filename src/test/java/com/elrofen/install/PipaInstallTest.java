package com.elrofen.install;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.TestSupport;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.utils.DeviceUtils;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import standin.GameHallServer;

@RunWith(RobolectricTestRunner.class)
public class PipaInstallTest {
	private static final File ROOT = new File("target/pipa");

	@Test
	public void downloadedPipaUnpacksAndOpensInstaller() throws Exception {
		TestSupport.startServer();
		GameBeans.Game game = new GameBeans.Game();
		game.setId(1037);
		game.setGame_name("剑侠世界");
		game.setApkpackage("com.youxi.jianxia");
		game.setApp_version_name("1.8.2");
		game.setDownload_addr("http://static.example/pipa/com.youxi.jianxia.pipa");
		File copy = new File(ROOT, "com.youxi.jianxia");
		// Deleted first, so the size checks below see only what this install writes.
		FileUtils.deleteQuietly(copy);
		// Puts the served package where the game's local path points, so the install starts from a
		// finished download.
		FileUtils.copyURLToFile(new URL(game.getDownload_addr()), new File(game.getLocalPath()));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		DeviceUtils.installGame(activity, game);
		final List<Intent> started = new ArrayList<Intent>();
		// add() always returns true, so the condition holds as soon as any activity is started,
		// and that intent is kept; the unpacking gets up to 20 s.
		assertTrue(TestSupport.await(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return i != null && started.add(i);
		}, 20000));

		String unpacked = Constant.ZIP_PATH + "com.youxi.jianxia/";
		assertEquals(Intent.ACTION_VIEW, started.get(0).getAction());
		assertEquals(unpacked + "application.apk", started.get(0).getData().getPath());
		assertTrue(new File(unpacked, "application.apk").length() > 0);
		ZipFile data = new ZipFile(unpacked + "data");
		List<? extends ZipEntry> entries = Collections.list(data.entries());
		assertFalse(entries.isEmpty());
		// Each entry of the unpacked data archive must have a file of the same length under the
		// copy folder; the entry name is the assertion message, so a failure names the file.
		for (ZipEntry e : entries) {
			assertEquals(e.getName(), e.getSize(), new File(copy, e.getName()).length());
		}
		data.close();
		// The dialog shown last carries the progress bar, which must read 100, and the dialog must
		// no longer be showing.
		ProgressBar progress = (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.pipa_progress);
		assertEquals(100, progress.getProgress());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The failures of a bad package, and end() during the data's unpacking. */
	@Test
	public void badPackagesFailAndEndStops() throws Exception {
		// The last non-progress report is the outcome, and each of these three packages must fail
		// at its own check.
		assertEquals(PipaInstall.PIPA_VERSION_NOTSUPPORT, last(run("com.youxi.wangzhe", false)));
		assertEquals(PipaInstall.PIPA_FILE_FAIL, last(run("com.youxi.saiche", false)));
		assertEquals(PipaInstall.PIPA_CONFIG_FAIL, last(run("com.youxi.mori", false)));

		File copy = new File(ROOT, "com.youxi.jianxia");
		FileUtils.deleteQuietly(copy);
		List<Integer> reports = run("com.youxi.jianxia", true);
		// Ended at the data step, the last report stays RELEASE_DATA, the obb is never written and
		// no installer is started.
		assertEquals(PipaInstall.PIPA_REPORT_RELEASE_DATA, last(reports));
		assertFalse(new File(copy, "obb/main.obb").exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Throws when no report came at all, which fails the test.
	 */
	private static int last(List<Integer> reports) {
		return reports.get(reports.size() - 1);
	}

	/** Runs PipaInstall on the served package; endAtData ends it when the data's unpacking starts. */
	private static List<Integer> run(String pkg, final boolean endAtData) throws Exception {
		File pipa = new File("target/pipa-test/" + pkg + ".pipa");
		FileUtils.writeByteArrayToFile(pipa, GameHallServer.fileBytes("/pipa/" + pkg + ".pipa"));
		final List<Integer> reports = new ArrayList<Integer>();
		final PipaInstall install = new PipaInstall(pipa.getPath(), "target/pipa-test/" + pkg);
		install.setInstallListener(new OnPipaInstall() {
			@Override
			public void onReportOpert(int report, Object... params) {
				// Progress reports are dropped, so last() sees a step or failure code rather than
				// a progress tick.
				if (report != PipaInstall.PIPA_REPORT_PROGRESS) {
					reports.add(report);
				}
				// end() is called from inside the listener, at the moment the data step is
				// reported.
				if (endAtData && report == PipaInstall.PIPA_REPORT_RELEASE_DATA) {
					install.end();
				}
			}
		});
		// The reports are read as soon as startUnZip returns, so the checks on them rely on it
		// reporting on the calling thread.
		install.startUnZip();
		return reports;
	}
}
