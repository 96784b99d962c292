package com.elravel.tkgame.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.elravel.tkgame.ui.view.TasksProgressBar;
import com.elravel.tkgame360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	/** A package file that can't be read. */
	@Implements(className = "android.app.ContextImpl")
	public static class UnreadablePackage extends ShadowContextImpl {

		@Implementation
		protected String getPackageResourcePath() {
			return "/nonexistent/base.apk";
		}
	}

	/**
	 * The game is started only after the loading work, so poll for it. getNextStartedActivity then
	 * removes the intent that peek only looked at.
	 */
	private static Intent launch(final LoadingActivity activity) {
		Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static boolean copied(Context context) {
		// Preference file and key must match the ones LoadingActivity writes.
		return context.getSharedPreferences("tkgame", Context.MODE_PRIVATE).getBoolean("gameresource_copy_success", false);
	}

	@Test
	public void firstLaunchCopiesTheResourcesUnderTheProgressBarThenOpensTheGame() throws Exception {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof TasksProgressBar);

		Intent game = launch(activity);
		assertEquals(TkGameActivity.class.getName(), game.getComponent().getClassName());
		Robolectric.buildActivity(TkGameActivity.class, game).setup();
		// Relative path, so the test must run from the module directory; the copy must equal the
		// asset byte for byte.
		byte[] asset = Files.readAllBytes(Paths.get("src/main/assets/GameResource.rpq"));
		assertArrayEquals(asset, Files.readAllBytes(new File(activity.getFilesDir(), "GameResource.rpq").toPath()));
		assertTrue(copied(activity));
		Wait.until(activity::isFinishing);
	}

	@Test
	public void laterLaunchSkipsTheCopy() {
		Context context = RuntimeEnvironment.getApplication();
		// commit, not apply, so the flag is stored before the activity reads it.
		context.getSharedPreferences("tkgame", Context.MODE_PRIVATE).edit().putBoolean("gameresource_copy_success", true).commit();
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

		assertEquals(TkGameActivity.class.getName(), launch(activity).getComponent().getClassName());
		// No file in the files folder shows that the copy did not run.
		assertFalse(new File(activity.getFilesDir(), "GameResource.rpq").exists());
	}

	@Test
	@Config(shadows = UnreadablePackage.class)
	public void failedCopyStillOpensTheGameAndLeavesTheFlagUnset() {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

		assertEquals(TkGameActivity.class.getName(), launch(activity).getComponent().getClassName());
		// The flag stays false, so a later launch copies again.
		assertFalse(copied(activity));
	}

	@Test
	public void backgroundFollowsTheScreensAspectRatio() {
		// Aspect ratios 3:2 (960/640 = 1.5), 16:9 (1280/720 ≈ 1.78) and 4:3 (1024/768 ≈ 1.33),
		// each with its own background.
		int[][] screens = {{960, 640, R.drawable.defaultbgiphone4}, {1280, 720, R.drawable.defaultbgiphone5},
				{1024, 768, R.drawable.defaultbgipad}};
		for (int[] screen : screens) {
			RuntimeEnvironment.setQualifiers("w" + screen[0] + "dp-h" + screen[1] + "dp-land-mdpi");
			// Set in every round so no copy runs while the background is checked.
			RuntimeEnvironment.getApplication().getSharedPreferences("tkgame", Context.MODE_PRIVATE).edit()
					.putBoolean("gameresource_copy_success", true).commit();
			LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			assertEquals(screen[2], shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void progressBarDrawsItsTextsInTheCircleColour() {
		Context context = RuntimeEnvironment.getApplication();
		final List<Integer> colours = new ArrayList<Integer>();
		TasksProgressBar bar = new TasksProgressBar(context);
		// Gives the bar a 600×600 size, so draw has bounds to lay its texts in.
		bar.layout(0, 0, 600, 600);
		// Records only the paint colour of each drawText; other draw calls go to the plain Canvas.
		bar.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				colours.add(paint.getColor());
			}
		});
		int circle = context.getResources().getColor(R.color.circle_color);
		// Exactly two texts, both in circle_color; a third text or another colour fails.
		assertEquals(Arrays.asList(circle, circle), colours);
	}
}
