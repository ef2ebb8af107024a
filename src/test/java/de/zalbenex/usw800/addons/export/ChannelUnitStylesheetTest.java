/*
 * Renders export XML with two identical carrier elements into a PDF through the FOP converter and
 * the channelunit2fo stylesheet, then counts the page objects in the PDF bytes.
 */
package de.zalbenex.usw800.addons.export;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ChannelUnitStylesheetTest {

	/** The export XML of ExportFileWriter renders through /config/channelunit2fo.xsl, one page per carrier element. */
	@Test
	public void rendersOnePagePerCarrier() throws Exception {
		// The logo attribute gets the URL of a class path image, as a string.
		final String logo = getClass().getClassLoader().getResource("resource/images/layout_logo.jpg").toString();
		// One carrier holds a channelunit row and a module whose single unit has two outputs, one
		// of them with an input.
		final String carrier = "<carrier title=\"Configuration\" titleColor=\"#000000\" logo=\"" + logo + "\" numberLabel=\"Unit\" number=\"Carrier 1\""
				+ " dateLabel=\"Date\" date=\"1/1/24\" locationLabel=\"Location\" location=\"Lab\" userLabel=\"User\" user=\"u\" displayFileName=\"0\""
				+ " notesLabel=\"Notes\" notes1=\"n\" positionHeader=\"Pos\" typeHeader=\"Type\" channelUnitHeader=\"Unit\" inputFreqHeader=\"In\""
				+ " outputFreqHeader=\"Out\" programHeader=\"Program\">"
				+ "<channelunit position=\"1\" name=\"U\" channelUnitCount=\"2\" inputFreqA=\"1\" outputFreqA=\"2\" programA=\"a\" inputFreqB=\"3\" outputFreqB=\"4\" programB=\"b\"/>"
				+ "<module position=\"2\" name=\"M\" numberOfChannelUnits=\"1\"><chunit id=\"1\" numberOfOutputs=\"2\">"
				+ "<output transportStreamTargetSettings=\"t\" outputId=\"1\" additionalInputInfo=\"\"><input transportStreamSourceSettings=\"s\" sourceTransportStreamDescription=\"d\" inputId=\"1\" active=\"1\"/></output>"
				+ "<output transportStreamTargetSettings=\"t2\" outputId=\"2\" additionalInputInfo=\"\"/></chunit></module></carrier>";
		// Temporary output, removed when the JVM exits.
		final File pdf = File.createTempFile("channelunits", ".pdf");
		pdf.deleteOnExit();
		FopConverter.getInstance().convert(new ByteArrayInputStream(("<export>" + carrier + carrier + "</export>").getBytes(StandardCharsets.UTF_8)),
				getClass().getResourceAsStream("/config/channelunit2fo.xsl"), 1, pdf);
		// ISO 8859-1 maps each byte to one char, so the binary PDF can be searched as text. The
		// character class skips "/Type /Pages", the page tree node, and matches only single page
		// objects.
		final Matcher matcher = Pattern.compile("/Type /Page[^s]").matcher(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1));
		int pages = 0;
		while (matcher.find()) {
			pages++;
		}
		// Two carriers in the input give two pages.
		assertEquals(2, pages);
	}
}
