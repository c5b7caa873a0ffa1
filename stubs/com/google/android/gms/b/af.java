// Stand-in for Google Play Services: the data that its creator ap writes and reads; b holds the
// numbers of the fields present.
package com.google.android.gms.b;

import android.os.Parcel;

import java.util.Set;

public class af implements com.google.android.gms.common.c.a.a_2 {
	final Set b;
	final int c;
	final String d;

	af(Set present, int versionCode, String string2) {
		this.b = present;
		this.c = versionCode;
		this.d = string2;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		ap.a(this, parcel, flags);
	}
}
