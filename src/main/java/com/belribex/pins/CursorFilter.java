/*
 * Wraps a cursor-backed source as a Filter. performFiltering runs the source's query for the
 * constraint and packs the Cursor and its row count into FilterResults. publishResults hands a new
 * cursor back to the source. The source must be castable to CursorProvider, and in publishResults
 * also to CursorHolder, or a ClassCastException is thrown.
 */
package com.belribex.pins;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter extends Filter {
    public CursorSource source;

    public CursorFilter(CursorSource source) {
        this.source = source;
    }


    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return ((CursorProvider)source).convertToString((Cursor) resultValue);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        CursorProvider client = (CursorProvider)source;
        Cursor cursor = client.runQuery(constraint);

        FilterResults results = new FilterResults();
        // A null cursor from the query gives an empty result with count 0 and no values.
        if(cursor != null ) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else{
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        CursorProvider client = (CursorProvider)source;

        Cursor oldCursor = ((CursorHolder)client).cursor;
        Object cursor = results.values;
        // The cursor is swapped only when it is non-null and differs from the one held, so a null
        // result keeps the current cursor and the same cursor is not applied twice.
        if(cursor != null && cursor != oldCursor) {
            client.changeCursor((Cursor) cursor);
        }
    }

    public interface CursorSource {
    }
}
