package de.zalbenex.usw800.gui.compactplus.redundancygroup;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.camslot.CamSlotView;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.DropHighlightListener;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.DropListener;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.CamDragData;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.RedundancyDragData;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.RedundancyTransferable;
import de.zalbenex.usw800.config.enums.ActiveRedundancyPathModeEnum;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigOperatingModeEnum;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.util.widgets.RotatedText;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TooManyListenersException;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

/**
 * Displays a "card image" with buttons for mode and processing mode selection next to it.
 */
public final class RedundancyGroupView extends JComponent implements DropListener, Comparable
{
    /**
     * Resources are loaded once when the class is initialized, in the language set at that time.
     * All images below come from the same bundle.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.ciview"
            + LanguagePrefs.getInstance().getLanguage());

    private static final Image highlightDragImage = messages
            .getImage("views.redundancygroup.highlightdrag");
    private static final Image highlightDragTargetImage = messages
            .getImage("views.redundancygroup.highlightdragtarget");
    private static final Image highlightDropTargetImage = messages
            .getImage("views.redundancygroup.highlightdroptarget");
    private static final Image enabledImage = messages.getImage("views.redundancygroup.enabeld");
    private static final Image highlightPotentialDropTargetImage = messages
            .getImage("views.redundancygroup.highlightpotentialdroptarget");
    private static final Image disabledImage = messages.getImage("views.redundancygroup.disabled");

    private static final Image automaticModeImage = messages.getImage("views.redundancygroup.mode.automatic");
    private static final Image automaticModeDisabledImage = messages
            .getImage("views.redundancygroup.mode.automatic.disabled");
    private static final Image manualModeImage = messages.getImage("views.redundancygroup.mode.manual");
    private static final Image manualModeDisabledImage = messages
            .getImage("views.redundancygroup.mode.manual.disabled");

    private static final Image bypassModeImage = messages.getImage("views.redundancygroup.mode.bypass");
    private static final Image bypassModeDisabledImage = messages
            .getImage("views.redundancygroup.mode.bypass.disabled");

    private static final Image scrambleImage = messages
            .getImage("views.redundancygroup.processingmode.scramble");
    private static final Image scrambleDisabledImage = messages
            .getImage("views.redundancygroup.processingmode.scramble.disabled");

    private static final Image descrambleImage = messages
            .getImage("views.redundancygroup.processingmode.descramble");
    private static final Image descrambleDisabledImage = messages
            .getImage("views.redundancygroup.processingmode.descramble.disabled");

    private static final Image processingImage = messages
            .getImage("views.redundancygroup.processingmode.processing");
    private static final Image processingDisabledImage = messages
            .getImage("views.redundancygroup.processingmode.processing.disabled");

    private CamSlotMenu camSlotMenu;
    private ProcessingModeMenu processingMenu;
    private final List<DropHighlightListener> dragListeners = new LinkedList<DropHighlightListener>();
    private final List<DropListener> changeListeners = new LinkedList<DropListener>();
    private List<CamSlotView> slots;
    private ImageButton processingButton;
    private ImageButton modeButton;

    private ComponentIndex selectedSlot = null;

    private SlotTransferHandler dragHandler = new SlotTransferHandler();
    private SlotDropListener dropListener = new SlotDropListener();
    private ControlPanel controlPanel;
    private boolean dragging = false;
    private boolean dropTargetHighlighted = false;
    private boolean hovered = false;
    private RedundancyGroupProcessingConfigOperatingModeEnum processingMode;

    private ActiveRedundancyPathModeEnum mode;

    private JXLabel label;

    private ComponentIndex labelSlot;

    private float scale = 0.0f;

    private boolean active;

    private boolean potentialDropTarget = false;

    /**
     * creates a new instance
     * 
     * @param labelSlot
     *        the cam slot whose name is shown in the label
     * @param scale
     *        zoom factor
     * @param numberOfCamSlots
     *        the number of cam slots displayed on the card image. must not be <=0.
     */
    public RedundancyGroupView(ComponentIndex labelSlot, int scale, int numberOfCamSlots)
    {
        assert (numberOfCamSlots > 0) : "numberOfCamSlots hast to be >=1";
        //
        this.scale = 0.0f;
        //
        slots = new LinkedList<CamSlotView>();

        for (int i = 0; i < numberOfCamSlots; i++)
        {
            // Slot views start with no cam slot and disabled, so a new card is empty until
            // assignSlots.
            CamSlotView newItem = new CamSlotView(null, scale);
            newItem.setEnabled(false);
            slots.add(newItem);
        }
        // This must come first. The ControlPanel built here creates the label and both buttons,
        // which setProcessingMode and setMode dereference. Both calls below change the mode away
        // from null, so they always set the button images and tooltips.
        initialize(labelSlot);

        setProcessingMode(RedundancyGroupProcessingConfigOperatingModeEnum.DESCRAMBLING);

        setMode(ActiveRedundancyPathModeEnum.AUTOMATIC);

        Iterator<CamSlotView> iterator = getSlotComponents().iterator();
        while (iterator.hasNext())
        {
            CamSlotView currentItem = iterator.next();
            // The view listens to its own slot components. When a cam slot is dragged out, drop2
            // packs the remaining ones to the front.
            currentItem.addListener(this);
        }

        setScale(scale);
    }

    /**
     * Adds a listener that is notified when a drag of this card is done.
     * 
     * @param changeListener
     *        the listener to add
     */
    public void addChangeListener(DropListener changeListener)
    {
        changeListeners.add(changeListener);
    }

    /**
     * Adds a listener that is notified when a drag of this card starts and ends.
     * 
     * @param dragListener
     *        the listener to add
     */
    public void addDragListener(DropHighlightListener dragListener)
    {
        dragListeners.add(dragListener);
    }

    /**
     * Compares two views by their label slot. A missing view or label slot sorts first.
     * 
     * @param slotView
     *        the view to compare with
     * @return a negative, zero or positive value
     */
    public int compareWith(RedundancyGroupView slotView)
    {
        // A null argument sorts before this view. Views without a label slot sort before those
        // with one, and two views without a label slot are equal.
        if (slotView == null)
        {
            return 1;
        }
        if ((getLabelSlot() == null) && (slotView.getLabelSlot() == null))
        {
            return 0;
        }
        if ((getLabelSlot() == null) && (slotView.getLabelSlot() != null))
        {
            return -1;
        }
        if ((getLabelSlot() != null) && (slotView.getLabelSlot() == null))
        {
            return 1;
        }
        return (getLabelSlot().compareIndex(slotView.getLabelSlot()));
    }

    /**
     * sets the state to "empty" but keeps the ci-name
     */
    public void clearSlots()
    {
        // transfer state to slotCompons
        Iterator<CamSlotView> iterator = getSlotComponents().iterator();
        while (iterator.hasNext())
        {
            CamSlotView currentItem = iterator.next();
            currentItem.setEnabled(false);
            currentItem.setCamSlot((ComponentIndex) null);
            currentItem.setSelected(false);
        }
    }

