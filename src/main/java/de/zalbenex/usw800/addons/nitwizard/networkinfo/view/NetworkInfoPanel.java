/*
 * Builds the Swing form for the network-information step: a step-indicator header, a network id
 * field, a network name field and a NIT version combo box. Both text fields raise their action
 * event on Enter and also when they lose focus. The focus hook is attached only while at least one
 * action listener is registered, tracked by a per-field counter. The network id text is read and
 * written in hex or decimal according to the Word16Document's hex mode. Empty text or prompt is
 * reported as null, so callers can fall back to the prompt, which holds the default value.
 */
package de.zalbenex.usw800.addons.nitwizard.networkinfo.view;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.NetworkChangeEvent;
import de.zalbenex.usw800.addons.nitwizard.networkinfo.nitversion.NitVersionItem;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.dvb.model.NetworkName;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.util.inputfield.ValidatingDocument;
import de.zalbenex.usw800.util.inputfield.Word16Document;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collection;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JSeparator;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTextField;

public class NetworkInfoPanel extends JXPanel
{
  /**
   * The resources of this dialog
   */
  private static final LocalizedResources strings = LocalizedResources.getInstance( "resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage() );
  /**
   * The combo box fires the NITVERSIONCHANGEDEVENT command whenever its selection changes,
   * including selections made through its model.
   */
  private final JComboBox<NitVersionItem> nitVersionCombo;
  private final JXTextField networkIdField;
  private final JXTextField networkNameField;
  private final StepIndicatorPanel lblNetworkInformation;

  /**
   * Setters read this flag, while the getters read the Word16Document's own mode. setHexMode is
   * the place that updates both together.
   */
  private boolean hexMode = true;

  /**
   * Create the panel.
   */
  public NetworkInfoPanel()
  {
    this.setLayout( new FormLayout( new ColumnSpec[] { ColumnSpec.decode( "default:grow" ) }, // $NON-NLS-1$
        new RowSpec[] { FormSpecs.PREF_ROWSPEC, FormSpecs.PREF_ROWSPEC, RowSpec.decode( "fill:default:grow" ), // $NON-NLS-1$
            FormSpecs.RELATED_GAP_ROWSPEC, } ) );

    this.lblNetworkInformation = new StepIndicatorPanel();
    this.lblNetworkInformation.setStepText( strings.getString( "networkinformationpanel.title" ) ); 
    // The count of 10 and current step 1 are only initial values; the presenter's configureLcn
    // replaces both.
    this.lblNetworkInformation.setStepCount( (short) 10 );
    this.lblNetworkInformation.setCurrentStep((short)1);
    this.lblNetworkInformation.setBackground( Color.WHITE );
    this.lblNetworkInformation.setZoom( StepIndicatorPanel.ZoomLevel.BIG );
    this.lblNetworkInformation.setStepFont( new Font( "Dialog", Font.BOLD, 14 ) ); // $NON-NLS-1$
    this.add( this.lblNetworkInformation, "1, 1, fill, fill" );// $NON-NLS-1$
    this.setBackground( Color.WHITE );

    final JSeparator separator1 = new JSeparator();
    this.add( separator1, "1, 2, default, center" );// $NON-NLS-1$

    final JXPanel panel = new JXPanel();
    panel.setBackground( Color.WHITE );
    this.add( panel, "1, 3, fill, fill" );// $NON-NLS-1$
    panel.setLayout( new FormLayout( new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
        FormSpecs.PREF_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, ColumnSpec.decode( "default:grow" ), FormSpecs.RELATED_GAP_COLSPEC, }, // $NON-NLS-1$
        new RowSpec[] {
            FormSpecs.RELATED_GAP_ROWSPEC,
            FormSpecs.DEFAULT_ROWSPEC,
            FormSpecs.RELATED_GAP_ROWSPEC,
            FormSpecs.DEFAULT_ROWSPEC,
            FormSpecs.RELATED_GAP_ROWSPEC,
            FormSpecs.DEFAULT_ROWSPEC,
            FormSpecs.PARAGRAPH_GAP_ROWSPEC,
            FormSpecs.DEFAULT_ROWSPEC,
            FormSpecs.RELATED_GAP_ROWSPEC,
            FormSpecs.DEFAULT_ROWSPEC,
            FormSpecs.PARAGRAPH_GAP_ROWSPEC,
            RowSpec.decode( "fill:pref" ), // $NON-NLS-1$
            FormSpecs.RELATED_GAP_ROWSPEC, } ) );

    final JXLabel jxlabel5 = new JXLabel();
    jxlabel5.setFont( new Font( "Dialog", Font.PLAIN, 12 ) ); // $NON-NLS-1$
    jxlabel5.setText( strings.getString( "nitinfo.label" ) ); 
    panel.add( jxlabel5, "2, 2, 5, 1" );// $NON-NLS-1$

    final JXLabel jxlabel4 = new JXLabel();
    jxlabel4.setDisplayedMnemonic( strings.getMnemonic( "nitinfo.networkid" ) ); 
    jxlabel4.setText( strings.getString( "nitinfo.networkid.label" ) );
    panel.add( jxlabel4, "2, 4, left, default" ); // $NON-NLS-1$

    // Overridden so that losing focus commits the typed id as if Enter had been pressed. Listeners
    // therefore see edits the user never confirmed.
    this.networkIdField = new JXTextField()
    {
      private transient FocusListener focusListener = new FocusListener()
      {
        @Override
        public void focusGained( FocusEvent e )
        {
        }

        @Override
        public void focusLost( FocusEvent e )
        {
          // fireActionPerformed notifies the registered action listeners with this field's action
          // command, so focus loss looks the same to listeners as Enter.
          fireActionPerformed();
        }
      };

      // Counts the registered action listeners so the shared focus listener is attached once on
      // the first add and removed on the last remove.
      private int count = 0;

      @Override
      public synchronized void addActionListener( ActionListener l )
      {
        if ( count++ == 0 )
        {
          addFocusListener( focusListener );
        }
        super.addActionListener( l );
      }

      @Override
      public synchronized void removeActionListener( ActionListener l )
      {
        // Removing a listener that was never added still decrements the counter. For example, from
        // 0 it becomes -1, which is not 0, so no focus listener is touched, and the clamp then
        // sets the counter back to 0.
        if ( --count == 0 )
        {
          removeFocusListener( focusListener );
        }
        if ( count < 0 )
        {
          count = 0;
        }
        super.removeActionListener( l );
      }
    };
    jxlabel4.setLabelFor( this.networkIdField );
    this.networkIdField.setColumns( 20 );
    this.networkIdField.setActionCommand( NetworkChangeEvent.NETWORKIDCHANGEDEVENT.getValue() );
    // The document restricts the input to a 16-bit word and holds the hex mode that getNetworkId
    // and getNetworkIdPrompt use to choose radix 16 or 10.
    Word16Document doc = new Word16Document();
    this.networkIdField.setDocument( doc );
    panel.add( this.networkIdField, "4, 4, fill, default" );// $NON-NLS-1$

    final JXLabel jxlabel3 = new JXLabel();
    jxlabel3.setDisplayedMnemonic( strings.getMnemonic( "nitinfo.networkname" ) ); 
    jxlabel3.setText( strings.getString( "nitinfo.networkname.label" ) );
    panel.add( jxlabel3, "2, 6, left, default" ); // $NON-NLS-1$

    // Works the same way as the id field, with its own counter and focus listener, so leaving the
    // name field commits the name.
    this.networkNameField = new JXTextField()
    {
      private transient FocusListener focusListener = new FocusListener()
      {
        @Override
        public void focusGained( FocusEvent e )
        {
        }

        @Override
        public void focusLost( FocusEvent e )
        {
          fireActionPerformed();
        }
      };

      private int count = 0;

      @Override
      public synchronized void addActionListener( ActionListener l )
      {
        if ( count++ == 0 )
        {
          addFocusListener( focusListener );
        }
        super.addActionListener( l );
      }

      @Override
      public synchronized void removeActionListener( ActionListener l )
      {
        if ( --count == 0 )
        {
          removeFocusListener( focusListener );
        }
        if ( count < 0 )
        {
          count = 0;
        }
        super.removeActionListener( l );
      }
    };
    jxlabel3.setLabelFor( this.networkNameField );
    this.networkNameField.setActionCommand( NetworkChangeEvent.NETWORKNAMECHANGEDEVENT.getValue() );
    // Unlike the id field, this document carries no radix mode, so the name text is taken as it
    // stands.
    this.networkNameField.setDocument( new ValidatingDocument() );
    this.networkNameField.setColumns( 20 );
    panel.add( this.networkNameField, "4, 6, fill, default" );// $NON-NLS-1$

    final JXLabel jxlabel = new JXLabel();
    jxlabel.setFont( new Font( "Dialog", Font.PLAIN, 12 ) ); // $NON-NLS-1$
    jxlabel.setText( strings.getString( "nitinfo.nitversion.description" ) ); // $NON-NLS-1$
    panel.add( jxlabel, "2, 8, 5, 1" );// $NON-NLS-1$

    final JXLabel jxlabel2 = new JXLabel();
    jxlabel2.setFont( new Font( "Dialog", Font.BOLD, 12 ) ); // $NON-NLS-1$
    jxlabel2.setText( strings.getString( "nitinfo.nitversion.label" ) ); // $NON-NLS-1$
    panel.add( jxlabel2, "2, 10, right, default" );// $NON-NLS-1$

    this.nitVersionCombo = new JComboBox<>();
    this.nitVersionCombo.setBackground( Color.WHITE );
    this.nitVersionCombo.setActionCommand( NetworkChangeEvent.NITVERSIONCHANGEDEVENT.getValue() );

    jxlabel2.setLabelFor( nitVersionCombo );
    jxlabel2.setDisplayedMnemonic( strings.getMnemonic( "nitinfo.nitversion" ) ); 
    panel.add( this.nitVersionCombo, "4, 10, fill, center" );// $NON-NLS-1$

  }

