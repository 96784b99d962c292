package com.vellalin.listener;

import com.vellalin.bean.MgInfo;

/**
 * Receives the user information of a login reply as MgInfo.
 */
public interface TokenInfoListener {

	/** mgInfo is null when the request was cancelled. */
	void onGotMgInfo(MgInfo mgInfo);
}
