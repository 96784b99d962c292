package com.qihoopay.insdk.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the 360 game SDK's screen (login, switch, quit, pay): it shows nothing and closes
 * at once; Matrix gives the answer.
 */
public class ContainerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
