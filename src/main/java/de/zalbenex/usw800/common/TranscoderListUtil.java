/*
 * Holds the device data fields that describe the current channel, stored per key and per level. It
 * uses them to refresh the program, language and subtitle lists of a control. pollTVRadioData
 * works out which lists are stale and can show a three-node progress dialog. Then, under the
 * caller's transport lock, it runs setProgramList, loadLanguages and loadSubtitles in that order.
 * Each step finishes its GUI work through SwingDispatcher and releases one permit of a shared
 * semaphore, and the poll waits for all three. Program lists come from TranscoderDataCache when
 * the cached entry fits the device count; otherwise ServiceInfoReader reads them and the cache is
 * refilled.
 */
package de.zalbenex.usw800.common;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.plugins.control.Argument;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.Parameter;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.Direction;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

public class TranscoderListUtil {

	// ------------------------------------------------------
	public static enum ChannelDataKey {
		/**
		 * Identifies the data fields callers register through setValue; each key can hold one
		 * field per level.
		 */
		SAT_ID, INPUT_FREQ, LO_FREQ, TV_RADIO_MODE, NUM_TV_PROGRAMS, NUM_RADIO_PROGRAMS, 
		NUM_TV_LANGS, NUM_RADIO_LANGS, 
		CURRENT_PROGRAM, SID_TV, SID_RADIO, 

		CURRENT_LANG, TELETEXT_SUBTILE_SWITCH, DVB_SUBTILE_SWITCH, CURRENT_TELETEXT_SUBTITLE, CURRENT_DVB_SUBTITLE, NUM_TELETEXT_SUBTITLE_LANGS, NUM_DVB_SUBTITLE_LANGS
	}

	/**
	 * Log output is filed under the ChannelDataKey class name.
	 */
	private static final Logger logger = Logger.getLogger(ChannelDataKey.class);

	public static final LocalizedResources resourceBundle;
	static {
		// The bundle name gets the language from LanguagePrefs appended once, when the class
		// loads.
		resourceBundle = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
	}

	/**
	 * Static, so polls from every instance of this class run one at a time.
	 */
	private static final Object syncLock = new Object();

	/**
	 * Device connection used by the language and subtitle reads and passed to ServiceInfoReader;
	 * clear() sets it to null.
	 */
	private AbstractUfoCompactController<? extends ChannelNavigationUnit> transport;
	/**
	 * Two-level map, key then level; the inner map for a key is created on its first setValue.
	 */
	private final Map<ChannelDataKey, Map<RomanLevel, DataField>> entriesByKey = new HashMap<ChannelDataKey, Map<RomanLevel, DataField>>();

	public TranscoderListUtil(AbstractUfoCompactController<? extends ChannelNavigationUnit> transport) {
		this.transport = transport;
	}

	// ------------------------------------------------------
	public void setValue(final ChannelDataKey key, final RomanLevel level, final DataField value) {
		// A second value for the same key and level replaces the first.
		Map<RomanLevel, DataField> map = entriesByKey.get(key);
		if (map == null) {
			map = new HashMap<RomanLevel, DataField>();
			entriesByKey.put(key, map);
		}
		map.put(level, value);
	}

	public DataField getValue(final ChannelDataKey key, final RomanLevel level) {
		final Map<RomanLevel, DataField> map = entriesByKey.get(key);
		// Null when either the key or the level has no entry. pollTVRadioData and setProgramList
		// dereference several results directly, so those fields must be registered beforehand.
		return map == null ? null : map.get(level);
	}

	public void clear() {
		transport = null;
		entriesByKey.clear();
	}

