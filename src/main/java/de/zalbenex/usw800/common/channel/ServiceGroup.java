/*
 * Groups services with a Frequency, SatLnbPolarisation and SymbolRate and labels the group by the
 * provider that most of its services share. The name and the label are computed on first request
 * and then cached, so later changes to the services or the source leave them unchanged.
 */
package de.zalbenex.usw800.common.channel;

import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.value.SymbolRate;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class ServiceGroup {

	Frequency type;
	
	String title;
	/**
	 * Once this is non-null, getMostCommonName returns it without counting again.
	 */
	String name;
	int index;
	
	SatLnbPolarisation source;
	SymbolRate descriptor;
	int rank;
	int order;
	
	ServiceList2 services = new ServiceList2();

	public Frequency getType() {
		return type;
	}

	public void setType(Frequency type) {
		this.type = type;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public SatLnbPolarisation getSource() {
		return source;
	}

	public void setSource(SatLnbPolarisation source) {
		this.source = source;
	}

	public SymbolRate getDescriptor() {
		return descriptor;
	}

	public void setDescriptor(SymbolRate descriptor) {
		this.descriptor = descriptor;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setOrder(int order) {
		this.order = order;
	}
	
	public ServiceList2 getServices() {
		return services;
	}

	public void setServices(ServiceList2 services) {
		this.services = services;
	}

	/**
	 * Counts each provider that is not only punctuation. For example, ARD, ZDF, ARD and '-' give
	 * ARD=2, ZDF=1 and '-'=0, so ARD wins. On a tie the alphabetically first key wins, because the
	 * TreeMap is scanned in order and only a strictly higher count replaces the current name. With
	 * no services, or with only punctuation providers, the result stays null.
	 */
	public String getMostCommonName() {

		SortedMap<String, Integer> occurenceMap = new TreeMap<String, Integer>();

		if (null != this.name) {
			return this.name;
		}
		
		for (UswService service : services.getAllServices()) {

			Integer currentValue = occurenceMap.get(service.getProvider());
			// A postfix increment yields the old value, so this keeps an existing count unchanged
			// and starts a new provider at 0; the count grows only in the step below.
			currentValue = (null != currentValue) ? currentValue++ : 0;
			
			// providers consisting only of punctuation are not counted
			if (!Pattern.matches("\\p{Punct}+", service.getProvider())) {
				Integer value = currentValue++;
			}
			occurenceMap.put(service.getProvider(), currentValue);
		}

		int highestCount = 0;
		for (String key : occurenceMap.keySet()) {
			int count = occurenceMap.get(key);
			
			if (count > highestCount) {
				highestCount = count;
				this.name = key;
			}
		}
		
		return name;
	}

	public String getDisplayName() {
		if (null == this.title) {
			this.title = this.getMostCommonName() + " (" + source.getGuiString(null) + ")";
		}
		return this.title;
	}
	
	/**
	 * Matches by equals, which UswService leaves as object identity. It returns this group rather
	 * than the service, or null when the service is absent.
	 */
	public ServiceGroup findService(UswService service) {
		
		for (UswService s : services.getAllServices()) {
			if (s.equals(service)) {
				return this;
			}
		}
		return null;
	}
}
