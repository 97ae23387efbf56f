/*
 * Holds the arguments of one content query exactly as given: uri, projection, selection with its
 * arguments, and sort order.
 */
package com.belribex.pins;

import android.net.Uri;

public class MediaQueryParams {
    public Uri mUri;
    public String[] mProjection;
    public String[] mSelectionArgs;
    public String mSelection;
    public String mSortOrder;

    /**
     * Takes the sort order before the selection and the selection arguments last, which is not the
     * field order; callers must pass values in this order.
     */
    public MediaQueryParams(Uri uri, String[] projection, String sortOrder, String selection, String[] selectionArgs) {
        this.mUri = uri;
        this.mProjection = projection;
        this.mSortOrder = sortOrder;
        this.mSelectionArgs = selectionArgs;
        this.mSelection = selection;
    }
}
