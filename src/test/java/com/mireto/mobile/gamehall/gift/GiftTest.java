package com.mireto.mobile.gamehall.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.TestSupport;
import com.mireto.mobile.gamehall.bean.GiftBean;
import com.mireto.mobile.gamehall.commont.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.GameHallServer;

/**
 * Gifts. Catalog gifts in list order: 201 (25 of 200 left), 202 (game com.youxi.xianjian, left
 * uninstalled), 203 (none left), 204, 205, 206. A tall screen shows every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GiftTest {
	Application app;
	/**
	 * The list of the screen opened last; row() and the other helpers read from it.
	 */
	ListView list;

	@Before
	public void setUp() {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		for (String pkg : new String[] { "com.youxi.xiaoxiaole", "com.youxi.sanguo", "com.youxi.doudizhu" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		// giftBeans is static and would otherwise carry gifts from an earlier test into this one.
		GameHallApplication.giftBeans = new ArrayList<GiftBean>();
	}

	private GiftActivity open() {
		GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.gift_list);
		// Six laid-out rows mean the answer arrived and every gift has a row.
		until(() -> list.getChildCount() >= 6);
		return activity;
	}

	/** Waits for the server's answer; the fake clock moves on, so the list lays out its rows. */
	private void until(BooleanSupplier condition) {
		assertTrue(TestSupport.await(() -> {
			// idleFor moves the fake clock 20 ms on each check, running delayed work, such as
			// layout passes, that plain idle() would leave waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return condition.getAsBoolean();
		}, 20000));
	}

	private View row(int position, int id) {
		// Positions are child positions in the list; they equal gift positions because the tall
		// screen keeps every row laid out from the top.
		return list.getChildAt(position).findViewById(id);
	}

	private String text(int position, int id) {
		return ((TextView) row(position, id)).getText().toString();
	}

	private boolean shown(int position, int id) {
		return row(position, id).getVisibility() == View.VISIBLE;
	}

	private String lastToast() {
		// These toasts carry a view with a toast_text field, and the text is read from there.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	private long claims(String id) {
		return GameHallServer.requests().stream().filter(r -> r.uri.contains("a=getCode") && id.equals(r.params.get("id"))).count();
	}

	private void claim(int position) {
		// Cleared first, so the wait below ends on this claim's toast and not an earlier one.
		ShadowToast.reset();
		row(position, R.id.getBtnTxt).performClick();
		until(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void claimShowsCodeKeepsItAndCopiesIt() {
		GiftActivity activity = open();
		assertEquals("开心消消乐", text(0, R.id.nameTxt));
		assertEquals("手机游戏 新手礼包", text(0, R.id.typeTxt));
		assertEquals("剩余:25个", text(0, R.id.reduceTxt));
		assertTrue(shown(0, R.id.getBtnTxt));

		claim(0);
		assertEquals("领取成功!", lastToast());
		assertTrue(shown(0, R.id.hasGetTxt) && shown(0, R.id.codeLayout) && !shown(0, R.id.getBtnTxt));
		// The code given by the claim, shown in the row.
		assertEquals("XXL00176", text(0, R.id.validCodeTxt));
		// The count drops by one with the claim, from 25 to 24.
		assertEquals("剩余:24个", text(0, R.id.reduceTxt));

		row(0, R.id.copyBtn).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("XXL00176", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// The row opens the detail with the gift, which keeps the code when the server refreshes it.
		list.getChildAt(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GiftDetailActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<GiftDetailActivity> detail = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup();
		// Waits until the detail screen has asked for gift 201's info; the extra 300 ms let the
		// answer be applied before the checks.
		until(() -> GameHallServer.requests().stream().anyMatch(r -> r.uri.equals("/gift/info/201.html")));
		TestSupport.await(() -> false, 300);
		GiftDetailActivity d = detail.get();
		assertEquals("剩余:24个", ((TextView) d.findViewById(R.id.reduceTxt)).getText().toString());
		assertEquals("XXL00176", ((TextView) d.findViewById(R.id.validCodeTxt)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.codeLayout).getVisibility());

		// A rebuilt list still shows it claimed, with the server's lower count.
		activity.finish();
		open();
		assertTrue(shown(0, R.id.hasGetTxt));
		assertEquals("XXL00176", text(0, R.id.validCodeTxt));
		assertEquals("剩余:24个", text(0, R.id.reduceTxt));

		// With the app's data gone, the same device claims again: status 2, the same code, no new one taken.
		app.getSharedPreferences("gamehall", Context.MODE_PRIVATE).edit().clear().commit();
		GameHallApplication.giftBeans = new ArrayList<GiftBean>();
		open();
		// The cleared preferences and gift cache leave nothing of the claim, so the button shows
		// again.
		assertTrue(shown(0, R.id.getBtnTxt));
		claim(0);
		assertEquals("您已经领取过该礼包!", lastToast());
		// The server returns the code from the first claim, and the count stays at 24.
		assertEquals("XXL00176", text(0, R.id.validCodeTxt));
		assertEquals("剩余:24个", text(0, R.id.reduceTxt));
	}

	@Test
	public void soldOutAndGameNotInstalled() {
		open();
		// Row 2 is gift 203, with none left: the sold-out label replaces the button.
		assertTrue(shown(2, R.id.getOverTxt) && !shown(2, R.id.getBtnTxt));
		assertEquals("剩余:0个", text(2, R.id.reduceTxt));
		// The hidden claim button keeps its listener: the server answers status 0.
		claim(2);
		assertEquals("礼包数量为0,无法领取!", lastToast());
		// A status 0 answer shows no code.
		assertTrue(shown(2, R.id.getOverTxt) && !shown(2, R.id.codeLayout));

		// Gift 202's game is not installed: the prompt, and no claim is posted.
		row(1, R.id.getBtnTxt).performClick();
		// Idles so that the dialog's show takes effect before the dialog is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null && dialog.isShowing());
		assertEquals(0, claims("202"));
		assertTrue(shown(1, R.id.getBtnTxt) && !shown(1, R.id.codeLayout));
	}
}
