/*
 * Creator for c: writes the version as field 1 and the wrapped e as field 2, passing the write
 * flags on. Reading uses e's creator in e.a for field 2, which keeps it in step with g. If field 2
 * never appears, the converter stays null and the resulting wrapper throws from c().
 */
package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

public class d implements Parcelable.Creator {
	static void a(c wrapper, Parcel dest, int flags) {
		int parcel = com.google.android.gms.common.c.a.d.a(dest);
		com.google.android.gms.common.c.a.d.a(dest, 1, wrapper.a());
		com.google.android.gms.common.c.a.d.a(dest, 2, wrapper.b(), flags, false);
		com.google.android.gms.common.c.a.d.a(dest, parcel);
	}

	public c a(Parcel parcel) {
		int versionCode = 0;
		int end = com.google.android.gms.common.c.a.b.b(parcel);
		e converter = null;
		while(parcel.dataPosition() < end) {
			int header = com.google.android.gms.common.c.a.b.a(parcel);
			switch(com.google.android.gms.common.c.a.b.a(header)) {
			case 1:
				versionCode = com.google.android.gms.common.c.a.b.d(parcel, header);
				break;
			case 2:
				// The value is cast to e because the wrapper only holds that type.
				converter = (e) com.google.android.gms.common.c.a.b.a(parcel, header, e.a);
				break;
			default:
				com.google.android.gms.common.c.a.b.b(parcel, header);
				break;
			}
		}
		// Only stopping exactly at end yields a wrapper; an overrun throws.
		if(parcel.dataPosition() == end) {
			return new c(versionCode, converter);
		}
		throw new com.google.android.gms.common.c.a.c("Overread allowed size end=" + end, parcel);
	}

	public c[] a(int size) {
		return new c[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return a(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return a(size);
	}
}
