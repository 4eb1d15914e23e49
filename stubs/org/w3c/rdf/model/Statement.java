// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.model;

/**
 * A triple. Two statements are equal if their subjects, predicates and objects are.
 */
public interface Statement {

    public Resource subject();

    public Resource predicate();

    public RDFNode object();
}
