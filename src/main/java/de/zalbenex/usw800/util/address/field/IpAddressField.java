package de.zalbenex.usw800.util.address.field;

import de.zalbenex.common.java5.utils.InetUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.util.inputfield.IpAddressDocument;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.jdesktop.swingx.JXTextField;

/**
 * A smart IP address field that helps the user filling in a correct IP address
 * without checking manually for valid address space.
 *
 */
@SuppressFBWarnings ("CD_CIRCULAR_DEPENDENCY")
public class IpAddressField extends JXTextField
{
	// Immutable set of flags read by isValidFor. Every with* method returns a modified copy, so
	// shared constants such as NONE are never changed.
	public static final class AddressOptions
	{
		public static final AddressOptions NONE = new AddressOptions();
		/**
		 * Used by setOptions when it is given null.
		 */
		public static final AddressOptions ALL_FLAGS = AddressOptions.NONE.withOptional().withLinkLocal().withLoopback().withMulticast().withAnyLocal().withDefaultResult();

		private boolean loopback;
		private boolean multicast;
		private boolean anyLocal;
		private boolean defaultResult;
		private boolean optional;
		private boolean linkLocal;

		public boolean isDefaultResult()
		{
			return defaultResult;
		}

		public boolean isLinkLocal()
		{
			return linkLocal;
		}

		public boolean isOptional()
		{
			return optional;
		}

		public boolean isLoopback()
		{
			return loopback;
		}

		public boolean isMulticast()
		{
			return multicast;
		}

		public boolean isAnyLocal()
		{
			return anyLocal;
		}

		private AddressOptions()
		{
			this.multicast = false;
			this.loopback = false;
			this.anyLocal = false;
			this.defaultResult = false;
			this.optional = false;
			this.linkLocal = false;
		}

		private AddressOptions(AddressOptions other)
		{
			this.multicast = other.multicast;
			this.loopback = other.loopback;
			this.anyLocal = other.anyLocal;
			this.optional = other.optional;
			this.defaultResult = other.defaultResult;
			this.linkLocal = other.linkLocal;
		}

		/**
		 * When calling {@link #isValidFor(NetworkTypeEnum, String)} to test a valid address, the
		 * given address passes the test if none of the other options decided
		 * the result.
		 *
		 * @return this && defaultResult = true
		 */
		public AddressOptions withDefaultResult()
		{
			AddressOptions copy = new AddressOptions(this);
			copy.defaultResult = true;

			return copy;
		}

		/**
		 * When calling {@link #isValidFor(NetworkTypeEnum, String)} to test a valid address, an
		 * empty field is also valid.
		 *
		 * @return this && optional = true
		 */
		public AddressOptions withOptional()
		{
			AddressOptions copy = new AddressOptions(this);
			copy.optional = true;

			return copy;
		}

		/**
		 * When calling {@link #isValidFor(NetworkTypeEnum, String)} to test a valid address, the
		 * address may be a loopback address if set.
		 *
		 * @return this && loopback = true
		 */
		public AddressOptions withLoopback()
		{
			AddressOptions copy = new AddressOptions(this);
			copy.loopback = true;

			return copy;
		}

		/**
		 * When calling {@link #isValidFor(NetworkTypeEnum, String)} to test a valid address, the
		 * address may be a local link address if set.
		 *
		 * @return this && linkLocal = true
		 */
		public AddressOptions withLinkLocal()
		{
			AddressOptions copy = new AddressOptions(this);
			copy.linkLocal = true;

			return copy;
		}

		/**
		 * When calling {@link #isValidFor(NetworkTypeEnum, String)} to test a valid address, the
		 * address may be a multicast address if set.
		 *
		 * @return this && multicast = true
		 */
		public AddressOptions withMulticast()
		{
			AddressOptions copy = new AddressOptions(this);
			copy.multicast = true;

			return copy;
		}

		/**
		 * When calling {@link #isValidFor(NetworkTypeEnum, String)} to test a valid address, the
		 * address may be the wildcard (any local) address.
		 *
		 * @return this && anyLocal = true
		 */
		public AddressOptions withAnyLocal()
		{
			AddressOptions copy = new AddressOptions(this);
			copy.anyLocal = true;

			return copy;
		}
	}

	private class DocumentChangeListener implements DocumentListener
	{
		@Override
		public void changedUpdate(DocumentEvent e)
		{
			updateValidationState();
		}

		@Override
		public void insertUpdate(DocumentEvent e)
		{
			updateValidationState();
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			updateValidationState();
		}
	}

	private class FocusHandler implements FocusListener
	{
		@Override
		public void focusGained(FocusEvent e)
		{
			// While focused, a required field's prompt background is red and an optional one's is
			// white.
			setPromptBackround(options.isOptional() ? Color.WHITE : Color.RED);

			if (clearPromptOnFocus)
			{
				setPrompt("");
			}
		}

