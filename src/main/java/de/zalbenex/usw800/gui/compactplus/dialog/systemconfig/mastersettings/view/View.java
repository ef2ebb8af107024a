/*
 * Modal utility dialog that edits an address mode, an IP address, a netmask, a gateway and a
 * free-text comment, and forwards each edit to registered MasterSettingsViewListener instances.
 * The constructor builds the whole widget tree and wires each input's change callback to the
 * matching fire method, so listeners hear of edits as they happen. loadSettings fills the fields
 * and stores the starting values. isModified and differsFromLoaded report a change only against
 * values stored there, so it must be called first for them to mean anything. After the modal
 * dialog closes, callers read isCancelled and the getters; the cancelled flag starts true and only
 * the apply button clears it.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.mastersettings.view;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.AddressMode;
import de.zalbenex.usw800.util.address.field.IpAddressField;
import de.zalbenex.usw800.util.address.field.ValidityListener;
import de.zalbenex.usw800.util.address.field.NetmaskField;
import de.zalbenex.usw800.util.inputfield.ByteLimitedDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.nio.charset.Charset;

import javax.annotation.Nonnull;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTextField;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;

public class View extends JDialog {

    /**
     * The bundle name is the base name with the current language appended, resolved once when the
     * class loads, so a language change made later does not reach this dialog until the class is
     * reloaded.
     */
    private static final LocalizedResources strings = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());


    /**
     * Standalone entry point that shows the dialog with no owner; any exception from construction
     * or display is printed and not rethrown.
     */
    public static void main(String[] args) {
        try {
            View dialog = new View();
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Store the listeners in a list
     */
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Final, so it is assigned exactly once inside the constructor's button block; its action
     * delegates to cancel().
     */
    private final JButton cancelButton;

    /**
     * EventListenerList ignores a null listener, and adding the same listener twice registers it
     * twice, so it is then notified twice per event.
     */
    public void addListener(MasterSettingsViewListener listener) {
        this.listeners.add(MasterSettingsViewListener.class, listener);
    }



    /**
     * Removes one registration of the listener; a listener that was never added is ignored by
     * EventListenerList.
     */
    public void removeListener(@Nonnull MasterSettingsViewListener listener) {
        this.listeners.remove(MasterSettingsViewListener.class, listener);
    }

    /**
     * Listeners are walked from the end of the pair array, so the most recently added listener is
     * notified first; with two listeners the array has four entries and i takes the values 2 and
     * then 0.
     */
    protected void fireModeChanged() {
        Object[] allListeners = this.listeners.getListenerList();
        // Each listener occupies two elements - the first is the listener class
        // and the second is the listener instance
        for (int i = allListeners.length - 2; i >= 0; i -= 2) {
            // Only MasterSettingsViewListener pairs are ever added, but the class check keeps the
            // cast valid if other listener types share the list.
            if (allListeners[i] == MasterSettingsViewListener.class) {
                ((MasterSettingsViewListener) allListeners[i + 1]).modeChanged();
            }
        }
    }

    /**
     * Same reverse traversal as fireModeChanged, called from the IP field's validity callback.
     */
    protected void fireIpChanged() {
        Object[] allListeners = this.listeners.getListenerList();
        // Each listener occupies two elements - the first is the listener class
        // and the second is the listener instance
        for (int i = allListeners.length - 2; i >= 0; i -= 2) {
            if (allListeners[i] == MasterSettingsViewListener.class) {
                ((MasterSettingsViewListener) allListeners[i + 1]).ipChanged();
            }
        }
    }

    /**
     * Same reverse traversal, called from the gateway field's validity callback.
     */
    protected void fireGatewayChanged() {
        Object[] allListeners = this.listeners.getListenerList();
        // Each listener occupies two elements - the first is the listener class
        // and the second is the listener instance
        for (int i = allListeners.length - 2; i >= 0; i -= 2) {
            if (allListeners[i] == MasterSettingsViewListener.class) {
                ((MasterSettingsViewListener) allListeners[i + 1]).gatewayChanged();
            }
        }
    }

    /**
     * Same reverse traversal, called from the netmask field's validity callback.
     */
    protected void fireNetmaskChanged() {
        Object[] allListeners = this.listeners.getListenerList();
        // Each listener occupies two elements - the first is the listener class
        // and the second is the listener instance
        for (int i = allListeners.length - 2; i >= 0; i -= 2) {
            if (allListeners[i] == MasterSettingsViewListener.class) {
                ((MasterSettingsViewListener) allListeners[i + 1]).netmaskChanged();
            }
        }
    }

    /**
     * Same reverse traversal, called from the comment document's length callback, so it runs on
     * each reported length change.
     */
    protected void fireCommentChanged() {
        Object[] allListeners = this.listeners.getListenerList();
        // Each listener occupies two elements - the first is the listener class
        // and the second is the listener instance
        for (int i = allListeners.length - 2; i >= 0; i -= 2) {
            if (allListeners[i] == MasterSettingsViewListener.class) {
                ((MasterSettingsViewListener) allListeners[i + 1]).commentChanged();
            }
        }
    }

    /**
     * Can return null while nothing is selected, which loadSettings briefly causes when it clears
     * the combo.
     */
    public AddressMode getSelectedMode() {
        return (AddressMode) getModeCombo().getSelectedItem();
    }
    /**
     * Reads the live text of the comment field, whose document was replaced by the byte-limited
     * one in the constructor.
     */
    public String getComment() {
        return getCommentField().getText();
    }
    /**
     * Returns whatever the netmask field currently parses; the field's validity is not checked
     * here.
     */
    public NetMask getNetmask() {
        return getNetmaskField().getAddress();
    }
    /**
     * Returns the gateway field's current address without checking validity.
     */
    public InetAddress getGateway() {
        return getGatewayField().getAddress();
    }
    /**
     * Returns the IP field's current address without checking validity.
     */
    public InetAddress getIpAddress() {
        return getIpField().getAddress();
    }


    /**
     * Starts true so that closing the window or pressing cancel both leave the dialog marked
     * cancelled; only the apply action sets it false.
     */
    private boolean cancelled = true;
    private final JPanel contentPanel = new JPanel();
    private final JButton applyButton;
    private IpAddressField gatewayField;
    private IpAddressField ipField;
    private NetmaskField netmaskField;
    private JComboBox<AddressMode> modeCombo;
    private JXLabel gatewayLabel;
    private JXLabel netmaskLabel;
    private JXLabel ipLabel;
    private JXTextField commentField;

    /**
     * These five fields hold the values passed to loadSettings and serve as the baseline for
     * differsFromLoaded and isModified; a null baseline means that input is never reported as
     * changed.
     */
    private InetAddress ipAddress;
    private InetAddress gatewayAddress;
    private NetMask netmask;
    private String comment;
    private AddressMode mode;


    /**
     * Exposes the button whose action clears cancelled and closes the dialog.
     */
    public JButton getApplyButton() {
        return applyButton;
    }

    public IpAddressField getGatewayField() {
        return gatewayField;
    }

    /**
     * Create the dialog.
     */
    public View() {
        // Delegates with a null owner, so the dialog has no parent frame.
        this(null);
    }

    /**
     * Builds a five-row GridBag inside a bevelled content panel: title header at row 0, separator
     * at row 1, the form area at row 2, another separator at row 3 and the buttons at row 4.
     */
    public View(@Nonnull JFrame owner) {
        super(owner);
        setType (Window.Type.UTILITY);
        // Being modal, setVisible(true) blocks the caller until apply, cancel or the window close
        // hides the dialog, so isCancelled can be read right after it returns.
        setModal(true);
        setUndecorated(false);
        // The window title and the header label below use the same localized title from
        // getDialogTitle.
        setTitle(getDialogTitle());
        setIconImage(strings.getImage("demuxconfig.dialog"));

        getContentPane().setLayout(new BorderLayout());
        {
            contentPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
            getContentPane().add(contentPanel, BorderLayout.CENTER);
            {
                GridBagLayout gbl_contentPanel = new GridBagLayout();
                // Single column that takes all horizontal space (weight 1.0); the trailing zero
                // width and Double.MIN_VALUE weight follow the GridBagLayout convention for the
                // extra slot.
                gbl_contentPanel.columnWidths = new int[]{58, 0};
                gbl_contentPanel.rowHeights = new int[]{16, 0, 0, 0, 0, 0};
                gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
                // Only row 2, the form area, has weight 1.0, so it alone absorbs extra height when
                // the dialog is resized.
                gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
                contentPanel.setLayout(gbl_contentPanel);
                // Header panel with the title
                {
                    JXPanel logoPanel = new JXPanel();
                    logoPanel.setBorder(null);

                    // Translucent blue fill with alpha 25 of 255; the gloss painter adds white at
                    // 40 percent opacity over the top, and the compound painter paints the two in
                    // array order.
                    final Color color = new Color(0, 0, 182, 25);
                    MattePainter mattePainter = new MattePainter(color);
                    GlossPainter glossPainter = new GlossPainter(new Color(1.f, 1.f, 1.f, .4f), GlossPainter.GlossPosition.TOP);

                    Painter[] painters = { glossPainter, mattePainter};
                    logoPanel.setBackgroundPainter(new CompoundPainter<JXPanel>(painters));


                    // The cast relies on the panel's default FlowLayout; changing the panel's
                    // layout would make it fail.
                    FlowLayout fl_logoPanel = (FlowLayout) logoPanel.getLayout();
                    fl_logoPanel.setVgap(10);
                    fl_logoPanel.setAlignment(FlowLayout.LEFT);
                    GridBagConstraints gbc_logoPanel = new GridBagConstraints();
                    gbc_logoPanel.fill = GridBagConstraints.BOTH;
                    gbc_logoPanel.gridx = 0;
                    gbc_logoPanel.gridy = 0;
                    contentPanel.add(logoPanel, gbc_logoPanel);

                    // Horizontal rule directly under the header, in row 1.
                    GridBagConstraints gbc_lweSeparator = new GridBagConstraints();
                    gbc_lweSeparator.fill = GridBagConstraints.HORIZONTAL;
                    gbc_lweSeparator.gridx = 0;
                    gbc_lweSeparator.gridy = 1;
                    JSeparator seperator = new JSeparator();
                    seperator.setForeground(Color.GRAY);
                    contentPanel.add(seperator, gbc_lweSeparator);
                    {
                        JXLabel titleLabel = new JXLabel();
                        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
                        titleLabel.setText(getDialogTitle());
                        titleLabel.setForeground(SystemColor.textHighlight);
                        titleLabel.setFont(new Font("Arial", Font.BOLD, 25));
                        logoPanel.add(titleLabel);
                    }
                }
                {
                    JXPanel contentContainerPanel = new JXPanel();
                    GridBagConstraints gbc_contentContainerPanel = new GridBagConstraints();
                    gbc_contentContainerPanel.fill = GridBagConstraints.BOTH;
                    gbc_contentContainerPanel.gridx = 0;
                    gbc_contentContainerPanel.gridy = 2;
                    contentPanel.add(contentContainerPanel, gbc_contentContainerPanel);
                    // Columns are gap, growing content, gap; rows place the network panel at row 2
                    // and the comment panel at row 4, and the last row (min 7dlu, grows) takes
                    // leftover height.
                    contentContainerPanel.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC,}, new RowSpec[]{FormSpecs.UNRELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, RowSpec.decode("fill:7dlu:grow"),}));
                    {
                    JXPanel networkSettingsPanel = new JXPanel();
                    networkSettingsPanel.setBorder(new TitledBorder(null, strings.getString("demuxconfig.networksettings.label"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
                    contentContainerPanel.add(networkSettingsPanel, "2, 2, fill, fill");
                    // Labels sit in column 2 and inputs in column 4; rows 2, 4, 6 and 8 hold mode,
                    // IP, netmask and gateway in that order.
                    networkSettingsPanel.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("left:pref"), FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC,}, new RowSpec[]{FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,}));
                    {
                        JXLabel modeLabel = new JXLabel();
                        modeLabel.setText(strings.getString("demuxconfig.table.mode"));
                        networkSettingsPanel.add(modeLabel, "2, 2, right, default");
                    }
                    // The combo lists only the modes returned by AddressMode.selectableModes().
                    modeCombo = new JComboBox<>(AddressMode.selectableModes());
                    modeCombo.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(final ActionEvent e) {
                            final AddressMode selectedItem = (AddressMode) modeCombo.getSelectedItem();
                            // Skips the action fired when the selection is cleared, as
                            // loadSettings does before selecting the loaded mode.
                            if (selectedItem != null) {
                                fireModeChanged();
                            }
                        }
                    });
                    networkSettingsPanel.add(modeCombo, "4, 2, fill, default");
                    {
                        ipLabel = new JXLabel();
                        ipLabel.setText(strings.getString("demuxconfig.table.ip"));
                        networkSettingsPanel.add(ipLabel, "2, 4, right, default");
                    }
                    {
                        // Unlike the gateway field below, the IP field is not given withLinkLocal
                        // or withOptional; setAddressType can later replace these options.
                        ipField = new IpAddressField(IpAddressField.AddressOptions.NONE.withDefaultResult(), false, false);
                        ipField.addValidityListener(new ValidityListener() {
                            @Override
                            public void onValidityChanged(Component component, boolean isValid) {
                                fireIpChanged();
                            }
                        });
                        networkSettingsPanel.add(ipField, "4, 4, fill, default");
                    }
                    {
                        netmaskLabel = new JXLabel();
                        netmaskLabel.setText(strings.getString("demuxconfig.table.netmask"));
                        networkSettingsPanel.add(netmaskLabel, "2, 6, right, default");
                    }
                    {
                        netmaskField = new NetmaskField(false, false);
                        netmaskField.addValidityListener(new ValidityListener() {
                            @Override
                            public void onValidityChanged(Component component, boolean newValidity) {
                                fireNetmaskChanged();
                            }
                        });
                        networkSettingsPanel.add(netmaskField, "4, 6, fill, default");
                    }
                    {
                        gatewayLabel = new JXLabel();
                        gatewayLabel.setText(strings.getString("demuxconfig.table.gateway"));
                        networkSettingsPanel.add(gatewayLabel, "2, 8, right, default");
                    }
                    {
                        // Same field type as the IP input but additionally built with
                        // withLinkLocal and withOptional.
                        gatewayField = new IpAddressField(IpAddressField.AddressOptions.NONE.withDefaultResult().withLinkLocal().withOptional(), false, false);
                        gatewayField.addValidityListener(new ValidityListener() {
                            @Override
                            public void onValidityChanged(Component component, boolean isValid) {
                                fireGatewayChanged();
                            }
                        });
                        networkSettingsPanel.add(gatewayField, "4, 8, fill, default");
                    }
                    }
                    {
                        // The title starts formatted with 0 and 100, matching the empty field and
                        // the 100 limit given to the document below; the length callback reformats
                        // the same key with live values.
                        final TitledBorder border = new TitledBorder(new LineBorder(new Color(180, 180, 180)), strings.getFormatted("demuxconfig.save.comment", 0, 100), TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0));
                        final JXPanel commentPanel = new JXPanel();
                        commentPanel.setBorder(border);
                        contentContainerPanel.add(commentPanel, "2, 4, fill, fill");
                        commentPanel.setLayout(new FormLayout(new ColumnSpec[]{
                                FormSpecs.RELATED_GAP_COLSPEC,
                                ColumnSpec.decode("default:grow"),
                                FormSpecs.RELATED_GAP_COLSPEC,},
                            new RowSpec[]{
                                FormSpecs.RELATED_GAP_ROWSPEC,
                                FormSpecs.DEFAULT_ROWSPEC,
                                FormSpecs.RELATED_GAP_ROWSPEC,
                                FormSpecs.DEFAULT_ROWSPEC,}));
                        commentField = new JXTextField();
                        // Limit of 100 measured in the UTF-8 encoding passed here, so a character
                        // that needs several bytes uses up more of the limit than a plain ASCII
                        // one.
                        final ByteLimitedDocument comentDocument = new ByteLimitedDocument(100, true, Charset.forName("UTF-8"));
                        comentDocument.addLengthListener(new ByteLimitedDocument.LengthListener() {
                            @Override
                            public void lengthChanged(final int newLength, final int maxLength, final boolean exceeded) {
                                border.setTitle(strings.getFormatted("demuxconfig.save.comment", newLength, maxLength));
                                // Changing a TitledBorder's title does not repaint anything by
                                // itself, so the panel is repainted to show the new count.
                                commentPanel.repaint();
                                fireCommentChanged();
                            }
                        });
                        // Replaces the field's default document so the limit and length callback
                        // apply; any text set before this line would be lost with the old
                        // document.
                        commentField.setDocument(comentDocument);
                        // Sixty columns fixes the field's preferred width, which pack() at the end
                        // uses to size the dialog.
                        commentField.setColumns(60);
                        commentField.setPrompt(strings.getString("demuxconfig.comment.hint"));
                        commentPanel.add(commentField, "2, 2, fill, default");
                    }
                }
                {
                    JSeparator seperator = new JSeparator();
                    seperator.setForeground(Color.GRAY);
                    GridBagConstraints gbc_seperator = new GridBagConstraints();
                    gbc_seperator.fill = GridBagConstraints.HORIZONTAL;
                    gbc_seperator.gridx = 0;
                    gbc_seperator.gridy = 3;
                    contentPanel.add(seperator, gbc_seperator);
                }
                {
                    JXPanel buttonPane = new JXPanel();
                    FlowLayout flowLayout = (FlowLayout) buttonPane.getLayout();
                    // Buttons line up against the right edge of row 4.
                    flowLayout.setAlignment(FlowLayout.RIGHT);
                    GridBagConstraints gbc_panel = new GridBagConstraints();
                    gbc_panel.fill = GridBagConstraints.BOTH;
                    gbc_panel.gridx = 0;
                    gbc_panel.gridy = 4;
                    contentPanel.add(buttonPane, gbc_panel);
                    {
                        applyButton = new JButton(strings.getString("demuxconfig.button.apply"));
                        applyButton.setIcon(strings.getIcon("demuxconfig.button.apply"));
                        applyButton.setToolTipText(strings.getTooltip("demuxconfig.button.apply"));
                        buttonPane.add(applyButton);
                        applyButton.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                // The flag is cleared before hiding, so when the modal setVisible
                                // call returns in the caller, isCancelled already reads false.
                                cancelled = false;
                                setVisible(false);
                                dispose();
                            }
                        });
                        applyButton.setActionCommand("OK");
                        // As the root pane's default button, apply is triggered by Enter anywhere
                        // in the dialog.
                        getRootPane().setDefaultButton(applyButton);
                    }
                    {
                        cancelButton = new JButton(strings.getString("demuxconfig.button.close"));
                        cancelButton.setIcon(strings.getIcon("demuxconfig.button.close"));
                        cancelButton.setToolTipText(strings.getTooltip("demuxconfig.button.close"));
                        buttonPane.add(cancelButton);
                        // Its action goes through cancel(), the same path a controller can call
                        // directly.
                        cancelButton.setActionCommand("CANCEL");
                        cancelButton.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                cancel();
                            }
                        });
                    }
                }
            }
        }


        // Closing through the window frame disposes the dialog without touching cancelled, so it
        // keeps its current value, true unless apply ran.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(true);
        pack();
        // After pack(), the packed size becomes the minimum, so the resizable dialog can grow but
        // never shrink below its laid-out size.
        setMinimumSize(getPreferredSize());
    }

    /**
     * Only the IP field's options change; the gateway keeps the options set in the constructor.
     */
    public void setAddressType(IpAddressField.AddressOptions options) {
        ipField.setOptions(options);
    }
    /**
     * @return the commentField
     */
    public JXTextField getCommentField() {
        return commentField;
    }
    /**
     * @return the ipLabel
     */
    public JXLabel getIpLabel() {
        return ipLabel;
    }
    /**
     * @return the netmaskLabel
     */
    public JXLabel getNetmaskLabel() {
        return netmaskLabel;
    }
    /**
     * @return the gatewayLabel
     */
    public JXLabel getGatewayLabel() {
        return gatewayLabel;
    }
    /**
     * @return the modeCombo
     */
    public JComboBox<AddressMode> getModeCombo() {
        return modeCombo;
    }
    /**
     * @return the netmaskField
     */
    public NetmaskField getNetmaskField() {
        return netmaskField;
    }
    /**
     * @return the ipField
     */
    public IpAddressField getIpField() {
        return ipField;
    }
    @Nonnull
    protected String getDialogTitle() {
        // The key itself is the fallback, so a missing resource shows the raw key as the title
        // rather than failing.
        return strings.getStringOrDefault("demuxconfig.changeSettings.title", "demuxconfig.changeSettings.title");
    }
    public boolean isCancelled() {
        return this.cancelled;
    }
    /**
     * Sets the flag before hiding so a blocked modal caller sees isCancelled as true; the cancel
     * button calls this too.
     */
    public void cancel() {
        this.cancelled = true;
        setVisible(false);
        dispose();
    }
    /**
     * Stores the baseline first and then pushes each value into its field, clearing the prompts so
     * the fields show only the loaded values.
     */
    public void loadSettings(InetAddress ipAddress, InetAddress gatewayAddress, NetMask netmask, AddressMode mode, String comment, NetworkTypeEnum networkType) {
        this.ipAddress = ipAddress;
        this.gatewayAddress = gatewayAddress;
        this.netmask = netmask;
        this.comment = comment;
        this.mode = mode;

        getIpField().setAddress(ipAddress, networkType);
        getIpField().setPrompt(null);

        getGatewayField().setAddress(gatewayAddress, networkType);
        getGatewayField().setPrompt(null);

        getNetmaskField().setAddress(netmask, networkType);
        getNetmaskField().setPrompt(null);

        // Clearing first makes the second call a real selection change even when mode equals the
        // current item; the action fired for the null step is dropped by the combo listener's null
        // check.
        getModeCombo().setSelectedItem(null);
        getModeCombo().setSelectedItem(mode);

        getCommentField().setText(comment);
    }
    /**
     * Because && binds tighter than ||, the comment counts only when its field is enabled, a
     * comment was loaded and the text differs; loading an empty string and then typing x counts as
     * modified, while loading null never does.
     */
    public boolean isModified() {
        final String comment = getComment();
        return differsFromLoaded()
                || this.getCommentField().isEnabled()
                && this.comment != null
                && !this.comment.equals(comment);
    }
    /**
     * Compares the current field text, not parsed addresses, against the baseline rendered as
     * strings, so the result depends on each field's getText producing the same form as
     * getHostAddress or getBitsText.
     */
    public boolean differsFromLoaded() {
        final String ip = getIpField().getText();
        final String gateway = getGatewayField().getText();
        final String netmask = getNetmaskField().getText();
        final AddressMode mode = getSelectedMode();

        return getIpField().isEnabled() && this.ipAddress != null && !this.ipAddress.getHostAddress().equals(ip)
                || getGatewayField().isEnabled() && this.gatewayAddress != null && !this.gatewayAddress.getHostAddress().equals(gateway)
                || getNetmaskField().isEnabled() && this.netmask != null && !this.netmask.getBitsText().equals(netmask)
                || getModeCombo().isEnabled() && this.mode != null && !this.mode.equals(mode);
    }
}
