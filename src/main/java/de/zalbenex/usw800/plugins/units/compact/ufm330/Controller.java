/*
 * Controls a compact modulator unit made of several channel units. Each channel unit is addressed
 * by a RomanLevel whose symbol is appended to parameter and control ids. Incoming parameter blocks
 * enter through dispatchParameter, which for KEY1 rewrites each channel's mode and output
 * frequency in the unit's parameters. onDataReceived and refreshView then copy those values into
 * the Swing controls on the event thread, while XML GUI callbacks write user changes back and
 * handleEvent replays every per-channel setting under the port controller's lock. NIT and LCN
 * traffic goes through a lazily created NitUtility2 reader, which detachPorts discards.
 */
package de.zalbenex.usw800.plugins.units.compact.ufm330;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.SheetFrame.SheetCallback;
import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.lcnnit.api.ReportExporter;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.CompletedFuture;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.gui.overview.output.FrontendRow.InputType;
import de.zalbenex.usw800.gui.overview.output.OutputRow.OutputType;
import de.zalbenex.usw800.plugins.channelsetup.NitStoreCmdGenCofdm;
import de.zalbenex.usw800.plugins.channelsetup.NitUtility2;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.ParameterData;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBaseV2;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Color;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives every lookup of this bean its own instance, so the reader and the frame
 * are per-instance state.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufm330.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBaseV2 implements AddonDataService
{

    @Override
    public void closeFrame(final int safety, final SheetCallback callback)
    {
        // With no frame there is nothing to close, so the call returns before the base class sees
        // it.
        if (getFrame() == null)
        {
            return;
        }
        super.closeFrame(safety, callback);
    }

    @Override
    public boolean clearNit()
    {
        // Returns the result of the reader's status request, so false reports that the request was
        // not sent.
        return getReader().sendStatusRequest();
    }

    @Override
    protected boolean releaseResources()
    {
        return true;
    }

    /**
     * Maps a bandwidth index to a bandwidth in the same unit as the output frequency: index 0
     * gives 8, 1 gives 7, 2 gives 6, 3 gives 5, and any other index gives 0. Despite the name, the
     * input is the index stored in OUTPUTBANDWIDTH, and the result is the width.
     */
    private int bandwidthToCode(final int index)
    {
        final int bandwidth;
        if (index == 3)
        {
            bandwidth = 5;
        }
        else if (index == 2)
        {
            bandwidth = 6;
        }
        else if (index == 1)
        {
            bandwidth = 7;
        }
        else if (index == 0)
        {
            bandwidth = 8;
        }
        else
        {
            bandwidth = 0;
        }
        return bandwidth;
    }

    /**
     * Shared by all instances and handed out unchanged by getExporter.
     */
    private final static ReportExporter defaultSettings = new NitStoreCmdGenCofdm(0, 1);
    /**
     * Standard passed to every ChannelPlan lookup in this class.
     */
    private final static TransmissionStandard broadcastStandard = TransmissionStandard.DVBT;
    /**
     * Created on first use by getReader and cleared by detachPorts, so code that needs it must
     * call getReader and not read the field.
     */
    private NitUtility2 reader;

    @Override
    public void initComponents()
    {
        closeQuietly();
    }

    @Override
    public void detachPorts()
    {
        // Dropping the reader before the base class detaches means the next getReader call builds
        // a new one bound to the new ports.
        reader = null;
        super.detachPorts();
    }

    @Override
    public Future<Boolean> scheduleSave(final boolean z)
    {
        // Only the first channel with HFPOWER equal to 1 is waited on; its lock state field is
        // what the reader watches.
        for (final RomanLevel index : getChannelUnitIdentifiers())
        {
            if (getUnit().getParameter(Ufm330Parameter.HFPOWER.concatSuffixes(index.getSymbol())).getByteValue().byteValue() == 1)
            {
                return getReader().awaitCompletion(z, getUnit().getParameter(Ufm330Parameter.LOCKSTATE.concatSuffixes(index.getSymbol())));
            }
        }
        // With no powered channel there is nothing to wait for, so the save reports success at
        // once.
        return new CompletedFuture<Boolean>(true);
    }

    @Override
    public byte[] getPollBytes()
    {
        return new byte[] { 1 };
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
    public String getLabel(final RomanLevel index)
    {
        // The code is zero-based while the label is one-based, so code 0 is shown as unit 1.
        return channelUnitBundle.getFormatted("plugin.channelunit.designation.channelunit.index", ((index.getCode() + 1)));
    }

    @Override
    public String getChannelUnitName(final RomanLevel index)
    {
        return Integer.toString(index.getCode() + 1);
    }

    @Override
    public List<LcnEntry> loadEntries(final int key)
    {
        return getReader().getCurrentOutputServices(key);
    }

    @Override
    public String getInputFrequency(final RomanLevel index)
    {
        if (!isValidChannel(index))
        {
            // Absent channels yield an empty string; present ones always report the ASI input.
            return "";
        }
        return "ASI";
    }

    @Override
    public SymbolRate getInputSymbolRate(final RomanLevel index)
    {
        return null;
    }

    @Override
    public InputType getStatusState(final RomanLevel index)
    {
        return InputType.ASI;
    }

    @Override
    public Frequency getLoFrequency(final RomanLevel index)
    {
        return null;
    }

    protected double getUtilizationScale()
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
        return defaultSettings;
    }

    /**
     * Waits up to 10 seconds for the channel to show both lock and signal, then reads four bytes
     * through the reader. With autoUpdate false, or on timeout, it returns null.
     */
    @Override
    public byte[] loadEntryData(final int index, final boolean autoUpdate)
    {
        if (!autoUpdate)
        {
            return null;
        }

        final RomanLevel roman = RomanLevel.fromNumber(index);
        final long globalStartTime = System.currentTimeMillis();
        while (true)
        {
            // The field is looked up again on each pass and read from the device with read(this),
            // so every check sees fresh data.
            final DataField field = getUnit().getParameter(Ufm330Parameter.LOCKSTATE.concatSuffixes(roman.getSymbol()));
            final boolean isLocked = field.read(this);
            // The time check comes after the read, so at least one read happens even if the first
            // one takes longer than the limit.
            if ((System.currentTimeMillis() - globalStartTime) > 10000L)
            {
                return null;
            }
            // isLocked comes from the read, while isSignalPresent tests bit 0x02 of the cached
            // LOCKSTATE value; both must be true before leaving the loop.
            if (isLocked && isSignalPresent(roman))
            {
                break;
            }
        }
        return getReader().readFourBytes(index);
    }

    private NitUtility2 getReader()
    {
        if (reader == null)
        {
            // The reader is built with a 150000 ms value and the unsuffixed READTSIDONID parameter
            // id.
            reader = new NitUtility2(this, 150000L, Ufm330Parameter.READTSIDONID.concatSuffixes());
        }
        return reader;
    }

    @Override
    public int getChannelCount()
    {
        // Nine per channel, the same as the nine progress increments per channel made in
        // handleEvent.
        return getMultiplicity().getCount() * 9;
    }

    @Override
    public String getAdditionalInfo(final RomanLevel index)
    {
        if (!isValidChannel(index))
        {
            return "";
        }
        // Uses the same OUTPUTFREQUENCY value as getOutputFrequency, formatted by the base class's
        // terrestrial formatter.
        return formatTerrestrialFrequency(Ufm330Parameter.OUTPUTFREQUENCY.concatSuffixes(index.getSymbol()));
    }

    @Override
    public String getOutputFrequency(final RomanLevel index)
    {
        if (!isValidChannel(index))
        {
            return "";
        }
        // The frequency is formatted with one to two fraction digits, so 474.0 shows as "474.0".
        return NumberFormatUtils.formatFloat(getUnit().getParameter(Ufm330Parameter.OUTPUTFREQUENCY.concatSuffixes(index.getSymbol())).getFloatValue().floatValue(), 1, 2);
    }

    @Override
    public float getSpectrumStart(final RomanLevel index)
    {
        if (!isValidChannel(index))
        {
            return 0;
        }
        // Start of the occupied band is the centre frequency minus half the bandwidth; with
        // frequency 474.0 and bandwidth index 0 (width 8) it is 470.0.
        return (float) (getUnit().getParameter(Ufm330Parameter.OUTPUTFREQUENCY.concatSuffixes(index.getSymbol())).getFloatValue().floatValue() - (bandwidthToCode(getUnit().getParameter(Ufm330Parameter.OUTPUTBANDWIDTH.concatSuffixes(index.getSymbol())).getByteValue()
                .byteValue()) / 2.0D));
    }

    @Override
    public float getSpectrumEnd(final RomanLevel index)
    {
        if (!isValidChannel(index))
        {
            return 0;
        }
        // End is the centre plus half the bandwidth; the same example gives 478.0, and an unknown
        // index (width 0) makes start and end equal.
        return (float) (getUnit().getParameter(Ufm330Parameter.OUTPUTFREQUENCY.concatSuffixes(index.getSymbol())).getFloatValue().floatValue() + (bandwidthToCode(getUnit().getParameter(Ufm330Parameter.OUTPUTBANDWIDTH.concatSuffixes(index.getSymbol())).getByteValue()
                .byteValue()) / 2.0D));
    }

    @Override
    public SymbolRate getOutputSymbolRate(final RomanLevel index)
    {
        return null;
    }

    @Override
    public OutputType getDisplayState(final RomanLevel index)
    {
        return OutputType.DVBT;
    }

    @Override
    public String getProgram(final RomanLevel index)
    {
        return "";
    }

    @Override
    public UswSatId getSatId(final RomanLevel index)
    {
        return null;
    }

    @Override
    public List<LcnEntry> loadHistory(final int safety)
    {
        return getReader().getStoredLcnEntries(safety);
    }

    @Override
    public double getLcnVersion()
    {
        return 1;
    }

    @Override
    public Object getParameterValue(final String id, final int offset)
    {
        // The offset is taken as a channel number, so ids asked for a channel beyond the
        // multiplicity yield null.
        if (!isValidChannel(RomanLevel.fromNumber(offset)))
        {
            return null;
        }

        // These descriptor fields are fixed values that never depend on the unit's stored
        // parameters.
        if ("otherFreqFlag".equals(id))
        {
            return (byte) 0x00;
        }

        if ("systemDescriptor".equals(id))
        {
            return (byte) 0x01;
        }

        if ("priority".equals(id))
        {
            return (byte) 0x01;
        }

        if ("timeSlicingIndicator".equals(id))
        {
            return (byte) 0x01;
        }

        if ("mpeFecIndicator".equals(id))
        {
            return (byte) 0x01;
        }

        if ("hierarchyInfo".equals(id))
        {
            return (byte) 0x00;
        }

        if ("codeRateLP".equals(id))
        {
            return (byte) 0x00;
        }

        // The stored guard interval index is reversed before it is returned: 0 becomes 3, 1
        // becomes 2, 2 becomes 1 and 3 becomes 0; anything else falls through to 0.
        if ("guardInterval".equals(id))
        {
            // Assumes the base class returns a Byte for this id; any other type would fail the
            // cast.
            switch (((Byte) super.getParameterValue(id, offset)).byteValue())
            {
            case 0:
                return (byte) 0x03;
            case 1:
                return (byte) 0x02;
            case 2:
                return (byte) 0x01;
            case 3:
                return (byte) 0x00;
            }
            return (byte) 0x00;
        }

        // Ids not matched above are answered by the base class unchanged.
        return super.getParameterValue(id, offset);
    }

    @Override
    public String getUnitVersion()
    {
        return "1.0";
    }

    @Override
    public Frequency getInputFrequency2(final RomanLevel index)
    {
        return null;
    }

    @XMLCallback
    public void handleCofdmModeChangePostEvent(final GuiElement source)
    {
        // A mode change only affects which controls are enabled, so only that slot is recomputed.
        updateModeControls(source.getSlot());
    }

    @XMLCallback
    public void handleDataRateUtilizationFieldButtonEvent(final GuiElement source)
    {
        // The button passes true, which is written to the reset-maximum parameter before the
        // display is refreshed.
        refreshUtilization(source.getSlot(), true);
    }

    private void refreshUtilization(final RomanLevel index, final boolean zero)
    {
        final String roman = index.getSymbol();

        // The reset is written first so that the display update below reads the utilization values
        // after the write.
        getUnit().getParameter(Ufm330Parameter.RESETMAXUTILIZATION.concatSuffixes(roman)).write(this, zero);

        // False is passed where refreshChannelStatus passes isActive(index), so this refresh
        // treats the channel as inactive.
        updateSignalDisplay(getUnit().getParameter(Ufm330Parameter.LOCKSTATE.concatSuffixes(roman)), //
                getUnit().getParameter(Ufm330Parameter.UTILIZATION.concatSuffixes(roman)), //
                getUnit().getParameter(Ufm330Parameter.MAXUTILIZATION.concatSuffixes(roman)), //
                false, //
                getUnit().getParameter(Ufm330Parameter.COFDMMODE.concatSuffixes(roman)), //
                getUnit().findPort(Ufm330ControlId.DATARATEUTILIZATIONFIELD.concatSuffixes(roman)), //
                getUtilizationScale());

    }

    @XMLCallback
    public void handleOutputChannelEvent(final GuiElement source)
    {
        final String roman = source.getSlot().getSymbol();

        // The selected channel is applied first so that the frequency control read next holds that
        // channel's frequency.
        getUnit().findConnector(Ufm330ControlId.OUTPUTCHANNELCONTROL.concatSuffixes(roman)).getGuiControl().applySelectedChannel();

        final float frequency = (Float) getUnit().findPort(Ufm330ControlId.OUTPUTCHANNELCONTOLFREQUENCY.concatSuffixes(roman)).getControlValue(ValueSource.VALUE);
        // Chooses width 8 when the channel plan step above this frequency is 8.0 away or the
        // frequency exceeds 300, otherwise 7; for example 500.0 always gives 8.
        final int bandwidth = (ChannelPlan.stepOf(broadcastStandard, frequency) - frequency) == 8.0F || frequency > 300 ? 8 : 7;

        // The combo is set only when the stored index maps to a different width, which avoids an
        // extra write when the bandwidth already matches.
        if (bandwidthToCode(getUnit().getParameter(Ufm330Parameter.OUTPUTBANDWIDTH.concatSuffixes(roman)).getByteValue().byteValue()) != bandwidth)
        {
            getUnit().findPort(Ufm330ControlId.OUTPUTBANDWIDTHCOMBO.concatSuffixes(roman)).setControlValue(String.valueOf(bandwidth), ValueSource.VALUE, true);
        }
    }

    @XMLCallback
    public void handleOutputFrequencyEvent(final GuiElement source)
    {
        applyOutputFrequency(source.getSlot(), true);
    }

    /**
     * Stores the control's frequency in the parameter, marks the controller active, and writes a
     * stripped copy holding the value times 1000, so 474.0 is sent as 474000.0. persist is passed
     * through to the write.
     */
    private void applyOutputFrequency(final RomanLevel level, final boolean persist)
    {
        final String roman = level.getSymbol();

        final float frequency = (Float) getUnit().findPort(Ufm330ControlId.OUTPUTCHANNELCONTOLFREQUENCY.concatSuffixes(roman)).getControlValue(ValueSource.VALUE);

        final DataField frequencyField = getUnit().getParameter(Ufm330Parameter.OUTPUTFREQUENCY.concatSuffixes(roman));
        // The parameter keeps the display value so later reads by getters and spectrum bounds see
        // it without waiting for the device.
        frequencyField.setValue(Float.valueOf(frequency));
        setActive(true);

        // Only the stripped copy carries the scaled value; updateUnitData divides by 1000 on the
        // way back in, giving the same display value.
        final DataField kHzField = frequencyField.copyStripped();
        kHzField.setValue(Float.valueOf(frequency * 1000.0F));
        kHzField.write(this, persist);
    }

    /**
     * Refreshes the status of every channel unit on the Swing thread.
     */
    @Override
    protected void onDataReceived(final List<ParameterData> list)
    {
        // The received list is not examined here; the refresh reads each channel's state from the
        // unit's parameters, which dispatchParameter has already updated.
        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                for (final RomanLevel level : getChannelUnitIdentifiers())
                {
                    refreshChannelStatus(level, false);
                }
            }
        });
    }

    @Override
    public boolean isDetachable()
    {
        return true;
    }

    @Override
    public void parseVersion(final String source)
    {
        LOG.info("hideSelectionCard " + source);
    }

    @Override
    public void showViewMessage(final String source)
    {
        LOG.info("hideTab " + source);
    }

    @Override
    public void refreshView()
    {
        // The base view is refreshed first, then the per-channel controls are updated on the Swing
        // thread.
        super.refreshView();
        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                for (final RomanLevel level : getChannelUnitIdentifiers())
                {
                    refreshChannelView(level);
                }
            }
        });
    }

    /**
     * Enables the NIT insert field only in mode 0 and the utilization controls always, then calls
     * updateModeControls, which may disable them again. That call must stay after these enables so
     * the per-mode states win.
     */
    public void refreshChannelView(final RomanLevel index)
    {
        final String roman = index.getSymbol();
        final byte cofdmMode = getUnit().getParameter(Ufm330Parameter.COFDMMODE.concatSuffixes(roman)).getByteValue();
        getUnit().findPort(Ufm330ControlId.NITINSERTMODEFIELD.concatSuffixes(roman)).setEnabled(cofdmMode == 0);
        getUnit().findPort(Ufm330ControlId.DATARATEUTILIZATIONFIELD.concatSuffixes(roman)).setEnabled(true);
        getUnit().findPort(Ufm330ControlId.DATARATEUTILIZATIONFIELDBUTTON.concatSuffixes(roman)).setEnabled(true);
        updateModeControls(index);
        // Lock state, NIT text and utilization are refreshed after the enable states are settled.
        refreshChannelStatus(index, true);
    }

    @Override
    public void createFrame()
    {
        // The frame check runs on the calling thread, while creation is queued to the Swing
        // thread.
        if (getFrame() != null) return;

        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                // initializeOnce runs before the frame is built, so the frame is constructed on
                // top of whatever it sets up.
                initializeOnce();
                setFrame(new Ufm330Unit(Controller.this));
            }
        });
    }

    @Override
    public boolean isActive(final RomanLevel index)
    {
        if (!isValidChannel(index))
        {
            return false;
        }
        // A channel counts as active only when HFPOWER is exactly 1; absent channels are never
        // active.
        return (getUnit().getParameter(Ufm330Parameter.HFPOWER.concatSuffixes(index.getSymbol())).getByteValue().byteValue() == 1);
    }

    @Override
    public boolean isSignalPresent(final RomanLevel index)
    {
        if (!isValidChannel(index))
        {
            return false;
        }
        // Only bit 0x02 of LOCKSTATE decides signal presence; bits 0x01 and 0x04 are ignored here.
        return (((Number) getUnit().getParameter(Ufm330Parameter.LOCKSTATE.concatSuffixes(index.getSymbol())).getValue()).byteValue() & 0x02) != 0;
    }

    /**
     * Accepts codes from 0 up to, not including, the multiplicity count.
     */
    private boolean isValidChannel(final RomanLevel index)
    {
        return index.getCode() < getMultiplicity().getCount();
    }

    @Override
    public byte[] getSnapshot()
    {
        return new byte[] { 1, 0, 16, 0 };
    }

    /**
     * Handles KEY1 blocks by letting the base class store the values and then overwriting each
     * channel's mode and output frequency from the raw bytes. It returns false when the block has
     * no parameter set or the base dispatch fails, and true otherwise.
     */
    private boolean updateUnitData(final ParameterData pd)
    {
        final ParameterSet parameterSet = pd.getParameterSet();

        if (parameterSet == null)
        {
            return false;
        }

        // The base dispatch must run first, because the per-channel values set below overwrite
        // what it stored.
        if (!super.dispatchParameter(pd))
        {
            return false;
        }

        for (final RomanLevel index : getChannelUnitIdentifiers())
        {
            final String roman = index.getSymbol();

            int offset = parameterSet.getElement(Ufm330Parameter.COFDMMODE.concatSuffixes(roman)).getPosition();
            // A raw mode byte of 3 is stored as mode 0 with HFPOWER cleared, so the channel reads
            // as inactive with mode 0 controls; any other byte is stored as the mode.
            if (pd.getData()[offset] == 0x03)
            {
                getUnit().getParameter(Ufm330Parameter.HFPOWER.concatSuffixes(roman)).setValue(Integer.valueOf(0));
                getUnit().getParameter(Ufm330Parameter.COFDMMODE.concatSuffixes(roman)).setValue(Integer.valueOf(0));
            }
            else
            {
                getUnit().getParameter(Ufm330Parameter.COFDMMODE.concatSuffixes(roman)).setValue(Byte.valueOf(pd.getData()[offset]));
            }

            offset = parameterSet.getElement(Ufm330Parameter.OUTPUTFREQUENCY.concatSuffixes(roman)).getPosition();

            // The four frequency bytes are taken in reverse order before conversion.
            final byte[] payload =
                    { pd.getData()[offset + 3], pd.getData()[offset + 2], pd.getData()[offset + 1], pd.getData()[offset] };

            // The device value is divided by 1000, the inverse of applyOutputFrequency, so a raw
            // 474000.0 becomes 474.0.
            final float frequency = HexUtils.bytesToFloat(payload) / 1000.0F;
            getUnit().getParameter(Ufm330Parameter.OUTPUTFREQUENCY.concatSuffixes(roman)).setValue(new Float(frequency));

        }

        return true;
    }

    /**
     * Routes incoming blocks by parameter set id: KEY1 gets channel post-processing, KEY2 and KEY3
     * go straight to the base class, and any other id is accepted as handled without being stored.
     */
    @Override
    public boolean dispatchParameter(final ParameterData pd)
    {
        final String key = pd.getParameterSet().getId();

        if ("KEY1".equals(key))
        {
            return updateUnitData(pd);
        }

        if ("KEY2".equals(key))
        {
            return handleKey2Data(pd);
        }

        if ("KEY3".equals(key))
        {
            return handleKey3Data(pd);
        }

        return true;
    }

    @Override
    public boolean applySettings(final boolean isPartOfBatchProcess, final boolean waitForCompletion)
    {
        // Stays null when no channel has HFPOWER equal to 1, and is passed to the reader as null
        // in that case.
        DataField statusField = null;
        for (final RomanLevel index : getChannelUnitIdentifiers())
        {
            if (getUnit().getParameter(Ufm330Parameter.HFPOWER.concatSuffixes(index.getSymbol())).getByteValue().byteValue() == 1)
            {
                statusField = getUnit().getParameter(Ufm330Parameter.LOCKSTATE.concatSuffixes(index.getSymbol()));
                break;
            }
        }

        // The same first-powered-channel rule as scheduleSave picks the lock field that the reader
        // may wait on.
        return getReader().finishTransfer(isPartOfBatchProcess, waitForCompletion, statusField);
    }

    @Override
    public boolean setNetworkId(final NetworkId id)
    {
        // The network id's integer value is sent as a numeric command, and the reader's result is
        // returned.
        return getReader().sendNumberCommand(id.getId().intValue());
    }

    @Override
    public boolean setNetworkName(final HostName hostName)
    {
        return getReader().sendName(hostName.getHostName());
    }

    private boolean handleKey2Data(final ParameterData pd)
    {
        return super.dispatchParameter(pd);
    }

    private boolean handleKey3Data(final ParameterData pd)
    {
        return super.dispatchParameter(pd);
    }

    @Override
    public boolean isTableReady()
    {
        return getReader().isSupported();
    }

    @Override
    public void setUnitText(final String source)
    {
        LOG.info("showSelectionCard " + source);
    }

    @Override
    public void showStatus(final String source)
    {
        LOG.info("showTab " + source);
    }

    @Override
    public void notifyChannelUnits()
    {
        // Each channel's OUTPUTCHANNEL label is recomputed from its current output frequency
        // before the base class notifies, so listeners see labels that match the frequency.
        for (final RomanLevel level : getChannelUnitIdentifiers())
        {
            if (level != null)
            {
                final String roman = level.getSymbol();
                final float frequency = getUnit().getParameter(Ufm330Parameter.OUTPUTFREQUENCY.concatSuffixes(roman)).getFloatValue();

                getUnit().getParameter(Ufm330Parameter.OUTPUTCHANNEL.concatSuffixes(roman)).setValue(ChannelPlan.getLabelMhz(broadcastStandard, frequency));
            }
        }
        super.notifyChannelUnits();
    }

    @Override
    public boolean writeCommand(final byte[] bytes)
    {
        // Success means only that the codec produced a non-null result for the write direction.
        return transform(PayloadCodec.Direction.WRITE, bytes, true) != null;
    }

    /**
     * Sets the enable state of the per-channel controls from the stored mode. Mode 0 enables all
     * of them and refreshes the lock field. Mode 1 keeps only constellation, bandwidth, guard and
     * code rate enabled. Mode 2 disables all of them. Other values are logged and leave every
     * control as it was.
     */
    public void updateModeControls(final RomanLevel index)
    {
        final String roman = index.getSymbol();

        final byte cofdmMode = getUnit().getParameter(Ufm330Parameter.COFDMMODE.concatSuffixes(roman)).getByteValue();
        switch (cofdmMode)
        {
        case 0:
            getUnit().findPort(Ufm330ControlId.INPUTSWITCHCOMBO.concatSuffixes(roman)).setEnabled(true);
            getUnit().findPort(Ufm330ControlId.LOCKSTATEFIELD.concatSuffixes(roman)).setEnabled(true);
            getUnit().findPort(Ufm330ControlId.NITINSERTMODEFIELD.concatSuffixes(roman)).setEnabled(true);
            getUnit().findPort(Ufm330ControlId.COFDMCONSTELLATIONCOMBO.concatSuffixes(roman)).setEnabled(true);
            getUnit().findPort(Ufm330ControlId.OUTPUTBANDWIDTHCOMBO.concatSuffixes(roman)).setEnabled(true);
            getUnit().findPort(Ufm330ControlId.GUARDCOMBO.concatSuffixes(roman)).setEnabled(true);
            getUnit().findPort(Ufm330ControlId.CODERATECOMBO.concatSuffixes(roman)).setEnabled(true);
            getUnit().findPort(Ufm330ControlId.DATARATEUTILIZATIONFIELD.concatSuffixes(roman)).setEnabled(true);
            getUnit().findPort(Ufm330ControlId.DATARATEUTILIZATIONFIELDBUTTON.concatSuffixes(roman)).setEnabled(true);

            // The lock field is refreshed only in mode 0, the only mode in which it is enabled.
            updateLockStateField(index);
            break;
        case 1:
            getUnit().findPort(Ufm330ControlId.INPUTSWITCHCOMBO.concatSuffixes(roman)).setEnabled(false);
            getUnit().findPort(Ufm330ControlId.LOCKSTATEFIELD.concatSuffixes(roman)).setEnabled(false);
            getUnit().findPort(Ufm330ControlId.NITINSERTMODEFIELD.concatSuffixes(roman)).setEnabled(false);
            getUnit().findPort(Ufm330ControlId.COFDMCONSTELLATIONCOMBO.concatSuffixes(roman)).setEnabled(true);
            getUnit().findPort(Ufm330ControlId.OUTPUTBANDWIDTHCOMBO.concatSuffixes(roman)).setEnabled(true);
            getUnit().findPort(Ufm330ControlId.GUARDCOMBO.concatSuffixes(roman)).setEnabled(true);
            getUnit().findPort(Ufm330ControlId.CODERATECOMBO.concatSuffixes(roman)).setEnabled(true);
            getUnit().findPort(Ufm330ControlId.DATARATEUTILIZATIONFIELD.concatSuffixes(roman)).setEnabled(false);
            getUnit().findPort(Ufm330ControlId.DATARATEUTILIZATIONFIELDBUTTON.concatSuffixes(roman)).setEnabled(false);
            break;
        case 2:
            getUnit().findPort(Ufm330ControlId.INPUTSWITCHCOMBO.concatSuffixes(roman)).setEnabled(false);
            getUnit().findPort(Ufm330ControlId.LOCKSTATEFIELD.concatSuffixes(roman)).setEnabled(false);
            getUnit().findPort(Ufm330ControlId.NITINSERTMODEFIELD.concatSuffixes(roman)).setEnabled(false);
            getUnit().findPort(Ufm330ControlId.COFDMCONSTELLATIONCOMBO.concatSuffixes(roman)).setEnabled(false);
            getUnit().findPort(Ufm330ControlId.OUTPUTBANDWIDTHCOMBO.concatSuffixes(roman)).setEnabled(false);
            getUnit().findPort(Ufm330ControlId.GUARDCOMBO.concatSuffixes(roman)).setEnabled(false);
            getUnit().findPort(Ufm330ControlId.CODERATECOMBO.concatSuffixes(roman)).setEnabled(false);
            getUnit().findPort(Ufm330ControlId.DATARATEUTILIZATIONFIELD.concatSuffixes(roman)).setEnabled(false);
            getUnit().findPort(Ufm330ControlId.DATARATEUTILIZATIONFIELDBUTTON.concatSuffixes(roman)).setEnabled(false);
            break;
        default:
            LOG.error("Unknown QAM modulation: " + cofdmMode);
            break;
        }
    }

    /**
     * Shows the lock state text and colour for one channel. When the current composition is
     * inactive, the stored LOCKSTATE is first forced to 0, so the field shows unlocked in red.
     */
    public void updateLockStateField(final RomanLevel index)
    {
        final String key = index.getSymbol();

        byte value = ((Number) getUnit().getParameter(Ufm330Parameter.LOCKSTATE.concatSuffixes(key)).getValue()).byteValue();
        if (!getPortController().getCurrentComposition().isActive())
        {
            value = 0x00;
            getUnit().getParameter(Ufm330Parameter.LOCKSTATE.concatSuffixes(key)).setValue(Integer.valueOf(0));
        }

        // Bit 0x02 means locked; when it is clear, bit 0x01 chooses the second text. For example,
        // 0x03 shows locked in blue, 0x01 shows the read text in red, and 0x00 shows unlocked in
        // red.
        final boolean unlocked = (value & 0x02) == 0;
        String text;

        if (!unlocked)
        {
            text = channelUnitBundle.getString("Module.locked");
        }
        else if ((value & 0x01) != 0)
        {
            text = channelUnitBundle.getString("Module.read");
        }
        else
        {
            text = channelUnitBundle.getString("Module.unlocked");
        }

        final Color color = unlocked ? Color.RED : Color.BLUE;

        getUnit().findPort(Ufm330ControlId.LOCKSTATEFIELD.concatSuffixes(key)).setControlValue(text, ValueSource.VALUE, false);
        ((LabeledTextField) getUnit().findPort(Ufm330ControlId.LOCKSTATEFIELD.concatSuffixes(key)).getControl()).setTextForeground(color);
    }

    /**
     * Does nothing until a frame exists, because the controls it writes belong to that frame.
     */
    public void refreshChannelStatus(final RomanLevel index, final boolean includeUtilization)
    {
        if (getFrame() == null) return;

        updateLockStateField(index);

        final String roman = index.getSymbol();

        // The placeholder stays unless the composition is active and LOCKSTATE bit 0x04 is set.
        String nitInsertModeText = "---";
        final byte lockStateMask = ((Number) getUnit().getParameter(Ufm330Parameter.LOCKSTATE.concatSuffixes(roman)).getValue()).byteValue();

        final boolean highFrequencyLinkDetected = getPortController().getCurrentComposition().isActive();
        if (highFrequencyLinkDetected && ((lockStateMask & 0x04) != 0))
        {
            // The NIT insert mode parameter has no channel suffix, so every channel with bit 0x04
            // set shows the same mode.
            final byte mode = getUnit().getParameter(Ufm330Parameter.NITINSERTMODE.concatSuffixes()).getByteValue();
            switch (mode)
            {
            case 0x00:
                nitInsertModeText = channelUnitBundle.getString("Module.blocked");
                break;
            case 0x01:
                nitInsertModeText = channelUnitBundle.getString("Module.nit.dvbth");
                break;
            case 0x02:
                nitInsertModeText = channelUnitBundle.getString("Module.original");
                break;
            default:
                // Unknown modes keep the placeholder and are logged.
                nitInsertModeText = "---";
                LOG.error("Unknown NIT Insert Mode: " + mode);
            }
        }

        getUnit().findPort(Ufm330ControlId.NITINSERTMODEFIELD.concatSuffixes(roman)).setControlValue(nitInsertModeText, ValueSource.VALUE, false);

        // Unlike refreshUtilization, this passes the channel's real active state.
        updateSignalDisplay(getUnit().getParameter(Ufm330Parameter.LOCKSTATE.concatSuffixes(roman)), //
                getUnit().getParameter(Ufm330Parameter.UTILIZATION.concatSuffixes(roman)), //
                getUnit().getParameter(Ufm330Parameter.MAXUTILIZATION.concatSuffixes(roman)), //
                isActive(index), //
                getUnit().getParameter(Ufm330Parameter.COFDMMODE.concatSuffixes(roman)), //
                getUnit().findPort(Ufm330ControlId.DATARATEUTILIZATIONFIELD.concatSuffixes(roman)), //
                getUtilizationScale());
    }

    /**
     * Replays every per-channel setting to the device while holding the port controller's lock,
     * and advances the progress node once after each of the nine steps per channel.
     */
    @Override
    public boolean handleEvent(final ProgressNode node)
    {
        final Lock lock = getPortController().getLock();
        // The lock is released in the finally block, so an exception from any step cannot leave it
        // held.
        lock.lock();
        try
        {
            for (final RomanLevel level : getChannelUnitIdentifiers())
            {
                final String roman = level.getSymbol();
                handleGuiAction(Ufm330ControlId.INPUTSWITCHCOMBO.concatSuffixes(roman));
                node.increment();
                handleGuiAction(Ufm330ControlId.HFPOWERCOMBO.concatSuffixes(roman));
                node.increment();
                // The frequency goes through applyOutputFrequency with persist false, not through
                // a GUI action, so the scaled kHz value is written.
                applyOutputFrequency(level, false);
                node.increment();
                handleGuiAction(Ufm330ControlId.OUTPUTLEVELCOMBO.concatSuffixes(roman));
                node.increment();
                handleGuiAction(Ufm330ControlId.OUTPUTBANDWIDTHCOMBO.concatSuffixes(roman));
                node.increment();
                handleGuiAction(Ufm330ControlId.COFDMCONSTELLATIONCOMBO.concatSuffixes(roman));
                node.increment();
                handleGuiAction(Ufm330ControlId.COFDMMODECOMBO.concatSuffixes(roman));
                node.increment();
                handleGuiAction(Ufm330ControlId.GUARDCOMBO.concatSuffixes(roman));
                node.increment();
                handleGuiAction(Ufm330ControlId.CODERATECOMBO.concatSuffixes(roman));
                node.increment();
            }
        }
        finally
        {
            lock.unlock();
        }
        return true;
    }
}
