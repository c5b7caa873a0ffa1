// Stand-in for Google Play Services sign-in: a connection result. Its resolution opens the
// device's add-account screen for result.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;
	private final int code;

	public ConnectionResult(int code) {
		this.code = code;
	}

	/** Has resolution. */
	public boolean a() {
		return code == SIGN_IN_REQUIRED;
	}

	/** Start resolution for result. */
	public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		// Any code starts the add-account screen here, whereas the library starts the result's own
		// pending intent.
		activity.startActivityForResult(new Intent(Settings.ACTION_ADD_ACCOUNT), requestCode);
	}
}
