/*
 * Switches the lock screen feature off: unchecks serviceCheck, stores "OFF" under
 * "soti_preference", stops LockScreenService and CallStateService, and dismisses the preference
 * screen's dialog.
 */
package com.brirenix;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

class ServiceStopClickListener implements DialogInterface.OnClickListener{
	final LockScreenPreference preference;
	private final SharedPreferences.Editor editor;
	ServiceStopClickListener(LockScreenPreference lockScreenPreference, SharedPreferences.Editor editor) {
		preference = lockScreenPreference;
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			// turn off the service 
			preference.serviceCheck.setChecked(false);

			// set preference as off
			editor.putString("soti_preference", "OFF");
			// commit writes synchronously, so "OFF" is stored before the services are stopped.
			editor.commit();
						
			// stop the service
			preference.stopService(new Intent(preference, LockScreenService.class));					
			preference.stopService(new Intent(preference, CallStateService.class));	 
			preference.dialog.dismiss();										
		}
	}
