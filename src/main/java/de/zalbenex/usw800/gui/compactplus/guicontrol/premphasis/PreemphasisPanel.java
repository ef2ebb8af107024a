/*
 * Builds the preemphasis form: a titled panel with a combo of the dB values 6, 9, 12 and 15, a
 * unit label and a chart of the curve for the selection. Combo action events go to the inner
 * ActionHandler, which redraws the curve and then notifies each PreemphasisListener. The
 * constructor does not attach that handler; only reset or reattach do, so no listener hears
 * anything before then. setSelectedValue changes the combo and redraws the curve itself, and while
 * the handler is attached the combo's own event also reaches the listeners. dispose detaches the
 * handler and drops the listener list and the chart.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.premphasis;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.value.Preemphasis;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class PreemphasisPanel {

	static public enum ControlId {
		PREEMPHASISCOMBOBOX
	};

	public class FormPanel extends JXPanel {

	}

	static public interface PreemphasisListener extends EventListener {

		/**
		 * Called when a control state has changed.
		 */
		public void onControlChanged(ControlId controlId);

	}

	/**
	 * The bundle name is the base name plus the language from the preferences, read once when the
	 * class loads.
	 */
	private static final LocalizedResources messages = LocalizedResources
			.getInstance(
					"resource.i18n.amplifier"
							+ de.zalbenex.usw800.application.prefs.settings.LanguagePrefs
									.getInstance().getLanguage());

	/** Root widget. */
	private final FormPanel root;
	/**
	 * Field initialisers run before the constructor body, so the chart exists when it is added to
	 * the content panel.
	 */
	private PreemphasisChart chart = new PreemphasisChart(
			messages.getString("premphasis.chart.xaxislabel"),
			messages.getString("premphasis.chart.yaxislabel"));

	private final ActionHandler actionHandler;
	/**
	 * Not final because dispose sets it to null.
	 */
	private EventListenerList listeners;
	private final JComboBox<SortKey<Preemphasis>> combo;

	@SuppressWarnings("unchecked")
	public PreemphasisPanel() {
		root = new FormPanel();
		root.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec
				.decode("pref:grow"), }, new RowSpec[] { RowSpec
				.decode("default:grow"), }));

		JXPanel parameterPanel = new JXPanel();
		parameterPanel.setBorder(new TitledBorder(null, messages
				.getString("emphasis.parameter.label"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		root.add(parameterPanel, "1, 1, fill, fill");
		parameterPanel.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec
				.decode("default:grow"), }, new RowSpec[] { RowSpec
				.decode("default:grow"), }));

		JXPanel contentPanel = new JXPanel();
		contentPanel.setBorder(null);
		// Columns alternate gaps with the label, the growing middle column and the unit label; row
		// 2 holds the controls and row 4 the growing chart, so "4, 2" is the combo and "4, 4" the
		// chart.
		contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC, }));

		// emphasis label
		contentPanel.add(
				new JXLabel(messages.getString("premphasis.parameter.label")),
				"2, 2, left, default");

		combo = new JComboBox<SortKey<Preemphasis>>();
		combo.setPreferredSize(new Dimension(100, 21));
		combo.setMinimumSize(new Dimension(100, 21));

		// The list order is the combo order; each value is built from a string and read back as a
		// number by updateCurve.
		Vector<SortKey<Preemphasis>> list = new Vector<SortKey<Preemphasis>>();
		list.add(new SortKey<Preemphasis>(new Preemphasis("6")));
		list.add(new SortKey<Preemphasis>(new Preemphasis("9")));
		list.add(new SortKey<Preemphasis>(new Preemphasis("12")));
		list.add(new SortKey<Preemphasis>(new Preemphasis("15")));
		
		combo.setModel(new DefaultComboBoxModel<SortKey<Preemphasis>>(list));
		contentPanel.add(combo, "4, 2, fill, default");

		contentPanel.add(
				new JXLabel(messages.getString("premphasis.db.label")),
				"6, 2, left, default");

		contentPanel.add(chart.getPanel(), "4, 4, fill, fill");
		parameterPanel.add(contentPanel, "1, 1, fill, fill");

		// Event handlers.
		actionHandler = new ActionHandler();
		listeners = new EventListenerList();

	}

	public void addListener(PreemphasisListener l) {
		this.listeners.add(PreemphasisListener.class, l);
	}

	void unregisterHandlers() {
		this.removeActionListener(actionHandler);
	}

	/**
	 * Releases the handlers, the listeners and the chart.
	 */
	void dispose() {
		unregisterHandlers();
		this.listeners = null;
		this.chart = null;
	}

	/**
	 * Attaches the combo box handler again.
	 */
	public void reset() {
		reattach();
	}

	/**
	 * Removing first keeps the handler attached at most once to the combo, however often reset is
	 * called.
	 */
	void reattach() {
		unregisterHandlers();
		addActionListener(actionHandler);
	}

	private void fireChange(EventObject event) {
		ControlId control = null;
		// Only events from the combo map to a control id; events from any other source notify
		// nobody.
		if (event.getSource().equals(getComboBox())) {
			control = ControlId.PREEMPHASISCOMBOBOX;
		}

		if (control != null) {
			Object[] l = this.listeners.getListenerList();
			// EventListenerList stores class and listener in pairs, so the loop steps by two from
			// the end and the listener added last is notified first.
			for (int i = l.length - 2; i >= 0; i -= 2) {
				if (l[i] == PreemphasisListener.class) {
					((PreemphasisListener) l[i + 1]).onControlChanged(control);
				}
			}
		}
	}

	public FormPanel getRootPanel() {
		return this.root;
	}

	@SuppressWarnings("unchecked")
	public Preemphasis getSelectedValue() {
		// Expects an item to be selected; the value is unwrapped from its SortKey.
		return ((SortKey<Preemphasis>) getComboBox().getSelectedItem()).getValue();
	}

	private final JComboBox<SortKey<Preemphasis>> getComboBox() {
		return this.combo;
	}

	public void removeActionListener(ActionListener listener) {
		this.combo.removeActionListener(listener);
	}

	public void removeListener(PreemphasisListener l) {
		this.listeners.remove(PreemphasisListener.class, l);
	}

	public void setSelectedValue(Preemphasis obj) {
		Preemphasis selected = obj;
		// Null selects 15 dB, the same curve that updateCurve uses for unknown values.
		if (obj == null){
			selected = new Preemphasis("15");
		}
		// A non-editable JComboBox selects only a list entry equal to the new key; if none
		// matches, the selection stays unchanged while the curve below still follows the given
		// value.
		getComboBox().setSelectedItem(new SortKey<Preemphasis>(selected));
		updateCurve(selected);
	}

	public void addActionListener(ActionListener listener) {
		this.combo.addActionListener(listener);
	}

	private void updateCurve(Preemphasis object) {
		// Null leaves 1, which like any value other than 6, 9, 12 or 15 falls to the default and
		// draws the 15 dB curve; for example 3 also shows 15 dB.
		int value = 1;
		if (object != null){
			value = object.getValue().intValue();
		}
		switch (value){
		case 6:
			this.chart.setAttenuation(PreemphasisChart.DbSetting.DB6);
			break;
		case 9:
			this.chart.setAttenuation(PreemphasisChart.DbSetting.DB9);
			break;
		case 12:
			this.chart.setAttenuation(PreemphasisChart.DbSetting.DB12);
			break;
		case 15:
			this.chart.setAttenuation(PreemphasisChart.DbSetting.DB15);
			break;
		default: {
			this.chart.setAttenuation(PreemphasisChart.DbSetting.DB15);
		}
		}

	}

	private class ActionHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
				// The curve is redrawn before the listeners hear of the change.
				updateCurve(getSelectedValue());
				fireChange(event);
		}
	}
}
