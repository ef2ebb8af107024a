/*
 * Builds one worksheet of a service-list export with Apache POI: two header rows, then one row per
 * service of each DVB-C or DVB-T transponder that ServiceLookup lists for the wizard
 * configuration. The constructor first runs loadServices, which turns each active backend of the
 * configured scan controllers into a RowEntry carrying carrier, module port, module label and
 * component index. exportSheet then pairs each transponder with the first such backend whose
 * delivery descriptor is equal, sorts the services and writes them. Column order is fixed by
 * writeHeaders and repeated group by group in writeServiceRows, with a narrow spacer column
 * between groups. Each cell writer appends at the row's current last cell number, so the order of
 * calls is what places a value under its header.
 */
package de.zalbenex.usw800.addons.excel.styles.rows;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.deliverysystem.ServiceLookup;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.excel.styles.CellInfoBase;
import de.zalbenex.usw800.addons.excel.styles.CellStyleType;
import de.zalbenex.usw800.addons.scan.controller.ScanControllerProvider;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.CofdmCarrierMode;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;
import de.zalbenex.usw800.config.enums.CofdmQamConstellation;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.channel.bean.ChannelBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorEntryBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion1Bean;
import de.zalbenex.usw800.channel.bean.ServiceIdentifier;
import de.zalbenex.usw800.delivery.descriptor.CableDescriptor;
import de.zalbenex.usw800.delivery.descriptor.Descriptor;
import de.zalbenex.usw800.delivery.descriptor.TerrestrialDescriptor;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.MpeFecFlag;
import de.zalbenex.usw800.dvb.model.OtherFrequencyFlag;
import de.zalbenex.usw800.dvb.model.TimeSlicing;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.dvb.model.TransportStreamPresent;
import de.zalbenex.usw800.modulation.HierarchyInformation;
import de.zalbenex.usw800.modulation.PriorityStreamSelection;
import de.zalbenex.usw800.modulation.QamInnerFec;
import de.zalbenex.usw800.modulation.QamModulation;
import de.zalbenex.usw800.modulation.QamOuterFec;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

import org.apache.poi.hssf.usermodel.HeaderFooter;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Footer;
import org.apache.poi.ss.usermodel.Header;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes the service list sheet of the Excel export.
 */
