/*
 * Exercises the Config object that Config.cfg() returns. Settings go in through JavaPropertyReader
 * and are read back either by exact id or by walking up a dotted module path. The tests also split
 * multi values out of one property string, weigh explicit values against defaults, and count
 * change listener calls. Every test adds to the same object, so each one keeps to its own key
 * prefix (Shop, Vals, Dflt, Lstn) to stay clear of the others' settings.
 */
package de.dfki.util.config;

import java.util.Arrays;
import java.util.Properties;

import junit.framework.TestCase;

public class ConfigTest extends TestCase {

    /**
     * Fixes the second constructor argument to "test", so a test only gives the id and whether the
     * property takes several values.
     */
    private static class Property extends Config.Property {
        Property(String id, boolean multi) {
            super(id, "test", multi);
        }
    }

    /**
     * Wraps one key/value pair in a Properties, adds it to the shared Config and returns that
     * Config, so a test can set and read in one expression.
     */
    private static Config set(String key, String value) throws Exception {
        Properties p = new Properties();
        p.put(key, value);
        Config.cfg().addSettings(new JavaPropertyReader(p));
        return Config.cfg();
    }

    /** a module's setting is looked up on its own path, then on each shorter one */
    public void testSettingFoundUpThePath() throws Exception {
        Property colour = new Property("Colour", false);
        Config cfg = set("Shop.Colour", "blue");
        // The lookup for Colour under Shop.Till.Drawer tries Shop.Till.Drawer.Colour, then
        // Shop.Till.Colour, then Shop.Colour; only the last is set, which gives "blue".
        assertEquals("blue", cfg.getPropertyValueInPath("Shop.Till.Drawer", colour));
        assertEquals("blue", cfg.getPropertyValueInPath(new Property("Shop.Door.Colour", false)));
        // Without the path walk only the exact id counts, and nothing is stored under it.
        assertNull(cfg.getPropertyValue("Shop.Till.Drawer", colour));
        set("Shop.Till.Colour", "red");
        // Shop.Till.Colour is now found one step before Shop.Colour, so the nearer setting wins.
        assertEquals("red", cfg.getPropertyValueInPath("Shop.Till.Drawer", colour));
        assertNull(cfg.getPropertyValueInPath("Bank.Till", colour));
        set("Colour", "grey");
        // Bank.Till has no setting on any of its prefixes, so only the top-level Colour key, which
        // has no prefix at all, answers.
        assertEquals("grey", cfg.getPropertyValueInPath("Bank.Till", colour));
    }

    /** "|" separates the values of a Java property, "\|" is a "|" inside a value */
    public void testJavaPropertyValues() throws Exception {
        set("Vals.List", "a|b|c");
        // In Java source "x\\|y|\\|z" is the text x\|y|\|z, which splits at the one unescaped bar
        // into "x|y" and "|z".
        Config cfg = set("Vals.Escaped", "x\\|y|\\|z");
        assertEquals(Arrays.asList(new String[] {"a", "b", "c"}),
                     Arrays.asList(cfg.getPropertyValues(new Property("Vals.List", true))));
        assertEquals(Arrays.asList(new String[] {"x|y", "|z"}),
                     Arrays.asList(cfg.getPropertyValues(new Property("Vals.Escaped", true))));
        Property single = new Property("Vals.Single", false);
        try {
            // Two values for a property made with multi false are refused with
            // MultiValueException, and the check below shows that nothing was stored.
            cfg.setPropertyValues(single, new String[] {"1", "2"});
            fail("two values for a single value property");
        }
        catch (Config.MultiValueException expected) {
        }
        assertFalse(cfg.hasProperty(single));
    }

    /** an explicit value wins over the default; a default is only filled in where none is */
    public void testExplicitValueOverDefault() throws Exception {
        Config cfg = Config.cfg();
        Properties p = new Properties();
        p.put("Dflt.Size", "10");
        cfg.addDefaultSettings(new JavaPropertyReader(p));
        Property size = new Property("Dflt.Size", false);
        // A default of 10 already came from the default settings, so filling in 20 leaves it as it
        // is.
        cfg.fillInDefaultPropertyValue(size, "20");
        assertEquals("10", cfg.getPropertyValue(size));
        cfg.setPropertyValue(size, "30");
        // Setting the default replaces 10 with 40, but the explicit 30 still decides what
        // getPropertyValue returns.
        cfg.setDefaultPropertyValue(size, "40");
        assertEquals("30", cfg.getPropertyValue(size));
        assertEquals("40", cfg.getDefaultPropertyValues(size)[0]);
        Property other = new Property("Dflt.Other", false);
        // Dflt.Other has no value of either kind, so the filled-in 5 is taken.
        cfg.fillInDefaultPropertyValue(other, "5");
        assertEquals("5", cfg.getPropertyValue(other));
    }

    public void testChangeListeners() throws Exception {
        final int[] calls = new int[1];
        Config.ChangeListener l = new Config.ChangeListener() {
            public void hasChanged() {
                calls[0]++;
            }
        };
        Config cfg = Config.cfg();
        cfg.addChangeListener(l);
        Property p = new Property("Lstn.A", false);
        set("Lstn.A", "1");
        cfg.setPropertyValue(p, "2");
        cfg.setDefaultPropertyValue(p, "3");
        // One notification each from addSettings, setPropertyValue and setDefaultPropertyValue
        // makes 3.
        assertEquals(3, calls[0]);
        cfg.setPropertyValue(p, null);
        assertEquals("null neither changes nor removes", "2", cfg.getPropertyValue(p));
        cfg.removeChangeListener(l);
        cfg.setPropertyValue(p, "4");
        // After removal the listener hears nothing, and the unchanged count of 3 also shows that
        // the null call above sent no notification.
        assertEquals(3, calls[0]);
    }
}
