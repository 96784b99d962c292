/*
 * doPost records the listener, body and path and executes this task. An AsyncTask runs only once,
 * so every request needs a new SdkHttpTask; the body goes to Constants.BASE_URL_ACTION followed by
 * the path.
 */
package com.vellalin.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.vellalin.common.Constants;
import com.vellalin.listener.SdkHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts a JSON body, with the app id and key, to the app server in the background and answers
 * the listener on the main thread: onResponse with the reply (null when the server could not be
 * reached or answered an HTTP error), or onCancelled once cancelled.
 */
public class SdkHttpTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = "SdkHttpTask";

	private String appId;
	private String appKey;
	private SdkHttpListener listener;
	private Map<String, Object> body;
	private String url;

	public SdkHttpTask(Context context, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void doPost(SdkHttpListener listener, Map<String, Object> body, String url) {
		this.listener = listener;
		this.body = body;
		this.url = url;
		execute();
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpURLConnection connection = null;
		try {
			JSONObject json = new JSONObject(body);
			// Added after the map is copied into the JSONObject, so these two keys override any
			// same-named entries and the caller's map is left untouched.
			json.put("app_id", appId);
			json.put("app_key", appKey);
			connection = (HttpURLConnection) new URL(Constants.BASE_URL_ACTION + url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(json.toString().getBytes("utf-8"));
			out.close();
			// Any status but 200, even another 2xx such as 201, returns null, just as a network
			// failure does.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, url + " answered HTTP " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			// Collects every chunk before decoding, so a multi-byte UTF-8 character split across
			// two 1024-byte reads still decodes correctly.
			while ((n = in.read(buffer)) != -1) {
				response.write(buffer, 0, n);
			}
			in.close();
			return response.toString("utf-8");
		} catch (IOException e) {
			Log.e(TAG, url + " failed", e);
		} catch (JSONException e) {
			Log.e(TAG, url + " failed", e);
		} finally {
			// Runs on every path, including the early return for a non-200 status.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String response) {
		listener.onResponse(response);
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute once cancel has been called, so the
		// listener gets exactly one of the two callbacks.
		listener.onCancelled();
	}
}
