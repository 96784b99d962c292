/*
 * Holds one access token, set once; MgInfo passes an empty one when the token is absent.
 */
package com.vellalin.bean;

/**
 * 360的access token
 */
public class TokenInfo {

	private String accessToken;

	public TokenInfo(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
