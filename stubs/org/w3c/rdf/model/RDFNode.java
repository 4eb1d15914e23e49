// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.model;

/**
 * A node of an RDF graph: a Resource or a Literal. Its text is its toString().
 */
public interface RDFNode {
}
