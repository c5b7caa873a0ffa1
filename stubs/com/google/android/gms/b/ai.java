// Stand-in for Google Play Services: the data that its creator as writes and reads; b holds the
// numbers of the fields present.
package com.google.android.gms.b;

import android.os.Parcel;

import java.util.Set;

public class ai implements com.google.android.gms.common.c.a.a_2 {
	final Set b;
	final int c;
	final boolean d;
	final String e;

	ai(Set present, int versionCode, boolean flag2, String string3) {
		this.b = present;
		this.c = versionCode;
		this.d = flag2;
		this.e = string3;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		as.a(this, parcel, flags);
	}
}
