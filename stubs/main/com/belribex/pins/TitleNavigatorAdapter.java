// Stand-in for the MagicIndicator library (not served): gives a CommonNavigator its tab count, titles and indicator.
package com.belribex.pins;

import android.content.Context;
import android.database.DataSetObservable;

public abstract class TitleNavigatorAdapter {
    public final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract TitleView getTitleView(Context context, int index);

    public abstract ThumbnailListener getIndicator(Context context);
}
