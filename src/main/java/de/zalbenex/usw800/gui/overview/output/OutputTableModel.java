/*
 * Table model that shows a list of OutputRow entries, one column per Column constant. Every call
 * arrives with a numeric column index, which Column.fromCode turns into a constant. getValueAt and
 * setValueAt then dispatch on it through getCellValue and setCellValue, after rejecting
 * out-of-range rows and catching any exception. Headers come from a language-specific bundle, and
 * where a column has a decimal label variant the header depends on the hex edit setting in the
 * given GeneralPreferences.
 */
package de.zalbenex.usw800.gui.overview.output;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.OutputGain;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;

public class OutputTableModel
		extends AbstractEntityTableModel<OutputRow>
		implements IdentifiedTableModel {

	private static final Logger logger = Logger.getLogger(OutputTableModel.class);
	static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.frontendoutputoverview" + LanguagePrefs.getInstance().getLanguage());
	/**
	 * May be null; Column.getLabel then falls back to the hex label key for every header.
	 */
	private GeneralPreferences preferences;

	public OutputTableModel(final List<OutputRow> dataList, GeneralPreferences preferences) {
		super(dataList);
		this.preferences = preferences;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Column indices are matched against Column codes, not enum ordinals; the constants are
		// declared alphabetically, so CARRIER is ordinal 2 but column 0.
		final OutputTableModel.Column c = OutputTableModel.Column.fromCode(columnIndex);
		return c.getType();
	}

	@Override
	public int getColumnCount() {
		// The 22 constants carry codes 0 to 21, each used once, so every index below this count
		// maps to exactly one constant.
		return OutputTableModel.Column.values().length;
	}

	@Override
	public String getIdentifier(int columnIndex) {
		final OutputTableModel.Column c = OutputTableModel.Column.fromCode(columnIndex);
		// Returns the fixed, untranslated key such as CARRIER or SPTS, so the identifier stays the
		// same whatever language the headers use.
		return c.getColumnKey();
	}

	@Override
	public String getColumnName(int columnIndex) {
		final OutputTableModel.Column c = OutputTableModel.Column.fromCode(columnIndex);
		return c.getLabel(this.preferences);
	}

	public Set<OutputRow.OutputType> getOutputTypes() {
		// A TreeSet gives a sorted result without duplicates, so rows without a type are skipped;
		// the caller gets a new set of its own.
		Set<OutputRow.OutputType> outputTypes =  new TreeSet<OutputRow.OutputType>();
		List<OutputRow> rows = getRows();
		// The list's own monitor is held while iterating, which keeps out only other code that
		// also synchronizes on this list.
		synchronized (rows) {
			for (OutputRow outputRow : rows) {
				if (outputRow.getType() != null) {
					outputTypes.add(outputRow.getType());
				}
			}
		}
		return outputTypes;
	}

	/**
	 * Each constant reads the row property named in its case, which for several differs from the
	 * constant's own name: MODE shows the code rate, BANDWIDTH the guard interval, GUARDINTERVALL
	 * the stream name, CODERATE the unit name, ACTIVE the locked flag and SID the stream info.
	 */
	public Object getCellValue(final int rowIndex, final OutputTableModel.Column c) {
		final Object value;
		switch (c) {
			case CHANNEL:
				// Text columns turn a null property into an empty string, so the cell shows blank;
				// object-typed columns such as FREQUENCY pass null through.
				value = getRows().get(rowIndex).getLabel() != null ? getRows().get(rowIndex).getLabel() : "";
				break;
			case FREQUENCY:
				value = getRows().get(rowIndex).getFrequency();
				break;
			case ACTIVE:
				value = getRows().get(rowIndex).getLocked();
				break;
			case OUTPUTTYPE:
				value = getRows().get(rowIndex).getType() != null ? getRows().get(rowIndex).getType().getGuiString(null) : "";
				break;
			case CONSTELLATION:
				value = getRows().get(rowIndex).getModulation() != null ? getRows().get(rowIndex).getModulation().toString() : "";
				break;
			case MODE:
				value = getRows().get(rowIndex).getCodeRate() != null ? getRows().get(rowIndex).getCodeRate().toString() : "";
				break;
			case BANDWIDTH:
				value = getRows().get(rowIndex).getGuardInterval() != null ? getRows().get(rowIndex).getGuardInterval().toString() : "";
				break;
			case SYMBOLRATE:
				value = getRows().get(rowIndex).getSymbolRate();
				break;
			case GUARDINTERVALL:
				value = getRows().get(rowIndex).getStreamName() != null ? getRows().get(rowIndex).getStreamName().toString() : "";
				break;
			case CODERATE:
				value = getRows().get(rowIndex).getUnitName() != null ? getRows().get(rowIndex).getUnitName().toString() : "";
				break;
			case SLOT:
				value = getRows().get(rowIndex).getSlot();
				break;
			case CHANNELUNIT:
				// shown 1-based
				value = getRows().get(rowIndex).getChannelUnit() + 1;
				break;
			case CARRIER:
				value = getRows().get(rowIndex).getCarrier();
				break;
			case MODULETYPENAME:
				value = getRows().get(rowIndex).getModuleTypeName();
				break;
			case OUTPUTGAIN:
				value = getRows().get(rowIndex).getOutputMode();
				break;
			case IPADDRESS:
				value = getRows().get(rowIndex).getDestinationIp();
				break;
			case NETWORKTYPE:
				value = getRows().get(rowIndex).getNetworkType();
				break;
			case PORT:
				value = getRows().get(rowIndex).getPort();
				break;
			case STREAMPROTOCOLTYPE:
				value = getRows().get(rowIndex).getStreamProtocolType();
				break;
			case SAPACTIVE:
				value = getRows().get(rowIndex).getEnabled();
				break;
			case SID:
				value = getRows().get(rowIndex).getStreamInfo();
				break;
			case SPTSINDEX:
				// shown 1-based
				value = getRows().get(rowIndex).getSptsIndex() + 1;
				break;
			// All 22 constants have a case above, so this branch is reached only for a constant
			// added without one.
			default:
				value = null;
		}
		return value;
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		// An index outside 0..rowCount-1 yields null rather than an exception; with 3 rows, index
		// 3 or -1 returns null.
		if (rowIndex < 0 || rowIndex >= this.getRowCount()) {
			return null;
		}
		try {
			OutputTableModel.Column c = OutputTableModel.Column.fromCode(columnIndex);
			// A code with no constant, such as 22, also gives an empty cell.
			if (c == null)
				return null;
			return getCellValue(rowIndex, c);
		} catch (Exception ex) {
			logger.error(ex);
			return null;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		OutputTableModel.Column c = OutputTableModel.Column.fromCode(columnIndex);
		// Every constant is built with editable false, so each known column reports not editable.
		return c.getEditable();
	}

	/**
	 * A value is stored only when its runtime type matches the column's setter; anything else,
	 * including null, is ignored without notice. The constants map to the same row properties as
	 * in getCellValue.
	 */
	public void setCellValue(final Object aValue, final int rowIndex, final OutputTableModel.Column c) {
		switch (c) {
			case CHANNEL:
				if (aValue instanceof String) {
					getRows().get(rowIndex).setLabel((String) aValue);
				}
				break;
			case FREQUENCY:
				if (aValue instanceof Frequency) {
					getRows().get(rowIndex).setFrequency((Frequency) aValue);
				}
				break;
			case ACTIVE:
				if (aValue instanceof Boolean) {
					getRows().get(rowIndex).setLocked((Boolean) aValue);
				}
				break;
			case OUTPUTTYPE:
				if (aValue instanceof OutputRow.OutputType) {
					getRows().get(rowIndex).setType((OutputRow.OutputType) aValue);
				}
				break;
			case CONSTELLATION:
				if (aValue instanceof String) {
					getRows().get(rowIndex).setModulation((String) aValue);
				}
				break;
			case MODE:
				if (aValue instanceof String) {
					getRows().get(rowIndex).setCodeRate((String) aValue);
				}
				break;
			case BANDWIDTH:
				if (aValue instanceof String) {
					getRows().get(rowIndex).setGuardInterval((String) aValue);
				}
				break;
			case SYMBOLRATE:
				if (aValue instanceof SymbolRate) {
					getRows().get(rowIndex).setSymbolRate((SymbolRate) aValue);
				}
				break;
			case GUARDINTERVALL:
				if (aValue instanceof String) {
					getRows().get(rowIndex).setStreamName((String) aValue);
				}
				break;
			case CODERATE:
				if (aValue instanceof String) {
					getRows().get(rowIndex).setUnitName((String) aValue);
				}
				break;
			case SLOT:
				if (aValue instanceof ModulePortId) {
					getRows().get(rowIndex).setSlot((ModulePortId) aValue);
				}
				break;
			// Stores the Integer as given; getCellValue adds one for display, so reading 3 from
			// this column corresponds to a stored value of 2.
			case CHANNELUNIT:
				if (aValue instanceof Integer) {
					getRows().get(rowIndex).setChannelUnit((Integer) aValue);
				}
				break;
			case CARRIER:
				if (aValue instanceof CarrierId) {
					getRows().get(rowIndex).setCarrier((CarrierId) aValue);
				}
				break;
			case MODULETYPENAME:
				if (aValue instanceof String) {
					getRows().get(rowIndex).setModuleTypeName((String) aValue);
				}
				break;
			case OUTPUTGAIN:
				if (aValue instanceof OutputGain) {
					getRows().get(rowIndex).setOutputMode((OutputGain) aValue);
				}
				break;
			// IPADDRESS, NETWORKTYPE, PORT, STREAMPROTOCOLTYPE, SAPACTIVE, SID and SPTSINDEX have
			// no case, so writes to those columns are dropped.
			default:
				break;
		}
	}

	@Override
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
		// Same guards as getValueAt: out-of-range rows and unknown codes return without change,
		// and exceptions are logged, not rethrown.
		if (rowIndex < 0 || rowIndex >= this.getRowCount()) {
			return;
		}
		try {
			OutputTableModel.Column c = OutputTableModel.Column.fromCode(columnIndex);
			if (c == null)
				return;
			setCellValue(aValue, rowIndex, c);
		} catch (Exception ex) {
			logger.error(ex);
		}
	}

	/**
	 * Each constant ties a model column code to a fixed identifier key, a label key with an
	 * optional decimal variant, a cell class and an editable flag.
	 */
	public enum Column implements StringConvertible {

		ACTIVE(6, "ACTIVE", "output.column.active", Boolean.class, false),
		BANDWIDTH(10, "BANDWIDTH", "output.column.bandwith", String.class, false),
		CARRIER(0, "CARRIER", "common.column.carrier", CarrierId.class, false),
		CHANNEL(4, "CHANNEL", "output.column.channel", String.class, false),
		CHANNELUNIT(2, "CHANNELUNIT", "output.column.channelunit", Integer.class, false),
		CODERATE(13, "CODERATE", "output.column.coderate", String.class, false),
		CONSTELLATION(8, "CONSTELLATION", "output.column.constellation", String.class, false),
		FREQUENCY(5, "FREQUENCY", "output.column.frequency", Frequency.class, false),
		GUARDINTERVALL(12, "GUARDINTERVALL", "output.column.guard", String.class, false),
		IPADDRESS(17, "IPADDRESS", "output.column.ipaddress", IpAddress.class, false),
		MODE(9, "MODE", "output.column.mode", String.class, false),
		MODULETYPENAME(3, "MODULETYPENAME", "common.column.moduletypename", String.class, false),
		NETWORKTYPE(18, "NETWORKTYPE", "output.column.networktype", NetworkTypeEnum.class, false),
		OUTPUTGAIN(14, "OUTPUTGAIN", "output.column.outputgain", OutputGain.class, false),
		OUTPUTTYPE(7, "OUTPUTTYPE", "output.column.outputtype", OutputRow.OutputType.class, false),
		PORT(15, "PORT", "output.column.port", PortNumber.class, false),
		SAPACTIVE(19, "SAPACTIVE", "output.column.sapactive", Boolean.class, false),
		/**
		 * SID is the only constant with a separate decimal label key; all others use one key for
		 * both hex and decimal mode.
		 */
		SID(20, "SID", "output.column.sid", "output.column.sid.dec", ServiceId.class, false),
		SLOT(1, "SLOT", "common.column.slot", ModulePortId.class, false),
		/**
		 * The column key SPTS differs from the constant name, so convertToString gives SPTSINDEX
		 * while getIdentifier gives SPTS.
		 */
		SPTSINDEX(21, "SPTS", "output.column.sptsindex", Integer.class, false),
		STREAMPROTOCOLTYPE(16, "STREAMPROTOCOLTYPE", "output.column.streamprotocoltype", StreamProtocolType.class, false),
		SYMBOLRATE(11, "SYMBOLRATE", "output.column.symbolrate", SymbolRate.class, false);



		/**
		 * Loaded once when the enum is initialized, from the same language-specific bundle name
		 * the model uses.
		 */
		private static final LocalizedResources i18n = LocalizedResources.getInstance("resource.i18n.frontendoutputoverview" + LanguagePrefs.getInstance().getLanguage());

		@Override
		public String convertToString() {
			// Uses the constant name, not the column key, so the two differ only for SPTSINDEX.
			return name();
		}

		private int code;
		private Class<?> type;
		private String columnKey;
		private String labelKey;
		private String labelKeyDecimal;

		private Boolean editable = false;

		Column(int code, String columnKey, String labelKey, Class<?> type, Boolean editable) {
			this.code = code;
			this.columnKey = columnKey;
			this.labelKey = labelKey;
			// Without a separate decimal key, both label branches read the same key.
			this.labelKeyDecimal = labelKey;
			this.type = type;
			this.editable = editable;
		}

		Column(int code, String columnKey, String labelKey, String labelKeyDecimal, Class<?> type, Boolean editable) {
			this.code = code;
			this.columnKey = columnKey;
			this.labelKey = labelKey;
			this.labelKeyDecimal = labelKeyDecimal;
			this.type = type;
			this.editable = editable;
		}

		// the decimal label is used only when preferences are given and hex edit mode is off
		public String getLabel(@Nonnull GeneralPreferences preferences) {
			// Worked example: SID with hex mode on, or with null preferences, reads
			// output.column.sid; with hex mode off it reads output.column.sid.dec.
			if (preferences == null || preferences.isHexEditMode()) {
				return i18n.getString(labelKey);
			}
			else {
				return i18n.getString(labelKeyDecimal);
			}
		}

		/**
		 * Linear scan over all 22 constants; a code none of them carries, such as -1 or 22,
		 * returns null, which callers must check.
		 */
		public static OutputTableModel.Column fromCode(final int code) {
			for (final OutputTableModel.Column c : OutputTableModel.Column.values()) {
				if (c.getCode() == code) {
					return c;
				}
			}
			return null;
		}

		public int getCode() {
			return code;
		}

		public Class<?> getType() {
			return type;
		}

		public Boolean getEditable() {
			return editable;
		}

		@Override
		public String getGuiString(Locale locale) {
			// Ignores the locale and always uses the hex label key, so the decimal variant for SID
			// never appears here.
			return i18n.getString(labelKey);
		}

		public String getColumnKey() {
			return columnKey;
		}
	}
}
