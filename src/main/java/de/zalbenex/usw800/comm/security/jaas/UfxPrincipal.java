/*
 * Principal identified only by a name, which may be null; two instances are equal when both are
 * UfxPrincipal and their names are equal or both null.
 */
package de.zalbenex.usw800.comm.security.jaas;

import com.google.common.base.Equivalence;

import java.security.Principal;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UfxPrincipal implements Principal {

	private final String name;

	public UfxPrincipal(@Nullable String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {

		if (!(o instanceof UfxPrincipal)) {
			return false;
		} else if (this == o) {
			return true;
		} else {
			UfxPrincipal other = (UfxPrincipal) o;
			// Guava's Equivalence.equals() treats two nulls as equivalent and otherwise compares
			// with String.equals.
			return Equivalence.equals().equivalent(name, other.name);
		}
	}

	@Override
	@CheckForNull
	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		// Example: a null name gives getClass().hashCode() * 13 + 0.
		return getClass().hashCode() * 13 + (name != null ? name.hashCode() : 0);
	}

	@Override
	@Nonnull
	public String toString() {
		return "UfxPrincipal: " + name;
	}
}
