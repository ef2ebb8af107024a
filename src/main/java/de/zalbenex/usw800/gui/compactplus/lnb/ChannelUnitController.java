/*
 * Binds a checkbox and a hex text field to two parameters of a unit dialog: whether the operator
 * id is changed, and the changed operator id. refresh looks up both parameter entries once, merges
 * their bindings and copies the values into the controls. A checkbox action or focus loss on the
 * text field builds a new configuration from the controls, applies it to the framework and, when
 * the framework reports changes, posts a read-back. Listeners are detached around every update the
 * code makes itself, so setting a control never triggers another send. After dispose the
 * controller must not be used.
 */
package de.zalbenex.usw800.gui.compactplus.lnb;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.basic.CatProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.OperatorId;
import de.zalbenex.usw800.value.ChangeOperatorId;
import de.zalbenex.usw800.common.swing.LabeledCheckBox;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.UnsignedByte;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.util.inputfield.Byte8Document;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ChannelUnitController {
    /**
     * Runs when the checkbox fires. It updates the field state before sending, so checking the box
     * makes the operator id field editable at once.
     */
    class ApplyListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            detachListeners();
            logger.debug("actionPerformed");
            try {
                updateOperatorIdState();
                sendRequest();
            } finally {
                attachListeners();
            }
        }
    }

    /**
     * Sends the current control values when the operator id field loses focus. That is the only
     * point where typed hex text is submitted.
     */
    class FocusHandler extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent e) {
            detachListeners();
            logger.debug("actionPerformed");
            try {
                sendRequest();
            } finally {
                attachListeners();
            }
        }
    }

    /**
     * Holds the two controls. The operator id field starts read-only, with a Byte8Document as its
     * text model.
     */
    public class CategoryPanel {
        private final LabeledCheckBox catModeBox = new LabeledCheckBox(messages.getString("Module.catmode"), true);
        private final LabeledTextField operatorIdField = new LabeledTextField(messages.getString("Module.catoperatorid"), messages
                .getString("Module.catoperatorid.unit"));

        public CategoryPanel() {
            operatorIdField.setEditable(false);
            operatorIdField.getTextField().setDocument(new Byte8Document());
        }

        public void dispose() {
        }

        public LabeledCheckBox getCatModeBox() {
            return catModeBox;
        }

        public LabeledTextField getOperatorIdField() {
            return operatorIdField;
        }

        /**
         * Restores the controls to their starting state, with the checkbox enabled whatever the
         * controller's enabled flag says. refresh corrects that afterwards through
         * updateCatModeEnabled.
         */
        private void resetDefaults() {
            operatorIdField.setText("00");
            operatorIdField.setEditable(false);
            operatorIdField.setEnabled(false);
            catModeBox.setChecked(false);
            catModeBox.setEnabled(true);
        }
    }

    private static final Logger logger = Logger.getLogger(ChannelUnitController.class);
    /**
     * The bundle name is the base name with the language from LanguagePrefs appended. It is
     * resolved once, when the class loads.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());
    /**
     * Parameter entries for the operator id and for the change flag. They are looked up lazily by
     * ensureEntries and cleared by dispose.
     */
    private ConfigParameter addressEntry;
    private final ApplyListener applyListener = new ApplyListener();
    private ConfigParameter modeEntry;
    private ComponentIndex device;
    /**
     * Controller-wide enable flag. The field is usable only when this is true and the checkbox is
     * checked.
     */
    private boolean enabled;
    private final String description;
    private final String title;
    private final FocusHandler focusHandler = new FocusHandler();
    private UnitDialogApi framework;
    private CategoryPanel panel;

    /**
     * Calls setControlsEnabled(true), which also attaches the listeners for the first time.
     */
    public ChannelUnitController(String _title, UnitDialogApi _framework, ComponentIndex _device, String _description) {
        title = _title;
        this.framework = _framework;
        this.device = _device;
        description = _description;
        panel = new CategoryPanel();
        setControlsEnabled(true);
    }

    /**
     * Builds an empty request for this device with a fresh category sub-bean. Callers fill in only
     * the values they need.
     */
    private TsProcessingConfigurationBean buildRequest() {
        TsProcessingConfigurationBean configurationBean = new TsProcessingConfigurationBean();
        configurationBean.setComponentIndex(this.device);
        configurationBean.setCatProcessingConfigurationBean(new CatProcessingConfigurationBean());
        return configurationBean;
    }

    /**
     * Every detach is paired with an attach in a finally block. This keeps exactly one
     * registration of each listener and restores them even if the work throws.
     */
    private void detachListeners() {
        panel.getCatModeBox().setListener(null);
        panel.getOperatorIdField().getTextField().removeFocusListener(focusHandler);
    }

    /**
     * Afterwards panel is null, so refresh, setControlsEnabled or a listener callback would fail.
     */
    public void dispose() {
        if (panel != null) {
            panel.dispose();
            panel = null;
        }
        this.modeEntry = null;
        this.addressEntry = null;
        this.device = null;
        this.framework = null;
    }

    private void attachListeners() {
        panel.getCatModeBox().setListener(applyListener);
        panel.getOperatorIdField().getTextField().addFocusListener(focusHandler);
    }

    private ChangeOperatorId currentMode() {
        return panel.getCatModeBox().isChecked() ? ChangeOperatorId.TRUE : ChangeOperatorId.FALSE;
    }

    /**
     * For example, the text "1f" parses to 31 before it is wrapped as an unsigned byte.
     */
    private OperatorId readOperatorId() {
        // the operator id is entered as hex; invalid input falls back to "0"
        try {
            Integer intValue = Integer.parseInt(panel.getOperatorIdField().getText(), 16);
            return new OperatorId(new UnsignedByte(intValue.intValue()));
        } catch (Exception ex) {
            return new OperatorId("0");
        }
    }

    /**
     * ensureEntries must run first, since both entries are dereferenced. The mode entry's binding
     * is the base, and the address entry's binding is merged into it.
     */
    TsProcessingConfigurationBean buildCombinedRequest() {
        TsProcessingConfigurationBean configurationBean = (TsProcessingConfigurationBean) this.modeEntry.getBinding();
        configurationBean.mergeFrom((TsProcessingConfigurationBean) this.addressEntry.getBinding());
        return configurationBean;
    }

    private UnitDialogApi getFramework() {
        return framework;
    }

    public CategoryPanel getPanel() {
        return panel;
    }

    /**
     * Order matters: the checkbox is set from the stored mode before updateOperatorIdState reads
     * it to decide whether the field is editable.
     */
    public void refresh() {
        detachListeners();
        try {
            panel.resetDefaults();
            ensureEntries();
            TsProcessingConfigurationBean requestTemplate = buildCombinedRequest();
            applyMode(requestTemplate.getCatProcessingConfigurationBean().getChangeOperatorId());
            showOperatorId(requestTemplate.getCatProcessingConfigurationBean().getChangedOperatorId());
            updateOperatorIdState();
            updateCatModeEnabled();
        } finally {
            attachListeners();
        }
    }

    /**
     * Builds a request that sets only the operator id. It converts that request to parameters and
     * uses the first key as the element name for the lookup. The lookup runs only while the entry
     * is null.
     */
    private void ensureAddressEntry() {
        if (this.addressEntry == null) {
            Object logger = null;
            TsProcessingConfigurationBean requestTemplate = buildRequest();
            requestTemplate.getCatProcessingConfigurationBean().setChangedOperatorId(new OperatorId("0"));
            String lnbid = BeanConverter.convertAll(requestTemplate).keySet().iterator().next();
            this.addressEntry = getFramework().getUnit().getElementByName(lnbid);
        }
    }

    /**
     * Same lookup as for the address entry, but with only the change flag set, so the first key
     * names the mode parameter.
     */
    private void ensureModeEntry() {
        if (this.modeEntry == null) {
            Object logger = null;
            TsProcessingConfigurationBean requestTemplate = buildRequest();
            requestTemplate.getCatProcessingConfigurationBean().setChangeOperatorId(ChangeOperatorId.FALSE);
            String lnbid = BeanConverter.convertAll(requestTemplate).keySet().iterator().next();
            this.modeEntry = getFramework().getUnit().getElementByName(lnbid);
        }
    }

    private void ensureEntries() {
        ensureModeEntry();
        ensureAddressEntry();
    }

    private void applyMode(ChangeOperatorId _mode) {
        panel.getCatModeBox().setChecked(_mode.equals(ChangeOperatorId.TRUE));
    }

    /**
     * Writes lowercase hex without padding, so the value 10 appears as "a", whereas resetDefaults
     * writes "00".
     */
    private void showOperatorId(OperatorId _id) {
        panel.getOperatorIdField().setText(Integer.toHexString(_id.getValue().intValue()));
    }

    /**
     * Stores the flag and then updates both controls, with the listeners detached.
     */
    public final void setControlsEnabled(boolean _enabled) {
        enabled = _enabled;
        detachListeners();
        try {
            updateOperatorIdState();
            panel.getCatModeBox().setEnabled(_enabled);
        } finally {
            attachListeners();
        }
    }

    /**
     * Always sends both values, read from the controls, in one fresh request. The read-back is
     * posted only when applyVariables left changes.
     */
    void sendRequest() {
        getFramework().setActive(true);
        OperatorId id = readOperatorId();
        ChangeOperatorId _mode = currentMode();
        TsProcessingConfigurationBean configurationBean = buildRequest();
        configurationBean.getCatProcessingConfigurationBean().setChangedOperatorId(id);
        configurationBean.getCatProcessingConfigurationBean().setChangeOperatorId(_mode);
        getFramework().applyVariables(configurationBean);
        if (getFramework().hasChanges()) {
            final List<ComponentConfigurationBean<?>> changedConfiguration = new ArrayList<>();
            changedConfiguration.add(configurationBean);
            // The framework is captured in a final local, so the posted task does not depend on
            // the field that dispose clears.
            final UnitDialogApi currentFramework = getFramework();
            currentFramework.post(new Runnable() {
                @Override
                public void run() {
                    currentFramework.readValues(true, changedConfiguration, 60 * 3000);
                }

            });
        }
    }

    private void updateCatModeEnabled() {
        panel.getCatModeBox().setEnabled(enabled);
    }

    /**
     * The field is editable only when the checkbox is checked. When it is checked, the enabled
     * flag decides. For example, a checked box with enabled false still leaves the field
     * read-only.
     */
    private void updateOperatorIdState() {
        if (currentMode().equals(ChangeOperatorId.TRUE)) {
            panel.getOperatorIdField().setEditable(enabled);
            panel.getOperatorIdField().setEnabled(enabled);
        } else {
            panel.getOperatorIdField().setEditable(false);
            panel.getOperatorIdField().setEnabled(false);
        }

    }
}
