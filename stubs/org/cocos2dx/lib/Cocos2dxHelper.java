package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the engine's sound and sensors that it
 * resumes and pauses are not here.
 */
public class Cocos2dxHelper {

	public static void onResume() {
	}

	public static void onPause() {
	}
}
