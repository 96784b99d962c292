/*
 * Exercises TkGameActivity and the static Game calls the native game makes on it, under
 * Robolectric, with ShadowGame recording native callbacks. Time-dependent behaviour, such as the
 * back-press window and notification alarms, is driven by advancing the main looper's clock
 * instead of sleeping. launch clears the recorded calls so each test sees only its own.
 */
package com.elravel.tkgame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.elravel.tkgame.ui.TkGameActivity;
import com.elravel.tkgame360.R;
import com.vellalin.mg.Vellalin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import testsupport.Wait;

/** The game screen, and the calls that the native game makes on it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGame.class)
public class GameTest {

	@Test
	public void gameScreenInitialisesTheGameAndGoesThroughPauseAndResume() {
		ActivityController<TkGameActivity> controller = Robolectric.buildActivity(TkGameActivity.class).setup();

		// Launching must put the activity and an SDK object into Game's statics and create the
		// Cache and Documents folders under the app's data directory.
		assertSame(controller.get(), Game.sActivity);
		assertTrue(Game.sMGBaseAbstract instanceof Vellalin);
		assertTrue(new File("/data/data/com.elravel.tkgame360/Cache").isDirectory());
		assertTrue(new File("/data/data/com.elravel.tkgame360/Documents").isDirectory());
		// Runs the lifecycle through a second pause and resume and then teardown; the test fails
		// only if a callback throws.
		controller.pause().resume().pause().stop().destroy();
	}

	private TkGameActivity launch() {
		TkGameActivity activity = Robolectric.buildActivity(TkGameActivity.class).setup().get();
		ShadowGame.calls.clear();
		return activity;
	}

	@Test
	public void backOnceTipsThenBackAgainWithinTwoSecondsCloses() {
		TkGameActivity activity = launch();
		// Idles five seconds first so the first back press is well past any earlier one; the
		// second press, 1.5 s later, then falls inside the two-second window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Game.willExitapp();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Game.willExitapp();
		// No idle is needed, because finishing happens within the willExitapp call itself.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dialogShowsEveryButtonAndEachCallsBackWithItsOwnId() {
		launch();
		// Buttons map in order to positive, negative and, for a third one as in the next test,
		// neutral, and each reports the id at the same index.
		Game.showDialog("Quit?", "Leave the battle", new String[] {"Stay", "Leave"}, new int[] {5, 9});
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
		assertEquals("Leave the battle", shadowOf(dialog).getMessage().toString());
		assertEquals("Stay", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Leave", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Clicking Leave, at index 1, must report id 9, not the index.
		ShadowGame.await("callDialogCallBack 9");
		Game.showDialog("Title", "Message", new String[] {"OK"}, new int[] {42});
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowGame.await("callDialogCallBack 42");
	}

	@Test
	public void blockingDialogReturnsThePressedButtonsIdToTheWaitingThread() throws Exception {
		launch();
		final int[] result = new int[1];
		// Runs on its own thread because the call blocks until a button is pressed; the test waits
		// until that thread is WAITING and the dialog exists before clicking.
		Thread gl = new Thread(() -> result[0] = Game.showDialogWithBlock("Title", "Message", new String[] {"Yes", "No", "Later"}, new int[] {7, 8, 3}));
		gl.start();
		Wait.until(() -> gl.getState() == Thread.State.WAITING && ShadowAlertDialog.getLatestAlertDialog() != null);
		// The third button sits at BUTTON_NEUTRAL, and its id 3 must come back as the call's
		// return value.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		gl.join(5000);

		assertFalse(gl.isAlive());
		assertEquals(3, result[0]);
	}

	@Test
	public void notificationsArePostedAtKeyPlus800AfterTheirIntervalAndCancelled() {
		TkGameActivity activity = launch();
		// Auto-scheduling lets advancing the looper clock fire pending alarms.
		ShadowAlarmManager.setAutoSchedule(true);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		Game.addTkNotifyJNI(1, "Energy", "Your energy is full", 60);
		Game.addTkNotifyJNI(2, "Gift", "A gift waits", 120);
		Game.addTkNotifyJNI(3, "Arena", "The arena opens", 60);
		// Key 3 is cancelled before it fires, so by 61 s only key 1 has posted, under notification
		// id 1 + 800 = 801.
		Game.cancelTKNotifyJNI(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(0, notifications.size());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Notification first = notifications.getNotification(801);
		assertEquals("Energy", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Your energy is full", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(1, notifications.size());
		Game.cancelTKNotifyJNI(1);
		assertNull(notifications.getNotification(801));
		// After 801 is cancelled, the 120-second key 2 fires at about 121 s, leaving exactly one
		// notification.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(1, notifications.size());

		Game.addTkNotifyJNI(4, "Farm", "The crops are ripe", 30);
		Game.clearAllTKNotifyJNI();
		assertEquals(0, notifications.size());
		// Key 4 was due at 30 s but was cleared first, so nothing shows at 31 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(0, notifications.size());
	}

	@Test
	public void toastUrlAndNames() {
		TkGameActivity activity = launch();
		Game.showToast("hello", Toast.LENGTH_SHORT);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		Game.openURL("http://www.example.com/news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com/news", view.getDataString());

		// The asserts cross over: getTkGameBundleName returns the package name, and
		// getTkGamePackageName returns the bundle_name string.
		assertEquals("com.elravel.tkgame360", Game.getTkGameBundleName());
		assertEquals(activity.getString(R.string.bundle_name), Game.getTkGamePackageName());
	}
}
