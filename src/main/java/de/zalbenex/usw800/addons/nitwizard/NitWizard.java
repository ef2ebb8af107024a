/*
 * Singleton that holds the NIT wizard's state shared between its pages and the transponder tables,
 * opens the wizard dialog, and offers file dialogs and an error sheet. openWizard resets the
 * per-run flags, builds and initializes the page controllers and hands them to the
 * WizardController2 singleton. The file choosers and showMessage also use that singleton as their
 * dialog parent. Pages and tables read the flags through getInstance at each call, so a change
 * such as setHexMode takes effect on the next cell read or edit.
 */
package de.zalbenex.usw800.addons.nitwizard;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.wizard.WizardController2;
import de.zalbenex.common.swing.base.wizard.WizardPage;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbStandards;
import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.constants.FileTypes;
import de.zalbenex.usw800.gui.dialog.FileChooser;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * This class ist the main class of the wizard Singleton
 * 
 */
public final class NitWizard
{
	private final static NitWizard				INSTANCE		= new NitWizard();
	/**
	 * The bundle name is built from the language preference once, at class initialization, and
	 * stays fixed for the life of the class.
	 */
	private final static LocalizedResources	bundle	= LocalizedResources.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * This method gives back the one and only instance of the class.
	 * 
	 * @return The single instance of this class
	 */
	public static NitWizard getInstance()
	{
		return INSTANCE;
	}

	private boolean															autoSave;
	/**
	 * Starts true, so TSID and ONID cells are shown and parsed as hex until setHexMode(false) is
	 * called.
	 */
	private boolean															hexMode				= true;
	private boolean															wizardOpen	= false;
	/**
	 * Set by the first page from its express check box: the following pages accept their values
	 * and move on by themselves until a page finds an error and clears it.
	 */
	private boolean															expressMode;
	/**
	 * Cleared when saving the NIT failed, so that the save page closes the wizard on re-entry.
	 */
	private boolean															wizardAvailable	= true;

	public boolean isExpressMode()
	{
		return expressMode;
	}


	public void setExpressMode(boolean expressMode)
	{
		this.expressMode = expressMode;
	}


	public void setWizardAvailable(boolean wizardAvailable)
	{
		this.wizardAvailable = wizardAvailable;
	}

	public boolean isWizardOpen()
	{
		return wizardOpen;
	}


	public void setWizardOpen(boolean wizardOpen)
	{
		this.wizardOpen = wizardOpen;
	}

	private boolean													fileChosen	= false;
	private boolean													tableLoaded;
	private File														lastFile;
	private NetworkInfo						transponder;
	
	private DvbStandards	transponderList	= new DvbStandards(3);
	private boolean													defaultFlag	= true;
	/**
	 * Boxed so it can be null, which it is until setSavedResult is first called.
	 */
	private Boolean savedResult;


	public Boolean getSavedResult()
	{
		return savedResult;
	}


	public void setSavedResult(Boolean savedResult)
	{
		this.savedResult = savedResult;
	}

	private NitWizard()
	{
	}


	public boolean isWizardAvailable()
	{
		// All three must hold: the flag not cleared by a failed save, a ready composition
		// controller, and at least one enabled channel unit.
		return wizardAvailable && USW800Frame.getInstance().getCompositionController().isReady() && hasActiveUnit();
	}


	/**
	 * opens a FileChooser to select a NIT-file.
	 * @param titleKey the text for the message 
	 * @param saveAs determines whether the file should be saved or opened
	 * @return the file that has been selected or null
	 */
	public File chooseFile(String titleKey,boolean appendExtension, boolean saveAs)
	{
		// lastFile is shared with saveFile and exportFile, so the dialog preselects whichever file
		// was picked last, whatever its type. appendExtension is passed to the file chooser.
		FileChooser.getInstance().clearFilters();
		FileChooser.getInstance().addFilter(FileTypes.getNitExtension(), FileTypes.getNitFileType());
		FileChooser.getInstance().setAppendExtension(appendExtension);
		if (lastFile != null)
		{
			FileChooser.getInstance().setSelectedFileName(lastFile.getAbsolutePath());
		}
		FileChooser.getInstance().showDialog(WizardController2.getInstance().getComponent(), bundle.getString(titleKey),
				saveAs ? FileChooser.AccessMode.WRITE : FileChooser.AccessMode.READ);

		File file = FileChooser.getInstance().getSelectedFile();
		if (file != null)
		{
			lastFile = file;
		}
		return file;
	}


	/**
	 * Same flow as chooseFile, but with the PDF filter and always in write mode; a chosen file
	 * also replaces the shared lastFile.
	 */
	public File saveFile(String titleKey,boolean appendExtension)
	{
		FileChooser.getInstance().clearFilters();
		FileChooser.getInstance().addFilter(FileTypes.getPdfExtension(), FileTypes.getPdfFileType());
		FileChooser.getInstance().setAppendExtension(appendExtension);
		if (lastFile != null)
		{
			FileChooser.getInstance().setSelectedFileName(lastFile.getAbsolutePath());
		}
		FileChooser.getInstance().showDialog(WizardController2.getInstance().getComponent(), bundle.getString(titleKey), FileChooser.AccessMode.WRITE);

		File file = FileChooser.getInstance().getSelectedFile();
		if (file != null)
		{
			lastFile = file;
		}
		return file;
	}


