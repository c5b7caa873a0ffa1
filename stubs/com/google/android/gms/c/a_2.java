// Stand-in for Google Play Services sign-in: the API client. It starts signed out; only a test's
// call to setAccountForTest signs an account in. Connecting answers at once, on the caller's thread.
package com.google.android.gms.c;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class a_2 {
	private static String account;
	private final com.google.android.gms.common.c_2 callbacks;
	private final com.google.android.gms.common.d failedListener;
	private boolean connected;

	a_2(com.google.android.gms.common.c_2 callbacks, com.google.android.gms.common.d failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/** Only tests call this: the account the next connect signs in with (null: signed out). */
	public static void setAccountForTest(String name) {
		account = name;
	}

	/** Connected. */
	public boolean d() {
		return connected;
	}

	/** Connecting: connect answers at once, so never. */
	public boolean e() {
		return false;
	}

	/** Connect: signed out, it reports a failed connection that has a resolution. */
	public void c() {
		if(account == null) {
			failedListener.a(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
			return;
		}
		connected = true;
		callbacks.a(new Bundle());
	}

	/** Disconnect. */
	public void f() {
		connected = false;
	}

	/** Clear the default account. */
	public void b() {
		account = null;
	}

	/** Revoke access and disconnect, then report to the callback. */
	public void a(d callback) {
		account = null;
		connected = false;
		callback.a(new ConnectionResult(ConnectionResult.SUCCESS));
	}

	/** Account name. */
	public String a() {
		return account;
	}
}
