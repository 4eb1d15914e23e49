/*
 * Connects two DebugChannelController objects on one host and port, one publishing Debug output
 * and one listening. It checks that lines from a module reach the listener's PrintWriterAdapter in
 * the order and format they were printed. The test installs the channel on both, registers the
 * listener, and only then publishes and prints.
 */
package de.dfki.util.debug.remote;

import de.dfki.util.debug.Debug;
import de.dfki.util.debug.PrintWriterAdapter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ServerSocket;

import junit.framework.TestCase;

public class DebugChannelControllerTest extends TestCase
{
    public void testPublishedLinesReachListenerOfSecondController() throws Exception
    {
        // Binding port 0 gets a free port from the system; the socket is closed at once so the
        // channel can take that port.
        ServerSocket s = new ServerSocket(0);
        String port = String.valueOf(s.getLocalPort());
        s.close();

        DebugChannelController publisher = new DebugChannelController("localhost", port);
        publisher.installChannel();  // no registry runs there: it creates one
        // a second install finds the channel that answers and keeps it
        DebugChannelController listener = new DebugChannelController("localhost", port);
        listener.installChannel();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        listener.registerChannelListener(new PrintWriterAdapter.Factory(pw, pw, pw));
        publisher.publishToChannel();

        Debug d = Debug.forModule("remoteModule");
        // FULL lets every kind of line through, so all four calls below should arrive.
        d.setDebugMode(Debug.Mode.FULL);
        d.message("a message");
        d.warning("a warning");
        d.error("an error");
        d.internal("an internal line");
        // Carriage returns are removed before comparing, and only the end of the text is checked,
        // since other output may have come earlier on the same channel.
        assertTrue(sw.toString().replaceAll("\r", "").endsWith(
                     "[remoteModule]> a message\n"
                     + "[remoteModule] Warning: a warning\n"
                     + "[remoteModule] Error: an error\n"
                     + " (internal)an internal line\n"));
    }
}
