/*
 * Receiver that shows or hides the lock screen page indicator from the isCurrentPageView boolean
 * extra; an intent without extras throws.
 */
package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CurrentPageReceiver extends BroadcastReceiver {
	final LockScreenView view;
	CurrentPageReceiver(LockScreenView view) {
		this.view=view;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
		view.setPageImageVisible(intent.getExtras().getBoolean("isCurrentPageView"));
    }
}