	/**
	 * Same flow again, with the XML extension under the LCN file type, in write mode only.
	 */
	public File exportFile(String titleKey,boolean appendExtension)
	{
		FileChooser.getInstance().clearFilters();
		FileChooser.getInstance().addFilter(FileTypes.getXmlExtension(), FileTypes.getLcnFileType());
		FileChooser.getInstance().setAppendExtension(appendExtension);
		if (lastFile != null)
		{
			FileChooser.getInstance().setSelectedFileName(lastFile.getAbsolutePath());
		}
		FileChooser.getInstance().showDialog(WizardController2.getInstance().getComponent(), bundle.getString(titleKey), FileChooser.AccessMode.WRITE);

		File file = FileChooser.getInstance().getSelectedFile();
		if (file != null)
		{
			lastFile = file;
		}
		return file;
	}


	private boolean hasActiveUnit()
	{
		// Returns true at the first unit whose controller exists, has a module type other than
		// NONE and is enabled. With no compositions or no units the result is false.
		for (final Composition comp : USW800Frame.getInstance().getCompositionController().getCompositions())
		{
			Iterator<CompositionUnit> units = comp.getUnitMap().values().iterator();
			while (units.hasNext())
			{
				AbstractChannelUnitController unitController = units.next().getUnitType();
				if (unitController != null && !(unitController.getUnitType().equals(ModuleType.NONE)) && unitController.isEnabled())
					return true;
			}
		}
		return false;
	}


	public void showMessage(final String[] messageKeys)
	{
		// The wizard dialog is hidden and disposed before the message is shown, so any error
		// reported here ends the wizard run.
		WizardController2.getInstance().setVisible(false);
		WizardController2.getInstance().dispose();
		StringBuilder message = new StringBuilder();
		for (int i = 0; i < messageKeys.length; i++)
		{
			// Keys with the nit.wizard. prefix are looked up in the bundle, and any other string
			// is shown literally, so callers can mix keys and ready text. For {"nit.wizard.x",
			// "disk full"} the message is the looked-up text, a newline, then "disk full", with no
			// trailing newline. An empty array gives an empty message.
			if (messageKeys[i].startsWith("nit.wizard."))
			{
				message.append(bundle.getString(messageKeys[i]));
			}
			else
			{
				message.append(messageKeys[i]);
			}
			if (i < messageKeys.length - 1)
			{
				message.append('\n');
			}
		}
		final JOptionPane oPane = new JOptionPane(message.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		USW800Frame.getInstance().showOptionSheet(oPane, null);
	}


	public NetworkInfo getTransponder()
	{
		return transponder;
	}


	public DvbStandards getTransponderList()
	{
		return transponderList;
	}


	public boolean isAutoSave()
	{
		return autoSave;
	}


	public boolean isHexMode()
	{
		return hexMode;
	}


	public boolean isFileChosen()
	{
		return fileChosen;
	}


	public boolean isTableLoaded()
	{
		return tableLoaded;
	}


	public boolean isDefaultFlag()
	{
		return defaultFlag;
	}


	public void setAutoSave(final boolean autoSave)
	{
		this.autoSave = autoSave;
	}


	public void setHexMode(final boolean hexMode)
	{
		this.hexMode = hexMode;
	}


	public void setFileChosen(final boolean fileChosen)
	{
		this.fileChosen = fileChosen;
	}


	public void setTableLoaded(final boolean tableLoaded)
	{
		this.tableLoaded = tableLoaded;
	}


	public void setTransponder(final NetworkInfo newTransponder)
	{
		transponder = newTransponder;
	}


	public void setTransponderList(final DvbStandards transponderList)
	{
		this.transponderList = transponderList;
	}


	public void setDefaultFlag(final boolean defaultFlag)
	{
		this.defaultFlag = defaultFlag;
	}


	/**
	 * opens the nit wizard
	 */
	public void openWizard()
	{
		// This resets per-run state. hexMode, autoSave, savedResult, lastFile and the transponder
		// list carry over from earlier runs.
		transponder = null;
		tableLoaded = true;
		defaultFlag = true;
		fileChosen = false;
		// Set back to true so that a failed save in an earlier run does not make the save page
		// close the new run.
		wizardAvailable = true;
		// Each page is initialized as it is created and added in list order 1, 2, 3, 4, 5, 7, 6,
		// and this list order is what the wizard controller receives.
		List<WizardPage> pageControllerList = new ArrayList<WizardPage>();
		WizardPage pageController;
		pageController = new NitWizardPage1Controller();
		pageController.initialize();
		pageControllerList.add(pageController);
		pageController = new NitWizardPage2Controller();
		pageController.initialize();
		pageControllerList.add(pageController);
		pageController = new NitWizardPage3Controller();
		pageController.initialize();
		pageControllerList.add(pageController);
		NitWizardPageController4 pageController4 = new NitWizardPageController4();
		pageController4.initialize();
		pageControllerList.add(pageController4);
		Page5Controller pageController5 = new Page5Controller();
		pageController5.initialize();
		pageControllerList.add(pageController5);
		pageController = new NitWizardPage7Controller();
		pageController.initialize();
		pageControllerList.add(pageController);
		pageController = new NitWizardPage6Controller();
		pageController.initialize();
		pageControllerList.add(pageController);
		// Pages 4 and 5 are wired both ways after construction: page 5 becomes page 4's listener,
		// and page 5 receives page 4 through setWizard.
		pageController4.setPageListener(pageController5);
		pageController5.setWizard(pageController4);

		String title = bundle.getString("nit.wizard.title");

		// The dialog is set up with the main frame as owner, the localized title, the page list
		// and a 1024 by 680 size before it is made resizable and shown.
		WizardController2.getInstance().init(USW800Frame.getInstance(), title, pageControllerList, false, new Dimension(1024, 680));
		WizardController2.getInstance().setResizable(true);

		WizardController2.getInstance().setVisible(true);
	}
}
