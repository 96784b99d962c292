/*
 * Drives DemoActivity under Robolectric by clicking its buttons and checking the alert that each
 * click leads to, the values saved in shared preferences, and the requests that the local HTTP
 * server recorded. Each test first starts the servers, clears MGBaseAbstract's static SDK field by
 * reflection and builds a new activity. The last test holds the login request open through
 * HoldingProxy and closes the screen before the request fails.
 */
package com.vellalin.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.Socket;

import servers.StandInServers;
import testsupport.HoldingProxy;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

	private ActivityController<DemoActivity> controller;
	private DemoActivity activity;
	private ViewGroup frame;

	@Before
	public void open() throws Exception {
		StandInServers.start();
		// Setting the private static field to null means no SDK object left over from an earlier
		// test's activity is reused.
		Field sdk = MGBaseAbstract.class.getDeclaredField("vellalin");
		sdk.setAccessible(true);
		sdk.set(null, null);
		controller = Robolectric.buildActivity(DemoActivity.class).setup();
		activity = controller.get();
		// The buttons are the children of the first view under android.R.id.content, in the order
		// that opensWithItsSixButtons checks, so press indexes them 0 to 5.
		frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Notes the latest dialog, clicks the button, and then runs the main looper until a different
	 * dialog is the latest one. Progress dialogs are skipped, since ProgressDialog is itself an
	 * AlertDialog. Returns that dialog's message. A click that never shows a new alert fails after
	 * 10 s.
	 */
	private String press(int button) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		frame.getChildAt(button).performClick();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private String saved(String key) {
		return Util.getValueFromSharedPreferencesSave(key, activity);
	}

	@Test
	public void opensWithItsSixButtons() {
		// By index, as the tests use them: 0 login, 1 switch account, 2 personal info, 3 send
		// server id, 4 logout, 5 payment.
		String[] labels = {"登录", "切换账户", "个人信息", "向蘑菇发送服务器id", "退出", "商品支付"};
		assertEquals(labels.length, frame.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((Button) frame.getChildAt(i)).getText().toString());
		}
	}

	@Test
	public void loginThenPersonalInfoAlertTheUser() {
		String alert = press(0);
		assertNotNull(saved("mg_prefix_mid"));
		// The alert has no separator between the mid and "token: ", so the expected text is built
		// the same way.
		assertEquals("mid:" + saved("mg_prefix_mid") + "token: " + saved("mg_prefix_token"), alert);
		alert = press(2);
		assertEquals("get from share preference info: mid=" + saved("mg_prefix_mid") + "  username:"
				+ saved("mg_prefix_username"), alert);
	}

	@Test
	public void switchAccountWithNoLoginBeforeItAlertsTheNewUser() {
		// String.valueOf turns a mid that is not yet saved (null) into the string "null", so the
		// comparison below still works when nothing has been saved.
		String oldMid = String.valueOf(saved("mg_prefix_mid"));
		String alert = press(1);
		assertEquals("mid:" + saved("mg_prefix_mid") + "token: " + saved("mg_prefix_token"), alert);
		assertNotEquals(oldMid, saved("mg_prefix_mid"));
	}

	@Test
	public void sendServerIdReachesTheServerWithTheMidAndTheSid() {
		press(0);
		// Login has already logged its own requests, so taking the size now means the request that
		// the click adds is at index before.
		int before = StandInServers.requests.size();
		frame.getChildAt(3).performClick();
		Wait.until(() -> StandInServers.requests.size() > before);

		String request = StandInServers.requests.get(before);
		// Each recorded entry is the path, one space, and then the JSON body, so the prefix and
		// the quoted fields are checked in that text.
		assertTrue(request, request.startsWith("/qihu/game/fetchServerId.action "));
		assertTrue(request, request.contains("\"mid\":\"" + saved("mg_prefix_mid") + "\""));
		assertTrue(request, request.contains("\"sid\":\"1\""));
	}

	@Test
	public void logoutAlertsLogoutOk() {
		press(0);
		assertEquals("logout ok", press(4));
		// After logout the mid reads as an empty string, not null.
		assertEquals("", saved("mg_prefix_mid"));
	}

	@Test
	public void unpaidPaymentAlertsTheError() {
		press(0);
		assertEquals("error:支付失败", press(5));
	}

	@Test
	public void closingTheScreenWhileALoginIsPendingDoesNotCrash() throws Exception {
		// The login request goes to a server that holds it unanswered until the screen is closed.
		try (HoldingProxy holding = new HoldingProxy()) {
			// The click runs while HoldingProxy has taken over http.proxyPort, so the login
			// request reaches the held socket rather than the local server.
			frame.getChildAt(0).performClick();
			// Runs the work that the click posted, so that the request is actually sent before
			// accept waits for it.
			shadowOf(Looper.getMainLooper()).idle();
			// Blocks until the request connects; after the proxy's 10 s socket timeout it throws
			// instead.
			Socket request = holding.accept();
			// The activity is paused, stopped and destroyed while the request is still unanswered,
			// and only then is the socket closed, so the request fails after the screen is gone.
			controller.pause().stop().destroy();
			request.close();
		}
		// Twenty rounds of a 20 ms sleep and a looper idle give the failed request about 400 ms to
		// post its result back to the main thread, where a late dialog would show up.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isDestroyed());
	}
}
