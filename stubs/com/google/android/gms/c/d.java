// Stand-in for Google Play Services sign-in: the callback told when access is revoked.
package com.google.android.gms.c;

import com.google.android.gms.common.ConnectionResult;

public interface d {
	void a(ConnectionResult status);
}
