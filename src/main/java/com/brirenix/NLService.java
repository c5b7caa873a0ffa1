/*
 * Listens for posted and removed notifications and rebroadcasts each one's extras, plus its
 * package name, inside this app's package. At creation it registers a sync receiver whose
 * callbacks run on a dedicated HandlerThread and a cancel receiver guarded by a permission, and it
 * reads the enabled listeners setting. onDestroy unregisters both receivers and stops the thread.
 */
package com.brirenix;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/*
 * notification listener service 
 */

public class NLService extends NotificationListenerService {
	String enabledListeners;

    
    private NotificationSyncReceiver allNotiReceiver;
    private NotificationCancelReceiver cancelReceiver;
    private HandlerThread syncThread;
    
    ContentResolver resolver;
    @Override
    public void onCreate() {
        super.onCreate();

        // Set up broadcast receiver
        allNotiReceiver = new NotificationSyncReceiver(this);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirenix.NLService.allNoti");
        // the re-send pauses between notifications, so it runs on its own thread, not the main one
        syncThread = new HandlerThread("NLService.allNoti");
        syncThread.start();
        registerReceiver(allNotiReceiver, filter, null, new Handler(syncThread.getLooper()));
        
        //to remove notification on lock screen
        cancelReceiver = new NotificationCancelReceiver(this);
        
        filter = new IntentFilter();
        filter.addAction("com.brirenix.notiCancel");
        // only senders holding this app's signature permission may cancel notifications
        registerReceiver(cancelReceiver, filter, "com.brirenix.permission.NOTI_CANCEL", null);
        
        
        resolver = this.getContentResolver();

        // Read once at creation; later changes to the setting are not seen here.
        enabledListeners = Settings.Secure.getString(resolver, "enabled_notification_listeners");
        
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Both receivers are unregistered before the thread quits, so no broadcast is dispatched
        // to a looper that has stopped.
        unregisterReceiver(allNotiReceiver);
        unregisterReceiver(cancelReceiver);
        syncThread.quit();
        resolver = null;
    }
    
    
    @Override
    public void onNotificationPosted(final StatusBarNotification sbN) {  
    	
    	Intent i = new  Intent("com.brirenix.NOTIFICATION_POSTED");
    	// setPackage limits delivery to receivers in this app's own package.
    	i.setPackage(getPackageName());
    	// The notification's extras are copied in first, so a "pkgName" key among them is
    	// overwritten by the posting package.
    	i.putExtras(sbN.getNotification().extras);
    	i.putExtra("pkgName", sbN.getPackageName());
    	sendBroadcast(i);   
    	
    }
    
    @Override
    public void onNotificationRemoved(final StatusBarNotification sbN) {        
      
        Intent i = new  Intent("com.brirenix.NOTIFICATION_REMOVED");
        i.setPackage(getPackageName());
        i.putExtras(sbN.getNotification().extras);
        i.putExtra("pkgName", sbN.getPackageName());
        sendBroadcast(i);
    }
   

    
}
