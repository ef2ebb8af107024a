/*
 * Shows the given items as a column of disabled toggle buttons, one row per item, laid out like
 * ExclusiveOptionPanel. The buttons have no listeners and belong to no group, so this panel never
 * calls fireSelection and only displays the items.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.bordered.widgets;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.ScrollableSizeHint;
import org.owasp.esapi.reference.DefaultEncoder;

import de.zalbenex.usw800.common.types.GuiDisplayable;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme.ToggleButtonUI;

/**
 * Nicht änderbare Liste von Optionen
 *
 * @see ExclusiveOptionPanel
 */
@SuppressWarnings("unchecked")
public final class OptionListPanel extends AbstractSelectionPanel {

    private static RowSpec[] rowSpecs = new RowSpec[]{
        RowSpec.decode("top:default")
    };


    /**
     * Neue Liste mit den angezeigten items.
     *
     *
     * @param items
     */
    public OptionListPanel(GuiDisplayable... items) {

        super();

        setOpaque(false);
        setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
        setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);

        // One row is created per item; for example, four items give four identical rows.
        final RowSpec[] temp = new RowSpec[rowSpecs.length * items.length];

        for (int i = 0; i < items.length; i++) {
            for (int j = 0; j < rowSpecs.length; j++) {
                temp[(i * rowSpecs.length) + j] = rowSpecs[j];
            }
        }

        setLayout(new FormLayout(
                new ColumnSpec[]{
                    ColumnSpec.decode("7px"),
                    ColumnSpec.decode("default:grow"),
                    ColumnSpec.decode("7px"),
                },
                temp));

        for (int i = 0; i < items.length; i++) {

            final JToggleButton button;
            String text = items[i].getGuiString(null);

            // The text is escaped and wrapped in html as in the other panels, so markup in item
            // text is shown literally.
            text = "<html>" + DefaultEncoder.getInstance().encodeForHTMLAttribute(text) + "</html>";
            button = new JToggleButton(text) {

                @Override
                public void updateUI() {
                    setUI(new ToggleButtonUI());
                }
            };

            button.setHorizontalAlignment(SwingConstants.LEFT);
            button.setActionCommand(String.valueOf(i + 1));
            // The buttons are disabled so the list cannot be changed.
            button.setEnabled(false);
            // Button i lands in row i + 1, so the first item goes in row 1.
            final int row = (i * rowSpecs.length) + 1;

            add(button, "2, " + row);
        }
    }
}
