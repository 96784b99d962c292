/*
 * On first run, copies the packed game resource from the installed APK into app-private storage
 * while a progress ring tracks the copy, then starts TkGameActivity. A SharedPreferences flag
 * records a finished copy, and once it is set, launches go straight to the game. Either way the
 * background becomes the bundled image whose aspect ratio best fits the display. This activity
 * finishes three seconds after starting the game, or when it is resumed a second time.
 */
package com.elravel.tkgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import com.elravel.tkgame.game.ResourceManager;
import com.elravel.tkgame.ui.view.TasksProgressBar;
import com.elravel.tkgame360.R;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LoadingActivity extends Activity {
	private static final String GAMERESOURCE_COPY_SUCCESS = "gameresource_copy_success";
	private static final boolean DEBUG = false;
	private TasksProgressBar mTaskProgressBar;
	private boolean isStarted;
	private SharedPreferences mSharedPreferences;
	private int defaultBg = R.drawable.defaultbgiphone4;
	private Handler mHandler = new Handler();
	private int logoPhoto[] = {
			R.drawable.defaultbgiphone4,
			R.drawable.defaultbgiphone5,
			R.drawable.defaultbgipad,
			R.drawable.defaultbgipad
			};
	//PhoneOriginalDisplayWidth PhoneDisplayHeight
	private final float viewAspectRatio[] = {
			960f/640,
			1136f/640,
			1024f/768,
			2048f/1536
	};
	private final int viewSizes[][] = {
			{960,640},
			{1136,640},
			{1024,768},
			{2048,1536}
	};

	static {
		System.loadLibrary("fmodex");
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adjustDefaultBg();
		mSharedPreferences = getSharedPreferences("tkgame", MODE_PRIVATE);
		// DEBUG is the default, so with no stored flag the copy task runs.
		boolean copySuccess = mSharedPreferences.getBoolean(GAMERESOURCE_COPY_SUCCESS, DEBUG);
		if(!copySuccess) {
			ResourceInitTask task = new ResourceInitTask();
			task.execute();
		}else {
			getWindow().setBackgroundDrawableResource(this.defaultBg);
			startActivity(new Intent(LoadingActivity.this,TkGameActivity.class));
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 3000);
		}
	}
	
	/**
	 * Picks the default background whose aspect ratio is closest to the screen's.
	 */
	private void adjustDefaultBg(){
		DisplayMetrics  frameSize = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(frameSize);
		float fAspectRatio = (float)frameSize.widthPixels/frameSize.heightPixels;
		float minDiff = 100;
		float diff;
		int type = -1;
		// For a 1920x1080 display the ratio is about 1.778, and the closest entry is 1136/640 =
		// 1.775, so defaultbgiphone5 is chosen. On an exact tie the entry whose reference width is
		// nearer the screen width wins. For example, a 2048-wide 4:3 screen picks index 3 over
		// index 2.
		for(int i=0;i<viewAspectRatio.length;i++){
			diff = Math.abs(fAspectRatio-viewAspectRatio[i]);
			if(diff<minDiff){
				minDiff = diff;
				type = i;
			}else if(minDiff ==diff){
				float odis = Math.abs(viewSizes[type][0]- frameSize.widthPixels);
				float ndis = Math.abs(viewSizes[i][0]-frameSize.widthPixels);
				if(odis>ndis){
					minDiff = diff;
					type = i;
				}
			}
		}
		this.defaultBg = logoPhoto[type];
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume only sets the flag, and any later call, such as returning from the
		// game, finishes this activity.
		if(isStarted) {
			finish();
		}else {
			isStarted = true;
		}
	}

	private class ResourceInitTask extends AsyncTask<Void, Integer, Integer>{
		/**
		 * The copy thread writes this flag and the progress thread reads it, and volatile lets the
		 * poller see the stop request.
		 */
		volatile boolean isInterrupt = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mTaskProgressBar = new TasksProgressBar(LoadingActivity.this);
			setContentView(mTaskProgressBar);
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				ZipFile zipFile = new ZipFile(getPackageResourcePath());
				final ZipEntry zipEntry = zipFile.getEntry("assets/GameResource.rpq");
				final long srcFileSize = zipEntry.getSize();
				final File distFile = new File(getFilesDir().getAbsolutePath() + "/GameResource.rpq");
				// Polls the growing file every 100 ms and turns its length into a percentage, e.g.
				// 5 MB written of a 20 MB entry gives 25. It stops at 100 or once isInterrupt is
				// set.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						int progress = 0;
						while(progress < 100 && !isInterrupt) {
							try {
								Thread.sleep(100);
							} catch (Exception e) {
								e.printStackTrace();
							}
							progress = (int)(distFile.length() * 100 / srcFileSize);
							mTaskProgressBar.setProgress(progress);
						}
					}
				}).start();
				ResourceManager.UpZipFile(zipFile, zipEntry, distFile, 1024*10);
				isInterrupt = true;
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				// The flag is stored only after the copy completes, so a failed copy is retried on
				// the next launch.
				editor.putBoolean(GAMERESOURCE_COPY_SUCCESS, true);
				editor.commit();
				mTaskProgressBar.setProgress(100);
			} catch (IOException e) {
				e.printStackTrace();
				// On failure the flag stays unset and the method still returns normally, so
				// onPostExecute starts the game either way.
				mTaskProgressBar.setProgress(0);
				isInterrupt = true;
			}
			return 0;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			getWindow().setBackgroundDrawableResource(LoadingActivity.this.defaultBg);
			mTaskProgressBar.setVisibility(View.GONE);
			startActivity(new Intent(LoadingActivity.this,TkGameActivity.class));
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 3000);
		}
	}
}
