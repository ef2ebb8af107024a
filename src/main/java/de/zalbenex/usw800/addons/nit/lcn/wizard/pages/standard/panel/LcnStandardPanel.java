/*
 * Swing panel for choosing the LCN standard to use and, if wanted, an output folder. Picking an
 * entry in the combo box shows that standard's description and sets the step indicator to step 1
 * of 5 for NOLCN or 6 for any other listed standard. The folder box is shown only while its
 * checkbox is ticked; the path field is read-only and set only by the directory chooser or
 * setFolderPath. Callers fill the combo box through setStandards and read the choices through
 * getSelectedStandard, isFolderEnabled and getFolderPath.
 */
package de.zalbenex.usw800.addons.nit.lcn.wizard.pages.standard.panel;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel.ZoomLevel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTextField;

/**
 * This panel offers the options for the nit lcn specification to be used.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class LcnStandardPanel extends JXPanel {

    /**
     * Loaded once per class; the bundle name is the base name with the current language appended,
     * and the LcnStandard constants read their labels from it when the enum is initialised.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());
    private JCheckBox folderCheckBox = null;
    private StepIndicatorPanel headerPanel = null;
    private JXLabel descriptionLabel = null;
    /**
     * Holds LcnStandard values only after setStandards; until then its model is empty.
     */
    private JComboBox<LcnStandard> standardCombo = null;
    private JXTextField pathField = null;

    /**
     * The different lcn standards.
     */
    public enum LcnStandard {

        /**
         * Fransat pro lcn specification.
         */
        FRANSATPRO(resources.getString("combobox.nitlcnspec.fransatpro.label"), resources.getString("combobox.nitlcnspec.fransatpro.description.label")),
        /**
         * IEC 62216 lcn specification.
         */
        IEC62216(resources.getString("combobox.nitlcnspec.iec62216.label"), resources.getString("combobox.nitlcnspec.iec62216.description.label")),
        /**
         * No lcn algorithm.
         */
        NOLCN(resources.getString("combobox.nitlcnspec.nolcn.label"), resources.getString("combobox.nitlcnspec.nolcn.description.label")),
        /**
         * Standard nordig v1.
         */
        NORDIGV1(resources.getString("combobox.nitlcnspec.nordic1.label"), resources.getString("combobox.nitlcnspec.nordic1.description.label")),
        /**
         * Standard nordig v2.
         */
        NORDIGV2(resources.getString("combobox.nitlcnspec.nordic2.label"), resources.getString("combobox.nitlcnspec.nordic2.description.label"));
        private final String description;
        private final String label;

        LcnStandard(String label, String description) {
            this.label = label;
            this.description = description;
        }

        /**
         * Description of this standard.
         *
         * @return description text
         */
        public String getDescription() {
            return this.description;
        }

        /**
         * Text to be displayed as the representation of this flag.
         *
         * @return text representation
         */
        @Override
        public String toString() {
            return this.label;
        }
    }

    /**
     * Create the panel.
     */
    public LcnStandardPanel() {
        // One growing column; rows hold the step header, a separator and the content, which fills
        // the remaining height.
        setLayout(new FormLayout(new ColumnSpec[]{
                    ColumnSpec.decode("default:grow"),},
                new RowSpec[]{
                    FormSpecs.PREF_ROWSPEC,
                    FormSpecs.PREF_ROWSPEC,
                    RowSpec.decode("pref:grow"),
                    FormSpecs.RELATED_GAP_ROWSPEC,}));

        headerPanel = new StepIndicatorPanel();
        headerPanel.setStepText(resources.getString("selectnitlcn.header.label"));
        // Step count starts at 10 and is replaced as soon as a standard is picked in the combo
        // box.
        headerPanel.setStepCount((short) 10);
        headerPanel.setCurrentStep((short) 1);
        headerPanel.setBackground(Color.WHITE);
        headerPanel.setZoom(ZoomLevel.BIG);
        headerPanel.setStepFont(new Font("Dialog", Font.BOLD, 14));
        headerPanel.setBackground(Color.WHITE);
        add(headerPanel, "1, 1, fill, fill");
        add(new JSeparator(), "1, 2, default, center");

        setBackground(Color.WHITE);

        JXPanel contentPanel = new JXPanel();
        contentPanel.setBackground(Color.WHITE);
        // The content panel spans rows 3 and 4, so the trailing gap row is taken by the content as
        // well.
        add(contentPanel, "1, 3, 1, 2, fill, fill");
        contentPanel.setLayout(new FormLayout(new ColumnSpec[]{
                    FormSpecs.RELATED_GAP_COLSPEC,
                    FormSpecs.PREF_COLSPEC,
                    FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
                    ColumnSpec.decode("default:grow"),
                    FormSpecs.RELATED_GAP_COLSPEC,},
                new RowSpec[]{
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    FormSpecs.DEFAULT_ROWSPEC,
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    FormSpecs.DEFAULT_ROWSPEC,
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    RowSpec.decode("fill:pref"),
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    RowSpec.decode("pref:grow"),
                    FormSpecs.RELATED_GAP_ROWSPEC,}));

        JXLabel label = new JXLabel();
        label.setFont(new Font("Dialog", Font.PLAIN, 12));
        label.setText(resources.getString("selectnitlcn.description.label"));
        contentPanel.add(label, "2, 2, 3, 1");

        standardCombo = new JComboBox<LcnStandard>();
        standardCombo.setBackground(Color.WHITE);
        // The instanceof check skips a null selection, e.g. on an empty model; the description is
        // shown and the indicator reset to step 1 before the count is set.
        standardCombo.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (standardCombo.getSelectedItem() instanceof LcnStandard) {
                    LcnStandard stand = (LcnStandard) standardCombo.getSelectedItem();
                    descriptionLabel.setText(stand.getDescription());
                    headerPanel.setCurrentStep((short) 1);
                    switch (stand) {
                        case NOLCN:
                            headerPanel.setStepCount((short) 5);
                            break;
                        case NORDIGV1:
                            headerPanel.setStepCount((short) 6);
                            break;
                        case NORDIGV2:
                            headerPanel.setStepCount((short) 6);
                            break;
                        case FRANSATPRO:
                            headerPanel.setStepCount((short) 6);
                            break;
                        case IEC62216:
                            headerPanel.setStepCount((short) 6);
                            break;
                        // Used only for a constant not listed above; all five current constants
                        // are listed.
                        default:
                            headerPanel.setStepCount((short) 4);
                            break;
                    }
                }
            }
        });
        contentPanel.add(standardCombo, "2, 4, fill, default");

        JXLabel filmstandLabel = new JXLabel();
        filmstandLabel.setText("LCN-Standard");
        filmstandLabel.setLabelFor(standardCombo);
        contentPanel.add(filmstandLabel, "4, 4, left, default");

        JXPanel panelDescription = new JXPanel();
        panelDescription.setBackground(Color.WHITE);
        panelDescription.setBorder(new TitledBorder(null, resources.getString("selectnitlcn.description2.label"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(panelDescription, "2, 6, 3, 1, fill, fill");
        panelDescription.setLayout(new FormLayout(new ColumnSpec[]{
                    FormSpecs.RELATED_GAP_COLSPEC,
                    FormSpecs.DEFAULT_COLSPEC,
                    FormSpecs.RELATED_GAP_COLSPEC,},
                new RowSpec[]{
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    FormSpecs.DEFAULT_ROWSPEC,
                    FormSpecs.RELATED_GAP_ROWSPEC,}));

        descriptionLabel = new JXLabel();
        descriptionLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        descriptionLabel.setForeground(Color.GRAY);
        descriptionLabel.setText(resources.getString("selectnitlcn.description2.text"));
        panelDescription.add(descriptionLabel, "2, 2, fill, fill");

        JXPanel panelAdvanced = new JXPanel();
        panelAdvanced.setBackground(Color.WHITE);
        contentPanel.add(panelAdvanced, "2, 8, 3, 1, fill, fill");
        panelAdvanced.setLayout(new FormLayout(new ColumnSpec[]{
                    ColumnSpec.decode("default:grow"),},
                new RowSpec[]{
                    FormSpecs.PREF_ROWSPEC,
                    FormSpecs.PREF_ROWSPEC,}));

        final JXPanel folderPanel = new JXPanel();
        folderCheckBox = new JCheckBox(resources.getString("selectnitlcn.checkbox.text"));
        folderCheckBox.setSelected(false);
        // Showing or hiding the folder panel follows the checkbox state; setFolderEnabled relies
        // on this by calling doClick.
        folderCheckBox.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                folderPanel.setVisible(folderCheckBox.isSelected());
            }
        });
        folderCheckBox.setBackground(Color.WHITE);
        panelAdvanced.add(folderCheckBox, "1, 1, left, center");

        folderPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), resources.getString("selectnitlcn.folder.text"), TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        folderPanel.setBackground(Color.WHITE);
        panelAdvanced.add(folderPanel, "1, 2, fill, fill");
        folderPanel.setLayout(new FormLayout(new ColumnSpec[]{
                    FormSpecs.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("pref:grow"),
                    FormSpecs.RELATED_GAP_COLSPEC,
                    FormSpecs.DEFAULT_COLSPEC,
                    FormSpecs.RELATED_GAP_COLSPEC,},
                new RowSpec[]{
                    FormSpecs.LINE_GAP_ROWSPEC,
                    FormSpecs.PREF_ROWSPEC,
                    FormSpecs.RELATED_GAP_ROWSPEC,}));

        pathField = new JXTextField();
        pathField.setBackground(Color.WHITE);
        // Read-only so the field holds only paths from the chooser or setFolderPath.
        pathField.setEditable(false);
        folderPanel.add(pathField, "2, 2, fill, default");

        JXButton btnChoose = new JXButton();
        btnChoose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                final JFileChooser dialog = new JFileChooser();
                // The chooser opens in the folder currently in the field when that text forms a
                // valid path; otherwise it uses its default folder.
                final Path defaultDestFile = getFolderPath();

                // Start in the currently set folder
                if (defaultDestFile != null) {
                    dialog.setCurrentDirectory(defaultDestFile.toFile());
                }

                dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                // Open the dialog
                final int result = dialog.showOpenDialog(LcnStandardPanel.this);
                // Check if a folder was selected
                if (result == JFileChooser.APPROVE_OPTION) {
                    // Cancelling the dialog leaves the previous path unchanged.
                    pathField.setText(dialog.getSelectedFile().getAbsolutePath());
                }
            }
        });
        btnChoose.setIcon(resources.getIcon("selectnitlcn.folder"));
        // Width is set to the preferred height, giving a square icon button.
        btnChoose.setPreferredSize(new Dimension(btnChoose.getPreferredSize().height, btnChoose.getPreferredSize().height));
        folderPanel.add(btnChoose, "4, 2");
        // Hidden at first to match the unticked checkbox.
        folderPanel.setVisible(false);
    }


    /**
     *
     * @return true if folder selection is enabled.
     */
    @Nonnull
    public Boolean isFolderEnabled() {
        return folderCheckBox.isSelected();
    }

    /**
     * The folder to be used.
     *
     * @return the folder to be used
     */
    @CheckForNull
    public Path getFolderPath() {
        // Returns null for an empty field and for text that Paths.get rejects, so callers must
        // handle null.
        Path result = null;
        try {
            final String path = pathField.getText();
            if ((path != null) && !path.isEmpty()) {
                result = Paths.get(path);
            }
        } catch (final InvalidPathException ex) {
            result = null;
        }
        return result;
    }

    /**
     * The selected lcn standard.
     *
     * @return selected lcn standard.
     */
    public LcnStandard getSelectedStandard() {
        // Null when nothing is selected, e.g. before setStandards or with no standards given.
        return (LcnStandard) standardCombo.getSelectedItem();
    }

    /**
     * Enable or disable the folder selection.
     *
     * @param m true to enable the folder selection
     */
    public void setFolderEnabled(@Nonnull final Boolean m) {
        // doClick is used instead of setSelected so the action listener runs and the folder
        // panel's visibility follows; nothing happens when the state already matches.
        if (!m.equals(folderCheckBox.isSelected())) {
            folderCheckBox.doClick();
        }
    }

    /**
     * Set the folder to be used.
     *
     * @param path the folder, or null to clear it
     */
    public void setFolderPath(@Nullable final Path path) {
        // Null clears the field, so getFolderPath then returns null.
        if (path == null) {
            pathField.setText("");
        } else {
            pathField.setText(path.toString());
        }
    }

    /**
     * Declare lcn standards to be used.
     *
     * @param s the standard to be selected
     * @param stands the standards to be offered
     */
    public void setStandards(final LcnStandard s, LcnStandard... stands) {
        // The new model selects its first entry; since the combo box is not editable, a value s
        // that is not among stands is ignored and that first entry stays selected.
        final DefaultComboBoxModel<LcnStandard> dcbm = new DefaultComboBoxModel<LcnStandard>(stands);
        standardCombo.setModel(dcbm);
        standardCombo.setSelectedItem(s);
    }
}
