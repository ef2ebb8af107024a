/*
 * Holds the tuning settings that both the cable and terrestrial subclasses share. These are a
 * source configuration bean, a carrier id, a frequency, a step size, a spectrum mode and an
 * offset, plus integer value and limit ranges with a scale. Plain setters write each field, while
 * setValues and setLimits fill a minimum and maximum pair at once from a four-byte array. The
 * range fields are protected, so subclasses can write them directly.
 */
package de.zalbenex.usw800.addons.dvbt.tuning;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;

public class TuningParameters {
	
	private BackendConfigurationBean<?> source;
	private CarrierId range;
	private int frequency;
	private float stepSize;
	private byte spectrumMode;
	private float offset;
	protected int maxLimit;
	protected int maxValue;
	protected int minValue;
	protected float scale;
	protected int minLimit;
	private ModulePortId descriptor;

	/**
	 * Protected, so only subclasses and classes in this package can create instances.
	 */
	protected TuningParameters(){
		
	}

	public BackendConfigurationBean<?> getSource() {
		return source;
	}

	public CarrierId getRange() {
		return range;
	}

	public int getFrequency() {
		return frequency;
	}
	
	public int getMaxLimit() {
		return maxLimit;
	}

	public int getMaxValue() {
		return maxValue;
	}
	
	public int getMinValue() {
		return minValue;
	}

	public float getScale() {
		return scale;
	}
	
	public ModulePortId getDescriptor() {
		return descriptor;
	}

	public int getMinLimit() {
		return minLimit;
	}
	
	public void setSource(BackendConfigurationBean<?> source) {
		this.source = source;
	}

	public void setRange(CarrierId range) {
		this.range = range;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setStepSize(float stepSize) {
		this.stepSize = stepSize;
	}

	public void setSpectrumMode(byte spectrumMode) {
		this.spectrumMode = spectrumMode;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public void setMaxLimit(int maxLimit) {
		this.maxLimit = maxLimit;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	// bytes 0-1 hold the minimum, bytes 2-3 the maximum
	public void setValues(byte[] values) {
		// Each two-byte slice goes through HexUtils.bytesToFloat and is cast to int, which
		// truncates toward zero: 12.7 becomes 12 and -3.9 becomes -3. An array shorter than four
		// bytes throws ArrayIndexOutOfBoundsException, after minValue is already written if at
		// least two bytes were present.
		this.minValue = (int)HexUtils.bytesToFloat(new byte[]{values[0], values[1]});
		this.maxValue = (int)HexUtils.bytesToFloat(new byte[]{values[2], values[3]});
	}
	
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setDescriptor(ModulePortId descriptor) {
		this.descriptor = descriptor;
	}

	// bytes 0-1 hold the minimum, bytes 2-3 the maximum
	public void setLimits(byte[] limits) {
		// Decoded the same way as setValues, with the same truncation and the same partial update
		// on a short array. Only the limit fields change.
		this.minLimit = (int)HexUtils.bytesToFloat(new byte[]{limits[0], limits[1]});
		this.maxLimit = (int)HexUtils.bytesToFloat(new byte[]{limits[2], limits[3]});
	}

	public void setMinLimit(int minLimit) {
		this.minLimit = minLimit;
	}
	
}
