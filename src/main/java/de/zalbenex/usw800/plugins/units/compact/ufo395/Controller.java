package de.zalbenex.usw800.plugins.units.compact.ufo395;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.addons.cni.CniController;
import de.zalbenex.usw800.addons.cni.CniNetwork;
import de.zalbenex.usw800.application.prefs.FrequencyPrefs;
import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.DvbCodeRate;
import de.zalbenex.usw800.common.ResultCallback;
import de.zalbenex.usw800.common.TranscoderListUtil;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.ValueFormatter;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.constants.NumberFormats;
import de.zalbenex.usw800.constants.SatelliteOptions.ServiceCategory;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.gui.channelunit.AddOnPanelController;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController;
import de.zalbenex.usw800.gui.channelunit.TunerChannelController;
import de.zalbenex.usw800.gui.overview.output.FrontendRow;
import de.zalbenex.usw800.gui.overview.output.OutputRow;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.Parameter;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.control.SatControlElement2;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Controller for the ufo 395 box.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufo395.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase implements ResultCallback {
	private static final DvbCodeRate[] codeRates = { DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3,
			DvbCodeRate.DVB_S_3_4, DvbCodeRate.DVB_S_5_6, DvbCodeRate.DVB_S_6_7, DvbCodeRate.DVB_S_7_8 };

	/** Marks listener calls which shall be processed synchronously. */
	private static final ActionEvent syncEvent = new ActionEvent( new Object(), 200174, "DO NOT USE THREAD", 1, 0 );

	/** Maps action listeners upon the 'Audio Mode' combo boxes to satellite receivers. */
	private final Map< RomanLevel, ActionListener > audioModeListeners = new HashMap< RomanLevel, ActionListener >();

	private CIConfigPanelController ciView;

	private final Map< RomanLevel, ActionListener > providerListeners = new HashMap< RomanLevel, ActionListener >();
	private final Map< RomanLevel, ActionListener > addonListeners = new HashMap< RomanLevel, ActionListener >();

	private volatile AtomicInteger busyCounter = new AtomicInteger( 0 );

	/** Maps action listeners upon the 'Frontend Number' combo boxes to satellite receivers. */
	private final Map< RomanLevel, ActionListener > frontendListeners = new HashMap< RomanLevel, ActionListener >();

	/** Maps action listeners upon the 'HF Power' combo boxes to satellite receivers. */
	private final Map< RomanLevel, ActionListener > hfPowerListeners = new HashMap< RomanLevel, ActionListener >();

	/** Flags for each satellite receiver, whether the language list has to be read again. */
	private boolean[] languageListDirty;

	/** Flags for each satellite receiver, whether the table has changed in this module. */
	private boolean[] tableDirty;

	/** Maps action listeners upon the 'Language' combo boxes to satellite receivers. */
	private final Map< RomanLevel, ActionListener > languageListeners = new HashMap< RomanLevel, ActionListener >();

	/** Maps action listeners upon the 'Output Level' combo boxes to satellite receivers. */
	private final Map< RomanLevel, ActionListener > outputLevelListeners = new HashMap< RomanLevel, ActionListener >();

	/** This object handles the lists which are attached to the GUI. */
	private TranscoderListUtil parameterBinder;

	private final Map< RomanLevel, ChannelFocusListener > focusListeners = new HashMap< RomanLevel, ChannelFocusListener >();

	/** Maps action listeners upon the Program combo boxes to satellite receivers. */
	private final Map< RomanLevel, ActionListener > programListeners = new HashMap< RomanLevel, ActionListener >();

	/** For each satellite receiver, this array maps SIDs to program names. */
	private Map< Short, String >[] programNamesByQuad;

	/** Maps action listeners upon the 'TV Standard' combo boxes for each quad. */
	private final Map< RomanLevel, ActionListener > tvStandardListeners = new HashMap< RomanLevel, ActionListener >();

	private ChangeListener changeListener2;

	/** Maps action listeners upon the 'Teletext' combo boxes for each quad. */
	private final Map< RomanLevel, ActionListener > teletextListeners = new HashMap< RomanLevel, ActionListener >();

	/** Maps action listeners upon the 'TV and Radio Modes' combo boxes to satellite receivers. */
	private final Map< RomanLevel, ActionListener > tvRadioListeners = new HashMap< RomanLevel, ActionListener >();

	private Ufo395Frame frontendView;

	private boolean updatingUi = false;

	/** Maps action listeners upon the 'Video Mode' combo boxes to satellite receivers. */
	private final Map< RomanLevel, ActionListener > videoModeListeners = new HashMap< RomanLevel, ActionListener >();

	/** Maps action listeners upon the 'Volume' combo boxes to satellite receivers. */
	private final Map< RomanLevel, ActionListener > volumeListeners = new HashMap< RomanLevel, ActionListener >();

	/**
	 * Helper class to handle events of the output frequency controls
	 * from which the user can choose the output frequency for each
	 * quad of the UFO.
	 */
	private class ChannelFocusListener implements FocusListener, ChangeListener {
		private final RomanLevel channel;

		/**
		 * Creates a new focus listener for an output frequency control.
		 * 
		 * @param channel
		 *            Which of the receivers is related to this control.
		 */
		public ChannelFocusListener( RomanLevel channel ) {
			this.channel = channel;
		}

		@Override
		public void focusGained( FocusEvent fe ) {
			// Nothing to do.
		}

		@Override
		public void focusLost( FocusEvent fe ) {
			applyOutputChannel( this.channel, true );
		}

		@Override
		public void stateChanged( ChangeEvent ce ) {
			applyOutputChannel( this.channel, true );
		}
	}

	/**
	 * Listens to tab changes of the frame. Prepares the CI page when it is shown and applies its changes when it is left.
	 */
	private class ModuleStateListener implements ChangeListener {
		private int lastState = 0;

		@Override
		public void stateChanged( ChangeEvent ce ) {
			if (frontendView.getChannelIndex() == frontendView.layoutPanels()) {
				resetCiSlots();

				byte numCiSlots = (Byte) getUnit().getParameter( "numCISlots" ).getValue();
				ciView.setSlotCount( numCiSlots );

				int count = getUnit().getMultiplicity().getCount();
				for (int i = 0; i < count; ++i) {
					String suffix = RomanLevel.fromNumber( i ).getSymbol();
					int frontendNumber = (Byte) getUnit().getParameter( "frontendNumber" + suffix ).getValue();
					ciView.setMappingEnabledFor( i, frontendNumber == 0 );
				}

				ciView.reloadSilently();
			} else {
				if (lastState == frontendView.layoutPanels()) {
					boolean modified = ciView.isModified();
					ciView.fireAllActions();
					setActive( modified );
				}
			}

			lastState = frontendView.getChannelIndex();
		}
	}

	/**
	 * Disables/resets a quad.
	 * 
	 * @param level
	 *            The quad to handle.
	 */
	private void refreshQuad( RomanLevel level ) {
		final int quadIndex = level.getCode();

		tableDirty[quadIndex] = true;
		languageListDirty[quadIndex] = true;

		// The GUI might not be available during initialization of the controller.
		if (frontendView == null) {
			return;
		}

		// Reset the state bar for the quad. Ensure that this happens in the EDT thread.
		SwingDispatcher.dispatch( new Runnable() {
			@Override
			public void run() {
				busyCounter.incrementAndGet();
				try {
					frontendView.setValue( level, acquisitionText );
					frontendView.setUnit( level, acquisitionText );
					frontendView.getOutputField( level ).setText( "---" );
				} finally {
					busyCounter.decrementAndGet();
				}
			}
		} );
	}

	/**
	 * Resets the lock state and the program data of a quad.
	 * 
	 * @param level
	 *            The quad to reset.
	 */
	private void resetQuad( RomanLevel level ) {
		SwingDispatcher.dispatch( new Runnable() {
			@Override
			public void run() {
				getUnit().getParameter( "omegaState" + level.getSymbol() ).setValue( Byte.valueOf( (byte) 0 ) );
				updateStatusPanel();
			}
		} );

		refreshQuad( level );
		resetChannelValues( level );
	}

	/**
	 * Resets the lock state of a frontend and of all quads driven by it.
	 * 
	 * @param level
	 *            The frontend to reset.
	 */
	private void resetFrontend( RomanLevel level ) {
		updateTooltips();

		final int count = getUnit().getMultiplicity().getCount();
		SwingDispatcher.dispatch( new Runnable() {
			@Override
			public void run() {
				getUnit().getParameter( "frontendLocked" + level.getSymbol() ).setValue( Byte.valueOf( (byte) 0 ) );
				for (int j = 0; j < count; ++j) {
					RomanLevel other = RomanLevel.fromNumber( j );
					if ((Byte) getUnit().getParameter( "frontendNumber" + other.getSymbol() ).getValue() == level.getCode()) {
						getUnit().getParameter( "omegaState" + other.getSymbol() ).setValue( Byte.valueOf( (byte) 0 ) );
					}
				}
				updateStatusPanel();
			}
		} );

		for (int i = 0; i < count; ++i) {
			RomanLevel other = RomanLevel.fromNumber( i );
			if ((Byte) getUnit().getParameter( "frontendNumber" + other.getSymbol() ).getValue() == level.getCode()) {
				refreshQuad( other );
				resetChannelValues( other );
			}
		}
	}

	@Override
	protected boolean releaseResources() {
		return true;
	}

	/**
	 * Calculates the DiSEqC value for the selected transponder.
	 * 
	 * @param suffix
	 *            The suffix from which the user chose a frequency.
	 * @param suffix2
	 *            The suffix from which the DiSEqC value shall be read.
	 * @return The DiSEqC value: 1 plus 1 for horizontal polarisation, plus 2 for the high band, plus 4 for the second
	 *         input. 0 if no transponder is known for the frequency.
	 */
	private byte diseqcFlags( String suffix, String suffix2 ) {
		byte flags = 1;

		short sessionId = getUnit().getParameter( "" + suffix ).getShortValue();
		float ZF = ((Float) getUnit().getParameter( "inputFrequency" + suffix ).getValue() + (Integer) getUnit().getParameter( "loFrequency" + suffix ).getValue());
		SatLnbPolarisation polarisation = SatController.getInstance().getPolarization( sessionId, ZF );
		if (polarisation == null) {
			// No TP has been chosen. Interrupt.
			return 0;
		} else if (SatLnbPolarisation.HORIZONTAL.equals( polarisation )) {
			++flags;
		}

		// Adjust the band bit.
		if (ZF >= FrequencyPrefs.getInstance().getSwitchFrequency(sessionId))
			flags += 2;

		byte diseqc = (Byte) getUnit().getParameter( "diseqc" + suffix2 ).getValue();

		if (diseqc == 0) {
			if (((Byte) getUnit().getParameter( "inputSwitch" + suffix ).getValue()) > 0)
				flags += 4;
		} else if (diseqc > 4) {
			flags += 4;
		}

		return flags;
	}

	@Override
	public void detachPorts() {
		int count = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < count; ++i) {
			RomanLevel level = RomanLevel.fromNumber( i );

			ActionListener listener = frontendListeners.get( level );
			if (listener != null) {
				frontendView.getSourceBox( level ).removeActionListener( listener );
			}

			listener = tvRadioListeners.get( level );
			if (listener != null) {
				frontendView.getModeBox( level ).removeActionListener( listener );
			}

			listener = programListeners.get( level );
			if (listener != null) {
				frontendView.getProgramBox( level ).removeActionListener( listener );
			}

			listener = languageListeners.get( level );
			if (listener != null) {
				frontendView.getLanguageBox( level ).removeActionListener( listener );
			}

			listener = hfPowerListeners.get( level );
			if (listener != null) {
				frontendView.getOutputOnOffBox( level ).removeActionListener( listener );
			}

			ChannelFocusListener focusListener = focusListeners.get( level );
			if (focusListener != null) {
				TunerChannelController ctrl = getUnit().findConnector( "outputChannelControl" + level.getSymbol() ).getGuiControl();
				ctrl.getFields().getFrequencyField().getSpinner().removeFocusListener( focusListener );
				ctrl.getFields().getFrequencyField().getSpinner().removeChangeListener( focusListener );
			}

			listener = outputLevelListeners.get( level );
			if (listener != null) {
				frontendView.getLevelBox( level ).removeActionListener( listener );
			}

			listener = tvStandardListeners.get( level );
			if (listener != null) {
				frontendView.getStandardBox( level ).removeActionListener( listener );
			}

			listener = videoModeListeners.get( level );
			if (listener != null) {
				frontendView.getAspectBox( level ).removeActionListener( listener );
			}

			listener = audioModeListeners.get( level );
			if (listener != null) {
				frontendView.getStereoBox( level ).removeActionListener( listener );
			}

			listener = volumeListeners.get( level );
			if (listener != null) {
				frontendView.getVolumeBox( level ).removeActionListener( listener );
			}

			listener = providerListeners.get( level );
			if (listener != null) {
				frontendView.getCountryBox( level ).removeActionListener( listener );
			}

			listener = addonListeners.get( level );
			if (listener != null) {
				frontendView.getCniNetworkBox( level ).removeActionListener( listener );
			}
		}

		super.detachPorts();

		for (int i = 0; i < programNamesByQuad.length; ++i) {
			programNamesByQuad[i].clear();
		}
		frontendListeners.clear();
		tvRadioListeners.clear();
		programListeners.clear();
		languageListeners.clear();
		hfPowerListeners.clear();
		focusListeners.clear();
		outputLevelListeners.clear();
		tvStandardListeners.clear();
		audioModeListeners.clear();
		volumeListeners.clear();
		videoModeListeners.clear();
		providerListeners.clear();
		addonListeners.clear();

		if (parameterBinder != null) {
			parameterBinder.clear();
			parameterBinder = null;
		}

		if (frontendView != null) {
			frontendView.removeTabListener( changeListener2 );
			frontendView.dispose();
			frontendView = null;
			changeListener2 = null;
		}
	}

	/**
	 * Builds a tool tip for the given frontend containing input options.
	 * 
	 * @param level
	 *            The frontend to build the tool tip for.
	 * @return An HTML formatted tool tip text.
	 */
	private String buildTooltip( RomanLevel level ) {
		// Ensure that a valid frontend is selected.
		int selectedIndex = frontendView.getSourceBox( level ).getSelectedIndex();
		if (selectedIndex < 0) {
			return "";
		}

		// Calculate the suffix of the selected frontend.
		String suffix = "II".substring( 0, selectedIndex + 1 );

		byte switchVal = (Byte) getUnit().getParameter( "inputSwitch" + suffix ).getValue();
		short sessionId = getUnit().getParameter( "" + suffix ).getShortValue();
		Satellite satellite = SatController.getInstance().getSatellite( sessionId );
		String satName = formatValue( ( ( satellite == null ) ? " " : satellite.getName() ) );
		String tpName = formatValue( getUnit().findPort( "inputSatControl" + suffix + "Transponder" ).getControlValue( ValueSource.VALUE ) );
		float ZFFreq = (Float) getUnit().getParameter( "inputFrequency" + suffix ).getValue();

		StringBuilder buffer = new StringBuilder( 291 );
		buffer.append( "<html><font face=\"Arial,Helvetica\" size=-1><table border=\"0\" cellspacing=\"1\" cellpadding=\"0\"><tr><td>" );
		buffer.append( channelUnitBundle.getString( "tab.frontend.title" ) ).append( ' ' ).append( frontendView.getSourceBox( level ).getSelectedItem() );
		buffer.append( "" ).append( channelUnitBundle.getString( "Module.input" ) ).append( "" ).append(
				( (switchVal == 0) ? "" : "" ) );
		buffer.append( "" ).append( channelUnitBundle.getString( "Module.satellite" ) ).append( "" ).append( satName );
		buffer.append( "" ).append( channelUnitBundle.getString( "Module.transponder" ) ).append( "" ).append( tpName );
		buffer.append( "" ).append( channelUnitBundle.getString( "Module.zffrequency" ) ).append( "" ).append( ZFFreq ).append(
				' ' ).append( "" );
		buffer.append( "</td></tr></table></font></html>" );

		String tooltip = buffer.toString();

		return tooltip;
	}

	@Override
	public byte[] getPollBytes() {
		return new byte[] { 1, 2, 3, 4 };
	}

	@Override
	public int getPollIndex() {
		return 8;
	}

	/**
	 * Creates a text presentation of a code rate based on its ordinal value.
	 * 
	 * @param codeRate
	 *            The ordinal value of the code rate.
	 * @return A text presentation of the given code rate.
	 */
	private String codeRateName( byte codeRate ) {
		return ((codeRate > 0) && (codeRate <= codeRates.length)) ? codeRates[codeRate - 1].toString() : "---";
	}

	@Override
	public String getInputFrequency( RomanLevel level ) {
		if (!RomanLevel.A.equals( level ) && !RomanLevel.B.equals( level )
				&& !RomanLevel.C.equals( level ) && !RomanLevel.D.equals( level ))
			return "";

		String suffix = "II".substring( 0, 1 + (Byte) getUnit().getParameter( "frontendNumber" + level.getSymbol() ).getValue() );
		return NumberFormatUtils.formatFloat( ((Float) getUnit().getParameter( "inputFrequency" + suffix ).getValue()).floatValue(), 1, 2 );
	}

	@Override
	public SymbolRate getInputSymbolRate( RomanLevel channel ) {
		DataField param = getUnit().getParameter( "inputSymbolRate" + channel.getSymbol() );
		if (param != null) {
			float val = (Float) param.getValue();
			return new SymbolRate( val, SymbolRate.SymbolRateUnit.MSS );
		}

		return null;
	}

	@Override
	public FrontendRow.InputType getStatusState( RomanLevel channel ) {
		return FrontendRow.InputType.DVBS;
	}

	@Override
	protected Collection< PacketBuffer > getFrameStatements() {
		int count = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < count; ++i) {
			RomanLevel level = RomanLevel.fromNumber( i );
			// Reset the GUI state of each quad.
			refreshQuad( level );
			resetChannelValues( level );
		}

		resetCiSlots();

		Collection< PacketBuffer > ret = new ArrayList< PacketBuffer >( count );
		for (int i = 0; i < 5; i++) {
			RomanLevel level = RomanLevel.fromNumber( i );
			ParameterSet parameters = getUnit().findSet( level );
			if (parameters != null) {
				ret.add( new PacketBuffer( new byte[] { parameters.getFirstByte(), 0, 12, 2, parameters.getSecondByte(), 0 },
						262, 2000 ) );
			}
		}
		return ret;
	}

	@Override
	public Frequency getLoFrequency( RomanLevel channel ) {
		DataField param = getUnit().getParameter( "loFrequency" + channel.getSymbol() );
		if (param != null) {
			int val = (Integer) param.getValue();
			return new Frequency( val, Frequency.FrequencyUnit.MHZ );
		}

		return null;
	}

	@Override
	public double getMinimumFirmwareVersion() {
		return 0.5d;
	}

	@Override
	public String getRequiredFirmwareVersion() {
		return "";
	}

	@Override
	public int getChannelCount() {
		double ratio = getFirmwareVersion();
		int inputParams = getUnit().getMultiplicity().getCount();
		int outputParams = getUnit().getMaxMultiplicity().getCount();

		if (ratio < 0.5d)
			return ((inputParams * 13) + (outputParams * 6) + 1);
		else
			return ((inputParams * 13) + (outputParams * 5) + 1);
	}

	@Override
	public String getAdditionalInfo( RomanLevel level ) {
		if (!RomanLevel.A.equals( level ) && !RomanLevel.B.equals( level )
				&& !RomanLevel.C.equals( level ) && !RomanLevel.D.equals( level ))
			return "";

		float output = (Float) getUnit().getParameter( "outputFrequency" + level.getSymbol() ).getValue();
		String ret = ChannelPlan.getLabelMhz( tvStandardFor( (int) (byte) (Byte) getUnit().getParameter( "outputTVStandardA" ).getValue() ),
				output );
		if (ret.equals( "---" )) {
			ret = "";
		}
		return ret;
	}

	@Override
	public String getOutputFrequency( RomanLevel level ) {
		if (!RomanLevel.A.equals( level ) && !RomanLevel.B.equals( level )
				&& !RomanLevel.C.equals( level ) && !RomanLevel.D.equals( level ))
			return "";

		float freq = (Float) getUnit().getParameter( "outputFrequency" + level.getSymbol() ).getValue();
		return NumberFormatUtils.formatFloat( freq, 1, 2 );
	}

	@Override
	public float getSpectrumStart( RomanLevel level ) {
		if (!RomanLevel.A.equals( level ) && !RomanLevel.B.equals( level )
				&& !RomanLevel.C.equals( level ) && !RomanLevel.D.equals( level ))
			return 0f;

		if (!isActive( level ))
			return 0f;

		float freq = (Float) getUnit().getParameter( "outputFrequency" + level.getSymbol() ).getValue();
		return BandWidthCalculator.getPalSpectrumStart( tvStandardFor( (int) (byte) (Byte) getUnit().getParameter( "outputTVStandardA" ).getValue() ),
				freq );
	}

	@Override
	public float getSpectrumEnd( RomanLevel level ) {
		if (!RomanLevel.A.equals( level ) && !RomanLevel.B.equals( level )
				&& !RomanLevel.C.equals( level ) && !RomanLevel.D.equals( level ))
			return 0f;

		if (!isActive( level ))
			return 0f;

		float freq = (Float) getUnit().getParameter( "outputFrequency" + level.getSymbol() ).getValue();
		return BandWidthCalculator.getPalSpectrumEnd( tvStandardFor( (int) (byte) (Byte) getUnit().getParameter( "outputTVStandardA" ).getValue() ),
				freq );
	}

	@Override
	public SymbolRate getOutputSymbolRate( RomanLevel level ) {
		DataField param = getUnit().getParameter( "outputSymbolRate" + level.getSymbol() );
		if (param != null) {
			float val = (Float) param.getValue();
			return new SymbolRate( val, SymbolRate.SymbolRateUnit.MSS );
		}

		return null;
	}

	@Override
	public OutputRow.OutputType getDisplayState( RomanLevel level ) {
		return OutputRow.OutputType.PAL;
	}

	@Override
	public String getProgram( RomanLevel level ) {
		if (!RomanLevel.A.equals( level ) && !RomanLevel.B.equals( level )
				&& !RomanLevel.C.equals( level ) && !RomanLevel.D.equals( level ))
			return "";

		String tunerName = channelName( level );
		String program = getUnit().getParameter( "currentProgram" + level.getSymbol() ).getStringValue() + " / "
				+ getUnit().getParameter( "currentLanguage" + level.getSymbol() ).getStringValue();
		return tunerName + (((program.trim().length() < 2) ? "/???" : ("/" + program)));
	}

	@Override
	protected Collection< PacketBuffer > getReloadStatements() {
		int count = getUnit().getMultiplicity().getCount();
		Collection< PacketBuffer > ret = new ArrayList< PacketBuffer >( count );
		for (int i = 1; i <= count; i++) {
			ret.add( new PacketBuffer( new byte[] {} ) );
		}
		return ret;
	}

	@Override
	public UswSatId getSatId( RomanLevel channel ) {
		DataField param = getUnit().getParameter( "" + channel.getSymbol() );
		if (param != null) {
			Short val = param.getShortValue();
			return new UswSatId( val.toString() );
		}

		return null;
	}

	@Override
	protected Collection< PacketBuffer > getSaveDataStatements() {
		int count = getUnit().getMultiplicity().getCount();
		Collection< PacketBuffer > ret = new ArrayList< PacketBuffer >( count );
		for (int i = 1; i <= count; i++) {
			ret.add( new PacketBuffer( new byte[] { (byte) i, 0, 14, 0 }, 262, 1000 ) );
		}
		return ret;
	}

	/**
	 * Gets the name of the channel on the SAT STB by which the frontend is driven.
	 * 
	 * @param level
	 *            The frontend to get the driving channel for.
	 * @return A channel name.
	 */
	private String channelName( RomanLevel level ) {
		if (!RomanLevel.A.equals( level ) && !RomanLevel.B.equals( level )
				&& !RomanLevel.C.equals( level ) && !RomanLevel.D.equals( level ))
			return "";

		String suffix = "II".substring( 0, 1 + (Byte) getUnit().getParameter( "frontendNumber" + level.getSymbol() ).getValue() );
		short sessionId = getUnit().getParameter( "" + level.getSymbol() ).getShortValue();
		Satellite satellite = SatController.getInstance().getSatellite( sessionId );

		if (satellite == null) {
			return "";
		} else {
			float inputFreq = (Float) getUnit().getParameter( "inputFrequency" + suffix ).getValue();
			int lofreq = (Integer) getUnit().getParameter( "loFrequency" + suffix ).getValue();

			String chName = SatController.getInstance().getName( satellite.getId(), (inputFreq + lofreq) );
			return (chName == null) ? "" : chName;
		}
	}

	/**
	 * Gets the name of a TV standard basing on its ordinal value.
	 * 
	 * @param ordinal
	 *            The ordinal value to represent.
	 * @return An enum representation of the TV standard.
	 */
	private TransmissionStandard tvStandardFor( int ordinal ) {
		switch (ordinal) {
		case 1:
			return TransmissionStandard.STD_DK;
		case 2:
			return TransmissionStandard.STD_I;
		default:
			return TransmissionStandard.STD_BG;
		}
	}

	@Override
	public String getUnitVersion() {
		return "1.42";
	}

	@Override
	protected PacketBuffer getVersionStatement() {
		return new PacketBuffer( new byte[] {} );
	}

	@Override
	public Frequency getInputFrequency2( RomanLevel channel ) {
		DataField param = getUnit().getParameter( "inputFrequency" + channel.getSymbol() );
		if (param != null) {
			float val = (Float) param.getValue();
			return new Frequency( val, Frequency.FrequencyUnit.MHZ );
		}

		return null;
	}

	/**
	 * Applies the current Diseqc value to the other frontend if the matching switch is selected (B to A or A to B). Invoked when the user either modifies a
	 * Diseqc value for the frontend, or a new input switch (for a frontend) has been chosen.
	 */
	private void applyDiseqc( final RomanLevel level, final boolean force, final boolean sendImmediately ) {
		if (busyCounter.get() != 0) {
			return;
		}

		String suffix = level.getSymbol();
		final byte switchVal = (Byte) getUnit().getParameter( "inputSwitch" + suffix ).getValue();
		String suffix2 = "II".substring( 0, 1 + switchVal );
		byte oldSwitchVal = (Byte) getUnit().getParameter( "diseqc" + suffix2 ).getValue();
		int newSwitchVal = (Integer) getUnit().findPort( "diseqcCombo" + suffix ).getControlValue( ValueSource.INDEX );

		if (force || (oldSwitchVal != newSwitchVal)) {
			resetFrontend( level );
			getUnit().getParameter( "diseqc" + suffix2 ).setValue( Integer.valueOf( newSwitchVal ) );
			getUnit().getParameter( "diseqc" + suffix2 ).write( this, sendImmediately );
		}

		RomanLevel otherLevel = RomanLevel.A.equals( level ) ? RomanLevel.B : RomanLevel.A;
		suffix = otherLevel.getSymbol();
		if (switchVal == (Byte) getUnit().getParameter( "inputSwitch" + suffix ).getValue()) {
			// Update the GUI and the value.
			getUnit().findPort( "diseqcCombo" + suffix ).setControlValue( Integer.valueOf( newSwitchVal ), ValueSource.INDEX, false );
			resetFrontend( otherLevel );
		}
	}

	/**
	 * Applies the Diseqc value for the first frontend.
	 */
	@XMLCallback
	public void handleDiseqcEventI() {
		applyDiseqc( RomanLevel.A, true, true );
	}

	/**
	 * Applies the Diseqc value for the second frontend.
	 */
	@XMLCallback
	public void handleDiseqcEventII() {
		applyDiseqc( RomanLevel.B, true, true );
	}

	/**
	 * Applies the input frequency for both frontends.
	 * 
	 * @param level
	 *            The index of the changed frontend.
	 * @param force
	 *            Set to 'true' to apply the frequency even if it has not changed.
	 * @param async
	 *            Set to 'true' if the setting shall be made by a thread. 'false' if the parameter shall be inserted into the command packages.
	 */
	private void applyInputFrequency( RomanLevel level, final boolean force, final boolean async ) {
		if (busyCounter.get() != 0) {
			return;
		}

		float freq = getUnit().getSatelliteControl( "inputSatControl" + level.getSymbol() ).getGuiControl().getFrequency();

		if ((freq < getUnit().getSatelliteControl( "inputSatControl" + level.getSymbol() ).getMinFrequency())
				|| (freq > getUnit().getSatelliteControl( "inputSatControl" + level.getSymbol() ).getMaxFrequency())) {
			// Input frequency is out of range. Reset it to the minimum frequency.
			freq = (float) getUnit().getSatelliteControl( "inputSatControl" + level.getSymbol() ).getMinFrequency();
		}
		if (((Float) getUnit().getParameter( "inputFrequency" + level.getSymbol() ).getValue() == freq) && !force) {
			return;
		} else {
			getUnit().getParameter( "inputFrequency" + level.getSymbol() ).setValue( Float.valueOf( freq ) );
			setUpdating(true);
			// The input frequency is also shown on all quads which are driven by the same frontend.
			int count = getUnit().getMultiplicity().getCount();
			for (int i = 0; i < count; ++i) {
				RomanLevel other = RomanLevel.fromNumber( i );
				if ((Byte) getUnit().getParameter( "frontendNumber" + other.getSymbol() ).getValue() == level.getCode()) {
					getUnit().getParameter( "inputFrequency" + other.getSymbol() ).setValue( Float.valueOf( freq ) );
				}
			}
		}

		// Reset the frontends.
		resetFrontend( level );

		setActive( true );
		final byte command1 = getUnit().getParameter( "inputFrequency" + level.getSymbol() ).getStatus();
		final byte command2 = getUnit().getParameter( "inputFrequency" + level.getSymbol() ).getAddress();

		final float finalFrequency = freq;
		Runnable run = new Runnable() {
			@Override
			public void run() {
				transform( PayloadCodec.Direction.WRITE,
						new byte[] {}, true );
				setUpdating(false);
			}
		};

		if (async) {
			AbstractChannelUnitController.channelUnitExecutor.execute( run );
		} else {
			run.run();
		}
	}

	/**
	 * Applies the input frequency for the first frontend.
	 */
	@XMLCallback
	public void handleInputFrequencyEventI() {
		applyInputFrequency( RomanLevel.A, false, true );
	}

	/**
	 * Applies the input frequency for the second frontend.
	 */
	@XMLCallback
	public void handleInputFrequencyEventII() {
		applyInputFrequency( RomanLevel.B, false, true );
	}

	/**
	 * Applies the new input switch for a frontend. If necessary, the Diseqc value is changed for both frontends.
	 */
	private void applyInputSwitch( RomanLevel level, boolean sendImmediately ) {
		if (busyCounter.get() != 0) {
			return;
		}

		setUpdating(true);

		String suffix = level.getSymbol();
		String suffix2 = "II".substring( 0, 1 + (Byte) getUnit().getParameter( "inputSwitch" + suffix ).getValue() );
		byte newDiseqc = (Byte) getUnit().getParameter( "diseqc" + suffix2 ).getValue();

		getUnit().findPort( "diseqcCombo" + suffix ).setControlValue( Byte.valueOf( newDiseqc ), ValueSource.INDEX, true );

		resetFrontend( level );
		refreshEnables();

		applyDiseqc( level, false, sendImmediately );

		setUpdating(false);
	}

	/**
	 * Applies the new input switch for the first frontend. If necessary, the Diseqc value is changed for both frontends.
	 */
	@XMLCallback
	public void handleInputSwitchEventI() {
		applyInputSwitch( RomanLevel.A, true );
	}

	/**
	 * Applies the new input switch for the second frontend. If necessary, the Diseqc value is changed for both frontends.
	 */
	@XMLCallback
	public void handleInputSwitchEventII() {
		applyInputSwitch( RomanLevel.B, true );
	}

	/**
	 * Applies the input symbol rate for a single frontend.
	 * 
	 * @param level
	 *            The frontend whose symbol rate has changed.
	 * @param async
	 *            Set to 'true' if the setting shall be made by a thread. 'false' if the parameter shall be inserted into the command packages.
	 */
	private void applySymbolRate( RomanLevel level, final boolean async ) {
		if (busyCounter.get() != 0) {
			return;
		}

		setUpdating(true);

		String suffix = level.getSymbol();
		float symbolRate = getUnit().getSatelliteControl( "inputSatControl" + suffix ).getGuiControl().getSymbolRate();
		getUnit().getParameter( "inputSymbolRate" + suffix ).setValue( Float.valueOf( symbolRate ) );

		resetFrontend( level );

		setActive( true );
		final byte symbRate1 = getUnit().getParameter( "inputSymbolRate" + suffix ).getStatus();
		final byte symbRate2 = getUnit().getParameter( "inputSymbolRate" + suffix ).getAddress();

		final int symbrat = (int) Math.round( symbolRate * 1000d );

		Runnable run = new Runnable() {
			@Override
			public void run() {
				transform( PayloadCodec.Direction.WRITE,
						new byte[] { symbRate2, 0, 13, 6, symbRate1, 0, (byte) symbrat, (byte) (symbrat >> 8), (byte) (symbrat >> 16),
								(byte) (symbrat >> 24) }, true );
				setUpdating(false);
			}
		};

		if (async) {
			AbstractChannelUnitController.channelUnitExecutor.execute( run );
		} else {
			run.run();
		}
	}

	/**
	 * Applies the input symbol rate for the first frontend.
	 */
	@XMLCallback
	public void handleInputSymbolRateEventI() {
		applySymbolRate( RomanLevel.A, true );
	}

	/**
	 * Applies the input symbol rate for the second frontend.
	 */
	@XMLCallback
	public void handleInputSymbolRateEventII() {
		applySymbolRate( RomanLevel.B, true );
	}

	/**
	 * Applies the LO frequency for a single frontend.
	 * 
	 * @param level
	 *            The frontend whose LO frequency has changed.
	 */
	private void applyLoFrequency( final RomanLevel level ) {
		if (busyCounter.get() != 0) {
			return;
		}

		double ratio = getFirmwareVersion();

		final int loFreq = getUnit().getSatelliteControl( "inputSatControl" + level.getSymbol() ).getGuiControl().resetLoFrequency();
		getUnit().getParameter( "loFrequency" + level.getSymbol() ).setValue( Integer.valueOf( loFreq ) );

		// From ratio 0.5 on, the LO frequency is also written with the additional parameters.
		if (ratio >= 0.5d) {
			getUnit().getParameter( "additionalParamsVersion" ).setValue( Short.valueOf( (short) 1 ) );
			getUnit().getParameter( "writeAdditionalParameters" ).write( this, true );
		}

		int count = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < count; ++i) {
			RomanLevel other = RomanLevel.fromNumber( i );
			if ((Byte) getUnit().getParameter( "frontendNumber" + other.getSymbol() ).getValue() == level.getCode()) {
				getUnit().getParameter( "loFrequency" + other.getSymbol() ).setValue( Integer.valueOf( loFreq ) );
			}
		}
	}

	/**
	 * Applies the LO frequency for the first frontend.
	 */
	@XMLCallback
	public void handleLoFrequencyEventI() {
		applyLoFrequency( RomanLevel.A );
	}

	/**
	 * Applies the LO frequency for the second frontend.
	 */
	@XMLCallback
	public void handleLoFrequencyEventII() {
		applyLoFrequency( RomanLevel.B );
	}

	/**
	 * Applies the output frequency of a quad.
	 * 
	 * @param level
	 *            The channel to change the output frequency for (which is the same as the channel unit to handle).
	 * @param async
	 *            Set to 'true' if the setting shall be made by a thread. 'false' if the parameter shall be inserted into the command packages.
	 */
	private void applyOutputChannel( final RomanLevel level, final boolean async ) {
		if (busyCounter.get() != 0) {
			return;
		}

		// The output frequency has to be written and refreshed for both
		// channels of the quad. The user edits the even channel of the quad.
		String suffix = RomanLevel.fromNumber( ( level.getCode() * 2 ) ).getSymbol();

		// Get the value on the channel which has been modified by the user.
		float inputFreq = getUnit().findConnector( "outputChannelControl" + suffix ).getGuiControl().getSnappedFrequency();
		getUnit().getParameter( "outputFrequency" + suffix ).setValue( Float.valueOf( inputFreq ) );

		// Refresh the value on the other channel which is handled
		// by the same module.
		suffix = level.getSymbol();
		getUnit().getParameter( "outputFrequency" + suffix ).setValue( Float.valueOf( inputFreq ) );

		// Ensure that the label next to the output frequencies are correct.
		TransmissionStandard std = tvStandardFor( (byte) (Byte) getUnit().getParameter( "outputTVStandardA" ).getValue() );
		String iCh = ChannelPlan.getLabelMhz( std, inputFreq );

		suffix = RomanLevel.fromNumber( ( level.getCode() * 2 ) ).getSymbol();
		getUnit().getParameter( "outputChannel" + suffix ).setValue( iCh );

		// Update the other channel.
		float inputFreq2 = ChannelPlan.stepOf( std, inputFreq );

		suffix = RomanLevel.fromNumber( ( level.getCode() * 2 + 1 ) ).getSymbol();
		getUnit().getParameter( "outputFrequency" + suffix ).setValue( Float.valueOf( inputFreq2 ) );
		iCh = ChannelPlan.getLabelMhz( std, inputFreq2 );
		getUnit().getParameter( "outputChannel" + suffix ).setValue( iCh );

		// Show the paired frequency in the control of the second channel.
		getUnit().findConnector( "outputChannelControl" + suffix ).getGuiControl().setFrequency( inputFreq2 );

		setActive( true );

		// Write the output frequency in kHz to the device.
		byte[] BArray = HexUtils.floatToBytes( inputFreq * 1000, true );
		final byte outFreq1 = getUnit().getParameter( "outputFrequency" + level.getSymbol() ).getStatus();
		final byte outFreq2 = getUnit().getParameter( "outputFrequency" + level.getSymbol() ).getAddress();

		Runnable run = new Runnable() {
			@Override
			public void run() {
				transform( PayloadCodec.Direction.WRITE,
						new byte[] { outFreq2, 0, 13, 6, outFreq1, 0, BArray[0], BArray[1], BArray[2], BArray[3] }, true );
			}
		};

		if (async) {
			AbstractChannelUnitController.channelUnitExecutor.execute( run );
		} else {
			run.run();
		}
	}

	@Override
	protected void onDataReceived( byte[] payload ) {
		int count = getUnit().getMultiplicity().getCount();

		for (int i = 0; i < count; ++i) {
			RomanLevel level = RomanLevel.fromNumber( i );

			String suffix = level.getSymbol();

			int quadIndex = level.getCode();

			// The flags are only switched on here; they are reset elsewhere.
			if (((Byte) getUnit().getParameter( "tableState" + suffix ).getValue() != 0x00) && !tableDirty[quadIndex]) {
				tableDirty[quadIndex] = true;
				languageListDirty[quadIndex] = true;
			}
		}

		SwingDispatcher.dispatch( new Runnable() {
			@Override
			public void run() {
				updateStatusPanel();
			}
		} );

		for (int i = 0; i < count; ++i) {
			RomanLevel level = RomanLevel.fromNumber( i );

			String suffix = level.getSymbol();

			// Only a locked quad returns a language.
			if ((Byte) getUnit().getParameter( "omegaState" + suffix ).getValue() > 0x01) {
				byte[] bytes = new byte[] { getUnit().getParameter( "currentLanguage" + suffix ).getAddress(), 0x00, 0x0C, 0x02,
						getUnit().getParameter( "currentLanguage" + suffix ).getStatus(), 0x00 };

				// Up to three attempts.
				int counter = 3;
				boolean success = false;
				do {
					byte[] bc = transformRange( PayloadCodec.Direction.READ, bytes, 1500, 262, true );
					if ((bc != null) && (bc.length > 3)) {
						String lang = HexBytes.bytesToAsciiRange( bc, 5, (bc[3] & 0xFF) - 1 );
						getUnit().getParameter( "currentLanguage" + suffix ).setValue( lang );
						success = true;
					}
				} while ((--counter > 0) && !success);

				// Refresh the program and language lists.
				boolean autoDownload = !isInitialized();
				if (autoDownload) {
					Map< Short, String > sidsToPrograms = programNamesByQuad[level.getCode()];
					byte radio = (Byte) getUnit().getParameter( "tvRadioMode" + suffix ).getValue();

					busyCounter.incrementAndGet();
					try {
						parameterBinder.pollTVRadioData( getPortController().getLock(), frontendView, sidsToPrograms, frontendView.getProgramBox( level ),
								frontendView.getLanguageBox( level ), null, tableDirty, languageListDirty, null, (byte) 0x81,
								(byte) 0x85, (byte) 0x86, (byte) 0x87, false, (radio == 0), level, false );
					} finally {
						busyCounter.decrementAndGet();
					}
				}
			} else {
				refreshQuad( level );
				resetChannelValues( level );
			}
		}
	}

	/**
	 * Applies the selected satellite to a frontend and to all quads driven by it.
	 * 
	 * @param level
	 *            The triggered frontend.
	 */
	private void applySatellite( RomanLevel level ) {
		if (busyCounter.get() != 0) {
			return;
		}

		double ratio = getFirmwareVersion();

		short satellite = getUnit().getSatelliteControl( "inputSatControl" + level.getSymbol() ).getGuiControl().getSatelliteCode();
		getUnit().getParameter( "" + level.getSymbol() ).setValue( Short.valueOf( satellite ) );

		int count = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < count; ++i) {
			RomanLevel other = RomanLevel.fromNumber( i );
			if ((Byte) getUnit().getParameter( "frontendNumber" + other.getSymbol() ).getValue() == level.getCode()) {
				getUnit().getParameter( "" + other.getSymbol() ).setValue( Short.valueOf( satellite ) );
			}
		}

		if (ratio >= 0.5d) {
			applyLoFrequency( level );
		}

		updateTooltips();
	}

	/**
	 * Sets a new satellite for the first frontend.
	 */
	@XMLCallback
	public void handleSatEventI() {
		applySatellite( RomanLevel.A );
	}

	/**
	 * Sets a new satellite for the second frontend.
	 */
	@XMLCallback
	public void handleSatEventII() {
		applySatellite( RomanLevel.B );
	}

	/**
	 * Applies the new transponder to a single frontend. If necessary, the DiSEqC value is adjusted afterwards.
	 * 
	 * @param level
	 *            The frontend to apply the changes to.
	 */
	private void applyTransponder( RomanLevel level ) {
		if (busyCounter.get() != 0) {
			return;
		}

		String suffix = level.getSymbol();
		getUnit().getSatelliteControl( "inputSatControl" + suffix ).getGuiControl().getChannelName();

		applySymbolRate( level, true );
		updateTooltips();

		String suffix2 = "II".substring( 0, 1 + (Byte) getUnit().getParameter( "inputSwitch" + suffix ).getValue() );
		byte oldSwitchVal = (Byte) getUnit().getParameter( "diseqc" + suffix2 ).getValue();

		if ((oldSwitchVal != 0) && FrequencyPrefs.getInstance().isDiseqcChangeableAuto()) {
			// 'Smart Diseqc mode' has been enabled.

			byte diseqcVals = diseqcFlags( suffix, suffix2 );

			// 0 means that no transponder is known for the frequency.
			if ((diseqcVals != 0) && (oldSwitchVal != diseqcVals)) {
				getUnit().findPort( "diseqcCombo" + suffix ).setControlValue( Byte.valueOf( diseqcVals ), ValueSource.INDEX, true );
			}
		}
	}

	/**
	 * Applies a new transponder for the first frontend.
	 */
	@XMLCallback
	public void handleTransponderEventI() {
		applyTransponder( RomanLevel.A );
	}

	/**
	 * Applies a new transponder for the second frontend.
	 */
	@XMLCallback
	public void handleTransponderEventII() {
		applyTransponder( RomanLevel.B );
	}

	/**
	 * Handles a changed ZF frequency of the first frontend.
	 */
	@XMLCallback
	public void handleZfFrequencyEventI() {
		getUnit().getSatelliteControl( "inputSatControlI" ).getGuiControl().getFrequency();
	}

	/**
	 * Handles a changed ZF frequency of the second frontend.
	 */
	@XMLCallback
	public void handleZfFrequencyEventII() {
		getUnit().getSatelliteControl( "inputSatControlII" ).getGuiControl().getFrequency();
	}

	@Override
	public boolean isDetachable() {
		return true;
	}

	/**
	 * Initializes the slot mapping group on the user interface.
	 */
	private void initSlotMappings() {
		ciView.setCompactMapping( true );

		DataField[] param = new DataField[] {
				getUnit().getParameter( "slotMappingA" ),
				getUnit().getParameter( "slotMappingB" ),
				getUnit().getParameter( "slotMappingC" ),
				getUnit().getParameter( "slotMappingD" ) };
		ciView.setParams( CIConfigPanelController.ComboBoxGroup.ChannelUnit2SlotMapping, param );

		param = new DataField[] {
				getUnit().getParameter( "listManagementMode0" ),
				getUnit().getParameter( "listManagementMode1" ) };
		ciView.setParams( CIConfigPanelController.ComboBoxGroup.PmtManagementMode, param );

		param = new DataField[] {
				getUnit().getParameter( "capmtUpdateMode0" ),
				getUnit().getParameter( "capmtUpdateMode1" ) };
		ciView.setParams( CIConfigPanelController.ComboBoxGroup.PmtChangeMode, param );
	}

	@Override
	public void attach( ParameterGroup2 unit, CompositionUnit cu ) {
		int count = unit == null ? 0 : unit.getMultiplicity().getCount();

		@SuppressWarnings("unchecked")
		Map< Short, String >[]sidsToProgramNames = new HashMap[count];
		programNamesByQuad = sidsToProgramNames;
		tableDirty = new boolean[count];
		languageListDirty = new boolean[count];
		for (int i = 0; i < count; ++i) {
			programNamesByQuad[i] = new HashMap< Short, String >();
			tableDirty[i] = true;
			languageListDirty[i] = true;
		}

		super.attach( unit, cu );

		if (parameterBinder == null) {
			// Create an object which provides methods to manipulate the program lists.
			parameterBinder = new TranscoderListUtil( this );
		}

		if ((getUnit() != null) && (count > 0)) {
			for (int i = 0; i < count; ++i) {
				RomanLevel level = RomanLevel.fromNumber( i );
				String suffix = level.getSymbol();

				parameterBinder.setValue( TranscoderListUtil.ChannelDataKey.SAT_ID, level, getUnit().getParameter( "" + suffix ) );
				parameterBinder.setValue( TranscoderListUtil.ChannelDataKey.INPUT_FREQ, level, getUnit().getParameter(
						"inputFrequency" + suffix ) );
				parameterBinder.setValue( TranscoderListUtil.ChannelDataKey.LO_FREQ, level, getUnit().getParameter( "loFrequency" + suffix ) );
				parameterBinder.setValue( TranscoderListUtil.ChannelDataKey.TV_RADIO_MODE, level, getUnit().getParameter( "tvRadioMode" + suffix ) );
				parameterBinder.setValue( TranscoderListUtil.ChannelDataKey.CURRENT_PROGRAM, level, getUnit().getParameter( "currentProgram" + suffix ) );
				parameterBinder.setValue( TranscoderListUtil.ChannelDataKey.SID_TV, level, getUnit().getParameter( "" + suffix ) );
				parameterBinder.setValue( TranscoderListUtil.ChannelDataKey.SID_RADIO, level, getUnit().getParameter(
						"sidOfRadioProgram" + suffix ) );
				parameterBinder.setValue( TranscoderListUtil.ChannelDataKey.CURRENT_LANG, level, getUnit().getParameter( "currentLanguage" + suffix ) );
				parameterBinder.setValue( TranscoderListUtil.ChannelDataKey.NUM_TV_PROGRAMS, level, getUnit().getParameter( "numTVPrograms" + suffix ) );
				parameterBinder.setValue( TranscoderListUtil.ChannelDataKey.NUM_RADIO_PROGRAMS, level, getUnit().getParameter(
						"numRadioPrograms" + suffix ) );
				parameterBinder.setValue( TranscoderListUtil.ChannelDataKey.NUM_TV_LANGS, level, getUnit().getParameter( "numTVLanguages" + suffix ) );
				parameterBinder.setValue(
						TranscoderListUtil.ChannelDataKey.NUM_RADIO_LANGS,
						level,
						getUnit().getParameter( "numRadioLanguages" + suffix ) );
			}
		}
	}

	/**
	 * Creates the listeners for the provider, network and teletext combo boxes.
	 */
	private void initProviderActions() {
		int count = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < count; ++i) {
			final RomanLevel level = RomanLevel.fromNumber( i );

			// Changes the network list if the user selects a different provider.
			AbstractAction action = new AbstractAction() {
				@Override
				public void actionPerformed( ActionEvent e ) {
					if (busyCounter.get() != 0) {
						return;
					}

					boolean oldUpdatingUi = updatingUi;
					updatingUi = true;
					// Refill the network list.
					frontendView.getCniNetworkBox( level ).removeAllItems();
					String countryName = (String) frontendView.getCountryBox( level ).getSelectedItem();

					List networks = CniController.getInstance().findNetworksByCountry(
							countryName );
					networks.add( 0, AddOnPanelController.OFF_ADDON );

					// Add all networks to the list.
					DefaultComboBoxModel model = (DefaultComboBoxModel) frontendView.getCniNetworkBox( level ).getModel();
					for (CniNetwork network : (List< CniNetwork >) networks) {
						model.addElement( network );
					}

					frontendView.getCniNetworkBox( level ).setSelectedIndex( -1 );

					updatingUi = oldUpdatingUi;

					frontendView.getCniNetworkBox( level ).setSelectedIndex( 0 );
				}
			};
			providerListeners.put( level, action );
			frontendView.getCountryBox( level ).addActionListener( action );

			// The networks' combo box lets the user choose a network. Update the
			// corresponding parameter.
			action = new AbstractAction() {
				@Override
				public void actionPerformed( final ActionEvent e ) {
					if (busyCounter.get() != 0) {
						return;
					}

					if (updatingUi) {
						return;
					}

					CniNetwork network = (CniNetwork) frontendView.getCniNetworkBox( level ).getSelectedItem();
					final int NetworkID = (network == null) ? 0 : network.getCodeValue();

					final DataField param = getUnit().getParameter( "" + level.getSymbol() );
					param.setValue( Integer.valueOf( NetworkID ) );

					Runnable run = new Runnable() {
						@Override
						public void run() {
							byte[] BArray = HexUtils.floatToBytes( NetworkID, true );
							byte[] buffer = new byte[] {
									param.getAddress(), 0, 13, 6, param.getStatus(),
									0, BArray[0], BArray[1], BArray[2], BArray[3] };

							transform( PayloadCodec.Direction.WRITE,
									buffer, true );
						}
					};

					if (syncEvent.equals( e )) {
						// Synchronous call, e.g. during a restore.
						run.run();
					} else {
						AbstractChannelUnitController.channelUnitExecutor.execute( run );
					}
				}
			};
			addonListeners.put( level, action );
			frontendView.getCniNetworkBox( level ).addActionListener( action );

			// Creates an action listener which writes changed teletext modes to the receiver.
			action = new AbstractAction() {
				@Override
				public void actionPerformed( ActionEvent e ) {
					if (busyCounter.get() != 0) {
						return;
					}

					int newState = frontendView.getTeletextBox( level ).getSelectedIndex();
					final DataField param = getUnit().getParameter( "teletext" + level.getSymbol() );
					param.setValue( Byte.valueOf( (byte) newState ) );

					final int mode = newState;
					Runnable run = new Runnable() {
						@Override
						public void run() {
							byte[] buffer = new byte[] {
									param.getAddress(), 0, 13, 3, param.getStatus(),
									0, (byte) mode };

							transform( PayloadCodec.Direction.WRITE,
									buffer, true );
						}
					};

					if (syncEvent.equals( e )) {
						// Synchronous call, e.g. during a restore.
						run.run();
					} else {
						AbstractChannelUnitController.channelUnitExecutor.execute( run );
					}
				}
			};
			teletextListeners.put( level, action );
			frontendView.getTeletextBox( level ).addActionListener( action );
		}
	}

	@Override
	public void onRefresh() {
		if (!getPortController().getCurrentComposition().isActive()) {
			for (int i = 1; i < 3; ++i) {
				String suffix = "II".substring( 0, i );

				getUnit().getParameter( "frontendLocked" + suffix ).setValue( Byte.valueOf( (byte) 0 ) );
				getUnit().getParameter( "codeRate" + suffix ).setValue( "---" );
				getUnit().getParameter( "" + suffix ).setValue( Float.valueOf( 0f ) );
				getUnit().getParameter( "" + suffix ).setValue( Float.valueOf( 0f ) );
			}

			int count = getUnit().getMultiplicity().getCount();
			for (int i = 0; i < count; ++i) {
				RomanLevel level = RomanLevel.fromNumber( i );
				getUnit().getParameter( "omegaState" + level.getSymbol() ).setValue( Byte.valueOf( (byte) 0 ) );
			}
		}

		busyCounter.incrementAndGet();
		try {
			super.onRefresh();
		} finally {
			busyCounter.decrementAndGet();
		}

		SwingDispatcher.dispatch( new Runnable() {
			@Override
			public void run() {
				busyCounter.incrementAndGet();
				try {

					byte numCiSlots = (Byte) getUnit().getParameter( "numCISlots" ).getValue();
					frontendView.setTabEnabled( frontendView.layoutPanels(), getPortController().getCurrentComposition().isActive() && (numCiSlots > 0) );
					restoreInputControls();
					restoreFrontendControls();
					restoreOutputControls();
					restoreAddonSelections();
					resetCiSlots();
					refreshEnables();
					updateStatusPanel();
					ciView.reloadSilently();
				} finally {
					busyCounter.decrementAndGet();
				}
			}
		} );
	}

	/**
	 * Restore the selection for some parameters.
	 */
	private void restoreAddonSelections() {
		int count = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < count; ++i) {
			RomanLevel level = RomanLevel.fromNumber( i );

			int val = (Integer) getUnit().getParameter( "" + level.getSymbol() ).getValue();
			applyChannelSelection( level, val, true );

			// Update the GUI for the Teletext
			byte selectedIndex = (Byte) getUnit().getParameter( "teletext" + level.getSymbol() ).getValue();
			frontendView.getTeletextBox( level ).setSelectedIndex( selectedIndex );
		}
	}

	/**
	 * Restores the satellite input controls of both frontends from the parameters.
	 */
	private void restoreInputControls() {
		for (SatControlElement2 parameter : getUnit() .getSatelliteControls()) {
			String suffix = "II".substring( 0, 1 + parameter.getPolarization().getCode() );

			short satellite = getUnit().getParameter( "" + suffix ).getShortValue();
			// A satellite which is unknown to the application is marked with -1.
			if (SatController.getInstance().getSatellite( satellite ) == null) {
				satellite = -1;
			}
			int satLOFreq = (Integer) getUnit().getParameter( "loFrequency" + suffix ).getValue();

			parameter.createGuiControlFrom( getUnit(), satellite, satLOFreq );
		}

		for (int i = 0; i < 2; ++i) {
			String suffix = "II".substring( 0, 1 + i );

			short satellite = getUnit().getParameter( "" + suffix ).getShortValue();

			Satellite satObj = SatController.getInstance().getSatellite( satellite );
			if (satObj == null) {
				getUnit().findPort( "inputSatControl" + suffix + "" ).setControlValue(
						Integer.valueOf( -1 ), ValueSource.INDEX, false );
			} else {
				getUnit().findPort( "inputSatControl" + suffix + "" ).setControlValue(
						satObj, ValueSource.VALUE, false );
			}

			String NA_Item = channelUnitBundle.getString( "Module.transponder" );
			getUnit().getSatelliteControl( "inputSatControl" + suffix ).getGuiControl().getWidgets().getProgramBox().setTitle( NA_Item );

			String suffix2 = "II".substring( 0, 1 + (Byte) getUnit().getParameter( "inputSwitch" + suffix ).getValue() );
			byte diseqcVal = (Byte) getUnit().getParameter( "diseqc" + suffix2 ).getValue();
			getUnit().findPort( "diseqcCombo" + suffix ).setControlValue( Byte.valueOf( diseqcVal ), ValueSource.INDEX, false );

			int loFreq = (Integer) getUnit().getParameter( "loFrequency" + suffix ).getValue();
			getUnit().findPort( "inputSatControl" + suffix + "LOFreq" ).setControlValue( Integer.valueOf( loFreq ), ValueSource.VALUE, false );

			float zf = (Float) getUnit().getParameter( "inputFrequency" + suffix ).getValue();
			if (satObj != null) {
				float rf = zf + loFreq;
				String transponder = SatController.getInstance().getName( satObj.getId(), rf );
				if (transponder != null) {
					String value = rf + " " + "" + " (" + transponder + ")";
					getUnit().findPort( "inputSatControl" + suffix + "Transponder" ).setControlValue( value, ValueSource.VALUE, false );
				}
			}
			getUnit().findPort( "inputSatControl" + suffix + "ZFFreq" ).setControlValue( Float.valueOf( zf ), ValueSource.VALUE, false );

			getUnit().getSatelliteControl( "inputSatControl" + suffix ).getGuiControl().resetLoFrequency();

			float symbolRate = (Float) getUnit().getParameter( "inputSymbolRate" + suffix ).getValue();
			getUnit().findPort( "inputSatControl" + suffix + "SymbolRate" ).setControlValue( Float.valueOf( symbolRate ), ValueSource.VALUE, false );
		}
	}

	/**
	 * Restores the values into the output and HF/Volume combo boxes.
	 */
	private void restoreOutputControls() {
		int count = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < count; ++i) {
			RomanLevel level = RomanLevel.fromNumber( i );

			byte val = (Byte) getUnit().getParameter( "hfPower" + level.getSymbol() ).getValue();
			frontendView.getOutputOnOffBox( level ).setSelectedIndex( val );

			String suffix = "II".substring( 0, 1 + i / 2 );
			val = (Byte) getUnit().getParameter( "outputLevel" + suffix ).getValue();
			frontendView.getLevelBox( level ).setSelectedIndex( val );
			if ((i == 1) || (i == 3)) {
				// As there is only one output frequency and one output level for both TV streams, disable
				// the second row.
				TunerChannelController output = getUnit().findConnector( "outputChannelControl" + level.getSymbol() ).getGuiControl();
				output.getFields().getChannelField().setEnabled( false );
				output.getFields().getFrequencyField().setEnabled( false );
				frontendView.getLevelBox( level ).setEnabled( false );
			}

			// Update the GUI of the current rows.
			val = (Byte) getUnit().getParameter( "outputTVStandardA" ).getValue();
			getUnit().findConnector( "outputChannelControl" + level.getSymbol() ).setStandard( tvStandardFor( val ) );
			frontendView.getStandardBox( level ).setSelectedIndex( val );

			// Only the first row selects the TV standard.
			if (i > 0) {
				frontendView.getStandardBox( level ).setEnabled( false );
			}

			val = (Byte) getUnit().getParameter( "videoMode" + level.getSymbol() ).getValue();
			frontendView.getAspectBox( level ).setSelectedIndex( val );

			val = (Byte) getUnit().getParameter( "audioMode" + level.getSymbol() ).getValue();
			frontendView.getStereoBox( level ).setSelectedIndex( val );

			val = (Byte) getUnit().getParameter( "outputVolume" + level.getSymbol() ).getValue();
			frontendView.getVolumeBox( level ).setSelectedIndex( val );
		}
	}

	/**
	 * Restores the values into the input combo boxes and ensures, that the correct rows are active.
	 */
	private void restoreFrontendControls() {
		int count = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < count; ++i) {
			RomanLevel level = RomanLevel.fromNumber( i );

			byte val = (Byte) getUnit().getParameter( "frontendNumber" + level.getSymbol() ).getValue();
			frontendView.getSourceBox( level ).setSelectedIndex( val );

			// Update the GUI for the TV and Radio Modes.
			val = (Byte) getUnit().getParameter( "tvRadioMode" + level.getSymbol() ).getValue();
			frontendView.getModeBox( level ).setSelectedIndex( val );

			updateStateLabel( level );

			refreshQuad( level );
		}
	}

	/**
	 * Creates the listeners for the output controls.
	 */
	private void initOutputActions() {
		int count = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < count; ++i) {
			final RomanLevel level = RomanLevel.fromNumber( i );

			// Set the content for the HF power field.
			AbstractAction action = new AbstractAction() {
				@Override
				public void actionPerformed( ActionEvent e ) {
					if (busyCounter.get() != 0) {
						return;
					}

					boolean sync = !syncEvent.equals( e );
					int selectedIndex = frontendView.getOutputOnOffBox( level ).getSelectedIndex();
					final DataField param = getUnit().getParameter( "hfPower" + level.getSymbol() );
					param.setValue( Byte.valueOf( (byte) selectedIndex ) );
					param.write( Controller.this, sync );
				}
			};
			hfPowerListeners.put( level, action );
			frontendView.getOutputOnOffBox( level ).addActionListener( action );

			if ((i == 0) || (i == 2)) {
				// Apply the output frequency when its control changes or loses the focus.
				final RomanLevel fSLevel = RomanLevel.fromNumber( i / 2 );
				ChannelFocusListener focusListener = new ChannelFocusListener( fSLevel );
				focusListeners.put( level, focusListener );
				TunerChannelController ctrl = getUnit().findConnector( "outputChannelControl" + level.getSymbol() ).getGuiControl();
				ctrl.getFields().getFrequencyField().getSpinner().addFocusListener( focusListener );
				ctrl.getFields().getFrequencyField().getSpinner().addChangeListener( focusListener );
			}

			// For the first stream of each quad, create an event listener that manipulates the second stream
			// of the quad.
			if ((i == 0) || (i == 2)) {
				action = new AbstractAction() {
					@Override
					public void actionPerformed( ActionEvent e ) {
						if (busyCounter.get() != 0) {
							return;
						}

						final boolean sync = !syncEvent.equals( e );
						RomanLevel controlledLevel = RomanLevel.fromNumber( level.getCode() / 2 );

						int val = frontendView.getLevelBox( level ).getSelectedIndex();
						final DataField param = getUnit().getParameter( "outputLevel" + controlledLevel.getSymbol() );
						param.setValue( Byte.valueOf( (byte) val ) );
						param.write( Controller.this, sync );

						controlledLevel = RomanLevel.fromNumber( 1 + level.getCode() );
						frontendView.getLevelBox( controlledLevel ).setSelectedIndex( val );
					}
				};
				outputLevelListeners.put( level, action );
				frontendView.getLevelBox( level ).addActionListener( action );
			}

			// Set the selected value of the TV standard and copy the
			// standard of the first stream to the
			// other streams as the user should not select the TV standard
			// of the other streams.
			if (i == 0) {
				action = new AbstractAction() {
					@Override
					public void actionPerformed( ActionEvent e ) {
						if (busyCounter.get() != 0) {
							return;
						}

						int selectedIndex = frontendView.getStandardBox( level ).getSelectedIndex();
						TransmissionStandard std = tvStandardFor( selectedIndex );

						boolean sync = !syncEvent.equals( e );
						for (int j = 0; j < count; ++j) {
							RomanLevel controlledLevel = RomanLevel.fromNumber( j );

							// Transmits the TV standard into the
							// parameters.
							final DataField param = getUnit().getParameter( "outputTVStandard" + controlledLevel.getSymbol() );
							param.setValue( Byte.valueOf( (byte) selectedIndex ) );
							param.write( Controller.this, sync );

							// Transmits the TV standard to the GUI.
							if (j > 0) {
								frontendView.getStandardBox( controlledLevel ).setSelectedIndex( selectedIndex );
							}

							// Transmits the new TV standard to the
							// channel control to actualize the channel
							// designations.
							getUnit().findConnector( "outputChannelControl" + controlledLevel.getSymbol() ).setStandard( std );
						}
					}
				};
				tvStandardListeners.put( level, action );
				frontendView.getStandardBox( level ).addActionListener( action );
			}

			// Create an observer which transmits the video mode to the
			// data model.
			action = new AbstractAction() {
				@Override
				public void actionPerformed( ActionEvent e ) {
					if (busyCounter.get() != 0) {
						return;
					}

					boolean sync = !syncEvent.equals( e );
					int selectedIndex = frontendView.getAspectBox( level ).getSelectedIndex();
					final DataField param = getUnit().getParameter( "videoMode" + level.getSymbol() );
					param.setValue( Byte.valueOf( (byte) selectedIndex ) );
					param.write( Controller.this, sync );
				}
			};
			videoModeListeners.put( level, action );
			frontendView.getAspectBox( level ).addActionListener( action );

			// Create an observer which transmits the audio mode to the
			// data model.
			action = new AbstractAction() {
				@Override
				public void actionPerformed( ActionEvent e ) {
					if (busyCounter.get() != 0) {
						return;
					}

					boolean sync = !syncEvent.equals( e );
					int selectedIndex = frontendView.getStereoBox( level ).getSelectedIndex();
					final DataField param = getUnit().getParameter( "audioMode" + level.getSymbol() );
					param.setValue( Byte.valueOf( (byte) selectedIndex ) );
					param.write( Controller.this, sync );
				}
			};
			audioModeListeners.put( level, action );
			frontendView.getStereoBox( level ).addActionListener( action );

			// Create an observer which transmits the volume to the data
			// model.
			action = new AbstractAction() {
				@Override
				public void actionPerformed( ActionEvent e ) {
					if (busyCounter.get() != 0) {
						return;
					}

					boolean sync = !syncEvent.equals( e );
					int selectedIndex = frontendView.getVolumeBox( level ).getSelectedIndex();
					final DataField param = getUnit().getParameter( "outputVolume" + level.getSymbol() );
					param.setValue( Byte.valueOf( (byte) selectedIndex ) );
					param.write( Controller.this, sync );
				}
			};
			volumeListeners.put( level, action );
			frontendView.getVolumeBox( level ).addActionListener( action );
		}
	}

	@Override
	public void createFrame() {
		if (frontendView != null)
			return;

		// Create the frame.
		SwingDispatcher.dispatch( new Runnable() {
			@Override
			public void run() {
				initializeOnce();

				ciView = new CIConfigPanelController( Controller.this, 2, true, false, "Quad" );
				frontendView = new Ufo395Frame( getUnit() );
				frontendView.buildTabs( ciView );

				setFrame( frontendView );

				updateTooltips();

				initStreamTabActions();

				initOutputActions();

				initProviderActions();

				initSlotMappings();

				// Create the listener for the tab changes.
				changeListener2 = new ModuleStateListener();
				frontendView.addTabListener( changeListener2 );
			}
		} );
	}

	/**
	 * Creates the listeners for the frontend, TV/radio mode, program and language combo boxes.
	 */
	private void initStreamTabActions() {
		int count = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < count; ++i) {
			final RomanLevel level = RomanLevel.fromNumber( i );

			AbstractAction action = new AbstractAction() {
				@Override
				public void actionPerformed( ActionEvent e ) {
					if (busyCounter.get() != 0) {
						return;
					}

					int selectedIndex = frontendView.getSourceBox( level ).getSelectedIndex();
					final DataField param = getUnit().getParameter( "frontendNumber" + level.getSymbol() );
					param.setValue( Byte.valueOf( (byte) selectedIndex ) );

					String suffix = "II".substring( 0, 1 + selectedIndex );
					getUnit().getParameter( "" + level.getSymbol() ).setValue( getUnit().getParameter( "" + suffix ).getValue() );
					getUnit().getParameter( "loFrequency" + level.getSymbol() ).setValue( getUnit().getParameter( "loFrequency" + suffix ).getValue() );
					getUnit().getParameter( "inputFrequency" + level.getSymbol() ).setValue(
							getUnit().getParameter( "inputFrequency" + suffix ).getValue() );
					updateTooltips();

					Runnable run = new Runnable() {
						@Override
						public void run() {
							setUpdating(true);
							resetQuad( level );
							updateTooltips();
							param.write( Controller.this, false );
							setUpdating(false);
						}
					};

					if (syncEvent.equals( e )) {
						// Synchronous call, e.g. during a restore.
						run.run();
					} else {
						AbstractChannelUnitController.channelUnitExecutor.execute( run );
					}
				}
			};
			frontendListeners.put( level, action );
			frontendView.getSourceBox( level ).addActionListener( action );

			action = new AbstractAction() {
				@Override
				public void actionPerformed( ActionEvent e ) {
					if (busyCounter.get() != 0) {
						return;
					}

					int selectedIndex = frontendView.getModeBox( level ).getSelectedIndex();
					final DataField param = getUnit().getParameter( "tvRadioMode" + level.getSymbol() );
					param.setValue( Byte.valueOf( (byte) selectedIndex ) );
					Runnable run = new Runnable() {
						@Override
						public void run() {
							setUpdating(true);
							resetQuad( level );
							param.write( Controller.this, false );
							setUpdating(false);
						}
					};

					if (!syncEvent.equals( e )) {
						AbstractChannelUnitController.channelUnitExecutor.execute( run );
					} else {
						run.run();
					}
				}
			};
			tvRadioListeners.put( level, action );
			frontendView.getModeBox( level ).addActionListener( action );

			action = new AbstractAction() {
				@Override
				public void actionPerformed( ActionEvent e ) {
					if (busyCounter.get() != 0) {
						return;
					}

					String tvOrRadio = ((Byte) getUnit().getParameter( "tvRadioMode" + level.getSymbol() ).getValue() == 0) ? "" : "Radio";

					if (frontendView.getProgramCount( level ) > 0) {
						String program = (String) frontendView.getProgramBox( level ).getSelectedItem();

						if (!program.equals( acquisitionText ) && !program.equals( noProgramsError )) {
							getUnit().getParameter( "currentProgram" + level.getSymbol() ).setValue( program );
							frontendView.getOutputField( level ).setText( program );

							// Look up the SID of the chosen program.
							Short serviceId = null;
							Iterator< Map.Entry< Short, String >> it = programNamesByQuad[level.getCode()].entrySet().iterator();
							while (it.hasNext()) {
								Map.Entry< Short, String > n = it.next();
								if (n.getValue().equals( program )) {
									serviceId = n.getKey();
									break;
								}
							}

							if (serviceId == null) {
								LOG.warn( "Controller.initStreamTabActions(...): Unable to find service ID for program '" + program + "'." );
							} else {
								getUnit().getParameter( "" + tvOrRadio + "Program" + level.getSymbol() ).setValue( serviceId );
							}

							// Reset the language list.
							SwingDispatcher.dispatch( new Runnable() {
								@Override
								public void run() {
									frontendView.setUnit( level, acquisitionText );
									getUnit().getParameter( "currentLanguage" + level.getSymbol() ).setValue( "" );
									languageListDirty[level.getCode()] = true;
								}
							} );
						} else {
							frontendView.getOutputField( level ).setText( "---" );
						}
					} else {
						frontendView.getOutputField( level ).setText( "---" );
					}

					boolean sync = !syncEvent.equals( e );
					getUnit().getParameter( "" + tvOrRadio + "Program" + level.getSymbol() ).write( Controller.this, sync );
				}
			};
			programListeners.put( level, action );
			frontendView.getProgramBox( level ).addActionListener( action );

			action = new AbstractAction() {
				@Override
				public void actionPerformed( ActionEvent e ) {
					if (busyCounter.get() != 0) {
						return;
					}

					DataField param = getUnit().getParameter( "currentLanguage" + level.getSymbol() );

					if (frontendView.getLanguageCount( level ) > 0) {
						String language = (String) frontendView.getLanguageBox( level ).getSelectedItem();
						if (!language.equals( acquisitionText ) && !language.equals( noLanguagesError )) {
							param.setValue( language );
						}
					}

					boolean sync = !syncEvent.equals( e );
					param.write( Controller.this, sync );
				}
			};
			languageListeners.put( level, action );
			frontendView.getLanguageBox( level ).addActionListener( action );
		}
	}

	/**
	 * Checks if the HF power is enabled.
	 * 
	 * @param channel
	 *            The channel to check the HF power for.
	 * @return 'true' if HF power is enabled. 'false' otherwise.
	 */
	@Override
	public boolean isActive( RomanLevel channel ) {
		if (!RomanLevel.A.equals( channel ) && !RomanLevel.B.equals( channel )
				&& !RomanLevel.C.equals( channel ) && !RomanLevel.D.equals( channel ))
			return false;

		byte hfPower = (Byte) getUnit().getParameter( "hfPower" + channel.getSymbol() ).getValue();
		return hfPower != 0x00;
	}

	@Override
	public boolean isSignalPresent( RomanLevel channel ) {
		if (!RomanLevel.A.equals( channel ) && !RomanLevel.B.equals( channel )
				&& !RomanLevel.C.equals( channel ) && !RomanLevel.D.equals( channel ))
			return false;

		return (Byte) getUnit().getParameter( "omegaState" + channel.getSymbol() ).getValue() > 0x01;
	}

	@Override
	public void onResult( String Id, ServiceCategory type ) {
		int count = getUnit().getMultiplicity().getCount();
		int radio = ServiceCategory.TV.equals( type ) ? 0 : 1;
		for (SatControlElement2 parameter : getUnit() .getSatelliteControls()) {
			if (parameter.getName().equals( Id )) {
				RomanLevel qLevel = parameter.getPolarization();

				// Switch all quads driven by this frontend.
				for (int i = 0; i < count; ++i) {
					RomanLevel level = RomanLevel.fromNumber( i );
					if ((Byte) getUnit().getParameter( "frontendNumber" + level.getSymbol() ).getValue() == qLevel.getCode()) {
						getUnit().findPort( "tvRadioCombo" + level.getSymbol() ).setControlValue(
								Integer.valueOf( radio ),
								ValueSource.INDEX, true );
					}
				}
			}
		}
	}

	@Override
	protected byte[] readPollingData() {
		// Nothing is polled while the settings tab is shown.
		if ((frontendView != null) && (frontendView.getChannelIndex() == frontendView.createButtonBar())) {
			setDataInterchangeEnabled( true );
			return null;
		} else if ((frontendView != null) && (frontendView.getChannelIndex() == frontendView.layoutPanels())) {
			// On the CI page, poll the states of the CI slots only.
			for (int i = 0; i < 2; ++i) {
				byte[] bytes = new byte[] { getUnit().getParameter( "slotState" + i ).getAddress(),
						0x00, 0x0C, 0x03, getUnit().getParameter( "slotState" + i ).getStatus(), 0x00, (byte) i };

				byte[] bArray = transform( PayloadCodec.Direction.READ, bytes, false );
				if ((bArray != null) && (bArray.length > 5)) {
					byte err = (byte) 0;
					// bArray[4] is the error code that can be returned in case of invalid or unknown commands.
					if (bArray[4] != err) {
						continue;
					}

					getUnit().getParameter( "slotState" + i ).setValue( Byte.valueOf( bArray[5] ) );
				}
			}

			EventQueue.invokeLater( new Runnable() {
				@Override
				public void run() {
					updateStatusPanel();
				}
			} );

			setDataInterchangeEnabled( true );
			return null;
		}

		int count = getUnit().getMultiplicity().getCount();
		byte[] combinedArray = null;

		for (int i = 0; i < count; ++i) {
			RomanLevel level = RomanLevel.fromNumber( i );

			ParameterSet pSet = getUnit().getSetFor( level );
			if (pSet == null) {
				LOG.warn( "Controller.performPolling(...): Unable to get polling parameter set for controller " + level.getSymbol() );
				continue;
			}

			byte[] cmdArray = new byte[] { pSet.getFirstByte(), 0x00, 0x0C, 0x02, pSet.getSecondByte(), 0x00 };

			byte[] dataArray = transformRange( PayloadCodec.Direction.READ, cmdArray, 1000, 262, false );
			if (dataArray == null) {
				setDataInterchangeEnabled( false );
				return null;
			}

			// dataArray[3] holds the length of the payload plus one; the payload starts at position #5.
			int bufferSize = (dataArray[3] & 0xFF) - 1;
			byte[] buffer = new byte[bufferSize];
			System.arraycopy( dataArray, 5, buffer, 0, buffer.length );

			// Concatenate the input data with all previously read data
			// packages.
			if (combinedArray == null) {
				combinedArray = buffer;
			} else {
				byte[] old = combinedArray;
				combinedArray = new byte[old.length + buffer.length];
				System.arraycopy( old, 0, combinedArray, 0, old.length );
				System.arraycopy( buffer, 0, combinedArray, old.length, buffer.length );
			}
		}

		setDataInterchangeEnabled( (combinedArray != null) );
		return combinedArray;
	}

	/**
	 * Initializes the fields which contain the status of the CI modules.
	 */
	private void resetCiSlots() {
		getUnit().getParameter( "slotState0" ).setValue( Byte.valueOf( (byte) 0x04 ) );
		getUnit().getParameter( "slotState1" ).setValue( Byte.valueOf( (byte) 0x04 ) );
		getUnit().getParameter( "moduleName0" ).setValue( "" );
		getUnit().getParameter( "moduleName1" ).setValue( "" );
	}

	/**
	 * Resets all values of a quad which contain the currently received program data.
	 * 
	 * @param level
	 *            The quad whose values shall be reset.
	 */
	private void resetChannelValues( RomanLevel level ) {
		String suffix = level.getSymbol();

		getUnit().getParameter( "" + suffix ).setValue( Integer.valueOf( 0 ) );
		getUnit().getParameter( "sidOfRadioProgram" + suffix ).setValue( Integer.valueOf( 0 ) );
		getUnit().getParameter( "currentProgram" + suffix ).setValue( "" );

		getUnit().getParameter( "currentLanguage" + suffix ).setValue( "" );
	}

	@Override
	protected boolean dispatchResponse( byte[] payload, RomanLevel moduleIndex ) {
		double ratio = getFirmwareVersion();

		BunchParameterSet pSet = getUnit().findSet( moduleIndex );
		if ((payload == null) || (payload.length < pSet.getLength())) {
			String error = (payload == null) ? "<null>" : String.valueOf( payload.length );
			LOG.warn( "Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: " + error + " / min: "
					+ pSet.getLength() + ")!" );
			return false;
		}

		if (RomanLevel.B.equals( moduleIndex ) || RomanLevel.C.equals( moduleIndex )) {
			// Reset the state of the frontend before the new values are copied.
			String suffix = "II".substring( 0, moduleIndex.getCode() );
			getUnit().getParameter( "frontendLocked" + suffix ).setValue( Byte.valueOf( (byte) 0 ) );
			getUnit().getParameter( "codeRate" + suffix ).setValue( "---" );
			getUnit().getParameter( "" + suffix ).setValue( Float.valueOf( 0f ) );
			getUnit().getParameter( "" + suffix ).setValue( Float.valueOf( 0f ) );
		}

		// Reset the lock state of the quad.
		if (RomanLevel.A.equals( moduleIndex ) || RomanLevel.B.equals( moduleIndex )
				|| RomanLevel.C.equals( moduleIndex ) || RomanLevel.D.equals( moduleIndex )) {
			getUnit().getParameter( "omegaState" + moduleIndex.getSymbol() ).setValue( Byte.valueOf( (byte) 0 ) );
		}

		// Copy the values of the polling parameter set into the device model.
		super.dispatchResponse( payload, moduleIndex );

		if (RomanLevel.B.equals( moduleIndex ) || RomanLevel.C.equals( moduleIndex )) {
			// The frontend values are stored in reversed byte order.
			String suffix = "II".substring( 0, moduleIndex.getCode() );

			int loc = pSet.getElement( "inputFrequency" + suffix ).getPosition();
			float inputFreq = HexUtils.bytesToFloat( new byte[] { payload[loc + 3], payload[loc + 2], payload[loc + 1],
					payload[loc] } );

			getUnit().getParameter( "inputFrequency" + suffix ).setValue( Float.valueOf( inputFreq ) );

			loc = pSet.getElement( "inputSymbolRate" + suffix ).getPosition();
			float val = HexUtils.bytesToFloat( new byte[] { payload[loc + 3], payload[loc + 2], payload[loc + 1],
					payload[loc] } );
			// Transform the rate to MS/s.
			val /= 1000f;
			getUnit().getParameter( "inputSymbolRate" + suffix ).setValue( new Float( val ) );

			loc = pSet.getElement( "outputFrequency" + suffix ).getPosition();
			val = HexUtils.bytesToFloat( new byte[] { payload[loc + 3], payload[loc + 2], payload[loc + 1],
					payload[loc] } );
			// Transform the frequency from kHz to MHz.
			val /= 1000f;
			getUnit().getParameter( "outputFrequency" + suffix ).setValue( new Float( val ) );

			int count = getUnit().getMultiplicity().getCount();
			String suffixAdd = RomanLevel.B.equals( moduleIndex ) ? "" : "";
			String suffixAdd2 = RomanLevel.B.equals( moduleIndex ) ? "" : "";
			TransmissionStandard std = tvStandardFor( (int) (byte) (Byte) getUnit().getParameter( "outputTVStandardA" ).getValue() );
			for (int i = 0; i < count; ++i) {
				RomanLevel other = RomanLevel.fromNumber( i );
				// Apply the input frequency on all quads driven by this frontend.
				if ((Byte) getUnit().getParameter( "frontendNumber" + other.getSymbol() ).getValue() == moduleIndex.getCode()) {
					getUnit().getParameter( "inputFrequency" + other.getSymbol() ).setValue( Float.valueOf( inputFreq ) );
				}
			}

			// Set the first channel's output frequency.
			getUnit().getParameter( "outputFrequency" + suffixAdd ).setValue( Float.valueOf( val ) );
			String iCh = ChannelPlan.getLabelMhz( std, val );
			getUnit().getParameter( "outputChannel" + suffixAdd ).setValue( iCh );

			// Update the second channel.
			val = ChannelPlan.stepOf( std, val );
			getUnit().getParameter( "outputFrequency" + suffixAdd2 ).setValue( Float.valueOf( val ) );
			iCh = ChannelPlan.getLabelMhz( std, val );
			getUnit().getParameter( "outputChannel" + suffixAdd2 ).setValue( iCh );
		} else if (RomanLevel.E.equals( moduleIndex ) && (ratio >= 0.5d)) {
			if (getUnit().getParameter( "additionalParamsVersion" ).getShortValue().shortValue() == 1) {
				getUnit().getParameter( "" ).setValue( getUnit().getParameter( "" ).getShortValue() );
				getUnit().getParameter( "" ).setValue( getUnit().getParameter( "" ).getShortValue() );

				// Move LO frequencies into the local properties.
				getUnit().getParameter( "loFrequencyI" ).setValue( getUnit().getParameter( "tmpLoFrequencyA" ).getRawValue() );
				getUnit().getParameter( "loFrequencyII" ).setValue( getUnit().getParameter( "tmpLoFrequencyB" ).getRawValue() );
			}
		}

		refreshEnables();

		updateTooltips();

		if (RomanLevel.A.equals( moduleIndex ) || RomanLevel.B.equals( moduleIndex )
				|| RomanLevel.C.equals( moduleIndex ) || RomanLevel.D.equals( moduleIndex )) {
			LOG.debug( getUnit().getName() + ", Quad " + ( moduleIndex.getCode() + 1 ) );
			LOG.debug( " --> Program SID: " + HexUtils.formatHex( ((Short) getUnit().getParameter( "" + moduleIndex.getSymbol() ).getValue()).shortValue(), 4, true ) );
			LOG.debug( " --> Language:    " + getUnit().getParameter( "currentLanguage" + moduleIndex.getSymbol() ).getValue() );
		}

		return true;
	}

	/**
	 * Selects a network in the GUI.
	 * 
	 * @param channel
	 *            The quad whose combo boxes shall be updated.
	 * @param index
	 *            The ID of the network to select, 0 for no network.
	 * @param silently
	 *            If set to 'true', both combo boxes are updated even if the selection has not changed.
	 */
	private void applyChannelSelection(
			RomanLevel channel,
			int index,
			boolean silently ) {
		CniNetwork network = (index == 0) ? AddOnPanelController.OFF_ADDON
				: CniController.getInstance().findNetwork( index );

		updatingUi = true;

		// The user can choose a new provider/network.
		String country;
		int newCountryId;
		if (network == null) {
			country = null;
			newCountryId = -1;
		} else {
			country = ( index == 0 ) ? ( (DefaultComboBoxModel) frontendView.getCountryBox( channel ).getModel() ).getElementAt( 0 ).toString()
					: network.getCountry();
			newCountryId = (index == 0) ? 0 : ((DefaultComboBoxModel) frontendView.getCountryBox( channel ).getModel()).getIndexOf(
					country );
		}

		int oldCountryId = frontendView.getCountryBox( channel ).getSelectedIndex();
		if (silently || (oldCountryId != newCountryId)) {
			frontendView.getCniNetworkBox( channel ).removeAllItems();
			frontendView.getCountryBox( channel ).setSelectedIndex( newCountryId );

			// Add all networks to the list, "Off" at the top.
			DefaultComboBoxModel model = (DefaultComboBoxModel) frontendView.getCniNetworkBox( channel ).getModel();
			List networks = CniController.getInstance().findNetworksByCountry( country );
			networks.add( 0, AddOnPanelController.OFF_ADDON );
			for (CniNetwork n : (List< CniNetwork >) networks) {
				model.addElement( n );
			}
		}

		int newNetwork;
		if (network == null) {
			newNetwork = -1;
		} else {
			newNetwork = ((DefaultComboBoxModel) frontendView.getCniNetworkBox( channel ).getModel()).getIndexOf( network );
		}

		int oldNetwork = frontendView.getCniNetworkBox( channel ).getSelectedIndex();
		if (silently || (oldNetwork != newNetwork)) {
			frontendView.getCniNetworkBox( channel ).setSelectedIndex( newNetwork );
		}

		updatingUi = false;
	}

	@Override
	public void notifyChannelUnits() {
		// Ensure that the channel units show the right channel if the standard has changed.
		TransmissionStandard std = tvStandardFor( (byte) (Byte) getUnit().getParameter( "outputTVStandardA" ).getValue() );
		int count = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < count; ++i) {
			// Update the output frequency's channel label.
			RomanLevel level = RomanLevel.fromNumber( i );
			float val = (Float) getUnit().getParameter( "outputFrequency" + level.getSymbol() ).getValue();
			String chName = ChannelPlan.getLabelMhz( std, val );
			getUnit().getParameter( "outputChannel" + level.getSymbol() ).setValue( chName );
		}
		super.notifyChannelUnits();
	}

	@Override
	public void dispatchToHandlers( byte[] payload ) {
		int Offset = 0;

		int count = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < count; ++i) {
			RomanLevel level = RomanLevel.fromNumber( i );

			BunchParameterSet pSet = getUnit().getSetFor( level );
			if (pSet == null) {
				LOG.warn( "Controller.storePollingData(...): Unable to store polling parameters for controller " + level.getSymbol() );
				continue;
			}

			for (BunchParameter p : pSet.getElements()) {
				p.extract( this, payload, Offset );
			}

			// The parameter sets of both frontends need some values converted.
			if ((i == 1) || (i == 2)) {
				String suffix = "II".substring( 0, i );

				// Copy the value scaled by 1/10.
				BunchParameter p = pSet.getElement( "" + suffix );

				if (p != null) {
					int loc = p.getPosition() + Offset;
					double scaledValue = Math.abs( payload[loc] & 0xFF ) / 10.0;
					getUnit().getParameter( "" + suffix ).setValue( new Float( scaledValue ) );
				}

				// Copy the code rate of the current stream.
				BunchParameter codeRateElement = pSet.getElement( "codeRate" + suffix );
				if (codeRateElement != null) {
					int loc = codeRateElement.getPosition() + Offset;
					// The code rate has to be determined from the ordinal value stored in the byte array.
					String codeRate = codeRateName( payload[loc] );
					getUnit().getParameter( "codeRate" + suffix ).setValue( codeRate );
				}
			}

			int bunchLength = pSet.getLength();
			if (bunchLength < 1) {
				LOG.error( "Controller.storePollingData(...): Length of the polling parameter set has to be set for controller " + level.getSymbol() + "! Aborting." );
				return;
			}

			Offset += bunchLength;
		}
	}

	/**
	 * Enables the second DiSEqC combo box only if both frontends use different input switches.
	 */
	private void refreshEnables() {
		updateTooltips();

		byte oldInputSwitch = (Byte) getUnit().getParameter( "inputSwitchI" ).getValue();
		byte newInputSwitch = (Byte) getUnit().getParameter( "inputSwitchII" ).getValue();
		getUnit().findPort( "diseqcComboII" ).setEnabled( oldInputSwitch != newInputSwitch );
	}

	/**
	 * Sets the tooltips for the input controls. The tooltips are different for both streams.
	 */
	private void updateTooltips() {
		if (frontendView != null) {
			int count = getUnit().getMultiplicity().getCount();
			for (int i = 0; i < count; ++i) {
				RomanLevel level = RomanLevel.fromNumber( i );
				frontendView.getSourceBox( level ).setToolTipText( buildTooltip( level ) );
			}
		}
	}

	/**
	 * Updates the state label of a quad.
	 * 
	 * @param channel
	 *            The quad to update the state label for.
	 */
	private void updateStateLabel( RomanLevel channel ) {
		String suffix = channel.getSymbol();

		byte omegaState = (Byte) getUnit().getParameter( "omegaState" + suffix ).getValue();

		String lockState;
		switch (omegaState) {
		case 0x01:
			lockState = channelUnitBundle.getString( "Module.read" );
			break;
		case 0x02:
			lockState = channelUnitBundle.getString( "Module.uncoded" );
			break;
		case 0x03:
			lockState = channelUnitBundle.getString( "Module.coded" );
			break;
		default:
			lockState = channelUnitBundle.getString( "Module.unlocked" );
			break;
		}

		Color lockColor = ((omegaState < 2) ? Color.RED : Color.BLUE);

		// Set the text.
		frontendView.getStateField( channel ).setForeground( lockColor );

		frontendView.getStateField( channel ).setText( lockState );
	}

	/**
	 * Updates the status panel.
	 */
	private void updateStatusPanel() {
		if (frontendView == null) {
			return;
		}

		// Update the status fields of both frontends.
		int count = 2;
		for (int i = 0; i < count; ++i) {
			String suffix = "II".substring( 0, 1 + i );

			byte locked = (Byte) getUnit().getParameter( "frontendLocked" + suffix ).getValue();
			String lockState;

			switch (locked) {
			case 0x00:
				lockState = channelUnitBundle.getString( "Module.unlocked" );
				break;
			case 0x01:
				lockState = channelUnitBundle.getString( "Module.locked" );
				break;
			default:
				lockState = "";
				break;
			}
			Color lockColor = (locked == 1) ? Color.BLUE : Color.RED;

			// Set the text.
			getUnit().findPort( "lockStateField" + suffix ).setControlValue( lockState, ValueSource.VALUE, false );
			( (LabeledTextField) getUnit().findPort( "lockStateField" + suffix ).getControl() ).setTextForeground( lockColor );

			String snr = ValueFormatter.format( getUnit().getParameter( "" + suffix ).getValue(), (locked > 0) );
			getUnit().findPort( "snrField" + suffix ).setControlValue( snr, ValueSource.VALUE, false );

			// Show and format the received coderate
			String val = (String) getUnit().getParameter( "codeRate" + suffix ).getValue();
			if ((locked >= 1) && (val != null) && (val.length() >= 1)) {
				val = (String) getUnit().getParameter( "codeRate" + suffix ).getValue();
			} else {
				val = "---";
			}
			getUnit().findPort( "codeRateField" + suffix ).setControlValue( val, ValueSource.VALUE, false );

			float ber = ((Float) getUnit().getParameter( "" + suffix ).getValue() / 10000f);
			if (locked > 0) {
				if (ber < 0.0001f)
					val = NumberFormats.smallValueLabel;
				else
					val = NumberFormats.decimalFormat.format( ber );
			} else {
				val = "---";
			}
			getUnit().findPort( "berField" + suffix ).setControlValue( val, ValueSource.VALUE, false );
		}

		// Update the state labels for all quads.
		count = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < count; ++i) {
			final RomanLevel level = RomanLevel.fromNumber( i );
			updateStateLabel( level );
		}

		for (int i = 0; i < count; ++i) {
			final RomanLevel level = RomanLevel.fromNumber( i );

			// Copy the program name.
			if (frontendView.getProgramCount( level ) > 0) {
				String program = (String) frontendView.getProgramBox( level ).getSelectedItem();
				if (!program.equals( acquisitionText ) && !program.equals( noProgramsError )) {
					getUnit().getParameter( "currentProgram" + level.getSymbol() ).setValue( program );
					frontendView.getOutputField( level ).setText( program );
				} else {
					frontendView.getOutputField( level ).setText( "---" );
				}
			} else {
				frontendView.getOutputField( level ).setText( "---" );
			}
		}

		// Update the CI slots while the CI page is shown.
		if (frontendView.getChannelIndex() == frontendView.layoutPanels()) {
			updateCiSlot( 0 );
			updateCiSlot( 1 );

			byte numCiSlots = (Byte) getUnit().getParameter( "numCISlots" ).getValue();
			if (numCiSlots > 0) {
				ciView.reloadSilently();
			}
		}
	}

	/**
	 * Updates the state and the module name of a CI slot.
	 * 
	 * @param slot
	 *            The index of the CI slot.
	 */
	private void updateCiSlot( int slot ) {
		String modName;
		byte slotState;
		if (slot >= (Byte) getUnit().getParameter( "numCISlots" ).getValue()) {
			slotState = (byte) 0x04;
			modName = "";
		} else {
			slotState = (Byte) getUnit().getParameter( "slotState" + slot ).getValue();
			switch (slotState) {
			case 0x00:
				modName = channelUnitBundle.getString( "" );
				break;
			case 0x01:
				modName = channelUnitBundle.getString( "ci.cam.inserted" );
				break;
			case 0x02:
				modName = channelUnitBundle.getString( "" );
				break;
			case 0x03:
				modName = channelUnitBundle.getString( "ci.cam.sessionok" );
				break;
			default:
				modName = channelUnitBundle.getString( "" );
				break;
			}
		}
		ciView.setSlotLabel( slot, modName );

		// In the states 2 and 3 the slot holds a module with a name.
		if ((slotState >= 0x02) && (slotState <= 0x03)) {
			// Read the module name from the device only if it is not known yet.
			final DataField param = getUnit().getParameter( "moduleName" + slot );
			modName = (String) param.getValue();
			if ((modName == null) || (modName.length() < 1)) {
				post( new Runnable() {
					@Override
					public void run() {
						byte[] bytes = new byte[] { param.getAddress(), 0x00, 0x0C, 0x03, param.getStatus(), 0x00, (byte) slot };

						byte[] bArray = transform( PayloadCodec.Direction.READ, bytes, true );
						String slotName = "";
						if ((bArray != null) && (bArray.length > 3)) {
							slotName = HexBytes.bytesToAsciiRange( bArray, 5, (bArray[3] & 0xFF) - 1 );
						}

						final String finalSlotName = slotName;

						SwingDispatcher.dispatch( new Runnable() {
							@Override
							public void run() {
								getUnit().getParameter( "moduleName" + slot ).setValue( finalSlotName );
								ciView.setMappingLabel( slot, finalSlotName );
								ciView.reloadSilently();
							}
						} );
					}
				} );

				return;
			}
		} else {
			modName = "";
		}

		getUnit().getParameter( "moduleName" + slot ).setValue( modName );
		ciView.setMappingLabel( slot, modName );
		ciView.reloadSilently();
	}

	@Override
	public boolean handleEvent( ProgressNode menuNode ) {
		double ratio = getFirmwareVersion();

		int count = getUnit().getMultiplicity().getCount();

		// Fields which are polled to wait until the quads are locked and their tables are read.
		DataField[] omgStateFields = new Parameter[count];
		DataField[] tabStateFields = new Parameter[count];
		for (int i = 0; i < count; ++i) {
			RomanLevel level = RomanLevel.fromNumber( i );
			omgStateFields[i] = getUnit().getParameter( "omegaState" + level.getSymbol() );
			tabStateFields[i] = getUnit().getParameter( "tableState" + level.getSymbol() );
		}

		int count2 = getUnit().getMaxMultiplicity().getCount();

		byte[] tvOrRadio = new byte[count];
		short[] vpId = new short[count];
		String[] languages = new String[count];

		// Remember the modes, programs and languages to restore them later.
		for (int i = 0; i < count; ++i) {
			RomanLevel level = RomanLevel.fromNumber( i );

			tvOrRadio[i] = (Byte) getUnit().getParameter( "tvRadioMode" + level.getSymbol() ).getValue();
			vpId[i] = (tvOrRadio[i] == 0) ? (Short) getUnit().getParameter( "" + level.getSymbol() ).getValue()
					: (Short) getUnit().getParameter( "sidOfRadioProgram" + level.getSymbol() ).getValue();
			languages[i] = (String) getUnit().getParameter( "currentLanguage" + level.getSymbol() ).getValue();
		}

		Lock lock = getPortController().getLock();
		lock.lock();
		try {
			// Restore the frontend numbers and the TV/radio modes.
			for (int i = 0; i < count; ++i) {
				RomanLevel level = RomanLevel.fromNumber( i );

				ActionListener listener = frontendListeners.get( level );
				if (listener != null) {
					listener.actionPerformed( syncEvent );
				}
				menuNode.increment();

				listener = tvRadioListeners.get( level );
				if (listener != null) {
					listener.actionPerformed( syncEvent );
				}
				menuNode.increment();
			}
			pauseIfOnline( 1000 );

			// Restore the settings of the frontends.
			for (int i = 0; i < count2; ++i) {
				RomanLevel level = RomanLevel.fromNumber( i );

				if (ratio >= 0.5d) {
					writeAdditionalParams();
					pauseIfOnline( 100 );
					menuNode.increment();
				}

				if (ratio < 0.5d) {
					applySatellite( level );
					menuNode.increment();
					pauseIfOnline( 100 );

					applyLoFrequency( level );
					pauseIfOnline( 100 );
					menuNode.increment();
				}
				handleGuiAction( "inputSwitchCombo" + level.getSymbol() );
				menuNode.increment();
				applyDiseqc( level, true, false );
				menuNode.increment();

				// Restore the symbol rate.
				applySymbolRate( level, false );
				menuNode.increment();
				applyInputFrequency( level, true, false );
				menuNode.increment();
			}
		} finally {
			lock.unlock();
		}

		pauseIfOnline( 1000 );
		lock.lock();
		try {
			for (int i = 0; i < count; ++i) {
				RomanLevel level = RomanLevel.fromNumber( i );

				getUnit().getParameter( "" + level.getSymbol() ).write( this, false );
				pauseIfOnline( 100 );
				menuNode.increment();

				// Restore the teletext mode.
				getUnit().getParameter( "teletext" + level.getSymbol() ).write( this, false );
				pauseIfOnline( 100 );
				menuNode.increment();
			}

			// Restore the CI settings.
			ciView.fireAllActions();
			pauseIfOnline( 100 );
			menuNode.increment();
		} finally {
			lock.unlock();
		}

		boolean moduleIsLocked = waitForLock( omgStateFields, 40000L );

		// Wait until the tables have been read.
		if (moduleIsLocked) {
			waitForUnlock( tabStateFields, 35000L );
		}

		lock.lock();
		try {
			// Restore the tv/radio mode and the programs.
			for (int i = 0; i < count; ++i) {
				RomanLevel level = RomanLevel.fromNumber( i );

				getUnit().getParameter( "tvRadioMode" + level.getSymbol() ).setValue( Byte.valueOf( tvOrRadio[i] ) );
				getUnit().getParameter( "" + level.getSymbol() ).setValue( Short.valueOf( vpId[i] ) );
				getUnit().getParameter( "sidOfRadioProgram" + level.getSymbol() ).setValue( Short.valueOf( vpId[i] ) );

				String programPrefix = (tvOrRadio[i] == 0) ? "" : "Radio";

				getUnit().getParameter( "" + programPrefix + "Program" + level.getSymbol() ).write( this, false );
				pauseIfOnline( 100 );
				menuNode.increment();
			}
		} finally {
			lock.unlock();
		}

		pauseIfOnline( 2000 );
		lock.lock();
		try {
			// Restore the output settings.
			for (int i = 0; i < count; ++i) {
				RomanLevel level = RomanLevel.fromNumber( i );

				// The output frequency is set once per quad.
				if (i < 2) {
					applyOutputChannel( level, false );
				}
				menuNode.increment();

				ActionListener listener = outputLevelListeners.get( level );
				if (listener != null) {
					listener.actionPerformed( syncEvent );
				}
				menuNode.increment();

				listener = hfPowerListeners.get( level );
				if (listener != null) {
					listener.actionPerformed( syncEvent );
				}
				menuNode.increment();

				listener = audioModeListeners.get( level );
				if (listener != null) {
					listener.actionPerformed( syncEvent );
				}
				menuNode.increment();

				listener = tvStandardListeners.get( level );
				if (listener != null) {
					listener.actionPerformed( syncEvent );
				}
				menuNode.increment();

				listener = videoModeListeners.get( level );
				if (listener != null) {
					listener.actionPerformed( syncEvent );
				}
				menuNode.increment();

				listener = volumeListeners.get( level );
				if (listener != null) {
					listener.actionPerformed( syncEvent );
				}
				menuNode.increment();
			}
		} finally {
			lock.unlock();
		}

		pauseIfOnline( 5000 );
		lock.lock();
		int i = 0;
		try {
			for (; i < count; ++i) {
				// Restore languages.
				RomanLevel level = RomanLevel.fromNumber( i );

				if (waitForLock( new DataField[] { omgStateFields[i] }, 20000L )
						&& waitForUnlock( new DataField[] { tabStateFields[i] }, 20000L )) {
					getUnit().getParameter( "currentLanguage" + level.getSymbol() ).setValue( languages[i] );

					getUnit().getParameter( "currentLanguage" + level.getSymbol() ).write( this, false );
					pauseIfOnline( 100 );
				}
				menuNode.increment();
			}
		} finally {
			lock.unlock();
		}

		pauseIfOnline( 1000 );

		return true;
	}

	/**
	 * Writes the satellite IDs and the LO frequencies of both frontends as additional parameters.
	 */
	private void writeAdditionalParams() {
		short satI = getUnit().getSatelliteControl( "inputSatControlI" ).getGuiControl().getSatelliteCode();
		short satII = getUnit().getSatelliteControl( "inputSatControlII" ).getGuiControl().getSatelliteCode();

		int loI = getUnit().getSatelliteControl( "inputSatControlI" ).getGuiControl().resetLoFrequency();
		int loII = getUnit().getSatelliteControl( "inputSatControlII" ).getGuiControl().resetLoFrequency();

		getUnit().getParameter( "additionalParamsVersion" ).setValue( Short.valueOf( (short) 1 ) );
		getUnit().getParameter( "" ).setValue( Short.valueOf( satI ) );
		getUnit().getParameter( "" ).setValue( Short.valueOf( satII ) );
		// LoFrequency
		getUnit().getParameter( "loFrequencyI" ).setValue( Integer.valueOf( loI ) );
		getUnit().getParameter( "loFrequencyII" ).setValue( Integer.valueOf( loII ) );
		// Write the data to the device.
		getUnit().getParameter( "writeAdditionalParameters" ).write( this, false );
	}

	/**
	 * Checks the status of a list of fields until all of them are locked or a timeout occurs.
	 * 
	 * @param currentFields
	 *            The fields that shall be checked.
	 * @param timeout
	 *            The timeout in milliseconds.
	 * @return 'true' if all fields report a locked state.
	 */
	private boolean waitForLock( DataField[] currentFields, long timeout ) {
		if ((getPortController() == null) || (getPortController().getCurrentComposition() == null) || !getPortController().getCurrentComposition().isActive()) {
			return false;
		}

		long startTime = System.currentTimeMillis();
		boolean success;
		do {
			success = true;
			for (int i = 0; success && (i < currentFields.length); ++i) {
				byte pollL = currentFields[i].getAddress();
				byte pollH = currentFields[i].getStatus();
				// Read the state field.
				byte[] bytes = new byte[] {
						pollL, 0x00, 0x0C, 0x02, pollH, 0x00 };

				byte[] bArray = transform( PayloadCodec.Direction.READ, bytes, false );
				if ((bArray != null) && (bArray.length > 5)) {
					byte err = (byte) 0x00;
					// bArray[4] is the error code that can be
					// returned in case of invalid or unknown commands.
					if (bArray[4] != err) {
						success = false;
						continue;
					}

					// Update the module's feedback.
					byte value = bArray[5];
					currentFields[i].setValue( Byte.valueOf( value ) );

					// The quad is locked for values above 1.
					success = success && (value > 0x01);
				} else {
					success = false;
				}
			}

			if (!success) {
				try {
					Thread.sleep( 1000 );
				} catch (Exception e) {/* EMPTY */}
			}
		} while (!success && ((System.currentTimeMillis() - startTime) < timeout));

		return success;
	}

	/**
	 * Checks the status of a list of fields until all of them are 0 or a timeout occurs.
	 * 
	 * @param currentFields
	 *            The fields that shall be checked.
	 * @param timeout
	 *            The timeout in milliseconds.
	 * @return 'true' if all fields report the value 0.
	 */
	private boolean waitForUnlock( DataField[] currentFields, long timeout ) {
		if ((getPortController() == null) || (getPortController().getCurrentComposition() == null) || !getPortController().getCurrentComposition().isActive()) {
			return false;
		}

		long startTime = System.currentTimeMillis();
		boolean success;
		do {
			success = true;
			for (int i = 0; success && (i < currentFields.length); ++i) {
				byte pollL = currentFields[i].getAddress();
				byte pollH = currentFields[i].getStatus();
				// Read the state field.
				byte[] bytes = new byte[] {
						pollL, 0x00, 0x0C, 0x02, pollH, 0x00 };

				byte[] bArray = transform( PayloadCodec.Direction.READ, bytes, false );
				if ((bArray != null) && (bArray.length > 5)) {
					byte err = (byte) 0x00;
					// bArray[4] is the error code that can be
					// returned in case of invalid or unknown commands.
					if (bArray[4] != err) {
						success = false;
						continue;
					}

					// Update the module's feedback.
					byte value = bArray[5];
					currentFields[i].setValue( Byte.valueOf( value ) );

					success = success && (value == 0x00);
				} else {
					success = false;
				}
			}

			if (!success) {
				try {
					Thread.sleep( 1000 );
				} catch (Exception e) {/* EMPTY */}
			}
		} while (!success && ((System.currentTimeMillis() - startTime) < timeout));

		return success;
	}
}
