/*
 * Builds an .xlsx workbook in memory from one SystemEntry and writes it to a file, reporting
 * progress through a LevelControl. writeFile calls createWorkbook, which resets and rebuilds the
 * per-workbook cell styles, then fillWorkbook lays out a fixed grid: rows 0 and 1 are the base
 * unit headers, row 2 the base unit, rows 3 and 4 the extension headers, and rows 5 onward one row
 * per extension. Every header and data row spans columns 0 to 6. Extension rows merge columns 1 to
 * 5 into one comment cell. The cellStyles map is shared state, so it must be filled before any row
 * is written.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.export;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.control.LevelControl;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.NetUid;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.AddressMode;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.poi.hssf.usermodel.HeaderFooter;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Footer;
import org.apache.poi.ss.usermodel.Header;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Convert a system entry (base unit and extension units) into an
 * Excel 2007 and higher (.xlsx) worksheet file.
 */
public class ExcelConverter
{
	/**
	 * Fill colours for the data row styles, built once and handed to each new style in
	 * createStyles.
	 */
	private static final XSSFColor evenRowColor = new XSSFColor(new Color(247, 247, 249)); 
	
	/**
	 * Used for even rows of extensions whose getConfig() is null.
	 */
	private static final XSSFColor evenRowNoConnectionColor = new XSSFColor(new Color(255, 227, 127)); 
  
	private static final XSSFColor oddRowColor = new XSSFColor(new Color(247, 247, 249)); 
	
	private static final XSSFColor oddRowNoConnectionColor = new XSSFColor(new Color(255, 227, 127)); 
  
	/**
	 * The bundle name ends with the language taken from LanguagePrefs when the class loads, so
	 * later language changes do not affect this converter.
	 */
	private static final LocalizedResources resources = LocalizedResources.getInstance(
			"resource.i18n.systemnetworking"+LanguagePrefs.getInstance().getLanguage());

	/**
	 * Styles keyed by CellKind, filled by createStyles and read by every writer. They belong to
	 * one workbook, so createWorkbook clears the map before building a new one. A lookup before
	 * that returns null and leaves the cell unstyled.
	 */
	final Map<CellKind, XSSFCellStyle> cellStyles = new HashMap<>();

	private final SystemEntry entry;

