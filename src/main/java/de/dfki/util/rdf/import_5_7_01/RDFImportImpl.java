/*
 * Parses RDF from a URI or a Reader into a fresh model, then visits every rdf:type statement and
 * turns each qualifying subject into a Java object through its class's zero-argument constructor.
 * The objects are returned in a LinkedHashMap keyed by subject Resource, in the order the type
 * statements were found. Parse, model and I/O failures, as well as class creation failures, all
 * surface as RDF.Import.Exception.
 */
package de.dfki.util.rdf.import_5_7_01;

import de.dfki.rdf.util.THING;
import de.dfki.util.rdf.RDF;
import de.dfki.util.reflect.Objects;

import java.io.Reader;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.rdf.model.Literal;
import org.w3c.rdf.model.Model;
import org.w3c.rdf.model.ModelException;
import org.w3c.rdf.model.RDFNode;
import org.w3c.rdf.model.Resource;
import org.w3c.rdf.model.Statement;
import org.w3c.rdf.util.RDFFactory;

/**
 * The default RDF import: each resource whose rdf:type lies in the namespace
 * becomes an instance of the class in the package that is named by the type's
 * local name. A THING gets the other statements about its resource in its
 * property store: the predicate's local name to the literal's text or the
 * resource's URI.
 */
public class RDFImportImpl extends RDF.Import {

    private String mNamespace;
    private String mPackageName;

    public RDFImportImpl(String namespace, String packageName) {
        mNamespace = namespace;
        mPackageName = packageName;
    }

    /**
     * @return resource (Resource) to its Java object, in the order of the document
     */
    public Map from(String uri) throws RDF.Import.Exception {
        // A null reader makes the shared method parse from the URI.
        return from(uri, null);
    }

    public Map from(Reader reader) throws RDF.Import.Exception {
        // The URI is null here, so the parse runs with no base and any I/O error message reads
        // "cannot read null".
        return from(null, reader);
    }

    private Map from(String uri, Reader reader) throws RDF.Import.Exception {
        try {
            RDFFactory factory = RDF.factory();
            Model m = factory.createModel();
            if (reader == null) {
                RDF.parse(uri, factory.createParser(), m);
            } else {
                RDF.parse(null, reader, factory.createParser(), m);
            }
            return objects(m);
        } catch (RDF.Exception e) {
            throw new RDF.Import.Exception(e.getMessage());
        } catch (ModelException e) {
            throw new RDF.Import.Exception(e.getMessage());
        } catch (java.io.IOException e) {
            throw new RDF.Import.Exception("cannot read " + uri + ": " + e);
        } catch (org.xml.sax.SAXException e) {
            throw new RDF.Import.Exception(e.getMessage());
        }
    }

    private Map objects(Model m) throws RDF.Exception, RDF.Import.Exception, ModelException {
        Map objects = new LinkedHashMap();
        Enumeration types = m.find(null, RDF.syntax().type(), null).elements();
        while (types.hasMoreElements()) {
            Statement typeStatement = (Statement)types.nextElement();
            Resource subject = typeStatement.subject();
            // Once a subject has an object, later type statements about it are skipped, so a
            // subject with two types in the namespace gets the class of whichever is found first.
            // A subject whose first type lies outside the namespace is not stored, so a later type
            // inside the namespace still counts. Type statements whose object is a literal are
            // skipped.
            if (objects.containsKey(subject) ||
                !(typeStatement.object() instanceof Resource)) continue;
            Resource type = (Resource)typeStatement.object();
            // The namespace must match exactly as a string.
            if (!mNamespace.equals(RDF.getNamespace(type))) continue;
            // Example: with package "p" and a type whose local name is "Person", the class
            // "p.Person" is created.
            Object o = instantiate(mPackageName + "." + RDF.getLocalName(type), type);
            // Objects that are not THINGs still go into the result but receive no properties.
            if (o instanceof THING) fill((THING)o, m.find(subject, null, null), typeStatement);
            objects.put(subject, o);
        }
        return objects;
    }

    /**
     * Each of the three reflective failures is turned into an import error that names the class.
     */
    private static Object instantiate(String className, Resource type) throws RDF.Import.Exception {
        try {
            return Objects.instantiate(className);
        } catch (ClassNotFoundException e) {
            throw new RDF.Import.Exception("class " + className + " for type " + type + " not found");
        } catch (IllegalAccessException e) {
            throw new RDF.Import.Exception("class " + className + " has no accessible zero-argument constructor");
        } catch (InstantiationException e) {
            throw new RDF.Import.Exception("class " + className + " cannot be instantiated");
        }
    }

    private static void fill(THING thing, Model about, Statement typeStatement) throws ModelException {
        Enumeration e = about.elements();
        while (e.hasMoreElements()) {
            Statement t = (Statement)e.nextElement();
            // Only the one type statement that chose the class is left out; any other rdf:type
            // statement about the subject is stored like any other property.
            if (t.equals(typeStatement)) continue;
            RDFNode value = t.object();
            // Literals store their text, other nodes their URI. The store keeps a set of values
            // per name, so repeated identical values collapse to one.
            thing.getPropertyStore().put(RDF.getLocalName(t.predicate()),
                                         (value instanceof Literal)? value.toString() : ((Resource)value).getURI());
        }
    }
}
