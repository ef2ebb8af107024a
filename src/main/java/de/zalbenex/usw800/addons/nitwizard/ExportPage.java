package de.zalbenex.usw800.addons.nitwizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Export page of the NIT wizard.
 */
class ExportPage extends NitWizardPage {

    /**
     * Button to start export of files.
     */
    private JButton exportButton;
    /**
     * Button to browse for the save file.
     */
    private JButton saveBrowseButton;
    /**
     * Button to browse for PDF file.
     */
    private JButton pdfBrowseButton;
    /**
     * Button to browse for XML file.
     */
    private JButton xmlBrowseButton;
    /**
     * Checkbox to indicate whether the existing save file shall be overwritten.
     */
    private JCheckBox saveOverwriteBox;
    /**
     * Checkbox to indicate whether the existing PDF file shall be overwritten.
     */
    private JCheckBox pdfOverwriteBox;
    /**
     * Checkbox to indicate whether the existing XML file shall be overwritten.
     */
    private JCheckBox xmlOverwriteBox;
    /**
     * Checkbox to indicate whether the file shall be saved.
     */
    private JCheckBox saveCheckBox;
    /**
     * Checkbox to indicate whether a PDF file shall be saved.
     */
    private JCheckBox pdfCheckBox;
    /**
     * Checkbox to indicate whether an XML file shall be saved.
     */
    private JCheckBox xmlCheckBox;
    /**
     * Info label.
     */
    private final JLabel infoLabel1 = new JLabel();
    /**
     * Info label.
     */
    private final JLabel infoLabel2 = new JLabel();
    /**
     * Info label.
     */
    private final JLabel infoLabel3 = new JLabel();
    /**
     * Info label.
     */
    private final JLabel infoLabel4 = new JLabel();
    /**
     * Info label.
     */
    private final JLabel infoLabel5 = new JLabel();
    /**
     * Info label.
     */
    private final JLabel infoLabel6 = new JLabel();
    /**
     * Hint label shown with the PDF section.
     */
    JLabel saveHintLabel;
    /**
     * Hint label shown with the XML section.
     */
    JLabel pdfHintLabel;
    /**
     * Label for information about ReadOnly attribute.
     */
    JLabel readOnlyLabel;
    /**
     * Field for the selected save file name.
     */
    private JTextField saveFileField;
    /**
     * Field for the selected PDF file name.
     */
    private JTextField pdfFileField;

    /**
     * Returns the readOnlyLabel.
     *
     * @return the readOnlyLabel
     */
    public JLabel getReadOnlyLabel() {
        return readOnlyLabel;
    }

    /**
     * Field for the selected XML file name.
     */
    private JTextField xmlFileField;

    /**
     * Constructor.
     */
    public ExportPage() {
        super(NIT_STRINGS.getIcon("nit.wizard.image"), true);
    }

