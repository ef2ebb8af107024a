package de.zalbenex.usw800.gui;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.swing.JButton;
import javax.swing.JToolBar;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype, so each lookup builds a new toolbar with its own buttons. The static menuBundle is
 * resolved once, with the language in effect when the class loads.
 */
@Service("ToolBarView")
@Scope("prototype")
@Lazy(true)
public class ToolBarView extends JToolBar {

	// ----------------------------------------------------------------------------------------------
	// --- STATIC --------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------

	private static final LocalizedResources menuBundle = LocalizedResources
			.getInstance("resource.i18n.menu" + LanguagePrefs.getInstance().getLanguage());

	// ----------------------------------------------------------------------------------------------
	// --- DYNAMIC -------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------

	private javax.swing.JButton closeAllButton;

	private javax.swing.JButton newButton;

	private javax.swing.JButton exportButton;

	private javax.swing.JButton importButton;

	private javax.swing.JButton favoritesButton;

	private javax.swing.JButton helpButton;

	private javax.swing.JButton openButton;

	private javax.swing.JButton prefsButton;

	private javax.swing.JButton printButton;

	private javax.swing.JButton saveButton;

	private javax.swing.JButton saveAsButton;

	private javax.swing.JButton systemConfigButton;

	/**
	 * Field injection, so the value is set before init runs but not yet in the constructor.
	 */
	@Inject
	private EnvironmentInfo environmentInfoService;

	public JButton getCloseAllButton() {
		return this.closeAllButton;
	}

	public JButton getNewButton() {
		return this.newButton;
	}

	public JButton getExportButton() {
		return this.exportButton;
	}

	public JButton getImportButton() {
		return this.importButton;
	}

	public JButton getFavoritesButton() {
		return this.favoritesButton;
	}

	public JButton getHelpButton() {
		return this.helpButton;
	}

	public JButton getOpenButton() {
		return this.openButton;
	}

	public JButton getPrefsButton() {
		return this.prefsButton;
	}

	public JButton getPrintButton() {
		return this.printButton;
	}

	public JButton getSaveButton() {
		return this.saveButton;
	}

	public JButton getSaveAsButton() {
		return this.saveAsButton;
	}

	public JButton getSystemConfigButton() {
		return this.systemConfigButton;
	}

