/*
 * Presents a routing as a choice among four built-in presets and writes the chosen preset to the
 * unit. reload builds the four preset caches and reads the unit's CAM controller, redundancy-group
 * and external-output beans into currentRouting. It then has the PresetConfigPanel select
 * whichever preset those beans match. When the panel reports preset 0 to 3, onSelectionChanged
 * hands that preset's beans to saveRouting, which sends them from a task posted to the unit,
 * applies what the read result leaves, reloads currentRouting and refreshes the panel on the Swing
 * event thread. The state queries and per-entity actions of the routing interfaces become validate
 * and checkAccess calls on fixed configuration areas.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.backend.beans.ExternalOutRightBean;
import de.zalbenex.usw800.backend.beans.InputPortBean;
import de.zalbenex.usw800.backend.beans.PortRefIdBean;
import de.zalbenex.usw800.backend.beans.RedundancyGroupControllerBean;
import de.zalbenex.usw800.a.a.c.beans.cam.CamControllerConfigurationBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.config.enums.TsRoutingPortType;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.gui.compactplus.backend.BackendType;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.PresetConfigPanel;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presets.SelectionEvent;
import de.zalbenex.usw800.plugins.control.ConfigAreaType;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.MessageId;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Serves as the listener the preset panel reports selections to and as the controller the routing
 * interfaces call for state queries and per-entity actions. The view passes itself to the
 * PresetConfigPanel constructor and also registers itself on that panel as listener, so the two
 * refer to each other. The CD_CIRCULAR_DEPENDENCY warning is suppressed for the whole class.
 */
@SuppressFBWarnings(value = { "CD_CIRCULAR_DEPENDENCY" })
public class CitsRoutingView extends AbstractGuiControl implements RoutingListener, RoutingController
{
  // Used only in saveRouting, to log an exception thrown while re-reading the unit and refreshing
  // the view after a save.
  private static final Logger LOG = Logger.getLogger(CitsRoutingView.class);

  // The bundle name ends with the value of LanguagePrefs.getLanguage(). It is read once when the
  // class loads, so a later change of the language preference does not change the texts used here.
  private static final LocalizedResources BUNDLE = LocalizedResources.getInstance("resource.i18n.ufominiufztsrouting"
                                                                                 + LanguagePrefs.getInstance().getLanguage());
  // Holds the unit's beans as last read by loadRouting. updateCurrentRouting writes it, also from
  // the task saveRouting posts to the unit, and refreshView reads it on the event thread; volatile
  // makes a write from one thread visible to a later read on another without locking. It is null
  // until the first reload and null again after dispose, and refreshView cannot run while it is
  // null.
  private volatile ObjectCache currentRouting;
  // Set in the constructor and cleared by dispose. reload, refreshView, onShow, onHide and the
  // listener helpers all call into it, so none of them may run after dispose.
  private PresetConfigPanel    routingPanel;

  private final String         name;
  private UnitDialogApi        unit;
  // The four preset caches from initRoutings. Their order gives the preset number used by
  // onSelectionChanged and buildConfiguration: 0 for firstRouting up to 3 for fourthRouting. They
  // stay null until reload runs. Each reload replaces them with newly built caches and does not
  // edit the old ones.
  private ObjectCache          firstRouting, secondRouting, thirdRouting, fourthRouting;
  // Created with the view. Its titled panel is what getContainer and getPanel hand out, with the
  // preset panel placed inside it.
  private RoutingPanel         container = new RoutingPanel();

  // Only wires the widgets. The PresetConfigPanel receives this view as its second argument and
  // goes into the centre of the container's titled panel. No routing is loaded and no listener is
  // registered here; reload does both, so reload must run before any selection made through this
  // view can be saved.
  public CitsRoutingView( final String name, final UnitDialogApi unit, final BackendType backendType )
  {
    super();

    this.name = name;
    this.unit = unit;
    this.routingPanel = new PresetConfigPanel(backendType, this, 1.0);
    this.container.getTitledPanel().add(this.routingPanel, BorderLayout.CENTER);

  }

  // Nothing to do on creation; loading happens in reload.
  @Override
  public void onCreate()
  {
  }

  // Repeats the whole controller lookup through getUnitFramework on every call, then asks the
  // controller to validate the BACKEND area with no entity. When the lookup yields null, the
  // answer is false rather than an exception. isVisible, isLocked and isMuted follow the same
  // pattern with other areas, and select uses the same BACKEND area for its access check.
  @Override
  public boolean isActive()
  {
    UnitDialogApi uWidget = getUnitFramework();
    if ( uWidget != null )
    {
      return uWidget.validate(ConfigAreaType.BACKEND, null);
    }
    return false;
  }

  // Validates the PIDTABLE area, the same area deactivate checks per entity; false when no
  // controller is found.
  @Override
  public boolean isVisible()
  {
    UnitDialogApi uWidget = getUnitFramework();
    if ( uWidget != null )
    {
      return uWidget.validate(ConfigAreaType.PIDTABLE, null);
    }
    return false;
  }

  // Validates PROGRAMTABLE through the looked-up controller. isRunning checks the same area but
  // asks the constructor's unit directly, so only this method falls back to false when the lookup
  // finds nothing.
  @Override
  public boolean isLocked()
  {
    UnitDialogApi uWidget = getUnitFramework();
    if ( uWidget != null )
    {
      return uWidget.validate(ConfigAreaType.PROGRAMTABLE, null);
    }
    return false;
  }

  // Validates TSPROCESSING, the area disable checks per entity; false when no controller is found.
  @Override
  public boolean isMuted()
  {
    UnitDialogApi uWidget = getUnitFramework();
    if ( uWidget != null )
    {
      return uWidget.validate(ConfigAreaType.TSPROCESSING, null);
    }
    return false;
  }

  // Turns a preset number from the panel into a save. For 0 to 3 it copies every
  // ComponentConfigurationBean of the matching preset cache into a new list and passes it to
  // saveRouting, which sends and applies the beans and then refreshes the view. Any other number
  // is passed straight back to routingPanel.selectPreset without saving. reload must already have
  // built the preset caches; before that the fields are null and the findAll call for 0 to 3
  // cannot succeed.
  @Override
  public void onSelectionChanged( final SelectionEvent event )
  {
    List<ComponentConfigurationBean<?>> list = new LinkedList<>();
    // The number is the integer value of the event's MessageId. buildConfiguration creates events
    // with the same numbering, so a preset recognised there and a preset chosen here use one
    // scheme.
    switch ( event.getPreset().getValue().intValue() )
    {
      case 0:

        // The four cases differ only in the cache they read. Beans are added one by one in the
        // order findAll returns them, and the list is created per event, so each save gets its own
        // list.
        for ( ComponentConfigurationBean<?> componentConfiguration : this.firstRouting
                                                                                   .findAll(ComponentConfigurationBean.class) )
        {
          list.add(componentConfiguration);
        }

        saveRouting(list);
      break;
      case 1:

        for ( ComponentConfigurationBean<?> componentConfiguration : this.secondRouting
                                                                                    .findAll(ComponentConfigurationBean.class) )
        {
          list.add(componentConfiguration);
        }

        saveRouting(list);
      break;
      case 2:


        for ( ComponentConfigurationBean<?> componentConfiguration : this.thirdRouting
                                                                                   .findAll(ComponentConfigurationBean.class) )
        {
          list.add(componentConfiguration);
        }

        saveRouting(list);
      break;
      case 3:


        for ( ComponentConfigurationBean<?> componentConfiguration : this.fourthRouting
                                                                                    .findAll(ComponentConfigurationBean.class) )
        {
          list.add(componentConfiguration);
        }

        saveRouting(list);
      break;
      // Numbers outside 0 to 3 are given back to the panel rather than saved, so nothing is sent
      // to the unit for them.
      default:
        this.routingPanel.selectPreset(event);
      break;
    }

  }

  @Override
  public void onDestroy()
  {
  }

  // Called by reload and by attachListener. On the first reload the view may not be registered
  // yet, so this can run before any addListener call.
  private void detachListener()
  {
    this.routingPanel.removeListener(this);
  }

