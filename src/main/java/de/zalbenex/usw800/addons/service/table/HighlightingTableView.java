/*
 * Gives the LCN table support a fresh LcnTableModel as its entry model and adds two translucent
 * green highlighters after the ones the superclass creates. One tints HDRPLCN column cells that
 * hold a LogicalChannelNumber. The other tints LCN column cells holding one when the entry model
 * already contains the channel matching the row's one-based model position.
 */
package de.zalbenex.usw800.addons.service.table;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcn.presenter.LcnTableSupport;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.LcnTableView;
import de.zalbenex.usw800.addons.lcntable.model.ChannelSlotModel;
import de.zalbenex.usw800.addons.servicetable.lcn.LcnColumn;
import de.zalbenex.usw800.addons.servicetable.lcn.LcnTableModel;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;
import de.zalbenex.usw800.util.highlight.AlphaBlendHighlighter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.HighlightPredicate.AndHighlightPredicate;
import org.jdesktop.swingx.decorator.HighlightPredicate.IdentifierHighlightPredicate;
import org.jdesktop.swingx.decorator.HighlightPredicate.TypeHighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class HighlightingTableView extends LcnTableSupport {

	public HighlightingTableView(@Nonnull LcnTableView view,
			@Nonnull ServiceMatcher settings,
			@Nullable JPopupMenu headerContextMenu,
			@Nullable JPopupMenu bodyContextMenu,
			@Nonnull WizardModel model
	) {
		super(view,
				settings,
				headerContextMenu,
				bodyContextMenu,
				model);
	}

	/**
	 * Builds a new model from the current data source and preferences on every call, so
	 * createEntryModel never reuses an earlier instance.
	 */
	protected LcnTableModel updateCount() {
		return new LcnTableModel(getDataSource(),
				getPreferences());
	}

	@Override
	protected Highlighter[] createHighlighters() {

		// Pure green at 10 percent alpha, shared by both highlighters so the two tints look the
		// same.
		Color color = new Color(0, 1f, 0f, 0.1f);
		HighlightPredicate idPredicate = new IdentifierHighlightPredicate(
				LcnColumn.HDRPLCN);
		HighlightPredicate typePredicate = new TypeHighlightPredicate(
				LogicalChannelNumber.class);
		HighlightPredicate andPredicate = new AndHighlightPredicate(
				idPredicate,
				typePredicate);
		Highlighter alphaBlend = new AlphaBlendHighlighter(color,
				andPredicate);

		HighlightPredicate existingChannelPredicate = new HighlightPredicate() {
			@Override
			public boolean isHighlighted(Component component,
					ComponentAdapter adapter
			) {
				final LogicalChannelNumber lcn;
				// The view row is mapped to the model first, so sorting or filtering does not
				// shift the test. Model row 0 stands for channel 1 and row 4 for channel 5.
				int pos = adapter.convertRowIndexToModel(adapter.row);
				lcn = new LogicalChannelNumber(pos + 1);
				return getEntryModel().containsChannel(lcn);
			}
		};
		HighlightPredicate idHighlightPredicate = new IdentifierHighlightPredicate(
				LcnColumn.LCN);
		HighlightPredicate typeHighlightPredicate = new TypeHighlightPredicate(
				LogicalChannelNumber.class);
		// All three predicates must hold, so a cell is tinted only in the LCN column, only for
		// LogicalChannelNumber values, and only when the entry model contains that row's channel.
		HighlightPredicate highlightPredicate = new AndHighlightPredicate(
				idHighlightPredicate,
				typeHighlightPredicate,
				existingChannelPredicate);

		Highlighter alphaBlendChannel = new AlphaBlendHighlighter(color,
				highlightPredicate);

		List<Highlighter> list = new LinkedList<Highlighter>();
		// The superclass highlighters come first, so the two green tints are applied after them.
		list.addAll(Arrays.asList(super.createHighlighters()));
		list.add(alphaBlend);
		list.add(alphaBlendChannel);

		return list.toArray(new Highlighter[list.size()]);
	}

	@Override
	protected ChannelSlotModel createEntryModel() {
		ChannelSlotModel entryModel = updateCount();
		return entryModel;
	}

}
