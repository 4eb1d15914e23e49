/*
 * Parses the RDF file named by the first argument into a fresh model, then writes its statements
 * and a serialized form to standard output. Section headings and the closing model URI and size go
 * to standard error. Parser, model and serializer all come from one factory.
 */
package de.dfki.util.examples.rdf;

import de.dfki.util.rdf.RDF;

import org.w3c.rdf.model.Model;
import org.w3c.rdf.syntax.RDFParser;
import org.w3c.rdf.syntax.RDFSerializer;
import org.w3c.rdf.util.RDFFactory;
import org.xml.sax.SAXException;

/**
 *  Parses the RDF file given as first argument, prints its triples and
 *  the serialized model.
 */
public class ParseAndSerialize_StanfordRDF {

    public static void main (String[] args) throws Exception {
        RDFFactory rdfFactory = RDF.factory ();
        Model m = rdfFactory.createModel ();
        RDFParser parser = rdfFactory.createParser ();
        try {
            RDF.parse (args[0], parser, m);
        } catch (SAXException se) {
            System.err.println ("Exception during parsing: "  +  se.getMessage ());
            // When the SAXException wraps another exception, that inner exception is rethrown
            // instead, so the caller sees the underlying cause.
            throw (se.getException () != null ? se.getException () : se);
        }
          
        System.err.println ("\nTriples:\n");
        RDF.printStatements (m, System.out);

        System.err.println ("\nSERIALIZED MODEL:\n");
        RDFSerializer serializer = rdfFactory.createSerializer ();
        RDF.dumpModel (m, System.out, serializer);
          	
        System.err.println ( "\n" + "Model " + m.getURI () + " of size " + m.size () + "\n");
    }
}