	// ------------------------------------------------------
	public void pollTVRadioData(final Lock transportLock, final PluginEventListener controlAdapter,
			final Map<Short, String> sidMap, final Object progListComponent, final Object languageListComponent,
			final Object subtitleListDisplay, final boolean[] programListStale, final boolean[] languageListStale,
			final boolean[] subtitleListStale, final byte getCommandStatus, final byte getLanguageStatus,
			final byte getTeletextStatus, final byte getDvbStatus, final boolean autoAP600Mode, final boolean tvMode,
			final RomanLevel level, final boolean showSplashDialog) {
		// Passes allowTvFlag false, so setProgramList hands a null TV/radio filter to the service
		// reader.
		pollTVRadioData(transportLock, controlAdapter, sidMap, progListComponent, languageListComponent,
				subtitleListDisplay, programListStale, languageListStale, subtitleListStale, getCommandStatus,
				getLanguageStatus, getTeletextStatus, getDvbStatus, autoAP600Mode, tvMode, level, showSplashDialog,
				false);
	}

	public void pollTVRadioData(final Lock transportLock, final PluginEventListener controlAdapter,
			final Map<Short, String> sidMap, final Object progListComponent, final Object languageListComponent,
			final Object subtitleListComponent, final boolean[] programListStale, final boolean[] languageListStale,
			final boolean[] subtitleListStale, final byte getCommandStatus, final byte getLanguageStatus,
			final byte getTeletextStatus, final byte getDvbStatus, final boolean autoAP600Mode, final boolean tvMode,
			final RomanLevel level, final boolean showSplashDialog, final boolean allowTvFlag) {

		// Used as the index into the three stale arrays, so each array needs more than
		// level.getCode() elements.
		final int levelCode = level.getCode();

		synchronized (syncLock) {
			final byte numPrograms = getValue(tvMode ? ChannelDataKey.NUM_TV_PROGRAMS
					: ChannelDataKey.NUM_RADIO_PROGRAMS, level).getByteValue();
			final byte numLanguages = getValue(tvMode ? ChannelDataKey.NUM_TV_LANGS
					: ChannelDataKey.NUM_RADIO_LANGS, level).getByteValue();

			final DataField teletextFlag = getValue(ChannelDataKey.TELETEXT_SUBTILE_SWITCH, level);
			final DataField dvbFlag = getValue(ChannelDataKey.DVB_SUBTILE_SWITCH, level);
			// A missing switch field counts as off.
			final byte oneOfMany = teletextFlag == null ? 0 : teletextFlag.getByteValue();
			final byte oneOfFew = dvbFlag == null ? 0 : dvbFlag.getByteValue();

			// Teletext takes precedence when both switches are on, and -1 means neither is on.
			// Example: teletext 0, DVB 1 and four DVB languages give 4.
			final byte numSubtitles = oneOfMany != 0 ? getValue(ChannelDataKey.NUM_TELETEXT_SUBTITLE_LANGS,
					level).getByteValue() : (oneOfFew != 0 ? getValue(ChannelDataKey.NUM_DVB_SUBTITLE_LANGS, level).getByteValue()
					: -1);
			// The program list may refresh on its own. The language and subtitle lists need at
			// least one program, and the subtitle list also needs an active switch here.
			if (programListStale[levelCode] || (languageListStale[levelCode] && numPrograms > 0)
					|| (subtitleListStale != null && subtitleListStale[levelCode] && numPrograms > 0 && numSubtitles >= 0)) {
				// An array, so the dialog runnable can write it. It stays -1 unless that runnable
				// creates a tree, and -1 means no progress node is touched.
				final int[] progressTreeIndex = { -1 };
				// Starts with no permits, so the acquire below blocks until the runnable's finally
				// releases it, even if building the dialog throws.
				final Semaphore dialogReady = new Semaphore(0);

				// show progress dialog
				if (showSplashDialog) {
					// Builds the dialog on the Swing thread. Node 0 counts programs, node 1
					// languages and node 2 subtitles, each sized by the counts read above.
					SwingDispatcher.invokeLater(new Runnable() {
						public void run() {
							try {
								ProgressDialog.getInstance().setTitle(resourceBundle.getString("Module.loading"));
								progressTreeIndex[0] = ProgressDialog.getInstance().addProgressTree(
										resourceBundle.getString("Module.loading"), 3);
								ProgressDialog.getInstance().getTreeNode(progressTreeIndex[0], 0)
										.reset(resourceBundle.getString("Module.read.programs"),
												resourceBundle.getString("Module.loading"), false, numPrograms);
								ProgressDialog.getInstance().getTreeNode(progressTreeIndex[0], 1)
										.reset(resourceBundle.getString("Module.read.languages"),
												resourceBundle.getString("Module.loading"), false, numLanguages);
								ProgressDialog.getInstance().getTreeNode(progressTreeIndex[0], 2)
										.reset(resourceBundle.getString("Module.read.subtitles"),
												resourceBundle.getString("Module.loading"), false, numSubtitles);
								ProgressDialog.getInstance().setVisible(true);
							} finally {
								dialogReady.release();
							}
						}
					});
					// Waits until the dialog tree is set up before the list steps read its index.
					dialogReady.acquireUninterruptibly();
				}

				// Created with three permits and drained at once, leaving zero. Each of the three
				// list steps must release exactly one permit, directly or from its Swing runnable,
				// for the wait at the end to succeed.
				final Semaphore sync = new Semaphore(3);
				sync.acquireUninterruptibly(3);

				// Held across all three device reads. The Swing runnables queued by the steps can
				// run after it is unlocked.
				transportLock.lock();
				try {
					// ------ program list ------
					if (programListStale[levelCode]) {
						final DataField sidField = getValue(tvMode ? ChannelDataKey.SID_TV : ChannelDataKey.SID_RADIO,
								level);
						final short sid = sidField.getShortValue();
						setProgramList(controlAdapter, progListComponent, level, sidField.getAddress(), getCommandStatus,
								sid, progressTreeIndex[0], sidMap, sync, tvMode, allowTvFlag);
						// Cleared once the step has been started, before its queued GUI update has
						// run.
						programListStale[levelCode] = false;
					} else {
						// A skipped step still gives back its permit so the final wait can
						// complete.
						sync.release();
					}

					// ------ language list ------
					if (languageListStale[levelCode] && numPrograms > 0) {
						loadLanguages(controlAdapter, languageListComponent, level, getLanguageStatus,
								progressTreeIndex[0], autoAP600Mode, sync);

						languageListStale[levelCode] = false;
					} else {
						sync.release();
					}

					// ------ subtitle list ------
					if (subtitleListComponent != null && subtitleListStale != null && subtitleListStale[levelCode]
							&& numPrograms > 0) {
						// neither teletext nor DVB subtitles available
						if (oneOfMany == 0 && oneOfFew == 0) {
							// Neither subtitle type is active: the hint is set to "---", node 2 is
							// closed and the permit is returned without a device read.
							controlAdapter.setHint(level, "---");
							if (progressTreeIndex[0] >= 0
									&& ProgressDialog.getInstance().getTreeNode(progressTreeIndex[0], 2) != null) {
								ProgressDialog.getInstance().getTreeNode(progressTreeIndex[0], 2).finish();
							}
							sync.release();
						}
						// read teletext or DVB subtitles
						else {

							// Picks the teletext field when its switch is on, otherwise the DVB
							// field; the matching status byte is chosen the same way.
							final DataField subtitleTypeField = getValue(oneOfMany != 0 ? ChannelDataKey.CURRENT_TELETEXT_SUBTITLE
									: ChannelDataKey.CURRENT_DVB_SUBTITLE, level);
							loadSubtitles(controlAdapter, subtitleListComponent, level, subtitleTypeField,
									oneOfMany != 0 ? getTeletextStatus : getDvbStatus, subtitleTypeField.getStringValue(),
									progressTreeIndex[0], sync);
						}
						// Marked fresh on both branches above, including the "---" case.
						subtitleListStale[levelCode] = false;
					} else {
						sync.release();
					}
				} catch (final Exception x) {
					TranscoderListUtil.logger.error("TranscoderListUtil.pollTVRadioData(...): ", x);

					// Tops the permits back up to three, so the wait below does not block after a
					// failed step.
					while (sync.availablePermits() < 3) {
						sync.release();
					}
				} finally {
					transportLock.unlock();

					// Closes all three progress nodes once the lock is released, whichever steps
					// ran.
					if (progressTreeIndex[0] >= 0) {
						if (ProgressDialog.getInstance().getTreeNode(progressTreeIndex[0], 0) != null) {
							ProgressDialog.getInstance().getTreeNode(progressTreeIndex[0], 0).finish();
						}
						if (ProgressDialog.getInstance().getTreeNode(progressTreeIndex[0], 1) != null) {
							ProgressDialog.getInstance().getTreeNode(progressTreeIndex[0], 1).finish();
						}
						if (ProgressDialog.getInstance().getTreeNode(progressTreeIndex[0], 2) != null) {
							ProgressDialog.getInstance().getTreeNode(progressTreeIndex[0], 2).finish();
						}
					}
				}

				try {
					// Waits at most 120 seconds for the three steps. The result is not checked, so
					// a timeout simply ends the poll. An interrupt returns at once, while syncLock
					// is still held until the method exits.
					sync.tryAcquire(3, 120, TimeUnit.SECONDS);
				} catch (final InterruptedException x) {
					return;
				}
			}
		}
	}

