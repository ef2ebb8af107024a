/*
 * Describes one channel of a module: its carrier and port id, which are the only values it lets
 * callers set, its kind, multiplicity, signal and modulation types, and lookups of connectors,
 * ports and items by name. The nested enums tie each constant to a fixed string, count or
 * one-letter code. Copies are made through copy.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.gui.transfer.ParameterSet;
import de.zalbenex.usw800.plugins.control.GuiElement.ElementKind;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;

import java.awt.Image;
import java.util.Collection;
import java.util.List;

public interface Channel extends Cloneable {

    /**
     * Returns a separate Channel; the interface extends Cloneable but does not declare clone, so
     * callers copy through this method.
     */
    Channel copy();

    public void refresh();

    // ---------------------------------------------------------------------------------------------
    public ParameterSet getTunerType();

    public CarrierId getCarrier();

    public Image getIcon();

    public ChannelKind getChannelType();

    public ChannelControlElement findConnector(String name);

    public Collection<ChannelControlElement> getConnectors();

    public Multiplicity getMultiplicity();

    public String getName();

    public LocalizedText getSettings();

    public ElementRegistry getRegistry();

    public String getDescription();

    public Multiplicity getMaxMultiplicity();

    public GuiElement findPort(String name);

    public Collection<GuiElement> getPorts();

    public SignalType getSignalType();

    public String getLabel();

    public SignalType getDefaultSignalType();

    public BoundParam createLink(RomanLevel name, ElementKind other);

    public Item findItem(String name);

    public Item[] getItems();

    public ModulePortId getPortId();

    public de.zalbenex.usw800.common.types.ModuleType getTarget();

    public int getIndex();

    public SuffixedElement createSlot(RomanLevel slot);

    public ModulationType getModulationType();

    public de.zalbenex.usw800.common.types.ModuleType getTargetType();

    public String getAlias();

    public boolean supports(de.zalbenex.usw800.common.types.ModuleType sxm801);

    public List<String> getOptions(ParameterSet sets);

    public boolean isEnabled();

    public boolean isReady();

    /**
     * Sets the carrier.
     */
    public void setCarrier(CarrierId other);

    /**
     * Sets the port id.
     */
    public void setPortId(ModulePortId other);

    // ---------------------------------------------------------------------------------------------
    public enum ModulationType {

        COFDM(""),
        NONE("none"),
        QAM("");
        // -----------------------------------------------------------------------------------------
        private final String value;

        /**
         * The private constructor to set the enum's value.
         *
         * @param value One of the defined enum's values.
         */
        private ModulationType(String value) {
            this.value = value;
        }

        /**
         * The public access method to get the enum's value.
         *
         * @return The enum's value.
         */
        public String getValue() {
            return (value);
        }
    }

    /**
     * Each constant's value is its own name in lower case, and each of the seven base kinds has a
     * HALFSIZED counterpart.
     */
    public enum ChannelKind {

        AMPLIFIER("amplifier"),
        AMPLIFIERHALFSIZED("amplifierhalfsized"),
        CONVERTER("converter"),
        CONVERTERHALFSIZED("converterhalfsized"),
        IP("ip"),
        IPHALFSIZED("iphalfsized"),
        MODULATOR("modulator"),
        MODULATORHALFSIZED("modulatorhalfsized"),
        SATANALOG("satanalog"),
        SATANALOGHALFSIZED("satanaloghalfsized"),
        TRANSCODER("transcoder"),
        TRANSCODERHALFSIZED("transcoderhalfsized"),
        TRANSMODULATOR("transmodulator"),
        TRANSMODULATORHALFSIZED("transmodulatorhalfsized");
        // -----------------------------------------------------------------------------------------
        private final String value;

        private ChannelKind(String value) {
            this.value = value;
        }

        /**
         * Returns the lower-case string fixed when the constant was created.
         */
        public String getValue() {
            return (value);
        }
    }

    /**
     * Constants are listed alphabetically, not by count, so ordinal() does not follow the count;
     * the counts cover 1 through 20 with no gap or repeat.
     */
    public enum Multiplicity {

        DECA(10),
        DODECA(12),
        DUAL(2),
        ENNEADECA(19),
        HENDECA(11),
        HEPTA(7),
        HEPTADECA(17),
        HEXA(6),
        HEXADECA(16),
        ISOSA(20),
        NONA(9),
        OCTADECA(18),
        OCTO(8),
        PENTA(5),
        PENTADECA(15),
        QUAD(4),
        SINGLE(1),
        TETRADECA(14),
        TRIDECA(13),
        TRIPLE(3);
        // -----------------------------------------------------------------------------------------
        private final int count;

        /**
         * Scans every constant because declaration order does not track the count; with the
         * constants above the result is 20, from ISOSA.
         */
        static public int getMaxCount() {
            int maxCount = 0;

            for (Multiplicity multiplicity : Multiplicity.values()) {
                // Keeps the larger of the running maximum and the current count: after DECA (10)
                // and DODECA (12) it holds 12, and DUAL (2) leaves it at 12.
                maxCount = maxCount >= multiplicity.getCount() ? maxCount : multiplicity.getCount();
            }

            return (maxCount);
        }

        /**
         * The private constructor to set the enum's value.
         *
         * @param count One of the defined enum's values.
         */
        private Multiplicity(int count) {
            this.count = count;
        }

        /**
         * The public access method to get the enum's value.
         *
         * @return The enum's value.
         */
        public int getCount() {
            return (count);
        }
    }

    /**
     * Each signal type carries a display label and a one-letter code, 'a' for analog and 'd' for
     * digital.
     */
    public enum SignalType {

        ANALOG("analog", 'a'),
        DIGITAL("digital", 'd');
        // -----------------------------------------------------------------------------------------
        private final char code;
        private final String label;

        /**
         * The arguments come label first, then code, the reverse of the field declaration order.
         */
        private SignalType(String label, char code) {
            this.label = label;
            this.code = code;
        }
    }
}
