/*
 * Moves an ag through a Parcel as seven numbered fields: field 1 is an int and fields 2 to 7 are
 * strings. Writing checks each number against the object's presence set and emits only the numbers
 * present. Reading collects every number it meets into a new set and passes it, with the values in
 * field order 1 to 7, to the ag constructor. An object whose set is {1, 4} writes two fields and
 * comes back with set {1, 4}, version and string4 filled, and the other strings null.
 */
package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

public class aq implements Parcelable.Creator {
	/**
	 * The field numbers here must match the case labels in a below; renumbering one side alone
	 * would put values into the wrong slot or drop them.
	 */
	static void a(ag object, Parcel dest, int flags) {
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
			com.google.android.gms.common.c.a.d.a(dest, 7, object.i, true);
		}
		com.google.android.gms.common.c.a.d.a(dest, parcel);
	}

	public ag a(Parcel parcel) {
		String string7 = null;
		int end = com.google.android.gms.common.c.a.b.b(parcel);
		Set hashSet = new HashSet();
		int versionCode = 0;
		String string6 = null;
		String string5 = null;
		String string4 = null;
		String string3 = null;
		String string2 = null;
		// Each pass reads one header and picks the target variable from the number it carries, so
		// the order of fields in the parcel does not matter.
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
				string7 = com.google.android.gms.common.c.a.b.j(parcel, header);
				hashSet.add(Integer.valueOf(7));
				break;
			// Numbers outside 1 to 7 reach this branch, fill no variable and are not added to the
			// set.
			default:
				com.google.android.gms.common.c.a.b.b(parcel, header);
				break;
			}
		}
		// Ending past end throws; only ending exactly on it builds the object.
		if(parcel.dataPosition() == end) {
			return new ag(hashSet, versionCode, string2, string3, string4, string5, string6, string7);
		}
		throw new com.google.android.gms.common.c.a.c("Overread allowed size end=" + end, parcel);
	}

	public ag[] a(int size) {
		return new ag[size];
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
