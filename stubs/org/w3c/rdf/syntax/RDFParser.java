// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.syntax;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.rio.RDFHandlerException;
import org.eclipse.rdf4j.rio.helpers.AbstractRDFHandler;
import org.eclipse.rdf4j.rio.rdfxml.RDFXMLParser;
import org.w3c.rdf.model.ModelException;
import org.w3c.rdf.model.NodeFactory;
import org.w3c.rdf.model.RDFNode;
import org.w3c.rdf.model.Resource;
import org.w3c.rdf.util.ModelConsumer;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads RDF/XML with RDF4J's Rio. Each blank node of a document becomes one
 * anonymous resource; literals keep their text only (no language, no datatype).
 */
public class RDFParser {

    /** base URI of a source that has no system id */
    private static final String DEFAULT_BASE_URI = "urn:x-base:";

    /**
     * Hands each statement of the source to the consumer.
     * @throws SAXException if the source is not RDF/XML; getException() tells why
     */
    public void parse(InputSource source, final ModelConsumer consumer) throws IOException, SAXException {
        final Map blankNodes = new HashMap();
        RDFXMLParser parser = new RDFXMLParser();
        parser.setRDFHandler(new AbstractRDFHandler() {
            public void handleStatement(org.eclipse.rdf4j.model.Statement st) {
                try {
                    NodeFactory f = consumer.getNodeFactory();
                    consumer.addStatement(f.createStatement((Resource)node(st.getSubject(), f),
                                                            (Resource)node(st.getPredicate(), f),
                                                            node(st.getObject(), f)));
                } catch (ModelException e) {
                    throw new RDFHandlerException(e.getMessage(), e);
                }
            }

            private RDFNode node(Value v, NodeFactory f) throws ModelException {
                if (v instanceof IRI) return f.createResource(((IRI)v).getNamespace(), ((IRI)v).getLocalName());
                if (!(v instanceof BNode)) return f.createLiteral(v.stringValue());
                RDFNode r = (RDFNode)blankNodes.get(v);
                if (r == null) {
                    r = f.createUniqueResource();
                    blankNodes.put(v, r);
                }
                return r;
            }
        });
        String base = (source.getSystemId() != null)? source.getSystemId() : DEFAULT_BASE_URI;
        try {
            if (source.getCharacterStream() != null) {
                parser.parse(source.getCharacterStream(), base);
            } else if (source.getByteStream() != null) {
                parser.parse(source.getByteStream(), base);
            } else {
                throw new IOException("input source without a stream: " + base);
            }
        } catch (org.eclipse.rdf4j.common.exception.RDF4JException e) {
            throw new SAXException("cannot parse " + base + ": " + e.getMessage(), e);
        }
    }
}
