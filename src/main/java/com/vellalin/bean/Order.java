/*
 * Turns an order reply into a value with getters only; parseJson is the only place fields are set.
 */
package com.vellalin.bean;

import android.util.Log;

import com.vellalin.common.ResponseCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用服务器生成的订单
 */
public class Order {

	private int amount;
	private String rate;
	private String productName;
	private String productId;
	private String notifyUri;
	private String eif;
	private String order_id;

	/**
	 * Returns null, after logging why, when the response is missing, malformed or not "000".
	 */
	public static Order parseJson(String json) {
		try {
			// A null reply is parsed as an empty object, so it fails the response-code check below
			// instead of throwing.
			JSONObject obj = new JSONObject(json == null ? "{}" : json);
			if (!ResponseCode.normal.equals(obj.optString("response_code"))) {
				Log.e("Order", "no order: " + json);
				return null;
			}
			Order order = new Order();
			// getInt and getString throw when a key is missing or of the wrong type, so one bad
			// required field gives null; only eif may be absent, and it becomes an empty string.
			order.amount = obj.getInt("amount");
			order.rate = obj.getString("rate");
			order.productName = obj.getString("product_name");
			order.productId = obj.getString("product_id");
			order.notifyUri = obj.getString("notify_uri");
			order.eif = obj.optString("eif");
			order.order_id = obj.getString("order_id");
			return order;
		} catch (JSONException e) {
			Log.e("Order", "bad order: " + json, e);
			return null;
		}
	}

	public int getAmount() {
		return amount;
	}

	public String getRate() {
		return rate;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductId() {
		return productId;
	}

	public String getNotifyUri() {
		return notifyUri;
	}

	public String getEif() {
		return eif;
	}

	public String getOrder_id() {
		return order_id;
	}
}
