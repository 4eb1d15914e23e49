/*
 * Checks that RDF.importer, set up for the 1999-02-22 RDF namespace and a Java package, turns
 * RDF/XML into a map from each imported Resource to an object of that package. It also checks that
 * a type with no class in the package, or XML that does not parse, ends in RDF.Import.Exception.
 */
package de.dfki.util.rdf.import_5_7_01;

import de.dfki.rdf.util.reification.rdf.Property;
import de.dfki.util.map.MultiValueMap;
import de.dfki.util.rdf.RDF;

import java.io.StringReader;
import java.util.Map;

import junit.framework.TestCase;

import org.w3c.rdf.model.Resource;

public class RDFImportImplTest extends TestCase {

    /**
     * The second test expects the error message to name this package plus ".Bag", and the first
     * casts the imported object to this package's Property.
     */
    private static final String PACKAGE = "de.dfki.rdf.util.reification.rdf";

    /**
     * A new importer for each call, so the tests share no importer state.
     */
    private static RDF.Import importer() throws Exception {
        return RDF.importer(RDF.NAMESPACE_1999_02_22, PACKAGE);
    }

    public void testPropertyResourcesBecomeProperties() throws Exception {
        Map objects = importer().from(new StringReader(
            "<rdf:RDF xmlns:rdf='" + RDF.NAMESPACE_1999_02_22 + "' xmlns:rdfs='http://www.w3.org/2000/01/rdf-schema#'>"
            + "<rdf:Property rdf:about='http://e.org/#p'><rdfs:label>P</rdfs:label>"
            + "<rdfs:range rdf:resource='http://e.org/#C'/></rdf:Property>"
            + "<rdfs:Class rdf:about='http://e.org/#C'/></rdf:RDF>"));
        assertEquals(1, objects.size()); // rdfs:Class is not in the namespace
        Resource p = (Resource)objects.keySet().iterator().next();
        assertEquals("http://e.org/#p", p.getURI());
        // The store is keyed by the property's local name, as the asserts on "label" and "range"
        // show.
        MultiValueMap store = ((Property)objects.get(p)).getPropertyStore();
        assertEquals(2, store.keySet().size()); // the type is not a property
        assertTrue(store.containsValue("label", "P"));
        // The rdfs:range object is a resource, yet the store holds its URI as text.
        assertTrue(store.containsValue("range", "http://e.org/#C"));
    }

    public void testMissingClassAndBrokenInput() throws Exception {
        try {
            // bag.rdf is found on the test class path next to this class and given to the importer
            // as a URL string.
            importer().from(getClass().getResource("bag.rdf").toString());
            fail("imported rdf:Bag without a class");
        } catch (RDF.Import.Exception e) {
            // The message is passed as the assertion text, so a failure shows what the importer
            // reported.
            assertTrue(e.getMessage(), e.getMessage().indexOf(PACKAGE + ".Bag") >= 0);
        }
        try {
            // An unclosed start tag must come out as RDF.Import.Exception; any other exception
            // leaves the catch and errors the test.
            importer().from(new StringReader("<rdf:RDF"));
            fail("imported broken XML");
        } catch (RDF.Import.Exception e) {
        }
    }
}
