// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.util;

import org.w3c.rdf.model.Model;
import org.w3c.rdf.model.ModelImpl;
import org.w3c.rdf.model.NodeFactory;
import org.w3c.rdf.model.NodeFactoryImpl;
import org.w3c.rdf.syntax.RDFParser;
import org.w3c.rdf.syntax.RDFSerializer;

/**
 * In-memory models; RDF/XML is read and written with RDF4J's Rio.
 */
public class RDFFactoryImpl implements RDFFactory {

    private NodeFactory mNodeFactory = new NodeFactoryImpl();

    public Model createModel() {return new ModelImpl(mNodeFactory);}
    public RDFParser createParser() {return new RDFParser();}
    public RDFSerializer createSerializer() {return new RDFSerializer();}
    public NodeFactory getNodeFactory() {return mNodeFactory;}
}
