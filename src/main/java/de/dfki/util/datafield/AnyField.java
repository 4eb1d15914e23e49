/*
 * Field set that accepts any name: contains and isAnyField always return true, and fieldNames
 * warns before deferring to the superclass.
 */
package de.dfki.util.datafield;

import de.dfki.util.Util;

import java.util.Collection;

class AnyField extends Fields
{
    AnyField()
    {
        super((String[])null);
    }

    @Override
    public boolean contains(String name)
    {
        return true;
    }

    @Override
    public boolean isAnyField()
    {
        return true;
    }

    @Override
    public Collection fieldNames()
    {
        // Passing a Throwable lets the warning carry the caller's stack trace.
        Util.debug().warning(new Throwable("fieldNames called for AnyField"));
        return super.fieldNames();
    }
}
