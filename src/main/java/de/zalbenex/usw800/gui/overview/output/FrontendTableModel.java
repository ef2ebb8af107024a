/*
 * Exposes FrontendRow entries as a Swing table whose columns come from the nested Column enum.
 * Every JTable-facing method resolves the column index with Column.forCode, so a column index
 * means a constant's code, not its position in the enum. getValueAt checks the row index, resolves
 * the column and delegates to getCellValue, which reads one FrontendRow property. Any exception
 * there is logged and the cell reads as null. getInputTypes gathers the distinct input types
 * present.
 */
package de.zalbenex.usw800.gui.overview.output;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.gui.overview.output.FrontendRow.InputType;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

@SuppressWarnings("hiding")
public class FrontendTableModel extends AbstractEntityTableModel<FrontendRow> implements IdentifiedTableModel {
    /**
     * Constants are listed in descending code order, so position and code differ: CARRIER is the
     * last constant yet has code 0, and NETWORKTYPE is first with code 22. The 23 codes cover 0 to
     * 22 with no gaps or repeats.
     */
    public enum Column implements StringConvertible {
        NETWORKTYPE         (22, "NETWORKTYPE", "frontend.column.networktype", NetworkTypeEnum.class, false),
        SUBNETMASK          (21, "SUBNETMASK", "frontend.column.subnetmask", NetMask.class, false),
        STREAMPROTOCOLTYPE  (20, "STREAMPROTOCOLTYPE", "frontend.column.streamprotocoltype", StreamProtocolType.class, false),
        PORT                (19, "PORT", "frontend.column.port", PortNumber.class, false),
        DESTINATIONIP       (18, "DESTINATIONIP", "frontend.column.destinationip", IpAddress.class, false),
        CONSTELLATION       (17, "CONSTELLATION", "output.column.constellation", String.class, false),
        MODE                (16, "MODE", "output.column.mode", String.class, false),
        CODERATE            (15, "CODERATE", "output.column.coderate", String.class, false),
        GUARDINTERVALL      (14, "GUARDINTERVALL", "output.column.guard", String.class, false),
        SYMBOLRATE          (13, "SYMBOLRATE", "output.column.symbolrate", SymbolRate.class, false),
        TYPE                (12, "TYPE", "frontend.column.inputtype", InputType.class, false),
        BANDWIDTH           (11, "BANDWIDTH", "output.column.bandwith", String.class, false),
        ZFFREQUENCY         (10, "ZFFREQUENCY", "frontend.column.zffrequency", Frequency.class, false),
        POLARIZATION        ( 9, "POLARIZATION", "frontend.column.polarization", String.class, false),
        BAND                ( 8, "BAND", "frontend.column.band", String.class, false),
        TRANSPONDER         ( 7, "TRANSPONDER", "frontend.column.transponder", String.class, false),
        FREQUENCY           ( 6, "FREQUENCY", "frontend.column.frequency", Frequency.class, false),
        CHANNEL             ( 5, "CHANNEL", "frontend.column.channel", String.class, false),
        SATELLITE           ( 4, "SATELLITE", "frontend.column.satellite", String.class, false),
        MODULETYPENAME      ( 3, "MODULETYPENAME", "common.column.moduletypename", String.class, false),
        CHANNELUNIT         ( 2, "CHANNELUNIT", "frontend.column.channelunit", Integer.class, false),
        SLOT                ( 1, "SLOT", "common.column.slot", ModulePortId.class, false),
        CARRIER             ( 0, "CARRIER", "common.column.carrier", CarrierId.class, false);

        private int code = 0;
        
        public int getCode() {
            return this.code;
        }

        private String resourceKey = null;
        private Class<?> valueClass = null;

        /**
         * Linear scan over the constants that returns null for a code outside 0 to 22, for example
         * 23.
         */
        public static Column forCode(int code) {
            for (Column column : Column.values()) {
                if (column.getCode() == code) {
                    return column;
                }
            }

            return null;
        }

        /**
         * Every constant passes false, so no cell is editable.
         */
        private Boolean editable = Boolean.valueOf(false);
        /**
         * Equal to the constant name for every constant. getIdentifier returns it as the column's
         * identifier, which does not change with the language.
         */
        private String columnName;

        /**
         * Uses the same bundle base name as the row type enums, chosen once from the language
         * preference.
         */
        private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.frontendoutputoverview"
                + LanguagePrefs.getInstance().getLanguage());

        private Column(int code, String a_columnName, String resourceKey, Class<?> valueClass, Boolean editable) {
            this.code = code;
            this.columnName = a_columnName;
            this.resourceKey = resourceKey;
            this.valueClass = valueClass;
            this.editable = editable;
        }

        @Override
        public String getGuiString(Locale locale) {
            return resources.getString(this.resourceKey);
        }

        @Override
        public String convertToString() {
            return name();
        }

        public String getColumnName() {
            return this.columnName;
        }

        public Class<?> getValueClass() {
            return this.valueClass;
        }

