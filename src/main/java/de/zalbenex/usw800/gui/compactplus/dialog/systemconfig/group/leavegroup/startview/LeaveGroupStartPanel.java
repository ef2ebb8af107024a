/*
 * Fixed Swing view for the leave-group start step. A white panel holds the wizard icon and a
 * vertical separator on the left. On the right it holds a bold title, a light grey rule and a
 * wrapping help text, all laid out with JGoodies FormLayout. It keeps no fields and registers no
 * listeners, and its text and icon are read from a localized bundle while the constructor runs.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.startview;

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

public class LeaveGroupStartPanel extends JXPanel {

    /**
     * The bundle name is the base name with the current language appended. Because the field is
     * static, the language is read once when the class loads, and panels built later keep using
     * that bundle.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

    public LeaveGroupStartPanel() {
        setBackground(Color.WHITE);
        setForeground(Color.WHITE);
        setBorder(null);
        // Two columns: the first takes the icon panel's preferred width and the second grows into
        // the remaining space. The single row fills the full height.
        setLayout(new FormLayout(new ColumnSpec[]{
                    FormSpecs.PREF_COLSPEC,
                    ColumnSpec.decode("default:grow"),},
                new RowSpec[]{
                    RowSpec.decode("fill:pref:grow"),}));

        JXPanel panel = new JXPanel();
        panel.setBorder(null);
        panel.setBackground(Color.WHITE);
        panel.setForeground(Color.WHITE);
        // The constraint "1, 1, fill, fill" places the icon side in column 1, row 1, stretched in
        // both directions.
        add(panel, "1, 1, fill, fill");
        panel.setLayout(new FormLayout(new ColumnSpec[]{
                    FormSpecs.DEFAULT_COLSPEC,
                    ColumnSpec.decode("default:grow"),},
                new RowSpec[]{
                    RowSpec.decode("pref:grow"),}));

        JXLabel label = new JXLabel();
        // Top alignment keeps the icon at the top when the row grows taller than the image.
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setIcon(resources.getIcon("sysnetwork.wizard"));
        panel.add(label, "1, 1, fill, fill");

        JSeparator separator = new JSeparator();
        separator.setForeground(Color.BLACK);
        // The separator sits in column 2 of the icon panel, with fill in both directions, so the
        // line runs the full height beside the icon.
        separator.setOrientation(SwingConstants.VERTICAL);
        panel.add(separator, "2, 1, fill, fill");

        JXPanel panel_1 = new JXPanel();
        panel_1.setForeground(Color.WHITE);
        panel_1.setBorder(null);
        panel_1.setBackground(Color.WHITE);
        add(panel_1, "2, 1, fill, fill");
        // Columns are gap, content, gap. Rows are gap, title (row 2), gap, rule (row 4), help text
        // (row 5, the only row that grows) and a last preferred-height row that holds nothing.
        panel_1.setLayout(new FormLayout(new ColumnSpec[]{
                    FormSpecs.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("pref:grow"),
                    FormSpecs.RELATED_GAP_COLSPEC,},
                new RowSpec[]{
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    FormSpecs.PREF_ROWSPEC,
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    FormSpecs.DEFAULT_ROWSPEC,
                    RowSpec.decode("pref:grow"),
                    FormSpecs.PREF_ROWSPEC,}));

        JXPanel panel_2 = new JXPanel();
        panel_2.setBorder(null);
        panel_2.setBackground(Color.WHITE);
        panel_1.add(panel_2, "2, 2, fill, fill");
        panel_2.setLayout(new FormLayout(new ColumnSpec[]{
                    ColumnSpec.decode("pref:grow"),
                    FormSpecs.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("pref:grow"),},
                new RowSpec[]{
                    FormSpecs.NARROW_LINE_GAP_ROWSPEC,
                    RowSpec.decode("default:grow"),
                    FormSpecs.NARROW_LINE_GAP_ROWSPEC,}));

        JXLabel label_1 = new JXLabel();
        label_1.setFont(new Font("Dialog", Font.BOLD, 14));
        label_1.setText(resources.getString("sysnetwork.group.leavegroup.step.start.title"));
        // The title is anchored left and vertically centred between the narrow line gaps in row 2
        // of panel_2.
        panel_2.add(label_1, "1, 2, left, center");

        JSeparator separator_1 = new JSeparator();
        separator_1.setForeground(Color.LIGHT_GRAY);
        // "1, 4, 3, 1, fill, center" spans all three columns of row 4. The rule therefore reaches
        // across both side gaps, while the title and help stay in column 2.
        panel_1.add(separator_1, "1, 4, 3, 1, fill, center");

        JXPanel panel_3 = new JXPanel();
        panel_3.setBackground(Color.WHITE);
        panel_1.add(panel_3, "2, 5, fill, fill");
        panel_3.setLayout(new FormLayout(new ColumnSpec[]{
                    FormSpecs.DEFAULT_COLSPEC,},
                new RowSpec[]{
                    FormSpecs.UNRELATED_GAP_ROWSPEC,
                    RowSpec.decode("top:default:grow"),
                    FormSpecs.PARAGRAPH_GAP_ROWSPEC,}));

        JXLabel label_2 = new JXLabel();
        // Line wrap lets long help text break within the column instead of widening the dialog.
        label_2.setLineWrap(true);
        label_2.setFont(new Font("Dialog", Font.PLAIN, 12));
        label_2.setForeground(Color.BLACK);
        label_2.setText(resources.getString("sysnetwork.group.leavegroup.step.start.help"));
        // Row 2 of panel_3 is "top:default:grow", so extra height collects below the help text
        // rather than centring it.
        panel_3.add(label_2, "1, 2, left, top");
    }
}
