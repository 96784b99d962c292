/*
 * Posts a code, with optional nickname and uin, through SdkHttpTask and passes the parsed MgInfo
 * to a TokenInfoListener. The mSdkHttpTask field, shared by doRequest, both callbacks and
 * doCancel, holds the pending request. A cancelled request reports null to the listener instead of
 * an MgInfo.
 */
package com.vellalin.task;

import android.content.Context;
import android.util.Log;

import com.vellalin.bean.MgInfo;
import com.vellalin.listener.SdkHttpListener;
import com.vellalin.listener.TokenInfoListener;

import java.util.HashMap;
import java.util.Map;

public class TokenInfoTask {

    private static final String TAG = "TokenInfoTask";

    private SdkHttpTask mSdkHttpTask;

    public static TokenInfoTask newInstance() {
        return new TokenInfoTask();
    }

    public void doRequest(Context context, String code, String appId,
                          String appKey, final TokenInfoListener listener, String url) {
        // Sends empty strings for game_user_name and uin.
        doRequest(context, code, appId, appKey, listener, url, "", "");
    }

    public void doRequest(Context context, String code, String appId,
                          String appKey, final TokenInfoListener listener, String url,
                          String nickName, String uuid) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("code", code);
        body.put("game_user_name", nickName);
        body.put("uin", uuid);
        // Only one request runs at a time; a new one cancels the pending one
        if (mSdkHttpTask != null) {
            mSdkHttpTask.cancel(true);
        }
        // Kept in a final local so that onCancelled can compare it with the field after a newer
        // request has replaced it.
        final SdkHttpTask task = new SdkHttpTask(context, appId, appKey);
        mSdkHttpTask = task;
        mSdkHttpTask.doPost(new SdkHttpListener() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse received");
                // The listener gets whatever parseJson returns for the raw response text.
                MgInfo mgInfo = MgInfo.parseJson(response);
                listener.onGotMgInfo(mgInfo);
                mSdkHttpTask = null;
            }

            @Override
            public void onCancelled() {
                listener.onGotMgInfo(null);
                // A request that a newer one replaced leaves the newer one in place.
                if (mSdkHttpTask == task) {
                    mSdkHttpTask = null;
                }
            }

        }, body, url);
        Log.d(TAG, "doRequest completed, url=" + url);
    }

    /**
     * Returns false when no request is pending; otherwise returns the result of cancel(true) on
     * the pending task.
     */
    public boolean doCancel() {
        if (mSdkHttpTask != null) {
            return mSdkHttpTask.cancel(true);
        }
        return false;
    }

}
