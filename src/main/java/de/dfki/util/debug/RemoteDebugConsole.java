package de.dfki.util.debug;

/**
 * A separate class to open the debug remote console
 */
public class RemoteDebugConsole
{
    /**
     * Opens the debug console and exits when the console is closed.
     */
    public static void main(String[] args) throws Exception
    {
        // exitOnClose applies to the console opened here, so it must come second.
        Debug.openDebugChannelConsole();
        Debug.getConsole().exitOnClose();
    }
}