	/**
	 * Every button is created for every variant, so the getters never return null. Only adding a
	 * button to the bar depends on the variant, and the order of the add calls gives the order on
	 * the bar.
	 */
	@PostConstruct
	protected void init() {

		this.setRollover(true);

		/*
		 * Einen Toolbar-Button für die Funktion "Neues Dokument erstellen" erzeugen und die Toolbar-To-Menu-Verbindung herstellen.
		 */
		this.newButton = menuBundle.createButton("toolbar.new", false, true, false, true);
		this.newButton.setEnabled(true);
		this.add(this.newButton);

		/*
		 * Einen Toolbar-Button für die Funktion "Datei öffnen" erzeugen und die Toolbar-To-Menu-Verbindung herstellen.
		 */
		this.openButton = menuBundle.createButton("toolbar.open", false, true, false, true);
		this.openButton.setEnabled(true);
		this.add(this.openButton);

		/*
		 * Einen Toolbar-Button für die Funktion "Alle Dokumente schließen" erzeugen und die Toolbar-To-Menu-Verbindung herstellen.
		 */
		if (this.environmentInfoService.isUfoMini()) {
			// As with import and export: isUfoMini takes .mini, then isUfoNano takes .nano,
			// otherwise the plain key is used.
			this.closeAllButton = menuBundle.createButton("toolbar.close_all.mini", false, true, false, true);
		} else if (this.environmentInfoService.isUfoNano()) {
			this.closeAllButton = menuBundle.createButton("toolbar.close_all.nano", false, true, false, true);
		} else {
			this.closeAllButton = menuBundle.createButton("toolbar.close_all", false, true, false, true);
		}
		// Like save, save as, print and export, this starts disabled until it is enabled through
		// ToolBarControl.
		this.closeAllButton.setEnabled(false);
		this.add(this.closeAllButton);

		/*
		 * Einen Toolbar-Button für die Funktion "Datei speichern" erzeugen und die Toolbar-To-Menu-Verbindung herstellen.
		 */
		this.saveButton = menuBundle.createButton("toolbar.save", false, true, false, true);
		this.saveButton.setEnabled(false);
		this.add(this.saveButton);

		/*
		 * Einen Toolbar-Button für die Funktion "Datei speichern unter..." erzeugen und die Toolbar-To-Menu-Verbindung herstellen.
		 */
		this.saveAsButton = menuBundle.createButton("toolbar.save_as", false, true, false, true);
		this.saveAsButton.setEnabled(false);
		this.add(this.saveAsButton);

		/*
		 * Einen Toolbar-Button für die Funktion "Drucken" erzeugen und die Toolbar-To-Menu-Verbindung herstellen.
		 */
		this.printButton = menuBundle.createButton("toolbar.print", false, true, false, true);
		this.printButton.setEnabled(false);
		this.add(this.printButton);

		/*
		 * Einen Toolbar-Button für die Funktion "Favoriten" erzeugen und die Toolbar-To-Menu-Verbindung herstellen.
		 */
		this.favoritesButton = menuBundle.createButton("toolbar.favorites", false, true, false, true);
		this.favoritesButton.setEnabled(true);
		// Created and enabled for all variants, but shown only with isUfoCompactPlus.
		if (this.environmentInfoService.isUfoCompactPlus()) {
			this.add(this.favoritesButton);
		}

		/*
		 * Einen Toolbar-Button für die Funktion "Importieren" erzeugen und die Toolbar-To-Menu-Verbindung herstellen.
		 */
		if (this.environmentInfoService.isUfoMini()) {
			this.importButton = menuBundle.createButton("toolbar.import.mini", false, true, false, true);
		} else if (this.environmentInfoService.isUfoNano()) {
			this.importButton = menuBundle.createButton("toolbar.import.nano", false, true, false, true);
		} else {
			this.importButton = menuBundle.createButton("toolbar.import", false, true, false, true);
		}
		this.importButton.setEnabled(true);
		this.add(this.importButton);

		/*
		 * Einen Toolbar-Button für die Funktion "Exportieren" erzeugen und die Toolbar-To-Menu-Verbindung herstellen.
		 */
		if (this.environmentInfoService.isUfoMini()) {
			this.exportButton = menuBundle.createButton("toolbar.export.mini", false, true, false, true);
		} else if (this.environmentInfoService.isUfoNano()) {
			this.exportButton = menuBundle.createButton("toolbar.export.nano", false, true, false, true);
		} else {
			this.exportButton = menuBundle.createButton("toolbar.export", false, true, false, true);
		}
		this.exportButton.setEnabled(false);
		this.add(this.exportButton);

		this.prefsButton = menuBundle.createButton("toolbar.prefs", false, true, false, true);
		this.prefsButton.setEnabled(true);
		this.add(this.prefsButton);

		this.systemConfigButton = menuBundle.createButton("toolbar.systemconfig", false, true, false, true);
		this.systemConfigButton.setEnabled(true);
		// Shown only for isUfoMini or isUfoCompactPlus.
		if (this.environmentInfoService.isUfoMini()) {
			this.add(this.systemConfigButton);
		} else if (this.environmentInfoService.isUfoCompactPlus()) {
			this.add(this.systemConfigButton);
		}

		/*
		 * Einen Toolbar-Button für die Funktion "Hilfe" erzeugen und die Toolbar-To-Menu-Verbindung herstellen.
		 */
		this.helpButton = menuBundle.createButton("toolbar.help", false, true, false, true);
		this.helpButton.setEnabled(true);
		this.add(this.helpButton);
	}

}
