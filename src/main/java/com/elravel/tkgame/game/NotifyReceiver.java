package com.elravel.tkgame.game;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts a local notification when the alarm that Game.addTkNotifyJNI set goes off, unless
 * Game.clearAllTKNotifyJNI ran after the alarm was set.
 */
public class NotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// An alarm set before the last clearAllTKNotifyJNI carries an older generation, so it is
		// dropped here without posting.
		if (intent.getIntExtra(Game.NOTIFY_GENERATION, 0) == Game.notifyGeneration(context)) {
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The id extra is the notification id, so a later post under the same id replaces this
			// one.
			mNotificationManager.notify(intent.getIntExtra("id", 0), intent.getParcelableExtra("notification"));
		}
	}
}
