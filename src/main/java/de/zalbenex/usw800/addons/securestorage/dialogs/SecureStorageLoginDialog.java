/*
 * Shows a modal, undecorated dialog, owned by the application's main frame, that asks for the
 * existing secure storage password. The layout is a single-column GridBagLayout of title,
 * separator, prompt, password row, second separator and buttons. OK and Cancel each set the
 * confirmed flag, then hide and dispose the dialog, after which the blocked caller reads
 * isConfirmed and getPassword. As in the create dialog the flag is inverted: OK stores false, and
 * only then does getPassword return the typed characters.
 */
package de.zalbenex.usw800.addons.securestorage.dialogs;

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

@SuppressFBWarnings(value = {
    "CD_CIRCULAR_DEPENDENCY"})
public class SecureStorageLoginDialog extends JDialog {

    // Static, so the bundle for the language set when the class loads serves every instance; a
    // later language change does not reach it.
    private static final LocalizedResources resources =
        LocalizedResources.getInstance("resource.i18n.security" + LanguagePrefs.getInstance().getLanguage());

    // True until OK is pressed; reset to true each time the dialog is shown.
    private boolean confirmed = true;
    private final JPanel panel = new JPanel();
    // The dialog's only input; getPassword reads it after the dialog closes.
    private final JPasswordField passwordField;

