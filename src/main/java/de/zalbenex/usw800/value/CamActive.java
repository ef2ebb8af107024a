/*
 * Boolean that records whether a CAM is activated, with shared ACTIVATED and DEACTIVATED
 * instances. convertToString gives "true" or "false" for storage, and getGuiString picks one of
 * two keys from the "i18n.domainmodel" resources. Equality, hashing and ordering all funnel
 * through compareValue.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
 * This class defines if the CAM is activated or not.
 */
public class CamActive implements StringConvertible, Serializable, Cloneable, Comparable {

    /**
     * DEACTIVATED.
     */
    public static final CamActive DEACTIVATED = new CamActive(false);

    /**
     * ACTIVATED.
     */
    public static final CamActive ACTIVATED = new CamActive(true);

    /**
     * Looked up once when the class initializes, using the default locale current at that time.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance(
            "i18n.domainmodel", Locale.getDefault());

    private final Boolean value;

    /**
     * @param aActivated
     *            the value to store in the property.
     */
    public CamActive(boolean aActivated) {
        // Autoboxed into an immutable Boolean; the shallow clone from copy shares it.
        value = aActivated;
    }

    /**
     * @return a copy of this property.
     */
    public CamActive copy() {
        try {
            CamActive clone = (CamActive) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Boolean order makes DEACTIVATED (false) sort before ACTIVATED (true); a null argument is
     * treated as smaller and gives 1.
     */
    public int compareValue(final CamActive anValue) {
        if (anValue == null) {
            return 1;
        }
        return value.compareTo(anValue.value);
    }

    @Override
    public String convertToString() {
        return value.toString();
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject == null) {
            return false;
        }
        // Exact class match, so subclass instances never count as equal.
        if (getClass() != anObject.getClass()) {
            return false;
        }
        return compareValue((CamActive) anObject) == 0;
    }

    @Override
    public String getGuiString(final Locale aLocale) {
        // The aLocale argument is ignored; only the stored flag chooses between the two message
        // keys.
        if (value) {
            return messages.getString("ci.module.activated");
        } else {
            return messages.getString("ci.module.deactivated");
        }
    }

    @Override
    public int hashCode() {
        // Class hash times 31 plus Boolean.hashCode (1231 for true, 1237 for false), so equal
        // values hash alike.
        return getClass().hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        // Uses the localized text, so the output depends on the resources found at class
        // initialization.
        return "<CamActive value=" + "'" + getGuiString(null) + "'" + "/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object aArg0) {
        // An argument of any other type fails with ClassCastException.
        return compareValue((CamActive) aArg0);
    }
}
