package de.dfki.util.map;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A one-to-one map: each key has one value and each value one key.
 */
public class BijectiveMap {
    private Map mKeyToValue = new HashMap();
    private Map mValueToKey = new HashMap();

    /**
     * Maps key and value to each other, dropping any pair that has
     * the key or the value.
     */
    public void put(Object key, Object value) {
        // Both removals come first: put(a, 1) then put(b, 1) leaves only b to 1, and a has no
        // value any more.
        removeKey(key);
        removeValue(value);
        mKeyToValue.put(key, value);
        mValueToKey.put(value, key);
    }

    public Object getValue(Object key) {
        return mKeyToValue.get(key);
    }

    public Object getKey(Object value) {
        return mValueToKey.get(value);
    }

    /**
     * Removing through this view updates one direction only; use removeKey.
     */
    public Set keys() {
        return mKeyToValue.keySet();
    }

    /**
     * Removing through this view updates one direction only; use removeValue.
     */
    public Set values() {
        return mValueToKey.keySet();
    }

    public int size() {
        return mKeyToValue.size();
    }

    public void removeKey(Object key) {
        // containsKey rather than a null check, so a pair with a null value is removed too.
        if (mKeyToValue.containsKey(key))
            mValueToKey.remove(mKeyToValue.remove(key));
    }

    public void removeValue(Object value) {
        if (mValueToKey.containsKey(value))
            mKeyToValue.remove(mValueToKey.remove(value));
    }

    /**
     * Maps are equal if they hold the same pairs; the hash code stays
     * the identity hash code.
     */
    public boolean equals(Object o) {
        if (!(o instanceof BijectiveMap))
            return false;
        // One direction suffices, as equal pairs give equal inverses.
        return mKeyToValue.equals(((BijectiveMap) o).mKeyToValue);
    }

    public String toString() {
        return mKeyToValue.toString();
    }
}
