/*
 * Holds only the accepts test, without ServiceFilter's favorite, locked, hidden and skipped
 * checks.
 */
package de.zalbenex.usw800.common.filter;

import de.zalbenex.usw800.value.ServiceType;

import javax.annotation.Nonnull;

/**
 * Predicate for services.
 * 
 */
public interface ServiceMatcher {

	public boolean accepts(@Nonnull ServiceType service);
}
