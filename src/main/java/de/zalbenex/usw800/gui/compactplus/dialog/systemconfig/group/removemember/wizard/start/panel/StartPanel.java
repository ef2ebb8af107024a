/*
 * Builds the static content of the remove member wizard's start page as a white panel split into
 * two columns by a FormLayout. The first column holds a large wizard image next to a vertical
 * divider. The second, growing column holds a bold title, a light grey divider and a wrapping help
 * text. The texts and the icon come from a localized resource bundle whose name ends with the
 * language from the preferences. The bundle is loaded once for the class. The panel keeps no state
 * and adds no listeners.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.start.panel;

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

/**
 * Class {@link StartPanel} is the content panel of the start page of the remove member wizard.
 * 
 */
public class StartPanel extends JXPanel {
    // Language package
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.systemnetworking"
            + LanguagePrefs.getInstance().getLanguage());

    /**
     * Create the panel.
     */
    public StartPanel() {
        // dialog background
        setBackground(Color.WHITE);
        setForeground(Color.WHITE);
        setBorder(null);
        // Column 1 takes its preferred width for the image area, and column 2 grows to absorb any
        // extra width. The single row fills and grows vertically.
        setLayout(
                new FormLayout(
                        new ColumnSpec[] { FormSpecs.PREF_COLSPEC, ColumnSpec.decode("default:grow"), },
                        new RowSpec[] { RowSpec.decode("fill:pref:grow"), }));

        // left panel with white background
        JXPanel flowPanel = new JXPanel();
        flowPanel.setBorder(null);
        flowPanel.setBackground(Color.WHITE);
        flowPanel.setForeground(Color.WHITE);
        // Cell 1,1 of the outer layout is the image column.
        add(flowPanel, "1, 1, fill, fill");
        // The image sits in the first column at its default width, and the divider sits in the
        // second, growing column.
        flowPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.DEFAULT_COLSPEC, ColumnSpec.decode("default:grow"), },
                new RowSpec[] { RowSpec.decode("pref:grow") }));

        // big image
        JXLabel bigImgLabel = new JXLabel();
        bigImgLabel.setVerticalAlignment(SwingConstants.TOP);
        // The icon is looked up in the same localized bundle as the texts.
        bigImgLabel.setIcon(resources.getIcon("sysnetwork.wizard"));
        flowPanel.add(bigImgLabel, "1, 1, fill, fill");

        // divider
        JSeparator separator = new JSeparator();
        separator.setForeground(Color.BLACK);
        // Vertical orientation lets the divider run along the full height of its fill cell.
        separator.setOrientation(SwingConstants.VERTICAL);
        flowPanel.add(separator, "2, 1, fill, fill");

        // right panel with white background
        JXPanel leftPanel = new JXPanel();
        leftPanel.setForeground(Color.WHITE);
        leftPanel.setBorder(null);
        leftPanel.setBackground(Color.WHITE);
        // Cell 2,1 is the growing column, so this panel receives the extra width.
        add(leftPanel, "2, 1, fill, fill");
        // Related gap columns pad both sides. The rows are a gap, the title, a gap, the divider,
        // the growing message row and a trailing preferred row, and nothing is placed in that last
        // row.
        leftPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("pref:grow"),
                FormSpecs.RELATED_GAP_COLSPEC, },
                new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC, RowSpec.decode("pref:grow"), FormSpecs.PREF_ROWSPEC, }));

        // right panel heading
        JXPanel p1 = new JXPanel();
        p1.setBorder(null);
        p1.setBackground(Color.WHITE);
        // Cell 2,2 places the heading between the side gaps, under the top gap row.
        leftPanel.add(p1, "2, 2, fill, fill");
        p1.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("pref:grow") }, new RowSpec[] { FormSpecs.NARROW_LINE_GAP_ROWSPEC, RowSpec.decode("default:grow"),
                FormSpecs.NARROW_LINE_GAP_ROWSPEC }));

        JXLabel descriptionLbl = new JXLabel();
        // The bold 14 point Dialog font sets the title apart from the 12 point plain help text
        // below it.
        descriptionLbl.setFont(new Font("Dialog", Font.BOLD, 14));
        descriptionLbl.setText(resources.getString("sysnetwork.group.removemember.step.start.title"));
        p1.add(descriptionLbl, "1, 2, left, center");

        // divider
        JSeparator separator_0 = new JSeparator();
        separator_0.setForeground(Color.LIGHT_GRAY);
        // The span 1,4 with 3,1 covers all three columns, so the divider reaches across the side
        // gaps.
        leftPanel.add(separator_0, "1, 4, 3, 1, fill, center");

        JXPanel p3 = new JXPanel();
        p3.setBackground(Color.WHITE);
        // Row 5 grows, so the message area takes the remaining height.
        leftPanel.add(p3, "2, 5, fill, fill");
        p3.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.DEFAULT_COLSPEC, },
                new RowSpec[] { FormSpecs.UNRELATED_GAP_ROWSPEC, RowSpec.decode("top:default:grow"), FormSpecs.PARAGRAPH_GAP_ROWSPEC }));

        JXLabel messageLbl = new JXLabel();
        // Line wrap lets long help text break across lines within the available width.
        messageLbl.setLineWrap(true);
        messageLbl.setFont(new Font("Dialog", Font.PLAIN, 12));
        messageLbl.setForeground(Color.BLACK);
        messageLbl.setText(resources.getString("sysnetwork.group.removemember.step.start.help"));
        p3.add(messageLbl, "1, 2, left, top");

    }

}
