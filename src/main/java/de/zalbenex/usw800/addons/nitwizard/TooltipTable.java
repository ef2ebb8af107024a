/*
 * Table whose tooltip text can come from a pluggable provider. When one is set, it answers every
 * tooltip request from the mouse event. When none is set, the inherited lookup applies.
 */
package de.zalbenex.usw800.addons.nitwizard;

import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

import de.zalbenex.common.swing.base.table.SelectAllTable;

@SuppressWarnings("serial")
public class TooltipTable extends SelectAllTable
{
	protected TooltipProvider tooltipProvider;

	public TooltipTable()
	{
	}

	public TooltipTable(TableModel _tableModel)
	{
		super(_tableModel);
	}

	@Override
	public String getToolTipText(MouseEvent _event)
	{
		return this.tooltipProvider == null ? super.getToolTipText(_event) : this.tooltipProvider.getTooltip(_event);
	}

	public void setTooltipProvider(final TooltipProvider _tooltipProvider)
	{
		// Passing null restores the default tooltips.
		this.tooltipProvider = _tooltipProvider;
	}

	interface TooltipProvider
	{
		String getTooltip(MouseEvent _event);
	}
}
