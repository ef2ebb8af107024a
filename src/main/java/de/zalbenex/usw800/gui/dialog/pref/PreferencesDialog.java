/*
 * Builds the program's single preferences window as a Swing internal frame that groups several
 * preference panels into tabs and picks which tabs to show from EnvironmentInfo device checks.
 * Spring injects infoService and guiEnabler first, then postConstruct creates the panels, lays
 * them out and wires the listeners, in that order. The tabbed-pane subclass guards tab switches so
 * that a dirty panel is saved, reverted or kept. OK writes the values into EthernetPrefs,
 * UswPreferences and each panel's save(); Cancel reloads every panel. OK, Cancel and the closing
 * handler all remove the frame from the desktop, dispose it and call guiEnabler.update().
 */
package de.zalbenex.usw800.gui.dialog.pref;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.EthernetPrefs;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.TranscoderDataCache;
import de.zalbenex.usw800.gui.dialog.pref.panels.SystemPrefPanel;
import de.zalbenex.usw800.gui.dialog.pref.panels.LnbSettingsPanel;
import de.zalbenex.usw800.gui.dialog.pref.panels.NetworkPrefsPanel;
import de.zalbenex.usw800.gui.dialog.pref.panels.PrefPanel;
import de.zalbenex.usw800.gui.dialog.pref.panels.CachePrefsPanel;
import de.zalbenex.usw800.gui.dialog.pref.panels.WarningPrefsPanel;
import de.zalbenex.usw800.gui.dialog.pref.panels.FrequencyPrefPanel;
import de.zalbenex.usw800.gui.dialog.pref.panels.PreferencePanelProvider;
import de.zalbenex.usw800.gui.dialog.pref.securestorage.controller.SecureStorageController;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Lazy singleton: Spring builds the one instance on the first getBean call, so panels and layout
 * are created when the dialog is first requested rather than at context startup.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
@Service("PreferencesDialog")
@Scope("singleton")
@Lazy(true)
public final class PreferencesDialog extends JInternalFrame {
	
	
	/**
	 * Lets callers name a tab without knowing its index, which shifts with the tabs buildLayout
	 * chose to add.
	 */
	public enum Tab {

		BOOTPREFS, CACHE, FREQUENCY, LNB, NETWORK, SECURESTORAGE, WARNING

	}

	/**
	 * Tab pane that will not leave a panel with unsaved edits until the user has saved or
	 * discarded them.
	 */
	private static class PreferencesTabbedPane extends JTabbedPane {

		@Override
		public void setSelectedIndex(final int index) {
			// An index of -1 means no tab is selected yet, for example before the first tab is
			// added, so there is nothing to check.
			if (this.getSelectedIndex() >= 0) {
				final Component componentAt = this.getComponentAt(PreferencesDialog.PreferencesTabbedPane.this
						.getSelectedIndex());
				PrefPanel c = null;
				if (componentAt instanceof PreferencePanelProvider) {
					c = ((PreferencePanelProvider) componentAt).getPanel();
				} else if (componentAt instanceof PrefPanel) {
					c = (PrefPanel) componentAt;
				} else {
					PreferencesDialog.logger.fatal("Panel " + componentAt.getClass().toGenericString() + " does neither implement IPanelInterfaceAware nor PanelInterface. Check the implementation!!");
					JOptionPane.showInternalMessageDialog(this, "Panel " + componentAt.getClass().toGenericString() + " does neither implement IPanelInterfaceAware nor PanelInterface. Check the implementation!!",
							"Fatal implementation error", JOptionPane.ERROR_MESSAGE);
					// Returning without calling super leaves the current tab selected.
					return;
				}
				// Yes (0) saves and No (1) reloads inside confirmClose, and the switch then goes
				// ahead. Cancel, or closing the prompt (CLOSED_OPTION, -1), matches neither case,
				// so the method returns and the old tab stays.
				if (c.isDirty()) {
					final int result = this.confirmClose(componentAt);
					if ((result == JOptionPane.YES_OPTION) || (result == JOptionPane.NO_OPTION)) {
						// Intentionally left blank
					} else {
						return;
					}
				}
			}
			super.setSelectedIndex(index);
		}

