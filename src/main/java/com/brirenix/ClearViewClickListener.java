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
		view.lockOverlay.setVisibility(View.VISIBLE);		
		view.appContainer.removeAllViews();
		LockScreenView.callViewCount = 0;			
	}

}
