package de.dfki.util.map;

import de.dfki.util.io.Files;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs the map tests in the order their methods are written: they keep
 * state in static fields from one test method to the next, and the JVM
 * does not always reflect the methods in that order.
 */
public class MapTests
{
    private static final Class[] ORDERED_TESTS = {
        BijectiveMapTest.class, CounterMapTest.class, MultiValueMapTest.class
    };

    public static Test suite() throws IOException
    {
        TestSuite suite = new TestSuite("map tests in written order");
        Pattern testMethod = Pattern.compile("public void (test\\w*)\\(\\)");
        for (int i = 0; i < ORDERED_TESTS.length; i++)
        {
            Class c = ORDERED_TESTS[i];
            TestSuite tests = new TestSuite(c.getName());
            Matcher m = testMethod.matcher(
                Files.fileToString("src/test/java/" + c.getName().replace('.', '/') + ".java"));
            while (m.find())
                tests.addTest(TestSuite.createTest(c, m.group(1)));
            suite.addTest(tests);
        }
        return suite;
    }
}
