package de.zalbenex.usw800.gui.compactplus.guicontrol.ipcontrol.view;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.RangeSpinner;
import de.zalbenex.usw800.util.address.field.IpAddressField;
import de.zalbenex.usw800.util.address.field.SsmAddressField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXTextField;

/**
 * Swing view of one IP control panel. The constructor builds every component once, and the view
 * exposes them through getters and add/remove listener pairs. It keeps no state beyond the
 * components.
 */
public class IpControlView {

    /** The resource bundle. */
    private static final LocalizedResources bundle = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /** The panel. */
    private JPanel panel = new JPanel();

    /** The utilization field. */
    private final JXTextField utilizationField;

    /** The description field. */
    private final JXTextField descriptionField;

    /** The ip address field. */
    private final IpAddressField ipAddressField;

    /** The ip address label. */
    final JLabel ipAddressLabel;

    /** The ip lock field. */
    private final JXTextField ipLockField;

    /** The max usage field. */
    private final JXTextField maxUsageField;

    /** The port field. */
    private final RangeSpinner portField;

    /** The stream protocol combo. */
    private final JComboBox streamProtocolCombo;

    /** The reception mode combo. */
    private final JComboBox receptionModeCombo;

    /** The max usage reset button. */
    private final JButton maxUsageResetButton;

    /** The sap button. */
    private final JButton sapButton;

    /** The ssm label. */
    final JLabel ssmLabel;

    /** The ssm field. */
    private final SsmAddressField ssmField;

