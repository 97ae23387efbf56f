/*
 * Keeps distinct elements in two parallel arrays ordered by hash code, so a lookup binary-searches
 * the hash and then scans the run of equal hashes on both sides for an equals match, with null
 * stored under hash 0. add, addAll and removeAt grow or shrink the arrays through allocArrays and
 * pass released arrays to recycleArrays, which keeps up to ten spare pairs of capacity 4 and of
 * capacity 8 in static free lists threaded through the values arrays themselves. Iteration goes
 * through the key-set view of a lazily created ArraySetMapAdapter. Only the static pools are
 * locked, on ArraySet.class; an instance's own arrays and size are not.
 */
package com.belribex.pins;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/*
 * A set backed by a sorted array of hash codes and a parallel array of values,
 * with a small shared cache of arrays of size 4 and 8.
 */
public final class ArraySet<E> implements Collection<E>, Set<E> {
    /**
     * Smallest capacity ever allocated and the smaller pooled size; twice this, 8, is the other
     * pooled size and the floor when removeAt shrinks.
     */
    private static final int BASE_SIZE = 4;
    /**
     * Caps each free list at ten entries; arrays recycled while a list is full are not kept.
     */
    private static final int CACHE_SIZE = 10; // Only cache the "size = 4 or 8" array sets, not the larger ones.
    /**
     * Shared zero-length arrays used while the set is empty, so nothing is allocated before the
     * first add; recycleArrays ignores them because their length is neither 4 nor 8.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    /**
     * Head of the free list of capacity-4 pairs: each entry is a values array whose slot 0 points
     * to the next entry and slot 1 holds its int[] hashes.
     */
    public static Object[] pool4; // size = 4
    /**
     * Entries in pool4, changed only while holding the ArraySet.class lock.
     */
    public static int pool4Size; // size = 4
    public static Object[] pool8; // size = 8
    public static int pool8Size; // size = 8

    /**
     * Created on the first iterator() call and reused afterwards.
     */
    public KeyedCollectionMap<E, E> collectionMap;
    /**
     * Only the first size slots are meaningful; they are in ascending order and hashes[i] is the
     * hash of values[i], 0 for null.
     */
    public int[] hashes = EMPTY_INTS;
    public int size;
    public Object[] values = EMPTY_OBJECTS;

    @Override
    public boolean add(E value) {
        // Despite its name, this receives the new capacity when the arrays must grow.
        int oldSize;
        int hash;
        int index; // ~index = insert point
        if (value != null) {
            hash = value.hashCode();
            index = findWithHash(value, hash);
        } else {
            // Null is filed under hash 0, so it sorts among elements whose hashCode is 0 and
            // findNull searches that run.
            hash = 0;
            index = findNull();
        }
        // 已经有了该元素，不重复添加
        if (index >= 0) {
            // A duplicate leaves the arrays and size untouched.
            return false;
        }

        // 把插入点的索引（负数）算成正数
        index = ~index;

        // 需要扩容？
        if (size >= hashes.length) {
            // size 小于 4 时，以 4 的容量递增；大于等于 4 但小于 8 时，以 4 的容量递增；大于等于 8 的时候，以 50% 的容量递增
            oldSize = size >= 8 ? (size >> 1) + size : (size >= BASE_SIZE ? 8 : BASE_SIZE);
            // 以上计算下来，可能是 4 -> 8 -> 12 -> 18 -> 27 -> 40 -> 60 -> 90

            final int[] oldHashes = hashes;
            // The old arrays are held here because allocArrays replaces both fields, possibly with
            // a pair taken from a pool.
            final Object[] oldValues = values;
            allocArrays(oldSize);

            if (hashes.length > 0) {
                // Growth only happens when size equals the old length, so copying the whole old
                // arrays copies exactly the live elements.
                System.arraycopy(oldHashes, 0, hashes, 0, oldHashes.length);
                System.arraycopy(oldValues, 0, values, 0, oldValues.length);
            }
            // Old arrays of length 4 or 8 go back to a pool; size tells recycleArrays how many
            // slots to clear.
            recycleArrays(oldHashes, oldValues, size);
        }

        // 添加到插入点
        if (index < size) {
            // Shifts the tail right by one to open the slot and keep hashes sorted; for hashes [3,
            // 7, 9] and a new hash 5 the search returns ~1, so 7 and 9 move and the result is [3,
            // 5, 7, 9].
            System.arraycopy(hashes, index, hashes, index + 1, size - index);
            System.arraycopy(values, index, values, index + 1, size - index);
        }
        hashes[index] = hash;
        values[index] = value;
        size++;
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean added = false;
        final int oldSize = size;
        // Assumes every incoming element is new, so capacity is reserved once and the add calls
        // below need not grow; duplicates just leave spare slots.
        final int newSize = c.size() + oldSize;
        if (hashes.length < newSize) {
            final int[] oldHashes = hashes;
            final Object[] oldValues = values;
            allocArrays(newSize);

            // Copies only live elements; a result of exactly 4 or 8 slots may come from a pool.
            if (size > 0) {
                System.arraycopy(oldHashes, 0, hashes, 0, size);
                System.arraycopy(oldValues, 0, values, 0, size);
            }
            recycleArrays(oldHashes, oldValues, size);
        }
        for (final E item : c) {
            added |= add(item);
        }
        return added;
    }

