/*
 * Keeps two independent sets of program, language and subtitle combo boxes, one for RomanLevel A
 * and one for B, each backed by a separate model field. Every method except createButtonBar builds
 * the port name by appending level.getSymbol() to a base name; createButtonBar writes the six
 * names out in full. Items are added via the ComboGroup controls, while activate, deactivate and
 * reset empty a level's program, language or subtitle model directly. setValue, setUnit and
 * setHint clear one combo, add at most one item, disable it and select that item.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo394;

import de.zalbenex.usw800.common.PluginEventListener;
import de.zalbenex.usw800.common.swing.ComboGroup;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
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

public class DualTrackSelectorAlt extends TabbedUnitDialog implements PluginEventListener {

	private final DefaultComboBoxModel programModelA = new DefaultComboBoxModel();

	private final DefaultComboBoxModel languageModelA = new DefaultComboBoxModel();

	private final DefaultComboBoxModel subtitleModelA = new DefaultComboBoxModel();

	private final DefaultComboBoxModel programModelB = new DefaultComboBoxModel();

	private final DefaultComboBoxModel languageModelB = new DefaultComboBoxModel();

	private final DefaultComboBoxModel subtitleModelB = new DefaultComboBoxModel();

	private Comparator<String> comparator = new CaseInsensitiveComparator();

	/**
	 * Raw Comparator that casts its arguments to String and compares them ignoring case; a null or
	 * non-String element makes the sort throw. For example, "b", "A", "C" end up as A, b, C.
	 */
	private static class CaseInsensitiveComparator implements Serializable,
	Comparator {
		public int compareIgnoreCase(String obj1, String obj2) {
			return (obj1).compareToIgnoreCase(obj2);
		}
		@Override
		public int compare(Object obj1, Object obj2) {
			return compareIgnoreCase((String)obj1, (String)obj2);
		} // compare()
	} // class CaseInsensitiveComparator

	public DualTrackSelectorAlt(final Channel channel) {
		super(channel, true);
	}

	/**
	 * The literal suffixes here have to match getSymbol for A and B, since the other methods
	 * derive port names from it; a mismatch would leave the counts and clears reading models other
	 * than the ones these ports were given.
	 */
	public void createButtonBar() {
		ComboGroup cg1 = (ComboGroup) context.findPort("programComboA").getControl();
		cg1.setModelNotify(false, programModelA);

		ComboGroup cg2 = (ComboGroup) context.findPort("programComboB").getControl();
		cg2.setModelNotify(false, programModelB);

		ComboGroup cg3 = (ComboGroup) context.findPort("languageComboA").getControl();
		cg3.setModelNotify(false, languageModelA);

		ComboGroup cg4 = (ComboGroup) context.findPort("languageComboB").getControl();
		cg4.setModelNotify(false, languageModelB);

		ComboGroup cg5 = (ComboGroup) context.findPort("subtitleComboA").getControl();
		cg5.setModelNotify(false, subtitleModelA);

		ComboGroup cg6 = (ComboGroup) context.findPort("subtitleComboB").getControl();
		cg6.setModelNotify(false, subtitleModelB);
	}

	@Override
	public void dispose() {
		// These calls clear every model, A and B alike, while the ports can still be found, before
		// super.dispose runs.
		activate(RomanLevel.A);
		deactivate(RomanLevel.A);
		activate(RomanLevel.B);
		deactivate(RomanLevel.B);
		reset(RomanLevel.A);
		reset(RomanLevel.B);
		// With the comparator null, Arrays.sort in setAllowedValues falls back to natural,
		// case-sensitive order.
		comparator = null;
		super.dispose();
	}

	public void addProgram(RomanLevel level, String name) {
		// getSymbol on a null level throws a NullPointerException before findPort is reached.
		ComboGroup cg1 = (ComboGroup) context.findPort(new StringBuilder("programCombo").append(level.getSymbol()).toString()).getControl();
		cg1.addItem(false, name);
	}

	@Override
	public void setAllowedValues(RomanLevel level, Collection<String> values) {
		// The values are sorted into a copy and appended to the level's program combo; existing
		// entries stay.
		String[] sor = values.toArray(new String[values.size()]);
		Arrays.sort(sor, comparator);

		ComboGroup cg1 = (ComboGroup) context.findPort(new StringBuilder("programCombo").append(level.getSymbol()).toString()).getControl();
		for (String value : sor) {
			cg1.addItem(false, value);
		}
	}

	@Override
	public void activate(RomanLevel level) {
		// Any level that is not A maps to the B model, while the port name still uses the given
		// level's symbol. On an empty model nothing is suppressed or removed; if the port is
		// missing, the model is still emptied without suppression.
		DefaultComboBoxModel model = RomanLevel.A.equals(level) ? programModelA : programModelB;
		if(model.getSize()==0) return;
		if (context.findPort(new StringBuilder("programCombo").append(level.getSymbol()).toString())!=null) {
			context.findPort(new StringBuilder("programCombo").append(level.getSymbol()).toString()).suppressNextEvent();
		}
		model.removeAllElements();
	}

	public int programCount(RomanLevel level) {
		// Counts by the same A-or-else-B choice that activate uses.
		return RomanLevel.A.equals(level) ? programModelA.getSize() : programModelB.getSize();
	}

	@Override
	public void setValue(RomanLevel level, String value) {
		// A null value leaves the combo empty and disabled with nothing selected, because index 0
		// would not exist.
		activate(level);
		if (value!=null) addProgram(level, value);
		context.findPort(new StringBuilder("programCombo").append(level.getSymbol()).toString()).setEnabled(false);
		if (value!=null) context.findPort(new StringBuilder("programCombo").append(level.getSymbol()).toString()).setControlValue(0, ValueSource.INDEX, false);
	}

	@Override
	public void setLabel(RomanLevel level, String label) {
		ComboGroup cg1 = (ComboGroup) context.findPort(new StringBuilder("languageCombo").append(level.getSymbol()).toString()).getControl();
		cg1.addItem(false, label);
	}

	@Override
	public void deactivate(RomanLevel level) {
		// Language version of activate, with the same model choice and empty-model return.
		DefaultComboBoxModel model = RomanLevel.A.equals(level) ? languageModelA : languageModelB;
		if(model.getSize()==0) return;
		if (context.findPort(new StringBuilder("languageCombo").append(level.getSymbol()).toString())!=null) {
			context.findPort(new StringBuilder("languageCombo").append(level.getSymbol()).toString()).suppressNextEvent();
		}
		model.removeAllElements();
	}

	public int languageCount(RomanLevel level) {
		return RomanLevel.A.equals(level) ? languageModelA.getSize() : languageModelB.getSize();
	}

	@Override
	public void setUnit(RomanLevel level, String unit) {
		// Clear, add, disable and select, as in setValue, for the level's language combo.
		deactivate(level);
		if (unit!=null) setLabel(level, unit);
		context.findPort(new StringBuilder("languageCombo").append(level.getSymbol()).toString()).setEnabled(false);
		if (unit!=null) context.findPort(new StringBuilder("languageCombo").append(level.getSymbol()).toString()).setControlValue(0, ValueSource.INDEX, false);
	}

	@Override
	public void setDescription(RomanLevel level, String name) {
		ComboGroup cg1 = (ComboGroup) context.findPort(new StringBuilder("subtitleCombo").append(level.getSymbol()).toString()).getControl();
		cg1.addItem(false, name);
	}

	@Override
	public void reset(RomanLevel level) {
		DefaultComboBoxModel model = RomanLevel.A.equals(level) ? subtitleModelA : subtitleModelB;
		if(model.getSize()==0) return;
		if (context.findPort(new StringBuilder("subtitleCombo").append(level.getSymbol()).toString())!=null) {
			context.findPort(new StringBuilder("subtitleCombo").append(level.getSymbol()).toString()).suppressNextEvent();
		}
		model.removeAllElements();
	}

	public int subtitleCount(RomanLevel level) {
		return RomanLevel.A.equals(level) ? subtitleModelA.getSize() : subtitleModelB.getSize();
	}

	@Override
	public void setHint(RomanLevel level, String hint) {
		// The same four steps for the level's subtitle combo.
		reset(level);
		if (hint!=null) setDescription(level, hint);
		context.findPort(new StringBuilder("subtitleCombo").append(level.getSymbol()).toString()).setEnabled(false);
		if (hint!=null) context.findPort(new StringBuilder("subtitleCombo").append(level.getSymbol()).toString()).setControlValue(0, ValueSource.INDEX, false);
	}

	/**
	 * Stacks the five panels in rows 0 to 4 of one column, each filling the width with a 5-pixel
	 * inset on all sides and no vertical weight.
	 */
	public JPanel buildLayout(JPanel ifCombo, JPanel notUsedCombo1, JPanel notUsedCombo2, JPanel standardCombo, JPanel softbindCombo) {
		JPanel layout = new JPanel(new GridBagLayout());
		layout.add(ifCombo, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		layout.add(notUsedCombo1, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		layout.add(notUsedCombo2, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		layout.add(standardCombo, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		layout.add(softbindCombo, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		// Only this empty filler has vertical weight, so it absorbs the spare height and pins the
		// five rows to the top; the unused rows 5 to 9 take no space.
		layout.add(new JPanel(), new GridBagConstraints(0, 10, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		return layout;
	}
}
