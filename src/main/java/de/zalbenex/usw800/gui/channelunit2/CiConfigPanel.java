/*
 * Builds a Swing form for CI settings: one slot-choice combo box per channel unit, and per slot
 * combo boxes for PMT management, PMT change, TS routing and module type, plus read-only CAM
 * state, CAM module name and version fields. The constructor creates every widget, sized by the
 * channel unit and slot counts, and stacks them in titled sub-panels. It then calls
 * updateSlotCount to fill the slot-choice lists. Callers push device values in through the setters
 * and through setParameterValues, which picks combo indices by group. getComboBoxes hands out the
 * live arrays so outside code can read selections or attach listeners.
 */
package de.zalbenex.usw800.gui.channelunit2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController.ComboBoxGroup;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.Item;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The Class CiConfigPanel.
 */
public class CiConfigPanel extends JPanel {

  /** The logger. */
  private static final Logger logger = Logger.getLogger(CiConfigPanel.class);

  /**
   * The bundle name takes the language from LanguagePrefs once, when the class is initialized, so
   * every instance uses the language in effect at that moment.
   */
  private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
      + LanguagePrefs.getInstance().getLanguage());

  /** The channel unit count. */
  private final int channelUnitCount;

  /** The slot count. */
  private final int slotCount;

  /** The channel unit slot boxes. */
  private JComboBox<String>[] channelUnitSlotBoxes;

  /** The channel unit slot models. */
  private DefaultComboBoxModel<String>[] channelUnitSlotModels;

  /** The pmt management boxes. */
  private JComboBox[] pmtManagementBoxes;

  /** The pmt management models. */
  private DefaultComboBoxModel<String>[] pmtManagementModels;

  /** The pmt change boxes. */
  private JComboBox[] pmtChangeBoxes;

  /** The pmt change models. */
  private DefaultComboBoxModel<String>[] pmtChangeModels;

  /** The cam state fields. */
  private JTextField[] camStateFields;

  /** The cam module name fields. */
  private JTextField[] camModuleNameFields;

  /** The ts routing boxes. */
  private JComboBox[] tsRoutingBoxes;

  /** The ts routing models. */
  private DefaultComboBoxModel<String>[] tsRoutingModels;

  /** The module type boxes. */
  private JComboBox[] moduleTypeBoxes;

  /** The module type models. */
  private DefaultComboBoxModel<String>[] moduleTypeModels;

  /** The ufz version. */
  private JTextField ufzVersionField;

  /**
   * Instantiates a new CI config panel.
   * 
   * @param channelUnitCount the channel unit count
   * @param slotCount the slot count
   * @param showMapping the show mapping
   * @param showExtended the show extended
   * @param channelUnitLabel the channel unit label
   */
  public CiConfigPanel(int channelUnitCount, int slotCount, boolean showMapping, boolean showExtended, String channelUnitLabel) {
    // GridBagLayout is required because every add call on this panel passes GridBagConstraints.
    super(new GridBagLayout());

    // Both counts must be stored before buildLayout runs, because it sizes every widget array from
    // these fields; the arrays never change size afterwards.
    this.channelUnitCount = channelUnitCount;
    this.slotCount = slotCount;
    buildLayout(showMapping,showExtended,channelUnitLabel);
    // The mapping models are still empty here, so size minus one is -1 and can't match slotCount;
    // the first call therefore always fills the lists. channelUnitCount must be at least 1, since
    // updateSlotCount reads the first model.
    updateSlotCount(slotCount);

  }

  /**
   * Builds the layout.
   * 
   * @param showMapping the show mapping
   * @param showExtended the show extended
   * @param channelUnitLabel the channel unit label
   */
  @SuppressWarnings("unchecked")
  private void buildLayout(boolean showMapping, boolean showExtended, String channelUnitLabel) {
    // Read-only; its text comes only from setUfzVersion.
    this.ufzVersionField = new JTextField(15);
    this.ufzVersionField.setEditable(false);

    // The mapping boxes start empty; updateSlotCount fills them with a no-descrambling entry plus
    // one entry per slot.
    this.channelUnitSlotModels = new DefaultComboBoxModel[this.channelUnitCount];
    this.channelUnitSlotBoxes = new JComboBox[this.channelUnitCount];

    for (int i = 0; i < this.channelUnitCount; ++i) {
      channelUnitSlotModels[i] = new DefaultComboBoxModel<>();
      channelUnitSlotBoxes[i] = new JComboBox<>(channelUnitSlotModels[i]);
      channelUnitSlotBoxes[i].setEditable(false);
      channelUnitSlotBoxes[i].setPreferredSize(new Dimension(180,21));
    }

    this.pmtManagementBoxes = new JComboBox[this.slotCount];
    this.pmtManagementModels = new DefaultComboBoxModel[this.slotCount];
    this.pmtChangeBoxes = new JComboBox[this.slotCount];
    this.pmtChangeModels = new DefaultComboBoxModel[this.slotCount];
    this.camStateFields = new JTextField[this.slotCount];
    this.camModuleNameFields = new JTextField[this.slotCount];
    this.tsRoutingBoxes = new JComboBox[this.slotCount];
    this.tsRoutingModels = new DefaultComboBoxModel[this.slotCount];
    this.moduleTypeBoxes = new JComboBox[this.slotCount];
    this.moduleTypeModels = new DefaultComboBoxModel[this.slotCount];

    // Each slot gets its own model instance for every group, so the selection in one slot's box
    // doesn't affect the others.
    for (int i = 0; i < this.slotCount; ++i) {
      pmtManagementModels[i] = new DefaultComboBoxModel<>();
      // The order of addElement calls fixes what each index means: setParameterValues selects by
      // index, so here 0 is the "only" entry and 1 the "first" entry. Reordering them changes how
      // device values map to the display.
      pmtManagementModels[i].addElement(resources.getString("ci.pmt.management.only"));
      pmtManagementModels[i].addElement(resources.getString("ci.pmt.management.first"));
      pmtManagementBoxes[i] = new JComboBox<>(pmtManagementModels[i]);
      pmtManagementBoxes[i].setEditable(false);
      pmtManagementBoxes[i].setPreferredSize(new Dimension(100,21));
      // Wrapping the text in html tags lets Swing render the br tags as line breaks in the
      // tooltip.
      String toolTipManagement = "<html>" + resources.getString("ci.pmt.management.tooltip1") + "<br>"
          + resources.getString("ci.pmt.management.tooltip2") + "</html>";
      pmtManagementBoxes[i].setToolTipText(toolTipManagement);

      pmtChangeModels[i] = new DefaultComboBoxModel<>();
      pmtChangeModels[i].addElement(resources.getString("ci.pmt.change.normal"));
      pmtChangeModels[i].addElement(resources.getString("ci.pmt.change.optimized"));
      pmtChangeBoxes[i] = new JComboBox<>(pmtChangeModels[i]);
      pmtChangeBoxes[i].setEditable(false);
      pmtChangeBoxes[i].setPreferredSize(new Dimension(100,21));
      String toolTipChange = "<html>" + resources.getString("ci.pmt.change.tooltip1") + "<br>"
          + resources.getString("ci.pmt.change.tooltip2") + "<br>" + resources.getString("ci.pmt.change.tooltip3")
          + "<br>" + resources.getString("ci.pmt.change.tooltip4") + "</html>";
      pmtChangeBoxes[i].setToolTipText(toolTipChange);

      // CAM state and module name are display-only; setCamState and setCamModuleName write them,
      // and updateSlotCount enables or disables them.
      this.camStateFields[i] = new JTextField(15);
      this.camStateFields[i].setEditable(false);

      this.camModuleNameFields[i] = new JTextField(15);
      this.camModuleNameFields[i].setEditable(false);

      this.tsRoutingModels[i] = new DefaultComboBoxModel<>();
      // Index 0 is auto, 1 always and 2 never; setParameterValues relies on this order.
      this.tsRoutingModels[i].addElement(resources.getString("ci.tsrouting.auto"));
      this.tsRoutingModels[i].addElement(resources.getString("ci.tsrouting.always"));
      this.tsRoutingModels[i].addElement(resources.getString("ci.tsrouting.never"));
      this.tsRoutingBoxes[i] = new JComboBox<>(tsRoutingModels[i]);
      this.tsRoutingBoxes[i].setEditable(false);
      this.tsRoutingBoxes[i].setPreferredSize(new Dimension(100,21));

      this.moduleTypeModels[i] = new DefaultComboBoxModel<>();
      // Index 0 is descramble and 1 scramble, matching the raw values given to setParameterValues.
      this.moduleTypeModels[i].addElement(resources.getString("ci.moduletype.descramble"));
      this.moduleTypeModels[i].addElement(resources.getString("ci.moduletype.scramble"));
      this.moduleTypeBoxes[i] = new JComboBox<>(this.moduleTypeModels[i]);
      this.moduleTypeBoxes[i].setEditable(false);
      this.moduleTypeBoxes[i].setPreferredSize(new Dimension(100,21));
    }

    // Channel Unit 2 -> Slot mapping
    JPanel mappingPanel = new JPanel(new GridBagLayout());
    mappingPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("ci.map.title")));

    final String uses = resources.getString("ci.map.channelunit.uses");
    // Mapping entries fill at most four rows, then wrap into a new label/box column pair; for
    // example, 6 channel units give ceil(6/4) = 2 pairs.
    int maxRows = 4;
    int maxColumns = (int)Math.ceil((float)channelUnitCount / (float)maxRows);
    Insets insetsLabel, insetsCombo;

    for (int i = 0; i < this.channelUnitCount; ++i) {
      // Unit i goes to row i % 4 and to label column floor(i / 4) * 2, with its box in the next
      // column; for example, i = 5 gives row 1, label in column 2 and box in column 3.
      int row = i % maxRows;
      int column = ((int)Math.floor((float)i / (float)maxRows)) * 2;
      GuiElement.RomanLevel romanLevel = GuiElement.RomanLevel.fromNumber(i);
      JLabel label = new JLabel();
      label.setText(channelUnitLabel + " " + (romanLevel.getCode() + 1) + " " + uses);
      label.setLabelFor(channelUnitSlotBoxes[i]);

      // Only the first row has a top inset of 10, which spaces it from the titled border; later
      // rows rely on the previous row's bottom inset of 10 for their gap.
      if (row == 0) {
        insetsLabel = new Insets(10,10,10,10);
        insetsCombo = new Insets(10,0,10,10);
      } else {
        insetsLabel = new Insets(0,10,10,10);
        insetsCombo = new Insets(0,0,10,10);
      }

      mappingPanel.add(label, new GridBagConstraints(column,row,1,1,0.0,0.0,GridBagConstraints.WEST,
          GridBagConstraints.NONE,insetsLabel,0,0));
      mappingPanel.add(channelUnitSlotBoxes[i], new GridBagConstraints(column + 1,row,1,1,0.0,0.0,
          GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,insetsCombo,0,0));
    }

    // An empty filler placed after the last column pair spans all four rows and takes all extra
    // width through weight 1. This keeps the mapping controls packed to the left; with 6 units it
    // sits in column 4.
    mappingPanel.add(new JPanel(), new GridBagConstraints(maxColumns * 2,0,1,4,(double)1.0F,(double)0.0F,
        GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));

    // UFZ version
    JPanel ufzPanel = new JPanel(new GridBagLayout());
    ufzPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("ci.ufz.title")));

    ufzPanel.add(new JLabel(resources.getString("ci.ufz.version")), new GridBagConstraints(0,0,1,1,0.0,0.0,
        GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,10,10),0,0));
    // The field sits in column 2 with column 1 unused, and its weight of 1 lets it stretch to fill
    // the row.
    ufzPanel.add(this.ufzVersionField, new GridBagConstraints(2,0,1,1,(double)1.0F,(double)0.0F,
        GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,0,10,10),0,0));

    // CAM state and module name
    JPanel camPanel = new JPanel(new GridBagLayout());
    camPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("ci.cam.title")));

    // Each slot is one grid row: slot label, right-aligned state label, state field, module-name
    // label, module-name field. The two fields share extra width through equal 0.5 weights.
    for (int i = 0; i < this.slotCount; ++i) {
      JLabel labelSlot = new JLabel(resources.getString("ci.cam.slot") + " " + (i + 1) + ":");
      JLabel labelState = new JLabel(resources.getString("ci.cam.state"));
      JLabel labelModuleName = new JLabel(resources.getString("ci.cam.modulename"));

      if (i == 0) {
        insetsLabel = new Insets(10,10,10,10);
        insetsCombo = new Insets(10,0,10,10);
      } else {
        insetsLabel = new Insets(0,10,10,10);
        insetsCombo = new Insets(0,0,10,10);
      }

      camPanel.add(labelSlot, new GridBagConstraints(0,i,1,1,0.0,0.0,GridBagConstraints.WEST,
          GridBagConstraints.NONE,insetsLabel,0,0));
      camPanel.add(labelState, new GridBagConstraints(1,i,1,1,0.0,0.0,GridBagConstraints.EAST,
          GridBagConstraints.NONE,insetsCombo,0,0));
      camPanel.add(this.camStateFields[i], new GridBagConstraints(2,i,1,1,0.5,0.0,GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL,insetsCombo,0,0));
      // A left inset of 40 separates the module-name pair from the state pair in the same row.
      camPanel.add(labelModuleName, new GridBagConstraints(3,i,1,1,0.0,0.0,GridBagConstraints.EAST,
          GridBagConstraints.NONE,new Insets(insetsCombo.top,40,insetsCombo.bottom,insetsCombo.right),0,0));
      camPanel.add(this.camModuleNameFields[i], new GridBagConstraints(4,i,1,1,0.5,0.0,
          GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,insetsCombo,0,0));
    }

    // PMT management and change mode
    JPanel pmtPanel = new JPanel(new GridBagLayout());
    pmtPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("ci.pmt.title")));

    for (int i = 0; i < this.slotCount; ++i) {
      JLabel labelSlot = new JLabel(resources.getString("ci.cam.slot") + " " + (i + 1) + ":");
      JLabel labelManagement = new JLabel(resources.getString("ci.pmt.management.title"));
      JLabel labelChange = new JLabel(resources.getString("ci.pmt.change.title"));

      if (i == 0) {
        insetsLabel = new Insets(10,10,10,10);
        insetsCombo = new Insets(10,0,10,10);
      } else {
        insetsLabel = new Insets(0,10,10,10);
        insetsCombo = new Insets(0,0,10,10);
      }

      pmtPanel.add(labelSlot, new GridBagConstraints(0,i,1,1,0.0,0.0,GridBagConstraints.WEST,
          GridBagConstraints.NONE,insetsLabel,0,0));
      pmtPanel.add(labelManagement, new GridBagConstraints(1,i,1,1,0.0,0.0,GridBagConstraints.EAST,
          GridBagConstraints.NONE,insetsCombo,0,0));
      // Same five-column row scheme as the CAM panel, so the two panels line up column for column.
      pmtPanel.add(pmtManagementBoxes[i], new GridBagConstraints(2,i,1,1,0.5,0.0,GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL,insetsCombo,0,0));
      pmtPanel.add(labelChange, new GridBagConstraints(3,i,1,1,0.0,0.0,GridBagConstraints.EAST,
          GridBagConstraints.NONE,new Insets(insetsCombo.top,40,insetsCombo.bottom,insetsCombo.right),0,0));
      pmtPanel.add(pmtChangeBoxes[i], new GridBagConstraints(4,i,1,1,0.5,0.0,GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL,insetsCombo,0,0));
    }

    // TS routing mode
    JPanel tsRoutingPanel = new JPanel(new GridBagLayout());
    tsRoutingPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("ci.tsrouting.title")));

    for (int i = 0; i < this.slotCount; ++i) {
      JLabel labelSlot = new JLabel(resources.getString("ci.cam.slot") + " " + (i + 1) + ":");

      if (i == 0) {
        insetsLabel = new Insets(10,10,10,10);
        insetsCombo = new Insets(10,0,10,10);
      } else {
        insetsLabel = new Insets(0,10,10,10);
        insetsCombo = new Insets(0,0,10,10);
      }

      tsRoutingPanel.add(labelSlot, new GridBagConstraints(0,i,1,1,0.0,0.0,GridBagConstraints.WEST,
          GridBagConstraints.NONE,insetsLabel,0,0));
      // Weight 1 makes each routing box stretch across the routing panel.
      tsRoutingPanel.add(tsRoutingBoxes[i], new GridBagConstraints(1,i,1,1,(double)1.0F,(double)0.0F,
          GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,insetsCombo,0,0));
    }

    // Module type mode
    JPanel moduleTypePanel = new JPanel(new GridBagLayout());
    moduleTypePanel.setBorder(BorderFactory.createTitledBorder(resources.getString("ci.moduletype.title")));

    for (int i = 0; i < this.slotCount; ++i) {
      JLabel labelSlot = new JLabel(resources.getString("ci.cam.slot") + " " + (i + 1) + ":");

      if (i == 0) {
        insetsLabel = new Insets(10,10,10,10);
        insetsCombo = new Insets(10,0,10,10);
      } else {
        insetsLabel = new Insets(0,10,10,10);
        insetsCombo = new Insets(0,0,10,10);
      }

      moduleTypePanel.add(labelSlot, new GridBagConstraints(0,i,1,1,0.0,0.0,GridBagConstraints.WEST,
          GridBagConstraints.NONE,insetsLabel,0,0));
      moduleTypePanel.add(moduleTypeBoxes[i], new GridBagConstraints(1,i,1,1,(double)1.0F,(double)0.0F,
          GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,insetsCombo,0,0));
    }

    // Sub-panels are stacked in outer rows 0 to 5, each spanning both columns. A panel left out by
    // the flags below leaves its row empty, and GridBagLayout gives an empty row no height.
    add(ufzPanel, new GridBagConstraints(0,0,2,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
        new Insets(0,0,10,0),0,0));

    // When hidden, the mapping boxes still exist, so setParameterValues and getComboBoxes keep
    // working on them.
    if (showMapping) {
      add(mappingPanel, new GridBagConstraints(0,1,2,1,0.0,0.0,GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0),0,0));
    }

    add(camPanel, new GridBagConstraints(0,2,2,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
        new Insets(0,0,10,0),0,0));
    add(pmtPanel, new GridBagConstraints(0,3,2,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
        new Insets(0,0,10,0),0,0));

    if (showExtended) {
      // Routing and module type share row 4 side by side, each with weight 0.5 and a 5-pixel gap
      // between them.
      add(tsRoutingPanel, new GridBagConstraints(0,4,1,1,(double)0.5F,(double)0.0F,GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL,new Insets(0,0,0,5),0,0));
      add(moduleTypePanel, new GridBagConstraints(1,4,1,1,(double)0.5F,(double)0.0F,GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL,new Insets(0,5,0,0),0,0));
    }

    // The filler in row 5 takes all extra space in both directions, keeping the panels packed at
    // the top.
    add(new JPanel(), new GridBagConstraints(0,5,2,1,(double)1.0F,(double)1.0F,GridBagConstraints.WEST,
        GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
  }

  /**
   * Updates the slot count for all models.
   * 
   * @param slotCount The new slot count.
   */
  public final void updateSlotCount(int slotCount) {
    // A mapping list holds one no-descrambling entry plus one entry per slot, so size minus one is
    // the slot count it was last built for. For example, 2 slots give 3 entries. The lists are
    // rebuilt only when the new count differs, and removeAllElements drops the current selection.
    if (slotCount != (this.channelUnitSlotModels[0].getSize() - 1)) {
      for (int i = 0; i < this.channelUnitCount; ++i) {
        channelUnitSlotModels[i].removeAllElements();
        String noDescrambling = resources.getString("ci.nodescrambling");
        // Added first into an emptied model, this entry becomes the selected item, so every
        // mapping box shows no descrambling after a rebuild.
        channelUnitSlotModels[i].addElement(noDescrambling);

        // The list length follows the parameter, not the slotCount field, so it can offer more or
        // fewer slots than the per-slot widget arrays have.
        for (int j = 0; j < slotCount; ++j) {
          String slot = resources.getString("ci.cam.slot") + " " + (j + 1);
          channelUnitSlotModels[i].addElement(slot);
        }

        this.channelUnitSlotBoxes[i].setModel(channelUnitSlotModels[i]);
      }
    }

    // The loop runs over the fixed slotCount field. Slots at or above the new count get disabled
    // CAM fields; for example, a field count of 4 and a new count of 2 enable slots 0 and 1 and
    // disable 2 and 3. The per-slot combo boxes are not touched.
    for (int i = 0; i < this.slotCount; ++i) {
      boolean active = i < slotCount;
      camStateFields[i].setEnabled(active);
      camModuleNameFields[i].setEnabled(active);
    }
  }

  /**
   * Sets the cam state.
   * 
   * @param slot the slot
   * @param state the state
   */
  public void setCamState(int slot, String state) {
    // slot is a zero-based index into the fixed arrays; an index outside 0 to slotCount-1 throws
    // ArrayIndexOutOfBoundsException.
    camStateFields[slot].setText(state);
  }

  /**
   * Sets the cam module name.
   * 
   * @param slot the slot
   * @param name the module name
   */
  public void setCamModuleName(int slot, String name) {
    camModuleNameFields[slot].setText(name);
  }

  /**
   * Sets the ufz version.
   * 
   * @param version the new ufz version
   */
  public void setUfzVersion(String version) {
    ufzVersionField.setText(version);
  }

  /**
   * Sets the parameter of the given group.
   * 
   * @param comboBoxGroup The group.
   * @param items The parameters.
   */
  public void setParameterValues(ComboBoxGroup comboBoxGroup, Item[] items) {
    // Picks the widget array for the group; the chain uses the same order and mapping as
    // getComboBoxes.
    final JComboBox[] comboBoxArray;

    if (comboBoxGroup == ComboBoxGroup.ChannelUnit2SlotMapping) {
      comboBoxArray = channelUnitSlotBoxes;
    } else if (comboBoxGroup == ComboBoxGroup.PmtManagementMode) {
      comboBoxArray = pmtManagementBoxes;
    } else if (comboBoxGroup == ComboBoxGroup.PmtChangeMode) {
      comboBoxArray = pmtChangeBoxes;
    } else if (comboBoxGroup == ComboBoxGroup.TsRoutingMode) {
      comboBoxArray = tsRoutingBoxes;
    } else if (comboBoxGroup == ComboBoxGroup.ModuleType) {
      comboBoxArray = moduleTypeBoxes;
    } else {
      // An unknown or null group is logged, and nothing is selected.
      logger.error("CIConfigPanelView.setParameter(...): Unknown CI parameter: " + comboBoxGroup);
      return;
    }

    // items[i] drives box i of the group. Boxes beyond items.length keep their selection, and
    // items must not be longer than the group's array.
    for (int i = 0; i < items.length; ++i) {
      // Each item value must be a Byte. Because Java bytes are signed, raw values from 128 to 255
      // arrive here as negative numbers and fail the range check.
      byte val = ((Byte)items[i].getValue()).byteValue();
      // A value is used directly as the combo index. For example, for TS routing (3 entries), 2
      // selects never and 3 only logs a warning, leaving the old selection in place.
      if (val >= 0 && val < comboBoxArray[i].getItemCount()) {
        comboBoxArray[i].setSelectedIndex(val);
      } else {
        logger.warn("CIConfigPanelView.setParameter(...): Unable to select combo box index " + val + " (got "
            + comboBoxArray[i].getItemCount() + " entries)!");
      }
    }
  }

  /**
   * Gets the combo boxes.
   * 
   * @param group the group
   * @return the combo boxes
   */
  @SuppressFBWarnings("EI_EXPOSE_REP")
  public JComboBox[] getComboBoxes(ComboBoxGroup group) {
    // Returns the panel's own arrays, so changes a caller makes to them act on this panel's
    // widgets.
    if (group == ComboBoxGroup.ChannelUnit2SlotMapping) {
      return channelUnitSlotBoxes;
    } else if (group == ComboBoxGroup.PmtManagementMode) {
      return pmtManagementBoxes;
    } else if (group == ComboBoxGroup.PmtChangeMode) {
      return pmtChangeBoxes;
    } else if (group == ComboBoxGroup.TsRoutingMode) {
      return tsRoutingBoxes;
    } else if (group == ComboBoxGroup.ModuleType) {
      return moduleTypeBoxes;
    }
    // Unknown or null groups give null, so callers must check the result before using it.
    return null;
  }
}
