/*
 * Carries an ai through a Parcel as three numbered fields: an int at 1, a boolean at 2 and a
 * string at 3. Only numbers in the object's presence set are written, and reading rebuilds that
 * set from the numbers it actually sees. A set of {2} with a false value therefore comes back as
 * {2}, so the sent false is not mistaken for an absent flag.
 */
package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

public class as implements Parcelable.Creator {
	static void a(ai object, Parcel dest, int flags) {
		int parcel = com.google.android.gms.common.c.a.d.a(dest);
		// Only the fields recorded as present are written.
		Set set = object.b;
		if(set.contains(Integer.valueOf(1))) {
			com.google.android.gms.common.c.a.d.a(dest, 1, object.c);
		}
		if(set.contains(Integer.valueOf(2))) {
			com.google.android.gms.common.c.a.d.a(dest, 2, object.d);
		}
		if(set.contains(Integer.valueOf(3))) {
			com.google.android.gms.common.c.a.d.a(dest, 3, object.e, true);
		}
		com.google.android.gms.common.c.a.d.a(dest, parcel);
	}

	public ai a(Parcel parcel) {
		boolean flag2 = false;
		int end = com.google.android.gms.common.c.a.b.b(parcel);
		Set hashSet = new HashSet();
		String string3 = null;
		int versionCode = 0;
		// Fields may arrive in any order; unknown numbers take the default branch and are not
		// recorded.
		while(parcel.dataPosition() < end) {
			int header = com.google.android.gms.common.c.a.b.a(parcel);
			switch(com.google.android.gms.common.c.a.b.a(header)) {
			case 1:
				versionCode = com.google.android.gms.common.c.a.b.d(parcel, header);
				hashSet.add(Integer.valueOf(1));
				break;
			case 2:
				flag2 = com.google.android.gms.common.c.a.b.c(parcel, header);
				hashSet.add(Integer.valueOf(2));
				break;
			case 3:
				string3 = com.google.android.gms.common.c.a.b.j(parcel, header);
				hashSet.add(Integer.valueOf(3));
				break;
			default:
				com.google.android.gms.common.c.a.b.b(parcel, header);
				break;
			}
		}
		// Reading must stop exactly on end; otherwise the overread exception is thrown.
		if(parcel.dataPosition() == end) {
			return new ai(hashSet, versionCode, flag2, string3);
		}
		throw new com.google.android.gms.common.c.a.c("Overread allowed size end=" + end, parcel);
	}

	public ai[] a(int size) {
		return new ai[size];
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
