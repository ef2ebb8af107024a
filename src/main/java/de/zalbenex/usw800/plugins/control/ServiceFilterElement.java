/*
 * Represents a service-filter control for one component and a list of filter inputs, and verifies
 * that every parameter it depends on is declared in a ParameterContainer. isValid checks the name
 * and then runs six per-input checks. Each check builds a bean with one field set for one input,
 * converts it with BeanConverter.convertAll, requires exactly one parameter name back and looks
 * that name up in pm. On the GUI side start obtains a Controller from the dialog's application
 * context, update reloads it, stop releases it and getGuiControl exposes it. copy, clone and
 * duplicate all return the same shallow copy.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.basic.ServiceConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter.Controller;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.status.beans.ChangeCountersBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationChangeCountersBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * ServiceFilterConfig Repraesentation eines Listenelements.
 *
 */
public class ServiceFilterElement
    implements ControlElement,
               Cloneable {

    private static final Logger LOG = Logger.getLogger(ServiceFilterElement.class);
    /**
     * Localized resources of the channel unit
     */
    public static final LocalizedResources RESOURCES = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Descriptor
     * @see de.zalbenex.usw800.value.ComponentIndex
     */
    private final ComponentIndex descriptor;

    /**
     * Controller
     */
    private Controller controller;

    /**
     * Input indices of the filters
     */
    private final List<InputOutputIndex> filters;

    /**
     * name of the control element
     */
    private final String name;

    /**
     * minimum value
     */
    private final Double minValue;

    /**
     * maximum value
     */
    private final Double maxValue;


    /**
     * Konstruktor
     * @param name Control-Name
     * @param filters filters indices
     * @param descriptor Component-Index
     * @param minValue minValue of the servicefilter field
     * @param maxValue maxValue of the servicefilter field
     */
    public ServiceFilterElement(
        final String name,
        final List<InputOutputIndex> filters,
        final ComponentIndex descriptor,
        final Double minValue,
        final Double maxValue) {

        this.name   = name;
        this.descriptor = descriptor;
        // The list is stored by reference, not copied. Every isValid call iterates over it, so it
        // must not be null, and with an empty list all six checks return true.
        this.filters  = filters;
        // minValue and maxValue are only handed to the Controller in start; no check in this class
        // compares against them.
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * This method checks the consistency of the service-filter-element.
     *
     * @param pm Parameter-Container
     *
     * @return true if consistent, otherwise false
     */
    @Override
    public boolean isValid(final ParameterContainer pm) {

        // A null or empty name makes the result false, but the remaining checks still run.
        boolean consistent =
            name != null &&
            name.length() > 0;

        if (consistent == false) {
            LOG.error("ServiceFilterControlElement <???> is inconsistent.");
        }

        // A compound &= evaluates its right side even when consistent is already false, so all six
        // checks run and each logs its own missing parameter. Each check stops at its first
        // failing input.
        consistent &= checkServiceConfigurationBeans(pm);
        consistent &= checkTsIdSnapshot(pm);
        consistent &= checkTsOnIdSnapshotConfigured(pm);
        consistent &= checkDefaultActionParams(pm);
        consistent &= checkInputInfoChangeCounter(pm);
        consistent &= checkOnIdSnapshot(pm);

        return consistent;
    }

    /**
     * check the default action params
     * @param pm Parametercontainer
     * @return true if yes
     */
    private boolean checkDefaultActionParams(final ParameterContainer pm) {
        Map<String, ConfigParameter> param = null;

        // For each input a fresh bean is built with only that input's default filter action set.
        // The check requires convertAll to map it to exactly one parameter name.
        for (final InputOutputIndex input : filters) {

            final TsProcessingConfigurationBean bean = new TsProcessingConfigurationBean();
            bean.setComponentIndex(descriptor);

            final ServiceProcessingConfigurationBean serviceProcessingConfigurationBean = new
                ServiceProcessingConfigurationBean();

            serviceProcessingConfigurationBean.setInputIndex(input);
            bean.addServiceProcessingConfigurationBean(serviceProcessingConfigurationBean);
            serviceProcessingConfigurationBean.setDefaultFilterAction(TsProcessingFilterAction.DEFAULT);
            param = null;

            param = BeanConverter.convertAll(bean);

            // Any count other than one, including zero, fails the whole check at this input, and
            // later inputs are not examined.
            if (param.size() != 1) {
                LOG.error("DefaultFilterActionParamete with Input Index [" +
                    input.getGuiString(null) + "] is not defined in XML!! It is used by ServiceFilterControl '" + name +
                    "'");
                return false;
            }

            // With exactly one entry in the map, the first key from the iterator is that single
            // parameter name.
            final String paramName = param.keySet().iterator().next();

            if (pm.getElementByName(paramName) == null) {
                LOG.fatal("Unable to find Parameter:");
                // Prints the declaration the XML would need for this name, with type Byte and
                // default 1.
                LOG.fatal(
                    "<COMPACTPLUSPARAMETER NAME=\"" + paramName + "\" TYPE=\"Byte\" DEFAULT" + "=\"1\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * check the input info change counter
     * @param pm Parametercontainer
     * @return true if yes
     */
    private boolean checkInputInfoChangeCounter(final ParameterContainer pm) {
        Map<String, ConfigParameter> param = null;

        // Here the name comes from a status bean. One change-counter entry for the input sits in a
        // ChangeCountersBean on a TransportStreamProcessingStatusBean, and that entry must map to
        // exactly one parameter.
        for (final InputOutputIndex input : filters) {

            final TransportStreamProcessingStatusBean tspsb = new TransportStreamProcessingStatusBean();
            tspsb.setComponentIndex(descriptor);

            final ChangeCountersBean changeCountersBean = new ChangeCountersBean();

            final TransportStreamInformationChangeCountersBean inputInfoChangeCounterBean = new
                TransportStreamInformationChangeCountersBean();

            inputInfoChangeCounterBean.setIndex(input);
            inputInfoChangeCounterBean.setTotal(new ChangeCounter(Integer.valueOf(-1)));

            changeCountersBean.addInputInfo(inputInfoChangeCounterBean);

            tspsb.setChangeCountersBean(changeCountersBean);

            param = null;

            param = BeanConverter.convertAll(tspsb);

            if (param.size() != 1) {
                LOG.error("InputInfoChangeCounterParameter with Input Index [" +
                    input.getGuiString(null) + "] is not defined in XML!! It is used by ServiceFilterControl '" + name +
                    "'");
                return false;
            }

            final String paramName = param.keySet().iterator().next();

            if (pm.getElementByName(paramName) == null) {
                LOG.fatal("Unable to find Parameter:");
                // The declaration printed for this parameter has type Raw and no default.
                LOG.fatal(
                    "<COMPACTPLUSPARAMETER NAME=\"" + paramName + "\" TYPE=\"Raw" +
                    "\" />");
                return false;
            }
        }

        return true;
    }

    /**
     * check the on id snapshot
     * @param pm Parametercontainer
     * @return true if yes
     */
    private boolean checkOnIdSnapshot(final ParameterContainer pm) {
        Map<String, ConfigParameter> param = null;

        // Sets only the original network id on the snapshot. checkTsIdSnapshot sets only the
        // transport stream id, and checkTsOnIdSnapshotConfigured sets only the configured flag on
        // the same kind of snapshot bean.
        for (final InputOutputIndex input : filters) {

            final TsProcessingConfigurationBean bean = new TsProcessingConfigurationBean();
            bean.setComponentIndex(descriptor);

            final ServiceProcessingConfigurationBean serviceProcessingConfigurationBean = new
                ServiceProcessingConfigurationBean();

            serviceProcessingConfigurationBean.setInputIndex(input);
            bean.addServiceProcessingConfigurationBean(serviceProcessingConfigurationBean);

            final TsIdOnIdSnapshotBean tsSnapshot = new TsIdOnIdSnapshotBean();
            tsSnapshot.setOriginalNetworkId(new NetworkId("0"));

            serviceProcessingConfigurationBean.setTsIdOnIdSnapshotBean(tsSnapshot);

            param = null;

            param = BeanConverter.convertAll(bean);

            if (param.size() != 1) {
                LOG.error("OnIdSnapshotParameter with Input Index [" +
                    input.getGuiString(null) + "] is not defined in XML!! It is used by ServiceFilterControl '" + name +
                    "'");
                return false;
            }

            final String paramName = param.keySet().iterator().next();

            if (pm.getElementByName(paramName) == null) {
                LOG.fatal("Unable to find Parameter:");
                // Printed declaration: type Short, default 0.
                LOG.fatal(
                    "<COMPACTPLUSPARAMETER NAME=\"" + paramName + "\" TYPE=\"Short" +
                    "\" DEFAULT" + "=\"0\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * Checks existence of the ServiceConfigurationBeansParameter for all configured inputs
     *
     * @param pm the used ParameterContainer
     *
     * @return true if the used ParameterContainer contains all needed Parameters
     */
    private boolean checkServiceConfigurationBeans(final ParameterContainer pm) {
        Map<String, ConfigParameter> param = null;

        // An empty ServiceConfigurationContainerBean is attached to the input's service processing
        // bean. The single name it maps to must be declared, and the message below prints it with
        // type Raw.
        for (final InputOutputIndex input : filters) {

            final TsProcessingConfigurationBean bean = new TsProcessingConfigurationBean();
            bean.setComponentIndex(descriptor);

            final ServiceProcessingConfigurationBean serviceProcessingConfigurationBean =
                new ServiceProcessingConfigurationBean();

            serviceProcessingConfigurationBean.setInputIndex(input);
            bean.addServiceProcessingConfigurationBean(serviceProcessingConfigurationBean);

            final ServiceConfigurationContainerBean serviceConfigBean = new ServiceConfigurationContainerBean();

            serviceProcessingConfigurationBean.setServiceConfigurationContainerBean(serviceConfigBean);

            param = null;

            param = BeanConverter.convertAll(bean);

            if (param.size() != 1) {
                LOG.error("ServiceConfigurationBeansParameter with Input Index [" +
                    input.getGuiString(null) + "] is not defined in XML!! It is used by ServiceFilterControl '" + name +
                    "'");
                return false;
            }

            final String paramName = param.keySet().iterator().next();

            if (pm.getElementByName(paramName) == null) {
                LOG.fatal("Unable to find Parameter:");
                LOG.fatal(
                    "<COMPACTPLUSPARAMETER NAME=\"" + paramName + "\" TYPE=\"Raw" +
                    "\" />");
                return false;
            }
        }

        return true;
    }

    /**
     * check the TsIdSnapshot
     * @param pm Parametercontainer
     * @return true if yes
     */
    private boolean checkTsIdSnapshot(final ParameterContainer pm) {
        Map<String, ConfigParameter> param = null;

        for (final InputOutputIndex input : filters) {

            final TsProcessingConfigurationBean tsProcessingConfigurationBean = new TsProcessingConfigurationBean();
            tsProcessingConfigurationBean.setComponentIndex(descriptor);

            final ServiceProcessingConfigurationBean serviceProcessingConfigurationBean = new
                ServiceProcessingConfigurationBean();

            serviceProcessingConfigurationBean.setInputIndex(input);

            tsProcessingConfigurationBean.addServiceProcessingConfigurationBean(serviceProcessingConfigurationBean);

            final TsIdOnIdSnapshotBean tsSnapshot = new TsIdOnIdSnapshotBean();
            // Only the transport stream id is set. The name must be declared, and the message
            // below prints it with type Short and default 0.
            tsSnapshot.setTransportStreamId(new TransportStreamId("0"));
            serviceProcessingConfigurationBean.setTsIdOnIdSnapshotBean(tsSnapshot);

            param = null;

            param = BeanConverter.convertAll(tsProcessingConfigurationBean);

            if (param.size() != 1) {
                LOG.error("TsIdSnapshotParameter with Input Index [" +
                    input.getGuiString(null) + "] is not defined in XML!! It is used by ServiceFilterControl '" + name +
                    "'");
                return false;
            }

            final String paramName = param.keySet().iterator().next();

            if (pm.getElementByName(paramName) == null) {
                LOG.fatal("Unable to find Parameter:");
                LOG.fatal(
                    "<COMPACTPLUSPARAMETER NAME=\"" + paramName + "\" TYPE=\"Short" +
                    "\" DEFAULT" + "=\"0\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * Checks existence of the TsIdOnIdSnapshotConfiguredParameter for all configured inputs
     *
     * @param pm the used ParameterContainer
     *
     * @return true if the used ParameterContainer contains all needed Parameters
     */
    private boolean checkTsOnIdSnapshotConfigured(final ParameterContainer pm) {
        Map<String, ConfigParameter> param = null;

        for (final InputOutputIndex input : filters) {

            final TsProcessingConfigurationBean tsProcessingConfigurationBean = new TsProcessingConfigurationBean();
            tsProcessingConfigurationBean.setComponentIndex(descriptor);

            final ServiceProcessingConfigurationBean serviceProcessingConfigurationBean = new
                ServiceProcessingConfigurationBean();

            serviceProcessingConfigurationBean.setInputIndex(input);

            tsProcessingConfigurationBean.addServiceProcessingConfigurationBean(serviceProcessingConfigurationBean);

            final TsIdOnIdSnapshotBean tsSnapshot = new TsIdOnIdSnapshotBean();
            // Only the configured flag is set. Its declaration is printed with type Byte and
            // default 0.
            tsSnapshot.setConfigured(DataPresentFlag.FALSE);
            serviceProcessingConfigurationBean.setTsIdOnIdSnapshotBean(tsSnapshot);

            param = null;

            param = BeanConverter.convertAll(tsProcessingConfigurationBean);

            if (param.size() != 1) {
                LOG.error("TsOnIdSnapshotConfiguredParameter with Input Index [" +
                    input.getGuiString(null) + "] is not defined in XML!! It is used by ServiceFilterControl '" + name +
                    "'");
                return false;
            }


            final String paramName = param.keySet().iterator().next();

            if (pm.getElementByName(paramName) == null) {
                LOG.fatal("Unable to find Parameter:");
                LOG.fatal(
                    "<COMPACTPLUSPARAMETER NAME=\"" + paramName + "\" TYPE=\"Byte" +
                    "\" DEFAULT" + "=\"0\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * This method clones the service-filter-element.
     *
     * @return a clone of the service-filter-element
     */
    public ServiceFilterElement copy() {
        try {
            // Object.clone copies fields shallowly, so the copy shares the filters list and the
            // descriptor with the original. If start has already run, it also shares the
            // controller.
            return (ServiceFilterElement)super.clone();
        }
        catch (final CloneNotSupportedException cnse) {
            LOG.error("ServiceFilterControlElement.clone(...): ", cnse);
            // Cannot occur while the class implements Cloneable. Wrapping it means callers need
            // not handle a checked exception.
            throw new RuntimeException("This should never happen!!", cnse);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(final UnitDialogApi api) {
        // Each call asks the application context for a Controller, passing these five arguments in
        // this order; the order must match what Controller expects.
        controller = api.getAppContext().getBean(
            Controller.class,
            new Object[] {
                name,
                api,
                descriptor,
                minValue,
                maxValue
            });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop() {
        // The null check makes a repeated call, or a call before start, do nothing.
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }

    /**
     * This method returns the descriptor of the parameter.
     *
     * @return the descriptor of the parameter
     */
    public ComponentIndex getDescriptor() {
        // Returns the component index given at construction; copies hold the same object.
        return descriptor;
    }

    /**
     * get the service filter controller
     * @return the service filter controller
     */
    public Controller getController() {
        return controller;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(final ParameterContainer pm) {
        // Requires start. After stop the controller is null and this throws a
        // NullPointerException. pm is not read.
        controller.reload();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GuiControl getGuiControl() {
        // Returns the Controller as the GuiControl, so the result is null before start and after
        // stop.
        return getController();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ControlElement duplicate() {
        // Returns the same shallow copy as copy and clone, so duplicates share the filters list.
        return copy();
    }

}
