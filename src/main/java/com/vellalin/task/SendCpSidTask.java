/*
 * Builds a body of mid and sid, posts it through a fresh SdkHttpTask, and reads the reply with
 * MgInfo.parseJson only for its response code and message; doCancel stops the request while
 * mSdkHttpTask is still set.
 */
package com.vellalin.task;

import android.content.Context;
import android.util.Log;

import com.vellalin.bean.MgInfo;
import com.vellalin.common.ResponseCode;
import com.vellalin.listener.SdkHttpListener;
import com.vellalin.listener.SendCpSidListener;

import java.util.HashMap;
import java.util.Map;

public class SendCpSidTask {

    private static final String TAG = "SendCpSidTask";

    private SdkHttpTask mSdkHttpTask;

    public static SendCpSidTask newInstance() {
        return new SendCpSidTask();
    }

    /**
     * Sends the user's mid and the game server id to the app server. The listener hears of a
     * reply of "000"; anything else is logged.
     */
    public void doRequest(Context context, String appId, String appKey, String mid, String sid,
                          final SendCpSidListener listener, String url) {
        // Only mid and sid are put here; SdkHttpTask adds app_id and app_key.
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("mid", mid);
        body.put("sid", sid);
        mSdkHttpTask = new SdkHttpTask(context, appId, appKey);
        mSdkHttpTask.doPost(new SdkHttpListener() {

            @Override
            public void onResponse(String response) {
                // Cleared on either outcome, so doCancel afterwards returns false.
                mSdkHttpTask = null;
                // parseJson never returns null, so a null or unparsable reply takes the else
                // branch, with a message saying why.
                MgInfo reply = MgInfo.parseJson(response);
                if (ResponseCode.normal.equals(reply.getResponse_code())) {
                    listener.onGotSendCpSid();
                } else {
                    Log.e(TAG, "server id not sent: " + reply.getResponse_msg());
                }
            }

            @Override
            public void onCancelled() {
                // Cancellation ends silently; the listener hears nothing.
                mSdkHttpTask = null;
            }

        }, body, url);
    }

    public boolean doCancel() {
        if (mSdkHttpTask != null) {
            return mSdkHttpTask.cancel(true);
        }
        return false;
    }

}
