/*
 * A TimerTask that keeps one wake lock and releases it when a Timer fires the task, so the lock is
 * held only until the scheduled delay has passed.
 */
package com.brirenix;

import android.os.PowerManager;

import java.util.TimerTask;

class ScreenWakeLockReleaseTask extends TimerTask {

	ScreenWakeLockReleaseTask(PowerManager.WakeLock lock){
		this.lock = lock;
	}
	private final PowerManager.WakeLock lock;
	
	@Override
	public void run() {
		// Releases the wake lock on the timer thread when the task fires.
		lock.release();
	}
}
