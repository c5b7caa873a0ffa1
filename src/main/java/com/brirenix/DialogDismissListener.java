package com.brirenix;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final Login login;
	DialogDismissListener(Login login) {
		this.login=login;
	}
	public void onClick(DialogInterface dialog,int which) {
		login.errorDialog.dismiss();
	}
}
