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
		params = (ViewGroup.MarginLayoutParams) service.contentView.getLayoutParams();
		startMargin = params.leftMargin;
		
	}
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		params.leftMargin = startMargin - (int)((startMargin-service.showoverlay)*(interpolatedTime));
		service.contentView.setLayoutParams(params);
	}
}
