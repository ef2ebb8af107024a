/*
 * Builds a JPanel subclass with a left-aligned, top-placed titled border and a form layout, and
 * holds it until clear drops the reference.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.panel;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class TitledPanelHolder {

    public class TitledPanel extends JPanel {

    }

    private TitledPanel panel;

    public TitledPanelHolder(final String title) {
        this.panel = new TitledPanel();
        this.panel.setBorder(new TitledBorder(null, title, TitledBorder.LEFT, TitledBorder.TOP, null, null));
        // Three columns and three rows: gap specs frame one central cell at column 2, row 2, which
        // takes its preferred size and absorbs any extra space.
        this.panel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_COLSPEC }, new RowSpec[] {
                FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_ROWSPEC }));
    }

    public TitledPanel getPanel() {
        return this.panel;
    }

    /**
     * After this call getPanel returns null.
     */
    public void clear() {
        this.panel = null;
    }
}
