/*
 * Parcelable wrapper holding one e converter and a version number, serialized through the d
 * creator kept in its static field a. The factory a accepts only an e and otherwise throws
 * IllegalArgumentException. c() returns the held converter and throws IllegalStateException when
 * none is held, as after reading a parcel without field 2.
 */
package com.google.android.gms.b;

import android.os.Parcel;

public class c implements com.google.android.gms.common.c.a.a_2 {
	public static final d a;
	private final e c;
	private final int b;

	static {
		a = new d();
	}

	c(int versionCode, e converter) {
		this.b = versionCode;
		this.c = converter;
	}

	/**
	 * Objects made through the factory carry version 1.
	 */
	private c(e converter) {
		this.b = 1;
		this.c = converter;
	}

	public static c a(k converter) {
		if(converter instanceof e) {
			return new c((e) converter);
		}
		throw new IllegalArgumentException("Unsupported safe parcelable field converter class.");
	}

	@Override
	public int describeContents() {
		d creator = a;
		return 0;
	}

	e b() {
		return this.c;
	}

	int a() {
		return this.b;
	}

	public k c() {
		if(this.c != null) {
			return this.c;
		}
		throw new IllegalStateException("There was no converter wrapped in this ConverterWrapper.");
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		d creator = a;
		d.a(this, parcel, i);
	}
}
