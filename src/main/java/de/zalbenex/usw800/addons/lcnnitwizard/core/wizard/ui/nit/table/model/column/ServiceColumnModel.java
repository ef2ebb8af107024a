/*
 * Configures each column of the NIT service table as it is added, choosing a cell renderer and
 * width limits from the column's model index via ServiceColumn.fromCode. The SID and TYPE
 * renderers share one format provider, which reads the settings' hex flag on every call. Because
 * of that, toggling hex display changes how those cells render without rebuilding the columns.
 */
package de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.model.column;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ChannelFilter;
import de.zalbenex.usw800.addons.scan.render.ManualEntryCellRenderer;
import de.zalbenex.usw800.common.filter.ServiceFilter;
import de.zalbenex.usw800.util.renderer2.ItemValueCellRenderer;
import de.zalbenex.usw800.util.renderer2.ServiceTypeCellRenderer;
import de.zalbenex.usw800.util.renderer2.ShortTextCellRenderer;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;
import de.zalbenex.usw800.util.renderer2.FormatProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.table.DefaultTableColumnModelExt;

/**
 * Implementation for the {@link TableColumnModel} implementing the configurable columns of type
 * {@link NitServiceTableModel} with {@link TableCellRenderer}'s if needed.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ServiceColumnModel extends DefaultTableColumnModelExt
{
	/** The number format provider */
	private final transient FormatProvider numberFormat;

	/** The settings */
	private final WizardModel settings;

	/** The ServiceFilter */
	private final transient ServiceFilter valueFormatter;

	/**
	 * Creates a new instance of the ServiceColumnModel class.
	 * 
	 * @param settings The settings
	 */
	public ServiceColumnModel(@Nonnull final WizardModel settings)
	{
		this.settings = settings;
		this.valueFormatter = new ChannelFilter(settings);
		// The hex flag is read inside getFormat rather than once here, so each render sees the
		// current setting.
		this.numberFormat = new FormatProvider()
		{
			/**
			 * {@inheritDoc}
			 * 
			 * @see FormatProvider#getFormat()
			 */
			@Override
			public NumberFormat2 getFormat()
			{
				return ServiceColumnModel.this.settings.isHexFormat() ? NumberFormat2.HEX : NumberFormat2.DECIMAL;
			}
		};
	}

	/** {@inheritDoc} */
	@Override
	public void addColumn(final TableColumn col)
	{
		// The column is registered first, and its renderer and widths are then set on that same
		// column object.
		super.addColumn(col);

		// Model index 0 maps to SID, 1 to TYPE, 2 to NAME and 3 to STATE. Any other index maps to
		// UNKNOWN and falls through to the default branch.
		switch (ServiceColumn.fromCode(col.getModelIndex()))
		{
			case SID:
				col.setCellRenderer(new ItemValueCellRenderer(this.numberFormat));
				col.getCellRenderer();
				col.setResizable(false);
				// Equal maximum and minimum widths plus setResizable(false) fix SID at exactly 100
				// pixels.
				col.setMaxWidth(100);
				col.setMinWidth(100);
				break;
			case TYPE:
				col.setCellRenderer(new ServiceTypeCellRenderer(valueFormatter, this.numberFormat));
				col.setResizable(false);
				col.setMaxWidth(70);
				col.setMinWidth(70);
				break;
			case NAME:
				col.setCellRenderer(new ShortTextCellRenderer());
				// NAME is given only a minimum width, so it is the one column that absorbs extra
				// table width.
				col.setResizable(true);
				col.setMinWidth(100);
				break;
			case STATE:
				col.setCellRenderer(new ManualEntryCellRenderer());
				col.setResizable(false);
				col.setMinWidth(50);
				col.setMaxWidth(50);
				break;
			// Any column whose model index matches no code gets a 250-pixel preferred and minimum
			// width.
			default:
				col.setPreferredWidth(250);
				col.setMinWidth(250);
		}
	}
}
