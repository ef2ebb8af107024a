package de.zalbenex.usw800.addons.dvbt.tuning;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.api.AddonMarker;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.StatusException;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.composition.Composition;
import de.zalbenex.usw800.config.Identifier;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Functional support for network information table processing.
 *
 * Enumerates the modules, that need to be addressed during NIT activation, and reads and stores the network
 * settings of the compositions and the com controller.
 *
 */
public final class NITEngine {

    /**
     * Used for logging.
     */
    private static final Logger LOG = Logger.getLogger(NITEngine.class);

    /**
     * Localized resources for internationalization.
     */
    private static final LocalizedResources bundle
            = LocalizedResources.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Gets a list of the compositions of all composition controllers.
     * @return the composition list.
     */
    public static List<Composition> getCompositions() {
        // Controllers whose composition type is null are skipped, so the list can be shorter than
        // the controller list. The order follows the controllers.
        List<Composition> compositions = new LinkedList<Composition>();
        for (de.zalbenex.usw800.composition.controller.Composition c :
                USW800Frame.getInstance().getCompositionController().getCompositions()) {
            if (c.getCompositionType() != null) {
                compositions.add(c.getCompositionType());
            }
        }
        return compositions;
    }

    /**
     * Enumerates all equipped modules, that can be tuned by the loaded plugins.
     * @return a list of all equipped modules whose plugin is either ready or digital by default.
     */
    public static List<NITEntry> getNitEntries() {
        List<NITEntry> entries = new ArrayList<NITEntry>();
        for (CarrierId carrierId : SystemValueController.getInstance().getCarrierIds()) {
            // Every port index from 0 to bank count - 1 is probed on each carrier. Unconfigured
            // ports are filtered out below.
            for (int p = 0; p < UfoSizes.getBankCount(); p++) {
                ChannelUnit configuredUnit =
                        SystemValueController.getInstance().getChannelUnit(carrierId, new ModulePortId(p));
                // A port with no channel unit counts as NONE, so it never reaches the plugin
                // lookup.
                ModuleType equippedUnit = ModuleType.NONE;
                if (configuredUnit != null) {
                    equippedUnit = configuredUnit.getType();
                }
                if (!equippedUnit.equals(ModuleType.NONE)) {
                    // Equipped types with no plugin found are left out.
                    Channel detectedUnit =
                            PluginController.getInstance().findUnit(equippedUnit, false);
                    if (detectedUnit != null) {
                        // A digital-by-default unit is listed even when it is not ready. It then
                        // carries active = false, so the activation task skips it while it still
                        // counts toward progress.
                        if (detectedUnit.isReady()
                                || detectedUnit.getDefaultSignalType() == Channel.SignalType.DIGITAL) {
                            NITEntry entry = new NITEntry(
                                    carrierId,
                                    new ModulePortId(p),
                                    detectedUnit.getModulationType());

                            // The ready flag decides whether ActiveUnitCheckTask does any work for
                            // this entry.
                            entry.setActive(detectedUnit.isReady());
                            // The locked flag selects the check task later: ModuleUnlockCheckTask
                            // for locked entries, ModuleSetupTask otherwise.
                            entry.setLocked(detectedUnit instanceof ParameterContainer);

                            entries.add(entry);
                        }
                    }
                }
            }
        }
        return entries;
    }

    /**
     * Gets the current network id stored in the main composition.
     * If not set, a default is chosen.
     * @return a formatted hex string.
     */
    public static String getNetworkId() {

        // NetworkId.ZERO is taken as unset. It is replaced by hex FF01 (65281), and that value is
        // written back so later reads and saves agree.
        NetworkId value = getMainComposition().getNetworkId();
        if (value.equals(NetworkId.ZERO)) { //default
            value = new NetworkId(
                    "FF01",
                    16);
            getMainComposition().setNetworkId(value);

        }
        return value.toFormattedString();
    }

    /**
     * Gets the current network name stored in the main composition.
     * If not set, a default is chosen.
     * @return the network name.
     */
    public static String getNetworkName() {

        // An empty name is replaced by the localized default and stored back, like the network id
        // above.
        HostName value = getMainComposition().getNetworkName();
        if (HostName.EMPTY.equals(value)) { //default
            value = new HostName(bundle.getString("networkname.default.value"));
            getMainComposition().setNetworkName(value);
        }
        return value.getHostName();
    }

