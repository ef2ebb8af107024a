/*
 * Wizard page that shows an LCN standard selector with a report-folder option and writes the
 * chosen standard into the NIT store working copy held by the wizard model. init() fills the
 * selector from the delivery type and the spec already stored. It falls back to the saved report
 * directory when the panel has no valid folder. onNext() hides the wizard controls and subscribes
 * to the model and the wizard, so a WORKINGCOPY change re-runs init(). onBack(), canGoBack() and
 * onShow() unsubscribe again. onShow() also saves the folder preferences, applies the selection to
 * the store and copies selection, enabled flag and path into the model.
 */
package de.zalbenex.usw800.addons.scan.wizard2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.nitwizard.networkinfo.presenter.NetworkInfoPresenter;
import de.zalbenex.usw800.addons.nit.lcn.wizard.pages.standard.panel.LcnStandardPanel;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion1Bean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion2Bean;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.model.nit.DvbcNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.DvbtNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.NitLcnStore;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.exception.WizardPanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.nio.file.Files;
import java.nio.file.Path;

public class LcnWizardPage extends WizardPanel<WizardModel> implements RevertAndHexSelection.RevertAndHexSelectionListener, PropertyChangeListener
{
    /**
     * Creates the selector panel and makes it this page's component under the shared pageId. It
     * also looks up GeneralPreferences from the application context; the wizard reference is kept
     * for listener registration and for hiding its controls.
     */
    public LcnWizardPage( RevertAndHexSelection wizard )
    {
        this.wizard      = wizard;
        this.lcnSelection = new LcnStandardPanel();

        setIdentifier( pageId );
        setComponent( lcnSelection );

        this.preferences = ApplicationContextHolder.getInstance().getContext().getBean( GeneralPreferences.class );
    }


