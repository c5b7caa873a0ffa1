/*
 * Drags the service's call icon button sideways by changing its left margin, and on release picks
 * an outcome from where the margin ended: at the left it starts the background task, at the right
 * it ends the call and hides the overlay, and in between it runs the icon animation.
 */
package com.brirenix;

import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class SlideTouchListener implements View.OnTouchListener {

	SlideTouchListener(final CallStateService callStateService, final Vibrator v){
		
		this.callStateService = callStateService;
		vibrator = v;
	}
	final CallStateService callStateService;
	private final Vibrator vibrator;
		
	 @Override
	public boolean onTouch(final View v, final MotionEvent e) {
		Float downX = 0F;
		Float downY = 0F;
		Float currentX = 0F;
		Float currentY = 0F;
		Float xDifference = 0F;
		Float yDifference = 0F;
			
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
			// Returning true for the down event keeps the following move and up events coming to
			// this listener.
			return true;
			}
		else if (e.getAction() == MotionEvent.ACTION_MOVE){
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) callStateService.callIconBgButton.getLayoutParams();
			currentX = e.getX();
			currentY = e.getY();
			
			// Once the margin is at or past 80 or 993, moves are refused and the button stays
			// where it is.
			if((params.leftMargin <= 80) || (params.leftMargin >= 993)){
				return false;
			}
			else if((params.leftMargin >= 80) && (params.leftMargin <= 993)){
			
			// Centres the button on the touch point: margin 200, width 100 and x 150 give 200 +
			// (150 - 50) = 300.
			params.leftMargin += (currentX - (params.width /2));
			
					if((params.leftMargin <= 993) && (params.leftMargin >= 80)){
						// The new margin is applied anywhere when callStatus is 1, otherwise only
						// while the touch is right of x 100.
						if(LockScreenView.callStatus == 1){
							callStateService.callIconBgButton.setLayoutParams(params);
						}
						else if(currentX > 100F){
							callStateService.callIconBgButton.setLayoutParams(params);	
						}
						
						else{
							return false;
						}
					}
			}
			return true;
		
		}
		else if (e.getAction() == MotionEvent.ACTION_UP){
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) callStateService.callIconBgButton.getLayoutParams();
			
			currentX = e.getX();
			currentY = e.getY();
			
			

			xDifference = Math.abs(downX - currentX);
			yDifference = Math.abs(downY - currentY);
					
						// Release thresholds: 100 or less counts as the left end, 993 or more as
						// the right end.
						if(params.leftMargin <=100){
							vibrator.vibrate(100);
							callStateService.startBackgroundTask();
							return true;
						}
						else if (params.leftMargin >= 993){
							vibrator.vibrate(100);
							callStateService.endIncomingCall();
							callStateService.hideOverlay();
							CallStateService.overlayShown = false;
							return true;
						}
						else{
							callStateService.startCallIconAnimation();
							return true;
						}
					}
		return true;
	}
}
