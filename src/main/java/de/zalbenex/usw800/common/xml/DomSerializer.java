/*
 * Writes a DOM Document to a byte stream through the DOM Level 3 Load and Save API, encoded with
 * CharsetConstants.DEFAULT_CHARSET_NAME. serialize first gets a DOMImplementationLS from
 * getLsImplementation. That method asks the DOMImplementationRegistry for an "LS 3.0"
 * implementation and, when none is registered, falls back to the DOM implementation of the default
 * DocumentBuilderFactory. Lookup failures and API mismatches reach the caller as RuntimeException,
 * with a message naming the likely classpath problem.
 */
package de.zalbenex.usw800.common.xml;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

import de.zalbenex.common.java5.utils.xml.CharsetConstants;

public final class DomSerializer
{
	  /**
	   * serialize does not close os, so the caller keeps ownership of the stream and must close it
	   * after this returns.
	   */
	  public static void serialize(Document doc, OutputStream os) throws IOException, ParserConfigurationException 
	  {
	    DOMImplementationLS ls = getLsImplementation();
	    LSOutput output;
	    // the retrieved implementation may lack createLSOutput
	    try {
	      // An AbstractMethodError here means the implementation class was built against an
	      // interface that lacks this method. It is rethrown unchecked with that class name so the
	      // conflicting library can be found.
	      output = ls.createLSOutput();
	    } catch (AbstractMethodError e){
	      throw new RuntimeException("The DOM implementation that we have retrieved seems to be compiled with a different Java " + 
	          "version or different switches: " + ls.getClass().getName(), e);
	    }
	    output.setByteStream(os);
	    // Setting the encoding on the LSOutput makes the serializer encode characters with this
	    // charset instead of its own default.
	    output.setEncoding(CharsetConstants.DEFAULT_CHARSET_NAME);
	    LSSerializer writer = ls.createLSSerializer();
	    
	    writer.write(doc, output);
	  }
	  
	  
	  
	  /**
	   * Never returns null: it either returns an LS implementation from the registry or from the
	   * default document builder, or it throws. A ParserConfigurationException from the fallback
	   * builder propagates to the caller unwrapped.
	   */
	  private static DOMImplementationLS getLsImplementation() throws RuntimeException, ParserConfigurationException
	  {
	    DOMImplementationRegistry registry;
	    DOMImplementationLS ls;
	    
	    try {
	      registry = DOMImplementationRegistry.newInstance();
	      // A ClassCastException means the registry returned an object whose DOMImplementationLS
	      // type comes from a different copy of the XML API than this class sees. Any other
	      // exception from creating the registry is wrapped generically.
	      ls = (DOMImplementationLS) registry.getDOMImplementation("LS 3.0");
	    } catch (ClassCastException e) {
	      throw new RuntimeException("It seems that the parser (e.g. xercesImpl.jar) is compiled with a different XML-API version (e.g. " + 
	          "xml-apis.jar or the JDK 1.5). Make sure that you have the correct xml-apis.jar in your classpath before the rt.jar from the JDK.", e);
	    } catch (Exception e) {
	      throw new RuntimeException("Could not get a DOM implementation with load/save support", e);
	    }
	    
	    // getDOMImplementation returns null when no registered source offers the requested
	    // feature, which is the only case that reaches the fallback.
	    if(ls == null){
	      // maybe the default DOM implementation has the capablity
	      DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	      DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	      DOMImplementation impl = docBuilder.getDOMImplementation();
	      if(impl instanceof DOMImplementationLS){
	        ls = (DOMImplementationLS) impl;
	      } else {
	        throw new RuntimeException("The DOMImplementationRegistry does not have a LS (load/store) implementation and the" + 
	            " default DOM implementation does not support LS. This problem can be solved for example if you add the serializer.jar " +
	            "from the Apache-Xalan project to the classpath");
	      }
	    }
	    return ls;
	  }
}
