/*
 * Runs real system commands through Executor and checks what it writes to the given PrintStream
 * and whether execute reports success. Standard output lines get "> " and error lines get "Error:
 * ", and a failed run ends with the line "execution not successful !".
 */
package de.dfki.util.exec;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

public class ExecutorTest extends TestCase {

    /**
     * Collects what execute prints; the PrintStream flushes on each println, so the buffer is
     * complete when read.
     */
    private ByteArrayOutputStream mOut = new ByteArrayOutputStream();

    private boolean execute(Executor e) {
        return e.execute(new PrintStream(mOut, true));
    }

    public void testOutputReachesStreamWithPrefix() {
        assertTrue(execute(new Executor(new String[] {"echo", "hello", "world"}, new String[0])));
        assertEquals("> hello world\n", mOut.toString());
    }

    /** error output gets "Error: ", a non-zero exit is reported */
    public void testFailingCommand() {
        // sh writes oops to standard error and exits with 3; the non-zero code makes execute
        // return false.
        assertFalse(execute(new Executor(new String[] {"sh", "-c", "echo oops >&2; exit 3"}, null)));
        assertEquals("Error: oops\nexecution not successful !\n", mOut.toString());
    }

    public void testMissingCommand() {
        // A command that cannot be started shows up as an IOException written to the stream rather
        // than a thrown exception, and execute still returns false.
        assertFalse(execute(new Executor("no-such-command-t9 arg")));
        String out = mOut.toString();
        assertTrue(out, out.startsWith("java.io.IOException"));
        assertTrue(out, out.endsWith("\nexecution not successful !\n"));
    }
}
