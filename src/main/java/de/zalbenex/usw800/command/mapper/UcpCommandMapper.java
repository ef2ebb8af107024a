/*
 * Converts protobuf UcpCommand messages into command beans by walking their nested extensions from
 * the top down. A UcpCommand carries a system command or a component command; a component command
 * carries a backend, satellite input or IP frontend command; a backend command carries a QAM or
 * COFDM command. At each level the first matching extension builds a bean, and fields held at that
 * level are copied onto it on the way back up: the component index, the reset-max-usage flag and
 * the reactivate flag. Messages that match nothing produce null plus warnings and are dropped, and
 * beans that are equal are merged into the first one seen.
 */
package de.zalbenex.usw800.command.mapper;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.ComponentCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.RestoreConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.RestoreFactorySettings;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.SaveConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.SystemCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.UcpCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.UndoLastSave;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.BackendCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamBackendCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatInputConfig.DiseqcInputCommand;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatInputConfig.SatInputCommand;
import de.zalbenex.usw800.command.backend.digital.ofdm.CofdmBackendCommandBean;
import de.zalbenex.usw800.command.backend.digital.qam.QamBackendCommandBean;
import de.zalbenex.usw800.command.backend.digital.ResettableCommandBean;
import de.zalbenex.usw800.command.backend.ExtendedCommandBean;
import de.zalbenex.usw800.command.frontend.ip.IpFrontendCommandBean;
import de.zalbenex.usw800.command.satellite.input.InputCommandBean;
import de.zalbenex.usw800.command.satellite.input.DiseqcInputCommandBean;
import de.zalbenex.usw800.command.satellite.input.SatInputCommandBean;
import de.zalbenex.usw800.command.system.SystemCommandBean;
import de.zalbenex.usw800.command.system.RestoreConfigurationSystemCommandBean;
import de.zalbenex.usw800.command.system.RestoreFactorySettingsSystemCommandBean;
import de.zalbenex.usw800.command.system.SaveConfigurationSystemCommandBean;
import de.zalbenex.usw800.command.system.UndoLastSaveSystemCommandBean;
import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.usw800.frontend.convert.ProtoConverters;
import de.zalbenex.usw800.value.ReactivateConfiguration;
import de.zalbenex.usw800.value.ResetMaxUsage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Only static methods are exposed, and toComponentIndex is called unqualified with no static
 * import, so it comes from ProtoConverters.
 */
public final class UcpCommandMapper extends ProtoConverters {

  private final static Logger logger = Logger.getLogger(UcpCommandMapper.class);

  /**
   * Private so the class is never instantiated and is used only through its static entry point.
   */
  private UcpCommandMapper() {
  }

  /**
   * The list must not be null, because the for-each loop would throw; an empty list yields an
   * empty result. The order of the result follows HashMap iteration, not input order. For example,
   * inputs A, B, A2 where A2 equals A give two beans: A with A2 merged into it, and B, in hash
   * order.
   */
  public static List<CommandBean<?>> convertCommands(final List<UcpCommand> commands) {
    // remove double commands
    final Map<CommandBean<?>, CommandBean<?>> ucpCommands = new HashMap<CommandBean<?>, CommandBean<?>>();
    for (final UcpCommand command : commands) {
      // Null here means no known extension was found at some level; the nested parsers have
      // already logged that level.
      final CommandBean<?> bean = parseUcpCommand(command);

      if (bean != null) {
        // Lookup relies on CommandBean's equals and hashCode. Because each bean is stored as both
        // key and value, the returned instance is the first one seen with that key.
        final CommandBean<?> existingUcpCommand = ucpCommands.get(bean);
        if (existingUcpCommand != null) {
          // the same bean was seen before: merge it into the existing one
          ((CommandBean) existingUcpCommand).mergeFrom(bean);
        } else {
          // Key and value are the same object, so later duplicates can find and mutate it through
          // get.
          ucpCommands.put(bean, bean);
        }

      } else {
        // This is the outermost of possibly several warnings for one message, one for each level
        // that failed to recognise it.
        logger.warn("Dumped the following 'unknown' UcpCommand:");
        logger.warn(command.toString());
      }
    }

    return new LinkedList<CommandBean<?>>(ucpCommands.values());
  }

