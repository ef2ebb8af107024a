/*
 * Builds a titled form panel that shows one network interface's settings next to its read-only
 * link information. The constructor creates every component and places them in a FormLayout grid.
 * The left pair of columns holds the interface selector, IP address, netmask and gateway; the
 * info-only mode also places the network-type selector there. The right pair holds link state,
 * mode, speed and MAC address. The class is not a component itself: callers embed the panel from
 * getPanel, fill and read the fields through the getters, and register listeners on the two
 * combos.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ipconfig;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.address.field.IpAddressField;
import de.zalbenex.usw800.util.address.field.NetmaskField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXTextField;

/**
 * This panel provides a default interface configuration
 */
public class InterfacePanel {
	/**
	 * The bundle name is the fixed prefix plus the language from LanguagePrefs. Because the field
	 * is static, it is resolved once at class initialisation, so a later language change does not
	 * affect labels built afterwards.
	 */
	private static final LocalizedResources bundle =
		LocalizedResources.getInstance("resource.i18n.channelunit"+
		                               LanguagePrefs.getInstance().getLanguage());
	private final IpAddressField        ipAddressField;
	private final IpAddressField        gatewayField;
	private final NetmaskField          netmaskField;
	
	/**
	 * Raw combo created empty; callers fill it through getInterfaceCombo and react to changes
	 * through addInterfaceListener.
	 */
	private final JComboBox        interfaceCombo;
	private final JComboBox        networkTypeCombo;

	private final JXTextField            macAddressField;
	private final JXTextField            linkStateField;
	private final JXTextField            linkModeField;
	private final JXTextField            linkSpeedField;

	// panel
	private JPanel               panel = new JPanel();
	/**
	 * Kept as a field while the other labels stay local, although only the info-only branch of the
	 * constructor adds it to the panel.
	 */
	private final JLabel networkTypeLabel;

