package de.zalbenex.usw800.gui.guiendisabler.impl;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.ProductNumber;

import de.zalbenex.usw800.composition.controller.CarrierCompositionController;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.gui.ToolBarControl;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.gui.menu.applicationmenu.ApplicationMenuController2;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.services.info.GUIState;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JInternalFrame;

import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Provides controller to enable and disable menu and tool bar items depending
 * on the current system state.
 */
@Service("GuiEnDisabler")
@Scope("singleton")
@Lazy(true)
class GuiEnDisabler implements GuiUpdater {

	/**
	 * The language is read once when the class loads, so a later language change does not alter
	 * these labels.
	 */
	private static final LocalizedResources menuBundle = 
			LocalizedResources.getInstance("resource.i18n.menu" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * <p>
	 * Creates a new instance.
	 * </p>
	 */
	protected GuiEnDisabler() {
	}

	/** checks if any composition contains an enabled unit of a known module type */
	private boolean hasActiveUnits() {
		// Returns false when there are no compositions, and stops at the first enabled unit found.
		Iterator iterator = getCarrierCompositionController().getCompositions().iterator();

		while (iterator.hasNext()) {
			Composition composition = (Composition) iterator.next();
			for (CompositionUnit cUnit : (Collection<CompositionUnit>) composition.getUnitMap().values()) {
				AbstractChannelUnitController unitController = cUnit.getUnitType();
				// Units without a controller or of type NONE are skipped.
				if (unitController != null && !unitController.getUnitType().equals(ModuleType.NONE))
					if (unitController.isEnabled())
						return true;
			}
		}

		return false;
	}

	/**
	 * <p>
	 * Returns the <code>ApplicationMenuController2</code>.
	 * </p>
	 * 
	 * @return The <code>ApplicationMenuController2</code>.
	 */
	@Lookup
	ApplicationMenuController2 getApplicationMenuController() {
		// Spring overrides each @Lookup method to return the bean from the container. This body
		// never runs, and the bean is fetched again on every call.
		return null;
	}

	/**
	 * <p>
	 * Returns the <code>CarrierCompositionController</code>.
	 * </p>
	 * 
	 * @return The <code>CarrierCompositionController</code>.
	 */
	@Lookup
	protected CarrierCompositionController getCarrierCompositionController() {
		return null;
	}

	/**
	 * <p>
	 * Returns the <code>EnvironmentInfo</code>.
	 * </p>
	 * 
	 * @return The <code>EnvironmentInfo</code>.
	 */
	@Lookup
	EnvironmentInfo getEnvironmentInfoService() {
		return null;
	}

	/**
	 * <p>
	 * Returns the <code>SystemConfigView</code>.
	 * </p>
	 * 
	 * @return The <code>SystemConfigView</code>.
	 */
	@Lookup
	SystemConfigView getSystemConfigurationService() {
		return null;
	}

	/**
	 * <p>
	 * Returns the <code>ToolBarControl</code>.
	 * </p>
	 * 
	 * @return The <code>ToolBarControl</code>.
	 */
	@Lookup
	ToolBarControl getToolBarController() {
		return null;
	}

	/**
	 * <p>
	 * Returns The <code>GUIState</code>.
	 * </p>
	 * 
	 * @return The <code>GUIState</code>.
	 */
	@Lookup
	protected GUIState getGuiState() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see de.zalbenex.usw800.gui.guiendisabler.GuiUpdater#update()
	 */
	@Override
	public synchronized void update() {
		// get the environment
		final EnvironmentInfo env = getEnvironmentInfoService();
		// set up some input parameters
		final CarrierCompositionController carrierController = getCarrierCompositionController();
		final ToolBarControl toolBarControl = getToolBarController();
		// Number of existing compositions. 0 means no carrier, which disables most file, edit and
		// tool bar items.
		final int nextSlot = carrierController.getCompositionCount();

		final boolean isModified = SaveController.getInstance().isModified();
		// Named means a save file is set. Undo and tool bar Save need this together with unsaved
		// changes.
		final boolean isNamed = SaveController.getInstance().getSaveFile() != null;

		final boolean isClient = carrierController.isReady();
		// While the GUI is blocked or the system configuration is loading, nearly every item below
		// is disabled and the divider is collapsed.
		final boolean isInProgress = getGuiState().isBlocked()
			|| getSystemConfigurationService().isVisible();

		// Activate and deactivate NIT need a ready carrier with at least one enabled unit and no
		// running operation.
		final boolean hasToLockScreen = isClient && hasActiveUnits() && !isInProgress;
		// The composition for route ZERO_ID is only created when the carrier is ready and a
		// composition exists; otherwise the signal level stays UNKNOWN.
		final de.zalbenex.usw800.composition.Composition baseComposition =
			(isClient && nextSlot > 0) ? carrierController.createCompositionForRoute(
				CarrierId.ZERO_ID).getCompositionType() : null;
		final ProductNumber.ProductModel signalLevel =
			(baseComposition == null) ? ProductNumber.ProductModel.UNKNOWN : baseComposition.getProductModel();
		// derived information
		final boolean canExpand = (nextSlot < env.getSlotCount());

		final ApplicationMenuController2 controller = getApplicationMenuController();
		controller.setOpenEnabled(!isInProgress);
		controller.setImportEnabled(!isInProgress && !isClient && env.isUfoCompactPlus());
		// file
		controller.setCloseEnabled((nextSlot > 0) && !isInProgress);
		// file
		controller.setSaveEnabled((nextSlot > 0) && isModified && isNamed && !isInProgress);
		controller.setSaveAsEnabled((nextSlot > 0) && !isInProgress);
		// file
		controller.setExportEnabled((nextSlot > 0) && !isInProgress);
		// file, then system
		controller.setPrintEnabled((nextSlot > 0) && !isInProgress);
		controller.setReadEnabled(!isInProgress);
		controller.setWriteEnabled((nextSlot > 0) && !isInProgress && !isClient);
		// Add favourite needs a ready carrier whose base composition's signal level passes
		// isUfx800().
		controller.setAddFavoriteEnabled(isClient && signalLevel.isUfx800() && !isInProgress);
		// canExpand is true while the composition count is below getSlotCount(). For example,
		// 2 compositions against 3 allows the base/extension item here and New on the tool bar.
		controller.setCreateBaseEnabled(canExpand && !isInProgress && !isClient);
		controller.setCreateNitEnabled(!isInProgress && (env.isUfoCompactPlus()
			|| (env.isUfoMini() && (nextSlot > 0)) || isClient));

		// Update and satellite-list update also need a writable user directory.
		controller.setUpdateEnabled(!isInProgress && USW800Application.getInstance().isUserDirWritable());
		controller.setSatUpdateEnabled(!isInProgress && USW800Application.getInstance().isUserDirWritable());
		controller.setModuleUpdateEnabled(true);

		// enable NIT activation or deactivation
		controller.setActivateNitEnabled(hasToLockScreen);
		controller.setDeactivateNitEnabled(hasToLockScreen);
		// The create item names a base system while none exists, and an extension once at least
		// one composition exists.
		controller.setCreateBaseText(nextSlot < 1 ? menuBundle
			.getString("menuitem.system.create.base.name") : menuBundle
			.getString("menuitem.system.create.extension.name"));
		// System configuration is only offered before any composition exists and while
		// the carrier is not ready.
		controller.setSystemConfigEnabled(!isClient && nextSlot == 0 && !isInProgress);
		controller.setHistoryEnabled(!isInProgress);
		controller.setVerboseNavigationEnabled(true);
		controller.setFavoritesEnabled(env.isUfoCompactPlus() && !isInProgress);
		controller.setSiidsHexEnabled(true);

		// window menu
		final JInternalFrame[] frames = USW800Frame.getInstance().getDesktop().getAllFrames();
		// A null getAllFrames() counts as no frames. The count is capped at getMaxWindowItems(),
		// e.g. 5 frames with a cap of 4 gives 4. Only zero versus non-zero matters here.
		final int frameCount = ((frames == null) ? 0 : Math.min(
			ApplicationMenuController2.getMaxWindowItems(), frames.length));
		controller.setCloseAllEnabled(frameCount > 0);
		controller.setAllWindowsEnabled(frameCount > 0);

		// tool bar icons
		toolBarControl.setNewEnabled(canExpand && !isInProgress && !isClient);
		toolBarControl.setOpenEnabled(!isInProgress);
		toolBarControl.setCloseAllEnabled((nextSlot > 0) && !isInProgress);
		toolBarControl.setSaveEnabled((nextSlot > 0) && isModified && isNamed && !isInProgress);
		toolBarControl.setSaveAsEnabled((nextSlot > 0) && !isInProgress);
		toolBarControl.setPrintEnabled((nextSlot > 0) && !isInProgress);
		toolBarControl.setImportEnabled(!isInProgress);
		toolBarControl.setExportEnabled((nextSlot > 0) && !isInProgress && !isClient);

		toolBarControl.setSystemConfigEnabled(!isClient && nextSlot == 0 && !isInProgress);
		toolBarControl.setFavoritesEnabled(env.isUfoCompactPlus() && !isInProgress);

		// guiDisabled makes the divider position be saved only on the first blocked update and
		// restored only once when the block ends. Without it, a repeated blocked update would save
		// 0 and lose the old position.
		if (isInProgress && !guiDisabled) {
			guiDisabled = true;
			savedFrameMode = USW800Frame.getInstance().getDividerLocation();
			USW800Frame.getInstance().setDividerLocation(0);
		} else if (!isInProgress && guiDisabled) {
			guiDisabled = false;
			USW800Frame.getInstance().setDividerLocation(savedFrameMode);
			savedFrameMode = -1;
		}
	}

	/**
	 * Changed only inside the synchronized update(). savedFrameMode is -1 while no divider
	 * position is saved.
	 */
	boolean guiDisabled = false;
	int savedFrameMode = -1;

	/**
	 * Shares the instance monitor with update(). It clears and refills the Window menu before
	 * applying the same frame count rule to Close All and All Windows.
	 */
	@Override
	public synchronized void refreshMenu() {
		final ApplicationMenuController2 controller = getApplicationMenuController();
		controller.clearWindowMenu();

		getApplicationMenuController().fillWindowMenu();

		// window menu
		final JInternalFrame[] frames = USW800Frame.getInstance().getDesktop().getAllFrames();
		final int frameCount = ((frames == null) ? 0 : Math.min(
			ApplicationMenuController2.getMaxWindowItems(), frames.length));
		controller.setCloseAllEnabled(frameCount > 0);
		controller.setAllWindowsEnabled(frameCount > 0);
	}
}
