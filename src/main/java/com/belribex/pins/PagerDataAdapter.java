/*
 * Base for a pager's page adapter. Subclasses supply the count and create, destroy and match
 * pages; the remaining hooks default to no-ops. Changes reach the single observer set through
 * setObserver and every observer registered on observable.
 */
package com.belribex.pins;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerDataAdapter {
    /**
     * One directly attached observer, accessed only under this object's lock.
     */
    public DataSetObserver observer;
    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public float getPageWidth() {
        return 1.0F;
    }

    public void startUpdate(ViewGroup container) {
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * The default -1 is returned for every page.
     */
    public int getItemPosition(Object object) {
        return -1;
    }

    public void setObserver(DataSetObserver observer) {
        synchronized(this) {
            this.observer = observer;
        }
    }

    /**
     * The single observer is called under the lock; the observable is notified afterwards, outside
     * it.
     */
    public void notifyDataSetChanged() {
        synchronized(this) {
            if(this.observer != null) {
                this.observer.onChanged();
            }
        }

        this.observable.notifyChanged();
    }
}