    @Override
    public void init()
    {
        // Delivery type and working copy are read fresh on each call, so a re-run from
        // propertyChange picks up a replaced working copy.
        final DeliveryType deliveryType = getController().getData().getDeliveryType();
        final NitLcnStore  store        = getController().getData().getWorkingCopy();

        final Path         path         = lcnSelection.getFolderPath();

        // A missing or non-directory panel path is replaced with the stored report directory; a
        // valid path already in the panel is kept.
        if( (path == null) || !Files.isDirectory( path ) )
            lcnSelection.setFolderPath( preferences.getExcelReportDirectory() );

        // The folder's enabled state always follows the stored preference, even when the panel
        // path was kept.
        lcnSelection.setFolderEnabled( preferences.isCreateNitLcnExcelReport() );

        // For each delivery type, the first setStandards argument follows the stored spec and the
        // remaining arguments form a fixed list. That list is NOLCN and NORDIGV1 for DVBC, with
        // IEC62216 and FRANSATPRO added for DVBT. A missing store entry leaves the panel
        // unchanged.
        switch( deliveryType )
        {
            case DVBC:
                DvbcNitLcnStoreEntry dvbcEntry = store.getDvbcStore();

                if( dvbcEntry != null )
                {
                    final DvbcNitLcnStoreEntry.DvbcNitLcnSpec spec = dvbcEntry.getLcnSpec();

                    if( spec != null )
                    {
                        // Only NORDICSPECLCDV1 maps to NORDIGV1; any other stored spec puts NOLCN
                        // first.
                        switch( spec )
                        {
                            case NORDICSPECLCDV1:
                                lcnSelection.setStandards( LcnStandardPanel.LcnStandard.NORDIGV1,
                                    LcnStandardPanel.LcnStandard.NOLCN,
                                    LcnStandardPanel.LcnStandard.NORDIGV1 );
                                break;

                            default:
                                lcnSelection.setStandards( LcnStandardPanel.LcnStandard.NOLCN,
                                    LcnStandardPanel.LcnStandard.NOLCN,
                                    LcnStandardPanel.LcnStandard.NORDIGV1 );
                                break;
                        }

                        // This break leaves the outer delivery-type switch and so skips the
                        // null-spec fallback below; the breaks inside the spec switch only leave
                        // that inner switch.
                        break;
                    }

                    // Reached only when the entry exists but has no spec yet, which is treated
                    // like NOLCN.
                    lcnSelection.setStandards( LcnStandardPanel.LcnStandard.NOLCN,
                        LcnStandardPanel.LcnStandard.NOLCN,
                        LcnStandardPanel.LcnStandard.NORDIGV1 );
                }

                break;

            case DVBT:
                DvbtNitLcnStoreEntry dvbtEntry = store.getDvbtStore();

                if( dvbtEntry != null )
                {
                    final DvbtNitLcnStoreEntry.DvbtNitLcnSpec spec = dvbtEntry.getLcnSpec();

                    if( spec != null )
                    {
                        // Example: a stored IEC62216 spec puts IEC62216 first, while a spec
                        // without its own case, such as NOLCNSUPPORT, falls to the default case
                        // and puts NOLCN first.
                        switch( spec )
                        {
                            case IEC62216:
                                lcnSelection.setStandards(LcnStandardPanel.LcnStandard.IEC62216,
                                                          LcnStandardPanel.LcnStandard.NOLCN,
                                                          LcnStandardPanel.LcnStandard.NORDIGV1,
                                                          LcnStandardPanel.LcnStandard.IEC62216,
                                                          LcnStandardPanel.LcnStandard.FRANSATPRO);
                                break;

                            case NORDICSPECLCDV1:
                                lcnSelection.setStandards(LcnStandardPanel.LcnStandard.NORDIGV1,
                                                          LcnStandardPanel.LcnStandard.NOLCN,
                                                          LcnStandardPanel.LcnStandard.NORDIGV1,
                                                          LcnStandardPanel.LcnStandard.IEC62216,
                                                          LcnStandardPanel.LcnStandard.FRANSATPRO);
                                break;

                            case FRANSATPRO:
                                lcnSelection.setStandards(LcnStandardPanel.LcnStandard.FRANSATPRO,
                                                          LcnStandardPanel.LcnStandard.NOLCN,
                                                          LcnStandardPanel.LcnStandard.NORDIGV1,
                                                          LcnStandardPanel.LcnStandard.IEC62216,
                                                          LcnStandardPanel.LcnStandard.FRANSATPRO);
                                break;

                            default:
                                lcnSelection.setStandards( LcnStandardPanel.LcnStandard.NOLCN,
                                    LcnStandardPanel.LcnStandard.NOLCN,
                                    LcnStandardPanel.LcnStandard.NORDIGV1,
                                    LcnStandardPanel.LcnStandard.IEC62216,
                                    LcnStandardPanel.LcnStandard.FRANSATPRO);
                                break;
                        }

                        // Leaves the outer switch, so the null-spec fallback below runs only when
                        // no spec is stored.
                        break;
                    }

                    // Spec not yet set: NOLCN goes first, followed by the same list as in the
                    // default case.
                    lcnSelection.setStandards( LcnStandardPanel.LcnStandard.NOLCN,
                        LcnStandardPanel.LcnStandard.NOLCN,
                        LcnStandardPanel.LcnStandard.NORDIGV1, LcnStandardPanel.LcnStandard.IEC62216,
                        LcnStandardPanel.LcnStandard.FRANSATPRO);
                }

                break;
        }
    }


    @Override
    public void onShow()
    {
        final Path path = lcnSelection.getFolderPath();

        // Only an existing directory is saved as the report directory, whereas the enabled flag
        // below is saved in every case.
        if( (path != null) && Files.isDirectory( path ) )
            preferences.setExcelReportDirectory( path );

        preferences.setCreateNitLcnExcelReport( lcnSelection.isFolderEnabled() );

        // Unsubscribing first means that no WORKINGCOPY change fired during the writes below can
        // re-run init() and reset the panel before its selected standard, enabled flag and path
        // are read.
        getController().getData().removePropertyChangeListener( this );
        wizard.removeListener( this );
        // Writes the selected standard into the working copy before the model's selection, enabled
        // flag and path are updated from the panel.
        this.onSaveRequested();

        getController().getData().setSelection( lcnSelection.getSelectedStandard() );

        getController().getData().setEnabled( lcnSelection.isFolderEnabled() );
        getController().getData().setPath( lcnSelection.getFolderPath() );
    }


    @Override
    public boolean canGoBack()
    {
        // Unsubscribes before allowing the move back, as onBack() also does, so the page stops
        // reacting to model and wizard events once it is left.
        getController().getData().removePropertyChangeListener( this );
        wizard.removeListener( this );
        return true;
    }


