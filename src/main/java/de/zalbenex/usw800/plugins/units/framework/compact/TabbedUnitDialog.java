/*
 * Builds a channel-unit dialog with two tabs, one per side (A and B), each holding a PanelGroup of
 * up to three titled sections for input, stream and output. The constructor takes tab and section
 * titles from the channel context and falls back to localized resource text. It then lays out the
 * context's ports into grid panels keyed by kind base plus slot code, and setPanels wraps those
 * grids into the sections. The shared panelsByKey map links layoutPanels, setPanels and getPanel.
 * An undo, store and close button bar sits below the tabs, and dispose takes the whole component
 * tree apart.
 */
package de.zalbenex.usw800.plugins.units.framework.compact;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.plugins.control.BoundParam;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElement.ControlType;
import de.zalbenex.usw800.plugins.control.GuiElement.ElementKind;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.SuffixedElement;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public abstract class TabbedUnitDialog extends ChannelNavigationUnit {

    public static final Logger logger =
            Logger.getLogger(TabbedUnitDialog.class);

    /**
     * Localized factory whose bundle name is the base name with the current language appended;
     * used here only to build the three buttons.
     */
    private static final LocalizedResources swingFactory = LocalizedResources.getInstance(
            "resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Fallback tab titles: the localized unit title with a Roman suffix, used when the context
     * returns no slot element for a side.
     */
    public static final String tabTitleI = resourceBundle.getString("tab.channelunit.title") + " I";
    public static final String tabTitleII = resourceBundle.getString("tab.channelunit.title") + " II";
    /**
     * Tab 0 holds side A and tab 1 side B; tabs added through addTab come after these two.
     */
    private final JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * Source of titles and ports during construction; set to null by dispose.
     */
    public Channel context;

    private final PanelGroup sideAPanels;
    private final PanelGroup sideBPanels;

    private static final Insets compactInsets = new Insets(5, 10, 5, 10);
    private static final Insets lastRowInsets = new Insets(5, 10, 10, 10);

    /**
     * Grid panels keyed by kind base (10, 20 or 30) plus an offset, e.g. 21 for the side B stream
     * panel as stored by setPanels; filled by layoutPanels and overwritten by setPanels.
     */
    private final Map<Integer, JPanel> panelsByKey = new HashMap<Integer, JPanel>();

    private JPanel buttonBar;

    private JButton undoButton;
    private JButton storeButton;
    private JButton closeButton;

    public TabbedUnitDialog(final Channel context,
                            boolean showSideAInput) {
        // Passes showSideAInput as both stream flags, so it decides whether either side gets a
        // stream section, while both input and both output sections are always shown.
        this(context, true, showSideAInput, true, true, showSideAInput, true);
    }

    public TabbedUnitDialog(final Channel context,
                            boolean showSideAInput, boolean showSideAStream, boolean showSideAOutput,
                            boolean showSideBInput, boolean showSideBStream, boolean showSideBOutput) {

        this.context = context;

        // Each title is the context's link text for that side and kind, or the shared resource
        // text when the context returns no link.
        String sideAInputTitle = resolveLabel(RomanLevel.A, ElementKind.INPUT, "Module.input");
        String sideAStreamTitle = resolveLabel(RomanLevel.A, ElementKind.STREAM, "Module.stream");
        String sideAOutputTitle = resolveLabel(RomanLevel.A, ElementKind.OUTPUT, "Module.output");

        String sideBInputTitle = resolveLabel(RomanLevel.B, ElementKind.INPUT, "Module.input");
        String sideBStreamTitle = resolveLabel(RomanLevel.B, ElementKind.STREAM, "Module.stream");
        String sideBOutputTitle = resolveLabel(RomanLevel.B, ElementKind.OUTPUT, "Module.output");

        sideAPanels = new PanelGroup(showSideAInput, showSideAStream, showSideAOutput,
                sideAInputTitle, sideAStreamTitle, sideAOutputTitle);
        sideBPanels = new PanelGroup(showSideBInput, showSideBStream, showSideBOutput,
                sideBInputTitle, sideBStreamTitle, sideBOutputTitle);
        // Tabs are added A first, then B, because setPanels enables tabs by the indexes 0 and 1.
        SuffixedElement idA = context.createSlot(RomanLevel.A);
        if (idA == null) {
            tabbedPane.add(tabTitleI , sideAPanels);
        } else {
            tabbedPane.add(idA.getDisplayText(resourceBundle), sideAPanels);
        }
        SuffixedElement idB = context.createSlot(RomanLevel.B);
        if (idB == null) {
            tabbedPane.add(tabTitleII, sideBPanels);
        } else {
            tabbedPane.add(idB.getDisplayText(resourceBundle), sideBPanels);
        }

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabbedPane, BorderLayout.CENTER);


        // Builds buttonBar, which must exist before it is added below the tabs.
        createButtonBar();

        getContentPane().add(buttonBar, BorderLayout.SOUTH);

        setFrameIcon(frameIcon);
        // Must run before setPanels: it builds the grid panels that setPanels then wraps into the
        // titled group panels. A built stream panel for a group whose show flag was false is not
        // wrapped by setPanels.
        layoutPanels();
        // Side A panels are fetched under the bare kind base and side B under base plus one (11,
        // 21, 31); null entries leave their section untouched.
        setPanels(
                panelsByKey.get(kindToIndex(ElementKind.INPUT)),
                panelsByKey.get(kindToIndex(ElementKind.STREAM)),
                panelsByKey.get(kindToIndex(ElementKind.OUTPUT)),
                panelsByKey.get(kindToIndex(ElementKind.INPUT) + 1),
                panelsByKey.get(kindToIndex(ElementKind.STREAM) + 1),
                panelsByKey.get(kindToIndex(ElementKind.OUTPUT) + 1)
                );

    }

    /**
     * The fallback key is only looked up when the context returns no link for this side and kind.
     */
    private String resolveLabel(RomanLevel level, ElementKind kind, String fallbackKey) {
        BoundParam param = context.createLink(level, kind);
        if (param == null) return resourceBundle.getString(fallbackKey);
        return param.getDisplayText(resourceBundle);
    }

    /**
     * Creates the three buttons and gives them a common width.
     */
    private void createButtonBar() {
        undoButton = swingFactory.createButton("button.undo", true, true, false, true);
        storeButton = swingFactory.createButton("button.store", true, true, false, true);
        closeButton = swingFactory.createButton("button.close", true, true, false, true);

        // Finds the widest preferred width; with 70, 82 and 64 pixels maxWidth ends at 82, and
        // each button then keeps its own preferred height with width 82.
        int maxWidth = undoButton.getPreferredSize().width;
        int width = storeButton.getPreferredSize().width;
        maxWidth = width > maxWidth ? width : maxWidth;
        width = closeButton.getPreferredSize().width;
        maxWidth = width > maxWidth ? width : maxWidth;
        Dimension size = undoButton.getPreferredSize();
        size.width = maxWidth;
        undoButton.setPreferredSize(size);
        size = storeButton.getPreferredSize();
        size.width = maxWidth;
        storeButton.setPreferredSize(size);
        size = closeButton.getPreferredSize();
        size.width = maxWidth;
        closeButton.setPreferredSize(size);
        // The inner panel keeps its default flow layout, which centers the buttons; the outer
        // BorderLayout panel supplies the padding border.
        JPanel bp = new JPanel();
        bp.add(undoButton);
        bp.add(storeButton);
        bp.add(closeButton);
        buttonBar = new JPanel(new BorderLayout());
        buttonBar.setBorder(BorderFactory.createEmptyBorder(4, 5, 3, 5));
        buttonBar.add(bp, BorderLayout.CENTER);
    }

    /**
     * Places each port's control into a grid panel chosen by its kind and slot; the element's
     * range minimum becomes its column and its range maximum its row.
     */
    private void layoutPanels() {
        Map<Integer, Integer> maxRowCounts = new HashMap<Integer, Integer>();
        // first pass to find the max gridy (row) for each type
        for (GuiElement guiElement : context.getPorts()) {
            // Key example: an output port whose slot code is 1 lands under 30 + 1 = 31. This first
            // pass also counts ports that the second pass skips for negative ranges.
            Integer key = kindToIndex(guiElement.getKind()) + guiElement.getSlot().getCode();
            Integer val = maxRowCounts.get(key);
            // Keeps the largest row per key, so the bottom row of every panel is known before any
            // control is added.
            if (val == null || val < guiElement.getRangeMax()) {
                maxRowCounts.put(key, guiElement.getRangeMax());
            }
        }
        for (GuiElement guiElement : context.getPorts()) {
            int rangeMin = guiElement.getRangeMin();
            int rangeMax = guiElement.getRangeMax();
            if (rangeMin < 0 || rangeMax < 0) continue; // elements without a grid position are not placed
            Integer key = kindToIndex(guiElement.getKind()) + guiElement.getSlot().getCode();
            JPanel panel = panelsByKey.get(key);
            // Panels are created lazily, so a key with no placeable port gets no panel and
            // getPanel returns null for it.
            if (panel == null) {
                panel = new JPanel(new GridBagLayout());
                panelsByKey.put(key, panel);
            }
            // Found by the first pass, which visited the same ports.
            int maxRowCount = maxRowCounts.get(key);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = guiElement.getRangeMin();
            constraints.gridy = guiElement.getRangeMax();
            constraints.fill = GridBagConstraints.NONE;
            // Buttons align right in their cell, checkboxes centered and all other controls left;
            // fill NONE keeps their preferred sizes.
            if (guiElement.getControlType() == ControlType.BUTTON) {
                constraints.anchor = GridBagConstraints.EAST;
            } else if (guiElement.getControlType() == ControlType.CHECKBOX) {
                constraints.anchor = GridBagConstraints.CENTER;
            } else {
                constraints.anchor = GridBagConstraints.WEST;
            }
            // Controls on the bottom row get a 10 pixel bottom inset instead of 5; with rows 0 to
            // 3, only the row 3 controls get the larger gap.
            if (maxRowCount == guiElement.getRangeMax()) {
                constraints.insets = lastRowInsets;
            } else {
                constraints.insets = compactInsets;
            }
            panel.add(guiElement.getControl(), constraints);
        }
    }

    /**
     * Returns the panel assigned to an input stream, output or stream. 
     * 
     * @param kind ElementKind
     * @param level RomanLevel
     * @return The panel.
     */

    public JPanel getPanel(final ElementKind kind, RomanLevel level) {
        // Same key scheme as layoutPanels: kind base plus the level's code.
        Integer key = kindToIndex(kind) + level.getCode();
        return panelsByKey.get(key);
    }

    // maps each kind to a key base of 10, 20 or 30
    private int kindToIndex(ElementKind kind) {
        if (kind == ElementKind.INPUT) {
            return 10;
        } else if (kind == ElementKind.STREAM) {
            return 20;
        } else {
            return 30;
        }
    }

    /**
     * The method assigns the given panel to an input stream, output or stream. When the same panel for the
     * same stream has already been set before (via this method) then the current panel will be replaced with
     * the panel. When the panel is null, nothing happens.
     * 
     * @param inputPanelA
     * @param streamPanelA
     * @param outputPanelA
     * @param inputPanelB
     * @param streamPanelB
     * @param outputPanelB
     */
    public final void setPanels(final JPanel inputPanelA,
                                final JPanel streamPanelA,
                                final JPanel outputPanelA,
                                final JPanel inputPanelB,
                                final JPanel streamPanelB,
                                final JPanel outputPanelB) {

        JPanel panel;

        // Each non-null panel replaces the section's contents and its map entry; stream sections
        // are also checked for null because they exist only when their show flag was true.
        if (inputPanelA != null) {
            sideAPanels.inputPanel.removeAll();
            sideAPanels.inputPanel.add(inputPanelA);
            panelsByKey.put(kindToIndex(ElementKind.INPUT), inputPanelA);
        }

        if (streamPanelA != null && sideAPanels.streamPanel != null) {
            sideAPanels.streamPanel.removeAll();
            sideAPanels.streamPanel.add(streamPanelA);
            panelsByKey.put(kindToIndex(ElementKind.STREAM), streamPanelA);
        }

        if (outputPanelA != null) {
            sideAPanels.outputPanel.removeAll();
            sideAPanels.outputPanel.add(outputPanelA);
            panelsByKey.put(kindToIndex(ElementKind.OUTPUT), outputPanelA);
        }

        // Side A's tab stays enabled even when every argument is null.
        tabbedPane.setEnabledAt(0, true);

        if (inputPanelB != null) {
            sideBPanels.inputPanel.removeAll();
            sideBPanels.inputPanel.add(inputPanelB);
            panelsByKey.put(kindToIndex(ElementKind.INPUT) + 1, inputPanelB);
        }

        if (streamPanelB != null && sideBPanels.streamPanel != null) {
            sideBPanels.streamPanel.removeAll();
            sideBPanels.streamPanel.add(streamPanelB);
            panelsByKey.put(kindToIndex(ElementKind.STREAM) + 1, streamPanelB);
        }

        if (outputPanelB != null) {
            sideBPanels.outputPanel.removeAll();
            sideBPanels.outputPanel.add(outputPanelB);
            panelsByKey.put(kindToIndex(ElementKind.OUTPUT) + 1, outputPanelB);
        }

        // Reads the map, not the arguments, so a side B input or output panel stored earlier by
        // layoutPanels or a former call keeps tab 1 enabled; a stream panel alone does not.
        panel = panelsByKey.get(kindToIndex(ElementKind.INPUT) + 1);
        JPanel panel2 = panelsByKey.get(kindToIndex(ElementKind.OUTPUT) + 1);

        tabbedPane.setEnabledAt(1, panel != null || panel2 != null);
    }

    /**
     * Returns the index of the current channel.
     * 
     * @return The currently selected channel (-1 when no channel has been selected).
     */    
    @Override
    public int getChannelIndex() {
        // The selected tab index stands for the channel: 0 for side A, 1 for side B, and -1 when
        // the pane has no selection.
        return tabbedPane.getSelectedIndex();
    }

    /**
     * Returns the new tab's index, looked up by component, which is 2 or more since the two side
     * tabs come first.
     */
    public int addTab(String tabTitle, Component component) {
        tabbedPane.add(tabTitle, component);
        return tabbedPane.indexOfComponent(component);
    }
    
    @Override
    public void setChannelIndex(int index) {
        // When the index differs from the current selection, listeners added via addTabListener
        // are notified.
        tabbedPane.setSelectedIndex(index);
    }
    
    /**
     * Tab 1's state is set again by every later setPanels call.
     */
    public void setTabEnabled(int i, boolean enable) {
        tabbedPane.setEnabledAt(i, enable);
    }
    
    public void addTabListener(ChangeListener tabChangeListener) {
        tabbedPane.addChangeListener(tabChangeListener);
    }

    public void removeTabListener(ChangeListener tabChangeListener) {
        tabbedPane.removeChangeListener(tabChangeListener);
    }
    
    @Override
    public JButton getOkButton() {
        // The close button serves as OK, undo as cancel and store as the extra action.
        return closeButton;
    }

    @Override
    public JButton getCancelButton() {
        return undoButton;
    }

    @Override
    public JButton getExtraButton() {
        return storeButton;
    }
    
    @Override
    public void dispose() {
        // Preferred sizes are reset here because createButtonBar fixed them to the common width.
        hide();
        if (undoButton != null) undoButton.setPreferredSize(null);
        if (storeButton != null) storeButton.setPreferredSize(null);
        if (closeButton != null) closeButton.setPreferredSize(null);
        if (buttonBar != null) {
            buttonBar.removeAll();
            buttonBar.setLayout(null);
            buttonBar.setBorder(null);

        }
        // After this, getOkButton, getCancelButton and getExtraButton return null.
        undoButton = null;
        storeButton = null;
        closeButton = null;
        buttonBar = null;

        // Section panels are released before the tab pane and content pane are emptied.
        sideAPanels.release();
        sideBPanels.release();

        tabbedPane.removeAll();
        getContentPane().removeAll();
        getContentPane().setLayout(null);

        context = null;

        setFrameIcon(null);

        // Superclass teardown runs last, after this class's components are gone.
        super.dispose();
    }

    /**
     * Vertical stack of optional titled sections in fixed rows 0, 1 and 2, with a filler row
     * below.
     */
    public static class PanelGroup extends JPanel {

        /**
         * Each section panel is null when its show flag was false, and is set to null again by
         * release.
         */
        public JPanel inputPanel;
        public JPanel streamPanel;
        public JPanel outputPanel;

        public PanelGroup(boolean showInput, boolean showStream, boolean showOutput,
                           String inputTitle, String streamTitle, String outputTitle) {
            super(new GridBagLayout());

            if (showInput) {
                inputPanel = new JPanel(new GridBagLayout());
                inputPanel.setBorder(BorderFactory.createTitledBorder(" " + inputTitle + " "));
                add(inputPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            if (showStream) {
                streamPanel = new JPanel(new GridBagLayout());
                streamPanel.setBorder(BorderFactory.createTitledBorder(" " + streamTitle + " "));
                add(streamPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            if (showOutput) {
                outputPanel = new JPanel(new GridBagLayout());
                outputPanel.setBorder(BorderFactory.createTitledBorder(" " + outputTitle + " "));
                add(outputPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
            }

            // Zero-size filler at row 10 with weighty 1.0 takes all spare height, so the sections,
            // with weighty 0, stay at the top and stretch only horizontally.
            JPanel dummy = new JPanel();
            dummy.setMinimumSize(new Dimension(0, 0));
            dummy.setPreferredSize(new Dimension(0, 0));
            add(dummy, new GridBagConstraints(0, 10, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }

        /**
         * Empties this panel and each section and removes their borders and layouts; the section
         * fields are null afterwards.
         */
        public void release() {
            removeAll();
            setLayout(null);

            if (inputPanel != null) {
                inputPanel.removeAll();
                inputPanel.setBorder(null);
                inputPanel.setLayout(null);
            }
            if (streamPanel != null) {
                streamPanel.removeAll();
                streamPanel.setBorder(null);
                streamPanel.setLayout(null);
            }
            if (outputPanel != null) {
                outputPanel.removeAll();
                outputPanel.setBorder(null);
                outputPanel.setLayout(null);
            }

            inputPanel = null;
            streamPanel = null;
            outputPanel = null;
        }
    }
}
