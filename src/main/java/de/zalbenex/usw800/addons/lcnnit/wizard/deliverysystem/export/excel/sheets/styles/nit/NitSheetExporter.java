/*
 * Builds one "NIT" worksheet in an Apache POI workbook that lists the wizard model's network
 * information tables, either the DVB-C set or the DVB-T set depending on the model's delivery
 * type. exportSheet drives the flow. A section writer emits, for each table, a titled two-row
 * column header and one delivery data row. It follows that with a service sub-table whose rows are
 * grouped and collapsed. Only afterwards does writeNetworkHeader shift everything down five rows
 * and insert a network summary block on top. Every writer appends below sheet.getLastRowNum(), so
 * rows must be written strictly in this order, and several widths are read from the sheet's first
 * row, which stays the first table's title row until the network block is inserted.
 */
package de.zalbenex.usw800.addons.lcnnit.wizard.deliverysystem.export.excel.sheets.styles.nit;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.excel.styles.CellInfoBase;
import de.zalbenex.usw800.addons.excel.styles.CellStyleType;
import de.zalbenex.usw800.addons.deliverysystem.ServiceLookup;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.CofdmCarrierMode;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;
import de.zalbenex.usw800.config.enums.CofdmQamConstellation;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.NitBasicConfigurationBean;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.delivery.descriptor.CableDescriptor;
import de.zalbenex.usw800.delivery.descriptor.TerrestrialDescriptor;
import de.zalbenex.usw800.modulation.HierarchyInformation;
import de.zalbenex.usw800.modulation.PriorityStreamSelection;
import de.zalbenex.usw800.modulation.QamInnerFec;
import de.zalbenex.usw800.modulation.QamModulation;
import de.zalbenex.usw800.modulation.QamOuterFec;
import de.zalbenex.usw800.dvb.model.DataPresent;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.MpeFecFlag;
import de.zalbenex.usw800.dvb.model.NetworkName;
import de.zalbenex.usw800.dvb.model.OtherFrequencyFlag;
import de.zalbenex.usw800.dvb.model.TimeSlicing;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

import org.apache.poi.hssf.usermodel.HeaderFooter;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Footer;
import org.apache.poi.ss.usermodel.Header;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Exporter for one worksheet. An instance keeps the model, workbook and style map it was built
 * with, and exportSheet is the only public method declared here, so each call of it writes one
 * sheet.
 */
public class NitSheetExporter extends CellInfoBase
{
	/**
	 * Loaded once when the class is initialised, with the preferred language appended to the base
	 * bundle name, so a language change after the class has been loaded does not alter the
	 * captions written here.
	 */
	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Channel plans used only to map a frequency to a channel for the channel column. Both are
	 * built by the instance initializer below from the same single range, and that initializer
	 * runs before the constructor body.
	 */
	final ChannelPlan dvbcConverter;
	final ChannelPlan dvbtConverter;

	{
		// A single range list serves both plans, so the two plans differ only in the transmission
		// standard passed in.
		List<DoublePair> ranges = new ArrayList<DoublePair>();
		// Range covered by both the DVB-C and the DVB-T channel plan (47 - 1006)
		ranges.add(new DoublePair(47.0, 1006.0));
		dvbcConverter = new ChannelPlan(ranges, TransmissionStandard.DVBC);
		dvbtConverter = new ChannelPlan(ranges, TransmissionStandard.DVBT);
	}

	/**
	 * Source of the NIT stores, delivery type, hex-display flag and network configuration.
	 * isHexFormat is queried for each caption and cell, so captions and values switch between hex
	 * and decimal together.
	 */
	private final WizardModel model;
	/**
	 * Prebuilt styles looked up by type for every cell written. The map is only read here, never
	 * modified.
	 */
	private final Map<CellStyleType, XSSFCellStyle> cellStyles;
	private final XSSFWorkbook workbook;

	/**
	 * Only stores the references; nothing is written until exportSheet is called. model is marked
	 * non-null and is dereferenced on every export path.
	 */
	public NitSheetExporter(@Nonnull WizardModel model, XSSFWorkbook workbook, Map<CellStyleType, XSSFCellStyle> cellStyles)
	{
		this.model = model;
		this.workbook = workbook;
		this.cellStyles = cellStyles;
	}

