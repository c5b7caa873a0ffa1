package com.brirenix;

import android.content.Context;

/**
 * Screen-on time that LockScreenService's poll adds up. The screen receivers keep the times the
 * screen came on (FIRST_ON_TIME, SECOND_ON_TIME) and raise POWER_ON when it goes off.
 */
public class AutoCheck15Notification {
	public static boolean POWER_ON = false;
	public static long FIRST_ON_TIME = 0;
	public static long SECOND_ON_TIME = 0;
	public static long NET_ON_TIME = 0;
	public static int USAGE_TROUBLE_NOTI = 0;

	/**
	 * Called by the poll after 15 minutes of screen-on time while USAGE_TROUBLE_NOTI is below 1;
	 * counting the call here keeps it to once.
	 */
	public static void checkProgram(Context context, int code) {
		USAGE_TROUBLE_NOTI++;
	}
}
