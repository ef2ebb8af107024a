/*
 * Builds and serves a multi-tab Swing dialog for a channel unit with m modules, where m is the
 * context's multiplicity count and each module is keyed by RomanLevel.fromNumber(index). build()
 * lays out the frontend grid on the dialog's existing input panel, then adds output and RDS tabs,
 * plus a CI tab in test mode. Every grid puts row labels in column 0 and up to four modules side
 * by side, starting a new row group every four modules. The components are kept in per-level maps
 * and handed out by getters. The overridden level callbacks fill or reset the program and language
 * boxes through ComboGroup, which hands model changes to SwingDispatcher while count queries read
 * at once; SyncComboBox lets callers change a selection without notifying listeners, and dispose
 * empties the groups and maps.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo313;

import de.zalbenex.common.swing.base.MinimumWidthComboBox;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.common.PluginEventListener;
import de.zalbenex.usw800.common.swing.RangeSpinnerPanel;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController;
import de.zalbenex.usw800.gui.channelunit.SlotSelectionEditor;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement.ElementKind;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

public class Ufo313Frame extends TabbedUnitDialog implements PluginEventListener
    {
    //=== Components =================================================================================================



    //Tab 1 (FRONTEND)
    private final Map<RomanLevel, SyncComboBox> standardBoxes = new HashMap<>();
    /**
     * Filled in the same loop as standardBoxes, one SyncComboBox per level, so callers can change
     * the selection with or without firing listener events; its entries are the localized TV and
     * radio strings, TV first.
     */
    private final Map<RomanLevel, SyncComboBox> modeBoxes = new HashMap<>();
    /**
     * Created non-editable, so any content shown here is set from code through getStateField.
     */
    private final Map<RomanLevel, JTextField> stateFields = new HashMap<>();
    /**
     * Created in buildInputPanel and null until build() runs, which is why dispose checks it and
     * why the program getters, counts and callbacks need build() first.
     */
    private ComboGroup programGroup;
    /**
     * Same lifecycle as programGroup, but backing the language row with plain JComboBox instances.
     */
    private ComboGroup languageGroup;
    //Tab 2 (OUTPUT)
    private final Map<RomanLevel, JTextField> programFields = new HashMap<>();
    /**
     * Filled per level in buildOutputPanel; like every map here, a lookup returns null for a level
     * at or above the module count, before build(), or after dispose.
     */
    private final Map<RomanLevel, JComboBox> onOffBoxes = new HashMap<>();
    private final Map<RomanLevel, JComboBox> unusedBoxes = new HashMap<>();
    /**
     * Holds only the JSpinner taken from each RangeSpinnerPanel; the panel that made it is never
     * added to the layout.
     */
    private final Map<RomanLevel, JSpinner> frequencySpinners = new HashMap<>();
    private final Map<RomanLevel, JComboBox> attenuationBoxes = new HashMap<>();
    private final Map<RomanLevel, JComboBox> audioModeBoxes = new HashMap<>();
    private final Map<RomanLevel, JComboBox> volumeBoxes = new HashMap<>();
    /**
     * Case-insensitive order used by ComboGroup.setElements to sort incoming program lists;
     * dispose sets it to null.
     */
    private Comparator<String> comparator = new CaseInsensitiveComparator();


    //=== Construction ===============================================================================================

    public Ufo313Frame(final Channel context)
	{
	super(context, true, false, true, true, false, false);
	}
	
	//=== Implementation =============================================================================================
	
    public void build(CIConfigPanelController ciConfigPanelController, Map<RomanLevel, SlotSelectionEditor> slotSelectionEditorMap)
	{
	//Tab 1 (FRONTEND)
	buildInputPanel();
	//Tab 2 (OUTPUT)
	buildOutputPanel();
	//Tab 3 (RDS)
	buildExtrasPanel(slotSelectionEditorMap);
    // Tabs appear in call order, so in test mode the CI tab always follows the output and RDS
    // tabs.
    if(USW800Application.isTestMode())
        //Tab 4 (CI)
        buildCiPanel(ciConfigPanelController);
	}

	/**
	 * Rebuilds the dialog's existing INPUT panel for level B as a grid instead of adding a tab:
	 * column 0 holds row labels, columns 1 to 4 hold one module each, and each group of four
	 * modules uses a stride of six rows, namely a header row and five field rows for standard,
	 * mode, state, program and language.
	 */
	private void buildInputPanel()
	{
	setTabEnabled( 1, true );
	final JPanel p1 = getPanel( ElementKind.INPUT, RomanLevel.B );
	p1.removeAll();
	p1.setLayout( new GridBagLayout() );
	// The parent is emptied and given a BorderLayout with the grid at NORTH, so the grid keeps its
	// preferred height at the top instead of being stretched; the cast assumes the parent is a
	// JPanel.
	final JPanel p0 = ((JPanel)p1.getParent());
	p0.removeAll();
	p0.setLayout( new BorderLayout() );
	p0.add( p1, BorderLayout.NORTH );

	// Each per-module loop below runs i from 0 to m-1 and keys its maps by
	// RomanLevel.fromNumber(i), which the getters later use.
	final int m = context.getMultiplicity().getCount();
	for( int i = 0; i < m; ++i )
	    {
	    // Gives an 8 px right inset to the module whose (i+1)%4 equals m%4; with m=8, m%4 is 0, so
	    // i=3 and i=7, the fourth column of each group, get the margin.
	    final int insetsRight2 = (i + 1) % 4 == m % 4 ? 8 : 0;
	    // pad pushes later groups down past their separator: group 0 gets 0, group 1 (i=4..7) gets
	    // 2, group 2 gets 3, so with six rows per group the headers land on rows 0, 8 and 15.
	    final int pad = i / 4 > 0 ? (i / 4) + 1 : 0;
	    p1.add( new JLabel(resourceBundle.getString("Module.octo")+ " " + (i + 1)),
		    new GridBagConstraints(i % 4 + 1, i / 4 * 6 + pad, 1, 1, 1, 1,
			    GridBagConstraints.CENTER,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(2, 12, 0, insetsRight2), 4, 0) );
	    }

	// Row labels and separators are added once per group of four modules, m/4 groups; the
	// separator row of group j>0 is j*6+j, one row above that group's header, e.g. row 7 above
	// header row 8.
	for( int j = 0; j < m / 4; ++j )
	    {
	    int pad = 0;
	    int insetsRight = 0;
	    if( j > 0 )
		{
		p1.add( new JSeparator(),
			new GridBagConstraints(0, j * 6 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 8, 5, 0), 0, 0) );
		p1.add( new JSeparator(),
			new GridBagConstraints(1, j * 6 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 0), 0, 0) );
		p1.add( new JSeparator(),
			new GridBagConstraints(2, j * 6 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 0), 0, 0) );

		p1.add( new JSeparator(),
			new GridBagConstraints(3, j * 6 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 0), 0, 0) );

		p1.add( new JSeparator(),
			new GridBagConstraints(4, j * 6 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 8), 0, 0) );

		// Setting pad to j+1 matches the i/4+1 used for the module cells, so labels line up with
		// their fields: group 1 labels sit on rows 9 to 13, the same rows as modules 5 to 8.
		pad = j + 1;
		}

	    p1.add( new JLabel(resourceBundle.getString("tab.frontend.title")),
		    new GridBagConstraints(0, j * 6 + 1 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.NONE,
			    new Insets(10, 7, 0, 0), insetsRight, 0) );

	    p1.add( new JLabel(resourceBundle.getString("Module.operatingmode")),
		    new GridBagConstraints(0, j * 6 + 2 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.NONE,
			    new Insets(10, 7, 0, 0), insetsRight, 0) );

	    p1.add( new JLabel(resourceBundle.getString("Module.state")),
		    new GridBagConstraints(0, j * 6 + 3 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.NONE,
			    new Insets(10, 7, 0, 0), insetsRight, 0) );

	    p1.add( new JLabel(resourceBundle.getString("Module.program")),
		    new GridBagConstraints(0, j * 6 + 4 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.NONE,
			    new Insets(10, 7, 0, 0), insetsRight, 0) );

	    // The last row of each group gets an 8 px bottom inset, matched by the language boxes
	    // placed below.
	    p1.add( new JLabel(resourceBundle.getString("Module.language")),
		    new GridBagConstraints(0, j * 6 + 5 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.NONE,
			    new Insets(10, 7, 8, 0), insetsRight, 0) );
	    }

	// The program group uses MinimumWidthComboBox boxes and the language group plain ones; both
	// constructors build every level's box now, so getBox(l) in the loop below already has a box
	// to place.
	programGroup = new ComboGroup( true );
	languageGroup = new ComboGroup( false );
	for( int i = 0; i < m; ++i )
	    {
	    final int insetsRight2 = (i + 1) % 4 == m % 4 ? 8 : 0;
	    int pad;
	    final RomanLevel l = RomanLevel.fromNumber( i );

	    pad = i / 4 > 0 ? (i / 4) + 1 : 0;
	    DefaultComboBoxModel<String> sModel= new DefaultComboBoxModel<>();
	    sModel.addElement("I");
	    sModel.addElement("II");
	    // Each standard box gets its own model holding "I" and "II"; since DefaultComboBoxModel
	    // selects the first element added to an empty model, "I" is the initial selection.
	    standardBoxes.put(l, new SyncComboBox<String>(sModel));
	    standardBoxes.get(l).setEnabled( true );
	    standardBoxes.get(l).setEditable( false );
	    standardBoxes.get(l).setBackground( Color.WHITE );
	    standardBoxes.get(l).setPreferredSize( new Dimension(80, 21) );
	    p1.add( standardBoxes.get(l),
		    new GridBagConstraints(i % 4 + 1, i / 4 * 6 + 1 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(10, 10, 0, insetsRight2), 0, 0) );

	    pad = i / 4 > 0 ? (i / 4) + 1 : 0;
	    DefaultComboBoxModel<String> modeModel= new DefaultComboBoxModel<>();
	    modeModel.addElement(resourceBundle.getString("Module.tv"));
	    modeModel.addElement(resourceBundle.getString("Module.radio"));
	    modeBoxes.put(l, new SyncComboBox<String>(modeModel) );
	    modeBoxes.get(l).setEnabled( true );
	    modeBoxes.get(l).setEditable( false );
	    modeBoxes.get(l).setBackground( Color.WHITE );
	    modeBoxes.get(l).setPreferredSize( new Dimension(80, 21) );
	    p1.add( modeBoxes.get(l),
		    new GridBagConstraints(i % 4 + 1, i / 4 * 6 + 2 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(10, 10, 0, insetsRight2), 0, 0) );

	    pad = i / 4 > 0 ? (i / 4) + 1 : 0;
	    // Enabled but not editable, with a white background, so the state field looks like the
	    // boxes beside it while staying read-only for the user.
	    final JTextField state = new JTextField();
	    state.setEnabled(true );
	    state.setEditable( false );
	    state.setBackground( Color.WHITE );
	    state.setPreferredSize( new Dimension(80, 21) );
	    stateFields.put( l, state );
	    p1.add( state,
		    new GridBagConstraints(i % 4 + 1, i / 4 * 6 +3 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(10, 10, 0, insetsRight2), 0, 0) );
	    // Only positions the group's boxes; their contents arrive later through the level
	    // callbacks, and until then the boxes are empty.
	    p1.add( programGroup.getBox(l),
		    new GridBagConstraints(i % 4 + 1, i / 4 * 6 + 4 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(10, 10, 0, insetsRight2), 0, 0) );
	    p1.add( languageGroup.getBox(l),
		    new GridBagConstraints(i % 4 + 1, i / 4 * 6 + 5 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(10, 10, 8, insetsRight2), 0, 0) );
	    }
	}

	/**
	 * Adds a new output tab and rebuilds its PanelGroup inputPanel as the same four-column grid,
	 * with a stride of seven rows per group: header, then program, RF output on/off, frequency,
	 * output level, tone and volume. The same pad scheme applies, so group 1's separator sits on
	 * row 8 and its header on row 7+2 = 9.
	 */
	private void buildOutputPanel()
	{
	final String label3 = resourceBundle.getString("Module.output");
	final PanelGroup p = new PanelGroup( true, false, false, label3, null, null );
	addTab( label3, p );
	// inputPanel is a field of PanelGroup; its contents and layout are replaced, not the panel
	// itself.
	final JPanel p2 = p.inputPanel;
	p2.removeAll();
	p2.setLayout( new GridBagLayout() );

	final int m = context.getMultiplicity().getCount();
	for( int i = 0; i < m; ++i )
	    {
	    final int insetsRight2 = (i + 1) % 4 == m % 4 ? 8 : 0;
	    final int pad = i / 4 > 0 ? (i / 4) + 1 : 0;
	    p2.add( new JLabel(resourceBundle.getString("Module.octo")+ " " + (i + 1)),
		    new GridBagConstraints(i % 4 + 1, i / 4 * 7 + pad, 1, 1, 1, 1,
			    GridBagConstraints.CENTER,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(2, 12, 0, insetsRight2), 0, 0) );
	    }

	for( int j = 0; j < m / 4; ++j )
	    {
	    int pad = 0;
	    int insetsRight = 0;
	    if( j > 0 )
		{
		p2.add( new JSeparator(),
			new GridBagConstraints(0, j * 7 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 8, 5, 0), 0, 0) );
		p2.add( new JSeparator(),
			new GridBagConstraints(1, j * 7 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 0), 0, 0) );
		p2.add( new JSeparator(),
			new GridBagConstraints(2, j * 7 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 0), 0, 0) );

		p2.add( new JSeparator(),
			new GridBagConstraints(3, j * 7 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 0), 0, 0) );

		p2.add( new JSeparator(),
			new GridBagConstraints(4, j * 7 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 8), 0, 0) );

		pad = j + 1;
		}

	    p2.add( new JLabel(resourceBundle.getString("Module.program")),
		    new GridBagConstraints(0, j * 7 + 1 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.NONE,
			    new Insets(10, 7, 0, 0), insetsRight, 0) );

	    p2.add( new JLabel(resourceBundle.getString("Module.hfoutput")),
		    new GridBagConstraints(0, j * 7 + 2 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.NONE,
			    new Insets(10, 7, 0, 0), insetsRight, 0) );

	    p2.add( new JLabel(resourceBundle.getString("Module.frequency")+" (MHz)"),
		    new GridBagConstraints(0, j * 7 + 3 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.NONE,
			    new Insets(10, 7, 0, 0), insetsRight, 0) );

	    p2.add( new JLabel(resourceBundle.getString("Module.outputlevel")),
		    new GridBagConstraints(0, j * 7 + 4 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.NONE,
			    new Insets(10, 7, 0, 0), insetsRight, 0) );

	    p2.add( new JLabel(resourceBundle.getString("Module.tone")),
		    new GridBagConstraints(0, j * 7 + 5 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.NONE,
			    new Insets(10, 7, 0, 0), insetsRight, 0) );

	    p2.add( new JLabel(resourceBundle.getString("Module.volume")+" (dB)"),
		    new GridBagConstraints(0, j * 7 + 6 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.NONE,
			    new Insets(10, 7, 8, 0), insetsRight, 0) );
	    }

	for( int i = 0; i < m; ++i )
	    {
	    final int insetsRight2 = (i + 1) % 4 == m % 4 ? 8 : 0;
	    int pad;
	    final RomanLevel l = RomanLevel.fromNumber( i );

	    pad = i / 4 > 0 ? (i / 4) + 1 : 0;
	    final JTextField programField = new JTextField();
	    programField.setEnabled( true );
	    programField.setEditable( false );
	    programField.setBackground( Color.WHITE );
	    programField.setPreferredSize( new Dimension(80, 21) );
	    programFields.put( l, programField );
	    p2.add( programField,
		    new GridBagConstraints(i % 4 + 1, i / 4 * 7 + 1 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(10, 10, 0, insetsRight2), 0, 0) );

	    pad = i / 4 > 0 ? (i / 4) + 1 : 0;
	    DefaultComboBoxModel<String> onOffModel = new DefaultComboBoxModel<>();
	    onOffModel.addElement(resourceBundle.getString("Module.off"));
	    onOffModel.addElement(resourceBundle.getString("Module.on"));
	    // Off is added before on, so index 0 means off, index 1 means on, and a new box starts on
	    // off.
	    final JComboBox onOffBoxes2 = new JComboBox<String>( onOffModel );
	    onOffBoxes2.setEnabled( true );
	    onOffBoxes2.setEditable( false );
	    onOffBoxes2.setBackground( Color.WHITE );
	    onOffBoxes2.setPreferredSize( new Dimension(80, 21) );
	    onOffBoxes.put( l, onOffBoxes2 );
	    p2.add( onOffBoxes2,
		    new GridBagConstraints(i % 4 + 1, i / 4 * 7 + 2 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(10, 10, 0, insetsRight2), 0, 0) );
	    // A full RangeSpinnerPanel is built per module, but only its spinner goes into the grid;
	    // the MHz unit is shown by the row label.
	    final RangeSpinnerPanel spinnerPanel = new RangeSpinnerPanel(
		    resourceBundle.getString("Module.frequency"), "MHz" , 0.0500, 87.0, 109.0 );
	    final JSpinner frequencySpinner = spinnerPanel.getSpinner();
	    frequencySpinners.put( l, frequencySpinner );
	    p2.add( frequencySpinner,
		    new GridBagConstraints(i % 4 + 1, i / 4 * 7 + 3 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(10, 10, 0, insetsRight2), 0, 0) );

	    pad = i / 4 > 0 ? (i / 4) + 1 : 0;
	    DefaultComboBoxModel<String> attenuationModel = new DefaultComboBoxModel<>();
	    attenuationModel.addElement( "max" );
	    // j runs from 1 to 39, so the model holds "max", "-1" through "-39", then "min": 41
	    // entries, with index 0 as "max" and index 40 as "min".
	    for( int j = 1; j < 1 * 40; ++j )
		{
		attenuationModel.addElement( "-" + j );
		}
	    attenuationModel.addElement( "min" );
	    final JComboBox attenuationBox = new JComboBox<String>(attenuationModel);

	    attenuationBox.setEnabled( true );
	    attenuationBox.setEditable( false );
	    attenuationBox.setBackground( Color.WHITE );
	    attenuationBox.setPreferredSize( new Dimension(80, 21) );
	    attenuationBoxes.put( l, attenuationBox );
	    p2.add( attenuationBox,
		    new GridBagConstraints(i % 4 + 1, i / 4 * 7 + 4 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(10, 10, 0, insetsRight2), 0, 0) );

	    pad = i / 4 > 0 ? (i / 4) + 1 : 0;
	    DefaultComboBoxModel<String> audioMode = new DefaultComboBoxModel<>();
	    audioMode.addElement(resourceBundle.getString("Module.mono"));
	    audioMode.addElement(resourceBundle.getString("Module.stereo"));
	    audioMode.addElement(resourceBundle.getString("Module.auto"));
	    audioMode.addElement(resourceBundle.getString("Module.2toneA"));
	    audioMode.addElement(resourceBundle.getString("Module.2toneB"));
	    final JComboBox audioModeBox = new JComboBox<String>( audioMode );

	    audioModeBox.setEnabled( true );
	    audioModeBox.setEditable( false );
	    audioModeBox.setBackground( Color.WHITE );
	    audioModeBox.setPreferredSize( new Dimension(80, 21) );
	    audioModeBoxes.put( l, audioModeBox );
	    p2.add( audioModeBox,
		    new GridBagConstraints(i % 4 + 1, i / 4 * 7 + 5 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(10, 10, 0, insetsRight2), 0, 0) );

	    pad = i / 4 > 0 ? (i / 4) + 1 : 0;
	    DefaultComboBoxModel<String> volume = new DefaultComboBoxModel<>();
	    // Seven entries in descending order, so index 3 is "0" and a new box starts on "+3", the
	    // first element added.
	    volume.addElement( "+3" );
	    volume.addElement( "+2" );
	    volume.addElement( "+1" );
	    volume.addElement( "0" );
	    volume.addElement( "-1" );
	    volume.addElement( "-2" );
	    volume.addElement( "-3" );
	    final JComboBox volumeBox = new JComboBox<String>( volume );
	    volumeBox.setEnabled( true );
	    volumeBox.setEditable( false );
	    volumeBox.setBackground( Color.WHITE );
	    volumeBox.setPreferredSize( new Dimension(80, 21) );
	    volumeBoxes.put( l, volumeBox );
	    p2.add( volumeBox,
		    new GridBagConstraints(i % 4 + 1, i / 4 * 7 + 6 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(10, 10, 8, insetsRight2), 0, 0) );
	    }
	}

	/**
	 * Adds the RDS tab with a stride of four rows per group: a header row, then transmitter name
	 * and radio text rows, filled with the first and second component of each level's
	 * SlotSelectionEditor combo panel. The map must hold an editor for every level from 0 to m-1,
	 * or the lookup yields null and the chained calls throw.
	 */
	private void buildExtrasPanel( final Map<RomanLevel, SlotSelectionEditor> slotSelectionEditorMap )
	{
	final String label1 = resourceBundle.getString("tab.extras.title");
	// The group is labelled "RDS", while the tab title comes from the resource bundle.
	final PanelGroup p = new PanelGroup( true, false, false, "RDS", null, null );
	addTab( label1, p );
	final JPanel p1 = p.inputPanel;
	p1.removeAll();
	p1.setLayout( new GridBagLayout() );
	int pad;

	final int m = context.getMultiplicity().getCount();
	for( int i = 0; i < m; ++i )
	    {
	    final int insetsRight = (i + 1) % 4 == m % 4 ? 8 : 0;
	    pad = i / 4 > 0 ? (i / 4) + 1 : 0;
	    p1.add( new JLabel(resourceBundle.getString("Module.octo")+ " " + (i + 1)),
		    new GridBagConstraints(i % 4 + 1, i / 4 * 4 + pad, 1, 1, 1, 1,
			    GridBagConstraints.CENTER,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(2, 12, 0, insetsRight), 0, 0) );
	    }

	for( int j = 0; j < m / 4; ++j )
	    {
	    int insetsRight = 0;
	    pad = 0;
	    if( j > 0 )
		{
		p1.add( new JSeparator(),
			new GridBagConstraints(0, j * 4 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 8, 5, 0), 0, 0) );
		p1.add( new JSeparator(),
			new GridBagConstraints(1, j * 4 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 0), 0, 0) );
		p1.add( new JSeparator(),
			new GridBagConstraints(2, j * 4 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 0), 0, 0) );

		p1.add( new JSeparator(),
			new GridBagConstraints(3, j * 4 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 0), 0, 0) );

		p1.add( new JSeparator(),
			new GridBagConstraints(4, j * 4 + j, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 8), 0, 0) );

		pad = j + 1;
		}
	    final String extrasTransmitter = resourceBundle.getString("extras.rds.transmittername");
	    p1.add( new JLabel(extrasTransmitter),
		    new GridBagConstraints( 0, j * 4 + 1 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.NONE,
			    new Insets( 10, 7, 0, 0 ), insetsRight, 0) );
	    final String extrasRadio = resourceBundle.getString("extras.radiotext.edit");
	    p1.add( new JLabel( extrasRadio ),
		    new GridBagConstraints(0, j * 4 + 2 + pad, 1, 1, 0, 0,
			    GridBagConstraints.EAST,
			    GridBagConstraints.NONE,
			    new Insets(10, 7, 8, 0), insetsRight, 0) );
	    }

	for( int j = 0; j < m; ++j )
	    {
	    final int insetsRight = (j + 1) % 4 == m % 4 ? 8 : 0;
	    pad = j / 4 > 0 ? (j / 4) + 1 : 0;
	    // The first and second components of one editor go one row apart in the module's column,
	    // e.g. module 5 (j=4) at rows 7 and 8; adding a component to p1 moves it out of any
	    // container it was in before.
	    p1.add(slotSelectionEditorMap.get(RomanLevel.fromNumber(j)).getComboPanel().getFirst(),
		    new GridBagConstraints(j % 4 + 1, j / 4 * 4 + 1 + pad, 1, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(10, 10, 0, insetsRight), 0, 0) );
	    p1.add(slotSelectionEditorMap.get(RomanLevel.fromNumber(j)).getComboPanel().getSecond(),
		   new GridBagConstraints(j % 4 + 1, j / 4 * 4 + 2 + pad, 1, 1, 0, 0,
			   GridBagConstraints.WEST,
			   GridBagConstraints.HORIZONTAL,
			   new Insets(10, 10, 8, insetsRight), 0, 0) );
	    }
	}

    /**
     * Puts the controller's panel in place of the group's own input panel: the old panel is
     * removed first, then the field is repointed so later uses of inputPanel see the controller's
     * panel, and finally the panel is added at cell 0,0 with horizontal fill and weight 1.
     */
    private void buildCiPanel( final CIConfigPanelController ciConfigPanelController )
        {
        final String label1 = "CI";
        final PanelGroup tabPanel = new PanelGroup( true, false, false, label1, null, null );
        addTab( label1, tabPanel );
        tabPanel.remove( tabPanel.inputPanel );
        tabPanel.inputPanel = ciConfigPanelController.getPanel();
        tabPanel.add( ciConfigPanelController.getPanel(),
                new GridBagConstraints( 0, 0, 1, 1, 1, 0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets( 5, 10, 10, 10 ), 0, 0) );
        }

    /**
     * Empties both groups before dropping them, which queues a removeAllElements per level on
     * SwingDispatcher, then clears every component map and drops the comparator before the
     * dialog's own dispose. The null checks cover a dispose without a prior build(); afterwards
     * every getter returns null.
     */
    @Override
    public void dispose()
	{
	if( programGroup != null )
	    programGroup.clearAll();
	if( languageGroup != null )
	    languageGroup.clearAll();
	standardBoxes.clear();
	modeBoxes.clear();
	stateFields.clear();
	programFields.clear();
	onOffBoxes.clear();
	unusedBoxes.clear();
	frequencySpinners.clear();
	attenuationBoxes.clear();
	audioModeBoxes.clear();
	volumeBoxes.clear();
	comparator = null;
	super.dispose();
	}

    public int createButtonBar() {
        return 3;
    }

    public int layoutPanels() {
        return 4;
    }

	/**
	 * Returns the SyncComboBox type so callers can use selectIndex or selectItem with fireEvent
	 * false. This and the getters below are plain map lookups: null before build(), after dispose,
	 * or for a level at or above the module count.
	 */
	public SyncComboBox getStandard(final RomanLevel l)
		{
		return standardBoxes.get(l);
		}

	public SyncComboBox getMode(final RomanLevel l)
		{
		return modeBoxes.get(l);
		}

	public JTextField getStateField(final RomanLevel l)
		{
		return stateFields.get(l);
		}

	/**
	 * Needs build() first; programGroup is null before that, and after dispose the box lookup
	 * returns null.
	 */
	public JComboBox getProgramCombo(final RomanLevel l)
		{
		return programGroup.getBox(l);
		}

	public JComboBox getLanguageCombo(final RomanLevel l)
		{
		return languageGroup.getBox(l);
		}

	public JTextField getProgramField(final RomanLevel l)
		{
		return programFields.get(l);
		}

	public JComboBox getOnOffBox(final RomanLevel l)
		{
		return onOffBoxes.get(l);
		}

	public JSpinner getFrequencySpinner(final RomanLevel l)
		{
		return frequencySpinners.get(l);
		}

	public JComboBox getAttenuationBox(final RomanLevel l)
		{
		return attenuationBoxes.get(l);
		}

	public JComboBox getAudioModeBox(final RomanLevel l)
		{
		return audioModeBoxes.get(l);
		}

	public JComboBox getVolumeBox(final RomanLevel l)
		{
		return volumeBoxes.get(l);
		}

	/**
	 * Sorting runs on the calling thread with the outer comparator, e.g. [b, A, c] becomes [A, b,
	 * c] before the adds are queued.
	 */
	@Override
	public void setAllowedValues(RomanLevel level, Collection<String> list) {
		// Adds the sorted values to the program box without removing existing ones;
		// activate(level) is what empties it.
		programGroup.setElements(level, list);
	}

	/**
	 * Queues removeAllElements for the level's program model but leaves the box's enabled state as
	 * it is, so a box disabled by setValue stays disabled.
	 */
	@Override
	public void activate(RomanLevel level) {
		programGroup.clearElements(level);
	}

	@Override
	public void setValue(RomanLevel level, String value) {
		// Replaces the program box's content with this single value and disables the box.
		programGroup.resetTo(level, value);
	}

	@Override
	public void setLabel(RomanLevel level, String value) {
		// Appends one entry to the language box; deactivate(level) empties it and
		// setUnit(level, ...) replaces it with a single disabled entry.
		languageGroup.addElement(level, value);
	}

	/**
	 * The language counterpart of activate: it queues an empty model without touching the enabled
	 * state.
	 */
	@Override
	public void deactivate(RomanLevel level) {
		languageGroup.clearElements(level);
	}

	/**
	 * A null unit leaves the language box empty and disabled with no selection, because resetTo
	 * skips both the add and the select.
	 */
	@Override
	public void setUnit(RomanLevel level, String unit) {
		languageGroup.resetTo(level, unit);
	}

	@Override
	public void setDescription(RomanLevel level, String description) {
		logger.error("Frame.addSubtitleComboElement(...): NOT IMPLEMENTED YET");
	}

	@Override
	public void setHint(RomanLevel level, String hint){
		logger.error("Frame.disableSubtitleCombo(...): NOT IMPLEMENTED YET");
	}

	@Override
	public void reset(RomanLevel level) {
		logger.error("Frame.removeAllSubtitleComboElements(...): NOT IMPLEMENTED YET");
	}

	/**
	 * Reads the model size at once on the calling thread, so it counts only the changes
	 * SwingDispatcher has already run; after dispose the model lookup gives null and this throws.
	 */
	public int getProgramCount(final RomanLevel l)
		{
		return programGroup.getElementCount(l);
		}

	public int getLanguageCount(final RomanLevel l)
		{
		return languageGroup.getElementCount(l);
		}

	/**
	 * One combo box and one model per level, levels 0 to getLevelCount()-1. The program row
	 * of the frontend tab uses one group, the language row uses the other.
	 */
	public class ComboGroup
		{
		private final Map<RomanLevel, JComboBox> boxes = new HashMap<RomanLevel, JComboBox>();
		private final Map<RomanLevel, DefaultComboBoxModel<String>> models = new HashMap<RomanLevel, DefaultComboBoxModel<String>>();

		/**
		 * Builds every box and model at construction, keyed by RomanLevel.fromNumber(i) for each i
		 * below the module count, so getBox returns a ready box before any content arrives; a
		 * level outside that range has neither.
		 */
		public ComboGroup( final boolean withMinimumWidth )
			{
			final int m = context.getMultiplicity().getCount();
			for( int i = 0; i < m; ++i )
				{
				final RomanLevel l = RomanLevel.fromNumber(i);
				final DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
				models.put( l, model );
				// The box wraps the same model stored in models, so later changes made through
				// this group show in the box.
				final JComboBox comb = withMinimumWidth ? new MinimumWidthComboBox( model ) : new JComboBox<String>( model );
				comb.setEnabled( true );
				comb.setEditable( false );
				comb.setBackground( Color.WHITE );
				comb.setPreferredSize( new Dimension( 80, 21 ) );
				boxes.put( l, comb );
				// Only the program group is created with this flag, so only its boxes get the 220
				// px minimum width; all boxes share the 80x21 preferred size.
				if( withMinimumWidth )
					{
					((MinimumWidthComboBox)comb).setMinimumWidth( 220 );
					}
				}
			}

		/**
		 * Each clearElements looks up its model now and captures it in the queued runnable, so
		 * clearing the maps right afterwards cannot stop the queued removals; once the maps are
		 * cleared, getBox returns null and the model-based methods find no model.
		 */
		public void clearAll()
			{
			if( context != null )
				{
				final int m = context.getMultiplicity().getCount();
				for( int i = 0; i < m; ++i )
					{
					final RomanLevel l = RomanLevel.fromNumber(i);
					clearElements(l);
					}
				}
			if( boxes != null )
				boxes.clear();
			if( models != null )
				models.clear();
			}

		public JComboBox getBox( final RomanLevel l )
			{
			return boxes.get( l );
			}

		public void addElement( final RomanLevel l, final String elem )
			{
			// The model is looked up on the calling thread but changed inside the runnable handed
			// to SwingDispatcher; an unknown level gives a null model, and the failure shows only
			// when the runnable runs. When the model was empty, DefaultComboBoxModel selects the
			// element just added.
			final DefaultComboBoxModel<String> model = models.get( l );
			SwingDispatcher.dispatch(new Runnable()
				{
				@Override
				public void run()
					{
					model.addElement(elem);
					}
				});
			}

		public void setElements( final RomanLevel l, final Collection<String> list )
			{
			// The list is copied and sorted before dispatch, so the queued adds use this snapshot
			// even if the caller changes the list afterwards; an empty list queues no adds, and
			// duplicates become separate entries.
			final String[] sorted = list.toArray(new String[list.size()]);
			Arrays.sort(sorted, comparator);
			final DefaultComboBoxModel<String> model = models.get( l );
			SwingDispatcher.dispatch(new Runnable()
				{
				@Override
				public void run()
					{
					for( String elem : sorted )
						{
						model.addElement(elem);
						}
					}
				});
			}

		public void clearElements( final RomanLevel l )
			{
			final DefaultComboBoxModel<String> model = models.get( l );
			// Handed to SwingDispatcher like addElement/setElements/resetTo, so it runs in order
			// with their model changes.
			SwingDispatcher.dispatch(new Runnable()
				{
				@Override
				public void run()
					{
					model.removeAllElements();
					}
				});
			}

		public int getElementCount( final RomanLevel l )
			{
			final DefaultComboBoxModel<String> model = models.get( l );
			return model.getSize();
			}

		/**
		 * All steps run in one queued runnable, in the order clear, add, disable, select, so no
		 * other queued change can run between them; a null elem leaves the box empty, disabled and
		 * without a selection.
		 */
		public void resetTo(final RomanLevel l, final String elem )
			{
			final DefaultComboBoxModel<String> model = models.get( l );
			final JComboBox box = boxes.get( l );
			SwingDispatcher.dispatch(new Runnable()
				{
				@Override
				public void run()
					{
					model.removeAllElements();
					if( elem != null )
						model.addElement(elem);
					box.setEnabled(false);
					if( elem != null )
						box.setSelectedIndex(0);
					}
				});
			}
		}

	/**
	 * A raw Comparator that casts both arguments to String, so only String values can be sorted
	 * with it; e.g. compare("apple", "Banana") is negative because case is ignored.
	 */
	private static class CaseInsensitiveComparator implements Serializable, Comparator
		{
		public int compareNames(String o1, String o2) {
			return o1.compareToIgnoreCase(o2);
			}

		@Override
		public int compare(Object o1, Object o2)
			{
			return compareNames((String) o1, (String) o2);
			}
		}

	//=== SyncComboBox ============================================================================

	public static class SyncComboBox<T> extends JComboBox<T>
		{
		public SyncComboBox( final ComboBoxModel<T> model )
			{
			super(model);
			}

		/**
		 * Selects the item at index <code>anIndex</code>.
		 *
		 * @param anIndex an int specifying the list item to select,
		 *		where 0 specifies the first item in the list
		 *		and -1 specifies no selection
		 * @param fireEvent whether the registered listeners are notified of the change
		 * @exception IllegalArgumentException if <code>anIndex</code> &lt; -1 or
		 *                                     if <code>anIndex</code> is greater than or equal to size
		 */
		public void selectIndex(final int anIndex, final boolean fireEvent)
			{
			// With fireEvent false, the box's listenerList is swapped for an empty one around the
			// selection, so action and item listeners kept there hear nothing, and then the saved
			// list is restored. Listeners registered on the model itself are still notified.
			// Holding the lock shared with addActionListener and removeActionListener keeps a
			// listener added meanwhile from landing in the temporary list and being lost on
			// restore.
			synchronized(this)
				{
				if ( fireEvent )
					{
					super.setSelectedIndex( anIndex );
					}
				else
					{
					EventListenerList savedListeners = this.listenerList;
					this.listenerList = new EventListenerList();
					// super.setSelectedIndex calls the overridden setSelectedItem, which re-enters
					// this monitor (Java monitors are reentrant) with fireEvent true; the empty
					// list is still installed at that point, so no events go out.
					super.setSelectedIndex( anIndex );
					this.listenerList = savedListeners;
					}
				}
			}

		/**
		 * Deprecated -- use {@link #selectIndex}.
		 *
		 * @param anIndex an integer specifying the list item to select
		 */
		@Override
		@Deprecated
		public void setSelectedIndex( final int anIndex)
			{
			// Routes every plain setSelectedIndex call, including calls made through the JComboBox
			// type, through the locked path with events on.
			selectIndex(anIndex, true);
			}

		/**
		 * The item counterpart of selectIndex, with the same listener swap; JComboBox ignores a
		 * non-null item that is not in the model while the box is not editable.
		 */
		public void selectItem( final Object anItem, final boolean fireEvent )
			{
			synchronized(this)
				{
				if ( fireEvent )
					{
					super.setSelectedItem( anItem );
					}
				else
					{
					EventListenerList savedListeners = this.listenerList;
					this.listenerList = new EventListenerList();
					super.setSelectedItem( anItem );
					this.listenerList = savedListeners;
					}
				}
			}

		@Override
		@Deprecated
		public void setSelectedItem( final Object anItem)
			{
			selectItem(anItem, true );
			}

		@Override
		public void addActionListener(ActionListener l)
			{
			// Registration waits for any silent selection to finish, so the listener goes into the
			// restored list.
			synchronized(this)
				{
				super.addActionListener( l );
				}
			}

		@Override
		public void removeActionListener(ActionListener l)
			{
			// A removal made while the temporary list is installed would be undone by the restore,
			// so it waits on the same lock.
			synchronized(this)
				{
				super.removeActionListener( l );
				}
			}
		}

	}