	/**
	 * Appends a three-row block for one DVB-C table: title row, caption row, data row. The block
	 * starts right after the current last row, except that a last row number of 0 is taken as an
	 * empty sheet so the first block lands on row 0. Example: with rows up to 7 written, row 8
	 * gets the title, row 9 the captions and row 10 the data, which the grouping in
	 * writeDvbcSection relies on.
	 */
	private void writeDvbcTableHeader(XSSFSheet sheet, TransportStreamKey transportStreamKey, CableDescriptor cableDescriptor, boolean nitDataManual, boolean nitServicesManual)
	{
		int emptyRowCount = 0;
		int firstRow = sheet.getLastRowNum() == emptyRowCount ? sheet.getLastRowNum() : (sheet.getLastRowNum() + 1);

		int secondRow = firstRow + 1;
		XSSFRow row1 = sheet.createRow(firstRow);
		XSSFRow row2 = sheet.createRow(secondRow);

		// Columns from left to right are TSID, ONID, frequency, channel, symbol rate,
		// constellation, inner FEC and outer FEC. writeDvbcDataRow fills the data row in this same
		// order, so the two must change together.
		int columnIndex = 0;
		// The title text sits in column 0 of the first row. The other cells of that row only carry
		// the header style and are covered by the merge at the end.
		Cell cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		String caption = bundle.getString("backend.config.table.dvbc.title");
		cell.setCellValue(caption);

		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		// The caption takes its hex variant under the same flag that makes writeDvbcDataRow write
		// the value as a 0x-prefixed string.
		caption = this.model.isHexFormat() ? bundle
				.getString("deliverysystem.table.header.tsid.hex") : bundle.getString("deliverysystem.table.header.tsid");
		cell.setCellValue(caption);
		columnIndex++;

		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = this.model.isHexFormat() ? bundle
				.getString("deliverysystem.table.header.onid.hex") : bundle.getString("deliverysystem.table.header.onid");
		cell.setCellValue(caption);
		columnIndex++;

		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.frequency");
		cell.setCellValue(caption);
		// Autosizing at this point measures the caption just written, and true makes it consider
		// merged cells; exportSheet autosizes every column again once all rows exist.
		sheet.autoSizeColumn(columnIndex, true);
		columnIndex++;

		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("nitdialog.channel.label");
		cell.setCellValue(caption);
		sheet.autoSizeColumn(columnIndex, true);
		columnIndex++;

		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.symbolrate");
		cell.setCellValue(caption);
		sheet.autoSizeColumn(columnIndex, true);
		columnIndex++;

		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.constellation");
		cell.setCellValue(caption);
		sheet.autoSizeColumn(columnIndex, true);
		columnIndex++;

		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.fecinner");
		cell.setCellValue(caption);
		sheet.autoSizeColumn(columnIndex, true);
		columnIndex++;

		// Last column: columnIndex is not advanced afterwards, so it stays at 7 and serves as the
		// end column of the title merge.
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.fecouter");
		cell.setCellValue(caption);

		// The data row is created directly below the caption row, because getLastRowNum equals
		// secondRow at this point.
		XSSFRow row = sheet.createRow(sheet.getLastRowNum() + 1);

		// Merging columns 0 to columnIndex of the title row lets the table title span the full
		// table width.
		final CellRangeAddress cellRangeAddress1 = new CellRangeAddress(firstRow, firstRow, 0, columnIndex);
		sheet.addMergedRegion(cellRangeAddress1);

		writeDvbcDataRow(row, transportStreamKey, cableDescriptor, nitDataManual, nitServicesManual);
	}

	/**
	 * Writes each DVB-C table block followed by its service sub-table, then folds every sub-table
	 * into a collapsed row group so that only the delivery rows show at first. The tables are
	 * copied into a TreeSet, so they are written in their natural ordering, and any two that
	 * compare as equal appear only once.
	 */
	private void writeDvbcSection(XSSFSheet sheet)
	{
		// First row of the previous table's service sub-table, or null before the first table. A
		// group can only be closed once the next header shows where that sub-table ended.
		Integer nitCollapseRow = null;
		for (NetworkInformationTable nit : new TreeSet<NetworkInformationTable>(model.getWorkingCopy().getDvbcStore().getTables()))
		{
			final CableDescriptor descriptor = nit.getCableDelivery();

			// One service with a manual entry marks the whole table, which writeDvbcDataRow then
			// shows with the manual-services style unless the table itself is manual.
			boolean nitServicesManual = false;
			for (ServiceBean service : nit.getServices())
			{
				if (ManualEntry.ENABLED.equals(service.getManualEntry()))
				{
					nitServicesManual = true;
					break;
				}
			}

			writeDvbcTableHeader(sheet, nit.getNitPrimaryKey(), descriptor, ManualEntry.ENABLED.equals(nit.getManualEntry()), nitServicesManual);
			// The service rows of the previous NIT end right above the new header
			if (nitCollapseRow != null)
			{
				// The new header block is three rows, so lastRowNum - 3 is the spacer row that
				// ends the previous sub-table. Example: block rows 0 to 2, sub-table header rows 3
				// and 4, two services on rows 5 and 6, spacer row 7; the next block takes rows 8
				// to 10, and rows 3 to 7 get grouped.
				sheet.groupRow(nitCollapseRow, sheet.getLastRowNum() - 3);
				sheet.setRowGroupCollapsed(nitCollapseRow, true);
			}

			// The sub-table about to be written starts on the row after the data row, so its
			// caption rows collapse together with the services.
			nitCollapseRow = sheet.getLastRowNum() + 1;

			writeServiceTableHeader(sheet, nit.getServices());
		}
		// The last table has no following header, so its group runs to the sheet's last row,
		// spacer included.
		if (nitCollapseRow != null)
		{
			sheet.groupRow(nitCollapseRow, sheet.getLastRowNum());
			sheet.setRowGroupCollapsed(nitCollapseRow, true);
		}
	}

