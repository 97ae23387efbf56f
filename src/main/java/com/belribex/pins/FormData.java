/*
 * Mutable holder of text fields for one item; checked starts false, and note and extra start
 * empty.
 */
package com.belribex.pins;

public final class FormData {

    public String title;
    public String subtitle;
    public String imageUrl;
    public String author;
    public String source;
    public String date;
    public String content;
    public String url;

    public boolean checked = false;
    public String note = "";
    public String extra = "";
}
