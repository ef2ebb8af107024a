/*
 * Extends the shared tuning fields with the terrestrial DVB settings. Each setting is stored as
 * the raw byte code of a DvbParameterTypes enum and starts at that enum's default. Getters pass
 * the stored byte through fromCode and return the label, so an out-of-range byte reads as the
 * default's label. Each setting has a raw byte setter. Bandwidth, HP code rate, constellation,
 * guard interval and transmission mode also have an overload that maps a configuration enum onto
 * the matching code and delegates to the byte setter.
 */
package de.zalbenex.usw800.addons.dvbt.tuning;

import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.CofdmCarrierMode;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;
import de.zalbenex.usw800.config.enums.CofdmQamConstellation;

public class TerrestrialParameters extends TuningParameters{
	/**
	 * These initialisers run on every construction. A fresh instance reads back 8 MHz, HP 5/6, LP
	 * 1/2, QAM64, terrestrial, 1/32, non-hierarchical, MPE-FEC and time slicing not used, no other
	 * frequency, HP priority and 2K.
	 */
	private byte bandwidth = DvbParameterTypes.Bandwidth.getDefault().getCode();
	private byte hpCodeRate = DvbParameterTypes.HpCodeRate.getDefault().getCode();
	private byte lpCodeRate = DvbParameterTypes.LpCodeRate.getDefault().getCode();
	private byte constellation = DvbParameterTypes.Constellation.getDefault().getCode();
	private byte deliverySystem = DvbParameterTypes.DeliverySystem.getDefault().getCode();
	private byte guardInterval = DvbParameterTypes.GuardInterval.getDefault().getCode();
	private byte hierarchy = DvbParameterTypes.Hierarchy.getDefault().getCode();
	private byte mpeFec = DvbParameterTypes.MpeFec.getDefault().getCode();
	private byte otherFrequency = DvbParameterTypes.OtherFrequency.getDefault().getCode();
	private byte priority = DvbParameterTypes.Priority.getDefault().getCode();
	private byte timeSlicing = DvbParameterTypes.TimeSlicing.getDefault().getCode();
	private byte transmissionMode = DvbParameterTypes.TransmissionMode.getDefault().getCode();
	
	public String getBandwidth() {
		return DvbParameterTypes.Bandwidth.fromCode(bandwidth).getLabel();
	}
	public String getHpCodeRate() {
		return DvbParameterTypes.HpCodeRate.fromCode(hpCodeRate).getLabel();
	}
	public String getLpCodeRate() {
		return DvbParameterTypes.LpCodeRate.fromCode(lpCodeRate).getLabel();
	}
	public String getConstellation() {
		// An unknown constellation byte both logs an error and reads as QAM64. This is the only
		// getter here whose lookup logs.
		return DvbParameterTypes.Constellation.fromCode(constellation).getLabel();
	}
	public String getGuardInterval() {
		return DvbParameterTypes.GuardInterval.fromCode(guardInterval).getLabel();
	}

	public String getHierarchy() {
		return DvbParameterTypes.Hierarchy.fromCode(hierarchy).getLabel();
	}

	public String getMpeFec() {
		return DvbParameterTypes.MpeFec.fromCode(mpeFec).getLabel();
	}

