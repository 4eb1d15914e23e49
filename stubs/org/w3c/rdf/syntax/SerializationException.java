// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.syntax;

public class SerializationException extends Exception {

    public SerializationException(String msg) {
        super(msg);
    }
}
