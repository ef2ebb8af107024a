// Stand-in for org.jconfig.handler.XMLFileHandler (jConfig, not served by the registry): reads and
// writes a Configuration as an XML file of the form
// <properties><category name="..."><property name="..." value="..."/></category></properties>.
package org.jconfig.handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jconfig.Category;
import org.jconfig.Configuration;
import org.jconfig.ConfigurationManagerException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLFileHandler {

    private File file;
    private String encoding;

    public XMLFileHandler() {
    }

    public XMLFileHandler(final String fileName) {
        this.file = new File(fileName);
    }

    public void setFile(final File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setEncoding(final String encoding) {
        this.encoding = encoding;
    }

    /** Reads the file into a configuration of the given name. */
    public Configuration load(final String configName) throws ConfigurationManagerException {
        if (file == null) {
            throw new ConfigurationManagerException("No file set");
        }
        try {
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            final Configuration config = new Configuration(configName);
            final NodeList cats = doc.getDocumentElement().getElementsByTagName("category");
            for (int i = 0; i < cats.getLength(); i++) {
                final Element cat = (Element) cats.item(i);
                final String catName = cat.getAttribute("name");
                config.addCategory(catName);
                final NodeList props = cat.getElementsByTagName("property");
                for (int j = 0; j < props.getLength(); j++) {
                    final Element p = (Element) props.item(j);
                    config.setProperty(p.getAttribute("name"), p.getAttribute("value"), catName);
                }
            }
            final String docEncoding = doc.getXmlEncoding();
            if (docEncoding != null) {
                config.setEncoding(docEncoding);
            }
            config.setNew(false);
            return config;
        } catch (final Exception e) {
            throw new ConfigurationManagerException("Cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    /** Writes the configuration to the file. */
    public void store(final Configuration config) throws ConfigurationManagerException {
        if (file == null) {
            throw new ConfigurationManagerException("No file set");
        }
        final String enc = encoding != null ? encoding : config.getEncoding();
        try {
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = doc.createElement("properties");
            doc.appendChild(root);
            synchronized (config) {
                for (final String catName : config.getCategoryNames()) {
                    final Element cat = doc.createElement("category");
                    cat.setAttribute("name", catName);
                    root.appendChild(cat);
                    final Properties props = config.getCategory(catName).getProperties();
                    final List<String> keys = new ArrayList<String>(props.stringPropertyNames());
                    Collections.sort(keys);
                    for (final String key : keys) {
                        final Element p = doc.createElement("property");
                        p.setAttribute("name", key);
                        p.setAttribute("value", props.getProperty(key));
                        cat.appendChild(p);
                    }
                }
            }
            final Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, enc == null ? "UTF-8" : enc);
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            final File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            final OutputStream out = new FileOutputStream(file);
            try {
                t.transform(new DOMSource(doc), new StreamResult(out));
            } finally {
                out.close();
            }
        } catch (final Exception e) {
            throw new ConfigurationManagerException("Cannot write " + file + ": " + e.getMessage(), e);
        }
    }
}
