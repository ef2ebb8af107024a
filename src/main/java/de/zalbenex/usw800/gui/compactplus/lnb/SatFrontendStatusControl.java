/*
 * Shows the live status of one satellite frontend as a set of read-only labelled fields in the
 * Swing GUI. A refresh first clears the fields. It then resolves each status parameter once: it
 * builds a one-field query bean for the frontend's component index, converts it, and takes the key
 * the converter produces. Finally it reads the parameters' bound beans into one status bean and
 * formats each field from it. Most values are shown only while the unit reports changes and the
 * frontend reports a full lock; otherwise the localized unset text appears. Identity, ordering and
 * display text all come from the name alone.
 */
package de.zalbenex.usw800.gui.compactplus.lnb;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.ScientificDouble;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.config.enums.DvbS2Modulation;
import de.zalbenex.usw800.config.enums.DvbSMode;
import de.zalbenex.usw800.config.enums.DvbSModulation;
import de.zalbenex.usw800.config.enums.Dvbs2CodeRate;
import de.zalbenex.usw800.config.enums.DvbsCodeRate;
import de.zalbenex.usw800.frontend.status.sat.SatFrontendStatusBean;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.value.CNR;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.FullyLockedState;
import de.zalbenex.usw800.value.PowerLevelDBuV;
import de.zalbenex.usw800.value.Snr;

import java.awt.Color;
import java.util.Locale;

import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Instances are equal, hashed and ordered by name only. Two controls with the same name therefore
 * count as one in sets and sorted collections, even if they watch different frontends.
 */
public final class SatFrontendStatusControl implements StringConvertible, Comparable {

    /**
     * Bit error rates at or above this value, but below the 1.0E-4 limit, are drawn in the warning
     * colour.
     */
    private static final ScientificDouble yellowThreshold = new ScientificDouble(1.0E-5);

    /**
     * CNR margins from 2.0 up to and including this value get the pending colour; anything larger
     * gets the accent fallback colour.
     */
    private static final CNR highMarginLimit = new CNR(6.0f);

    /**
     * Bit error rates at or above this value are drawn in the error colour. This check runs before
     * the 1.0E-5 one, so 2.0E-4 gets the error colour rather than the warning colour.
     */
    private static final ScientificDouble greenThreshold = new ScientificDouble(1.0E-4);

    /**
     * CNR margins strictly below this value get the alert colour.
     */
    private static final CNR lowMarginLimit = new CNR(2.0f);

    private static final Logger logger = Logger.getLogger(SatFrontendStatusControl.class);

    /**
     * Bit error rates below this value are not shown as a number but as "< " followed by this
     * value's GUI text.
     */
    private static final ScientificDouble zeroThreshold = new ScientificDouble(1.0E-7);
    /**
     * Loaded once when the class is initialised, with the bundle name built from the language
     * preference at that moment. A later language change is not seen by this class.
     */
    private static final LocalizedResources resourceBundle = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Each ConfigParameter field stays null until its init method resolves it. After that it is
     * kept across refreshes, and dispose sets it back to null.
     */
    private ConfigParameter snrProperty;

    private ConfigParameter cnrProperty;
    private ConfigParameter cnrMarginProperty;
    private ConfigParameter berProperty;
    private ComponentIndex frontendState;
    private ConfigParameter statusProperty;
    /**
     * Starts true and is not assigned anywhere in this class; resetLabels copies it into each
     * field's enabled state.
     */
    private boolean enabled = true;
    private ConfigParameter standardProperty;
    private final String name;
    private UnitDialogApi unit;
    private ConfigParameter signalProperty;
    private ConfigParameter codeRateProperty;
    private ConfigParameter modulationProperty;
    private ConfigParameter fecRateProperty;
    private ConfigParameter modulationTypeProperty;

    /**
     * Created in the constructor and set to null by dispose, after which getLabels returns null
     * and refresh fails.
     */
    private StatusLabels labels;

    private ConfigParameter powerLevelProperty;

    /**
     * Only stores the arguments and builds the label set. No parameter is resolved here, so
     * collectStatus and update need a refresh first.
     */
    public SatFrontendStatusControl(final String name, final UnitDialogApi unit, final ComponentIndex frontendState) {
        this.unit = unit;
        this.frontendState = frontendState;
        this.name = name;
        this.labels = new StatusLabels();

    }

