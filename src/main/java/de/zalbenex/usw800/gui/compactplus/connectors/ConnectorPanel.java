/*
 * Builds a two-column Swing panel: a scrollable rack of routing panels on the left and, when the
 * field dragEnabled is false, a port panel on the right. build hands both panels one SlotGroup and
 * one SelectionHolder. The panel listens to every routing panel, folds their states into one
 * overall SlotState and forwards changes to its own listeners. A private SelectionHandler,
 * attached to every frontend view, switches the drop-target highlight on the other frontends
 * during a drag. build must run before the layout, state and highlight methods are useful, and
 * dispose ends the use of the instance.
 */
package de.zalbenex.usw800.gui.compactplus.connectors;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.FrontendView;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.SlotGroup;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DragHighlightListener;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotState;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotValidator;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.StateListener;
import de.zalbenex.usw800.gui.compactplus.port.PortControl;
import de.zalbenex.usw800.gui.compactplus.port.SelectionHolder;
import de.zalbenex.usw800.gui.compactplus.routing3.RoutingPanel;
import de.zalbenex.usw800.gui.compactplus.routing.table.RoutingTablePanel;
import de.zalbenex.usw800.gui.compactplus.slots.model.SlotEntry;
import de.zalbenex.usw800.gui.compactplus.slots.model.SlotRackPanel;
import de.zalbenex.usw800.gui.compactplus.status.ValidityPanel;
import de.zalbenex.usw800.gui.compactplus.toolbar2.TransmodulatorRoutingPanel;

import java.awt.Dimension;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

public final class ConnectorPanel extends JPanel implements StateListener
{

   private static final Logger LOG = Logger.getLogger(ConnectorPanel.class);

   /**
    * Rack of routing panels shown in the first column; getState and the drag handler walk its
    * slots.
    */
   private SlotRackPanel modules;

   private TransmodulatorRoutingPanel portPanel;

   private DragHighlightListener selectionHandler;

   /**
    * Drag state shared by the rack and the port panel through build; dispose clears and drops it.
    */
   private SlotGroup dragState;

   /**
    * Selection store shared by both panels; clear empties it, while rebuild keeps it.
    */
   private SelectionHolder connectorStore;

   /**
    * Passed to the rack in build only when dragEnabled is true; otherwise the rack receives null.
    */
   private SlotValidator connectorSet;

   /**
    * Last overall state sent to listeners; it starts at NOTCONFIGURED, so the first computed state
    * that differs from it is broadcast.
    */
   private SlotState state = SlotState.NOTCONFIGURED;

   /**
    * Decides whether the port panel is laid out (only when false) and whether updateSelection
    * resets the drag highlights.
    */
   private final boolean dragEnabled;

   /**
    * A LinkedList keeps duplicates, so a listener added twice is notified twice; remove drops one
    * entry per call.
    */
   private final List<StateListener> listeners = new LinkedList<StateListener>();

   /**
    * Creates the drag state, the selection store and both child panels but adds nothing to the
    * component tree; build lays them out later.
    */
   public ConnectorPanel(boolean hideBackendPanels, boolean showLabels, boolean showContextMenu,
            boolean canDetach, boolean dragEnabled, boolean autoLooseEnabled, boolean showLink, SlotValidator connectorSet)
   {
      this.dragEnabled = showLink;
      this.connectorSet = connectorSet;
      selectionHandler = new SelectionHandler();
      dragState = new SlotGroup();
      connectorStore = new SelectionHolder();
      modules = new SlotRackPanel(80, showLabels, showContextMenu, canDetach, dragEnabled, autoLooseEnabled);
      portPanel = new TransmodulatorRoutingPanel(hideBackendPanels, showLabels, showContextMenu, dragEnabled, 85);
   }

   public void addListener(StateListener listener)
   {
      listeners.add(listener);
   }

   /**
    * Releases the child panels, the drag state and the selection store, and drops all listeners;
    * each reference is set to null after release, so a second call skips it. After this, getState,
    * build, clear and rebuild dereference null fields and throw NullPointerException.
    */
   public void dispose()
   {
      if (modules != null)
      {
         modules.release();
         modules = null;
      }
      if (portPanel != null)
      {
         portPanel.dispose();
         portPanel = null;
      }

      listeners.clear();
      if (dragState != null)
      {
         dragState.clear();
         dragState = null;
      }
      selectionHandler = null;
      if (connectorStore != null)
      {
         connectorStore.release();
         connectorStore = null;
      }
      connectorSet = null;
      // Removes the scroll panes that layoutPanels added to this panel.
      removeAll();
   }

   public SlotRackPanel getModules()
   {
      return this.modules;
   }

