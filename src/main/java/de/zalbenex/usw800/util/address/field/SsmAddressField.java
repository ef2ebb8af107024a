/*
 * An IPv4/IPv6 field whose text is a list of addresses separated by ";" or ",". The list is parsed
 * on demand by getAddressList. Validation splits and parses the text, rejects the list if any
 * entry fails, and then judges each address against the option flags. The no-argument constructor
 * allows link-local addresses and an empty field. Single-address access is disabled, so callers
 * read the list instead.
 */
package de.zalbenex.usw800.util.address.field;

import de.zalbenex.common.java5.utils.InetUtils;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.SsmIpAddressList;
import de.zalbenex.usw800.util.inputfield.IpListDocument;

import java.awt.Color;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class SsmAddressField extends IpAddressField
{
	public SsmAddressField()
	{
		this(IpAddressField.AddressOptions.NONE.withLinkLocal().withOptional());
	}

	public SsmAddressField(@Nonnull AddressOptions options)
	{
		super(options, true, false);
		// Only the stored reference changes here; the displayed document stays the one installed
		// by the base constructor until setAddressList calls setDocument.
		this.setAddressDocument(new IpListDocument(NetworkTypeEnum.IP_V4, true));

		// Replaces the tooltips set by the base constructor, and updateTooltip applies the one for
		// the current version.
		setTooltip(NetworkTypeEnum.IP_V4, MESSAGES.getString("Module.ssm.v4.tooltip"));
		setTooltip(NetworkTypeEnum.IP_V6, MESSAGES.getString("Module.ssm.v6.tooltip"));
		setTooltip(NetworkTypeEnum.UNKNOWN, MESSAGES.getString("Module.ssm.v4.tooltip"));
		updateTooltip();
	}

	@Override
	public IpAddress getAddressValue()
	{
		// Always null, so the base class focus and Enter handlers report a null value to
		// IpAddressListener.
		return null;
	}

	public SsmIpAddressList getAddressList()
	{
		String stringAddressList = this.getText();
		List<IpAddress> addressList = new ArrayList<>();

		for (String address : stringAddressList.split(";|,"))
		{
			try
			{
				InetAddress inetAddress = InetUtils.parseAddress(address.trim());
				addressList.add(new IpAddress(inetAddress));
			}
			catch (UnknownHostException e)
			{
				// A null placeholder keeps the list order and lets isValidFor reject the whole
				// list.
				addressList.add(null);
			}
		}

		return new SsmIpAddressList(addressList);
	}

	/**
	 * Sets the AddressField content to a given address list. The
	 * internal document is refreshed to match the new version given as second
	 * parameter.
	 *
	 * @param ipAddressList The address to show as prompt
	 * @param networkType The IP version of this address
	 */
	public void setAddressList(@Nullable SsmIpAddressList ipAddressList, @Nonnull NetworkTypeEnum networkType)
	{
		setPromptForeground(Color.RED);
		setPromptBackround(Color.WHITE);
		setPrompt("");
		Document d = this.getDocument();

		if (d != null)
		{
			// The listener is detached while the document is rebuilt and filled, so inserting text
			// does not trigger validation part way through. It is re-attached only after the
			// explicit validation at the end.
			d.removeDocumentListener(documentListener);
		}

		setAddressDocument(new IpListDocument(networkType, true));

		try
		{
			getAddressDocument().insertString(0, ipAddressList == null ? "" : ipAddressList.getGuiString(null), null);
		}
		catch (BadLocationException e)
		{
		}

		// Each branch leaves the document at networkType.
		if (NetworkTypeEnum.IP_V6.equals(networkType))
		{
			getAddressDocument().setVersion(NetworkTypeEnum.IP_V6);
		}
		else if (NetworkTypeEnum.IP_V4.equals(networkType))
		{
			getAddressDocument().setVersion(NetworkTypeEnum.IP_V4);
		}
		else
		{
			getAddressDocument().setVersion(networkType);
		}

		setPrompt(ipAddressList == null ? "" : ipAddressList.getGuiString(null));
		this.setToolTipText(getToolTip(networkType));
		this.setDocument(getAddressDocument());
		updateValidationState();
		getAddressDocument().addDocumentListener(documentListener);
	}

	@Override
	protected boolean isValidFor(NetworkTypeEnum version, String text)
	{
		if ((text == null || text.isEmpty()) && options.isOptional())
		{
			return true;
		}

		Map<InetAddress, Boolean> validAddress = new HashMap<>();
		// The list is parsed from the field's current text through getAddressList, so each
		// validation re-splits and re-parses every entry.
		List<IpAddress> addresses = this.getAddressList().getAddresses();

		if (addresses.isEmpty() || addresses.contains(null))
		{
			return false;
		}

		for (IpAddress address : addresses)
		{
			if (options.isMulticast())
			{
				if (address.getAddress().isMulticastAddress())
				{
					validAddress.put(address.getAddress(), true);
				}
			}
			else
			{
				if (address.getAddress().isMulticastAddress())
				{
					validAddress.put(address.getAddress(), false);
				}
			}

			if (options.isLoopback())
			{
				if (address.getAddress().isLoopbackAddress())
				{
					validAddress.put(address.getAddress(), true);
				}
			}
			else
			{
				if (address.getAddress().isLoopbackAddress())
				{
					validAddress.put(address.getAddress(), false);
				}
			}

			if (options.isAnyLocal())
			{
				if (address.getAddress().isAnyLocalAddress())
				{
					validAddress.put(address.getAddress(), true);
				}
			}
			else
			{
				if (address.getAddress().isAnyLocalAddress())
				{
					validAddress.put(address.getAddress(), false);
				}
			}

			if (options.isLinkLocal())
			{
				if (address.getAddress().isLinkLocalAddress())
				{
					validAddress.put(address.getAddress(), true);
				}
			}
			else
			{
				if (address.getAddress().isLinkLocalAddress())
				{
					validAddress.put(address.getAddress(), false);
				}
			}

			if (!validAddress.containsKey(address.getAddress()))
			{
				validAddress.put(address.getAddress(), options.isDefaultResult());
			}
		}

		// The list is valid only if no address was marked false.
		return !validAddress.containsValue(false);
	}

	@Override
	public void setIpVersion(@Nonnull NetworkTypeEnum networkType)
	{
		getAddressDocument().setVersion(networkType);
		this.setToolTipText(getToolTip(networkType));
	}
}
