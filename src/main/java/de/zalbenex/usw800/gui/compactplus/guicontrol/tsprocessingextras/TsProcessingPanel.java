/*
 * Builds a Swing panel with an input table, program and PID on/off filter combos, up to three
 * option groups, and an output table. Each option group is a check box paired with a hex/decimal
 * text field. Check box clicks, combo actions, focus loss and Enter key releases are forwarded to
 * notifyFilterChanged. That method turns the event source into a FilterField and calls every
 * registered FieldChangeListener. Callers build the panel, call activate to attach the listeners,
 * and read or write values through wrappers that honour each document's hex mode. enable and
 * disable switch all components together, and a text field is only re-enabled while its check box
 * is selected.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnFactory;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.value.ChangeOnId;
import de.zalbenex.usw800.value.ChangeOperatorId;
import de.zalbenex.usw800.value.ChangeTsIdFlag;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.OperatorId;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.util.inputfield.Byte8Document;
import de.zalbenex.usw800.util.inputfield.Word16Document;
import de.zalbenex.usw800.util.inputfield.Word16InputDocument;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.EventListener;
import java.util.EventObject;

import javax.annotation.Nonnull;
import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXFormattedTextField;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.decorator.Highlighter;

public class TsProcessingPanel
{
    /**
     * Identifies which control caused a change notification; notifyFilterChanged passes one
     * constant to each listener, with PROGRAMMFILTER standing for the program filter combo.
     */
    public enum FilterField
    {
        ONIDCHECKBOX, ONIDTEXTFIELD, OPERATORIDCHECKBOX, OPERATORIDTEXTFIELD, PIDFILTER, PROGRAMMFILTER, TSIDCHECKBOX, TSIDTEXTFIELD
    }

    /**
     * Receivers registered through addProcessingListener; fieldChanged is called once per
     * qualifying event, on the thread that delivered the Swing event.
     */
    public interface FieldChangeListener extends EventListener
    {
        public void fieldChanged(FilterField field);
    }

    /**
     * Keeps one text field's enabled state in step with its check box, then reports the check box
     * as the changed field, since the event source is the check box.
     */
    @SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
    private class CheckBoxEnabler implements ActionListener
    {
        final AbstractButton checkBox;
        final JTextComponent textField;

        public CheckBoxEnabler(AbstractButton checkBox, JTextComponent textField)
        {
            super();
            this.checkBox = checkBox;
            this.textField = textField;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Reads the check box state after the click has toggled it, so selecting enables the
            // field and deselecting disables it.
            textField.setEnabled(checkBox.isSelected());
            notifyFilterChanged(e);
        }
    }

    /**
     * Colours a text field red while its document is empty and white as soon as it has content, so
     * required values that are missing stand out.
     */
    private static class FieldHighlighter implements DocumentListener
    {
        private final JTextField textField;

        public FieldHighlighter(JTextField textField)
        {
            super();
            this.textField = textField;
        }

        /**
         * Attribute changes do not alter the text length, so only inserts and removals affect the
         * colour.
         */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
            // not used
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            // The length is that of the document after the edit, e.g. typing the first digit gives
            // length 1 and turns the field white.
            if (e.getDocument().getLength() == 0)
            {
                textField.setBackground(Color.red);
            }
            else
            {
                textField.setBackground(Color.white);
            }
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            // Deleting the last remaining character leaves length 0, which turns the field red
            // again.
            if (e.getDocument().getLength() == 0)
            {
                textField.setBackground(Color.red);
            }
            else
            {
                textField.setBackground(Color.white);
            }
        }
    }

    /**
     * Reports a text field as changed when Enter is released there, letting the user commit a
     * value without leaving the field; every other key is ignored.
     */
    @SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
    private class EnterKeyListener extends KeyAdapter
    {
        @Override
        public void keyReleased(KeyEvent e)
        {
            switch (e.getKeyCode())
            {
                case KeyEvent.VK_ENTER:
                {
                    notifyFilterChanged(e);
                    break;
                }
            }
        }
    }

    /**
     * Reports a text field as changed when it loses focus, so tabbing or clicking away commits the
     * value just as Enter does.
     */
    private class FocusForwarder implements FocusListener
    {
        @Override
        public void focusGained(FocusEvent e)
        {
            // not used
        }

        @Override
        public void focusLost(FocusEvent e)
        {
            notifyFilterChanged(e);
        }
    }

    /**
     * Shared by both filter combos; every combo action, including programmatic selection, is
     * forwarded as a change of that combo.
     */
    @SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
    private class ActionForwarder implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            notifyFilterChanged(e);
        }
    }

    /**
     * Combo entry for an on/off filter state; equality depends only on the flag, and toString
     * supplies the localized label the combo displays.
     */
    private static class FilterOption
    {
        private final boolean on;

        public FilterOption(boolean on)
        {
            super();
            this.on = on;
        }

        @Override
        public boolean equals(Object obj)
        {
            return obj instanceof FilterOption && isOn() == ((FilterOption) obj).isOn();
        }

        @Override
        public int hashCode()
        {
            return super.hashCode() * 13 + Boolean.valueOf(on).hashCode();
        }

        private boolean isOn()
        {
            return on;
        }

        @Override
        public String toString()
        {
            if (isOn())
            {
                // Uses the outer class's static bundle, which this nested static class can reach
                // without an enclosing instance.
                return messages.getString("ts.filter.on");
            }
            return messages.getString("ts.filter.off");
        }
    }

    /**
     * Gives the top-level container its own type; getPanel returns this instance for callers to
     * embed.
     */
    public static class StyledPanel extends JXPanel
    {
    }

    /**
     * The bundle name gets the language from LanguagePrefs appended once, at class initialisation.
     * A later language change does not affect this class until it is loaded again.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.tsprocessing"
            + LanguagePrefs.getInstance().getLanguage());

    /**
     * Root container; every other panel is nested in it, and its enabled state is consulted by the
     * flag setters.
     */
    private final StyledPanel mainPanel = new StyledPanel();
    private final JXPanel filterPanel;
    private final JXPanel inputPanel;
    private final PersistentTable inputTable;
    private final ActionForwarder actionForwarder;
    private final FocusForwarder focusForwarder;
    private final EnterKeyListener keyForwarder;

    /**
     * Holds FieldChangeListener registrations in EventListenerList's alternating class/listener
     * layout, which notifyFilterChanged walks.
     */
    private final EventListenerList listeners;

    /**
     * The two option instances are shared by both combos, and the isXxxFilterOn checks compare the
     * selection against onOption.
     */
    private final FilterOption offOption;

    private final FilterOption onOption;
    private final Word16Document onIdDocument;

    private final CheckBoxEnabler onIdEnabler;

    private final JXPanel onIdPanel;
    private final TitledBorder onIdBorder;
    private final JCheckBox onIdCheckBox;
    private final JXFormattedTextField onIdField;

    private final FieldHighlighter onIdHighlighter;
    private final Byte8Document operatorIdDocument;

    private final CheckBoxEnabler operatorIdEnabler;

    private final JXPanel operatorIdPanel;

    private final TitledBorder operatorIdBorder;
    private final JCheckBox operatorIdCheckBox;

    private final JXFormattedTextField operatorIdField;
    private final FieldHighlighter operatorIdHighlighter;
    private final JXPanel outputPanel;
    private final PersistentTable outputTable;
    private final JComboBox<FilterOption> pidFilterCombo;

    private final JXLabel pidFilterLabel;

    private final JXPanel pidFilterPanel;

    private final JComboBox<FilterOption> programFilterCombo;
    private final JXLabel programFilterLabel;
    private final JXPanel programFilterPanel;
    private final Word16InputDocument tsIdDocument;
    private final CheckBoxEnabler tsIdEnabler;
    private final JXPanel tsIdPanel;
    private final TitledBorder tsIdBorder;
    private final JCheckBox tsIdCheckBox;
    private final JXFormattedTextField tsIdField;

    private final FieldHighlighter tsIdHighlighter;

    /**
     * Builds and lays out every component but attaches no listeners; activate must run before any
     * user change reaches a FieldChangeListener. Option groups whose show flag is false are still
     * created but never added, so their getters and setters keep working on invisible fields.
     */
    @SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
    public TsProcessingPanel(int numberOfRows, @Nonnull TableModel inputModel, @Nonnull TableColumnModel inputColumnModel,
            @Nonnull TableModel outputModel, @Nonnull TableColumnModel outputColumnModel, @Nonnull Highlighter[] inputHighlighters,
            @Nonnull Highlighter[] outputHighlighters, boolean showTsId, boolean showOnId, boolean showOperatorId)
    {

        // With any ID group shown there are four content rows (1, 3, 5, 7 with gaps between);
        // otherwise three rows (1, 3, 5), and the output panel moves up to row 5.
        if (showTsId || showOnId || showOperatorId)
        {
            mainPanel.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("center:pref:grow"), FormSpecs.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("max(50dlu;default):grow"), FormSpecs.UNRELATED_GAP_COLSPEC, ColumnSpec.decode("center:pref"),
                    FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("max(50dlu;default):grow"), }, new RowSpec[] {
                    RowSpec.decode("fill:pref"), FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                    FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, }));
        }
        else
        {
            mainPanel.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("center:pref:grow"), FormSpecs.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("max(50dlu;default):grow"), FormSpecs.UNRELATED_GAP_COLSPEC, ColumnSpec.decode("center:pref"),
                    FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("max(50dlu;default):grow"), }, new RowSpec[] {
                    RowSpec.decode("fill:pref"), FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                    FormSpecs.PREF_ROWSPEC, }));
        }

        inputPanel = new JXPanel();
        inputPanel.setBorder(new TitledBorder(null, messages.getString("ts.input.label"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        // Spanning columns 1 to 7 makes each section fill the full width; the seven column specs
        // do not split these sections.
        mainPanel.add(inputPanel, "1, 1, 7, 1, fill, fill");
        inputPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:pref"),
                FormSpecs.RELATED_GAP_ROWSPEC, }));
        final JScrollPane inputScrollPane = new JScrollPane();
        inputPanel.add(inputScrollPane, "2, 2, fill, fill");
        // The package and table name key the table's persisted state, which restoreSavedState
        // applies once columns, model and sort order are in place.
        inputTable = new PersistentTable("de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras", "InputTsTable", 1);
        inputTable.setRowSelectionAllowed(false);
        inputTable.setFocusable(false);
        // Caps the visible height at six rows, e.g. 10 requested rows show 6 and 4 requested rows
        // show 4.
        inputTable.setVisibleRowCount(numberOfRows > 6 ? 6 : numberOfRows);
        inputTable.setColumnControlVisible(true);
        inputScrollPane.setViewportView(inputTable);
        inputTable.setColumnFactory(new PersistentColumnFactory());
        inputTable.setColumnModel(inputColumnModel);
        inputTable.setModel(inputModel);
        inputTable.setHighlighters(inputHighlighters);
        // Sets an ascending sort on column index 0 before any saved state is restored.
        inputTable.setSortOrder(0, SortOrder.ASCENDING);
        inputTable.restoreSavedState();

        filterPanel = new JXPanel();
        filterPanel.setBorder(new TitledBorder(null, messages.getString("ts.filter.settings.label"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        mainPanel.add(filterPanel, "1, 3, 7, 1, fill, fill");
        // Two columns with as many rows as needed: the program filter sits on the left and the PID
        // filter on the right.
        filterPanel.setLayout(new GridLayout(0, 2, 5, 0));

        programFilterPanel = new JXPanel();
        filterPanel.add(programFilterPanel);
        programFilterPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
                FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, }));

        programFilterLabel = new JXLabel();
        programFilterPanel.add(programFilterLabel, "2, 2");
        programFilterLabel.setText(messages.getString("ts.servicefilter.label"));

        programFilterCombo = new JComboBox<FilterOption>();
        programFilterPanel.add(programFilterCombo, "4, 2");
        programFilterCombo.setBackground(Color.WHITE);
        onOption = new FilterOption(true);
        offOption = new FilterOption(false);
        // DefaultComboBoxModel built from an array selects its first element, so both filters
        // start as on.
        programFilterCombo.setModel(new DefaultComboBoxModel<FilterOption>(new FilterOption[] { onOption, offOption }));
        programFilterLabel.setLabelFor(programFilterCombo);

        pidFilterPanel = new JXPanel();
        filterPanel.add(pidFilterPanel);
        pidFilterPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
                FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, }));

        pidFilterLabel = new JXLabel();
        pidFilterLabel.setBackground(UIManager.getColor("CheckBoxMenuItem.foreground"));
        pidFilterPanel.add(pidFilterLabel, "2, 2");
        // This label uses a literal text rather than a bundle key, so it is not localized.
        pidFilterLabel.setText("PID-Filter");

        pidFilterCombo = new JComboBox<FilterOption>();
        pidFilterPanel.add(pidFilterCombo, "4, 2");
        pidFilterCombo.setBackground(Color.WHITE);
        pidFilterCombo.setModel(new DefaultComboBoxModel<FilterOption>(new FilterOption[] { onOption, offOption }));
        pidFilterLabel.setLabelFor(pidFilterCombo);

        // Always created so the ID panels have a parent layout, but it is only placed in the main
        // panel when at least one ID group is shown.
        final JXPanel tsInfoPanel = new JXPanel();
        if (showTsId || showOnId || showOperatorId)
        {
            mainPanel.add(tsInfoPanel, "1, 5, 7, 1, fill, fill");
        }
        tsInfoPanel.setLayout(new GridLayout(0, 2, 5, 0));

        tsIdBorder = new TitledBorder(null, messages.getString("Module.tsid"), TitledBorder.LEADING, TitledBorder.TOP, null, null);
        tsIdPanel = new JXPanel();
        tsIdPanel.setBorder(tsIdBorder);
        // When hidden, the TS ID widgets still exist and keep values, but the user cannot see or
        // edit them.
        if (showTsId)
        {
            tsInfoPanel.add(tsIdPanel);
        }
        tsIdPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
                FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, }));

        tsIdCheckBox = new JCheckBox(messages.getString("Module.replace"));
        tsIdPanel.add(tsIdCheckBox, "2, 2");

        tsIdField = new JXFormattedTextField();
        // Starts disabled because its check box starts deselected; CheckBoxEnabler and enable
        // later keep the two in step.
        tsIdField.setEnabled(false);
        tsIdDocument = new Word16InputDocument(true);
        // This document holds the hex mode that getTsIdValue, setTsIdValue and setHexMode read or
        // change.
        tsIdField.setDocument(tsIdDocument);
        tsIdPanel.add(tsIdField, "4, 2, fill, default");

        onIdBorder = new TitledBorder(null, messages.getString("Module.onid"), TitledBorder.LEADING, TitledBorder.TOP, null, null);
        onIdPanel = new JXPanel();
        onIdPanel.setBorder(onIdBorder);
        if (showOnId)
        {
            tsInfoPanel.add(onIdPanel);
        }
        onIdPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
                FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, }));

        onIdCheckBox = new JCheckBox(messages.getString("Module.replace"));
        onIdPanel.add(onIdCheckBox, "2, 2");

        onIdField = new JXFormattedTextField();
        onIdField.setEnabled(false);
        onIdDocument = new Word16Document(true);
        // The ON ID field uses a different document class from the TS ID field; both expose the
        // same hex-mode accessors used below.
        onIdField.setDocument(onIdDocument);
        onIdPanel.add(onIdField, "4, 2, fill, default");

        operatorIdBorder = new TitledBorder(null, messages.getString("Module.catoperatorid"), TitledBorder.LEADING, TitledBorder.TOP,
                null, null);
        operatorIdPanel = new JXPanel();
        operatorIdPanel.setBorder(operatorIdBorder);
        if (showOperatorId)
        {
            tsInfoPanel.add(operatorIdPanel);
        }
        operatorIdPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
                FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_ROWSPEC, }));

        operatorIdCheckBox = new JCheckBox(messages.getString("Module.catInsert"));
        operatorIdPanel.add(operatorIdCheckBox, "2, 2");

        // The operator ID field gets a Byte8Document, and its hex mode drives the radix in
        // getOperatorIdValue.
        operatorIdDocument = new Byte8Document(true);
        operatorIdField = new JXFormattedTextField();
        operatorIdField.setEnabled(false);
        operatorIdField.setDocument(operatorIdDocument);
        operatorIdPanel.add(operatorIdField, "4, 2, fill, default");

        outputPanel = new JXPanel();
        outputPanel.setBorder(new TitledBorder(null, messages.getString("ts.output.label"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        // Must match the row layout chosen at the top: row 7 when the ID row exists, row 5
        // otherwise.
        if (showTsId || showOnId || showOperatorId)
        {
            mainPanel.add(outputPanel, "1, 7, 7, 1, fill, fill");
        }
        else
        {
            mainPanel.add(outputPanel, "1, 5, 7, 1, fill, fill");
        }

        outputPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:pref"),
                FormSpecs.RELATED_GAP_ROWSPEC, }));

        final JScrollPane outputScrollPane = new JScrollPane();
        outputPanel.add(outputScrollPane, "2, 2, fill, fill");

        outputTable = new PersistentTable("de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras", "OutputTsTable", 1);
        outputTable.setHighlighters(outputHighlighters);
        outputTable.setFocusable(false);
        // The output table is sized to one visible row, unlike the input table's up to six.
        outputTable.setVisibleRowCount(1);
        outputTable.setColumnControlVisible(true);
        outputTable.setRowSelectionAllowed(false);
        outputScrollPane.setViewportView(outputTable);
        outputTable.setColumnFactory(new PersistentColumnFactory());
        outputTable.setColumnModel(outputColumnModel);
        outputTable.setModel(outputModel);
        outputTable.restoreSavedState();

        // A throwaway text field measures the look-and-feel's text field height, so both combos
        // line up with the ID text fields; width 0 leaves the width to the growing layout column.
        final JTextField dummy = new JTextField();
        final int textFieldHeight = dummy.getPreferredSize().height;
        pidFilterCombo.setPreferredSize(new Dimension(0, textFieldHeight));
        programFilterCombo.setPreferredSize(new Dimension(0, textFieldHeight));

        // Listener objects are created once and kept in fields so unregisterListeners can remove
        // exactly the instances registerListeners added.
        onIdEnabler = new CheckBoxEnabler(onIdCheckBox, onIdField);
        tsIdEnabler = new CheckBoxEnabler(tsIdCheckBox, tsIdField);
        operatorIdEnabler = new CheckBoxEnabler(operatorIdCheckBox, operatorIdField);
        focusForwarder = new FocusForwarder();
        keyForwarder = new EnterKeyListener();
        tsIdHighlighter = new FieldHighlighter(tsIdField);
        onIdHighlighter = new FieldHighlighter(onIdField);
        operatorIdHighlighter = new FieldHighlighter(operatorIdField);
        actionForwarder = new ActionForwarder();
        listeners = new EventListenerList();
    }

    /**
     * EventListenerList does not reject duplicates, so adding the same listener twice makes it
     * receive every change twice.
     */
    public void addProcessingListener(FieldChangeListener listener)
    {
        listeners.add(FieldChangeListener.class, listener);
    }

    /**
     * Removes every listener that registerListeners attaches; Swing ignores removal of a listener
     * that was never added, so this is harmless before the first activation.
     */
    void unregisterListeners()
    {
        getOnIdCheckBox().removeActionListener(onIdEnabler);
        getOperatorIdCheckBox().removeActionListener(operatorIdEnabler);
        getTsIdCheckBox().removeActionListener(tsIdEnabler);
        getOperatorIdField().removeFocusListener(focusForwarder);
        getTsIdField().removeFocusListener(focusForwarder);
        getOnIdField().removeFocusListener(focusForwarder);
        getOperatorIdField().removeKeyListener(keyForwarder);
        getTsIdField().removeKeyListener(keyForwarder);
        getOnIdField().removeKeyListener(keyForwarder);
        getTsIdField().getDocument().removeDocumentListener(tsIdHighlighter);
        getOnIdField().getDocument().removeDocumentListener(onIdHighlighter);
        getOperatorIdField().getDocument().removeDocumentListener(operatorIdHighlighter);
        getPidFilterCombo().removeActionListener(actionForwarder);
        getProgramFilterCombo().removeActionListener(actionForwarder);
    }

    /**
     * Disables every control; the table headers are set to gray explicitly so they also look
     * inactive.
     */
    public void disable()
    {
        mainPanel.setEnabled(false);
        inputPanel.setEnabled(false);
        inputTable.setEnabled(false);
        inputTable.getTableHeader().setForeground(Color.gray);
        filterPanel.setEnabled(false);
        programFilterPanel.setEnabled(false);
        programFilterCombo.setEnabled(false);
        programFilterLabel.setEnabled(false);
        pidFilterPanel.setEnabled(false);
        pidFilterLabel.setEnabled(false);
        pidFilterCombo.setEnabled(false);
        operatorIdPanel.setEnabled(false);
        operatorIdCheckBox.setEnabled(false);
        operatorIdField.setEnabled(false);
        onIdPanel.setEnabled(false);
        onIdCheckBox.setEnabled(false);
        onIdField.setEnabled(false);
        tsIdPanel.setEnabled(false);
        tsIdCheckBox.setEnabled(false);
        tsIdField.setEnabled(false);
        outputPanel.setEnabled(false);
        outputTable.setEnabled(false);
        outputTable.getTableHeader().setForeground(Color.gray);
    }

    /**
     * All setup happens in the constructor and listener wiring happens in activate, so there is
     * nothing to do here.
     */
    public void initialize()
    {
        // nothing to do
    }

    /**
     * Entry point that wires the event forwarding; it may be called repeatedly.
     */
    public void activate()
    {
        registerListeners();
    }

    void registerListeners()
    {
        // Removing first means a second activation does not attach a second copy of each listener,
        // which would double every notification.
        unregisterListeners();
        getOnIdCheckBox().addActionListener(onIdEnabler);
        getOperatorIdCheckBox().addActionListener(operatorIdEnabler);
        getTsIdCheckBox().addActionListener(tsIdEnabler);
        getOperatorIdField().addFocusListener(focusForwarder);
        getTsIdField().addFocusListener(focusForwarder);
        getOnIdField().addFocusListener(focusForwarder);
        getOperatorIdField().addKeyListener(keyForwarder);
        getTsIdField().addKeyListener(keyForwarder);
        getOnIdField().addKeyListener(keyForwarder);
        // The highlighters attach to each field's current document, so they follow the documents
        // installed in the constructor.
        getTsIdField().getDocument().addDocumentListener(tsIdHighlighter);
        getOnIdField().getDocument().addDocumentListener(onIdHighlighter);
        getOperatorIdField().getDocument().addDocumentListener(operatorIdHighlighter);
        getPidFilterCombo().addActionListener(actionForwarder);
        getProgramFilterCombo().addActionListener(actionForwarder);
    }

    /**
     * JComboBox fires an action event from setSelectedItem, so after activation this also reaches
     * listeners as PIDFILTER.
     */
    public void setPidFilter(boolean state)
    {
        if (state == true)
        {
            pidFilterCombo.setSelectedItem(onOption);
        }
        else
        {
            pidFilterCombo.setSelectedItem(offOption);
        }
    }

    /**
     * Like setPidFilter, this also notifies listeners with PROGRAMMFILTER once listeners are
     * attached.
     */
    public void setProgramFilter(boolean state)
    {
        if (state == true)
        {
            programFilterCombo.setSelectedItem(onOption);
        }
        else
        {
            programFilterCombo.setSelectedItem(offOption);
        }
    }

    /**
     * Text fields are not forced on; each follows its check box, so a deselected option keeps its
     * field disabled after re-enabling.
     */
    public void enable()
    {
        mainPanel.setEnabled(true);
        inputPanel.setEnabled(true);
        inputTable.setEnabled(true);
        inputTable.getTableHeader().setForeground(Color.black);
        filterPanel.setEnabled(true);
        programFilterPanel.setEnabled(true);
        programFilterCombo.setEnabled(true);
        programFilterLabel.setEnabled(true);
        pidFilterPanel.setEnabled(true);
        pidFilterLabel.setEnabled(true);
        pidFilterCombo.setEnabled(true);
        operatorIdPanel.setEnabled(true);
        operatorIdCheckBox.setEnabled(true);
        operatorIdField.setEnabled(operatorIdCheckBox.isSelected());
        onIdPanel.setEnabled(true);
        onIdCheckBox.setEnabled(true);
        onIdField.setEnabled(onIdCheckBox.isSelected());
        tsIdPanel.setEnabled(true);
        tsIdCheckBox.setEnabled(true);
        tsIdField.setEnabled(tsIdCheckBox.isSelected());
        outputPanel.setEnabled(true);
        outputTable.setEnabled(true);
        outputTable.getTableHeader().setForeground(Color.black);
    }

    // maps the event source to its field and informs all registered listeners; empty text fields are ignored
    private void notifyFilterChanged(EventObject object)
    {
        FilterField field = null;
        // Components use identity equality, so each branch matches only that exact widget
        // instance; check boxes are tested separately from their fields.
        if (object.getSource().equals(getOperatorIdField()))
        {
            // An empty field produces no notification, so Enter or focus loss on a blank field
            // never sends an empty value to listeners.
            if (getOperatorIdField().getText().isEmpty())
            {
                return;
            }
            field = FilterField.OPERATORIDTEXTFIELD;
        }
        else if (object.getSource().equals(getOperatorIdCheckBox()))
        {
            field = FilterField.OPERATORIDCHECKBOX;
        }
        else if (object.getSource().equals(getOnIdField()))
        {
            if (getOnIdField().getText().isEmpty())
            {
                return;
            }
            field = FilterField.ONIDTEXTFIELD;
        }
        else if (object.getSource().equals(getOnIdCheckBox()))
        {
            field = FilterField.ONIDCHECKBOX;
        }
        else if (object.getSource().equals(getTsIdField()))
        {
            if (getTsIdField().getText().isEmpty())
            {
                return;
            }
            field = FilterField.TSIDTEXTFIELD;
        }
        else if (object.getSource().equals(getTsIdCheckBox()))
        {
            field = FilterField.TSIDCHECKBOX;
        }
        else if (object.getSource().equals(getPidFilterCombo()))
        {
            field = FilterField.PIDFILTER;
        }
        else if (object.getSource().equals(getProgramFilterCombo()))
        {
            field = FilterField.PROGRAMMFILTER;
        }

        // Events from any other source leave field null and are dropped.
        if (field == null)
        {
            return;
        }

        final Object[] listener = listeners.getListenerList();
        // The array holds class/listener pairs, so stepping by two from the end visits listeners
        // newest first; with two listeners the length is 4 and indices 2 then 0 are checked.
        for (int i = listener.length - 2; i >= 0; i -= 2)
        {
            if (listener[i] == FieldChangeListener.class)
            {
                ((FieldChangeListener) listener[i + 1]).fieldChanged(field);
            }
        }
    }

    public NetworkId getOnIdValue()
    {
        // The radix follows the document's current mode: 16 in hex mode, 10 otherwise, and the raw
        // field text is passed as is.
        return new NetworkId(getOnIdField().getText(), onIdDocument.getHexMode() ? 16 : 10);
    }

    public OperatorId getOperatorIdValue()
    {
        return new OperatorId(getOperatorIdField().getText(), operatorIdDocument.getHexMode() ? 16 : 10);
    }

    public TransportStreamId getTsIdValue()
    {
        return new TransportStreamId(getTsIdField().getText(), tsIdDocument.getHexMode() ? 16 : 10);
    }

    /**
     * Wraps the check box state, so a hidden operator group still reports whatever its invisible
     * check box holds.
     */
    public ChangeOperatorId getOperatorIdFlag()
    {
        return new ChangeOperatorId(getOperatorIdCheckBox().isSelected());
    }

    public ChangeOnId getOnIdFlag()
    {
        return new ChangeOnId(getOnIdCheckBox().isSelected());
    }

    public ChangeTsIdFlag getTsIdFlag()
    {
        return new ChangeTsIdFlag(getTsIdCheckBox().isSelected());
    }

    /**
     * The single root component callers place into their own layouts.
     */
    public StyledPanel getPanel()
    {
        return mainPanel;
    }

    protected PersistentTable getInputTable()
    {
        return inputTable;
    }

    private JCheckBox getOnIdCheckBox()
    {
        return onIdCheckBox;
    }

    private JXFormattedTextField getOnIdField()
    {
        return onIdField;
    }

    private JCheckBox getOperatorIdCheckBox()
    {
        return operatorIdCheckBox;
    }

    private JXFormattedTextField getOperatorIdField()
    {
        return operatorIdField;
    }

    protected PersistentTable getOutputTable()
    {
        return outputTable;
    }

    private JComboBox<FilterOption> getPidFilterCombo()
    {
        return pidFilterCombo;
    }

    private JComboBox<FilterOption> getProgramFilterCombo()
    {
        return programFilterCombo;
    }

    private JCheckBox getTsIdCheckBox()
    {
        return tsIdCheckBox;
    }

    private JXFormattedTextField getTsIdField()
    {
        return tsIdField;
    }

    public boolean isPanelShowing()
    {
        return mainPanel.isShowing();
    }

    public boolean isPidFilterOn()
    {
        // Compares by flag through FilterOption.equals; the model always holds both options, so a
        // selection exists.
        return pidFilterCombo.getSelectedItem().equals(onOption);
    }

    public boolean isProgramFilterOn()
    {
        return programFilterCombo.getSelectedItem().equals(onOption);
    }

    /**
     * Removes one registration of the listener; if it was added twice, one registration remains.
     */
    public void removeProcessingListener(FieldChangeListener listener)
    {
        listeners.remove(FieldChangeListener.class, listener);
    }

    /**
     * The document is switched to hex only while the text from getGuiString(null) is inserted,
     * then its previous mode is restored. setText triggers the highlighter but not
     * notifyFilterChanged, because no focus, key or action event occurs.
     */
    public void setOnIdValue(NetworkId onId)
    {
        final boolean oldHexMode = onIdDocument.getHexMode();
        onIdDocument.setHexMode(true);
        onIdField.setText(onId.getGuiString(null));
        onIdDocument.setHexMode(oldHexMode);
    }

    public void setOnIdFlag(@Nonnull ChangeOnId onIdFlag)
    {
        // JCheckBox.setSelected fires no ActionEvent, so CheckBoxEnabler does not run. The field's
        // enabled state is therefore set here directly.
        onIdCheckBox.setSelected(ChangeOnId.TRUE.equals(onIdFlag));
        // Also requiring mainPanel to be enabled keeps the field disabled while the whole panel is
        // disabled.
        onIdField.setEnabled(onIdCheckBox.isSelected() && mainPanel.isEnabled());
    }

    public void setOperatorIdFlag(@Nonnull ChangeOperatorId operatorIdFlag)
    {
        operatorIdCheckBox.setSelected(ChangeOperatorId.TRUE.equals(operatorIdFlag));
        // Same rule as for the ON ID field: enabled only when the option is selected and the panel
        // is enabled.
        operatorIdField.setEnabled(operatorIdCheckBox.isSelected() && mainPanel.isEnabled());
    }

    public void setTsIdFlag(@Nonnull ChangeTsIdFlag tsIdFlag)
    {
        tsIdCheckBox.setSelected(ChangeTsIdFlag.TRUE.equals(tsIdFlag));
        // Same rule again for the TS ID field, since setSelected does not reach tsIdEnabler.
        tsIdField.setEnabled(tsIdCheckBox.isSelected() && mainPanel.isEnabled());
    }

    public void setOperatorIdValue(OperatorId operatorId)
    {
        // Same pattern as setOnIdValue: insert under hex mode, then restore the display mode the
        // user had.
        final boolean oldHexMode = operatorIdDocument.getHexMode();
        operatorIdDocument.setHexMode(true);
        operatorIdField.setText(operatorId.getGuiString(null));
        operatorIdDocument.setHexMode(oldHexMode);
    }

    public void setTsIdValue(@Nonnull TransportStreamId tsId)
    {
        final boolean oldHexMode = tsIdDocument.getHexMode();
        tsIdDocument.setHexMode(true);
        tsIdField.setText(tsId.getGuiString(null));
        tsIdDocument.setHexMode(oldHexMode);
    }

    /**
     * Switches all three documents and their border titles together. For example, false selects
     * the ".dec" title keys, and later reads use radix 10. Text already in the fields is not
     * rewritten here.
     */
    void setHexMode(boolean hexMode)
    {
        tsIdDocument.setHexMode(hexMode);
        tsIdBorder.setTitle(hexMode ? messages.getString("Module.tsid") : messages.getString("Module.tsid.dec"));

        onIdDocument.setHexMode(hexMode);
        onIdBorder.setTitle(hexMode ? messages.getString("Module.onid") : messages.getString("Module.onid.dec"));

        operatorIdDocument.setHexMode(hexMode);
        operatorIdBorder.setTitle(hexMode ? messages.getString("Module.catoperatorid") : messages.getString("Module.catoperatorid.dec"));
    }

}
