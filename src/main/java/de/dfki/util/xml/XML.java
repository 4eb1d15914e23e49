package de.dfki.util.xml;

import de.dfki.util.Util;
import de.dfki.util.config.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Defines a static class providing functions to parse and access XML encoded texts. This class
 * is based on a SAX parser as well as on a specific DOM implementation.
 * The SAX parser system properties are kept separate from the parameters of this module
 * (a properties object); the setup methods set both.
 */
public class XML {
	
	/**
	 * Name of this module for debugging purposes 
	 * */
	public static String MODULE_NAME = "XML";

	/**
	 * Define the available properties of this module, including default values and help text.
	 */
	public static class Property extends Util.Property {

		/**
		 * Private constructor to avoid property creation outside the class.
		 */
		private Property(String path, String descr) {
			// The full name gets the module prefix, so "SaxParserClassName" becomes
			// "XML.SaxParserClassName". MODULE_NAME is read while the constants are built, so
			// changing it later does not rename them.
			super(MODULE_NAME + "." + path, descr);
		}

		/**
		 * Property for setting the name of the SAX parser class
		 */
		public static final Property SAX_PARSER_CLASSNAME = new Property(
				"SaxParserClassName",
		"Classname of the SAX parser to be used");

		/**
		 * Property for setting the name of the SAX2 parser class
		 */
		public static final Property SAX2_PARSER_CLASSNAME = new Property(
    				"Sax2ParserClassName",
    		"Classname of the SAX2 parser to be used");

		/**
   * Property for setting the name of the DOM implementation class
   */
  public static final Property DOM_IMPL_CLASSNAME = new Property(
      "DOMImplClassName",
      "Name of the class implementing the DOM stuff");

  /**
		 * Array that holds the Properties of this module to maintain easy access.
		 */
		protected static final Property[] ALL_PROPERTIES = new Property[] {
			SAX_PARSER_CLASSNAME,
			SAX2_PARSER_CLASSNAME,
      DOM_IMPL_CLASSNAME
		};
	}

	/**
	 * A set of methods to modify the behavior of the parser at runtime.
	 */
	public static class Setup {
		/**
		 *  Exception class of the setup. 
		 */
		public static class Exception 
		extends java.lang.Exception {
			public Exception(String message) {super(message);}
		};

		/**
		 * Name of the system property to set the SAX parser.
		 */
		public static final String SAX_PARSER_PROPERTY = "org.xml.sax.parser";
		/**
		 * Name of the system property to set the SAX2 driver.
		 */
		public static final String SAX2_PARSER_PROPERTY = "org.xml.sax.driver";
		/**
		 * Name of the default SAX parser to offer a replacement if nothing has been specified.
		 */
		public static final String DEFAULT_SAX_PARSER_NAME ="org.apache.xerces.parsers.SAXParser";
		/**
		 * Name of the default SAX2 parser to offer a replacement if nothing has been specified.
		 */
		public static final String DEFAULT_SAX2_PARSER_NAME = "org.apache.xerces.parsers.SAXParser";
		/**
		 * Name of default DOM implementation class
		 */
		public static final String DEFAULT_DOM_IMPL_CLASS_NAME 
		          = "de.dfki.util.xml.JAXDOMImpl";

		/**
		 * Returns all properties of this module in an array.
		 */
		public static Property[] allProperties() {
			return Property.ALL_PROPERTIES;
		}

		/**
		 * Set default values for the properties of the XML module.
		 * @see de.dfki.util.config.Config#setDefaultPropertyValue(Util.Property, String) Setting default properties in Config module.
		 */
		public static void setDefaults() {
      // A value already present in the system properties takes precedence over the built-in
      // default. Both defaults name the same Xerces class.
      String saxParserName 
			  = (String)System.getProperties().get(SAX_PARSER_PROPERTY);
      String sax2ParserName 
        = (String)System.getProperties().get(SAX2_PARSER_PROPERTY);
			if (saxParserName == null)
				saxParserName = DEFAULT_SAX_PARSER_NAME;
			if (sax2ParserName == null)
        sax2ParserName = DEFAULT_SAX2_PARSER_NAME;
			// Sets the default which can be overwritten by accessing the
			// Config module's properties.
			Util.config().setDefaultPropertyValue(Property.SAX_PARSER_CLASSNAME, saxParserName);
			// Both SAX defaults are set on every call. The DOM implementation default is filled in
			// only when no value is configured.
			Util.config().setDefaultPropertyValue(Property.SAX2_PARSER_CLASSNAME, sax2ParserName);
      try
      {
        // A Config.Exception here is logged and swallowed, leaving the DOM property unset.
        String domImplClassName
          = Util.config().getPropertyValue(Property.DOM_IMPL_CLASSNAME);
        if (domImplClassName == null)
          Util.config().fillInDefaultPropertyValue(Property.DOM_IMPL_CLASSNAME,
            DEFAULT_DOM_IMPL_CLASS_NAME);
      }
      catch (Config.Exception e) {Util.debug().error(e);}
		}

