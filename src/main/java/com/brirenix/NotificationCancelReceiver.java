/*
 * Receiver that cancels every active notification whose package name equals the notiId extra. It
 * acts only when the service's enabledListeners string contains this app's listener component.
 */
package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

class NotificationCancelReceiver extends BroadcastReceiver {
	final NLService service;
	Bundle extras = null;
	NotificationCancelReceiver(NLService service) {
		this.service=service;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
		
		StatusBarNotification[] noti = null;
		// A failed getActiveNotifications leaves noti null, so the loop below is skipped.
		if(service.enabledListeners.contains("com.brirenix/com.brirenix.NLService")) {
			try {
				noti = service.getActiveNotifications();
			} catch (Exception e) {}
                String pkgName;
                String key;
                int id;
				String notiId = intent.getStringExtra("notiId");
				extras = intent.getExtras();
				if(noti != null) {
                for(StatusBarNotification nOne : noti) {
                	pkgName = nOne.getPackageName();
                	key = nOne.getTag();
                    id = nOne.getId();
                    
                    // The match is on package name alone, so every notification from that package
                    // is cancelled.
                    if(pkgName.equals(notiId)) {
                    	// the (package, tag, id) form is ignored for apps targeting API 21 and up
                    	service.cancelNotification(nOne.getKey());
                    }
                }
				}
		}
	}
}
