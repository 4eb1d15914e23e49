/*
 * Checks how Debug objects for named modules choose and print their lines. Every test routes all
 * output through one PrintWriterAdapter factory into a StringWriter, so the exact printed text can
 * be compared. A module's debug mode is read from MODULE.Debug settings in the shared Config,
 * looked up along the module's dotted path, or set directly with setDebugMode; StackTraceLength
 * settings cut error traces. Invalid settings from the configuration are reported as error lines
 * instead of being thrown, deactivated modules stop following the settings, and print streams turn
 * each finished line into one message.
 */
package de.dfki.util.debug;

import de.dfki.util.config.Config;
import de.dfki.util.config.JavaPropertyReader;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import junit.framework.TestCase;

public class DebugTest extends TestCase {

    private StringWriter mOut;

    /**
     * setUp runs before each test with a fresh StringWriter, so mOut holds only the current test's
     * output.
     */
    protected void setUp() {
        mOut = new StringWriter();
        PrintWriter pw = new PrintWriter(mOut);
        Debug.setMessageHandlerFactory(new PrintWriterAdapter.Factory(pw, pw, pw));
    }

    private static void configure(String key, String value) throws Exception {
        Properties p = new Properties();
        p.put(key, value);
        Config.cfg().addSettings(new JavaPropertyReader(p));
    }

    /**
     * Sends one line of each kind in a fixed order, so the output shows which kinds the current
     * mode lets through.
     */
    private static void printAll(Debug d) {
        d.message("msg");
        d.warning("warn");
        d.error("err");
        d.entering("in");
        d.leaving("out");
        d.internal("intern");
    }

    /** the mode comes from MODULE.Debug up the module's path, and follows changes */
    public void testModeFromConfiguration() throws Exception {
        // Shop.Till has no setting of its own yet, so it takes ERROR from Shop: the message is
        // dropped and only the error is printed.
        configure("Shop.Debug", "ERROR");
        Debug d = Debug.forModule("Shop.Till");
        d.message("msg");
        d.error("err");
        // The more specific Shop.Till.Debug now applies to the existing object d, so this time the
        // message and entering lines appear and err2 does not.
        configure("Shop.Till.Debug", "1001");
        d.message("msg2");
        d.entering("in");
        d.error("err2");
        assertEquals("[Shop.Till] Error: err\n[Shop.Till]> msg2\n[Shop.Till]>  entering: in\n",
                     mOut.toString());
    }

    /** each bit of the pattern lets exactly its kind of line through */
    public void testBinaryPatternSelectsLines() throws Exception {
        Debug d = Debug.forModule("Bits");
        // Going by the expected text, 01010 lets the warning and the entering and leaving lines
        // through, and 10101 lets the message, error and internal lines through.
        d.setDebugMode("01010");
        printAll(d);
        // The internal line reports the new mode as 21, which is 10101 read as a binary number: 16
        // + 4 + 1.
        d.setDebugMode("10101");
        printAll(d);
        assertEquals("[Bits] Warning: warn\n[Bits]>  entering: in\n[Bits]>  leaving: out\n"
                     + " (internal)Debug mode set to 21\n"
                     + "[Bits]> msg\n[Bits] Error: err\n (internal)intern\n", mOut.toString());
    }

    public void testInvalidModeIsRefused() throws Exception {
        Debug d = Debug.forModule("Bad");
        // Six digits, a word, and a digit other than 0 or 1 are each refused with Debug.Exception.
        String[] invalid = {"100000", "full", "2"};
        for (int i = 0; i < invalid.length; i++) {
            try {
                d.setDebugMode(invalid[i]);
                fail(invalid[i]);
            }
            catch (Debug.Exception expected) {
            }
        }
        // The same bad value arriving through the configuration throws nothing; the mode stays
        // NORMAL and the exception is printed as an error line of the module.
        configure("Bad.Debug", "2");
        assertEquals(Debug.Mode.NORMAL.value(), d.getDebugMode());
        assertTrue(mOut.toString().startsWith(
            "[Bad] Error:  " + Debug.Exception.class.getName() + ": Invalid debug mode: 2"));
    }

    public void testStackTraceLengthCutsErrorTraces() throws Exception {
        Exception e = new Exception("boom");
        e.setStackTrace(new StackTraceElement[] {
            new StackTraceElement("C", "m1", "C.java", 1),
            new StackTraceElement("C", "m2", "C.java", 2)});
        // A trace length of 1 keeps only the first frame, C.m1; a length of 5 is longer than the
        // two frames, so both are kept.
        configure("Cut1.StackTraceLength", "1");
        configure("Cut5.StackTraceLength", "5");
        Debug.forModule("Cut1").error(e);
        Debug.forModule("Cut5").error(e);
        String out = mOut.toString();
        assertTrue(out, out.startsWith("[Cut1] Error:  java.lang.Exception: boom\n"
                                       + "\tat C.m1(C.java:1)\n[Cut5]"));
        assertTrue("a trace shorter than the length is kept whole: " + out,
                   out.indexOf("\tat C.m2(C.java:2)") > 0);
        // A length that is not a number is reported as a NumberFormatException error of the
        // module, and the module still prints normally afterwards.
        configure("CutMany.StackTraceLength", "many");
        Debug.forModule("CutMany").message("still there");
        assertTrue(mOut.toString().endsWith("[CutMany]> still there\n"));
        assertTrue(mOut.toString().indexOf("[CutMany] Error:  java.lang.NumberFormatException") > 0);
    }

    /** a deactivated module no longer follows the configuration */
    public void testDeactivatedModuleIsLeftAlone() throws Exception {
        Debug.forModule("Gone").deactivate();
        // 2 is an invalid mode that would make an active module print an error; after deactivate
        // the setting is not followed, so nothing at all is printed.
        configure("Gone.Debug", "2");
        assertEquals("", mOut.toString());
    }

    /** lines printed to the stream become messages, under the module's mode */
    public void testPrintStreamLinesBecomeMessages() {
        Debug d = Debug.forModule("Stream");
        PrintStream ps = d.getInformativeDebugPrintStream();
        // print calls collect text until println ends the line, so the three pieces come out as
        // the single message "und 2true".
        ps.print("und ");
        ps.print(2);
        ps.println(true);
        d.setDebugMode(Debug.Mode.ERROR);
        // In ERROR mode the informative stream's line is dropped, while the error stream's line
        // below is printed.
        ps.println("hidden");
        d.getErrorDebugPrintStream().println("shown");
        assertEquals("[Stream]> und 2true\n[Stream] Error: shown\n", mOut.toString());
    }
}
