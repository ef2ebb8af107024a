package de.zalbenex.usw800.common.swing;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.RangedSpinnerNumberModel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.DoublePair;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

/**
 * A panel with a labelled number spinner which accepts values from one or more ranges.
 * Values outside the valid ranges are marked red. The valid ranges and the step size
 * are shown in the tool tip of the input field.
 */
public class RangeSpinnerPanel extends JPanel {
    /** Logging facility instance. */
    private static final Logger logger = Logger.getLogger(RangeSpinnerPanel.class);

    /** The messages object for localization of language-dependent elements (from resources). */
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());
    
    /**
     * Taken from the default locale once, when the class loads. formatPattern and formatValue
     * search for it in text formatted with the default locale, so the search finds it only while
     * that locale is unchanged.
     */
    private static final char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();

    /** The spinner for the value input. */
    private JSpinner spinner;
    
    /** Label for the spinner. Use as a hint to indicate what the spinner does. */
    private JLabel label = new JLabel();
    
    /**
     * The spinner editor's text field. The formatter, tool tip, background coloring and the
     * handlers below all act on it, not on the spinner.
     */
    private JFormattedTextField textField;

    /** The label to show the units next to the spinner.  */
    private JLabel unitLabel = new JLabel();
    
    /** Container for the valid ranges of values. Multiple ranges are sepparated by a '/' in the tool tip. */
    private final List<DoublePair> ranges = new ArrayList<DoublePair>();

    /** Whether value changes are passed on to the change listener. */
    private boolean notifyListeners = true;

    /** Listener for users who are interested in change events of the spinner. */
    private ChangeListener changeListener;

    /** An auxiliary component laid out after the unit label. */
    private Component component;
    
    /**
     * Derived from the decimals of the initial value or the step size. formatValue reuses it, so
     * the tool tip shows the same decimals as the field.
     */
    private DecimalFormat format;
    
    /**
     * Holds the field's background from before anything turned it red; restored whenever the value
     * is valid again.
     */
    private Color defaultBackground;
    
    /**
     * Kept so that dispose removes exactly the instances added in registerListeners.
     */
    private FocusHandler focusListener;
    private KeyHandler keyListener;
    private PropertyHandler propertyListener;
    
    /**
     * Constructs a spinner panel which accepts values from the given ranges.
     * @param labelText Label for the spinner. Use as a hint to indicate what the spinner does.
     * @param unitText Hint indicating the unit used in the values. Shown right next to the value spinner.
     * @param initialValue The value passed to the spinner model; its decimal places also define the display format.
     * @param rangeList Range pairs for the valid ranges of values. Values outside the ranges will be
     * marked red. The ranges must not overlap.
     */
    public RangeSpinnerPanel(String labelText, String unitText, double initialValue, List<DoublePair> rangeList) {
        super(new GridBagLayout());
        
        // A null list is rejected. An empty list is accepted and replaced by the range 0 to 1, so
        // the model always gets a range and get(0) below cannot fail.
        AssertUtil.assertTrue(rangeList != null);
        
        List<RangedSpinnerNumberModel.ValueRange> modelRanges = new ArrayList<RangedSpinnerNumberModel.ValueRange>();
        
        if(rangeList.isEmpty()) {
            modelRanges.add(new RangedSpinnerNumberModel.ValueRange(0.0, 1.0));
        }
        else {
            for(DoublePair range : rangeList ) {
                modelRanges.add(new RangedSpinnerNumberModel.ValueRange(range.getFirst(), range.getSecond()));
            }
        }
        
        // Define the spinner model from the ranges
        RangedSpinnerNumberModel model = new RangedSpinnerNumberModel(modelRanges.get(0).getMinimum(), modelRanges, initialValue);

        // Setup the new spinner
        spinner = new JSpinner(model);
        
        // Find the underlying formatted text field
        textField = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        
        // Now we can setup all components
        label.setText(labelText);
        // Must be set before updateToolTip, which reads the unit from this label.
        unitLabel.setText(unitText);

        spinner.setBorder(new BevelBorder(BevelBorder.LOWERED));
        
        // Make sure the input is immediately validated
        textField.setFocusLostBehavior(JFormattedTextField.COMMIT);
        
        // Make sure we can use it
        textField.setEditable(true);
        
        // Align the labels
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        // A fixed width of 110 gives the labels of stacked panels a common column width. The
        // spinner has not been laid out yet, so the height passed here is 0.
        label.setPreferredSize(new Dimension(110, spinner.getHeight()));
        unitLabel.setHorizontalAlignment(SwingConstants.LEFT);

        // Copy the range configuration
        ranges.clear();
        
        // Mirrors the model ranges, including the 0 to 1 fallback, so updateBackground judges
        // against the same ranges as the model.
        if(rangeList.isEmpty()) {
            ranges.add(new DoublePair(0.0, 1.0));
        }
        else {
            ranges.addAll(rangeList);
        }

        this.defaultBackground = textField.getBackground();

        // Update the formatter and the tool tip
        format = new DecimalFormat(formatPattern(initialValue));
        
        ((NumberFormatter) textField.getFormatter()).setFormat(format);
        // Needs the format, the unit label and the model ranges set above.
        updateToolTip();
                
        layoutComponents();
        
        registerListeners();
    }
    
    /**
     * Constructs a spinner panel which accepts values from a single range.
     * @param labelText Label for the spinner. Use as a hint to indicate what the spinner does.
     * @param unitText Hint indicating the unit used in the values. Shown right next to the value spinner.
     * @param initialValue The value passed to the spinner model; its decimal places also define the display format.
     * @param minimumValue The lower border which values are allowed to reach.
     * @param maximumValue The upper border which values are allowed to reach.
     */
    public RangeSpinnerPanel(String labelText, String unitText, double initialValue, double minimumValue, double maximumValue) {
        this(labelText, unitText, initialValue, Arrays.asList(new DoublePair(minimumValue, maximumValue)));
    }

    @Override 
    public void setEnabled(boolean enabled) {
        // Enables or disables each child, and the auxiliary component only if one was set. The
        // panel's own enabled flag is left unchanged.
        spinner.setEnabled(enabled);
        unitLabel.setEnabled(enabled);
        label.setEnabled(enabled);
        textField.setEnabled(enabled);
        if(component != null) {
            component.setEnabled(enabled);
        }
    }

    public void setEditable(boolean val) {
        textField.setEditable(val);
    }
    
    /**
     * Sets a change listener for users who are interested in change events of the spinner.
     * @param changeListener The change listener to be notified on value changes.
     */
    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Sets the value of this spinner.
     * @param value The value to be set.
     */
    public void setValue(double value) {
        // Always notifies the change listener. Use setValueQuietly(false, value) to set a value
        // without notification.
        setValueQuietly(true, value);
    }

    /**
     * Sets the value, optionally without informing the change listener. Additionally
     * checks whether the value is in a valid range and colors the text field accordingly.
     * @param notifyListeners Flag indicating whether listeners should be notified (true) or not (false).
     * @param value The new value.
     */
    public void setValueQuietly(boolean notifyListeners, double value) {
        // Save the notification flag for the responsible listener
        this.notifyListeners = notifyListeners;

        // The text field's "value" change reaches PropertyHandler during this call. That is why
        // notifyListeners is set before the call and reset after it.
        spinner.setValue(value);

        // Check whether the new value is in a valid range and paint the user interface accordingly
        updateBackground();
        
        // Restore the responsible listener
        this.notifyListeners = true;
    }

    /**
     * Returns the current value of the spinner.
     * @return The current value of the spinner.
     */
    public float getValue() {
        // Narrowed to float, so precision is lost: 123456789.0 comes back as 123456792.
        return ((Number) spinner.getValue()).floatValue();
    }
    
    public JSpinner getSpinner() {
        return spinner;
    }
    
    public void setRanges(List<DoublePair> rangeList){
        AssertUtil.assertTrue(rangeList != null);
        // Unlike the constructor, a null or empty list is rejected here instead of replaced by a
        // default range.
        AssertUtil.assertTrue(! rangeList.isEmpty());

        List<RangedSpinnerNumberModel.ValueRange> modelRanges = new ArrayList<RangedSpinnerNumberModel.ValueRange>();
        
        for(DoublePair range : rangeList ) {
            modelRanges.add(new RangedSpinnerNumberModel.ValueRange(range.getFirst(), range.getSecond()));
        }
        
        ((RangedSpinnerNumberModel) spinner.getModel()).setRanges(modelRanges);

        // Copy the range configuration
        ranges.clear();
        ranges.addAll(rangeList);

        // Maybe the value is out of the range then so repaint all
        updateBackground();

        // Update the tooltip
        updateToolTip();
    }

    public void setRange(DoublePair range){
        AssertUtil.assertTrue(range != null);

        List<DoublePair> rangeList = new LinkedList<DoublePair>();
        
        rangeList.add(range);
        
        setRanges(rangeList);
    }

    public void setRange(double minimum, double maximum){
        setRanges(Arrays.asList(new DoublePair(minimum, maximum)));
    }

    /**
     * Reads the model's ranges, not the local list. Returns the minimum of the first range as
     * given, not the smallest of all ranges; no range or no minimum yields negative infinity.
     */
    public double getMinimum() {
        List<RangedSpinnerNumberModel.ValueRange> ranges = ((RangedSpinnerNumberModel) spinner.getModel()).getRanges();
        if(ranges.isEmpty()) {
            return Double.NEGATIVE_INFINITY;
        }
        
        Number minimum = ranges.get(0).getMinimum();
        
        return minimum == null ? Double.NEGATIVE_INFINITY : minimum.doubleValue();
    }
    
    /**
     * A step of 0.25 gives "###,##0.00", a step of 5 gives "###,##0". The tool tip is rebuilt
     * last, so it shows the new step in the new format.
     */
    public void setStepSize(double stepSize) {
        // Configure formatter for changed steps and update the tooltip
        format = new DecimalFormat(formatPattern(stepSize));
        ((NumberFormatter) textField.getFormatter()).setFormat(format);
        ((RangedSpinnerNumberModel) spinner.getModel()).setStepSize(stepSize);
        updateToolTip();
    }
    
    /**
     * Replaces all local ranges by one range from minimum to the upper bound of the last range.
     * Only the red marking uses this list; the model's ranges and the tool tip stay as they were.
     */
    public void setMinimum(double minimum) {
        double maximum = ranges.isEmpty() ? 1 : ranges.get(ranges.size()-1).getSecond();
        ranges.clear();
        ranges.add(new DoublePair(minimum, maximum));
        
        updateBackground();
    }
    
    @Override
    public void setPreferredSize(Dimension value) {
        // Sizes the spinner, not the panel. The null check covers calls after dispose. A width or
        // height of 0 or less keeps the spinner's current preferred value, and the caller's
        // Dimension is changed in place.
        if(spinner != null) {
            if(value.width <= 0) {
                value.width = (int) spinner.getPreferredSize().getWidth();
            }
            if(value.height <= 0) {
                value.height = (int) spinner.getPreferredSize().getHeight();
            }
            spinner.setPreferredSize(value);
        }
    }

    /**
     * Checks whether the currently selected values are in a valid range and paint the user interface accordingly.
     */
    public void updateBackground() {
        // Get the current value
        double value = ((Number) spinner.getValue()).doubleValue();
        
        // Check whether its within any of the valid ranges
        boolean valid = false;
        // Bounds are inclusive, and the first matching range ends the search. NaN matches no range
        // and is marked red.
        Iterator<DoublePair> iterator = ranges.iterator();
        
        while(iterator.hasNext() && ! valid) {
            DoublePair current = iterator.next();
            valid = current.getFirst() <= value && value <= current.getSecond();
        }
        
        // Change user interface to reflect the current status
        if(valid) {
            textField.setBackground(defaultBackground);
        }
        else {
            textField.setBackground(Color.red);
        }
    }
    
    /**
     * Only removes the label from the layout. setEnabled still toggles it, and the tool tip still
     * shows the unit.
     */
    public void removeUnitLabel() {
        remove(unitLabel);
    }
    
    public void removeTitleLabel() {
        remove(label);
    }

    /**
     * Sets an auxiliary component to be laid out after the unit label.
     * @param component The auxiliary component to be laid out. Must not be null.
     */
    public void setAuxiliaryComponent(Component component) {
        AssertUtil.assertTrue(component != null);

        // Column 8 is right of the unit label in column 7, on the row 5 used by layoutComponents.
        GridBagConstraints gbc = new GridBagConstraints(8, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0);
        this.add(component, gbc);

        this.component = component;
        
        validate();
    }

    /**
     * Computes the format pattern corresponding to the provided step size.
     * @param stepSize The step size to be presented.
     * @return The formt pattern. 
     */
    private String formatPattern(double stepSize) {
        // The default NumberFormat shows at most three decimals. A step of 0.0001 therefore
        // formats as "0" and yields the integer pattern.
        String stepsize = NumberFormat.getInstance().format(stepSize);
        
        int pos = stepsize.indexOf(decimalSeparator); 
        if(pos >= 0) {
            StringBuffer pattern = new StringBuffer("###,##0.");
            // One '0' per digit after the separator: "0.25" has the separator at 1 and length 4,
            // giving "###,##0.00".
            for(int i = 1; i < stepsize.length() - pos; i++) {
                pattern.append('0');
            }
            return pattern.toString();
        }
        
        return "###,##0";
    }

    /**
     * Updates the tool tip of the value input with the valid ranges and the step size.
     */
    private void updateToolTip() {
        String unitText = unitLabel.getText();
        Number stepSize = ((RangedSpinnerNumberModel) spinner.getModel()).getStepSize();
        
        StringBuilder title = new StringBuilder();
        // Ranges are joined by " / ". Each range is written as minimum, unit, text2, maximum,
        // unit, and the step follows text3.
        title.append(messages.getString("JSpinnerDialog.text1"));

        boolean firstRange = true;
        for(RangedSpinnerNumberModel.ValueRange range : ((RangedSpinnerNumberModel) spinner.getModel()).getRanges()) {
            if(! firstRange) {
                title.append('/');
            }
            title.append(' ');
            title.append(formatValue(range.getMinimum().doubleValue()));
            title.append(' ');
            title.append(unitText);
            title.append(' ');
            title.append(messages.getString("JSpinnerDialog.text2"));
            title.append(' ');
            title.append(formatValue(range.getMaximum().doubleValue()));
            title.append(' ');
            title.append(unitText);
            title.append(' ');
            firstRange = false;
        } 
        title.append(messages.getString("JSpinnerDialog.text3"));
        title.append(' ');
        title.append(formatValue(stepSize.doubleValue()));
        title.append(' ');
        title.append(unitText);
        title.append('.');
        
        textField.setToolTipText(title.toString());
    }

    private String formatValue(double value) {
        if(format == null) {
            return String.valueOf(value);
        }
        String text = format.format(value);
        int pos = text.indexOf(decimalSeparator); 
        if(pos < 0) {
            return text;
        }

        // Strips trailing zeros but keeps one digit after the separator: "1.500" becomes "1.5" and
        // "2.000" becomes "2.0".
        while(text.length() > pos + 2 && text.lastIndexOf('0') == text.length() - 1) {
            text = text.substring(0, text.length() - 1);
        }
        return text;

    }
    
    /**
     * Setup the layout managers for having this widget displayed nicely within the frames one uses.
     */
    private void layoutComponents(){
        // Define our constraint objects
        GridBagConstraints constraints = new GridBagConstraints(5, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0);
        // Label, spinner and unit label take columns 5 to 7 of row 5. setAuxiliaryComponent relies
        // on column 8 being free.
        add(label, constraints);

        constraints = new GridBagConstraints(6, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0);
        add(spinner, constraints);

        constraints = new GridBagConstraints(7, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0);
        add(unitLabel, constraints);

        // Give the spinner a fixed preferred width
        Dimension size = new Dimension(80, spinner.getPreferredSize().height);
        doLayout();
        // Fixed width 80 with the spinner's natural height. Set on the spinner directly, so the
        // panel's setPreferredSize override is not involved.
        spinner.setPreferredSize(size);
    }

    private void registerListeners() {
        focusListener = new FocusHandler();
        keyListener = new KeyHandler();
        propertyListener = new PropertyHandler();
        
        textField.addFocusListener(focusListener);
        textField.addKeyListener(keyListener);
        textField.addPropertyChangeListener(propertyListener);
    }
    
    /**
     * After this, every method that touches the spinner or text field throws NullPointerException;
     * only setPreferredSize checks for null.
     */
    public void dispose() {
        textField.removeFocusListener(focusListener);
        textField.removeKeyListener(keyListener);
        textField.removePropertyChangeListener(propertyListener);
        
        removeAll();
        setLayout(null);

        label.setPreferredSize(null);
        unitLabel.setPreferredSize(null);
        
        spinner.setBorder(null);
        spinner.setPreferredSize(null);
        
        ranges.clear();
        
        spinner = null;
        label = null;
        unitLabel = null;
        textField = null;
        changeListener = null;
        defaultBackground = null;
        
        focusListener = null;
        keyListener = null;
        propertyListener = null;
        
        component = null;
    }

    private class PropertyHandler implements PropertyChangeListener {
        private PropertyHandler() {
            super();
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String key = evt.getPropertyName();
            
            try {
                // Fired both for committed typing and for model changes made through setValue. The
                // background is updated even for quiet updates; only the notification is skipped.
                if("value".equals(key)) {
                    // A change in value also requires an update of the background
                    updateBackground();
                    
                    // Only notify non-silent updates
                    if(!notifyListeners) {
                        return;
                    }
    
                    // Notify the listener about our change
                    if(changeListener != null) {
                        // The event source is the spinner, not the panel.
                        changeListener.stateChanged(new ChangeEvent(spinner));
                    }
                }
                else if("editValid".equals(key)) {
                    // Reflects only whether the text parses. A parsable but out-of-range entry
                    // turns default here until the committed value is checked by updateBackground.
                    if(textField.isEditValid()) {
                        textField.setBackground(defaultBackground);
                    }
                    else {
                        textField.setBackground(Color.red);
                    }
                }
            }
            catch(Exception e) {
                // Exceptions from the handler or the listener are logged and not rethrown into the
                // text field's property change dispatch.
                logger.error("Unknown property change reason: '" + key + "'");
                logger.error("   or unknown exception reason: '" + e.getMessage() + "'", e);
            }
        }
    }

    private class KeyHandler implements KeyListener {
        @Override
        public void keyTyped(KeyEvent event) {
        }

        @Override
        public void keyReleased(KeyEvent event) {
        }

        @Override
        public void keyPressed(KeyEvent event) {
            if(event.getKeyCode() == KeyEvent.VK_ENTER) {
                firePropertyChange("EnterKeyPressed", 0, 1);
            }
            else if(event.getKeyCode() == KeyEvent.VK_TAB) {
                firePropertyChange("TabKeyPressed", 0, 1);
            }
        }
        
    }
    
    private class FocusHandler implements FocusListener {
        private FocusHandler() {
            super();
        }
        
        @Override
        public void focusGained(FocusEvent evt) {
        }

        @Override
        public void focusLost(FocusEvent evt) {
            // With COMMIT, unparsable text stays in the field when focus leaves. Resetting to the
            // model's value restores the last valid value.
            if(! textField.isEditValid()) {
                RangedSpinnerNumberModel model = ((RangedSpinnerNumberModel) spinner.getModel());

                textField.setValue(model.getValue());
            }
        }
    }
}
