/*
 * Timer task that opens LockScreenView from the service's application context.
 */
package com.brirenix;

import android.content.Intent;

import java.util.TimerTask;

class LockScreenTask extends TimerTask {

	LockScreenTask(CallStateService callStateService){
		this.callStateService = callStateService;
	}
	final CallStateService callStateService;
	
	@Override
	public void run() {	
		Intent lockScreenView = new Intent(callStateService.getApplicationContext(), LockScreenView.class);
		// A non-activity context needs NEW_TASK to start an activity; CLEAR_TOP drops any
		// activities above an existing LockScreenView in that task.
		lockScreenView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		lockScreenView.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		callStateService.getApplicationContext().startActivity(lockScreenView);
	}
}
