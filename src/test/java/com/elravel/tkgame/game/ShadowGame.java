/*
 * A Robolectric shadow that replaces Game's static native entry points with recorders: each one
 * appends its own name, and callDialogCallBack also appends its button id, to one shared list.
 * Tests then poll that list through await.
 */
package com.elravel.tkgame.game;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import testsupport.Wait;

/** Records the calls that Game makes into the native game. */
@Implements(Game.class)
public class ShadowGame {

	/**
	 * Copy-on-write, because Game may call in on another thread while a test reads the list in
	 * await; the list is static and nothing in this class clears it, so entries carry over between
	 * tests in the same JVM.
	 */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	/**
	 * Runs the main looper through Wait.until until the exact string is present, such as
	 * "callDialogCallBack 2" for button id 2. If it never appears, this fails with an
	 * AssertionError after 10 s.
	 */
	public static void await(final String call) {
		Wait.until(() -> calls.contains(call));
	}

	@Implementation
	protected static void initThirdSDKSuccessed() {
		calls.add("initThirdSDKSuccessed");
	}

	@Implementation
	protected static void initThirdSDKFailed() {
		calls.add("initThirdSDKFailed");
	}

	@Implementation
	protected static void startLoginVerify() {
		calls.add("startLoginVerify");
	}

	@Implementation
	protected static void loginResultSuccessed() {
		calls.add("loginResultSuccessed");
	}

	@Implementation
	protected static void loginResultFailed() {
		calls.add("loginResultFailed");
	}

	@Implementation
	protected static void callDialogCallBack(int btnId) {
		calls.add("callDialogCallBack " + btnId);
	}

	@Implementation
	protected static void paymentSuccessed() {
		calls.add("paymentSuccessed");
	}

	@Implementation
	protected static void paymentFailed() {
		calls.add("paymentFailed");
	}

	@Implementation
	protected static void paymentCancel() {
		calls.add("paymentCancel");
	}
}
