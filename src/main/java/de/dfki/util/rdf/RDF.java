/*
 * Static utilities for working with RDF models. Configuration properties name the RDF factory
 * class, the default syntax namespace and the importer class. The nested Setup class writes their
 * defaults when this class initializes, so every later lookup of these properties finds a value.
 * The factory, the Syntax vocabulary and the importers are all created from those class names by
 * reflection, and Syntax objects are cached per namespace. The other methods parse, serialize,
 * query and walk models through the factory's node factory and the model's own find, add and
 * enumeration calls.
 */
package de.dfki.util.rdf;

import de.dfki.util.Util;
import de.dfki.util.config.Config;
import de.dfki.util.reflect.Objects;
import de.dfki.util.xml.XML;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.w3c.rdf.model.Literal;
import org.w3c.rdf.model.Model;
import org.w3c.rdf.model.ModelException;
import org.w3c.rdf.model.NodeFactory;
import org.w3c.rdf.model.RDFNode;
import org.w3c.rdf.model.Resource;
import org.w3c.rdf.model.Statement;
import org.w3c.rdf.syntax.RDFParser;
import org.w3c.rdf.syntax.RDFSerializer;
import org.w3c.rdf.syntax.SerializationException;
import org.w3c.rdf.util.ModelConsumer;
import org.w3c.rdf.util.RDFFactory;
import org.w3c.rdf.util.SetOperations;
import org.xml.sax.InputSource;

public final class RDF {


    public static final String MODULE_NAME = "RDF";
    public static final String NAMESPACE_1999_02_22 = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    /**************************************************************
    * DEFAULTS
    */
    public static final String DEFAULT_RDF_FACTORY_CLASSNAME = "org.w3c.rdf.util.RDFFactoryImpl";
    public static final String DEFAULT_SYNTAX_NAMESPACE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    public static final String DEFAULT_IMPORT_IMPL_CLASSNAME = "de.dfki.util.rdf.import_5_7_01.RDFImportImpl";

    // make sure the configuration defaults are set
    static {
        Setup.setDefaults();
    }
    
    /**************************************************************
    * EXCEPTION CLASS
    */
    public static class Exception extends java.lang.Exception {
        public Exception(String msg) {
            super(msg);
        }
    }; // END OF Exception


    /**************************************************************
    * PROPERTY CLASS
    */
    public static class Property extends Util.Property {
        /**
         * The path is prefixed with "RDF.", so for example "DefaultSyntaxNamespace" becomes the
         * key "RDF.DefaultSyntaxNamespace".
         */
        private Property(String path,
                         String descr) {
            super("RDF." + path, descr);
        }

        public final static Property RDF_FACTORY_IMPL_CLASSNAME = new Property("RDFFactoryImplClassName", "Class name of the RDF factory implementation");
        public final static Property DEFAULT_SYNTAX_NAMESPACE = new Property("DefaultSyntaxNamespace", "Default namespace for rdf resources");
        public final static Property IMPORT_IMPL_CLASSNAME = new Property("ImportImplClassName", "Class name of the rdf import implementation");
        protected static final Property[] ALL_PROPERTIES = {
            RDF_FACTORY_IMPL_CLASSNAME,DEFAULT_SYNTAX_NAMESPACE,IMPORT_IMPL_CLASSNAME
        };
    }; // Property


    /**************************************************************
    * SETUP CLASS
    */
    public static class Setup {

        // initialize defaults
        static {
            // Loading the XML class first runs its static initialization before the RDF defaults
            // are written. Any failure is only logged, so class loading itself never fails here.
            try {
                Class.forName(XML.class.getName());
                setDefaults();
            } catch (java.lang.Exception e) {
                Util.debug().error(e);
            }
        }

