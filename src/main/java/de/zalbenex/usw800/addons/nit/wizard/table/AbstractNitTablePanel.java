/*
 * Drives a wizard step that shows two linked tables: a first table built by the subclass and a
 * service table. Selecting a row in the first table filters the service table to that row's
 * transport stream key. init builds both tables' models, highlighters and, for PRO profiles, a
 * popup menu and a double-click service picker, each only once; later calls reuse them. onNext
 * registers this page as a selection, property, table-model and save listener, and onBack,
 * canGoBack and onShow remove the first three of those registrations (onShow leaves the save
 * listener in place). Any change to the first table recomputes whether Next is enabled from its
 * duplicate check.
 */
package de.zalbenex.usw800.addons.nit.wizard.table;

import de.zalbenex.usw800.addons.wizard.WizardController2.Variant;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel.PropertyKey;
import de.zalbenex.usw800.addons.nitwizard.networkinfo.presenter.NetworkInfoPresenter;
import de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.model.base.ServiceTableModelBase;
import de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.model.column.NitServiceTableModel;
import de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.model.column.ServiceColumn;
import de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.model.column.ServiceColumnModel;
import de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.actions.menu.ServiceTableActions;
import de.zalbenex.usw800.addons.servicepicker.ServicePickerDialog;
import de.zalbenex.usw800.addons.lcnnit.servicelist.ServiceHighlightPredicate;
import de.zalbenex.usw800.addons.lcnnit.servicelist.ServiceHighlightPredicate.HighlightSource;
import de.zalbenex.usw800.addons.lcnnit.servicelist.ServiceListPanel;
import de.zalbenex.usw800.addons.lcnnit.servicelist.ServiceListPanel.SelectionListener;
import de.zalbenex.usw800.addons.f.a.e.b.a.b.c.popup.ServiceTablePopupMenu;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection.RevertAndHexSelectionListener;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.highlight.AlphaBlendHighlighter;
import de.zalbenex.usw800.util.exception.WizardPanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.table.TableColumnModelExt;

/**
 * This class implements the standard behaviour of a wizard panel.
 *
 *
 * @param <TCM>
 *            the type of the column model. Must extend
 *            {@link TableColumnModelExt}.
 * @param <TM>
 *            the table model type. The table model must implement
 *            {@link HighlightSource}.
 */
