package de.dfki.util.event;

/**
 * An event knows its definition.
 */
public interface Event
{
    /**
     * EventImpl returns the definition it was built with.
     */
    public EventDefinition getEventDefinition();
}
