/*
 * Answers a field query from its own definition first and then, recursively, from each ancestor up
 * to the root. A name is therefore mandatory or optional here if any signature on the parent chain
 * says so. Equality and hashing rest only on the name and the parent chain, never on the field
 * definitions.
 */
package de.dfki.util.datafield;

/**
 * A named field definition that takes its own fields and inherits
 * those of all its ancestors.
 */
public class HierarchicalFieldSignature implements FieldDefinition
{
    private String mName;
    private FieldDefinition mFieldDefinition;
    private HierarchicalFieldSignature mParent;

    public HierarchicalFieldSignature(String name, FieldDefinition fd, HierarchicalFieldSignature parent)
    {
        mName = name;
        mFieldDefinition = fd;
        mParent = parent;
    }

    public boolean isMandatory(String name)
    {
        // Example: the parent requires "id" and the child requires "name"; for "id" the child's
        // own definition answers false, so the parent is asked and answers true. The recursion
        // ends at a signature whose parent is null.
        return mFieldDefinition.isMandatory(name)
            || ((mParent != null) && mParent.isMandatory(name));
    }

    public boolean isOptional(String name)
    {
        return mFieldDefinition.isOptional(name)
            || ((mParent != null) && mParent.isOptional(name));
    }

    public HierarchicalFieldSignature getParentFieldDefinition()
    {
        return mParent;
    }

    /**
     * Equal are signatures of the same name with equal parents.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof HierarchicalFieldSignature))
            return false;
        HierarchicalFieldSignature other = (HierarchicalFieldSignature) o;
        if (!mName.equals(other.mName))
            return false;
        // Parents are compared with this same equals, so whole chains of names are compared; two
        // signatures with equal chains but different fields count as equal.
        return (mParent == null) ? (other.mParent == null) : mParent.equals(other.mParent);
    }

    public int hashCode()
    {
        // Hashing on the name alone agrees with equals, since equal signatures always share a
        // name.
        return mName.hashCode();
    }
}