  // Releases the panel, the container and the unit and clears the current routing, in that order.
  // Afterwards reload, the show and hide hooks, getContainer and every query or action that goes
  // through getUnit meet a null field, so the view must not be used again. The four preset caches
  // are left as they are.
  public void dispose()
  {
    this.currentRouting = null;

    this.routingPanel.dispose();
    this.routingPanel = null;

    this.container.dispose();
    this.container = null;

    this.unit = null;
  }

  // Passes hiding on to the preset panel by stopping everything it started in onShow.
  @Override
  protected void onHide()
  {
    this.routingPanel.stopAll();
  }

  // Counterpart of onHide; starts the preset panel's work each time the view is shown.
  @Override
  protected void onShow()
  {
    this.routingPanel.startAll();

  }

  // Must run on the event thread, which reloadView arranges. It matches currentRouting against the
  // four presets and hands the resulting event to the panel. When no preset matches, that event is
  // null. Both currentRouting and the preset fields have to be loaded first, which reload and the
  // last step of saveRouting ensure by calling updateCurrentRouting before reloadView.
  private void refreshView()
  {
    final SelectionEvent selectionEvent = buildConfiguration(this.currentRouting);

    // invalidate and repaint follow the selection so the panel is laid out again and redrawn with
    // the newly chosen preset.
    this.routingPanel.selectPreset(selectionEvent);
    this.routingPanel.invalidate();
    this.routingPanel.repaint();

  }

  // Removing first means two attach calls in a row do not leave this view registered twice, as
  // long as removeListener drops an existing registration. reload calls this from a finally block,
  // so the view is registered again even when loading throws.
  private void attachListener()
  {
    detachListener();

    this.routingPanel.addListener(this);
  }


  // Decides whether the current beans agree with one preset cache, looking only at the beans in
  // the three current lists; a preset bean with no counterpart among them is never examined. CAM
  // controllers are checked first, then redundancy groups, then external outputs. The first
  // disagreement ends the whole check with false. For groups and outputs, only the reference held
  // by input port index 0 is compared, by port type and component index.
  private boolean isSameRouting( final @Nonnull List<CamControllerConfigurationBean> listOfCamController,
                                 final @Nonnull List<RedundancyGroupControllerBean> listOfRedundancyGroupController,
                                 final @Nonnull List<ExternalOutRightBean> listOfExternalOutRight, final @Nonnull ObjectCache routing )
  {
    boolean result = true;

    // Each current CAM controller is looked up in the preset with routing.find, and only the
    // associated redundancy group of the two beans is compared.
    for ( CamControllerConfigurationBean camControllerConfiguration : listOfCamController )
    {
      CamControllerConfigurationBean routingCamControllerConfiguration = routing.find(camControllerConfiguration);

      // A CAM controller that find cannot locate in the preset is skipped and counts as agreeing.
      // In the two later loops a missing counterpart is a mismatch instead.
      if ( routingCamControllerConfiguration == null )
      {
        continue;
      }

      // A located CAM controller agrees only through one of the two continue branches: the
      // preset's group is null while the current one is set, or the preset's group is set and
      // equal to the current one. Every preset here ties CAM controller k to group k. So if find
      // pairs beans by component index, this loop never tells the four presets apart, and the
      // input checks below decide.
      if ( routingCamControllerConfiguration.getAssociatedRedundancyGroup() == null && camControllerConfiguration.getAssociatedRedundancyGroup() != null )
      {
        continue;
      }
      else if ( routingCamControllerConfiguration.getAssociatedRedundancyGroup() != null
                && routingCamControllerConfiguration.getAssociatedRedundancyGroup()
                                                    .equals(camControllerConfiguration.getAssociatedRedundancyGroup()) )
      {
        continue;
      }

      // Reached for any other combination of groups, for example preset group 2 against current
      // group 3, and it also stops the loop.
      result = false;
      break;

    }

    // Runs only when every CAM controller agreed; result is still true at this point.
    if ( result )
    {
      for ( RedundancyGroupControllerBean item : listOfRedundancyGroupController )
      {
        RedundancyGroupControllerBean routingItem = routing.find(item);

        if ( routingItem != null )
        {
          // Both sides look up input port index 0 and take its reference. For example, if the
          // preset's counterpart refers to CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK 0
          // while the current group refers to EXTERNAL_INPUT_RIGHT 1, the port types differ and
          // the preset is rejected. Same type and same component index lets the loop go on.
          PortRefIdBean input1 = routingItem.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();
          PortRefIdBean input2 = item.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();

          if ( ( input1.getPortType().equals(input2.getPortType()) && input1.getComponentIndex()
                                                                            .equals(input2.getComponentIndex()) ) )
          {
            continue;
          }
        }
        else
        {
          // A redundancy group with no counterpart in the preset ends the check with false.
          result = false;
          break;
        }

        // A located counterpart whose reference differs in port type or component index falls
        // through to here; only the continue above lets the loop go on.
        result = false;
        break;
      }

    }

    // Same rule as for redundancy groups, applied to external outputs and only when both earlier
    // loops passed. A missing counterpart is again a mismatch.
    if ( result )
    {

      for ( ExternalOutRightBean item : listOfExternalOutRight )
      {
        ExternalOutRightBean routingItem = routing.find(item);

        if ( routingItem != null )
        {
          PortRefIdBean input1 = routingItem.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();
          PortRefIdBean input2 = item.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();

          if ( ( input1.getPortType().equals(input2.getPortType()) && input1.getComponentIndex()
                                                                            .equals(input2.getComponentIndex()) ) )
          {
            continue;
          }
        }
        else
        {
          result = false;
          break;
        }

        result = false;
        break;
      }
    }

    // With all three lists empty, no loop body runs and true is returned, so buildConfiguration
    // picks preset 0 for an empty routing.
    return result;
  }

  // Builds a composition through the frame's composition controller for the carrier of this view's
  // unit. It returns the unit type found at ModulePortId 1 of that composition, provided that type
  // implements UnitDialogApi. The whole lookup is repeated on every call and nothing is cached. It
  // returns null when there is no composition, no unit at that id or a unit type of another kind;
  // callers then answer false or do nothing. It reads getUnit, so it fails after dispose.
  @CheckForNull
  private UnitDialogApi getUnitFramework()
  {

    Composition composition = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(getUnit().getUnit().getCarrier());

    if ( composition != null )
    {
      // Only the unit at module port id 1 of the composition is consulted; other units in it are
      // not looked at.
      CompositionUnit compositionUnit = composition.getUnit(new ModulePortId(1));

      if ( compositionUnit != null )
      {
        AbstractChannelUnitController uDescriptor = compositionUnit.getUnitType();

        // A unit type that does not implement UnitDialogApi is treated like a missing one and
        // yields null.
        if ( uDescriptor instanceof UnitDialogApi )
        {
          return (UnitDialogApi) uDescriptor;
        }
      }

    }

    return null;

  }

  // Reads the CAM controller, redundancy-group and external-output beans from the given cache once
  // and tests them against the presets in order 0 to 3. The first preset that isSameRouting
  // accepts sets the number in the returned SelectionEvent. CAM agreement is lenient and preset
  // beans without a current counterpart are ignored, so several presets can accept the same beans,
  // and then the lowest number wins; an empty cache, for example, is accepted by all four and
  // yields 0.
  @CheckForNull
  private SelectionEvent buildConfiguration( final Cache routing )
  {

    List<CamControllerConfigurationBean> camList = routing.findAll(CamControllerConfigurationBean.class);
    List<RedundancyGroupControllerBean> redundancyList = routing.findAll(RedundancyGroupControllerBean.class);
    List<ExternalOutRightBean> externalOutRight = routing.findAll(ExternalOutRightBean.class);

    // The order of these tests is the tie-break. Moving a preset earlier changes which number is
    // chosen whenever two presets both accept the current beans.
    if ( isSameRouting(camList, redundancyList, externalOutRight, this.firstRouting) )
    {
      return new SelectionEvent(new MessageId(new UnsignedShort(0)));
    }
    else if ( isSameRouting(camList, redundancyList, externalOutRight, this.secondRouting) )
    {
      return new SelectionEvent(new MessageId(new UnsignedShort(1)));
    }
    else if ( isSameRouting(camList, redundancyList, externalOutRight, this.thirdRouting) )
    {
      return new SelectionEvent(new MessageId(new UnsignedShort(2)));
    }
    else if ( isSameRouting(camList, redundancyList, externalOutRight, this.fourthRouting) )
    {
      return new SelectionEvent(new MessageId(new UnsignedShort(3)));
    }

    // Null when none of the four presets accepts the beans; refreshView passes that null to
    // selectPreset unchanged.
    return null;

  }

