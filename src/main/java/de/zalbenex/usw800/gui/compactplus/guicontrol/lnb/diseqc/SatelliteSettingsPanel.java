/*
 * Builds a titled Swing form for satellite, LNB and DiSEqC settings out of labels, combo boxes,
 * read-only formatted text fields and two icon buttons, placed on a JGoodies FormLayout grid. The
 * constructor creates and places every control, then styleComponents sizes and colours them. It
 * fills no data and attaches no listeners; callers get each control through its getter and
 * populate or wire it themselves. After clear() runs, every getter returns null, so it must be the
 * last call made on an instance.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.lnb.diseqc;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.MinimumWidthComboBox;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.enums.DiseqcMode;
import de.zalbenex.usw800.config.enums.SatLnbBandEnum;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SatelliteSettingsPanel {

	/**
	 * Created at field initialisation, before the constructor body runs, so the constructor can
	 * set its border and layout straight away.
	 */
	private ContentPanel		panel								= new ContentPanel();
	private JFormattedTextField	_diseqcStateField;
	private JFormattedTextField	_loBandField;
	private JFormattedTextField	_hiBandField;
	private JFormattedTextField	_switchingField;
	private JLabel				satelliteLabel;
	/**
	 * Typed as MinimumWidthComboBox so styleComponents can call setMinimumWidth; getSatelliteCombo
	 * returns it as a raw JComboBox.
	 */
	private MinimumWidthComboBox _tunerSatelliteComboBox;
	private JLabel				_lnbLabel;
	private JComboBox			_lnbCombo;
	private JButton				_prefsButton;
	private JLabel				polarizationLabel;
	private JComboBox<SortKey<SatLnbPolarisation>>				_polarizationCombo;
	private JLabel				_loBandLabel;
	private JLabel				_freqUnitLabel;
	private JLabel				bandLabel;
	private JComboBox<SortKey<SatLnbBandEnum>>				_bandCombo;
	private JLabel				_hiBandLabel;
	private JLabel				_hiBandUnitLabel;

	private JLabel				diseqcLabel;
	private JComboBox<SortKey<DiseqcMode>>				_diseqcCombo;

	private JLabel				_switchingLabel;
	private JLabel				switchingUnitLabel;
	private JLabel				_diseqcStateLabel;
	private JButton				_refreshButton;
	private JLabel				_lnbIdLabel;
	private JComboBox			_lnbIdCombo;

	/**
	 * The bundle name is the fixed prefix with the current language appended. It is resolved once,
	 * when the class initialises, so a later language change does not reach panels built
	 * afterwards.
	 */
	private static final LocalizedResources	localizer = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

	public SatelliteSettingsPanel(String title) {

		// The null border, font and colour arguments leave those to the look-and-feel defaults, so
		// only the title text and its left/top placement are set here.
		panel.setBorder(new TitledBorder(null, title, TitledBorder.LEFT, TitledBorder.TOP, null, null));
		// The grid has 13 columns and 13 rows, and the odd positions are gaps. Controls therefore
		// sit in columns 2, 4, 6, 8, 10, 12 and rows 2 to 12. Columns 4 and 10 grow so fields
		// stretch, and the growing 20px column 7 separates the left and right groups.
		FormLayout formLayout = new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.PREF_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("pref:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.PREF_COLSPEC,
				ColumnSpec.decode("20px:grow"),
				FormSpecs.PREF_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("pref:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.PREF_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC },
				new RowSpec[] {
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.PREF_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.PREF_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.PREF_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.PREF_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.PREF_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.PREF_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC }
				);
		panel.setLayout(formLayout);

		satelliteLabel = new JLabel(localizer.getString("Module.satellite"));
		// The constraint string reads column, row, horizontal alignment, vertical alignment, with
		// 1-based indices that match the grid above.
		panel.add(satelliteLabel, "2, 2, right, default");

		/* Create combo box and add to panel */
		_tunerSatelliteComboBox = new MinimumWidthComboBox();
		panel.add(_tunerSatelliteComboBox, "4, 2, fill, default");

		polarizationLabel = new JLabel(localizer.getString("Module.polarization"));
		panel.add(polarizationLabel, "2, 4, right, default");

		_polarizationCombo = new JComboBox<>();
		panel.add(_polarizationCombo, "4, 4, fill, default");

		bandLabel = new JLabel(localizer.getString("Module.band"));
		panel.add(bandLabel, "2, 6, right, default");

		_bandCombo = new JComboBox<>();
		panel.add(_bandCombo, "4, 6, fill, default");

		// Placement comes only from the constraint string, not from the order of add calls. This
		// row-10 control is added before the row-8 DiSEqC combo but still appears below it.
		_diseqcStateLabel = new JLabel(localizer.getString("Module.diseqc.state"));
		panel.add(_diseqcStateLabel, "2, 10, right, default");

		_diseqcStateField = new JFormattedTextField();
		// Read-only. Its value is meant to be set through getDiseqcStateField; the refresh button
		// goes beside it in column 6.
		_diseqcStateField.setEditable(false);
		panel.add(_diseqcStateField, "4, 10, fill, default");
		_diseqcStateField.setColumns(10);

		_refreshButton = new JButton();
		_refreshButton.setIcon(localizer.getIcon("Module.diseqc.configuration.refresh"));
		_refreshButton.setToolTipText(localizer.getString("Module.diseqc.reset"));
		// Without alignment arguments, the button takes the default alignment of its grid cell.
		panel.add(_refreshButton, "6, 10");

		diseqcLabel = new JLabel(localizer.getString("Module.diseqc"));
		panel.add(diseqcLabel, "2, 8, right, default");

		_diseqcCombo = new JComboBox<>();
		panel.add(_diseqcCombo, "4, 8, fill, default");

		_lnbIdLabel = new JLabel(localizer.getString("Module.diseqc.lnbid"));
		panel.add(_lnbIdLabel, "2, 12, right, default");

		_lnbIdCombo = new JComboBox<>();
		panel.add(_lnbIdCombo, "4, 12, fill, default");

		_lnbLabel = new JLabel(localizer.getString("Module.lnb"));
		panel.add(_lnbLabel, "8, 2, right, default");

		_lnbCombo = new JComboBox<>();
		panel.add(_lnbCombo, "10, 2, fill, default");

		/*
		 * Add preferences button
		 */
		_prefsButton = new JButton();
		_prefsButton.setIcon(localizer.getIcon("prefs"));
		_prefsButton.setToolTipText(localizer.getString("prefs.tooltip"));
		panel.add(_prefsButton, "12, 2, left, default");

		_loBandLabel = new JLabel(localizer.getString("Module.loband"));
		panel.add(_loBandLabel, "8, 4, right, default");

		_loBandField = new JFormattedTextField();
		_loBandField.setEditable(false);
		// Right-to-left orientation pushes the leading-aligned text to the right edge, so the
		// number sits next to the frequency unit label in column 12.
		_loBandField.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		panel.add(_loBandField, "10, 4, fill, default");
		_loBandField.setColumns(10);

		_freqUnitLabel = new JLabel(localizer.getString("Module.frequency.unit"));
		panel.add(_freqUnitLabel, "12, 4");

		_hiBandLabel = new JLabel(localizer.getString("Module.hiband"));
		panel.add(_hiBandLabel, "8, 6, right, default");

		_hiBandField = new JFormattedTextField();
		_hiBandField.setEditable(false);
		_hiBandField.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		panel.add(_hiBandField, "10, 6, fill, default");
		_hiBandField.setColumns(10);

		_hiBandUnitLabel = new JLabel(localizer.getString("Module.frequency.unit"));
		panel.add(_hiBandUnitLabel, "12, 6");

		_switchingLabel = new JLabel(localizer.getString("Module.switching"));
		panel.add(_switchingLabel, "8, 8, right, default");

		_switchingField = new JFormattedTextField();
		_switchingField.setEditable(false);
		_switchingField.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		panel.add(_switchingField, "10, 8, fill, default");
		_switchingField.setColumns(10);

		switchingUnitLabel = new JLabel(localizer.getString("Module.frequency.unit"));
		panel.add(switchingUnitLabel, "12, 8, left, default");

		// This must stay after every control is created, because styleComponents dereferences each
		// field and would throw NullPointerException on one not yet built.
		styleComponents();
	}

	private void styleComponents() {

		// 180x21 applies to the left-hand group and 140x21 to the right-hand LNB and frequency
		// group; buttons are 21 pixels square.
		Dimension comboDim = new Dimension(140, 21);
		Dimension frequencyComboDim = new Dimension(180, 21);
		Dimension buttonDim = new Dimension(21, 21);

		_refreshButton.setPreferredSize(new Dimension(21, 21));
		// The satellite combo gets both a 250-pixel minimum width and the 180-pixel preferred size
		// set just below.
		_tunerSatelliteComboBox.setMinimumWidth(250);
		_tunerSatelliteComboBox.setPreferredSize(frequencyComboDim);
		_polarizationCombo.setPreferredSize(frequencyComboDim);
		_bandCombo.setPreferredSize(frequencyComboDim);
		_diseqcCombo.setPreferredSize(frequencyComboDim);
		_diseqcStateField.setPreferredSize(frequencyComboDim);
		_lnbIdCombo.setPreferredSize(frequencyComboDim);
		_prefsButton.setPreferredSize(buttonDim);

		_lnbCombo.setPreferredSize(comboDim);
		_loBandField.setPreferredSize(comboDim);
		_hiBandField.setPreferredSize(comboDim);
		_switchingField.setPreferredSize(comboDim);

		// Only the input controls and buttons turn white; labels keep the panel's default
		// background.
		Color background = Color.WHITE;
		_refreshButton.setBackground(background);
		_tunerSatelliteComboBox.setBackground(background);
		_polarizationCombo.setBackground(background);
		_bandCombo.setBackground(background);
		_diseqcCombo.setBackground(background);
		_diseqcStateField.setBackground(background);
		_lnbIdCombo.setBackground(background);
		_prefsButton.setBackground(background);
		_lnbCombo.setBackground(background);
		_loBandField.setBackground(background);
		_hiBandField.setBackground(background);
		_switchingField.setBackground(background);

		// This must run last: the preferred size is computed from the border, the title and all
		// the sizes set above. Pinning it as the minimum stops the layout from squeezing the panel
		// smaller.
		panel.setMinimumSize(panel.getPreferredSize());
	}

	/**
	 * Drops every component reference, the panel included, but does not remove the controls from
	 * the panel. Anyone still holding the panel keeps the full component tree. The static
	 * localizer is not touched.
	 */
	void clear() {

		panel = null;
		_diseqcStateField = null;
		_loBandField = null;
		_hiBandField = null;
		_switchingField = null;
		satelliteLabel = null;
		_tunerSatelliteComboBox = null;
		_lnbLabel = null;
		_lnbCombo = null;
		_prefsButton = null;
		polarizationLabel = null;
		_polarizationCombo = null;
		_loBandLabel = null;
		_freqUnitLabel = null;
		bandLabel = null;
		_bandCombo = null;
		_hiBandLabel = null;
		_hiBandUnitLabel = null;
		diseqcLabel = null;
		_diseqcCombo = null;
		_switchingLabel = null;
		switchingUnitLabel = null;
		_diseqcStateLabel = null;
		_refreshButton = null;
		_lnbIdLabel = null;
		_lnbIdCombo = null;
	}

	/**
	 * Returns the container to embed in a parent; it is null after clear().
	 */
	public ContentPanel getPanel() {

		return panel;
	}

	/**
	 * The getters return the live controls rather than copies, so a caller's changes show up in
	 * the panel directly.
	 */
	public JComboBox getSatelliteCombo() {

		return _tunerSatelliteComboBox;
	}

	public JComboBox getLnbCombo() {

		return _lnbCombo;
	}

	/**
	 * The combo starts empty; the caller must add the SortKey items and read the selection from
	 * them.
	 */
	public JComboBox<SortKey<SatLnbPolarisation>> getPolarizationCombo() {

		return _polarizationCombo;
	}

	public JComboBox<SortKey<SatLnbBandEnum>> getBandCombo() {

		return _bandCombo;
	}

	public JComboBox<SortKey<DiseqcMode>> getDiseqcCombo() {

		return _diseqcCombo;
	}

	public JComboBox getLnbIdCombo() {

		return _lnbIdCombo;
	}

	/**
	 * The field is not editable, so its value only changes through this reference.
	 */
	public JFormattedTextField getDiseqcStateField() {

		return _diseqcStateField;
	}

	public JFormattedTextField getLoBandField() {

		return _loBandField;
	}

	public JFormattedTextField getHiBandField() {

		return _hiBandField;
	}

	public JFormattedTextField getSwitchingField() {

		return _switchingField;
	}

	public JButton getPrefsButton() {

		return _prefsButton;
	}

	/**
	 * No action listener is attached here; pressing the button does nothing until a caller adds
	 * one.
	 */
	public JButton getRefreshButton() {

		return _refreshButton;
	}

	/**
	 * This adds nothing to JPanel beyond its own type. As a non-static inner class, each instance
	 * holds a reference to the SatelliteSettingsPanel that created it.
	 */
	public class ContentPanel extends JPanel {

	}
}
