/*
 * Validates host input as the user types, accepting a bracketed IPv6 literal, a dotted IPv4
 * literal or a host name made of dot-separated labels, each optionally followed by ":port". Every
 * insert or remove re-runs the three parsers in turn. The first one that succeeds stores the host
 * name, port and resolved address in the shared fields that the getters return. Only changes in
 * validity fire a "validInput" property change, and that event switches the text between its
 * normal and invalid colour.
 */
package de.zalbenex.usw800.util.address.field;

import de.zalbenex.common.java5.utils.InetUtils;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.UswPort;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.JXTextField;

/**
 * A text field used to collect host addresses and create a {@link HostName} and/or resolve to an {@link InetAddress} from its content.
 *
 */
public class HostAddressField extends JXTextField
{
	/**
	 * changedUpdate only reports attribute changes, which leave the text unchanged, so only
	 * inserts and removes trigger validation.
	 */
	private class DocumentChangeListener implements DocumentListener
	{
		@Override
		public void changedUpdate(DocumentEvent e)
		{
		}

		@Override
		public void insertUpdate(DocumentEvent e)
		{
			updateValidity();
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			updateValidity();
		}
	};

	/**
	 * The cast is safe because updateValidity only ever fires this property with Boolean values.
	 */
	private class ValidityChangeListener implements PropertyChangeListener
	{
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			if ((Boolean) evt.getNewValue())
			{
				setForeground(normalForeground);
			}
			else
			{
				setForeground(invalidColor);
			}
		}
	};

	/**
	 * Matches one or more labels that start and end with a letter or digit and may hold hyphens
	 * inside, for example "my-host.lan:8080" gives labels "my-host.lan" and port "8080".
	 */
	private final Pattern labelPattern = Pattern
			.compile("(?<labels>(?:[a-zA-Z0-9]{1}(?:[-]*[a-zA-Z0-9]{1})*)(?:[.](?:[a-zA-Z0-9]{1}(?:[-]*[a-zA-Z0-9]{1})*))*)(?::(?<port>[0-9]{1,5}))?");
	/**
	 * Only checks the shape of four groups of one to three digits; the 0-255 range is left to
	 * isIpv4Address.
	 */
	private final Pattern addressPattern = Pattern
			.compile("(?<address>[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3})(?::(?<port>[0-9]{1,5}))?");
	/**
	 * Anything inside the brackets matches here, for example "[::1]:443"; isIpv6Address then
	 * decides whether it is a real address.
	 */
	private final Pattern bracketedPattern = Pattern.compile("\\[(?<address>.*)\\](?::(?<port>[0-9]{1,5}))?");

	/**
	 * These three hold the result of the last successful parse; a failed parse leaves them as they
	 * were.
	 */
	protected InetAddress resolvedAddress;
	protected HostName hostName;
	protected UswPort port;

	protected Color invalidColor;
	protected Color normalForeground;
	/**
	 * Null until the first edit, so the first validation always fires an event whatever its
	 * outcome.
	 */
	protected Boolean validInput = null;

	public HostName getHostName()
	{
		return hostName;
	}

	public InetAddress getAddress()
	{
		return resolvedAddress;
	}

	public UswPort getPort()
	{
		return port;
	}

	public HostAddressField()
	{
		this(Color.RED);
	}

	public HostAddressField(Color invalidColor)
	{
		super();
		this.setColumns(261);
		this.getDocument().addDocumentListener(new DocumentChangeListener());
		this.invalidColor = invalidColor;
		// The default foreground is captured before it is overwritten, so a valid state can
		// restore it; the empty field starts in the invalid colour.
		normalForeground = this.getForeground();
		setForeground(this.invalidColor);

		// The property name must match the one passed to firePropertyChange in updateValidity.
		this.addPropertyChangeListener("validInput", new ValidityChangeListener());
	}

	private boolean parseHostName(String text)
	{
		Matcher matcher = labelPattern.matcher(text);

		if (matcher.matches())
		{
			String labels = matcher.group("labels");

			// 1 Byte min...
			if (labels.length() >= 1 && labels.length() <= 255)
			{
				// Just one label?
				if (labels.contains(".") == false)
				{
					// Oops... exceeding max length?
					if (labels.length() > 63)
					{
						return false;
					}
				}
				else
				{
					// Otherwise, check each label for maximum allowed length
					String[] labelArray = labels.split("\\.");

					for (String label : labelArray)
					{
						if (label.length() > 63)
						{
							return false;
						}
					}
				}
			}
			else
			{
				return false;
			}

			String portString = matcher.group("port");

			if (portString != null)
			{
				// The regex limits the port to five digits, so valueOf cannot overflow; the range
				// check then rejects values such as "0" or "70000".
				Integer port = Integer.valueOf(portString);

				if (port > 65535 || port < 1)
				{
					return false;
				}
			}

			// A host name is stored without any lookup, so resolvedAddress is cleared and
			// getAddress returns null for names.
			hostName = new HostName(labels);
			port = portString != null ? new UswPort(portString) : null;
			resolvedAddress = null;

			return true;
		}

		return false;
	}

	private boolean parseIpv4Address(String text)
	{
		Matcher matcher = addressPattern.matcher(text);

		if (matcher.matches())
		{
			String address = matcher.group("address");

			if (!InetUtils.AddressStrings.isIpv4Address(address))
			{
				return false;
			}

			String portString = matcher.group("port");

			if (portString != null)
			{
				Integer port = Integer.valueOf(portString);

				if (port > 65535 || port < 1)
				{
					return false;
				}
			}

			hostName = null;
			port = portString != null ? new UswPort(portString) : null;

			try
			{
				// The argument is an address literal, so getByName parses it without a name
				// lookup.
				resolvedAddress = InetAddress.getByName(address);
			}
			catch (UnknownHostException e)
			{
			}

			return true;
		}

		return false;
	}

	private boolean parseIpv6Address(String text)
	{
		Matcher matcher = bracketedPattern.matcher(text);

		if (matcher.matches())
		{
			String address = matcher.group("address");

			if (!InetUtils.AddressStrings.isIpv6Address(address))
			{
				return false;
			}

			String portString = matcher.group("port");

			if (portString != null)
			{
				Integer port = Integer.valueOf(portString);

				if (port > 65535 || port < 1)
				{
					return false;
				}
			}

			hostName = null;
			port = portString != null ? new UswPort(portString) : null;

			try
			{
				resolvedAddress = InetAddress.getByName(address);
			}
			catch (UnknownHostException e)
			{
			}

			return true;
		}

		return false;
	}

	private void updateValidity()
	{
		if (!isValidInput())
		{
			if (validInput == null || validInput == true)
			{
				validInput = false;
				// Old and new values are passed as explicit opposites because
				// PropertyChangeSupport drops events whose old and new values are equal.
				firePropertyChange("validInput", true, false);
			}
		}
		else
		{
			if (validInput == null || validInput == false)
			{
				validInput = true;
				firePropertyChange("validInput", false, true);
			}
		}
	}

	protected boolean isValidInput()
	{
		String text = this.getText();

		return parseIpv6Address(text) || parseIpv4Address(text) || parseHostName(text);
	}
}
