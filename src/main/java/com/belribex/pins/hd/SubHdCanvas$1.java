/*
 * Parcelable creator for SubHdCanvas with both methods declared native; SubHdCanvas.CREATOR holds
 * the single instance Android uses to rebuild these pieces.
 */
package com.belribex.pins.hd;

import android.os.Parcel;
import android.os.Parcelable;

import com.ali.fixHelper;

final class SubHdCanvas$1 implements Parcelable.Creator<SubHdCanvas> {
    static {
        fixHelper.fixfunc(new int[]{3230, 3231, 3232, 3233});
    }

    @Override
    public final native SubHdCanvas createFromParcel(Parcel source);

    @Override
    public final native SubHdCanvas[] newArray(int size);
}
