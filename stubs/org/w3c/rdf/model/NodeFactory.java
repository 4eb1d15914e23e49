// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.model;

/**
 * Makes the nodes and statements of a model.
 */
public interface NodeFactory {

    /**
     * @param namespace the namespace, or <b>null</b> if name is a whole URI
     */
    public Resource createResource(String namespace, String name) throws ModelException;

    /** @return a new anonymous resource (blank node) */
    public Resource createUniqueResource() throws ModelException;

    public Literal createLiteral(String text) throws ModelException;

    public Statement createStatement(Resource subject, Resource predicate, RDFNode object) throws ModelException;
}