  /**
   * Add the given actionlisteners
   * 
   * @param l the actionlisteners to add
   */
  public void addActionListeners( ActionListener l )
  {
    // Removing first keeps repeated calls from registering the same listener twice, since Swing
    // listener lists accept duplicates. On a fresh field the counter goes 0 → -1 → clamped to 0 →
    // 1 on add, and the focus hook is attached exactly once.
    removeActionListeners( l );

    this.networkIdField.addActionListener( l );
    this.networkNameField.addActionListener( l );
    this.nitVersionCombo.addActionListener( l );
  }

  /**
   * Get the network id prompt
   * 
   * @return the network id prompt text
   */
  public NetworkId getNetworkIdPrompt()
  {
    // The prompt is the grey SwingX hint shown while the field is empty. Here it is parsed back
    // into an id with the same radix rule as the field text.
    final String txt = this.networkIdField.getPrompt();

    if ( txt == null || txt.length() == 0 )
    {
      return null;
    }

    // The cast holds because the constructor installs a Word16Document; replacing the field's
    // document with another type would make this throw.
    if ( ( (Word16Document) this.networkIdField.getDocument() ).getHexMode() )
    {
      return new NetworkId( UnsignedShort.fromStringRadix( txt, 16 ) );
    }
    else
    {
      return new NetworkId( UnsignedShort.fromStringRadix( txt, 10 ) );
    }
  }

