package de.dfki.util.datafield;

import java.io.Serializable;
import java.util.Collection;

/**
 * Both supertypes are part of the contract, so every implementation must support cloning and Java
 * serialization.
 */
public interface DataField extends Cloneable, Serializable
{
    /**
     * Fields can have more than one string representation, so this method
     * may return an object not only of type <code>String</code>, but also
     * of any other type, e.g. <code>Collection</code>.
     */
    public Object get(String id);

    public Object getAsObject(String id);

    public String getAsString(String id);

    public Collection getAsCollection(String id);

    /**
     * Establishes a mapping described by <code>id</code> and
     * <code>value</code>. Note that the <code>id</code> must be a
     * <b>regular</b> field. AREA fields are <b>not</b> supported (e.g.
     * mapping "key.key" will automatically map "key" to a new DataField).
     *
     * @param id        on which to map
     * @param value     to map on
     * @throws <code>StructuralError</code> if <code>id</code> is an AREA
     *         defined field.
     */
    public void put(String id, Object value);

    public void remove(String id);

    public Collection ids();

    public boolean contains(String id);

    /**
     * Redeclared to make equality part of the contract; implementations overriding it must also
     * override hashCode to stay consistent.
     */
    public boolean equals(Object obj);

    /**
     * Orders a DataField object to inline all fields of the given
     * <code>DataField</code> - regardless of any <code>Fields</code>.
     * If there is a field with the same id in both objects, the field in
     * this <code>DataField</code> will be overwritten.
     *
     * Attention: the contained values (primitives, etc) in the
     * <code>DataField</code> <code>df</code> are not cloned, just the area!
     */
    public void readFrom(DataField df);

    /**
     * Made public here because Object.clone is protected and could not otherwise be called through
     * this interface.
     */
    public Object clone();
}
