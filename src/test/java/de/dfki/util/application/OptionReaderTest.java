/*
 * Checks OptionReader against three options. -conf is optional, takes a value, may be given once
 * and defaults to "default.xml"; -v is an optional flag that may repeat; -name is mandatory and
 * takes a value. One accepted list checks values read and defaults, and four refused lists must
 * each throw.
 */
package de.dfki.util.application;

import junit.framework.TestCase;

public class OptionReaderTest extends TestCase
{
    private static final Option CONF = new Option("-conf", 0, true, true, true, "default.xml");
    private static final Option VERBOSE = new Option("-v", 1, false, true, false, null);
    private static final Option NAME = new Option("-name", 2, true, false, true, null);

    private OptionReader read(String[] args) throws OptionReader.Exception
    {
        OptionReader r = new OptionReader(new Option[] {CONF, VERBOSE, NAME});
        r.readArgs(args);
        return r;
    }

    public void testValueReadElseDefault() throws Exception
    {
        // The repeated "-v" is accepted because -v is not marked as given-once.
        OptionReader r = read(new String[] {"-name", "x", "-v", "-v", "-conf", "my.xml"});
        assertEquals("x", r.getOptionValue(NAME));
        assertEquals("my.xml", r.getOptionValue(CONF));
        // When -conf is not given, its default comes back.
        assertEquals("default.xml", read(new String[] {"-name", "x"}).getOptionValue(CONF));
    }

    public void testRefusals()
    {
        String[][] refused = {
            {"-name", "x", "-y"},                        // no declared option
            {"-name", "x", "-conf"},                     // value missing
            {"-name", "x", "-conf", "a", "-conf", "b"},  // given twice, may be given once
            {"-conf", "a"}                               // mandatory option left out
        };
        for (int i = 0; i < refused.length; i++)
        {
            // fail throws an assertion error, which is not an OptionReader.Exception, so an
            // accepted case escapes the catch and fails the test.
            try
            {
                read(refused[i]);
                fail("accepted case " + i);
            }
            catch (OptionReader.Exception expected)
            {
            }
        }
    }
}
