/*
 * First page of the NIT wizard, where the user either starts a new network table or opens an
 * existing file. onNext either records create mode, or reads the file given in the path field with
 * PsiFileReader for ".psi" names and NitFileReader otherwise. It stores the outcome in the
 * NitWizard singleton, which the later pages read, and then advances through WizardController2.
 * The radio buttons, check boxes and browse button drive listeners that initialize creates and
 * release removes. These listeners keep the wizard's transponder list, default flag and the Next
 * button in step with the panel.
 */
package de.zalbenex.usw800.addons.nitwizard;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;

import org.apache.log4j.Logger;

import de.zalbenex.common.swing.base.wizard.WizardController2;
import de.zalbenex.common.swing.base.wizard.WizardPage;
import de.zalbenex.common.swing.base.wizard.WizardPagePanel;
import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;
import de.zalbenex.usw800.addons.nitexport.NitFileReader;
import de.zalbenex.usw800.addons.f.b.tableid.PsiFileReader;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbStandards;

class NitWizardPage1Controller extends WizardPage {
    private final static Logger logger = Logger.getLogger(NitWizardPage1Controller.class);

    /**
     * Each listener is kept in a field so that release can remove exactly the instance that
     * initialize added.
     */
    private ActionListener createListener;
    private ActionListener readOnlyListener;
    private ActionListener flagsListener;
    private ActionListener browseListener;
    private ActionListener lockListener;


    @Override
    protected WizardPagePanel createPagePanel() {
        return new NetworkChoicePage();
    }


    @Override
    public String getCardName() {
        return "Page01";
    }


    @Override
    public void onBack() {
        // The saved result is set to FALSE before the exception, so it is recorded even though
        // going back always fails.
        NitWizard.getInstance().setSavedResult(Boolean.FALSE);
        throw new IllegalStateException("BACK is not supported");
    }


