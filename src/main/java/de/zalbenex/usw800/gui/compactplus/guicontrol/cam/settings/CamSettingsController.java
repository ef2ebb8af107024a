/*
 * Keeps a CAM settings panel in step with one component's stored configuration and live status,
 * both found by the ComponentIndex held in context. reload reads the configuration from the unit
 * framework's definition cache and pushes each value into the panel while the controller's
 * listeners are detached, then attaches them again. After that, each user edit builds a fresh
 * configuration bean that holds only the index and the one changed value, and hands it to
 * writeConfiguration, which posts the apply step to the framework. setParameters takes incoming
 * status beans and shows slot state and CAM name on the Swing event thread.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.settings;

import de.zalbenex.usw800.a.a.bean.container.status.BasicStatusBean;
import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.a.a.c.beans.cam.CamControllerConfigurationBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.enums.CaPmtListMode;
import de.zalbenex.usw800.config.enums.CaPmtUpdateMode;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.value.CamActive;
import de.zalbenex.usw800.value.CamNote;
import de.zalbenex.usw800.value.CaPmtOptimizationEnabled;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.CamForceTransportStream;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CamSettingsController extends AbstractGuiControl
{
	private static final Logger					LOG						= Logger.getLogger(CamSettingsController.class);
	/**
	 * One listener instance per control, kept for the controller's lifetime so removeListeners
	 * detaches exactly the objects that addListeners attached.
	 */
	private final ModuleActivatedListener		activatedListener		= new ModuleActivatedListener();
	/**
	 * Key for every read and write: each bean built in this class gets this index before it is
	 * looked up or written.
	 */
	private volatile ComponentIndex				context;
	private volatile String						unitName;
	private final UserNoteFocusListener			userNoteFocusListener	= new UserNoteFocusListener();
	private final ApplyListener					applyListener			= new ApplyListener();
	private volatile UnitDialogApi				unitFramework;
	private final PmtChangeListener				changeListener			= new PmtChangeListener();
	private final PmtManagementListener			managementListener		= new PmtManagementListener();
	private final PmtOptimizationListener		optimizationListener	= new PmtOptimizationListener();
	private final TsRoutingListener				tsRoutingListener		= new TsRoutingListener();
	/**
	 * Created in the constructor and set to null by dispose.
	 */
	private CamSettingsPanel					view;

	/**
	 * The three flags choose which sections the panel lays out, but every control is built either
	 * way. Listeners are only attached later, by reload.
	 */
	public CamSettingsController(String aUnitName, UnitDialogApi aUnitFramework, ComponentIndex aContext, boolean aSingleCamFlag, boolean aPmtFlag, boolean aUserNoteFlag)
	{
		unitName = aUnitName;
		unitFramework = aUnitFramework;
		context = aContext;
		view = new CamSettingsPanel(aSingleCamFlag, aPmtFlag, aUserNoteFlag);
	}

	/**
	 * View is null afterwards, so reload, the listeners and getContentPanel must not be used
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

	public void reload()
	{
		// JComboBox fires its action listeners on setSelectedItem, so if the listeners stayed
		// attached, every value loaded below would be written straight back through
		// writeConfiguration. On the first call nothing is attached yet, and the removals do
		// nothing.
		removeListeners();
		try
		{
			clearView();
			loadConfiguration();
		}
		finally
		{
			// Runs in finally so the listeners come back even when reading the configuration
			// throws, leaving the panel editable.
			addListeners();
		}
	}

	/**
	 * Swing ignores removal of a listener that is not registered, so this can run before any
	 * addListeners call.
	 */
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

	private CamControllerConfigurationBean readConfiguration()
	{
		CamControllerConfigurationBean context1 = new CamControllerConfigurationBean();
		// The unit definition can hold entries for several components.
		Cache cache = getUnitFramework().getDefinition();
		// The component index turns this otherwise empty configuration into a lookup key, so
		// find returns the entry for this controller's CAM.
		context1.setComponentIndex(context);
		return cache.find(context1);
	}

	public CamSettingsPanel.ContentPanel getContentPanel()
	{
		return view.getContentPanel();
	}

	private UnitDialogApi getUnitFramework()
	{
		return unitFramework;
	}

	/**
	 * Passing null makes each panel setter show its fallback (empty-slot text, blank name and
	 * note, a default combo entry). Slot state and CAM name are only reset here, because
	 * loadConfiguration does not touch them.
	 */
	private void clearView()
	{
		view.setSlotState((BasicStatusBean) null);
		view.setCamName((BasicStatusBean) null);
		view.setCamActive((CamActive) null);
		view.setForceTs((CamForceTransportStream) null);
		view.setCapmtListMode((CaPmtListMode) null);
		view.setCapmtUpdateMode((CaPmtUpdateMode) null);
		view.setCapmtOptimization((CaPmtOptimizationEnabled) null);
		view.setCamNote((CamNote) null);
		view.resetFields();
	}

	/**
	 * Any field that the stored configuration leaves null falls back to the panel default; for
	 * example, a missing CamActive selects ACTIVATED.
	 */
	private void loadConfiguration()
	{
		CamControllerConfigurationBean configuration = readConfiguration();
		view.setCamActive(configuration.getCamActive());
		view.setForceTs(configuration.getForceTS());
		view.setCapmtListMode(configuration.getCapmtListMode());
		view.setCapmtOptimization(configuration.getCapmtOptimizationEnabled());
		view.setCapmtUpdateMode(configuration.getCapmtUpdateMode());
		view.setCamNote(configuration.getCamNote());
	}

	/**
	 * Every listener in this class ends here. The framework is marked active on the caller's
	 * thread, and the read and apply run later inside the posted Runnable. The Runnable captures
	 * framework as a final local, so a dispose that nulls unitFramework in between does not affect
	 * it.
	 */
	void writeConfiguration(final CamControllerConfigurationBean aConfiguration)
	{
		final UnitDialogApi framework = getUnitFramework();
		framework.setActive(true);
		framework.post(new Runnable()
		{
			@Override
			public void run()
			{
				// pending changes are written out first, with a three minute timeout
				if (framework.hasChanges())
				{
					List<ComponentConfigurationBean<?>> values = new LinkedList<ComponentConfigurationBean<?>>();
					values.add(aConfiguration);
					framework.readValues(true, values, 3 * 60 * 1000);
					framework.applyVariables(aConfiguration);
				}
				else
				{
					framework.applyVariables(aConfiguration);
				}
			}
		});
	}

	/**
	 * Reached from two places: Enter in the note field through ApplyListener, and focus loss
	 * through UserNoteFocusListener. Pressing Enter and then leaving the field therefore writes
	 * the same note twice.
	 */
	private void writeUserNote()
	{
		CamControllerConfigurationBean configuration = new CamControllerConfigurationBean();
		configuration.setComponentIndex(context);
		configuration.setCamNote(view.getCamNote());
		writeConfiguration(configuration);
	}

	/**
	 * Merges all given beans into one ObjectCache, then finds this component's status bean with an
	 * index-only key, the same way readConfiguration looks up the configuration.
	 */
	@Override
	public void setParameters(List<CopyableBean<?>> aList)
	{
		ObjectCache res = new ObjectCache();
		for (CopyableBean<?> aGuiValueBean : aList)
		{
			res.merge(aGuiValueBean);
		}
		CamControllerStatusBean context1 = new CamControllerStatusBean();
		context1.setComponentIndex(context);
		// status is read on the calling thread. Only the view updates go through invokeAndWait,
		// which blocks the caller until they have run on the event thread.
		final BasicStatusBean status = res.find(context1).getPidStatus();

		try
		{
			SwingUtilities.invokeAndWait(
					new Runnable()
					{
						@Override
						public void run()
						{
							// The whole bean is passed only when the field that the panel will
							// dereference is present; otherwise null makes the panel show its
							// empty text. For example, a status with a CAM name but no slot state
							// shows the empty-slot text beside the name.
							if (status.getSlotState() != null)
							{
								view.setSlotState(status);
							}
							else
							{
								view.setSlotState((BasicStatusBean) null);
							}
							if (status.getCamName() != null)
							{
								view.setCamName(status);
							}
							else
							{
								view.setCamName((BasicStatusBean) null);
							}
						}
					}
			);
		}
		catch (Exception e)
		{
			// Interruption, or an exception thrown inside run, is only logged, so the view may be
			// left partly updated.
			LOG.error(e);
		}
	}

	@Override
	public JPanel getPanel()
	{
		// Returns the view's ContentPanel instance, which becomes null once the view is disposed.
		return getContentPanel();
	}

	/**
	 * Like the other combo listeners below, this sends a bean that carries only the index and its
	 * own value, so no other setting is part of the write.
	 */
	private class PmtManagementListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			CamControllerConfigurationBean configuration = new CamControllerConfigurationBean();
			configuration.setComponentIndex(context);
			configuration.setCapmtListMode(view.getPmtManagement());
			writeConfiguration(configuration);
		}
	}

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
			CamControllerConfigurationBean configuration = new CamControllerConfigurationBean();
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
			CamControllerConfigurationBean configuration = new CamControllerConfigurationBean();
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
			CamControllerConfigurationBean configuration = new CamControllerConfigurationBean();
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
			CamControllerConfigurationBean configuration = new CamControllerConfigurationBean();
			configuration.setComponentIndex(context);
			configuration.setCamActive(view.getModuleActivated());
			writeConfiguration(configuration);
		}
	}

	/**
	 * focusGained does nothing. Only leaving the note field triggers a write, even when the text
	 * has not changed.
	 */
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