   /**
    * Folds the routing panels' states: the first INVALID is returned at once, otherwise any
    * NOTCONFIGURED wins, and any other state leaves the result unchanged, so an empty rack gives
    * VALID. Example: VALID, NOTCONFIGURED, VALID gives NOTCONFIGURED; NOTCONFIGURED, INVALID stops
    * at INVALID.
    */
   public SlotState getState()
   {
      SlotState state = SlotState.VALID;
      for (RoutingPanel routing : modules.getSlots())
      {
         SlotState routingState = routing.getState();
         switch (routingState)
         {
            case INVALID:
               return routingState;
            case NOTCONFIGURED:
               state = routingState;
               break;
         }
      }
      return state;
   }

   /**
    * Measures a horizontal scroll bar as the height difference between two empty scroll panes that
    * differ only in showing that bar, and adds it to the layout height. For example, pane heights
    * of 20 and 3 add 17 pixels, so a rack scroll bar does not cover content.
    */
   @Override
   public Dimension getPreferredSize()
   {
      Dimension defaultDimension = super.getPreferredSize();
      // add the height of a horizontal scroll bar
      JScrollPane scrollPaneM = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
               ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
      JScrollPane scrollPaneP = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
               ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      int extraHeight = (int) (scrollPaneM.getPreferredSize().getHeight() - scrollPaneP.getPreferredSize().getHeight());
      int height = defaultDimension.height +  extraHeight;
      
      defaultDimension.setSize(defaultDimension.width, height);
      return defaultDimension; 
   }
   
   public TransmodulatorRoutingPanel getPortPanel()
   {
      return portPanel;
   }

   /**
    * Ignores the argument and recomputes the overall state with getState, because one routing
    * panel's change alone does not decide the result. Listeners hear only real changes: VALID to
    * NOTCONFIGURED is sent once, and repeats are dropped.
    */
   @Override
   public void onStateChanged(SlotState state)
   {
      SlotState newState = getState();
      if (this.state != newState)
      {
         this.state = newState;
         for (StateListener listener : listeners)
         {
            listener.onStateChanged(newState);
         }
      }
   }

   /**
    * Wires the panel in order. The rack and the port panel get the shared drag state and selection
    * store, each routing panel gets this panel as a listener, the panels are laid out, and the
    * highlights are reset. Only then is the selection handler attached to the port panel's
    * frontends and to each routing input's central port.
    */
   public void build(Collection<SlotEntry> slotEntries, int rawStations, int rawChannels, int modulators,
            int demodulators)
   {
      modules.setSlots(slotEntries, dragState, connectorStore, dragEnabled ? connectorSet : null);
      portPanel.initModels(rawStations, rawChannels, modulators, demodulators, dragState, connectorStore);
      for (RoutingPanel routingPanel : modules.getSlots())
      {
         // Removed first, so a repeated build does not register this panel a second time.
         routingPanel.removeListener(this);
         routingPanel.addListener(this);
      }

      layoutPanels(dragEnabled);
      updateSelection();

      // Drag callbacks come from the port panel's frontends and from the central ports of the
      // routing inputs, so the handler is attached to both sets.
      for (FrontendView frontendView : portPanel.getFrontends().getSlots())
         frontendView.addTransferListener(selectionHandler);

      for (RoutingPanel routingPanel : modules.getSlots())
      {
         for(RoutingTablePanel  routingTable: routingPanel.getInputViews()){
            routingTable.getTablePanel().getCentralPort().addTransferListener(selectionHandler);
         }
      }
   }

