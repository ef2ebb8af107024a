package de.zalbenex.usw800.addons.excel.styles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.nit.lcn.wizard.pages.standard.panel.LcnStandardPanel.LcnStandard;
import de.zalbenex.usw800.addons.wizard.WizardController2.Variant;
import de.zalbenex.usw800.common.control.LevelControl;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.nitlcn.convert.StoreFactory;
import de.zalbenex.usw800.nitlcn.convert.StoreFactoryTest;

public class WorkbookWriterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The Excel export of the NIT/LCN wizard writes the service list, the NIT and the LCN sheets and reports its progress. */
	@Test
	public void exportWritesServiceNitAndLcnSheets() throws Exception {
		final WizardModel model = new WizardModel(null, DeliveryType.DVBT, Variant.PRO, false);
		model.setWorkingCopy(StoreFactory.fromProto(StoreFactoryTest.store()));
		model.setSettings(model.getWorkingCopy());
		model.setSelection(LcnStandard.IEC62216);
		// no units scanned: the sheets come from the NIT/LCN store alone
		model.setEntries(new ArrayList<>());
		model.setServices(new ArrayList<>());
		model.setChannels(new ArrayList<>());
		model.setFilteredChannels(new ArrayList<>());
		model.setNetworks(new ArrayList<>());
		final List<Double> levels = new ArrayList<Double>();
		final File file = folder.newFile("nit.xlsx");

		new WorkbookWriter(model).save(file.toPath(), new LevelControl() {
			public boolean isEnabled() {
				return true;
			}

			public void setLevel(double level) {
				levels.add(level);
			}
		});

		assertEquals(90.0, levels.get(levels.size() - 1), 0.0);
		final XSSFWorkbook workbook = new XSSFWorkbook(file);
		final StringBuilder text = new StringBuilder();
		for (Sheet sheet : workbook) {
			text.append("[").append(sheet.getSheetName()).append("]");
			for (Row row : sheet) {
				for (Cell cell : row) {
					text.append(cell.toString()).append("|");
				}
			}
		}
		assertEquals(3, workbook.getNumberOfSheets());
		// the service sheet and the LCN sheet give service 257 its LCN 1 and the HD LCN 101 of its replacement 513
		assertTrue(text.toString(), text.toString().contains("|257.0|1.0|Eins|"));
		assertTrue(text.toString(), text.toString().contains("|1.0|101.0|TRUE|"));
		assertTrue(text.toString(), text.toString().contains("[IEC 62216]"));
		assertTrue(text.toString(), text.toString().contains("|1.0|101.0|TRUE|Eins|1.0|1.0|257.0|1.0|"));
		// the NIT sheet folds away each table's services only: the title and caption rows of the next table stay visible
		final Sheet sheet = workbook.getSheet("NIT");
		int titles = 0;
		for (Row row : sheet) {
			final Cell first = row.getCell(0);
			if (first != null && first.toString().startsWith("Terrestrial delivery systems")) {
				titles++;
				// the title row and the caption row below it are in no group
				assertEquals(0, row.getOutlineLevel());
				assertEquals(0, sheet.getRow(row.getRowNum() + 1).getOutlineLevel());
			}
		}
		// the two DVB-T tables of the store
		assertEquals(2, titles);
	}
}
