/*
 * Callback from revokeAccess whose a method dismisses the activity's progress and then calls
 * onSignOut, ignoring the status.
 */
package com.brirenix;

class SignOutCallback implements com.google.android.gms.c.d {
	final BaseSignInActivity activity;
	SignOutCallback(BaseSignInActivity activity) {
		this.activity=activity;
	}
	@Override
	public void a(com.google.android.gms.common.ConnectionResult status) {
		activity.dismissProgress();
		activity.onSignOut();
	}
}