	// ------------------------------------------------------
	// get program list
	public void setProgramList(final PluginEventListener controlAdapter, final Object progListComponent,
			final RomanLevel level, final byte progListAddress, final byte getCommandStatus, final Short sid,
			final int progressTreeIndex, final Map<Short, String> sidMap, final Semaphore sync, final boolean tvMode,
			final boolean allowTvFlag) throws InterruptedException {

		// When a dialog tree exists but its program node is gone, the step gives back its permit
		// and reads nothing.
		ProgressNode programTreeNode = null;
		if (progressTreeIndex >= 0) {
			programTreeNode = ProgressDialog.getInstance().getTreeNode(progressTreeIndex, 0);
			if (programTreeNode == null) {
				sync.release();
				return;
			}
		}

		// number of programs from device
		final int numPrograms = getValue(
				tvMode ? ChannelDataKey.NUM_TV_PROGRAMS : ChannelDataKey.NUM_RADIO_PROGRAMS, level).getByteValue();

		// 0 selects TV and any other value selects Radio, both for the filter and for the cache
		// service type.
		final int tvRadio = getValue(ChannelDataKey.TV_RADIO_MODE, level).getByteValue();

		// TV/radio filter flag, only if allowed
		Boolean filterTVRadio = null;
		if (allowTvFlag) {
			// Filters by TV when the mode is 0; without allowTvFlag the reader gets null.
			filterTVRadio = tvRadio == 0;
		}

		final TranscoderDataCache.ServiceType serviceType = tvRadio == 0 ? TranscoderDataCache.ServiceType.TV
				: TranscoderDataCache.ServiceType.Radio;

		// program map
		final DataField satIdField = getValue(ChannelDataKey.SAT_ID, level);
		short satId;
		if (satIdField != null) {
			satId = satIdField.getShortValue();
		} else {
			// A missing satellite field uses id 0 in the cache key.
			satId = 0;
		}
		final float inputFreq = getValue(ChannelDataKey.INPUT_FREQ, level).getFloatValue();
		final DataField loFreqField = getValue(ChannelDataKey.LO_FREQ, level);
		// The cache frequency is input plus LO offset; for example, 1200.0 plus 9750 gives
		// 10950.0. A missing LO field adds 0.
		final float loFreqOffset = loFreqField == null ? 0 : loFreqField.getIntegerValue().intValue();
		
		int mapSize;
		final float frequency = inputFreq + loFreqOffset;
		final Map<Short, String> transponderMap = TranscoderDataCache.getInstance().getServices(satId,
				frequency, serviceType);

		// use cached data if: cached data exists AND cached data contains SIDs for current tv or radio mode AND
		// cached data contains as many SIDs as num Programs from device
		if (transponderMap != null && transponderMap.containsKey(sid) && transponderMap.size() == numPrograms) {
			// Example: a cached map of 12 services that contains the current SID, while the device
			// reports 12 programs, is used as is. If the device reports 13, the list is read
			// again.
			mapSize = transponderMap.size();
			sidMap.clear();
			sidMap.putAll(transponderMap);

			if (programTreeNode != null) {
				programTreeNode.finish();
			}
		}
		// otherwise read program list from service info reader
		else {
			// A mismatching cache entry is wiped for TV, Radio and Other at this satellite and
			// frequency before reading again.
			if (transponderMap != null) {
				TranscoderListUtil.logger
						.debug("TranscoderListUtil.setProgramList(...): ====================== RE-READ PROGRAM MAP ======================");

				TranscoderDataCache.getInstance().putServices(satId, frequency,
						TranscoderDataCache.ServiceType.TV, null);
				TranscoderDataCache.getInstance().putServices(satId, frequency,
						TranscoderDataCache.ServiceType.Radio, null);
				TranscoderDataCache.getInstance().putServices(satId, frequency,
						TranscoderDataCache.ServiceType.Other, null);
			}
			// Fills sidMap and returns the number of services, which decides below between the
			// error value and the list update.
			mapSize = ServiceInfoReader.getInstance().readServiceInformation(progListAddress,
					getCommandStatus, 2000, sidMap, transport, programTreeNode, filterTVRadio);

			if (!sidMap.isEmpty()) {
				// Stores a copy because sidMap is the caller's map, and the cache path above
				// clears and refills it.
				final Map<Short, String> temp = new HashMap<Short, String>();
				temp.putAll(sidMap);
				TranscoderDataCache.getInstance().putServices(satId, frequency,
						serviceType, temp);
			}
		}

		// With no services the control shows noProgramsError, and the permit is released on the
		// Swing thread after that.
		if (mapSize == 0) {
			SwingDispatcher.invokeLater(new Runnable() {
				public void run() {
					controlAdapter.setValue(level, AbstractUfoCompactController.noProgramsError);
					sync.release();
				}
			});
			return;
		}
		// Activates the control, offers the service names, selects the name of the current SID or
		// else the first entry, and copies the selection into the CURRENT_PROGRAM field.
		SwingDispatcher.invokeLater(new Runnable() {
			public void run() {
				controlAdapter.activate(level);
				controlAdapter.setAllowedValues(level, sidMap.values());

				final DataField programField = getValue(ChannelDataKey.CURRENT_PROGRAM, level);
				// update control display and bound data field
				if (progListComponent instanceof JComboBox) {
					((JComboBox) progListComponent).setEnabled(true);
				} else {
					((GuiElement) progListComponent).setEnabled(true);
				}

				if (sidMap.isEmpty()) {
					// The reader reported services but left sidMap empty, so the program field is
					// blanked.
					programField.setValue("");
				} else {
					String selection;
					if (progListComponent instanceof JComboBox) {
						if (sidMap.containsKey(sid)) {
							((JComboBox) progListComponent).setSelectedItem(sidMap.get(sid));
						} else {
							((JComboBox) progListComponent).setSelectedIndex(0);
						}
						selection = (String) ((JComboBox) progListComponent).getSelectedItem();
					} else {
						if (sidMap.containsKey(sid)) {
							((GuiElement) progListComponent).setControlValue(sidMap.get(sid),
									ValueSource.VALUE, false);
						} else {
							((GuiElement) progListComponent).setControlValue(Integer.valueOf(0),
									ValueSource.INDEX, true);
						}
						selection = (String) ((GuiElement) progListComponent).getControlValue(ValueSource.VALUE);
					}
					programField.setValue(selection);
				}

				// Released only after the GUI update, so the poll's wait covers it.
				sync.release();
			}
		});
	}

