/*
 * Tracks the output spectrum of every channel unit in a sorted map and reports spectra that
 * overlap. Each entry's key is a carrier, module port and Roman level, and its value is a begin,
 * output and end frequency. Parameter events reach valueChanged, which adds or refreshes entries.
 * Carrier and channel unit removal callbacks renumber or delete entries. findConflicts compares
 * one key's spectrum, read fresh from its unit presenter, with every stored range;
 * describeConflicts, getConflictingKeys and showConflictWarning build on it. Every read and write
 * of the map happens inside synchronized(guardEntries), and the single instance registers its
 * listeners in its constructor.
 */
package de.zalbenex.usw800.common;

import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateClassName;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListener;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListenerManager;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;
import de.zalbenex.usw800.systemvalue.Carrier;
import de.zalbenex.usw800.systemvalue.CarrierListener;
import de.zalbenex.usw800.systemvalue.CarrierListener.ChangeKind;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Keeps track of the output spectra of all channel units and warns the user
 * about overlapping output spectra.
 */
public final class OutputFrequencyGuard implements INoObfuscateClassName, CarrierListener, ParameterListener {
	/**
	 * Created eagerly when the class initializes, so the constructor's listener registrations run
	 * once, on first use of the class.
	 */
	private static final OutputFrequencyGuard instance = new OutputFrequencyGuard();

	private static final Logger log = Logger.getLogger(OutputFrequencyGuard.class);
	
	/**
	 * The bundle name gets the language from LanguagePrefs appended once, at class load; since the
	 * field is static final, a later language change does not reach these texts.
	 */
	private static final LocalizedResources channelUnitText =
		LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

