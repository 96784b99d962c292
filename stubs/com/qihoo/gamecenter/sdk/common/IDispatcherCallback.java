package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the 360 game SDK's callback type: receives the SDK screen's answer as a string.
 */
public interface IDispatcherCallback {

	void onFinished(String data);
}
