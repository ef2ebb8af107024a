/*
 * Builds an undecorated modal Swing dialog, owned by and centered on the USW800Frame instance,
 * that asks for a password and a remember-password flag. The constructor lays out one
 * GridBagLayout column of seven rows: header title, separator, prompt, password field, checkbox,
 * separator and the OK/Cancel buttons. OK and Cancel record the choice in cancelled, then hide and
 * dispose the dialog, which ends the blocking setVisible(true) call. The caller then reads
 * getPassword, isCancelled and isRemembered, and setRemembered presets the checkbox before the
 * dialog is shown.
 */
package de.zalbenex.usw800.comm.security.jaas.ui;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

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

import javax.annotation.CheckForNull;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class LoginDialog extends JDialog {

	/**
	 * The bundle name has getLanguage() appended and is resolved once, when the class loads, so a
	 * later language change is not seen by this class.
	 */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.jaas"
	        + LanguagePrefs.getInstance().getLanguage());

	private final JPasswordField passwordField;
	/**
	 * Starts false, and only the Cancel button sets it true, so a dialog closed any other way
	 * reports not cancelled and getPassword then returns the field's text.
	 */
	private boolean cancelled = false;
	/**
	 * Outer panel placed at NORTH of the content pane; every grid row below is added to it.
	 */
	private final JPanel contentPanel = new JPanel();
	private final JCheckBox rememberBox;

	public LoginDialog() {

		super(USW800Frame.getInstance());
		setUndecorated(true);
		setResizable(false);
		setTitle(messages.getString("loginDialog.title"));
		// Modal, so setVisible(true) blocks the caller until the dialog is hidden;
		// LoginCallbackHandler relies on this to read the results straight afterwards.
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		{
			contentPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null,
			        null, null));
			getContentPane().add(contentPanel, BorderLayout.NORTH);
			GridBagLayout gbl_contentPanel = new GridBagLayout();
			// One column that takes all extra width (weight 1.0). Rows 1 to 4 and 6 have weight
			// 1.0 and share extra height, while rows 0 and 5 get none; the last entry of each
			// array lies beyond the seven rows in use.
			gbl_contentPanel.columnWidths = new int[] { 58, 0 };
			gbl_contentPanel.rowHeights = new int[] { 16, 0, 0, 0, 0, 0, 0, 0 };
			gbl_contentPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
			gbl_contentPanel.rowWeights = new double[] { 0.0, 1.0, 1.0, 1.0, 1.0,
			        0.0, 1.0, Double.MIN_VALUE };
			contentPanel.setLayout(gbl_contentPanel);
		}
		{
			JXPanel headerPanel1 = new JXPanel();
			headerPanel1.setBorder(null);
			// Blue with alpha 25 of 255, so the header fill is mostly transparent.
			Color headerColor = new Color(0, 0, 182, 25);
			MattePainter mp1 = new MattePainter(headerColor);
			GlossPainter gp1 = new GlossPainter(new Color(1f, 1f, 1f, 0.4f),
			        GlossPainter.GlossPosition.TOP);
			// CompoundPainter paints the array in order, so the matte fill is drawn over the
			// gloss.
			headerPanel1.setBackgroundPainter(new CompoundPainter(new Painter[] { gp1, mp1 }));
			// The cast relies on JXPanel keeping JPanel's default FlowLayout, and the same holds
			// for the later panels; any other layout would throw ClassCastException here.
			FlowLayout headerPanelFlowLayout = (FlowLayout) headerPanel1.getLayout();
			headerPanelFlowLayout.setVgap(10);
			headerPanelFlowLayout.setHgap(15);
			headerPanelFlowLayout.setAlignment(FlowLayout.LEFT);
			GridBagConstraints gbc_headerPanel1 = new GridBagConstraints();
			gbc_headerPanel1.fill = GridBagConstraints.BOTH;
			gbc_headerPanel1.gridx = 0;
			// Row 0. The separator takes row 1 even though it is added later, because
			// GridBagLayout places components by gridy and not by the order they are added.
			gbc_headerPanel1.gridy = 0;
			contentPanel.add(headerPanel1, gbc_headerPanel1);
			{
				JXLabel headline = new JXLabel();
				headline.setText(messages.getString("loginDialog.title"));
				headline.setForeground(SystemColor.textHighlight);
				headline.setFont(new Font("Arial", Font.BOLD, 25));
				headerPanel1.add(headline);
			}
			{
				JXPanel headerPanel2 = new JXPanel();
				FlowLayout headerPanelFlowLayout1 = (FlowLayout) headerPanel2
				        .getLayout();
				headerPanelFlowLayout1.setAlignment(FlowLayout.LEFT);
				GridBagConstraints gbc_headerPanel2 = new GridBagConstraints();
				// Left and bottom insets of 5 pixels; the password and checkbox rows use a left
				// inset of 25 to indent them further.
				gbc_headerPanel2.insets = new Insets(0, 5, 5, 00);
				gbc_headerPanel2.anchor = GridBagConstraints.WEST;
				gbc_headerPanel2.fill = GridBagConstraints.BOTH;
				gbc_headerPanel2.gridx = 0;
				gbc_headerPanel2.gridy = 2;
				contentPanel.add(headerPanel2, gbc_headerPanel2);
				JXLabel headerLabel = new JXLabel();
				headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
				headerLabel.setText(messages
				        .getString("loginDialog.enter.password.label"));
				headerPanel2.add(headerLabel);
			}
			{
				JXPanel detailPanel = new JXPanel();
				detailPanel.setBorder(null);
				FlowLayout detailPanelFlowLayout = (FlowLayout) detailPanel.getLayout();
				detailPanelFlowLayout.setAlignment(FlowLayout.LEFT);
				GridBagConstraints gbc_detailPanel = new GridBagConstraints();
				gbc_detailPanel.insets = new Insets(0, 25, 0, 0);
				gbc_detailPanel.fill = GridBagConstraints.BOTH;
				gbc_detailPanel.gridx = 0;
				gbc_detailPanel.gridy = 3;
				contentPanel.add(detailPanel, gbc_detailPanel);
				{
					JLabel lblPassword = new JLabel(
					        messages.getString("loginDialog.password.label"));
					lblPassword.setFont(new Font("Dialog", Font.PLAIN, 12));
					detailPanel.add(lblPassword);
				}
				{
					// Assigned inside a nested block, but still exactly once in the constructor,
					// as a final field requires.
					passwordField = new JPasswordField("");
					detailPanel.add(passwordField);
					// 25 columns sets the field's preferred width, which pack uses.
					passwordField.setColumns(25);
				}
			}
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.fill = GridBagConstraints.HORIZONTAL;
			gbc_panel.gridx = 0;
			gbc_panel.gridy = 1;
			JSeparator separator = new JSeparator();
			separator.setForeground(Color.GRAY);
			contentPanel.add(separator, gbc_panel);
			{
				JXPanel footerPanel1 = new JXPanel();
				FlowLayout flowLayout = (FlowLayout) footerPanel1.getLayout();
				flowLayout.setAlignment(FlowLayout.LEFT);
				GridBagConstraints gbc_footerPanel1 = new GridBagConstraints();
				gbc_footerPanel1.insets = new Insets(0, 25, 0, 0);
				gbc_footerPanel1.fill = GridBagConstraints.BOTH;
				gbc_footerPanel1.gridx = 0;
				gbc_footerPanel1.gridy = 4;
				contentPanel.add(footerPanel1, gbc_footerPanel1);
				rememberBox = new JCheckBox(
				        messages.getString("loginDialog.remember.password.label"));
				rememberBox.setForeground(new Color(0, 0, 0));
				rememberBox.setFont(new Font("Dialog", Font.PLAIN, 12));
				footerPanel1.add(rememberBox);
			}
			{
				JSeparator separator2 = new JSeparator();
				separator2.setForeground(Color.GRAY);
				GridBagConstraints gbc_panel21 = new GridBagConstraints();
				gbc_panel21.fill = GridBagConstraints.HORIZONTAL;
				gbc_panel21.gridx = 0;
				gbc_panel21.gridy = 5;
				contentPanel.add(separator2, gbc_panel21);
			}
			{
				JXPanel footerPanel2 = new JXPanel();
				FlowLayout flowLayout1 = (FlowLayout) footerPanel2.getLayout();
				flowLayout1.setAlignment(FlowLayout.RIGHT);
				GridBagConstraints gbc_footerPanel2 = new GridBagConstraints();
				gbc_footerPanel2.fill = GridBagConstraints.BOTH;
				gbc_footerPanel2.gridx = 0;
				gbc_footerPanel2.gridy = 6;
				contentPanel.add(footerPanel2, gbc_footerPanel2);
				{
					JButton okButton = new JButton("OK");
					footerPanel2.add(okButton);
					okButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							// Marks the dialog as confirmed before hiding it, so the code waiting
							// in setVisible(true) sees the new value.
							cancelled = false;
							LoginDialog.this.setVisible(false);
							LoginDialog.this.dispose();
						}
					});
					okButton.setActionCommand("OK");
					// Enter in the password field triggers OK.
					getRootPane().setDefaultButton(okButton);
				}
				{
					JButton cancelButton = new JButton("Cancel");
					footerPanel2.add(cancelButton);
					cancelButton.setActionCommand("Cancel");
					cancelButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							// Makes getPassword return null and leads LoginCallbackHandler to
							// report CANCEL.
							cancelled = true;
							LoginDialog.this.setVisible(false);
							LoginDialog.this.dispose();
						}
					});
				}
			}
		}
		// Closing the window disposes the dialog without changing cancelled.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// pack sizes the dialog from the preferred sizes set above, and it runs before
		// setLocationRelativeTo so that centering uses the final size.
		pack();
		setLocationRelativeTo(USW800Frame.getInstance());
	}

	@CheckForNull
	public char[] getPassword() {
		// Returns null on cancel; otherwise JPasswordField.getPassword returns a new array, which
		// the caller may wipe without affecting the field.
		return cancelled ? null : passwordField.getPassword();
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isRemembered() {
		// Reads the checkbox whether or not the dialog was cancelled.
		return rememberBox.isSelected();
	}

	public void setRemembered(boolean remembered) {
		rememberBox.setSelected(remembered);
	}
}
