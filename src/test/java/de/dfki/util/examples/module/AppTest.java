/*
 * Writes an XML configuration to a temporary file, adds it to the shared Config, and checks that
 * constructing App prints the SetupFiles list it finds under Module.App. System.out is swapped for
 * a buffer during construction and restored in finally, so a failing constructor cannot leave it
 * redirected.
 */
package de.dfki.util.examples.module;

import de.dfki.util.config.Config;
import de.dfki.util.config.XMLConfigReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import junit.framework.TestCase;

public class AppTest extends TestCase
{
    public void testSetupFilesFromXMLConfig() throws Exception
    {
        File f = File.createTempFile("app", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        // Each val element becomes one value of the multi-valued SetupFiles setting, kept in
        // document order.
        w.write("<config><Module><App><SetupFiles><val>a.xml</val><val>b.xml</val>"
                + "</SetupFiles></App></Module></config>");
        w.close();
        Config.cfg().addSettings(new XMLConfigReader(f.getPath()));

        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try
        {
            new App(Config.cfg());
        }
        finally
        {
            System.setOut(out);
        }
        // trim drops surrounding whitespace such as the line ending.
        assertEquals("Files to Load: [a.xml, b.xml]", bytes.toString().trim());
    }
}