	/**
	 * titel becomes the text of the left-aligned TitledBorder. infoOnly selects which left-column
	 * layout is used; the right-column link fields are placed the same way in both modes.
	 */
	public InterfacePanel (String titel, boolean infoOnly){
		panel.setBorder(new TitledBorder(null, titel, TitledBorder.LEFT, TitledBorder.TOP, null, null));
		// Cell constraints below use 1-based indices into these specs. Columns 2 and 4 are the
		// left label and field, 8 and 10 the right label and field, and column 7 is a growing
		// spacer of at least 20px between the two groups. Even rows 2 to 10 hold content and odd
		// rows are gaps, and only the info-only layout uses row 10.
		FormLayout m_panelLayout = new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.PREF_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("pref:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.PREF_COLSPEC,
				ColumnSpec.decode("20px:grow"),
				FormSpecs.PREF_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("pref:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.PREF_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,});
		panel.setLayout(m_panelLayout);
    
		JLabel interfaceLabel = new JLabel(bundle.getString("Module.interfaceUP"));
		interfaceCombo = new JComboBox<>();

		linkStateField = new JXTextField();
		linkStateField.setEditable(false);
		// The right-column fields are added as soon as they are created, because their positions
		// do not depend on infoOnly.
		panel.add(linkStateField, "10, 2, fill, default");
		// styleFields later sets an explicit preferred size, which Swing uses instead of the width
		// derived from this column count.
		linkStateField.setColumns(10);
    

		// networkType if needed
		networkTypeLabel = new JLabel(bundle.getString("Module.networktype"));
		networkTypeCombo = new JComboBox<>();

		linkModeField = new JXTextField();
		linkModeField.setEditable(false);
		panel.add(linkModeField, "10, 4, fill, default");
		linkModeField.setColumns(10);
    
		JLabel ipAddressLabel = new JLabel(bundle.getString("Module.ipaddress")); 
		ipAddressField = new IpAddressField(false);

		linkSpeedField = new JXTextField();
		linkSpeedField.setEditable(false);
		panel.add(linkSpeedField, "10, 6, fill, default");
		linkSpeedField.setColumns(10);
    

    
		JLabel linkStateLabel = new JLabel(bundle.getString("Module.linkstate")); 
		panel.add(linkStateLabel, "8, 2, right, default");

		JLabel linkModeLabel = new JLabel(bundle.getString("Module.linkmode")); 
		panel.add(linkModeLabel, "8, 4, right, default");

		JLabel linkSpeedLabel = new JLabel(bundle.getString("Module.linkspeed")); 
		panel.add(linkSpeedLabel, "8, 6, right, default");
 
		JLabel netmaskLabel = new JLabel(bundle.getString("Module.netmask")); 
		netmaskField = new NetmaskField();
		JLabel macAddressLabel = new JLabel(bundle.getString("Module.macaddress"));
		panel.add(macAddressLabel, "8, 8, right, default");
		macAddressField = new JXTextField();
		macAddressField.setEditable(false);
		panel.add(macAddressField, "10, 8, fill, default");
		JLabel gatewayLabel = new JLabel(bundle.getString("Module.gateway")); 
		// The gateway field is built with its own chained address options and two flags, unlike
		// the single-argument IP address field above.
		gatewayField = new IpAddressField(IpAddressField.AddressOptions.NONE.withLinkLocal().withDefaultResult().withOptional(), true, false);
    
    
		// In the editable layout the rows are interface 2, IP 4, netmask 6 and gateway 8, and the
		// network-type label and combo exist but are never added. In the info-only layout the
		// network type takes row 4, which pushes IP, netmask and gateway down to rows 6, 8 and 10.
		if (!infoOnly){
			panel.add(interfaceLabel, "2, 2, right, default");
			panel.add(interfaceCombo, "4, 2, fill, default");

			panel.add(netmaskLabel, "2, 6, right, default");
			panel.add(netmaskField, "4, 6, fill, default");
      
			panel.add(ipAddressLabel, "2, 4, right, default");
			panel.add(ipAddressField, "4, 4, fill, default");
      
			panel.add(gatewayLabel, "2, 8, right, default");
			panel.add(gatewayField, "4, 8, fill, default");
		} else {
			panel.add(interfaceLabel, "2, 2, right, default");
			panel.add(interfaceCombo, "4, 2, fill, default");

			panel.add(networkTypeLabel, "2, 4, right, default");
			panel.add(networkTypeCombo, "4, 4, fill, default");

			panel.add(ipAddressLabel, "2, 6, right, default");
			panel.add(ipAddressField, "4, 6, fill, default");
      
			panel.add(netmaskLabel, "2, 8, right, default");
			panel.add(netmaskField, "4, 8, fill, default");
      
			panel.add(gatewayLabel, "2, 10, right, default");
			panel.add(gatewayField, "4, 10, fill, default");
		}
		// Must run last because it touches every final field, and all of them are assigned only by
		// this point.
		styleFields();
	}
  
	/**
	 * Each added listener stays registered until the matching remove method is called with the
	 * same instance.
	 */
	public void addInterfaceListener (ActionListener listener){
		interfaceCombo.addActionListener(listener);
	}
	public void addNetworkTypeListener (ActionListener listener){
		networkTypeCombo.addActionListener(listener);
	}
	
	/**
	 * Only drops this object's reference to the panel; its components and the combo listeners are
	 * left as they are. After this, getPanel returns null and isPanelShowing dereferences null, so
	 * call neither once disposed.
	 */
	public void dispose(){
		this.panel = null;
	}
	
	public JPanel getPanel() {
		return panel;
	}

	public IpAddressField getGatewayField() {
		return gatewayField;
	}

	public JComboBox getInterfaceCombo() {
		return interfaceCombo;
	}

	public IpAddressField getIpAddressField() {
		return ipAddressField;
	}

	public JXTextField getLinkModeField() {
		return linkModeField;
	}

	public JXTextField getLinkSpeedField() {
		return linkSpeedField;
	}

	public JXTextField getLinkStateField() {
		return linkStateField;
	}

	public JXTextField getMacAddressField() {
		return macAddressField;
	}

	public JComboBox getNetworkTypeCombo() {
		return networkTypeCombo;
	}

	public NetmaskField getNetmaskField() {
		return netmaskField;
	}

	/**
	 * True only while the panel is part of a displayed window hierarchy, not merely because it has
	 * been created.
	 */
	public boolean isPanelShowing (){
		return panel.isShowing();
	}
  
	public void removeInterfaceListener (ActionListener listener){
		interfaceCombo.removeActionListener(listener);
	}
	public void removeNetworkTypeListener (ActionListener listener){
		networkTypeCombo.removeActionListener(listener);
	}
  
	/**
	 * Read-only link fields get 170x21, and combos and address fields get 200x21. Every field and
	 * combo gets a white background, including the ones that are not editable.
	 */
	private void styleFields(){
		Dimension pref = new Dimension(170, 21);
		Dimension comboPref = new Dimension(200, 21);

		macAddressField.setPreferredSize(pref);
		linkStateField.setPreferredSize(pref);
		linkModeField.setPreferredSize(pref);
		linkSpeedField.setPreferredSize(pref);
		networkTypeCombo.setPreferredSize(comboPref);
		ipAddressField.setPreferredSize(comboPref);
		netmaskField.setPreferredSize(comboPref);
		gatewayField.setPreferredSize(comboPref);
		interfaceCombo.setPreferredSize(comboPref);

		macAddressField.setBackground(Color.WHITE);
		linkStateField.setBackground(Color.WHITE);
		linkModeField.setBackground(Color.WHITE);
		linkSpeedField.setBackground(Color.WHITE);
		networkTypeCombo.setBackground(Color.WHITE);
		ipAddressField.setBackground(Color.WHITE);
		netmaskField.setBackground(Color.WHITE);
		gatewayField.setBackground(Color.WHITE);
		interfaceCombo.setBackground(Color.WHITE);
   }
}
