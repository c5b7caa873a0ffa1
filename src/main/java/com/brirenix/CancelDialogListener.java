/*
 * Dialog button handler that cancels the dialog it is attached to, which also fires any cancel
 * listener set on that dialog.
 */
package com.brirenix;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{
	final LockScreenPreference preference;
	CancelDialogListener(LockScreenPreference lockScreenPreference) {
		preference = lockScreenPreference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
    //cancel the dialog						 
	   dialog.cancel();
	}
}
