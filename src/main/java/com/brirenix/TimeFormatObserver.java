/*
 * Calls the clock's updateDateFormat whenever the observed content changes.
 */
package com.brirenix;

import android.database.ContentObserver;
import android.os.Handler;

class TimeFormatObserver extends ContentObserver {
			
	public TimeFormatObserver(CustomDigitalClock clock) {
		
		// The Handler binds to the constructing thread's Looper, so onChange runs on that thread.
		super(new Handler());
		this.clock = clock;
			
	}
	final CustomDigitalClock clock;
		
	@Override
	public void onChange(boolean selfChange) {
		clock.updateDateFormat();
	}
}
