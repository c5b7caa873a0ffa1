/*
 * Uncaught-exception handler for LockScreenView. It puts the saved brightness mode and level back
 * into system settings, broadcasts com.CallScreenView.close so the call overlay goes away, and
 * then kills the process.
 */
package com.brirenix;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

public class LockScreenViewCrashHandler implements Thread.UncaughtExceptionHandler {
	final LockScreenView view;
	public LockScreenViewCrashHandler(LockScreenView view) {
		this.view=view;
	}
	public void uncaughtException(Thread thread, Throwable obj) {
		final ContentResolver cResolver = view.getContentResolver();
		
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,LockScreenView.savedBrightnessMode);
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, LockScreenView.savedBrightness);
		
		final Intent CSintent = new Intent("com.CallScreenView.close");
		view.sendBroadcast(CSintent);
		
		
		// Nothing after this call runs, so every restore step has to come before it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
