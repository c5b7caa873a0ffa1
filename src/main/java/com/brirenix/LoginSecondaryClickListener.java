/*
 * Click listener that calls revokeAccess on the Login activity, whatever view fired it.
 */
package com.brirenix;

import android.view.View;

class LoginSecondaryClickListener implements View.OnClickListener {
	final Login login;
	LoginSecondaryClickListener(Login login) {
		this.login=login;
	}
	public void onClick(View v) {
		login.revokeAccess();
	}
}