	/**
	 * Constructor.
	 */
	public ExcelConverter(SystemEntry entry)
	{
		this.entry = entry;
	}

	
	/**
	 * write the base unit from the selected system entry
	 * to the Excel worksheet
	 * @param sheet
	 * @param rowIndex the row where to start writing
	 */
	private void writeSystemRow(XSSFSheet sheet, int rowIndex)
	{
    XSSFRow row = sheet.createRow(rowIndex);
    // A freshly created row has no cells, and POI then reports -1 here, so the index is clamped to
    // start at column 0.
    short colIndex = row.getLastCellNum();
    if (colIndex < 0)
    	colIndex = 0;

    XSSFCellStyle cellStyle;
    // writeSystemRows passes row 2, so the base unit always gets the even style. It never uses a
    // NOCONNECTION style.
    if ((row.getRowNum() % 2) == 0)
    	cellStyle = cellStyles.get(CellKind.EVENROW_CENTERED_CELL);
    else
    	cellStyle = cellStyles.get(CellKind.ODDROW_CENTERED_CELL);
    
		XSSFCell cell;

		//serial
    cell = row.createCell(colIndex++);
    cell.setCellStyle(cellStyle);
    cell.setCellType(XSSFCell.CELL_TYPE_STRING);
    cell.setCellValue(entry.getConfig().getOwnerKey().getSerialNumber().getGuiString(null));
    
	  //comment
    cell = row.createCell(colIndex++);
    cell.setCellStyle(cellStyle);
    cell.setCellType(XSSFCell.CELL_TYPE_STRING);
    cell.setCellValue(entry.getInfo().getName());
    
	  //Mode
    cell = row.createCell(colIndex++);
    cell.setCellStyle(cellStyle);
    cell.setCellType(XSSFCell.CELL_TYPE_STRING);
		// Maps the base unit's address type to an AddressMode label. MANUAL is split by address
		// family, and any type not listed leaves the cell blank.
		switch (entry.getInfo().getConfig().getType())
		{
			case DHCP:
				cell.setCellValue(AddressMode.DHCPV4.getLabel());
				break;

			case DHCPV6:
				cell.setCellValue(AddressMode.DHCPV6.getLabel());
				break;

			case IPV6LINKLOCAL:
				cell.setCellValue(AddressMode.IPV6LINKLOCAL.getLabel());
				break;

			case MANUAL:
				// A manual config with an IPv6 address shows the MANUALV6 label. Any other
				// address, including null, shows MANUALV4.
				if (entry.getInfo().getConfig().getIpAddress() instanceof Inet6Address)
					cell.setCellValue(AddressMode.MANUALV6.getLabel());
				else
					cell.setCellValue(AddressMode.MANUALV4.getLabel());
				break;

			case ZEROCONF:
				cell.setCellValue(AddressMode.ZEROCONF.getLabel());
				break;

			default:
				cell.setCellValue("");
		}
    
	  //IP Address
    cell = row.createCell(colIndex++);
    cell.setCellStyle(cellStyle);
    cell.setCellType(XSSFCell.CELL_TYPE_STRING);
    InetAddress address = entry.getInfo().getConfig().getIpAddress();
    // A missing address writes an empty string rather than leaving the cell without a value.
    cell.setCellValue((address != null) ? address.getHostAddress() : "");

	  //Netmask
    cell = row.createCell(colIndex++);
    cell.setCellStyle(cellStyle);
    cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
    // The mask is written as its bit count, for example 24 for a /24 network. Without a mask the
    // cell gets an empty string.
    NetMask netmask = entry.getInfo().getConfig().getNetMask();
    if (netmask != null)
    	cell.setCellValue(netmask.getBits().shortValue());
    else
    	cell.setCellValue("");

	  //Gateway
    cell = row.createCell(colIndex++);
    cell.setCellStyle(cellStyle);
    cell.setCellType(XSSFCell.CELL_TYPE_STRING);
    InetAddress gatewayAddrbase = entry.getInfo().getConfig().getGateway();
    cell.setCellValue((gatewayAddrbase != null) ? gatewayAddrbase.getHostAddress() : "");

	  //UID
    cell = row.createCell(colIndex++);
    cell.setCellStyle(cellStyle);
    cell.setCellType(XSSFCell.CELL_TYPE_STRING);
    NetUid uid = null;
    // The UID column is derived from the IPv6 address, not from the main IP address written above.
    Inet6Address ipv6Address = entry.getInfo().getConfig().getIpv6Address();
    if (ipv6Address != null)
    {
    	try{
    		// NetUid rejects addresses it cannot derive a UID from by throwing
    		// IllegalArgumentException. Both that case and a null address leave the UID cell
    		// empty.
    		uid = new NetUid(ipv6Address);
    	}catch(IllegalArgumentException e)
    	{
    		//address don't has a UID
    	}
    }
    cell.setCellValue((uid != null) ? uid.getGuiString(null) : "");
	}

	
	/**
	 * Writes the base unit group title across row 0 and the seven column captions into the columns
	 * row. It does nothing unless both rows end at the same cell, which is the case for two new
	 * rows, where both report -1.
	 */
	private void writeBaseUnitHeader(XSSFSheet sheet, Row group, Row columns)
	{
    short i = group.getLastCellNum();
    if (i != columns.getLastCellNum())
      return;

    if (i < 0)
      i = 0;
    
    Cell cell;
    int firstCellIndex = i;
    cell = group.createCell(i++);
    cell.setCellStyle(cellStyles.get(CellKind.HEADER));
    cell.setCellValue(resources.getString("sysnetwork.baseunit.label"));
    group.createCell(i++).setCellStyle(cellStyles.get(CellKind.HEADER));
    group.createCell(i++).setCellStyle(cellStyles.get(CellKind.HEADER));
    group.createCell(i++).setCellStyle(cellStyles.get(CellKind.HEADER));
    group.createCell(i++).setCellStyle(cellStyles.get(CellKind.HEADER));
    group.createCell(i++).setCellStyle(cellStyles.get(CellKind.HEADER));
    group.createCell(i).setCellStyle(cellStyles.get(CellKind.HEADER));
		// The merge is fixed to row 0, the row writeHeaders passes as group. With i starting at 0
		// it spans columns 0 to 6, so the title sits centred over all seven captions.
		sheet.addMergedRegion(new CellRangeAddress(0, 0, firstCellIndex, i));

		// Rewinds to the first column so the captions line up under the merged title.
		i = (short) firstCellIndex;
		cell = columns.createCell(i++);
		cell.setCellStyle(cellStyles.get(CellKind.HEADER));
		cell.setCellValue(resources.getString("sysnetwork.table.serial"));

		cell = columns.createCell(i++);
		cell.setCellStyle(cellStyles.get(CellKind.HEADER));
		cell.setCellValue(resources.getString("sysnetwork.table.comment"));
    
		cell = columns.createCell(i++);
		cell.setCellStyle(cellStyles.get(CellKind.HEADER));
		cell.setCellValue(resources.getString("sysnetwork.table.mode"));

		cell = columns.createCell(i++);
		cell.setCellStyle(cellStyles.get(CellKind.HEADER));
		cell.setCellValue(resources.getString("sysnetwork.table.ip"));

		cell = columns.createCell(i++);
		cell.setCellStyle(cellStyles.get(CellKind.HEADER));
		cell.setCellValue(resources.getString("sysnetwork.table.netmask"));

		cell = columns.createCell(i++);
		cell.setCellStyle(cellStyles.get(CellKind.HEADER));
		cell.setCellValue(resources.getString("sysnetwork.table.gateway"));

		cell = columns.createCell(i);
		cell.setCellStyle(cellStyles.get(CellKind.HEADER));
		cell.setCellValue(resources.getString("sysnetwork.table.uid"));
	}
	
	
	/**
	 * Fill in the given Excel workbook.
	 *
	 * @param workbook
	 * @param levelControl
	 */
	public void fillWorkbook(XSSFWorkbook workbook, LevelControl levelControl)
	{
    // Progress checkpoints across this method run 12, 20, 60 and 70, between the 10 set by
    // createWorkbook and the 90 it sets afterwards.
    XSSFSheet sheet = workbook.createSheet(resources.getString("sysnetwork.excel.sheet.label"));
    levelControl.setLevel(12.0);
    
    // Print setup: no gridlines, fit the sheet to one A4 landscape page, centred horizontally.
    sheet.setDisplayGridlines(false);
    sheet.setPrintGridlines(false);
    sheet.setFitToPage(true);
    sheet.setHorizontallyCenter(true);
    PrintSetup printSetup = sheet.getPrintSetup();
    printSetup.setPaperSize(PrintSetup.A4_PAPERSIZE);
    printSetup.setLandscape(true);

    // Headers must come first because the row writers fill rows 2 and 5 onward and leave rows 0,
    // 1, 3 and 4 to this call.
    writeHeaders(sheet);
    levelControl.setLevel(20.0);

    writeSystemRows(sheet);
    levelControl.setLevel(60.0);

    // The column count is taken from the first row, which writeHeaders always creates as row 0
    // with seven cells, so columns 0 to 6 are sized. Passing true makes the sizing also consider
    // merged cells.
    for (int i = 0; i < sheet.getRow(sheet.getFirstRowNum()).getLastCellNum(); i++)
      sheet.autoSizeColumn(i, true);
    levelControl.setLevel(70.0);

    Date date = new Date(System.currentTimeMillis());
		// SimpleDateFormat with no pattern uses the default locale's short date and time style.
		DateFormat format = new SimpleDateFormat();
		Header header = sheet.getHeader();
    header.setLeft(ApplicationType.getCurrent().getGuiString(null));
    header.setCenter(resources.getString("sysnetwork.dialog.title"));
    header.setRight(format.format(date));
    
    Footer footer = sheet.getFooter();
    footer.setLeft(buildFooterText());
    // HeaderFooter.page() and numPages() yield Excel field codes, so the page number and total are
    // filled in by Excel at print time.
    footer.setRight(resources.getFormatted("excel.export.page.label", HeaderFooter.page(), HeaderFooter.numPages()));
	}

	
	/**
	 * Row 2 holds the base unit. Rows 3 and 4 are taken by the extension headers, so extensions
	 * start at row 5.
	 */
	private void writeSystemRows(XSSFSheet sheet)
	{
	  writeSystemRow(sheet, 2);
	  writeExtensionRows(sheet, 5);
	}
	
	
	/**
	 * write extension units to excel worksheet, skipping the first
	 * cascade entry
	 * @param sheet 
	 * @param rowIndex
	 */
	private void writeExtensionRows(XSSFSheet sheet, int rowIndex)
	{
		// The first entry from getEntries() is never written. The flag is set on that first pass,
		// and every later entry gets its own row.
		boolean firstSkipped = false;
    for (CascadeService.CascadeConfig.CascadeEntry extension : entry.getConfig().getEntries())
    {
      if (!firstSkipped)
      {
        firstSkipped = true;
        continue;
      }

      XSSFRow row = sheet.createRow(rowIndex++);
      // Same clamp as in writeSystemRow, since each row here is new.
      short colIndex = row.getLastCellNum();
      if (colIndex < 0)
      	colIndex = 0;

			DemultiplexerSettings demuxSettings = extension.getConfig();
			XSSFCellStyle cellStyle;
			// Parity starts with row 5, which is odd. An extension whose getConfig() is null gets
			// the NOCONNECTION variant of that parity's style, for example row 6 with no settings
			// uses EVENROW_CENTERED_CELL_NOCONNECTION.
			if ((row.getRowNum() % 2) == 0)
				cellStyle = cellStyles.get((demuxSettings != null) ? 
						CellKind.EVENROW_CENTERED_CELL : CellKind.EVENROW_CENTERED_CELL_NOCONNECTION);
			else
				cellStyle = cellStyles.get((demuxSettings != null) ? 
						CellKind.ODDROW_CENTERED_CELL : CellKind.ODDROW_CENTERED_CELL_NOCONNECTION);
			
      XSSFCell cell;

      //Serial
      cell = row.createCell(colIndex++);
      cell.setCellStyle(cellStyle);
      cell.setCellType(XSSFCell.CELL_TYPE_STRING);
      cell.setCellValue(extension.getKey().getSerialNumber().getGuiString(null));
      
      //Comment
      cell = row.createCell(colIndex++);
      // With colIndex starting at 0, the comment lands in column 1 and begins the merged range.
      int beginColIndex = cell.getColumnIndex();
      cell.setCellStyle(cellStyle);
      cell.setCellType(XSSFCell.CELL_TYPE_STRING);
      cell.setCellValue((demuxSettings != null) ? demuxSettings.getComment() : "");

      //Comment, Mode, IP, Netmask and Gateway columns are merged for an extension row
      
      // EXTENSIONS has no Mode
      row.createCell(colIndex++).setCellStyle(cellStyle);
      // EXTENSIONS has no IP
      row.createCell(colIndex++).setCellStyle(cellStyle);
      // EXTENSIONS has no Netmask
      row.createCell(colIndex++).setCellStyle(cellStyle);
      // EXTENSIONS has no Gateway
      cell = row.createCell(colIndex++);
      cell.setCellStyle(cellStyle);
      // Gateway is the fifth cell, column 5, so the merge covers columns 1 to 5 and matches the
      // caption merge made by writeExtensionHeader.
      int endColIndex = cell.getColumnIndex();
			sheet.addMergedRegion(new CellRangeAddress(
					row.getRowNum(), row.getRowNum(), beginColIndex, endColIndex));

      //UID
      cell = row.createCell(colIndex++);
      cell.setCellStyle(cellStyle);
      cell.setCellType(XSSFCell.CELL_TYPE_STRING);
      NetUid uid = null;
      // An extension's UID comes from its own IPv6 address, with the same empty-cell fallback as
      // the base unit row.
      Inet6Address ipv6Address = extension.getAddress();
      if (ipv6Address != null)
      {
      	try{
      		uid = new NetUid(ipv6Address);
      	}catch(IllegalArgumentException e)
      	{
      		//address don't has a UID
      	}
      }
      cell.setCellValue((uid != null) ? uid.getGuiString(null) : "");
    }
	}
	
