/*
 * Checks two writes of the ufm340 Controller through reflection: the output frequency and the
 * output level. Each test builds a proxy unit with hand-made parameters and subclasses Controller
 * to set channelUnit and to record frames in transform instead of sending them. It then puts the
 * needed private state, tuners or view, into the controller, invokes the private write method and
 * compares the recorded frame.
 */
package de.zalbenex.usw800.plugins.units.compact.ufm340;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.gui.channelunit.TunerChannelController;
import de.zalbenex.usw800.plugins.control.Parameter;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.control.ValueUtil;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;

public class Ufm340ControllerTest {

   /**
    * A new output frequency goes out as a write of the frequency in kHz, four bytes least
    * significant first, behind the frequency parameter's position.
    */
   @Test
   public void outputFrequencyIsSentInKilohertz() throws Exception {
      final Map<String, Parameter> parameters = new HashMap<String, Parameter>();
      parameters.put("outputFreqA", parameter("outputFreqA", ValueUtil.DataType.Float, Float.valueOf(0.0f)));
      parameters.put("outputFreqB", parameter("outputFreqB", ValueUtil.DataType.Float, Float.valueOf(0.0f)));
      parameters.put("tvStandardA", parameter("tvStandardA", ValueUtil.DataType.Byte, Byte.valueOf((byte) 0)));
      // Only outputFreqA gets a status, 5, which shows up as the fifth byte of the frame.
      parameters.get("outputFreqA").setStatus((byte) 5);
      // The proxy answers getParameter from the map and returns null for every other method, so
      // any name missing from the map also yields null.
      final ParameterGroup2 unit = (ParameterGroup2) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { ParameterGroup2.class }, (proxy, method, args) -> "getParameter".equals(method.getName())
                  ? parameters.get(args[0]) : null);

      final List<byte[]> sent = new ArrayList<byte[]>();
      final Controller controller = new Controller() {
         {
            // An instance initializer sets the inherited channelUnit field while the object is
            // built, before any write runs.
            channelUnit = unit;
         }

         @Override
         public byte[] transform(final PayloadCodec.Direction direction, final byte[] data, final boolean show) {
            sent.add(data);
            return data;
         }
      };
      final TunerChannelController tuner = new TunerChannelController();
      final List<DoublePair> channels = new ArrayList<DoublePair>();
      channels.add(new DoublePair(111.25, 847.25));
      // Tuner A gets one channel pair and the frequency 175.25, the value the write sends; tuner B
      // stays empty.
      tuner.setChannelsWithFrequency(channels, 0.25, TransmissionStandard.STD_BG, 175.25);
      final Field tuners = Controller.class.getDeclaredField("tuners");
      tuners.setAccessible(true);
      // tuners is private in Controller, so reflection replaces it with the two prepared tuners, A
      // first.
      tuners.set(controller, new TunerChannelController[] { tuner, new TunerChannelController() });

      final Method write = Controller.class.getDeclaredMethod("writeOutputFrequency");
      write.setAccessible(true);
      write.invoke(controller);

      // Exactly one frame is expected, so writing A must not also send a frame for B.
      assertEquals(1, sent.size());
      // 175.25 MHz = 175250 kHz = 0x0002AC92
      assertArrayEquals(new byte[] { 1, 0, 13, 6, 5, 0, (byte) 0x92, (byte) 0xAC, 0x02, 0x00 }, sent.get(0));
   }

   /**
    * An output level choice goes out as a write to the level parameter's position, carrying the
    * chosen level.
    */
   @Test
   public void outputLevelIsWrittenToItsParameter() throws Exception {
      final Parameter level = parameter("outputLevelA", ValueUtil.DataType.Byte, Byte.valueOf((byte) 0));
      level.setStatus((byte) 9);
      // getParameter returns the level only for outputLevelA. Any other method whose return type
      // can hold an ArrayList, such as List, Collection or Object, gets a new empty list, and the
      // rest get null.
      final ParameterGroup2 unit = (ParameterGroup2) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { ParameterGroup2.class }, (proxy, method, args) -> "getParameter".equals(method.getName())
                  ? ("outputLevelA".equals(args[0]) ? level : null)
                  : method.getReturnType().isAssignableFrom(ArrayList.class) ? new ArrayList<Object>() : null);
      final List<byte[]> sent = new ArrayList<byte[]>();
      final Controller controller = new Controller() {
         {
            channelUnit = unit;
         }

         @Override
         public byte[] transform(final PayloadCodec.Direction direction, final byte[] data, final boolean show) {
            sent.add(data);
            return data;
         }
      };
      // The panel is built from the same proxy unit and two empty tuners.
      final Ufm340Panel view = new Ufm340Panel(unit, new TunerChannelController[] { new TunerChannelController(),
            new TunerChannelController() });
      // Selects index 1, the value that the frame's last byte must carry.
      view.getOutputLevelA().setSelectedIndexNotify(false, 1);
      final Field viewField = Controller.class.getDeclaredField("view");
      viewField.setAccessible(true);
      viewField.set(controller, view);

      final Method write = Controller.class.getDeclaredMethod("writeOutputLevel");
      write.setAccessible(true);
      write.invoke(controller);

      // The fifth byte is the level parameter's status, 9, and the last byte is the chosen index,
      // 1.
      assertArrayEquals(new byte[] { 1, 0, 13, 3, 9, 0, 1 }, sent.get(0));
   }

   /**
    * Makes a parameter with the given type and value and no status set.
    */
   private static Parameter parameter(final String name, final ValueUtil.DataType type, final Object value) {
      final Parameter parameter = new Parameter(name);
      parameter.setValueType(type);
      parameter.setValue(value);
      return parameter;
   }
}
