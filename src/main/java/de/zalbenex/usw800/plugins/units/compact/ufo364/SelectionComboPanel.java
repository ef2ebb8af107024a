/*
 * Holds the combo box models behind a two-level selection panel, in which level A and level B each
 * have their own TS priority, program, language and subtitle lists. createButtonBar hands each
 * model to the ComboGroup found under a fixed port name. The setters then fill or empty those
 * lists: activate, deactivate and reset empty the program, language and subtitle lists. setValue,
 * setUnit and setHint each rebuild one list around a single value. The count methods read the
 * model fields directly. buildPanelLayout stacks caller-supplied panels into one column.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo364;

import de.zalbenex.usw800.common.PluginEventListener;
import de.zalbenex.usw800.common.swing.ComboGroup;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

public class SelectionComboPanel extends TabbedUnitDialog implements PluginEventListener
{
  /**
   * One model per combo kind and level; level A picks the ...A field and every other level, null
   * included, the ...B field. The fields are final, so they are emptied but never replaced.
   */
  private final DefaultComboBoxModel<String> tsPriorityAModel = new DefaultComboBoxModel<String>();
  private final DefaultComboBoxModel<String> tsPriorityBModel = new DefaultComboBoxModel<String>();
  private final DefaultComboBoxModel<String> programAModel = new DefaultComboBoxModel<String>();
  private final DefaultComboBoxModel<String> languageAModel = new DefaultComboBoxModel<String>();
  private final DefaultComboBoxModel<String> subtitleAModel = new DefaultComboBoxModel<String>();
  private final DefaultComboBoxModel<String> programBModel = new DefaultComboBoxModel<String>();
  private final DefaultComboBoxModel<String> languageBModel = new DefaultComboBoxModel<String>();
  private final DefaultComboBoxModel<String> subtitleBModel = new DefaultComboBoxModel<String>();

  /**
   * Case-insensitive order used by setAllowedValues; dispose sets it to null.
   */
  private Comparator<String> sortComparator = new CaseInsensitiveComparator();

  public SelectionComboPanel(final Channel channel)
  {
    super(channel, true);
  }

  /**
   * Each findPort result is cast and dereferenced without a null check, so all eight ports must
   * exist when this runs.
   */
  public void createButtonBar()
  {
    ((ComboGroup) context.findPort("tsPriorityComboA").getControl()).setModelNotify(false, tsPriorityAModel);
    ((ComboGroup) context.findPort("tsPriorityComboB").getControl()).setModelNotify(false, tsPriorityBModel);
    ((ComboGroup) context.findPort("programComboA").getControl()).setModelNotify(false, programAModel);
    ((ComboGroup) context.findPort("programComboB").getControl()).setModelNotify(false, programBModel);
    ((ComboGroup) context.findPort("languageComboA").getControl()).setModelNotify(false, languageAModel);
    ((ComboGroup) context.findPort("languageComboB").getControl()).setModelNotify(false, languageBModel);
    ((ComboGroup) context.findPort("subtitleComboA").getControl()).setModelNotify(false, subtitleAModel);
    ((ComboGroup) context.findPort("subtitleComboB").getControl()).setModelNotify(false, subtitleBModel);
  }

  @Override
  public void dispose()
  {
    // The TS priority models have no clearing helper, so they are emptied directly; the calls that
    // follow empty the program, language and subtitle models of both levels.
    tsPriorityAModel.removeAllElements();
    tsPriorityBModel.removeAllElements();
    activate(RomanLevel.A);
    deactivate(RomanLevel.A);
    activate(RomanLevel.B);
    deactivate(RomanLevel.B);
    reset(RomanLevel.A);
    reset(RomanLevel.B);
    // The comparator is dropped before super.dispose, after every model has been emptied.
    sortComparator = null;
    super.dispose();
  }

  /**
   * Replaces the level's list with the single localized "none" entry, so getTsPriorityCount then
   * returns 1.
   */
  public void setTsPriorityNone(final RomanLevel level)
  {
    if (RomanLevel.A.equals(level))
    {
      tsPriorityAModel.removeAllElements();
      tsPriorityAModel.addElement(resourceBundle.getString("Module.tsprio.none"));
    }
    else
    {
      tsPriorityBModel.removeAllElements();
      tsPriorityBModel.addElement(resourceBundle.getString("Module.tsprio.none"));
    }
  }

  /**
   * Replaces the level's list with exactly two entries, high first, so getTsPriorityCount then
   * returns 2.
   */
  public void setTsPriorityOptions(final RomanLevel level)
  {
    if (RomanLevel.A.equals(level))
    {
      tsPriorityAModel.removeAllElements();

      // add options in order (High, Low)
      tsPriorityAModel.addElement(resourceBundle.getString("Module.tsprio.high"));
      tsPriorityAModel.addElement(resourceBundle.getString("Module.tsprio.low"));
    }
    else
    {
      tsPriorityBModel.removeAllElements();

      // add options in order (High, Low)
      tsPriorityBModel.addElement(resourceBundle.getString("Module.tsprio.high"));
      tsPriorityBModel.addElement(resourceBundle.getString("Module.tsprio.low"));
    }
  }

  public int getTsPriorityCount(final RomanLevel level)
  {
    return RomanLevel.A.equals(level) ? tsPriorityAModel.getSize() : tsPriorityBModel.getSize();
  }

  /**
   * The port name joins a prefix and the level symbol; a symbol "A" gives "programComboA", one of
   * the names used in createButtonBar.
   */
  public void selectProgram(final RomanLevel level, final String value)
  {
    ((ComboGroup) context.findPort("programCombo" + level.getSymbol()).getControl()).addItem(false, value);
  }

  @Override
  public void setAllowedValues(final RomanLevel level, final Collection<String> values)
  {
    // The items are copied into an array so they can be sorted without touching the caller's
    // collection; an empty collection adds nothing.
    final String[] items = values.toArray(new String[values.size()]);

    // Example: {"beta", "Alpha", "Gamma"} sorts to Alpha, beta, Gamma, where plain String order
    // would put both capitalized names first.
    Arrays.sort(items, sortComparator);

    final ComboGroup combo = (ComboGroup) context.findPort("programCombo" + level.getSymbol()).getControl();

    // Items are appended to whatever the combo already holds, because nothing is cleared here.
    for (final String item : items)
    {
      combo.addItem(false, item);
    }
  }

  @Override
  public void activate(final RomanLevel level)
  {
    final DefaultComboBoxModel<String> model = RomanLevel.A.equals(level) ? programAModel : programBModel;

    // DefaultComboBoxModel fires no removal event when an empty list is cleared, so returning
    // early means suppressNextEvent is called only when a removal event will follow.
    if (model.getSize() == 0)
    {
      return;
    }

    // The port is null-checked here, and the model is cleared whether or not the port exists.
    if (context.findPort("programCombo" + level.getSymbol()) != null)
    {
      // This runs before removeAllElements, so the event fired by the clear is the next one on
      // this port.
      context.findPort("programCombo" + level.getSymbol()).suppressNextEvent();
    }

    model.removeAllElements();
  }

  public int getProgramCount(final RomanLevel level)
  {
    return RomanLevel.A.equals(level) ? programAModel.getSize() : programBModel.getSize();
  }

  @Override
  public void setValue(final RomanLevel level, final String value)
  {
    // The program list is cleared, then the value is added if there is one, then the combo is
    // disabled, then index 0 is selected. With null the combo ends up empty and disabled, and no
    // index is set because index 0 would not exist.
    activate(level);

    if (value != null)
    {
      selectProgram(level, value);
    }

    // Unlike in activate, this findPort result is not null-checked.
    context.findPort("programCombo" + level.getSymbol()).setEnabled(false);

    if (value != null)
    {
      context.findPort("programCombo" + level.getSymbol()).setControlValue(0, ValueSource.INDEX, false);
    }
  }

  /**
   * Appends to the language combo without clearing it.
   */
  @Override
  public void setLabel(final RomanLevel level, final String value)
  {
    ((ComboGroup) context.findPort("languageCombo" + level.getSymbol()).getControl()).addItem(false, value);
  }

  @Override
  public void deactivate(final RomanLevel level)
  {
    // Same guard-suppress-clear sequence as activate, applied to the language model.
    final DefaultComboBoxModel<String> model = RomanLevel.A.equals(level) ? languageAModel : languageBModel;

    if (model.getSize() == 0)
    {
      return;
    }

    if (context.findPort("languageCombo" + level.getSymbol()) != null)
    {
      context.findPort("languageCombo" + level.getSymbol()).suppressNextEvent();
    }

    model.removeAllElements();
  }

  public int getLanguageCount(final RomanLevel level)
  {
    return RomanLevel.A.equals(level) ? languageAModel.getSize() : languageBModel.getSize();
  }

  @Override
  public void setUnit(final RomanLevel level, final String value)
  {
    // Same order as setValue: clear, add if non-null, disable, select index 0 if non-null, applied
    // to the language combo.
    deactivate(level);

    if (value != null)
    {
      setLabel(level, value);
    }

    context.findPort("languageCombo" + level.getSymbol()).setEnabled(false);

    if (value != null)
    {
      context.findPort("languageCombo" + level.getSymbol()).setControlValue(0, ValueSource.INDEX, false);
    }
  }

  /**
   * Appends to the subtitle combo without clearing it.
   */
  @Override
  public void setDescription(final RomanLevel level, final String value)
  {
    ((ComboGroup) context.findPort("subtitleCombo" + level.getSymbol()).getControl()).addItem(false, value);
  }

  @Override
  public void reset(final RomanLevel level)
  {
    // Same guard-suppress-clear sequence as activate, applied to the subtitle model.
    final DefaultComboBoxModel<String> model = RomanLevel.A.equals(level) ? subtitleAModel : subtitleBModel;

    if (model.getSize() == 0)
    {
      return;
    }

    if (context.findPort("subtitleCombo" + level.getSymbol()) != null)
    {
      context.findPort("subtitleCombo" + level.getSymbol()).suppressNextEvent();
    }

    model.removeAllElements();
  }

  public int getSubtitleCount(final RomanLevel level)
  {
    return RomanLevel.A.equals(level) ? subtitleAModel.getSize() : subtitleBModel.getSize();
  }

  @Override
  public void setHint(final RomanLevel level, final String value)
  {
    // Same order as setValue, applied to the subtitle combo.
    reset(level);

    if (value != null)
    {
      setDescription(level, value);
    }

    context.findPort("subtitleCombo" + level.getSymbol()).setEnabled(false);

    if (value != null)
    {
      context.findPort("subtitleCombo" + level.getSymbol()).setControlValue(0, ValueSource.INDEX, false);
    }
  }

  /**
   * The five panels fill rows 0 to 4 of one column, stretch horizontally with weightx 1, and have
   * 5-pixel insets on every side.
   */
  public JPanel buildPanelLayout(final JPanel programSelection, final JPanel extendedInfo, final JPanel selectIds, final JPanel programTypesAndSyncId, final JPanel input)
  {
    final JPanel container = new JPanel(new GridBagLayout());

    container.add(programSelection, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    container.add(extendedInfo, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    container.add(selectIds, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    container.add(programTypesAndSyncId, new GridBagConstraints(0, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    container.add(input, new GridBagConstraints(0, 4, 1, 1, 1.0D, 0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    // The empty filler takes every spare pixel of height through weighty 1 and BOTH fill, which
    // keeps the five rows packed at the top. Row 10 only needs to be below row 4, because
    // GridBagLayout gives empty rows no height.
    container.add(new JPanel(), new GridBagConstraints(0, 10, 1, 1, 1.0D, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    return container;
  }

  /**
   * Raw Comparator whose compare casts both arguments to String; a non-String throws
   * ClassCastException, and a null throws NullPointerException in compareToIgnoreCase.
   */
  private static class CaseInsensitiveComparator implements Serializable, Comparator

  {

    public int compareNames(final String firstName, final String secondName)
    {
      return firstName.compareToIgnoreCase(secondName);
    }

    @Override
    public int compare(final Object firstName, final Object secondName)
    {
      return compareNames((String) firstName, (String) secondName);
    }
  }
}
