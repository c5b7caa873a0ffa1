/*
 * Any touch on the registration background image hides the soft keyboard through the owner's input
 * manager and consumes the event.
 */
package com.brirenix.customerreg;

import android.view.MotionEvent;
import android.view.View;

class BackgroundTouchListener implements View.OnTouchListener {

	private final CustomerReg owner;

	BackgroundTouchListener (CustomerReg customerreg) {
		this.owner = customerreg;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		owner.inputManager.hideSoftInputFromWindow(owner.backgroundView.getWindowToken(), 0);
		return true;
	}
}
