package de.zalbenex.usw800.gui.menu.applicationmenu;

import de.zalbenex.common.java5.utils.FileOperations;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.export.ExportFileWriter;
import de.zalbenex.usw800.addons.export.PrintController;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * A thread which is responsible for printing out the currently active file's data in a proper formatted style.
 * 
 */
class PrinterThread extends Thread
{
	/** The logger. */
	static final Logger logger = Logger.getLogger(PrinterThread.class);

	/** The bundle which is used. */
	static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.usw800"
			+ LanguagePrefs.getInstance().getLanguage());
	
	/**
	 * Passed unchanged to ExportFileWriter.writeToFile.
	 */
	private final boolean displayFileName;
	private final String user;
	private final String location;
	private final String[] notes;
	/**
	 * The constructor.
	 * 
	 * @param location
	 *            the location passed to the export writer
	 * @param user
	 *            the user passed to the export writer
	 * @param displayFileName
	 *            whether the file name is displayed
	 * @param notes
	 *            the notes passed to the export writer
	 */
	public PrinterThread(final String location, String user, boolean displayFileName, String[] notes)
	{
		super("Printer Thread");
		this.location = location;
		this.user = user;
		this.displayFileName = displayFileName;
		this.notes = notes;
	}
	
	/**
	 * Runs the thread, writing the data to a temporary file and printing it.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
		try
		{
			// The sheet's items are passed as-is to the writer.
			Collection descriptors = USW800Frame.getInstance().getCompositionController().getCompositions();

			ExportFileWriter writer = new ExportFileWriter();
			File tempFile = null;
			try
			{
				// Created in the default temporary directory, with the given prefix and an .xml
				// suffix.
				tempFile = java.io.File.createTempFile("usw800_temp_output_", ".xml");
			}
			catch (IOException e)
			{
				logger.error("PrinterThread.run(...): ", e);
				// Each array element is shown as its own line in the pane. "tmp" stands in for the
				// path because no file was created.
				String[] messages =
				{
						bundle.getString("export.error.writefile"), "tmp", "(" + e.getMessage() + ")",
						bundle.getString("export.error.print")
				};
				JOptionPane pane = new JOptionPane(messages, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				// Hidden before the sheet is shown; the outer finally hides it again on this path.
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
				USW800Frame.getInstance().showOptionSheet(pane, null);
				return;
			}
			
			try
			{
				writer.writeToFile(tempFile, descriptors, location, user, displayFileName, notes, false);
				// The file is deleted in the finally block as soon as this call returns, so
				// printing must be done reading it by then.
				PrintController.getInstance().printChannelUnits(tempFile);
			}
			catch (Exception e)
			{
				// Deletion is attempted here and again in the finally block, both with a timeout
				// of 10.
				FileOperations.getInstance().deleteWithTimeout(tempFile, 10);
				logger.error("PrinterThread.run(...): Creation of export file failed (" + tempFile.getAbsolutePath() + "): ", e);
				String[] messages =
				{
						bundle.getString("export.error.writefile"), tempFile.getAbsolutePath(), "(" + e.getMessage() + ")",
						bundle.getString("export.error.print")
				};
				JOptionPane pane = new JOptionPane(messages, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
				USW800Frame.getInstance().showOptionSheet(pane, null);
			}
			finally
			{
				FileOperations.getInstance().deleteWithTimeout(tempFile, 10);
			}
		}
		finally
		{
			BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
		}
	}
}