  /**
   * Get the network name prompt
   * 
   * @return the network name prompt text
   */
  public NetworkName getNetworkNamePrompt()
  {
    final String txt = this.networkNameField.getPrompt();

    if ( txt == null || txt.length() == 0 )
    {
      return null;
    }

    return new NetworkName( txt );
  }

  /**
   * Get the TitleLabel property.
   * 
   * @return Returns the titleLabel.
   */
  public StepIndicatorPanel getTitleLabel()
  {
    return this.lblNetworkInformation;
  }

  /**
   * Get the network id
   * 
   * @return the network id
   */
  public @Nullable
  NetworkId getNetworkId()
  {
    // Empty text returns null rather than zero, which lets the presenter substitute the prompt
    // value.
    final String txt = this.networkIdField.getText();

    if ( txt == null || txt.length() == 0 )
    {
      return null;
    }

    if ( ( (Word16Document) this.networkIdField.getDocument() ).getHexMode() )
    {
      return new NetworkId( UnsignedShort.fromStringRadix( txt, 16 ) );
    }
    else
    {
      return new NetworkId( UnsignedShort.fromStringRadix( txt, 10 ) );
    }
  }

  /**
   * Get the network name
   * 
   * @return the actual network name - or <code>null</code> if not available
   */
  public @Nullable
  NetworkName getNetworkName()
  {
    final String txt = this.networkNameField.getText();

    if ( txt == null || txt.length() == 0 )
    {
      return null;
    }

    return new NetworkName( txt );
  }

