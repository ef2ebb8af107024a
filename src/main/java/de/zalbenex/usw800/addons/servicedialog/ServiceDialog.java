/*
 * Builds a modal dialog for adding or editing one service, with a hex-or-decimal SID field, a type
 * combo of all 256 one-byte service types, and a name field. Each edit is parsed at once and
 * pushed to the registered ServiceDialogListeners, so a caller can validate the input and report
 * back through setSidState, setNameState and setOkEnabled. The caller calls setHexMode and
 * setService, then shows the dialog. Because the dialog is modal, showing it blocks until OK,
 * Cancel or close hides it; after that, buildService turns the field contents into a ServiceBean,
 * or returns null when the dialog was not confirmed.
 */
package de.zalbenex.usw800.addons.servicedialog;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.MinimumWidthComboBox;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.common.filter.ServiceFilter;
import de.zalbenex.usw800.common.types.UnsignedByte;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.util.inputfield.ByteLimitedDocument;
import de.zalbenex.usw800.util.inputfield.Word16ValueDocument;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventListener;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTextField;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;

@SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
public class ServiceDialog extends JDialog {
    /**
     * Callback contract for live edits: each method receives the freshly parsed value on every
     * document or selection change, or null when the SID or name field is empty.
     */
    public interface ServiceDialogListener extends EventListener {
        void onSidChanged(@Nullable ServiceId serviceId);

        void onNameChanged(@Nullable ServiceName serviceName);

        void onTypeChanged(@Nullable ServiceType serviceType);
    }

    /**
     * Combo renderer that draws each ServiceType with a two-image icon picked from the filter's
     * classification and a display string whose code visibility follows showCode.
     */
    private static class ServiceTypeRenderer extends DefaultListCellRenderer {
        /**
         * Filter consulted per rendered cell; its state is read on every paint, so a combo repaint
         * picks up filter changes.
         */
        final ServiceFilter typeChecker;
        /**
         * Shared with buildService and setService as the dialog's single hex flag: true means
         * radix 16 for SID text and codes shown in type labels.
         */
        private boolean showCode;
        /**
         * Loaded once at class initialisation with the language current at that moment, so the
         * images below are fixed for the life of the class.
         */
        private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.tablecellrenderer"
                + LanguagePrefs.getInstance().getLanguage());
        private static Image tvImage = resources.getImage("servicetypetablecellrenderer.tv");
        private static Image radioImage = resources.getImage("servicetypetablecellrenderer.radio");
        private static Image userDefinedImage = resources.getImage("servicetypetablecellrenderer.userdefined");
        private static Image otherImage = resources.getImage("servicetypetablecellrenderer.other");
        private static Image unknownImage = resources.getImage("servicetypetablecellrenderer.unknown");
        private static Image hdtvImage = resources.getImage("servicetypetablecellrenderer.hdtv");
        private static Image reservedImage = resources.getImage("servicetypetablecellrenderer.reserved");
        private static Image dummyImage = resources.getImage("servicetypetablecellrenderer.dummy");

        public ServiceTypeRenderer(final ServiceFilter typeChecker) {
            super();
            this.typeChecker = typeChecker;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
            final JLabel result = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);
            final ServiceType type = (ServiceType) value;
            // The checks run in a fixed order and the first match wins, so a type that is both
            // locked and accepted gets the locked icon pair.
            if (typeChecker.isLocked(type)) {
                result.setIcon(new MultiImageIcon(null, new Image[] { tvImage, dummyImage }));
            } else if (typeChecker.accepts(type)) {
                result.setIcon(new MultiImageIcon(null, new Image[] { tvImage, hdtvImage }));
            } else if (typeChecker.rejects(type)) {
                result.setIcon(new MultiImageIcon(null, new Image[] { radioImage, dummyImage }));
            } else if (typeChecker.isSkipped(type)) {
                result.setIcon(new MultiImageIcon(null, new Image[] { userDefinedImage, dummyImage }));
            } else if (typeChecker.isFavorite(type)) {
                result.setIcon(new MultiImageIcon(null, new Image[] { reservedImage, dummyImage }));
            } else {
                result.setIcon(new MultiImageIcon(null, new Image[] { otherImage, dummyImage }));
            }

