/*
 * Receiver that rebroadcasts each active notification as com.brirenix.NOTIFICATION_LISTENER,
 * carrying its extras and its package name under pkgName.
 */
package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

class NotificationSyncReceiver extends BroadcastReceiver {
	final NLService service;
	NotificationSyncReceiver(NLService service) {
		this.service=service;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
		if (!service.enabledListeners.contains("com.brirenix/com.brirenix.NLService")) return;
		
		StatusBarNotification ss[]=null;
		try{ss=service.getActiveNotifications();}catch (Exception e){}
		if (ss==null) return;
		
		for(StatusBarNotification s:ss) {
			try {
				Intent i = new Intent("com.brirenix.NOTIFICATION_LISTENER");
				// setPackage limits delivery to receivers in this app.
				i.setPackage(service.getPackageName());
				Bundle extras = s.getNotification().extras;
				String notificationPkg = s.getPackageName();
				
				if(extras!=null) i.putExtras(extras);
				if(s.getPackageName()!=null) i.putExtra("pkgName",notificationPkg);
				service.sendBroadcast(i);
				// The 100 ms pause runs on the receiving thread, so onReceive takes that long per
				// notification. A failure on one notification is logged and the loop goes on.
				Thread.sleep(100);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
