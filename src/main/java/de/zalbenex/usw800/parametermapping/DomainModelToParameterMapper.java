/*
 * Flattens a model bean into named parameters by reflection; ParameterMapper parses each name back
 * into a bean. Each typed add method fixes a type label and passes the bean to add. add reads the
 * component index, then walks the bean with addProperties and addValue, recursing into nested
 * beans and list elements until it reaches plain values, which put stores. properties decides
 * which bean properties take part, read and field fetch their values even when there is no getter,
 * and indexProperty picks the property that labels a list element. No mutable state is kept
 * between calls; everything written goes into the map the caller passes in.
 */
package de.zalbenex.usw800.parametermapping;

import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.a.a.bean.usage.cofdm.CofdmBackendStatusBean;
import de.zalbenex.usw800.a.a.bean.usage.qam.QamBackendStatusBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.cam.CamControllerConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.RedundancyGroupConfigurationBean;
import de.zalbenex.usw800.a.a.j.b.status.RedundancyGroupStatusBean;
import de.zalbenex.usw800.backend.beans.AsiBackendBean;
import de.zalbenex.usw800.backend.beans.CofdmBackendBean;
import de.zalbenex.usw800.backend.beans.ExternalOutLeftBean;
import de.zalbenex.usw800.backend.beans.ExternalOutRightBean;
import de.zalbenex.usw800.backend.beans.IpBackendBean;
import de.zalbenex.usw800.backend.beans.QamBackendBean;
import de.zalbenex.usw800.backend.beans.RedundancyGroupControllerBean;
import de.zalbenex.usw800.backend.beans.TsProcessingControllerBean;
import de.zalbenex.usw800.beans.TypeInfoBean;
import de.zalbenex.usw800.command.backend.digital.ofdm.CofdmBackendCommandBean;
import de.zalbenex.usw800.command.backend.digital.qam.QamBackendCommandBean;
import de.zalbenex.usw800.command.frontend.ip.IpFrontendCommandBean;
import de.zalbenex.usw800.command.satellite.input.DiseqcInputCommandBean;
import de.zalbenex.usw800.command.satellite.input.SatInputCommandBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.input.dvbc.DvbCInputConfigurationBean;
import de.zalbenex.usw800.config.input.dvbt.DvbTInputConfigurationBean;
import de.zalbenex.usw800.config.input.ip.IpInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.DiseqcInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.SatInputConfigurationBean;
import de.zalbenex.usw800.config.input.universal.UniversalDvbInputConfigurationBean;
import de.zalbenex.usw800.config.model.amplifier.AmplifierConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.config.output.ip.IpOutputConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.asi.AsiFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbc.DvbCFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbt.DvbTFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.universal.UniversalDvbFrontendConfigurationBean;
import de.zalbenex.usw800.frontend.status.dvbc.DvbCFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.dvbt.DvbTFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.ip.IpFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.sat.SatFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.universal.UniversalDvbFrontendStatusBean;
import de.zalbenex.usw800.sap.SapStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.status.input.ip.IpInputStatusBean;
import de.zalbenex.usw800.status.input.sat.DiseqcInputStatusBean;
import de.zalbenex.usw800.status.input.sat.SatInputStatusBean;
import de.zalbenex.usw800.status.output.ip.IpOutputStatusBean;
import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.plugins.control.CompactPlusParameter;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.control.ValueUtil;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import org.apache.log4j.Logger;

/**
 * Writes the values set in a model bean into a parameter map, one parameter per value. A
 * parameter is named by the path to its value: "@" and the bean type, the component index in
 * brackets, then the property names, each after a ".", where a list element adds its own index
 * (or else its position) in brackets, e.g.
 * "@IpBackendConfigurationBean[3].sptsConfigurationBeans[12].backendActive". The value is the
 * text form of the value (StringConvertible.convertToString), raw data stays a byte array.
 */
final class DomainModelToParameterMapper
{
  private static final Logger logger = Logger.getLogger(DomainModelToParameterMapper.class);

  /**
   * Name of the property that add reads to name the bean and that addProperties then skips, so the
   * index appears only in the brackets after the type label. ParameterMapper writes it back from
   * the same brackets by this exact name, so both classes depend on it.
   */
  static final String COMPONENT_INDEX = "componentIndex";

  /**
   * Each typed add method only chooses the label that follows "@" in the names. The label is the
   * literal given here, not one derived from the class, so changing it renames every parameter of
   * that bean type.
   */
  static void addCofdmBackendCommand(Map<String, ConfigParameter> parameters, CofdmBackendCommandBean bean)
  {
    add(parameters, "CofdmBackendCommandBean", bean);
  }

