package de.zalbenex.usw800.plugins.units.compactplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

import de.zalbenex.usw800.config.enums.StreamingMode;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpStreamConfigurationBean;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.plugins.control.ConfigAreaType;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.Module;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.value.InputOutputIndex2;

public class CompactPlusUnitParametersTest {

	/**
	 * The UFO 844 definition, loaded by the compact-plus loader, holds the backend parameter that
	 * BeanConverter names for a backend bean, with the EVENT the controller needs; a value written to
	 * it parses back to the bean, and so does a list element's path.
	 */
	@Test
	public void backendParameterOfTheUfo844ResolvesAndRoundTrips() throws Exception {
		final ControlModule unit = loadUnit(new StaticApplicationContext(), "ufo844");

		final IpBackendConfigurationBean backend = new IpBackendConfigurationBean();
		backend.setComponentIndex(new ComponentIndex("3"));
		backend.setStreamingMode(StreamingMode.MPTS);
		final ConfigParameter converted = BeanConverter.convertAll(backend).get("@IpBackendConfigurationBean[3].streamingMode");
		final ConfigParameter parameter = unit.getElementByName(converted.getKey());
		assertNotNull(parameter);
		assertFalse(parameter.getListeners().isEmpty());
		parameter.setValue(converted.getValue());
		final IpBackendConfigurationBean parsed = (IpBackendConfigurationBean) parameter.getBinding();
		assertEquals(new ComponentIndex("3"), parsed.getComponentIndex());
		assertEquals(StreamingMode.MPTS, parsed.getStreamingMode());

		final IpStreamConfigurationBean stream = new IpStreamConfigurationBean();
		stream.setStreamIndex(new InputOutputIndex2("12"));
		stream.setBackendActive(new BackendActive(true));
		final List<IpStreamConfigurationBean> streams = new ArrayList<>();
		streams.add(stream);
		backend.setSptsConfigurationBeans(streams);
		final Map<String, ConfigParameter> parameters = BeanConverter.convertAll(backend);
		final ConfigParameter element = parameters.get("@IpBackendConfigurationBean[3].sptsConfigurationBeans[12].backendActive");
		final IpBackendConfigurationBean elementBean = (IpBackendConfigurationBean) BeanConverter.parseBean(element);
		assertEquals(new BackendActive(true), elementBean.findByStreamIndex(new InputOutputIndex2("12")).getBackendActive());
	}

	/** Loads the named unit's definition through the compact-plus loader, every unit presenter registered. */
	private static ControlModule loadUnit(final StaticApplicationContext context, final String name) throws Exception {
		for (String unitName : new String[] { "ufo828", "ufo834", "ufo836", "ufo836mx", "ufo844", "ufo858", "ufo876", "ufo876mx", "ufo878", "ufz896", "uvo830" }) {
			final String presenter = "de.zalbenex.usw800.plugins.units.compactplus." + unitName + ".Controller";
			context.registerPrototype(presenter, Class.forName(presenter));
		}
		final CompactPlusPluginLoader loader = new CompactPlusPluginLoader();
		loader.setApplicationContext(context);
		ControlModule unit = null;
		for (Module module : loader.getUnits()) {
			if (("compactplus." + name + ".Controller").equals(module.getName())) {
				unit = (ControlModule) module;
			}
		}
		assertNotNull(unit);
		return unit;
	}

	/**
	 * The QAM and COFDM definitions hold, for level A, every control their controllers switch by
	 * name, each bound to the parameter it polls, and a dialog layout whose backend tab the frame
	 * and the item list are built from.
	 */
	@Test
	public void controlsTheQamAndCofdmControllersSwitchAreDefinedAndBound() throws Exception {
		final String[][] units = {
				{ "ufo828", "qamModusComboA", "@QamBackendConfigurationBean[0].qamMode", "outputSymbolRateSpinnerA", "qamModeComboA" },
				{ "ufo834", "outputModeComboA", "@CofdmBackendConfigurationBean[0].outputMode", "bandwidthComboA", "CoderateComboA", "guardIntervallComboA", "outputChannelControlFreqA", "qamModeComboA" } };
		for (String[] expected : units) {
			final ControlModule unit = loadUnit(new StaticApplicationContext(), expected[0]);
			assertNotNull(unit.getRegistry().getInfo(ConfigAreaType.BACKEND));
			assertEquals(expected[2], unit.findPort(expected[1]).getParams().get(0).getKey());
			assertEquals(3, unit.findPort("dataRateUtilizationFieldA").getParams().size());
			assertNotNull(unit.findPort("dataRateUtilizationFieldButtonA"));
			for (int i = 3; i < expected.length; i++) {
				assertFalse(expected[i], unit.findPort(expected[i]).getParams().isEmpty());
			}
		}
	}
	/** A spinner's decimal value reaches the bean as the whole number it is. */
	@Test
	public void spinnerValueParsesIntoTheBean() {
		final QamBackendConfigurationBean backend = new QamBackendConfigurationBean();
		backend.setComponentIndex(new ComponentIndex("0"));
		backend.setSymbolRate(new SymbolRate(6900000L));
		final ConfigParameter parameter = BeanConverter.convertAll(backend).get("@QamBackendConfigurationBean[0].symbolRate");
		parameter.setValue("5000000.0");
		assertEquals(new SymbolRate(5000000L), ((QamBackendConfigurationBean) BeanConverter.parseBean(parameter)).getSymbolRate());
	}
}
