package com.vellalin.task;

import android.content.Context;
import android.util.Log;

import com.vellalin.bean.Order;
import com.vellalin.bean.Pay;
import com.vellalin.listener.PayInfoListener;
import com.vellalin.listener.SdkHttpListener;

public class PayInfoTask {

    private static final String TAG = "PayInfoTask";

    private SdkHttpTask sSdkHttpTask;

    public static PayInfoTask newInstance() {
        return new PayInfoTask();
    }

    /**
     * Asks the app server for an order made from pay. Only an order reaches the listener; a
     * failed request is logged.
     */
    public void doRequest(Context context, Pay pay, String appId, String appKey,
                          final PayInfoListener listener, String url) {
        sSdkHttpTask = new SdkHttpTask(context, appId, appKey);
        sSdkHttpTask.doPost(new SdkHttpListener() {

            @Override
            public void onResponse(String response) {
                sSdkHttpTask = null;
                Order order = Order.parseJson(response);
                if (order != null) {
                    listener.onGotPayInfo(order);
                } else {
                    Log.e(TAG, "no order from " + response);
                }
            }

            @Override
            public void onCancelled() {
                sSdkHttpTask = null;
            }

        }, pay.getBody(), url);
    }

    public boolean doCancel() {
        if (sSdkHttpTask != null) {
            return sSdkHttpTask.cancel(true);
        }
        return false;
    }

}
