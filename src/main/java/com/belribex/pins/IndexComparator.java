/*
 * Orders FilterItem objects by ascending index; both arguments are cast to FilterItem, so any
 * other type throws ClassCastException.
 */
package com.belribex.pins;

import java.util.Comparator;

/**
 *   按index升序排列
 */
public final class IndexComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        FilterItem f1 = (FilterItem)obj1;
        FilterItem f2 = (FilterItem)obj2;
        return f1.getIndex() - f2.getIndex();
    }
}
