/*
 * Message-only exception whose getMErrorMessage returns the same text as getMessage.
 */
package com.vellalin.error;

/**
 * SDK或服务器返回的错误
 */
public class VellalinError extends Exception {

	public VellalinError(String message) {
		super(message);
	}

	public String getMErrorMessage() {
		return getMessage();
	}
}
