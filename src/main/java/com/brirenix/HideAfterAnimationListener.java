/*
 * Animator listener that, once the animation ends, sets the Login form view to GONE when hide is
 * true and to VISIBLE otherwise.
 */
package com.brirenix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAfterAnimationListener extends AnimatorListenerAdapter {
	final Login login;
	private final boolean hide;
	HideAfterAnimationListener (Login login,boolean hide) {
		this.login=login;
		this.hide=hide;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		login.formView.setVisibility(hide?View.GONE:View.VISIBLE);
	}
}
