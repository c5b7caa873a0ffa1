/*
 * Positive-button handler for the location dialog; it opens the system location-source settings
 * screen through the fragment with request code 0.
 */
package com.brirenix.clock;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsListener
        implements DialogInterface.OnClickListener {
	
	final ClockFragment fragment;

	LocationSettingsListener(ClockFragment clockFragment) {
		this.fragment = clockFragment;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Intent localIntent = new Intent(
				"android.settings.LOCATION_SOURCE_SETTINGS");
		fragment.startActivityForResult(localIntent, 0);
	}
}
