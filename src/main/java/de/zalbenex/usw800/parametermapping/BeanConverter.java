/*
 * Translates between model beans and ConfigParameter entries in both directions. convertAll and
 * convertInto go from beans to parameters: each bean is matched by its runtime type and handed to
 * a DomainModelToParameterMapper method, which adds its parameters to a map shared across beans.
 * parseBean goes the other way and chooses a ParameterMapper method from the name after the '@' in
 * a parameter key. Types without a mapping are logged as errors. In that case convertInto adds
 * nothing and parseBean returns null.
 */
package de.zalbenex.usw800.parametermapping;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.beans.TypeInfoBean;
import de.zalbenex.usw800.command.backend.digital.ofdm.CofdmBackendCommandBean;
import de.zalbenex.usw800.command.backend.digital.qam.QamBackendCommandBean;
import de.zalbenex.usw800.command.frontend.ip.IpFrontendCommandBean;
import de.zalbenex.usw800.command.satellite.input.DiseqcInputCommandBean;
import de.zalbenex.usw800.command.satellite.input.SatInputCommandBean;
import de.zalbenex.usw800.command.system.RestoreConfigurationSystemCommandBean;
import de.zalbenex.usw800.command.system.SaveConfigurationSystemCommandBean;
import de.zalbenex.usw800.command.system.UndoLastSaveSystemCommandBean;
import de.zalbenex.usw800.config.model.amplifier.AmplifierConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.cam.CamControllerConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.RedundancyGroupConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.asi.AsiFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbc.DvbCFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbt.DvbTFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.universal.UniversalDvbFrontendConfigurationBean;
import de.zalbenex.usw800.config.input.dvbc.DvbCInputConfigurationBean;
import de.zalbenex.usw800.config.input.dvbt.DvbTInputConfigurationBean;
import de.zalbenex.usw800.config.input.ip.IpInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.DiseqcInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.SatInputConfigurationBean;
import de.zalbenex.usw800.config.input.universal.UniversalDvbInputConfigurationBean;
import de.zalbenex.usw800.config.output.ip.IpOutputConfigurationBean;
import de.zalbenex.usw800.backend.beans.AsiBackendBean;
import de.zalbenex.usw800.backend.beans.CofdmBackendBean;
import de.zalbenex.usw800.backend.beans.ExternalOutLeftBean;
import de.zalbenex.usw800.backend.beans.ExternalOutRightBean;
import de.zalbenex.usw800.backend.beans.IpBackendBean;
import de.zalbenex.usw800.backend.beans.QamBackendBean;
import de.zalbenex.usw800.backend.beans.RedundancyGroupControllerBean;
import de.zalbenex.usw800.backend.beans.TsProcessingControllerBean;
import de.zalbenex.usw800.sap.SapStatusBean;
import de.zalbenex.usw800.a.a.bean.usage.cofdm.CofdmBackendStatusBean;
import de.zalbenex.usw800.a.a.bean.usage.qam.QamBackendStatusBean;
import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.a.a.j.b.status.RedundancyGroupStatusBean;
import de.zalbenex.usw800.frontend.status.dvbc.DvbCFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.dvbt.DvbTFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.ip.IpFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.sat.SatFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.universal.UniversalDvbFrontendStatusBean;
import de.zalbenex.usw800.status.input.ip.IpInputStatusBean;
import de.zalbenex.usw800.status.input.sat.DiseqcInputStatusBean;
import de.zalbenex.usw800.status.input.sat.SatInputStatusBean;
import de.zalbenex.usw800.status.output.ip.IpOutputStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.plugins.control.ConfigParameter;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public final class BeanConverter
{
  /**
   * Used by both directions to report bean types and parameter names that have no mapping.
   */
  private static final Logger logger = Logger.getLogger(BeanConverter.class);

  /**
   * Converts the beans in argument order into one map. Unsupported beans only log an error, so
   * they add no parameters. An empty argument list yields an empty map.
   */
  public static Map<String, ConfigParameter> convertAll(CopyableBean<?>... beans)
  {
    // A new TreeMap is made on every call, so the result iterates in sorted key order whatever the
    // order of the beans.
    Map codePlugBeans = new TreeMap();

    for (CopyableBean bean : beans) {
      convertInto(codePlugBeans, bean);
    }
    return codePlugBeans;
  }

  /**
   * Adds the parameters for one bean to codePlugBeans, which the caller supplies so several beans
   * can share one map, as convertAll does. The instanceof tests run top to bottom and the first
   * match wins. A subtype placed after its supertype would never reach its own branch, so a new
   * type must go ahead of any type it extends.
   */
  public static void convertInto(Map<String, ConfigParameter> codePlugBeans, CopyableBean<?> bean)
  {
    if ((bean instanceof CofdmBackendCommandBean))
      DomainModelToParameterMapper.addCofdmBackendCommand(codePlugBeans, (CofdmBackendCommandBean)bean);
    else if ((bean instanceof QamBackendCommandBean))
    {
      DomainModelToParameterMapper.addQamBackendCommand(codePlugBeans, (QamBackendCommandBean)bean);
    }
    else if ((bean instanceof RestoreConfigurationSystemCommandBean)) {
      // System command beans are recognised but not converted: each logs an error and leaves the
      // map unchanged.
      logger.error("Converting ModelBeans of type '" + bean.describe() + "' is currently not supported!!");
    }
    else if ((bean instanceof RestoreConfigurationSystemCommandBean)) {
      logger.error("Converting ModelBeans of type '" + bean.describe() + "' is currently not supported!!");
    }
    else if ((bean instanceof UndoLastSaveSystemCommandBean)) {
      logger.error("Converting ModelBeans of type '" + bean.describe() + "' is currently not supported!!");
    }
    else if ((bean instanceof SaveConfigurationSystemCommandBean)) {
      logger.error("Converting ModelBeans of type '" + bean.describe() + "' is currently not supported!!");
    }
    else if ((bean instanceof CofdmBackendConfigurationBean)) {
      // Each configuration type from here through the input configurations also has a branch in
      // parseBean, keyed by the same class name after the '@'.
      DomainModelToParameterMapper.addCofdmBackendConfiguration(codePlugBeans, (CofdmBackendConfigurationBean)bean);
    }
    else if ((bean instanceof QamBackendConfigurationBean)) {
      DomainModelToParameterMapper.addQamBackendConfiguration(codePlugBeans, (QamBackendConfigurationBean)bean);
    }
    else if ((bean instanceof AsiFrontendConfigurationBean)) {
      DomainModelToParameterMapper.addAsiFrontendConfiguration(codePlugBeans, (AsiFrontendConfigurationBean)bean);
    }
    else if ((bean instanceof UniversalDvbFrontendConfigurationBean)) {
      DomainModelToParameterMapper.addUniversalDvbFrontendConfiguration(codePlugBeans, (UniversalDvbFrontendConfigurationBean)bean);
    }
    else if ((bean instanceof DvbTFrontendConfigurationBean)) {
      DomainModelToParameterMapper.addDvbTFrontendConfiguration(codePlugBeans, (DvbTFrontendConfigurationBean)bean);
    }
    else if ((bean instanceof DvbCFrontendConfigurationBean)) {
      DomainModelToParameterMapper.addDvbCFrontendConfiguration(codePlugBeans, (DvbCFrontendConfigurationBean)bean);
    }
    else if ((bean instanceof SatFrontendConfigurationBean)) {
      DomainModelToParameterMapper.addSatFrontendConfiguration(codePlugBeans, (SatFrontendConfigurationBean)bean);
    }
    else if ((bean instanceof UniversalDvbInputConfigurationBean)) {
      DomainModelToParameterMapper.addUniversalDvbInputConfiguration(codePlugBeans, (UniversalDvbInputConfigurationBean)bean);
    }
    else if ((bean instanceof DiseqcInputConfigurationBean)) {
      // This test comes before SatInputConfigurationBean; if either type extends the other, only
      // the earlier test can ever match it.
      DomainModelToParameterMapper.addDiseqcInputConfiguration(codePlugBeans, (DiseqcInputConfigurationBean)bean);
    }
    else if ((bean instanceof SatInputConfigurationBean)) {
      DomainModelToParameterMapper.addSatInputConfiguration(codePlugBeans, (SatInputConfigurationBean)bean);
    }
    else if ((bean instanceof DvbTInputConfigurationBean)) {
      DomainModelToParameterMapper.addDvbTInputConfiguration(codePlugBeans, (DvbTInputConfigurationBean)bean);
    }
    else if ((bean instanceof DvbCInputConfigurationBean)) {
      DomainModelToParameterMapper.addDvbCInputConfiguration(codePlugBeans, (DvbCInputConfigurationBean)bean);
    }
    else if ((bean instanceof CofdmBackendStatusBean)) {
      DomainModelToParameterMapper.addCofdmBackendStatus(codePlugBeans, (CofdmBackendStatusBean)bean);
    }
    else if ((bean instanceof QamBackendStatusBean)) {
      DomainModelToParameterMapper.addQamBackendStatus(codePlugBeans, (QamBackendStatusBean)bean);
    }
    else if ((bean instanceof SatFrontendStatusBean)) {
      DomainModelToParameterMapper.addSatFrontendStatus(codePlugBeans, (SatFrontendStatusBean)bean);
    }
    else if ((bean instanceof DvbTFrontendStatusBean)) {
      DomainModelToParameterMapper.addDvbTFrontendStatus(codePlugBeans, (DvbTFrontendStatusBean)bean);
    }
    else if ((bean instanceof DvbCFrontendStatusBean)) {
      DomainModelToParameterMapper.addDvbCFrontendStatus(codePlugBeans, (DvbCFrontendStatusBean)bean);
    }
    else if ((bean instanceof UniversalDvbFrontendStatusBean)) {
      DomainModelToParameterMapper.addUniversalDvbFrontendStatus(codePlugBeans, (UniversalDvbFrontendStatusBean)bean);
    }
    else if ((bean instanceof TsProcessingConfigurationBean)) {
      DomainModelToParameterMapper.addTsProcessingConfiguration(codePlugBeans, (TsProcessingConfigurationBean)bean);
    }
    else if ((bean instanceof TransportStreamProcessingStatusBean)) {
      // Transport stream processing status is written through addSiTables, not a method named
      // after the bean type.
      DomainModelToParameterMapper.addSiTables(codePlugBeans, (TransportStreamProcessingStatusBean)bean);
    }
    else if ((bean instanceof DiseqcInputCommandBean)) {
      // DiseqcInputCommandBean is tested before SatInputCommandBean, the same order the
      // configuration and status pairs use.
      DomainModelToParameterMapper.addDiseqcInputCommand(codePlugBeans, (DiseqcInputCommandBean)bean);
    }
    else if ((bean instanceof SatInputCommandBean)) {
      DomainModelToParameterMapper.addSatInputCommand(codePlugBeans, (SatInputCommandBean)bean);
    }
    else if ((bean instanceof DiseqcInputStatusBean)) {
      DomainModelToParameterMapper.addDiseqcInputStatus(codePlugBeans, (DiseqcInputStatusBean)bean);
    }
    else if ((bean instanceof SatInputStatusBean)) {
      DomainModelToParameterMapper.addSatInputStatus(codePlugBeans, (SatInputStatusBean)bean);
    }
    else if ((bean instanceof TsProcessingControllerBean)) {
      DomainModelToParameterMapper.addTsProcessingController(codePlugBeans, (TsProcessingControllerBean)bean);
    }
    else if ((bean instanceof CofdmBackendBean)) {
      DomainModelToParameterMapper.addCofdmBackend(codePlugBeans, (CofdmBackendBean)bean);
    }
    else if ((bean instanceof RedundancyGroupControllerBean)) {
      DomainModelToParameterMapper.addRedundancyGroupController(codePlugBeans, (RedundancyGroupControllerBean)bean);
    }
    else if ((bean instanceof QamBackendBean)) {
      DomainModelToParameterMapper.addQamBackend(codePlugBeans, (QamBackendBean)bean);
    }
    else if ((bean instanceof IpBackendBean)) {
      DomainModelToParameterMapper.addIpBackend(codePlugBeans, (IpBackendBean)bean);
    }
    else if ((bean instanceof AsiBackendBean)) {
      DomainModelToParameterMapper.addAsiBackend(codePlugBeans, (AsiBackendBean)bean);
    }
    else if ((bean instanceof ExternalOutLeftBean)) {
      DomainModelToParameterMapper.addRedundancyGroup(codePlugBeans, (ExternalOutLeftBean)bean);
    }
    else if ((bean instanceof ExternalOutRightBean)) {
      DomainModelToParameterMapper.addExternalOutRight(codePlugBeans, (ExternalOutRightBean)bean);
    }
    else if ((bean instanceof CamControllerConfigurationBean)) {
      DomainModelToParameterMapper.addCamControllerConfiguration(codePlugBeans, (CamControllerConfigurationBean)bean);
    }
    else if ((bean instanceof CamControllerStatusBean)) {
      DomainModelToParameterMapper.addCamControllerStatus(codePlugBeans, (CamControllerStatusBean)bean);
    }
    else if ((bean instanceof RedundancyGroupStatusBean)) {
      DomainModelToParameterMapper.addRedundancyGroupStatus(codePlugBeans, (RedundancyGroupStatusBean)bean);
    }
    else if ((bean instanceof RedundancyGroupConfigurationBean)) {
      DomainModelToParameterMapper.addRedundancyGroupConfiguration(codePlugBeans, (RedundancyGroupConfigurationBean)bean);
    }
    else if ((bean instanceof TypeInfoBean)) {
      DomainModelToParameterMapper.addTypeInfo(codePlugBeans, (TypeInfoBean)bean);
    }
    else if ((bean instanceof AmplifierConfigurationBean)) {
      DomainModelToParameterMapper.addAmplifierConfiguration(codePlugBeans, (AmplifierConfigurationBean)bean);
    }
    else if ((bean instanceof IpInputConfigurationBean)) {
      DomainModelToParameterMapper.addIpInputConfiguration(codePlugBeans, (IpInputConfigurationBean)bean);
    }
    else if ((bean instanceof IpInputStatusBean)) {
      DomainModelToParameterMapper.addIpInputStatus(codePlugBeans, (IpInputStatusBean)bean);
    }
    else if ((bean instanceof IpOutputStatusBean)) {
      DomainModelToParameterMapper.addIpOutputStatus(codePlugBeans, (IpOutputStatusBean)bean);
    }
    else if ((bean instanceof IpFrontendConfigurationBean)) {
      DomainModelToParameterMapper.addIpFrontendConfiguration(codePlugBeans, (IpFrontendConfigurationBean)bean);
    }
    else if ((bean instanceof IpFrontendStatusBean)) {
      DomainModelToParameterMapper.addIpFrontendStatus(codePlugBeans, (IpFrontendStatusBean)bean);
    }
    else if ((bean instanceof IpFrontendCommandBean)) {
      DomainModelToParameterMapper.addIpFrontendCommand(codePlugBeans, (IpFrontendCommandBean)bean);
    }
    else if ((bean instanceof SapStatusBean)) {
      DomainModelToParameterMapper.addSapStatus(codePlugBeans, (SapStatusBean)bean);
    }
    else if ((bean instanceof IpOutputConfigurationBean)) {
      DomainModelToParameterMapper.addIpOutputConfiguration(codePlugBeans, (IpOutputConfigurationBean)bean);
    }
    else if ((bean instanceof IpBackendConfigurationBean)) {
      DomainModelToParameterMapper.addIpBackendConfiguration(codePlugBeans, (IpBackendConfigurationBean)bean);
    }
    else
      logger.error("Converting ModelBeans of type '" + bean.describe() + "' is currently not supported!!");
  }

  public static CopyableBean<?> parseBean(ConfigParameter parameter)
  {
    // The key carries the bean type name, such as "@SatInputStatusBean", rather than a value.
    String beanType = parameter.getKey();
    // Only parameters whose type starts with '@' describe a bean
    if ((beanType == null) || (beanType.charAt(0) != '@'))
    {
      return null;
    }

    // The tests run in order and the first match returns. If one name were a prefix of a later
    // name, it would capture that name's keys, so a longer name must be placed before any name
    // that is a prefix of it.
    if (beanType.startsWith("DiseqcInputConfigurationBean", 1))
      return ParameterMapper.mapDiseqcInputConfigurationBean(parameter);
    if (beanType.startsWith("SatInputConfigurationBean", 1))
      return ParameterMapper.parseSatInputConfiguration(parameter);
    if (beanType.startsWith("DvbTInputConfigurationBean", 1))
      return ParameterMapper.parseDvbTInputConfiguration(parameter);
    if (beanType.startsWith("DvbCInputConfigurationBean", 1))
      return ParameterMapper.toDvbCInputConfiguration(parameter);
    if (beanType.startsWith("UniversalDvbInputConfigurationBean", 1))
      return ParameterMapper.parseUniversalDvbInputConfiguration(parameter);
    if (beanType.startsWith("SatFrontendConfigurationBean", 1))
      return ParameterMapper.parseSatFrontendConfiguration(parameter);
    if (beanType.startsWith("AsiFrontendConfigurationBean", 1))
      return ParameterMapper.buildSatFrontendConfiguration(parameter);
    if (beanType.startsWith("DvbTFrontendConfigurationBean", 1))
      return ParameterMapper.toDvbTFrontendConfiguration(parameter);
    if (beanType.startsWith("DvbCFrontendConfigurationBean", 1))
      return ParameterMapper.toDvbCFrontendConfiguration(parameter);
    if (beanType.startsWith("UniversalDvbFrontendConfigurationBean", 1))
      return ParameterMapper.parseUniversalDvbFrontendConfiguration(parameter);
    // Status and configuration beans arrive as the same kind of parameter; only the name after the
    // '@' tells them apart.
    if (beanType.startsWith("SatFrontendStatusBean", 1))
      return ParameterMapper.parseSatFrontendStatus(parameter);
    if (beanType.startsWith("DvbTFrontendStatusBean", 1))
      return ParameterMapper.parseDvbTFrontendStatus(parameter);
    if (beanType.startsWith("DvbCFrontendStatusBean", 1))
      return ParameterMapper.toDvbCFrontendStatus(parameter);
    if (beanType.startsWith("UniversalDvbFrontendStatusBean", 1))
      return ParameterMapper.parseUniversalDvbFrontendStatus(parameter);
    if (beanType.startsWith("QamBackendConfigurationBean", 1))
      return ParameterMapper.toQamBackendConfiguration(parameter);
    if (beanType.startsWith("CofdmBackendConfigurationBean", 1))
      return ParameterMapper.mapConfigurationBean(parameter);
    if (beanType.startsWith("QamBackendCommandBean", 1))
      return ParameterMapper.toQamBackendCommand(parameter);
    if (beanType.startsWith("CofdmBackendCommandBean", 1))
      return ParameterMapper.mapCommandBean(parameter);
    if (beanType.startsWith("QamBackendStatusBean", 1))
      return ParameterMapper.toQamBackendStatus(parameter);
    if (beanType.startsWith("CofdmBackendStatusBean", 1))
      return ParameterMapper.mapStatusBean(parameter);
    if (beanType.startsWith("TsProcessingConfigurationBean", 1))
      return ParameterMapper.parseTsProcessingConfiguration(parameter);
    if (beanType.startsWith("TransportStreamProcessingStatusBean", 1))
      return ParameterMapper.buildTransportStreamProcessingStatus(parameter);
    if (beanType.startsWith("DiseqcInputCommandBean", 1))
      return ParameterMapper.mapDiseqcInputCommandBean(parameter);
    if (beanType.startsWith("SatInputCommandBean", 1))
      return ParameterMapper.parseSatInputCommand(parameter);
    if (beanType.startsWith("DiseqcInputStatusBean", 1))
      return ParameterMapper.toDiseqcInput(parameter);
    if (beanType.startsWith("SatInputStatusBean", 1))
      return ParameterMapper.parseSatInputStatus(parameter);
    if (beanType.startsWith("TsProcessingControllerBean", 1))
      return ParameterMapper.buildTsProcessingController(parameter);
    if (beanType.startsWith("RedundancyGroupControllerBean", 1))
      return ParameterMapper.toRedundancyGroupController(parameter);
    if (beanType.startsWith("QamBackendBean", 1))
      return ParameterMapper.convertQamBackendBean(parameter);
    if (beanType.startsWith("CofdmBackendBean", 1))
      return ParameterMapper.mapBackendBean(parameter);
    // Matching is case-sensitive, so this branch needs exactly the upper-case spelling
    // IPBackendBean after the '@'. The same holds for ASIBackendBean below.
    if (beanType.startsWith("IPBackendBean", 1))
      return ParameterMapper.parseIpBackend(parameter);
    if (beanType.startsWith("ASIBackendBean", 1))
      return ParameterMapper.buildAsiBackend(parameter);
    if (beanType.startsWith("ExternalOutLeftBean", 1))
      return ParameterMapper.parseExternalOutLeft(parameter);
    if (beanType.startsWith("ExternalOutRightBean", 1))
      return ParameterMapper.parseExternalOutRight(parameter);
    if (beanType.startsWith("CamControllerConfigurationBean", 1))
      return ParameterMapper.parseCamControllerConfiguration(parameter);
    if (beanType.startsWith("CamControllerStatusBean", 1))
      return ParameterMapper.parseCamControllerStatus(parameter);
    // parseTypeInfoBean is the counterpart of addTypeInfo in convertInto.
    if (beanType.startsWith("TypeInfoBean", 1))
      return ParameterMapper.parseTypeInfoBean(parameter);
    // The system command types are recognised by name but not parsed: each logs the key and
    // returns null. This includes RestoreFactorySettingsSystemCommandBean, which convertInto has
    // no branch for.
    if (beanType.startsWith("RestoreConfigurationSystemCommandBean", 1)) {
      logger.error("Converting the parameter with the name '" + beanType + "' is currently not supported!!");
      return null;
    }if (beanType.startsWith("SaveConfigurationSystemCommandBean", 1)) {
      logger.error("Converting the parameter with the name '" + beanType + "' is currently not supported!!");
      return null;
    }if (beanType.startsWith("UndoLastSaveSystemCommandBean", 1)) {
      logger.error("Converting the parameter with the name '" + beanType + "' is currently not supported!!");
      return null;
    }if (beanType.startsWith("RestoreFactorySettingsSystemCommandBean", 1)) {
      logger.error("Converting the parameter with the name '" + beanType + "' is currently not supported!!");
      return null;
    }if (beanType.startsWith("RedundancyGroupStatusBean", 1))
      return ParameterMapper.parseRedundancyGroupStatus(parameter);
    if (beanType.startsWith("RedundancyGroupConfigurationBean", 1))
      return ParameterMapper.toRedundancyGroupConfiguration(parameter);
    if (beanType.startsWith("AmplifierConfigurationBean", 1))
      return ParameterMapper.buildAmplifierConfiguration(parameter);
    if (beanType.startsWith("IpInputConfigurationBean", 1))
      return ParameterMapper.mapInputConfigurationBean(parameter);
    if (beanType.startsWith("IpInputStatusBean", 1))
      return ParameterMapper.mapInputStatusBean(parameter);
    if (beanType.startsWith("IpFrontendConfigurationBean", 1))
      return ParameterMapper.mapFrontendConfigurationBean(parameter);
    if (beanType.startsWith("IpFrontendStatusBean", 1))
      return ParameterMapper.mapFrontendStatusBean(parameter);
    if (beanType.startsWith("SapStatusBean", 1))
      return ParameterMapper.parseSapStatus(parameter);
    if (beanType.startsWith("IpFrontendCommandBean", 1))
      return ParameterMapper.mapFrontendCommandBean(parameter);
    if (beanType.startsWith("IpOutputConfigurationBean", 1))
      return ParameterMapper.mapOutputConfigurationBean(parameter);
    if (beanType.startsWith("IpBackendConfigurationBean", 1))
      return ParameterMapper.parseIpBackendConfiguration(parameter);
    // This is the last known type. Any key that gets past it, including one with an '@' and an
    // unlisted name, is logged with its full name and gets null.
    if (beanType.startsWith("IpOutputStatusBean", 1)) {
      return ParameterMapper.mapOutputStatusBean(parameter);
    }
    logger.error("Converting the parameter with the name '" + beanType + "' is currently not supported!!");
    return null;
  }
  private BeanConverter() {
  }
}
