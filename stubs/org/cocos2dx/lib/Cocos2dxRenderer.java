package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x engine's Cocos2dxRenderer: nativeOnClose tells the native game that
 * it closes; with no native game here it does nothing.
 */
public class Cocos2dxRenderer {

	public static void nativeOnClose() {
	}
}
