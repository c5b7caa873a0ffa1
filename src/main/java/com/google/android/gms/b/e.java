/*
 * Two-way table between string keys and int values. Map c goes from strings to ints and map d from
 * ints back to strings, and a(String, int) updates both. Parcelling goes through g, which writes
 * the version and the list from b(). On reading, g calls the two-argument constructor, which
 * replays each entry into both maps.
 */
package com.google.android.gms.b;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class e implements k, com.google.android.gms.common.c.a.a_2 {
	public static final g a;
	private final ArrayList e;
	private final HashMap d;
	private final HashMap c;
	private final int b;

	static {
		a = new g();
	}

	public e() {
		this.b = 1;
		this.c = new HashMap();
		this.d = new HashMap();
		this.e = null;
	}

	/**
	 * Replaying the entries rebuilds d from c's pairs, so with x→1 and y→1 the string d holds for
	 * 1 depends on iteration order.
	 */
	e(int versionCode, ArrayList entries) {
		this.b = versionCode;
		this.c = new HashMap();
		this.d = new HashMap();
		this.e = null;
		a(entries);
	}

	private void a(ArrayList entries) {
		Iterator it = entries.iterator();
		while(it.hasNext()) {
			f entry = (f) it.next();
			a(entry.c, entry.d);
		}
	}

	@Override
	public int c() {
		return 7;
	}

	@Override
	public int d() {
		return 0;
	}

	@Override
	public int describeContents() {
		g creator = a;
		return 0;
	}

	int a() {
		return this.b;
	}

	/**
	 * Each map is overwritten per key: a("x", 1) then a("x", 2) leaves c with x→2, while d keeps
	 * both 1→x and 2→x.
	 */
	public e a(String stringKey, int intValue) {
		this.c.put(stringKey, Integer.valueOf(intValue));
		this.d.put(Integer.valueOf(intValue), stringKey);
		return this;
	}

	/**
	 * A non-Integer argument fails the cast with ClassCastException.
	 */
	@Override
	public Object a(Object o) {
		return a((Integer) o);
	}

	public String a(Integer num) {
		String value = (String) this.d.get(num);
		// An unmapped number falls back to "gms_unknown" when that key is registered.
		return (value != null || !this.c.containsKey("gms_unknown")) ? value : "gms_unknown";
	}

	/**
	 * List order follows HashMap key iteration, not insertion order.
	 */
	ArrayList b() {
		ArrayList arrayList = new ArrayList();
		Iterator it = this.c.keySet().iterator();
		while(it.hasNext()) {
			String key = (String) it.next();
			arrayList.add(new f(key, ((Integer) this.c.get(key)).intValue()));
		}
		return arrayList;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		g creator = a;
		g.a(this, parcel, i);
	}
}
