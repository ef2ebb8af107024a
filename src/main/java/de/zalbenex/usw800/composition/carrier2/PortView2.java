/*
 * Shows one module port on the carrier view as a panel with an LED strip on top and a grey unit
 * panel below, and maps three independent flags onto that picture. setActive stores selected,
 * which decides whether the OK status lights the LED and whether the unit panel shows its labels
 * or the rotated product number. setSelected stores highlighted and setBordered stores active, and
 * together they choose the translucent overlay that UnitPanel paints last. Mouse listeners go to
 * the unit panel only, and hit testing covers just the two child panels.
 */
package de.zalbenex.usw800.composition.carrier2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.panel.StatusPanel;
import de.zalbenex.usw800.composition.panel.ValuePanel;
import de.zalbenex.usw800.util.widgets.RotatedText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

/**
 * A generic class to indicate module ports (of the USW800) on the carrier view.
 */
public class PortView2 extends ValuePanel {

    private static final Logger logger = Logger.getLogger(PortView2.class);
    /**
     * Localised access to the UI resources.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());
    /**
     * Overlay colours: the fourth Color argument is alpha out of 255, so these fills only tint the
     * unit panel, with the highlight one the stronger of the two.
     */
    private static final Color dimColor = new Color(9, 254, 0, 28);
    private static final Color highlightColor = new Color(9, 216, 0, 52);
    private static final Color borderColor = Color.DARK_GRAY;
    /**
     * Not final because the load below may fail; it then stays null after the error is logged, and
     * selected UFX units show no icon.
     */
    private static Icon unitIcon;
    private static final Color panelColor = new Color(126, 126, 126);

    static {
        try {
            unitIcon = bundle.getIcon("portview.slot.ufxmini.normal");
        } catch (Exception e) {
            logger.error("PortView.<static>: " + e.getMessage(), e);
        }
    }
    /**
     * The module type represented by this view.
     */
    private ProductNumber unitInfo;
    /**
     * The indicator part of the component.
     */
    private LedIndicator indicator;
    /**
     * Set by setActive and read by isActive; it gates the OK LED in setStatus and the choice
     * between labels and rotated text in UnitPanel.
     */
    private boolean selected = false;
    /**
     * The optional displayed icon.
     */
    private final JXLabel iconLabel;
    /**
     * The optional displayed text.
     */
    private final JXLabel textLabel;
    /**
     * The backing controller.
     */
    private Composition controller;
    /**
     * The current indicator status.
     */
    private StatusPanel.Status status = StatusPanel.Status.OK;
    /**
     * Set by setSelected; when the overlay is shown, it picks highlightColor over dimColor.
     */
    private boolean highlighted = false;
    /**
     * The displayed panel.
     */
    private JXPanel unitPanel;
    /**
     * Set by setBordered and read through isActive2; UnitPanel paints an overlay only when this is
     * true.
     */
    private boolean active = false;

    public PortView2(Composition controller) {
        super();
        // Starts as the UNKNOWN product number until setValue supplies another, so UnitPanel has a
        // value to query from the first paint.
        unitInfo = ProductNumber.ProductModel.UNKNOWN.getNumber();
        this.controller = controller;
        setLayout(new BorderLayout(0, 0));
        setDoubleBuffered(true);
        setOpaque(false);
        indicator = new LedIndicator();
        indicator.setBorder(new MatteBorder(1, 1, 0, 1, borderColor));

        unitPanel = new UnitPanel();
        unitPanel.setLayout(new BorderLayout(0, 0));
        unitPanel.setDoubleBuffered(true);
        unitPanel.setOpaque(true);
        // Fixed 145 by 220 size, and the minimum equals it so the layout cannot shrink the unit
        // panel.
        unitPanel.setPreferredSize(new Dimension(145, 220));
        unitPanel.setMinimumSize(unitPanel.getPreferredSize());
        unitPanel.setBorder(new MatteBorder(1, 1, 1, 1, borderColor));
        unitPanel.setBackground(panelColor);

        JXPanel topPanel = new JXPanel();
        topPanel.setOpaque(false);
        topPanel.setDoubleBuffered(true);
        topPanel.setLayout(new BorderLayout(0, 0));

        topPanel.add(indicator);
        add(topPanel, BorderLayout.NORTH);

        JXPanel centerPanel = new JXPanel();
        centerPanel.setOpaque(false);
        centerPanel.setDoubleBuffered(true);
        centerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        centerPanel.add(unitPanel);

        textLabel = new JXLabel("", SwingConstants.CENTER);
        textLabel.setLineWrap(false);
        textLabel.setBorder(new EmptyBorder(5, 5, 10, 5));
        unitPanel.add(textLabel, BorderLayout.SOUTH);

        iconLabel = new JXLabel("", SwingConstants.CENTER);
        iconLabel.setBorder(new EmptyBorder(5, 5, 10, 5));
        unitPanel.add(iconLabel, BorderLayout.CENTER);

        add(unitPanel, BorderLayout.CENTER);
        // Registered with the shared tooltip manager here; cleanup unregisters it.
        ToolTipManager.sharedInstance().registerComponent(this);
        unitPanel.setToolTipText(bundle.getString("ufomini.control.unit.label"));
    }

    @Override
    public synchronized void addMouseListener(MouseListener l) {
        // Listeners go to the unit panel, not this panel, so clicks on the LED strip reach no
        // listener; removeMouseListener redirects the same way.
        unitPanel.addMouseListener(l);
    }

