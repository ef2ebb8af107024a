/*
 * Immutable holder for four optional descriptive values of one software component: build date,
 * build name, revision number and version. Each value is set once in the constructor and read back
 * through a getter that may return null. The GUI string is always empty, while toString lists all
 * four values and writes "null" for absent ones.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.GuiDisplayable;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class SoftwareComponentInfo implements GuiDisplayable, Serializable {

	private static final long serialVersionUID = 1L;

	private final BuildDate buildDate;

	private final BuildName buildName;

	private final RevisionNumber revisionNumber;

	private final Version2 version;

	/**
	 * Any argument may be null; none is checked or converted.
	 */
	public SoftwareComponentInfo(@Nullable final BuildDate buildDate, @Nullable final BuildName buildName,
			@Nullable final RevisionNumber revisionNumber, @Nullable final Version2 version) {
		super();
		this.buildDate = buildDate;
		this.buildName = buildName;
		this.revisionNumber = revisionNumber;
		this.version = version;

	}

	public @CheckForNull
	BuildDate getBuildDate() {
		return this.buildDate;
	}

	public @CheckForNull
	BuildName getBuildName() {
		return this.buildName;
	}

	@Override
	public @Nonnull
	String getGuiString(final @Nullable Locale locale) {
		// Returns the empty string whatever the locale, so this component contributes no text to a
		// GUI display.
		return "";
	}

	public @CheckForNull
	RevisionNumber getRevisionNumber() {
		return this.revisionNumber;
	}

	public @CheckForNull
	Version2 getVersion() {
		return this.version;
	}

	@Override
	public @Nonnull
	String toString() {
		// Each present value is rendered by its own toString through string concatenation.
		return "<SoftwareComponentInfo" + " buildDate='" + (this.buildDate == null ? "null" : this.buildDate) + '\'' + ", buildName='"
				+ (this.buildName == null ? "null" : this.buildName) + '\'' + ", revisionNumber='"
				+ (this.revisionNumber == null ? "null" : this.revisionNumber) + '\'' + ", version='" + (this.version == null ? "null" : this.version)
				+ '\'' + " />";
	}

}
