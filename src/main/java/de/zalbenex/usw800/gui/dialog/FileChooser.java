/*
 * Wraps one shared JFileChooser in a lazily created singleton that remembers the last approved
 * directory, filter and file. showDialog stores the access mode before opening the chooser. The
 * overridden approveSelection then runs withExtension and validateFile with that mode, so approval
 * only succeeds once the path passes validation. After an approval, getSelectedFile returns the
 * stored file, with the filter's extension added if appending is enabled; after a cancel it
 * returns null. Filters and the selected name stay on the shared chooser until they are changed.
 */
package de.zalbenex.usw800.gui.dialog;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ExtensionFileFilter;
import de.zalbenex.usw800.constants.ConfigPaths;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public final class FileChooser {
    private static FileChooser instance;

    public enum AccessMode {
        READ, READWRITE, UNKNOWN, WRITE;
    }

    private static final Object LOCK = new Object();
    private static final LocalizedResources strings = LocalizedResources.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Creation is guarded by LOCK, so concurrent first calls all get the same instance.
     */
    public static FileChooser getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new FileChooser();
            }
            return instance;
        }
    }

    private boolean appendExtension = false;
    private File selectedFile;
    private final JFileChooser chooser;
    private FileFilter currentFilter;
    private AccessMode accessMode = AccessMode.UNKNOWN;
    /**
     * The chooser starts in the configured template directory; this field is overwritten with the
     * chooser's directory after each approval.
     */
    private File currentDirectory = new File(ConfigPaths.templateDir);

    private FileChooser() {
        // approveSelection is overridden so that a rejected file keeps the dialog open. Returning
        // early skips super.approveSelection, which would close it.
        chooser = new JFileChooser() {
            @Override
            public void approveSelection() {
                // Validates the name with the extension already appended, i.e. the same file
                // getSelectedFile will later return.
                File selectedFile = withExtension(getSelectedFile(), getFileFilter());

                if (!validateFile(this, selectedFile, accessMode)) {
                    return;
                }

                super.approveSelection();
            }
        };

        chooser.setCurrentDirectory(currentDirectory);
        chooser.setSelectedFile(new File(strings.getString("SaveDialog.defaultName")));
    }

    /**
     * Returns true only when the file ends up passing checkAccess; each failure shows an error
     * dialog and returns false. A missing file fails when its parent folder is missing or the mode
     * is READ. Otherwise it is created as a probe, checked and deleted again, so a new name in a
     * writable folder passes for WRITE.
     */
    public boolean validateFile(final Component parent, final File file, final AccessMode mode) {
        boolean result = false;
        boolean exists = false;
        try {
            // A SecurityException leaves exists false, so the file is then handled as missing.
            exists = file.exists();
        } catch (SecurityException e) {
        }
        try {
            // Canonicalizing rejects paths the system cannot resolve, before any existence or
            // permission checks run.
            file.getCanonicalPath();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parent, strings.getString("pathNotExists.text") + e.getLocalizedMessage(), file.getAbsolutePath(), JOptionPane.ERROR_MESSAGE);
            return result;
        }
        if (!exists) {
            try {
                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    JOptionPane.showMessageDialog(parent, strings.getString("pathNotExists.text"), file.getParentFile().getAbsolutePath(), JOptionPane.ERROR_MESSAGE);
                } else if (mode == AccessMode.READ) {
                    JOptionPane.showMessageDialog(parent, strings.getString("pathNotExists.text"), file.getAbsolutePath(), JOptionPane.ERROR_MESSAGE);
                } else {
                    // create a probe file to test the access rights, then remove it again
                    if (file.createNewFile()) {
                        if (!checkAccess(file, mode)) {
                            JOptionPane.showMessageDialog(parent, strings.getString("filePermissions.text"), file.getAbsolutePath(), JOptionPane.ERROR_MESSAGE);
                        } else {
                            result = true;
                        }
                        try {
                            file.delete();
                        } catch (Exception e) {
                        }
                    } else {
                        JOptionPane.showMessageDialog(parent, strings.getString("pathPermissions.text"), file.getParentFile().getAbsolutePath(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(parent, e.getLocalizedMessage(), file.getAbsolutePath(), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            if (!checkAccess(file, mode)) {
                JOptionPane.showMessageDialog(parent, strings.getString("filePermissions.text"), file.getAbsolutePath(), JOptionPane.ERROR_MESSAGE);
            } else {
                result = true;
            }
        }
        return result;
    }

    public void showAllFiles() {
        chooser.setAcceptAllFileFilterUsed(true);
        chooser.rescanCurrentDirectory();
    }

    public void addFilter(String extension, String description) {
        ExtensionFileFilter filter = new ExtensionFileFilter();
        filter.addExtension(extension);
        filter.setDescription(description);
        chooser.addChoosableFileFilter(filter);
        chooser.rescanCurrentDirectory();
    }

    /**
     * A missing file always fails. For an existing file, READ, WRITE and READWRITE test the
     * matching permissions, while UNKNOWN passes without a check.
     */
    public boolean checkAccess(File file, AccessMode accessMode) {
        if (file.exists()) {
            switch (accessMode) {
            case READ:
                return Files.isReadable(file.toPath());
            case WRITE:
                return Files.isWritable(file.toPath());
            case READWRITE:
                return Files.isReadable(file.toPath()) && Files.isWritable(file.toPath());
            default:
                break;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * If {@link #showDialog(Component, String, AccessMode)} was not called before, this method returns null.
     *
     * @return the selected file with the extension of the chosen filter, or null
     */
    public File getSelectedFile() {
        // The result is stored back. A second call adds nothing, because the name then already
        // ends with the extension.
        selectedFile = withExtension(selectedFile, currentFilter);
        return selectedFile;
    }

    /**
     * For the given file, appends the extension of the chosen filter. This is
     * only done if appending is enabled, the filter has exactly one extension
     * and the file name does not already end with that extension.
     *
     * @param file the selected file, may be null
     * @param selectedFileFilter the chosen file filter
     * @return the file with the extension, or null if the file was null
     */
    public File withExtension(File file, FileFilter selectedFileFilter) {
        // dialog was cancelled ?
        if (file == null) {
            return null;
        }

        if (appendExtension && selectedFileFilter instanceof ExtensionFileFilter) {
            Set<String> extensions = ((ExtensionFileFilter) selectedFileFilter).getExtensions();
            if (extensions.size() == 1) {
                String fileName = file.getName();
                String extension = extensions.iterator().next();
                // The check ignores case: "plan.XML" with extension "xml" is kept as it is, while
                // "plan" becomes "plan.xml".
                if (!fileName.toLowerCase(Locale.getDefault()).endsWith("." + extension.toLowerCase(Locale.getDefault()))) {
                    fileName = fileName + "." + extension;
                    return new File(file.getParentFile(), fileName);
                }
            }
        }
        return new File(file.getParentFile(), file.getName());
    }

    public void clearFilters() {
        // Removes every filter, including the accept-all one. Disabling accept-all keeps it from
        // being added back until showAllFiles turns it on again.
        for (FileFilter filter : chooser.getChoosableFileFilters()) {
            chooser.removeChoosableFileFilter(filter);
        }
        chooser.setAcceptAllFileFilterUsed(false);
    }

    public void setSelectedFileName(final String selectedFileName) {
        // The chooser fills its file list on the event thread, so the selection is set there too.
        SwingDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                if (selectedFileName == null) {
                    // A null name selects an empty file name rather than passing null to the
                    // chooser.
                    chooser.setSelectedFile(new File(""));
                } else {
                    chooser.setSelectedFile(new File(selectedFileName));
                }
            }
        });
    }

    public void setAppendExtension(boolean enabled) {
        this.appendExtension = enabled;
    }

    public int showDialog(Component parent, String approveText, AccessMode accessMode) {
        // Must be set before the chooser opens, because approveSelection reads it while the modal
        // dialog is up. A null mode becomes UNKNOWN, under which an existing file passes with no
        // permission check.
        this.accessMode = accessMode == null ? AccessMode.UNKNOWN : accessMode;
        int answer = chooser.showDialog(parent, approveText);
        if (answer == JFileChooser.APPROVE_OPTION) {
            // An approval records the directory, the filter and the raw file, and getSelectedFile
            // adds the extension later. A cancel or an error clears the filter and the file.
            currentDirectory = chooser.getCurrentDirectory();
            currentFilter = chooser.getFileFilter();
            selectedFile = chooser.getSelectedFile();
        } else {
            currentFilter = null;
            selectedFile = null;
        }
        return answer;
    }

    public int showDialog(String approveText, AccessMode accessMode) {
        this.accessMode = accessMode == null ? AccessMode.UNKNOWN : accessMode;
        // Same as the overload above, except the chooser itself is passed as the parent.
        int answer = chooser.showDialog(chooser, approveText);
        if (answer == JFileChooser.APPROVE_OPTION) {
            currentDirectory = chooser.getCurrentDirectory();
            currentFilter = chooser.getFileFilter();
            selectedFile = chooser.getSelectedFile();
        } else {
            currentFilter = null;
            selectedFile = null;
        }
        return answer;
    }
}
