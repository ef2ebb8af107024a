package de.zalbenex.usw800.addons.deliverysystem;

import com.jgoodies.common.bean.AbstractBean;

import de.zalbenex.usw800.addons.nit.lcn.NitLcnManager.ControllerEntry;
import de.zalbenex.usw800.addons.nit.lcn.NitLcnManager.ReadResultEntry;
import de.zalbenex.usw800.addons.nit.lcn.NitLcnManager.RecordEntry;
import de.zalbenex.usw800.addons.scan.controller.ScanControllerProvider;
import de.zalbenex.usw800.addons.wizard.WizardController2.Variant;
import de.zalbenex.usw800.addons.nit.lcn.wizard.pages.standard.panel.LcnStandardPanel.LcnStandard;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.composition.controller.NitLcnControl;
import de.zalbenex.usw800.model.nit.NitLcnStore;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * LCNWizardModel stores all information from LCN Wizard
 */
@SuppressFBWarnings(value = { "SE_NO_SERIALVERSIONID", "SE_BAD_FIELD" })
public class WizardModel extends AbstractBean {

	/**
	 * Names of the bound properties of this model.
	 */
	public enum PropertyKey {

		/**
		 * These strings are the property names passed to firePropertyChange, so listeners must
		 * compare against getKey() rather than the constant name.
		 */
		SHOWHEXFORMAT("de.zalbenex.usw800.addons.nitlcn.compactplus.wizard.model.NitLcnWizardModel.showHexFormat"),
		/** Fallback for keys that match no other constant. */
		UNKNOWN(""),
		WORKINGCOPY("de.zalbenex.usw800.addons.nitlcn.compactplus.wizard.model.NitLcnWizardModel.workingCopy");

		private final String key;

		/**
		 * Finds the constant with the given key.
		 *
		 * @param value
		 * @return the matching constant or {@link #UNKNOWN}
		 */
		public static PropertyKey fromKey(final String value) {
			// This scans every constant in turn. A null or unmatched value falls through to
			// UNKNOWN instead of throwing.
			for (final PropertyKey key : values()) {
				if (key.getKey().equals(value)) {
					return key;
				}
			}
			return UNKNOWN;
		}

		/**
		 * @param aKey
		 */
		private PropertyKey(final String aKey) {
			key = aKey;
		}

		/**
		 * @return the key
		 */
		public String getKey() {
			return key;
		}
	}

	// Starts as FALSE, so getEnabled stays non-null unless a caller passes null to setEnabled.
	private Boolean                             enabled        = Boolean.FALSE;
	private final DeliveryType                  deliveryType;
	// The collections below stay null until their setter runs. After a setter runs, the field
	// holds a fresh ArrayList and is never null.
	private Collection<ControllerEntry>         services;
	private Collection<ReadResultEntry>         channels;
	private final Variant                       profile;
	private Path                                path;
	private Collection<ScanControllerProvider>  entries;
	// Transient, so the controller is not written when the model is serialized.
	private final transient NitLcnControl       controller;
	private NitLcnStore                         settings;
	private LcnStandard                         selection;
	private boolean                             hexFormat;
	private Collection<ReadResultEntry>         filteredChannels;
	private boolean                             ready;
	private Collection<RecordEntry>             networks;
	// ServiceLookup reads this for DVB-C and DVB-T lookups and dereferences it without a null
	// check.
	private NitLcnStore                         workingCopy;

	/**
	 * WizardModel works as data transfer model for LCNWizard between different wizard classes
	 *
	 * @param aController
	 *            controller of the wizard
	 * @param aDeliveryType
	 *            DVB delivery system type of data in tables
	 * @param aProfile
	 *            type of LCN NIT Wizard
	 * @param aHexFormat
	 *            initial hex format
	 */
	public WizardModel(@Nonnull final NitLcnControl aController, @Nonnull final DeliveryType aDeliveryType,
			@Nonnull final Variant aProfile, final boolean aHexFormat) {
		controller = aController;
		deliveryType = aDeliveryType;
		profile = aProfile;
		ready = false;
		hexFormat = aHexFormat;
	}

	/**
	 * Returns the enabled.
	 *
	 * @return The enabled, never {@code null}.
	 */
	@Nonnull
	public Boolean getEnabled() {
		return enabled;
	}

	/**
	 * @return the deliveryType
	 */
	@Nonnull
	public DeliveryType getDeliveryType() {
		return deliveryType;
	}

	/**
	 * List of services of LCN NIT Panel, which are related to LCN NIT Wizard
	 *
	 * @return the services
	 */
	public Collection<ControllerEntry> getServices() {
		return services;
	}

	/**
	 * List of channels of LCN NIT Panel, which are related to LCN NIT Wizard
	 *
	 * @return the channels
	 */
	public Collection<ReadResultEntry> getChannels() {
		return channels;
	}

