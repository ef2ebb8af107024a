/*
 * Turns a list of command beans into UcpCommand protobuf builders. encodeCommands copies each bean
 * and merges beans that compare equal as map keys into one. It then picks an encoder for each
 * remaining bean by an instanceof chain. Each encoder builds a payload message and sets it as a
 * protobuf extension inside one or two wrapper builders. The outermost wrapper then becomes an
 * extension of a UcpCommand builder, which carries the component index. Small builder helpers fill
 * optional fields only when the bean supplies them and substitute defaults for a few MMI fields;
 * apart from its logger the class holds no state.
 */
package de.zalbenex.usw800.command.mapper;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.ComponentCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.RestoreConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.RestoreFactorySettings;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.SaveConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.SystemCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.UcpCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.UndoLastSave;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.CamControllerConfig.CamCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.CamControllerConfig.MMIAnswerInputRequest;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.CamControllerConfig.MMICancelInputRequest;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.CamControllerConfig.MMIChooseMenuItem;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.CamControllerConfig.MMIClearFromHistory;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.CamControllerConfig.MMIClose;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.CamControllerConfig.MMINavigateBack;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.CamControllerConfig.MMIOpen;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.BackendCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamBackendCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatInputConfig.DiseqcInputCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatInputConfig.SatInputCommand;
import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.text.EncodedText;
import de.zalbenex.dvb.text.ValueListener;
import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.usw800.command.backend.ExtendedCommandBean;
import de.zalbenex.usw800.command.backend.digital.ResettableCommandBean;
import de.zalbenex.usw800.command.backend.digital.ofdm.CofdmBackendCommandBean;
import de.zalbenex.usw800.command.backend.digital.qam.QamBackendCommandBean;
import de.zalbenex.usw800.command.frontend.ip.IpFrontendCommandBean;
import de.zalbenex.usw800.command.mmi.menu.MenuCommandBean;
import de.zalbenex.usw800.command.mmi.menu.item.MMIAnswerInputRequestCommandBean;
import de.zalbenex.usw800.command.mmi.menu.item.MMICancelInputRequestCommandBean;
import de.zalbenex.usw800.command.mmi.menu.item.MMIChooseMenuItemCommandBean;
import de.zalbenex.usw800.command.mmi.menu.item.MMIClearFromHistoryCommandBean;
import de.zalbenex.usw800.command.mmi.menu.item.MMICloseCommandBean;
import de.zalbenex.usw800.command.mmi.menu.item.MMINavigateBackCommandBean;
import de.zalbenex.usw800.command.mmi.menu.item.MMIOpenCommandBean;
import de.zalbenex.usw800.command.satellite.input.DiseqcInputCommandBean;
import de.zalbenex.usw800.command.satellite.input.InputCommandBean;
import de.zalbenex.usw800.command.satellite.input.SatInputCommandBean;
import de.zalbenex.usw800.command.system.RestoreConfigurationSystemCommandBean;
import de.zalbenex.usw800.command.system.RestoreFactorySettingsSystemCommandBean;
import de.zalbenex.usw800.command.system.SaveConfigurationSystemCommandBean;
import de.zalbenex.usw800.command.system.SystemCommandBean;
import de.zalbenex.usw800.command.system.UndoLastSaveSystemCommandBean;
import de.zalbenex.usw800.frontend.convert.ProtobufConverter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DvbStringBytes;
import de.zalbenex.usw800.value.ReactivateConfiguration;
import de.zalbenex.usw800.value.ResetMaxUsage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Extends ProtobufConverter for the conversion helpers toInt, toIntFromComponentIndex and
 * toDvbStringFromBytes, which the builders below call unqualified as inherited static methods.
 */
public final class UcpCommandEncoder extends ProtobufConverter {
	/**
	 * Used only to report beans that encodeCommands cannot encode.
	 */
	private static final Logger log = Logger.getLogger(UcpCommandEncoder.class);

