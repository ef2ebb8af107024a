/*
 * Holds cable tuning settings on top of the shared tuning fields. The symbol rate is stored as
 * given. The modulation is kept as a byte code from 4 to 8 and read back as a QAM label.
 */
package de.zalbenex.usw800.addons.dvbt.tuning;

import de.zalbenex.usw800.config.enums.QamConstellationEnum;

public class CableParameters extends TuningParameters{

	private float symbolRate;
	private byte modulation;
	
	public float getSymbolRate() {
		return symbolRate;
	}
	public String getModulation() {
		// Codes 4 to 8 map to 16QAM through 256QAM. Any other code, including the initial 0 before
		// a setter runs, yields an empty string.
		if(modulation==4){
			return "16QAM";
		}else if(modulation==5){
			return "32QAM";
		}else if(modulation==6){
			return "64QAM";
		}else if(modulation==7){
			return "128QAM";
		}else if(modulation==8){
			return "256QAM";
		}
		return "";
	}
	
	public void setSymbolRate(float symbolRate) {
		this.symbolRate = symbolRate;
	}
	public void setModulation(byte modulation) {
		this.modulation = modulation;
	}
	public void setModulation(QamConstellationEnum constellation) {
		switch(constellation){
			case QAM16:
				this.modulation = 4;
				break;
			case QAM32:
				this.modulation = 5;
				break;
			case QAM64:
				this.modulation = 6;
				break;
			case QAM128:
				this.modulation = 7;
				break;
			// Any constellation not listed above stores code 8, and a null argument throws
			// NullPointerException at the switch.
			default:
				this.modulation = 8;
		}
	}
}
