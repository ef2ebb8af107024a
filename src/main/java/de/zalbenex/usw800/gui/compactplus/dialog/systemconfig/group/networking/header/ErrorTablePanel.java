/*
 * A white panel with a step-indicator title, a separator and a content area holding a detail
 * label, a scrollable error table and a message label. The owner calls configure() once to attach
 * the table and column models, then restoreTableState() to load persisted column settings. It
 * changes the texts and step range through the setters. setTableVisible() rearranges the content
 * area: with the table hidden, the message moves up into the table's slot.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.header;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;
import de.zalbenex.usw800.util.widgets.ColorTheme;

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

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

@SuppressFBWarnings({"CD_CIRCULAR_DEPENDENCY"})
public class ErrorTablePanel extends JXPanel
{
	private static final LocalizedResources resources = LocalizedResources.getInstance(
			"resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

	private final JXLabel messageLabel;
	private final StepIndicatorPanel titleLabel;
	private final JXPanel contentPanel;
	private final JXLabel detailLabel;
	private final JXPanel tablePanel;
	private final PersistentTable errorTable;

	public ErrorTablePanel(String title)
	{
		// Outer rows are title, separator, a growing content row and a trailing gap; the content
		// panel spans the last two.
		setLayout(new FormLayout(new ColumnSpec[]{ColumnSpec.decode("default:grow")},
				new RowSpec[]{FormSpecs.PREF_ROWSPEC, FormSpecs.PREF_ROWSPEC, RowSpec.decode("top:pref:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC}));

		titleLabel = new StepIndicatorPanel();
		titleLabel.setStepText(title);
		titleLabel.setCurrentStep((short) 1);
		titleLabel.setBackground(Color.WHITE);
		titleLabel.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
		// Bold 14-point font (1 + 13).
		titleLabel.setStepFont(new Font("Dialog", Font.BOLD, 1 + 13));
		titleLabel.setBackground(Color.WHITE);
		add(titleLabel, "1, 1, fill, fill");
		add(new JSeparator(), "1, 2, default, center");
		setBackground(Color.WHITE);

		contentPanel = new JXPanel();
		contentPanel.setBackground(Color.WHITE);
		add(contentPanel, "1, 3, 1, 2, fill, fill");
		// Content sits in column 2 between gaps; row 2 holds the detail label, row 4 (growing) the
		// table and row 6 the message.
		contentPanel.setLayout(new FormLayout(
				new ColumnSpec[]{FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_COLSPEC},
				new RowSpec[]{FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("top:default:grow"), FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("top:default"),
				FormSpecs.RELATED_GAP_ROWSPEC}));

		detailLabel = new JXLabel();
		// Overwritten by setTitle() whenever the owning step runs init().
		detailLabel.setText("test");
		detailLabel.setFont(new Font("DejaVu Sans Condensed", Font.PLAIN, 12));
		contentPanel.add(detailLabel, "2, 2");

		tablePanel = new JXPanel();
		tablePanel.setBackground(Color.WHITE);
		contentPanel.add(tablePanel, "2, 4, fill, fill");
		tablePanel.setLayout(new FormLayout(new ColumnSpec[]{ColumnSpec.decode("pref:grow")},
				new RowSpec[]{RowSpec.decode("fill:pref:grow")}));

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// A horizontal bar is always shown, matching setHorizontalScrollEnabled(true) below, so
		// wide columns scroll instead of being squeezed.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		tablePanel.add(scrollPane, "1, 1, fill, fill");

		// restoreTableState later restores the state saved under this key.
		errorTable = new PersistentTable("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.steps.view", "errortable",
				1);
		errorTable.setSortable(false);
		errorTable.setRowSelectionAllowed(false);
		errorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		errorTable.setEditable(false);
		// Sizes the table's preferred viewport to three rows.
		errorTable.setVisibleRowCount(3);
		errorTable.setHorizontalScrollEnabled(true);
		scrollPane.setViewportView(errorTable);

		messageLabel = new JXLabel();
		messageLabel.setText("test");
		messageLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		contentPanel.add(messageLabel, "2, 6");
	}

	// Applies the state persisted under the table's key; the networking group calls this only on
	// its first init().
	public void restoreTableState()
	{
		errorTable.restoreSavedState();
	}

	// Alternate row striping is always installed first, followed by any extra highlighters; a null
	// varargs array adds none. Models are installed last, after the highlighters and column
	// control are set.
	public void configure(@Nonnull IdentifiedTableModel tableModel, @Nonnull PersistentColumnModel columnModel,
			@Nullable Highlighter ... stdHighlighters)
	{
		final Highlighter altColors = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(),
				ColorTheme.highlightTextColor());

		// Capacity is the extra highlighters plus the striping one, e.g. two extras give 3.
		List<Highlighter> highlighters = new ArrayList<>((stdHighlighters == null ? 0 : stdHighlighters.length) + 1);
		highlighters.add(altColors);
		if (stdHighlighters != null)
		{
			highlighters.addAll(Arrays.asList(stdHighlighters));
		}
		errorTable.setHighlighters(highlighters.toArray(new Highlighter[highlighters.size()]));
		errorTable.setColumnControlVisible(true);
		errorTable.install(tableModel, columnModel);
	}

	// Both children are removed first so repeated calls never add a component twice.
	public void setTableVisible(boolean visible)
	{
		contentPanel.remove(messageLabel);
		contentPanel.remove(tablePanel);

		if (visible)
		{
			contentPanel.add(tablePanel, "2, 4, fill, fill");
			contentPanel.add(messageLabel, "2, 6");
		}
		else
		{
			// Without the table the message takes row 4, the growing row, instead of row 6.
			contentPanel.add(messageLabel, "2, 4");
		}
		// Lays the panel out again after the children changed.
		doLayout();
	}

	public void setMessage(String txt)
	{
		messageLabel.setText(txt);
	}

	public void setTitle(String txt)
	{
		detailLabel.setText(txt);
	}

	// The step count is set before the current step.
	public void setRange(short currentStep, short maxStep)
	{
		titleLabel.setStepCount(maxStep);
		titleLabel.setCurrentStep(currentStep);
	}
}
