/*
 * Wires a channel-slot editing view to its models. Subclasses supply the service model, the slot
 * entry model and both column models through the factory methods, and refresh() builds them once
 * and hands them to the view with highlighters, popup menus and two transfer handlers. attach()
 * subscribes to the wizard data source, the entry model and the view. detach(), unbind() and
 * close() drop those subscriptions, and close() also clears the services and writes the slots back
 * to the configuration. Property changes switch hex display or reload on a new working copy, slot
 * changes recount filled slots, and a row change moves the selected services into the single
 * selected slot.
 */
package de.zalbenex.usw800.addons.channeltable.transfer;

import com.google.common.collect.Range;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel.PropertyKey;
import de.zalbenex.usw800.addons.lcnnitwizard.service.KeyedService;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceEntry;
import de.zalbenex.usw800.addons.lcntable.model.ChannelSlotModel;
import de.zalbenex.usw800.addons.lcntable.model.SlotTableModel;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.LcnTableView;
import de.zalbenex.usw800.addons.channeltable.columns.ChannelColumn;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.util.highlight.AlphaBlendHighlighter;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.List;

import javax.activation.ActivationDataFlavor;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.HighlightPredicate.IdentifierHighlightPredicate;
import org.jdesktop.swingx.decorator.HighlightPredicate.TypeHighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.ShadingColorHighlighter;
import org.jdesktop.swingx.table.TableColumnModelExt;

/**
 * Establishes a connection between the View and the Model. In addition it holds
 * different stuff that is used by the View container
 */
