/*
 * Dialog button handler that dismisses the dialog held in the preference screen's dialog field,
 * not necessarily the one whose button was pressed.
 */
package com.brirenix;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
	final LockScreenPreference preference;
	DismissDialogListener(LockScreenPreference lockScreenPreference) {
		preference = lockScreenPreference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
							 
			// close the dialog				
			preference.dialog.dismiss();				
		}
	}
