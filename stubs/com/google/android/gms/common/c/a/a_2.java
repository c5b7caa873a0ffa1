// Stand-in for Google Play Services: the safe-parcelable type the parcel creators write and read.
package com.google.android.gms.common.c.a;

import android.os.Parcelable;

public interface a_2 extends Parcelable {
}
