/*
 * Runs the LCN assignment page of the NIT wizard. For each DVB tab it wires buttons, checkboxes,
 * table selections and a double click on the unassigned table to operations that move, free and
 * paste LcnEntry rows between that tab's assigned and unassigned table models. The other side of
 * the data is page 4's NitEntry rows, reached through the controller given to setWizard. addEntry
 * and updateEntry push NIT changes into these tables, and onNext checks the tables against those
 * rows, relinks entries and then copies all rows into the transponder's NetworkInfo. Shared state
 * (hex mode, insert mode through the wizard-open flag, express mode, saved result, auto-save)
 * lives in the NitWizard singleton. setWizard must run before navigation or tooltips, initialize
 * attaches every listener and release detaches them.
 */
package de.zalbenex.usw800.addons.nitwizard;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.wizard.WizardController2;
import de.zalbenex.common.swing.base.wizard.WizardPage;
import de.zalbenex.common.swing.base.wizard.WizardPagePanel;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.plugins.control.Channel;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Der PageController fuer die LCN-Seite, hauptaechlich Listener mit ihrer
 * Vorbereitung.
 */
class Page5Controller
   extends WizardPage
{
   /**
    * Ressourcen
    */
   private static final LocalizedResources bundle = LocalizedResources.getInstance(
      "resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());

   
   /**
    * One listener per tab index, from 0 up to DvbType.count(). The arrays keep the exact instances
    * that initialize attached so release can remove them, and each array is set to null
    * afterwards.
    */
   private ActionListener[] moveUpListeners = new ActionListener[NitWizardLcnPanel.DvbType.count()];
   private ActionListener[] moveDownListeners = new ActionListener[NitWizardLcnPanel.DvbType.count()];
   private ActionListener[] deleteListeners = new ActionListener[NitWizardLcnPanel.DvbType.count()];
   private ActionListener[] selectAllListeners = new ActionListener[NitWizardLcnPanel.DvbType.count()];
   private ActionListener[] pasteListeners = new ActionListener[NitWizardLcnPanel.DvbType.count()];
   private ActionListener[] selectAllSourceListeners = new ActionListener[NitWizardLcnPanel.DvbType.count()];
   private ActionListener[] checkboxListeners = new ActionListener[NitWizardLcnPanel.DvbType.count()];
   private ActionListener[] secondCheckboxListeners = new ActionListener[NitWizardLcnPanel.DvbType.count()];
   /**
    * Attached as mouse listeners to the unassigned tables; a left double click there replays the
    * selected tab's paste listener.
    */
   private MouseListener[] doubleClickListeners = new MouseListener[NitWizardLcnPanel.DvbType.count()];
   
   /**
    * Attached to the reset button, not to a next button: it stops editing and calls addListeners
    * on the page-4 controller.
    */
   private ActionListener nextButtonListener;
   private CellEditListener cellEditListener;
   private ListSelectionListener selectionListener;
   private ChangeListener tabChangeListener;
   /**
    * Stays true until the first activation selects row 0 in every assigned table; onNext and
    * release set it back so the next visit selects again.
    */
   private boolean initialSelection = true;
   /**
    * Page-4 controller whose panel, a NitWizardPage4Panel, supplies the NitEntry rows read by
    * validation and by both tooltip providers; it must be set before onBack, onNext or any tooltip
    * runs.
    */
   private NitWizardPageController4 wizard;

   
   @Override
   protected WizardPagePanel createPagePanel()
   {
      return new NitWizardLcnPanel();
   }

   @Override
   public String getCardName()
   {
      return "Page05";
   }

   
   @Override
   public void onBack()
   {
      // FALSE records that this visit was left backwards; onAncestorAdded replays this value when
      // the page is shown with the default flag cleared.
      NitWizard.getInstance().setSavedResult(Boolean.FALSE);

      ((NitWizardLcnPanel)this.pagePanel).stopEditors();
      ((NitWizardLcnPanel)this.pagePanel).getStatusLabel().setText(" ");

      // The suppress flag is set on page 4's controller before previous() so it is already in
      // place when page 4 becomes active again.
      this.wizard.setSuppressRefresh(true);
      WizardController2.getInstance().previous();
   }
   
   @Override
   public void onNext()
   {
      // TRUE is stored first, even though a failed check below returns early and keeps the page
      // open.
      NitWizard.getInstance().setSavedResult(Boolean.TRUE);

      boolean dvbc;
      boolean tv;
      List<LcnEntry> entries;
      List<LcnEntry> newEntries;
      List<LcnEntry> conflictEntries;
      List<LcnEntry> unmatchedEntries;

      NitWizardLcnPanel panel = (NitWizardLcnPanel)this.pagePanel;
      
      // Open cell editors are ended first so the models hold the final values that are checked
      // below.
      panel.stopEditors();
      panel.getStatusLabel().setText(" ");

      NitWizardPage4Panel page4 = (NitWizardPage4Panel)this.wizard.getPagePanel();
      // These are page 4's live NitEntry rows; findUnmatched adds entries to and removes entries
      // from their lists directly.
      List<NitEntry> allRows = page4.getAllRows();
   
      // Tabs are checked in order, and the first failing tab ends the whole step. Tab i is DVB-C
      // for i 0 and 1 and is TV for i 0 and 2.
      for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
      {
         dvbc = (i == 0 || i == 1);
         tv = (i == 0 || i == 2);

         // copy unassigned programs to assigned table
         List<LcnEntry> currentUnassignedEntries = panel.getUnassignedModel(i).getEntries();
         // Unassigned entries get LCN -1 and are hidden, then appended to the list returned by the
         // assigned model. findUnmatched therefore still links them to their NIT, while
         // findConflicts, the 63-entry limit and the error report all skip any entry with an LCN
         // below 1.
         for (LcnEntry entry : currentUnassignedEntries)
         {
            entry.setLcnNumber(-1);
            entry.setVisible(false);
         }
         entries = panel.getAssignedModel(i).getEntries();
         if (!currentUnassignedEntries.isEmpty())
            entries.addAll(currentUnassignedEntries);
            
         // okay if all program lines are empty
         newEntries = filterEmptyLines(entries);
         // When no line is left, findUnmatched still runs. Its third pass then removes every entry
         // of this tab's service type from the NITs of this modulation, because the empty list
         // contains none of them.
         if (newEntries.isEmpty())
         {
            unmatchedEntries = findUnmatched(allRows, newEntries, dvbc, tv);
            continue;
         }

         // no duplicate/conflicting entries allowed
         conflictEntries = findConflicts(newEntries);
         if (!conflictEntries.isEmpty())
         {
            // findConflicts returns clashing entries in pairs, so indices 0 and 1 form the first
            // pair, and the status text names the LCNs of these two.
            LcnEntry firstLine = conflictEntries.get(0);
            LcnEntry secondLine = conflictEntries.get(1);

            StringBuilder sb = new StringBuilder(bundle.getString("nit.wizard.page5.error.entryconflict"))
               .append(' ')
               .append(bundle.getString("nit.wizard.page5.table"))
               .append(" \"")
               .append(panel.getTabs().getTitleAt(i))
               .append("\", ")
               .append(bundle.getString("nit.wizard.page5.lines"))
               .append(' ')
               .append(firstLine.getLcnNumber())
               .append(" / ")
               .append(secondLine.getLcnNumber());

            panel.getStatusLabel().setText(sb.toString());
            panel.getTabs().setSelectedIndex(i);
            
            panel.getAssignedTable(i).getSelectionModel().clearSelection();
            for (LcnEntry line : conflictEntries)
            {
               // The row is taken as LCN minus one, so LCN 5 selects row 4 of the assigned table.
               int row = line.getLcnNumber() - 1;
               panel.getAssignedTable(i).getSelectionModel().addSelectionInterval(row, row);
            }

            // Express mode is switched off so the next activation does not advance again over the
            // reported error.
            NitWizard.getInstance().setExpressMode(false);

            return;
         }
         
         // all NIT source lines must carry a matching program
         unmatchedEntries = findUnmatched(allRows, newEntries, dvbc, tv);
         // Besides reporting, findUnmatched relinks entries to page-4 NITs by TS-ID and ON-ID.
         // Only the first unmatched entry is named in the text, but every unmatched entry is
         // selected.
         if (!unmatchedEntries.isEmpty())
         {
            LcnEntry line = unmatchedEntries.get(0);

            StringBuilder sb = new StringBuilder();
            sb.append(bundle.getString("nit.wizard.page5.error.unmatched"))
               .append(' ')
               .append(bundle.getString("nit.wizard.page5.table"))
               .append(" \"")
               .append(panel.getTabs().getTitleAt(i))
               .append("\", ")
               .append(bundle.getString("nit.wizard.page5.line"))
               .append(' ')
               .append(line.getLcnNumber());

            panel.getStatusLabel().setText(sb.toString());
            panel.getTabs().setSelectedIndex(i);
            
            panel.getAssignedTable(i).getSelectionModel().clearSelection();
            for (LcnEntry nit : unmatchedEntries)
            {
               int row = nit.getLcnNumber() - 1;
               panel.getAssignedTable(i).getSelectionModel().addSelectionInterval(row, row);
            }

            NitWizard.getInstance().setExpressMode(false);

            return;
         }
      }
      
      // no more than 63 NIT entries are allowed per NIT TS/ON-ID
      for (NitEntry nit : allRows)
      {
         // A copy is filtered so that entries with LCN below 1, such as the unassigned ones marked
         // -1 above, do not count toward the limit; the NIT's own list is not changed here.
         List<LcnEntry> currentEntries = new ArrayList<LcnEntry>(nit.getEntries());
         Iterator<LcnEntry> it = currentEntries.iterator();
         while (it.hasNext()) if (it.next().getLcnNumber() < 1) it.remove();

         // For example, a NIT holding 64 entries with LCN 1 or more fails here, while 63 passes.
         if (currentEntries.size() > 63)
         {
            // A NIT that supports QAM is reported as DVB-C and any other as DVB-T; the same flag
            // picks the tabs whose rows are selected below.
            dvbc = nit.supports(Channel.ModulationType.QAM);
            
            String dvbType = dvbc ? "DVB-C" : "DVB-T";
            // Each ID is shown twice, first as HexUtils 4-digit text and then in decimal, with a
            // slash between them.
            panel.getStatusLabel().setText(
               bundle.getString("nit.wizard.page5.error.tomanyentries1") + ' '
               + 63 + ' '
               + bundle.getString("nit.wizard.page5.error.tomanyentries2") + ' '
               + dvbType + ", TS-ID " 
               + HexUtils.formatHex(nit.getTsId(), 4, true) + '/' + nit.getTsId()
               + ", ON-ID "
               + HexUtils.formatHex(nit.getOnId(), 4, true) + '/' + nit.getOnId()
               );

            // clear the selection in all tabs
            boolean[] tabBooleans = new boolean[NitWizardLcnPanel.DvbType.count()];
            // Selections are cleared on every tab because one NIT's entries can be spread over
            // both its TV tab and its radio tab.
            for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
            {
               panel.getAssignedTable(i).getSelectionModel().clearSelection();
               tabBooleans[i] = false;
            }
            // select all entries in the violating NIT
            for (LcnEntry entry : currentEntries)
            {
               // The entry's service type picks TV or radio, and the NIT's modulation picks DVB-C
               // or DVB-T.
               ModuleType serviceType = entry.getServiceType();
               int table;
               // tabs: 0 = DVB-C TV, 1 = DVB-C radio, 2 = DVB-T TV, 3 = DVB-T radio
               if (dvbc)
                  table = serviceType.isTv() ? 0 : 1;
               else
                  table = serviceType.isTv() ? 2 : 3;

               int row = entry.getLcnNumber() - 1;
               panel.getAssignedTable(table).getSelectionModel().addSelectionInterval(row, row);

               tabBooleans[table] = true;
            }
            // select first tab with selected entries
            for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
            {
               if (tabBooleans[i])
               {
                  panel.getTabs().setSelectedIndex(i);
                  break;
               }
            }

            NitWizard.getInstance().setExpressMode(false);

            return;
         }
      }
      
      // The transponder's NetworkInfo is rebuilt only after every check has passed: its entry list
      // is cleared and refilled with page 4's rows in their current order.
      NetworkInfo network = NitWizard.getInstance().getTransponder();

      network.getEntries().clear();
      for (NitEntry nit : allRows)
      {
         network.addEntry(nit);
      }
      
      // request saving if it was already requested or either page has changes
      NitWizard.getInstance().setAutoSave(
         NitWizard.getInstance().isAutoSave()
         || page4.getResetButton().isEnabled() 
         || panel.getResetButton().isEnabled()
      );

      // Reset so the next visit again preselects row 0 in each assigned table.
      this.initialSelection = true;
      WizardController2.getInstance().next();
   }
   
   @Override
   public void onCancel()
   {
      // null marks a cancel, unlike the TRUE set by onNext and the FALSE set by onBack.
      NitWizard.getInstance().setSavedResult(null);

      ((NitWizardLcnPanel)this.pagePanel).stopEditors();

      // The wizard state is reset (no transponder, table marked loaded, no auto-save) before the
      // wizard window is hidden and disposed.
      NitWizard.getInstance().setTransponder(null);
      NitWizard.getInstance().setTableLoaded(true);
      NitWizard.getInstance().setAutoSave(false);

      WizardController2.getInstance().setVisible(false);
      WizardController2.getInstance().dispose();
   }
   
   @Override
   public void initialize()
   {
      // Every later step casts pagePanel to NitWizardLcnPanel, the type that createPagePanel
      // returns.
      super.initialize();

      final NitWizardLcnPanel panel = (NitWizardLcnPanel)this.pagePanel;
      
      for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
      {
         // The assigned and unassigned tables get different tooltip providers because their
         // columns differ: TS-ID and ON-ID are columns 3 and 4 in the first and columns 1 and 2 in
         // the second.
         TooltipTable assignedTable = panel.getAssignedTable(i);
         
         assignedTable.setTooltipProvider(new FirstTableTooltip(assignedTable));
         
         TooltipTable unassignedTable = panel.getUnassignedTable(i);

         unassignedTable.setTooltipProvider(new SecondTableTooltip(unassignedTable));
      }
      
      /*
       * button listeners
       */
      for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
      {
         // index and tab both hold the loop value for the anonymous classes. The move, free and
         // paste handlers themselves work on the tables of the currently selected tab, not on
         // those of index.
         final int index = i;
         moveUpListeners[i] = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               int[] rows = panel.getSelectedAssignedTable().getSelectedRows();
               // With nothing selected there is nothing to move. Editors are stopped before rows
               // shift so that no edit lands on a moved row.
               if (rows == null || rows.length == 0) return;
               panel.stopEditors();
               // The row indices are passed as the table shows them, without the view-to-model
               // conversion that the paste handler applies.
               Page5Controller.this.moveRows(rows, -1);
            }
         };
         panel.getUpButton(i).addActionListener(moveUpListeners[i]);
         
         moveDownListeners[i] = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               int[] rows = panel.getSelectedAssignedTable().getSelectedRows();
               if (rows == null || rows.length == 0) return;
               panel.stopEditors();
               Page5Controller.this.moveRows(rows, 1);
            }
         };
         panel.getDownButton(i).addActionListener(moveDownListeners[i]);
         
         deleteListeners[i] = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               int[] rows = panel.getSelectedAssignedTable().getSelectedRows();
               // An empty selection passes this check; removeRows then loops zero times and
               // returns false.
               if (rows == null) return;
               panel.stopEditors();
               Page5Controller.this.removeRows(rows);
            }
         };
         panel.getFreeButton(i).addActionListener(deleteListeners[i]);
         
         selectAllListeners[i] = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // Free all selects every row, replays the free button so that deleteListeners does
               // the work, and then clears the selection.
               panel.getSelectedAssignedTable().selectAll();
               panel.getFreeButton(index).doClick();
               panel.getSelectedAssignedTable().clearSelection();
            }
         };
         panel.getFreeAllButton(i).addActionListener(selectAllListeners[i]);
         
         pasteListeners[i] = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               int[] rows = panel.getSelectedUnassignedTable().getSelectedRows();
               if (rows == null || rows.length == 0) return;
               // Both selections are converted from view to model indices because the table order
               // can differ from the model order. The lowest target row later decides where
               // pasting starts.
               rows = convertRowsFromSecond(rows);
               int[] rows2 = panel.getSelectedAssignedTable().getSelectedRows();
               // A paste also needs a selected target row in the assigned table; without one
               // nothing happens.
               if (rows2 == null || rows2.length == 0) return;
               rows2 = convertRowsFromFirst(rows2);
               panel.stopEditors();
               Page5Controller.this.pasteRows(rows, rows2);
            }
         };
         panel.getAssignButton(i).addActionListener(pasteListeners[i]);
         
         selectAllSourceListeners[i] = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // Assign all uses the same pattern as free all: it selects every source row,
               // replays the assign button and clears the selection.
               panel.getSelectedUnassignedTable().selectAll();
               panel.getAssignButton(index).doClick();
               panel.getSelectedUnassignedTable().clearSelection();
            }
         };
         panel.getAssignAllButton(i).addActionListener(selectAllSourceListeners[i]);
         
         final int tab = i;
         checkboxListeners[tab] = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // Hex mode applies to all tabs: ticking the box on any one tab sets it on all of
               // them and redraws every table through setAllTablesSelected.
               panel.stopEditors();
               boolean hexMode = panel.getHexCheckBox(tab).isSelected();
               Page5Controller.this.setAllTablesSelected(hexMode);
            }
         };
         panel.getHexCheckBox(tab).addActionListener(checkboxListeners[tab]);
         
         secondCheckboxListeners[tab] = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // The insert-mode box works the same way. Its value is stored in NitWizard's
               // wizard-open flag, which pasteRows reads to choose insert over overwrite.
               panel.stopEditors();
               boolean insertMode = panel.getInsertModeCheckBox(tab).isSelected();
               Page5Controller.this.setSecondBoxesSelected(insertMode);
            }
         };
         panel.getInsertModeCheckBox(tab).addActionListener(secondCheckboxListeners[tab]);
         
         doubleClickListeners[i] = new MouseAdapter()
         {
            public void mouseClicked(MouseEvent e)
            {
               // Only a left double click counts. It replays the selected tab's paste listener
               // with a null event, so a target row must already be selected in the assigned
               // table.
               if (e.getButton() != MouseEvent.BUTTON1 || e.getClickCount() < 2) 
                 return;
               
               int tab = panel.getTabs().getSelectedIndex();
               // The null and range checks cover the case after release, when pasteListeners is
               // null, and the case when the tab index is -1 with nothing selected.
               if (pasteListeners != null && tab >= 0 && tab < pasteListeners.length)
                  pasteListeners[tab].actionPerformed(null);
            }
         };
         panel.getUnassignedTable(i).addMouseListener(doubleClickListeners[i]);
      }
      
      
      nextButtonListener = new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Editors are ended before page 4's controller is called.
            panel.stopEditors();
            wizard.addListeners();
         }
      };
      panel.getResetButton().addActionListener(nextButtonListener);
      
      // A single listener instance is shared by the assigned models of all tabs.
      cellEditListener = new CellEditListener();
      for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
      {
         AssignedLcnTableModel model = panel.getAssignedModel(i);
         model.addListener(cellEditListener);
      }
      
      selectionListener = new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            // Any selection change in either table of any tab calls onActivate on the panel, as
            // edits, moves and pastes also do.
            Page5Controller.this.pagePanel.onActivate();
         }
      };
      for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
      {
         panel.getAssignedTable(i).getSelectionModel().addListSelectionListener(selectionListener);
         panel.getUnassignedTable(i).getSelectionModel().addListSelectionListener(selectionListener);
      }
      
      /*
       * other listeners
       */
      tabChangeListener = new ChangeListener()
      {
         public void stateChanged(ChangeEvent e)
         {
            // Switching tabs ends editing, then refreshes the panel and the status text for the
            // newly shown tab.
            panel.stopEditors();
            panel.onActivate();
            panel.updateStatusText();
         }
      };
      panel.getTabs().addChangeListener(tabChangeListener);
   }
   
   /**
    * Maps the view rows of the selected tab's unassigned table to model rows and keeps their
    * order. JTable throws IndexOutOfBoundsException for an index outside the view.
    */
   private int[] convertRowsFromSecond(int... rows)
      throws IndexOutOfBoundsException
   {
      int[] tableRows = new int[rows.length];
      for (int i = 0; i < rows.length; i++)
      {
         tableRows[i] = ((NitWizardLcnPanel)this.pagePanel).getSelectedUnassignedTable().convertRowIndexToModel(rows[i]);
      }
      return tableRows;
   }
   
   /**
    * Does the same as the method above for the selected tab's assigned table.
    */
   private int[] convertRowsFromFirst(int... rows)
      throws IndexOutOfBoundsException
   {
      int[] tableRows = new int[rows.length];
      for (int i = 0; i < rows.length; i++)
      {
         tableRows[i] = ((NitWizardLcnPanel)this.pagePanel).getSelectedAssignedTable().convertRowIndexToModel(rows[i]);
      }
      return tableRows;
   }
   
   @Override
   public void onAncestorAdded()
   {
      // When the default flag is cleared, the page is not shown for editing. The saved result is
      // replayed instead: TRUE runs onNext, while FALSE or null runs onBack.
      if (!NitWizard.getInstance().isDefaultFlag())
      {
         if (Boolean.TRUE.equals(NitWizard.getInstance().getSavedResult()))
            this.onNext();
         else
            this.onBack();

         return;
      }
      
      // Both checkbox states are restored from NitWizard on each activation, with all tabs set
      // alike.
      this.setAllTablesSelected(NitWizard.getInstance().isHexMode());
      this.setSecondBoxesSelected(NitWizard.getInstance().isWizardOpen());

      ((NitWizardLcnPanel)this.pagePanel).getStatusLabel().setText(" ");
      this.pagePanel.onActivate();
      ((NitWizardLcnPanel) this.pagePanel).updateStatusText();

      // Focus goes to the next button on activation.
      this.pagePanel.getNextButton().requestFocus();
      
      // Row 0 is preselected in each assigned table only on the first activation since the last
      // successful onNext or release.
      if (this.initialSelection)
      {
         this.initialSelection = false;
         
         for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         {
            ((NitWizardLcnPanel)this.pagePanel).getAssignedTable(i).getSelectionModel().clearSelection();
            ((NitWizardLcnPanel)this.pagePanel).getAssignedTable(i).getSelectionModel().addSelectionInterval(0,0);
         }         
      }
      
      // automatically go to next page if requested
      if (NitWizard.getInstance().isExpressMode())
      {
         // Express mode carries the wizard straight on. Any check that fails in onNext clears the
         // mode, so the page then stays open.
         this.onNext();
      }
   }

   /**
    * Enables tabs from the transponder list flags, where bit value 1 means DVB-C and 2 means
    * DVB-T. For example, flags 3 enable all four tabs and select tab 0, flags 2 enable tabs 2 and
    * 3 and select tab 2, and flags 0 disable every tab and still select tab 2.
    */
   void addListeners()
   {
      // determine which DVB types are present (bit 0: DVB-C, bit 1: DVB-T)
      boolean dvbc = (NitWizard.getInstance().getTransponderList().getFlags() & 1) != 0;
      boolean dvbt = (NitWizard.getInstance().getTransponderList().getFlags() & 2) != 0;
      
      NitWizardLcnPanel panel = (NitWizardLcnPanel)this.pagePanel;
      
      // enable or disable active tabs (0/1: DVB-C, 2/3: DVB-T)
      panel.getTabs().setEnabledAt(0, dvbc);
      panel.getTabs().setEnabledAt(1, dvbc);
      panel.getTabs().setEnabledAt(2, dvbt);
      panel.getTabs().setEnabledAt(3, dvbt);

      // set tab selection to first available DVB type
      panel.getTabs().setSelectedIndex(dvbc ? 0 : 2);
   }
   
   /**
    * Fills the page from page-4 NitEntry rows. The panel receives the programs, configures and
    * validates its tables, and the reset button is disabled so the freshly loaded state counts as
    * unchanged; onNext reads that button when it decides on auto-save.
    */
   void loadEntries(List<NitEntry> entries)
   {
      ((NitWizardLcnPanel)this.pagePanel).stopEditors();
      
      NitWizardLcnPanel panel = (NitWizardLcnPanel)this.pagePanel;
      
      panel.setPrograms(entries);
      panel.configureTables();
      panel.validateTables();
      panel.updateStatusText();
      
      panel.getResetButton().setEnabled(false);
   }
   
   @Override
   public void release()
   {
      // Detaches each listener group that initialize attached and sets each field to null, so a
      // second release skips those groups. Tooltip providers are then removed, initialSelection is
      // reset and the page-4 controller link is dropped before super.release().
      NitWizardLcnPanel panel = (NitWizardLcnPanel)this.pagePanel;
      
      /*
       * button listeners
       */
      if (this.pagePanel != null)
      {
         panel.stopEditors();
      }
      
      if (moveUpListeners != null)
      {
         for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         {
            panel.getUpButton(i).removeActionListener(moveUpListeners[i]);
         }
         moveUpListeners = null;
      }
      
      if (moveDownListeners != null)
      {
         for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         {
            panel.getDownButton(i).removeActionListener(moveDownListeners[i]);
         }
         moveDownListeners = null;
      }
      
      if (deleteListeners != null)
      {
         for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         {
            panel.getFreeButton(i).removeActionListener(deleteListeners[i]);
         }
         deleteListeners = null;
      }
      
      if (selectAllListeners != null)
      {
         for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         {
            panel.getFreeAllButton(i).removeActionListener(selectAllListeners[i]);
         }
         selectAllListeners = null;
      }
      
      if (pasteListeners != null)
      {
         for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         {
            panel.getAssignButton(i).removeActionListener(pasteListeners[i]);
         }
         pasteListeners = null;
      }
      
      if (selectAllSourceListeners != null)
      {
         for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         {
            panel.getAssignAllButton(i).removeActionListener(selectAllSourceListeners[i]);
         }
         selectAllSourceListeners = null;
      }
      
      if (checkboxListeners != null)
      {
         for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         {
            panel.getHexCheckBox(i).removeActionListener(checkboxListeners[i]);
         }
         checkboxListeners = null;
      }
      
      if (secondCheckboxListeners != null)
      {
         for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         {
            panel.getInsertModeCheckBox(i).removeActionListener(secondCheckboxListeners[i]);
         }
         secondCheckboxListeners = null;
      }
      
      if (doubleClickListeners != null)
      {
         for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         {
            panel.getUnassignedTable(i).removeMouseListener(doubleClickListeners[i]);
         }
         doubleClickListeners = null;
      }
      
      if (nextButtonListener != null)
      {
         panel.getResetButton().removeActionListener(nextButtonListener);
         nextButtonListener = null;
      }
      
      if (cellEditListener != null)
      {
         for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         {
            AssignedLcnTableModel model = panel.getAssignedModel(i);
            model.removeListener(cellEditListener);
         }
         cellEditListener = null;
      }
      
      if (selectionListener != null)
      {
         for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         {
            panel.getAssignedTable(i).getSelectionModel().removeListSelectionListener(selectionListener);
            panel.getUnassignedTable(i).getSelectionModel().removeListSelectionListener(selectionListener);
         }
         selectionListener = null;
      }
      
      /*
       * other listeners
       */
      if (tabChangeListener != null)
      {
         panel.getTabs().removeChangeListener(tabChangeListener);
         tabChangeListener = null;
      }
      
      for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
      {
         panel.getAssignedTable(i).setTooltipProvider(null);
         panel.getUnassignedTable(i).setTooltipProvider(null);
      }
      
      this.initialSelection = true;
      this.wizard = null;

      super.release();
   }


   /**
    * Links the page-4 controller. Both onNext and the tooltips read page 4's NitEntry rows through
    * it.
    */
   public void setWizard(NitWizardPageController4 wizard)
   {
      this.wizard = wizard;
   }

   /**
    * Aktualisiert die Tabellen des passenden DVB-Typs fuer die angegebene
    * NIT-Zeile.
    */
   void addEntry(NitEntry newEntry)
   {
      // A NIT with no LcnEntry objects has nothing to take out of the tables.
      List<LcnEntry> entries = newEntry.getEntries();
      if (entries.isEmpty())
      {
         /* keine Eintraege vorhanden */
         return;
      }
      
      // Only the tabs of the NIT's modulation are touched: 0 and 1 for a QAM NIT, 2 and 3
      // otherwise. There the NIT's entries are removed from both the assigned and the unassigned
      // models.
      boolean dvbc = newEntry.supports(Channel.ModulationType.QAM);

      boolean updated = false;
      
      NitWizardLcnPanel panel = (NitWizardLcnPanel)this.pagePanel;
      
      for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
      {
         boolean tableDvbc = (i == 0 || i == 1);

         if (dvbc != tableDvbc) continue;

         // removeEntriesOf stands before the || so it runs for every model even after an earlier
         // model has already reported a change.
         updated = panel.getAssignedModel(i).removeEntriesOf(newEntry)
            || updated;

         updated = panel.getUnassignedModel(i).removeEntriesOf(newEntry)
            || updated;
      }

      // Any removal counts as a change and enables reset.
      if (updated)
      {
         panel.updateStatusText();
         panel.getResetButton().setEnabled(true);
      }
   }
   
   /**
    * Aktualisiert die TS-ID/ON-ID aller mit der NIT verknuepften Zeilen.
    */
   void updateEntry(NitEntry newEntry, int oldTsId, int oldOnId)
   {
      // Entries are matched by object identity against the NIT's own list, not by comparing ID
      // values.
      List<LcnEntry> entries = newEntry.getEntries();
      if (entries.isEmpty())
      {
         /* nichts ist gefuellt */
         return;
      }
      
      boolean dvbc = newEntry.supports(Channel.ModulationType.QAM);

      NitWizardLcnPanel panel = (NitWizardLcnPanel)this.pagePanel;
      
      for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
      {
         boolean tableDvbc = (i == 0 || i == 1);

         if (dvbc != tableDvbc) continue;

         // für nicht zugewiesene Einträge
         UnassignedLcnTableModel unassigned = panel.getUnassignedModel(i);
         // Unassigned rows are updated directly on the entry, and one row-updated event is fired
         // per matching row.
         int count1 = unassigned.getRowCount();
         for (int j = 0; j < count1; j++)
         {
            LcnEntry entry = unassigned.getEntry(j);
            for (LcnEntry newEntry2 : entries)
            {
               if (entry == newEntry2)
               {
                  entry.setTsId(newEntry.getTsId());
                  entry.setOnId(newEntry.getOnId());
                  unassigned.fireTableRowsUpdated(j, j);
               }
            }
         }

         // für zugewiesene Einträge - setValueAt() verwenden
         AssignedLcnTableModel model = panel.getAssignedModel(i);
         int count2 = model.getRowCount();
         for (int j = 0; j < count2; j++)
         {
            LcnEntry entry = model.getEntry(j);
            for (LcnEntry newEntry2 : entries)
            {
               if (entry == newEntry2)
               {
                  // Assigned rows go through setValueAt on columns 3 and 4, with the value in the
                  // form the table uses: HexUtils 4-digit text in hex mode, an integer otherwise.
                  if (NitWizard.getInstance().isHexMode())
                  {
                     model.setValueAt(HexUtils.formatHex(newEntry.getTsId(),4,false), j, 3);
                     model.setValueAt(HexUtils.formatHex(newEntry.getOnId(),4,false), j, 4);
                  }
                  else
                  {
                     model.setValueAt(newEntry.getTsId(), j, 3);
                     model.setValueAt(newEntry.getOnId(), j, 4);
                  }
               }
            }
         }
      }
   }
   
   /**
    * Keeps every entry except blank placeholder rows, which have TS-ID, ON-ID and SID of 0 and are
    * not visible. An entry that has any non-zero ID, or is visible, is kept.
    */
   private List<LcnEntry> filterEmptyLines(List<LcnEntry> entries)
   {
      List<LcnEntry> newEntries = new ArrayList<LcnEntry>();
      
      for (LcnEntry entry : entries)
      {
         /* nur Zeilen mit Eintraegen betrachten */
         if (entry.getTsId() == 0 
            && entry.getOnId() == 0
            && entry.getSid() == 0
            && entry.isVisible() == false
         )
         {
            continue;
         }
         newEntries.add(entry);
      }
      
      return newEntries;
   }

   /**
    * Compares each pair j < k once and skips entries with LCN below 1. A pair with equal TS-ID,
    * ON-ID and SID is added as two items in a row, so an entry can appear more than once: three
    * identical lines with LCN 1, 2 and 3 give the pairs (1,2), (1,3) and (2,3).
    */
   private List<LcnEntry> findConflicts(List<LcnEntry> entries)
   {
      List<LcnEntry> conflictEntries = new ArrayList<LcnEntry>();
      
      int tableSize = entries.size();

      LcnEntry firstLine;
      LcnEntry secondLine;
      
      for (int j = 0; j < tableSize; j++)
      {
         firstLine = entries.get(j);
         if (firstLine.getLcnNumber() < 1) continue;
               
         for (int k = j + 1; k < tableSize; k++)
         {
            secondLine = entries.get(k);
            if (secondLine.getLcnNumber() < 1) continue;

            if (firstLine.getTsId() == secondLine.getTsId()
               && firstLine.getOnId() == secondLine.getOnId()
               && firstLine.getSid() == secondLine.getSid()
            )
            {
               conflictEntries.add(firstLine);
               conflictEntries.add(secondLine);
            }
         }
      }
      
      return conflictEntries;
   }
   
   /**
    * Checks one tab's entries against page 4's NITs of the same modulation and repairs the links
    * as it goes, so it changes the NitEntry lists in allRows while it only reads entries. It
    * returns the entries no NIT could take, leaving out those with LCN below 1.
    */
   private List<LcnEntry> findUnmatched(List<NitEntry> allRows, List<LcnEntry> entries, boolean dvbc, boolean tv)
   {
      List<LcnEntry> unmatchedEntries = new ArrayList<LcnEntry>(entries);
      LcnEntry entry;
      boolean found;
      
      // 1. are page5's entries in page4's NIT with matching TS-ID/ON-ID?
      Iterator<LcnEntry> it = unmatchedEntries.iterator();
      while (it.hasNext())
      {
         // Pass 1: an entry already in a NIT's list counts as matched only if its IDs still equal
         // that NIT's. Otherwise the entry is detached and left for pass 2. The search stops at
         // the first NIT holding it.
         entry = it.next();

         found = false;
         for (NitEntry nit : allRows)
         {
            if (dvbc != nit.supports(Channel.ModulationType.QAM)) continue;

            // contains and remove on the NIT list use the entry's equals, while updateEntry
            // matches by identity.
            if (nit.getEntries().contains(entry))
            {
               if (entry.getTsId() == nit.getTsId()
                  && entry.getOnId() == nit.getOnId()
               )
               {
                  found = true;
               }
               else
               {
                  // entry no longer matches its NIT: detach it
                  nit.getEntries().remove(entry);
               }
               break;
            }
         }
         if (found) it.remove();
      }
      
      // 2. is page5's TS-ID/ON-ID in page4's NIT?
      it = unmatchedEntries.iterator();
      while (it.hasNext())
      {
         // Pass 2: the first NIT of this modulation with equal TS-ID and ON-ID takes the entry; if
         // there is none, the entry stays unmatched. Entries matched in pass 1 have already left
         // this list, so they are not added twice.
         entry = it.next();

         found = false;
         for (NitEntry nit : allRows)
         {
            if (dvbc != nit.supports(Channel.ModulationType.QAM)) continue;

            if (entry.getTsId() == nit.getTsId() && entry.getOnId() == nit.getOnId())
            {
               found = true;
               // attach entry to the matching NIT
               nit.addEntry(entry);
               break;
            }
         }
         if (found) it.remove();
      }
         
      // 3. are page4's TS-ID/ON-ID programs entries in page5?
      for (NitEntry nit : allRows)
      {
         // verify modulation
         if (dvbc != nit.supports(Channel.ModulationType.QAM)) continue;

         // verify TS-ID / ON-ID
         it = nit.getEntries().iterator();
         // Pass 3 prunes the NITs. Among entries of this tab's TV or radio type, any whose IDs
         // differ from the NIT or that this tab no longer holds is removed. Entries of the other
         // service type belong to the other tab of this modulation and are left alone.
         while (it.hasNext())
         {
            entry = it.next();

            // only entries of this table's service type (TV / radio)
            if (tv != entry.getServiceType().isTv())
            {
               continue;
            }

            if (entry.getTsId() != nit.getTsId()
               || entry.getOnId() != nit.getOnId()
               || !entries.contains(entry)
            )
            {
               it.remove();
            }
         }
      }
      
      // ignore entries with LCN < 1
      it = unmatchedEntries.iterator();
      // Pass 4 only trims the returned report; the links made in the passes above stay.
      while (it.hasNext())
      {
         entry = it.next();

         if (entry.getLcnNumber() < 1) it.remove();
      }

      return unmatchedEntries;
   }
   
   /**
    * Verschiebt die angegebenen Zeilen der aktuellen Tabelle um steps Zeilen
    * (positiv nach unten, negativ nach oben).
    */
   public boolean moveRows(int[] rows, int steps)
   {
      // Moves rows within the selected tab's assigned model. The new selection is computed as one
      // block starting at rows[0] + steps, and the view scrolls to the block's leading edge. For
      // example, rows {3,4,5} with steps -1 select 2 to 4 and scroll to row 2; with steps 1 they
      // select 4 to 6 and scroll to row 6.
      NitWizardLcnPanel panel = (NitWizardLcnPanel)this.pagePanel;
      boolean updated = panel.getSelectedAssignedModel().moveEntries(rows, steps);
      if (updated)
      {
         panel.getSelectedAssignedTable().getSelectionModel().setSelectionInterval(
            rows[0] + steps, 
            rows[0] + steps + rows.length - 1
         );

         int rowForOffset = (steps > 0) ? rows[rows.length - 1] + steps : rows[0] + steps;
         Rectangle cellRect = panel.getSelectedAssignedTable().getCellRect(rowForOffset, 0, true);
         panel.getSelectedAssignedTable().scrollRectToVisible(cellRect);

         panel.onActivate();
         panel.updateStatusText();
         panel.getResetButton().setEnabled(true);
      }
      return updated;
   }
   
   public boolean removeRows(int[] rows)
   {
      // Frees each given row of the selected tab. The entry loses its warning, its assigned row is
      // cleared and the entry is added to the unassigned model; rows without an entry are skipped.
      NitWizardLcnPanel panel = (NitWizardLcnPanel)this.pagePanel;

      LcnEntry entry;
      boolean updated = false;
      
      for (int i = 0; i < rows.length; i++)
      {
         entry = panel.getSelectedAssignedModel().getEntry(rows[i]);
         if (entry == null) continue;

         entry.setWarning(null);
         panel.getSelectedAssignedModel().clearRow(rows[i]);
         panel.getSelectedUnassignedModel().addEntry(entry);
         updated = true;
      }

      if (updated)
      {
         panel.onActivate();
         panel.updateStatusText();
         panel.getResetButton().setEnabled(true);
      }
      
      return updated;
   }
   
   public boolean pasteRows(int[] rows, int[] rowsTo)
   {
      boolean updated;
      LcnEntry entry;
      // The wizard-open flag holds the insert-mode checkbox: when it is false, target rows are
      // overwritten; when it is true, rows are shifted down to make room.
      if (!NitWizard.getInstance().isWizardOpen())
      {
         NitWizardLcnPanel panel = (NitWizardLcnPanel)this.pagePanel;
         
         // The start row is the lowest selected target row, or the row count when rowsTo is empty.
         int startRow = panel.getSelectedAssignedModel().getRowCount();
         for (int i = 0; i < rowsTo.length; i++)
         {
            if (rowsTo[i] < startRow) startRow = rowsTo[i];
         }

         // first entry may replace the last one, but no more
         int pasteRowsCount = ((startRow + rows.length) <= panel.getSelectedAssignedModel().getRowCount())
            ? rows.length
            : panel.getSelectedAssignedModel().getRowCount() - startRow;

         // pasteRowsCount clips the source list at the end of the table. For example, with 10
         // assigned rows, start row 7 and 5 source rows, 7 + 5 > 10, so only 3 entries are pasted,
         // into rows 7, 8 and 9.
         int[] pasteRows = new int[pasteRowsCount];
         for (int i = 0; i < pasteRows.length; i++)
         {
            pasteRows[i] = startRow + i;
         }

         updated = false;

         // fetch and clear occupied rows for later re-insertion
         List<LcnEntry> changedEntries = new ArrayList<LcnEntry>();
         // Target rows are emptied first. Their entries go back to the unassigned model only after
         // removeEntries, so the indices in rows still address the rows the user selected when they
         // are read and removed.
         for (int i = 0; i < pasteRows.length; i++)
         {
            int row = startRow + i;
            entry = panel.getSelectedAssignedModel().getEntry(row);
            if (entry == null) continue;
            
            entry.setWarning(null);
            
            panel.getSelectedAssignedModel().clearRow(row);
            changedEntries.add(entry);
            updated = true;
         }
         
         LcnEntry[] tempEntries = new LcnEntry[pasteRows.length];
         // Source entries are read into tempEntries before removeEntries runs, because removing rows
         // shifts the unassigned indices and later reads by rows[i] would hit other entries.
         for (int i = pasteRows.length-1; i >= 0; i--)
         {
            // Only the first pasteRowsCount source rows are used, and any others stay unassigned.
            // Entries are made visible again because onNext hides unassigned entries.
            entry = panel.getSelectedUnassignedModel().getEntry(rows[i]);
            if (entry == null) continue;

            entry.setVisible(true);
            entry.setWarning(null);

            tempEntries[i] = entry;
         }

         // remove entries from Unassigned table
         int[] tmpRows;
         // removeEntries gets only the indices that were pasted; when nothing was clipped, the
         // caller's array is passed unchanged.
         if (pasteRowsCount == rows.length)
         {
            tmpRows = rows;
         }
         else
         {
            tmpRows = new int[pasteRowsCount];
            System.arraycopy(rows, 0, tmpRows, 0, pasteRowsCount);
         }
         panel.getSelectedUnassignedModel().removeEntries(tmpRows);
         
         // setEntry writes each collected entry into its target row. A null slot, from a source
         // row without an entry, leaves that target row cleared.
         for (int i = pasteRows.length-1; i >= 0; i--)
         {
            entry = tempEntries[i];
            if (entry == null) continue;

            panel.getSelectedAssignedModel().setEntry(entry, pasteRows[i]);
            updated = true;
         }

         // add unassigned old rows
         for (int i = 0; i < changedEntries.size(); i++)
         {
            entry = changedEntries.get(i);
            
            // Displaced entries join the unassigned model only after the pasted entries have left
            // it.
            panel.getSelectedUnassignedModel().addEntry(entry);
            updated = true;
         }
         
         if (updated)
         {
            // When sources were clipped, the leftover sources stay selected in the unassigned
            // table, shifted up by the number removed. For example, from rows {0,1,2,3,4} with 3
            // pasted, rows 3 and 4 become 0 and 1; this shift holds when the pasted rows come
            // first in the model.
            if (pasteRowsCount < rows.length)
            {
               // select to-be-modified rows in Unassigned model
               panel.getSelectedUnassignedTable().getSelectionModel().setSelectionInterval(
                  rows[pasteRowsCount] - pasteRowsCount, 
                  rows[rows.length-1] - pasteRowsCount
               );
            }

            // select the row after the pasted block, if there is one
            if (pasteRows[pasteRowsCount-1] + 1 < panel.getSelectedAssignedModel().getRowCount())
            {
               // The selection moves to the row after the block so that a following paste
               // continues there, and at the table's end it is cleared. In the 10-row example, row
               // 10 does not exist, so the selection is cleared.
               panel.getSelectedAssignedTable().getSelectionModel().setSelectionInterval(
                  pasteRows[pasteRowsCount-1] + 1, 
                  pasteRows[pasteRowsCount-1] + 1
               );
            }
            else
            {
               panel.getSelectedAssignedTable().clearSelection();
            }

            panel.onActivate();
            panel.updateStatusText();
            panel.getResetButton().setEnabled(true);
         }

         return updated;
      }
    
      // insert mode
    
      updated = false;
      
      NitWizardLcnPanel panel = (NitWizardLcnPanel)this.pagePanel;
      
      // In insert mode the lowest target row is the insert position, and it defaults to the row
      // count.
      int insertRow = panel.getSelectedAssignedModel().getRowCount();
      for (int i = 0; i < rowsTo.length; i++)
      {
         if (rowsTo[i] < insertRow) insertRow = rowsTo[i];
      }
      
      // limit insert rows by the number of empty lines in that table
      int availableEmptyRows = panel.getSelectedAssignedModel().getFreeRowCount(insertRow);
      // getFreeRowCount(insertRow) caps how many rows are inserted; if it reports none, nothing
      // changes and false is returned.
      if (availableEmptyRows == 0)
         return false;

      int insertRows = (rows.length < availableEmptyRows) ? rows.length : availableEmptyRows;
      
      // rows from the insert position on that have to make room
      int endRow = panel.getSelectedAssignedModel().getRowCount() - insertRows;
      // Rows from insertRow up to endRow are moved down by insertRows. For example, with 10 rows,
      // insertRow 2 and 2 rows to insert, endRow is 8, rows 2 to 7 move to 4 to 9, and rows 2 and
      // 3 receive the new entries.
      int[] moveIndices = new int[endRow - insertRow];
      int[] pasteRows = new int[insertRows];
      
      // move these rows down by insertRows
      if (moveIndices.length > 0)
      {
         for (int j = 0; (insertRow + j) < endRow; j++)
         {
            moveIndices[j] = insertRow + j;
         }
         panel.getSelectedAssignedModel().moveEntries(moveIndices, insertRows);
         updated = true;
      }
      
      // which rows to paste data into
      for (int i = 0; i < pasteRows.length; i++)
      {
         pasteRows[i] = insertRow + i;
      }
      
      LcnEntry[] tempEntries = new LcnEntry[insertRows];
      // As in overwrite mode, source entries are collected before removeEntries shifts the
      // unassigned indices.
      for (int i = tempEntries.length-1; i >= 0; i--)
      {
         entry = panel.getSelectedUnassignedModel().getEntry(rows[i]);
         if (entry == null) continue;

         entry.setVisible(true);
         entry.setWarning(null);

         tempEntries[i] = entry;
      }
      
      // Writing back runs from the last target row to the first, as in overwrite mode; a source
      // row without an entry leaves its target row as the move left it.
      for (int i = tempEntries.length - 1; i >= 0; i--)
      {
         entry = tempEntries[i];
         if (entry == null) continue;

         panel.getSelectedAssignedModel().setEntry(entry, pasteRows[i]);
         updated = true;
      }
      
      int[] tmpRows; // row indices to be deleted
      if (insertRows == rows.length)
         tmpRows = rows;
      else
      {
         tmpRows = new int[insertRows];
         System.arraycopy(rows, 0, tmpRows, 0, insertRows);
      }
         
      // delete copied rows from unassigned list
      if (tmpRows.length > 0)
      {
         panel.getSelectedUnassignedModel().removeEntries(tmpRows);
         updated = true;
      }

      if (updated)
      {
         // The inserted block stays selected, whereas overwrite mode moves the selection past the
         // block.
         panel.getSelectedAssignedTable().getSelectionModel().setSelectionInterval(pasteRows[0], pasteRows[insertRows-1]);

         panel.onActivate();
         panel.updateStatusText();
         panel.getResetButton().setEnabled(true);
      }
      
      return updated;
   }
   
   public void setAllTablesSelected(boolean selected)
   {
      // Stores hex mode in NitWizard, ticks the box on every tab and fires data-changed on both
      // models of every tab so that every cell is redrawn in the new number format.
      NitWizard.getInstance().setHexMode(selected);
      
      for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         ((NitWizardLcnPanel)this.pagePanel).getHexCheckBox(i).setSelected(selected);

      for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
      {
         ((NitWizardLcnPanel)this.pagePanel).getAssignedModel(i).fireTableDataChanged();
         ((NitWizardLcnPanel)this.pagePanel).getUnassignedModel(i).fireTableDataChanged();
      }
   }
   
   public void setSecondBoxesSelected(boolean selected)
   {
      // Stores insert mode in NitWizard's wizard-open flag and ticks the box on every tab; no
      // table refresh follows because the flag only affects the next paste.
      NitWizard.getInstance().setWizardOpen(selected);

      for (int i = 0; i < NitWizardLcnPanel.DvbType.count(); i++)
         ((NitWizardLcnPanel)this.pagePanel).getInsertModeCheckBox(i).setSelected(selected);
   }
   
   /**
    * Reagiert auf Aenderungen im Model der zugewiesenen Tabellen.
    */
   private class CellEditListener
      implements TableChangeListener
   {
      /**
       * Any change to an assigned model enables reset and refreshes the panel. A new value in
       * column 0 arrives as an Integer LCN and moves the row to index LCN minus one: editing row 4
       * to LCN 2 calls moveRows({4}, -3).
       */
      public void onChanged(Object oldValue, Object value, int rowIndex, int columnIndex)
      {
         ((NitWizardLcnPanel)Page5Controller.this.pagePanel).getResetButton().setEnabled(true);

         Page5Controller.this.pagePanel.onActivate();
         
         if (columnIndex == 0)
         {
            int newRowIndex = ((Integer)value).intValue() - 1;
            if (rowIndex != newRowIndex)
            {
               Page5Controller.this.moveRows(new int[]{rowIndex}, newRowIndex - rowIndex);
            }
         }
         ((NitWizardLcnPanel) Page5Controller.this.pagePanel).updateStatusText();
      }
   }

   private class FirstTableTooltip
      implements TooltipTable.TooltipProvider
   {
      private final JTable table;
      
      public FirstTableTooltip(JTable table)
      {
         this.table = table;
      }
      
      /**
       * Shows the cell's text and gives no tooltip for column 1 or an empty cell. TS-ID (column 3)
       * and ON-ID (column 4) get the linked page-4 NIT's original value when it was changed, and
       * SID (column 5) gets the entry's original SID, each written in hex or decimal as hex mode
       * says.
       */
      public String getTooltip(MouseEvent ev)
      {
         Point p = ev.getPoint();
         int row = table.rowAtPoint(p); 
         int col = table.columnAtPoint(p);
         if (row >= 0 && col >= 0)
         {
            // no tooltip for column 1
            if (col == 1)
               return null;
            
            Object tmpObj = table.getValueAt(row,col);
            if (tmpObj == null) return null;
            StringBuilder sb = new StringBuilder(tmpObj.toString());
            if (sb.length() < 1) return null;
            if (col == 3 || col == 4)
            {
               LcnEntry entry = ((AssignedLcnTableModel)table.getModel()).getEntry(row);
               NitEntry originatingNit = null;
               if (entry != null)
               {
                  // find the NIT entry on page 4
                  int tabSelection = ((NitWizardLcnPanel)Page5Controller.this.pagePanel).getTabs().getSelectedIndex();
                  // The linked NIT is one of the selected tab's modulation that holds this entry
                  // and still has equal TS-ID and ON-ID, which is the same test as pass 1 of
                  // findUnmatched.
                  boolean dvbc = tabSelection == 0 || tabSelection == 1;
                  NitWizardPage4Panel page4 = (NitWizardPage4Panel)Page5Controller.this.wizard.getPagePanel();
                  List<NitEntry> allRows = page4.getAllRows();
                  
                  for (NitEntry nit : allRows)
                  {
                     if (dvbc != nit.supports(Channel.ModulationType.QAM)) continue;
      
                     if (nit.getEntries().contains(entry))
                     {
                        if (entry.getTsId() == nit.getTsId() && entry.getOnId() == nit.getOnId())
                        {
                           originatingNit = nit;
                           break;
                        }
                     }
                  }
               }
               if (originatingNit != null)
               {
                  if (col == 3)
                  {
                     if (originatingNit.getTsId() != originatingNit.getOrigTsId())
                     {
                        sb.append(" (");
                        sb.append(bundle.getString("nit.wizard.page4.table.origtsid"));
                        sb.append(' ');
                        if (NitWizard.getInstance().isHexMode())
                           sb.append(HexUtils.formatHex(originatingNit.getOrigTsId(),4,false));
                        else
                           sb.append(String.valueOf(originatingNit.getOrigTsId()));
                        sb.append(')');
                     }
                  }
                  else
                  {
                     if (originatingNit.getOnId() != originatingNit.getOrigOnId())
                     {
                        sb.append(" (");
                        sb.append(bundle.getString("nit.wizard.page4.table.origonid"));
                        sb.append(' ');
                        if (NitWizard.getInstance().isHexMode())
                           sb.append(HexUtils.formatHex(originatingNit.getOrigOnId(),4,false));
                        else
                           sb.append(String.valueOf(originatingNit.getOrigOnId()));
                        sb.append(')');
                     }
                  }
               }
            }
            if (col == 5)
            {
               LcnEntry entry = ((AssignedLcnTableModel)table.getModel()).getEntry(row);
               if (entry != null)
               {
                  if (entry.getSid() != entry.getOrigSid())
                  {
                     sb.append(" (");
                     sb.append(bundle.getString("nit.wizard.page5.table.origsid"));
                     sb.append(' ');
                     if (NitWizard.getInstance().isHexMode())
                        sb.append(HexUtils.formatHex(entry.getOrigSid(),4,false));
                     else
                        sb.append(String.valueOf(entry.getOrigSid()));
                     sb.append(')');
                  }
               }
            }
            return sb.toString();
         }
         return null;
      }
   }
   
   private class SecondTableTooltip
      implements TooltipTable.TooltipProvider
   {
      private final JTable table;
      
      public SecondTableTooltip(JTable table)
      {
         this.table = table;
      }
      
      /**
       * For the unassigned table, columns 1 and 2 are TS-ID and ON-ID and column 3 is the SID.
       * Original values are always appended as HexUtils text with its third argument true,
       * whatever the hex mode.
       */
      public String getTooltip(MouseEvent ev)
      {
         Point p = ev.getPoint();
         int row = table.rowAtPoint(p); 
         int col = table.columnAtPoint(p);
         if (row >= 0 && col >= 0)
         {
            // The view row is converted to a model row before the entry is read.
            LcnEntry entry = ((UnassignedLcnTableModel)table.getModel()).getEntry(table.convertRowIndexToModel(row));
            if (entry == null) return null;
            
            Object tmpObj;
            StringBuilder sb = new StringBuilder();
            
            tmpObj = table.getValueAt(row,col);
            if (tmpObj != null)
            {
               sb.append(tmpObj.toString());
            }
            
            if (col == 1 || col == 2)
            {
               // find the NIT entry on page 4
               int tabSelection = ((NitWizardLcnPanel)Page5Controller.this.pagePanel).getTabs().getSelectedIndex();
               boolean dvbc = tabSelection == 0 || tabSelection == 1;
               NitWizardPage4Panel page4 = (NitWizardPage4Panel)Page5Controller.this.wizard.getPagePanel();
               List<NitEntry> allRows = page4.getAllRows();
               
               NitEntry originatingNit = null;
               for (NitEntry nit : allRows)
               {
                  if (dvbc != nit.supports(Channel.ModulationType.QAM)) continue;
   
                  if (nit.getEntries().contains(entry))
                  {
                     if (entry.getTsId() == nit.getTsId() && entry.getOnId() == nit.getOnId())
                     {
                        originatingNit = nit;
                        break;
                     }
                  }
               }
               if (originatingNit != null)
               {
                  if (col == 1)
                  {
                     if (originatingNit.getTsId() != originatingNit.getOrigTsId())
                     {
                        sb.append(" (");
                        sb.append(bundle.getString("nit.wizard.page4.table.origtsid"));
                        sb.append(' ');
                        sb.append(HexUtils.formatHex(originatingNit.getOrigTsId(),4,true));
                        sb.append(')');
                     }
                  }
                  else
                  {
                     if (originatingNit.getOnId() != originatingNit.getOrigOnId())
                     {
                        sb.append(" (");
                        sb.append(bundle.getString("nit.wizard.page4.table.origonid"));
                        sb.append(' ');
                        sb.append(HexUtils.formatHex(originatingNit.getOrigOnId(),4,true));
                        sb.append(')');
                     }
                  }
               }
            }
            if (col == 3)
            {
               if (entry.getSid() != entry.getOrigSid())
               {
                  sb.append(" (");
                  sb.append(bundle.getString("nit.wizard.page5.table.origsid"));
                  sb.append(' ');
                  sb.append(HexUtils.formatHex(entry.getOrigSid(),4,true));
                  sb.append(')');
               }
            }
            
            // show the warning as a second line
            String tmpStr2 = entry.getWarning();
            if (tmpStr2 != null && tmpStr2.length() > 0)
            {
               // A warning turns the tooltip into HTML, with the cell text on the first line and
               // the warning on the second, and &nbsp; padding both ends.
               sb.insert(0, "<HTML>&nbsp;");
               sb.append("&nbsp;<BR>&nbsp;");
               sb.append(tmpStr2);
               sb.append("&nbsp;</HTML>");
            }
            // An empty cell with no warning gives no tooltip.
            return (sb.length() < 1) ? null : sb.toString();
         }
         return null;
      }
   }
}
