// Stand-in for Google Play Services: the parcel creator of f (a converter entry: key and value).
package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

public class h implements Parcelable.Creator {
	static void a(f entry, Parcel dest, int flags) {
		int parcel = com.google.android.gms.common.c.a.d.a(dest);
		com.google.android.gms.common.c.a.d.a(dest, 1, entry.b);
		com.google.android.gms.common.c.a.d.a(dest, 2, entry.c, false);
		com.google.android.gms.common.c.a.d.a(dest, 3, entry.d);
		com.google.android.gms.common.c.a.d.a(dest, parcel);
	}

	public f a(Parcel parcel) {
		int end = com.google.android.gms.common.c.a.b.b(parcel);
		int versionCode = 0;
		String key = null;
		int value = 0;
		while(parcel.dataPosition() < end) {
			int header = com.google.android.gms.common.c.a.b.a(parcel);
			switch(com.google.android.gms.common.c.a.b.a(header)) {
			case 1:
				versionCode = com.google.android.gms.common.c.a.b.d(parcel, header);
				break;
			case 2:
				key = com.google.android.gms.common.c.a.b.j(parcel, header);
				break;
			case 3:
				value = com.google.android.gms.common.c.a.b.d(parcel, header);
				break;
			default:
				com.google.android.gms.common.c.a.b.b(parcel, header);
				break;
			}
		}
		if(parcel.dataPosition() == end) {
			return new f(versionCode, key, value);
		}
		throw new com.google.android.gms.common.c.a.c("Overread allowed size end=" + end, parcel);
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return a(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return new f[size];
	}
}
