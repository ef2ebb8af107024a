package de.zalbenex.usw800.plugins.units.compact.ufo333mx;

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
import de.zalbenex.usw800.plugins.control.Parameter;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.control.SatControlElement2;
import de.zalbenex.usw800.plugins.control.ValueUtil;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;

public class Ufo333mxControllerTest {

   private final List<byte[]> sent = new ArrayList<byte[]>();

   /**
    * A new input frequency of the first input goes out as a write of the frequency in kHz, four
    * bytes least significant first, behind the frequency parameter's position.
    */
   @Test
   public void inputFrequencyIsSentInKilohertz() throws Exception {
      final SatControl satControl = satControl();
      satControl.getWidgets().getZfFrequency().setRange(950, 2150);
      satControl.getWidgets().getZfFrequency().setValueQuietly(false, 1200);
      final Controller controller = controller(satControl, "inputFrequencyA");

      final Method method = Controller.class.getDeclaredMethod("applyInputFrequency", boolean.class, boolean.class);
      method.setAccessible(true);
      method.invoke(controller, true, false);

      // 1200 MHz = 1200000 kHz = 0x00124F80
      assertArrayEquals(new byte[] { 1, 0, 13, 6, 7, 0, (byte) 0x80, 0x4F, 0x12, 0x00 }, sent.get(0));
   }

   /**
    * A new input symbol rate of the first input goes out as a write of the rate in kS/s, two bytes
    * least significant first, behind the symbol rate parameter's position.
    */
   @Test
   public void inputSymbolRateIsSentInKilosymbols() throws Exception {
      final SatControl satControl = satControl();
      satControl.getWidgets().getSymbolRate().setValueQuietly(false, 27.5);

      controller(satControl, "inputSymbolRateA").handleInputSymbolRateEvent(true, false);

      // 27.5 MS/s = 27500 kS/s = 0x6B6C
      assertArrayEquals(new byte[] { 1, 0, 13, 4, 7, 0, 0x6C, 0x6B }, sent.get(0));
   }

   private SatControl satControl() {
      return new SatControl(SatelliteOptions.SignalType.Digital, SatelliteOptions.ServiceCategory.TV, null, "tuner");
   }

   private Controller controller(final SatControl satControl, final String name) throws Exception {
      final SatControlElement2 element = new SatControlElement2("inputSatControlA");
      element.setMinFrequency(950);
      element.setMaxFrequency(2150);
      final Field guiControl = SatControlElement2.class.getDeclaredField("guiControl");
      guiControl.setAccessible(true);
      guiControl.set(element, satControl);

      final Map<String, Parameter> parameters = new HashMap<String, Parameter>();
      final Parameter parameter = new Parameter(name);
      parameter.setValueType(ValueUtil.DataType.Float);
      parameter.setValue(Float.valueOf(0.0f));
      parameter.setStatus((byte) 7);
      parameters.put(name, parameter);
      final ParameterGroup2 unit = (ParameterGroup2) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { ParameterGroup2.class }, (proxy, method, args) -> "getParameter".equals(method.getName())
                  ? parameters.get(args[0])
                  : "getSatelliteControl".equals(method.getName()) ? element : null);

      return new Controller() {
         {
            channelUnit = unit;
         }

         @Override
         public byte[] transform(final PayloadCodec.Direction direction, final byte[] data, final boolean show) {
            sent.add(data);
            return data;
         }
      };
   }
}
