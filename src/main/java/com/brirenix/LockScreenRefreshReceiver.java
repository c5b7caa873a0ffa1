/*
 * Receiver that calls refreshPages on its LockScreenView for every broadcast it gets, ignoring the
 * intent's contents.
 */
package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LockScreenRefreshReceiver extends BroadcastReceiver {
	final LockScreenView view;
	LockScreenRefreshReceiver(LockScreenView view) {
		this.view=view;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
		view.refreshPages();
	}
}
