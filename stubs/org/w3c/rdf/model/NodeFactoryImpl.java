// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.model;

/**
 * Makes in-memory nodes. Anonymous resources get the URI "_:u" + a number
 * that is unique within the JVM.
 */
public class NodeFactoryImpl implements NodeFactory {

    private static int sUniqueCount = 0;

    public Resource createResource(String namespace, String name) {
        return new ResourceImpl(namespace, name);
    }

    public Resource createUniqueResource() {
        synchronized (NodeFactoryImpl.class) {
            return new ResourceImpl(null, "_:u" + (++sUniqueCount));
        }
    }

    public Literal createLiteral(String text) {
        return new LiteralImpl(text);
    }

    public Statement createStatement(Resource subject, Resource predicate, RDFNode object) {
        return new StatementImpl(subject, predicate, object);
    }
}
