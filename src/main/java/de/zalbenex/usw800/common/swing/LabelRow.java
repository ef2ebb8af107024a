/*
 * Shows three labels side by side in one GridBag row, the third holding just a space, and hands
 * out the second label so callers can change its text later.
 */
package de.zalbenex.usw800.common.swing;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabelRow extends JPanel
{
    private String firstText;
    private String secondText;
    private String thirdText;
    private JLabel firstLabel;
    private JLabel secondLabel;
    private JLabel thirdLabel;
    private Dimension size;

    public LabelRow(String firstString, String secondString)
    {
        this.firstText = firstString;
        this.secondText = secondString;
        this.thirdText = " ";
        createLabels();
        layoutLabels();
    }

    private void createLabels()
    {
        size = new Dimension();
        firstLabel = new JLabel(firstText);
        secondLabel = new JLabel(secondText);
        thirdLabel = new JLabel(thirdText);
    }

    private void layoutLabels()
    {
        setLayout(new GridBagLayout());
        // Fill 1 is GridBagConstraints.BOTH; cells 5 to 7 of row 5 keep the labels in order, each
        // anchored west.
        add(firstLabel, new GridBagConstraints(5, 5, 1, 1, 0, 0, GridBagConstraints.WEST, 1, new Insets(0, 5, 0, 5), 0, 0));
        add(secondLabel, new GridBagConstraints(6, 5, 1, 1, 0, 0, GridBagConstraints.WEST, 1, new Insets(0, 5, 0, 5), 0, 0));
        add(thirdLabel, new GridBagConstraints(7, 5, 1, 1, 0, 0, GridBagConstraints.WEST, 1, new Insets(0, 5, 0, 5), 0, 0));
        // Width is the sum of the three preferred label widths plus 60, height that of the first
        // label; e.g. widths 50, 30 and 3 give 143.
        size.width = firstLabel.getPreferredSize().width + secondLabel.getPreferredSize().width + thirdLabel.getPreferredSize().width + 60;
        size.height = firstLabel.getPreferredSize().height;
        doLayout();
    }

    public JLabel getSecondLabel()
    {
        return secondLabel;
    }
}
