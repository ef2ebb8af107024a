/*
 * Panel showing a right-aligned title label, a formatted value field and an optional unit label or
 * other component in one GridBagLayout row. The field starts read-only, and most setters act on
 * the field rather than on the panel. setEnabled and setToolTipText also reach the labels. Focus
 * events from the field pass through one private forwarder to a single replaceable listener. reset
 * empties the panel and drops its listeners.
 */
package de.zalbenex.usw800.common.swing;

import de.zalbenex.common.java5.helper.AssertUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.Document;

import org.jdesktop.swingx.JXFormattedTextField;
import org.jdesktop.swingx.JXLabel;

public class LabeledTextField extends JPanel {

    private final JXLabel titleLabel = new JXLabel();
    private final JXFormattedTextField valueField = new JXFormattedTextField();
    private final JLabel unitLabel = new JLabel();
    /**
     * Each constructor registers this on valueField once. It passes events on to focusListener, so
     * that listener can be swapped or cleared without touching the field. It is null after reset.
     */
    private FocusForwarder focusForwarder;

    public LabeledTextField(String title, String measureUnit) {
        super(new GridBagLayout());
        initLayout(title, measureUnit, true);
        focusForwarder = new FocusForwarder();
        valueField.addFocusListener(focusForwarder);
    }

    /**
     * With only a title, the unit label is built but never added, so the row holds just the title
     * and the field.
     */
    public LabeledTextField(String title) {
        super(new GridBagLayout());
        initLayout(title, null, false);
        focusForwarder = new FocusForwarder();
        valueField.addFocusListener(focusForwarder);
    }

    private FocusListener focusListener;
    private PropertyChangeListener propertyListener;
    private boolean active = true;

    /**
     * The cells are columns 5, 6 and 7 of row 5, and only their order matters. Column 7 is also
     * the cell that setExtraComponent uses. A null title or unit is shown as a single space.
     */
    private void initLayout(String title, String measureUnit, boolean showUnit) {

        if (title == null) {
            titleLabel.setText(" ");
        } else {
            titleLabel.setText(title);
        }
        titleLabel.setHorizontalAlignment(JLabel.RIGHT);
        titleLabel.setPreferredSize(new Dimension(110, 21));

        if (measureUnit == null) {
            unitLabel.setText(" ");
        } else {
            unitLabel.setText(measureUnit);
        }
        unitLabel.setHorizontalAlignment(JLabel.LEFT);
        unitLabel.setPreferredSize(new Dimension(40, 21));

        valueField.setPreferredSize(new Dimension(80, 21));
        valueField.setBackground(Color.white);
        valueField.setEditable(false);

        add(titleLabel, new GridBagConstraints(5, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
        add(valueField, new GridBagConstraints(6, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
        if (showUnit) {
            add(unitLabel, new GridBagConstraints(7, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
        }
        validate();
    }

    public void setText(String value) {
        valueField.setText(value);
    }

    public String getText() {
        return valueField.getText();
    }

    public JXFormattedTextField getTextField() {
        return valueField;
    }     

    @Override
    public void setEnabled(boolean paramBoolean) {
        super.setEnabled(paramBoolean);
        valueField.setEnabled(paramBoolean);
        titleLabel.setEnabled(paramBoolean);
        unitLabel.setEnabled(paramBoolean);
        if (extraComponent != null) {
            extraComponent.setEnabled(paramBoolean);
        }
    }

    public void setEditable(boolean paramBoolean) {
        valueField.setEditable(paramBoolean);
    }

    /**
     * Requires a non-null component. The unit label is removed first if it is present. The
     * component then takes the column 7 slot with fill NONE, so it keeps its own preferred size
     * instead of stretching like the unit label.
     */
    public void setExtraComponent(Component extraComp) {
        AssertUtil.assertTrue(extraComp != null);
        if (unitLabel != null) {
            if (isAncestorOf(unitLabel)) {
                remove(unitLabel);
            }
        }
        add(extraComp, new GridBagConstraints(7, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        extraComponent = extraComp;
        this.validate();
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null stops forwarding.
     */
    public void setFocusListener(FocusListener l) {
        this.focusListener = l;
    }

    public void removeUnitLabel() {
        this.remove(unitLabel);
    }

    public void removeTitleLabel() {
        this.remove(titleLabel);
        this.revalidate();
    }

    /**
     * The height stays at 21 pixels.
     */
    public void setTextFieldWidth(int width) {
        valueField.setPreferredSize(new Dimension(width, 21));
    }

    /**
     * Sizes the value field, not the panel. A width or height of zero or less becomes 21, and the
     * passed Dimension itself is changed, so (0, 30) ends as (21, 30). valueField is null until
     * the field initializers run, so calls made during superclass construction are ignored.
     */
    @Override
    public void setPreferredSize(Dimension dim) {
        if (valueField != null) {
            if (dim.width <= 0) {
                dim.width = 21;
            }
            if (dim.height <= 0) {
                dim.height = 21;
            }
            valueField.setPreferredSize(dim);
        }
    }

    public void setTextForeground(Color col) {
        valueField.setForeground(col);
    }

    public void setDocument(Document doc) {
        valueField.setDocument(doc);
    }

    private Component extraComponent;

    /**
     * The null checks cover calls made before the field initializers have run.
     */
    @Override
    public void setToolTipText(String toolTipText) {
        super.setToolTipText(toolTipText);
        if (titleLabel != null) {
            titleLabel.setToolTipText(toolTipText);
        }
        if (valueField != null) {
            valueField.setToolTipText(toolTipText);
        }
        if (unitLabel != null) {
            unitLabel.setToolTipText(toolTipText);
        }
    }

    /**
     * Leaves an empty panel with no layout manager and detaches the forwarder from the field.
     * Because the forwarder is gone, a listener set later with setFocusListener no longer receives
     * field focus events.
     */
    public void reset() {
        removeAll();
        setLayout(null);
        titleLabel.setText(null);
        valueField.removeFocusListener(focusForwarder);
        valueField.setText(null);
        valueField.setForeground(null);
        focusForwarder = null;
        focusListener = null;
        propertyListener = null;
        extraComponent = null;
    }

    private class FocusForwarder implements FocusListener {

        public void focusGained(FocusEvent e) {
            if (focusListener != null) {
                focusListener.focusGained(e);
            }
        }

        public void focusLost(FocusEvent e) {
            if (focusListener != null) {
                focusListener.focusLost(e);
            }
        }
    }
}
