/*
 * Base for GUI controls that turns repeated hidden and shown notifications into single onHide and
 * onShow calls, and gives empty pause, resume, refresh and release steps.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol;

public abstract class AbstractGuiControl implements GuiControl {

	/**
	 * Null until the first notification, so the first onHidden fires onHide and the first onShown
	 * fires onShow if the panel is showing.
	 */
	private Boolean visible = null;

	@Override
	public void onHidden() {
		if (visible == null || visible == true) {
			visible = false;
			onHide();
		}
	}

	@Override
	public void onShown() {
		if (getPanel().isShowing()
				&& (visible == null || visible == false)) {
			visible = true;
			onShow();
		}
	}

	@Override
	public void onPause() {
	}

	protected abstract void onHide();

	protected abstract void onShow();

	@Override
	public void onResume() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void release() {
	}

}
