/*
 * Holds the values shown for one frontend entry, adding input details, tuning data and IP stream
 * settings to the carrier, slot and channel unit inherited from FrontendOutputRow. The nested
 * InputType names each kind of input and supplies its localized label. FrontendTableModel reads
 * these fields column by column. It shows null text as empty strings and passes the typed values
 * through as they are.
 */
package de.zalbenex.usw800.gui.overview.output;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.SymbolRate;

import java.util.Locale;

public class FrontendRow extends FrontendOutputRow {
	public FrontendRow() {
	}
	
	/**
	 * Each constant carries a code, a type name equal to its constant name and a resource key.
	 * Codes 0 to 7 follow declaration order, which is also the natural order a TreeSet uses in
	 * FrontendTableModel.getInputTypes.
	 */
	public enum InputType implements StringConvertible, Comparable<InputType> {
		NONE(0, "NONE", "frontend.column.channelunit"), ALL(1, "ALL", "common.type.all"), DVBS(2,
				"DVBS", "input.type.dvbs"), DVBT(3, "DVBT", "input.type.dvbt"), DVBC(4, "DVBC",
				"input.type.dvbc"), ASI(5, "ASI", "input.type.asi"), IP(6, "IP", "input.type.ip"), AV(
				7, "AV", "input.type.av");

		private int code = 0;
		private String resourceKey = null;
		private String typeName = null;

		/**
		 * The bundle is chosen once from the language preference when the enum is initialized.
		 */
		private static final LocalizedResources resources = LocalizedResources
				.getInstance("resource.i18n.frontendoutputoverview"
						+ LanguagePrefs.getInstance().getLanguage());

		private InputType(int code, String typeName, String resourceKey) {
			this.code = code;
			this.typeName = typeName;
			this.resourceKey = resourceKey;
		}

		/**
		 * The locale argument is ignored and every call returns the label from the bundle fixed at
		 * initialization, so a null locale, as FrontendTableModel passes, gives the same label.
		 */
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

	/**
	 * May be null, in which case the table shows an empty string and getInputTypes skips the row.
	 */
	private InputType type;
	private String satellite;
	private String transponder;
	private String band;
	private String polarization;
	/**
	 * Frequency and ZF frequency go to the table as the objects themselves, null included. The
	 * String fields, by contrast, are shown as an empty string when null.
	 */
	private Frequency frequency;
	private Frequency zffrequency;
	private SymbolRate symbolRate;
	private String channelText;
	private String guardInterval;
	private String codeRate;
	private String mode;
	private String bandwidth;
	private String constellation;
	private NetworkTypeEnum networkType;
	private NetMask subnetMask;
	/**
	 * Destination IP, port and stream protocol type are likewise passed to the table unchanged.
	 */
	private IpAddress destinationIp;
	private StreamProtocolType streamProtocolType;
	private PortNumber port;
	
	public String getSatellite() {
		return this.satellite;
	}

	public void setSatellite(String satellite) {
		this.satellite = satellite;
	}

	public String getBand() {
		return this.band;
	}

	public void setBand(String band) {
		this.band = band;
	}

	public String getPolarization() {
		return this.polarization;
	}

	public void setPolarization(String polarization) {
		this.polarization = polarization;
	}

	public InputType getType() {
		return this.type;
	}

	public void setType(InputType type) {
		this.type = type;
	}

	public String getTransponder() {
		return this.transponder;
	}

	public void setTransponder(String transponder) {
		this.transponder = transponder;
	}

	public Frequency getFrequency() {
		return this.frequency;
	}

	public void setFrequency(Frequency frequency) {
		this.frequency = frequency;
	}

	public Frequency getZffrequency() {
        return this.zffrequency;
    }

    public void setZffrequency(Frequency zffrequency) {
        this.zffrequency = zffrequency;
    }
	
	public SymbolRate getSymbolRate() {
		return this.symbolRate;
	}

	public void setSymbolRate(SymbolRate symbolRate) {
		this.symbolRate = symbolRate;
	}

	/**
	 * Read by the GUARDINTERVALL column, which shows an empty string when this is null. The same
	 * holds for code rate and mode.
	 */
	public String getGuardInterval() {
		return this.guardInterval;
	}

	public String getCodeRate() {
		return this.codeRate;
	}

	public String getMode() {
		return this.mode;
	}

	public String getBandwidth() {
		return this.bandwidth;
	}

	public void setBandwidth(String bandwidth) {
		this.bandwidth = bandwidth;
	}

	public String getChannelText() {
		return this.channelText;
	}

	public void setChannelText(String channelText) {
		this.channelText = channelText;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	
	/**
	 * Network type and subnet mask reach the table unchanged, null included.
	 */
	public NetworkTypeEnum getNetworkType() {
    	return this.networkType;
    }
    
    public NetMask getSubnetMask() {
    	return this.subnetMask;
    }
    
    public IpAddress getDestinationIp() {
    	return this.destinationIp;
    }
    
    public StreamProtocolType getStreamProtocolType() {
    	return this.streamProtocolType;
    }
    
    public PortNumber getPort() {
    	return this.port;
    }
    
    public void setDestinationIp(IpAddress destinationIp) {
    	this.destinationIp = destinationIp;
    }
    
    public void setStreamProtocolType(StreamProtocolType streamProtocolType) {
    	this.streamProtocolType = streamProtocolType;
    }
    
    public void setPort(PortNumber port) {
    	this.port = port;
    }
	
}
