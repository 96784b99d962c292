package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the Cocos2d-x engine's GL view: a plain surface with the renderer's pause and
 * resume calls, which draws nothing.
 */
public class Cocos2dxGLSurfaceView extends SurfaceView {

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
