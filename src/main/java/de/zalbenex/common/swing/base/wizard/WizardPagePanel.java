package de.zalbenex.common.swing.base.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Page frame with an optional icon at the west, content from createContentPanel in the center and
 * the button row at the south.
 */
public abstract class WizardPagePanel extends JPanel {

	protected final static Logger logger = Logger.getLogger(WizardPagePanel.class);

	/**
	 * Shared by every panel. It is fixed to the default locale on first use and kept afterwards.
	 */
	protected static Locale locale;

	protected JPanel centerPanel;

	private JPanel buttonPanel;

	protected JButton backButton;

	protected JButton nextButton;

	protected JButton cancelButton;

	private final Icon icon;

	protected final boolean finishMode;

	/**
	 * Creates a panel with the given icon.<br/>
	 * If the icon is null then no icon panel will be displayed.<br/>
	 * If the finish mode is set to true then this panel
	 * acts as the last sited panel in a wizard. So on next the finish will be activated.
	 *
	 * @param icon
	 * @param finishMode
	 */
	public WizardPagePanel(final Icon icon, final boolean finishMode) {
		super(new BorderLayout());
		this.icon = icon;
		this.finishMode = finishMode;
	}

	/**
	 * Creates the buttons, the icon panel and the content panel and lays them out.
	 *
	 */
	public void createComponents() {
		// Every key below must exist in the bundle and name a class-path resource. getResource
		// yields null for a missing file, and the ImageIcon then fails.
		final ResourceBundle bundle = getBundle();

		backButton = new JButton(bundle.getString("button.back.name"));
		backButton.setIcon(new ImageIcon(WizardPagePanel.class.getResource(bundle
		.getString("button.back.icon"))));
		backButton.setToolTipText(bundle.getString("button.back.tooltip"));

		// check for finish mode
		if (finishMode) {
			// create FINISH button
			nextButton = new JButton(bundle.getString("button.finish.name"));
			// In finish mode the next button carries the finish label and icon. Otherwise it
			// carries the next label and icon, like the back button.
			nextButton.setIcon(new ImageIcon(WizardPagePanel.class.getResource(bundle
			.getString("button.finish.icon"))));
			nextButton.setToolTipText(bundle.getString("button.finish.tooltip"));
		}
		else {
			// create NEXT button
			nextButton = new JButton(bundle.getString("button.next.name"));
			nextButton.setIcon(new ImageIcon(WizardPagePanel.class.getResource(bundle
			.getString("button.next.icon"))));
			nextButton.setToolTipText(bundle.getString("button.next.tooltip"));
		}

		cancelButton = new JButton(bundle.getString("button.cancel.name"));
		cancelButton.setIcon(new ImageIcon(WizardPagePanel.class.getResource(bundle
		.getString("button.cancel.icon"))));
		cancelButton.setToolTipText(bundle.getString("button.cancel.tooltip"));

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		// Two one-pixel top lines, dark gray above white, separate the buttons from the content.
		buttonPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(1, 0, 0, 0, Color.DARK_GRAY),
				BorderFactory.createMatteBorder(1, 0, 0, 0, Color.WHITE)));
		buttonPanel.add(backButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(cancelButton);

		JPanel iconPanel = null;
		if (icon != null) {
			iconPanel = new JPanel(new BorderLayout());
			iconPanel.setBackground(Color.WHITE);
			// NORTH keeps the icon at its natural size at the top instead of stretching it down
			// the side.
			iconPanel.add(new JLabel(icon), BorderLayout.NORTH);
		}

		centerPanel = createContentPanel();

		// assemble components onto panel
		if (iconPanel != null)
			add(iconPanel, BorderLayout.WEST);
		add(centerPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Hook method called after the components have been created.
	 *
	 */
	public void onActivate() {
		// do nothing
	}

	public void clear() {
		if (centerPanel != null) {
			centerPanel.removeAll();
			centerPanel = null;
		}
		if (buttonPanel != null) {
			buttonPanel.removeAll();
			buttonPanel = null;
		}
		removeAll();
		// WizardPage.release calls this after removing its listeners. From here on the buttons are
		// null, so their getters return null.
		setLayout(new FlowLayout());
		backButton = null;
		nextButton = null;
		cancelButton = null;
	}

	public JButton getBackButton() {
		return backButton;
	}

	public JButton getNextButton() {
		return nextButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public abstract JPanel createContentPanel();

	/**
	 * Synchronized so that concurrent first calls all get the same locale.
	 */
	protected static synchronized Locale getWizardLocale() {
		if (locale == null) {
			locale = Locale.getDefault();
		}

		return locale;
	}

	/**
	 * Returns the resource bundle for this component.
	 *
	 * @return The resource bundle for this component.
	 */
	protected ResourceBundle getBundle() {
		ResourceBundle bundle = ResourceBundle.getBundle("de.zalbenex.common.swing.base.wizard.wizard",
				getWizardLocale());
		if (bundle == null)
			logger.error("AbstractWizardPagePanel.getCurrentResourceBundle(): "
				+ "Cannot create resource bundle for base name: "
				+ "de.zalbenex.common.swing.base.wizard.wizard");

		return bundle;
	}
}
