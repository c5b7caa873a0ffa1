/*
 * Click listener that forwards every click to Login.signIn, whatever view fired it.
 */
package com.brirenix;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final Login login;
	LoginClickListener(Login login) {
		this.login=login;
	}
	@Override
	public void onClick(View view) {
		login.signIn();
	}
}
