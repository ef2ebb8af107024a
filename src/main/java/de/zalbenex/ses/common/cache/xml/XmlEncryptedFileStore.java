/*
 * Stores a JAXB-mapped object as XML inside the encrypted file format of EncryptedFileStore. The
 * constructor builds one JAXB context from the root class and any extra classes, then creates one
 * marshaller and one unmarshaller that every read and write reuses. Optionally both get a schema
 * generated from that same context, so documents that do not fit it fail on both paths.
 * readContent and writeContent close the cipher stream they are given, which write relies on to
 * finish encryption.
 */
package de.zalbenex.ses.common.cache.xml;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

import de.zalbenex.ses.common.cache.EncryptedFileStore;

public class XmlEncryptedFileStore<T> extends EncryptedFileStore<T> {

  @SuppressWarnings("serial")
  public static class SchemaSetupException extends Exception {
    public SchemaSetupException(Throwable cause) {
      super(cause);
    }
  }

  private final Marshaller marshaller;
  private final Unmarshaller unmarshaller;

  @SuppressWarnings({ "unchecked", "rawtypes" })
  public XmlEncryptedFileStore(final KeySize keySize, boolean validateSchema, Path path, PasswordProvider passwordProvider,
      Header2 header,
      Class<T> contextClass, Class... more) throws JAXBException, SchemaSetupException {
    super(keySize, path, passwordProvider, header);
    final List<Class<?>> classes = new LinkedList<Class<?>>();
    classes.add(contextClass);
    // An explicitly passed null varargs array is tolerated; otherwise the extra classes join the
    // context alongside contextClass.
    if (more != null) {
      classes.addAll(Arrays.<Class<?>>asList(more));
    }
    final JAXBContext context = JAXBContext.newInstance(
        classes.toArray(new Class<?>[classes.size()]));
    this.marshaller = context.createMarshaller();
    this.unmarshaller = context.createUnmarshaller();
    // Schema setup failures are wrapped in SchemaSetupException, while JAXB errors from building
    // the context propagate unchanged.
    if (validateSchema) {
      try {
        Schema schema = generateSchema(context);
        marshaller.setSchema(schema);
        unmarshaller.setSchema(schema);
      } catch (IOException | SAXException e) {
        throw new SchemaSetupException(e);
      }
    }
  }

  public XmlEncryptedFileStore(boolean validateSchema, Path path, PasswordProvider passwordProvider, Header2 header,
      Class<T> contextClass, Class... more) throws JAXBException, SchemaSetupException {
    this(KeySize.AES128, validateSchema, path, passwordProvider, header, contextClass, more);
  }

  /**
   * Lets JAXB write one schema document per namespace into in-memory DOM trees, then compiles all
   * collected documents into a single Schema using the W3C XML Schema language.
   */
  private Schema generateSchema(JAXBContext context) throws IOException, SAXException {
    final List<DOMResult> results = new ArrayList<DOMResult>();
    context.generateSchema(new SchemaOutputResolver() {

      @Override
      public Result createOutput(String namespaceUri, String suggestedFileName)
          throws IOException {
        final DOMResult resultOutput = new DOMResult();
        resultOutput.setSystemId(suggestedFileName);
        results.add(resultOutput);
        return resultOutput;
      }
    });
    final List<Source> sources = new ArrayList<>();
    for (DOMResult res : results) {
      sources.add(new DOMSource(res.getNode()));
    }
    String xmlSchemaNs = "http://www.w3.org/2001/XMLSchema";
    final SchemaFactory sf = SchemaFactory.newInstance(xmlSchemaNs);
    return sf.newSchema(sources.toArray(new DOMSource[sources.size()]));
  }

  /**
   * The cast is unchecked, so the result is whatever the XML's root element maps to in the
   * context. The stream is closed in every case, and a failure while closing is reported as
   * ReadException.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected T readContent(CipherInputStream cipherInput) throws ReadException {
    try {
      return (T) unmarshaller.unmarshal(cipherInput);
    } catch (JAXBException e) {
      throw new ReadException(e);
    } finally {
      try {
        cipherInput.close();
      } catch (IOException e) {
        throw new ReadException(e);
      }
    }
  }

  /**
   * Closing cipherOutput in finally completes the encryption with the last padded block and closes
   * the file, which EncryptedFileStore.write leaves to this method.
   */
  @Override
  protected void writeContent(CipherOutputStream cipherOutput, T object) throws WriteException {
    try {
      marshaller.marshal(object, cipherOutput);
    } catch (JAXBException e) {
      throw new WriteException(e);
    } finally {
      try {
        cipherOutput.close();
      } catch (IOException e) {
        throw new WriteException(e);
      }
    }

  }

}
