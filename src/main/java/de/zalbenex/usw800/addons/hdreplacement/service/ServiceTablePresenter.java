/*
 * Drives one wizard page that shows services in three tabbed tables. Each table is a
 * ServiceTableView built on a tab of an LcnConfigPanel, with its own filter (PresentFilter,
 * ExclusiveFilter, NeitherFilter) over the controller's WizardModel. init sets the header step,
 * builds the views once and then refreshes them, and a WORKINGCOPY property change reruns init.
 * onNext registers the presenter with the model, the panel and the RevertAndHexSelection and
 * attaches the views; onBack and canGoBack undo those registrations and detach or unbind the
 * views. The page after this one depends on the model's delivery type.
 */
package de.zalbenex.usw800.addons.hdreplacement.service;

import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.NetworkChangeEvent;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection.RevertAndHexSelectionListener;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.f.a.e.b.a.table.ChannelTable;
import de.zalbenex.usw800.addons.lcnnit.wizard.dvbt.ui.service.terrestrial.panel.ServiceTablePanel;
import de.zalbenex.usw800.addons.scan.filter.ExclusiveFilter;
import de.zalbenex.usw800.addons.scan.filter.NeitherFilter;
import de.zalbenex.usw800.addons.scan.filter.PresentFilter;
import de.zalbenex.usw800.addons.channeltable.transfer.RowSelectionHelper;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.ConfigurePopupMenu;
import de.zalbenex.usw800.addons.lcnnitwizard.panel.LcnConfigPanel;
import de.zalbenex.usw800.addons.lcnnitwizard.panel.LcnTablePopupMenu;
import de.zalbenex.usw800.addons.lcn.nit.wizard.ui.summary.controller.UploadStep;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The Class ServiceTablePresenter.
 *
 */
public class ServiceTablePresenter extends WizardPanel<WizardModel> implements RevertAndHexSelectionListener, ActionListener, PropertyChangeListener {

    /** The default identifier. */
    public static final WizardPanelIdentifier defaultSettings  = new WizardPanelIdentifier(nextId());

    /** The selection. */
    private final LcnConfigPanel              selection;

    /** The connection. */
    private final RevertAndHexSelection       connection;

    /** The tertiary view. */
    private ServiceTableView                  tertiaryView;

    /** The secondary view. */
    private ServiceTableView                  secondaryView;

    /** The primary view. */
    private ServiceTableView                  primaryView;

    /**
     * Instantiates a new service table presenter.
     *
     * @param connection
     *            the connection
     */
    public ServiceTablePresenter(RevertAndHexSelection connection) {
        // Kept for the page's lifetime: onNext shows its controls and subscribes this presenter,
        // while onBack and canGoBack unsubscribe it again.
        this.connection = connection;
        selection = new LcnConfigPanel();
        setIdentifier(defaultSettings);
        // The panel becomes the visible page component; init later reaches its header and its
        // three tabs.
        setComponent(selection);
    }

    /*
     * (non-Javadoc)
     * @see de.zalbenex.usw800.util.exception.WizardPanel#init()
     */
    @Override
    public void init() {
        // Header first, then views. init can run many times because propertyChange calls it on a
        // WORKINGCOPY change, so the views are built only on the first call and just refreshed
        // afterwards.
        applyColumnDefaults();
        createSubPresenters();
    }

    /*
     * (non-Javadoc)
     * @see de.zalbenex.usw800.util.exception.WizardPanel#onShow()
     */
    @Override
    public void onShow() {
        // Drops the model subscription before the settings are replaced below, so any property
        // change that replacement fires is not handled by propertyChange here.
        getController().getData().removePropertyChangeListener(this);

        selection.bindListener(this);

        primaryView.close();
        secondaryView.close();
        tertiaryView.close();
        // After all three views are closed, the settings become a fresh copy() of the working
        // copy.
        getController().getData().setSettings(getController().getData().getWorkingCopy().copy());
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent arg0) {
        // Each command is parsed through NetworkChangeEvent.fromValue, and every value reaches the
        // default branch, so no command changes any state here.
        switch (NetworkChangeEvent.fromValue(arg0.getActionCommand())) {
        default:
            return;
        }
    }

    /*
     * (non-Javadoc)
     * @see de.zalbenex.usw800.util.exception.WizardPanel#canGoBack()
     */
    @Override
    public boolean canGoBack() {
        // Besides answering, this tears down the same subscriptions as onBack, except that the
        // views are unbound rather than detached; the answer is always true.
        getController().getData().removePropertyChangeListener(this);

        selection.bindListener(this);

        connection.removeListener(this);

        primaryView.unbind();
        secondaryView.unbind();
        tertiaryView.unbind();

        return true;
    }

