package com.mireto.mobile.gamehall;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.GameHallServer;

/**
 * Test helper: starts the server stand-in and waits for answers on the main looper.
 */
public class TestSupport {

	public static void startServer() {
		GameHallServer.start(new File("target/pipa"));
		// Reset after start, so what earlier tests left, such as recorded requests, is cleared.
		GameHallServer.reset();
	}

	/** Installs the package at the version, as the system's package manager would. */
	public static void installPackage(String packageName, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Idles the main looper every ~20 ms until the condition holds or the time is up; the condition's
	 * last value.
	 */
	public static boolean await(BooleanSupplier condition, long timeoutMs) {
		// Time is counted in 20 ms steps, not read from a clock, so idling and slow conditions
		// make the real wait longer; a timeout of 1000 ms allows 50 checks plus the final one, and
		// 0 allows only the final one.
		for (long waited = 0; waited < timeoutMs; waited += 20) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the waiting early; the final check below still decides the
				// result.
				break;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}
}
