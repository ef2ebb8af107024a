package de.zalbenex.common.swing.base.table;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

public class SortableTableModelTest {

	/** A cell set while sorted is reported at the row it was set at, the row that shows it. */
	@Test
	public void cellSetWhileSortedIsReportedAtItsShownRow() {
		final SortableTableModel model = new SortableTableModel();
		model.setDataVector(new Object[][] { { "b" }, { "a" } }, new Object[] { "name" });
		model.sortByColumn(0, true);
		final List<Integer> rows = new ArrayList<Integer>();
		model.addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(final TableModelEvent e) {
				rows.add(e.getFirstRow());
			}
		});
		model.setValueAt("c", 0, 0);
		assertEquals("c", model.getValueAt(0, 0));
		assertEquals("[0]", rows.toString());
	}
}
