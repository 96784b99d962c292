/*
 * Exception carrying only a message; it adds no fields or behaviour.
 */
package com.vellalin.error;

/**
 * SDK界面返回的错误
 */
public class DialogError extends Exception {

	public DialogError(String message) {
		super(message);
	}
}