	// ------------------------------------------------------
	// get language Strings
	public void loadLanguages(final PluginEventListener controlAdapter, final Object languageListComponent,
			final RomanLevel level, final byte getLanguageStatus, final int progressTreeIndex,
			final boolean useSpecialCharSet, final Semaphore sync) throws InterruptedException {
		// Same guard as the program step, here for progress node 1.
		final ProgressNode languageTreeNode = progressTreeIndex >= 0 ? ProgressDialog.getInstance().getTreeNode(
				progressTreeIndex, 1)
				: null;
		if (progressTreeIndex >= 0 && languageTreeNode == null) {
			sync.release();
			return;
		}

		final DataField languageField = getValue(ChannelDataKey.CURRENT_LANG, level);

		// init
		final Parameter parameter = new Parameter("readLanguagesOfServie");
		parameter.setElements(languageField.getElements().toArray(
				new Argument[languageField.getElements().size()]));
		parameter.setStatus(getLanguageStatus);
		parameter.setAddress(languageField.getAddress());
		parameter.setValueType(languageField.getValueType());

		// build request
		final byte[] request = parameter.buildFrame();
		byte[] secondInternWG = null;
		byte[] internWG = null;

		// fetch data from UFO unit
		final byte value[] = transport.transform(Direction.READ, request, true);

		// extract payload (strip header) or use dummy response
		final byte response[];
		if (value == null) {
			// A failed read is treated as a reply reporting zero languages.
			response = new byte[] { 0 }; // number of languages
		} else {
			// Header byte 3 is read unsigned as the payload size, and copying starts at offset 5.
			// Example: a size of 10 gives a 10-byte array with 9 bytes copied, so the last byte
			// stays 0. Byte 0 of the payload is the language count.
			response = new byte[value[3] & 0xff];
			System.arraycopy(value, 5, response, 0, response.length - 1);
		}

		// No languages: noLanguagesError goes to the unit, node 1 is closed and the permit is
		// returned.
		if (response[0] == 0) {
			SwingDispatcher.invokeLater(new Runnable() {
				public void run() {
					controlAdapter.setUnit(level, AbstractUfoCompactController.noLanguagesError);
					if (languageTreeNode != null) {
						languageTreeNode.finish();
					}
					sync.release();
				}
			});
			return;
		}

		// read the strings
		final List<String> valueAliasPairList = useSpecialCharSet ? ByteStrings.readFixedStrings(response, 1, 3,
				languageTreeNode) : ByteStrings.readNullTerminatedStrings(response, 1, languageTreeNode);

		// make the names unique in special char set mode
		final List<String> uniqueNames = useSpecialCharSet ? UniqueNameGenerator.makeUnique(valueAliasPairList, 0,
				false, true) : valueAliasPairList;

		// Deactivates the control, sets each name as a label, keeps the current language if it is
		// listed or falls back to the first entry, and stores the shown value in the language
		// field.
		SwingDispatcher.invokeLater(new Runnable() {
			public void run() {
				controlAdapter.deactivate(level);
				for (String valueAliasPair : uniqueNames) {
					controlAdapter.setLabel(level, valueAliasPair);
				}
				// update control display and bound data field
				if (languageListComponent instanceof JComboBox) {
					((JComboBox) languageListComponent).setEnabled(true);
				} else {
					((GuiElement) languageListComponent).setEnabled(true);
				}

				if (uniqueNames.isEmpty()) {
					languageField.setValue("");
				} else {

					final String currentLanguage = languageField.getStringValue();
					String selection;
					if (languageListComponent instanceof JComboBox) {
						if (uniqueNames.contains(currentLanguage)) {
							((JComboBox) languageListComponent).setSelectedItem(currentLanguage);
						} else {
							((JComboBox) languageListComponent).setSelectedIndex(0);
						}
						selection = (String) ((JComboBox) languageListComponent).getSelectedItem();
					} else {
						if (uniqueNames.contains(currentLanguage)) {
							((GuiElement) languageListComponent).setControlValue(currentLanguage, ValueSource.VALUE,
									false);
						} else {
							((GuiElement) languageListComponent).setControlValue(Integer.valueOf(0), ValueSource.INDEX,
									true);
						}
						selection = (String) ((GuiElement) languageListComponent).getControlValue(ValueSource.VALUE);
					}
					languageField.setValue(selection);
				}

				if (languageTreeNode != null) {
					languageTreeNode.finish();
				}
				// The permit is given back last, after the field and progress node are updated.
				sync.release();
			}
		});
	}

