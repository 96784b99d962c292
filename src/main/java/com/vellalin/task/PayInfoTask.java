/*
 * doRequest creates a fresh SdkHttpTask and keeps it in mSdkHttpTask while the post of the Pay
 * body is in flight; its callback clears that field before parsing the reply with Order.parseJson.
 * doCancel can stop the request only while the field is still set.
 */
package com.vellalin.task;

import android.content.Context;
import android.util.Log;

import com.vellalin.bean.Order;
import com.vellalin.bean.Pay;
import com.vellalin.listener.PayInfoListener;
import com.vellalin.listener.SdkHttpListener;

public class PayInfoTask {

    private static final String TAG = "PayInfoTask";

    private SdkHttpTask mSdkHttpTask;

    public static PayInfoTask newInstance() {
        return new PayInfoTask();
    }

    /**
     * Asks the app server for an order made from pay. Only an order reaches the listener; a
     * failed request is logged.
     */
    public void doRequest(Context context, Pay pay, String appId, String appKey,
                          final PayInfoListener listener, String url) {
        mSdkHttpTask = new SdkHttpTask(context, appId, appKey);
        mSdkHttpTask.doPost(new SdkHttpListener() {

            @Override
            public void onResponse(String response) {
                // Cleared before anything else, so a doCancel after the answer returns false
                // instead of touching a finished task.
                mSdkHttpTask = null;
                Order order = Order.parseJson(response);
                if (order != null) {
                    listener.onGotPayInfo(order);
                } else {
                    Log.e(TAG, "no order from " + response);
                }
            }

            @Override
            public void onCancelled() {
                // A cancelled request ends here without telling the listener.
                mSdkHttpTask = null;
            }

        }, pay.getBody(), url);
    }

    public boolean doCancel() {
        if (mSdkHttpTask != null) {
            return mSdkHttpTask.cancel(true);
        }
        return false;
    }

}
