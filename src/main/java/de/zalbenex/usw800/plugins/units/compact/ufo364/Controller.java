package de.zalbenex.usw800.plugins.units.compact.ufo364;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.TranscoderListUtil;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.ValueFormatter;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.constants.NumberFormats;
import de.zalbenex.usw800.gui.channelunit.AddOnPanelController;
import de.zalbenex.usw800.gui.channelunit.ByteValuePanelController;
import de.zalbenex.usw800.gui.channelunit.ByteValuePanelController2;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController;
import de.zalbenex.usw800.gui.channelunit.RadioTextPanelController;
import de.zalbenex.usw800.gui.channelunit.RemoteKeyPanelController;
import de.zalbenex.usw800.gui.channelunit.SatSettingsPanel;
import de.zalbenex.usw800.gui.overview.output.FrontendRow.InputType;
import de.zalbenex.usw800.gui.overview.output.OutputRow.OutputType;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import static de.zalbenex.usw800.common.TranscoderListUtil.ChannelDataKey.*;
import static de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel.A;
import static de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel.B;

/**
 * Gui-Controller fuer das Modul UFO 364.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufo364.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase
{
  /**
   * Default transmission standard to assume, when an input channel is
   * selected.
   */
  private static final TransmissionStandard defaultStandard = TransmissionStandard.DVBT;

  /**
   * CI configuration panel created by buildCiTab. It receives the slot count, slot labels and
   * mapping parameters, and its modified flag helps decide activation when the CI tab is left.
   */
  private CIConfigPanelController ciPanel;
  /**
   * Per-tuner extras panels indexed by RomanLevel code. This array and the four sibling panel
   * arrays are filled by buildTunerTab, bound to parameters in refreshTunerControls, and disposed
   * and nulled in detachPorts.
   */
  private final AddOnPanelController[] cniPanels = new AddOnPanelController[2];
  /**
   * Tab positions returned by addTab for the two extras tabs. readPollingData reads nothing from
   * the unit while either tab is showing, and the tab listener uses them to enable radio text.
   */
  private final int[] extrasTabIndices = new int[2];
  /**
   * These three per-tuner flags tell paramBinder.pollTVRadioData which lists to re-read. They
   * start true so the first poll with a signal loads every list, and each reset path sets them
   * true again.
   */
  private final boolean[] languagesDirty = new boolean[]{true, true};
  private final boolean[] programsDirty = new boolean[]{true, true};
  private final boolean[] subtitlesDirty = new boolean[]{true, true};
  /**
   * Code of the tuner whose tab was last polled. readPollingData overwrites it with the selected
   * tab index, so it can also equal ciTabIndex; onDataReceived, dispatchToHandlers and
   * updateStatusFields test for that case before treating it as a tuner.
   */
  private int currentTunerIndex = RomanLevel.A.getCode();
  private final ByteValuePanelController[] lineMaskPanels = new ByteValuePanelController[2];
  /**
   * Created once in attach, reused across repeated attach calls, and cleared and nulled in
   * detachPorts. It holds the key-to-parameter bindings and runs the program, language and
   * subtitle list polling.
   */
  private TranscoderListUtil paramBinder;
  /**
   * Remote key panel created in buildCiTab. It is switched on whenever the CI tab is left and
   * switched off by releaseResources.
   */
  private RemoteKeyPanelController remoteControl;
  /**
   * Index addTab returned for the CI tab. It is compared with the selected tab and with
   * currentTunerIndex.
   */
  private int ciTabIndex;
  private final RadioTextPanelController[] radioTextPanels = new RadioTextPanelController[2];
  private final SatSettingsPanel[] scrollCoverPanels = new SatSettingsPanel[2];
  /**
   * Tab that was showing before the latest change, recorded by TabStateListener so a move away
   * from the CI tab can be detected. releaseResources sets it back to tuner A's code.
   */
  private int previousTabIndex;
  /**
   * Per-tuner maps from service ID to program name. They are handed to pollTVRadioData, searched
   * by name in applyProgramSelection, and cleared in detachPorts.
   */
  private final Map<Short, String> serviceNamesA = new HashMap<Short, String>();
  private final Map<Short, String> serviceNamesB = new HashMap<Short, String>();
  /**
   * Kept so that detachPorts can remove this same instance from the view before disposing it.
   */
  private ChangeListener tabListener;
  private final ByteValuePanelController2[] teletextPanels = new ByteValuePanelController2[2];
  /**
   * Tabbed view built on the event thread by createFrame. It is null before that and after
   * detachPorts, and several methods check for null before using it.
   */
  private SelectionComboPanel unitView;

  /**
   * Reacts to tab changes in unitView. Entering the CI tab prepares the slot display, leaving it
   * can activate the unit, and entering an extras tab enables radio text only in mode 1.
   */
  private class TabStateListener
          implements ChangeListener
  {
    /**
     * Value of isDirty() captured on entering the CI tab. It is kept until the tab is left and
     * then reset to false.
     */
    private boolean wasCiPresent;

    @Override
    public void stateChanged(final ChangeEvent e)
    {
      // Entering the CI tab records isDirty(), clears slot states so old modules are not shown,
      // and applies the slot count.
      if (unitView.getChannelIndex() == ciTabIndex) {
        wasCiPresent = isDirty();
        resetSlotStates();
        byte numSlots = ((Byte) getUnit().getParameter("numCISlots").getValue()).byteValue();
        ciPanel.setSlotCount(numSlots);
      }
      else {
        // On leaving the CI tab, the unit is marked active when isDirty() was true on entry or
        // the CI panel was edited there.
        if (previousTabIndex == ciTabIndex) {
          boolean coverageIncreased = wasCiPresent || ciPanel.isModified();
          remoteControl.setOn(true);
          // The flag is cleared only after coverageIncreased has captured it. Clearing it first
          // would leave only wasCiPresent to decide setActive.
          ciPanel.clearModified();
          wasCiPresent = false;
          setActive(coverageIncreased);
        }
        if (unitView.getChannelIndex() == extrasTabIndices[RomanLevel.A.getCode()]) {
          byte mode = ((Byte) getUnit().getParameter("tvRadioModeA").getValue()).byteValue();
          // Radio text is editable only when this tuner's tvRadioMode is 1, the same rule
          // refreshTunerControls applies.
          radioTextPanels[RomanLevel.A.getCode()].setEnabled(mode == 1);
        }
        else if (unitView.getChannelIndex() == extrasTabIndices[RomanLevel.B.getCode()]) {
          byte mode = ((Byte) getUnit().getParameter("tvRadioModeB").getValue()).byteValue();
          radioTextPanels[RomanLevel.B.getCode()].setEnabled(mode == 1);
        }
      }
      // Recorded on every change, so the next event can tell whether the CI tab is being left.
      previousTabIndex = unitView.getChannelIndex();
    }
  }

  /**
   * Marks all three lists of a tuner for re-reading. Once the view exists, it also puts the
   * acquisition placeholder into that tuner's program and language displays on the event thread.
   * The subtitle hint becomes "---" when the subtitle switch combo is at index 0 and the
   * placeholder otherwise.
   */
  private void resetTunerState(final RomanLevel tuner)
  {
    int tunerIndex = tuner.getCode();
    programsDirty[tunerIndex] = true;
    languagesDirty[tunerIndex] = true;
    subtitlesDirty[tunerIndex] = true;
    if (unitView != null) {
      SwingDispatcher.invokeLater(new Runnable()
      {
        public void run()
        {
          unitView.setValue(tuner, acquisitionText);
          unitView.setUnit(tuner, acquisitionText);
          // The combo index is read inside the runnable, so it reflects the combo when the event
          // thread runs the task, not when the reset was requested.
          byte subtitleType = ((Integer) getUnit().findPort(
                  (new StringBuilder("subtitleSwitchCombo")).append(tuner.getSymbol()).toString()).getControlValue(
                          ValueSource.INDEX)).byteValue();
          unitView.setHint(tuner, subtitleType == 0 ? "---" : acquisitionText);
        }
      });
    }
  }

  /**
   * Must be called off the event thread, as the assertion enforces. When the CI tab is showing,
   * the remote keys are switched off and the view is moved to the tab at index A.getCode() on the
   * event thread. It always returns true.
   */
  @Override
  protected boolean releaseResources()
  {
    AssertUtil.assertTrue(!EventQueue.isDispatchThread());
    if (unitView.getChannelIndex() == ciTabIndex) {
      if (remoteControl != null) {
        remoteControl.setOn(false);
        // Because previousTabIndex is reset first, TabStateListener does not treat the tab change
        // below as leaving the CI tab. So the remote is not switched back on and setActive is not
        // called.
        previousTabIndex = RomanLevel.A.getCode();
      }
      SwingDispatcher.invokeLater(new Runnable()
      {
        public void run()
        {
          unitView.setChannelIndex(RomanLevel.A.getCode());
        }
      });
    }
    return true;
  }

  /**
   * Creates the five extras panels of one tuner, stores them at the tuner's code and has unitView
   * lay them out. unitView must already exist, which createFrame ensures by calling this after
   * building the view.
   */
  private JPanel buildTunerTab(final RomanLevel tuner)
  {
    int tunerIndex = tuner.getCode();
    cniPanels[tunerIndex] = new AddOnPanelController(this);
    radioTextPanels[tunerIndex] = new RadioTextPanelController(this);
    teletextPanels[tunerIndex] = new ByteValuePanelController2(this);
    scrollCoverPanels[tunerIndex] = new SatSettingsPanel(this);
    lineMaskPanels[tunerIndex] = new ByteValuePanelController(this);
    return unitView.buildPanelLayout(cniPanels[tunerIndex].getPanel(), radioTextPanels[tunerIndex].getPanel(),
        teletextPanels[tunerIndex].getPanel(), scrollCoverPanels[tunerIndex].getPanel(),
        lineMaskPanels[tunerIndex].getPanel());
  }

  /**
   * Creates the remote key panel and the CI panel and stacks them in one GridBag column.
   * buildRemoteKeyBindings and initCiSlotMappings depend on both fields being set here.
   */
  private JPanel buildCiTab()
  {
    remoteControl = new RemoteKeyPanelController(this, false, true);
    ciPanel = new CIConfigPanelController(this, 2, true, false, "Twin");
    JPanel tabPanel = new JPanel(new GridBagLayout());
    // Anchor 17 is GridBagConstraints.WEST and fill 0 is NONE, so the remote panel keeps its
    // preferred size at the left.
    tabPanel.add(remoteControl.getPanel(), new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10,
          10, 10), 0, 0));
    // Fill 2 is HORIZONTAL and the x weight is 1, so the CI panel stretches across the full width.
    tabPanel.add(ciPanel.getPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 10, 10, 10), 0,
            0));
    // An empty filler with both weights 1 and fill 1 (BOTH) takes the leftover space, which keeps
    // the two panels at the top.
    tabPanel.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 0), 0, 0));
    return tabPanel;
  }

  /**
   * Releases what attach and createFrame built, after the base class has detached. Each reference
   * is null-checked and then nulled, so a second call, or a call before createFrame, does nothing
   * further.
   */
  @Override
  public void detachPorts()
  {
    super.detachPorts();
    serviceNamesA.clear();
    serviceNamesB.clear();
    if (paramBinder != null) {
      paramBinder.clear();
      paramBinder = null;
    }
    if (unitView != null) {
      // The listener is removed before dispose so it cannot fire on a disposed view. tabListener
      // is nulled along with the view because createFrame makes a new one.
      unitView.removeTabListener(tabListener);
      unitView.dispose();
      unitView = null;
      tabListener = null;
    }
    if (remoteControl != null) {
      remoteControl.dispose();
      remoteControl = null;
    }
    // Two iterations, one for each tuner code.
    for (int index = 0; index < 2; index++) {
      if (cniPanels[index] != null) {
        cniPanels[index].dispose();
        cniPanels[index] = null;
      }
      if (radioTextPanels[index] != null) {
        radioTextPanels[index].release();
        radioTextPanels[index] = null;
      }
      if (teletextPanels[index] != null) {
        teletextPanels[index].dispose();
        teletextPanels[index] = null;
      }
      if (scrollCoverPanels[index] != null) {
        scrollCoverPanels[index].dispose();
        scrollCoverPanels[index] = null;
      }
      if (lineMaskPanels[index] != null) {
        lineMaskPanels[index].dispose();
        lineMaskPanels[index] = null;
      }
    }
  }

  /**
   * Strips the frame header by copying byte 3 minus one bytes, starting at index 5. For rawData[3]
   * = 62 the result is the 61 bytes at rawData[5..65], exactly the minimum dispatchResponse
   * accepts. Byte 3 is read unsigned through & 0xFF, so 0x80 counts as 128. A header byte of 0
   * gives a length of -1, and the array allocation then throws NegativeArraySizeException.
   */
  @Override
  protected byte[] preprocessData(final byte[] rawData)
  {
    byte[] data = new byte[(rawData[3] & 0xFF) - 1];
    System.arraycopy(rawData, 5, data, 0, data.length);
    return data;
  }

  @Override
  public byte[] getPollBytes()
  {
    return (new byte[]{1, 2});
  }

  @Override
  public int getPollIndex()
  {
    return 7;
  }

  /**
   * Both tuners report inputFrequencyA. writeInputFrequency and dispatchResponse store the same
   * value in inputFrequencyA and inputFrequencyB. Any tuner other than A or B gets an empty
   * string.
   */
  @Override
  public String getInputFrequency(final RomanLevel tuner)
  {
    if (!(RomanLevel.A.equals(tuner)) && !(RomanLevel.B.equals(tuner))) {
      return "";
    }
    float value = ((Float) getUnit().getParameter("inputFrequencyA").getValue()).floatValue();
    String buf = NumberFormatUtils.formatFloat(value, 1, 2);
    return buf;
  }

  /**
   * Returns the same value for every tuner argument, including values other than A and B.
   */
  @Override
  public InputType getStatusState(final RomanLevel tuner)
  {
    return InputType.DVBT;
  }

  /**
   * Clears both tuners' cached selections and the CI slot display, then builds one read request
   * per tuner parameter set. In this request, as in every request built in this class, byte 3
   * equals the number of bytes after it: here 2, for the set's second byte and 0.
   */
  @Override
  protected Collection<PacketBuffer> getFrameStatements()
  {
    resetTunerState(RomanLevel.A);
    resetTunerState(RomanLevel.B);
    clearTunerState(RomanLevel.A);
    clearTunerState(RomanLevel.B);
    resetSlotStates();
    Collection<PacketBuffer> packets = new ArrayList<PacketBuffer>(2);
    ParameterSet setA = getUnit().findSet(RomanLevel.A);
    if (setA != null) {
      packets.add(new PacketBuffer((new byte[]{setA.getFirstByte(), 0, 12, 2, setA.getSecondByte(), 0}), 262, 2000));
    }
    ParameterSet setB = getUnit().findSet(RomanLevel.B);
    // When A and B resolve to the same ParameterSet instance, compared by reference, only one
    // request is queued. A missing set is skipped, so the list holds zero to two packets.
    if (setB != null && setA != setB) {
      packets.add(new PacketBuffer((new byte[]{setB.getFirstByte(), 0, 12, 2, setB.getSecondByte(), 0}), 262, 2000));
    }
    return packets;
  }

  @Override
  public double getMinimumFirmwareVersion()
  {
    return 0.0D;
  }

  @Override
  public String getRequiredFirmwareVersion()
  {
    return "V00";
  }

  @Override
  public int getChannelCount()
  {
    return 47;
  }

  /**
   * Looks up the channel label for this tuner's output frequency under the standard stored for
   * that tuner. A label of "---" becomes an empty string, and any tuner other than A or B gets an
   * empty string.
   */
  @Override
  public String getAdditionalInfo(final RomanLevel tuner)
  {
    if (!(RomanLevel.A.equals(tuner)) && !(RomanLevel.B.equals(tuner))) {
      return "";
    }
    String freqName = (new StringBuilder("outputFrequency")).append(tuner.getSymbol()).toString();
    String tvStandardName = (new StringBuilder("outputTVStandard")).append(tuner.getSymbol()).toString();
    float frequency = ((Float) getUnit().getParameter(freqName).getValue()).floatValue();
    TransmissionStandard tvStandard = getTransmissionStandard(((Byte) getUnit().getParameter(tvStandardName).getValue()).byteValue());
    String label = ChannelPlan.getLabelMhz(tvStandard, frequency);
    return label.equals("---") ? "" : label;
  }

  @Override
  public String getOutputFrequency(final RomanLevel tuner)
  {
    if (!(RomanLevel.A.equals(tuner)) && !(RomanLevel.B.equals(tuner))) {
      return "";
    }
    float value = ((Float) getUnit().getParameter((new StringBuilder("outputFrequency")).append(tuner.getSymbol()).
            toString()).getValue()).floatValue();
    String buf = NumberFormatUtils.formatFloat(value, 1, 2);
    return buf;
  }

  /**
   * Returns 0 for a tuner other than A or B, and also when isActive is false, meaning hfPower is
   * nonzero. The frequency is per tuner, but the standard always comes from outputTVStandardA, the
   * single standard refreshTunerControls and notifyChannelUnits also apply to both outputs.
   */
  @Override
  public float getSpectrumStart(final RomanLevel tuner)
  {
    if (!(RomanLevel.A.equals(tuner)) && !(RomanLevel.B.equals(tuner))) {
      return 0.0F;
    }
    if (!isActive(tuner)) {
      return 0.0F;
    }
    float frequency = ((Float) getUnit().getParameter(
            (new StringBuilder("outputFrequency")).append(tuner.getSymbol()).toString()).getValue()).floatValue();
    TransmissionStandard tvStandard = getTransmissionStandard(
            ((Byte) getUnit().getParameter("outputTVStandardA").getValue()).byteValue());
    return BandWidthCalculator.getPalSpectrumStart(tvStandard, frequency);
  }

  /**
   * Uses the same guards and inputs as getSpectrumStart; together the two give the spectrum bounds
   * of the tuner.
   */
  @Override
  public float getSpectrumEnd(final RomanLevel tuner)
  {
    if (!(RomanLevel.A.equals(tuner)) && !(RomanLevel.B.equals(tuner))) {
      return 0.0F;
    }
    if (!isActive(tuner)) {
      return 0.0F;
    }
    float frequency = ((Float) getUnit().getParameter(
            (new StringBuilder("outputFrequency")).append(tuner.getSymbol()).toString()).getValue()).floatValue();
    TransmissionStandard tvStandard = getTransmissionStandard(
            ((Byte) getUnit().getParameter("outputTVStandardA").getValue()).byteValue());
    return BandWidthCalculator.getPalSpectrumEnd(tvStandard, frequency);
  }

  @Override
  public OutputType getDisplayState(final RomanLevel tuner)
  {
    return OutputType.PAL;
  }

  /**
   * Returns the stored program name cast to String, or an empty string for a tuner other than A or
   * B.
   */
  @Override
  public String getProgram(final RomanLevel tuner)
  {
    if (!(RomanLevel.A.equals(tuner)) && !(RomanLevel.B.equals(tuner))) {
      return "";
    }
    return (String) getUnit().getParameter(
            (new StringBuilder("currentProgram")).append(tuner.getSymbol()).toString()).getValue();
  }

  /**
   * Sends one packet with first byte 1 and one with first byte 2, the same pair that
   * writeInputBandWidth and writeTsPriority address. Each carries a single 0 byte after byte 3.
   */
  @Override
  protected Collection<PacketBuffer> getReloadStatements()
  {
    Collection<PacketBuffer> packets = new ArrayList<PacketBuffer>(2);
    packets.add(new PacketBuffer((new byte[]{1, 0, 3, 1, 0})));
    packets.add(new PacketBuffer((new byte[]{2, 0, 3, 1, 0})));
    return packets;
  }

  /**
   * Sends the save request with no payload (byte 3 is 0) to first bytes 1 and 2.
   */
  @Override
  protected Collection<PacketBuffer> getSaveDataStatements()
  {
    Collection<PacketBuffer> packets = new ArrayList<PacketBuffer>(2);
    packets.add(new PacketBuffer((new byte[]{1, 0, 14, 0}), 262, 1000));
    packets.add(new PacketBuffer((new byte[]{2, 0, 14, 0}), 262, 1000));
    return packets;
  }

  /**
   * Maps a stored standard code, or a tvStandardComboA index, to a standard. 1 gives DK and 2
   * gives I; 0 and every other value, negatives included, fall back to BG.
   */
  private TransmissionStandard getTransmissionStandard(final int standardId)
  {
    switch (standardId) {
      case 1:
        return TransmissionStandard.STD_DK;
      case 2:
        return TransmissionStandard.STD_I;
      default:
        return TransmissionStandard.STD_BG;
    }
  }

  @Override
  public String getUnitVersion()
  {
    return "1.51";
  }

  @Override
  protected PacketBuffer getVersionStatement()
  {
    return new PacketBuffer((new byte[]{1, 0, 80, 0}));
  }

  @XMLCallback
  public void handleDecoderEvent()
  {
    scheduleSave(true);
  }

  /**
   * Packs the video and audio decoder choices into one byte as 2 * video + audio, and writes it to
   * the videoDecoder parameter's address; dispatchResponse unpacks it with / 2 and % 2. For video
   * 1 and audio 1 the byte is 3, which decodes back to 1 and 1. With scheduleTransmit the write
   * runs on channelUnitExecutor. Otherwise it runs on the calling thread, as handleEvent uses it
   * while holding the port lock.
   */
  private void scheduleSave(final boolean scheduleTransmit)
  {
    byte videoDecoderId = ((Byte) getUnit().getParameter("videoDecoder").getValue()).byteValue();
    byte audioDecoderId = ((Byte) getUnit().getParameter("audioDecoder").getValue()).byteValue();
    setActive(true);
    final byte decoderSetting = (byte) (2 * videoDecoderId + audioDecoderId);
    // Status and address are read now, on the caller's thread, and captured by the task.
    final byte highByte = getUnit().getParameter("videoDecoder").getStatus();
    final byte lowByte = getUnit().getParameter("videoDecoder").getAddress();
    Runnable task = new Runnable()
    {
      public void run()
      {
        transform(PayloadCodec.Direction.WRITE, (new byte[]{lowByte, 0, 13, 3, highByte, 0, decoderSetting}), true);
      }
    };
    if (scheduleTransmit) {
      channelUnitExecutor.execute(task);
    }
    else {
      task.run();
    }
  }

  @XMLCallback
  public void handleInputBandWidthEvent()
  {
    writeInputBandWidth(true);
  }

  /**
   * Reads the stored parameter rather than a combo, so handleEvent can resend the stored value. It
   * mirrors the value into tuner B's combo on the event thread, then sends it to first bytes 1 and
   * 2, so both tuners always receive the same bandwidth.
   */
  private void writeInputBandWidth(final boolean scheduleTransmit)
  {
    final byte value = ((Byte) getUnit().getParameter("inputBandWidth").getValue()).byteValue();
    SwingDispatcher.invokeLater(new Runnable()
    {
      public void run()
      {
        getUnit().findPort("inputBandWidthComboB").setControlValue(Byte.valueOf(value), ValueSource.INDEX, true);
      }
    });
    setActive(true);
    Runnable task = new Runnable()
    {
      public void run()
      {
        transform(PayloadCodec.Direction.WRITE,
                (new byte[]{1, 0, 13, 3, getUnit().getParameter("inputBandWidth").getStatus(), 0, value}), true);
        transform(PayloadCodec.Direction.WRITE,
                (new byte[]{2, 0, 13, 3, getUnit().getParameter("inputBandWidth").getStatus(), 0, value}), true);
      }
    };
    if (scheduleTransmit) {
      channelUnitExecutor.execute(task);
    }
    else {
      task.run();
    }
  }

  /**
   * Applies the channel picked in tuner A's input control and derives a bandwidth from its
   * frequency. The result is 2 when ChannelPlan.stepOf under DVB-T returns a value exactly 8.0
   * higher or the frequency is above 300.0, and 1 otherwise. For 474.0 the 300.0 rule gives 2. For
   * 177.5 with a next step of 184.5 the gap is 7.0, so the result is 1. The combo changes only
   * when the stored bandwidth differs.
   */
  @XMLCallback
  public void handleInputChannelEvent()
  {
    getUnit().findConnector("inputChannelControlA").getGuiControl().applySelectedChannel();
    float frequency = ((Float) getUnit().findPort("inputChannelControlAFreq").getControlValue(ValueSource.VALUE)).floatValue();
    float nextFreq = ChannelPlan.stepOf(defaultStandard, frequency);
    int desiredBandWidthId = (nextFreq - frequency == 8.0F) || frequency > 300.0F ? 2 : 1;
    if (((Byte) getUnit().getParameter("inputBandWidth").getValue()).byteValue() != desiredBandWidthId) {
      getUnit().findPort("inputBandWidthComboA").setControlValue(Byte.valueOf((byte) desiredBandWidthId), ValueSource.INDEX,
              true);
    }
  }

  @XMLCallback
  public void handleInputFrequencyEvent()
  {
    writeInputFrequency(true);
  }

  /**
   * Uses tuner A's input control as the single input frequency. Both frequency parameters and both
   * channel labels receive it, and tuner B's control is updated on the event thread. Both omega
   * states are also set to 0 there before the status fields are redrawn.
   */
  private void writeInputFrequency(final boolean scheduleTransmit)
  {
    final float frequency =
            ((Float) getUnit().findPort("inputChannelControlAFreq").getControlValue(ValueSource.VALUE)).floatValue();
    getUnit().getParameter("inputFrequencyA").setValue(Float.valueOf(frequency));
    getUnit().getParameter("inputFrequencyB").setValue(Float.valueOf(frequency));
    String label = ChannelPlan.getLabelMhz(defaultStandard, frequency);
    getUnit().getParameter("inputChannelA").setValue(label);
    getUnit().getParameter("inputChannelB").setValue(label);
    // The polling timer stays suspended until the task below has sent both writes. With
    // scheduleTransmit, resumeTimer runs on the executor thread after this method has already
    // returned.
    suspendTimer();
    SwingDispatcher.invokeLater(new Runnable()
    {
      public void run()
      {
        getUnit().findPort("inputChannelControlBFreq").setControlValue(Float.valueOf(frequency), ValueSource.VALUE, true);
        getUnit().getParameter("omegaStateA").setValue(Byte.valueOf((byte) 0));
        getUnit().getParameter("omegaStateB").setValue(Byte.valueOf((byte) 0));
        updateStatusFields();
      }
    });
    // Only tuner A's lists and selections are reset here, even though the new frequency is sent
    // for both tuners.
    resetTunerState(RomanLevel.A);
    clearTunerState(RomanLevel.A);
    setActive(true);
    // The frequency is scaled by 1000 before conversion; dispatchResponse divides by 1000 after
    // reading the four bytes back.
    final byte[] frequencyBytes = HexUtils.floatToBytes(frequency * 1000.0F, true);
    Runnable task = new Runnable()
    {
      public void run()
      {
        transform(PayloadCodec.Direction.WRITE,
                (new byte[]{getUnit().getParameter("inputFrequencyA").getAddress(), 0, 13, 6,
                    getUnit().getParameter("inputFrequencyA").getStatus(), 0, frequencyBytes[0], frequencyBytes[1],
                    frequencyBytes[2], frequencyBytes[3]}), true);
        transform(PayloadCodec.Direction.WRITE,
                (new byte[]{getUnit().getParameter("inputFrequencyB").getAddress(), 0, 13, 6,
                    getUnit().getParameter("inputFrequencyB").getStatus(), 0, frequencyBytes[0], frequencyBytes[1],
                    frequencyBytes[2], frequencyBytes[3]}), true);
        resumeTimer();
      }
    };
    if (scheduleTransmit) {
      channelUnitExecutor.execute(task);
    }
    else {
      task.run();
    }
  }

  /**
   * Copies the chosen language into the tuner's currentLanguage unless the combo is empty or shows
   * the acquisition or no-languages placeholder. On the event thread it then sets both subtitle
   * selections to "---", flags the subtitle list dirty and sets the hint to "---" when the
   * subtitle switch combo is at index 0.
   */
  private void applyLanguageSelection(final RomanLevel tuner, final boolean scheduleTransmit)
  {
    DataField field = getUnit().getParameter((new StringBuilder("currentLanguage")).append(tuner.getSymbol()).toString());
    if (unitView.getLanguageCount(tuner) > 0) {
      String selectedLanguage = (String) getUnit().findPort(
              (new StringBuilder("languageCombo")).append(tuner.getSymbol()).toString()).getControlValue(ValueSource.VALUE);
      if (!(selectedLanguage.equals(acquisitionText)) && !(selectedLanguage.equals(noLanguagesError))) {
        field.setValue(selectedLanguage);
      }
    }
    byte subtitlesMode = ((Integer) getUnit().findPort(
            (new StringBuilder("subtitleSwitchCombo")).append(tuner.getSymbol()).toString()).getControlValue(
                    ValueSource.INDEX)).byteValue();
    final String hint = subtitlesMode == 0 ? "---" : acquisitionText;
    SwingDispatcher.invokeLater(new Runnable()
    {
      public void run()
      {
        unitView.setHint(tuner, hint);
        getUnit().getParameter((new StringBuilder("currentTeletextSubtitle")).append(tuner.getSymbol()).toString()).
                setValue("---");
        getUnit().getParameter((new StringBuilder("currentDVBSubtitle")).append(tuner.getSymbol()).toString()).setValue(
                "---");
        subtitlesDirty[tuner.getCode()] = true;
      }
    });
    // The field is written even when the placeholder check kept the old value. handleEvent sets
    // the saved language before calling this, so that value is sent unless the combo holds a real
    // language.
    field.write(this, scheduleTransmit);
  }

  @XMLCallback
  public void handleLanguageComboA()
  {
    applyLanguageSelection(RomanLevel.A, true);
  }

  @XMLCallback
  public void handleLanguageComboB()
  {
    applyLanguageSelection(RomanLevel.B, true);
  }

  /**
   * isFirst selects tuner A or B. The frequency is read from that tuner's output channel control,
   * stored, scaled by 1000 and written as four bytes to the parameter's address. send selects the
   * executor over the calling thread.
   */
  private void writeOutputFrequency(final boolean isFirst, final boolean send)
  {
    final String symbol;
    if (isFirst) {
      symbol = RomanLevel.A.getSymbol();
    }
    else {
      symbol = RomanLevel.B.getSymbol();
    }
    float frequency =
            ((Float) getUnit().findPort((new StringBuilder("outputChannelControl")).append(symbol).append(
                "Freq").toString()).getControlValue(
                    ValueSource.VALUE)).floatValue();
    getUnit().getParameter((new StringBuilder("outputFrequency")).append(symbol).toString()).setValue(new Float(
            frequency));
    setActive(true);
    final byte[] frequencyBytes = HexUtils.floatToBytes(frequency * 1000.0F, true);
    final byte highByte = getUnit().getParameter((new StringBuilder("outputFrequency")).append(symbol).toString()).
            getStatus();
    final byte lowByte = getUnit().getParameter((new StringBuilder("outputFrequency")).append(symbol).toString()).
            getAddress();
    Runnable task = new Runnable()
    {
      public void run()
      {
        transform(PayloadCodec.Direction.WRITE,
                (new byte[]{lowByte, 0, 13, 6, highByte, 0, frequencyBytes[0], frequencyBytes[1], frequencyBytes[2],
                    frequencyBytes[3]}), true);
      }
    };
    if (send) {
      channelUnitExecutor.execute(task);
    }
    else {
      task.run();
    }
  }

  @XMLCallback
  public void handleOutputFrequencyEventA()
  {
    writeOutputFrequency(true, true);
  }

  @XMLCallback
  public void handleOutputFrequencyEventB()
  {
    writeOutputFrequency(false, true);
  }

  /**
   * Makes follow-up reads for the tuner last polled and is skipped on the CI tab. With omegaState
   * above 1, the same test isSignalPresent uses, it reads the current language, then the current
   * subtitle through parseVersion. While isInitialized() is false it also has paramBinder poll the
   * lists. With omegaState at 1 or below, the tuner's lists and selections are reset instead.
   */
  @Override
  protected void onDataReceived(final byte[] data)
  {
    if (currentTunerIndex == ciTabIndex) {
      return;
    }
    String tunerTitle = RomanLevel.fromNumber(currentTunerIndex).getSymbol();
    // A nonzero tableState marks all three lists of this tuner for re-reading. The check on
    // programsDirty skips this when a re-read is already pending.
    if ((((Byte) getUnit().getParameter((new StringBuilder("tableState")).append(tunerTitle).toString()).getValue()).
            byteValue() != 0) && !(programsDirty[currentTunerIndex])) {
      programsDirty[currentTunerIndex] = true;
      languagesDirty[currentTunerIndex] = true;
      subtitlesDirty[currentTunerIndex] = true;
    }
    // The status fields set Swing controls, so they are refreshed on the event thread.
    SwingDispatcher.invokeLater(new Runnable()
    {
      public void run()
      {
        updateStatusFields();
      }
    });
    byte stateValue = ((Byte) getUnit().getParameter((new StringBuilder("omegaState")).append(tunerTitle).toString()).
            getValue()).byteValue();
    if (stateValue > 1) {
      byte lowByte = getUnit().getParameter((new StringBuilder("currentLanguage")).append(tunerTitle).toString()).
              getAddress();
      byte highByte = getUnit().getParameter((new StringBuilder("currentLanguage")).append(tunerTitle).toString()).
              getStatus();
      byte[] request = new byte[]{lowByte, 0, 12, 2, highByte, 0};
      // doRetry becomes true on the first reply longer than three bytes, which ends the loop.
      // Otherwise maxAttempts goes 3, 2, 1, 0, and the loop stops when the pre-decrement reaches
      // 0, so at most three reads are made.
      int maxAttempts = 3;
      boolean doRetry = false;
      do {
        byte[] response = transformRange(PayloadCodec.Direction.READ, request, 1500, 262, true);
        if ((response != null) && (response.length > 3)) {
          // The text bounds are index 5 and byte 3 minus one, the same as in preprocessData. For
          // response[3] = 4 that covers the three bytes at indices 5 to 7.
          String value = HexBytes.bytesToAsciiRange(response, 5, (response[3] & 0xFF) - 1);
          getUnit().getParameter((new StringBuilder("currentLanguage")).append(tunerTitle).toString()).setValue(value);
          doRetry = true;
        }
      }
      while ((--maxAttempts > 0) && (!doRetry));
      parseVersion(tunerTitle);
      if (!isInitialized()) {
        // Each tuner has its own service map, so a program name is later looked up against the
        // list it came from.
        Map<Short, String> serviceNameMap = currentTunerIndex == RomanLevel.A.getCode() ? serviceNamesA
                                                   : serviceNamesB;
        byte mode = ((Byte) getUnit().getParameter((new StringBuilder("tvRadioMode")).append(tunerTitle).toString()).
                getValue()).byteValue();
        paramBinder.pollTVRadioData(getPortController().getLock(), unitView, serviceNameMap,
                getUnit().findPort("programCombo" + tunerTitle),
                getUnit().findPort("languageCombo" + tunerTitle),
                getUnit().findPort("subtitleCombo" + tunerTitle), programsDirty, languagesDirty, subtitlesDirty,
                (byte) -127, (byte) -123, (byte) -122, (byte) -121, false, mode == 0,
                RomanLevel.fromNumber(currentTunerIndex), false);
      }
    }
    else {
      resetTunerState(RomanLevel.fromNumber(currentTunerIndex));
      clearTunerState(RomanLevel.fromNumber(currentTunerIndex));
    }
  }

  /**
   * Resolves the chosen program name to a service ID by searching this tuner's service map. The ID
   * goes into sidOfTVProgram when tvRadioMode is 0 and into sidOfRadioProgram otherwise. An empty
   * combo or a placeholder leaves the stored program and SID untouched. The search takes the first
   * matching name, so with two services of the same name the HashMap iteration order decides.
   */
  private void applyProgramSelection(final RomanLevel tuner, boolean send)
  {
    byte tvRadioModeId =
            ((Byte) getUnit().getParameter("tvRadioMode" + tuner.getSymbol()).getValue()).byteValue();
    String tvRadioMode = (tvRadioModeId == 0) ? "TV" : "Radio";
    if (unitView.getProgramCount(tuner) > 0) {
      String selectedProgram = (String) getUnit().findPort("programCombo" + tuner.getSymbol()).
              getControlValue(ValueSource.VALUE);
      if (!(selectedProgram.equals(acquisitionText)) && !(selectedProgram.equals(noProgramsError))) {
        getUnit().getParameter("currentProgram" + tuner.getSymbol()).setValue(selectedProgram);
        Short sid = null;
        Iterator<Map.Entry<Short, String>> i =
                RomanLevel.A.equals(tuner) ? serviceNamesA.entrySet().iterator() : serviceNamesB
                   .entrySet().iterator();
        while (i.hasNext()) {
          Map.Entry<Short, String> e = i.next();
          if (e.getValue().equals(selectedProgram)) {
            sid = e.getKey();
            break;
          }
        }
        if (sid == null) {
          // When no name matches, only a warning is logged. The SID field keeps its previous value
          // and is still written below.
          LOG.warn(
                  (new StringBuilder("Controller.handleProgramCombo(...): Unable to find Service ID for program '")).
                          append(selectedProgram).append("'.").toString());
        }
        else {
          getUnit().getParameter("sidOf" + tvRadioMode + "Program" + tuner.getSymbol()).setValue(
                  sid);
        }
        byte subtitlesMode = ((Integer) getUnit().findPort(
                (new StringBuilder("subtitleSwitchCombo")).append(tuner.getSymbol()).toString()).getControlValue(
                        ValueSource.INDEX)).byteValue();
        final String hint = subtitlesMode == 0 ? "---" : acquisitionText;
        // A new program clears the stored language and flags the language and subtitle lists for
        // re-reading. Both subtitle selections drop to "---" on the event thread.
        SwingDispatcher.invokeLater(new Runnable()
        {
          public void run()
          {
            unitView.setUnit(tuner, acquisitionText);
            getUnit().getParameter("currentLanguage" + tuner.getSymbol()).setValue("");
            languagesDirty[tuner.getCode()] = true;
            unitView.setHint(tuner, hint);
            getUnit().getParameter((new StringBuilder("currentTeletextSubtitle")).append(tuner.getSymbol()).toString()).
                    setValue("---");
            getUnit().getParameter((new StringBuilder("currentDVBSubtitle")).append(tuner.getSymbol()).toString()).
                    setValue("---");
            subtitlesDirty[tuner.getCode()] = true;
          }
        });
      }
    }
    // Written whether or not a selection was applied, so the stored SID is always resent.
    getUnit().getParameter("sidOf" + tvRadioMode + "Program" + tuner.getSymbol()).write(this, send);
  }

  @XMLCallback
  public void handleProgramComboA()
  {
    applyProgramSelection(RomanLevel.A, true);
  }

  @XMLCallback
  public void handleProgramComboB()
  {
    applyProgramSelection(RomanLevel.B, true);
  }

  /**
   * Teletext subtitles take precedence: when both switches are nonzero, the teletext field is
   * chosen. With neither switch on, an error is logged and nothing is written. A real selection
   * from the combo is stored first, and the field is then sent through writeAsync.
   */
  private void applySubtitleSelection(final RomanLevel tuner)
  {
    DataField subtitleDataField;
    byte teletextId = ((Byte)
            getUnit().getParameter("teletextSubtitleSwitch" + tuner.getSymbol()).getValue()).byteValue();
    byte dvbId =
            ((Byte) getUnit().getParameter("dvbSubtitleSwitch" + tuner.getSymbol()).getValue()).byteValue();
    if (teletextId != 0) {
      subtitleDataField = getUnit().getParameter("currentTeletextSubtitle" + tuner.getSymbol());
    }
    else if (dvbId != 0) {
      subtitleDataField = getUnit().getParameter("currentDVBSubtitle" + tuner.getSymbol());
    }
    else {
      LOG
      .error("Controller.handleSubtitleCombo(...): Switched subtitle, but no subtitling active ?!");
      return;
    }
    if (unitView.getSubtitleCount(tuner) > 0) {
      String selectedSubtitle = (String) getUnit().findPort(
              "subtitleCombo" + tuner.getSymbol()).getControlValue(ValueSource.VALUE);
      if (!(selectedSubtitle.equals(acquisitionText)) && !(selectedSubtitle.equals(noLanguagesError))) {
        subtitleDataField.setValue(selectedSubtitle);
      }
    }
    subtitleDataField.writeAsync(this);
  }

  @XMLCallback
  public void handleSubtitleComboA()
  {
    applySubtitleSelection(RomanLevel.A);
  }

  @XMLCallback
  public void handleSubtitleComboB()
  {
    applySubtitleSelection(RomanLevel.B);
  }

  /**
   * Clears and disables the subtitle list, then on channelUnitExecutor, under the port lock, sets
   * both subtitle switches to match the switch combo index. Index 1 turns teletext on and DVB off,
   * 2 does the reverse, and 0 or any other value turns both off. In each case the switch being
   * turned off is written before the one being turned on. Afterwards the subtitle combo returns to
   * index 0, the current subtitle is re-read and the list is flagged dirty.
   */
  private void switchSubtitleSource(final RomanLevel tuner)
  {
    unitView.reset(tuner);
    getUnit().findPort("subtitleCombo" + tuner.getSymbol()).setEnabled(false);
    // Read on the calling thread and captured, so the task uses the combo index from the time of
    // the event.
    final byte switchValue = ((Integer) getUnit().findPort(
            (new StringBuilder("subtitleSwitchCombo")).append(tuner.getSymbol()).toString()).getControlValue(
                    ValueSource.INDEX)).byteValue();
    unitView.setDescription(tuner, switchValue == 0 ? "---" : acquisitionText);
    Runnable task = new Runnable()
    {
      public void run()
      {
        Lock lock = getPortController().getLock();
        lock.lock();
        try {
          switch (switchValue) {
            case 1:
              getUnit().getParameter("dvbSubtitleSwitch" + tuner.getSymbol()).setValue(Byte.valueOf((byte) 0));
              getUnit().getParameter("dvbSubtitleSwitch" + tuner.getSymbol())
                      .write(Controller.this, false);
              getUnit().getParameter("teletextSubtitleSwitch" + tuner.getSymbol()).setValue(Byte.valueOf((byte) 1));
              getUnit().getParameter("teletextSubtitleSwitch" + tuner.getSymbol()).write(
                      Controller.this, false);
              break;
            case 2:
              getUnit().getParameter("teletextSubtitleSwitch" + tuner.getSymbol()).setValue(Byte.valueOf((byte) 0));
              getUnit().getParameter("teletextSubtitleSwitch" + tuner.getSymbol()).write(
                      Controller.this, false);
              getUnit().getParameter("dvbSubtitleSwitch" + tuner.getSymbol()).setValue(Byte.valueOf((byte) 1));
              getUnit().getParameter("dvbSubtitleSwitch" + tuner.getSymbol()).write(Controller.this, false);
              break;
            case 0:
            default:
              getUnit().getParameter("teletextSubtitleSwitch" + tuner.getSymbol()).setValue(Byte.valueOf((byte) 0));
              getUnit().getParameter("teletextSubtitleSwitch" + tuner.getSymbol()).write(
                      Controller.this, false);
              getUnit().getParameter("dvbSubtitleSwitch" + tuner.getSymbol()).setValue(Byte.valueOf((byte) 0));
              getUnit().getParameter("dvbSubtitleSwitch" + tuner.getSymbol()).write(Controller.this, false);
              break;
          }
          SwingDispatcher.invokeLater(new Runnable()
          {
            public void run()
            {
              getUnit().findPort("subtitleCombo" + tuner.getSymbol()).setControlValue(Integer.valueOf(0),
                      ValueSource.INDEX, false);
            }
          });
          parseVersion(tuner.getSymbol());
          subtitlesDirty[tuner.getCode()] = true;
        }
        finally {
          lock.unlock();
        }
      }
    };
    channelUnitExecutor.execute(task);
  }

  @XMLCallback
  public void handleSubtitleSwitchA()
  {
    switchSubtitleSource(RomanLevel.A);
  }

  @XMLCallback
  public void handleSubtitleSwitchB()
  {
    switchSubtitleSource(RomanLevel.B);
  }

  @XMLCallback
  public void handleTsPriorityEvent()
  {
    writeTsPriority(true);
  }

  /**
   * Does nothing while hierarchicalMod is 0, when refreshTunerControls also disables the priority
   * combos. Otherwise tuner A's combo index is stored, mirrored into tuner B's combo on the event
   * thread, and sent to first bytes 1 and 2.
   */
  private void writeTsPriority(final boolean scheduleTransmit)
  {
    byte hierarchicalMode = ((Byte) getUnit().getParameter("hierarchicalMod").getValue()).byteValue();
    if (hierarchicalMode == 0) {
      return;
    }
    final byte tsPriority = ((Integer) getUnit().findPort("tsPriorityComboA").getControlValue(ValueSource.INDEX)).byteValue();
    getUnit().getParameter("tsPriority").setValue(Byte.valueOf(tsPriority));
    SwingDispatcher.invokeLater(new Runnable()
    {
      public void run()
      {
        getUnit().findPort("tsPriorityComboB").setControlValue(Byte.valueOf(tsPriority), ValueSource.INDEX,
                true);
      }
    });
    setActive(true);
    Runnable task = new Runnable()
    {
      public void run()
      {
        transform(PayloadCodec.Direction.WRITE,
                (new byte[]{1, 0, 13, 3, getUnit().getParameter("tsPriority").getStatus(), 0, tsPriority}), true);
        transform(PayloadCodec.Direction.WRITE,
                (new byte[]{2, 0, 13, 3, getUnit().getParameter("tsPriority").getStatus(), 0, tsPriority}), true);
      }
    };
    if (scheduleTransmit) {
      channelUnitExecutor.execute(task);
    }
    else {
      task.run();
    }
  }

  /**
   * A TV or radio switch invalidates the tuner's lists. Its omega state is zeroed on the event
   * thread and its selections are cleared, with the polling timer suspended around the reset.
   */
  private void applyTvRadioMode(final RomanLevel tuner)
  {
    suspendTimer();
    SwingDispatcher.invokeLater(new Runnable()
    {
      public void run()
      {
        getUnit().getParameter("omegaState" + tuner.getSymbol()).setValue(Byte.valueOf((byte) 0));
        updateStatusFields();
      }
    });
    resetTunerState(tuner);
    clearTunerState(tuner);
    resumeTimer();
  }

  @XMLCallback
  public void handleTVRadioEventA()
  {
    applyTvRadioMode(RomanLevel.A);
  }

  @XMLCallback
  public void handleTVRadioEventB()
  {
    applyTvRadioMode(RomanLevel.B);
  }

  /**
   * One standard covers both outputs. Tuner A's combo index is mapped through
   * getTransmissionStandard and applied to both output channel controls, and tuner B's combo is
   * set to the same index. Nothing is sent to the unit here.
   */
  @XMLCallback
  public void handleTVStandardEvent()
  {
    final byte tvStandardMode = ((Integer) getUnit().findPort("tvStandardComboA").
            getControlValue(ValueSource.INDEX)).byteValue();
    SwingDispatcher.invokeLater(new Runnable()
    {
      public void run()
      {
        TransmissionStandard standard = getTransmissionStandard(tvStandardMode);
        getUnit().findConnector("outputChannelControlA").setStandard(standard);
        getUnit().findPort("tvStandardComboB").setControlValue(Byte.valueOf(tvStandardMode),
                ValueSource.INDEX, false);
        getUnit().findConnector("outputChannelControlB").setStandard(standard);
      }
    });
  }

  @Override
  public boolean isDetachable()
  {
    return true;
  }

  /**
   * Binds each of the CI panel's three combo groups to a pair of parameters. The slot mapping pair
   * is named by tuner letter, the other two pairs by 0 and 1. It must run after buildCiTab has
   * created ciPanel.
   */
  private void initCiSlotMappings()
  {
    ciPanel.setCompactMapping(false);
    DataField[] slotMappingFields = new DataField[]{getUnit().getParameter("slotMappingA"),
                                getUnit().getParameter("slotMappingB")};
    ciPanel.setParams(CIConfigPanelController.ComboBoxGroup.ChannelUnit2SlotMapping, slotMappingFields);
    DataField[] pmtModeFields = new DataField[]{getUnit().getParameter("listManagementMode0"),
                                getUnit().getParameter("listManagementMode1")};
    ciPanel.setParams(CIConfigPanelController.ComboBoxGroup.PmtManagementMode, pmtModeFields);
    DataField[] capmtUpdateModeFields = new DataField[]{getUnit().getParameter("capmtUpdateMode0"),
                                        getUnit().getParameter("capmtUpdateMode1")};
    ciPanel.setParams(CIConfigPanelController.ComboBoxGroup.PmtChangeMode, capmtUpdateModeFields);
  }

  /**
   * Binds every channel-data key of both tuners to its parameter for paramBinder. INPUT_FREQ of
   * tuner B also points at inputFrequencyA, in line with getInputFrequency. Binding is skipped
   * when the base attach leaves getUnit() null, though the binder is still created.
   */
  @Override
  public void attach(final ParameterGroup2 compositionDialog,
                                final CompositionUnit unit)
  {
    super.attach(compositionDialog, unit);
    if (paramBinder == null) {
      paramBinder = new TranscoderListUtil(this);
    }
    if (getUnit() != null) {
      paramBinder.setValue(INPUT_FREQ, A, getUnit().
              getParameter("inputFrequencyA"));
      paramBinder.setValue(INPUT_FREQ, B, getUnit().
              getParameter("inputFrequencyA"));
      paramBinder.setValue(TV_RADIO_MODE, A, getUnit().
              getParameter("tvRadioModeA"));
      paramBinder.setValue(TV_RADIO_MODE, B, getUnit().
              getParameter("tvRadioModeB"));
      paramBinder.setValue(CURRENT_PROGRAM, A, getUnit().
              getParameter("currentProgramA"));
      paramBinder.setValue(CURRENT_PROGRAM, B, getUnit().
              getParameter("currentProgramB"));
      paramBinder.setValue(SID_TV, A, getUnit().
              getParameter("sidOfTVProgramA"));
      paramBinder.setValue(SID_TV, B, getUnit().
              getParameter("sidOfTVProgramB"));
      paramBinder.setValue(SID_RADIO, A, getUnit().
              getParameter("sidOfRadioProgramA"));
      paramBinder.setValue(SID_RADIO, B, getUnit().
              getParameter("sidOfRadioProgramB"));
      paramBinder.setValue(CURRENT_LANG, A, getUnit().
              getParameter("currentLanguageA"));
      paramBinder.setValue(CURRENT_LANG, B, getUnit().
              getParameter("currentLanguageB"));
      paramBinder.setValue(NUM_TV_PROGRAMS, A, getUnit().
              getParameter("numTVProgramsA"));
      paramBinder.setValue(NUM_TV_PROGRAMS, B, getUnit().
              getParameter("numTVProgramsB"));
      paramBinder.setValue(NUM_RADIO_PROGRAMS, A, getUnit().
              getParameter("numRadioProgramsA"));
      paramBinder.setValue(NUM_RADIO_PROGRAMS, B, getUnit().
              getParameter("numRadioProgramsB"));
      paramBinder.setValue(NUM_TV_LANGS, A, getUnit().
              getParameter("numTVLanguagesA"));
      paramBinder.setValue(NUM_TV_LANGS, B, getUnit().
              getParameter("numTVLanguagesB"));
      paramBinder.setValue(NUM_RADIO_LANGS, A, getUnit().
              getParameter("numRadioLanguagesA"));
      paramBinder.setValue(NUM_RADIO_LANGS, B, getUnit().
              getParameter("numRadioLanguagesB"));
      paramBinder.setValue(TELETEXT_SUBTILE_SWITCH, A, getUnit().
              getParameter("teletextSubtitleSwitchA"));
      paramBinder.setValue(TELETEXT_SUBTILE_SWITCH, B, getUnit().
              getParameter("teletextSubtitleSwitchB"));
      paramBinder.setValue(DVB_SUBTILE_SWITCH, A, getUnit().
              getParameter("dvbSubtitleSwitchA"));
      paramBinder.setValue(DVB_SUBTILE_SWITCH, B, getUnit().
              getParameter("dvbSubtitleSwitchB"));
      paramBinder.setValue(CURRENT_TELETEXT_SUBTITLE, A, getUnit().
              getParameter("currentTeletextSubtitleA"));
      paramBinder.setValue(CURRENT_TELETEXT_SUBTITLE, B, getUnit().
              getParameter("currentTeletextSubtitleB"));
      paramBinder.setValue(CURRENT_DVB_SUBTITLE, A, getUnit().
              getParameter("currentDVBSubtitleA"));
      paramBinder.setValue(CURRENT_DVB_SUBTITLE, B, getUnit().
              getParameter("currentDVBSubtitleB"));
      paramBinder.setValue(NUM_TELETEXT_SUBTITLE_LANGS, A, getUnit().
              getParameter("numTeletextSubtitleLanguagesA"));
      paramBinder.setValue(NUM_TELETEXT_SUBTITLE_LANGS, B, getUnit().
              getParameter("numTeletextSubtitleLanguagesB"));
      paramBinder.setValue(NUM_DVB_SUBTITLE_LANGS, A, getUnit().
              getParameter("numDVBSubtitleLanguagesA"));
      paramBinder.setValue(NUM_DVB_SUBTITLE_LANGS, B, getUnit().
              getParameter("numDVBSubtitleLanguagesB"));
    }
  }

  /**
   * After the base refresh, reloads both tuners' controls from their parameters on the event
   * thread, resets the CI slot display, redraws the status fields and reloads the CI panel. It
   * relies on createFrame having built the panels.
   */
  @Override
  public void refreshView()
  {
    super.refreshView();
    SwingDispatcher.invokeLater(new Runnable()
    {
      public void run()
      {
        refreshTunerControls(RomanLevel.A);
        refreshTunerControls(RomanLevel.B);
        resetSlotStates();
        updateStatusFields();
        ciPanel.reloadSilently();
      }
    });
  }

  /**
   * Pushes one tuner's stored parameters into its controls and binds its extras panels. The CI tab
   * is enabled only while the current composition is active and at least one CI slot exists.
   */
  private void refreshTunerControls(final RomanLevel tuner)
  {
    byte numberOfCiSlots = ((Byte) getUnit().getParameter("numCISlots").getValue()).byteValue();
    unitView.setTabEnabled(ciTabIndex, (getPortController().getCurrentComposition().isActive()) &&
            (numberOfCiSlots > 0));
    String indexStr = tuner.getSymbol();
    byte bandWidthId =
            ((Byte) getUnit().getParameter("inputBandWidth").getValue()).byteValue();
    getUnit().findPort("inputBandWidthCombo" + indexStr).setControlValue(Byte.valueOf(bandWidthId),
            ValueSource.INDEX, false);
    byte hierarchicalMode =
            ((Byte) getUnit().getParameter("hierarchicalMod").getValue()).byteValue();
    // With hierarchical modulation off, the combo shows the none option at index 0 and is
    // disabled. Otherwise the options are shown and only tuner A's combo is enabled, because
    // writeTsPriority reads A's combo and mirrors it to B.
    if (hierarchicalMode == 0) {
      unitView.setTsPriorityNone(tuner);
      getUnit().findPort("tsPriorityCombo" + indexStr).setControlValue(Integer.valueOf(0),
              ValueSource.INDEX, false);
      getUnit().findPort("tsPriorityCombo" + indexStr).setEnabled(false);
    }
    else {
      unitView.setTsPriorityOptions(tuner);
      byte priorityMode =
              ((Byte) getUnit().getParameter("tsPriority").getValue()).byteValue();
      getUnit().findPort("tsPriorityCombo" + indexStr).
              setControlValue(Byte.valueOf(priorityMode), ValueSource.INDEX, false);
      getUnit().findPort("tsPriorityCombo" + indexStr).setEnabled(RomanLevel.A.equals(tuner));
    }
    updateOmegaStateField(tuner);
    resetTunerState(tuner);
    byte teletextSwitchState = ((Byte)
            getUnit().getParameter("teletextSubtitleSwitch" + indexStr).getValue()).byteValue();
    byte dvbSwitchState =
            ((Byte) getUnit().getParameter("dvbSubtitleSwitch" + indexStr).getValue()).byteValue();
    // The two switch bytes become one combo index: teletext 1 gives 1, DVB 1 gives 2, and both 0
    // gives 0, the inverse of switchSubtitleSource. Both at 1 would give 3, which
    // switchSubtitleSource treats as both off.
    int selectedIndex = teletextSwitchState + 2 * dvbSwitchState;
    getUnit().findPort("subtitleSwitchCombo" + indexStr).setControlValue(Integer.valueOf(
            selectedIndex), ValueSource.INDEX, false);
    byte videoModeId = ((Byte) getUnit().getParameter("videoMode" + indexStr).getValue()).byteValue();
    getUnit().findPort("videoModeCombo" + indexStr).setControlValue(Integer.valueOf(videoModeId),
            ValueSource.INDEX, false);
    // Both tuners take their output standard from outputTVStandardA.
    byte tvStandard = ((Byte)
            getUnit().getParameter("outputTVStandardA").getValue()).byteValue();
    getUnit().findConnector("outputChannelControl" + indexStr).setStandard(
            getTransmissionStandard(tvStandard));
    // The tuner code selects the panels that buildTunerTab stored for this tuner.
    int index = tuner.getCode();
    cniPanels[index].bindParam(getUnit().getParameter("cni" + indexStr));
    radioTextPanels[index].bindIndex(getUnit().getParameter("radioTextStatus" + indexStr));
    radioTextPanels[index].bindText(getUnit().getParameter("radioText" + indexStr));
    teletextPanels[index].setUnit(getUnit().getParameter("teletext" + indexStr));
    scrollCoverPanels[index].setPolarityParam(getUnit().getParameter("scrollCoverStatus"
                                                                          + indexStr));
    scrollCoverPanels[index].setFrequencyParam(getUnit().getParameter("scrollCoverLayout"
                                                                               + indexStr));
    lineMaskPanels[index].setValue(getUnit().getParameter("lineMaskStatus" + indexStr));
    lineMaskPanels[index].setValues(getUnit().getParameter("lineMaskTop" + indexStr),
            getUnit().getParameter("lineMaskBottom" + indexStr));
    byte mode = 
            ((Byte) getUnit().getParameter("tvRadioMode" + indexStr).getValue()).byteValue();
    radioTextPanels[index].setEnabled(mode == 1);
  }

  /**
   * Each direction and control key sends one request whose last byte runs from 0 to 6 in the order
   * Up, Down, Left, Right, Ok, Exit, Stop. OnOff gets separate on and off requests that differ
   * only in their last byte, 1 and 0. Every binding goes to first byte 2.
   */
  private void buildRemoteKeyBindings()
  {
    byte[] activateMessage = new byte[]{2, 0, 13, 3, 40, 0, 0};
    remoteControl.bindKey(RemoteKeyPanelController.Key.Up, new byte[][]{activateMessage});
    byte[] downMessage = new byte[]{2, 0, 13, 3, 40, 0, 1};
    remoteControl.bindKey(RemoteKeyPanelController.Key.Down, new byte[][]{downMessage});
    byte[] leftMessage = new byte[]{2, 0, 13, 3, 40, 0, 2};
    remoteControl.bindKey(RemoteKeyPanelController.Key.Left, new byte[][]{leftMessage});
    byte[] rightMessage = new byte[]{2, 0, 13, 3, 40, 0, 3};
    remoteControl.bindKey(RemoteKeyPanelController.Key.Right, new byte[][]{rightMessage});
    byte[] okMessage = new byte[]{2, 0, 13, 3, 40, 0, 4};
    remoteControl.bindKey(RemoteKeyPanelController.Key.Ok, new byte[][]{okMessage});
    byte[] exitMessage = new byte[]{2, 0, 13, 3, 40, 0, 5};
    remoteControl.bindKey(RemoteKeyPanelController.Key.Exit, new byte[][]{exitMessage});
    byte[] stopMessage = new byte[]{2, 0, 13, 3, 40, 0, 6};
    remoteControl.bindKey(RemoteKeyPanelController.Key.Stop, new byte[][]{stopMessage});
    byte[] onMessage = new byte[]{2, 0, 13, 3, 39, 0, 1};
    byte[] offMessage = new byte[]{2, 0, 13, 3, 39, 0, 0};
    remoteControl.bindKey(RemoteKeyPanelController.Key.OnOff, onMessage, offMessage);
  }

  /**
   * Builds the view only once and returns immediately when unitView exists. Construction runs on
   * the event thread in a set order. buildTunerTab needs unitView, buildRemoteKeyBindings and
   * initCiSlotMappings need the controllers made in buildCiTab, and the listener is added last so
   * the tab additions cannot reach it.
   */
  @Override
  public void createFrame()
  {
    if (unitView != null) {
      return;
    }
    SwingDispatcher.invokeLater(new Runnable()
    {
      public void run()
      {
        initializeOnce();
        unitView = new SelectionComboPanel(getUnit());
        unitView.createButtonBar();
        setFrame(unitView);
        // The returned tab indices are stored for readPollingData and TabStateListener.
        extrasTabIndices[RomanLevel.A.getCode()] = unitView.addTab(channelUnitBundle.getString(
                "tab.extras.title") + " I", buildTunerTab(RomanLevel.A));
        extrasTabIndices[RomanLevel.B.getCode()] = unitView.addTab(channelUnitBundle.getString(
                "tab.extras.title") + " II", buildTunerTab(RomanLevel.B));
        ciTabIndex = unitView.addTab("CI", buildCiTab());
        buildRemoteKeyBindings();
        initCiSlotMappings();
        tabListener = new TabStateListener();
        unitView.addTabListener(tabListener);
      }
    });
  }

  /**
   * True when the tuner's hfPower byte is 0; false for any tuner other than A or B.
   */
  @Override
  public boolean isActive(final RomanLevel tuner)
  {
    if (!(RomanLevel.A.equals(tuner)) && !(RomanLevel.B.equals(tuner))) {
      return false;
    }
    return (((Byte) getUnit().getParameter("hfPower"
            + tuner.getSymbol()).getValue()).byteValue() == 0);
  }

  /**
   * True for omegaState above 1, the states updateOmegaStateField labels as Module.uncoded and
   * Module.coded. False for any tuner other than A or B.
   */
  @Override
  public boolean isSignalPresent(final RomanLevel tuner)
  {
    if (!(RomanLevel.A.equals(tuner)) && !(RomanLevel.B.equals(tuner))) {
      return false;
    }
    return (((Byte) getUnit().getParameter("omegaState"
            + tuner.getSymbol()).getValue()).byteValue() > 1);
  }

  /**
   * Chooses what to read by the selected tab: nothing on an extras tab, the two CI slot states on
   * the CI tab, and otherwise one frame for the tuner. The first two cases enable data interchange
   * and return null. In the tuner case, interchange is enabled only if a frame arrived.
   */
  @Override
  protected byte[] readPollingData()
  {
    if ((unitView != null) && ((unitView.getChannelIndex() == extrasTabIndices[RomanLevel.A.getCode()]) ||
        (unitView.getChannelIndex() == extrasTabIndices[RomanLevel.B.getCode()]))) {
      setDataInterchangeEnabled(true);
      return null;
    }
    // The selected tab index is used as the tuner code. Tabs 0 and 1 stand for A and
    // B. getCode() values index two-element arrays, so they must be 0 and 1.
    currentTunerIndex = (unitView == null ? 0 : unitView.getChannelIndex());
    if ((unitView != null) && (unitView.getChannelIndex() == ciTabIndex)) {
      // Both slots are read regardless of numCISlots; updateCiSlot later shows slots beyond that
      // count as empty.
      for (int slot = 0; slot < 2; slot++) {
        byte slotLowByte = getUnit().getParameter((new StringBuilder("slotState")).append(slot).toString()).
                getAddress();
        byte slotHighByte = getUnit().getParameter((new StringBuilder("slotState")).append(slot).toString()).
                getStatus();
        byte[] request = new byte[]{slotLowByte, 0, 12, 3, slotHighByte, 0, (byte) slot};
        byte[] response = transform(PayloadCodec.Direction.READ, request, false);
        // A slot state is taken from byte 5 only when byte 4 of the reply is 0. Otherwise the
        // previous value stays, which is 4 after resetSlotStates.
        if ((response != null) && (response.length > 5) && (response[4] == 0)) {
          getUnit().getParameter((new StringBuilder("slotState")).append(slot).toString()).setValue(Byte.valueOf(response[5]));
        }
      }
      // Slot labels and names are Swing updates, so updateStatusFields is queued on the event
      // thread.
      EventQueue.invokeLater(new Runnable()
      {
        public void run()
        {
          updateStatusFields();
        }
      });
      setDataInterchangeEnabled(true);
      return null;
    }
    // If the selected tab maps to a tuner without a parameter set, nothing is read and interchange
    // stays enabled.
    ParameterSet set = getUnit().findSet(RomanLevel.fromNumber(currentTunerIndex));
    if (set == null) {
      setDataInterchangeEnabled(true);
      return null;
    }
    byte firstByte = set.getFirstByte();
    byte secondByte = set.getSecondByte();
    // This uses the same request shape getFrameStatements queues for each tuner, built from the
    // set's first and second bytes.
    byte[] data = transformRange(PayloadCodec.Direction.READ, (new byte[]{firstByte, 0, 12, 2, secondByte, 0}), 1000,
            262, false);
    setDataInterchangeEnabled(data != null);
    return data;
  }

  /**
   * Reads a tuner's current subtitle text into the teletext or DVB selection field, choosing
   * teletext first as applySubtitleSelection does. It does nothing when the current composition is
   * inactive or neither subtitle switch is on, and it holds the port lock while reading.
   */
  private void parseVersion(final String tunerTitle)
  {
    if (!(getPortController().getCurrentComposition().isActive())) {
      return;
    }
    Lock lock = getPortController().getLock();
    lock.lock();
    try {
      byte[] data;
      byte teletextSwitchState = ((Byte) getUnit().getParameter((new StringBuilder("teletextSubtitleSwitch")).append(
              tunerTitle).toString()).getValue()).byteValue();
      byte dvbSwitchState =
              ((Byte) getUnit().getParameter((new StringBuilder("dvbSubtitleSwitch")).append(tunerTitle).toString()).
                      getValue()).byteValue();
      DataField subtitleField = null;
      if (teletextSwitchState != 0) {
        subtitleField = getUnit().getParameter((new StringBuilder("currentTeletextSubtitle")).append(tunerTitle).
                toString());
      }
      else if (dvbSwitchState != 0) {
        subtitleField = getUnit().getParameter((new StringBuilder("currentDVBSubtitle")).append(tunerTitle).
                toString());
      }
      if (subtitleField != null) {
        byte lowByte = subtitleField.getAddress();
        byte highByte = subtitleField.getStatus();
        byte[] request = new byte[]{lowByte, 0, 12, 2, highByte, 0};
        data = transform(PayloadCodec.Direction.READ, request, true);
        // A reply of three bytes or fewer, or none at all, leaves the field unchanged.
        if ((data != null) && (data.length > 3)) {
          subtitleField.setValue(HexBytes.bytesToAsciiRange(data, 5, (data[3] & 0xFF) - 1));
        }
      }
    }
    finally {
      lock.unlock();
    }
  }

  /**
   * Sets both slots to state 4 with no module name. updateCiSlot shows state 4 with the unknown
   * label and loads no name, so names from previously inserted modules disappear.
   */
  private void resetSlotStates()
  {
    getUnit().getParameter("slotState0").setValue(Byte.valueOf((byte) 4));
    getUnit().getParameter("slotState1").setValue(Byte.valueOf((byte) 4));
    getUnit().getParameter("moduleName0").setValue("");
    getUnit().getParameter("moduleName1").setValue("");
  }

  /**
   * Blanks a tuner's selections: both SIDs become 0, program and language become empty, and both
   * subtitle selections become "---".
   */
  private void clearTunerState(final RomanLevel tuner)
  {
    String indexStr = tuner.getSymbol();
    getUnit().getParameter("sidOfTVProgram" + indexStr).setValue(Integer.valueOf(0));
    getUnit().getParameter("sidOfRadioProgram" + indexStr).setValue(Integer.valueOf(0));
    getUnit().getParameter("currentProgram" + indexStr).setValue("");
    getUnit().getParameter("currentLanguage" + indexStr).setValue("");
    getUnit().getParameter("currentTeletextSubtitle" + indexStr).setValue("---");
    getUnit().getParameter("currentDVBSubtitle" + indexStr).setValue("---");
  }

  /**
   * Requires at least 61 bytes, the size preprocessData produces from a header byte 3 of 62. Null
   * or shorter data is logged with its length and rejected with false.
   */
  @Override
  protected boolean dispatchResponse(final byte[] data, final RomanLevel tuner)
  {
    int minimumLength = 61;
    if ((data == null) || (data.length < 61)) {
      String lengthString = data == null ? "<null>" : String.valueOf(data.length);
      LOG.warn((new StringBuilder(
              "Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: "))
                 .append(lengthString).append(" / min: ").append(61)
                 .append(")!").toString());
      return false;
    }
    String indexStr = tuner.getSymbol();
    // These defaults are set before super.dispatchResponse, so anything that call extracts
    // replaces them and anything it leaves alone keeps the reset value.
    getUnit().getParameter("ber").setValue(Float.valueOf(0.0F));
    getUnit().getParameter("snr").setValue(Float.valueOf(0.0F));
    getUnit().getParameter("hierarchicalMod").setValue(Integer.valueOf(0));
    getUnit().getParameter("omegaState" + indexStr).setValue(Integer.valueOf(0));
    getUnit().getParameter((new StringBuilder("currentTeletextSubtitle")).append(indexStr).toString()).setValue(
            "---");
    getUnit().getParameter((new StringBuilder("currentDVBSubtitle")).append(indexStr).toString()).setValue("---");
    getUnit().getParameter((new StringBuilder("teletextSubtitleSwitch")).append(indexStr).toString()).setValue(
            Integer.valueOf(0));
    getUnit().getParameter((new StringBuilder("dvbSubtitleSwitch")).append(indexStr).toString()).setValue(Integer.
            valueOf(0));
    super.dispatchResponse(data, tuner);
    BunchParameterSet set = getUnit().findSet(tuner);
    // Only tuner A's frame supplies the input frequency and the decoder byte; the input frequency
    // is copied to both tuners.
    if (RomanLevel.A.equals(tuner)) {
      int position = set.getElement("inputFrequencyA").getPosition();
      // The four bytes are taken in reverse order before conversion, and the result is divided by
      // 1000 to undo the scaling applied by writeInputFrequency.
      byte[] inputFreqBytes = {data[position + 3], data[position + 2], data[position + 1], data[position]};
      float inputFreq = HexUtils.bytesToFloat(inputFreqBytes) / 1000.0F;
      getUnit().getParameter("inputFrequencyA").setValue(Float.valueOf(inputFreq));
      getUnit().getParameter("inputFrequencyB").setValue(Float.valueOf(inputFreq));
      int videoDecoderPosition = set.getElement("videoDecoder").getPosition();
      // Splits the byte that scheduleSave packs. For 3, video is 3 / 2 = 1 and audio is 3 % 2 = 1.
      // Java's / and % keep the sign of the dividend, so -3 gives -1 and -1.
      byte videoDecoderCode = (byte) (data[videoDecoderPosition] / 2);
      getUnit().getParameter("videoDecoder").setValue(Byte.valueOf(videoDecoderCode));
      byte audioDecoderCode = (byte) (data[videoDecoderPosition] % 2);
      getUnit().getParameter("audioDecoder").setValue(Byte.valueOf(audioDecoderCode));
    }
    int outputFreqPosition = set.getElement("outputFrequency" + indexStr).getPosition();
    // The per-tuner output frequency is decoded with the same reversed byte order and division by
    // 1000.
    byte[] outputFreqBytes =
            {data[outputFreqPosition + 3], data[outputFreqPosition + 2], data[outputFreqPosition + 1],
                data[outputFreqPosition]};
    float outputFrequency = HexUtils.bytesToFloat(outputFreqBytes) / 1000.0F;
    getUnit().getParameter("outputFrequency" + indexStr).setValue(new Float(outputFrequency));
    byte lowByte =
            getUnit().getParameter("radioText" + indexStr).getAddress();
    byte highByte = getUnit().getParameter("radioText" + indexStr).getStatus();
    // Radio text is fetched with a separate read after the frame is decoded; a reply of three
    // bytes or fewer keeps the stored text.
    byte[] request = new byte[]{lowByte, 0, 12, 2, highByte, 0};
    byte[] response = transform(PayloadCodec.Direction.READ, request, true);
    if ((response != null) && (response.length > 3)) {
      String radioText = HexBytes.bytesToAsciiRange(response, 5, (response[3] & 0xFF) - 1);
      getUnit().getParameter("radioText" + indexStr).setValue(radioText);
    }
    parseVersion(indexStr);
    // Debug output names the unit and the tuner's tab title, then logs the TV SID as four hex
    // digits and the language.
    LOG.debug((new StringBuilder()).append(getUnit().getDescription()).append(", ")
                      .append((RomanLevel.A
                                                .equals(tuner) ? TabbedUnitDialog.tabTitleI
                                                               : TabbedUnitDialog.tabTitleII)).toString());
    LOG.debug((new StringBuilder(" --> Program SID: "))
                      .append(HexUtils.formatHex(((Short) getUnit().getParameter("sidOfTVProgram" + indexStr)
                                             .getValue()).shortValue(), 4, true)).toString());
    LOG.debug((new StringBuilder(" --> Language:    "))
                      .append(getUnit().getParameter("currentLanguage" + indexStr).getValue()).toString());
    return true;
  }

  /**
   * Recomputes the channel labels from the stored frequencies before the base notification. The
   * input label uses DVB-T for both tuners, and both output labels use the shared
   * outputTVStandardA standard.
   */
  @Override
  public void notifyChannelUnits()
  {
    float inputFreq = ((Float) getUnit().getParameter("inputFrequencyA").getValue()).floatValue();
    String label = ChannelPlan.getLabelMhz(defaultStandard, inputFreq);
    getUnit().getParameter("inputChannelA").setValue(label);
    getUnit().getParameter("inputChannelB").setValue(label);
    byte standard = ((Byte) getUnit().getParameter("outputTVStandardA").getValue()).byteValue();
    float outputFreqA = ((Float)
            getUnit().getParameter("outputFrequencyA").getValue()).floatValue();
    float outputFreqB = ((Float)
            getUnit().getParameter("outputFrequencyB").getValue()).floatValue();
    getUnit().getParameter("outputChannelA").setValue(
            ChannelPlan.getLabelMhz(getTransmissionStandard(standard), outputFreqA));
    getUnit().getParameter("outputChannelB").setValue(
            ChannelPlan.getLabelMhz(getTransmissionStandard(standard), outputFreqB));
    super.notifyChannelUnits();
  }

  /**
   * Sends top and bottom in one request to the top field's address, each value followed by a 0
   * byte. Top 12 and bottom 8 give the payload 12, 0, 8, 0.
   */
  private void writeLineMask(final DataField topField, final DataField bottomField)
  {
    byte topValue = ((Byte) topField.getValue()).byteValue();
    byte bottomValue = ((Byte) bottomField.getValue()).byteValue();
    byte[] request =
            new byte[]{topField.getAddress(), 0, 13, 6, topField.getStatus(), 0, topValue, 0, bottomValue, 0};
    transform(PayloadCodec.Direction.WRITE, request, true);
  }

  /**
   * Does nothing on the CI tab or when the polled tuner has no parameter set. Otherwise every
   * element of that set extracts its value from data, and tuner A's snr is then overwritten below.
   */
  @Override
  public void dispatchToHandlers(final byte[] data)
  {
    if (currentTunerIndex == ciTabIndex) {
      return;
    }
    BunchParameterSet set = getUnit().findSet(RomanLevel.fromNumber(currentTunerIndex));
    if (set == null) {
      return;
    }
    for (BunchParameter element : set.getElements()) {
      element.extract(this, data);
    }
    if (currentTunerIndex == RomanLevel.A.getCode()) {
      int position = set.getElement("snr").getPosition();
      // Reads an unsigned little-endian 16-bit value: 0x34 at the position and 0x12 after it give
      // 0x12 * 256 + 0x34 = 4660.
      float parameterValue = (data[position + 1] & 0xFF) * 256.0F + (data[position] & 0xFF);
      getUnit().getParameter("snr").setValue(Float.valueOf(Math.abs(parameterValue)));
    }
  }

  /**
   * Writes the low 16 bits of an Integer field, low byte first: 300 becomes 0x2C, 0x01. Higher
   * bits are dropped, so 70000 is sent as 4464, and -1 becomes 0xFF, 0xFF.
   */
  private void writeIntProperty(final DataField field)
  {
    int value = ((Integer) field.getValue()).intValue();
    byte[] data =
            new byte[]{field.getAddress(), 0, 13, 4, field.getStatus(), 0, (byte) (value & 0xFF),
                (byte) (value >> 8 & 0xFF)};
    transform(PayloadCodec.Direction.WRITE, data, true);
  }

  /**
   * Shows the omega state as text: 1 is read, 2 uncoded, 3 coded, and 0 or any other value
   * unlocked. Values below 2 are drawn in red and all others in blue, so a value such as 5 shows
   * the unlocked text in blue.
   */
  private void updateOmegaStateField(final RomanLevel tuner)
  {
    byte omegaState = ((Byte) getUnit().getParameter(
            (new StringBuilder("omegaState")).append(tuner.getSymbol()).toString()).getValue()).byteValue();
    String message;
    switch (omegaState) {
      case 1:
        message = channelUnitBundle.getString("Module.read");
        break;
      case 2:
        message = channelUnitBundle.getString("Module.uncoded");
        break;
      case 3:
        message = channelUnitBundle.getString("Module.coded");
        break;
      case 0:
      default:
        message = channelUnitBundle.getString("Module.unlocked");
        break;
    }
    Color color = (omegaState < 2) ? Color.RED : Color.BLUE;
    ((LabeledTextField) getUnit().findPort("omegaStateField"
                                                   + tuner.getSymbol()).getControl()).setTextForeground(color);
    getUnit().findPort("omegaStateField" + tuner.getSymbol()).
            setControlValue(message, ValueSource.VALUE, false);
  }

  /**
   * Redraws the status for whatever currentTunerIndex points at: the two CI slots and the CI
   * firmware version on the CI tab, otherwise that tuner's omega state, signal quality, TS
   * priority and BER. Every call in this class posts it to the event thread, and it does nothing
   * before the view exists.
   */
  private void updateStatusFields()
  {
    if (unitView == null) {
      return;
    }
    if (currentTunerIndex == ciTabIndex) {
      updateCiSlot(0);
      updateCiSlot(1);
      // The firmware version is read only when at least one CI slot exists.
      if (((Byte) getUnit().getParameter("numCISlots").getValue()).byteValue() > 0) {
        ciPanel.readUfxVersion();
      }
      return;
    }
    updateOmegaStateField(RomanLevel.fromNumber(currentTunerIndex));
    String indexStr = RomanLevel.fromNumber(currentTunerIndex).getSymbol();
    byte omegaState =
            ((Byte) getUnit().getParameter("omegaState" + indexStr).getValue()).byteValue();
    Object signalQualityValue = getUnit().getParameter("snr").getValue();
    String signalQuality = ValueFormatter.format(signalQualityValue, omegaState > 1);
    getUnit().findPort("snrField" + indexStr).setControlValue(signalQuality, ValueSource.VALUE,
            false);
    // Without lock, meaning a state below 2, hierarchical mode is forced to 0, which the branch
    // below then shows as no TS priority.
    if (omegaState < 2) {
      getUnit().getParameter("hierarchicalMod").setValue(Byte.valueOf((byte) 0));
    }
    byte hierarchicalMod =
            ((Byte) getUnit().getParameter("hierarchicalMod").getValue()).byteValue();
    if (hierarchicalMod == 0) {
      // The options are rebuilt only when getTsPriorityCount differs from 1 in the none case or
      // from 2 otherwise. A poll with an unchanged mode therefore leaves the combo selection
      // alone.
      if (unitView.getTsPriorityCount(RomanLevel.fromNumber(currentTunerIndex)) != 1) {
        unitView.setTsPriorityNone(RomanLevel.fromNumber(currentTunerIndex));
        getUnit().findPort("tsPriorityCombo" + indexStr).setControlValue(Integer.valueOf(0),
                ValueSource.INDEX, false);
        getUnit().findPort("tsPriorityCombo" + indexStr).
                setEnabled(false);
      }
    }
    else if (unitView.getTsPriorityCount(RomanLevel.fromNumber(currentTunerIndex)) != 2) {
      unitView.setTsPriorityOptions(RomanLevel.fromNumber(currentTunerIndex));
      byte priority = ((Byte) getUnit().getParameter("tsPriority").getValue()).byteValue();
      getUnit().findPort("tsPriorityCombo" + indexStr).
              setControlValue(Byte.valueOf(priority), ValueSource.INDEX, false);
      getUnit().findPort("tsPriorityCombo" + indexStr).
              setEnabled(currentTunerIndex == RomanLevel.A.getCode());
    }
    // The raw BER is divided by 10000. With a signal, results below 0.0001 show the small-value
    // label: raw 0 gives that label, while raw 5 gives 0.0005 in decimal format. Without a signal
    // the field shows "---".
    float ber = ((Float) getUnit().getParameter("ber").getValue()).floatValue() / 10000.0F;
    String berLabel;
    if (omegaState > 1) {
      berLabel = ber < 0.0001F ? NumberFormats.smallValueLabel :
              NumberFormats.decimalFormat.format(ber);
    }
    else {
      berLabel = "---";
    }
    getUnit().findPort("berField" + indexStr).setControlValue(berLabel, ValueSource.VALUE, false);
  }

  /**
   * Shows one slot's state and module name. Slots at or beyond numCISlots count as state 4 with an
   * empty label. States 2 and 3 show the stored module name. If no name is stored yet, it is read
   * through post and the labels are set on the event thread when the reply arrives, so this call
   * returns without setting them.
   */
  private void updateCiSlot(final int slot)
  {
    String moduleName;
    byte slotState;
    String state;
    if (slot >= ((Byte) getUnit().getParameter("numCISlots").getValue()).byteValue()) {
      slotState = 4;
      state = "";
    }
    else {
      slotState = ((Byte) getUnit().getParameter((new StringBuilder("slotState")).append(slot).toString()).
              getValue()).byteValue();
      switch (slotState) {
        case 0:
          state = channelUnitBundle.getString("ci.cam.empty");
          break;
        case 1:
          state = channelUnitBundle.getString("ci.cam.inserted");
          break;
        case 2:
          state = channelUnitBundle.getString("ci.cam.nameok");
          break;
        case 3:
          state = channelUnitBundle.getString("ci.cam.sessionok");
          break;
        default:
          state = channelUnitBundle.getString("ci.cam.unknown");
          break;
      }
    }
    ciPanel.setMappingLabel(slot, state);
    if ((slotState >= 2) && (slotState <= 3)) {
      final DataField moduleNameField = getUnit().getParameter((new StringBuilder("moduleName")).append(slot).
              toString());
      moduleName = (String) moduleNameField.getValue();
      if ((moduleName == null) || (moduleName.length() < 1)) {
        // The read request carries the slot number after the status byte and 0. A missing or short
        // reply yields an empty name, so the next update with state 2 or 3 tries the read again.
        post(new Runnable()
        {
          public void run()
          {
            byte[] request =
                    new byte[]{moduleNameField.getAddress(), 0, 12, 3, moduleNameField.getStatus(), 0,
                        (byte) slot};
            byte[] response = transform(PayloadCodec.Direction.READ, request, true);
            final String text;
            if ((response != null) && (response.length > 3)) {
              text = HexBytes.bytesToAsciiRange(response, 5, (response[3] & 0xFF) - 1);
            }
            else {
              text = "";
            }
            SwingDispatcher.invokeLater(new Runnable()
            {
              public void run()
              {
                getUnit().getParameter((new StringBuilder("moduleName")).append(slot).toString())
                        .setValue(text);
                ciPanel.setSlotLabel(slot, text);
                ciPanel.refreshEnables();
              }
            });
          }
        });
        return;
      }
    }
    else {
      // Any state other than 2 or 3, including 4 for slots beyond the count, clears the stored
      // name and the slot label.
      moduleName = "";
    }
    getUnit().getParameter((new StringBuilder("moduleName")).append(slot).toString()).setValue(moduleName);
    ciPanel.setSlotLabel(slot, moduleName);
    ciPanel.refreshEnables();
  }

  /**
   * Restores every setting of both tuners to the unit, in a fixed order, reporting progress
   * through event. SIDs, languages and subtitle states are read into locals first because later
   * steps overwrite those fields. For example, writeInputFrequency calls clearTunerState(A),
   * which blanks tuner I's SIDs, program, language and subtitles. The restore then sends the saved
   * copies. There are 47 event.increment() calls, the same number getChannelCount returns.
   */
  @Override
  public boolean handleEvent(final ProgressNode event)
  {
    // Tuner A's SID is taken from the TV or radio field according to A's current mode, before the
    // writes below can clear it.
    byte mode = ((Byte) getUnit().getParameter("tvRadioModeA").getValue()).byteValue();
    short tvSid =
            mode == 0 ? ((Short) getUnit().getParameter("sidOfTVProgramA").getValue()).shortValue()
                        : ((Short) getUnit().getParameter("sidOfRadioProgramA").getValue()).
                    shortValue();
    String lang = (String) getUnit().getParameter("currentLanguageA").getValue();
    mode = ((Byte) getUnit().getParameter("tvRadioModeB").getValue()).byteValue();
    short radioSid =
            mode == 0 ? ((Short) getUnit().getParameter("sidOfTVProgramB").getValue()).shortValue()
                        : ((Short) getUnit().getParameter("sidOfRadioProgramB").getValue()).
                    shortValue();
    String langB = (String) getUnit().getParameter("currentLanguageB").getValue();
    byte teletextSubtileEnableA = ((Byte)
            getUnit().getParameter("teletextSubtitleSwitchA").getValue()).byteValue();
    byte teletextSubtileEnableB = ((Byte)
            getUnit().getParameter("teletextSubtitleSwitchB").getValue()).byteValue();
    byte dvbSubtileEnableA = ((Byte) getUnit().getParameter("dvbSubtitleSwitchA").getValue()).byteValue();
    byte dvbSubtileEnableB = ((Byte) getUnit().getParameter("dvbSubtitleSwitchB").getValue()).byteValue();
    String teletextSubtileSelA = (String) getUnit().getParameter("currentTeletextSubtitleA").getValue();
    String teletextSubtileSelB = (String) getUnit().getParameter("currentTeletextSubtitleB").getValue();
    String subtileSelA1 = (String) getUnit().getParameter("currentDVBSubtitleA").getValue();
    String subtileSelB1 = (String) getUnit().getParameter("currentDVBSubtitleB").getValue();
    // Writes are grouped into locked blocks. pauseIfOnline runs between blocks with the lock
    // released, and the program and language steps run outside any block.
    Lock lock = getPortController().getLock();
    lock.lock();
    try {
      handleGuiAction("tvRadioComboA");
      event.increment();
      handleGuiAction("tvRadioComboB");
      event.increment();
      getUnit().getParameter("inputBandWidth").write(this, false);
      // inputBandWidth is sent once through its field and again to both first bytes by
      // writeInputBandWidth; both together count as one step.
      writeInputBandWidth(false);
      event.increment();
      writeTsPriority(false);
      event.increment();
      // This clears tuner A's SIDs, language and subtitle fields, which is why they were saved
      // into locals above.
      writeInputFrequency(false);
      event.increment();
    }
    finally {
      lock.unlock();
    }
    pauseIfOnline(2000L);
    lock.lock();
    try {
      // Each helper gets false, so it runs now on this thread inside the held lock instead of on
      // the executor.
      scheduleSave(false);
      event.increment();
      writeOutputFrequency(true, false);
      event.increment();
      handleGuiAction("outputLevelComboA");
      event.increment();
      handleGuiAction("hfPowerComboA");
      event.increment();
      handleGuiAction("audioModeComboA");
      event.increment();
      handleGuiAction("tvStandardComboA");
      event.increment();
      handleGuiAction("videoModeComboA");
      event.increment();
      handleGuiAction("volumeComboA");
      event.increment();
      handleGuiAction("videoDecoderComboA");
      event.increment();
      writeOutputFrequency(false, false);
      event.increment();
      handleGuiAction("outputLevelComboB");
      event.increment();
      handleGuiAction("hfPowerComboB");
      event.increment();
      handleGuiAction("audioModeComboB");
      event.increment();
      handleGuiAction("videoModeComboB");
      event.increment();
      handleGuiAction("volumeComboB");
      event.increment();
    }
    finally {
      lock.unlock();
    }
    pauseIfOnline(10000L);
    // Both of A's SID fields receive the saved SID, so the field applyProgramSelection writes,
    // chosen by the current mode, holds it. The exception is a program combo that names a program,
    // whose lookup can replace the SID first.
    getUnit().getParameter("sidOfTVProgramA").setValue(Short.valueOf(tvSid));
    getUnit().getParameter("sidOfRadioProgramA").setValue(Short.valueOf(tvSid));
    applyProgramSelection(RomanLevel.A, false);
    event.increment();
    pauseIfOnline(2000L);
    getUnit().getParameter("currentLanguageA").setValue(lang);
    applyLanguageSelection(RomanLevel.A, false);
    event.increment();
    pauseIfOnline(1000L);
    // Tuner B is restored the same way from its own saved SID and language.
    getUnit().getParameter("sidOfTVProgramB").setValue(Short.valueOf(radioSid));
    getUnit().getParameter("sidOfRadioProgramB").setValue(Short.valueOf(radioSid));
    applyProgramSelection(RomanLevel.B, false);
    event.increment();
    pauseIfOnline(2000L);
    getUnit().getParameter("currentLanguageB").setValue(langB);
    applyLanguageSelection(RomanLevel.B, false);
    event.increment();
    pauseIfOnline(2000L);
    lock.lock();
    try {
      getUnit().getParameter("cniA").write(this, false);
      event.increment();
      getUnit().getParameter("cniB").write(this, false);
      event.increment();
      writeIntProperty(getUnit().getParameter("radioTextStatusA"));
      event.increment();
      writeIntProperty(getUnit().getParameter("radioTextStatusB"));
      event.increment();
      getUnit().getParameter("radioTextA").write(this, false);
      event.increment();
      getUnit().getParameter("radioTextB").write(this, false);
      event.increment();
      getUnit().getParameter("teletextA").write(this, false);
      event.increment();
      getUnit().getParameter("teletextB").write(this, false);
      event.increment();
    }
    finally {
      lock.unlock();
    }
    pauseIfOnline(1000L);
    lock.lock();
    try {
      getUnit().getParameter("scrollCoverStatusA").write(this, false);
      event.increment();
      getUnit().getParameter("scrollCoverStatusB").write(this, false);
      event.increment();
    }
    finally {
      lock.unlock();
    }
    pauseIfOnline(1000L);
    lock.lock();
    try {
      getUnit().getParameter("scrollCoverLayoutA").write(this, false);
      event.increment();
      getUnit().getParameter("scrollCoverLayoutB").write(this, false);
      event.increment();
      getUnit().getParameter("lineMaskStatusA").write(this, false);
      event.increment();
      writeLineMask(getUnit().getParameter("lineMaskTopA"), getUnit().getParameter("lineMaskBottomA"));
      event.increment();
      getUnit().getParameter("lineMaskStatusB").write(this, false);
      event.increment();
      writeLineMask(getUnit().getParameter("lineMaskTopB"), getUnit().getParameter("lineMaskBottomB"));
      event.increment();
    }
    finally {
      lock.unlock();
    }
    lock.lock();
    try {
      // The subtitle switches are restored before the selections they enable, with a 10000 ms
      // pause in between.
      getUnit().getParameter("teletextSubtitleSwitchA").setValue(Byte.valueOf(teletextSubtileEnableA));
      getUnit().getParameter("teletextSubtitleSwitchA").write(this, false);
      event.increment();
      getUnit().getParameter("teletextSubtitleSwitchB").setValue(Byte.valueOf(teletextSubtileEnableB));
      getUnit().getParameter("teletextSubtitleSwitchB").write(this, false);
      event.increment();
      getUnit().getParameter("dvbSubtitleSwitchA").setValue(Byte.valueOf(dvbSubtileEnableA));
      getUnit().getParameter("dvbSubtitleSwitchA").write(this, false);
      event.increment();
      getUnit().getParameter("dvbSubtitleSwitchB").setValue(Byte.valueOf(dvbSubtileEnableB));
      getUnit().getParameter("dvbSubtitleSwitchB").write(this, false);
      event.increment();
    }
    finally {
      lock.unlock();
    }
    pauseIfOnline(10000L);
    lock.lock();
    try {
      getUnit().getParameter("currentTeletextSubtitleA").setValue(teletextSubtileSelA);
      getUnit().getParameter("currentTeletextSubtitleB").setValue(teletextSubtileSelB);
      getUnit().getParameter("currentDVBSubtitleA").setValue(subtileSelA1);
      getUnit().getParameter("currentDVBSubtitleB").setValue(subtileSelB1);
      // Only the selection whose switch is on is written, teletext first as in
      // applySubtitleSelection. Each tuner counts as one step either way.
      if (teletextSubtileEnableA != 0) {
        getUnit().getParameter("currentTeletextSubtitleA").write(this, false);
      }
      else if (dvbSubtileEnableA != 0) {
        getUnit().getParameter("currentDVBSubtitleA").write(this, false);
      }
      event.increment();
      if (teletextSubtileEnableB != 0) {
        getUnit().getParameter("currentTeletextSubtitleB").write(this, false);
      }
      else if (dvbSubtileEnableB != 0) {
        getUnit().getParameter("currentDVBSubtitleB").write(this, false);
      }
      event.increment();
      // As the final step, the CI panel replays its own actions.
      ciPanel.fireAllActions();
      event.increment();
    }
    finally {
      lock.unlock();
    }
    return true;
  }
}