  static void addQamBackendCommand(Map<String, ConfigParameter> parameters, QamBackendCommandBean bean)
  {
    add(parameters, "QamBackendCommandBean", bean);
  }

  static void addCofdmBackendConfiguration(Map<String, ConfigParameter> parameters, CofdmBackendConfigurationBean bean)
  {
    add(parameters, "CofdmBackendConfigurationBean", bean);
  }

  static void addQamBackendConfiguration(Map<String, ConfigParameter> parameters, QamBackendConfigurationBean bean)
  {
    add(parameters, "QamBackendConfigurationBean", bean);
  }

  static void addAsiFrontendConfiguration(Map<String, ConfigParameter> parameters, AsiFrontendConfigurationBean bean)
  {
    add(parameters, "AsiFrontendConfigurationBean", bean);
  }

  static void addUniversalDvbFrontendConfiguration(Map<String, ConfigParameter> parameters, UniversalDvbFrontendConfigurationBean bean)
  {
    add(parameters, "UniversalDvbFrontendConfigurationBean", bean);
  }

  static void addDvbTFrontendConfiguration(Map<String, ConfigParameter> parameters, DvbTFrontendConfigurationBean bean)
  {
    add(parameters, "DvbTFrontendConfigurationBean", bean);
  }

  static void addDvbCFrontendConfiguration(Map<String, ConfigParameter> parameters, DvbCFrontendConfigurationBean bean)
  {
    add(parameters, "DvbCFrontendConfigurationBean", bean);
  }

  static void addSatFrontendConfiguration(Map<String, ConfigParameter> parameters, SatFrontendConfigurationBean bean)
  {
    add(parameters, "SatFrontendConfigurationBean", bean);
  }

  static void addUniversalDvbInputConfiguration(Map<String, ConfigParameter> parameters, UniversalDvbInputConfigurationBean bean)
  {
    add(parameters, "UniversalDvbInputConfigurationBean", bean);
  }

  static void addDiseqcInputConfiguration(Map<String, ConfigParameter> parameters, DiseqcInputConfigurationBean bean)
  {
    add(parameters, "DiseqcInputConfigurationBean", bean);
  }

  static void addSatInputConfiguration(Map<String, ConfigParameter> parameters, SatInputConfigurationBean bean)
  {
    add(parameters, "SatInputConfigurationBean", bean);
  }

  static void addDvbTInputConfiguration(Map<String, ConfigParameter> parameters, DvbTInputConfigurationBean bean)
  {
    add(parameters, "DvbTInputConfigurationBean", bean);
  }

  static void addDvbCInputConfiguration(Map<String, ConfigParameter> parameters, DvbCInputConfigurationBean bean)
  {
    add(parameters, "DvbCInputConfigurationBean", bean);
  }

  static void addCofdmBackendStatus(Map<String, ConfigParameter> parameters, CofdmBackendStatusBean bean)
  {
    add(parameters, "CofdmBackendStatusBean", bean);
  }

  static void addQamBackendStatus(Map<String, ConfigParameter> parameters, QamBackendStatusBean bean)
  {
    add(parameters, "QamBackendStatusBean", bean);
  }

  static void addSatFrontendStatus(Map<String, ConfigParameter> parameters, SatFrontendStatusBean bean)
  {
    add(parameters, "SatFrontendStatusBean", bean);
  }

  static void addDvbTFrontendStatus(Map<String, ConfigParameter> parameters, DvbTFrontendStatusBean bean)
  {
    add(parameters, "DvbTFrontendStatusBean", bean);
  }

  static void addDvbCFrontendStatus(Map<String, ConfigParameter> parameters, DvbCFrontendStatusBean bean)
  {
    add(parameters, "DvbCFrontendStatusBean", bean);
  }

  static void addUniversalDvbFrontendStatus(Map<String, ConfigParameter> parameters, UniversalDvbFrontendStatusBean bean)
  {
    add(parameters, "UniversalDvbFrontendStatusBean", bean);
  }

  static void addTsProcessingConfiguration(Map<String, ConfigParameter> parameters, TsProcessingConfigurationBean bean)
  {
    add(parameters, "TsProcessingConfigurationBean", bean);
  }

  static void addSiTables(Map<String, ConfigParameter> parameters, TransportStreamProcessingStatusBean bean)
  {
    add(parameters, "TransportStreamProcessingStatusBean", bean);
  }

  static void addDiseqcInputCommand(Map<String, ConfigParameter> parameters, DiseqcInputCommandBean bean)
  {
    add(parameters, "DiseqcInputCommandBean", bean);
  }

