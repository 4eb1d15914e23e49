package de.dfki.util.debug;

/**
 * Any class, which has its own debug needs should implement this interface.
 */
public interface DebugHolder
{
    /**
     * Returns the debug object to be used for the implementing class.
     *
     * @return the debug object
     */
    Debug debug();
}