		@Override
		public void focusLost(FocusEvent e)
		{
			// Without a prompt, a required field stays red; once a prompt exists it turns white.
			if (getPrompt() == null || getPrompt().isEmpty())
			{
				setPromptBackround(options.isOptional() ? Color.WHITE : Color.RED);
			}
			else
			{
				setPromptBackround(Color.WHITE);
			}

			String current = getText();

			// Listeners hear about the value only when the text is valid. An empty optional field
			// reports null.
			if (isValidText())
			{
				document.clearInactiveText();

				if (updateOnFocusLost)
				{
					updatePrompt();
				}

				fireIpAddressChanged(document.getVersion(), current != null && !current.isEmpty() ? getAddressValue() : null);
			}
		}
	}

	// Enter applies the same steps as losing focus, including the updateOnFocusLost flag.
	private class EnterKeyAdapter extends KeyAdapter
	{
		@Override
		public void keyReleased(KeyEvent e)
		{
			switch (e.getKeyCode())
			{
				case KeyEvent.VK_ENTER:
				{
					if (getPrompt() == null || getPrompt().isEmpty())
					{
						setPromptBackround(options.isOptional() ? Color.WHITE : Color.RED);
					}
					else
					{
						setPromptBackround(Color.WHITE);
					}

					String current = getText();

					if (isValidText())
					{
						document.clearInactiveText();

						if (updateOnFocusLost)
						{
							updatePrompt();
						}

						fireIpAddressChanged(document.getVersion(), current != null && !current.isEmpty() ? getAddressValue() : null);
					}

					break;
				}
			}
		}
	}

	// The bundle name is the base name plus the configured language suffix, resolved once when the
	// class loads.
	protected static final LocalizedResources MESSAGES = LocalizedResources
			.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

	protected AddressOptions options;
	private IpAddressDocument document;
	private boolean updateOnFocusLost = true;
	private boolean clearPromptOnFocus = false;

	protected final DocumentChangeListener documentListener = new DocumentChangeListener();
	private final FocusHandler focusListener = new FocusHandler();
	private final EnterKeyAdapter keyListener = new EnterKeyAdapter();

	private final Map<NetworkTypeEnum, String> toolTips = new HashMap<>();

	// null means ALL_FLAGS. Revalidates immediately so colours and validity listeners reflect the
	// new options.
	public void setOptions(AddressOptions options)
	{
		if (options == null)
		{
			this.options = AddressOptions.ALL_FLAGS;
		}
		else
		{
			this.options = options;
		}

		updateValidationState();
	}

	public IpAddressField(boolean multicast)
	{
		// The multicast variant accepts only multicast and link-local addresses. The other accepts
		// every address that is not multicast, loopback or wildcard.
		this(multicast ? AddressOptions.NONE.withLinkLocal().withMulticast()
				: AddressOptions.NONE.withLinkLocal().withDefaultResult(), true, false);
	}

	public IpAddressField(@Nonnull AddressOptions options, boolean updateOnFocusLost, boolean clearPromptOnFocus)
	{
		super();
		this.options = options;
		// Replaced right away by setAddress, which also attaches the document listener; the field
		// starts empty with IPv4.
		this.document = new IpAddressDocument(NetworkTypeEnum.IP_V4, true);
		this.updateOnFocusLost = updateOnFocusLost;
		this.clearPromptOnFocus = clearPromptOnFocus;

		setPromptForeground(Color.RED);
		setAddress((InetAddress) null, NetworkTypeEnum.IP_V4);

		addFocusListener(focusListener);
		addKeyListener(keyListener);

		setTooltip(NetworkTypeEnum.IP_V4, MESSAGES.getString("Module.ip.v4.tooltip"));
		setTooltip(NetworkTypeEnum.IP_V6, MESSAGES.getString("Module.ip.v6.tooltip"));
		// UNKNOWN reuses the IPv4 tooltip.
		setTooltip(NetworkTypeEnum.UNKNOWN, MESSAGES.getString("Module.ip.v4.tooltip"));
		updateTooltip();
	}

	public interface IpAddressListener extends EventListener
	{

		/**
		 * Called when an {@link IpAddressField} changes the entered user input
		 * or changes the currently used IP version.
		 *
		 * @param source The {@link IpAddressField} that has triggered the change
		 * @param ipVersion The currently used {@link NetworkTypeEnum}
		 * @param value The new value as {@link IpAddress} container or null if
		 *            the field is empty.
		 */
		void onAddressChanged(IpAddressField source, @Nonnull NetworkTypeEnum ipVersion,
				@Nullable IpAddress value);
	}

	public void addIpAddressListener(@Nonnull IpAddressListener listener)
	{
		listenerList.add(IpAddressListener.class, listener);
	}

