/*
 * Opens the game detail screen with the id and package extras that IntentUtils puts, and checks
 * what it shows. For a known id that is the server's name, version, size and summary with a
 * download button, and the update button once an older version is installed. For an unknown id it
 * is the failure view with the button area hidden.
 */
package com.mireto.mobile.gamehall.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mireto.mobile.gamehall.TestSupport;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.utils.IntentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Game detail, with the extras IntentUtils puts.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailInfoActivityTest {

	/**
	 * Kept from open() so a test can move the screen through pause and resume.
	 */
	ActivityController<DetailInfoActivity> controller;

	@Before
	public void server() {
		TestSupport.startServer();
	}

	private DetailInfoActivity open(String id, String apkPackage) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DetailInfoActivity.class);
		IntentUtils.putApkId(in, id);
		IntentUtils.putApkPage(in, apkPackage);
		controller = Robolectric.buildActivity(DetailInfoActivity.class, in).setup();
		return controller.get();
	}

	private static String text(DetailInfoActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheGameOfTheId() {
		final DetailInfoActivity a = open("1015", "com.youxi.xianjian");
		// The name stays empty until the server's answer is shown, so a non-empty name means the
		// answer arrived.
		assertTrue(TestSupport.await(() -> text(a, R.id.gdetail_name).length() > 0, 10000));
		assertEquals("仙剑情缘", text(a, R.id.gdetail_name));
		assertEquals("2.6.7", text(a, R.id.gdetail_version));
		assertEquals("1.56M", text(a, R.id.gdetail_size));
		assertEquals("御剑江湖的情缘", text(a, R.id.gdetail_summary));
		assertEquals(View.VISIBLE, a.findViewById(R.id.progress_and_button).getVisibility());
		// No package of this name is installed, so the button offers the download.
		assertEquals("下载", text(a, R.id.gdetail_bottom_textview));
		assertEquals(View.GONE, a.findViewById(R.id.gdetail_fail).getVisibility());

		// an older version installed meanwhile: the button offers the update when the screen resumes
		TestSupport.installPackage("com.youxi.xianjian", "2.5.0");
		// The installed 2.5.0 is older than the served 2.6.7, and the button label is checked
		// again after the resume.
		controller.pause().resume();
		assertEquals("更新", text(a, R.id.gdetail_bottom_textview));
	}

	@Test
	public void anUnknownIdShowsTheFailure() {
		final DetailInfoActivity a = open("9999", "com.youxi.none");
		assertTrue(TestSupport.await(() -> a.findViewById(R.id.gdetail_fail).getVisibility() == View.VISIBLE, 10000));
		// No answer fills the fields, so the name stays empty.
		assertEquals("", text(a, R.id.gdetail_name));
		assertEquals(View.GONE, a.findViewById(R.id.progress_and_button).getVisibility());
	}
}