    /*
     * (non-Javadoc)
     * @see de.zalbenex.usw800.util.exception.WizardPanel#canGoNext()
     */
    @Override
    public boolean canGoNext() {
        // Always false, whatever the tables contain.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see de.zalbenex.usw800.util.exception.WizardPanel#onNext()
     */
    @Override
    public void onNext() {
        // Subscriptions made here are removed again in onBack and canGoBack; the connection is
        // subscribed last, after all three views are attached.
        connection.setControlsVisible(true, false);

        getController().getData().addPropertyChangeListener(this);
        selection.addListener(this);

        primaryView.attach();
        secondaryView.attach();
        tertiaryView.attach();

        connection.addListener(this);
    }

    /*
     * (non-Javadoc)
     * @see de.zalbenex.usw800.util.exception.WizardPanel#onBack()
     */
    @Override
    public void onBack() {
        // Mirrors onNext for the model, panel and connection registrations, then detaches the
        // three views.
        getController().getData().removePropertyChangeListener(this);

        selection.bindListener(this);

        connection.removeListener(this);

        primaryView.detach();
        secondaryView.detach();
        tertiaryView.detach();

    }

    /*
     * (non-Javadoc)
     * @see de.zalbenex.usw800.util.exception.WizardPanel#getNextIdentifier()
     */
    @Override
    public WizardPanelIdentifier getNextIdentifier() {
        // Example: a DVBC model leads to ChannelTable.DEFAULT_HEADER, DVBT leads to
        // ServiceTablePanel.DEFAULT_PROVIDER, and any other delivery type returns this page's own
        // identifier.
        switch (getController().getData().getDeliveryType()) {
        case DVBC:
            return ChannelTable.DEFAULT_HEADER;
        case DVBT:
            return ServiceTablePanel.DEFAULT_PROVIDER;
        default:
            return defaultSettings;
        }
    }

    /*
     * (non-Javadoc)
     * @see de.zalbenex.usw800.util.exception.WizardPanel#getBackIdentifier()
     */
    @Override
    public WizardPanelIdentifier getBackIdentifier() {
        // The back target is fixed and does not depend on the delivery type.
        return UploadStep.uploadStep;
    }

    /**
     * Creates the sub presenters.
     */
    private void createSubPresenters() {
        // create all three views once
        if (primaryView == null) {

            // create the same popup menus for all 3 tables
            LcnTablePopupMenu menuSelection = new LcnTablePopupMenu(new ServiceTableSelector());
            // A single selector and a single row helper serve all three tables, because each view
            // receives these same two menu instances.
            ConfigurePopupMenu menuConfigure = new ConfigurePopupMenu(new RowSelectionHelper());

            // Tables map to tabs: primary to the TV tab with PresentFilter, secondary to the radio
            // tab with ExclusiveFilter, tertiary to the others tab with NeitherFilter; each filter
            // and view gets the controller's WizardModel.
            primaryView = new ServiceTableView(selection.getTvTab(), new PresentFilter(getController().getData()), menuSelection, menuConfigure, getController().getData());
            secondaryView = new ServiceTableView(selection.getRadioTab(), new ExclusiveFilter(getController().getData()), menuSelection, menuConfigure, getController().getData());
            tertiaryView = new ServiceTableView(selection.getOthersTab(), new NeitherFilter(getController().getData()), menuSelection, menuConfigure, getController().getData());
        }

        // Runs on every init, including the reruns triggered by a new working copy.
        primaryView.refresh();
        secondaryView.refresh();
        tertiaryView.refresh();
    }

    /**
     * Apply column defaults.
     */
    private void applyColumnDefaults() {
        // This page is step 4 of 6.
        selection.getHeader().setCurrentStep((short) 4);
        selection.getHeader().setStepCount((short) 6);
    }

    /*
     * (non-Javadoc)
     * @see
     * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only WORKINGCOPY is acted on. If init already ran, the views exist at this point, so
        // they are refreshed rather than recreated.
        switch (WizardModel.PropertyKey.fromKey(evt.getPropertyName())) {
        case WORKINGCOPY:
            init();
            break;
        default:
            break;
        }
    }

    @Override
    public void onSaveRequested() {
        // The views exist only after the first init, and all three are created together, so
        // testing primaryView covers the other two.
        if (primaryView != null) {
            primaryView.reset();
            secondaryView.reset();
            tertiaryView.reset();
        }
    }
}
