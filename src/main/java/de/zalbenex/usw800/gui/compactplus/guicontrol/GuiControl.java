package de.zalbenex.usw800.gui.compactplus.guicontrol;

import de.zalbenex.usw800.base.CopyableBean;

import java.util.List;

import javax.swing.JPanel;

/**
 * A GUI element with lifecycle callbacks. getPanel supplies the Swing root it is shown in.
 */
public interface GuiControl {

	void onCreate();

	/**
	 * Called when control is visible
	 */
	void onShown();

	void onDestroy();

	/**
	 * Called when control is hidden
	 */
	void onHidden();

	void onPause();

	void onResume();

	/**
	 * Reads the shown values again; controls with nothing to reload leave it empty.
	 */
	void refresh();

	/**
	 * Frees what the control holds when its unit window closes.
	 */
	void release();

	/**
	 * Returns the GUI root of this element
	 */
	JPanel getPanel();

	void setParameters(List<CopyableBean<?>> params);

}
