// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.model;

import java.util.Enumeration;

/**
 * A set of statements.
 */
public interface Model {

    public void add(Statement t) throws ModelException;

    public void remove(Statement t) throws ModelException;

    /**
     * @return a new model with the statements that match; <b>null</b> matches anything
     */
    public Model find(Resource subject, Resource predicate, RDFNode object) throws ModelException;

    public int size() throws ModelException;

    public boolean isEmpty() throws ModelException;

    /** @return the statements (Statement objects) */
    public Enumeration elements() throws ModelException;

    /** @return a new empty model of the same kind */
    public Model create() throws ModelException;

    /** @return a new model with the same statements */
    public Model duplicate() throws ModelException;

    public NodeFactory getNodeFactory() throws ModelException;

    public void setSourceURI(String uri) throws ModelException;

    public String getSourceURI() throws ModelException;

    /** @return the source URI, or a generated one if there is none */
    public String getURI() throws ModelException;
}