    @Override
    public void clear() {
        if (size != 0) {
            // 把数组保存到缓存池里待用，然后重置当前的数组为初始值
            recycleArrays(hashes, values, size);
            hashes = EMPTY_INTS;
            values = EMPTY_OBJECTS;
            size = 0;
        }
    }

    @Override
    public boolean contains(Object key) {
        return indexOf(key) >= 0;
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        final Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Equal to any Set of the same size holding each of these elements; exceptions thrown by
        // the other set's contains, such as for null or an unsupported type, mean not equal.
        if (object instanceof Set) {
            final Set<?> set = (Set<?>) object;
            if (size != set.size()) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                try {
                    if (!set.contains(values[i])) {
                        return false;
                    }
                } catch (final NullPointerException ignored) {
                    return false;
                } catch (final ClassCastException ignored) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sums the stored hashes, with null counting 0, which is the sum of element hash codes;
        // overflow wraps.
        final int[] hashes = this.hashes;
        int result = 0;
        for (int i = 0, c = size; i < c; i++) {
            result += hashes[i];
        }
        return result;
    }

    /**
     * Returns the element's slot, or the negative value from the find methods when absent.
     */
    public int indexOf(Object key) {
        return key == null ? findNull() : findWithHash(key, key.hashCode());
    }

    // 添加元素时，虽然一次性分配了一组数组的容量，但是此集合是否为空，还得看有多少个实际有效的元素
    @Override
    public boolean isEmpty() {
        return size <= 0;
    }

    @Override
    public Iterator<E> iterator() {
        // The adapter and its key-set view are each built once and reused by later calls.
        if (collectionMap == null) {
            // Create the collection map on-demand.
            collectionMap = new ArraySetMapAdapter<E>(this);
        }
        final KeyedCollectionMap<E, E> map = collectionMap;
        if (map.keySet == null) {
            map.keySet = map.new KeySet();
        }
        return map.keySet.iterator();
    }

    @Override
    public boolean remove(Object object) {
        final int index = indexOf(object);
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean removed = false;
        final Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            removed |= remove(it.next());
        }
        return removed;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean removed = false;
        // Walks from the end because removeAt shifts later slots left; those slots have already
        // been checked, so no element is skipped.
        for (int i = size - 1; i >= 0; i--) {
            if (!collection.contains(values[i])) {
                removeAt(i);
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Object[] toArray() {
        final Object[] result = new Object[size];
        System.arraycopy(values, 0, result, 0, size);
        return result;
    }

    @Override
    public <T> T[] toArray(T[] array) {
        // When the given array is too short, a new one of exactly size slots with its runtime
        // component type is created.
        if (array.length < size) {
            array = (T[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        System.arraycopy(values, 0, array, 0, size);
        // When the array is longer, the slot after the last element is set to null so callers can
        // find the end.
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        final StringBuilder buffer = new StringBuilder(size * 14);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            final Object value = values[i];
            // The set printed inside itself is shown as a placeholder instead of recursing into
            // toString.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Set)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Returns the slot holding null, or the complement of the slot where null would be inserted.
     */
    public final int findNull() {
        final int N = size;
        if (N == 0) {
            // 如果内部数组还没进行初始化，直接返回插入点 0
            return -1;
        }

        // Null sits among the elements whose hash is 0; a negative result is returned unchanged as
        // the not-found answer.
        int index = ArrayUtils.binarySearch(hashes, N, 0);

        // 没有找到，则当前的 index 作为插入点
        if (index < 0) {
            return index;
        }

        // 如果找到了，则说明数组中已经有了该元素
        if (null == values[index]) {
            return index;
        }

        // do-while 简化版
        int end;
        // The binary search may land anywhere in a run of equal hashes, so the run is scanned
        // right and then left for the null.
        for (end = index + 1; end < N && hashes[end] == 0; end++) {
            if (null == values[end])
                return end;
        }

        index--;
        // do-while 简化版
        while (index >= 0 && hashes[index] == 0) {
            if (null == values[index])
                return index;
            index--;
        }
        // The complement of the first slot after the run, so a new null is appended at its end.
        return ~end; // 找到一个索引的插入点，此处获取的是与上一个元素不相等的第一个插入点。
    }

    /**
     * Returns the slot of an element equal to key, or the complement of the insertion slot. For
     * hashes [2, 5, 5, 8] and an unequal key of hash 5 landing on slot 1, the right scan stops at
     * end = 3, the left scan finds nothing, and ~3 is returned, so add inserts at 3.
     */
    public final int findWithHash(Object key, int hash) {
        final int N = size;
        if (N == 0) {
            return -1;
        }
        // 折半查找
        int index = ArrayUtils.binarySearch(hashes, N, hash);

        // 没有找到，则当前的 index 作为插入点
        if (index < 0) {
            return index;
        }

        // 如果找到了，则说明数组中已经有了hash相同的元素，则进一步进行比较
        if (key.equals(values[index])) {
            return index;
        }

        // 进一步进行比较，找到数组中具有相同元素的索引（数组元素按照哈希值升序排列）
        // 升序，向后查找
        int end;
        // Scans rightwards while hashes stay equal; end is left just past the run.
        for (end = index + 1; end < N && hashes[end] == hash; end++) {
            if (key.equals(values[end]))
                return end;
        }

        // 降序，向前查找,找到一个索引的插入点，此处获取的是与上一个元素不相等的第一个插入点。
        index--;
        // Then scans leftwards from the slot before the search hit.
        while (index >= 0 && hashes[index] == hash) {
            if (key.equals(values[index]))
                return index;
            index--;
        }
        return ~end;
    }

    /**
     * The parameter shadows the size field and means the new capacity; for 8 or 4 a pair is popped
     * from the matching pool when one exists, otherwise fresh arrays are allocated.
     */
    public final void allocArrays(final int size) {
        // 分配大小为 8 的数组
        if (size == 8) {

            synchronized (ArraySet.class) {
                // 如果有缓存，则复用
                if (pool8 != null) {
                    final Object[] array = pool8;
                    values = array;
                    // Slot 0 of a pooled entry links to the next one, so this pops the head.
                    pool8 = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    // Clears the link fields so the reused values array does not hold pool
                    // references.
                    array[1] = array[0] = null;
                    pool8Size--;
                    return;
                }
            }
        }

        // 分配大小为 4 的数组
        else if (size == BASE_SIZE) {
            synchronized (ArraySet.class) {
                // 如果有缓存，则复用
                if (pool4 != null) {
                    final Object[] array = pool4;
                    values = array;
                    pool4 = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = array[0] = null;
                    pool4Size--;
                    return;
                }
            }
        }

        hashes = new int[size];
        values = new Object[size];
    }

    public E removeAt(int index) {
        // Returns the removed element; index must be below size.
        final Object old = values[index];
        // 只剩一个元素，移除后为空
        if (size <= 1) {
            // 把内部数组缓存，然后重置为空
            recycleArrays(hashes, values, size);
            // Removing the last element hands the arrays to the pool and falls back to the shared
            // empty arrays.
            hashes = EMPTY_INTS;
            values = EMPTY_OBJECTS;
            size = 0;
        } else {

            // 如果需要把当前的数组缩小
            if (hashes.length > (BASE_SIZE * 2) && size < hashes.length / 3) {

                // 算出缩小后的容量
                // 把当前的大小乘以 1.5 获取缩小后的容量
                // 容量至少为 8
                final int n = size > BASE_SIZE * 2 ? size + (size >> 1) : BASE_SIZE * 2;

                // Shrinks when capacity exceeds 8 and under a third is used, measured before the
                // removal: capacity 27 with size 8 gives 8 < 9 and a new capacity of 8; capacity
                // 40 with size 9 gives 9 + 4 = 13. The old arrays are longer than 8 and are not
                // pooled.
                final int[] oldHashes = hashes;
                final Object[] oldValues = values;
                // 把当前数组缩小到计算所得容量
                allocArrays(n);

                // 把当前的大小以 -1 处理，即去掉一个当前需要移除的元素。
                size--;

                // 如果被移除的元素在数组的前部，则把前部保存到当前数组里
                if (index > 0) {
                    // Copies the elements before the removed slot.
                    System.arraycopy(oldHashes, 0, hashes, 0, index);
                    System.arraycopy(oldValues, 0, values, 0, index);
                }

                // 如果被移除的元素在数组的后部，则把后部保存到当前数组里
                if (index < size) {
                    // Copies the elements after the removed slot one position to the left.
                    System.arraycopy(oldHashes, index + 1, hashes, index, size - index);
                    System.arraycopy(oldValues, index + 1, values, index, size - index);
                }
            } else {
                // Without shrinking, elements after index shift left in place.
                size--;
                if (index < size) {
                    System.arraycopy(hashes, index + 1, hashes, index, size - index);
                    System.arraycopy(values, index + 1, values, index, size - index);
                }
                // Clears the vacated last slot so the array stops referencing the element.
                values[size] = null;
            }
        }
        return (E) old;
    }

    /**
     * Pushes a pair of length 4 or 8 onto its pool when below CACHE_SIZE, using the values array
     * as the list node; other lengths are ignored.
     */
    public static void recycleArrays(int[] hashes, Object[] values, int size) {
        // 目前是只有容量为 4/8 的实例才可以缓存
        if (hashes.length == 8) {
            // 因为要允许多线程访问，所以此处需要同步

            synchronized (ArraySet.class) {
                // Clears slots from size - 1 down to 2; slots 0 and 1 now hold the link and the
                // hashes array.
                if (pool8Size < CACHE_SIZE) {
                    // 把当前的链表头放在数组的第 0 位，hashes 放在第 1 位
                    values[0] = pool8;
                    values[1] = hashes;
                    // 把其他元素置为空
                    for (int i = size - 1; i >= 2; i--) {
                        values[i] = null;
                    }
                    // 把当前实例作为单链 pool 的表头
                    pool8 = values;
                    // 增加缓存实例数量计数
                    pool8Size++;
                }
            }

        } else if (hashes.length == BASE_SIZE) {

            synchronized (ArraySet.class) {
                // Same steps as the capacity-8 branch, for the capacity-4 pool.
                if (pool4Size < CACHE_SIZE) {
                    values[0] = pool4;
                    values[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        values[i] = null;
                    }
                    pool4 = values;
                    pool4Size++;
                }
            }
        }
    }
}
