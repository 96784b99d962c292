package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (Java side): shows the GL view stand-in
 * and runs the tasks handed to runOnGLThread, in order, on a GL thread of its own.
 */
public class Cocos2dxActivity extends Activity {

	protected Cocos2dxGLSurfaceView mGLSurfaceView;
	private final ExecutorService mGLThread = Executors.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		setContentView(mGLSurfaceView);
	}

	public void runOnGLThread(Runnable runnable) {
		mGLThread.execute(runnable);
	}
}