            // The label text is rebuilt on each call, so toggling showCode followed by a repaint
            // changes every visible entry.
            result.setText(type.getDisplayString(getShowCode(), false, null));
            return result;
        }

        protected boolean getShowCode() {
            return showCode;
        }

        public void setShowCode(final boolean showCode) {
            this.showCode = showCode;
        }
    }

    /**
     * Empty horizontal box on the west side of the button bar, handed out by getWestGlue so
     * callers can place extra components left of the buttons.
     */
    private final Box westGlue;
    private final MinimumWidthComboBox typeCombo;
    private final JPanel contentPanel = new JPanel();
    private final EventListenerList listeners = new EventListenerList();
    private final JButton okButton;
    /**
     * Set only by the button listener and the window-closing handler, and read by buildService to
     * decide between a new bean and null.
     */
    private boolean confirmed = false;
    private ServiceBean service;
    private final JXTextField nameField;
    private final ServiceTypeRenderer cellRenderer;
    private final JXLabel sidLabel;
    private final JXTextField sidField;
    /**
     * Captured from the SID field before any state colouring; setNameState and setSidState also
     * restore the name field to these colours.
     */
    private final Color defaultBackground;
    private final Color defaultForeground;
    private final JXLabel typeLabel;

    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.lcnnitwizard"
            + LanguagePrefs.getInstance().getLanguage());

    /**
     * Builds the whole component tree in order: header, separator, form, separator, then the south
     * button bar. It packs once all parts are added, so the minimum size reflects the complete
     * layout.
     */
    public ServiceDialog(final ServiceFilter filter) {
        super(USW800Frame.getInstance());
        this.confirmed = false;

        this.cellRenderer = new ServiceTypeRenderer(filter);
        this.cellRenderer.setShowCode(false);
        setType(Window.Type.UTILITY);
        setModal(true);
        setBounds(100, 100, 450, 403);
        getContentPane().setLayout(new BorderLayout());
        this.contentPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        getContentPane().add(this.contentPanel, BorderLayout.CENTER);
        // Single growing column; the third row (the form) is the only row that grows vertically,
        // while the header and separators keep their preferred height.
        this.contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
                ColumnSpec.decode("pref:grow"), }, new RowSpec[] {
                RowSpec.decode("fill:pref"),
                FormSpecs.DEFAULT_ROWSPEC,
                RowSpec.decode("fill:pref:grow"),
                FormSpecs.DEFAULT_ROWSPEC, }));
        final JXPanel panel = new JXPanel();
        this.contentPanel.add(panel, "1, 1, fill, center");
        panel.setLayout(new FormLayout(new ColumnSpec[] {
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("pref:grow"),
                FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
                FormSpecs.LINE_GAP_ROWSPEC,
                FormSpecs.PREF_ROWSPEC,
                FormSpecs.LINE_GAP_ROWSPEC, }));

        final JXLabel label_1 = new JXLabel();
        label_1.setText(resources.getString("servicedialogview.header.label"));
        label_1.setForeground(SystemColor.textHighlight);
        label_1.setFont(new Font("Arial", Font.BOLD, 15));
        panel.add(label_1, "2, 2, fill, fill");

        // The header background is a translucent white gloss over a faint translucent blue matte,
        // combined into one painter.
        final GlossPainter glossPainter = new GlossPainter(new Color(1.0f, 1.0f, 1.0f, 0.4f), GlossPainter.GlossPosition.TOP);
        final Color steel_blue = new Color(0, 0, 182, 25);
        final MattePainter mattePainter = new MattePainter(steel_blue);
        panel.setBackgroundPainter(new CompoundPainter(glossPainter, mattePainter));

        final JSeparator separator_3 = new JSeparator();
        this.contentPanel.add(separator_3, "1, 2, fill, default");

        final JXPanel panel_2 = new JXPanel();
        this.contentPanel.add(panel_2, "1, 3, fill, fill");
        // Columns alternate gaps with label, SID field, type label and combo, and only the combo
        // column grows. The growing first and last rows act as vertical spacers that centre the
        // two input rows.
        panel_2.setLayout(new FormLayout(new ColumnSpec[] {
                FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("left:pref"),
                FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("pref:grow"),
                FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
                RowSpec.decode("fill:4dlu:grow"),
                FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                RowSpec.decode("fill:4dlu:grow"), }));

        this.sidLabel = new JXLabel();
        this.sidLabel.setText(resources.getString("servicedialogview.sid.hex.label"));
        panel_2.add(this.sidLabel, "2, 2, right, default");

        this.sidField = new JXTextField();
        // The colours are read here, before a document or state colour is applied, so they are the
        // look-and-feel defaults.
        this.defaultForeground = this.sidField.getForeground();
        this.defaultBackground = this.sidField.getBackground();
        this.sidField.setColumns(5);
        // The document's hex mode, not the renderer, decides the radix used by the listener below;
        // setHexMode keeps the two in step.
        this.sidField.setDocument(new Word16ValueDocument(false));
        // All three events go through removeUpdate, so every change reparses the whole text rather
        // than the delta.
        this.sidField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(final DocumentEvent e) {
                removeUpdate(e);
            }

            @Override
            public void insertUpdate(final DocumentEvent e) {
                removeUpdate(e);
            }

            @Override
            public void removeUpdate(final DocumentEvent e) {
                final Word16ValueDocument doc = (Word16ValueDocument) e.getDocument();
                final String input = ServiceDialog.this.sidField.getText();
                // An empty field is reported as null rather than parsed, so listeners see null
                // when the field is cleared.
                if ((input == null) || (input.isEmpty())) {
                    fireSidChanged((ServiceId) null);
                } else {
                    ServiceId id;
                    // Example: text "1a2b" in hex mode is parsed with radix 16 to 6699, while
                    // "6699" in decimal mode is parsed with radix 10 to the same id.
                    if (doc.getHexMode()) {
                        id = new ServiceId(input, 16);
                    } else {
                        id = new ServiceId(input, 10);
                    }

                    fireSidChanged(id);
                }

            }
        });
        this.sidLabel.setLabelFor(this.sidField);
        panel_2.add(this.sidField, "4, 2, fill, center");

        this.typeLabel = new JXLabel();
        this.typeLabel.setText(resources.getString("servicedialogview.type.hex.label"));
        panel_2.add(this.typeLabel, "6, 2, right, default");

        // Entries are ServiceType objects, and the combo is not editable, so getSelectedItem
        // always yields one of the 256 model entries.
        this.typeCombo = new MinimumWidthComboBox();
        this.typeCombo.setBackground(Color.WHITE);
        this.typeCombo.setRenderer(this.cellRenderer);
        // Every unsigned byte value from 0 to 255 becomes a type. The TreeSet orders them by
        // ServiceType's natural ordering and drops any that compare equal.
        final SortedSet<ServiceType> serviceTypes = new TreeSet<ServiceType>();
        for (int i = 0; i <= 255; ++i) {
            final ServiceType serviceType = new ServiceType(new UnsignedByte(i));
            serviceTypes.add(serviceType);
        }
        this.typeCombo.setModel(new DefaultComboBoxModel<ServiceType>(serviceTypes
                .toArray(new ServiceType[serviceTypes.size()])));
        this.typeCombo.setEditable(false);
        // Fires on user selection and on programmatic setSelectedItem that changes the selection,
        // such as in setService.
        this.typeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent arg0) {
                final ServiceType type = (ServiceType) ServiceDialog.this.typeCombo.getSelectedItem();
                fireTypeChanged(type);
            }
        });

        this.typeLabel.setLabelFor(this.typeCombo);
        panel_2.add(this.typeCombo, "8, 2, fill, default");
        // The minimum width is taken from the natural preferred width before the preferred size is
        // forced to 300, so shrinking the dialog cannot clip the widest entry.
        this.typeCombo.setMinimumWidth((int) this.typeCombo.getPreferredSize().getWidth());
        // The height is borrowed from the SID field so both inputs on row 2 line up.
        this.typeCombo.setPreferredSize(new Dimension(300,
                (int) this.sidField.getPreferredSize().getHeight()));
        // Keeps the minimum width set above but pins the minimum height to the forced preferred
        // height.
        this.typeCombo.setMinimumSize(new Dimension((int) this.typeCombo.getMinimumSize().getWidth(),
                (int) this.typeCombo.getPreferredSize().getHeight()));
        this.typeCombo.setMaximumRowCount(30);

        final JXLabel label_3 = new JXLabel();
        label_3.setText(resources.getString("servicedialogview.name.label"));

        panel_2.add(label_3, "2, 4, right, default");

        this.nameField = new JXTextField();
        // The name is limited by ByteLimitedDocument configured with 30, so over-limit input is
        // handled by the document before any listener sees it.
        final Document doc = new ByteLimitedDocument(30);
        this.nameField.setDocument(doc);
        this.nameField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(final DocumentEvent e) {
                removeUpdate(e);
            }

            @Override
            public void insertUpdate(final DocumentEvent e) {
                removeUpdate(e);
            }

            @Override
            public void removeUpdate(final DocumentEvent e) {
                // Same pattern as the SID listener: empty text maps to null, anything else becomes
                // a ServiceName passed to listeners.
                final String input = ServiceDialog.this.nameField.getText();
                if ((input == null) || (input.isEmpty())) {
                    fireNameChanged((ServiceName) null);
                } else {
                    final ServiceName serviceName = new ServiceName(input);
                    fireNameChanged(serviceName);
                }
            }
        });

        label_3.setLabelFor(this.nameField);
        // The constraint means column 4, row 4, spanning 5 columns and 1 row, so the name field
        // stretches from under the SID field to the end of the combo.
        panel_2.add(this.nameField, "4, 4, 5, 1, fill, fill");

        final JSeparator separator = new JSeparator();
        this.contentPanel.add(separator, "1, 4, fill, default");

        final JPanel buttonPane = new JPanel();
        final JXPanel panel_1 = new JXPanel();
        panel_1.setLayout(new BorderLayout(0, 0));
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(panel_1, BorderLayout.SOUTH);
        panel_1.add(buttonPane, BorderLayout.EAST);
        this.westGlue = new Box(BoxLayout.X_AXIS);
        panel_1.add(this.westGlue, BorderLayout.WEST);

        this.okButton = new JButton(resources.getString("hdreplacementserviceselection.button.ok"), resources.getIcon("hdreplacementserviceselection.button.ok"));
        this.okButton.setActionCommand("OK");
        // OK starts disabled, and this class never enables it itself; a listener is expected to
        // call setOkEnabled after judging the input.
        this.okButton.setEnabled(false);
        buttonPane.add(this.okButton);
        // As default button, Enter triggers OK, but only while it is enabled.
        getRootPane().setDefaultButton(this.okButton);

        final JButton cancelButton = new JButton(resources.getString("hdreplacementserviceselection.button.cancel"), resources.getIcon("hdreplacementserviceselection.button.cancel"));
        cancelButton.setActionCommand("CANCEL");
        buttonPane.add(cancelButton);
        pack();
        // Stops the user from shrinking the window below the packed layout.
        setMinimumSize(getPreferredSize());

        // One listener serves both buttons and tells them apart by action command.
        final ButtonListener buttonListener = new ButtonListener();
        this.okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
        // Closing the window leaves the dialog unconfirmed, like CANCEL, even after an earlier OK.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                ServiceDialog.this.confirmed = false;
            }
        });

    }

    /**
     * Listeners are kept in a Swing EventListenerList, so adding the same listener twice registers
     * it twice and it is then notified twice.
     */
    public void addDialogListener(@Nonnull final ServiceDialogListener listener) {
        this.listeners.add(ServiceDialogListener.class, listener);
    }

    public void setOkEnabled(final boolean enabled) {
        this.okButton.setEnabled(enabled);
    }

    /**
     * Called from the SID document listener, which can happen inside setText calls made by
     * setService.
     */
    protected void fireSidChanged(@Nullable final ServiceId serviceId) {
        final Object[] listeners = this.listeners.getListenerList();
        // The array holds class and listener in pairs; walking back from length - 2 in steps of 2
        // visits newest first. With two listeners (length 4) it visits index 2, then 0.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ServiceDialogListener.class) {
                ((ServiceDialogListener) listeners[i + 1]).onSidChanged(serviceId);
            }
        }
    }

    protected void fireNameChanged(@Nullable final ServiceName serviceName) {
        final Object[] listeners = this.listeners.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ServiceDialogListener.class) {
                ((ServiceDialogListener) listeners[i + 1]).onNameChanged(serviceName);
            }
        }
    }

    protected void fireTypeChanged(@Nullable final ServiceType serviceType) {
        final Object[] listeners = this.listeners.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ServiceDialogListener.class) {
                ((ServiceDialogListener) listeners[i + 1]).onTypeChanged(serviceType);
            }
        }
    }

    private class ButtonListener implements ActionListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            // OK confirms and every other command, including CANCEL, clears the flag. Both hide
            // the modal dialog, which returns control to the code that showed it.
            switch (e.getActionCommand()) {
            case "OK": {
                ServiceDialog.this.confirmed = true;
                setVisible(false);
                break;
            }
            default: {
                ServiceDialog.this.confirmed = false;
                setVisible(false);
                break;
            }
            }
        }
    }

    public Box getWestGlue() {
        return this.westGlue;
    }

    /**
     * Call after the modal dialog returns. It reads the fields as they are now, not the values
     * last sent to listeners, and gives a new bean marked as a manual entry, or null if not
     * confirmed.
     */
    public ServiceBean buildService() {
        if (this.confirmed) {
            // The radix follows the renderer's showCode flag, which setHexMode keeps equal to the
            // SID document's hex mode.
            final ServiceId sid = new ServiceId(this.sidField.getText(), this.cellRenderer.getShowCode() ? 16 : 10);
            final ServiceType stype = (ServiceType) this.typeCombo.getSelectedItem();
            final ServiceName name = new ServiceName(this.nameField.getText());
            final ServiceBean ret = new ServiceBean(sid, stype);
            ret.setManualEntry(ManualEntry.ENABLED);
            ret.setServiceName(name);
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Fills the fields from the bean for editing, or clears them for adding. Setting text fires
     * the document listeners, so listeners get the new values, and replacing non-empty text can
     * first deliver null from the removal.
     */
    public void setService(final ServiceBean service) {
        this.service = service;
        if (service != null) {
            setTitle(resources.getString("servicedialogview.edit.title"));
            // Formats with the current hex flag, so setHexMode should come first. Example: id 4660
            // becomes "1234" in hex and "4660" in decimal.
            this.sidField.setText(Integer.toString(service.getServiceId().getServiceId().intValue(),
                    this.cellRenderer.getShowCode() ? 16 : 10));
            this.nameField.setText(service.getServiceName().getGuiString(null));
            this.typeCombo.setSelectedItem(service.getServiceType());
        } else {
            setTitle(resources.getString("servicedialogview.add.title"));
            this.sidField.setText("");
            this.nameField.setText("");
            // A new service starts with this known HDTV type selected, which fires onTypeChanged
            // if the selection changes.
            this.typeCombo
                    .setSelectedItem(ServiceType.KnownServiceType.ADVANCED_CODEC_HDTV_SERVICE.getServiceType());
        }
    }

    /**
     * The two flags are independent: verified paints the background yellow and invalid makes the
     * text red, so a name can be both at once.
     */
    public void setNameState(final boolean valid, final boolean verified) {
        if (verified) {
            this.nameField.setBackground(Color.YELLOW);
        } else {
            this.nameField.setBackground(this.defaultBackground);
        }
        if (valid) {
            this.nameField.setForeground(this.defaultForeground);
        } else {
            this.nameField.setForeground(Color.RED);
        }
    }

    /**
     * Same colouring rule as setNameState, applied to the SID field.
     */
    public void setSidState(final boolean valid, final boolean verified) {
        if (verified) {
            this.sidField.setBackground(Color.YELLOW);
        } else {
            this.sidField.setBackground(this.defaultBackground);
        }
        if (valid) {
            this.sidField.setForeground(this.defaultForeground);
        } else {
            this.sidField.setForeground(Color.RED);
        }
    }

    /**
     * Switches labels, renderer, and SID document together so that parsing, formatting and display
     * agree. Existing SID text is kept as is and is read in the new radix from the next edit on.
     */
    public final void setHexMode(final boolean hexMode) {
        if (hexMode) {
            this.typeLabel.setText(resources.getString("servicedialogview.type.hex.label"));
            this.sidLabel.setText(resources.getString("servicedialogview.sid.hex.label"));
        } else {
            this.typeLabel.setText(resources.getString("servicedialogview.type.label"));
            this.sidLabel.setText(resources.getString("servicedialogview.sid.label"));
        }
        this.cellRenderer.setShowCode(hexMode);
        final Word16ValueDocument doc = (Word16ValueDocument) this.sidField.getDocument();
        doc.setHexMode(hexMode);
        // The repaint is needed because the renderer's text depends on showCode but the combo
        // model itself did not change.
        this.typeCombo.repaint();
    }
}