	private static final LocalizedResources usw800Text = 
		LocalizedResources.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());
	
	/**
	 * Singleton getter.
	 * 
	 * @return instance
	 */
	public static OutputFrequencyGuard getInstance() {
		return OutputFrequencyGuard.instance;
	}
	
	
	/**
	 * Key of a guarded channel unit.
	 */
	public static class ConflictKey implements Comparable {
		private final CarrierId carrier;
		private final ModulePortId modulePortId;
		private final RomanLevel channelUnit;
		
		public ConflictKey(CarrierId carrier, ModulePortId modulePortId, RomanLevel channelUnit) {
			this.carrier = carrier;
			this.modulePortId = modulePortId;
			this.channelUnit = channelUnit;
		}

		/**
		 * The first non-zero comparison decides. The fields are dereferenced without a null check,
		 * so a key with a null field throws NullPointerException here, even though hashCode
		 * tolerates nulls.
		 */
		public int compareWith(ConflictKey other) {
			int ret = this.carrier.compareCarrier(other.carrier);
			
			if (ret == 0) {
				ret = this.modulePortId.comparePortId(other.modulePortId);
				
				if (ret == 0) {
					ret = this.channelUnit.compareTo(other.channelUnit);
				}
			}
			
			return ret;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof ConflictKey) {
				return (this.compareWith((ConflictKey)obj) == 0);
			}
			
			return false;
		}

		public CarrierId getCarrier() {
			return this.carrier;
		}
		
		public RomanLevel getChannelUnit() {
			return this.channelUnit;
		}
		
		public ModulePortId getModulePortId() {
			return this.modulePortId;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((this.carrier == null) ? 0 : this.carrier.hashCode());
			result = prime * result + ((this.modulePortId == null) ? 0 : this.modulePortId.hashCode());
			result = prime * result + ((this.channelUnit == null) ? 0 : this.channelUnit.hashCode());
			return result;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(48);
			sb.append("<Key ");
			sb.append(" carrier='"); sb.append(this.carrier.getIdString());
			sb.append("' modulePortId='"); sb.append(this.modulePortId.getGuiString(null));
			sb.append("' channelUnit='"); sb.append(this.channelUnit.getRoman());
			sb.append("'>");
			
			return sb.toString();
		}

		@Override
		public int compareTo(Object obj) {
			// Raw Comparable: comparing with anything but a ConflictKey throws ClassCastException
			// from the cast.
			return this.compareWith((ConflictKey) obj);
		}
		
	}
	
	/**
	 * Compactly described output spectrum.
	 */
	private static class SpectrumRange implements Comparable {
		final Frequency beginSpectrum;
		final Frequency endSpectrum;
		final Frequency outputFrequency;
		
		public SpectrumRange(final Frequency beginSpectrum, final Frequency outputFrequency, final Frequency endSpectrum) {
			// These checks only run when assertions are enabled; otherwise a null argument is
			// stored and fails later in compareFrequency or getHertz.
			assert(beginSpectrum != null) : "beginSpectrum must not be null";
			assert(outputFrequency != null) : "beginSpectrum must not be null";
			assert(endSpectrum != null) : "beginSpectrum must not be null";
			
			this.beginSpectrum = beginSpectrum;
			this.outputFrequency = outputFrequency;
			this.endSpectrum = endSpectrum;
		}
		
		public int compareWith(SpectrumRange other) {
			int tmp = 0;
			
			tmp = this.beginSpectrum.compareFrequency(other.beginSpectrum);
			if (tmp == 0) {
				tmp = this.outputFrequency.compareFrequency(other.outputFrequency);
				if (tmp == 0) {
					tmp = this.endSpectrum.compareFrequency(other.endSpectrum);
				}
			}
			
			return tmp;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof SpectrumRange) {
				return (this.compareWith((SpectrumRange)obj) == 0);
			}
			return false;
		}

		public Frequency getBeginSpectrum() {
			return this.beginSpectrum;
		}

		public Frequency getEndSpectrum() {
			return this.endSpectrum;
		}

		public Frequency getOutputFrequency() {
			return this.outputFrequency;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((this.beginSpectrum == null) ? 0 : this.beginSpectrum.hashCode());
			result = prime * result + ((this.outputFrequency == null) ? 0 : this.outputFrequency.hashCode());
			result = prime * result + ((this.endSpectrum == null) ? 0 : this.endSpectrum.hashCode());
			return result;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(46);
			
			sb.append("beginSpectrum=");
			sb.append(this.beginSpectrum.getGuiString(null));
			sb.append(", outputFrequency=");
			sb.append(this.outputFrequency.getGuiString(null));
			sb.append(", endSpectrum=");
			sb.append(this.endSpectrum.getGuiString(null));
			
			return sb.toString();
		}

		/* (non-Javadoc)
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		@Override
		public int compareTo(Object o) {
			return this.compareWith((SpectrumRange) o);
		}
		
	}
	
	
	/**
	 * Comparator for frequencies.
	 * 
	 * Note: It works only with items whose value is a Float.
	 */
	private static class FrequencyComparator implements Serializable, Comparator {
		
		public int compareFrequency(Item freq1, Item freq2) {
			// An item whose value is not a Float throws ClassCastException on this cast.
			return ((Float)freq1.getValue()).compareTo((Float)freq2.getValue());
		}

		@Override
		public int compare(Object o1, Object o2) {
			return this.compareFrequency((Item) o1, (Item) o2);
		}
		
	}
	
	/**
	 * Typed view of the raw comparator, so it can be passed to TreeSet<Item>.
	 */
	private final Comparator<Item> frequencyComparator = new FrequencyComparator();
	
	
	// internal data
	private final SortedMap<ConflictKey, SpectrumRange> guardEntries = new TreeMap<ConflictKey, SpectrumRange>();

	
	/**
	 * Constructor.
	 * 
	 * <p>Private because of Singleton pattern.</p>
	 */
	private OutputFrequencyGuard() {
		// Subscribes to the events named in getEventNames and to carrier and channel unit changes.
		// Because the only instance is the static field, this registration happens once.
		ParameterListenerManager.getInstance().addListener(this);
		SystemValueController.getInstance().addListener(this);		
	}
		
	// interface CarrierListener
	
	/* 
	 * Called, if a carrier gets removed.
	 * 
	 * (non-Javadoc)
	 * @see de.zalbenex.usw800.systemvalue.CarrierListener#onCarrierChange(de.zalbenex.usw800.systemvalue.Carrier, de.zalbenex.usw800.systemvalue.CarrierListener.ChangeKind)
	 */
	@Override public void onCarrierChange(Carrier carrier, ChangeKind changeKind) {
		// Only removal announcements change the map; every other change kind is ignored.
		if (changeKind == ChangeKind.WILL_BE_REMOVED) {
			final CarrierId carrierId = carrier.getNumber();
			
			synchronized (this.guardEntries) {
				// the keys of the conflict map contain the carrier number;
				// the carrier number must be decremented for keys that are
				// located behind this dying carrier
				Map<ConflictKey, SpectrumRange> newKeysMap = new TreeMap<ConflictKey, SpectrumRange>();
				
				// Entries whose carrier sorts after the removed one are moved to a side map under
				// carrier.previous() and merged back after the loop. Inserting into guardEntries
				// during its own iteration would break the iterator. Example: removing carrier 2
				// moves carrier 3's entries to 2 and leaves carrier 1 untouched. Keys of the
				// removed carrier itself are not deleted here; putAll replaces those that equal a
				// shifted key.
				for (Iterator<ConflictKey> it = this.guardEntries.keySet().iterator(); it.hasNext(); ) {
					ConflictKey key = it.next();
					CarrierId kCarrier = this.getCarrier(key);
					
					if (kCarrier.compareCarrier(carrierId) > 0) {
						ModulePortId kModulePortId = this.getModulePortId(key);
						RomanLevel kChannelUnit = this.getChannelUnit(key);
						
						SpectrumRange range = this.guardEntries.get(key);
						
						// Removing through the iterator is the only way to delete during iteration
						// without ConcurrentModificationException.
						it.remove();
						
						newKeysMap.put(this.createKey(kCarrier.previous(), kModulePortId, kChannelUnit), range);
					}
				}
				
				this.guardEntries.putAll(newKeysMap);
			}
		}
	}

	/**
	 * Returns the set of conflicting positions.
	 * 
	 * The keys are processed grouped by their output frequency.
	 */
	public Set<ConflictKey> getConflictingKeys() {
		// A HashSet, so a key reported by several lookups appears once.
		Set<ConflictKey> result = new HashSet<ConflictKey>();
		
		SortedMap<ConflictKey, SpectrumRange> entriesCopy = null;
		synchronized (this.guardEntries) {
			// Snapshot taken under the lock, so the grouping below runs without holding it;
			// findConflicts takes the lock again for each key.
			entriesCopy = new TreeMap<ConflictKey, SpectrumRange>(this.guardEntries);
		}
		
		// Groups keys by output frequency in ascending order. Since the result is a HashSet, the
		// grouping only fixes the order of the findConflicts calls.
		Map<Frequency, Set<ConflictKey>> keysByFrequency = new TreeMap<Frequency, Set<ConflictKey>>();
		for (Iterator<ConflictKey> it = entriesCopy.keySet().iterator(); it.hasNext(); ) {
			ConflictKey key = it.next();
			
			SpectrumRange range = entriesCopy.get(key);
			Set<ConflictKey> set = keysByFrequency.get(range.getOutputFrequency());
			if (set == null) {
				set = new TreeSet<ConflictKey>();
				keysByFrequency.put(range.getOutputFrequency(), set);
			}
			set.add(key);
		}
		
		for (Iterator<Frequency> it = keysByFrequency.keySet().iterator(); it.hasNext(); ) {
			Set<ConflictKey> set = keysByFrequency.get(it.next());
			
			for (Iterator<ConflictKey> keyIt = set.iterator(); keyIt.hasNext(); ) {
				ConflictKey key = keyIt.next();
				
				// With ignoreSameUnit false, a key can appear in its own list; only lists with two
				// or more entries are added.
				List<ConflictKey> conflicts = this.findConflicts(key, false);
				if (conflicts != null && conflicts.size() > 1) {
					result.addAll(conflicts);
				}
			}
		}
		
		keysByFrequency.clear();
		
		return result;
	}

	/**
	 * Checks that the output spectra of the channel units do not overlap.
	 * If they do, the user is asked whether to continue; otherwise the
	 * callback gets JOptionPane.YES_OPTION directly.
	 */
	public void showConflictWarning(SheetFrame.SheetCallback callback, Channel... channels) {
		List<String> results = new ArrayList<String>();

		int totalConflicts = 0;
		
		// Two modes. With channels, only the keys of the given channels' output-frequency items
		// are checked, and each key's own entry is excluded. Without channels, every stored entry
		// is checked against all others.
		if (channels != null && channels.length != 0) {
			// Ordered by Float value, so items sharing a frequency collapse. totalConflicts
			// therefore counts distinct frequencies, and that count chooses message2 (exactly one)
			// or message3.
			Set<Item> items = new TreeSet<Item>(this.frequencyComparator);
			
			CarrierId carrierId;
			ModulePortId modulePortId;
			
			for (int i = 0; i < channels.length; i++) {
				for (Item item : Arrays.asList(channels[i].getItems())) {
					Collection<String> tags = item.getListeners();
				
					// Same event name that valueChanged stores entries for, so only items that
					// feed the map are considered.
					if (tags != null && tags.contains("outputFrequency")) {
						items.add(item);
					}					
				}
			}
			
			totalConflicts = items.size();
			
			if (items.isEmpty()) {
				// Without conflicts the callback sees the same result as a confirmed dialog.
				callback.resultChosen(JOptionPane.YES_OPTION);
				return;
			}
			
			for (Item item : items) {
				carrierId = item.getChannel().getCarrier();
				modulePortId = item.getChannel().getPortId();
		
				// A null option list falls back to RomanLevel.A, as in valueChanged, so the keys
				// built here match the stored ones.
				Iterable<RomanLevel> events = item.getOptions();
				
				// enforce at least one iteration if no events are defined
				if (events == null) {
					events = new ArrayList<RomanLevel>(1);
					((ArrayList<RomanLevel>)events).add(RomanLevel.A);
				}
				
				for (Iterator<RomanLevel> itEvents = events.iterator(); itEvents.hasNext(); ) {
					ConflictKey key = this.createKey(carrierId, modulePortId, itEvents.next()); 
					// true is passed on as ignoreSameUnit, so the key's own entry is skipped and
					// every returned line names another unit.
					List<String> messages = this.describeConflicts(key, true);
		
					if (messages != null) {
						// A blank separator between groups; compactLines later collapses repeated
						// blanks and trims them at the ends.
						if (!results.isEmpty()) {
							results.add(" "); // separator
						}
						
						results.addAll(messages);
					}
				}
			}
		} else {
			synchronized (this.guardEntries) {
				totalConflicts = this.guardEntries.size(); // result set may differ
				
				Set<ConflictKey> keys = null;
				// keySet is a live view; iterating it works because the lock is held for the whole
				// loop. describeConflicts re-enters the same monitor, which Java allows because
				// intrinsic locks are reentrant.
				keys = this.guardEntries.keySet();

				Map<Frequency, Set<ConflictKey>> keysByFrequency = new TreeMap<Frequency, Set<ConflictKey>>();
				for (Iterator<ConflictKey> it = keys.iterator(); it.hasNext(); ) {
					ConflictKey key = it.next();
					
					SpectrumRange range = this.guardEntries.get(key);
					Set<ConflictKey> set = keysByFrequency.get(range.getOutputFrequency());
					if (set == null) {
						set = new TreeSet<ConflictKey>();
						keysByFrequency.put(range.getOutputFrequency(), set);
					}
					set.add(key);
				}
				
				for (Iterator<Frequency> it = keysByFrequency.keySet().iterator(); it.hasNext(); ) {
					Set<ConflictKey> set = keysByFrequency.get(it.next());
					
					for (Iterator<ConflictKey> keyIt = set.iterator(); keyIt.hasNext(); ) {
						ConflictKey key = keyIt.next();
						
						List<String> messages = this.describeConflicts(key, false);
						// Without exclusion the key's own line can be present, so more than one
						// line is required. Each overlapping pair is reported from both sides;
						// compactLines drops the repeated lines.
						if (messages != null && messages.size() > 1) {
							if (!results.isEmpty()) {
								results.add(" ");
							}
							
							results.addAll(messages);
						}
					}
				}
				
				keysByFrequency.clear();
			}
		}

		if (results.isEmpty()) {
			callback.resultChosen(JOptionPane.YES_OPTION);
		} else {
			results = this.compactLines(results);
			
			// Up to 15 lines are shown in full; from 16 on, only 11 are kept and the last of them
			// gives way to a count line. Example: 20 lines give nResults 11 and a message array of
			// 15.
			int nResults = ((results.size() < 16) ? results.size() : 11);
			
			// Layout: [0] headline, [1] blank, [2 .. nResults+1] conflict lines, [nResults+2]
			// blank, [nResults+3] question.
			String[] message = new String[nResults + 4];
			
			if (channels != null && channels.length != 0) {
				if (totalConflicts == 1) {
					message[0] = OutputFrequencyGuard.channelUnitText.getString("guard.outputfreq.message2");
				} else {
					message[0] = OutputFrequencyGuard.channelUnitText.getString("guard.outputfreq.message3");
				}
				
			} else {
				message[0] = OutputFrequencyGuard.channelUnitText.getString("guard.outputfreq.message1");
			}
			
			message[1] = " ";
			
			for (int i = 0; i < nResults; i++) {
				message[2 + i] = results.get(i);
			}

			if (results.size() > nResults) {
				int nNonBlank = 0;
				// Starting at nResults-1 includes the line that the count message overwrites.
				for (int i = nResults-1; i < results.size(); i++) {
					if (results.get(i).trim().length() > 0) {
						nNonBlank
							++;
					}
				}
				message[1 + nResults] = "(" + nNonBlank + " " + OutputFrequencyGuard.channelUnitText.getString("guard.moreconflicts") + "...)";
			}
			
			message[2 + nResults] = " ";
			message[3 + nResults] = OutputFrequencyGuard.channelUnitText.getString("guard.question.continue");
			
			// The callback is handed to showOptionSheet instead of being called here, so the
			// user's yes or no reaches it from there.
			JOptionPane pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
			
			USW800Frame.getInstance().showOptionSheet(pane, callback);
		}
	}
	
	// private methods
	
	/** 
	 * Factory for keys.
	 */
	private ConflictKey createKey(CarrierId carrierId, ModulePortId modulePortId, RomanLevel channelUnit) {
		return new ConflictKey(carrierId, modulePortId, channelUnit);
	}
	
	/** 
	 * Returns the carrier from key.
	 */
	private CarrierId getCarrier(ConflictKey conflictKey) {
		return conflictKey.getCarrier();
	}
	
	/** 
	 * Returns the Roman channel unit from key.
	 */
	private RomanLevel getChannelUnit(final ConflictKey conflictKey) {
		return conflictKey.getChannelUnit();
	}

	/** 
	 * Returns the label of the key's channel unit, or null if it cannot be resolved.
	 */
	public String getChannelUnitLabel(final ConflictKey conflictKey) {
		// Resolves carrier composition, then the unit at the port, then its presenter. Each
		// missing step is logged and returns null.
		Composition carrierComposition = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(conflictKey.getCarrier());
		if (carrierComposition == null) {
			OutputFrequencyGuard.log.error("OutputFrequencyGuard.getChannelUnitLabel(...): Unable to get carrier controller " + conflictKey.getCarrier() + "!");
			return null;
		}
		
		final CompositionUnit portController = carrierComposition.getUnit(conflictKey.getModulePortId());
		if (portController == null) {
			OutputFrequencyGuard.log.error("OutputFrequencyGuard.getChannelUnitLabel(...): Unable to get port controller " + conflictKey.getModulePortId().getGuiString(null) + " (carrier " + conflictKey.getCarrier() + ")!");
			return null;
		}
		
		final UnitPresenter channelUnitImpl = portController.getUnitType();
		if (channelUnitImpl == null) {
			OutputFrequencyGuard.log.error(
					"OutputFrequencyGuard.getChannelUnitLabel(...): Unable to get channel unit implementation for carrier " + conflictKey.getCarrier() + ", port " + conflictKey.getModulePortId().getGuiString(null) + "!");
			return null;
		}
		
		return channelUnitImpl.getLabel(conflictKey.getChannelUnit());
	}


	/** 
	 * Returns the keys whose output spectrum overlaps the spectrum of the given location.
	 */
	public List<ConflictKey> findConflicts(ConflictKey thisLocation, boolean ignoreSameUnit) {
		// Always returns a list, possibly empty, never null. It is empty when the warning
		// preference is off or a lookup fails.
		List<ConflictKey> result = new ArrayList<ConflictKey>();
		
		if (!UswPreferences.getInstance().isFreqConflictWarningSwitch()) {
			return result;
		}
		
		final CarrierId carrierId = thisLocation.getCarrier();
		final ModulePortId modulePortId = thisLocation.getModulePortId();
		final RomanLevel channelUnit = thisLocation.getChannelUnit();
		
		final Composition carrierComposition = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(carrierId);
		if (carrierComposition == null) {
			OutputFrequencyGuard.log.error("OutputFrequencyGuard.getConflictingPositions(...): Unable to get carrier controller " + carrierId + "!");
			return result;
		}
		
		final CompositionUnit portController = carrierComposition.getUnit(modulePortId);
		if (portController == null) {
			OutputFrequencyGuard.log.error("OutputFrequencyGuard.getConflictingPositions(...): Unable to get port controller " + modulePortId + " (carrier " + carrierId + ")!");
			return result;
		}
		
		final UnitPresenter channelUnitImpl = portController.getUnitType();
		if (channelUnitImpl == null) {
			OutputFrequencyGuard.log.error(
					"OutputFrequencyGuard.getConflictingPositions(...): Unable to get channel unit implementation for carrier " + carrierId + ", port " + modulePortId + "!");
			return result;
		}
		
		// The spectrum for this location is read fresh from the presenter, not from guardEntries,
		// whose entry for the same key may hold older bounds. Going through Float.toString makes
		// 0.1f become the decimal 0.1 instead of its binary expansion.
		final Frequency outputSize =
			Frequency.ofMhz(new BigDecimal(Float.toString(channelUnitImpl.getSpectrumStart(channelUnit))));
		final Frequency endSpectrum =
			Frequency.ofMhz(new BigDecimal(Float.toString(channelUnitImpl.getSpectrumEnd(channelUnit))));

		// A zero start or end counts as "no spectrum", and the result stays empty.
		if (outputSize.equals(Frequency.ofMhz(BigDecimal.ZERO)) || endSpectrum.equals(Frequency.ofMhz(BigDecimal.ZERO))) {
			// no spectrum defined for this channel unit, nothing to check
		
		} else synchronized (this.guardEntries) {
			OutputFrequencyGuard.log.debug("############################################################################");
			
			for (Iterator<ConflictKey> conflictKeyIt = this.guardEntries.keySet().iterator(); conflictKeyIt.hasNext(); ) {
				ConflictKey conflictKey = conflictKeyIt.next();
				
				OutputFrequencyGuard.log.debug(conflictKey.toString()); 
				
				SpectrumRange range = this.guardEntries.get(conflictKey);
				
				// Three overlap cases: this end falls inside the stored range, this start falls
				// inside it, or the stored range lies within this one. Example with stored 100–110
				// MHz: a query of 110–120 matches no case, so ranges that only touch do not
				// conflict. A query of 105–115 matches the second case, because 100 <= 105 < 110.
				if (((range.getBeginSpectrum().getHertz() < endSpectrum.getHertz()) && (endSpectrum.getHertz() <= range.getEndSpectrum().getHertz()))
				 || ((range.getBeginSpectrum().getHertz() <= outputSize.getHertz()) && (outputSize.getHertz() < range.getEndSpectrum().getHertz()))
				 || ((outputSize.getHertz() <= range.getBeginSpectrum().getHertz()) && (range.getEndSpectrum().getHertz() <= endSpectrum.getHertz()))) {
					// Only when ignoreSameUnit is true is the entry equal to thisLocation dropped.
					if (!ignoreSameUnit || !conflictKey.equals(thisLocation)) {
						result.add(conflictKey);
					}
				}
			}
			
			OutputFrequencyGuard.log.debug("############################################################################");
		}
		
		return result;
	}
	
	/**
	 * Create a human readable description of conflicting outputs.
	 */
	public List<String> describeConflicts(ConflictKey thisLocation, boolean includeOwners) {
		// includeOwners is passed through as ignoreSameUnit.
		List<ConflictKey> conflicts = this.findConflicts(thisLocation, includeOwners);
		
		if (conflicts.isEmpty()) {
			// Returns null instead of an empty list, which is why callers test for null.
			return null;
		} else {
			List<String> result = new ArrayList<String>(conflicts.size());
			
			for (int i = 0; i < conflicts.size(); i++) {
				ConflictKey key = conflicts.get(i);
				SpectrumRange range;
				synchronized (this.guardEntries) {
					range = this.guardEntries.get(key);
				}
				// The lock was released after findConflicts, so an entry may have been removed in
				// between; such keys are skipped.
				if (range == null) {
					continue;
				}
				
				StringBuilder composedMessage = new StringBuilder();
				
				// Line format: unit name, carrier, module position, channel unit label, then
				// output frequency in MHz.
				ChannelUnit cunit = SystemValueController.getInstance().getChannelUnit(key.getCarrier(), key.getModulePortId());
				if (cunit == null) {
					composedMessage.append(OutputFrequencyGuard.channelUnitText.getString("portctrl.unknowntype"));
				} else {
					composedMessage.append(cunit.getName());
				}

				composedMessage.append(", ");
				
				// The zero carrier gets the basic-module text without a number; any other carrier
				// gets the extension text followed by its carrier number.
				if (key.getCarrier().isZeroId()) {
					composedMessage.append(OutputFrequencyGuard.usw800Text.getString("usw800.basicModuleCarrier"));
				} else {
					composedMessage.append(OutputFrequencyGuard.usw800Text.getString("usw800.extensionModuleCarrier"));
					composedMessage.append(' ');
					composedMessage.append(key.getCarrier().getCarrierNumber());
				}

				composedMessage.append(", ");
				composedMessage.append(OutputFrequencyGuard.channelUnitText.getString("Module.position"));
				composedMessage.append(' ');
				composedMessage.append(key.getModulePortId().getGuiString(Locale.getDefault()));
				composedMessage.append(", ");
				composedMessage.append(this.getChannelUnitLabel(key));
				composedMessage.append(": ");
				composedMessage.append(range.getOutputFrequency().formatMhzPrecise(Locale.getDefault()));
				composedMessage.append(" MHz");
				
				result.add(composedMessage.toString());
			}
			
			return result;
		}
	}

	/** 
	 * Returns the module port.
	 */
	private ModulePortId getModulePortId(final ConflictKey conflictKey) {
		return conflictKey.getModulePortId();
	}
	
	/**
	 * Removes duplicate messages and surplus blank lines.
	 */
	private List<String> compactLines(final List<String> lines) {		
		// Modifies and returns the given list. For each non-blank line, later equal lines are
		// removed, scanning from the end so removals don't shift indexes still to be visited.
		for (int i = 0; i < lines.size(); i++) {
			String s1 = lines.get(i);
			if (!"".equals(s1.trim())) {
				for (int j = lines.size() - 1; j > i; j--) {
					String s2 = lines.get(j);
					if (s1.equals(s2)) {
						lines.remove(j);
					}
				}
			}
		}
		
		// remove consecutive blank lines
		for (int i = lines.size() - 1; i > 0; i--) {
			String s1 = lines.get(i);
			String s2 = lines.get(i - 1);
			
			if ("".equals(s1.trim()) && "".equals(s2.trim())) {
				lines.remove(i);
			}
		}
		
		// remove leading and trailing blank lines
		while (!lines.isEmpty() && lines.get(0).trim().length() == 0) {
			lines.remove(0);
		}
		
		while (!lines.isEmpty() && lines.get(lines.size() - 1).trim().length() == 0) {
			lines.remove(lines.size() - 1);
		}
		
		// remove one line in three-line list if empty
		if (lines.size() == 3 && lines.get(1).trim().length() == 0) {
			lines.remove(1);
		}
		
		return lines;
	}
	
	// interface ParameterListener

	@Override
	public List<String> getEventNames() {
		// valueChanged handles "outputFrequency" explicitly; any other event, in practice
		// "recalcOutputSpectrum", takes the recalculation branch.
		List<String> result = new ArrayList<String>(2);
		result.add("outputFrequency");
		result.add("recalcOutputSpectrum");
		return result;
	}

	@Override
	public String getListenerName() {
		return "OutputFrequencyGuard";
	}

	@Override
	public void valueChanged(String eventName, Item item, Object newValue) {
		CarrierId carrierId = item.getChannel().getCarrier();
		ModulePortId modulePortId = item.getChannel().getPortId();
		
		// Items whose carrier or port id is invalid are ignored and leave the map unchanged.
		if (!carrierId.isValid() || !modulePortId.isValid()) {
			return;
		}
		
		Composition carrierComposition =
				USW800Frame.getInstance().getCompositionController().createCompositionForRoute(carrierId);

		if (carrierComposition == null) {
			OutputFrequencyGuard.log.error("OutputFrequencyGuard.valueChanged(...): Unable to get carrier controller " + carrierId + "!");
			return;
		}
		
		final CompositionUnit portController = carrierComposition.getUnit(modulePortId);
		if (portController == null) {
			OutputFrequencyGuard.log.error("OutputFrequencyGuard.valueChanged(...): Unable to get port controller " + modulePortId + " (carrier " + carrierId + ")!");
			return;
		}
		
		final UnitPresenter channelUnitImpl = portController.getUnitType();
		if (channelUnitImpl == null) {
			return;
		}

		// enforce at least one iteration if no events are defined
		Iterable<RomanLevel> events = item.getOptions();
		// Same fallback as in showConflictWarning, so both build keys with level A when an item
		// has no options.
		if (events == null) {
			events = new ArrayList<RomanLevel>(1);
			((ArrayList<RomanLevel>)events).add(RomanLevel.A);
		}

		for (Iterator<RomanLevel> eventsIt = events.iterator(); eventsIt.hasNext(); ) {
			final RomanLevel channelUnit = eventsIt.next();
			final ConflictKey key = this.createKey(carrierId, modulePortId, channelUnit);
			
			// The item's value, which must be a Float, becomes the output frequency. The bounds
			// are re-read from the presenter, and the entry is created or replaced.
			if ("outputFrequency".equals(eventName)) {
				final Frequency outputFrequency =
					Frequency.ofMhz(new BigDecimal(Float.toString((Float) item.getValue())));
				final Frequency outputSize =
					Frequency.ofMhz(new BigDecimal(Float.toString(channelUnitImpl.getSpectrumStart(channelUnit))));
				final Frequency endSpectrum =
					Frequency.ofMhz(new BigDecimal(Float.toString(channelUnitImpl.getSpectrumEnd(channelUnit))));
							
				final SpectrumRange newRange = new SpectrumRange(outputSize, outputFrequency, endSpectrum);
				// The lock is held only for the put; the frequencies are computed outside it.
				synchronized (this.guardEntries) {
					this.guardEntries.put(key, newRange);
				}
			
			} else {
				// Recalculation only updates existing entries, keeping their output frequency and
				// replacing the bounds. A key with no entry stays absent, since no output
				// frequency is known for it.
				SpectrumRange range;
				synchronized (this.guardEntries) {
					range = this.guardEntries.get(key);
				}
				if (range != null) {
					final Frequency outputFrequency = range.getOutputFrequency();
					final Frequency outputSize =
						Frequency.ofMhz(new BigDecimal(Float.toString(channelUnitImpl.getSpectrumStart(channelUnit))));
					final Frequency endSpectrum =
						Frequency.ofMhz(new BigDecimal(Float.toString(channelUnitImpl.getSpectrumEnd(channelUnit))));

					final SpectrumRange newRange = new SpectrumRange(outputSize, outputFrequency, endSpectrum);
					synchronized (this.guardEntries) {
						this.guardEntries.put(key, newRange);
					}
				}
			}
		}
	}
	
	@Override
	public void valueWillChange(String name, Item item, Object value) {
		// required by interface
	}

	@Override
	public void onChannelUnitChange(Carrier carrier, ChannelUnit to, ChangeKind changeKind) {
		// Removes the keys of every RomanLevel at this carrier and port, because the map keeps no
		// record of which levels were stored; removing an absent key has no effect.
		if (changeKind == ChangeKind.WILL_BE_REMOVED) {
			final ModulePortId modulePortId = to.getNumber();
			final CarrierId carrierId = carrier.getNumber();

			synchronized (this.guardEntries) {
				RomanLevel[] levels = RomanLevel.values();
				
				for (int i = 0; i < levels.length; i++) {
					ConflictKey key = this.createKey(carrierId, modulePortId, levels[i]);
					
					OutputFrequencyGuard.log.debug("Remove '" + key.toString() + "' from frequency guard!!");

					this.guardEntries.remove(this.createKey(carrierId, modulePortId, levels[i]));
				}
			}
		}
	}
		
}
