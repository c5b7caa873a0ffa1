/*
 * Clears LockScreenService.closeWithDelay on the Timer thread once the scheduled delay has passed.
 */
package com.brirenix;

import java.util.TimerTask;

class ScreenFlagResetTask extends TimerTask {
	final LockScreenService service;

	ScreenFlagResetTask(LockScreenService lockScreenService) {
		service = lockScreenService;
	}

	@Override
	public void run() {
		LockScreenService.closeWithDelay = false;
		
	}	
}
