/*
 * Negative-button handler for the location dialog built in ClockFragment.showLocationDialog; it
 * only cancels the dialog.
 */
package com.brirenix.clock;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final ClockFragment fragment;

	CancelDialogListener(ClockFragment clockFragment) {
		this.fragment = clockFragment;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
	}
}
