/*
 * Defines event types as named field signatures that can sit under a parent definition and carry a
 * category string. Every constructor ends in one of the two last constructors, which hand name,
 * fields and parent to HierarchicalFieldSignature and then store the category. createEvent builds
 * an EventImpl tied to this definition, and equality needs a matching category plus the superclass
 * check.
 */
package de.dfki.util.event;

import de.dfki.util.datafield.FieldDefinition;
import de.dfki.util.datafield.FieldSignature;
import de.dfki.util.datafield.Fields;
import de.dfki.util.datafield.HierarchicalFieldSignature;

/**
 * EventDefinitions are directed acyclical graphs that
 *    inherit all fields from its ancestors 
 * 
 * 
 */
public class EventDefinition extends HierarchicalFieldSignature implements EventFactory
{

  private String mCategory;

  public EventDefinition (String name)
  {
    this(name, "<none>", FieldDefinition.GENERIC, null);
  }

  public EventDefinition (String name, EventDefinition ed)
  {
    this(name, "<none>", FieldDefinition.GENERIC, ed);
  }

  public EventDefinition (String name, String category, String[] mandatoryFields, String[] optionalFields)
  {
    this(name, category, new FieldSignature(mandatoryFields, optionalFields), null);
  }

  public EventDefinition (String name, String category, String[] mandatoryFields, String[] optionalFields, EventDefinition ed)
  {
    this(name, category, new FieldSignature(mandatoryFields, optionalFields), ed);
  }

  public EventDefinition (String name, String category, Fields mandatoryFields, Fields optionalFields)
  {
    this(name, category, new FieldSignature(mandatoryFields, optionalFields), null);
  }

  public EventDefinition (String name, String category, FieldDefinition fd, EventDefinition parentEventDefinition)
  {
    super(name, fd, parentEventDefinition);
    mCategory = category;
  }

  public EventDefinition (String name, String category, FieldDefinition fd)
  {
    super(name, fd, null);
    mCategory = category;
  }

  public Event createEvent()
  {
    return new EventImpl(this);
  }

  public String getCategory()
  {
    return mCategory;
  }

  public EventDefinition getParentEventDefinition()
  {
    // Each constructor here passes an EventDefinition or null as the parent, so for objects built
    // this way the cast matches.
    return (EventDefinition) getParentFieldDefinition();
  }

  public boolean equals (Object o)
  {
    if (!(o instanceof EventDefinition))
      return false;
    // The category is compared first, so definitions with equal fields but different categories
    // are unequal and the superclass check never runs for them.
    if (!getCategory().equals (((EventDefinition) o).getCategory()))
      return false;
    return super.equals(o);
  }
}
