package com.brirenix;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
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
    
    ContentResolver resolver;
    @Override
    public void onCreate() {
        super.onCreate();

        // Set up broadcast receiver
        allNotiReceiver = new NotificationSyncReceiver(this);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirenix.NLService.allNoti");
        registerReceiver(allNotiReceiver, filter);
        
        //to remove notification on lock screen
        cancelReceiver = new NotificationCancelReceiver(this);
        
        filter = new IntentFilter();
        filter.addAction("com.brirenix.notiCancel");
        registerReceiver(cancelReceiver, filter);  
        
        
        resolver = this.getContentResolver();

        enabledListeners = Settings.Secure.getString(resolver, "enabled_notification_listeners");
        
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterReceiver(allNotiReceiver);
        unregisterReceiver(cancelReceiver);
        resolver = null;
    }
    
    
    @Override
    public void onNotificationPosted(final StatusBarNotification sbN) {  
    	
    	Intent i = new  Intent("com.brirenix.NOTIFICATION_POSTED");
    	i.setPackage(getPackageName());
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