    /**
     * Gets the transport controller of the channel unit the given entry points to.
     * @param entry names the plugin instance for whom to deliver the controller
     * @return the controller, or <tt>null</tt> if it cannot be determined or is not a transport controller
     */
    public static AddonMarker getTPController(NITEntry entry) {

        AbstractChannelUnitController controller;

        try {

            // Any exception along this lookup chain, including a carrier or unit that cannot be
            // resolved, makes this method return null rather than throw.
            controller = USW800Frame.getInstance().getCompositionController()
                    .createCompositionForRoute(entry.getChannel())
                    .getUnit(entry.getPosition())
                    .getUnitType();

        } catch (Exception x) {       //if anything goes just slightly wrong, match fails
            LOG.error("NITEngine.getTPController(...): Exception while examining the controller class of a channel unit.",
                                                                                                                       x);
            return null;
        }

        try {

            // A controller that is not an AddonMarker ends in the ClassCastException branch. A
            // null controller passes the cast and is returned as null.
            return (AddonMarker) controller;

        } catch (ClassCastException x) {

            LOG.error("NITEngine.getTPController(...): Class cast exception, because channel unit is not a TP: "
                    + controller.getClass().getName());

            return null;

        }

    }


    /**
     * Gets the composition of the carrier with the zero id.
     * @return a composition, or <tt>null</tt> if there is none
     */
    public static de.zalbenex.usw800.composition.Composition getMainComposition() {

        // The carrier with CarrierId.ZERO_ID holds the network settings that the other methods
        // read and write.
        de.zalbenex.usw800.composition.controller.Composition
                comp = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(CarrierId.ZERO_ID);

        return comp == null ? null : comp.getCompositionType();

    }


    /**
     * Gets the NIT info from the com controller, stores it to the main composition.
     * @param l a callback; not used here
     */
    public static void sendNetworkSettings(TuningListener l)
            throws IOException, InterruptedException, StatusException, TimeoutException, CommException {

        // Overwrites the main composition's id and name with the values from the com controller.
        // Any exception propagates, and activateNit aborts on it. The listener is not used.
        Identifier nit = CascadeService.readNitInfo(null);
        getMainComposition().setNetworkId(nit.getNetworkId());
        getMainComposition().setNetworkName(nit.getNetworkName());

    }

    /**
     * Applies the given settings to all compositions, *and* stores the values of the main composition to
     * the com controller.
     * @param id the network id for NIT, or <tt>null</tt> if not found or identical.
     * @param name the network name for NIT, or <tt>null</tt> if not found or identical.
     * @param l a callback; not used here.
     */
    public static void applyNetworkSettings(String id, String name, TuningListener l) {

        if (id != null) {

            // The id text goes through the hex byte helpers and is truncated to int. A result of 0
            // falls back to the same FF01 default used by getNetworkId.
            int value = (int) HexUtils.bytesToFloat(
                    HexBytes.hexToBytes(
                            HexBytes.asciiToBytes(
                                    id,
                                    true)));

            if (value == 0) {
                value = 0xFF01;
            }

            for (de.zalbenex.usw800.composition.Composition comp : NITEngine.getCompositions()) {
                // The id goes to every composition, not only the main one.
                comp.setNetworkId(new NetworkId(new UnsignedShort(value)));
            }
        }

        if (name != null) {

            // Names are cut to their first 20 characters; a 25-character name keeps characters 0
            // to 19.
            if (name.length() > 20) {
                name = name.substring(0, 20);
            }

            for (de.zalbenex.usw800.composition.Composition comp : NITEngine.getCompositions()) {
                comp.setNetworkName(new HostName(HexBytes.bytesToAscii(HexBytes.asciiToBytes(name, false))));
            }
        }

        // Saves whatever the main composition holds after the loops. With (null, null), as
        // activateNit passes, this writes back the values read earlier without changing them.
        try {
            CascadeService.saveNitInfo(new Identifier(
                    getMainComposition().getNetworkId(),
                    getMainComposition().getNetworkName()
            ));

        } catch (Exception x) {
            // failures while storing to the com controller are ignored
        }

    }

    /**
     * Displays an error dialog, that the table of NIT unit data is not properly formatted.
     */
    public static void showInvalidTableMessage() {

        // Message text, a blank line, then the tip.
        String message = bundle.getString("nit.invalidtable.text")
                + '\n' + '\n' + bundle.getString("nit.invalidtable.tip");
        JOptionPane x = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        // No callback is passed, so the button pressed is ignored.
        USW800Frame.getInstance().showOptionSheet(x, null);

    }

    /**
     * Displays an error dialog, that no transport modules have been configured.
     */
    public static void showTpMissingMessage() {

        String message = bundle.getString("nit.tpmissing.text")
                + '\n' + '\n' + bundle.getString("nit.tpmissing.tip");
        JOptionPane x = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        USW800Frame.getInstance().showOptionSheet(x, null);
    }

    /**
     * Avoids instantiations
     */
    private NITEngine() {
        //not wanted
    }

}
