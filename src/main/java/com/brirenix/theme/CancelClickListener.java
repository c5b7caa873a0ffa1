package com.brirenix.theme;

import android.content.DialogInterface;

/**
 * Cancel handler for the theme dialog; it does nothing, so the button only closes the dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	   public void onClick(DialogInterface dialog, int id) {
	         
	   }
}
