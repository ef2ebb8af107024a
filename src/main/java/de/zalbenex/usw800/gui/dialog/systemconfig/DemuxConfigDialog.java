/*
 * Builds the internal frame for configuring demultiplexers: a tab pane holding a discovery table
 * and a history table sits above a configuration table with a comment field, and a button row runs
 * along the bottom. The constructor wraps the three caller-supplied table models in JXTables,
 * measures an address-sized column width, then lays everything out in initLabels, which ends by
 * setting the button states through initState. The buttons and tables are handed out through
 * getters, and no listeners are attached here. setExpertMode adds or removes the trailing table
 * columns recorded by storeHiddenColumns, while setAdvancedLayout adds or removes the extra IP and
 * edit controls. Many layout and enablement choices branch on whether ApplicationType reports
 * UFOMINI.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame.SheetCallback;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.TooltipInternalFrame;
import de.zalbenex.common.swing.base.table.ComboBoxTableCellRenderer;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.SeverityDialogFactory.Severity;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.controller.Composition;

import de.zalbenex.usw800.util.inputfield.ByteLimitedDocument;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.widgets.IconCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * Dialog fuer die Konfiguration der Demultiplexer.
 */
public final class DemuxConfigDialog extends TooltipInternalFrame
{

   /**
    * The bundle names are built once, when the class loads, from the language LanguagePrefs
    * reports at that moment. A later language change therefore does not reach these three static
    * bundles until the class is loaded again.
    */
   private static final LocalizedResources discoveryBundle = LocalizedResources.getInstance("resource.i18n.demuxdiscovery" + LanguagePrefs.getInstance().getLanguage());
   private static final LocalizedResources commBundle = LocalizedResources.getInstance("resource.i18n.comm" + LanguagePrefs.getInstance().getLanguage());
   private static final LocalizedResources configBundle = LocalizedResources.getInstance("resource.i18n.demuxconfig" + LanguagePrefs.getInstance().getLanguage());

   private final JButton addButton = new JButton();
   private final JButton applyButton = new JButton();
   private final JButton changePasswordButton = new JButton();
   private final JButton closeButton = new JButton();
   private final JTextField commentField = new JTextField();
   private final JButton connectionTestButton = new JButton();
   private final JButton discoveryConnectionTestButton = new JButton();
   /**
    * Stays null until storeHiddenColumns runs. It then holds the last three columns of the
    * discovery table's column model, which setExpertMode takes out of the view and puts back.
    */
   private TableColumn[] discoveryHiddenColumns;
   private final JButton downButton = new JButton();
   private final JButton editButton = new JButton();
   private final JToggleButton expertToggle = new JToggleButton();
   /**
    * Holds the history table's last three columns once storeHiddenColumns has run; null before
    * that.
    */
   private TableColumn[] historyHiddenColumns;
   private final JPanel historyPanel = new JPanel(new GridBagLayout());
   private JXTable historyTable;
   /**
    * Used only on UFOMINI, where sizeDiscoveryColumns gives discovery column 0 a fixed 30-pixel
    * width and paints it with this renderer.
    */
   private final IconCellRenderer statusRenderer = new IconCellRenderer();
   private final JButton identifyButton = new JButton();
   /**
    * Placed on the discovery tab only by setAdvancedLayout(true), together with ipLabel and
    * addButton; 20 is its column count for preferred width.
    */
   private final JTextField ipAddressField = new JTextField("", 20);
   private final JLabel ipLabel = new JLabel(discoveryBundle.getString("demuxdiscovery.ip.label"));
   /**
    * -1 means not measured yet. computeColumnWidth must run before sizeDiscoveryColumns or
    * sizeHistoryColumns, because both copy this value into the address-width columns.
    */
   private int columnWidth = -1;
   /**
    * 0 is SwingConstants.HORIZONTAL; initLabels later fixes the range at 0 to 100.
    */
   private final JProgressBar progressBar = new JProgressBar(0);
   private final JButton refreshButton = new JButton();
   private final JButton removeButton = new JButton();
   private final JButton resetButton = new JButton();
   private final JButton discoveryResetIpButton = new JButton();
   private final JButton historyResetIpButton = new JButton();
   private final JButton configResetIpButton = new JButton();
   private JXTable discoveryTable;
   private JXTable mainTable;
   /**
    * Holds four columns for the main table, against three each for the discovery and history
    * tables. It is filled by storeHiddenColumns.
    */
   private TableColumn[] mainHiddenColumns;
   private final JPanel configPanel = new JPanel(new GridBagLayout());
   private final JPanel discoveryPanel = new JPanel(new GridBagLayout());
   private final JButton timeSyncButton = new JButton();
   private final JButton upButton = new JButton();
   private final JTabbedPane tabbedPane = new JTabbedPane();
   /**
    * Created in initLabels for every type except UFOMINI, where it stays null.
    * setExpertMode(false) wraps this same instance in a fresh editor instead of building a new
    * combo box.
    */
   private JComboBox<String> addressCombo;

   /**
    * @param mainTm
    *           Modell der Hauptliste.
    * @param discoveryTm
    *           Modell der Suchliste.
    * @param historyTm
    *           Modell der Historienliste.
    */
   public DemuxConfigDialog(final TableModel mainTm, final TableModel discoveryTm, final TableModel historyTm)
   {
      super();
      // Swaps in a ByteLimitedDocument with a limit of 100 before anything else touches
      // commentField, so every later entry into the field passes through that document.
      commentField.setDocument(new ByteLimitedDocument(100));
      setTitle(configBundle.getString("demuxconfig.dialog.title"));
      // The width follows the screen but never exceeds 1055, and the height is fixed at 650. On a
      // 1024-pixel-wide screen, for example, the frame starts at 1024 x 650.
      setSize(Math.min(Toolkit.getDefaultToolkit().getScreenSize().width, 1055), 650);
      setMinimumSize(new Dimension(500, 200));
      // The controller takes this frame off the desktop itself (Close), so a system's shutdown,
      // which closes the desktop's frames, leaves it open while it connects to a device.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      // The order matters. initLabels reads all three tables and, through sizeDiscoveryColumns,
      // reads columnWidth, so both must be set before it runs.
      createTables(mainTm, discoveryTm, historyTm);
      computeColumnWidth();
      initLabels();
   }

   /**
    * Bricht gegebenenfalls das Editieren einer Zelle in einer Tabelle ab.
    */
   public void stopTableEditing()
   {
      // mainTable is set in the constructor, so this check only matters if the method is reached
      // before createTables has run.
      if (mainTable != null)
      {
         // The loop runs over the view's column count, which drops by four after
         // setExpertMode(false). Only the visible columns' editors are cancelled.
         for (int iCol = 0; iCol < mainTable.getColumnCount(); iCol++)
         {
            // Looking the column up by the model name at the view index gives the right column
            // because the removed columns are the model's last ones and header reordering is
            // turned off. View index i therefore still matches model index i for every visible
            // column.
            final TableColumn col = mainTable.getColumn(mainTable.getModel().getColumnName(iCol));
            final TableCellEditor editor = col.getCellEditor();
            if (editor != null)
            {
               // cancelCellEditing discards any value being typed instead of writing it into the
               // model. Editing is abandoned, not committed.
               editor.cancelCellEditing();
            }
         }
      }
   }

