// Stand-in for Google Play Services: the safe-parcel writer. An object is a header (id 20293)
// with its size; each field is a header int, (size << 16) | field id, then its data. A field of
// variable size has 0xffff in the size half and its size in the next int.
package com.google.android.gms.common.c.a;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class d {
	private static void writeHeader(Parcel parcel, int id, int size) {
		parcel.writeInt((size << 16) | id);
	}

	/** Starts a variable-size field and gives where its data starts. */
	private static int beginField(Parcel parcel, int id) {
		parcel.writeInt(0xffff0000 | id);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	/** Ends a variable-size field, filling in its size. */
	private static void endField(Parcel parcel, int start) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}

	/** Begins an object. */
	public static int a(Parcel parcel) {
		return beginField(parcel, 20293);
	}

	/** Finishes the object begun at start. */
	public static void a(Parcel parcel, int start) {
		endField(parcel, start);
	}

	public static void a(Parcel parcel, int id, int value) {
		writeHeader(parcel, id, 4);
		parcel.writeInt(value);
	}

	public static void a(Parcel parcel, int id, boolean value) {
		writeHeader(parcel, id, 4);
		parcel.writeInt(value ? 1 : 0);
	}

	/** A null value is written as an empty field when allowNull, else left out. */
	public static void a(Parcel parcel, int id, String value, boolean allowNull) {
		if(value == null) {
			if(allowNull)
				writeHeader(parcel, id, 0);
			return;
		}
		int start = beginField(parcel, id);
		parcel.writeString(value);
		endField(parcel, start);
	}

	public static void a(Parcel parcel, int id, Parcelable value, int flags, boolean allowNull) {
		if(value == null) {
			if(allowNull)
				writeHeader(parcel, id, 0);
			return;
		}
		int start = beginField(parcel, id);
		value.writeToParcel(parcel, flags);
		endField(parcel, start);
	}

	public static void a(Parcel parcel, int id, List list, boolean allowNull) {
		if(list == null) {
			if(allowNull)
				writeHeader(parcel, id, 0);
			return;
		}
		int start = beginField(parcel, id);
		parcel.writeTypedList(list);
		endField(parcel, start);
	}
}
