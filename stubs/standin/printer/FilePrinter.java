package standin.printer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Paths;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

/**
 * Stand-in for a printer, which this machine lacks: a print service that the JDK's print service
 * lookup finds (registered in META-INF/services), so that the program's print dialog and print
 * job run. Each job it is sent is written as PostScript, through the JDK's own stream print
 * service, to the file named by the system property {@code standin.printer.file} (default
 * {@code printer.ps} in the user's home); the file is written anew for each job.
 */
public final class FilePrinter implements PrintService {

    private static final FilePrinter INSTANCE = new FilePrinter();

    /** the JDK's PostScript stream printer factory; its service answers what this printer can do */
    private final StreamPrintServiceFactory factory = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType())[0];

    private final StreamPrintService capabilities = factory.getPrintService(null);

    /** The lookup the JDK asks for print services: it answers this printer. */
    public static final class Lookup extends PrintServiceLookup {

        @Override
        public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
            return flavor == null || INSTANCE.isDocFlavorSupported(flavor) ? getPrintServices() : new PrintService[0];
        }

        @Override
        public PrintService[] getPrintServices() {
            return new PrintService[] { INSTANCE };
        }

        @Override
        public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
            return new MultiDocPrintService[0];
        }

        @Override
        public PrintService getDefaultPrintService() {
            return INSTANCE;
        }
    }

    @Override
    public String getName() {
        return "Stand-in printer";
    }

    @Override
    public DocPrintJob createPrintJob() {
        return new DocPrintJob() {

            @Override
            public PrintService getPrintService() {
                return FilePrinter.this;
            }

            @Override
            public PrintJobAttributeSet getAttributes() {
                return capabilities.createPrintJob().getAttributes();
            }

            @Override
            public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
                String file = System.getProperty("standin.printer.file", Paths.get(System.getProperty("user.home"), "printer.ps").toString());
                try (OutputStream out = new FileOutputStream(file)) {
                    factory.getPrintService(out).createPrintJob().print(doc, attributes);
                } catch (IOException e) {
                    throw new PrintException(e);
                }
            }

            @Override
            public void addPrintJobListener(PrintJobListener listener) {
                // the job is done when print returns
            }

            @Override
            public void removePrintJobListener(PrintJobListener listener) {
                // no listeners are kept
            }

            @Override
            public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
                // the job's attributes do not change
            }

            @Override
            public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
                // no listeners are kept
            }
        };
    }

    @Override
    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        // the printer's attributes do not change
    }

    @Override
    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        // no listeners are kept
    }

    @Override
    public PrintServiceAttributeSet getAttributes() {
        return capabilities.getAttributes();
    }

    @Override
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
        return capabilities.getAttribute(category);
    }

    @Override
    public DocFlavor[] getSupportedDocFlavors() {
        return capabilities.getSupportedDocFlavors();
    }

    @Override
    public boolean isDocFlavorSupported(DocFlavor flavor) {
        return capabilities.isDocFlavorSupported(flavor);
    }

    @Override
    public Class<?>[] getSupportedAttributeCategories() {
        return capabilities.getSupportedAttributeCategories();
    }

    @Override
    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
        return capabilities.isAttributeCategorySupported(category);
    }

    @Override
    public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
        return capabilities.getDefaultAttributeValue(category);
    }

    @Override
    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
        return capabilities.getSupportedAttributeValues(category, flavor, attributes);
    }

    @Override
    public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
        return capabilities.isAttributeValueSupported(attrval, flavor, attributes);
    }

    @Override
    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
        return capabilities.getUnsupportedAttributes(flavor, attributes);
    }

    @Override
    public ServiceUIFactory getServiceUIFactory() {
        return null;
    }
}
