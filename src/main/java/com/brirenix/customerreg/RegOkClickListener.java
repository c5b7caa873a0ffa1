/*
 * Each tap on the OK image runs the owner's blocking registration request.
 */
package com.brirenix.customerreg;

import android.view.View;

class RegOkClickListener implements View.OnClickListener {
	
	private final CustomerReg owner;
	
	RegOkClickListener (CustomerReg customerreg) {
		this.owner = customerreg;
	}
	
	@Override
	public void onClick(View v) { 
		owner.register();
	}
}
