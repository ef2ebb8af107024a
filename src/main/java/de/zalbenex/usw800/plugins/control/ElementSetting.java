/*
 * Mutable holder of one channel unit setting: the setters fill in the unit, editable flag, value
 * and texts, and the ElementInfo getters hand them back, while a list of parameter names is
 * collected alongside.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.util.LinkedList;
import java.util.List;

/**
 * Here are the parameters for a channel unit setting defined.
 */
public class ElementSetting implements ElementInfo {
	/**
	 * Built once at class initialization from the language in effect then, so a later language
	 * change does not affect it.
	 */
	public static final LocalizedResources i18nBundle = LocalizedResources.getInstance("resource.i18n.channelunit"+LanguagePrefs.getInstance().getLanguage());

	final private List<String> params = new LinkedList<String>();
	private BackendProvider unit;
	/**
	 * A setting stays editable until setEnabled(false) is called.
	 */
	private boolean enabled = true;
	private double value = 0;
	private String displayName;
	private String localizedName = null;
	
	public void addParameter(final String param) {
		params.add(param);
	}
	
	/**
	 * Returns the live list, in insertion order and with duplicates kept.
	 */
	Iterable<String> getParameters() {
		return params;
	}
	
	@Override
	public BackendProvider getElement() {
		return unit;
	}
	
	@Override
	public double getValue() {
		return value;
	}
	
	@Override
	public String getText() {
		return displayName;
	}
	
	@Override
	public String getKey() {
		// Returns the looked-up text stored by setLocalizedName, not the key that was passed to
		// it.
		return localizedName;
	}
	
	@Override
	public boolean isEditable() {
		return enabled;
	}
	
	public void setUnit(BaseElement unit) {
		this.unit = unit;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setValue(double value) {
		this.value = value;
	}
	
	public void setDisplayName(String name) {
		this.displayName = name;
	}
	
	public void setLocalizedName(String key) {
		// The key is passed both as the lookup key and as the default argument.
		this.localizedName = i18nBundle.getStringOrDefault(key,key);
	}
}
