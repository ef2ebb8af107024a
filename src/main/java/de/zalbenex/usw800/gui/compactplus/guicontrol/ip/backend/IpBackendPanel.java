/*
 * Builds the Swing editor for one IP output backend and turns user actions on it into BackendEvent
 * notifications. The editor has an output selector with a configure button, MPTS/SPTS mode radios,
 * an MPTS row (active and SAP check boxes, IP field, port spinner, protocol combo) and an SPTS
 * table. Widget listeners are the relay inner classes, attached by registerListeners and removed
 * by unregisterListeners. The relays pass every event to fireEvent, which picks a BackendEvent
 * from the event source and notifies the registered BackendEventListeners. Getters and setters
 * convert between widget state and the value types. The selected mode decides, through
 * updateEnabledState, which of the two sub-panels is usable.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.java5.utils.InetUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.swing.RangeSpinner;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnFactory;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.config.enums.StreamingMode;
import de.zalbenex.usw800.config.output.ip.IpOutputConfigurationBean;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.util.address.field.IpAddressField;
import de.zalbenex.usw800.util.address.field.ValidityListener;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.EnableSapAnnouncement;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.PortNumber;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.annotation.Nonnull;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXLabel.TextAlignment;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;

/**
 * UI-Komponente für die Darstellung und Verwaltung der Backend-Daten
 * eines Ausgabefilters. Die Komponente ist Context-Agnostisch - diese werden
 * extern via Events hinzugefügt. Mit Hilfe dieser Komponente kann der Anwender: -
 * Filter Aktivieren/Deaktivieren - IP und Port konfigurieren
 *
 */
@SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
public final class IpBackendPanel {

    /**
     * Eigener Events auf relay triggern aufnehmen
     */
    @SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
    private class ActionRelay implements ActionListener {

        /**
         * Shared by the check boxes, radios, protocol combo and configure button; fireEvent tells
         * them apart by the event source.
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            // The ActionEvent source is the widget itself, which is what fireEvent compares
            // against.
            fireEvent(e);
        }

    }

    /**
     * Eigener Event auf Port relay triggern aufnehmen
     */
    private class ChangeRelay implements ChangeListener {

        /**
         * Attached only to the port spinner, so in practice this always becomes
         * MPTSDESTPORTNUMBER, or nothing when the spinner value is null.
         */
        @Override
        public void stateChanged(final ChangeEvent e) {
            // The ChangeEvent source is the spinner, which fireEvent matches against portSpinner.
            fireEvent(e);
        }
    }

    /**
     * Combo-Eintrag für eine IP-Ausgabe-Konfiguration. Gleichheit richtet sich
     * nach der hinterlegten Konfiguration
     *
     */
    private static class ComboItem {

        /**
         * The wrapped configuration; equals, hashCode and the displayed text are all derived from
         * it.
         */
        private final IpOutputConfigurationBean item;

        public ComboItem(final IpOutputConfigurationBean item) {
            this.item = item;
        }

        /**
         * Equality is delegated to the bean, so a freshly built ComboItem for the same
         * configuration matches an existing combo entry, as setOutputChoices relies on when it
         * selects.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj instanceof ComboItem) {
                ComboItem ci = (ComboItem) obj;
                return getItem().equals(ci.getItem());
            }
            return false;
        }

        /**
         * Returns the wrapped bean as stored.
         */
        public IpOutputConfigurationBean getItem() {
            return item;
        }

        /**
         * Kept consistent with equals by hashing the same bean.
         */
        @Override
        public int hashCode() {
            return getItem().hashCode();
        }

        @Override
        public String toString() {
            // The output's component index, counted from 1, becomes the combo text.
            return i18n.getFormatted("output.combobox.value", new Object[]{item.getComponentIndex()
                .addIndex(new ComponentIndex("1")).getGuiString(null)});
        }
    }

    /**
     * Spts-M-Pts-Selection
     */
    private class ModeActionListener implements ActionListener {

        /**
         * Registered on both radios, so it runs for every radio click, including a click on the
         * radio that is already selected.
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            updateEnabledState();
        }
    }

    /**
     * Keeps the SPTS radio tooltip in step with the number of rows in the SPTS table model.
     */
    private final class RowCountListener implements TableModelListener {
        @Override
        public void tableChanged(final TableModelEvent e) {
            // Only a change in row count rewrites the tooltip. Example: the model grows from 3 to
            // 4 rows and the text now names 4; a later update that leaves 4 rows does nothing.
            // Because rowCount starts at -1, the first event always sets the tooltip.
            if (rowCount != ((TableModel) e.getSource()).getRowCount()) {
                rowCount = ((TableModel) e.getSource()).getRowCount();

                sptsRadio.setToolTipText("<html>Ausgabe von bis zu "
                                         + rowCount
                                         + " Einzelprogramm-Transportströmen<br>TS-Verarbeitung, Prorammfilter und PID-Filter stehen in diesem Modus nicht zur Verfügung</html>");
            }
        }
    }

