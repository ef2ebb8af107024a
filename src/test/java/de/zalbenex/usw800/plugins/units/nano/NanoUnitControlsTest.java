/*
 * Loads the first unit that NanoPluginLoader builds from a Spring StaticApplicationContext and
 * checks the resulting Module2 in two ways. The controller class is registered in that context as
 * a prototype under its fully qualified name. The first test looks controls up by their built
 * names for both levels, then checks the registry's tabs and selection containers. It also checks
 * that a control created after its parameter was set shows that value. The second test writes two
 * channel unit descriptors through ProgramFilterUtil2 and reads the slash-separated service list
 * back token by token.
 */
package de.zalbenex.usw800.plugins.units.nano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.StringTokenizer;

import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.ElementRegistry;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.Module2;
import de.zalbenex.usw800.plugins.control.ParameterGroup;
import de.zalbenex.usw800.plugins.pidfilter.ChannelUnitDescriptor;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil2;
import de.zalbenex.usw800.plugins.units.compact.ufo378tp.GuiComponent;
import de.zalbenex.usw800.plugins.units.nano.ufo30.Controller;

public class NanoUnitControlsTest {

	/**
	 * The UFO 30 definition, loaded by the nano loader, holds for both levels every control, satellite
	 * control, tab, selection container and selection that its controller looks up by name; the
	 * satellite controls are resolved into their ports and a control shows the value of its parameter.
	 */
	@Test
	public void controlsTheUfo30ControllerLooksUpAreDefinedAndBound() {
		final StaticApplicationContext context = new StaticApplicationContext();
		// As a prototype, each lookup of this bean name yields a new Controller; the loader is
		// handed the context before getUnits is called, since building the unit needs it.
		context.registerPrototype("de.zalbenex.usw800.plugins.units.nano.ufo30.Controller", Controller.class);
		final NanoPluginLoader loader = new NanoPluginLoader();
		loader.setApplicationContext(context);
		final Module2 unit = (Module2) loader.getUnits().get(0);
		// The unit must be dual, matching the two levels A and B whose names are built below.
		assertEquals(Channel.Multiplicity.DUAL, unit.getMultiplicity());

		final GuiComponent[] controls = { GuiComponent.PRGFILTERCOMBOBOX, GuiComponent.PIDFILTERCOMBOBOX, GuiComponent.CATMODECHECKBOX,
				GuiComponent.CATOPERATORIDFIELD, GuiComponent.CODERATEFIELD, GuiComponent.LOCKSTATEFIELD, GuiComponent.INPUTSWITCHCOMBO,
				GuiComponent.FRONTENDMODEFIELD, GuiComponent.SNRFIELD, GuiComponent.BERFIELD, GuiComponent.QAMMODECOMBO,
				GuiComponent.QAMMODULATIONCOMBO, GuiComponent.OUTPUTSYMBOLRATESPINNER, GuiComponent.HFPOWERCOMBO,
				GuiComponent.DATARATEUTILIZATIONFIELD, GuiComponent.DATARATEUTILIZATIONFIELDBUTTON, GuiComponent.NITINSERTMODEFIELD,
				GuiComponent.OUTPUTCHANNELCONTOLFREQUENCY, GuiComponent.INPUTSATCONTROLSAT };
		final ElementRegistry registry = unit.getRegistry();
		for (String level : new String[] { "A", "B" }) {
			for (GuiComponent control : controls) {
				// The built name doubles as the assertion message, so a failure names the control
				// that has no port.
				assertNotNull(control.buildName(level), unit.findPort(control.buildName(level)));
			}
			// An identity check: the port of the satellite-control sub-element must hold the very
			// object the unit returns as satellite control for the same level, not an equal copy.
			assertSame(unit.getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(level)),
					unit.findPort(GuiComponent.INPUTSATCONTROLSAT.buildName(level)).getValue());
			// Selection keys are looked up as registry entries, whereas the tabs below are looked
			// up as infos whose element is cast to ParameterGroup.
			assertNotNull(registry.findEntry(GuiComponent.PROGRAMFILTERSELECTIONKEY.buildName(level)));
			assertNotNull(registry.findEntry(GuiComponent.PIDLISTSELECTIONKEY.buildName(level)));
		}
		assertNotNull(registry.findInfo(GuiComponent.EXTRASTAB.buildName()));
		// Tab and container names are built without a level, so each exists once; the tab's
		// element must be the ParameterGroup named like its selection container, otherwise the
		// cast or the compare fails.
		assertEquals(GuiComponent.PROGRAMFILTERSELECTIONCONTAINER.buildName(),
				((ParameterGroup) registry.findInfo(GuiComponent.PROGRAMFILTERTAB.buildName()).getElement()).getName());
		assertEquals(GuiComponent.PIDLISTSELECTIONCONTAINER.buildName(),
				((ParameterGroup) registry.findInfo(GuiComponent.PIDLISTTAB.buildName()).getElement()).getName());

		// The parameter is set before the control exists, so the value can only reach the combo
		// through createControl and initGuiObject; byte 2 must come back as index 2 from the INDEX
		// value source.
		unit.getParameter("qamModulationB").setValue((byte) 2);
		final GuiElement modulation = unit.findPort(GuiComponent.QAMMODULATIONCOMBO.buildName("B"));
		modulation.createControl();
		modulation.initGuiObject(null);
		assertEquals(2, modulation.getControlValue(ValueSource.INDEX));
	}

	/**
	 * A service read without a name keeps its fields in channel unit 1's stored program list, so that
	 * list reads back with the service's SID and type and the next service's name.
	 */
	@Test
	public void aServiceWithoutNameKeepsTheStoredProgramListInStep() {
		final StaticApplicationContext context = new StaticApplicationContext();
		context.registerPrototype("de.zalbenex.usw800.plugins.units.nano.ufo30.Controller", Controller.class);
		final NanoPluginLoader loader = new NanoPluginLoader();
		loader.setApplicationContext(context);
		final Module2 unit = (Module2) loader.getUnits().get(0);
		// serviceInfoListA is the parameter written by the filter writer and parsed below;
		// serviceListA and prgFilterOnOffA complete the FilterParamSet.
		final DataField programs = unit.getParameter("serviceInfoListA");

		// Descriptor 1 has an empty name and SID 101, descriptor 2 is named News with SID 102.
		ProgramFilterUtil2.writeFilterLists(Arrays.asList(
				new ChannelUnitDescriptor(1, 101, GuiElement.RomanLevel.A,
						new ModuleType(1), (byte) 0, false, ""),
				new ChannelUnitDescriptor(2, 102, GuiElement.RomanLevel.A,
						new ModuleType(2), (byte) 0, false, "News")),
				new ProgramFilterUtil2.FilterParamSet(unit.getParameter("serviceListA"), programs,
						unit.getParameter("prgFilterOnOffA")));

		// StringTokenizer treats a run of '/' as one delimiter, so the empty name of service 1
		// yields no token. Traced: count 2, one unchecked token, 101 and 1 of service 1, then
		// News, 102 and 2 of service 2.
		final StringTokenizer fields = new StringTokenizer(programs.getStringValue(), "/");
		assertEquals("2", fields.nextToken());
		// The second token is skipped without being checked.
		fields.nextToken();
		assertEquals("101", fields.nextToken());
		assertEquals("1", fields.nextToken());
		assertEquals("News", fields.nextToken());
		assertEquals("102", fields.nextToken());
		assertEquals("2", fields.nextToken());
	}
}