   /**
    * One growing row, a growing first column for the rack and a preferred-width second column for
    * the port panel. Each pane is measured with its vertical bar forced on, then switched to
    * as-needed with that size frozen, so the width always reserves room for the bar and does not
    * jump when the bar appears.
    */
   private void layoutPanels(boolean dragEnabled)
   {
      setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("default:grow"), FormSpecs.PREF_COLSPEC }, new RowSpec[] { RowSpec
               .decode("default:grow") }));
      JScrollPane scrollPaneM = new JScrollPane(modules);
      scrollPaneM.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
   
      Dimension sizeM = scrollPaneM.getPreferredSize();
      scrollPaneM.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      scrollPaneM.setPreferredSize(new Dimension(sizeM.width, sizeM.height));
      add(scrollPaneM, "1, 1, fill, fill");
      // With dragEnabled true the port panel is not added, and updateSelection switches off its
      // drag and drop.
      if (!dragEnabled)
      {
         JScrollPane scrollPaneP = new JScrollPane(portPanel);
         scrollPaneP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
         scrollPaneP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
         Dimension sizeP = scrollPaneP.getPreferredSize();
         scrollPaneP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
         scrollPaneP.setPreferredSize(sizeP);
         add(scrollPaneP, "2, 1, fill, fill");
      }

   }

   public void removeListener(StateListener listener)
   {
      listeners.remove(listener);
   }

   /**
    * Does nothing unless dragEnabled is true. It then turns off drag and drop on the port panel's
    * groups and clears every port highlight and drop-target mark on the port panel and on the
    * rack's input and output views, so nothing is left from an earlier drag.
    */
   public void updateSelection()
   {
      if (dragEnabled)
      {
         // deactivate the port panel groups
         portPanel.getLeftPorts().setDragEnabled(false);
         portPanel.getRightPorts().setDragEnabled(false);
         portPanel.getFrontends().setDropEnabled(false);

         // clear the highlight on the port panel items
         List<PortControl> ports = portPanel.getLeftPorts().getSlots();
         ports.addAll(portPanel.getRightPorts().getSlots());
         for (FrontendView frontend : portPanel.getFrontends().getSlots())
            frontend.setPotentialDropTargetHighlighted(false);
         for (PortControl port : ports)
            port.setHighlighted(false);

         for (FrontendView frontend : portPanel.getFrontends().getSlots())
            frontend.setPotentialDropTargetHighlighted(false);
         for (PortControl port : portPanel.getLeftPorts().getSlots())
            port.setHighlighted(false);
         for (PortControl port : portPanel.getRightPorts().getSlots())
            port.setHighlighted(false);

         // clear the highlight on the module views
         for (RoutingPanel routing : modules.getSlots())
         {
            for (RoutingTablePanel frontend : routing.getInputViews())
               frontend.getTablePanel().getCentralPort().setPotentialDropTargetHighlighted(false);
         }

         // Output views mark their tuner editors as drop targets, so these marks are cleared as
         // well.
         for (RoutingPanel routing : modules.getSlots())
            for (ValidityPanel port : routing.getOutputViews())
               port.getTunerPanel().getEditor().setPotentialDropTarget(false);

      }
   }

   /**
    * Refreshes both panels and then empties the selection store; unlike rebuild, it leaves the
    * highlights as they are.
    */
   public void clear()
   {
      modules.refreshAll();
      portPanel.refresh();
      connectorStore.clear();
   }

   /**
    * Refreshes both panels from their models after the routing was checked, keeping the shared
    * selection store, and resets the drag highlights.
    */
   public void rebuild()
   {
      modules.refreshAll();
      portPanel.refresh();
      updateSelection();
   }

   /**
    * Mirrors one frontend's drag onto all the others: on onDragExited, every frontend view except
    * the source, on the port panel and at the rack's routing inputs, is marked as a potential drop
    * target, and on onDragEntered the mark is removed. The source is skipped through equals and
    * keeps its own look.
    */
   private final class SelectionHandler implements DragHighlightListener
   {

      private SelectionHandler()
      {
      }

      @Override
      public void onDragExited(JComponent source)
      {
         // update all frontends except the source
         for (FrontendView frontend : portPanel.getFrontends().getSlots())
         {
            if (!(frontend.equals(source)))
               frontend.setPotentialDropTargetHighlighted(true);
         }

         for (RoutingPanel routing : modules.getSlots())
         {
            for (RoutingTablePanel module : routing.getInputViews())
            {
               FrontendView fv = module.getTablePanel().getCentralPort();

               if (!fv.equals(source))
                  fv.setPotentialDropTargetHighlighted(true);
            }
         }
      }

      @Override
      public void onDragEntered(JComponent source)
      {
         // update all frontends except the source
         for (FrontendView frontend : portPanel.getFrontends().getSlots())
         {
            if (!frontend.equals(source))
               frontend.setPotentialDropTargetHighlighted(false);
         }

         for (RoutingPanel routing : modules.getSlots())
         {
            for (RoutingTablePanel module : routing.getInputViews())
            {
               FrontendView fv = module.getTablePanel().getCentralPort();
               if (!fv.equals(source))
                  fv.setPotentialDropTargetHighlighted(false);
            }
         }
      }

   }

   /**
    * Each setter writes its text into a different text field of the slot rack.
    */
   public void setPreviousUnitName(String msg)
   {
      // Previous and next names and labels go to the rack's X and Y value and caption fields, and
      // the current ones go to its title and slot caption.
      getModules().setXValue(msg);
   }

   public void setPreviousSlotLabel(String msg)
   {
      getModules().setXCaption(msg);
   }

   public void setCurrentUnitName(String msg)
   {
      getModules().setTitle(msg);
   }

   public void setNextUnitName(String msg)
   {
      getModules().setYValue(msg);
   }

   public void setNextSlotLabel(String msg)
   {
      getModules().setYCaption(msg);
   }

   public void setCurrentSlotLabel(String msg)
   {
      getModules().setSlotCaption(msg);
   }

}
