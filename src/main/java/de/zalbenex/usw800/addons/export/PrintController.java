/*
 * Prints exported channel unit XML on a printer the user picks. printChannelUnits shows the print
 * dialog, then lets FOP transform the XML through the stylesheet and lay out the pages in a
 * PrintRenderer. The renderer registered itself as the job's pageable. When rendering stops, it
 * drops pages outside the page range or the even/odd choice and sends the rest to the printer job.
 */
package de.zalbenex.usw800.addons.export;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.avalon.framework.logger.NullLogger;
import org.apache.fop.apps.Driver;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.TraxInputHandler;
import org.apache.fop.layout.Page;
import org.apache.fop.messaging.MessageHandler;
import org.apache.fop.render.awt.AWTRenderer;
import org.apache.log4j.Logger;

/**
 * Singleton that prints channel unit XML through FOP with an AWT renderer. It uses
 * the classpath resource /config/channelunit2fo.xsl.
 */
public final class PrintController {

	// ********************** data ********************
	private static PrintController instance;
	private static final Logger LOG = Logger.getLogger(PrintController.class);
	private static final Object LOCK = new Object();

	// ****************** public ********************
	public static PrintController getInstance() {
		synchronized (LOCK) {
			if (instance == null) {
				instance = new PrintController();
			}
			return instance;
		}
	}

	// ******************** init *********************
	private PrintController() {
		// nop
	}

	public void printChannelUnits(File channelUnitsXml) {
		final String xsl2foFile = PrintController.class.getResource("/config/channelunit2fo.xsl").toExternalForm();
		final PrinterJob printJob = PrinterJob.getPrinterJob();
		// Building the renderer also registers it as the job's pageable, before the dialog is
		// shown.
		final PrintRenderer renderer = new PrintRenderer(printJob);
		// A cancelled dialog ends the call without rendering or printing.
		if (!printJob.printDialog()) {
			return;
		}
		// create a basic FOP object
		final Driver fop = new Driver();
		fop.setLogger(new NullLogger());
		MessageHandler.setScreenLogger(new NullLogger());
		// make the renderer known to the driver
		fop.setRenderer(renderer);
		try {
			final TraxInputHandler transformer = new TraxInputHandler(channelUnitsXml.toURI().toString(), xsl2foFile);
			// Printing happens within this run, through the renderer's stopRenderer; FOP errors
			// are logged by message only.
			transformer.run(fop);
		} catch (FOPException e) {
			LOG.error(e.getMessage());
		}
	}

	// ***************** CLASS PrintRenderer ***********************
	public static class PrintRenderer extends AWTRenderer {

		private final int firstPage;
		private int lastPage;
		private final int evenOddMode;
		private final PrinterJob printerJob;

		// ******************* public ***********************
		public PrintRenderer(PrinterJob printerJob) {
			super(null);
			this.printerJob = printerJob;
			firstPage = 0;
			// -1 means no explicit last page; stopRenderer replaces it with the page count.
			lastPage = -1;
			printerJob.setPageable(this);
			int mode = 0;
			// The "even" property picks the mode: unset prints every page (0), "true" in any case
			// keeps even-numbered pages (1), and any other value keeps odd-numbered pages (2).
			String sys = System.getProperty("even");
			if (sys != null) {
				try {
					mode = Boolean.parseBoolean(sys) ? 1 : 2;
				} catch (Exception ex) {
					LOG.error(ex.getMessage());
				}
			}
			evenOddMode = mode;
		}

		@Override
		public void stopRenderer(OutputStream out) throws IOException {
			super.stopRenderer(out);
			if (lastPage == -1) {
				lastPage = getPageCount();
			}

			List<String> skippedPages = getSkippedPages();
			// Pages are removed from the highest index down so lower indices stay valid; removing
			// index 0 first would shift index 2 to 1.
			for (int i = skippedPages.size() - 1; i > -1; i--) {
				int pg = Integer.parseInt(skippedPages.get(i));
				removePage(pg);
			}

			try {
				printerJob.print();
			} catch (PrinterException e) {
				LOG.error("PrintRenderer.stopRenderer(...): Unable to print!", e);
				// A failed print is wrapped as IOException to fit the stopRenderer signature.
				throw new IOException("Unable to print: " + e.getClass().getName() + ": " + e.getMessage());
			}
		}

		@Override
		public void renderPage(Page page) {
			// FOP page sizes are in millipoints, so dividing by 1000 gives whole points,
			// truncated; for example, 595275 becomes 595.
			pageWidth = (int) (page.getWidth() / 1000f);
			pageHeight = (int) (page.getHeight() / 1000f);
			super.renderPage(page);
		}

		// ***************** private inner methods *********************
		private List<String> getSkippedPages() {
			// Collects zero-based indices, as strings, of pages outside firstPage..lastPage or
			// failing the even/odd mode; with 5 pages in mode 1, indices 0, 2 and 4 (pages 1, 3
			// and 5) are skipped.
			List<String> skipped = new ArrayList<String>();
			int count = getPageCount();
			for (int i = 0; i < count; i++) {
				boolean print = true;
				if ((i < firstPage) || (i > lastPage)) {
					print = false;
				} else if (evenOddMode != 0) {
					if ((evenOddMode == 1) && ((i + 1) % 2 != 0)) {
						print = false;
					} else if ((evenOddMode == 2) && ((i + 1) % 2 == 0)) {
						print = false;
					}
				}
				if (!print) {
					skipped.add(String.valueOf(i));
				}
			}
			return skipped;
		}

	}

}
