package de.zalbenex.usw800.plugins.units.compact.ufm340;

import de.zalbenex.common.java5.utils.HexBytes;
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
import de.zalbenex.usw800.plugins.control.ChannelInfo.RomanLevel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.Direction;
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
   @Override
   protected boolean isDataInterchangeSupported() {
      return true;
   }

   private ChangeListener stateListener;

   private Ufm340Panel view;

   private TunerChannelController[] tuners;

   @Override
   public void detachPorts() {
      super.detachPorts();
      if (view != null) {
         view.removeStateListener(stateListener);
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

   private String getAudioModeText(final int audioModeCode) {
      String audioModeText = "";
      switch (audioModeCode) {
      case 0:
         audioModeText = Messages.getMessage("Module.mono");
         break;
      case 1:
         audioModeText = Messages.getMessage("Module.stereo");
         break;
      case 2:
         audioModeText = Messages.getMessage("Module.2tone");
         break;
      case 4:
         audioModeText = Messages.getMessage("Module.nodataline");
         break;
      default:
         break;
      }
      return audioModeText;
   }

   private String readHardwareRevisionFromEeprom() {
      final byte[] data = readEeprom((byte) 8);
      if (data == null) {
         return "";
      }

      final String hardwareRevisionIdEeprom = HexBytes.bytesToAsciiRange(data, 0, 3);
      Log.info("UfoCompactControllerUFM340.getHardwareRevisionIdFromEeprom(...): UFM340 Hardware Revision ID: \""
            + hardwareRevisionIdEeprom + "\"");
      return hardwareRevisionIdEeprom;
   }

   @Override
   public String getInputSourceLabel(final RomanLevel level) {
      if (RomanLevel.LEVEL_1.equals(level) || RomanLevel.LEVEL_2.equals(level)) {
         final byte inputSourceValue = (Byte) getUnit().getField("inputSource" + level.getSymbol()).getValue();
         return (inputSourceValue == 0) ? Messages.getMessage("Module.internal") : "";
      }
      return "";
   }

   @Override
   public InputType getInputType(final RomanLevel level) {
      return InputType.AV;
   }

   @Override
   protected Collection<PacketBuffer> getFrameStatements() {
      final Collection<PacketBuffer> statements = new ArrayList<PacketBuffer>(2);

      final ParameterSet parameterA = getUnit().getParameter(RomanLevel.LEVEL_1);
      if (parameterA != null) {
         final byte[] bytes = { parameterA.getFirstByte(), 0x00, 0x0C, 0x02, parameterA.getSecondByte(), 0x00 };
         statements.add(new PacketBuffer(bytes));
      }

      final ParameterSet parameterB = getUnit().getParameter(RomanLevel.LEVEL_2);
      if ((parameterB != null) && (parameterA != parameterB)) {
         final byte[] bytes = { parameterB.getFirstByte(), 0x00, 0x0C, 0x02, parameterB.getSecondByte(), 0x00 };
         statements.add(new PacketBuffer(bytes));
      }
      return statements;
   }

   @Override
   public double getFrequencyOffset() {
      return 0.0;
   }

   @Override
   public String getUnitText() {
      return "";
   }

   @Override
   public int getPollInterval() {
      return 10;
   }

   @Override
   public String getOutputFrequencyText(final RomanLevel level) {
      if (RomanLevel.LEVEL_1.equals(level) || RomanLevel.LEVEL_2.equals(level)) {
         final String frequencyKey = "outputFreq" + level.getSymbol();
         final String tvStandardKey = "tvStandard" + level.getSymbol();
         final float outputFreqA = (Float) getUnit().getField(frequencyKey).getValue();
         final byte tvStandardValue = (Byte) getUnit().getField(tvStandardKey).getValue();
         final String channel = ChannelPlan.getLabelMhz(toTvStandard(tvStandardValue), outputFreqA);

         if (channel.equals("---")) {
            return "";
         }
         return channel;
      }
      return "";
   }

   @Override
   public String getOutputFrequencyFormatted(final RomanLevel level) {
      if (RomanLevel.LEVEL_1.equals(level) || RomanLevel.LEVEL_2.equals(level)) {
         final float outputFreq = (Float) getUnit().getField("outputFreq" + level.getSymbol()).getValue();
         return NumberFormatUtils.formatFloat(outputFreq, 1, 2);
      }
      return "";
   }

   @Override
   public Frequency getOutputFrequency(final RomanLevel level) {
      if (RomanLevel.LEVEL_1.equals(level) || RomanLevel.LEVEL_2.equals(level)) {
         final DataField field = getUnit().getField("outputFreq" + level.getSymbol());
         if (field != null) {
            final float freqMHz = (Float) field.getValue();
            return new Frequency(freqMHz, Frequency.FrequencyUnit.MHZ);
         }
      }
      return null;
   }

   @Override
   public float getSpectrumStart(final RomanLevel level) {
      if (RomanLevel.LEVEL_1.equals(level) || RomanLevel.LEVEL_2.equals(level)) {
         if (!isOutputEnabled(level)) {
            return 0;
         }

         final float freqA = (Float) getUnit().getField("outputFreq" + level.getSymbol()).getValue();
         final byte tvStandardValue = (Byte) getUnit().getField("tvStandardA").getValue();

         return BandWidthCalculator.getPalSpectrumStart(toTvStandard(tvStandardValue), freqA);
      }
      return 0;
   }

   @Override
   public float getSpectrumEnd(final RomanLevel level) {
      if (RomanLevel.LEVEL_1.equals(level) || RomanLevel.LEVEL_2.equals(level)) {
         if (!isOutputEnabled(level)) {
            return 0;
         }

         final float freqA = (Float) getUnit().getField("outputFreq" + level.getSymbol()).getValue();
         final byte tvStandardValue = (Byte) getUnit().getField("tvStandardA").getValue();

         return BandWidthCalculator.getPalSpectrumEnd(toTvStandard(tvStandardValue), freqA);
      }
      return 0;
   }

   @Override
   public OutputType getOutputType(final RomanLevel level) {
      return OutputType.PAL;
   }

   @Override
   public String getImageGeneratorText(final RomanLevel level) {
      if (RomanLevel.LEVEL_1.equals(level) || RomanLevel.LEVEL_2.equals(level)) {
         final byte inputSourceValue = (Byte) getUnit().getField("inputSource" + level.getSymbol()).getValue();
         if (inputSourceValue == 0) {
            final byte ImageGeneratorValue = (Byte) getUnit().getField("").getValue();
            return (ImageGeneratorValue == 0) ? Messages.getMessage("Module.imagegenerator.color") : Messages
                  .getMessage("ChannelUnit.imagegenerator.black");
         }
         return "";
      }
      return "";
   }

   @Override
   protected Collection<PacketBuffer> getReloadStatements2() {
      final Collection<PacketBuffer> statements2 = new ArrayList<PacketBuffer>(1);
      statements2.add(new PacketBuffer(new byte[] {}, 0x0106, 2000));
      return statements2;
   }

   @Override
   protected Collection<PacketBuffer> getSaveDataStatements2() {
      final Collection<PacketBuffer> statements2 = new ArrayList<PacketBuffer>(1);
      statements2.add(new PacketBuffer(new byte[] {}, 0x0106, 1000));
      return statements2;
   }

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
   public String getVersion() {
      return "1.44";
   }

   @Override
   protected PacketBuffer getVersionStatement2() {
      return new PacketBuffer(new byte[] {});
   }

   private void writeImageGeneratorMode(final int measurementPointCode) {
      if (isHardwareRevisionUnknown()) {
         byte imageGeneratorValue;
         if (measurementPointCode == RomanLevel.LEVEL_1.getCode()) {
            imageGeneratorValue = (byte) view.getImageGenA().getValue();
         } else {
            imageGeneratorValue = (byte) view.getImageGenB().getValue();
         }
         getUnit().getField("").setValue(imageGeneratorValue);

         final byte imageGeneratorRawValue = getUnit().getField("").getRawValue();
         final byte[] bytes = { 1, 0, 13, 3, imageGeneratorRawValue, 0, imageGeneratorValue };
         transform(Direction.WRITE, bytes, true);
      }
   }

   private void writeInputSource(final int measurementPointCode) {
      final String suffix = RomanLevel.fromValue(measurementPointCode).getSymbol();
      final byte inputSourceRawValue = getUnit().getField("inputSource" + suffix).getRawValue();

      byte inputSourceValue;
      if (measurementPointCode == RomanLevel.LEVEL_1.getCode()) {
         inputSourceValue = (byte) view.getInputA().getValue();
         view.getImageGenA().setEnabled(isHardwareRevisionUnknown() && (inputSourceValue == 0));
      } else {
         inputSourceValue = (byte) view.getInputB().getValue();
         view.getImageGenB().setEnabled(isHardwareRevisionUnknown() && (inputSourceValue == 0));
      }
      getUnit().getField("inputSource" + suffix).setValue(inputSourceValue);

      final byte[] bytes = { 1, 0, 13, 3, inputSourceRawValue, 0, inputSourceValue };
      transform(Direction.WRITE, bytes, true);
   }

   private void writeOutputFrequency() {
      final float freq = tuners[RomanLevel.LEVEL_1.getCode()].getSnappedFrequency();

      final float freqA = (Float) getUnit().getField("outputFreqA").getValue();
      if (freqA == freq) {
         return;
      }

      getUnit().getField("outputFreqA").setValue(Float.valueOf(freq));
      updateOutputFreqB(freq);

      final float freqKHz = freq * 1000;
      final byte[] bytes = {};
      transform(Direction.WRITE, bytes, true);
   }

   private void writeOutputOnOff(final int measurementPointCode) {
      final String suffix = RomanLevel.fromValue(measurementPointCode).getSymbol();
      byte onOffValue;
      if (measurementPointCode == RomanLevel.LEVEL_1.getCode()) {
         onOffValue = (byte) view.getHfOutputA().getSelectedValue();
      } else {
         onOffValue = (byte) view.getHfOutputB().getSelectedValue();
      }
      getUnit().getField("outputOnOff" + suffix).setValue(onOffValue);

      final byte onOffRawValue = getUnit().getField("outputOnOff" + suffix).getRawValue();
      final byte[] bytes = { 1, 0, 13, 3, onOffRawValue, 0, onOffValue };
      transform(Direction.WRITE, bytes, true);
   }

   private void writeOutputLevel() {
      final byte levelValue = (byte) view.getOutputLevelA().getSelectedValue();
      getUnit().getField("outputLevelA").setValue(levelValue);
      final byte levelRawValue = getUnit().getField("outputLevelA").getRawValue();
      final byte[] bytes = { 1, 0, 13, 3, levelRawValue, 0, levelValue };
      transform(Direction.WRITE, bytes, true);
   }

   private void writeAudioMode(final int measurementPointCode) {
      final String suffix = RomanLevel.fromValue(measurementPointCode).getSymbol();

      byte audioModeValue;
      if (measurementPointCode == RomanLevel.LEVEL_1.getCode()) {
         audioModeValue = (byte) view.getToneA().getSelectedValue();
      } else {
         audioModeValue = (byte) view.getToneB().getSelectedValue();
      }
      getUnit().getField("audioMode" + suffix).setValue(audioModeValue);

      final byte audioModeRawValue = getUnit().getField("audioMode" + suffix).getRawValue();
      final byte[] bytes = { 1, 0, 13, 3, audioModeRawValue, 0, audioModeValue };
      transform(Direction.WRITE, bytes, true);
   }

   private void writeTvStandard() {
      final byte tvStandardValue = (byte) view.getTvStandardA().getSelectedValue();
      getUnit().getField("tvStandardA").setValue(tvStandardValue);
      getUnit().getField("tvStandardB").setValue(tvStandardValue);
      tuners[RomanLevel.LEVEL_1.getCode()].setUnit(toTvStandard(tvStandardValue));
      tuners[RomanLevel.LEVEL_2.getCode()].setUnit(toTvStandard(tvStandardValue));

      final byte tvStandardRawValue = getUnit().getField("tvStandardA").getRawValue();
      final byte[] bytes = { 1, 0, 13, 3, tvStandardRawValue, 0, tvStandardValue };
      transform(Direction.WRITE, bytes, true);
   }

   @Override
   protected void onDataReceived(final byte[] data) {
      view.getDataLineDecoderA().getComponent()
            .setText(getAudioModeText((Byte) getUnit().getField("dataLineDecoderA").getValue()));
      view.getDataLineDecoderB().getComponent()
            .setText(getAudioModeText((Byte) getUnit().getField("dataLineDecoderB").getValue()));
   }

   @Override
   public void attachChannelUnit(final ParameterGroup2 channelChannelParameter, final CompositionUnit unit) {
      super.attachChannelUnit(channelChannelParameter, unit);
      tuners = new TunerChannelController[] { new TunerChannelController(), new TunerChannelController() };
   }

   @Override
   public void refreshView() {
      super.refreshView();

      final byte inputSourceA = (Byte) getUnit().getField("inputSourceA").getValue();
      final byte imageGenDefaultValueA = isHardwareRevisionUnknown() ? (Byte) getUnit().getField("").getValue()
            : 1;
      view.getInputA().setValue(false, inputSourceA);
      view.getImageGenA().setValue(false, imageGenDefaultValueA);

      final byte inputSourceB = (Byte) getUnit().getField("inputSourceB").getValue();
      view.getInputB().setValue(false, inputSourceB);
      view.getImageGenB().setValue(false, imageGenDefaultValueA);

      view.getImageGenA().setEnabled(isHardwareRevisionUnknown() && (inputSourceA == 0));
      view.getImageGenB().setEnabled(isHardwareRevisionUnknown() && (inputSourceB == 0));

      float freqA = (Float) getUnit().getField("outputFreqA").getValue();
      if (freqA == 0.0) {
         freqA = 111.25f;
         getUnit().getField("outputFreqA").setValue(Float.valueOf(freqA));
      }

      final List<DoublePair> channelsA = new ArrayList<DoublePair>(1);
      channelsA.add(new DoublePair(111.25, 847.25));

      final List<DoublePair> channelsB = new ArrayList<DoublePair>(1);
      channelsB.add(new DoublePair(111.25, 855.25));

      final byte tvStandardValue = (Byte) getUnit().getField("tvStandardA").getValue();

      tuners[RomanLevel.LEVEL_1.getCode()]
            .setChannelsWithFrequency(channelsA, 0.25, toTvStandard(tvStandardValue), freqA);

      updateOutputFreqB(freqA);
      final float freqB = (Float) getUnit().getField("outputFreqB").getValue();
      tuners[RomanLevel.LEVEL_2.getCode()].setChannelsWithFrequency(channelsB, 0.25,
            toTvStandard(tvStandardValue), freqB);

      view.getHfOutputA().setValue(false, (Byte) getUnit().getField("outputOnOffA").getValue());
      view.getHfOutputB().setValue(false, (Byte) getUnit().getField("outputOnOffB").getValue());

      final byte outputLevelValue = (Byte) getUnit().getField("outputLevelA").getValue();
      view.getOutputLevelA().setValue(false, outputLevelValue);
      view.getOutputLevelB().setValue(false, outputLevelValue);

      view.getToneA().setValue(false, (Byte) getUnit().getField("audioModeA").getValue());
      view.getToneB().setValue(false, (Byte) getUnit().getField("audioModeB").getValue());
      view.getTvStandardA().setValue(false, tvStandardValue);
      view.getTvStandardB().setValue(false, tvStandardValue);

      view.getDataLineDecoderA().setEnabled(false);
      view.getDataLineDecoderA().getComponent()
            .setText(getAudioModeText((Byte) getUnit().getField("dataLineDecoderA").getValue()));

      view.getDataLineDecoderB().setEnabled(false);
      view.getDataLineDecoderB().getComponent()
            .setText(getAudioModeText((Byte) getUnit().getField("dataLineDecoderB").getValue()));
   }

   private void refreshImageGenerator() {
      final byte imageGenDefaultValue = isHardwareRevisionUnknown() ? (Byte) getUnit().getField("")
            .getValue()
            : 1;
      view.getImageGenA().setValue(false, imageGenDefaultValue);
      view.getImageGenB().setValue(false, imageGenDefaultValue);
   }

   @Override
   public void setFrame() {
      if (view != null) {
         return;
      }
      SwingDispatcher.invokeLater(new Runnable() {
         @Override
         public void run() {
            initializeOnce();

            view = new Ufm340Panel(getUnit(), tuners);
            setFrame(view);

            createStateListener();
            bindInputSourceListeners();
            bindControlListeners();
         }
      });
   }

   public boolean isHardwareRevisionUnknown() {
      final String hardwareRevisionId = (String) getUnit().getField("hardwareRevisionId").getValue();
      return hardwareRevisionId == null ? true : hardwareRevisionId.matches("") || hardwareRevisionId.trim()
            .matches("");
   }

   @Override
   public boolean isOutputEnabled(final RomanLevel level) {
      if (RomanLevel.LEVEL_1.equals(level) || RomanLevel.LEVEL_2.equals(level)) {
         return (Byte) getUnit().getField("outputOnOff" + level.getSymbol()).getValue() != 0;
      }
      return false;
   }

   @Override
   public boolean isChannelSupported(final RomanLevel level) {
      return (RomanLevel.LEVEL_1.equals(level) || RomanLevel.LEVEL_2.equals(level));
   }

   @Override
   protected byte[] readPollingData() {
      setDataInterchangeEnabled(true);

      try {
         final byte[] response = transform(Direction.READ, new byte[] {}, false);
         final byte[] decodedData = new byte[] { response[5], transform(Direction.READ, new byte[] {}, false)[5] };
         return decodedData;
      } catch (final Exception e) {
         Log.error("UfoCompactControllerUFM340.performPolling(): Unable to load decoder data.");
         setDataInterchangeEnabled(false);
         return null;
      }
   }

   private byte[] readEeprom(final byte address) {
      // the address is unused!
      final byte[] unusedWriteData = {};

      final Lock lock = getPortController().getLock();
      lock.lock();
      byte[] response;
      try {
         response = transform(Direction.READ, unusedWriteData, false);
         if ((response == null) || (response.length < 13)) {
            Log.warn("UfoCompactControllerUFM340.readFromEeprom(...): Incorrect data received from Ufm340 Eeprom!");
            return null;
         }
      }
      finally {
         lock.unlock();
      }

      // extract hardware id from response
      final byte[] data = new byte[8];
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
      getUnit().getField("outputFreqA").setValue(freq);
      updateOutputFreqB(freq);
      final String hardwareRevisionId = readHardwareRevisionFromEeprom();
      getUnit().getField("hardwareRevisionId").setValue(hardwareRevisionId);
      return true;
   }

   private void bindInputSourceListeners() {
      view.getInputA().addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeInputSource(RomanLevel.LEVEL_1.getCode());
               }
            });
         }
      });

      view.getInputB().addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeInputSource(RomanLevel.LEVEL_2.getCode());
               }
            });
         }
      });

      view.getImageGenA().addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeImageGeneratorMode(RomanLevel.LEVEL_1.getCode());
               }
            });
         }
      });

      view.getImageGenB().addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeImageGeneratorMode(RomanLevel.LEVEL_2.getCode());
               }
            });
         }
      });
   }

   private void bindControlListeners() {
      view.getTvStandardA().addActionListener(new ActionListener() {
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
      tuners[0].getFields().getSlider().addChangeListener(new ChangeListener() {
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

      view.getOutputLevelA().addActionListener(new ActionListener() {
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

      view.getToneA().addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeAudioMode(RomanLevel.LEVEL_1.getCode());
               }
            });
         }
      });

      view.getToneB().addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeAudioMode(RomanLevel.LEVEL_2.getCode());
               }
            });
         }
      });

      view.getHfOutputA().addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeOutputOnOff(RomanLevel.LEVEL_1.getCode());
               }
            });
         }
      });

      view.getHfOutputB().addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            AbstractChannelUnitController.channelUnitExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  writeOutputOnOff(RomanLevel.LEVEL_2.getCode());
               }
            });
         }
      });
   }

   private void createStateListener() {
      stateListener = new ChangeListener() {
         @Override
         public void stateChanged(final ChangeEvent e) {
            if (getPortController().getConnection().isOnline()) {
               notifyChannelUnits();
               refreshChannelUnits();
            }
            refreshImageGenerator();
            refreshView();
         }
      };
      view.addStateListener(stateListener);
   }

   @Override
   public void notifyChannelUnits() {
      final byte imageGeneratorValueA = (Byte) getUnit().getField("").getValue();
      getUnit().getField("").setValue(imageGeneratorValueA);

      final byte outputLevelValue = (Byte) getUnit().getField("outputLevelA").getValue();
      getUnit().getField("outputLevelB").setValue(outputLevelValue);

      final byte tvStandardValue = (Byte) getUnit().getField("tvStandardA").getValue();
      getUnit().getField("tvStandardB").setValue(tvStandardValue);

      final float freqA = (Float) getUnit().getField("outputFreqA").getValue();
      final String channelA = ChannelPlan.getLabelMhz(toTvStandard(tvStandardValue), freqA);
      getUnit().getField("outputChannelA").setValue(channelA);

      final float freqB = (Float) getUnit().getField("outputFreqB").getValue();
      final String channelB = ChannelPlan.getLabelMhz(toTvStandard(tvStandardValue), freqB);
      getUnit().getField("outputChannelB").setValue(channelB);

      super.notifyChannelUnits();
   }

   private void updateOutputFreqB(final float freqA) {
      final byte measurementPointA = (Byte) getUnit().getField("tvStandardA").getValue();
      final float freqB = ChannelPlan.getAdjacentFrequency(
            toTvStandard(measurementPointA), freqA);
      getUnit().getField("outputFreqB").setValue(Float.valueOf(freqB));
   }

   @Override
   public boolean writeAllSettings(final ProgressNode node) {
      final Lock lock = getPortController().getLock();
      lock.lock();
      try {
         writeImageGeneratorMode(RomanLevel.LEVEL_1.getCode());
         node.increment();
         writeInputSource(RomanLevel.LEVEL_1.getCode());
         node.increment();
         writeInputSource(RomanLevel.LEVEL_2.getCode());
         node.increment();

         // reset the stored value so the frequency is always written
         getUnit().getField("outputFreqA").setValue(Float.valueOf(0.0f));
         writeOutputFrequency();
         node.increment();

         writeOutputOnOff(RomanLevel.LEVEL_1.getCode());
         node.increment();
         writeOutputOnOff(RomanLevel.LEVEL_2.getCode());
         node.increment();

         writeOutputLevel();
         node.increment();

         writeAudioMode(RomanLevel.LEVEL_1.getCode());
         node.increment();
         writeAudioMode(RomanLevel.LEVEL_2.getCode());
         node.increment();

         writeTvStandard();
         node.increment();

      }
      finally {
         lock.unlock();
      }
      return true;
   }

}
