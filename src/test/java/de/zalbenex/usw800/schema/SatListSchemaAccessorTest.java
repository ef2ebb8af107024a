/*
 * Loads every XML file under /sat on the class path through SatListSchemaAccessor, using a
 * Jaxb2Marshaller bound to the generated channel classes. For each list it checks the overview
 * date, the first satellite's name and each transponder of that satellite.
 */
package de.zalbenex.usw800.schema;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;

import de.zalbenex.ufs.channel._2.Sat;
import de.zalbenex.ufs.channel._2.Transponder;

public class SatListSchemaAccessorTest {

	/** Each bundled satellite list loads and holds what SatFileReader keeps: a dated overview, a named sat, transponders with polarisation and services. */
	@Test
	public void bundledSatelliteListsLoad() throws Exception {
		final Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
		marshaller.setContextPath("de.zalbenex.ufs.channel._2");
		// afterPropertiesSet builds the JAXB context from the context path; outside a Spring
		// container it must be called by hand before the marshaller is used.
		marshaller.afterPropertiesSet();
		final Resource[] lists = new PathMatchingResourcePatternResolver().getResources("/sat/*.xml");
		// Guards against a pattern that matches nothing, which would let the loop pass without
		// checking anything.
		assertTrue(lists.length > 0);
		for (Resource list : lists) {
			final SatListSchemaAccessor accessor = new SatListSchemaAccessor();
			accessor.setUnmarshaller(marshaller);
			accessor.loadSettings(list.getInputStream());
			assertNotNull(accessor.getSettings().getOverview().getDate());
			// Only the first satellite of each list is checked.
			final Sat sat = accessor.getSettings().getSatellites().getSat().get(0);
			assertTrue(sat.getName().endsWith("E") || sat.getName().endsWith("W"));
			assertFalse(sat.getTransponders().getTransponder().isEmpty());
			for (Transponder transponder : sat.getTransponders().getTransponder()) {
				assertNotNull(transponder.getPolarisation());
				assertFalse(transponder.getServices().getService().isEmpty());
			}
		}
	}
}
