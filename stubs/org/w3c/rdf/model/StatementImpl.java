// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.model;

class StatementImpl implements Statement {

    private Resource mSubject;
    private Resource mPredicate;
    private RDFNode mObject;

    StatementImpl(Resource subject, Resource predicate, RDFNode object) {
        mSubject = subject;
        mPredicate = predicate;
        mObject = object;
    }

    public Resource subject() {return mSubject;}
    public Resource predicate() {return mPredicate;}
    public RDFNode object() {return mObject;}

    public boolean equals(Object o) {
        if (!(o instanceof Statement)) return false;
        Statement t = (Statement)o;
        return mSubject.equals(t.subject()) && mPredicate.equals(t.predicate()) && mObject.equals(t.object());
    }

    public int hashCode() {
        return mSubject.hashCode() ^ 31 * mPredicate.hashCode() ^ 17 * mObject.hashCode();
    }

    /** N-Triples like: &lt;subject&gt; &lt;predicate&gt; "literal" . */
    public String toString() {
        return text(mSubject) + " " + text(mPredicate) + " " + text(mObject) + " .";
    }

    private static String text(RDFNode n) {
        if (n instanceof Literal) return "\"" + n + "\"";
        String uri = n.toString();
        return uri.startsWith("_:")? uri : "<" + uri + ">";
    }
}
