/*
 * Builds the wizard page that lists ungrouped units. A step indicator header and a separator sit
 * on top, and below them are a bold hint line and a scrollable, persistent table. The caller fills
 * the table through setTableData and updates the hint and step numbers through their setters.
 * reload restores the table's saved state. The header starts at step 1 with its text from the
 * localized bundle.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.ungrouped.view;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

@SuppressFBWarnings({ "CD_CIRCULAR_DEPENDENCY" })
public class UngroupedUnitsPanel extends JXPanel {
	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.systemnetworking"
			+ LanguagePrefs.getInstance().getLanguage());

	private final StepIndicatorPanel headerPanel;
	private final PersistentTable unitsTable;
	private final JXLabel hintLabel;

	public UngroupedUnitsPanel() {
		setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("default:grow") }, new RowSpec[] {
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.PREF_ROWSPEC,
				RowSpec.decode("pref:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC }));

		headerPanel = new StepIndicatorPanel();
		// The step title comes from the localized resource bundle chosen by the configured
		// language.
		headerPanel.setStepText(bundle.getString("sysnetwork.shared.step.ungoupedpanel.title"));
		// Starts at step 1; setStepNumbers replaces this together with the total step count.
		headerPanel.setCurrentStep((short) 1);
		headerPanel.setBackground(Color.WHITE);
		headerPanel.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
		headerPanel.setStepFont(new Font("Dialog", Font.BOLD, 14));
		headerPanel.setBackground(Color.WHITE);
		add(headerPanel, "1, 1, fill, fill");

		JSeparator separator = new JSeparator();
		add(separator, "1, 2, default, center");
		setBackground(Color.WHITE);

		JXPanel wizardContentPanel = new JXPanel();
		wizardContentPanel.setBackground(Color.WHITE);
		// Spans rows 3 and 4, so the content also covers the trailing gap row.
		add(wizardContentPanel, "1, 3, 1, 2, fill, fill");
		wizardContentPanel
				.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("pref:grow"),
						FormSpecs.RELATED_GAP_COLSPEC }, new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("fill:default:grow"),
						FormSpecs.RELATED_GAP_ROWSPEC }));

		hintLabel = new JXLabel();
		hintLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		wizardContentPanel.add(hintLabel, "2, 2");

		JXPanel ungroupedUnitTablePanel = new JXPanel();
		ungroupedUnitTablePanel.setBackground(Color.WHITE);
		wizardContentPanel.add(ungroupedUnitTablePanel, "2, 4, fill, fill");
		ungroupedUnitTablePanel.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("pref:grow") }, new RowSpec[] { RowSpec
				.decode("fill:pref:grow") }));

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		// The horizontal scrollbar is always shown, which matches the table's horizontal scrolling
		// below.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		ungroupedUnitTablePanel.add(scrollPane, "1, 1, fill, fill");

		// The two strings and the number given here identify the table to PersistentTable; reload
		// calls restoreSavedState on it.
		unitsTable = new PersistentTable("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.steps.view",
				"ungroupedunitstable", 1);
		unitsTable.setSortable(true);
		// Row selection is switched off even though the selection mode is single selection.
		unitsTable.setRowSelectionAllowed(false);
		unitsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		unitsTable.setEditable(true);
		// Sizes the viewport to show three rows before scrolling.
		unitsTable.setVisibleRowCount(3);
		unitsTable.setHorizontalScrollEnabled(true);
		scrollPane.setViewportView(unitsTable);
	}

	public void reload()
	{
		unitsTable.restoreSavedState();
	}

	public void setHintCount(final int hintCount){
		// The count is inserted into the localized hint pattern.
		hintLabel.setText(bundle.getFormatted("sysnetwork.shared.step.ungoupedpanel.hint", hintCount));
	}

	public void setTableData(@Nonnull final IdentifiedTableModel model, @Nonnull final PersistentColumnModel columnModel, @Nullable
	final Highlighter... highlighters) {
		final Highlighter alternate = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme
				.highlightTextColor());
		// Alternate striping always comes first, followed by the caller's highlighters in order.
		// With two highlighters, the table gets three, striping first. With no arguments, the
		// varargs array is empty and only the striping is applied.
		final List<Highlighter> tmpList = new ArrayList<Highlighter>(highlighters.length + 1);
		tmpList.add(alternate);
		tmpList.addAll(Arrays.asList(highlighters));

		unitsTable.setHighlighters(tmpList.toArray(new Highlighter[tmpList.size()]));
		unitsTable.setColumnControlVisible(true);
		// Installing the models comes after the highlighters and column control are set, so the
		// table starts with both already in place.
		unitsTable.install(model, columnModel);
	}

	/**
	 * Set the step numbers to indicate the step progress
	 *
	 * @param currentStep
	 *            the current step in the wizard
	 * @param stepCount
	 *            the total number of steps
	 */
	public void setStepNumbers(final short currentStep, final short stepCount){
		/* set the step data */
		headerPanel.setStepCount(stepCount);
		// Called after setStepCount, so the header receives the total first and then the current
		// step.
		headerPanel.setCurrentStep(currentStep);
	}
}
