/*
 * Drives a two-output modulator unit: it mirrors device parameters into a Swing panel and sends
 * each user change to the device as a WRITE payload through transform. attach creates the two
 * tuner controllers, and createFrame then builds the panel on the Swing dispatcher and binds
 * listeners that queue the write methods on the shared channelUnitExecutor. dispatchResponse,
 * refreshView and notifyChannelUnits keep the B-side frequency, level and TV standard derived from
 * the A side. handleEvent pushes every setting in one pass under the port lock, and detachPorts
 * removes the listener and disposes the panel and tuners.
 */
package de.zalbenex.usw800.plugins.units.compact.ufm340;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.gui.channelunit.TunerChannelController;
import de.zalbenex.usw800.gui.overview.output.FrontendRow.InputType;
import de.zalbenex.usw800.gui.overview.output.OutputRow.OutputType;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.Lock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("de.zalbenex.usw800.plugins.units.compact.ufm340.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase {
   /**
    * Reports success without releasing anything; the panel and tuners are released in detachPorts
    * instead.
    */
   @Override
   protected boolean releaseResources() {
      return true;
   }

   /**
    * Tab change listener kept in a field so that detachPorts can remove the same instance from the
    * panel.
    */
   private ChangeListener stateListener;

   /**
    * Null until the runnable queued by createFrame has run, and null again after detachPorts;
    * every write and refresh method dereferences it.
    */
   private Ufm340Panel view;

   /**
    * Two tuners created in attach and indexed by RomanLevel code, A then B; the frequency
    * listeners and writes read them, so attach must run before createFrame.
    */
   private TunerChannelController[] tuners;

   @Override
   public void detachPorts() {
      super.detachPorts();
      if (view != null) {
         view.removeTabListener(stateListener);
         view.dispose();
      }
      stateListener = null;
      view = null;
      if (tuners != null) {
         for (int i = 0; i < tuners.length; i++) {
            tuners[i].dispose();
            tuners[i] = null;
         }
         tuners = null;
      }
   }

   /**
    * Maps decoder mode codes 0, 1, 2 and 4 to bundle labels; code 3 and any other value give an
    * empty string, which clears the label.
    */
   private String getAudioModeText(final int audioModeCode) {
      String audioModeText = "";
      switch (audioModeCode) {
      case 0:
         audioModeText = channelUnitBundle.getString("Module.mono");
         break;
      case 1:
         audioModeText = channelUnitBundle.getString("Module.stereo");
         break;
      case 2:
         audioModeText = channelUnitBundle.getString("Module.2tone");
         break;
      case 4:
         audioModeText = channelUnitBundle.getString("Module.nodataline");
         break;
      default:
         break;
      }
      return audioModeText;
   }

   /**
    * Returns an empty string when readEeprom gives null, so isHardwareRevisionUnknown then treats
    * the revision as unknown.
    */
   private String readHardwareRevisionFromEeprom() {
      final byte[] data = readEeprom((byte) 8);
      if (data == null) {
         return "";
      }

      // Takes the ASCII text of the leading bytes of the eight bytes that readEeprom has already
      // reordered.
      final String hardwareRevisionIdEeprom = HexBytes.bytesToAsciiRange(data, 0, 3);
      LOG.info("UfoCompactControllerUFM340.getHardwareRevisionIdFromEeprom(...): UFM340 Hardware Revision ID: \""
            + hardwareRevisionIdEeprom + "\"");
      return hardwareRevisionIdEeprom;
   }

   @Override
   public String getInputFrequency(final RomanLevel level) {
      if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
         final byte inputSourceValue = (Byte) getUnit().getParameter("inputSource" + level.getSymbol()).getValue();
         return (inputSourceValue == 0) ? channelUnitBundle.getString("Module.internal") : "";
      }
      return "";
   }

   @Override
   public InputType getStatusState(final RomanLevel level) {
      return InputType.AV;
   }

   @Override
   protected Collection<PacketBuffer> getFrameStatements() {
      final Collection<PacketBuffer> statements = new ArrayList<PacketBuffer>(2);

      final ParameterSet parameterA = getUnit().findSet(RomanLevel.A);
      if (parameterA != null) {
         final byte[] bytes = { parameterA.getFirstByte(), 0x00, 0x0C, 0x02, parameterA.getSecondByte(), 0x00 };
         statements.add(new PacketBuffer(bytes));
      }

      final ParameterSet parameterB = getUnit().findSet(RomanLevel.B);
      // The comparison is by identity, so when A and B resolve to the same ParameterSet object
      // only one statement is sent.
      if ((parameterB != null) && (parameterA != parameterB)) {
         final byte[] bytes = { parameterB.getFirstByte(), 0x00, 0x0C, 0x02, parameterB.getSecondByte(), 0x00 };
         statements.add(new PacketBuffer(bytes));
      }
      return statements;
   }

   @Override
   public double getMinimumFirmwareVersion() {
      return 0.0;
   }

   @Override
   public String getRequiredFirmwareVersion() {
      return "";
   }

   @Override
   public int getChannelCount() {
      return 10;
   }

   @Override
   public String getAdditionalInfo(final RomanLevel level) {
      if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
         final String frequencyKey = "outputFreq" + level.getSymbol();
         final String tvStandardKey = "tvStandard" + level.getSymbol();
         final float outputFreqA = (Float) getUnit().getParameter(frequencyKey).getValue();
         final byte tvStandardValue = (Byte) getUnit().getParameter(tvStandardKey).getValue();
         final String channel = ChannelPlan.getLabelMhz(toTvStandard(tvStandardValue), outputFreqA);

         if (channel.equals("---")) {
            return "";
         }
         return channel;
      }
      return "";
   }

   @Override
   public String getOutputFrequency(final RomanLevel level) {
      if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
         final float outputFreq = (Float) getUnit().getParameter("outputFreq" + level.getSymbol()).getValue();
         return NumberFormatUtils.formatFloat(outputFreq, 1, 2);
      }
      return "";
   }

   @Override
   public Frequency getOutputFrequency2(final RomanLevel level) {
      if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
         final DataField field = getUnit().getParameter("outputFreq" + level.getSymbol());
         if (field != null) {
            final float freqMHz = (Float) field.getValue();
            return new Frequency(freqMHz, Frequency.FrequencyUnit.MHZ);
         }
      }
      return null;
   }

   @Override
   public float getSpectrumStart(final RomanLevel level) {
      if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
         if (!isActive(level)) {
            return 0;
         }

         final float freqA = (Float) getUnit().getParameter("outputFreq" + level.getSymbol()).getValue();
         final byte tvStandardValue = (Byte) getUnit().getParameter("tvStandardA").getValue();

         return BandWidthCalculator.getPalSpectrumStart(toTvStandard(tvStandardValue), freqA);
      }
      return 0;
   }

   @Override
   public float getSpectrumEnd(final RomanLevel level) {
      if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
         if (!isActive(level)) {
            return 0;
         }

         final float freqA = (Float) getUnit().getParameter("outputFreq" + level.getSymbol()).getValue();
         final byte tvStandardValue = (Byte) getUnit().getParameter("tvStandardA").getValue();

         return BandWidthCalculator.getPalSpectrumEnd(toTvStandard(tvStandardValue), freqA);
      }
      return 0;
   }

   @Override
   public OutputType getDisplayState(final RomanLevel level) {
      return OutputType.PAL;
   }

   @Override
   public String getProgram(final RomanLevel level) {
      if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
         final byte inputSourceValue = (Byte) getUnit().getParameter("inputSource" + level.getSymbol()).getValue();
         if (inputSourceValue == 0) {
            final byte ImageGeneratorValue = (Byte) getUnit().getParameter("").getValue();
            return (ImageGeneratorValue == 0) ? channelUnitBundle.getString("Module.imagegenerator.color") : channelUnitBundle
                  .getString("Module.imagegenerator.black");
         }
         return "";
      }
      return "";
   }

   @Override
   protected Collection<PacketBuffer> getReloadStatements() {
      final Collection<PacketBuffer> statements2 = new ArrayList<PacketBuffer>(1);
      statements2.add(new PacketBuffer(new byte[] {}, 0x0106, 2000));
      return statements2;
   }

   @Override
   protected Collection<PacketBuffer> getSaveDataStatements() {
      final Collection<PacketBuffer> statements2 = new ArrayList<PacketBuffer>(1);
      statements2.add(new PacketBuffer(new byte[] {}, 0x0106, 1000));
      return statements2;
   }

   /**
    * Codes 1, 2 and 3 select standards I, DK and M; 0 and every other code fall back to BG.
    */
   private TransmissionStandard toTvStandard(final int tvStandardValue) {
      switch (tvStandardValue) {
      case 1:
         return TransmissionStandard.STD_I;
      case 2:
         return TransmissionStandard.STD_DK;
      case 3:
         return TransmissionStandard.STD_M;
      default:
         return TransmissionStandard.STD_BG;
      }
   }

   @Override
   public String getUnitVersion() {
      return "1.44";
   }

   @Override
   protected PacketBuffer getVersionStatement() {
      return new PacketBuffer(new byte[] {});
   }

   /**
    * Writes only while the hardware revision is unknown; otherwise the call does nothing. Both
    * outputs store into the same parameter, so A reads from createButtonBar and B from
    * layoutPanels.
    */
   private void writeImageGeneratorMode(final int measurementPointCode) {
      if (isHardwareRevisionUnknown()) {
         byte imageGeneratorValue;
         if (measurementPointCode == RomanLevel.A.getCode()) {
            imageGeneratorValue = (byte) view.createButtonBar().getSelectedIndex();
         } else {
            imageGeneratorValue = (byte) view.layoutPanels().getSelectedIndex();
         }
         getUnit().getParameter("").setValue(imageGeneratorValue);

         // The raw status byte from the parameter goes into the payload together with the new
         // value.
         final byte imageGeneratorRawValue = getUnit().getParameter("").getStatus();
         final byte[] bytes = { 1, 0, 13, 3, imageGeneratorRawValue, 0, imageGeneratorValue };
         transform(PayloadCodec.Direction.WRITE, bytes, true);
      }
   }

   private void writeInputSource(final int measurementPointCode) {
      // Gets the level suffix from the code, so the same method handles inputSourceA and
      // inputSourceB.
      final String suffix = RomanLevel.fromNumber(measurementPointCode).getSymbol();
      final byte inputSourceRawValue = getUnit().getParameter("inputSource" + suffix).getStatus();

      byte inputSourceValue;
      if (measurementPointCode == RomanLevel.A.getCode()) {
         inputSourceValue = (byte) view.getInputA().getSelectedIndex();
         // The image generator selector is enabled only for the internal source (0) and only while
         // the revision is unknown, which keeps it in line with refreshView.
         view.createButtonBar().setEnabled(isHardwareRevisionUnknown() && (inputSourceValue == 0));
      } else {
         inputSourceValue = (byte) view.getInputB().getSelectedIndex();
         view.layoutPanels().setEnabled(isHardwareRevisionUnknown() && (inputSourceValue == 0));
      }
      getUnit().getParameter("inputSource" + suffix).setValue(inputSourceValue);

      final byte[] bytes = { 1, 0, 13, 3, inputSourceRawValue, 0, inputSourceValue };
      transform(PayloadCodec.Direction.WRITE, bytes, true);
   }

   private void writeOutputFrequency() {
      // Uses the tuner's snapped frequency, so the device only ever receives values on the tuner's
      // grid.
      final float freq = tuners[RomanLevel.A.getCode()].getSnappedFrequency();

      final float freqA = (Float) getUnit().getParameter("outputFreqA").getValue();
      // Returns early when the frequency has not changed, so the property and spinner listeners,
      // which both call this method, do not send the same value twice; handleEvent stores 0 first
      // to force a send.
      if (freqA == freq) {
         return;
      }

      getUnit().getParameter("outputFreqA").setValue(Float.valueOf(freq));
      // Output B is derived from A, so B is recomputed before A is written.
      updateOutputFreqB(freq);

      // Converts MHz to kHz before encoding, for example 111.25 MHz becomes 111250 kHz; this
      // matches the kHz value that dispatchResponse divides back by 1000.
      final float freqKHz = freq * 1000;
      final byte[] freqBytes = HexUtils.floatToBytes(freqKHz, true);
      final byte[] bytes = { 1, 0, 13, 6, getUnit().getParameter("outputFreqA").getStatus(), 0, freqBytes[0], freqBytes[1],
            freqBytes[2], freqBytes[3] };
      transform(PayloadCodec.Direction.WRITE, bytes, true);
   }

   private void writeOutputOnOff(final int measurementPointCode) {
      final String suffix = RomanLevel.fromNumber(measurementPointCode).getSymbol();
      byte onOffValue;
      if (measurementPointCode == RomanLevel.A.getCode()) {
         onOffValue = (byte) view.getHfOutputA().getSelectedIndex();
      } else {
         onOffValue = (byte) view.getHfOutputB().getSelectedIndex();
      }
      getUnit().getParameter("outputOnOff" + suffix).setValue(onOffValue);

      final byte onOffRawValue = getUnit().getParameter("outputOnOff" + suffix).getStatus();
      final byte[] bytes = { 1, 0, 13, 3, onOffRawValue, 0, onOffValue };
      transform(PayloadCodec.Direction.WRITE, bytes, true);
   }

   private void writeOutputLevel() {
      // Only output A has a level control on the device; notifyChannelUnits and refreshView copy
      // this value to output B.
      final byte levelValue = (byte) view.getOutputLevelA().getSelectedIndex();
      getUnit().getParameter("outputLevelA").setValue(levelValue);
      final byte levelRawValue = getUnit().getParameter("outputLevelA").getStatus();
      final byte[] bytes = { 1, 0, 13, 3, levelRawValue, 0, levelValue };
      transform(PayloadCodec.Direction.WRITE, bytes, true);
   }

   private void writeAudioMode(final int measurementPointCode) {
      final String suffix = RomanLevel.fromNumber(measurementPointCode).getSymbol();

      byte audioModeValue;
      if (measurementPointCode == RomanLevel.A.getCode()) {
         audioModeValue = (byte) view.getToneA().getSelectedIndex();
      } else {
         audioModeValue = (byte) view.getToneB().getSelectedIndex();
      }
      getUnit().getParameter("audioMode" + suffix).setValue(audioModeValue);

      final byte audioModeRawValue = getUnit().getParameter("audioMode" + suffix).getStatus();
      final byte[] bytes = { 1, 0, 13, 3, audioModeRawValue, 0, audioModeValue };
      transform(PayloadCodec.Direction.WRITE, bytes, true);
   }

   private void writeTvStandard() {
      // One TV standard selection applies to both outputs: it is stored in both parameters and set
      // on both tuners, but sent with A's status byte only.
      final byte tvStandardValue = (byte) view.getTvStandardA().getSelectedIndex();
      getUnit().getParameter("tvStandardA").setValue(tvStandardValue);
      getUnit().getParameter("tvStandardB").setValue(tvStandardValue);
      tuners[RomanLevel.A.getCode()].setUnit(toTvStandard(tvStandardValue));
      tuners[RomanLevel.B.getCode()].setUnit(toTvStandard(tvStandardValue));

      final byte tvStandardRawValue = getUnit().getParameter("tvStandardA").getStatus();
      final byte[] bytes = { 1, 0, 13, 3, tvStandardRawValue, 0, tvStandardValue };
      transform(PayloadCodec.Direction.WRITE, bytes, true);
   }

   @Override
   protected void onDataReceived(final byte[] data) {
      view.getDataLineDecoderA().getSecondLabel()
            .setText(getAudioModeText((Byte) getUnit().getParameter("dataLineDecoderA").getValue()));
      view.getDataLineDecoderB().getSecondLabel()
            .setText(getAudioModeText((Byte) getUnit().getParameter("dataLineDecoderB").getValue()));
   }

   @Override
   public void attach(final ParameterGroup2 channelChannelParameter, final CompositionUnit unit) {
      // The tuners are created here, before any frame exists, because createFrame hands them to
      // the panel constructor.
      super.attach(channelChannelParameter, unit);
      tuners = new TunerChannelController[] { new TunerChannelController(), new TunerChannelController() };
   }

   @Override
   public void refreshView() {
      super.refreshView();

      final byte inputSourceA = (Byte) getUnit().getParameter("inputSourceA").getValue();
      // When the revision is known, the image generator selection is forced to 1 instead of the
      // stored value, and both selectors use this A-side value.
      final byte imageGenDefaultValueA = isHardwareRevisionUnknown() ? (Byte) getUnit().getParameter("").getValue()
            : 1;
      view.getInputA().select(false, inputSourceA);
      view.createButtonBar().select(false, imageGenDefaultValueA);

      final byte inputSourceB = (Byte) getUnit().getParameter("inputSourceB").getValue();
      view.getInputB().select(false, inputSourceB);
      view.layoutPanels().select(false, imageGenDefaultValueA);

      view.createButtonBar().setEnabled(isHardwareRevisionUnknown() && (inputSourceA == 0));
      view.layoutPanels().setEnabled(isHardwareRevisionUnknown() && (inputSourceB == 0));

      float freqA = (Float) getUnit().getParameter("outputFreqA").getValue();
      // An unset frequency of 0 is replaced by 111.25 MHz and stored, so the tuner and the value
      // derived for B start from a valid frequency.
      if (freqA == 0.0) {
         freqA = 111.25f;
         getUnit().getParameter("outputFreqA").setValue(Float.valueOf(freqA));
      }

      // Output A tunes from 111.25 to 847.25 MHz and output B up to 855.25 MHz, both with a 0.25
      // step passed to the tuner.
      final List<DoublePair> channelsA = new ArrayList<DoublePair>(1);
      channelsA.add(new DoublePair(111.25, 847.25));

      final List<DoublePair> channelsB = new ArrayList<DoublePair>(1);
      channelsB.add(new DoublePair(111.25, 855.25));

      final byte tvStandardValue = (Byte) getUnit().getParameter("tvStandardA").getValue();

      tuners[RomanLevel.A.getCode()]
            .setChannelsWithFrequency(channelsA, 0.25, toTvStandard(tvStandardValue), freqA);

      // Recomputes B from A before B is read back, so tuner B always shows the derived value.
      updateOutputFreqB(freqA);
      final float freqB = (Float) getUnit().getParameter("outputFreqB").getValue();
      tuners[RomanLevel.B.getCode()].setChannelsWithFrequency(channelsB, 0.25,
            toTvStandard(tvStandardValue), freqB);

      view.getHfOutputA().setSelectedIndexNotify(false, (Byte) getUnit().getParameter("outputOnOffA").getValue());
      view.getHfOutputB().setSelectedIndexNotify(false, (Byte) getUnit().getParameter("outputOnOffB").getValue());

      final byte outputLevelValue = (Byte) getUnit().getParameter("outputLevelA").getValue();
      view.getOutputLevelA().setSelectedIndexNotify(false, outputLevelValue);
      view.getOutputLevelB().setSelectedIndexNotify(false, outputLevelValue);

      view.getToneA().setSelectedIndexNotify(false, (Byte) getUnit().getParameter("audioModeA").getValue());
      view.getToneB().setSelectedIndexNotify(false, (Byte) getUnit().getParameter("audioModeB").getValue());
      view.getTvStandardA().setSelectedIndexNotify(false, tvStandardValue);
      view.getTvStandardB().setSelectedIndexNotify(false, tvStandardValue);

      // The decoder fields are display-only and are refreshed again in onDataReceived.
      view.getDataLineDecoderA().setEnabled(false);
      view.getDataLineDecoderA().getSecondLabel()
            .setText(getAudioModeText((Byte) getUnit().getParameter("dataLineDecoderA").getValue()));

      view.getDataLineDecoderB().setEnabled(false);
      view.getDataLineDecoderB().getSecondLabel()
            .setText(getAudioModeText((Byte) getUnit().getParameter("dataLineDecoderB").getValue()));
   }

   /**
    * Resyncs both image generator selectors with the same rule as refreshView: the stored value
    * while the revision is unknown, otherwise 1.
    */
   private void refreshImageGenerator() {
      final byte imageGenDefaultValue = isHardwareRevisionUnknown() ? (Byte) getUnit().getParameter("")
            .getValue()
            : 1;
      view.createButtonBar().select(false, imageGenDefaultValue);
      view.layoutPanels().select(false, imageGenDefaultValue);
   }

   @Override
   public void createFrame() {
      // Once a panel exists, repeated calls do nothing; detachPorts clears view to allow a
      // rebuild.
      if (view != null) {
         return;
      }
      // The panel is built later on the Swing dispatcher, so view stays null until this runnable
      // has run.
      SwingDispatcher.invokeLater(new Runnable() {
         @Override
         public void run() {
            initializeOnce();

            view = new Ufm340Panel(getUnit(), tuners);
            setFrame(view);

            // The listeners attach to widgets of the new panel, so they can be bound only after
            // view is assigned.
            createStateListener();
            bindInputSourceListeners();
            bindControlListeners();
         }
      });
   }

   /**
    * A null revision id, or one that is empty after trimming, counts as unknown; it is filled from
    * the EEPROM in dispatchResponse.
    */
   public boolean isHardwareRevisionUnknown() {
      final String hardwareRevisionId = (String) getUnit().getParameter("hardwareRevisionId").getValue();
      return hardwareRevisionId == null ? true : hardwareRevisionId.matches("") || hardwareRevisionId.trim()
            .matches("");
   }

   @Override
   public boolean isActive(final RomanLevel level) {
      if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
         return (Byte) getUnit().getParameter("outputOnOff" + level.getSymbol()).getValue() != 0;
      }
      return false;
   }

   @Override
   public boolean isSignalPresent(final RomanLevel level) {
      return (RomanLevel.A.equals(level) || RomanLevel.B.equals(level));
   }

   @Override
   protected byte[] readPollingData() {
      setDataInterchangeEnabled(true);

      try {
         final byte[] response = transform(PayloadCodec.Direction.READ, new byte[] {}, false);
         final byte[] decodedData = new byte[] { response[5], transform(PayloadCodec.Direction.READ, new byte[] {}, false)[5] };
         return decodedData;
      } catch (final Exception e) {
         LOG.error("UfoCompactControllerUFM340.performPolling(): Unable to load decoder data.");
         setDataInterchangeEnabled(false);
         return null;
      }
   }

   private byte[] readEeprom(final byte address) {
      // the address is unused!
      final byte[] unusedWriteData = {};

      // The transfer runs under the port controller's lock; the lock is released in finally, also
      // on the early null return.
      final Lock lock = getPortController().getLock();
      lock.lock();
      byte[] response;
      try {
         response = transform(PayloadCodec.Direction.READ, unusedWriteData, false);
         // At least 13 bytes are required because the copy below reads indices 4 to 11.
         if ((response == null) || (response.length < 13)) {
            LOG.warn("UfoCompactControllerUFM340.readFromEeprom(...): Incorrect data received from Ufm340 Eeprom!");
            return null;
         }
      }
      finally {
         lock.unlock();
      }

      // extract hardware id from response
      final byte[] data = new byte[8];
      // Copies the bytes in reverse order: data[0] is response[11] and data[7] is response[4].
      for (int i = 0; i < data.length; i++) {
         data[i] = response[11 - i];
      }
      return data;
   }

   @Override
   protected boolean dispatchResponse(final byte[] response, final RomanLevel level) {
      super.dispatchResponse(response, level);
      // first four bytes: output frequency in kHz, big-endian
      final float freq = (((response[0] & 0xFF) << 24 | (response[1] & 0xFF) << 16 | (response[2] & 0xFF) << 8 | response[3] & 0xFF)) / 1000f;
      getUnit().getParameter("outputFreqA").setValue(freq);
      updateOutputFreqB(freq);
      final String hardwareRevisionId = readHardwareRevisionFromEeprom();
      getUnit().getParameter("hardwareRevisionId").setValue(hardwareRevisionId);
      return true;
   }

   private void bindInputSourceListeners() {
      // Every listener only queues its write on channelUnitExecutor, so the device transfer is not
      // run inside the widget callback.
      view.getInputA().setActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeInputSource(RomanLevel.A.getCode());
               }
            });
         }
      });

      view.getInputB().setActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeInputSource(RomanLevel.B.getCode());
               }
            });
         }
      });

      view.createButtonBar().setActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeImageGeneratorMode(RomanLevel.A.getCode());
               }
            });
         }
      });

      view.layoutPanels().setActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeImageGeneratorMode(RomanLevel.B.getCode());
               }
            });
         }
      });
   }

   private void bindControlListeners() {
      view.getTvStandardA().setActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeTvStandard();
               }
            });
         }
      });

      // Frequency changes can arrive through the field's property change and through the spinner,
      // and both paths call writeOutputFrequency.
      tuners[0].getFields().getFrequencyField().addPropertyChangeListener(new PropertyChangeListener() {
         @Override
         public void propertyChange(final PropertyChangeEvent evt) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeOutputFrequency();
               }
            });
         }
      });
      tuners[0].getFields().getFrequencyField().getSpinner().addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(final ChangeEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeOutputFrequency();
               }
            });
         }
      });

      view.getOutputLevelA().setActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeOutputLevel();
               }
            });
         }
      });

      view.getToneA().setActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeAudioMode(RomanLevel.A.getCode());
               }
            });
         }
      });

      view.getToneB().setActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeAudioMode(RomanLevel.B.getCode());
               }
            });
         }
      });

      view.getHfOutputA().setActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeOutputOnOff(RomanLevel.A.getCode());
               }
            });
         }
      });

      view.getHfOutputB().setActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeOutputOnOff(RomanLevel.B.getCode());
               }
            });
         }
      });
   }

   private void createStateListener() {
      // On each tab change, the channel units are updated only while the current composition is
      // active, but the image generator and the whole view are always refreshed.
      stateListener = new ChangeListener() {
         @Override
         public void stateChanged(final ChangeEvent e) {
            if (getPortController().getCurrentComposition().isActive()) {
               notifyChannelUnits();
               refreshChannelUnits();
            }
            refreshImageGenerator();
            refreshView();
         }
      };
      view.addTabListener(stateListener);
   }

   @Override
   public void notifyChannelUnits() {
      final byte imageGeneratorValueA = (Byte) getUnit().getParameter("").getValue();
      getUnit().getParameter("").setValue(imageGeneratorValueA);

      final byte outputLevelValue = (Byte) getUnit().getParameter("outputLevelA").getValue();
      getUnit().getParameter("outputLevelB").setValue(outputLevelValue);

      final byte tvStandardValue = (Byte) getUnit().getParameter("tvStandardA").getValue();
      getUnit().getParameter("tvStandardB").setValue(tvStandardValue);

      final float freqA = (Float) getUnit().getParameter("outputFreqA").getValue();
      final String channelA = ChannelPlan.getLabelMhz(toTvStandard(tvStandardValue), freqA);
      getUnit().getParameter("outputChannelA").setValue(channelA);

      final float freqB = (Float) getUnit().getParameter("outputFreqB").getValue();
      final String channelB = ChannelPlan.getLabelMhz(toTvStandard(tvStandardValue), freqB);
      getUnit().getParameter("outputChannelB").setValue(channelB);

      super.notifyChannelUnits();
   }

   private void updateOutputFreqB(final float freqA) {
      // B's frequency is the ChannelPlan step of A under tvStandardA, so it must be recomputed
      // whenever A's frequency or the standard changes.
      final byte measurementPointA = (Byte) getUnit().getParameter("tvStandardA").getValue();
      final float freqB = ChannelPlan.stepOf(
            toTvStandard(measurementPointA), freqA);
      getUnit().getParameter("outputFreqB").setValue(Float.valueOf(freqB));
   }

   @Override
   public boolean handleEvent(final ProgressNode node) {
      final Lock lock = getPortController().getLock();
      lock.lock();
      try {
         writeImageGeneratorMode(RomanLevel.A.getCode());
         node.increment();
         writeInputSource(RomanLevel.A.getCode());
         node.increment();
         writeInputSource(RomanLevel.B.getCode());
         node.increment();

         // reset the stored value so the frequency is always written
         getUnit().getParameter("outputFreqA").setValue(Float.valueOf(0.0f));
         writeOutputFrequency();
         node.increment();

         writeOutputOnOff(RomanLevel.A.getCode());
         node.increment();
         writeOutputOnOff(RomanLevel.B.getCode());
         node.increment();

         writeOutputLevel();
         node.increment();

         writeAudioMode(RomanLevel.A.getCode());
         node.increment();
         writeAudioMode(RomanLevel.B.getCode());
         node.increment();

         writeTvStandard();
         node.increment();

      }
      finally {
         // The lock is released in finally, so a failing write does not leave the port locked.
         lock.unlock();
      }
      return true;
   }

}