	/**
	 * Same layout and grouping as writeDvbcSection, applied to the DVB-T store. Unlike the DVB-C
	 * section, the tables are written in the order the store returns them, with no sorting and no
	 * removal of duplicates.
	 */
	private void writeDvbtSection(XSSFSheet sheet)
	{
		Integer nitCollapseRow = null;
		for (NetworkInformationTable nit : model.getWorkingCopy().getDvbtStore().getTables())
		{
			final TerrestrialDescriptor descriptor = nit.getTerrestrialDelivery();

			boolean nitServicesManual = false;
			for (ServiceBean service : nit.getServices())
			{
				if (ManualEntry.ENABLED.equals(service.getManualEntry()))
				{
					nitServicesManual = true;
					break;
				}
			}

			writeDvbtTableHeader(sheet, nit.getNitPrimaryKey(), descriptor, ManualEntry.ENABLED.equals(nit.getManualEntry()), nitServicesManual);
			// Same three-row offset as in the DVB-C section: the previous group ends at its spacer
			// row just above the new block.
			if (nitCollapseRow != null)
			{
				sheet.groupRow(nitCollapseRow, sheet.getLastRowNum() - 3);
				sheet.setRowGroupCollapsed(nitCollapseRow, true);
			}
			nitCollapseRow = sheet.getLastRowNum() + 1;
			writeServiceTableHeader(sheet, nit.getServices());
		}
		if (nitCollapseRow != null)
		{
			sheet.groupRow(nitCollapseRow, sheet.getLastRowNum());
			sheet.setRowGroupCollapsed(nitCollapseRow, true);
		}
	}

	/**
	 * Creates the sheet named NIT and fills it, so the workbook must not already hold a sheet of
	 * that name. The page setup is A4 landscape, centred horizontally and set to fit to page, with
	 * grid lines hidden on screen and in print.
	 */
	public void exportSheet()
	{
		XSSFSheet xssfSheet = this.workbook.createSheet("NIT");
		xssfSheet.setDisplayGridlines(false);
		xssfSheet.setPrintGridlines(false);
		xssfSheet.setFitToPage(true);
		xssfSheet.setHorizontallyCenter(true);
		PrintSetup printSetup = xssfSheet.getPrintSetup();
		printSetup.setPaperSize(PrintSetup.A4_PAPERSIZE);
		printSetup.setLandscape(true);

		// The delivery type decides which store is exported. Any other type writes no tables,
		// leaving at most the network block.
		if (this.model.getDeliveryType().equals(DeliveryType.DVBC))
		{
			writeDvbcSection(xssfSheet);
		}
		else if (this.model.getDeliveryType().equals(DeliveryType.DVBT))
		{
			writeDvbtSection(xssfSheet);
		}

		// Must run after the section writers, because it reads the width of row 0, still the first
		// table's title row, and then shifts all rows down to make room.
		writeNetworkHeader(xssfSheet);

		// Autosizing runs last so that every written value is measured. The column count is taken
		// from the top row, which after writeNetworkHeader spans the full table width.
		for (int i = 0; i < xssfSheet.getRow(xssfSheet.getFirstRowNum()).getLastCellNum(); i++)
		{
			xssfSheet.autoSizeColumn(i, true);
		}

		final Date currentDate = new Date(System.currentTimeMillis());
		// SimpleDateFormat without a pattern uses the default pattern of the default locale, so
		// the header date follows the system locale rather than the language preference.
		DateFormat dateFormat = new SimpleDateFormat();

		Header header = xssfSheet.getHeader();
		header.setLeft(ApplicationType.getCurrent().getGuiString(null));
		header.setCenter(bundle.getString("excel.export.nit.sheet.label"));
		header.setRight(dateFormat.format(currentDate));

		Footer footer = xssfSheet.getFooter();
		footer.setLeft(describe());
		// The localized pattern receives the page-number and page-count field codes, which the
		// spreadsheet application replaces when printing.
		footer.setRight(bundle
				.getFormatted("excel.export.page.label", new Object[] { HeaderFooter.page(), HeaderFooter.numPages() }));
	}

