// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.model;

/**
 * A literal; its text is its toString().
 */
public interface Literal extends RDFNode {
}