    /**
     * Forwarder, damit extern auf IPaddress-gesetzt reagiert werden kann
     */
    private class IpFieldForwarder implements IpAddressField.IpAddressListener {

        /**
         * The version and address arguments are dropped; the new EventObject keeps the field as
         * its source so fireEvent maps it to MPTSDESTIPADDRESS, and the value is read back through
         * getIpAddress.
         */
        @Override
        public void onAddressChanged(final IpAddressField source, final NetworkTypeEnum version,
                                     final IpAddress address) {
            // A plain EventObject is enough because fireEvent only looks at the source.
            EventObject ne = new EventObject(source);
            // fireEvent returns without notifying when the field text is empty.
            fireEvent(ne);
        }

    }

    /**
     * Label Resources
     */
    private static final LocalizedResources i18n = LocalizedResources.getInstance("resource.i18n.ipbackend"
                                                                                     + LanguagePrefs.getInstance().getLanguage());

    /**
     * konfigurieren-button
     */
    private final JXButton configureButton;

    /**
     * Aktive-Checkbox
     */
    private final JCheckBox activeCheckBox;
    /**
     * SAP-Checkbox
     */
    private final JCheckBox sapCheckBox;

    /**
     * Combobox Liste der möglichen Stream-Output-Einstellungen
     */
    private final JComboBox<ComboItem> outputCombo;

    /**
     * Combobox Liste der möglichen Stream-Protokolle
     */
    private final JComboBox<SortKey<StreamProtocolType>> protocolCombo;
    /**
     * Haupt-Panel, für Layout. Container
     */
    private final BackendContainerPanel topPanelContainer;

    /**
     * Validity-Listener speziell für die IP
     */
    private final ValidityListener ipStateListener;
    /**
     * Eigener Events auf relay triggern aufnehmen
     */
    private final ActionRelay actionRelay;
    /**
     * Eigener Events auf relay triggern aufnehmen
     */
    private final ChangeRelay changeRelay;
    /**
     * Eigener Event auf IpAddressField
     */
    private final IpFieldForwarder ipFieldListener;

    /**
     * Button-Group für Radio-Buttons
     */
    private final ButtonGroup modeGroup = new ButtonGroup();
    /**
     * Label fuer boolische-Konfiguration
     */
    private final JXLabel activeLabel;
    /**
     * SAP-Konfiguration
     */
    private final JXLabel sapLabel;

    /**
     * Ip
     */
    private final JXLabel ipLabel;

    /**
     * Port-Label
     */

    private final JXLabel portLabel;

    /**
     * Label für Protocol
     */
    private final JXLabel protocolLabel;

    /**
     * Listenerliste
     */
    private final EventListenerList listeners;
    /**
     * Panel, das die M-PTS-Einstellungen enthält. Wird ganz deactiviert, wenn
     * SPTS-Modus angeklickt wird, bzw. wird wieder aktiviert, wenn
     * MPTS-Modus angeklickt wird
     */
    private final JXPanel mptsPanel;
    /**
     * Listener für Modewechsels
     */
    private final ModeActionListener modeListener;
    /**
     * Holds the output combo and configure button panel and fills row 1 of the container.
     */
    private final JXPanel topPanel;
    /**
     * RadioButton für Betriebsmodus Mehrprogramm-TS
     */
    private final JRadioButton mptsRadio;
    /**
     * RadioButton für Betriebsmodus Einzelprogramm-TS
     */
    private final JRadioButton sptsRadio;
    /**
     * Port numerischer Spinner-Wert
     */
    private final RangeSpinner portSpinner;

    /**
     * Panel, das die S-PTS-Einstellungen enthält. Wird ganz deactiviert, wenn
     * MPTS-Modus angeklickt wird, bzw. wird wieder aktiviert, wenn
     * SPTS-Modus angeklickt wird
     */
    private final JXPanel sptsPanel;

    /**
     * Tabelle für Einzelprogramm-Transportströme
     */
    private final JXTable sptsTable;

    /**
     * -1 means no table event has been seen yet; it cannot equal any real row count, so the first
     * event always updates the tooltip.
     */
    private int rowCount = -1;

    /**
     * Attached to the SPTS model in the constructor, not in registerListeners, so
     * unregisterListeners leaves it in place.
     */
    private final TableModelListener tableModelListener = new RowCountListener();

