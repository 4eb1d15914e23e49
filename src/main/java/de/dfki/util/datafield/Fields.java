/*
 * Keeps field names in a TreeSet filled once at construction; duplicate names collapse, and a null
 * array leaves the set empty.
 */
package de.dfki.util.datafield;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

/**
 * A set of field names.
 */
public class Fields
{
    private Collection mFieldNames;

    /**
     * @param names the field names; <b>null</b> means none
     */
    public Fields(String[] names)
    {
        mFieldNames = new TreeSet();
        if (names != null)
            mFieldNames.addAll(Arrays.asList(names));
    }

    public boolean contains(String name)
    {
        return mFieldNames.contains(name);
    }

    /**
     * This class answers false in every case.
     */
    public boolean isAnyField()
    {
        return false;
    }

    public Collection fieldNames()
    {
        // Callers get a read-only view and cannot change the names through it.
        return Collections.unmodifiableCollection(mFieldNames);
    }
}
