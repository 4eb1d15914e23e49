/*
 * Declares a single method that supplies an Event.
 */
package de.dfki.util.event;

/**
 * Creates events.
 */
public interface EventFactory
{
    public Event createEvent();
}
