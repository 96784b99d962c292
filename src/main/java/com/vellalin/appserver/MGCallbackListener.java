/*
 * One method reporting an integer result code and a message.
 */
package com.vellalin.appserver;

/**
 * 初始化等操作的结果回调
 */
public interface MGCallbackListener {

	void callback(int code, String msg);
}
