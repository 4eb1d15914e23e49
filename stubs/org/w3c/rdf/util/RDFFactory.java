// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.util;

import org.w3c.rdf.model.Model;
import org.w3c.rdf.model.NodeFactory;
import org.w3c.rdf.syntax.RDFParser;
import org.w3c.rdf.syntax.RDFSerializer;

public interface RDFFactory {

    public Model createModel();

    public RDFParser createParser();

    public RDFSerializer createSerializer();

    public NodeFactory getNodeFactory();
}
