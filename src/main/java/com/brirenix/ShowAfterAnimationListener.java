/*
 * Animator listener that, when the animation ends, makes the Login progress view VISIBLE if show
 * is true and GONE otherwise.
 */
package com.brirenix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowAfterAnimationListener extends AnimatorListenerAdapter {
	final Login login;
	private final boolean show;
	ShowAfterAnimationListener(Login login,boolean show) {
		this.login=login;
		this.show=show;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		login.progressView.setVisibility(show?View.VISIBLE:View.GONE);
	}
}