    @Override
    public void onNext() {
        NitWizard.getInstance().setSavedResult(Boolean.TRUE);
        NetworkChoicePage panel = (NetworkChoicePage) pagePanel;
        // Clears any red marking left by an earlier failed attempt on the path.
        panel.getPathField().setBackground(Color.WHITE);
        if (panel.getCreateRadio().isSelected()) {
            // Create mode loads no network and marks the table as loaded, with auto-save off; only
            // this branch honours the express check box.
            NitWizard.getInstance().setTransponder((NetworkInfo) null);
            NitWizard.getInstance().setTableLoaded(true);
            NitWizard.getInstance().setAutoSave(false);
            NitWizard.getInstance().setExpressMode(panel.getExpressCheck().isSelected());
            WizardController2.getInstance().next();
        } else {
            // Express mode never applies when opening a file.
            NitWizard.getInstance().setExpressMode(false);
            String path = panel.getPathField().getText();
            File f = new File(path);
            // The path must name an existing regular file; otherwise the field turns red, a beep
            // sounds and the wizard stays on this page.
            if (f.exists() && f.isFile()) {
                // Only the NitFileReader branch sets tps; for a PSI file it stays null, and the
                // transponder list chosen on this page is kept.
                DvbStandards tps = null;
                NetworkInfo network;
                try {
                    // The lower-casing uses Locale.ENGLISH, so "NET.PSI" matches in any default
                    // locale, including ones with special casing rules such as Turkish.
                    if (f.getName().toLowerCase(Locale.ENGLISH).endsWith(".psi")) {
                        network = new PsiFileReader().readFile(f);
                    } else {
                        NitFileReader reader = new NitFileReader();
                        network = reader.readFile(f);
                        tps = reader.getStandards();
                    }
                } catch (Exception ex) {
                    logger.error("NITWizardPageController1.pressedNextButton(...): Reading the NIT file failed: " + path, ex);
                    String[] args = {"nit.wizard.page1.error.open", ex.getMessage()};
                    NitWizard.getInstance().showMessage(args);
                    return;
                }
                // The default flag mirrors the LCN check box (see lockListener); when it is off,
                // the loaded entries are cleared.
                if (!NitWizard.getInstance().isDefaultFlag()) {
                    network.clearEntries();
                }
                NitWizard.getInstance().setTransponder(network);
                // tableLoaded is false for a file, so page 3 keeps the file's id and name and does
                // not fall back to NITEngine values.
                NitWizard.getInstance().setTableLoaded(false);
                NitWizard.getInstance().setAutoSave(false);
                if (tps != null) {
                    NitWizard.getInstance().setTransponderList(tps);
                }
                WizardController2.getInstance().next();
            } else {
                panel.getPathField().setBackground(Color.RED);
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }


    @Override
    public void onCancel() {
        NitWizard.getInstance().setSavedResult(null);
        WizardController2.getInstance().setVisible(false);
        WizardController2.getInstance().dispose();
    }


    @Override
    public void initialize() {
        super.initialize();
        final NetworkChoicePage panel = (NetworkChoicePage) pagePanel;
        // Choosing create resets the path field, reactivates the panel and recomputes the
        // standards from the check boxes, which may disable Next.
        createListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                panel.getPathField().setBackground(Color.WHITE);
                pagePanel.onActivate();
                addListeners();
            }
        };
        readOnlyListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // 3 sets both bits that addListeners uses for the two check boxes, and Next is
                // enabled whatever their state.
                NitWizard.getInstance().setTransponderList(new DvbStandards(3));
                panel.getPathField().setBackground(Color.WHITE);
                pagePanel.onActivate();
                panel.getNextButton().setEnabled(true);
            }
        };
        flagsListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                addListeners();
            }
        };
        browseListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // A null result leaves the path text and its colour unchanged.
                File f = NitWizard.getInstance().chooseFile("nit.wizard.page1.filechooser.title", false, false);
                if (f != null) {
                    panel.getPathField().setBackground(Color.WHITE);
                    panel.getPathField().setText(f.getAbsolutePath());
                }
            }
        };
        lockListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // The default flag set here is read later by onNext and by page 2 when it builds
                // the scanner.
                NitWizard.getInstance().setDefaultFlag(panel.getLcnCheck().isSelected());
            }
        };
        panel.getCreateRadio().addActionListener(createListener);
        panel.getOpenRadio().addActionListener(readOnlyListener);
        // One listener serves both standard check boxes, because each change recomputes the whole
        // flag value.
        panel.getDvbcCheck().addActionListener(flagsListener);
        panel.getDvbthCheck().addActionListener(flagsListener);
        panel.getBrowseButton().addActionListener(browseListener);
        panel.getLcnCheck().addActionListener(lockListener);
    }


    // passes the standards selected by the check boxes to the wizard
    private void addListeners() {
        // Builds a bit set from the check boxes: the first adds 1 and the second adds 2. For
        // example, both checked gives 3, and only the second gives 2.
        NetworkChoicePage panel = (NetworkChoicePage) pagePanel;
        int flags = 0;
        if (panel.getDvbcCheck().isSelected()) {
            flags |= 1;
        }
        if (panel.getDvbthCheck().isSelected()) {
            flags |= 2;
        }
        // With no box checked, Next is disabled, but DvbStandards(0) is still passed to the
        // wizard.
        if (flags == 0) {
            panel.getNextButton().setEnabled(false);
        } else {
            panel.getNextButton().setEnabled(true);
        }
        DvbStandards tps = new DvbStandards(flags);
        NitWizard.getInstance().setTransponderList(tps);
    }


    @Override
    public void onAncestorAdded() {
        // When the wizard is not available, the page goes to read-only mode: the open option is
        // selected, a notice is shown and both standards are set.
        if (NitWizard.getInstance().isWizardAvailable()) {
            ((NetworkChoicePage) pagePanel).getCreateRadio().setSelected(true);
            ((NetworkChoicePage) pagePanel).setMessage(null);
        } else {
            ((NetworkChoicePage) pagePanel).getOpenRadio().setSelected(true);
            ((NetworkChoicePage) pagePanel).setMessage("nit.wizard.page1.readonly");
            NitWizard.getInstance().setTransponderList(new DvbStandards(3));
        }
        pagePanel.onActivate();
        pagePanel.getNextButton().requestFocus();
    }


    @Override
    public void release() {
        // When no panel exists there are no listeners to detach.
        if (pagePanel != null) {
            if (createListener != null) {
                ((NetworkChoicePage) pagePanel).getCreateRadio().removeActionListener(createListener);
                createListener = null;
            }
            if (readOnlyListener != null) {
                ((NetworkChoicePage) pagePanel).getOpenRadio().removeActionListener(readOnlyListener);
                readOnlyListener = null;
            }
            if (browseListener != null) {
                ((NetworkChoicePage) pagePanel).getBrowseButton().removeActionListener(browseListener);
                browseListener = null;
            }
            // flagsListener was added to two check boxes, so it is removed from both.
            if (flagsListener != null) {
                ((NetworkChoicePage) pagePanel).getDvbcCheck().removeActionListener(flagsListener);
                ((NetworkChoicePage) pagePanel).getDvbthCheck().removeActionListener(flagsListener);
                flagsListener = null;
            }
            if (lockListener != null) {
                ((NetworkChoicePage) pagePanel).getLcnCheck().removeActionListener(lockListener);
                lockListener = null;
            }
        }
        // The superclass is released only after all listeners have been detached from the panel.
        super.release();
    }
}
