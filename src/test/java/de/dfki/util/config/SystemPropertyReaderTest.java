/*
 * Adds SystemPropertyReader's entries as explicit settings of the shared Config, then checks that
 * every system property name resolves to a non-null value through getPropertyValue. It then prints
 * the whole configuration. Any IOException, MultiValueException or ConfigReader.Exception fails
 * the test.
 */
package de.dfki.util.config;

import java.io.IOException;
import java.util.Iterator;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class SystemPropertyReaderTest extends TestCase {

    /**
     * Single-valued, so getPropertyValue can be called for each name without a
     * MultiValueException.
     */
    private static class Property extends Config.Property {

        public Property(String path) {
            super(path, "???");
        }

    }

    protected void setUp() throws Exception {
        super.setUp();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public static void main(String[] args) {
        TestRunner.run(SystemPropertyReaderTest.class);
    }

    public void testSystemPropertyReader() {
        try {
            // This is the shared instance, so the added settings stay visible to any later code
            // that calls Config.cfg().
            Config cfg = Config.cfg();
            cfg.addSettings(new SystemPropertyReader());
            Iterator i = System.getProperties().keySet().iterator();
            while (i.hasNext()) {
                String field = (String) i.next();
                Property p = new Property(field);
                assertNotNull("property '"+field+"' not read", cfg.getPropertyValue(p));
            }
            Config.cfg().printTo(System.out);
        }
        catch (IOException e) {
            e.printStackTrace();
            fail();
        }
        catch (Config.MultiValueException e) {
            e.printStackTrace();
            fail();
        }
        catch (ConfigReader.Exception e) {
            e.printStackTrace();
            fail();
        }
    }

}