    /**
     * Create the dialog.
     */
    public SecureStorageLoginDialog() {
        super(USW800Frame.getInstance());

        setUndecorated(true);
        setResizable(false);
        // The icon and the title are looked up with the same key.
        setIconImage(resources.getImage("loginDialog.title"));
        setTitle(resources.getString("loginDialog.title"));
        setModal(true);
        getContentPane().setLayout(new BorderLayout());
        panel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        getContentPane().add(panel, BorderLayout.NORTH);

        // One column with a 58px minimum width and weight 1.0, so the content fills the dialog
        // width; rows 2, 3, 4 and 6 take any extra height.
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[] {58, 0, };
        // Row 0 gets a 16px minimum height for the title; the other components sit at gridy 1, 2,
        // 3, 5 and 6.
        gbl_panel.rowHeights = new int[] {16, 0, 0, 0, 0, 0, 0, 0, };
        gbl_panel.columnWeights = new double[] {1.0, Double.MIN_VALUE, };
        gbl_panel.rowWeights = new double[] {0.0, 0.0, 1.0, 1.0, 1.0, 0.0, 1.0, Double.MIN_VALUE, };
        panel.setLayout(gbl_panel);

        JXPanel panelTitle = new JXPanel();
        panelTitle.setBorder(null);
        Color blueBackground = new Color(0, 0, 182, 25);
        MattePainter mattePainter = new MattePainter(blueBackground);
        GlossPainter glossPainter = new GlossPainter(new Color(1.0f, 1.0f, 1.0f, 0.4f), GlossPainter.GlossPosition.TOP);
        Painter[] painterList = {glossPainter, mattePainter};
        CompoundPainter compoundPainter = new CompoundPainter(painterList);
        panelTitle.setBackgroundPainter(compoundPainter);
        // JXPanel starts with a FlowLayout, so the cast holds.
        FlowLayout layoutTitle = (FlowLayout) panelTitle.getLayout();
        layoutTitle.setVgap(10);
        layoutTitle.setHgap(10);
        layoutTitle.setAlignment(FlowLayout.LEFT);

        GridBagConstraints gbc_panelTitle = new GridBagConstraints();
        gbc_panelTitle.fill = GridBagConstraints.BOTH;
        gbc_panelTitle.gridx = 0;
        gbc_panelTitle.gridy = 0;
        panel.add(panelTitle, gbc_panelTitle);

        GridBagConstraints gbc_separator_1 = new GridBagConstraints();
        gbc_separator_1.fill = GridBagConstraints.HORIZONTAL;
        gbc_separator_1.gridx = 0;
        gbc_separator_1.gridy = 1;
        JSeparator separator_1 = new JSeparator();
        separator_1.setForeground(Color.GRAY);
        panel.add(separator_1, gbc_separator_1);

        JXLabel lblLoginDialogTitle = new JXLabel();
        lblLoginDialogTitle.setText(resources.getString("loginDialog.title"));
        lblLoginDialogTitle.setForeground(SystemColor.textHighlight);
        lblLoginDialogTitle.setFont(new Font("Arial", Font.BOLD, 25));
        panelTitle.add(lblLoginDialogTitle);

        JXPanel panelEnterPassword = new JXPanel();
        ((FlowLayout) panelEnterPassword.getLayout()).setAlignment(FlowLayout.LEFT);
        GridBagConstraints gbc_panelEnterPassword = new GridBagConstraints();
        // A 5px left inset for the prompt, against 25px for the password row below, indents the
        // field under its prompt.
        gbc_panelEnterPassword.insets = new Insets(0, 5, 5, 0);
        gbc_panelEnterPassword.anchor = GridBagConstraints.WEST;
        gbc_panelEnterPassword.fill = GridBagConstraints.BOTH;
        gbc_panelEnterPassword.gridx = 0;
        gbc_panelEnterPassword.gridy = 2;
        panel.add(panelEnterPassword, gbc_panelEnterPassword);

        JXLabel lblLoginDialogEnterPassword = new JXLabel();
        lblLoginDialogEnterPassword.setForeground(SystemColor.textHighlight);
        lblLoginDialogEnterPassword.setHorizontalAlignment(SwingConstants.LEFT);
        lblLoginDialogEnterPassword.setText(resources.getString("loginDialog.enter.password.label"));
        panelEnterPassword.add(lblLoginDialogEnterPassword);

        JXPanel panelPassword = new JXPanel();
        panelPassword.setBorder(null);
        ((FlowLayout) panelPassword.getLayout()).setAlignment(FlowLayout.LEFT);
        GridBagConstraints gbc_panelPassword = new GridBagConstraints();
        gbc_panelPassword.insets = new Insets(0, 25, 5, 0);
        gbc_panelPassword.fill = GridBagConstraints.BOTH;
        gbc_panelPassword.gridx = 0;
        gbc_panelPassword.gridy = 3;
        panel.add(panelPassword, gbc_panelPassword);

        JLabel lblPassword = new JLabel(resources.getString("loginDialog.password.label"));
        lblPassword.setFont(new Font("Dialog", Font.PLAIN, 12));
        panelPassword.add(lblPassword);

        // Created empty; 25 columns set its preferred width inside the left-aligned row.
        passwordField = new JPasswordField("");
        panelPassword.add(passwordField);
        passwordField.setColumns(25);

        JSeparator separator = new JSeparator();
        separator.setForeground(Color.GRAY);
        GridBagConstraints gbc_separator = new GridBagConstraints();
        // HORIZONTAL fill stretches the line across the column width.
        gbc_separator.fill = GridBagConstraints.HORIZONTAL;
        gbc_separator.gridx = 0;
        gbc_separator.gridy = 5;
        panel.add(separator, gbc_separator);

        JXPanel buttonPane = new JXPanel();
        ((FlowLayout) buttonPane.getLayout()).setAlignment(FlowLayout.RIGHT);
        GridBagConstraints gbc_buttonPane = new GridBagConstraints();
        gbc_buttonPane.fill = GridBagConstraints.BOTH;
        gbc_buttonPane.gridx = 0;
        gbc_buttonPane.gridy = 6;
        panel.add(buttonPane, gbc_buttonPane);

        JButton okButton = new JButton(resources.getString("loginDialog.ok.label"));
        buttonPane.add(okButton);
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // False marks a confirmed login; getPassword returns the text only in this state.
                confirmed = false;
                setVisible(false);
                dispose();
            }
        });
        okButton.setActionCommand("OK");
        // Enter in the password field triggers OK.
        getRootPane().setDefaultButton(okButton);

        JButton cancelButton = new JButton(resources.getString("loginDialog.cancel.label"));
        buttonPane.add(cancelButton);
        cancelButton.setActionCommand("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // Cancel keeps the flag true, so getPassword yields null.
                confirmed = true;
                setVisible(false);
                dispose();
            }
        });

        // A window close disposes the dialog without changing the flag.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(USW800Frame.getInstance());
    }

    @CheckForNull
    public char[] getPassword() {
        // Null unless the last showing ended with OK; otherwise the current field content.
        return confirmed ? null : passwordField.getPassword();
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void setVisible(final boolean b) {
        // Only showing resets the flag; the OK handler's setVisible(false) leaves its false value
        // in place for the caller.
        if (b) {
            confirmed = true;
        }
        super.setVisible(b);
    }
}
