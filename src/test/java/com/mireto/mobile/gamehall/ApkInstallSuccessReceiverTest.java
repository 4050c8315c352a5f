/*
 * Sends the system broadcasts the app listens to and checks what its receivers do. A package-added
 * broadcast for a tracked game must remove the game's downloaded .apk and .pipa when the
 * install_ok_delapk setting allows it, and must drop the game's records. With the setting off, the
 * files must stay. Battery-changed broadcasts must switch App_State_info.setting_battery on and
 * off.
 */
package com.mireto.mobile.gamehall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.db.MyGamesContract;
import com.mireto.mobile.window.App_State_info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

/**
 * The package-added receiver as the manifest registers it, and the battery receiver the application registers.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallSuccessReceiverTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** Installs pkg 1.0 with its downloaded .apk and .pipa beside it; sends the package-added broadcast. */
	private File[] install(String pkg) throws Exception {
		TestSupport.installPackage(pkg, "1.0");
		// Named the way the downloads are: package, then version 1.0, under Constant.apkPath.
		// createNewFile must return true, so these files must not exist beforehand.
		File[] files = { new File(Constant.apkPath + pkg + "_1.0.apk"), new File(Constant.apkPath + pkg + "_1.0.pipa") };
		for (File f : files) {
			f.getParentFile().mkdirs();
			assertTrue(f.createNewFile());
		}
		// The data URI package:<name> is what the restored package scheme matches.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		return files;
	}

	@Test
	public void packageAddedDeletesDownloadsPerSettingAndDropsReminder() throws Exception {
		// Robolectric's manifest reader drops the receiver's <data android:scheme="package" />: restore it.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof ApkInstallSuccessReceiver) {
				w.intentFilter.addDataScheme("package");
			}
		}
		GameBeans.Game game = new GameBeans.Game();
		game.setId(1001);
		game.setApkpackage("com.youxi.xiaoxiaole");
		// The game is stored both as a tracked game and as an install in progress, so the
		// broadcast has records to drop.
		MyGamesContract.insert(game);
		GameHallApplication.installGame("com.youxi.xiaoxiaole", 1001);

		final File[] deleted = install("com.youxi.xiaoxiaole");
		// The receiver's deletion may come later, so the files are polled for up to 5 s.
		assertTrue(TestSupport.await(() -> !deleted[0].exists() && !deleted[1].exists(), 5000));
		assertNull(MyGamesContract.query(1001));
		assertFalse(GameHallApplication.containsGame("com.youxi.xiaoxiaole"));

		// commit() writes synchronously, so the receiver reads false at the next broadcast.
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("install_ok_delapk", false).commit();
		final File[] kept = install("com.youxi.baoshi");
		// await gives false only after a full second has passed with both files still present.
		assertFalse(TestSupport.await(() -> !kept[0].exists() || !kept[1].exists(), 1000));
	}

	@Test
	public void batteryChangeSetsLowFlag() {
		// A level of 29 of 100 sets the low flag and 30 of 100 clears it, so the change happens
		// between those two levels.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 29).putExtra("scale", 100));
		assertTrue(TestSupport.await(() -> App_State_info.setting_battery, 2000));
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 100));
		assertTrue(TestSupport.await(() -> !App_State_info.setting_battery, 2000));
	}
}
