/*
 * Any touch on the registration area layout hides the soft keyboard through the owner's input
 * manager and consumes the event.
 */
package com.brirenix.customerreg;

import android.view.MotionEvent;
import android.view.View;

class AreaTouchListener implements View.OnTouchListener {

	private final CustomerReg owner;
	
	AreaTouchListener (CustomerReg customerreg) {
		this.owner = customerreg;
	}
  
	public boolean onTouch(View view, MotionEvent motionevent) {
		owner.inputManager.hideSoftInputFromWindow(owner.areaLayout.getWindowToken(), 0);
		return true;
	}
}
