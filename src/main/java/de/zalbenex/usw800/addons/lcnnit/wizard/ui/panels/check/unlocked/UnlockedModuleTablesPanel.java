/*
 * Shows the result of a wizard check step in an InvalidDataPanel, either as a description text
 * alone or as three read-only tables built from the wizard model's services, networks and
 * channels. Each table pairs an AbstractTableModel, which turns entries into localized display
 * strings, with a column model that sets widths and centers cells as the table adds its columns.
 * init picks the view from the model's state and keeps the channel-backed model, so propertyChange
 * can refresh it when the hex-format property changes. onNext registers the panel with the model
 * and the controller, and onShow, onBack and canGoBack remove both registrations.
 */
package de.zalbenex.usw800.addons.lcnnit.wizard.ui.panels.check.unlocked;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.nit.lcn.NitLcnManager.ControllerEntry;
import de.zalbenex.usw800.addons.nit.lcn.NitLcnManager.ReadResultEntry;
import de.zalbenex.usw800.addons.nit.lcn.NitLcnManager.RecordEntry;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel.PropertyKey;
import de.zalbenex.usw800.addons.lcnwizard.ui.invaliddata.InvalidDataPanel;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.util.exception.WizardPanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.table.DefaultTableColumnModelExt;

/**
 * A wizard panel that also listens to the hex/revert controller and to model property changes; it
 * is registered for both only through onNext.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class UnlockedModuleTablesPanel extends WizardPanel<WizardModel> implements RevertAndHexSelection.RevertAndHexSelectionListener, PropertyChangeListener {

    /**
     * Sets the layout of the carrier-table columns as the table adds them. The carrier and
     * position columns get centered renderers and a locked width, and every other column gets a
     * resizable width of at least 250 pixels.
     */
    private static class CarrierColumnModel extends DefaultTableColumnModelExt {
    	
    	@Override
        public void addColumn(final TableColumn column) {
            // The base model registers the column before it is configured. The switch keys on
            // getModelIndex, the column's index in the table model, so moving columns in the view
            // does not change which settings a column gets.
            super.addColumn(column);
            switch (column.getModelIndex()) {
                case 0: {
                        final DefaultTableCellRenderer renderer  = new DefaultTableCellRenderer();
                        column.setCellRenderer(renderer);
                        // The alignment is set after the renderer is attached, and it still
                        // applies because the column holds this same renderer object.
                        renderer.setHorizontalAlignment(SwingConstants.CENTER);
            			column.getCellRenderer();
                        // General properties of the Columns
            			column.setResizable(false);
                        // Equal maximum and minimum widths pin the column: with 150 for both it
                        // can neither shrink nor grow, which matches setResizable(false).
                        column.setMaxWidth(150);
                        column.setMinWidth(150);
                    }
                    break;
                case 1: {
                        final DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
                        rightRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                        column.setCellRenderer(rightRenderer);
                        
                        // General properties of the Columns
                        column.setResizable(false);
                        column.setMaxWidth(100);
                        column.setMinWidth(100);
                    }
                    break;
                default:
                	// Preferred and minimum width are both 250 but no maximum is set, so this
                	// column can still widen past 250.
                	column.setPreferredWidth(250);
                	column.setMinWidth(250);
                    break;
            }
        }

    }
      
    /**
     * Adapts ControllerEntry objects to a table with three columns (carrier, module position and
     * module type), each returned as a localized string.
     */
    private static class CarrierTableModel extends AbstractTableModel {

        List<ControllerEntry> rows;

        public CarrierTableModel(final Collection<ControllerEntry> entries) {
            // The entries are copied into a new list, so later changes to the passed collection do
            // not alter the rows. A null collection fails here.
            rows = new ArrayList<>(entries);
        }

        @Override
        public Class<?> getColumnClass(final int column) {
            switch (column) {
                case 0: {
                    return Integer.class;
                }
                case 1: {
                    return Integer.class;
                }
                default: {
                    return String.class;
                }

            }
        }

        @Override
        public int getColumnCount() {
            // Must agree with the cases in getValueAt and getColumnName: indexes 0 and 1 have
            // their own case and index 2 falls to default.
            return 3;
        }

        @Override
        public String getColumnName(final int column) {
            switch (column) {
                case 0:
                    return bundle.getString("unlocked.module.table.carrier");
                case 1:
                    return bundle.getString("unlocked.module.table.module.position");
                default:
                    return bundle.getString("unlocked.module.table.module.type");
            }
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            // Every column reads from the same entry, so rowIndex must lie between 0 and
            // rows.size() - 1.
            final ControllerEntry row = rows.get(rowIndex);
            switch (columnIndex) {
                case 0: {
                	// A route equal to CarrierId.ZERO_ID is shown as the basic-module carrier. Any
                	// other route is shown as the extension-module text with its carrier number
                	// filled in; carrier number 2, for example, gives that text formatted with 2.
                	if (CarrierId.ZERO_ID.equals(row.getController().getRoute())) {
                        return bundle.getString("invaliddatapanel.basicModuleCarrier");
                    } else {
                        return bundle.getFormatted("invaliddatapanel.extensionModuleCarrier", row.getController().getRoute().getCarrierNumber());
                    }
                }
                case 1:
                    return row.getSettings().getUnitId().getGuiString(null);
                default:
                    // Column 2 and any higher index land here and show the unit type from
                    // loadChannelUnitType.
                    return row.getSettings().loadChannelUnitType().getGuiString(null);
            }
        }
    }

    /**
     * Lays out the six channel-table columns. Carrier is centered and locked at 150 pixels, while
     * position, backend, ONID and TSID are centered and locked at 100. The type column only gets a
     * minimum of 150. A model index above 5 matches no case and gets no settings.
     */
    private static class ServiceColumnModel extends DefaultTableColumnModelExt {
    	
        @Override
        public void addColumn(final TableColumn column) {
            super.addColumn(column);
            switch (column.getModelIndex()) {
                case 0: {
                    final DefaultTableCellRenderer renderer  = new DefaultTableCellRenderer();
                    column.setCellRenderer(renderer);
                    renderer.setHorizontalAlignment(SwingConstants.CENTER);
        			column.getCellRenderer();
                    // General properties of the Columns
        			column.setResizable(false);
                    column.setMaxWidth(150);
                    column.setMinWidth(150);
                }
                break;
                case 1: {
                    final DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
                    rightRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                    column.setCellRenderer(rightRenderer);

                    // General properties of the Columns
                    column.setResizable(false);
                    column.setMaxWidth(100);
                    column.setMinWidth(100);
                }
                break;
                // The type column stays resizable with a 150-pixel minimum, so it can widen past
                // 150 while its neighbours cannot.
                case 2: {
                    column.setPreferredWidth(150);
                    column.setMinWidth(150);

                }
                break;
                case 3: {
                	final DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
                	rightRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                	column.setCellRenderer(rightRenderer);

                	// General properties of the Columns
                	column.setResizable(false);
                	column.setMaxWidth(100);
                	column.setMinWidth(100);

                }
                break;
                case 4: {
                	final DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
                	rightRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                	column.setCellRenderer(rightRenderer);

                	// General properties of the Columns
                	column.setResizable(false);
                	column.setMaxWidth(100);
                	column.setMinWidth(100);

                }
                break;
                case 5: {
                	final DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
                	rightRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                	column.setCellRenderer(rightRenderer);

                	// General properties of the Columns
                	column.setResizable(false);
                	column.setMaxWidth(100);
                	column.setMinWidth(100);

                }
                break;
            }
        }

    }

    /**
     * This model is not static, unlike the other table models, because its header names and ONID
     * and TSID values call getController() on the enclosing panel to read the hex flag.
     */
    private class ServiceTableModel extends AbstractTableModel {

        List<ReadResultEntry> rows;

        public ServiceTableModel(final Collection<ReadResultEntry> entries) {
            // Same snapshot rule as the carrier model: the rows are a copy of the collection as it
            // was when init ran.
            rows = new ArrayList<>(entries);
        }

        @Override
        public Class<?> getColumnClass(final int column) {
            switch (column) {
            case 0: {
                return Integer.class;
            }
            case 1: {
                return Integer.class;
            }
            case 2: {
                return String.class;
            }
            case 3: {
                return Integer.class;
            }
            case 4: {
            	return Integer.class;
            }
            case 5: {
            	return Integer.class;
            }

            default: {
            	return String.class;
            }

            }
        }

        @Override
        public int getColumnCount() {
            return 6;
        }

        @Override
        public String getColumnName(final int column) {
        	// Columns 4 and 5 switch between hex and decimal labels. The name is looked up on each
        	// call, so the header changes only once the table asks again, and propertyChange
        	// triggers that by firing a structure change.
        	if (column == 0) {
        		return bundle.getString("unlocked.module.table.carrier");
        	} else if (column == 1) {
        		return bundle.getString("unlocked.module.table.module.position");
        	} else if (column == 2) {
        		return bundle.getString("unlocked.module.table.module.type");
        	} else if (column == 3) {
        		return bundle.getString("unlocked.module.table.module.backend");
        	} else if (column == 4) {
        		if (getController().getData().isHexFormat()) {
        			return bundle.getString("tabel.column.onid.hex.label");
        		} else {   
        			return bundle.getString("tabel.column.onid.dec.label");
        		}
        	} else if (column == 5) {
        		if (getController().getData().isHexFormat()) {
        			return bundle.getString("tabel.column.tsid.hex.label");
        		} else {
        			return bundle.getString("tabel.column.tsid.dec.label");
        		}
        	} else {
        		// Names for indexes outside 0 to 5 fall back to a question mark, since
        		// getColumnCount reports only six columns.
        		return "?";
        	}
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            final ReadResultEntry row = rows.get(rowIndex);
            switch (columnIndex) {
                case 0: {
                	if (CarrierId.ZERO_ID.equals(row.getController().getRoute())) {
                		return bundle.getString("invaliddatapanel.basicModuleCarrier");
                	} else {
                		return bundle.getFormatted("invaliddatapanel.extensionModuleCarrier", row.getController().getRoute().getCarrierNumber());
                	}
                }
                case 1:
                    return row.getSettings().getUnitId().getGuiString(null);
                case 2:
                	return row.getSettings().loadChannelUnitType().getGuiString(null);
                case 3:
                    // The backend's component index is shown counted from 1.
                    return row.getItem().getComponentIndex().addIndex(new ComponentIndex("1")).getGuiString(null);
                case 4: {
                	// ONID and TSID both come from the transport-stream basic information of the
                	// entry's secondary group. In hex mode the id object formats itself; otherwise
                	// its getValue() is formatted, to match the dec header label.
                	final NetworkId networkId = row.getLcnData().getSecondaryGroup().getTransportStreamBasicInformationBean().getOriginalNetworkId();
                	if (getController().getData().isHexFormat()) {
                		return networkId.getGuiString(null);
                	} else {
                		return networkId.getValue().getGuiString(null);
                	}
                }
                case 5: {
                	final TransportStreamId tsId = row.getLcnData().getSecondaryGroup().getTransportStreamBasicInformationBean().getTransportStreamId();
                	if (getController().getData().isHexFormat()) {
                		return tsId.getGuiString(null);
                	} else {
                		return tsId.getValue().getGuiString(null);
                	}
                }
                default:
                    return null;
            }
        }
    }

    /**
     * Lays out the module-table columns. Carrier is locked at 150 pixels, and type is centered
     * with a resizable minimum of 250. Position and every column from index 3 on are centered and
     * locked at 100.
     */
    private static class ModuleColumnModel extends DefaultTableColumnModelExt {
    	
        @Override
        public void addColumn(final TableColumn column) {
            super.addColumn(column);
            switch (column.getModelIndex()) {
                case 0: {
                    final DefaultTableCellRenderer renderer  = new DefaultTableCellRenderer();
                    column.setCellRenderer(renderer);
                    renderer.setHorizontalAlignment(SwingConstants.CENTER);
        			column.getCellRenderer();
                    // General properties of the Columns
        			column.setResizable(false);
                    column.setMaxWidth(150);
                    column.setMinWidth(150);
                }
                break;
                case 1: {
                    final DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
                    rightRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                    column.setCellRenderer(rightRenderer);

                    // General properties of the Columns
                    column.setResizable(false);
                    column.setMaxWidth(100);
                    column.setMinWidth(100);
                }
                break;
                case 2: {
                    final DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
                    rightRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                    column.setCellRenderer(rightRenderer);

                    column.setPreferredWidth(250);
                    column.setMinWidth(250);

                }
                break;
                default: {
                	final DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
                	rightRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                	column.setCellRenderer(rightRenderer);

                	// General properties of the Columns
                	column.setResizable(false);
                	column.setMaxWidth(100);
                	column.setMinWidth(100);

                }
                break;
            }
        }

    }

    /**
     * Adapts RecordEntry objects to a table with four columns: carrier, position and type work as
     * in the carrier table, plus the backend component index.
     */
    private static class ModuleTableModel extends AbstractTableModel {

        List<RecordEntry> rows;

        public ModuleTableModel(final Collection<RecordEntry> entries) {
            rows = new ArrayList<>(entries);
        }

        @Override
        public Class<?> getColumnClass(final int column) {
            switch (column) {
                case 0: {
                    return Integer.class;
                }
                case 1: {
                    return Integer.class;
                }
                case 2: {
                    return String.class;
                }
                default: {
                    return Integer.class;
                }

            }
        }

        @Override
        public int getColumnCount() {
            // Index 3 is handled by the default branches in getColumnClass, getColumnName and
            // getValueAt. A fifth column would repeat the backend header and value unless each of
            // them gets a new case.
            return 4;
        }

        @Override
        public String getColumnName(final int column) {
        	if (column == 0) {
        		return bundle.getString("unlocked.module.table.carrier");
        	} else if (column == 1) {
        		return bundle.getString("unlocked.module.table.module.position");
        	} else if (column == 2) {
        		return bundle.getString("unlocked.module.table.module.type");
        	} else {
        		return bundle.getString("unlocked.module.table.module.backend");
        	}
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            final RecordEntry row = rows.get(rowIndex);
            switch (columnIndex) {
                case 0: {
                	if (CarrierId.ZERO_ID.equals(row.getController().getRoute())) {
                		return bundle.getString("invaliddatapanel.basicModuleCarrier");
                	} else {
                		return bundle.getFormatted("invaliddatapanel.extensionModuleCarrier", row.getController().getRoute().getCarrierNumber());
                	}
                }
                case 1:
                    return row.getSettings().getUnitId().getGuiString(null);
                case 2:
                	return row.getSettings().loadChannelUnitType().getGuiString(null);
                default:
                    // A ComponentIndex built from "1" is added to the entry's index before
                    // formatting. This is the same offset the channel table applies in its backend
                    // column.
                    return row.getItem().getComponentIndex().addIndex(new ComponentIndex("1")).getGuiString(null);
            }
        }
    }

    /**
     * One identifier shared by every instance of this panel, drawn once from nextId() when the
     * class loads; the constructor registers the panel under it.
     */
    public static final WizardPanelIdentifier columnModel = new WizardPanelIdentifier(nextId());
    /**
     * The bundle name ends with the language from LanguagePrefs, which is read once at class load,
     * so this field does not pick up a later language change.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());
    /**
     * The hex/revert control this panel listens to from onNext until the next onShow, onBack or
     * canGoBack.
     */
    private final RevertAndHexSelection controller;
    /**
     * Holds the description text and the three tables, and is the component the wizard shows for
     * this panel.
     */
    private final InvalidDataPanel infoPanel;
    /**
     * Assigned only when init builds the tables. It stays null after an init that showed a
     * description, which is why propertyChange checks it.
     */
    private ServiceTableModel serviceTableModel;

    // ---- Constructor ----

    public UnlockedModuleTablesPanel(final RevertAndHexSelection controller) {
        this.controller = controller;
        infoPanel = new InvalidDataPanel();
        setIdentifier(columnModel);
        setComponent(infoPanel);
    }

    // ---- Methods ----

    @Override
    public void init() {
        // The view is chosen in this order: the isReady branch shows the read-error description,
        // an empty entry list shows the general description, and any other state builds the
        // tables.
        final WizardModel model = getModel().getController().getData();
        if (model.isReady()) {
            infoPanel.setDescription("<html>Beim Auslesen der Transportstrominfomrationen ist ein Fehler aufgetreten.<br>Bitte pr\u00fcfen Sie die Verbindung und versuchen Sie es erneut.</html>");
            infoPanel.setDescription(bundle.getString("invaliddatapanel.read.error.description.label"));
            
            // Only the description panel is made visible here; the unlocked and info panels are
            // hidden, and showPanel gets all-false flags.
            infoPanel.getDescriptionPanel().setVisible(true);
            infoPanel.getUnlockedPanel().setVisible(false);
            infoPanel.getInfoPanel().setVisible(false);
            infoPanel.showPanel(false, false, false);
        } else if (model.getEntries().isEmpty()) {
        	infoPanel.setDescription(bundle.getString("invaliddatapanel.description.label"));
            
            infoPanel.getDescriptionPanel().setVisible(true);
            infoPanel.getUnlockedPanel().setVisible(false);
            infoPanel.getInfoPanel().setVisible(false);
            infoPanel.showPanel(false, false, false);
        } else {
            infoPanel.getDescriptionPanel().setVisible(false);
            
            // Each init creates new models and column models. Services feed the carrier table,
            // networks feed the module table and channels feed the channel table.
            final CarrierTableModel inmodel = new CarrierTableModel(model.getServices());
            final CarrierColumnModel incolmodel = new CarrierColumnModel();
            infoPanel.setInvalidDataModel(inmodel, incolmodel);

            final ModuleTableModel umodel = new ModuleTableModel(model.getNetworks());
            final ModuleColumnModel ucolmodel = new ModuleColumnModel();
            infoPanel.setUnlockedModel(umodel, ucolmodel);
            
            final ServiceTableModel dmodel = new ServiceTableModel(model.getChannels());
            // The channel model is kept so that a later hex-format change can refresh its headers
            // and values.
            serviceTableModel = dmodel;
            final ServiceColumnModel dcolmodel = new ServiceColumnModel();
            infoPanel.setDuplicatesModel(dmodel, dcolmodel);

            // The checks run in priority order, so only the first non-empty collection decides
            // these flags. For example, with no services but some networks, showPanel receives
            // (false, false, true).
            if (!model.getServices().isEmpty()) {
                infoPanel.showPanel(false, true, false);
            } else if (!model.getNetworks().isEmpty()) {
            	infoPanel.showPanel(false, false, true);
            } else if (!model.getChannels().isEmpty()) {
                infoPanel.showPanel(true, false, false);
            } else {
                infoPanel.showPanel(false, false, false);
            }
            infoPanel.showPanel(false, !model.getServices().isEmpty(), !model.getNetworks().isEmpty());
        }
    }

    @Override
    public void onShow() {
        // Showing the panel removes both listeners; only onNext adds them again.
        getController().getData().removePropertyChangeListener(this);
        controller.removeListener(this);
    }

    @Override
    public boolean canGoBack() {
        // Going back is always allowed. Asking also removes both listeners, so the panel ends up
        // unregistered even if no onBack follows.
        getController().getData().removePropertyChangeListener(this);
        controller.removeListener(this);
        return true;
    }

    @Override
    public boolean canGoNext() {
        // Returning false keeps the wizard from moving forward from this panel, and
        // getNextIdentifier names no target either.
        return false;
    }

    @Override
    public void onNext() {
        // Registers the panel for model property changes and controller events and hides the
        // controller's controls. A later onShow, onBack or canGoBack removes both registrations
        // again.
        getController().getData().addPropertyChangeListener(this);
        controller.setControlsVisible(false, false);
        controller.addListener(this);
    }

    @Override
    public void onBack() {
    	getController().getData().removePropertyChangeListener(this);
        controller.removeListener(this);
    }

    @Override
    public WizardPanelIdentifier getNextIdentifier() {
        return null;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier() {
        return null;
    }

	@Override
	public void onSaveRequested() {
	}

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // Only SHOWHEXFORMAT is handled, and it refreshes the service table and re-validates the
        // info panel. Other keys are ignored.
        switch (PropertyKey.fromKey(event.getPropertyName())) {
            case SHOWHEXFORMAT: {
                // The service model exists only after init has built the tables. Without this
                // check, a hex toggle while a description is showing would dereference null.
                if (serviceTableModel != null) {
                    serviceTableModel.fireTableStructureChanged();
                }
                infoPanel.validate();
                break;
            }
            default:
                break;
        }
    }
}
