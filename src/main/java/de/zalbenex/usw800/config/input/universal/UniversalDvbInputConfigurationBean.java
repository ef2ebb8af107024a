package de.zalbenex.usw800.config.input.universal;

import de.zalbenex.usw800.config.input.AbstractInputConfigurationBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.config.enums.UniversalDvbInputTypeSelection;

import java.io.Serializable;

public class UniversalDvbInputConfigurationBean extends AbstractInputConfigurationBean implements Serializable, Cloneable {

	/**
	 * Held as the input type selection; mergeFromUniversalDvbInput takes it over from another bean only when it is
	 * non-null.
	 */
	private UniversalDvbInputTypeSelection inputType;

	@Override
	public String describe() {
		return "UniversalDvbInputConfigurationBean";
	}
	
	public UniversalDvbInputTypeSelection getInputType() {
		return inputType;
	}
	
	/**
	 * Merges copyFrom into this bean. A null input type in copyFrom leaves the current value and
	 * fires no event.
	 */
	public void mergeFromUniversalDvbInput(UniversalDvbInputConfigurationBean copyFrom) {
		// The inherited mergeFromBean is called directly, because the override below would route
		// back into mergeFromUniversalDvbInput.
		super.mergeFromBean(copyFrom);
		if (copyFrom.getInputType() != null) {
			setInputType(copyFrom.getInputType());
		}
	}
	
	public void setInputType(UniversalDvbInputTypeSelection inputTypeSelectionEnum) {
		Object oldValue = this.inputType;
		this.inputType = inputTypeSelectionEnum;
		// Fired under the name "inputTypeSelectionEnum", not "inputType"; listeners must match
		// this string.
		firePropertyChange("inputTypeSelectionEnum", oldValue, this.inputType);
	}
	
	@Override
	public void mergeFromBean(ComponentConfigurationBean source) {
		// A source of any other type fails here with ClassCastException.
		mergeFromUniversalDvbInput((UniversalDvbInputConfigurationBean)source);
	}
	
	@Override
	public void mergeFrom(ConfigurationBean source) {
		mergeFromUniversalDvbInput((UniversalDvbInputConfigurationBean)source);
	}
	
}