    /**
     * Constructor.
     *
     * @param anInterfaceName
     *            the an interface name
     */
    public IpControlView(final String anInterfaceName) {
        // The titled border carries the interface name passed in. The language of the bundle texts
        // is fixed when the class loads, so later language changes do not affect this panel.
        panel.setFocusable(false);
        panel.setBorder(new TitledBorder(null, anInterfaceName, TitledBorder.LEFT, TitledBorder.TOP, null, null));
        // The grid has 15 columns and 13 rows. Odd indices are gap columns and rows, so components
        // sit only on even indices (2 to 14). Column 7 ("20px:grow") splits the left group
        // (columns 2-6) from the right group (8-14). Columns 4 and 10 also grow, so extra width
        // goes to the two value columns and the separator.
        final FormLayout formLayout = new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.PREF_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("pref:grow"),
                FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC, ColumnSpec.decode("20px:grow"),
                FormSpecs.PREF_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("pref:grow"),
                FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.PREF_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC }, new RowSpec[] {
                        FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC });
        panel.setLayout(formLayout);

        final JXLabel jxlRmLabel = new JXLabel();
        jxlRmLabel.setText(bundle.getString("Module.receptionMode"));
        // Constraint strings read "column, row, horizontal alignment, vertical alignment" and use
        // 1-based indices into the grid above. Captions are right-aligned against their value in
        // the next even column.
        panel.add(jxlRmLabel, "2, 2, right, default");

        receptionModeCombo = new JComboBox();
        // applyPreferredSizes does not touch this combo, so it keeps 31x21 rather than the 200x21
        // of the other left-column inputs.
        receptionModeCombo.setPreferredSize(new Dimension(31, 21));
        receptionModeCombo.setBackground(Color.WHITE);
        receptionModeCombo.setForeground(Color.BLACK);
        panel.add(receptionModeCombo, "4, 2, fill, default");

        final JLabel jlblLockCaption = new JLabel(bundle.getString("Module.iplock"));
        panel.add(jlblLockCaption, "8, 2, right, default");

        ipLockField = new JXTextField();
        ipLockField.setBackground(Color.WHITE);
        // Read-only display. The value is set from outside through getIpLockField().
        ipLockField.setEditable(false);
        panel.add(ipLockField, "10, 2, fill, default");
        ipLockField.setColumns(10);

        ipAddressLabel = new JLabel(bundle.getString("Module.ipaddress"));
        panel.add(ipAddressLabel, "2, 4, right, default");

        // Accepts link-local and multicast addresses on top of the base options.
        ipAddressField = new IpAddressField(IpAddressField.AddressOptions.NONE.withLinkLocal().withMulticast(), true,
                false);
        panel.add(ipAddressField, "4, 4, fill, default");

        sapButton = new JButton();
        sapButton.setFocusPainted(false);
        sapButton.setIcon(bundle.getIcon("Module.sap"));
        sapButton.setToolTipText(bundle.getString("Module.sap.tooltip"));
        panel.add(sapButton, "6, 4");

        final JLabel utilizationCaption = new JLabel(bundle.getString("Module.utilization"));
        panel.add(utilizationCaption, "8, 4, right, default");

        utilizationField = new JXTextField();
        utilizationField.setEditable(false);
        panel.add(utilizationField, "10, 4, fill, default");
        utilizationField.setColumns(10);

        final JLabel utilizationUnitCaption = new JLabel(bundle.getString("Module.ip.usage.unit"));
        // Utilization and max usage share the unit caption key Module.ip.usage.unit.
        panel.add(utilizationUnitCaption, "12, 4");

        ssmLabel = new JLabel(bundle.getString("Module.ssm"));
        panel.add(ssmLabel, "2, 6, right, default");

        // Built with the link-local, optional and default-result options. Unlike the ip address
        // field, it is built without the multicast option.
        ssmField = new SsmAddressField(
                IpAddressField.AddressOptions.NONE.withLinkLocal().withOptional().withDefaultResult());
        ssmField.setColumns(10);
        panel.add(ssmField, "4, 6, fill, default");

        final JLabel maxUsageCaption = new JLabel(bundle.getString("Module.maxusage"));
        panel.add(maxUsageCaption, "8, 6, right, default");

        maxUsageField = new JXTextField();
        maxUsageField.setEditable(false);
        panel.add(maxUsageField, "10, 6, fill, default");
        maxUsageField.setColumns(10);

        final JLabel maxUsageUnitLabel = new JLabel(bundle.getString("Module.ip.usage.unit"));
        panel.add(maxUsageUnitLabel, "12, 6");

        maxUsageResetButton = new JButton();
        maxUsageResetButton.setIcon(bundle.getIcon("Module.maxusage.reset"));
        maxUsageResetButton.setToolTipText(bundle.getString("Module.maxusage.reset"));
        // Only this button uses column 14, so that column is only as wide as the button.
        panel.add(maxUsageResetButton, "14, 6");

        final JLabel streamtypeCaption = new JLabel(bundle.getString("Module.streamprotocoltype"));
        panel.add(streamtypeCaption, "2, 8, right, default");

        streamProtocolCombo = new JComboBox();
        panel.add(streamProtocolCombo, "4, 8, fill, default");

        final JLabel portCaption = new JLabel(bundle.getString("Module.port"));
        panel.add(portCaption, "2, 10, right, default");

        portField = new RangeSpinner();
        panel.add(portField, "4, 10");

        final JLabel descriptionCaption = new JLabel(bundle.getString("Module.description"));
        panel.add(descriptionCaption, "2, 12, right, default");

        descriptionField = new JXTextField();
        panel.add(descriptionField, "4, 12, fill, default");
        descriptionField.setColumns(10);
        // Must run last, because it sizes and colours every field and button, so all of them must
        // already be assigned.
        applyPreferredSizes();
    }

    /**
     * Adds the description action listener.
     *
     * @param anActionListener
     *            the an action listener
     */
    public void addDescriptionActionListener(final ActionListener anActionListener) {
        descriptionField.addActionListener(anActionListener);
    }

    /**
     * Adds the description focus listener.
     *
     * @param aFocusListener
     *            the a focus listener
     */
    public void addDescriptionFocusListener(final FocusListener aFocusListener) {
        descriptionField.addFocusListener(aFocusListener);
    }

    /**
     * Adds the port change listener.
     *
     * @param aChangeListener
     *            the a change listener
     */
    public void addPortChangeListener(final ChangeListener aChangeListener) {
        portField.addChangeListener(aChangeListener);
    }

    /**
     * Adds the reception mode listener.
     *
     * @param aListener
     *            the a listener
     */
    public void addReceptionModeListener(final IpFrontendPanel.ReceptionModeListener aListener) {
        // The listener is registered as a plain ActionListener. It therefore fires on every combo
        // action, including selection changes made from code.
        receptionModeCombo.addActionListener(aListener);
    }

    /**
     * Adds the max usage reset listener.
     *
     * @param anActionListener
     *            the an action listener
     */
    public void addMaxUsageResetListener(final ActionListener anActionListener) {
        maxUsageResetButton.addActionListener(anActionListener);
    }

    /**
     * Adds the sap listener.
     *
     * @param anActionListener
     *            the an action listener
     */
    public void addSapListener(final ActionListener anActionListener) {
        sapButton.addActionListener(anActionListener);
    }

    /**
     * Adds the stream protocol listener.
     *
     * @param anActionListener
     *            the an action listener
     */
    public void addStreamProtocolListener(final ActionListener anActionListener) {
        streamProtocolCombo.addActionListener(anActionListener);

    }

    /**
     * Dispose.
     */
    void dispose() {
        // After this, getPanel returns null and isPanelShowing must not be called. The components
        // and their listeners stay referenced by the final fields.
        panel = null;
    }

    /**
     * Gets the panel.
     *
     * @return the panel
     */
    public JPanel getPanel() {
        return panel;
    }

    /**
     * Gets the utilization field.
     *
     * @return the utilizationField
     */
    public JXTextField getUtilizationField() {
        return utilizationField;
    }

    /**
     * Gets the description field.
     *
     * @return the descriptionField
     */
    public JTextField getDescriptionField() {
        return descriptionField;
    }

    /**
     * Gets the ip address label.
     *
     * @return the ipAddressLabel
     */
    protected JLabel getIpAddressLabel() {
        return ipAddressLabel;
    }

    /**
     * Gets the ip address field.
     *
     * @return the ipAddressField
     */
    public IpAddressField getIpAddressField() {
        return ipAddressField;
    }

    /**
     * Gets the ip lock field.
     *
     * @return the ipLockField
     */
    public JXTextField getIpLockField() {
        return ipLockField;
    }

    /**
     * Gets the max usage field.
     *
     * @return the maxUsageField
     */
    public JXTextField getMaxUsageField() {
        return maxUsageField;
    }

    /**
     * Gets the port field.
     *
     * @return the portField
     */
    public RangeSpinner getPortField() {
        return portField;
    }

    /**
     * Gets the reception mode combo.
     *
     * @return the receptionModeCombo
     */
    protected JComboBox getReceptionModeCombo() {
        return receptionModeCombo;
    }

    /**
     * Gets the sap button.
     *
     * @return the sapButton
     */
    public JButton getSapButton() {
        return sapButton;
    }

    /**
     * Gets the ssm label.
     *
     * @return the ssmLabel
     */
    protected JLabel getSsmLabel() {
        return ssmLabel;
    }

    /**
     * Gets the ssm field.
     *
     * @return the ssmField
     */
    public SsmAddressField getSsmField() {
        return ssmField;
    }

    /**
     * Gets the stream protocol combo.
     *
     * @return the streamProtocolCombo
     */
    public JComboBox getStreamProtocolCombo() {
        return streamProtocolCombo;
    }

    /**
     * Checks if is panel showing.
     *
     * @return true, if is panel showing
     */
    public boolean isPanelShowing() {
        // Requires that dispose has not been called, since panel is null afterwards.
        return panel.isShowing();
    }

    /**
     * Removed description action listener.
     *
     * @param anActionListener
     *            the an action listener
     */
    public void removeDescriptionActionListener(final ActionListener anActionListener) {
        // Removal takes effect only for the same listener instance that was added.
        descriptionField.removeActionListener(anActionListener);
    }

    /**
     * Removed description focus listener.
     *
     * @param aFocusListener
     *            the a focus listener
     */
    public void removeDescriptionFocusListener(final FocusListener aFocusListener) {
        descriptionField.removeFocusListener(aFocusListener);
    }

    /**
     * Removed port change listener.
     *
     * @param aChangeListener
     *            the a change listener
     */
    public void removePortChangeListener(final ChangeListener aChangeListener) {
        portField.removeChangeListener(aChangeListener);
    }

    /**
     * Removed reception mode listener.
     *
     * @param aListener
     *            the a listener
     */
    public void removeReceptionModeListener(final IpFrontendPanel.ReceptionModeListener aListener) {
        receptionModeCombo.removeActionListener(aListener);
    }

    /**
     * Removed max usage reset listener.
     *
     * @param anActionListener
     *            the an action listener
     */
    public void removeMaxUsageResetListener(final ActionListener anActionListener) {
        maxUsageResetButton.removeActionListener(anActionListener);
    }

    /**
     * Removed sap listener.
     *
     * @param anActionListener
     *            the an action listener
     */
    public void removeSapListener(final ActionListener anActionListener) {
        sapButton.removeActionListener(anActionListener);
    }

    /**
     * Removed stream protocol listener.
     *
     * @param anActionListener
     *            the an action listener
     */
    public void removeStreamProtocolListener(final ActionListener anActionListener) {
        streamProtocolCombo.removeActionListener(anActionListener);
    }

    /**
     * Sets the description.
     *
     * @param aString
     *            the new description
     */
    public void setDescription(final String aString) {
        descriptionField.setText(aString);
    }

    /**
     * Set preferred sizes.
     */
    private void applyPreferredSizes() {
        // Buttons are 21x21 to match the 21px height of the inputs. Read-only fields in the right
        // group get 170px; inputs in the left group get 200px.
        final Dimension tempSmallDimension = new Dimension(170, 21);
        final Dimension tempMediumDimension = new Dimension(200, 21);
        maxUsageResetButton.setPreferredSize(new Dimension(21, 21));
        sapButton.setPreferredSize(new Dimension(21, 21));
        ipLockField.setPreferredSize(tempSmallDimension);
        utilizationField.setPreferredSize(tempSmallDimension);
        maxUsageField.setPreferredSize(tempSmallDimension);
        ipAddressField.setPreferredSize(tempMediumDimension);
        ssmField.setPreferredSize(tempMediumDimension);
        streamProtocolCombo.setPreferredSize(tempMediumDimension);
        portField.setPreferredSize(tempMediumDimension);
        descriptionField.setPreferredSize(tempMediumDimension);
        // Explicit white backgrounds keep the read-only fields the same colour as the editable
        // ones.
        ipLockField.setBackground(Color.WHITE);
        utilizationField.setBackground(Color.WHITE);
        maxUsageField.setBackground(Color.WHITE);
        streamProtocolCombo.setBackground(Color.WHITE);
        portField.setBackground(Color.WHITE);
        ipAddressField.setBackground(Color.WHITE);
        ssmField.setBackground(Color.WHITE);
        descriptionField.setBackground(Color.WHITE);
        maxUsageResetButton.setBackground(Color.WHITE);
        sapButton.setBackground(Color.WHITE);
    }
}
