/*
 * Drives the input tuning methods of several compact satellite controllers through reflection and
 * checks the frames they send. Each test subclasses a unit controller only to override transform,
 * which records each outgoing frame in sent instead of sending it. attach gives the controller a
 * proxy unit whose satellite control holds the test values, and call invokes the controller
 * class's private tuning methods by name. The recorded frames are compared in send order.
 */
package de.zalbenex.usw800.plugins.units.compact;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import de.zalbenex.usw800.constants.SatelliteOptions;
import de.zalbenex.usw800.gui.channelunit.SatControl;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.Parameter;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.control.SatControlElement2;
import de.zalbenex.usw800.plugins.control.ValueUtil;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;

/**
 * A new input frequency of 1200 MHz and symbol rate of 27.5 MS/s on the compact satellite
 * controllers go out as writes of 1200000 kHz (four bytes) and 27500 kS/s, least significant byte
 * first, behind the parameter's address and status.
 */
public class CompactInputTuningTest {

   /**
    * 1200000 kHz is 0x124F80, so the four value bytes are 0x80 0x4F 0x12 0x00; the fifth byte, 7,
    * is the status every parameter gets in attach.
    */
   private static final byte[] FREQUENCY = { 1, 0, 13, 6, 7, 0, (byte) 0x80, 0x4F, 0x12, 0x00 };

   /**
    * 27500 kS/s is 0x6B6C, sent as 0x6C 0x6B in two bytes.
    */
   private static final byte[] RATE = { 1, 0, 13, 4, 7, 0, 0x6C, 0x6B };

   /**
    * JUnit makes a new test instance for each test method, so this list starts empty in every
    * test.
    */
   private final List<byte[]> sent = new ArrayList<byte[]>();

   @Test
   public void ufo371tpSendsInputFrequencyAndSymbolRate() throws Exception {
      final Object controller = attach(new de.zalbenex.usw800.plugins.units.compact.ufo371tp.Controller() {
         @Override
         public byte[] transform(final PayloadCodec.Direction direction, final byte[] data, final boolean show) {
            return capture(data);
         }
      });
      // Method names and parameters differ between units: here one boolean, for ufo333mx and
      // ufo373mx two booleans, and for ufo372tp and ufo395 a RomanLevel and a boolean.
      call(controller, "applyInputFrequency", false);
      call(controller, "applyInputSymbolRate", false);
      assertArrayEquals(new byte[][] { FREQUENCY, RATE }, sent.toArray());
   }

   @Test
   public void ufo333mxSendsInputFrequencyAndSymbolRate() throws Exception {
      final Object controller = attach(new de.zalbenex.usw800.plugins.units.compact.ufo333mx.Controller() {
         @Override
         public byte[] transform(final PayloadCodec.Direction direction, final byte[] data, final boolean show) {
            return capture(data);
         }
      });
      call(controller, "applyInputFrequency", true, false);
      call(controller, "handleInputSymbolRateEvent", true, false);
      assertArrayEquals(new byte[][] { FREQUENCY, RATE }, sent.toArray());
   }

   @Test
   public void ufo331SendsInputFrequencyAndSymbolRate() throws Exception {
      final Object controller = attach(new de.zalbenex.usw800.plugins.units.compact.ufo331.Controller() {
         @Override
         public byte[] transform(final PayloadCodec.Direction direction, final byte[] data, final boolean show) {
            return capture(data);
         }
      });
      call(controller, "applyInputFrequency", false);
      call(controller, "applyInputSymbolRate", false);
      assertArrayEquals(new byte[][] { FREQUENCY, RATE }, sent.toArray());
   }

   @Test
   public void ufo372tpSendsInputFrequencyAndSymbolRate() throws Exception {
      final Object controller = attach(new de.zalbenex.usw800.plugins.units.compact.ufo372tp.Controller() {
         @Override
         public byte[] transform(final PayloadCodec.Direction direction, final byte[] data, final boolean show) {
            return capture(data);
         }
      });
      call(controller, "setInputFrequency", RomanLevel.A, false);
      call(controller, "setSymbolRate", RomanLevel.A, false);
      assertArrayEquals(new byte[][] { FREQUENCY, RATE }, sent.toArray());
   }

   @Test
   public void ufo373mxSendsInputFrequencyAndSymbolRate() throws Exception {
      final Object controller = attach(new de.zalbenex.usw800.plugins.units.compact.ufo373mx.Controller() {
         @Override
         public byte[] transform(final PayloadCodec.Direction direction, final byte[] data, final boolean show) {
            return capture(data);
         }
      });
      call(controller, "applyInputFrequency", true, false);
      call(controller, "applySymbolRate", true, false);
      assertArrayEquals(new byte[][] { FREQUENCY, RATE }, sent.toArray());
   }

   /**
    * This unit is checked only for the symbol rate, so exactly one frame is expected.
    */
   @Test
   public void ufo391ciSendsInputSymbolRate() throws Exception {
      call(attach(new de.zalbenex.usw800.plugins.units.compact.ufo391ci.Controller() {
         @Override
         public byte[] transform(final PayloadCodec.Direction direction, final byte[] data, final boolean show) {
            return capture(data);
         }
      }), "applyInputSymbolRate", false);
      assertArrayEquals(new byte[][] { RATE }, sent.toArray());
   }

