package de.zalbenex.common.swing.base.table;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Extension of the DefaultTableModel that allows to sort the contents of a single column.
 */
public class SortableTableModel extends DefaultTableModel
{
	/**
	 * Mapping array to get from index in the displayed table to the row in the model. It is initialized when the user
	 * requests sorting. As long as he does not no such array is available.
	 */
	protected SortKey[] rowMapping;

	/** the row sorter for the table */
	private RowSorter2 sorter;

	/**
	 * Returns the value at row, column of the table. Before the result is obtained with a call to the superclass, the row
	 * index is recomputed taking into account any sorting applied. This assures that the correct row is always returned by
	 * the method.
	 *
	 * @param row Row of the table to return value for. May be subject to sorting applied.
	 * @param column Column of the table to return value for.
	 */
	@Override
	public Object getValueAt(final int row, final int column)
	{
		// get the value from super's list using the mapped row
		return super.getValueAt(((rowMapping != null) && (row < rowMapping.length)) ? rowMapping[row].getIndex() : row,
				column);
	}

	/**
	 * Same view to model mapping as getValueAt; rows beyond the mapping, e.g. added after the last
	 * sort, are used unmapped. The update event names the row as given, as getValueAt reads it.
	 */
	@Override
	public void setValueAt(final Object aValue, final int row, final int column)
	{
		// get the index into the backing model row
		dataVector.elementAt(((rowMapping != null) && (row < rowMapping.length)) ? rowMapping[row].getIndex() : row)
				.setElementAt(aValue, column);
		fireTableCellUpdated(row, column);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDataVector(final Vector newData, final Vector columnNames)
	{
		// clear previous sorts before messing with vector data
		clearSort();

		// call superclass
		super.setDataVector(newData, columnNames);
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setDataVector(final Object[][] newData, final Object[] columnNames)
	{
		// clear previous sorts before messing with new data
		clearSort();
		// call superclass
		super.setDataVector(newData, columnNames);
	}

	/**
	 * Removes a set of rows from the data model, taking sorting into account. After data is removed there still should be
	 * the contents sorted by the current sort column.
	 */
	public void removeRows(final int[] rows)
	{
		final int[] translated = new int[rows.length];

		// first convert rows into order of the data vector
		for (int i = 0; i < rows.length; i++)
		{
			// rows holds view indices; they are turned into model indices first.
			translated[i] = ((rowMapping != null) && (rows[i] < rowMapping.length)) ? rowMapping[rows[i]].getIndex() : rows[i];
		}

		// sort row indices so they can be removed from the highest one down
		Arrays.sort(translated);

		// remove the data that is described by the row vector
		for (int i = translated.length; i-- > 0;)
		{
			// Removing from the highest index down keeps the lower indices valid; e.g. model rows
			// 2 and 5 are removed as 5, then 2. A row given twice is removed twice, taking its
			// successor too. Afterwards the mapping no longer matches the row count, so
			// reapplySort rebuilds it.
			super.removeRow(translated[i]);
		}

		// maintain the sort on the new data
		reapplySort();
	}

	/**
	 * Apply sorting to a column. Attention: Mixed values in a columns are not supported. To get a valid sorting result only
	 * values of the same class are allowed. The sorter selects the column's class and uses this type in comparisons of values
	 * - violations of this rule will result in undefined and unpredictable sorting results.
	 *
	 * @param column Column to be sorted.
	 * @param ascending Sort ascending if true, else descending.
	 */
	public void sortByColumn(final int column, final boolean ascending)
	{
		// create sorter object
		if (sorter == null)
		{
			// Created on the first sort; until then reapplySort does nothing.
			sorter = new RowSorter2();
		}

		// sort the table data
		sorter.sort(column, ascending);

		// now display the sorted columns
		fireTableDataChanged();
	}

	/**
	 * Clears any previous sorting so that rows are shown in model order.
	 */
	public void clearSort()
	{
		// kill mapping array
		rowMapping = null;

		// reset the sorters state
		if (sorter != null)
		{
			// The column -1 set by reset makes reapplySort a no-op until the next sortByColumn.
			sorter.reset();
		}

		// update the table
		fireTableDataChanged();

	}

	/**
	 * When the contents of a table is sorted and the underlaying data changes the contents of the current sort column may be
	 * meaningless. Calling this method will reapply the sort to the column still chosen by the user. Does nothing if table
	 * never was sorted.
	 */
	public void reapplySort()
	{
		if (sorter != null)
		{
			sorter.resort();
		}
	}

	/**
	 * Private class to sort a column.
	 */
	private class RowSorter2 implements Serializable, Comparator
	{
		/** column used for sorting */
		private int column;

		/** sort ascending if set */
		private boolean ascending;

		/**
		 * Sort <code>column</code> ascending or descending.
		 */
		@SuppressWarnings("unchecked")
		public void sort(final int column, final boolean ascending)
		{
			// remember sorting parameters
			this.column = column;
			// Kept so resort can repeat this sort.
			this.ascending = ascending;

			// get table data as vector
			final int size = getRowCount();
			// DefaultTableModel reports Object for every column unless getColumnClass is
			// overridden; SortKey then falls back to Comparable or toString comparison.
			final Class colType = getColumnClass(column);

			// prepare mapping array
			if ((rowMapping == null) || (rowMapping.length != size))
			{
				// mapping is null or has not the correct size - just rebuild it
				rowMapping = new SortKey[size];
				// Rebuilt in model order when there is no mapping or the row count changed.
				// super.getValueAt reads the model row directly, bypassing the mapping.
				for (int i = 0; i < size; i++)
				{
					rowMapping[i] = new SortKey(i, SortableTableModel.super.getValueAt(i, column), colType);
				}
			}
			else
			{
				// mapping is available and up to date - just change to sort keys
				for (int i = 0; i < size; i++)
				{
					// With an unchanged row count the previous order is the starting point.
					// Arrays.sort on objects is stable, so rows with equal values keep their order
					// from the previous sort; sorting by B, then by A, orders ties in A by B.
					final int index = rowMapping[i].getIndex();
					rowMapping[i] = new SortKey(index, SortableTableModel.super.getValueAt(index, column), colType);
				}
			}

			// sort the data by the sort keys retrieved
			Arrays.sort(rowMapping, this);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean equals(final Object obj)
		{
			// check identity
			if (this == obj)
			{
				return true;
			}

			// check for null pointer
			if (obj == null)
			{
				return false;
			}

			// check class
			if (getClass() != obj.getClass())
			{
				return false;
			}

			// check sort order
			final RowSorter2 other = (RowSorter2) obj;
			// Only the direction takes part in equality; the constant hash code below stays
			// consistent with that.
			return other.ascending == ascending;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int hashCode()
		{
			return 0x16;
		}

		/**
		 * Compares two values for sorting.
		 *
		 * @param key1 Object to compare.
		 * @param key2 Object to compare.
		 * @return -1 if key1 is less then key2, 0 if key1 equals key2, and 1 if key1 is bigger the key2.
		 */
		@SuppressWarnings("unchecked")
		public int compareKeys(final SortKey key1, final SortKey key2)
		{
			// can we do useful comparisons?
			if ((key1 == null) && (key2 == null))
			{
				// no key1 == key2
				return 0;
			}

			// check if one of the keys is null
			if (key1 == null)
			{
				// we can always order key1 < key2
				return ascending ? -1 : 1;
			}

			if (key2 == null)
			{
				// we can always order key1 > key2
				return ascending ? 1 : -1;
			}

			// so we have to sort in natural order
			int result = key1.compareTo(key2);

			// apply sorting direction and return the result
			if (!ascending)
			{
				// Descending order negates the result, so null values move from first to last.
				result *= -1;
			}

			return result;
		}

		/**
		 * Reset internal sorter data.
		 */
		public void reset()
		{
			// -1 marks no sort column; resort checks it.
			column = -1;
			ascending = false;
		}

		/**
		 * It a column is set for sorting, this method resorts the column contents.
		 */
		public void resort()
		{
			if (column >= 0)
			{
				sort(column, ascending);
				// sortByColumn fires its own change event, so resort has to fire here.
				fireTableDataChanged();
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@SuppressWarnings("unchecked")
		public int compare(final Object object1, final Object object2)
		{
			// Only SortKeys arrive here, as the sorter only sorts rowMapping.
			return compareKeys((SortKey) object1, (SortKey) object2);
		}
	}

	/**
	 * Simple class that holds an Object that is to be sorted ascending or descending. The class implements the Comparable
	 * interface to allow Collections.sort() comparisons.
	 */
	protected static class SortKey implements Comparable<Object>
	{
		/** Native class type of the object that builds this key. */
		private final Class<?> valueClass;

		/** the object to sort */
		private final Object value;

		/** the remembered index from where we got the value */
		private final int index;

		/**
		 * Creates a new sort key.
		 *
		 * @param index Index the object had before sorting.
		 * @param value the actual object
		 * @param valueClass Class of the object that builds this key.
		 */
		public SortKey(final int index, final Object value, final Class<?> valueClass)
		{
			this.index = index;
			this.value = value;
			this.valueClass = valueClass;
		}

		/**
		 * Get the index before sorting.
		 */
		public int getIndex()
		{
			return index;
		}

		/**
		 * Compares the wrapped key with the other key.
		 */
		@SuppressWarnings("unchecked")
		public int compareTo(final Object obj)
		{
			// compare the comparable object
			int cmp = 0;

			// check if the other values is the same type
			if (obj instanceof SortKey)
			{
				final Object otherVal = ((SortKey) obj).value;

				// A null value compares less than any non-null value.
				if ((value == null) && (otherVal == null))
				{
					// values are equal
					return 0;
				}

				// do we have a null value?
				if (value == null)
				{
					// this is the smaller value
					return -1;
				}

				// is the other value null?
				if (otherVal == null)
				{
					// other key is the smaller value
					return 1;
				}

				// Numbers are compared by their numeric value.
				if (valueClass.getSuperclass() == Number.class)
				{
					// Only column classes whose direct superclass is Number take this branch, e.g.
					// Integer or Double; Number itself falls through. Values are compared as
					// double, so 9007199254740993L and 9007199254740992L compare equal.
					cmp = compareNumbers((Number) value, (Number) otherVal);
				}
				else if (valueClass == String.class)
				{
					// Case-sensitive by UTF-16 code unit: "Z" sorts before "a".
					cmp = ((String) value).compareTo((String) otherVal);
				}
				else if (valueClass == Date.class)
				{
					cmp = compareDates((Date) value, (Date) otherVal);
				}
				else if (valueClass == Boolean.class)
				{
					// false sorts before true.
					cmp = compareBooleans((Boolean) value, (Boolean) otherVal);
				}
				else if (value instanceof Comparable)
				{
					cmp = ((Comparable) value).compareTo((Comparable) otherVal);
				}
				else
				{
					// we cannot do anything better then comparing the string representations
					cmp = value.toString().compareTo(otherVal.toString());
				}
			}
			else
			{
				// we cannot do anything better then comparing the string representations
				cmp = value.toString().compareTo(obj.toString());
			}
			return cmp;
		}

		/**
		 * Compares two values keys by their numeric value.
		 *
		 * @return -1 number1 is smaller then number2, 1 if number2 is smaller then number1, or 0 else.
		 */
		public int compareNumbers(final Number number1, final Number number2)
		{
			// NaN is neither less nor greater, so it compares equal to every value.
			final double v1 = number1.doubleValue();
			final double v2 = number2.doubleValue();

			if (v1 < v2)
			{
				return -1;
			}

			if (v1 > v2)
			{
				return 1;
			}

			// values are equal
			return 0;
		}

		/**
		 * Compares two dates by their numeric time value.
		 *
		 * @return -1 date1 is before date2, 1 if date2 is before date1, or 0 else.
		 */
		public int compareDates(final Date date1, final Date date2)
		{
			// Compared by milliseconds since the epoch.
			final long v1 = date1.getTime();
			final long v2 = date2.getTime();
			if (v1 < v2)
			{
				return -1;
			}

			if (v1 > v2)
			{
				return 1;
			}
			return 0;
		}

		/**
		 * Compares two Boolean keys by their boolean value.
		 *
		 * @return 0 if both are equal, 1 if bool1 is true and bool2 is false, else -1.
		 */
		public int compareBooleans(final Boolean bool1, final Boolean bool2)
		{
			// extract real boolean values
			final boolean v1 = bool1.booleanValue();
			final boolean v2 = bool2.booleanValue();

			if (v1 == v2)
			{
				// both booleans are the same
				return 0;
			}

			// check for true values
			if (v1)
			{
				// this boolean is true, the other is false
				return 1;
			}

			return -1;
		}
	}
}
