/*
 * Lets the user pick the application type to run and whether the type choice is shown at startup,
 * both backed by BootPrefs. buildLayout() creates three radio buttons and a checkbox, shows the
 * types that suit the environment's theme, and preselects all controls from BootPrefs. The panel
 * listens to its own controls: each click compares every control with the stored value, so undoing
 * a change clears the dirty flag again. load() resets the controls from BootPrefs and save()
 * writes them back.
 */
package de.zalbenex.usw800.gui.dialog.pref.panels;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.BootPrefs;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 * Panel for selecting the application type and whether the selection is shown at startup.
 * 
 */
public class SystemPrefPanel extends JPanel implements PrefPanel, ActionListener {
	private static final Logger log = Logger.getLogger(SystemPrefPanel.class);
	private boolean modified = false;
	private JCheckBox alwaysShowBox;
	private JRadioButton compactPlusRadio;
	private JRadioButton miniRadio;
	private JRadioButton ufoNanoRadio;

	private static final LocalizedResources prefsBundle = LocalizedResources.getInstance("resource.i18n.prefs"
	        + LanguagePrefs.getInstance().getLanguage());
	private static final LocalizedResources bootPrefsBundle = LocalizedResources.getInstance("resource.i18n.bootprefs"
	        + LanguagePrefs.getInstance().getLanguage());

	/**
	 * environmentInfo is used only while the layout is built and is not kept.
	 */
	public SystemPrefPanel(EnvironmentInfo environmentInfo) {
		super(new BorderLayout());
		buildLayout(environmentInfo);
	}

	private final void buildLayout(EnvironmentInfo environmentInfo) {
		ButtonGroup buttonGroup = new ButtonGroup();
		alwaysShowBox = new JCheckBox(bootPrefsBundle.getString("Dialog.alwasyshow.message"));
		alwaysShowBox.setMnemonic(prefsBundle.getMnemonic("prefs.warning.freqconflict.switch"));

		JLabel label = new JLabel(bootPrefsBundle.getString("Dialog.message"));

		GridBagLayout layout = new GridBagLayout();
		// Only the middle row, which holds the radio buttons, takes extra vertical space.
		layout.rowWeights = new double[] { 0, 1, 0 };
		layout.columnWeights = new double[] { 1 };

		JPanel innerPanel = new JPanel(layout);
		innerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
		        BorderFactory.createTitledBorder(" " + bootPrefsBundle.getString("Dialog.title") + " ")));

		innerPanel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));

		JPanel panel = new JPanel();
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.insets = new Insets(0, 15, 5, 0);
		constraint.fill = GridBagConstraints.BOTH;
		constraint.gridx = 0;
		constraint.gridy = 1;
		innerPanel.add(panel, constraint);

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		compactPlusRadio = new JRadioButton(bootPrefsBundle.getString("Dialog.system.compactplus"));
		compactPlusRadio.addActionListener(this);
		miniRadio = new JRadioButton(bootPrefsBundle.getString("Dialog.system.miniplus"));
		miniRadio.addActionListener(this);
		ufoNanoRadio = new JRadioButton(bootPrefsBundle.getString("Dialog.system.ufoNano"));
		ufoNanoRadio.addActionListener(this);
		// Unsupported types are never added to the panel. All three buttons still exist, share
		// the group and are preselected below, so save() can read them either way.
		if (environmentInfo.isDefaultTheme()) {
			panel.add(compactPlusRadio);
			buttonGroup.add(compactPlusRadio);
			panel.add(miniRadio);
			buttonGroup.add(miniRadio);
			panel.add(ufoNanoRadio);
			buttonGroup.add(ufoNanoRadio);
		} else if (environmentInfo.isDerivativeTheme()) {
			buttonGroup.add(compactPlusRadio);
			panel.add(miniRadio);
			buttonGroup.add(miniRadio);
			panel.add(ufoNanoRadio);
			buttonGroup.add(ufoNanoRadio);
		}

		innerPanel.add(alwaysShowBox, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(0, 6, 10, 10), 0, 0));
		add(innerPanel, BorderLayout.NORTH);

		add(new JPanel(), BorderLayout.CENTER);

		alwaysShowBox.setSelected(BootPrefs.getInstance().getShowTypeSelectionAtStartup());
		// Any stored type other than UFOMINI or UFONANO preselects compact plus.
		switch (BootPrefs.getInstance().getType()) {
		case UFOMINI:
			miniRadio.setSelected(true);
			break;
		case UFONANO:
			ufoNanoRadio.setSelected(true);
			break;
		default:
			compactPlusRadio.setSelected(true);
			break;
		}

		// Added last, after the checkbox's initial state has been set.
		alwaysShowBox.addActionListener(this);
	}

	@Override
	public boolean isDirty() {
		return modified;
	}

	@Override
	public void load() {
		alwaysShowBox.setSelected(BootPrefs.getInstance().getShowTypeSelectionAtStartup());
		// Each button is set by comparing it with the stored type, so this does not rely on the
		// ButtonGroup to clear the others.
		compactPlusRadio.setSelected(BootPrefs.getInstance().getType().equals(ApplicationType.UFOCOMPACTPLUS));
		miniRadio.setSelected(BootPrefs.getInstance().getType().equals(ApplicationType.UFOMINI));
		ufoNanoRadio.setSelected(BootPrefs.getInstance().getType().equals(ApplicationType.UFONANO));
		setDirty(false);
	}

	@Override
	public void setDirty(boolean dirty) {
		this.modified = dirty;
	}

	@Override
	public void save() {
		BootPrefs.getInstance().setShowTypeSelectionAtStartup(alwaysShowBox.isSelected());
		// Checked in order compact plus, then mini; if neither is selected, UFONANO is saved.
		if (compactPlusRadio.isSelected()) {
			BootPrefs.getInstance().setType(ApplicationType.UFOCOMPACTPLUS);
		} else if (miniRadio.isSelected()) {
			BootPrefs.getInstance().setType(ApplicationType.UFOMINI);
		} else {
			BootPrefs.getInstance().setType(ApplicationType.UFONANO);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Dirty if any control differs from BootPrefs, e.g. picking mini while UFOMINI is stored,
		// with the checkbox unchanged, gives false.
		setDirty((alwaysShowBox.isSelected() != BootPrefs.getInstance().getShowTypeSelectionAtStartup())
		        || (miniRadio.isSelected() != BootPrefs.getInstance().getType().equals(ApplicationType.UFOMINI))
		        || (ufoNanoRadio.isSelected() != BootPrefs.getInstance().getType().equals(ApplicationType.UFONANO))
		        || (compactPlusRadio.isSelected() != BootPrefs.getInstance().getType()
		                .equals(ApplicationType.UFOCOMPACTPLUS)));
	}

}
