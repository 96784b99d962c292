/*
 * Signals, without data, that SendCpSidTask got a ResponseCode.normal reply.
 */
package com.vellalin.listener;

public interface SendCpSidListener {

	void onGotSendCpSid();
}
