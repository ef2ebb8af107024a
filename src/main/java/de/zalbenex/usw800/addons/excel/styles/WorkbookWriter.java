/*
 * Builds an XLSX workbook from a WizardModel and writes it to a file, reporting progress through a
 * LevelControl. save() calls buildWorkbook(), which clears the cellStyles map and refills it with
 * styles owned by the new workbook. It then passes that workbook and map to three sheet exporters
 * in a fixed order: service list, NIT, then LCN. The exporters look up formatting by CellStyleType
 * in the shared map, so every style must be registered before the first exporter runs. Progress
 * moves through 5, 10, 30, 60 and 90 as the stages advance.
 */
package de.zalbenex.usw800.addons.excel.styles;

import de.zalbenex.usw800.addons.lcn.export.LcnExcelExporter;
import de.zalbenex.usw800.addons.lcnnit.wizard.deliverysystem.export.excel.sheets.styles.nit.NitSheetExporter;
import de.zalbenex.usw800.addons.excel.styles.rows.ServiceListExcelExporter;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.common.control.LevelControl;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public final class WorkbookWriter {

  /**
   * Row fills are chosen by parity and row kind. Each odd colour here has the same RGB as its even
   * partner, so each odd/even style pair below looks the same and differs only in its key.
   */
  private static final XSSFColor evenRowColor = new XSSFColor(new Color(247,
      247, 249));

  private static final XSSFColor evenServicesColor = new XSSFColor(new Color(
      236, 254, 236));

  private static final XSSFColor evenManualColor = new XSSFColor(new Color(254, 
      254, 231));
  
  /**
   * Used only by the HEADERSUBTABLE style.
   */
  private static final XSSFColor subtableHeaderColor = new XSSFColor(new Color(
      159, 190, 249));
  
  private static final XSSFColor oddRowColor = new XSSFColor(new Color(247, 247,
      249));

  private static final XSSFColor oddServicesColor = new XSSFColor(new Color(236,
      254, 236));

  private static final XSSFColor oddManualColor = new XSSFColor(new Color(254,
      254, 231));

  /**
   * Passed unchanged to every exporter; this class never reads it itself.
   */
  final WizardModel settings;
  /**
   * Shared with the exporters and filled by createCellStyles. The entries only belong to the
   * workbook they were created in, which is why buildWorkbook clears the map on every build.
   */
  final Map<CellStyleType, XSSFCellStyle> cellStyles = new HashMap<>();

  public WorkbookWriter(@Nonnull WizardModel settings) {
    this.settings = settings;
  }

  /**
   * Builds the whole workbook in memory before opening the file, so an exception from any exporter
   * leaves an existing file untouched. control is used at once, so it must be non-null. An
   * IOException from opening or writing propagates, and try-with-resources closes the stream in
   * either case.
   */
  public void save(@Nonnull Path path, LevelControl control)
  throws IOException {
    control.setLevel(5.0);

    Workbook workbook = buildWorkbook(control);

    try (FileOutputStream fos = new FileOutputStream(path.toFile())) {
      // Already 90 after buildWorkbook; it is set again just before the write, which is the last
      // stage and reports no higher level.
      control.setLevel(90.0);
      workbook.write(fos);
    }
  }

  /**
   * Base for every style except EMPTYCELL: a thin black line on all four sides. Callers then add
   * alignment, fill and font.
   */
  private XSSFCellStyle createBorderedStyle(XSSFWorkbook wb) {
    XSSFCellStyle result = wb.createCellStyle();

    // Cell Border
    result.setBorderRight(CellStyle.BORDER_THIN);
    result.setRightBorderColor(IndexedColors.BLACK.getIndex());
    result.setBorderBottom(CellStyle.BORDER_THIN);
    result.setBottomBorderColor(IndexedColors.BLACK.getIndex());
    result.setBorderLeft(CellStyle.BORDER_THIN);
    result.setLeftBorderColor(IndexedColors.BLACK.getIndex());
    result.setBorderTop(CellStyle.BORDER_THIN);
    result.setTopBorderColor(IndexedColors.BLACK.getIndex());

    return result;
  }

  /**
   * Registers one style per CellStyleType key; a repeated key would overwrite the earlier style.
   * All styles share three fonts created once here: a bold 15pt header font, a 12pt black font and
   * a 12pt gray font.
   */
  private void createCellStyles(XSSFWorkbook wb) {
    // -----------
    // font header
    // -----------

    XSSFFont fontHeader = wb.createFont();
    fontHeader.setFontName("Courier New");
    fontHeader.setFontHeightInPoints((short) 15);
    XSSFColor color = new XSSFColor(Color.BLACK);
    fontHeader.setColor(color);
    // 700 is the bold weight in the POI font API.
    fontHeader.setBoldweight((short) 700);

    XSSFCellStyle plainCellStyle = createPlainStyle(wb);
    // No borders and no fill, for cells meant to look empty.
    cellStyles.put(CellStyleType.EMPTYCELL, plainCellStyle);

    XSSFCellStyle headerCellStyle = createBorderedStyle(wb);
    headerCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
    // The main header uses a light gray fill and the subtable header uses subtableHeaderColor;
    // both use fontHeader.
    headerCellStyle.setFillForegroundColor(new XSSFColor(Color.LIGHT_GRAY));
    // POI only applies the foreground colour when a fill pattern is set; without SOLID_FOREGROUND
    // the fill would not show.
    headerCellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
    headerCellStyle.setFont(fontHeader);
    cellStyles.put(CellStyleType.HEADER, headerCellStyle);

    
    XSSFCellStyle subtableHeaderCellStyle = createBorderedStyle(wb);
    subtableHeaderCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
    subtableHeaderCellStyle.setFillForegroundColor(subtableHeaderColor);
    subtableHeaderCellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
    subtableHeaderCellStyle.setFont(fontHeader);
    cellStyles.put(CellStyleType.HEADERSUBTABLE, subtableHeaderCellStyle);
    
    // -----------
    // General
    // -----------

    XSSFFont font = wb.createFont();
    font.setFontName("Courier New");
    font.setFontHeightInPoints((short) 12);
    font.setColor(new XSSFColor(Color.BLACK));
    font.setBoldweight(Font.BOLDWEIGHT_NORMAL);
    
    XSSFFont fontGray = wb.createFont();
    fontGray.setFontName("Courier New");
    fontGray.setFontHeightInPoints((short) 12);
    fontGray.setColor(new XSSFColor(Color.GRAY));
    fontGray.setBoldweight(Font.BOLDWEIGHT_NORMAL);

    // General rows combine parity (odd/even), fill kind (plain or manual) and font (black or
    // GREY), all centered. For example, ODDROW_CENTERED_CELL_MANUAL_GREY uses oddManualColor with
    // fontGray.
    XSSFCellStyle cellStyle = createBorderedStyle(wb);
    cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyle.setFillForegroundColor(oddRowColor);
    cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStyle.setFont(font);
    cellStyles.put(CellStyleType.ODDROW_CENTERED_CELL, cellStyle);

    XSSFCellStyle cellStyle2 = createBorderedStyle(wb);
    cellStyle2.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyle2.setFillForegroundColor(evenRowColor);
    cellStyle2.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStyle2.setFont(font);
    cellStyles.put(CellStyleType.EVENROW_CENTERED_CELL, cellStyle2);

    XSSFCellStyle cellStyle3 = createBorderedStyle(wb);
    cellStyle3.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyle3.setFillForegroundColor(oddManualColor);
    cellStyle3.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStyle3.setFont(font);
    cellStyles.put(CellStyleType.ODDROW_CENTERED_CELL_MANUAL, cellStyle3);

    XSSFCellStyle cellStyle4 = createBorderedStyle(wb);
    cellStyle4.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyle4.setFillForegroundColor(evenManualColor);
    cellStyle4.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStyle4.setFont(font);
    cellStyles.put(CellStyleType.EVENROW_CENTERED_CELL_MANUAL, cellStyle4);

    XSSFCellStyle cellStyle5 = createBorderedStyle(wb);
    cellStyle5.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyle5.setFillForegroundColor(oddRowColor);
    cellStyle5.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStyle5.setFont(fontGray);
    cellStyles.put(CellStyleType.ODDROW_CENTERED_CELL_GREY, cellStyle5);

    XSSFCellStyle cellStyle6 = createBorderedStyle(wb);
    cellStyle6.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyle6.setFillForegroundColor(evenRowColor);
    cellStyle6.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStyle6.setFont(fontGray);
    cellStyles.put(CellStyleType.EVENROW_CENTERED_CELL_GREY, cellStyle6);

    XSSFCellStyle cellStyle7 = createBorderedStyle(wb);
    cellStyle7.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyle7.setFillForegroundColor(oddManualColor);
    cellStyle7.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStyle7.setFont(fontGray);
    cellStyles.put(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_GREY, cellStyle7);

    XSSFCellStyle cellStyle8 = createBorderedStyle(wb);
    cellStyle8.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyle8.setFillForegroundColor(evenManualColor);
    cellStyle8.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStyle8.setFont(fontGray);
    cellStyles.put(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_GREY, cellStyle8);
    
    // -----------
    // Services
    // -----------

    XSSFCellStyle cellStylea = createBorderedStyle(wb);
    cellStylea.setAlignment(CellStyle.ALIGN_CENTER);
    cellStylea.setFillForegroundColor(oddServicesColor);
    cellStylea.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStylea.setFont(font);
    cellStyles.put(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_SERVICES, cellStylea);

    XSSFCellStyle cellStyleb = createBorderedStyle(wb);
    cellStyleb.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyleb.setFillForegroundColor(evenServicesColor);
    cellStyleb.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStyleb.setFont(font);
    cellStyles.put(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_SERVICES, cellStyleb);
    
    XSSFCellStyle cellStyleHdReplacementOdd = createBorderedStyle(wb);
    cellStyleHdReplacementOdd.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyleHdReplacementOdd.setFillForegroundColor(oddServicesColor);
    cellStyleHdReplacementOdd.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStyleHdReplacementOdd.setFont(font);
    cellStyles.put(CellStyleType.ODDROW_CENTERED_CELL_HDREPLACEMENT_SERVICES, cellStyleHdReplacementOdd);

    XSSFCellStyle cellStyleHdReplacementEven = createBorderedStyle(wb);
    cellStyleHdReplacementEven.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyleHdReplacementEven.setFillForegroundColor(evenServicesColor);
    cellStyleHdReplacementEven.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStyleHdReplacementEven.setFont(font);
    cellStyles.put(CellStyleType.EVENROW_CENTERED_CELL_HDREPLACEMENT_SERVICES, cellStyleHdReplacementEven);

    
    // Gray-font versions of the services fills.
    XSSFCellStyle cellStylec = createBorderedStyle(wb);
    cellStylec.setAlignment(CellStyle.ALIGN_CENTER);
    cellStylec.setFillForegroundColor(oddServicesColor);
    cellStylec.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStylec.setFont(fontGray);
    cellStyles.put(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_SERVICES_GREY, cellStylec);

    XSSFCellStyle cellStyled = createBorderedStyle(wb);
    cellStyled.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyled.setFillForegroundColor(evenServicesColor);
    cellStyled.setFillPattern(CellStyle.SOLID_FOREGROUND);
    cellStyled.setFont(fontGray);
    cellStyles.put(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_SERVICES_GREY, cellStyled);
  }

  /**
   * Turns off all four borders explicitly, so cells with this style draw no lines of their own.
   */
  private XSSFCellStyle createPlainStyle(XSSFWorkbook wb) {
    XSSFCellStyle result = wb.createCellStyle();

    // Cell Border
    result.setBorderRight(CellStyle.BORDER_NONE);
    result.setBorderBottom(CellStyle.BORDER_NONE);
    result.setBorderLeft(CellStyle.BORDER_NONE);
    result.setBorderTop(CellStyle.BORDER_NONE);

    return result;
  }

  private Workbook buildWorkbook(LevelControl control) {
    // Drops the styles of a previous build, since they belong to the earlier workbook and must not
    // be applied to this one.
    cellStyles.clear();

    XSSFWorkbook workbook = new XSSFWorkbook();
    // Must run before the exporters, because they receive cellStyles and read styles from it.
    createCellStyles(workbook);

    control.setLevel(10.0);
    // Each exporter adds its sheets to the same workbook; the level set just before each call
    // marks the start of that stage.
    new ServiceListExcelExporter(settings, workbook, cellStyles).exportSheet();

    control.setLevel(30.0);
    new NitSheetExporter(settings, workbook, cellStyles).exportSheet();

    control.setLevel(60.0);
    new LcnExcelExporter(settings, workbook, cellStyles).exportLcnSheets();

    control.setLevel(90.0);

    return workbook;
  }
}