   @Test
   public void ufo393SendsInputSymbolRate() throws Exception {
      call(attach(new de.zalbenex.usw800.plugins.units.compact.ufo393.Controller() {
         @Override
         public byte[] transform(final PayloadCodec.Direction direction, final byte[] data, final boolean show) {
            return capture(data);
         }
      }), "applySymbolRate", true, false);
      assertArrayEquals(new byte[][] { RATE }, sent.toArray());
   }

   /** This unit reads the rate back in four bytes, so it is written in four. */
   @Test
   public void ufo395SendsInputSymbolRate() throws Exception {
      // 27500 is 0x00006B6C, so the four bytes are 0x6C 0x6B 0 0. The fourth header byte is 6, as
      // in the four-byte frequency frame, rather than 4.
      call(attach(new de.zalbenex.usw800.plugins.units.compact.ufo395.Controller() {
         @Override
         public byte[] transform(final PayloadCodec.Direction direction, final byte[] data, final boolean show) {
            return capture(data);
         }
      }), "applySymbolRate", RomanLevel.A, false);
      assertArrayEquals(new byte[][] { { 1, 0, 13, 6, 7, 0, 0x6C, 0x6B, 0, 0 } }, sent.toArray());
   }

   /**
    * Records the frame and hands it back unchanged as the unit's reply.
    */
   private byte[] capture(final byte[] data) {
      sent.add(data);
      return data;
   }

   /**
    * Gives the controller a unit whose satellite control shows 1200 MHz and 27.5 MS/s and whose
    * parameters are made on demand with status 7 (frontend numbers point to no input).
    */
   private Object attach(final AbstractChannelUnitController<?, ?> controller) throws Exception {
      // The control is a digital TV satellite control. The ZF range 950–2150 is set before the
      // value 1200, and it matches the element's limits set below.
      final SatControl satControl = new SatControl(SatelliteOptions.SignalType.Digital,
            SatelliteOptions.ServiceCategory.TV, null, "tuner");
      satControl.getWidgets().getZfFrequency().setRange(950, 2150);
      satControl.getWidgets().getZfFrequency().setValueQuietly(false, 1200);
      satControl.getWidgets().getSymbolRate().setValueQuietly(false, 27.5);
      final SatControlElement2 element = new SatControlElement2("inputSatControl");
      element.setMinFrequency(950);
      element.setMaxFrequency(2150);
      // guiControl is private in SatControlElement2, so reflection puts the prepared control into
      // the element.
      final Field guiControl = SatControlElement2.class.getDeclaredField("guiControl");
      guiControl.setAccessible(true);
      guiControl.set(element, satControl);

      final Map<String, Parameter> parameters = new HashMap<String, Parameter>();
      // A dynamic proxy implements ParameterGroup2 without a real unit; each interface call lands
      // in the handler below and is answered by method name only.
      final ParameterGroup2 unit = (ParameterGroup2) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { ParameterGroup2.class }, (proxy, method, args) -> {
               switch (method.getName()) {
               case "getParameter":
                  // computeIfAbsent creates each parameter once and returns the same object on
                  // later lookups of that name, so values a controller sets stay visible.
                  return parameters.computeIfAbsent((String) args[0], name -> {
                     final Parameter parameter = new Parameter(name);
                     final boolean frontend = name.startsWith("frontendNumber");
                     // Names beginning with frontendNumber get a Byte value of 1 and every other
                     // name gets a Float of 0.0. All of them get status 7, which appears in the
                     // sent frames.
                     parameter.setValueType(frontend ? ValueUtil.DataType.Byte : ValueUtil.DataType.Float);
                     parameter.setValue(frontend ? (Object) Byte.valueOf((byte) 1) : Float.valueOf(0.0f));
                     parameter.setStatus((byte) 7);
                     return parameter;
                  });
               case "getSatelliteControl":
                  return element;
               case "getMultiplicity":
                  return Channel.Multiplicity.SINGLE;
               // Any other method gets null; a method with a primitive return type would throw
               // NullPointerException here, since a proxy cannot return null for it.
               default:
                  return null;
               }
            });
      // channelUnit is declared in AbstractChannelUnitController, so the field is looked up there
      // and set on the subclass instance.
      final Field channelUnit = AbstractChannelUnitController.class.getDeclaredField("channelUnit");
      channelUnit.setAccessible(true);
      channelUnit.set(controller, unit);
      return controller;
   }

   private static void call(final Object controller, final String name, final Object... args) throws Exception {
      // The controller is an anonymous subclass that declares only transform, so the search runs
      // over its superclass, the unit's own Controller, including its private methods.
      for (final Method method : controller.getClass().getSuperclass().getDeclaredMethods()) {
         // Methods are matched by name and argument count only; if two overloads shared a count,
         // the first one getDeclaredMethods lists would be used, in no fixed order.
         if (method.getName().equals(name) && method.getParameterCount() == args.length) {
            method.setAccessible(true);
            // invoke unboxes the Boolean arguments for boolean parameters; an exception inside the
            // method comes out wrapped in InvocationTargetException.
            method.invoke(controller, args);
            return;
         }
      }
      // Reached when no method matches, so a renamed method or one with a changed parameter count
      // fails the test here.
      throw new NoSuchMethodException(name);
   }
}
