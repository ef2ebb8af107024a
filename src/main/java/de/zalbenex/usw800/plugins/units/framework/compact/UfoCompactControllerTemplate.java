/*
 * Spring prototype-scoped controller that answers each method it overrides with a fixed value.
 * Strings come back empty, objects and statement collections null, and numbers zero. The handling
 * methods return true, and isActive and isSignalPresent return false. Only the module type passed
 * in, the constant unit version, the version request packet and readPollingData carry behaviour.
 * Because of prototype scope, each context lookup yields a new instance with its own module type.
 */
package de.zalbenex.usw800.plugins.units.framework.compact;

import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.gui.overview.output.FrontendRow.InputType;
import de.zalbenex.usw800.gui.overview.output.OutputRow.OutputType;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.util.Collection;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("de.zalbenex.usw800.plugins.units.framework.compact.UfoCompactControllerTemplate")
@Scope("prototype")
public class UfoCompactControllerTemplate extends AbstractUfoCompactControllerBase {

	/**
	 * Module type given at construction, never reassigned and returned unchanged by getUnitType.
	 */
	private final ModuleType config;

	/**
	 * The only constructor needs a ModuleType, so Spring has to resolve one whenever it creates
	 * this prototype bean.
	 */
	public UfoCompactControllerTemplate(ModuleType theConfig) {
		this.config = theConfig;
	}

	@Override
	protected boolean releaseResources() {
		return true;
	}

	@Override
	public void detachPorts() {

	}

	@Override
	public boolean handleEvent(ProgressNode progressNode) {
		return true;
	}

	@Override
	public void refreshChannelUnits() {
		
	}

	@Override
	protected String[] getTitleArgs() {
		return null;
	}

	@Override
	public String getInputFrequency(RomanLevel level) {
		return "";
	}

	@Override
	public SymbolRate getInputSymbolRate(RomanLevel level) {
		return null;
	}

	@Override
	public InputType getStatusState(RomanLevel level) {
		return null;
	}

	@Override
	protected Collection<PacketBuffer> getFrameStatements() {
		return null;
	}

	@Override
	public Frequency getLoFrequency(RomanLevel level) {
		return null;
	}

	@Override
	public double getMinimumFirmwareVersion() {
		return 0;
	}

	@Override
	public String getRequiredFirmwareVersion() {
		// The string requirement "V00" is paired with the numeric minimum of 0 returned just
		// above.
		return "V00";
	}

	/**
	 * Ignores the direction, range and reverse flag and returns null instead of transformed bytes.
	 */
	@Override
	public byte[] transformRange(PayloadCodec.Direction direction, byte[] theSource,  int begin, int end,  boolean reverse){
		return null;
	}

	@Override
	public int getChannelCount() {
		return 0;
	}

	@Override
	public String getAdditionalInfo(RomanLevel level) {
		return "";
	}

	@Override
	public String getOutputFrequency(RomanLevel level) {
		return "";
	}

	@Override
	public Frequency getOutputFrequency2(RomanLevel level) {
		return null;
	}

	@Override
	public float getSpectrumStart(RomanLevel level) {
		return 0;
	}

	@Override
	public float getSpectrumEnd(RomanLevel level) {
		return 0;
	}

	@Override
	public SymbolRate getOutputSymbolRate(RomanLevel level) {
		return null;
	}

	@Override
	public OutputType getDisplayState(RomanLevel level) {
		return null;
	}

	@Override
	public String getProgram(RomanLevel level) {
		return "";
	}

	@Override
	protected Collection<PacketBuffer> getReloadStatements() {
		return null;
	}

	@Override
	public UswSatId getSatId(RomanLevel level) {
		return null;
	}

	@Override
	protected Collection<PacketBuffer> getSaveDataStatements() {
		return null;
	}

    @Override
	public ModuleType getUnitType() {
		return this.config;
	}

	@Override
	public String getUnitVersion() {
		// Constant version string, not read from the module.
		return "1.22";
	}

	@Override
	protected PacketBuffer getVersionStatement() {
		// Builds the version request from four fixed bytes, creating a new buffer on every call.
		return new PacketBuffer(new byte[] {0x01, 0x00, 0x50, 0x00});
	}

	@Override
	protected boolean dispatchResponse(byte[] theResponse, RomanLevel selectedFrontend2) {
		// Accepts any response for any frontend without inspecting its bytes.
		return true;
	}

	@Override
	public void notifyChannelUnits() {

	}

	@Override
	public void dispatchToHandlers(byte[] response) {
	}

	@Override
	public Frequency getInputFrequency2(RomanLevel selectedFrontend2) {
		return null;
	}

	@Override
	public void onDataReceived(byte[] theReceivedData) {
	}

	@Override
	public void refreshView() {
	}

	@Override
	public void createFrame() {
		
	}

	@Override
	public boolean isActive(RomanLevel level) {
		return false;
	}

	@Override
	public boolean isSignalPresent(RomanLevel level) {
		return false;
	}

	@Override
	public byte[] readPollingData() {
		// Turns data interchange on as a side effect each time polling data is read, yet returns
		// null instead of data.
		setDataInterchangeEnabled(true);
		return null;
	}

	@Override
	public void load() throws Exception {
		
	}

}
