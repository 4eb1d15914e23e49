// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.syntax;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import org.eclipse.rdf4j.model.ValueFactory;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.rio.rdfxml.RDFXMLWriter;
import org.w3c.rdf.model.Literal;
import org.w3c.rdf.model.Model;
import org.w3c.rdf.model.ModelException;
import org.w3c.rdf.model.RDFNode;
import org.w3c.rdf.model.Statement;

/**
 * Writes RDF/XML with RDF4J's Rio. Resources whose URI starts with "_:" are
 * written as blank nodes.
 */
public class RDFSerializer {

    /**
     * Writes the model and flushes the writer (it is not closed).
     */
    public void serialize(Model model, Writer writer) throws ModelException, IOException, SerializationException {
        ValueFactory vf = SimpleValueFactory.getInstance();
        RDFXMLWriter out = new RDFXMLWriter(writer);
        try {
            out.startRDF();
            Enumeration e = model.elements();
            while (e.hasMoreElements()) {
                Statement t = (Statement)e.nextElement();
                out.handleStatement(vf.createStatement((org.eclipse.rdf4j.model.Resource)value(t.subject(), vf),
                                                       vf.createIRI(t.predicate().getURI()),
                                                       value(t.object(), vf)));
            }
            out.endRDF();
        } catch (RuntimeException e) {
            // RDF4J's exceptions, and IllegalArgumentException for a URI that is not absolute
            throw new SerializationException("cannot serialize model " + model.getURI() + ": " + e.getMessage());
        }
        writer.flush();
    }

    private static org.eclipse.rdf4j.model.Value value(RDFNode n, ValueFactory vf) {
        if (n instanceof Literal) return vf.createLiteral(n.toString());
        String uri = n.toString();
        return uri.startsWith("_:")? (org.eclipse.rdf4j.model.Value)vf.createBNode(uri.substring(2)) : vf.createIRI(uri);
    }
}
