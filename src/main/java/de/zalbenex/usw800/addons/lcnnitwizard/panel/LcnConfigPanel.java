/*
 * Builds the first step of a wizard screen: a white panel with a step header, a separator, three
 * tabs of service tables and a hint box below them. The constructor lays everything out with
 * FormLayout and keeps the header and the three tab panels in final fields. The getters hand these
 * to callers so they can fill or read the tables. Localized texts and mnemonics come from one
 * resource bundle chosen by the current language preference.
 */
package de.zalbenex.usw800.addons.lcnnitwizard.panel;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.LcnServicesPanel;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.LcnTableView;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class LcnConfigPanel extends JXPanel {

	/**
	 * Built once when the class loads, by appending the language from LanguagePrefs to the bundle
	 * base name, so a later language change does not reach this panel.
	 */
	private static final LocalizedResources resources = LocalizedResources
			.getInstance("resource.i18n.lcnnitwizard"
					+ 	LanguagePrefs.getInstance().getLanguage());
	
	private final StepIndicatorPanel header;
	private final LcnTableView othersTab;
	private final LcnTableView radioTab;
	private final LcnTableView tvTab;

	public LcnConfigPanel() {
		// One growing column; the rows are header and separator at preferred height, then the
		// content row taking all spare height, then a small trailing gap.
		setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.PREF_ROWSPEC,
				RowSpec.decode("fill:default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		header = new StepIndicatorPanel();
		header.setStepText(resources.getString("lcnconfigpanel.title"));
		header.setStepCount((short)10);
		header.setCurrentStep((short)1);
		header.setBackground(Color.WHITE);
		header.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
		header.setStepFont(new Font("Dialog", Font.BOLD, 14));
		add(header, "1, 1, fill, fill");
		setBackground(Color.WHITE);
		
		final JSeparator separator = new JSeparator();
		
		add(separator, "1, 2, default, center");
		
		JXPanel contentPanel = new JXPanel();
		// Non-opaque so the white background of this panel shows through around the tabs and the
		// hint box.
		contentPanel.setOpaque(false);
		contentPanel.setBackground(Color.WHITE);
		add(contentPanel, "1, 3, fill, fill");
		// Gap columns on both sides; after a top gap, row 2 holds the tabs and grows, and row 3
		// holds the hint box at its preferred height.
		contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:default:grow"),
				RowSpec.decode("fill:pref"),}));
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		contentPanel.add(tabbedPane, "2, 2, fill, fill");
		
		LcnServicesPanel tvPanel = new LcnServicesPanel(true);
		// The field is typed as LcnTableView while the local keeps the panel type for the Swing
		// calls below; both refer to the same instance that is shown in the tab.
		tvTab = tvPanel;
		tvPanel.setOpaque(true);
		tabbedPane.addTab(resources.getString("lcnconfigpanel.tab.tv.title"), null, tvPanel, null);
		// getTabCount()-1 is the index of the tab just added (0 for TV, 1 for radio, 2 for
		// others), so each setMnemonicAt must come right after its addTab.
		tabbedPane.setMnemonicAt(tabbedPane.getTabCount()-1, resources.getMnemonic("lcnconfigpanel.tab.tv.title"));
		tabbedPane.setOpaque(false);

		LcnServicesPanel radioPanel = new LcnServicesPanel(true);
		radioTab = radioPanel;
		radioPanel.setOpaque(true);
		tabbedPane.addTab(resources.getString("lcnconfigpanel.tab.radio.title"), null, radioPanel, null);
		tabbedPane.setMnemonicAt(tabbedPane.getTabCount()-1, resources.getMnemonic("lcnconfigpanel.tab.radio.title"));
		
		LcnServicesPanel othersPanel = new LcnServicesPanel(true);
		othersTab = othersPanel;
		othersPanel.setOpaque(true);
		tabbedPane.addTab(resources.getString("lcnconfigpanel.tab.others.title"), null, othersPanel, null);
		tabbedPane.setMnemonicAt(tabbedPane.getTabCount()-1, resources.getMnemonic("lcnconfigpanel.tab.others.title"));
		// Opens on the TV tab.
		tabbedPane.setSelectedIndex(0);
        final JXPanel hintPanel = new JXPanel();
        // A null border lets TitledBorder use the look-and-feel default border around the hint
        // text.
        TitledBorder titledBorder = new TitledBorder(null, resources.getString("lcnconfigpanel.hint.title"), TitledBorder.LEADING, TitledBorder.TOP);
        hintPanel.setBorder(titledBorder);
        contentPanel.add(hintPanel, "2, 3, fill, fill");
        hintPanel.setLayout(new FormLayout(new ColumnSpec[] {
        		FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
        		FormSpecs.DEFAULT_COLSPEC,
        		FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,},
        	new RowSpec[] {
        		FormSpecs.DEFAULT_ROWSPEC,}));
        JXLabel lblNewLabel = new JXLabel();
        lblNewLabel.setText(resources.getString("lcnconfigpanel.hint.label"));
        hintPanel.add(lblNewLabel, "2, 1, fill, fill");
        hintPanel.setOpaque(false);
	}
	
	
	
	public void addListener(ActionListener l) {
		bindListener(l);
	}



	public StepIndicatorPanel getHeader() {
		return header;
	}



	/**
	 * Each tab view is the same panel instance shown in the tabbed pane, so changes made through
	 * it appear on screen.
	 */
	public LcnTableView getOthersTab() {
		return othersTab;
	}



	public LcnTableView getRadioTab() {
		return radioTab;
	}



	public LcnTableView getTvTab() {
		return tvTab;
	}



	public void bindListener(ActionListener l) {
	}

}