    /**
     * Plain String ordering of the names, so a null name in either control throws
     * NullPointerException.
     */
    public int compareByName(final SatFrontendStatusControl other) {
        return getName().compareTo(other.getName());
    }

    @Override
    public String convertToString() {
        return name;
    }

    /**
     * Fresh query bean holding only the frontend's component index. Each init method sets one more
     * field on it so the converter yields a key for that parameter.
     */
    private SatFrontendStatusBean newStatusQuery() {
        SatFrontendStatusBean status = new SatFrontendStatusBean();
        status.setComponentIndex(frontendState);
        return status;
    }

    /**
     * Resets every label field, then drops the labels, unit, frontend index and all resolved
     * parameters. Afterwards refresh, update and collectStatus throw NullPointerException, so the
     * control must not be used again.
     */
    public void dispose() {
        if (labels != null) {
            labels.dispose();
            labels = null;
        }

        frontendState = null;
        this.unit = null;
        this.statusProperty = null;
        this.standardProperty = null;
        this.modulationProperty = null;
        this.modulationTypeProperty = null;
        this.codeRateProperty = null;
        this.fecRateProperty = null;
        this.powerLevelProperty = null;
        this.berProperty = null;
        this.cnrMarginProperty = null;
        this.cnrProperty = null;
        this.snrProperty = null;
        this.signalProperty = null;

    }

    /**
     * Consistent with hashCode and compareTo: only the name is compared. Any object that is not a
     * control, including null, is unequal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof SatFrontendStatusControl) {
            return getName().equals(((SatFrontendStatusControl) obj).getName());
        }
        return false;
    }

    /**
     * Starts from the bean bound to the fecRate parameter and passes the bound beans of the other
     * eleven parameters to its self method, in a fixed order, then returns that first bean. All
     * twelve parameters must be resolved, or getBinding on a null field throws
     * NullPointerException. Each binding must also be a SatFrontendStatusBean, or the cast throws
     * ClassCastException.
     */
    public SatFrontendStatusBean collectStatus() {
        SatFrontendStatusBean status = (SatFrontendStatusBean) fecRateProperty.getBinding();
        status.self((SatFrontendStatusBean) statusProperty.getBinding());
        status.self((SatFrontendStatusBean) standardProperty.getBinding());
        status.self((SatFrontendStatusBean) codeRateProperty.getBinding());
        status.self((SatFrontendStatusBean) modulationProperty.getBinding());
        status.self((SatFrontendStatusBean) modulationTypeProperty.getBinding());
        status.self((SatFrontendStatusBean) powerLevelProperty.getBinding());
        status.self((SatFrontendStatusBean) berProperty.getBinding());
        status.self((SatFrontendStatusBean) cnrMarginProperty.getBinding());
        status.self((SatFrontendStatusBean) cnrProperty.getBinding());
        status.self((SatFrontendStatusBean) snrProperty.getBinding());
        status.self((SatFrontendStatusBean) signalProperty.getBinding());
        return status;
    }

    @Override
    public String getGuiString(final Locale locale) {
        return getName();
    }

    public String getName() {
        return name;
    }

    private UnitDialogApi getUnit() {
        return unit;
    }

    public StatusLabels getLabels() {
        return labels;
    }

    /**
     * Uses the name's hash so it agrees with equals.
     */
    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    /**
     * Order matters: labels go back to the unset text first, then missing parameters are resolved,
     * then update fills in the current values. Calling it after dispose throws
     * NullPointerException because getLabels returns null.
     */
    public void refresh() {

        getLabels().resetLabels();
        initProperties();
        update();

    }

    /**
     * Pattern shared by all twelve init methods. Each builds a query bean for this frontend, sets
     * one field besides the component index, converts the bean, takes the first key of the
     * resulting map and looks up the unit's element of that name. The value set is discarded with
     * the bean; only the key is kept. If the converter returns an empty map, next() throws
     * NoSuchElementException.
     */
    private void initSnrProperty() {
        if (snrProperty == null) {
            ConfigParameter param = null;
            SatFrontendStatusBean status = newStatusQuery();
            status.setBerPostViterbi(new ScientificDouble( 1.1f ));
            // Relies on the first key of the converted map being the one for the field just set;
            // which key comes first depends on the converter's map.
            String key = BeanConverter.convertAll(status).keySet().iterator().next();
            this.snrProperty = getUnit().getUnit().getElementByName(key);
        }
    }

