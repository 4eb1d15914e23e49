// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.model;

public class ModelException extends Exception {

    public ModelException(String msg) {
        super(msg);
    }
}
