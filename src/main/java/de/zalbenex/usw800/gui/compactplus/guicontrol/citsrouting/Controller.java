/*
 * Shows and edits the transport-stream routing of one unit: routing beans read from the unit into
 * an ObjectCache are laid out on a MatrixPanel, and an edited MatrixPanel is turned back into
 * beans to send. The configure button opens a RoutingDialog on a fresh MatrixPanel. If the user
 * accepts, buildRoutingList converts that pane into beans, and saveRouting posts a task that
 * checks them against the device, applies the rest, reloads the cache and repaints on the EDT.
 * refresh has to run before the embedded pane can show data, because it collects the parameter
 * event names, loads the configuration and registers the parameter listener. System events and
 * parameter callbacks are moved onto the EDT, where they update slot labels or a group's operating
 * mode on both panes.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.citsrouting;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.cam.CamControllerConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.BasicConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.RedundancyGroupConfigurationBean;
import de.zalbenex.usw800.backend.beans.ExternalOutLeftBean;
import de.zalbenex.usw800.backend.beans.ExternalOutRightBean;
import de.zalbenex.usw800.backend.beans.InputPortBean;
import de.zalbenex.usw800.backend.beans.PortRefIdBean;
import de.zalbenex.usw800.backend.beans.RedundancyGroupControllerBean;
import de.zalbenex.usw800.config.enums.ActiveRedundancyPathModeEnum;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigOperatingModeEnum;
import de.zalbenex.usw800.config.enums.TsRoutingPortType;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.a.a.j.b.status.RedundancyGroupStatusBean;
import de.zalbenex.usw800.value.AssociatedRedundancyGroupSet;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresent;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.camslot.CamSlotView;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.ValidityState;
import de.zalbenex.usw800.gui.compactplus.layout.MatrixPanel;
import de.zalbenex.usw800.gui.compactplus.ciview.editor.ports.view.PortView;
import de.zalbenex.usw800.gui.compactplus.redundancy.panel.RedundancyPanel;
import de.zalbenex.usw800.gui.compactplus.redundancygroup.RedundancyGroupView;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListenerManager;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEventHandler;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.Resource;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;

/**
 * Registered with Spring under this name in prototype scope, so every lookup creates a separate
 * controller with its own panes, listener and subscription.
 */
