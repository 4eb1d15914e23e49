package de.dfki.util.map;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps each key to a set of values.
 */
public class MultiValueMap {
    private Map mMap = new HashMap();

    /**
     * Adds the value to the values of the key.
     */
    public void put(Object key, Object value) {
        // Values per key form a set, so putting the same pair twice keeps one value.
        Set values = (Set) mMap.get(key);
        if (values == null) {
            values = new HashSet();
            mMap.put(key, values);
        }
        values.add(value);
    }

    /**
     * @return the values of the key, or <b>null</b> for a key without values.
     */
    public Collection getValues(Object key) {
        // Returns the stored set itself, so changes to it change the map.
        return (Collection) mMap.get(key);
    }

    public Set keySet() {
        return mMap.keySet();
    }

    public boolean isEmpty() {
        return mMap.isEmpty();
    }

    public boolean containsKey(Object key) {
        // There is no removal, so a key once put always has at least one value.
        return mMap.containsKey(key);
    }

    /**
     * A key never put gives false rather than throwing.
     */
    public boolean containsValue(Object key, Object value) {
        Collection values = getValues(key);
        return (values != null) && values.contains(value);
    }

    public String toString() {
        return mMap.toString();
    }
}
