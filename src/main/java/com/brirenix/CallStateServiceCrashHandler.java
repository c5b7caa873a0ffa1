/*
 * Serves as an uncaught-exception handler bound to one CallStateService. It writes the saved
 * brightness values back to system settings, asks the service to remove its overlay window, and
 * then ends the process, so the device is not left with changed brightness or a stray overlay.
 */
package com.brirenix;

import android.content.ContentResolver;
import android.provider.Settings;

	/**
	 * On any uncaught exception, restores the brightness mode and level saved by LockScreenView,
	 * hides the overlay and kills the process.
	 */
	public class CallStateServiceCrashHandler implements Thread.UncaughtExceptionHandler {
		
		public CallStateServiceCrashHandler(CallStateService callStateService){
			this.callStateService = callStateService;
		}
		final CallStateService callStateService;
		
        // This is the method you have to implement
        public void uncaughtException(Thread thread, Throwable e) {
        	ContentResolver cResolver = callStateService.getContentResolver();
			// This must run before killProcess, since nothing after that call runs.
			Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, LockScreenView.savedBrightnessMode);
			Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, LockScreenView.savedBrightness);
        	// Removing the overlay must also come before killProcess.
        	callStateService.hideOverlay();
        	android.os.Process.killProcess(android.os.Process.myPid());
        }
}
