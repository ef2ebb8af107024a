package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ScientificDouble;
import de.zalbenex.usw800.config.enums.DvbS2Modulation;
import de.zalbenex.usw800.config.enums.DvbSMode;
import de.zalbenex.usw800.config.enums.DvbSModulation;
import de.zalbenex.usw800.config.enums.Dvbs2CodeRate;
import de.zalbenex.usw800.config.enums.DvbsCodeRate;
import de.zalbenex.usw800.frontend.status.sat.SatFrontendStatusBean;
import de.zalbenex.usw800.gui.compactplus.lnb.SatFrontendStatusControl;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.FullyLockedState;
import de.zalbenex.usw800.value.PowerLevelDBuV;
import de.zalbenex.usw800.value.Snr;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Diese Klasse beschreibt ein einzelnes Element eines Sat-Frontend
 * Status Steuerelements
 */

public class SatFrontendStatusElement
    implements Cloneable {
    private static final Logger LOG = Logger.getLogger(SatFrontendStatusElement.class);
    /**
     * Localized resources of the channel unit
     */
    public static final LocalizedResources RESOURCES = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * component index
     */
    private final  ComponentIndex descriptor;

    /**
     * GUI handler
     */
    private SatFrontendStatusControl control;

    /**
     * control identifier
     */
    private String name;

///////////////////////////////////////////////////////////////////////////////

    /**
     * Konstruktor
     * @param name     control identifier
     * @param descriptor LnbIndex
     */
    public SatFrontendStatusElement(String name, final ComponentIndex descriptor) {
        this.name = name;
        this.descriptor = descriptor;
    }

    /**
     * Diese Methode prueft die Konsistenz der Konfigurations-Daten des
     * Sat Steuerelements
     * @param pm Parametercontainer
     * @return true, wenn Daten konsistent
     */
    public boolean checkConsistency(final ParameterContainer pm) {

        // A null or empty name makes the element inconsistent. The parameter check below still
        // runs, so every missing parameter gets logged as well.
        boolean consistent = name != null &&
                             name.length() > 0;

        if (consistent == false) {
            LOG.error("SatControlElement.checkConsistency(): Sat control <" + name + "> is inconsistent.");
        }

        Map<String,ConfigParameter>       param   = null;
        // This local bean only feeds the converter. Besides the component index, ten fields get
        // placeholder values, and the size check below expects ten parameter names back.
        final SatFrontendStatusBean bean    = new SatFrontendStatusBean();

        bean.setComponentIndex(descriptor);
        bean.setBerPostViterbi(new ScientificDouble(1.1f));
        bean.setBerPreViterbi(new ScientificDouble(1.1f));
        bean.setDvbsCodeRate(DvbsCodeRate.CR_UNKNOWN);
        bean.setDvbs2CodeRate(Dvbs2CodeRate.CR_UNKNOWN);
        bean.setDvbsModulation(DvbSModulation.MOD_UNKNOWN);
        bean.setDvbs2Modulation(DvbS2Modulation.MOD_UNKNOWN);
        bean.setDvbsMode(DvbSMode.UNKNOWN);
        bean.setFullyLocked(FullyLockedState.FALSE);
        bean.setSnr(new Snr(1.1f));
        bean.setPowerLevelDBuV((new PowerLevelDBuV(1.1f)));

        param = BeanConverter.convertAll(bean);

        // Exactly ten names are required. Any other count means the bean mapping does not match,
        // and the per-name lookup is skipped.
        if (param.size() != 10) {
            consistent = false;
            LOG.error("Sat control <" +
                name + "> is inconsistent. Unable to determine all 3 required paramnames! Size is: " + param.size());
        }
        else {
            // Each converted name is looked up in the container, and every name it lacks is
            // logged.
            for (final String paramname : param.keySet()) {
                if (pm.getElementByName(paramname) == null){
                    LOG.error("Parameter '" + paramname + "' is not defined in XML!! It is used by SatFrontendStatusControl '" + name + "'");
                    continue;
                }
                consistent &= true;
            }
        }

        return consistent;
    }

    /**
     * This method clones the sat-control element.
     *
     * @return a clone of the sat-control element
     */
    public SatFrontendStatusElement copy() {
        SatFrontendStatusElement element;

        try {
            // Object.clone makes a shallow copy, so the copy shares descriptor and control with
            // the original. Disposing either one disposes the shared control.
            element = (SatFrontendStatusElement)super.clone();
        }
        catch (final CloneNotSupportedException cnse) {
            LOG.error("SatControlElement.clone(...): ", cnse);
            // This cannot happen while the class implements Cloneable. Wrapping the exception
            // unchecked lets copy() go without a throws clause.
            throw new RuntimeException("This should never happen!!", cnse);
        }

        element.name = name;
        return element;
    }

    /**
     * Diese Methode erzeugt das Controls fuer das Sat Steuerelement
     * @param api Schnittstelle zum Dialog
     */
    public void start(final UnitDialogApi api) {
        // Must run before update(), which dereferences the control.
        control = new SatFrontendStatusControl(name, api, descriptor);
    }

    /**
     * Diese Methode beendet die Benutzung des Controls
     */
    public void dispose() {
        // The null check makes repeated calls, or a call before start(), do nothing.
        if (control != null) {
            control.dispose();
            control = null;
        }
    }

    /**
     * SatFrontendStatusControl abfragen
     * @return SatFrontendStatusControl
     */
    public SatFrontendStatusControl getControl() {
        return control;
    }

    /**
     * Name des Sat Steuerelements abfragen
     * @return Name des Sat Steuerelements
     */
    public String getName() {
        return name;
    }


    /**
     * Diese Methode aktualisiert das Control.
     *
     * @param pm Parameter-Repository
     */
    public void update(final ParameterContainer pm) {
        // Needs start() first. After dispose() the control is null and this throws.
        control.refresh();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy(), so clone() and copy() give the same shallow copy and the checked
        // exception is never thrown.
        return copy();
    }
}
