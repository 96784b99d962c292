package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

/**
 * Stand-in for the 360 game SDK's Matrix (a sign-in and billing service). It opens the SDK screen
 * stand-in and answers on the main thread by the intent's function_code: init succeeds (""),
 * login (1) and switch (14) give a fresh authorization code, quit (9) chooses exit, and pay (2)
 * answers unpaid. Only a test's own call to setNextAnswer gives another answer, to the next call.
 */
public class Matrix {

	private static String sNextAnswer;

	/** For tests only: the answer of the next call, in place of its usual one. */
	public static void setNextAnswer(String answer) {
		sNextAnswer = answer;
	}

	public static void init(Activity activity, boolean debug, IDispatcherCallback callback) {
		answer(callback, "");
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		context.startActivity(intent);
		switch (intent.getIntExtra("function_code", 0)) {
		case 1:
		case 14:
			answer(callback, "{\"errno\":0,\"data\":{\"code\":\"" + UUID.randomUUID() + "\"}}");
			break;
		case 9:
			answer(callback, "{\"which\":1,\"label\":\"exit\"}");
			break;
		case 2:
			answer(callback, "{\"error_code\":-1,\"error_msg\":\"unpaid\"}");
			break;
		}
	}

	public static void destroy(Context context) {
	}

	private static void answer(final IDispatcherCallback callback, String usual) {
		final String data = sNextAnswer != null ? sNextAnswer : usual;
		sNextAnswer = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				callback.onFinished(data);
			}
		});
	}
}
