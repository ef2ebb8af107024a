/*
 * Lays out a row of RoutingPanels between an X box and a Y box over a tiled background image, each
 * box drawn with a rounded, captioned border. setSlots builds one RoutingPanel per SlotEntry,
 * passing the rack's flags and 90 percent of its width. initLayout then replaces the inner
 * SlotRowPanel and fills it through addSlots. The caption and value setters write into labels of
 * that row panel, so they work only after setSlots. Neither the rack nor its row accepts drops
 * itself, and release disposes the panels and drops references to borders and labels.
 */
package de.zalbenex.usw800.gui.compactplus.slots.model;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotValidator;
import de.zalbenex.usw800.gui.compactplus.port.SelectionHolder;
import de.zalbenex.usw800.gui.compactplus.routing3.RoutingPanel;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.SlotGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.jdesktop.swingx.painter.ImagePainter;

public final class SlotRackPanel extends JXPanel{
	
	private static final Logger logger = Logger.getLogger(SlotRackPanel.class);
	/**
	 * Bundle name is the base name plus the language from preferences, read once when the class
	 * loads.
	 */
	private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.transmodulatortsrouting"+LanguagePrefs.getInstance().getLanguage());
	private static BufferedImage background;
	static {
		
		// Converted once at class load to a BufferedImage, which ImagePainter takes; any other
		// image is drawn into a premultiplied ARGB copy of the same size.
		final Image image = resources.getImage("views.configpane.background");
		
		if(image instanceof BufferedImage){
			background = (BufferedImage)image;
		}else{
			background = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB_PRE);
			background.getGraphics().drawImage(image, 0, 0, null);
		}
	}

	
	
	
	@SuppressWarnings("serial")
	private class SlotRowPanel extends JXPanel{

		@SuppressWarnings( "serial" )
		private final class LabelBorder extends LineBorder {

			private final JXLabel label;

			LabelBorder(final JXLabel label) {
				super(new Color(1.0f, 1.0f, 1.0f, 0.2f), 1, true);
				this.label = label;
			}

			@Override
			public Insets getBorderInsets( final Component c, final Insets insets  ) {
				// Bottom inset reserves room for the caption: 10 plus half the font height, e.g.
				// font height 16 gives insets 5, 5, 18, 5. The insets argument is not filled; a
				// new object is returned.
				final int fontHeight = label.getFontMetrics(label.getFont()).getHeight()/2;

				return new Insets(5, 5, 5 + 5+fontHeight, 5);
			}

			@Override
			public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h) {
				final Color borderColor = new Color(0.0f, 0.0f, 0.0f, 0.25f);
				if (thickness <= 0) return; //if thickness is any positive number then go ahead

				final int r = 16;
				// distance of the straight lines from the corners
				final int d = 9;
				
				if (g instanceof Graphics2D) {
					final Graphics2D gg2d = (Graphics2D) g;
					final Color oldColor = gg2d.getColor();
					final Object oldRender = gg2d.getRenderingHint(RenderingHints.KEY_RENDERING);
					final Object oldAA = gg2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
					try {
						final FontRenderContext frc = gg2d.getFontRenderContext();

						final int offset = 3;

						// Nothing at all is painted while the caption is empty, neither fill nor
						// lines.
						if(!this.label.getText().isEmpty()){
							final TextLayout layout = new TextLayout(this.label.getText(), this.label.getFont(), frc);
							// The shape's bottom edge is raised by half the text height so the
							// caption sits across it; e.g. h 90 and text bounds 10 high give a
							// fill height of 90-1-5 = 84.
							final double labelheight   = layout.getBounds().getHeight()/2;
							// Gap in the bottom line for the caption: text width plus 3 pixels
							// each side, e.g. 40-pixel text gives 46, so the bottom line starts at
							// 9+46 = 55.
							final int labelwidth = ((int)layout.getBounds().getWidth())+2*offset;

							gg2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY); 
							gg2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

							gg2d.setColor(borderColor);
							gg2d.fillRoundRect(x, y, w-1, h-1-(int)labelheight, r, r);

							gg2d.setColor(lineColor);
							// Quarter arcs of diameter 16 form the corners: top right from 0
							// degrees, top left from 90, then bottom left and bottom right at the
							// raised bottom edge.
							gg2d.drawArc(w-1-r, y, r, r, 0, 90);
							gg2d.drawArc(x, y, r, r, 90, 90);

							gg2d.drawArc(x, h-1-r-(int)labelheight, r, r, 180, 90);
							gg2d.drawArc(w-1-r, h-1-r-(int)labelheight, r, r, 270, 90);

							// Straight edges start 9 pixels from each corner so they meet the
							// arcs.
							gg2d.drawLine(d , 0, w-1-d, 0);
							gg2d.drawLine(0, h-1-(int)labelheight-d, 0, d);
							gg2d.drawLine(w-1, h-1-(int)labelheight-d, w-1, d);
							gg2d.drawLine(d+labelwidth, h-1-(int)labelheight, w-1-d, h-1-(int)labelheight);

							gg2d.setFont(yBorderLabel.getFont());
							gg2d.setColor(Color.white);
							// Caption in white with its baseline on the last pixel row, 12 pixels
							// from the left, using the font of the row's yBorderLabel.
							gg2d.drawString(this.label.getText(), 12, h-1);
						}	  
					} finally {
						// Restored in finally so colour and hints do not carry into later painting
						// with the same Graphics.
						gg2d.setColor(oldColor);
						gg2d.setRenderingHint(RenderingHints.KEY_RENDERING, oldRender); 
						gg2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
					}

				}

			}
		}

		JXLabel xLabel;
		JXPanel xPanel;
		JXLabel xBorderLabel;
		JXPanel slotsContainer;
		final JXLabel titleLabel;
		JXLabel yLabel;
		JXPanel yPanel;
		JXLabel yBorderLabel;
		JXLabel slotBorderLabel;
		// set current column for slots
		int slotCount=0;
		
		/**
		 * Builds the empty three-part row; the slot panels and label texts come from addSlots.
		 */
		public SlotRowPanel() {
			super();
			xLabel 	= new JXLabel();
			xPanel 	= new JXPanel();
			xBorderLabel 	= new JXLabel();
			slotsContainer = new JXPanel();
			titleLabel 	= new JXLabel();
			yLabel 	= new JXLabel();
			yPanel 	= new JXPanel();
			yBorderLabel 	= new JXLabel();
			slotBorderLabel = new JXLabel();
			GridBagLayout layout = new GridBagLayout();
			
			setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			setOpaque(false);
			setLayout(layout);
			
			xPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			xPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			xPanel.setLayout(new GridBagLayout());
			// Both side boxes share one 90x90 size as preferred and minimum, so they do not shrink
			// below it.
			Dimension dimension = new Dimension(90,90);
			xPanel.setPreferredSize(dimension);
			xPanel.setMinimumSize(dimension);
			xPanel.setOpaque(false);
			xPanel.setBorder(new LabelBorder(xBorderLabel));
			
			yPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			yPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			yPanel.setLayout(new GridBagLayout());
			yPanel.setPreferredSize(dimension);
			yPanel.setMinimumSize(dimension);
			yPanel.setOpaque(false);
			yPanel.setBorder(new LabelBorder(yBorderLabel));
			
			slotsContainer.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			slotsContainer.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			slotsContainer.setOpaque(false);
	        slotsContainer.setDoubleBuffered(true);
			
			layout = new GridBagLayout();
			slotsContainer.setLayout(layout);
			slotsContainer.setBorder(new LabelBorder(slotBorderLabel));
			
			GridBagConstraints xPanelConstraints = new GridBagConstraints();
			xPanelConstraints.gridx 	= 0;
			xPanelConstraints.gridy 	= 0;
			xPanelConstraints.fill  	= GridBagConstraints.VERTICAL;
			
			add(xPanel, xPanelConstraints);
			
			GridBagConstraints slotsContainerConstraints = new GridBagConstraints();
			slotsContainerConstraints.gridx 	= 1;
			slotsContainerConstraints.gridy 	= 0;
			slotsContainerConstraints.insets 	= new Insets(0, 2, 0, 2);
			slotsContainerConstraints.fill  	= GridBagConstraints.VERTICAL;
			
			add(slotsContainer, slotsContainerConstraints);
	        
			GridBagConstraints yPanelConstraints = new GridBagConstraints();
			yPanelConstraints.gridx 	= 2;
			yPanelConstraints.gridy 	= 0;
			yPanelConstraints.fill  	= GridBagConstraints.VERTICAL;
			
			add(yPanel, yPanelConstraints);
			
		}
		
		/**
		 * Clears borders and label fields; titleLabel is final and slotsContainer keeps its
		 * reference. The rack's caption setters read these labels, so they must not be called
		 * after this.
		 */
		public void release() {
			setTransferHandler(null);
			
	        if(xPanel != null){
	        	xPanel.setBorder(null);
	        	xPanel = null;
	        }
	        if(yPanel != null){
	        	yPanel.setBorder(null);
	        	yPanel = null;
	        }
	        if(slotsContainer != null){
	        	slotsContainer.setBorder(null);
	        }
	        
	        xLabel = null;
	        xBorderLabel = null;
	        yLabel = null;
	        yBorderLabel = null;
	        slotBorderLabel = null;
	        
			removeAll();
		}

		/**
		 * Appends panels left to right in row 0 of the container; slotCount persists across calls,
		 * so a second call continues at the next free column.
		 */
		private void addSlots(final List<RoutingPanel> routingPanels, final String title) {

			for(final RoutingPanel panel:routingPanels){
				// set gridbag-constraints for slot-insertion
				final GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = this.slotCount++;
				constraints.gridy = 0;
				constraints.ipadx = 5;
				constraints.ipady = 5;
				constraints.weightx = 0;
				constraints.weighty = 0;
				slotsContainer.add(panel,constraints);
			}
			
			final GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.weightx = 0;
			constraints.weighty = 0;
			// The title spans as many columns as panels in this call; with an empty list the width
			// is 0, which equals GridBagConstraints.REMAINDER, so it spans to the end of the row.
			constraints.gridwidth = routingPanels.size();
			constraints.insets = new Insets(0, 2, 0, 2);
			titleLabel.setText(title);
			titleLabel.setForeground(Color.WHITE);
			xLabel.setText("Slot X");
			xLabel.setForeground(Color.WHITE);
			yLabel.setText("Slot Y");
			yLabel.setForeground(Color.WHITE);
			slotsContainer.add(titleLabel,constraints);
			
			// One constraints object serves both side boxes; GridBagLayout copies constraints on
			// add, so the two adds do not interfere.
			final GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weighty	= 1;
			gridBagConstraints.fill 	= GridBagConstraints.BOTH;
			gridBagConstraints.insets	= new Insets(5, 5, 5, 5);
			
			final JXPanel xLayouter = new JXPanel();
			xLayouter.setOpaque(false);
			xLayouter.setLayout(new BorderLayout(0, 0));
			// Placing the label at South keeps the value text at the bottom of its box, above the
			// border caption.
			xLayouter.add("South",xLabel);
			xPanel.add(xLayouter,gridBagConstraints);
			
			JXPanel yLayouter = new JXPanel();
			yLayouter.setOpaque(false);
			yLayouter.setLayout(new BorderLayout(0, 0));
			yLayouter.add("South",yLabel);
			yPanel.add(yLayouter,gridBagConstraints);
			
			// Both canImport variants refuse every import, so the row itself accepts no drop.
			setTransferHandler(new TransferHandler(){
				@Override
				public boolean canImport(final JComponent comp, final DataFlavor[] transferFlavors) {
					return false;
				}
				@Override
				public boolean canImport(final TransferSupport support) {
					return false;
				}
			});
		}
	}

	/**
	 * Created by initLayout; null before the first setSlots and after release.
	 */
	private SlotRowPanel rowPanel;

	private final boolean selectable;
	private final boolean removable;
	private final boolean draggable;
	private final boolean editable;
	private final boolean showLabels;
	/**
	 * Each RoutingPanel gets 90 percent of this with integer division, e.g. width 155 gives 139.
	 */
	private final int width;

	/**
	 * Live list returned by getSlots; empty until setSlots, null after release.
	 */
	private List<RoutingPanel> slots;
	
	public SlotRackPanel(final int width,final boolean removable,final boolean draggable,final boolean showLabels
			,final boolean selectable,final boolean editable) {
		super();
		this.width = width;
		this.removable = removable;
		this.showLabels = showLabels;
		this.selectable = selectable;
		this.editable = editable;
		this.draggable = draggable;
		this.slots = new LinkedList<RoutingPanel>();
	}
	
	/**
	 * Releases the early bound references. This resets all references pointing to external instances and does NOT re-create any resources
	 */
	public void release() {
		// Every panel is disposed before the list is cleared; rowPanel.release then drops its
		// borders and labels.
		setTransferHandler(null);
		if(this.slots != null){
			for(final RoutingPanel panel:slots){
				panel.dispose();
			}
			slots.clear();
			slots = null;
		}
		if(rowPanel!=null){
			rowPanel.release();
		    rowPanel = null;
		}
		removeAll();
	}
		
	/**
	 * Searches Slots for given Backend
	 * @param backend Backend for which the Slot is looked for
	 * @return BackendSlot containing that Backend, null if none could be found
	 */
	public RoutingPanel findSlot(final ComponentIndex backend) {
		// Returns the first panel in list order whose channel equals the argument; a null argument
		// matches only a panel without channel.
		for(final RoutingPanel slot:getSlots()){
			if(slot.getChannel() != null && slot.getChannel().equals(backend)
					||slot.getChannel() == null && backend == null){
				return slot;
			}
		}
		return null;
	}

	/**
	 * @return List of Slotviews shown by this panel
	 */
	public List<RoutingPanel> getSlots() {
		// Returns the field itself, not a copy, so callers see and can change the live list.
		return slots;
	}
	
	/**creates the RoutingPanels for the given slot entries and lays them out
	 * @param slotEntries
	 * @param slotGroup
	 * @param selectionHolder 
	 * @param validator 
	 */
	public void setSlots(final Collection<SlotEntry> slotEntries, final SlotGroup slotGroup, final SelectionHolder selectionHolder, final SlotValidator validator){
		// replace current list
		this.slots = new LinkedList<RoutingPanel>();
		// One RoutingPanel per entry in the collection's iteration order, which decides its
		// column; a sorted set of SlotEntry orders them by address.
		for(final SlotEntry slotEntry:slotEntries){

			// Each panel receives a new ComponentIndex built from the entry's address id.
			final ComponentIndex index = new ComponentIndex(slotEntry.getAddress().getId());
			
			final RoutingPanel routingPanel = new RoutingPanel(index, slotEntry.getSlot(), slotEntry.getIndex()
					, removable,draggable, showLabels, selectable, editable, slotGroup, selectionHolder, validator, width*90/100);

			this.slots.add(routingPanel);
		}
		// Runs after the list is filled because addSlots reads it through getSlots.
		initLayout();
	}

	private void initLayout() {
		
		setOpaque(false);
		setDoubleBuffered(true);
		setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

		// LAYOUT
		final GridBagLayout layout = new GridBagLayout();
		layout.columnWidths = new int[] { 0, 0 };
		layout.rowHeights = new int[] { 0, 0 };
		layout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		layout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(layout);

		// A repeated setSlots replaces the row panel, so the previous one leaves the grid cell.
		if(rowPanel != null){
			remove(rowPanel);
		}
		this.rowPanel = new SlotRowPanel();
		rowPanel.setName("");
		GridBagConstraints gbc_slotGrid = new GridBagConstraints();
		gbc_slotGrid.gridx = 0;
		gbc_slotGrid.gridy = 0;
		add(rowPanel, gbc_slotGrid);
		
		// Default title is "Slot"; setTitle can replace it later.
		rowPanel.addSlots(getSlots(),"Slot");
		
		// Background image is tiled in both directions behind the row.
		final ImagePainter painter = new ImagePainter(background);

		painter.setVerticalRepeat(true);
		painter.setHorizontalRepeat(true);
		this.setBackgroundPainter(painter);
		
		// The rack refuses every import as well, matching its row panel.
		this.setTransferHandler(new TransferHandler(){
			@Override
			public boolean canImport(final JComponent comp, final DataFlavor[] transferFlavors) {
				return false;
			}

			@Override
			public boolean canImport(final TransferSupport support) {
				return false;
			}
		});
		
	}
	
	public void refreshAll(){
		// Iterates the live list: nothing happens before setSlots, and the list is null after
		// release.
		for(final RoutingPanel slot: slots){
			slot.refreshViews();
		}
	}
	
	public void setXValue(final String caption){
		// Needs a prior setSlots, which creates rowPanel. Value labels sit in the component tree,
		// so setting text repaints them on its own.
		rowPanel.xLabel.setText(caption);
	}

	public void setXCaption(final String caption){
		// Border captions are painted only by LabelBorder, not shown as components, so an explicit
		// repaint is needed for the new text to appear.
		rowPanel.xBorderLabel.setText(caption);
		repaint();
	}
	
	public void setTitle(final String caption){
		rowPanel.titleLabel.setText(caption);
	}
	
	public void setYValue(final String caption){
		rowPanel.yLabel.setText(caption);
	}

	public void setYCaption(final String caption){
		// Same as setXCaption: the caption lives only in the Y box border, so it repaints.
		rowPanel.yBorderLabel.setText(caption);
		repaint();
	}
	public void setSlotCaption(final String caption){
		// Caption of the slot container border; repaint makes LabelBorder draw the new text.
		rowPanel.slotBorderLabel.setText(caption);
		repaint();
	}
}
