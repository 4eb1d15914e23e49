// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.model;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

/**
 * An in-memory model; keeps its statements in the order they were added.
 */
public class ModelImpl implements Model {

    private static int sModelCount = 0;

    private Set mStatements = new LinkedHashSet();
    private NodeFactory mNodeFactory;
    private String mSourceURI;
    private String mURI;

    public ModelImpl(NodeFactory nodeFactory) {
        mNodeFactory = nodeFactory;
        synchronized (ModelImpl.class) {
            mURI = "urn:x-model:" + (++sModelCount);
        }
    }

    public void add(Statement t) {mStatements.add(t);}
    public void remove(Statement t) {mStatements.remove(t);}
    public int size() {return mStatements.size();}
    public boolean isEmpty() {return mStatements.isEmpty();}

    public Model find(Resource subject, Resource predicate, RDFNode object) {
        ModelImpl found = new ModelImpl(mNodeFactory);
        Iterator it = mStatements.iterator();
        while (it.hasNext()) {
            Statement t = (Statement)it.next();
            if ((subject == null || subject.equals(t.subject())) &&
                (predicate == null || predicate.equals(t.predicate())) &&
                (object == null || object.equals(t.object())))
                found.add(t);
        }
        return found;
    }

    /** a snapshot: the model may change while it is enumerated */
    public Enumeration elements() {
        return new Vector(mStatements).elements();
    }

    public Model create() {
        return new ModelImpl(mNodeFactory);
    }

    public Model duplicate() {
        ModelImpl copy = new ModelImpl(mNodeFactory);
        copy.mStatements.addAll(mStatements);
        return copy;
    }

    public NodeFactory getNodeFactory() {return mNodeFactory;}
    public void setSourceURI(String uri) {mSourceURI = uri;}
    public String getSourceURI() {return mSourceURI;}

    public String getURI() {
        return (mSourceURI != null)? mSourceURI : mURI;
    }
}
