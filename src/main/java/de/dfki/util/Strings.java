package de.dfki.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * String representations of arrays and collections.
 */
public class Strings {

    /**
     * @return the elements in brackets, separated by ", ".
     */
    public static String from(Object[] objects) {
        // A null array prints as "[]", the same as a null collection.
        if (objects == null)
            return from((Collection) null);
        return from(Arrays.asList(objects));
    }

    /**
     * @return the elements in brackets, separated by ", ".
     */
    public static String from(Collection objects) {
        StringBuffer sb = new StringBuffer("[");
        if (objects != null) {
            Iterator i = objects.iterator();
            while (i.hasNext()) {
                // A null element prints as "null".
                sb.append(i.next());
                // The separator goes only between elements: one element gives "[a]", none gives
                // "[]".
                if (i.hasNext())
                    sb.append(", ");
            }
        }
        return sb.append("]").toString();
    }

    private Strings() {}
}
