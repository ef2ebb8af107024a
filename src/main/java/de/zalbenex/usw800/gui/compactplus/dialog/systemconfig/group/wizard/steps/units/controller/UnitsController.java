/*
 * Drives a wizard step that lists the units of the selected entry in a checkable table and turns
 * the checked units into a proposed group configuration. The constructor creates the panel and
 * both table models and wires them together. init fills the table from the shared wizard data and
 * caps how many rows may be checked by the free slot count. onShow merges the existing group
 * members, or the selected unit when there are none, with the checked units into a new
 * configuration, which it stores as the pending network. The step only allows going back, never
 * forward.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.units.controller;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.units.table.model.UnitColumnModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.units.table.model.UnitsTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.ungrouped.view.UngroupedUnitsPanel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.config.InterfaceSettings;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

import java.util.LinkedList;
import java.util.List;

import org.jdesktop.swingx.decorator.Highlighter;

public abstract class UnitsController <T extends NetworkEntry> extends WizardPanel<T>
{
	private final static LocalizedResources bundle = LocalizedResources.getInstance ( "resource.i18n.systemnetworking" //$NON-NLS-1$
							                                  + LanguagePrefs.getInstance ()
								                                          .getLanguage () );
	
	/**
	 * Supplies the slot count behind the selection limit and decides which column layout both
	 * table models use.
	 */
	private final EnvironmentInfo serviceInfo;
	
	private final UnitColumnModel columnModel;
	private final UnitsTableModel tableModel;
	private final UngroupedUnitsPanel panel;
	/**
	 * Stays true until the first init, so the saved table state is restored only once rather than
	 * on every visit.
	 */
	private boolean firstRun = true;
	
	public UnitsController ( final WizardPanelIdentifier identifier,
	                         final EnvironmentInfo serviceInfo )
	{
		this.serviceInfo = serviceInfo;
		this.panel = new UngroupedUnitsPanel ();
		setIdentifier ( identifier );
		setComponent ( panel );
		
		this.tableModel = new UnitsTableModel ( serviceInfo );
		this.columnModel = new UnitColumnModel ( serviceInfo );

		// The models are handed to the panel once here; later visits only refill the table model.
		this.panel.setTableData ( this.tableModel, this.columnModel, new Highlighter[0] );

	}
	
	@Override
	public void init ()
	{
		if ( this.firstRun ) {
			panel.reload ();
			this.firstRun = false;
		}
		
		/*
		 * Set the units to display
		 */
		tableModel.setUnits ( getController ().getData ().getEntry () );
		
        // Without existing members, one slot is held back for the selected unit, which onShow adds
        // itself. For example, 8 slots and no members give 7, while 8 slots and 3 members give 5.
        int max = this.serviceInfo.getSlotCount () - 1;
        
        if ( getController().getData().getNetwork().getConfig().hasEntries() ) {
            max = this.serviceInfo.getSlotCount () - 
                getController().getData().getNetwork().getConfig().getEntries().size();
        }
        
		/*
		 * Set the maximum selectable units
		 */
		tableModel.setMaxSelectable ( max );
		
		/*
		 * Set the text in the panel
		 */
		panel.setHintCount ( max );
	}
	
	@Override
	public void onShow ()
	{
		/*
		 * Setup currently selected network
		 */
		final SystemEntry currentSystem = getController ().getData ().getNetwork ();
		
		/*
		 * Part one of re-constructing a copy of the system information: Calculate the InterfaceSettings
		 */
		final InterfaceSettings activeSettings = currentSystem.getInfo ();
		
		/*
		 * Part two of re-constructing a copy of the system information: Calculate the cascade configuration
		 */
		final CascadeConfig activeConfig = currentSystem.getConfig ();
		
		// A fresh configuration that takes only the owner key and the master from the active one;
		// its entry list is rebuilt below.
		final CascadeConfig pendingConfig = new CascadeConfig ();
		pendingConfig.setOwnerKey ( activeConfig.getOwnerKey () );
		pendingConfig.setMaster ( activeConfig.getMaster () );

		/*
		 * Copy all current group members
		 */
		final List<CascadeEntry> pendingNewEntries = new LinkedList<CascadeEntry> ();
		// When members exist they are carried over; otherwise the selected unit seeds the list, so
		// the group still has a first member.
		if ( activeConfig.hasEntries () ) {
			for ( CascadeEntry origEntry : activeConfig.getEntries () ) {
				
				// Members whose configuration is null are left out of the pending list.
				if ( origEntry.getConfig () != null ) {
					
					pendingNewEntries.add ( origEntry.copy () );	
				}
				
			}
		}
		else {
            /*
             * Add the currently selected unit entry in case of unoccupied 
             * group member list
             */ 
            pendingNewEntries.add ( getController ().getData ().getSelectedItem ().copy () );
		}
		

		/*
		 * Add the selected slaves
		 */
		for ( CascadeEntry newEntry : tableModel.getSelectedUnits () ) {
			
			// Checked units are appended after the members, so existing members stay first. Each
			// added entry is the result of copy() on the table's entry.
			pendingNewEntries.add ( newEntry.copy () );
			
		}
		
		// Only the new configuration receives the list; activeConfig is only read in this method.
		pendingConfig.setEntries ( pendingNewEntries );
		
		/*
		 * Create a merged copy of the system information
		 */
		final SystemEntry pendingSystem = new SystemEntry ( activeSettings, pendingConfig );
		
		/*
		 * Store in backing network config model
		 */
		getController ().getData ().setPendingNetwork ( pendingSystem );
		
	}
	
	@Override
	public boolean canGoBack ()
	{
		// Going back needs no cleanup, since onBack does nothing.
		return true;
	}
	
	@Override
	public boolean canGoNext ()
	{
		// Forward navigation is never offered from this step.
		return false;
	}
	
	@Override
	public void onNext ()
	{
		/*
		 * Nothing to do
		 */
		
	}
	
	@Override
	public void onBack ()
	{
		/*
		 * Nothing to do
		 */
		
	}

    protected void setStepNumbers ( short currentInstance, short totalInstances )
    {
        // Lets subclasses show their position in the wizard by passing it straight to the panel.
        this.panel.setStepNumbers ( currentInstance, totalInstances );
        
    }

	
}
