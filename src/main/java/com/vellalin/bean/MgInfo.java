/*
 * Holds one app-server reply and is set only by parseJson: each field comes from the JSON key of
 * its own name, except qihooUserId from qihoo_user_id and tokenInfo from the access_token inside
 * token_info. There are no setters.
 */
package com.vellalin.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录后应用服务器返回的用户信息
 */
public class MgInfo {

	private String response_code;
	private String response_msg;
	private String mid;
	private String game_code;
	private String game_user_name;
	private String game_user_nickname;
	private String qihooUserId;
	private TokenInfo tokenInfo;

	/**
	 * Never returns null: a missing or malformed response gives an MgInfo whose response_code is
	 * empty and whose response_msg tells why.
	 */
	public static MgInfo parseJson(String json) {
		MgInfo info = new MgInfo();
		// Kept empty on both failure paths, so a caller comparing it with a response code simply
		// gets false.
		info.response_code = "";
		if (json == null) {
			info.response_msg = "no response from the server";
			return info;
		}
		try {
			JSONObject obj = new JSONObject(json);
			// optString gives an empty string for an absent key, so only text that is not a JSON
			// object reaches the catch.
			info.response_code = obj.optString("response_code");
			info.response_msg = obj.optString("response_msg");
			info.mid = obj.optString("mid");
			info.game_code = obj.optString("game_code");
			info.game_user_name = obj.optString("game_user_name");
			info.game_user_nickname = obj.optString("game_user_nickname");
			info.qihooUserId = obj.optString("qihoo_user_id");
			JSONObject token = obj.optJSONObject("token_info");
			// A missing token_info still yields a TokenInfo, holding an empty token.
			info.tokenInfo = new TokenInfo(token == null ? "" : token.optString("access_token"));
		} catch (JSONException e) {
			info.response_msg = e.getMessage();
		}
		return info;
	}

	public String getResponse_code() {
		return response_code;
	}

	public String getResponse_msg() {
		return response_msg;
	}

	public String getMid() {
		return mid;
	}

	public String getGame_code() {
		return game_code;
	}

	public String getGame_user_name() {
		return game_user_name;
	}

	public String getGame_user_nickname() {
		return game_user_nickname;
	}

	public String getQihooUserId() {
		return qihooUserId;
	}

	public TokenInfo getTokenInfo() {
		return tokenInfo;
	}
}
