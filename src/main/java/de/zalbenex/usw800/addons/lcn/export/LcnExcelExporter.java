/*
 * Writes the logical channel numbers of the wizard's selected networks into new sheets of an
 * Apache POI XSSF workbook. exportLcnSheets is the entry point: for NORDIGV1 it builds three
 * sheets, one per service category, and for IEC62216 and FRANSATPRO it builds one sheet with an
 * extra HD LCN column. Each sheet gets page setup, two header rows, then one data row per
 * collected ServiceRow, sorted by channel LCN in a TreeSet, then column autosizing and a print
 * header and footer. The shared exportOptions choose hex or decimal output and which services are
 * listed, and the caller's cellStyles map supplies every cell style.
 */
package de.zalbenex.usw800.addons.lcn.export;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.ServiceType.Standard;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorEntryBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion1Bean;
import de.zalbenex.usw800.channel.bean.ServiceIdentifier;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.dvb.model.TransportStreamPresent;
import de.zalbenex.usw800.addons.deliverysystem.ServiceLookup;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.excel.styles.CellInfoBase;
import de.zalbenex.usw800.addons.excel.styles.CellStyleType;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.poi.hssf.usermodel.HeaderFooter;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Footer;
import org.apache.poi.ss.usermodel.Header;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds the sheets inside a workbook supplied by the caller, so it holds no sheet state of its
 * own between calls; every method reads the same options and style map.
 */
public class LcnExcelExporter extends CellInfoBase {
	/**
	 * The bundle name is the base name with the preferred language appended, and it is resolved
	 * once when the class loads. A later language change therefore does not affect sheets built
	 * afterwards.
	 */
	private final static LocalizedResources i18n = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Read on every row and header cell: isHexFormat switches the id columns between "0x"-prefixed
	 * text and numbers, and getSelection picks the sheet layout.
	 */
	private final WizardModel exportOptions;

	/**
	 * Looked up per cell by CellStyleType; the map is expected to hold the header, even/odd,
	 * manual and HD replacement styles used below.
	 */
	private final Map<CellStyleType, XSSFCellStyle> cellStyles; 
	/**
	 * New sheets are appended to this workbook; nothing here writes it to a stream.
	 */
	private final XSSFWorkbook workbook;
	
	
	public LcnExcelExporter(final @Nonnull WizardModel exportOptions, final XSSFWorkbook workbook, final Map<CellStyleType,
			XSSFCellStyle> cellStyles) {
		this.exportOptions = exportOptions;
		this.workbook = workbook;
		this.cellStyles = cellStyles;
	}

