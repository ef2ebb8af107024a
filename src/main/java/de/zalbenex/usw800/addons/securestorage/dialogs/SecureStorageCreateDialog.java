/*
 * Shows a modal, undecorated dialog, owned by the application's main frame, in which the user
 * types a new password twice before a secure storage is created. One document listener on both
 * fields compares them on every edit. It enables OK only while they match and paints the second
 * field red otherwise. OK and Cancel each set the confirmed flag, then hide and dispose the
 * dialog; since a modal setVisible(true) returns only once the dialog is hidden, the caller then
 * reads isConfirmed and getPassword. The flag is inverted: OK stores false, Cancel and the initial
 * state store true, and getPassword returns the text only when it is false.
 */
package de.zalbenex.usw800.addons.securestorage.dialogs;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.annotation.CheckForNull;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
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
import org.jdesktop.swingx.painter.Painter;

@SuppressFBWarnings(value = {
    "CD_CIRCULAR_DEPENDENCY"})
public class SecureStorageCreateDialog extends JDialog {

    // Bundle name is the base name followed by LanguagePrefs' getLanguage() value. It is loaded
    // once for the class.
    private static final LocalizedResources resources =
        LocalizedResources.getInstance("resource.i18n.security" + LanguagePrefs.getInstance().getLanguage());

    private final JButton cancelButton;
    // Starts true and is reset to true on every showing; only the OK handler sets it to false, so
    // true means the dialog ended by Cancel or by closing, or has not ended with OK.
    private boolean confirmed = true;
    // Outer panel holding the title, both separators, the input grid and the buttons; it sits in
    // the NORTH of the content pane, so pack() sizes the dialog to it.
    private final JPanel panel = new JPanel();
    // Enabled or disabled by the listener's match check; it is assigned after the listener is
    // attached, which works because the listener runs only on later edits.
    private final JButton okButton;
    private final JPasswordField passwordField;

    // Second entry; it turns red while its content differs from passwordField and takes
    // passwordField's background back on a match.
    private final JPasswordField verifyPasswordField;

