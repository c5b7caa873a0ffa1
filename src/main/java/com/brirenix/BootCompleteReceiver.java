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
  Notification n;
  private NotificationManager n_mNotiManager = null;

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // Only boot completion is handled; any other action reaching this receiver does nothing.
    if (paramIntent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
    {
      SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("PrefName", 0);
      // Services start only when the stored switch is "ON" in any letter case. A missing key reads
      // as empty and starts nothing.
      if (localSharedPreferences.getString("soti_preference", "").equalsIgnoreCase("ON"))
      {
        ComponentName localComponentName1 = new ComponentName(paramContext.getPackageName(), LockScreenService.class.getName());
        Intent localIntent = new Intent().setComponent(localComponentName1);
        paramContext.startService(localIntent);
        ComponentName localComponentName2 = new ComponentName(paramContext.getPackageName(), CallStateService.class.getName());
        paramContext.startService(new Intent().setComponent(localComponentName2));
        this.n_mNotiManager = ((NotificationManager)paramContext.getSystemService("notification"));
        // 268435456 is PendingIntent.FLAG_UPDATE_CURRENT, so an existing pending intent for Login
        // keeps its identity but takes this intent's extras.
        PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 0, new Intent(paramContext, Login.class), 268435456);
        // The icon setting defaults to on and, unlike the main switch, is compared
        // case-sensitively.
        if (localSharedPreferences.getString("soti_preference_notiicon", "ON").equals("ON"))
        {
          this.n = new Notification(R.drawable.ic_launcher, "Window Cover for NOTE4", System.currentTimeMillis());
          this.n.setLatestEventInfo(paramContext, "Window Cover for NOTE4", paramContext.getText(R.string.noti_body), localPendingIntent);
        }
        else
        {
          this.n = new Notification();
          this.n.setLatestEventInfo(paramContext, null, null, localPendingIntent);
          // With no icon or text, the notification still exists but at PRIORITY_MIN.
          this.n.priority = -2;
        }
        // 0x20 is FLAG_NO_CLEAR, so clearing all notifications leaves this entry in place.
        this.n.flags = (0x20 | this.n.flags);
        // Any later notify with id 123456 replaces this entry.
        this.n_mNotiManager.notify(123456, this.n);
      }
    }
  }
}
