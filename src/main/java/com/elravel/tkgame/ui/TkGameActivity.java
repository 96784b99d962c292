/*
 * Hosts the Cocos2d-x game. On creation it keeps the screen on, stores a static reference to
 * itself and passes it to Game.init, printing a NameNotFoundException rather than failing. Resume
 * and pause are forwarded to Cocos2dxHelper and the GL surface view after the superclass call.
 */
package com.elravel.tkgame.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.elravel.tkgame.game.Game;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class TkGameActivity extends Cocos2dxActivity {
	
	private static Cocos2dxActivity sActivity = null; 
	public static final String VELLALIN_APP_ID = "YOUR_VELLALIN_APP_ID";
	public final static String VELLALIN_APP_KEY = "YOUR_VELLALIN_APP_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		sActivity = this;
		try {
			Game.init(sActivity);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Cocos2dxHelper.onResume();
		mGLSurfaceView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		Cocos2dxHelper.onPause();
		mGLSurfaceView.onPause();
	}
	
}
