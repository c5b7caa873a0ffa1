/*
 * A receiver bound to one LockScreenService. On screen-off it updates the shared static flags that
 * the service's poll reads, then asks the service to drop its sensor listeners.
 */
package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives SCREEN_OFF for LockScreenService: marks the screen off, stops the sensor listeners and
 * lets the next poll add the screen-on time that just ended.
 */
class ScreenOffReceiver extends BroadcastReceiver {
	final LockScreenService service;

	ScreenOffReceiver(LockScreenService lockScreenService) {
		service = lockScreenService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LockScreenService.screenWasOn = false;
		// POWER_ON is the signal the poll waits for before it adds the finished on-period to the
		// total.
		AutoCheck15Notification.POWER_ON = true;
		service.unregisterSensors();
	}
}