    @Override
    public boolean contains(int x, int y) {
        // Each child test gets the point translated into that child's coordinates. Example: with
        // unitPanel at (0, 12), the point (20, 30) is tested as (20, 18). Points on this panel
        // outside both children are not hits.
        return indicator.contains(x - indicator.getX(), y - indicator.getY())
                || unitPanel.contains(x - unitPanel.getX(), y - unitPanel.getY());
    }

    @Override
    public void cleanup() {
        // Afterwards unitPanel and indicator are null, so setActive, setStatus, contains,
        // getContentSize and the mouse listener methods throw NullPointerException; setBordered
        // still works because it only touches a flag.
        ToolTipManager.sharedInstance().unregisterComponent(this);
        removeAll();
        setLayout(null);
        setBorder(null);
        setPreferredSize(null);
        unitPanel = null;
        indicator = null;
        setBordered(false);
        controller = null;
    }

    @Override
    public final void setActive(boolean b) {
        selected = b;
        // Both LEDs are cleared and the state reset to OFF before setStatus reapplies the stored
        // status under the new selected value. For OK, b false leaves the LED OFF and b true ends
        // at OKLED.
        indicator.setErrorLit(false);
        indicator.setOkLit(false);
        indicator.setState(LedIndicator.LedState.OFF);
        setStatus(status);
        repaint();
    }

    @Override
    public void setReceiveActive(boolean on) {
        indicator.setOkLit(on);
    }

    @Override
    public void setSendActive(boolean b) {
        indicator.setErrorLit(b);
    }

    @Override
    public String generateToolTipString() {
        return "";
    }

    @Override
    public StatusPanel.Status getStatus() {
        return status;
    }

    @Override
    public Dimension getContentSize() {
        // Reports only the LED strip's preferred size, not the unit panel's.
        return indicator.getPreferredSize();
    }

    public ProductNumber getUnitInfo() {
        return unitInfo;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isActive() {
        return selected;
    }

    private boolean isHighlighted() {
        return highlighted;
    }

    public boolean isActive2() {
        return active;
    }

    @Override
    public synchronized void removeMouseListener(MouseListener l) {
        unitPanel.removeMouseListener(l);
    }

    @Override
    public void setStatus(StatusPanel.Status newStatus) {
        status = newStatus;
        // Only the OK case depends on selected; Warning, OK_Warning and Error light the same LED
        // either way, and any other constant falls to ERRORLED. A null newStatus is stored before
        // the switch throws NullPointerException.
        switch (newStatus) {
            case OK:
                if (selected) {
                    indicator.setState(LedIndicator.LedState.OKLED);
                } else {
                    indicator.setState(LedIndicator.LedState.OFF);
                }
                break;
            case Warning:
                indicator.setState(LedIndicator.LedState.WARNINGLED);
                break;
            case OK_Warning:
                indicator.setState(LedIndicator.LedState.OK_WARNINGLED);
                break;
            case Error:
                indicator.setState(LedIndicator.LedState.ERRORLED);
                break;
            default:
                indicator.setState(LedIndicator.LedState.ERRORLED);
                break;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Sets the highlighted flag, not selected; the repaint lets UnitPanel switch between
        // highlightColor and dimColor.
        highlighted = selected;
        repaint();
    }

    @Override
    public boolean isSelected() {
        return highlighted;
    }

    @Override
    public void setValue(ProductNumber value) {
        // Stores the value without repainting; the next paint of UnitPanel picks it up.
        unitInfo = value;
    }

    @Override
    public void setBordered(boolean bordered) {
        // Sets the overlay flag read by isActive2, not the selected flag.
        active = bordered;
        repaint();
    }

    private class UnitPanel extends JXPanel {

        @Override
        public boolean contains(int x, int y) {
            return super.contains(x, y);
        }

        @Override
        public void paint(Graphics g) {
            // Label visibility is settled before the children are painted. The labels are hidden
            // while the unit text of a non-UFX unit is drawn rotated.
            boolean showLabels = !selected || getUnitInfo().getProductModel().isUfxVariant();
            iconLabel.setVisible(showLabels);
            textLabel.setVisible(showLabels);
            super.paint(g);
            // These label updates run after the children have painted, so the new text and icon
            // appear when the labels next paint.
            if (selected) {

                if (getUnitInfo().getProductModel().isUfxVariant()) {
                    textLabel.setText(bundle.getString("ufomini.control.unit.label"));
                    iconLabel.setIcon(unitIcon != null ? unitIcon : null);
                } else {
                    textLabel.setVisible(false);
                    iconLabel.setVisible(false);
                    iconLabel.setIcon(null);
                    // Draws the product number turned by -90 degrees, anchored at the horizontal
                    // centre and 5 pixels above the bottom edge; at the preferred 145 by 220 size
                    // that is (72.5, 215).
                    RotatedText.drawRotated(
                            Font.decode("Dialog"),
                            getUnitInfo().toString(),
                            Color.ORANGE, RotatedText.TextAlignment.LEFT_CENTER,
                            (Graphics2D) g,
                            getSize().width / 2f,
                            getSize().height - 5,
                            -90
                    );
                }
            } else {
                // Unselected units lose the icon, but their labels stay visible.
                iconLabel.setIcon(null);
            }
            // The overlay fills the whole panel after the children, so it tints the labels and the
            // rotated text too.
            if (isActive2()) {
                if (isHighlighted()) {
                    g.setColor(highlightColor);
                    g.fillRect(0, 0, getSize().width, getSize().height);
                } else {
                    g.setColor(dimColor);
                    g.fillRect(0, 0, getSize().width, getSize().height);
                }
            }

        }
    }
}
