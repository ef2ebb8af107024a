/*
 * Loads the mini carrier type definitions through UfoMiniTypeDefinitionSchemaAccessor with a
 * Jaxb2Marshaller and cross-checks them against the unit plug-in XML files on the class path.
 * miniUnitTypes validates each plug-in file against the channel unit plug-in schema and collects
 * the TYPE attribute of its first COMPACTPLUSMODULEDATA element. Each carrier's slots must then
 * name one of those types. Each of its compatibility groups must be one of the declared group
 * objects, of which exactly one is expected.
 */
package de.zalbenex.usw800.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.w3c.dom.Element;

import de.zalbenex.common.java5.utils.xml.XmlSchemaValidator;
import de.zalbenex.usw800.ufomini.typedefinition.CarrierType;
import de.zalbenex.usw800.ufomini.typedefinition.CompatibilityGroupType;
import de.zalbenex.usw800.ufomini.typedefinition.SlotType;
import de.zalbenex.usw800.ufomini.typedefinition.Typedefinition;

public class UfoMiniTypeDefinitionSchemaAccessorTest {

	/** The unit types that the mini plug-in definitions register (their TYPE attribute). */
	private static Set<String> miniUnitTypes() throws Exception {
		final Set<String> types = new HashSet<String>();
		// The pattern only matches files inside an xml folder one level below miniplus, so
		// carrierdef/config.xml, which sits directly in carrierdef, is not read as a plug-in.
		for (Resource resource : new PathMatchingResourcePatternResolver().getResources("classpath:plugins/units/miniplus/*/xml/*.xml")) {
			// The file is validated against the schema before the lookup; item(0) takes only the
			// first module data element of the file.
			final Element data = (Element) XmlSchemaValidator.parseAndValidate("/schema/channelunitplugin.xsd", resource.getInputStream())
					.getElementsByTagName("COMPACTPLUSMODULEDATA").item(0);
			// Collected into a set, so plug-ins sharing a TYPE count once.
			types.add(data.getAttribute("TYPE"));
		}
		return types;
	}

	/** The bundled carrier definitions load as the Spring bean loads them, and every slot holds a unit that a plug-in defines. */
	@Test
	public void carrierDefinitionsLoadAndNameDefinedUnits() throws Exception {
		final Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
		marshaller.setContextPath("de.zalbenex.usw800.ufomini.typedefinition");
		marshaller.afterPropertiesSet();
		final UfoMiniTypeDefinitionSchemaAccessor accessor = new UfoMiniTypeDefinitionSchemaAccessor();
		accessor.setUnmarshaller(marshaller);
		accessor.loadSettings(getClass().getResourceAsStream("/plugins/units/miniplus/carrierdef/config.xml"));

		final Typedefinition definitions = accessor.getDefinitions();
		final Set<String> unitTypes = miniUnitTypes();
		assertFalse(definitions.getCarrierTypes().getCarrierType().isEmpty());
		for (CarrierType carrier : definitions.getCarrierTypes().getCarrierType()) {
			assertFalse(carrier.getCompatibilitygroups().isEmpty());
			// IDREFS resolve to the declared groups (CarrierTypeManager casts them)
			for (Object group : carrier.getCompatibilitygroups()) {
				// contains compares against the declared group list; the cast throws if an IDREF
				// resolved to an object of another type.
				assertTrue(definitions.getCompatibilityGroups().getCompatibilityGroup().contains((CompatibilityGroupType) group));
			}
			for (SlotType slot : carrier.getSlot()) {
				// The product number doubles as the assertion message, naming the slot unit that
				// no plug-in defines.
				assertTrue(slot.getProductnumber(), unitTypes.contains(slot.getProductnumber()));
			}
		}
		// The bundled config declares exactly one compatibility group.
		assertEquals(1, definitions.getCompatibilityGroups().getCompatibilityGroup().size());
	}
}
