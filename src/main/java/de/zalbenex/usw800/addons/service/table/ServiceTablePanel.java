/*
 * Wires the IEC 62216 pieces into the LCN table presenter. Its factory overrides return a
 * FilteredRowList as the model, an ExclusionFilter as settings, an Iec62216Filter as default
 * settings and a HighlightingTableView as the table. Each factory builds a new object per call,
 * and the model and table take the wizard data from the controller.
 */
package de.zalbenex.usw800.addons.service.table;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcn.presenter.LcnTablePresenter;
import de.zalbenex.usw800.addons.lcn.presenter.LcnTableSupport;
import de.zalbenex.usw800.addons.lcn.presenter.ServiceTableActions;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.LcnTableView;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.util.exception.WizardPanel;

import javax.swing.JPopupMenu;

public class ServiceTablePanel extends LcnTablePresenter {

	/**
	 * Taken once from WizardPanel.nextId when the class loads, so every panel instance shares this
	 * layout identifier.
	 */
	public static final WizardPanel.WizardPanelIdentifier DEFAULT_LAYOUT = new WizardPanel.WizardPanelIdentifier(
			WizardPanel.nextId());

	public ServiceTablePanel(RevertAndHexSelection revertAndHexSelection) {
		super(revertAndHexSelection, DEFAULT_LAYOUT);
	}

	@Override
	protected ServiceTableActions createModel() {
		return new FilteredRowList(getController().getData());
	}

	@Override
	protected ServiceMatcher createSettings() {
		return new ExclusionFilter();
	}

	@Override
	protected LcnTableSupport createTable(
			LcnTableView view,
			ServiceMatcher settings,
			JPopupMenu headerContextMenu,
			JPopupMenu bodyContextMenu
	) {
		return new HighlightingTableView(view,
				settings,
				headerContextMenu,
				bodyContextMenu,
				getController().getData());
	}

	@Override
	protected ServiceMatcher createDefaultSettings() {
		return new Iec62216Filter();
	}
}
