/*
 * On each click, passes the label given at construction to the lock screen view's callNumber;
 * this.view is needed because the parameter shadows the field.
 */
package com.brirenix;

import android.view.View;

class LaunchAppClickListener implements View.OnClickListener{
	final LockScreenView view;
	private final String label;
	LaunchAppClickListener(LockScreenView lockScreenView, String label) {
		view = lockScreenView;
		this.label = label;
	}
	
	@Override
	public void onClick(View view){
		//launch a new app
		this.view.callNumber(label);
		
	}
}
