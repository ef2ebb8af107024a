/*
 * Serializable snapshot of a table's column states, column order, horizontal scrolling and sort
 * keys. PersistentTable.captureState fills it and applyState reads it back. The setters keep the
 * given list or map itself, so changes the caller makes later show through. equals and hashCode
 * compare all six fields, nulls included.
 */
package de.zalbenex.usw800.common.swing.persistenttable;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscateAnything;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.swing.SortOrder;

@DoNotObfuscateAnything
public class TableState implements Serializable {
	
	/**
	 * Aktuelle Version des State-Objekts. Wenn allerdings eine abgelegte Version auf der Festplatte kleiner 
	 * ist als die hier projektierte Version muß es nach jeder Änderung an einem Feld von "TableState" die Version
	 * inkrementiert werden. 
	 * Es wird nun versucht, Table-Properties die auf der Platte liegen, in allen states zu jeder Version <
	 * TABLESTATE_VERSION zu loeschen.
	 */
	public static final String TABLESTATE_VERSION = "03";

	
	/**
	 * Set from PersistentTable's stateVersion; loadState uses a stored state only when this value
	 * equals it exactly.
	 */
	private int version;

	/**
	 * One entry per column; applyState matches the entries to columns by identifier.
	 */
	private List<TableColumnState> tableColumnStateList;
	private boolean horizontalScrollEnabled;
    /**
     * Identifiers of all columns, hidden ones included, in view order.
     */
    private List<String> columnSequence;
    /**
     * Identifier of the column reported by getSortedColumn at capture, or null when the table is
     * unsorted.
     */
    private String primarySortColumn;
    /**
     * Ordered from the least significant sort key to the primary one; applyState relies on this
     * order to rebuild the sort priority.
     */
    private Map<String, SortOrder> sortedColumns;

    public int getVersion() {
		return version;
	}
    
    @Override
    public int hashCode() {
    	final int prime = 31;
    	int result = 1;
    	result = prime * result + ((columnSequence == null) ? 0 : columnSequence.hashCode());
    	// 1231 and 1237 are the values that Boolean.hashCode gives for true and false.
    	result = prime * result + (horizontalScrollEnabled ? 1231 : 1237);
    	result = prime * result + ((primarySortColumn == null) ? 0 : primarySortColumn.hashCode());
    	result = prime * result + ((sortedColumns == null) ? 0 : sortedColumns.hashCode());
    	result = prime * result + ((tableColumnStateList == null) ? 0 : tableColumnStateList.hashCode());
    	result = prime * result + version;
    	return result;
    }
    
    @Override
    public boolean equals(Object obj) {
    	if (this == obj)
    		return true;
    	if (obj == null)
    		return false;
    	if (getClass() != obj.getClass())
    		return false;
    	TableState other = (TableState) obj;
    	if (columnSequence == null) {
    		if (other.columnSequence != null)
    			return false;
    	} else if (!columnSequence.equals(other.columnSequence))
    		return false;
    	if (horizontalScrollEnabled != other.horizontalScrollEnabled)
    		return false;
    	if (primarySortColumn == null) {
    		if (other.primarySortColumn != null)
    			return false;
    	} else if (!primarySortColumn.equals(other.primarySortColumn))
    		return false;
    	if (sortedColumns == null) {
    		if (other.sortedColumns != null)
    			return false;
    	} else if (!sortedColumns.equals(other.sortedColumns))
    		return false;
    	if (tableColumnStateList == null) {
    		if (other.tableColumnStateList != null)
    			return false;
    	} else if (!tableColumnStateList.equals(other.tableColumnStateList))
    		return false;
    	if (version != other.version)
    		return false;
    	return true;
    }
    
    public void setVersion(int stateVersion) {
		this.version = stateVersion;
	}
    
    public List<TableColumnState> getTableColumnStateList() {
        return tableColumnStateList;
    }

    public boolean isHorizontalScrollEnabled() {
        return horizontalScrollEnabled;
    }

    public List<String> getColumnSequence() {
        return columnSequence;
    }

    public void setTableColumnStateList(List<TableColumnState> tableColumnStateList) {
        this.tableColumnStateList = tableColumnStateList;
    }

    public void setHorizontalScrollEnabled(boolean horizontalScrollEnabled) {
        this.horizontalScrollEnabled = horizontalScrollEnabled;
    }

    public void setColumnSequence(List<String> columnSequence) {
        this.columnSequence = columnSequence;
    }

    public String getPrimarySortColumn() {
        return primarySortColumn;
    }

    public void setPrimarySortColumn(String primarySortColumn) {
        this.primarySortColumn = primarySortColumn;
    }

    public Map<String, SortOrder> getSortedColumns() {
        return sortedColumns;
    }

    public void setSortedColumns(Map<String, SortOrder> sortedColumns) {
        this.sortedColumns = sortedColumns;
    }
}
