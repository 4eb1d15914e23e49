package de.dfki.util.datafield;

/**
 * Self-check of the field signatures: a child signature takes the
 * fields of its parent besides its own.
 */
public class Signatures
{
    public void testSignatures()
    {
        HierarchicalFieldSignature parent = new HierarchicalFieldSignature("parent",
            new FieldSignature(new String[] {"id"}, new String[] {"comment"}), null);
        // A null optional array means the child adds no optional fields of its own.
        HierarchicalFieldSignature child = new HierarchicalFieldSignature("child",
            new FieldSignature(new String[] {"name"}, null), parent);
        // Each check covers one source: id and comment come from the parent, name from the child.
        if (!child.isMandatory("id") || !child.isOptional("comment") || !child.isMandatory("name"))
            throw new Error("child signature does not take the fields of its parent");
    }
}
