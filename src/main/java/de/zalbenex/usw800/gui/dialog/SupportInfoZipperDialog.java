/*
 * Builds a modal dialog where the user picks a zip path and chooses whether to include module
 * logs, then writes a support archive on background threads. The Start listener checks the path,
 * hides the dialog and publishes a save-to-XML system event. It asks before overwriting an
 * existing file, then calls showResult, which deletes any old file, runs saveSupportInformation
 * and reports the outcome in a sheet and in the status bar. saveSupportInformation streams
 * numbered entries into one ZipOutputStream while advancing a single progress node, and it fetches
 * per-slot module logs through a thread pool of ModuleLogDownloader tasks. The module-log check
 * box is shared state: the layout disables it when not connected, and the saver reads it to size
 * the progress total and to decide the last step.
 */
package de.zalbenex.usw800.gui.dialog;

import de.zalbenex.common.java5.utils.FileOperations;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.Refreshable;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.SeverityDialogFactory;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.ExtensionFileFilter;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.common.buildinfo.BuildInfo;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.channel.ServiceGroup;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.constants.ConfigPaths;
import de.zalbenex.usw800.constants.FileTypes;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.gui.menu.applicationmenu.ApplicationMenuController2;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.util.threads.ThreadPools;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * This Dialog collect various information sources and pack them to a big zip
 * file, that can be handed over to e.g. the development in a support case for
 * further analyses of a problem.
 * 
 */
public final class SupportInfoZipperDialog extends JDialog implements Refreshable {

  /** For logging purpose. */
  private static final Logger log = Logger.getLogger(SupportInfoZipperDialog.class);