        /**
         * Writes default values only, through setDefaultPropertyValue; values set explicitly
         * through setPropertyValue are kept separately.
         */
        public static void setDefaults() {
            Util.config().setDefaultPropertyValue(Property.RDF_FACTORY_IMPL_CLASSNAME,
                                                  DEFAULT_RDF_FACTORY_CLASSNAME);
            Util.config().setDefaultPropertyValue(Property.DEFAULT_SYNTAX_NAMESPACE,
                                                  DEFAULT_SYNTAX_NAMESPACE);
            Util.config().setDefaultPropertyValue(Property.IMPORT_IMPL_CLASSNAME,
                                                  DEFAULT_IMPORT_IMPL_CLASSNAME);
        }

        /**
         * Changes the class that every later RDF.factory() call instantiates. Syntax objects
         * already cached keep the node factory they were built with.
         */
        public static void setRDFFactoryImplClassName(String className) {
            Util.config().setPropertyValue(Property.RDF_FACTORY_IMPL_CLASSNAME, className);
        }

    }; // Setup




    /**************************************************************
    * RDF SYNTAX VOCABULARY
    */
    public static class Syntax {

        /**
         * Builds the fixed vocabulary resources as namespace plus local name. The mNodeFactory
         * field initializer runs before this body, so the factory is ready when createResource is
         * first called. A ModelException is rethrown as RDF.Exception carrying only the message.
         */
        private Syntax(String namespace) throws Exception {
            mNamespace = namespace;
            try {
                mObject = createResource("object"); 
                mStatement = createResource("Statement");
                mAlt = createResource("Alt");
                mSubject = createResource("subject");
                mValue = createResource("value");
                mPredicate = createResource("predicate");
                mProperty = createResource("Property");
                mSeq = createResource("Seq");
                mType = createResource("type");
                mBag = createResource("Bag");
                
            } catch (ModelException e) {
                throw new Exception(e.getMessage());
            }
        }

        public String namespace() {return mNamespace;}
        public Resource object() {return mObject;}
        public Resource type() {return mType;}
        public Resource alt() {return mAlt;}
        public Resource subject() {return mSubject;}
        public Resource value() {return mValue;}
        public Resource predicate() {return mPredicate;}
        public Resource property() {return mProperty;}
        public Resource seq() {return mSeq;}
        public Resource bag() {return mBag;}

        /**
         * Goes through the factory's NodeFactory, so the kind of Resource depends on the
         * configured factory class.
         */
        private Resource createResource(String name) throws ModelException {
            return mNodeFactory.createResource(mNamespace,name);
        }

        private String mNamespace;
        /**
         * Each new Syntax instantiates a fresh factory through reflection. Instances are cached
         * per namespace in mSyntax, so this cost is paid once per namespace.
         */
        private NodeFactory mNodeFactory = RDF.factory().getNodeFactory();
        private Resource mAlt;
        private Resource mBag;
        private Resource mObject;
        private Resource mPredicate;
        private Resource mProperty;
        private Resource mSeq;
        private Resource mStatement;
        private Resource mSubject;
        private Resource mType;
        private Resource mValue;
    }; // Syntax
    /**
     * Cache of Syntax objects keyed by namespace string, filled lazily by syntax(String) and never
     * cleared.
     */
    private static Map mSyntax = new TreeMap();

    public static Syntax syntax() throws Exception {return syntax(null);}

    /**
     * A null namespace is replaced by the configured default. If the configuration lookup fails,
     * the error is only logged and null is used as the key. The first call for a namespace builds
     * and stores its Syntax, and later calls return that same object.
     */
    public static Syntax syntax(String namespace) throws Exception {
        try {
            if (namespace == null) namespace = Util.config().getPropertyValue(Property.DEFAULT_SYNTAX_NAMESPACE);
        } catch (Config.Exception e) {
            Util.debug().error(e);
        }
        Syntax s = (Syntax)mSyntax.get(namespace);
        if (s == null) {
            s = new Syntax(namespace);
            mSyntax.put(namespace,s);
        }
        return s;
    }



