package de.zalbenex.usw800.util.exception;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.annotation.Nullable;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Shows a step text label next to a drawn step indicator, laid out with a FormLayout.
 */
public class StepIndicatorPanel extends JPanel {
    /* This sub panel draws the indicator */
    private static class StepIndicator extends JComponent {

        /** Default colors */
        private static final Color currentColorDefault = new Color(201, 0, 51);
        /**
         * These defaults are also used when paintComponent finds a null step or current color.
         */
        private static final Color stepColorDefault = new Color(173, 182, 222);

        /** The current step number */
        private short currentStep = 1;
        /** Color of the current step marker */
        private Color currentColor;

        private final JLabel label;

        /** Color of a step marker */
        private Color stepColor;

        /** Number of steps */
        private short steps = 1;

        /** Current zoom in percent */
        private int zoomPercent;

        public StepIndicator() {
            super();
            label = new JLabel();
            stepColor = stepColorDefault;
            currentColor = currentColorDefault;
            setLayout(new BorderLayout(0, 0));
            add(new JLabel(), BorderLayout.WEST);
            add(label, BorderLayout.CENTER);
            // The border is always null, because the indicator's size is computed only from step,
            // marker and margin sizes.
            super.setBorder(null);
            // The text label stays hidden unless paintComponent switches to the "Step n/m"
            // fallback.
            label.setVisible(false);
            // zoomPercent starts at 0, so it differs from 100 here and the change event fires.
            setZoom(100);
        }

        /** Gets the current step */
        public short getCurrentStep() {
            return currentStep;
        }

        /** Gets the color of the current step marker */
        public Color getCurrentColor() {
            return currentColor;
        }

        /** Gets the margin drawn around the indicator */
        private int getMargin() {
            if (getZoom() > 0) {
                // At 150% the margin is 3, the marker is 13 (13.5 truncated) and the step is 15. A
                // zoom of 0 or less falls back to the 100% sizes.
                return (int) (2.0 * getZoom() / 100.0);
            }
            return 2;
        }

        @Override
        public Font getFont() {
            return label.getFont();
        }

        @Override
        public Color getForeground() {
            return label.getForeground();
        }

        /** Gets the size of the marker */
        private int getMarkerSize() {
            if (getZoom() > 0) {
                return (int) (9.0 * getZoom() / 100.0);
            }
            return 9;
        }

        @Override
        public Dimension getPreferredSize() {
            if (isPreferredSizeSet()) {
                return super.getPreferredSize();
            }
            // Negative step counts are treated as 0. At 100% with 3 steps: width = (10+9)*2 + 10 +
            // 2*2 = 52, and height = max(label height, 14).
            final short s = steps < 0 ? 0 : steps;
            final int m = label.getPreferredSize().height;
            return new Dimension((getStepSize() + getMarkerSize()) * (s - 1) + getStepSize() + 2 * getMargin(),
                    Math.max(m, getStepSize() + 2 * getMargin()));
        }

        /** Gets the color of a step marker */
        public Color getStepColor() {
            return stepColor;
        }

        /** Gets the number of steps */
        public short getSteps() {
            return steps;
        }

        /** Gets the size of the step */
        private int getStepSize() {
            if (getZoom() > 0) {
                return (int) (10.0 * getZoom() / 100.0);
            }
            return 10;
        }

        /** Gets the current zoom in percent */
        private int getZoom() {
            return zoomPercent;
        }

        @Override
        protected void paintComponent(final Graphics g) {
            super.paintComponent(g);
            final short s = getSteps() < 0 ? 0 : getSteps();
            // If the component is narrower than the drawn indicator (allowing 2 pixels of
            // slack), and the text is narrower still, a "Step c/n" text is shown instead of
            // squares.
            if (getPreferredSize().width > getWidth() + 2
                    && getPreferredSize().width > label.getPreferredSize().width) {
                label.setText("Step " + getCurrentStep() + "/" + getSteps());
                label.setVisible(true);
            } else {
                label.setVisible(false);
                g.setColor(getStepColor() == null ? stepColorDefault : getStepColor());
                // Draws the connecting bar from the first to the last step, one margin high,
                // centred vertically.
                g.fillRect(getMargin(), (int) (getHeight() / (double) 2 - getMargin() / (double) 2),
                        (getStepSize() + getMarkerSize()) * (s - 1), getMargin());
                for (int i = 0; i < s; i++) {
                    // Steps are numbered from 1, while i counts from 0.
                    if (i + 1 == getCurrentStep()) {
                        g.setColor(getCurrentColor() == null ? currentColorDefault : getCurrentColor());
                        // The highlight is drawn before the step square, so the square is painted
                        // on top of it.
                        g.fillRect((getStepSize() + getMarkerSize()) * i,
                                (int) (getHeight() / (double) 2 - (getStepSize() / 2 + getMarkerSize())),
                                getStepSize() + 2 * getMargin(), getStepSize() + 2 * getMarkerSize());
                    }
                    g.setColor(getStepColor() == null ? stepColorDefault : getStepColor());
                    g.fillRect(getMargin() + (getStepSize() + getMarkerSize()) * i,
                            (int) (getHeight() / (double) 2 - getStepSize() / (double) 2), getStepSize(),
                            getStepSize());
                }
            }
        }

