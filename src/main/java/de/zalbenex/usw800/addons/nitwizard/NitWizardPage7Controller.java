/*
 * Collects export targets for the network data held by NitWizard and writes them when the export
 * button is pressed. initialize attaches listeners to the check boxes, browse buttons and path
 * fields, keeping each in a field so release can detach the same instances. The export button runs
 * addListeners, which checks and writes each ticked target: the NIT file with a CSV copy beside
 * it, and, only when NitWizard's default flag is set, the PDF and XML lists. Write failures fill
 * the info labels, failed targets get a red field and a beep. Next and Back only set the saved
 * result and move the wizard; they write nothing.
 */
package de.zalbenex.usw800.addons.nitwizard;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import org.apache.log4j.Logger;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.wizard.WizardController2;
import de.zalbenex.common.swing.base.wizard.WizardPage;
import de.zalbenex.common.swing.base.wizard.WizardPagePanel;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbStandards;
import de.zalbenex.usw800.addons.nitexport.NitFileWriter;
import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

/**
 * Controller for the page 7 (NIT export).
 */
class NitWizardPage7Controller extends WizardPage {

	/**
	 * Every ExportPage cast in this class depends on this factory returning that type.
	 */
	@Override
	protected WizardPagePanel createPagePanel() { return new ExportPage(); }
	
	private static final Logger logger = Logger.getLogger(NitWizardPage7Controller.class);
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Held in fields so release can remove exactly the instances that initialize added; release
	 * nulls each one after removing it.
	 */
	private ActionListener nextListener2;
	private ActionListener nitBrowseListener;
	private ActionListener pdfBrowseListener;
	private ActionListener xmlBrowseListener;
	private ActionListener selectionListener;
	private FocusListener nitFocusListener;
	private FocusListener pdfFocusListener;
	private FocusListener xmlFocusListener;

	@Override
	public void release() {
		// Each null check makes a second release a no-op for that listener, and nothing is
		// detached while no panel exists.
		if (pagePanel != null) {
			if (nextListener2 != null) {
				((ExportPage) pagePanel).getExportButton().removeActionListener(nextListener2);
				nextListener2 = null;
			}
			// A single listener instance serves all three check boxes, so it has to be removed
			// from each of them.
			if (selectionListener != null) {
				((ExportPage) pagePanel).getSaveCheckBox().removeActionListener(selectionListener);
				((ExportPage) pagePanel).getPdfCheckBox().removeActionListener(selectionListener);
				((ExportPage) pagePanel).getXmlCheckBox().removeActionListener(selectionListener);
				selectionListener = null;
			}
			if (nitBrowseListener != null) {
				((ExportPage) pagePanel).getSaveBrowseButton().removeActionListener(nitBrowseListener);
				nitBrowseListener = null;
			}
			if (pdfBrowseListener != null) {
				((ExportPage) pagePanel).getPdfBrowseButton().removeActionListener(pdfBrowseListener);
				pdfBrowseListener = null;
			}
			if (xmlBrowseListener != null) {
				((ExportPage) pagePanel).getXmlBrowseButton().removeActionListener(xmlBrowseListener);
				xmlBrowseListener = null;
			}
			if (nitFocusListener != null) {
				((ExportPage) pagePanel).getSaveField().removeFocusListener(nitFocusListener);
				nitFocusListener = null;
			}
			if (pdfFocusListener != null) {
				((ExportPage) pagePanel).getPdfField().removeFocusListener(pdfFocusListener);
				pdfFocusListener = null;
			}
			if (xmlFocusListener != null) {
				((ExportPage) pagePanel).getXmlField().removeFocusListener(xmlFocusListener);
				xmlFocusListener = null;
			}
		}
		super.release();
	}
	
	@Override
	public String getCardName() { return "Page07"; }
	
