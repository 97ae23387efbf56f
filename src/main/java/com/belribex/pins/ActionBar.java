/*
 * Declares the abstract action bar that callers use to read its height, toggle the home, up and
 * title displays, set the title, get a themed context, check visibility, pass on configuration
 * changes and key shortcuts, and start an action mode. Subclasses implement every abstract method,
 * while invalidateMenu defaults to doing nothing. LayoutParams adds a gravity value to margin
 * layout parameters for child views, and the nested interface and deprecated Tab describe
 * menu-visibility callbacks and tab entries.
 */
package com.belribex.pins;

import android.support.v7.view.ActionMode;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActionBar {

    public abstract int getHeight();

    public abstract void setDisplayShowHomeEnabled(boolean value);

    public abstract void setDisplayShowTitle(boolean value);

    public abstract void setTitle(CharSequence title);

    public abstract Context getThemedContext();

    public abstract void setHomeAsUpEnabled(boolean showHome);

    public abstract boolean isShowing();


    /**
     * Empty default, so subclasses with no menu to rebuild need not override it.
     */
    public void invalidateMenu() {
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int gravity;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            this.gravity = 0;
            // When the layout_gravity attribute is absent, getInt returns the 0 default; recycle
            // must follow so the TypedArray can be reused.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
            this.gravity = a.getInt(R.styleable.ActionBarLayout_android_layout_gravity, 0);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            this.gravity = 0;
            // Params built in code get this fixed default gravity, which overwrites the 0 just
            // set.
            this.gravity = 8388627;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.gravity = 0;
            this.gravity = source.gravity;
        }

        /**
         * A generic source has no gravity to copy, so only the superclass fields carry over and
         * gravity stays 0.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            this.gravity = 0;
        }
    }

    public interface MenuVisibilityListener {
        void onMenuVisibilityChanged(boolean isVisible);
    }

    @Deprecated
    public abstract static class Tab {
        public abstract CharSequence getContentDescription();

        public abstract View getCustomView();

        public abstract Drawable getIcon();

        public abstract CharSequence getText();

        public abstract void select();
    }

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    public abstract ActionMode startActionMode(ActionMode.Callback callback);

}
