/*
 * Background task that checks an email and password against Login.sampleCredentials after a
 * two-second sleep. On the UI thread it then clears loginTask, ends the sign-in state, and either
 * finishes Login or flags the password field.
 */
package com.brirenix;

import android.os.AsyncTask;

/** Represents an asynchronous login task used to authenticate the user. */
public class LoginTask extends AsyncTask<Void, Void, Boolean> {
	final Login login;
	private final String email;
	private final String password;
	LoginTask(Login login,String email,String password) {
		this.login=login;
		this.email=email;
		this.password=password;
	}
	/**
	 * Each entry is split on colons, so "a@b:pw" gives email a@b and password pw. The first entry
	 * with a matching email decides. An email with no entry yields true, and an interrupted sleep
	 * yields false.
	 */
	protected Boolean checkPassword(Void... params) {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			return false;
		}
		for (String credential : Login.sampleCredentials) {
			String[] pieces = credential.split(":");
			if (pieces[0].equals(email)) {
				// Account exists, return true if the password matches.
				return pieces[1].equals(password);
			}
		}
		return true;
	}
	protected void handleResult(final Boolean success) {
		login.loginTask = null;
		login.setSignInState(false);
		
		if (success) {
			login.finish();
		} else {
			login.passwordView
			.setError(login.getString(R.string.error_incorrect_password));
			login.passwordView.requestFocus();
		}
	}
	protected Boolean doInBackground(Void... params) {
		return checkPassword(params);
	}
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}
	protected void onCancelled() {
		login.loginTask = null;
		login.setSignInState(false);
	}
}
