/*
 * Sets up each column as the table adds it. The column's model index is mapped through DvbcColumn
 * to choose a cell renderer, resizability and minimum width. Frequencies are rendered in MHz and
 * symbol rates in the MSS unit, through two fixed provider objects held as fields. An index
 * without a matching column keeps the default renderer and gets a preferred and minimum width of
 * 250.
 */
package de.zalbenex.usw800.addons.dvbc.table.model;

import de.zalbenex.usw800.util.renderer2.FrequencyCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiDetailCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiKindCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiSummaryCellRenderer;
import de.zalbenex.usw800.util.renderer2.SymbolRateCellRenderer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.table.DefaultTableColumnModelExt;

public class DvbcColumnModel extends DefaultTableColumnModelExt {

	@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
	public DvbcColumnModel() {
		super();
	}

	@Override
	public void addColumn(final TableColumn column) {
		// The column is registered with the superclass first. The settings below are then applied
		// to the same TableColumn object.
		super.addColumn(column);

		// Columns are matched by model index, not by view position, so moving a column does not
		// change its renderer.
		switch (DvbcColumn.fromModelIndex(column.getModelIndex())) {
		case FREQUENCY:
			column.setCellRenderer(new FrequencyCellRenderer(frequencyFormat));
			column.setResizable(true);
			column.setMinWidth(175);
			break;

		case SYMBOLRATE:
			column.setCellRenderer(new SymbolRateCellRenderer(symbolRateFormat));
			column.setResizable(true);
			column.setMinWidth(175);
			break;

		// Constellation and the two FEC columns use left-aligned general renderers.
		case CONSTELLATION:
			final GuiKindCellRenderer kindRenderer = new GuiKindCellRenderer();
			kindRenderer.setHorizontalAlignment(SwingConstants.LEFT);
			column.setCellRenderer(kindRenderer);
			column.setResizable(true);
			column.setMinWidth(175);
			break;

		case FECINNER:
			final GuiSummaryCellRenderer summaryRenderer = new GuiSummaryCellRenderer();
			summaryRenderer.setHorizontalAlignment(SwingConstants.LEFT);
			column.setCellRenderer(summaryRenderer);
			column.setResizable(true);
			column.setMinWidth(150);
			break;

		case FECOUTER:
			final GuiDetailCellRenderer detailRenderer = new GuiDetailCellRenderer();
			detailRenderer.setHorizontalAlignment(SwingConstants.LEFT);
			column.setCellRenderer(detailRenderer);
			column.setResizable(true);
			column.setMinWidth(150);
			break;

		default:
			column.setPreferredWidth(250);
			column.setMinWidth(250);
			break;
		}
	}

	/**
	 * A fixed-unit provider, so frequency cells always show MHz. The transient modifier keeps it
	 * out of any serialized form of the column model.
	 */
	private final transient FrequencyCellRenderer.FrequencyProvider frequencyFormat = new FrequencyCellRenderer.FrequencyProvider() {
		@Override
		public FrequencyCellRenderer.FrequencyUnit getUnit() {
			return FrequencyCellRenderer.FrequencyUnit.MHZ;
		}
	};

	/**
	 * Same pattern as the frequency provider, fixing the symbol-rate unit to MSS.
	 */
	private final transient SymbolRateCellRenderer.SymbolRateProvider symbolRateFormat = new SymbolRateCellRenderer.SymbolRateProvider() {
		@Override
		public SymbolRateCellRenderer.SymbolRateUnit getUnit() {
			return SymbolRateCellRenderer.SymbolRateUnit.MSS;
		}
	};

}
