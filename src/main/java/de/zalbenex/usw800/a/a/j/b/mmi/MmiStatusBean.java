/*
 * Holds the current MMI display bean and an ordered history of display entries that are looked up
 * by message id. copyStatus builds a deep copy in which each history entry and the current display
 * are copied, so the copy shares neither with the original. copyFrom merges another status into
 * this one: entries with a matching message id are updated in place and copies of the rest are
 * appended. addHistoryEntry moves an entry that is added again to the end. The setters and
 * addHistoryEntry fire property change events, while reset clears both fields directly.
 */
package de.zalbenex.usw800.a.a.j.b.mmi;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.MessageId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MmiStatusBean extends CopyableBean implements Serializable, Cloneable {

	/**
	 * Finishes the object from super.copy(): the history field gets a new list of copied entries
	 * in the same order, so the copy does not share the list or its entries with this bean. The
	 * current display is copied when present.
	 */
	private MmiStatusBean ownCopy(MmiStatusBean copy) {
		copy.displayHistory = new ArrayList<MmiHistoryEntryBean>(getDisplayHistory().size());
		for(MmiHistoryEntryBean displayBean : getDisplayHistory()) {
			copy.addHistoryEntry(displayBean.copyHistoryEntry());
		}
		if(getCurrentDisplay() != null) {
			copy.setCurrentDisplay(getCurrentDisplay().copyMmiBean());
		}
		return copy;
	}

	/**
	 * gibt eine exakte Kopie dieser MMIStatusBean zurück.
	 *
	 * @return MMIStatusBean
	 */
	public MmiStatusBean copyStatus() {
		// super.copy() bypasses this class's copy() override, which would call back into
		// copyStatus.
		return ownCopy((MmiStatusBean) super.copy());
	}

	/**
	 * Resets each history entry and the current display, then empties the list and drops the
	 * display by assigning the fields directly, so no property change event fires here.
	 */
	public void reset() {
        if (displayHistory != null){
            for (MmiHistoryEntryBean mmiHistoryEntryBean : displayHistory) {
                mmiHistoryEntryBean.reset();
            }
            displayHistory.clear();
        }
        if (currentDisplay != null){
            currentDisplay.reset();
            currentDisplay = null;
        }

    }

	@Override
	public String describe() {
		return "MMIStatusBean";
	}

	/**
	 * Current display; null until it is set or merged in, and null again after reset.
	 */
	private MmiBaseBean<? extends MmiBaseBean> currentDisplay;
	/**
	 * setDisplayHistory keeps this list instance and getDisplayHistory hands it out. New entries
	 * go at the end.
	 */
	private List<MmiHistoryEntryBean> displayHistory = new ArrayList<MmiHistoryEntryBean>();

	/**
	 * Ermittelt den Wert des Felds 'aktuelles Display'.
	 * 
	 * @return Wert des Felds 'aktuelles Display'
	 */
	public MmiBaseBean getCurrentDisplay() {
		return this.currentDisplay;
	}

    /**
     * Returns the first entry whose message id equals the given one. A null id matches the first
     * entry whose id is null, and the method returns null when nothing matches.
     */
    public MmiHistoryEntryBean findEntryByMessageId(MessageId messageId) {
		if(getDisplayHistory() != null) {
			for(MmiHistoryEntryBean historyEntryBean : getDisplayHistory()) {
				if(( (messageId == null) && (historyEntryBean.getMessageId() == null) ) || (messageId != null) && messageId.equals(historyEntryBean.getMessageId())) {
					return historyEntryBean;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it bypass addHistoryEntry and
	 * fire no event.
	 */
	public List<MmiHistoryEntryBean> getDisplayHistory() {
		return this.displayHistory;
	}

	/**
	 * Kopiert diese MMIStatusBean von der übergebenen MMIStatusBean.
	 */
	public void copyFrom(MmiStatusBean source) {
		// Each source entry whose message id is already present is merged into that local entry,
		// and a copy of any other entry is appended. If the source holds two entries with the same
		// id, the first is appended and the second is then found and merged into it.
		if(source.getDisplayHistory() != null) {
			if(getDisplayHistory() == null) {
				setDisplayHistory(new ArrayList<MmiHistoryEntryBean>());
			}
			MmiHistoryEntryBean displayHistoryEntryBean;
			for(MmiHistoryEntryBean sourceDisplayHistoryEntryBeanBean : source.getDisplayHistory()) {
                displayHistoryEntryBean = findEntryByMessageId(sourceDisplayHistoryEntryBeanBean.getMessageId());
				if(displayHistoryEntryBean != null) {
                    displayHistoryEntryBean.copyFrom(sourceDisplayHistoryEntryBeanBean);
				} else {
                    addHistoryEntry(sourceDisplayHistoryEntryBeanBean.copyHistoryEntry());
				}
			}
		}
		// A null source display leaves the current one as it is. An existing display is updated in
		// place with self; otherwise a copy is set, so the source's display is never shared.
		if(source.getCurrentDisplay() != null) {
			if(getCurrentDisplay() != null) {
				getCurrentDisplay().self(source.getCurrentDisplay());
			} else {
				setCurrentDisplay(source.getCurrentDisplay().copyMmiBean());
			}
		}
	}

	public void setCurrentDisplay(MmiBaseBean currentDisplay) {
		MmiBaseBean oldValue = this.currentDisplay;
		this.currentDisplay = currentDisplay;
		this.firePropertyChange("currentDisplay", oldValue, currentDisplay);
	}

	/**
	 * Sollte eine Historyentry dem Feld bereits vorhandenen ist, wird die HistoryEntry an das Ende der Liste verschoben
	 */
	public void addHistoryEntry(MmiHistoryEntryBean addThis) {
		// A null entry is ignored and no event is fired.
		if(addThis == null) {
			return;
		}
		List<MmiHistoryEntryBean> oldValue = null;

		if(this.displayHistory == null) {
			this.displayHistory = new ArrayList<MmiHistoryEntryBean>();
		} else {
			// Snapshot of the old contents for listeners; it stays null when the list had to be
			// created. Removing before appending moves an entry that is already present to the
			// end, e.g. adding B to [A, B, C] gives [A, C, B].
			oldValue = new ArrayList<MmiHistoryEntryBean>(this.displayHistory);
			this.displayHistory.remove(addThis);
		}
		this.displayHistory.add(addThis);
		this.firePropertyChange("displayHistoryBean", oldValue, displayHistory);
	}

	/**
	 * Replaces the contents, not the list object: the existing list is cleared and refilled, and a
	 * null argument leaves it empty. Listeners receive the old contents as a snapshot.
	 */
	public void setDisplayHistory(List<MmiHistoryEntryBean> listOfDisplays) {
		List<MmiHistoryEntryBean> oldValue = null;
		if(this.displayHistory == null) {
			if(listOfDisplays != null) {
				this.displayHistory = new ArrayList<MmiHistoryEntryBean>(listOfDisplays);
			}
		} else {
			oldValue = new ArrayList<MmiHistoryEntryBean>(this.displayHistory);
			this.displayHistory.clear();
			this.displayHistory.addAll( (listOfDisplays != null) ? listOfDisplays : new ArrayList<MmiHistoryEntryBean>());
		}
		this.firePropertyChange("displayHistoryBean", oldValue, this.displayHistory);
	}

	/**
	 * copy, copyBean and clone all return copyStatus(), so clone never throws
	 * CloneNotSupportedException here.
	 */
	@Override
	public CopyableBean copy() {
		return copyStatus();
	}

	@Override
	public BaseBean copyBean() {
		return copyStatus();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyStatus();
	}

}
