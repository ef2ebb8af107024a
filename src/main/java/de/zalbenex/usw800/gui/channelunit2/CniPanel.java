/*
 * Shows two labelled combo boxes for choosing a country and then a network. The country list is
 * loaded once from CniController during construction and starts with no selection. The network
 * list starts empty and is filled only through setNetworks and emptied through clearNetworks.
 * Callers attach listeners, read the current choices, and select entries by the index found with
 * the indexOf methods. dispose detaches the listeners, empties and nulls the models and removes
 * all children, so the panel can't be used afterwards.
 */
package de.zalbenex.usw800.gui.channelunit2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.cni.CniController;
import de.zalbenex.usw800.addons.cni.CniNetwork;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.ComboGroup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

public class CniPanel extends JPanel {
  /**
   * The language is read once, at class initialization, and shared by all instances.
   */
  private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
      + LanguagePrefs.getInstance().getLanguage());
  
  private ComboGroup countryBox;
  /**
   * A raw model that holds the country names as Strings.
   */
  private DefaultComboBoxModel countryModel;
  private ComboGroup networkBox;
  private DefaultComboBoxModel<CniNetwork> networkModel;
  
  public CniPanel() {
    super(new GridBagLayout());
    
    buildLayout();
  }
  
  private void buildLayout() {
    List countries = CniController.getInstance().getCountries();
    // Copies the country list into a String array; a list element that is not a String would make
    // toArray throw ArrayStoreException.
    countryModel = new DefaultComboBoxModel( ((List<String>) countries).toArray(new String[countries.size()]) );
    countryBox = new ComboGroup(resources.getString(
        "extras.cni.country"), "", countryModel);
    countryBox.removeSuffix();
    countryBox.setComboWidth(120);
    // Index -1 is passed so the box opens with no country chosen, since a DefaultComboBoxModel
    // built from an array starts with its first entry selected.
    countryBox.setSelectedIndex(-1);
    
    networkModel = new DefaultComboBoxModel<CniNetwork>();
    networkBox = new ComboGroup(resources.getString(
    		"extras.cni.network"), "", networkModel);
    networkBox.removeSuffix();
    networkBox.setComboWidth(260);
    

    setBorder(BorderFactory.createTitledBorder(
        resources.getString("extras.cni.title")));

    add(countryBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7,10,0,10), 0, 0));
    add(networkBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8,10,6,10), 0, 0));
    
    // An empty filler with weight 1 in both directions takes the extra space, keeping both combo
    // groups in the top-left corner.
    add(new JPanel(), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, 
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  public String getSelectedCountry() {
    // Returns null when no country is selected, as right after construction.
    return (String) countryModel.getSelectedItem();
  }
  
  public int indexOfCountry(String country) {
    // Returns -1 for null or for a country not in the list, a value selectCountry accepts as "no
    // selection".
    return (country == null) ? -1 : countryModel.getIndexOf(country);
  }
  
  public void selectCountry(int index) {
    countryBox.setSelectedIndex(index);
  }
  
  public CniNetwork  getSelectedNetwork() {
    return (CniNetwork) networkModel.getSelectedItem();
  }
  
  public int indexOfNetwork(CniNetwork network) {
    return (network == null) ? -1 : networkModel.getIndexOf(network);
  }
  
  public void selectNetwork(int index) {
    networkBox.setSelectedIndex(index);
  }
  
  /**
   * Appends without clearing first, so replacing the list needs clearNetworks before this call.
   * The first network added to an empty model becomes the selected one.
   */
  public void setNetworks(List<CniNetwork> networks) {
    for (CniNetwork network : networks) {
      networkModel.addElement(network);
    }
  }
  
  public void clearNetworks() {
    networkModel.removeAllElements();
  }
  
  public void addCountryListener(ActionListener listener) {
    // dispose calls this with null to detach the country listener.
    countryBox.setActionListener(listener);
  }
  
  public void addNetworkListener(ActionListener listener) {
    networkBox.setActionListener(listener);
  }
  
  /**
   * After this runs, the model and box fields are null, so any later getter, indexOf, select or
   * set call throws NullPointerException.
   */
  public void dispose() {
    // clean up listeners
    addCountryListener(null);
    addNetworkListener(null);

    // clean up models
    countryModel.removeAllElements();
    countryModel = null;
    networkModel.removeAllElements();
    networkModel = null;

    // clean up GUI elements
    countryBox = null;
    networkBox = null;
    
    // clean up main panel
    removeAll();
  }
}
