package de.zalbenex.usw800.gui.compactplus.dragdrop.listeners;

import de.zalbenex.usw800.value.ComponentIndex;

import javax.annotation.Nullable;

/**
 * Implemented by Objects that perform some kind of validation on Slots.
 *
 */
public interface SlotValidator {
	/**
	 * Each check takes a possibly null index and tells whether the config area of the same name
	 * can be shown for it.
	 */
	public boolean hasBackendConfig(final @Nullable ComponentIndex index);

	public boolean hasFrontendConfig(final @Nullable ComponentIndex index);
	
	public boolean hasPidTableConfig(final @Nullable ComponentIndex index);
	
	public boolean hasProgramTableConfig(final @Nullable ComponentIndex index);
	
	public boolean hasTsProcessingConfig(final @Nullable ComponentIndex index);
	
	/**
	 * The action methods, unlike the checks, do not mark their index as nullable.
	 */
	public void showBackendConfig(final ComponentIndex index);
	
	public void showFrontendConfig(final ComponentIndex index);
	
	public void showPidTableConfig(final ComponentIndex index);
	
	public void showProgramTableConfig(final ComponentIndex index);
	
	public void showTsProcessingConfig(final ComponentIndex index);

}
