/*
 * Dialog button handler that opens the system display settings with request code 0, so the
 * preference screen gets a result callback when the user comes back.
 */
package com.brirenix;

import android.content.DialogInterface;
import android.content.Intent;

class DisplaySettingsClickListener implements DialogInterface.OnClickListener{
	final LockScreenPreference preference;
	DisplaySettingsClickListener(LockScreenPreference lockScreenPreference) {
		preference = lockScreenPreference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	// open the display settings
		preference.startActivityForResult((new Intent("android.settings.DISPLAY_SETTINGS")), 0);
	}
}
