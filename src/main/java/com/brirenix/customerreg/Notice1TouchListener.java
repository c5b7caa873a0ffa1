/*
 * Any touch on the first notice text hides the soft keyboard through the owner's input manager and
 * consumes the event.
 */
package com.brirenix.customerreg;

import android.view.MotionEvent;
import android.view.View;

class Notice1TouchListener implements View.OnTouchListener {

	private final CustomerReg owner;
	
	Notice1TouchListener (CustomerReg customerreg) {
		this.owner = customerreg;
	}
  
	public boolean onTouch(View view, MotionEvent motionevent) {
		owner.inputManager.hideSoftInputFromWindow(owner.notice1View.getWindowToken(), 0);
		return true;
	}
}
