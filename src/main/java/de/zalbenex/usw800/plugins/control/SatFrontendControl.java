/*
 * Configures a transponder panel for one satellite frontend and links it to the satellite inputs
 * it refers to by name. checkConsistency confirms that the frontend's parameters exist in a
 * ParameterContainer and that every referenced input name resolves there. start builds the
 * TransponderPanel, and setSatInputs supplies the input elements. update hands their controls to
 * the panel and then configures it with the stored frequency, modulation, LO frequency, symbol
 * rate, satellite ID and FEC values.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.gui.compactplus.lnb.TransponderPanel;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.SymbolRate;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SatFrontendControl implements Cloneable
{
	private static final Logger log = Logger.getLogger(SatFrontendControl.class);
	public final static LocalizedResources channelUnitStrings=LocalizedResources.getInstance("resource.i18n.channelunit"+LanguagePrefs.getInstance().getLanguage());
	private final ComponentIndex sourceElement;
	private TransponderPanel guiControl;
	/**
	 * Owned list: copy replaces it with a fresh empty one and setSatInputs refills it element by
	 * element, so no caller's list is held.
	 */
	private List<SatInputElement> satInputs;

	private final Frequency frequency;
	private final Frequency symbolRate;
	private final SymbolRate fecRate;
	private final Frequency loFrequency;
	private final SymbolRate satelliteId;
	private String name;
	private final List<String> inputNames;
	private final SymbolRate modulation;

	public SatFrontendControl(String name, final ComponentIndex sourceElement, final Frequency frequency, final SymbolRate modulation, final Frequency loFrequency, final Frequency symbolRate, final SymbolRate satelliteId, final SymbolRate fecRate, final String ... inputs)
	{
		this.name = name;
		this.sourceElement = sourceElement;
		this.frequency = frequency;
		this.modulation = modulation;
		this.loFrequency = loFrequency;
		this.symbolRate = symbolRate;
		this.satelliteId = satelliteId;
		this.fecRate = fecRate;
		// Arrays.asList wraps the varargs array, giving a fixed-size list in constructor argument
		// order; getInputNames exposes it read-only.
		this.inputNames = Arrays.asList(inputs);
		this.satInputs = new LinkedList<SatInputElement>();
	}

	public boolean checkConsistency(final ParameterContainer parameterHandler)
	{
		boolean result = name != null && name.length() > 0;
		if (!result)
		{
			log.error("SatFrontendControl.checkConsistency(): SatFrontendControl <" + name + "> is inconsistent.");
		}
		Set<String> satInputIdParameterNames = null;

		SatFrontendConfigurationBean myFrontendParam = new SatFrontendConfigurationBean();
		myFrontendParam.setComponentIndex(this.sourceElement);
		// The bean sets the component index, a reference input index of 0, a frequency of 100 MHz
		// and a symbol rate of 1000000, and convertAll is expected to yield three parameter names
		// from these.
		myFrontendParam.setRefInputComponentIndex(new ComponentIndex("0"));
		myFrontendParam.setFrequency(new Frequency(100.0F,Frequency.FrequencyUnit.MHZ));
		myFrontendParam.setSymbolRate(new SymbolRate(1000000L));

		Map<String, ConfigParameter> myParameterNameMap = BeanConverter.convertAll(myFrontendParam);
		if (myParameterNameMap.size() != 3)
		{
			result=false;
			log.error("SatFrontendControl <" + name + "> is inconsistent. Unable to determine all 3 required paramnames! Size is: " + myParameterNameMap.size());
		}
		else
		{
			satInputIdParameterNames = myParameterNameMap.keySet();
			for (Iterator<String> it = satInputIdParameterNames.iterator(); it.hasNext();)
			{
				final String paramName = it.next();
				// Each name absent from the container is logged as an error that names this
				// control.
				if (parameterHandler.getElementByName(paramName) == null)
				{
					log.error("Parameter '"+paramName+"' is not defined in XML!! It is used by SatFrontendControl '"+this.name+"'");
				}
				else
				{
					result &= true;
				}
			}
		}
		// has now all given inputNames an associated SatInputControl
		for (String inName : this.inputNames)
		{
			// Every referenced input name must resolve to an input control in the container; any
			// name that does not makes the result false.
			if (parameterHandler.getInputControl(inName) == null)
			{
				result = false;
				log.error("SatFrontendControl <" + name + "> is inconsistent. Unable to determine all refferred SatInputControl named: <" + inName + ">!");
			}
			else
			{
				result &= true;
			}
		}
		return result;
	}

	public SatFrontendControl copy()
	{
		SatFrontendControl result;
		try
		{
			result = (SatFrontendControl) super.clone();
		}
		catch (CloneNotSupportedException ex)
		{ // should never happen
			log.error("SatControlElement.clone(...): ", ex);
			throw new RuntimeException("This should never happen!!", ex);
		}
		result.name = this.name;
		// super.clone shares sourceElement, the setting values, inputNames and any panel created
		// by start, but the copy gets its own empty input list, so inputs set on one never appear
		// in the other.
		result.satInputs=new LinkedList<SatInputElement>();
		return result;
	}

	public void start(final UnitDialogApi api)
	{
		this.guiControl = new TransponderPanel(this.name,api, this.sourceElement);
	}

	public TransponderPanel getGuiControl()
	{
		return this.guiControl;
	}

	public String getName()
	{
		return this.name;
	}

	public List<String> getInputNames()
	{
		return Collections.unmodifiableList(this.inputNames);
	}

	/**
	 * start must have run first. Transponders from the inputs given to setSatInputs are
	 * added before the panel is configured.
	 */
	public void update(final ParameterContainer parameterHandler)
	{
		// connect him to his inputs
		for (SatInputElement aInput : this.satInputs)
		{
			// Each call passes the controls of all inputs currently in satInputs to the panel,
			// before configure runs.
			guiControl.addTransponder(aInput.getControl());
		}
		this.guiControl.configure(this.frequency, this.modulation, this.loFrequency, this.symbolRate, this.satelliteId, this.fecRate);
	}

	public void setSatInputs(final List<SatInputElement> satInputs)
	{
		// Clearing first makes this a replacement rather than an append; the elements are copied
		// into the owned list.
		this.satInputs.clear();
		this.satInputs.addAll(satInputs);
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return this.copy();
	}

}
