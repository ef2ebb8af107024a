/*
 * Checks and drives a ChannelUnitController for one component. isValid builds a throwaway
 * configuration bean for the context, converts it into a map whose keys are parameter names, and
 * requires each of those names to exist in the given ParameterContainer. start, update and stop
 * create, refresh and dispose the controller. It implements only Cloneable, not ControlElement, so
 * callers use its methods directly.
 */
package de.zalbenex.usw800.plugins.control;

import java.util.Map;
import java.util.Set;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.UnsignedByte;
import de.zalbenex.usw800.config.basic.CatProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.value.ChangeOperatorId;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.OperatorId;
import de.zalbenex.usw800.gui.compactplus.lnb.ChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import org.apache.log4j.Logger;

public class SatControlElement implements Cloneable {

    /**
     * Used both for the probe bean in isValid and for the controller in start.
     */
    private final ComponentIndex context;

    public static final LocalizedResources resources = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Null before start and after stop.
     */
    private ChannelUnitController controller;

    private final String name;

    private final String description;

    private static final Logger logger = Logger.getLogger(SatControlElement.class);

    /**
     * Konstruktor
     * 
     * @param name
     *            Bezeichnung (pseudo-label)
     * @param context
     *            Gerätenummer
     * @param description
     *            Beschreibung des Kanalunit-Controls
     */
    public SatControlElement(final String name, final ComponentIndex context, final String description) {
        this.name = name;
        this.description = description;
        this.context = context;
    }

    public boolean isValid(ParameterContainer paramContainer) {

        // null check
        boolean valid = (this.name != null) && (this.name.length() > 0);
        if ( !valid ) {
            logger.error(
                    "OperatorIdControl.checkConsistency(): SatFrontendControl <" + this.name + "> is inconsistent.");

        }

        // check for existing parameter

        Object myFrontend = null;
        // The bean is filled only so the converter emits parameter entries. Its keys become the
        // names checked below.
        TsProcessingConfigurationBean configBean = new TsProcessingConfigurationBean();
        configBean.setComponentIndex(this.context);
        CatProcessingConfigurationBean catConfigBean = new CatProcessingConfigurationBean();
        catConfigBean.setChangedOperatorId(new OperatorId(new UnsignedByte(0x01)));
        catConfigBean.setChangeOperatorId(new ChangeOperatorId(true));
        configBean.setCatProcessingConfigurationBean(catConfigBean);

        Map pToVMap = BeanConverter.convertAll(configBean);

        // Exactly two entries are required. Any other size marks the element invalid and skips the
        // name lookup; for example, a map of size 1 gives false with no container lookups.
        if ( pToVMap.size() != 2 ) {
            // could not assign TS - OperatorId Names in Map
            valid = false;
            logger.error("OperatorIdControl <" + this.name
                    + "> is inconsistent. Unable to determine all 3 required paramnames! Size is: " + pToVMap.size());
        }else {
            // Each name is looked up on its own. A missing one sets valid to false and is logged,
            // and the loop still checks the rest.
            for ( String pName : (Set<String>) pToVMap.keySet() ) {

                if ( paramContainer.getElementByName(pName) == null ) {
                    valid = false;
                    logger.error("Parameter '" + pName + "' is not defined in XML!! It is used by OperatorIdControl '"
                            + this.name + "'");
                }else {
                    valid = valid & true;
                }

            }
        }
        // False when the name is empty, when the map size is not two, or when any name is absent;
        // true otherwise.
        return valid;
    }

    public SatControlElement copy() {

        try {
            // A shallow copy; name, description and context are final and shared.
            return (SatControlElement) super.clone();
        } catch ( CloneNotSupportedException e ) {
            logger.error("SatControlElement.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }

    }

    public void start(UnitDialogApi api) {
        // Each start builds a new controller from the name, context and description.
        this.controller = new ChannelUnitController(this.name, api, this.context, this.description);
    }

    public void stop() {
        // A no-op when not started or already stopped.
        if ( this.controller != null ) {
            this.controller.dispose();
            this.controller = null;
        }
    }

    public ChannelUnitController getControl() {
        return this.controller;
    }

    public String getName() {
        return this.name;
    }

    public void update(ParameterContainer paramContainer) {
        // Needs start first, since controller is null before it.
        this.controller.refresh();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so it never actually throws.
        return copy();
    }
}
