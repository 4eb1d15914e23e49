/*
 * Tests the static RDF helpers against models from RDF.factory(). The cases cover parsing RDF/XML
 * into a model and serialising it back, looking up objects and subjects of statements, replacing
 * an object, collecting what is reachable from a resource, filtering out a namespace, and reading
 * ordinal names such as rdf:_3. setUp gives each test a new empty model and its node factory, and
 * r makes resources in the EX namespace. Failures are checked as well: broken XML must raise
 * SAXException, and a resource with a relative URI must make dumping and saving fail without
 * leaving files open.
 */
package de.dfki.util.rdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import junit.framework.TestCase;

import org.w3c.rdf.model.Model;
import org.w3c.rdf.model.NodeFactory;
import org.w3c.rdf.model.RDFNode;
import org.w3c.rdf.model.Resource;
import org.w3c.rdf.syntax.RDFSerializer;
import org.w3c.rdf.syntax.SerializationException;
import org.w3c.rdf.util.RDFFactory;
import org.xml.sax.SAXException;

public class RDFTest extends TestCase {

    private static final String EX = "http://example.org/t#";
    private static final String OTHER = "http://other.org/#";

    private Model mModel;
    private NodeFactory mNodes;

    /**
     * A new model per test, so the statement counts below start from zero.
     */
    protected void setUp() throws Exception {
        mModel = RDF.factory().createModel();
        mNodes = mModel.getNodeFactory();
    }

    private Resource r(String name) throws Exception {
        return mNodes.createResource(EX, name);
    }

    private void add(String s, String p, RDFNode o) throws Exception {
        RDF.add(mModel, r(s), r(p), o);
    }

    private static Model parse(String xml) throws Exception {
        RDFFactory f = RDF.factory();
        Model m = f.createModel();
        // Parses into a new model with a parser from the same factory and returns that model.
        RDF.parse("http://example.org/doc", new StringReader(xml), f.createParser(), m);
        return m;
    }

    public void testParseAndDumpRoundTrip() throws Exception {
        // The document yields 5 statements: a is a Thing, has name A and has part b; the unnamed b
        // is a Thing and has name B.
        Model m = parse("<rdf:RDF xmlns:rdf='" + RDF.NAMESPACE_1999_02_22 + "' xmlns:ex='" + EX + "'>"
                        + "<ex:Thing rdf:about='" + EX + "a'><ex:name>A</ex:name>"
                        + "<ex:part><ex:Thing><ex:name>B</ex:name></ex:Thing></ex:part></ex:Thing></rdf:RDF>");
        RDFSerializer s = RDF.factory().createSerializer();
        String xml = RDF.dumpModel(m, s);
        Model back = parse(xml);
        assertEquals(5, back.size());
        // The overload that takes the factory builds its own model and parser and gives the same 5
        // statements.
        assertEquals(5, RDF.parse("http://example.org/doc", new StringReader(xml), RDF.factory()).size());
        assertEquals("A", RDF.getObjectLiteral(back, r("a"), r("name")));
        // the blank node stays anonymous and keeps its statements together
        Resource b = RDF.getObjectResource(back, r("a"), r("part"));
        // The part comes back as a blank node, whose URI starts with "_:", rather than as a named
        // resource.
        assertTrue(b.getURI().startsWith("_:"));
        assertEquals("B", RDF.getObjectLiteral(back, b, r("name")));
        assertTrue(RDF.isInstanceOf(back, b, r("Thing")));
        // dumping to a stream must arrive there (the stream writer is not flushed by RDF)
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The PrintStream variant writes the same text as the String variant.
        RDF.dumpModel(m, new PrintStream(bytes), s);
        assertEquals(xml, bytes.toString());
    }

