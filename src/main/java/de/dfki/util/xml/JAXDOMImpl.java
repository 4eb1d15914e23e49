package de.dfki.util.xml;

import de.dfki.util.Util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Defines an implementation of the functions of the class <tt>XML.DOM</tt> of this package
 * that is based on JAXP.
 */
public class JAXDOMImpl
    extends XML.DOM
{

  /**
   * Implementation variable
   */
  private DocumentBuilder mDocumentBuilder;

  /**
   * Default constructor. Creates a proper document builder.
   */
  public JAXDOMImpl()
  {
    // If the builder cannot be created, the error is only logged and mDocumentBuilder stays null.
    // Every read or newDocument call then throws NullPointerException.
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Do not resolve external entities of parsed documents
      try
      {
        // A failure here is logged but not fatal. The builder is still created, keeping the
        // factory's default entity handling.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch(ParserConfigurationException e)
      {
        Util.debug().error("Disabling external entities failed: ", e);
      }
      mDocumentBuilder = dbf.newDocumentBuilder();
    }
    catch(ParserConfigurationException e)
    {
      Util.debug().error("Creating document builder failed: ", e);
    }
  }

  /**
   * This is the outside door for file i/o. The XML is read from a reader that is provided by
   * the file access adapter.
   * @param reader The reader this document is read from.
   * @return The XML document object format read from the given reader.
   * 
   * @exception SAXException Thrown in case of a parsing failed.
   * @exception IOException Thrown in case of an input/output error.
   */
  public Document readFrom(Reader reader)
      throws SAXException, IOException
  {
    // One builder serves every call on this instance. JAXP does not require DocumentBuilder to be
    // thread-safe, so concurrent parses on one instance need outside synchronization.
    return mDocumentBuilder.parse(new InputSource(reader));
  }

  /**
   * Reads the document at the given URI as a DOM document and returns the document.
   * 
   * @param fileName URI of the document.
   * @return The XML document object format read from the given uri,
   * 
   * @exception SAXException Thrown in case of a parsing failed.
   * @exception IOException Thrown in case of an input/output error.
   */
  public Document readFromURI(String fileName)
    throws SAXException, IOException
  {
    // The string is used as a system identifier, a URI to fetch, not as XML text. Use
    // readFromString for XML content.
    return mDocumentBuilder.parse(new InputSource(fileName));
  }
  
  /**
   * Parses a given string and returns a parsed document.
   * 
   * @param source Source of the XML document.
   * @return The XML document object format read from the given string,
   * 
   * @throws SAXException in case of a parsing failed.
   * @throws IOException in case of an input/output error.
   */
  public Document readFromString(String source)
    throws SAXException, IOException
  {
    // Parses the text itself. Without a system identifier, relative references inside it have no
    // base URI.
    return mDocumentBuilder.parse(new InputSource(new StringReader(source)));
  }

  /**
   * Creates a new DOM document object using the JAXP document builder.
   * @return A newly created DOM document.
   */
  public Document newDocument()
  {
    return mDocumentBuilder.newDocument();
  }
}