	/**
	 * Nests three levels: a CofdmBackendCommand inside a BackendCommand inside a ComponentCommand,
	 * all set on the UcpCommand from ucpCommandOf. All builders are created first, and the
	 * extensions are then set from the innermost outward.
	 */
	private static UcpCommand.Builder encodeCofdmBackend(CofdmBackendCommandBean bean) {
		UcpCommand.Builder result;

		CofdmBackendCommand.Builder dust_cofdmBackendCommand = buildCofdmBackendCommand(bean);
		// backendCommandOf copies the bean's optional reset-max-usage flag onto this wrapper, so
		// the flag sits on the BackendCommand and not on the Cofdm payload.
		de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.BackendCommand.Builder dust_backendCommand = backendCommandOf((ResettableCommandBean<?>) bean);
		ComponentCommand.Builder dust_componentCommand = componentCommandOf((ExtendedCommandBean<?>) bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		// build() snapshots a builder into an immutable message, so each inner extension must be
		// set before its parent's build() is called; swapping these three steps would drop the
		// inner payload from the result.
		dust_backendCommand.setExtension(CofdmBackendCommand.cofdmBackendCommand, dust_cofdmBackendCommand.build());
		dust_componentCommand.setExtension(BackendCommand.backendCommand, dust_backendCommand.build());
		dust_ucpCommand.setExtension(ComponentCommand.componentCommand, dust_componentCommand.build());

		// The UcpCommand is returned unbuilt, so a caller can still add fields before building it.
		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Same three-level shape as the backend encoders, with a SatInputCommand as the middle layer.
	 * The Diseqc payload carries the optional reactivate flag, and the SatInputCommand wrapper
	 * gets no fields from the bean.
	 */
	private static UcpCommand.Builder encodeDiseqcInput(DiseqcInputCommandBean bean) {
		UcpCommand.Builder result;

		DiseqcInputCommand.Builder dust_diseqcInputCommand = buildDiseqcInputCommand(bean);
		de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatInputConfig.SatInputCommand.Builder dust_satInputCommand = satInputCommandOf((InputCommandBean<?>) bean);
		ComponentCommand.Builder dust_componentCommand = componentCommandOf((ExtendedCommandBean<?>) bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_satInputCommand.setExtension(DiseqcInputCommand.diseqcInputCommand, dust_diseqcInputCommand.build());
		dust_componentCommand.setExtension(SatInputCommand.satInputCommand, dust_satInputCommand.build());
		dust_ucpCommand.setExtension(ComponentCommand.componentCommand, dust_componentCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * All CAM menu encoders share this shape: payload inside CamCommand inside ComponentCommand
	 * inside UcpCommand, and only the payload builder differs. Here the payload gets answer text
	 * even when the bean has none, unless encoding the empty default fails.
	 */
	private static UcpCommand.Builder encodeMmiAnswerInputRequest(MMIAnswerInputRequestCommandBean bean) {
		UcpCommand.Builder result;

		MMIAnswerInputRequest.Builder dust_mMIAnswerInputRequest = buildMmiAnswerInputRequest(bean);
		CamCommand.Builder dust_camCommand = camCommandOf((MenuCommandBean<?>) bean);
		ComponentCommand.Builder dust_componentCommand = componentCommandOf((ExtendedCommandBean<?>) bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_camCommand.setExtension(MMIAnswerInputRequest.mMIAnswerInputRequest, dust_mMIAnswerInputRequest.build());
		dust_componentCommand.setExtension(CamCommand.camCommand, dust_camCommand.build());
		dust_ucpCommand.setExtension(ComponentCommand.componentCommand, dust_componentCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * The cancel payload has no fields set; the receiver can tell this command apart only by which
	 * extension is present.
	 */
	private static UcpCommand.Builder encodeMmiCancelInputRequest(MMICancelInputRequestCommandBean bean) {
		UcpCommand.Builder result;

		MMICancelInputRequest.Builder dust_mMICancelInputRequest = buildMmiCancelInputRequest(bean);
		CamCommand.Builder dust_camCommand = camCommandOf((MenuCommandBean<?>) bean);
		ComponentCommand.Builder dust_componentCommand = componentCommandOf((ExtendedCommandBean<?>) bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_camCommand.setExtension(MMICancelInputRequest.mMICancelInputRequest, dust_mMICancelInputRequest.build());
		dust_componentCommand.setExtension(CamCommand.camCommand, dust_camCommand.build());
		dust_ucpCommand.setExtension(ComponentCommand.componentCommand, dust_componentCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Carries the chosen item index, which becomes 0 when the bean has none.
	 */
	private static UcpCommand.Builder encodeMmiChooseMenuItem(MMIChooseMenuItemCommandBean bean) {
		UcpCommand.Builder result;

		MMIChooseMenuItem.Builder dust_mMIChooseMenuItem = buildMmiChooseMenuItem(bean);
		CamCommand.Builder dust_camCommand = camCommandOf((MenuCommandBean<?>) bean);
		ComponentCommand.Builder dust_componentCommand = componentCommandOf((ExtendedCommandBean<?>) bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_camCommand.setExtension(MMIChooseMenuItem.mMIChooseMenuItem, dust_mMIChooseMenuItem.build());
		dust_componentCommand.setExtension(CamCommand.camCommand, dust_camCommand.build());
		dust_ucpCommand.setExtension(ComponentCommand.componentCommand, dust_componentCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Carries a message id range that buildMmiClearFromHistory has already put in first <= last
	 * order.
	 */
	private static UcpCommand.Builder encodeMmiClearFromHistory(MMIClearFromHistoryCommandBean bean) {
		UcpCommand.Builder result;

		MMIClearFromHistory.Builder dust_mMIClearFromHistory = buildMmiClearFromHistory(bean);
		CamCommand.Builder dust_camCommand = camCommandOf((MenuCommandBean<?>) bean);
		ComponentCommand.Builder dust_componentCommand = componentCommandOf((ExtendedCommandBean<?>) bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_camCommand.setExtension(MMIClearFromHistory.mMIClearFromHistory, dust_mMIClearFromHistory.build());
		dust_componentCommand.setExtension(CamCommand.camCommand, dust_camCommand.build());
		dust_ucpCommand.setExtension(ComponentCommand.componentCommand, dust_componentCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Field-less payload like the cancel command; only the extension marks it as a close.
	 */
	private static UcpCommand.Builder encodeMmiClose(MMICloseCommandBean bean) {
		UcpCommand.Builder result;

		MMIClose.Builder dust_mMIClose = buildMmiClose(bean);
		CamCommand.Builder dust_camCommand = camCommandOf((MenuCommandBean<?>) bean);
		ComponentCommand.Builder dust_componentCommand = componentCommandOf((ExtendedCommandBean<?>) bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_camCommand.setExtension(MMIClose.mMIClose, dust_mMIClose.build());
		dust_componentCommand.setExtension(CamCommand.camCommand, dust_camCommand.build());
		dust_ucpCommand.setExtension(ComponentCommand.componentCommand, dust_componentCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Field-less payload; the extension alone identifies the navigate-back request.
	 */
	private static UcpCommand.Builder encodeMmiNavigateBack(MMINavigateBackCommandBean bean) {
		UcpCommand.Builder result;

		MMINavigateBack.Builder dust_mMINavigateBack = buildMmiNavigateBack(bean);
		CamCommand.Builder dust_camCommand = camCommandOf((MenuCommandBean<?>) bean);
		ComponentCommand.Builder dust_componentCommand = componentCommandOf((ExtendedCommandBean<?>) bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_camCommand.setExtension(MMINavigateBack.mMINavigateBack, dust_mMINavigateBack.build());
		dust_componentCommand.setExtension(CamCommand.camCommand, dust_camCommand.build());
		dust_ucpCommand.setExtension(ComponentCommand.componentCommand, dust_componentCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Field-less payload; apart from the component index, nothing from the bean reaches the
	 * message.
	 */
	private static UcpCommand.Builder encodeMmiOpen(MMIOpenCommandBean bean) {
		UcpCommand.Builder result;

		MMIOpen.Builder dust_mMIOpen = buildMmiOpen(bean);
		CamCommand.Builder dust_camCommand = camCommandOf((MenuCommandBean<?>) bean);
		ComponentCommand.Builder dust_componentCommand = componentCommandOf((ExtendedCommandBean<?>) bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_camCommand.setExtension(MMIOpen.mMIOpen, dust_mMIOpen.build());
		dust_componentCommand.setExtension(CamCommand.camCommand, dust_camCommand.build());
		dust_ucpCommand.setExtension(ComponentCommand.componentCommand, dust_componentCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Same wrapping as encodeCofdmBackend with a QamBackendCommand payload. The only bean data
	 * carried are the optional reset flag on the BackendCommand wrapper and the component index.
	 */
	private static UcpCommand.Builder encodeQamBackend(QamBackendCommandBean bean) {
		UcpCommand.Builder result;

		QamBackendCommand.Builder dust_qamBackendCommand = buildQamBackendCommand(bean);
		de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.BackendCommand.Builder dust_backendCommand = backendCommandOf((ResettableCommandBean<?>) bean);
		ComponentCommand.Builder dust_componentCommand = componentCommandOf((ExtendedCommandBean<?>) bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_backendCommand.setExtension(QamBackendCommand.qamBackendCommand, dust_qamBackendCommand.build());
		dust_componentCommand.setExtension(BackendCommand.backendCommand, dust_backendCommand.build());
		dust_ucpCommand.setExtension(ComponentCommand.componentCommand, dust_componentCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Unwraps the boolean. Its caller checks the wrapper for null first, because a null here would
	 * throw NullPointerException.
	 */
	private static boolean reactivateFlagOf(ReactivateConfiguration reactivateConfiguration) {
		return reactivateConfiguration.getValue();
	}

	/**
	 * Unwraps the boolean. Both callers call it only after a null check on the wrapper.
	 */
	private static boolean resetMaxUsageOf(ResetMaxUsage resetMaxUsage) {
		return resetMaxUsage.getValue();
	}

	/**
	 * System commands skip the ComponentCommand layer: the payload goes into a SystemCommand,
	 * which is set directly as an extension of the UcpCommand. Neither the payload nor the
	 * SystemCommand takes fields from the bean, so only the component index, if any, comes from
	 * it.
	 */
	private static UcpCommand.Builder encodeRestoreConfiguration(RestoreConfigurationSystemCommandBean bean) {
		UcpCommand.Builder result;

		RestoreConfiguration.Builder dust_restoreConfiguration = buildRestoreConfiguration(bean);
		SystemCommand.Builder dust_systemCommand = systemCommandOf(bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_systemCommand.setExtension(RestoreConfiguration.restoreConfiguration, dust_restoreConfiguration.build());
		dust_ucpCommand.setExtension(SystemCommand.systemCommand, dust_systemCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Two levels only: the IpFrontendCommand is set straight onto the ComponentCommand, without
	 * the intermediate wrapper that the backend and CAM commands have.
	 */
	private static UcpCommand.Builder encodeIpFrontend(IpFrontendCommandBean bean) {
		UcpCommand.Builder result;

		IpFrontendCommand.Builder dust_ipFrontendCommand = buildIpFrontendCommand(bean);
		ComponentCommand.Builder dust_componentCommand = componentCommandOf((ExtendedCommandBean<?>) bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_componentCommand.setExtension(IpFrontendCommand.ipFrontendCommand, dust_ipFrontendCommand.build());
		dust_ucpCommand.setExtension(ComponentCommand.componentCommand, dust_componentCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Same two-level system shape as encodeRestoreConfiguration, with a RestoreFactorySettings
	 * payload.
	 */
	private static UcpCommand.Builder encodeRestoreFactorySettings(RestoreFactorySettingsSystemCommandBean bean) {
		UcpCommand.Builder result;

		RestoreFactorySettings.Builder dust_restoreFactorySettings = buildRestoreFactorySettings(bean);
		SystemCommand.Builder dust_systemCommand = systemCommandOf(bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_systemCommand.setExtension(RestoreFactorySettings.restoreFactorySettings, dust_restoreFactorySettings.build());
		dust_ucpCommand.setExtension(SystemCommand.systemCommand, dust_systemCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Has no payload of its own: the SatInputCommand wrapper is itself the extension on the
	 * ComponentCommand. A plain sat input command therefore encodes to an empty SatInputCommand
	 * plus the component index.
	 */
	private static UcpCommand.Builder encodeSatInputCommand(SatInputCommandBean bean) {
		UcpCommand.Builder result;

		de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatInputConfig.SatInputCommand.Builder dust_satInputCommand = satInputCommandOf((InputCommandBean<?>) bean);
		ComponentCommand.Builder dust_componentCommand = componentCommandOf((ExtendedCommandBean<?>) bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_componentCommand.setExtension(SatInputCommand.satInputCommand, dust_satInputCommand.build());
		dust_ucpCommand.setExtension(ComponentCommand.componentCommand, dust_componentCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Same two-level system shape, with a SaveConfiguration payload that carries no fields.
	 */
	private static UcpCommand.Builder encodeSaveConfiguration(SaveConfigurationSystemCommandBean bean) {
		UcpCommand.Builder result;

		SaveConfiguration.Builder dust_saveConfiguration = buildSaveConfiguration(bean);
		SystemCommand.Builder dust_systemCommand = systemCommandOf(bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_systemCommand.setExtension(SaveConfiguration.saveConfiguration, dust_saveConfiguration.build());
		dust_ucpCommand.setExtension(SystemCommand.systemCommand, dust_systemCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Same two-level system shape, with an UndoLastSave payload that carries no fields.
	 */
	private static UcpCommand.Builder encodeUndoLastSave(UndoLastSaveSystemCommandBean bean) {
		UcpCommand.Builder result;

		UndoLastSave.Builder dust_undoLastSave = buildUndoLastSave(bean);
		SystemCommand.Builder dust_systemCommand = systemCommandOf(bean);
		UcpCommand.Builder dust_ucpCommand = ucpCommandOf(bean);
		dust_systemCommand.setExtension(UndoLastSave.undoLastSave, dust_undoLastSave.build());
		dust_ucpCommand.setExtension(SystemCommand.systemCommand, dust_systemCommand.build());

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Sets resetMaxUsage only when the bean supplies it, so the field's presence shows whether the
	 * bean gave a value; an absent flag is not written as false.
	 */
	private static BackendCommand.Builder backendCommandOf(ResettableCommandBean<?> bean) {
		BackendCommand.Builder result;

		BackendCommand.Builder dust_backendCommand = BackendCommand.newBuilder();
		ResetMaxUsage resetMaxUsage = bean.getResetMaxUsage();
		if (resetMaxUsage != null) {
			dust_backendCommand.setResetMaxUsage(resetMaxUsageOf(resetMaxUsage));
		}

		result = dust_backendCommand;
		return result;
	}

	/**
	 * Same optional handling as backendCommandOf, but the flag sits on the IpFrontendCommand
	 * payload itself, because that command has no backend wrapper.
	 */
	private static IpFrontendCommand.Builder buildIpFrontendCommand(IpFrontendCommandBean bean) {
		IpFrontendCommand.Builder result;

		IpFrontendCommand.Builder dust_ipFrontendCommand = IpFrontendCommand.newBuilder();
		ResetMaxUsage resetMaxUsage = bean.getResetMaxUsage();
		if (resetMaxUsage != null) {
			dust_ipFrontendCommand.setResetMaxUsage(resetMaxUsageOf(resetMaxUsage));
		}

		result = dust_ipFrontendCommand;
		return result;
	}

	/**
	 * The bean is not read. The builder starts empty and receives only the payload extension that
	 * the calling encoder sets on it.
	 */
	private static CamCommand.Builder camCommandOf(MenuCommandBean<?> bean) {
		CamCommand.Builder result;

		CamCommand.Builder dust_camCommand = CamCommand.newBuilder();

		result = dust_camCommand;
		return result;
	}

	/**
	 * Returns an empty payload; the bean is not read, and any bean data reaches the message only
	 * through the wrappers.
	 */
	private static CofdmBackendCommand.Builder buildCofdmBackendCommand(CofdmBackendCommandBean bean) {
		CofdmBackendCommand.Builder result;

		CofdmBackendCommand.Builder dust_cofdmBackendCommand = CofdmBackendCommand.newBuilder();

		result = dust_cofdmBackendCommand;
		return result;
	}

	/**
	 * The bean is not read. The empty builder serves only as a carrier for the extension the
	 * encoder sets, such as CamCommand, BackendCommand or IpFrontendCommand.
	 */
	private static ComponentCommand.Builder componentCommandOf(ExtendedCommandBean<?> bean) {
		ComponentCommand.Builder result;

		ComponentCommand.Builder dust_componentCommand = ComponentCommand.newBuilder();

		result = dust_componentCommand;
		return result;
	}

	/**
	 * Sets reactivateConfiguration only when the bean has one; otherwise the field stays unset
	 * rather than false.
	 */
	private static DiseqcInputCommand.Builder buildDiseqcInputCommand(DiseqcInputCommandBean bean) {
		DiseqcInputCommand.Builder result;

		DiseqcInputCommand.Builder dust_diseqcInputCommand = DiseqcInputCommand.newBuilder();
		ReactivateConfiguration reactivateConfiguration = bean.getReactivateConfiguration();
		if (reactivateConfiguration != null) {
			dust_diseqcInputCommand.setReactivateConfiguration(reactivateFlagOf(reactivateConfiguration));
		}

		result = dust_diseqcInputCommand;
		return result;
	}

	/**
	 * When the bean has answer text, its bytes are converted with the inherited
	 * toDvbStringFromBytes. Otherwise an empty ISO 6937 EncodedText is encoded to bytes and
	 * converted the same way, so the field is normally set to an empty string rather than left
	 * absent.
	 */
	private static MMIAnswerInputRequest.Builder buildMmiAnswerInputRequest(MMIAnswerInputRequestCommandBean bean) {
		MMIAnswerInputRequest.Builder result;

		MMIAnswerInputRequest.Builder dust_mMIAnswerInputRequest = MMIAnswerInputRequest.newBuilder();
		if (bean.getAnswerText() != null) {
			dust_mMIAnswerInputRequest.setAnswerText(toDvbStringFromBytes(bean.getAnswerText()));
		} else {
			// ValueListener.ISO_6937 selects the character table that the empty default text is
			// encoded with.
			EncodedText emptyText = new EncodedText(ValueListener.ISO_6937, "");
			try {
				// If this throws EncodingException, the exception is swallowed and the answer text stays
				// unset.
				dust_mMIAnswerInputRequest.setAnswerText(toDvbStringFromBytes(new DvbStringBytes(emptyText.toBytes())));
			} catch (EncodingException e) {
			}
		}

		result = dust_mMIAnswerInputRequest;
		return result;
	}

	private static MMICancelInputRequest.Builder buildMmiCancelInputRequest(MMICancelInputRequestCommandBean bean) {
		MMICancelInputRequest.Builder result;

		MMICancelInputRequest.Builder dust_mMICancelInputRequest = MMICancelInputRequest.newBuilder();

		result = dust_mMICancelInputRequest;
		return result;
	}

	/**
	 * A missing item index becomes 0 rather than leaving the field unset, so the message always
	 * carries an index; the inherited toInt turns the bean's index value into the int field.
	 */
	private static MMIChooseMenuItem.Builder buildMmiChooseMenuItem(MMIChooseMenuItemCommandBean bean) {
		MMIChooseMenuItem.Builder result;

		MMIChooseMenuItem.Builder dust_mMIChooseMenuItem = MMIChooseMenuItem.newBuilder();
		if (bean.getItemIndex() != null) {
			dust_mMIChooseMenuItem.setItemIndex(toInt(bean.getItemIndex()));
		} else {
			dust_mMIChooseMenuItem.setItemIndex(0);
		}

		result = dust_mMIChooseMenuItem;
		return result;
	}

	/**
	 * Both ids default to 0 when the bean lacks them. The range is then repaired by raising the
	 * last id, never by lowering the first.
	 */
	private static MMIClearFromHistory.Builder buildMmiClearFromHistory(MMIClearFromHistoryCommandBean bean) {
		MMIClearFromHistory.Builder result;

		MMIClearFromHistory.Builder dust_mMIClearFromHistory = MMIClearFromHistory.newBuilder();
		{
			if (bean.getFirstMessageId() != null) {
				dust_mMIClearFromHistory.setFirstMessageId(toInt(bean.getFirstMessageId()));
			} else {
				dust_mMIClearFromHistory.setFirstMessageId(0);
			}
			if (bean.getLastMessageId() != null) {
				dust_mMIClearFromHistory.setLastMessageId(toInt(bean.getLastMessageId()));
			} else {
				dust_mMIClearFromHistory.setLastMessageId(0);
			}

			// The first message id must not be greater than the last message id.
			if (dust_mMIClearFromHistory.getFirstMessageId() > dust_mMIClearFromHistory.getLastMessageId()) {
				// For example, first 7 and last 3 become 7 and 7. First 4 with no last id gives
				// last 0 and then 4. No first id with last 5 stays 0 and 5.
				dust_mMIClearFromHistory.setLastMessageId(dust_mMIClearFromHistory.getFirstMessageId());
			}
		}

		result = dust_mMIClearFromHistory;
		return result;
	}

	/**
	 * Returns an empty MMIClose; the bean is not read.
	 */
	private static MMIClose.Builder buildMmiClose(MMICloseCommandBean bean) {
		MMIClose.Builder result;

		MMIClose.Builder dust_mMIClose = MMIClose.newBuilder();

		result = dust_mMIClose;
		return result;
	}

	/**
	 * Returns an empty MMINavigateBack; the bean is not read.
	 */
	private static MMINavigateBack.Builder buildMmiNavigateBack(MMINavigateBackCommandBean bean) {
		MMINavigateBack.Builder result;

		MMINavigateBack.Builder dust_mMINavigateBack = MMINavigateBack.newBuilder();

		result = dust_mMINavigateBack;
		return result;
	}

	/**
	 * Returns an empty MMIOpen; the bean is not read.
	 */
	private static MMIOpen.Builder buildMmiOpen(MMIOpenCommandBean bean) {
		MMIOpen.Builder result;

		MMIOpen.Builder dust_mMIOpen = MMIOpen.newBuilder();

		result = dust_mMIOpen;
		return result;
	}

	/**
	 * Returns an empty payload; for QAM backends the reset flag goes on the BackendCommand wrapper
	 * instead.
	 */
	private static QamBackendCommand.Builder buildQamBackendCommand(QamBackendCommandBean bean) {
		QamBackendCommand.Builder result;

		QamBackendCommand.Builder dust_qamBackendCommand = QamBackendCommand.newBuilder();

		result = dust_qamBackendCommand;
		return result;
	}

	/**
	 * Returns an empty payload; the bean is not read.
	 */
	private static RestoreConfiguration.Builder buildRestoreConfiguration(RestoreConfigurationSystemCommandBean bean) {
		RestoreConfiguration.Builder result;

		RestoreConfiguration.Builder dust_restoreConfiguration = RestoreConfiguration.newBuilder();

		result = dust_restoreConfiguration;
		return result;
	}

	/**
	 * Returns an empty payload; the bean is not read.
	 */
	private static RestoreFactorySettings.Builder buildRestoreFactorySettings(RestoreFactorySettingsSystemCommandBean bean) {
		RestoreFactorySettings.Builder result;

		RestoreFactorySettings.Builder dust_restoreFactorySettings = RestoreFactorySettings.newBuilder();

		result = dust_restoreFactorySettings;
		return result;
	}

	/**
	 * The bean is not read. For a plain sat input command this empty builder is the whole payload;
	 * for Diseqc it wraps the Diseqc extension.
	 */
	private static SatInputCommand.Builder satInputCommandOf(InputCommandBean<?> bean) {
		SatInputCommand.Builder result;

		SatInputCommand.Builder dust_satInputCommand = SatInputCommand.newBuilder();

		result = dust_satInputCommand;
		return result;
	}

	/**
	 * Returns an empty payload; the bean is not read.
	 */
	private static SaveConfiguration.Builder buildSaveConfiguration(SaveConfigurationSystemCommandBean bean) {
		SaveConfiguration.Builder result;

		SaveConfiguration.Builder dust_saveConfiguration = SaveConfiguration.newBuilder();

		result = dust_saveConfiguration;
		return result;
	}

	/**
	 * The bean is not read; the builder only carries the system payload extension that the encoder
	 * sets.
	 */
	private static SystemCommand.Builder systemCommandOf(SystemCommandBean<?> bean) {
		SystemCommand.Builder result;

		SystemCommand.Builder dust_systemCommand = SystemCommand.newBuilder();

		result = dust_systemCommand;
		return result;
	}

	/**
	 * Every encoder starts its outer message here. The component index is converted with the
	 * inherited toIntFromComponentIndex and set only when the bean has one, so a bean without an
	 * index yields a UcpCommand with that field unset.
	 */
	private static UcpCommand.Builder ucpCommandOf(CommandBean<?> bean) {
		UcpCommand.Builder result;

		UcpCommand.Builder dust_ucpCommand = UcpCommand.newBuilder();
		{
			ComponentIndex componentIndex = bean.getComponentIndex();
			if (componentIndex != null) {
				dust_ucpCommand.setComponentIndex(toIntFromComponentIndex(componentIndex));
			}
		}

		result = dust_ucpCommand;
		return result;
	}

	/**
	 * Returns an empty payload; the bean is not read.
	 */
	private static UndoLastSave.Builder buildUndoLastSave(UndoLastSaveSystemCommandBean bean) {
		UndoLastSave.Builder result;

		UndoLastSave.Builder dust_undoLastSave = UndoLastSave.newBuilder();

		result = dust_undoLastSave;
		return result;
	}

	/**
	 * Merges, then encodes. A null list throws NullPointerException at the loop, and an empty list
	 * yields an empty LinkedList. The result can hold fewer builders than the input, because equal
	 * beans become one and unsupported beans are dropped.
	 */
	public static List<UcpCommand.Builder> encodeCommands(List<CommandBean<?>> commandBeans) {
		List<UcpCommand.Builder> result;

		List<UcpCommand.Builder> dust_result = new LinkedList<UcpCommand.Builder>();
		// The same bean serves as key and value, so get returns the stored instance that equals a
		// new copy. Grouping therefore follows CommandBean's equals and hashCode.
		Map<CommandBean<?>, CommandBean<?>> mergeSet_commandBeans = new HashMap<CommandBean<?>, CommandBean<?>>();
		for (CommandBean<?> currentCommand : commandBeans) {
			// Each input goes through copy() before it is stored or merged, so mergeFrom acts on
			// the object that copy() returned rather than on the bean passed in.
			CommandBean<?> copiedCommand = (CommandBean<?>) currentCommand.copy();
			CommandBean<?> existingCommand = mergeSet_commandBeans.get(copiedCommand);
			// The first stored copy absorbs later equal ones in input order. For beans A, B, C
			// where A equals C, the map holds A' with C' merged into it, plus B'.
			if (existingCommand != null) {
				((CommandBean) existingCommand).mergeFrom(copiedCommand);
			} else {
				mergeSet_commandBeans.put(copiedCommand, copiedCommand);
			}
		}
		// HashMap iteration order does not follow insertion order, so the returned list need not
		// match the order of commandBeans.
		for (CommandBean<?> bean : mergeSet_commandBeans.values()) {
			// A bean that passes more than one instanceof test goes to the first matching branch,
			// so reordering these tests can change which encoder runs.
			if (bean instanceof RestoreConfigurationSystemCommandBean) {
				dust_result.add(encodeRestoreConfiguration((RestoreConfigurationSystemCommandBean) bean));
			} else if (bean instanceof SaveConfigurationSystemCommandBean) {
				dust_result.add(encodeSaveConfiguration((SaveConfigurationSystemCommandBean) bean));
			} else if (bean instanceof RestoreFactorySettingsSystemCommandBean) {
				dust_result.add(encodeRestoreFactorySettings((RestoreFactorySettingsSystemCommandBean) bean));
			} else if (bean instanceof UndoLastSaveSystemCommandBean) {
				dust_result.add(encodeUndoLastSave((UndoLastSaveSystemCommandBean) bean));
			} else if (bean instanceof QamBackendCommandBean) {
				dust_result.add(encodeQamBackend((QamBackendCommandBean) bean));
			} else if (bean instanceof CofdmBackendCommandBean) {
				dust_result.add(encodeCofdmBackend((CofdmBackendCommandBean) bean));
			} else if (bean instanceof DiseqcInputCommandBean) {
				dust_result.add(encodeDiseqcInput((DiseqcInputCommandBean) bean));
			} else if (bean instanceof SatInputCommandBean) {
				dust_result.add(encodeSatInputCommand((SatInputCommandBean) bean));
			} else if (bean instanceof MMIOpenCommandBean) {
				dust_result.add(encodeMmiOpen((MMIOpenCommandBean) bean));
			} else if (bean instanceof MMICloseCommandBean) {
				dust_result.add(encodeMmiClose((MMICloseCommandBean) bean));
			} else if (bean instanceof MMINavigateBackCommandBean) {
				dust_result.add(encodeMmiNavigateBack((MMINavigateBackCommandBean) bean));
			} else if (bean instanceof MMICancelInputRequestCommandBean) {
				dust_result.add(encodeMmiCancelInputRequest((MMICancelInputRequestCommandBean) bean));
			} else if (bean instanceof MMIChooseMenuItemCommandBean) {
				dust_result.add(encodeMmiChooseMenuItem((MMIChooseMenuItemCommandBean) bean));
			} else if (bean instanceof MMIAnswerInputRequestCommandBean) {
				dust_result.add(encodeMmiAnswerInputRequest((MMIAnswerInputRequestCommandBean) bean));
			} else if (bean instanceof MMIClearFromHistoryCommandBean) {
				dust_result.add(encodeMmiClearFromHistory((MMIClearFromHistoryCommandBean) bean));
			} else if (bean instanceof IpFrontendCommandBean) {
				dust_result.add(encodeIpFrontend((IpFrontendCommandBean) bean));
			} else {
				// Any other bean type is logged at warn level and left out of the result instead
				// of raising an error.
				log.warn("Dumped the following unsupported command bean: " + bean.toString());
			}

		}

		result = dust_result;
		return result;
	}

	/**
	 * Private so that the class, whose members are all static, cannot be instantiated.
	 */
	private UcpCommandEncoder() {
	}

}
