/*
 * Shows a modal dialog that asks for the current password and the new one twice, and records
 * whether the user confirmed. One document listener, shared by all three fields, re-checks on
 * every edit and once each time the dialog opens. The current password is checked through the
 * PasswordChanger, and the two new entries must match. A failed field turns red, and OK is enabled
 * only when both checks pass. The cancelled flag is set to true on every opening and only the OK
 * button clears it, so callers read isCancelled and getPassword after the blocking
 * setVisible(true) returns.
 */
package de.zalbenex.usw800.services.passwordchange.gui.impl.passworddialog;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.services.passwordchange.logic.PasswordChanger;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;

/**
 * The Class PasswordChangeDialog.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class PasswordChangeDialog extends JDialog
{

	/**
	 * Inner class so it can read the fields and the service of the dialog; every kind of document
	 * change leads to the same full re-check.
	 */
	private class PasswordFieldListener implements DocumentListener
	{
		@Override
		public void changedUpdate(final DocumentEvent event)
		{
			validateFields();
		}

		@Override
		public void insertUpdate(final DocumentEvent event)
		{
			validateFields();
		}

		@Override
		public void removeUpdate(final DocumentEvent event)
		{
			validateFields();
		}

		/**
		 * Reads all three fields, sets field colours and the OK button state, then overwrites the
		 * copies it read.
		 */
		public void validateFields()
		{
			final char[] password = oldPasswordField.getPassword();
			final char[] newPassword = newPasswordField.getPassword();
			final char[] confirmPassword = confirmPasswordField.getPassword();

			boolean valid = true;

			// The typed current password is passed to the service on each edit, not only on OK.
			final boolean correctPassword = passwordChangeService.checkPassword(password);
			if(correctPassword)
			{
				// The new-password field's background is never changed here, so it serves as the
				// normal colour to restore.
				oldPasswordField.setBackground(newPasswordField.getBackground());
			}
			else
			{
				oldPasswordField.setBackground(Color.RED);
				valid = false;
			}

			// Arrays.equals compares contents and length: "abc" against "abd" fails and turns the
			// field red, while two empty fields count as matching.
			final boolean correctConfirmation = java.util.Arrays.equals(newPassword, confirmPassword);
			if(correctConfirmation)
			{
				confirmPasswordField.setBackground(newPasswordField.getBackground());
			}
			else
			{
				valid = false;
				confirmPasswordField.setBackground(Color.RED);
			}

			// JPasswordField.getPassword returns a new array each call, so these copies are filled
			// with '0' once checked and the field contents stay as typed.
			Arrays.fill(password, '0');
			Arrays.fill(newPassword, '0');
			Arrays.fill(confirmPassword, '0');

			okButton.setEnabled(valid);
		}
	}

	protected static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.security"
	        + LanguagePrefs.getInstance().getLanguage());

	private final PasswordChanger passwordChangeService;

	/**
	 * Starts true so that closing through the window frame or Cancel both count as a cancel.
	 */
	private boolean cancelled = true;

	private final JPanel contentPanel = new JPanel();
	private final JPasswordField oldPasswordField;
	private final JPasswordField newPasswordField;
	private final JPasswordField confirmPasswordField;
	private final JButton okButton;

	private final JButton cancelButton;
	private final PasswordFieldListener passwordListener = new PasswordFieldListener();

	/**
	 * Instantiates a new change password dialog.
	 * 
	 * @param parent
	 *            the parent
	 * @param passwordChangService
	 *            the passwort change service
	 */
	public PasswordChangeDialog(final @Nonnull JComponent parent, final @Nonnull PasswordChanger passwordChangService)
	{
		// The owner is the parent's top-level window; if the parent is not yet in a window, null
		// is passed and the dialog has no owner.
		super((Window) parent.getTopLevelAncestor());

		passwordChangeService = passwordChangService;

		setUndecorated(false);
		setResizable(false);
		setTitle(getDialogTitle());
		setIconImage(messages.getImage("changePasswordDialog.title"));

		// Modal, so setVisible(true) blocks its caller until the dialog closes, which the
		// controller relies on to read the result.
		setModal(true);

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		getContentPane().add(contentPanel, BorderLayout.NORTH);

		// One column; rows are header, separator, field panel, separator and buttons, with the
		// field panel and button rows taking the extra height.
		final GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]
		{ 58, 0 };
		gbl_contentPanel.rowHeights = new int[]
		{ 16, 0, 0, 0, 0, 0 };
		gbl_contentPanel.columnWeights = new double[]
		{ 1.0, Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[]
		{ 0.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);

		final JXPanel panelTop = new JXPanel();
		panelTop.setBorder(null);
		final MattePainter matte = new MattePainter(new Color(0, 0, 182, 25));

		final GlossPainter gloss = new GlossPainter(new Color(1f, 1f, 1f, .4f), GlossPainter.GlossPosition.TOP);

		panelTop.setBackgroundPainter(new CompoundPainter(gloss, matte));
		final FlowLayout flTopPanel = (FlowLayout) panelTop.getLayout();
		flTopPanel.setVgap(10);
		flTopPanel.setAlignment(FlowLayout.LEFT);

		final GridBagConstraints gbc_panelTop = new GridBagConstraints();
		gbc_panelTop.fill = GridBagConstraints.BOTH;
		gbc_panelTop.gridx = 0;
		gbc_panelTop.gridy = 0;
		contentPanel.add(panelTop, gbc_panelTop);
		final GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator.gridx = 0;
		gbc_separator.gridy = 1;
		final JSeparator separator1 = new JSeparator();
		separator1.setForeground(Color.GRAY);
		contentPanel.add(separator1, gbc_separator);

		final JXLabel lblHeader = new JXLabel();
		lblHeader.setHorizontalAlignment(SwingConstants.LEFT);
		lblHeader.setText(getDialogTitle());
		lblHeader.setForeground(SystemColor.textHighlight);
		lblHeader.setFont(new Font("Arial", Font.BOLD, 25));
		panelTop.add(lblHeader);

		final JXPanel panelCenter = new JXPanel();
		final GridBagConstraints gbc_panelCenter = new GridBagConstraints();
		gbc_panelCenter.fill = GridBagConstraints.BOTH;
		gbc_panelCenter.gridx = 0;
		gbc_panelCenter.gridy = 2;
		contentPanel.add(panelCenter, gbc_panelCenter);
		// Columns are gap, label, gap, growing column, gap; rows alternate content and gaps. A
		// constraint such as "2, 4, 3, 1" places a component at column 2, row 4, spanning three
		// columns (2 to 4) and one row.
		panelCenter.setLayout(new FormLayout(new ColumnSpec[]
		{ FormSpecs.UNRELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("pref:grow"),
		        FormSpecs.UNRELATED_GAP_COLSPEC }, new RowSpec[]
		{ FormSpecs.UNRELATED_GAP_ROWSPEC, RowSpec.decode("fill:pref"), FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
		        FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
		        FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
		        FormSpecs.UNRELATED_GAP_ROWSPEC, }));

		final JXLabel lblOldPassword = new JXLabel();
		lblOldPassword.setForeground(SystemColor.textHighlight);
		panelCenter.add(lblOldPassword, "2, 2, 3, 1");
		lblOldPassword.setHorizontalAlignment(SwingConstants.LEFT);
		lblOldPassword.setText(getOldPasswordLabel());

		// Starts empty, so the first check finds the two empty new-password fields equal and only
		// the current password decides.
		oldPasswordField = new JPasswordField("");
		panelCenter.add(oldPasswordField, "2, 4, 3, 1");
		oldPasswordField.setColumns(25);

		final JXLabel lblNewPassword = new JXLabel();
		lblNewPassword.setForeground(SystemColor.textHighlight);
		lblNewPassword.setText(getNewPasswordLabel());
		panelCenter.add(lblNewPassword, "2, 6, 3, 1");

		newPasswordField = new JPasswordField("");
		panelCenter.add(newPasswordField, "2, 8, 3, 1");
		newPasswordField.setColumns(25);

		final JXLabel lblConfirmPassword = new JXLabel();
		lblConfirmPassword.setForeground(SystemColor.textHighlight);
		lblConfirmPassword.setText(getConfirmPasswordLabel());
		panelCenter.add(lblConfirmPassword, "2, 10, 4, 1");

		confirmPasswordField = new JPasswordField("");
		panelCenter.add(confirmPasswordField, "2, 12, 3, 1");
		confirmPasswordField.setColumns(25);
		final GridBagConstraints gbc_separator2 = new GridBagConstraints();
		gbc_separator2.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator2.gridx = 0;
		gbc_separator2.gridy = 3;
		final JSeparator separator2 = new JSeparator();
		separator2.setForeground(Color.GRAY);
		contentPanel.add(separator2, gbc_separator2);

		final JXPanel panelBottom = new JXPanel();
		((FlowLayout) panelBottom.getLayout()).setAlignment(FlowLayout.RIGHT);
		final GridBagConstraints gbc_panelBottom = new GridBagConstraints();
		gbc_panelBottom.fill = GridBagConstraints.BOTH;
		gbc_panelBottom.gridx = 0;
		gbc_panelBottom.gridy = 4;
		contentPanel.add(panelBottom, gbc_panelBottom);
		{
			// The button captions come from the login dialog keys in the same bundle.
			okButton = new JButton(messages.getString("loginDialog.ok.label"));
			okButton.setIcon(messages.getIcon("changePasswordDialog.button.ok"));
			panelBottom.add(okButton);
			okButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final ActionEvent arg0)
				{
					// The only place that clears cancelled. After dispose the field still holds
					// its text, so getPassword can read it.
					cancelled = false;
					setVisible(false);
					dispose();
				}
			});
			okButton.setActionCommand("OK");
			// Enter activates OK, but only while validateFields keeps it enabled.
			getRootPane().setDefaultButton(okButton);
		}
		{
			cancelButton = new JButton(messages.getString("loginDialog.cancel.label"));
			cancelButton.setIcon(messages.getIcon("changePasswordDialog.button.cancel"));
			panelBottom.add(cancelButton);
			cancelButton.setActionCommand("Cancel");
			cancelButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final ActionEvent arg0)
				{
					cancelled = true;
					setVisible(false);
					dispose();
				}
			});
		}

		// Registered after the buttons exist, since validateFields sets the state of okButton.
		oldPasswordField.getDocument().addDocumentListener(passwordListener);
		newPasswordField.getDocument().addDocumentListener(passwordListener);
		confirmPasswordField.getDocument().addDocumentListener(passwordListener);

		// Closing through the window frame disposes the dialog without touching cancelled, so it
		// reports a cancel.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();

		setLocationRelativeTo(parent);
	}

	/**
	 * Gets the password.
	 * 
	 * @return the password
	 */
	@Nullable
	public char[] getPassword()
	{

		// Returns a new copy of the new password after OK, and null otherwise.
		if(!cancelled)
		{
			return newPasswordField.getPassword();
		}

		return null;
	}

	/**
	 * Gets the new password label.
	 * 
	 * @return the new password label
	 */
	protected @Nonnull String getNewPasswordLabel()
	{
		// getStringOrDefault falls back to a text naming the missing key. These label getters are
		// protected, so a subclass can override them.
		return messages.getStringOrDefault("changePasswordDialog.newpasswort1.label", "changePasswordDialog.newpasswort1.label not found");
	}

	/**
	 * Gets the confirm password label.
	 * 
	 * @return the confirm password label
	 */
	protected @Nonnull String getConfirmPasswordLabel()
	{
		return messages.getStringOrDefault("changePasswordDialog.newpasswort2.label", "changePasswordDialog.newpasswort2.label not found");
	}

	/**
	 * Gets the old password label.
	 * 
	 * @return the old password label
	 */
	protected @Nonnull String getOldPasswordLabel()
	{
		return messages.getStringOrDefault("changePasswordDialog.oldpasswort.label", "changePasswordDialog.oldpasswort.label not found");
	}

	/**
	 * Returns the title, also used as header text.
	 * 
	 * @return the title text
	 */
	protected @Nonnull String getDialogTitle()
	{
		// Used both as the window title and as the header label text.
		return messages.getStringOrDefault("changePasswordDialog.title", "changePasswordDialog.title.notfound");
	}

	/**
	 * Checks if is cancelled.
	 * 
	 * @return true, if is cancelled
	 */
	public boolean isCancelled()
	{
		return cancelled;
	}

	@Override
	public void setVisible(final boolean value)
	{
		// The flag is reset and the fields are validated before super.setVisible, because for this
		// modal dialog that call blocks until the dialog closes. A reopened dialog therefore
		// starts as cancelled, with the OK state matching the current field contents.
		if(value == true)
		{
			cancelled = true;
			passwordListener.validateFields();
		}

		super.setVisible(value);
	}
}