    /**
     * IpField
     */
    private final IpAddressField ipField;

    /**
     * Konstruktor
     *
     * @param sptsTableModel   SPTS table model
     * @param sptsTableColumns SPTS table columns
     * @param sptsHighlighter  SPTS table highlighters
     */
    public IpBackendPanel(@Nonnull final TableModel sptsTableModel, @Nonnull final TableColumnModel sptsTableColumns,
                          @Nonnull final Highlighter[] sptsHighlighter) {
        // The constructor only builds and lays out the widgets; apart from the table model and
        // mouse listeners, no widget listener is attached until registerListeners runs.
        topPanelContainer = new BackendContainerPanel();
        modeListener = new ModeActionListener();
        topPanelContainer.setBorder(null);
        // Container rows: 1 top panel, 2 mode panel, 4 MPTS panel, 6 SPTS panel. Rows 3 and 5 are
        // gaps, and only the SPTS row grows with extra height.
        topPanelContainer.setLayout(new FormLayout(new ColumnSpec[]{ColumnSpec.decode("default:grow")},
                                                   new RowSpec[]{FormSpecs.PREF_ROWSPEC, FormSpecs.PREF_ROWSPEC,
                                                       FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC,
                                                       FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("pref:grow")}));

        topPanel = new JXPanel();
        // FormLayout constraint strings read column, row, horizontal alignment, vertical
        // alignment.
        topPanelContainer.add(topPanel, "1, 1, fill, fill");
        topPanel.setLayout(new FormLayout(new ColumnSpec[]{ColumnSpec.decode("pref:grow")}, new RowSpec[]{
            RowSpec.decode("fill:pref"), RowSpec.decode("1dlu")}));

        JXPanel configOutputPanel = new JXPanel();
        topPanel.add(configOutputPanel, "1, 1");
        configOutputPanel.setBorder(null);
        configOutputPanel.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
            FormSpecs.PREF_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
            ColumnSpec.decode("center:pref"), FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,},
                                                   new RowSpec[]{FormSpecs.RELATED_GAP_ROWSPEC,
                                                       RowSpec.decode("top:default"), FormSpecs.LINE_GAP_ROWSPEC}));

        outputCombo = new JComboBox<>();
        // The height of 21 matches the configure button and the protocol combo, so the controls
        // line up.
        outputCombo.setPreferredSize(new Dimension(250, 21));
        outputCombo.setBackground(Color.WHITE);
        configOutputPanel.add(outputCombo, "2, 2, fill, top");

        configureButton = new JXButton();
        configureButton.setFocusPainted(false);
        configureButton.setIcon(i18n.getIcon("configure.output"));
        configureButton.setPaintBorderInsets(false);
        configureButton.setBackground(Color.WHITE);
        configureButton.setPreferredSize(new Dimension(21, 21));
        configureButton.setHorizontalAlignment(SwingConstants.CENTER);
        configOutputPanel.add(configureButton, "4, 2, left, top");

