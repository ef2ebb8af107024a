/*
 * Shows a modal utility dialog over the main application frame with a single-selection service
 * table, an OK button, a Cancel button and an empty box that callers may fill. Callers register
 * ServiceSelectionListener instances, install data with setTableModel and switch on OK, which
 * starts disabled, with setOkEnabled. A settled selection change reports the model row index, or
 * -1, through onSelect. OK, or a double-click on the selected row, calls onConfirm, marks the
 * dialog confirmed and hides it; Cancel calls onCancel and hides it; closing the window calls
 * onCancel only when not confirmed. Listeners are notified from the most recently added to the
 * first.
 */
package de.zalbenex.usw800.addons.hdreplacement.ui;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.highlight.AlphaBlendHighlighter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventListener;

import javax.annotation.Nonnull;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.table.TableColumnModelExt;

/**
 * The Class ServiceSelectionDialog.
 *
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ServiceSelectionDialog extends JDialog implements ListSelectionListener {

    /**
     * The listener interface for receiving serviceSelection events. The class that is interested in processing a serviceSelection event implements this interface, and the object created with that class is
     * registered with a component using the component's <code>addSelectionListener</code> method. When the serviceSelection event occurs, that object's appropriate
     * method is invoked.
     *
     */
    public interface ServiceSelectionListener extends EventListener {

        /**
         * On cancel.
         */
        void onCancel();

        /**
         * On confirm.
         */
        void onConfirm();

        /**
         * On select.
         *
         * @param dialog
         *            the dialog
         * @param selectedIndex
         *            the selected index
         */
        void onSelect(@Nonnull ServiceSelectionDialog dialog, int selectedIndex);
    }

    /**
     * The Class ButtonActionListener.
     *
     */
    private class ButtonActionListener implements ActionListener {

        /**
         * One instance serves both buttons and the action command picks the branch: "OK" confirms,
         * and any other command, including "CANCEL", cancels.
         */
        @Override
        public void actionPerformed(ActionEvent arg0) {
            switch (arg0.getActionCommand()) {
            case "OK":
                // Listeners get onConfirm before confirmed is set and before the dialog is hidden;
                // hiding a modal dialog returns control to whoever called setVisible(true).
                fireConfirmed();
                confirmed = true;
                setVisible(false);
                break;
            default:
                // Cancel leaves confirmed unchanged. Hiding through setVisible does not raise
                // windowClosing, so onCancel fires once on this path.
                fireCancelled();
                setVisible(false);
            }
        }
    }

    /**
     * The bundle name is the base name followed by the current language and is resolved once when
     * the class loads, so a later language change does not affect dialogs created afterwards.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard"
            + LanguagePrefs.getInstance().getLanguage());

    /**
     * Empty horizontal box on the left side of the button bar; getButtonBox hands it out so
     * callers can add their own controls.
     */
    private final Box buttonBox;
    /** The content panel. */
    private final JPanel contentPanel = new JPanel();
    /** The service table. */
    private final JXTable table;

    /** The ok button. */
    private final JButton okButton;

    /** The listener list. */
    private final EventListenerList listenerList = new EventListenerList();
    /** The confirmed. */
    private boolean confirmed = false;

    /**
     * Create the dialog.
     */
    public ServiceSelectionDialog() {
        // Owned by the main application frame; the UTILITY type marks it as a utility window.
        super(USW800Frame.getInstance());
        setType(Type.UTILITY);

        setTitle(bundle.getString("hdreplacementserviceselection.title"));
        // Modal: setVisible(true) blocks the caller until one of the paths below hides the dialog.
        setModal(true);
        // These bounds are only a starting point, since pack() at the end of the constructor
        // resizes the dialog to its preferred size.
        setBounds(100, 100, 450, 403);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // One growing column; the rows hold, from top to bottom, the header, a separator, the
        // growing table area, a gap and the footer separator.
        contentPanel.setLayout(
                new FormLayout(new ColumnSpec[] { ColumnSpec.decode("pref:grow"), }, new RowSpec[] { RowSpec.decode("fill:pref"), FormSpecs.DEFAULT_ROWSPEC, RowSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC }));

        JXPanel headerPanel = new JXPanel();
        contentPanel.add(headerPanel, "1, 1, fill, center");
        headerPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_COLSPEC, },
                new RowSpec[] { FormSpecs.LINE_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.LINE_GAP_ROWSPEC, }));

        JXLabel header = new JXLabel();
        header.setText(bundle.getString("hdreplacementserviceselection.header.label"));
        {
            header.setForeground(SystemColor.textHighlight);
            header.setFont(new Font("Arial", Font.BOLD, 15));
        }
        headerPanel.add(header, "2, 2, fill, fill");
        {
            // Background stack: a white gloss at 40% alpha at the top, painted over a translucent
            // blue matte.
            GlossPainter top = new GlossPainter(new Color(1.0f, 1.0f, 1.0f, .4f), GlossPainter.GlossPosition.TOP);

            final Color color = new Color(0, 0, 182, 25);
            MattePainter mp = new MattePainter(color);

            headerPanel.setBackgroundPainter(new CompoundPainter(top, mp));
        }

        JSeparator headerSeparator = new JSeparator();
        contentPanel.add(headerSeparator, "1, 2, fill, default");

        JXPanel panel = new JXPanel();
        contentPanel.add(panel, "1, 3, fill, fill");
        panel.setLayout(
                new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("default:grow"), }));
        {
            JScrollPane scrollPane = new JScrollPane();
            panel.add(scrollPane, "2, 2, fill, fill");
            {
                this.table = new JXTable();
                // Single selection means onSelect reports at most one row.
                table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                table.setColumnControlVisible(true);
                table.setHorizontalScrollEnabled(true);
                table.setVisibleRowCount(10);
            
                
                // Initial model of three empty rows and three columns; setTableModel replaces it
                // together with the column model.
                table.setModel(new DefaultTableModel(
                    new Object[][] {
                        {null, null, null},
                        {null, null, null},
                        {null, null, null},
                    },
                    new String[] {
                        "New column", "New column", "New column"
                    }
                ));
                
                
                // Rows alternate between the theme's background and highlight colors, and cells
                // whose value is a LogicalChannelNumber are also blended with green at 5% alpha.
                Highlighter stripedHighlighter = HighlighterFactory.createAlternateStriping(
                        ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
                HighlightPredicate.TypeHighlightPredicate lcnPredicate = new HighlightPredicate.TypeHighlightPredicate(LogicalChannelNumber.class);

                Color blendColor = new Color(0f, 1f, 0f, .05f);
                AlphaBlendHighlighter blendHighliter = new AlphaBlendHighlighter(blendColor, lcnPredicate);

                table.setHighlighters(stripedHighlighter, blendHighliter);
                scrollPane.setViewportView(table);
            }
        }

        JSeparator footerSeparator = new JSeparator();
        contentPanel.add(footerSeparator, "1, 5, fill, default");

        JPanel buttonPanel = new JPanel();
        
        JXPanel buttonPane = new JXPanel();
        buttonPane.setLayout(new BorderLayout(0, 0));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        // Bottom bar: OK and Cancel flow right-aligned on the east side, and buttonBox sits on the
        // west side.
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        buttonPane.add(buttonPanel, BorderLayout.EAST);
        this.buttonBox =  new Box(BoxLayout.X_AXIS);
        buttonPane.add(buttonBox, BorderLayout.WEST);
        
        okButton = new JButton(bundle.getString("hdreplacementserviceselection.button.ok"), bundle.getIcon("hdreplacementserviceselection.button.ok"));
        okButton.setActionCommand("OK");
        // OK stays disabled until setOkEnabled(true) is called; a double-click on the selected row
        // still confirms while OK is disabled.
        okButton.setEnabled(false);
        buttonPanel.add(okButton);
        // As the root pane's default button, OK is triggered by Enter while it is enabled.
        getRootPane().setDefaultButton(okButton);

        JButton cancelButton = new JButton(bundle.getString("hdreplacementserviceselection.button.cancel"), bundle.getIcon("hdreplacementserviceselection.button.cancel"));
        cancelButton.setActionCommand("CANCEL");
        buttonPanel.add(cancelButton);

        // The packed preferred size becomes the minimum size, so the user cannot shrink the dialog
        // below its initial layout.
        pack();
        this.setMinimumSize(this.getPreferredSize());
        // listeners
        table.getSelectionModel().addListSelectionListener(this);
        // One listener for both buttons; it tells them apart only by the action commands "OK" and
        // "CANCEL".
        final ButtonActionListener listenerButtonOk = new ButtonActionListener();
        okButton.addActionListener(listenerButtonOk);
        cancelButton.addActionListener(listenerButtonOk);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // windowClosing fires when the user closes the window, not when setVisible(false)
                // hides it, so this covers only a close through the window decoration. The
                // confirmed check keeps a dialog that was already confirmed from reporting a
                // cancel.
                if (!confirmed) {
                    fireCancelled();
                }
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Confirms only when the double-clicked row is the selected row. Example:
                // double-clicking below the last row gives rowAtPoint -1, which cannot match a
                // selected row, so nothing happens. Both indexes are view indexes, so sorting does
                // not affect the comparison.
                if (e.getClickCount() == 2) {
                    JXTable table = (JXTable) e.getSource();
                    int row1 = table.getSelectedRow();
                    int row2 = table.rowAtPoint(e.getPoint());

                    if ((row1 != -1) && (row1 == row2)) {
                        fireConfirmed();
                        confirmed = true;
                        setVisible(false);
                    }
                }
            }
        });
    }

    /**
     * Adds the service selection listener.
     *
     * @param listener
     *            the listener
     */
    public void addSelectionListener(@Nonnull ServiceSelectionListener listener) {
        // Stored under the ServiceSelectionListener.class key, which all three fire methods match
        // on.
        listenerList.add(ServiceSelectionListener.class, listener);
    }

    /**
     * Sets the ok enabled.
     *
     * @param enabled
     *            the new ok enabled
     */
    public void setOkEnabled(boolean enabled) {
        this.okButton.setEnabled(enabled);
    }

    /**
     * Fire cancelled.
     */
    protected void fireCancelled() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // getListenerList returns class/listener pairs, and starting at length-2 with a step
            // of 2 visits each pair newest first. Example: adding A then B gives [class, A, class,
            // B], so i=2 notifies B and i=0 notifies A.
            if (listeners[i] == ServiceSelectionListener.class) {
                int selectedRow = table.getSelectedRow();
                if (selectedRow != -1) {
                    selectedRow = table.convertRowIndexToModel(selectedRow);
                }
                ((ServiceSelectionListener) listeners[i + 1]).onCancel();
            }
        }
    }

    /**
     * Fire confirmed.
     */
    protected void fireConfirmed() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Same newest-first walk as fireCancelled; onConfirm receives no arguments.
            if (listeners[i] == ServiceSelectionListener.class) {
                int selectedRow = table.getSelectedRow();
                if (selectedRow != -1) {
                    selectedRow = table.convertRowIndexToModel(selectedRow);
                }
                ((ServiceSelectionListener) listeners[i + 1]).onConfirm();
            }
        }
    }

    /**
     * Fire selection changed.
     */
    protected void fireSelectionChanged() {
        // Guaranteed to return a non-null array
        final Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The view row is converted to a model row so sorting or filtering in the table does
            // not shift the index listeners receive. Example: if sorting shows model row 3 at view
            // row 0, selecting the top row reports 3. No selection passes -1 unchanged.
            if (listeners[i] == ServiceSelectionListener.class) {
                int selectedRow = table.getSelectedRow();
                if (selectedRow != -1) {
                    selectedRow = table.convertRowIndexToModel(selectedRow);
                }
                ((ServiceSelectionListener) listeners[i + 1]).onSelect(this, selectedRow);
            }
        }
    }

    /**
     * Gets the button box.
     *
     * @return the button box
     */
    public Box getButtonBox() {
        // Returns the same box instance that is laid out in the button bar, so anything added to
        // it appears in the dialog.
        return buttonBox;
    }

    /**
     * Removes the service selection listener.
     *
     * @param listener
     *            the listener
     */
    public void removeSelectionListener(@Nonnull ServiceSelectionListener listener) {
        // Removes by the same class key that addSelectionListener uses.
        listenerList.remove(ServiceSelectionListener.class, listener);
    }

    /**
     * Sets the table model.
     *
     * @param entryModel
     *            the entry model 
     * @param columnModel
     *            the column model
     */
    public void setTableModel(@Nonnull TableModel entryModel, @Nonnull TableColumnModelExt columnModel) {
        // The column model is installed before the entry model, and then the dialog is packed
        // again to fit the new table.
        table.setColumnModel(columnModel);
        table.setModel(entryModel);

        pack();
        this.setPreferredSize(this.getPreferredSize());
        // The minimum size follows the new packed size, so it can grow or shrink with the
        // installed model.
        this.setMinimumSize(this.getPreferredSize());
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    @Override
    public void valueChanged(ListSelectionEvent arg0) {
        // Skips intermediate events while the selection is still adjusting, such as during a mouse
        // drag, so listeners get one onSelect per settled change.
        if (!arg0.getValueIsAdjusting()) {
            fireSelectionChanged();
        }
    }
}
