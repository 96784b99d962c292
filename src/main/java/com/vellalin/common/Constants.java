/*
 * Holds SDK-wide constants: a version string, two server base URLs, and the key prefix for
 * SharedPreferences values, which the demo's keys such as "mg_prefix_mid" follow.
 */
package com.vellalin.common;

public class Constants {

	/**SDK版本号
	 */
	public static final String VELLALIN_SDK_VERSION = "3.1";
	
	/**
	 * 测试服务器地址
	 */
	public static final String BASE_URL_TEST = "http://test.sdk-vendor.example:8080";
	
	/**action服务器地址
	 */
	public static final String BASE_URL_ACTION = "http://app.sdk-vendor.example:8080";
	
	/**SharedPreferences存储值使用前缀
	 */
	public static final String MG_PREFIX_STR = "mg_prefix_";
	
}