public abstract class ServiceTableController implements
		LcnTableView.TableListener, PropertyChangeListener, TableModelListener {
	/**
	 * Yellow at 10% alpha, blended over active rows by both highlighter sets so the underlying
	 * cell colours stay visible.
	 */
	protected static final Color highlightColor = new Color(1.0f, 1.0f, 0.0f,
			0.1f);

	/**
	 * Flavor for services dragged out of the service table; the local object-reference MIME type
	 * keeps the ServiceEntry array inside this JVM. Both transfer handlers get it so each
	 * recognises the other's data.
	 */
	private final DataFlavor serviceFlavor = new ActivationDataFlavor(
			ServiceEntry[].class, "application/x-java-jvm-local-objectref",
			"Array of ServiceTableEntrys");

	private final JPopupMenu contextMenu;

	private TableTransferHandler transferHandler;

	private TableColumnModelExt columnModel;

	private SlotTableModel serviceModel;
	/**
	 * Flavor for keyed slot entries coming from the slot table; the service table's handler
	 * imports only this flavor.
	 */
	private final DataFlavor lcnFlavor = new ActivationDataFlavor(
			KeyedService[].class, "application/x-java-jvm-local-objectref",
			"Array of LcnServiceTableEntry");

	private RowTransferHandler rowDropHandler;
	private TableColumnModelExt hiddenColumnModel;
	private ChannelSlotModel entryModel;
	private final JPopupMenu popupMenu;
	private final LcnTableView view;

	private final ServiceMatcher preferences;
	private final WizardModel dataSource;

	public ServiceTableController(@Nonnull LcnTableView view,
			@Nonnull ServiceMatcher preferences,
			@Nullable JPopupMenu popupMenu,
			@Nullable JPopupMenu contextMenu,
			@Nonnull WizardModel dataSource) {
		this.view = view;
		this.preferences = preferences;
		this.dataSource = dataSource;
		this.popupMenu = popupMenu;
		this.contextMenu = contextMenu;
	}

	/**
	 * Create the models and put the front end components together
	 */
	public void refresh() {
		// Models, handlers and menus are built only on the first call; later calls, such as after
		// a new working copy, only re-register the table and reload the entries.
		if (columnModel == null) {
			// the table models contain the service and channel slot data
			serviceModel = createServiceModel();
			columnModel = createColumnModel();
			entryModel = createEntryModel();
			hiddenColumnModel = createHiddenColumnModel();

			// add model to the views
			view.addHighlighters(createRowHighlighters());
			view.removeHighlighters(createHighlighters());
			view.setModels(serviceModel, columnModel);
			view.setSecondaryModels(getEntryModel(), hiddenColumnModel);

			// handler for drag/drop on servicetable
			transferHandler = new TableTransferHandler(serviceFlavor,
					lcnFlavor);
			// handler for drag/drop on channelsloteditortable
			rowDropHandler = new RowTransferHandler(serviceFlavor,
					lcnFlavor, serviceModel, view);

			// preconfigured popup menu
			if (popupMenu != null) {
				view.setSecondaryPopupMenu(popupMenu);
			}
			// preconfigured contextmenu
			if (contextMenu != null) {
				view.setPopupMenu(contextMenu);
			}
		}
		// register the service table with its model
		getServiceModel().setTables(new JTable[] { view.getTable() });
		// reload the entries
		getEntryModel().reload();
	}

	/**
	 * Drops the same subscriptions as unbind(), then reset() empties the service model and writes
	 * the slot entries to the configuration; refresh() must have run first, since reset() uses the
	 * service model.
	 */
	public void close() {
		view.removeTableListener(this);
		view.refresh();

		getDataSource().removePropertyChangeListener(this);
		getEntryModel().removeTableModelListener(this);
		reset();
	}

	/**
	 * Removes the subscriptions made by attach() but keeps the models and their data, so attach()
	 * can be called again.
	 */
	public void unbind() {
		view.removeTableListener(this);
		view.refresh();

		getDataSource().removePropertyChangeListener(this);
		getEntryModel().removeTableModelListener(this);
	}

	protected abstract TableColumnModelExt createColumnModel();

	protected abstract SlotTableModel createServiceModel();

	protected abstract TableColumnModelExt createHiddenColumnModel();

	protected abstract ChannelSlotModel createEntryModel();

	/**
	 * Requires a prior refresh(): the transfer handlers and the entry model used here are created
	 * there and are null until then.
	 */
	public void attach() {
		getDataSource().addPropertyChangeListener(this);
		// Fires a synthetic hex-format event so the current display format is applied at once; old
		// and new values are equal because propertyChange() only looks at the property name.
		propertyChange(new PropertyChangeEvent(this, PropertyKey.SHOWHEXFORMAT
				.getKey(), getDataSource().isHexFormat(), getDataSource()
				.isHexFormat()));
		view.setTransferHandlers(rowDropHandler, transferHandler);
		// Counts filled slots before listening, so the view's range is right even if the entry
		// model never changes.
		updateCount();
		// connect for update
		getEntryModel().addTableModelListener(this);

		view.addTableListener(this);
	}

	/**
	 * Like unbind(), the table listener is removed; attach() registers it again.
	 */
	public void detach() {
		view.removeTableListener(this);
		view.refresh();
		getDataSource().removePropertyChangeListener(this);
		getEntryModel().removeTableModelListener(this);
	}

	/**
	 * Service-table highlighters: a translucent tint on rows the service model reports as active,
	 * and shading on Integer-typed cells.
	 */
	protected Highlighter[] createRowHighlighters() {
		HighlightPredicate activePredicate = new HighlightPredicate() {
			@Override
			public boolean isHighlighted(Component component,
					ComponentAdapter adapter) {
				// The predicate sees view rows; converting to the model index keeps the check
				// right when the table is sorted or filtered.
				return getServiceModel().isActive(
						adapter.convertRowIndexToModel(adapter.row));
			}
		};
		Highlighter alphaHighlighter = new AlphaBlendHighlighter(
				highlightColor, activePredicate);
		TypeHighlightPredicate typePredicate = new TypeHighlightPredicate(
				Integer.class);
		Highlighter highlighter = new ShadingColorHighlighter(typePredicate);
		return new Highlighter[] { alphaHighlighter, highlighter };
	}

	protected TableColumnModelExt getColumnModel() {
		return columnModel;
	}

	protected SlotTableModel getServiceModel() {
		return serviceModel;
	}

	protected TableColumnModelExt getHiddenColumnModel() {
		return hiddenColumnModel;
	}

	public ChannelSlotModel getEntryModel() {
		return entryModel;
	}

	/**
	 * Creates the highlighters used.
	 */
	protected Highlighter[] createHighlighters() {
		// Slot-table highlighters: shading on the LCN column and the same translucent tint on rows
		// the entry model reports as active.
		IdentifierHighlightPredicate predicate = new IdentifierHighlightPredicate(
				ChannelColumn.LCN);
		Highlighter highlighter = new ShadingColorHighlighter(predicate);

		HighlightPredicate entryPredicate = new HighlightPredicate() {
			@Override
			public boolean isHighlighted(Component component,
					ComponentAdapter adapter) {
				return getEntryModel().isActive(
						adapter.convertRowIndexToModel(adapter.row));
			}
		};
		Highlighter alphaHighlighter = new AlphaBlendHighlighter(highlightColor,
				entryPredicate);

		return new Highlighter[] { alphaHighlighter, highlighter };
	}

	protected ServiceMatcher getPreferences() {
		return preferences;
	}

	/**
	 * @return the dataSource
	 */
	protected final WizardModel getDataSource() {
		return dataSource;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent
	 * )
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only the hex-format and working-copy keys trigger work; every other key reaches the
		// default branch and is ignored.
		switch (PropertyKey.fromKey(event.getPropertyName())) {
		case SHOWHEXFORMAT:
			updateHexFormat();
			break;
		case WORKINGCOPY:
			// A new working copy reloads the existing models rather than rebuilding them, since
			// refresh() skips creation once columnModel is set.
			refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void tableChanged(TableModelEvent event) {
		// Only changes from the slot model affect the count.
		if (event.getSource().equals(getEntryModel())) {
			updateCount();
		}
	}

	/**
	 * Walks every slot, counting those with an entry and remembering the last filled index, then
	 * passes the count and that index plus one to the view. With slots 0 and 2 filled out of 5 it
	 * calls selectRange(2, 3); with none filled it calls selectRange(0, 1).
	 */
	private void updateCount() {
		int slotCount = 0;
		int lastNonTime = 0;

		for (int i = 0; i < getEntryModel().getRowCount(); i++) {
			if (getEntryModel().getEntry(i).hasNoEntry() == false) {
				slotCount++;
				lastNonTime = i;
			}
		}

		view.selectRange(slotCount, lastNonTime + 1);
	}

	protected abstract void updateHexFormat();

	public void reset() {
		serviceModel.clearEntries();
		getEntryModel().writeToConfig();
	}

	@Override
	public void onRowChanged(int row) {
		// transfer the selected services to the selected slot, then mark the next row
		if (view.getSecondaryTable().getSelectedRowCount() == 1) {
			// Runs only with exactly one selected slot row, whose model index is the insertion
			// target.
			int selectedRow = view.getSecondaryTable().getSelectedRow();
			int modelRow = view.getSecondaryTable().convertRowIndexToModel(
					selectedRow);

			// Exporting as a completed MOVE removes the selected services from the service table
			// and returns them for the slot handler to insert.
			Transferable t = transferHandler.exportTransferable(view
					.getTable());

			rowDropHandler.insertTransferred(modelRow, false, t);

			int nextRow = -1;
			try {
				// Moves the marker to the slot below the one just filled; if converting that view
				// row throws IndexOutOfBoundsException, as a row sorter does past the last row,
				// the catch clears the ranges instead.
				nextRow = view.getSecondaryTable().convertRowIndexToModel(
						selectedRow + 1);

				List<Range<Integer>> newRanges = new LinkedList<Range<Integer>>();
				newRanges.add(Range.closed(nextRow, nextRow));
				view.setRowRanges(newRanges, true);
			} catch (IndexOutOfBoundsException e) {
				view.setRowRanges(new LinkedList<Range<Integer>>(), false);
			}
		}
	}
}