    @Override
    public boolean canGoNext()
    {
        // Always false; together with the null next identifier, this means there is no forward
        // step after this page.
        return false;
    }


    @Override
    public void onNext()
    {
        // Hides the wizard controls and starts listening, so from here on a working-copy change in
        // the model re-runs init().
        wizard.setControlsVisible( false, false );

        getController().getData().addPropertyChangeListener( this );
        wizard.addListener( this );
    }


    @Override
    public void onBack()
    {
        getController().getData().removePropertyChangeListener( this );
        wizard.removeListener( this );
    }


    @Override
    public WizardPanelIdentifier getNextIdentifier()
    {
        return null;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier()
    {
        // Going back returns to the default network-info page.
        return NetworkInfoPresenter.defaultPageInfo;
    }


    @Override
    public void propertyChange( PropertyChangeEvent e )
    {
        // Only WORKINGCOPY is handled, by reloading the selector from the new working copy's spec;
        // every other key is ignored.
        final WizardModel.PropertyKey key = WizardModel.PropertyKey.fromKey( e.getPropertyName() );

        switch( key )
        {
            case WORKINGCOPY:
                this.init();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSaveRequested()
    {
        final DeliveryType       deliveryType = getController().getData().getDeliveryType();
        final NitLcnStore        store        = getController().getData().getWorkingCopy();

        // Each delivery type has its own store entry and spec enum; delivery types without a case
        // leave the store unchanged.
        switch( deliveryType )
        {
            case DVBC:
                applyDvbcLcn( store );
                break;

            case DVBT:
                applyDvbtLcn( store );
                break;
        }
    }


    // Stores the selected standard; descriptors of a different previous standard are cleared
    private void applyDvbcLcn( NitLcnStore store )
    {
        final DvbcNitLcnStoreEntry dvbcEntry = store.getDvbcStore();

        // Without a DVB-C entry in the working copy, nothing is written.
        if( dvbcEntry != null )
        {
            switch( lcnSelection.getSelectedStandard() )
            {
                case NORDIGV1:
                {
                    // Read before setLcnSpec() overwrites it, since the previous spec decides whether
                    // descriptors are cleared.
                    final DvbcNitLcnStoreEntry.DvbcNitLcnSpec spec = dvbcEntry.getLcnSpec();

                    // With no previous spec, nothing is cleared and the spec is simply set.
                    if( spec != null )
                    {
                        switch( spec )
                        {
                            case NORDICSPECLCDV1:
                                break;

                            default:
                                // Switching to NorDig V1 from any other spec sets both the V1 and
                                // V2 logical channel descriptors to null in every table of the
                                // entry.
                                for( final NetworkInformationTable nit : dvbcEntry.getTables() )
                                {
                                    nit.setLogicalChannelV1( (LogicalChannelDescriptorNorDigVersion1Bean) null );
                                    nit.setLogicalChannelV2( (LogicalChannelDescriptorNorDigVersion2Bean) null );
                                }
                                break;
                        }
                    }

                    dvbcEntry.setLcnSpec( DvbcNitLcnStoreEntry.DvbcNitLcnSpec.NORDICSPECLCDV1 );
                }
                break;

                // Any selection other than NORDIGV1 stores NOLCNSUPPORT and always clears the
                // descriptors, even if NOLCNSUPPORT was already stored.
                default:
                    dvbcEntry.setLcnSpec( DvbcNitLcnStoreEntry.DvbcNitLcnSpec.NOLCNSUPPORT );

                    for( final NetworkInformationTable nit : dvbcEntry.getTables() )
                    {
                        nit.setLogicalChannelV1( (LogicalChannelDescriptorNorDigVersion1Bean) null );
                        nit.setLogicalChannelV2( (LogicalChannelDescriptorNorDigVersion2Bean) null );
                    }

                    break;
            }
        }
    }


    private void applyDvbtLcn( NitLcnStore store )
    {
        // Without a DVB-T entry in the working copy, nothing is written.
        final DvbtNitLcnStoreEntry dvbtEntry = store.getDvbtStore();

        if( dvbtEntry != null )
        {
            // Each LCN case follows the same pattern: read the old spec, clear the descriptors
            // only when the old spec is non-null and different, then store the new spec. Example:
            // an old IEC62216 with a new FRANSATPRO clears every table, while an old FRANSATPRO
            // with a new FRANSATPRO keeps them.
            switch( lcnSelection.getSelectedStandard() )
            {
                case NORDIGV1:
                    {
                        // As for DVB-C, the previous spec is read before setLcnSpec() replaces it.
                        final DvbtNitLcnStoreEntry.DvbtNitLcnSpec spec = dvbtEntry.getLcnSpec();

                        if( spec != null )
                        {
                            switch( spec )
                            {
                                case NORDICSPECLCDV1:
                                    break;

                                default:
                                    for( final NetworkInformationTable nit : dvbtEntry.getTables() )
                                    {
                                        nit.setLogicalChannelV1( (LogicalChannelDescriptorNorDigVersion1Bean) null );
                                        nit.setLogicalChannelV2( (LogicalChannelDescriptorNorDigVersion2Bean) null );
                                    }
                                    break;
                            }
                        }

                        dvbtEntry.setLcnSpec( DvbtNitLcnStoreEntry.DvbtNitLcnSpec.NORDICSPECLCDV1 );
                    }
                    break;

                case IEC62216:
                    {
                        final DvbtNitLcnStoreEntry.DvbtNitLcnSpec spec = dvbtEntry.getLcnSpec();

                        if( spec != null )
                        {
                            switch( spec )
                            {
                                case IEC62216:
                                    break;

                                default:
                                    for( final NetworkInformationTable nit : dvbtEntry.getTables() )
                                    {
                                        nit.setLogicalChannelV1( (LogicalChannelDescriptorNorDigVersion1Bean) null );
                                        nit.setLogicalChannelV2( (LogicalChannelDescriptorNorDigVersion2Bean) null );
                                    }
                                    break;
                            }
                        }

                        dvbtEntry.setLcnSpec( DvbtNitLcnStoreEntry.DvbtNitLcnSpec.IEC62216 );
                    }
                    break;

                case FRANSATPRO:
                    {
                        final DvbtNitLcnStoreEntry.DvbtNitLcnSpec spec = dvbtEntry.getLcnSpec();

                        if( spec != null )
                        {
                            switch( spec )
                            {
                                case FRANSATPRO:
                                    break;

                                default:
                                    for( final NetworkInformationTable nit : dvbtEntry.getTables() )
                                    {
                                        nit.setLogicalChannelV1( (LogicalChannelDescriptorNorDigVersion1Bean) null );
                                        nit.setLogicalChannelV2( (LogicalChannelDescriptorNorDigVersion2Bean) null );
                                    }
                                    break;
                            }
                        }

                        dvbtEntry.setLcnSpec( DvbtNitLcnStoreEntry.DvbtNitLcnSpec.FRANSATPRO );
                    }
                    break;

                // NOLCN or any selection without a case stores NOLCNSUPPORT and clears the
                // descriptors of every table unconditionally.
                default:
                    dvbtEntry.setLcnSpec( DvbtNitLcnStoreEntry.DvbtNitLcnSpec.NOLCNSUPPORT );

                    for( final NetworkInformationTable nit : dvbtEntry.getTables() )
                    {
                        nit.setLogicalChannelV1( (LogicalChannelDescriptorNorDigVersion1Bean) null );
                        nit.setLogicalChannelV2( (LogicalChannelDescriptorNorDigVersion2Bean) null );
                    }
                    break;
            }
        }
    }


    /**
     * Report directory and report-enabled flag are read in init() and written in onShow().
     */
    final GeneralPreferences preferences;
    /**
     * Used to hide its controls and to add or remove this page as its listener.
     */
    private final RevertAndHexSelection wizard;
    /**
     * Selector panel shown as this page's component; it supplies the selected standard, the folder
     * path and the enabled flag.
     */
    private final LcnStandardPanel  lcnSelection;

    /**
     * One identifier for the whole class, taken from WizardPanel.nextId() when the class loads and
     * assigned to every instance in the constructor.
     */
    public static final WizardPanelIdentifier pageId =
        new WizardPanelIdentifier(WizardPanel.nextId());

    private static final LocalizedResources messages =
        LocalizedResources.getInstance( "resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());
}