	/**
	 * Same layout as writeBaseUnitHeader, but the title merge uses the group row's own index (row
	 * 3). It also merges the captions from Comment to Gateway, columns 1 to 5, in the columns row
	 * so headers match the merged extension cells.
	 */
	private void writeExtensionHeader(XSSFSheet sheet, Row group, Row columns)
	{
    // Both rows are new, so both report -1 and the header is written. If they differ, nothing is
    // written.
    short i = group.getLastCellNum();
    if (i != columns.getLastCellNum())
      return;

    if (i < 0)
      i = 0;
    
		Cell cell;
    int firstCellIndex = i;
    
    cell = group.createCell(i++);
    cell.setCellStyle(cellStyles.get(CellKind.HEADER));
    cell.setCellValue(resources.getString("sysnetwork.extensionunit.label"));
    group.createCell(i++).setCellStyle(cellStyles.get(CellKind.HEADER));
    group.createCell(i++).setCellStyle(cellStyles.get(CellKind.HEADER));
    group.createCell(i++).setCellStyle(cellStyles.get(CellKind.HEADER));
    group.createCell(i++).setCellStyle(cellStyles.get(CellKind.HEADER));
    group.createCell(i++).setCellStyle(cellStyles.get(CellKind.HEADER));
    group.createCell(i).setCellStyle(cellStyles.get(CellKind.HEADER));
		sheet.addMergedRegion(new CellRangeAddress(
				group.getRowNum(), group.getRowNum(), firstCellIndex, i));

		i = (short) firstCellIndex;
		cell = columns.createCell(i++);
		cell.setCellStyle(cellStyles.get(CellKind.HEADER));
		cell.setCellValue(resources.getString("sysnetwork.table.serial"));

		//merged: Comment, Mode, IP, Netmask and Gateway
		int beginColIndex = i;
		cell = columns.createCell(i++);
		cell.setCellStyle(cellStyles.get(CellKind.HEADER));
		cell.setCellValue(resources.getString("sysnetwork.table.comment"));
    
    // EXTENSIONS has no Mode
		columns.createCell(i++).setCellStyle(cellStyles.get(CellKind.HEADER));

    // EXTENSIONS has no IP
		columns.createCell(i++).setCellStyle(cellStyles.get(CellKind.HEADER));

    // EXTENSIONS has no Netmask
		columns.createCell(i++).setCellStyle(cellStyles.get(CellKind.HEADER));

    // EXTENSIONS has no Gateway
		int column;
		cell = columns.createCell(i++);
		// Records the Gateway column, column 5, as the right edge of the caption merge. The UID
		// caption after it stays separate.
		column = cell.getColumnIndex();
		cell.setCellStyle(cellStyles.get(CellKind.HEADER));
		
		cell = columns.createCell(i);
		cell.setCellStyle(cellStyles.get(CellKind.HEADER));
		cell.setCellValue(resources.getString("sysnetwork.table.uid"));
		// The comment caption in column 1 is the only text in the merged range; the empty styled
		// cells keep borders and fill across it.
		sheet.addMergedRegion(new CellRangeAddress(
				columns.getRowNum(), columns.getRowNum(), beginColIndex, column));
	}

