/*
 * Shows a modal dialog where the user picks DVB-T or DVB-C; the two radio labels carry the counts
 * passed to the constructor. choose() blocks on setVisible(true) until the dialog is hidden or
 * closed. It then maps the outcome through the confirmed flag. Only the OK button sets that flag,
 * and dispose clears it, so closing the window gives CANCEL. A confirmed dialog gives the selected
 * system.
 */
package de.zalbenex.usw800.addons.scan.wizard;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;

public class WizardSelectorDialog extends JDialog {

	/**
	 * Result of choose; CANCEL means the OK button was not the way the dialog ended.
	 */
	public static enum SystemChoice {
		CANCEL, DVBC, DVBT
	}

	private final JPanel contentPanel = new JPanel();

	/**
	 * Resource bundle chosen once, when the class loads, by appending the current language from
	 * preferences to the base name; every instance shares it.
	 */
	private final static LocalizedResources messages = LocalizedResources
			.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());
	/**
	 * Set to true only by the OK listener and reset to false by dispose, so it is true after
	 * choose only if OK was pressed and the dialog was not disposed afterwards.
	 */
	private boolean confirmed;

	private final JRadioButton cableButton;
	private final JRadioButton terrestrialButton;

	/**
	 * Create the dialog.
	 */
	public WizardSelectorDialog(int dvbt, int dvbc) {
		// Owned by the application frame; the constructor arguments are the DVB-T and DVB-C counts
		// shown in the radio labels.
		super(USW800Frame.getInstance());
		setType(Type.NORMAL);
		setIconImage(messages.getImage("wizardselector.title"));
		setModal(true);
		setAlwaysOnTop(true);
		// Application-wide modality makes setVisible(true) in choose block until the dialog is
		// hidden or disposed.
		setModalityType(ModalityType.APPLICATION_MODAL);
		setTitle(messages.getString("wizardselector.title"));
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		final ButtonGroup buttonGroup = new ButtonGroup();
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows in use: 0 header, 1 separator, 4 radio panel, 5 separator, 6 button bar; rows 2 and
		// 3 hold no component, and each array ends with one trailing entry.
		gridBagLayout.columnWidths = new int[] { 105, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 23, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, 1.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		contentPanel.setLayout(gridBagLayout);

		JXPanel headerPanel = new JXPanel();
		FlowLayout fl_panel = (FlowLayout) headerPanel.getLayout();
		fl_panel.setHgap(10);
		fl_panel.setVgap(15);
		fl_panel.setAlignment(FlowLayout.LEFT);

		// The header background paints a white gloss at 40 percent alpha over a faint translucent
		// blue matte, combined by the CompoundPainter.
		GlossPainter glossPainter = new GlossPainter(new Color(1.0f, 1.0f, 1.0f, 0.4f), GlossPainter.GlossPosition.TOP);
		Color color = new Color(0, 0, 182, 25);
		MattePainter mattePainter = new MattePainter(color);

		headerPanel.setBackgroundPainter(new CompoundPainter<>(glossPainter, mattePainter));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		contentPanel.add(headerPanel, gbc_panel);

		JXLabel lblNewLabel = new JXLabel();
		lblNewLabel.setText(messages.getString("wizardselector.message"));
		lblNewLabel.setForeground(SystemColor.textHighlight);
		lblNewLabel.setFont(new Font("Arial", Font.BOLD, 15));
		headerPanel.add(lblNewLabel);

		JSeparator separator = new JSeparator();
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator.insets = new Insets(0, 0, 5, 0);
		gbc_separator.gridx = 0;
		gbc_separator.gridy = 1;
		contentPanel.add(separator, gbc_separator);

		// Holds both radio buttons, which share one ButtonGroup, so selecting one deselects the
		// other.
		JPanel panel_5 = new JPanel();
		GridBagConstraints gbc_panel_5 = new GridBagConstraints();
		gbc_panel_5.insets = new Insets(0, 0, 5, 0);
		gbc_panel_5.gridx = 0;
		gbc_panel_5.gridy = 4;
		contentPanel.add(panel_5, gbc_panel_5);
		GridBagLayout gbl_panel_5 = new GridBagLayout();
		gbl_panel_5.columnWidths = new int[] { 107, 0 };
		gbl_panel_5.rowHeights = new int[] { 23, 0, 0 };
		gbl_panel_5.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gbl_panel_5.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		panel_5.setLayout(gbl_panel_5);

		terrestrialButton = new JRadioButton(messages.getFormatted("wizardselector.system.dvbt", dvbt));
		GridBagConstraints gbc_radioButton1 = new GridBagConstraints();
		gbc_radioButton1.insets = new Insets(0, 0, 5, 0);
		gbc_radioButton1.anchor = GridBagConstraints.NORTHWEST;
		gbc_radioButton1.gridx = 0;
		gbc_radioButton1.gridy = 0;
		panel_5.add(terrestrialButton, gbc_radioButton1);
		buttonGroup.add(terrestrialButton);

		cableButton = new JRadioButton(messages.getFormatted("wizardselector.system.dvbc", dvbc));
		GridBagConstraints gbc_radioButton = new GridBagConstraints();
		gbc_radioButton.anchor = GridBagConstraints.NORTHWEST;
		gbc_radioButton.gridx = 0;
		gbc_radioButton.gridy = 1;
		panel_5.add(cableButton, gbc_radioButton);
		buttonGroup.add(cableButton);

		JSeparator separator_1 = new JSeparator();
		GridBagConstraints gbc_separator_1 = new GridBagConstraints();
		gbc_separator_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator_1.insets = new Insets(0, 0, 5, 0);
		gbc_separator_1.gridx = 0;
		gbc_separator_1.gridy = 5;
		contentPanel.add(separator_1, gbc_separator_1);

		JPanel panel_4 = new JPanel();
		GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.insets = new Insets(0, 5, 5, 5);
		gbc_panel_4.fill = GridBagConstraints.BOTH;
		gbc_panel_4.gridx = 0;
		gbc_panel_4.gridy = 6;
		contentPanel.add(panel_4, gbc_panel_4);
		GridBagLayout gbl_panel_4 = new GridBagLayout();
		// The OK button sits in column 2; column 1 alone has weight 1.0 and takes the spare width,
		// which keeps the button at the right.
		gbl_panel_4.columnWidths = new int[] { 237, 0, 0, 0 };
		gbl_panel_4.rowHeights = new int[] { 23, 0 };
		gbl_panel_4.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel_4.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panel_4.setLayout(gbl_panel_4);

		JButton okButton = new JButton("OK");
		GridBagConstraints gbc_btnNewButton_1 = new GridBagConstraints();
		gbc_btnNewButton_1.gridx = 2;
		gbc_btnNewButton_1.gridy = 0;
		panel_4.add(okButton, gbc_btnNewButton_1);
		okButton.setActionCommand("OK");
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);

		// Only this path sets confirmed to true; hiding the dialog lets the blocked
		// setVisible(true) call in choose return.
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				setVisible(false);
				confirmed = true;
			}
		});


		// Cable is preselected only when there are DVB-C entries and no DVB-T entries. Example:
		// dvbt 0 and dvbc 3 select cable, dvbt 2 and dvbc 0 select terrestrial, and 0 and 0 also
		// select terrestrial.
		if (dvbc > 0 && dvbt < 1) {
			buttonGroup.setSelected(cableButton.getModel(), true);
		} else {
			buttonGroup.setSelected(terrestrialButton.getModel(), true);
		}
		// Closing the window disposes the dialog, and dispose clears confirmed, so choose returns
		// CANCEL.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
	}

	@Override
	public void dispose() {
		// Clearing the flag after super.dispose means a dialog disposed after OK also reads as
		// unconfirmed.
		super.dispose();
		confirmed = false;
	}

	private boolean isConfirmed() {
		return confirmed;
	}

	public SystemChoice choose() {
		// Packs again and centers on the owner frame, whereas the constructor centered the dialog
		// on the screen.
		setModal(true);

		pack();
		setLocationRelativeTo(getParent());

		// display wizard-selector-dialog
		setVisible(true);

		if (!isConfirmed()) { return SystemChoice.CANCEL; }

		// One radio button is always selected from the constructor on, so a confirmed dialog
		// without terrestrial selected means cable.
		if (terrestrialButton.isSelected()) {
			return SystemChoice.DVBT;
		} else {
			return SystemChoice.DVBC;
		}
	}

}
