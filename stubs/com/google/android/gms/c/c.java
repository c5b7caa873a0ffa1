// Stand-in for Google Play Services sign-in: the API client builder (sign-in is not rebuilt).
package com.google.android.gms.c;

import android.content.Context;

public class c {
	private final com.google.android.gms.common.c_2 callbacks;
	private final com.google.android.gms.common.d failedListener;

	public c(Context context, com.google.android.gms.common.c_2 callbacks, com.google.android.gms.common.d failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/** Scopes: the stand-in grants none and keeps none. */
	public c a(String... scopes) {
		return this;
	}

	public a_2 a() {
		return new a_2(callbacks, failedListener);
	}
}
