package de.zalbenex.usw800.gui.dialog;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.SerialPrefs;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.types.ComPortName;
import de.zalbenex.usw800.constants.DeviceModel;

import gnu.io.CommPortIdentifier;

import java.awt.EventQueue;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Asks the user whether the device shall be read. For the nano the serial port to read from is
 * chosen here; for the other types the source, the device discovery (UFX800) or the favorites,
 * which is stored as remote device.
 */
@Service("DeviceReadDialog")
@Scope("prototype")
@Lazy(true)
public class DeviceReadDialog {

	private static final Logger LOG = Logger.getLogger(DeviceReadDialog.class);

	private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.usw800"
			+ LanguagePrefs.getInstance().getLanguage());

	private final JComboBox portBox = new JComboBox();
	private final JRadioButton discoveryButton = new JRadioButton();
	private final JRadioButton favoritesButton = new JRadioButton();

	private int result = JOptionPane.CLOSED_OPTION;

	/**
	 * Shows the question modally and returns the chosen option (JOptionPane.YES_OPTION to read).
	 * May be called from any thread.
	 */
	public int showAndGetResult() {
		final Runnable show = new Runnable() {

			@Override
			public void run() {
				result = JOptionPane.showConfirmDialog(USW800Frame.getInstance(), createMessage(),
						resources.getString("devicereaddialog.title"), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if (result == JOptionPane.YES_OPTION && !isNano()) {
					UswPreferences.getInstance().setRemoteDevice(
							favoritesButton.isSelected() ? DeviceModel.FAVORITES : DeviceModel.UFX800);
				}
			}
		};
		if (EventQueue.isDispatchThread()) {
			show.run();
		} else {
			try {
				EventQueue.invokeAndWait(show);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
				result = JOptionPane.CLOSED_OPTION;
			} catch (final InvocationTargetException e) {
				LOG.error("DeviceReadDialog.showAndGetResult(): ", e);
				result = JOptionPane.CLOSED_OPTION;
			}
		}
		return result;
	}

	/**
	 * @return the serial port chosen in the dialog (the stored port if none is listed).
	 */
	public ComPortName getSelectedPort() {
		final Object selected = portBox.getSelectedItem();
		return selected == null ? USW800Frame.getInstance().getComPort() : new ComPortName(selected.toString());
	}

	private Object[] createMessage() {
		final JPanel panel = new JPanel(new GridLayout(0, 1));
		if (isNano()) {
			for (final String port : listSerialPorts()) {
				portBox.addItem(port);
			}
			portBox.setSelectedItem(USW800Frame.getInstance().getComPort().getName());
			panel.add(new JLabel(resources.getString("devicereaddialog.port")));
			panel.add(portBox);
		} else {
			discoveryButton.setText(resources.getString("devicereaddialog.source.ufx800"));
			favoritesButton.setText(resources.getString("devicereaddialog.source.favorites"));
			final ButtonGroup group = new ButtonGroup();
			group.add(discoveryButton);
			group.add(favoritesButton);
			if (DeviceModel.FAVORITES.equals(UswPreferences.getInstance().getRemoteDevice())) {
				favoritesButton.setSelected(true);
			} else {
				discoveryButton.setSelected(true);
			}
			panel.add(discoveryButton);
			panel.add(favoritesButton);
		}
		return new Object[] { resources.getString("devicereaddialog.message"), panel };
	}

	private static boolean isNano() {
		return ApplicationType.UFONANO.equals(ApplicationType.getCurrent());
	}

	private static List<String> listSerialPorts() {
		final List<String> ports = new ArrayList<String>();
		try {
			final Enumeration<?> identifiers = CommPortIdentifier.getPortIdentifiers();
			while (identifiers.hasMoreElements()) {
				final CommPortIdentifier identifier = (CommPortIdentifier) identifiers.nextElement();
				if (identifier.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					ports.add(identifier.getName());
				}
			}
		} catch (final RuntimeException | UnsatisfiedLinkError e) {
			// Without the native serial library no port is listed and the stored one is used.
			LOG.error("DeviceReadDialog.listSerialPorts(): ", e);
		}
		// The stored port stays selectable even when the system does not list it.
		final String current = SerialPrefs.getInstance().getCurrentPortName();
		if (current != null && !ports.contains(current)) {
			ports.add(0, current);
		}
		return ports;
	}
}