	/**
	 * @return the profile
	 */
	@Nonnull
	public Variant getProfile() {
		return profile;
	}

	/**
	 * @return the path
	 */
	public Path getPath() {
		return path;
	}

	/**
	 * @return the entries
	 */
	public Collection<ScanControllerProvider> getEntries() {
		return entries;
	}

	/**
	 * @return the controller
	 */
	@Nonnull
	public NitLcnControl getController() {
		return controller;
	}

	/**
	 * @return the settings
	 */
	public NitLcnStore getSettings() {
		return settings;
	}

	/**
	 * @return the selection
	 */
	public LcnStandard getSelection() {
		return selection;
	}

	/**
	 * @return the filteredChannels
	 */
	public Collection<ReadResultEntry> getFilteredChannels() {
		return filteredChannels;
	}

	/**
	 * @return the networks
	 */
	public Collection<RecordEntry> getNetworks() {
		return networks;
	}

	/**
	 * @return the workingCopy
	 */
	public NitLcnStore getWorkingCopy() {
		return workingCopy;
	}

	/**
	 * @return the hexFormat
	 */
	public boolean isHexFormat() {
		return hexFormat;
	}

	/**
	 * @return the ready
	 */
	public boolean isReady() {
		return ready;
	}

	/**
	 * Sets the enabled.
	 *
	 * @param aEnabled
	 *            The enabled to set, must not be {@code null}.
	 */
	public void setEnabled(@Nonnull final Boolean aEnabled) {
		enabled = aEnabled;
	}

	/**
	 * Set list of services of LCN NIT Panel, which are related to LCN NIT Wizard
	 *
	 * @param aServices
	 */
	public void setServices(final Collection<ControllerEntry> aServices) {
		// Copies into a new list, so later changes to the caller's collection do not reach the
		// model, and null becomes an empty list. The getter hands out this internal list itself.
		services = aServices != null ? new ArrayList<>(aServices) : new ArrayList<>();
	}

	/**
	 * Set list of channels of LCN NIT Panel, which are related to LCN NIT Wizard
	 *
	 * @param aChannels
	 */
	public void setChannels(final Collection<ReadResultEntry> aChannels) {
		channels = aChannels != null ? new ArrayList<>(aChannels) : new ArrayList<>();
	}

	/**
	 * @param aPath
	 */
	public void setPath(@Nullable final Path aPath) {
		path = aPath;
	}

	/**
	 * @param aEntries
	 */
	public void setEntries(final Collection<ScanControllerProvider> aEntries) {
		entries = aEntries != null ? new ArrayList<>(aEntries) : new ArrayList<>();
	}

	/**
	 * @param aSettings
	 */
	public void setSettings(final NitLcnStore aSettings) {
		// Stored by reference and fires no change event, unlike hex format and working copy.
		settings = aSettings;
	}

	/**
	 * @param aSelection
	 *            the selection to set
	 */
	public void setSelection(final LcnStandard aSelection) {
		selection = aSelection;
	}

	/**
	 * Sets the hex format and fires a property change.
	 *
	 * @param aHexFormat
	 *            the hexFormat
	 */
	public void setHexFormat(final boolean aHexFormat) {
		// The old value is captured before assignment so listeners see the transition. No event is
		// delivered when the value does not change.
		final boolean old = hexFormat;
		hexFormat = aHexFormat;
		firePropertyChange(PropertyKey.SHOWHEXFORMAT.getKey(), old, hexFormat);
	}

	/**
	 * @param aFilteredChannels
	 *            the filteredChannels to set
	 */
	public void setFilteredChannels(final Collection<ReadResultEntry> aFilteredChannels) {
		filteredChannels = aFilteredChannels != null ? new ArrayList<>(aFilteredChannels) : new ArrayList<>();
	}

	/**
	 * @param aReady
	 *            the ready to set
	 */
	public void setReady(final boolean aReady) {
		// No event fires here, so listeners on the model do not learn of readiness changes.
		ready = aReady;
	}

	/**
	 * @param aNetworks
	 *            the networks to set
	 */
	public void setNetworks(final Collection<RecordEntry> aNetworks) {
		networks = aNetworks != null ? new ArrayList<>(aNetworks) : new ArrayList<>();
	}

	/**
	 * Sets the working copy and fires a property change.
	 *
	 * @param aWorkingCopy
	 *            the workingCopy to set
	 */
	public void setWorkingCopy(final NitLcnStore aWorkingCopy) {
		// Listeners receive the old and new instance. Setting an equal non-null instance again
		// produces no event.
		final NitLcnStore old = workingCopy;
		workingCopy = aWorkingCopy;
		firePropertyChange(PropertyKey.WORKINGCOPY.getKey(), old, aWorkingCopy);
	}
}
