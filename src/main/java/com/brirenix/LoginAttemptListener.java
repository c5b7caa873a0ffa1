/*
 * Click listener that starts a connection attempt through the Login activity's connectClient.
 */
package com.brirenix;

import android.view.View;

class LoginAttemptListener implements View.OnClickListener {
	final Login login;
	LoginAttemptListener(Login login) {
		this.login=login;
	}
	@Override
	public void onClick(View view) {
		login.connectClient();
		
	}
}
