/*
 * Connects each toolbar button to an application action and provides setters that enable or
 * disable those buttons. Spring creates one lazy instance of it. After construction, init first
 * gets a ToolBarView and then adds an action listener to each of its buttons, so the view has to
 * exist before any listener is added. Collaborators are fetched through Lookup methods each time
 * they are used, not kept in fields. Save, Save As and system configuration wrap their work in a
 * Runnable and pass it to the application's dispatch method, while the other buttons call their
 * service directly from the listener.
 */
package de.zalbenex.usw800.gui;

import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.gui.dialog.pref.PreferencesDialog;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;
import de.zalbenex.usw800.gui.menu.applicationmenu.ApplicationMenuController;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.services.systemconfig.SystemConfigurationService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.annotation.PostConstruct;
import javax.swing.JOptionPane;

import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("ToolBarController")
@Scope("singleton")
@Lazy(true)
class ToolBarController implements ToolBarControl {

	/**
	 * Set once by initToolBarView during init and null before that, so getToolBarView and every
	 * setter rely on init having run.
	 */
	ToolBarView toolBarView;

	/**
	 * Empty and not private because Spring subclasses this class to implement the Lookup methods;
	 * all setup happens in init instead.
	 */
	protected ToolBarController() {

	}

	@PostConstruct
	protected void init() {
		// Has to run before addListeners, which reads the view's buttons.
		initToolBarView();
		addListeners();
	}

	/**
	 * Spring overrides each Lookup method to return the context bean of its return type, so this
	 * null body is not used when the instance comes from Spring.
	 */
	@Lookup
	protected ApplicationMenuController getApplicationMenuControllerService() {
		return null;
	}

	@Lookup
	protected EnvironmentInfo getEnvironmentInfoService() {
		return null;
	}

	@Lookup
	protected SystemConfigurationService getNewSystemConfigService() {
		return null;
	}

	@Lookup
	protected SystemConfigView getOldSystemConfigService() {
		return null;
	}

	@Lookup
	protected ISystemEventPublisher getSystemEventPublisher() {
		return null;
	}

	/**
	 * Returns the same view on every call after init, and null if called before init.
	 */
	@Override
	public ToolBarView getToolBarView() {
		return toolBarView;
	}

	// ----------------------------------------------------------------------------------------------
	// --- PRIVATE -------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------