	@Override
	public void initialize() {
		// Runs before anything else here, since every listener below is attached to components of
		// pagePanel.
		super.initialize();
		
		nextListener2 = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The export button does not advance the wizard; it runs the whole check-and-write
				// sequence in addListeners.
				addListeners();
			}};
		((ExportPage) pagePanel).getExportButton().addActionListener(nextListener2);
		
		// Ticking or unticking any box clears the red marking on the NIT path field only; the PDF
		// and XML fields keep their colour until the next export or browse.
		selectionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((ExportPage) pagePanel).getSaveField().setBackground(Color.WHITE);
				pagePanel.onActivate();
			}};
		((ExportPage) pagePanel).getSaveCheckBox().addActionListener(selectionListener);
		((ExportPage) pagePanel).getPdfCheckBox().addActionListener(selectionListener);
		((ExportPage) pagePanel).getXmlCheckBox().addActionListener(selectionListener);

		nitBrowseListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A chosen file replaces the path, clears the red marking and unticks overwrite,
				// so an existing file picked here still needs overwrite ticked again. A null
				// result leaves the field unchanged, but onActivate still runs.
				File file = NitWizard.getInstance().chooseFile("nit.wizard.page7.filechooser.title", true, true);
				if (file != null) {
					((ExportPage) pagePanel).getSaveField().setBackground(Color.WHITE);
					((ExportPage) pagePanel).getSaveField().setText(file.getAbsolutePath());
					((ExportPage) pagePanel).getSaveOverwriteBox().setSelected(false);
				}
				pagePanel.onActivate();
			}};
		((ExportPage) pagePanel).getSaveBrowseButton().addActionListener(nitBrowseListener);
		
		pdfBrowseListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same pattern as the NIT browse listener, but goes through NitWizard.saveFile.
				File file = NitWizard.getInstance().saveFile("nit.wizard.page7.filechooser.title", true);
				if (file != null) {
					((ExportPage) pagePanel).getPdfField().setBackground(Color.WHITE);
					((ExportPage) pagePanel).getPdfField().setText(file.getAbsolutePath());
					((ExportPage) pagePanel).getPdfOverwriteBox().setSelected(false);
				}
				pagePanel.onActivate();
			}};
		((ExportPage) pagePanel).getPdfBrowseButton().addActionListener(pdfBrowseListener);
		
		xmlBrowseListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same pattern again, through NitWizard.exportFile.
				File file = NitWizard.getInstance().exportFile("nit.wizard.page7.filechooser.title", true);
				if (file != null) {
					((ExportPage) pagePanel).getXmlField().setBackground(Color.WHITE);
					((ExportPage) pagePanel).getXmlField().setText(file.getAbsolutePath());
					((ExportPage) pagePanel).getXmlOverwriteBox().setSelected(false);
				}
				pagePanel.onActivate();
			}};
		((ExportPage) pagePanel).getXmlBrowseButton().addActionListener(xmlBrowseListener);
		
		nitFocusListener = new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Every focus loss with text in the field unticks overwrite, even when the text is
				// unchanged; leaving an empty field keeps the box as it is.
				if (((ExportPage) pagePanel).getSaveField().getText().length() > 0)
					((ExportPage) pagePanel).getSaveOverwriteBox().setSelected(false);

				pagePanel.onActivate();
			}};
		((ExportPage) pagePanel).getSaveField().addFocusListener(nitFocusListener);
		
		pdfFocusListener = new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				if (((ExportPage) pagePanel).getPdfField().getText().length() > 0)
					((ExportPage) pagePanel).getPdfOverwriteBox().setSelected(false);

				pagePanel.onActivate();
			}};
		((ExportPage) pagePanel).getPdfField().addFocusListener(pdfFocusListener);
		
		xmlFocusListener = new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				if (((ExportPage) pagePanel).getXmlField().getText().length() > 0)
					((ExportPage) pagePanel).getXmlOverwriteBox().setSelected(false);

				pagePanel.onActivate();
			}};
		((ExportPage) pagePanel).getXmlField().addFocusListener(xmlFocusListener);
		
		((ExportPage) pagePanel).getSaveCheckBox().setSelected(false);
		((ExportPage) pagePanel).getPdfCheckBox().setSelected(false);
		((ExportPage) pagePanel).getXmlCheckBox().setSelected(false);
  }
	
	@Override
	public void onBack() {
		// False marks leaving backwards, as on page 6.
		NitWizard.getInstance().setSavedResult(false);
		WizardController2.getInstance().previous();
	}

	@Override
	public void onCancel() {
		// Cancel clears all six info labels and closes the wizard with the same reset as page 6,
		// but posts no sheet.
		NitWizard.getInstance().setSavedResult(null);
		((ExportPage) pagePanel).getInfoLabel1().setText("");
		((ExportPage) pagePanel).getInfoLabel2().setText("");
		((ExportPage) pagePanel).getInfoLabel3().setText("");
		((ExportPage) pagePanel).getInfoLabel4().setText("");
		((ExportPage) pagePanel).getInfoLabel5().setText("");
		((ExportPage) pagePanel).getInfoLabel6().setText("");
		
		NitWizard.getInstance().setTransponder((NetworkInfo) null);
		NitWizard.getInstance().setTableLoaded(true);
		NitWizard.getInstance().setAutoSave(false);
		WizardController2.getInstance().setVisible(false);
		WizardController2.getInstance().dispose();
	}
	
	private void addListeners() {
		((ExportPage) pagePanel).getInfoLabel1().setText("");
		((ExportPage) pagePanel).getInfoLabel2().setText("");
		((ExportPage) pagePanel).getInfoLabel3().setText("");
		((ExportPage) pagePanel).getInfoLabel4().setText("");
		((ExportPage) pagePanel).getInfoLabel5().setText("");
		((ExportPage) pagePanel).getInfoLabel6().setText("");
		
		((ExportPage) pagePanel).getSaveField().setBackground(Color.WHITE);
		
		// A flag ends true when its target was not requested, or, for PDF and XML, when the
		// default flag is off. It ends false for an empty path, an existing file without
		// overwrite, or a failed write.
		boolean nitOK = false;
		boolean pdfOK = false;
		boolean xmlOK = false;
		
    // With nothing ticked all three flags are true, so pressing export writes nothing, marks no
    // field and does not beep.
    if (!((ExportPage) pagePanel).getSaveCheckBox().isSelected()
    		&& !((ExportPage) pagePanel).getPdfCheckBox().isSelected()
    		&& !((ExportPage) pagePanel).getXmlCheckBox().isSelected()) {
			nitOK = true;
			pdfOK = true;
			xmlOK = true;
		} else {
			// ----- Speichern über den Dialog ----------------------------------------------
			if (((ExportPage) pagePanel).getSaveCheckBox().isSelected()) {
	  		// The NIT file is written whether or not the default flag is set; only PDF and XML
	  		// depend on it.
	  		NetworkInfo network = NitWizard.getInstance().getTransponder();
				String name = ((ExportPage) pagePanel).getSaveField().getText();
				// An empty path fails without any info-label message; the red field is then the
				// only sign.
				if (name.length() < 1) {
		  		nitOK = false;
				} else {
		  		File file = new File(name);
		  		// An existing file is rewritten only while overwrite is ticked, and the browse and
		  		// focus listeners untick it, so it must be ticked once the path is final.
		  		if (file.exists() && !((ExportPage) pagePanel).getSaveOverwriteBox().isSelected()) {
		  			nitOK = false;
			  	} else {
			  		nitOK = saveNitFile(file, network);
			  		
		  			if (nitOK) {
		  				// The CSV goes beside the NIT file with .csv appended to the full name, so
		  				// /x/a.nit gives /x/a.nit.csv, and it uses ; as separator. It is written
		  				// only after a successful NIT write, and a failure is only logged, leaving
		  				// nitOK true.
		  				File csvFile = new File(file.getAbsolutePath() + ".csv");
		  				NitFileWriter writer = new NitFileWriter();
		  				
		  				try {
		  					writer.writeCsvFile(csvFile, network, ";");
		  				} catch (Exception e) {
		  					logger.error("NITWizardPageController7.pressedNextButton(...): Writing the CSV file failed: " + file.getAbsolutePath(), e);
		  				}
		  			}
			  	}
		  	}
			} else
				nitOK = true;
			
			// ----- Speichern der LCN-Liste als PDF ----------------------------------------
			if (NitWizard.getInstance().isDefaultFlag() && ((ExportPage) pagePanel).getPdfCheckBox().isSelected()) {
				NetworkInfo network = NitWizard.getInstance().getTransponder();
				
				String name = ((ExportPage) pagePanel).getPdfField().getText();
			
				if (name.length() < 1) {
		  		pdfOK = false;
				} else {
		  		File file = new File(name);
		  		if (file.exists() && !((ExportPage) pagePanel).getPdfOverwriteBox().isSelected()) {
		  			pdfOK = false;
			  	} else {
			  		NitFileWriter writer = new NitFileWriter();
			   		try {
			   			writer.writePdfFile(file, network, NitWizard.getInstance().isHexMode());
			  			pdfOK = true;
			  		} catch (Exception e) {
			  			logger.error("NITWizardPageController7.pressedNextButton(...): Writing the PDF file failed: " + file.getAbsolutePath(), e);

			  			// The message and the exception text go into the first adjacent pair of
			  			// empty labels. Example: a failed NIT write fills labels 1 and 2, so a PDF
			  			// failure takes 3 and 4 and an XML failure then takes 5 and 6. The last
			  			// branch writes 5 and 6 even when they already hold text.
			  			if (((ExportPage) pagePanel).getInfoLabel1().getText().length() == 0
			  					&& ((ExportPage) pagePanel).getInfoLabel2().getText().length() == 0) {
				  			((ExportPage) pagePanel).getInfoLabel1().setText(messages.getString("nit.wizard.page7.error.write.lcn"));
				  			((ExportPage) pagePanel).getInfoLabel2().setText(e.getLocalizedMessage());
			  			} else if (((ExportPage) pagePanel).getInfoLabel2().getText().length() == 0
			  					&& ((ExportPage) pagePanel).getInfoLabel3().getText().length() == 0) {
				  			((ExportPage) pagePanel).getInfoLabel2().setText(messages.getString("nit.wizard.page7.error.write.lcn"));
				  			((ExportPage) pagePanel).getInfoLabel3().setText(e.getLocalizedMessage());
			  			} else if (((ExportPage) pagePanel).getInfoLabel3().getText().length() == 0
			  					&& ((ExportPage) pagePanel).getInfoLabel4().getText().length() == 0) {
				  			((ExportPage) pagePanel).getInfoLabel3().setText(messages.getString("nit.wizard.page7.error.write.lcn"));
				  			((ExportPage) pagePanel).getInfoLabel4().setText(e.getLocalizedMessage());
			  			} else if (((ExportPage) pagePanel).getInfoLabel4().getText().length() == 0
			  					&& ((ExportPage) pagePanel).getInfoLabel5().getText().length() == 0) {
				  			((ExportPage) pagePanel).getInfoLabel4().setText(messages.getString("nit.wizard.page7.error.write.lcn"));
				  			((ExportPage) pagePanel).getInfoLabel5().setText(e.getLocalizedMessage());
			  			} else {
				  			((ExportPage) pagePanel).getInfoLabel5().setText(messages.getString("nit.wizard.page7.error.write.lcn"));
				  			((ExportPage) pagePanel).getInfoLabel6().setText(e.getLocalizedMessage());
			  			}

			  			pdfOK = false;
			  		}
			  	}
			 	}
			} else
				pdfOK = true;

 			// ----- Speichern der LCN-Liste als XML --------------------------------------
			if (NitWizard.getInstance().isDefaultFlag() && ((ExportPage) pagePanel).getXmlCheckBox().isSelected()) {
				NetworkInfo network = NitWizard.getInstance().getTransponder();
				String name = ((ExportPage) pagePanel).getXmlField().getText();
				
				if (name.length() < 1) {
		  		xmlOK = false;
				} else {
		  		File file = new File(name);
		  		if (file.exists() && !((ExportPage) pagePanel).getXmlOverwriteBox().isSelected()) {
		  			xmlOK = false;
			  	} else {
			  		NitFileWriter writer = new NitFileWriter();
			   		try {
			   			writer.writeXmlFile(file, network, NitWizard.getInstance().isHexMode());
			  			xmlOK = true;
			  		} catch (Exception e) {
			  			logger.error("NITWizardPageController7.pressedNextButton(...): Writing the XML file failed: " + file.getAbsolutePath(), e);
			  			
			  			// Same slot search as for the PDF, but with the XML message key.
			  			if (((ExportPage) pagePanel).getInfoLabel1().getText().length() == 0
			  					&& ((ExportPage) pagePanel).getInfoLabel2().getText().length() == 0) {
				  			((ExportPage) pagePanel).getInfoLabel1().setText(messages.getString("nit.wizard.page7.error.write.lcn.xml"));
				  			((ExportPage) pagePanel).getInfoLabel2().setText(e.getLocalizedMessage());
			  			} else if (((ExportPage) pagePanel).getInfoLabel2().getText().length() == 0
			  					&& ((ExportPage) pagePanel).getInfoLabel3().getText().length() == 0) {
				  			((ExportPage) pagePanel).getInfoLabel2().setText(messages.getString("nit.wizard.page7.error.write.lcn.xml"));
				  			((ExportPage) pagePanel).getInfoLabel3().setText(e.getLocalizedMessage());
			  			} else if (((ExportPage) pagePanel).getInfoLabel3().getText().length() == 0
			  					&& ((ExportPage) pagePanel).getInfoLabel4().getText().length() == 0) {
				  			((ExportPage) pagePanel).getInfoLabel3().setText(messages.getString("nit.wizard.page7.error.write.lcn.xml"));
				  			((ExportPage) pagePanel).getInfoLabel4().setText(e.getLocalizedMessage());
			  			} else if (((ExportPage) pagePanel).getInfoLabel4().getText().length() == 0
			  					&& ((ExportPage) pagePanel).getInfoLabel5().getText().length() == 0) {
				  			((ExportPage) pagePanel).getInfoLabel4().setText(messages.getString("nit.wizard.page7.error.write.lcn.xml"));
				  			((ExportPage) pagePanel).getInfoLabel5().setText(e.getLocalizedMessage());
			  			} else {
				  			((ExportPage) pagePanel).getInfoLabel5().setText(messages.getString("nit.wizard.page7.error.write.lcn.xml"));
				  			((ExportPage) pagePanel).getInfoLabel6().setText(e.getLocalizedMessage());
			  			}

			  			xmlOK = false;
			  		}
			  	}
			 	}
			} else
				xmlOK = true;
		} 
		
		// Any failure re-runs onActivate, paints each field red or white by its own flag and beeps
		// once; when all three succeed the page is left as it is.
		if (!nitOK || !pdfOK || !xmlOK) {
			pagePanel.onActivate();
			
			if (!nitOK)
				((ExportPage) pagePanel).getSaveField().setBackground(Color.RED);
			else
				((ExportPage) pagePanel).getSaveField().setBackground(Color.WHITE);
			
			if (!pdfOK)
				((ExportPage) pagePanel).getPdfField().setBackground(Color.RED);
			else
				((ExportPage) pagePanel).getPdfField().setBackground(Color.WHITE);
			
			if (!xmlOK)
				((ExportPage) pagePanel).getXmlField().setBackground(Color.RED);
			else
				((ExportPage) pagePanel).getXmlField().setBackground(Color.WHITE);
			
			Toolkit.getDefaultToolkit().beep();
  	}
	}

	@Override
	public void onNext() {
		// Unlike page 6, Next is supported here and moves the wizard forward after recording true.
		NitWizard.getInstance().setSavedResult(true);
		WizardController2.getInstance().next();
	}
	
	/**
	 * Stores an NIT file and returns the success flag.
	 * 
	 * @param nitPath the NIT file.
	 * @return true if storing was successful, otherwise false.
	 */
	private boolean saveNitFile(File nitPath, NetworkInfo transponder) {
		// Bit 0 and bit 1 of the transponder list's flags become the writer's two booleans; for
		// flags 2 the call gets false, true, and for flags 3 it gets true, true.
		boolean result = false;
		
		DvbStandards standards = NitWizard.getInstance().getTransponderList();
		NitFileWriter writer = new NitFileWriter();
		
		try {
  		result = writer.writeNitFile(nitPath, transponder, (standards.getFlags() & 0x0001) != 0, (standards.getFlags() & 0x0002) != 0);

  		// A false return without an exception is shown as an internal error in labels 1 and 2.
  		if (!result) {
	  		((ExportPage) pagePanel).getInfoLabel1().setText(messages.getString("nit.wizard.page7.error.write"));
	  		((ExportPage) pagePanel).getInfoLabel2().setText("Internal Error");
  		}
  	} catch (Exception e) {
			// The exception is logged and its message shown in label 2; result is forced to false
			// so the caller skips the CSV copy.
			logger.error("NITWizardPageController6.saveNITFile(...): Writing the NIT file failed: " + nitPath.getAbsolutePath(), e);
  		((ExportPage) pagePanel).getInfoLabel1().setText(messages.getString("nit.wizard.page7.error.write"));
  		((ExportPage) pagePanel).getInfoLabel2().setText(e.getMessage());
  		result = false;
    }
		
		return result;
	}
	
	@Override
	public void onAncestorAdded() {
		// onActivate runs on every entry, just as the listeners call it after each change.
		pagePanel.onActivate();
		// The read-only label is visible exactly when NitWizard reports the wizard unavailable,
		// which page 6 sets in its EDIT state.
		boolean isAvailable = NitWizard.getInstance().isWizardAvailable();
		((ExportPage) pagePanel).getReadOnlyLabel().setVisible(!isAvailable);
		
		pagePanel.getNextButton().requestFocus();
	}

}
