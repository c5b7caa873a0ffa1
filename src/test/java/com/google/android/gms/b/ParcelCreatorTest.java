/*
 * Round-trips each stub safe-parcelable through its creator and compares the fields read with
 * those given. readBack writes the object to bytes with common.c.a.e.a and loads them into a fresh
 * Parcel. It can trim the end, rewinds, calls createFromParcel and always recycles the parcel. The
 * presence set b is checked too, since it decides which fields are written. The last check
 * truncates a parcel and expects the parse error c.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorTest {

	/** Marshals through common.c.a.e, then reads it back, less its last cut bytes, with the creator. */
	private static Object readBack(com.google.android.gms.common.c.a.a_2 object, Parcelable.Creator creator, int cut) {
		// e.a gives the object's bytes, and unmarshall copies them into a fresh parcel.
		byte[] bytes = com.google.android.gms.common.c.a.e.a(object);
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(bytes, 0, bytes.length);
		// Shrinks the readable data by `cut` bytes; with a cut of 0 the parcel stays whole.
		parcel.setDataSize(parcel.dataSize() - cut);
		// Rewinds so the creator starts at the object header, whatever position unmarshall and
		// setDataSize left.
		parcel.setDataPosition(0);
		try {
			return creator.createFromParcel(parcel);
		} finally {
			// Recycled in finally, so the parcel returns to the pool even when createFromParcel
			// throws, as it does in the cut case.
			parcel.recycle();
		}
	}

	private static Set set(Integer... numbers) {
		// A HashSet, so sets compare by content with the presence set b read back.
		return new HashSet(Arrays.asList(numbers));
	}

	@Test
	public void eachCreatorReadsBackWhatItWrote() {
		a_2 a = (a_2) readBack(new a_2(1, "key", 7), new b(), 0);
		assertEquals(Arrays.asList(1, "key", 7), Arrays.asList(a.b_3, a.c, a.d));

		// Only the numbers in b are written; a null string allowed to be null stays present.
		af present = (af) readBack(new af(set(2), 9, null), new ap(), 0);
		assertEquals(set(2), present.b);
		// Version 9 was given but comes back 0, because 1 is not in the set and that field was
		// never written.
		assertEquals(0, present.c);
		assertNull(present.d);

		ag strings = (ag) readBack(new ag(set(1, 2, 3, 4, 5, 6, 7), 1, "2", "3", "4", "5", "6", "7"), new aq(), 0);
		assertEquals(set(1, 2, 3, 4, 5, 6, 7), strings.b);
		assertEquals(Arrays.asList(1, "2", "3", "4", "5", "6", "7"), Arrays.asList(strings.c, strings.d, strings.e, strings.f, strings.g, strings.h, strings.i));

		ah mixed = (ah) readBack(new ah(set(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), 1, "2", "3", "4", "5", "6", true, "8", "9", 10), new ar(), 0);
		assertEquals(set(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), mixed.b);
		assertEquals(Arrays.asList(1, "2", "3", "4", "5", "6", true, "8", "9", 10),
				Arrays.asList(mixed.c, mixed.d, mixed.e, mixed.f, mixed.g, mixed.h, mixed.i, mixed.j_2, mixed.k, mixed.l));

		ai flag = (ai) readBack(new ai(set(1, 2, 3), 1, true, "3"), new as(), 0);
		assertEquals(Arrays.asList(set(1, 2, 3), 1, true, "3"), Arrays.asList(flag.b, flag.c, flag.d, flag.e));

		// Number 2 is never written; field 3 is d(), field 5 the field d.
		aj order = (aj) readBack(new aj(set(1, 2, 3, 4, 5, 6), 1, "5", 6, "4", 3), new at(), 0);
		assertEquals(Arrays.asList(set(1, 3, 4, 5, 6), 1, "5", 6, "4", 3), Arrays.asList(order.b, order.c, order.d, order.e, order.f, order.d()));

		// The converter's entries go as a list of f; the wrapper c holds the converter as a parcelable.
		c wrapper = (c) readBack(c.a(new e().a("one", 1).a("gms_unknown", 0)), new d(), 0);
		// The wrapper returns the converter as an Object. The value 5 was never added, so the test
		// expects an unknown value to map to gms_unknown and b() to hold exactly the two entries
		// added.
		e converter = (e) wrapper.c();
		assertEquals("one", converter.a(Integer.valueOf(1)));
		assertEquals("gms_unknown", converter.a(Integer.valueOf(5)));
		assertEquals(2, converter.b().size());

		// A parcel cut short raises the parse error.
		assertThrows(com.google.android.gms.common.c.a.c.class, () -> readBack(new ai(set(1, 2, 3), 1, true, "3"), new as(), 4));
	}
}
