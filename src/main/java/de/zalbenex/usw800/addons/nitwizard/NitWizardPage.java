/*
 * Base for NIT wizard pages. It forwards the icon and the finished flag to WizardPagePanel. After
 * the parent builds its components, it sets the cancel, next and back button icons from the NIT
 * resource bundle.
 */
package de.zalbenex.usw800.addons.nitwizard;

import javax.swing.Icon;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.wizard.WizardPagePanel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

@SuppressWarnings("serial")
public abstract class NitWizardPage extends WizardPagePanel
{
	protected static final LocalizedResources NIT_STRINGS = LocalizedResources
			.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());

	public NitWizardPage(final Icon _icon, final boolean _finished)
	{
		super(_icon, _finished);
	}

	@Override
	public void createComponents()
	{
		super.createComponents();

		getCancelButton().setIcon(NIT_STRINGS.getIcon("nit.wizard.page.button.cancel"));
		getNextButton().setIcon(NIT_STRINGS.getIcon("nit.wizard.page.button.next"));
		getBackButton().setIcon(NIT_STRINGS.getIcon("nit.wizard.page.button.back"));
	}
}
