package de.zalbenex.usw800.a.a.j.b.mmi;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.MessageId;

import java.io.Serializable;

/**
 * Pairs a message id with the display bean that was shown for it. MmiStatusBean keeps these as
 * history.
 */
public final class MmiHistoryEntryBean extends CopyableBean implements Serializable, Cloneable {

	/**
	 * The display bean is copied so that the copy's display can change without touching this
	 * entry's display.
	 */
	private MmiHistoryEntryBean ownCopy(MmiHistoryEntryBean copy) {
		if(getDisplayBean() != null) {
			copy.setDisplayBean(getDisplayBean().copyMmiBean());
		}
		return copy;
	}

	/**
	 * gibt eine exakte Kopie dieser MMIHistoryEntryBean zurück.
	 *
	 * @return MMIHistoryEntryBean
	 */
	public MmiHistoryEntryBean copyHistoryEntry() {
		// super.copy() skips this class's copy() override, which would call back here.
		return ownCopy((MmiHistoryEntryBean) super.copy());
	}

    public void reset() {

	}

	@Override
	public String describe() {
		return "MMIHistoryEntryBean";
	}

	private MmiBaseBean displayBean;
	private MessageId messageId;

	/**
	 * Ermittelt den Wert des Felds 'aktuelles Display'.
	 * 
	 * @return Wert des Felds 'aktuelles Display'
	 */
	public MmiBaseBean getDisplayBean() {
		return this.displayBean;
	}

	/**
	 * Ermittelt den Wert des Felds 'Identifikator aus der Nachricht'.
	 * 
	 * @return Wert des Felds 'Identifikator aus der Nachricht'
	 */
	public MessageId getMessageId() {
		return this.messageId;
	}

	/**
	 * Kopiert diese MMIHistoryEntryBean von der übergebenen MMIHistoryEntryBean.
	 *
	 * @param source
	 */
	public void copyFrom(MmiHistoryEntryBean source) {
		// Merge rule: null fields in the source keep their current values.
		if(source.getMessageId() != null) {
			setMessageId(source.getMessageId());
		}
		if(source.getDisplayBean() != null) {
			// An existing display is updated in place through self. It stays the same object and
			// fires no displayBean event. Subtypes that override self cast the source, so a
			// display of a different type throws ClassCastException.
			if(getDisplayBean() != null) {
				getDisplayBean().self(source.getDisplayBean());
			} else {
				// Only when no display is present is a copy set, so this entry and the source
				// never share a display.
				setDisplayBean(source.getDisplayBean().copyMmiBean());
			}
		}
	}

	public void setDisplayBean(MmiBaseBean displayBean) {
		MmiBaseBean oldValue = this.displayBean;
		this.displayBean = displayBean;
		this.firePropertyChange("displayBean", oldValue, displayBean);
	}

	/**
	 * Setzt den Wert des Felds 'Identifikator aus der Nachricht'.
	 * 
	 * @param messageId Identifikator aus der Nachricht
	 */
	public void setMessageId(MessageId messageId) {
		MessageId oldValue = this.messageId;
		this.messageId = messageId;
		this.firePropertyChange("messageId", oldValue, messageId);
	}


	@Override
	public CopyableBean copy() {
		return copyHistoryEntry();
	}

	@Override
	public BaseBean copyBean() {
		return copyHistoryEntry();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyHistoryEntry();
	}

}