  static void addSatInputCommand(Map<String, ConfigParameter> parameters, SatInputCommandBean bean)
  {
    add(parameters, "SatInputCommandBean", bean);
  }

  static void addDiseqcInputStatus(Map<String, ConfigParameter> parameters, DiseqcInputStatusBean bean)
  {
    add(parameters, "DiseqcInputStatusBean", bean);
  }

  static void addSatInputStatus(Map<String, ConfigParameter> parameters, SatInputStatusBean bean)
  {
    add(parameters, "SatInputStatusBean", bean);
  }

  static void addTsProcessingController(Map<String, ConfigParameter> parameters, TsProcessingControllerBean bean)
  {
    add(parameters, "TsProcessingControllerBean", bean);
  }

  static void addCofdmBackend(Map<String, ConfigParameter> parameters, CofdmBackendBean bean)
  {
    add(parameters, "CofdmBackendBean", bean);
  }

  static void addRedundancyGroupController(Map<String, ConfigParameter> parameters, RedundancyGroupControllerBean bean)
  {
    add(parameters, "RedundancyGroupControllerBean", bean);
  }

  static void addQamBackend(Map<String, ConfigParameter> parameters, QamBackendBean bean)
  {
    add(parameters, "QamBackendBean", bean);
  }

  static void addIpBackend(Map<String, ConfigParameter> parameters, IpBackendBean bean)
  {
    add(parameters, "IPBackendBean", bean);
  }

  static void addAsiBackend(Map<String, ConfigParameter> parameters, AsiBackendBean bean)
  {
    add(parameters, "ASIBackendBean", bean);
  }

  static void addRedundancyGroup(Map<String, ConfigParameter> parameters, ExternalOutLeftBean bean)
  {
    add(parameters, "ExternalOutLeftBean", bean);
  }

  static void addExternalOutRight(Map<String, ConfigParameter> parameters, ExternalOutRightBean bean)
  {
    add(parameters, "ExternalOutRightBean", bean);
  }

  static void addCamControllerConfiguration(Map<String, ConfigParameter> parameters, CamControllerConfigurationBean bean)
  {
    add(parameters, "CamControllerConfigurationBean", bean);
  }

  static void addCamControllerStatus(Map<String, ConfigParameter> parameters, CamControllerStatusBean bean)
  {
    add(parameters, "CamControllerStatusBean", bean);
  }

  static void addRedundancyGroupStatus(Map<String, ConfigParameter> parameters, RedundancyGroupStatusBean bean)
  {
    add(parameters, "RedundancyGroupStatusBean", bean);
  }

  static void addRedundancyGroupConfiguration(Map<String, ConfigParameter> parameters, RedundancyGroupConfigurationBean bean)
  {
    add(parameters, "RedundancyGroupConfigurationBean", bean);
  }

  static void addTypeInfo(Map<String, ConfigParameter> parameters, TypeInfoBean bean)
  {
    add(parameters, "TypeInfoBean", bean);
  }

  static void addAmplifierConfiguration(Map<String, ConfigParameter> parameters, AmplifierConfigurationBean bean)
  {
    add(parameters, "AmplifierConfigurationBean", bean);
  }

  static void addIpInputConfiguration(Map<String, ConfigParameter> parameters, IpInputConfigurationBean bean)
  {
    add(parameters, "IpInputConfigurationBean", bean);
  }

  static void addIpInputStatus(Map<String, ConfigParameter> parameters, IpInputStatusBean bean)
  {
    add(parameters, "IpInputStatusBean", bean);
  }

  static void addIpOutputStatus(Map<String, ConfigParameter> parameters, IpOutputStatusBean bean)
  {
    add(parameters, "IpOutputStatusBean", bean);
  }

  static void addIpFrontendConfiguration(Map<String, ConfigParameter> parameters, IpFrontendConfigurationBean bean)
  {
    add(parameters, "IpFrontendConfigurationBean", bean);
  }

  static void addIpFrontendStatus(Map<String, ConfigParameter> parameters, IpFrontendStatusBean bean)
  {
    add(parameters, "IpFrontendStatusBean", bean);
  }

  static void addIpFrontendCommand(Map<String, ConfigParameter> parameters, IpFrontendCommandBean bean)
  {
    add(parameters, "IpFrontendCommandBean", bean);
  }

  static void addSapStatus(Map<String, ConfigParameter> parameters, SapStatusBean bean)
  {
    add(parameters, "SapStatusBean", bean);
  }

  static void addIpOutputConfiguration(Map<String, ConfigParameter> parameters, IpOutputConfigurationBean bean)
  {
    add(parameters, "IpOutputConfigurationBean", bean);
  }