    public void testParseAndSerializeErrors() throws Exception {
        try {
            parse("<rdf:RDF xmlns:rdf='" + RDF.NAMESPACE_1999_02_22 + "'><broken");
            fail("parsed broken XML");
        } catch (SAXException e) {
            assertNotNull(e.getException()); // ParseAndSerialize_StanfordRDF rethrows it
        }
        // A resource with no namespace has a relative URI, which the serializer refuses.
        RDF.add(mModel, mNodes.createResource(null, "relative"), r("p"), r("b"));
        try {
            RDF.dumpModel(mModel, RDF.factory().createSerializer());
            fail("serialized a relative URI");
        } catch (SerializationException e) {
        }
        // saving it fails too, and leaves no file open
        File f = File.createTempFile("RDFTest", ".rdf");
        f.deleteOnExit();
        // The failing save is repeated 50 times; one descriptor left per call would raise the
        // count by 50.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            try {
                RDF.saveModel(mModel, f.getPath(), RDF.factory().createSerializer());
                fail("saved a relative URI");
            } catch (SerializationException e) {
            }
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 50);
    }

    public void testGetObjectAndSubject() throws Exception {
        add("a", "p", r("b"));
        add("a", "q", mNodes.createLiteral("x"));
        add("c", "p", r("b"));
        assertEquals(r("b"), RDF.getObject(mModel, r("a"), r("p")));
        assertEquals("x", RDF.getObjectLiteral(mModel, r("a"), r("q")));
        // The object of a q is a literal, so getObjectResource gives null while getObjectLiteral
        // gives its text.
        assertNull(RDF.getObjectResource(mModel, r("a"), r("q")));
        // b only ever appears as an object, never as a subject, so nothing is found.
        assertNull(RDF.getObject(mModel, r("b"), r("p")));
        assertEquals(r("a"), RDF.getSubject(mModel, r("q"), mNodes.createLiteral("x")));
        // The subject lookup matches the object by kind as well: a resource x does not match the
        // literal "x".
        assertNull(RDF.getSubject(mModel, r("q"), r("x")));
        // null acts as a wildcard in find: two statements have p and b, and there are three in
        // all.
        assertEquals(2, mModel.find(null, r("p"), r("b")).size());
        assertEquals(3, mModel.find(null, null, null).size());
    }

    public void testSetUniqueObject() throws Exception {
        add("a", "p", r("b"));
        add("a", "p", r("c"));
        add("d", "p", r("b"));
        // a p b and a p c are replaced by a p e while d p b is untouched, leaving 2 statements.
        assertTrue(RDF.setUniqueObject(mModel, r("a"), r("p"), r("e")));
        assertEquals(1, mModel.find(r("a"), r("p"), null).size());
        assertEquals(r("e"), RDF.getObject(mModel, r("a"), r("p")));
        assertEquals(r("b"), RDF.getObject(mModel, r("d"), r("p")));
        // a had no q statement, so false comes back, yet the statement is still added: 2 + 1 = 3.
        assertFalse(RDF.setUniqueObject(mModel, r("a"), r("q"), r("e")));
        assertEquals(3, mModel.size());
    }

    public void testGetReachableFollowsResourcesThroughCycles() throws Exception {
        add("a", "p", r("b"));
        add("b", "p", r("c"));
        add("b", "q", mNodes.createLiteral("c"));
        add("c", "p", r("a"));
        add("d", "p", r("a"));
        // From a the walk meets a p b, b p c, b q "c" and c p a, which leads back to a and stops,
        // giving 4 statements; d p a is not reached because nothing leads from a to d.
        Model reached = RDF.getReachable(r("a"), mModel);
        assertEquals(4, reached.size());
        assertTrue(reached.find(r("d"), null, null).isEmpty());
    }

    public void testRemoveNamespace() throws Exception {
        add("a", "p", r("b"));
        RDF.add(mModel, r("a"), r("p"), mNodes.createResource(OTHER, "x"));
        RDF.add(mModel, mNodes.createResource(OTHER, "y"), r("p"), r("b"));
        RDF.add(mModel, r("a"), mNodes.createResource(OTHER, "q"), r("b"));
        // Statements with an OTHER node in any place (subject, predicate or object) are left out,
        // so 1 of 4 remains in the result while mModel keeps all 4.
        Model rest = RDF.removeNamespace(OTHER, mModel);
        assertEquals(1, rest.size());
        assertEquals(r("b"), RDF.getObject(rest, r("a"), r("p")));
        assertEquals(4, mModel.size());
    }

    public void testGetOrdAndIsRDF() throws Exception {
        String ns = RDF.NAMESPACE_1999_02_22;
        // rdf:_3 and rdf:_12 give their numbers; _0, a non-ordinal name, an ordinal-looking name
        // outside the RDF namespace, and null all give -1.
        assertEquals(3, RDF.getOrd(mNodes.createResource(ns, "_3")));
        assertEquals(12, RDF.getOrd(mNodes.createResource(ns, "_12")));
        assertEquals(-1, RDF.getOrd(mNodes.createResource(ns, "_0")));
        assertEquals(-1, RDF.getOrd(mNodes.createResource(ns, "type")));
        assertEquals(-1, RDF.getOrd(r("_2")));
        assertEquals(-1, RDF.getOrd(null));
        assertTrue(RDF.isRDF(mNodes.createResource(ns, "type")));
        assertFalse(RDF.isRDF(r("type")));
        // An empty name is not qualified, and guessName returns it unchanged.
        assertFalse(RDF.isQualified(""));
        assertEquals("", RDF.guessName(""));
    }
}
