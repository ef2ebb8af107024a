/*
 * Builds a Swing form for one network interface, with editable address settings on the left
 * (interface choice, optional network type, IP address, netmask, gateway) and read-only link
 * status fields on the right (state, mode, speed, MAC). The constructor lays out every component
 * once inside an inner form panel, puts that panel in a single-cell root panel, then calls
 * configureComponents for uniform sizes and white backgrounds. Callers show the root panel from
 * getPanel, read and fill components through the getters, and attach or detach action listeners on
 * the two combos. release clears the root panel reference, so getPanel and isPanelShowing belong
 * before it.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.netconfig;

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

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTextField;

public class NetworkInterfacePanel
{

	/**
	 * Adds no behaviour to JXPanel; as a non-static inner class each instance holds a reference to
	 * its enclosing NetworkInterfacePanel.
	 */
	public class RootPanel extends JXPanel
	{
	}

	/**
	 * The bundle name is the fixed prefix plus the language from LanguagePrefs, resolved once when
	 * the class loads, so a later language change does not reach panels created afterwards.
	 */
	private static final LocalizedResources translator = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage()); //$NON-NLS-1$
	/**
	 * Not final because release sets it to null.
	 */
	private JXPanel rootPanel = new RootPanel();
	private final IpAddressField gatewayField;
	private final JComboBox interfaceCombo;
	private final IpAddressField ipAddressField;
	private final JXTextField linkModeField;
	private final JXTextField linkSpeedField;
	private final JXTextField linkStateField;
	private final JXTextField macAddressField;
	private final JComboBox networkTypeCombo;
	private final JLabel networkTypeLabel;
	private final NetmaskField netmaskField;

	public NetworkInterfacePanel(final boolean withNetworkType)
	{
		// One growing column and one growing row, so the inner panel added at cell 1,1 with
		// fill,fill takes the whole root panel.
		rootPanel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("left:pref:grow"),//$NON-NLS-1$

		}, new RowSpec[] {
				RowSpec.decode("pref:grow"), //$NON-NLS-1$
		}));
		final JXPanel panel = new JXPanel();
		// Column 2 holds the address labels, 4 the address inputs, 5 is a spacer of at least 20px
		// between the groups, 6 the status labels and 8 the status fields; odd rows are gaps and
		// even rows 2 to 10 hold components.
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.PREF_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("pref:grow"), //$NON-NLS-1$
				ColumnSpec.decode("20px:grow"), //$NON-NLS-1$
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("pref:grow"), //$NON-NLS-1$
				FormSpecs.RELATED_GAP_COLSPEC,
		}, new RowSpec[] {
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
				FormSpecs.RELATED_GAP_ROWSPEC,
		}));
		// Constraints read column, row, horizontal alignment, vertical alignment.
		rootPanel.add(panel, "1, 1, fill, fill");

		final JLabel interfaceLabel = new JLabel(translator.getString("Module.interfaceUP")); //$NON-NLS-1$
		interfaceCombo = new JComboBox();
		networkTypeLabel = new JLabel(translator.getString("Module.networktype")); //$NON-NLS-1$
		networkTypeCombo = new JComboBox();

		// Status fields are read-only and sit in column 8 on rows 2, 4, 6 and 8, beside their
		// labels in column 6.
		linkStateField = new JXTextField();
		linkStateField.setEditable(false);
		panel.add(linkStateField, "8, 2, fill, default"); //$NON-NLS-1$
		linkStateField.setColumns(10);

		final JLabel ipAddressLabel = new JLabel(translator.getString("Module.ipaddress")); //$NON-NLS-1$
		ipAddressField = new IpAddressField(false);

		linkModeField = new JXTextField();
		linkModeField.setEditable(false);
		panel.add(linkModeField, "8, 4, fill, default"); //$NON-NLS-1$
		linkModeField.setColumns(10);

		final JLabel netmaskLabel = new JLabel(translator.getString("Module.netmask")); //$NON-NLS-1$
		netmaskField = new NetmaskField();

		linkSpeedField = new JXTextField();
		linkSpeedField.setEditable(false);
		panel.add(linkSpeedField, "8, 6, fill, default"); //$NON-NLS-1$
		linkSpeedField.setColumns(10);

		final JLabel gatewayLabel = new JLabel(translator.getString("Module.gateway")); //$NON-NLS-1$

		final JLabel linkstateLabel = new JLabel(translator.getString("Module.linkstate")); //$NON-NLS-1$
		panel.add(linkstateLabel, "6, 2, right, default"); //$NON-NLS-1$

		final JLabel linkmodeLabel = new JLabel(translator.getString("Module.linkmode")); //$NON-NLS-1$
		panel.add(linkmodeLabel, "6, 4, right, default"); //$NON-NLS-1$

		final JLabel linkspeedLabel = new JLabel(translator.getString("Module.linkspeed")); //$NON-NLS-1$
		panel.add(linkspeedLabel, "6, 6, right, default"); //$NON-NLS-1$

		gatewayField = new IpAddressField(IpAddressField.AddressOptions.NONE.withLinkLocal().withDefaultResult().withOptional(), true, false);

		final JLabel macaddressLabel = new JLabel(translator.getString("Module.macaddress")); //$NON-NLS-1$
		panel.add(macaddressLabel, "6, 8, right, default"); //$NON-NLS-1$

		macAddressField = new JXTextField();
		macAddressField.setEditable(false);
		panel.add(macAddressField, "8, 8, fill, default"); //$NON-NLS-1$

		// with a network type the combo takes row 4 and the address rows move down
		if (!withNetworkType)
		{
			// Without a network type the address rows are 2, 4, 6 and 8, row 10 stays empty, and
			// the network type label and combo are never added, though they are still created,
			// sized and accept listeners.
			panel.add(interfaceLabel, "2, 2, right, default"); //$NON-NLS-1$
			panel.add(interfaceCombo, "4, 2, fill, default"); //$NON-NLS-1$

			panel.add(netmaskLabel, "2, 6, right, default"); //$NON-NLS-1$
			panel.add(netmaskField, "4, 6, fill, default"); //$NON-NLS-1$

			panel.add(ipAddressLabel, "2, 4, right, default"); //$NON-NLS-1$
			panel.add(ipAddressField, "4, 4, fill, default"); //$NON-NLS-1$

			panel.add(gatewayLabel, "2, 8, right, default"); //$NON-NLS-1$
			panel.add(gatewayField, "4, 8, fill, default"); //$NON-NLS-1$
		}
		else
		{

			// With a network type the combo takes row 4, IP, netmask and gateway shift to rows 6,
			// 8 and 10, and this is the only branch that uses row 10.
			panel.add(interfaceLabel, "2, 2, right, default"); //$NON-NLS-1$
			panel.add(interfaceCombo, "4, 2, fill, default"); //$NON-NLS-1$

			panel.add(networkTypeLabel, "2, 4, right, default"); //$NON-NLS-1$
			panel.add(networkTypeCombo, "4, 4, fill, default"); //$NON-NLS-1$

			panel.add(ipAddressLabel, "2, 6, right, default"); //$NON-NLS-1$
			panel.add(ipAddressField, "4, 6, fill, default"); //$NON-NLS-1$

			panel.add(netmaskLabel, "2, 8, right, default"); //$NON-NLS-1$
			panel.add(netmaskField, "4, 8, fill, default"); //$NON-NLS-1$

			panel.add(gatewayLabel, "2, 10, right, default"); //$NON-NLS-1$
			panel.add(gatewayField, "4, 10, fill, default"); //$NON-NLS-1$
		}

		// Runs last because it touches every final field; any earlier call would hit fields not
		// yet assigned.
		configureComponents();

	}

	/**
	 * JComboBox fires action events for selection changes, including ones made by code through
	 * setSelectedItem, so this listener also runs when the combo is filled or set
	 * programmatically.
	 */
	public void addInterfaceListener(final ActionListener ial)
	{
		interfaceCombo.addActionListener(ial);

	}

	public void addNetworkTypeListener(final ActionListener ial)
	{
		networkTypeCombo.addActionListener(ial);
	}

	/**
	 * Only the root panel reference is dropped; the component fields and any listeners added to
	 * the combos stay referenced by this object.
	 */
	public void release()
	{
		rootPanel = null;
	}

	public JPanel getPanel()
	{
		return rootPanel;
	}

	public IpAddressField getGatewayField()
	{
		return gatewayField;
	}

	public JComboBox getInterfaceCombo()
	{
		return interfaceCombo;
	}

	public IpAddressField getIpAddressField()
	{
		return ipAddressField;
	}

	public JXTextField getLinkModeField()
	{
		return linkModeField;
	}

	public JXTextField getLinkSpeedField()
	{
		return linkSpeedField;
	}

	public JXTextField getLinkStateField()
	{
		return linkStateField;
	}

	public JXTextField getMacAddressField()
	{
		return macAddressField;
	}

	public JComboBox getNetworkTypeCombo()
	{
		return networkTypeCombo;
	}

	public NetmaskField getNetmaskField()
	{
		return netmaskField;
	}

	/**
	 * Component.isShowing is true only while the panel is visible inside a displayed window; this
	 * must be called before release, which sets rootPanel to null.
	 */
	public boolean isPanelShowing()
	{
		return rootPanel.isShowing();
	}

	public void removeInterfaceListener(final ActionListener ial)
	{
		interfaceCombo.removeActionListener(ial);

	}

	public void removeNetworkTypeListener(final ActionListener ial)
	{
		networkTypeCombo.removeActionListener(ial);
	}

	private void configureComponents()
	{
		// Status fields get 170x21 and the address inputs and both combos 200x21; these preferred
		// sizes feed the pref column specs, so column 4 is at least 200 pixels wide.
		final Dimension dim3 = new Dimension(170, 21);
		final Dimension dim4 = new Dimension(200, 21);

		macAddressField.setPreferredSize(dim3);
		linkStateField.setPreferredSize(dim3);
		linkModeField.setPreferredSize(dim3);
		linkSpeedField.setPreferredSize(dim3);

		networkTypeCombo.setPreferredSize(dim4);
		ipAddressField.setPreferredSize(dim4);
		netmaskField.setPreferredSize(dim4);
		gatewayField.setPreferredSize(dim4);
		interfaceCombo.setPreferredSize(dim4);

		// Setting the background white also applies to the non-editable status fields.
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