	private void addListeners() {
		this.getToolBarView().getNewButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {

				// Variants are checked in the same order ToolBarView uses for its .mini, .nano and
				// plain keys, so isUfoMini wins over isUfoNano. The check is made on each
				// click.
				if (ToolBarController.this.getEnvironmentInfoService().isUfoMini())
					ToolBarController.this.getApplicationMenuControllerService().createUfoMiniComposition();
				else if (ToolBarController.this.getEnvironmentInfoService().isUfoNano())
					ToolBarController.this.getApplicationMenuControllerService().createNanoComposition();
				else
					ToolBarController.this.getApplicationMenuControllerService().createComposition();
			}
		});

		this.getToolBarView().getOpenButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				ToolBarController.this.getApplicationMenuControllerService().openFile();
			}
		});

		this.getToolBarView().getSaveButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				final Runnable task = new Runnable() {

					@Override
					public void run() {
						// The event is published and the channel units notified before the save starts. The
						// callback reopens the saved file only when the result is OK_OPTION.
						ToolBarController.this.getSystemEventPublisher().publish(
								new SystemEvent(SystemEvent.SystemEventType.SAVE_SYSTEM_TO_XML));
						ToolBarController.this.getApplicationMenuControllerService().notifyChannelUnits();
						final SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {
							@Override
							public void resultChosen(final int result) {
								if (result == JOptionPane.OK_OPTION) {
									// The path is read from SaveController when the callback runs,
									// not captured before the save started.
									ToolBarController.this.getApplicationMenuControllerService().addRecentFile(
											SaveController.getInstance().getSaveFile().getAbsolutePath());
								}
							}
						};
						SaveController.getInstance().save(false, callback);
					}
				};
				USW800Application.getInstance().dispatch(task);

			}
		});

		this.getToolBarView().getSaveAsButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {

				final Runnable task = new Runnable() {

					@Override
					public void run() {
						ToolBarController.this.getSystemEventPublisher().publish(
								new SystemEvent(SystemEvent.SystemEventType.SAVE_SYSTEM_TO_XML));
						ToolBarController.this.getApplicationMenuControllerService().notifyChannelUnits();
						final SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {
							@Override
							public void resultChosen(final int result) {
								if (result == JOptionPane.OK_OPTION) {
									ToolBarController.this.getApplicationMenuControllerService().addRecentFile(
											SaveController.getInstance().getSaveFile().getAbsolutePath());
								}
							}
						};
						// Same as the Save task except that save is given true instead of false.
						SaveController.getInstance().save(true, callback);
					}
				};
				USW800Application.getInstance().dispatch(task);

			}
		});

		this.getToolBarView().getCloseAllButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				ToolBarController.this.getApplicationMenuControllerService().closeSystem();
			}
		});

		this.getToolBarView().getPrintButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				ToolBarController.this.getApplicationMenuControllerService().printDocument();
			}
		});

		this.getToolBarView().getFavoritesButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				ToolBarController.this.getApplicationMenuControllerService().openFavorites();
			}
		});

		this.getToolBarView().getImportButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Import bypasses the application menu service and calls reset on the frame's
				// composition controller directly.
				USW800Frame.getInstance().getCompositionController().reset();
			}

		});

		this.getToolBarView().getExportButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				ToolBarController.this.getApplicationMenuControllerService().uploadSystem();
			}

		});

		this.getToolBarView().getPrefsButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				final PreferencesDialog dialog = PreferencesDialog.getInstance();
				// A dialog that is neither showing nor iconified is added to the desktop.
				// Otherwise it is de-iconified and raised, so repeated clicks reuse the single
				// PreferencesDialog instance.
				if (!dialog.isVisible() && !dialog.isIcon())
					USW800Frame.getInstance().getDesktop().add(dialog);
				else {
					try {
						// If this is vetoed, the exception is ignored and toFront still runs, so
						// the dialog can be raised while it is still iconified.
						dialog.setIcon(false);
					} catch (final PropertyVetoException ex) {
					}
					dialog.toFront();
				}
			}

		});

		this.getToolBarView().getSystemConfigButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {

				final Runnable task = new Runnable() {

					@Override
					public void run() {
						// Compact-plus environments open the newer configuration service. Any
						// other environment opens the older SystemConfigView, including a mini
						// environment that is not compact plus, which is the other case where
						// ToolBarView shows this button.
						if (ToolBarController.this.getEnvironmentInfoService().isUfoCompactPlus())
							ToolBarController.this.getNewSystemConfigService().open();
						else
							ToolBarController.this.getOldSystemConfigService().setVisible(true);
					}
				};
				USW800Application.getInstance().dispatch(task);

			}
		});

		// Help and preferences have no setter in ToolBarControl, so their enabled state stays as
		// ToolBarView created it.
		this.getToolBarView().getHelpButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				ToolBarController.this.getApplicationMenuControllerService().showHelp();
			}
		});

	}

	private void initToolBarView() {
		this.toolBarView = this.createToolBarView();

	}

	/**
	 * ToolBarView is prototype-scoped, so each call gives a new toolbar. Only initToolBarView
	 * calls this, which keeps one view per controller.
	 */
	@Lookup
	protected ToolBarView createToolBarView() {
		return null;
	}

	/**
	 * Each setter only toggles a button's enabled flag. ToolBarView sets the starting states,
	 * where close-all, save, save-as, print and export begin disabled.
	 */
	@Override
	public void setCloseAllEnabled(final boolean flag) {
		this.getToolBarView().getCloseAllButton().setEnabled(flag);
	}

	@Override
	public void setExportEnabled(final boolean flag) {
		this.getToolBarView().getExportButton().setEnabled(flag);
	}

	@Override
	public void setImportEnabled(final boolean flag) {
		this.getToolBarView().getImportButton().setEnabled(flag);
	}

	@Override
	public void setNewEnabled(final boolean flag) {
		this.getToolBarView().getNewButton().setEnabled(flag);
	}

	@Override
	public void setOpenEnabled(final boolean flag) {
		this.getToolBarView().getOpenButton().setEnabled(flag);
	}

	@Override
	public void setPrintEnabled(final boolean flag) {
		this.getToolBarView().getPrintButton().setEnabled(flag);
	}

	@Override
	public void setSaveAsEnabled(final boolean flag) {
		this.getToolBarView().getSaveAsButton().setEnabled(flag);
	}

	@Override
	public void setSaveEnabled(final boolean flag) {
		this.getToolBarView().getSaveButton().setEnabled(flag);
	}

	@Override
	public void setSystemConfigEnabled(final boolean flag) {
		this.getToolBarView().getSystemConfigButton().setEnabled(flag);
	}

	/**
	 * The favorites button is added to the toolbar only in compact-plus environments, but this
	 * still changes its enabled flag when it is not shown.
	 */
	@Override
	public void setFavoritesEnabled(final boolean flag) {
		this.getToolBarView().getFavoritesButton().setEnabled(flag);
	}
}