    /**
     * Create the dialog.
     */
    public SecureStorageCreateDialog() {
        // The owner is the application frame, and the dialog is centred on it at the end of
        // construction.
        super(USW800Frame.getInstance());

        // No native title bar is drawn, so the title text is repeated in the painted heading label
        // further down.
        setUndecorated(true);
        setResizable(false);
        setTitle(resources.getString("createSecureStorageDialog.title"));
        // Modal: setVisible(true) blocks the caller until OK or Cancel hides the dialog.
        setModal(true);
        getContentPane().setLayout(new BorderLayout());
        panel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        getContentPane().add(panel, BorderLayout.NORTH);

        JXPanel panelTitle = new JXPanel();
        panelTitle.setBorder(null);
        // Alpha 25 out of 255 gives a faint blue tint; the gloss below is white at 40 percent
        // opacity on the upper part.
        Color blueBackground = new Color(0, 0, 182, 25);
        MattePainter mattePainter = new MattePainter(blueBackground);
        GlossPainter glossPainter = new GlossPainter(new Color(1.0f, 1.0f, 1.0f, 0.4f), GlossPainter.GlossPosition.TOP);
        Painter[] painterList = {glossPainter, mattePainter};
        // Combines the gloss and the tint into one background painter for the title panel.
        CompoundPainter compoundPainter = new CompoundPainter(painterList);

        // One growing column; the rows are title, a 2px separator, the growing input grid, another
        // 2px separator and the button bar, matching the "1, n" cells used below.
        panel.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("pref:grow"), }, new RowSpec[] {
            FormSpecs.PREF_ROWSPEC, RowSpec.decode("2px"), RowSpec.decode("pref:grow"), RowSpec.decode("2px"),
            FormSpecs.PREF_ROWSPEC, }));
        panelTitle.setBackgroundPainter(compoundPainter);
        // JXPanel starts with a FlowLayout, so the cast holds; left alignment with 10px gaps
        // places the heading at the top left.
        FlowLayout layoutTitle = (FlowLayout) panelTitle.getLayout();
        layoutTitle.setVgap(10);
        layoutTitle.setHgap(10);
        layoutTitle.setAlignment(FlowLayout.LEFT);
        panel.add(panelTitle, "1, 1, fill, fill");

        JSeparator separator_1 = new JSeparator();
        separator_1.setForeground(Color.GRAY);
        panel.add(separator_1, "1, 2, fill, center");

        JXLabel lblLoginDialogTitle = new JXLabel();
        lblLoginDialogTitle.setText(resources.getString("createSecureStorageDialog.title"));
        lblLoginDialogTitle.setForeground(SystemColor.textHighlight);
        lblLoginDialogTitle.setFont(new Font("Arial", Font.BOLD, 25));
        panelTitle.add(lblLoginDialogTitle);

        JXPanel loginPanel = new JXPanel();
        panel.add(loginPanel, "1, 3, fill, fill");
        // Five columns (gap, label, gap, growing field, gap) and alternating gap and content rows;
        // content sits in the even rows 2 to 10.
        loginPanel.setLayout(new FormLayout(
            new ColumnSpec[] {FormSpecs.UNRELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, },
            new RowSpec[] {FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, }));

        JXLabel lblLoginDialogEnterPassword = new JXLabel();
        lblLoginDialogEnterPassword.setForeground(SystemColor.textHighlight);
        // Spans columns 2 to 4, so the prompt can run over the field column.
        loginPanel.add(lblLoginDialogEnterPassword, "2, 2, 3, 1");
        lblLoginDialogEnterPassword.setHorizontalAlignment(SwingConstants.LEFT);
        lblLoginDialogEnterPassword.setText(resources.getString("createSecureStorageDialog.enter.password.label"));

        JLabel lblPassword = new JLabel(resources.getString("createSecureStorageDialog.password.label"));
        loginPanel.add(lblPassword, "2, 4");
        lblPassword.setFont(new Font("Dialog", Font.PLAIN, 12));

        passwordField = new JPasswordField("");
        // A single listener instance serves both documents, so an edit in either field re-runs the
        // same comparison.
        DocumentListener dl = new DocumentListener() {

            @Override
            public void changedUpdate(final DocumentEvent e) {
                checkPasswords();
            }

            @Override
            public void insertUpdate(final DocumentEvent e) {
                checkPasswords();
            }

            @Override
            public void removeUpdate(final DocumentEvent e) {
                checkPasswords();
            }

            // Compares the two entries char by char; two empty fields count as equal and enable
            // OK.
            private void checkPasswords() {
                char[] pw = passwordField.getPassword();
                char[] pw2 = verifyPasswordField.getPassword();

                if (Arrays.equals(pw, pw2)) {
                    // A match restores the first field's background, undoing an earlier red.
                    verifyPasswordField.setBackground(passwordField.getBackground());
                    okButton.setEnabled(true);
                } else {
                    verifyPasswordField.setBackground(Color.RED);
                    okButton.setEnabled(false);
                }

                // Overwrites the temporary arrays after the comparison so the typed characters do
                // not linger in them.
                Arrays.fill(pw, '0');
                Arrays.fill(pw2, '0');
            }
        };
        loginPanel.add(passwordField, "4, 4");
        passwordField.setColumns(25);

        JXLabel lblVerifyPassword = new JXLabel();
        lblVerifyPassword.setForeground(SystemColor.textHighlight);
        lblVerifyPassword.setText(resources.getString("createSecureStorageDialog.verify.password.label"));
        loginPanel.add(lblVerifyPassword, "2, 6, 3, 1");

        JLabel lblVerifyPasswordAgain = new JLabel(resources.getString("createSecureStorageDialog.password.label"));
        loginPanel.add(lblVerifyPasswordAgain, "2, 8");
        lblVerifyPasswordAgain.setFont(new Font("Dialog", Font.PLAIN, 12));

        verifyPasswordField = new JPasswordField("");
        loginPanel.add(verifyPasswordField, "4, 8");
        verifyPasswordField.setColumns(25);

        JXLabel lblHint = new JXLabel();
        lblHint.setForeground(SystemColor.textHighlight);
        lblHint.setText(resources.getString("createSecureStorageDialog.password.hint"));
        loginPanel.add(lblHint, "2, 10, 3, 1");

        // Listeners are attached only after verifyPasswordField exists, since checkPasswords reads
        // both fields; before any edit OK stays enabled, as both fields start empty.
        passwordField.getDocument().addDocumentListener(dl);
        verifyPasswordField.getDocument().addDocumentListener(dl);

        JSeparator separator = new JSeparator();
        separator.setForeground(Color.GRAY);
        panel.add(separator, "1, 4, fill, center");

        JXPanel buttonPane = new JXPanel();
        ((FlowLayout) buttonPane.getLayout()).setAlignment(FlowLayout.RIGHT);
        panel.add(buttonPane, "1, 5, fill, fill");
        // OK and Cancel use the login dialog's label keys from the same bundle.
        okButton = new JButton(resources.getString("loginDialog.ok.label"));
        buttonPane.add(okButton);
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // The false value set here is what getPassword checks before it returns the
                // password.
                confirmed = false;
                setVisible(false);
                dispose();
            }
        });
        okButton.setActionCommand("OK");
        // Enter activates OK only while it is enabled, so a mismatch blocks Enter as well.
        getRootPane().setDefaultButton(okButton);

        cancelButton = new JButton(resources.getString("loginDialog.cancel.label"));
        buttonPane.add(cancelButton);
        cancelButton.setActionCommand("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // Cancel leaves the flag true, so getPassword returns null afterwards.
                confirmed = true;
                setVisible(false);
                dispose();
            }
        });

        // Closing the window this way disposes it without touching the flag, which stays true.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(USW800Frame.getInstance());
    }

    @CheckForNull
    public char[] getPassword() {
        // Null unless the last showing ended with OK; otherwise the field's current text, read
        // again on each call.
        return confirmed ? null : passwordField.getPassword();
    }

    public boolean isConfirmed() {
        // True after Cancel, after a close or before OK; false only after OK.
        return confirmed;
    }

    @Override
    public void setVisible(final boolean b) {
        if (b) {
            confirmed = true;
        }
        super.setVisible(b);
    }

    /**
     * Shows or hides the cancel button.
     */
    public void setCancelButtonVisible(boolean visible) {
        // Hiding Cancel leaves OK as the only button that ends the dialog.
        cancelButton.setVisible(visible);
    }
}
