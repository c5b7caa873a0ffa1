// Stand-in for Google Play Services: the parse error a parcel reader raises on a bad parcel.
package com.google.android.gms.common.c.a;

import android.os.Parcel;

public class c extends RuntimeException {
	public c(String message, Parcel parcel) {
		super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
	}
}
