package com.vellalin.listener;

public interface SdkHttpListener {

	/** response is null when the server could not be reached or answered an HTTP error. */
	void onResponse(String response);

	/**
	 * Called instead of onResponse once the task is cancelled.
	 */
	void onCancelled();
}