    /**************************************************************
    * RDF FACTORY
    */
    public static RDFFactory factory() throws Exception {
        String clsName = null;
        try {
            clsName = Util.config().getPropertyValue(Property.RDF_FACTORY_IMPL_CLASSNAME);
        } catch (Config.Exception e) {
            Util.debug().error(e);
        }
        return factory(clsName);
    }

    public static RDFFactory factory(String factoryImplClassName) throws Exception {
        return instantiateRDFFactoryImpl(factoryImplClassName);
    }




    /**************************************************************
    * RDF IMPORT
    */
    public abstract static class Import {

        /**************************************************************
        * EXCEPTION CLASS
        */
        public static class Exception extends java.lang.Exception {
            public Exception(String msg) {
                super(msg);
            }
        }; // END OF Exception


        public abstract Map from(String uri) throws Exception;
        public abstract Map from(Reader reader) throws Exception;

        // the implementation class needs a (namespace,packageName) constructor
        private static Import instantiateImportImpl(String importImplClsName,
                                                    String importNamespace,
                                                    String packageName) throws Exception {
            Import imp = null;
            try {
                Class c = Class.forName(importImplClsName);
                // Only a public constructor with exactly the two String parameters is found by
                // getConstructor. Any other signature ends in the NoSuchMethodException branch.
                Constructor ctor = c.getConstructor(new Class[] {String.class,String.class});
                // The cast is what detects classes that do not extend Import; it is reported by
                // the ClassCastException branch.
                imp = (Import)ctor.newInstance(new Object[] {importNamespace,packageName});
            } catch (ClassNotFoundException e) {
                throw new Exception(Import.class.getName() + " implementation class '" + importImplClsName + "' not found");
            } catch (NoSuchMethodException e) {
                throw new Exception(Import.class.getName() + " implementation class '" + importImplClsName + "' does not have a feasible constructor: " + e.getMessage());
            } catch (IllegalAccessException e) {
                throw new Exception(Import.class.getName() + " implementation class '" + importImplClsName + "' does not have an accessible constructor: " + e.getMessage());
            } catch (InstantiationException e) {
                throw new Exception(Import.class.getName() + " implementation class '" + importImplClsName + "' cannot be instantiated: " + e.getMessage());
            } catch (InvocationTargetException e) {
                throw new Exception("Exception uccured while instantiating class '" + importImplClsName + "': " + e.getMessage());
            } catch (ClassCastException e) {
                throw new Exception("Class '" + importImplClsName + "' does not extend " + Import.class.getName());
            }
            return imp;
        }

    }; // RDF.Import


    /**************************************************************
    * RDF EXPORT
    */
    public abstract static class Export {

        /**************************************************************
        * EXCEPTION CLASS
        */
        public static class Exception extends java.lang.Exception {
            public Exception(String msg) {
                super(msg);
            }
        }; // END OF Exception

        private Export instantiateExportImpl(String exportClassName) { return null; }

    }; // RDF.Export

    /**
     * Uses the configured importer class. If the lookup fails, the error is logged and null is
     * passed on as the class name.
     */
    public static Import importer (String namespace,String packageName) throws RDF.Import.Exception {
        String clsName = null;
        try {
            clsName = Util.config().getPropertyValue(Property.IMPORT_IMPL_CLASSNAME);
        } catch (Config.Exception e) {
            Util.debug().error(e);
        }
        return importer(clsName,namespace,packageName);
    }

    public static Import importer (String importerImplClassName,
                                   String namespace,
                                   String packageName) throws RDF.Import.Exception {
        return Import.instantiateImportImpl(importerImplClassName,namespace,packageName);
    }

    /**************************************************************
    * RDF EXPORT
    */
    public static Export export (String exportClassName) {
        return null;
    }