        public Boolean isEditable() {
            return this.editable;
        }
    }

    /**
     * The logger is named after the Column enum rather than the model class.
     */
    private static final Logger logger = Logger.getLogger(FrontendTableModel.Column.class);

    public FrontendTableModel(List<FrontendRow> rows) {
        super(rows);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // The forCode result is used directly, so an index outside 0 to 22 throws
        // NullPointerException here, whereas getValueAt checks for null.
        return Column.forCode(columnIndex).getValueClass();
    }

    @Override
    public int getColumnCount() {
        // There are 23 columns, matching the 23 codes, so every index from 0 to 22 resolves.
        return Column.values().length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // The header is the localized label; for example, index 4 gives the label for the key
        // frontend.column.satellite.
        return Column.forCode(columnIndex).getGuiString(null);
    }

    @Override
    public String getIdentifier(int columnIndex) {
        // Index 5 gives "CHANNEL", and unlike the header this name does not change with the
        // language.
        return Column.forCode(columnIndex).getColumnName();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return Column.forCode(columnIndex).isEditable().booleanValue();
    }
        
    public Set<InputType> getInputTypes() {
        // A TreeSet of enum values sorts by declaration order and drops repeats, so rows typed IP,
        // DVBS, IP give {DVBS, IP}. Rows without a type are skipped.
        Set<InputType> result = new TreeSet();
        for (FrontendRow row2 : getRows()) {
            if (row2.getType() != null) {
                result.add(row2.getType());
            }
        }
        return result;
    }

    @Override
    public Object getCellValue(int rowIndex, Column column) {
        switch (column) {
            case TYPE:
                // TYPE yields the localized label of the input type, or an empty string when none
                // is set.
                return getRows().get(rowIndex).getType() != null ? getRows().get(rowIndex).getType().getGuiString(null) : "";
            case SATELLITE:
                return getRows().get(rowIndex).getSatellite() != null ? getRows().get(rowIndex).getSatellite() : "";
            case CHANNEL:
                return getRows().get(rowIndex).getChannelText() != null ? getRows().get(rowIndex).getChannelText() : "";
            case TRANSPONDER:
                return getRows().get(rowIndex).getTransponder() != null ? getRows().get(rowIndex).getTransponder() : "";
            case BAND:
                return getRows().get(rowIndex).getBand() != null ? getRows().get(rowIndex).getBand() : "";
            case POLARIZATION:
                return getRows().get(rowIndex).getPolarization() != null ? getRows().get(rowIndex).getPolarization() : "";
            case FREQUENCY:
                // Frequency, symbol rate, IP and network columns return the row's object as is,
                // which may be null.
                return getRows().get(rowIndex).getFrequency();
            case ZFFREQUENCY:
                return getRows().get(rowIndex).getZffrequency();
            case MODE:
                // toString on these String values returns the same text, and only null is replaced
                // by an empty string.
                return getRows().get(rowIndex).getMode() != null ? getRows().get(rowIndex).getMode().toString() : "";
            case BANDWIDTH:
                return getRows().get(rowIndex).getBandwidth() != null ? getRows().get(rowIndex).getBandwidth().toString() : "";
            case SYMBOLRATE:
                return getRows().get(rowIndex).getSymbolRate();
            case GUARDINTERVALL:
                return getRows().get(rowIndex).getGuardInterval() != null ? getRows().get(rowIndex).getGuardInterval().toString() : "";
            case CODERATE:
                return getRows().get(rowIndex).getCodeRate() != null ? getRows().get(rowIndex).getCodeRate().toString() : "";
            case CONSTELLATION:
                return getRows().get(rowIndex).getConstellation() != null ? getRows().get(rowIndex).getConstellation().toString() : "";
            case DESTINATIONIP:
                return getRows().get(rowIndex).getDestinationIp();
            case PORT:
                return getRows().get(rowIndex).getPort();
            case STREAMPROTOCOLTYPE:
                return getRows().get(rowIndex).getStreamProtocolType();
            case NETWORKTYPE:
            	return getRows().get(rowIndex).getNetworkType();
            case SUBNETMASK:
            	return getRows().get(rowIndex).getSubnetMask();
            case MODULETYPENAME:
                // Module type name and carrier are returned without a null check.
                return getRows().get(rowIndex).getModuleTypeName();
            case CARRIER:
                return getRows().get(rowIndex).getCarrier();
            case SLOT:
                return getRows().get(rowIndex).getSlot() != null ? getRows().get(rowIndex).getSlot() : "";
            case CHANNELUNIT:
                // channel units are shown one-based
                return getRows().get(rowIndex).getSlot() != null ? Integer.valueOf(getRows().get(rowIndex).getChannelUnit() + 1) : "";
            default:
        }

        // Each of the 23 constants has a case above, so a resolved column never reaches this
        // return.
        return null;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Row indexes outside 0 to getRowCount()-1 give null instead of throwing; with 5 rows,
        // index 5 gives null.
        if (rowIndex >= 0 && rowIndex < getRowCount()) {
            try {
                Column column = Column.forCode(columnIndex);

                // Reached for column indexes outside 0 to 22.
                if (column == null) {
                    return null;
                }

                return getCellValue(rowIndex, column);
            } catch (Exception ex) {
                logger.error(ex);
            }
        }

        return null;
    }
}
