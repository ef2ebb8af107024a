package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.passwords;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.columns.NetworkTableModel;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * The bundle name and locale suffix are read once, when the class loads. A later language change
 * does not affect a panel class that is already loaded.
 */
@SuppressFBWarnings({ "CD_CIRCULAR_DEPENDENCY" })
public class PasswordsPanel
        extends JXPanel {

    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.systemnetworking"
            + LanguagePrefs.getInstance().getLanguage());

    private final StepIndicatorPanel header;
    private final JXLabel hintLabel;

    private final PersistentTable table;

    public PasswordsPanel() {
        // The layout has one column and four rows: header, separator, growing content, and a
        // trailing gap. The content panel spans the last two rows.
        setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("default:grow"), }, new RowSpec[] {
                FormSpecs.PREF_ROWSPEC, FormSpecs.PREF_ROWSPEC, RowSpec.decode("pref:grow"),
                FormSpecs.RELATED_GAP_ROWSPEC, }));

        header = new StepIndicatorPanel();
        header.setStepText(bundle.getString("sysnetwork.shared.step.enterpasswords.title"));
        // This is the starting step. setStep replaces it along with the total.
        header.setCurrentStep((short) 2);
        header.setBackground(Color.WHITE);
        header.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
        header.setStepFont(new Font("Dialog", Font.BOLD, 14));
        header.setBackground(Color.WHITE);
        add(header, "1, 1, fill, fill");

        add(new JSeparator(), "1, 2, default, center");

        setBackground(Color.WHITE);

        final JXPanel contentPanel = new JXPanel();
        contentPanel.setBackground(Color.WHITE);
        // "1, 3, 1, 2" means column 1, row 3, one column wide and two rows high, so the content
        // also covers the gap row.
        add(contentPanel, "1, 3, 1, 2, fill, fill");
        contentPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
                FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                RowSpec.decode("fill:default:grow"), FormSpecs.RELATED_GAP_ROWSPEC, }));

        hintLabel = new JXLabel();
        hintLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        contentPanel.add(hintLabel, "2, 2");

        final JXPanel tablePanel = new JXPanel();
        tablePanel.setBackground(Color.WHITE);
        contentPanel.add(tablePanel, "2, 4, fill, fill");
        tablePanel.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("pref:grow"), },
                new RowSpec[] { RowSpec.decode("fill:pref:grow"), }));

        final JScrollPane scrollPane = new JScrollPane();
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The horizontal bar is always shown. With horizontal scrolling enabled on the table,
        // columns keep their widths instead of shrinking to fit.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        tablePanel.add(scrollPane, "1, 1, fill, fill");

        table = new PersistentTable("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.steps.view",
                "passwordtable", 1);
        table.setSortable(false);
        table.setRowSelectionAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setEditable(true);
        // The viewport's preferred height fits three rows; more rows scroll.
        table.setVisibleRowCount(3);
        table.setHorizontalScrollEnabled(true);
        scrollPane.setViewportView(table);
    }

    /**
     * Clear all data.
     */
    public void clearTable() {
        ((NetworkTableModel) table.getModel()).setRows(Collections.<CascadeEntry>emptyList());
    }

    /**
     * Set the text of the hint label. The text is a parameterized string with
     * one parameter (number). <code>hint</code> replaces this placeholder in
     * the text.
     * 
     * @param hint number shown in the hint text.
     */
    public void setHint(final int hint) {
        hintLabel.setText(bundle.getFormatted("sysnetwork.shared.step.enterpasswords.hint", Integer.valueOf(hint)));
    }

    /**
     * Requests focus to the table and starts editing the table cell at
     * <code>row, column</code>.
     * 
     * @param row       view row of the cell.
     * @param column    view column of the cell.
     * @return whether editing of the cell started.
     */
    public boolean editCell(final int row, final int column) {
        // Focus comes first so the editor started by editCellAt receives keystrokes. Row and
        // column are view indexes, not model indexes.
        table.requestFocusInWindow();
        table.changeSelection(row, column, false, false);
        return table.editCellAt(row, column);
    }

    /**
     * Attach a model to the table. Highlighters can be declared here. They are
     * added after the default alternate striping highlighter.
     * 
     * @param rowModel      model for the table.
     * @param columnModel   columns for the table.
     * @param highlighters  highlighter for cell coloring.
     */
    public void setTableModel(@Nonnull final TableModel rowModel,
            @Nonnull final TableColumnModel columnModel,
            @Nullable final Highlighter... highlighters) {

        // The striping is the first highlighter. Caller highlighters come after it, so they are
        // applied later and win where both color a cell.
        final Highlighter defaultHighlighter = HighlighterFactory.createAlternateStriping(
                ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());

        // The capacity is the caller's highlighters plus one for the striping.
        final List<Highlighter> list = new ArrayList<Highlighter>(
                (highlighters == null ? 0 : highlighters.length) + 1);
        list.add(defaultHighlighter);
        if (highlighters != null) {
            list.addAll(Arrays.asList(highlighters));
        }

        table.setHighlighters(list.toArray(new Highlighter[list.size()]));
        table.setColumnControlVisible(true);
        // The column model goes in before the row model. When the table builds columns from the
        // row model, they are added to this column model, whose addColumn applies widths and
        // renderers.
        table.setColumnModel(columnModel);
        table.setModel(rowModel);
    }

    /**
     * Call this method to preset step data for the {@link StepIndicatorPanel}.
     * 
     * @param current   current step.
     * @param total     total steps.
     */
    public void setStep(final short current,
            final short total) {
        header.setStepCount(total);
        header.setCurrentStep(current);
    }
}
