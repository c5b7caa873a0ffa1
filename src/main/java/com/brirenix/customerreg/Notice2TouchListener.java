/*
 * Any touch on the second notice text hides the soft keyboard through the owner's input manager
 * and consumes the event.
 */
package com.brirenix.customerreg;

import android.view.MotionEvent;
import android.view.View;

class Notice2TouchListener implements View.OnTouchListener {

	private final CustomerReg owner;
	
	Notice2TouchListener (CustomerReg customerreg) {
		this.owner = customerreg;
	}
  
	public boolean onTouch(View view, MotionEvent motionevent) {
		owner.inputManager.hideSoftInputFromWindow(owner.notice2View.getWindowToken(), 0);
		return true;
	}
}
