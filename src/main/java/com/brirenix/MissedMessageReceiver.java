/*
 * Receiver that stores the isMissedMessage extra, defaulting to true when absent, in the static
 * LockScreenView flag and then moves the view to its last page.
 */
package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MissedMessageReceiver extends BroadcastReceiver {
	final LockScreenView view;
	MissedMessageReceiver(LockScreenView view) {
		this.view=view;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
		LockScreenView.isMissedMessage = intent.getBooleanExtra("isMissedMessage", true);
		view.showLastPage();
	}
}