	// ------------------------------------------------------
	// get subtitle Strings
	public void loadSubtitles(final PluginEventListener controlAdapter, final Object subtitleListComponent,
			final RomanLevel level, final DataField subtitleTypeField, final byte getSubtitleStatus,
			final String currentSubtitle, final int progressTreeIndex, final Semaphore sync)
			throws InterruptedException {
		// Same guard as the other steps, here for progress node 2.
		final ProgressNode subtitleTreeNode = progressTreeIndex < 0 ? null : ProgressDialog.getInstance()
				.getTreeNode(progressTreeIndex, 2);
		if (progressTreeIndex >= 0 && subtitleTreeNode == null) {
			sync.release();
			return;
		}

		// init
		final byte request[] = new byte[] { subtitleTypeField.getAddress(), 0, 12, 2, getSubtitleStatus, 0 };

		// fetch data from UFO unit
		final byte value[] = transport.transform(Direction.READ, request, true);

		// extract payload (strip header) or use dummy response
		final byte response[];
		// A failed read takes the same path as an empty subtitle list.
		if (value == null) {
			response = new byte[] { 0 }; // number of languages
		} else {
			// The payload is cut from the reply the same way as in loadLanguages.
			response = new byte[value[3] & 0xff];
			System.arraycopy(value, 5, response, 0, response.length - 1);
		}

		// No subtitles: the hint shows noLanguagesError, node 2 is closed and the permit is
		// returned.
		if (response[0] == 0) {
			SwingDispatcher.invokeLater(new Runnable() {
				public void run() {
					controlAdapter.setHint(level, AbstractUfoCompactController.noLanguagesError);
					if (subtitleTreeNode != null) {
						subtitleTreeNode.finish();
					}
					sync.release();
				}
			});
			return;
		}

		// read the strings
		final List<String> subtitles = ByteStrings.readNullTerminatedStrings(response, 1, subtitleTreeNode);
		SwingDispatcher.invokeLater(new Runnable() {
			public void run() {
				// Resets the control and then adds each subtitle name as a description.
				controlAdapter.reset(level);
				for (String subtitleName : subtitles) {
					controlAdapter.setDescription(level, subtitleName);
				}
				// update control display and bound data field
				if (subtitleListComponent instanceof JComboBox) {
					((JComboBox) subtitleListComponent).setEnabled(true);
				} else {
					((GuiElement) subtitleListComponent).setEnabled(true);
				}
				if (subtitles.isEmpty()) {
					subtitleTypeField.setValue("");
				} else {
					// 0 means the current subtitle was kept, and 1 means the selection fell back
					// to the first entry.
					int index;
					String selection;
					if (subtitleListComponent instanceof JComboBox) {
						if (subtitles.contains(currentSubtitle)) {
							((JComboBox) subtitleListComponent).setSelectedItem(currentSubtitle);
							index = 0; // for set method
						} else {
							((JComboBox) subtitleListComponent).setSelectedIndex(0);
							index = 1; // for index method
						}
						selection = (String) ((JComboBox) subtitleListComponent).getSelectedItem();
					} else {
						if (subtitles.contains(currentSubtitle)) {
							((GuiElement) subtitleListComponent).setControlValue(currentSubtitle,
									ValueSource.VALUE, false);
							index = 0; // for set method
						} else {
							((GuiElement) subtitleListComponent).setControlValue(Integer.valueOf(0),
									ValueSource.INDEX, true);
							index = 1; // for index method
						}
						selection = (String) ((GuiElement) subtitleListComponent).getControlValue(ValueSource.VALUE);
					}

					subtitleTypeField.setValue(selection);

					// send the value only if the first entry was selected by index
					if (index != 0) {
						// Only the fallback is written back to the device, because the kept value
						// already matches the device's current subtitle.
						subtitleTypeField.write(transport, false);
					}
				}

				if (subtitleTreeNode != null) {
					subtitleTreeNode.finish();
				}
				// The permit is given back last, after the field and progress node are updated.
				sync.release();
			}
		});
	}

	// ------------------------------------------------------
}
// ==========================================================
// EOF
