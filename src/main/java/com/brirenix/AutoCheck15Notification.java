/*
 * Keeps the screen-on timing as static fields that several classes share, and posts a single usage
 * notification. The screen receivers write the two timestamps and the POWER_ON flag. The service's
 * poll totals the time in NET_ON_TIME and then calls checkProgram, whose notification opens Login
 * when tapped.
 */
package com.brirenix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Screen-on time that LockScreenService's poll adds up. The screen receivers keep the times the
 * screen came on (FIRST_ON_TIME, SECOND_ON_TIME) and raise POWER_ON when it goes off.
 */
public class AutoCheck15Notification {
	public static boolean POWER_ON = false;
	public static long FIRST_ON_TIME = 0;
	public static long SECOND_ON_TIME = 0;
	/**
	 * Screen-on time added up by the poll; it starts at zero and only grows until something resets
	 * it.
	 */
	public static long NET_ON_TIME = 0;
	public static int USAGE_TROUBLE_NOTI = 0;

	/**
	 * Called by the poll after 15 minutes of screen-on time while USAGE_TROUBLE_NOTI is below 1:
	 * posts the notification under the given id, and counting it here keeps it to once.
	 */
	public static void checkProgram(Context context, int code) {
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this Login intent under
		// request code 0, so a tap always uses the one built here.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, Login.class), PendingIntent.FLAG_CANCEL_CURRENT);
		// This older constructor and setLatestEventInfo take the small icon, ticker text, post
		// time, title, body and tap intent directly.
		Notification notification = new Notification(R.drawable.ic_launcher,
				"Window Cover for NOTE4", System.currentTimeMillis());
		notification.setLatestEventInfo(context, "Window Cover for NOTE4",
				context.getText(R.string.usage_trouble_noti_body), pendingIntent);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(code,
				notification);
		// The counter is raised after posting; because the poll calls in only while it is below 1,
		// a second call never comes.
		USAGE_TROUBLE_NOTI++;
	}
}
