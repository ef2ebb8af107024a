/*
 * Shows network information table entries in a wizard table built on a cable delivery system
 * panel. For the PRO profile, init adds a popup menu and a double-click editor, and both work
 * through the same table dialog controller. The model factories supply an LCN table model and a
 * column model built from the wizard's WizardModel bean. updateTitle copies the TSID and ONID
 * column names from the table model into the headers, and the back step depends on the chosen LCN
 * standard.
 */
package de.zalbenex.usw800.addons.f.a.e.b.a.table;

import de.zalbenex.usw800.addons.wizard.WizardController2.Variant;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.nit.wizard.table.AbstractNitTablePanel;
import de.zalbenex.usw800.addons.lcn.nit.table.NitColumn;
import de.zalbenex.usw800.addons.lcn.nit.table.NitColumnModel;
import de.zalbenex.usw800.addons.lcn.nit.table.LcnTableModel;
import de.zalbenex.usw800.addons.dvbc.table.controller.DvbcTableController;
import de.zalbenex.usw800.addons.dvbc.table.dialog.TableDialogController;
import de.zalbenex.usw800.addons.nit.wizard.cable.panel.DvbCDeliverySystemPanel;
import de.zalbenex.usw800.addons.nit.wizard.cable.menu.NitTablePopupMenu;
import de.zalbenex.usw800.addons.hdreplacement.service.ServiceTablePresenter;
import de.zalbenex.usw800.addons.lcn.nit.wizard.ui.summary.controller.UploadStep;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.annotation.Nonnull;
import javax.swing.JTable;

import org.jdesktop.swingx.table.TableColumnModelExt;

/**
 * Table definition for table to display LCN table.
 */
@SuppressFBWarnings(value = { "CD_CIRCULAR_DEPENDENCY" })
public class ChannelTable extends AbstractNitTablePanel {
	/** Identifier of this header. */
	public static final WizardPanelIdentifier DEFAULT_HEADER = new WizardPanelIdentifier(WizardPanel.nextId());

	// One editor instance is shared by the popup menu's controller and the double-click handler in
	// init, so both open the same dialog controller.
	final TableDialogController channelEditor = new TableDialogController();

	// Stays null until init builds it. The null check stops a repeated init from
	// adding a second menu and mouse listener.
	private NitTablePopupMenu clickHandler = null;

	/**
	 * Create a new channel table.
	 *
	 * @param aModel
	 *            selection this table is based on
	 * @param aProfile
	 *            of this wizard
	 */
	public ChannelTable(@Nonnull final RevertAndHexSelection aModel, @Nonnull final Variant aProfile) {
		// The panel is built for the given profile; init later casts getPanel() back to
		// DvbCDeliverySystemPanel, so this must stay that type.
		super(aModel, new DvbCDeliverySystemPanel(aProfile));
	}

	@Override
	public void init() {
		super.init();
		// The popup menu and the double-click editing are set up only when the wizard's profile is
		// PRO; other profiles get the plain table from super.init().
		if (((WizardModel) getModel().getBean()).getProfile().equals(Variant.PRO) && clickHandler == null) {
			final DvbcTableController controller = new DvbcTableController((WizardModel) getModel().getBean(),
					(LcnTableModel) getTableModel(), channelEditor);
			clickHandler = new NitTablePopupMenu(controller);
			((DvbCDeliverySystemPanel) getPanel()).setFirstTablePopupMenu(clickHandler);
			((DvbCDeliverySystemPanel) getPanel()).addFirstTableMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(final MouseEvent aEvent) {
					if (aEvent.getClickCount() == 2) {
						final JTable table = (JTable) aEvent.getSource();
						int row = table.getSelectedRow();
						// view index to model index
						row = row == -1 ? -1 : table.convertRowIndexToModel(row);
						// A selected row of -1 means no selection, and then the double-click does
						// nothing.
						if (row != -1) {
							final LcnTableModel model = (LcnTableModel) table.getModel();
							final NetworkInformationTable entry = model.getEntry(row);
							// Editing opens only when the entry is a manual entry, or when hex
							// format is off. With hex format on and the manual entry not ENABLED,
							// the double-click is ignored.
							if (entry != null
								&& (ManualEntry.ENABLED.equals(entry.getManualEntry())
									|| !((WizardModel) getModel().getBean()).isHexFormat())) {
								final NetworkInformationTable edited = channelEditor.showDialog(table.getRootPane(),
										(WizardModel) getModel().getBean(), model.getKeys(), entry);
								// A null result from the dialog leaves the row unchanged;
								// otherwise the edited table replaces the entry at the same model
								// row.
								if (edited != null) {
									model.replaceEntry(row, edited);
								}
							}
						}
					}
				}
			});
		}
	}

	protected NitColumnModel createColumnModel() {
		return new NitColumnModel((WizardModel) getModel().getBean());
	}

	protected LcnTableModel createModel() {
		return new LcnTableModel(getController());
	}

	@Override
	protected WizardPanelIdentifier createIdentifier() {
		return DEFAULT_HEADER;
	}

	@Override
	public WizardPanelIdentifier getBackIdentifier() {
		// With NOLCN the back step is the upload step, and with NORDIGV1 it is the service table
		// defaults. Any other selection returns null.
		switch (((WizardModel) getModel().getBean()).getSelection()) {
			case NOLCN:
				return UploadStep.uploadStep;
			case NORDIGV1:
				return ServiceTablePresenter.defaultSettings;
			default:
				return null;
		}

	}

	@Override
	protected void updateTitle() {
		((NitColumnModel) getColumnModel()).getColumnExt(NitColumn.TSID.getName())
				.setHeaderValue(((LcnTableModel) getTableModel()).getColumnName(NitColumn.TSID.getId()));
		((NitColumnModel) getColumnModel()).getColumnExt(NitColumn.ONID.getName())
				.setHeaderValue(((LcnTableModel) getTableModel()).getColumnName(NitColumn.ONID.getId()));
	}

	@Override
	protected LcnTableModel createTableModel() {
		return createModel();
	}

	protected
	TableColumnModelExt createTableColumnModel() {
		return createColumnModel();
	}
}
