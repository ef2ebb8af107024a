/*
 * Checks that a module configuration declares every parameter key produced by converting IP
 * backend, IP output and stream beans, and then drives a Controller for the dialog. isValid runs
 * the backend, output-index and stream-index checks in that order and, when all pass, collects one
 * event name per declared output index into eventNames. start hands those names, together with the
 * name, address, ip settings and bounds, to a Controller taken from the dialog's application
 * context. update reloads that Controller and stop releases it. isValid must succeed before copy
 * or start, because both read eventNames.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.Controller;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpStreamConfigurationBean;
import de.zalbenex.usw800.config.network.NetworkIfConfigurationBean;
import de.zalbenex.usw800.config.output.ip.IpOutputConfigurationBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.config.enums.StreamingMode;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.EnableSapAnnouncement;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.InputOutputIndex2;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.TransportStreamId;

import java.net.UnknownHostException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;

/**
 * This is the backend's control element definition.
 *
 */
public class IpBackendControlElement implements ControlElement, Cloneable {

    private static final Logger log = Logger.getLogger(IpBackendControlElement.class);
    // ---------------------------------------------------------------------------------------------
    public static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());
    // ---------------------------------------------------------------------------------------------
    private final ComponentIndex address;
    /**
     * Set by start and cleared by stop, so it is null before start and after stop; getController
     * and getGuiControl return it as it is.
     */
    private Controller controller;
    /**
     * Set only by isValid from collectEventNames, with one name per output component index in
     * ascending index order; it stays null until a check run passes.
     */
    private List<String> eventNames;
    private final InputOutputIndex ipSettings;
    private final String name;
    // -----------------------------------------------------------------------------------------
    final Double maxValue;
    final Double minValue;

    // ---------------------------------------------------------------------------------------------
    public IpBackendControlElement(@Nonnull String name, @Nonnull ComponentIndex address, @Nonnull InputOutputIndex ipSettings,
            @Nullable Double minValue, @Nullable Double maxValue) {

        // No argument is validated here; an empty name is reported later by isValid.
        this.name = name;
        this.address = address;
        this.ipSettings = ipSettings;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    // ---------------------------------------------------------------------------------------------
    private boolean checkBackendParameters(ParameterContainer config) {

        // Only param.getKey() is read from the converted parameters below; the values set on these
        // beans are never compared with the configuration.
        final IpBackendConfigurationBean item = new IpBackendConfigurationBean();
        item.setComponentIndex(address);
        item.setRefOutputComponentIndex(new ComponentIndex("0"));
        // MPTS mode goes with the single MPTS stream bean set below; the SPTS stream list is
        // checked separately in checkEventParameters.
        item.setStreamingMode(StreamingMode.MPTS);

        final IpStreamConfigurationBean streamBean = new IpStreamConfigurationBean();
        streamBean.setBackendActive(BackendActive.ACTIVE);
        streamBean.setDestIpAddress(new IpAddress(new byte[]{}));
        streamBean.setDestPortNumber(new PortNumber(UnsignedInt.fromInt(2)));
        streamBean.setServiceId(new ServiceId("2"));
        streamBean.setEnableSapAnnouncement(new EnableSapAnnouncement(true));
        streamBean.setStreamIndex(new InputOutputIndex2("1"));
        streamBean.setStreamProtocolType(StreamProtocolType.RTP);

        final TsIdOnIdSnapshotBean tsIdOnIdSnapshot = new TsIdOnIdSnapshotBean();
        tsIdOnIdSnapshot.setConfigured(DataPresentFlag.FALSE);
        tsIdOnIdSnapshot.setOriginalNetworkId(new NetworkId("2"));
        tsIdOnIdSnapshot.setTransportStreamId(new TransportStreamId("2"));
        streamBean.setTsIdOnIdSnapshotBean(tsIdOnIdSnapshot);

        item.setMptsConfigurationBean(streamBean);

        final Map<String, ConfigParameter> config2 = BeanConverter.convertAll(item);

        boolean isValid = true;
        // Every missing key is logged before the method returns, so one run reports all backend
        // keys the configuration lacks instead of stopping at the first.
        for (final ConfigParameter param : config2.values()) {

            final ConfigParameter found = config.getElementByName(param.getKey());
            if (found == null) {
                log.fatal("The following paramater has to be declared inside the modules configuration file:");
                log.fatal(param.toString());
                isValid = false;
            }
        }


        // && short-circuits: when a backend key is missing, the output and stream checks do not
        // run and their missing keys go unreported; output keys are checked before stream keys.
        return isValid && checkRequiredParameters(config) && checkEventParameters(config);
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * @return true if the module's configuration contains the element. Otherwise false.
     */
    @Override
    public boolean isValid(ParameterContainer config) {
        // A null or empty name fails validation but does not stop the checks that follow.
        boolean isValid = name != null && name.length() > 0;
        if (!isValid) {
            log.error("IpBackendControlElement <???> is inconsistent. Name not set!");
        }

        // The single & evaluates both checks even when the name is missing, so every missing key
        // is still logged.
        isValid = isValid & checkBackendParameters(config) & checkExtra(config);
        if (isValid) {
            // eventNames is assigned only here, once every check has passed; it becomes null if
            // some output parameter declares no listener.
            this.eventNames = collectEventNames(config);
        }

        // The result follows eventNames rather than the local flag, so a run whose checks all pass
        // still returns false when collectEventNames returns null.
        return this.eventNames != null;
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * In addition to the general {@linkplain isValid(ParameterContainer)} method this method also
     * checks the output parameters of each addressed component index.
     *
     * @param config
     * @return true if the module's configuration contains the element. Otherwise false.
     */
    private boolean checkRequiredParameters(ParameterContainer config) {
        boolean isValid = true;

        final IpOutputConfigurationBean item = new IpOutputConfigurationBean();
        final NetworkIfConfigurationBean netConfig = new NetworkIfConfigurationBean();

        // The setters receive empty address arrays; an UnknownHostException from them is
        // swallowed, and the network type and mask are set regardless.
        try {
            netConfig.setDefaultGateway(new byte[]{});
            netConfig.setIpAddress(new byte[]{});
        }
        catch (UnknownHostException ex) {
            // ignored
        }

        netConfig.setNetworkType(NetworkTypeEnum.IP_V4);
        netConfig.setSubNetMask(new NetMask((short) 16));
        item.setNetworkIfConfiguration(netConfig);

        ComponentIndex index = new ComponentIndex("0");
        // Walks output component indices from 0 upward. An index with none of its converted keys
        // declared ends the walk and counts as absent; an index with some keys declared logs each
        // missing one and fails. For example, with indices 0 and 1 fully declared and nothing for
        // 2, the walk passes 0 and 1, breaks at 2 and returns true.
        do {
            item.setComponentIndex(index);

            final Map<String, ConfigParameter> items = BeanConverter.convertAll(item);

            // Stays true only if no key of this index is found, which includes the case where the
            // converter returns no parameters.
            boolean missed = true;
            final List<ConfigParameter> check = new LinkedList<ConfigParameter>();
            for (final ConfigParameter param : items.values()) {

                final ConfigParameter found = config.getElementByName(param.getKey());
                if (found == null) {
                    check.add(param);
                }
                else {
                    missed = false;
                }
            }

            if (missed) {
                break;
            }

            for (final ConfigParameter param : check) {

                log.fatal("The following paramater has to be declared inside the modules configuration file:");
                log.fatal(param.toString());
                isValid = false;
            }

            // The walk also ends when nextIndex returns null.
            index = index.nextIndex();
        }
        while (index != null);


        return isValid;
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * In addition to the general {@linkplain isValid(ParameterContainer)} method this method also
     * checks the stream parameters of each stream index.
     *
     * @param config
     * @return true if the module's configuration contains the element. Otherwise false.
     */
    private boolean checkEventParameters(ParameterContainer config) {
        boolean isValid = true;

        final IpBackendConfigurationBean item = new IpBackendConfigurationBean();
        // Uses this element's own address, unlike checkRequiredParameters, which steps through
        // component indices.
        item.setComponentIndex(address);

        final IpStreamConfigurationBean streamBean = new IpStreamConfigurationBean();
        streamBean.setBackendActive(BackendActive.ACTIVE);
        streamBean.setDestIpAddress(new IpAddress(new byte[]{}));
        streamBean.setDestPortNumber(new PortNumber(UnsignedInt.fromInt(2)));
        streamBean.setServiceId(new ServiceId("2"));
        streamBean.setEnableSapAnnouncement(new EnableSapAnnouncement(true));
        streamBean.setStreamProtocolType(StreamProtocolType.RTP);

        // The list holds the one streamBean object, so changing its stream index inside the loop
        // changes what each convertAll call sees.
        final List<IpStreamConfigurationBean> streamItems = new LinkedList<IpStreamConfigurationBean>();
        streamItems.add(streamBean);
        item.setSptsConfigurationBeans(streamItems);

        InputOutputIndex2 streamIndex = new InputOutputIndex2("0");
        // Same walk as in checkRequiredParameters, over stream indices from 0: a stream index with
        // none of its keys declared stops the walk, and a partly declared one logs its missing
        // keys and fails.
        do {
            streamBean.setStreamIndex(streamIndex);

            final Map<String, ConfigParameter> items = BeanConverter.convertAll(item);

            boolean missed = true;
            final List<ConfigParameter> check = new LinkedList<ConfigParameter>();
            for (final ConfigParameter param : items.values()) {

                final ConfigParameter found = config.getElementByName(param.getKey());
                if (found == null) {
                    check.add(param);
                }
                else {
                    missed = false;
                }
            }

            if (missed) {
                break;
            }

            for (final ConfigParameter param : check) {

                log.fatal("The following paramater has to be declared inside the modules configuration file:");
                log.fatal(param.toString());
                isValid = false;
            }

            streamIndex = streamIndex.getNext();
        }
        while (streamIndex != null);

        return isValid;
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * This method can check any extra needs of the control element that are not configuration
     * parameters.
     *
     * @param config
     * @return true if the extras are fulfilled. Otherwise false.
     */
    private boolean checkExtra(ParameterContainer config) {
        // Imposes no extra requirement and always returns true.
        boolean isValid = true;

        return isValid;
    }

    // -----------------------------------------------------------------------------------------
    public IpBackendControlElement copy() {
        // super.clone copies every field by reference, controller included; only eventNames gets a
        // new list, and building that list from a null eventNames throws NullPointerException, so
        // isValid must have succeeded first.
        IpBackendControlElement copy;

        try {
            // IpBackendControlElement implements "java.lang.Cloneable".
            copy = (IpBackendControlElement) super.clone();
        }
        catch (CloneNotSupportedException ex) {
            // This shouldn't happen, since we are Cloneable
            log.error("IpBackendControlElement.clone(...): ", ex);
            // Turns the checked exception into an unchecked one, so copy, clone and duplicate
            // declare none.
            throw new RuntimeException("This should never happen!!", ex);
        }

        // Make sure we have our own event name list.
        copy.eventNames = new LinkedList<String>(eventNames);

        return (copy);
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * Creates the GUI controller for the given dialog.
     *
     * @param dialog the parent dialog
     */
    @Override
    public void start(UnitDialogApi dialog) {
        // eventNames is passed as it is, so calling start before a passing isValid hands the
        // Controller a null list; the argument order must match what the Controller bean expects.
        this.controller = dialog.getAppContext().getBean(Controller.class,
                this.name, dialog, this.address, this.ipSettings, this.eventNames, this.minValue, this.maxValue);
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * Called when the control element needs to be destroyed
     */
    @Override
    public void stop() {

        // The null check makes a repeated stop, or a stop before start, do nothing; clearing the
        // field keeps getController from returning a released controller.
        if (this.controller != null) {
            this.controller.release();
            this.controller = null;
        }
    }
    // ---------------------------------------------------------------------------------------------

    public Controller getController() {
        return this.controller;
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * This method collects the names of the backend event parameters.
     *
     * @param config
     * @return the event parameter names
     */
    private List<String> collectEventNames(ParameterContainer config) {

        final List<String> eventNames = new LinkedList<String>();

        final IpOutputConfigurationBean item = new IpOutputConfigurationBean();
        final NetworkIfConfigurationBean netConfig = new NetworkIfConfigurationBean();
        // Only the network type is set here; unlike checkRequiredParameters, no addresses or mask
        // are set before conversion.
        netConfig.setNetworkType(NetworkTypeEnum.IP_V4);
        item.setNetworkIfConfiguration(netConfig);

        // Visits output indices from 0 until an index's looked-up key is undeclared or nextIndex
        // returns null. With outputs 0 and 1 declared, each listing listeners, the result holds
        // two names: the first listener of output 0, then that of output 1.
        ComponentIndex index = new ComponentIndex("0");
        do {
            item.setComponentIndex(index);

            final Map<String, ConfigParameter> items = BeanConverter.convertAll(item);

            // Only the first converted parameter's key is looked up, so the iteration order of the
            // map returned by convertAll decides which parameter counts; an empty map would make
            // next throw NoSuchElementException.
            final String key = items.values().iterator().next().getKey();
            final ConfigParameter param = config.getElementByName(key);
            if (param == null) {
                break;
            }

            final Collection<String> tags = param.getListeners();
            if (!tags.isEmpty()) {

                // Only the first listener is kept; any further listeners are ignored.
                final String qualifiedName = tags.iterator().next();
                eventNames.add(qualifiedName);
            }
            else {

                log.error(
                        "Parameter " + param.getKey() + "has to define at least one EVENT.");
                // A parameter without listeners aborts the whole collection with null, which
                // isValid stores and then reports as false.
                return null;
            }

            index = index.nextIndex();
        }
        while (index != null);

        return eventNames;
    }
    // ---------------------------------------------------------------------------------------------

    @Override
    public String getName() {
        return name;
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * Reloads the GUI controller.
     *
     * @param config the config
     */
    @Override
    public void update(ParameterContainer config) {
        // The config argument is ignored; start must have run first, since controller is null
        // otherwise.
        this.controller.reload();
    }
    // ---------------------------------------------------------------------------------------------

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, which never throws CloneNotSupportedException despite the
        // declaration.
        return copy();
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public GuiControl getGuiControl() {
        return getController();
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public ControlElement duplicate() {
        return copy();
    }
}
