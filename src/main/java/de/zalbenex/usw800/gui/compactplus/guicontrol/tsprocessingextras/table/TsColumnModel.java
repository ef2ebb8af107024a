/*
 * Sets up each column of the transport stream table as it is added. The column's model index is
 * mapped to a TsColumn code, and that code chooses the cell renderer, the width limits and the
 * identifier. The identifier is the column's German label, and TsStatusHighlighter compares
 * against that string to pick colors. The TSID and ONID renderers share one format provider, which
 * reads the hex edit preference on every call.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.table;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;
import de.zalbenex.usw800.util.renderer.ChannelUnitLabelProvider;
import de.zalbenex.usw800.util.renderer.HexAddressLabelProvider;
import de.zalbenex.usw800.util.renderer.IndexLabelProvider;
import de.zalbenex.usw800.util.renderer.LockStatusLabelProvider;
import de.zalbenex.usw800.util.renderer.NameLabelProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Model for the columns of the TSPID table.
 */
public class TsColumnModel extends DefaultTableColumnModelExt {
	/**
	 * The localized resources.
	 */
	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.tsprocessing"
			+ LanguagePrefs.getInstance().getLanguage());
	/** the display mode provider. */
	private final transient FormatProvider displayMode;

	/**
	 * Constructor.
	 *
	 * @param preferences
	 *        the display mode preference.
	 */
	@SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
	public TsColumnModel(final GeneralPreferences preferences) {
		super();

		// The provider asks the preferences each time getFormat is called instead of caching the
		// mode, so a change of display mode takes effect without rebuilding the model. It returns
		// HEX in hex edit mode and DECIMAL otherwise.
		displayMode = new FormatProvider() {
			@Override
			public NumberFormat2 getFormat() {
				return preferences.isHexEditMode() ? NumberFormat2.HEX
						: NumberFormat2.DECIMAL;
			}
		};
	}

	@Override
	public void addColumn(final TableColumn column) {
		super.addColumn(column);
		// Callers must add TableColumnExt instances. A plain TableColumn fails here with a
		// ClassCastException after super.addColumn has already registered it.
		final TableColumnExt shAction = (TableColumnExt) column;

		// Model indices equal the TsColumn codes, so model index 3 gives TSID and 4 gives ONID. An
		// index without a code becomes UNKNOWN and goes to the default branch.
		switch (TsColumn.fromCode(column.getModelIndex())) {
		case STATE:
			final LockStatusLabelProvider lockStatusProvider = new LockStatusLabelProvider(
					bundle.getString("ts.status.unlocked"));
			column.setCellRenderer(new DefaultTableRenderer(lockStatusProvider));

			column.setResizable(true);
			column.setPreferredWidth(120);
			column.setMinWidth(60);
			// The identifier must equal the TsColumn label, because TsStatusHighlighter chooses
			// its coloring by comparing identifier strings with these labels.
			shAction.setIdentifier(TsColumn.STATE.getLabel());
			break;

		case TSID:
			final NameLabelProvider nameProvider = new NameLabelProvider(
					displayMode, bundle.getString("ts.status.unknown"));
			column.setCellRenderer(new DefaultTableRenderer(nameProvider));
			column.setResizable(true);
			column.setPreferredWidth(60);
			column.setMinWidth(60);
			shAction.setIdentifier(TsColumn.TSID.getLabel());
			break;

		case ONID:
			final HexAddressLabelProvider hexAddressProvider = new HexAddressLabelProvider(
					displayMode, bundle.getString("ts.status.unknown"));
			column.setCellRenderer(new DefaultTableRenderer(hexAddressProvider));
			column.setResizable(true);
			column.setPreferredWidth(60);
			column.setMinWidth(60);
			shAction.setIdentifier(TsColumn.ONID.getLabel());
			break;

		case INPUT:
			final IndexLabelProvider indexProvider = new IndexLabelProvider(bundle.getString("ts.status.unknown"));
			column.setCellRenderer(new DefaultTableRenderer(indexProvider));
			column.setResizable(true);
			column.setPreferredWidth(80);
			column.setMinWidth(60);
			// Only the input column has an upper width bound.
			column.setMaxWidth(100);
			shAction.setIdentifier(TsColumn.INPUT.getLabel());
			break;

		case SIDATA:
			final ChannelUnitLabelProvider channelUnitProvider = new ChannelUnitLabelProvider(bundle.getString("ts.status.unknown"));
			column.setCellRenderer(new DefaultTableRenderer(channelUnitProvider));
			column.setResizable(true);
			column.setPreferredWidth(60);
			column.setMinWidth(60);
			shAction.setIdentifier(TsColumn.SIDATA.getLabel());
			break;

		// Unknown columns keep the default renderer and identifier and get only a fixed width of
		// 250.
		default:
			// UNBEKANNTER FALL
			column.setPreferredWidth(250);
			column.setMinWidth(250);
			break;
		}
	}
}
