/*
 * Receives the parsed Order; PayInfoTask calls it only with a non-null order.
 */
package com.vellalin.listener;

import com.vellalin.bean.Order;

public interface PayInfoListener {

	void onGotPayInfo(Order order);
}