  /**
   * The system extension is checked first, so a message carrying both extensions is handled as a
   * system command and its component part is ignored.
   */
  private static CommandBean<? extends CommandBean> parseUcpCommand(final UcpCommand command) {

    if (command.hasExtension(SystemCommand.systemCommand)) {
      final SystemCommand systemCommand = command.getExtension(SystemCommand.systemCommand);
      final SystemCommandBean<?> parsedSystemCommand = parseSystemCommand(systemCommand);
      if (parsedSystemCommand != null) {
        // The component index belongs to the outer UcpCommand, so it is set on the finished bean
        // after the inner parsing has returned it.
        applyComponentIndex(parsedSystemCommand, command);
        return parsedSystemCommand;
      } else {
        logger.warn("Dumped the following 'unknown' SystemCommand Type:");
        logger.warn(systemCommand.toString());
        return null;
      }
    }

    if (command.hasExtension(ComponentCommand.componentCommand)) {
      final ComponentCommand componentCommand = command.getExtension(ComponentCommand.componentCommand);
      final ExtendedCommandBean<?> parsedComponentCommand = parseComponentCommand(componentCommand);
      if (parsedComponentCommand != null) {
        applyComponentIndex(parsedComponentCommand, command);
        return parsedComponentCommand;
      } else {
        logger.warn("Dumped the following 'unknown' ComponentCommand Type:");
        logger.warn(componentCommand.toString());
        return null;
      }
    }

    // Neither extension is present, so the caller logs the whole message and drops it.
    return null;
  }

  /**
   * Extensions are tried in order: backend, satellite input, then IP frontend. Only the first
   * match is used, and a message with none of them gives null.
   */
  private static ExtendedCommandBean<?> parseComponentCommand(final ComponentCommand command) {

    if (command.hasExtension(BackendCommand.backendCommand)) {
      final BackendCommand backendCommand = command.getExtension(BackendCommand.backendCommand);
      final ResettableCommandBean<?> parsedBackendCommand = parseBackendCommand(backendCommand);

      if (parsedBackendCommand != null) {
        // Component-level fields are applied after the backend-level ones were set inside
        // parseBackendCommand.
        applyComponentCommand(parsedBackendCommand, command);
        return parsedBackendCommand;
      } else {
        logger.warn("Dumped the following 'unknown' BackendCommand Command:");
        logger.warn(backendCommand.toString());
        return null;
      }
    }

    if (command.hasExtension(SatInputCommand.satInputCommand)) {
      final SatInputCommand inputCommand = command.getExtension(SatInputCommand.satInputCommand);
      final InputCommandBean<?> parsedInputCommand = parseSatInputCommand(inputCommand);

      if (parsedInputCommand != null) {
        applyComponentCommand(parsedInputCommand, command);
        return parsedInputCommand;
      } else {
        logger.warn("Dumped the following 'unknown' Input Command Type:");
        logger.warn(inputCommand.toString());
        return null;
      }
    }

    if (command.hasExtension(IpFrontendCommand.ipFrontendCommand)) {
      final IpFrontendCommand frontendCommand = command.getExtension(IpFrontendCommand.ipFrontendCommand);
      // The reset-max-usage flag for the IP frontend is read from the frontend message itself, not
      // from the component level.
      final IpFrontendCommandBean frontendCommandBean = createIpFrontend(frontendCommand);

      if (frontendCommandBean != null) {
        applyComponentCommand(frontendCommandBean, command);
        return frontendCommandBean;
      } else {
        logger.warn("Dumped the following 'unknown' Frontend Command Type:");
        logger.warn(frontendCommand.toString());
        return null;
      }
    }

    return null;
  }

  /**
   * QAM is tried before COFDM. The reset-max-usage flag sits on the shared BackendCommand, so
   * either bean gets it the same way.
   */
  private static ResettableCommandBean<?> parseBackendCommand(final BackendCommand command) {

    if (command.hasExtension(QamBackendCommand.qamBackendCommand)) {
      final QamBackendCommand qamBackendCommand = command.getExtension(QamBackendCommand.qamBackendCommand);
      final QamBackendCommandBean qamBackendCommandBean = createQamBackend(qamBackendCommand);

      if (qamBackendCommandBean != null) {
        // Copies the flag only if the backend message has it set; otherwise the bean keeps its own
        // default.
        applyResetMaxUsage(qamBackendCommandBean, command);
        return qamBackendCommandBean;
      } else {
        logger.warn("Dumped the following 'unknown' QamBackend Command:");
        logger.warn(qamBackendCommand.toString());
        return null;
      }
    }

    if (command.hasExtension(CofdmBackendCommand.cofdmBackendCommand)) {
      final CofdmBackendCommand cofdmBackendCommand = command.getExtension(CofdmBackendCommand.cofdmBackendCommand);
      final CofdmBackendCommandBean cofdmBackendCommandBean = createCofdmBackend(cofdmBackendCommand);

      if (cofdmBackendCommandBean != null) {
        applyResetMaxUsage(cofdmBackendCommandBean, command);
        return cofdmBackendCommandBean;
      } else {
        logger.warn("Dumped the following 'unknown' CofdmBackend Command:");
        logger.warn(cofdmBackendCommand.toString());
        return null;
      }
    }

    return null;
  }

