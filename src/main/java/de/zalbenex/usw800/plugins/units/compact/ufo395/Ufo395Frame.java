/*
 * Builds the per-quad controls of a tabbed unit dialog and fills the program and language lists
 * from plugin events. buildTabs rebuilds the existing first panel as the input grid, then appends
 * output, extras and CI tabs. Each grid has a label column followed by one column per quad, and
 * the quad count comes from the context's multiplicity. Every control is stored in a map keyed by
 * RomanLevel.fromNumber of the zero-based quad index, and the getters hand out those same objects.
 * Program and language lists go through two ComboSet instances, which hand their updates to
 * SwingDispatcher instead of changing the models on the calling thread.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo395;

import de.zalbenex.common.swing.base.MinimumWidthComboBox;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.addons.cni.CniController;
import de.zalbenex.usw800.addons.cni.CniNetwork;
import de.zalbenex.usw800.common.PluginEventListener;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController;
import de.zalbenex.usw800.gui.channelunit.TunerChannelController;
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
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * Acts both as the dialog and as the PluginEventListener: program events land in programSet and
 * language events in languageSet. Both sets stay null until buildTabs has run, so no event may
 * arrive before that.
 */
public class Ufo395Frame extends TabbedUnitDialog implements PluginEventListener {
	
	/**
	 * Each of these maps gets one entry per quad from the build methods, keyed by
	 * RomanLevel.fromNumber(index) with index counted from 0. A level beyond the quad count has no
	 * entry, so its getter returns null.
	 */
	private final Map<RomanLevel,JComboBox>		modeBoxes			= new HashMap<>();
	private final Map<RomanLevel,JComboBox>		sourceBoxes			= new HashMap<>();
	private final Map<RomanLevel,JTextField>	stateFields			= new HashMap<>();
	/**
	 * Created in buildInputTab; while null, getProgramBox, getLanguageBox and the event callbacks
	 * throw.
	 */
	private ComboSet							programSet;
	private ComboSet							languageSet;
	private final Map<RomanLevel,JTextField>	outputFields		= new HashMap<>();
	private final Map<RomanLevel,JComboBox>		outputOnOffBoxes	= new HashMap<>();
	private final Map<RomanLevel,JComboBox>		channelBoxes		= new HashMap<>();
	private final Map<RomanLevel,JSpinner>		frequencySpinners	= new HashMap<>();
	private final Map<RomanLevel,JComboBox>		levelBoxes			= new HashMap<>();
	private final Map<RomanLevel,JComboBox>		standardBoxes		= new HashMap<>();
	private final Map<RomanLevel,JComboBox>		aspectBoxes			= new HashMap<>();
	private final Map<RomanLevel,JComboBox>		stereoBoxes			= new HashMap<>();
	private final Map<RomanLevel,JComboBox>		volumeBoxes			= new HashMap<>();
	private final Map<RomanLevel,JComboBox>		countryBoxes		= new HashMap<>();
	/**
	 * The boxes in this map start with empty models; this class puts no networks into them.
	 */
	private final Map<RomanLevel,JComboBox<CniNetwork>> cniNetworkBoxes		= new HashMap<>();
	private final Map<RomanLevel,JComboBox>		teletextBoxes		= new HashMap<>();

	/**
	 * Gives ComboSet.addItems its case-insensitive order; dispose sets it to null.
	 */
	private Comparator<String>	comparator	= new IgnoreCaseComparator();

	public Ufo395Frame(Channel channel) {
		super(channel, true, false, true, true, false, false);
	}

	/**
	 * The input tab must be built first because it creates programSet and languageSet and reuses
	 * the existing panel at tab index 1. The other three tabs are added through addTab in the
	 * order of the calls here.
	 */
	public void buildTabs(CIConfigPanelController ciController) {
		buildInputTab();
		buildOutputTab();
		buildExtrasTab();
		buildCiTab(ciController);
	}

