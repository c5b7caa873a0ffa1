/*
 * Editor action listener that calls Login.connectClient and consumes the event when the action id
 * is R.id.login or IME_NULL. Any other action returns false, so default handling goes on.
 */
package com.brirenix;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final Login login;
	LoginEditorActionListener(Login login) {
		this.login=login;
	}
	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
        	login.connectClient();
            return true;
        }
        return false;
	}
}
