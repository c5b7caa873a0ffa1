/*
 * Converts an af to and from a Parcel as numbered fields, with field 1 an int and field 2 a
 * string. The writer sends only the numbers in the object's presence set. The reader adds each
 * number it reads to a fresh set that goes into the new af, so a set of {2} comes back as {2} and
 * the missing version stays 0. createFromParcel and newArray hand off to the typed a methods.
 */
package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

public class ap implements Parcelable.Creator {
	/**
	 * The int returned by the opening call must be passed to the closing call after the last
	 * field.
	 */
	static void a(af object, Parcel dest, int flags) {
		int parcel = com.google.android.gms.common.c.a.d.a(dest);
		// Only the fields recorded as present are written.
		Set set = object.b;
		if(set.contains(Integer.valueOf(1))) {
			com.google.android.gms.common.c.a.d.a(dest, 1, object.c);
		}
		if(set.contains(Integer.valueOf(2))) {
			com.google.android.gms.common.c.a.d.a(dest, 2, object.d, true);
		}
		com.google.android.gms.common.c.a.d.a(dest, parcel);
	}

	public af a(Parcel parcel) {
		int end = com.google.android.gms.common.c.a.b.b(parcel);
		Set hashSet = new HashSet();
		int versionCode = 0;
		String string2 = null;
		// Fields are taken in whatever order they arrive until the position reaches end.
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
			default:
				com.google.android.gms.common.c.a.b.b(parcel, header);
				break;
			}
		}
		// Stopping exactly on end is the only accepted outcome; going past it throws with the end
		// value in the message.
		if(parcel.dataPosition() == end) {
			return new af(hashSet, versionCode, string2);
		}
		throw new com.google.android.gms.common.c.a.c("Overread allowed size end=" + end, parcel);
	}

	public af[] a(int size) {
		return new af[size];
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
