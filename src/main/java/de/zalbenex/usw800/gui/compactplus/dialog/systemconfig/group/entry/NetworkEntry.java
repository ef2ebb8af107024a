/*
 * Holds the state that wizard panels typed on NetworkEntry share: the network being edited, an
 * optional pending network, a list of device keys, a cascade config, a selected row, an error and
 * one password per key. The accessors expose the fields directly, apart from setKeys, which copies
 * into the owned list, and setPassword, which also wipes an outgoing array.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry;

import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.listener.EntryListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class NetworkEntry {

	private final EntryListener settings;

	private final SystemEntry network;
	private final List<UswDemultiplexerUniqueKey> keys = new ArrayList<UswDemultiplexerUniqueKey>();
	/**
	 * Arrays are stored by reference; after AbstractNetworkTablePanel.onShow copies them here, the
	 * same arrays also sit in NetworkTableModel's map.
	 */
	private final Map<UswDemultiplexerUniqueKey, char[]> passwords = new TreeMap<UswDemultiplexerUniqueKey, char[]>();
	
	private Exception error;
	CascadeConfig entry;
	CascadeEntry selectedItem;
	SystemEntry pendingNetwork;

	public NetworkEntry(@Nonnull SystemEntry network, @Nonnull EntryListener settings) {
		this.network = network;
		this.settings = settings;
	}

	public char[] getPassword(UswDemultiplexerUniqueKey key) {
		return passwords.get(key);
	}

	public EntryListener getSettings() {
		return settings;
	}

	@Nonnull
	public SystemEntry getNetwork() {
		return network;
	}

	public Throwable getError() {
		return error;
	}

	public CascadeConfig getEntry() {
		return entry;
	}

	public CascadeEntry getSelectedItem() {
		return selectedItem;
	}

	@CheckForNull
	public SystemEntry getPendingNetwork() {
		return pendingNetwork;
	}

	/**
	 * The live list is returned, so callers can change it without going through setKeys.
	 */
	public List<UswDemultiplexerUniqueKey> getKeys() {
		return keys;
	}

	public void setError(Exception error) {
		this.error = error;
	}

	public void setEntry(CascadeConfig entry) {
		this.entry = entry;
	}

	public void setSelectedItem(CascadeEntry selectedItem) {
		this.selectedItem = selectedItem;
	}

	public void setPendingNetwork(@Nullable SystemEntry pendingNetwork) {
		this.pendingNetwork = pendingNetwork;
	}

	public void setKeys(List<UswDemultiplexerUniqueKey> keys) {
		this.keys.clear();
		this.keys.addAll(keys);
	}

	/**
	 * Stores the password for the key. A null password overwrites the stored one and removes it.
	 */
	public void setPassword(UswDemultiplexerUniqueKey key, char[] password) {
		// Overwriting the previous array with '0' before removing it also clears any other holder
		// of that same array, such as the table model's map.
		if (password == null) {
			char[] prevPassword = passwords.get(key);
			if (prevPassword != null) {
				Arrays.fill(prevPassword, '0');
			}
			passwords.remove(key);
			
		} else {
			// A non-null password replaces any previous one without wiping it.
			passwords.put(key, password);
		}
	}
}
