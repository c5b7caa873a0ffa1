package com.brirenix;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

import java.util.List;
import java.util.Timer;

/**
 * Handles each queued intent by reading LockScreenService's static flags. It then either opens
 * LockScreenView and wakes the screen, or broadcasts close actions.
 */
public class HallCheckerService extends SequentialIntentService {

	/**
	 * Static so the static acquireWakeLock can reach them. They are set in onCreate.
	 */
	private static KeyguardManager.KeyguardLock keyguardLock = null;
	private static KeyguardManager keyguardManager = null;
	static Context appContext = null;
	SharedPreferences prefs;
	int counter = 0;
	ActivityManager activityManager = null;
	boolean coverListed = false;
	
	public HallCheckerService() {
		super("HallCheckerService");	
	}
	
	public HallCheckerService(String name) {
		super(name);
	}

	/**
	 * Needs appContext from onCreate. Only when auto screen-on is enabled and the screen was off,
	 * it wakes the screen with a bright wake lock. That lock goes to ScreenWakeLockReleaseTask on a
	 * Timer after 1500 ms.
	 */
	private static void acquireWakeLock() {
		if(LockScreenService.autoScreenOnEnabled == true && 
				LockScreenService.screenWasOn == false) {
			PowerManager pme = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wake = pme.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK 
					| PowerManager.ACQUIRE_CAUSES_WAKEUP,"TAG");
			wake.acquire();
			Timer timer = new Timer();
			timer.schedule(new ScreenWakeLockReleaseTask(wake),1500);		
		}
	}
	
    @Override
    protected void onHandleIntent(Intent intent) {
    	if(LockScreenService.screenOnFlag == true) {
			if(keyguardManager != null) {
				if(keyguardLock != null) {
            		// disableKeyguard is skipped while inKeyguardRestrictedInputMode() reports
            		// true.
            		if(keyguardManager.inKeyguardRestrictedInputMode() == false) {
            			keyguardLock.disableKeyguard();
            		}
            	}
            }
    		if(LockScreenService.pendingClose == false && LockScreenService.screenOnFlag == true) {
    			if(LockScreenService.autoScreenOnEnabled == true &&
    					LockScreenService.screenWasOn == false) {
	            	Intent intent1 = new Intent(appContext, LockScreenView.class);
	            	// NEW_TASK is needed because the application context is not an Activity.
	            	// CLEAR_TOP reuses an existing LockScreenView instead of stacking another.
	            	intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	    intent1.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        	    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        	    appContext.startActivity(intent1);
		        	// The activity is started first, then the screen is woken to show it.
		        	acquireWakeLock();
		        	cancelPendingMessages();
    			}
    		}            

        	if(appContext != null && LockScreenService.lockScreenShown == false && LockScreenService.screenWasOn == true) {
        		String coverPackages = prefs.getString("wincover","");
        		
        		// Skip showing the lock screen while a listed app is in the foreground
        		List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
        		// coverListed is a field. If no process is in the foreground, it keeps its value
        		// from the previous intent. Each listed name is in brackets, so only a listed process
        		// name matches.
        		for(int i = 0; i < pids.size(); i++)
        		{
        			ActivityManager.RunningAppProcessInfo info = pids.get(i);
        			if(info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        				continue;
        			if(coverPackages.contains("[" + info.processName + "]")) {
        				coverListed = true;
        				break;
        			}
        			coverListed = false;
        		}
        		if(coverListed == false) {
	            	Intent intent1 = new Intent(appContext, LockScreenView.class);
	            	intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	    intent1.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        	    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        	    appContext.startActivity(intent1);
		        	cancelPendingMessages();
        		}
	    	}  

    	} else {
    		// The top task's package is compared below with this app's package. The lock screen is
    		// closed by broadcast only while this app is in front; with no task listed, it is not.
    		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
    		String runningActivity = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
    		if(LockScreenService.pendingClose == true && LockScreenService.screenOnFlag == false ) {
    			if(LockScreenService.autoScreenOnEnabled == true &&
    					LockScreenService.screenWasOn == false) { 		
    				Intent intent1 = new Intent("com.LockScreenView.close");
    				sendBroadcast (intent1);
    				acquireWakeLock();
    				cancelPendingMessages();
    			}
	    	} 		
    		if(LockScreenService.lockScreenShown == true && LockScreenService.screenWasOn == true &&
    				runningActivity.equalsIgnoreCase("com.brirenix")) {
				Intent intent2 = new Intent("com.LockScreenView.close");
    			appContext.sendBroadcast(intent2);	
    			cancelPendingMessages();
    		} 
    		if(CallStateService.overlayShown == true) {
				Intent intent2 = new Intent("com.CallScreenView.close");
    			appContext.sendBroadcast(intent2);	
    			cancelPendingMessages();
    		}    		
    	}	
    }
	
    @Override
	public void onCreate() {
		super.onCreate();
		// The application context outlives this service and is shared with the static wake-lock
		// helper.
		appContext = this.getApplicationContext();

		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if(keyguardManager != null) {
			keyguardLock = keyguardManager.newKeyguardLock("test");
            if(keyguardManager.inKeyguardRestrictedInputMode() == false) {
            	keyguardLock.disableKeyguard();
            }
		}
        // Same preferences file where LockScreenPreference keeps the "wincover" package list.
        prefs = super.getSharedPreferences("PrefName", MODE_PRIVATE);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	}
	
    @Override
	public void onDestroy() {
		super.onDestroy();
	}
}
