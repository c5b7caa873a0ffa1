/*
 * On each click, hands the stored label to the lock screen view's callNumber; the parameter
 * shadows the field, hence this.view.
 */
package com.brirenix;

import android.view.View;

class OpenAppClickListener implements View.OnClickListener{
	final LockScreenView view;
	private final String label;
	OpenAppClickListener(LockScreenView lockScreenView, String label) {
		view = lockScreenView;
		this.label = label;
	}
	
	@Override
	public void onClick(View view){
		//open new app
		this.view.callNumber(label);
		
	}
}