	/**
	 * Creates the four header rows up front. Rows 2 and 5 onward are left for writeSystemRows to
	 * create.
	 */
	private void writeHeaders(XSSFSheet sheet)
	{
    XSSFRow baseUnitGroupHeaderRow = sheet.createRow(0);
    XSSFRow baseUnitColumnHeaderRow = sheet.createRow(1);
    XSSFRow extensionGroupHeaderRow = sheet.createRow(3);
    XSSFRow extensionColumnHeaderRow = sheet.createRow(4);
    writeBaseUnitHeader(sheet, baseUnitGroupHeaderRow, baseUnitColumnHeaderRow);
    writeExtensionHeader(sheet, extensionGroupHeaderRow, extensionColumnHeaderRow);
	}

	/**
	 * Write the Excel file.
	 *
	 * @param filename
	 * @param levelControl
	 * @throws IOException
	 */
	public void writeFile(@Nonnull Path filename, LevelControl levelControl)
	throws IOException
	{	
		// Progress runs 5, then 10 to 90 inside createWorkbook, 90 again before writing, and 100
		// only after the stream closes without error.
		levelControl.setLevel(5.0);
		// The whole workbook is built in memory before the file is opened, so a build failure
		// leaves no file behind.
		Workbook workbook = createWorkbook(levelControl);

		//write
		try (FileOutputStream out = new FileOutputStream(filename.toFile()))
		{
			levelControl.setLevel(90.0);
			workbook.write(out);
		}
		levelControl.setLevel(100.0);
	}

