/*
 * Receiver that passes the whatShow string and the whatShow_data array to
 * LockScreenView.updateCallView; an intent without extras throws.
 */
package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WhatShowReceiver extends BroadcastReceiver {
	final LockScreenView view;
	WhatShowReceiver(LockScreenView view) {
		this.view=view;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
		view.updateCallView(intent.getExtras().getString("whatShow"),intent.getExtras().getStringArray("whatShow_data"));
	}
}
