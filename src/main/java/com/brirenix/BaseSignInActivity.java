/*
 * Abstract activity that builds a client in onCreate with two OAuth scope strings and runs a
 * sign-in flow over it, leaving all UI work to subclasses through the abstract hooks. onStart and
 * onStop tie the client's lifetime to the activity through connectClient and disconnectClient.
 * signIn, onActivityResult and the three a(...) callbacks share the signInClicked, resolving and
 * connectionResult fields. A kept ConnectionResult is started with REQUEST_CODE_RESOLVE_ERR. An OK
 * reply reconnects, and any other reply ends the sign-in state.
 */
package com.brirenix;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.c.c;

/**
 * A base activity that signs the user in through the Google+ API.
 */
public abstract class BaseSignInActivity extends Activity implements 
		com.google.android.gms.common.c_2,com.google.android.gms.common.d {
	
	/**
	 * Whether a sign-in is currently in progress.
	 */
	public boolean signInClicked = false;
	
	/**
	 * Built once in onCreate; every other method dereferences it, so none may run before onCreate.
	 */
	private com.google.android.gms.c.a_2 client;
	
	/**
	 * Store the connection result from onConnectionFailed callbacks so that we can 
	 * resolve them when the user clicks sign-in.
	 */
	private com.google.android.gms.common.ConnectionResult connectionResult;
	/**
	 * Set by signIn and by an OK resolution reply; a(ConnectionResult) starts a resolution only
	 * while this is true.
	 */
	private boolean resolving = false;

	/**
	 * Every sign-in state change goes through here, so signInClicked and the subclass UI never
	 * disagree.
	 */
	private void setSignInState(boolean signingIn) {
		signInClicked = signingIn;
		updateSignInUi(signingIn);
	}
	/**
	 * The guard makes this a no-op when either client.d() or client.e() returns true, so onStart,
	 * signIn and onActivityResult can all call it freely.
	 */
	private void connectClient() {
		if(!client.d() && !client.e())
			client.c();
	}
	private void disconnectClient() {
		if(client.d())
			client.f();
	}
	/**
	 * Clears resolving first, so a later failure callback does not start a second resolution. If
	 * the intent cannot be sent, the kept result is dropped and a fresh connect is tried instead.
	 */
	private void resolveConnectionError() {
		try {
			resolving = false;
			connectionResult.a(this, REQUEST_CODE_RESOLVE_ERR);
		} catch (IntentSender.SendIntentException e) {
			connectionResult = null;
			connectClient();
		}
	}
	/**
	 * Updates the status of the activity given by whether or not the user is currently signing in.
	 */
	protected abstract void updateSignInUi(boolean signingIn);
	/**
	 * Updates the activity after the user has signed in.
	 */
	protected abstract void onSignInSuccess();
	/**
	 * Removes waiting-for-connection dialogs and updates the user input controls after 
	 * the connection is lost.
	 */
	protected abstract void onConnectionLost();
	/**
	 * Invoked by SignOutCallback once revokeAccess has passed it to the client.
	 */
	protected abstract void onSignOut();
	protected abstract void dismissProgress();

	/** Request codes used when creating intents to resolve connection issues. */
	final static int REQUEST_CODE_RESOLVE_ERR = 49404;

	/**
	 * Ends the sign-in phase once the client is connected.
	 */
	@Override
	public void a(Bundle connectionHint) {
		dismissProgress();
		setSignInState(false);
		onSignInSuccess();		
	}
	@Override
	public void a() {
		dismissProgress();
		onConnectionLost();
	}
	/**
	 * When the user has not signed in or has not authorized the application, the 
	 * {@code onConnectionFailed} callback will be called with a connection result 
	 * that has a resolution. It is kept, and resolved right away if sign-in was requested.
	 */
	@Override
	public void a(com.google.android.gms.common.ConnectionResult result) {
		dismissProgress();
		// Results for which result.a() is false are dropped. A kept result waits for the next
		// signIn when resolving is not set.
		if (result.a()) {
			connectionResult = result;
			if(resolving)
				resolveConnectionError();
		}
	}

	/**
	 * Initiates a Google+ API connection if one needs to be initiated, otherwise resolves any listed errors. 
	 * The user is required to authorize the application or sign in from the intents 
	 * started from this action, so the result is received in onActivityResult.
	 */
	public void signIn() {
		// When client.d() returns true, only dismissProgress runs.
		if (!client.d()) {
			setSignInState(true);
			resolving = true;
			if(connectionResult != null)
				resolveConnectionError();
			else
				connectClient();
		}
		dismissProgress();
	}

	public void signOut() {
		if(client.d()) {
			// client.b() runs before disconnectClient, and both run only when client.d() is true.
			client.b();
			disconnectClient();
		}
		dismissProgress();
	}
	/**
	 * Unlike signOut, this neither disconnects nor dismisses progress here; the SignOutCallback's
	 * a method does the dismissal and calls onSignOut.
	 */
	public void revokeAccess() {
		if (client.d()) {
		    client.b();
		    client.a(new SignOutCallback(this));
		  }
	}
	public com.google.android.gms.c.a_2 getApiClient() {
		return client;
	}
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		dismissProgress();
		// Only replies to REQUEST_CODE_RESOLVE_ERR are handled; other request codes just dismiss
		// progress.
		if (requestCode == REQUEST_CODE_RESOLVE_ERR && 
				responseCode == RESULT_OK) {
			resolving = true;
			connectClient();
		}
		// The user can also cancel the authorization process, which 
		// cancels the sign-in phase.
		else if (requestCode == REQUEST_CODE_RESOLVE_ERR && 
				responseCode != RESULT_OK) {
			setSignInState(false);
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// This activity serves as the context and as both callback listeners.
		client = new c(this, this, this)
			.a("https://www.googleapis.com/auth/plus.login"
					, "https://www.googleapis.com/auth/plus.me")
			.a();
	}

	@Override
	protected void onStart() {
		super.onStart();
		connectClient();
	}
	@Override
	protected void onStop() {
		super.onStop();
		disconnectClient();
	}

}
