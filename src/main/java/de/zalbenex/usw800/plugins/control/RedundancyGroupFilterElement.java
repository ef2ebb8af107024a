/*
 * Validates that the six parameters a redundancy-group service-processing controller needs are
 * declared in a ParameterContainer, and manages that controller's lifetime. Each private check
 * builds a bean tree for this element's component index with exactly one leaf value set. It
 * converts the tree with BeanConverter.convertAll and uses the single resulting key as the
 * parameter name to look up. start creates the Controller through the application context, update
 * reloads it, and stop releases it and clears the reference; getGuiControl exposes it. update and
 * getController therefore see a live controller only between start and stop.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.a.a.c.beans.redundancy.RedundancyGroupConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationContainerBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean;
import de.zalbenex.usw800.a.a.j.b.status.RedundancyGroupStatusBean;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigActionEnum;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.redundancygroupserviceprocessing.Controller;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.status.beans.TransportStreamInformationChangeCountersBean;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;

import java.util.Map;

import org.apache.log4j.Logger;

public class RedundancyGroupFilterElement implements ControlElement, Cloneable
{
	private static final Logger log = Logger.getLogger(RedundancyGroupFilterElement.class);
	/**
	 * The bundle name is the fixed prefix followed by the language from LanguagePrefs; it is
	 * resolved once when the class is loaded and is shared by all instances.
	 */
	public final static LocalizedResources channelUnitStrings=LocalizedResources.getInstance("resource.i18n.channelunit"+LanguagePrefs.getInstance().getLanguage());
	/**
	 * Component index placed into every bean built by the checks and handed to the Controller in
	 * start.
	 */
	private final ComponentIndex parameterSet;
	/**
	 * Null until start and again after stop; copies made by copy share whatever instance is held
	 * here at that moment.
	 */
	private Controller controller;
	// params in XML
	private final String name;
	private final Boolean enabled;
	private final Double threshold;

	public Boolean getEnabled()
	{
		return this.enabled;
	}

	public RedundancyGroupFilterElement(final String name, final ComponentIndex parameterSet, final Boolean aEnabled,  final Double aThreshold)
	{
		this.name = name;
		this.parameterSet = parameterSet;
		enabled = aEnabled;
		threshold = aThreshold;
	}

	@Override
	public boolean isValid(ParameterContainer parameterHandler)
	{
		// Every check below runs even after result turns false, because &= always evaluates its
		// right side, so one validation pass logs every missing parameter instead of only the
		// first.
		boolean result = true;
		// A null or empty name fails validation; for example, name "" gives false here, yet the
		// parameter checks still run.
		result &= this.name != null && this.name.length() > 0;
		if (!result)
		{
			log.error("ServiceFilterControlElement <???> is inconsistent.");
		}
		result &= checkServiceConfigParam(parameterHandler);
		result &= checkTsIdSnapshotParam(parameterHandler);
		result &= checkTsOnIdSnapshotParam(parameterHandler);
		result &= checkDefaultFilterParam(parameterHandler);
		result &= checkInputInfoCounterParam(parameterHandler);
		result &= checkOnIdSnapshotParam(parameterHandler);

		return result;
	}

	private boolean checkDefaultFilterParam(final ParameterContainer parameterHandler)
	{
		// Only the default processing action is populated, so convertAll is expected to return one
		// entry whose key is the parameter name; a size other than 1 means no single mapping for
		// that value was found.
		RedundancyGroupConfigurationBean myRedundancyGroupConfigurationBean = new RedundancyGroupConfigurationBean();
		myRedundancyGroupConfigurationBean.setComponentIndex(parameterSet);
		final ServiceProcessingConfigurationBean myServiceProcessingConfigurationBean = new ServiceProcessingConfigurationBean();
		myRedundancyGroupConfigurationBean.setServiceProcessingConfigurationBean(myServiceProcessingConfigurationBean);
		myServiceProcessingConfigurationBean.setDefaultProcessingConfig(RedundancyGroupProcessingConfigActionEnum.DEFAULT);
		Map<String, ConfigParameter> myData = BeanConverter.convertAll(myRedundancyGroupConfigurationBean);
		if (myData.size() != 1)
		{
			log.error("DefaultFilterActionParamete is not defined in XML!! It is used by RedundancyGroupServiceProcessingControlElement '" + name + "'");
			return false;
		}

		// With exactly one entry, the first key from the iterator is that entry's key, so map
		// ordering does not matter.
		String paramName = myData.keySet().iterator().next();
		if (parameterHandler.getElementByName(paramName) == null)
		{
			// The second fatal line logs the XML declaration that would define the missing
			// parameter, here a Byte with default 1.
			log.fatal("Unable to find Parameter:");
			log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + paramName + "\" TYPE=\"Byte\" DEFAULT=\"1\"/>");
			return false;
		}
		return true;
	}

	private boolean checkInputInfoCounterParam(final ParameterContainer parameterHandler)
	{
		// Uses the status bean tree instead of the configuration tree; the input-info change
		// counter for input index 0 with total -1 is the single value set, and only the resulting
		// map key is read.
		RedundancyGroupStatusBean myRedundancyGroupStatusBean = new RedundancyGroupStatusBean();
		myRedundancyGroupStatusBean.setComponentIndex(this.parameterSet);
		final ChangeCountersBean myChangeCounterBean = new ChangeCountersBean();
		final TransportStreamInformationChangeCountersBean myTransportStreamInformationChangeCountersBean = new TransportStreamInformationChangeCountersBean();
		myTransportStreamInformationChangeCountersBean.setIndex(new InputOutputIndex("0"));
		myTransportStreamInformationChangeCountersBean.setTotal(new ChangeCounter(Integer.valueOf(-1)));
		myChangeCounterBean.setInputInfo(myTransportStreamInformationChangeCountersBean);
		myRedundancyGroupStatusBean.setChangeCounters(myChangeCounterBean);
		Map<String, ConfigParameter> myData = BeanConverter.convertAll(myRedundancyGroupStatusBean);
		if (myData.size() != 1)
		{
			log.error("InputInfoChangeCounterParameter is not defined in XML!! It is used by RedundancyGroupServiceProcessingControlElement '" + this.name + "'");
			return false;
		}
		String paramName = myData.keySet().iterator().next();
		if (parameterHandler.getElementByName(paramName) == null)
		{
			log.fatal("Unable to find Parameter:");
			// The logged declaration for this parameter is of type Raw with no default.
			log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + paramName + "\" TYPE=\"Raw\" />");
			return false;
		}
		return true;
	}

	private boolean checkOnIdSnapshotParam(final ParameterContainer parameterHandler)
	{
		// Same configuration tree as the other snapshot checks, but only the original network ID
		// is set inside the snapshot bean, so the key found belongs to that field alone.
		RedundancyGroupConfigurationBean myRedundancyGroupConfigurationBean = new RedundancyGroupConfigurationBean();
		myRedundancyGroupConfigurationBean.setComponentIndex(parameterSet);
		final ServiceProcessingConfigurationBean myServiceProcessingConfigurationBean = new ServiceProcessingConfigurationBean();
		myRedundancyGroupConfigurationBean.setServiceProcessingConfigurationBean(myServiceProcessingConfigurationBean);
		final TsIdOnIdSnapshotBean myTsIdOnIdSnapshotBean = new TsIdOnIdSnapshotBean();
		myTsIdOnIdSnapshotBean.setOriginalNetworkId(new NetworkId("0"));
		myServiceProcessingConfigurationBean.setTsIdOnIdSnapshotBean(myTsIdOnIdSnapshotBean);
		Map<String, ConfigParameter> myData = BeanConverter.convertAll(myRedundancyGroupConfigurationBean);
		if (myData.size() != 1)
		{
			log.error("OnIdSnapshotParameter is not defined in XML!! It is used by RedundancyGroupServiceProcessingControlElement '" + this.name + "'");
			return false;
		}
		String paramName = myData.keySet().iterator().next();
		if (parameterHandler.getElementByName(paramName) == null)
		{
			log.fatal("Unable to find Parameter:");
			log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + paramName + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
			return false;
		}
		return true;
	}

	private boolean checkServiceConfigParam(final ParameterContainer parameterHandler)
	{
		// Sets only an empty service configuration container under the service-processing bean;
		// the single resulting key names the Raw parameter that is logged below when missing.
		RedundancyGroupConfigurationBean myRedundancyGroupConfigurationBean = new RedundancyGroupConfigurationBean();
		myRedundancyGroupConfigurationBean.setComponentIndex(this.parameterSet);
		final ServiceProcessingConfigurationBean myServiceProcessingConfigurationBean = new ServiceProcessingConfigurationBean();
		myRedundancyGroupConfigurationBean.setServiceProcessingConfigurationBean(myServiceProcessingConfigurationBean);
		final ServiceConfigurationContainerBean myServiceConfigurationContainerBean = new ServiceConfigurationContainerBean();
		myServiceProcessingConfigurationBean.setServiceConfigurationContainerBean(myServiceConfigurationContainerBean);
		Map<String, ConfigParameter> myData = BeanConverter.convertAll(myRedundancyGroupConfigurationBean);
		if (myData.size() != 1)
		{
			log.error("ServiceConfigurationBeansParameter is not defined in XML!! It is used by RedundancyGroupServiceProcessingControlElement '" + this.name + "'");
			return false;
		}
		String paramName = myData.keySet().iterator().next();
		if (parameterHandler.getElementByName(paramName) == null)
		{
			log.fatal("Unable to find Parameter:");
			log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + paramName + "\" TYPE=\"Raw\" />");
			return false;
		}
		return true;
	}

	private boolean checkTsIdSnapshotParam(final ParameterContainer parameterHandler)
	{
		RedundancyGroupConfigurationBean myRedundancyGroupConfigurationBean = new RedundancyGroupConfigurationBean();
		myRedundancyGroupConfigurationBean.setComponentIndex(this.parameterSet);
		final ServiceProcessingConfigurationBean myServiceProcessingConfigurationBean = new ServiceProcessingConfigurationBean();
		myRedundancyGroupConfigurationBean.setServiceProcessingConfigurationBean(myServiceProcessingConfigurationBean);
		final TsIdOnIdSnapshotBean myTsIdOnIdSnapshotBean = new TsIdOnIdSnapshotBean();
		// Only the transport stream ID of the snapshot bean is set, which separates this key from
		// the network-ID and configured-flag keys built by the neighbouring checks.
		myTsIdOnIdSnapshotBean.setTransportStreamId(new TransportStreamId("0"));
		myServiceProcessingConfigurationBean.setTsIdOnIdSnapshotBean(myTsIdOnIdSnapshotBean);
		Map<String, ConfigParameter> myData = BeanConverter.convertAll(myRedundancyGroupConfigurationBean);
		if (myData.size() != 1)
		{
			log.error("TsIdSnapshotParameter is not defined in XML!! It is used by RedundancyGroupServiceProcessingControlElement '" + this.name + "'");
			return false;
		}
		String paramName = myData.keySet().iterator().next();
		if (parameterHandler.getElementByName(paramName) == null)
		{
			log.fatal("Unable to find Parameter:");
			log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + paramName + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
			return false;
		}
		return true;
	}

	private boolean checkTsOnIdSnapshotParam(final ParameterContainer parameterHandler)
	{
		RedundancyGroupConfigurationBean myRedundancyGroupConfigurationBean = new RedundancyGroupConfigurationBean();
		myRedundancyGroupConfigurationBean.setComponentIndex(this.parameterSet);
		final ServiceProcessingConfigurationBean myServiceProcessingConfigurationBean = new ServiceProcessingConfigurationBean();
		myRedundancyGroupConfigurationBean.setServiceProcessingConfigurationBean(myServiceProcessingConfigurationBean);
		final TsIdOnIdSnapshotBean myTsIdOnIdSnapshotBean = new TsIdOnIdSnapshotBean();
		// Only the configured flag is set here, so the key refers to that flag's parameter,
		// declared as a Byte defaulting to 0.
		myTsIdOnIdSnapshotBean.setConfigured(DataPresentFlag.FALSE);
		myServiceProcessingConfigurationBean.setTsIdOnIdSnapshotBean(myTsIdOnIdSnapshotBean);
		Map<String, ConfigParameter> myData = BeanConverter.convertAll(myRedundancyGroupConfigurationBean);
		if (myData.size() != 1)
		{
			log.error("TsOnIdSnapshotConfiguredParameter is not defined in XML!! It is used by RedundancyGroupServiceProcessingControlElement '" + this.name + "'");
			return false;
		}
		String paramName = myData.keySet().iterator().next();
		if (parameterHandler.getElementByName(paramName) == null)
		{
			log.fatal("Unable to find Parameter:");
			log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + paramName + "\" TYPE=\"Byte\" DEFAULT=\"0\"/>");
			return false;
		}
		return true;
	}

	public RedundancyGroupFilterElement copy()
	{
		try
		{
			// super.clone copies fields shallowly: name, parameterSet, enabled and threshold are
			// final and shared, and a controller created by start before the copy is shared as
			// well.
			final RedundancyGroupFilterElement result = (RedundancyGroupFilterElement) super.clone();
			return result;
		}
		catch (CloneNotSupportedException ex)
		{ // should never happen
			log.error("ServiceFilterControlElement.clone(...): ", ex);
			throw new RuntimeException("This should never happen!!", ex);
		}
	}

	@Override
	public void start(UnitDialogApi api)
	{
		// Asks the application context for a Controller, passing name, the dialog API,
		// parameterSet, the enabled flag and threshold as creation arguments.
		controller = api.getAppContext().getBean(Controller.class, new Object[] {name, api, parameterSet, getEnabled(), threshold});
	}

	@Override
	public void stop()
	{
		// The null check lets stop run before start or twice in a row; clearing the field
		// afterwards makes later stop calls do nothing.
		if (controller != null)
		{
			controller.release();
			controller = null;
		}
	}

	public Controller getController()
	{
		return controller;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void update(final ParameterContainer parameterHandler)
	{
		// parameterHandler is not read, because the controller reloads its own data; start must
		// have run, since controller is null before start and after stop.
		controller.reload();
	}


	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return this.copy();
	}

	@Override
	public GuiControl getGuiControl()
	{
		// Returns the Controller itself as the GUI control, so the result is null outside the span
		// between start and stop.
		return getController();
	}

	@Override
	public ControlElement duplicate()
	{
		// Duplicates through the same shallow copy that clone uses.
		return copy();
	}
}
