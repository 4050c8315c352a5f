/*
 * Sends JPushInterface.ACTION_MESSAGE_RECEIVED broadcasts carrying fastjson-built messages in
 * EXTRA_MESSAGE, idles the main looper so Receive_push handles them, then inspects the shadow
 * NotificationManager. Notifications are keyed by the message id, so tests fetch them with
 * getNotification(id) and send their content intents to see which activity starts. Type 2 messages
 * lead to DetailInfoActivity with id and package extras. Type 1 messages lead to MainActivity,
 * whose update dialog downloads the APK from GameHallServer and starts the installer.
 */
package com.mireto.mobile.gamehall.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.mireto.mobile.gamehall.MainActivity;
import com.mireto.mobile.gamehall.TestSupport;
import com.mireto.mobile.gamehall.detail.DetailInfoActivity;
import com.mireto.mobile.gamehall.utils.IntentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import standin.GameHallServer;

/**
 * Custom JPush messages reach Receive_push as the manifest registers it and become notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final String ICON = "http://static.example/icon/1001.png";
	/**
	 * The update's apk path, later compared byte for byte with the installed file.
	 */
	private static final String APK = "/apk/com.mireto.mobile.gamehall.naitang_2.0.apk";
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	private void push(String message) {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, message));
		// Idling runs the receiver before the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A type 2 message whose id doubles as the notification id; data is an empty JSON object
	 * string.
	 */
	private static String game(int id) {
		return JSON.toJSONString(Map.of("type", 2, "id", id, "title", "开心消消乐", "content", "新关卡上线", "img", ICON,
				"apkpack", "com.youxi.xiaoxiaole", "data", "{}"));
	}

	/**
	 * The key is spelled "vesion" as the receiver compares it with Receive_push.VERSION; data is a
	 * nested JSON string, not an object.
	 */
	private static String update(int vesion) {
		return JSON.toJSONString(Map.of("type", 1, "id", 7, "vesion", vesion, "title", "游戏大厅2.0", "content", "新版本",
				"img", ICON, "data", JSON.toJSONString(Map.of("version_code", 2, "version_name", "2.0",
						"url", "http://static.example" + APK))));
	}

	private void setShowNotification(boolean show) {
		// commit writes synchronously, so the next push already sees the setting.
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("show_notification", show).commit();
	}

	@Test
	public void gamePushOpensDetail() throws Exception {
		push(game(1001));
		push(game(1002));
		// Polls because posting may lag the broadcast; two pushes with different ids give two
		// notifications.
		assertTrue(TestSupport.await(() -> shadowOf(nm).size() == 2, 5000));
		shadowOf(nm).getNotification(1001).contentIntent.send();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(DetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		// The id arrives as a String extra.
		assertEquals("1001", detail.getStringExtra(IntentUtils.APK_ID));
		assertEquals("com.youxi.xiaoxiaole", detail.getStringExtra(IntentUtils.APK_PAGE));
	}

	@Test
	public void updatePushOpensMainWhichDownloadsAndInstalls() throws Exception {
		push(update(Receive_push.VERSION));
		assertTrue(TestSupport.await(() -> shadowOf(nm).size() == 1, 5000));
		shadowOf(nm).getNotification(7).contentIntent.send();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		Robolectric.buildActivity(MainActivity.class, main).setup();
		// Accepting the update dialog starts the APK download.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final Intent[] installer = new Intent[1];
		assertTrue(TestSupport.await(() -> {
			// Each poll drains every started activity and keeps the ACTION_VIEW intent whose path
			// ends in "2.0.apk"; installer[0] holds it across polls once seen.
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
				// the bundled game that MainActivity queues may be installed too
				if (Intent.ACTION_VIEW.equals(i.getAction()) && i.getData().getPath().endsWith("2.0.apk")) {
					installer[0] = i;
				}
			}
			return installer[0] != null;
		}, 10000));
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		// The installer's data path is the downloaded file, which must equal the served APK.
		byte[] apk = Files.readAllBytes(new File(installer[0].getData().getPath()).toPath());
		assertArrayEquals(GameHallServer.fileBytes(APK), apk);
	}

	@Test
	public void nothingPostedWhenOffEmptyOrUpdateAboveVersion() {
		// Three pushes must post nothing: notifications switched off, an empty message, and an
		// update whose vesion is above VERSION.
		setShowNotification(false);
		push(game(1));
		setShowNotification(true);
		push("");
		push(update(Receive_push.VERSION + 1));
		// A last, valid push shows the others have had their time.
		push(game(2));
		assertTrue(TestSupport.await(() -> shadowOf(nm).size() > 0, 5000));
		// Only the last push, id 2, may remain.
		assertEquals(1, shadowOf(nm).size());
		assertNotNull(shadowOf(nm).getNotification(2));
	}
}
