package de.dfki.util.datafield;

/**
 * Tells which fields a definition takes: the mandatory and the optional ones.
 */
public interface FieldDefinition
{
    /**
     * Takes any field and requires none.
     */
    public static final FieldDefinition GENERIC =
        new FieldSignature(new Fields((String[]) null), new AnyField());

    /**
     * A name neither mandatory nor optional is one the definition does not take.
     */
    public boolean isMandatory(String name);

    public boolean isOptional(String name);
}