    /** releases listeners, sub components and references. */
    public void dispose()
    {
        if (slots != null)
        {
            Iterator<CamSlotView> iterator = slots.iterator();
            while (iterator.hasNext())
            {
                CamSlotView currentItem = iterator.next();
                // The listener is removed before the slot view is disposed, so a disposed slot
                // view cannot call back into this view. After dispose, methods that use slots, the
                // buttons or the control panel must not be called.
                currentItem.removeListener(this);
                currentItem.dispose();
            }
            slots.clear();
            slots = null;
        }

        label = null;

        labelSlot = null;

        changeListeners.clear();
        dragListeners.clear();

        // This must run before dropListener and dragHandler are set to null, because disabling
        // drag uses dropListener to unregister it from the drop target.
        setDragEnabled(false);

        camSlotMenu = null;
        processingMenu = null;
        modeButton = null;
        processingButton = null;
        dropListener = null;
        dragHandler = null;

        if (controlPanel != null)
        {
            controlPanel.dispose();
            controlPanel = null;
        }

        this.removeAll();
    }

    /**
     * Gets the selectedSlot attribute of the RedundancyGroupView object
     * 
     * @return The selectedSlot value
     */
    public ComponentIndex getSelectedSlot()
    {
        return selectedSlot;
    }

    /**
     * returns the cam slots of the enabled slot components, sorted.
     * 
     * @return the cam slots of the enabled slot components
     */
    public SortedSet<ComponentIndex> getEnabledSlots()
    {
        // Enabled slot components must have a non-null cam slot, because a TreeSet with natural
        // ordering does not accept null. The set also removes duplicates and sorts.
        List<ComponentIndex> result = new LinkedList<ComponentIndex>();

        Iterator<CamSlotView> slotComponentsIterator = slots.iterator();
        while (slotComponentsIterator.hasNext())
        {
            CamSlotView currentSlotComponent = slotComponentsIterator.next();

            if (currentSlotComponent.isEnabled())
            {
                result.add(currentSlotComponent.getCamSlot());
            }
        }

        return new TreeSet<ComponentIndex>(result);
    }

    /**
     * Gets the mode attribute of the RedundancyGroupView object
     * 
     * @return The mode value
     */
    public ActiveRedundancyPathModeEnum getMode()
    {
        return mode;
    }

    /**
     * Gets a copy of the list of slot components of the RedundancyGroupView object
     * 
     * @return The slotComponents value
     */
    public List<CamSlotView> getSlotComponents()
    {
        // A copy is returned, so callers can iterate while slot components are changed or cleared.
        return new LinkedList<CamSlotView>(slots);
    }

    /**
     * Gets the processingMode attribute of the RedundancyGroupView object
     * 
     * @return The processingMode value
     */
    public RedundancyGroupProcessingConfigOperatingModeEnum getProcessingMode()
    {
        return processingMode;
    }

    /**
     * Gets the dragHandler attribute of the RedundancyGroupView object
     * 
     * @return The dragHandler value
     */
    public SlotTransferHandler getDragHandler()
    {
        return dragHandler;
    }