	/**
	 * Fills the existing INPUT panel for level B rather than adding a tab. Its contents are
	 * removed and replaced by a GridBag grid with row labels in column 0 and quad n in column n.
	 * The panel's parent must be a JPanel or the cast throws ClassCastException.
	 */
	private void buildInputTab() {
		String tabTitle;
		int tabIndex = 1;
		setTabEnabled(tabIndex, true);
		JPanel panel = getPanel(ElementKind.INPUT, RomanLevel.B);
		panel.removeAll();
		panel.setLayout(new GridBagLayout());
		// the parent gets a plain BorderLayout holding only this panel at the top
		JPanel ancestor = (JPanel) panel.getParent();
		ancestor.removeAll();
		ancestor.setLayout(new BorderLayout());
		ancestor.add(panel, BorderLayout.NORTH);

		// Header row 0: weightx 1.0 on these labels shares spare width among the quad columns.
		// Only the last column gets an 8 pixel right inset; with 4 quads that is column 4.
		int quadsCount = context.getMultiplicity().getCount();
		for (int index = 1; index <= quadsCount; index++) {
			int rightInset = (index == quadsCount) ? 8 : 0;
			panel.add(new JLabel("Quad " + index), new GridBagConstraints(index, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 12, 0, rightInset), 0, 0));
		}

