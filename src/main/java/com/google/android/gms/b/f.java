/*
 * Parcelable pair of a key and an int, with a version, used as one entry of e's list. Writing is
 * handed to the creator kept in field a.
 */
package com.google.android.gms.b;

import android.os.Parcel;

public final class f implements com.google.android.gms.common.c.a.a_2 {
	public static final h a;
	final String c;
	final int d;
	final int b;

	static {
		a = new h();
	}

	f(int versionCode, String key, int value) {
		this.b = versionCode;
		this.c = key;
		this.d = value;
	}

	/**
	 * Entries made in code get version 1.
	 */
	f(String key, int value) {
		this.b = 1;
		this.c = key;
		this.d = value;
	}

	@Override
	public int describeContents() {
		h creator = a;
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		h creator = a;
		h.a(this, out, flags);
	}
}
