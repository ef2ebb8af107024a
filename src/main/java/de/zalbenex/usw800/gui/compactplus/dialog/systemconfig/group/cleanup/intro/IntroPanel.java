/*
 * Builds the static intro page of a wizard on a white background. The page is split into a
 * fixed-width left strip and a growing right area. The strip holds the wizard icon with a vertical
 * separator beside it. The right area stacks a bold header, a full-width horizontal rule and a
 * wrapping help text. All texts and the icon come from one language-specific resource bundle.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.intro;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class IntroPanel extends JXPanel {

    /**
     * The bundle name is the base name with the current language appended, resolved once at class
     * load. Later language changes therefore do not reach panels built afterward.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

    public IntroPanel() {
        super();

        setBackground(Color.WHITE);
        setForeground(Color.WHITE);
        setBorder(null);
        // Column 1 takes its preferred width for the icon strip, and column 2 grows to take the
        // remaining width. The single row fills the full height.
        this.setLayout(new FormLayout(new ColumnSpec[] {
                FormSpecs.PREF_COLSPEC,
                ColumnSpec.decode("default:grow"),},
                new RowSpec[] {
                RowSpec.decode("fill:pref:grow"),}));

    final JXPanel iconPanel = new JXPanel();
    iconPanel.setBorder(null);
    iconPanel.setBackground(Color.WHITE);
    iconPanel.setForeground(Color.WHITE);
    this.add(iconPanel, "1, 1, fill, fill");
    // The icon sits in column 1 and the vertical separator in column 2, so the line is drawn
    // immediately right of the icon down the whole strip.
    iconPanel.setLayout(new FormLayout(new ColumnSpec[] {
            FormSpecs.DEFAULT_COLSPEC,
            ColumnSpec.decode("default:grow"),},
            new RowSpec[] {
            RowSpec.decode("pref:grow"),}));

    final JXLabel iconLabel = new JXLabel();
    // The icon cell stretches with the growing row, so top alignment keeps the icon at the upper
    // edge instead of centering it.
    iconLabel.setVerticalAlignment(SwingConstants.TOP);
    iconLabel.setIcon(resources.getIcon("sysnetwork.wizard"));
    iconPanel.add(iconLabel, "1, 1, fill, fill");

    final JSeparator separator3 = new JSeparator();
    separator3.setForeground(Color.BLACK);
    separator3.setOrientation(SwingConstants.VERTICAL);
    iconPanel.add(separator3, "2, 1, fill, fill");

    final JXPanel contentPanel = new JXPanel();
    contentPanel.setForeground(Color.WHITE);
    contentPanel.setBorder(null);
    contentPanel.setBackground(Color.WHITE);
    this.add(contentPanel, "2, 1, fill, fill");
    // Rows: gap, header (row 2), gap, rule (row 4), growing help area (row 5), then a trailing
    // preferred-height row. The content column is flanked by two related-gap columns.
    contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
            FormSpecs.RELATED_GAP_COLSPEC,
            ColumnSpec.decode("pref:grow"),
            FormSpecs.RELATED_GAP_COLSPEC,},
            new RowSpec[] {
            FormSpecs.RELATED_GAP_ROWSPEC,
            FormSpecs.PREF_ROWSPEC,
            FormSpecs.RELATED_GAP_ROWSPEC,
            FormSpecs.DEFAULT_ROWSPEC,
            RowSpec.decode("pref:grow"),
            FormSpecs.PREF_ROWSPEC,}));

    final JXPanel headerPanel = new JXPanel();
    headerPanel.setBorder(null);
    headerPanel.setBackground(Color.WHITE);
    contentPanel.add(headerPanel, "2, 2, fill, fill");
    headerPanel.setLayout(new FormLayout(new ColumnSpec[] {
            ColumnSpec.decode("pref:grow"),
            FormSpecs.RELATED_GAP_COLSPEC,
            ColumnSpec.decode("pref:grow"),},
            new RowSpec[] {
            FormSpecs.NARROW_LINE_GAP_ROWSPEC,
            RowSpec.decode("default:grow"),
            FormSpecs.NARROW_LINE_GAP_ROWSPEC,}));

    final JXLabel bodytitleLabel = new JXLabel();
    // Bold 14-point Dialog sets the header apart from the plain 12-point help text below.
    bodytitleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    bodytitleLabel.setText(resources.getString("sysnetwork.startpanel.header.label"));
    headerPanel.add(bodytitleLabel, "1, 2, left, center");

    final JSeparator startsep = new JSeparator();
    startsep.setForeground(Color.LIGHT_GRAY);
    // The span of 3 columns starting at column 1 runs the rule through both gap columns to the
    // panel edges, while the header and help text stay in column 2.
    contentPanel.add(startsep, "1, 4, 3, 1, fill, center");

    final JXPanel helpPanel = new JXPanel();
    helpPanel.setBackground(Color.WHITE);
    contentPanel.add(helpPanel, "2, 5, fill, fill");
    helpPanel.setLayout(new FormLayout(new ColumnSpec[] {
            FormSpecs.DEFAULT_COLSPEC,},
            new RowSpec[] {
            FormSpecs.UNRELATED_GAP_ROWSPEC,
            RowSpec.decode("top:default:grow"),
            FormSpecs.PARAGRAPH_GAP_ROWSPEC,}));

    final JXLabel helpLabel = new JXLabel();
    // Wrapping lets a long help text break into several lines within column 2 instead of forcing
    // the panel wider.
    helpLabel.setLineWrap(true);
    helpLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    helpLabel.setForeground(Color.BLACK);
    helpLabel.setText(resources.getString("sysnetwork.help.label"));
    helpPanel.add(helpLabel, "1, 2, left, top");

    }
}
