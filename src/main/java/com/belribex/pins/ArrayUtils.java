/*
 * Array helpers: null-tolerant equality, shared empty arrays, binary search over a sorted prefix,
 * and array sizing that rounds a byte count up to a power of two minus 12.
 */
package com.belribex.pins;

public class ArrayUtils {
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static boolean objectEquals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int idealIntArraySize(int need) {
        return ArrayUtils.idealMallocSize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        return ArrayUtils.idealMallocSize(need * 8) / 8;
    }

    /**
     * Searches only the first size elements, which must be sorted ascending; lo + hi >>> 1 shifts
     * the sum unsigned, so a large sum still gives a valid index. A miss returns ~insertionPoint:
     * for {1,3,5} and value 4 the loop ends with lo 2, so it returns -3.
     */
    public static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = lo + hi >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
                continue;
            }
            if (midVal <= value) {
                return mid;
            }

            hi = mid - 1;
        }
        return ~lo;
    }

    public static int binarySearch(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = lo + hi >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
                continue;
            }
            if (midVal <= value) {
                return mid;
            }

            hi = mid - 1;
        }
        return ~lo;
    }

    /**
     * Returns the first 2^i - 12, for i from 4 to 31, that is at least size. For example, 24 bytes
     * gives 52, so idealIntArraySize(6) is 13.
     */
    public static int idealMallocSize(int size) {
        for (int i = 4; i < 32; ++i) {
            int result = (1 << i) - 12;
            if (size <= result) {
                return result;
            }
        }
        return size;
    }
}
