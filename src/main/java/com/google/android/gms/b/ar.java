/*
 * Serializes an ah to a Parcel and back as ten numbered fields: ints at 1 and 10, a boolean at 7,
 * and strings at 2 to 6, 8 and 9. The writer emits a field only when its number is in the object's
 * presence set. The reader records each number it reads into a new set, which goes with the values
 * into the ah constructor in field order. A set of {1, 7, 10} yields three fields, and reading
 * them back sets the version, flag7 and number10, leaves every string null and returns the same
 * set. createFromParcel and newArray route to the typed a methods.
 */
package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

public class ar implements Parcelable.Creator {
	static void a(ah object, Parcel dest, int flags) {
		int parcel = com.google.android.gms.common.c.a.d.a(dest);
		// Only the fields recorded as present are written.
		Set set = object.b;
		if(set.contains(Integer.valueOf(1))) {
			com.google.android.gms.common.c.a.d.a(dest, 1, object.c);
		}
		if(set.contains(Integer.valueOf(2))) {
			com.google.android.gms.common.c.a.d.a(dest, 2, object.d, true);
		}
		if(set.contains(Integer.valueOf(3))) {
			com.google.android.gms.common.c.a.d.a(dest, 3, object.e, true);
		}
		if(set.contains(Integer.valueOf(4))) {
			com.google.android.gms.common.c.a.d.a(dest, 4, object.f, true);
		}
		if(set.contains(Integer.valueOf(5))) {
			com.google.android.gms.common.c.a.d.a(dest, 5, object.g, true);
		}
		if(set.contains(Integer.valueOf(6))) {
			com.google.android.gms.common.c.a.d.a(dest, 6, object.h, true);
		}
		if(set.contains(Integer.valueOf(7))) {
			// Field 7 uses the overload without the trailing flag and is read back as a boolean in
			// case 7; field 10 likewise pairs with an int read.
			com.google.android.gms.common.c.a.d.a(dest, 7, object.i);
		}
		if(set.contains(Integer.valueOf(8))) {
			com.google.android.gms.common.c.a.d.a(dest, 8, object.j_2, true);
		}
		if(set.contains(Integer.valueOf(9))) {
			com.google.android.gms.common.c.a.d.a(dest, 9, object.k, true);
		}
		if(set.contains(Integer.valueOf(10))) {
			com.google.android.gms.common.c.a.d.a(dest, 10, object.l);
		}
		com.google.android.gms.common.c.a.d.a(dest, parcel);
	}

	public ah a(Parcel parcel) {
		// Each local keeps its default (0, null or false) unless its field appears, so only the
		// presence set tells a sent zero or false from a missing field.
		int number10 = 0;
		String string9 = null;
		int end = com.google.android.gms.common.c.a.b.b(parcel);
		Set hashSet = new HashSet();
		String string8 = null;
		boolean flag7 = false;
		String string6 = null;
		String string5 = null;
		String string4 = null;
		String string3 = null;
		String string2 = null;
		int versionCode = 0;
		while(parcel.dataPosition() < end) {
			int header = com.google.android.gms.common.c.a.b.a(parcel);
			switch(com.google.android.gms.common.c.a.b.a(header)) {
			case 1:
				versionCode = com.google.android.gms.common.c.a.b.d(parcel, header);
				hashSet.add(Integer.valueOf(1));
				break;
			case 2:
				string2 = com.google.android.gms.common.c.a.b.j(parcel, header);
				hashSet.add(Integer.valueOf(2));
				break;
			case 3:
				string3 = com.google.android.gms.common.c.a.b.j(parcel, header);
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
				string6 = com.google.android.gms.common.c.a.b.j(parcel, header);
				hashSet.add(Integer.valueOf(6));
				break;
			case 7:
				flag7 = com.google.android.gms.common.c.a.b.c(parcel, header);
				hashSet.add(Integer.valueOf(7));
				break;
			case 8:
				string8 = com.google.android.gms.common.c.a.b.j(parcel, header);
				hashSet.add(Integer.valueOf(8));
				break;
			case 9:
				string9 = com.google.android.gms.common.c.a.b.j(parcel, header);
				hashSet.add(Integer.valueOf(9));
				break;
			case 10:
				number10 = com.google.android.gms.common.c.a.b.d(parcel, header);
				hashSet.add(Integer.valueOf(10));
				break;
			// Unlisted numbers fall into this branch and are left out of the set.
			default:
				com.google.android.gms.common.c.a.b.b(parcel, header);
				break;
			}
		}
		// The object is built only if reading stopped exactly on end; overrunning it throws with
		// end in the message.
		if(parcel.dataPosition() == end) {
			return new ah(hashSet, versionCode, string2, string3, string4, string5, string6, flag7, string8, string9, number10);
		}
		throw new com.google.android.gms.common.c.a.c("Overread allowed size end=" + end, parcel);
	}

	public ah[] a(int size) {
		return new ah[size];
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
