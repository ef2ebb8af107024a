/*
 * Holds a bundle version, a build number and a list of component infos for one software bundle.
 * Ordering and equality look only at the bundle version, then the build number, with a null value
 * sorting below any non-null one. The component infos take no part in compare, equals or hashCode.
 * Cloning is shallow, so a copy shares the component list with its source.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.GuiDisplayable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class SoftwareBundleInformation implements GuiDisplayable, Serializable, Cloneable, Comparable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the BundleVersion; getBundleVersion returns it.
	 */
	private final BundleVersion buildNumber;

	/**
	 * Holds the BuildNumber; getBuildNumber returns it.
	 */
	private final BuildNumber bundleVersion;

	/**
	 * Filled once in the constructor and handed out only through an unmodifiable view.
	 */
	private final List<SoftwareComponentInfo> componentInfos = new ArrayList<SoftwareComponentInfo>();

	public SoftwareBundleInformation(@Nullable final BundleVersion buildNumber, @Nullable final BuildNumber bundleVersion,
			SoftwareComponentInfo... componentInfos) {
		this.buildNumber = buildNumber;
		this.bundleVersion = bundleVersion;
		// The varargs are copied into this object's own list; a call with no components leaves it
		// empty.
		this.componentInfos.addAll(Arrays.asList(componentInfos));
	}

	public BuildNumber getBuildNumber() {
		return bundleVersion;
	}

	public SoftwareBundleInformation copy() {
		try {
			// The field-by-field copy shares the same componentInfos list and version objects.
			return (SoftwareBundleInformation) super.clone();
		} catch (final CloneNotSupportedException e1) {
			throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e1);
		}
	}

	public int compare(final SoftwareBundleInformation other) {
		int result = 0;
		// The other object must not be null, since its getters are called directly. If this
		// version is null and the other's is not, the result is -1; if both are null, the result
		// is 0 and the build numbers decide next.
		result = getBundleVersion() != null ? (other.getBundleVersion() == null ? 1 : getBundleVersion().compareVersion(other.getBundleVersion()))
				: (other.getBundleVersion() == null ? 0 : -1);
		if (result == 0) {
			result = getBuildNumber() != null ? (other.getBuildNumber() == null ? 1 : getBuildNumber().compareValue(other.getBuildNumber()))
					: (other.getBuildNumber() == null ? 0 : -1);
		}
		return result;
	}

	@Override
	public boolean equals(final Object other) {
		if (other instanceof SoftwareBundleInformation) {
			return compare((SoftwareBundleInformation) other) == 0;
		}
		return false;
	}

	public BundleVersion getBundleVersion() {
		return this.buildNumber;
	}

	public List<SoftwareComponentInfo> getComponentInfos() {
		return Collections.unmodifiableList(this.componentInfos);
	}

	@Override
	public String getGuiString(final Locale locale) {
		return toString();
	}

	@Override
	public int hashCode() {
		// Only the bundle version feeds the hash, so bundles that differ in build number alone
		// share a hash value.
		return getBundleVersion() != null ? getBundleVersion().hashCode() : 0;
	}

	@Override
	public String toString() {
		return "<SoftwareBundleInformation" + " bundleVersion='" + (getBundleVersion() != null ? getBundleVersion().toString() : "'null'") + '\''
				+ ", buildNumber='" + (getBuildNumber() != null ? getBuildNumber().toString() : "'null'") + '\'' + ", componentInfos='"
				+ componentInfos.toString() + '\'' + " />";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public int compareTo(final Object object) {
		// The cast throws ClassCastException for other types.
		return this.compare((SoftwareBundleInformation) object);
	}

}