  static void addIpBackendConfiguration(Map<String, ConfigParameter> parameters, IpBackendConfigurationBean bean)
  {
    add(parameters, "IpBackendConfigurationBean", bean);
  }

  private static void add(Map<String, ConfigParameter> parameters, String beanType, BaseBean bean)
  {
    try {
      // property only finds componentIndex if properties accepts it: it needs a getter or field, a
      // setter and a value type. Otherwise index is null and the name gets no brackets.
      PropertyDescriptor index = property(bean.getClass(), COMPONENT_INDEX::equals);
      Object componentIndex = (index == null) ? null : index.getReadMethod().invoke(bean);
      String name = "@" + beanType + (componentIndex == null ? "" : "[" + toText(componentIndex) + "]");
      // The map size before the walk shows whether this bean added anything. A put that only
      // replaces an existing key does not raise the size, so such a bean also gets its bare name.
      int size = parameters.size();
      addProperties(parameters, name, bean, COMPONENT_INDEX);
      // A bean without values, such as a command, is still named by its type and index
      if (parameters.size() == size) {
        // put gives this entry a null value of type String, because only a byte array is marked
        // Raw.
        put(parameters, name, null);
      }
    }
    catch (ReflectiveOperationException | IntrospectionException e) {
      // A reflection failure stops the walk for this bean only. Parameters put before it stay in
      // the map, and the call returns normally. Other exceptions reach the caller, such as the
      // NullPointerException that bean.getClass throws for a null bean.
      logger.error("Unable to convert " + bean.describe(), e);
    }
  }

  /**
   * Adds one parameter per value under path, going depth-first through nested beans and list
   * elements. indexProperty names the property already shown in brackets in path, so it is not
   * repeated as a value of its own. At the top it is COMPONENT_INDEX; inside a list it is the
   * element's own index property, or null.
   */
  private static void addProperties(Map<String, ConfigParameter> parameters, String path, Object bean, String indexProperty)
    throws ReflectiveOperationException, IntrospectionException
  {
    for (PropertyDescriptor property : properties(bean.getClass())) {
      Object value = read(property, bean);
      // A null value gives no parameter, so a null property and an absent one look the same in the
      // map.
      if ((value == null) || property.getName().equals(indexProperty)) {
        continue;
      }
      String name = path + "." + property.getName();
      // A list becomes one entry per element, each with a bracket after the property name. An
      // empty list adds nothing.
      if (value instanceof List) {
        int position = 0;
        for (Object element : (List<?>)value) {
          // Only a bean element can carry its own index. Plain elements such as numbers, and beans
          // without an index property, are labelled by their position.
          PropertyDescriptor elementIndex = (element instanceof BaseBean) ? indexProperty(element.getClass()) : null;
          Object index = (elementIndex == null) ? null : elementIndex.getReadMethod().invoke(element);
          // Example: two bean elements with index values 5 and 9 give "name[5]" and "name[9]",
          // while elements without an index give "name[0]" and "name[1]". position counts every
          // element, null ones included, so it stays the list position even though a null element
          // adds nothing. Two elements with the same index text produce the same name, and the
          // later one replaces the earlier in the map.
          addValue(parameters, name + "[" + ((index == null) ? position : toText(index)) + "]", element,
            (elementIndex == null) ? null : elementIndex.getName());
          position++;
        }
      }
      else {
        addValue(parameters, name, value, null);
      }
    }
  }

  /**
   * Recurses into a nested bean and stores any other non-null value as text; null adds nothing. A
   * nested bean whose values are all null therefore leaves no trace at all, unlike a top-level
   * bean, which add still names.
   */
  private static void addValue(Map<String, ConfigParameter> parameters, String name, Object value, String indexProperty)
    throws ReflectiveOperationException, IntrospectionException
  {
    if (value instanceof BaseBean) {
      addProperties(parameters, name, value, indexProperty);
    }
    else if (value != null) {
      put(parameters, name, toText(value));
    }
  }

  /**
   * Stores one parameter under its full name, and an equal name replaces the earlier entry. A byte
   * array is marked DataType.Raw; any other value, null included, is marked DataType.String.
   */
  private static void put(Map<String, ConfigParameter> parameters, String name, Object value)
  {
    CompactPlusParameter parameter = new CompactPlusParameter(name);
    parameter.setType((value instanceof byte[]) ? ValueUtil.DataType.Raw : ValueUtil.DataType.String);
    parameter.setValue(value);
    parameters.put(name, parameter);
  }

