/*
 * Creator for e: writes the version as field 1 and the list of key and value entries from b() as
 * field 2, then reads them back, building each list element through f's creator in f.a. The list
 * goes to e's package constructor, which feeds every entry through a(String, int) so both lookup
 * maps are rebuilt.
 */
package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class g implements Parcelable.Creator {
	static void a(e mapping, Parcel dest, int flags) {
		int parcel = com.google.android.gms.common.c.a.d.a(dest);
		com.google.android.gms.common.c.a.d.a(dest, 1, mapping.a());
		com.google.android.gms.common.c.a.d.a(dest, 2, mapping.b(), false);
		com.google.android.gms.common.c.a.d.a(dest, parcel);
	}

	public e a(Parcel parcel) {
		int versionCode = 0;
		int end = com.google.android.gms.common.c.a.b.b(parcel);
		ArrayList arrayList = null;
		// Fields may come in any order; unknown numbers go to the default branch.
		while(parcel.dataPosition() < end) {
			int header = com.google.android.gms.common.c.a.b.a(parcel);
			switch(com.google.android.gms.common.c.a.b.a(header)) {
			case 1:
				versionCode = com.google.android.gms.common.c.a.b.d(parcel, header);
				break;
			case 2:
				arrayList = com.google.android.gms.common.c.a.b.c(parcel, header, f.a);
				break;
			default:
				com.google.android.gms.common.c.a.b.b(parcel, header);
				break;
			}
		}
		// Reading must end exactly on end; otherwise the overread exception is thrown.
		if(parcel.dataPosition() == end) {
			return new e(versionCode, arrayList);
		}
		throw new com.google.android.gms.common.c.a.c("Overread allowed size end=" + end, parcel);
	}

	public e[] a(int size) {
		return new e[size];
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
