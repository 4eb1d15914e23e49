/*
 * Answers mandatory and optional queries by membership in two Fields sets fixed at construction;
 * nothing stops a name from being in both sets or in neither.
 */
package de.dfki.util.datafield;

/**
 * A field definition of a set of mandatory and a set of optional fields.
 */
public class FieldSignature implements FieldDefinition
{
    private Fields mMandatoryFields;
    private Fields mOptionalFields;

    public FieldSignature(String[] mandatoryFields, String[] optionalFields)
    {
        // A null array yields an empty set, as the Fields constructor shows.
        this(new Fields(mandatoryFields), new Fields(optionalFields));
    }

    public FieldSignature(Fields mandatoryFields, Fields optionalFields)
    {
        mMandatoryFields = mandatoryFields;
        mOptionalFields = optionalFields;
    }

    public boolean isMandatory(String name)
    {
        return mMandatoryFields.contains(name);
    }

    public boolean isOptional(String name)
    {
        return mOptionalFields.contains(name);
    }
}
