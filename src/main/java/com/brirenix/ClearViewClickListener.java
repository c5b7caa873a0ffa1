/*
 * Returns the lock screen to its pager: shows the pager, removes every message view, and zeroes
 * the shared message count so it matches the now-empty container.
 */
package com.brirenix;

import android.view.View;

class ClearViewClickListener implements View.OnClickListener{
	final LockScreenView view;
	ClearViewClickListener(LockScreenView lockScreenView) {
		view = lockScreenView;
	}
	
@Override
public void onClick(View v) {
		
		//clear the content for all app panel view and reset back to lock view
		view.pager.setVisibility(View.VISIBLE);		
		view.messageContainer.removeAllViews();
		LockScreenView.messageViewCount = 0;			
	}

}
