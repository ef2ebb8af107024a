package de.zalbenex.usw800.gui.channelunit2;

import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The Class OperatorIdPanel. <p> [ ] CAT-Insert 00 (00 to ff) </p>
 */
public class OperatorIdPanel extends JPanel {

  /** The logger. */
  public static final Logger logger = Logger.getLogger(OperatorIdPanel.class);

  /**
   * The bundle name is fixed once, when the class loads, from the language set at that moment.
   */
  private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
      + LanguagePrefs.getInstance().getLanguage());

  /** The cat insert box. */
  private JCheckBox catInsertBox;

  /** The operator id field. */
  private JFormattedTextField operatorIdField;

  /**
   * Instantiates a new operator id panel.
   */
  public OperatorIdPanel() {
    super(new GridBagLayout());

    this.catInsertBox = new JCheckBox(resources.getString("Module.catInsert"));

    this.operatorIdField = new JFormattedTextField();
    // The document gets the hex digits in both cases and a limit of 2. This matches the two-digit
    // 00 to ff range in the class comment.
    this.operatorIdField.setDocument(new LengthLimitedDocument("0123456789abcdefABCDEF",2));
    this.operatorIdField.setPreferredSize(new Dimension(80,21));
    this.operatorIdField.setBackground(Color.white);
    this.operatorIdField.setEditable(true);

    setBorder(BorderFactory.createTitledBorder("Operator ID"));

    add(this.catInsertBox, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,
        GridBagConstraints.NONE,new Insets(5,6,6,0),0,0));
    add(this.operatorIdField, new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.WEST,
        GridBagConstraints.NONE,new Insets(5,8,6,10),0,0));
    // The empty filler in column 2 takes all extra width (weightx 1), so the check box and field
    // stay packed at the left.
    add(new JPanel(), new GridBagConstraints(2,0,1,1,(double)1.0F,(double)0.0F,GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));

  }

  /**
   * Sets this panel active or inactive.
   * 
   * @param active If <true>, this panel will be set to active.
   */
  public final void setActive(boolean active) {
    // Selecting the check box and enabling the field always go together here. The check box's own
    // enabled state is left to setCatInsertEnabled.
    catInsertBox.setSelected(active);
    operatorIdField.setEnabled(active);
  }

  /**
   * Checks if the check box "CAT Insert" is selected.
   * 
   * @return <true> if "CAT Insert" is selected, otherwise <false>.
   */
  public boolean isCatInsertSelected() {
    return catInsertBox.isSelected();
  }

  /**
   * Enables the check box "CAT Insert".
   * 
   * @param enabled If <true>, the check box will be enabled.
   */
  public void setCatInsertEnabled(boolean enabled) {
    catInsertBox.setEnabled(enabled);
  }

  /**
   * Checks if the check box "CAT Insert" is enabled.
   * 
   * @return <true> if "CAT Insert" is enabled, otherwise <false>.
   */
  public boolean isCatInsertEnabled() {
    return catInsertBox.isEnabled();
  }

  /**
   * Adds a given <ActionListener> to the "CAT Insert" check box.
   * 
   * @param listener A reference to a <ActionListener>.
   */
  public void addCatInsertListener(ActionListener listener) {
    catInsertBox.addActionListener(listener);
  }

  /**
   * Adds a given <FocusListener> to the "Operator ID" field.
   * 
   * @param listener A reference to a <FocusListener>.
   */
  public void addOperatorIdFocusListener(FocusListener listener) {
    operatorIdField.addFocusListener(listener);
  }

  /**
   * Sets the operator id.
   * 
   * @param operatorId the new operator id
   */
  public void setOperatorId(String operatorId) {
    // No padding or case change happens here or in getOperatorId. Callers get back values such as
    // "a" or "0F" exactly as entered.
    operatorIdField.setText(operatorId);
  }

  /**
   * Gets the operator id.
   * 
   * @return the operator id
   */
  public String getOperatorId() {
    return operatorIdField.getText();
  }
}
