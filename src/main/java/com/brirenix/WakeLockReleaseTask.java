/*
 * Releases the given wake lock on the Timer thread when its scheduled time arrives, ending the
 * wake period that was started elsewhere.
 */
package com.brirenix;

import android.os.PowerManager;

import java.util.TimerTask;

class WakeLockReleaseTask extends TimerTask {
	final LockScreenService service;
	private final PowerManager.WakeLock wakeLock;

	WakeLockReleaseTask(LockScreenService lockScreenService, PowerManager.WakeLock wakeLock) {
		service = lockScreenService;
		this.wakeLock = wakeLock;
	}

	@Override
	public void run() {
		wakeLock.release();
		
	}	
}
