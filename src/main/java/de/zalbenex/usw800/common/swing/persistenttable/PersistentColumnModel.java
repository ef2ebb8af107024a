package de.zalbenex.usw800.common.swing.persistenttable;

import javax.annotation.CheckForNull;

import org.jdesktop.swingx.table.TableColumnModelExt;

/**
 * getTableState may return null. When it is non-null, install makes it the table's default state.
 */
public interface PersistentColumnModel extends TableColumnModelExt {
    /**
     * if not null this is applied after the statle is created by the TableColumnFactory
     * or when the properties are loaded from the property store.
     * @return the Defaul State of the Table normaly initialized in the Factory. If defaultState is not null the
     * restore Default is called to initiallize the table
     */
	@CheckForNull
	TableState getTableState();
}
