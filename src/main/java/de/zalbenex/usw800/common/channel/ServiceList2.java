/*
 * Sorts services into TV, radio and other lists by the category given when adding. getAllServices
 * returns a new list in that order, while the per-category getters return the live lists.
 */
package de.zalbenex.usw800.common.channel;

import de.zalbenex.usw800.constants.SatelliteOptions.ServiceCategory;

import java.util.ArrayList;
import java.util.List;

public class ServiceList2 {

	List<UswService> tvServices = new ArrayList<UswService>();
	List<UswService> radioServices = new ArrayList<UswService>();
	List<UswService> otherServices = new ArrayList<UswService>();
	
	public List<UswService> getAllServices() {
		List<UswService> all = new ArrayList<UswService>();
		
		all.addAll(this.tvServices);
		all.addAll(this.radioServices);
		all.addAll(this.otherServices);
		
		return all;
	}

	public List<UswService> getTvServices() {
		return tvServices;
	}

	public List<UswService> getRadioServices() {
		return radioServices;
	}
	
	/**
	 * A category that matches none of the three, including null, drops the service without notice.
	 */
	public void addService(UswService service, ServiceCategory category) {
		if (category == ServiceCategory.TV) {
			this.tvServices.add(service);
		} else if (category == ServiceCategory.Radio) {
			this.radioServices.add(service);
		} else if (category == ServiceCategory.Others) {
			this.otherServices.add(service);
		}
	}
}
