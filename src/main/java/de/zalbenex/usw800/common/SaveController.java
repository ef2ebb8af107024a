/*
 * Keeps the document's save state, namely the current save file, the last PDF file and the
 * modified flag, as an eager Spring singleton and drives the save, save-as, close confirmation and
 * PDF export. Saving writes through saveToXml to SystemValueController; PDF export writes an
 * intermediate XML file with ExportFileWriter and converts it with FopConverter. The save-as and
 * export paths ask through a yes/no option sheet when the target exists and continue in a
 * SheetCallback, or call that callback directly with YES for a new file. setSaveFile refreshes the
 * frame title and setModified refreshes the GuiUpdater, so state changes go through them.
 */
package de.zalbenex.usw800.common;

import de.zalbenex.common.java5.utils.FileOperations;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.ComponentInspector;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.usw800.addons.export.ExportFileWriter;
import de.zalbenex.usw800.addons.export.FopConverter;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.constants.FileTypes;
import de.zalbenex.usw800.gui.dialog.ExportDialog;
import de.zalbenex.usw800.gui.dialog.FileChooser;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.systemvalue.SystemValueController;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import javax.inject.Inject;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Eager singleton, so the bean exists from context start and getInstance always returns this same
 * object.
 */
@Service("SaveController")
@Scope("singleton")
@Lazy(false)
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class SaveController {
    private static final Logger logger = Logger.getLogger(SaveController.class);
    /**
     * The bundle name is built once at class initialisation from the language preference in effect
     * at that time.
     */
    private static final LocalizedResources resources = LocalizedResources
            .getInstance("resource.i18n.usw800"
                    + LanguagePrefs.getInstance().getLanguage());

    /**
     * Looks the bean up in the application context, so the context must be set up before this is
     * called.
     */
    public static SaveController getInstance() {
        return ApplicationContextHolder.getInstance().getContext().getBean(SaveController.class);
    }

    /**
     * True while there are changes not yet saved; confirmClose and the GUI updater depend on it.
     */
    private boolean modified = false;

    /**
     * The file last saved to or loaded; null until the first save, which makes save fall through
     * to the file dialog.
     */
    private File saveFile;

    /**
     * Injected by the container; the constructor does not set it, so methods that call update need
     * a container-created instance.
     */
    @Inject
    private GuiUpdater guiEnabler;

    /**
     * The target of the last PDF export, set when the export task starts.
     */
    private File pdfFile;

    private SaveController() {
    }

    /**
     * Without unsaved changes the callback gets YES at once and no dialog appears; otherwise the
     * answer of the warning sheet is passed to the same callback.
     */
    public void confirmClose(SheetFrame.SheetCallback sheetCallback) {
        if (modified) {
            // Hides inspector windows before the sheet is shown.
            ComponentInspector.hideAll();
            StringBuilder message = new StringBuilder();
            message.append(resources.getString("ConfirmDialog.confirm_close"));
            message.append("\n");
            message.append(resources.getString("ConfirmDialog.confirm_question"));
            JOptionPane o = new JOptionPane(message.toString(), JOptionPane.WARNING_MESSAGE,
                    JOptionPane.YES_NO_OPTION);
            USW800Frame.getInstance().showOptionSheet(o, sheetCallback);
        } else {
            sheetCallback.resultChosen(JOptionPane.YES_OPTION);
        }
    }

    public File getSaveFile() {
        return saveFile;
    }

    public File getPdfFile() {
        return pdfFile;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Writes the compositions to a temporary XML file, converts that with the XSL-FO stylesheet
     * into the given PDF file, and deletes the temporary file afterwards; any failure is logged
     * and rethrown to the caller.
     */
    private void writePdf(File file, String destination, String user, boolean fileName, String[] documentNotes)
            throws Exception {
        File tmpFile = null;
        try {
            // prepare temporary file....
            tmpFile = File.createTempFile("output", ".tmp");
        } catch (IOException e) {
            // If the temp file cannot be created, this logs and rethrows. No PDF is written
            // and the caller gets the exception.
            logger.error("SaveController.saveConfigurationAsPDF(...): ", e);
            throw e;
        }
        // This try starts only after the temporary file exists, so the finally never receives a
        // null file.
        try {
            // ...write an intermediate XML-formatted file
            // into the tmp file previously prepared;
            Collection cuList = USW800Frame.getInstance().getCompositionController().getCompositions();

            try {
                ExportFileWriter exportFileWriter = new ExportFileWriter();
                // The final false argument is passed through unchanged; its meaning lies in
                // ExportFileWriter.
                exportFileWriter.writeToFile(tmpFile, cuList, destination, user, fileName, documentNotes, false);

                // ...convert the intermediate XML-File to a PDF file,
                // using the XSL-FO file "/config/channelunit2fo.xsl"
                InputStream inXsl = getClass().getResourceAsStream("/config/channelunit2fo.xsl");
                InputStream inXml = new FileInputStream(tmpFile);
                // Both streams are closed whether or not the conversion succeeds; the stylesheet
                // stream is checked because getResourceAsStream can return null.
                try {
                    FopConverter.getInstance().convert(inXml, inXsl, 1, file);
                } finally {
                    inXml.close();
                    if (inXsl != null) {
                        inXsl.close();
                    }
                }
            } catch (Exception e) {
                logger.error("SaveController.saveConfigurationAsPDF(...): Exception during PDF generation: "
                        + e.getMessage(), e);
                throw e;
            }
        } finally {
            // delete the intermediate file; its name is unique through File.createTempFile()
            FileOperations.getInstance().deleteWithTimeout(tmpFile, 10);
        }
    }

    /**
     * Asks for export settings, confirms overwriting an existing target, and then hands the actual
     * PDF writing to the application's dispatch as a Runnable.
     */
    public void exportPdf() {
        // configuration dialog
        ExportDialog exportDialog = new ExportDialog(resources.getString("usw800.notes.title.pdf"), true);
        exportDialog.setUser(System.getProperty("user.name"));
        // The file-name option is preselected only when the document already has a save file.
        exportDialog.setDisplayFileName(getInstance().getSaveFile() != null);
        // Cancelling the dialog ends the export before any file is touched.
        if (exportDialog.showAndGetResult() != JOptionPane.OK_OPTION) {
            return;
        }

        // Dialog values are copied into final locals so the anonymous callback and task can use
        // them after the dialog is gone.
        final String location = exportDialog.getLocationText();
        final String user = exportDialog.getUser();
        final boolean displayFileName = exportDialog.isDisplayFileName();
        final String[] notes = exportDialog.getNotes();
        final File file = exportDialog.getFile();

        // callback if the user choses "yes" on a "do you really want to overwrite the file"
        // dialog
        SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {
            @Override
            public void resultChosen(int returnValue) {
                // Any answer other than YES to the overwrite question drops the export without
                // further notice.
                if (returnValue == JOptionPane.YES_OPTION) {
                    // export the pdf; in background
                    Runnable exportTask = new Runnable() {
                        @Override
                        public void run() {
                            BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
                            // Records the export target before writing, so getPdfFile returns it
                            // even if writing fails.
                            pdfFile = file;
                            File oldSaveFile = getSaveFile();
                            boolean oldModified = isModified();
                            // While the PDF is written, getSaveFile returns the PDF file and the
                            // frame title is refreshed for it.
                            setSaveFile(pdfFile);

                            // Write the export file using xml and xslt
                            try {
                                // Errors are shown to the user in an error dialog instead of
                                // propagating out of the task.
                                writePdf(file, location, user, displayFileName, notes);
                            } catch (Exception e) {
                                JOptionPane nop = new JOptionPane(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE,
                                        JOptionPane.DEFAULT_OPTION);
                                USW800Frame.getInstance().showDialog(nop);
                            } finally {
                                // Restores the previous save file whether writing succeeded or
                                // not, which refreshes the title again.
                                setSaveFile(oldSaveFile);
                            }

                            // The export itself does not change the unsaved-changes state; the
                            // flag is put back to its value before the export.
                            setModified(oldModified);
                            guiEnabler.update();
                            BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                        }
                    };
                    // The task runs wherever the application's dispatch sends it, so the busy
                    // cursor is shown and hidden inside the task.
                    USW800Application.getInstance().dispatch(exportTask);
                }
            }
        };

        // Does the destination file exists?
        if (file.exists()) {
            // Ask the user whether to overwrite or not
            StringBuilder message = new StringBuilder();
            message.append(resources.getString("fileExistsMessage.text1"));
            message.append('\n');
            message.append(file.getAbsolutePath());
            message.append('\n');
            message.append(resources.getString("fileExistsMessage.text2"));
            JOptionPane o = new JOptionPane(message.toString(), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
            USW800Frame.getInstance().showOptionSheet(o, callback);
        } else {
            // this emulates the user checking the "Yes, Overwrite"-option
            callback.resultChosen(JOptionPane.YES_OPTION);
        }
    }

    /**
     * Save method
     * 
     * @param saveAs
     *            if true the filedialog gets visible to choose a new file
     */
    public void save(boolean saveAs, SheetFrame.SheetCallback sheetCallback) {
        // Default (no saveAs, saving behavior)
        if (!saveAs) {
            // A plain save with a known file writes straight to it without asking about
            // overwriting; without a known file it falls through to the save-as dialog below.
            if (saveFile != null) {
                saveToXml(saveFile);
                setModified(false);
                guiEnabler.update();

                // The caller's callback is optional; when present it gets YES after a successful
                // direct save.
                if (sheetCallback != null) {
                    sheetCallback.resultChosen(JOptionPane.YES_OPTION);
                }

                return;
            }
        }
        // Restricts the chooser to the program's own file type and lets it append the extension to
        // a typed name.
        FileChooser.getInstance().clearFilters();
        FileChooser.getInstance().addFilter(FileTypes.getUswExtension(), FileTypes.getUswFileType());
        FileChooser.getInstance().setAppendExtension(true);

        // Save as behavior, show a file dialog
        if (saveFile == null) {
            // Preselects the current save file, or nothing for a document that has never been
            // saved.
            FileChooser.getInstance().setSelectedFileName(null);
        } else {
            FileChooser.getInstance().setSelectedFileName(saveFile.getAbsolutePath());
        }
        FileChooser.getInstance().showDialog(USW800Frame.getInstance(),
                resources.getString("SaveDialog.button.name"), FileChooser.AccessMode.WRITE);

        // Find the file that has been selected
        final File file = FileChooser.getInstance().getSelectedFile();
        // A null selection means the dialog was cancelled; the caller is told NO and nothing is
        // written.
        if (file == null) {
            if (sheetCallback != null) {
                sheetCallback.resultChosen(JOptionPane.NO_OPTION);
            }
            return;
        }

        // callback if the user choses "yes" on a "do you really want to overwrite the file"
        // dialog
        SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {
            @Override
            public void resultChosen(int returnValue) {
                // Only YES sets the new save file, writes it and clears the modified flag.
                if (returnValue == JOptionPane.YES_OPTION) {
                    setSaveFile(file);

                    saveToXml(saveFile);
                    setModified(false);
                    guiEnabler.update();
                }

                // The answer is forwarded unchanged, so a NO to the overwrite question reaches the
                // caller as NO.
                if (sheetCallback != null) {
                    sheetCallback.resultChosen(returnValue);
                }
            }
        };

        // Does the destination file exists?
        if (file.exists()) {
            // Ask the user whether to overwrite or not
            StringBuilder message = new StringBuilder();
            message.append(resources.getString("fileExistsMessage.text1"));
            message.append('\n');
            message.append(file.getAbsolutePath());
            message.append('\n');
            message.append(resources.getString("fileExistsMessage.text2"));
            JOptionPane o = new JOptionPane(message.toString(), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
            USW800Frame.getInstance().showOptionSheet(o, callback);
        } else {
            // this emulates the user checking the "Yes, Overwrite"-option
            callback.resultChosen(JOptionPane.YES_OPTION);
        }
    }

    /**
     * writes the current channel list to the specified destination
     * 
     * @param destination
     *            the target file
     */
    public void saveToXml(File destination) {
        // Only logs and delegates; writing the file is done by SystemValueController.
        logger.info("SaveController.saveToXML(...): Destination file: " + destination.getPath());
        SystemValueController.getInstance().saveToFile(destination);
    }

    /**
     * Also refreshes the frame title, so the field should be changed only through this method.
     */
    public void setSaveFile(File saveFile) {
        this.saveFile = saveFile;
        USW800Frame.getInstance().updateTitle();
    }

    /**
     * Sets whether there have been changed values
     */
    public void setModified(boolean modified) {
        // Refreshes the GUI on every call, even if the value did not change.
        this.modified = modified;
        guiEnabler.update();
    }
}
