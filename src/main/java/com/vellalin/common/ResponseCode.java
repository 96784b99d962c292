/*
 * Defines the string response codes the server can return: one success code and a nested group of
 * business error codes.
 */
package com.vellalin.common;

public class ResponseCode {
	
	
	/**正常返回码
	 */
	public static final String normal = "000";
	
	/**
	 * Business errors run from "301" to "307". All codes are Strings, so compare them with equals,
	 * not ==.
	 */
	public static final class BusinessErrorCode{
		
		public static final String errorLoginPsw = "301";
		
		public static final String login_disable = "302";
		
		public static final String errorLoginName = "303";
		
		public static final String LoginName_isnull = "304";
		
		public static final String LoginName_is_exist = "305";
		
		public static final String game_is_disable = "306";
		
		public static final String adcode_not_exist = "307";
	}
}