		/**
		 * Sets the class name of the SAX parser to be used by the parsing process. This method
		 * changes both the configuration property (XML.Property.SAX_PARSER_CLASSNAME) value and the
		 * system property.
		 * 
		 * @param parserClassName Class name of the parser.
		 */
		public static void setSAXParserClassName(String parserClassName) {
			Util.config().setPropertyValue(Property.SAX_PARSER_CLASSNAME, parserClassName);
			System.getProperties().put(SAX_PARSER_PROPERTY, parserClassName);
		}
    /**
     * Sets the class name of the SAX2 parser to be used by the parsing process. This method
     * changes both the configuration property (XML.Property.SAX2_PARSER_CLASSNAME) value and the
     * system property.
     * 
     * @param parserClassName Class name of the parser.
     */
    public static void setSAX2ParserClassName(String parserClassName) {
            Util.config().setPropertyValue(Property.SAX2_PARSER_CLASSNAME, parserClassName);
            // XMLReaderFactory reads this system property, so this is what changes the class that
            // SAX.XMLReader() creates.
            System.getProperties().put(SAX2_PARSER_PROPERTY, parserClassName);
    }
    /**
     * Sets the class name of the DOM implementation to be used. 
     * This method changes the XML.Property.DOM_IMPL_CLASSNAME value and checks
     * that the class can be instantiated.
     * 
     * @param implClassName Class name of the DOM implementation.
     */
    public static void setDOMImplClassName(String implClassName) 
    	throws DOM.Exception {
            Util.config().setPropertyValue(Property.DOM_IMPL_CLASSNAME, 
                    implClassName);
            // The created instance is discarded. The call only verifies that the class loads,
            // extends DOM and has an accessible no-argument constructor.
            DOM.instantiateDOMImpl(implClassName);
    }

		/** Get the set XML parsing configuration stuff.*/
		public static String info() {
			return ""; 
		}
	}

  /**
   * Returns an instance of the DOM implementation configured in this module's properties.
   * @exception DOM.Exception Thrown in case of error, including
   * non-working DOM implementation, for example. 
   */
  public static DOM dom()
    throws DOM.Exception
  {
    String domImplClassName = null;
    try
    {
      // A Config.Exception is only logged, leaving the name null for dom(String).
      domImplClassName = Util.config().getPropertyValue(Property.DOM_IMPL_CLASSNAME);
    }
    catch (Config.Exception e)
    {
      Util.debug().error(e); 
    }
    // Each call creates a fresh instance by reflection; nothing is cached.
    return dom(domImplClassName);
  }

  /**
   * Returns an instance of the given DOM implementation class.
   */
  public static DOM dom(String domImplClassName)
    throws DOM.Exception
 {
   return DOM.instantiateDOMImpl(domImplClassName);
 }

  /**
   * Collects SAX static methods and definitions.
   */
  public static class SAX {

    /**
     * Warnings are rethrown as well, so with this handler any warning ends the parse.
     */
    public static class DefaultErrorHandler implements ErrorHandler {
      public void error(SAXParseException exception) throws SAXException {
        Util.debug().error(exception);
        throw exception;
      }
      public void fatalError(SAXParseException exception) throws SAXException {
        Util.debug().error(exception);
        throw exception;
      }
      public void warning(SAXParseException exception) throws SAXException {
        Util.debug().message(exception.getMessage());
        throw exception;
      }
    }


    /**
     * Returns a new SAX parser created by the JAXP <tt>SAXParserFactory</tt>.
     * @return SAXParser The parser just created.
     */
    public SAXParser getSAXParser()
        throws ParserConfigurationException, SAXException {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      return factory.newSAXParser();
    }
    /**
     * Creates a SAX2 XMLReader
     * @return XMLReader The reader just created.
     */
    public synchronized static org.xml.sax.XMLReader XMLReader()
        throws SAXException
    {
      // Without a class name, the factory takes the class from the org.xml.sax.driver system
      // property, which setSAX2ParserClassName sets.
      return org.xml.sax.helpers.XMLReaderFactory.createXMLReader();
    }
    /**
     * Creates a SAX2 XMLReader of the given class
     * @return XMLReader The reader just created.
     */
    public synchronized static org.xml.sax.XMLReader XMLReader(String readerClassName)
        throws SAXException
    {
      return org.xml.sax.helpers.XMLReaderFactory.createXMLReader(readerClassName);
    }
  }
  
