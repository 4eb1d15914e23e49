// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.model;

/**
 * A resource; its text (toString) is its URI. An anonymous resource
 * (blank node) has a URI that starts with "_:".
 */
public interface Resource extends RDFNode {

    public String getURI();

    /** @return the namespace, or <b>null</b> if the resource was made from a whole URI */
    public String getNamespace();

    /** @return the name within the namespace, or the whole URI if there is no namespace */
    public String getLocalName();
}
