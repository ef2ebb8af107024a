/*
 * Wraps a routing view as a control element. The constructor fixes the name and backend type.
 * start builds a CitsRoutingView from them and the dialog API, update asks that view to reload,
 * and stop disposes it and clears the reference. Validation only checks that a name is set. The
 * view exists only between start and stop, so update and getGuiControl depend on start having run.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.backend.BackendType;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.CitsRoutingView;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import org.apache.log4j.Logger;

/**
 * This class is a container to the underlying Controller GUI element.
 */
public class CompactPlusRoutingElement implements ControlElement, Cloneable {

	private static final Logger logger = Logger.getLogger(CompactPlusRoutingElement.class);
	public static final LocalizedResources i18nBundle = LocalizedResources.getInstance("resource.i18n.channelunit"+LanguagePrefs.getInstance().getLanguage());

	final private BackendType compactPlusFactory;
	/**
	 * Null until start and again after stop; update dereferences it without a check.
	 */
	private CitsRoutingView controller;
	final private String name;

	public CompactPlusRoutingElement(final String name,
			final BackendType compactPlusFactory) {
		this.name = name;
		this.compactPlusFactory = compactPlusFactory;
	}

	@Override
	public boolean isValid(final ParameterContainer container) {
		// An empty string fails the same as null; the parameter container is not consulted.
		boolean valid = name != null && name.length() > 0;

		if (!valid)
			logger.error("TsProcessingExtrasControlElement <???> is inconsistent. Name not set!");

		return valid;
	}

	public CompactPlusRoutingElement copy() {
		try {
			// Shallow clone: the name, the backend type and the current controller reference are
			// all shared with the original.
			return (CompactPlusRoutingElement) super.clone();
		} catch (CloneNotSupportedException ex) {
			logger.error("ServiceFilterControlElement.clone(...): ", ex);
			throw new RuntimeException("This should never happen!!", ex);
		}
	}

	@Override
	public void start(final UnitDialogApi dialogApi) {
		controller = new CitsRoutingView(name, dialogApi, compactPlusFactory);
	}

	@Override
	public void stop() {
		if (controller != null) {
			controller.dispose();
			controller = null;
		}
	}

	public CitsRoutingView getController() {
		return controller;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void update(final ParameterContainer container) {
		// Dereferences the controller directly, so this throws a NullPointerException when called
		// before start or after stop.
		controller.reload();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public GuiControl getGuiControl() {
		return getController();
	}

	@Override
	public ControlElement duplicate() {
		return copy();
	}
}
