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
	void show2();

	void onDestroy();

	/**
	 * Called when control is hidden
	 */
	void hide();

	void onPause();

	void onResume();

	/**
	 * Returns the GUI root of this element
	 */
	JPanel getPanel();

	void setParameters(List<CopyableBean<?>> params);

}
