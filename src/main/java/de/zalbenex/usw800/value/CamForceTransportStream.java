/*
 * Boolean choice between routing the transport stream through the CAM only when needed (AUTO,
 * false) or always (ALWAYS, true), with one shared instance for each. convertToString yields
 * "true" or "false" for storage, while getGuiString maps the flag to a localized text from the
 * "i18n.domainmodel" resources. Equality, hashing and ordering are all based on compareValue.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
 * This value defines whether the transport stream routing through the CAM is
 * always forced or automatic.
 */
public class CamForceTransportStream implements StringConvertible, Serializable, Cloneable, Comparable {

    /**
     * AUTO.
     */
    public static final CamForceTransportStream AUTO = new CamForceTransportStream(false);

    /**
     * ALWAYS.
     */
    public static final CamForceTransportStream ALWAYS = new CamForceTransportStream(true);

    /**
     * Looked up once at class initialization with the default locale of that moment, and shared by
     * every instance.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance(
            "i18n.domainmodel", Locale.getDefault());

    private final Boolean value;

    /**
     * @param aAlways
     *            the value to store in the property.
     */
    public CamForceTransportStream(boolean aAlways) {
        // true means ALWAYS and false means AUTO; the Boolean is immutable, so copies may share
        // it.
        value = aAlways;
    }

    /**
     * @return a copy of this property.
     */
    public CamForceTransportStream copy() {
        try {
            CamForceTransportStream clone = (CamForceTransportStream) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Boolean order puts AUTO (false) before ALWAYS (true); a null argument is treated as smaller
     * and gives 1.
     */
    public int compareValue(final CamForceTransportStream anValue) {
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
        // Exact class match, so a subclass instance is never equal even with the same flag.
        if (getClass() != anObject.getClass()) {
            return false;
        }
        return compareValue((CamForceTransportStream) anObject) == 0;
    }

    @Override
    public String getGuiString(final Locale aLocale) {
        // The aLocale argument is not used; the key depends only on the flag.
        if (value) {
            return messages.getString("ci.tsrouting.always");
        } else {
            return messages.getString("ci.tsrouting.auto");
        }
    }

    @Override
    public int hashCode() {
        // Class hash times 31 plus Boolean.hashCode (1231 for true, 1237 for false), consistent
        // with equals.
        return getClass().hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        // Shows the localized text, so the output varies with the loaded resources.
        return "<CamForceTransportStream value=" + "'" + getGuiString(null) + "'" + "/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object aArg0) {
        // An argument of any other type fails with ClassCastException.
        return compareValue((CamForceTransportStream) aArg0);
    }
}
