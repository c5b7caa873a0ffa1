/*
 * Click listener that signs out through the Login activity on every click.
 */
package com.brirenix;

import android.view.View;

class LoginOptionClickListener implements View.OnClickListener {
	final Login login;
	LoginOptionClickListener(Login login) {
		this.login=login;
	}
	public void onClick(View v) {
		login.signOut();
	}
}