	public void addValidityListener(@Nonnull ValidityListener listener)
	{
		listenerList.add(ValidityListener.class, listener);
	}

	protected void fireValidityChanged(boolean isValid)
	{
		ValidityListener[] listeners = this.getListeners(ValidityListener.class);

		for (ValidityListener listener : listeners)
		{
			listener.onValidityChanged(this, isValid);
		}
	}

	protected void fireIpAddressChanged(@Nonnull NetworkTypeEnum ipVersion, @Nullable IpAddress value)
	{
		IpAddressListener[] listeners = this.getListeners(IpAddressListener.class);

		for (IpAddressListener listener : listeners)
		{
			listener.onAddressChanged(this, ipVersion, value);
		}
	}

	public IpAddressDocument getAddressDocument()
	{
		return document;
	}

	// Returns null for empty or unparsable text, or when the conversion throws
	// UnknownHostException.
	@CheckForNull
	public InetAddress getAddress()
	{
		InetAddress value = null;
		String address = this.getText();

		if (InetUtils.AddressStrings.isIpv4Address(address) || InetUtils.AddressStrings.isIpv6Address(address))
		{
			try
			{
				value = InetUtils.parseAddress(address);
			}
			catch (UnknownHostException e)
			{
			}
		}

		return value;
	}

	/**
	 * Gets the IP address as {@link IpAddress}.
	 *
	 * @return An {@link IpAddress} or null if the field is empty or
	 *         the user has not entered a valid IP address
	 */
	@CheckForNull
	public IpAddress getAddressValue()
	{
		IpAddress value = null;
		InetAddress address = this.getAddress();

		if (address != null)
		{
			value = new IpAddress(address);
		}

		return value;
	}

	public NetworkTypeEnum getIpVersion()
	{
		return document.getVersion();
	}

	public String getToolTip(NetworkTypeEnum networkType)
	{
		return toolTips.get(networkType);
	}

	/**
	 * Checks whether the currently stored text in the field matches the
	 * requirements of this field's options.
	 *
	 * @return True if the content matches the validation requirements
	 */
	public boolean isValidText()
	{
		return isValidFor(document.getVersion(), this.getText());
	}

	/**
	 * Sets the AddressField content's IP address to a given address. The
	 * internal document is refreshed to match the new version given as second
	 * parameter.
	 *
	 * @param address The address to show as prompt
	 * @param networkType The IP version of this address
	 */
	//@formatter:off
	public void setAddress(@Nullable InetAddress address, @Nonnull NetworkTypeEnum networkType)
	{
		setPromptForeground(Color.RED);
		setPromptBackround(Color.WHITE);
		setPrompt("");
		Document d = this.getDocument();
		
		if (d != null)
		{
			// Detach from the old document so that its later edits no longer trigger validation of
			// this field.
			d.removeDocumentListener(documentListener);
		}
		
		// A fresh document is created on each call. The text is inserted before any listener is
		// attached, so no validation runs per insert.
		document = new IpAddressDocument(networkType, true);
		
		if (address instanceof Inet4Address)
		{
			document.setVersion(NetworkTypeEnum.IP_V4);
			
			try
			{
				document.insertString(0, address.getHostAddress(), null);
			}
			catch (BadLocationException e)
			{
			}

			// Whatever the address family, the document ends with the requested networkType as its
			// version.
			if (NetworkTypeEnum.IP_V6.equals(networkType))
			{
				document.setVersion(NetworkTypeEnum.IP_V6);
			}

			// The address becomes both the text and the prompt, so the prompt still shows it after
			// the field is cleared.
			setPrompt(address.getHostAddress());
		}
		else if (address instanceof Inet6Address)
		{
			document.setVersion(NetworkTypeEnum.IP_V6);
			
			try
			{
				document.insertString(0, address.getHostAddress(), null);
			}
			catch (BadLocationException e)
			{
			}

			if (NetworkTypeEnum.IP_V4.equals(networkType))
			{
				document.setVersion(NetworkTypeEnum.IP_V4);
			}

			setPrompt(address.getHostAddress());
		}
		else
		{
			setPrompt("");
			document.setVersion(networkType);
		}
		
		this.setToolTipText(getToolTip(networkType));
		this.setDocument(document);
		// Validate once explicitly, then attach the listener for later edits.
		updateValidationState();
		document.addDocumentListener(documentListener);
	}
	//@formatter:on

	/**
	 * Sets the AddressField content's IP address to a given address. The
	 * internal document is refreshed to match the new version given as second
	 * parameter.
	 *
	 * @param address The address to show as prompt
	 * @param networkType The IP version of this address
	 */
	public void setAddress(@Nullable IpAddress address, @Nonnull NetworkTypeEnum networkType)
	{
		setAddress(address != null ? address.getAddress() : null, networkType);
	}

	public boolean isValidAddress()
	{
		return isValidFor(this.getIpVersion(), this.getText());
	}