    /**
     * Erzeugt das Contentpanel.
     *
     * @return Contentpanel
     */
    @Override
    public JPanel createContentPanel() {
        final JLabel headerLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page7.line1"));
        // This font has the same face and size as the header label's font, but is forced to plain
        // style. Any style that the header font carries is dropped for the checkboxes.
        final Font bigFont = new Font(headerLabel.getFont().getName(), Font.PLAIN, headerLabel.getFont().getSize());

        // saveHintLabel sits below the save group and pdfHintLabel sits below the PDF group.
        // onActivate shows both only in default mode.
        saveHintLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page7.line2"));
        pdfHintLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page7.line3"));
        readOnlyLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page1.readonly"));

        // Save panel.
        saveCheckBox = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page7.checkbox.save"));
        saveCheckBox.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page7.checkbox.save"));
        saveCheckBox.setFont(bigFont);
        saveCheckBox.setBackground(Color.WHITE);
        // All three export boxes start selected and all overwrite boxes start unselected, so
        // Export is enabled on the first activation.
        saveCheckBox.setSelected(true);
        saveFileField = new JTextField();
        saveBrowseButton = new JButton(NIT_STRINGS.getString("nit.wizard.page1.browse"));
        saveBrowseButton.setIcon(NIT_STRINGS.getIcon("nit.wizard.page1.browse"));
        saveBrowseButton.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page1.browse"));

        saveOverwriteBox = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page7.checkbox.overwrite"));
        saveOverwriteBox.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page7.checkbox.overwrite"));
        saveOverwriteBox.setFont(bigFont);
        saveOverwriteBox.setBackground(Color.WHITE);
        saveOverwriteBox.setSelected(false);

        // PDF layout panel.
        pdfCheckBox = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page7.checkbox.pdf.save"));
        pdfCheckBox.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page7.checkbox.pdf.save"));
        pdfCheckBox.setFont(bigFont);
        pdfCheckBox.setBackground(Color.WHITE);
        pdfCheckBox.setSelected(true);
        pdfFileField = new JTextField();

        pdfBrowseButton = new JButton(NIT_STRINGS.getString("nit.wizard.page1.browse"));
        pdfBrowseButton.setIcon(NIT_STRINGS.getIcon("nit.wizard.page1.browse"));
        pdfBrowseButton.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page1.browse"));
        pdfOverwriteBox = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page7.checkbox.overwrite"));
        pdfOverwriteBox.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page7.checkbox.overwrite"));
        pdfOverwriteBox.setFont(bigFont);
        pdfOverwriteBox.setBackground(Color.WHITE);
        pdfOverwriteBox.setSelected(false);


        // XML layout panel.
        xmlCheckBox = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page7.checkbox.xml.save"));
        xmlCheckBox.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page7.checkbox.xml.save"));
        xmlCheckBox.setFont(bigFont);
        xmlCheckBox.setBackground(Color.WHITE);
        xmlCheckBox.setSelected(true);
        xmlFileField = new JTextField();

        xmlBrowseButton = new JButton(NIT_STRINGS.getString("nit.wizard.page1.browse"));
        xmlBrowseButton.setIcon(NIT_STRINGS.getIcon("nit.wizard.page1.browse"));
        xmlBrowseButton.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page1.browse"));
        xmlOverwriteBox = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page7.checkbox.overwrite"));
        xmlOverwriteBox.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page7.checkbox.overwrite"));
        xmlOverwriteBox.setFont(bigFont);
        xmlOverwriteBox.setBackground(Color.WHITE);
        xmlOverwriteBox.setSelected(false);


        exportButton = new JButton(NIT_STRINGS.getString("nit.wizard.page7.export"));

        // ==================================================================
        // Create the content panel.
        JPanel panel = new JPanel(new GridBagLayout());
        // The gridy values leave gaps (0, 7-9, 13, 20-22, 26, 33-44). GridBagLayout gives empty
        // rows no height, so only their order matters, and a control can be placed in a gap
        // without renumbering the others.
        panel.setBackground(Color.WHITE);
        panel.add(headerLabel, new GridBagConstraints(
                0, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        panel.add(saveCheckBox, new GridBagConstraints(
                0, 7, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
        // Weightx 1.0 makes column 0 take all extra width, while the browse button in column 1
        // keeps its preferred width. The left inset of 30 indents the field under the checkbox.
        panel.add(saveFileField, new GridBagConstraints(
                0, 8, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 10), 0, 0));
        panel.add(saveBrowseButton, new GridBagConstraints(
                1, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        panel.add(saveOverwriteBox, new GridBagConstraints(
                0, 9, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 28, 10, 10), 0, 0));

        panel.add(saveHintLabel, new GridBagConstraints(
                0, 13, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

        // PDF layout
        panel.add(pdfCheckBox, new GridBagConstraints(
                0, 20, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
        panel.add(pdfFileField, new GridBagConstraints(
                0, 21, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 10), 0, 0));
        panel.add(pdfBrowseButton, new GridBagConstraints(
                1, 21, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        panel.add(pdfOverwriteBox, new GridBagConstraints(
                0, 22, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 28, 10, 10), 0, 0));
        panel.add(pdfHintLabel, new GridBagConstraints(
                0, 26, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

        // XML
        panel.add(xmlCheckBox, new GridBagConstraints(
                0, 33, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
        panel.add(xmlFileField, new GridBagConstraints(
                0, 34, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 10), 0, 0));
        panel.add(xmlBrowseButton, new GridBagConstraints(
                1, 34, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        panel.add(xmlOverwriteBox, new GridBagConstraints(
                0, 35, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 28, 10, 10), 0, 0));

        // Separator.
        panel.add(new JSeparator(), new GridBagConstraints(
                0, 36, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 15, 0), 0, 0));
        panel.add(new JSeparator(), new GridBagConstraints(
                1, 36, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 15, 10), 0, 0));
        // Read-only hint and export button.
        panel.add(readOnlyLabel, new GridBagConstraints(
                0, 37, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
        panel.add(exportButton, new GridBagConstraints(
                1, 37, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));

        // Info labels.
        panel.add(infoLabel1, new GridBagConstraints(
                0, 38, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 10), 0, 0));
        panel.add(infoLabel2, new GridBagConstraints(
                0, 39, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        panel.add(infoLabel3, new GridBagConstraints(
                0, 40, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 10), 0, 0));
        panel.add(infoLabel4, new GridBagConstraints(
                0, 41, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        panel.add(infoLabel5, new GridBagConstraints(
                0, 42, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 10), 0, 0));
        panel.add(infoLabel6, new GridBagConstraints(
                0, 43, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));

        // Unused space.
        JPanel unused = new JPanel();
        unused.setBackground(Color.WHITE);
        // The filler in the last row has weighty 1.0, so it takes all spare height and keeps the
        // controls above packed at the top.
        panel.add(unused, new GridBagConstraints(
                0, 44, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return panel;
    }

    /**
     * Returns the saveBrowseButton.
     *
     * @return the saveBrowseButton
     */
    public JButton getSaveBrowseButton() {
        return saveBrowseButton;
    }

    /**
     * Returns the pdfBrowseButton.
     *
     * @return the pdfBrowseButton
     */
    public JButton getPdfBrowseButton() {
        return pdfBrowseButton;
    }

    /**
     * Returns the xmlBrowseButton.
     *
     * @return the xmlBrowseButton
     */
    public JButton getXmlBrowseButton() {
        return xmlBrowseButton;
    }

    /**
     * Returns the pdfOverwriteBox.
     *
     * @return the pdfOverwriteBox
     */
    public JCheckBox getPdfOverwriteBox() {
        return pdfOverwriteBox;
    }

    /**
     * Returns the xmlOverwriteBox.
     *
     * @return the xmlOverwriteBox
     */
    public JCheckBox getXmlOverwriteBox() {
        return xmlOverwriteBox;
    }

    /**
     * Returns the exportButton.
     *
     * @return the exportButton
     */
    public JButton getExportButton() {
        return exportButton;
    }

    /**
     * Returns the pdfCheckBox.
     *
     * @return the pdfCheckBox
     */
    public JCheckBox getPdfCheckBox() {
        return pdfCheckBox;
    }

    /**
     * Returns the xmlCheckBox.
     *
     * @return the xmlCheckBox
     */
    public JCheckBox getXmlCheckBox() {
        return xmlCheckBox;
    }

    /**
     * Returns the infoLabel1.
     *
     * @return the infoLabel1
     */
    public JLabel getInfoLabel1() {
        return infoLabel1;
    }

    /**
     * Returns the infoLabel2.
     *
     * @return the infoLabel2
     */
    public JLabel getInfoLabel2() {
        return infoLabel2;
    }

    /**
     * Returns the infoLabel3.
     *
     * @return the infoLabel3
     */
    public JLabel getInfoLabel3() {
        return infoLabel3;
    }

    /**
     * Returns the infoLabel4.
     *
     * @return the infoLabel4
     */
    public JLabel getInfoLabel4() {
        return infoLabel4;
    }

    /**
     * Returns the infoLabel5.
     *
     * @return the infoLabel5
     */
    public JLabel getInfoLabel5() {
        return infoLabel5;
    }

    /**
     * Returns the infoLabel6.
     *
     * @return the infoLabel6
     */
    public JLabel getInfoLabel6() {
        return infoLabel6;
    }

    /**
     * Returns the saveOverwriteBox.
     *
     * @return the saveOverwriteBox
     */
    public JCheckBox getSaveOverwriteBox() {
        return saveOverwriteBox;
    }

    /**
     * Returns the saveCheckBox.
     *
     * @return the saveCheckBox
     */
    public JCheckBox getSaveCheckBox() {
        return saveCheckBox;
    }

    /**
     * Returns the saveFileField.
     *
     * @return the saveFileField
     */
    public JTextField getSaveField() {
        return saveFileField;
    }

    /**
     * Returns the pdfFileField.
     *
     * @return the pdfFileField
     */
    public JTextField getPdfField() {
        return pdfFileField;
    }

    /**
     * Returns the xmlFileField.
     *
     * @return the xmlFileField
     */
    public JTextField getXmlField() {
        return xmlFileField;
    }

    /**
     * Updates the enabled and visible state of the controls.
     */
    @Override
    public void onActivate() {
        // Super call.
        super.onActivate();

        // Next is always enabled on this page, whatever the checkbox states are.
        nextButton.setEnabled(true);

        // Save panel.
        boolean saveSelected = saveCheckBox.isSelected();
        // The field and the browse button follow the checkbox. They stay visible but are disabled
        // when it is unchecked.
        saveFileField.setEnabled(saveSelected);
        saveBrowseButton.setEnabled(saveSelected);
        // The overwrite box appears only when saving is checked, the path is non-empty and a file
        // exists there. An empty path skips the File check, so a blank field never shows the box.
        // A relative path resolves against the working directory.
        boolean saveExists = false;
        if (saveSelected) {
            String saveText = saveFileField.getText();
            if (saveText.length() > 0) {
                saveExists = (new File(saveText)).exists();
            }
        }
        saveOverwriteBox.setVisible(saveExists);

        // In default mode the PDF and XML groups are shown and updated. Otherwise their checkbox,
        // field, browse button and hint label are hidden.
        if (NitWizard.getInstance().isDefaultFlag()) {

            // PDF layout.
            pdfCheckBox.setVisible(true);
            pdfFileField.setVisible(true);
            pdfBrowseButton.setVisible(true);
            saveHintLabel.setVisible(true);
            boolean pdfSelected = pdfCheckBox.isSelected();
            pdfFileField.setEnabled(pdfSelected);
            pdfBrowseButton.setEnabled(pdfSelected);
            boolean pdfExists = false;
            if (pdfSelected) {
                String pdfText = pdfFileField.getText();
                if (pdfText.length() > 0) {
                    pdfExists = (new File(pdfText)).exists();
                }
            }
            pdfOverwriteBox.setVisible(pdfExists);

            // XML layout.
            xmlCheckBox.setVisible(true);
            xmlFileField.setVisible(true);
            xmlBrowseButton.setVisible(true);
            pdfHintLabel.setVisible(true);
            boolean xmlSelected = xmlCheckBox.isSelected();
            xmlFileField.setEnabled(xmlSelected);
            xmlBrowseButton.setEnabled(xmlSelected);
            boolean xmlExists = false;
            if (xmlSelected) {
                String xmlText = xmlFileField.getText();
                if (xmlText.length() > 0) {
                    xmlExists = (new File(xmlText)).exists();
                }
            }
            xmlOverwriteBox.setVisible(xmlExists);

        } else {
            // PDF layout.
            pdfCheckBox.setVisible(false);
            pdfFileField.setVisible(false);
            pdfBrowseButton.setVisible(false);
            saveHintLabel.setVisible(false);
            // XML layout.
            xmlCheckBox.setVisible(false);
            xmlFileField.setVisible(false);
            xmlBrowseButton.setVisible(false);
            pdfHintLabel.setVisible(false);
            pdfOverwriteBox.setVisible(false);
            xmlOverwriteBox.setVisible(false);

        }


        // Export-Button.
        exportButton.setEnabled(pdfCheckBox.isSelected() || saveCheckBox.isSelected() || xmlCheckBox.isSelected());
    }

}
