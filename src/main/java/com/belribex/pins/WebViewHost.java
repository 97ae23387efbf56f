/*
 * Renderer subclass that holds edit settings and view parts. The constructor stores the settings
 * and allocates one-element location and size arrays, and reset leaves all state as it is.
 */
package com.belribex.pins;

import android.content.Context;

import java.util.LinkedHashMap;

public class WebViewHost extends BaseGLRenderer {
    /**
     * Insertion-ordered, so iteration follows the order in which entries were put.
     */
    public LinkedHashMap<String, TransformMatrices> pendingHandlers = new LinkedHashMap<>();
    public EditLayer settings;
    public int[] location;
    public int[] size;
    public boolean loaded;

    public BasicEffect titleBar;
    public BaseFilter webView;
    public ProgressFilter progressView;
    public ErrorView errorView;

    public WebViewHost(Context context, EditLayer settings) {
        super(context);
        this.settings = settings;
        this.location = new int[1];
        this.size = new int[1];
    }

    public void reset() {

    }
}
