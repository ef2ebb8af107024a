/*
 * Table model for PID filter rows identified by PID and input, with columns described by the
 * nested ColumnType enum. Rows live in one LinkedList that setRows replaces on the Swing event
 * thread before firing a full data-changed event. updateAlreadyPassed merges configuration beans
 * for a single input into the existing rows. getValueAt turns each row into column values,
 * including row numbers that follow the view order of the JTable passed to setTable. PidFilterRow
 * takes its filter mode and remap PID from an attached configuration bean when one is present.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.config.basic.PidConfigurationBean;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.status.beans.PidInformationBean;
import de.zalbenex.usw800.value.ChangePId;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.PacketId;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class PidFilterTableModel extends AbstractTableModel implements IdentifiedTableModel {
   private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.pidfilter" + LanguagePrefs.getInstance(
      ).getLanguage());
   private Image alreadyPassedIcon;
   private Image alreadyPassedDisabledIcon;
   private Image dummyIcon;
   private final GeneralPreferences preferences;
   /**
    * Set through setTable; until then the NUMBER column shows 0.
    */
   private JTable table;
   /**
    * Replaced wholesale by setRows; getRows hands out this same list, not a copy.
    */
   private final List<PidFilterTableModel.PidFilterRow> rows;

   public PidFilterTableModel(GeneralPreferences preferences) {
      this.preferences = preferences;
      this.rows = new LinkedList();
      this.alreadyPassedIcon = resources.getImage("table.collumn.alreadypassed");
      this.alreadyPassedDisabledIcon = resources.getImage("table.collumn.alreadypassed.disabled");
      this.dummyIcon = resources.getImage("table.collumn.dummy");
   }

   /**
    * Columns are looked up by each constant's declared index, not its enum position.
    */
   public Class<?> getColumnClass(int column) {
      return PidFilterTableModel.ColumnType.fromIndex(column).getValueClass();
   }

   public int getColumnCount() {
      return PidFilterTableModel.ColumnType.values().length;
   }

   public String getIdentifier(int column) {
      return PidFilterTableModel.ColumnType.fromIndex(column).getConstantName();
   }

   public String getColumnName(int column) {
      return PidFilterTableModel.ColumnType.fromIndex(column).labelFor(this.preferences);
   }

   public int getRowCount() {
      return this.rows.size();
   }

   public List<PidFilterTableModel.PidFilterRow> getRows() {
      return this.rows;
   }

   /**
    * Returns null rather than throwing for an index outside 0 to rowCount-1; with three rows,
    * getRow(3) and getRow(-1) both give null.
    */
   public PidFilterTableModel.PidFilterRow getRow(int row) throws IndexOutOfBoundsException {
      return row < this.getRowCount() && row >= 0 ? this.rows.get(row) : null;
   }

   public Object getValueAt(int rowIndex, int columnIndex) {
      if (columnIndex <= this.getColumnCount() && rowIndex < this.getRowCount()) {
         if (PidFilterTableModel.ColumnType.NUMBER.getIndex() == columnIndex) {
            // Row numbers are view positions plus one, so after sorting the top row shows 1
            // whatever its model index.
            return this.table != null ? this.table.convertRowIndexToView(rowIndex) + 1 : 0;
         } else if (PidFilterTableModel.ColumnType.INPUT.getIndex() == columnIndex) {
            // Input indices are stored from 0 and shown from 1, so index 2 is shown as 3; a row
            // without input shows a blank.
            return this.rows.get(rowIndex).getInput() == null ? " " : Integer.valueOf(this.rows.get(rowIndex).getInput().getValue().intValue() + 1);
         } else if (PidFilterTableModel.ColumnType.PID.getIndex() == columnIndex) {
            return this.rows.get(rowIndex).getPid();
         } else if (PidFilterTableModel.ColumnType.PIDREMAP.getIndex() == columnIndex) {
            return this.rows.get(rowIndex).getRemapPid();
         } else if (PidFilterTableModel.ColumnType.FILTERMODE.getIndex() == columnIndex) {
            return this.rows.get(rowIndex).getFilterMode();
         } else {
            if (PidFilterTableModel.ColumnType.ALREADYPASSED.getIndex() == columnIndex) {
               StringBuilder sb;
               // Builds the tooltip from the passed component ids shown 1-based, so ids 0 and 2
               // give the label followed by ": 1, 3". Deleting the last two characters cuts the
               // trailing comma and space.
               if (this.rows.get(rowIndex).getAlreadyPassed().size() > 0) {
                  sb = new StringBuilder();
                  sb.append(resources.getString("table.tooltip.alreadypassed"));
                  sb.append(": ");
                  Iterator iterator = this.rows.get(rowIndex).getAlreadyPassed().iterator();

                  while(iterator.hasNext()) {
                     ComponentIndex as = (ComponentIndex)iterator.next();
                     sb.append(as.getId().intValue() + 1);
                     sb.append(", ");
                  }

                  sb.delete(sb.length() - 2, sb.length());
                  // The icon variant follows whether the table is enabled.
                  return new MultiImageIcon(sb.toString(), 1, new Image[]{this.table.isEnabled() ? this.alreadyPassedIcon : this.alreadyPassedDisabledIcon});
               }

               return new MultiImageIcon((String)null, 2, new Image[]{this.dummyIcon});
            }

            return null;
         }
      } else {
         return null;
      }
   }

   public boolean isCellEditable(int rowIndex, int columnIndex) {
      // Every ColumnType constant passes false, so no cell is editable.
      return PidFilterTableModel.ColumnType.fromIndex(columnIndex).isEditable() ? true : false;
   }

   public void fireDataChangedLater() {
      SwingDispatcher.invokeLater(new Runnable() {
         public void run() {
            PidFilterTableModel.this.fireTableDataChanged();
         }
      });
   }

   public void setEntries(List<PidInformationBean> entries) {
   }

   /**
    * Off the event thread the replacement is queued, so the rows change later and the passed
    * collection is read only then; the caller must not alter it in between. On the event thread it
    * happens at once.
    */
   public void setRows(Collection<PidFilterRow> entries) {
      final Collection<PidFilterTableModel.PidFilterRow> newRows = entries;
      Runnable setRunnable = new Runnable() {
         public void run() {
            PidFilterTableModel.this.rows.clear();
            PidFilterTableModel.this.rows.addAll(newRows);
            PidFilterTableModel.this.fireTableDataChanged();
         }
      };
      if (!SwingUtilities.isEventDispatchThread()) {
         SwingUtilities.invokeLater(setRunnable);
      } else {
         setRunnable.run();
      }

   }

   /**
    * Clears the lists in place on the calling thread and fires no event, so the table shows the
    * change only after a later notification.
    */
   public void clearAlreadyPassed() {
      Iterator iterator = this.rows.iterator();

      while(iterator.hasNext()) {
         PidFilterTableModel.PidFilterRow filterRow = (PidFilterTableModel.PidFilterRow)iterator.next();
         filterRow.getAlreadyPassed().clear();
      }

   }

   public void setTable(JTable table) {
      this.table = table;
   }

   /**
    * Rebuilds the rows for one input from its configuration beans and hands the result to setRows,
    * keeping rows of other inputs as they are. A row of this input keeps its place and gets the
    * bean with its PID. Without such a bean it survives only if it has a remap entry, with its
    * service cleared, and is dropped otherwise. Leftover beans become new rows appended at the
    * end.
    */
   public void updateAlreadyPassed(final List<PidConfigurationBean> configs, final InputOutputIndex input) {
      Runnable setRunnable = new Runnable() {
         public void run() {
            Map<PacketId, PidConfigurationBean> configHash = new TreeMap();
            if (configs != null) {
               Iterator configIterator = configs.iterator();

               while(configIterator.hasNext()) {
                  PidConfigurationBean pidConfigurationBean = (PidConfigurationBean)configIterator.next();
                  // A later bean with the same PID replaces an earlier one. A null list counts as
                  // empty, which drops every row of this input that lacks a remap entry.
                  configHash.put(pidConfigurationBean.getPacketId(), pidConfigurationBean);
               }
            }

            List<PidFilterTableModel.PidFilterRow> rows = new ArrayList();
            Iterator iterator = PidFilterTableModel.this.rows.iterator();

            PidFilterTableModel.PidFilterRow row;
            PidConfigurationBean config;
            while(iterator.hasNext()) {
               row = (PidFilterTableModel.PidFilterRow)iterator.next();
               if (row.getInput().equals(input)) {
                  // remove, not get, so that afterwards configHash holds only PIDs that have no
                  // row yet.
                  config = configHash.remove(row.getPid());
                  if (config != null) {
                     row.setService(config);
                     rows.add(row);
                  } else if (row.hasRemapEntry()) {
                     row.setService((PidConfigurationBean)null);
                     rows.add(row);
                  }
               } else {
                  rows.add(row);
               }
            }

            // With rows for input 0 at PIDs 100 and 200 and beans for 100 and 300, row 100 keeps
            // its place with the new bean. Row 200 is dropped unless it has a remap entry, and 300
            // is appended as a new row. New rows follow the TreeMap's ascending PacketId order.
            iterator = configHash.values().iterator();

            while(iterator.hasNext()) {
               config = (PidConfigurationBean)iterator.next();
               row = new PidFilterTableModel.PidFilterRow(config.getPacketId(), input);
               row.setService(config);
               rows.add(row);
            }

            PidFilterTableModel.this.setRows(rows);
         }
      };
      // On the event thread the scan runs at once, and setRows inside it then applies the list
      // immediately too.
      if (!SwingUtilities.isEventDispatchThread()) {
         SwingUtilities.invokeLater(setRunnable);
      } else {
         setRunnable.run();
      }

   }

   /**
    * Constants are declared out of index order; index gives the table column, from NUMBER at 0 to
    * ALREADYPASSED at 5, so lookups go through fromIndex.
    */
   public static enum ColumnType implements StringConvertible {
      ALREADYPASSED(5, "ALREADYPASSED", " ", Boolean.class, false),
      FILTERMODE(4, "FILTERMODE", "table.column.filtermode", String.class, false),
      INPUT(1, "INPUT", "table.column.input", Integer.class, false),
      NUMBER(0, "NUMBER", "", Integer.class, false),
      PID(2, "PID", "table.column.pid", "table.column.pid.dec", PacketId.class, false),
      PIDREMAP(3, "PIDREMAP", "table.column.remappid", "table.column.remappid.dec", PacketId.class, false);

      private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.pidfilter" + LanguagePrefs.getInstance(
         ).getLanguage());
      private Class<?> valueClass;
      private Boolean editable;
      private String constantName;
      private String labelKey;
      private final String decimalLabelKey;
      private int index;

      /**
       * Linear search by index; returns null for an index no constant declares, such as 6.
       */
      public static PidFilterTableModel.ColumnType fromIndex(int index) {
         PidFilterTableModel.ColumnType[] columns = values();
         int count = columns.length;

         for(int position = 0; position < count; ++position) {
            PidFilterTableModel.ColumnType column = columns[position];
            if (column.getIndex() == index) {
               return column;
            }
         }

         return null;
      }

      /**
       * Columns without a separate decimal header reuse labelKey for both modes.
       */
      private ColumnType(int index, String constantName, String labelKey, Class<?> valueClass, Boolean editable) {
         this(index, constantName, labelKey, labelKey, valueClass, editable);
      }

      private ColumnType(int index, String constantName, String labelKey, String decimalLabelKey, Class<?> valueClass, Boolean editable) {
         this.index = index;
         this.constantName = constantName;
         this.labelKey = labelKey;
         this.decimalLabelKey = decimalLabelKey;
         this.valueClass = valueClass;
         this.editable = editable;
      }

      public String convertToString() {
         return this.name();
      }

      public String labelFor(@Nonnull GeneralPreferences preferences) {
         // Keys of at most one character, the empty NUMBER key and the single-space ALREADYPASSED
         // key, get a blank header without a resource lookup. The decimal key is used only when
         // preferences are present and not in hex edit mode; null preferences fall back to the hex
         // key.
         if (this.labelKey.length() <= 1) {
            return " ";
         } else if (preferences != null && !preferences.isHexEditMode()) {
            return resources.getString(this.decimalLabelKey);
         } else {
            return resources.getString(this.labelKey);
         }
      }

      public int getIndex() {
         return this.index;
      }

      public Class<?> getValueClass() {
         return this.valueClass;
      }

      public Boolean isEditable() {
         return this.editable;
      }

      /**
       * Ignores locale and always uses the hex-mode labelKey.
       */
      public String getGuiString(Locale locale) {
         return this.labelKey.length() <= 1 ? " " : resources.getString(this.labelKey);
      }

      public String getConstantName() {
         return this.constantName;
      }
   }

   /**
    * Rows are equal, hashed and ordered by PID and input only; service, remap data and the passed
    * list play no part.
    */
   public static class PidFilterRow implements Comparable {
      private final List<ComponentIndex> alreadyPassed = new LinkedList();
      private final InputOutputIndex input;
      private final PacketId pid;
      private PidConfigurationBean service;
      private PidInformationBean remapEntry;
      private PacketId remapPid;

      public PidFilterRow(PacketId pid, InputOutputIndex input) {
         this.pid = pid;
         this.input = input;
      }

      /**
       * Orders by input first, then PID; a null other sorts this row after it by returning 1.
       */
      public int compareWith(PidFilterTableModel.PidFilterRow other) {
         if (other != null) {
            if (this.input.compareWith(other.input) != 0) {
               return this.input.compareWith(other.input);
            } else {
               return this.pid.compare(other.pid);
            }
         } else {
            return 1;
         }
      }

      public boolean equals(Object o) {
         if (o instanceof PidFilterTableModel.PidFilterRow) {
            return this.pid.equals(((PidFilterTableModel.PidFilterRow)o).pid) && this.input.equals(((PidFilterTableModel.PidFilterRow)o).input);
         } else {
            return false;
         }
      }

      public List<ComponentIndex> getAlreadyPassed() {
         return this.alreadyPassed;
      }

      public TsProcessingFilterAction getFilterMode() {
         // Without a service the mode is DEFAULT.
         return this.hasService() ? this.service.getFilterAction() : TsProcessingFilterAction.DEFAULT;
      }

      public InputOutputIndex getInput() {
         return this.input;
      }

      public PacketId getPid() {
         return this.pid;
      }

      public PidConfigurationBean getService() {
         return this.service;
      }

      /**
       * The service's changed PID is used when a service is attached, its change flag is not FALSE
       * and the changed PID is non-null. In every other case the row's own remapPid is returned.
       */
      public PacketId getRemapPid() {
         if (this.service != null) {
            if (this.service.getChangePacketId() == ChangePId.FALSE) {
               return this.remapPid;
            } else {
               return this.service.getChangedPacketId() != null ? this.service.getChangedPacketId() : this.remapPid;
            }
         } else {
            return this.remapPid;
         }
      }

      public int hashCode() {
         return this.pid.hashCode() * 31 + this.input.hashCode();
      }

      public boolean hasService() {
         return this.service != null;
      }

      public boolean isUnassigned() {
         return !this.hasService() && !this.hasRemapEntry();
      }

      public boolean hasRemapEntry() {
         return this.remapEntry != null;
      }

      /**
       * True exactly when getRemapPid takes its value from the service.
       */
      public boolean hasServiceRemap() {
         if (this.service != null) {
            if (this.service.getChangePacketId() == ChangePId.FALSE) {
               return false;
            } else {
               return this.service.getChangedPacketId() != null;
            }
         } else {
            return false;
         }
      }

      public void addAlreadyPassed(ComponentIndex index) {
         this.alreadyPassed.add(index);
      }

      public void setService(PidConfigurationBean service) {
         this.service = service;
      }

      /**
       * Casts, so comparing with any other type throws ClassCastException.
       */
      public int compareTo(Object o) {
         return this.compareWith((PidFilterTableModel.PidFilterRow)o);
      }
   }
}