		// row # 1
		tabTitle = resourceBundle.getString("tab.frontend.title");
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));

		// row # 2
		tabTitle = resourceBundle.getString("Module.operatingmode");
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));

		// row # 3
		tabTitle = resourceBundle.getString("Module.state");
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));

		// row # 4
		tabTitle = resourceBundle.getString("Module.program");
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));

		// row # 5
		tabTitle = resourceBundle.getString("Module.language");
		// The 8 pixel bottom inset here, matched by the language combos, leaves a margin below the
		// last row.
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 8, 0), 0, 0));

		// row # 4 and 5
		programSet = new ComboSet(true);
		// The program set uses MinimumWidthComboBox with a 220 pixel floor, the language set plain
		// combos. Both build one combo per quad up front, so the loop below only places them.
		languageSet = new ComboSet(false);
		int columnNo;
		// row is never changed, so row + n is grid row n and lines up with the labels above.
		int row = 0;
		for (int index = 0; index < quadsCount; index++) {
			columnNo = index + 1;
			int rightInset = (index == quadsCount - 1) ? 8 : 0;
			int leftInset = 10;
			JComboBox comboBox;
			DefaultComboBoxModel model;
			// ComboSet converts indexes with the same RomanLevel.fromNumber call over the same
			// quad count, so getCombo finds a box for every index of this loop.
			RomanLevel cp = RomanLevel.fromNumber(index);

			// row # 1
			model = new DefaultComboBoxModel();
			model.addElement("I");
			model.addElement("II");
			comboBox = new JComboBox(model);
			comboBox.setEnabled(true);
			comboBox.setEditable(false);
			comboBox.setBackground(Color.WHITE);
			comboBox.setPreferredSize(new Dimension(80, 21));
			modeBoxes.put(cp, comboBox);
			panel.add(comboBox, new GridBagConstraints(columnNo, row + 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 0, rightInset), 0, 0));

			// row # 2
			model = new DefaultComboBoxModel();
			model.addElement(resourceBundle.getString("Module.tv"));
			model.addElement(resourceBundle.getString("Module.radio"));
			comboBox = new JComboBox(model);
			comboBox.setEnabled(true);
			comboBox.setEditable(false);
			comboBox.setBackground(Color.WHITE);
			comboBox.setPreferredSize(new Dimension(80, 21));
			sourceBoxes.put(cp, comboBox);
			panel.add(comboBox, new GridBagConstraints(columnNo, row + 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 0, rightInset), 0, 0));

			// row # 3
			JTextField field = new JTextField();
			// Enabled but not editable, with a white background, so the field shows state text the
			// user cannot change.
			field.setEnabled(true);
			field.setEditable(false);
			field.setBackground(Color.WHITE);
			field.setPreferredSize(new Dimension(80, 21));
			stateFields.put(cp, field);
			panel.add(field, new GridBagConstraints(columnNo, row + 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 0, rightInset), 0, 0));

			// row # 4
			panel.add(programSet.getCombo(cp), new GridBagConstraints(columnNo, row + 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 0, rightInset), 0, 0));

			// row # 5
			panel.add(languageSet.getCombo(cp), new GridBagConstraints(columnNo, row + 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 8, rightInset), 0, 0));
		}
	}

	/**
	 * Adds a new tab whose PanelGroup input panel gets a nine-row grid laid out like the input
	 * tab: labels in column 0, quad n in column n.
	 */
	private void buildOutputTab() {
		String tabTitle = resourceBundle.getString("Module.output");
		PanelGroup panelGroup = new PanelGroup(true, false, false, tabTitle, null, null);
		addTab(tabTitle, panelGroup);
		JPanel panel = panelGroup.inputPanel;
		panel.removeAll();
		panel.setLayout(new GridBagLayout());

		int quadsCount = context.getMultiplicity().getCount();
		for (int index = 1; index <= quadsCount; index++) {
			int rightInset = (index == quadsCount) ? 8 : 0;
			panel.add(new JLabel("Quad " + index), new GridBagConstraints(index, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 12, 0, rightInset), 0, 0));
		}

		// row # 1
		tabTitle = resourceBundle.getString("Module.program");
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));

		// row # 2
		tabTitle = resourceBundle.getString("Module.hfoutput");
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));

		// row # 3
		tabTitle = resourceBundle.getString("Module.channel");
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));

		// row # 4
		tabTitle = resourceBundle.getString("Module.frequency");
		panel.add(new JLabel(tabTitle + " (MHz)"), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));

		// row # 5
		tabTitle = resourceBundle.getString("Module.outputlevel");
		// The 23 pixel bottom inset, repeated on the level combos, opens a wider gap between the
		// output level row and the standard row.
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 23, 0), 0, 0));

		// row # 6
		tabTitle = resourceBundle.getString("Module.standard");
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));

		// row # 7
		tabTitle = "16:9";
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));

		// row # 8
		tabTitle = resourceBundle.getString("Module.tone");
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));

		// row # 9
		tabTitle = resourceBundle.getString("Module.volume");
		panel.add(new JLabel(tabTitle + " (dB)"), new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 8, 0), 0, 0));

		for (int index = 0; index < quadsCount; index++) {
			int columnNo = index + 1;
			int rightInset = (index == quadsCount - 1) ? 8 : 0;
			int leftInset = 10;
			JComboBox comboBox;
			DefaultComboBoxModel model;
			RomanLevel cp = RomanLevel.fromNumber(index);

			// row # 1
			JTextField field = new JTextField();
			field.setEnabled(true);
			// Read-only display, kept enabled like the state field on the input tab.
			field.setEditable(false);
			field.setBackground(Color.WHITE);
			field.setPreferredSize(new Dimension(80, 21));
			outputFields.put(cp, field);
			panel.add(field, new GridBagConstraints(columnNo, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 0, rightInset), 0, 0));

			// row # 2
			model = new DefaultComboBoxModel();
			model.addElement(resourceBundle.getString("Module.off"));
			model.addElement(resourceBundle.getString("Module.on"));
			comboBox = new JComboBox(model);
			comboBox.setEnabled(true);
			comboBox.setEditable(false);
			comboBox.setBackground(Color.WHITE);
			comboBox.setPreferredSize(new Dimension(80, 21));
			outputOnOffBoxes.put(cp, comboBox);
			panel.add(comboBox, new GridBagConstraints(columnNo, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 0, rightInset), 0, 0));

			// rows # 3 and 4
			TunerChannelController tuner = context.findConnector("outputChannelControl" + cp.getSymbol()).getGuiControl();
			comboBox = tuner.getFields().getChannelField().getComboBox();
			channelBoxes.put(cp, comboBox);
			panel.add(comboBox, new GridBagConstraints(columnNo, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 0, rightInset), 0, 0));

			JSpinner spinner = tuner.getFields().getFrequencyField().getSpinner();
			frequencySpinners.put(cp, spinner);
			panel.add(spinner, new GridBagConstraints(columnNo, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 0, rightInset), 0, 0));

			// row # 5
			model = new DefaultComboBoxModel();
			// Entries run max, -1 to -39, min: 41 items in all. Index 0 is max, index i from 1 to
			// 39 holds "-i", and index 40 is min.
			model.addElement("max");
			for (int value = 1; value < 40; value++) {
				model.addElement("-" + value);
			}
			model.addElement("min");
			comboBox = new JComboBox(model);
			comboBox.setEnabled(true);
			comboBox.setEditable(false);
			comboBox.setBackground(Color.WHITE);
			comboBox.setPreferredSize(new Dimension(80, 21));
			levelBoxes.put(cp, comboBox);
			panel.add(comboBox, new GridBagConstraints(columnNo, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 23, rightInset), 0, 0));

			// row # 6
			model = new DefaultComboBoxModel();
			model.addElement("B/G");
			model.addElement("D/K");
			model.addElement("I");
			comboBox = new JComboBox(model);
			comboBox.setEnabled(true);
			comboBox.setEditable(false);
			comboBox.setBackground(Color.WHITE);
			comboBox.setPreferredSize(new Dimension(80, 21));
			standardBoxes.put(cp, comboBox);
			panel.add(comboBox, new GridBagConstraints(columnNo, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 0, rightInset), 0, 0));

			// row # 7
			model = new DefaultComboBoxModel();
			model.addElement(resourceBundle.getString("Module.16to9.letterbox"));
			model.addElement(resourceBundle.getString("Module.16to9.panscan"));
			model.addElement(resourceBundle.getString("Module.16to9.anamorph"));
			comboBox = new JComboBox(model);
			comboBox.setEnabled(true);
			comboBox.setEditable(false);
			comboBox.setBackground(Color.WHITE);
			comboBox.setPreferredSize(new Dimension(80, 21));
			aspectBoxes.put(cp, comboBox);
			panel.add(comboBox, new GridBagConstraints(columnNo, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 0, rightInset), 0, 0));

			// row # 8
			model = new DefaultComboBoxModel();
			model.addElement(resourceBundle.getString("Module.mono"));
			model.addElement(resourceBundle.getString("Module.stereo"));
			model.addElement(resourceBundle.getString("Module.2tone"));
			model.addElement(resourceBundle.getString("Module.auto"));
			model.addElement(resourceBundle.getString("Module.2toneA"));
			model.addElement(resourceBundle.getString("Module.2toneB"));
			comboBox = new JComboBox(model);
			comboBox.setEnabled(true);
			comboBox.setEditable(false);
			comboBox.setBackground(Color.WHITE);
			comboBox.setPreferredSize(new Dimension(80, 21));
			stereoBoxes.put(cp, comboBox);
			panel.add(comboBox, new GridBagConstraints(columnNo, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 0, rightInset), 0, 0));

			// row # 9
			model = new DefaultComboBoxModel();
			// Seven steps from +3 down to -3, so index 3 is "0".
			model.addElement("+3");
			model.addElement("+2");
			model.addElement("+1");
			model.addElement("0");
			model.addElement("-1");
			model.addElement("-2");
			model.addElement("-3");
			comboBox = new JComboBox(model);
			comboBox.setEnabled(true);
			comboBox.setEditable(false);
			comboBox.setBackground(Color.WHITE);
			comboBox.setPreferredSize(new Dimension(80, 21));
			volumeBoxes.put(cp, comboBox);
			panel.add(comboBox, new GridBagConstraints(columnNo, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 8, rightInset), 0, 0));
		}
	}

	/**
	 * Column 0 holds the row titles and column 1 the country caption, so quad n sits in column n +
	 * 1. The network and teletext titles span both label columns.
	 */
	private void buildExtrasTab() {
		String tabTitle = resourceBundle.getString("tab.extras.title");
		PanelGroup panelGroup = new PanelGroup(true, false, false, tabTitle, null, null);
		addTab(tabTitle, panelGroup);
		JPanel panel = panelGroup.inputPanel;
		panel.removeAll();
		panel.setLayout(new GridBagLayout());

		int quadsCount = context.getMultiplicity().getCount();
		// Headers are shifted by one to match columnNo = index + 2 below; with 2 quads they land
		// in columns 2 and 3.
		for (int index = 1; index <= quadsCount; index++) {
			int rightInset = (index == quadsCount) ? 8 : 0;
			panel.add(new JLabel("Quad " + index), new GridBagConstraints(index + 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 12, 0, rightInset), 0, 0));
		}

		// row # 1
		tabTitle = resourceBundle.getString("extras.cni.title");
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));
		tabTitle = resourceBundle.getString("extras.cni.country");
		panel.add(new JLabel(tabTitle), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0));

		// row # 2
		tabTitle = resourceBundle.getString("extras.cni.network");
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));

		// row # 3
		tabTitle = resourceBundle.getString("Module.teletext");
		panel.add(new JLabel(tabTitle), new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 8, 0), 0, 0));

		for (int index = 0; index < quadsCount; index++) {
			int columnNo = index + 2;
			int rightInset = (index == quadsCount - 1) ? 8 : 0;
			int leftInset = 10;
			JComboBox comboBox;
			DefaultComboBoxModel model;
			RomanLevel cp = RomanLevel.fromNumber(index);

			// row # 1
			List<String> countryList = CniController.getInstance().getCountries();
			model = new DefaultComboBoxModel(countryList.toArray(new String[countryList.size()]));
			comboBox = new JComboBox(model);
			comboBox.setEnabled(true);
			comboBox.setEditable(false);
			comboBox.setBackground(Color.WHITE);
			comboBox.setPreferredSize(new Dimension(80, 21));
			countryBoxes.put(cp, comboBox);
			panel.add(comboBox, new GridBagConstraints(columnNo, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 0, rightInset), 0, 0));

			// row # 2
			model = new DefaultComboBoxModel();
			// MinimumWidthComboBox lets the 270 pixel minimum width set below apply; the model
			// stays empty here.
			comboBox = new MinimumWidthComboBox(model);
			comboBox.setEnabled(true);
			comboBox.setEditable(false);
			comboBox.setBackground(Color.WHITE);
			comboBox.setPreferredSize(new Dimension(80, 21));
			((MinimumWidthComboBox) comboBox).setMinimumWidth(270);
			cniNetworkBoxes.put(cp, comboBox);
			panel.add(comboBox, new GridBagConstraints(columnNo, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 0, rightInset), 0, 0));

			// row # 3
			model = new DefaultComboBoxModel();
			model.addElement(resourceBundle.getString("Module.off"));
			model.addElement(resourceBundle.getString("Module.on"));
			comboBox = new JComboBox(model);
			comboBox.setEnabled(true);
			comboBox.setEditable(false);
			comboBox.setBackground(Color.WHITE);
			comboBox.setPreferredSize(new Dimension(80, 21));
			teletextBoxes.put(cp, comboBox);
			panel.add(comboBox, new GridBagConstraints(columnNo, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, leftInset, 8, rightInset), 0, 0));
		}
	}

	/**
	 * Replaces the new PanelGroup's own input panel with the CI controller's panel. The default
	 * panel is removed, and the inputPanel field is pointed at the CI panel so later uses of the
	 * field see it. The CI panel is added with horizontal fill and weightx 1.0.
	 */
	private void buildCiTab(CIConfigPanelController ciController) {
		String tabTitle = "CI";
		PanelGroup panelGroup = new PanelGroup(true, false, false, tabTitle, null, null);
		addTab(tabTitle, panelGroup);
		panelGroup.remove(panelGroup.inputPanel);
		panelGroup.inputPanel = ciController.getPanel();
		panelGroup.add(ciController.getPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
	}

	@Override
	public void dispose() {
		if (programSet != null) {
			programSet.clearAll();
		}
		if (languageSet != null) {
			languageSet.clearAll();
		}
		modeBoxes.clear();
		sourceBoxes.clear();
		stateFields.clear();
		outputFields.clear();
		outputOnOffBoxes.clear();
		channelBoxes.clear();
		frequencySpinners.clear();
		levelBoxes.clear();
		standardBoxes.clear();
		aspectBoxes.clear();
		stereoBoxes.clear();
		volumeBoxes.clear();
		countryBoxes.clear();
		cniNetworkBoxes.clear();
		teletextBoxes.clear();
		// From here on, addItems would sort in natural, case-sensitive order, since Arrays.sort
		// treats a null comparator that way.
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
	 * Each map getter returns the control built for that level, or null for a level that has no
	 * quad column.
	 */
	public JComboBox getModeBox(RomanLevel cp) {
		return modeBoxes.get(cp);
	}

	public JComboBox getSourceBox(RomanLevel cp) {
		return sourceBoxes.get(cp);
	}

	public JTextField getStateField(RomanLevel cp) {
		return stateFields.get(cp);
	}

	/**
	 * Unlike the map getters, this one and getLanguageBox throw if buildTabs has not run, because
	 * the sets are still null.
	 */
	public JComboBox getProgramBox(RomanLevel cp) {
		return programSet.getCombo(cp);
	}

	public JComboBox getLanguageBox(RomanLevel cp) {
		return languageSet.getCombo(cp);
	}

	public JTextField getOutputField(RomanLevel cp) {
		return outputFields.get(cp);
	}

	public JComboBox getOutputOnOffBox(RomanLevel cp) {
		return outputOnOffBoxes.get(cp);
	}

	public JComboBox getLevelBox(RomanLevel cp) {
		return levelBoxes.get(cp);
	}

	public JComboBox getStandardBox(RomanLevel cp) {
		return standardBoxes.get(cp);
	}

	public JComboBox getAspectBox(RomanLevel cp) {
		return aspectBoxes.get(cp);
	}

	public JComboBox getStereoBox(RomanLevel cp) {
		return stereoBoxes.get(cp);
	}

	public JComboBox getVolumeBox(RomanLevel cp) {
		return volumeBoxes.get(cp);
	}

	public JComboBox getCountryBox(RomanLevel cp) {
		return countryBoxes.get(cp);
	}

	public JComboBox<CniNetwork> getCniNetworkBox(RomanLevel cp) {
		return cniNetworkBoxes.get(cp);
	}

	public JComboBox getTeletextBox(RomanLevel cp) {
		return teletextBoxes.get(cp);
	}

	@Override
	public void setAllowedValues(RomanLevel level, Collection<String> items) {
		programSet.addItems(level, items);
	}

	@Override
	public void activate(RomanLevel level) {
		// Clears the program list through clearItems, so a setAllowedValues queued after this
		// returns starts from an empty model.
		programSet.clearItems(level);
	}

	public int getProgramCount(RomanLevel level) {
		// Reads the model size at once; items still queued by setAllowedValues are not counted
		// yet.
		return programSet.getItemCount(level);
	}

	@Override
	public void setValue(RomanLevel level, String value) {
		// Replaces the program list with just this value and locks the combo; a null value leaves
		// it empty and disabled.
		programSet.setSingleItem(level, value);
	}

	@Override
	public void setLabel(RomanLevel level, String label) {
		// Appends one language entry, unsorted, unlike setAllowedValues.
		languageSet.addItem(level, label);
	}

	@Override
	public void deactivate(RomanLevel level) {
		languageSet.clearItems(level);
	}

	public int getLanguageCount(RomanLevel level) {
		return languageSet.getItemCount(level);
	}

	@Override
	public void setUnit(RomanLevel level, String unit) {
		// Replaces the language list with this single entry and locks the combo, just as setValue
		// does for programs.
		languageSet.setSingleItem(level, unit);
	}

	@Override
	public void setDescription(RomanLevel level, String description) {
		logger.error("Frame.addSubtitleComboElement(...): NOT IMPLEMENTED YET");
	}

	@Override
	public void setHint(RomanLevel level, String hint) {
		logger.error("Frame.disableSubtitleCombo(...): NOT IMPLEMENTED YET");
	}

	@Override
	public void reset(RomanLevel level) {
		logger.error("Frame.removeAllSubtitleComboElements(...): NOT IMPLEMENTED YET");
	}

	/**
	 * Holds one combo box and one model per quad level, built together and stored under the same
	 * keys, so getCombo and the item methods address the same box. As an inner class it reads the
	 * frame's context and comparator.
	 */
	public class ComboSet {
		private final Map<RomanLevel,JComboBox<String>> combos	= new HashMap<>();
		private final Map<RomanLevel,DefaultComboBoxModel<String>> models = new HashMap<>();

		/**
		 * context must be set before this runs, since the quad count comes from it. minWidth
		 * selects MinimumWidthComboBox with a 220 pixel floor.
		 */
		public ComboSet(boolean minWidth) {
			JComboBox<String> comboBox;
			DefaultComboBoxModel<String> model;

			int quadsCount = context.getMultiplicity().getCount();
			for (int index = 0; index < quadsCount; index++) {
				RomanLevel cp = RomanLevel.fromNumber(index);
				model = new DefaultComboBoxModel<>();
				models.put(cp, model);
				comboBox = minWidth ? new MinimumWidthComboBox(model) : new JComboBox<>(model);
				comboBox.setEnabled(true);
				comboBox.setEditable(false);
				comboBox.setBackground(Color.WHITE);
				comboBox.setPreferredSize(new Dimension(80, 21));
				combos.put(cp, comboBox);
				if (minWidth) {
					((MinimumWidthComboBox) comboBox).setMinimumWidth(220);
				}
			}
		}

		/**
		 * Empties each level's model before dropping the maps, because clearItems looks the model
		 * up in models; swapping the order would leave clearItems with no model. Without a context
		 * the models are only dropped, not emptied.
		 */
		public void clearAll() {
			if (context != null) {
				int quadsCount = context.getMultiplicity().getCount();
				for (int index = 0; index < quadsCount; index++) {
					clearItems(RomanLevel.fromNumber(index));
				}
			}
			if (combos != null) {
				combos.clear();
			}
			if (models != null) {
				models.clear();
			}
		}

		public JComboBox getCombo(RomanLevel cp) {
			return combos.get(cp);
		}

		/**
		 * The model is looked up now but the add is queued, so a level with no model fails when
		 * the runnable runs, not here. In DefaultComboBoxModel, the first element added to an
		 * empty model with no selection becomes selected.
		 */
		public void addItem(final RomanLevel cp, final String item) {
			final DefaultComboBoxModel model = models.get(cp);
			SwingDispatcher.invokeLater(new Runnable() {
				@Override
				public void run() {
					model.addElement(item);
				}
			});
		}

		/**
		 * Copies and sorts on the calling thread, then queues a single runnable that appends the
		 * whole batch in order. Example: {"delta", "Alpha", "beta"} becomes Alpha, beta, delta.
		 * Duplicates are kept, and strings equal when case is ignored keep their input order
		 * because Arrays.sort on objects is stable.
		 */
		public void addItems(final RomanLevel cp, Collection<String> items) {
			final String[] array = items.toArray(new String[items.size()]);
			Arrays.sort(array, comparator);
			final DefaultComboBoxModel model = models.get(cp);
			SwingDispatcher.invokeLater(new Runnable() {
				@Override
				public void run() {
					for (String entry : array) {
						model.addElement(entry);
					}
				}
			});
		}

		/**
		 * Runs at once on the event thread, so a caller there sees the model empty right away;
		 * from another thread it waits until the event thread has run it, after the adds already
		 * queued. The level must have a model or this throws.
		 */
		public void clearItems(RomanLevel cp) {
			final DefaultComboBoxModel model = models.get(cp);
			SwingDispatcher.dispatch(new Runnable() {
				@Override
				public void run() {
					model.removeAllElements();
				}
			});
		}

		/**
		 * Reads the size on the calling thread without dispatching; throws if the level has no
		 * model.
		 */
		public int getItemCount(RomanLevel cp) {
			return models.get(cp).getSize();
		}

		/**
		 * Queued: clears the model, adds the item if it is not null, disables the combo and
		 * selects its single entry. No ComboSet method enables the combo again, so it stays locked
		 * through later adds and clears. A null item leaves the combo empty and disabled.
		 */
		public void setSingleItem(final RomanLevel level, final String item) {
			final DefaultComboBoxModel model = models.get(level);
			final JComboBox combo = combos.get(level);
			SwingDispatcher.invokeLater(new Runnable() {
				@Override
				public void run() {
					models.get(level).removeAllElements();
					if (item != null) {
						model.addElement(item);
					}
					combo.setEnabled(false);
					if (item != null) {
						combo.setSelectedIndex(0);
					}
				}
			});
		}
	}

	/**
	 * Casts both arguments to String, so any other element type throws ClassCastException. Being
	 * Serializable lets the frame's comparator field be written out with it. compareToIgnoreCase
	 * puts "alpha" before "Beta" and makes "Beta" and "beta" compare as 0.
	 */
	@SuppressWarnings("rawtypes")
	private static class IgnoreCaseComparator implements Serializable, Comparator {

		public int compareIgnoreCase(String s1, String s2) {
			return s1.compareToIgnoreCase(s2);
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareIgnoreCase((String) o1, (String) o2);
		}
	}
}
