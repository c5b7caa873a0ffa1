// Stand-in for Google Play Services: the data that its creator at writes and reads; b holds the
// numbers of the fields present.
package com.google.android.gms.b;

import android.os.Parcel;

import java.util.Set;

public class aj implements com.google.android.gms.common.c.a.a_2 {
	final Set b;
	final int c;
	final String d;
	final int e;
	final String f;
	private final int g;

	aj(Set present, int versionCode, String string5, int number6, String string4, int number3) {
		this.b = present;
		this.c = versionCode;
		this.d = string5;
		this.e = number6;
		this.f = string4;
		this.g = number3;
	}

	/** Field 3. */
	int d() {
		return g;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		at.a(this, parcel, flags);
	}
}
