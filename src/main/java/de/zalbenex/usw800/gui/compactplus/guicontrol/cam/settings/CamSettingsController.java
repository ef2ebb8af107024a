package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.settings;

import de.zalbenex.usw800.core.model.bean.GuiValueBean;
import de.zalbenex.usw800.core.model.cache.ValueCache;
import de.zalbenex.usw800.core.model.capmt.CapmtListMode;
import de.zalbenex.usw800.core.model.capmt.CapmtUpdateMode;
import de.zalbenex.usw800.core.model.config.ci.cam.CamConfiguration;
import de.zalbenex.usw800.core.model.status.ci.cam.CamStatus;
import de.zalbenex.usw800.core.model.status.ci.cam.CamStatusContext;
import de.zalbenex.usw800.core.model.values.CamActivation;
import de.zalbenex.usw800.value.CamNote;
import de.zalbenex.usw800.core.model.values.CapmtOptimization;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.core.model.values.ForceTsMode;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.plugins.base.ValueUnit;
import de.zalbenex.usw800.plugins.units.framework.api.UnitFramework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CamSettingsController extends GuiControl
{
	private static final Logger					LOG						= Logger.getLogger(CamSettingsController.class);
	private final ModuleActivatedListener		activatedListener		= new ModuleActivatedListener();
	private volatile ComponentIndex				context;
	private volatile String						unitName;
	private final UserNoteFocusListener			userNoteFocusListener	= new UserNoteFocusListener();
	private final ApplyListener					applyListener			= new ApplyListener();
	private volatile UnitFramework				unitFramework;
	private final PmtChangeListener				changeListener			= new PmtChangeListener();
	private final PmtManagementListener			managementListener		= new PmtManagementListener();
	private final PmtOptimizationListener		optimizationListener	= new PmtOptimizationListener();
	private final TsRoutingListener				tsRoutingListener		= new TsRoutingListener();
	private CamSettingsPanel					view;

	/**
	 * The three flags choose which sections the panel lays out, but every control is built either
	 * way. Listeners are only attached later, by refresh.
	 */
	public CamSettingsController(String aUnitName, UnitFramework aUnitFramework, ComponentIndex aContext, boolean aSingleCamFlag, boolean aPmtFlag, boolean aUserNoteFlag)
	{
		unitName = aUnitName;
		unitFramework = aUnitFramework;
		context = aContext;
		view = new CamSettingsPanel(aSingleCamFlag, aPmtFlag, aUserNoteFlag);
	}

	/**
	 * View is null afterwards, so refresh, the listeners and getContentPanel must not be used
	 * after dispose.
	 */
	public void dispose()
	{
		removeListeners();
		unitFramework = null;
		if (view != null)
		{
			view.dispose();
			view = null;
		}
	}

	@Override
	protected void onHide()
	{
	}

	@Override
	protected void onShow()
	{
	}

	@Override
	public void onCreate()
	{
	}

	@Override
	public void onDestroy()
	{
	}

	public void refresh()
	{
		// Setting a combo selection fires its ActionListeners. Listeners are detached while the
		// view is filled so that loaded values are not written straight back to the unit.
		removeListeners();
		try
		{
			clearView();
			loadConfiguration();
		}
		finally
		{
			// This is in finally so the controls get their listeners back even when reading the
			// configuration throws.
			addListeners();
		}
	}

	private void removeListeners()
	{
		view.removeActivatedListener(activatedListener);
		view.removeTsRoutingListener(tsRoutingListener);
		view.removePmtChangeListener(changeListener);
		view.removePmtManagementListener(managementListener);
		view.removePmtOptimizationListener(optimizationListener);
		view.removeUserNoteListener(applyListener);
		view.removeUserNoteFocusListener(userNoteFocusListener);
	}

	private void addListeners()
	{
		view.addActivatedListener(activatedListener);
		view.addTsRoutingListener(tsRoutingListener);
		view.addPmtChangeListener(changeListener);
		view.addPmtManagementListener(managementListener);
		view.addPmtOptimizationListener(optimizationListener);
		view.addUserNoteListener(applyListener);
		view.addUserNoteFocusListener(userNoteFocusListener);
	}

	private CamConfiguration readConfiguration()
	{
		CamConfiguration context1 = new CamConfiguration();
		List<Class> typeList = new LinkedList<Class>();
		typeList.add(CamConfiguration.class);
		// Only CamConfiguration values are requested. The cache can hold entries for several
		// components.
		ValueCache cache = ((ValueUnit) getUnitFramework().getUnit()).readValues(typeList);
		// The component index turns this otherwise empty configuration into a lookup key, so
		// resolve returns the entry for this controller's CAM.
		context1.setComponentIndex(context);
		return (CamConfiguration) cache.resolve(context1);
	}

	public CamSettingsPanel.ContentPanel getContentPanel()
	{
		return view.getContentPanel();
	}

	private UnitFramework getUnitFramework()
	{
		return unitFramework;
	}

	private void clearView()
	{
		view.setSlotState((CamStatus) null);
		view.setCamName((CamStatus) null);
		view.setCamActive((CamActivation) null);
		view.setForceTs((ForceTsMode) null);
		view.setCapmtListMode((CapmtListMode) null);
		view.setCapmtUpdateMode((CapmtUpdateMode) null);
		view.setCapmtOptimization((CapmtOptimization) null);
		view.setCamNote((CamNote) null);
		view.resetFields();
	}

	private void loadConfiguration()
	{
		CamConfiguration configuration = readConfiguration();
		view.setCamActive(configuration.getCamActive());
		view.setForceTs(configuration.getForceTS());
		view.setCapmtListMode(configuration.getCapmtListMode());
		view.setCapmtOptimization(configuration.getCapmtOptimizationEnabled());
		view.setCapmtUpdateMode(configuration.getCapmtUpdateMode());
		view.setCamNote(configuration.getCamNote());
	}

	private void applyConfiguration(CamConfiguration aConfiguration)
	{
		getUnitFramework().applyVariables(aConfiguration);
	}

	void writeConfiguration(final CamConfiguration aConfiguration)
	{
		getUnitFramework().setActive(true);
		getUnitFramework().post(new Runnable()
		{
			@Override
			public void run()
			{
				// pending changes are written out first, with a three minute timeout
				if (getUnitFramework().hasChanges())
				{
					// 3 * 60 * 1000 = 180000 ms. The configuration is applied in both branches;
					// the write happens only when the framework reports pending changes.
					getUnitFramework().writeValues(true, aConfiguration, 3 * 60 * 1000);
					applyConfiguration(aConfiguration);
				}
				else
				{
					applyConfiguration(aConfiguration);
				}
			}
		});
	}

	private void writeUserNote()
	{
		// Only the component index and the note are set, so other settings are not part of this
		// write.
		CamConfiguration configuration = new CamConfiguration();
		configuration.setComponentIndex(context);
		configuration.setCamNote(view.getCamNote());
		writeConfiguration(configuration);
	}

	@Override
	public void setParameters(List<GuiValueBean<?>> aList)
	{
		// All beans are merged into one cache before the status for this component is resolved
		// from it.
		ValueCache res = new ValueCache();
		for (GuiValueBean aGuiValueBean : aList)
		{
			res.merge(aGuiValueBean);
		}
		CamStatusContext context1 = new CamStatusContext();
		context1.setComponentIndex(context);
		final CamStatus status = res.resolve(context1).getPidStatus();

		try
		{
			// invokeAndWait blocks the caller until both fields are updated on the event thread.
			// An interruption or an exception thrown inside the update is only logged.
			SwingUtilities.invokeAndWait(
					new Runnable()
					{
						@Override
						public void run()
						{
							// A status without a slot state or CAM name clears that field, because
							// the panel setters read these values without a null check.
							if (status.getSlotState() != null)
							{
								view.setSlotState(status);
							}
							else
							{
								view.setSlotState((CamStatus) null);
							}
							if (status.getCamName() != null)
							{
								view.setCamName(status);
							}
							else
							{
								view.setCamName((CamStatus) null);
							}
						}
					}
			);
		}
		catch (Exception e)
		{
			LOG.error(e);
		}
	}

	@Override
	public JPanel getPanel()
	{
		return getContentPanel();
	}

	/**
	 * Each control listener writes a configuration that carries only the component index and the
	 * one value its control holds.
	 */
	private class PmtManagementListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			CamConfiguration configuration = new CamConfiguration();
			configuration.setComponentIndex(context);
			configuration.setCapmtListMode(view.getPmtManagement());
			writeConfiguration(configuration);
		}
	}

	/**
	 * Fires on Enter in the note field. The note is also written on focus loss, so one edit can be
	 * written twice.
	 */
	private class ApplyListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			writeUserNote();
		}
	}

	private class PmtOptimizationListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			CamConfiguration configuration = new CamConfiguration();
			configuration.setComponentIndex(context);
			configuration.setCapmtOptimizationEnabled(view.getPmtOptimization());
			writeConfiguration(configuration);
		}
	}

	private class PmtChangeListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			CamConfiguration configuration = new CamConfiguration();
			configuration.setComponentIndex(context);
			configuration.setCapmtUpdateMode(view.getPmtChange());
			writeConfiguration(configuration);
		}
	}

	private class TsRoutingListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			CamConfiguration configuration = new CamConfiguration();
			configuration.setComponentIndex(context);
			configuration.setForceTS(view.getTsRouting());
			writeConfiguration(configuration);
		}
	}

	private class ModuleActivatedListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			CamConfiguration configuration = new CamConfiguration();
			configuration.setComponentIndex(context);
			configuration.setCamActive(view.getModuleActivated());
			writeConfiguration(configuration);
		}
	}

	private class UserNoteFocusListener implements FocusListener
	{
		@Override
		public void focusGained(FocusEvent event)
		{
		}

		@Override
		public void focusLost(FocusEvent event)
		{
			writeUserNote();
		}
	}
}