		/**
		 * Asks Yes/No/Cancel, saves or reloads the given panel to match the answer, and returns
		 * the raw option so setSelectedIndex can decide whether to switch.
		 */
		private int confirmClose(final Component comp) {
			final String msg = PreferencesDialog.usw800Resources.getString("ConfirmDialog.confirmCloseChannelUnit");
			final int result = JOptionPane.showConfirmDialog(this, msg, msg, JOptionPane.YES_NO_CANCEL_OPTION);
			PrefPanel c = null;
			if (comp instanceof PreferencePanelProvider) {
				c = ((PreferencePanelProvider) comp).getPanel();
			} else if (comp instanceof PrefPanel) {
				c = (PrefPanel) comp;
			} else {
				PreferencesDialog.logger.fatal("Panel " + comp.getClass().toGenericString() + " does neither implement IPanelInterfaceAware nor PanelInterface. Check the implementation!!");
				JOptionPane.showInternalMessageDialog(this, "Panel " + comp.getClass().toGenericString() + " does neither implement IPanelInterfaceAware nor PanelInterface. Check the implementation!!",
						"Fatal implementation error", JOptionPane.ERROR_MESSAGE);
				// Nothing is saved or reloaded here; the caller still gets the user's answer.
				return result;
			}
			switch (result) {
				case JOptionPane.YES_OPTION:
					c.save();
					c.setDirty(false);
					break;
				case JOptionPane.NO_OPTION:
					c.load();
					c.setDirty(false);
					break;
				case JOptionPane.CANCEL_OPTION:
				// CLOSED_OPTION also lands here and leaves the panel dirty.
				default:
					break;
			}
			return result;
		}

	}
	
	
	