    /**
     * Null is rejected before any reflection is attempted. Objects.instantiate's checked failures
     * are each mapped to an RDF.Exception naming the class.
     */
    private static RDFFactory instantiateRDFFactoryImpl(String rdfFactoryClsName) throws Exception {
        RDFFactory factory = null;
        if (rdfFactoryClsName == null) throw new Exception ("Illegal RDF factory class name");
        try {
            factory = (RDFFactory)Objects.instantiate(rdfFactoryClsName);
        } catch (ClassNotFoundException e) {
            throw new Exception("RDF factory class '" + rdfFactoryClsName + "' cannot be loaded: " + e.getMessage());
        } catch (IllegalAccessException e) {
            throw new Exception("RDF factory class '" + rdfFactoryClsName + "' does not have a zero-argument constructor: " + e.getMessage());
        } catch (InstantiationException e) {
            throw new Exception("RDF factory class '" + rdfFactoryClsName + "' cannot be instantiated: " + e.getMessage());
        };
        return factory;
    }

    /***************************************************************
    * PARSE
    **************************************/
    public static void parse(String uri,Reader reader,RDFParser parser,Model model)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               ModelException {
        // The system id is attached so the parser has a base URI, which it can use to resolve
        // relative references in the document.
        InputSource source = new InputSource(reader);
        source.setSystemId(uri);
        // ModelConsumer receives the parsed statements for the given model, so statements already
        // in the model stay alongside the new ones.
        parser.parse(source,new ModelConsumer(model));
    };
    
    /**
     * Creates both the model and the parser from the same factory, so they come from one
     * implementation.
     */
    public static Model parse(String uri,Reader reader,RDFFactory factory)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               ModelException {
        Model model = factory.createModel();
        RDFParser parser = factory.createParser();
        parse(uri,reader,parser,model);
        return model;
    };




    public static Resource noname (Model m) throws ModelException {
        return m.getNodeFactory().createUniqueResource();
    }

    /**
     * Returns the number after the first character that follows the namespace separator, or -1.
     * For example, the syntax namespace followed by "_3" gives pos at '_', substring(pos+1) = "3",
     * and the result is 3. At least two characters must follow the separator, URIs outside the
     * syntax namespace give -1, and values below 1 or non-numeric text also give -1.
     */
    public static int getOrd (Resource r) throws ModelException {
        if (r == null) return -1;
        String uri = r.toString();
        if (!isRDF(uri)) return -1;
        int pos = getNamespaceEnd(uri);
        if (pos <= 0 ||
            pos+1 >= uri.length()) return -1;
        try {
            int n = Integer.parseInt(uri.substring(pos+1));
            return (n >= 1)? n : -1;
        } catch (java.lang.Exception e) {
        }
        return -1;
    }

    /**
     * Scans backwards for '#' or ':' anywhere in the string. An empty string is never qualified;
     * '/' alone does not count.
     */
    public static boolean isQualified(String s) {
        int l = s.length()-1;
        if (l < 0) return false;
        do {
            char c = s.charAt(l);
            if (c == '#' ||
                c == ':')
                return true;
        } while (--l >= 0);
        return false;
    }
    


    public static String guessNamespace(String uri) {
        int l = getNamespaceEnd(uri);
        return (l > 1)? uri.substring(0,l) : "";
    }
    
    /**
     * The counterpart of guessNamespace: the text after the last '#', ':' or '/'. A string with no
     * separator is returned whole.
     */
    public static String guessName(String uri) {
        return uri.substring(getNamespaceEnd(uri));
    }

    /**
     * Prefers the namespace the resource carries. Only when that is null is it guessed from the
     * URI text.
     */
    public static String getNamespace(Resource r) throws ModelException {
        String ns = r.getNamespace();
        return (ns != null)? ns : guessNamespace(r.getURI());
    }
    
    public static String getLocalName(Resource r) throws ModelException {
        if (r.getNamespace() == null) return guessName(r.getURI());
        return r.getLocalName();
    }
    

