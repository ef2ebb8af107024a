/*
 * Controls a compact channel unit whose outputs are DVB-C QAM modulators fed from ASI, keeping
 * cached unit parameters, the device and a Swing frame in step. Incoming parameter blocks reach
 * dispatchParameter, which routes them by parameter-set id: "KEY1" is decoded into modulation,
 * symbol rate and output frequency per unit, and the other known ids go to the superclass.
 * onDataReceived then refreshes every unit's controls, whose enabled state depends on the QAM
 * modulation and whose texts depend on lock-state bits. GUI callbacks read control values, store
 * them in MHz or MBd, and write a copy scaled by 1000 to the device. NIT and transport-stream work
 * goes through one NitUtility2 created lazily by getTuner and dropped again in detachPorts.
 */
package de.zalbenex.usw800.plugins.units.compact.ufm370;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.lcnnit.api.ReportExporter;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.CompletedFuture;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.swing.RangeSpinnerPanel;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.gui.overview.output.FrontendRow.InputType;
import de.zalbenex.usw800.gui.overview.output.OutputRow.OutputType;
import de.zalbenex.usw800.plugins.channelsetup.NitStoreCmdGenQamExtended;
import de.zalbenex.usw800.plugins.channelsetup.NitUtility2;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
import de.zalbenex.usw800.plugins.control.ParameterData;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.control.ValueUtil;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBaseV2;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Color;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring create a new controller for each lookup, so per-instance state such
 * as tsIdReader and minSymbolRate is not shared between units.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufm370.Controller")
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class Controller extends AbstractUfoCompactControllerBaseV2 implements AddonDataService
{

  /**
   * Static, so one exporter instance is shared by every controller and returned unchanged by
   * getExporter.
   */
  private static final ReportExporter      channelSettings            = new NitStoreCmdGenQamExtended(
                                                                          0, 1);

  /**
   * Passed to BandWidthCalculator and ChannelPlan so spectrum edges and channel labels are
   * computed for DVB-C.
   */
  private static final TransmissionStandard deliverySystem            = TransmissionStandard.DVBC;

  /**
   * Returns 0 for every level; updateGuiComponents raises the result to minSymbolRate, so the
   * spinner minimum actually used comes from unit A's spinner.
   */
  public double getMinSymbolRate(RomanLevel level)
  {
    final double minRate = 0;
    return minRate;
  }

  /**
   * Minimum of unit A's symbol-rate spinner, captured in refreshSection while this is still 0 and
   * then used as the lower bound for every unit's spinner.
   */
  private double        minSymbolRate = 0.0d;

  /**
   * Created on first use by getTuner and cleared in detachPorts; all NIT, LCN and transfer calls
   * go through it.
   */
  private NitUtility2 tsIdReader;

  @Override
  public void closeFrame(int stopMode, SheetFrame.SheetCallback callback)
  {
    super.closeFrame(stopMode, callback);
  }

  @Override
  public boolean clearNit()
  {
    // Clearing the NIT here consists of a status request through the tuner helper, whose boolean
    // is returned.
    return getTuner().sendStatusRequest();
  }

  @Override
  protected boolean releaseResources()
  {
    return true;
  }

  @Override
  public void initComponents()
  {
    // Initialization here only calls the inherited closeQuietly.
    closeQuietly();
  }

  @Override
  public void detachPorts()
  {
    // Cleared before the superclass detaches, so the next getTuner call builds a new NitUtility2
    // instead of reusing this one.
    tsIdReader = null;
    super.detachPorts();
  }

  @Override
  public Future<Boolean> scheduleSave(boolean force)
  {
    // Returns at the first unit whose HFPOWER byte is 1, waiting on that unit's LOCKSTATE field;
    // later units are not examined. With A off and B on, the future tracks B's lock state.
    for (RomanLevel level : getChannelUnitIdentifiers())
    {
      // Nur wenn das Modul angeschaltet ist, muss es einen Lock geben.
      if (getUnit().getParameter(
          Ufm370ParameterName.HFPOWER.buildName(level.getSymbol())).getByteValue().byteValue() == 1)
      {
        final DataField field = getUnit().getParameter(
            Ufm370ParameterName.LOCKSTATE.buildName(level.getSymbol()));
        return getTuner().awaitCompletion(force, field);
      }
    }

    // No unit has HF power on, so there is no lock to wait for and an already-finished future of
    // true is returned.
    return new CompletedFuture<Boolean>(true);
  }

  @Override
  public byte[] getPollBytes()
  {
    // A new array is built on each call, so a caller changing it does not affect later polls.
    return new byte[]
    { 0x01 };
  }

  @Override
  public int getPollIndex()
  {
    return 8;
  }

  @Override
  public String getDesignation()
  {
    return channelUnitBundle.getString("plugin.channelunit.designation.channelunit");
  }

  @Override
  public String getLabel(RomanLevel id)
  {
    // Labels are one-based: a level with code 0 is shown with index 1.
    return channelUnitBundle.getFormatted(
        "plugin.channelunit.designation.channelunit.index", Integer.valueOf(id.getCode() + 1));
  }

  @Override
  public String getChannelUnitName(RomanLevel id)
  {
    // Same one-based numbering as getLabel, as a plain number without a bundle lookup.
    return Integer.toString(id.getCode() + 1);
  }

  @Override
  public List<LcnEntry> loadEntries(int direction)
  {
    return getTuner().getCurrentOutputServices(direction);
  }

  @Override
  public String getInputFrequency(RomanLevel link)
  {
    // Levels beyond the unit's multiplicity get an empty string; every valid level reports ASI
    // rather than a tuned frequency.
    if (!isValidUnit(link))
    {
      return "";
    }

    return "ASI";
  }

  @Override
  public SymbolRate getInputSymbolRate(RomanLevel link)
  {
    // No input symbol rate exists for an ASI input, so callers must handle null here, as with
    // getLoFrequency and getInputFrequency2.
    return null;
  }

  @Override
  public InputType getStatusState(RomanLevel link)
  {
    return InputType.ASI;
  }

  @Override
  public Frequency getLoFrequency(RomanLevel link)
  {
    return null;
  }

  protected double getDefaultValue()
  {
    return 0;
  }

  @Override
  public double getMinimumFirmwareVersion()
  {
    return 0;
  }

  @Override
  public String getRequiredFirmwareVersion()
  {
    return "V00";
  }

  @Override
  public ReportExporter getExporter()
  {
    return channelSettings;
  }

  @Override
  public byte[] loadEntryData(int eventType, boolean request)
  {
    // Without the request flag no device read happens and null is returned.
    if (!request)
    {
      return null;
    }

    // The event type is used twice: converted to a level for lock polling, and passed unchanged to
    // readFourBytes.
    final RomanLevel level = RomanLevel.fromNumber(eventType);
    final long start = System.currentTimeMillis();
    // Each pass reads LOCKSTATE from the device and only then checks the 10000 ms limit, so the
    // loop ends either with null on timeout or when a read reports locked and the cached lock bit
    // 0x02 is set.
    do
    {
      final boolean locked = getUnit().getParameter(
          Ufm370ParameterName.LOCKSTATE.buildName(level.getSymbol())).read(this);
      if (System.currentTimeMillis() - start > 10000L)
      {
        // on timeout stop loop
        return null;
      }
      // Both the read result and isSignalPresent, which checks the cached bit 0x02, must agree
      // before the data is fetched.
      if (locked && isSignalPresent(level))
        break;
    }
    while (true);

    // Reached only after the unit is locked; the four bytes come from the tuner helper for the raw
    // event type.
    return getTuner().readFourBytes(eventType);
  }

  private NitUtility2 getTuner()
  {
    // Lazy creation means the helper exists only once a NIT-related method is called, and it is
    // rebuilt after detachPorts.
    if (tsIdReader == null)
    {
      tsIdReader = new NitUtility2(this, 150000L,
          Ufm370ParameterName.READTSIDONID.buildName());
    }
    return tsIdReader;
  }

  @Override
  public int getChannelCount()
  {
    // Seven channels per unit: a multiplicity of 2 gives 14.
    return getMultiplicity().getCount() * 7;
  }

  @Override
  public String getAdditionalInfo(RomanLevel link)
  {
    if (!isValidUnit(link))
    {
      return "";
    }
    // Shows the cached output frequency through the inherited formatCableFrequency; invalid levels
    // show nothing.
    return formatCableFrequency(Ufm370ParameterName.OUTPUTFREQUENCY.buildName(link.getSymbol()));
  }

  @Override
  public String getOutputFrequency(RomanLevel link)
  {
    if (!isValidUnit(link))
    {
      return "";
    }
    // Reads the cached MHz value set by updateUnitData or updateOutputFrequency, not the device.
    final float outFre = getUnit().getParameter(
        Ufm370ParameterName.OUTPUTFREQUENCY.buildName(link.getSymbol())).getFloatValue().floatValue();
    return NumberFormatUtils.formatFloat(outFre, 1, 2);
  }

  @Override
  public float getSpectrumStart(RomanLevel link)
  {
    if (!isValidUnit(link))
    {
      return 0f;
    }

    // Units with HF power off, like invalid ones, report 0 for both spectrum edges, so start and
    // end coincide.
    if (!isActive(link))
    {
      return 0f;
    }

    final float frequency = getUnit().getParameter(
        Ufm370ParameterName.OUTPUTFREQUENCY.buildName(link.getSymbol())).getFloatValue().floatValue();
    final float symbolrate = getUnit().getParameter(
        Ufm370ParameterName.OUTPUTSYMBOLRATE.buildName(link.getSymbol())).getFloatValue()
        .floatValue();

    // Frequency is in MHz and symbol rate in MBd, as updateUnitData and the GUI callbacks store
    // them; getSpectrumEnd uses the same inputs for the upper edge.
    return BandWidthCalculator.getDvbCSpectrumStart(deliverySystem, frequency, symbolrate);
  }

  @Override
  public float getSpectrumEnd(RomanLevel link)
  {
    if (!isValidUnit(link))
    {
      return 0f;
    }

    if (!isActive(link))
    {
      return 0f;
    }

    final float frequency = getUnit().getParameter(
        Ufm370ParameterName.OUTPUTFREQUENCY.buildName(link.getSymbol())).getFloatValue().floatValue();
    final float symbolrate = getUnit().getParameter(
        Ufm370ParameterName.OUTPUTSYMBOLRATE.buildName(link.getSymbol())).getFloatValue()
        .floatValue();

    return BandWidthCalculator.getDvbCSpectrumEnd(deliverySystem, frequency, symbolrate);
  }

  @Override
  public OutputType getDisplayState(RomanLevel link)
  {
    // Always DVB-C, whatever the link.
    return OutputType.DVBC;
  }

  @Override
  public String getProgram(RomanLevel link)
  {
    return "";
  }

  @Override
  public UswSatId getSatId(RomanLevel link)
  {
    return null;
  }

  @Override
  public List<LcnEntry> loadHistory(int direction)
  {
    // Stored LCN entries, while loadEntries returns the ones currently output.
    return getTuner().getStoredLcnEntries(direction);
  }

  @Override
  public double getLcnVersion()
  {
    return 1d;
  }

  @Override
  public String getUnitVersion()
  {
    return "1.0";
  }

  @Override
  public Frequency getInputFrequency2(RomanLevel link)
  {
    return null;
  }

  // callbacks

  @XMLCallback
  public void handleDataRateUtilizationFieldButtonEvent(GuiElement guiElement)
  {
    // The reset button resets the maximum utilization of its own slot and then redraws that slot's
    // utilization display.
    updateDataRateUtilization(guiElement.getSlot(), true);
  }

  private void updateDataRateUtilization(RomanLevel level, boolean apply)
  {
    final String identifier = level.getSymbol();
    // Set one-time attribute 'maxUtilization' to zero
    DataField maxUtilization = getUnit().getParameter(
        Ufm370ParameterName.RESETMAXUTILIZATION.buildName(identifier));
    // The reset parameter is written with the apply flag, and the display refresh that follows
    // passes false as the active flag.
    maxUtilization.write(this, apply);

    // Update display
    updateSignalDisplay(
        getUnit().getParameter(Ufm370ParameterName.LOCKSTATE.buildName(identifier)),
        getUnit().getParameter(Ufm370ParameterName.UTILIZATION.buildName(identifier)),
        getUnit().getParameter(Ufm370ParameterName.MAXUTILIZATION.buildName(identifier)),
        false,
        getUnit().getParameter(Ufm370ParameterName.QAMMODULATION.buildName(identifier)),
        getUnit().findPort(
            Ufm370ControlName.DATARATEUTILIZATIONFIELD.buildName(identifier)),
        getDefaultValue());
  }

  @XMLCallback
  public void handleOutputFrequencyEvent(GuiElement guiElement)
  {
    // The callback passes true as write's apply flag; handleEvent replays the same update with
    // false.
    updateOutputFrequency(guiElement.getSlot(), true);
  }

  private void updateOutputFrequency(RomanLevel level, boolean apply)
  {
    final String identifier = level.getSymbol();
    // The control value must be a Float, since it is cast directly; another type throws
    // ClassCastException.
    final float fre = ((Float) getUnit().findPort(
        Ufm370ControlName.OUTPUTCHANNELCONTOLFREQUENCY.buildName(identifier)).getControlValue(
        GuiElementAction.ValueSource.VALUE)).floatValue();

    DataField outputFrequency = getUnit().getParameter(
        Ufm370ParameterName.OUTPUTFREQUENCY.buildName(identifier));
    // The cached parameter keeps MHz, so getOutputFrequency and the spectrum methods see the edit
    // at once.
    outputFrequency.setValue(Float.valueOf(fre));

    // Update the companion field with the value multiplied by 1000
    setUpdating(true);
    // The scaled value goes onto the object returned by copyStripped, not onto the field that just
    // received MHz: 474.0 in the control is written as 474000.
    outputFrequency = outputFrequency.copyStripped();
    outputFrequency.setValue(Float.valueOf(1000 * fre));
    outputFrequency.write(this, apply);
  }

  @XMLCallback
  public void handleOutputSymbolRateEvent(GuiElement guiElement)
  {
    updateOutputSymbolRate(guiElement.getSlot(), true);
  }

  private void updateOutputSymbolRate(RomanLevel level, boolean apply)
  {
    final String identifier = level.getSymbol();
    // Read the new value from the spinner
    final float symbolRate = ((Float) getUnit().findPort(
        Ufm370ControlName.OUTPUTSYMBOLRATESPINNER.buildName(identifier)).getControlValue(
        GuiElementAction.ValueSource.VALUE)).floatValue();

    DataField outputSymbolRateField = getUnit().getParameter(
        Ufm370ParameterName.OUTPUTSYMBOLRATE.buildName(identifier));
    // As with the frequency, the cached parameter keeps the spinner value in MBd.
    outputSymbolRateField.setValue(Float.valueOf(symbolRate));

    // Update the companion field as a short with the value multiplied by 1000
    setUpdating(true);
    // The short-typed, scaled value is set on the copy, so the cached parameter keeps its float
    // MBd value.
    outputSymbolRateField = outputSymbolRateField.copyStripped();
    // Short type makes the written value two bytes wide; updateUnitData likewise decodes two bytes
    // for this field.
    outputSymbolRateField.setValueType(ValueUtil.DataType.Short);
    // A rate of 6.9 MBd becomes Math.round(6900.0) = 6900; products above 32767 wrap in the short
    // cast.
    outputSymbolRateField.setValue(Short.valueOf((short) Math
        .round(((double) symbolRate * 1000))));
    outputSymbolRateField.write(this, apply);
  }

  @Override
  protected void onDataReceived(List<ParameterData> parameters)
  {
    // The received list is not inspected; every unit is refreshed through
    // SwingDispatcher.invokeLater with fromPoll false.
    SwingDispatcher.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        for (final RomanLevel level : getChannelUnitIdentifiers())
        {
          updateGuiComponents(level, false);
        }
      }
    });
  }

  @XMLCallback
  public void handleQAMModulationChangePostEvent(GuiElement guiElement)
  {
    // After the modulation combo changes, the slot's controls are enabled or disabled for the new
    // modulation.
    updateAfterQamChange(guiElement.getSlot());
  }

  @Override
  public boolean isDetachable()
  {
    return true;
  }

  @Override
  public void parseVersion(String manufacturer)
  {
    // Only logs the argument; no view changes here, as with showViewMessage, showStatus and
    // setUnitText.
    LOG.info("hideSelectionCard " + manufacturer);
  }

  @Override
  public void showViewMessage(String pVersion)
  {
    LOG.info("hideTab " + pVersion);
  }

  @Override
  public void refreshView()
  {
    // The superclass refresh runs first; the section refreshes are deferred through
    // SwingDispatcher.invokeLater.
    super.refreshView();
    SwingDispatcher.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        // A is refreshed before B, so minSymbolRate is captured from A's spinner before B's
        // minimum is set from it.
        refreshSection(RomanLevel.A);
        refreshSection(RomanLevel.B);
      }
    });
  }

  public void refreshSection(RomanLevel level)
  {
    final String identifier = level.getSymbol();
    // The NIT insert field is only enabled for QAM modulation 0
    final byte qamModulation = getUnit().getParameter(
        Ufm370ParameterName.QAMMODULATION.buildName(identifier)).getByteValue();
    // Enabled only for modulation 0; a Byte is unboxed for the comparison.
    getUnit().findPort(Ufm370ControlName.NITINSERTMODEFIELD.buildName(identifier)).setEnabled(
        (qamModulation == 0));
    // These unconditional enables come before updateAfterQamChange, so the modulation-specific
    // states set there win, for example both utilization controls disabled for modulation 1.
    getUnit().findPort(
        Ufm370ControlName.DATARATEUTILIZATIONFIELD.buildName(identifier)).setEnabled(true);
    getUnit().findPort(
        Ufm370ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildName(identifier)).setEnabled(
        true);
    updateAfterQamChange(level);

    // Captured only from unit A and only while still 0; if A's spinner minimum is itself 0 it is
    // read again on each refresh.
    if (RomanLevel.A.equals(level) && minSymbolRate == 0)
    {
      minSymbolRate = ((RangeSpinnerPanel) getUnit().findPort(
          Ufm370ControlName.OUTPUTSYMBOLRATESPINNER.buildName(level.getSymbol())).getControl())
          .getMinimum();
    }
    // fromPoll is true here, unlike the data-received path.
    updateGuiComponents(level, true);
  }

  @Override
  public void createFrame()
  {
    // nothing to do if a frame already exists
    if (getFrame() != null)
      return;

    // The frame is built through SwingDispatcher.invokeLater, and initializeOnce runs before the
    // Ufm370Unit frame is constructed with this controller.
    SwingDispatcher.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        initializeOnce();
        setFrame(new Ufm370Unit(Controller.this));
      }
    });
  }

  @Override
  public boolean isActive(RomanLevel link)
  {
    if (!isValidUnit(link))
    {
      return false;
    }

    // Only an HFPOWER byte of exactly 1 counts as active; any other value, including after
    // modulation value 3 in updateUnitData, counts as off.
    return (getUnit().getParameter(Ufm370ParameterName.HFPOWER.buildName(link.getSymbol()))
        .getByteValue().byteValue() == 1);
  }

  @Override
  public boolean isSignalPresent(RomanLevel link)
  {
    if (!isValidUnit(link))
    {
      return false;
    }
    final DataField field = getUnit().getParameter(
        Ufm370ParameterName.LOCKSTATE.buildName(link.getSymbol()));
    // Uses the cached lock state, without the device read that loadEntryData performs.
    final byte lockStatus = ((Number) field.getValue()).byteValue();

    // bit 0x02 of the lock state marks a locked signal
    return (lockStatus & 0x02) != 0;
  }

  private boolean isValidUnit(RomanLevel link)
  {
    // Codes are zero-based: with a count of 1 only code 0 is valid, with 2 codes 0 and 1.
    return link.getCode() < getMultiplicity().getCount();
  }

  @Override
  public byte[] getSnapshot()
  {
    return new byte[]
    { 0x01, 0x00, 0x10, 0x00 };
  }

  /**
   * Fails if the block has no parameter set or if the superclass rejects it; only then are the
   * per-unit values decoded from the raw data at the positions the parameter set gives.
   */
  private boolean updateUnitData(ParameterData data)
  {
    final ParameterSet parameterSet = data.getParameterSet();
    if (parameterSet == null)
    {
      return false;
    }

    if (!super.dispatchParameter(data))
    {
      return false;
    }

    int iOffset = 0;
    // Update modulation
    for (RomanLevel level : getChannelUnitIdentifiers())
    {
      final String identifier = level.getSymbol();
      // Each parameter's byte offset into the raw data comes from its element position in the
      // parameter set.
      iOffset = parameterSet.getElement(
          Ufm370ParameterName.QAMMODULATION.buildName(identifier)).getPosition();
      // QAM modulation value 3 switches HF power off and resets the modulation to 0
      if (data.getData()[iOffset] == (byte) 0x03)
      {
        // Beyond the existing rule, HF power 0 makes isActive false and modulation 0 means
        // updateAfterQamChange enables all controls.
        getUnit().getParameter(Ufm370ParameterName.HFPOWER.buildName(identifier)).setValue(
            Integer.valueOf(0));
        getUnit().getParameter(Ufm370ParameterName.QAMMODULATION.buildName(identifier))
            .setValue(Integer.valueOf(0));
      }
      else
      {
        // Any other value is stored as the raw byte; updateAfterQamChange logs values other than
        // 0, 1 and 2.
        getUnit().getParameter(Ufm370ParameterName.QAMMODULATION.buildName(identifier)).setValue(
            Byte.valueOf(data.getData()[iOffset]));
      }

      // Update output symbol rate
      iOffset = parameterSet.getElement(
          Ufm370ParameterName.OUTPUTSYMBOLRATE.buildName(identifier)).getPosition();
      // Two bytes are taken in reversed order, iOffset+1 before iOffset, behind two zero bytes
      // before conversion; then divided by 1000.
      float fre = HexUtils.bytesToFloat(new byte[]
      { 0x00, 0x00, data.getData()[iOffset + 1], data.getData()[iOffset + 0] });
      // Convert fre from kBd to MBd
      fre /= 1000;
      getUnit().getParameter(Ufm370ParameterName.OUTPUTSYMBOLRATE.buildName(identifier)).setValue(
          new Float(fre));
      // Update output frequency
      iOffset = parameterSet.getElement(
          Ufm370ParameterName.OUTPUTFREQUENCY.buildName(identifier)).getPosition();
      // All four bytes are reversed, iOffset+3 first and iOffset last, before conversion and the
      // division by 1000.
      fre = HexUtils.bytesToFloat(new byte[]
      { data.getData()[iOffset + 3], data.getData()[iOffset + 2], data.getData()[iOffset + 1],
          data.getData()[iOffset + 0] });
      // Convert fre from kHz to MHz
      fre /= 1000;
      getUnit().getParameter(Ufm370ParameterName.OUTPUTFREQUENCY.buildName(identifier)).setValue(
          new Float(fre));
    }
    return true;
  }

  @Override
  public boolean dispatchParameter(ParameterData data)
  {
    // The parameter set must be non-null here, since getId is called on it directly, unlike the
    // check inside updateUnitData.
    final String id = data.getParameterSet().getId();
    if ("KEY1".equals(id))
    {
      return updateUnitData(data);
    }
    else if ("KEY2".equals(id))
    {
      // KEY2 and KEY3 data both go straight to the superclass handler.
      return applyKey2Data(data);
    }
    else if ("KEY3".equals(id))
    {
      return applyKey3Data(data);
    }
    // Unknown ids are ignored but still reported as handled.
    return true;
  }

  @Override
  public boolean applySettings(boolean storeOnly, boolean immediate)
  {
    // Use the lock state of the first unit with HF power on, if any
    DataField lockState = null;
    // Picks the first unit with HF power on; if none is on, lockState stays null and null reaches
    // finishTransfer.
    for (final RomanLevel level : getChannelUnitIdentifiers())
    {
      if (getUnit().getParameter(Ufm370ParameterName.HFPOWER.buildName(level.getSymbol()))
          .getByteValue().byteValue() == 1)
      {
        lockState = getUnit().getParameter(
            Ufm370ParameterName.LOCKSTATE.buildName(level.getSymbol()));
        break;
      }
    }

    return getTuner().finishTransfer(storeOnly, immediate, lockState);
  }

  @Override
  public boolean setNetworkId(NetworkId softwareVersion)
  {
    // The numeric id is unboxed to int and sent as a number command; a null id would fail on
    // unboxing.
    return getTuner().sendNumberCommand(softwareVersion.getId().intValue());
  }

  @Override
  public boolean setNetworkName(HostName pKriterium)
  {
    return getTuner().sendName(pKriterium.getHostName());
  }

  private boolean applyKey2Data(ParameterData data)
  {
    return super.dispatchParameter(data);
  }

  private boolean applyKey3Data(ParameterData data)
  {
    return super.dispatchParameter(data);
  }

  @Override
  public boolean isTableReady()
  {
    // Readiness is whatever the tuner helper reports as supported.
    return getTuner().isSupported();
  }

  @Override
  public void showStatus(String status)
  {
    LOG.info("showTab " + status);
  }

  @Override
  public void setUnitText(String moduleText)
  {
    LOG.info("showSelectionCard " + moduleText);
  }

  @Override
  public void notifyChannelUnits()
  {
    for (RomanLevel level : getChannelUnitIdentifiers())
    {
      // Null levels are skipped.
      if (level == null)
      {
        continue;
      }
      final String id = level.getSymbol();
      final float fre = getUnit().getParameter(
          Ufm370ParameterName.OUTPUTFREQUENCY.buildName(id)).getFloatValue().floatValue();
      // The channel label is derived from the cached MHz frequency with the DVB-C channel plan.
      getUnit().getParameter(Ufm370ParameterName.OUTPUTCHANNEL.buildName(id)).setValue(
          ChannelPlan.getLabelMhz(deliverySystem, fre));
    }
    // The superclass is called only after every valid unit's OUTPUTCHANNEL has been set.
    super.notifyChannelUnits();
  }

  @Override
  public boolean writeCommand(byte[] snapshot)
  {
    // Success means transform returned a non-null result.
    return transform(PayloadCodec.Direction.WRITE, snapshot, true) != null;
  }

  public void updateAfterQamChange(RomanLevel level)
  {
    final String identifier = level.getSymbol();
    final byte qamModulation = getUnit().getParameter(
        Ufm370ParameterName.QAMMODULATION.buildName(identifier)).getByteValue().byteValue();

    // 0 enables all seven controls and refreshes the lock text, 1 leaves only the QAM mode combo
    // and symbol-rate spinner enabled, 2 disables all seven.
    switch (qamModulation)
    {
    case (byte) 0x00:
      getUnit().findPort(Ufm370ControlName.INPUTSWITCHCOMBO.buildName(identifier)).setEnabled(
          true);
      getUnit().findPort(Ufm370ControlName.LOCKSTATEFIELD.buildName(identifier)).setEnabled(
          true);
      getUnit().findPort(Ufm370ControlName.NITINSERTMODEFIELD.buildName(identifier)).setEnabled(
          true);
      getUnit().findPort(Ufm370ControlName.QAMMODECOMBO.buildName(identifier)).setEnabled(
          true);
      getUnit().findPort(
          Ufm370ControlName.OUTPUTSYMBOLRATESPINNER.buildName(identifier)).setEnabled(true);
      getUnit().findPort(
          Ufm370ControlName.DATARATEUTILIZATIONFIELD.buildName(identifier)).setEnabled(true);
      getUnit().findPort(
          Ufm370ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildName(identifier)).setEnabled(
          true);
      // Only modulation 0 refreshes the lock-state text, since the other cases disable that field.
      updateLockStateField(level);
      break;
    // Here only the QAM mode combo and the symbol-rate spinner stay enabled.
    case (byte) 0x01:
      getUnit().findPort(Ufm370ControlName.INPUTSWITCHCOMBO.buildName(identifier)).setEnabled(
          false);
      getUnit().findPort(Ufm370ControlName.LOCKSTATEFIELD.buildName(identifier)).setEnabled(
          false);
      getUnit().findPort(Ufm370ControlName.NITINSERTMODEFIELD.buildName(identifier)).setEnabled(
          false);
      getUnit().findPort(Ufm370ControlName.QAMMODECOMBO.buildName(identifier)).setEnabled(
          true);
      getUnit().findPort(
          Ufm370ControlName.OUTPUTSYMBOLRATESPINNER.buildName(identifier)).setEnabled(true);
      getUnit().findPort(
          Ufm370ControlName.DATARATEUTILIZATIONFIELD.buildName(identifier)).setEnabled(false);
      getUnit().findPort(
          Ufm370ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildName(identifier)).setEnabled(
          false);
      break;
    // All seven controls are disabled.
    case (byte) 0x02:
      getUnit().findPort(Ufm370ControlName.INPUTSWITCHCOMBO.buildName(identifier)).setEnabled(
          false);
      getUnit().findPort(Ufm370ControlName.LOCKSTATEFIELD.buildName(identifier)).setEnabled(
          false);
      getUnit().findPort(Ufm370ControlName.NITINSERTMODEFIELD.buildName(identifier)).setEnabled(
          false);
      getUnit().findPort(Ufm370ControlName.QAMMODECOMBO.buildName(identifier)).setEnabled(
          false);
      getUnit().findPort(
          Ufm370ControlName.OUTPUTSYMBOLRATESPINNER.buildName(identifier)).setEnabled(false);
      getUnit().findPort(
          Ufm370ControlName.DATARATEUTILIZATIONFIELD.buildName(identifier)).setEnabled(false);
      getUnit().findPort(
          Ufm370ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildName(identifier)).setEnabled(
          false);
      break;
    default:
      // For an unknown value the controls keep their previous enabled state.
      LOG.error("Controller.updateAfterQAMModulationChange(...): Unknown QAM modulation: "
          + qamModulation);
      break;
    }
  }

  public void updateLockStateField(RomanLevel level)
  {
    final String identifier = level.getSymbol();
    final DataField field = getUnit().getParameter(
        Ufm370ParameterName.LOCKSTATE.buildName(identifier));
    byte lockstate = ((Number) field.getValue()).byteValue();

    // When the current composition is inactive, the lock state is forced to 0 both locally and in
    // the cached parameter, so isSignalPresent is also false afterwards.
    if (!getPortController().getCurrentComposition().isActive())
    {
      lockstate = 0;
      getUnit().getParameter(Ufm370ParameterName.LOCKSTATE.buildName(identifier)).setValue(
          Integer.valueOf(0x00));
    }

    // lock state bits: 0x02 locked, 0x01 read
    String lockStateString;
    // Bit 0x02 takes priority over bit 0x01: a value of 0x03 shows as locked.
    if ((lockstate & 0x02) != 0)
    {
      lockStateString = channelUnitBundle.getString("Module.locked");
    }
    else if ((lockstate & 0x01) != 0)
    {
      lockStateString = channelUnitBundle.getString("Module.read");
    }
    else
    {
      lockStateString = channelUnitBundle.getString("Module.unlocked");
    }

    // Color follows only bit 0x02, so a state showing read (0x01) is drawn in red like unlocked.
    final Color textForeground = (lockstate & 0x02) != 0 ? Color.BLUE
        : Color.RED;

    getUnit().findPort(Ufm370ControlName.LOCKSTATEFIELD.buildName(identifier)).setControlValue(
        lockStateString, GuiElementAction.ValueSource.VALUE, false);
    ((LabeledTextField) getUnit().findPort(
        Ufm370ControlName.LOCKSTATEFIELD.buildName(identifier)).getControl())
        .setTextForeground(textForeground);
  }

  public void updateGuiComponents(RomanLevel level, boolean fromPoll)
  {
    // Without a frame there are no controls to update.
    if (getFrame() == null)
    {
      return;
    }

    // Called first, so the lock state read below is already 0 when the composition is inactive.
    updateLockStateField(level);

    final String identifier = level.getSymbol();
    final byte lockstate = ((Number) getUnit().getParameter(
        Ufm370ParameterName.LOCKSTATE.buildName(identifier)).getValue()).byteValue();
    // The placeholder stays when the composition is inactive, bit 0x04 is clear, or the mode is
    // unknown.
    String nitInsertModeString = "---";

    if (getPortController().getCurrentComposition().isActive())
    {
      // lock state bit 0x04 is required to show the NIT insert mode
      if ((lockstate & 0x04) != 0)
      {
        // NITINSERTMODE is built without an identifier, so one value is shared by every unit.
        final byte nitInsertMode = getUnit().getParameter(
            Ufm370ParameterName.NITINSERTMODE.buildName()).getByteValue().byteValue();
        switch (nitInsertMode)
        {
        case (byte) 0x00:
          nitInsertModeString = channelUnitBundle.getString("Module.blocked");
          break;
        case (byte) 0x01:
          nitInsertModeString = channelUnitBundle.getString("Module.nit.dvbc");
          break;
        case (byte) 0x02:
          nitInsertModeString = channelUnitBundle.getString("Module.original");
          break;
        default:
          LOG.error("Controller.updatePollingGUIComponents(...): Unknown NIT Insert Mode: "
              + nitInsertMode);
          break;
        }
      }
    }

    // Update NIT Insert Modus
    getUnit().findPort(Ufm370ControlName.NITINSERTMODEFIELD.buildName(identifier)).setControlValue(
        nitInsertModeString, GuiElementAction.ValueSource.VALUE, false);

    // Effective minimum is the larger of getMinSymbolRate and minSymbolRate: with 0.5 captured
    // from A, every unit's spinner gets 0.5.
    double min = getMinSymbolRate(level);

    if (min < minSymbolRate)
    {
      min = minSymbolRate;
    }
    // The spinner is updated only when its minimum differs from the computed one.
    if (min != ((RangeSpinnerPanel) getUnit().findPort(
        Ufm370ControlName.OUTPUTSYMBOLRATESPINNER.buildName(identifier)).getControl())
        .getMinimum())
    {
      ((RangeSpinnerPanel) getUnit().findPort(
          Ufm370ControlName.OUTPUTSYMBOLRATESPINNER.buildName(identifier)).getControl())
          .setMinimum(min);
    }

    // The real active state is passed here, while the reset-button path passes false.
    updateSignalDisplay(
        getUnit().getParameter(Ufm370ParameterName.LOCKSTATE.buildName(identifier)),
        getUnit().getParameter(Ufm370ParameterName.UTILIZATION.buildName(identifier)),
        getUnit().getParameter(Ufm370ParameterName.MAXUTILIZATION.buildName(identifier)),
        isActive(level),
        getUnit().getParameter(Ufm370ParameterName.QAMMODULATION.buildName(identifier)),
        getUnit().findPort(
            Ufm370ControlName.DATARATEUTILIZATIONFIELD.buildName(identifier)),
        getDefaultValue());
  }

  @Override
  public boolean handleEvent(ProgressNode progress)
  {
    // The port controller's lock is held for all units, and the finally block releases it even if
    // a handler throws.
    final Lock lock = getPortController().getLock();
    lock.lock();
    try
    {
      for (final RomanLevel level : getChannelUnitIdentifiers())
      {
        final String identifier = level.getSymbol();
        // Replays the cached GUI state to the device with apply false, in a fixed order per unit.
        updateOutputFrequency(level, false);
        // Seven progress steps per unit, so two units advance the progress by 14.
        progress.increment();

        // handle all combo boxes
        handleGuiAction(Ufm370ControlName.INPUTSWITCHCOMBO.buildName(identifier));
        progress.increment();

        handleGuiAction(Ufm370ControlName.OUTPUTLEVELCOMBO.buildName(identifier));
        progress.increment();

        handleGuiAction(Ufm370ControlName.HFPOWERCOMBO.buildName(identifier));
        progress.increment();

        handleGuiAction(Ufm370ControlName.QAMMODECOMBO.buildName(identifier));
        progress.increment();

        handleGuiAction(Ufm370ControlName.QAMMODULATIONCOMBO.buildName(identifier));
        progress.increment();
        // send new symbol rate
        updateOutputSymbolRate(level, false);
        progress.increment();
      }
    }
    finally
    {
      lock.unlock();
    }
    // Returns true whenever the loop completes; failures inside the handlers are not reported
    // here.
    return true;
  }
}
