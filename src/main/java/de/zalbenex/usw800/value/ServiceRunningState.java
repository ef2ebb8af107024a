/*
 * Holds a service's running state as one UnsignedByte code. It maps the codes 0 to 4 to named
 * statuses through the nested KnownStatus enum. getGuiString and toString look the code up in that
 * enum, adding the name when one matches. Unknown codes show as hex alone in the GUI form and as
 * "???" for the status in toString. Ordering is by unsigned code value, and equality and hashing
 * defer to the UnsignedByte.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.common.types.GuiDisplayable;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedByte;

import java.io.Serializable;
import java.util.Locale;

public class ServiceRunningState
        implements StringConvertible, Serializable, Cloneable, Comparable {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant owns a ServiceRunningState for its code. Declaration order is not numeric
     * order, so ordering and lookup must use the state, not the ordinal.
     */
    public enum KnownStatus implements GuiDisplayable {

        NOTRUNNING(new ServiceRunningState(new UnsignedByte((byte) 1))),
        PAUSING(new ServiceRunningState(new UnsignedByte((byte) 3))),
        RUNNING(new ServiceRunningState(new UnsignedByte((byte) 4))),
        STARTINGSOON(new ServiceRunningState(new UnsignedByte((byte) 2))),
        UNDEFINED(new ServiceRunningState(new UnsignedByte((byte) 0)));
        private ServiceRunningState state;

        /**
         * Scans values() linearly and returns the first constant whose state equals the given one.
         * It returns null when none matches, including for a null state, because equals is false
         * for null.
         */
        public static KnownStatus findByState(ServiceRunningState state) {
            for (KnownStatus st : values()) {
                if (st.getState().equals(state)) {
                    return st;
                }
            }
            return null;
        }

        KnownStatus(ServiceRunningState state) {
            this.state = state;
        }

        @Override
        public String getGuiString(Locale locale) {
            return name();
        }

        public ServiceRunningState getState() {
            return state;
        }
    }
    private final UnsignedByte state;

    public ServiceRunningState(UnsignedByte state) {
        this.state = state;
    }

    public ServiceRunningState copy() {
        try {
            return (ServiceRunningState) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new UnsupportedOperationException(
                    "Object.clone() has thrown the exception although this class implements Cloneable",
                    ex);
        }
    }

    /**
     * Orders by unsigned code, so UNDEFINED (0) < NOTRUNNING (1) < STARTINGSOON (2) < PAUSING (3)
     * < RUNNING (4). A null other gives 1.
     */
    public int compareState(ServiceRunningState other) {
        if (other == null) {
            return 1;
        }
        return state.compareUnsigned(other.state);
    }

    @Override
    public String convertToString() {
        return state.convertToString();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ServiceRunningState) {
            return state.equals(((ServiceRunningState) o).state);
        }
        return false;
    }

    @Override
    public String getGuiString(Locale locale) {
        if (isKnown()) {
            // For code 4 this shows the two-digit hex form from HexUtils followed by " (RUNNING)".
            // isKnown has already checked, so findByState cannot return null here.
            return HexUtils.formatHex(getState().intValue(), 2, true) + " (" + KnownStatus.findByState(this).getGuiString(locale) + ")";
        }
        return HexUtils.formatHex(getState().intValue(), 2, true);
    }

    public UnsignedByte getState() {
        return state;
    }

    @Override
    public int hashCode() {
        return state.hashCode();
    }

    /**
     * A state counts as known when its code equals the code of any KnownStatus constant. Any code
     * other than 0 through 4 is unknown.
     */
    public boolean isKnown() {
        return (KnownStatus.findByState(this) != null);
    }

    @Override
    public String toString() {
        // Runs findByState up to twice more and falls back to "???" when the code matches no
        // KnownStatus.
        return "<ServiceRunningState value='" + getGuiString(null) + "', knownStatus='" + (isKnown() ? KnownStatus.findByState(this).getGuiString(null) : "???") + "'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object o) {
        return compareState((ServiceRunningState) o);
    }
}
