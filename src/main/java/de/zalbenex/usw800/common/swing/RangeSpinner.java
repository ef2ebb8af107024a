package de.zalbenex.usw800.common.swing;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.RangedSpinnerNumberModel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.DoublePair;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JSpinner;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

/**
 * A number spinner which accepts values from one or more ranges. Values outside the
 * valid ranges are marked red. The valid ranges and the step size are shown in the
 * tool tip of the input field.
 */
public class RangeSpinner extends JSpinner {
    /** Logging facility instance. */
    private static final Logger logger = Logger.getLogger(RangeSpinner.class);

    /** The messages object for localization of language-dependent elements (from resources). */
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());
    
    /**
     * Taken from the default locale at class load. It must match the locale of the formats in
     * formatPattern and formatValue, or the separator search fails.
     */
    private static final char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();
    
    /**
     * The spinner editor's text field, which carries the formatter, tool tip, coloring and
     * handlers.
     */
    private JFormattedTextField textField;

    /** Container for the valid ranges of values. Multiple ranges are sepparated by a '/' in the tool tip. */
    private final List<DoublePair> ranges = new ArrayList<DoublePair>();

    /** Whether value changes are passed on to the change listener. */
    private boolean notifyListeners = true;

    /** Listener for users who are interested in change events of the spinner. */
    private ChangeListener changeListener;

    /**
     * Display format derived from the decimals of the initial value or the step size, also used
     * for the tool tip.
     */
    private DecimalFormat format;
    
    private Color defaultBackground;
    
    private FocusHandler focusListener;
    private KeyHandler keyListener;
    private PropertyHandler propertyListener;
    
    /** The unit shown in the tool tip. */
    private String unit;
    
    /**
     * Constructs a spinner which accepts values from the given ranges.
     * 
     * @param initialValue The value passed to the spinner model; its decimal places also define the display format.
     * @param rangeList Range pairs for the valid ranges of values. Values outside the ranges will be
     * marked red. The ranges must not overlap.
     * @param unit The unit used in the values, shown in the tool tip.
     */
    public RangeSpinner(double initialValue, List<DoublePair> rangeList, String unit) {
        super();
        this.unit = unit;
        
        AssertUtil.assertTrue(rangeList != null);
        
        List<RangedSpinnerNumberModel.ValueRange> modelRanges = new ArrayList<RangedSpinnerNumberModel.ValueRange>();
        
        // Null is treated like an empty list here. Both give the range 0 to 1, so get(0) below
        // cannot fail.
        if(rangeList == null || rangeList.isEmpty()) {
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
        setModel(model);
        
        // Find the underlying formatted text field
        textField = ((JSpinner.DefaultEditor) getEditor()).getTextField();
        // Uses the editor's font in its plain style.
        textField.setFont((((JSpinner.DefaultEditor) getEditor()).getFont()).deriveFont(Font.PLAIN));
        
        setBorder(new BevelBorder(BevelBorder.LOWERED));
        
        // Make sure the input is immediately validated
        textField.setFocusLostBehavior(JFormattedTextField.COMMIT);
        
        // Make sure we can use it
        textField.setEditable(true);
        
        // Copy the range configuration
        ranges.clear();
        
        // Mirrors the model ranges, including the fallback, so updateBackground agrees with the
        // model.
        if(rangeList == null || rangeList.isEmpty()) {
            ranges.add(new DoublePair(0.0, 1.0));
        }
        else {
            ranges.addAll(rangeList);
        }

        // Captured before anything can turn the field red.
        this.defaultBackground = textField.getBackground();

        // Update the formatter and the tool tip
        format = new DecimalFormat(formatPattern(initialValue));
        
        ((NumberFormatter) textField.getFormatter()).setFormat(format);
        // Needs the format, the unit and the model ranges set above.
        updateToolTip();
                
        registerListeners();
    }
    
    /**
     * Constructs a spinner which accepts values from a single range.
     * @param initialValue The value passed to the spinner model; its decimal places also define the display format.
     * @param minimumValue The lower border which values are allowed to reach.
     * @param maximumValue The upper border which values are allowed to reach.
     * @param unit The unit used in the values, shown in the tool tip.
     */
    public RangeSpinner(double initialValue, double minimumValue, double maximumValue, String unit) {
        this(initialValue, Arrays.asList(new DoublePair(minimumValue, maximumValue)), unit);
    }

    /**
     * Constructs a spinner without range limits and without a unit.
     */
    public RangeSpinner() {
        // Unbounded range. 1.0 formats as "1", so values show without decimals until setStepSize
        // changes the format.
        this(1.0, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, "");
    }

    @Override 
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
    }

    public void setEditable(boolean val) {
        textField.setEditable(val);
    }
    
    /**
     * Sets the value of this spinner.
     * @param value The value to be set.
     */
    public void setValue(double value) {
        // Always notifies; setValueQuietly(false, value) does not.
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

        // Boxed and passed to JSpinner.setValue(Object). The "value" change reaches
        // PropertyHandler during this call, while notifyListeners still holds the flag. Direct callers of
        // setValue(Object) always notify.
        super.setValue(value);

        // Check whether the new value is in a valid range and paint the user interface accordingly
        updateBackground();
        
        // Restore the responsible listener
        this.notifyListeners = true;
    }

    /**
     * A quiet update reaches only the editor, which shows the new value; the change listeners
     * added to this spinner are not notified.
     */
    @Override
    protected void fireStateChanged() {
        if(notifyListeners) {
            super.fireStateChanged();
        }
        else if(getEditor() instanceof ChangeListener) {
            ((ChangeListener) getEditor()).stateChanged(new ChangeEvent(this));
        }
    }

    public void setRanges(List<DoublePair> rangeList){
        AssertUtil.assertTrue(rangeList != null);
        // Unlike the constructor, null or empty is rejected rather than replaced by a default.
        AssertUtil.assertTrue(! rangeList.isEmpty());

        List<RangedSpinnerNumberModel.ValueRange> modelRanges = new ArrayList<RangedSpinnerNumberModel.ValueRange>();
        
        for(DoublePair range : rangeList ) {
            modelRanges.add(new RangedSpinnerNumberModel.ValueRange(range.getFirst(), range.getSecond()));
        }
        
        ((RangedSpinnerNumberModel) getModel()).setRanges(modelRanges);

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
     * A step of 0.25 gives "###,##0.00", a step of 5 gives "###,##0". The tool tip is rebuilt
     * after the model takes the step.
     */
    public void setStepSize(double stepSize) {
        // Configure formatter for changed steps and update the tooltip
        format = new DecimalFormat(formatPattern(stepSize));
        ((NumberFormatter) textField.getFormatter()).setFormat(format);
        ((RangedSpinnerNumberModel) getModel()).setStepSize(stepSize);
        updateToolTip();
    }
    
    public void setPreferredWidth(int value) {
        // Keeps the current preferred height.
        setPreferredSize(new Dimension(value, (int) getPreferredSize().getHeight()));
    }
    
    @Override
    public void setPreferredSize(Dimension value) {
        // Null passes through to clear the preferred size. A width or height of 0 or less keeps
        // the current preferred value, and the caller's Dimension is changed in place.
        if(value != null) {
            if(value.width <= 0) {
                value.width = (int) getPreferredSize().getWidth();
            }
            if(value.height <= 0) {
                value.height = (int) getPreferredSize().getHeight();
            }
        }
        super.setPreferredSize(value);
    }

    /**
     * Checks whether the currently selected values are in a valid range and paint the user interface accordingly.
     */
    public void updateBackground() {
        // Get the current value
        double value = ((Number) getValue()).doubleValue();
        
        // Check whether its within any of the valid ranges
        boolean valid = false;
        // Bounds are inclusive, and the first match ends the search. NaN matches no range.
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
     * Computes the format pattern corresponding to the provided step size.
     * @param stepSize The step size to be presented.
     * @return The formt pattern. 
     */
    private String formatPattern(double stepSize) {
        // The default NumberFormat shows at most three decimals, so a step of 0.0001 yields the
        // integer pattern.
        String stepsize = NumberFormat.getInstance().format(stepSize);
        
        int pos = stepsize.indexOf(decimalSeparator); 
        if(pos >= 0) {
            StringBuffer pattern = new StringBuffer("###,##0.");
            // One '0' per digit after the separator: "0.25" gives "###,##0.00".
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
        Number stepSize = ((RangedSpinnerNumberModel) getModel()).getStepSize();
        
        StringBuilder title = new StringBuilder();
        title.append(messages.getString("JSpinnerDialog.text1"));

        boolean firstRange = true;
        for(RangedSpinnerNumberModel.ValueRange range : ((RangedSpinnerNumberModel) getModel()).getRanges()) {
            if(! firstRange) {
                title.append('/');
            }
            title.append(' ');
            title.append(formatValue(range.getMinimum().doubleValue()));
            title.append(' ');
            title.append(unit);
            title.append(' ');
            title.append(messages.getString("JSpinnerDialog.text2"));
            title.append(' ');
            title.append(formatValue(range.getMaximum().doubleValue()));
            title.append(' ');
            title.append(unit);
            title.append(' ');
            firstRange = false;
        } 
        title.append(messages.getString("JSpinnerDialog.text3"));
        title.append(' ');
        title.append(formatValue(stepSize.doubleValue()));
        title.append(' ');
        title.append(unit);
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

        // Keeps one digit after the separator: "1.500" becomes "1.5" and "2.000" becomes "2.0".
        while(text.length() > pos + 2 && text.lastIndexOf('0') == text.length() - 1) {
            text = text.substring(0, text.length() - 1);
        }
        return text;

    }
    
    private void registerListeners() {
        focusListener = new FocusHandler();
        keyListener = new KeyHandler();
        propertyListener = new PropertyHandler();
        
        textField.addFocusListener(focusListener);
        textField.addKeyListener(keyListener);
        textField.addPropertyChangeListener(propertyListener);
    }
    
    private class PropertyHandler implements PropertyChangeListener {
        private PropertyHandler() {
            super();
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String key = evt.getPropertyName();
            
            try {
            	// Quiet updates still recolor the field; only the notification is skipped.
            	if("value".equals(key)) {
                	// A change in value also requires an update of the background
                	updateBackground();
                    
                	// Only notify non-silent updates
                	if(!notifyListeners) {
                		return;
                	}
                	
                	// Notify the listener about our change
	                if(changeListener != null) {
	                    changeListener.stateChanged(new ChangeEvent(this));
                	}
                }
	            else if("editValid".equals(key)) {
	            	// Reflects only whether the text parses, not whether the value lies in a
	            	// range.
	            	boolean old = editValid;
	                if(textField.isEditValid()) {
	                    textField.setBackground(defaultBackground);
	                    editValid = true;
	                }
	                else {
	                    textField.setBackground(Color.red);
	                    editValid = false;
	                }

	                // Boolean property changes with equal old and new values are not delivered.
	                // Listeners on this spinner therefore see "editValid" only when validity
	                // flips.
	                firePropertyChange("editValid", old, editValid);
	            }
            }
            catch(Exception e) {
                // Exceptions are logged and not rethrown into the text field's property change
                // dispatch.
                logger.error("Unknown property change reason: '" + key + "'");
                logger.error("   or unknown exception reason: '" + e.getMessage() + "'", e);
            }
        }
    }

    /** Last reported edit validity of the text field. */
    private boolean editValid = true;
    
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
                firePropertyChange("EnterKeyPressed", null, Integer.valueOf(0));
            }
            else if(event.getKeyCode() == KeyEvent.VK_TAB) {
                firePropertyChange("TabKeyPressed", null, Integer.valueOf(0));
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
            // With COMMIT, unparsable text stays when focus leaves. This restores the model's last
            // valid value.
            if(! textField.isEditValid()) {
                RangedSpinnerNumberModel model = ((RangedSpinnerNumberModel) getModel());

                textField.setValue(model.getValue());
            }
        }
    }
}
