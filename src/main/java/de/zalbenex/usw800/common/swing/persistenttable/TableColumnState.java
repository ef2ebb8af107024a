/*
 * Holds one column's stored layout as a plain serializable bean, with getters and setters plus
 * value-based equals and hashCode over all seven fields. Two states with the same identifier,
 * flags and widths therefore compare equal.
 */
package de.zalbenex.usw800.common.swing.persistenttable;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscateAnything;

import java.io.Serializable;

/**
 * Stored state of one column of a {@link PersistentTable}, part of a {@link TableState}. A width of 0
 * means not stored. A column that is not hideable is shown and left out of the column control.
 */
@DoNotObfuscateAnything
public class TableColumnState implements Serializable {

	private String identifier;
	/**
	 * A new state starts visible, listed in the column control and hideable, while all three
	 * widths start at 0.
	 */
	private boolean visible = true;
	private boolean showInColumnControl = true;
	private boolean hideable = true;
	private int preferredWidth;
	private int minWidth;
	private int maxWidth;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isShowInColumnControl() {
		return showInColumnControl;
	}

	public void setShowInColumnControl(boolean showInColumnControl) {
		this.showInColumnControl = showInColumnControl;
	}

	public boolean isHideable() {
		return hideable;
	}

	public void setHideable(boolean hideable) {
		this.hideable = hideable;
	}

	public int getPreferredWidth() {
		return preferredWidth;
	}

	public void setPreferredWidth(int preferredWidth) {
		this.preferredWidth = preferredWidth;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null identifier hashes as 0, which matches equals treating two null identifiers as
		// equal.
		result = prime * result + ((identifier == null) ? 0 : identifier.hashCode());
		// Each boolean adds the constants Boolean.hashCode uses: 1231 for true and 1237 for false.
		result = prime * result + (visible ? 1231 : 1237);
		result = prime * result + (showInColumnControl ? 1231 : 1237);
		result = prime * result + (hideable ? 1231 : 1237);
		result = prime * result + preferredWidth;
		result = prime * result + minWidth;
		result = prime * result + maxWidth;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The getClass comparison, rather than instanceof, means a subclass instance never equals
		// a plain TableColumnState, so equals stays symmetric.
		if (obj == null || getClass() != obj.getClass())
			return false;
		TableColumnState other = (TableColumnState) obj;
		if (identifier == null ? other.identifier != null : !identifier.equals(other.identifier))
			return false;
		// Every field that hashCode reads is compared here, so equal states always have equal hash
		// codes.
		return visible == other.visible && showInColumnControl == other.showInColumnControl
				&& hideable == other.hideable && preferredWidth == other.preferredWidth
				&& minWidth == other.minWidth && maxWidth == other.maxWidth;
	}
}
