package de.zalbenex.common.swing.base.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Base for one wizard step. Call initialize() before the page goes to the wizard dialog, because
 * the dialog adds getPagePanel() as a card and that is null until then.
 */
public abstract class WizardPage {

	protected WizardPagePanel pagePanel;

	private ActionListener backListener;

	private ActionListener nextListener;

	private ActionListener cancelListener;

	private AncestorListener ancestorListener;

	public WizardPage() {
		super();
	}

	public WizardPagePanel getPagePanel()
	{
		return pagePanel;
	}

	/**
	 * Initializes this page.
	 * First the panel will be created, second the components and last the listeners.
	 *
	 */
	public void initialize() {
		// Order matters: addListeners reads the buttons, which exist only after createComponents
		// has run.
		pagePanel = createPagePanel();

		pagePanel.createComponents();
		pagePanel.onActivate();

		addListeners();
	}

	/**
	 * Adds standard listeners to the wizard page.
	 *
	 */
	private void addListeners() {

		// create action listener for the back button
		backListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onBack();
			}
		};

		// add action listener to back button
		pagePanel.getBackButton().addActionListener(backListener);

		// create action listener for the next button
		nextListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onNext();
			}
		};

		// add action listener to the next button
		pagePanel.getNextButton().addActionListener(nextListener);

		// create action listener for the cancel button
		cancelListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		};

		// add action listener to the cancel button
		pagePanel.getCancelButton().addActionListener(cancelListener);

		// create ancestor listener
		ancestorListener = new AncestorListener() {
			// Swing fires this whenever the panel or an ancestor becomes visible, so under a card
			// layout it can run each time this page is shown, not only once.
			public void ancestorAdded(AncestorEvent event) {
				onAncestorAdded();
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorRemoved(AncestorEvent event) {
			}
		};

		// add ancestor listener to the page
		pagePanel.addAncestorListener(ancestorListener);
	}

	/**
	 * Hook method for actions on showing the page.
	 * This method will be called on adding this page to the wizard panel.
	 *
	 */
	public void onAncestorAdded() {
	}

	/**
	 * Releases this wizard page.
	 *
	 */
	public void release() {
		// Returns at once when the page was never initialized or has already been released.
		if (pagePanel == null)
			return;

		// Listeners are detached before clear(), because clear() nulls the buttons these getters
		// return.
		if (backListener != null) {
			pagePanel.getBackButton().removeActionListener(backListener);
			backListener = null;
		}

		if (nextListener != null) {
			pagePanel.getNextButton().removeActionListener(nextListener);
			nextListener = null;
		}

		if (cancelListener != null) {
			pagePanel.getCancelButton().removeActionListener(cancelListener);
			cancelListener = null;
		}

		if (ancestorListener != null) {
			pagePanel.removeAncestorListener(ancestorListener);
			ancestorListener = null;
		}

		pagePanel.clear();
		pagePanel = null;
	}

	/**
	 * Returns the name of this wizard page.
	 * This name identifies a wizard page inside a wizard and can be used
	 * to show a specific page onto the panel.
	 *
	 * @return The name of this wizard page.
	 */
	public abstract String getCardName();

	/**
	 * Create the panel that will be shown onto the wizard panel.
	 *
	 * @return A panel that will be displayed on the wizard panel and acts as this page.
	 */
	protected abstract WizardPagePanel createPagePanel();

	/**
	 * Action to perform on pressing the back button.
	 * Methods to display the previous wizard page probably shall be called here.
	 *
	 */
	public abstract void onBack();

	/**
	 * Action to perform on pressing the next button.
	 * Methods to display the next wizard page probably shall be called here.
	 *
	 */
	public abstract void onNext();

	/**
	 * Action to perform on pressing the cancel button.
	 *
	 */
	public abstract void onCancel();
}
