/*
 * Turns java.util.Properties into a settings map in which every value is a String[]. Each value is
 * split at unescaped '|' characters, and the backslash in front of an escaped one is dropped. The
 * split happens once in the constructor, and readPropertySettings returns that same map on each
 * call.
 */
package de.dfki.util.config;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class JavaPropertyReader extends ConfigReader {
    public static final String DELIMITER = "|";
    public static final char ESCAPE = '\\';

    private Map mSettings;

    /**
     * Constructs a new JavaPropertyReader.
     *
     * @param props A set of properties as Java properties.
     */
    public JavaPropertyReader(Properties props) {
        if (props == null)
            throw new NullPointerException();
        mSettings = decomposeProperties(props);
    }

    public Map readPropertySettings() throws ConfigReader.Exception {
        return mSettings;
    }

    /**
     * Keys and values are cast to String; only entries held directly in the map are visited.
     */
    protected Map decomposeProperties(Map map) {
        Map newMap = new TreeMap();
        Iterator i = map.keySet().iterator();
        while (i.hasNext()) {
            String prop = (String) i.next();
            String val = (String) map.get(prop);
            newMap.put(prop, decomposeValue(val));
        }
        return newMap;
    }

    /**
     * Example: a|b\|c gives {"a", "b|c"}; a value without '|' gives a one-element array, and an
     * empty string gives {""}. Removing an escape moves the delimiter to pos-1, so the next search
     * from pos starts past it.
     */
    protected String [] decomposeValue(String sourceStr) {
        LinkedList values = new LinkedList();
        int pos = -1;
        while ((pos = sourceStr.indexOf(DELIMITER, pos)) >= 0) {
            if ((pos > 0) && (sourceStr.charAt(pos-1) == ESCAPE)) {
                sourceStr = sourceStr.substring(0, pos-1) +
                            sourceStr.substring(pos);
                continue;
            }
            String val = sourceStr.substring(0, pos);
            sourceStr = sourceStr.substring(pos+1);
            pos = -1;
            values.add(val);
        }
        values.add(sourceStr);
        return (String []) values.toArray(new String[0]);
    }

}