@org.springframework.stereotype.Controller("CITSRoutingController")
@Scope("prototype")
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class Controller extends AbstractGuiControl implements SystemEventHandler, ActionListener {

	private static final Logger logger = Logger.getLogger(Controller.class);
	/**
	 * The bundle name is built once, when the class loads, by appending the current language
	 * setting. A later language change does not affect this bundle.
	 */
	private static final LocalizedResources messages = LocalizedResources
			.getInstance("resource.i18n.tsrouting" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Replaced as a whole by reloadConfiguration and read by applyConfiguration and
	 * onParameterUpdate. It stays null until refresh or saveRouting loads it, so
	 * applyConfiguration must not run before that.
	 */
	private volatile ObjectCache configuration;
	/**
	 * The embedded pane, built in the constructor with its last flag true (the dialog's pane uses
	 * false). It lives until dispose.
	 */
	private volatile MatrixPanel configPane;
	/**
	 * Exist only while showRoutingDialog runs, which sets both to null in its finally block.
	 * handleEvent and onParameterUpdate check dialogPane for null before updating it as well.
	 */
	private RoutingDialog dialog;
	private MatrixPanel dialogPane;
	private volatile String name;

	/**
	 * The dimensions are copied from the constructor. They serve both to check bean counts in
	 * applyConfiguration and to build the dialog's MatrixPanel the same size as configPane.
	 */
	private final int inputsPerGroup;
	private final int numRedConfig;
	private final int numCamsMax;
	private final int numChLeftMax;

	private final int numRedGroups;
	private final int numChRightMax;

	private final int numInputs;

	private final Set<String> changedParameterNames = new TreeSet<String>();

	/**
	 * The constructor creates a listener but does not register it. addParameterListener registers
	 * only when this field is null, so the first real registration happens in refresh, after
	 * removeParameterListener has cleared this field.
	 */
	private volatile ParameterListener parameterListener = null;
	/**
	 * Guards the check-then-set in addParameterListener and removeParameterListener, so two
	 * threads cannot register two listeners or unregister one twice.
	 */
	private final Object parameterListenerLock = new Object();
	private volatile UnitDialogApi unit;
	
	/**
	 * Injected by Spring by name. onCreate subscribes to it; onDestroy and dispose unsubscribe,
	 * and dispose then sets it to null.
	 */
	@Resource(name="SystemEventChannel")
	private SubscribableChannel systemEventChannel;
	
	/**
	 * The host holds the config panel that getView returns and the configure button. dispose
	 * releases it.
	 */
	private volatile RoutingPanelHost view;
	
	/**
	 * Constructs an instance of this class with the specified routing dimensions.
	 */
	private Controller(String name, UnitDialogApi unit,UnsignedShort singleconfigpanecount, UnsignedShort inputs,
			UnsignedShort inputsPerGroup, UnsignedShort redundancygroupcount,UnsignedShort numcamsmax, UnsignedShort externaloutleftcount,
			UnsignedShort externaloutrightcount) {
		super();
		parameterListener = new ParameterListener();
		
		this.numRedConfig = singleconfigpanecount.intValue();
		this.numInputs = inputs.intValue();
		this.inputsPerGroup = inputsPerGroup.intValue();
		this.numRedGroups = redundancygroupcount.intValue();
		this.numCamsMax = numcamsmax.intValue();
		this.numChLeftMax = externaloutleftcount.intValue();
		this.numChRightMax = externaloutrightcount.intValue();			
		
		this.view = new RoutingPanelHost();
		
		// Same dimensions as the dialog's pane in showRoutingDialog, but with the last flag set to
		// true.
		this.configPane = new MatrixPanel(singleconfigpanecount.intValue(), inputs.intValue(), inputsPerGroup.intValue(),
				redundancygroupcount.intValue(), numcamsmax.intValue(), externaloutleftcount.intValue(),
				externaloutrightcount.intValue(), true);
		this.view.getConfigPanel().add(this.configPane, BorderLayout.CENTER);
		// A button click reaches actionPerformed, which opens the routing dialog.
		this.view.getConfigureButton().addActionListener(this);
		this.name = name;
		this.unit = unit;	
	}	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The event itself is not inspected: every action from the configure button opens a new
		// dialog.
		showRoutingDialog();
	}
	
	@Override 
	public void onCreate() {		
		// From here on, handleEvent receives system events until onDestroy or dispose
		// unsubscribes.
		systemEventChannel.subscribe(this);
	}
	
	
	/**
	 * Configure the <code>routings</code> in <code>panel</code>.
	 * 
	 * @param panel
	 *            the panel to configure.
	 */
	private boolean applyConfiguration(MatrixPanel panel) {

		// Clear the panel.
		panel.reset();

		// Read all configuration beans. Sort the beans according to their
		// index to have a deterministic behavior.

		SortedSet<ExternalOutLeftBean> sExtLeftBeans = new TreeSet<ExternalOutLeftBean>(
				configuration.findAll(ExternalOutLeftBean.class));
		SortedSet<ExternalOutRightBean> sExtRightBeans = new TreeSet<ExternalOutRightBean>(
				configuration.findAll(ExternalOutRightBean.class));
		SortedSet<CamControllerConfigurationBean> sExtCamCfgBeans = new TreeSet<CamControllerConfigurationBean>(
				configuration.findAll(CamControllerConfigurationBean.class));
		SortedSet<RedundancyGroupConfigurationBean> sExtRedCfgBeans = new TreeSet<RedundancyGroupConfigurationBean>(
				configuration.findAll(RedundancyGroupConfigurationBean.class));
		// Kept as a plain mutable list, not sorted, because the chaining loop below removes beans
		// while iterating and appends deferred beans again after each pass.
		List<RedundancyGroupControllerBean> redundanGroupControllerBeans = configuration
				.findAll(RedundancyGroupControllerBean.class);
		// Panels are sorted by their own ordering, and every placement loop below fills the first
		// suitable panel in that order.
		SortedSet<RedundancyPanel> sRedundancyPanels = new TreeSet<RedundancyPanel>(panel.getLeft().getSlots());

		// The flag collects failures so that every count mismatch is logged before the method
		// returns false, instead of stopping at the first one.
		boolean isInvalidConfig = false;

		// validate configuration. 
		if (sExtLeftBeans.size() != numChLeftMax) {
			isInvalidConfig = true;
			logger
					.error("Invalid Routing Configuration 'ExternalOutLeftBean': expected " + numChLeftMax
							+ ", received " + sExtLeftBeans.size());

		}
		if (sExtRightBeans.size() != numChRightMax) {
			isInvalidConfig = true;
			logger
					.error("Invalid Routing Configuration 'ExternalOutRightBean': expected " + numChRightMax
							+ ", received " + sExtRightBeans.size());
		}
		if (sExtCamCfgBeans.size() != numCamsMax) {
			isInvalidConfig = true;
			logger.error("Invalid Routing Configuration 'CamControllerConfigurationBean': expected " + numCamsMax
					+ ", received " + sExtCamCfgBeans.size());
		}
		if (sExtRedCfgBeans.size() != numRedGroups) {
			isInvalidConfig = true;
			logger.error("Invalid Routing Configuration 'RedundancyGroupConfigurationBean': expected " + numRedGroups
					+ ", received " + sExtRedCfgBeans.size());
		}
		if (redundanGroupControllerBeans.size() != numRedGroups) {
			isInvalidConfig = true;
			logger.error("Invalid Routing Configuration 'RedundancyGroupControllerBean': expected " + numRedGroups
					+ ", received " + redundanGroupControllerBeans.size());
		}

		if (sRedundancyPanels.size() != numRedConfig) {
			isInvalidConfig = true;
			logger.error("Invalid Routing Configuration 'SingleconfigpaneViews': expected " + numRedConfig
					+ ", received " + sRedundancyPanels.size());
		}

		// A count mismatch returns with the panel only reset. Each later stage also resets the
		// panel on failure, so a partial layout never remains.
		if (isInvalidConfig) {
			return false;
		}

		//
		// Kanaele links
		//
		for (ExternalOutLeftBean beanOutLeft : sExtLeftBeans) {
			// The view for this output's component index on the right-hand side. The checks below
			// enable or disable it.
			PortView portLeft = panel.getRight().getLeftPorts().findSlot(beanOutLeft.getComponentIndex());

			// Each external output needs exactly one input port. Otherwise it is flagged, its port
			// stays available, and the loop goes on to the next output.
			if (beanOutLeft.getInputPorts().size() != 1) {
				logger
						.error("Invalid Routing Configuration 'ExternalOutLeftBean':  Expected 1 InputPortBeans but received "
								+ beanOutLeft.getInputPorts().size());
				isInvalidConfig = true;
				portLeft.setEnabled(true);
				continue;
			}
			// The type of the single input decides the case. DISCONNECTED means the output is
			// unused. CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK means a group chain feeds
			// it, so it claims a panel. Any other type marks the configuration invalid.
			switch (beanOutLeft.getInputPorts().get(0).getInputRef().getPortType()) {

			case DISCONNECTED:
				/* nothing to do */
				portLeft.setEnabled(true);
				break;

			case CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK:
				boolean foundFreeConfigPane = false;
				for (RedundancyPanel rPanel : sRedundancyPanels) {
					// if the configuration pane is as well not enabled add the
					// connection
					if (!rPanel.getLeadView().isEnabled() && !rPanel.getTrailView().isEnabled()) {
						rPanel.getLeadView().setDevice(beanOutLeft.getComponentIndex());
						rPanel.getLeadView().setEnabled(true);
						rPanel.getSlotTransferHandler().refresh();

						foundFreeConfigPane = true;
						break;
					}
				}
				if (!foundFreeConfigPane) {
					isInvalidConfig = true;
					logger
							.error("Invalid Routing Configuration 'ExternalOutLeftBean':  No free ConfigPane left!!");
				}

				// The port is disabled because the panel's lead view now shows this output. This
				// happens even when no free panel was found, but in that case the stage fails
				// anyway.
				portLeft.setEnabled(false);
				break;
			// Any other port type fails the stage without changing the port.
			default:
				isInvalidConfig = true;
			}
		}
		// After each stage a failure resets the panel and returns, so the later stages can rely on
		// the earlier ones having succeeded.
		if (isInvalidConfig) {
			panel.reset();
			return false;
		}

		//
		// Kanaele rechts
		//
		for (ExternalOutRightBean beanOutRight : sExtRightBeans) {
			PortView portRight = panel.getRight().getRightPorts().findSlot(beanOutRight.getComponentIndex());

			if (beanOutRight.getInputPorts().size() != 1) {
				logger
						.error("Invalid Routing Configuration 'ExternalOutRightBean':  Expected 1 InputPortBeans but received "
								+ beanOutRight.getInputPorts().size());
				isInvalidConfig = true;
				portRight.setEnabled(true);
				continue;
			}
			switch (beanOutRight.getInputPorts().get(0).getInputRef().getPortType()) {

			case DISCONNECTED:
				/* nothing to do */
				portRight.setEnabled(true);
				break;

			case CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK:
				boolean foundFreeConfigPane = false;
				for (RedundancyPanel rPanel : sRedundancyPanels) {
					// if the configuration pane is as well not enabled add the
					// connection
					if (!rPanel.getLeadView().isEnabled() && !rPanel.getTrailView().isEnabled()) {
						rPanel.getTrailView().setDevice(beanOutRight.getComponentIndex());
						rPanel.getTrailView().setEnabled(true);
						rPanel.getSlotTransferHandler().refresh();

						foundFreeConfigPane = true;
						break;
					}
				}
				if (!foundFreeConfigPane) {
					isInvalidConfig = true;
					logger
							.error("Invalid Routing Configuration 'ExternalOutRightBean':  No free ConfigPane left!!");
				}
				portRight.setEnabled(false);
				break;
			default:
				isInvalidConfig = true;
			}
		}
		if (isInvalidConfig) {
			panel.reset();
			return false;
		}

		// CAM Sloats
		for (CamControllerConfigurationBean bean : sExtCamCfgBeans) {

			// A cam with no associated group stays enabled in the free-cam list. A cam with a
			// group is moved into that group's slots.
			CamSlotView view = panel.getRight().getFreeCamSlots().findSlot(bean.getComponentIndex());

			if (bean.getHasAssociatedRedundancyGroup().equals(AssociatedRedundancyGroupSet.FALSE)) {
				/* no (enabled) redundancy group attached available */
				view.setEnabled(true);
				continue;
			}

			RedundancyGroupView rGroup = panel.getRight().getRedundancyGroups().findPort(bean.getAssociatedRedundancyGroup());
			// Fails when the named group does not exist on the right side, or already has
			// inputsPerGroup enabled slots. Example: with inputsPerGroup 2, a third cam assigned
			// to the same group is rejected.
			if (rGroup == null || rGroup.getEnabledSlots().size() >= inputsPerGroup) {
				/* the red group is missing or already full */
				view.setEnabled(true);
				isInvalidConfig = true;
				continue;
			}

			/* cams are only set if the group is active */
			view.setEnabled(false);
			for (CamSlotView camView : rGroup.getSlotComponents()) {
				if (!camView.isEnabled()) {
					/* if view is disabled then the view can be used */
					camView.setCamSlot(bean.getComponentIndex());
					camView.setEnabled(true);
					break;
				}
			}

		}
		if (isInvalidConfig) {
			panel.reset();
			return false;
		}

		// RED Gorups config
		for (RedundancyGroupConfigurationBean bean : sExtRedCfgBeans) {
			// A config bean whose index has no group view fails this stage.
			RedundancyGroupView view = panel.getRight().getRedundancyGroups().findPort(bean.getComponentIndex());
			if (view == null) {
				isInvalidConfig = true;
				continue;
			}

			// STATIC also restores the selected slot from the stored active cam, which is the
			// inverse of buildGroupRouting. Unknown modes fall back to AUTOMATIC.
			switch (bean.getBasicConfigurationBean().getActiveRedundancyPathMode()) {
			case AUTOMATIC:
				view.setMode(ActiveRedundancyPathModeEnum.AUTOMATIC);
				break;
			case BYPASS:
				view.setMode(ActiveRedundancyPathModeEnum.BYPASS);
				break;
			case STATIC:
				view.setMode(ActiveRedundancyPathModeEnum.STATIC);
				view.setSelectedSlot(bean.getBasicConfigurationBean().getActiveCam());
				break;
			default:
				view.setMode(ActiveRedundancyPathModeEnum.AUTOMATIC);
				break;
			}

			// Unknown operating modes fall back to SCRAMBLING.
			switch (bean.getBasicConfigurationBean().getOperatingMode()) {
			case SCRAMBLING:
				view.setProcessingMode(RedundancyGroupProcessingConfigOperatingModeEnum.SCRAMBLING);
				break;
			case DESCRAMBLING:
				view.setProcessingMode(RedundancyGroupProcessingConfigOperatingModeEnum.DESCRAMBLING);
				break;
			case PROCESSING:
				view.setProcessingMode(RedundancyGroupProcessingConfigOperatingModeEnum.PROCESSING);
				break;
			default:
				view.setProcessingMode(RedundancyGroupProcessingConfigOperatingModeEnum.SCRAMBLING);
				break;
			}

		}
		if (isInvalidConfig) {
			panel.reset();
			return false;
		}

		// processing/descrambling/scrambling groups

		int lastConnectoionSize = 0;

		// process all redundancy group controllers until none is left
		while (!redundanGroupControllerBeans.isEmpty()) {
			// to avoid indefinite loop check has processed at least one
			// controller bean in
			// the last loop
			if (lastConnectoionSize == redundanGroupControllerBeans.size()) {
				// Reached when a full pass placed or dropped nothing, because the size is
				// unchanged since the start of the previous pass. Example: group 3 is chained
				// after group 2, which comes from an external input. If 3 comes first in the list,
				// it is deferred on the first pass while 2 is placed, and is placed on the second
				// pass. Beans that only wait on each other would repeat forever, so they end here.
				logger
						.error("Invalid Routing Configuration: Unabble to add all configured 'RedundancyGroupControllerBeans'");
				isInvalidConfig = true;
				panel.reset();
				return false;
			}
			else {
				lastConnectoionSize = redundanGroupControllerBeans.size();
			}

			// try to match red group controller to slot in left redundancy
			// panel
			Iterator<RedundancyGroupControllerBean> it = redundanGroupControllerBeans.iterator();
			
			// Holds beans whose preceding group is not in any panel yet. Appending them is delayed
			// until the pass ends, because the list is still being walked by the iterator.
			List<RedundancyGroupControllerBean> skipable = new LinkedList<RedundancyGroupControllerBean>(); 
			
			while (it.hasNext()) {
				RedundancyGroupControllerBean bean = it.next();

				// Unlike the earlier stages, a wrong input count here aborts at once.
				if (bean.getInputPorts().size() != 1) {
					logger
							.error("Invalid Routing Configuration 'RedundancyGroupControllerBean':  Expected 1 InputPortBeans but received "
									+ bean.getInputPorts().size());
					isInvalidConfig = true;
					panel.reset();
					return false;
				}

				// index of the the redundancy group which preceeds the group to
				// handle
				ComponentIndex inputGroupIndex = bean.getInputPorts().get(0).getInputRef()
						.getComponentIndex();
				// The input's port type tells where this group's chain comes from.
				switch (bean.getInputPorts().get(0).getInputRef().getPortType()) {

				// A group with a disconnected input is in no chain. It stays on the right side and
				// needs no placement.
				case DISCONNECTED:
					it.remove();
					break;
				case CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK:
					// find corresponding red group in right redundancy panel
					RedundancyGroupView groupViewInputGroup = null;
					boolean foundRedundancyGrp = false;

					// The group itself, found on the right side by its own index. A disabled view
					// means an earlier bean with the same index has already been placed, so the
					// bean is treated as a duplicate.
					groupViewInputGroup = panel.getRight().getRedundancyGroups().findPort(bean.getComponentIndex());
					
					
					if(!groupViewInputGroup.isEnabled()) {
						logger
						.error("Invalid Routing Configuration 'RedundancyGroupControllerBean':  Duplicate  RedundancyGroupControllerBean with id "+bean.getComponentIndex());
						isInvalidConfig = true;
						panel.reset();
						return false;
					}
					
					// find corresponding red group view in left redundancy
					// panel by index
					for (RedundancyPanel redPanel : sRedundancyPanels) {
						ComponentIndex componentIndex = bean.getInputPorts().get(0)
								.getInputRef().getComponentIndex();
						RedundancyGroupView view = null;
						// Only the end of each panel that is in use is searched. findSlot's flag
						// chooses the lead side (true) or the trail side (false).
						if (redPanel.getLeadView().isEnabled()) {
							view = redPanel.findSlot(componentIndex, true);
						}
						else if (redPanel.getTrailView().isEnabled()) {
							view = redPanel.findSlot(componentIndex,
									false);
						}
						if (view == null) {
							// no box found
							continue;
						}
						
						// Placement goes through the same drag-and-drop path the user would use: a
						// Transferable from the group's drag handler is imported by the panel's
						// slot transfer handler.
						Transferable t = groupViewInputGroup.getDragHandler()
								.createTransferable(groupViewInputGroup);
						TransferHandler.TransferSupport support = new TransferHandler.TransferSupport(
								groupViewInputGroup, t);

						redPanel.getSlotTransferHandler().importData(support);
						redPanel.getSlotTransferHandler().refresh();
						
						// The source view on the right is then reset and its dragging turned off.
						groupViewInputGroup.reset(true, false);
						groupViewInputGroup.setDragEnabled(false);
						

						foundRedundancyGrp = true;
						it.remove();
						break;
					}
					// if not found or group is disabled insert at the end
					if (!foundRedundancyGrp) {
						it.remove();
						skipable.add(bean);
					}

					break;
					
				// The group is the first in a left chain. It needs a panel whose lead view is in
				// use, whose device matches the input's component index, and which still has an
				// empty slot. Nothing here depends on other beans, so a miss aborts instead of
				// being deferred.
				case EXTERNAL_INPUT_LEFT:
					foundRedundancyGrp = false;
					for (RedundancyPanel redPanel : sRedundancyPanels) {

						// find the redundanzpanel which corresponds to the
						// redundanzgrupcontroler
						// description

						if (!redPanel.getLeadView().isEnabled()) {
							continue;
						}
						// also look for matching device index (ler widget)
						if ((!(redPanel.getLeadView().getDevice() == null && inputGroupIndex == null))
								&& (redPanel.getLeadView().getDevice() == null || !redPanel
										.getLeadView().getDevice().equals(inputGroupIndex))) {
							continue;
						}
						// findSlot with a null index asks for an empty slot on the lead side. A
						// full panel is passed over.
						if (redPanel.findSlot(null, true) == null) {
							continue;
						}

						// dragdrop config
						RedundancyGroupView groupView = panel.getRight().getRedundancyGroups()
								.findPort(bean.getComponentIndex());
						
						if(!groupView.isEnabled()) {
							logger
							.error("Invalid Routing Configuration 'RedundancyGroupControllerBean':  Duplicate  RedundancyGroupControllerBean with id "+bean.getComponentIndex());
							isInvalidConfig = true;
							panel.reset();
							return false;
						}
						
						Transferable t = groupView.getDragHandler()
								.createTransferable(groupView);
						TransferHandler.TransferSupport support = new TransferHandler.TransferSupport(
								groupView, t);

						redPanel.getSlotTransferHandler().importData(support);
						redPanel.getSlotTransferHandler().refresh();
						
						groupView.reset(true, false);
						groupView.setDragEnabled(false);

						foundRedundancyGrp = true;
						it.remove();
						break;
					}
					if (!foundRedundancyGrp) {
						logger
						.error("Invalid Routing Configuration 'RedundancyGroupControllerBean':  Unable to fina matching config pane or config pane is invalid! ");
						isInvalidConfig = true;
						panel.reset();
						return false;
					}
					break;
				
				// Mirror of the left case, using the trail view and the trail side of the panel.
				case EXTERNAL_INPUT_RIGHT:
					foundRedundancyGrp = false;
					for (RedundancyPanel redPanel : sRedundancyPanels) {

						// find the redundanzpanel which corresponds to the
						// redundanzgrupcontroler
						// description

						if (!redPanel.getTrailView().isEnabled()) {
							continue;
						}
						
						// also look for matching device index (ler widget)
						if ((!(redPanel.getTrailView().getDevice() == null && inputGroupIndex == null))
								&& (redPanel.getTrailView().getDevice() == null || !redPanel
										.getTrailView().getDevice().equals(inputGroupIndex))) {
							continue;
						}
						if (redPanel.findSlot(null, false) == null) {
							continue;
						}

						// dragdrop config
						RedundancyGroupView groupView = panel.getRight().getRedundancyGroups()
								.findPort(bean.getComponentIndex());
						
						if(!groupView.isEnabled()) {
							logger
							.error("Invalid Routing Configuration 'RedundancyGroupControllerBean':  Duplicate  RedundancyGroupControllerBean with id "+bean.getComponentIndex());
							isInvalidConfig = true;
							panel.reset();
							return false;
						}
						
						Transferable t = groupView.getDragHandler()
								.createTransferable(groupView);
						TransferHandler.TransferSupport support = new TransferHandler.TransferSupport(
								groupView, t);

						redPanel.getSlotTransferHandler().importData(support);
						redPanel.getSlotTransferHandler().refresh();
						
						groupView.reset(true, false);
						groupView.setDragEnabled(false);
						
						
						foundRedundancyGrp = true;
						it.remove();
						break;
					}
					if (!foundRedundancyGrp) {
						logger
						.error("Invalid Routing Configuration 'RedundancyGroupControllerBean':  Unable to fina matching config pane or config pane is invalid! ");
						isInvalidConfig = true;
						panel.reset();
						return false;
					}
					break;
				// Beans whose input is an external output are removed without being placed.
				case EXTERNAL_OUTPUT_LEFT:
					it.remove();
					break;
				
				case EXTERNAL_OUTPUT_RIGHT:
					it.remove();
					break;
				}

			}
			
			// Deferred beans go back into the list, and the outer loop's size check decides
			// whether another pass is worthwhile.
			redundanGroupControllerBeans.addAll(skipable);

		}

		if (isInvalidConfig) {
			panel.reset();
			return false;
		}

		// Returns true only when every stage placed all beans without a conflict.
		return true;
	}

	/**
	 * Builds the group's config bean, with its path and operating mode, followed by one cam bean
	 * per enabled slot that links the cam to the group. Example: a group labelled 1 with cams in
	 * slots 0 and 3 yields three beans. applyConfiguration's cam and group stages read these back.
	 */
	private List<ComponentConfigurationBean<?>> buildGroupRouting(RedundancyGroupView group) {

		List<ComponentConfigurationBean<?>> configList = new LinkedList<ComponentConfigurationBean<?>>();
		RedundancyGroupConfigurationBean config = new RedundancyGroupConfigurationBean();
		BasicConfigurationBean bconfig = new BasicConfigurationBean();
		config.setBasicConfigurationBean(bconfig);
		// The label slot serves as the component index of the config bean and as the associated
		// group of each cam bean below.
		config.setComponentIndex(group.getLabelSlot());

		switch (group.getMode()) {
		case AUTOMATIC:
			bconfig.setActiveRedundancyPathMode(ActiveRedundancyPathModeEnum.AUTOMATIC);
			break;
		case BYPASS:
			bconfig.setActiveRedundancyPathMode(ActiveRedundancyPathModeEnum.BYPASS);
			break;
		case STATIC:
			bconfig.setActiveRedundancyPathMode(ActiveRedundancyPathModeEnum.STATIC);
			// STATIC stores the selected slot as the basic config's active CAM;
			// applyConfiguration reads it back from there.
			bconfig.setActiveCam(group.getSelectedSlot());
			break;
		default:
			// will never be the case but to avoid a warning
			break;
		}

		switch (group.getProcessingMode()) {
		case SCRAMBLING:
			bconfig
					.setOperatingMode(RedundancyGroupProcessingConfigOperatingModeEnum.SCRAMBLING);
			break;
		case DESCRAMBLING:
			bconfig
					.setOperatingMode(RedundancyGroupProcessingConfigOperatingModeEnum.DESCRAMBLING);
			break;
		case PROCESSING:
			bconfig
					.setOperatingMode(RedundancyGroupProcessingConfigOperatingModeEnum.PROCESSING);
			break;
		default:
			// will never be the case but to avoid a warning
			break;
		}
		configList.add(config);

		// A disabled slot is an empty position and produces no cam bean.
		for (CamSlotView camView : group.getSlotComponents()) {
			if (!camView.isEnabled()) {
				continue;
			}

			CamControllerConfigurationBean configCamBean = new CamControllerConfigurationBean();
			configCamBean.setComponentIndex(camView.getCamSlot());
			configCamBean.setHasAssociatedRedundancyGroup(AssociatedRedundancyGroupSet.TRUE);
			configCamBean.setAssociatedRedundancyGroup(group.getLabelSlot());
			configList.add(configCamBean);
		}
		return configList;
	}

	/**
	 * Turns one panel's chain of groups into controller beans, each wired to its predecessor, plus
	 * an external output bean after the last group, followed by each group's own config beans.
	 */
	private List<ComponentConfigurationBean<?>> buildPanelRouting(RedundancyPanel panel) {

		List<ComponentConfigurationBean<?>> configList = new LinkedList<ComponentConfigurationBean<?>>();

		// do not generate config for invalid groups
		if (!panel.getState().equals(ValidityState.valid)) {
			// A panel that is not in the valid state contributes no beans at all.
			return configList;
		}

		ComponentIndex inputGroupIndex = null;
		boolean isLeftTransfer = false;
		ListIterator<RedundancyGroupView> it = null;

		// When the lead view is in use, the chain runs forward from the first slot; otherwise it
		// runs backward from the end through the trail view. Example: slots [A, B, C] give A, B, C
		// for a left chain and C, B, A for a right chain.
		if (panel.getLeadView().isEnabled()) {
			inputGroupIndex = panel.getLeadView().getDevice();
			it = panel.getSlotViews().listIterator();

			isLeftTransfer = true;
		}
		else {
			inputGroupIndex = panel.getTrailView().getDevice();
			List<RedundancyGroupView> rgvs = panel.getSlotViews();
			it = rgvs.listIterator(rgvs.size());
		}

		RedundancyGroupControllerBean lastGroupControllerConfig = null;
		while (isLeftTransfer ? it.hasNext() : it.hasPrevious()) {
			RedundancyGroupView group = isLeftTransfer ? it.next() : it.previous();
			// The first disabled group ends the chain. The group before it already saw it as the
			// next element and wrote the output bean.
			if (!group.isEnabled()) {
				return configList;
			}

			RedundancyGroupControllerBean configGroupController = new RedundancyGroupControllerBean();
			configGroupController.setComponentIndex(group.getLabelSlot());
			InputPortBean configGroupInput = new InputPortBean();
			configGroupInput.setIndex(new InputOutputIndex("0"));
			PortRefIdBean configGroupRef = new PortRefIdBean();

			if (lastGroupControllerConfig == null) {
				// the first group is connected to the external input
				configGroupRef.setComponentIndex(inputGroupIndex);
				configGroupRef.setPortType(isLeftTransfer ? TsRoutingPortType.EXTERNAL_INPUT_LEFT
						: TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
			}
			else {
				// following groups are connected to the previous group
				configGroupRef.setComponentIndex(lastGroupControllerConfig.getComponentIndex());
				configGroupRef
						.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
			}

			configGroupInput.setInputRef(configGroupRef);
			configGroupController.addInputPort(configGroupInput);

			configList.add(configGroupController);
			lastGroupControllerConfig = configGroupController;

			// look if the group is the last in chain

			boolean isLastInList = false;
			// Peeks at the next group in the walking direction and then steps back. On a
			// ListIterator, next followed by previous returns the same element, so the cursor is
			// restored for the loop.
			if (isLeftTransfer ? it.hasNext() : it.hasPrevious()) {
				isLastInList = (isLeftTransfer ? !it.next().isEnabled() : !it.previous()
						.isEnabled());

				// put back to standard position
				if (isLeftTransfer) {
					it.previous();
				}
				else {
					it.next();
				}
			}
			else {
				isLastInList = true;
			}

			// The last group feeds the external output that has the same device index as the
			// chain's input. Example: lead device 2 with groups A and B gives A fed by
			// EXTERNAL_INPUT_LEFT 2, B fed by A, and ExternalOutLeft 2 fed by B.
			if (isLastInList) {
				InputPortBean configLastInput = new InputPortBean();
				configLastInput.setIndex(new InputOutputIndex("0"));
				PortRefIdBean configLastRef = new PortRefIdBean();
				configLastRef.setComponentIndex(lastGroupControllerConfig.getComponentIndex());
				configLastRef
						.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
				configLastInput.setInputRef(configLastRef);

				if (isLeftTransfer) {
					ExternalOutLeftBean configLastBean = new ExternalOutLeftBean();
					configLastBean.setComponentIndex(inputGroupIndex);
					configLastBean.addInputPort(configLastInput);
					configList.add(configLastBean);
				}
				else {
					ExternalOutRightBean configLastBean = new ExternalOutRightBean();
					configLastBean.setComponentIndex(inputGroupIndex);
					configLastBean.addInputPort(configLastInput);
					configList.add(configLastBean);
				}
			}

			// The group's config and cam beans come after its controller and after any output
			// bean.
			configList.addAll(buildGroupRouting(group));
		}
		return configList;
	}

	/**
	 * Collects beans in this order: free cams, unused left ports, unused right ports, groups left
	 * on the right side, then each panel's chain. It is the inverse of applyConfiguration.
	 */
	private List<ComponentConfigurationBean<?>> buildRoutingList(MatrixPanel config) {
		List<ComponentConfigurationBean<?>> configList = new ArrayList<ComponentConfigurationBean<?>>();

		// configure the cams
		for (CamSlotView camView : config.getRight().getFreeCamSlots().getSlots()) {
			// An enabled entry in the free list is a cam assigned to no group, so it is written
			// with its association flag set to FALSE.
			if (!camView.isEnabled()) {
				continue;
			}
			CamControllerConfigurationBean configBean = new CamControllerConfigurationBean();
			configBean.setComponentIndex(camView.getCamSlot());
			configBean.setHasAssociatedRedundancyGroup(AssociatedRedundancyGroupSet.FALSE);
			configList.add(configBean);
		}

		// configure links to the left
		for (PortView portView : config.getRight().getLeftPorts().getSlots()) {
			// An enabled port is not used by any chain. It is written with a DISCONNECTED input
			// referring to component index 0, which applyConfiguration reads back as an available
			// port.
			if (!portView.isEnabled()) {
				continue;
			}
			ExternalOutLeftBean configBean = new ExternalOutLeftBean();
			configBean.setComponentIndex(portView.getDevice());

			// configure the inputs
			InputPortBean inputBean = new InputPortBean();
			inputBean.setIndex(new InputOutputIndex("0"));
			PortRefIdBean refIdBean = new PortRefIdBean();
			refIdBean.setComponentIndex(new ComponentIndex("0"));
			refIdBean.setPortType(TsRoutingPortType.DISCONNECTED);
			inputBean.setInputRef(refIdBean);
			configBean.addInputPort(inputBean);
			configList.add(configBean);
		}

		// configure links to the right.
		for (PortView portView : config.getRight().getRightPorts().getSlots()) {
			if (!portView.isEnabled()) {
				continue;
			}
			ExternalOutRightBean configBean = new ExternalOutRightBean();
			configBean.setComponentIndex(portView.getDevice());

			// configure the inputs
			InputPortBean inputBean = new InputPortBean();
			inputBean.setIndex(new InputOutputIndex("0"));
			PortRefIdBean refIdBean = new PortRefIdBean();
			refIdBean.setComponentIndex(new ComponentIndex("0"));
			refIdBean.setPortType(TsRoutingPortType.DISCONNECTED);
			inputBean.setInputRef(refIdBean);
			configBean.addInputPort(inputBean);
			configList.add(configBean);
		}

		// configure redundandy groups of the right panel
		for (RedundancyGroupView groupView : config.getRight().getRedundancyGroups().getPorts()) {
			// An enabled group on the right side was not placed in any panel. It gets a controller
			// bean with a disconnected input plus its own config and cam beans.
			if (!groupView.isEnabled()) {
				continue;
			}

			RedundancyGroupControllerBean configBean = new RedundancyGroupControllerBean();
			configBean.setComponentIndex(groupView.getLabelSlot());

			// configure the inputs
			InputPortBean inputBean = new InputPortBean();
			inputBean.setIndex(new InputOutputIndex("0"));
			PortRefIdBean refIdBean = new PortRefIdBean();
			refIdBean.setComponentIndex(new ComponentIndex("0"));
			refIdBean.setPortType(TsRoutingPortType.DISCONNECTED);
			inputBean.setInputRef(refIdBean);
			configBean.addInputPort(inputBean);

			// configure group parameter
			configList.add(configBean);

			configList.addAll(buildGroupRouting(groupView));
		}

		// configure redundandy panel and processing
		for (RedundancyPanel panel : config.getLeft().getSlots()) {
			// A panel that is invalid or empty returns an empty list from buildPanelRouting, so it
			// adds nothing here.
			configList.addAll(buildPanelRouting(panel));
		}

		return configList;
	}
	
	@Override 
	public void onDestroy() {
		systemEventChannel.unsubscribe(this);		
	}
	
	/**
	 * Removes the parameter listener and remove the listener from the service manager.
	 */
	private void removeParameterListener() {
		// The null check makes repeated calls harmless: only the first call unregisters, and every
		// later call finds null.
		synchronized (parameterListenerLock) {
			/* remove the parameter listener */
			if (parameterListener != null) {
				/* unregister this listener */
				ParameterListenerManager.getInstance().removeListener(parameterListener);

				/* free the reference to the listener */
				parameterListener = null;
			}
		}
	}
	
	/**
	 * Unregisters the listener, unsubscribes from system events, then disposes the panes and
	 * dialog and clears the fields. The unsubscribe has to come before systemEventChannel is set
	 * to null further down.
	 */
	public void dispose() {
		// remove parameter listener from service
		removeParameterListener();
		systemEventChannel.unsubscribe(this);

		// Nullify all remaining fields.
		this.unit = null;
		// disposes the parameter listener.
		if (parameterListener != null) {
			this.parameterListener = null;
		}
		// disposes the view.
		if (this.view != null) {
			this.view.release();
			this.view = null;
		}
		
		// dispose main configpane
		if (this.configPane != null) {
			// The embedded pane is disposed here because, unlike the dialog's pane, it lives for
			// the controller's whole lifetime.
			this.configPane.dispose();
			this.configPane = null;
		}
		// dispose the transient dialog
		if (this.dialog != null) {
			this.dialog.dispose();
			this.dialog = null;
		}
		// dispose the transient mainpanel that is showin in dialog
		if (this.dialogPane != null) {
			this.dialogPane.dispose();
			this.dialogPane = null;

		}
		if (this.systemEventChannel != null) {
			this.systemEventChannel = null;
		}
	}
	
	@Override
	protected void onHide() {
		// empty
	}
	
	@Override
	protected void onShow() {
		// empty
	}

	/**
	 * Must run on the EDT, which refreshViewOnEdt ensures. The result of applyConfiguration is
	 * ignored: on failure the pane has already been reset, so it shows an empty layout.
	 */
	private void refreshView() {
		// Configure the config panel from the configuration.

		applyConfiguration(this.configPane);
		this.configPane.disableAll();
		this.configPane.repaint();
	}
	
	/**
	 * Adds the parameter listener to the service manager.
	 */
	private void addParameterListener() {
		// Paired with removeParameterListener in refresh. A new listener object is created each
		// time, and its pendingNames are refilled on the first call to getEventNames.
		synchronized (parameterListenerLock) {
			if (parameterListener == null) {
				parameterListener = new ParameterListener();
				ParameterListenerManager.getInstance().addListener(parameterListener);
			}
		}
	}
	
	public RoutingPanelHost.ConfigPanel getView() {		
		// Returns the config panel of the host view. After dispose has run, view is null.
		return this.view.getConfigPanel();
	}
	
	/**
	 * Selects only the five bean types that applyConfiguration reads, plus BasicConfigurationBean,
	 * from the unit.
	 */
	public ObjectCache loadConfiguration() {
		List<Class<? extends CopyableBean>> classList = new LinkedList<Class<? extends CopyableBean>>();
		classList.add(ExternalOutLeftBean.class);
		classList.add(ExternalOutRightBean.class);
		classList.add(RedundancyGroupControllerBean.class);
		classList.add(RedundancyGroupConfigurationBean.class);
		classList.add(BasicConfigurationBean.class);
		classList.add(CamControllerConfigurationBean.class);
		
		return getUnit().getUnit().selectByTypes(classList);
		
	}
	
	private void reloadConfiguration() {
		this.configuration = loadConfiguration();
	}
	
	private UnitDialogApi getUnit() {		
		return this.unit;
	}
	
	@Override
	public void handleEvent(final SystemEvent event) {
		// System events may arrive on any thread, so the handling runs on the EDT. Any exception
		// inside is logged.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					// Reacts only when the unit is ready, the event adds or removes a channel
					// unit, and the event's carrier is this unit's carrier.
					if (getUnit().isReady()
							&& (event.getType().equals(SystemEvent.SystemEventType.ADDED_CHANNEL_UNIT) || event
									.getType().equals(SystemEvent.SystemEventType.REMOVED_CHANNEL_UNIT))
							&& event.getCarrier().equals(
									getUnit().getUnit().getCarrier())) {

						// The slot labels name the neighbouring units, so only changes at the
						// adjacent ports matter. Example: own port 4 reacts to events at ports 3
						// and 5.
						ModulePortId ownpos = getUnit().getPortId();
						ModulePortId left = new ModulePortId(ownpos.getPortId() - 1);
						ModulePortId right = new ModulePortId(ownpos.getPortId() + 1);
						// ignore if not added or removed equal or at left or
						// right
						if (event.getPort().equals(left) || event.getPort().equals(right)) {
							updateSlotLabels(configPane);
							// While the dialog is open, its pane gets the new labels too.
							if (dialogPane != null) {
								updateSlotLabels(dialogPane);
							}
						}
					}
				}
				catch (Exception e) {
					// A failure here is only logged, so the EDT task finishes normally.
					logger.error("Unable to update slot labels", e);
				}
				
			}
		});
	}
	
	/**
	 * The parameter listener for this dialog.
	 */
	private class ParameterListener implements de.zalbenex.usw800.plugins.paramlistener.ParameterListener {

		/**
		 * The event names this listener subscribes to. The same list object is returned on every
		 * call.
		 */
		final List<String> pendingNames = new ArrayList<String>();

		@Override
		public List<String> getEventNames() {
			// Add the changed event names. These events can be collected after
			// the parameter listener registration.
			if (pendingNames.isEmpty() && !changedParameterNames.isEmpty()) {
				// Copies the collected names only while the list is empty. If none had been
				// collected on the first call, a later call picks them up.
				pendingNames.addAll(changedParameterNames);
			}

			return pendingNames;
		}

		@Override
		public String getListenerName() {
			// A fixed name, shared by every instance of this listener.
			return "CITSRouting.ParameterListener";
		}

		@Override
		public void valueChanged(String nodeId, Item item, Object object) {

			// handle only changed values of this unit while the view exists
			if (view != null && item.getChannel() == getUnit().getUnit()
					&& (((object != null) && (item.getValue() == null))
							|| ((object == null) && (item.getValue() != null))
							|| ((object != null) && (item.getValue() != null) && !object.equals(item
									.getValue())))) {

				// Acts only when the view exists, the item belongs to this unit's channel
				// (identity comparison), and the value really changed; both values being null
				// counts as no change. The cast relies on each item being a ConfigParameter bound
				// to a RedundancyGroupConfigurationBean, and the subscribed names come from
				// validateParameters, which derives them from such beans.
				final RedundancyGroupConfigurationBean redundancyGroupConfigurationBean = (RedundancyGroupConfigurationBean) ((ConfigParameter) item)
						.getBinding();

				// The callback may arrive on another thread, so the update of the panes is handed
				// to the EDT.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Notify the view.
						onParameterUpdate(redundancyGroupConfigurationBean);
					}
				});
			}
		}

		/**
		 * Only completed changes are handled. Announced changes are ignored.
		 */
		@Override
		public void valueWillChange(String nodeId, Item item, Object object) {
		}

	}

	/**
	 * Rereads the configuration model and assign the configuration to the
	 * complete view.
	 */
	public void refresh() {
		// remove listener during reload
		removeParameterListener();
		// The listener stays unregistered while the configuration is replaced. The finally block
		// registers it again even if loading fails. The order is labels, then parameter
		// validation, then loading, then the repaint.
		try {
			updateSlotLabels(configPane);
			// Reload the data model
			reloadAll();
			// Update the view
			refreshViewOnEdt();
		}
		finally {
			addParameterListener();
		}
	}

	/**
	 * Validates the parameters and reloads the configuration.
	 */
	private void reloadAll() {

		// The result of validateParameters is ignored: the configuration loads even when a
		// parameter or event is missing, and only the fatal log reports it.
		validateParameters();
		reloadConfiguration();
	}
	

	/**
	 * Searches the matching parameter for each redundancy group and collects
	 * the names of its change events. It will stop the validation after having
	 * found the first problem and log a FATAL Error message.
	 * 
	 * @return True. If everything is fine.
	 */
	private boolean validateParameters() {
		
		// Runs only while no names have been collected and at least one group exists. Once names
		// are collected, later refreshes skip the lookup.
		if (changedParameterNames.isEmpty() && numRedGroups > 0) {
			
			for (int i = 0; i < numRedGroups; ++i) {
				// create dummy beans with the component index addressed change.
				RedundancyGroupConfigurationBean bean = new RedundancyGroupConfigurationBean();
				// A bean with index i and an operating mode is converted by BeanConverter, and the
				// first key of the resulting map is taken as that group's parameter name.
				bean.setComponentIndex(new ComponentIndex(new UnsignedInt(i)));
				BasicConfigurationBean basicConfigurationBean = new BasicConfigurationBean();
				basicConfigurationBean
						.setOperatingMode(RedundancyGroupProcessingConfigOperatingModeEnum.DESCRAMBLING);
				bean.setBasicConfigurationBean(basicConfigurationBean);
				
				
				String beanNameString = BeanConverter.convertAll(bean).keySet().iterator().next();


				// The parameter must exist on the unit. Otherwise a fatal log shows the
				// declaration that is expected, and validation stops.
				ConfigParameter item = getUnit().getUnit().getElementByName(beanNameString);

				if (item == null) {
					logger.fatal("Unable to find Parameter:");
					logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + beanNameString + "\" TYPE=\""
							+ "Byte" + "\" DEFAULT=\"0\"/>");
					return false;
				}

				// we always use the standard name convention name + ".changed"
				for (String eventId : item.getListeners()) {
					if (eventId.equals(beanNameString+".changed")) {
						changedParameterNames.add(beanNameString+".changed");
						break;
					}
				}
				
				// The name is only in the set if the loop above found the event on this parameter.
				if (!changedParameterNames.contains(beanNameString + ".changed")) {
					logger.fatal(beanNameString + " does not specify the mandatory event: '"
							+ beanNameString +".changed" + "'");

					logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + beanNameString + "\" TYPE=\""
							+ "Byte" + "\" DEFAULT=\"0\" EVENT=\"" + beanNameString +".changed" + "\"/>");
					return false;
				}
			}

		}

		return true;
	}

	/**
	 * Builds a new pane for each dialog and fills it from the current configuration. isAccepted is
	 * read right after setVisible returns, so this relies on the dialog blocking until the user
	 * closes it.
	 */
	public void showRoutingDialog() {

		// Create a new matrix config panel which is show in a dialog
		this.dialogPane = new MatrixPanel(this.numRedConfig, this.numInputs, this.inputsPerGroup,
				this.numRedGroups, this.numCamsMax, this.numChLeftMax, this.numChRightMax, false);

		// Apply the current configuration to the dialog.
		applyConfiguration(this.dialogPane);
		// The new pane gets the same neighbour labels as the embedded pane.
		updateSlotLabels(dialogPane);

		this.dialog = new RoutingDialog(this.dialogPane);

		this.dialog.setLocationRelativeTo(USW800Frame.getInstance());
		this.dialog.setVisible(true);

		try {
			// Nothing to do if the dialog was dismissed.
			if (!this.dialog.isAccepted()) {
				return;
			}

			// Send all parameters to the device.

			List<ComponentConfigurationBean<?>> configList = buildRoutingList(this.dialogPane);

			// Only queues the work; the device is updated later by the posted task in saveRouting.
			saveRouting(configList);
		}
		finally {
			// The dialog and its pane are disposed whether the user accepted or cancelled.
			// Clearing the fields stops handleEvent and onParameterUpdate from updating a disposed
			// pane.
			this.dialog.dispose();
			this.dialogPane.dispose();

			this.dialogPane = null;
			this.dialog = null;
		}
	}

	/**
	 * A message requested off the EDT is handed to the EDT before the option sheet is shown.
	 */
	private void showMessage(final String message) {
		if (EventQueue.isDispatchThread()) {
			JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION);
			USW800Frame.getInstance().showOptionSheet(pane, null);

		}
		else {
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE,
							JOptionPane.DEFAULT_OPTION);
					USW800Frame.getInstance().showOptionSheet(pane, null);
				}
			});
		}
	}

	/**
	 * Save the list of currently configured routing beans to the
	 * corresponding parameters.
	 * 
	 * @param configList
	 *            The complete list of the configured routing beans.
	 */
	void saveRouting(List<ComponentConfigurationBean<?>> configList) {
		// Marks the unit active before any work is posted.
		final UnitDialogApi framework = this.getUnit();
		framework.setActive(true);

		// The beans to send, merged into a cache so that beans rejected by the device can be
		// removed from it by value later.
		final ObjectCache remainingConfigList = new ObjectCache();
		for (ComponentConfigurationBean bean : configList) {
			remainingConfigList.merge((CopyableBean) bean);
		}

		// The task runs through the unit framework. It uses SwingDispatcher and refreshViewOnEdt
		// for all Swing work, so it does not assume it runs on the EDT.
		framework.post(new Runnable() {
			@Override
			public void run() {
				String message = null;
				ProgressNode node = null;

				try {
					// Read the routing beans rejected by the device. The
					// remaining beans are sent to the device.
					if (framework.hasChanges()) {
						UnitDialogApi.ReadResult readResult;

						try {
							// A one-element array lets the dispatched runnable hand back the
							// progress node id. It is read right after dispatch, so this relies on
							// dispatch having run the runnable by then.
							final int[] nodeId = { 0 };
							SwingDispatcher.dispatch(new Runnable() {
								@Override
								public void run() {
									
									final String SAVE_MESSAGE = messages
											.getString("cirouting.save.message");
									final String SAVEINPROGRESS_MESSAGE = messages
											.getString("cirouting.saveinprogress.message");
									final String DIALOG_TITLE = messages
											.getString("cirouting.dialog.title");
									ProgressDialog.getInstance().setTitle(SAVE_MESSAGE);
									nodeId[0] = ProgressDialog.getInstance().addProgressTree(
											SAVEINPROGRESS_MESSAGE, 1);
									ProgressDialog.getInstance().getTreeNode(nodeId[0], 0).reset(
											framework.getUnit().getName(), DIALOG_TITLE, true, 1);
									ProgressDialog.getInstance().setVisible(true);
									
								}
							});
							node = ProgressDialog.getInstance().getTreeNode(nodeId[0], 0);
							final String DIALOG_TITLE = messages.getString("cirouting.dialog.title");
							node.setStatus(DIALOG_TITLE);
							// Checks the beans against the device with a timeout of 180000 ms,
							// three minutes. The finally block marks the progress node finished
							// even if the read throws.
							readResult = framework.readValues(true, configList, 180000);
						}
						finally {
							if (node != null) {
								node.finish();
							}
						}

						// When the result is not OK, values holds the rejected beans. If it is
						// empty, nothing is sent and message1 is shown. Otherwise those beans are
						// removed from the cache and message2 is shown. Example: 10 beans with 2
						// rejected leaves 8 to apply.
						if (readResult.result != UnitDialogApi.Outcome.OK) {

							// Some or all components were rejected by the
							// device.
							if (readResult.values.isEmpty()) {
								// All components where rejected then nothing to
								// send to the device.
								remainingConfigList.clear();
								message = messages.getString("cirouting.save.error.message1");
							}
							else {
								// Some components where rejected then send the
								// valid components to the device.
								message = messages.getString("cirouting.save.error.message2");
								// Remove the rejected components from the
								// complete list of the send components.
								for (ComponentConfigurationBean bean : readResult.values) {
									remainingConfigList.remove(bean);
								}
							}
						}
					}
					// Send the remaining data to the device directly.
					framework.applyVariables(remainingConfigList.findAll(ComponentConfigurationBean.class).toArray(new ComponentConfigurationBean[0]));
				}
				finally {
					// The configuration is always reloaded and the view repainted, even after a
					// failure, so the embedded pane shows what the unit now holds. Any message
					// comes last.
					try {
						// Reload the configuration
						reloadConfiguration();
						// Refresh the full view.
						refreshViewOnEdt();
					}
					catch (Exception e) {
						logger.error("Unable to execute view.storeData()", e);
					}
					finally {
						if (message != null) {
							showMessage(message);
						}
					}
				}
			}
		});
	}

	/**
	 * Refresh the complete view and execute this on the EDT thread.
	 */
	private void refreshViewOnEdt() {
		// Runs directly when already on the EDT; otherwise it is queued, so callers off the EDT
		// return before the repaint.
		if (EventQueue.isDispatchThread()) {
			refreshView();
		}
		else {
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					refreshView();
				}
			});
		}
	}

	/**
	 * Handles the parameter update for a modified redundancy group configuration.
	 */
	public void onParameterUpdate(RedundancyGroupConfigurationBean bean) {
		// Looks up the cached bean that matches the changed one. Only the operating mode is copied
		// into it and pushed to the panes; the other fields keep their cached values. If no bean
		// matches, nothing happens.
		RedundancyGroupConfigurationBean reloadedBean = this.configuration
				.find(bean);
		if (reloadedBean != null) {
			reloadedBean.getBasicConfigurationBean().setOperatingMode(bean.getBasicConfigurationBean().getOperatingMode());
			this.configPane.applyValue(reloadedBean.getComponentIndex(), reloadedBean
					.getBasicConfigurationBean().getOperatingMode());

			// The dialog's pane is only updated while the dialog is open.
			if (this.dialogPane != null) {
				this.dialogPane.applyValue(reloadedBean.getComponentIndex(),
						reloadedBean.getBasicConfigurationBean().getOperatingMode());
			}
		}
	}

	/**
	 * Status updates change only the embedded pane. The dialog's pane keeps no not-present marks.
	 */
	@Override
	public void setParameters(final List<CopyableBean<?>> list) {

		// only handle update for the main configuration
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				// Only enabled cam views are considered. Their flags are cleared first, so a cam
				// that recovers loses its mark on the next status list.
				List<CamSlotView> cams = configPane.getEnabledItems();

				// reset previous status
				for (CamSlotView cam : cams) {
					cam.setNotPresent(false);
				}

				for (CopyableBean<?> o : list) {
					if (o instanceof RedundancyGroupStatusBean) { // handle only red group status beans 
						// Only group status beans whose bypass state is not PRESENT mark a cam.
						// Each enabled cam whose slot equals that status's active cam is marked,
						// and a null slot matches a null active cam.
						if (!((RedundancyGroupStatusBean) o).getBasicStatus().getBypass()
								.equals(DataPresent.PRESENT)) {
							// handle only not present 

							ComponentIndex cIndex = ((RedundancyGroupStatusBean) o).getBasicStatus()
									.getActiveCam();
							Iterator<CamSlotView> camit = cams.iterator();
							while (camit.hasNext()) {
								CamSlotView cam = camit.next();
								if ((cam.getCamSlot() != null && cam.getCamSlot().equals(cIndex))
										|| (cam.getCamSlot() == null && cIndex == null)) {
									cam.setNotPresent(true);
								}
							}
						}

					}
				}

			}
		});
	}
	
	/**
	 * Compute and set the labels of the slot views on the matrix panel.
	 * 
	 * @param panel
	 *            the panel.
	 */
	private void updateSlotLabels(MatrixPanel panel) {

		// The neighbour ports are this port minus one and plus one. Example: with own port 2 on a
		// carrier that has 4 channel units, the left port is 1 and the right port is 3, and 3 is
		// below 4, so the right border is labelled too.
		final ModulePortId ownPosition = getUnit().getPortId();
		final ModulePortId left = new ModulePortId(ownPosition.getPortId() - 1);
		final ModulePortId right = new ModulePortId(ownPosition.getPortId() + 1);
		int numberOfSlots = SystemValueController.getInstance().getCarrier(
				getUnit().getUnit().getCarrier()).getChannelUnits().size();
		// The Y label comes from the unit at the right-hand port. The left unit is only looked up
		// when the left port is valid.
		ChannelUnit ownUnit = SystemValueController.getInstance().getChannelUnit(
				getUnit().getUnit().getCarrier(), right);
		ChannelUnit leftUnit = left.isValid() ? SystemValueController.getInstance().getChannelUnit(
				getUnit().getUnit().getCarrier(), left) : null;

		// The header shows the name of this controller's own unit.
		panel.setLeftHeaderText(unit.getUnit().getName());

		if ((ownUnit != null) && (ownUnit.getName() != null)) {
			panel.setLeftSlotYLabel(ownUnit.getName());
		}
		else {
			panel.setLeftSlotYLabel("");
		}

		if (leftUnit != null && leftUnit.getName() != null) {
			panel.setLeftSlotXLabel(leftUnit.getName());
		}
		else {
			panel.setLeftSlotXLabel("");
		}

		if (left.isValid()) {
			final Object[] args1 = { left.getGuiString(null) };
			// Each border text comes from the same localized pattern, filled with the port's GUI
			// string.
			panel.setLeftSlotXBorderText(messages.getFormatted("cirouting.label.slot", args1));
		}
		else {
			panel.setLeftSlotXBorderText("");
		}

		final Object[] args2 = { ownPosition.getGuiString(null) };
		panel.setLeftThirdBorderText(messages.getFormatted("cirouting.label.slot", args2));

		// The right border is labelled only when the right port number is below the carrier's
		// count of channel units.
		if (right.getPortId() < numberOfSlots) {
			final Object[] args3 = { right.getGuiString(null) };
			panel.setLeftSlotYBorderText(messages.getFormatted("cirouting.label.slot", args3));
		}
		else {
			panel.setLeftSlotYBorderText("");
		}
	}

	@Override
	public JPanel getPanel() {		
		// The panel handed to the surrounding GUI is the host view's config panel.
		return getView();
	}
	
}