    private void initCnrProperty() {
        if (cnrProperty == null) {
            ConfigParameter param = null;
            SatFrontendStatusBean status = newStatusQuery();
            status.setBerPreViterbi(new ScientificDouble( 1.1f ));
            String key = BeanConverter.convertAll(status).keySet().iterator().next();
            this.cnrProperty = getUnit().getUnit().getElementByName(key);
        }
    }

    private void initCnrMarginProperty() {
        if (cnrMarginProperty == null) {
            ConfigParameter param = null;
            SatFrontendStatusBean status = newStatusQuery();
            status.setCnrMargin(new CNR( 1.1f ));
            String key = BeanConverter.convertAll(status).keySet().iterator().next();
            this.cnrMarginProperty = getUnit().getUnit().getElementByName(key);
        }
    }

    private void initBerProperty() {
        if (berProperty == null) {
            ConfigParameter param = null;
            SatFrontendStatusBean status = newStatusQuery();
            status.setCnr(new CNR( 1.1f ));
            String key = BeanConverter.convertAll(status).keySet().iterator().next();
            this.berProperty = getUnit().getUnit().getElementByName(key);
        }
    }

    private void initStatusProperty() {
        if (statusProperty == null) {
            ConfigParameter param = null;
            SatFrontendStatusBean status = newStatusQuery();
            status.setDvbsMode(DvbSMode.UNKNOWN);
            String key = BeanConverter.convertAll(status).keySet().iterator().next();
            this.statusProperty = getUnit().getUnit().getElementByName(key);
        }
    }

    private void initStandardProperty() {
        if (standardProperty == null) {
            ConfigParameter param = null;
            SatFrontendStatusBean status = newStatusQuery();
            status.setFullyLocked(FullyLockedState.FALSE);
            String key = BeanConverter.convertAll(status).keySet().iterator().next();
            this.standardProperty = getUnit().getUnit().getElementByName(key);
        }
    }

    /**
     * Each call does nothing for a parameter already resolved, so repeated refreshes only look up
     * what is still null.
     */
    private void initProperties() {
        initStandardProperty();
        initStatusProperty();
        initCodeRateProperty();
        initFecRateProperty();
        initModulationProperty();
        initModulationTypeProperty();
        initPowerLevelProperty();
        initBerProperty();
        initCnrMarginProperty();
        initCnrProperty();
        initSnrProperty();
        initSignalProperty();

    }

    private void initSignalProperty() {
        if (signalProperty == null) {
            ConfigParameter param = null;
            SatFrontendStatusBean status = newStatusQuery();
            status.setPowerLevelDBuV(new PowerLevelDBuV(1.1f));
            String key = BeanConverter.convertAll(status).keySet().iterator().next();
            this.signalProperty = getUnit().getUnit().getElementByName(key);
        }

    }

    private void initCodeRateProperty() {
        if (codeRateProperty == null) {
            ConfigParameter param = null;
            SatFrontendStatusBean status = newStatusQuery();
            status.setDvbsCodeRate(DvbsCodeRate.CR_UNKNOWN);
            String key = BeanConverter.convertAll(status).keySet().iterator().next();
            this.codeRateProperty = getUnit().getUnit().getElementByName(key);
        }

    }

    private void initModulationProperty() {
        if (modulationProperty == null) {
            ConfigParameter param = null;
            SatFrontendStatusBean status = newStatusQuery();
            status.setDvbsModulation(DvbSModulation.MOD_UNKNOWN);
            String key = BeanConverter.convertAll(status).keySet().iterator().next();
            this.modulationProperty = getUnit().getUnit().getElementByName(key);
        }

    }

    private void initFecRateProperty() {
        if (fecRateProperty == null) {
            ConfigParameter param = null;
            SatFrontendStatusBean status = newStatusQuery();
			status.setDvbs2CodeRate(Dvbs2CodeRate.CR_UNKNOWN);
            String key = BeanConverter.convertAll(status).keySet().iterator().next();
            this.fecRateProperty = getUnit().getUnit().getElementByName(key);
        }

    }

