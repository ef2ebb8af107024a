/*
 * An internal window for sending raw hex commands to a module and for keeping a named list of such
 * commands in .rcu files. The Communication tab sends the text of commandField, optionally with a
 * CRC appended, to the module picked through demultiplexerBox and moduleBox via the application's
 * dispatcher, and shows the reply as hex or as the error text. commandBox is the working command
 * list: refreshTable copies it into the Configuration table, rebuildCommandsFromTable copies the
 * edited table back, and open, close and save act on the box. Listeners exist only while the frame
 * is visible, and the updating flag mutes the combo-box listeners during bulk changes.
 */
package de.zalbenex.usw800.addons.command;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.cascade.ModuleCommands;
import de.zalbenex.usw800.config.ModuleInfo;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.util.Crc16Checksum;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class CommandFrame extends JInternalFrame
{
  private static final Logger LOG = Logger.getLogger(CommandFrame.class);

  /**
   * Accepts directories, so the chooser can still navigate, and files whose lower-cased name ends
   * in .rcu; for example "Setup.RCU" becomes "setup.rcu" and is shown, while "setup.txt" is
   * hidden. Locale.ENGLISH keeps the lower-casing independent of the user's locale.
   */
  private static final FileFilter rcuFileFilter = new FileFilter()
  {
    @Override
    public boolean accept(final File file)
    {
      return file != null && (file.isDirectory() || file.getName().toLowerCase(Locale.ENGLISH).endsWith(".rcu"));
    }

    @Override
    public String getDescription()
    {
      return "RCU files (*.rcu)";
    }
  };


  private final JTabbedPane tabbedPane = new JTabbedPane();

  // Tool bar
  private final JButton openButton = new JButton();
  private final JButton closeButton = new JButton();
  private final JButton saveButton = new JButton();
  private final JButton saveAsButton = new JButton();

  // command tab
  private final JComboBox<CommandEntry> commandBox = new JComboBox<CommandEntry>();

  /**
   * Filled once by loadDemultiplexers; choosing an entry swaps moduleBox's model for that key's
   * list from modulesByDemultiplexer.
   */
  private final JComboBox<UswDemultiplexerUniqueKey> demultiplexerBox = new JComboBox<UswDemultiplexerUniqueKey>();
  private final JComboBox<ModuleInfo> moduleBox = new JComboBox<ModuleInfo>();

  /**
   * Built with the same document arguments as valueField, so a command typed here and one edited
   * in the table's Command column accept the same characters.
   */
  private final JTextField commandField = new JTextField(new LengthLimitedDocument("0123456789abcdefABCDEF x", 2000),
      "", 45);
  private final JTextArea outputArea = new JTextArea(20, 45);
  private final JButton sendButton = new JButton("Send");
  /**
   * Range 0 to 5000, starting at 1500; snapping to the 100-step minor ticks means the user settles
   * only on multiples of 100, and the value is passed unchanged as the timeout of each send.
   */
  private final JSlider timeoutSlider = new JSlider(0, 5000, 1500);
  private final JCheckBox crcCheckBox = new JCheckBox("Add CRC");

  // configuration tab
  private final DefaultTableModel tableModel = new DefaultTableModel();
  /**
   * Column 0 holds names and column 1 commands; the rows are a copy of commandBox that is rebuilt
   * whenever the Configuration tab is shown.
   */
  private final JXTable table = new JXTable(tableModel);
  /**
   * Editor for the Name column; it allows a much wider character set than valueField because names
   * are free text, not hex.
   */
  private final JTextField nameField = new JTextField(new LengthLimitedDocument(
      "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890\u00e4\u00f6\u00fc\u00df\u00c4\u00d6\u00dc\u00a7\u03bc -_.:,;+*#\'|!$%&/()=?{[]}", 2000),
      "", 45);
  private final JTextField valueField = new JTextField(new LengthLimitedDocument("0123456789abcdefABCDEF x", 2000),
      "", 45);
  private final JButton addButton = new JButton("Add");
  private final JButton removeButton = new JButton("Remove");

  // Listeners
  private ActionListener openListener;
  /**
   * Each listener field is set by addListeners and cleared by removeListeners, so a null field
   * means that listener is not attached.
   */
  private ActionListener closeListener;
  private ActionListener saveListener;
  private ActionListener saveAsListener;

  private ActionListener commandBoxListener;
  private ActionListener demultiplexerListener;
  private ActionListener sendListener;

  private ChangeListener tabChangeListener;
  private ListSelectionListener selectionListener;

  private ActionListener addRowListener;
  private ActionListener removeRowListener;

  // other members
  private JFileChooser fileChooser;
  /**
   * File that Save writes to; null when no file is open, after Close, after a failed read, or
   * after a write that reported failure, in which case Save falls back to Save As.
   */
  private File currentFile;
  /**
   * Set only around bulk changes to commandBox in the open, close and save handlers; while it is
   * true, commandBoxListener and demultiplexerListener do nothing, so filling the box does not
   * overwrite commandField.
   */
  private boolean updating = false;

  public CommandFrame()
  {
    // Frame is resizable, closable, maximizable and iconifiable; no listeners are attached here,
    // only in setVisible(true).
    super("UFO Command Frame", true, true, true, true);
    buildLayout();
  }

  private void buildLayout()
  {
    // frame
    setTitle("UFO Command Frame");

    // command tab
    outputArea.setEditable(false);
    outputArea.setLineWrap(true);

    final JLabel timeoutLabel = new JLabel("Timeout: ");
    timeoutSlider.setMinorTickSpacing(100);
    timeoutSlider.setMajorTickSpacing(500);
    timeoutSlider.setPaintTicks(true);
    timeoutSlider.setPaintLabels(true);
    timeoutSlider.setSnapToTicks(true);
    // CRC appending is on by default.
    crcCheckBox.setSelected(true);

    // command settings panel
    final JPanel commandSettingsPanel = new JPanel(new GridBagLayout());
    commandSettingsPanel.setBorder(BorderFactory.createTitledBorder(" Options "));
    // Check box spans both columns of row 0; label and slider share row 1, where the slider's
    // weightx of 1.0 gives it all extra width.
    commandSettingsPanel.add(crcCheckBox, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
    commandSettingsPanel.add(timeoutLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
    commandSettingsPanel.add(timeoutSlider, new GridBagConstraints(1, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));

    // command panel
    final JPanel commandPanel = new JPanel(new BorderLayout());

    // selection panel
    final JPanel selectionPanel = new JPanel(new GridBagLayout());
    selectionPanel.add(new JLabel("Demultiplexer:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    selectionPanel.add(new JLabel("Module:"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    selectionPanel.add(new JLabel("Command:"), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    selectionPanel.add(demultiplexerBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
    selectionPanel.add(moduleBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
    selectionPanel.add(commandBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
    // The command field spans the label and combo columns on row 3, with the Send button in a
    // third column beside it.
    selectionPanel.add(commandField, new GridBagConstraints(0, 3, 2, 1, 1.0, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
    selectionPanel.add(sendButton, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

    // center panel
    final JScrollPane sp = new JScrollPane(outputArea);
    // A fixed small preferred size stops the 20-row text area from dictating the size, so the
    // centre region simply takes the space the frame gives it.
    sp.setPreferredSize(new Dimension(100, 100));

    commandPanel.add(selectionPanel, BorderLayout.NORTH);
    commandPanel.add(sp, BorderLayout.CENTER);
    commandPanel.add(commandSettingsPanel, BorderLayout.SOUTH);

    // configuration table
    tableModel.setColumnCount(2);
    tableModel.setColumnIdentifiers(new String[] { "Name", "Command" });
    table.getTableHeader().setResizingAllowed(true);
    table.getTableHeader().setReorderingAllowed(false);
    table.setAutoResizeMode(JXTable.AUTO_RESIZE_LAST_COLUMN);
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(true);
    // Single selection matches removeRowListener, which removes only the one row returned by
    // getSelectedRow.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Text-field editors keep every edited cell a String, which rebuildCommandsFromTable relies on
    // when it casts the cell values.
    table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(nameField));
    table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(valueField));

    final Highlighter highlighter = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(),
        ColorTheme.highlightTextColor());
    table.setHighlighters(highlighter);

    final JScrollPane tableScrollPane = new JScrollPane(table);
    // Matching the viewport's background to the table's keeps the empty area below the last row
    // the same color as the table.
    tableScrollPane.getViewport().setBackground(table.getBackground());
    tableScrollPane.setPreferredSize(new Dimension(100, 200));
    tableScrollPane.setSize(new Dimension(100, 200));

    // table button panel
    final JPanel tableButtonPanel = new JPanel(new GridBagLayout());
    // The table spans ten grid rows and takes all extra space in both directions, while Add and
    // Remove stack in column 1 beside it.
    tableButtonPanel.add(tableScrollPane, new GridBagConstraints(0, 0, 1, 10, 1.0, 1.0, GridBagConstraints.WEST,
        GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    tableButtonPanel.add(addButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
    tableButtonPanel.add(removeButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));

    // build tabs
    tabbedPane.addTab("Communication", commandPanel);
    tabbedPane.addTab("Configuration", tableButtonPanel);

    // build frame
    setLayout(new BorderLayout());
    add(createToolBar(), BorderLayout.NORTH);
    add(tabbedPane, BorderLayout.CENTER);

    // Loading runs through the application's dispatcher, so the frame is built before any
    // demultiplexer data arrives.
    loadDemultiplexers();
  }

  /**
   * Key to the command-capable modules behind that demultiplexer; written by DataLoader and read
   * by demultiplexerListener, where a missing key leaves moduleBox unchanged.
   */
  private final Map<UswDemultiplexerUniqueKey, List<ModuleInfo>> modulesByDemultiplexer = new HashMap<UswDemultiplexerUniqueKey, List<ModuleInfo>>();

  /**
   * Reads every demultiplexer key and its slot list, keeps only command-capable modules, then
   * installs the keys into demultiplexerBox with invokeLater, because Swing models must be changed
   * on the event thread.
   */
  private void loadDemultiplexers()
  {
    class DataLoader implements Runnable
    {
      @Override
      public void run()
      {
        try
        {
          final List<UswDemultiplexerUniqueKey> keys = CascadeService.getCascadeInfo().getKeys();

          for (final UswDemultiplexerUniqueKey key : keys)
          {
            final List<ModuleInfo> slots = CascadeService.readSlotInfo(key);

            // keep only modules whose type accepts commands
            for (final Iterator<ModuleInfo> iterator = slots.iterator(); iterator.hasNext();)
            {
              // A module stays only when it has a type and that type reports isCommandCapable; a
              // null type counts as not capable. Removal goes through the iterator, so the list
              // returned by readSlotInfo is edited in place and must allow removal.
              final ModuleInfo module = iterator.next();

              if (module.getModuleType() != null && module.getModuleType().isCommandCapable())
              {
                continue;
              }

              iterator.remove();
            }

            // The map is complete before invokeLater posts the model update, so any demultiplexer
            // selected afterwards finds its modules.
            modulesByDemultiplexer.put(key, slots);
          }

          SwingUtilities.invokeLater(new Runnable()
          {
            @Override
            public void run()
            {
              // The new model already holds the first key, but setSelectedIndex still fires an
              // action event, and that is what makes demultiplexerListener fill moduleBox; this
              // only happens if the listeners are attached at that moment.
              demultiplexerBox.setModel(new DefaultComboBoxModel<UswDemultiplexerUniqueKey>(keys
                  .toArray(new UswDemultiplexerUniqueKey[keys.size()])));

              // setSelectedIndex(0) on an empty model would throw, so with no demultiplexers both
              // boxes stay empty.
              if (!keys.isEmpty())
              {
                demultiplexerBox.setSelectedIndex(0);
              }
            }
          });
        }
        catch (final Exception ex)
        {
          // Any failure while reading the cascade is only logged; the map may hold keys read
          // before the failure, but demultiplexerBox is never given a model.
          LOG.error("UFOCommandFrame.loadData(...): ", ex);
        }
      }
    }

    final DataLoader dl = new DataLoader();
    USW800Application.getInstance().dispatch(dl);
  }

  /**
   * The buttons are fields rather than locals so addListeners and removeListeners can attach to
   * and detach from them later.
   */
  private JToolBar createToolBar()
  {
    final JToolBar done = new JToolBar();
    done.setRollover(true);
    done.setFloatable(false);

    // Open
    openButton.setIcon(loadIcon("resource/images/16x16/open.png"));
    openButton.setToolTipText("Opens a command file.");
    done.add(openButton);

    // Close
    closeButton.setIcon(loadIcon("resource/images/16x16/file_close.png"));
    closeButton.setToolTipText("Closes the current command file.");
    done.add(closeButton);

    done.addSeparator();

    // Save
    saveButton.setIcon(loadIcon("resource/images/16x16/save.png"));
    saveButton.setToolTipText("Saves a command file.");
    done.add(saveButton);

    // Save As
    saveAsButton.setIcon(loadIcon("resource/images/16x16/save_as.png"));
    saveAsButton.setToolTipText("Saves a command file using a different name.");
    done.add(saveAsButton);

    return done;
  }

  /**
   * Resolves the path through the system class loader; a missing resource gives null, and the
   * button then shows without an icon.
   */
  private Icon loadIcon(final String path)
  {
    final URL url = ClassLoader.getSystemResource(path);
    return (url == null) ? null : new ImageIcon(url);
  }

  /**
   * Creates a fresh set of listener instances on each call and attaches them; removeListeners is
   * its counterpart, and setVisible pairs the two.
   */
  private void addListeners()
  {
    openListener = new ActionListener()
    {
      @Override
      public void actionPerformed(final ActionEvent e)
      {
        // The chooser is created on first use and reused, so later dialogs open in the directory
        // chosen last.
        if (fileChooser == null)
        {
          fileChooser = createFileChooser();
        }

        if (fileChooser.showOpenDialog(CommandFrame.this) == JFileChooser.APPROVE_OPTION)
        {
          final File file = fileChooser.getSelectedFile();

          // Set before the box is cleared, because removeAllItems and addItem change the selection
          // and would otherwise trigger commandBoxListener.
          updating = true;
          try
          {
            setTitle("UFO Command Frame");
            commandBox.removeAllItems();

            // The box was just cleared, so this empties the table; if the read then fails, both
            // box and table stay empty.
            refreshTable();

            // A null result is treated like an empty file: the box stays empty but the file still
            // becomes current.
            final List<CommandEntry> commands = new RcuFileReader().readCommands(file);

            if (commands != null)
            {
              for (final CommandEntry entry : commands)
              {
                commandBox.addItem(entry);
              }
            }

            setTitle("UFO Command Frame: " + file.getName());

            refreshTable();

            // Set only after a successful read; an IOException clears it, and the finally block
            // resets updating even when a non-IO exception escapes.
            currentFile = file;
          }
          catch (final IOException ex)
          {
            LOG.error("UFOCommandFrame.addListeners(...): Unable to read RCU file: " + file.getAbsolutePath());
            currentFile = null;
          }
          finally
          {
            updating = false;
          }
        }
      }
    };
    openButton.addActionListener(openListener);

    closeListener = new ActionListener()
    {
      @Override
      public void actionPerformed(final ActionEvent e)
      {
        // Clears the box, the table and the current file; commandField keeps whatever text it
        // holds.
        updating = true;
        try
        {
          setTitle("UFO Command Frame");
          commandBox.removeAllItems();

          refreshTable();

          currentFile = null;
        }
        finally
        {
          updating = false;
        }
      }
    };
    closeButton.addActionListener(closeListener);

    saveListener = new ActionListener()
    {
      @Override
      public void actionPerformed(final ActionEvent e)
      {
        // Stopping the editor commits a half-typed cell into tableModel; without this, the rebuild
        // below would miss the value still in the editor.
        if (table.isEditing())
        {
          table.getCellEditor().stopCellEditing();
        }

        // Makes the box match the table, dropping rows with blank commands, so the file holds what
        // the table shows.
        rebuildCommandsFromTable();

        if (currentFile == null)
        {
          // With no current file, Save behaves as Save As, which repeats the edit commit and
          // rebuild on the unchanged table and gets the same result.
          saveAsListener.actionPerformed(e);
        }
        else
        {
          updating = true;
          try
          {
            final int cnt = commandBox.getItemCount();
            final List<CommandEntry> commands = new ArrayList<CommandEntry>(cnt);

            for (int i = 0; i < cnt; i++)
            {
              commands.add(commandBox.getItemAt(i));
            }

            // A false result resets the title and clears currentFile, so the next Save asks for a
            // name; an IOException is only logged and keeps both the title and the file.
            if (new RcuFileWriter().writeCommands(currentFile, commands))
            {
              setTitle("UFO Command Frame: " + currentFile.getName());
            }
            else
            {
              setTitle("UFO Command Frame");
              LOG.error("UFOCommandFrame.actionPerformed(...): Writing of file failed: " + currentFile.getAbsolutePath());
              currentFile = null;
            }
          }
          catch (final IOException ex)
          {
            LOG.error("UFOCommandFrame.addListeners(...): Unable to write RCU file: " + currentFile.getAbsolutePath());
          }
          finally
          {
            updating = false;
          }
        }
      }
    };
    saveButton.addActionListener(saveListener);

    saveAsListener = new ActionListener()
    {
      @Override
      public void actionPerformed(final ActionEvent e)
      {
        if (table.isEditing())
        {
          table.getCellEditor().stopCellEditing();
        }

        rebuildCommandsFromTable();

        if (fileChooser == null)
        {
          fileChooser = createFileChooser();
        }

        // Cancelling leaves file and title untouched, although the box has already been rebuilt
        // from the table.
        if (fileChooser.showSaveDialog(CommandFrame.this) == JFileChooser.APPROVE_OPTION)
        {
          final File file = fileChooser.getSelectedFile();

          updating = true;
          try
          {
            final int cnt = commandBox.getItemCount();
            final List<CommandEntry> commands = new ArrayList<CommandEntry>(cnt);

            for (int i = 0; i < cnt; i++)
            {
              commands.add(commandBox.getItemAt(i));
            }

            if (new RcuFileWriter().writeCommands(file, commands))
            {
              setTitle("UFO Command Frame: " + file.getName());
              // The current file switches only after a successful write; a failed one keeps the
              // previous file.
              currentFile = file;
            }
            else
            {
              setTitle("UFO Command Frame");
              LOG.error("UFOCommandFrame.actionPerformed(...): Writing of file failed: " + file.getAbsolutePath());
            }
          }
          catch (final IOException ex)
          {
            LOG.error("UFOCommandFrame.addListeners(...): Unable to write RCU file: " + file.getAbsolutePath());
          }
          finally
          {
            updating = false;
          }
        }
      }
    };
    saveAsButton.addActionListener(saveAsListener);

    commandBoxListener = new ActionListener()
    {
      @Override
      public void actionPerformed(final ActionEvent e)
      {
        if (!updating)
        {
          // Picking a stored command copies its text into commandField for sending or editing; a
          // null selection from an empty box is ignored.
          final CommandEntry entry = (CommandEntry) commandBox.getSelectedItem();
          if (entry != null)
          {
            commandField.setText(entry.getCommand());
          }
        }
      }
    };
    commandBox.addActionListener(commandBoxListener);

    demultiplexerListener = new ActionListener()
    {
      @Override
      public void actionPerformed(final ActionEvent e)
      {
        if (!updating)
        {
          final UswDemultiplexerUniqueKey key = (UswDemultiplexerUniqueKey) demultiplexerBox.getSelectedItem();

          if (key != null)
          {
            final List<ModuleInfo> modules = modulesByDemultiplexer.get(key);

            if (modules != null)
            {
              // The Vector copy gives the combo box its own list, so the model does not share the
              // list stored in the map.
              moduleBox.setModel(new DefaultComboBoxModel<ModuleInfo>(new Vector<ModuleInfo>(modules)));
            }
          }
        }
      }
    };
    demultiplexerBox.addActionListener(demultiplexerListener);

    sendListener = new ActionListener()
    {
      @Override
      public void actionPerformed(final ActionEvent e)
      {
        // Read on the event thread before any work is dispatched; empty text does nothing, while
        // whitespace-only text still passes this check.
        final String commandText = commandField.getText();

        if (commandText.length() < 1)
        {
          return;
        }

        // Disabling Send keeps a second send from starting in this frame until the running one
        // re-enables it.
        sendButton.setEnabled(false);
        outputArea.setText("");

        // A null module means no task is dispatched; the else branch below re-enables Send
        // directly.
        final ModuleInfo module = (ModuleInfo) moduleBox.getSelectedItem();

        final Runnable task = new Runnable()
        {
          @Override
          public void run()
          {
            try
            {
              // Exceptions from parsing or appending the checksum are not caught by the inner try;
              // only the outer finally runs, so Send comes back but the output stays cleared.
              byte[] in = HexUtils.parseHexBytes(commandText);
              if (crcCheckBox.isSelected())
              {
                in = Crc16Checksum.appendChecksum(in);
              }

              // Read when the task runs, not when Send is clicked.
              final int timeout = timeoutSlider.getValue();

              String result;
              try
              {
                // Send failures become output text; getLocalizedMessage can return null, in which
                // case the output area stays empty.
                final byte[] out = ModuleCommands.sendModuleCommand(module, in, timeout);
                result = HexUtils.toHexString(out);
              }
              catch (final Exception ex)
              {
                result = ex.getLocalizedMessage();
              }

              if (result != null)
              {
                // result is assigned in two places, so it cannot be captured by the inner class;
                // resultText is a final copy that can.
                final String resultText = result;
                SwingDispatcher.dispatch(new Runnable()
                {
                  @Override
                  public void run()
                  {
                    outputArea.setText(resultText);
                  }
                });
              }
            }
            finally
            {
              // Runs on every path, including the uncaught parsing exceptions, so Send is always
              // re-enabled once the task ends.
              SwingDispatcher.dispatch(new Runnable()
              {
                @Override
                public void run()
                {
                  sendButton.setEnabled(true);
                }
              });
            }
          }
        };

        if (module != null)
        {
          USW800Application.getInstance().dispatch(task);
        }
        else
        {
          sendButton.setEnabled(true);
        }
      }
    };
    sendButton.addActionListener(sendListener);

    tabChangeListener = new ChangeListener()
    {
      @Override
      public void stateChanged(final ChangeEvent e)
      {
        // Leaving for the Communication tab commits any open edit and rebuilds the box; rebuilding
        // selects the first entry, and because updating is not set, commandBoxListener then copies
        // it into commandField.
        if (tabbedPane.getSelectedIndex() == 0)
        {
          if (table.isEditing())
          {
            table.getCellEditor().stopCellEditing();
          }
          rebuildCommandsFromTable();
        }
        else
        {
          // The refresh clears the selection, but no selection event fires when nothing was
          // selected, so Remove is disabled explicitly.
          refreshTable();
          removeButton.setEnabled(false);
        }
      }
    };
    tabbedPane.addChangeListener(tabChangeListener);

    selectionListener = new ListSelectionListener()
    {
      @Override
      public void valueChanged(final ListSelectionEvent e)
      {
        final int idx = table.getSelectedRow();
        // Remove is enabled only while a row is selected.
        removeButton.setEnabled(idx >= 0);
      }
    };
    table.getSelectionModel().addListSelectionListener(selectionListener);

    addRowListener = new ActionListener()
    {
      @Override
      public void actionPerformed(final ActionEvent e)
      {
        // Clearing the selection disables Remove through selectionListener. The new row starts
        // blank, and a row whose command stays empty is dropped by the next rebuild.
        table.getSelectionModel().clearSelection();
        final String[] data = new String[] { "", "" };
        tableModel.addRow(data);
        // Aims 30 pixels below the table's current height, past its last row, so the viewport
        // scrolls to the end, where addRow appended the new row.
        table.scrollRectToVisible(new Rectangle(0, table.getHeight() + 30, 1, 1));
      }
    };
    addButton.addActionListener(addRowListener);

    removeRowListener = new ActionListener()
    {
      @Override
      public void actionPerformed(final ActionEvent e)
      {
        final int idx = table.getSelectedRow();
        if (idx >= 0)
        {
          // Clearing the selection first disables Remove, so removing another row needs a fresh
          // selection.
          table.getSelectionModel().clearSelection();
          tableModel.removeRow(idx);
        }
      }
    };
    removeButton.addActionListener(removeRowListener);
  }

  /**
   * Detaches and nulls each listener; the null checks make it a no-op for listeners that were
   * never attached.
   */
  private void removeListeners()
  {
    if (openListener != null)
    {
      openButton.removeActionListener(openListener);
      openListener = null;
    }

    if (closeListener != null)
    {
      closeButton.removeActionListener(closeListener);
      closeListener = null;
    }

    if (saveListener != null)
    {
      saveButton.removeActionListener(saveListener);
      saveListener = null;
    }

    if (saveAsListener != null)
    {
      saveAsButton.removeActionListener(saveAsListener);
      saveAsListener = null;
    }

    if (commandBoxListener != null)
    {
      commandBox.removeActionListener(commandBoxListener);
      commandBoxListener = null;
    }

    if (demultiplexerListener != null)
    {
      demultiplexerBox.removeActionListener(demultiplexerListener);
      demultiplexerListener = null;
    }

    if (sendListener != null)
    {
      sendButton.removeActionListener(sendListener);
      sendListener = null;
    }

    if (tabChangeListener != null)
    {
      tabbedPane.removeChangeListener(tabChangeListener);
      tabChangeListener = null;
    }

    if (selectionListener != null)
    {
      table.getSelectionModel().removeListSelectionListener(selectionListener);
      selectionListener = null;
    }

    if (addRowListener != null)
    {
      addButton.removeActionListener(addRowListener);
      addRowListener = null;
    }

    if (removeRowListener != null)
    {
      removeButton.removeActionListener(removeRowListener);
      removeRowListener = null;
    }
  }

  /**
   * The RCU filter is preselected, the all-files filter stays available, and only files, not
   * directories, can be chosen.
   */
  private JFileChooser createFileChooser()
  {
    final JFileChooser fc = new JFileChooser();
    fc.setAcceptAllFileFilterUsed(true);
    fc.setFileFilter(rcuFileFilter);
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

    return fc;
  }

  private void refreshTable()
  {
    // The selection is cleared before any rows are removed, so no stale selected index outlives
    // the rows.
    table.getSelectionModel().clearSelection();

    // Empties the model by repeatedly removing row 0, then refills it from the box with trimmed
    // values; for example, entry (" ping ", "01 02 ") becomes the row ("ping", "01 02"). getName
    // and getCommand must not return null, or trim fails.
    while (tableModel.getRowCount() > 0)
    {
      tableModel.removeRow(0);
    }

    final int cnt = commandBox.getItemCount();

    for (int i = 0; i < cnt; i++)
    {
      final CommandEntry ce = commandBox.getItemAt(i);
      final String[] rowValues = new String[] { ce.getName().trim(), ce.getCommand().trim() };
      tableModel.addRow(rowValues);
    }
  }

  /**
   * Replaces the box contents with one entry per table row whose trimmed command is non-empty; for
   * example, rows ("a ", " 01 ") and ("b", "  ") give the single entry ("a", "01").
   */
  private void rebuildCommandsFromTable()
  {
    commandBox.removeAllItems();

    final int cnt = tableModel.getRowCount();
    for (int i = 0; i < cnt; i++)
    {
      // Every row was added as a String[] or edited through a text field, so the cast holds; the
      // name is read only for rows that are kept.
      final String command = ((String) tableModel.getValueAt(i, 1)).trim();
      if (command.length() > 0)
      {
        final String name = ((String) tableModel.getValueAt(i, 0)).trim();
        final CommandEntry ce = new CommandEntry(name, command);
        commandBox.addItem(ce);
      }
    }
  }

  @Override
  public void setVisible(final boolean flag)
  {
    // Listeners are attached before the frame is shown and detached before it is hidden, so a
    // hidden frame reacts to nothing.
    if (flag)
    {
      addListeners();
    }
    else
    {
      removeListeners();
    }
    super.setVisible(flag);
  }
}
