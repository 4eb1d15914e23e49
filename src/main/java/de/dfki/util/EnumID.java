package de.dfki.util;

/**
 * Base class of enumerated constants that have an int value and a name.
 */
public class EnumID {
    private int mValue;
    private String mName;

    protected EnumID(int value, String name) {
        mValue = value;
        mName = name;
    }

    public int value() {
        return mValue;
    }

    public String getName() {
        return mName;
    }

    public String toString() {
        return mName;
    }

    /**
     * @return the id with the given value, or <b>null</b> if none has it.
     */
    public static EnumID findEnumID(int value, EnumID[] ids) {
        // The first id with the value wins if values repeat; no match gives null, not an
        // exception.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].value() == value)
                return ids[i];
        }
        return null;
    }

    /**
     * @return the id with the given name, or <b>null</b> if none has it.
     */
    public static EnumID parseEnumID(String name, EnumID[] ids) {
        for (int i = 0; i < ids.length; i++) {
            // Names compare case-sensitively; a null name matches nothing, since
            // String.equals(null) is false.
            if (ids[i].getName().equals(name))
                return ids[i];
        }
        return null;
    }
}