    private void initModulationTypeProperty() {
        if (modulationTypeProperty == null) {
            ConfigParameter param = null;
            SatFrontendStatusBean status = newStatusQuery();
			status.setDvbs2Modulation(DvbS2Modulation.MOD_UNKNOWN);
            String key = BeanConverter.convertAll(status).keySet().iterator().next();
            this.modulationTypeProperty = getUnit().getUnit().getElementByName(key);
        }

    }

    private void initPowerLevelProperty() {
        if (powerLevelProperty == null) {
            ConfigParameter param = null;
            SatFrontendStatusBean status = newStatusQuery();
            status.setSnr(new Snr( 1.1f ));
            String key = BeanConverter.convertAll(status).keySet().iterator().next();
            this.powerLevelProperty = getUnit().getUnit().getElementByName(key);
        }

    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Same rules as updateBerPre, applied to the post-Viterbi rate and its field. With no lock, no
     * value or no changes, the foreground is set to null and the unset text is shown.
     */
    private void updateBerPost(final SatFrontendStatusBean status) {
        final StringBuilder builder = new StringBuilder();
        Color color = null;
        // All four conditions must hold. FullyLockedState.FALSE, a null lock state, a null rate or
        // a unit without changes all fall through to the unset text.
        if (status.getFullyLocked() != null && status.getFullyLocked().equals(FullyLockedState.TRUE) && status.getBerPostViterbi() != null && getUnit().hasChanges()) {
            final ScientificDouble value = status.getBerPostViterbi();
            // Example: 5.0E-8 is below 1.0E-7, so the text becomes "< " plus the threshold's GUI
            // text. The colour check below still uses the real value and picks the accent text
            // colour.
            if (value.compareValue(zeroThreshold) < 0) {
                builder.append("< ").append(zeroThreshold.getGuiString(null));
            }
            else {
                builder.append(value.getGuiString(null));
            }
            // Checks go from the higher limit down: 2.0E-4 gets the error colour, 3.0E-5 the
            // warning colour, and 1.0E-6 the accent text colour.
            if (status.getBerPostViterbi().compareValue(greenThreshold) >= 0) {
                color = ColorTheme.errorColor();
            }
            else if (status.getBerPostViterbi().compareValue(yellowThreshold) >= 0) {
                color = ColorTheme.warningColor();
            }
            else {
                color = ColorTheme.accentTextColor();
            }

        }
        else {
            builder.append(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
        }
        labels.getBerPost().setTextForeground(color);
        labels.getBerPost().setText(builder.toString());
    }

    /**
     * Shows the pre-Viterbi bit error rate with the same thresholds as the post-Viterbi one. The
     * field starts hidden, so this text is only seen once the field is made visible elsewhere.
     */
    private void updateBerPre(final SatFrontendStatusBean status) {
        final StringBuilder builder = new StringBuilder();
        Color color = null;
        if (status.getFullyLocked() != null && status.getFullyLocked().equals(FullyLockedState.TRUE) && status.getBerPreViterbi() != null && getUnit().hasChanges()) {
            final ScientificDouble value = status.getBerPreViterbi();
            if (value.compareValue(zeroThreshold) < 0) {
                builder.append("< ").append(zeroThreshold.getGuiString(null));
            }
            else {
                builder.append(value.getGuiString(null));
            }
            if (status.getBerPreViterbi().compareValue(greenThreshold) >= 0) {
                color = ColorTheme.errorColor();
            }
            else if (status.getBerPreViterbi().compareValue(yellowThreshold) >= 0) {
                color = ColorTheme.warningColor();
            }
            else {
                color = ColorTheme.accentTextColor();
            }

        }
        else {
            builder.append(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
        }
        labels.getBerPre().setTextForeground(color);
        labels.getBerPre().setText(builder.toString());
    }

    /**
     * Text only: unlike the margin, the CNR value gets no colour, and the field keeps whatever
     * foreground it had.
     */
    private void updateCnr(final SatFrontendStatusBean status) {
        final StringBuilder builder = new StringBuilder();
        if (status.getFullyLocked() != null && status.getFullyLocked().equals(FullyLockedState.TRUE) && getUnit().hasChanges() && status.getCnr() != null) {
            builder.append(status.getCnr().getGuiString(null));
        }
        else {
            builder.append(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
        }
        labels.getCnr().setText(builder.toString());
    }

    /**
     * Example: a margin of 1.5 is below 2.0 and gets the alert colour. Both 2.0 and 6.0 get the
     * pending colour because the upper check is inclusive, and 6.5 gets the accent fallback
     * colour.
     */
    private void updateCnrMargin(final SatFrontendStatusBean status) {
        Color color = null;
        final StringBuilder builder = new StringBuilder();
        if (status.getFullyLocked() != null && status.getFullyLocked().equals(FullyLockedState.TRUE) && getUnit().hasChanges() && status.getCnrMargin() != null) {
            builder.append(status.getCnrMargin().getGuiString(null));
            if (status.getCnrMargin().compareValue(lowMarginLimit) < 0.0f) {
                color = ColorTheme.alertColor();
            }
            else if (status.getCnrMargin().compareValue(highMarginLimit) <= 0.0f) {
                color = ColorTheme.pendingColor();
            }
            else {
                color = ColorTheme.accentFallbackColor();
            }
        }
        else {
            builder.append(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
        }
        labels.getCnrMargin().setTextForeground(color);
        labels.getCnrMargin().setText(builder.toString());

    }

    /**
     * In DVBS mode the code rate comes from the DVB-S field, and in DVBS2 mode from the DVB-S2
     * field. DSS and UNKNOWN have no rate to show and get the unset text, as does a missing rate.
     */
    private void updateCoderate(final SatFrontendStatusBean status) {
        final StringBuilder builder = new StringBuilder();
        if (getUnit().hasChanges() && status.getFullyLocked() != null && status.getDvbsMode() != null && status.getFullyLocked().equals(FullyLockedState.TRUE)) {
            switch (status.getDvbsMode()) {
            case DVBS:
                builder.append(status.getDvbsCodeRate() != null ? status.getDvbsCodeRate().getGuiString(null) : resourceBundle
                        .getString("satfrontendstatuscontrol.unsetvalue"));
                break;
            case DVBS2:
                builder.append(status.getDvbs2CodeRate() != null ? status.getDvbs2CodeRate().getGuiString(null) : resourceBundle
                        .getString("satfrontendstatuscontrol.unsetvalue"));
                break;
            case DSS:
                builder.append(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
                break;
            case UNKNOWN:
                builder.append(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
                break;
            // Reached only for a mode constant not listed above; the text is a fixed English
            // string, not a localized one.
            default:
                builder.append("Unexpected error");
                break;
            }

        }
        else {
            builder.append(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
        }
        labels.getCoderate().setText(builder.toString());
    }

    /**
     * For DVBS and DVBS2 the field shows the mode and its modulation through the formatted
     * "Module.mode.guivalue" resource. The unset text stands in for a missing modulation or one
     * without GUI text. DSS and UNKNOWN show only the mode name.
     */
    private void updateMode(final SatFrontendStatusBean status) {
        final StringBuilder builder = new StringBuilder();
        if (getUnit().hasChanges() && status.getFullyLocked() != null && status.getDvbsMode() != null && status.getFullyLocked().equals(FullyLockedState.TRUE)) {
            switch (status.getDvbsMode()) {
            case DVBS:
                builder.append(resourceBundle.getFormatted("Module.mode.guivalue", status.getDvbsMode().getGuiString(null),
                        (status.getDvbsModulation() != null && status.getDvbsModulation().getGuiString(null) != null ? status.getDvbsModulation().getGuiString(null) : resourceBundle
                                .getString("satfrontendstatuscontrol.unsetvalue"))));
                break;
            case DVBS2:
                builder.append(resourceBundle.getFormatted("Module.mode.guivalue", status.getDvbsMode().getGuiString(null),
                        (status.getDvbs2Modulation() != null && status.getDvbs2Modulation().getGuiString(null) != null ? status.getDvbs2Modulation().getGuiString(null) : resourceBundle
                                .getString("satfrontendstatuscontrol.unsetvalue"))));
                break;
            case DSS:
                builder.append(status.getDvbsMode().getGuiString(null));
                break;
            case UNKNOWN:
                builder.append(status.getDvbsMode().getGuiString(null));
                break;
            default:
                builder.append("Unexpected error");
                break;

            }
        }
        else {
            builder.append(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
        }
        labels.getMode().setText(builder.toString());
    }

    /**
     * Unlike the other fields, a known lock state is always shown as locked or unlocked. Unlocked
     * also covers a unit without changes, even when the frontend reports a lock. Only a null lock
     * state gives the unset text with a null foreground.
     */
    private void updateLock(final SatFrontendStatusBean status) {
        if (status.getFullyLocked() != null) {
            if (getUnit().hasChanges() && status.getFullyLocked().equals(FullyLockedState.TRUE)) {
                labels.getLock().setText(resourceBundle.getString("satfrontendstatuscontrol.lockedvalue"));
                labels.getLock().setTextForeground(ColorTheme.linkColor());
            }
            else {
                labels.getLock().setText(resourceBundle.getString("satfrontendstatuscontrol.unlockedvalue"));
                labels.getLock().setTextForeground(ColorTheme.errorTextColor());
            }

        }
        else {
            labels.getLock().setText(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
            labels.getLock().setTextForeground((Color) null);
        }
    }

    /**
     * The only value shown without a full lock: it needs just a unit with changes and a non-null
     * power level.
     */
    private void updatePowerLevel(final SatFrontendStatusBean status) {
        final StringBuilder builder = new StringBuilder();
        if (getUnit().hasChanges() && status.getPowerLevelDBuV() != null) {
            builder.append(status.getPowerLevelDBuV().getGuiString(null));
        }
        else {
            builder.append(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
        }
        labels.getPowerLevel().setText(builder.toString());
    }

    /**
     * Shown only with a full lock, changes in the unit and a non-null SNR; no colour is applied.
     */
    private void updateSnr(final SatFrontendStatusBean status) {
        final StringBuilder builder = new StringBuilder();
        if (status.getFullyLocked() != null && status.getFullyLocked().equals(FullyLockedState.TRUE) && getUnit().hasChanges() && status.getSnr() != null) {
            builder.append(status.getSnr().getGuiString(null));
        }
        else {
            builder.append(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
        }
        labels.getSnr().setText(builder.toString());

    }

    /**
     * Reads one status bean and hands the same bean to every field update, so all fields reflect
     * the same collection. Needs resolved parameters, so refresh must have run at least once.
     */
    public void update() {
        SatFrontendStatusBean status = collectStatus();

        updateLock(status);

        updateMode(status);

        updateCoderate(status);

        updateSnr(status);

        updateCnr(status);

        updateCnrMargin(status);

        updateBerPre(status);

        updateBerPost(status);

        updatePowerLevel(status);

    }

    /**
     * Throws ClassCastException for objects of any other type and NullPointerException for null.
     */
    @Override
    public int compareTo(final Object other) {
        return compareByName((SatFrontendStatusControl) other);
    }

    /**
     * Inner, non-static class, so it can read the outer bundle and isEnabled. It holds the nine
     * read-only fields; all are created when the object is built, so the getters return null only
     * after dispose.
     */
    public class StatusLabels {
        private volatile LabeledTextField berPost;
        private volatile LabeledTextField berPre;
        private volatile LabeledTextField cnr;
        private volatile LabeledTextField cnrMargin;
        private volatile LabeledTextField coderate;
        /**
         * Created at declaration, before the constructor body runs, which is why the constructor
         * can configure it first.
         */
        private volatile LabeledTextField lock = new LabeledTextField(resourceBundle.getString("Module.lock"));
        private volatile LabeledTextField mode;

        private volatile LabeledTextField powerLevel;
        private volatile LabeledTextField snr;

        public StatusLabels() {
            lock.setEditable(false);
            lock.getTextField().setHorizontalAlignment(SwingConstants.LEFT);

            coderate = new LabeledTextField(resourceBundle.getString("Module.coderate"));
            coderate.setEditable(false);
            coderate.getTextField().setHorizontalAlignment(SwingConstants.LEFT);

            mode = new LabeledTextField(resourceBundle.getString("Module.mode"));
            mode.setEditable(false);
            mode.getTextField().setHorizontalAlignment(SwingConstants.LEFT);

            snr = new LabeledTextField(resourceBundle.getString("Module.snr"), resourceBundle.getString("Module.snr.unit"));
            snr.setEditable(false);
            snr.getTextField().setHorizontalAlignment(SwingConstants.LEFT);

            cnr = new LabeledTextField(resourceBundle.getString("Module.cnr"), resourceBundle.getString("Module.cnr.unit"));
            cnr.setEditable(false);
            cnr.getTextField().setHorizontalAlignment(SwingConstants.LEFT);

            cnrMargin = new LabeledTextField(resourceBundle.getString("Module.cnr.margin"), resourceBundle.getString("Module.cnr.margin.unit"));
            cnrMargin.setEditable(false);
            cnrMargin.getTextField().setHorizontalAlignment(SwingConstants.LEFT);
            berPre = new LabeledTextField(resourceBundle.getString("Module.berprevertibi"));
            berPre.setEditable(false);
            berPre.getTextField().setHorizontalAlignment(SwingConstants.LEFT);
            // Both bit error rate fields start hidden; update still writes text and colour into
            // them.
            berPre.setVisible(false);
            berPost = new LabeledTextField(resourceBundle.getString("Module.berpostvertibi"));
            berPost.setEditable(false);
            berPost.getTextField().setHorizontalAlignment(SwingConstants.LEFT);
            berPost.setVisible(false);

            powerLevel = new LabeledTextField(resourceBundle.getString("Module.powerlevel"), resourceBundle.getString("Module.powerlevel.unit"));
            powerLevel.setEditable(false);
            powerLevel.getTextField().setHorizontalAlignment(SwingConstants.LEFT);

        }

        /**
         * Resets and drops every field. Calling it twice, or running resetLabels or update
         * afterwards, throws NullPointerException because the fields are null.
         */
        public void dispose() {
            lock.reset();
            lock = null;
            coderate.reset();
            coderate = null;
            mode.reset();
            mode = null;
            snr.reset();
            snr = null;
            cnr.reset();
            cnr = null;

            cnrMargin.reset();
            cnrMargin = null;

            powerLevel.reset();
            powerLevel = null;

            berPre.reset();
            berPre = null;
            berPost.reset();
            berPost = null;

        }

        /**
         * @return the berPost
         */
        public LabeledTextField getBerPost() {
            return berPost;
        }

        /**
         * @return the berPre
         */
        public LabeledTextField getBerPre() {
            return berPre;
        }

        /**
         * @return the cnr
         */
        public LabeledTextField getCnr() {
            return cnr;
        }

        /**
         * @return the cnrMargin
         */
        public LabeledTextField getCnrMargin() {
            return cnrMargin;
        }

        /**
         * @return the coderate
         */
        public LabeledTextField getCoderate() {
            return coderate;
        }

        /**
         * @return the lock
         */
        public LabeledTextField getLock() {
            return lock;
        }

        /**
         * @return the mode
         */
        public LabeledTextField getMode() {
            return mode;
        }

        /**
         * @return the powerLevel
         */
        public LabeledTextField getPowerLevel() {
            return powerLevel;
        }

        /**
         * @return the snr
         */
        public LabeledTextField getSnr() {
            return snr;
        }

        /**
         * Puts every field back to the unset text, applies the outer enabled flag and makes it
         * read-only again. Only the lock field has its foreground cleared here; the colours on the
         * margin and bit error rate fields stay until update sets them.
         */
        private void resetLabels() {
            getLock().setText(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
            getLock().setEnabled(isEnabled());
            getLock().setEditable(false);
            getLock().setForeground(null);

            getCoderate().setText(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
            getCoderate().setEnabled(isEnabled());
            getCoderate().setEditable(false);

            getMode().setText(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
            getMode().setEnabled(isEnabled());
            getMode().setEditable(false);

            getSnr().setText(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
            getSnr().setEnabled(isEnabled());
            getSnr().setEditable(false);

            getCnr().setText(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
            getCnr().setEnabled(isEnabled());
            getCnr().setEditable(false);

            getCnrMargin().setText(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
            getCnrMargin().setEnabled(isEnabled());
            getCnrMargin().setEditable(false);

            getPowerLevel().setText(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
            getPowerLevel().setEnabled(isEnabled());
            getPowerLevel().setEditable(false);

            getBerPre().setText(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
            getBerPre().setEnabled(isEnabled());
            getBerPre().setEditable(false);

            getBerPost().setText(resourceBundle.getString("satfrontendstatuscontrol.unsetvalue"));
            getBerPost().setEnabled(isEnabled());
            getBerPost().setEditable(false);

        }
    }
}
