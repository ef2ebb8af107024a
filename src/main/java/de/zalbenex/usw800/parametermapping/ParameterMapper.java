/*
 * Rebuilds a model bean from a single parameter by parsing the parameter's name back into a path.
 * parse checks the name against NAME, creates the bean and writes the bracketed component index.
 * It then follows each STEP, creating nested beans and one-element lists, until the last step,
 * where fromText converts the parameter's value and sets it. Property lookup and the list-element
 * index come from DomainModelToParameterMapper, so both classes must agree on which properties
 * exist and how an element is labelled. Every failure is logged and gives a null result, and
 * nothing is kept between calls.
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
import de.zalbenex.usw800.plugins.control.ConfigParameter;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Builds a model bean from one parameter: the inverse of DomainModelToParameterMapper. The bean
 * gets the component index and the list indices that the parameter's name carries, and the
 * parameter's value at the place that the name points to.
 */
final class ParameterMapper
{
  private static final Logger logger = Logger.getLogger(ParameterMapper.class);

  private static final Pattern NAME = Pattern.compile("@\\w+(?:\\[([^\\]]*)\\])?((?:\\.\\w+(?:\\[[^\\]]*\\])?)*)");

  /**
   * Matches one step of group 2: group 1 holds the property name, and group 2 holds its bracket
   * text, or null when there is no bracket. For ".sptsConfigurationBeans[12]" these are
   * "sptsConfigurationBeans" and "12".
   */
  private static final Pattern STEP = Pattern.compile("\\.(\\w+)(?:\\[([^\\]]*)\\])?");

  /**
   * Each typed method only fixes the class to build. NAME checks the label after "@" for its form
   * but never compares it with that class. A null return means the name or the value could not be
   * used.
   */
  static DiseqcInputConfigurationBean mapDiseqcInputConfigurationBean(ConfigParameter parameter)
  {
    return parse(parameter, DiseqcInputConfigurationBean.class);
  }

