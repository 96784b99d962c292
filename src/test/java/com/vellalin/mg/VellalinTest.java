/*
 * Tests the Vellalin SDK object directly: how the pay callback maps answer codes to
 * PaymentListener calls, how a login that the server refuses reaches onVellalinError, and how
 * TokenInfoTask behaves when one request replaces another and is then cancelled. For that last
 * case both requests are held through HoldingProxy. Each test starts the local servers, builds
 * DemoActivity and takes the Vellalin instance from MGBaseAbstract.getInstance.
 */
package com.vellalin.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.common.PaymentTO;
import com.vellalin.demo.DemoActivity;
import com.vellalin.error.DialogError;
import com.vellalin.error.VellalinError;
import com.vellalin.listener.DialogListener;
import com.vellalin.listener.PaymentListener;
import com.vellalin.task.TokenInfoTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import servers.StandInServers;
import testsupport.HoldingProxy;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class VellalinTest {

	/**
	 * Listener calls in the order they arrive; each test compares its toString with the expected
	 * sequence.
	 */
	private final List<String> heard = new ArrayList<String>();
	private DemoActivity activity;
	private Vellalin vellalin;

	@Before
	public void open() throws Exception {
		StandInServers.start();
		activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
		vellalin = (Vellalin) MGBaseAbstract.getInstance(Vellalin.class, activity, "", "");
	}

	@Test
	public void payAnswerCodesReachTheirListenerCalls() {
		vellalin.mgPayment(activity, new PaymentTO(), new PaymentListener() {

			public void onComplete(Bundle values) {
				heard.add("onComplete " + values.getString("state"));
			}

			public void onVellalinError(VellalinError e) {
				heard.add("onVellalinError");
			}

			public void onError(Error e) {
				heard.add("onError");
			}
		});
		// There are six answers but only five expected entries. Code 0 gives onComplete with state
		// "success", codes 1, -1, -2 and 4009911 each give onError, and the answer with no
		// error_code gives no call at all.
		String[] answers = {"{\"error_code\":0}", "{\"error_code\":1}", "{\"error_code\":-1,\"error_msg\":\"cancelled\"}",
				"{\"error_code\":-2,\"error_msg\":\"paying\"}", "{\"error_code\":4009911,\"error_msg\":\"other\"}",
				"{\"error_msg\":\"no code\"}"};
		for (String answer : answers) {
			// Feeding mPayCallback directly skips the pay screen and the network, so every call
			// lands at once and no Wait is needed.
			vellalin.mPayCallback.onFinished(answer);
		}
		assertEquals("[onComplete success, onError, onError, onError, onError]", heard.toString());
	}

	@Test
	public void aLoginTheServerRefusesEndsInOnVellalinError() {
		vellalin.mgLogin(activity, new DialogListener() {

			public void onComplete(Bundle values) {
				heard.add("onComplete");
			}

			public void onCannel() {
				heard.add("onCannel");
			}

			public void onVellalinError(VellalinError e) {
				heard.add("onVellalinError " + e.getMErrorMessage());
			}

			public void onError(DialogError e) {
				heard.add("onError");
			}
		});
		// The first login, with the code from the sign-in screen, adds onComplete and then
		// onCannel, the first two entries of the expected list.
		Wait.until(() -> heard.size() == 2);
		// A second login request with empty strings and vellalin as its callback. The expected
		// entry carries "code is empty", the message the local server sends back for a login with
		// no code, followed by onCannel.
		TokenInfoTask.newInstance().doRequest(activity, "", "", "", vellalin, "/qihu/game/login.action");
		Wait.until(() -> heard.size() == 4);

		assertEquals("[onComplete, onCannel, onVellalinError code is empty, onCannel]", heard.toString());
	}

	/**
	 * A minimal 500 response with an empty body; shutting down only the output marks the end of
	 * the response while the socket stays open.
	 */
	private static void answer500(Socket request) throws Exception {
		OutputStream out = request.getOutputStream();
		out.write("HTTP/1.1 500 Held\r\nContent-Length: 0\r\n\r\n".getBytes("utf-8"));
		request.shutdownOutput();
	}

	@Test
	public void aTokenRequestStaysCancelableAfterTheOneItReplacedReportsItsCancel() throws Exception {
		TokenInfoTask task = TokenInfoTask.newInstance();
		try (HoldingProxy holding = new HoldingProxy()) {
			task.doRequest(activity, "first", "", "", mg -> heard.add("first " + mg), "/qihu/game/login.action");
			Socket first = holding.accept();
			// The same task sends a second request while the first is still held, so the second
			// replaces the first as the task's current request.
			task.doRequest(activity, "second", "", "", mg -> heard.add("second " + mg), "/qihu/game/login.action");
			answer500(first);
			Socket second = holding.accept();
			// Only the replaced request has reported, with null, after its 500; the second one is
			// still waiting.
			Wait.until(() -> heard.size() == 1);
			assertEquals("[first null]", heard.toString());

			// doCancel still returns true after the replaced request has reported, because the
			// second request is still outstanding.
			assertTrue(task.doCancel());
			answer500(second);
			Wait.until(() -> heard.size() == 2);
			// Once the cancelled request is answered, its callback reports null as well.
			assertEquals("[first null, second null]", heard.toString());
		}
	}
}
