/*
 * Pairs each entry of the inherited service table with its one-based row position, wrapped as a
 * LogicalChannelNumber. It keeps only the pairs whose position compares at or above the entry's
 * service id. The model and matcher pass unchanged to the ServiceTableModel superclass, which
 * supplies the entries.
 */
package de.zalbenex.usw800.addons.service.rows;

import de.zalbenex.usw800.addons.lcn.tablemodel.ServiceTableModel;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceKey;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

public class RowIndexList extends ServiceTableModel {

	@Immutable
	public static class IndexPair {
		private final LogicalChannelNumber value;
		private final LogicalChannelNumber index;

		public IndexPair(@Nonnull LogicalChannelNumber index,
						 @Nonnull LogicalChannelNumber value
		) {
			this.index = index;
			this.value = value;
		}

	}

	public RowIndexList(WizardModel model,
						ServiceMatcher settings
	) {
		super(model, settings);
	}

	/**
	 * Determine the index/LCN pairs for this lcn list.
	 *
	 * @return index/LCN pairs.
	 */
	@Nonnull
	public List<IndexPair> getMatchingPairs() {
		List<IndexPair> list = new LinkedList<IndexPair>();
		// positions in the list are starting with one!
		LogicalChannelNumber index;
		// A null service id skips the entry but still advances the position. For example, ids 1,
		// null, 2 give positions 1, 2 and 3, so the second entry is dropped and position 3 is
		// compared with id 2.
		int pos = 1;
		for (ServiceKey key : getEntries()) {
			index = new LogicalChannelNumber(pos);
			LogicalChannelNumber lcn = key.getServiceId();
			// An entry is kept only when compareValue of the position against the id is zero or
			// more.
			if ((lcn != null) && (index.compareValue(lcn) >= 0)) {
				list.add(new IndexPair(index, lcn));
			}
			pos++;
		}

		return list;
	}
}
