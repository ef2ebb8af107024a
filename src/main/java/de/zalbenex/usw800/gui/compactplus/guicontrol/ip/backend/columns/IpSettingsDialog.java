/*
 * Modal dialog that edits one IP backend row. editSettings copies the row's destination address,
 * port, active flag, SAP flag, stream protocol and service id into the inputs, then blocks in
 * setVisible(true) until Apply or Cancel hides the dialog. On Apply it writes the inputs back into
 * the row. A service table above the inputs sends SERVICETABLESELECTION to registered listeners on
 * a single press on a row. ValidityTracker watches the address field and port spinner, enables
 * Apply only while both are valid, and enables the SAP controls for multicast, unparsable or
 * invalid addresses.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.columns;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.InetUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.RangeSpinner;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.EnableSapAnnouncement;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.BackendEvent;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.BackendEventListener;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.table.IpRow;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.util.address.field.IpAddressField;
import de.zalbenex.usw800.util.address.field.ValidityListener;
import de.zalbenex.usw800.util.inputfield.Word16ValueDocument;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTextField;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.sort.TableSortController;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class IpSettingsDialog extends JDialog
{
    /**
     * Maps the button action commands back to DialogResult. Both buttons hide the dialog, which
     * ends the modal setVisible(true) call inside editSettings.
     */
    private class ButtonListener implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // valueOf throws IllegalArgumentException for a command that is not a DialogResult
            // name; both buttons set their commands from those names.
            switch (DialogResult.valueOf(e.getActionCommand()))
            {
            case OK:
                setConfirmed(true);
                setVisible(false);
                break;
            case CANCEL:
                setConfirmed(false);
                setVisible(false);
                break;
            default:
                break;
            }
        }

    }

    /**
     * Tracks the combined validity of the address field and the port spinner. ipValid starts
     * false, so Apply stays disabled until the address field reports a valid value; the port
     * counts as valid until the spinner reports otherwise.
     */
    private class ValidityTracker implements ValidityListener
    {
        private boolean ipValid = false;
        private boolean portValid = true;

        @Override
        public void onValidityChanged(Component source, boolean valid)
        {
            // The source is compared with the two known inputs; an event from any other component
            // only refreshes the Apply button.
            if (source.equals(ipField))
            {
                ipValid = valid;
                if (ipValid)
                {
                    InetAddress address = null;
                    try
                    {
                        // A parse failure leaves address null, which the next step treats like a
                        // multicast address.
                        address = InetUtils.parseAddress(ipField.getText());
                    }
                    catch (UnknownHostException e)
                    {
                        // purposefully left empty
                    }
                    setSapEnabled(address == null || address.isMulticastAddress());
                }
                else
                {
                    // An invalid address enables the SAP controls again.
                    setSapEnabled(true);

                }
            }
            else if (source.equals(portField))
            {
                portValid = valid;
            }
            // Apply is enabled only while both inputs are valid, so neither a click nor the
            // default-button Enter key can confirm an invalid entry.
            applyButton.setEnabled(ipValid && portValid);
        }
    }

    /**
     * The names of these constants serve as the action commands of the Apply and Cancel buttons.
     */
    private enum DialogResult
    {
        CANCEL, OK
    }

    /**
     * The bundle is chosen once, when the class loads, by appending the current language to the
     * base name. A later language change does not reach this dialog.
     */
    private static final LocalizedResources messages =
        LocalizedResources.getInstance(
            "resource.i18n.ipbackend" + LanguagePrefs.getInstance().getLanguage());

    private final JCheckBox activeCheckBox;
    private final JButton applyButton;
    private final JCheckBox sapCheckBox;
    private final JXTextField sidField;
    private final Word16ValueDocument sidDocument;
    private final JXLabel sapLabel;
    private final JComboBox<SortKey<StreamProtocolType>> protocolBox;
    private final IpAddressField ipField;
    private final RangeSpinner portField;
    private final JXTable serviceTable;
    /**
     * Holds the table panel in row 1 and the input row in row 3 of a FormLayout. The button bar is
     * added separately at the south of the content pane.
     */
    private final JPanel contentPanel = new JPanel();
    private final EventListenerList listeners;
    /**
     * Cleared by setVisible(true) and set by ButtonListener. Callers read it through isConfirmed
     * after the modal call returns.
     */
    private boolean confirmed = false;

    private final ButtonListener buttonListener = new ButtonListener();
    private final ValidityTracker validityTracker = new ValidityTracker();

    private final UnitDialogApi unit;
    private final JXLabel sidLabel;
    /**
     * Component the dialog was last positioned against. editSettings re-centres the dialog only
     * when the parent changes, so a position the user moved it to is kept across edits on the same
     * parent.
     */
    private Component locationOwner;

    /**
     * Create dialog
     * 
     * @param parent Unit the dialog belongs to
     * @param model Table model data
     * @param columnModel Column model to render {@code model} data
     * @param selectionModel Defines selection of table
     * @param sorter data sorting strategy
     * @param highlighter Highlighter
     */
    public IpSettingsDialog(@Nonnull UnitDialogApi parent, @Nonnull TableModel model,
        @Nonnull TableColumnModel columnModel, @Nonnull ListSelectionModel selectionModel,
        @Nullable TableSortController<ServiceTableModel> sorter, @Nonnull Highlighter[] highlighter)
    {
        // Owned by the application frame. The APPLICATION_MODAL type set below blocks input to the
        // application's other windows, and setVisible(true) does not return until the dialog is
        // hidden.
        super(USW800Frame.getInstance());
        unit = parent;
        setModal(true);
        setType(Type.UTILITY);
        setModalityType(ModalityType.APPLICATION_MODAL);
        // Initial bounds only. The minimum size is taken from the preferred size at the end of the
        // constructor.
        setBounds(100, 100, 766, 300);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(null);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("default:grow")}, new RowSpec[] {
            RowSpec.decode("default:grow"), FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC,}));
        {
            JXPanel panel = new JXPanel();
            contentPanel.add(panel, "1, 1, fill, fill");
            panel.setLayout(new FormLayout(new ColumnSpec[] {FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC,
                FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,}, new RowSpec[] {FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("default:grow"),}));

            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            // The constraint "2, 4, 3, 1" spans columns 2 to 4 of row 4, so the table lies under
            // both the growing column and the search button column.
            panel.add(scrollPane, "2, 4, 3, 1, fill, fill");
            serviceTable = new JXTable();
            serviceTable.setVisibleRowCount(10);
            serviceTable.setColumnControlVisible(false);
            serviceTable.setHorizontalScrollEnabled(true);
            serviceTable.setFillsViewportHeight(true);
            // The column model, table model, selection model, sorter and highlighters are supplied
            // by the caller rather than created here.
            serviceTable.setColumnModel(columnModel);
            serviceTable.setModel(model);
            serviceTable.setSelectionModel(selectionModel);
            // Forces single selection on the supplied selection model, whatever mode it had
            // before.
            serviceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // A null sorter leaves the table unsorted.
            serviceTable.setRowSorter(sorter);
            serviceTable.setHighlighters(highlighter);
            scrollPane.setViewportView(serviceTable);

            JButton btnSearch = new JButton();
            // Reuses the table's own "find" action, so the button opens the table's search. The
            // text is cleared afterwards because setAction copies the action's name onto the
            // button.
            btnSearch.setAction(serviceTable.getActionMap().get("find"));
            btnSearch.setText(null);
            btnSearch.setIcon(messages.getIcon("search.search"));
            btnSearch.setFocusPainted(false);
            btnSearch.setPreferredSize(new Dimension(21, 21));
            panel.add(btnSearch, "4, 2");
        }
        {
            JXPanel panel = new JXPanel();
            contentPanel.add(panel, "1, 3, fill, fill");
            panel.setLayout(new FormLayout(new ColumnSpec[] {FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.UNRELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"), FormSpecs.UNRELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, ColumnSpec.decode("default:grow"),
                FormSpecs.UNRELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC, FormSpecs.UNRELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, FormSpecs.PREF_COLSPEC, FormSpecs.UNRELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, FormSpecs.PREF_COLSPEC,
                FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,}, new RowSpec[] {FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.PREF_ROWSPEC, FormSpecs.UNRELATED_GAP_ROWSPEC,}));
            JXLabel lblActive = new JXLabel();
            lblActive.setText(messages.getString("label.active"));
            panel.add(lblActive, "2, 2");

            activeCheckBox = new JCheckBox("");
            lblActive.setLabelFor(activeCheckBox);
            panel.add(activeCheckBox, "4, 2");

            sapLabel = new JXLabel();
            sapLabel.setText(messages.getString("label.sap"));
            panel.add(sapLabel, "6, 2, right, default");

            sapCheckBox = new JCheckBox("");
            sapLabel.setLabelFor(sapCheckBox);
            panel.add(sapCheckBox, "8, 2");

            JXLabel lblIpAddress = new JXLabel();
            lblIpAddress.setText(messages.getString("label.ipadress"));
            panel.add(lblIpAddress, "10, 2, right, default");

            IpAddressField.AddressOptions options =
                IpAddressField.AddressOptions.NONE.withLinkLocal().withMulticast().withDefaultResult();

            ipField = new IpAddressField(options, false, true);
            lblIpAddress.setLabelFor(ipField);
            ipField.setColumns(30);
            // Address validity feeds ValidityTracker, which drives the Apply button and the SAP
            // controls.
            ipField.addValidityListener(validityTracker);
            ipField.setTooltip(NetworkTypeEnum.IP_V4, messages.getString("tooltip.ipaddress.v4"));
            ipField.setTooltip(NetworkTypeEnum.IP_V6, messages.getString("tooltip.ipaddress.v6"));
            panel.add(ipField, "12, 2, fill, default");

            JXLabel lblPort = new JXLabel();
            lblPort.setText(messages.getString("label.port"));
            panel.add(lblPort, "14, 2, right, default");

            portField = new RangeSpinner();
            lblPort.setLabelFor(portField);
            portField.setStepSize(1.0);
            // Limits the port to 1024 through 65535, in steps of one.
            portField.setRange(1024.0, 65535.0);
            portField.setPreferredWidth(80);
            // The spinner reports edit validity through its "editValid" property. The Boolean new
            // value is forwarded to the same tracker, with portField as the source.
            portField.addPropertyChangeListener("editValid", new PropertyChangeListener()
            {

                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    validityTracker.onValidityChanged(portField, (Boolean) evt.getNewValue());
                }
            });

            panel.add(portField, "16, 2, fill, default");

            JXLabel lblProtocol = new JXLabel();
            lblProtocol.setText(messages.getString("label.protocol"));
            panel.add(lblProtocol, "18, 2, right, default");

            protocolBox = new JComboBox<>();
            lblProtocol.setLabelFor(protocolBox);
            // Initial protocol list of RTP and UDP. setProtocols can replace it later.
            List<StreamProtocolType> protocolKeys = new LinkedList<>();
            protocolKeys.add(StreamProtocolType.RTP);
            protocolKeys.add(StreamProtocolType.UDP);
            setProtocols(protocolKeys);
            // Keeps the combo box's natural width but fixes its height at 21 pixels, the same
            // height as the search button.
            protocolBox.setPreferredSize(new Dimension(protocolBox.getPreferredSize().width, 21));
            panel.add(protocolBox, "20, 2, fill, default");

            sidLabel = new JXLabel();
            sidLabel.setText(messages.getString("label.sid"));
            panel.add(sidLabel, "22, 2, right, default");

            sidField = new JXTextField();
            sidLabel.setLabelFor(sidField);
            sidField.setColumns(8);
            // This document holds the service id text. getSid and setSid read and switch its hex
            // mode, and setSidDecimal sets it.
            sidDocument = new Word16ValueDocument(true);
            sidField.setDocument(sidDocument);
            panel.add(sidField, "24, 2, fill, default");

        }
        {
            JPanel panel = new JPanel();
            panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(panel, BorderLayout.SOUTH);
            {
                applyButton = new JButton(messages.getString("dialog.button.apply"));
                applyButton.setIcon(messages.getIcon("dialog.button.apply"));
                // The action commands are DialogResult names, which ButtonListener maps back.
                applyButton.setActionCommand(DialogResult.OK.name());
                applyButton.addActionListener(buttonListener);
                panel.add(applyButton);
                // Pressing Enter in the dialog triggers Apply, subject to the enabled state set by
                // ValidityTracker.
                getRootPane().setDefaultButton(applyButton);
            }
            {
                JButton btnCancel = new JButton(messages.getString("dialog.button.cancel"));
                btnCancel.setIcon(messages.getIcon("dialog.button.cancel"));
                btnCancel.setActionCommand(DialogResult.CANCEL.name());
                btnCancel.addActionListener(buttonListener);
                panel.add(btnCancel);
            }
        }
        // The preferred size is computed from the components laid out above, so the dialog cannot
        // be shrunk below its layout.
        setMinimumSize(getPreferredSize());
        listeners = new EventListenerList();
        // Presses below the last row, presses on a disabled table and presses with a click count
        // above one are ignored. The first press of a double click has count 1, so it still fires.
        serviceTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(final MouseEvent e)
            {
                JTable table = (JTable) e.getSource();
                if (table.isEnabled())
                {
                    int selectedRow = table.rowAtPoint(e.getPoint());
                    if (selectedRow != -1 && e.getClickCount() == 1)
                    {
                        fireSelection(new EventObject(table));
                    }
                }
            }
        });
    }

    /**
     * Registered listeners receive the SERVICETABLESELECTION events sent by fireSelection.
     */
    public void addSelectionListener(BackendEventListener listener)
    {
        listeners.add(BackendEventListener.class, listener);
    }

    /**
     * Switches the SAP checkbox and its label together; ValidityTracker calls this on address
     * changes. The checkbox keeps its tick, but editSettings saves TRUE only while it is enabled.
     */
    public void setSapEnabled(boolean enabled)
    {
        sapCheckBox.setEnabled(enabled);
        sapLabel.setEnabled(enabled);
    }

    /**
     * Turns a table event into a BackendEvent and passes it to the listeners. An event from any
     * other source is dropped.
     */
    private void fireSelection(EventObject event)
    {
        BackendEvent serviceEntry = null;
        if (event.getSource().equals(serviceTable))
        {
            serviceEntry = BackendEvent.SERVICETABLESELECTION;
        }
        if (serviceEntry != null)
        {
            // Guaranteed to return a non-null array
            Object[] listeners = this.listeners.getListenerList();

            // Process the listeners last to first
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (listeners[i] == BackendEventListener.class)
                {
                    ((BackendEventListener) listeners[i + 1]).onBackendEvent(serviceEntry);
                }
            }
        }
    }

    /**
     * Passes the field text with radix 16 while the document is in hex mode and 10 otherwise.
     * Empty text yields null.
     */
    public ServiceId getSid()
    {
        boolean hex = sidDocument.getHexMode();
        String text = sidField.getText();
        if (text != null && !text.isEmpty())
        {
            return new ServiceId(text, hex ? 16 : 10);
        }
        return null;
    }

    public boolean isConfirmed()
    {
        return confirmed;
    }

    public void removeSelectionListener(BackendEventListener listener)
    {
        listeners.remove(BackendEventListener.class, listener);
    }

    /**
     * Package-private. ButtonListener sets it, and setVisible(true) clears it.
     */
    void setConfirmed(boolean confirm)
    {
        confirmed = confirm;
    }

    /**
     * Switches the document to hex mode so it takes the hex text from HexUtils, then restores the
     * mode that was set before. A null id clears the field.
     */
    public void setSid(@Nullable ServiceId id)
    {
        boolean hex = sidDocument.getHexMode();
        sidDocument.setHexMode(true);
        sidField.setText((id != null) ? HexUtils.formatHex(id.getServiceId().intValue(), 4, false) : "");
        sidDocument.setHexMode(hex);
    }

    /**
     * Wraps each protocol in a SortKey, keeping the order of the list, and replaces the combo
     * model. The previous selection is lost.
     */
    public void setProtocols(@Nonnull List<StreamProtocolType> networkTypes)
    {
        Vector<SortKey<StreamProtocolType>> items = new Vector<>();
        for (StreamProtocolType e : networkTypes)
        {
            items.add(new SortKey<StreamProtocolType>(e));
        }
        protocolBox.setModel(new DefaultComboBoxModel<SortKey<StreamProtocolType>>(items));
    }

    /**
     * Each showing starts unconfirmed, so a result from an earlier showing cannot carry over into
     * the next editSettings call.
     */
    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            setConfirmed(false);
        }
        super.setVisible(visible);
    }

    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public boolean editSettings(IpRow data, NetworkTypeEnum networkType, Component parent)
    {
        // Loads every editable value of the row into the inputs before the dialog is shown.
        ipField.setAddress(data.getDestIpAddress(), networkType);

        portField.setValue(data.getDestPortNumber().getValue().doubleValue());
        activeCheckBox.setSelected(BackendActive.ACTIVE.equals(data.getBackendActive()));
        sapCheckBox.setSelected(EnableSapAnnouncement.TRUE.equals(data.getSapKind()));
        // A fresh SortKey is built, so the match relies on SortKey equality. In a non-editable
        // JComboBox, a protocol missing from the list leaves the previous selection in place.
        SortKey<StreamProtocolType> item = new SortKey<StreamProtocolType>(data.getStreamProtocolType());
        protocolBox.setSelectedItem(item);
        setSid(data.getServiceId());

        // The dialog is re-centred only when it is shown for a different parent than last time.
        if (locationOwner == null || locationOwner != parent)
        {
            setLocationRelativeTo(parent);
            locationOwner = parent;
        }
        validate();
        // Blocks here until Apply or Cancel hides the modal dialog. Closing the window hides it
        // too, and confirmed stays false.
        setVisible(true);
        if (isConfirmed())
        {
            data.setDestIpAddress(ipField.getAddressValue());
            // The spinner value is a Double, and its integer part becomes the unsigned port
            // number. For example, 5004.0 is stored as port 5004.
            data.setDestPortNumber(new PortNumber(UnsignedInt.fromInt(((Double) portField.getValue()).intValue())));
            data.setBackendActive(activeCheckBox.isSelected() ? BackendActive.ACTIVE : BackendActive.INACTIVE);
            // SAP is saved as TRUE only when the checkbox is both enabled and ticked, so a
            // disabled box saves FALSE even if it is still ticked.
            data.setSapKind(sapCheckBox.isEnabled() && sapCheckBox.isSelected() ? EnableSapAnnouncement.TRUE
                : EnableSapAnnouncement.FALSE);
            StreamProtocolType protocol =
                (StreamProtocolType) ((SortKey<?>) protocolBox.getSelectedItem()).getValue();
            data.setStreamProtocolType(protocol);
            // An empty service id field stores null.
            data.setServiceId(getSid());
            data.copyIdsToSnapshot();
        }
        // Returns false for Cancel or a closed window; in that case none of the row's setters were
        // called.
        return isConfirmed();
    }

    /**
     * A state of true selects hex mode with the "label.sid" text, and false selects decimal mode
     * with the "label.sid.dec" text.
     */
    public void setSidDecimal(boolean state)
    {
        sidDocument.setHexMode(state);
        sidLabel.setText(state ? messages.getString("label.sid") : messages.getString("label.sid.dec"));
    }

}