	private static final Logger logger = Logger.getLogger(PreferencesDialog.class);
	/**
	 * These bundles are built once, when the class is initialised, and keep the language that
	 * LanguagePrefs reported at that moment.
	 */
	private static final LocalizedResources prefsResources = LocalizedResources.getInstance("resource.i18n.prefs" + LanguagePrefs.getInstance().getLanguage());
	private static final LocalizedResources bootprefsResources = LocalizedResources.getInstance("resource.i18n.bootprefs" + LanguagePrefs.getInstance().getLanguage());
	private static final LocalizedResources usw800Resources = LocalizedResources.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());
	/**
	 * Going through the Spring context means the first call constructs the bean and runs
	 * postConstruct.
	 */
	public static PreferencesDialog getInstance() {
		return ApplicationContextHolder.getInstance().getContext().getBean(PreferencesDialog.class);
	}

	private SystemPrefPanel bootPrefsPanel;
	/**
	 * Button labels are resolved in field initialisers, before postConstruct runs.
	 */
	private final JButton cancelButton = new JButton(PreferencesDialog.prefsResources.getString("prefs.button.cancel.name"));
	@Inject
	EnvironmentInfo infoService;
	private FrequencyPrefPanel frequencyPanel;
	@Inject
	GuiUpdater guiEnabler;
	private LnbSettingsPanel lnbPanel;
	private NetworkPrefsPanel networkPanel;
	private final JButton okButton = new JButton(PreferencesDialog.prefsResources.getString("prefs.button.ok.name"));
	private SecureStorageController secureStoragePanel;
	/**
	 * Uses the guarding subclass, so every tab change triggers the dirty check.
	 */
	private final JTabbedPane tabbedPane = new PreferencesTabbedPane();
	private CachePrefsPanel transcoderPanel;
	private WarningPrefsPanel warningPanel;

	/**
	 * Spring instantiates the class reflectively; every panel field stays null until postConstruct
	 * fills it.
	 */
	private PreferencesDialog() {
		// Dummy constructor
	}

	/**
	 * setSelectedComponent throws IllegalArgumentException for a component that is not in the
	 * pane. This happens for a tab that buildLayout skipped on this device, or for the null passed
	 * when no secure-storage controller exists. The error is logged and the selection stays
	 * unchanged.
	 */
	public void selectTab(final Tab tab) {
		try {
			switch (tab) {
				case CACHE:
					this.tabbedPane.setSelectedComponent(this.transcoderPanel);
					break;
				case FREQUENCY:
					this.tabbedPane.setSelectedComponent(this.frequencyPanel);
					break;
				case LNB:
					this.tabbedPane.setSelectedComponent(this.lnbPanel);
					break;
				case NETWORK:
					this.tabbedPane.setSelectedComponent(this.networkPanel);
					break;
				case WARNING:
					this.tabbedPane.setSelectedComponent(this.warningPanel);
					break;
				case BOOTPREFS:
					this.tabbedPane.setSelectedComponent(this.bootPrefsPanel);
					break;
				case SECURESTORAGE:
					this.tabbedPane.setSelectedComponent(this.secureStoragePanel != null ? this.secureStoragePanel.getPanel() : null);
					break;
				default:
					break;
			}
		} catch (final IllegalArgumentException e) {
			PreferencesDialog.logger.warn("Unable to set '" + tab.name() + "' preferences tab.", e);
		}
	}

	/**
	 * All three close paths end the same way: remove from the desktop, dispose, then let
	 * guiEnabler refresh the main GUI.
	 */
	private void addListeners() {
		this.okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				PreferencesDialog.this.applyPreferences();
				USW800Frame.getInstance().getDesktop().remove(PreferencesDialog.this);
				PreferencesDialog.this.dispose();
				PreferencesDialog.this.guiEnabler.update();
			}
		});

		this.cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				// Ends any open table edit before load() refills the frequency table.
				PreferencesDialog.this.frequencyPanel.stopCellEditing();
				PreferencesDialog.this.frequencyPanel.load();
				PreferencesDialog.this.networkPanel.load();
				// The secure-storage controller exists only on non-nano devices, so it is the only
				// panel that needs a null check.
				if (PreferencesDialog.this.secureStoragePanel != null) {
					PreferencesDialog.this.secureStoragePanel.load();
				}
				PreferencesDialog.this.warningPanel.load();
				PreferencesDialog.this.transcoderPanel.load();
				PreferencesDialog.this.lnbPanel.load();
				PreferencesDialog.this.bootPrefsPanel.load();
				USW800Frame.getInstance().getDesktop().remove(PreferencesDialog.this);
				PreferencesDialog.this.dispose();
				PreferencesDialog.this.guiEnabler.update();
			}
		});

		// Neither saves nor reloads panels, so pending edits are left as they are; it only stops
		// the frequency table editor and closes.
		this.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosing(final InternalFrameEvent event) {
				PreferencesDialog.this.frequencyPanel.stopCellEditing();
				USW800Frame.getInstance().getDesktop().remove(PreferencesDialog.this);
				PreferencesDialog.this.dispose();
				PreferencesDialog.this.guiEnabler.update();
			}
		});
	}

	/**
	 * Tab order is boot, frequency (not mini), LNB, network (not nano), cache (not mini), warning,
	 * then secure storage (when created). After each add, getTabCount() - 1 is the index of the
	 * tab just added. For example, with isUfoMini false and isUfoNano true, the tabs are boot 0,
	 * frequency 1, LNB 2, cache 3 and warning 4.
	 */
	private void buildLayout() {
		this.setTitle(PreferencesDialog.prefsResources.getString("prefs.dialog.title"));
		this.setFrameIcon(PreferencesDialog.prefsResources.getIcon("prefs.dialog"));
		

		this.okButton.setIcon(PreferencesDialog.prefsResources.getIcon("prefs.button.ok"));
		this.okButton.setToolTipText(PreferencesDialog.prefsResources.getTooltip("prefs.button.ok"));

		this.cancelButton.setIcon(PreferencesDialog.prefsResources.getIcon("prefs.button.cancel"));
		this.cancelButton.setToolTipText(PreferencesDialog.prefsResources.getTooltip("prefs.button.cancel"));

		final JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		southPanel.setBorder(BorderFactory.createEmptyBorder(7, 5, 5, 5));
		southPanel.add(this.okButton);
		southPanel.add(this.cancelButton);

		
		// BootPrefs tab		
		this.tabbedPane.add(PreferencesDialog.bootprefsResources.getString("Dialog.title"), this.bootPrefsPanel);
		this.tabbedPane.setIconAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getIcon("prefs.boot.title"));
		this.tabbedPane.setMnemonicAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getMnemonic("prefs.boot.title").charValue());
	
		// On mini devices the frequency and cache panels are still created and still loaded or
		// saved by Cancel and OK. They just get no tab.
		if (!this.infoService.isUfoMini()) {
			// Frequency
			if (this.infoService.isUfoCompactPlus()) {
				// isUfoCompactPlus only chooses which label the frequency tab gets.
				this.tabbedPane.add(PreferencesDialog.prefsResources.getString("prefs.frequency.name"), this.frequencyPanel);
			} else {
				this.tabbedPane.add(PreferencesDialog.prefsResources.getString("prefs.frequency.nano.name"), this.frequencyPanel);
			}
			this.tabbedPane.setIconAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getIcon("prefs.frequency"));
			this.tabbedPane.setMnemonicAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getMnemonic("prefs.frequency").charValue());
		}
		// LNB
		this.tabbedPane.add(PreferencesDialog.prefsResources.getString("prefs.lnb.title.name"), this.lnbPanel);
		this.tabbedPane.setIconAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getIcon("prefs.lnb.title"));
		this.tabbedPane.setMnemonicAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getMnemonic("prefs.lnb.title").charValue());
		// Network
		if (!this.infoService.isUfoNano()) {
			this.tabbedPane.add(PreferencesDialog.prefsResources.getString("prefs.network.name"), this.networkPanel);
			this.tabbedPane.setIconAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getIcon("prefs.network"));
			this.tabbedPane.setMnemonicAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getMnemonic("prefs.network").charValue());
		}
		if (!this.infoService.isUfoMini()) {
			if (this.infoService.isUfoCompactPlus()) {
				this.tabbedPane.add(PreferencesDialog.prefsResources.getString("prefs.transcoder.name"), this.transcoderPanel);
			} else {
				this.tabbedPane.add(PreferencesDialog.prefsResources.getString("prefs.transcoder.nano.name"), this.transcoderPanel);
			}
			this.tabbedPane.setIconAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getIcon("prefs.transcoder"));
			this.tabbedPane.setMnemonicAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getMnemonic("prefs.transcoder").charValue());
		}
		// Warning
		this.tabbedPane.add(PreferencesDialog.prefsResources.getString("prefs.warning.name"), this.warningPanel);
		this.tabbedPane.setIconAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getIcon("prefs.warning"));
		this.tabbedPane.setMnemonicAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getMnemonic("prefs.warning").charValue());

		// secureStoragePanel is null exactly when isUfoNano was true in postConstruct.
		if (this.secureStoragePanel != null) {
			this.tabbedPane.add(PreferencesDialog.prefsResources.getString("prefs.securestorage.name"), this.secureStoragePanel.getPanel());
			this.tabbedPane.setIconAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getIcon("prefs.securestorage"));
			this.tabbedPane.setMnemonicAt(this.tabbedPane.getTabCount() - 1, PreferencesDialog.prefsResources.getMnemonic("prefs.securestorage").charValue());
		}

		final JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(this.tabbedPane, BorderLayout.CENTER);
		mainPanel.add(southPanel, BorderLayout.SOUTH);

		this.getContentPane().add(mainPanel);

		// With no close button, the OK and Cancel buttons are the normal ways to leave the dialog.
		this.setClosable(false);
		// Sizes the frame to the preferred size of its largest tab and the button row.
		this.pack();
	}

	/**
	 * Runs after injection, so infoService is available both to choose the secure-storage
	 * controller and inside buildLayout. All panels must exist before buildLayout adds them and
	 * addListeners refers to them.
	 */
	@PostConstruct
	protected void postConstruct() {
		if (!this.infoService.isUfoNano()) {
			this.secureStoragePanel = new SecureStorageController();
		}		
		this.frequencyPanel = new FrequencyPrefPanel();
		this.lnbPanel = new LnbSettingsPanel();
		this.networkPanel = new NetworkPrefsPanel();
		this.bootPrefsPanel = new SystemPrefPanel(this.infoService);
		this.transcoderPanel = new CachePrefsPanel();
		this.warningPanel = new WarningPrefsPanel();

		buildLayout();
		this.addListeners();
	}

	private void applyPreferences() {
		

		// Commits any table edit still in progress, so the values read and saved below include it.
		this.frequencyPanel.stopCellEditing();
		this.lnbPanel.stopEditing();

		// The network tab's values are pushed into EthernetPrefs one by one; the panel itself is
		// not saved.
		final long scanInterval = this.networkPanel.getScanInterval();
		EthernetPrefs.getInstance().setServiceScanDuration(scanInterval);

		final boolean automaticTimeSyncEnabled = this.networkPanel.isTimeSyncEnabled();
		EthernetPrefs.getInstance().setAutomaticTimeSync(automaticTimeSyncEnabled);

		final String timeZoneSync = this.networkPanel.getTimeReference();
		EthernetPrefs.getInstance().setTimeZoneSync(timeZoneSync);

		final long socketTimeout = this.networkPanel.getTimeout();
		EthernetPrefs.getInstance().setTcpIpSocketTimeout(socketTimeout);

		// The cache validity is stored as the label string of the selected period.
		final TranscoderDataCache.ValidityPeriod validityPeriod = this.transcoderPanel.getSelectedDuration();
		UswPreferences.getInstance().setTranscoderCache(validityPeriod.getLabel());

		UswPreferences.getInstance().setFreqConflictWarningSwitch(this.warningPanel.isWarningEnabled());

		// Reset all modified flags
		this.warningPanel.setDirty(false);
		// Clearing the flags stops the tab pane from asking about these panels again after their
		// values have been applied.
		this.transcoderPanel.setDirty(false);

		// The frequency tab is saved first: saving the LNB tab reloads the frequency table.
		this.frequencyPanel.save();
		this.frequencyPanel.setDirty(false);
		this.lnbPanel.save();
		this.lnbPanel.setDirty(false);

		this.networkPanel.setDirty(false);
		// The LNB, frequency, boot prefs and secure storage panels persist themselves through
		// save(). The other panels are only read above.
		this.bootPrefsPanel.save();
		this.bootPrefsPanel.setDirty(false);

		// Same null rule as buildLayout: there is no secure-storage controller on nano devices.
		if (this.secureStoragePanel != null) {
		  this.secureStoragePanel.save();
		  this.secureStoragePanel.setDirty(false);
		}
	}

	/**
	 * Each time the frame is shown, the OK button gets Cancel's current size so both buttons
	 * match. The preferred and minimum sizes are set as well, so FlowLayout keeps that width on
	 * later layouts.
	 */
	@Override
	public void setVisible(final boolean visible) {
		super.setVisible(visible);
		if (visible) {
			this.okButton.setSize(this.cancelButton.getWidth(), this.cancelButton.getHeight());
			this.okButton.setPreferredSize(new Dimension(this.cancelButton.getWidth(), this.cancelButton.getHeight()));
			this.okButton.setMinimumSize(new Dimension(this.cancelButton.getWidth(), this.cancelButton.getHeight()));
		}
	}

}
