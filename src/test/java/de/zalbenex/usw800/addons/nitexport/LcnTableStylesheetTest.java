package de.zalbenex.usw800.addons.nitexport;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import de.zalbenex.usw800.addons.export.FopConverter;

public class LcnTableStylesheetTest {

	private static String table(String type, String last) {
		return "<lcntable title=\"LCN\" date=\"1/1/24\" dateLabel=\"Date\" tableType=\"" + type + "\" tableTypeLabel=\"Type\" user=\"u\""
				+ " userLabel=\"User\" positionHeader=\"LCN\" visibleHeader=\"Visible\" nameHeader=\"Name\" tsIdHeader=\"TSID\" onIdHeader=\"ONID\""
				+ " sIdHeader=\"SID\" lastLCNTable=\"" + last + "\"><lcntableentry position=\"1\" visible=\"Yes\" isVisible=\"1\" tsId=\"1\" onId=\"1\""
				+ " sId=\"1\" name=\"A\" frequency=\"3.06E8\" carrier=\"1\" port=\"1\" channelunit=\"1\"/></lcntable>";
	}

	/** The LCN export of NitFileWriter.writeToPDFFile renders through /config/lcntable2fo.xsl, each table on its own page. */
	@Test
	public void rendersEachTableOnItsOwnPage() throws Exception {
		final String logo = getClass().getClassLoader().getResource("resource/images/layout_logo.jpg").toString();
		final String xml = "<export title=\"LCN\" logo=\"" + logo + "\" columnCount=\"2\" hasEntry=\"1\" pageLabel=\"Page\" ofLabel=\"of\">"
				+ table("DVB-C TV", "0") + table("DVB-C Radio", "1") + "</export>";
		final File pdf = File.createTempFile("lcntable", ".pdf");
		pdf.deleteOnExit();
		FopConverter.getInstance().convert(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				getClass().getResourceAsStream("/config/lcntable2fo.xsl"), 1, pdf);
		final Matcher matcher = Pattern.compile("/Type /Page[^s]").matcher(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1));
		int pages = 0;
		while (matcher.find()) {
			pages++;
		}
		assertEquals(2, pages);
	}
}
