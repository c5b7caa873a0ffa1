/*
 * Keyboard action handler for the code field: action id 2 runs registration and consumes the
 * event, while any other action is left to default handling.
 */
package com.brirenix.customerreg;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

	private final CustomerReg owner;

	EditorActionListener (CustomerReg customerreg) {
		this.owner = customerreg;
	}

	public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
		switch(i) {
		case 2:
			owner.register();
			return true;
		default:
			break;
		}
		return false;
	}
}
