/*
 * View contract for a pair of tables, a main one and a secondary one. There are separate setters
 * for the models and popup menus of each table, a pair of transfer handlers, and row ranges that a
 * flag can direct at the secondary table. Row changes are reported to registered TableListener
 * objects.
 */
package de.zalbenex.usw800.addons.lcnnitwizard.services.ui;

import com.google.common.collect.Range;

import java.util.EventListener;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.table.TableColumnModelExt;

public interface LcnTableView {
    

    public void addHighlighters(Highlighter... greenbar);

	public JTable getTable();
	
	public JTable getSecondaryTable();
	
	public void removeHighlighters(Highlighter... greenbar);

	public abstract void addTableListener(TableListener l);
	public abstract void removeTableListener(TableListener l);
	
	public abstract void setRowRanges(@CheckForNull List<Range<Integer>> rows);
	/**
	 * The annotation allows a null list, and the flag is named for the secondary table.
	 */
	public abstract void setRowRanges ( @CheckForNull List<Range<Integer>> rows, boolean secondaryTable);
	
	public abstract void setSecondaryModels ( @Nonnull TableModel model, @Nonnull TableColumnModelExt columnModel );

	public abstract void setTransferHandlers ( @Nonnull TransferHandler transferHandler, @Nonnull TransferHandler transferHandler2 );

	public void setModels(@Nonnull TableModel model, @Nonnull TableColumnModelExt columnModel);

	public void refresh();

	public void setPopupMenu( @Nonnull JPopupMenu p);
	
	public void setSecondaryPopupMenu( @Nonnull JPopupMenu p);
	
	public static interface TableListener extends EventListener{
		public abstract void onRowChanged( int row);
	}

	/**
	 * Takes a start row and a number of rows, not an end row.
	 */
	public void selectRange( int start, int length );
}