        JXPanel modePanel = new JXPanel();
        modePanel.setPaintBorderInsets(false);
        modePanel.setBorder(new TitledBorder(null, i18n.getString("label.mode"), TitledBorder.LEADING,
                                             TitledBorder.TOP, null, null));
        topPanelContainer.add(modePanel, "1, 2, fill, fill");
        modePanel.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
            FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
            FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
            FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"),}, new RowSpec[]{
            FormSpecs.LINE_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.LINE_GAP_ROWSPEC}));

        // The MPTS tooltip is fixed; the SPTS tooltip is written later by RowCountListener because
        // it contains the current row count.
        mptsRadio = new JRadioButton(i18n.getString("label.mode.mpts"));
        mptsRadio
            .setToolTipText("<html>Ausgabe des normalen MPTS-Transportstroms.<br>TS-Verarbeitung, Prorammfilter und PID-Filter können verwendet werden.</html>");
        // The ButtonGroup keeps the two radios mutually exclusive, which getStreamMode and
        // setStreamMode depend on.
        modeGroup.add(mptsRadio);
        modePanel.add(mptsRadio, "2, 2");

        sptsRadio = new JRadioButton(i18n.getString("label.mode.spts"));
        modeGroup.add(sptsRadio);
        modePanel.add(sptsRadio, "4, 2");

        mptsPanel = new JXPanel();
        mptsPanel.setPaintBorderInsets(false);
        mptsPanel.setBorder(new TitledBorder(null, i18n.getString("label.backend.mpts"), TitledBorder.LEADING,
                                             TitledBorder.TOP, null, null));
        topPanelContainer.add(mptsPanel, "1, 4, fill, fill");
        mptsPanel.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
            FormSpecs.PREF_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
            FormSpecs.UNRELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
            FormSpecs.DEFAULT_COLSPEC, FormSpecs.UNRELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC,
            FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.UNRELATED_GAP_COLSPEC,
            FormSpecs.PREF_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, FormSpecs.PREF_COLSPEC,
            FormSpecs.UNRELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
            FormSpecs.PREF_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC}, new RowSpec[]{
            FormSpecs.LINE_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.LINE_GAP_ROWSPEC}));

        activeLabel = new JXLabel();
        activeLabel.setTextAlignment(TextAlignment.RIGHT);
        mptsPanel.add(activeLabel, "2, 2");
        activeLabel.setText(i18n.getString("label.active"));

        activeCheckBox = new JCheckBox("");

        activeLabel.setLabelFor(activeCheckBox);
        mptsPanel.add(activeCheckBox, "4, 2");
        sapLabel = new JXLabel();

        sapLabel.setText(i18n.getString("label.enable.sap"));
        mptsPanel.add(sapLabel, "6, 2, right, default");
        sapCheckBox = new JCheckBox("");

        sapLabel.setLabelFor(sapCheckBox);
        mptsPanel.add(sapCheckBox, "8, 2");

        ipLabel = new JXLabel();
        ipLabel.setTextAlignment(TextAlignment.RIGHT);
        mptsPanel.add(ipLabel, "10, 2");
        ipLabel.setText(i18n.getString("label.ipadress"));
        // The address options are built from NONE with link-local, multicast and default result
        // added, and are fixed when the field is created.
        IpAddressField.AddressOptions addressOptions =
            IpAddressField.AddressOptions.NONE.withLinkLocal().withMulticast().withDefaultResult();
        // The field belongs to the MPTS row and is enabled or disabled by updateEnabledState.
        ipField = new IpAddressField(addressOptions, true, false);

        ipLabel.setLabelFor(ipField);
        ipField.setTooltip(NetworkTypeEnum.IP_V4, i18n.getString("tooltip.ipaddress.v4"));
        ipField.setTooltip(NetworkTypeEnum.IP_V6, i18n.getString("tooltip.ipaddress.v6"));
        mptsPanel.add(ipField, "12, 2");
        // Sets the visible width of the field in columns.
        ipField.setColumns(10);

        portLabel = new JXLabel();
        portLabel.setTextAlignment(TextAlignment.RIGHT);
        mptsPanel.add(portLabel, "14, 2");
        portLabel.setText(i18n.getString("label.port"));
        portSpinner = new RangeSpinner();

        portLabel.setLabelFor(portSpinner);

        // Spinner konfigurieren.
        portSpinner.setStepSize(1.0);
        // The spinner works in doubles and only allows ports 1024 to 65535; getPort truncates the
        // value back to an int.
        portSpinner.setRange(1024.0, 65535.0);
        portSpinner.setPreferredWidth(80);
        mptsPanel.add(portSpinner, "16, 2");

        protocolLabel = new JXLabel();
        protocolLabel.setTextAlignment(TextAlignment.RIGHT);
        mptsPanel.add(protocolLabel, "18, 2");
        protocolLabel.setText(i18n.getString("label.protocol"));
        protocolCombo = new JComboBox<>();

        protocolLabel.setLabelFor(protocolCombo);
        mptsPanel.add(protocolCombo, "20, 2");

        // Default protocol list in display order: RTP, then UDP. The new model selects its first
        // entry, so RTP starts selected.
        List<StreamProtocolType> choices = new LinkedList<>();
        choices.add(StreamProtocolType.RTP);
        choices.add(StreamProtocolType.UDP);
        // Runs before any combo listener is attached, so filling the model here fires no backend
        // event.
        this.setProtocolChoices(choices);

        // Keeps the width computed from the entries and forces the shared height of 21.
        protocolCombo.setPreferredSize(new Dimension(protocolCombo.getPreferredSize().width, 21));
        protocolCombo.setBackground(Color.WHITE);

        sptsPanel = new JXPanel();
        sptsPanel.setPaintBorderInsets(false);
        sptsPanel.setBorder(new TitledBorder(null, i18n.getString("label.backend.spts"), TitledBorder.LEADING,
                                             TitledBorder.TOP, null, null));
        topPanelContainer.add(sptsPanel, "1, 6, fill, fill");
        sptsPanel.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
            ColumnSpec.decode("default:grow"), FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,},
                                           new RowSpec[]{RowSpec.decode("default:grow"),
                                               FormSpecs.LINE_GAP_ROWSPEC}));

        JScrollPane scrollPane = new JScrollPane();
        // Both scroll bars are always shown, so the layout does not shift when rows are added or
        // removed.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        sptsPanel.add(scrollPane, "2, 1, fill, fill");
        sptsTable = new JXTable();
        // Single selection matches getSelectedRow, which reports one row.
        sptsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sptsTable.setEditable(false);
        sptsTable.setHorizontalScrollEnabled(true);
        sptsTable.setSortsOnUpdates(false);
        // With sorting off and no filter set here, the view row from getSelectedRow lines up with
        // the model row.
        sptsTable.setSortable(false);

        // The factory is installed before the model, so any columns the table builds from the
        // model go through it.
        sptsTable.setColumnFactory(new PersistentColumnFactory());
        sptsTable.setColumnModel(sptsTableColumns);
        sptsTable.setModel(sptsTableModel);
        // Five rows set the preferred viewport height of the table.
        sptsTable.setVisibleRowCount(5);
        sptsTable.setHighlighters(sptsHighlighter);

        scrollPane.setViewportView(sptsTable);
        // MPTS is the starting mode; this must happen before updateEnabledState at the end of the
        // constructor.
        mptsRadio.setSelected(true);

        // The tooltip tracking depends on this model listener and is active for the whole life of
        // the panel.
        sptsTableModel.addTableModelListener(tableModelListener);

        actionRelay = new ActionRelay();
        changeRelay = new ChangeRelay();
        ipFieldListener = new IpFieldForwarder();

        // Container für die BackendEvent-Listener
        listeners = new EventListenerList();
        // A double click on a real row of an enabled table raises SHOWSPTSDIALOG. The table is
        // disabled in MPTS mode, and a click below the last row gives rowAtPoint -1 and is
        // ignored. This listener is attached here, not in registerListeners, so it is always
        // active.
        sptsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(@SuppressWarnings("null") final MouseEvent e) {
                // The source is the table, which fireEvent maps to SHOWSPTSDIALOG.
                final JTable table = (JTable) e.getSource();
                if (table.isEnabled() && table.rowAtPoint(e.getPoint()) != -1 && e.getClickCount() == 2) {
                    fireEvent(new EventObject(table));
                }
            }
        });
        // Validity changes bypass fireEvent and always report MPTSDESTIPADDRESSVALIDSTATECHANGED,
        // whatever the component; hasValidIp returns the current state.
        ipStateListener = new ValidityListener() {

            @Override
            public void onValidityChanged(final Component sourceComponent, final boolean validity) {
                // EventListenerList stores flat pairs: even slots hold the listener class, odd
                // slots hold the listener.
                Object[] l = listeners.getListenerList();

                // Walking backwards from the last pair notifies the most recently added listener
                // first, the same order fireEvent uses.
                for (int i = l.length - 2; i >= 0; i -= 2) {
                    if (l[i] == BackendEventListener.class) {
                        ((BackendEventListener) l[i + 1]).onBackendEvent(BackendEvent.MPTSDESTIPADDRESSVALIDSTATECHANGED);
                    }
                }

            }
        };

        // Sets the initial enabled state: the MPTS controls are usable and the SPTS table is
        // disabled with a grey header.
        updateEnabledState();
    }

    /**
     * Meldet einen BackendEvent-Listener an
     *
     * @param listener Listener
     */
    public void addBackendEventListener(final BackendEventListener listener) {
        // EventListenerList does not check for duplicates; a listener added twice is notified
        // twice per event.
        listeners.add(BackendEventListener.class, listener);
    }

    /**
     * Diese Methode meldet die gesetzten Listeners ab
     */
    void unregisterListeners() {

        // Removes every widget listener that registerListeners adds. For the Swing widgets,
        // removing a listener that was never added has no effect.
        sptsRadio.removeActionListener(modeListener);
        mptsRadio.removeActionListener(modeListener);
        activeCheckBox.removeActionListener(actionRelay);
        sapCheckBox.removeActionListener(actionRelay);
        ipField.removeIpAddressListener(ipFieldListener);
        ipField.removeValidityListener(ipStateListener);
        portSpinner.removeChangeListener(changeRelay);
        protocolCombo.removeActionListener(actionRelay);
        mptsRadio.removeActionListener(actionRelay);
        sptsRadio.removeActionListener(actionRelay);
        configureButton.removeActionListener(actionRelay);
    }

    /**
     * Public entry point to the package-private registerListeners.
     */
    public void addListeners() {
        this.registerListeners();
    }

    /**
     * Diese Methode meldet die seitens GUI gesetzten Listeners an. Unregister wird vor dem
     * registern aufgerufen
     */
    void registerListeners() {

        // Unregistering first means repeated calls do not stack listeners; otherwise each Swing
        // add would cause one more notification per click.
        unregisterListeners();

        // mode
        sptsRadio.addActionListener(modeListener);
        // The mode listener is added before actionRelay on both radios.
        mptsRadio.addActionListener(modeListener);

        // backend aktive
        activeCheckBox.addActionListener(actionRelay);

        // backend SAP
        sapCheckBox.addActionListener(actionRelay);

        // ipfield changed listener,
        ipField.addIpAddressListener(ipFieldListener);
        // ipfield validstate listener
        ipField.addValidityListener(ipStateListener);

        // Port Spinner box
        portSpinner.addChangeListener(changeRelay);

        // Protocol Combo box
        protocolCombo.addActionListener(actionRelay);

        // mode
        mptsRadio.addActionListener(actionRelay);
        // Swing buttons notify their listeners last-added first, so on a radio click this relay
        // runs before modeListener. Backend listeners therefore receive STREAMINGMODE while the
        // panels still have their previous enabled state.
        sptsRadio.addActionListener(actionRelay);

        // The configure button only raises SHOWOUTPUT; the output combo has no relay, so changing
        // its selection raises no backend event.
        configureButton.addActionListener(actionRelay);
    }

    /**
     * Sap-controls Enabled/Disable
     *
     * @param enable true if controls should be enabled
     */
    public void setSapControlsEnabled(final boolean enable) {
        // This can enable SAP controls regardless of mode, but the next updateEnabledState call
        // resets them from the selected radio, so call it after any mode change.
        sapCheckBox.setEnabled(enable);
        sapLabel.setEnabled(enable);
    }

    /**
     * SPTS-Modus aktivieren/deaktivieren
     *
     * @param enabled SPTS-Modus
     */
    public void setSptsModeEnabled(final boolean enabled) {
        // Only the radio's enabled state changes; if SPTS is already selected, it stays selected.
        sptsRadio.setEnabled(enabled);
    }

    /**
     * Interne Events werden instanz-übergreifend auf die Listeners konsolidiert
     *
     * @param e Event
     */
    private void fireEvent(final EventObject e) {
        // type stays null for sources that are not listed, and then no listener is called.
        BackendEvent type = null;
        if (e.getSource().equals(activeCheckBox)) {
            type = BackendEvent.MPTSBACKENDACTIVE;
        } else if (e.getSource().equals(sapCheckBox)) {
            type = BackendEvent.MPTSBACKENDENABLESAP;
        } else if (e.getSource().equals(mptsRadio) || e.getSource().equals(sptsRadio)) {
            type = BackendEvent.STREAMINGMODE;
        } else if (e.getSource().equals(ipField)) {

            // An empty IP field is not reported as an address change; clear() empties the field
            // this way.
            if (ipField.getText().isEmpty()) {
                return;
            }

            type = BackendEvent.MPTSDESTIPADDRESS;
        } else if (e.getSource().equals(portSpinner)) {
            // A spinner without a value raises no port event, so listeners that call getPort never
            // see a missing value from this path.
            if (portSpinner.getValue() == null) {
                return;
            }

            type = BackendEvent.MPTSDESTPORTNUMBER;
        } else if (e.getSource().equals(protocolCombo)) {
            type = BackendEvent.MPTSPROTOCOL;
        } else if (e.getSource().equals(configureButton)) {
            type = BackendEvent.SHOWOUTPUT;
        } else if (e.getSource().equals(sptsTable)) {
            type = BackendEvent.SHOWSPTSDIALOG;
        }

        // Notification walks the pairs from the end, so the listener added last hears first.
        if (type != null) {
            Object[] l = listeners.getListenerList();

            for (int i = l.length - 2; i >= 0; i -= 2) {
                if (l[i] == BackendEventListener.class) {
                    ((BackendEventListener) l[i + 1]).onBackendEvent(type);
                }
            }
        }
    }

    /**
     * Liefert das anzuzeigende GUI-Panel
     *
     * @return JPanel
     */
    public BackendContainerPanel getPanel() {
        // The container returned here is the component to put into a window; it holds all the
        // sub-panels.
        return topPanelContainer;
    }

    /**
     * Port uebernehmen
     *
     * @return port
     */
    public PortNumber getPort() {
        // The spinner value is a Double and intValue truncates it. Example: 5004.0 becomes 5004,
        // wrapped as an UnsignedInt in a PortNumber.
        return new PortNumber(UnsignedInt.fromInt(((Double) portSpinner.getValue()).intValue()));
    }

    /**
     * Liefert gesetzte IpAddress
     *
     * @return IpAddress-field value oder null, wenn die Adresse nicht aufgelöst werden kann
     */
    public IpAddress getIpAddress() {
        // Parses the current field text on each call rather than caching the last address from the
        // listener.
        InetAddress resolved = null;
        try {
            resolved = InetUtils.parseAddress(ipField.getText());
            return new IpAddress(resolved);
        } catch (@SuppressWarnings("unused") final UnknownHostException ex) {
            // An unresolvable text gives null, so callers must handle a missing address.
            return null;
        }
    }

    /**
     * Liefert das Stream-Protocol, welches gerade gesetzt ist
     *
     * @return StreamProtocolType
     */
    public StreamProtocolType getProtocol() {
        // The combo holds SortKey wrappers, and this unwraps the selected one to its protocol
        // value.
        return ((SortKey<StreamProtocolType>) protocolCombo.getSelectedItem()).getValue();
    }

    /**
     * Gibt den ausgewählten SPTS-Eintrag zurück
     *
     * @return Index
     */
    public int getSelectedRow() {
        // Returns the view row index; JTable reports -1 when nothing is selected.
        return sptsTable.getSelectedRow();
    }

    /**
     * Streaming-Mode liefert den aktuell gewählten Streaming-Modus
     *
     * @return MPTS oder SPTS
     */
    public StreamingMode getStreamMode() {
        // Anything other than a selected MPTS radio counts as SPTS.
        return this.mptsRadio.isSelected() ? StreamingMode.MPTS : StreamingMode.SPTS;
    }

    /**
     * Zeigt an, ob das Panel derzeit sichtbar ist. Gibt das entspr. Ergebnis
     * von isShowing des Panels zurück
     *
     * @return Showing
     */
    public boolean isPanelShowing() {
        // isShowing is true only while the container is in a displayed window hierarchy.
        return topPanelContainer.isShowing();
    }

    /**
     * Gibt an, ob das Modul eine gültige IP-Adresse besitzt
     */
    public boolean hasValidIp() {
        // The validity comes from the field itself, not from a successful getIpAddress parse.
        return ipField.isValidAddress();
    }

    /**
     * Liefert den Status für das BackendActive
     *
     * @return BackendActive
     */
    public BackendActive getActiveState() {
        // Maps the check box state to the two BackendActive constants.
        return this.activeCheckBox.isSelected() ? BackendActive.ACTIVE : BackendActive.INACTIVE;
    }

    /**
     * Liefert den Status für Sap
     *
     * @return EnableSapAnnouncement
     */
    public EnableSapAnnouncement getSapStatus() {
        // Maps the check box state to the two EnableSapAnnouncement constants.
        return this.sapCheckBox.isSelected() ? EnableSapAnnouncement.TRUE : EnableSapAnnouncement.FALSE;
    }

    /**
     * Entfernt einen BackendEvent-Listener
     *
     * @param listener Listener
     */
    public void removeBackendEventListener(final BackendEventListener listener) {
        // Only the listener is removed; widget listeners stay attached until unregisterListeners.
        listeners.remove(BackendEventListener.class, listener);

    }

    /**
     * Gibt an, ob das Backend aktiv sein soll oder nicht
     *
     * @param backendActive Wert
     */
    public void setActiveState(final BackendActive backendActive) {
        // Any value other than ACTIVE, null included, clears the check box. setSelected raises no
        // ActionEvent, so actionRelay is not triggered.
        this.activeCheckBox.setSelected(BackendActive.ACTIVE.equals(backendActive));
    }

    /**
     * IpAddress für das IP-Feld setzen
     *
     * @param ipAddress IP
     * @param version   version
     */
    public void setIpAddress(final IpAddress ipAddress, final NetworkTypeEnum version) {
        // The version is passed along so the field shows the address in the matching format.
        ipField.setAddress(ipAddress, version);
    }

    /**
     * Setzt den Port, der zum Streamen zu benutzen ist
     *
     * @param port Port
     */
    public void setPort(final PortNumber port) {
        // Converts the PortNumber to the double the spinner works with; the resulting ChangeEvent
        // reaches changeRelay once listeners are registered.
        portSpinner.setValue(port.getValue().doubleValue());
    }

    /**
     * Stream-Protocol festlegen
     *
     * @param spotlight Such-Wert
     */
    public void setProtocol(final StreamProtocolType spotlight) {

        // Selection depends on SortKey equality with the combo entries. An uneditable JComboBox
        // ignores an item it does not contain, so an unknown protocol leaves the previous
        // selection.
        SortKey<StreamProtocolType> key = new SortKey<>(spotlight);
        protocolCombo.setSelectedItem(key);
    }

    /**
     * Setzt den Status für Sap
     *
     * @param sapStatus Sap-announce?
     */
    public void setSapStatus(final EnableSapAnnouncement sapStatus) {
        // Any value other than TRUE, null included, clears the check box.
        this.sapCheckBox.setSelected(EnableSapAnnouncement.TRUE.equals(sapStatus));
    }

    /**
     * Output-Combo fuellen
     *
     * @param values   list of values
     * @param selected selected value
     */
    public void setOutputChoices(final List<IpOutputConfigurationBean> values, final IpOutputConfigurationBean selected) {
        // Null values keep the current model; a non-null list replaces it, and the new model
        // starts with its first entry selected.
        if (values != null) {
            Vector<ComboItem> results = new Vector<>();

            for (IpOutputConfigurationBean value : values) {

                results.add(new ComboItem(value));
            }
            outputCombo.setModel(new DefaultComboBoxModel<ComboItem>(results));
        }

        if (selected != null) {
            // Found through ComboItem equality. Example: values [A, B] with selected B shows B; a
            // selected C that is not in the list leaves A shown.
            outputCombo.setSelectedItem(new ComboItem(selected));
        }
    }

    /**
     * Setzt den Streaming-Mode
     *
     * @param streamMode Streamingmode
     */
    public void setStreamMode(final StreamingMode streamMode) {
        // A ButtonGroup cannot be cleared by deselecting, so setting SPTS still works (the second
        // call moves the selection), while a null or other mode leaves the previous radio
        // selected.
        this.mptsRadio.setSelected(StreamingMode.MPTS.equals(streamMode));
        this.sptsRadio.setSelected(StreamingMode.SPTS.equals(streamMode));
        // setSelected fires no ActionEvent, so modeListener does not run and the enabled state
        // must be updated here.
        updateEnabledState();
    }

    /**
     * Transport-Protokolle Combo-Einträge generieren
     *
     * @param values Protocol-Values
     */
    public void setProtocolChoices(@Nonnull final List<StreamProtocolType> values) {

        // One SortKey per type, in list order; the new model selects the first entry, so the
        // previous selection is lost.
        Vector<SortKey<StreamProtocolType>> results = new Vector<>();

        for (StreamProtocolType value : values) {
            results.add(new SortKey<>(value));
        }
        protocolCombo.setModel(new DefaultComboBoxModel<>(results));
    }

    /**
     * Aktiviert/Deaktiviert alle Sub-Komponenten, die nur für
     * Mehrprogrammtrasnportstrommodus notwendig sind, je nachdem, welcher
     * RadioButton gerade ausgewählt ist
     */
    private void updateEnabledState() {
        // Container.setEnabled does not cascade to children in Swing, so each MPTS widget is
        // switched on its own.
        final boolean multiProgramm = mptsRadio.isSelected();
        mptsPanel.setEnabled(multiProgramm);
        activeLabel.setEnabled(multiProgramm);
        sapLabel.setEnabled(multiProgramm);
        ipLabel.setEnabled(multiProgramm);
        portLabel.setEnabled(multiProgramm);
        protocolLabel.setEnabled(multiProgramm);
        activeCheckBox.setEnabled(multiProgramm);
        sapCheckBox.setEnabled(multiProgramm);
        ipField.setEnabled(multiProgramm);
        portSpinner.setEnabled(multiProgramm);
        protocolCombo.setEnabled(multiProgramm);

        // Read from the SPTS radio separately; when neither radio is selected, both sides end up
        // disabled.
        final boolean singleProgramm = sptsRadio.isSelected();
        sptsPanel.setEnabled(singleProgramm);
        sptsTable.setEnabled(singleProgramm);
        // A disabled table does not grey out its header, so the header colour is set by hand to
        // match.
        sptsTable.getTableHeader().setForeground(singleProgramm ? Color.black : Color.gray);
    }

    /**
     * @param networkType IP_V4 or IP_V6
     */
    public void setIpVersion(@Nonnull final NetworkTypeEnum networkType) {
        // Changes the address version of the field only; the other MPTS controls are unaffected.
        ipField.setIpVersion(networkType);
    }

    /**
     * Empties the view before it is filled again: both check boxes off, no address, no outputs.
     * Like the setters, this fires no backend event.
     */
    public void clear() {
        // The port, protocol and mode keep their current values.
        activeCheckBox.setSelected(false);
        sapCheckBox.setSelected(false);
        ipField.setText("");
        // An empty model leaves the combo with no selection until setOutputChoices refills it.
        outputCombo.setModel(new DefaultComboBoxModel<ComboItem>());
    }

    /**
     * A separate named type for the container that getPanel returns; it adds nothing to JXPanel.
     */
    public static class BackendContainerPanel extends JXPanel {
    }
}
