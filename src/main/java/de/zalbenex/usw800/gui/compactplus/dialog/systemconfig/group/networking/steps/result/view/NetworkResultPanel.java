/*
 * Builds the result page of the networking wizard: a step header, a description, and a titled box
 * holding a base unit table, an extension unit table and a hint. Both tables start without real
 * data; callers attach content through the two bind methods, which share the same highlighter
 * setup, and can later call clearTables to restore each table's saved state. Drag and drop exists
 * only on the extension table and is switched with enableDrag and disableDrag. setStepNumbers
 * replaces the default step 2 of 4 shown in the header.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.result.view;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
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
import javax.swing.DropMode;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class NetworkResultPanel extends JXPanel {

    /**
     * Resolved once at class load from the language then set, so labels keep that language for the
     * life of the class.
     */
    private static final LocalizedResources bundle = LocalizedResources
            .getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
    private final PersistentTable baseUnitTable;
    private final PersistentTable extensionUnitTable;
    private final StepIndicatorPanel resultHeader;

    public NetworkResultPanel() {
        // Rows: header, separator, then a growing row and a trailing gap that the content panel
        // spans together.
        setLayout(new FormLayout(new ColumnSpec[] {
                ColumnSpec.decode("default:grow"),},
                new RowSpec[] {
                        FormSpecs.PREF_ROWSPEC, FormSpecs.PREF_ROWSPEC,
                        RowSpec.decode("pref:grow"),
                        FormSpecs.RELATED_GAP_ROWSPEC,}));

        resultHeader = new StepIndicatorPanel();
        resultHeader.setStepText(bundle.getString("sysnetwork.step.result.title"));
        // Defaults to step 2 of 4; setStepNumbers overrides both values.
        resultHeader.setCurrentStep((short) 2);
        resultHeader.setStepCount((short) 4);
        resultHeader.setBackground(Color.WHITE);
        resultHeader.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
        resultHeader.setStepFont(new Font("Dialog", Font.BOLD, 14));
        resultHeader.setBackground(Color.WHITE);
        add(resultHeader, "1, 1, fill, fill");

        JSeparator separator = new JSeparator();
        add(separator, "1, 2, default, center");

        setBackground(Color.WHITE);

        JXPanel panel = new JXPanel();
        panel.setBackground(Color.WHITE);
        // The constraint places the panel in column 1, row 3, spanning one column and two rows, so
        // it also covers the final gap row.
        add(panel, "1, 3, 1, 2, fill, fill");
        // Content sits in the middle column; the description takes row 2 and the titled box takes
        // row 4, which grows to take the remaining height.
        panel.setLayout(new FormLayout(
                new ColumnSpec[] {
                        FormSpecs.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("pref:grow"),
                        FormSpecs.RELATED_GAP_COLSPEC,},
                new RowSpec[] {
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("fill:pref"),
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("fill:pref:grow"),
                        FormSpecs.RELATED_GAP_ROWSPEC,}));

        JXLabel lblNewLabel = new JXLabel();
        lblNewLabel.setText(bundle.getString("sysnetwork.step.result.description"));
        panel.add(lblNewLabel, "2, 2");

        JXPanel panel_3 = new JXPanel();
        panel_3.setBackground(Color.WHITE);
        panel_3.setBorder(new TitledBorder(null,
                bundle.getString("sysnetwork.current.system.label"),
                TitledBorder.LEADING,
                TitledBorder.TOP,
                null, null));
        panel.add(panel_3, "2, 4, fill, fill");
        // Rows alternate labels and tables: base label in row 2, base table in row 4, extension
        // label in row 6, extension table in row 8, which is the only growing row.
        panel_3.setLayout(new FormLayout(
                new ColumnSpec[] {
                        FormSpecs.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("default:grow"),
                        FormSpecs.RELATED_GAP_COLSPEC,},
                new RowSpec[] {
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.PREF_ROWSPEC,
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        RowSpec.decode("fill:pref"),
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("fill:pref"),
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        RowSpec.decode("default:grow"),}));

        JXLabel lblBaseUnit = new JXLabel();
        lblBaseUnit.setText(bundle.getString("sysnetwork.baseunit.label"));
        panel_3.add(lblBaseUnit, "2, 2");

        JXPanel panel_baseUnitTable = new JXPanel();
        panel_baseUnitTable.setBackground(Color.WHITE);
        panel_3.add(panel_baseUnitTable, "2, 4, fill, fill");
        panel_baseUnitTable.setLayout(new FormLayout(
                new ColumnSpec[] {
                    ColumnSpec.decode("pref:grow"),},
                new RowSpec[] {
                        RowSpec.decode("fill:pref:grow"),}));

        JScrollPane scrollBaseUnitTable = new JScrollPane();
        // The horizontal bar stays visible even when all columns fit, so the viewport height does
        // not shift when columns start to overflow.
        scrollBaseUnitTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        panel_baseUnitTable.add(scrollBaseUnitTable, "1, 1, fill, fill");

        baseUnitTable = new PersistentTable("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.steps.view.preview",
                "baseunittable", 1);
        // The base table is display only: rows cannot be selected, sorted or edited, and one row
        // is visible.
        baseUnitTable.setRowSelectionAllowed(false);
        baseUnitTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        baseUnitTable.setSortable(false);
        baseUnitTable.setEditable(false);
        baseUnitTable.setVisibleRowCount(1);
        // Placeholder model of one row with six null cells under generic headers; the extension
        // table gets no such placeholder.
        baseUnitTable.setModel(new DefaultTableModel(
                new Object[][] { { null, null, null, null, null, null } },
                new String[] { "New column", "New column", "New column", "New column", "New column", "New column" }));
        baseUnitTable.setHorizontalScrollEnabled(true);
        scrollBaseUnitTable.setViewportView(baseUnitTable);

        JXLabel lblExtensionUnit = new JXLabel();
        lblExtensionUnit.setText(bundle.getString("sysnetwork.extensionunit.label"));
        panel_3.add(lblExtensionUnit, "2, 6");

        JXPanel panel_extensionUnitTable = new JXPanel();
        panel_extensionUnitTable.setBackground(Color.WHITE);
        panel_3.add(panel_extensionUnitTable, "2, 8, fill, fill");
        panel_extensionUnitTable.setLayout(new FormLayout(
                new ColumnSpec[] {
                        ColumnSpec.decode("default:grow"),},
                new RowSpec[] {
                        RowSpec.decode("default:grow"),
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.PREF_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC,}));

        JScrollPane scrollExtensionUnitTable = new JScrollPane();
        scrollExtensionUnitTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        panel_extensionUnitTable.add(scrollExtensionUnitTable, "1, 1, fill, fill");

        extensionUnitTable = new PersistentTable(
                "de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.steps.view.preview", "extensionunittable", 1);
        // Unlike the base table, single rows can be selected here and eight rows are visible, but
        // sorting and editing stay off.
        extensionUnitTable.setRowSelectionAllowed(true);
        extensionUnitTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        extensionUnitTable.setSortable(false);
        extensionUnitTable.setEditable(false);
        extensionUnitTable.setVisibleRowCount(8);
        extensionUnitTable.setHorizontalScrollEnabled(true);
        scrollExtensionUnitTable.setViewportView(extensionUnitTable);

        JXPanel panel_hint = new JXPanel();
        panel_hint.setBorder(new TitledBorder(null,
                bundle.getString("sysnetwork.step.result.hint.label"),
                TitledBorder.LEADING,
                TitledBorder.TOP,
                null, null));
        panel_hint.setBackground(Color.WHITE);
        // The hint box sits in row 3 under the growing table row, so extra height goes to the
        // table and the hint keeps its preferred size.
        panel_extensionUnitTable.add(panel_hint, "1, 3, fill, fill");
        panel_hint.setLayout(new FormLayout(
                new ColumnSpec[] {
                        FormSpecs.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("default:grow"),
                        FormSpecs.RELATED_GAP_COLSPEC,},
                new RowSpec[] {
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC,}));

        JXLabel lblHintText = new JXLabel();
        lblHintText.setText(bundle.getString("sysnetwork.step.result.hint.text"));
        panel_hint.add(lblHintText, "2, 2, fill, center");
    }

    /**
     * Clears the flag and also removes the handler, so the table neither starts drags nor accepts
     * drops.
     */
    public void disableDrag() {
        extensionUnitTable.setDragEnabled(false);
        extensionUnitTable.setTransferHandler(null);
    }

    /**
     * Installs the handler before turning drag on, and ON_OR_INSERT_ROWS lets a drop land on a row
     * or between rows; the base table never gets a handler.
     */
    public void enableDrag(@Nonnull TransferHandler dragHandler) {
        extensionUnitTable.setTransferHandler(dragHandler);
        extensionUnitTable.setDragEnabled(true);
        extensionUnitTable.setDropMode(DropMode.ON_OR_INSERT_ROWS);
    }

    /**
     * Calls restoreSavedState on both tables, base table first; what that state holds is up to the
     * table.
     */
    public void clearTables() {
        baseUnitTable.restoreSavedState();
        extensionUnitTable.restoreSavedState();
    }

    /**
     * Builds the highlighter array with alternate striping first and any extra highlighters after
     * it in the given order; a null varargs array yields striping alone. For example, two extras
     * give a list sized 3 holding striping, extra one, extra two. Highlighters and the column
     * control are set before install receives the model and column model.
     */
    public void bindBaseUnitTable(@Nonnull IdentifiedTableModel identifiedModel,
            @Nonnull PersistentColumnModel persistentColumnModel,
            @Nullable Highlighter... additionalHighlighters) {
        // Stripes alternate between the theme background colour and the theme highlight text
        // colour.
        Highlighter alternate = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(),
                ColorTheme.highlightTextColor());
        // Capacity is the extra count plus one for the striping entry.
        List<Highlighter> highlighters = new ArrayList<>((additionalHighlighters == null ? 0 : additionalHighlighters.length) + 1);
        highlighters.add(alternate);
        if (additionalHighlighters != null) {
            highlighters.addAll(Arrays.asList(additionalHighlighters));
        }
        baseUnitTable.setHighlighters(highlighters.toArray(new Highlighter[highlighters.size()]));
        baseUnitTable.setColumnControlVisible(true);
        baseUnitTable.install(identifiedModel, persistentColumnModel);
    }

    /**
     * Same steps as bindBaseUnitTable, applied to the extension table; a change to the highlighter
     * setup must be made in both methods to keep the two tables alike.
     */
    public void bindExtensionUnitTable(@Nonnull IdentifiedTableModel identifiedModel,
            @Nonnull PersistentColumnModel persistentColumnModel,
            @Nullable Highlighter... additionalHighlighters) {
        Highlighter alternate = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(),
                ColorTheme.highlightTextColor());
        List<Highlighter> highlighters = new ArrayList<>((additionalHighlighters == null ? 0 : additionalHighlighters.length) + 1);
        highlighters.add(alternate);
        if (additionalHighlighters != null) {
            highlighters.addAll(Arrays.asList(additionalHighlighters));
        }
        extensionUnitTable.setHighlighters(highlighters.toArray(new Highlighter[highlighters.size()]));
        extensionUnitTable.setColumnControlVisible(true);
        extensionUnitTable.install(identifiedModel, persistentColumnModel);
    }

    /**
     * Each int is narrowed to short, so values above 32767 wrap: 40000 becomes -25536.
     */
    public void setStepNumbers(int currentStep, int totalSteps) {
        resultHeader.setCurrentStep((short) currentStep);
        resultHeader.setStepCount((short) totalSteps);
    }

}
