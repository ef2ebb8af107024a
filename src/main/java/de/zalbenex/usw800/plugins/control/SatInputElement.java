/*
 * Describes one satellite input control and checks, before any GUI exists, that every parameter it
 * uses is declared in a ParameterContainer. checkConsistency fills configuration beans for the
 * component index, turns them into parameter names with BeanConverter.convertAll and looks each
 * name up; the extended flag selects a larger set of beans. The GUI side runs in a fixed order:
 * createControl builds the LnbSettingsController, start initializes it, and dispose releases it
 * and clears the source name. copy and clone return a shallow copy that carries the same name and
 * source name.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.command.satellite.input.DiseqcInputCommandBean;
import de.zalbenex.usw800.config.enums.SatLnbBandEnum;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.config.input.sat.DiseqcInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.SatInputConfigurationBean;
import de.zalbenex.usw800.gui.compactplus.lnb.LnbSettingsController;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.status.input.sat.DiseqcInputStatusBean;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DiseqcActiveFlag;
import de.zalbenex.usw800.value.InputOverload;
import de.zalbenex.usw800.value.ReactivateConfiguration;
import de.zalbenex.usw800.value.UswSatId;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Diese Klasse beschreibt ein einzelnes Element eines Sateliten-Steuerelements
 */

public class SatInputElement
    implements Cloneable {
    private static final Logger LOG = Logger.getLogger(SatInputElement.class);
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
    private LnbSettingsController control;

    /**
     * Label
     */
    private final String label;

    /**
     * Erweiterte Ansicht anzeigen
     */
    private final boolean extended;

    /**
     * control identifier
     */
    private String name;

    /**
     * Herkunft der Eingangsdaten (Compact,Compact+,USW800)
     */
    private String sourceName;
    
    /**
     * Passed unchanged to the LnbSettingsController in createControl; nothing else in this class
     * reads it.
     */
    private final boolean enabled;
///////////////////////////////////////////////////////////////////////////////

    /**
     * Konstruktor
     * @param name     control identifier
     * @param text     label
     * @param descriptor LnbIndex
     */
    public SatInputElement(String name, LocalizedText text, final ComponentIndex descriptor, final boolean extended, final boolean enabled) {
        this.name     = name;
        // The label is resolved once, against RESOURCES, whose bundle was picked from the language
        // preference when the class was loaded. An existing element keeps this text after the
        // language preference changes.
        this.label    = text.resolve(RESOURCES);
        this.descriptor = descriptor;
        this.extended   = extended;
        this.enabled = enabled;
    }

    /**
     * Diese Methode prueft die Konsistenz der Konfigurations-Daten des
     * Sat Steuerelements
     * @param pm Parametercontainer
     * @return true, wenn Daten konsistent
     */
    public boolean checkConsistency(final ParameterContainer pm) {

        // A null or empty name makes the result false, but the parameter checks below still run,
        // so every problem is logged in one pass.
        boolean  consistent = name != null &&
                              name.length() > 0;

        if (consistent == false) {
            LOG.error("SatControlElement.checkConsistency(): Sat control <" + name + "> is inconsistent.");
        }

        int expectedCount = 0;
        Map<String,ConfigParameter> param   = null;

        // The extended view merges the Diseqc configuration, status and command beans, which
        // together must yield six parameter names. Otherwise only the plain input configuration
        // bean is used and three names are expected.
        if (extended == true) {
            final DiseqcInputConfigurationBean bean = new DiseqcInputConfigurationBean();
            bean.setComponentIndex(descriptor);
            bean.setSatId(new UswSatId());
            bean.setBand(SatLnbBandEnum.HIGH);
            bean.setPolarisation(SatLnbPolarisation.HORIZONTAL);

            // Only the key set of the converted maps is read below; the values set on the beans
            // are never compared with pm.
            param = BeanConverter.convertAll(bean);

            final DiseqcInputStatusBean diseqcBean = new DiseqcInputStatusBean();
            diseqcBean.setComponentIndex(descriptor);
            diseqcBean.setDiseqcActive(DiseqcActiveFlag.TRUE);
            diseqcBean.setInputOverload(InputOverload.FALSE);

            // putAll merges by key, so a name produced by two beans is kept only once. For
            // example, six names with one repeat leave five entries, and five fails the comparison
            // with 6.
            param.putAll(BeanConverter.convertAll(diseqcBean));

            final DiseqcInputCommandBean diseqcCommong = new DiseqcInputCommandBean();
            diseqcCommong.setComponentIndex(descriptor);
            diseqcCommong.setReactivateConfiguration(ReactivateConfiguration.TRUE);

            param.putAll(BeanConverter.convertAll(diseqcCommong));

            expectedCount= 6;
        }
        else {

            final SatInputConfigurationBean bean = new SatInputConfigurationBean();
            bean.setComponentIndex(descriptor);
            bean.setSatId(new UswSatId());
            bean.setBand(SatLnbBandEnum.HIGH);
            bean.setPolarisation(SatLnbPolarisation.HORIZONTAL);

            param = BeanConverter.convertAll(bean);
            expectedCount= 3;
        }

        // On a count mismatch no name is looked up at all; the method only logs the size and
        // returns false.
        if (param.size() != expectedCount) {
            consistent = false;
            LOG.error("Sat control <" +
                name + "> is inconsistent. Unable to determine all " + expectedCount + " required paramnames! Size is: " + param.size());
        }
        else {
            for (final String paramname : param.keySet()) {
                // Each missing name is logged and makes the result false. The loop keeps going, so
                // every missing name appears in the log.
                if (pm.getElementByName(paramname) == null){
                    LOG.error("Parameter '" + paramname + "' is not defined in XML!! It is used by SatInputControl '" + name + "'");
                    consistent = false;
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
    public SatInputElement copy() {
        SatInputElement element;

        try {
            // Object.clone copies every field shallowly. A copy made after createControl therefore
            // refers to the same controller, and the final descriptor, label, extended and enabled
            // values come across this way.
            element = (SatInputElement)super.clone();
        }
        catch (final CloneNotSupportedException cnse) {
            LOG.error("SatControlElement.clone(...): ", cnse);
            throw new RuntimeException("This should never happen!!", cnse);
        }

        element.name = name;
        element.setSourceName(sourceName);
        return element;
    }

    /**
     * This method sets the source-name of the band-configuration.
     *
     * @param name source-name
     */
    public void setSourceName(final String name) {
        sourceName = name;
    }

    /**
     * Diese Methode erzeugt das Controls fuer das Sat Steuerelement
     * @param api Schnittstelle zum Dialog
     */
    public void createControl(final UnitDialogApi api) {
        // Each call builds a new controller, passing the label resolved in the constructor.
        control = new LnbSettingsController(
            name, getLabel(), api, descriptor, extended, enabled);
    }

    /**
     * Diese Methode beendet die Benutzung des Controls
     */
    public void dispose() {
        // The source name is cleared first. The null check makes a second call, or a call before
        // createControl, leave the controller untouched.
        sourceName = null;
        if (control != null) {
            control.dispose();
            control = null;
        }
    }

    /**
     * LnbSettingsController abfragen
     * @return LnbSettingsController
     */
    public LnbSettingsController getControl() {
        return control;
    }

    /**
     * Label abfragen
     * @return Label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Name des Sat Steuerelements abfragen
     * @return Name des Sat Steuerelements
     */
    public String getName() {
        return name;
    }


    /**
     * Diese Methode initialisiert das Control.
     *
     * @param pm Parameter-Repository
     */
    public void start(final ParameterContainer pm) {
        // createControl must run first, because the controller is dereferenced here; after dispose
        // it is null again. pm is not read.
        control.initialize();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