	public String getOtherFrequency() {
		return DvbParameterTypes.OtherFrequency.fromCode(otherFrequency).getLabel();
	}
	public String getPriority() {
		return DvbParameterTypes.Priority.fromCode(priority).getLabel();
	}
	public String getDeliverySystem() {
		return DvbParameterTypes.DeliverySystem.fromCode(deliverySystem).getLabel();
	}
	public String getTimeSlicing() {
		return DvbParameterTypes.TimeSlicing.fromCode(timeSlicing).getLabel();
	}
	public String getTransmissionMode() {
		// Code 0x02 reads as 4K, though the carrier-mode setter only ever stores 2K or 8K codes.
		return DvbParameterTypes.TransmissionMode.fromCode(transmissionMode).getLabel();
	}
	/**
	 * Stores the byte without checking it. A value such as 0x09 is kept and only shows up as 8
	 * MHz, the default label, when read.
	 */
	public void setBandwidth(byte bandwidth) {
		this.bandwidth = bandwidth;
	}
	public void setBandwidth(CofdmBandwidth bandwidth) {
		switch(bandwidth){
			case BW_5MHZ:
				// Example: BW_5MHZ stores code 0x03, which getBandwidth reads back as "5 MHz".
				setBandwidth(DvbParameterTypes.Bandwidth.BANDWIDTH_5MHZ.getCode());
				break;
			case BW_6MHZ:
				setBandwidth(DvbParameterTypes.Bandwidth.BANDWIDTH_6MHZ.getCode());
				break;
			case BW_7MHZ:
				setBandwidth(DvbParameterTypes.Bandwidth.BANDWIDTH_7MHZ.getCode());
				break;
			// Every other bandwidth constant maps to 8 MHz, and a null argument throws
			// NullPointerException at the switch.
			default:
				setBandwidth(DvbParameterTypes.Bandwidth.BANDWIDTH_8MHZ.getCode());
		}
			
	}
	public void setHpCodeRate(byte hpCodeRate) {
		this.hpCodeRate = hpCodeRate;
	}
	public void setHpCodeRate(CofdmCodeRate codeRate) {
		switch(codeRate){
			case CR_1_2:
				setHpCodeRate(DvbParameterTypes.HpCodeRate.CODE_RATE_1_2.getCode());
				break;
			case CR_2_3:
				setHpCodeRate(DvbParameterTypes.HpCodeRate.CODE_RATE_2_3.getCode());
				break;
			case CR_3_4:
				setHpCodeRate(DvbParameterTypes.HpCodeRate.CODE_RATE_3_4.getCode());
				break;
			case CR_5_6:
				setHpCodeRate(DvbParameterTypes.HpCodeRate.CODE_RATE_5_6.getCode());
				break;
			// Any code rate other than the four listed stores code 0x04.
			default:
				setHpCodeRate(DvbParameterTypes.HpCodeRate.CODE_RATE_7_8.getCode());
		}
	}
	public void setLpCodeRate(byte lpCodeRate) {
		this.lpCodeRate = lpCodeRate;
	}
	public void setConstellation(byte constellation) {
		this.constellation = constellation;
	}
	public void setConstellation(CofdmQamConstellation constellation) {
		switch(constellation){
			case QAM16:
				setConstellation(DvbParameterTypes.Constellation.QAM16.getCode());
				break;
			case QAM64:
				setConstellation(DvbParameterTypes.Constellation.QAM64.getCode());
				break;
			// Constants other than QAM16 and QAM64 store the QPSK code 0x00.
			default:
				setConstellation(DvbParameterTypes.Constellation.QPSK.getCode());
		}
		
	}
	public void setGuardInterval(byte guardInterval) {
		this.guardInterval = guardInterval;
	}
	public void setGuardInterval(CofdmGuardIntervall guardInterval) {
		switch(guardInterval){
			case GUARD_1_4:
				setGuardInterval(DvbParameterTypes.GuardInterval.GUARD_INTERVAL_1_4.getCode());
				break;
			case GUARD_1_8:
				setGuardInterval(DvbParameterTypes.GuardInterval.GUARD_INTERVAL_1_8.getCode());
				break;
			case GUARD_1_16:
				setGuardInterval(DvbParameterTypes.GuardInterval.GUARD_INTERVAL_1_16.getCode());
				break;
			// The remaining constants store code 0x00, the 1/32 interval.
			default:
				setGuardInterval(DvbParameterTypes.GuardInterval.GUARD_INTERVAL_1_32.getCode());
		}
	}
	/**
	 * Hierarchy, LP code rate, MPE-FEC, other frequency, delivery system, priority and time
	 * slicing have only raw byte setters, so callers pass DvbParameterTypes codes directly.
	 */
	public void setHierarchy(byte hierarchy) {
		this.hierarchy = hierarchy;
	}
	public void setMpeFec(byte mpeFec) {
		this.mpeFec = mpeFec;
	}
	public void setOtherFrequency(byte otherFrequency) {
		this.otherFrequency = otherFrequency;
	}
	public void setDeliverySystem(byte deliverySystem) {
		this.deliverySystem = deliverySystem;
	}
	public void setPriority(byte priority) {
		this.priority = priority;
	}
	public void setTimeSlicing(byte timeSlicing) {
		this.timeSlicing = timeSlicing;
	}
	public void setTransmissionMode(byte transmissionMode) {
		this.transmissionMode = transmissionMode;
	}
	public void setTransmissionMode(CofdmCarrierMode carrierMode) {
		switch(carrierMode){
			case MODE_8K:
				setTransmissionMode(DvbParameterTypes.TransmissionMode.TRANSMISSION_MODE_8K.getCode());
				break;
			// Every mode except MODE_8K stores the 2K code 0x00, so 4K can only be set through the
			// byte overload.
			default:
				setTransmissionMode(DvbParameterTypes.TransmissionMode.TRANSMISSION_MODE_2K.getCode());
		}
	}
	
	
	
	
}