  // Returns the titled panel that holds the preset panel. getPanel returns the same object, and it
  // is no longer available after dispose has cleared the container.
  public RoutingPanel.TitledPanel getContainer()
  {
    return this.container.getTitledPanel();
  }

  // Asks the constructor's unit for its beans of exactly three types: CAM controller
  // configurations, redundancy-group controllers and external outputs. These are the three types
  // that buildConfiguration and isSameRouting compare, so a type added here is only matched
  // against the presets if those methods are extended too.
  public ObjectCache loadRouting()
  {

    List<Class<? extends CopyableBean>> typeList = new LinkedList<>();

    typeList.add(CamControllerConfigurationBean.class);
    typeList.add(RedundancyGroupControllerBean.class);
    typeList.add(ExternalOutRightBean.class);

    return getUnit().getUnit() .selectByTypes(typeList);
  }

  // A single volatile write, so a refresh reading currentRouting sees either the previous cache or
  // the whole new one.
  private void updateCurrentRouting()
  {
    this.currentRouting = loadRouting();
  }

  private UnitDialogApi getUnit()
  {
    return this.unit;
  }

  // Rebuilds the presets, reads the unit and refreshes the panel with the listener removed for the
  // duration. Any selection callback the panel raises during the rebuild therefore does not reach
  // onSelectionChanged and cannot start a save. The finally block registers the listener again
  // even if loading throws. When reload runs off the event thread, the refresh itself is queued
  // and may only run after the listener is back.
  public void reload()
  {
    detachListener();

    try
    {
      loadAllRoutings();
      reloadView();
    }
    finally
    {
      attachListener();
    }

  }

  // Presets are built before the unit is read. Both must be in place before reloadView, because
  // buildConfiguration looks beans up in all four preset caches whenever the current lists are not
  // empty.
  private void loadAllRoutings()
  {

    initRoutings();
    updateCurrentRouting();

  }

