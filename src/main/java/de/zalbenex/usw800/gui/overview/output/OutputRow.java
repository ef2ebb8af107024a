/*
 * Holds the values shown for one output entry, adding output type, tuning and modulation data,
 * stream naming and IP settings to the fields inherited from FrontendOutputRow. The nested
 * OutputType names each kind of output and supplies its localized label. Every property is a plain
 * field with a getter, and all but network type also have setters.
 */
package de.zalbenex.usw800.gui.overview.output;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.OutputGain;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.SymbolRate;

import java.util.Locale;

public class OutputRow extends FrontendOutputRow {
    /**
     * The constructor sets nothing, so every field starts as null until its setter is called.
     */
    public OutputRow() {
    }

    /**
     * Each constant carries a code, a type name equal to its constant name and a resource key.
     * IP_MPTS and IP_SPTS both carry code 6, so only the constant name or type name tells them
     * apart.
     */
    public enum OutputType implements StringConvertible, Comparable<OutputType> {
        NONE(0, "NONE", "output.column.channelunit"), ALL(1, "ALL", "common.type.all"), DVBC(2,
                "DVBC", "output.type.dvbc"), DVBT(3, "DVBT", "output.type.dvbt"), PAL(4, "PAL",
                "output.type.pal"), FM(5, "FM", "output.type.fm"),
                IP_MPTS(6, "IP_MPTS", "output.type.ip.mpts"), IP_SPTS(6, "IP_SPTS", "output.type.ip.spts");

        private int code = 0;
        private String resourceKey = null;
        private String typeName = null;

        /**
         * Built from the same bundle base name as FrontendRow.InputType, chosen once from the
         * language preference when the enum is initialized.
         */
        private static final LocalizedResources resources = LocalizedResources
                .getInstance("resource.i18n.frontendoutputoverview"
                        + LanguagePrefs.getInstance().getLanguage());

        private OutputType(int code, String typeName, String resourceKey) {
            this.code = code;
            this.typeName = typeName;
            this.resourceKey = resourceKey;
        }

        @Override
        public String getGuiString(Locale locale) {
            return resources.getString(this.resourceKey);
        }

        @Override
        public String convertToString() {
            return name();
        }

        public String getTypeName() {
            return this.typeName;
        }
    }

    private OutputType type;
    /**
     * Locked and enabled are Boolean objects, so they can be null as well as true or false.
     * Unboxing a null one throws NullPointerException.
     */
    private Boolean locked;
    private String label;
    private Frequency frequency;
    private String modulation;
    private String codeRate;
    private String guardInterval;
    /**
     * Holds an OutputGain value under the name outputMode, read and written through getOutputMode
     * and setOutputMode.
     */
    private OutputGain outputMode;
    private SymbolRate symbolRate;
    private String streamName;
    private String unitName;
    private Boolean enabled;
    private NetworkTypeEnum networkType;
    private IpAddress destinationIp;
    private StreamProtocolType streamProtocolType;
    private PortNumber port;
    private ServiceId streamInfo;

    public OutputType getType() {
        return this.type;
    }

    public void setType(OutputType type) {
        this.type = type;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Frequency getFrequency() {
        return this.frequency;
    }

    public void setFrequency(Frequency frequency) {
        this.frequency = frequency;
    }

    public Boolean getLocked() {
        return this.locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public String getModulation() {
        return this.modulation;
    }

    public void setModulation(String modulation) {
        this.modulation = modulation;
    }

    public String getCodeRate() {
        return this.codeRate;
    }

    public void setCodeRate(String codeRate) {
        this.codeRate = codeRate;
    }

    public String getGuardInterval() {
        return this.guardInterval;
    }

    public void setGuardInterval(String guardInterval) {
        this.guardInterval = guardInterval;
    }

    public SymbolRate getSymbolRate() {
        return this.symbolRate;
    }

    public void setSymbolRate(SymbolRate symbolRate) {
        this.symbolRate = symbolRate;
    }

    public String getStreamName() {
        return this.streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getUnitName() {
        return this.unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public OutputGain getOutputMode() {
        return this.outputMode;
    }

    public void setOutputMode(OutputGain outputMode) {
        this.outputMode = outputMode;
    }
    
    public NetworkTypeEnum getNetworkType() {
    	return this.networkType;
    }
    
    public IpAddress getDestinationIp() {
    	return this.destinationIp;
    }
    
    public void setDestinationIp(IpAddress destinationIp) {
    	this.destinationIp = destinationIp;
    }
    
    public Boolean getEnabled() {
    	return this.enabled;
    }
    
    public StreamProtocolType getStreamProtocolType() {
    	return this.streamProtocolType;
    }
    
    public PortNumber getPort() {
    	return this.port;
    }
    
    public void setEnabled(Boolean enabled) {
    	this.enabled = enabled;
    }
    
    public void setStreamProtocolType(StreamProtocolType streamProtocolType) {
    	this.streamProtocolType = streamProtocolType;
    }
    
    public void setPort(PortNumber port) {
    	this.port = port;
    }
    
    public ServiceId getStreamInfo() {
        return streamInfo;
    }

    public void setStreamInfo(ServiceId streamInfo) {
        this.streamInfo = streamInfo;
    }
}
