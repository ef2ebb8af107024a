/*
 * Table column with a flag, true unless set otherwise, that HidableColumnControlButton reads to
 * decide whether the column gets a visibility entry in the popup.
 */
package de.zalbenex.usw800.common.swing.persistenttable;

import org.jdesktop.swingx.table.TableColumnExt;

class ShowableTableColumn extends TableColumnExt {
	boolean showInColumnControl = true;

	public ShowableTableColumn(int modelIndex) {
		super(modelIndex);
	}

	public boolean isShowInColumnControl() {
		return showInColumnControl;
	}

	public void setShowInColumnControl(boolean showInColumnControl) {
		this.showInColumnControl = showInColumnControl;
	}
}