@SuppressFBWarnings ({
	"CD_CIRCULAR_DEPENDENCY"
})
public abstract class AbstractNitTablePanel<P extends ServiceListPanel, TCM extends TableColumnModelExt, TM extends ServiceTableModelBase & HighlightSource> extends WizardPanel<WizardModel>
	implements SelectionListener, RevertAndHexSelectionListener, PropertyChangeListener, TableModelListener {

	// Translucent tints blended over rows: yellow marks default services and ENABLED entries, and
	// green marks DISABLED entries.
	private static final Color yellowHighlight = new Color(1f, 1f, 0f, 0.1f);
	private static final Color greenHighlight = new Color(0f, 1f, 0f, 0.08f);

	// Registered as a listener in onNext and removed in onBack and canGoBack.
	private final RevertAndHexSelection revertAndHexSelection;
	// These model fields stay null until init, which tests them for null so each model is built
	// only once.
	private TCM columnModel;
	private TM tableModel;
	private final P panel;
	private ServiceColumnModel serviceColumnModel;
	private NitServiceTableModel serviceModel;
	// Repaints the whole panel on any service-table change. rowSelected detaches it while the
	// filter changes, so events fired by setFilter do not reach it, and then re-adds it, so it is
	// registered at most once.
	TableModelListener repaintListener = new TableModelListener()
	{
		@Override
		public void tableChanged(final TableModelEvent e)
		{
			getPanel().repaint();
		}
	};
	// Created only when the profile is PRO, so it stays null for other profiles.
	private ServiceTablePopupMenu popupMenu;

	/**
	 * Creates a new wizard panel.
	 *
	 * @param revertAndHexSelection
	 *            the selection of the hex dec field
	 * @param panel
	 *            the panel to use, must not be null
	 */
	public AbstractNitTablePanel(@Nonnull final RevertAndHexSelection revertAndHexSelection,
		@Nonnull final P panel) {

		this.panel = panel;
		setComponent(this.panel);
		// createIdentifier runs during construction, before a subclass's own fields are assigned,
		// so implementations must not depend on them.
		setIdentifier(createIdentifier());
		this.revertAndHexSelection = revertAndHexSelection;
		serviceModel = null;
		serviceColumnModel = null;
		tableModel = null;
		columnModel = null;
		popupMenu = null;
	}

	@Override
	public void init() {

		configureColumns();

        // The service table is created only on the first init. Later calls, for example from a
        // WORKINGCOPY property change, keep the existing models and highlighter.
        if (null == serviceModel) {
        	WizardModel model = getController().getData();
    		serviceModel = new NitServiceTableModel(getController());
    		serviceColumnModel = new ServiceColumnModel (model);
    		getPanel().setSecondTableModel(serviceColumnModel, serviceModel);

    		HighlightPredicate hp = new HighlightPredicate() {
    			public boolean isHighlighted(Component component,
    					ComponentAdapter adapter) {
    				// Converts the view row to a model row, because sorting can reorder the view,
    				// then highlights default services.
    				return getServiceModel().isDefaultService(adapter.convertRowIndexToModel(adapter.row));
    			}
    		};
    		final AlphaBlendHighlighter highlighter = new AlphaBlendHighlighter(yellowHighlight, hp);
    		getPanel().setSecondTableHighlighters(highlighter);
        }

		// Requires both the PRO profile and no existing menu, so repeated init calls do not add a
		// second popup or mouse listener.
		if (getController().getData().getProfile().equals(Variant.PRO)
        		&& null == popupMenu) {
        	ServiceTableActions action = new ServiceTableActions(getController().getData(), serviceModel);
        	popupMenu = new ServiceTablePopupMenu(action);

        	getPanel().setSecondTablePopupMenu(popupMenu);
        	getPanel().addSecondTableMouseListener(new MouseAdapter() {
				@Override
                public void mousePressed(MouseEvent e) {
    	            // A press with a click count of 2 is treated as a double-click.
    	            if (e.getClickCount() == 2) {
    	               JTable target = (JTable)e.getSource();
    	               // With no selection the row is -1 and nothing happens. Otherwise the
    	               // selected view row is mapped to the model row that getService expects.
    	               int row = target.getSelectedRow() == -1 ? -1 : target.convertRowIndexToModel(target.getSelectedRow());

    	               if (row != -1) {
    		               	NitServiceTableModel model = (NitServiceTableModel) target.getModel();
    		               	ServiceBean serviceBean = model.getService(row);

    		               	// The picker opens only for manually enabled entries or while the
    		               	// demultiplexer is disconnected. Otherwise a double-click has no
    		               	// effect.
    		               	if (ManualEntry.ENABLED.equals(serviceBean.getManualEntry())
    		               			|| !getDemultiplexer().isConnected()) {
	    		               	ServicePickerDialog servicePickerDialog = new ServicePickerDialog();
								ServiceBean pickedService =
	    		               		servicePickerDialog.show(target.getRootPane(), getController().getData(),
	    		               			model.getServices(), serviceBean);
	   		               		// A null result leaves the row unchanged.
	   		               		if (pickedService != null)
	   		               		    model.replaceService(row, pickedService);
    		               	}
    	               }
    	            }
                }
            });
        }

        // The subclass creates the first table's models once. They must be set before the
        // highlighters below, whose predicates read getTableModel.
        if (null == tableModel) {
    		tableModel = createTableModel();
    		columnModel = createColumnModel();
    		getPanel().setFirstTableModel(columnModel, tableModel);

    		// enabled highlighter
    		HighlightPredicate enabledPredicate = new HighlightPredicate() {
    			@Override
    			public boolean isHighlighted(final Component component,
    					final ComponentAdapter adapter) {
    				List<ManualEntry> types = getTableModel().getTypesAt(adapter.convertRowIndexToModel(
    						adapter.row));
    				// An empty type list is never highlighted, and otherwise only the first type
    				// decides.
    				return !types.isEmpty() && ManualEntry.ENABLED.equals(types.get(0));
    			}
    		};
    		final AlphaBlendHighlighter enabledHighlighter = new AlphaBlendHighlighter(yellowHighlight, enabledPredicate);

    		// disabled highlighter
    		HighlightPredicate disabledPredicate = new HighlightPredicate() {
    			@Override
    			public boolean isHighlighted(final Component component,
    					final ComponentAdapter adapter) {
    				List<ManualEntry> types = getTableModel().getTypesAt(adapter.convertRowIndexToModel(
    						adapter.row));
    				// At least two types are required. For example, [DISABLED] is not highlighted
    				// but [DISABLED, ENABLED] is.
    				return types.size()> 1 && ManualEntry.DISABLED.equals(types.get(0));
    			}
    		};
    		final AlphaBlendHighlighter disabledHighlighter = new AlphaBlendHighlighter(greenHighlight, disabledPredicate);

    		// failure highlighter
    		final ServiceHighlightPredicate failurePredicate = new ServiceHighlightPredicate(tableModel);
    		// Only the foreground changes, to the failure text color for both normal and selected
    		// rows. The null background arguments leave row backgrounds untouched.
    		final ColorHighlighter failureHighlighter = new ColorHighlighter(
    				failurePredicate, null, ColorTheme.failureTextColor(), null, ColorTheme.failureTextColor());

    		getPanel().setFirstTableHighlighters(failureHighlighter, enabledHighlighter, disabledHighlighter);

        }

		// The event is ignored, so passing null just recomputes the Next state once the models
		// exist.
		tableChanged(null);
	}

	@Override
	public void onShow() {
		// Detaches the same listeners as onBack except the save listener, then replaces the
		// settings with the result of copy() on the working copy.
		tableModel.removeTableModelListener(this);
		getPanel().removeSelectionListener(this);
		getController().getData().removePropertyChangeListener(this);
		getController().getData().setSettings(getController().getData().getWorkingCopy().copy());
	}
	@Override
	public boolean canGoBack() {
		// Detaches listeners like onBack and always permits going back.
		tableModel.removeTableModelListener(this);
		getPanel().removeSelectionListener(this);
		getController().getData().removePropertyChangeListener(this);
		revertAndHexSelection.removeListener(this);
		return true;
	}

	@Override
	public boolean canGoNext() {
		// Always false. The Next-enabled flag on the model is set separately in tableChanged.
		return false;
	}

	/**
	 * Method used to create the table columnModel. It may be overriden to return another
	 * subclass of a table columnModel. Must not return null.
	 *
	 * @return the table table columnModel, never null
	 */
	protected abstract TCM createColumnModel();

	/**
	 * Method used to create the table model. It may be overridden to return
	 * another subclass. Must not return null.
	 *
	 * @return the table model, never null
	 */
	protected abstract TM createTableModel();

	@Override
	public void rowSelected(int selectedRow) {

        // The first-table model is null before init, and in that case the service filter is
        // cleared instead of being set from a row.
        if (getTableModel() != null) {
        	getServiceModel().removeTableModelListener(repaintListener);
	        TransportStreamKey streamKey = getTableModel().getServiceAt(selectedRow);
	        getServiceModel().setFilter(streamKey);
	        getServiceModel().addTableModelListener(repaintListener);
        } else {
        	getServiceModel().setFilter((TransportStreamKey) null);
        }
	}

	@Override
	public void onNext() {

		if (Variant.BASIC.equals(getController().getData().getProfile())) {
			revertAndHexSelection.setControlsVisible(true, false);
		} else {
			revertAndHexSelection.setControlsVisible(true, false);
		}

		// add a row change listener to the table
		getPanel().addSelectionListener(this);

		// add a listener to the dataModel for hex format changes
		getController().getData().addPropertyChangeListener(this);

		// add a table model listener to the table model
		tableModel.addTableModelListener(this);

		// process the hex format
		propertyChange(new PropertyChangeEvent(this, PropertyKey.SHOWHEXFORMAT.getKey(),
			getController().getData().isHexFormat(), getController().getData().isHexFormat()));

		// add listener for the 'save'
		revertAndHexSelection.addListener(this);
	}

	@Override
	public void onBack() {
		// Undoes each registration made in onNext, so repeated forward and back visits do not pile
		// up duplicate listeners.
		tableModel.removeTableModelListener(this);
		getPanel().removeSelectionListener(this);
		getController().getData().removePropertyChangeListener(this);
		revertAndHexSelection.removeListener(this);
	}
	@Nonnull
	protected abstract WizardPanelIdentifier createIdentifier();

	@Override
	public WizardPanelIdentifier getNextIdentifier() {
		// The following page is always the same regardless of the data entered.
		return NetworkInfoPresenter.defaultPageInfo;
	}

	@Nullable
	protected TCM getColumnModel() {
		return columnModel;
	}

	@Nullable
	protected TM getTableModel() {
		return tableModel;
	}

	// Looks up the demultiplexer from the application context on every call rather than caching
	// it.
	protected Demultiplexer getDemultiplexer() {
		return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
    }

	private ServiceColumnModel getServiceColumnModel() {
		return serviceColumnModel;
	}

	private NitServiceTableModel getServiceModel() {
		return serviceModel;
	}

	/**
	 * @return the panel
	 */
	public P getPanel() {
		return panel;
	}

	// Only sets the title's step indicator. This page is shown as step 3 of 6 for the four listed
	// selections and step 3 of 5 for NOLCN and anything else.
	protected void configureColumns() {

		// This page is always step 3.
		panel.getTitleLabel().setCurrentStep((short) 3);

		// FRANSATPRO, IEC62216, NORDIGV1 and NORDIGV2 have 6 steps. NOLCN and any other
		// selection have 5.
		switch (getController().getData().getSelection()) {
		case FRANSATPRO:
		case IEC62216:
		case NORDIGV1:
		case NORDIGV2:
			panel.getTitleLabel().setStepCount(
				(short) 6);
			break;

		case NOLCN:
		default:
			panel.getTitleLabel().setStepCount(
				(short) 5);
			break;
		}
	}

	@Override
	public void propertyChange(final PropertyChangeEvent e) {
		// A hex-format switch re-renders every row of both tables and refreshes the SID and TYPE
		// headers, whose names depend on the format. A working-copy change re-runs init, and all
		// other keys are ignored.
		switch (PropertyKey.fromKey(e.getPropertyName())) {
		case SHOWHEXFORMAT:
			if (getServiceModel() != null) {
				// The row-count check avoids firing an update for the range 0 to -1 on an empty
				// table. With 4 rows, rows 0 through 3 are updated.
				if (getServiceModel().getRowCount() > 0) {
					getServiceModel().fireTableRowsUpdated(0, getServiceModel().getRowCount() - 1);
				}
				getServiceColumnModel().getColumnExt(ServiceColumn.SID.getLabel()).setHeaderValue
					(getServiceModel().getColumnName(ServiceColumn.SID.getCode()));
				getServiceColumnModel().getColumnExt(ServiceColumn.TYPE.getLabel()).setHeaderValue
					(getServiceModel().getColumnName(ServiceColumn.TYPE.getCode()));
			}
			if (getTableModel() != null) {
				if (getTableModel().getRowCount() > 0) {
					getTableModel().fireTableRowsUpdated(0, getTableModel().getRowCount() - 1);
				}
				// The title is refreshed only when the first table model exists.
				updateTitle();
			}
			break;
		case WORKINGCOPY:
			init();
			break;
		default:
		}
	}

	/**
	 * method invoked if the title need to be changed
	 */
	protected abstract void updateTitle();

	@Override
	public void onSaveRequested() {
	}

	@Override
	public void tableChanged(final TableModelEvent e) {
		// Next is enabled when no table model exists or the model reports no duplicates.
		getModel().setNextEnabled(tableModel == null || ! tableModel.hasDuplicates());
	}
}
