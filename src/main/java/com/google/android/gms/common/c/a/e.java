/*
 * Writes the given object into a pooled Parcel with flags 0, marshals it to a byte array and
 * recycles the Parcel.
 */
package com.google.android.gms.common.c.a;

import android.os.Parcel;

public final class e
{
  public static byte[] a(a_2 parcelable)
  {
    Parcel localParcel = Parcel.obtain();
    parcelable.writeToParcel(localParcel, 0);
    byte[] arrayOfByte = localParcel.marshall();
    localParcel.recycle();
    return arrayOfByte;
  }
}
