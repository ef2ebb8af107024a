/*
 * Presents DVB-T transmitter configurations as a read-only table whose column indices are ColumnId
 * codes. The constructor gathers the configurations once from every DVB-T module found, keeping
 * only CofdmBackendConfigurationBean instances, and nothing here refreshes the list later.
 * getColumnCount, getIdentifier and getColumnName translate a column index through ColumnId into a
 * count, a label or a localized header. getValueAt reads six columns from the bean at that row and
 * returns a fixed constant for the other six. getEntry hands out the bean at a model row, so
 * callers holding view indices must convert them first.
 */
package de.zalbenex.usw800.addons.dvbt.table.model;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.nit.lcn.NitLcnManager;
import de.zalbenex.usw800.addons.scan.controller.ScanControllerProvider;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.dvbt.params.CodeRate;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.modulation.HierarchyInformation;
import de.zalbenex.dvbt.params.Priority;
import de.zalbenex.dvbt.params.MpeFecIndicator;
import de.zalbenex.usw800.dvb.model.OtherFrequencyFlag;
import de.zalbenex.dvbt.params.TimeSlicingIndicator;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table model backing an DVBT LCN table.
 */
public class DvbtTableModel extends AbstractTableModel implements IdentifiedTableModel
{
    /** Logging entity. */
    public static final Logger logger = Logger.getLogger(DvbtTableModel.class);

    /** I18N- Nachrichtenschicht */
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs
        .getInstance().getLanguage());

    /** All entries. */
    List<CofdmBackendConfigurationBean> entries = new LinkedList<CofdmBackendConfigurationBean>();


    /**
     * Collects the DVB-T entries of all delivery system editors.
     */
    public DvbtTableModel()
    {
       // Each provider returned for DVB-T is asked, through its scan controller, for the
       // configurations of that standard.
       final Iterable<ScanControllerProvider> deliverySystemsContainer = NitLcnManager.findModules(DeliveryType.DVBT, true);

       for(ScanControllerProvider deliverySystemEditor: deliverySystemsContainer)
       {
           for(BackendConfigurationBean entry: deliverySystemEditor.getScanController().findByStandard(DeliveryType.DVBT))
           {
               // The instanceof test drops beans of any other type as well as null elements; the
               // survivors keep provider order, then controller order, which becomes the row
               // order.
               if( entry instanceof CofdmBackendConfigurationBean)
               {
                   CofdmBackendConfigurationBean dvbt = (CofdmBackendConfigurationBean) entry;
                   entries.add(dvbt);
               }
           }
       }
    }



    /** {@inheritDoc} */
    @Override
    public int getColumnCount()
    {
        // Thirteen constants minus UNKNOWN gives 12, matching the codes 0 to 11 used as column
        // indices.
        return ColumnId.count();
    }

    /** {@inheritDoc} */
    @Override
    public String getIdentifier(final int column)
    {
        // The identifier is the enum label, so column 3 yields "GUARDINTERVAL" and an index
        // outside 0 to 11 yields "UNKNOWN".
        return ColumnId.fromCode(column).getLabel();
    }

    /** {@inheritDoc} */
    @Override
    public String getColumnName(final int column)
    {
        // The header is looked up on every call from the bundle chosen by the language setting
        // when the class was loaded.
        switch (ColumnId.fromCode(column))
        {

            // Header texts come from the bundle keys; a missing key is handled by LocalizedResources.
            case FREQUENCY:
                return messages.getString("deliverysystem.table.header.frequency");
            case BANDWIDTH:
                return messages.getString("deliverysystem.table.header.bandwidth");
            case CONSTELLATION:
                return messages.getString("deliverysystem.table.header.constellation");
            case GUARDINTERVAL:
                return messages.getString("deliverysystem.table.header.guardinterval");
            case CODERATEHP:
                return messages.getString("deliverysystem.table.header.coderatehp");
            case TRANSMISSIONMODE:
                return messages.getString("deliverysystem.table.header.transmissionmode");
            case HIERARCHYINFO:
                return messages.getString("deliverysystem.table.header.hierarchyinfo");
            case PRIORITY:
                return messages.getString("deliverysystem.table.header.priority");
            case CODERATELP:
                return messages.getString("deliverysystem.table.header.coderatelp");
            case OTHERFREQUENCYFLAG:
                return messages.getString("deliverysystem.table.header.otherfrequencyflag");
            case TIMESLICINGINDICATOR:
                return messages.getString("deliverysystem.table.header.timeslicingindicator");
            case MPEFECINDICATOR:
                return messages.getString("deliverysystem.table.header.mpefecindicator");
            default:
                // Indices with no matching column get no header text.
                return null;
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getRowCount()
    {
        return entries.size();
    }

    /** {@inheritDoc} */
    @Override
    public Object getValueAt(final int row, final int column)
    {
        // The row must lie within 0 and getRowCount() minus 1; on the LinkedList each get walks
        // the list, so a lookup costs time proportional to the row.
        switch (ColumnId.fromCode(column))
        {
            case FREQUENCY:
                return this.entries.get(row).getFrequency();

            case BANDWIDTH:
                return this.entries.get(row).getBandwidth();

            case CONSTELLATION:
                return this.entries.get(row).getConstellation();

            case GUARDINTERVAL:
                return this.entries.get(row).getGuardInterval();

            case CODERATEHP:
                // The high-priority code rate column shows the bean's single code rate.
                return this.entries.get(row).getCodeRate();

            case TRANSMISSIONMODE:
                // The transmission mode column shows the bean's carrier mode.
                return this.entries.get(row).getCarrierMode();

            // This and the following fixed columns never read the entry, so they return the same
            // value for every row without checking the row index.
            case HIERARCHYINFO:
                // fixed value
                return HierarchyInformation.NONHIERARCHICALNATIVEINTERLEAVER;

            case PRIORITY:
                // fixed value
                return Priority.HP;

            case CODERATELP:
                // fixed value
                return CodeRate.CodeRate_1_2;

            case OTHERFREQUENCYFLAG:
                // fixed value
                return OtherFrequencyFlag.NO_OTHER_FREQUENCY;

            case TIMESLICINGINDICATOR:
                // fixed value
                return TimeSlicingIndicator.DONOTUSE;

            case MPEFECINDICATOR:
                // fixed value
                return MpeFecIndicator.DONOTUSE;

            default:
                // An unknown column yields no value.
                return null;
        }
    }

    /**
     * Returns the DVBT configuration at the given position.
     *
     * @param index the index of the requested configuration.
     * @return the configuration.
     */
    public CofdmBackendConfigurationBean getEntry(final int index)
    {
        // The index is a model row; an index outside the list makes List.get throw
        // IndexOutOfBoundsException.
        return entries.get(index);
    }
}