        @Override
        public void setBackground(final Color bg) {
            // The background is always stored as null, whatever value is passed.
            super.setBackground(null);
        }

        @Override
        public final void setBorder(final Border border) {
            // This method is final and always clears the border, so no subclass or caller can add
            // one.
            super.setBorder(null);
        }

        /** Sets the current step */
        public void setCurrentStep(final short step) {
            final short oldValue = currentStep;
            currentStep = step;
            // Swing fires the event only when the old and new values differ. The repaint is
            // skipped for the same value.
            firePropertyChange("currentStep", oldValue, step);
            if (step != oldValue) {
                revalidate();
                repaint();
            }
        }

        @Override
        public void setFont(final Font font) {
            label.setFont(font);
        }

        @Override
        public void setForeground(final Color foreground) {
            label.setForeground(foreground);
        }

        public void setSteps(final short steps) {
            final short oldValue = this.steps;
            this.steps = steps;
            firePropertyChange("steps", oldValue, steps);
            // Unlike the other setters, this one revalidates and repaints even when the count is
            // unchanged.
            revalidate();
            repaint();
        }

        /** Sets the zoom of the indicator */
        public final void setZoom(final int zoom) {
            final int oldValue = zoomPercent;
            zoomPercent = zoom;
            firePropertyChange("zoom", oldValue, zoom);
            if (zoom != oldValue) {
                revalidate();
                repaint();
            }
        }
    }

    /** The available zoom levels */
    public enum ZoomLevel {
        /**
         * The constants are not declared in size order, so values() and ordinal() do not sort by
         * zoom.
         */
        BIG(125), BIGGER(150), HUGE(300),
        NORMAL(100), TITANIC(400), VERYBIG(200);

        private final int percent;

        ZoomLevel(final int percent) {
            this.percent = percent;
        }

        /** Gets the percent of this zoom level */
        public int getPercent() {
            return percent;
        }
    }

    /** The indicator */
    private StepIndicator indicator;
    /** This label holds the step text */
    private JLabel stepLabel;
    /** This zoom level is valid if it was set using the #setZoom(ZoomLevel) method */
    private ZoomLevel zoom;

    public StepIndicatorPanel() {
        // Set row - and column specs
        setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC }, new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC,
                RowSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_ROWSPEC }));
        // Label
        stepLabel = new JLabel("Step 4/10");
        stepLabel.setFont(new Font("Tahoma", Font.PLAIN, 12));
        add(stepLabel, "2, 2, left, center");
        // Indicator
        indicator = new StepIndicator();
        // This 150% is overridden by setZoom(NORMAL) below, so the indicator ends at 100%.
        indicator.setZoom(ZoomLevel.BIGGER.getPercent());
        indicator.setSteps((short) 3);
        indicator.setFont(new Font("Tahoma", Font.PLAIN, 12));
        indicator.setForeground(Color.BLACK);
        indicator.setBackground(Color.WHITE);
        add(indicator, "4, 2, left, center");
        setZoom(ZoomLevel.NORMAL);
        // The bold font replaces the plain fonts set above, on both the label and the indicator
        // text.
        setStepFont(new Font("Tahoma", Font.BOLD, 12));
    }

    @Override
    public Color getForeground() {
        return super.getForeground();
    }

    /** Sets the current step */
    public void setCurrentStep(final short step) {
        indicator.setCurrentStep(step);
    }

    @Override
    public void setForeground(final Color foreground) {
        super.setForeground(foreground);
        // The JPanel constructor can call setForeground before these fields are assigned, so both
        // may still be null here.
        if (indicator != null) {
            indicator.setForeground(foreground);
        }
        if (stepLabel != null) {
            stepLabel.setForeground(foreground);
        }
    }

    public void setStepCount(final short steps) {
        indicator.setSteps(steps);
    }

    /** Sets the step text shown beside the indicator */
    public void setStepText(@Nullable final String stepText) {
        // A null text leaves the label empty.
        stepLabel.setText(stepText);
    }

    /** Sets the font used to draw to the step text */
    public final void setStepFont(final Font font) {
        indicator.setFont(font);
        stepLabel.setFont(font);
    }

    /** Sets the zoom of the indicator */
    public final void setZoom(final ZoomLevel zoomLevel) {
        // Records only levels set through this method.
        zoom = zoomLevel;
        indicator.setZoom(zoomLevel.getPercent());
    }
}
