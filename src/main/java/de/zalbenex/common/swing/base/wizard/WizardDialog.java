package de.zalbenex.common.swing.base.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Wizard Dialog
 *
 */
public class WizardDialog extends JDialog {

	private final static Logger logger = Logger.getLogger(WizardDialog.class);

	private JPanel cardPanel;

	public WizardDialog(final JFrame parentFrame, final String title) {
		// Modal, so setVisible(true) blocks the caller until the dialog is hidden.
		super(parentFrame, title, true);

		setResizable(false);
	}

	/**
	 * Initializes this component with the given list of pages.
	 *
	 * @param pages List of wizard pages to display.
	 */
	public void init(final List<WizardPage> pages) {
		if (pages == null) {
			final IllegalArgumentException e = new IllegalArgumentException(
					"list of wizard pages may not be null");
			logger.error("WizardDialog.init(...): List of wizard pages may not be null!", e);
			throw e;
		}

		// create card panel
		cardPanel = new JPanel(new CardLayout());

		// assign wizard pages to card panel
		for (WizardPage page : pages)
			cardPanel.add(page.getPagePanel(), page.getCardName());

		// The card layout sizes the panel to its largest page, so the pack below fits every page.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(cardPanel, BorderLayout.CENTER);

		// pack dialog
		pack();
	}

	/**
	 * Steps through the cards in the order init added the pages.
	 */
	public void showNextPage() {
		((CardLayout) cardPanel.getLayout()).next(cardPanel);
	}

	public void showPreviousPage() {
		((CardLayout) cardPanel.getLayout()).previous(cardPanel);
	}

	/**
	 * Disposes the all contained components of this dialog.
	 *
	 */
	@Override
	public void dispose() {
		// Children are removed before the dialog itself is released.
		cardPanel.removeAll();
		cardPanel = null;
		getContentPane().removeAll();
		super.dispose();
	}
}
