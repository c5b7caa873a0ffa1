/*
 * Counterpart of the screen-off receiver for the same LockScreenService. It flips the shared
 * screen flag, stamps one of the two on-time slots and restores the sensor listeners.
 */
package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives SCREEN_ON for LockScreenService: marks the screen on, keeps the time it came on and
 * registers the sensor listeners again.
 */
class ScreenOnReceiver extends BroadcastReceiver {
	final LockScreenService service;

	ScreenOnReceiver(LockScreenService lockScreenService) {
		service = lockScreenService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Example: with FIRST_ON_TIME 0 and SECOND_ON_TIME 5000, FIRST is the smaller value and
		// gets the new time. On a tie, SECOND is written.
		LockScreenService.screenWasOn = true;
		// The poll counts from the later of the two times and clears the other, so the new time
		// goes into the cleared one.
		if (AutoCheck15Notification.FIRST_ON_TIME < AutoCheck15Notification.SECOND_ON_TIME)
			AutoCheck15Notification.FIRST_ON_TIME = System.currentTimeMillis();
		else
			AutoCheck15Notification.SECOND_ON_TIME = System.currentTimeMillis();
		service.registerSensors();
	}
}