  public abstract static class DOM
  {
    public static class Exception
      extends java.lang.Exception {
        public Exception(String message) {super(message);}
    };
    /**
     * This is the outside door for file i/o. The XML is read from a reader that is provided by
     * the file access adapter.
     * @param reader The reader this document is read from.
     * @return The XML document object format read from the given reader,
     * 
     * @exception SAXException Thrown in case of a parsing failed.
     * @exception IOException Thrown in case of an input/output error.
     */
    public abstract Document readFrom(Reader reader)
      throws SAXException, IOException; 

    
    /**
     * Reads the document at the given URI as a DOM document and returns the document.
     * 
     * @param fileName URI of the document.
     * @return The XML document object format read from the given uri,
     * 
     * @exception SAXException Thrown in case of a parsing failed.
     * @exception IOException Thrown in case of an input/output error.
     */
    public abstract Document readFromURI(String fileName)
      throws SAXException, IOException;
    
    /**
     * Parses a given string and returns a parsed document.
     * 
     * @param source Source of the XML document.
     * @return The XML document object format read from the given string,
     * 
     * @throws SAXException in case of a parsing failed.
     * @throws IOException in case of an input/output error.
     */
    public abstract Document readFromString(String source)
      throws SAXException, IOException;
    
    /**
     * Creates a new DOM document object.
     * @return A newly created DOM document.
     */
    public abstract Document newDocument();

    /**
     * New document element containing text.
     * @return The text Element object created.
     */
    public static Element createTextElement(Document ownerDocument, 
      String elementName, String text)
    {
      
      //Create the element:
      Element elt = ownerDocument.createElement(elementName);
      // The text is stored as is. Markup characters are escaped only when the document is
      // serialized.
      Text textNode = ownerDocument.createTextNode(text);
      //Add text to element:
      elt.appendChild(textNode);
      //Return element:
      return elt;
    }
    
    /**
     * New document element containing a CDATA-Section.
     * @return The text Element object created.
     */
    public static Element createCDATAElement(Document ownerDocument, 
      String elementName, String text)
    {
      //Create the element:
      Element elt = ownerDocument.createElement(elementName);
      CDATASection section = ownerDocument.createCDATASection(text);
      //Add CDATA to element:
      elt.appendChild(section);
      //Return element:
      return elt;
    }
    
    /**
     * Creates an identity transformer with indented output, or <tt>null</tt> on failure.
     */
    private static Transformer getPrintTranformer()
    {
      
      // A new transformer is built on each print call. Null is returned if the factory cannot
      // create one.
      Transformer transformer = null;
      try
      {
        TransformerFactory tFactory = TransformerFactory.newInstance();
        transformer = tFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      }
      catch(TransformerConfigurationException e)
      {
        Util.debug().error(e);
      }
      return transformer;
    }
    
    /**
     * Writes an XML document to the given output stream. 
     */
    public static void print(Document doc, OutputStream os) throws SAXException, IOException, TransformerException
    {
      // OutputStreamWriter encodes with the platform default charset.
      print(doc, new OutputStreamWriter(os));
    }
    
    
    /**
     * Writes an XML document to the given writer. Nothing is written if the document is <tt>null</tt>.
     */
    public static void print(Document doc, Writer writer) throws SAXException, IOException, TransformerException
    {
      if (doc == null) return;   
    	
      Transformer transformer = getPrintTranformer();
      DOMSource domSource = new DOMSource( doc );
      StreamResult strmResult = new StreamResult( writer );
      transformer.transform(domSource, strmResult);
    }

    /**
     * Prints the given document to <tt>System.out</tt>.
     */
    public static void print(Document doc) throws SAXException, IOException, TransformerException
    {
      print(doc, new PrintWriter(System.out));
    }

    /**
     * Returns an XML string out of a document.
     * 
     * @param doc The document to be printed out.
     * @return The string representation of the document, <tt>null</tt> on failure.
     */
    public static String toString(Document doc)
    {
      // A null document yields "" because print writes nothing. Null is returned only when
      // printing throws, and that failure is not logged.
      String str = "";
      try
      {
        java.io.StringWriter sw = new java.io.StringWriter();
        print(doc, sw);
        str = sw.toString();
      }
      catch (java.lang.Exception e)
      {
        str = null;
      }
      return str;
    }
    
