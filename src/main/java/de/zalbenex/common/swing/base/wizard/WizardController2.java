package de.zalbenex.common.swing.base.wizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Controller class for the wizard.
 *
 */
public final class WizardController2 {

	private final static Logger logger = Logger.getLogger(WizardController2.class);

	/**
	 * One controller per JVM whose state persists between wizards. Call dispose() before the next
	 * init, or the earlier pages stay in the list.
	 */
	private static final WizardController2 INSTANCE = new WizardController2();

	private WizardDialog dialog;

	private WizardController2() {
	}

	/**
	 * Returns a static instance of the wizard controller.
	 *
	 * @return Static instance of a wizard controller.
	 */
	public static WizardController2 getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the wizard component.
	 *
	 * @return The wizard component.
	 */
	public Component getComponent() {
		return dialog;
	}

	// initialization attributes
	private final List<WizardPage> pages = new ArrayList<WizardPage>();

	/**
	 * Executes all initialization tasks for the wizard.
	 * Calculates position and size relative to the parent frame.
	 *
	 * @param parentFrame The parent frame.
	 * @param title The title for the wizard dialog.
	 * @param wizardList The wizard list.
	 * @param pack Indicates that the position shall be computed from the size of the parent frame or the screen.
	 * @param windowSize The size of the wizard dialog.
	 */
	public void init(final JFrame parentFrame,
			final String title,
			final List<WizardPage> wizardList,
			boolean pack,
			final Dimension windowSize) {
		// With pack set, the position is computed from the parent's or the screen's size.
		// Otherwise setLocationRelativeTo centers the dialog on the parent, or on the screen when
		// the parent is null.
		if (pack) {
			this.init(parentFrame, title, wizardList, windowSize);
		}
		else {
			if (wizardList == null) {
				final IllegalArgumentException e = new IllegalArgumentException(
						"list of wizard pages may not be null");
				logger
						.error("WizardController.init(...): List of wizard pages may not be null!", e);
				throw e;
			}

			//		assign wizard list
			pages.addAll(wizardList);

			// create wizard dialog
			dialog = new WizardDialog(parentFrame, title);

			// initialize wizard dialog
			dialog.init(pages);

			// set dialog size
			if (windowSize != null) {
				dialog.setSize(windowSize);
			}

			// calculate new position
			dialog.setLocationRelativeTo(parentFrame);
		}
	}

	/**
	 * Executes all initialization tasks for the wizard.
	 * Calculates position and size relative to the parent frame.
	 *
	 * @param parentFrame The parent frame.
	 * @param title The title for the wizard dialog.
	 * @param wizardList The wizard list.
	 * @param windowSize	the size of the dialog.
	 */
	public void init(final JFrame parentFrame,
			final String title,
			final List<WizardPage> wizardList,
			final Dimension windowSize) {
		// Every page must be initialized beforehand, because the dialog reads each page's panel
		// while building its cards.
		if (wizardList == null) {
			final IllegalArgumentException e = new IllegalArgumentException(
					"list of wizard pages may not be null");
			logger.error("WizardController.init(...): List of wizard pages may not be null!", e);
			throw e;
		}

		//		assign wizard list
		pages.addAll(wizardList);

		// create wizard dialog
		dialog = new WizardDialog(parentFrame, title);

		// initialize wizard dialog
		dialog.init(pages);

		// calculate new position
		int objectWidth = parentFrame == null ? Toolkit.getDefaultToolkit().getScreenSize().width
				: parentFrame.getWidth();
		int objectHeight = parentFrame == null ? Toolkit.getDefaultToolkit().getScreenSize().height
				: parentFrame.getHeight();
		int windowWidth = dialog.getWidth();
		int windowHeight = dialog.getHeight();
		// Offsets use the packed size from dialog.init, not windowSize. Example: an 800x600 parent
		// and a 400x300 dialog give (200,150). A dialog larger than the parent clamps to 0.
		int newX = (objectWidth - windowWidth) / 2;
		newX = newX < 0 ? 0 : newX;
		int newY = (objectHeight - windowHeight) / 2;
		newY = newY < 0 ? 0 : newY;

		if (windowSize != null) {
			dialog.setSize(windowSize);
		}
		dialog.setLocation(newX, newY);
	}

	/**
	 * Shows the next page.
	 *
	 */
	public void next() {
		// Card navigation wraps around: next on the last page shows the first again, and previous
		// on the first shows the last.
		dialog.showNextPage();
	}

	/**
	 * Shows the previous page.
	 *
	 */
	public void previous() {
		dialog.showPreviousPage();
	}

	/**
	 * Sets visibility of this wizard.
	 *
	 * @param visible If this wizard shall be visible.
	 */
	public void setVisible(boolean visible) {
		dialog.setVisible(visible);
	}

	public void setResizable(boolean resizable) {
		dialog.setResizable(resizable);
	}

	/**
	 * Disposes the wizard component.
	 *
	 */
	public void dispose() {

		// The dialog goes first, then each page releases its listeners and panel. The list is
		// emptied so the instance can be reused.
		if (dialog != null) {
			dialog.dispose();
			dialog = null;
		}

		for (WizardPage page : pages)
			page.release();

		pages.clear();
	}
}
