/*
 * Starts a payment described by a PaymentTO, with the outcome delivered to a PaymentListener.
 */
package com.vellalin.appserver;

import android.content.Context;

import com.vellalin.common.PaymentTO;
import com.vellalin.listener.PaymentListener;

/**
 * 支付接口
 */
public interface MGPaymentInterface {

	void mgPayment(Context context, PaymentTO payment, PaymentListener listener);
}
