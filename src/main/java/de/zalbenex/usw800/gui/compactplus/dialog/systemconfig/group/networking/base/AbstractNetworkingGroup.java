/*
 * A wizard step that reports networking errors in an ErrorTablePanel, backed by a table model and
 * a column model built from the same EnvironmentInfo. On each init() it refreshes the panel's
 * title and message from the subclass's getDescription() and getHeader(). It then checks the
 * controller's current data error: a DuplicateKeysException shows the table, filled with that
 * exception's keys, and any other error or none hides it. The step allows going back but never
 * forward unless a subclass overrides canGoNext().
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.base;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.header.ErrorTablePanel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.table.NetworkingColumnModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.table.NetworkingTableModel;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;

public abstract class AbstractNetworkingGroup<T extends NetworkEntry> extends WizardPanel<T>
{
	protected static final LocalizedResources resources = LocalizedResources.getInstance(
			"resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
	// true until the first init(), which restores the table's saved state once
	private boolean initialized = true;

	private final ErrorTablePanel panel;
	private final NetworkingColumnModel columnModel;
	private final NetworkingTableModel tableModel;

	public AbstractNetworkingGroup(final WizardPanel.WizardPanelIdentifier id, EnvironmentInfo environmentInfo, String title)
	{
		panel = new ErrorTablePanel(title);
		setIdentifier(id);
		setComponent(panel);

		tableModel = new NetworkingTableModel(environmentInfo);
		columnModel = new NetworkingColumnModel(environmentInfo);

		panel.configure(tableModel, columnModel);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init()
	{
		if (initialized)
		{
			panel.restoreTableState();
			initialized = false;
		}

		panel.setTitle(getDescription());
		panel.setMessage(getHeader());

		// Only a DuplicateKeysException has rows to list; a null error or any other type takes the
		// else branch.
		Throwable t = getController().getData().getError();
		if (t instanceof DuplicateKeysException)
		{
			final DuplicateKeysException e = (DuplicateKeysException) t;
			panel.setTableVisible(true);
			tableModel.setKeys(e.getKeys());
		}
		else
		{
			panel.setTableVisible(false);
			// Passing null empties the model, so keys from an earlier visit do not linger while
			// the table is hidden.
			tableModel.setKeys(null);
		}
	}

	protected abstract String getHeader();

	protected abstract String getDescription();

	/**
	 * Forwards to the step indicator: i becomes the current step and steps the total step count.
	 */
	protected void setRange(short i, short steps)
	{
		panel.setRange(i, steps);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onShow()
	{

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canGoBack()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canGoNext()
	{
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onNext()
	{

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBack()
	{

	}
}