    /**
     * Writes an XML element to the given output stream.
     */
    public static void print(Element elt, OutputStream os) throws SAXException, IOException, TransformerException
    {
      print(elt, new OutputStreamWriter(os));
    }

    /**
     * Writes an XML element to the given writer. Nothing is written if the element is <tt>null</tt>.
     */
    public static void print(Element elt, Writer writer) throws SAXException, IOException, TransformerException
    {
      if (elt == null) return;   

      Transformer transformer = getPrintTranformer();
      DOMSource domSource = new DOMSource( elt );
      StreamResult strmResult = new StreamResult( writer );
      transformer.transform(domSource, strmResult);
    }

    /**
     * Prints the given element to <tt>System.out</tt>.
     */
    public static void print(Element elt) throws SAXException, IOException, TransformerException
    {
      print(elt, new PrintWriter(System.out));
    }

    /**
     * Returns an XML string out of an element.
     * 
     * @param elt The element to be printed out.
     * @return The string representation of the element, <tt>null</tt> on failure.
     */
    public static String toString(Element elt)
    {
      // A null element yields "". Null is returned only when printing throws, after the failure is
      // logged as a warning.
      String str = "";
      try
      {
        java.io.StringWriter sw = new java.io.StringWriter();
        print(elt, sw);
        str = sw.toString();
      }
      catch (java.lang.Exception e)
      {
        Util.debug().warning(e.toString());
        str = null;
      }
      return str;
    }

    
    /**
     * A null node gives "". Trimmed text nodes are joined with no separator, so <a> x <b>y</b>
     * </a> yields "xy". Comments and processing instructions are skipped.
     */
    public static String getText(Node node) {
      if (node == null) return "";
      
      StringBuffer buffer = new StringBuffer();
      getText(node, buffer);
      return buffer.toString();
    }
    
    public static void getText(Node node, StringBuffer buffer) {
      // CDATASection is a subtype of Text, so CDATA content is included too.
      if (node instanceof Text)
      {
        String text = node.getNodeValue().trim();
        if ( !text.equals(""))
          buffer.append(text);
      }
      else if (node instanceof Element)
      {
        NodeList children = node.getChildNodes();
        for (int i=0; i<children.getLength(); i++)
        {
          getText(children.item(i), buffer);
        }
      }
    }

    /**
     * A document without a root element is treated the same as a missing one.
     */
    protected Document checked(Document document)
    {
      if (document == null) return null;
      if (document.getDocumentElement() == null) return null;
      return document;
    }
    
    /**
     * Inside DOM, "Exception" means DOM.Exception. The class needs an accessible no-argument
     * constructor. A class that is not a DOM subclass fails the cast and is reported as
     * DOM.Exception.
     */
    private static DOM instantiateDOMImpl (String domImplClassName)
      throws Exception
    {
      DOM dom = null;
      try
      {
        dom = (DOM)Class.forName(domImplClassName).newInstance();
      }
      catch (ClassNotFoundException e)
      { throw new Exception(DOM.class.getName()
    		  + " implementation class '" + domImplClassName 
    		  + "' cannot be loaded "); }
      catch (IllegalAccessException e)
      { throw new Exception(DOM.class.getName()
    		  + " implementation class '" + domImplClassName 
    		  + "' does not have an accessible zero-argument " +
          "constructor: " + e.getMessage()); }
      catch (InstantiationException e)
      { throw new Exception(DOM.class.getName() 
    		  + " implementation class '" + domImplClassName 
    		  + "' cannot be instantiated: " + e.getMessage()); }
      catch (ClassCastException e)
      { throw new Exception("Class '" + domImplClassName 
    		  + "' does not extend " + DOM.class.getName());}
      return dom;
    }
    
  }


	/**
	 * Constructor made private to avoid instantiation.
	 */
	private XML() {
	}

	/**
	 * Default initialization. Adds proper default values to the configuration
	 * module.
	 */
	static {
		// Define class of property so as to initialize it.  
        try {
            Class.forName(Property.class.getName());
        } catch (java.lang.Exception e) {
        	Util.debug().error(e);
        }
       
		// Runs once, when XML is first loaded. The SAX system properties are read at that moment,
		// so ones set later do not change the defaults.
		Setup.setDefaults();
	}

}