public class ServiceListExcelExporter
    extends CellInfoBase
{
    /** Resources for labels, captions, etc. */
    private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

    /** the user configuration */
    private final WizardModel _config;

    /** Mapper for calculating frequencies to existing DVBC channels. */
    final ChannelPlan dvbcFrequencyMapper;

    /** Mapper for calculating frequencies to existing DVBT channels. */
    final ChannelPlan dvbtFrequencyMapper;

    /** DVB-T entries built from the active backend configurations */
    private final List<RowEntry<TerrestrialDescriptor>> dvbtEntries =
            new LinkedList<RowEntry<TerrestrialDescriptor>>();

    /** DVB-C entries built from the active backend configurations */
    private final List<RowEntry<CableDescriptor>> dvbcEntries =
            new LinkedList<RowEntry<CableDescriptor>>();

    /**
     * Styles looked up by CellStyleType for every cell written here; the map comes from the caller
     * and is only read, never changed.
     */
    private final Map<CellStyleType, XSSFCellStyle> cellStyles;

    /**
     * Target workbook; exportSheet adds one new sheet to it under a fixed resource name, so a
     * second call on the same workbook asks POI for a sheet name that already exists, which POI
     * rejects with an IllegalArgumentException.
     */
    private final XSSFWorkbook workbook;


    /**
     * Prepares the frequency-to-channel mappers and, through loadServices, the backend row entries
     * that buildService later matches transponders against; nothing is written until exportSheet
     * is called. The field initializers for both entry lists run before this body, so loadServices
     * can append to them.
     */
    public ServiceListExcelExporter(@Nonnull final WizardModel config, XSSFWorkbook workbook,
    		Map<CellStyleType, XSSFCellStyle> cellStyles)
    {
    	// Both mappers are built from this same one-pair list and differ only in the
    	// TransmissionStandard passed with it.
    	final List<DoublePair> _dvbtChannelPlan = new ArrayList<DoublePair>();
		_dvbtChannelPlan.add(new DoublePair(47.0, 1006.0));
    	dvbcFrequencyMapper = new ChannelPlan(_dvbtChannelPlan, TransmissionStandard.DVBC);
    	dvbtFrequencyMapper = new ChannelPlan(_dvbtChannelPlan, TransmissionStandard.DVBT);
        _config = config;
        this.workbook = workbook;
        this.cellStyles = cellStyles;
        // Runs last because it reads _config, which must already be assigned.
        loadServices();
    }


    /**
     * Dispatches the delivery-parameter header by the configured delivery type: DVB-T gives
     * thirteen columns, DVB-C six, any other type none, in which case writeHeaders places the next
     * spacer right after the transport stream group. Both writers return 0, so the result is 0 in
     * every case, and writeHeaders does not use it.
     */
    private int writeDeliverySystemHeader(XSSFSheet sheet, Row row, Row subRow)
    {
        int retval = 0;
        // Reads the same delivery-type setting that buildService and findTransponder switch on, so
        // header, entries and lookups agree.
        switch (_config.getDeliveryType())
        {
            case DVBT:
                retval = writeDvbtHeader(sheet, row, subRow);
                break;
            case DVBC:
                retval = writeDvbcHeader(sheet, row, subRow);
                break;
            default:
                break;
        }
        return retval;
    }


    /**
     * Appends one data row per sorted key below the header rows, writing cell groups in the order
     * writeHeaders laid out the columns: three identity cells, the TSID/ONID pair, the delivery
     * parameters, the four source cells and the LCN cells, each group followed by a spacer cell.
     */
    private void writeServiceRows(@Nonnull XSSFSheet sheet, SortedSet<RowSortKey> serviceList)
    {
        XSSFRow row = null;
        // After writeHeaders the last row is 1, so the pre-increment in the loop puts the first
        // service on row 2, which is even and therefore gets the EVENROW styles; a negative value
        // is clamped to 0 first.
        int rowNum = sheet.getLastRowNum();
        if (rowNum < 0)
        {
            rowNum = 0;
        }

        for (RowSortKey key : serviceList)
        {
            final ServiceBean service = key.getKey();
            // Services of the same transponder share one RowEntry, so its source and delivery data
            // repeat on each of their rows.
            final RowEntry<?> entry = key.getEntry();

            rowNum++;

            row = sheet.createRow(rowNum);

            // Each writer appends at row.getLastCellNum(), so swapping two of these calls would
            // move a whole value group under another header.
            writeServiceIdCells(row, service);
            writeEmptyCell(row);
            writeModuleCells(row, entry);
            writeEmptyCell(row);
            writeServiceCells(row, entry);
            writeEmptyCell(row);
            writeChannelCells(row, entry);
            writeEmptyCell(row);
            // writeLcnCells returns 0 for NOLCN, NORDIGV2 and unknown selections, which write no
            // cells, and the last written column otherwise; the trailing spacer is added only in
            // the second case, mirroring writeHeaders, which adds the LCN spacer only when the LCN
            // header had columns.
            if (writeLcnCells(row, service, entry) > 0)
            {
                writeEmptyCell(row);
            }
        }
    }


    /**
     * Writes the DVB-C group from the first free column of the title row: a title merged over the
     * top row and six captions on the sub row (frequency, channel, symbol rate, constellation,
     * inner and outer FEC), then groups the columns for outlining. With the identity and transport
     * stream groups and their spacers ahead of it, the group spans columns 7 to 12.
     */
    private int writeDvbcHeader(XSSFSheet sheet, Row row, Row subRow)
    {
        Cell cell;
        int startIndexRow = row.getRowNum();
        int startIndexSubRow = subRow.getRowNum();

        // getLastCellNum is one past the last cell index, hence already the next free column; POI
        // reports -1 for a row without cells, which the check below clamps to 0.
        int startIndex = row.getLastCellNum();

        if (startIndex != row.getLastCellNum())
        {
            return 0;
        }

        if (startIndexRow < 0)
        {
            startIndexRow = 0;
        }
        if (startIndexSubRow < 0)
        {
            startIndexSubRow = 0;
        }
        if (startIndex < 0)
        {
            startIndex = 0;
        }

        int index = startIndex;
        // Only the first top-row cell gets the title text; the following top-row cells get just
        // the header style so the merged region is styled across its whole width.
        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("backend.config.table.dvbc.title"));


        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.frequency"));
        // Columns are autosized as they are filled; exportSheet autosizes every header column
        // again once the data rows exist, and that later pass sets the final widths.
        sheet.autoSizeColumn(index, true);
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("nitdialog.channel.label"));
        sheet.autoSizeColumn(index, true);
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.symbolrate"));
        sheet.autoSizeColumn(index, true);
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.constellation"));
        sheet.autoSizeColumn(index, true);
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.fecinner"));
        sheet.autoSizeColumn(index, true);
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.fecouter"));
        // Merges the title on the top row only; index is the last column written and the region
        // includes it, e.g. columns 7 to 12.
        sheet.addMergedRegion(new CellRangeAddress(startIndexRow, startIndexRow, startIndex,
                index));
        sheet.autoSizeColumn(index, true);

        // groupColumn makes the whole group one outline level that can be collapsed in Excel.
        sheet.groupColumn(startIndex, index);

        return 0;
    }


    /**
     * Same layout as writeDvbcHeader for DVB-T, with thirteen captions in the order
     * writeDvbtServiceCells fills them: frequency, channel, bandwidth, constellation, guard
     * interval, HP code rate, transmission mode, hierarchy, priority, LP code rate,
     * other-frequency flag, time slicing and MPE-FEC. Starting at column 7 it spans 7 to 19;
     * unlike the DVB-C writer it autosizes nothing itself and relies on the pass in exportSheet.
     */
    private int writeDvbtHeader(XSSFSheet sheet, Row row, Row subRow)
    {
        int startIndexRow = row.getRowNum();
        int startIndexSubRow = subRow.getRowNum();

        int startIndex = row.getLastCellNum();

        if (startIndex != row.getLastCellNum())
        {
            return 0;
        }

        if (startIndexRow < 0)
        {
            startIndexRow = 0;
        }
        if (startIndexSubRow < 0)
        {
            startIndexSubRow = 0;
        }
        if (startIndex < 0)
        {
            startIndex = 0;
        }

        int index = startIndex;
        Cell cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("backend.config.table.dvbt.title"));


        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.frequency"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("nitdialog.channel.label"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.bandwidth"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.constellation"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.guardinterval"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.coderatehp"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.transmissionmode"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.hierarchyinfo"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.priority"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.coderatelp"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.otherfrequencyflag"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.timeslicingindicator"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("deliverysystem.table.header.mpefecindicator"));

        // index still names the MPE-FEC column because it was not advanced after the last caption,
        // so the merge ends exactly on the last column.
        sheet.addMergedRegion(new CellRangeAddress(startIndexRow, startIndexRow, startIndex,
                index));
        sheet.groupColumn(startIndex, index);

        return 0;
    }


    /**
     * Appends one spacer cell at the row's first free column with the EMPTYCELL style and a single
     * space as content. exportSheet narrows the spacer columns recorded by writeHeaders, so data
     * rows must put their spacers at the same positions; this holds while each data group writes
     * exactly as many cells as its header has columns.
     */
    private void writeEmptyCell(XSSFRow row)
    {
        short index;
        XSSFCell cell;

        index = row.getLastCellNum();

        if (index < 0)
        {
            index = 0;
        }

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.EMPTYCELL));
        cell.setCellValue(" ");
    }


    /**
     * Places a spacer cell in the same column on both header rows and returns that column, which
     * writeHeaders collects for the width pass in exportSheet. The column is taken from the top
     * row only; the group writers keep both rows ending at the same column by creating a cell in
     * every column of both rows.
     */
    private int writeEmptyCells(Row row, Row subRow)
    {
        short index;
        Cell cell;

        index = row.getLastCellNum();

        if (index < 0)
        {
            index = 0;
        }

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.EMPTYCELL));
        cell.setCellValue(" ");

        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.EMPTYCELL));
        cell.setCellValue(" ");

        // For the first spacer after the identity group, which fills columns 0 to 2, this returns
        // 3.
        return index;
    }


    /**
     * FRANSATPRO reuses the three-column LCN layout with its own title; writeLcnCells fills it
     * with writeIec62216Cells.
     */
    private int writeFransatproHeader(XSSFSheet sheet, Row row, Row subRow)
    {
        return writeLcnHeader(sheet, row, subRow,
                resourceBundle.getString("excel.export.lcn.fransatpro"));
    }


    /**
     * Creates header rows 0 and 1 and writes the column groups left to right, each followed by a
     * spacer whose column goes into the returned list. Traced for DVB-T with NorDig V1: identity
     * 0–2, spacer 3, transport stream 4–5, spacer 6, delivery 7–19, spacer 20, source 21–24,
     * spacer 25, LCN 26–31, spacer 32, giving [3, 6, 20, 25, 32].
     */
    private List<Integer> writeHeaders(XSSFSheet sheet, SortedSet<RowSortKey> serviceList)
    {
        List<Integer> retVal = new LinkedList<Integer>();
        int index;
        // Row 0 holds group titles and row 1 the column captions; writeServiceRows relies on the
        // sheet's last row being 1 when it starts.
        XSSFRow row = sheet.createRow(0);
        XSSFRow subRow = sheet.createRow(1);

        writeSidTypeHeader(sheet, row, subRow);
        index = writeEmptyCells(row, subRow);
        retVal.add(Integer.valueOf(index));
        writeTransportStreamHeader(sheet, row, subRow);
        index = writeEmptyCells(row, subRow);
        retVal.add(Integer.valueOf(index));
        writeDeliverySystemHeader(sheet, row, subRow);
        index = writeEmptyCells(row, subRow);
        retVal.add(Integer.valueOf(index));
        writeSourceHeader(sheet, row, subRow);
        index = writeEmptyCells(row, subRow);
        retVal.add(Integer.valueOf(index));
        // The LCN group is the only optional one: NOLCN and NORDIGV2 report 0 columns and get no
        // trailing spacer.
        int lcnHeaderSize = writeLcnHeaderForProfile(sheet, row, subRow, serviceList);
        if (lcnHeaderSize > 0)
        {
            index = writeEmptyCells(row, subRow);
            retVal.add(Integer.valueOf(index));
        }
        // Freezes the two header rows so they stay in view while scrolling; the column argument 0
        // freezes no columns.
        sheet.createFreezePane(0,2);
        return retVal;
    }


    /**
     * Writes a three-column LCN group under the given title, with LCN, HD LCN and visible captions
     * matching the three cells of writeIec62216Cells. Returns the column count index + 1 -
     * startIndex; starting at 26 with the last column 28 that is 3.
     */
    private int writeLcnHeader(XSSFSheet sheet, Row row, Row subRow, String title)
    {
        int startIndexRow = row.getRowNum();
        int startIndexSubRow = subRow.getRowNum();
        int startIndex = row.getLastCellNum();

        if (startIndex != row.getLastCellNum())
        {
            return 0;
        }

        if (startIndexRow < 0)
        {
            startIndexRow = 0;
        }
        if (startIndexSubRow < 0)
        {
            startIndexSubRow = 0;
        }
        if (startIndex < 0)
        {
            startIndex = 0;
        }

        int index = startIndex;
        Cell cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(title);

        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("service.table.header.lcn"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("service.table.header.hdlcn"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("service.table.header.visible"));

        // The merge covers only the top row; the captions below stay in separate cells.
        sheet.addMergedRegion(new CellRangeAddress(startIndexRow, startIndexRow, startIndex,
                index));

        sheet.groupColumn(startIndex, index);

        return index + 1 - startIndex;
    }


    /**
     * Writes the three LCN cells for IEC 62216 and FRANSATPRO rows and returns the index of the
     * last cell written, which is at least 2 and so never 0; writeServiceRows reads a non-zero
     * result as the signal to add a spacer. The service is looked up by service ID in the logical
     * channel descriptor held by the entry.
     */
    private int writeIec62216Cells(XSSFRow row, ServiceBean service, RowEntry<?> entry)
    {
        short index;
        index = row.getLastCellNum();
        if (index < 0)
        {
            index = 0;
        }
        XSSFCell cell;
        XSSFCellStyle cellStyle = null;
        XSSFCellStyle greyCellStyle = null;

        // Even row numbers take the EVENROW styles; the grey variants mark LCN values flagged by
        // the lookups further down.
        if (row.getRowNum() % 2 == 0)
        {
            cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL);
            greyCellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_HDREPLACEMENT_SERVICES);
        }
        else
        {
            cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL);
            greyCellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_HDREPLACEMENT_SERVICES);
        }
        LogicalChannelDescriptorEntryBean lcn = null;
        LogicalChannelDescriptorNorDigVersion1Bean lcnDescriptor = entry.getStyle();
        // A null descriptor leaves lcn null, so the empty branch below runs.
        if (null != lcnDescriptor)
        {
            lcn = lcnDescriptor.findEntry(service.getServiceId());
        }

        // No entry for this service: the three cells are still created, without values, so the
        // columns stay aligned with the header and the spacer after them lands in its recorded
        // column.
        if (null == lcn)
        {
            // LCN nicht vorhanden... alle anderen unwichtig
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            index++;

            // XMLS
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            index++;

            // Visible Service Flag
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);

        }
        else
        {
            final LogicalChannelNumber lcnValue = lcn.getLogicalChannelNumber();
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            if (null != lcnValue)
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
                cell.setCellValue(lcnValue.getValue().doubleValue());
                // The LCN cell turns grey when ServiceLookup.containsService reports this service
                // for the entry's owner under the current configuration.
                if (ServiceLookup.containsService(_config, entry.getOwner(), service))
                {
                    cell.setCellStyle(greyCellStyle);
                }
            }
            else
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            }
            index++;

            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            // The HD column shows the LCN of the HD simulcast replacement service, read from the
            // replacement's own transponder rather than from this one.
            final ServiceIdentifier xmls = lcn.getHdSimulcastReplacementService();
            if (null != xmls)
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
                // The replacement is identified by ONID, TSID and service ID; the first two form
                // the key used to find its transponder in the working copy of the current delivery
                // type.
                final TransportStreamKey tk = new TransportStreamKey(xmls.getOriginalNetworkId(), xmls.getTransportStreamId());
                final NetworkInformationTable descriptor = findTransponder(tk);
                if (null != descriptor)
                {
                    final LogicalChannelDescriptorNorDigVersion1Bean lcnV1 = descriptor.getLogicalChannelV1();
                    final LogicalChannelDescriptorEntryBean foundService;
                    if (null != lcnV1)
                    {
                        foundService = lcnV1.findEntry(xmls.getServiceId());
                    }
                    else
                    {
                        foundService = null;
                    }
                    // The cell gets a value and the grey style only when the transponder, its V1
                    // descriptor, the matching entry and its LCN are all present; otherwise it
                    // stays an empty numeric cell with the plain row style.
                    if (null != foundService && null != foundService.getLogicalChannelNumber())
                    {
                        cell.setCellStyle(greyCellStyle);
                        cell.setCellValue(foundService.getLogicalChannelNumber().getValue()
                                .doubleValue());
                    }
                }
            }
            else
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            }
            index++;

            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            // The visible flag is written as a boolean that is true only for PRESENT; a missing
            // flag leaves an empty numeric cell.
            final TransportStreamPresent visible = lcn.getVisibleServiceFlag();
            if (null != visible)
            {
                cell.setCellType(XSSFCell.CELL_TYPE_BOOLEAN);
                cell.setCellValue(TransportStreamPresent.PRESENT.equals(visible));
            }
            else
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            }
        }

        // index names the visible-flag cell, the last one written, not the column after it.
        return index;
    }


    private int writeIec62216Header(XSSFSheet sheet, Row row, Row subRow)
    {
        return writeLcnHeader(sheet, row, subRow,
                resourceBundle.getString("excel.export.lcn.iec62216"));
    }


    /**
     * Chooses the LCN cell writer by the configured selection, in step with
     * writeLcnHeaderForProfile so the cells line up under the header. NOLCN, NORDIGV2 and unknown
     * selections write nothing and return 0; NORDIGV1 writes six cells, IEC62216 and FRANSATPRO
     * three each.
     */
    private int writeLcnCells(XSSFRow row, ServiceBean service, RowEntry<?> entry)
    {
        int retval = 0;
        switch (_config.getSelection())
        {
            case NOLCN:
                retval = 0;
                break;
            case NORDIGV1:
                retval = writeNordigv1Cells(row, service, entry);
                break;
            case NORDIGV2:
                retval = 0;
                break;
            case IEC62216:
                retval = writeIec62216Cells(row, service, entry);
                break;
            case FRANSATPRO:
                retval = writeIec62216Cells(row, service, entry);
                break;
            default:
                break;
        }
        return retval;
    }


    /**
     * Returns how many LCN header columns were written: 6 for NORDIGV1, 3 for IEC62216 and
     * FRANSATPRO, and 0 for the rest, since the NORDIGV2 writer returns an empty list.
     */
    private int writeLcnHeaderForProfile(XSSFSheet sheet, Row row, Row subRow,
            SortedSet<RowSortKey> serviceList)
    {
        int retval = 0;
        switch (_config.getSelection())
        {
            case NOLCN:
                retval = 0;
                break;
            case NORDIGV1:
                retval = writeNordigv1Header(sheet, row, subRow);
                break;
            case NORDIGV2:
                retval = writeNordigv2Header(sheet, row, subRow, serviceList).size();
                break;
            case IEC62216:
                retval = writeIec62216Header(sheet, row, subRow);
                break;
            case FRANSATPRO:
                retval = writeFransatproHeader(sheet, row, subRow);
                break;
            default:
                break;
        }
        return retval;
    }


    // NorDig V2 writes no header columns; the returned list is always empty.
    private List<ChannelBean> writeNordigv2Header(XSSFSheet sheet, Row row, Row subRow,
            SortedSet<RowSortKey> serviceList)
    {
        // collectServices queries ServiceLookup and builds the entries once more, but its result
        // is dropped, so no header column comes of it.
        collectServices();
        return new LinkedList<ChannelBean>();
    }


    /**
     * Writes six LCN cells in three pairs (TV, radio, others), each an LCN and a visible flag,
     * matching writeNordigv1Header. The TV pair is filled when the service type is TV under the
     * NorDig standard, the radio pair when it is radio, the others pair when it is neither; pairs
     * that don't apply, and every pair when the service has no descriptor entry, are empty numeric
     * cells. Returns the index of the others-pair flag cell.
     */
    private int writeNordigv1Cells(XSSFRow row, ServiceBean service, RowEntry<?> entry)
    {
        short index;
        index = row.getLastCellNum();
        if (index < 0)
        {
            index = 0;
        }
        XSSFCell cell;
        XSSFCellStyle cellStyle = null;

        LogicalChannelDescriptorEntryBean lcn = null;
        final LogicalChannelDescriptorNorDigVersion1Bean lcnDescriptor = entry.getStyle();
        if (null != lcnDescriptor)
        {
            lcn = lcnDescriptor.findEntry(service.getServiceId());
        }
        // Manually entered services get the MANUAL styles on all six cells, as writeServiceIdCells
        // does for the same row.
        if (ManualEntry.ENABLED.equals(service.getManualEntry()))
        {
            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL);
            }
        }
        else
        {
            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL);
            }
        }
        // Each pair is written whether filled or not so the later pairs keep their columns; a
        // radio service, for instance, leaves the TV pair empty and fills the second and third
        // columns after the group start... that is, columns start+2 and start+3.
        if (null != lcn && service.getServiceType().isTv(ServiceType.Standard.NORDIG))
        {
            // LCN vorhanden
            final LogicalChannelNumber lcnValue = lcn.getLogicalChannelNumber();
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            if (null != lcnValue)
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
                cell.setCellValue(lcnValue.getValue().doubleValue());
            }
            else
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            }
            index++;

            // Visible Service Flag
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            final TransportStreamPresent visible = lcn.getVisibleServiceFlag();
            if (null != visible)
            {
                cell.setCellType(XSSFCell.CELL_TYPE_BOOLEAN);
                cell.setCellValue(TransportStreamPresent.PRESENT.equals(visible));
            }
            else
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            }
            index++;

        }
        else
        {
            // LCN nicht vorhanden... alle anderen unwichtig
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            index++;

            // Visible Service Flag
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            index++;

        }
        if (null != lcn && service.getServiceType().isRadio(ServiceType.Standard.NORDIG))
        {
            // LCN vorhanden
            final LogicalChannelNumber lcnValue = lcn.getLogicalChannelNumber();
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            if (null != lcnValue)
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
                cell.setCellValue(lcnValue.getValue().doubleValue());

            }
            else
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            }
            index++;

            // Visible Service Flag
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            final TransportStreamPresent visible = lcn.getVisibleServiceFlag();
            if (null != visible)
            {
                cell.setCellType(XSSFCell.CELL_TYPE_BOOLEAN);
                cell.setCellValue(TransportStreamPresent.PRESENT.equals(visible));
            }
            else
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            }
            index++;
        }
        else
        {
            // LCN nicht vorhanden... alle anderen unwichtig
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            index++;

            // Visible Service Flag
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            index++;

        }
        // A service whose type is TV or radio leaves this pair empty.
        if (null != lcn
                && (!service.getServiceType().isTv(ServiceType.Standard.NORDIG) && !service
                        .getServiceType().isRadio(ServiceType.Standard.NORDIG)))
        {
            // LCN vorhanden
            final LogicalChannelNumber lcnValue = lcn.getLogicalChannelNumber();
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            if (null != lcnValue)
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
                cell.setCellValue(lcnValue.getValue().doubleValue());
            }
            else
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            }
            index++;

            // Visible Service Flag
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            final TransportStreamPresent visible = lcn.getVisibleServiceFlag();
            if (null != visible)
            {
                cell.setCellType(XSSFCell.CELL_TYPE_BOOLEAN);
                cell.setCellValue(TransportStreamPresent.PRESENT.equals(visible));
            }
            else
            {
                cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            }
        }
        else
        {
            // LCN nicht vorhanden... alle anderen unwichtig
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            index++;

            // Visible Service Flag
            cell = row.createCell(index);
            cell.setCellStyle(cellStyle);
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
        }
        // index was not advanced after the last cell, so it names the others-pair flag column.
        return index;
    }


    /**
     * Writes three merged title groups of two columns each (TV, radio, others), each with LCN and
     * visible captions, and groups all six columns as one outline level. Starting at 26 the merged
     * regions are 26–27, 28–29 and 30–31, and the return value is 31 + 1 - 26 = 6.
     */
    private int writeNordigv1Header(XSSFSheet sheet, Row row, Row subRow)
    {
        int startIndexRow = row.getRowNum();
        int startIndexSubRow = subRow.getRowNum();
        int startIndex = row.getLastCellNum();

        if (startIndex != row.getLastCellNum())
        {
            return 0;
        }

        if (startIndexRow < 0)
        {
            startIndexRow = 0;
        }
        if (startIndexSubRow < 0)
        {
            startIndexSubRow = 0;
        }
        if (startIndex < 0)
        {
            startIndex = 0;
        }

        int startTvIndex = startIndex;
        int index = startIndex;
        Cell cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("excel.export.lcn.nordigv1.tv"));

        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("service.table.header.lcn"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("service.table.header.visible"));

        sheet.addMergedRegion(new CellRangeAddress(startIndexRow, startIndexRow, startTvIndex,
                index));
        index++;

        int startRadioIndex = index;
        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("excel.export.lcn.nordigv1.radio"));

        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("service.table.header.lcn"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("service.table.header.visible"));

        sheet.addMergedRegion(new CellRangeAddress(startIndexRow, startIndexRow, startRadioIndex,
                index));
        index++;

        int startOtherIndex = index;
        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("excel.export.lcn.nordigv1.others"));

        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("service.table.header.lcn"));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("service.table.header.visible"));

        sheet.addMergedRegion(new CellRangeAddress(startIndexRow, startIndexRow, startOtherIndex,
                index));

        // One outline group spans all three pairs, while the merges above are per pair.
        sheet.groupColumn(startIndex, index);
        return index + 1 - startIndex;
    }


    /**
     * Public entry point: collects and sorts the service rows, creates the sheet, writes headers
     * and rows, sizes the columns and sets the printed header and footer. It uses the backend
     * entries the constructor loaded, while ServiceLookup is queried for transponders again on
     * each call.
     */
    public void exportSheet()
    {
        // Entries are collected before any cell is written because writeHeaders passes them on to
        // the LCN header selection.
        SortedSet<RowSortKey> serviceEntries=collectServiceEntries();
        final XSSFSheet sheet=workbook.createSheet(resourceBundle.getString("excel.export.servicelist.sheet.label"));

        // Gridlines are off on screen and in print, leaving the look to the cell styles.
        sheet.setDisplayGridlines(false);
        sheet.setPrintGridlines(false);

        // The table is scaled to fit the page and centered horizontally; together with A4
        // landscape below this sets the printout.
        sheet.setFitToPage(true);
        sheet.setHorizontallyCenter(true);

        final PrintSetup printSetup = sheet.getPrintSetup();

        printSetup.setPaperSize(PrintSetup.A4_PAPERSIZE);
        printSetup.setLandscape(true);

        // Returns the spacer columns for the width pass below.
        List<Integer> emptyCells = writeHeaders(sheet, serviceEntries);
        writeServiceRows(sheet, serviceEntries);

        // Autosizes each column that has a cell in row 0, which spans all groups; it runs after
        // the data rows exist so their contents count toward the widths.
        for (int i = 0; i < sheet.getRow(sheet.getFirstRowNum()).getLastCellNum(); i++)
        {
            sheet.autoSizeColumn(i, true);
        }
        // Spacer widths are set after the autosize pass, which would otherwise widen them; 1024 is
        // in POI's units of 1/256 character, so four characters wide.
        for (Integer emptyCellNum : emptyCells)
        {
            sheet.setColumnWidth(emptyCellNum.intValue(), 1024);
        }
		Date currentDate = new Date(System.currentTimeMillis());
		// SimpleDateFormat without a pattern uses the default pattern and locale of the JVM.
		DateFormat df = new SimpleDateFormat();

		Header header = sheet.getHeader();
		// Printed page header: application name on the left, sheet title centered, export time on
		// the right.
		header.setLeft(ApplicationType.getCurrent().getGuiString(null));
		header.setCenter(resourceBundle.getString("excel.export.servicelist.sheet.label"));
		header.setRight(df.format(currentDate));

		Footer footer = sheet.getFooter();
		// describe() is inherited from CellInfoBase.
		footer.setLeft(describe());
		// HeaderFooter.page() and numPages() insert Excel field codes that are replaced by the
		// current page number and the page count at print time.
		footer.setRight(resourceBundle.getFormatted("excel.export.page.label",
				HeaderFooter.page(), HeaderFooter.numPages()));
    }


    /**
     * Writes the first group: a title merged over three top-row columns and captions for service
     * ID, service type and name, using the hex captions when hex format is on so they match
     * writeServiceIdCells. Nothing is written if the two header rows end at different columns.
     */
    private void writeSidTypeHeader(XSSFSheet sheet, Row row, Row subRow)
    {
        // On fresh rows both last cell numbers are -1, so the check passes and the group starts at
        // column 0.
        int startIndex = row.getLastCellNum();

        if (startIndex != subRow.getLastCellNum())
        {
            return;
        }
        if (startIndex < 0)
        {
            startIndex = 0;
        }
        int index = startIndex;
        Cell cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("servicelist.button.title"));
        index++;
        row.createCell(index).setCellStyle(cellStyles.get(CellStyleType.HEADER));
        index++;
        row.createCell(index).setCellStyle(cellStyles.get(CellStyleType.HEADER));

        // The merge is fixed to row 0, the title row writeHeaders creates; the other group writers
        // take the row number from the row instead.
        sheet.addMergedRegion(new CellRangeAddress(0, 0, startIndex, index));

        sheet.groupColumn(startIndex, index);

        // index goes back to the group start to fill the captions on the sub row.
        index = startIndex;
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(_config.isHexFormat() ? resourceBundle.getString("service.table.header.sid.hex") :
                resourceBundle.getString("service.table.header.sid"));
        index++;

        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(_config.isHexFormat() ? resourceBundle.getString("service.table.header.type.hex")
                : resourceBundle.getString("service.table.header.type"));
        index++;

        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("service.table.header.name"));
    }


    /**
     * Writes the four-column source group: carrier, module position, module type and backend, in
     * the order writeChannelCells fills carrier number, module port, module label and component
     * index. Nothing is written if the two header rows end at different columns.
     */
    private void writeSourceHeader(XSSFSheet sheet, Row row, Row subRow)
    {
        int startIndex = row.getLastCellNum();

        if (startIndex != subRow.getLastCellNum())
        {
            return;
        }
        if (startIndex < 0)
        {
            startIndex = 0;
        }
        int index = startIndex;
        Cell cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("excel.export.source.label"));
        index++;
        // createCell(index++) uses the current index before advancing, so these lines fill start+1
        // to start+3 and leave index on start+3 for the merge; with start 21 the region is 21 to
        // 24.
        row.createCell(index++).setCellStyle(cellStyles.get(CellStyleType.HEADER));
        row.createCell(index++).setCellStyle(cellStyles.get(CellStyleType.HEADER));
        row.createCell(index).setCellStyle(cellStyles.get(CellStyleType.HEADER));

        sheet.addMergedRegion(new CellRangeAddress(0, 0, startIndex, index));
        sheet.groupColumn(startIndex, index);

        index = startIndex;
        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("unlocked.module.table.carrier"));
        index++;

        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("unlocked.module.table.module.position"));
        index++;

        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("unlocked.module.table.module.type"));
        index++;

        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("unlocked.module.table.module.backend"));
    }


    /**
     * Writes the two-column transport stream group with TSID and ONID captions, hex variants when
     * hex format is on, matching the two cells of writeModuleCells. Nothing is written if the two
     * header rows end at different columns.
     */
    private void writeTransportStreamHeader(XSSFSheet sheet, Row row, Row subRow)
    {
        int startIndex = row.getLastCellNum();

        if (startIndex != subRow.getLastCellNum())
        {
            return;
        }
        if (startIndex < 0)
        {
            startIndex = 0;
        }
        int index = startIndex;
        Cell cell = row.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(resourceBundle.getString("ts.table.header.transportstream"));
        index++;
        row.createCell(index).setCellStyle(cellStyles.get(CellStyleType.HEADER));

        // Title merged over columns start and start+1 of row 0, e.g. 4 and 5.
        sheet.addMergedRegion(new CellRangeAddress(0, 0, startIndex, index));
        sheet.groupColumn(startIndex, index);

        index = startIndex;

        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(_config.isHexFormat() ? resourceBundle.getString("deliverysystem.table.header.tsid.hex") :
                resourceBundle.getString("deliverysystem.table.header.tsid"));
        index++;

        cell = subRow.createCell(index);
        cell.setCellStyle(cellStyles.get(CellStyleType.HEADER));
        cell.setCellValue(_config.isHexFormat() ? resourceBundle.getString("deliverysystem.table.header.onid.hex") :
                resourceBundle.getString("deliverysystem.table.header.onid"));
    }


    /**
     * Builds a RowEntry for each transponder ServiceLookup lists, skipping those for which
     * buildService returns null, that is, any delivery type other than DVB-C or DVB-T. Unlike
     * collectServiceEntries it keeps one entry per transponder rather than one key per service.
     */
    private List<RowEntry> collectServices()
    {
        final List<RowEntry> retval = new LinkedList<RowEntry>();
        final List<NetworkInformationTable> tpList = ServiceLookup.listServices(_config);

        for (NetworkInformationTable tp : tpList)
        {
            final RowEntry tuple = buildService(tp);
            if (null != tuple)
                retval.add(tuple);
        }
        return retval;
    }


    /**
     * Builds the row entry of a transponder; the source details are taken over from a
     * configured backend with the same delivery parameters.
     */
    @CheckForNull
    private RowEntry<?> buildService(NetworkInformationTable tp)
    {
        // The transponder counts as having manual services if any one of its services is marked
        // ENABLED; the loop stops at the first.
        boolean manualEntry = false;
        for (ServiceBean cs : tp.getServices())
        {
            if (ManualEntry.ENABLED.equals(cs.getManualEntry()))
            {
                manualEntry = true;
                break;
            }
        }
        // The delivery type of the configuration, not of the transponder, decides which descriptor
        // is read and which backend list is searched.
        if (DeliveryType.DVBC.equals(_config.getDeliveryType()))
        {
            final CableDescriptor descr = tp.getCableDelivery();
            for (RowEntry<CableDescriptor> entry : dvbcEntries)
            {
                // Matching uses the descriptor's equals against each active backend's descriptor
                // from loadServices; if several backends share the same parameters, the first in
                // list order wins.
                if (descr.equals(entry.getItem()))
                {
                    // The new entry keeps this transponder's key, descriptor, manual flags and
                    // logical channel descriptors, and takes carrier, module port, component index
                    // and module label from the matched backend entry.
                    final RowEntry<CableDescriptor> retval =
                            new RowEntry<CableDescriptor>(tp.getNitPrimaryKey(), descr,
                                    ManualEntry.ENABLED.equals(tp.getManualEntry()),
                                    manualEntry, tp.getLogicalChannelV1(), tp.getLogicalChannelV2());

                    retval.setDetails(entry.getDetails());
                    retval.setValue(entry.getValue());
                    retval.setTag(entry.getTag());
                    retval.setLabel(entry.getLabel());
                    return retval;
                }
            }
            // No backend matched: the entry is built without copying any source details.
            return new RowEntry<CableDescriptor>(tp.getNitPrimaryKey(), descr,
                    ManualEntry.ENABLED.equals(tp.getManualEntry()), manualEntry,
                    tp.getLogicalChannelV1(), tp.getLogicalChannelV2());
        }
        else if (DeliveryType.DVBT.equals(_config.getDeliveryType()))
        {
            final TerrestrialDescriptor descr = tp.getTerrestrialDelivery();
            for (RowEntry<TerrestrialDescriptor> tuple : dvbtEntries)
            {
                if (descr.equals(tuple.getItem()))
                {
                    final RowEntry<TerrestrialDescriptor> retval =
                            new RowEntry<TerrestrialDescriptor>(tp.getNitPrimaryKey(), descr,
                                    ManualEntry.ENABLED.equals(tp.getManualEntry()),
                                    manualEntry, tp.getLogicalChannelV1(), tp.getLogicalChannelV2());
                    retval.setDetails(tuple.getDetails());
                    retval.setValue(tuple.getValue());
                    retval.setTag(tuple.getTag());
                    retval.setLabel(tuple.getLabel());
                    return retval;
                }
            }
            return new RowEntry<TerrestrialDescriptor>(tp.getNitPrimaryKey(), descr,
                    ManualEntry.ENABLED.equals(tp.getManualEntry()), manualEntry,
                    tp.getLogicalChannelV1(), tp.getLogicalChannelV2());
        }
        // Delivery types other than DVB-C and DVB-T produce no entry; both callers skip such
        // transponders.
        return null;
    }


    /**
     * Turns every listed transponder into one sort key per service, sharing the transponder's
     * RowEntry among its services, and returns them in RowSortKey's natural order, which sets the
     * row order on the sheet. Keys that compare equal are kept once, since TreeSet stores no
     * duplicates; an empty transponder list gives an empty set, and exportSheet then writes only
     * the header rows.
     */
    private SortedSet<RowSortKey> collectServiceEntries()
    {
        SortedSet<RowSortKey> retval = new TreeSet<RowSortKey>();
        final List<NetworkInformationTable> tpList = ServiceLookup.listServices(_config);

        for (NetworkInformationTable tp : tpList)
        {
            final RowEntry<?> entry = buildService(tp);
            // A null entry means an unsupported delivery type; its services are left out of the
            // sheet.
            if (null == entry)
            {
                continue;
            }
            for (ServiceBean cs : tp.getServices())
            {
                retval.add(new RowSortKey(cs, entry));
            }
        }
        return retval;
    }


    /**
     * Writes the four source cells: carrier number, module port, module label and component index,
     * as buildService copied them from the matched backend. When the entry has no carrier details,
     * the MANUAL style marks the whole group; each missing value gives a blank cell so the group
     * keeps its width.
     */
    private void writeChannelCells(XSSFRow row, RowEntry<?> entry)
    {
        short index;
        index = row.getLastCellNum();

        if (index < 0)
        {
            index = 0;
        }
        XSSFCell cell;
        XSSFCellStyle cellStyle = null;

        if (null == entry.getDetails())
        {
            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL);
            }
        }
        else
        {
            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL);
            }
        }
        CarrierId carrierId = entry.getDetails();
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);

        if (null != carrierId)
        {
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            // Carrier numbers are written one-based: carrier 0 appears as 1.
            cell.setCellValue(carrierId.getCarrierNumber() + 1);
        }
        else
        {
            cell.setCellType(XSSFCell.CELL_TYPE_BLANK);
        }
        index++;

        // Modul Slot
        final ModulePortId module = entry.getValue();
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        if (null != module)
        {
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            cell.setCellValue(module.getPortId());
        }
        else
        {
            cell.setCellType(XSSFCell.CELL_TYPE_BLANK);
        }
        index++;

        // Modul Type
        String label = entry.getLabel();
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        if (null != label)
        {
            cell.setCellType(XSSFCell.CELL_TYPE_STRING);
            cell.setCellValue(label);
        }
        else
        {
            cell.setCellType(XSSFCell.CELL_TYPE_BLANK);
        }
        index++;

        // Service Component Index
        final ComponentIndex tag = entry.getTag();
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        if (null != tag)
        {
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            // The component index is also one-based: ID 2 appears as 3.
            cell.setCellValue(tag.getId().intValue() + 1);
        }
        else
        {
            cell.setCellType(XSSFCell.CELL_TYPE_BLANK);
        }
    }


    /**
     * Writes the TSID and ONID of the entry's owner, as 0x-prefixed hex text or as numbers
     * depending on the hex setting. Style precedence: isVisible picks MANUAL, else isHidden picks
     * MANUAL_SERVICES, else the plain row style; writeServiceCells passes the same two flags to
     * the delivery cell writers, which use the same precedence, so both groups are marked alike.
     */
    private void writeModuleCells(XSSFRow row, RowEntry<?> entry)
    {
        short index;
        index = row.getLastCellNum();
        if (index < 0)
        {
            index = 0;
        }
        XSSFCell cell;
        XSSFCellStyle cellStyle = null;
        if (entry.isVisible())
        {
            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL);
            }
        }
        else if (entry.isHidden())
        {
            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_SERVICES);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_SERVICES);
            }
        }
        else if (row.getRowNum() % 2 == 0)
        {
            cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL);
        }
        else
        {
            cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL);
        }
        final TransportStreamId tsid = entry.getOwner().getTransportStreamId();
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        // Hex mode writes text so the 0x prefix is kept; otherwise a number is written.
        if (_config.isHexFormat())
        {
            cell.setCellType(XSSFCell.CELL_TYPE_STRING);
            cell.setCellValue("0x" + tsid.getGuiString(null));
        }
        else
        {
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            cell.setCellValue(tsid.getValue().doubleValue());
        }
        index++;

        final NetworkId onid = entry.getOwner().getOriginalNetworkId();
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        if (_config.isHexFormat())
        {
            cell.setCellType(XSSFCell.CELL_TYPE_STRING);
            cell.setCellValue("0x" + onid.getGuiString(null));
        }
        else
        {
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            cell.setCellValue(onid.getValue().doubleValue());
        }
    }


    /**
     * Picks the delivery cell writer from the runtime type of the entry's descriptor rather than
     * from the configuration; a descriptor of neither type adds no cells here.
     */
    private void writeServiceCells(XSSFRow row, RowEntry<?> entry)
    {
        final Descriptor deliveryDescriptor = entry.getItem();
        if (deliveryDescriptor instanceof TerrestrialDescriptor)
        {
            writeDvbtServiceCells(row, (TerrestrialDescriptor) deliveryDescriptor, entry.isVisible(),
                    entry.isHidden());
        }
        else if (deliveryDescriptor instanceof CableDescriptor)
        {
            writeDvbcServiceCells(row, (CableDescriptor) deliveryDescriptor, entry.isVisible(),
                    entry.isHidden());
        }
    }


    /**
     * Writes the six DVB-C parameter cells in header order. greyed selects the MANUAL styles and
     * greyedInner the MANUAL_SERVICES styles, greyed taking precedence; each choice has a matching
     * grey variant that only the channel cell can use.
     */
    private void writeDvbcServiceCells(XSSFRow row, CableDescriptor descriptor, boolean greyed,
            boolean greyedInner)
    {
        short index;
        index = row.getLastCellNum();
        if (index < 0)
        {
            index = 0;
        }
        XSSFCell cell;
        XSSFCellStyle cellStyle = null;
        XSSFCellStyle greyCellStyle = null;
        if (greyed)
        {
            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL);
                greyCellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_GREY);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL);
                greyCellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_GREY);
            }
        }
        else if (greyedInner)
        {
            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_SERVICES);
                greyCellStyle =
                        cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_SERVICES_GREY);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_SERVICES);
                greyCellStyle =
                        cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_SERVICES_GREY);
            }
        }
        else
        {
            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL);
                greyCellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_GREY);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL);
                greyCellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_GREY);
            }
        }
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        // The frequency is written as a decimal MHz number via toMhzDecimal.
        Frequency frequency = descriptor.getFrequency();
        cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
        cell.setCellValue(frequency.toMhzDecimal().doubleValue());
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        // The channel cell shows the channel plan label of the plan frequency nearest to the
        // transponder frequency; without a nearest frequency the cell is left blank.
        Frequency channel = mapDvbcFrequency(frequency);
        if (null != channel)
        {
            String channelCode = ChannelPlan.getLabel(TransmissionStandard.DVBC, channel);
            // A nearest plan frequency that differs from the actual one gets the grey style, so an
            // off-grid frequency stands out while the closest channel label is still shown.
            if (!channel.equals(frequency))
            {
                cell.setCellStyle(greyCellStyle);
            }
            cell.setCellType(XSSFCell.CELL_TYPE_STRING);
            cell.setCellValue(channelCode);
        }
        else
        {
            cell.setCellType(XSSFCell.CELL_TYPE_BLANK);
        }
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        // Symbol rate in mega symbols; constellation and both FEC values follow as their GUI
        // strings.
        SymbolRate symbolRate = descriptor.getSymbolRate();
        cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
        cell.setCellValue(symbolRate.getMegaSymbols().doubleValue());
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        QamModulation constelation = descriptor.getModulation();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(constelation.getGuiString(null));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        QamInnerFec fecInner = descriptor.getFecInner();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(fecInner.getGuiString(null));
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        QamOuterFec fecOuter = descriptor.getFecOuter();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(fecOuter.getGuiString(null));
    }


    /**
     * Writes service ID, service type and service name, choosing MANUAL styles for manually
     * entered services. The type cell also gets a cell comment with the type's display string in
     * the current hex setting.
     */
    private void writeServiceIdCells(XSSFRow row, ServiceBean service)
    {
        short index;
        index = row.getLastCellNum();
        if (index < 0)
        {
            index = 0;
        }
        XSSFCell cell;
        XSSFCellStyle cellStyle = null;
        if (ManualEntry.ENABLED.equals(service.getManualEntry()))
        {
            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL);
            }
        }
        else
        {
            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL);
            }
        }
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        if (_config.isHexFormat())
        {
            cell.setCellType(XSSFCell.CELL_TYPE_STRING);
            cell.setCellValue("0x" + service.getServiceId().getGuiString(null));
        }
        else
        {
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            cell.setCellValue(service.getServiceId().getServiceId().doubleValue());
        }
        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        if (_config.isHexFormat())
        {
            cell.setCellType(XSSFCell.CELL_TYPE_STRING);
            // In hex mode HexUtils.formatHex formats the type value; otherwise the raw value is
            // written as a number.
            cell.setCellValue(HexUtils.formatHex(service.getServiceType().getValue().intValue(),
                    2, true));
        }
        else
        {
            cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
            cell.setCellValue(service.getServiceType().getValue().doubleValue());
        }
		// POI's XSSFSheet returns the existing drawing on later calls, so the comments of all rows
		// share one drawing.
		XSSFDrawing drawing = row.getSheet().createDrawingPatriarch();

        // createAnchor takes dx1, dy1, dx2, dy2, col1, row1, col2, row2; this anchor spans columns
        // 0 to 5 and rows 0 to 1, which sets the extent of the comment box.
        XSSFComment comment = drawing.createCellComment(drawing.createAnchor(0, 0, 0, 0, 0, 0, 5, 1));
		comment.setString(service.getServiceType().getDisplayString(_config.isHexFormat(), null));

		cell.setCellComment(comment);

        index++;

        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        // The name is always written as text, in both hex and decimal mode.
        cell.setCellValue(service.getServiceName().getGuiString(null));
    }


    /**
     * Returns the DVB-C plan frequency nearest to the given one; a null result leads to a blank
     * channel cell.
     */
    @CheckForNull
    private Frequency mapDvbcFrequency(Frequency frequency)
    {
        return dvbcFrequencyMapper.nearestFrequency(frequency);
    }


    /**
     * Returns the DVB-T plan frequency nearest to the given one; a null result leads to a blank
     * channel cell.
     */
    @CheckForNull
    private Frequency mapDvbtFrequency(Frequency frequency)
    {
        return dvbtFrequencyMapper.nearestFrequency(frequency);
    }


    /**
     * Looks up the transponder with the given key in the working copy of the current delivery type.
     * 
     * @param transportStream
     *            the key of the transport stream.
     * @return the transponder, or null if none could be found or the delivery type is not supported
     */
    @CheckForNull
    private NetworkInformationTable findTransponder(@Nonnull TransportStreamKey transportStream)
    {
    	// The store is chosen by the same configured delivery type that decides the header and the
    	// entries.
    	switch(_config.getDeliveryType()) {
		case DVBT:
    		return _config.getWorkingCopy().getDvbtStore().findTable(transportStream);
		case DVBC:
    		return _config.getWorkingCopy().getDvbcStore().findTable(transportStream);
		default:
			break;
    	}
        return null;
    }


    /**
     * Fills dvbcEntries and dvbtEntries with one RowEntry per ACTIVE backend of every scan
     * controller in the configuration, carrying the backend's delivery descriptor and its source
     * details: carrier route, module port ID, module type label and component index. The lists
     * keep configuration order, DVB-C then DVB-T per provider, and that order decides the first
     * match in buildService. Only the constructor calls it.
     */
    private final void loadServices()
    {
        for (ScanControllerProvider modEntry : _config.getEntries())
        {
            // Carrier, module ID and module label are read once per provider and shared by all of
            // its backends.
            final CarrierId location = modEntry.getScanController().getCompositionController().getRoute();
            final ModulePortId modId = modEntry.getScanController().getComposition().getUnitId();
            final String modName = modEntry.getScanController().getComposition().loadChannelUnitType().getGuiString(null);

            final Collection<BackendConfigurationBean> dvbcList =
                modEntry.getScanController().findByStandard(DeliveryType.DVBC);
            for (BackendConfigurationBean beanBase : dvbcList)
            {
                // Each DVB-C backend is cast to QamBackendConfigurationBean; a bean of another
                // class throws ClassCastException.
                final QamBackendConfigurationBean bean = (QamBackendConfigurationBean) beanBase;
                // Inactive backends are skipped, so a transponder that matches only an inactive
                // backend gets no source details.
                if (BackendActive.ACTIVE.equals(bean.getBackendActive()))
                {
                    // Inner FEC NOCONVCODING and outer FEC RS204188 are fixed rather than read
                    // from the backend; since buildService matches by equals, these fixed values
                    // take part in matching as far as the descriptor's equals compares them.
                    final CableDescriptor descr =
                            new CableDescriptor(QamInnerFec.NOCONVCODING, QamOuterFec.RS204188, bean.getFrequency(), QamModulation.fromModulationType(bean.getConstellation()),
                                    bean.getSymbolRate());
                    final RowEntry<CableDescriptor> entries = new RowEntry<CableDescriptor>(descr);

                    entries.setDetails(location);
                    entries.setValue(modId);
                    entries.setTag(bean.getComponentIndex());
                    entries.setLabel(modName);

                    dvbcEntries.add(entries);
                }
            }
            final Collection<BackendConfigurationBean> dvbtList =
                    modEntry.getScanController().findByStandard(DeliveryType.DVBT);
            for (BackendConfigurationBean beanBase : dvbtList)
            {
                // Each DVB-T backend is cast to CofdmBackendConfigurationBean; a bean of another
                // class throws ClassCastException.
                final CofdmBackendConfigurationBean bean = (CofdmBackendConfigurationBean) beanBase;
                if (BackendActive.ACTIVE.equals(bean.getBackendActive()))
                {
                    // Only frequency, bandwidth, constellation, one code rate, guard interval and
                    // carrier mode come from the backend; priority, time slicing, MPE-FEC,
                    // hierarchy, the second code rate CR_1_2 and the other-frequency flag are
                    // fixed, and they take part in buildService's equals matching as far as equals
                    // compares them.
                    final TerrestrialDescriptor descr =
                            new TerrestrialDescriptor(bean.getFrequency(), bean.getBandwidth(), PriorityStreamSelection.HIGH_PRIORITY_STREAM, TimeSlicing.OFF, MpeFecFlag.NOT_USED,
                                    bean.getConstellation(), HierarchyInformation.NONHIERARCHICALNATIVEINTERLEAVER, bean.getCodeRate(), CofdmCodeRate.CR_1_2, bean.getGuardInterval(),
                                    bean.getCarrierMode(), OtherFrequencyFlag.NO_OTHER_FREQUENCY);
                    final RowEntry<TerrestrialDescriptor> entries = new RowEntry<TerrestrialDescriptor>(descr);

                    entries.setDetails(location);
                    entries.setValue(modId);
                    entries.setTag(bean.getComponentIndex());
                    entries.setLabel(modName);

                    dvbtEntries.add(entries);
                }
            }
        }
    }


    /**
     * Writes the thirteen DVB-T parameter cells in the order of writeDvbtHeader, with the same
     * style selection as writeDvbcServiceCells: greyed before greyedInner before the plain style,
     * each with a grey variant that only the channel cell can use.
     */
    private void writeDvbtServiceCells(XSSFRow row, TerrestrialDescriptor descriptor, boolean greyed,
            boolean greyedInner)
    {

        short index;
        index = row.getLastCellNum();
        if (index < 0)
        {
            index = 0;
        }

        XSSFCell cell;
        XSSFCellStyle cellStyle = null;
        XSSFCellStyle greyCellStyle = null;
        if (greyed)
        {
            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL);
                greyCellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_GREY);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL);
                greyCellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_GREY);
            }
        }
        else if (greyedInner)
        {
            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_SERVICES);
                greyCellStyle =
                        cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_MANUAL_SERVICES_GREY);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_SERVICES);
                greyCellStyle =
                        cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_MANUAL_SERVICES_GREY);
            }
        }
        else
        {

            if (row.getRowNum() % 2 == 0)
            {
                cellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL);
                greyCellStyle = cellStyles.get(CellStyleType.EVENROW_CENTERED_CELL_GREY);
            }
            else
            {
                cellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL);
                greyCellStyle = cellStyles.get(CellStyleType.ODDROW_CENTERED_CELL_GREY);
            }
        }

        // frequency
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        // The centre frequency is written in MHz and also drives the channel lookup below.
        Frequency frequency = descriptor.getCentreFrequency();
        cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
        cell.setCellValue(frequency.toMhzDecimal().doubleValue());
        index++;


        // channel
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        Frequency channel = mapDvbtFrequency(frequency);
        if (null != channel)
        {
            String channelCode = ChannelPlan.getLabel(TransmissionStandard.DVBT, channel);
            // A centre frequency that differs from the nearest plan frequency gets the grey style
            // while still showing that channel's label.
            if (!channel.equals(frequency))
            {
                cell.setCellStyle(greyCellStyle);
            }

            cell.setCellType(XSSFCell.CELL_TYPE_STRING);
            cell.setCellValue(channelCode);
        }
        else
        {
            cell.setCellType(XSSFCell.CELL_TYPE_BLANK);
        }
        index++;

        // Bandwidth
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        // The remaining cells are the descriptor's enum values written as GUI strings, one per
        // header caption.
        CofdmBandwidth bandwidth = descriptor.getBandwidth();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(bandwidth.getGuiString(null));
        index++;

        // Constellation
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        CofdmQamConstellation constellation = descriptor.getConstellation();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(constellation.getGuiString(null));
        index++;

        // GuardInterval
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        CofdmGuardIntervall guardInterval = descriptor.getGuardInterval();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(guardInterval.getGuiString(null));
        index++;

        // HP Coding
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        CofdmCodeRate codeRateHP = descriptor.getCodeRateHP();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(codeRateHP.getGuiString(null));
        index++;

        // Transmission Mode
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        CofdmCarrierMode carrierMode = descriptor.getTransmissionMode();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(carrierMode.getGuiString(null));
        index++;

        // Hierarchy Information
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        HierarchyInformation hierarchy = descriptor.getHierarchyInformation();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(hierarchy.getGuiString(null));
        index++;

        // Priority
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        PriorityStreamSelection priority = descriptor.getPriority();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(priority.getGuiString(null));
        index++;

        // LP Coding
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        CofdmCodeRate codeRateLP = descriptor.getCodeRateLP();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(codeRateLP.getGuiString(null));
        index++;

        // Other Frequency Flag
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        OtherFrequencyFlag otherFrequency = descriptor.getOtherFrequencyFlag();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(otherFrequency.getGuiString(null));
        index++;

        // Time Slicing
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        TimeSlicing timeSlicing = descriptor.getTimeSlicingIndicator();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(timeSlicing.getGuiString(null));
        index++;

        // MPE FEC
        cell = row.createCell(index);
        cell.setCellStyle(cellStyle);
        MpeFecFlag mpeFec = descriptor.getMpeFecIndicator();
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(mpeFec.getGuiString(null));

    }

}
