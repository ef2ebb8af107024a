/*
 * Builds a titled form of satellite front-end controls. On the left it has editable spinners for
 * satellite frequency, ZF frequency and symbol rate, plus a transponder combo with a search
 * button. On the right it has read-only fields showing lock, mode, constellation, code rate and
 * CNR margin. The class is not a component itself: callers take the content panel and each control
 * through getters and attach their own listeners. The set* methods write status text and replace
 * null with a localized placeholder.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.satfrontend;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.MinimumWidthComboBox;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.RangeSpinner;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SatFrontendPanel {

	/**
	 * An empty JPanel subclass that gives the content panel its own type for getPanel.
	 */
	public class SatFrontendContentPanel extends JPanel {
	}

	/**
	 * Not final because release() clears it; after that getPanel returns null and isShowing throws
	 * NullPointerException.
	 */
	private SatFrontendContentPanel panel;
	private final RangeSpinner satFrequency;
	private final MinimumWidthComboBox transponderCombo;
	private final JFormattedTextField cnrMargin;
	private final JFormattedTextField berPreVertibility;
	private final JButton searchButton;
	private final JFormattedTextField plane;
	private final JFormattedTextField satellite;
	private final RangeSpinner zfFrequency;
	private final RangeSpinner symbolRate;
	private final JFormattedTextField mode;
	private final JFormattedTextField constellation;
	private final JFormattedTextField codeRate;
	private final JFormattedTextField lock;

	/**
	 * Loaded once per class from the language chosen at class load; it supplies every label, the
	 * search icon and the unset placeholder.
	 */
	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.channelunit"
			+ LanguagePrefs.getInstance().getLanguage());

	public SatFrontendPanel(String title) {
		panel = new SatFrontendContentPanel();
		panel.setBorder(new TitledBorder(null, title, TitledBorder.LEFT, TitledBorder.TOP, null, null));
		// 13 columns and 13 rows in which odd positions (1-based) are gaps. Components therefore
		// sit at even columns 2 to 12 and even rows 2 to 12. Column 7 is a 20px:grow spacer
		// between the left settings block (columns 2-6) and the right status block (columns 8-12).
		FormLayout layout = new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC,
				ColumnSpec.decode("20px:grow"), FormSpecs.PREF_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("pref:grow"),
				FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC });
		panel.setLayout(layout);
		JLabel label = new JLabel(bundle.getString("Module.lock"));
		// Constraints read column, row, horizontal alignment, vertical alignment: this label is
		// right-aligned in column 8, row 2, beside its field in column 10.
		panel.add(label, "8, 2, right, default");
		lock = new JFormattedTextField();
		lock.setEditable(false);
		panel.add(lock, "10, 2, fill, default");
		lock.setColumns(10);
		label = new JLabel(bundle.getString("Module.satellite"));
		panel.add(label, "2, 2, right, default");
		satellite = new JFormattedTextField();
		satellite.setEditable(false);
		panel.add(satellite, "4, 2, fill, default");
		satellite.setColumns(10);
		label = new JLabel(bundle.getString("Module.mode"));
		panel.add(label, "8, 4, right, default");
		mode = new JFormattedTextField();
		mode.setEditable(false);
		mode.setColumns(10);
		panel.add(mode, "10, 4, fill, default");
		label = new JLabel(bundle.getString("Module.constellation"));
		panel.add(label, "8, 6, right, default");
		constellation = new JFormattedTextField();
		constellation.setEditable(false);
		constellation.setColumns(10);
		panel.add(constellation, "10, 6, fill, default");
		label = new JLabel(bundle.getString("Module.plane"));
		panel.add(label, "2, 4, right, default");
		plane = new JFormattedTextField();
		plane.setEditable(false);
		panel.add(plane, "4, 4, fill, default");
		plane.setColumns(10);
		label = new JLabel(bundle.getString("Module.coderate"));
		panel.add(label, "8, 8, right, default");
		codeRate = new JFormattedTextField();
		codeRate.setEditable(false);
		codeRate.setColumns(10);
		panel.add(codeRate, "10, 8, fill, default");
		label = new JLabel(bundle.getString("Module.transponder"));
		panel.add(label, "2, 6, right, default");
		transponderCombo = new MinimumWidthComboBox();
		panel.add(transponderCombo, "4, 6, fill, default");
		searchButton = new JButton();
		searchButton.setIcon(bundle.getIcon("search.search"));
		searchButton.setToolTipText(bundle.getString("search.title"));
		panel.add(searchButton, "6, 6, left, default");
		label = new JLabel(bundle.getString("Module.cnr.margin"));
		panel.add(label, "8, 10, right, default");
		cnrMargin = new JFormattedTextField();
		cnrMargin.setEditable(false);
		// Replaced later by applyPreferredSizes, which sets 170x21.
		cnrMargin.setPreferredSize(new Dimension(170, 19));
		panel.add(cnrMargin, "10, 10, fill, default");
		cnrMargin.setColumns(10);
		label = new JLabel(bundle.getString("Module.cnr.margin.unit"));
		panel.add(label, "12, 10, fill, default");
		label = new JLabel(bundle.getString("Module.satfrequency"));
		panel.add(label, "2, 8, right, default");
		satFrequency = new RangeSpinner();
		satFrequency.setEditable(true);
		satFrequency.setEnabled(true);
		panel.add(satFrequency, "4, 8, fill, default");
		label = new JLabel(bundle.getString("Module.frequency.unit"));
		panel.add(label, "6, 8, fill, default");
		label = new JLabel(bundle.getString("Module.berprevertibi"));
		panel.add(label, "8, 12, right, default");
		berPreVertibility = new JFormattedTextField();
		berPreVertibility.setEditable(false);
		panel.add(berPreVertibility, "10, 12, fill, default");
		berPreVertibility.setColumns(10);
		// label still refers to the BER label created just above, so this hides that label
		// together with its field. setBerPreVertibility still writes text into the hidden field.
		label.setVisible(false);
		berPreVertibility.setVisible(false);
		label = new JLabel(bundle.getString("Module.zffrequency"));
		panel.add(label, "2, 10, right, default");
		zfFrequency = new RangeSpinner();
		zfFrequency.setEnabled(true);
		zfFrequency.setEditable(true);
		panel.add(zfFrequency, "4, 10");
		label = new JLabel(bundle.getString("Module.frequency.unit"));
		panel.add(label, "6, 10");
		label = new JLabel(bundle.getString("Module.symbolrate"));
		panel.add(label, "2, 12, right, default");
		symbolRate = new RangeSpinner();
		symbolRate.setEditable(true);
		symbolRate.setEnabled(true);
		panel.add(symbolRate, "4, 12");
		label = new JLabel(bundle.getString("Module.symbolrate.unit"));
		panel.add(label, "6, 12");
		// Has to run last, because it uses every control field and reads the panel's preferred
		// size.
		applyPreferredSizes();
	}

	/**
	 * Left-side controls get 200x21, right-side status fields 170x21, and the search button 21x21.
	 */
	private void applyPreferredSizes() {
		final Dimension smallSize = new Dimension(170, 21);
		final Dimension defaultSize = new Dimension(200, 21);
		Dimension dimension = new Dimension(21, 21);
		searchButton.setPreferredSize(dimension);
		satFrequency.setPreferredSize(defaultSize);
		transponderCombo.setMinimumWidth(250);
		transponderCombo.setPreferredSize(defaultSize);
		plane.setPreferredSize(defaultSize);
		satellite.setPreferredSize(defaultSize);
		zfFrequency.setPreferredSize(defaultSize);
		symbolRate.setPreferredSize(defaultSize);
		cnrMargin.setPreferredSize(smallSize);
		berPreVertibility.setPreferredSize(smallSize);
		mode.setPreferredSize(smallSize);
		codeRate.setPreferredSize(smallSize);
		lock.setPreferredSize(smallSize);
		constellation.setPreferredSize(smallSize);
		satFrequency.setBackground(Color.WHITE);
		transponderCombo.setBackground(Color.WHITE);
		cnrMargin.setBackground(Color.WHITE);
		berPreVertibility.setBackground(Color.WHITE);
		symbolRate.setBackground(Color.WHITE);
		plane.setBackground(Color.WHITE);
		satellite.setBackground(Color.WHITE);
		zfFrequency.setBackground(Color.WHITE);
		symbolRate.setBackground(Color.WHITE);
		mode.setBackground(Color.WHITE);
		codeRate.setBackground(Color.WHITE);
		lock.setBackground(Color.WHITE);
		constellation.setBackground(Color.WHITE);
		// Must follow the size calls above, because the panel's preferred size is computed from
		// its children's preferred sizes; fixing the minimum to it stops the form shrinking below
		// that.
		panel.setMinimumSize(panel.getPreferredSize());
		panel.updateUI();
	}

	/**
	 * Spinners and the combo are left unchanged. For plane and satellite the final text is the
	 * placeholder, because setPlane(null) and setSatellite(null) run after the blanking.
	 */
	public void clearFields() {
		plane.setText("");
		satellite.setText("");
		setBerPreVertibility(null);
		setCnrMargin(null);
		setCodeRate(null);
		setLock(null);
		setMode(null);
		setPlane(null);
		setSatellite(null);
	}

	public boolean isShowing() {
		return panel.isShowing();
	}

	/**
	 * Package-private; it drops only the panel reference, and the control fields and their getters
	 * still work.
	 */
	void release() {
		panel = null;
	}

	public SatFrontendContentPanel getPanel() {
		return panel;
	}

	public JComboBox getTransponderCombo() {
		return transponderCombo;
	}

	public RangeSpinner getSatFrequencyField() {
		return satFrequency;
	}

	public JTextField getCnrMarginField() {
		return cnrMargin;
	}

	public JTextField getBerPreVertibilityField() {
		return berPreVertibility;
	}

	public JButton getSearchButton() {
		return searchButton;
	}

	public JTextField getPlaneField() {
		return plane;
	}

	public RangeSpinner getZfFrequencyField() {
		return zfFrequency;
	}

	public RangeSpinner getSymbolRateField() {
		return symbolRate;
	}

	public JTextField getLockField() {
		return lock;
	}

	public JTextField getSatelliteField() {
		return satellite;
	}

	/**
	 * null shows the localized unset placeholder; any other string, including "", is shown exactly
	 * as given. The other status setters below follow the same rule.
	 */
	public void setPlane(String plane) {
		if (plane == null) {
			this.plane.setText(bundle.getString("satfrontendstatuscontrol.unsetvalue"));
		} else {
			this.plane.setText(plane);
		}
	}

	public void setSatellite(String satellite) {
		if (satellite == null) {
			this.satellite.setText(bundle.getString("satfrontendstatuscontrol.unsetvalue"));
		} else {
			this.satellite.setText(satellite);
		}
	}

	public void setMode(String mode) {
		if (mode == null) {
			this.mode.setText(bundle.getString("satfrontendstatuscontrol.unsetvalue"));
		} else {
			this.mode.setText(mode);
		}
	}

	public void setConstellation(String constellation) {
		if (constellation == null) {
			this.constellation.setText(bundle.getString("satfrontendstatuscontrol.unsetvalue"));
		} else {
			this.constellation.setText(constellation);
		}
	}

	public void setCodeRate(String codeRate) {
		if (codeRate == null) {
			this.codeRate.setText(bundle.getString("satfrontendstatuscontrol.unsetvalue"));
		} else {
			this.codeRate.setText(codeRate);
		}
	}

	public void setLock(String lock) {
		if (lock == null) {
			this.lock.setText(bundle.getString("satfrontendstatuscontrol.unsetvalue"));
		} else {
			this.lock.setText(lock);
		}
	}

	public void setCnrMargin(String cnr) {
		if (cnr == null) {
			this.cnrMargin.setText(bundle.getString("satfrontendstatuscontrol.unsetvalue"));
		} else {
			this.cnrMargin.setText(cnr);
		}
	}

	/**
	 * Writes to a field that the constructor hides.
	 */
	public void setBerPreVertibility(String berPreVertibility) {
		if (berPreVertibility == null) {
			this.berPreVertibility.setText(bundle.getString("satfrontendstatuscontrol.unsetvalue"));
		} else {
			this.berPreVertibility.setText(berPreVertibility);
		}
	}

}
