/*
 * Checks EventDefinition. A definition lists mandatory and optional field names, takes its
 * parent's fields on top of its own, and creates events tied to itself. A definition built from
 * only a name and a parent accepts any field as optional while keeping the parent's mandatory
 * ones.
 */
package de.dfki.util.event;

import de.dfki.util.datafield.FieldDefinition;

import junit.framework.TestCase;

public class EventDefinitionTest extends TestCase
{
    /**
     * The parent base has id mandatory and comment optional; click adds x and button and takes
     * base as its parent.
     */
    private EventDefinition mParent = new EventDefinition("base", "cat",
        new String[] {"id"}, new String[] {"comment"});
    private EventDefinition mChild = new EventDefinition("click", "cat",
        new String[] {"x"}, new String[] {"button"}, mParent);

    public void testChildTakesFieldsOfParent()
    {
        assertTrue(mChild.isMandatory("id"));
        assertTrue(mChild.isOptional("comment"));
        assertTrue(mChild.isMandatory("x"));
        assertTrue(mChild.isOptional("button"));
        // A field named by neither definition is neither mandatory nor optional.
        assertFalse(mChild.isMandatory("y") || mChild.isOptional("y"));
        // Fields pass only from parent to child: base knows nothing of x or button.
        assertFalse(mParent.isMandatory("x") || mParent.isOptional("button"));
        assertSame(mParent, mChild.getParentEventDefinition());
    }

    public void testGenericTakesAnyField()
    {
        EventDefinition any = new EventDefinition("any", mParent);
        assertTrue(any.isOptional("whatever"));
        // FieldDefinition.GENERIC does not make an arbitrary field mandatory.
        assertFalse(FieldDefinition.GENERIC.isMandatory("whatever"));
        assertTrue(any.isMandatory("id"));
    }

    public void testEquality()
    {
        // This one has no fields of its own and a parent with none, yet it equals mChild: the
        // comparison goes by name, category and parent, not by field lists.
        EventDefinition same = new EventDefinition("click", "cat",
            new String[0], null, new EventDefinition("base", "cat", new String[0], null));
        assertEquals(mChild, same);
        assertFalse(mChild.equals(new EventDefinition("click", "other",
            new String[] {"x"}, new String[] {"button"}, mParent)));
        // Same name, category and fields but no parent, so not equal.
        assertFalse(mChild.equals(new EventDefinition("click", "cat",
            new String[] {"x"}, new String[] {"button"}, null)));
    }

    public void testCreateEvent()
    {
        assertSame(mChild, mChild.createEvent().getEventDefinition());
    }
}
