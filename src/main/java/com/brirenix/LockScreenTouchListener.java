/*
 * Before each touch reaches the lock screen view, blocks the pager's swipe while the camera is
 * open or MissedIncomeFragment's list is visible, and allows it otherwise; the view's onTouchEvent
 * result reports whether the touch was consumed.
 */
package com.brirenix;

import android.view.MotionEvent;
import android.view.View;

import com.brirenix.camera.CameraFragment;
import com.brirenix.missed.MissedIncomeFragment;

class LockScreenTouchListener implements View.OnTouchListener{
	final LockScreenView view;
	LockScreenTouchListener(LockScreenView lockScreenView) {
		view = lockScreenView;
	}
			
	@Override
	public boolean onTouch(View v, MotionEvent event){	
		
		if (CameraFragment.cameraOpen || MissedIncomeFragment.listVisible) {
			view.pager.disableSwipe();
		}
		else
			view.pager.enableSwipe();
		return view.onTouchEvent(event);
	}
}
