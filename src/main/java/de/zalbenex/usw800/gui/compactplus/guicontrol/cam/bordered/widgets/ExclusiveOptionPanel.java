/*
 * Shows the given options as a column of toggle buttons, only one of which can be selected at a
 * time, and reports the chosen option through fireSelection as an IntegerValue holding its 1-based
 * position. Each button's action command carries that number, so the key and mouse handlers only
 * parse it back. A ButtonGroup enforces the single selection and also serves as the list of
 * buttons that setEnabled and dispose walk. When the panel is locked, its buttons stay disabled
 * and mouse clicks report nothing.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.bordered.widgets;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.usw800.common.types.GuiDisplayable;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme.ToggleButtonUI;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.IntegerValue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

import org.jdesktop.swingx.ScrollableSizeHint;
import org.owasp.esapi.reference.DefaultEncoder;

/**
 * Liste von Optionen, von denen genau eine ausgewählt werden kann. Die
 * Auswahl wird als Nummer der Option (ab 1) gemeldet.
 */
@SuppressWarnings("unchecked")
public final class ExclusiveOptionPanel extends AbstractSelectionPanel<IntegerValue>
        implements KeyListener, MouseListener {

    /**
     * This row pattern is repeated once per option; because it holds a single entry, each option
     * gets one row.
     */
    private static RowSpec[] rowSpecs = new RowSpec[]{
        RowSpec.decode("top:default")
    };
    private final boolean locked;
    private ButtonGroup group;


    /**
     * Neues auswählbares Panel.
     *
     * @param locked <code>true</code>, wenn die Angaben nicht selektiert werden
     * können
     * @param options angezeigte Optionen
     */
    public ExclusiveOptionPanel(boolean locked, GuiDisplayable... options) {

        super();
        this.locked = locked;
        setOpaque(false);
        setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
        setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);

        // The row array holds one copy of the pattern per option; for example, three options and
        // one spec give three identical rows.
        final RowSpec[] temp = new RowSpec[rowSpecs.length * options.length];

        for (int i = 0; i < options.length; i++) {
            for (int j = 0; j < rowSpecs.length; j++) {
                temp[(i * rowSpecs.length) + j] = rowSpecs[j];
            }
        }

        // Two fixed 7px margins frame a growing middle column that holds the buttons.
        setLayout(new FormLayout(
                new ColumnSpec[]{
                    ColumnSpec.decode("7px"),
                    ColumnSpec.decode("default:grow"),
                    ColumnSpec.decode("7px")}, temp));

        group = new ButtonGroup();

        for (int i = 0; i < options.length; i++) {

            final JToggleButton button;
            String text = options[i].getGuiString(null);
            // The text is escaped so any markup in it is shown literally, and then wrapped in html
            // so Swing renders it as HTML.
            text = "<html>" + DefaultEncoder.getInstance().encodeForHTMLAttribute(text) + "</html>";

            // updateUI is overridden so the custom ToggleButtonUI is installed both when the
            // button is built and whenever the look and feel is refreshed.
            button = new JToggleButton(text) {

                @Override
                public void updateUI() {
                    setUI(new ToggleButtonUI());
                }
            };

            button.addKeyListener(this);
            // The value 2 is SwingConstants.LEFT.
            button.setHorizontalAlignment(2);

            // The command is the 1-based option number, so the first option gets "1"; the handlers
            // parse this number back.
            button.setActionCommand(String.valueOf(i + 1));

            // Button i goes into the first row of its block; for example, i = 2 with one spec
            // lands in row 3.
            final int row = (i * rowSpecs.length) + 1;

            add(button, "2, " + row);
            group.add(button);
            button.addMouseListener(this);
        }

        // This call must come after the group is filled, because the overridden setEnabled walks
        // the group's buttons.
        setEnabled(!locked);
    }


    @Override
    public void dispose() {
        // Listeners are removed from each button while the group still lists them; only then is
        // the group dropped and the selection listeners cleared by the base class.
        final Enumeration<AbstractButton> lButtons = group.getElements();
        while (lButtons.hasMoreElements()) {
            final AbstractButton lButton = lButtons.nextElement();
            lButton.removeKeyListener(this);
            lButton.removeMouseListener(this);
        }
        group = null;
        super.dispose();
    }


    @Override
    public void keyPressed(KeyEvent e) {
    }


    @Override
    public void keyReleased(KeyEvent e) {

        // Only key releases are handled: Space selects the focused button and reports it as a
        // single click, and Left and Right move the focus.
        switch (e.getExtendedKeyCode()) {
            case KeyEvent.VK_SPACE:
                ((AbstractButton) e.getSource()).setSelected(true);
                fireSelection(new IntegerValue(Integer.parseInt(((AbstractButton) e.getSource()).
                        getActionCommand())), false);
                break;
            case KeyEvent.VK_LEFT:
                // Left does nothing on option 1, so focus does not move back past the first
                // button.
                if (!Integer.valueOf(((AbstractButton) e.getSource()).getActionCommand()).
                        equals(1)) {
                    ((AbstractButton) e.getSource()).transferFocusBackward();
                }
                break;
            case KeyEvent.VK_RIGHT:
                // Right does nothing on the last option, whose number equals the button count, for
                // example option 3 of 3.
                if (!Integer.valueOf(((AbstractButton) e.getSource()).getActionCommand()).
                        equals(group.getButtonCount())) {
                    ((AbstractButton) e.getSource()).transferFocus();
                }
                break;
        }
    }


    @Override
    public void keyTyped(KeyEvent e) {
    }


    @Override
    public void mouseClicked(MouseEvent e) {

        // Disabled buttons still deliver mouse events, so a locked panel reports nothing.
        if (locked) {
            return;
        }

        // A double click first arrives with count 1 and is reported as a single selection, then
        // arrives with count 2 and is reported with doubleClick true; counts above 2 are also
        // reported as double clicks.
        if (e.getClickCount() >= 2) {
            if (e.getSource() instanceof JToggleButton) {
                fireSelection(new IntegerValue(Integer.parseInt(((JToggleButton) e.getSource()).
                        getActionCommand())), true);
            }
        } else if (e.getSource() instanceof JToggleButton) {
            fireSelection(new IntegerValue(Integer.parseInt(((JToggleButton) e.getSource()).
                    getActionCommand())), false);
        }
    }


    @Override
    public void mouseEntered(MouseEvent e) {
    }


    @Override
    public void mouseExited(MouseEvent e) {
    }


    @Override
    public void mousePressed(MouseEvent e) {
    }


    @Override
    public void mouseReleased(MouseEvent e) {
    }


    @Override
    public void setEnabled(boolean b) {

        // The panel and each button are set separately, and the buttons stay disabled while locked
        // whatever b is; for example, setEnabled(true) on a locked panel gives !true && true,
        // which is false.
        super.setEnabled(b);

        final Enumeration<AbstractButton> lButtons = group.getElements();
        while (lButtons.hasMoreElements()) {
            final AbstractButton lButton = lButtons.nextElement();
            lButton.setEnabled(!locked && b);
        }
    }
}
