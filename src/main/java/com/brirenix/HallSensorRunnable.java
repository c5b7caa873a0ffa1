/*
 * Polls the cover sensor state from a sysfs file, restarts the service with the stored intent when
 * that state and the lock screen disagree or the state has changed, then schedules the next poll
 * on the service handler.
 */
package com.brirenix;

import android.content.Intent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

/**
 * Runnable used to check the hall sensor
 */

class HallSensorRunnable implements Runnable {
	final LockScreenService service;
	private final Intent intent;
	
	HallSensorRunnable(LockScreenService lockScreenService, Intent intent) {
		service = lockScreenService;
		this.intent = intent;
	}

	@Override
	public void run() {
		// hall sensor check
		// read the sensor state, CLOSE - 0, otherwise 1
		File x = new File("/sys/devices/virtual/sec/sec_key/hall_detect");
		String hallState = "";
		Scanner reader;
	
		try {
			reader = new Scanner(x);
			hallState = reader.nextLine();
			reader.close();
		} catch (FileNotFoundException e) {
		
			e.printStackTrace();
		}
		
		// A missing file leaves hallState empty, which counts as open and gives flag 1.
		if(hallState.equals("CLOSE"))
			service.phoneLockInCallFlag = 0;
		else 
			service.phoneLockInCallFlag = 1;
		
		// touchCount holds the previous reading, so a change alone also triggers a restart; e.g.
		// previous 1 and now "CLOSE" gives 0 != 1.
		if ((service.phoneLockInCallFlag == 0 && LockScreenService.lockScreenShown == false && LockScreenService.screenWasOn == true) ||
			(service.phoneLockInCallFlag == 1 && LockScreenService.lockScreenShown == true && LockScreenService.screenWasOn == true) ||
				service.phoneLockInCallFlag != service.touchCount){
			
			if(service.phoneLockInCallFlag == 0)
				LockScreenService.screenOnFlag = true;
			else 
				LockScreenService.screenOnFlag = false;
			
			service.startService(intent);		
		}
		// Stored after the comparison, so the next run compares against this reading.
		service.touchCount = service.phoneLockInCallFlag;
		service.handler.postDelayed(service.pollRunnable, service.pollDuration);
	}
}