  /**
   * @return the actual nit selection
   */
  public @CheckForNull
  NitVersionItem getSelectedNitVersion()
  {
    // The result is null when the combo box has no selection, for example before setNitVersions
    // gives it a model.
    return (NitVersionItem) this.nitVersionCombo.getSelectedItem();
  }

  public boolean isHexMode()
  {
    return this.hexMode;
  }

  /**
   * Remove the action listeners
   * 
   * @param listener the listener to be removed
   */
  public void removeActionListeners( ActionListener listener )
  {
    this.networkIdField.removeActionListener( listener );
    this.networkNameField.removeActionListener( listener );
    this.nitVersionCombo.removeActionListener( listener );
  }

  /**
   * Set the hex or decimal network id prompt
   * 
   * @param networkId the network id to show as prompt
   */
  public void setNetworkIdPrompt( NetworkId networkId )
  {
    // A null id clears the prompt. Otherwise hex mode shows the NetworkId's own GUI string and
    // decimal mode shows its numeric value's GUI string.
    if ( networkId == null )
    {
      this.networkIdField.setPrompt( null );
    }
    else
    {
    if ( this.isHexMode() )
    {
        this.networkIdField.setPrompt( networkId.getGuiString( null ) );
    }
    else
    {
        this.networkIdField.setPrompt( networkId.getValue().getGuiString( null ) );
      }
    }
    // The tooltip is cleared each time the prompt changes.
    this.networkIdField.setToolTipText( null );
  }

  /**
   * Set the network name prompt
   * 
   * @param networkName the network name to show as prompt
   */
  public void setNetworkNamePrompt( NetworkName networkName )
  {
    // Unlike setNetworkIdPrompt there is no null branch, so a name must be supplied.
    this.networkNameField.setPrompt( networkName.getGuiString( null ) );
    this.networkNameField.setToolTipText( null );
  }

  /**
   * Set the hex or decimal network id
   * 
   * @param networkId the network id to show
   */
  public void setNetworkId( NetworkId networkId )
  {
    // Null empties the field. The format follows this panel's hexMode flag at call time, which is
    // why callers set hex mode before the id.
    if ( networkId == null )
    {
      this.networkIdField.setText( null );
    }
    else if ( this.isHexMode() )
    {
      this.networkIdField.setText( networkId.getGuiString( null ) );
    }
    else
    {
      this.networkIdField.setText( networkId.getValue().getGuiString( null ) );
    }
  }

  /**
   * Set the network name
   * 
   * @param networkName the network name to show
   */
  public void setNetworkName( NetworkName networkName )
  {
    this.networkNameField.setText( networkName.getGuiString( null ) );
  }

  /**
   * Set the selected nit version
   * 
   * @param nitVersion the nitversion to select
   */
  public void setSelectedNitVersion( @Nullable
  NitVersionItem nitVersion )
  {
    // Matching uses NitVersionItem.equals, which compares only the version, so a freshly built
    // item selects the equal list entry. A changed selection fires the combo's action event to any
    // registered listener.
    this.nitVersionCombo.getModel().setSelectedItem( nitVersion );
  }

  /**
   * Set the nit versions that can be selected
   * 
   * @param nitversions the versions that can be selected
   */
  public void setNitVersions( @Nonnull
  Collection<NitVersionItem> nitversions )
  {
    // A DefaultComboBoxModel built from a non-empty array preselects its first element, which is
    // the "Automatic" item when fed from NitVersionItem.allItems.
    this.nitVersionCombo.setModel( new DefaultComboBoxModel<NitVersionItem>( nitversions.toArray( new NitVersionItem[nitversions.size()] ) ) );
  }

  /**
   * Set the hex mode
   * 
   * @param hexMode hex mode to be set
   */
  public void setHexMode( boolean hexMode )
  {
    // Updates the flag used by the setters and the document mode used by the getters in one step,
    // so later reads and writes agree on the radix.
    this.hexMode = hexMode;
    ( (Word16Document) this.networkIdField.getDocument() ).setHexMode( this.hexMode );
  }
}
