/*
 * On boot completion, when the stored "soti_preference" is ON, this receiver starts the lock
 * screen and call state services and posts a notification that opens Login. The same "PrefName"
 * preferences decide whether that notification has an icon and text or is an empty entry at
 * minimum priority.
 */
package com.brirenix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCompleteReceiver extends BroadcastReceiver
{
  Notification notification;
  private NotificationManager notificationManager = null;

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Only ACTION_BOOT_COMPLETED is handled, and any other action does nothing.
    if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
    {
      SharedPreferences localSharedPreferences = context.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
      // equalsIgnoreCase accepts "on", "On" or "ON". If the key was never set, the empty default
      // fails the test and nothing starts.
      if (localSharedPreferences.getString("soti_preference", "").equalsIgnoreCase("ON"))
      {
        context.startService(new Intent().setComponent(new ComponentName(context.getPackageName(), LockScreenService.class.getName())));
        context.startService(new Intent().setComponent(new ComponentName(context.getPackageName(), CallStateService.class.getName())));
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With FLAG_CANCEL_CURRENT, an existing pending intent for Login is cancelled and this one
        // takes its place.
        PendingIntent localPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, Login.class), PendingIntent.FLAG_CANCEL_CURRENT);
        // Unlike the master switch, this preference defaults to ON and is compared
        // case-sensitively, so a missing key gives the full icon-and-text notification.
        if (localSharedPreferences.getString("soti_preference_notiicon", "ON").equals("ON"))
        {
          this.notification = new Notification(R.drawable.ic_launcher, "Window Cover for NOTE4", System.currentTimeMillis());
          this.notification.setLatestEventInfo(context, "Window Cover for NOTE4", context.getText(R.string.noti_body), localPendingIntent);
        }
        else
        {
          this.notification = new Notification();
          this.notification.setLatestEventInfo(context, null, null, localPendingIntent);
          // With no icon or text, the notification still exists but at the lowest priority.
          this.notification.priority = Notification.PRIORITY_MIN;
        }
        // FLAG_NO_CLEAR: clearing all notifications leaves this entry in place.
        this.notification.flags = (Notification.FLAG_NO_CLEAR | this.notification.flags);
        // Because the id is fixed, a repeated boot broadcast replaces the earlier notification
        // instead of adding a second one.
        this.notificationManager.notify(123456, this.notification);
      }
    }
  }
}
