/*
 * Shows step one of a cleanup wizard. A step indicator and separator sit on top, above a bold help
 * line and a scrollable, read-only table. The table starts with a five-row, two-column model of
 * empty cells until a caller passes real data to setTableModel. That method swaps in the caller's
 * column and data models and rebuilds the row highlighters so that alternate striping always comes
 * first. Sorting, editing and row selection are switched off, so the table only displays rows.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.todo;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class TodoPanel extends JXPanel {

    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());    

    /**
     * The only state kept after construction, so setTableModel can reach the table that the
     * constructor placed in the scroll pane.
     */
    private final JXTable table;

    public TodoPanel() {
        super();

        // Rows: step indicator, separator, growing content area, then a closing related gap.
        // Everything lives in one growing column.
        this.setLayout(new FormLayout(new ColumnSpec[] {
                ColumnSpec.decode("default:grow"),},
                new RowSpec[] {
                FormSpecs.PREF_ROWSPEC,
                FormSpecs.PREF_ROWSPEC,
                RowSpec.decode("pref:grow"),
                FormSpecs.RELATED_GAP_ROWSPEC,}));

    final StepIndicatorPanel stepIndicatorPanel = new StepIndicatorPanel();
    stepIndicatorPanel.setStepText(resources.getString("sysnetwork.group.cleanup.step.todo.title"));
    // Marks this page as step number 1 in the indicator.
    stepIndicatorPanel.setCurrentStep((short) 1);
    stepIndicatorPanel.setBackground(Color.WHITE);
    stepIndicatorPanel.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
    stepIndicatorPanel.setStepFont(new Font("Dialog", Font.BOLD, 14));
    stepIndicatorPanel.setBackground(Color.WHITE);
    this.add(stepIndicatorPanel, "1, 1, fill, fill");

    this.add(new JSeparator(), "1, 2, default, center");


    this.setBackground(Color.WHITE);

    final JXPanel contentPanel = new JXPanel();
    contentPanel.setBackground(Color.WHITE);
    // The span of 2 rows from row 3 lets the content area also cover the final gap row, so it
    // reaches the bottom edge.
    this.add(contentPanel, "1, 3, 1, 2, fill, fill");
    // Inner rows: gap, help label (row 2), gap, growing table area (row 4) that fills vertically,
    // and a bottom gap. Related-gap columns pad both sides.
    contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
            FormSpecs.RELATED_GAP_COLSPEC,
            ColumnSpec.decode("pref:grow"),
            FormSpecs.RELATED_GAP_COLSPEC,},
            new RowSpec[] {
            FormSpecs.RELATED_GAP_ROWSPEC,
            FormSpecs.DEFAULT_ROWSPEC,
            FormSpecs.RELATED_GAP_ROWSPEC,
            RowSpec.decode("fill:default:grow"),
            FormSpecs.RELATED_GAP_ROWSPEC,}));

    final JXLabel firstLabel = new JXLabel();
    firstLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    firstLabel.setText(resources.getString("sysnetwork.group.cleanup.step.todo.help"));
    contentPanel.add(firstLabel, "2, 2");

    final JXPanel tablePanel = new JXPanel();
    tablePanel.setBackground(Color.WHITE);
    contentPanel.add(tablePanel, "2, 4, fill, fill");
    tablePanel.setLayout(new FormLayout(new ColumnSpec[] {
            ColumnSpec.decode("pref:grow"),},
            new RowSpec[] {
            RowSpec.decode("fill:pref:grow"),}));

    final JScrollPane scrollPane = new JScrollPane();
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // The horizontal bar is always shown, matching the table's horizontal scrolling below, so wide
    // columns scroll instead of being squeezed.
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    tablePanel.add(scrollPane, "1, 1, fill, fill");

    table = new JXTable();
    table.setSortable(false);
    table.setRowSelectionAllowed(false);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setEditable(false);
    // Sizes the viewport for three rows, so the initial five rows already need the vertical bar
    // shown as needed.
    table.setVisibleRowCount(3);
    table.setHorizontalScrollEnabled(true);
        // Each row holds two null cells, and both columns carry the same header text.
        table.setModel(new DefaultTableModel(new Object[][] {
                    {
                        null,
                        null
                    },
                    {
                        null,
                        null
                    },
                    {
                        null,
                        null
                    },
                    {
                        null,
                        null
                    },
                    {
                        null,
                        null
                    },},
                new String[] {
                    "New column",
                    "New column"
                }));
    scrollPane.setViewportView(table);

    }


    /**
     * Callers must pass non-null models. The highlighters may be omitted or passed as a null
     * array; both cases yield striping only.
     */
    public void setTableModel(@Nonnull final TableModel tableModel,
                              @Nonnull final TableColumnModel columnModel,
                              @Nullable final Highlighter ... highlighters) {
        // The column model is installed before the data model, so the caller's column setup is in
        // place when the new data arrives.
        table.setColumnModel(columnModel);
        table.setModel(tableModel);
        // Striping alternates the theme background and highlight colors, and this striping is
        // applied on every call regardless of the extras passed.
        final Highlighter mainHighlighter = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
        // Capacity is the extra count plus one for the striping. For example, two extras give a
        // capacity of 3, with striping at index 0 and the extras at 1 and 2.
        final List<Highlighter> highlightersList = new ArrayList<Highlighter>((highlighters == null ? 0 : highlighters.length) + 1);
        highlightersList.add(mainHighlighter);
        if (highlighters != null) {
            highlightersList.addAll(Arrays.asList(highlighters));
        }
        // Replaces any highlighters from an earlier call rather than adding to them.
        table.setHighlighters(highlightersList.toArray(new Highlighter[highlightersList.size()]));
    }
}
