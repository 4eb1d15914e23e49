/*
 * Parses XML documents into a sorted map from dotted element paths to values, for use as a
 * ConfigReader. Each source is read into a DOM, then processNodes walks the tree carrying the list
 * of enclosing tag names. putToMap stores each non-blank text under that path, leaving out the
 * root tag. Text inside a val element is appended to a String[] under its parent's path; other
 * text is stored as a String, replacing any earlier one. Several sources can be read into the same
 * instance, and their entries merge into one map.
 */
package de.dfki.util.config;

import de.dfki.util.io.FileIO;
import de.dfki.util.xml.XML;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads configuration properties from some sources in XML format.
 */
public class XMLConfigReader extends ConfigReader {

    /**
     * XML and DOM failures are wrapped in this with an "XML: " prefix, and structural problems
     * found while filling the map are reported with it too.
     */
    public static class Exception extends ConfigReader.Exception {
        public Exception(String message) {
            super(message);
        }
    }

    /**
     * Text whose innermost element has this tag name is collected into an array under the parent
     * element's path.
     */
    public static final String LIST_ENRTY_TAG_NAME = "val";

    /**
     * TreeMap containing the key/value pairs.
     * Keys are case sensitve.
     */
    private TreeMap mConfigMap = new TreeMap();

    /**
     * Leaves the map empty; data arrives only through the read methods or parseDocument.
     */
    protected XMLConfigReader() {
    }

    /**
     * Reads configuration properties from a XML file.
     *
     * @param path Path of the XML file.
     */
    public XMLConfigReader(String path) throws IOException, XMLConfigReader.Exception {
        this();
        readFromFile(path);
    }

    /**
     * Files are read in order into one map, so a later file's single values replace earlier ones
     * with the same path, while list entries accumulate.
     */
    public XMLConfigReader(String[] paths) throws IOException, XMLConfigReader.Exception {
        this();
        for (int i = 0; i < paths.length; i++) {
            readFromFile(paths[i]);
        }
    }

    /**
     * Reads configuration properties from a InputStream.
     */
    public XMLConfigReader(InputStream istream) throws IOException, XMLConfigReader.Exception {
        this();
        readFromInputStream(istream);
    }

    /**
     * Reads configuration properties from a URL.
     */
    public XMLConfigReader(URL url) throws IOException, XMLConfigReader.Exception {
        this();
        readFromURL(url);
    }

    private void readFromFile(String path) throws IOException, XMLConfigReader.Exception{
        Reader r = FileIO.getReader(path);
        readFrom(r);
    }

    public void readFromURL(URL url) throws IOException, XMLConfigReader.Exception {
        readFromInputStream(url.openStream());
    }

    public void readFromInputStream(InputStream istream) throws IOException, XMLConfigReader.Exception {
        // InputStreamReader uses the platform's default charset here.
        readFrom(new InputStreamReader(istream));
    }

    /**
     * Turns SAX and DOM errors into this class's Exception, so callers handle only it and
     * IOException.
     */
    private void readFrom(Reader r) throws XMLConfigReader.Exception, IOException {
        try {
            Document d = readDocument(r);
            parseDocument(d);
        }
        catch (SAXException e) {
            throw new XMLConfigReader.Exception("XML: "+e.getMessage());
        }
        catch (XML.DOM.Exception e) {
            throw new XMLConfigReader.Exception("XML: "+e.getMessage());
        }
    }

    /**
     * Reads the DOM and fills the properties map.
     */
    public void parseDocument(Document document) throws XMLConfigReader.Exception {
        // Rejects a null document or one without a root element; otherwise every node below the
        // root is walked, starting from an empty path.
        Element rootElement= null;
        if (document == null) {
            throw new XMLConfigReader.Exception("no document to parse");
        }
        if ( (rootElement= document.getDocumentElement() ) != null) {
            parseRootElement(rootElement);
        }
        else {
            throw new XMLConfigReader.Exception("root element not found");
        }
    }

    /**
     * Being protected, this can be overridden; the default walks the root with an empty path list.
     */
    protected void parseRootElement(Element rootElement) throws XMLConfigReader.Exception {
        processNodes( rootElement, new LinkedList() );
    }

    protected Document readDocument(Reader reader) throws SAXException, XML.DOM.Exception, IOException {
        return XML.dom().readFrom(reader);
    }

