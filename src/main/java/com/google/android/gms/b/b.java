/*
 * Writes and reads an a_2 as three numbered fields: an int version at 1, a string at 2 and an int
 * at 3. Unlike the presence-set creators, the writer always emits all three fields. The reader
 * passes plain values to the constructor, so a field missing from the parcel leaves 0 or null.
 * createFromParcel and newArray delegate to the typed a methods.
 */
package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

public class b implements Parcelable.Creator {
	/**
	 * The int returned by the opening call must be handed to the closing call after field 3.
	 */
	static void a(a_2 object, Parcel dest, int flags) {
		int parcel = com.google.android.gms.common.c.a.d.a(dest);
		com.google.android.gms.common.c.a.d.a(dest, 1, object.b_3);
		com.google.android.gms.common.c.a.d.a(dest, 2, object.c, false);
		com.google.android.gms.common.c.a.d.a(dest, 3, object.d);
		com.google.android.gms.common.c.a.d.a(dest, parcel);
	}

	public a_2 a(Parcel parcel) {
		int number3 = 0;
		int end = com.google.android.gms.common.c.a.b.b(parcel);
		String string2 = null;
		int versionCode = 0;
		while(parcel.dataPosition() < end) {
			int header = com.google.android.gms.common.c.a.b.a(parcel);
			switch(com.google.android.gms.common.c.a.b.a(header)) {
			case 1:
				versionCode = com.google.android.gms.common.c.a.b.d(parcel, header);
				break;
			case 2:
				string2 = com.google.android.gms.common.c.a.b.j(parcel, header);
				break;
			case 3:
				number3 = com.google.android.gms.common.c.a.b.d(parcel, header);
				break;
			default:
				com.google.android.gms.common.c.a.b.b(parcel, header);
				break;
			}
		}
		// Reading must end exactly at end; an overrun throws.
		if(parcel.dataPosition() == end) {
			return new a_2(versionCode, string2, number3);
		}
		throw new com.google.android.gms.common.c.a.c("Overread allowed size end=" + end, parcel);
	}

	public a_2[] a(int size) {
		return new a_2[size];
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
