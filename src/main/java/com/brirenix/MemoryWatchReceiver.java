/*
 * Receiver that, on each broadcast, closes a shown call screen and then checks this process's
 * memory. If total PSS is above 256000 while no call is active, it restores the saved brightness
 * settings and kills the process; otherwise it finishes the lock screen view.
 */
package com.brirenix;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

class MemoryWatchReceiver extends BroadcastReceiver {
	final LockScreenView view;
	MemoryWatchReceiver(LockScreenView view) {
		this.view=view;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
		final ActivityManager activityManager = (ActivityManager)view.getSystemService(Context.ACTIVITY_SERVICE);
		
		// getProcessMemoryInfo takes an array of pids; only this process is queried, so
		// memoryInfos has one entry.
		int pids[] = new int[1];
		pids[0] = android.os.Process.myPid();
		
		android.os.Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pids);
		if(CallStateService.overlayShown) {
			view.sendBroadcast(new Intent("com.CallScreenView.close"));
		}
		// getTotalPss reports kilobytes. callStatus below 1 means only CALL_STATE_IDLE, because
		// RINGING and OFFHOOK are 1 and 2.
		if(memoryInfos[0].getTotalPss() > 256000 && LockScreenView.callStatus < 1) {
			final ContentResolver cResolver = view.getContentResolver();
			
			// Brightness is restored before killProcess, because nothing after that call runs.
			Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,LockScreenView.savedBrightnessMode);
			Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, LockScreenView.savedBrightness);
			view.sendBroadcast(new Intent("com.CallScreenView.close"));
			android.os.Process.killProcess(android.os.Process.myPid());
		}
        view.finish();
	}
}