    /**
     * Iterates recursively over the nodes in the XML-document.
     */
    private void processNodes(Node currentNode, Collection key) throws XMLConfigReader.Exception {
        Node nextNode= null;
        short nodeType = currentNode.getNodeType();

        // Only text and CDATA nodes carry values, trimmed and kept only if non-blank. putToMap
        // gets a copy of the path because it removes the val tag, which would otherwise alter the
        // path still used for the following siblings.
        if ( (nodeType == Node.CDATA_SECTION_NODE) || (nodeType == Node.TEXT_NODE) ) {
            // dataNode
            String data = XML.DOM.getText( currentNode ).trim();
            if ( !data.equals("") ) {
                // ignore dataNode with empty data
                putToMap( new LinkedList( key ), data );
            }
        }
        // process children-nodes
        if ( (nextNode= currentNode.getFirstChild() ) != null) {
            // An element adds its tag name to a copy of the path for its children, e.g. text in
            // config/db/host is stored with path [config, db, host]. Other node types with
            // children pass the path on unchanged.
            if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
                // children of an element are one level deeper
                Collection newkey= new LinkedList(key);
                newkey.add( ((Element)currentNode).getTagName() );
                processNodes(nextNode, newkey);
            }
            else {
                processNodes(nextNode, key);
            }
        }
        // process sibling-nodes
        if ( (nextNode= currentNode.getNextSibling() ) != null) {
            // Siblings share the current path, so each sibling element starts from the same parent
            // path.
            processNodes(nextNode, key);
        }
    }

    /**
     * Make entry to Map at the end of the forwarding.
     *
     * @param key List with the path to the value.
     * @param data The value.
     */
    private void putToMap(List key, String data) throws Exception {
        String keyString;
        // A list key needs at least two path entries with val last; e.g. [config, db, port, val]
        // is stored under "db.port".
        if ( key.size() > 1
             && key.lastIndexOf(LIST_ENRTY_TAG_NAME) == key.size()-1 ) {
            // list key
            key.remove(key.size()-1);
            keyString = toKeyString(key);
            // Raised when val sits directly under the root, which leaves no key once the root is
            // dropped.
            if (keyString == null)
                throw new Exception("putToMap:Listeneintrag ohne Schlüssel.");
            Object oldEntries = mConfigMap.get(keyString);
            // Each further entry copies the array into a new one longer by one, keeping document
            // order.
            if (oldEntries instanceof String[]) {
                String[] oldValues = (String[]) oldEntries;
                String[] newValues = new String[oldValues.length+1];
                for (int i= 0; i<oldValues.length; i++)
                    newValues[i]= oldValues[i];
                newValues[oldValues.length]= data;
                mConfigMap.put(keyString, newValues);
            }
            else if (oldEntries != null) {
                // A String already stored under this path by a plain element makes the list entry
                // fail.
                throw new Exception("putToMap:ungültiger Typ im Map-Eintrag.");
            }
            else {
                mConfigMap.put(keyString, new String[]{data});
            }
        }
        else { // normal key
            // Text directly inside the root element yields no key and is skipped.
            if ((keyString = toKeyString(key)) != null) {
                mConfigMap.put(keyString, data);
            }
        }
    }

    /**
     * converts the path to a string.
     */
    private String toKeyString(List key) {
        // Joins all entries after the first with ".", e.g. [config, db, host] gives "db.host"; a
        // null path or one with a single entry gives null.
        String keyString= "";
        if (key == null || key.size() <= 1) {
            return null;
        }
        for (int i = 1; i < key.size(); i++) {
            if (i > 1) {
                keyString = keyString + "." + (String)key.get(i);
            }
            else if (i==1) {
                // omit root
                keyString= (String)key.get(i);
            }
        }
        return keyString;
    }

    /**
     * Gets the key/val pairs.
     *
     * @return Map containing the key/value pairs. Keys are case sensitve.
     */
    public Map readPropertySettings() {
        // Returns the live map, so later reads on this instance also show up in a map obtained
        // earlier.
        return mConfigMap;
    }

    /*
     * Method main for testing
     */
    public static class Test {
        /**
         * Reads each argument with its own reader and prints that file's entries sorted by key,
         * with arrays shown as a bracketed list of quoted values.
         */
        public static void main( String[] args ) throws IOException, XMLConfigReader.Exception {
            System.out.println("Test XMLConfigReader Start:");
            for (int i= 0 ; i<args.length; i++) {
                String currentKey;
                String filepath= args[i];
                XMLConfigReader reader= new XMLConfigReader( filepath );
                TreeMap result = new TreeMap(reader.readPropertySettings());
                Iterator it = result.keySet().iterator();
                String currentStringValue;
                System.out.println("\nFile: "+filepath);
                while (it.hasNext() ) {
                    currentKey= (String)it.next();
                    if (result.get(currentKey) instanceof String[]) {
                        currentStringValue= "[ ";
                        String[] values= (String[])result.get(currentKey);
                        for (int j=0; j<values.length; j++) {
                            if (j!=0)
                                currentStringValue+= ", ";
                            currentStringValue+= "'"+values[j]+"'";
                        }
                        currentStringValue+= "]";
                    }
                    else {
                        currentStringValue= "'"+result.get(currentKey)+"'";
                    }
                    System.out.println(currentKey+": "+currentStringValue);
                }
            }
            System.out.println("\nTest fertig.");
        }
    }
}
