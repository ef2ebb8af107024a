/*
 * Configures the service table's columns as each is added. The column's model index is mapped
 * through ServiceColumn to choose a cell renderer, width limits, hide and sort flags and an
 * identifier. The number columns share one format provider, which asks the wizard model for hex or
 * decimal on every call, so cells follow the wizard's current setting whenever they are painted.
 */
package de.zalbenex.usw800.addons.servicetable.columns;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ChannelFilter;
import de.zalbenex.usw800.common.filter.ServiceFilter;
import de.zalbenex.usw800.util.renderer.HexAddressLabelProvider;
import de.zalbenex.usw800.util.renderer.NameLabelProvider;
import de.zalbenex.usw800.util.renderer.ServiceIdLabelProvider;
import de.zalbenex.usw800.util.renderer.ServiceNameLabelProvider;
import de.zalbenex.usw800.util.renderer2.ServiceTypeCellRenderer;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;

import javax.annotation.Nonnull;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.StringValue;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

public class ServiceColumnModel extends DefaultTableColumnModelExt
{

	/**
	 * Shared by the TSID, ONID, SID and service type renderers; transient, so it is not serialized
	 * with the column model.
	 */
	private final transient FormatProvider formatter;
	private final WizardModel service;
	/**
	 * Filter built from the wizard model and handed only to the service type renderer.
	 */
	private final transient ServiceFilter renderer;

	@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
	public ServiceColumnModel(final WizardModel service)
	{
		super();
		this.service = service;
		renderer = new ChannelFilter(service);
		formatter = new FormatProvider() {
			@Override
			public NumberFormat2 getFormat()
			{
				// Evaluated on each call rather than once, so a change to the wizard's hex setting
				// reaches every renderer that holds this provider.
				return ServiceColumnModel.this.service.isHexFormat() ? NumberFormat2.HEX
						: NumberFormat2.DECIMAL;
			}
		};
	}

	@Override
	@SuppressFBWarnings("BC_UNCONFIRMED_CAST")
	public void addColumn(@Nonnull final TableColumn column)
	{
		// The column is registered with the model first and then configured in place.
		super.addColumn(column);

		// Precondition: columns added here must be TableColumnExt instances; any other type throws
		// ClassCastException at this cast.
		final TableColumnExt cext = (TableColumnExt) column;

		// Model indexes without a matching constant map to UNKNOWN, and that column keeps its
		// SwingX defaults.
		switch (ServiceColumn.fromModelIndex(cext.getModelIndex()))
		{
			case POS: {

				// A centered label whose value is replaced by the row number in the override
				// below, so the model's value for this column is never shown.
				cext.setCellRenderer(new DefaultTableRenderer(
						new StringValue() {

							@Override
							public String getString(final Object value)
							{
								return value.toString();

							}
						}, JLabel.CENTER) {

					@Override
					public Component getTableCellRendererComponent(final JTable table,
							final Object value, final boolean isSelected, final boolean hasFocus,
							final int row, final int column)
					{
						// show the one-based row number instead of the cell value
						return super.getTableCellRendererComponent(table, row + 1, isSelected,
								hasFocus, row, column);
					}
				});
				// Equal minimum and maximum pin the width at 40 pixels. The column can't be hidden
				// or sorted, because its numbers come from the view row and not from the data.
				cext.setResizable(false);
				cext.setMaxWidth(40);
				cext.setMinWidth(40);
				// The identifier lets callers find a column by its ServiceColumn constant instead
				// of by its position.
				cext.setIdentifier(ServiceColumn.POS);
				cext.setHideable(false);
				cext.setSortable(false);
				break;
			}
			case TSID: {
				final NameLabelProvider tsidLabelProvider = new NameLabelProvider(formatter);
				cext.setCellRenderer(new DefaultTableRenderer(tsidLabelProvider));
				cext.setResizable(false);
				cext.setMaxWidth(70);
				cext.setMinWidth(70);
				cext.setIdentifier(ServiceColumn.TSID);
				break;
			}
			case ONID: {
				final HexAddressLabelProvider onidLabelProvider = new HexAddressLabelProvider(
						formatter);
				cext.setCellRenderer(new DefaultTableRenderer(onidLabelProvider));
				cext.setResizable(false);
				cext.setMaxWidth(70);
				cext.setMinWidth(70);
				cext.setIdentifier(ServiceColumn.ONID);
				break;
			}
			// Unlike TSID and ONID this column stays resizable, yet equal minimum and maximum of
			// 70 still fix its width.
			case SID: {
				final ServiceIdLabelProvider sidLabelProvider = new ServiceIdLabelProvider(formatter);
				cext.setCellRenderer(new DefaultTableRenderer(sidLabelProvider));
				cext.setMaxWidth(70);
				cext.setMinWidth(70);
				cext.setIdentifier(ServiceColumn.SID);
				break;
			}
			// The only column with no maximum width, so it is the one that can grow; like POS it
			// can't be hidden.
			case NAME: {
				final ServiceNameLabelProvider nameLabelProvider = new ServiceNameLabelProvider();
				cext.setCellRenderer(new DefaultTableRenderer(nameLabelProvider));
				cext.setMinWidth(100);
				cext.setIdentifier(ServiceColumn.NAME);
				cext.setHideable(false);
				break;
			}
			case SERVICETYPE: {
				// Uses its own cell renderer rather than a DefaultTableRenderer around a label
				// provider, and it takes both the channel filter and the shared formatter.
				cext.setCellRenderer(new ServiceTypeCellRenderer(renderer, formatter));
				cext.setMaxWidth(70);
				cext.setMinWidth(70);
				cext.setIdentifier(ServiceColumn.SERVICETYPE);
				break;
			}
			default: {
				break;
			}
		}
	}

}
