/*
 * Transfers an aj through a Parcel as numbered fields 1, 3, 4, 5 and 6; number 2 is neither
 * written nor read. Ints go in fields 1, 3 and 6 and strings in 4 and 5, each written only when
 * its number is in the presence set. On write, field 3 comes from the method d() while field 5
 * comes from the field d. On read, the constructor receives the set and the version, then fields
 * 5, 6, 4 and 3 in that order rather than by field number, so a new field must match that argument
 * order.
 */
package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

public class at implements Parcelable.Creator {
	static void a(aj object, Parcel dest, int flags) {
		int parcel = com.google.android.gms.common.c.a.d.a(dest);
		// Only the fields recorded as present are written.
		Set set = object.b;
		if(set.contains(Integer.valueOf(1))) {
			com.google.android.gms.common.c.a.d.a(dest, 1, object.c);
		}
		// Field 3 is produced by calling d() and read back as an int in case 3.
		if(set.contains(Integer.valueOf(3))) {
			com.google.android.gms.common.c.a.d.a(dest, 3, object.d());
		}
		if(set.contains(Integer.valueOf(4))) {
			com.google.android.gms.common.c.a.d.a(dest, 4, object.f, true);
		}
		if(set.contains(Integer.valueOf(5))) {
			com.google.android.gms.common.c.a.d.a(dest, 5, object.d, true);
		}
		if(set.contains(Integer.valueOf(6))) {
			com.google.android.gms.common.c.a.d.a(dest, 6, object.e);
		}
		com.google.android.gms.common.c.a.d.a(dest, parcel);
	}

	public aj a(Parcel parcel) {
		String string4 = null;
		int number3 = 0;
		int end = com.google.android.gms.common.c.a.b.b(parcel);
		Set hashSet = new HashSet();
		int number6 = 0;
		String string5 = null;
		int versionCode = 0;
		while(parcel.dataPosition() < end) {
			int header = com.google.android.gms.common.c.a.b.a(parcel);
			switch(com.google.android.gms.common.c.a.b.a(header)) {
			case 1:
				versionCode = com.google.android.gms.common.c.a.b.d(parcel, header);
				hashSet.add(Integer.valueOf(1));
				break;
			case 3:
				number3 = com.google.android.gms.common.c.a.b.d(parcel, header);
				hashSet.add(Integer.valueOf(3));
				break;
			case 4:
				string4 = com.google.android.gms.common.c.a.b.j(parcel, header);
				hashSet.add(Integer.valueOf(4));
				break;
			case 5:
				string5 = com.google.android.gms.common.c.a.b.j(parcel, header);
				hashSet.add(Integer.valueOf(5));
				break;
			case 6:
				number6 = com.google.android.gms.common.c.a.b.d(parcel, header);
				hashSet.add(Integer.valueOf(6));
				break;
			// A number 2 arriving here is handled like any unknown number and left out of the set.
			default:
				com.google.android.gms.common.c.a.b.b(parcel, header);
				break;
			}
		}
		// Anything other than stopping exactly at end throws the overread exception.
		if(parcel.dataPosition() == end) {
			return new aj(hashSet, versionCode, string5, number6, string4, number3);
		}
		throw new com.google.android.gms.common.c.a.c("Overread allowed size end=" + end, parcel);
	}

	public aj[] a(int size) {
		return new aj[size];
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
