/*
 * Updates a CustomDigitalClock's text once a second and reschedules itself on the clock's handler
 * until the clock is marked detached.
 */
package com.brirenix;

import android.os.SystemClock;
import android.text.format.DateFormat;

class ClockTicker implements Runnable {
			
	ClockTicker(CustomDigitalClock clock) {
		this.clock = clock;
		
	}
	final CustomDigitalClock clock;
	
			
	@Override
	public void run() {
	    if (clock.detached)
	        return;
	    clock.calendar.setTimeInMillis(System.currentTimeMillis());
	    clock.setText(DateFormat.format(clock.dateFormat, clock.calendar));
	    clock.invalidate();

	    long now = SystemClock.uptimeMillis();
	    // Aligns the next tick to a whole second of uptime: now 12345 gives 12345 + 655 = 13000.
	    long next = now + (1000L - now % 1000L);
	    clock.handler.postAtTime(clock.tickRunnable, next);
	}
}
