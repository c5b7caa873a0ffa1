/*
 * Animation that moves the call icon button's left margin from its value at construction to the
 * service's handleRestMargin, reapplying the params each frame.
 */
package com.brirenix;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class SlideAnimation extends Animation {
	final CallStateService service;
	ViewGroup.MarginLayoutParams params;
	int startMargin;
	SlideAnimation(CallStateService service) {
		this.service=service;
		params = (ViewGroup.MarginLayoutParams) service.callIconBgButton.getLayoutParams();
		startMargin = params.leftMargin;
		
	}
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The margin moves linearly with interpolatedTime. With startMargin 200 and
		// handleRestMargin 40, time 0.5 gives 200 - 80 = 120.
		params.leftMargin = startMargin - (int)((startMargin-service.handleRestMargin)*(interpolatedTime));
		service.callIconBgButton.setLayoutParams(params);
	}
}