    /**
     * Gets the labelSlot attribute of the RedundancyGroupView object
     * 
     * @return The labelSlot value
     */
    public ComponentIndex getLabelSlot()
    {
        return labelSlot;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dropFinished(JComponent c, Transferable t, int action)
    {
        switch (action)
        {
            case TransferHandler.NONE:
                // abort.
                break;
            default:
                // Reassigns the sorted enabled cam slots from the first slot component onward, so
                // gaps left by a removed cam slot close up. A cancelled drag (NONE) leaves
                // everything as it is.
                assignSlots(getEnabledSlots());
                break;
        }
    }

    /**
     * Checks whether the card has a disabled slot that can receive a cam slot.
     * 
     * @return true if there is an empty slot.
     */
    private boolean hasDisabledSlot()
    {
        boolean result = false;

        Iterator<CamSlotView> iterator = getSlotComponents().iterator();
        // Stops at the first disabled slot component. An empty list gives false.
        while (iterator.hasNext() && !result)
        {
            CamSlotView currentItem = iterator.next();
            result = !currentItem.isEnabled();
        }

        return result;
    }

    /** updates the items and icons of both popup menus. */
    private void refreshMenus()
    {
        camSlotMenu.updateItems();
        processingMenu.updateIcons();

    }

    /** creates the sub components, menus and button listeners. */
    private void initialize(ComponentIndex labelSlot)
    {
        this.setName("camControlRootPane");
        this.setOpaque(false);

        GridBagLayout mainPanelGridBagLayout = new GridBagLayout();
        mainPanelGridBagLayout.columnWidths = new int[] { 0, 0 };
        mainPanelGridBagLayout.rowHeights = new int[] { 0, 0 };
        // Weight 1.0 gives the single cell all extra space. With the default fill and anchor, the
        // control panel stays centered in it.
        mainPanelGridBagLayout.columnWeights = new double[] { 1.0D, Double.MIN_VALUE };
        mainPanelGridBagLayout.rowWeights = new double[] { 1.0D, Double.MIN_VALUE };
        this.setLayout(mainPanelGridBagLayout);

        // the control panel also creates the label and the mode and processing buttons
        controlPanel = new ControlPanel(slots);
        controlPanel.setName("RedundancyControl");
        controlPanel.setDragEnabled(true);

        GridBagConstraints controlPanelGridBagConstraints = new GridBagConstraints();
        controlPanelGridBagConstraints.gridx = 0;
        controlPanelGridBagConstraints.gridy = 0;

        this.add(controlPanel, controlPanelGridBagConstraints);

        setLabelSlot(labelSlot);

        camSlotMenu = new CamSlotMenu();
        processingMenu = new ProcessingModeMenu();

        modeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        modeButton.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // The popup trigger is checked on both press and release, because platforms differ
                // in which of the two events reports it.
                if (modeButton.isEnabled() && e.isPopupTrigger())
                {
                    showCamSlotMenu(e);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                if (modeButton.isEnabled() && e.isPopupTrigger())
                {
                    showCamSlotMenu(e);
                }
            }
        });
        processingButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        processingButton.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                if (processingButton.isEnabled() && e.isPopupTrigger())
                {
                    showProcessingMenu(e);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                if (processingButton.isEnabled() && e.isPopupTrigger())
                {
                    showProcessingMenu(e);
                }
            }
        });

        setActive(true);
    }

    /** A button painted from an enabled and a disabled image. */
    private class ImageButton extends JPanel
    {
        private double scaleFactor = 1.0;

        private Image enabledImage;
        private Image disabledImage;

        /** the tooltip, kept while the button is disabled */
        private String toolTip = null;

        /**
         * creates a new ImageButton from two Images
         * 
         * @param enabledImage
         *        the image used when the view is enabled.
         * @param disabledImage
         *        the image used when the view is disabled.
         */
        public ImageButton(Image enabledImage, Image disabledImage)
        {
            this.enabledImage = enabledImage;
            this.disabledImage = disabledImage;
            // Normalizes every image to 40 pixels wide at scale 100, with the height kept in
            // proportion.
            scaleFactor = 40.0 / enabledImage.getWidth(null);
            updateSize();
            setOpaque(false);
        }

        /**
         * checks if a point is actually part of the visible component area of this compnent. This is not identical
         * to being inside the bounds, as the image is not of rectangular shape.
         * 
         * @param x
         *        the position of the point, relative to the top left corner of this component.
         * @param y
         *        the position of the point, relative to the top left corner of this component.
         * @return true if the point is part of the component. false if the point is outside the component.
         */
        @Override
        public boolean contains(int x, int y)
        {
            boolean result = false;

            // Hit testing follows the painted shape and not the rectangular bounds. The image for
            // the view's current enabled state is redrawn at the preferred size for each test.
            if (super.contains(x, y))
            {
                // create an image as big as this component and paint the correct icon in it.
                BufferedImage image = new BufferedImage(getPreferredSize().width, getPreferredSize().height,
                        BufferedImage.TYPE_INT_ARGB_PRE);

                // The outer view's enabled state chooses the image, not this button's own,
                // matching what paintComponent draws.
                if (RedundancyGroupView.this.isEnabled())
                {
                    image.getGraphics().drawImage(enabledImage, 0, 0, getPreferredSize().width,
                            getPreferredSize().height, null);
                }
                else
                {
                    image.getGraphics().drawImage(disabledImage, 0, 0, getPreferredSize().width,
                            getPreferredSize().height, null);
                }

                // The bounds check keeps getRGB inside the image when the component is larger than
                // its preferred size. A point counts only where the drawn pixel has a non-zero alpha
                // channel, so transparent areas are outside.
                result = (x < image.getWidth()) && (y < image.getHeight())
                        && ((((image.getRGB(x, y) >> 24) & 0xFF) != 0));
            }

            return result;
        }

        /** updates the preferred, minimum and maximum size from the image size and the scale. */
        private void updateSize()
        {
            // For example, an 80 by 60 pixel image gives scaleFactor 0.5. At scale 150 the
            // preferred size is 80*0.5*150/100 = 60 by 60*0.5*150/100 = 45. Minimum and maximum
            // are pinned to this size so layouts cannot stretch the button.
            setPreferredSize(new Dimension((int) ((enabledImage.getWidth(null) * scaleFactor * scale) / 100.0),
                    (int) ((enabledImage.getHeight(null) * scaleFactor * scale) / 100.0)));
            setMaximumSize(getPreferredSize());
            setMinimumSize(getPreferredSize());
        }

        /**
         * paints the enabled or disabled image, scaled to the preferred size of this component.
         * 
         * @param g
         *        the graphics context.
         */
        @Override
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g;
            Object origRenderingHint = g2.getRenderingHint(RenderingHints.KEY_RENDERING);

            try
            {
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

                if (RedundancyGroupView.this.isEnabled())
                {
                    g2.drawImage(enabledImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
                }
                else
                {
                    g2.drawImage(disabledImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
                }
            }
            finally
            {
                // The graphics context is shared with other painting, so the original rendering
                // hint is put back even if drawing throws.
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, origRenderingHint);
            }
        }

        /**
         * applies new images.
         * 
         * @param enabledImage
         *        the image used when the view is enabled.
         * @param disabledImage
         *        the image used when the view is disabled.
         */
        public void setImages(Image enabledImage, Image disabledImage)
        {
            this.enabledImage = enabledImage;
            this.disabledImage = disabledImage;
            scaleFactor = 40.0 / enabledImage.getWidth(null);
            updateSize();
            repaint();
        }

        /** @see javax.swing.JComponent#setEnabled(boolean) */
        @Override
        public void setEnabled(boolean enabled)
        {
            super.setEnabled(enabled);
            // Re-applies the stored tooltip so it is shown or hidden according to the new enabled
            // state.
            setToolTipText(toolTip);
        }

        /**
         * overridden to keep a shadow tooltip, which is not shown while disabled and is applied when the button is
         * enabled.
         */
        @Override
        public void setToolTipText(String toolTipText)
        {
            // The tooltip is always stored, even while disabled, so enabling the button later
            // shows the latest text.
            this.toolTip = toolTipText;

            if (isEnabled())
            {
                super.setToolTipText(toolTipText);
            }
            else
            {
                super.setToolTipText(null);
            }
        }
    }

    /** Handles dragging this card and dropping cam slots onto it. */
    public class SlotTransferHandler extends TransferHandler
    {

        /**
         * @see javax.swing.TransferHandler#canImport(javax.swing.TransferHandler.TransferSupport)
         */
        @Override
        public boolean canImport(javax.swing.TransferHandler.TransferSupport support)
        {
            boolean result = false;

            // Only CamDragData is accepted, and only while this card is enabled and has at least
            // one free slot component. A full card refuses every drop.
            if (support.isDataFlavorSupported(CamDragData.getFlavor())
                    && hasDisabledSlot() && isEnabled())
            {
                CamDragData dragData;
                try
                {
                    dragData = (CamDragData) support.getTransferable().getTransferData(CamDragData.getFlavor());
                    // Drag data created by a different instance id than this session's is refused,
                    // even when its flavor matches.
                    if (!dragData.getInstanceId().equals(CamDragData.getSessionId()))
                    {
                        return false;
                    }

                }
                catch (UnsupportedFlavorException e)
                {
                    return result;
                }
                catch (IOException e)
                {
                    return result;
                }
                // A cam slot already on this card is refused. This keeps the enabled set free of
                // duplicates.
                if (getEnabledSlots().contains(dragData.getCam()))
                {
                    // the cam slot is already on this card.
                }
                else
                {
                    // This is a side effect of a query that runs repeatedly during a drag.
                    // SlotDropListener clears it again on drag exit or drop.
                    setDropTargetHighlighted(true);

                    result = true;
                }
            }
            return result;
        }

        /**
         * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
         */
        @Override
        public Transferable createTransferable(JComponent c)
        {
            // A snapshot of the label slot, the sorted enabled slots, both modes and the selected
            // slot. Later changes to the view do not change the transferred data.
            RedundancyDragData dragData = new RedundancyDragData((getLabelSlot()),
                    getEnabledSlots().toArray(new ComponentIndex[getEnabledSlots().size()]),
                    getProcessingMode(), getMode(), getSelectedSlot());

            Transferable result = new RedundancyTransferable(dragData);
            return result;
        }

        /**
         * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent, javax.swing.datatransfer.Transferable,
         *      int)
         */
        @Override
        protected void exportDone(JComponent c, Transferable t, int action)
        {
            boolean imported = true;
            switch (action)
            {
                // Falling through to default is intended. A cancelled drag skips the clearing but
                // still removes the drag highlights and notifies the change listeners with NONE.
                case TransferHandler.NONE:
                    // no data transferred.
                    imported = false;
                default:
                    // Although the source action is COPY, a completed export empties and disables
                    // this card. It also resets both modes to the constructor defaults and turns
                    // off dragging, so an empty card cannot be dragged.
                    if (imported)
                    {
                        // the card has been transferred. clear and disable this card.
                        RedundancyGroupView.this.setEnabled(false);
                        Iterator<CamSlotView> iterator = getSlotComponents().iterator();
                        while (iterator.hasNext())
                        {
                            CamSlotView currentItem = iterator.next();

                            currentItem.setEnabled(false);
                            currentItem.setCamSlot((ComponentIndex) null);

                        }
                        setMode(ActiveRedundancyPathModeEnum.AUTOMATIC);
                        setProcessingMode(RedundancyGroupProcessingConfigOperatingModeEnum.DESCRAMBLING);
                        setDragEnabled(false);
                    }
                    Iterator<DropHighlightListener> dragIt = dragListeners.iterator();
                    while (dragIt.hasNext())
                    {
                        DropHighlightListener listener = dragIt.next();
                        listener.clearHighlight(RedundancyGroupView.this);
                    }

                    Iterator<DropListener> it = changeListeners.iterator();
                    while (it.hasNext())
                    {
                        DropListener listener = it.next();
                        listener.dropFinished(c, t, action);
                    }

                    break;
            }

            // Done last and in every case. setDragging(false) also drops the drop target and hover
            // highlights and repaints with the normal card image.
            setDragging(false);

        }

        /**
         * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
         */
        @Override
        public int getSourceActions(JComponent c)
        {
            return TransferHandler.COPY;
        }

        /**
         * adds the dropped cam slot to the enabled slots of this card.
         */
        @Override
        public boolean importData(javax.swing.TransferHandler.TransferSupport info)
        {

            boolean result = false;
            if (info.isDataFlavorSupported(CamDragData.getFlavor())

            && hasDisabledSlot())
            {

                CamDragData dragData;
                try
                {
                    dragData = (CamDragData) info.getTransferable().getTransferData(CamDragData.getFlavor());

                    if (getEnabledSlots().contains(dragData.getCam()))
                    {
                    }
                    else
                    {
                        // getEnabledSlots returns a new set, so adding here changes nothing on
                        // screen until assignSlots applies it.
                        SortedSet<ComponentIndex> newEnabledSet = getEnabledSlots();
                        newEnabledSet.add(dragData.getCam());

                        assignSlots(newEnabledSet);

                        result = true;
                    }
                    // Returns false when the cam slot is already present. Flavor and IO failures
                    // are caught and also end in false.
                    return result;
                }
                catch (UnsupportedFlavorException e)
                {
                }
                catch (IOException e)
                {
                }

            }
            return result;
        }

    }

    /** Removes the drop target highlight when a drag leaves or drops. */
    private class SlotDropListener extends DropTargetAdapter
    {

        /**
         * @see java.awt.dnd.DropTargetAdapter#dragExit(java.awt.dnd.DropTargetEvent)
         */
        @Override
        public void dragExit(DropTargetEvent e)
        {
            super.dragExit(e);
            setDropTargetHighlighted(false);
        }

        /**
         * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
         */
        @Override
        public void drop(DropTargetDropEvent e)
        {
            setDropTargetHighlighted(false);
        }

    }

    /** Popup menu for selecting the processing mode. */
    private class ProcessingModeMenu extends JPopupMenu
    {
        JMenuItem scrambleItem;
        JMenuItem descrambleItem;
        JMenuItem processingItem;

        public ProcessingModeMenu()
        {
            super(messages.getString("views.redundancygroup.processingmode.menu.title"));

            scrambleItem = new JMenuItem();
            scrambleItem.setAction(new AbstractAction()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    setProcessingMode(RedundancyGroupProcessingConfigOperatingModeEnum.SCRAMBLING);
                }
            });
            scrambleItem.setText(messages.getString("views.redundancygroup.processingmode.scrambling.menuitem"));
            scrambleItem.setIcon(messages.getIcon("views.redundancygroup.processingmode.scramble.menuitem"));

            descrambleItem = new JMenuItem();
            descrambleItem.setAction(new AbstractAction()
            {
				private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    setProcessingMode(RedundancyGroupProcessingConfigOperatingModeEnum.DESCRAMBLING);
                }
            });
            descrambleItem.setText(messages.getString("views.redundancygroup.processingmode.descrambling.menuitem"));
            descrambleItem.setIcon(messages.getIcon("views.redundancygroup.processingmode.descramble.menuitem"));

            processingItem = new JMenuItem();
            processingItem.setAction(new AbstractAction()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    setProcessingMode(RedundancyGroupProcessingConfigOperatingModeEnum.PROCESSING);
                }
            });
            processingItem.setText(messages.getString("views.redundancygroup.processingmode.processing.menuitem"));
            processingItem.setIcon(messages.getIcon("views.redundancygroup.processingmode.processing.menuitem"));
        }

        /** rebuilds the menu and marks the current processing mode. */
        public void updateIcons()
        {
            // The three items are built once. Only their icons change to mark the current mode.
            // processingMode is set in the constructor, so the switch has a value.
            this.removeAll();

            add(scrambleItem);
            add(descrambleItem);
            add(processingItem);

            switch (getProcessingMode())
            {
                case DESCRAMBLING:
                    scrambleItem.setIcon(messages
                            .getIcon("views.redundancygroup.processingmode.scramble.menuitem"));
                    descrambleItem.setIcon(messages
                            .getIcon("views.redundancygroup.processingmode.descramble.menuitem.selected"));
                    processingItem.setIcon(messages
                            .getIcon("views.redundancygroup.processingmode.processing.menuitem"));
                    break;
                case SCRAMBLING:
                    scrambleItem.setIcon(messages
                            .getIcon("views.redundancygroup.processingmode.scramble.menuitem.selected"));
                    descrambleItem.setIcon(messages
                            .getIcon("views.redundancygroup.processingmode.descramble.menuitem"));
                    processingItem.setIcon(messages
                            .getIcon("views.redundancygroup.processingmode.processing.menuitem"));
                    break;
                case PROCESSING:
                    scrambleItem.setIcon(messages
                            .getIcon("views.redundancygroup.processingmode.scramble.menuitem"));
                    descrambleItem.setIcon(messages
                            .getIcon("views.redundancygroup.processingmode.descramble.menuitem"));
                    processingItem.setIcon(messages
                            .getIcon("views.redundancygroup.processingmode.processing.menuitem.selected"));
                    break;

                default:
                    break;
            }

            pack();
        }
    }

    /** The card image with the label, the buttons and the slot components. */
    private class ControlPanel extends JXPanel implements MouseListener, MouseMotionListener
    {
        private boolean dragEnabled;

        /** the unscaled font size of the label */
        private final int labelFontSize;

        /**
         * Constructor for the ControlPanel object
         * 
         * @param slots
         *        the slot components to show
         */
        public ControlPanel(List<CamSlotView> slots)
        {
            this.setOpaque(false);
            this.setLayout(new BorderLayout(0, 0));
            this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

            label = new JXLabel();
            label.setName("camLabel");
            label.setText("");
            // Captured before updateFonts scales the label font, so it holds the base size.
            labelFontSize = label.getFont().getSize();

            JXPanel slotsPanel = new JXPanel();
            slotsPanel.setOpaque(false);
            slotsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

            JXPanel southPanel = new JXPanel();
            southPanel.setOpaque(false);
            southPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
            southPanel.add(slotsPanel);

            this.add(southPanel, BorderLayout.SOUTH);

            Iterator<CamSlotView> iterator = slots.iterator();
            while (iterator.hasNext())
            {
                CamSlotView currentItem = iterator.next();
                slotsPanel.add(currentItem);
            }
            // The slot panel is pinned to its preferred size so the FlowLayout does not wrap slot
            // views onto new lines when space is short.
            slotsPanel.setMinimumSize(slotsPanel.getPreferredSize());

            // -----------------------Button Panel
            JXPanel buttonStrip = new JXPanel();
            buttonStrip.setOpaque(false);

            buttonStrip.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

            modeButton = new ImageButton(bypassModeImage, bypassModeDisabledImage);
            processingButton = new ImageButton(scrambleImage, scrambleDisabledImage);

            JXPanel buttonPanel = new JXPanel();
            JXPanel textLabelPanel = new JXPanel()
            {
                /**
                 * paints the selected slot name over the mode button while the static mode is set.
                 * 
                 * @param g
                 *        the graphics context.
                 */
                @Override
                protected void paintChildren(Graphics g)
                {
                    super.paintChildren(g);

                    if (ActiveRedundancyPathModeEnum.STATIC.equals(getMode()))
                    {
                        // This dereferences selectedSlot without a null check. STATIC mode
                        // therefore needs a selected slot. The menu action sets both together, and
                        // assignSlots leaves STATIC as soon as the selection is no longer
                        // assigned.
                        RotatedText.drawRotated(
                                label.getFont(),
                                selectedSlot.addIndex(new ComponentIndex("1")).getGuiString(null),
                                label.getForeground(),
                                RotatedText.TextAlignment.CENTER,
                                (Graphics2D) g,
                                getWidth() / 2.0f,
                                getHeight() / 2.0f,
                                0.0d);

                    }

                }
            };
            textLabelPanel.setOpaque(false);
            textLabelPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

            textLabelPanel.add(modeButton);

            buttonPanel.setOpaque(false);
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            buttonPanel.add(processingButton);
            buttonPanel.add(textLabelPanel);

            buttonStrip.add(buttonPanel);

            JXPanel labelPanel = new JXPanel();
            labelPanel.setOpaque(false);
            labelPanel.setLayout(new BorderLayout(0, 0));
            labelPanel.add(buttonStrip, BorderLayout.EAST);

            JXPanel panel1 = new JXPanel();
            panel1.setOpaque(false);
            panel1.setLayout(new BorderLayout(0, 0));
            JXPanel panel2 = new JXPanel();
            panel2.setOpaque(false);
            panel2.setLayout(new FlowLayout(FlowLayout.LEFT, 7, 5));
            panel2.add(label);
            panel1.add(panel2, BorderLayout.NORTH);
            labelPanel.add(panel1, BorderLayout.WEST);

            this.add(labelPanel, BorderLayout.NORTH);

            updateFonts();

            this.addMouseListener(this);
            this.addMouseMotionListener(this);

        }

        /** removes listeners and clears the component. */
        public void dispose()
        {
            this.removeMouseListener(this);
            this.removeMouseMotionListener(this);
            this.removeAll();
        }

        /**
         * Gets the dragEnabled attribute of the ControlPanel object
         * 
         * @return The dragEnabled value
         */
        public boolean isDragEnabled()
        {
            return dragEnabled;
        }

        /** @return the preferred size of this component. */
        @Override
        public Dimension getMaximumSize()
        {
            // Minimum and maximum both equal the preferred size. The weighted GridBag cell then
            // centers the panel in extra space instead of stretching the card image.
            return getPreferredSize();
        }

        /** @return the preferred size of this component. */
        @Override
        public Dimension getMinimumSize()
        {
            return getPreferredSize();
        }

        /** updates the font size and the button sizes. */
        private void updateFonts()
        {
            // This always derives from the unscaled size captured at construction, so repeated
            // rescaling does not compound. A 12 point font at scale 150 becomes 18.0.
            label.setFont(label.getFont().deriveFont((float) (labelFontSize * scale / 100.0)));
            modeButton.updateSize();
            processingButton.updateSize();

        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
        }

        @Override
        public void mouseDragged(MouseEvent e)
        {
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
            // not used
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            // Hover only changes while drag is enabled and no drag of this card is running. This
            // avoids mixing the hover image with the drag image.
            if (isDragEnabled() && !isDragging())
            {
                setHovered(false);
            }
        }

        @Override
        public void mouseMoved(MouseEvent e)
        {
            if (isDragEnabled() && !isDragging())
            {
                setHovered(true);
            }
        }

        /**
         * starts dragging this card.
         * 
         * @param e
         *        the mouse event
         */
        @Override
        public void mousePressed(MouseEvent e)
        {
            if (isDragEnabled() && RedundancyGroupView.this.isEnabled())
            {
                SlotTransferHandler transferHandler = (SlotTransferHandler) getTransferHandler();

                BufferedImage dragImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);

                // dragging is set before the card is painted into the drag image, so the image
                // shows the drag highlight and not the hover or drop highlight.
                setDragging(true);

                final Graphics dragGraphics = dragImage.getGraphics();
                try
                {
                    paint(dragGraphics);
                }
                finally
                {
                    dragGraphics.dispose();
                }
                transferHandler.setDragImage(dragImage);
                // Using the press point as the offset keeps the drag image under the cursor where
                // the card was grabbed.
                transferHandler.setDragImageOffset(e.getPoint());

                // Highlight listeners are told before the drag starts. exportDone clears their
                // highlight whether the drag succeeded or not.
                Iterator<DropHighlightListener> dragIt = dragListeners.iterator();
                while (dragIt.hasNext())
                {
                    DropHighlightListener listener = dragIt.next();
                    listener.highlight(RedundancyGroupView.this);
                }

                transferHandler.exportAsDrag((JComponent) this, e, TransferHandler.COPY);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            // not used
        }

        /**
         * paints the potential drop target highlight over the children while the view is disabled.
         * 
         * @param g
         *        the graphics context.
         */
        @Override
        protected void paintChildren(Graphics g)
        {
            super.paintChildren(g);

            // The potential drop target overlay is drawn above the children, and only on disabled
            // cards.
            if (!RedundancyGroupView.this.isEnabled() && isPotentialDropTarget())
            {

                g
                        .drawImage(highlightPotentialDropTargetImage, 0, 0, getWidth(), getHeight(), 0, 0,
                                highlightPotentialDropTargetImage.getWidth(null), highlightPotentialDropTargetImage
                                        .getHeight(null), null);

            }
        }

        /**
         * paints the card image matching the current state into the background of this component, stretched to its
         * size.
         * 
         * @param g
         *        the graphics context.
         */
        @Override
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g;
            Object origRenderingHint = g2.getRenderingHint(RenderingHints.KEY_RENDERING);

            try
            {
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

                // Image priority while enabled: dragging, then drop target highlight, then hover,
                // then plain. A disabled card always shows the disabled image.
                if (RedundancyGroupView.this.isEnabled())
                {
                    if (isDragging())
                    {
                        g.drawImage(highlightDragImage, 0, 0, getWidth(), getHeight(), 0, 0, highlightDragImage
                                .getWidth(null), highlightDragImage.getHeight(null), null);
                    }
                    else
                    {
                        if (isDropTargetHighlighted())
                        {
                            g.drawImage(highlightDropTargetImage, 0, 0, getWidth(), getHeight(), 0, 0,
                                    highlightDropTargetImage.getWidth(null), highlightDropTargetImage
                                            .getHeight(null), null);
                        }
                        else
                        {
                            if (isHovered())
                            {
                                g.drawImage(highlightDragTargetImage, 0, 0, getWidth(), getHeight(), 0, 0,
                                        highlightDragTargetImage.getWidth(null), highlightDragTargetImage
                                                .getHeight(null), null);

                            }
                            else
                            {
                                g.drawImage(enabledImage, 0, 0, getWidth(), getHeight(), 0, 0, enabledImage
                                        .getWidth(null), enabledImage.getHeight(null), null);
                            }

                        }
                    }
                }
                else
                {
                    // disable card image
                    g.drawImage(disabledImage, 0, 0, getWidth(), getHeight(), 0, 0, disabledImage.getWidth(null),
                            disabledImage.getHeight(null), null);
                }
            }
            finally
            {
                // Restores the shared rendering hint, as in ImageButton.paintComponent.
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, origRenderingHint);
            }
        }

        /**
         * Sets the dragEnabled attribute of the ControlPanel object
         * 
         * @param value
         *        The new dragEnabled value
         * @exception HeadlessException
         *            if drag is enabled in a headless environment
         */
        public void setDragEnabled(boolean value)
        {
            // Drag and drop needs a display, so enabling it in a headless environment fails at
            // once instead of at the first drag.
            if (value && GraphicsEnvironment.isHeadless())
            {
                throw new HeadlessException();
            }

            if (value)
            {
                try
                {
                    // Installing a transfer handler gives the component a drop target. The drop
                    // target listener is attached only after that, because getDropTarget is used
                    // right after.
                    setTransferHandler(dragHandler);
                    // The listener is removed before it is added, so enabling drag again does not
                    // register it twice.
                    getDropTarget().removeDropTargetListener(dropListener);
                    getDropTarget().addDropTargetListener(dropListener);
                }
                catch (TooManyListenersException e)
                {
                    throw new AssertionError("Should never occur", e);
                }
            }
            else
            {
                // The drop target exists only if drag was enabled before, so disabling a panel
                // that was never enabled must not touch it.
                if (getDropTarget() != null)
                {
                    getDropTarget().removeDropTargetListener(dropListener);
                }

                setTransferHandler(null);
            }

            dragEnabled = value;
        }
    }

    /** Popup menu for selecting the cam slot selection mode. */
    private class CamSlotMenu extends JPopupMenu
    {
        JMenuItem automaticItem = new JMenuItem();
        JMenuItem bypassItem;

        public CamSlotMenu()
        {

            automaticItem.setAction(new AbstractAction()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    setMode(ActiveRedundancyPathModeEnum.AUTOMATIC);
                    setSelectedSlot(null);
                }
            });
            automaticItem.setText(messages.getString("views.redundancygroup.camslotselectionmode.automatic.menuitem"));

            bypassItem = new JMenuItem();
            bypassItem.setAction(new AbstractAction()
            {
				private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    setMode(ActiveRedundancyPathModeEnum.BYPASS);
                    setSelectedSlot(null);
                }
            });
            bypassItem.setText(messages.getString("views.redundancygroup.camslotselectionmode.bypass.menuitem"));
        }

        /** rebuilds the menu with one static selection item per enabled cam slot. */
        public void updateItems()
        {
            // Items are removed and added again on each show. The static items follow the current
            // enabled slots, and the fixed items are reused.
            this.removeAll();

            add(automaticItem);
            add(bypassItem);

            if (getMode().equals(ActiveRedundancyPathModeEnum.AUTOMATIC))
            {
                automaticItem.setIcon(messages
                        .getIcon("views.redundancygroup.camslotselectionmode.automatic.menuitem.selected"));
            }
            else
            {
                automaticItem.setIcon(messages
                        .getIcon("views.redundancygroup.camslotselectionmode.automatic.menuitem"));

            }

            if (getMode().equals(ActiveRedundancyPathModeEnum.BYPASS))
            {
                bypassItem.setIcon(messages
                        .getIcon("views.redundancygroup.camslotselectionmode.bypass.menuitem.selected"));

            }
            else
            {

                bypassItem.setIcon(messages.getIcon("views.redundancygroup.camslotselectionmode.bypass.menuitem"));

            }

            // Exactly one of automatic, bypass or a static item shows the selected icon, matching
            // the current mode.
            automaticItem.setSelected(getMode().equals(ActiveRedundancyPathModeEnum.AUTOMATIC));
            bypassItem.setSelected(getMode().equals(ActiveRedundancyPathModeEnum.BYPASS));

            Iterator<ComponentIndex> iterator = getEnabledSlots().iterator();
            while (iterator.hasNext())
            {
                JMenuItem item;

                final ComponentIndex index = iterator.next();

                item = new JMenuItem();
                item.setAction(new AbstractAction()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // Mode must be set before the selection. setSelectedSlot only rewrites the
                        // mode button tooltip while the mode is already STATIC. In the other order
                        // the tooltip would keep the previous slot.
                        setMode(ActiveRedundancyPathModeEnum.STATIC);
                        setSelectedSlot(index);
                    }
                });

                // Uses the same addIndex with ComponentIndex "1" as the label and the tooltips, so
                // slot names match across the menu, label and mode button.
                item
                        .setText(messages.getFormatted(
                                "views.redundancygroup.camslotselectionmode.static.menuitem",
                                new Object[] { index.addIndex(new ComponentIndex("1")).getGuiString(null) }));
                // In STATIC mode the selected slot is not null here, since the static action
                // always sets one. This keeps the equals call safe.
                if (getMode().equals(ActiveRedundancyPathModeEnum.STATIC)
                        && getSelectedSlot().equals(index))
                {
                    item.setIcon(messages
                            .getIcon("views.redundancygroup.camslotselectionmode.manual.menuitem.selected"));
                }
                else
                {
                    item.setIcon(messages
                            .getIcon("views.redundancygroup.camslotselectionmode.manual.menuitem"));
                }
                add(item);
            }
            pack();

        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object o)
    {
        // Casts without a check, so comparing with any other type throws ClassCastException.
        return (compareWith((RedundancyGroupView) o));
    }

    /**
     * Gets the active attribute of the RedundancyGroupView object
     * 
     * @return The active value
     */
    public boolean isActive()
    {
        return active;
    }

    /**
     * Gets the dragging attribute of the RedundancyGroupView object
     * 
     * @return The dragging value
     */
    protected boolean isDragging()
    {
        return dragging;
    }

    /**
     * Gets the dropTargetHighlighted attribute of the RedundancyGroupView object
     * 
     * @return The dropTargetHighlighted value
     */
    protected boolean isDropTargetHighlighted()
    {
        return dropTargetHighlighted;
    }

    /**
     * Gets the hovered attribute of the RedundancyGroupView object
     * 
     * @return The hovered value
     */
    protected boolean isHovered()
    {
        return hovered;
    }

    /**
     * Gets the potentialDropTarget attribute of the RedundancyGroupView object
     * 
     * @return The potentialDropTarget value
     */
    protected boolean isPotentialDropTarget()
    {
        return potentialDropTarget;
    }

    /**
     * resets the selected slot and the modes and disables all slot components.
     * 
     * @param keepLabel
     *        if false, the label slot is cleared.
     * @param enabled
     *        the new enabled state of this view.
     */
    public void reset(boolean keepLabel, boolean enabled)
    {
        if (!keepLabel)
        {
            setLabelSlot(null);
        }
        setSelectedSlot(null);

        setProcessingMode(RedundancyGroupProcessingConfigOperatingModeEnum.DESCRAMBLING);
        setMode(ActiveRedundancyPathModeEnum.AUTOMATIC);

        Iterator<CamSlotView> iterator = getSlotComponents().iterator();
        while (iterator.hasNext())
        {
            CamSlotView currentItem = iterator.next();

            // Slot components are set back to disabled, and enabled is applied last so the buttons
            // follow the new state.
            currentItem.setEnabledState(false, false);
        }
        setEnabled(enabled);
    }

    /**
     * Sets the selectedSlot attribute of the RedundancyGroupView object
     * 
     * @param selectedSlot
     *        The new selectedSlot value
     */
    public void setSelectedSlot(ComponentIndex selectedSlot)
    {
        // The change check treats null on either side as a value. The tooltip refresh below runs
        // even when nothing changed, so calling this right after setMode(STATIC) replaces the
        // tooltip setMode built from the old selection.
        if (((this.selectedSlot != null) && !this.selectedSlot.equals(selectedSlot))
                || ((this.selectedSlot == null) && (selectedSlot != null)))
        {
            this.selectedSlot = selectedSlot;
            repaint();
        }
        if (getMode().equals(ActiveRedundancyPathModeEnum.STATIC))
        {

            modeButton
            .setToolTipText(messages
                    .getFormatted(
                            "views.redundancygroup.camslotselectionmode.static.menuitem",
                            new Object[] { ((getSelectedSlot() != null) ? getSelectedSlot()
                                    .addIndex(new ComponentIndex("1")).getGuiString(null)
                                    : null) }));
        }

    }

    /**
     * Sets the mode attribute of the RedundancyGroupView object
     * 
     * @param mode
     *        The new mode value
     */
    public void setMode(ActiveRedundancyPathModeEnum mode)
    {

        if (this.mode != mode)
        {
            this.mode = mode;
            switch (mode)
            {
                case AUTOMATIC:
                    modeButton.setImages(automaticModeImage, automaticModeDisabledImage);
                    modeButton
                    .setToolTipText(messages
                            .getString("views.redundancygroup.camslotselectionmode.automatic.menuitem"));
                    break;

                case BYPASS:
                    modeButton.setImages(bypassModeImage, bypassModeDisabledImage);
                    modeButton
                    .setToolTipText(messages
                            .getString("views.redundancygroup.camslotselectionmode.bypass.menuitem"));
                    break;

                case STATIC:
                    modeButton.setImages(manualModeImage, manualModeDisabledImage);

                    modeButton
                    .setToolTipText(messages
                            .getFormatted(
                                    "views.redundancygroup.camslotselectionmode.static.menuitem",
                                    new Object[] { ((getSelectedSlot() != null) ? getSelectedSlot()
                                            .addIndex(new ComponentIndex("1")).getGuiString(null)
                                            : null) }));

                    break;

                default:
                    // Unknown modes fall back to the automatic images and tooltip.
                    modeButton.setImages(automaticModeImage, automaticModeDisabledImage);
                    modeButton
                    .setToolTipText(messages
                            .getString("views.redundancygroup.camslotselectionmode.automatic.menuitem"));
                    break;
            }

            repaint();
        }
    }

    /**
     * Sets the active attribute of the RedundancyGroupView object. The menus are only shown while active.
     * 
     * @param active
     *        The new active value
     */
    public void setActive(boolean active)
    {
        // Active only switches the button cursors and whether the popup menus appear. It does not
        // change the enabled state.
        this.active = active;
        if (active)
        {
            processingButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            modeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        else
        {
            processingButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            modeButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }

    /**
     * Sets the dragEnabled attribute of the RedundancyGroupView object
     * 
     * @param value
     *        The new dragEnabled value
     */
    public void setDragEnabled(boolean value)
    {
        controlPanel.setDragEnabled(value);

    }

    /**
     * Sets the enabled attribute of the RedundancyGroupView object and its buttons
     * 
     * @param value
     *        The new enabled value
     */
    @Override
    public void setEnabled(boolean value)
    {

        // The buttons follow the view's enabled state, which also shows or hides their tooltips.
        super.setEnabled(value);

        modeButton.setEnabled(value);
        processingButton.setEnabled(value);
    }

    /**
     * Sets the dragging attribute of the RedundancyGroupView object
     * 
     * @param dragging
     *        The new dragging value
     */
    protected void setDragging(boolean dragging)
    {
        // A change in dragging clears the drop target and hover highlights, because the drag image
        // takes priority over both.
        if (this.dragging != dragging)
        {
            this.dragging = dragging;
            setDropTargetHighlighted(false);
            setHovered(false);
            repaint();
        }
    }

    /**
     * Sets the dropTargetHighlighted attribute of the RedundancyGroupView object
     * 
     * @param dropTargetHighlighted
     *        The new dropTargetHighlighted value
     */
    protected void setDropTargetHighlighted(boolean dropTargetHighlighted)
    {
        if (this.dropTargetHighlighted != dropTargetHighlighted)
        {
            this.dropTargetHighlighted = dropTargetHighlighted;
            repaint();
        }
    }

    /**
     * Sets the hovered attribute of the RedundancyGroupView object
     * 
     * @param hovered
     *        The new hovered value
     */
    protected void setHovered(boolean hovered)
    {
        if (this.hovered != hovered)
        {
            this.hovered = hovered;
            repaint();
        }
    }

    /**
     * Sets the potentialDropTarget attribute of the RedundancyGroupView object
     * 
     * @param potentialDropTarget
     *        The new potentialDropTarget value
     */
    public void setPotentialDropTarget(boolean potentialDropTarget)
    {
        if (this.potentialDropTarget != potentialDropTarget)
        {
            this.potentialDropTarget = potentialDropTarget;
            repaint();
        }
    }

    /**
     * Sets the processingMode attribute of the RedundancyGroupView object
     * 
     * @param processingMode
     *        The new processingMode value
     */
    public void setProcessingMode(RedundancyGroupProcessingConfigOperatingModeEnum processingMode)
    {
        if (this.processingMode != processingMode)
        {
            this.processingMode = processingMode;
            switch (processingMode)
            {
                case DESCRAMBLING:
                    processingButton.setImages(descrambleImage, descrambleDisabledImage);
                    processingButton
                    .setToolTipText(messages
                            .getString("views.redundancygroup.processingmode.descrambling.menuitem"));
                    break;

                case SCRAMBLING:
                    processingButton.setImages(scrambleImage, scrambleDisabledImage);
                    processingButton
                    .setToolTipText(messages
                            .getString("views.redundancygroup.processingmode.scrambling.menuitem"));
                    break;

                case PROCESSING:
                    processingButton.setImages(processingImage, processingDisabledImage);
                    processingButton
                    .setToolTipText(messages
                            .getString("views.redundancygroup.processingmode.processing.menuitem"));
                    break;

                default:
                    // Unknown processing modes fall back to the scramble images and tooltip.
                    processingButton.setImages(scrambleImage, scrambleDisabledImage);
                    processingButton
                    .setToolTipText(messages
                            .getString("views.redundancygroup.processingmode.scrambling.menuitem"));
                    break;
            }

            repaint();
        }
    }

    /**
     * sets the cam slot whose name is shown in the label.
     * 
     * @param labelSlot
     *        if the label slot is changed, the label text is updated.
     */
    public void setLabelSlot(ComponentIndex labelSlot)
    {
        // Change detection covers null on either side. A null label slot shows an empty label.
        if (((this.labelSlot != null) && !this.labelSlot.equals(labelSlot))
                || ((labelSlot != null) && !labelSlot.equals(this.labelSlot)))
        {

            label.setText((labelSlot == null) ? "" : labelSlot.addIndex(new ComponentIndex("1"))
                    .getGuiString(null));

            this.labelSlot = labelSlot;
        }

    }

    /**
     * Sets the scale attribute of the RedundancyGroupView object
     * 
     * @param scale
     *        The new scale value
     */
    public void setScale(float scale)
    {
        // Exact float comparison, so repeating the same scale skips the layout work. revalidate is
        // needed because the slot and button preferred sizes change.
        if (this.scale != scale)
        {
            this.scale = scale;

            Iterator<CamSlotView> iterator = getSlotComponents().iterator();
            while (iterator.hasNext())
            {
                CamSlotView currentItem = iterator.next();
                currentItem.setZoom(scale);
            }

            controlPanel.updateFonts();

            revalidate();
        }
    }

    /**
     * makes sure all menu data is up to date and shows the cam slot selection mode menu.
     * 
     * @param me
     *        a mouse event to display the popup menu at the click position.
     */
    private void showCamSlotMenu(MouseEvent me)
    {
        // Menus are refreshed even when inactive. Inactive only stops them from being shown.
        refreshMenus();

        if (isActive())
        {
            camSlotMenu.show(me.getComponent(), me.getX(), me.getY());
        }
    }

    /**
     * makes sure all menu data is up to date and shows a menu, that displays the processing mode selection.
     * 
     * @param me
     *        a mouse event to display the popup menu at the click position.
     */
    private void showProcessingMenu(MouseEvent me)
    {
        refreshMenus();

        if (isActive())
        {
            processingMenu.show(me.getComponent(), me.getX(), me.getY());
        }

    }

    /**
     * assigns the given cam slots to the slot components in order; the remaining slot components are disabled.
     * 
     * @param bindings
     *        the cam slots to assign.
     */
    public void assignSlots(SortedSet<ComponentIndex> bindings)
    {
        // Bindings are sorted, so slot components fill front to back in ascending order. With 3
        // components and bindings {b, d}, components 1 and 2 get b and d and component 3 is
        // emptied. Bindings beyond the number of components are ignored.
        Iterator<ComponentIndex> newEnabledSlotsIterator = bindings.iterator();

        boolean selectionStillValid = false;

        // transfer state to slotCompons
        Iterator<CamSlotView> slotCompIterator = getSlotComponents().iterator();
        while (slotCompIterator.hasNext())
        {
            CamSlotView currentSlotComp = slotCompIterator.next();

            if (newEnabledSlotsIterator.hasNext())
            {
                ComponentIndex slot = newEnabledSlotsIterator.next();

                currentSlotComp.setEnabled(true);
                currentSlotComp.setCamSlot(slot);

                // Both branches test the same equality with the null checks arranged differently.
                // A null selection is never valid, so STATIC mode with no selected slot always
                // falls back below.
                if ((getSelectedSlot() != null) && getSelectedSlot().equals(slot))
                {
                    selectionStillValid = true;
                }
                else
                {
                    if ((slot != null) && slot.equals(getSelectedSlot()))
                    {
                        selectionStillValid = true;
                    }
                }
            }
            else
            {
                currentSlotComp.setEnabled(false);
                currentSlotComp.setCamSlot((ComponentIndex) null);
            }

        }
        // the static selection is no longer valid if the selected slot is not assigned anymore
        if ((getMode().equals(ActiveRedundancyPathModeEnum.STATIC) && !selectionStillValid))
        {
            // Mode first, then the selection. With the mode no longer STATIC,
            // setSelectedSlot(null) does not build a tooltip for a missing slot.
            setMode(ActiveRedundancyPathModeEnum.AUTOMATIC);
            setSelectedSlot(null);
        }
    }
}
