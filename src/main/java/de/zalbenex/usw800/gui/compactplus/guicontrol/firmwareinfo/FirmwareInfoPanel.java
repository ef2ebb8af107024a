/*
 * Builds a read-only firmware information view from nested JGoodies FormLayout panels: a
 * type-information block sits above a software-bundle block that holds version and build fields
 * plus a component table. The constructor creates every field and lays out the panels, and its
 * flags decide only whether some widgets are attached. The plain setters then write text into the
 * fields. bindModel must be called before the table can show rows, because the constructor leaves
 * the table with its default empty model. In the document, FirmwareInfoPresenter calls the
 * constructor, then bindModel, then the setters on each refresh, and clearTable on dispose.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.firmwareinfo;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.widgets.IconCellRenderer;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTextField;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.table.TableColumnExt;

public class FirmwareInfoPanel {

    /**
     * Root panel of the view.
     */
    public static class BorderedPanel extends JXPanel {

    }

    /**
     * Localized resources
     */
    private static final LocalizedResources bundle =
            LocalizedResources
                    .getInstance("resource.i18n.firmwareversioninformation"
                            + LanguagePrefs.getInstance().getLanguage());

    /**
     * Always created, but added to the layout only when hideBn is false, so setBn works whether or
     * not the field is visible.
     */
    private final JXTextField bnField;

    private final JXTextField buildField;
    private final BorderedPanel root;
    private final JXTextField gstField;
    /**
     * Stored because the revision column exists only after bindModel has installed a model, so
     * hiding it has to wait until then.
     */
    private final boolean hideRevision;
    /**
     * Like bnField, this is always created but attached only when hideMinSwComp is false.
     */
    private final JXTextField minSwCompField;
    private final JXTextField nameField;
    /**
     * The table shows component rows only after bindModel installs a FirmwareVersionTableModel;
     * clearTable replaces that model with an empty one.
     */
    private final JXTable table;

    private final JXTextField versionField;

    /**
     * Widgets for hidden items are still built, so every setter works regardless of the flags; the
     * flags only skip the add calls and leave those form cells empty.
     */
    public FirmwareInfoPanel(boolean hideBn, boolean hideRevision,
            boolean hideMinSwComp) {
        this.hideRevision = hideRevision;

        root = new BorderedPanel();
        JXPanel typeInfoPanel = null;
        JXLabel nameLabel = null;
        JXLabel bnLabel = null;
        JXLabel gstLabel = null;
        JXLabel gstMinSwCompLabel = null;
        JXPanel swBundlePanel = null;
        JXPanel versionPanel = null;
        JXLabel versionLabel = null;
        JXLabel buildLabel = null;
        JXPanel componentsPanel = null;
        JScrollPane scrollPane = null;
        // One column that grows with the panel. Row 1 takes the type block at its preferred
        // height, and row 2, which grows, receives all extra vertical space for the
        // software-bundle block and its table.
        root.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec
                .decode("default:grow")}, new RowSpec[] {FormSpecs.PREF_ROWSPEC,
                RowSpec.decode("default:grow")}));

        {
            /*
             * type information
             */
            typeInfoPanel = new JXPanel();
            typeInfoPanel.setBorder(new TitledBorder(null, bundle
                    .getString("typeinformation.header"), TitledBorder.LEADING, TitledBorder.TOP));
            root.add(typeInfoPanel, "1, 1, fill, fill");
            // Nine columns alternate related gaps (1, 3, 5, 7, 9) with content. Labels sit in
            // columns 2 and 6 at default width, and fields sit in 4 and 8, which share any extra
            // width. Rows 2 and 4 hold content; rows 1 and 3 are gaps.
            typeInfoPanel.setLayout(new FormLayout(new ColumnSpec[] {
                    FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                    FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"),
                    FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                    FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"),
                    FormSpecs.RELATED_GAP_COLSPEC},
                    new RowSpec[] {FormSpecs.RELATED_GAP_ROWSPEC,
                            FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                            FormSpecs.DEFAULT_ROWSPEC}));

            /*
             * typeinformation.name.label
             */
            nameLabel = new JXLabel();
            nameLabel.setText(bundle.getString("typeinformation.name.label"));

            typeInfoPanel.add(nameLabel, "2, 2, right, default");

            nameField = new JXTextField();
            // Each field in this view is set up the same way: an explicit white background and
            // setEditable(false), so its text changes only through the setters.
            nameField.setBackground(new Color(255, 255, 255));
            nameField.setEditable(false);

            typeInfoPanel.add(nameField, "4, 2, fill, default");

            /*
             * typeinformation.bn.label
             */
            bnLabel = new JXLabel();
            bnLabel.setText(bundle.getString("typeinformation.bn.label"));

            bnField = new JXTextField();
            bnField.setBackground(new Color(255, 255, 255));
            bnField.setEditable(false);
            // When hideBn is true, columns 6 and 8 of row 2 stay empty but remain part of the
            // layout.
            if (!hideBn) {
                typeInfoPanel.add(bnLabel, "6, 2, right, default");
                typeInfoPanel.add(bnField, "8, 2, fill, default");
            }
            /*
             * typeinformation.gst.label
             */
            gstLabel = new JXLabel();
            gstLabel.setText(bundle.getString("typeinformation.gst.label"));

            typeInfoPanel.add(gstLabel, "2, 4, right, default");

            gstField = new JXTextField();
            gstField.setBackground(new Color(255, 255, 255));
            gstField.setEditable(false);

            typeInfoPanel.add(gstField, "4, 4, fill, default");

            /*
             * typeinformation.minswcompgst.label
             */
            gstMinSwCompLabel = new JXLabel();
            gstMinSwCompLabel.setText(bundle
                    .getString("typeinformation.minswcompgst.label"));

            minSwCompField = new JXTextField();
            minSwCompField.setBackground(new Color(255, 255, 255));
            minSwCompField.setEditable(false);
            // When hideMinSwComp is true, columns 6 and 8 of row 4 stay empty in the same way.
            if (!hideMinSwComp) {
                typeInfoPanel.add(gstMinSwCompLabel, "6, 4, right, default");
                typeInfoPanel.add(minSwCompField, "8, 4, fill, default");
            }
        }

        {
            /*
             * software-bundle information
             */
            swBundlePanel = new JXPanel();
            swBundlePanel.setBorder(new TitledBorder(null, bundle
                    .getString("swbundleinfo.header"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
            root.add(swBundlePanel, "1, 2, fill, fill");
            // Row 2 holds the version line at preferred height and row 4 holds the components
            // table, which takes the remaining height; rows 1 and 3 are gaps.
            swBundlePanel.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("default:grow")},
                    new RowSpec[] {FormSpecs.RELATED_GAP_ROWSPEC,
                            FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                            RowSpec.decode("default:grow")}));

            /*
             * version-info
             */
            versionPanel = new JXPanel();
            swBundlePanel.add(versionPanel, "1, 2, fill, fill");
            // Same nine-column pattern as the type block, but the field columns start at preferred
            // size (pref:grow), so the column hints set below decide their starting widths before
            // extra space is shared.
            versionPanel.setLayout(new FormLayout(new ColumnSpec[] {
                    FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                    FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("pref:grow"),
                    FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                    FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("pref:grow"),
                    FormSpecs.RELATED_GAP_COLSPEC},
                    new RowSpec[] {FormSpecs.DEFAULT_ROWSPEC}));

            versionLabel = new JXLabel();
            versionLabel.setText(bundle.getString("swbundleinfo.version.label"));

            versionPanel.add(versionLabel, "2, 1, right, default");

            versionField = new JXTextField();
            versionField.setBackground(new Color(255, 255, 255));
            versionField.setEditable(false);
            // Twenty columns here against four for the build field give the version field a
            // preferred width about five times larger.
            versionField.setColumns(20);

            versionPanel.add(versionField, "4, 1, fill, default");

            buildLabel = new JXLabel();
            buildLabel.setText(bundle.getString("swbundleinfo.build.label"));

            versionPanel.add(buildLabel, "6, 1, right, default");

            buildField = new JXTextField();
            buildField.setBackground(new Color(255, 255, 255));
            buildField.setEditable(false);
            buildField.setColumns(4);

            versionPanel.add(buildField, "8, 1, fill, default");

            /*
             * components-info
             */
            componentsPanel = new JXPanel();
            componentsPanel.setBorder(new TitledBorder(null, bundle
                    .getString("swbundleinfo.components.header"),
                    TitledBorder.LEADING, TitledBorder.TOP, null, null));
            swBundlePanel.add(componentsPanel, "1, 4, fill, fill");
            componentsPanel.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec
                    .decode("default:grow")}, new RowSpec[] {RowSpec
                    .decode("default:grow")}));

            table = new JXTable();

            // Alternate rows are painted with the theme highlight colour and the theme background
            // colour.
            Highlighter alternateStripingHighlighter =
                    HighlighterFactory.createAlternateStriping(ColorTheme
                            .highlightTextColor(), ColorTheme.backgroundColor());
            this.table.setHighlighters(alternateStripingHighlighter);

            // Sets the preferred viewport height to five rows; further rows scroll.
            table.setVisibleRowCount(5);
            // The column control button lets the user show or hide columns, including the revision
            // column that bindModel may hide.
            table.setColumnControlVisible(true);
            // Together with the always-visible horizontal scroll bar below, wide columns scroll
            // sideways instead of shrinking to the viewport width.
            table.setHorizontalScrollEnabled(true);
            // Row selection and editing are both switched off, so the table only displays data.
            table.setRowSelectionAllowed(false);
            table.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
            table.setEditable(false);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            scrollPane = new JScrollPane();
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

            componentsPanel.add(scrollPane, "1, 1, fill, fill");
            scrollPane.setViewportView(table);
        }
    }

    /**
     * Clear the content.
     */
    public void clearTable() {
        // Swapping in an empty DefaultTableModel drops the rows and also the columns created for
        // the FirmwareVersionTableModel, including the right-aligned revision renderer and its
        // hidden state. bindModel must be called again before data can be shown.
        this.table.setModel(new DefaultTableModel());
    }

    /**
     * Get the JPanel-component for this.
     *
     * @return main-panel
     */
    public BorderedPanel getRoot() {
        return root;
    }

    /**
     * Set the bn-string.
     *
     * @param bnLabel bn-string
     */
    public void setBn(String bnLabel) {
        // Writes into the field even if hideBn kept it out of the layout; in that case nothing
        // visible changes.
        this.bnField.setText(bnLabel);
    }

    /**
     * Set the build-id-string.
     *
     * @param buildString new build-string.
     */
    public void setBuild(String buildString) {
        this.buildField.setText(buildString);
    }

    /**
     * Set the gst-string.
     *
     * @param gstString new gst-string
     */
    public void setGst(String gstString) {
        this.gstField.setText(gstString);
    }

    /**
     * Set the minimum swbundle-component-nr.
     *
     * @param minSwCompNr new minimum swbundle-component-nr.
     */
    public void setMinSwComp(String minSwCompNr) {
        // As with setBn, the text is stored even when the field was never added to the panel.
        this.minSwCompField.setText(minSwCompNr);
    }

    /**
     * Set the name-label.
     *
     * @param name new namestring.
     */
    public void setName(String name) {
        this.nameField.setText(name);
    }

    /**
     * Set the model controlling the table.
     *
     * @param model main-model.
     */
    public void bindModel(FirmwareVersionTableModel model) {
        // Installing the model makes the table build one column per model column, four here, in
        // model order, so view and model indexes match until the user moves columns.
        this.table.setModel(model);
        this.table.setDefaultRenderer(Icon.class, new IconCellRenderer());
        // Resorting on updates keeps the sort order after each setRows call, which fires a
        // data-changed event.
        this.table.setSortsOnUpdates(true);
        // Sorts descending by NAME, whose code is 0. The code is passed as a view index, which is
        // correct here because the columns were just created in model order.
        this.table.setSortOrder(FirmwareVersionTableModel.Column.NAME.getCode(),
                SortOrder.DESCENDING);

        javax.swing.table.DefaultTableCellRenderer persistedColumnRenderer =
                new DefaultTableCellRenderer();
        persistedColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        javax.swing.table.DefaultTableCellRenderer notPersistedColumnRenderer =
                new DefaultTableCellRenderer();
        notPersistedColumnRenderer.setHorizontalAlignment(SwingConstants.LEFT);

        // Model index 2 of REVISIONNUMBER is converted to its view index before hiding, because a
        // hidden column has no view index (-1) and the lookup by view index would then fail.
        int nrColumnModelNr =
                table
                        .convertColumnIndexToView(FirmwareVersionTableModel.Column.REVISIONNUMBER
                                .getCode());
        // Revision numbers are right-aligned. The renderer is set before the column is hidden, so
        // it still applies if the user shows the column again through the column control.
        table.getColumn(nrColumnModelNr).setCellRenderer(persistedColumnRenderer);
        ((TableColumnExt) table.getColumn(nrColumnModelNr)).setVisible(!this.hideRevision);
    }

    /**
     * Set the version-string.
     */
    public void setVersion(String version) {
        // The presenter passes an empty string here when no bundle version is known.
        this.versionField.setText(version);
    }
}
