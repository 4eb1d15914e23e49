/*
 * Tests XML.dom(): reading a document from a string, a reader and a file URI, printing it with
 * XML.DOM.toString and reading the printed form back. It also checks that XML.Setup lists the SAX2
 * parser property with its default in Config, and that bad XML or a class that is not a DOM is
 * refused.
 */
package de.dfki.util.xml;

import de.dfki.util.config.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.Arrays;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import junit.framework.TestCase;

public class XMLTest extends TestCase {

    /**
     * Text of the first element with this tag.
     */
    private static String text(Document d, String tag) {
        return XML.DOM.getText(d.getElementsByTagName(tag).item(0));
    }

    /** read from a string, print back, read that from a reader and from a file URI */
    public void testReadAndPrintBack() throws Exception {
        XML.DOM dom = XML.dom();
        Document d = dom.readFromString(
            "<shop><name>Corner</name><till> <coin>1</coin><coin><![CDATA[2]]></coin> </till></shop>");
        // getText joins the text under the element; the CDATA "2" counts, while the spaces inside
        // till do not show up in the result.
        assertEquals("Corner12", XML.DOM.getText(d.getDocumentElement()));
        String printed = XML.DOM.toString(d);
        // The printed form must still parse and keep till's text "12".
        assertEquals("12", text(dom.readFrom(new StringReader(printed)), "till"));
        File f = File.createTempFile("XMLTest", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write(printed);
        w.close();
        // toURI gives a file: URI, so readFromURI must accept local files.
        assertEquals("Corner", text(dom.readFromURI(f.toURI().toString()), "name"));
    }

    /** the SAX2 parser property is listed and has its default */
    public void testSAX2ParserDefault() {
        // Defaults are set first so that Config has a value to compare.
        XML.Setup.setDefaults();
        assertTrue(Arrays.asList(XML.Setup.allProperties()).contains(XML.Property.SAX2_PARSER_CLASSNAME));
        // The expected value mirrors the rule that the system property, when set, overrides the
        // built-in parser name.
        String driver = System.getProperty(XML.Setup.SAX2_PARSER_PROPERTY, XML.Setup.DEFAULT_SAX2_PARSER_NAME);
        assertEquals(driver, Config.cfg().getDefaultPropertyValues(XML.Property.SAX2_PARSER_CLASSNAME)[0]);
    }

    public void testErrors() throws Exception {
        try {
            XML.dom().readFromString("<shop><name></shop>");
            fail("not well formed");
        }
        catch (SAXException expected) {
        }
        // One name has no class and one names a class that is not a DOM; both must end in
        // XML.DOM.Exception.
        String[] notDOMs = {"de.dfki.util.xml.NoSuchDOM", "java.lang.String"};
        for (int i = 0; i < notDOMs.length; i++) {
            try {
                XML.dom(notDOMs[i]);
                fail(notDOMs[i]);
            }
            catch (XML.DOM.Exception expected) {
            }
        }
    }
}
