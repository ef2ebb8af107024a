/*
 * Builds a Swing view with two tables and drives it. The top table shows transport-stream status
 * and the default filter mode for each input. The larger table below lists service filter entries,
 * with pass, block, default, invert, delete, add and consolidate controls beside it and in a
 * right-click menu. The constructor builds every component, then setServiceModel and
 * setFilterModel install the models, column widths, sorting and the default-mode editor. One
 * ActionListener given to addListeners receives every control and tells them apart by the
 * FilterAction name set as action command. lock and unlock, built on disableControls and
 * enableControls, switch the view off and on, while showWarning and hideWarning toggle a blinking
 * warning and the consolidate button from any thread.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter;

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
import de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter.ServiceFilterTableModel.ServiceFilterColumn;
import de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter.ServiceFilterTableModel.ServiceFilterRow;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.widgets.BlinkingIcon;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.widgets.IconCellRenderer;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;
import de.zalbenex.usw800.util.highlight.AlphaBlendHighlighter;
import de.zalbenex.usw800.util.renderer2.AbstractFormatRenderer;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;
import de.zalbenex.usw800.util.renderer2.ItemValueCellRenderer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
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

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY ")
public class ServiceFilterPanel
{
    /**
     * Action commands carried by the buttons and menu items. addListeners sets each command to one
     * of these names, so a listener can map getActionCommand back with valueOf.
     * DEFAULTFILTERSELECTIONCHANGED is not assigned to any control in this class.
     */
    public enum FilterAction
    {
        ADDACTION,
        BLOCKACTION,
        CONSOLIDTE,
        DEFAULTFILTERACTION,
        DEFAULTFILTERSELECTIONCHANGED,
        DELETEACTION,
        INVERTACTION,
        PASSACTION;
    }

    /**
     * Renders the FILTERMODE column of the filter table. filterTable.getCellRenderer builds a new
     * one for each cell, holding that cell's model-row InputOutputIndex key, so DEFAULT can be
     * resolved against the service table's entry for the same input.
     */
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    class DefaultFilterModeRenderer extends DefaultTableCellRenderer
    {
        /** InputOutputKey. */
        private final InputOutputIndex input;

        /**
         * DefaultFilterModeRenderer constructor.
         * 
         * @param input InputOutputKey for rendered table row
         */
        public DefaultFilterModeRenderer(final InputOutputIndex input)
        {
            this.input = input;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.DefaultTableCellRenderer#setValue(java.lang.Object)
         */
        @Override
        protected void setValue(final Object value)
        {
            // Values of other types, null included, set no text; because a new renderer is made
            // for each cell, such a cell appears empty.
            if (value instanceof TsProcessingFilterAction)
            {
                TsProcessingFilterAction filterAction = null;

                filterAction = (TsProcessingFilterAction) value;

                // DEFAULT is not shown literally while this row's input has a service-table row.
                // The cell then shows the filter action currently set for that input.
                if ((filterAction == TsProcessingFilterAction.DEFAULT) && (getServiceModel().findRow(input) != null))
                {
                    // Default value - output actual filter action
                    setText(getFilterAction(input).getGuiString(null));
                }
                else
                {
                    setText(filterAction.getGuiString(null));
                }
            }
        }
    }

    /**
     * Custom Highlight Predicate.
     */
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    private class FilterModeHighlightPredicate extends HighlightPredicate.ColumnHighlightPredicate
    {
        /** Filter Action that is checked against in 'isHighlighted'. */
        final TsProcessingFilterAction filterAction;

        /**
         * Creates a new FilterModeHighlightPredicate object.
         * 
         * @param filterAction Filter Action that is want the ColumnHighlightPredicate
         * @param highlightColumns Set of columns on which highlighting is wanted
         */
        public FilterModeHighlightPredicate(final TsProcessingFilterAction filterAction, final int... highlightColumns)
        {
            super(highlightColumns);
            this.filterAction = filterAction;
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.jdesktop.swingx.decorator.HighlightPredicate.ColumnHighlightPredicate
         * #isHighlighted(java.awt.Component, org.jdesktop.swingx.decorator.ComponentAdapter)
         */
        @Override
        public boolean isHighlighted(final Component renderer, final ComponentAdapter componentAdaptor)
        {
            // The superclass column check runs first, so model rows are looked up only for cells
            // in the configured columns; every constructor call in this class passes just the
            // FILTERMODE column.
            if (!super.isHighlighted(renderer, componentAdaptor))
            {
                return false;
            }

            // Handle Default Filter Action Table: check for Filter Action range
            int selRow = componentAdaptor.convertRowIndexToModel(componentAdaptor.row);

            // componentAdaptor.row is a view index; it is converted because the table sorts, and
            // getRow is indexed by model position.
            final ServiceFilterRow row = getFilterModel().getRow(selRow);

            if (row == null)
            {
                return false;
            }

            // equals is called on the predicate's own action, so a row with a null policy yields
            // false instead of an exception.
            return filterAction.equals(row.getPolicy());
        }
    }

    /**
     * Empty JXPanel subclass; it gives the panel returned by getContentPanel its own type, while
     * all its layout is set up in the constructor.
     */
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    public static class ContentPanel extends JXPanel
    {
    }

    /**
     * Renderer for every cell of the service table, whose getCellRenderer returns a new instance
     * per cell. Each known value type gets its own text, alignment and colour, and text is drawn
     * light gray while the service table is disabled.
     */
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    private class StatusCellRenderer extends DefaultTableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value,
                final boolean isSelected, final boolean hasFocus, final int row, final int column)
        {
            // Reset first, so a row without any TransportStreamPresent cell renders its ONID and
            // TSID in dark gray instead of inheriting the status of the row rendered before.
            lastStatus = null;
            // The scan walks model columns of the model row, so hidden or reordered view columns
            // don't change which status is found; if several cells held a TransportStreamPresent,
            // the last column scanned would win.
            final int modelRow = table.convertRowIndexToModel(row);
            for (int i = 0; i < table.getModel().getColumnCount(); i++)
            {
                final Object cell = table.getModel().getValueAt(modelRow, i);
                if (cell instanceof TransportStreamPresent)
                {
                    lastStatus = (TransportStreamPresent) cell;
                }
            }
            // The superclass applies selection colours and then calls setValue below, so the
            // foreground chosen there overrides the selection foreground for most value types.
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.DefaultTableCellRenderer#setValue(java.lang.Object)
         */
        @Override
        public void setValue(final Object value)
        {
            // Read once per cell; every branch except InputOutputIndex and the final fallback
            // picks light gray from it when the table is disabled.
            boolean enabled = serviceTable.isEnabled();
            // Center is the default for the status texts; the numeric branches and the null branch
            // switch to right alignment.
            setHorizontalAlignment(CENTER);
            if (value instanceof TransportStreamPresent)
            {
                // This field is static, so every panel instance shares it. It is set from the
                // rendered cell's own row before this method runs, and the ONID and TSID
                // branches below read it back. Those two cells are therefore coloured by the
                // status in their own row.
                lastStatus = (TransportStreamPresent) value;

                if (lastStatus == null)
                {
                    // Transport status unknown
                    super.setText(i18n.getString("ts.status.unknown"));
                    setForeground(enabled ? ColorTheme.strongWarningColor() : Color.LIGHT_GRAY);
                }
                else if (TransportStreamPresent.PRESENT.equals(lastStatus))
                {
                    super.setText(i18n.getString("ts.status.locked"));
                    setForeground(enabled ? ColorTheme.linkColor() : Color.LIGHT_GRAY);
                }
                else
                {
                    // Every TransportStreamPresent value other than PRESENT lands here and reads
                    // as unlocked, in the error colour.
                    super.setText(i18n.getString("ts.status.unlocked"));
                    setForeground(enabled ? ColorTheme.errorTextColor() : Color.LIGHT_GRAY);
                }
            }
            else if (value instanceof TsProcessingSubtableState)
            {
                TsProcessingSubtableState status = null;

                status = (TsProcessingSubtableState) value;
                // WAITING and VALID show their own GUI string in their own status colour; any
                // other state is reported as incomplete SI data in the colour for FAILURE.
                switch (status)
                {
                case WAITING:
                case VALID:
                    super.setText(status.getGuiString(null));
                    setForeground(enabled ? ColorTheme.statusColor(status) : Color.LIGHT_GRAY);
                    break;

                default:
                    setForeground(enabled ? ColorTheme.statusColor(TsProcessingSubtableState.FAILURE)
                            : Color.LIGHT_GRAY);
                    super.setText(i18n.getString("ts.sidata.incomplete"));
                    break;
                }
            }
            else if (value instanceof NetworkId)
            {
                NetworkId onid = null;

                onid = (NetworkId) value;
                setHorizontalAlignment(SwingConstants.RIGHT);
                // In hex edit mode the NetworkId's own GUI string is shown, otherwise the GUI
                // string of its wrapped value. The preference is read on every render, so a change
                // shows up at the next repaint.
                super.setText(preferences.isHexEditMode() ? onid.getGuiString(null) : onid.getValue().getGuiString(null));

                // Colour comes from the status found in getTableCellRendererComponent: link colour
                // when PRESENT, dark gray for anything else including null.
                if (TransportStreamPresent.PRESENT.equals(lastStatus))
                {
                    setForeground(enabled ? ColorTheme.linkColor() : Color.LIGHT_GRAY);
                }
                else
                {
                    setForeground(enabled ? ColorTheme.darkGrayColor() : Color.LIGHT_GRAY);
                }
            }
            else if (value instanceof TransportStreamId)
            {
                TransportStreamId tsid = null;

                tsid = (TransportStreamId) value;
                setHorizontalAlignment(SwingConstants.RIGHT);
                // Same formatting and colour rule as the NetworkId branch above, applied to the
                // transport stream id.
                super.setText(preferences.isHexEditMode() ? tsid.getGuiString(null) : tsid.getValue().getGuiString(null));

                if (TransportStreamPresent.PRESENT.equals(lastStatus))
                {
                    setForeground(enabled ? ColorTheme.linkColor() : Color.LIGHT_GRAY);
                }
                else
                {
                    setForeground(enabled ? ColorTheme.darkGrayColor() : Color.LIGHT_GRAY);
                }
            }
            else if (value instanceof InputOutputIndex)
            {
                InputOutputIndex key = null;

                key = (InputOutputIndex) value;
                // show the index one-based (1..n)
                setHorizontalAlignment(SwingConstants.RIGHT);
                // A stored index of 0 is shown as 1 and 3 as 4; the superclass setValue turns the
                // Integer into its text.
                super.setValue(key.getValue().intValue() + 1);
            }
            else if (value instanceof TsProcessingFilterAction)
            {
                TsProcessingFilterAction filterAction = null;

                filterAction = (TsProcessingFilterAction) value;
                setForeground(enabled ? ColorTheme.infoColor() : Color.LIGHT_GRAY);
                // The text shown is the SortKey wrapper's string form, the same wrapper type the
                // default-mode combo holds as its items.
                super.setValue(new SortKey<>(filterAction));
            }
            else if (value == null)
            {
                // A missing value reads as unknown status, in the same warning colour as the
                // unknown transport-stream case, right-aligned like the numeric columns.
                setText(i18n.getString("ts.status.unknown"));
                setForeground(enabled ? ColorTheme.strongWarningColor() : Color.LIGHT_GRAY);
                setHorizontalAlignment(SwingConstants.RIGHT);
            }
            else
            {
                // Any other value is shown through its toString, with the foreground left as the
                // superclass set it for the selection state.
                super.setValue(value);
            }
        }
    }

    /** Logger. */
    private static final Logger LOGGER = Logger.getLogger(ServiceFilterPanel.class);

    /** LocalizedResoures. */
    private static final LocalizedResources i18n =
            LocalizedResources.getInstance("resource.i18n.servicefilter" + LanguagePrefs.getInstance().getLanguage());
    /**
     * Fourteen frames for the blinking warning, loaded once when the class is initialised; i18n
     * above is likewise resolved once, from the language set at that moment.
     */
    private static final Icon[] warningIcons = new Icon[] { i18n.getIcon("image.warning1"), i18n
                    .getIcon("image.warning2"), i18n.getIcon("image.warning3"), i18n.getIcon("image.warning4"),
                                                           i18n.getIcon("image.warning5"), i18n
                                                                           .getIcon("image.warning6"), i18n
                                                                           .getIcon("image.warning7"), i18n
                                                                           .getIcon("image.warning8"),
                                                           i18n.getIcon("image.warning9"), i18n
                                                                           .getIcon("image.warning10"), i18n
                                                                           .getIcon("image.warning11"), i18n
                                                                           .getIcon("image.warning12"),
                                                           i18n.getIcon("image.warning13"), i18n
                                                                           .getIcon("image.warning14") };

    /**
     * This holds the transport-stream status of the row being rendered, or null if that row has
     * none.
     */
    private static TransportStreamPresent lastStatus = null;

    private final JXButton addButton;
    private final JXButton blockButton;
    private final JXButton consolidateButton;
    private final JXButton defaultButton;
    private final JXButton deleteButton;
    private final JXButton invertButton;
    private final JXButton passButton;
    /**
     * Cycles warningIcons on warningLabel; showWarning and hideWarning start and stop it together
     * with the label's visibility, and clear disposes it.
     */
    private final BlinkingIcon blinkingIcon;
    private final ContentPanel contentPanel;
    /**
     * Editor for the service table's DEFAULTFILTERMODE cells. setServiceModel fills it, and it
     * starts disabled; enableControls turns it on only when comboEnabled is true.
     */
    private final JComboBox<SortKey<TsProcessingFilterAction>> defaultModeCombo;
    /**
     * Wanted state of the combo, kept apart from the combo itself so enableControls can restore it
     * after disableControls has switched the combo off.
     */
    private boolean comboEnabled;
    private final JXPanel filterButtonPanel;
    private final GeneralPreferences preferences;
    private final JXLabel warningLabel;

    /**
     * Install a pop up menu on a given component.
     * 
     * @param component Component to have the pop up menu attached to
     * @param menu Popup menu to be installed on the component
     */
    private final void installPopupMenu(final Component component, final JPopupMenu menu)
    {
        // The listener checks both press and release because platforms differ in which of the two
        // reports isPopupTrigger; the menu opens at the mouse position in the clicked component's
        // coordinates.
        component.addMouseListener(new MouseAdapter()
        {

            @Override
            public void mousePressed(final MouseEvent event)
            {
                if (event.isPopupTrigger())
                {
                    showPopup(event);
                }
            }

            @Override
            public void mouseReleased(final MouseEvent event)
            {
                if (event.isPopupTrigger())
                {
                    showPopup(event);
                }
            }

            private void showPopup(final MouseEvent event)
            {
                menu.show(event.getComponent(), event.getX(), event.getY());
            }
        });
    }

    /**
     * False from disableControls until enableControls finishes. The selection listener reads it,
     * so selection changes while disabled leave the action controls off; volatile makes a write on
     * one thread visible to reads on another.
     */
    private volatile boolean active = true;

    /**
     * Whether a warning is raised, apart from whether it is drawn; lock keeps it true while hiding
     * the warning, so unlock can show the warning again.
     */
    private boolean warningShown = false;

    /** popup menu entries for the filters */
    private final JMenuItem addMenuItem;
    private final JMenuItem blockMenuItem;
    private final JMenuItem consolidateMenuItem;
    private final JMenuItem defaultMenuItem;
    private final JMenuItem deleteMenuItem;
    private final JMenuItem invertMenuItem;
    private final JMenuItem passMenuItem;

    /**
     * The filter table's rows are service filter entries from a ServiceFilterTableModel; the
     * service table's rows come from a ServiceFilterTableModel2 and are looked up by
     * InputOutputIndex through findRow.
     */
    private final PersistentTable filterTable;
    private final PersistentTable serviceTable;
    /**
     * Set by lock and unlock. enableControls does nothing while it is false, so no other caller
     * can re-enable a locked view.
     */
    private volatile boolean unlocked = true;

    /**
     * Builds every component and gives each table an initial model. Column widths, comparators and
     * combo items are set only by setFilterModel and setServiceModel, which are called afterwards.
     */
    public ServiceFilterPanel(final GeneralPreferences preferences)
    {
        this.preferences = preferences;
        defaultModeCombo = new JComboBox<>();
        // Room for the two entries setServiceModel adds.
        defaultModeCombo.setMaximumRowCount(2);
        defaultModeCombo.setEditable(false);
        defaultModeCombo.setEnabled(false);
        warningLabel = new JXLabel();
        warningLabel.setVisible(false);
        // The blinking icon is bound to warningLabel and cycles the warningIcons frames.
        blinkingIcon = new BlinkingIcon(warningLabel, 100, warningIcons);
        warningLabel.setIcon(blinkingIcon);
        warningLabel.setToolTipText(i18n.getString("warning.icon.tooltip"));
        // hide the label for the warning icon
        warningLabel.setVisible(false);
        // Stopped straight away so the hidden label isn't animated until showWarning starts it.
        blinkingIcon.stop();
        comboEnabled = false;
        contentPanel = new ContentPanel();
        // Two rows: the service table at its preferred height on top, and the filter table with
        // its buttons below, taking any extra height.
        contentPanel.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("left:pref:grow") }, new RowSpec[] {
                        FormSpecs.PREF_ROWSPEC, RowSpec.decode("pref:grow") }));

        final JXPanel serviceTablePanel = new JXPanel();
        contentPanel.add(serviceTablePanel, "1, 1, fill, fill");
        serviceTablePanel.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("pref:grow") }, new RowSpec[] {
                        RowSpec.decode("pref:grow"), FormSpecs.NARROW_LINE_GAP_ROWSPEC }));

        final JScrollPane scrollPaneServiceTable = new JScrollPane();
        serviceTablePanel.add(scrollPaneServiceTable, "1, 1, fill, fill");
        scrollPaneServiceTable.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPaneServiceTable.setPreferredSize(new Dimension(810, 75));

        // table showing transport stream data
        serviceTable = new PersistentTable("SERVICEFILTER", "TSINFOTABLE", 2)
        {

            @Override
            public TableCellRenderer getCellRenderer(final int row, final int column)
            {
                // A new renderer is made for each cell, so alignment and colour set for one cell
                // never carry over to the next.
                return new StatusCellRenderer();
            }
        };
        scrollPaneServiceTable.setViewportView(serviceTable);

        // ---------------------------------------------------------------------------------------------------------------
        // Highlighters
        // ---------------------------------------------------------------------------------------------------------------
        AlphaBlendHighlighter highlighterPosition =
                new AlphaBlendHighlighter(ColorTheme.validOverlayColorValue(), new ServiceRowHighlighter(
                                ServiceFilterTableModel2.ServiceFilterColumn.INPUT.getIndex(), ServiceFilterTableModel2.ServiceFilterColumn.ONID.getIndex(),
                                ServiceFilterTableModel2.ServiceFilterColumn.SIDATA.getIndex(), ServiceFilterTableModel2.ServiceFilterColumn.STATE.getIndex(),
                                ServiceFilterTableModel2.ServiceFilterColumn.TSID.getIndex(), ServiceFilterTableModel2.ServiceFilterColumn.DEFAULTFILTERMODE.getIndex()));
        // This highlighter, built from ServiceRowHighlighter over the six listed service columns,
        // is the only one set on this table.
        serviceTable.setHighlighters(new Highlighter[] { highlighterPosition });
        // ---------------------------------------------------------------------------------------------------------------
        serviceTable.setVisibleRowCount(3);
        serviceTable.setColumnSelectionAllowed(false); // no column selection
        // With no row or column selection here, only the filter table's selection drives the
        // action controls.
        serviceTable.setRowSelectionAllowed(false); // no row selection
        serviceTable.setColumnControlVisible(true);
        // A model exists from construction on, so the cast in getServiceModel works before
        // setServiceModel is called.
        serviceTable.setModel(new ServiceFilterTableModel2(preferences));

        final JXPanel filterContentPanel = new JXPanel();
        contentPanel.add(filterContentPanel, "1, 2, fill, fill");
        // The table in column 1 takes the width, a 2dlu gap follows, then the button panel at its
        // preferred width in column 3.
        filterContentPanel.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("left:pref:grow"),
                        ColumnSpec.decode("2dlu"), ColumnSpec.decode("left:pref") }, new RowSpec[] { RowSpec
                        .decode("pref:grow") }));

        final JScrollPane scrollPaneFilterTable = new JScrollPane();
        filterContentPanel.add(scrollPaneFilterTable, "1, 1, fill, fill");
        scrollPaneFilterTable.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        filterTable = new PersistentTable("SERVICEFILTER", "FILTERTABLE", 2)
        {

            @Override
            public TableCellRenderer getCellRenderer(final int row, final int column)
            {
                //
                // Local class - format provider
                //
                FormatProvider formatProvider =
                        new FormatProvider()
                        {

                            /** FormatProvider interface. */
                            @Override
                            public NumberFormat2 getFormat()
                            {
                                return preferences.isHexEditMode() ? NumberFormat2.HEX
                                        : NumberFormat2.DECIMAL;
                            }
                        };

                // The renderer is chosen by the model column index, so each column keeps its
                // renderer when the user reorders columns.
                if (ServiceFilterColumn.SID.getIndex() == filterTable.convertColumnIndexToModel(column))
                {
                    ItemValueCellRenderer serviceIdCellRenderer = new ItemValueCellRenderer(formatProvider);

                    serviceIdCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
                    serviceIdCellRenderer.setEnabled(filterTable.isEnabled());

                    return serviceIdCellRenderer;
                }
                else if (ServiceFilterColumn.SIDREMAP.getIndex() == filterTable.convertColumnIndexToModel(column))
                {
                    ItemValueCellRenderer serviceIdCellRenderer = new ItemValueCellRenderer(formatProvider);

                    serviceIdCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
                    serviceIdCellRenderer.setEnabled(filterTable.isEnabled());

                    // try to highlight rows with remapped SIDs!
                    try
                    {
                        // An automatic remap, where the row reports no manual remap yet has a
                        // remapped SID, gets the secondary text colour and a tooltip. A manual
                        // remap gets only a tooltip, and a row with neither keeps the normal
                        // colour and no tooltip.
                        if ((filterTable.getRowCount() > 0)
                            && (getFilterModel().getRow(filterTable.convertRowIndexToModel(row)).hasRemappedSid() == false)
                            && (getFilterModel().getRow(filterTable.convertRowIndexToModel(row)).getRemappedSid() != null))
                        {
                            serviceIdCellRenderer.setForeground(ColorTheme.secondaryTextColor());
                            serviceIdCellRenderer.setToolTipText(i18n.getString("table.tooltip.remaped.automactic"));
                        }
                        else if ((filterTable.getRowCount() > 0)
                                 && (getFilterModel().getRow(filterTable.convertRowIndexToModel(row)).hasRemappedSid() == true))
                        {
                            serviceIdCellRenderer.setToolTipText(i18n.getString("table.tooltip.remaped.manual"));
                        }
                    }
                    catch (IndexOutOfBoundsException exception)
                    {
                        // An out-of-range row index is logged, and the SID renderer is still
                        // returned without remap styling.
                        LOGGER.error(".getCellRenderer(...): ", exception);
                    }

                    return serviceIdCellRenderer;

                }
                else if (ServiceFilterColumn.FILTERMODE.getIndex() == filterTable.convertColumnIndexToModel(column))
                {
                    try
                    {
                        // With an empty model there is no row key to capture, so the table's
                        // default renderer is used instead.
                        if (filterTable.getModel().getRowCount() > 0)
                        {
                            DefaultFilterModeRenderer defaultFilterModeRenderer =
                                    new DefaultFilterModeRenderer(
                                            getFilterModel().getRow(filterTable.convertRowIndexToModel(row))
                                                    .getKey());

                            defaultFilterModeRenderer.setEnabled(filterTable.isEnabled());
                            return defaultFilterModeRenderer;
                        }
                    }
                    catch (IndexOutOfBoundsException exception)
                    {
                        LOGGER.error(".getCellRenderer(...): ", exception);
                    }

                    return super.getCellRenderer(row, column);
                }
                else if ((ServiceFilterColumn.TYPE.getIndex() == filterTable.convertColumnIndexToModel(column))
                         || (ServiceFilterColumn.STATE.getIndex() == filterTable.convertColumnIndexToModel(column)))
                {
                    // TYPE, STATE and ALREADYPASSED all get an IconCellRenderer; the comparators
                    // set in setFilterModel cast TYPE and ALREADYPASSED values to MultiImageIcon.
                    return new IconCellRenderer();
                }
                else if (ServiceFilterColumn.ALREADYPASSED.getIndex() == filterTable
                                .convertColumnIndexToModel(column))
                {
                    return new IconCellRenderer();
                }
                else
                {
                    return super.getCellRenderer(row, column);
                }
            }
        };
        // ---------------------------------------------------------------------------------------------------------------
        // Highlighters
        // ---------------------------------------------------------------------------------------------------------------
        final Highlighter highlighterEveryFifth =
                HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(),
                                ColorTheme.highlightTextColor());
        // One predicate per filter action, each limited to the FILTERMODE column, so only that
        // column is coloured.
        final FilterModeHighlightPredicate filterModeHighlightPredicateBlock =
                new FilterModeHighlightPredicate(TsProcessingFilterAction.BLOCK, ServiceFilterColumn.FILTERMODE
                                .getIndex());
        final FilterModeHighlightPredicate filterModeHighlightPredicatePass =
                new FilterModeHighlightPredicate(TsProcessingFilterAction.PASS, ServiceFilterColumn.FILTERMODE
                                .getIndex());
        final FilterModeHighlightPredicate filterModeHighlightPredicateDefault =
                new FilterModeHighlightPredicate(TsProcessingFilterAction.DEFAULT, ServiceFilterColumn.FILTERMODE
                                .getIndex());
        // Foreground is set for normal and selected cells alike, while backgrounds stay null so
        // striping and selection backgrounds show through. BLOCK uses dangerColor, PASS
        // secondaryTextColor and DEFAULT infoColor, the same colours as the matching buttons.
        final ColorHighlighter colorHighlighterRed =
                new ColorHighlighter(filterModeHighlightPredicateBlock, null, ColorTheme.dangerColor(), null,
                                ColorTheme.dangerColor());
        final ColorHighlighter colorHighlighterGray =
                new ColorHighlighter(filterModeHighlightPredicatePass, null, ColorTheme.secondaryTextColor(), null,
                                ColorTheme.secondaryTextColor());
        final ColorHighlighter colorHighlighterBlue =
                new ColorHighlighter(filterModeHighlightPredicateDefault, null, ColorTheme.infoColor(), null,
                                ColorTheme.infoColor());

        // Highlighters run in array order, so striping comes first and the filter-mode colours are
        // laid on top. A row has one policy, so at most one colour predicate matches and their
        // order among themselves has no effect.
        filterTable.setHighlighters(new Highlighter[] { highlighterEveryFifth, colorHighlighterGray,
                                                       colorHighlighterRed, colorHighlighterBlue });
        // ---------------------------------------------------------------------------------------------------------------
        filterTable.setVisibleRowCount(10);
        filterTable.setColumnControlVisible(true);
        // Initial model until setFilterModel replaces it; getFilterModel's cast holds from here
        // on.
        filterTable.setModel(new ServiceFilterTableModel(preferences));

        scrollPaneFilterTable.setViewportView(filterTable);
        scrollPaneFilterTable.setPreferredSize(new Dimension(640, 360));

        //
        // create popup menu
        //
        JPopupMenu popupMenuFilter = new JPopupMenu();

        // The menu is attached to the filter table only; items are added below and enabled or
        // disabled by the selection listener and by enableControls and disableControls.
        installPopupMenu(filterTable, popupMenuFilter);

        passMenuItem = new JMenuItem(TsProcessingFilterAction.PASS.getGuiString(null));
        passMenuItem.setIcon(i18n.getIcon("popupmenu.pass"));
        popupMenuFilter.add(passMenuItem);

        blockMenuItem = new JMenuItem(TsProcessingFilterAction.BLOCK.getGuiString(null));
        blockMenuItem.setIcon(i18n.getIcon("popupmenu.block"));
        popupMenuFilter.add(blockMenuItem);

        defaultMenuItem = new JMenuItem(TsProcessingFilterAction.DEFAULT.getGuiString(null));
        defaultMenuItem.setIcon(i18n.getIcon("popupmenu.default"));
        popupMenuFilter.add(defaultMenuItem);

        invertMenuItem = new JMenuItem(i18n.getString("button.label.invert"));
        invertMenuItem.setIcon(i18n.getIcon("popupmenu.invert"));
        popupMenuFilter.add(invertMenuItem);

        deleteMenuItem = new JMenuItem(i18n.getString("button.label.delete"));
        deleteMenuItem.setIcon(i18n.getIcon("popupmenu.delete"));
        popupMenuFilter.add(deleteMenuItem);

        consolidateMenuItem = new JMenuItem(i18n.getString("button.label.bereinigen"));
        consolidateMenuItem.setIcon(i18n.getIcon("popupmenu.consolidate"));
        popupMenuFilter.add(consolidateMenuItem);

        addMenuItem = new JMenuItem(i18n.getString("label.add"));
        addMenuItem.setIcon(i18n.getIcon("button.add"));
        popupMenuFilter.add(addMenuItem);

        filterButtonPanel = new JXPanel();
        filterContentPanel.add(filterButtonPanel, "3, 1, fill, fill");
        // Fifteen rows: controls sit in the odd rows 1 to 15 with related gaps between them, and
        // the last row grows with top alignment. The order is pass 1, block 3, default 5, invert
        // 7, delete 9, add 11, warning 13, consolidate 15.
        filterButtonPanel.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("fill:default:grow") },
                        new RowSpec[] { FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                                       FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                                       FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                                       FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                                       FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                                       FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                                       FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                                       RowSpec.decode("top:default:grow") }));
        filterButtonPanel.setBorder(new TitledBorder(null, i18n.getString("border.label.filter"),
                        TitledBorder.LEADING, TitledBorder.TOP, null, null));

        passButton = new JXButton();
        passButton.setIcon(i18n.getIcon("popupmenu.pass"));
        filterButtonPanel.add(passButton, "1, 1");
        passButton.setText(TsProcessingFilterAction.PASS.getGuiString(null));
        passButton.setHorizontalAlignment(SwingConstants.LEFT);
        passButton.setForeground(ColorTheme.secondaryTextColor());

        blockButton = new JXButton();
        blockButton.setIcon(i18n.getIcon("popupmenu.block"));
        blockButton.setHorizontalAlignment(SwingConstants.LEFT);
        blockButton.setForeground(ColorTheme.dangerColor());
        filterButtonPanel.add(blockButton, "1, 3");
        blockButton.setText(TsProcessingFilterAction.BLOCK.getGuiString(null));

        defaultButton = new JXButton();
        defaultButton.setIcon(i18n.getIcon("popupmenu.default"));
        defaultButton.setHorizontalAlignment(SwingConstants.LEFT);
        defaultButton.setForeground(ColorTheme.infoColor());
        filterButtonPanel.add(defaultButton, "1, 5");
        defaultButton.setText(TsProcessingFilterAction.DEFAULT.getGuiString(null));

        invertButton = new JXButton();
        invertButton.setIcon(i18n.getIcon("popupmenu.invert"));
        invertButton.setHorizontalAlignment(SwingConstants.LEFT);
        filterButtonPanel.add(invertButton, "1, 7");
        invertButton.setText(i18n.getString("button.label.invert"));

        deleteButton = new JXButton();
        deleteButton.setIcon(i18n.getIcon("popupmenu.delete"));
        deleteButton.setHorizontalAlignment(SwingConstants.LEFT);
        filterButtonPanel.add(deleteButton, "1, 9");
        deleteButton.setText(i18n.getString("button.label.delete"));

        addButton = new JXButton();
        addButton.setText(i18n.getString("label.add"));
        addButton.setIcon(i18n.getIcon("button.add"));
        addButton.setHorizontalAlignment(SwingConstants.LEFT);
        filterButtonPanel.add(addButton, "1, 11");

        //
        // info icon
        //
        JPanel warningPanel = new JPanel();
        // Zero gaps keep the centred warning icon tight within its row.
        warningPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        warningPanel.add(warningLabel);
        filterButtonPanel.add(warningPanel, "1, 13");

        consolidateButton = new JXButton();
        consolidateButton.setIcon(i18n.getIcon("popupmenu.consolidate"));
        consolidateButton.setHorizontalAlignment(SwingConstants.LEFT);
        filterButtonPanel.add(consolidateButton, "1, 15");
        consolidateButton.setText(i18n.getString("button.label.bereinigen"));

        // Consolidate stays hidden and disabled until showWarning reveals it.
        consolidateButton.setVisible(false);
        consolidateButton.setEnabled(false);

        //
        // update pop up menu entry depending on the selection of the table
        //
        filterTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(final ListSelectionEvent event)
            {
                // Events that arrive while the selection is still changing are skipped, so the
                // controls are updated once the selection settles. Each action control then needs
                // an active view and at least one selected row. addButton, addMenuItem and
                // consolidateButton are left unchanged here, while consolidateMenuItem follows the
                // rule.
                if (event.getValueIsAdjusting())
                {
                    // event handling is still in progress
                }
                else
                {
                    // event handling finished - process selection status
                    deleteButton.setEnabled(active && !filterTable.getSelectionModel().isSelectionEmpty());
                    invertButton.setEnabled(active && !filterTable.getSelectionModel().isSelectionEmpty());
                    blockButton.setEnabled(active && !filterTable.getSelectionModel().isSelectionEmpty());
                    passButton.setEnabled(active && !filterTable.getSelectionModel().isSelectionEmpty());
                    defaultButton.setEnabled(active && !filterTable.getSelectionModel().isSelectionEmpty());
                    consolidateMenuItem.setEnabled(active && !filterTable.getSelectionModel().isSelectionEmpty());
                    deleteMenuItem.setEnabled(active && !filterTable.getSelectionModel().isSelectionEmpty());
                    invertMenuItem.setEnabled(active && !filterTable.getSelectionModel().isSelectionEmpty());
                    blockMenuItem.setEnabled(active && !filterTable.getSelectionModel().isSelectionEmpty());
                    defaultMenuItem.setEnabled(active && !filterTable.getSelectionModel().isSelectionEmpty());
                    passMenuItem.setEnabled(active && !filterTable.getSelectionModel().isSelectionEmpty());
                }
            }
        });
    }

    /**
     * Attaches one listener to all seven buttons and all seven menu items and sets their action
     * commands. A button and its menu item share a command, so the listener treats both sources
     * alike; adding the same listener twice registers it twice, as Swing keeps duplicates.
     */
    public void addListeners(final ActionListener actionListener)
    {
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
        consolidateButton.setActionCommand(FilterAction.CONSOLIDTE.name());
        addButton.addActionListener(actionListener);
        addButton.setActionCommand(FilterAction.ADDACTION.name());
        passMenuItem.addActionListener(actionListener);
        passMenuItem.setActionCommand(FilterAction.PASSACTION.name());
        blockMenuItem.addActionListener(actionListener);
        blockMenuItem.setActionCommand(FilterAction.BLOCKACTION.name());
        defaultMenuItem.addActionListener(actionListener);
        defaultMenuItem.setActionCommand(FilterAction.DEFAULTFILTERACTION.name());
        invertMenuItem.addActionListener(actionListener);
        invertMenuItem.setActionCommand(FilterAction.INVERTACTION.name());
        deleteMenuItem.addActionListener(actionListener);
        deleteMenuItem.setActionCommand(FilterAction.DELETEACTION.name());
        consolidateMenuItem.addActionListener(actionListener);
        consolidateMenuItem.setActionCommand(FilterAction.CONSOLIDTE.name());
        addMenuItem.addActionListener(actionListener);
        addMenuItem.setActionCommand(FilterAction.ADDACTION.name());
    }

    /**
     * active is cleared first because clearSelection below fires the selection listener, which
     * then also computes false. Unlike enableControls this ignores unlocked, and it disables
     * addButton and addMenuItem explicitly since the listener never touches them.
     */
    public void disableControls()
    {
        active = false;

        getFilterTable().setEnabled(false);
        getFilterTable().clearSelection();
        getServiceTable().setEnabled(false);
        getServiceTable().clearSelection();
        defaultButton.setEnabled(false);
        passButton.setEnabled(false);
        blockButton.setEnabled(false);
        invertButton.setEnabled(false);
        deleteButton.setEnabled(false);
        consolidateButton.setEnabled(false);
        addButton.setEnabled(false);

        consolidateMenuItem.setEnabled(false);
        deleteMenuItem.setEnabled(false);
        invertMenuItem.setEnabled(false);
        blockMenuItem.setEnabled(false);
        defaultMenuItem.setEnabled(false);
        passMenuItem.setEnabled(false);
        addMenuItem.setEnabled(false);
        defaultModeCombo.setEnabled(false);
    }

    void hideWarning()
    {
        // The visible parts change only while contentPanel is enabled, but warningShown is cleared
        // either way.
        Runnable r = new Runnable()
        {

            @Override
            public void run()
            {
                if (contentPanel.isEnabled())
                {
                    warningLabel.setVisible(false);
                    blinkingIcon.stop();
                    consolidateButton.setVisible(false);
                    consolidateButton.setEnabled(false);
                }

                warningShown = false;
            }
        };

        // invokeAndWait blocks the calling thread until the event thread has run the change and
        // can't be used from the event thread itself, so that thread runs it directly. If the wait
        // fails, the failure is logged and the caller goes on.
        if (SwingUtilities.isEventDispatchThread() == false)
        {
            try
            {
                SwingUtilities.invokeAndWait(r);
            }
            catch (Exception e)
            {
                // in case of interruption - do not update, only log
                LOGGER.error(e);
            }
        }
        else
        {
            r.run();
        }

    }

    /**
     * unlocked is cleared before disableControls, so a later enableControls can't turn controls
     * back on until unlock runs.
     */
    public void lock()
    {
        unlocked = false;
        disableControls();
        filterButtonPanel.setEnabled(false);
        getFilterTable().getTableHeader().setForeground(Color.gray);
        getServiceTable().getTableHeader().setForeground(Color.gray);

        // hideWarning clears warningShown, so it is set back to true here. For example, with a
        // warning raised, lock hides it but keeps the flag, and unlock then calls showWarning.
        if (warningShown)
        {
            hideWarning();
            warningShown = true;
        }
    }

    /**
     * Swaps in an empty DefaultTableModel, disposes the blinking icon and removes the label's
     * icon. After this, getFilterModel's cast needs setFilterModel to install a
     * ServiceFilterTableModel again.
     */
    public void clear()
    {
        filterTable.setModel(new DefaultTableModel());
        blinkingIcon.dispose();
        warningLabel.setIcon(null);
    }

    /**
     * Does nothing while locked. Selection-dependent controls follow the current filter selection,
     * add is enabled outright, consolidate only while the warning label is visible, and the combo
     * follows comboEnabled.
     */
    public void enableControls()
    {
        if (unlocked)
        {
            getFilterTable().setEnabled(true);
            getServiceTable().setEnabled(true);
            defaultButton.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
            passButton.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
            blockButton.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
            invertButton.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
            deleteButton.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
            consolidateButton.setEnabled(warningLabel.isVisible());
            addButton.setEnabled(true);
            consolidateMenuItem.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
            deleteMenuItem.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
            invertMenuItem.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
            blockMenuItem.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
            defaultMenuItem.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
            passMenuItem.setEnabled(!filterTable.getSelectionModel().isSelectionEmpty());
            addMenuItem.setEnabled(true);
            // From here on the selection listener lets selection changes enable the action
            // controls again.
            active = true;
            defaultModeCombo.setEnabled(comboEnabled);
        }
    }

    /**
     * Mirrors hideWarning with the same threading; warningShown is set even when contentPanel is
     * disabled and nothing is drawn.
     */
    void showWarning()
    {
        Runnable r = new Runnable()
        {

            @Override
            public void run()
            {
                if (contentPanel.isEnabled())
                {
                    warningLabel.setVisible(true);
                    blinkingIcon.start();
                    consolidateButton.setVisible(true);
                    consolidateButton.setEnabled(true);
                }

                warningShown = true;
            }
        };

        if (SwingUtilities.isEventDispatchThread() == false)
        {
            try
            {
                SwingUtilities.invokeAndWait(r);
            }
            catch (Exception e)
            {
                // in case of interruption - do not update, only log
                LOGGER.error(e);
            }
        }
        else
        {
            r.run();
        }

    }

    /**
     * unlocked is set before enableControls, which otherwise returns without doing anything. A
     * warning raised before or during the lock is shown again afterwards.
     */
    public void unlock()
    {
        unlocked = true;
        enableControls();
        filterButtonPanel.setEnabled(true);
        getFilterTable().getTableHeader().setForeground(Color.black);
        getServiceTable().getTableHeader().setForeground(Color.black);

        if (warningShown)
        {
            showWarning();
        }
    }

    public ContentPanel getContentPanel()
    {
        return contentPanel;
    }

    /**
     * Reads the filter mode from the service row for key, so findRow has to find a row;
     * DefaultFilterModeRenderer checks findRow before it calls this.
     */
    public TsProcessingFilterAction getFilterAction(final InputOutputIndex key)
    {
        return getServiceModel().findRow(key).getFilterMode();
    }

    /**
     * The cast holds while a ServiceFilterTableModel is installed, as after construction or
     * setFilterModel, but not after clear.
     */
    public ServiceFilterTableModel getFilterModel()
    {
        return (ServiceFilterTableModel) filterTable.getModel();
    }

    /**
     * Returns view indexes; since the table sorts, convert them with
     * filterTable.convertRowIndexToModel before using them with getFilterModel.
     */
    public int[] getSelectedRows()
    {
        if (filterTable != null)
        {
            return filterTable.getSelectedRows();
        }
        else
        {
            return new int[0];
        }
    }

    public PersistentTable getFilterTable()
    {
        return filterTable;
    }

    public PersistentTable getServiceTable()
    {
        return serviceTable;
    }

    public ServiceFilterTableModel2 getServiceModel()
    {
        return (ServiceFilterTableModel2) serviceTable.getModel();
    }

    /**
     * False while controls are disabled, even if the panel is on screen.
     */
    public boolean isContentShowing()
    {
        if (active)
        {
            return contentPanel.isShowing();
        }
        else
        {
            return false;
        }
    }

    public boolean isComboEnabled()
    {
        return comboEnabled;
    }

    /**
     * Removes the listener from all fourteen controls; the action commands set by addListeners
     * remain.
     */
    public void removeListeners(final ActionListener l)
    {
        defaultButton.removeActionListener(l);
        passButton.removeActionListener(l);
        blockButton.removeActionListener(l);
        invertButton.removeActionListener(l);
        deleteButton.removeActionListener(l);
        consolidateButton.removeActionListener(l);
        passMenuItem.removeActionListener(l);
        blockMenuItem.removeActionListener(l);
        defaultMenuItem.removeActionListener(l);
        invertMenuItem.removeActionListener(l);
        deleteMenuItem.removeActionListener(l);
        consolidateMenuItem.removeActionListener(l);
        addMenuItem.removeActionListener(l);
        addButton.removeActionListener(l);
    }

    /**
     * Does nothing when there is no model or no service row for key.
     */
    void setFilterAction(final InputOutputIndex key, final TsProcessingFilterAction action)
    {
        if ((serviceTable.getModel() != null)
            && (((ServiceFilterTableModel2) serviceTable.getModel()).findRow(key) != null))
        {
            ((ServiceFilterTableModel2) serviceTable.getModel()).findRow(key).setFilterMode(action);
        }
    }

    /**
     * Only records the flag; the combo picks it up at the next enableControls.
     */
    public void setComboEnabled(final boolean comboEnabled)
    {
        this.comboEnabled = comboEnabled;
    }

    /**
     * The model gets its table reference first. Widths, comparators and sortability are then set
     * on the columns created for this model, so they must come after setModel.
     */
    public void setFilterModel(final ServiceFilterTableModel ftm)
    {
        filterTable.setModel(ftm);
        ftm.setTable(filterTable);

        // Widths are in pixels: NUMBER stays between 40 and 60 and can't be resized; further down
        // TYPE and ALREADYPASSED are pinned at 35 and STATE at 75.
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.NUMBER.getIndex()).setPreferredWidth(40);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.NUMBER.getIndex()).setMinWidth(40);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.NUMBER.getIndex()).setMaxWidth(60);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.NUMBER.getIndex()).setResizable(false);

        filterTable.getColumnModel().getColumn(ServiceFilterColumn.INPUT.getIndex()).setPreferredWidth(40);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.INPUT.getIndex()).setMinWidth(40);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.INPUT.getIndex()).setMaxWidth(80);

        filterTable.getColumnModel().getColumn(ServiceFilterColumn.NAME.getIndex()).setPreferredWidth(140);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.NAME.getIndex()).setMinWidth(100);

        filterTable.getColumnModel().getColumn(ServiceFilterColumn.SID.getIndex()).setPreferredWidth(70);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.SID.getIndex()).setMinWidth(40);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.SID.getIndex()).setMaxWidth(90);

        filterTable.getColumnModel().getColumn(ServiceFilterColumn.SIDREMAP.getIndex()).setPreferredWidth(70);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.SIDREMAP.getIndex()).setMinWidth(40);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.SIDREMAP.getIndex()).setMaxWidth(90);

        filterTable.getColumnModel().getColumn(ServiceFilterColumn.TYPE.getIndex()).setMinWidth(35);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.TYPE.getIndex()).setMaxWidth(35);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.TYPE.getIndex()).setResizable(false);

        filterTable.getColumnModel().getColumn(ServiceFilterColumn.FILTERMODE.getIndex()).setPreferredWidth(120);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.FILTERMODE.getIndex()).setMinWidth(80);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.FILTERMODE.getIndex()).setMaxWidth(140);

        // Sorting by filter mode follows the enum's declaration order through compareTo; cells
        // have to hold TsProcessingFilterAction values, or the cast fails.
        filterTable.getColumnExt(ServiceFilterColumn.FILTERMODE.getIndex()).setComparator(new Comparator()
        {
            public int compareFilterModes(final TsProcessingFilterAction o1, final TsProcessingFilterAction o2)
            {
                return o1.compareTo(o2);
            }

            @Override
            public int compare(final Object o1, final Object o2)
            {
                return compareFilterModes((TsProcessingFilterAction) o1, ((TsProcessingFilterAction) o2));
            }
        });

        filterTable.getColumnModel().getColumn(ServiceFilterColumn.ALREADYPASSED.getIndex()).setMinWidth(35);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.ALREADYPASSED.getIndex()).setMaxWidth(35);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.ALREADYPASSED.getIndex()).setResizable(false);

        // Icon columns sort by MultiImageIcon.compareOrder, so both values have to be
        // MultiImageIcon.
        filterTable.getColumnExt(ServiceFilterColumn.ALREADYPASSED.getIndex()).setComparator(new Comparator()
        {
            public int compareIcons(final MultiImageIcon o1, final MultiImageIcon o2)
            {
                return o1.compareOrder(o2);
            }

            @Override
            public int compare(final Object o1, final Object o2)
            {
                return compareIcons((MultiImageIcon) o1, ((MultiImageIcon) o2));
            }
        });

        filterTable.getColumnModel().getColumn(ServiceFilterColumn.STATE.getIndex()).setResizable(false);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.STATE.getIndex()).setMinWidth(75);
        filterTable.getColumnModel().getColumn(ServiceFilterColumn.STATE.getIndex()).setMaxWidth(75);

        // Rows are re-sorted after model updates, so a row whose sorted value changes moves at
        // once.
        filterTable.setSortsOnUpdates(true);
        filterTable.getColumnExt(ServiceFilterColumn.TYPE.getIndex()).setComparator(new Comparator()
        {
            public int compareIcons(final MultiImageIcon o1, final MultiImageIcon o2)
            {
                return o1.compareOrder(o2);
            }

            @Override
            public int compare(final Object o1, final Object o2)
            {
                return compareIcons((MultiImageIcon) o1, ((MultiImageIcon) o2));
            }
        });

        // Clicking the STATE or NUMBER header doesn't sort.
        filterTable.getColumnExt(ServiceFilterColumn.STATE.getIndex()).setSortable(false);
        filterTable.getColumnExt(ServiceFilterColumn.NUMBER.getIndex()).setSortable(false);
    }

    /**
     * Unlike setFilterModel, this sets no table reference on the model; column settings follow
     * setModel for the same reason as there.
     */
    public void setServiceModel(final ServiceFilterTableModel2 ftm)
    {
        serviceTable.setModel(ftm);

        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.INPUT.getIndex()).setPreferredWidth(80);
        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.INPUT.getIndex()).setMinWidth(60);
        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.INPUT.getIndex()).setMaxWidth(100);
        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.STATE.getIndex()).setPreferredWidth(120);
        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.STATE.getIndex()).setMinWidth(60);
        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.SIDATA.getIndex()).setPreferredWidth(60);
        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.SIDATA.getIndex()).setMinWidth(60);
        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.TSID.getIndex()).setPreferredWidth(60);
        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.TSID.getIndex()).setMinWidth(60);
        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.ONID.getIndex()).setPreferredWidth(60);
        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.ONID.getIndex()).setMinWidth(60);
        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.DEFAULTFILTERMODE.getIndex())
                .setPreferredWidth(120);
        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.DEFAULTFILTERMODE.getIndex()).setMinWidth(80);

        serviceTable.setSortsOnUpdates(true);

        // The combo offers only BLOCK and PASS, wrapped in SortKey like the values
        // StatusCellRenderer shows, so editing a cell can pick a concrete action but not DEFAULT.
        defaultModeCombo.addItem(new SortKey<TsProcessingFilterAction>(TsProcessingFilterAction.BLOCK));
        defaultModeCombo.addItem(new SortKey<TsProcessingFilterAction>(TsProcessingFilterAction.PASS));

        // One combo serves every DEFAULTFILTERMODE cell through this editor, and enableControls
        // and disableControls set whether it is enabled.
        serviceTable.getColumnModel().getColumn(ServiceFilterTableModel2.ServiceFilterColumn.DEFAULTFILTERMODE.getIndex())
                .setCellEditor(new DefaultCellEditor(defaultModeCombo));
    }
}
