// Stand-in for Google Play Services: the data that its creator b writes and reads.
package com.google.android.gms.b;

import android.os.Parcel;

public class a_2 implements com.google.android.gms.common.c.a.a_2 {
	final int b_3;
	final String c;
	final int d;

	a_2(int versionCode, String string2, int number3) {
		this.b_3 = versionCode;
		this.c = string2;
		this.d = number3;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		b.a(this, parcel, flags);
	}
}