	/**
	 * Create the border style for each cell of a default Excel workbook.
	 *
	 * @param workbook the workbook to apply the style to
	 */
	protected XSSFCellStyle createBorderStyle(XSSFWorkbook workbook)
	{
		// Each call creates a new style in the workbook with thin black borders on all four sides,
		// which the caller then adjusts without affecting other styles.
		XSSFCellStyle border = workbook.createCellStyle();
		border.setBorderRight(XSSFCellStyle.BORDER_THIN);
		border.setRightBorderColor(IndexedColors.BLACK.getIndex());
		border.setBorderBottom(XSSFCellStyle.BORDER_THIN);
		border.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		border.setBorderLeft(XSSFCellStyle.BORDER_THIN);
		border.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		border.setBorderTop(XSSFCellStyle.BORDER_THIN);
		border.setTopBorderColor(IndexedColors.BLACK.getIndex());

		return border;
	}

	/**
	 * Create the fonts and cell styles of a default Excel workbook.
	 *
	 * @param workbook
	 */
	protected void createStyles(XSSFWorkbook workbook)
	{
    // One bold 15-point font for every header cell, set on the single HEADER style.
    XSSFFont headerFont = workbook.createFont();
    headerFont.setFontName("Courier New");
    headerFont.setFontHeightInPoints((short)15);
    headerFont.setColor(new XSSFColor(Color.BLACK));
    headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);

