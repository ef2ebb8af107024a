/*
 * Modal dialog that takes the current master password and a new one typed twice, checking the
 * input live against a SecureStorageController. Every edit in any of the three fields runs one
 * shared validator. The validator marks wrong fields red and enables OK only when the controller
 * accepts the old password and both new entries are equal. OK and Cancel set the cancelled flag
 * and dispose the dialog. Callers read getOldPassword and getNewPassword after the blocking
 * setVisible(true) returns, and get null if the dialog was cancelled or closed from its frame.
 */
package de.zalbenex.usw800.gui.dialog.pref.securestorage;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.dialog.pref.securestorage.controller.SecureStorageController;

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
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ChangeMasterPasswordDialog extends JDialog {
	/**
	 * One instance of this listener is registered on all three password documents. Inserts,
	 * removals and attribute changes all lead to the same full re-check.
	 */
	private class DocumentChangeListener implements DocumentListener {

		@Override
		public void changedUpdate(final DocumentEvent e) {
			validate();
		}

		@Override
		public void insertUpdate(final DocumentEvent e) {
			validate();
		}

		@Override
		public void removeUpdate(final DocumentEvent e) {
			validate();
		}

		// OK is enabled only if the old password is correct and both new entries match
		public void validate() {
			// getPassword hands out a new copy on each call, so these arrays belong to this method
			// and are wiped at its end.
			final char[] oldPassword = oldPasswordField.getPassword();
			final char[] newPassword1 = newPassword1Field.getPassword();
			final char[] newPassword2 = newPassword2Field.getPassword();
			boolean newState = true;

			// The controller sees the old password on every keystroke. A wrong value, including an
			// empty field, turns the field red and blocks OK.
			if (controller.checkPassword(oldPassword)) {
				// newPassword1Field's background is never changed by this method, so it serves as
				// the neutral colour to restore.
				oldPasswordField.setBackground(newPassword1Field.getBackground());
				newState = true;
			} else {
				oldPasswordField.setBackground(Color.RED);
				newState = false;
			}
			// Arrays.equals compares contents, so two empty new fields count as matching and only
			// the old-password check then decides.
			if (Arrays.equals(newPassword1, newPassword2)) {
				newPassword2Field.setBackground(newPassword1Field.getBackground());
				// AND-ing with true leaves the flag as it is, so the result is the AND of both
				// checks: old wrong or new mismatched gives false.
				newState = newState & true;
			} else {
				newState = false;
				newPassword2Field.setBackground(Color.RED);
			}
			// The copies are overwritten with '0' only after both checks have used them, so
			// cleartext does not linger in these arrays.
			Arrays.fill(oldPassword, '0');
			Arrays.fill(newPassword1, '0');
			Arrays.fill(newPassword2, '0');
			okButton.setEnabled(newState);
		}
	}

	/**
	 * The bundle name is a base name plus the language from LanguagePrefs. It is resolved once,
	 * when the class is initialised.
	 */
	protected static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.security"
			+ LanguagePrefs.getInstance().getLanguage());

	private final JButton cancelButton;
	/**
	 * The flag starts as cancelled. Only the OK handler sets it to false, and each showing resets
	 * it to true.
	 */
	private boolean cancelled = true;
	private final JPanel contentPanel = new JPanel();
	private final DocumentChangeListener documentListener = new DocumentChangeListener();
	private final JPasswordField newPassword1Field;
	private final JPasswordField newPassword2Field;
	private final JButton okButton;
	private final JPasswordField oldPasswordField;

	private final SecureStorageController controller;

	/**
	 * Create the dialog.
	 */
	public ChangeMasterPasswordDialog(@Nonnull SecureStorageController controller) {
		// The dialog's owner is the top-level ancestor of the controller's panel. The cast needs
		// that ancestor to be a Window or null.
		super((Window) controller.getPanel().getTopLevelAncestor());
		this.controller = controller;
		setUndecorated(false);
		setResizable(false);
		setTitle(getDialogTitle());
		setIconImage(resources.getImage("changeMastePasswordDialog.title"));
		// Because the dialog is modal, setVisible(true) blocks the caller until OK, Cancel or the
		// window frame hides it.
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		getContentPane().add(this.contentPanel, BorderLayout.NORTH);
		final GridBagLayout gbl_contentPanel = new GridBagLayout();
		// One column takes all extra width. Five rows follow: header, separator, form, separator
		// and buttons. The trailing 0 and Double.MIN_VALUE entries are GridBagLayout's padding
		// convention.
		gbl_contentPanel.columnWidths = new int[] { 58, 0 };
		gbl_contentPanel.rowHeights = new int[] { 16, 0, 0, 0, 0, 0 };
		gbl_contentPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		// Extra height goes to rows 2 (form) and 4 (buttons). The header and separator rows keep
		// their preferred size.
		gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE };
		this.contentPanel.setLayout(gbl_contentPanel);

		final JXPanel topPanel = new JXPanel();
		topPanel.setBorder(null);

		final Color right = new Color(0, 0, 182, 25);
		final MattePainter leftPainter = new MattePainter(right);

		// A translucent white gloss over the top half and a faint translucent blue fill are
		// combined into one header background.
		final GlossPainter painter = new GlossPainter(new Color(1, 1, 1, (.4f)), GlossPainter.GlossPosition.TOP);
		final Painter<?> p = new CompoundPainter<JXPanel>(painter, leftPainter);
		topPanel.setBackgroundPainter(p);

		final FlowLayout fl_topPanel = (FlowLayout) topPanel.getLayout();
		fl_topPanel.setVgap(10);
		fl_topPanel.setAlignment(FlowLayout.LEFT);

		{
			final GridBagConstraints gbc_topPanel = new GridBagConstraints();
			gbc_topPanel.fill = GridBagConstraints.BOTH;
			gbc_topPanel.gridx = 0;
			gbc_topPanel.gridy = 0;
			this.contentPanel.add(topPanel, gbc_topPanel);
		}
		{
			final GridBagConstraints gbc_separator = new GridBagConstraints();
			gbc_separator.fill = GridBagConstraints.HORIZONTAL;
			gbc_separator.gridx = 0;
			gbc_separator.gridy = 1;
			final JSeparator separator = new JSeparator();
			separator.setForeground(Color.GRAY);
			this.contentPanel.add(separator, gbc_separator);
		}

		final JXLabel topLabel = new JXLabel();
		topLabel.setHorizontalAlignment(SwingConstants.LEFT);
		topLabel.setText(getDialogTitle());
		topLabel.setForeground(SystemColor.textHighlight);
		topLabel.setFont(new Font("Arial", Font.BOLD, 25));
		topPanel.add(topLabel);
		final JXPanel mainPanel = new JXPanel();
		final GridBagConstraints gbc_mainPanel = new GridBagConstraints();
		gbc_mainPanel.fill = GridBagConstraints.BOTH;
		gbc_mainPanel.gridx = 0;
		gbc_mainPanel.gridy = 2;
		this.contentPanel.add(mainPanel, gbc_mainPanel);
		// Columns are: gap, label column, gap, growing column, gap. Content sits in the even rows
		// 2 to 12 between gaps. A constraint such as "2, 4, 3, 1" means column 2, row 4, spanning
		// 3 columns and 1 row.
		mainPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.UNRELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("pref:grow"), FormSpecs.UNRELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormSpecs.UNRELATED_GAP_ROWSPEC, RowSpec.decode("fill:pref"), FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.UNRELATED_GAP_ROWSPEC, }));

		final JXLabel lblPasswort = new JXLabel();
		lblPasswort.setForeground(SystemColor.textHighlight);
		mainPanel.add(lblPasswort, "2, 2, 3, 1");
		lblPasswort.setHorizontalAlignment(SwingConstants.LEFT);
		lblPasswort.setText(getOldPasswordLabel());
		this.oldPasswordField = new JPasswordField("");
		mainPanel.add(this.oldPasswordField, "2, 4, 3, 1");
		this.oldPasswordField.setColumns(25);

		final JXLabel lblNeuesPasswort = new JXLabel();
		lblNeuesPasswort.setForeground(SystemColor.textHighlight);
		lblNeuesPasswort.setText(getNewPassword1Label());
		mainPanel.add(lblNeuesPasswort, "2, 6, 3, 1");
		this.newPassword1Field = new JPasswordField("");
		mainPanel.add(this.newPassword1Field, "2, 8, 3, 1");
		this.newPassword1Field.setColumns(25);

		final JXLabel lblWiederholen = new JXLabel();
		lblWiederholen.setForeground(SystemColor.textHighlight);
		lblWiederholen.setText(getNewPassword2Label());
		// This label spans 4 columns, one more than the other rows, so it also covers the
		// right-hand gap column.
		mainPanel.add(lblWiederholen, "2, 10, 4, 1");
		this.newPassword2Field = new JPasswordField("");
		mainPanel.add(this.newPassword2Field, "2, 12, 3, 1");
		this.newPassword2Field.setColumns(25);
		{
			final GridBagConstraints gbc_separator_1 = new GridBagConstraints();
			gbc_separator_1.fill = GridBagConstraints.HORIZONTAL;
			gbc_separator_1.gridx = 0;
			gbc_separator_1.gridy = 3;
			final JSeparator separator_1 = new JSeparator();
			separator_1.setForeground(Color.GRAY);
			this.contentPanel.add(separator_1, gbc_separator_1);
		}

		final JXPanel buttonPanel = new JXPanel();
		final FlowLayout fl_buttonPanel = (FlowLayout) buttonPanel.getLayout();
		fl_buttonPanel.setAlignment(FlowLayout.RIGHT);
		final GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 4;
		this.contentPanel.add(buttonPanel, gbc_buttonPanel);
		{
			this.okButton = new JButton(resources.getString("loginDialog.ok.label"));
			this.okButton.setIcon(resources.getIcon("changeMastePasswordDialog.button.ok"));
			buttonPanel.add(this.okButton);
			// The flag is cleared before hiding, so the modal caller, woken by setVisible(false),
			// already sees a non-cancelled result.
			this.okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					cancelled = false;
					setVisible(false);
					dispose();
				}
			});
			this.okButton.setActionCommand("OK");
			// As default button, OK is triggered by Enter, but only while validation has it
			// enabled.
			getRootPane().setDefaultButton(this.okButton);
		}
		{
			this.cancelButton = new JButton(resources.getString("loginDialog.cancel.label"));
			this.cancelButton.setIcon(resources.getIcon("changeMastePasswordDialog.button.cancel"));
			buttonPanel.add(this.cancelButton);
			this.cancelButton.setActionCommand("Cancel");
			this.cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					cancelled = true;
					setVisible(false);
					dispose();
				}
			});

		}
		// Listeners are attached only after all three fields and okButton exist, since validate
		// touches every one of them.
		this.oldPasswordField.getDocument().addDocumentListener(this.documentListener);
		this.newPassword1Field.getDocument().addDocumentListener(this.documentListener);
		this.newPassword2Field.getDocument().addDocumentListener(this.documentListener);
		// Closing from the window frame disposes without touching the flag, so the result stays
		// cancelled.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		pack();

		setLocationRelativeTo(controller.getPanel());

	}

	@Nullable
	public char[] getNewPassword() {
		// Each call returns a new array that the caller owns and may wipe. The result is null when
		// cancelled.
		return (!this.cancelled) ? this.newPassword1Field.getPassword() : null;
	}

	@Nonnull
	protected String getNewPassword1Label() {
		// A missing resource key yields visible "not found" text instead of an exception or an
		// empty label.
		return resources.getStringOrDefault("changeMastePasswordDialog.newpasswort1.label", "changeMastePasswordDialog.newpasswort1.label not found");
	}

	@Nonnull
	protected String getNewPassword2Label() {
		return resources.getStringOrDefault("changeMastePasswordDialog.newpasswort2.label", "changeMastePasswordDialog.newpasswort2.label not found");
	}

	@Nonnull
	protected String getOldPasswordLabel() {
		return resources.getStringOrDefault("changeMastePasswordDialog.oldpasswort.label", "changeMastePasswordDialog.oldpasswort.label not found");
	}

	@Nullable
	public char[] getOldPassword() {

		return (!this.cancelled) ? this.oldPasswordField.getPassword() : null;
	}

	@Nonnull
	protected String getDialogTitle() {
		return resources.getStringOrDefault("changeMastePasswordDialog.title", "changeMastePasswordDialog.title.notfound");
	}

	/**
	 * @return the cancelled
	 */
	public boolean isCancelled() {
		return this.cancelled;
	}

	@Override
	public void setVisible(boolean b) {
		// Each showing starts as cancelled and re-runs validation. No document event fires for
		// fields that stay empty, so without this call OK would keep whatever state it last had.
		if (b) {
			this.cancelled = true;
			this.documentListener.validate();
		}

		// For this modal dialog, this call blocks until the dialog is hidden again.
		super.setVisible(b);
	}
}
