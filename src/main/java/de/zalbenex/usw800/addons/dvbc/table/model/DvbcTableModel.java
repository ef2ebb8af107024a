/*
 * A table model that lists the active DVB-C backend configurations for selection;
 * AbstractTableModel's default leaves its cells non-editable. The constructor takes every DVB-C
 * backend configuration flagged ACTIVE from each scan module found and casts each one to a QAM
 * configuration. The list is not refreshed after construction. Column indices are read through
 * DvbcColumn, and headers come from a localized bundle chosen by the current language. getValueAt
 * turns a configuration into a frequency, a symbol rate and a modulation value, while both FEC
 * columns show constants.
 */
package de.zalbenex.usw800.addons.dvbc.table.model;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.addons.nit.lcn.NitLcnManager;
import de.zalbenex.usw800.addons.scan.controller.ScanControllerProvider;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.modulation.QamInnerFec;
import de.zalbenex.usw800.modulation.QamModulation;
import de.zalbenex.usw800.modulation.QamOuterFec;
import de.zalbenex.usw800.value.BackendActive;

import java.util.LinkedList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class DvbcTableModel extends AbstractTableModel implements IdentifiedTableModel {

	public static final Logger logger = Logger.getLogger(DvbcTableModel.class);

	/**
	 * The bundle name is the base name with the language appended. It is resolved once, when the
	 * class is loaded.
	 */
	private static final LocalizedResources bundle = LocalizedResources.getInstance(
			"resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Liste der aktiven DVB-C-Backend-Konfigurationen (für das Backend-Selection Fenster)
	 */
	List<QamBackendConfigurationBean> entries = new LinkedList<QamBackendConfigurationBean>();

	public DvbcTableModel() {
		final List<ScanControllerProvider> scanControllerProviders = NitLcnManager.findModules(
				DeliveryType.DVBC, true);

		for (final ScanControllerProvider provider : scanControllerProviders) {
			final Collection<BackendConfigurationBean> backendConfigurations = provider.getScanController()
					.findByStandard(DeliveryType.DVBC);

			for (final BackendConfigurationBean configuration : backendConfigurations) {
				// Inactive configurations are skipped. Each active one is cast to a QAM
				// configuration, and the cast throws ClassCastException for any other type.
				if (BackendActive.ACTIVE.equals(configuration.getBackendActive())) {
					final QamBackendConfigurationBean qamConfiguration = (QamBackendConfigurationBean) configuration;
					entries.add(qamConfiguration);
				}
			}
		}

	}

	@Override
	public int getColumnCount() {
		// Five columns, codes 0 to 4.
		return DvbcColumn.columnCount();
	}

	@Override
	public String getIdentifier(final int columnIndex) {
		// The identifier is the enum label; for example, column 0 gives FREQUENCY and an unknown
		// index gives UNKNOWN.
		return DvbcColumn.fromModelIndex(columnIndex).getLabel();
	}

	@Override
	public String getColumnName(final int column) {
		// Headers are looked up on each call. An index outside 0 to 4 returns null.
		switch (DvbcColumn.fromModelIndex(column)) {
		case FREQUENCY:
			return bundle.getString("deliverysystem.table.header.frequency");
		case SYMBOLRATE:
			return bundle.getString("deliverysystem.table.header.symbolrate");
		case CONSTELLATION:
			return bundle.getString("deliverysystem.table.header.constellation");
		case FECINNER:
			return bundle.getString("deliverysystem.table.header.fecinner");
		case FECOUTER:
			return bundle.getString("deliverysystem.table.header.fecouter");
		default:
			return null;
		}
	}

	@Override
	public int getRowCount() {
		return entries.size();
	}

	/**
	 * rowIndex is a model index. An index outside the list throws IndexOutOfBoundsException.
	 */
	public QamBackendConfigurationBean getEntry(final int rowIndex) {
		return entries.get(rowIndex);
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		switch (DvbcColumn.fromModelIndex(columnIndex)) {
		case FREQUENCY:
			return entries.get(rowIndex).getFrequency();
		case SYMBOLRATE:
			return entries.get(rowIndex).getSymbolRate();
		case CONSTELLATION:
			// The four listed constellations map to their modulation. Any other constellation
			// value maps to QAM256, and a null constellation makes the switch throw
			// NullPointerException.
			switch (entries.get(rowIndex).getConstellation()) {
			case QAM16:
				return QamModulation.QAM16;
			case QAM32:
				return QamModulation.QAM32;
			case QAM64:
				return QamModulation.QAM64;
			case QAM128:
				return QamModulation.QAM128;
			default:
				return QamModulation.QAM256;
			}
		case FECINNER:
			// Both FEC columns return fixed values, the same for every row, without reading the
			// configuration.
			return QamInnerFec.NOCONVCODING;
		case FECOUTER:
			return QamOuterFec.RS204188;
		default:
			return null;
		}
	}

}
