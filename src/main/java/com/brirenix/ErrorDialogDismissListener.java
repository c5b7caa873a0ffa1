/*
 * A dialog button listener that dismisses Login's errorDialog, whichever button was pressed.
 */
package com.brirenix;

import android.content.DialogInterface;

class ErrorDialogDismissListener implements DialogInterface.OnClickListener {
	final Login login;
	ErrorDialogDismissListener(Login login) {
		this.login=login;
	}
	public void onClick(DialogInterface dialog,int which) {
		login.errorDialog.dismiss();
	}
}
