/*
 * On an uncaught exception, writes the brightness mode and level saved in LockScreenView back to
 * system settings, broadcasts a request to close the lock screen view, then kills its own process.
 */
package com.brirenix;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

/**
 * Class used to restore the brightness settings and close the lock screen
 * after a crash in the LockScreenService
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	final LockScreenService service;
	
	public CrashHandler(LockScreenService lockScreenService) {
		service = lockScreenService;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex){
		
		// return the brightness values in system settings
		ContentResolver cResolver = service.getContentResolver();
		// The settings writes and the close broadcast have to come first, since nothing after
		// killProcess runs.
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, LockScreenView.savedBrightnessMode);		
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, LockScreenView.savedBrightness);	
		
		//close the lockscreen view
		Intent broadcastIntent = new Intent("com.CallScreenView.close");		
		service.sendBroadcast(broadcastIntent); 
		
		//kill the process
		Process.killProcess(Process.myPid());
		
	}
}
