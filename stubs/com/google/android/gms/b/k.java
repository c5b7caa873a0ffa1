// Stand-in for Google Play Services: a field converter, as e implements it.
package com.google.android.gms.b;

public interface k {
	int c();

	int d();

	Object a(Object o);
}
