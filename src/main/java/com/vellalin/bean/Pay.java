/*
 * Collects order-request fields into one map that SdkHttpTask sends as the JSON body; a setter
 * called twice keeps the last value, and getBody returns that same map rather than a copy.
 */
package com.vellalin.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 下单参数, 作为请求体发送给应用服务器
 */
public class Pay {

	private final Map<String, Object> body = new HashMap<String, Object>();

	public void setUid(String uid) {
		body.put("uid", uid);
	}

	public void setUsn(String usn) {
		body.put("usn", usn);
	}

	public void setSid(String sid) {
		body.put("sid", sid);
	}

	public void setGid(String gid) {
		body.put("gid", gid);
	}

	public void setTimestamp(String timestamp) {
		body.put("timestamp", timestamp);
	}

	public void setEif(String eif) {
		body.put("eif", eif);
	}

	public void setAmount(String amount) {
		body.put("amount", amount);
	}

	public Map<String, Object> getBody() {
		return body;
	}
}
