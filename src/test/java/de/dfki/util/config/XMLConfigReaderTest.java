/*
 * Tests an XML-backed Config. Before each test, setUp builds a fresh Config from the config.xml
 * resource. The tests then read a single value, a multi-value list, a value containing special
 * characters and a path that has no value of its own. One test also checks that the reader rejects
 * a list entry placed directly under the root element.
 */
package de.dfki.util.config;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import junit.framework.Assert;
import junit.framework.TestCase;

public class XMLConfigReaderTest extends TestCase
{
    private Config cfg;
    private static final String XML_FILE = "config.xml";

    /**
     * Test-only property that fixes the second constructor argument, so only the path and the
     * multi-value flag vary.
     */
    private static class Property extends Config.Property
    {
        public Property(String path, boolean isMultiValue)
        {
            super(path, "???", isMultiValue);
        }
    }

    private static final Property SINGLE_VALUE_PROP 
        = new Property("wwf.TypeModelRoot", false);
    private static 
    final String SINGLE_VALUE = "http://dfki.frodo.wwf/information#__Information__";

    private static final Property MULTI_VALUE_PROP
        = new Property("wwf.gui.guiIcons", true);
    /**
     * Compared with Arrays.equals, so the count and order of the entries must match what the
     * reader returns for the list.
     */
    private static final String[] MULTI_VALUE = {
        "workflow", "user/data/icons/workflow.gif",
        "workflowModel", "user/data/icons/workflow.gif",
        "taskInstance", "user/data/icons/task.gif",
        "taskModel", "user/data/icons/task.gif",
        "queueType", "user/data/icons/queue.gif",
        "queueTypeHasChildren","user/data/icons/queueHasChildren.gif",
        "queueEntry", "user/data/icons/queueEntry.gif",
        "variable", "user/data/icons/variable.gif"
    };
    
    private static final Property SPECIAL_CHAR_VALUE_PROP
        = new Property("wwf.gui.InfoSearch.SearchPhrase.Yahoo", false);
    /**
     * The '?' and '=' in this value check that such characters come back intact.
     */
    private static 
    final String SPECIAL_CHAR_VALUE = "http://de.search.yahoo.com/search/de?p=";

    /**
     * "wwf.gui" is a prefix of other property paths, so it names an element with children rather
     * than a value; the test expects null for it, not an exception.
     */
    private Property ILLEGAL_PATH_PROP 
        = new Property("wwf.gui", false);

    public XMLConfigReaderTest(String name)
    {
        super(name);
    }

    public static void main(String[] args)
    {
        junit.textui.TestRunner.run(XMLConfigReaderTest.class);
    }

    protected void setUp() throws Exception
    {
        super.setUp();
        // Class.getResource resolves config.xml relative to this test's package, and a new Config
        // per test keeps the tests from sharing state.
        cfg = Config.cfg(new XMLConfigReader(getClass().getResource(XML_FILE)));
    }

    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

    public void testSingleValue()
    {
        try
        {
            Assert.assertEquals(cfg.getPropertyValue(SINGLE_VALUE_PROP),
                                SINGLE_VALUE);
        }
        catch (Config.MultiValueException e)
        {
            e.printStackTrace();
            Assert.fail();
        }
    }

    public void testMultiValue()
    {
        Assert.assertTrue(Arrays.equals(MULTI_VALUE,
                                        cfg.getPropertyValues(MULTI_VALUE_PROP)));
    }

    public void testSpecialCharValues()
    {
        try
        {
            Assert.assertEquals(SPECIAL_CHAR_VALUE,
                                cfg.getPropertyValue(SPECIAL_CHAR_VALUE_PROP));
        }
        catch (Config.MultiValueException e)
        {
            e.printStackTrace();
            Assert.fail();
        }
    }

    public void testSingleValueException()
    {
        try
        {
            // Reading a multi-value property through the single-value getter must throw
            // MultiValueException; reaching the next line means it did not.
            cfg.getPropertyValue(MULTI_VALUE_PROP);
            Assert.fail("exception expected");
        }
        catch (Config.MultiValueException e)
        {
        }
    }

    public void testIllegalPath()
    {
        try
        {
            String val = cfg.getPropertyValue(ILLEGAL_PATH_PROP);
            Assert.assertNull(val);
        }
        catch (Config.MultiValueException ignored)
        {
            Assert.fail("unexpected exception");
        }
    }

    public void testModulePath()
    {
    }

    public void testListEntryUnderRootIsRefused() throws Exception
    {
        try
        {
            // A <val> directly under <config> is a list entry at root level, which the constructor
            // must refuse with XMLConfigReader.Exception.
            new XMLConfigReader(new ByteArrayInputStream("<config><val>x</val></config>".getBytes()));
            Assert.fail("exception expected");
        }
        catch (XMLConfigReader.Exception e)
        {
        }
    }

}
