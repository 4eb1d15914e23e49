// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.model;

class ResourceImpl implements Resource {

    private String mNamespace;
    private String mLocalName;
    private String mURI;

    ResourceImpl(String namespace, String localName) {
        mNamespace = namespace;
        mLocalName = localName;
        mURI = (namespace == null)? localName : namespace + localName;
    }

    public String getURI() {return mURI;}
    public String getNamespace() {return mNamespace;}
    public String getLocalName() {return mLocalName;}

    public boolean equals(Object o) {
        return (o instanceof Resource) && mURI.equals(((Resource)o).getURI());
    }

    public int hashCode() {
        return mURI.hashCode();
    }

    public String toString() {
        return mURI;
    }
}
