/*
 * Drives the game's SDK entry points on a Robolectric-launched TkGameActivity, with native
 * callbacks recorded by ShadowGame and requests answered by StandInServers. Each test starts from
 * an initialised game that is logged out. Tests steer the SDK by queuing Matrix answers and
 * stopping the servers. They then inspect saved preferences, recorded requests and started
 * activities.
 */
package com.elravel.tkgame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.elravel.tkgame.ui.TkGameActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.vellalin.utils.Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import servers.StandInServers;
import testsupport.Wait;

/** The SDK calls as the native game makes them on a launched game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGame.class)
public class GameSdkTest {

	private TkGameActivity activity;

	@Before
	public void launchAndInitialise() throws Exception {
		StandInServers.start();
		// Game's static state outlives the previous test's activity, so the login flag is reset by
		// hand.
		Game.sIsLogined = false;
		activity = Robolectric.buildActivity(TkGameActivity.class).setup().get();
		// Cleared after launch so that only this test's initialisation is awaited.
		ShadowGame.calls.clear();
		Game.initializeThirdSDK();
		ShadowGame.await("initThirdSDKSuccessed");
	}

	@After
	public void restartServer() throws Exception {
		// Several tests stop the servers, so they are started again after every test.
		StandInServers.start();
	}

	private String saved(String key) {
		return Util.getValueFromSharedPreferencesSave(key, activity);
	}

	private void login() {
		Game.loginThirdSDK();
		ShadowGame.await("loginResultSuccessed");
	}

	@Test
	public void initDataThatIsNotEmptyFails() {
		// The queued answer is a non-empty JSON object, which initialisation must treat as
		// failure.
		Matrix.setNextAnswer("{\"error\":\"no network\"}");
		Game.initializeThirdSDK();
		ShadowGame.await("initThirdSDKFailed");
	}

	@Test
	public void loginSavesTheUserAndTheGameServerAcceptsItsSession() {
		login();

		assertTrue(ShadowGame.calls.contains("startLoginVerify"));
		assertTrue(Game.isLoginedThirdSDK());
		assertFalse(saved("mg_prefix_username").isEmpty());
		// The uin and session the game reads must be the very values saved to preferences.
		assertEquals(saved("mg_prefix_mid"), Game.getLoginUinThirdSDK());
		assertEquals(saved("mg_prefix_token"), Game.getSessionThirdSDK());
		assertFalse(Game.getSessionThirdSDK().isEmpty());
	}

	@Test
	public void logoutBlanksTheUserAndFinishesTheGameThenAnotherLoginGivesAnotherUser() {
		login();
		String mid = Game.getLoginUinThirdSDK();
		Game.logoutThirdSDK();
		// Logout finishes the activity asynchronously, so the test polls isFinishing.
		Wait.until(activity::isFinishing);

		assertFalse(Game.isLoginedThirdSDK());
		// Each key must be blanked to an empty string rather than removed, because saved() gives
		// null for a key that holds nothing.
		for (String key : new String[] {"mg_prefix_mid", "mg_prefix_username", "mg_prefix_nickname", "mg_prefix_sig"}) {
			assertEquals("", saved(key));
		}
		// Cleared so the second login awaits its own loginResultSuccessed rather than the first
		// one's.
		ShadowGame.calls.clear();
		login();
		assertNotEquals(mid, Game.getLoginUinThirdSDK());
	}

	@Test
	public void switchAccountRunsItsLogout() {
		login();
		Game.switchAccountThirdSDK();
		Wait.until(activity::isFinishing);

		assertFalse(Game.isLoginedThirdSDK());
		assertEquals("", saved("mg_prefix_mid"));
	}

	@Test
	public void loginWithTheServerDownAlertsTheError() {
		StandInServers.stop();
		Game.loginThirdSDK();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("onVellalinError:"));
		assertFalse(Game.isLoginedThirdSDK());
	}

	@Test
	public void verifyFailsForASessionTheLoginServerDidNotIssueAndForAServerThatIsDown() {
		Bundle bundle = new Bundle();
		bundle.putString("mg_prefix_mid", "10001");
		bundle.putString("mg_prefix_token", "not-issued");
		// Seeds a mid and a token the login server never issued, so verification runs without any
		// login.
		Util.sharedPreferencesSave(bundle, activity);
		Game.loginVerify(false);
		ShadowGame.await("loginResultFailed");

		// Cleared so the second await can only be satisfied by the failure caused by the stopped
		// servers.
		ShadowGame.calls.clear();
		StandInServers.stop();
		Game.loginVerify(false);
		ShadowGame.await("loginResultFailed");
	}

	@Test
	public void aLoginPayloadWithANonZeroErrnoSendsNoRequestAndAlertsTheError() throws Exception {
		// Counted first, to prove the errno payload triggers no server request at all.
		int requests = StandInServers.requests.size();
		Matrix.setNextAnswer("{\"errno\":4010201,\"errmsg\":\"cancelled\"}");
		Game.loginThirdSDK();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		assertEquals("onError:登录失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(requests, StandInServers.requests.size());
		assertFalse(Game.isLoginedThirdSDK());
	}

	/**
	 * Searches newest first and returns the JSON body of the latest request to path, or null if
	 * none matches; each recorded request is the path, a space, then the body. For path /p, an
	 * entry of /p followed by {"amount":"6"} yields that object.
	 */
	private static JSONObject lastRequest(String path) throws Exception {
		for (int i = StandInServers.requests.size() - 1; i >= 0; i--) {
			String request = StandInServers.requests.get(i);
			if (request.startsWith(path + " ")) {
				return new JSONObject(request.substring(path.length() + 1));
			}
		}
		return null;
	}

	/**
	 * Drains started activities and returns the first whose function_code extra is 2; activities
	 * started before it are consumed and lost to later calls.
	 */
	private Intent payScreen() {
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			if (intent.getIntExtra("function_code", 0) == 2) {
				return intent;
			}
		}
		throw new AssertionError("no pay screen");
	}

	@Test
	public void fixedPricePaymentOrdersThatAmountAndOpensThePayScreenWithTheOrder() throws Exception {
		login();
		Game.paymentThirdSDK(7, "hero", "gem60", "60 gems", 6.0);
		// The first purchase, with no answer queued by this test, ends in paymentFailed; the
		// second, after error_code 0 is queued, must end in paymentSuccessed.
		ShadowGame.await("paymentFailed");

		JSONObject request = lastRequest("/qiHuPay/qiHuPayOrder.action");
		// A price of 6.0 is sent as "6" and 0 as "0" in the next test, so the amount travels as a
		// whole number.
		assertEquals("6", request.getString("amount"));
		assertEquals("7", request.getString("sid"));
		assertEquals(saved("mg_prefix_mid"), request.getString("uid"));
		assertEquals(saved("mg_prefix_username"), request.getString("usn"));
		assertEquals(saved("mg_prefix_gameid"), request.getString("gid"));
		// The latest order the servers produced must match the pay screen's extras, with order_id
		// passed as app_order_id.
		JSONObject order = StandInServers.orders.get(StandInServers.orders.size() - 1);
		Intent pay = payScreen();
		assertEquals("6", pay.getStringExtra("amount"));
		assertEquals(order.getString("rate"), pay.getStringExtra("rate"));
		assertEquals(order.getString("product_name"), pay.getStringExtra("product_name"));
		assertEquals(order.getString("product_id"), pay.getStringExtra("product_id"));
		assertEquals(order.getString("notify_uri"), pay.getStringExtra("notify_uri"));
		assertEquals(order.getString("order_id"), pay.getStringExtra("app_order_id"));
		// The token and user id extras come from the values saved at login, not from the order.
		assertEquals(saved("mg_prefix_token"), pay.getStringExtra("access_token"));
		assertEquals(saved("mg_prefix_qhuid"), pay.getStringExtra("qihoo_user_id"));

		Matrix.setNextAnswer("{\"error_code\":0}");
		Game.paymentThirdSDK(7, "hero", "gem60", "60 gems", 6.0);
		ShadowGame.await("paymentSuccessed");
	}

	@Test
	public void priceZeroOrdersTheOpenAmount() throws Exception {
		login();
		Game.paymentThirdSDK(7, "hero", "gem", "gems", 0);
		ShadowGame.await("paymentFailed");

		assertEquals("0", lastRequest("/qiHuPay/qiHuPayOrder.action").getString("amount"));
	}

	@Test
	public void paymentWithTheServerDownLeavesTheProgressCancelable() throws Exception {
		login();
		StandInServers.stop();
		Game.paymentThirdSDK(7, "hero", "gem", "gems", 6.0);
		// Waits for the progress dialog, then runs the main looper for about 400 ms (20 rounds of
		// 20 ms), so a failed order request has time to come back.
		Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// After the failed request the dialog must still be showing and cancelable, and cancelling
		// it must close it without reporting paymentFailed.
		assertTrue(shadowOf(progress).isCancelable());
		progress.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		assertFalse(ShadowGame.calls.contains("paymentFailed"));
	}

	@Test
	public void serverIdReachesTheServerWithTheMidOnlyWhenLoggedIn() throws Exception {
		// Before login, no request may be sent; the looper idle and a 100 ms sleep give an
		// unwanted request time to arrive.
		int before = StandInServers.requests.size();
		Game.sendServerIDThirdSDK("12");
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(100);
		assertEquals(before, StandInServers.requests.size());

		login();
		Game.sendServerIDThirdSDK("12");
		// Polls until the latest request is the server-id path, then checks that it carries the
		// saved mid.
		Wait.until(() -> StandInServers.requests.get(StandInServers.requests.size() - 1).startsWith("/qihu/game/fetchServerId.action"));
		JSONObject request = lastRequest("/qihu/game/fetchServerId.action");
		assertEquals(saved("mg_prefix_mid"), request.getString("mid"));
		assertEquals("12", request.getString("sid"));
	}
}
