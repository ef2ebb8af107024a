/*
 * Identifies a module either by a numeric legacy id (0–255) or by a product number string. Each
 * kind is attached to a ProductNumber describing the module. Static constants fill three families
 * (legacy, UFO and other), plus a special subset of the legacy family, and the is… methods test
 * membership by scanning those arrays with equals. Equality, hashing and ordering use the legacy
 * id when one is set and the string id otherwise. convertToString writes a form that the String
 * constructor reads back.
 */
package de.zalbenex.usw800.common.types;

import de.zalbenex.common.java5.utils.HexUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class ModuleType implements StringConvertible, Serializable, Comparable {

	/**
	 * Legacy id 0 with no product info; it is built before any array exists.
	 */
	public static final ModuleType NONE = new ModuleType(0, null);

	/**
	 * Assigned only in the static block. The int constructor and the "legacyId:" branch of the
	 * String constructor read it, so they must not be used for constants initialized before that
	 * block runs.
	 */
	private static final ModuleType[] legacyModules;

	private static final long serialVersionUID = 1L;

	public static final ModuleType MODULE_193 = new ModuleType(193, new ProductNumber("20610118"));
	public static final ModuleType MODULE_150 = new ModuleType(150, new ProductNumber("20610047"));
	public static final ModuleType MODULE_192 = new ModuleType(192, new ProductNumber("20610119"));
	public static final ModuleType MODULE_195 = new ModuleType(195, new ProductNumber("20610146"));
	public static final ModuleType MODULE_196 = new ModuleType(196, new ProductNumber("00005991"));
	public static final ModuleType MODULE_188 = new ModuleType(188, new ProductNumber("20610076"));
	public static final ModuleType MODULE_185 = new ModuleType(185, new ProductNumber("20610100"));
	public static final ModuleType MODULE_186 = new ModuleType(186, new ProductNumber("20610110"));
	public static final ModuleType MODULE_189 = new ModuleType(189, new ProductNumber("20610113"));
	public static final ModuleType MODULE_190 = new ModuleType(190, new ProductNumber("20610114"));
	public static final ModuleType MODULE_183 = new ModuleType(183, new ProductNumber("20610085"));
	public static final ModuleType MODULE_184 = new ModuleType(184, new ProductNumber("20610075"));
	public static final ModuleType MODULE_179 = new ModuleType(179, new ProductNumber("20610086"));
	public static final ModuleType MODULE_180 = new ModuleType(180, new ProductNumber("20610084"));
	public static final ModuleType MODULE_182 = new ModuleType(182, new ProductNumber("20610087"));
	public static final ModuleType MODULE_194 = new ModuleType(194, new ProductNumber("20610126"));
	public static final ModuleType MODULE_191 = new ModuleType(191, new ProductNumber("20610115"));
	public static final ModuleType MODULE_177 = new ModuleType(177, new ProductNumber("20610072"));
	public static final ModuleType MODULE_176 = new ModuleType(176, new ProductNumber("20610074"));
	public static final ModuleType MODULE_181 = new ModuleType(181, new ProductNumber("20610096"));
	public static final ModuleType MODULE_187 = new ModuleType(187, new ProductNumber("20610101"));

	/**
	 * Initialized inline before the static block. This works because the product-model path ends
	 * in the string branch, which never reads the arrays.
	 */
	public static final ModuleType UFO828 = new ModuleType(ProductNumber.ProductModel.UFO828);
	public static final ModuleType UFO83_M;
	public static final ModuleType UFO834;
	public static final ModuleType UFO836;
	public static final ModuleType UFO836MX;
	public static final ModuleType UFO83CI_E;
	public static final ModuleType UFO83CI_M;
	public static final ModuleType UFO844;
	public static final ModuleType UFO858 = new ModuleType(ProductNumber.ProductModel.UFO858);
	public static final ModuleType UFO87_M;
	public static final ModuleType UFO874;
	public static final ModuleType UFO876;
	public static final ModuleType UFO876MX;
	public static final ModuleType UFO878;
	public static final ModuleType UFO87CI_E;
	public static final ModuleType UFO87CI_M;

	private static final ModuleType[] ufoModules;

	private static final ModuleType[] otherModules;

	private static final ModuleType[] specialModules;

	public static final ModuleType BS5PCI_M;
	public static final ModuleType BS5PCI_E;

	public static final ModuleType UFZ896;
	public static final ModuleType UVO830;

	private static final List<ModuleType> allModules;

	/**
	 * Set only for types made from a non-legacy string; exactly one of stringId and legacyId is
	 * non-null.
	 */
	@Nullable
	private final String stringId;

	@Nullable
	private final Integer legacyId;

	/**
	 * Looked up from legacyModules for legacy ids, and null when no legacy constant matches.
	 */
	@Nullable
	private final ProductNumber moduleInfo;

	static {
		UFO83_M = new ModuleType(ProductNumber.ProductModel.UFO83_M);
		UFO834 = new ModuleType(ProductNumber.ProductModel.UFO834);
		UFO836 = new ModuleType(ProductNumber.ProductModel.UFO836);
		UFO836MX = new ModuleType(ProductNumber.ProductModel.UFO836MX);
		UFO83CI_E = new ModuleType(ProductNumber.ProductModel.UFO83CI_E);
		UFO83CI_M = new ModuleType(ProductNumber.ProductModel.UFO83CI_M);
		UFO844 = new ModuleType(ProductNumber.ProductModel.UFO844);
		UFO87_M = new ModuleType(ProductNumber.ProductModel.UFO87_M);
		UFO874 = new ModuleType(ProductNumber.ProductModel.UFO874);
		UFO876 = new ModuleType(ProductNumber.ProductModel.UFO876);
		UFO876MX = new ModuleType(ProductNumber.ProductModel.UFO876MX);
		UFO878 = new ModuleType(ProductNumber.ProductModel.UFO878);
		UFO87CI_E = new ModuleType(ProductNumber.ProductModel.UFO87CI_E);
		UFO87CI_M = new ModuleType(ProductNumber.ProductModel.UFO87CI_M);
		UVO830 = new ModuleType(ProductNumber.ProductModel.UVO830);
		UFZ896 = new ModuleType(ProductNumber.ProductModel.UFZ896);

		BS5PCI_M = new ModuleType(ProductNumber.ProductModel.BS5PCI_M);
		BS5PCI_E = new ModuleType(ProductNumber.ProductModel.BS5PCI_E);

		// MODULE_195 and MODULE_196 are in this array, so they count as legacy as well as special.
		legacyModules = new ModuleType[] { MODULE_185, MODULE_186, MODULE_189,
				MODULE_190, MODULE_183, MODULE_179, MODULE_180, MODULE_182,
				MODULE_194, MODULE_191, MODULE_188, MODULE_184, MODULE_177,
				MODULE_176, MODULE_181, MODULE_187, MODULE_193, MODULE_192,
				MODULE_150, MODULE_195, MODULE_196 };

		specialModules = new ModuleType[] { MODULE_195, MODULE_196 };

		ufoModules = new ModuleType[] { UVO830, UFO834, UFO874, UFO878,
				UFO876, UFO876MX, UFO836, UFO836MX, UFO828, UFO858, UFO844,
				UFZ896 };

		otherModules = new ModuleType[] { UFO87_M, UFO87CI_M, UFO87CI_E,
				UFO83_M, UFO83CI_M, UFO83CI_E, BS5PCI_M, BS5PCI_E };

		// The capacity already holds everything, because the special modules are part of
		// legacyModules.
		allModules = new ArrayList<ModuleType>(legacyModules.length
				+ ufoModules.length
				+ otherModules.length);
		allModules.addAll(Arrays.asList(legacyModules));
		allModules.addAll(Arrays.asList(ufoModules));
		allModules.addAll(Arrays.asList(otherModules));
		// Removing and re-adding the special modules moves them to the end of the list; its size
		// stays the same.
		allModules.removeAll(Arrays.asList(specialModules));
		allModules.addAll( Arrays.asList( specialModules ) );
	}

	public ModuleType(final int legacyId) {
		// Only checked when assertions are enabled; otherwise an id outside 0–255 is stored as
		// given.
		assert legacyId >= 0 && legacyId <= 255;

		this.legacyId = Integer.valueOf(legacyId);

		ProductNumber moduleInfo = null;

		// The first legacy constant with the same id supplies the product info. An unknown id such
		// as 200 keeps null.
		for (final ModuleType legacyModule : legacyModules) {
			if (legacyModule.isLegacy()
					&& legacyModule.legacyId.equals(this.legacyId)){
				moduleInfo = legacyModule.moduleInfo;
				break;
			}
		}

		this.moduleInfo = moduleInfo;
		this.stringId = null;
	}

	/**
	 * Stores the product info directly without a lookup, which lets the constants be built before
	 * legacyModules exists.
	 */
	private ModuleType(final int legacyId, @Nullable final ProductNumber moduleInfo) {
		assert legacyId >= 0 && legacyId <= 255;

		this.legacyId = legacyId;
		this.moduleInfo = moduleInfo;
		this.stringId = null;
	}

	public ModuleType(@Nonnull final ProductNumber.ProductModel productModel) {
		// Uses the model's product number text, so it always takes the string branch below.
		this( productModel.getNumber().getText() );
	}

	public ModuleType(@Nonnull final String moduleType) throws NumberFormatException, IllegalArgumentException{
		if (moduleType == null) {
			throw new IllegalArgumentException("port must not be null"); //$NON-NLS-1$
		}

		ProductNumber moduleInfo = null;

		if (moduleType.startsWith("legacyId:")) {
			// Only the low eight bits are kept, so "legacyId:193" and "legacyId:449" both give
			// 193. Text that is not a number throws NumberFormatException.
			this.legacyId = Integer.parseInt(moduleType.replaceFirst(
					"legacyId:",
					"")) & 0xFF;
			this.stringId = null;

			for (final ModuleType legacyModule : legacyModules) {
				if (legacyModule.isLegacy()
						&& legacyModule.legacyId.equals(this.legacyId)) {
					moduleInfo = legacyModule.moduleInfo;
					break;
				}
			}
		} else {
			// Any other text becomes the string id and is parsed as a ProductNumber.
			this.stringId = moduleType;
			moduleInfo = new ProductNumber(this.stringId);
			this.legacyId = null;
		}

		this.moduleInfo = moduleInfo;
	}

	public int compareId(@Nonnull final ModuleType o) {
		// A type with only a string id sorts before any legacy type. Legacy ids sort numerically
		// and string ids sort by text.
		if (this.legacyId == null && o.legacyId == null) {
			if (this.stringId == null && o.stringId == null) {
				return 0;
			} else if (this.stringId == null) {
				return -1;
			} else if (o.stringId == null) {
				return 1;
			} else {
				return this.stringId.compareTo(o.stringId);
			}
		} else if (this.legacyId == null) {
			return -1;
		} else if (o.legacyId == null) {
			return 1;
		} else {
			return this.legacyId.compareTo(o.legacyId);
		}
	}

	@Override
	@Nonnull
	public String convertToString() {
		// The "legacyId:" prefix lets the String constructor recognize the value again, so 193
		// round-trips as "legacyId:193".
		if (this.legacyId != null) {
			return "legacyId:" + idString();
		} else {
			return idString();
		}
	}

	@Override
	public boolean equals(@CheckForNull final Object obj) {
		if (obj instanceof ModuleType) {
			// A legacy type equals only another with the same id; the string id is ignored in that
			// case.
			if (this.legacyId != null) {
				return this.legacyId.equals(((ModuleType) obj).legacyId);
			} else if (this.stringId != null) {
				return this.stringId.equals(((ModuleType) obj).stringId);
			}
		}
		return false;
	}

	@Override
	@Nonnull
	public String getGuiString(final Locale locale) {
		if (this.legacyId != null) {
			// Legacy ids are formatted through HexUtils with width 2, while string ids are shown
			// as they are.
			return HexUtils.formatHex(this.legacyId.intValue(), 2, true);
		}

		return this.stringId;
	}

	@Nonnull
	private String idString() {
		if (this.legacyId != null) {
			return this.legacyId.toString();
		}

		return this.stringId;
	}

	@CheckForNull
	public ProductNumber getModuleInfo() {
		return this.moduleInfo;
	}

	@Override
	public int hashCode() {
		if( this.legacyId!=null ){
			// Mixing in the class's hash keeps legacy and string hashes apart. Class.hashCode is
			// an identity hash, so these values differ between JVM runs and should not be
			// persisted.
			return (31 * Integer.class.hashCode()) + this.legacyId.hashCode();
		}

		return (31 * String.class.hashCode()) + this.stringId.hashCode();		
	}

	public boolean isUfo() {
		// Linear scan using equals, so a type parsed from text matches a constant with the same
		// id.
		for (final ModuleType ufoModule : ufoModules) {
			if (this.equals(ufoModule)) {
				return true;
			}
		}
		return false;
	}

	public boolean isLegacy() {
		for (final ModuleType moduleType : legacyModules) {
			if (this.equals(moduleType)) {
				return true;
			}
		}
		return false;
	}

	public boolean isSpecial() {
		for (final ModuleType moduleType : specialModules) {
			if (this.equals(moduleType)) {
				return true;
			}
		}
		return false;
	}

	public boolean isOtherFamily() {
		for (final ModuleType moduleType : otherModules) {
			if (this.equals(moduleType)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Legacy and other-family modules take the raw byte command; UFO modules are driven by
	 * protobuf messages only.
	 */
	public boolean isCommandCapable() {
		// Special modules count here as well, since they are also in legacyModules.
		return isLegacy() || isOtherFamily();
	}

	@Override
	@Nonnull
	public String toString() {
		return "<UswModuleType value='" + getGuiString(null) + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public int compareTo(@Nonnull final Object o) {
		return compareId((ModuleType) o);
	}

}