  // Builds preset 0 with 28 put calls: six CAM controllers 0 to 5, six redundancy groups 0 to 5
  // and sixteen external outputs 0 to 15. For k from 0 to 5, the port set up for group k refers to
  // EXTERNAL_INPUT_RIGHT k, and the port for external output k refers to
  // CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK k. Outputs 6 to 15 refer to
  // EXTERNAL_INPUT_RIGHT of their own index. Each port has index 0, the only port isSameRouting
  // reads.
  private ObjectCache buildFirstRouting()
  {
    // The local shadows the field of the same name; only initRoutings stores the returned cache in
    // the field.
    ObjectCache firstRouting = new ObjectCache();

    // CAM controller k is tied to redundancy group k here and in the other three presets.
    CamControllerConfigurationBean firstCamControllerConfigurationBean = new CamControllerConfigurationBean();

    firstCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));
    firstCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(0)));

    firstRouting.put(firstCamControllerConfigurationBean);

    // The reference for group 0's single input port: external input 0, wrapped in an input port of
    // index 0.
    PortRefIdBean firstPortRefIdBean = new PortRefIdBean();

    firstPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    firstPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));

    InputPortBean firstInputPortBean = new InputPortBean();

    firstInputPortBean.setInputRef(firstPortRefIdBean);
    firstInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    // One list object is handed to every setInputPorts call in this method, with only element 0
    // replaced in between. The element in place at each call is the port set up for that bean. Any
    // edit here must therefore keep each replacement directly before the setInputPorts call it
    // belongs to.
    List<InputPortBean> inputPort = new ArrayList<>(1);

    inputPort.add(firstInputPortBean);

    RedundancyGroupControllerBean firstRedundancyGroupController = new RedundancyGroupControllerBean();

    firstRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));
    firstRedundancyGroupController.setInputPorts(inputPort);

    firstRouting.put(firstRedundancyGroupController);

    // The port for external output 0 refers to the processing block of index 0, the same index as
    // CAM controller 0 and group 0.
    PortRefIdBean camInput = new PortRefIdBean();

    camInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    camInput.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));

    InputPortBean camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(camInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    // set replaces element 0 in place, so the list keeps exactly one element from here on.
    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean firstExternalOutRight = new ExternalOutRightBean();

    firstExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));
    firstExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(firstExternalOutRight);

    // The CAM controller, group and output triple is repeated for indices 1 to 5, with only the
    // index changed.
    CamControllerConfigurationBean secondCamControllerConfigurationBean = new CamControllerConfigurationBean();

    secondCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));
    secondCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(1)));

    firstRouting.put(secondCamControllerConfigurationBean);

    PortRefIdBean secondPortRefIdBean = new PortRefIdBean();

    secondPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    secondPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));

    InputPortBean secondInputPortBean = new InputPortBean();

    secondInputPortBean.setInputRef(secondPortRefIdBean);
    secondInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, secondInputPortBean);

    RedundancyGroupControllerBean secondRedundancyGroupController = new RedundancyGroupControllerBean();

    secondRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));
    secondRedundancyGroupController.setInputPorts(inputPort);

    firstRouting.put(secondRedundancyGroupController);

    camInput = new PortRefIdBean();

    camInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    camInput.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(camInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean secondExternalOutRight = new ExternalOutRightBean();

    secondExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));
    secondExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(secondExternalOutRight);

    CamControllerConfigurationBean thirdCamControllerConfigurationBean = new CamControllerConfigurationBean();

    thirdCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));
    thirdCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(2)));

    firstRouting.put(thirdCamControllerConfigurationBean);

    PortRefIdBean thirdPortRefIdBean = new PortRefIdBean();

    thirdPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    thirdPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));

    InputPortBean thirdInputPortBean = new InputPortBean();

    thirdInputPortBean.setInputRef(thirdPortRefIdBean);
    thirdInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, thirdInputPortBean);

    RedundancyGroupControllerBean thirdRedundancyGroupController = new RedundancyGroupControllerBean();

    thirdRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));
    thirdRedundancyGroupController.setInputPorts(inputPort);

    firstRouting.put(thirdRedundancyGroupController);

    camInput = new PortRefIdBean();

    camInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    camInput.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(camInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean thirdExternalOutRight = new ExternalOutRightBean();

    thirdExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));
    thirdExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(thirdExternalOutRight);

    CamControllerConfigurationBean fourthCamControllerConfigurationBean = new CamControllerConfigurationBean();

    fourthCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));
    fourthCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(3)));

    firstRouting.put(fourthCamControllerConfigurationBean);

    PortRefIdBean fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));

    InputPortBean fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    RedundancyGroupControllerBean fourthRedundancyGroupController = new RedundancyGroupControllerBean();

    fourthRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));
    fourthRedundancyGroupController.setInputPorts(inputPort);

    firstRouting.put(fourthRedundancyGroupController);

    camInput = new PortRefIdBean();

    camInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    camInput.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(camInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean fourthExternalOutRight = new ExternalOutRightBean();

    fourthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));
    fourthExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(fourthExternalOutRight);

    CamControllerConfigurationBean fifthCamControllerConfigurationBean = new CamControllerConfigurationBean();

    fifthCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));
    fifthCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(4)));

    firstRouting.put(fifthCamControllerConfigurationBean);

    PortRefIdBean fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));

    InputPortBean fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    RedundancyGroupControllerBean fifthRedundancyGroupController = new RedundancyGroupControllerBean();

    fifthRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));
    fifthRedundancyGroupController.setInputPorts(inputPort);

    firstRouting.put(fifthRedundancyGroupController);

    camInput = new PortRefIdBean();

    camInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    camInput.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(camInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean fifthExternalOutRight = new ExternalOutRightBean();

    fifthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));
    fifthExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(fifthExternalOutRight);

    CamControllerConfigurationBean sixthCamControllerConfigurationBean = new CamControllerConfigurationBean();

    sixthCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));
    sixthCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(5)));

    firstRouting.put(sixthCamControllerConfigurationBean);

    PortRefIdBean sixthPortRefIdBean = new PortRefIdBean();

    sixthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    sixthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));

    InputPortBean sixthInputPortBean = new InputPortBean();

    sixthInputPortBean.setInputRef(sixthPortRefIdBean);
    sixthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, sixthInputPortBean);

    RedundancyGroupControllerBean sixthRedundancyGroupController = new RedundancyGroupControllerBean();

    sixthRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));
    sixthRedundancyGroupController.setInputPorts(inputPort);

    firstRouting.put(sixthRedundancyGroupController);

    camInput = new PortRefIdBean();

    camInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    camInput.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(camInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean sixthExternalOutRight = new ExternalOutRightBean();

    sixthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));
    sixthExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(sixthExternalOutRight);

    // From index 6 on, only external outputs are added: ten of them, for indices 6 to 15, each
    // referring to EXTERNAL_INPUT_RIGHT of its own index and with no CAM controller or group
    // beside it.
    sixthPortRefIdBean = new PortRefIdBean();

    sixthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    sixthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(6)));

    sixthInputPortBean = new InputPortBean();

    sixthInputPortBean.setInputRef(sixthPortRefIdBean);
    sixthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, sixthInputPortBean);

    ExternalOutRightBean seventhExternalOutRight = new ExternalOutRightBean();

    seventhExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(6)));
    seventhExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(seventhExternalOutRight);

    sixthPortRefIdBean = new PortRefIdBean();

    sixthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    sixthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(7)));

    sixthInputPortBean = new InputPortBean();

    sixthInputPortBean.setInputRef(sixthPortRefIdBean);
    sixthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, sixthInputPortBean);

    ExternalOutRightBean eigthExternalOutRight = new ExternalOutRightBean();

    eigthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(7)));
    eigthExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(eigthExternalOutRight);

    sixthPortRefIdBean = new PortRefIdBean();

    sixthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    sixthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(8)));

    sixthInputPortBean = new InputPortBean();

    sixthInputPortBean.setInputRef(sixthPortRefIdBean);
    sixthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, sixthInputPortBean);

    ExternalOutRightBean ninthExternalOutRight = new ExternalOutRightBean();

    ninthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(8)));
    ninthExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(ninthExternalOutRight);

    sixthPortRefIdBean = new PortRefIdBean();

    sixthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    sixthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(9)));

    sixthInputPortBean = new InputPortBean();

    sixthInputPortBean.setInputRef(sixthPortRefIdBean);
    sixthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, sixthInputPortBean);

    ExternalOutRightBean tenthExternalOutRight = new ExternalOutRightBean();

    tenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(9)));
    tenthExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(tenthExternalOutRight);

    sixthPortRefIdBean = new PortRefIdBean();

    sixthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    sixthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(10)));

    sixthInputPortBean = new InputPortBean();

    sixthInputPortBean.setInputRef(sixthPortRefIdBean);
    sixthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, sixthInputPortBean);

    ExternalOutRightBean eleventhExternalOutRight = new ExternalOutRightBean();

    eleventhExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(10)));
    eleventhExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(eleventhExternalOutRight);

    sixthPortRefIdBean = new PortRefIdBean();

    sixthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    sixthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(11)));

    sixthInputPortBean = new InputPortBean();

    sixthInputPortBean.setInputRef(sixthPortRefIdBean);
    sixthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, sixthInputPortBean);

    ExternalOutRightBean twelfthExternalOutRight = new ExternalOutRightBean();

    twelfthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(11)));
    twelfthExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(twelfthExternalOutRight);

    sixthPortRefIdBean = new PortRefIdBean();

    sixthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    sixthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(12)));

    sixthInputPortBean = new InputPortBean();

    sixthInputPortBean.setInputRef(sixthPortRefIdBean);
    sixthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, sixthInputPortBean);

    ExternalOutRightBean thirteenthExternalOutRight = new ExternalOutRightBean();

    thirteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(12)));
    thirteenthExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(thirteenthExternalOutRight);

    sixthPortRefIdBean = new PortRefIdBean();

    sixthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    sixthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(13)));

    sixthInputPortBean = new InputPortBean();

    sixthInputPortBean.setInputRef(sixthPortRefIdBean);
    sixthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, sixthInputPortBean);

    ExternalOutRightBean fourteenthExternalOutRight = new ExternalOutRightBean();

    fourteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(13)));
    fourteenthExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(fourteenthExternalOutRight);

    sixthPortRefIdBean = new PortRefIdBean();

    sixthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    sixthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(14)));

    sixthInputPortBean = new InputPortBean();

    sixthInputPortBean.setInputRef(sixthPortRefIdBean);
    sixthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, sixthInputPortBean);

    ExternalOutRightBean fifteenthExternalOutRight = new ExternalOutRightBean();

    fifteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(14)));
    fifteenthExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(fifteenthExternalOutRight);

    sixthPortRefIdBean = new PortRefIdBean();

    sixthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    sixthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(15)));

    sixthInputPortBean = new InputPortBean();

    sixthInputPortBean.setInputRef(sixthPortRefIdBean);
    sixthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, sixthInputPortBean);

    ExternalOutRightBean sixteenthExternalOutRight = new ExternalOutRightBean();

    sixteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(15)));
    sixteenthExternalOutRight.setInputPorts(inputPort);

    firstRouting.put(sixteenthExternalOutRight);

    // Handed to initRoutings, which stores it as firstRouting, the cache behind preset number 0.
    return firstRouting;
  }

  // Builds preset 1 with the same counts as preset 0: 6 CAM controllers, 6 redundancy groups and
  // 16 external outputs. Groups 0 and 1 form a chain here. Group 0 refers to EXTERNAL_INPUT_RIGHT
  // 0, group 1 to processing block 0, and external output 0 to processing block 1. For k from 2 to
  // 5, group k refers to EXTERNAL_INPUT_RIGHT k - 1 and external output k - 1 to processing block
  // k. Outputs 5 to 15 refer to the external input of their own index.
  private ObjectCache buildSecondRouting()
  {
    ObjectCache secondRouting = new ObjectCache();

    CamControllerConfigurationBean firstCamControllerConfigurationBean = new CamControllerConfigurationBean();

    firstCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));
    firstCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(0)));

    secondRouting.put(firstCamControllerConfigurationBean);

    // CAM controllers 0 and 1 come first, together, ahead of the chained pair of groups they
    // belong to.
    CamControllerConfigurationBean secondCamControllerConfigurationBean = new CamControllerConfigurationBean();

    secondCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));
    secondCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(1)));

    secondRouting.put(secondCamControllerConfigurationBean);

    PortRefIdBean firstPortRefIdBean = new PortRefIdBean();

    firstPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    firstPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));

    InputPortBean firstInputPortBean = new InputPortBean();

    firstInputPortBean.setInputRef(firstPortRefIdBean);
    firstInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    // As in buildFirstRouting, this one list is reused and element 0 is replaced before each
    // following setInputPorts call.
    List<InputPortBean> inputPort = new ArrayList<>(1);

    inputPort.add(firstInputPortBean);

    RedundancyGroupControllerBean firstRedundancyGroupController = new RedundancyGroupControllerBean();

    firstRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));
    firstRedundancyGroupController.setInputPorts(inputPort);

    secondRouting.put(firstRedundancyGroupController);

    // Group 1 refers to processing block 0 instead of an external input. If find pairs groups by
    // index, this is the first comparison at which isSameRouting tells this preset apart from
    // preset 0.
    PortRefIdBean camInput = new PortRefIdBean();

    camInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    camInput.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));

    InputPortBean camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(camInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    RedundancyGroupControllerBean secondRedundancyGroupController = new RedundancyGroupControllerBean();

    secondRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));
    secondRedundancyGroupController.setInputPorts(inputPort);

    secondRouting.put(secondRedundancyGroupController);

    // External output 0 takes processing block 1, the end of the chain, not block 0.
    camInput = new PortRefIdBean();

    camInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    camInput.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(camInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean firstExternalOutRight = new ExternalOutRightBean();

    firstExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));
    firstExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(firstExternalOutRight);

    // From here on the groups are single again, one index ahead of their input: group 2 takes
    // external input 1 and output 1 takes block 2.
    CamControllerConfigurationBean thirdCamControllerConfigurationBean = new CamControllerConfigurationBean();

    thirdCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));
    thirdCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(2)));

    secondRouting.put(thirdCamControllerConfigurationBean);

    PortRefIdBean secondPortRefIdBean = new PortRefIdBean();

    secondPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    secondPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));

    InputPortBean secondInputPortBean = new InputPortBean();

    secondInputPortBean.setInputRef(secondPortRefIdBean);
    secondInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, secondInputPortBean);

    RedundancyGroupControllerBean thirdRedundancyGroupController = new RedundancyGroupControllerBean();

    thirdRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));
    thirdRedundancyGroupController.setInputPorts(inputPort);

    secondRouting.put(thirdRedundancyGroupController);

    camInput = new PortRefIdBean();

    camInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    camInput.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(camInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean secondExternalOutRight = new ExternalOutRightBean();

    secondExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));
    secondExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(secondExternalOutRight);

    CamControllerConfigurationBean fourthCamControllerConfigurationBean = new CamControllerConfigurationBean();

    fourthCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));
    fourthCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(3)));

    secondRouting.put(fourthCamControllerConfigurationBean);

    PortRefIdBean thirdPortRefIdBean = new PortRefIdBean();

    thirdPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    thirdPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));

    InputPortBean thirdInputPortBean = new InputPortBean();

    thirdInputPortBean.setInputRef(thirdPortRefIdBean);
    thirdInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, thirdInputPortBean);

    RedundancyGroupControllerBean fourthRedundancyGroupController = new RedundancyGroupControllerBean();

    fourthRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));
    fourthRedundancyGroupController.setInputPorts(inputPort);

    secondRouting.put(fourthRedundancyGroupController);

    camInput = new PortRefIdBean();

    camInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    camInput.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(camInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean thirdExternalOutRight = new ExternalOutRightBean();

    thirdExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));
    thirdExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(thirdExternalOutRight);

    CamControllerConfigurationBean fifthCamControllerConfigurationBean = new CamControllerConfigurationBean();

    fifthCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));
    fifthCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(4)));

    secondRouting.put(fifthCamControllerConfigurationBean);

    PortRefIdBean fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));

    InputPortBean fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    RedundancyGroupControllerBean fifthRedundancyGroupController = new RedundancyGroupControllerBean();

    fifthRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));
    fifthRedundancyGroupController.setInputPorts(inputPort);

    secondRouting.put(fifthRedundancyGroupController);

    camInput = new PortRefIdBean();

    camInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    camInput.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(camInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean fourthExternalOutRight = new ExternalOutRightBean();

    fourthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));
    fourthExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(fourthExternalOutRight);

    CamControllerConfigurationBean sixthCamControllerConfigurationBean = new CamControllerConfigurationBean();

    sixthCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));
    sixthCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(5)));

    secondRouting.put(sixthCamControllerConfigurationBean);

    PortRefIdBean fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));

    InputPortBean fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    RedundancyGroupControllerBean sixthRedundancyGroupController = new RedundancyGroupControllerBean();

    sixthRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));
    sixthRedundancyGroupController.setInputPorts(inputPort);

    secondRouting.put(sixthRedundancyGroupController);

    camInput = new PortRefIdBean();

    camInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    camInput.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(camInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean fifthExternalOutRight = new ExternalOutRightBean();

    fifthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));
    fifthExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(fifthExternalOutRight);

    // Outputs 5 to 15, eleven in all, refer to EXTERNAL_INPUT_RIGHT of the same index.
    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean sixthExternalOutRight = new ExternalOutRightBean();

    sixthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));
    sixthExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(sixthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(6)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean seventhExternalOutRight = new ExternalOutRightBean();

    seventhExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(6)));
    seventhExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(seventhExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(7)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean eigthExternalOutRight = new ExternalOutRightBean();

    eigthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(7)));
    eigthExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(eigthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(8)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean ninthExternalOutRight = new ExternalOutRightBean();

    ninthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(8)));
    ninthExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(ninthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(9)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean tenthExternalOutRight = new ExternalOutRightBean();

    tenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(9)));
    tenthExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(tenthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(10)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean eleventhExternalOutRight = new ExternalOutRightBean();

    eleventhExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(10)));
    eleventhExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(eleventhExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(11)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean twelfthExternalOutRight = new ExternalOutRightBean();

    twelfthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(11)));
    twelfthExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(twelfthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(12)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean thirteenthExternalOutRight = new ExternalOutRightBean();

    thirteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(12)));
    thirteenthExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(thirteenthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(13)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean fourteenthExternalOutRight = new ExternalOutRightBean();

    fourteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(13)));
    fourteenthExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(fourteenthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(14)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean fifteenthExternalOutRight = new ExternalOutRightBean();

    fifteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(14)));
    fifteenthExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(fifteenthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(15)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean sixteenthExternalOutRight = new ExternalOutRightBean();

    sixteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(15)));
    sixteenthExternalOutRight.setInputPorts(inputPort);

    secondRouting.put(sixteenthExternalOutRight);

    return secondRouting;
  }

  // Builds preset 2 with the same 6, 6 and 16 beans, chaining two pairs of groups. Group 0 refers
  // to EXTERNAL_INPUT_RIGHT 0, group 1 to processing block 0 and output 0 to block 1. Group 2
  // refers to EXTERNAL_INPUT_RIGHT 1, group 3 to block 2 and output 1 to block 3. Groups 4 and 5
  // are single, on external inputs 2 and 3, with outputs 2 and 3 on blocks 4 and 5. Outputs 4 to
  // 15 refer to the external input of their own index.
  private ObjectCache buildThirdRouting()
  {
    ObjectCache thirdRouting = new ObjectCache();

    CamControllerConfigurationBean firstCamControllerConfigurationBean = new CamControllerConfigurationBean();

    firstCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));
    firstCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(0)));

    thirdRouting.put(firstCamControllerConfigurationBean);

    CamControllerConfigurationBean secondCamControllerConfigurationBean = new CamControllerConfigurationBean();

    secondCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));
    secondCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(1)));

    thirdRouting.put(secondCamControllerConfigurationBean);

    PortRefIdBean firstPortRefIdBean = new PortRefIdBean();

    firstPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    firstPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));

    InputPortBean firstInputPortBean = new InputPortBean();

    firstInputPortBean.setInputRef(firstPortRefIdBean);
    firstInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    List<InputPortBean> inputPort = new ArrayList<>(1);

    inputPort.add(firstInputPortBean);

    RedundancyGroupControllerBean firstRedundancyGroupController = new RedundancyGroupControllerBean();

    firstRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));
    firstRedundancyGroupController.setInputPorts(inputPort);

    thirdRouting.put(firstRedundancyGroupController);

    // The first chained pair matches preset 1: group 1 refers to processing block 0, and external
    // output 0 refers to block 1.
    PortRefIdBean firstCamInput = new PortRefIdBean();

    firstCamInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    firstCamInput.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));

    InputPortBean camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(firstCamInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    RedundancyGroupControllerBean secondRedundancyGroupController = new RedundancyGroupControllerBean();

    secondRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));
    secondRedundancyGroupController.setInputPorts(inputPort);

    thirdRouting.put(secondRedundancyGroupController);

    firstCamInput = new PortRefIdBean();

    firstCamInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    firstCamInput.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(firstCamInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean firstExternalOutRight = new ExternalOutRightBean();

    firstExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));
    firstExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(firstExternalOutRight);

    // CAM controllers 2 and 3 come in together ahead of the second chained pair.
    CamControllerConfigurationBean thirdCamControllerConfigurationBean = new CamControllerConfigurationBean();

    thirdCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));
    thirdCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(2)));

    thirdRouting.put(thirdCamControllerConfigurationBean);

    CamControllerConfigurationBean fourthCamControllerConfigurationBean = new CamControllerConfigurationBean();

    fourthCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));
    fourthCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(3)));

    thirdRouting.put(fourthCamControllerConfigurationBean);

    // The second pair starts on external input 1, because input 0 already feeds the first pair.
    PortRefIdBean secondPortRefIdBean = new PortRefIdBean();

    secondPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    secondPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));

    InputPortBean secondInputPortBean = new InputPortBean();

    secondInputPortBean.setInputRef(secondPortRefIdBean);
    secondInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, secondInputPortBean);

    RedundancyGroupControllerBean thirdRedundancyGroupController = new RedundancyGroupControllerBean();

    thirdRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));
    thirdRedundancyGroupController.setInputPorts(inputPort);

    thirdRouting.put(thirdRedundancyGroupController);

    firstCamInput = new PortRefIdBean();

    firstCamInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    firstCamInput.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(firstCamInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    RedundancyGroupControllerBean fourthRedundancyGroupController = new RedundancyGroupControllerBean();

    fourthRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));
    fourthRedundancyGroupController.setInputPorts(inputPort);

    thirdRouting.put(fourthRedundancyGroupController);

    // The reference for external output 1: block 3, the end of the second pair.
    firstCamInput = new PortRefIdBean();

    firstCamInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    firstCamInput.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(firstCamInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean secondExternalOutRight = new ExternalOutRightBean();

    secondExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));
    secondExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(secondExternalOutRight);

    CamControllerConfigurationBean fifthCamControllerConfigurationBean = new CamControllerConfigurationBean();

    fifthCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));
    fifthCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(4)));

    thirdRouting.put(fifthCamControllerConfigurationBean);

    // Group 4 is single: its port refers to EXTERNAL_INPUT_RIGHT 2, and external output 2 to
    // processing block 4.
    PortRefIdBean thirdPortRefIdBean = new PortRefIdBean();

    thirdPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    thirdPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));

    InputPortBean thirdInputPortBean = new InputPortBean();

    thirdInputPortBean.setInputRef(thirdPortRefIdBean);
    thirdInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, thirdInputPortBean);

    RedundancyGroupControllerBean fifthRedundancyGroupController = new RedundancyGroupControllerBean();

    fifthRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));
    fifthRedundancyGroupController.setInputPorts(inputPort);

    thirdRouting.put(fifthRedundancyGroupController);

    firstCamInput = new PortRefIdBean();

    firstCamInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    firstCamInput.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(firstCamInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean thirdExternalOutRight = new ExternalOutRightBean();

    thirdExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));
    thirdExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(thirdExternalOutRight);

    CamControllerConfigurationBean sixthCamControllerConfigurationBean = new CamControllerConfigurationBean();

    sixthCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));
    sixthCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(5)));

    thirdRouting.put(sixthCamControllerConfigurationBean);

    // Group 5, also single, takes EXTERNAL_INPUT_RIGHT 3; output 3 takes processing block 5.
    PortRefIdBean fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));

    InputPortBean fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    RedundancyGroupControllerBean sixthRedundancyGroupController = new RedundancyGroupControllerBean();

    sixthRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));
    sixthRedundancyGroupController.setInputPorts(inputPort);

    thirdRouting.put(sixthRedundancyGroupController);

    firstCamInput = new PortRefIdBean();

    firstCamInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    firstCamInput.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(firstCamInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean fourthExternalOutRight = new ExternalOutRightBean();

    fourthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));
    fourthExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(fourthExternalOutRight);

    // Outputs 4 to 15, twelve in all, refer to EXTERNAL_INPUT_RIGHT of their own index.
    fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));

    fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    ExternalOutRightBean fifthExternalOutRight = new ExternalOutRightBean();

    fifthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));
    fifthExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(fifthExternalOutRight);

    fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));

    fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    ExternalOutRightBean sixthExternalOutRight = new ExternalOutRightBean();

    sixthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));
    sixthExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(sixthExternalOutRight);

    fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(6)));

    fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    ExternalOutRightBean seventhExternalOutRight = new ExternalOutRightBean();

    seventhExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(6)));
    seventhExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(seventhExternalOutRight);

    fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(7)));

    fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    ExternalOutRightBean eigthExternalOutRight = new ExternalOutRightBean();

    eigthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(7)));
    eigthExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(eigthExternalOutRight);

    fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(8)));

    fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    ExternalOutRightBean ninthExternalOutRight = new ExternalOutRightBean();

    ninthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(8)));
    ninthExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(ninthExternalOutRight);

    fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(9)));

    fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    ExternalOutRightBean tenthExternalOutRight = new ExternalOutRightBean();

    tenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(9)));
    tenthExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(tenthExternalOutRight);

    fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(10)));

    fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    ExternalOutRightBean eleventhExternalOutRight = new ExternalOutRightBean();

    eleventhExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(10)));
    eleventhExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(eleventhExternalOutRight);

    fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(11)));

    fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    ExternalOutRightBean twelfthExternalOutRight = new ExternalOutRightBean();

    twelfthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(11)));
    twelfthExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(twelfthExternalOutRight);

    fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(12)));

    fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    ExternalOutRightBean thirteenthExternalOutRight = new ExternalOutRightBean();

    thirteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(12)));
    thirteenthExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(thirteenthExternalOutRight);

    fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(13)));

    fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    ExternalOutRightBean fourteenthExternalOutRight = new ExternalOutRightBean();

    fourteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(13)));
    fourteenthExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(fourteenthExternalOutRight);

    fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(14)));

    fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    ExternalOutRightBean fifteenthExternalOutRight = new ExternalOutRightBean();

    fifteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(14)));
    fifteenthExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(fifteenthExternalOutRight);

    fourthPortRefIdBean = new PortRefIdBean();

    fourthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fourthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(15)));

    fourthInputPortBean = new InputPortBean();

    fourthInputPortBean.setInputRef(fourthPortRefIdBean);
    fourthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fourthInputPortBean);

    ExternalOutRightBean sixteenthExternalOutRight = new ExternalOutRightBean();

    sixteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(15)));
    sixteenthExternalOutRight.setInputPorts(inputPort);

    thirdRouting.put(sixteenthExternalOutRight);

    return thirdRouting;
  }

  // Builds preset 3 with the same 6, 6 and 16 beans, all six groups in three chained pairs. Group
  // 2m refers to EXTERNAL_INPUT_RIGHT m, group 2m + 1 to processing block 2m, and external output
  // m to block 2m + 1, for m from 0 to 2. For m = 2 that gives group 4 on external input 2, group
  // 5 on block 4 and output 2 on block 5. Outputs 3 to 15 refer to the external input of their own
  // index.
  private ObjectCache buildFourthRouting()
  {
    ObjectCache fourthRouting = new ObjectCache();

    CamControllerConfigurationBean firstCamControllerConfigurationBean = new CamControllerConfigurationBean();

    firstCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));
    firstCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(0)));

    fourthRouting.put(firstCamControllerConfigurationBean);

    CamControllerConfigurationBean secondCamControllerConfigurationBean = new CamControllerConfigurationBean();

    secondCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));
    secondCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(1)));

    fourthRouting.put(secondCamControllerConfigurationBean);

    PortRefIdBean firstPortRefIdBean = new PortRefIdBean();

    firstPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    firstPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));

    InputPortBean firstInputPortBean = new InputPortBean();

    firstInputPortBean.setInputRef(firstPortRefIdBean);
    firstInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    List<InputPortBean> inputPort = new ArrayList<>(1);

    inputPort.add(firstInputPortBean);

    RedundancyGroupControllerBean firstRedundancyGroupController = new RedundancyGroupControllerBean();

    firstRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));
    firstRedundancyGroupController.setInputPorts(inputPort);

    fourthRouting.put(firstRedundancyGroupController);

    PortRefIdBean firstCamInput = new PortRefIdBean();

    firstCamInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    firstCamInput.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));

    InputPortBean camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(firstCamInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    RedundancyGroupControllerBean secondRedundancyGroupController = new RedundancyGroupControllerBean();

    secondRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));
    secondRedundancyGroupController.setInputPorts(inputPort);

    fourthRouting.put(secondRedundancyGroupController);

    firstCamInput = new PortRefIdBean();

    firstCamInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    firstCamInput.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(firstCamInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean firstExternalOutRight = new ExternalOutRightBean();

    firstExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(0)));
    firstExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(firstExternalOutRight);

    CamControllerConfigurationBean thirdCamControllerConfigurationBean = new CamControllerConfigurationBean();

    thirdCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));
    thirdCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(2)));

    fourthRouting.put(thirdCamControllerConfigurationBean);

    // The second pair mirrors preset 2: group 2 on external input 1, group 3 on block 2, output 1
    // on block 3.
    CamControllerConfigurationBean fourthCamControllerConfigurationBean = new CamControllerConfigurationBean();

    fourthCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));
    fourthCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(3)));

    fourthRouting.put(fourthCamControllerConfigurationBean);

    PortRefIdBean secondPortRefIdBean = new PortRefIdBean();

    secondPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    secondPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));

    InputPortBean secondInputPortBean = new InputPortBean();

    secondInputPortBean.setInputRef(secondPortRefIdBean);
    secondInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, secondInputPortBean);

    RedundancyGroupControllerBean thirdRedundancyGroupController = new RedundancyGroupControllerBean();

    thirdRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));
    thirdRedundancyGroupController.setInputPorts(inputPort);

    fourthRouting.put(thirdRedundancyGroupController);

    firstCamInput = new PortRefIdBean();

    firstCamInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    firstCamInput.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(firstCamInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    RedundancyGroupControllerBean fourthRedundancyGroupController = new RedundancyGroupControllerBean();

    fourthRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));
    fourthRedundancyGroupController.setInputPorts(inputPort);

    fourthRouting.put(fourthRedundancyGroupController);

    firstCamInput = new PortRefIdBean();

    firstCamInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    firstCamInput.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(firstCamInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    ExternalOutRightBean secondExternalOutRight = new ExternalOutRightBean();

    secondExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(1)));
    secondExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(secondExternalOutRight);

    // CAM controllers 4 and 5 come in together, since in this preset groups 4 and 5 form the third
    // chained pair.
    CamControllerConfigurationBean CamControllerConfigurationBean5 = new CamControllerConfigurationBean();

    CamControllerConfigurationBean5.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));
    CamControllerConfigurationBean5.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(4)));

    fourthRouting.put(CamControllerConfigurationBean5);

    CamControllerConfigurationBean sixthCamControllerConfigurationBean = new CamControllerConfigurationBean();

    sixthCamControllerConfigurationBean.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));
    sixthCamControllerConfigurationBean.setAssociatedRedundancyGroup(new ComponentIndex(new UnsignedInt(5)));

    fourthRouting.put(sixthCamControllerConfigurationBean);

    PortRefIdBean fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));

    InputPortBean fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    RedundancyGroupControllerBean fifthRedundancyGroupController = new RedundancyGroupControllerBean();

    fifthRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));
    fifthRedundancyGroupController.setInputPorts(inputPort);

    fourthRouting.put(fifthRedundancyGroupController);

    // Group 5 refers to processing block 4 and not to an external input; this is where this preset
    // differs from preset 2.
    firstCamInput = new PortRefIdBean();

    firstCamInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    firstCamInput.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(firstCamInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    RedundancyGroupControllerBean sixthRedundancyGroupController = new RedundancyGroupControllerBean();

    sixthRedundancyGroupController.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));
    sixthRedundancyGroupController.setInputPorts(inputPort);

    fourthRouting.put(sixthRedundancyGroupController);

    firstCamInput = new PortRefIdBean();

    firstCamInput.setPortType(TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK);
    firstCamInput.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));

    camInputPortBean = new InputPortBean();

    camInputPortBean.setInputRef(firstCamInput);
    camInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, camInputPortBean);

    // External output 2 takes processing block 5, the end of the third pair.
    ExternalOutRightBean thirdExternalOutRight = new ExternalOutRightBean();

    thirdExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(2)));

    thirdExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(thirdExternalOutRight);

    // Outputs 3 to 15, thirteen of them, refer to EXTERNAL_INPUT_RIGHT of their own index. That
    // leaves three outputs on processing blocks, the fewest of the four presets.
    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean fourthExternalOutRight = new ExternalOutRightBean();

    fourthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(3)));
    fourthExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(fourthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean fifthExternalOutRight = new ExternalOutRightBean();

    fifthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(4)));
    fifthExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(fifthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean sixthExternalOutRight = new ExternalOutRightBean();

    sixthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(5)));
    sixthExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(sixthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(6)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean seventhExternalOutRight = new ExternalOutRightBean();

    seventhExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(6)));
    seventhExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(seventhExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(7)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean eigthExternalOutRight = new ExternalOutRightBean();

    eigthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(7)));
    eigthExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(eigthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(8)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean ninthExternalOutRight = new ExternalOutRightBean();

    ninthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(8)));
    ninthExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(ninthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(9)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean tenthExternalOutRight = new ExternalOutRightBean();

    tenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(9)));
    tenthExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(tenthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(10)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean eleventhExternalOutRight = new ExternalOutRightBean();

    eleventhExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(10)));
    eleventhExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(eleventhExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(11)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean twelfthExternalOutRight = new ExternalOutRightBean();

    twelfthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(11)));
    twelfthExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(twelfthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(12)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean thirteenthExternalOutRight = new ExternalOutRightBean();

    thirteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(12)));
    thirteenthExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(thirteenthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(13)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean fourteenthExternalOutRight = new ExternalOutRightBean();

    fourteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(13)));
    fourteenthExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(fourteenthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(14)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean fifteenthExternalOutRight = new ExternalOutRightBean();

    fifteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(14)));
    fifteenthExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(fifteenthExternalOutRight);

    fifthPortRefIdBean = new PortRefIdBean();

    fifthPortRefIdBean.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
    fifthPortRefIdBean.setComponentIndex(new ComponentIndex(new UnsignedInt(15)));

    fifthInputPortBean = new InputPortBean();

    fifthInputPortBean.setInputRef(fifthPortRefIdBean);
    fifthInputPortBean.setIndex(new InputOutputIndex(new UnsignedInt(0)));

    inputPort.set(0, fifthInputPortBean);

    ExternalOutRightBean sixteenthExternalOutRight = new ExternalOutRightBean();

    sixteenthExternalOutRight.setComponentIndex(new ComponentIndex(new UnsignedInt(15)));
    sixteenthExternalOutRight.setInputPorts(inputPort);

    fourthRouting.put(sixteenthExternalOutRight);

    return fourthRouting;
  }

  // Rebuilds all four presets on each call, so every reload discards the previous caches. Preset
  // n, for n from 0 to 3, chains n pairs of groups. It puts external outputs 0 to 5 - n on
  // processing blocks and outputs 6 - n to 15 on the external input of the same index. Preset 2,
  // for example, has outputs 0 to 3 on blocks and outputs 4 to 15 on external inputs.
  private void initRoutings()
  {

    this.firstRouting = buildFirstRouting();

    this.secondRouting = buildSecondRouting();

    this.thirdRouting = buildThirdRouting();

    this.fourthRouting = buildFourthRouting();

  }

  // Forwards a BACKEND access check for the entity to the looked-up controller, the same area
  // isActive validates. Without a controller the call does nothing.
  @Override
  public void select( final ComponentIndex entity )
  {
    UnitDialogApi uWidget = getUnitFramework();
    if ( uWidget != null )
    {
      uWidget.checkAccess(ConfigAreaType.BACKEND, entity);
    }

  }

  // Shows the text as an error sheet on the main frame, always from the event thread. Called
  // there, it shows the sheet at once. Called elsewhere, it queues the same work with invokeLater
  // and returns before the sheet appears. saveRouting calls it after requesting the view refresh,
  // so a queued refresh is ahead of the sheet.
  private void showMessage( final String message )
  {
    if ( EventQueue.isDispatchThread() )
    {
      JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
      USW800Frame.getInstance().showOptionSheet(pane, null);
    }
    else
    {
      EventQueue.invokeLater(new Runnable() {
        @Override
        public void run()
        {
          JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
          USW800Frame.getInstance().showOptionSheet(pane, null);
        }
      });

    }
  }

  // Forwards a FRONTEND access check for the entity to the looked-up controller; without one the
  // call does nothing.
  @Override
  public void activate( final ComponentIndex entity )
  {
    UnitDialogApi uWidget = getUnitFramework();
    if ( uWidget != null )
    {
      uWidget.checkAccess(ConfigAreaType.FRONTEND, entity);
    }

  }

  // Forwards a PIDTABLE access check, the area isVisible validates, and does nothing when no
  // controller is found.
  @Override
  public void deactivate( final ComponentIndex entity )
  {
    UnitDialogApi uWidget = getUnitFramework();
    if ( uWidget != null )
    {
      uWidget.checkAccess(ConfigAreaType.PIDTABLE, entity);
    }

  }

  // Forwards a PROGRAMTABLE access check through the looked-up controller. enable checks the same
  // area on the constructor's unit instead.
  @Override
  public void lock( final ComponentIndex entity )
  {
    UnitDialogApi uWidget = getUnitFramework();
    if ( uWidget != null )
    {
      uWidget.checkAccess(ConfigAreaType.PROGRAMTABLE, entity);
    }

  }

  // Forwards a TSPROCESSING access check, the area isMuted validates, and does nothing when no
  // controller is found.
  @Override
  public void disable( final ComponentIndex entity )
  {
    UnitDialogApi uWidget = getUnitFramework();
    if ( uWidget != null )
    {
      uWidget.checkAccess(ConfigAreaType.TSPROCESSING, entity);
    }

  }

  // Marks the unit active, collects the beans into a result cache and posts the work to the unit,
  // then returns at once. The posted task sends the list only if the unit reports changes, showing
  // a progress dialog while it waits. On a failed outcome it trims result as the read result says
  // and applies what is left. Whatever happens, it then re-reads the unit into currentRouting and
  // refreshes the panel, and only after that shows any error text.
  void saveRouting( final List<ComponentConfigurationBean<?>> list )
  {
    final UnitDialogApi currentUnit = getUnit();
    // The unit is marked active on the caller's thread, before the task is posted.
    currentUnit.setActive(true);

    // result collects every bean of list through merge and is what gets applied at the end. It is
    // trimmed on failure, while list itself goes to readValues as it is.
    final ObjectCache result = new ObjectCache();

    for ( ComponentConfigurationBean<?> componentConfigurationBean : list )
    {
      result.merge(componentConfigurationBean);
    }

    // currentUnit is a final local captured by the task, so the task keeps working with the unit
    // that was current when the save began, even if the unit field is cleared later.
    currentUnit.post(new Runnable() {
      @Override
      public void run()
      {
        ProgressNode tsRoutingProgress = null;
        String message = null;

        try
        {
          // When the unit reports no changes, nothing is sent, no dialog appears, message stays
          // null and all of result is applied directly.
          if ( currentUnit.hasChanges() )
          {
            UnitDialogApi.ReadResult readResult = null;

            try
            {

              // A one-element array lets the dispatched Runnable store the progress tree id,
              // because a local captured by an inner class must be effectively final. The read of
              // progressId[0] below relies on that Runnable having finished first.
              final int[] progressId = { 0 };

              // The dialog calls go through SwingDispatcher, while the waiting call below runs in
              // the posted task itself.
              SwingDispatcher.dispatch(new Runnable() {
                @Override
                public void run()
                {
                  /* Show progress dialog */
                  ProgressDialog.getInstance().setTitle(BUNDLE.getString("tsrouting.save.message"));
                  // Adds a progress tree with one node, then resets node 0 with the unit's name
                  // and the dialog title before the dialog is made visible.
                  progressId[0] = ProgressDialog.getInstance().addProgressTree(BUNDLE.getString("tsrouting.saveinprogress.message"), 1);
                  ProgressDialog.getInstance().getTreeNode(progressId[0], 0).reset(currentUnit.getUnit() .getName(), BUNDLE.getString("tsrouting.dialog.title"),
                                                                                   true, 1);
                  ProgressDialog.getInstance().setVisible(true);
                }
              });

              /* Update the progress dialog */
              tsRoutingProgress = ProgressDialog.getInstance().getTreeNode(progressId[0], 0);
              // The status shows the same dialog-title text used when the node was reset.
              tsRoutingProgress.setStatus(BUNDLE.getString("tsrouting.dialog.title"));

              /* Transmit the values, waiting up to 180 s */
              readResult = currentUnit.readValues(true, list, 180000);
            }
            finally
            {
              /* Finish the progress */
              if ( tsRoutingProgress != null )
              {
                // finish runs whether readValues returns or throws, but only if the node was
                // obtained. An exception still leaves this block, skips the outcome check and
                // applyVariables, and reaches the outer finally, which reloads the view.
                tsRoutingProgress.finish();
              }
            }

            /* Any errors occured ? */
            if ( readResult.result != UnitDialogApi.Outcome.OK )
            {
              if ( readResult.values.isEmpty() )
              {
                /* No values in the result: discard all changes */
                result.clear();
                // A failed outcome with no listed values discards all of result. applyVariables
                // then receives an empty array, and the first error text is shown.
                message = BUNDLE.getString("tsrouting.save.error.message1");
              }
              else
              {
                /* Drop the values listed in the result */
                message = BUNDLE.getString("tsrouting.save.error.message2");

                // Otherwise only the listed beans are removed. For example, if a save of 10 beans
                // fails with 2 listed, the other 8 are still applied and the second error text is
                // shown.
                for ( ComponentConfigurationBean componentConfigurationBean : readResult.values )
                {
                  result.remove(componentConfigurationBean);
                }
              }

            }
          }

          // Reached after a clean send, after a partial failure with the listed beans removed,
          // after a failure with no values left, and when there was nothing to send. The array
          // holds result's ComponentConfigurationBean entries.
          currentUnit.applyVariables(result.findAll(ComponentConfigurationBean.class).toArray(new ComponentConfigurationBean[0]));

        }
        finally
        {
          try
          {
            // Reads the unit again into currentRouting and refreshes the panel from it, whether
            // the save succeeded, failed or threw. An exception from these two calls is logged and
            // not rethrown, so the error text below is still shown.
            updateCurrentRouting();
            reloadView();
          }
          catch ( final Exception ex )
          {
            LOG.error("Unable to execute view.storeData()", ex);
          }
          finally
          {
            // message is set only in the two failure branches; a successful save or an unchanged
            // unit shows nothing.
            if ( message != null )
            {
              showMessage(message);
            }
          }
        }
      };
    });

  }

  // Runs refreshView on the event thread: directly when already there, otherwise queued with
  // invokeLater, in which case reloadView returns before the panel changes. reload calls it while
  // the listener is removed, and saveRouting calls it from the posted task right after
  // updateCurrentRouting.
  private void reloadView()
  {
    if ( EventQueue.isDispatchThread() )
    {
      refreshView();
    }
    else
    {
      /* Executed in event dispatch thread to repaint the panel */
      EventQueue.invokeLater(new Runnable() {
        @Override
        public void run()
        {
          refreshView();
        }
      });
    }
  }

  // Does nothing with the given parameters; the routing shown here comes only from loadRouting.
  @Override
  public void setParameters( final List<CopyableBean<?>> params )
  {
  }

  // Validates PROGRAMTABLE on the constructor's unit directly, without the composition lookup
  // isLocked uses. It has no null fallback and needs a unit that has not been disposed.
  @Override
  public boolean isRunning()
  {
    return getUnit().validate(ConfigAreaType.PROGRAMTABLE, null);
  }

  // Forwards a PROGRAMTABLE access check to the constructor's unit, the same area lock checks
  // through the looked-up controller.
  @Override
  public void enable( final ComponentIndex entity )
  {
    getUnit().checkAccess(ConfigAreaType.PROGRAMTABLE, entity);
  }

  // Validates the MMI area on the constructor's unit; deselect checks the same area per entity.
  @Override
  public boolean isSupported()
  {
    return getUnit().validate(ConfigAreaType.MMI, null);
  }

  // Validates BASESETTINGS on the constructor's unit; unlock checks the same area per entity.
  @Override
  public boolean isTuned()
  {
    return getUnit().validate(ConfigAreaType.BASESETTINGS, null);
  }

  // Forwards an MMI access check for the given component to the constructor's unit, matching
  // isSupported.
  @Override
  public void deselect( final ComponentIndex configComponent )
  {
    getUnit().checkAccess(ConfigAreaType.MMI, configComponent);
  }

  // Forwards a BASESETTINGS access check to the constructor's unit, matching isTuned.
  @Override
  public void unlock( final ComponentIndex entity )
  {
    getUnit().checkAccess(ConfigAreaType.BASESETTINGS, entity);
  }

  // Returns the titled panel from getContainer, typed as JPanel for the interface.
  @Override
  public JPanel getPanel()
  {
    return getContainer();
  }

}
