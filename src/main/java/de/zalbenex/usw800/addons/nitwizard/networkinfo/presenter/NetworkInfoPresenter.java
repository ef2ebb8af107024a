/*
 * Drives the network-information step of the NIT wizard by copying the DVB-C or DVB-T basic NIT
 * configuration from the controller's working copy into a NetworkInfoPanel and writing user edits
 * back into it. init fills the panel, including the step count, the network name and id with their
 * default prompts, and the NIT version choice. onNext attaches this presenter as listener to the
 * model, the panel and the wizard, while onBack, canGoBack and onShow detach it again. Panel
 * action events update the settings bean, and model property events either re-render the network
 * id in hex or decimal mode or rerun init when the working copy changes.
 */
package de.zalbenex.usw800.addons.nitwizard.networkinfo.presenter;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.NetworkChangeEvent;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.f.a.e.b.a.table.ChannelTable;
import de.zalbenex.usw800.addons.lcnnit.wizard.dvbt.ui.service.terrestrial.panel.ServiceTablePanel;
import de.zalbenex.usw800.addons.scan.wizard2.LcnWizardPage;
import de.zalbenex.usw800.addons.nitwizard.networkinfo.nitversion.NitVersionItem;
import de.zalbenex.usw800.addons.nitwizard.networkinfo.view.NetworkInfoPanel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.model.nit.NitBasicConfigurationBean;
import de.zalbenex.usw800.dvb.model.DataPresent;
import de.zalbenex.usw800.dvb.model.NetworkName;
import de.zalbenex.usw800.modulation.FixedVersion;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.util.exception.WizardPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class NetworkInfoPresenter extends WizardPanel<WizardModel> implements RevertAndHexSelection.RevertAndHexSelectionListener, ActionListener, PropertyChangeListener
{
  /**
   * The resources of this dialog
   */
  private static final LocalizedResources strings;
  /**
   * The wizard panel page info
   */
  public static final WizardPanelIdentifier defaultPageInfo;

  private final RevertAndHexSelection wizard;

  private final NetworkInfoPanel panel;

  static
  {
    {
      // The page identifier is created once when the class is initialised, so every instance
      // shares it; getBackIdentifier also falls back to it for delivery types other than DVB-C and
      // DVB-T.
      defaultPageInfo = new WizardPanelIdentifier( nextId() );
      strings = LocalizedResources.getInstance( "resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage() );
    }
  }

  /**
   * @param wizard the wizard - must not be null
   */
  public NetworkInfoPresenter( final RevertAndHexSelection wizard )
  {
    this.wizard = wizard;
    this.panel = new NetworkInfoPanel();

    // Registers the shared identifier and the panel with the WizardPanel base so the wizard can
    // find and show this page.
    setIdentifier( defaultPageInfo );
    setComponent( this.panel );
  }

  /**
   * Populate the gui with model data
   */
  @Override
  public void init()
  {
    this.configureLcn();

    final NetworkName defaultNetworkName = new NetworkName( strings.getString( "textfield.networkname.default.value" ) );
    final NetworkName currentNetworkName = this.getNetworkSettings().getNetworkName();
    this.panel.setNetworkName( currentNetworkName );
    this.panel.setNetworkNamePrompt( defaultNetworkName );

    // default network id 0xFF01
    final NetworkId defaultNetworkId = new NetworkId( UnsignedShort.fromInt( 65281 ) );
    final NetworkId currentNetworkId = this.getNetworkSettings().getNetworkId();
    // Hex mode must be applied before the prompt and id are set, because the panel's setters pick
    // hex or decimal output from the mode current at call time.
    this.panel.setHexMode( this.getController().getData().isHexFormat() );
    this.panel.setNetworkIdPrompt( defaultNetworkId );
    this.panel.setNetworkId( currentNetworkId );

    final DataPresent present = this.getNetworkSettings().getFixVersion();
    final FixedVersion currentVersion = this.getNetworkSettings().getFixedVersion();

    this.panel.setNitVersions( NitVersionItem.allItems() );
    if ( DataPresent.PRESENT.equals( this.getNetworkSettings().getFixVersion() ) )
    {
      this.panel.setSelectedNitVersion( new NitVersionItem( this.getNetworkSettings().getFixedVersion() ) );
    }
    else
    {
      this.panel.setSelectedNitVersion( new NitVersionItem( null ) );
    }

    // Calls the handler directly with identical old and new values, so the id fields go through
    // the same re-render path as a real hex-mode toggle.
    this.propertyChange( new PropertyChangeEvent( this, WizardModel.PropertyKey.SHOWHEXFORMAT.getKey(), this.getController().getData().isHexFormat(), this.getController().getData().isHexFormat() ) );
  }

  @Override
  public void onSaveRequested()
  {
  }

  @Override
  public void onShow()
  {
    // Detaches the presenter before replacing the settings, so nothing the reset triggers on the
    // model reaches this page.
    this.getController().getData().removePropertyChangeListener( this );
    this.panel.removeActionListeners( this );
    // reset settings to workingCopy
    this.getController().getData().setSettings( this.getController().getData().getWorkingCopy().copy() );
  }

  @Override
  public void actionPerformed( final ActionEvent e )
  {
    switch ( NetworkChangeEvent.fromValue( e.getActionCommand() ) )
    {
      case NITVERSIONCHANGEDEVENT:
      {
        // A null selection and the "Automatic" item, whose version is null, both store ABSENT with
        // V00; any other item stores PRESENT and its version.
        final NitVersionItem selectedItem = this.panel.getSelectedNitVersion();
        if ( selectedItem != null && selectedItem.getVersion() != null )
        {
          this.getNetworkSettings().setFixVersion( DataPresent.PRESENT );
          this.getNetworkSettings().setFixedVersion( selectedItem.getVersion() );
        }
        else
        {
          this.getNetworkSettings().setFixVersion( DataPresent.ABSENT );
          this.getNetworkSettings().setFixedVersion( FixedVersion.V00 );
        }
        break;
      }
      case NETWORKIDCHANGEDEVENT:
      {
        // An empty field yields null, so the greyed default prompt (0xFF01 after init) is stored
        // instead of leaving the id unset.
        NetworkId id = this.panel.getNetworkId();
        if ( id == null )
        {
          id = this.panel.getNetworkIdPrompt();
        }
        this.getNetworkSettings().setNetworkId( id );
        break;
      }
      case NETWORKNAMECHANGEDEVENT:
      {
        // As with the id, an empty name falls back to the localized default name shown as the
        // prompt.
        NetworkName name = this.panel.getNetworkName();
        if ( name == null )
        {
          name = this.panel.getNetworkNamePrompt();
        }
        this.getNetworkSettings().setNetworkName( name );
        break;
      }
      default:
      {
        break;
      }
    }
  }

  /**
   * Check waether we can go back
   * 
   * @see WizardPanel#canGoBack()
   */
  @Override
  public boolean canGoBack()
  {
    // Leaving backwards unregisters everything onNext registered, so a later return through onNext
    // does not attach the presenter twice.
    this.getController().getData().removePropertyChangeListener( this );
    this.panel.removeActionListeners( this );
    this.wizard.removeListener( this );
    return true;
  }

  /**
   * Check whether we can go next
   * 
   * @see WizardPanel#canGoNext()
   */
  @Override
  public boolean canGoNext()
  {
    // This check never allows advancing.
    return false;
  }

  /**
   * @see WizardPanel#onNext()
   */
  @Override
  public void onNext()
  {
    // Registration happens here rather than in init, so the fields set by init do not feed back
    // into the settings through the listeners.
    this.wizard.setControlsVisible( true, false );
    this.getController().getData().addPropertyChangeListener( this );
    this.panel.addActionListeners( this );
    this.wizard.addListener( this );
  }

  /**
   * @see WizardPanel#onBack()
   */
  @Override
  public void onBack()
  {
    this.getController().getData().removePropertyChangeListener( this );
    this.panel.removeActionListeners( this );
    this.wizard.removeListener( this );
  }

  /**
   * @see WizardPanel#getNextIdentifier()
   */
  @Override
  public WizardPanelIdentifier getNextIdentifier()
  {
    return LcnWizardPage.pageId;
  }

  /**
   * Fetch the identifier for the previous page
   * 
   * @return the actual back identifier
   * @see WizardPanel#getBackIdentifier()
   */
  @Override
  public WizardPanelIdentifier getBackIdentifier()
  {
    final DeliveryType delType = this.getController().getData().getDeliveryType();

    // DVB-C returns to the channel table page and DVB-T to the service table page; any other type
    // returns this page's own identifier.
    switch ( delType )
    {
      case DVBC:
      {
        return ChannelTable.DEFAULT_HEADER;
      }
      case DVBT:
      {
        return ServiceTablePanel.DEFAULT_PROVIDER;
      }
      default:
      {
        return defaultPageInfo;
      }
    }
  }

  /**
   * @return returns the networksettings of the set d.type
   */
  private NitBasicConfigurationBean getNetworkSettings()
  {
    // Only DVB-C selects the DVB-C store; every other delivery type, not only DVB-T, reads and
    // writes the DVB-T basic configuration.
    switch ( this.getController().getData().getDeliveryType() )
    {
      case DVBC:
      {
        return this.getController().getData().getWorkingCopy().getDvbcStore().getBasicConfig();
      }
      default:
      {
        return this.getController().getData().getWorkingCopy().getDvbtStore().getBasicConfig();
      }
    }
  }

  /**
   * Define the current step and the number of steps, depending on the LCN selection
   */
  private void configureLcn()
  {
    // This page is always step 2. The four LCN variants listed below get six steps, while NOLCN
    // and any other selection get five.
    this.panel.getTitleLabel().setCurrentStep( (short) 2 );
    switch ( getController().getData().getSelection() )
    {
      case NOLCN:
      {
        this.panel.getTitleLabel().setStepCount( (short) 5 );
        break;
      }
      case NORDIGV2:
      case IEC62216:
      case FRANSATPRO:
      case NORDIGV1:
      {
        this.panel.getTitleLabel().setStepCount( (short) 6);
        break;
      }
      default:
      {
        this.panel.getTitleLabel().setStepCount( (short) 5 );
        break;
      }
    }
  }

  /**
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  @Override
  public void propertyChange( final PropertyChangeEvent event )
  {
    switch ( WizardModel.PropertyKey.fromKey( event.getPropertyName() ) )
    {
      case SHOWHEXFORMAT:
      {
        /*
         * switch the network id fields to the current hex or decimal mode
         */
        final NetworkId networkIdPrompt = this.panel.getNetworkIdPrompt();
        final NetworkId networkId = this.panel.getNetworkId();
        this.panel.setHexMode( this.getController().getData().isHexFormat() );
        this.panel.setNetworkIdPrompt( networkIdPrompt );
        this.panel.setNetworkId( networkId );
        break;
      }
      case WORKINGCOPY:
      {
        // A new working copy means every field may be stale, so the whole page is repopulated from
        // it.
        this.init();
        break;
      }
      default:
      {
        break;
      }
    }
  }
}