  /**
   * The text form that ParameterMapper.fromText also uses to find enum constants, so both
   * directions agree. StringConvertible is tested first, so an enum that implements it is written
   * by convertToString, not by its constant name. Examples: Locale.GERMANY gives "de-DE", Integer
   * 5 gives "5", Boolean.TRUE gives "true", and a byte array is returned unchanged.
   */
  static Object toText(Object value)
  {
    if (value instanceof StringConvertible) {
      return ((StringConvertible)value).convertToString();
    }
    if (value instanceof Enum) {
      return ((Enum<?>)value).name();
    }
    if (value instanceof Locale) {
      return ((Locale)value).toLanguageTag();
    }
    return (value instanceof byte[]) ? value : String.valueOf(value);
  }

  /**
   * The properties that can be read and written and hold a value, a list or a nested bean. A
   * property whose getter goes by another name (as getPrimaryGroup for the output SI table states
   * of TransportStreamProcessingStatusBean) is read from the field its setter writes.
   */
  static List<PropertyDescriptor> properties(Class<?> beanClass) throws IntrospectionException
  {
    List<PropertyDescriptor> result = new ArrayList<PropertyDescriptor>();
    // The BeanInfo also lists "class" from getClass. It has no setter, so the write-method test
    // below drops it.
    for (PropertyDescriptor property : Introspector.getBeanInfo(beanClass).getPropertyDescriptors()) {
      Class<?> type = property.getPropertyType();
      // A property is accepted only if it has a getter, or a field of that name in the class or a
      // superclass, and also a setter. Its type must be a plain value, a List or a BaseBean. Any
      // other type is left out of the parameters and cannot be found through property or
      // indexProperty.
      if (((property.getReadMethod() != null) || (field(beanClass, property.getName()) != null)) && (property.getWriteMethod() != null)
          && (isValue(type) || List.class.isAssignableFrom(type) || BaseBean.class.isAssignableFrom(type))) {
        result.add(property);
      }
    }
    return result;
  }

  /**
   * The value of a property: through its getter, or else from its field.
   */
  private static Object read(PropertyDescriptor property, Object bean) throws ReflectiveOperationException
  {
    // The getter is used when present. The field path is reached only for properties that
    // properties accepted through their field, so field is not null here.
    if (property.getReadMethod() != null) {
      return property.getReadMethod().invoke(bean);
    }
    Field field = field(bean.getClass(), property.getName());
    // Lets a private field be read; without it, Field.get throws IllegalAccessException for such a
    // field.
    field.setAccessible(true);
    return field.get(bean);
  }

  private static Field field(Class<?> beanClass, String name)
  {
    // Walks from the class up to Object, so a field declared in a superclass is found. If a
    // subclass declares a field of the same name, that one is found first.
    for (Class<?> type = beanClass; type != null; type = type.getSuperclass()) {
      try {
        return type.getDeclaredField(name);
      }
      catch (NoSuchFieldException e) {
        // declared further up, if at all
      }
    }
    // Returns null when no class in the chain declares the field; properties then accepts the
    // property only if it has a getter.
    return null;
  }

  /**
   * Types written as a single text parameter: primitives, enums, StringConvertible, String, any
   * Number, Boolean, Locale and byte arrays. A Character wrapper is not listed here, though a
   * primitive char passes as a primitive.
   */
  private static boolean isValue(Class<?> type)
  {
    return type.isPrimitive() || type.isEnum() || StringConvertible.class.isAssignableFrom(type) || (type == String.class)
      || Number.class.isAssignableFrom(type) || (type == Boolean.class) || (type == Locale.class) || (type == byte[].class);
  }

  /**
   * The property that tells a list element apart: the first one whose name ends with "index".
   */
  static PropertyDescriptor indexProperty(Class<?> elementClass) throws IntrospectionException
  {
    // Lower-casing with Locale.ENGLISH keeps the test independent of the default locale; a Turkish
    // default, for example, would turn "I" into a dotless i. "componentIndex" also matches, so an
    // element's component index can label it. Which property counts as first follows the order
    // that properties returns.
    return property(elementClass, name -> name.toLowerCase(Locale.ENGLISH).endsWith("index"));
  }

  /**
   * Linear search over properties, so only properties that pass its filter can be found. Returns
   * null when none matches, and introspects the class anew on each call.
   */
  static PropertyDescriptor property(Class<?> beanClass, Predicate<String> name) throws IntrospectionException
  {
    for (PropertyDescriptor property : properties(beanClass)) {
      if (name.test(property.getName())) {
        return property;
      }
    }
    return null;
  }

  /**
   * Holds only static methods, so it is never instantiated.
   */
  private DomainModelToParameterMapper()
  {
  }
}
