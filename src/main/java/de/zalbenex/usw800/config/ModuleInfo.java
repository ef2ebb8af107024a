package de.zalbenex.usw800.config;

import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.value.RebootCounter;

/**
 * a holder class containing information about a module
 */
public class ModuleInfo implements Comparable {
    /**
     * system <code>LED</code> states
     */
    public static enum LedState {
        LED_ALTERNATE_GNAM,
        LED_ALTERNATE_GNRD,
        LED_ALTERNATE_GNRDAM,
        LED_ALTERNATE_RDAM,
        LED_CONST_AMBER,
        LED_CONST_GREEN,
        LED_CONST_OFF,
        LED_CONST_RED,
        LED_FLASH_AMBER,
        LED_FLASH_GREEN,
        LED_FLASH_RED;
    }

    //----------------------------------------------------------------------------------------------------------------------
    // instance variables
    //----------------------------------------------------------------------------------------------------------------------

    private final boolean ready;
    private final ModuleType moduleType;
    private final RebootCounter rebootCounter;
    private final ModulePortId slotId;
    private final LedState ledState;
    private final UswDemultiplexerUniqueKey serialNumber;

    //----------------------------------------------------------------------------------------------------------------------
    // public API
    //----------------------------------------------------------------------------------------------------------------------
    public ModuleInfo(UswDemultiplexerUniqueKey targetSerialNumber, ModulePortId slotId) {
        // Assertions run only with -ea; otherwise a null here is accepted, and compareModules,
        // equals and hashCode later throw NullPointerException.
        assert (targetSerialNumber != null) : "targetSerialNumber must not be null!";
        assert (slotId != null) : "slotId must not be null!";
        this.serialNumber = targetSerialNumber;
        this.slotId = slotId;
        // Placeholder for a module with unknown state: no type, not ready, counter "0", LED off.
        this.moduleType = null;
        this.ready = false;
        this.rebootCounter = new RebootCounter("0");
        this.ledState = LedState.LED_CONST_OFF;
    }

    /**
     * construct an object holding individual information about a module.
     *
     * @param targetSerialNumber the serialNumber of the module to construct an <em>info</em> object for - must not be {@code null}
     * @param slotId             the slot of the module to construct an <em>info</em> object for - must not be {@code null}
     * @param moduleType         the moduleType in the given slot
     * @param ready              {@code true} if the given module is ready
     * @param rebootCounter      the rebootCounter in the given slot
     * @param ledState           the system ledState of the given slot
     */
    public ModuleInfo(UswDemultiplexerUniqueKey targetSerialNumber, ModulePortId slotId, ModuleType moduleType, boolean ready, RebootCounter rebootCounter, LedState ledState) {
        assert (targetSerialNumber != null) : "targetSerialNumber must not be null!";
        assert (slotId != null) : "slotId must not be null!";
        assert (moduleType != null) : "moduleType must not be null!";
        this.serialNumber = targetSerialNumber;
        this.slotId = slotId;
        this.moduleType = moduleType;
        this.ready = ready;
        // rebootCounter and ledState are not checked and may be null; toString prints "?" for
        // them.
        this.rebootCounter = rebootCounter;
        this.ledState = ledState;
    }

    /**
     * Orders by serial number first, then by slot within the same serial number.
     */
    public int compareModules(ModuleInfo moduleInfo) {
        int s = this.serialNumber.compareTo(moduleInfo.serialNumber);
        if (s == 0) {
            return this.slotId.comparePortId(moduleInfo.slotId);
        }
        return s;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ModuleInfo) {
            // Only serial number and slot define identity; type, readiness, counter and LED state
            // are ignored, matching hashCode and compareModules.
            return this.serialNumber.equals(((ModuleInfo) obj).serialNumber) && this.slotId.equals(((ModuleInfo) obj).slotId);
        }
        // For any other type this falls back to identity comparison, which is false unless obj is
        // this object.
        return super.equals(obj);
    }

    /**
     * retrieve the moduleType in the given slot.
     *
     * @return the moduleType or <code>null</code> if unknown
     */
    public ModuleType getModuleType() {
        return moduleType;
    }

    /**
     * retrieve the rebootCounter in the given slot.
     *
     * @return the rebootCounter
     */
    public RebootCounter getRebootCounter() {
        return rebootCounter;
    }

    /**
     * retrieve the slotId of the module
     *
     * @return the slotId
     */
    public ModulePortId getSlotId() {
        return slotId;
    }

    /**
     * retrieve the ledState on the module.
     *
     * @return <code>LedState</code> or <code>null</code> if unknown
     */
    public LedState getLedState() {
        return ledState;
    }

    /**
     * retrieve the target serialNumber of the module
     *
     * @return the serialNumber
     */
    public UswDemultiplexerUniqueKey getSerialNumber() {
        return serialNumber;
    }

    public boolean isReady() {
        return ready;
    }

    public int hashCode() {
        // Combines the same two fields that equals compares, so equal modules hash alike.
        return (31 * serialNumber.hashCode() + slotId.hashCode());
    }

    public String toString() {
        // The capacity is only a starting size; the builder grows as needed.
        StringBuilder sb = new StringBuilder(111);

        sb.append("<Module");
        sb.append(" moduleType='");
        sb.append(this.getModuleType() == null ? "?" : this.getModuleType().toString());
        sb.append("', slotId=' ");
        sb.append(this.getSlotId() == null ? "?" : this.getSlotId().toString());
        sb.append("', targetSerialNumber='");
        sb.append(this.getSerialNumber() == null ? "?" : this.getSerialNumber().toString());
        sb.append("', moduleReady='");
        sb.append(this.isReady());
        sb.append("', rebootCounter='");
        sb.append(this.getRebootCounter() == null ? "?" : this.getRebootCounter().toString());
        sb.append("', systemLEDState='");
        sb.append(this.getLedState() == null ? "?" : this.getLedState().name());
        sb.append("'/>");

        return sb.toString();
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for objects that are not ModuleInfo.
        return compareModules((ModuleInfo) o);
    }
}
