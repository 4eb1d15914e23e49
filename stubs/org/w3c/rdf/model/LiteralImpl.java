// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.model;

class LiteralImpl implements Literal {

    private String mText;

    LiteralImpl(String text) {
        mText = text;
    }

    public boolean equals(Object o) {
        return (o instanceof Literal) && mText.equals(o.toString());
    }

    public int hashCode() {
        return mText.hashCode();
    }

    public String toString() {
        return mText;
    }
}
