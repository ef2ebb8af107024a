/*
 * Builds and manages a Swing view with two tables: a small transport stream status table on top,
 * and below it a PID filter table beside a column of filter buttons and a blinking warning icon.
 * The PID table also has a context menu. Each button and its matching menu item carry the same
 * FilterAction name as their action command, so one external listener handles both. A selection
 * listener, lockEditing/unlockEditing and refreshEnabled keep the controls enabled or disabled
 * through two flags: enabled and ready. Cell renderers and highlighters read the current table
 * model and GeneralPreferences at paint time, so their output follows hex mode and filter-mode
 * changes without rebuilding.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter.PidFilterTableModel.ColumnType;
import de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter.PidFilterTableModel.PidFilterRow;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.widgets.BlinkingIcon;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.widgets.IconCellRenderer;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;
import de.zalbenex.usw800.util.highlight.AlphaBlendHighlighter;
import de.zalbenex.usw800.util.renderer2.ByteValueCellRenderer;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * An UI container for the pid filter table and the tsinfo table together with all required buttons.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class PidFilterPanel {

  /**
   * Each constant's name() is the action command set on a button and its menu item by
   * addActionListeners, so a listener can map the command string back with valueOf. Renaming a
   * constant changes the command string the listener receives.
   */
  public enum FilterAction {
    ADDACTION, BLOCKACTION, CONSOLIDTE, DEFAULTFILTERACTION, DELETEACTION, INVERTACTION, PASSACTION;

  }

  /**
   * Renders filter-mode cells of the PID table as the action's localized GUI string; a value of
   * any other type sets no text.
   */
  class FilterModeRenderer extends DefaultTableCellRenderer {

    /*
     * (non-Javadoc)
     * @see javax.swing.table.DefaultTableCellRenderer#setValue(java.lang.Object)
     */
    @Override
    protected void setValue(Object value) {
      if (value instanceof TsProcessingFilterAction) {
        Locale fgcolor = null;
        final TsProcessingFilterAction mode = (TsProcessingFilterAction) value;
        // The locale argument is null here, as in every other getGuiString call in this class.
        setText(mode.getGuiString(fgcolor));
      }
    }
  }

  /**
   * Matches only cells in the given columns whose row's filter mode equals the mode this predicate
   * was built with.
   */
  private class PidRowHighlightPredicate extends HighlightPredicate.ColumnHighlightPredicate {
    final TsProcessingFilterAction mode;

    /**
     * The columns are model column indices passed to the swingx column predicate; the constructor
     * calls below pass only the FILTERMODE column.
     */
    public PidRowHighlightPredicate(TsProcessingFilterAction mode, int... columns) {
      super(columns);
      this.mode = mode;
    }

    /*
     * (non-Javadoc)
     * @see org.jdesktop.swingx.decorator.HighlightPredicate#isHighlighted(java.awt.Component, org.jdesktop.swingx.decorator.ComponentAdapter)
     */
    @Override
    public boolean isHighlighted(Component comp, ComponentAdapter adapter) {
      // The column check comes first, so the row lookup runs only for cells in the configured
      // columns.
      if (super.isHighlighted(comp, adapter)) {
        // The adapter's row is a view index; it is converted so the lookup stays correct when the
        // table is sorted.
        final int modelRow = adapter.convertRowIndexToModel(adapter.row);
        final PidFilterRow row = getFilterModel().getRow(modelRow);
        // A row the model cannot supply counts as not highlighted, not as an error.
        return row == null ? false : mode.equals(row.getFilterMode());
      } else {
        return false;
      }
    }
  }

  /**
   * Empty JXPanel subclass; the constructor gives it a two-row form layout that stacks the status
   * table above the filter area.
   */
  public static class ContentPanel extends JXPanel {
  }

  /**
   * Renders every cell of the status table; one new instance is made per cell by tsTable's
   * getCellRenderer override.
   */
  class StatusCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
      // The row's status is read from the model's STATE column, after converting the view row,
      // before super is called. super then calls setValue, so the ONID and TSID branches there can
      // colour by this row's status.
      final Object status = table.getModel().getValueAt(table.convertRowIndexToModel(row),
          PidFilterTableModel2.Column.STATE.getIndex());
      selectedStatus = (status instanceof TransportStreamPresent) ? (TransportStreamPresent) status : null;
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.DefaultTableCellRenderer#setValue(java.lang.Object)
     */
    @Override
    public void setValue(Object value) {
      // When the table is disabled, every branch below paints in light gray in place of its theme
      // colour.
      final boolean enabled = tsTable.isEnabled();
      setHorizontalAlignment(SwingConstants.CENTER);
      if (value instanceof TransportStreamPresent) {
        // Kept in a static field shared by every renderer and every panel. It is set from the
        // rendered cell's own row before this method runs, so ONID and TSID cells take their
        // colour from the status in their own row.
        selectedStatus = (TransportStreamPresent) value;
        if (selectedStatus == null) {
          super.setText(MESSAGES.getString("ts.status.unknown"));
          setForeground(enabled ? ColorTheme.strongWarningColor() : Color.LIGHT_GRAY);
        } else {
          if (TransportStreamPresent.PRESENT.equals(selectedStatus)) {
            super.setText(MESSAGES.getString("ts.status.locked"));
            setForeground(enabled ? ColorTheme.linkColor() : Color.LIGHT_GRAY);
          } else {
            super.setText(MESSAGES.getString("ts.status.unlocked"));
            setForeground(enabled ? ColorTheme.errorTextColor() : Color.LIGHT_GRAY);
          }
        }
      } else if (value instanceof TsProcessingSubtableState) {
        Locale fgcolor = null;
        final TsProcessingSubtableState state = (TsProcessingSubtableState) value;
        // Only WAITING and VALID show the state's own text and colour. Every other state is shown
        // with the FAILURE colour and the "incomplete" message.
        switch (state) {
          case WAITING :
          case VALID :
            super.setText(state.getGuiString(fgcolor));
            setForeground(enabled ? ColorTheme.statusColor(state) : Color.LIGHT_GRAY);
            break;
          default :
            setForeground(enabled ? ColorTheme.statusColor(TsProcessingSubtableState.FAILURE) : Color.LIGHT_GRAY);
            super.setText(MESSAGES.getString("ts.sidata.incomplete"));
            break;
        }
      } else if (value instanceof NetworkId) {
        Locale fgcolor = null;
        final NetworkId onId = (NetworkId) value;
        setHorizontalAlignment(SwingConstants.RIGHT);
        // In hex edit mode the id's own GUI string is shown; otherwise the string of its wrapped
        // value is shown, so the same id reads differently per preference.
        super.setText(preferences.isHexEditMode() ? onId.getGuiString(fgcolor) : onId.getValue().getGuiString(
            fgcolor));
        // The ID is drawn in the link colour only when its row's status is PRESENT; otherwise,
        // including an unknown status, it is drawn in dark gray.
        if (TransportStreamPresent.PRESENT.equals(selectedStatus)) {
          setForeground(enabled ? ColorTheme.linkColor() : Color.LIGHT_GRAY);
        } else {
          setForeground(enabled ? ColorTheme.darkGrayColor() : Color.LIGHT_GRAY);
        }
      } else if (value instanceof TransportStreamId) {
        Locale fgcolor = null;
        final TransportStreamId tsId = (TransportStreamId) value;
        setHorizontalAlignment(SwingConstants.RIGHT);
        super.setText(preferences.isHexEditMode() ? tsId.getGuiString(fgcolor) : tsId.getValue().getGuiString(
            fgcolor));
        if (TransportStreamPresent.PRESENT.equals(selectedStatus)) {
          setForeground(enabled ? ColorTheme.linkColor() : Color.LIGHT_GRAY);
        } else {
          setForeground(enabled ? ColorTheme.darkGrayColor() : Color.LIGHT_GRAY);
        }
      } else if (value instanceof InputOutputIndex) {
        Locale fgcolor = null;
        final InputOutputIndex index = (InputOutputIndex) value;
        setHorizontalAlignment(SwingConstants.RIGHT);
        // The index is shown one-based: a stored index of 0 appears as 1 and 3 appears as 4.
        super.setValue(index.getValue().intValue() + 1);
      } else if (value instanceof TsProcessingFilterAction) {
        Locale fgcolor = null;
        final TsProcessingFilterAction filterMode = (TsProcessingFilterAction) value;
        setForeground(enabled ? ColorTheme.infoColor() : Color.LIGHT_GRAY);
        // The mode is wrapped in a SortKey and handed to the default setValue, which shows the
        // wrapper's string form.
        super.setValue(new SortKey<TsProcessingFilterAction>(filterMode));
      } else if (value == null) {
        // A missing value is shown as the "unknown" status text in the strong warning colour.
        setText(MESSAGES.getString("ts.status.unknown"));
        setForeground(enabled ? ColorTheme.strongWarningColor() : Color.LIGHT_GRAY);
        setHorizontalAlignment(SwingConstants.RIGHT);
      } else {
        // Any other type falls back to the default renderer's string display.
        super.setValue(value);
      }
    }
  }

  private static final Logger LOG = Logger.getLogger(PidFilterPanel.class);
  /**
   * The bundle name is the pidfilter base name with the configured language appended, resolved
   * once when the class loads.
   */
  private static final LocalizedResources MESSAGES = LocalizedResources.getInstance("resource.i18n.pidfilter"
      + LanguagePrefs.getInstance().getLanguage());

  /**
   * Static, so all panel instances share one value. It is written only by StatusCellRenderer while
   * it paints, and holds the status of the row being rendered.
   */
  private static TransportStreamPresent selectedStatus = null;

  /**
   * Fourteen frames that BlinkingIcon cycles through while the warning is shown; a frame missing
   * from the bundle still fills its slot in the array.
   */
  private static final Icon[] WARNING_ICONS = {MESSAGES.getIcon("image.warning1"),
      MESSAGES.getIcon("image.warning2"), MESSAGES.getIcon("image.warning3"), MESSAGES.getIcon("image.warning4"),
      MESSAGES.getIcon("image.warning5"), MESSAGES.getIcon("image.warning6"), MESSAGES.getIcon("image.warning7"),
      MESSAGES.getIcon("image.warning8"), MESSAGES.getIcon("image.warning9"), MESSAGES.getIcon("image.warning10"),
      MESSAGES.getIcon("image.warning11"), MESSAGES.getIcon("image.warning12"), MESSAGES.getIcon("image.warning13"),
      MESSAGES.getIcon("image.warning14")};

  private final JXButton addButton;
  private final JXButton blockButton;
  private final JXButton consolidateButton;
  private final JXButton defaultButton;
  private final JXButton deleteButton;
  private final JXButton invertButton;
  private final JXButton passButton;
  /**
   * Blinking animation shown on warningLabel; it is started and stopped together with the label's
   * visibility.
   */
  private final BlinkingIcon warningIcon;

  private final ContentPanel contentPanel;
  /**
   * Titled panel holding the filter buttons and the warning icon; lockEditing and unlockEditing
   * toggle its enabled state.
   */
  private final JXPanel filterBorderPanel;
  private final GeneralPreferences preferences;
  private final JXLabel warningLabel;

  /**
   * Both pressed and released events are checked because the popup trigger arrives on different
   * events on different platforms.
   */
  private final void attachPopupMenu(Component component, final JPopupMenu menu) {

    component.addMouseListener(new MouseAdapter() {

      private void showPopup(MouseEvent e) {
        // The menu opens at the mouse position relative to the component that received the event.
        menu.show(e.getComponent(), e.getX(), e.getY());
      }

      /*
       * (non-Javadoc)
       * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
       */
      @Override
      public void mousePressed(MouseEvent e) {

        if (e.isPopupTrigger()) {
          showPopup(e);
        }

      }

      /*
       * (non-Javadoc)
       * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
       */
      @Override
      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          showPopup(e);
        }

      }
    });
  }

  /**
   * Gate used by the selection listener and isPanelShowing; disableControls clears it and
   * refreshEnabled sets it again. Volatile because it is read from listener code and written from
   * public methods.
   */
  private volatile boolean enabled = true;

  /**
   * Whether the warning is currently meant to be shown. lockEditing keeps it true across a lock,
   * so unlockEditing can show the warning again.
   */
  private boolean warningShown = false;

  private final JMenuItem addItem;

  private final JMenuItem blockItem;

  private final JMenuItem consolidateItem;

  private final JMenuItem defaultItem;

  private final JMenuItem deleteItem;

  private final JMenuItem invertItem;

  private final JMenuItem passItem;

  private final PersistentTable filterTable;

  private final PersistentTable tsTable;

  /**
   * Cleared by lockEditing and set by unlockEditing. While false, refreshEnabled does nothing, so
   * a lock cannot be undone by a refresh alone.
   */
  private volatile boolean ready = true;

  public PidFilterPanel(GeneralPreferences preferences) {
    this.preferences = preferences;

    // The label starts hidden and the icon stopped; showWarning is the path that makes them
    // visible.
    warningLabel = new JXLabel();
    warningLabel.setVisible(false);
    warningIcon = new BlinkingIcon(warningLabel, 100, WARNING_ICONS);
    warningLabel.setIcon(warningIcon);
    warningLabel.setToolTipText(MESSAGES.getString("warning.icon.tooltip"));
    warningLabel.setVisible(false);
    warningIcon.stop();

    contentPanel = new ContentPanel();
    // Two rows: the status table in a preferred-height row, then the filter table and buttons in a
    // row that takes the extra height.
    contentPanel.setLayout(new FormLayout(
        new ColumnSpec[] {ColumnSpec.decode("left:default:grow")},
        new RowSpec[] {FormSpecs.PREF_ROWSPEC, RowSpec.decode("pref:grow")}));

    JXPanel panel_1 = new JXPanel();
    contentPanel.add(panel_1, "1, 1, fill, fill");
    panel_1.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("pref:grow")}, new RowSpec[] {
        RowSpec.decode("pref:grow"), FormSpecs.NARROW_LINE_GAP_ROWSPEC}));

    JScrollPane scrollPane_2 = new JScrollPane();
    panel_1.add(scrollPane_2, "1, 1, fill, fill");
    scrollPane_2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // The preferred height of 75 together with setVisibleRowCount(3) below keeps the status table
    // to a few rows above the filter table.
    scrollPane_2.setPreferredSize(new Dimension(810, 75));

    // $hide<<$
    tsTable = new PersistentTable("PIDFILTER", "TSINFOTABLE" /* $NON-NLS-1$ */,
        ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
      @Override
      public TableCellRenderer getCellRenderer(int row, int column) {
        // A new renderer is returned for every cell, so StatusCellRenderer keeps no state of its
        // own between cells.
        return new StatusCellRenderer();
      }
    };
    scrollPane_2.setViewportView(tsTable);

    // The overlay covers only the INPUT, ONID, STATE and TSID columns of the status table.
    final AlphaBlendHighlighter alphaBlendHighlighter = new AlphaBlendHighlighter(
        ColorTheme.validOverlayColorValue(), new AlreadyPassedHighlighter(PidFilterTableModel2.Column.INPUT.getIndex(),
            PidFilterTableModel2.Column.ONID.getIndex(), PidFilterTableModel2.Column.STATE.getIndex(),
            PidFilterTableModel2.Column.TSID.getIndex()));

    tsTable.setHighlighters(new Highlighter[] {alphaBlendHighlighter});
    tsTable.setVisibleRowCount(3);
    tsTable.setColumnSelectionAllowed(false);
    // With both row and column selection off, the status table is display-only for selection
    // purposes.
    tsTable.setRowSelectionAllowed(false);
    tsTable.setColumnControlVisible(true);
    // $hide-->$
    tsTable.setModel(new PidFilterTableModel2(preferences));

    JXPanel panel = new JXPanel();
    contentPanel.add(panel, "1, 2, fill, fill");
    // Columns: the filter table grows in column 1, a 2dlu gap is column 2, and the button panel
    // sits in column 3 at its default width.
    panel.setLayout(new FormLayout(new ColumnSpec[] {
        ColumnSpec.decode("left:default:grow"), ColumnSpec.decode("2dlu"), ColumnSpec.decode("left:default")},
        new RowSpec[] {RowSpec.decode("pref:grow")}));

    JScrollPane scrollPane_1 = new JScrollPane();
    panel.add(scrollPane_1, "1, 1, fill, fill");
    scrollPane_1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    scrollPane_1.setPreferredSize(new Dimension(640, 360));

    // $hide<<$
    filterTable = new PersistentTable("PIDFILTER", "FILTERTABLE" /* $NON-NLS-1$ */,
        ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
      @Override
      public TableCellRenderer getCellRenderer(int row, int column) {
        // The format is read at each paint, so toggling hex edit mode changes the PID display
        // without rebuilding renderers.
        final FormatProvider formatProvider = new FormatProvider() {
          @Override
          public NumberFormat2 getFormat() {
            return preferences.isHexEditMode() ? NumberFormat2.HEX : NumberFormat2.DECIMAL;
          }
        };
        // byte value
        if (ColumnType.PID.getIndex() == filterTable.convertColumnIndexToModel(column)) {
          final ByteValueCellRenderer renderer = new ByteValueCellRenderer(formatProvider);
          renderer.setHorizontalAlignment(SwingConstants.RIGHT);
          renderer.setEnabled(filterTable.isEnabled());
          return renderer;
        } else
          // byte value
          if (ColumnType.PIDREMAP.getIndex() == filterTable.convertColumnIndexToModel(column)) {
            final ByteValueCellRenderer renderer = new ByteValueCellRenderer(formatProvider);
            renderer.setHorizontalAlignment(SwingConstants.RIGHT);
            renderer.setEnabled(filterTable.isEnabled());
            try {
              // Remapped PIDs of rows without a service remap are drawn in the secondary text
              // colour. A bad row index is logged, and the renderer is still returned without that
              // colour.
              if (!getFilterModel().getRow(filterTable.convertRowIndexToModel(row)).hasServiceRemap()) {
                renderer.setForeground(ColorTheme.secondaryTextColor());
              }
            } catch (IndexOutOfBoundsException e) {
              LOG.error(".getCellRenderer(...): ", e);
            }
            return renderer;
          } else
            // filter mode
            if (ColumnType.FILTERMODE.getIndex() == filterTable.convertColumnIndexToModel(column)) {
              try {
                // The filter-mode renderer is used only while the model has rows; an empty model
                // gets the table's default renderer.
                if (filterTable.getModel().getRowCount() > 0) {
                  final FilterModeRenderer renderer2 = new FilterModeRenderer();
                  renderer2.setEnabled(filterTable.isEnabled());
                  return renderer2;
                }
              } catch (IndexOutOfBoundsException e) {
                LOG.error(".getCellRenderer(...): ", e);
              }
              return super.getCellRenderer(row, column);
            } else
              // already passed
              if (ColumnType.ALREADYPASSED.getIndex() == filterTable.convertColumnIndexToModel(column)) {
                return new IconCellRenderer();
              } else {
                return super.getCellRenderer(row, column);
              }
      }
    };

    // The highlighters run in array order: alternate striping first, then one foreground colour
    // per filter mode on the FILTERMODE column only.
    final Highlighter simpleStriping = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(),
        ColorTheme.highlightTextColor());
    final PidRowHighlightPredicate highlightPredicateBlock = new PidRowHighlightPredicate(
        TsProcessingFilterAction.BLOCK, ColumnType.FILTERMODE.getIndex());
    final PidRowHighlightPredicate highlightPredicatePass = new PidRowHighlightPredicate(
        TsProcessingFilterAction.PASS, ColumnType.FILTERMODE.getIndex());
    final PidRowHighlightPredicate highlightPredicateDefault = new PidRowHighlightPredicate(
        TsProcessingFilterAction.DEFAULT, ColumnType.FILTERMODE.getIndex());
    // Backgrounds are null, so the striping background stays and only the text colour changes;
    // selected cells keep the same colour.
    final ColorHighlighter redFgPainter = new ColorHighlighter(highlightPredicateBlock, null,
        ColorTheme.dangerColor(), null, ColorTheme.dangerColor());
    final ColorHighlighter grayFgPainter = new ColorHighlighter(highlightPredicatePass, null,
        ColorTheme.secondaryTextColor(), null, ColorTheme.secondaryTextColor());
    final ColorHighlighter orangeFgPainter = new ColorHighlighter(highlightPredicateDefault, null,
        ColorTheme.infoColor(), null, ColorTheme.infoColor());

    filterTable.setHighlighters(new Highlighter[] {simpleStriping, grayFgPainter, redFgPainter, orangeFgPainter});
    filterTable.setVisibleRowCount(10);
    filterTable.setColumnControlVisible(true);
    // $hide-->$

    filterTable.setModel(new PidFilterTableModel(preferences));
    scrollPane_1.setViewportView(filterTable);

    // create menu
    final JPopupMenu popupMenu = new JPopupMenu();
    attachPopupMenu(filterTable, popupMenu);
    // create menu items: pass
    passItem = new JMenuItem(TsProcessingFilterAction.PASS.getGuiString(null));
    passItem.setIcon(MESSAGES.getIcon("popupmenu.pass"));
    popupMenu.add(passItem);
    // create menu items: block
    blockItem = new JMenuItem(TsProcessingFilterAction.BLOCK.getGuiString(null));
    blockItem.setIcon(MESSAGES.getIcon("popupmenu.block"));
    popupMenu.add(blockItem);
    // create menu items: default
    defaultItem = new JMenuItem(TsProcessingFilterAction.DEFAULT.getGuiString(null));
    defaultItem.setIcon(MESSAGES.getIcon("popupmenu.default"));
    popupMenu.add(defaultItem);
    // create menu items: invert
    invertItem = new JMenuItem(MESSAGES.getString("button.label.invert"));
    invertItem.setIcon(MESSAGES.getIcon("popupmenu.invert"));
    popupMenu.add(invertItem);
    // create menu items: delete
    deleteItem = new JMenuItem(MESSAGES.getString("button.label.delete"));
    deleteItem.setIcon(MESSAGES.getIcon("popupmenu.delete"));
    popupMenu.add(deleteItem);
    // create menu items: consolidate (not added to the popup menu)
    consolidateItem = new JMenuItem(MESSAGES.getString("button.label.bereinigen"));
    consolidateItem.setIcon(MESSAGES.getIcon("popupmenu.consolidate"));
    // create menu items: add
    addItem = new JMenuItem(MESSAGES.getString("label.add"));
    addItem.setIcon(MESSAGES.getIcon("button.add"));
    popupMenu.add(addItem);

    filterBorderPanel = new JXPanel();
    panel.add(filterBorderPanel, "3, 1, fill, fill");
    // Buttons go in the odd rows 1 to 15 with related gaps between them. The last row grows and is
    // top-aligned, so spare height collects below the consolidate button.
    filterBorderPanel.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec
        .decode("fill:default:grow")},
        new RowSpec[] {FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
            FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
            FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
            FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
            FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("top:default:grow")}));
    filterBorderPanel.setBorder(new TitledBorder(null, MESSAGES.getString("border.label.filter"),
        TitledBorder.LEADING, TitledBorder.TOP, null, null));

    passButton = new JXButton();
    passButton.setIcon(MESSAGES.getIcon("popupmenu.pass"));
    filterBorderPanel.add(passButton, "1, 1");
    passButton.setText(MESSAGES.getString("button.label.pass"));
    passButton.setHorizontalAlignment(SwingConstants.LEFT);
    // Text colours match the filter-table highlighters: pass in the secondary text colour, block
    // in the danger colour, default in the info colour.
    passButton.setForeground(ColorTheme.secondaryTextColor());

    blockButton = new JXButton();
    blockButton.setIcon(MESSAGES.getIcon("popupmenu.block"));
    blockButton.setHorizontalAlignment(SwingConstants.LEFT);
    blockButton.setForeground(ColorTheme.dangerColor());
    filterBorderPanel.add(blockButton, "1, 3");
    blockButton.setText(MESSAGES.getString("button.label.drop"));

    defaultButton = new JXButton();
    defaultButton.setIcon(MESSAGES.getIcon("popupmenu.default"));
    defaultButton.setHorizontalAlignment(SwingConstants.LEFT);
    defaultButton.setForeground(ColorTheme.infoColor());
    filterBorderPanel.add(defaultButton, "1, 5");
    defaultButton.setText(TsProcessingFilterAction.DEFAULT.getGuiString(null));

    invertButton = new JXButton();
    invertButton.setIcon(MESSAGES.getIcon("popupmenu.invert"));
    invertButton.setHorizontalAlignment(SwingConstants.LEFT);
    filterBorderPanel.add(invertButton, "1, 7");
    invertButton.setText(MESSAGES.getString("button.label.invert"));

    deleteButton = new JXButton();
    deleteButton.setIcon(MESSAGES.getIcon("popupmenu.delete"));
    deleteButton.setHorizontalAlignment(SwingConstants.LEFT);
    filterBorderPanel.add(deleteButton, "1, 9");
    deleteButton.setText(MESSAGES.getString("button.label.delete"));

    addButton = new JXButton();
    addButton.setText(MESSAGES.getString("label.add"));
    addButton.setIcon(MESSAGES.getIcon("button.add"));
    addButton.setHorizontalAlignment(SwingConstants.LEFT);
    filterBorderPanel.add(addButton, "1, 11");

    final JPanel brpan = new JPanel();
    // Zero gaps and centred flow keep the icon-only warning label centred in the button column.
    brpan.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    brpan.add(warningLabel);
    filterBorderPanel.add(brpan, "1, 13");

    consolidateButton = new JXButton();
    consolidateButton.setIcon(MESSAGES.getIcon("popupmenu.consolidate"));
    consolidateButton.setHorizontalAlignment(SwingConstants.LEFT);
    filterBorderPanel.add(consolidateButton, "1, 15");
    consolidateButton.setText(MESSAGES.getString("button.label.bereinigen"));

    filterTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Adjusting events are skipped, so controls are updated once when a drag selection ends.
        if (!e.getValueIsAdjusting()) {
          // Each selection-dependent button and menu item is enabled only when the panel is
          // enabled and at least one row is selected. The add button and item are not touched here
          // and keep their current state.
          defaultButton.setEnabled(enabled && !filterTable.getSelectionModel().isSelectionEmpty());
          consolidateButton.setEnabled(enabled && !filterTable.getSelectionModel().isSelectionEmpty());
          deleteButton.setEnabled(enabled && !filterTable.getSelectionModel().isSelectionEmpty());
          invertButton.setEnabled(enabled && !filterTable.getSelectionModel().isSelectionEmpty());
          blockButton.setEnabled(enabled && !filterTable.getSelectionModel().isSelectionEmpty());
          passButton.setEnabled(enabled && !filterTable.getSelectionModel().isSelectionEmpty());

          consolidateItem.setEnabled(enabled && !filterTable.getSelectionModel().isSelectionEmpty());
          deleteItem.setEnabled(enabled && !filterTable.getSelectionModel().isSelectionEmpty());
          invertItem.setEnabled(enabled && !filterTable.getSelectionModel().isSelectionEmpty());
          blockItem.setEnabled(enabled && !filterTable.getSelectionModel().isSelectionEmpty());
          passItem.setEnabled(enabled && !filterTable.getSelectionModel().isSelectionEmpty());
          defaultItem.setEnabled(enabled && !filterTable.getSelectionModel().isSelectionEmpty());
        }
      }
    });
  }

  /**
   * Registers the listener on all seven buttons and all seven menu items and sets each one's
   * command. Every call adds the listener again, so calling twice with the same listener delivers
   * each event twice.
   */
  public void addActionListeners(ActionListener actionListener) {
    defaultButton.addActionListener(actionListener);
    defaultButton.setActionCommand(FilterAction.DEFAULTFILTERACTION.name());
    passButton.addActionListener(actionListener);
    passButton.setActionCommand(FilterAction.PASSACTION.name());
    blockButton.addActionListener(actionListener);
    blockButton.setActionCommand(FilterAction.BLOCKACTION.name());
    invertButton.addActionListener(actionListener);
    invertButton.setActionCommand(FilterAction.INVERTACTION.name());
    deleteButton.addActionListener(actionListener);
    deleteButton.setActionCommand(FilterAction.DELETEACTION.name());
    consolidateButton.addActionListener(actionListener);
    // The command is the constant's exact name, CONSOLIDTE, so listeners must compare against that
    // spelling.
    consolidateButton.setActionCommand(FilterAction.CONSOLIDTE.name());
    addButton.addActionListener(actionListener);
    addButton.setActionCommand(FilterAction.ADDACTION.name());

    passItem.addActionListener(actionListener);
    passItem.setActionCommand(FilterAction.PASSACTION.name());
    blockItem.addActionListener(actionListener);
    blockItem.setActionCommand(FilterAction.BLOCKACTION.name());
    defaultItem.addActionListener(actionListener);
    defaultItem.setActionCommand(FilterAction.DEFAULTFILTERACTION.name());
    invertItem.addActionListener(actionListener);
    invertItem.setActionCommand(FilterAction.INVERTACTION.name());
    deleteItem.addActionListener(actionListener);
    deleteItem.setActionCommand(FilterAction.DELETEACTION.name());
    consolidateItem.addActionListener(actionListener);
    consolidateItem.setActionCommand(FilterAction.CONSOLIDTE.name());
    addItem.addActionListener(actionListener);
    addItem.setActionCommand(FilterAction.ADDACTION.name());
  }

  /**
   * Clears the enabled flag first, so selection events raised by the clearSelection calls below
   * cannot re-enable buttons.
   */
  public void disableControls() {
    enabled = false;
    getFilterTable().setEnabled(false);
    getFilterTable().clearSelection();
    getTsTable().setEnabled(false);
    getTsTable().clearSelection();
    defaultButton.setEnabled(false);
    passButton.setEnabled(false);
    blockButton.setEnabled(false);
    invertButton.setEnabled(false);
    deleteButton.setEnabled(false);
    consolidateButton.setEnabled(false);
    addButton.setEnabled(false);

    consolidateItem.setEnabled(false);
    deleteItem.setEnabled(false);
    invertItem.setEnabled(false);
    blockItem.setEnabled(false);
    passItem.setEnabled(false);
    defaultItem.setEnabled(false);
    addItem.setEnabled(false);
  }

  /**
   * hides the warning icon and disables the consolidate button (on the event dispatch thread)
   */
  void hideWarning() {
    // The hide runs only while the content panel is enabled, but the flag is cleared in every
    // case.
    final Runnable task = new Runnable() {
      public void run() {
        if (contentPanel.isEnabled()) {
          warningLabel.setVisible(false);
          warningIcon.stop();
          consolidateButton.setVisible(false);
          consolidateButton.setEnabled(false);
        }
        warningShown = false;
      }
    };
    // Off the event dispatch thread the caller blocks until the task has run there; interruption
    // or a failure in the task is only logged.
    if (!SwingUtilities.isEventDispatchThread()) {
      try {
        SwingUtilities.invokeAndWait(task);
      } catch (Exception e) {
        LOG.error(e);
      }
    } else {
      task.run();
    }
  }

  /**
   * Disables every control, greys both table headers, and hides a shown warning while remembering
   * that it was shown.
   */
  public void lockEditing() {
    ready = false;
    disableControls();
    filterBorderPanel.setEnabled(false);
    getFilterTable().getTableHeader().setForeground(Color.gray);
    getTsTable().getTableHeader().setForeground(Color.gray);
    if (warningShown) {
      hideWarning();
      // hideWarning clears the flag; it is set back here so unlockEditing shows the warning again.
      warningShown = true;
    }
  }

  /**
   * Swaps in an empty DefaultTableModel and disposes the blinking icon, then removes it from the
   * label; setFilterModel installs a PidFilterTableModel again.
   */
  public void clearFilter() {
    filterTable.setModel(new DefaultTableModel());
    warningIcon.dispose();
    warningLabel.setIcon(null);
  }

  /**
   * refresh enabled
   */
  public void refreshEnabled() {
    // Does nothing while editing is locked; only unlockEditing makes it take effect again.
    if (ready) {
      getFilterTable().setEnabled(true);
      getTsTable().setEnabled(true);
      // Selection-dependent controls follow the current selection; add is always enabled once
      // unlocked.
      defaultButton.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
      passButton.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
      blockButton.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
      invertButton.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
      deleteButton.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
      consolidateButton.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
      // This second call overrides the line above, so the consolidate button ends up enabled only
      // while the warning label is visible.
      consolidateButton.setEnabled(warningLabel.isVisible());
      addButton.setEnabled(true);

      consolidateItem.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
      deleteItem.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
      invertItem.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
      blockItem.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
      passItem.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
      defaultItem.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
      addItem.setEnabled(true);
      // The flag is set after the controls are updated; later selection events use it again.
      enabled = true;
    }
  }

  /**
   * shows the blinking warning icon and enables the consolidate button (on the event dispatch thread)
   */
  void showWarning() {
    final Runnable task = new Runnable() {
      public void run() {
        // The same enabled check and thread handling as hideWarning, with the opposite effect: the
        // icon starts blinking and consolidate becomes visible and enabled.
        if (contentPanel.isEnabled()) {
          warningLabel.setVisible(true);
          warningIcon.start();
          consolidateButton.setVisible(true);
          consolidateButton.setEnabled(true);
        }
        warningShown = true;
      }
    };

    if (!SwingUtilities.isEventDispatchThread()) {
      try {
        SwingUtilities.invokeAndWait(task);
      } catch (Exception e) {
        LOG.error(e);
      }
    } else {
      task.run();
    }
  }

  /**
   * ready must be true before refreshEnabled, which returns early while it is false.
   */
  public void unlockEditing() {
    ready = true;
    refreshEnabled();
    filterBorderPanel.setEnabled(true);
    getFilterTable().getTableHeader().setForeground(Color.black);
    getTsTable().getTableHeader().setForeground(Color.black);
    // Brings back a warning that was visible when editing was locked.
    if (warningShown) {
      showWarning();
    }
  }

  /**
   * @return the contentPanel
   */
  ContentPanel getContentPanel() {
    return contentPanel;
  }

  /**
   * @return the pidFilterTabelModel
   */
  public PidFilterTableModel getFilterModel() {
    // The cast expects the model to be a PidFilterTableModel, as set by the constructor or
    // setFilterModel.
    return (PidFilterTableModel) filterTable.getModel();
  }

  /**
   * @return an array of selected rows index
   */
  public int[] getSelectedRows() {
    // The returned indices are view indices; when the table is sorted, convert them with
    // convertRowIndexToModel before indexing the model.
    if (filterTable != null) {
      return filterTable.getSelectedRows();
    } else {
      return new int[] {};
    }
  }

  /**
   * @return the filterTable
   */
  public PersistentTable getFilterTable() {
    return filterTable;
  }

  /**
   * @return the tsTable
   */
  public PersistentTable getTsTable() {
    return tsTable;
  }

  /**
   * @return true if the panel is showing
   */
  public boolean isPanelShowing() {
    // Reports false whenever controls are disabled, even if the panel is on screen.
    if (enabled) {
      return contentPanel.isShowing();
    } else {
      return false;
    }
  }

  /**
   * remove the given ActionListener from all related controls
   * @param actionListener
   */
  public void removeActionListeners(ActionListener actionListener) {
    // Removes the listener from all fourteen controls; their action commands are left as they
    // were.
    defaultButton.removeActionListener(actionListener);
    passButton.removeActionListener(actionListener);
    blockButton.removeActionListener(actionListener);
    invertButton.removeActionListener(actionListener);
    deleteButton.removeActionListener(actionListener);
    consolidateButton.removeActionListener(actionListener);

    passItem.removeActionListener(actionListener);
    blockItem.removeActionListener(actionListener);
    defaultItem.removeActionListener(actionListener);
    invertItem.removeActionListener(actionListener);
    deleteItem.removeActionListener(actionListener);
    consolidateItem.removeActionListener(actionListener);
    addItem.removeActionListener(actionListener);
    addButton.removeActionListener(actionListener);
  }

  /**
   * @param pidFilterTabelModel the pidFilterTabelModel to set
   */
  public void setFilterModel(PidFilterTableModel pidFilterTabelModel) {
    // The model is given the table after it is installed, so it can refer back to the table it is
    // shown in.
    filterTable.setModel(pidFilterTabelModel);
    pidFilterTabelModel.setTable(filterTable);

    // The number column is fixed at 40 pixels and cannot be resized.
    filterTable.getColumnModel().getColumn(ColumnType.NUMBER.getIndex()).setPreferredWidth(40);
    filterTable.getColumnModel().getColumn(ColumnType.NUMBER.getIndex()).setMinWidth(40);
    filterTable.getColumnModel().getColumn(ColumnType.NUMBER.getIndex()).setMaxWidth(40);
    filterTable.getColumnModel().getColumn(ColumnType.NUMBER.getIndex()).setResizable(false);

    // The other columns get their own preferred, minimum and maximum widths; the filter-mode
    // column has no maximum.
    filterTable.getColumnModel().getColumn(ColumnType.INPUT.getIndex()).setPreferredWidth(70);
    filterTable.getColumnModel().getColumn(ColumnType.INPUT.getIndex()).setMinWidth(40);
    filterTable.getColumnModel().getColumn(ColumnType.INPUT.getIndex()).setMaxWidth(100);
    filterTable.getColumnModel().getColumn(ColumnType.INPUT.getIndex()).setResizable(true);

    filterTable.getColumnModel().getColumn(ColumnType.PID.getIndex()).setPreferredWidth(100);
    filterTable.getColumnModel().getColumn(ColumnType.PID.getIndex()).setMinWidth(75);
    filterTable.getColumnModel().getColumn(ColumnType.PID.getIndex()).setMaxWidth(100);
    filterTable.getColumnModel().getColumn(ColumnType.PID.getIndex()).setResizable(true);

    filterTable.getColumnModel().getColumn(ColumnType.PIDREMAP.getIndex()).setPreferredWidth(80);
    filterTable.getColumnModel().getColumn(ColumnType.PIDREMAP.getIndex()).setMinWidth(75);
    filterTable.getColumnModel().getColumn(ColumnType.PIDREMAP.getIndex()).setMaxWidth(100);
    filterTable.getColumnModel().getColumn(ColumnType.PIDREMAP.getIndex()).setResizable(true);

    filterTable.getColumnModel().getColumn(ColumnType.FILTERMODE.getIndex()).setPreferredWidth(110);
    filterTable.getColumnModel().getColumn(ColumnType.FILTERMODE.getIndex()).setMinWidth(110);
    filterTable.getColumnModel().getColumn(ColumnType.FILTERMODE.getIndex()).setResizable(true);
    // Sorts modes in their enum declaration order; the casts expect every value in this column to
    // be a TsProcessingFilterAction.
    filterTable.getColumnExt(ColumnType.FILTERMODE.getIndex()).setComparator(new Comparator() {
      public int compareModes(TsProcessingFilterAction mode1, TsProcessingFilterAction mode2) {
        return mode1.compareTo(mode2);
      }

      @Override
      public int compare(Object value1, Object value2) {
        return compareModes((TsProcessingFilterAction) value1, (TsProcessingFilterAction) value2);
      }
    });

    // passed
    filterTable.getColumnModel().getColumn(ColumnType.ALREADYPASSED.getIndex()).setMinWidth(35);
    filterTable.getColumnModel().getColumn(ColumnType.ALREADYPASSED.getIndex()).setMaxWidth(35);
    filterTable.getColumnModel().getColumn(ColumnType.ALREADYPASSED.getIndex()).setResizable(false);
    // Sorts passed-state icons by MultiImageIcon.compareOrder; every value in this column must be
    // a MultiImageIcon.
    filterTable.getColumnExt(ColumnType.ALREADYPASSED.getIndex()).setComparator(new Comparator() {
      public int comparePassedStates(MultiImageIcon icon1, MultiImageIcon icon2) {
        return icon1.compareOrder(icon2);
      }

      @Override
      public int compare(Object value1, Object value2) {
        return comparePassedStates((MultiImageIcon) value1, (MultiImageIcon) value2);
      }
    });

    // Rows are re-sorted when the model updates, so edits keep the current sort order.
    filterTable.setSortsOnUpdates(true);
    filterTable.setSortOrder(ColumnType.PID.getIndex(), SortOrder.ASCENDING);
    filterTable.setSortOrder(ColumnType.INPUT.getIndex(), SortOrder.ASCENDING);

    // The number column cannot be sorted.
    filterTable.getColumnExt(ColumnType.NUMBER.getIndex()).setSortable(false);

    final DefaultTableCellRenderer pidRenderer = new DefaultTableCellRenderer();
    pidRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    // Registered by the PID column's class, so it applies to any column of that class that
    // getCellRenderer leaves to the superclass; the PID column itself gets its renderer from the
    // override.
    filterTable.setDefaultRenderer(pidFilterTabelModel.getColumnClass(ColumnType.PID.getIndex()), pidRenderer);

  }

  /**
   * @param tsTabelModel the tsTabelModel to set
   */
  public void setTsModel(PidFilterTableModel2 tsTabelModel) {
    // Replaces the status table's model; every cell is still drawn by StatusCellRenderer.
    tsTable.setModel(tsTabelModel);
  }
}
