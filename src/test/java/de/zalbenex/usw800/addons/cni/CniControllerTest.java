package de.zalbenex.usw800.addons.cni;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CniControllerTest {

	/** /config/cni.xml is found and passes /schema/vpscni.xsd and the parser. */
	@Test
	public void loadsBundledCniTable() {
		assertTrue(CniController.getInstance().load());
	}
}
