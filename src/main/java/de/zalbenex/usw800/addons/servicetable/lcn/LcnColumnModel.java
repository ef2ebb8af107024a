/*
 * Configures the LCN table's columns as each is added. The column's model index is mapped through
 * LcnColumn to choose a renderer, width limits, a hide flag and an identifier. The number columns
 * share one format provider that asks the wizard model for hex or decimal on every call. The
 * service type column also gets a channel filter built from the same wizard model.
 */
package de.zalbenex.usw800.addons.servicetable.lcn;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ChannelFilter;
import de.zalbenex.usw800.common.filter.ServiceFilter;
import de.zalbenex.usw800.util.renderer.HexAddressLabelProvider;
import de.zalbenex.usw800.util.renderer.NameLabelProvider;
import de.zalbenex.usw800.util.renderer.ServiceGuiLabelProvider;
import de.zalbenex.usw800.util.renderer.ServiceIdLabelProvider;
import de.zalbenex.usw800.util.renderer.ServiceNameLabelProvider;
import de.zalbenex.usw800.util.renderer2.ServiceTypeCellRenderer;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

public class LcnColumnModel extends DefaultTableColumnModelExt
{

	/**
	 * Read by the TSID, ONID, SID and service type renderers; transient, so it is not serialized
	 * with the column model.
	 */
	private final transient FormatProvider formatter;
	private final WizardModel service;
	/**
	 * Channel filter built from the wizard model and passed only to the service type renderer.
	 */
	private final transient ServiceFilter renderer;

	@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
	public LcnColumnModel(final WizardModel service)
	{
		super();
		this.service = service;
		renderer = new ChannelFilter(service);
		formatter = new FormatProvider() {
			@Override
			public NumberFormat2 getFormat()
			{
				// Evaluated on each call, so rendering follows the wizard's current hex setting
				// without rebuilding any column.
				return LcnColumnModel.this.service.isHexFormat() ? NumberFormat2.HEX
						: NumberFormat2.DECIMAL;
			}
		};
	}

	@Override
	@SuppressFBWarnings("BC_UNCONFIRMED_CAST")
	public void addColumn(final TableColumn column)
	{
		// The column is registered first and then configured in place.
		super.addColumn(column);

		// Precondition: columns must be TableColumnExt instances; any other type throws
		// ClassCastException here.
		final TableColumnExt cext = (TableColumnExt) column;

		// Model indexes with no constant map to UNKNOWN, and that column keeps its SwingX
		// defaults.
		switch (LcnColumn.fromModelIndex(column.getModelIndex()))
		{
			// LCN and HDRPLCN get the same setup except for the identifier: a fixed,
			// non-resizable, non-hideable 55-pixel column drawn by a ServiceGuiLabelProvider.
			case LCN: {
				final ServiceGuiLabelProvider serviceLabelProvider = new ServiceGuiLabelProvider();
				cext.setCellRenderer(new DefaultTableRenderer(serviceLabelProvider));
				cext.setResizable(false);
				cext.setMaxWidth(55);
				cext.setMinWidth(55);
				cext.setHideable(false);
				cext.setIdentifier(LcnColumn.LCN);
				break;
			}
			case HDRPLCN: {
				final ServiceGuiLabelProvider serviceLabelProvider = new ServiceGuiLabelProvider();
				cext.setCellRenderer(new DefaultTableRenderer(serviceLabelProvider));
				cext.setResizable(false);
				cext.setMaxWidth(55);
				cext.setMinWidth(55);
				cext.setHideable(false);
				cext.setIdentifier(LcnColumn.HDRPLCN);
				break;
			}
			case VISIBLE: {
				// No cell renderer is set, so the table uses its default renderer for this
				// column's class.
				cext.setMinWidth(80);
				cext.setMaxWidth(80);
				cext.setHideable(false);
				cext.setIdentifier(LcnColumn.VISIBLE);
				break;
			}
			case NAME: {
				final ServiceNameLabelProvider nameLabelProvider = new ServiceNameLabelProvider();
				cext.setCellRenderer(new DefaultTableRenderer(nameLabelProvider));
				// The only column with no maximum width; it must be at least 100 pixels and can't
				// be hidden.
				cext.setMinWidth(100);
				cext.setHideable(false);
				cext.setIdentifier(LcnColumn.NAME);
				break;
			}
			// TSID and ONID are locked at 70 pixels and can't be resized; both format their
			// numbers through the shared provider.
			case TSID: {
				final NameLabelProvider tsidLabelProvider = new NameLabelProvider(formatter);
				cext.setCellRenderer(new DefaultTableRenderer(tsidLabelProvider));
				cext.setResizable(false);
				cext.setMaxWidth(70);
				cext.setMinWidth(70);
				cext.setIdentifier(LcnColumn.TSID);
				break;
			}
			case ONID: {
				final HexAddressLabelProvider onidLabelProvider = new HexAddressLabelProvider(
						formatter);
				cext.setCellRenderer(new DefaultTableRenderer(onidLabelProvider));
				cext.setResizable(false);
				cext.setMaxWidth(70);
				cext.setMinWidth(70);
				cext.setIdentifier(LcnColumn.ONID);
				break;
			}
			// Resizing is left on, but equal minimum and maximum still hold the width at 70.
			case SID: {
				final ServiceIdLabelProvider sidLabelProvider = new ServiceIdLabelProvider(formatter);
				cext.setCellRenderer(new DefaultTableRenderer(sidLabelProvider));
				cext.setMaxWidth(70);
				cext.setMinWidth(70);
				cext.setIdentifier(LcnColumn.SID);
				break;
			}
			case SERVICETYPE: {
				// Uses its own cell renderer, fed with the channel filter and the shared
				// formatter, instead of a label provider.
				cext.setCellRenderer(new ServiceTypeCellRenderer(renderer, formatter));
				cext.setMaxWidth(70);
				cext.setMinWidth(70);
				cext.setIdentifier(LcnColumn.SERVICETYPE);
				break;
			}
			default: {
				break;
			}
		}
	}

}