	/**
	 * Checks whether the given value text would be valid, regarding the type of
	 * requirements this address field has to satisfy.
	 *
	 * @param version The address version to check against
	 * @param text The text to check
	 * @return True if the text is valid, false otherwise
	 */
	protected boolean isValidFor(NetworkTypeEnum version, String text)
	{
		// Empty text passes only for optional fields.
		if ((text == null || text.isEmpty()) && options.isOptional())
		{
			return true;
		}

		boolean valid = false;

		// IP_V6 and UNKNOWN are both checked as IPv6.
		if (NetworkTypeEnum.IP_V4.equals(version))
		{
			valid = InetUtils.AddressStrings.isIpv4Address(text);
		}
		else
		{
			valid = InetUtils.AddressStrings.isIpv6Address(text);
		}

		if (!valid)
		{
			return false;
		}

		try
		{
			InetAddress address = InetUtils.parseAddress(text);

			if (options.isMulticast())
			{
				if (address.isMulticastAddress())
				{
					return true;
				}
			}
			else
			{
				if (address.isMulticastAddress())
				{
					return false;
				}
			}

			if (options.isLoopback())
			{
				if (address.isLoopbackAddress())
				{
					return true;
				}
			}
			else
			{
				if (address.isLoopbackAddress())
				{
					return false;
				}
			}

			if (options.isAnyLocal())
			{
				if (address.isAnyLocalAddress())
				{
					return true;
				}
			}
			else
			{
				if (address.isAnyLocalAddress())
				{
					return false;
				}
			}

			if (options.isLinkLocal())
			{
				if (address.isLinkLocalAddress())
				{
					return true;
				}
			}
			else
			{
				if (address.isLinkLocalAddress())
				{
					return false;
				}
			}

			return options.isDefaultResult();
		}
		catch (UnknownHostException e)
		{
		}

		return false;
	}

	public void removeIpAddressListener(@Nonnull IpAddressListener listener)
	{
		listenerList.remove(IpAddressListener.class, listener);
	}

	public void removeValidityListener(@Nonnull ValidityListener listener)
	{
		listenerList.remove(ValidityListener.class, listener);
	}

	// Only swaps the reference used by getVersion and the handlers; the component shows a new
	// document only after setDocument.
	public void setAddressDocument(IpAddressDocument document)
	{
		this.document = document;
	}

	// Reapplies colours on enable. The focus handlers never read their event, so null is passed.
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);

		if (enabled)
		{
			updateValidationState();

			if (this.hasFocus())
			{
				focusListener.focusGained(null);
			}
			else
			{
				focusListener.focusLost(null);
			}
		}
		else
		{
			// Disabled fields are never shown red.
			setBackground(Color.WHITE);
			setPromptBackround(null);
		}
	}

	// Does not revalidate, so the current text keeps its colour until the next edit.
	public void setIpVersion(@Nonnull NetworkTypeEnum networkType)
	{
		document.setVersion(networkType);
		this.setToolTipText(getToolTip(networkType));
	}

	public final void setTooltip(NetworkTypeEnum networkType, String tooltip)
	{
		toolTips.put(networkType, tooltip);
	}

	// Runs on every document event and notifies ValidityListener each time, not only when validity
	// changes.
	protected void updateValidationState()
	{
		Document d = this.getDocument();

		if (d != null)
		{
			// The installed document must be an IpAddressDocument; any other type throws
			// ClassCastException.
			NetworkTypeEnum version = ((IpAddressDocument) d).getVersion();
			String prompt = this.getPrompt();
			String text = this.getText();

			if (this.isValidFor(version, text))
			{
				setBackground(Color.WHITE);
				fireValidityChanged(true);
			}
			else
			{
				// With a prompt but empty text, the field is invalid yet stays white, since the
				// prompt shows the last value.
				if (prompt != null && !prompt.isEmpty())
				{
					if (!text.isEmpty())
					{
						// The red background is used only while enabled.
						if (isEnabled())
							setBackground(Color.RED);

						fireValidityChanged(false);
					}
					else
					{
						setBackground(Color.WHITE);
						fireValidityChanged(false);
					}
				}
				else
				{
					if (isEnabled())
						setBackground(Color.RED);

					fireValidityChanged(false);
				}
			}
		}
	}

	public void updatePrompt()
	{
		String value = this.getText();

		// The prompt keeps the last valid text, so it survives the user clearing the field.
		if (isValidText())
		{
			setPrompt(value);
		}

		if (getPrompt() == null || getPrompt().isEmpty())
		{
			setPromptBackround(options.isOptional() ? Color.WHITE : Color.RED);
		}
		else
		{
			setPromptBackround(Color.WHITE);
		}
	}

	public void updateTooltip()
	{
		this.setToolTipText(getToolTip(getIpVersion()));
	}
}