	/**
	 * write all service lines into the corresponding sheet
	 * @param xssfSheet
	 */
	private void writeServiceRows(final @Nullable XSSFSheet xssfSheet) {
		for (final ServiceRow serviceRow : this.collectServices()) {
			// When getLastRowNum reports 0, index 0 is used, otherwise the next index after the
			// last row. After writeHeaderRows has filled rows 0 and 1, the first service row lands
			// at index 2, the next at 3, and so on.
			final XSSFRow row = xssfSheet.createRow((xssfSheet.getLastRowNum()==0) ? xssfSheet.getLastRowNum() : xssfSheet.getLastRowNum() + 1);
			short cellnum = row.getLastCellNum();
			// A freshly created row reports a negative last cell number, so it is clamped to start
			// at column 0.
			if ((cellnum < 0)) { cellnum = 0; }; // last cell number
			
			XSSFCellStyle cellStyle = null;
			XSSFCellStyle cellHDReplacementStyle = null;
			
			// Styling alternates by absolute row index, so the first data row at index 2 gets the
			// even style. Manual services get their own even or odd variant.
			if ((row.getRowNum() % 2) == 0) {
				cellStyle = serviceRow.isManual() ? cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL) : 
					cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL);
				cellHDReplacementStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_HDREPLACEMENT_SERVICES);
			} else {
				cellStyle = serviceRow.isManual() ? cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL) : 
					cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL);
				cellHDReplacementStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_HDREPLACEMENT_SERVICES);
			}
			
			LogicalChannelNumber lcn = serviceRow.getChannelLcn();

			// First column holds the service's own channel LCN. When there is none, the cell stays
			// an empty numeric cell so the column keeps its type and style.
			XSSFCell cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			if (lcn != null) {
				cell.setCellType(Cell.CELL_TYPE_NUMERIC);
				cell.setCellValue(lcn.getValue().doubleValue());
				// Rows flagged as HD replacement switch this LCN cell to the replacement style,
				// overriding the plain row style set just above.
				if (serviceRow.isHdReplacement()) {
					cell.setCellStyle(cellHDReplacementStyle);
				}
			} else { 
				cell.setCellType(Cell.CELL_TYPE_NUMERIC);
			}


			// hd lcn 
			cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			lcn = serviceRow.getLcn();
			cell.setCellType(Cell.CELL_TYPE_NUMERIC);
			if (lcn != null) {
				cell.setCellStyle(cellHDReplacementStyle);
				cell.setCellValue(lcn.getValue().doubleValue());
			} 

			// visible flag
			cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			cell.setCellType(Cell.CELL_TYPE_BOOLEAN);
			// The boolean comes from isHdChannel, which tests the entry's visible service flag
			// against PRESENT.
			cell.setCellValue(serviceRow.isHdChannel());
			
			cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue(serviceRow.getServiceName().getGuiString(null));
			
			// tsid
			TransportStreamId tsid = serviceRow.getTsid();
			cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			// In hex mode the id is written as text, "0x" plus its GUI string; otherwise it is
			// written as a numeric cell. The header label switches between the matching keys.
			if (exportOptions.isHexFormat()) {
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue("0x" + tsid.getGuiString(null));
			} else {
				cell.setCellType(Cell.CELL_TYPE_NUMERIC);
				cell.setCellValue((tsid.getValue().doubleValue()));
			}


			// onid
			NetworkId onid = serviceRow.getOnid();
			cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			if (exportOptions.isHexFormat() ) {
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue("0x" + onid.getGuiString(null));
			} else {
				cell.setCellType(Cell.CELL_TYPE_NUMERIC);
				cell.setCellValue((onid.getValue().doubleValue()));
			} 


			// sid
			cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			if (exportOptions.isHexFormat()) {
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue("0x" + serviceRow.getServiceId().getGuiString(null));
			} else {
				cell.setCellType(Cell.CELL_TYPE_NUMERIC);
				cell.setCellValue(serviceRow.getServiceId().getServiceId().doubleValue());
			}


			// service type
			cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			if (exportOptions.isHexFormat()) {
				cell.setCellType(Cell.CELL_TYPE_STRING);
				// Unlike the id columns, the hex text here comes from HexUtils instead of being
				// built by prefixing "0x".
				cell.setCellValue(HexUtils.formatHex(serviceRow.getServiceType().getValue().intValue(), 2, true));
			} else {
				cell.setCellType(Cell.CELL_TYPE_NUMERIC);
				cell.setCellValue(serviceRow.getServiceType().getValue().doubleValue());
			}

			// dynamic comment for the service type
			XSSFDrawing drawing = row.getSheet().createDrawingPatriarch();
			XSSFComment comment = drawing.createCellComment(drawing.createAnchor(0, 0, 0, 0, 0, 0, 5, 1));

			final String serviceTypeCommentString = serviceRow.getServiceType().getDisplayString(exportOptions.isHexFormat(), null); 
			comment.setString(serviceTypeCommentString);
			cell.setCellComment(comment);
		}
	}


	/**
	 * Writes two rows: a title row whose cells are merged into one label across all columns, and a
	 * row of column labels. Each title-row cell is still created and styled, so the first row's
	 * cell count equals the column count that buildSheet's autosize loop relies on.
	 */
	private void writeHeaderRows(final @Nonnull XSSFSheet xssfSheet) {
		// Uses the same row placement rule as the data rows; on a new sheet this yields rows 0 and
		// 1.
		int rowNumber = xssfSheet.getLastRowNum() == 0 ? xssfSheet.getLastRowNum() : xssfSheet.getLastRowNum() + 1;
		XSSFRow row = xssfSheet.createRow(rowNumber);
		final XSSFRow rowmerged = xssfSheet.createRow(rowNumber + 1);

		int cellNum = 0;
		Cell cell = row.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue(i18n.getString("excel.export.lcn.channeltable.label"));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue(i18n.getString("service.table.header.lcn"));

		cellNum++;

		// lcn hd
		cell = row.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue(i18n.getString("service.table.header.hdlcn"));

		cellNum++;

		// visible flag
		cell = row.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue(i18n.getString("service.table.header.visible"));

		cellNum++;

		// service_name 
		cell = row.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue(i18n.getString("service.table.header.name"));

		cellNum++;

		// tsid
		cell = row.createCell(cellNum); 
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue((exportOptions.isHexFormat() ) ?
				i18n.getString("deliverysystem.table.header.tsid.hex") : i18n.getString("deliverysystem.table.header.tsid"));

		cellNum++;

		// onid
		cell = row.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue((exportOptions.isHexFormat() ) ?
				i18n.getString("deliverysystem.table.header.onid.hex") : i18n.getString("deliverysystem.table.header.onid"));

		cellNum++;


		// sid
		cell = row.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue((exportOptions.isHexFormat()) ?
				i18n.getString("service.table.header.sid.hex") : i18n.getString("service.table.header.sid"));


		cellNum++;

		// service type
		cell = row.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue(exportOptions.isHexFormat() ? i18n.getString("service.table.header.type.hex") :  i18n.getString("service.table.header.type"));

		// cellNum is 7 after the eighth column, so the title is merged over columns 0 to 7 of the
		// first header row.
		xssfSheet.addMergedRegion(new CellRangeAddress(rowNumber, rowNumber, 0, cellNum));

		// split attached header information from the service table via a separating line
		xssfSheet.createFreezePane(0, 2);
	}
	
	
	/**
	 * Entry point that adds sheets to the workbook based on the wizard's selection; any other
	 * selection adds no sheet.
	 */
	public void exportLcnSheets() {
		switch (exportOptions.getSelection()) {
		case NORDIGV1 : 
			// NorDig v1 output is split into TV, radio and remaining services, each on its own
			// sheet without the HD LCN column.
			exportNordigV1Sheets();
			break;
		
		case IEC62216 : 
			buildSheet(i18n.getString("excel.export.lcn.iec62216"));
			break;
			
		case FRANSATPRO :
			buildSheet(i18n.getString("excel.export.lcn.fransatpro"));
			break;
		
		default :
			break;
		}
	}
	
	
	/**
	 * Same layout as writeServiceRows minus the HD LCN column and the HD replacement styling,
	 * limited to services of one category. The column order must stay aligned with
	 * writeCategoryHeaderRows.
	 */
	private void writeCategoryServiceRows(final @Nonnull XSSFSheet xssfSheet, final @Nonnull ServiceCategory serviceCategory) {
		for (final ServiceRow serviceRow : this.collectCategoryServices(serviceCategory)) {
			final XSSFRow row = xssfSheet.createRow((xssfSheet.getLastRowNum() == 0) ? xssfSheet.getLastRowNum() : xssfSheet.getLastRowNum() + 1);
			short cellnum = row.getLastCellNum();
			if ((cellnum < 0)) { cellnum = 0; }; // last cell number
			
			XSSFCellStyle cellStyle = null;

			// Rows alternate even and odd styles by absolute row index, with a manual variant for
			// manually entered services.
			if ((row.getRowNum() % 2) == 0) {
				cellStyle = serviceRow.isManual() ? cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL) : 
					cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL);
			} else {
				cellStyle = serviceRow.isManual() ? cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL) : 
					cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL);
			}
			
			LogicalChannelNumber lcn = serviceRow.getChannelLcn();

			XSSFCell cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			// An empty numeric cell is left when the service has no channel LCN.
			if (lcn != null) {
				cell.setCellType(Cell.CELL_TYPE_NUMERIC);
				cell.setCellValue(lcn.getValue().doubleValue());
			} else { 
				cell.setCellType(Cell.CELL_TYPE_NUMERIC);
			}

			// visible flag
			cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			cell.setCellType(Cell.CELL_TYPE_BOOLEAN);
			cell.setCellValue(serviceRow.isHdChannel());
			
			cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue(serviceRow.getServiceName().getGuiString(null));
			
			// tsid
			TransportStreamId tsid = serviceRow.getTsid();
			cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			if (exportOptions.isHexFormat()) {
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue("0x" + tsid.getGuiString(null));
			} else {
				cell.setCellType(Cell.CELL_TYPE_NUMERIC);
				cell.setCellValue((tsid.getValue().doubleValue()));
			}

			// onid
			NetworkId onid = serviceRow.getOnid();
			cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			if (exportOptions.isHexFormat() ) {
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue("0x" + onid.getGuiString(null));
			} else {
				cell.setCellType(Cell.CELL_TYPE_NUMERIC);
				cell.setCellValue((onid.getValue().doubleValue()));
			}

			// sid
			cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			if (exportOptions.isHexFormat()) {
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue("0x" + serviceRow.getServiceId().getGuiString(null));
			} else {
				cell.setCellType(Cell.CELL_TYPE_NUMERIC);
				cell.setCellValue(serviceRow.getServiceId().getServiceId().doubleValue());
			}


			// service type
			cell = row.createCell(cellnum++);
			cell.setCellStyle(cellStyle);
			if (exportOptions.isHexFormat()) {
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue(HexUtils.formatHex(serviceRow.getServiceType().getValue().intValue(), 2, true));
			} else {
				cell.setCellType(Cell.CELL_TYPE_NUMERIC);
				cell.setCellValue(serviceRow.getServiceType().getValue().doubleValue());
			}

			// dynamic comment for the service type
			XSSFDrawing drawing = row.getSheet().createDrawingPatriarch();
			XSSFComment comment = drawing.createCellComment(drawing.createAnchor(0, 0, 0, 0, 0, 0, 5, 1));

			final String serviceTypeCommentString = serviceRow.getServiceType().getDisplayString(exportOptions.isHexFormat(), null); 
			comment.setString(serviceTypeCommentString);
			cell.setCellComment(comment);
		}

	}

	
	/**
	 * Header for category sheets: seven columns, no HD LCN column. It must stay in step with
	 * writeCategoryServiceRows.
	 */
	private void writeCategoryHeaderRows(final @Nonnull XSSFSheet xssfSheet) {
		int rowNumber = xssfSheet.getLastRowNum() == 0 ? xssfSheet.getLastRowNum() : xssfSheet.getLastRowNum() + 1;
		XSSFRow row = xssfSheet.createRow(rowNumber);
		final XSSFRow rowmerged = xssfSheet.createRow(rowNumber + 1);

		int cellNum = 0;
		Cell cell = row.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue(i18n.getString("excel.export.lcn.channeltable.label"));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue(i18n.getString("service.table.header.lcn"));

		cellNum++;

		// visible flag
		cell = row.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue(i18n.getString("service.table.header.visible"));

		cellNum++;

		// service_name 
		cell = row.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue(i18n.getString("service.table.header.name"));

		cellNum++;

		// tsid
		cell = row.createCell(cellNum); 
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue((exportOptions.isHexFormat() ) ?
				i18n.getString("deliverysystem.table.header.tsid.hex") : i18n.getString("deliverysystem.table.header.tsid"));

		cellNum++;

		// onid
		cell = row.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue((exportOptions.isHexFormat() ) ?
				i18n.getString("deliverysystem.table.header.onid.hex") : i18n.getString("deliverysystem.table.header.onid"));

		cellNum++;


		// sid
		cell = row.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue((exportOptions.isHexFormat()) ?
				i18n.getString("service.table.header.sid.hex") : i18n.getString("service.table.header.sid"));


		cellNum++;

		// service type
		cell = row.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));

		cell = rowmerged.createCell(cellNum);
		cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
		cell.setCellValue(exportOptions.isHexFormat() ? i18n.getString("service.table.header.type.hex") :  i18n.getString("service.table.header.type"));

		// cellNum is 6 here, so the title row is merged over columns 0 to 6.
		xssfSheet.addMergedRegion(new CellRangeAddress(rowNumber, rowNumber, 0, cellNum));

		// split attached header information from the service table via a separating line
		xssfSheet.createFreezePane(0, 2);
	}
	


	/**
	 * Gathers the rows for the single-sheet layouts. NITs without a NorDig v1 logical channel
	 * descriptor are skipped, and so is any service with no descriptor entry or no LCN in it.
	 * Every row built therefore has a non-null channel LCN, which compareTo and equals depend on.
	 */
	private Iterable<ServiceRow> collectServices() {
		// The TreeSet orders rows by channel LCN through compareTo and drops any row whose LCN
		// compares equal to one already added. If two services both carry LCN 5, only the first
		// one met is kept.
		final Set<ServiceRow> set = new TreeSet<ServiceRow>();
		for (final NetworkInformationTable nit : ServiceLookup.listServices(exportOptions)) {
			final TransportStreamKey nitKey = nit.getNitPrimaryKey();
			final LogicalChannelDescriptorNorDigVersion1Bean lcn = nit.getLogicalChannelV1();
			if (lcn != null) {
				for (final ServiceBean sb : nit.getServices()) {
					final LogicalChannelDescriptorEntryBean entry = lcn.findEntry(sb.getServiceId());
					if ((entry != null) && (entry.getLogicalChannelNumber() != null)) {
						final ServiceIdentifier replacementService = entry.getHdSimulcastReplacementService();
						// Looks up the LCN assigned to the entry's HD simulcast replacement
						// service; this fills the HD LCN column.
						final LogicalChannelNumber hdLcn = ServiceLookup.findDescriptor(exportOptions, replacementService);
						// Marks the row as an HD replacement when ServiceLookup reports that this
						// service in this transport stream is contained in the wizard's data.
						final boolean hdReplacement = ServiceLookup.containsService(exportOptions, nitKey, sb);
						set.add(new ServiceRow(nitKey, sb, entry, hdLcn, hdReplacement));
					}
				}
			}
		}
		return set;
	}
	
	
	/**
	 * Same gathering as collectServices, filtered by category. The HD LCN is always null and the
	 * HD replacement flag always false, since category sheets show neither.
	 */
	private Iterable<ServiceRow> collectCategoryServices(final ServiceCategory serviceCategory) {
		final Set<ServiceRow> set = new TreeSet<ServiceRow>();
		
		for (final NetworkInformationTable nit : ServiceLookup.listServices(exportOptions)) {
			final TransportStreamKey nitKey = nit.getNitPrimaryKey();
			final LogicalChannelDescriptorNorDigVersion1Bean lcn = nit.getLogicalChannelV1();
			if (lcn != null) {
				for (final ServiceBean sb : nit.getServices()) {
					// The continue inside the switch skips to the next service of the for loop,
					// while break only leaves the switch and goes on to the LCN lookup. TV and
					// Radio keep only their type under the NorDig standard; the remaining category
					// keeps services that are neither.
					switch (serviceCategory) {
					case TV : {
						if (!sb.getServiceType().isTv(Standard.NORDIG)) { continue; } else {
							break;
						}
					}
					
					case Radio : {
						if (!sb.getServiceType().isRadio(Standard.NORDIG)) { continue; } else {
							break;
						}
					}
					
					default : {
						if ((sb.getServiceType().isTv(Standard.NORDIG)) || (sb.getServiceType().isRadio(Standard.NORDIG))) {
							continue;
						}
						break;
					}
					}
					
					final LogicalChannelDescriptorEntryBean entry = lcn.findEntry(sb.getServiceId());
					if ((entry != null) && (entry.getLogicalChannelNumber() != null)) {
						// As in collectServices, a duplicate channel LCN makes this add a no-op.
						set.add(new ServiceRow(nitKey, sb, entry, null, false));
					}
				}
			}
		}
		return set;
	}
	
	
	
	/**
	 * The header rows must be written before the service rows, because row placement follows
	 * getLastRowNum. Autosizing runs last so widths cover the data. The sheet is set up for
	 * portrait A4, fitted to one page, with no gridlines.
	 */
	private void buildSheet(final String sheetName) {
		final XSSFSheet xssfSheet = workbook.createSheet(sheetName);
		xssfSheet.setDisplayGridlines(false);
		xssfSheet.setPrintGridlines(false);
		xssfSheet.setFitToPage(true);
		xssfSheet.setHorizontallyCenter(true);
		PrintSetup printSetup = xssfSheet.getPrintSetup();
		printSetup.setLandscape(false);
		printSetup.setPaperSize(PrintSetup.A4_PAPERSIZE);

		writeHeaderRows(xssfSheet);

		// create a service table out of attached header information 
		writeServiceRows(xssfSheet);

		// autosize all columns according to their length
		for (int i=0; i < xssfSheet.getRow(xssfSheet.getFirstRowNum ()).getLastCellNum(); i++) {
			xssfSheet.autoSizeColumn(i, true); 
		}

		final Date currentDate = new Date(System.currentTimeMillis());
		// SimpleDateFormat with no pattern uses the default locale's short date and time, so the
		// print header shows when the export ran.
		final DateFormat df = new SimpleDateFormat();

		final Header sheetHeader = xssfSheet.getHeader();
		sheetHeader.setLeft(ApplicationType.getCurrent().getGuiString(null));
		sheetHeader.setCenter(sheetName);
		sheetHeader.setRight(df.format(currentDate));

		final Footer sheetFooter = xssfSheet.getFooter();
		sheetFooter.setLeft(describe());
		// HeaderFooter.page and numPages insert the page number and page count fields that the
		// spreadsheet fills in when printing.
		sheetFooter.setRight(i18n.getFormatted("excel.export.page.label", HeaderFooter.page(), HeaderFooter.numPages()));
	}
	

	/**
	 * Same page setup, autosizing and print header and footer as buildSheet, but with the category
	 * header and rows.
	 */
	private void buildCategorySheet(final @Nonnull String sheetName, final @Nonnull ServiceCategory serviceCategory) {
		final XSSFSheet xssfSheet = workbook.createSheet(sheetName);
		xssfSheet.setDisplayGridlines(false);
		xssfSheet.setPrintGridlines(false);
		xssfSheet.setFitToPage(true);
		xssfSheet.setHorizontallyCenter(true);
		PrintSetup printSetup = xssfSheet.getPrintSetup();
		printSetup.setLandscape(false);
		printSetup.setPaperSize(PrintSetup.A4_PAPERSIZE);

		writeCategoryHeaderRows(xssfSheet);

		// create a service table out of attached header information 
		writeCategoryServiceRows(xssfSheet, serviceCategory);

		// autosize all columns according to their length
		for (int i=0; i < xssfSheet.getRow(xssfSheet.getFirstRowNum ()).getLastCellNum(); i++) {
			xssfSheet.autoSizeColumn(i, true); 
		}

		final Date currentDate = new Date(System.currentTimeMillis());
		final DateFormat df = new SimpleDateFormat();

		final Header sheetHeader = xssfSheet.getHeader();
		sheetHeader.setLeft(ApplicationType.getCurrent().getGuiString(null));
		sheetHeader.setCenter(sheetName);
		sheetHeader.setRight(df.format(currentDate));

		final Footer sheetFooter = xssfSheet.getFooter();
		sheetFooter.setLeft(describe());
		sheetFooter.setRight(i18n.getFormatted("excel.export.page.label", HeaderFooter.page(), HeaderFooter.numPages()));
	}
	
	
	/**
	 * Builds three sheets in fixed order, TV, radio, then the rest; each sheet runs its own full
	 * pass over ServiceLookup.listServices.
	 */
	private void exportNordigV1Sheets() {
		buildCategorySheet(i18n.getString("excel.export.lcn.nordigv1.sheetname.tv"), ServiceCategory.TV);
		buildCategorySheet(i18n.getString("excel.export.lcn.nordigv1.sheetname.radio"), ServiceCategory.Radio);
		buildCategorySheet(i18n.getString("excel.export.lcn.nordigv1.sheetname.others"), ServiceCategory.Orhters);
	}

	
	/**
	 * Selects which services collectCategoryServices keeps; Orhters is the fallback for services
	 * that are neither TV nor radio.
	 */
	private enum ServiceCategory {
		TV, 
		Radio,
		Orhters;
	}

	
	/**
	 * One sheet row: a service together with its transport stream key and its LCN descriptor
	 * entry, plus the optional HD LCN and the replacement flag. Ordering and equality use only the
	 * channel LCN from the descriptor entry.
	 */
	private static class ServiceRow implements Comparable {
		
		@Nonnull
		private final TransportStreamKey transportStream;
		
		@Nonnull
		private final ServiceBean service;

		@Nonnull
		private final LogicalChannelDescriptorEntryBean serviceEntry;

		@Nullable
		private final LogicalChannelNumber lcn;

		private final boolean hdReplacement;

		public ServiceRow(final @Nonnull TransportStreamKey transportStream, 
				final @Nonnull ServiceBean service, 
				final @Nonnull LogicalChannelDescriptorEntryBean serviceEntry, 
				final LogicalChannelNumber lcn, 
				final boolean hdReplacement) {
			super();
			this.transportStream = transportStream;
			this.service = service;
			this.serviceEntry = serviceEntry;
			this.lcn = lcn;
			this.hdReplacement = hdReplacement;
		}

		/**
		 * Compares on the LCN of the channel entry.
		 *  
		 * @param other
		 * 		Other entry to compare with.
		 *      
		 * @return Negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
		 */
		public int compareByLcn(final ServiceRow other) {
			// Relies on both rows having a channel LCN, which the collect methods ensure before
			// building a row.
			return getChannelLcn().compareValue(other.getChannelLcn());
		}
		
		
		@Override
		public boolean equals(Object other) {
			if (other instanceof ServiceRow) {
				// Consistent with compareTo, so a TreeSet and equals agree: rows with equal
				// channel LCNs count as equal even for different services.
				return compareByLcn((ServiceRow) other) == 0;
			}
			return false;
		}


		@Nonnull
		public LogicalChannelNumber getLcn() {
			// Null for every category-sheet row and for rows whose replacement service had no LCN;
			// writeServiceRows checks for null before use.
			return lcn;
		}


		@Nonnull
		public LogicalChannelNumber getChannelLcn() {
			return serviceEntry.getLogicalChannelNumber();
		}


		@Nonnull
		public NetworkId getOnid() {
			return transportStream.getOriginalNetworkId();
		}


		public ServiceId getServiceId() {
			return service.getServiceId();
		}


		public ServiceName getServiceName() {
			return service.getServiceName();
		}

		ServiceType getServiceType() {
			return service.getServiceType();
		}

		@Nonnull
		public TransportStreamId getTsid() {
			return transportStream.getTransportStreamId();
		}

		@Override
		public int hashCode() {
			// Combines the identity-based hash from Object with the channel LCN's hash.
			return (super.hashCode() * 32) + getChannelLcn().hashCode();
		}
		
		public boolean isHdReplacement() {
			return hdReplacement;
		}

		public boolean isManual() {
			// True only when the service's manual entry marker equals ENABLED; it selects the
			// manual cell styles.
			return ManualEntry.ENABLED.equals(service.getManualEntry());
		}

		public boolean isHdChannel() {
			return TransportStreamPresent.PRESENT.equals(serviceEntry.getVisibleServiceFlag());
		}


		/**
		 * Compares on the LCN of the channel entry.
		 *  
		 * @param o
		 * 		Other entry to compare with.
		 *      
		 * @return Negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
		 */
		@Override
		public int compareTo(Object o) {
			// Casts without checking, so comparing with a non-ServiceRow throws
			// ClassCastException; the TreeSets here only ever hold ServiceRow.
			return compareByLcn((ServiceRow)o);
		}

	}	
}
