/*
 * Drives a dialog with three combo boxes, for programs, languages and subtitles, each backed by a
 * model field that createButtonBar passes to the matching ComboGroup port. Items are added through
 * the ComboGroup controls, while activate, deactivate and reset empty the program, language and
 * subtitle models directly. setValue, setUnit and setHint build on these: they clear one combo,
 * add at most one item, disable it and select that item. No method here uses its RomanLevel
 * argument to choose a combo.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo391ci;

import de.zalbenex.usw800.common.PluginEventListener;
import de.zalbenex.usw800.common.swing.ComboGroup;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;

public class SingleTrackSelector extends TabbedUnitDialog implements PluginEventListener {

	private final DefaultComboBoxModel programModel = new DefaultComboBoxModel();

	private final DefaultComboBoxModel languageModel = new DefaultComboBoxModel();

	private final DefaultComboBoxModel subtitleModel = new DefaultComboBoxModel();

	private Comparator<String> comparator = new CaseInsensitiveComparator();

	/**
	 * Raw Comparator that casts both arguments to String, so a null or non-String element makes
	 * the sort throw; case is ignored, so "b", "A", "C" sort as A, b, C.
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

	SingleTrackSelector(final Channel channel) {
		super(channel, true);
	}

	/**
	 * activate, deactivate, reset and the count methods read these model fields rather than the
	 * controls, so they depend on this hand-over having happened first.
	 */
	void createButtonBar() {
		ComboGroup cg1 = (ComboGroup) context.findPort("programCombo").getControl();
		cg1.setModelNotify(false, programModel);

		ComboGroup cg2 = (ComboGroup) context.findPort("languageCombo").getControl();
		cg2.setModelNotify(false, languageModel);

		ComboGroup cg3 = (ComboGroup) context.findPort("subtitleCombo").getControl();
		cg3.setModelNotify(false, subtitleModel);
	}

	@Override
	public void dispose() {
		// Each of these three calls ignores its level here, so together they empty the program,
		// language and subtitle models while the ports can still be looked up, before
		// super.dispose runs.
		activate(RomanLevel.A);
		deactivate(RomanLevel.A);
		reset(RomanLevel.A);
		// Once this is null, a later setAllowedValues gets Arrays.sort's natural, case-sensitive
		// String order, in which "C" comes before "b".
		comparator = null;
		super.dispose();
	}

	public void addProgram(RomanLevel level, String name) {
		ComboGroup cg1 = (ComboGroup) context.findPort("programCombo").getControl();
		cg1.addItem(false, name);
	}

	@Override
	public void setAllowedValues(RomanLevel level, Collection<String> values) {
		// The sorted items are appended after whatever the program combo already holds, because
		// nothing is cleared first.
		String[] sor = values.toArray(new String[values.size()]);
		Arrays.sort(sor, comparator);

		ComboGroup cg1 = (ComboGroup) context.findPort("programCombo").getControl();
		for (int i = 0; i<sor.length; i++) {
			cg1.addItem(false, sor[i]);
		}
	}

	@Override
	public void activate(RomanLevel level) {
		// An empty model returns before suppressNextEvent, so suppression is only requested when
		// removeAllElements has items to remove; if the port is not found, the model is still
		// emptied, just without suppression.
		if(programModel.getSize()==0) return;
		if (context.findPort("programCombo")!=null) {
			context.findPort("programCombo").suppressNextEvent();
		}
		programModel.removeAllElements();
	}

	public int layoutPanels() {
		// Counts the entries in the same field that activate empties.
		return programModel.getSize();
	}

	@Override
	public void setValue(RomanLevel level, String value) {
		// With a null value the combo ends up empty and disabled and no selection is made, because
		// index 0 would not exist.
		activate(level);
		if (value!=null) addProgram(level, value);
		context.findPort("programCombo").setEnabled(false);
		if (value!=null) context.findPort("programCombo").setControlValue(0, ValueSource.INDEX, false);
	}

	@Override
	public void setLabel(RomanLevel level, String label) {
		ComboGroup cg1 = (ComboGroup) context.findPort("languageCombo").getControl();
		cg1.addItem(false, label);
	}

	@Override
	public void deactivate(RomanLevel level) {
		if(languageModel.getSize()==0) return;
		if (context.findPort("languageCombo")!=null) {
			context.findPort("languageCombo").suppressNextEvent();
		}
		languageModel.removeAllElements();
	}

	public int languageCount() {
		return languageModel.getSize();
	}

	@Override
	public void setUnit(RomanLevel level, String unit) {
		// Same clear, add, disable and select sequence as setValue, applied to the language combo.
		deactivate(level);
		if (unit!=null) setLabel(level, unit);
		context.findPort("languageCombo").setEnabled(false);
		if (unit!=null) context.findPort("languageCombo").setControlValue(0, ValueSource.INDEX, false);
	}

	@Override
	public void setDescription(RomanLevel level, String name) {
		ComboGroup cg1 = (ComboGroup) context.findPort("subtitleCombo").getControl();
		cg1.addItem(false, name);
	}

	@Override
	public void reset(RomanLevel level) {
		if(subtitleModel.getSize()==0) return;
		if (context.findPort("subtitleCombo")!=null) {
			context.findPort("subtitleCombo").suppressNextEvent();
		}
		subtitleModel.removeAllElements();
	}

	public int subtitleCount() {
		return subtitleModel.getSize();
	}

	@Override
	public void setHint(RomanLevel level, String hint) {
		reset(level);
		if (hint!=null) setDescription(level, hint);
		context.findPort("subtitleCombo").setEnabled(false);
		if (hint!=null) context.findPort("subtitleCombo").setControlValue(0, ValueSource.INDEX, false);
	}
}
