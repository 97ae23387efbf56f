/*
 * Parcelable creator for HdCanvas whose two methods are both declared native; HdCanvas.CREATOR
 * holds its single instance.
 */
package com.belribex.pins.hd;

import android.os.Parcel;
import android.os.Parcelable;

import com.ali.fixHelper;

final class HdCanvas$1 implements Parcelable.Creator<HdCanvas> {
    static {
        fixHelper.fixfunc(new int[]{181, 182, 183, 184});
    }

    @Override
    public final native HdCanvas createFromParcel(Parcel source);

    @Override
    public final native HdCanvas[] newArray(int size);
}