  /** The localized dialog resources. */
  private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.usw800"
      + LanguagePrefs.getInstance().getLanguage());

  /**
   * Opens the shared file chooser; a chosen file replaces the path text and resets the field's
   * background to white.
   */
  private JButton browseButton;

  private JButton cancelButton;

  /**
   * Read on the worker thread by saveSupportInformation; unticked and disabled at layout time when
   * the demultiplexer is not connected.
   */
  private JCheckBox moduleLogsCheckBox;

  /**
   * Holds the destination path; its background turns red when the path is empty, names a
   * directory, or the user declines to overwrite.
   */
  private JTextField pathField;

  /**
   * Installed as the root pane's default button, so Enter in the dialog starts the export.
   */
  private JButton startButton;

  /** Downloads the log of the module in one slot of a unit. */
  static class ModuleLogDownloader extends Thread

  {

    /**
     * Route key handed to the composition controller to find the unit whose slot is read.
     */
    private final CarrierId unitKey;

    /**
     * Stays null unless the slot's unit type is a UfoCompactPlusControllerBase; the saver skips
     * workers whose result is null.
     */
    private UfoCompactPlusControllerBase result;

    /**
     * Dump text from readLogDump; null when no matching controller was found or the read returned
     * null.
     */
    private String logText;

    private final ModulePortId slot;

   

    public ModuleLogDownloader(final ModulePortId slot, final CarrierId unitKey) {

      this.slot = slot;
      this.unitKey = unitKey;

    }

    

    public UfoCompactPlusControllerBase getResult() {

      return result;

    }

    

    public String getLogText() {

      return logText;

    }

   

    public ModulePortId getSlot() {

      return slot;

    }

    
    
    /**
     * Executed as a plain Runnable on the download pool rather than started as its own thread.
     * Resolves the composition for the route, takes the unit in this slot and reads its log only
     * for UfoCompactPlusControllerBase types; if anything in the chain throws, result and logText
     * keep their previous values.
     */
    @Override
    public void run() {

      AbstractChannelUnitController<?, ?> controller = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(unitKey).getUnit(slot).getUnitType();

      if (controller instanceof UfoCompactPlusControllerBase) {

        result = (UfoCompactPlusControllerBase) controller;

        logText = result.readLogDump(true);

      }

    }

   

  }

  
  
  /**
   * Absolute path of configName + "_config.xml" under the usw800.home property; when the property
   * is unset the empty parent makes File resolve the name against a system-dependent default
   * directory.
   */
  private static String getHomeConfigPath() {
    return (new File(System.getProperty("usw800.home", ""), ConfigPaths.configName + "_config.xml")).getAbsolutePath();
  }

  /**
   * Same file name as the home config but under usw800.home.shared, so only the directory part
   * tells the two archive entries apart.
   */
  private static String getSharedConfigPath() {
    return (new File(System.getProperty("usw800.home.shared", ""), ConfigPaths.configName + "_config.xml")).getAbsolutePath();
  }

  /**
   * To create the Support-Info-Zipper-Dialog.
   */
  public SupportInfoZipperDialog() {
    
    // Modal child of the main frame, so the frame is blocked while the dialog is shown.
    super(USW800Frame.getInstance(), true);
    
    // initLayout must run before initListeners, because the listeners are attached to the buttons
    // it creates.
    initLayout();
    initListeners();
    // Recentres on the frame after initLayout has already placed and clamped the dialog itself.
    setLocationRelativeTo(USW800Frame.getInstance());
    
  }

  /**
   * Choose a destination file for the support information data.
   * 
   * @return The file chosen to store the data into!
   */
  public File chooseSaveFile() {
    
    // The chooser is a shared singleton, so filters left by other callers are cleared before the
    // zip filter is added.
    FileChooser.getInstance().clearFilters();
    FileChooser.getInstance().showAllFiles();
    FileChooser.getInstance().addFilter(FileTypes.getZipExtension(), FileTypes.getZipFileType());
    FileChooser.getInstance().setAppendExtension(true);
    final String path = pathField.getText();
    // With an empty field the chooser keeps whatever file name it already had selected.
    if (path.length() > 0) {
      FileChooser.getInstance().setSelectedFileName(path);
    }
    FileChooser.getInstance().showDialog(this, resources.getString("supportinfozipper.filechooser.save"), FileChooser.AccessMode.WRITE);
    // Whatever the chooser holds after closing is returned; the browse listener treats null as no
    // choice.
    return FileChooser.getInstance().getSelectedFile();
    
  }

  // implements Refreshable
  @Override
  public void refresh() {
    // Refreshing only hides the dialog; its fields keep their values for the next time it is
    // shown.
    setVisible(false);
  }

  private ApplicationContext getApplicationContext() {
    return ApplicationContextHolder.getInstance().getContext();
  }

  /**
   * initLayout uses this bean's connection state to decide whether module logs can be offered.
   */
  private Demultiplexer getCommBean() {
    return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
  }

  private void initLayout() {
	    
	    setTitle(resources.getString("supportinfozipper.title"));
	    setResizable(false);
	    
	    // Thirteen rows: text 1, texts 2 to 12 and one blank spacer after text 3, i.e. 1 + 11 + 1.
	    final JPanel textPanel = new JPanel(new GridLayout(13, 1));
	    textPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(resources.getString("supportinfozipper.text.title")),
	        BorderFactory.createEmptyBorder(2, 10, 10, 10)));
	    JLabel label = new JLabel(resources.getString("supportinfozipper.text.1"));
	    // Same face and size as the default label font in plain style; every explanatory line
	    // reuses it.
	    final Font boldFont = new Font(label.getFont().getName(), java.awt.Font.PLAIN, label.getFont().getSize());
	    label.setFont(boldFont);
	    textPanel.add(label);
	    for (int i = 2; i <= 12; i++) {
	      label = new JLabel(resources.getString("supportinfozipper.text." + i));
	      label.setFont(boldFont);
	      textPanel.add(label);
	      // The spacer after text 3 takes the extra row counted in the grid size.
	      if (i == 3) {
	        label = new JLabel(" ");
	        label.setFont(boldFont);
	        textPanel.add(label);
	      }
	    }
	    final JPanel filePanel = new JPanel(new GridBagLayout());
	    filePanel.setBorder(BorderFactory.createTitledBorder(resources.getString("supportinfozipper.file.title")));
	    pathField = new JTextField(25);
	    browseButton = new JButton(resources.getString("supportinfozipper.file.browse"));
	    browseButton.setIcon(resources.getIcon("supportinfozipper.file.browse"));
	    browseButton.setMnemonic(resources.getMnemonic("supportinfozipper.file.browse").charValue());
	    filePanel.add(pathField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 10, 10), 0, 0));
	    filePanel.add(browseButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 10, 10), 0, 0));
	    // Formats now as year-month-day, underscore, hour-minute with a dash, so the default file
	    // name contains no colons.
	    final String date = String.format("%tF_%<tH-%<tM", new Date());
	    // Default target sits in the user's home directory and is built from the application name
	    // resource, "_Logs_" and that timestamp.
	    pathField.setText(System.getProperty("user.home") + File.separator + resources.getString("usw800_name") + "_Logs_" + date + ".zip");
	    final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
	    startButton = new JButton(resources.getString("supportinfozipper.start"));
	    startButton.setIcon(resources.getIcon("supportinfozipper.start"));
	    startButton.setMnemonic(resources.getMnemonic("supportinfozipper.start").charValue());
	    cancelButton = new JButton(resources.getString("supportinfozipper.cancel"));
	    cancelButton.setIcon(resources.getIcon("supportinfozipper.cancel"));
	    cancelButton.setMnemonic(resources.getMnemonic("supportinfozipper.cancel").charValue());
	    buttonPanel.add(startButton);
	    buttonPanel.add(cancelButton);
	    // Both buttons get the wider of the two preferred widths and the Start button's height, so
	    // they are drawn the same size.
	    final int buttonWidth = Math.max(startButton.getPreferredSize().width, cancelButton.getPreferredSize().width);
	    final int buttonHeight = startButton.getPreferredSize().height;
	    startButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
	    cancelButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
	    final JPanel panel = new JPanel(new GridBagLayout());
	    panel.add(textPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 10, 8), 0, 0));
	        
	    
	    JPanel moduleLogsPanel = new JPanel();
	    moduleLogsPanel.setBorder(new TitledBorder(new LineBorder(new Color(180, 180, 180)), resources
	        .getString("supportinfozipper.modulelogs.titel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
	    GridBagConstraints gbc_checkBox = new GridBagConstraints();
	    gbc_checkBox.fill = GridBagConstraints.BOTH;
	    gbc_checkBox.insets = new Insets(0, 8, 10, 8);
	    gbc_checkBox.gridx = 0;
	    gbc_checkBox.gridy = 1;
	    panel.add(moduleLogsPanel, gbc_checkBox);
	    // Giving the extra column and row a Double.MIN_VALUE weight keeps the check box at the
	    // top-left of its panel instead of letting it float in the centre.
	    GridBagLayout gbl_checkBoxPanel = new GridBagLayout();
	    gbl_checkBoxPanel.columnWidths = new int[] { 0, 0 };
	    gbl_checkBoxPanel.rowHeights = new int[] { 0, 0 };
	    gbl_checkBoxPanel.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
	    gbl_checkBoxPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
	    moduleLogsPanel.setLayout(gbl_checkBoxPanel);
	    
	    moduleLogsCheckBox = new JCheckBox(resources.getString("supportinfozipper.modulelogs.chkboxlabel"));
	    moduleLogsCheckBox.setSelected(true);
	    // Module logs need a live connection; otherwise the option is unticked as well as
	    // disabled, so the saver adds no module step.
	    if (getCommBean().isConnected()) {
	      moduleLogsCheckBox.setEnabled(true);
	    } else {
	      moduleLogsCheckBox.setEnabled(false);
	      moduleLogsCheckBox.setSelected(false);
	    }
	    GridBagConstraints gbc_checkBox1 = new GridBagConstraints();
	    gbc_checkBox1.anchor = GridBagConstraints.WEST;
	    gbc_checkBox1.gridx = 0;
	    gbc_checkBox1.gridy = 0;
	    moduleLogsPanel.add(moduleLogsCheckBox, gbc_checkBox1);
	    moduleLogsCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
	
	    
	    // The file panel goes in row 2, below the module-log panel, and the buttons go in row 3,
	    // aligned to the right.
	    panel.add(filePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 5, 8), 0, 0));
	    panel.add(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	    getContentPane().add(panel);
	    getRootPane().setDefaultButton(startButton);
	    // pack must come first, because the position maths below uses the packed width and height.
	    pack();
	    final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    // Centres on the frame: with the frame at x 100, width 800 and a dialog 400 wide, x = 100
	    // + (800 - 400) / 2 = 300; the checks that follow clamp x to the left and right screen
	    // edges.
	    int x = USW800Frame.getInstance().getX() + (USW800Frame.getInstance().getWidth() - getWidth()) / 2;
	    if (x < 0) {
	      x = 0;
	    }
	    // The right-edge check runs after the left-edge check, so it decides the position when the
	    // dialog is wider than the screen.
	    if (x + getWidth() > screenSize.width) {
	      x = screenSize.width - getWidth();
	    }
	    int y = USW800Frame.getInstance().getY() + (USW800Frame.getInstance().getHeight() - getHeight()) / 2;
	    if (y < 0) {
	      y = 0;
	    }
	    if (y + getHeight() > screenSize.height) {
	      y = screenSize.height - getHeight();
	    }
	    setLocation(x, y);

  }

  private void initListeners() {
    browseButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        final File file = chooseSaveFile();
        if (file != null) {
          pathField.setBackground(Color.WHITE);
          pathField.setText(file.getAbsolutePath());
        }
      }
    });
    startButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        final String path = pathField.getText();
        // An empty path marks the field red and leaves the dialog open for correction.
        if (path.length() < 1) {
          pathField.setBackground(Color.RED);
          return;
        }

        final File file = new File(path);
        // An existing directory cannot be the archive, so it is rejected the same way.
        if (file.exists() && file.isDirectory()) {
          pathField.setBackground(Color.RED);
          setVisible(true);
          return;
        }

        final ExtensionFileFilter filter = new ExtensionFileFilter();
        filter.setExtension(FileTypes.getZipExtension());
        filter.setDescription(FileTypes.getZipFileType());
        FileChooser.getInstance().setAppendExtension(true);
        // withExtension gets a zip filter with extension appending on, so the target may carry a
        // suffix the typed path lacks; the overwrite prompt below still shows the typed path.
        final File file2 = FileChooser.getInstance().withExtension(file, filter);
        final File target = file2;
        // On false nothing else happens and the dialog stays as it is.
        if (FileChooser.getInstance().validateFile(SupportInfoZipperDialog.this, target, FileChooser.AccessMode.WRITE) == false) {
          return;
        }
        // The dialog is hidden before the worker starts; a declined overwrite or a failed export
        // shows it again.
        SupportInfoZipperDialog.this.setVisible(false);
        final Runnable runner = new Runnable() {
          @Override
          public void run() {
        	  
            final ISystemEventPublisher publisher = getApplicationContext().getBean(
                ISystemEventPublisher.class);
            // This event is published before any zipping starts and before the overwrite question
            // is asked.
            publisher.publish(new SystemEvent(SystemEvent.SystemEventType.SAVE_SYSTEM_TO_XML));
            // An existing target triggers a yes/no sheet on the main frame instead of being
            // overwritten silently.
            if (target.exists()) {
              final String[] message = new String[] { resources.getString("fileExistsMessage.text1"), path,
                  resources.getString("fileExistsMessage.text2") };
              final SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {
                @Override
                public void resultChosen(final int result) {
                  if (result == JOptionPane.YES_OPTION) {
                    final Runnable task = new Runnable() {
                      @Override
                      public void run() {
                        showResult(target);
                      }
                    };
                    // On yes the zip work runs on a fresh thread, not inside the sheet callback.
                    final Thread thread = new Thread(task, "Support Info Zipper Thread 2");
                    thread.start();
                  } else {
                    // No keeps the existing file and reopens the dialog with the path marked red.
                    pathField.setBackground(Color.RED);
                    setVisible(true);
                  }
                }
              };
              final JOptionPane pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
              USW800Frame.getInstance().showOptionSheet(pane, callback);
            } else {
              showResult(target);
            }
          }
        };
        // The whole export runs off the Swing event thread; module downloads alone may wait up to
        // an hour per demultiplexer.
        final Thread thread = new Thread(runner, "Support Info Zipper Thread");
        thread.start();
      }
    });
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        setVisible(false);
      }
    });
  }

  /**
   * Shows the result of the zipping of the file.
   * 
   * @param file
   *          The file saved or to be saved!
   */
  public void showResult(final File file) {
    // Coming from the Start listener, the file only exists if the user agreed to overwrite it; 10
    // is passed through as deleteWithTimeout's timeout argument.
    if (file.exists()) {
      FileOperations.getInstance().deleteWithTimeout(file, 10);
    }
    final String failure = saveSupportInformation(file);
    final JOptionPane pane;
    final SheetFrame.SheetCallback callback;
    // A null failure means success: the info sheet has no callback, so the dialog stays hidden.
    if (failure == null) {
      final String message = resources.getString("supportinfozipper.success");
      pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
      callback = null;
      // add the success message to the status bar
      USW800Frame.getInstance().showStatus(message, SeverityDialogFactory.Severity.SEV_INFO);
    } else {
      final String[] message = new String[] { resources.getString("supportinfozipper.failure"), failure };
      pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
      // After the error sheet is dismissed the dialog reopens so another path can be tried.
      callback = new SheetFrame.SheetCallback() {
        @Override
        public void resultChosen(final int result) {
          setVisible(true);
        }
      };
      // add the failure message to the status bar
      USW800Frame.getInstance().showStatus(message[0] + " " + message[1], SeverityDialogFactory.Severity.SEV_ERROR);
    }
    USW800Frame.getInstance().showOptionSheet(pane, callback);
  }

  /**
   * Save support information to the specified file.
   * 
   * @param destinationFile
   *          The destination file to be stored the support information into!
   * @return An error message in case of some problem creating the support information, or null if everything went fine!
   */
  public String saveSupportInformation(final File destinationFile) {
    log.info("SupportInfoZipperDialog.saveSupportInformation(...): Storing support information to "
        + destinationFile.getAbsolutePath());
    USW800Frame.getInstance().showStatus(resources.getString("supportinfozipper.progress.title") + " (" + destinationFile.getAbsolutePath() + ")", SeverityDialogFactory.Severity.SEV_INFO);
    final ZipOutputStream destination;
    try {
      // If opening fails, the message is returned before any progress tree exists, so nothing has
      // to be cleaned up.
      destination = new ZipOutputStream(new FileOutputStream(destinationFile));
    } catch (final FileNotFoundException e) {
      log.error("SupportInfoZipperDialog.saveSupportInformation(...): Opening the destination file failed!", e);
      USW800Frame.getInstance().showStatus(e.getMessage(), SeverityDialogFactory.Severity.SEV_ERROR);
      return e.getMessage();
    }
    // Every entry is deflated at the highest compression level, 9.
    destination.setMethod(ZipOutputStream.DEFLATED);
    destination.setLevel(Deflater.BEST_COMPRESSION);

    // home is the working directory, searched later only for .hprof dumps. usw800Home is listed
    // now because the number of log files sets the progress total.
    final File home = new File(System.getProperty("user.dir"));
    final File usw800Home = new File(System.getProperty("usw800.home"));
    // Accepts plain files whose lower-cased names end in .log or contain .log., e.g. app.log and
    // app.log.1.
    final File[] logFiles = usw800Home.listFiles(new FileFilter() {
      @Override
      public boolean accept(final File pathname) {
        return !pathname.isDirectory()
            && (pathname.getName().toLowerCase(Locale.ENGLISH).endsWith(".log") || pathname.getName().toLowerCase(
                Locale.ENGLISH).contains(".log."));
      }
    });
    // Seven fixed steps (application, configs, plugins, satellites, status history, system save,
    // memory dumps) plus one per log file, e.g. 3 logs give 10, or 11 with module logs; listFiles
    // returns null when the directory can't be listed.
    final int stepCount = (logFiles == null) ? 7 : 7 + logFiles.length;
    final int total = moduleLogsCheckBox.isSelected() ? stepCount + 1 : stepCount;
    // A one-element array lets the Runnable hand the new tree index back to this method.
    final int[] tree = new int[1];
    SwingDispatcher.dispatch(new Runnable() {
      @Override
      public void run() {
        tree[0] = ProgressDialog.getInstance().addProgressTree(resources.getString("supportinfozipper.progress.title"),
            1);
        ProgressDialog.getInstance().getTreeNode(tree[0], 0).reset(destinationFile.getName(), "", false, total);
        ProgressDialog.getInstance().setTitle(resources.getString("supportinfozipper.progress.title"));
        ProgressDialog.getInstance().setVisible(true);
      }
    });
    String failure = null;
    final ProgressNode node = ProgressDialog.getInstance().getTreeNode(tree[0], 0);
    try {

      // Common information about the application.
      node.setStatus(resources.getString("supportinfozipper.progress.1"));
      // Entry 1 holds build details and JVM/OS properties as column-aligned text lines.
      destination.putNextEntry(new ZipEntry("1_Application.txt"));
      // Long German date/time style, reused in step 8 for the memory-dump timestamps.
      final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.GERMAN);
      writeLine(destination, "Create archive at:    " + format.format(Calendar.getInstance().getTime()));
      writeLine(destination, "Version:              " + BuildInfo.getInstance().getBuildVersion().getGuiString(null));
      // The build date is printed in UTC with a literal Z suffix, or as N/A when there is none.
      final SimpleDateFormat iso8601SwissAbsolute = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale
          .getDefault(Locale.Category.FORMAT));
      iso8601SwissAbsolute.setTimeZone(TimeZone.getTimeZone("UTC"));
      final String buildDate = BuildInfo.getInstance().getBuildDate() != null ? iso8601SwissAbsolute.format(BuildInfo
          .getInstance().getBuildDate()) : "N/A";
      writeLine(destination, "BuildDate:            " + buildDate);
      writeLine(destination, "Build:                " + BuildInfo.getInstance().getBuildNumber());
      writeLine(destination, "SoftwareNumber:       " + BuildInfo.getInstance().getSoftwareNumber().getGuiString(null));
      writeLine(destination, "SoftwareRelease:      " + BuildInfo.getInstance().getSoftwareRelease().getGuiString(null));
      writeLine(destination, "BN:                   " + BuildInfo.getInstance().getUsw800Bn().getGuiString(null));
      writeLine(destination, "");
      // Bytes divided by 1024 * 1024 give whole megabytes, truncated, e.g. 536870912 bytes prints
      // as 512 MB.
      writeLine(destination, "Maximal JVM Size:     " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + " MB");
      writeLine(destination, "Current Memory:       " + Runtime.getRuntime().totalMemory() / (1024 * 1024) + " MB");
      writeLine(destination, "java.version:         " + System.getProperty("java.version"));
      writeLine(destination, "java.vendor:          " + System.getProperty("java.vendor"));
      writeLine(destination, "java.home:            " + System.getProperty("java.home"));
      writeLine(destination, "java.class.path:      " + System.getProperty("java.class.path"));
      writeLine(destination, "java.library.path:    " + System.getProperty("java.library.path"));
      writeLine(destination, "java.ext.dirs:        " + System.getProperty("java.ext.dirs"));
      writeLine(destination, "java.io.tmpdir:       " + System.getProperty("java.io.tmpdir"));
      writeLine(destination, "os.name:              " + System.getProperty("os.name"));
      writeLine(destination, "os.version:           " + System.getProperty("os.version"));
      writeLine(destination, "os.arch:              " + System.getProperty("os.arch"));
      writeLine(destination, "user.name:            " + System.getProperty("user.name"));
      writeLine(destination, "user.home:            " + System.getProperty("user.home"));
      writeLine(destination, "user.dir:             " + System.getProperty("user.dir"));
      writeLine(destination, "usw800.home:          " + System.getProperty("usw800.home"));
      writeLine(destination, "usw800.home.shared:   " + System.getProperty("usw800.home.shared"));
      destination.closeEntry();
      node.increment();

      // 2 config ....
      node.setStatus(resources.getString("supportinfozipper.progress.2"));
      {
        final String configName = getHomeConfigPath();
        // The entry name is the config's absolute path; a missing file throws
        // FileNotFoundException, an IOException, which aborts every remaining step.
        destination.putNextEntry(new ZipEntry(configName));
        final FileInputStream homeConfigFileInput = new FileInputStream(configName);
        try {
          FileOperations.getInstance().copyFile(homeConfigFileInput, destination);
        } finally {
          homeConfigFileInput.close();
        }
        destination.closeEntry();
      }
      {
        final String configName = getSharedConfigPath();
        destination.putNextEntry(new ZipEntry(configName));
        final FileInputStream sharedConfigFileInput = new FileInputStream(configName);
        FileOperations.getInstance().copyFile(sharedConfigFileInput, destination);
        sharedConfigFileInput.close();
        destination.closeEntry();
      }
      // Both config files together count as one progress step.
      node.increment();

      // 3 loaded plugins information ....
      node.setStatus(resources.getString("supportinfozipper.progress.3"));
      destination.putNextEntry(new ZipEntry("3_Plugins.txt"));
      // Copying into a list means the loop walks a snapshot of the plugin units.
      final List<Channel> plugins = new ArrayList<Channel>(PluginController.getInstance().getUnits());
      final Iterator<Channel> i1 = plugins.iterator();
      while (i1.hasNext()) {
        final Channel plugin = i1.next();
        // Per plugin: label and target type, then its alias under the heading "Version", then a
        // blank line.
        writeLine(destination, plugin.getLabel() + ", " + plugin.getTargetType().toString());
        writeLine(destination, "Version: " + plugin.getAlias());
        writeLine(destination, "");
      }
      destination.closeEntry();
      node.increment();

      // 4 List of known satellites ....
      node.setStatus(resources.getString("supportinfozipper.progress.4"));
      destination.putNextEntry(new ZipEntry("4_Satellites.txt"));
      // The TreeSet sorts satellites by their natural order and keeps one per compareTo-equal
      // value.
      final TreeSet<Satellite> satellites = new TreeSet<Satellite>(SatController.getInstance().getSatellites());
      final Iterator<Satellite> i2 = satellites.iterator();
      while (i2.hasNext()) {
        final Satellite actSatellite = i2.next();

        int radioProgramCount = 0;
        int tvProgramCount = 0;
        // Sums TV and radio services over all transponders; null service groups are skipped.
        final Iterator<?> i3 = (Iterator<?>) actSatellite.getTransponders().iterator();
        while (i3.hasNext()) {
          final ServiceGroup actServiceGroup = (ServiceGroup) i3.next();
          if (null != actServiceGroup) {
            tvProgramCount += actServiceGroup.getServices().getTvServices().size();
            radioProgramCount += actServiceGroup.getServices().getRadioServices().size();
          }
        }

        // Each satellite is written twice, as a TV block and a radio block, each with name, date,
        // upper-cased hex ID and its own program count.
        writeLine(destination, actSatellite.getDisplayName());
        writeLine(destination, actSatellite.getDate().toString());
        writeLine(destination, "TV digital");
        writeLine(destination, "ID: " + HexUtils.formatHex(actSatellite.getId(), 2, false).toUpperCase(Locale.ENGLISH));
        writeLine(destination, "Programs: " + tvProgramCount);
        writeLine(destination, "");
        writeLine(destination, actSatellite.getDisplayName());
        writeLine(destination, actSatellite.getDate().toString());
        writeLine(destination, "Radio digital");
        writeLine(destination, "ID: " + HexUtils.formatHex(actSatellite.getId(), 2, false).toUpperCase(Locale.ENGLISH));
        writeLine(destination, "Programs: " + radioProgramCount);
        writeLine(destination, "");
      }
      destination.closeEntry();
      node.increment();

      // 5 Status history ....
      node.setStatus(resources.getString("supportinfozipper.progress.5"));
      destination.putNextEntry(new ZipEntry("5_StatusHistory.txt"));
      // Each status message is cast to String and written as one line.
      final Iterator<?> i3 = (Iterator<?>) USW800Frame.getInstance().getStatusMessages().iterator();
      while (i3.hasNext()) {
        final String line = (String) i3.next();
        writeLine(destination, line);
      }
      destination.closeEntry();
      node.increment();

      // 6 All log files in the USW800Home directory
      node.setStatus(resources.getString("supportinfozipper.progress.6"));
      // Each log file becomes its own entry under its bare name and counts as its own progress
      // step, matching stepCount.
      if (null != logFiles) {
        for (int fileIndex = 0; fileIndex < logFiles.length; fileIndex++) {
          final String logFileName = logFiles[fileIndex].getName();
          destination.putNextEntry(new ZipEntry(logFileName));
          final FileInputStream logFileInput = new FileInputStream(logFiles[fileIndex]);
          try {
            FileOperations.getInstance().copyFile(logFileInput, destination);
          } finally {
            logFileInput.close();
          }
          destination.closeEntry();
          node.increment();
        }
      }

      // 7 Save logs....
      node.setStatus(resources.getString("supportinfozipper.progress.7"));
      final ApplicationMenuController2 controller = ApplicationContextHolder
          .getInstance().getContext().getBean(ApplicationMenuController2.class);
      // Channel units are notified before the system state is saved below.
      controller.notifyChannelUnits();
      final String configName = "current." + FileTypes.getUswExtension();
      destination.putNextEntry(new ZipEntry(configName));
      // The current save file is remembered so it can be set back after saving to the temp file.
      final File oldSaveFile = SaveController.getInstance().getSaveFile();
      // The system is saved to a temp file in java.io.tmpdir, and that file is copied in under the
      // name current.<usw extension>.
      final File tempFile = new File(System.getProperty("java.io.tmpdir"), "_usw800_support_." + FileTypes.getUswExtension());
      SaveController.getInstance().saveToXml(tempFile);
      try {
        final FileInputStream tempConfigFileInput = new FileInputStream(tempFile);
        try {
          FileOperations.getInstance().copyFile(tempConfigFileInput, destination);
        } finally {
          tempConfigFileInput.close();
        }
        destination.closeEntry();
      } finally {
        // Runs even when saving or copying throws: the earlier save file is set back and the temp
        // file is deleted.
        SaveController.getInstance().setSaveFile(oldSaveFile);
        FileOperations.getInstance().deleteWithTimeout(tempFile, 10);
      }
      node.increment();

      // 8 Memory dumps....
      node.setStatus(resources.getString("supportinfozipper.progress.8"));
      // Only the working directory is searched; each .hprof dump is listed by path, size and
      // modification time, not copied.
      final File[] memoryDumps = home.listFiles(new FileFilter() {
        @Override
        public boolean accept(final File pathname) {
          return !pathname.isDirectory() && pathname.getName().toLowerCase(Locale.ENGLISH).endsWith(".hprof");
        }
      });
      // When the listing is null no entry is written, but the step is still counted.
      if (null != memoryDumps) {
        destination.putNextEntry(new ZipEntry("8_MemoryDumps.txt"));
        for (int fileIndex = 0; fileIndex < memoryDumps.length; fileIndex++) {
          writeLine(destination, memoryDumps[fileIndex].getAbsolutePath());
          writeLine(destination, memoryDumps[fileIndex].length() + " Bytes");
          writeLine(destination, format.format(new Date(memoryDumps[fileIndex].lastModified())));
          writeLine(destination, "");
        }
        destination.closeEntry();
      }
      node.increment();
      
      // Module Logs....
      if (moduleLogsCheckBox.isSelected()) {
        node.setStatus(resources.getString("supportinfozipper.progress.9"));
        try {
          for (final UswDemultiplexerUniqueKey demultiplexer : CascadeService.getCascadeInfo().getKeys()) {

            // Each demultiplexer gets its own folder in the archive, named by its GUI string; a
            // missing serial or product number shortens the file name, e.g. serial S and product P
            // give UFX800_S_P.zip.
            final String directory = demultiplexer.getGuiString(null) + "/";
            final String serial = (demultiplexer.getSerialNumber() == null) ? "" : demultiplexer.getSerialNumber()
                .getText();
            final ProductNumber productNumber = demultiplexer.getProductNumber();
            final String postfix = (productNumber == null) ? "" : "_" + productNumber.getText();

            destination.putNextEntry(new ZipEntry(directory + "UFX800_" + serial + postfix + ".zip"));
            // The bytes from downloadLog are stored unchanged under that entry name.
            final ByteArrayOutputStream out = CascadeService.downloadLog(demultiplexer);
            destination.write(out.toByteArray());
            destination.closeEntry();

            final CarrierId key = USW800Frame.getInstance().getCompositionController().resolveRoute(demultiplexer);
            final List<ModuleLogDownloader> downloaders = new ArrayList<ModuleLogDownloader>();
            // Each demultiplexer gets a fresh pool of 11 threads, with one task for every bank
            // slot from 0 to getBankCount() - 1.
            final ThreadPoolExecutor pool = ThreadPools.createPool(11,
                "DownloadModuleLogThreadPool");
            for (int i = 0; i < UfoSizes.getBankCount(); i++) {
              final ModuleLogDownloader downloader = new ModuleLogDownloader(new ModulePortId(i), key);
              downloaders.add(downloader);
              pool.execute(downloader);
            }
            // shutdown lets queued tasks finish. If they are not all done within 60 minutes, a
            // TimeoutException skips the remaining demultiplexers.
            pool.shutdown();
            if (!pool.awaitTermination(60, TimeUnit.MINUTES)) {
              out.close();
              throw new TimeoutException("Unable to download Module Logs! No Response from Module.");
            }
            // Slots without a matching controller or with a null dump get no entry; the others are
            // named <folder><unit name>_Slot_<port id>.log.
            for (ModuleLogDownloader worker : downloaders) {
              final UfoCompactPlusControllerBase controller2 = worker.getResult();
              if (controller2 != null) {
                final ZipEntry entry = new ZipEntry(directory + controller2.getUnitName() + "_Slot_"
                    + worker.getSlot().getPortId() + ".log");
                final String log = worker.getLogText();
                if (log != null) {
                  destination.putNextEntry(entry);
                  writeLine(destination, log);
                  destination.closeEntry();
                }
              }
            }
            out.close();
          }

          // Reached only after every demultiplexer is done. The three catches below only log, so
          // failure stays null and the archive is still reported as a success.
          node.increment();
        } catch (final TimeoutException e) {
          log.error("SupportInfoZipperDialog.saveSupportInformation(...): ", e);
        } catch (final InterruptedException e) {
          log.error("SupportInfoZipperDialog.saveSupportInformation(...): ", e);
        } catch (final CommException e) {
          log.error("SupportInfoZipperDialog.saveSupportInformation(...): ", e);
        }
      }
    } catch (final IOException e) {
      log.error("SupportInfoZipperDialog.saveSupportInformation(...): Writing the destination file failed!", e);
      USW800Frame.getInstance().showStatus(e.getMessage(), SeverityDialogFactory.Severity.SEV_ERROR);
      failure = e.getMessage();
    } finally {
      // The progress node is finished and the stream is closed on every path. A close error
      // replaces any earlier failure message.
      node.finish();
      try {
        destination.flush();
        destination.finish();
        destination.close();
      } catch (final IOException e) {
        log.error("SupportInfoZipperDialog.saveSupportInformation(...): Closing the destination file failed!", e);
        USW800Frame.getInstance().showStatus(e.getMessage(), SeverityDialogFactory.Severity.SEV_ERROR);
        failure = e.getMessage();
      }
    }
    return failure;
  }

  /**
   * Writes the line's bytes in the platform default charset, then CR LF; an empty string writes
   * just CR LF.
   */
  private void writeLine(final ZipOutputStream destination, final String line) throws IOException {
    if (line.length() > 0) {
      final byte[] bytes = line.getBytes();
      destination.write(bytes, 0, bytes.length);
    }
    final byte[] end = new byte[] { '\r', '\n' };
    destination.write(end, 0, end.length);
  }
}
