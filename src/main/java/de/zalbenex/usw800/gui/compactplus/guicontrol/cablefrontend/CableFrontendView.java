/*
 * Builds the Swing panel for a cable frontend and exposes its controls to CableFrontendControl.
 * The left column pairs hold the channel, frequency, modulation and symbol-rate inputs, and the
 * right column pairs hold the read-only lock, CNR and BER fields. Listener add and remove methods
 * pass straight through to the Swing components.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cablefrontend;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.RangeSpinner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

public class CableFrontendView {

	/** GUI components */
	public class ContentPanel extends JPanel {
	}

	/**
	 * Titled content panel that holds every control; it is nulled by releasePanel.
	 */
	private ContentPanel panel = new ContentPanel();
	private final JComboBox channelCombo;

	private final JComboBox modulationCombo;
	private final RangeSpinner frequencyField;
	private final JFormattedTextField cnrField;
	private final JFormattedTextField berField;
	private final RangeSpinner symbolRateField;
	private final JFormattedTextField lockField;

	public void addChannelListener(ActionListener listener) {
		channelCombo.addActionListener(listener);
	}

	/**
	 * Removing a listener that is not registered has no effect in Swing, so removal can always
	 * come before adding.
	 */
	public void removeChannelListener(ActionListener listener) {
		channelCombo.removeActionListener(listener);
	}

	public void addModulationListener(ActionListener listener) {
		modulationCombo.addActionListener(listener);
	}

	public void removeModulationListener(ActionListener listener) {
		modulationCombo.removeActionListener(listener);
	}

	public void addFrequencyListener(ChangeListener listener) {
		frequencyField.addChangeListener(listener);
	}

	public void removeFrequencyListener(ChangeListener listener) {
		frequencyField.removeChangeListener(listener);
	}

	public void addSymbolRateListener(ChangeListener listener) {
		symbolRateField.addChangeListener(listener);
	}

	public void removeSymbolRateListener(ChangeListener listener) {
		symbolRateField.removeChangeListener(listener);
	}

	private static final LocalizedResources resources = LocalizedResources
			.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

	public CableFrontendView(String title) {

		panel.setBorder(new TitledBorder(null, title, TitledBorder.LEFT, TitledBorder.TOP, null, null));
		// Thirteen columns and nine rows, alternating gaps with content. Input labels go in column
		// 2, inputs in column 4 and units in column 6; status labels go in column 8, status fields
		// in column 10 and the CNR unit in column 12. The growing 20px column 7 separates the two
		// groups, and content rows are 2, 4, 6 and 8.
		FormLayout layout = new FormLayout(
				new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC,
						ColumnSpec.decode("20px:grow"), FormSpecs.PREF_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.MIN_COLSPEC,
						FormSpecs.RELATED_GAP_COLSPEC, },
				new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, });
		panel.setLayout(layout);

		JLabel lockLabel = new JLabel(resources.getString("Module.lock"));
		panel.add(lockLabel, "8, 2, right, default");

		lockField = new JFormattedTextField();
		lockField.setBackground(Color.WHITE);
		lockField.setEditable(false);
		panel.add(lockField, "10, 2, fill, default");
		lockField.setColumns(10);

		JLabel channelLabel = new JLabel(resources.getString("Module.channel"));
		panel.add(channelLabel, "2, 2, right, default");

		channelCombo = new JComboBox();
		panel.add(channelCombo, "4, 2, fill, default");

		JLabel cnrLabel = new JLabel(resources.getString("Module.cnr.margin"));
		panel.add(cnrLabel, "8, 4, right, default");

		cnrField = new JFormattedTextField();
		cnrField.setEditable(false);
		panel.add(cnrField, "10, 4, fill, default");
		cnrField.setColumns(10);

		JLabel cnrUnitLabel = new JLabel(resources.getString("Module.cnr.margin.unit"));
		panel.add(cnrUnitLabel, "12, 4, fill, default");

		JLabel frequencyLabel = new JLabel(resources.getString("Module.frequency"));
		panel.add(frequencyLabel, "2, 4, right, default");

		frequencyField = new RangeSpinner();
		panel.add(frequencyField, "4, 4, fill, default");

		JLabel fremquencyUnitLabel = new JLabel(resources.getString("Module.frequency.unit"));
		panel.add(fremquencyUnitLabel, "6, 4, fill, default");

		JLabel berLabel = new JLabel(resources.getString("Module.berprevertibi"));
		panel.add(berLabel, "8, 6, right, default");

		berField = new JFormattedTextField();
		berField.setEditable(false);
		panel.add(berField, "10, 6, fill, default");
		berField.setColumns(10);
		// The BER row is laid out but hidden, although showBerStatus still writes its text and
		// color.
		berLabel.setVisible(false);
		berField.setVisible(false);

		JLabel modulationLabel = new JLabel(resources.getString("Module.constellation"));
		panel.add(modulationLabel, "2, 6, right, default");

		modulationCombo = new JComboBox();
		panel.add(modulationCombo, "4, 6, fill, default");

		JLabel symbolrateLabel = new JLabel(resources.getString("Module.symbolrate"));
		panel.add(symbolrateLabel, "2, 8, right, default");

		symbolRateField = new RangeSpinner();
		// No alignment is given, so the layout's default cell alignment applies to the symbol-rate
		// spinner and its unit label.
		panel.add(symbolRateField, "4, 8");

		JLabel symbolrateUnitLabel = new JLabel(resources.getString("Module.symbolrate.unit"));
		panel.add(symbolrateUnitLabel, "6, 8");

		updatePreferredSizes();

	}

	private void updatePreferredSizes() {
		// Status fields get 170 pixels and inputs 200, all 21 pixels high.
		Dimension small = new Dimension(170, 21);
		Dimension large = new Dimension(200, 21);

		lockField.setPreferredSize(small);
		channelCombo.setPreferredSize(large);
		cnrField.setPreferredSize(small);
		frequencyField.setPreferredSize(large);
		berField.setPreferredSize(small);
		modulationCombo.setPreferredSize(large);

		symbolRateField.setPreferredSize(large);

		// lockField's background is set white again here along with every other control.
		lockField.setBackground(Color.WHITE);
		channelCombo.setBackground(Color.WHITE);
		cnrField.setBackground(Color.WHITE);
		frequencyField.setBackground(Color.WHITE);
		berField.setBackground(Color.WHITE);
		modulationCombo.setBackground(Color.WHITE);
		symbolRateField.setBackground(Color.WHITE);
	}

	/**
	 * Reports whether the content panel is currently displayed on screen.
	 */
	public boolean isPanelShowing() {
		return panel.isShowing();
	}

	/**
	 * Drops the content panel reference; the component fields stay set.
	 */
	void releasePanel() {
		panel = null;
	}

	public ContentPanel getPanel() {
		return panel;
	}

	public JComboBox getChannelCombo() {
		return channelCombo;
	}

	public JComboBox getModulationCombo() {
		return modulationCombo;
	}

	public RangeSpinner getFrequencyField() {
		return frequencyField;
	}

	/**
	 * Status fields are returned as JTextField, so callers only set text and colors.
	 */
	public JTextField getCnrField() {
		return cnrField;
	}

	public JTextField getBerField() {
		return berField;
	}

	public RangeSpinner getSymbolRateField() {
		return symbolRateField;
	}

	public JTextField getLockField() {
		return lockField;
	}

}
