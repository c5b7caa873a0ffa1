// Stand-in for Google Play Services: the data that its creator ar writes and reads; b holds the
// numbers of the fields present.
package com.google.android.gms.b;

import android.os.Parcel;

import java.util.Set;

public class ah implements com.google.android.gms.common.c.a.a_2 {
	final Set b;
	final int c;
	final String d;
	final String e;
	final String f;
	final String g;
	final String h;
	final boolean i;
	final String j_2;
	final String k;
	final int l;

	ah(Set present, int versionCode, String string2, String string3, String string4, String string5, String string6, boolean flag7, String string8, String string9, int number10) {
		this.b = present;
		this.c = versionCode;
		this.d = string2;
		this.e = string3;
		this.f = string4;
		this.g = string5;
		this.h = string6;
		this.i = flag7;
		this.j_2 = string8;
		this.k = string9;
		this.l = number10;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		ar.a(this, parcel, flags);
	}
}
