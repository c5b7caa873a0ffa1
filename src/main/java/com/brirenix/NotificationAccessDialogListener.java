/*
 * Dialog button handler that sends the user to the notification listener access settings, started
 * from the preference activity's context.
 */
package com.brirenix;

import android.content.DialogInterface;
import android.content.Intent;

class NotificationAccessDialogListener implements DialogInterface.OnClickListener{
	final LockScreenPreference preference;
	NotificationAccessDialogListener(LockScreenPreference lockScreenPreference) {
		preference = lockScreenPreference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");  
	    preference.startActivity(intent);

		
	}
}
