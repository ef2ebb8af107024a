/*
 * Declares per-service tests: whether a filter accepts or rejects a service, and whether the
 * service is favorite, locked, hidden or skipped. Callers must pass a non-null ServiceType.
 */
package de.zalbenex.usw800.common.filter;

import de.zalbenex.usw800.value.ServiceType;

import javax.annotation.Nonnull;

public interface ServiceFilter {

	public boolean accepts(@Nonnull ServiceType service);
	
	public boolean rejects(@Nonnull ServiceType service);
	
	public boolean isFavorite(@Nonnull ServiceType service);
	
	public boolean isLocked(@Nonnull ServiceType service);
	
	public boolean isHidden(@Nonnull ServiceType service);
	
	public boolean isSkipped(@Nonnull ServiceType service);
}
