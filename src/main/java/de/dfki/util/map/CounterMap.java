/*
 * Keeps an Integer count per key in a HashMap. addCount is the only way to raise a count, getCount
 * treats an absent key as 0, and the other methods derive ordering, extremes and intersections
 * from those counts. No method shown removes a key.
 */
package de.dfki.util.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Counts per key.
 */
public class CounterMap {
    private Map mCounts = new HashMap();

    public void addCount(Object key) {
        // A key never counted reads as 0, so its first addCount stores 1.
        mCounts.put(key, new Integer(getCount(key) + 1));
    }

    /**
     * @return the count of the key, 0 for a key never counted.
     */
    public int getCount(Object key) {
        Integer count = (Integer) mCounts.get(key);
        return (count == null) ? 0 : count.intValue();
    }

    public boolean isEmpty() {
        return mCounts.isEmpty();
    }

    public Set keySet() {
        return mCounts.keySet();
    }

    public int minCount() {
        // Collections.min throws NoSuchElementException on an empty collection, so call this only
        // when isEmpty() is false; the same holds for maxCount.
        return ((Integer) Collections.min(mCounts.values())).intValue();
    }

    public int maxCount() {
        return ((Integer) Collections.max(mCounts.values())).intValue();
    }

    /**
     * @return the keys, highest count first.
     */
    public List sortedKeySet() {
        List keys = new ArrayList(mCounts.keySet());
        Collections.sort(keys, new Comparator() {
            public int compare(Object o1, Object o2) {
                // Subtracting in this order sorts highest count first. Counts are never negative,
                // so the difference fits in an int. Keys with equal counts keep the HashMap's
                // unspecified order, because the sort is stable.
                return getCount(o2) - getCount(o1);
            }
        });
        return keys;
    }

    /**
     * @return a new map of the keys both maps hold, each with the
     * smaller of its two counts.
     */
    public CounterMap intersect(CounterMap other) {
        CounterMap result = new CounterMap();
        Iterator i = mCounts.keySet().iterator();
        while (i.hasNext()) {
            Object key = i.next();
            // Only this map's keys are visited. Example: this {a:3, b:1} and other {a:2, c:5} give
            // {a:2}; b drops out since min(1, 0) is 0, and c is never looked at.
            int count = Math.min(getCount(key), other.getCount(key));
            if (count > 0)
                result.mCounts.put(key, new Integer(count));
        }
        return result;
    }

    public boolean equals(Object o) {
        if (!(o instanceof CounterMap))
            return false;
        // Two maps are equal when they hold the same keys with the same counts; hashCode below
        // uses the same map, so the two stay consistent.
        return mCounts.equals(((CounterMap) o).mCounts);
    }

    public int hashCode() {
        return mCounts.hashCode();
    }

    public String toString() {
        return mCounts.toString();
    }
}
