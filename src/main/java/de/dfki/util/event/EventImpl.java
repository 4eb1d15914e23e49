/*
 * Stores the EventDefinition given at construction and returns it unchanged; the constructor does
 * not check it for null.
 */
package de.dfki.util.event;

/**
 * An event of an event definition.
 */
public class EventImpl implements Event
{
    private EventDefinition mEventDefinition;

    public EventImpl(EventDefinition ed)
    {
        mEventDefinition = ed;
    }

    public EventDefinition getEventDefinition()
    {
        return mEventDefinition;
    }
}
