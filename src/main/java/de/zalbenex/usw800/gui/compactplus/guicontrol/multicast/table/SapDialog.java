/*
 * Shows SAP stream announcements in a modal, sortable table and returns the stream the user picks
 * as a MulticastEntry. showFor stores the network-type filter and the UnitDialogApi context, then
 * refresh creates a fresh status bean and starts a worker thread. That thread reads the status
 * through the context, turns the announcements that pass the filter into table rows, and replaces
 * the model only when the status change counter differs from the last one seen. Selecting a row
 * highlights every row that carries the same group IP, port and protocol and enables Apply. Apply
 * turns the selected row into the result, adding the source address for SSM when the shared
 * checkbox is ticked, while Cancel leaves the result null. Listeners are attached only during
 * refresh, so buttons and selection have no effect until showFor has run.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.multicast.table;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.sap.SapInfoBean;
import de.zalbenex.usw800.sap.SapStatusBean;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.SapChangeCounter;
import de.zalbenex.usw800.value.SsmIpAddressList;
import de.zalbenex.usw800.gui.compactplus.guicontrol.multicast.table.MulticastTableModel.MulticastColumn;
import de.zalbenex.usw800.gui.compactplus.guicontrol.multicast.table.MulticastTableModel.MulticastRow;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.renderer.CenteredGuiStringProvider;
import de.zalbenex.usw800.util.renderer.GuiStringLabelProvider;
import de.zalbenex.usw800.util.renderer.IpVersionLabelProvider;
import de.zalbenex.usw800.util.renderer.MixedGuiLabelProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;

public class SapDialog extends JDialog
{
    /**
     * Static, so the language is fixed when the class is first initialised.
     */
    private static final LocalizedResources bundle =
        LocalizedResources.getInstance("resource.i18n.sapdialog" +
            LanguagePrefs.getInstance().getLanguage());
    private static final Logger logger = Logger.getLogger(SapDialog.class);
    
    /**
     * Marks the selected stream and enables Apply when exactly one row is selected.
     */
    private class SelectionListener implements ListSelectionListener
    {
        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            // Skips the intermediate events fired while a selection is still changing, so the
            // highlighter is rebuilt only once per final selection.
            if (e.getValueIsAdjusting())
            {
                return;
            }
            if (table.getSelectedRowCount() != 1)
            {
                return;
            }
            // The table can be sorted, so the view index must be converted before the model is
            // asked for the row.
            int row = table.convertRowIndexToModel(table.getSelectedRow());
            final MulticastRow rowObject = model.getRow(row);
            IpAddress groupIp = rowObject.getGroupIp();
            PortNumber port = rowObject.getPortNumber();
            StreamProtocolType protocol = rowObject.getProtocolType();
            // The predicate matches on group IP, port and protocol, so rows for the same stream
            // from other sources or providers are highlighted too. The theme colour is passed as
            // the background, and the null colours leave the renderer's own values in place.
            ColorHighlighter ch = new ColorHighlighter(
                new RowHighlightPredicate(groupIp, port, protocol),
                ColorTheme.highlightTextColor(), null, null, null);
            // Replaces any earlier highlighter, so only the latest selected stream stays marked.
            table.setHighlighters(ch);
            applyButton.setEnabled(true);
        }
    }
    
    /**
     * The result is stored before the dialog closes, because closing releases the blocked
     * setVisible call in showFor, which then returns this field.
     */
    private final class ApplyListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            result = getSelectedResult();
            dispose();
            setVisible(false);
        }
    }

    private final class CancelListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // A null result tells the caller of showFor that nothing was chosen.
            result = null;
            dispose();
            setVisible(false);
        }
    }

    private final class UpdateListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            startBackgroundUpdate();
        }
    }

    private final class SsmItemListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // Writes the static field, so the choice carries over to later showings and to other
            // instances of this dialog.
            ssmEnabled = ssmCheckBox.isSelected();
        }
    }
    
    private final PersistentTable table;
    private final MulticastTableModel model = new MulticastTableModel();
    /**
     * Reset to null by every showFor call, so closing the window by any means other than Apply
     * yields null.
     */
    private MulticastEntry result = null;
    /**
     * Remembers the component the dialog was last positioned against, so it is not re-centred over
     * the same parent after the user has moved it.
     */
    private Component lastParent;
    private final JPanel contentPanel = new JPanel();
    private final JButton applyButton;
    private final JButton cancelButton;
    private final CancelListener cancelListener = new CancelListener();
    private final ApplyListener applyListener = new ApplyListener();
    private final UpdateListener updateListener = new UpdateListener();
    private final JButton updateButton;
    private final SelectionListener selectionListener = new SelectionListener();
    private final SsmItemListener ssmListener = new SsmItemListener(); 
    /**
     * Volatile because refresh replaces it on the calling thread while the worker thread passes it
     * to readValue.
     */
    private volatile SapStatusBean sapData;
    private final JCheckBox ssmCheckBox;
    /**
     * Shared by every instance and kept between showings; the constructor seeds the checkbox from
     * it.
     */
    private static boolean ssmEnabled = false;
    private UnitDialogApi context;
    /**
     * Change counter of the last status the worker fetched. It starts null, so the first fetch
     * always differs from it and fills the table.
     */
    private SapChangeCounter lastKey;
    /**
     * A null filter lets announcements of every network type through buildRows.
     */
    private NetworkTypeEnum filter;
    
    public SapDialog(Window window)
    {
        // Application modality makes setVisible(true) in showFor block until the dialog is hidden.
        super(window, bundle.getString("dialog.titel"), ModalityType.APPLICATION_MODAL);

        setBounds(100, 100, 750, 450);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // One growing column, with the search bar in row 2 and the table in row 4, which takes the
        // extra height.
        contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
                ColumnSpec.decode("142px:grow"),},
            new RowSpec[] {
                FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.UNRELATED_GAP_ROWSPEC,
                RowSpec.decode("76px:grow"),}));
        
        JPanel panel = new JPanel();
        contentPanel.add(panel, "1, 2, fill, fill");
        panel.setLayout(new FormLayout(new ColumnSpec[] {
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("83px"),},
            new RowSpec[] {
                RowSpec.decode("25px:grow"),}));
        
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        contentPanel.add(scrollPane, "1, 4, fill, fill");
        
        // createTableState supplies the default layout for this table. reloadTable later calls
        // restoreSavedState to apply whatever layout has been stored.
        this.table = new PersistentTable(
            "SapDialog", "SapTable", 1, model,
            createTableState());
        scrollPane.setViewportView(table);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        table.setColumnControlVisible(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each address, type, port and protocol column gets its own label provider, so those
        // values are rendered through their display strings rather than toString.
        table.getColumnExt(MulticastColumn.GROUPIP.getColumnId()).setCellRenderer(
            new DefaultTableRenderer(new GuiStringLabelProvider()));
        table.getColumnExt(MulticastColumn.SOURCEIP.getColumnId()).setCellRenderer(
            new DefaultTableRenderer(new GuiStringLabelProvider()));
        table.getColumnExt(MulticastColumn.NETWORKTYPE.getColumnId()).setCellRenderer(
            new DefaultTableRenderer(new IpVersionLabelProvider()));
        table.getColumnExt(MulticastColumn.PORTNUMBER.getColumnId()).setCellRenderer(
            new DefaultTableRenderer(new MixedGuiLabelProvider()));
        table.getColumnExt(MulticastColumn.PROTOCOLTYPE.getColumnId()).setCellRenderer(
            new DefaultTableRenderer(new CenteredGuiStringProvider()));
        
        final JXButton searchBtn = new JXButton();
        // Reuses the table's own find action from its ActionMap. Clearing the text afterwards
        // leaves the icon as the button's only content.
        searchBtn.setAction(table.getActionMap().get("find"));
        searchBtn.setText(null);
        searchBtn.setIcon(bundle.getIcon("search.search"));
        searchBtn.setPreferredSize(new Dimension(21, 21));
        panel.add(searchBtn, "4, 1, right, top");
        
        JPanel buttonPane = new JPanel();
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        buttonPane.setLayout(new FormLayout(new ColumnSpec[] {
                FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.GLUE_COLSPEC,
                FormSpecs.PREF_COLSPEC,
                FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
                FormSpecs.PREF_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC,},
            new RowSpec[] {
                FormSpecs.LINE_GAP_ROWSPEC,
                RowSpec.decode("25px"),
                FormSpecs.RELATED_GAP_ROWSPEC,}));
        
        this.updateButton = new JButton(bundle.getString("dialog.button.update"));
        updateButton.setActionCommand("Cancel");
        updateButton.setIcon(bundle.getIcon("dialog.button.update"));
        buttonPane.add(updateButton, "2, 2, left, top");
        
        this.ssmCheckBox = new JCheckBox(bundle.getString("dialog.ssm"));
        ssmCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        ssmCheckBox.setSelected(ssmEnabled);
        buttonPane.add(ssmCheckBox, "4, 2");
        
        this.applyButton = new JButton(bundle.getString("dialog.button.apply"));
        applyButton.setActionCommand("OK");
        applyButton.setIcon(bundle.getIcon("dialog.button.apply"));
        // Stays disabled until SelectionListener sees a single selected row.
        applyButton.setEnabled(false);
        buttonPane.add(applyButton, "6, 2, left, top");
        // Pressing Enter in the dialog triggers Apply.
        getRootPane().setDefaultButton(applyButton);
        
        this.cancelButton = new JButton(bundle.getString("dialog.button.cancel"));
        cancelButton.setActionCommand("Cancel");
        cancelButton.setIcon(bundle.getIcon("dialog.button.cancel"));
        // No listeners are attached here; refresh adds them.
        buttonPane.add(cancelButton, "8, 2, left, top");
    }
    
    /**
     * Removing before adding keeps each listener registered once, even across repeated showFor
     * calls. The finally block reattaches them even if creating the bean or reloading throws.
     */
    public void refresh()
    {
        removeListeners();
        try
        {
            createSapData();
            reloadTable();
        }
        finally
        {
            addListeners();
        }
    }
    
    /**
     * The worker thread is only started here. The saved table state is restored at once and does
     * not wait for the rows to arrive.
     */
    private void reloadTable()
    {
        startBackgroundUpdate();
        table.restoreSavedState();
    }
    
    private void addListeners()
    {
        applyButton.addActionListener(applyListener);
        cancelButton.addActionListener(cancelListener);
        updateButton.addActionListener(updateListener);
        table.getSelectionModel().addListSelectionListener(selectionListener);
        ssmCheckBox.addItemListener(ssmListener);
    }
    
    private void removeListeners()
    {
        applyButton.removeActionListener(applyListener);
        cancelButton.removeActionListener(cancelListener);
        updateButton.removeActionListener(updateListener);
        table.getSelectionModel().removeListSelectionListener(selectionListener);
        ssmCheckBox.removeItemListener(ssmListener);
    }
    
    /**
     * Returns null when no row is selected. Otherwise it converts the view row to the model row
     * and copies that row's description, group IP, protocol, port and network type into the entry.
     */
    private MulticastEntry getSelectedResult()
    {
        if (table.getSelectedRow() != -1)
        {
            int selectedRow = table.getSelectedRow();
            final MulticastRow row = model.getRow(
                table.convertRowIndexToModel(selectedRow));
            SsmIpAddressList list = null;
            // With SSM off, the source list passed on is null. With SSM on, the row's source IP is
            // added to the address list given to SsmIpAddressList.
            if (ssmEnabled)
            {
                List<IpAddress> adrList = new ArrayList<IpAddress>();
                list = new SsmIpAddressList(adrList);
                adrList.add(row.getSourceIp());
            }
            return new MulticastEntry(row.getDescription(),
                row.getGroupIp(), list, row.getProtocolType(),
                row.getPortNumber(), row.getNetworkType());
        }
        return null;
    }
    
    /**
     * Sets up the filter and context, reloads the data and positions the dialog, then blocks in
     * setVisible until Apply or Cancel hides it. It returns what the listeners stored: the chosen
     * entry, or null.
     */
    public MulticastEntry showFor(Component component, UnitDialogApi api,
        NetworkTypeEnum type)
    {
        result = null;
        this.filter = type;
        setContext(api);
        refresh();
        // The first call always positions the dialog, and with a null component it is centred on
        // screen. Later calls move it only when the component differs from the last one.
        if (lastParent == null || lastParent != component)
        {
            setLocationRelativeTo(component);
            lastParent = component;
        }
        validate();
        setVisible(true);
        return result;
    }

    /**
     * Starts a new thread on every call, from refresh and from the Update button. The worker reads
     * the context through getContext when it runs, so it uses the context that is current at that
     * moment.
     */
    public void startBackgroundUpdate()
    {
        final Runnable updater = new Runnable()
        {
            @Override
            public void run()
            {
                // When the context reports no changes, nothing is fetched and lastKey is left as
                // it was.
                if (!getContext().hasChanges())
                {
                    return;
                }

                final SapStatusBean current = fetchSapData();
                // Rows are rebuilt only on a new counter. For example, if lastKey is counter A and
                // the fetch returns A, the table is left alone; if the fetch returns B, the rows
                // are replaced and lastKey becomes B. This line dereferences current, so the fetch
                // must not return null here.
                if (!current.getChangeCounter().equals(lastKey))
                {
                    final List<MulticastRow> rows = buildRows(current);
                    if (rows != null)
                    {
                        model.setRows(rows, true);
                    }
                }

                // Recorded even when the rows were not rebuilt, so the next update compares
                // against the latest status.
                lastKey = current.getChangeCounter();
            }
        };

        new Thread(updater).start();
    }

    private SapStatusBean fetchSapData()
    {
        // Hands the bean from createSapData to the context and casts whatever it returns to a
        // status bean.
        return (SapStatusBean) getContext().readValue(true, sapData);
    }

    private void createSapData()
    {
        // A new bean on every refresh, so each showing reads into a fresh object.
        this.sapData = new SapStatusBean();
    }

    /**
     * Keeps each announcement whose network type equals the filter, or all of them when the filter
     * is null, and converts description and provider to display strings. A null input returns
     * null, which makes the caller leave the model untouched, while no matches gives an empty
     * list, which clears the table.
     */
    private List<MulticastRow> buildRows(SapStatusBean data)
    {
        if (data != null)
        {
            final List<MulticastRow> rows = new LinkedList<MulticastRow>();
            for (SapInfoBean bean : data.getSapInformationBeans())
            {
                if (filter == null || bean.getNetworkType().equals(filter))
                {
                    final MulticastRow mRow = new MulticastRow(
                        bean.getDescription().getGuiString(null),
                        bean.getGroupIpAddress(),
                        bean.getPortNumber(),
                        bean.getSourceIpAddress(),
                        bean.getNetworkType(),
                        bean.getProtocolType(),
                        bean.getProvider().getGuiString(null));
                    rows.add(mRow);
                }
            }

            return rows;
        }
        return null;
    }

    /**
     * Default layout used until a saved state exists: seven columns in a fixed order, sorted
     * ascending by description, with horizontal scrolling enabled.
     */
    private TableState createTableState()
    {
        final TableState state = new TableState();

        // columns sequence
        final List<String> colSequence = new ArrayList<String>();
        colSequence.add(MulticastColumn.DESCRIPTION.getColumnId());
        colSequence.add(MulticastColumn.PROVIDER.getColumnId());
        colSequence.add(MulticastColumn.GROUPIP.getColumnId());
        colSequence.add(MulticastColumn.SOURCEIP.getColumnId());
        colSequence.add(MulticastColumn.PORTNUMBER.getColumnId());
        colSequence.add(MulticastColumn.PROTOCOLTYPE.getColumnId());
        colSequence.add(MulticastColumn.NETWORKTYPE.getColumnId());
        
        state.setColumnSequence(colSequence);
        state.setHorizontalScrollEnabled(true);
        
        // sorted columns
        final LinkedHashMap<String, SortOrder> sortedColumns = 
        	new LinkedHashMap<String, SortOrder>();
        sortedColumns.put(MulticastColumn.DESCRIPTION.getColumnId(), SortOrder.ASCENDING);
        state.setSortedColumns(sortedColumns);

        // column states
        final List<TableColumnState> colStates = new ArrayList<TableColumnState>();

        // column: description
        final TableColumnState descriptionCol = new TableColumnState();
        descriptionCol.setIdentifier(MulticastColumn.DESCRIPTION.getColumnId());
        descriptionCol.setVisible(true);
        descriptionCol.setShowInColumnControl(true);
        descriptionCol.setPreferredWidth(150);
        colStates.add(descriptionCol);

        // column: provider
        final TableColumnState providerCol = new TableColumnState();
        providerCol.setIdentifier(MulticastColumn.PROVIDER.getColumnId());
        providerCol.setVisible(true);
        providerCol.setShowInColumnControl(true);
        providerCol.setPreferredWidth(120);
        colStates.add(providerCol);

        // column: group ip
        final TableColumnState groupIpCol = new TableColumnState();
        groupIpCol.setIdentifier(MulticastColumn.GROUPIP.getColumnId());
        groupIpCol.setVisible(true);
        groupIpCol.setShowInColumnControl(true);
        groupIpCol.setPreferredWidth(120);
        colStates.add(groupIpCol);

        // column: source ip
        final TableColumnState sourceIpCol = new TableColumnState();
        sourceIpCol.setIdentifier(MulticastColumn.SOURCEIP.getColumnId());
        sourceIpCol.setVisible(true);
        sourceIpCol.setShowInColumnControl(true);
        sourceIpCol.setPreferredWidth(120);
        colStates.add(sourceIpCol);

        // column: port
        final TableColumnState portNumberCol = new TableColumnState();
        portNumberCol.setIdentifier(MulticastColumn.PORTNUMBER.getColumnId());
        portNumberCol.setVisible(true);
        portNumberCol.setShowInColumnControl(true);
        portNumberCol.setPreferredWidth(40);
        colStates.add(portNumberCol);

        // column: protocol
        final TableColumnState protocolCol = new TableColumnState();
        protocolCol.setIdentifier(MulticastColumn.PROTOCOLTYPE.getColumnId());
        protocolCol.setVisible(true);
        protocolCol.setShowInColumnControl(true);
        protocolCol.setPreferredWidth(40);
        colStates.add(protocolCol);

        // column: networktype
        final TableColumnState networkTypeCol = new TableColumnState();
        networkTypeCol.setIdentifier(MulticastColumn.NETWORKTYPE.getColumnId());
        // Network type is the only column hidden by default; the column control still lists it so
        // the user can show it.
        networkTypeCol.setVisible(false);
        networkTypeCol.setShowInColumnControl(true);
        networkTypeCol.setPreferredWidth(40);
        colStates.add(networkTypeCol);

        state.setTableColumnStateList(colStates);
        return state;
    }
    
    /**
     * Matches a rendered row against the stream chosen in SelectionListener.
     */
    private class RowHighlightPredicate extends HighlightPredicate.EqualsHighlightPredicate
    {
        private final IpAddress groupIp;
        private final PortNumber portNumber;
        private final StreamProtocolType protocolType;
        
        public RowHighlightPredicate(IpAddress groupIp, PortNumber portNumber, StreamProtocolType protocolType)
        {
            this.groupIp = groupIp;
            this.portNumber = portNumber;
            this.protocolType = protocolType;
        }

        @Override
        public boolean isHighlighted(Component renderer,
            ComponentAdapter adapter)
        {
            // The renderer's row index is a view index, so it is converted before the model
            // lookup, in the same way as in the selection listener.
            int row = adapter.convertRowIndexToModel(adapter.row);
            MulticastRow object = model.getRow(row);
            if (object == null)
            {
                return false;
            }
            // The selected row's values are the receivers of equals, so all three keys must match
            // for a row to be highlighted.
            return groupIp.equals(object.getGroupIp()) &&
                   portNumber.equals(object.getPortNumber()) &&
                   protocolType.equals(object.getProtocolType());
        }
    }
    
    public UnitDialogApi getContext()
    {
        return context;
    }
    
    /**
     * Must be set before refresh, because the worker thread calls hasChanges and readValue on this
     * context.
     */
    public void setContext(UnitDialogApi context)
    {
        this.context = context;
    }
}