    XSSFCellStyle excelHeaderStyle = createBorderStyle(workbook);
    excelHeaderStyle.setAlignment(CellStyle.ALIGN_CENTER);
    excelHeaderStyle.setFillForegroundColor(new XSSFColor(Color.LIGHT_GRAY));
    excelHeaderStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
    excelHeaderStyle.setFont(headerFont);
    cellStyles.put(CellKind.HEADER, excelHeaderStyle);

    XSSFFont excelRowFont = workbook.createFont();
    excelRowFont.setFontName("Courier New");
    excelRowFont.setFontHeightInPoints((short)12);
    excelRowFont.setColor(new XSSFColor(Color.BLACK));
    excelRowFont.setBoldweight(Font.BOLDWEIGHT_NORMAL);
    
    // Same as the row font but gray, marking extensions without settings.
    XSSFFont excelRowFontNoConnection = workbook.createFont();
    excelRowFontNoConnection.setFontName("Courier New");
    excelRowFontNoConnection.setFontHeightInPoints((short)12);
    excelRowFontNoConnection.setColor(new XSSFColor(Color.GRAY));
    excelRowFontNoConnection.setBoldweight(Font.BOLDWEIGHT_NORMAL);

    XSSFCellStyle excelRowStyle;
  
		// Four styles differ only in fill and font: odd and even rows, each with a normal and a
		// no-connection variant. Each starts from a fresh bordered style.
		excelRowStyle = createBorderStyle(workbook);
    excelRowStyle.setAlignment(CellStyle.ALIGN_CENTER);
    excelRowStyle.setFillForegroundColor(oddRowColor);
    excelRowStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
    excelRowStyle.setFont(excelRowFont);
    cellStyles.put(CellKind.ODDROW_CENTERED_CELL, excelRowStyle);

