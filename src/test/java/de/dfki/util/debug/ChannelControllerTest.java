/*
 * Exercises the remote debug channel by hand. setUp builds a controller for localhost and port
 * "1099", installs the channel, publishes to it, registers the standard message handler factory as
 * a listener and opens the channel console. The test then emits output at every level for two
 * modules.
 */
package de.dfki.util.debug;

import de.dfki.util.debug.remote.DebugChannelController;

import junit.framework.TestCase;

public class ChannelControllerTest extends TestCase
{
    /**
     * Emits two messages, two warnings, two errors and one internal message for the given module,
     * so that each level appears on the channel.
     */
    public static void debugPrintings(String moduleName)
    {
        Debug.forModule(moduleName).message("a message (1)");
        Debug.forModule(moduleName).message("a message (2)");
        Debug.forModule(moduleName).warning("a warning (1)");
        Debug.forModule(moduleName).warning("a warning (2)");
        Debug.forModule(moduleName).error("an error (1)");
        Debug.forModule(moduleName).error("an error (2)");
        Debug.forModule(moduleName).internal("an internal msg");
    }

    public void setUp() throws Exception
    {
        super.setUp();
        DebugChannelController c = new DebugChannelController("localhost", 
                                                              "1099");
        c.installChannel();
        c.publishToChannel();
        c.registerChannelListener(Debug.STD_MESSAGE_HANDLER_FACTORY);
        Debug.openDebugChannelConsole();
    }

    public void testChannelController()
    {
        debugPrintings("Blubb_Module");
        debugPrintings("BlaMod");
    }

    public static void main(String[] args)
    {
        junit.textui.TestRunner.run(ChannelControllerTest.class);
    }
}