  /**
   * The QAM message is not read; the bean is built empty, and only backend-level data is added
   * afterwards.
   */
  private static QamBackendCommandBean createQamBackend(final QamBackendCommand command) {
    return new QamBackendCommandBean();
  }

  /**
   * The COFDM message is not read; the bean is filled only from the enclosing backend command.
   */
  private static CofdmBackendCommandBean createCofdmBackend(final CofdmBackendCommand command) {
    return new CofdmBackendCommandBean();
  }

  /**
   * Unlike the other parsers, a message without the DiSEqC extension is not treated as unknown: it
   * becomes a plain SatInputCommandBean.
   */
  private static InputCommandBean<?> parseSatInputCommand(final SatInputCommand command) {

    if (command.hasExtension(DiseqcInputCommand.diseqcInputCommand)) {
      final DiseqcInputCommand inputCommand = command.getExtension(DiseqcInputCommand.diseqcInputCommand);
      final DiseqcInputCommandBean diseqcCommandBean = createDiseqcInput(inputCommand);
      if (diseqcCommandBean != null) {
        applySatInputCommand(diseqcCommandBean, command);
        return diseqcCommandBean;
      } else {
        logger.warn("Dumped the following 'unknown' DiseqcInput Command:");
        logger.warn(inputCommand.toString());
        return null;
      }
    }

    // Fallback for a satellite input command with no recognised sub-extension; it still receives
    // the input-level apply step.
    final SatInputCommandBean inputCommand = new SatInputCommandBean();
    applySatInputCommand(inputCommand, command);
    return inputCommand;
  }

  /**
   * The hasReactivateConfiguration check separates an unset field from an explicit false, so an
   * absent field leaves the bean untouched instead of setting false.
   */
  private static DiseqcInputCommandBean createDiseqcInput(final DiseqcInputCommand command) {
    final DiseqcInputCommandBean bean = new DiseqcInputCommandBean();

    if (command.hasReactivateConfiguration()) {
      bean.setReactivateConfiguration(createReactivateOption(command.getReactivateConfiguration()));
    }

    return bean;
  }

  /**
   * As with the DiSEqC flag, the reset option is set only when present, so absent and false stay
   * distinct.
   */
  private static IpFrontendCommandBean createIpFrontend(final IpFrontendCommand command) {
    final IpFrontendCommandBean bean = new IpFrontendCommandBean();
    if (command.hasResetMaxUsage()) {
      bean.setResetMaxUsage(createResetMaxUsageOption(command.getResetMaxUsage()));
    }
    return bean;
  }

