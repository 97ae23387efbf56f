package com.belribex.pins;

import android.content.Context;
import android.support.v4.content.CursorLoader;

/**
 * Queries the media store with the given parameters.
 */
public class MediaCursorLoader extends CursorLoader {
    public MediaCursorLoader(Context context, MediaQueryParams params) {
        super(context, params.mUri, params.mProjection, params.mSelection, params.mSelectionArgs, params.mSortOrder);
    }
}
