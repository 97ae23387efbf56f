/*
 * Stores a typed label and detail pair; if either string is null or empty, both are stored as
 * empty strings, so neither is null after construction.
 */
package com.belribex.pins;

import android.text.TextUtils;

public class TextEntry {
    public int    type;
    public String label;
    public String detail;

    public TextEntry(int type, String label, String detail) {
        this.type = type;
        if (TextUtils.isEmpty(label) || TextUtils.isEmpty(detail)) {
            this.label = "";
            this.detail = "";
        } else {
            this.label = label;
            this.detail = detail;
        }
    }
}