  /**
   * Checked in a fixed order: save, restore, factory settings, undo last save. The first present
   * extension decides the bean type, and a message with none gives null.
   */
  private static SystemCommandBean<?> parseSystemCommand(final SystemCommand command) {
    if (command.hasExtension(SaveConfiguration.saveConfiguration)) {
      final SaveConfiguration saveConfiguration = command.getExtension(SaveConfiguration.saveConfiguration);
      final SaveConfigurationSystemCommandBean saveConfigurationSystemCommandBean =
        createSaveConfiguration(saveConfiguration);

      if (saveConfigurationSystemCommandBean != null) {
        applySystemCommand(saveConfigurationSystemCommandBean, command);
        return saveConfigurationSystemCommandBean;
      } else {
        logger.warn("Dumped the following 'unknown' SaveConfiguration Command:");
        logger.warn(saveConfiguration.toString());
        return null;
      }
    }

    if (command.hasExtension(RestoreConfiguration.restoreConfiguration)) {
      final RestoreConfiguration restoreConfiguration = command.getExtension(RestoreConfiguration.restoreConfiguration);
      final RestoreConfigurationSystemCommandBean restoreConfigurationSystemCommand =
        createRestoreConfiguration(restoreConfiguration);

      if (restoreConfigurationSystemCommand != null) {
        applySystemCommand(restoreConfigurationSystemCommand, command);
        return restoreConfigurationSystemCommand;
      } else {
        logger.warn("Dumped the following 'unknown' RestoreConfiguration Command:");
        logger.warn(restoreConfiguration.toString());
        return null;
      }
    }

    if (command.hasExtension(RestoreFactorySettings.restoreFactorySettings)) {
      final RestoreFactorySettings restoreFactorySettings =
        command.getExtension(RestoreFactorySettings.restoreFactorySettings);
      final RestoreFactorySettingsSystemCommandBean restoreFactorySettingsSystemCommand =
        createRestoreFactorySettings(restoreFactorySettings);

      if (restoreFactorySettingsSystemCommand != null) {
        applySystemCommand(restoreFactorySettingsSystemCommand, command);
        return restoreFactorySettingsSystemCommand;
      } else {
        logger.warn("Dumped the following 'unknown' RestoreFactorySettings Command:");
        logger.warn(restoreFactorySettings.toString());
        return null;
      }
    }

    if (command.hasExtension(UndoLastSave.undoLastSave)) {
      final UndoLastSave undoLastSave = command.getExtension(UndoLastSave.undoLastSave);
      final UndoLastSaveSystemCommandBean undoLastSaveSystemCommand = createUndoLastSave(undoLastSave);

      if (undoLastSaveSystemCommand != null) {
        applySystemCommand(undoLastSaveSystemCommand, command);
        return undoLastSaveSystemCommand;
      } else {
        logger.warn("Dumped the following 'unknown' RestoreFactorySettings Command:");
        logger.warn(undoLastSave.toString());
        return null;
      }
    }

    return null;
  }

  /**
   * None of the four system command messages is read; each factory returns a fresh empty bean of
   * the matching type.
   */
  private static SaveConfigurationSystemCommandBean createSaveConfiguration(final SaveConfiguration command) {
    return new SaveConfigurationSystemCommandBean();
  }

  private static RestoreConfigurationSystemCommandBean createRestoreConfiguration(final RestoreConfiguration command) {
    return new RestoreConfigurationSystemCommandBean();
  }

  private static RestoreFactorySettingsSystemCommandBean createRestoreFactorySettings(
    final RestoreFactorySettings command) {
    return new RestoreFactorySettingsSystemCommandBean();
  }

  private static UndoLastSaveSystemCommandBean createUndoLastSave(final UndoLastSave command) {
    return new UndoLastSaveSystemCommandBean();
  }

  /**
   * Runs after the satellite input bean is built, for both the DiSEqC and the plain path; it
   * currently copies nothing.
   */
  private static void applySatInputCommand(final InputCommandBean<?> satInputCommand,
    final SatInputCommand satInputCommandMessage) {
    // nothing until now
  }

  /**
   * Runs for every recognised component command after its inner bean is built; it currently copies
   * nothing.
   */
  private static void applyComponentCommand(final ExtendedCommandBean<?> componentCommand,
    final ComponentCommand componentCommandMessage) {
    // nothing until now
  }

  /**
   * Runs for every recognised system command; it currently copies nothing from the message.
   */
  private static void applySystemCommand(final SystemCommandBean<?> systemCommandBean,
    final SystemCommand systemCommandMessage) {
    // nothing until now
  }

  /**
   * When the index is absent, the bean keeps whatever index it already had.
   */
  private static void applyComponentIndex(final CommandBean<?> bean, final UcpCommand command) {
    if (command.hasComponentIndex()) {
      bean.setComponentIndex(toComponentIndex(command.getComponentIndex()));
    }
  }

  /**
   * Used only on backend beans, the QAM and COFDM ones; the IP frontend takes its flag in
   * createIpFrontend.
   */
  private static void applyResetMaxUsage(final ResettableCommandBean<?> command, final BackendCommand backendCommand) {
    if (backendCommand.hasResetMaxUsage()) {
      command.setResetMaxUsage(createResetMaxUsageOption(backendCommand.getResetMaxUsage()));
    }
  }

  /**
   * Wraps the protobuf boolean in the value type the bean setter expects.
   */
  private static ReactivateConfiguration createReactivateOption(final boolean value) {
    return new ReactivateConfiguration(value);
  }

  /**
   * Wraps the boolean in a ResetMaxUsage value for both the backend and the IP frontend setters.
   */
  private static ResetMaxUsage createResetMaxUsageOption(final boolean value) {
    return new ResetMaxUsage(value);
  }

}
