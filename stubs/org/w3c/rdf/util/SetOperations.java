// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.util;

import java.util.Enumeration;

import org.w3c.rdf.model.Model;
import org.w3c.rdf.model.ModelException;
import org.w3c.rdf.model.Statement;

public class SetOperations {

    /** adds the statements of source to target */
    public static void unite(Model target, Model source) throws ModelException {
        Enumeration e = source.elements();
        while (e.hasMoreElements()) target.add((Statement)e.nextElement());
    }

    /** removes the statements of toRemove from target */
    public static void subtract(Model target, Model toRemove) throws ModelException {
        Enumeration e = toRemove.elements();
        while (e.hasMoreElements()) target.remove((Statement)e.nextElement());
    }

    private SetOperations() {}
}
