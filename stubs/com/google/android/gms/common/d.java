// Stand-in for Google Play Services sign-in: the connection-failed listener.
package com.google.android.gms.common;

public interface d {
	void a(ConnectionResult result);
}
