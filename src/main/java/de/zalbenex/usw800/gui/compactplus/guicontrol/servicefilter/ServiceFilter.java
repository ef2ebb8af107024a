/*
 * Immutable value object for one service filter: the service ID, an optional replacement ID, a
 * name, a filter action and an input index. All fields are set once by the constructor and only
 * read back through getters. ServiceFilterDialog.createFilter builds it and passes null for the
 * name when the name field is empty.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter;

import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;

public class ServiceFilter {

	private final TsProcessingFilterAction filterMode;
	private final ServiceId serviceId;
	private final ServiceName serviceName;
	private final InputOutputIndex input;
	private final ServiceId replaceById;

	public ServiceFilter(ServiceId serviceId, ServiceId replaceById, ServiceName serviceName,
			TsProcessingFilterAction filterMode,
			InputOutputIndex input) {
		this.serviceId = serviceId;
		this.replaceById = replaceById;
		this.serviceName = serviceName;
		this.filterMode = filterMode;
		this.input = input;
	}

	public TsProcessingFilterAction getFilterMode() {
		return filterMode;
	}

	public ServiceId getServiceId() {
		return serviceId;
	}

	public ServiceName getServiceName() {
		return serviceName;
	}

	public InputOutputIndex getInput() {
		return input;
	}


	public ServiceId getReplaceById() {
		return replaceById;
	}

}
