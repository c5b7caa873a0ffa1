// Stand-in for Google Play Services: the safe-parcel reader, for what the writer d writes. A size
// that runs past the parcel's end raises the parse error c.
package com.google.android.gms.common.c.a;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class b {
	/** A field's size, from its header or the int after it. */
	private static int size(Parcel parcel, int header) {
		if((header & 0xffff0000) != 0xffff0000)
			return (header >> 16) & 0xffff;
		int size = parcel.readInt();
		if(size < 0 || parcel.dataPosition() + size > parcel.dataSize())
			throw new c("Size read is invalid start=" + parcel.dataPosition() + " size=" + size, parcel);
		return size;
	}

	private static void expectSize(Parcel parcel, int header, int expected) {
		int size = size(parcel, header);
		if(size != expected)
			throw new c("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")", parcel);
	}

	/** Reads an object's header and gives where the object ends. */
	public static int b(Parcel parcel) {
		int header = a(parcel);
		if(a(header) != 20293)
			throw new c("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
		int size = size(parcel, header);
		return parcel.dataPosition() + size;
	}

	/** A field's header. */
	public static int a(Parcel parcel) {
		return parcel.readInt();
	}

	/** The field id in a header. */
	public static int a(int header) {
		return header & 0xffff;
	}

	/** Skips a field. */
	public static void b(Parcel parcel, int header) {
		int size = size(parcel, header);
		parcel.setDataPosition(parcel.dataPosition() + size);
	}

	public static int d(Parcel parcel, int header) {
		expectSize(parcel, header, 4);
		return parcel.readInt();
	}

	public static boolean c(Parcel parcel, int header) {
		expectSize(parcel, header, 4);
		return parcel.readInt() != 0;
	}

	public static String j(Parcel parcel, int header) {
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		if(size == 0)
			return null;
		String value = parcel.readString();
		parcel.setDataPosition(start + size);
		return value;
	}

	public static Parcelable a(Parcel parcel, int header, Parcelable.Creator creator) {
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		if(size == 0)
			return null;
		Parcelable value = (Parcelable) creator.createFromParcel(parcel);
		parcel.setDataPosition(start + size);
		return value;
	}

	public static ArrayList c(Parcel parcel, int header, Parcelable.Creator creator) {
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		if(size == 0)
			return null;
		ArrayList list = parcel.createTypedArrayList(creator);
		parcel.setDataPosition(start + size);
		return list;
	}
}