	/**
	 * Inserts a summary block above the tables: a title row, a caption row and a value row for
	 * version, network id and network name. Two empty rows follow the block, produced by shifting
	 * all existing rows down five.
	 */
	private void writeNetworkHeader(XSSFSheet sheet)
	{
		NitBasicConfigurationBean nitBasicConfig = ServiceLookup.getNetworkInfo(this.model);
		// Without a network configuration the sheet is left untouched, with no block and no row
		// shift.
		if (nitBasicConfig == null)
		{
			return;
		}
			
		String versionNumber = null;
		// A fixed version is written as its number; otherwise the localized text for automatic
		// versioning takes its place.
		if (DataPresent.PRESENT.equals(nitBasicConfig.getFixVersion()))
		{
			versionNumber = nitBasicConfig.getFixedVersion().toString();
		}
		else
		{
			versionNumber = bundle.getString("nitversioncomboboxmodelentry.auto");
		}
		NetworkId networkId = nitBasicConfig.getNetworkId();
		NetworkName networkName = nitBasicConfig.getNetworkName();
		short LAST_CELL_DEFAULT_VAL = 3;
		// The block width is the last cell number of row 0, read before the shift, which is 8 for
		// a DVB-C sheet and 15 for DVB-T. A sheet whose last row number is 0 falls back to three
		// columns.
		short lastCell = sheet.getLastRowNum() == 0 ? LAST_CELL_DEFAULT_VAL : sheet.getRow(0).getLastCellNum();
		// Make room for the network information block above the tables
		sheet.shiftRows(0, sheet.getLastRowNum(), 5);
		// After the shift, rows 0 to 2 are free for this block, and rows 3 and 4 stay empty
		// between it and the first table.
		int rowIndex = 0;
		XSSFRow row1 = sheet.createRow(rowIndex++);
		XSSFRow row2 = sheet.createRow(rowIndex++);
		XSSFRow row3 = sheet.createRow(rowIndex++);

		int colIndex = 0;
		Cell cell = row1.createCell(colIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		String caption = bundle.getString("networkinformationpanel.title");
		cell.setCellValue(caption);

		cell = row2.createCell(colIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("excel.export.versionnumber.label");
		cell.setCellValue(caption);
		cell = row3.createCell(colIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL));
		cell.setCellValue(versionNumber);
		colIndex++;

		cell = row1.createCell(colIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(colIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("excel.export.networkid.label");
		cell.setCellValue(caption);
		// The caption written just above is replaced by its hex or decimal variant, matching the
		// value format in the row below.
		if (this.model.isHexFormat())
		{
			caption = bundle.getString("excel.export.networkid.hex.label");
			cell.setCellValue(caption);
		}
		else
		{
			caption = bundle.getString("excel.export.networkid.label");
			cell.setCellValue(caption);
		}
		cell = row3.createCell(colIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL));
		// Hex values are written as text with a 0x prefix. Decimal ones are written as numbers so
		// the spreadsheet treats them numerically.
		if (this.model.isHexFormat())
		{
			cell.setCellValue("0x" + networkId.getGuiString(null));
		}
		else
		{
			cell.setCellType(Cell.CELL_TYPE_NUMERIC);
			cell.setCellValue(networkId.getValue().doubleValue());
		}
		colIndex++;

		cell = row1.createCell(colIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(colIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("excel.export.networkname.label");
		cell.setCellValue(caption);
		cell = row3.createCell(colIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL));
		cell.setCellValue(networkName.getGuiString(null));

		// The network name column is where the padding and the value merges begin, so the name
		// spans the remaining table width.
		final int mergeColumnStart = colIndex;
		// Because of the post-increment, padding cells are created for columns 3 up to lastCell -
		// 1. Example: lastCell 8 gives columns 3 to 7, so all three rows end at column 7; the
		// default of 3 adds no padding.
		while (colIndex++ < lastCell - 1)
		{
			cell = row1.createCell(colIndex);
			cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
			cell = row2.createCell(colIndex);
			cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
			cell = row3.createCell(colIndex);
			cell.setCellStyle(this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL));
		}

		// Row 0 is merged over its whole width for the title. Rows 1 and 2 are merged only from
		// the name column on, which keeps the version and network id cells separate.
		final CellRangeAddress cellRangeAddress3 = new CellRangeAddress(row1.getRowNum(), row1.getRowNum(), 0, row1.getLastCellNum() - 1);
		sheet.addMergedRegion(cellRangeAddress3);

		final CellRangeAddress cellRangeAddress4 = new CellRangeAddress(row2.getRowNum(), row2.getRowNum(), mergeColumnStart, row2.getLastCellNum() - 1);
		sheet.addMergedRegion(cellRangeAddress4);

		final CellRangeAddress cellRangeAddress5 = new CellRangeAddress(row3.getRowNum(), row3.getRowNum(), mergeColumnStart, row3.getLastCellNum() - 1);
		sheet.addMergedRegion(cellRangeAddress5);
	}

	/**
	 * Appends the service sub-table for one table: a caption row, a column-header row for service
	 * id, type and name, one row per service, and a blank spacer row that closes the group. Column
	 * 0 is kept as a styled empty margin, and the width follows the sheet's first row, so it
	 * matches the first table header written.
	 */
	private void writeServiceTableHeader(XSSFSheet sheet, List<ServiceBean> services)
	{
		int row1index = sheet.getLastRowNum() + 1;
		int row2index = row1index + 1;
		XSSFRow row1 = sheet.createRow(row1index);
		XSSFRow row2 = sheet.createRow(row2index);

		int columnIndex = 0;
		int firstColumn = columnIndex;
		Cell cell = row1.createCell(columnIndex++);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADERSUBTABLE));

		cell = row1.createCell(columnIndex++);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADERSUBTABLE));
		String caption = bundle.getString("servicelist.button.title");
		cell.setCellValue(caption);

		cell = row1.createCell(columnIndex++);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADERSUBTABLE));

		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADERSUBTABLE));

		// The second header row restarts at the first column, so both header rows share the same
		// four leading columns.
		columnIndex = firstColumn;
		cell = row2.createCell(columnIndex++);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADERSUBTABLE));

		cell = row2.createCell(columnIndex++);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADERSUBTABLE));
		caption = this.model.isHexFormat() ? bundle
				.getString("service.table.header.sid.hex") : bundle.getString("service.table.header.sid");
		cell.setCellValue(caption);

		cell = row2.createCell(columnIndex++);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADERSUBTABLE));
		caption = this.model.isHexFormat() ? bundle
				.getString("service.table.header.type.hex") : bundle.getString("service.table.header.type");
		cell.setCellValue(caption);

		cell = row2.createCell(columnIndex++);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADERSUBTABLE));
		caption = bundle.getString("service.table.header.name");
		cell.setCellValue(caption);

		// Index of the name column, 3, used as the start of the second row's merge.
		final int secondFirstColumn = cell.getColumnIndex();

		// Pads both header rows out to the width of the sheet's first row. While the sections are
		// being written, that row is the first table's title row, for example 8 cells for DVB-C.
		while (columnIndex < sheet.getRow(sheet.getFirstRowNum()).getLastCellNum())
		{
			cell = row1.createCell(columnIndex);
			cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADERSUBTABLE));
			cell = row2.createCell(columnIndex++);
			cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADERSUBTABLE));
		}

		// The sub-table caption spans from column 1 to the end, and the name caption from the name
		// column to the end, matching the merge done on each service row.
		final CellRangeAddress cellRangeAddress3 = new CellRangeAddress(row1.getRowNum(), row1.getRowNum(), firstColumn + 1, row1.getLastCellNum() - 1);
		sheet.addMergedRegion(cellRangeAddress3);

		final CellRangeAddress cellRangeAddress4 = new CellRangeAddress(row2.getRowNum(), row2.getRowNum(), secondFirstColumn, row2.getLastCellNum() - 1);
		sheet.addMergedRegion(cellRangeAddress4);

		// Each service row is appended below the previous one. An empty service list leaves only
		// the two header rows and the spacer.
		for (ServiceBean service : services)
		{
			writeServiceRow(firstColumn, sheet, sheet.createRow(sheet.getLastRowNum() + 1), service);
		}

		// The section writers count on this spacer being the last row of the group, exactly three
		// rows above the next header's data row.
		sheet.createRow(sheet.getLastRowNum() + 1);
	}

	/**
	 * DVB-T counterpart of writeDvbcTableHeader, with the same row placement rule and three-row
	 * block but fifteen columns: TSID, ONID, centre frequency, channel, bandwidth, constellation,
	 * guard interval, HP code rate, transmission mode, hierarchy, priority, LP code rate,
	 * other-frequency flag, time slicing and MPE-FEC. No autosizing happens here; exportSheet's
	 * final pass covers these columns.
	 */
	private void writeDvbtTableHeader(XSSFSheet sheet, TransportStreamKey transportStreamKey, TerrestrialDescriptor terrestrialDescriptor, boolean nitDataManual, boolean nitServicesManual)
	{
		int emptyRowCount = 0;
		int firstRow = sheet.getLastRowNum() == emptyRowCount ? sheet.getLastRowNum() : (sheet.getLastRowNum() + 1);

		int secondRow = firstRow + 1;
		XSSFRow row1 = sheet.createRow(firstRow);
		XSSFRow row2 = sheet.createRow(secondRow);

		int columnIndex = 0;
		Cell cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		String caption = bundle.getString("backend.config.table.dvbt.title");
		cell.setCellValue(caption);

		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = this.model.isHexFormat() ? bundle
				.getString("deliverysystem.table.header.tsid.hex") : bundle.getString("deliverysystem.table.header.tsid");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = this.model.isHexFormat() ? bundle
				.getString("deliverysystem.table.header.onid.hex") : bundle.getString("deliverysystem.table.header.onid");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.frequency");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("nitdialog.channel.label");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.bandwidth");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.constellation");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.guardinterval");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.coderatehp");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.transmissionmode");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.hierarchyinfo");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.priority");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.coderatelp");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.otherfrequencyflag");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.timeslicingindicator");
		cell.setCellValue(caption);

		columnIndex++;
		cell = row1.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		cell = row2.createCell(columnIndex);
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADER));
		caption = bundle.getString("deliverysystem.table.header.mpefecindicator");
		cell.setCellValue(caption);

		XSSFRow row = sheet.createRow(sheet.getLastRowNum() + 1);
		// columnIndex is 14 here, the last column, so the title spans all fifteen columns.
		final CellRangeAddress cellRangeAddress1 = new CellRangeAddress(firstRow, firstRow, 0, columnIndex);
		sheet.addMergedRegion(cellRangeAddress1);

		writeDvbtDataRow(row, transportStreamKey, terrestrialDescriptor, nitDataManual, nitServicesManual);
	}

	/**
	 * Fills one DVB-C data row from the first free column of the row, which is column 0 for a
	 * freshly created row. Styles take precedence in this order: manual table, then a table with
	 * manual services, then the plain style. Each comes in an even and an odd variant chosen by
	 * row number, and each has a grey twin used only for the channel cell.
	 */
	private void writeDvbcDataRow(XSSFRow row, TransportStreamKey transportStreamKey, CableDescriptor cableDescriptor, boolean dataManual, boolean servicesManual)
	{
		short cellIndex = row.getLastCellNum();
		// getLastCellNum returns -1 for a row without cells, so the value is clamped to 0.
		cellIndex = cellIndex < 0 ? 0 : cellIndex;
		Cell cell = null;
		XSSFCellStyle cellStyle = null;
		XSSFCellStyle grey_cellStyle = null;

		if (dataManual)
		{
			if (row.getRowNum() % 2 == 0)
			{
				cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL);
				grey_cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_GREY);
			}
			else
			{
				cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL);
				grey_cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_GREY);
			}
		}
		else if (servicesManual)
		{
			if (row.getRowNum() % 2 == 0)
			{
				cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_SERVICES);
				grey_cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_SERVICES_GREY);
			}
			else
			{
				cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_SERVICES);
				grey_cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_SERVICES_GREY);
			}
		}
		else if (row.getRowNum() % 2 == 0)
		{
			cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL);
			grey_cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_GREY);
		}
		else
		{
			cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL);
			grey_cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_GREY);
		}

		TransportStreamId transportStreamId = transportStreamKey.getTransportStreamId();
		cell = row.createCell(cellIndex);
		cell.setCellStyle(cellStyle);
		if (this.model.isHexFormat())
		{
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue("0x" + transportStreamId.getGuiString(null));
		}
		else
		{
			cell.setCellType(Cell.CELL_TYPE_NUMERIC);
			cell.setCellValue(transportStreamId.getValue().doubleValue());
		}

		// The following columns are addressed relative to cellIndex, so this order must match the
		// captions written by writeDvbcTableHeader.
		short dataColumn = (short) (cellIndex + 1);
		NetworkId networkId = transportStreamKey.getOriginalNetworkId();
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		if (this.model.isHexFormat())
		{
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue("0x" + networkId.getGuiString(null));
		}
		else
		{
			cell.setCellType(Cell.CELL_TYPE_NUMERIC);
			cell.setCellValue(networkId.getValue().doubleValue());
		}

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		Frequency frequency = cableDescriptor.getFrequency();
		cell.setCellType(Cell.CELL_TYPE_NUMERIC);
		// The frequency is stored as a number in MHz regardless of the hex flag.
		cell.setCellValue(frequency.toMhzDecimal().doubleValue());

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		// Frequency returned by the DVB-C plan. It may be null, and then the channel cell is left
		// blank with the normal style.
		Frequency nfrequency = toDvbcFrequency(frequency);
		if (nfrequency != null)
		{
			// The label is looked up for the returned frequency rather than the original one, so
			// the channel shown is the plan's match.
			String label = ChannelPlan.getLabel(TransmissionStandard.DVBC, nfrequency);
			// Channels that only match approximately are shown greyed
			if (!nfrequency.equals(frequency))
				cell.setCellStyle(grey_cellStyle);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue(label);
		}
		else
		{
			cell.setCellType(Cell.CELL_TYPE_BLANK);
		}

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		SymbolRate symbolRate = cableDescriptor.getSymbolRate();
		cell.setCellType(Cell.CELL_TYPE_NUMERIC);
		// The symbol rate is written as a number in mega symbols.
		cell.setCellValue(symbolRate.getMegaSymbols().doubleValue());

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		QamModulation qamConstellation = cableDescriptor.getModulation();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		// The modulation and both FEC values are written as text from their getGuiString results.
		cell.setCellValue(qamConstellation.getGuiString(null));

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		QamInnerFec innerFec = cableDescriptor.getFecInner();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(innerFec.getGuiString(null));

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		QamOuterFec outerFec = cableDescriptor.getFecOuter();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(outerFec.getGuiString(null));
	}

	/**
	 * Writes one service row of the sub-table: margin cell, service id, service type and name,
	 * with the name cell merged out to the sheet's first-row width. Manual services get the manual
	 * style; otherwise even and odd rows alternate.
	 */
	private void writeServiceRow(int firstColumn, XSSFSheet sheet, @Nonnull XSSFRow row, @Nonnull ServiceBean service)
	{
		int cellIndex = firstColumn;
		XSSFCellStyle cellStyle = null;

		if (ManualEntry.ENABLED.equals(service.getManualEntry()))
		{
			if (row.getRowNum() % 2 == 0)
			{
				cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL);
			}
			else
			{
				cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL);
			}
		}
		else if (row.getRowNum() % 2 == 0)
		{
			cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL);
		}
		else
		{
			cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL);
		}

		Cell cell = row.createCell(cellIndex);
		// The margin cell keeps the sub-table header style, so it looks like part of the sub-table
		// frame.
		cell.setCellStyle(this.cellStyles.get(CellStyleType.HEADERSUBTABLE));

		cellIndex++;
		cell = row.createCell(cellIndex);
		cell.setCellStyle(cellStyle);
		if (this.model.isHexFormat())
		{
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue("0x" + service.getServiceId().getGuiString(null));
		}
		else
		{
			cell.setCellType(Cell.CELL_TYPE_NUMERIC);
			cell.setCellValue(service.getServiceId().getServiceId().doubleValue());
		}

		cellIndex++;
		cell = row.createCell(cellIndex);
		cell.setCellStyle(cellStyle);
		if (this.model.isHexFormat())
		{
			cell.setCellType(Cell.CELL_TYPE_STRING);
			// In hex mode the type is formatted by HexUtils from its int value with a width
			// argument of 2; decimal mode writes the number.
			cell.setCellValue(HexUtils.formatHex(service.getServiceType().getValue().intValue(), 2, true));
		}
		else
		{
			cell.setCellType(Cell.CELL_TYPE_NUMERIC);
			cell.setCellValue(service.getServiceType().getValue().doubleValue());
		}

		// The service type cell gets a comment with the description of the type
		XSSFDrawing drawing = row.getSheet().createDrawingPatriarch();
		// Every service comment gets the same anchor, with zero offsets and a span of columns 0 to
		// 5 and rows 0 to 1. The anchor sets the size and place of the comment box.
		XSSFClientAnchor anchor = drawing.createAnchor(0, 0, 0, 0, 0, 0, 5, 1);
		XSSFComment comment = drawing.createCellComment(anchor);
		// The comment text follows the hex flag too, so it matches the format of the value in the
		// cell.
		comment.setString(service.getServiceType().getDisplayString(this.model.isHexFormat(), null));
		cell.setCellComment(comment);

		cellIndex++;
		cell = row.createCell(cellIndex);
		cell.setCellStyle(cellStyle);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(service.getServiceName().getGuiString(null));

		// The merge starts at the name column and ends at whichever cell was created last: the
		// last padding cell, or the name cell itself when there is no padding.
		final int mergeColumnEnd = cell.getColumnIndex();
		cellIndex++;

		// Padding uses the row style, so the alternating colours run across the whole table width.
		while (cellIndex < sheet.getRow(sheet.getFirstRowNum()).getLastCellNum())
		{
			cell = row.createCell(cellIndex++);
			cell.setCellStyle(cellStyle);
		}

		final CellRangeAddress cellRangeAddress = new CellRangeAddress(row.getRowNum(), row.getRowNum(), mergeColumnEnd, cell.getColumnIndex());
		sheet.addMergedRegion(cellRangeAddress);
	}

	/**
	 * Fills one DVB-T data row with the same start column, style precedence and hex rules as
	 * writeDvbcDataRow. The terrestrial parameters follow the order of writeDvbtTableHeader's
	 * captions.
	 */
	private void writeDvbtDataRow(XSSFRow row, TransportStreamKey transportStreamKey, TerrestrialDescriptor dvbtDescriptor, boolean dataManual, boolean servicesManual)
	{
		short cellIndex = row.getLastCellNum();
		cellIndex = cellIndex < 0 ? 0 : cellIndex;
		Cell cell = null;
		XSSFCellStyle cellStyle = null;
		XSSFCellStyle grey_cellStyle = null;

		if (dataManual)
		{
			if (row.getRowNum() % 2 == 0)
			{
				cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL);
				grey_cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_GREY);
			}
			else
			{
				cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL);
				grey_cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_GREY);
			}
		}
		else if (servicesManual)
		{
			if (row.getRowNum() % 2 == 0)
			{
				cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_SERVICES);
				grey_cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_SERVICES_GREY);
			}
			else
			{
				cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_SERVICES);
				grey_cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_SERVICES_GREY);
			}
		}
		else if (row.getRowNum() % 2 == 0)
		{
			cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL);
			grey_cellStyle = this.cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_GREY);
		}
		else
		{
			cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL);
			grey_cellStyle = this.cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_GREY);
		}

		TransportStreamId transportStreamId = transportStreamKey.getTransportStreamId();
		cell = row.createCell(cellIndex);
		cell.setCellStyle(cellStyle);
		if (this.model.isHexFormat())
		{
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue("0x" + transportStreamId.getGuiString(null));
		}
		else
		{
			cell.setCellType(Cell.CELL_TYPE_NUMERIC);
			cell.setCellValue(transportStreamId.getValue().doubleValue());
		}

		short dataColumn = (short) (cellIndex + 1);
		NetworkId networkId = transportStreamKey.getOriginalNetworkId();
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		if (this.model.isHexFormat())
		{
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue("0x" + networkId.getGuiString(null));
		}
		else
		{
			cell.setCellType(Cell.CELL_TYPE_NUMERIC);
			cell.setCellValue(networkId.getValue().doubleValue());
		}

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		Frequency frequency = dvbtDescriptor.getCentreFrequency();
		cell.setCellType(Cell.CELL_TYPE_NUMERIC);
		// The centre frequency is written as a number in MHz, whatever the hex flag says.
		cell.setCellValue(frequency.toMhzDecimal().doubleValue());

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		// Looked up in the DVB-T plan. A different returned frequency greys the channel cell, and
		// null leaves the cell blank.
		Frequency nfrequency = toDvbtFrequency(frequency);
		if (nfrequency != null)
		{
			String label = ChannelPlan.getLabel(TransmissionStandard.DVBT, nfrequency);
			if (!nfrequency.equals(frequency))
				cell.setCellStyle(grey_cellStyle);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue(label);
		}
		else
		{
			cell.setCellType(Cell.CELL_TYPE_BLANK);
		}

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		CofdmBandwidth bandwidth = dvbtDescriptor.getBandwidth();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		// The bandwidth and each following COFDM parameter or flag is written as text from
		// getGuiString, one column each.
		cell.setCellValue(bandwidth.getGuiString(null));

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		CofdmQamConstellation qamConstellation = dvbtDescriptor.getConstellation();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(qamConstellation.getGuiString(null));

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		CofdmGuardIntervall guardInterval = dvbtDescriptor.getGuardInterval();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(guardInterval.getGuiString(null));

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		CofdmCodeRate codeRateHP = dvbtDescriptor.getCodeRateHP();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(codeRateHP.getGuiString(null));

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		CofdmCarrierMode transmissionMode = dvbtDescriptor.getTransmissionMode();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(transmissionMode.getGuiString(null));

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		HierarchyInformation hierarchyInformation = dvbtDescriptor.getHierarchyInformation();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(hierarchyInformation.getGuiString(null));

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		PriorityStreamSelection priorityStreamSelection = dvbtDescriptor.getPriority();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(priorityStreamSelection.getGuiString(null));

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		CofdmCodeRate codeRateLP = dvbtDescriptor.getCodeRateLP();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(codeRateLP.getGuiString(null));

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		OtherFrequencyFlag otherFrequencyFlag = dvbtDescriptor.getOtherFrequencyFlag();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(otherFrequencyFlag.getGuiString(null));

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		TimeSlicing timeSlicingIndicator = dvbtDescriptor.getTimeSlicingIndicator();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(timeSlicingIndicator.getGuiString(null));

		dataColumn = (short) (dataColumn + 1);
		cell = row.createCell(dataColumn);
		cell.setCellStyle(cellStyle);
		MpeFecFlag mpeFecFlag = dvbtDescriptor.getMpeFecIndicator();
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(mpeFecFlag.getGuiString(null));
	}

	/**
	 * Delegates to the DVB-C plan. The result is marked as possibly null, which writeDvbcDataRow
	 * handles by leaving the channel cell blank.
	 */
	@CheckForNull
	private Frequency toDvbcFrequency(Frequency frequency)
	{
		return dvbcConverter.nearestFrequency(frequency);
	}

	/**
	 * Delegates to the DVB-T plan. A null result leaves the channel cell blank in
	 * writeDvbtDataRow.
	 */
	@CheckForNull
	private Frequency toDvbtFrequency(Frequency frequency)
	{
		return dvbtConverter.nearestFrequency(frequency);
	}
}
