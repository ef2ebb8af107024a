/*
 * Base wizard step that lists the cascade entries for the keys held in NetworkEntry in a password
 * table and collects a password per device. The constructor wires a NetworkTableModel and a
 * ColumnModel for the same environment into a PasswordsPanel, with a yellow highlight on the
 * password column. init rebuilds the rows from the current and pending networks and wipes the
 * stored passwords, onShow pushes the typed passwords into the shared NetworkEntry, and onNext
 * starts editing the first editable cell.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.panel;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.columns.ColumnModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.columns.ColumnType;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.columns.NetworkTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.passwords.PasswordsPanel;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

public abstract class AbstractNetworkTablePanel<T extends NetworkEntry> extends WizardPanel<T> {

	// ---- GLOBAL FIELDS ----------------------------------------------------------------------------------------------------

	/** Localization resource for internationalized strings **/
	private static final LocalizedResources strings =
		LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

	private final PasswordsPanel			table;
	private final EnvironmentInfo			info;
	/**
	 * Starts true so that only the first init clears the table; later calls keep its contents.
	 */
	private boolean							initialized	= true;
	private final ColumnModel			 columnModel;
	private final NetworkTableModel tableModel;

	// ---- CONSTRUCTORS -----------------------------------------------------------------------------------------------------

	public AbstractNetworkTablePanel(WizardPanel.WizardPanelIdentifier identifier, EnvironmentInfo info) {
		this.info = info;
		this.table = new PasswordsPanel();

		setIdentifier(identifier);
		setComponent(table);

		tableModel = new NetworkTableModel(info);
		columnModel = new ColumnModel(info);
		HighlightPredicate.IdentifierHighlightPredicate passwordPredicate =
			new HighlightPredicate.IdentifierHighlightPredicate(ColumnType.PASSWORD.getLabel());
		ColorHighlighter passwordHighlighter = new ColorHighlighter(passwordPredicate);
		passwordHighlighter.setBackground(Color.YELLOW.brighter());
		table.setTableModel(tableModel, columnModel, passwordHighlighter);
	}

	// ---- IMPLEMENTING METHODS ---------------------------------------------------------------------------------------------

	/**
	 * @see de.zalbenex.usw800.util.exception.WizardPanel#init()
	 */
	@Override
	public void init() {

		if (initialized) {
			this.table.clearTable();
			initialized = false;
		}
		
		getModel().setBusy(true);
		//indicate busy
		List<CascadeEntry> rows = new LinkedList<CascadeService.CascadeConfig.CascadeEntry>();

		for (UswDemultiplexerUniqueKey key : getController().getData().getKeys()) {
			// Passing null wipes and drops any password kept for this key, so each init starts
			// without stored passwords.
			getController().getData().setPassword(key, null);

			for (CascadeEntry oldEntry : getController().getData().getNetwork().getConfig().getEntries()) {
				if (oldEntry.getKey().equals(key)) {
					rows.add(oldEntry);
				}
			}

			// Removing an equal row, if any, and then appending means a pending entry replaces its
			// old counterpart and moves to the end, so each key's rows end with its pending
			// entries.
			for (CascadeEntry newEntry : getController().getData().getPendingNetwork().getConfig().getEntries()) {
				if (newEntry.getKey().equals(key)) {
					rows.remove(newEntry);
					rows.add(newEntry);
				}
			}
		}

		tableModel.setRows(rows);
		// With no existing entries the hint is one less than the slot count; otherwise it is the
		// slots left, for example 4 slots and 3 entries give 1.
		int requiredHintSteps = info.getSlotCount() - 1;

		if (getController().getData().getNetwork().getConfig().hasEntries()) {
			requiredHintSteps = info.getSlotCount() - getController().getData().getNetwork().getConfig().getEntries().size();
		}

		table.setHint(requiredHintSteps);
	}

	/**
	 * @see de.zalbenex.usw800.util.exception.WizardPanel#onShow()
	 */
	@Override
	public void onShow() {
		// Copies the table model's typed passwords into NetworkEntry by reference.
		for (Map.Entry<UswDemultiplexerUniqueKey, char[]> entry : tableModel.getPasswords().entrySet()) {
			getController().getData().setPassword(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * @see de.zalbenex.usw800.util.exception.WizardPanel#canGoBack()
	 */
	@Override
	public boolean canGoBack() {
		return true;
	}

	/**
	 * @see de.zalbenex.usw800.util.exception.WizardPanel#canGoNext()
	 */
	@Override
	public boolean canGoNext() {
		return false;
	}

	/**
	 * @see de.zalbenex.usw800.util.exception.WizardPanel#onNext()
	 */
	@Override
	public void onNext() {
		// Searches row 0 for the first editable column, which with NetworkTableModel is only the
		// PASSWORD column, and opens its editor.
		if (tableModel.getColumnCount() > 0) {
			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				if (tableModel.isCellEditable(0, i)) {
					table.editCell(0, i);
					return;
				}
			}
		}
	}

	/**
	 * @see de.zalbenex.usw800.util.exception.WizardPanel#onBack()
	 */
	@Override
	public void onBack() {
	}

	// ---- PROTECTED METHODS ----------------------------------------------------------------------------------------------

	protected void setStepNumbers(short step, short steps) {
		// Passes the current step number and the total step count to the table panel.
		table.setStep(step, steps);
	}
}
