/*
 * Ties a service filter, given by a component index, a list of input indexes and two Double
 * bounds, to its GUI Controller and checks the parameter set it depends on. For every input,
 * isValid builds six probe beans, each filling one configuration or status field, converts each
 * through BeanConverter and requires that it map to exactly one parameter name present in the
 * given ParameterContainer. start creates the Controller from the plugin's application context;
 * stop releases it, update reinitializes it and getGuiControl returns it. Copies share the inputs
 * list and any started controller with the original.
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
import de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter.Controller;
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
import java.util.NavigableSet;

import org.apache.log4j.Logger;

/**
 * Handles the comm stuff for a ServiceFilterControl and checks that all
 * parameters it uses are defined.
 */
public class ServiceFilterControlElement implements ControlElement, Cloneable {
    private static final Logger logger = Logger.getLogger(ServiceFilterControlElement.class);
    /**
     * The bundle name ends with the language read once when the class loads.
     */
    public final static LocalizedResources messages = LocalizedResources.getInstance(
            "resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
    private final ComponentIndex filterDefinition;
    /**
     * Null until start and again after stop.
     */
    private Controller controller;
    /**
     * Stored as given, so it is shared with the caller and with every copy.
     */
    private final List<InputOutputIndex> inputs;
    private final String filterName;
    private final Double lowerBound;
    private final Double upperBound;

    /**
     * Constructor.
     */        
    public ServiceFilterControlElement(
            String filterName, List<InputOutputIndex> inputs, ComponentIndex filterDefinition, Double lowerBound, Double upperBound) {
        super();
        this.filterName = filterName;
        this.filterDefinition = filterDefinition;
        this.inputs = inputs;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    /**
     * Checks the consistency of this object.
     * @return true if all checks passed
     */
    @Override
    public boolean isValid(ParameterContainer parameters) {
        // Only the name is checked here; its error log shows no name because the name may be null
        // or empty.
        boolean b_ok = filterName != null && filterName.length() > 0;

        if (b_ok == false) {
            logger.error("ServiceFilterControlElement <???> is inconsistent.");
        }
        // &= does not short-circuit, so every check runs and logs its own missing parameters even
        // after an earlier failure; the result is true only if all pass. With an empty inputs list
        // every check passes.
        b_ok &= checkServiceConfigurationParameters(parameters);
        b_ok &= checkTsIdSnapshots(parameters);
        b_ok &= checkTsOnIdSnapshotConfigured(parameters);
        b_ok &= checkDefaultFilterActionParameters(parameters);
        b_ok &= checkInputInfoChangeCounters(parameters);
        b_ok &= checkOnIdSnapshots(parameters);
        return b_ok;
    }

    /**
     * For each input, builds a processing bean whose only set field is that input's default filter
     * action, converts it and requires one resulting parameter name that exists in parameters.
     * Returns false at the first input that fails, after logging an XML element for the parameter
     * with type Byte and default 1.
     */
    private boolean checkDefaultFilterActionParameters(ParameterContainer parameters) {
        for (InputOutputIndex inputIndex : inputs) {
            TsProcessingConfigurationBean bean = new TsProcessingConfigurationBean();
            bean.setComponentIndex(this.filterDefinition);
            ServiceProcessingConfigurationBean tsIdOnIdBean = new ServiceProcessingConfigurationBean();
            tsIdOnIdBean.setInputIndex(inputIndex);
            bean.addServiceProcessingConfigurationBean(tsIdOnIdBean);
            tsIdOnIdBean.setDefaultFilterAction(TsProcessingFilterAction.DEFAULT);

            //check if defaultFilterAction is defined in xml
            Map<String, NavigableSet<Argument>> defaultFilterActionParameter = null;
            // Exactly one entry means the field maps to one parameter; none or several are
            // reported as not defined.
            Map<String, ConfigParameter> parameterValues = BeanConverter.convertAll(bean);
            if (parameterValues.size() == 1) {
                // The raw cast only changes the static type; only the keys are read below.
                defaultFilterActionParameter = (Map<String, NavigableSet<Argument>>) (Map) parameterValues;
            }

            if (defaultFilterActionParameter == null || defaultFilterActionParameter.size() != 1) {
                logger.error("DefaultFilterActionParamete with Input Index [" + inputIndex.getGuiString(null)
                        + "] is not defined in XML!!"
                        + " It is used by PidFilterControl '" + filterName + "'");
                return false;
            }

            // The single key is the parameter name, which must be present in the container.
            String parameterKey = defaultFilterActionParameter.keySet().iterator().next();
            ConfigParameter parameter = parameters.getElementByName(parameterKey);
            if (parameter == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\""
                        + parameterKey
                        + "\" TYPE=\"Byte\" DEFAULT=\"1\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Same scheme on the status side: a processing status bean holding, for one input, an
     * information change counter entry with total -1, which must map to one parameter, logged as
     * type Raw when missing.
     */
    private boolean checkInputInfoChangeCounters(ParameterContainer parameters) {
        for (InputOutputIndex inputIndex : inputs) {
            TransportStreamProcessingStatusBean bean = new TransportStreamProcessingStatusBean();
            bean.setComponentIndex(this.filterDefinition);
            ChangeCountersBean changeCountersBean = new ChangeCountersBean();
            TransportStreamInformationChangeCountersBean tsInputInfoBean =
                    new TransportStreamInformationChangeCountersBean();
            tsInputInfoBean.setIndex(inputIndex);
            tsInputInfoBean.setTotal(new ChangeCounter(Integer.valueOf(-1)));
            changeCountersBean.addInputInfo(tsInputInfoBean);
            bean.setChangeCountersBean(changeCountersBean);
            
            //check if inputInfo change counters are defined in xml
            Map<String, NavigableSet<Argument>> inputInfoChangeCounters = null;
            // One entry is expected, as in checkDefaultFilterActionParameters.
            Map<String, ConfigParameter> parameterValues = BeanConverter.convertAll(bean);
            if (parameterValues.size() == 1) {
                inputInfoChangeCounters = (Map<String, NavigableSet<Argument>>) (Map) parameterValues;
            }
            
            if (inputInfoChangeCounters == null || inputInfoChangeCounters.size() != 1) {
                logger.error("InputInfoChangeCounterParameter with Input Index [" + inputIndex.getGuiString(null)
                        + "] is not defined in XML!!"
                        + " It is used by PidFilterControl '" + filterName + "'");
                return false;
            }

            String parameterKey = inputInfoChangeCounters.keySet().iterator().next();
            // A null result means the container has no parameter of that name; this input fails
            // the check.
            ConfigParameter parameter = parameters.getElementByName(parameterKey);
            if (parameter == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\""
                        + parameterKey
                        + "\" TYPE=\"Raw\" />");
                return false;
            }

        }
        return true;
    }

    /**
     * Probe bean with only the original network id of the input's snapshot set; a missing
     * parameter is logged as Short with default 0.
     */
    private boolean checkOnIdSnapshots(ParameterContainer parameters){
        for (InputOutputIndex inputIndex : inputs) {
            TsProcessingConfigurationBean bean = new TsProcessingConfigurationBean();
            bean.setComponentIndex(this.filterDefinition);
            ServiceProcessingConfigurationBean tsIdOnIdBean = new ServiceProcessingConfigurationBean();
            tsIdOnIdBean.setInputIndex(inputIndex);
            bean.addServiceProcessingConfigurationBean(tsIdOnIdBean);
            
            TsIdOnIdSnapshotBean tsIdOnIdSnapshotBean = new TsIdOnIdSnapshotBean();
            tsIdOnIdSnapshotBean.setOriginalNetworkId(new NetworkId("0"));
            tsIdOnIdBean.setTsIdOnIdSnapshotBean(tsIdOnIdSnapshotBean);

            //check if OnIdSnapshot is defined in xml
            Map<String, NavigableSet<Argument>> OnIdSnapshotParameters = null;
            // One entry is expected, as in the other checks.
            Map<String, ConfigParameter> parameterValues = BeanConverter.convertAll(bean);
            if (parameterValues.size() == 1) {
                OnIdSnapshotParameters = (Map<String, NavigableSet<Argument>>) (Map) parameterValues;
            }

            if (OnIdSnapshotParameters == null || OnIdSnapshotParameters.size() != 1) {
                logger.error("OnIdSnapshotParameter with Input Index [" + inputIndex.getGuiString(null)
                        + "] is not defined in XML!!"
                        + " It is used by PidFilterControl '" + filterName + "'");
                return false;
            }

            String parameterKey = OnIdSnapshotParameters.keySet().iterator().next();
            ConfigParameter parameter = parameters.getElementByName(parameterKey);
            if (parameter == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\""
                        + parameterKey
                        + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
                return false;
            }

        }
        return true;
        
    }
    
    /**
     * Probe bean holding an empty service configuration container for the input; a missing
     * parameter is logged as type Raw.
     */
    private boolean checkServiceConfigurationParameters(ParameterContainer parameters) {
        for (InputOutputIndex inputIndex : inputs) {
            TsProcessingConfigurationBean bean = new TsProcessingConfigurationBean();
            bean.setComponentIndex(this.filterDefinition);
            ServiceProcessingConfigurationBean serviceBean = new ServiceProcessingConfigurationBean();
            serviceBean.setInputIndex(inputIndex);
            bean.addServiceProcessingConfigurationBean(serviceBean);
            ServiceConfigurationContainerBean serviceConfigurationContainerBean =
                    new ServiceConfigurationContainerBean();
            serviceBean.setServiceConfigurationContainerBean(serviceConfigurationContainerBean);

            //check if serviceConfiguration is defined in xml
            Map<String, NavigableSet<Argument>> serviceConfigurationBeanParameters = null;
            // One entry is expected, as in the other checks.
            Map<String, ConfigParameter> parameterValues = BeanConverter.convertAll(bean);
            if (parameterValues.size() == 1) {
                serviceConfigurationBeanParameters = (Map<String, NavigableSet<Argument>>) (Map) parameterValues;
            }

            if (serviceConfigurationBeanParameters == null || serviceConfigurationBeanParameters.size() != 1) {
                logger.error("ServiceConfigurationBeansParameter with Input Index [" + inputIndex.getGuiString(null)
                        + "] is not defined in XML!!"
                        + " It is used by PidFilterControl '" + filterName + "'");
                return false;
            }

            String parameterKey = serviceConfigurationBeanParameters.keySet().iterator()
                    .next();
            ConfigParameter parameter = parameters.getElementByName(parameterKey);
            if (parameter == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\""
                        + parameterKey + "\" TYPE=\"Raw\" />");
                return false;
            }

        }
        return true;
    }

    /**
     * Probe bean with only the transport stream id of the input's snapshot set; a missing
     * parameter is logged as Short with default 0.
     */
    private boolean checkTsIdSnapshots(ParameterContainer parameters) {
        for (InputOutputIndex inputIndex : inputs) {
            TsProcessingConfigurationBean bean = new TsProcessingConfigurationBean();
            bean.setComponentIndex(this.filterDefinition);
            ServiceProcessingConfigurationBean tsIdOnIdBean = new ServiceProcessingConfigurationBean();
            tsIdOnIdBean.setInputIndex(inputIndex);
            bean.addServiceProcessingConfigurationBean(tsIdOnIdBean);
            TsIdOnIdSnapshotBean tsIdOnIdSnapshotBean = new TsIdOnIdSnapshotBean();
            tsIdOnIdSnapshotBean.setTransportStreamId(new TransportStreamId("0"));
            tsIdOnIdBean.setTsIdOnIdSnapshotBean(tsIdOnIdSnapshotBean);

            //check if tsIdSnapshot is defined in xml
            
            Map<String, NavigableSet<Argument>> tsIdSnapshotParameters = null;
            // One entry is expected, as in the other checks.
            Map<String, ConfigParameter> parameterValues = BeanConverter.convertAll(bean);
            if (parameterValues.size() == 1) {
                tsIdSnapshotParameters = (Map<String, NavigableSet<Argument>>) (Map) parameterValues;
            }

            if (tsIdSnapshotParameters == null || tsIdSnapshotParameters.size() != 1) {
                logger.error("TsIdSnapshotParameter with Input Index [" + inputIndex.getGuiString(null)
                        + "] is not defined in XML!!"
                        + " It is used by PidFilterControl '" + filterName + "'");
                return false;
            }

            String parameterKey = tsIdSnapshotParameters.keySet().iterator().next();
            ConfigParameter parameter = parameters.getElementByName(parameterKey);

            if (parameter == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\""
                        + parameterKey
                        + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Probe bean with only the snapshot's configured flag set to FALSE; a missing parameter is
     * logged as Byte with default 0.
     */
    private boolean checkTsOnIdSnapshotConfigured(ParameterContainer parameters) {
        for (InputOutputIndex inputIndex : inputs) {
            TsProcessingConfigurationBean bean = new TsProcessingConfigurationBean();
            bean.setComponentIndex(this.filterDefinition);
            ServiceProcessingConfigurationBean tsIdOnIdBean = new ServiceProcessingConfigurationBean();
            tsIdOnIdBean.setInputIndex(inputIndex);
            bean.addServiceProcessingConfigurationBean(tsIdOnIdBean);
            TsIdOnIdSnapshotBean tsIdOnIdSnapshotBean = new TsIdOnIdSnapshotBean();
            tsIdOnIdSnapshotBean.setConfigured(DataPresentFlag.FALSE);
            tsIdOnIdBean.setTsIdOnIdSnapshotBean(tsIdOnIdSnapshotBean);

            //check if tsOnIdSnapshotConfigured is defined in xml
            Map<String, NavigableSet<Argument>> tsIdSnapshotConfiguredParameter = null;
            // One entry is expected, as in the other checks.
            Map<String, ConfigParameter> parameterValues = BeanConverter.convertAll(bean);
            if (parameterValues.size() == 1) {
                tsIdSnapshotConfiguredParameter = (Map<String, NavigableSet<Argument>>) (Map) parameterValues;
            }

            if (tsIdSnapshotConfiguredParameter == null || tsIdSnapshotConfiguredParameter.size() != 1) {
                logger.error("TsOnIdSnapshotConfiguredParameter with Input Index [" + inputIndex.getGuiString(null)
                        + "] is not defined in XML!!"
                        + " It is used by ServiceFilterControl '" + filterName + "'");
                return false;
            }

            String parameterKey = tsIdSnapshotConfiguredParameter.keySet().iterator().next();
            ConfigParameter parameter = parameters.getElementByName(parameterKey);
            if (parameter == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\""
                        + parameterKey
                        + "\" TYPE=\"Byte\" DEFAULT=\"0\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Copies this instance.
     * @return A copy of this instance.
     */
    public ServiceFilterControlElement copy() {
        ServiceFilterControlElement serviceFilterControlElement;
        try {
            // Object.clone is shallow: the copy shares inputs, bounds, filterDefinition and any
            // started controller with this element.
            serviceFilterControlElement = (ServiceFilterControlElement) super.clone();
        } catch (CloneNotSupportedException e) {
            logger.error("ServiceFilterControlElement.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }
        return serviceFilterControlElement;
    }

    /**
     * Initialize the {@link Controller} this element.
     * @param plugin The plugin to use for comunication.
     */
    @Override
    public void start(final UnitDialogApi plugin) {
        // Asks the application context for a Controller built from filter name, plugin, filter
        // definition, lower and upper bound, in that order.
        controller = plugin.getAppContext().getBean(Controller.class, new Object[]{
                this.filterName,
                plugin,
                this.filterDefinition,
                this.lowerBound,
                this.upperBound
                });
    }

    /**
     * Release the {@link Controller} of this controlElement.
     */
    @Override
    public void stop() {
        if (controller != null) {
            // The controller is released once and the field cleared, so a repeated stop does
            // nothing.
            controller.release();
            controller = null;
        }
    }

    /**
     * @return filterDefinition
     */
    public ComponentIndex getFilterDefinition() {
        return filterDefinition;
    }

    public Controller getController() {
        return this.controller;
    }

    /**
     * Get the name of the filter.
     * @return The name.
     */
    @Override
    public String getName() {
        return this.filterName;
    }

    /**
     * Reinitializes the controller.
     * @param parameters The parameters.
     */
    @Override
    public void update(final ParameterContainer parameters) {
        // Needs a started controller, because the field is null before start and after stop; the
        // parameters argument is not used.
        this.controller.reinitialize();
    }

    /**
     * Clones this element.
     * @return A clone of this element.
     * @throws CloneNotSupportedException If this operation is not supported.
     * @see Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public GuiControl getGuiControl() {
       // The Controller serves as the GUI control; null when not started.
       return getController(); 
    }

    @Override
    public ControlElement duplicate() {
        // duplicate, clone and copy all return the same shallow copy.
        return copy();
    }
}
