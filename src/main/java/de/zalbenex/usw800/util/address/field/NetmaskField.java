package de.zalbenex.usw800.util.address.field;

import com.surelogic.Nullable;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.util.inputfield.IpOctetDocument;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.EventListener;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.jdesktop.swingx.JXTextField;

/**
 * Text field for entering an IPv4 or IPv6 netmask. ValidityListeners are told on every document
 * change, and the background turns red for invalid input. NetmaskListeners are told only when a
 * parsable mask is committed by focus loss or ENTER.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class NetmaskField extends JXTextField {
    /**
     * Loaded once per class with the language suffix current at class load; a later language
     * change does not affect these tooltips.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
    private boolean promptFromValue = true;
    private boolean clearPromptOnFocus = false;
    private final DocumentUpdateListener documentListener = new DocumentUpdateListener();
    private final FocusHandler focusListener = new FocusHandler();
    private final KeyHandler keyListener = new KeyHandler();
    private IpOctetDocument document = new IpOctetDocument(NetworkTypeEnum.IP_V4, true);
    /**
     * Create a new instance of this netmask field and initialize it for IPv4 use.
     */
    public NetmaskField() {
        // Defaults: the prompt follows each committed valid value and is kept when the field gains
        // focus.
        this(true, false);
    }
    /**
     * Create a new instance of this netmask field and initialize it for IPv4 use.
     * 
     * @param promptFromIp
     *            <code>true</code> if the prompt text should be automatically set from a valid netmask
     * @param clearPromptOnFocus
     *            <code>true</code> if the prompt text should be removed when the field gains focus
     */
    public NetmaskField(boolean promptFromIp, boolean clearPromptOnFocus) {
        promptFromValue = promptFromIp;
        this.clearPromptOnFocus = clearPromptOnFocus;
        setPromptForeground(Color.RED);
        // Replaces the document created in the field initializer and attaches the document
        // listener. This runs before the focus and key listeners are added.
        setAddress(null, NetworkTypeEnum.IP_V4);
        addFocusListener(focusListener);
        addKeyListener(keyListener);
    }
    /**
     * Adds the specified listener to receive NetMask change events. If {@code listener} is {@code null}, no exception is thrown and no action is performed.
     * 
     * @param l
     *            the listener to register
     */
    public void addNetmaskListener(@Nonnull NetmaskListener l) {
        listenerList.add(NetmaskListener.class, l);
    }
    /**
     * Adds the specified listener to receive validity change events. If {@code listener} is {@code null}, no exception is thrown and no action is performed.
     * 
     * @param l
     *            the listener to register
     */
    public void addValidityListener(@Nonnull ValidityListener l) {
        listenerList.add(ValidityListener.class, l);
    }
    /**
     * Removes the specified listener as a NetMask change listener. If {@code listener} is {@code null}, no exception is thrown and no action is performed.
     * 
     * @param l
     *            the listener to remove
     */
    public void removeNetmaskListener(@Nonnull NetmaskListener l) {
        listenerList.remove(NetmaskListener.class, l);
    }
    /**
     * Get the currently entered netmask.
     * 
     * @return the current netmask, or <code>null</code> if the field is not valid
     */
    @CheckForNull
    public NetMask getAddress() {
        // Null is returned both when the text is invalid for the current version and when NetMask
        // rejects the text.
        String netmask = getText();
        if (isNetmaskValid()) {
            try {
                return new NetMask(netmask);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }
    /**
     * Set the netmask of the field and the IP version to use.
     * 
     * @param netmask
     *            the netmask to set or <code>null</code> to clear
     * @param ipVersion
     *            the IP version of the netmask
     */
    public void setAddress(@Nullable NetMask netmask, @Nonnull NetworkTypeEnum ipVersion) {
        setPromptForeground(Color.RED);
        setPromptBackround(Color.WHITE);
        setPrompt("");
        // The listener is detached from the outgoing document so that later edits to it no longer
        // revalidate this field.
        Document old = getDocument();
        if (old != null) {
            old.removeDocumentListener(documentListener);
        }
        document = new IpOctetDocument(ipVersion, true);
        // The mask text is inserted while the document is set to the mask's own version, then
        // switched to the requested version. A v4 mask shown with IP_V6 therefore keeps its text
        // but is validated as IPv6.
        if (netmask != null && netmask.isIpv4()) {
            document.setVersion(NetworkTypeEnum.IP_V4);
            try {
                document.insertString(0, netmask.getBitsText(), null);
            } catch (BadLocationException e) {
                // Nothing to do
            }
            if (NetworkTypeEnum.IP_V6.equals(ipVersion)) {
                document.setVersion(NetworkTypeEnum.IP_V6);
            }
            // The prompt shows the mask that was set, so clearing the text still displays it.
            setPrompt(netmask.getBitsText());
        } else if (netmask != null && netmask.isIpv6()) {
            document.setVersion(NetworkTypeEnum.IP_V6);
            try {
                document.insertString(0, netmask.getBitsText(), null);
            } catch (BadLocationException e) {
                // Nothing to do.
            }
            if (NetworkTypeEnum.IP_V4.equals(ipVersion)) {
                document.setVersion(NetworkTypeEnum.IP_V4);
            }
            setPrompt(netmask.getBitsText());
        } else {
            setPrompt("");
            document.setVersion(ipVersion);
        }
        switch (ipVersion) {
        case IP_V6:
            setToolTipText(resources.getString("Module.netmask.v6.tooltip"));
            break;
        case IP_V4:
        default:
            setToolTipText(resources.getString("Module.netmask.v4.tooltip"));
            break;
        }
        // The document is installed before updateValidity, which reads getDocument(). The listener
        // is attached last so the initial insert triggers no extra validation; validity listeners
        // fire exactly once here.
        setDocument(document);
        updateValidity();
        document.addDocumentListener(documentListener);
    }
    /**
     * Enable or disable the netmask field. Enabling refreshes the validity colors.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Re-enabling replays the focus handlers with a null event, which they never read. When
        // the field lacks focus, focusLost also commits and fires NetmaskListeners if the text is
        // a parsable mask.
        super.setEnabled(enabled);
        if (enabled) {
            updateValidity();
            if (hasFocus()) {
                focusListener.focusGained(null);
            } else {
                focusListener.focusLost(null);
            }
        } else {
            // While disabled the background stays white, and updateValidity leaves it untouched.
            setBackground(Color.WHITE);
            setPromptBackround(null);
        }
    }
    /**
     * Set the IP version of the netmask field.
     * 
     * @param ipVersion
     *            the IP version to set
     */
    public void setIpVersion(@Nonnull NetworkTypeEnum ipVersion) {
        // Validity is not recomputed here. Colors and validity listeners change only on the next
        // document edit, setAddress or setEnabled(true).
        document.setVersion(ipVersion);
        switch (ipVersion) {
        case IP_V6:
            setToolTipText(resources.getString("Module.netmask.v6.tooltip"));
            break;
        case IP_V4:
        default:
            setToolTipText(resources.getString("Module.netmask.v4.tooltip"));
            break;
        }
    }
    /**
     * Update the prompt of the netmask field if the value is currently valid.
     */
    public void updatePrompt() {
        String address = getText();
        if (isNetmaskValid()) {
            // An invalid text leaves the current prompt as it is.
            setPrompt(address);
        }
    }
    /**
     * Get the current validity status of the netmask field.
     * 
     * @return <code>true</code> if the netmask is valid for the version selected
     */
    public boolean isNetmaskValid() {
        return isValidAddress(document.getVersion(), getText());
    }
    
    /**
     * Returns true, if the text is a valid netmask for the specified version.
     * 
     * @param version
     *            the IP version to check against
     * @param netmask
     *            the netmask text
     * 
     * @return <code>true</code> if the netmask is valid for the version
     */
    private boolean isValidAddress(NetworkTypeEnum version, String netmask) {
        // Unparsable text counts as invalid. The version decides which mask kind is accepted, so
        // an IPv4 mask is invalid while the document is IP_V6.
        NetMask mask = null;
        try{
            mask = new NetMask(netmask);
        }catch(IllegalArgumentException e){
            return false;
        }
        if (netmask == null || netmask.isEmpty()) {
            return false;
        } else if (NetworkTypeEnum.IP_V4.equals(version)) {
            return mask.isIpv4Mask();
        } else {
            return mask.isIpv6Mask();
        }
    }
    /**
     * Updates the validity of the field and fires the provided validity listeners.
     */
    private void updateValidity() {
        Document doc = getDocument();
        if (doc != null) {
            // Assumes the installed document is an IpOctetDocument; any other document type fails
            // this cast.
            NetworkTypeEnum ipVersion = ((IpOctetDocument) doc).getVersion();
            String prompt = getPrompt();
            String address = getText();
            // Valid text is always white. Invalid text is red unless it is empty and a prompt is
            // showing. Colors change only while enabled, and listeners fire even when validity is
            // unchanged.
            if (isValidAddress(ipVersion, address)) {
                // This is a valid address
                setBackground(Color.WHITE);
                fireValidityChanged(true);
            } else if (prompt == null || prompt.isEmpty()) {
                // No prompt
                if (isEnabled()) {
                    setBackground(Color.RED);
                }
                fireValidityChanged(false);
            } else if (!address.isEmpty()) {
                // Address typed, but not valid
                if (isEnabled()) {
                    setBackground(Color.RED);
                }
                fireValidityChanged(false);
            } else {
                // No address typed
                if (isEnabled()) {
                    setBackground(Color.WHITE);
                }
                fireValidityChanged(false);
            }
        }
    }
    /**
     * Fire the validity status to all listeners.
     * 
     * @param valid
     *            the current validity status
     */
    protected void fireValidityChanged(boolean valid) {
        // getListeners returns an array, so listeners may add or remove themselves during
        // dispatch.
        ValidityListener[] listeners = getListeners(ValidityListener.class);
        for (ValidityListener listener : listeners) {
            listener.onValidityChanged(this, valid);
        }
    }
    /**
     * Fire a netmask change to all listeners.
     * 
     * @param ipVersion
     *            the IP version of the current netmask
     * @param netmask
     *            the netmask that changed
     */
    protected void fireAddressChanged(@Nonnull NetworkTypeEnum ipVersion, @Nonnull NetMask netmask) {
        NetmaskListener[] listeners = getListeners(NetmaskListener.class);
        for (NetmaskListener listener : listeners) {
            listener.onNetmaskChanged(this, ipVersion, netmask);
        }
    }
    /**
     * Revalidates the field on every document change.
     * 
     */
    private class DocumentUpdateListener implements DocumentListener {
        @Override
        public void changedUpdate(DocumentEvent e) {
            updateValidity();
        }
        @Override
        public void insertUpdate(DocumentEvent e) {
            updateValidity();
        }
        @Override
        public void removeUpdate(DocumentEvent e) {
            updateValidity();
        }
    }
    /**
     * Handle netmask field focus gain and focus loss events.
     * 
     */
    private class FocusHandler implements FocusListener {
        @Override
        public void focusGained(FocusEvent e) {
            // A prompt cleared here comes back only through updatePrompt when a value is
            // committed.
            setPromptBackround(Color.RED);
            if (clearPromptOnFocus) {
                setPrompt("");
            }
        }
        @Override
        public void focusLost(FocusEvent e) {
            // An empty prompt on an enabled field is flagged with a red prompt background.
            if (isEnabled() && (getPrompt() == null || getPrompt().isEmpty())) {
                setPromptBackround(Color.RED);
            } else {
                setPromptBackround(Color.WHITE);
            }
            String address = getText();
            NetMask netmask = null;
            try{
                // Either mask kind is committed regardless of the document version, and listeners
                // receive the document version with it. Unparsable text commits nothing.
                netmask = new NetMask(address);
            }catch(IllegalArgumentException e1){
                return;
            }
            if (netmask != null && (netmask.isIpv4Mask()||netmask.isIpv6Mask())) {
                document.clearInactiveText();
                if (promptFromValue) {
                    updatePrompt();
                }
                fireAddressChanged(document.getVersion(), netmask);
            }
        }
    }
    /**
     * Handles the ENTER key to set the new value.
     * 
     */
    private class KeyHandler extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent e) {
            // Handled on key release, so the text already reflects the typed key. Only ENTER
            // commits, in the same steps as focus loss.
            switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                String netmask = getText();
                NetMask mask = null;
                try{
                    mask = new NetMask(netmask);
                }catch(IllegalArgumentException e1){
                    return;
                }
                if (mask != null && (mask.isIpv4Mask()||mask.isIpv6Mask())) {
                    document.clearInactiveText();
                    if (promptFromValue) {
                        updatePrompt();
                    }
                    fireAddressChanged(document.getVersion(), mask);
                }
                break;
            }
        }
    }
    /**
     * This listener is notified whenever a valid netmask is committed by focus loss or the ENTER key. For status information see the {@link ValidityListener} listener.
     * 
     */
    public interface NetmaskListener extends EventListener {
        /**
         * Netmask changed.
         * 
         * @param field
         *            the origin for this action
         * @param ipVersion
         *            the IP version of the current netmask
         * @param netmask
         *            the new netmask
         */
        public void onNetmaskChanged(NetmaskField field, @Nonnull NetworkTypeEnum ipVersion, @Nonnull NetMask netmask);
    }
}