    /**
     * A prefix test against the default syntax namespace. A null URI or a failure to build the
     * Syntax both give false instead of an exception.
     */
    public static boolean isRDF(String uri) {
        boolean ret = false;
        try {
            ret = (uri != null && uri.startsWith(syntax().namespace()));
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean isRDF(Resource r) throws ModelException {
        return isRDF(r.getURI());
    }


    /**************************************************************
    * NAMESPACE (END) IN QUALIFIED NAME
    */
    static int getNamespaceEnd(String uri) {
        int l = uri.length()-1;
        if (l < 0) return 0;
        char c;
        do {
            c = uri.charAt(l);
        } while (c != '#' &&
                 c != ':' &&
                 c != '/' &&
                 --l >= 0);
        return ++l;
    }

    

    
    /**************************************************************
    * SHALLOW UTILITIES
    **************************************/
    public static Statement get1(Model m) throws ModelException {
        // Null or empty models give null. Otherwise the result is whichever statement the model
        // enumerates first.
        return (m == null || m.isEmpty())? null : (Statement)m.elements().nextElement();
    }
    
    public static void add(Model m,Resource subject,Resource predicate,RDFNode object) throws ModelException {
        m.add(m.getNodeFactory().createStatement(subject,predicate,object));
    }

    /**
     * Replaces all objects of (subject, predicate) with a single new one. The old statements are
     * found before the subtraction so they can still be counted afterwards. The result is true
     * when at least one statement existed before, even if it equalled the new one.
     */
    public static boolean setUniqueObject(Model r,
                                          Resource subject,
                                          Resource predicate,
                                          RDFNode object) throws ModelException {
        Model old = r.find(subject,predicate,null);
        SetOperations.subtract(r,old);
        r.add(r.getNodeFactory().createStatement(subject,predicate,object));
        return !old.isEmpty();
    }

    /**
     * Uses the object's toString() as the literal text. A resource object, or no object at all,
     * gives null.
     */
    public static String getObjectLiteral(Model r,Resource subject,Resource predicate) throws ModelException {
        RDFNode obj = getObject(r,subject,predicate);
        if (obj instanceof Literal) return obj.toString();
        return null;
    }

    public static Resource getObjectResource(Model r,Resource subject,Resource predicate) throws ModelException {
        RDFNode obj = getObject(r,subject,predicate);
        if (obj instanceof Resource) return (Resource)obj;
        return null;
    }
    
    /**
     * Looks only for an explicit (i, rdf:type, cls) statement in the default syntax namespace; no
     * subclass relations are followed. Failure to build the Syntax is treated as false.
     */
    public static boolean isInstanceOf(Model r,Resource i,Resource cls) throws ModelException {
        boolean itIs = false;
        try {
            itIs = !r.find(i,RDF.syntax().type(),cls).isEmpty();
        } catch (Exception e) {
        }
        return itIs;
    }

    /**
     * When several objects exist, the first one enumerated by the find result is returned.
     */
    public static RDFNode getObject(Model r,Resource subject,Resource predicate) throws ModelException {
        Model m = r.find(subject,predicate,null);
        return (m == null || m.size() == 0)? null :
            ((Statement)m.elements().nextElement()).object();
    }
    
    /**
     * The reverse lookup of getObject, matching any subject. With several matches the first
     * enumerated subject wins.
     */
    public static Resource getSubject(Model r,Resource predicate,RDFNode object) throws ModelException {
        Model m = r.find(null,predicate,object);
        return (m == null || m.size() == 0)? null :
            ((Statement)m.elements().nextElement()).subject();
    }
    
    /*****************************
    * PRINTING
    */
    public static void printStatements(Model m,PrintStream ps) throws ModelException {
        Enumeration e = m.elements();
        while (e.hasMoreElements()) {
            Statement t = (Statement)e.nextElement();
            ps.println(t);
        }
    }

    public static void dumpModel(Model m,PrintStream ps,RDFSerializer s) throws ModelException, java.io.IOException, SerializationException {
        // The PrintStream is wrapped in a new writer on every call.
        s.serialize(m,new OutputStreamWriter(ps));
    }
    
    public static String dumpModel(Model m,RDFSerializer s) throws ModelException, java.io.IOException, SerializationException {
        StringWriter w = new StringWriter();
        s.serialize(m,w);
        return w.toString();
    }
    
    /**
     * Returns the writer's toString(), which is the serialized text only for writers such as
     * StringWriter that collect their output.
     */
    public static String dumpModel(Model m,Writer w,RDFSerializer s) throws ModelException, java.io.IOException, SerializationException {
        s.serialize(m,w);
        return w.toString();
    }



    public static Vector getStatementVector(Model m) throws ModelException {
        Vector v = new Vector();
        Enumeration e = m.elements();
        while (e.hasMoreElements()) {
            Statement t = (Statement)e.nextElement();
            v.addElement(t);
        }
        return v;
    }
    
    public static Statement[] getStatementArray(Model m) throws ModelException {
        // The array is sized from m.size() before enumerating, and it is filled in the model's
        // enumeration order.
        Statement[] v = new Statement[m.size()];
        int i = 0;
        Enumeration e = m.elements();
        while (e.hasMoreElements()) {
            Statement t = (Statement)e.nextElement();
            v[i++] = t;
        }
        return v;
    }
    
    
    /**
     * Drops every statement whose subject, predicate or object text starts with ns. The test is a
     * string prefix match, so literal objects whose text begins with ns are removed too.
     * Enumeration runs over a separate duplicate, so removals from res do not disturb the loop.
     */
    public static Model removeNamespace(String ns,Model m) throws ModelException {
        Model res = m.duplicate();
        Enumeration e = m.duplicate().elements();
        while (e.hasMoreElements()) {
            Statement t = (Statement)e.nextElement();
            if ((t.subject().toString().startsWith(ns)) ||
                (t.predicate().toString().startsWith(ns)) ||
                (t.object().toString().startsWith(ns))) {
                res.remove(t);
            }
        }
        return res;
    }



    
    /**************************************************************
    * DEEP(ER) UTILITIES
    **************************************/

    /**************************************************************
    * get all resources reachable from r in m
    */
    public static Model getReachable(Resource r,Model m) throws ModelException {
        Model result = m.create();
        getReachable(r,m,result);
        return result;
    }
   
    /**
     * Recursion stops as soon as uniting r's statements adds nothing new, which ends cycles. For
     * example, with a→b and b→a, the call for a adds a's statement, the call for b adds b's
     * statement, and the second call for a adds nothing and returns.
     */
    static void getReachable(Resource r,Model m,Model result) throws ModelException {
        int oldSize = result.size();
        Model directlyReachable = m.find(r,null,null);
        SetOperations.unite(result,directlyReachable);
        if (result.size() == oldSize) return;
        Enumeration e = directlyReachable.elements();
        while (e.hasMoreElements()) {
            Statement t = (Statement)e.nextElement();
            if (t.object() instanceof Resource) getReachable((Resource)t.object(),m,result);
        }
    }

    /*****************************************************************************
    * PARSING 
    */

    public static void parse(String fileNameOrURL,RDFParser parser,Model model)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               java.net.MalformedURLException, 
               ModelException {
        // Plain file names become file URLs before opening. The normalized text is stored as the
        // model's source URI, which saveModel(Model, RDFSerializer) later reads back to find the
        // file.
        URL url = new URL(normalizeURI(fileNameOrURL));
        model.setSourceURI(url.toString());
        InputSource source = new InputSource(url.openStream());
        source.setSystemId(url.toString());
        parser.parse(source,new ModelConsumer(model));
    };
    
    
    /**
     * Strings that already parse as URLs are returned in URL form. Strings without ':' become file
     * URLs; for example, "data/a.rdf" becomes "file:data/a.rdf". Anything else that fails to parse
     * is returned unchanged.
     */
    public static String normalizeURI(String uri) {
        URL url = null;
        try {
            url = new URL(uri);
        } catch (java.lang.Exception e) {
            try {
                if (uri.indexOf(':') == -1) {
                    url = new URL("file",null,uri);
                }
            } catch (java.lang.Exception e1) {
            }
        }
        return (url != null)? url.toString() : uri;
    }


    /* set of all RESOURCEs */
    
    public static Hashtable getResources(Model m) throws ModelException {
        // The Hashtable is used as a set, with each node mapped to itself, so equal nodes appear
        // once. Subjects and resource objects are collected; predicates and literals are not.
        Hashtable t = new Hashtable();
        Enumeration e = m.elements();
        while (e.hasMoreElements()) {
            Statement s = (Statement)e.nextElement();
            t.put(s.subject(),s.subject());
            if (s.object() instanceof Resource) t.put(s.object(),s.object());
        }
        return t;
    }


    
    /* set of all RDFNODEs */
    public static Hashtable getNodes(Model m) throws ModelException {
        // Like getResources, but literal objects are included as well. Predicates are still left
        // out.
        Hashtable t = new Hashtable();
        Enumeration e = m.elements();
        while (e.hasMoreElements()) {
            Statement s = (Statement)e.nextElement();
            t.put(s.subject(),s.subject());
            t.put(s.object(),s.object());
        }
        return t;
    }


    /**
     * The writer is closed in finally, so the file handle is released even when serialization
     * throws.
     */
    public static void saveModel(Model m,String fileName,RDFSerializer s) throws java.io.FileNotFoundException, java.io.IOException, ModelException, org.w3c.rdf.syntax.SerializationException {
        FileWriter writer = new FileWriter(fileName);
        try {
            s.serialize(m,writer);
        } finally {
            writer.close();
        }
    }

    /**
     * Saving is possible only for models whose source URI is a file URL, as set by parse(String,
     * RDFParser, Model). For example, "file:/tmp/a.rdf" is saved to "/tmp/a.rdf", with '/' turned
     * into the platform separator. A missing or non-file URI raises ModelException.
     */
    public static void saveModel(Model m,RDFSerializer s) throws java.io.FileNotFoundException, java.io.IOException, ModelException, org.w3c.rdf.syntax.SerializationException {
        // parse the models source uri to get the file name
        URL url = null;
        try {
            url = new URL(m.getSourceURI());
        } catch (java.lang.Exception e) {
            throw new ModelException("RDFUtil: cannot determine model file name: " + m.getSourceURI());
        }
        if ("file".equals(url.getProtocol())) {
            saveModel(m,url.getFile().replace('/',File.separatorChar),s);
        } else {
            throw new ModelException("RDFUtil: cannot save to non-file model URI: " + m.getSourceURI());
        }
    }



    /**************************************************************
    * NAMESPACES
    */
    public static void collectNamespaces(Resource r,Collection target) throws ModelException {
        // Resources whose namespace is null add nothing. Whether duplicates collect depends on the
        // target collection.
        String ns = r.getNamespace();
        if (ns != null) target.add(ns);
    }

    /**
     * Subjects or objects that are themselves statements are descended into recursively. The
     * predicate's namespace is always collected, and literal objects are skipped.
     */
    public static void collectNamespaces(Statement st,Collection target) throws ModelException {
        if (st.subject() instanceof Statement) {
            collectNamespaces((Statement)st.subject(),target);
        } else {
            collectNamespaces((Resource)st.subject(),target);
        }
        collectNamespaces(st.predicate(),target);
        if (st.object() instanceof Statement) {
            collectNamespaces((Statement)st.object(),target);
        } else if (st.object() instanceof Resource) {
            collectNamespaces((Resource)st.object(),target);
        }
    }

    public static void collectNamespaces(Model m,Collection target) throws ModelException {
        Enumeration en = m.elements();
        while (en.hasMoreElements()) {
            Statement st = (Statement)en.nextElement();
            collectNamespaces(st,target);
        }
    }


    /**************************************************************
    * CONSTRUCTION
    */
    private RDF() {
    }
} // RDF