		excelRowStyle = createBorderStyle(workbook);
    excelRowStyle.setAlignment(CellStyle.ALIGN_CENTER);
    excelRowStyle.setFillForegroundColor(evenRowColor);
    excelRowStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
    excelRowStyle.setFont(excelRowFont);
    cellStyles.put(CellKind.EVENROW_CENTERED_CELL, excelRowStyle);
		
		excelRowStyle = createBorderStyle(workbook);
    excelRowStyle.setAlignment(CellStyle.ALIGN_CENTER);
    excelRowStyle.setFillForegroundColor(oddRowNoConnectionColor);
    excelRowStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
    excelRowStyle.setFont(excelRowFontNoConnection);
    cellStyles.put(CellKind.ODDROW_CENTERED_CELL_NOCONNECTION, excelRowStyle);
		
    excelRowStyle = createBorderStyle(workbook);
    excelRowStyle.setAlignment(CellStyle.ALIGN_CENTER);
    excelRowStyle.setFillForegroundColor(evenRowNoConnectionColor);
    excelRowStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
    excelRowStyle.setFont(excelRowFontNoConnection);
    cellStyles.put(CellKind.EVENROW_CENTERED_CELL_NOCONNECTION, excelRowStyle);
	}

	/**
	 * Create a workbook for the systems.
	 */
	private Workbook createWorkbook(LevelControl levelControl)
	{
		// Styles from a previous call belong to that call's workbook, so they are dropped before
		// new ones are created for this workbook.
		cellStyles.clear();
		XSSFWorkbook workbook = new XSSFWorkbook();
		// Styles must exist before fillWorkbook, since every writer looks its style up in
		// cellStyles.
		createStyles(workbook);
		levelControl.setLevel(10.0);
		fillWorkbook(workbook, levelControl);
		
		levelControl.setLevel(90.0);
		return workbook;
	}

	
	/**
	 * Create the footer for the grid in the Excel file.
	 *
	 * @return the footer for the grid in the Excel file.
	 */
	protected String buildFooterText()
	{
		// Joins the entry name and owner key with " - " only when both exist. For example, name
		// Lab with a key gives Lab followed by " - " and the key's GUI string. A null name gives
		// only the key, a null key gives only the name, and both null give an empty string.
		UswDemultiplexerUniqueKey uid = entry.getConfig().getOwnerKey();
		String comment = entry.getInfo().getName();
		StringBuilder sb = new StringBuilder();
		if (comment != null)
		{
			sb.append(comment);
			if (uid != null)
				sb.append(" - ");
		}
		if (uid != null)
			sb.append(uid.getGuiString(null));
		return sb.toString();
	}
}