  static SatInputConfigurationBean parseSatInputConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, SatInputConfigurationBean.class);
  }

  static DvbTInputConfigurationBean parseDvbTInputConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, DvbTInputConfigurationBean.class);
  }

  static DvbCInputConfigurationBean toDvbCInputConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, DvbCInputConfigurationBean.class);
  }

  static UniversalDvbInputConfigurationBean parseUniversalDvbInputConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, UniversalDvbInputConfigurationBean.class);
  }

  static SatFrontendConfigurationBean parseSatFrontendConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, SatFrontendConfigurationBean.class);
  }

  static AsiFrontendConfigurationBean buildSatFrontendConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, AsiFrontendConfigurationBean.class);
  }

  static DvbTFrontendConfigurationBean toDvbTFrontendConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, DvbTFrontendConfigurationBean.class);
  }

  static DvbCFrontendConfigurationBean toDvbCFrontendConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, DvbCFrontendConfigurationBean.class);
  }

  static UniversalDvbFrontendConfigurationBean parseUniversalDvbFrontendConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, UniversalDvbFrontendConfigurationBean.class);
  }

  static SatFrontendStatusBean parseSatFrontendStatus(ConfigParameter parameter)
  {
    return parse(parameter, SatFrontendStatusBean.class);
  }

  static DvbTFrontendStatusBean parseDvbTFrontendStatus(ConfigParameter parameter)
  {
    return parse(parameter, DvbTFrontendStatusBean.class);
  }

  static DvbCFrontendStatusBean toDvbCFrontendStatus(ConfigParameter parameter)
  {
    return parse(parameter, DvbCFrontendStatusBean.class);
  }

  static UniversalDvbFrontendStatusBean parseUniversalDvbFrontendStatus(ConfigParameter parameter)
  {
    return parse(parameter, UniversalDvbFrontendStatusBean.class);
  }

  static QamBackendConfigurationBean toQamBackendConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, QamBackendConfigurationBean.class);
  }

  static CofdmBackendConfigurationBean mapConfigurationBean(ConfigParameter parameter)
  {
    return parse(parameter, CofdmBackendConfigurationBean.class);
  }

  static QamBackendCommandBean toQamBackendCommand(ConfigParameter parameter)
  {
    return parse(parameter, QamBackendCommandBean.class);
  }

  static CofdmBackendCommandBean mapCommandBean(ConfigParameter parameter)
  {
    return parse(parameter, CofdmBackendCommandBean.class);
  }

  static QamBackendStatusBean toQamBackendStatus(ConfigParameter parameter)
  {
    return parse(parameter, QamBackendStatusBean.class);
  }

  static CofdmBackendStatusBean mapStatusBean(ConfigParameter parameter)
  {
    return parse(parameter, CofdmBackendStatusBean.class);
  }

  static TsProcessingConfigurationBean parseTsProcessingConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, TsProcessingConfigurationBean.class);
  }

  static TransportStreamProcessingStatusBean buildTransportStreamProcessingStatus(ConfigParameter parameter)
  {
    return parse(parameter, TransportStreamProcessingStatusBean.class);
  }

  static DiseqcInputCommandBean mapDiseqcInputCommandBean(ConfigParameter parameter)
  {
    return parse(parameter, DiseqcInputCommandBean.class);
  }

  static SatInputCommandBean parseSatInputCommand(ConfigParameter parameter)
  {
    return parse(parameter, SatInputCommandBean.class);
  }

  static DiseqcInputStatusBean toDiseqcInput(ConfigParameter parameter)
  {
    return parse(parameter, DiseqcInputStatusBean.class);
  }

  static SatInputStatusBean parseSatInputStatus(ConfigParameter parameter)
  {
    return parse(parameter, SatInputStatusBean.class);
  }

  static TsProcessingControllerBean buildTsProcessingController(ConfigParameter parameter)
  {
    return parse(parameter, TsProcessingControllerBean.class);
  }

  static RedundancyGroupControllerBean toRedundancyGroupController(ConfigParameter parameter)
  {
    return parse(parameter, RedundancyGroupControllerBean.class);
  }

  static QamBackendBean convertQamBackendBean(ConfigParameter parameter)
  {
    return parse(parameter, QamBackendBean.class);
  }

  static CofdmBackendBean mapBackendBean(ConfigParameter parameter)
  {
    return parse(parameter, CofdmBackendBean.class);
  }

  static IpBackendBean parseIpBackend(ConfigParameter parameter)
  {
    return parse(parameter, IpBackendBean.class);
  }

  static AsiBackendBean buildAsiBackend(ConfigParameter parameter)
  {
    return parse(parameter, AsiBackendBean.class);
  }

  static ExternalOutLeftBean parseExternalOutLeft(ConfigParameter parameter)
  {
    return parse(parameter, ExternalOutLeftBean.class);
  }

  static ExternalOutRightBean parseExternalOutRight(ConfigParameter parameter)
  {
    return parse(parameter, ExternalOutRightBean.class);
  }

  static CamControllerConfigurationBean parseCamControllerConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, CamControllerConfigurationBean.class);
  }

  static CamControllerStatusBean parseCamControllerStatus(ConfigParameter parameter)
  {
    return parse(parameter, CamControllerStatusBean.class);
  }

  static TypeInfoBean parseTypeInfoBean(ConfigParameter parameter)
  {
    return parse(parameter, TypeInfoBean.class);
  }

  static RedundancyGroupStatusBean parseRedundancyGroupStatus(ConfigParameter parameter)
  {
    return parse(parameter, RedundancyGroupStatusBean.class);
  }

  static RedundancyGroupConfigurationBean toRedundancyGroupConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, RedundancyGroupConfigurationBean.class);
  }

  static AmplifierConfigurationBean buildAmplifierConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, AmplifierConfigurationBean.class);
  }

  static IpInputConfigurationBean mapInputConfigurationBean(ConfigParameter parameter)
  {
    return parse(parameter, IpInputConfigurationBean.class);
  }

  static IpInputStatusBean mapInputStatusBean(ConfigParameter parameter)
  {
    return parse(parameter, IpInputStatusBean.class);
  }

  static IpFrontendConfigurationBean mapFrontendConfigurationBean(ConfigParameter parameter)
  {
    return parse(parameter, IpFrontendConfigurationBean.class);
  }

  static IpFrontendStatusBean mapFrontendStatusBean(ConfigParameter parameter)
  {
    return parse(parameter, IpFrontendStatusBean.class);
  }

  static SapStatusBean parseSapStatus(ConfigParameter parameter)
  {
    return parse(parameter, SapStatusBean.class);
  }

  static IpFrontendCommandBean mapFrontendCommandBean(ConfigParameter parameter)
  {
    return parse(parameter, IpFrontendCommandBean.class);
  }

  static IpOutputConfigurationBean mapOutputConfigurationBean(ConfigParameter parameter)
  {
    return parse(parameter, IpOutputConfigurationBean.class);
  }

  static IpBackendConfigurationBean parseIpBackendConfiguration(ConfigParameter parameter)
  {
    return parse(parameter, IpBackendConfigurationBean.class);
  }

  static IpOutputStatusBean mapOutputStatusBean(ConfigParameter parameter)
  {
    return parse(parameter, IpOutputStatusBean.class);
  }

  /**
   * Builds a new bean in which only the path of this one parameter is set; every other property
   * keeps its constructor default. A name with no steps, such as the bare name that add puts for a
   * bean without values, gives a bean with only its component index.
   */
  private static <T extends BaseBean> T parse(ConfigParameter parameter, Class<T> beanClass)
  {
    Matcher name = NAME.matcher(parameter.getKey());
    // matches requires the whole key to fit, so a missing "@" or trailing text is rejected here,
    // before any reflection.
    if (!name.matches()) {
      logger.error("Parameter name '" + parameter.getKey() + "' is not the path of a bean value");
      return null;
    }
    try {
      // The bean class needs a public no-argument constructor; otherwise the NoSuchMethodException
      // ends in the catch and gives null.
      T bean = beanClass.getConstructor().newInstance();
      if (name.group(1) != null) {
        // write needs a getter and a setter named after componentIndex. An empty "[]" cannot be
        // converted to a number type, so the catch then returns null.
        write(bean, DomainModelToParameterMapper.COMPONENT_INDEX, name.group(1));
      }
      Object current = bean;
      Matcher step = STEP.matcher(name.group(2));
      while (step.find()) {
        // The name must match a property exactly. An unknown name leaves property null, and the
        // parse ends in the catch with a null result.
        PropertyDescriptor property = DomainModelToParameterMapper.property(current.getClass(), step.group(1)::equals);
        // A step is last when it ends where group 2 ends; only then is the parameter's value set,
        // while earlier steps get new empty objects. For ".a[1].b", the step ".a[1]" ends at 5 of
        // 7, so it is not last.
        boolean last = step.end() == name.group(2).length();
        Object value;
        if (List.class.isAssignableFrom(property.getPropertyType())) {
          // The element class comes from the getter's generic return type: a List<Foo> getter
          // gives Foo, and a List<List<Foo>> gives the raw List.
          Type elementType = ((ParameterizedType)property.getReadMethod().getGenericReturnType()).getActualTypeArguments()[0];
          Class<?> elementClass = (Class<?>)((elementType instanceof ParameterizedType) ? ((ParameterizedType)elementType).getRawType() : elementType);
          // On the last step the value is converted to the element class; on an earlier step a new
          // element is created so the walk can continue into it.
          value = last ? fromText(elementClass, parameter.getValue()) : elementClass.getConstructor().newInstance();
          PropertyDescriptor index = (value instanceof BaseBean) ? DomainModelToParameterMapper.indexProperty(elementClass) : null;
          // The bracket text becomes the element's index only for a bean element that has an index
          // property. For any other element the bracket text is dropped.
          if ((index != null) && (step.group(2) != null)) {
            write(value, index.getName(), step.group(2));
          }
          // The list always holds just this element. A parameter for element [12] therefore gives
          // a list of size one whose element carries 12 in its index property, not a list with
          // twelve earlier entries.
          List<Object> list = new ArrayList<Object>();
          list.add(value);
          property.getWriteMethod().invoke(current, list);
        }
        else {
          // A non-list property gets the converted value on the last step, or else a new instance
          // of its declared type, which then needs a public no-argument constructor. A null value
          // for a primitive setter fails in invoke and is caught below.
          value = last ? fromText(property.getPropertyType(), parameter.getValue()) : property.getPropertyType().getConstructor().newInstance();
          property.getWriteMethod().invoke(current, value);
        }
        // The next step looks up its property on the object just created and set.
        current = value;
      }
      return bean;
    }
    catch (ReflectiveOperationException | IntrospectionException | RuntimeException e) {
      // RuntimeException is caught too, so a bad number, an unknown enum text or an unknown
      // property is logged with key and value, and the caller gets null instead of an exception.
      logger.error("Unable to convert parameter " + parameter.getKey() + " with value " + parameter.getValue(), e);
      return null;
    }
  }

  /**
   * Sets one named property from text. The PropertyDescriptor constructor needs a getter and a
   * setter named by bean conventions and throws IntrospectionException otherwise.
   */
  private static void write(Object bean, String name, String text) throws ReflectiveOperationException, IntrospectionException
  {
    PropertyDescriptor property = new PropertyDescriptor(name, bean.getClass());
    property.getWriteMethod().invoke(bean, fromText(property.getPropertyType(), text));
  }

  /**
   * Turns the text form of a value back into the value: a StringConvertible by its String
   * constructor, an enum by the constant whose text form it is.
   */
  private static Object fromText(Class<?> type, Object value) throws ReflectiveOperationException
  {
    // Null, and a value already of the target type, are returned as they are; a byte array for a
    // Raw parameter is one example.
    if ((value == null) || type.isInstance(value)) {
      return value;
    }
    // A spinner gives a whole number as a decimal, e.g. 5000000.0
    String text = value.toString().replaceFirst("^(-?\\d+)\\.0+$", "$1");
    if (type.isEnum()) {
      for (Object constant : type.getEnumConstants()) {
        // Compares with toText, so an enum matches the text it was written with: its
        // StringConvertible text or else its constant name.
        if (DomainModelToParameterMapper.toText(constant).equals(text)) {
          return constant;
        }
      }
      // No constant has this text form; the caller's catch logs this and returns null.
      throw new IllegalArgumentException(text + " is no " + type.getName());
    }
    if (type == Locale.class) {
      return Locale.forLanguageTag(text);
    }
    if (type == InetAddress.class) {
      // an address in its literal form (no name is looked up)
      try {
        return InetAddress.getByName(text);
      }
      catch (UnknownHostException e) {
        throw new IllegalArgumentException(text + " is no address", e);
      }
    }
    // Boxes a primitive type, e.g. int to Integer and boolean to Boolean, so that the constructor
    // and valueOf lookups below work; a class type is left as it is.
    Class<?> valueClass = MethodType.methodType(type).wrap().returnType();
    try {
      // String, the boxed number types, BigDecimal and Boolean have a String constructor and are
      // built here. If the constructor itself fails, for example on "abc" for Integer, newInstance
      // throws InvocationTargetException, which propagates to the caller.
      return valueClass.getConstructor(String.class).newInstance(text);
    }
    catch (NoSuchMethodException e) {
      try {
        // A static valueOf(String) is tried only when the class has no String constructor.
        return valueClass.getMethod("valueOf", String.class).invoke(null, text);
      }
      catch (NoSuchMethodException noValueOf) {
        // A value made from one other value, such as a flag from a boolean
        for (Constructor<?> constructor : valueClass.getConstructors()) {
          // Public constructors are tried in the order that getConstructors returns, which is not
          // specified. A constructor taking a List reads the text as a list, e.g. "1; 2" gives the
          // elements "1" and "2", each converted to the list's element type.
          if ((constructor.getParameterCount() == 1) && (constructor.getParameterTypes()[0] == List.class)) {
            // a list of values, their text forms separated by "; "
            Class<?> elementClass = (Class<?>)((ParameterizedType)constructor.getGenericParameterTypes()[0]).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<Object>();
            // An empty text gives an empty list instead of a list with one empty element.
            for (String element : text.isEmpty() ? new String[0] : text.split("; ")) {
              list.add(fromText(elementClass, element));
            }
            return constructor.newInstance(list);
          }
          // A constructor taking the class's own type is skipped, since converting to that type
          // would start this same search again without end.
          if ((constructor.getParameterCount() == 1) && (constructor.getParameterTypes()[0] != valueClass)) {
            try {
              // The text is converted to the constructor's parameter type first; for example, a
              // class taking a boolean gets the Boolean made from "true". Only
              // NoSuchMethodException moves on to the next constructor; any other failure ends the
              // conversion.
              return constructor.newInstance(fromText(constructor.getParameterTypes()[0], text));
            }
            catch (NoSuchMethodException other) {
              // the value is made from another of its constructors' values (an address from its text, not its bytes)
            }
          }
        }
        // No constructor fitted, so the missing valueOf is reported to the caller.
        throw noValueOf;
      }
    }
  }

  /**
   * Holds only static methods, so it is never instantiated.
   */
  private ParameterMapper()
  {
  }
}