   /**
    * Zentriert den Dialog in dem als Parameter gelieferten Container.
    * 
    * @param container
    *           Container, in dem der Dialog zentriert werden soll.
    */
   public void centerOnParent(final Dimension container)
   {
      Dimension dialogSize = getSize();
      // The dialog is centred by halving the spare space on each axis. With a 1200 x 800 container
      // and a 1055 x 650 dialog, x = 145 / 2 = 72 and y = 150 / 2 = 75.
      int x = (container.width - dialogSize.width) / 2;
      // A container smaller than the dialog gives a negative offset. It is clamped to 0 so the
      // dialog's top-left corner stays inside the container and the overflow falls to the right
      // and bottom.
      if (x < 0)
      {
         x = 0;
      }
      int y = (container.height - dialogSize.height) / 2;
      if (y < 0)
      {
         y = 0;
      }
      setLocation(x, y);
   }

   /**
    * Meldet, dass keine Verbindung zum System besteht.
    */
   public void showNoConnectionDialog()
   {
      /* status */
      USW800Frame.getInstance().showStatus(commBundle.getString("status.failconnected"), Severity.SEV_ERROR);

      // The status line is set on the calling thread, while both message sheets are handed to
      // SwingDispatcher. Two separate error sheets are queued: a short three-line one built here
      // and a longer one built below.
      SwingDispatcher.dispatch(new Runnable()
      {

         @Override
         public void run()
         {
            /* message */
            final StringBuilder sb = new StringBuilder();
            // The three bundle texts are joined with single newlines, which JOptionPane shows as
            // separate lines.
            sb.append(commBundle.getString("comm.errorConnection"));
            sb.append('\n');
            sb.append(commBundle.getString("comm.checkConnection"));
            sb.append('\n');
            sb.append(commBundle.getString("comm.repeatAction"));
            final JOptionPane pane = new JOptionPane(sb.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            USW800Frame.getInstance().showOptionSheet(pane, null);
         }
      });

      /* meldung erzeugen */
      final StringBuilder message = new StringBuilder();
      // The longer message is built on the calling thread. The final StringBuilder is only read
      // later inside the dispatched Runnable.
      message.append(commBundle.getString("NoConnectionDialog.text1"));
      message.append('\n');
      message.append(commBundle.getString("NoConnectionDialog.text2"));
      message.append('\n');
      message.append(commBundle.getString("NoConnectionDialog.text3"));
      message.append('\n');
      message.append(commBundle.getString("NoConnectionDialog.text4"));
      message.append('\n');
      message.append(commBundle.getString("NoConnectionDialog.text5"));
      message.append('\n');
      // Only the sixth line varies by product: UFOMINI gets its own text, and every other type
      // falls to the default text.
      switch (ApplicationType.getCurrent())
      {
         case UFOMINI:
         {
            message.append(commBundle.getString("NoConnectionDialog.text6.mini"));
            break;
         }
         default:
         {
            message.append(commBundle.getString("NoConnectionDialog.text6"));
         }
      }

      SwingDispatcher.dispatch(new Runnable()
      {

         @Override
         public void run()
         {
            final JOptionPane optionPane = new JOptionPane(message.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            USW800Frame.getInstance().showOptionSheet(optionPane, null);
         }
      });
   }

   /**
    * Zeigt einen Fehlerdialog mit einer Liste von Demultiplexern an.
    * 
    * @param uniqueKeys
    *           Liste einmaliger Schluessel der betroffenen Demultiplexer.
    */
   public void showDemuxErrors(final List<UswDemultiplexerUniqueKey> uniqueKeys)
   {
      // The composition names for the listed keys are taken from whatever getCompositionController returns.
      final Iterable<Composition> compositions = USW800Frame.getInstance().getCompositionController().getCompositions();

      // The array holds one slot per key plus four fixed lines. For two keys the length is 6: [0]
      // header, [1] and [2] names, [3] blank, [4] and [5] closing texts.
      final String[] message = new String[uniqueKeys.size() + 4];
      message[0] = configBundle.getString("demuxconfig.error.text1");
      for (int i = 0; i < uniqueKeys.size(); i++)
      {
         final UswDemultiplexerUniqueKey key = uniqueKeys.get(i);
         // For each key, the compositions are scanned for one whose type key equals it, and the
         // first match's name is taken. A key with no matching composition leaves its slot null.
         for (final Composition composition : compositions)
         {
            if (composition.getCompositionType().getKey().equals(key))
            {
               message[i + 1] = "- " + composition.getName();
               break;
            }
         }
      }
      // A single space, rather than an empty string, gives a visible blank line between the name
      // list and the closing texts.
      message[uniqueKeys.size() + 1] = " ";
      message[uniqueKeys.size() + 2] = configBundle.getString("demuxconfig.error.text2");
      message[uniqueKeys.size() + 3] = configBundle.getString("demuxconfig.error.text3");

      // JOptionPane shows each element of an Object[] message as its own line. Unlike most of the
      // other show methods, this one calls showOptionSheet directly, on the calling thread,
      // without SwingDispatcher.
      final JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
      USW800Frame.getInstance().showOptionSheet(pane, null);
   }

   /**
    * Zeigt eine Ja/Nein-Frage zum Zuruecksetzen der IP-Adressen an.
    * 
    * @param callback
    *           Closure, das nach dem Schliessen des Dialogs aufgerufen
    *           wird.
    */
   public void showIpPresetQuestion(final SheetCallback callback)
   {
      // The six lines are four question texts, a single-space spacer line and a final text.
      final String[] message = new String[6];
      message[0] = configBundle.getString("demuxconfig.ipreset.question1");
      message[1] = configBundle.getString("demuxconfig.ipreset.question2");
      message[2] = configBundle.getString("demuxconfig.ipreset.question3");
      message[3] = configBundle.getString("demuxconfig.ipreset.question4");
      message[4] = " ";
      message[5] = configBundle.getString("demuxconfig.ipreset.question5");

      final JOptionPane pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
      // This is the only sheet here that passes a callback. The YES_NO_OPTION pane's result goes
      // to showOptionSheet together with callback, and the call is made directly rather than
      // through SwingDispatcher.
      USW800Frame.getInstance().showOptionSheet(pane, callback);
   }

   /**
    * Zeigt einen Hinweis, dass die Adresszuweisung der Demultiplexer nicht
    * geaendert werden konnte.
    */
   public void showIpPresetError()
   {
      // The pane is built and shown inside the dispatched Runnable, so the bundle lookup also
      // happens there.
      SwingDispatcher.dispatch(new Runnable()
      {

         @Override
         public void run()
         {
            final String message = configBundle.getString("demuxconfig.ipreset.error");
            final JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            USW800Frame.getInstance().showOptionSheet(pane, null);
         }
      });
   }

   /**
    * Zeigt einen allgemeinen Hinweis zum Zuruecksetzen an.
    */
   public void showResetConfirm()
   {
      SwingDispatcher.dispatch(new Runnable()
      {

         @Override
         public void run()
         {
            // The two texts become two lines of an information sheet with a single OK option.
            final String[] message = new String[2];
            message[0] = configBundle.getString("demuxconfig.reset.common.text1");
            message[1] = configBundle.getString("demuxconfig.reset.common.text2");

            final JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
            USW800Frame.getInstance().showOptionSheet(pane, null);
         }
      });
   }

   /**
    * Zeigt den Hinweis zum TCP/IP-Test an.
    */
   public void showTcpipTestError()
   {
      SwingDispatcher.dispatch(new Runnable()
      {

         @Override
         public void run()
         {
            // The message comes from a key under demuxconfig.test and is shown as an information
            // sheet, not an error sheet.
            final String message = configBundle.getString("demuxconfig.test.tcpip");
            final JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
            USW800Frame.getInstance().showOptionSheet(pane, null);
         }
      });
   }

   /**
    * Zeigt Hinweise zum Update an.
    */
   public void showUpdateInstructions()
   {
      SwingDispatcher.dispatch(new Runnable()
      {

         @Override
         public void run()
         {
            /* message */
            final StringBuilder sb = new StringBuilder();
            sb.append(configBundle.getString("demuxconfig.test.upd1"));
            // A double newline leaves a blank line between the first text and the three lines that
            // follow.
            sb.append("\n\n");
            sb.append(configBundle.getString("demuxconfig.test.upd2"));
            sb.append('\n');
            sb.append(configBundle.getString("demuxconfig.test.upd3"));
            sb.append('\n');
            sb.append(configBundle.getString("demuxconfig.test.upd4"));
            // This is the only sheet in the class built with WARNING_MESSAGE.
            final JOptionPane pane = new JOptionPane(sb.toString(), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
            USW800Frame.getInstance().showOptionSheet(pane, null);
         }
      });
   }

   /**
    * @return add button
    */
   public JButton getAddButton()
   {
      return addButton;
   }

   /**
    * @return apply button
    */
   public JButton getApplyButton()
   {
      return applyButton;
   }

   /**
    * @return change password button
    */
   public JButton getChangePasswordButton()
   {
      return changePasswordButton;
   }

   /**
    * @return close button
    */
   public JButton getCloseButton()
   {
      return closeButton;
   }

   /**
    * @return Kommentar
    */
   public JTextField getIpField()
   {
      // Returns commentField, the 100-limited comment input under the configuration table.
      // getIpAddressField returns the address field on the discovery tab.
      return commentField;
   }

   /**
    * @return connection test button
    */
   public JButton getConnectionTestButton()
   {
      return connectionTestButton;
   }

   /**
    * @return connection test button
    */
   public JButton getDiscoveryConnectionTestButton()
   {
      // This is the discovery tab's test button; getConnectionTestButton returns the history tab's
      // button of the same caption.
      return discoveryConnectionTestButton;
   }

   /**
    * @return main table
    */
   public JTable getMainTable()
   {
      // Returned as a plain JTable, although the field holds the JXTable built in createTables.
      return mainTable;
   }

   /**
    * @return down button
    */
   public JButton getDownButton()
   {
      return downButton;
   }

   /**
    * @return edit button
    */
   public JButton getEditButton()
   {
      return editButton;
   }

   /**
    * @return expert mode toggle button
    */
   public JToggleButton getExpertToggle()
   {
      return expertToggle;
   }

   /**
    * @return communication service
    */
   private Demultiplexer getCommService()
   {
      // Fetches the Demultiplexer bean from the application context on every call, so the context
      // held by ApplicationContextHolder must already be set up when initState runs from the
      // constructor.
      return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
   }

   /**
    * @return History-Tabelle
    */
   public JTable getHistoryTable()
   {
      return historyTable;
   }

   /**
    * @return identify button
    */
   public JButton getIdentifyButton()
   {
      return identifyButton;
   }

   /**
    * @return IP address field
    */
   public JTextField getIpAddressField()
   {
      return ipAddressField;
   }

   /**
    * @return progress bar
    */
   public JProgressBar getProgressBar()
   {
      return progressBar;
   }

   /**
    * @return refresh button
    */
   public JButton getRefreshButton()
   {
      return refreshButton;
   }

   /**
    * @return remove button
    */
   public JButton getRemoveButton()
   {
      return removeButton;
   }

   /**
    * @return reset button
    */
   public JButton getResetButton()
   {
      return resetButton;
   }

   /**
    * @return reset button
    */
   public JButton getDiscoveryResetIpButton()
   {
      return discoveryResetIpButton;
   }

   /**
    * @return reset button
    */
   public JButton getHistoryResetIpButton()
   {
      return historyResetIpButton;
   }

   /**
    * @return reset button
    */
   public JButton getConfigResetIpButton()
   {
      return configResetIpButton;
   }

   /**
    * @return Such-Tabelle
    */
   public JTable getDiscoveryTable()
   {
      return discoveryTable;
   }

   /**
    * @return time synchronisation button
    */
   public JButton getTimeSyncButton()
   {
      return timeSyncButton;
   }

   /**
    * @return up button
    */
   public JButton getUpButton()
   {
      return upButton;
   }

   /**
    * @return tabbed pane
    */
   public JTabbedPane getTabbedPane()
   {
      return tabbedPane;
   }

   private void initLabels()
   {
      // Icon, text, tooltip and mnemonic for each button come from the same bundle key, either in
      // configBundle or in discoveryBundle.
      setFrameIcon(configBundle.getIcon("demuxconfig.dialog"));

      /* discoveryConnectionTestButton */
      discoveryConnectionTestButton.setText(configBundle.getString("demuxconfig.button.connectiontest"));
      discoveryConnectionTestButton.setIcon(configBundle.getIcon("demuxconfig.button.connectiontest"));
      discoveryConnectionTestButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.connectiontest"));
      // getMnemonic returns a Character, which charValue unboxes for setMnemonic.
      discoveryConnectionTestButton.setMnemonic(configBundle.getMnemonic("demuxconfig.button.connectiontest").charValue());

      /* discoveryResetIpButton */
      discoveryResetIpButton.setText(configBundle.getString("demuxconfig.button.resetip"));
      discoveryResetIpButton.setIcon(configBundle.getIcon("demuxconfig.button.resetip"));
      discoveryResetIpButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.resetip"));
      discoveryResetIpButton.setMnemonic(configBundle.getMnemonic("demuxconfig.button.resetip").charValue());
      // The reset-IP buttons on the discovery and history tabs start invisible. setAdvancedLayout
      // only adds them to their panels and never makes them visible, unlike configResetIpButton.
      discoveryResetIpButton.setVisible(false);

      /* connectionTestButton */
      connectionTestButton.setText(configBundle.getString("demuxconfig.button.connectiontest"));
      connectionTestButton.setIcon(configBundle.getIcon("demuxconfig.button.connectiontest"));
      connectionTestButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.connectiontest"));
      connectionTestButton.setMnemonic(configBundle.getMnemonic("demuxconfig.button.connectiontest").charValue());

      /* historyResetIpButton */
      historyResetIpButton.setText(configBundle.getString("demuxconfig.button.resetip"));
      historyResetIpButton.setIcon(configBundle.getIcon("demuxconfig.button.resetip"));
      historyResetIpButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.resetip"));
      historyResetIpButton.setMnemonic(configBundle.getMnemonic("demuxconfig.button.resetip").charValue());
      historyResetIpButton.setVisible(false);

      /* identify button */
      identifyButton.setText(configBundle.getString("demuxconfig.button.identify"));
      identifyButton.setIcon(configBundle.getIcon("demuxconfig.button.identify"));
      identifyButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.identify"));
      identifyButton.setMnemonic(configBundle.getMnemonic("demuxconfig.button.identify").charValue());

      /* up button */
      upButton.setText(configBundle.getString("demuxconfig.button.up"));
      upButton.setIcon(configBundle.getIcon("demuxconfig.button.up"));
      upButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.up"));
      upButton.setMnemonic(configBundle.getMnemonic("demuxconfig.button.up").charValue());

      /* down button */
      downButton.setText(configBundle.getString("demuxconfig.button.down"));
      downButton.setIcon(configBundle.getIcon("demuxconfig.button.down"));
      downButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.down"));
      downButton.setMnemonic(configBundle.getMnemonic("demuxconfig.button.down").charValue());

      /* edit button */
      editButton.setText(configBundle.getString("demuxconfig.button.edit"));
      editButton.setIcon(configBundle.getIcon("demuxconfig.button.edit"));
      editButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.edit"));
      editButton.setMnemonic(configBundle.getMnemonic("demuxconfig.button.edit").charValue());

      /* change password button */
      changePasswordButton.setText(configBundle.getString("demuxconfig.button.changepassword"));
      changePasswordButton.setIcon(configBundle.getIcon("demuxconfig.button.changepassword"));
      changePasswordButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.changepassword"));
      changePasswordButton.setMnemonic(configBundle.getMnemonic("demuxconfig.button.changepassword").charValue());

      /* time synchronisation button */
      timeSyncButton.setText(configBundle.getString("demuxconfig.button.timesync"));
      timeSyncButton.setIcon(configBundle.getIcon("demuxconfig.button.timesync"));
      timeSyncButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.timesync"));
      timeSyncButton.setMnemonic(configBundle.getMnemonic("demuxconfig.button.timesync").charValue());

      /* reset ip button */
      configResetIpButton.setText(configBundle.getString("demuxconfig.button.resetip"));
      configResetIpButton.setIcon(configBundle.getIcon("demuxconfig.button.resetip"));
      configResetIpButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.resetip"));
      configResetIpButton.setMnemonic(configBundle.getMnemonic("demuxconfig.button.resetip").charValue());

      /* refresh button */
      refreshButton.setText(discoveryBundle.getString("demuxdiscovery.button.refresh"));
      refreshButton.setIcon(discoveryBundle.getIcon("demuxdiscovery.button.refresh"));
      refreshButton.setToolTipText(discoveryBundle.getTooltip("demuxdiscovery.button.refresh"));
      refreshButton.setMnemonic(discoveryBundle.getMnemonic("demuxdiscovery.button.refresh").charValue());

      /* add button */
      addButton.setText(discoveryBundle.getString("demuxdiscovery.button.add"));
      addButton.setIcon(discoveryBundle.getIcon("demuxdiscovery.button.add"));
      addButton.setToolTipText(discoveryBundle.getTooltip("demuxdiscovery.button.add"));
      addButton.setMnemonic(discoveryBundle.getMnemonic("demuxdiscovery.button.add").charValue());

      /* remove button */
      removeButton.setText(discoveryBundle.getString("demuxdiscovery.button.remove"));
      removeButton.setIcon(discoveryBundle.getIcon("demuxdiscovery.button.remove"));
      removeButton.setToolTipText(discoveryBundle.getTooltip("demuxdiscovery.button.remove"));
      removeButton.setMnemonic(discoveryBundle.getMnemonic("demuxdiscovery.button.remove").charValue());

      /* expert toggle */
      expertToggle.setText(discoveryBundle.getString("demuxdiscovery.button.expert"));
      expertToggle.setIcon(discoveryBundle.getIcon("demuxdiscovery.button.expert"));
      expertToggle.setToolTipText(discoveryBundle.getTooltip("demuxdiscovery.button.expert"));
      expertToggle.setMnemonic(discoveryBundle.getMnemonic("demuxdiscovery.button.expert").charValue());

      /* reset button */
      resetButton.setText(configBundle.getString("demuxconfig.button.reset"));
      resetButton.setIcon(configBundle.getIcon("demuxconfig.button.reset"));
      resetButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.reset"));
      resetButton.setMnemonic(configBundle.getMnemonic("demuxconfig.button.reset").charValue());

      /* apply button */
      applyButton.setText(configBundle.getString("demuxconfig.button.apply"));
      applyButton.setIcon(configBundle.getIcon("demuxconfig.button.apply"));
      // Apply and close get no mnemonic, unlike the other buttons.
      applyButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.apply"));

      /* close button */
      closeButton.setText(configBundle.getString("demuxconfig.button.close"));
      closeButton.setIcon(configBundle.getIcon("demuxconfig.button.close"));
      closeButton.setToolTipText(configBundle.getTooltip("demuxconfig.button.close"));

      /* demodiscoverytablepanel */
      final JScrollPane discoveryScrollpane = new JScrollPane(discoveryTable);
      discoveryScrollpane.getViewport().setBackground(discoveryTable.getBackground());
      discoveryTable.getTableHeader().setReorderingAllowed(false);
      discoveryTable.setColumnSelectionAllowed(false);
      discoveryTable.setRowSelectionAllowed(true);
      // All three tables allow only one selected row, which updateEnabledState relies on when it
      // reads getSelectedRow after checking the selected count.
      discoveryTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      discoveryTable.setAutoResizeMode(JXTable.AUTO_RESIZE_LAST_COLUMN);

      /* JXTable */
      final Highlighter colorHl = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
      discoveryTable.setHighlighters(new Highlighter[]
      { colorHl });

      // This must follow computeColumnWidth, since the address columns take columnWidth; the
      // constructor keeps that order.
      sizeDiscoveryColumns();

      ipLabel.setDisplayedMnemonic(discoveryBundle.getMnemonic("demuxdiscovery.ip").charValue());
      // With setLabelFor, pressing the label's mnemonic moves focus to ipAddressField.
      ipLabel.setLabelFor(ipAddressField);

      progressBar.setMinimum(0);
      progressBar.setMaximum(100);
      progressBar.setStringPainted(false);
      progressBar.setToolTipText(discoveryBundle.getTooltip("demuxdiscovery.progress"));
      final JLabel progressBarLabel = new JLabel(discoveryBundle.getString("demuxdiscovery.progress.label"));
      // The scroll pane spans grid columns 0 to 3 and rows 0 to 9 and takes all spare space.
      // Buttons stack in column 4, leaving row 9 and row 10 free for what setAdvancedLayout adds.
      discoveryPanel.add(discoveryScrollpane, new GridBagConstraints(0, 0, 4, 10, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 9, 9, 0), 0, 0));
      discoveryPanel.add(discoveryConnectionTestButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 9), 0, 0));
      discoveryPanel.add(refreshButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 10, 0, 9), 0, 0));
      discoveryPanel.add(progressBarLabel, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 9), 0, 0));
      // The progress bar sits under its label in column 4 and fills the column's width, with no
      // percentage string painted.
      discoveryPanel.add(progressBar, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 10, 0, 10), 0, 0));

      /* demohistorypanel */
      final JScrollPane historyScrollpane = new JScrollPane(historyTable);
      historyScrollpane.getViewport().setBackground(historyTable.getBackground());
      historyTable.getTableHeader().setReorderingAllowed(false);
      historyTable.setColumnSelectionAllowed(false);
      historyTable.setRowSelectionAllowed(true);
      historyTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      historyTable.setAutoResizeMode(JXTable.AUTO_RESIZE_LAST_COLUMN);
      historyTable.setHighlighters(new Highlighter[]
      { colorHl });
      sizeHistoryColumns();
      historyPanel.add(historyScrollpane, new GridBagConstraints(0, 0, 4, 10, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 9, 9, 0), 0, 0));
      historyPanel.add(connectionTestButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 9), 0, 0));
      // The history tab uses the same grid as the discovery tab, with its scroll pane over columns
      // 0 to 3 and its buttons in column 4.
      historyPanel.add(removeButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 10, 9, 9), 0, 0));

      ipAddressField.setToolTipText(discoveryBundle.getTooltip("demuxdiscovery.ip.field"));

      /* democonfigcontrolpanel */
      final JScrollPane mainScrollpane = new JScrollPane(mainTable);
      mainScrollpane.getViewport().setBackground(mainTable.getBackground());
      mainTable.getTableHeader().setReorderingAllowed(false);
      mainTable.setColumnSelectionAllowed(false);
      mainTable.setRowSelectionAllowed(true);
      mainTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      mainTable.setAutoResizeMode(JXTable.AUTO_RESIZE_LAST_COLUMN);
      mainTable.setSelectionForeground(mainTable.getForeground());
      mainTable.setHighlighters(new Highlighter[]
      { colorHl });
      // Sorting is switched off, so a view row index equals the model row index.
      // updateEnabledState passes getSelectedRow straight to the model for that reason.
      mainTable.setSortable(false);

      /* adresse Combo */
      final String[] values = new String[256];
      // The combo box choices are the strings "0" to "255", one per address value.
      for (int i = 0; i < 256; i++)
      {
         values[i] = String.valueOf(i);
      }

      /* stationnummer combobox */
      switch (ApplicationType.getCurrent())
      {
         case UFOMINI:
         {
            break;
         }
         default:
         {

            addressCombo = new JComboBox<>(values);
            // Column 2 of the main table is edited through the address combo box. Since the combo
            // holds strings, a cell value shows as selected only if its toString matches one of
            // them.
            mainTable.getColumn(mainTable.getModel().getColumnName(2)).setCellEditor(new DefaultCellEditor(addressCombo));

            /* renderer */
            final ComboBoxTableCellRenderer addressRend = new ComboBoxTableCellRenderer();
            // The renderer makes column 2 look like a combo box even when the cell is not being
            // edited.
            mainTable.getColumn(mainTable.getModel().getColumnName(2)).setCellRenderer(addressRend);
         }
      }

      // The empty outer border gives 9 pixels on the top, left and right, and the titled border
      // draws inside that margin.
      configPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(9, 9, 0, 9), BorderFactory.createTitledBorder(configBundle.getString("demuxconfig.panel1.title"))));
      final JLabel commentLabel = new JLabel(configBundle.getString("demuxconfig.panel2.comment"));
      commentLabel.setDisplayedMnemonic(configBundle.getMnemonic("demuxconfig.panel2").charValue());
      commentLabel.setLabelFor(commentField);
      configPanel.add(mainScrollpane, new GridBagConstraints(0, 0, 4, 10, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 9, 0, 0), 0, 0));
      configPanel.add(identifyButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 9), 0, 0));

      switch (ApplicationType.getCurrent())
      {
         case UFOMINI:
         {
            // keine Aktionen fuer den UFOmini
            break;
         }
         default:
         {
            // On every type except UFOMINI, the up and down buttons take rows 1 and 2 under
            // identifyButton. UFOMINI leaves those rows empty.
            configPanel.add(upButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 10, 0, 9), 0, 0));
            configPanel.add(downButton, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 10, 0, 9), 0, 0));
            break;
         }
      }
      // Only UFOMINI shows the change-password button, in row 3. On other types, setAdvancedLayout
      // puts editButton in row 3 instead.
      if (ApplicationType.isUfoMini())
      {
         configPanel.add(changePasswordButton, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 9), 0, 0));
      }
      // The empty panel carries weighty 1.0 in row 5 and takes the column's vertical slack.
      // timeSyncButton shares that cell, and its SOUTHWEST anchor puts it at the bottom of the
      // stretched row.
      configPanel.add(new JPanel(), new GridBagConstraints(4, 5, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
      configPanel.add(timeSyncButton, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 10, 0, 9), 0, 0));
      configPanel.add(commentLabel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 9, 9, 0), 0, 0));
      configPanel.add(commentField, new GridBagConstraints(1, 10, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 9, 9, 0), 0, 0));

      /* buttons */
      final JPanel buttonView = new JPanel(new GridBagLayout());
      buttonView.add(expertToggle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 12, 10, 10), 0, 0));
      // The empty panel with weightx 1.0 absorbs the horizontal slack, keeping expertToggle at the
      // left and pushing reset, apply and close to the right.
      buttonView.add(new JPanel(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      buttonView.add(resetButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
      buttonView.add(applyButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
      buttonView.add(closeButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 12), 0, 0));

      /* tabbed pane */
      tabbedPane.addTab(configBundle.getString("demuxconfig.panel3.title"), discoveryPanel);
      // getTabCount() - 1 points at the tab just added, so each mnemonic goes to its own tab.
      tabbedPane.setMnemonicAt(tabbedPane.getTabCount() - 1, configBundle.getMnemonic("demuxconfig.panel3").charValue());

      tabbedPane.addTab(discoveryBundle.getString("demuxdiscovery.history.title"), historyPanel);
      tabbedPane.setMnemonicAt(tabbedPane.getTabCount() - 1, configBundle.getMnemonic("demuxconfig.panel4").charValue());

      /* panel */
      final JPanel panel = new JPanel(new GridBagLayout());
      // The tab pane and configPanel each carry weighty 0.5, so the frame's height is split evenly
      // between them.
      panel.add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(9, 9, 5, 9), 0, 0));
      panel.add(configPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(panel, BorderLayout.CENTER);
      getContentPane().add(buttonView, BorderLayout.SOUTH);

      expertToggle.setSelected(false);
      // setAdvancedLayout(false) removes controls that were never added, and Container.remove does
      // nothing for a component it does not hold. The method then ends with initState, which needs
      // every table and button built above.
      setAdvancedLayout(false);

      /* last */
      initState();
   }

   /**
    * Speichert alle versteckten Spalten in der Tabelle und versteckt deren
    * Anzeige.
    */
   public void storeHiddenColumns()
   {
      /* demux main panel table */
      mainHiddenColumns = new TableColumn[4];
      // Columns are picked by counting back from the model's column count. With a 9-column model,
      // for example, view indices 5, 6, 7 and 8 are stored. This only gets the right columns while
      // the view still shows every model column in model order, that is, before
      // setExpertMode(false). Nothing is removed here; only references are kept.
      mainHiddenColumns[0] = mainTable.getColumnModel().getColumn(mainTable.getModel().getColumnCount() - 4);
      mainHiddenColumns[1] = mainTable.getColumnModel().getColumn(mainTable.getModel().getColumnCount() - 3);
      mainHiddenColumns[2] = mainTable.getColumnModel().getColumn(mainTable.getModel().getColumnCount() - 2);
      mainHiddenColumns[3] = mainTable.getColumnModel().getColumn(mainTable.getModel().getColumnCount() - 1);

      /* discovery panel table */
      discoveryHiddenColumns = new TableColumn[3];
      // The discovery and history tables keep their last three columns each.
      discoveryHiddenColumns[0] = discoveryTable.getColumnModel().getColumn(discoveryTable.getModel().getColumnCount() - 3);
      discoveryHiddenColumns[1] = discoveryTable.getColumnModel().getColumn(discoveryTable.getModel().getColumnCount() - 2);
      discoveryHiddenColumns[2] = discoveryTable.getColumnModel().getColumn(discoveryTable.getModel().getColumnCount() - 1);

      /* history panel table */
      historyHiddenColumns = new TableColumn[3];
      historyHiddenColumns[0] = historyTable.getColumnModel().getColumn(historyTable.getModel().getColumnCount() - 3);
      historyHiddenColumns[1] = historyTable.getColumnModel().getColumn(historyTable.getModel().getColumnCount() - 2);
      historyHiddenColumns[2] = historyTable.getColumnModel().getColumn(historyTable.getModel().getColumnCount() - 1);
   }

   /**
    * Setzt die Breite der History-Tabelle.
    */
   public void sizeHistoryColumns()
   {
      // Column 0 is squeezed to zero on all four width settings, which hides it on screen while it
      // stays in the column model.
      TableColumn col = historyTable.getColumn(historyTable.getModel().getColumnName(0));
      col.setMinWidth(0);
      col.setPreferredWidth(0);
      col.setWidth(0);
      col.setMaxWidth(0);
      col = historyTable.getColumn(historyTable.getModel().getColumnName(1));
      // Column 1 has a minimum and preferred width of 110, and column 2 of 100. Both may grow to
      // 200.
      col.setMinWidth(110);
      col.setPreferredWidth(110);
      col.setWidth(110);
      col.setMaxWidth(200);
      col = historyTable.getColumn(historyTable.getModel().getColumnName(2));
      col.setMinWidth(100);
      col.setPreferredWidth(100);
      col.setWidth(100);
      col.setMaxWidth(200);
      // The extra columns are sized only when the view has enough columns. Model column 4 takes
      // columnWidth when the view count exceeds 3, column 5 when it exceeds 4, and column 6 when
      // it exceeds 5. Model column 3 is left at its own width.
      if (historyTable.getColumnCount() > 3)
      {
         col = historyTable.getColumn(historyTable.getModel().getColumnName(4));
         col.setMinWidth(columnWidth);
         col.setPreferredWidth(columnWidth);
         col.setWidth(columnWidth);
         col.setMaxWidth(200);
      }
      if (historyTable.getColumnCount() > 4)
      {
         col = historyTable.getColumn(historyTable.getModel().getColumnName(5));
         col.setMinWidth(columnWidth);
         col.setPreferredWidth(columnWidth);
         col.setWidth(columnWidth);
         col.setMaxWidth(200);
      }
      if (historyTable.getColumnCount() > 5)
      {
         col = historyTable.getColumn(historyTable.getModel().getColumnName(6));
         col.setMinWidth(columnWidth);
         col.setPreferredWidth(columnWidth);
         col.setWidth(columnWidth);
         col.setMaxWidth(200);
      }
   }

   private void computeColumnWidth()
   {
      final Font f = getContentPane().getFont();
      columnWidth = Math.max(getContentPane().getFontMetrics(f).stringWidth("255.255.255.255"), 110);

   }

   /**
    * Setzt die Breite der Discovery-Tabelle.
    */
   public void sizeDiscoveryColumns()
   {
      TableColumn col = discoveryTable.getColumn(discoveryTable.getModel().getColumnName(0));
      // On UFOMINI, column 0 is a 30-pixel status icon column painted by statusRenderer. On other
      // types it is collapsed to zero width, like history column 0.
      if (ApplicationType.isUfoMini())
      {
         col.setMinWidth(30);
         col.setPreferredWidth(30);
         col.setWidth(30);
         col.setMaxWidth(30);
         col.setCellRenderer(statusRenderer);
      }
      else
      {
         col.setMinWidth(0);
         col.setPreferredWidth(0);
         col.setWidth(0);
         col.setMaxWidth(0);
      }
      col = discoveryTable.getColumn(discoveryTable.getModel().getColumnName(1));
      // Columns 1 to 3 get fixed starting widths of 100, 110 and 110, each capped at 200.
      col.setMinWidth(100);
      col.setPreferredWidth(100);
      col.setWidth(100);
      col.setMaxWidth(200);
      col = discoveryTable.getColumn(discoveryTable.getModel().getColumnName(2));
      col.setMinWidth(110);
      col.setPreferredWidth(110);
      col.setWidth(110);
      col.setMaxWidth(200);
      col = discoveryTable.getColumn(discoveryTable.getModel().getColumnName(3));
      col.setMinWidth(110);
      col.setPreferredWidth(110);
      col.setWidth(110);
      col.setMaxWidth(200);
      // Model columns 5, 6 and 7 take columnWidth only while the view holds more than 5, 6 and 7
      // columns respectively. Column 4 is not sized here.
      if (discoveryTable.getColumnCount() > 5)
      {
         col = discoveryTable.getColumn(discoveryTable.getModel().getColumnName(5));
         col.setMinWidth(columnWidth);
         col.setPreferredWidth(columnWidth);
         col.setWidth(columnWidth);
         col.setMaxWidth(200);
      }
      if (discoveryTable.getColumnCount() > 6)
      {
         col = discoveryTable.getColumn(discoveryTable.getModel().getColumnName(6));
         col.setMinWidth(columnWidth);
         col.setPreferredWidth(columnWidth);
         col.setWidth(columnWidth);
         col.setMaxWidth(200);
      }
      if (discoveryTable.getColumnCount() > 7)
      {
         col = discoveryTable.getColumn(discoveryTable.getModel().getColumnName(7));
         col.setMinWidth(columnWidth);
         col.setPreferredWidth(columnWidth);
         col.setWidth(columnWidth);
         col.setMaxWidth(200);
      }
   }

   /**
    * Erzeugt die benoetigten Tabellen.
    * 
    * @param mainTableModel
    *           Modell der Hauptliste.
    * @param discoveryTableModel
    *           Modell der Suchliste.
    * @param historyTableModel
    *           Modell der Historienliste.
    */
   private void createTables(final TableModel mainTableModel, final TableModel discoveryTableModel, final TableModel historyTableModel)
   {

      mainTable = new JXTable(mainTableModel);
      discoveryTable = new JXTable(discoveryTableModel);
      // Each JXTable wraps the caller's model directly; the models are not copied.
      historyTable = new JXTable(historyTableModel);
      // setExpertMode takes the hidden columns out and puts them back, so the structure change
      // the history model tells of does not build the columns anew.
      historyTable.setAutoCreateColumnsFromModel(false);
   }

   /**
    * Stellt die Anzeige des Demultiplexer Fensters auf einfach oder erweitert
    * um.
    * 
    * @param expert
    *           "true", wenn die Tabellen in experten Ansicht angezeigt
    *           werden sollen, "false", wenn eine normale Ansicht angezeigt
    *           werden soll.
    */
   public void setExpertMode(final boolean expert)
   {

      // Main-Panel
      ((SystemConfigTableModel) mainTable.getModel()).setCompactView(expert);

      // Discover-Panel
      ((DemuxDiscoveryTableModel) discoveryTable.getModel()).setShowExtendedColumns(expert);

      // History-Panel
      ((de.zalbenex.usw800.gui.demux.DemuxDiscoveryTableModel) historyTable.getModel()).setShowAllColumns(expert);

      // The three models are switched first and the column views adjusted after. The casts require
      // that the main, discovery and history tables were given a SystemConfigTableModel and the
      // two DemuxDiscoveryTableModel types; any other model throws ClassCastException here.
      // storeHiddenColumns must have run before this method, or the loops below hit null arrays.
      if (expert)
      {

         /* stationnummer combobox */
         mainTable.getColumn(mainTable.getModel().getColumnName(2)).setCellEditor(null);

         /* renderer */
         mainTable.getColumn(mainTable.getModel().getColumnName(2)).setCellRenderer(null);

         /* anzeigen von allen Spalten */
         for (int iEntry = 0; iEntry < mainHiddenColumns.length; iEntry++)
         {
            // addColumn appends each stored column to the end of its column model. Because the
            // stored columns were the model's last ones, appending them in stored order rebuilds
            // the original column order.
            mainTable.getColumnModel().addColumn(mainHiddenColumns[iEntry]);
         }
         for (int iEntry = 0; iEntry < discoveryHiddenColumns.length; iEntry++)
         {
            discoveryTable.getColumnModel().addColumn(discoveryHiddenColumns[iEntry]);
         }
         for (int iEntry = 0; iEntry < historyHiddenColumns.length; iEntry++)
         {
            historyTable.getColumnModel().addColumn(historyHiddenColumns[iEntry]);
         }
      }
      else
      {
         // On UFOMINI addressCombo is null, so the combo editor and renderer are only restored on
         // other types.
         switch (ApplicationType.getCurrent())
         {
            case UFOMINI:
            {
               // keine Aktion fuer den UFOmini
               break;
            }
            default:
            {
               /* stationnummer combobox */
               mainTable.getColumn(mainTable.getModel().getColumnName(2)).setCellEditor(new DefaultCellEditor(addressCombo));

               /* renderer */
               final ComboBoxTableCellRenderer addressRend = new ComboBoxTableCellRenderer();
               mainTable.getColumn(mainTable.getModel().getColumnName(2)).setCellRenderer(addressRend);
            }
         }

         /* verstecken von Spalten */
         for (int iEntry = 0; iEntry < mainHiddenColumns.length; iEntry++)
         {
            // removeColumn only changes the view. The model keeps these columns, and the stored
            // TableColumn objects are kept for the next setExpertMode(true).
            mainTable.getColumnModel().removeColumn(mainHiddenColumns[iEntry]);
         }
         for (int iEntry = 0; iEntry < discoveryHiddenColumns.length; iEntry++)
         {
            discoveryTable.getColumnModel().removeColumn(discoveryHiddenColumns[iEntry]);
         }
         for (int iEntry = 0; iEntry < historyHiddenColumns.length; iEntry++)
         {
            historyTable.getColumnModel().removeColumn(historyHiddenColumns[iEntry]);
         }
      }
      // The discovery widths are reapplied because the column count checks in sizeDiscoveryColumns
      // change with the columns just added or removed. The history table is not resized here.
      sizeDiscoveryColumns();
   }

   /**
    * Erweitert das Layout aller Seiten um weitere Buttons/Beschriftungen oder
    * stellt das Standardlayout wieder her.
    * 
    * @param showAdvanced
    *           "true", wenn auf das erweiterte Layout umgeschaltet werden
    *           soll, "false" wenn zum Standardlayout gewechselt werden
    *           soll.
    */
   public void setAdvancedLayout(final boolean showAdvanced)
   {
      // The added controls fill grid row 9 (reset-IP buttons) and row 10 (IP label, field and add
      // button), which the base layout leaves empty. Adding a component its panel already holds
      // moves it instead of duplicating it, so repeated true calls do not stack copies.
      if (showAdvanced)
      {
         /* really resetip discoveryPanel */
         discoveryPanel.add(discoveryResetIpButton, new GridBagConstraints(4, 9, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 9, 10), 0, 0));

         /* ip/add discoveryPanel */
         discoveryPanel.add(ipLabel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
         // The IP field spans grid columns 1 to 3 under the table and takes the row's spare width.
         discoveryPanel.add(ipAddressField, new GridBagConstraints(1, 10, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));
         discoveryPanel.add(addButton, new GridBagConstraints(4, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));

         /* change ip demuxhistorypanel */
         historyPanel.add(historyResetIpButton, new GridBagConstraints(4, 9, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 9, 10), 0, 0));

         /* edit demuxconfig button panel */
         if (ApplicationType.isUfoMini())
         {
            // On UFOMINI, row 3 already holds changePasswordButton, so editButton goes one row
            // lower, into row 4.
            configPanel.add(editButton, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 9), 0, 0));
            configPanel.add(configResetIpButton, new GridBagConstraints(4, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(11, 10, 0, 9), 0, 0));
         }
         else
         {
            // On other types, row 3 is free, since up and down use rows 1 and 2.
            configPanel.add(editButton, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 10, 0, 9), 0, 0));
            configPanel.add(configResetIpButton, new GridBagConstraints(4, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 9), 0, 0));
         }
      }
      else
      {
         // Each removal works whether or not the component was added, so false can be called in
         // any state.
         discoveryPanel.remove(discoveryResetIpButton);
         discoveryPanel.remove(ipLabel);
         discoveryPanel.remove(ipAddressField);
         discoveryPanel.remove(addButton);
         historyPanel.remove(historyResetIpButton);
         configPanel.remove(configResetIpButton);
         configPanel.remove(editButton);
      }
      // validate makes each panel lay out again after components are added or removed; without it
      // the change would not appear until the next layout pass.
      discoveryPanel.validate();
      historyPanel.validate();
      configPanel.validate();
   }

   /*
    * (non-Javadoc)
    * @see java.awt.Component#setVisible(boolean)
    */
   @Override
   public void setVisible(final boolean aFlag)
   {
      // Before the frame is hidden, any cell edit in the main table is cancelled so no editor
      // stays open. Showing the frame does not touch editing.
      if (!aFlag)
      {
         /* table cell editing canceln */
         stopTableEditing();
      }
      super.setVisible(aFlag);
   }

   /**
    * Hilfsmethode, um den Grundzustand der Buttons zu definieren.
    */
   public void initState()
   {
      // The connection state is read from the Demultiplexer bean once, at this call. Later changes
      // reach the buttons only when updateEnabledState is called again.
      updateEnabledState(getCommService().isConnected());
   }

   /**
    * Aktualisiert den enabled-Status der Buttons und der Zellen entsprechend der aktuellen Situation.
    * 
    * @param isConnected
    *           gibt an, ob eine Verbindung zum System besteht
    */
   public void updateEnabledState(boolean isConnected)
   {
      switch (ApplicationType.getCurrent())
      {
         case UFOMINI:
         {
            // getSelectedRow returns -1 when nothing is selected. On UFOMINI, identify and edit
            // are enabled only when the first row, index 0, is selected.
            final int selectedRow = mainTable.getSelectedRow();
            identifyButton.setEnabled(selectedRow == 0);
            editButton.setEnabled(selectedRow == 0);

            // On UFOMINI, changing the password depends only on the connection, not on the
            // selection.
            changePasswordButton.setEnabled(isConnected);
            break;
         }
         default:
         {
            // On other types, identify and edit need at least one selected row.
            final int selectedRows = mainTable.getSelectedRowCount();
            identifyButton.setEnabled(selectedRows > 0);
            editButton.setEnabled(selectedRows > 0);
            if (selectedRows > 0)
            {
               final int selectedRow = mainTable.getSelectedRow();

               // Up is disabled on the first row and down on the last. With 5 rows and row 4
               // selected, down is off because 4 < 4 is false.
               upButton.setEnabled(selectedRow > 0);
               downButton.setEnabled(selectedRow < mainTable.getRowCount() - 1);

               /*
                * Editor der Adressspalte mit dem Wert der ausgewaehlten
                * Zeile aktualisieren
                */
               TableModel tm = mainTable.getModel();

               // selectedRow is a view index passed straight to the model, which holds because
               // sorting is off on the main table. The column 2 value is read as its toString form
               // to match the combo's string entries.
               String valueAtSelectedColumn = tm.getValueAt(selectedRow, 2).toString();

               TableCellEditor tce = mainTable.getColumn(tm.getColumnName(2)).getCellEditor();
               if (tce != null)
               {
                  // Asking the column 2 editor for its component feeds it the selected row's
                  // value, which for DefaultCellEditor around a JComboBox sets the combo's
                  // selection to that value. In expert view the editor is null and this step is
                  // skipped.
                  tce.getTableCellEditorComponent(mainTable, valueAtSelectedColumn, true, selectedRow, 2);
               }
            }
            else
            {
               upButton.setEnabled(false);
               downButton.setEnabled(false);
            }
            break;
         }
      }
      // The history and discovery buttons depend only on a row being selected in their own tables,
      // not on the connection.
      final int selectedRowsHistory = historyTable.getSelectedRowCount();
      connectionTestButton.setEnabled(selectedRowsHistory > 0);
      removeButton.setEnabled(selectedRowsHistory > 0);
      historyResetIpButton.setEnabled(selectedRowsHistory > 0);
      final int selectedRowsDiscovery = discoveryTable.getSelectedRowCount();
      discoveryConnectionTestButton.setEnabled(selectedRowsDiscovery > 0);
      discoveryResetIpButton.setEnabled(selectedRowsDiscovery > 0);
      final int rowCount = mainTable.getRowCount();
      // Time sync, reset IP, reset and apply need both a connection and at least one row in the
      // main table.
      timeSyncButton.setEnabled(isConnected && rowCount > 0);
      configResetIpButton.setEnabled(isConnected && rowCount > 0);
      resetButton.setEnabled(isConnected && rowCount > 0);
      applyButton.setEnabled(isConnected && rowCount > 0);
      // The comment field stays enabled and editable whatever the connection or selection.
      commentField.setEnabled(true); // immer aktiv
      commentField.setEditable(true);
   }

   /**
    * Aktualisiert die Hoehe der Eintrage der internen Tabelle entsprechend der aktuellen Schriftgroesse.
    */
   public void updateRowHeight()
   {
      final Font f = getRootPane().getFont();
      // The main table's row height is the root pane font's size plus 8 pixels. A 12-point font,
      // for example, gives rows 20 pixels high. The other two tables keep their own row height.
      getMainTable().setRowHeight(f.getSize() + 8);
   }
}
