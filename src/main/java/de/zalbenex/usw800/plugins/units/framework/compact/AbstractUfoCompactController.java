/*
 * Drives a compact channel module over its port. Every exchange goes through transformRange, which
 * holds the port controller's lock, appends a CRC16 checksum, sends the frame through
 * ModuleCommands and returns the answer without its two checksum bytes once the checksum verifies.
 * Saving, reloading and version reading use packet buffers from the unit's configuration;
 * subclasses may override those getters and the poll bytes and index used to wait for readiness. A
 * WRITE starts or refreshes a keep-alive thread for its command byte, and the reload task pauses
 * those threads. validateOnLoad parses the firmware text into the number that later gates the
 * signal display.
 */
package de.zalbenex.usw800.plugins.units.framework.compact;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.export.ChannelUnitInfo;
import de.zalbenex.usw800.application.SeverityDialogFactory.Severity;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.comm.cascade.ModuleCommands;
import de.zalbenex.usw800.common.ResultCallback;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.Frequency.FrequencyUnit;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.config.ModuleInfo;
import de.zalbenex.usw800.constants.CommandFrames;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.gui.overview.shared.OverviewStatusProvider;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.control.Module;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.control.SatControlElement2;
import de.zalbenex.usw800.plugins.control.ValueParameter;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.Crc16Checksum;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.SymbolRate.SymbolRateUnit;
import de.zalbenex.usw800.value.UswSatId;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.log4j.Logger;

/**
 * Abstract base for compact channel unit controllers: subclasses supply isSignalPresent and may
 * override the statement getters, getPollBytes, getPollIndex and getFirmwareType.
 */
@SuppressWarnings("squid:MaximumInheritanceDepth")
public abstract class AbstractUfoCompactController<T extends ChannelNavigationUnit> extends AbstractChannelUnitController<T, ParameterGroup2> implements ChannelUnitInfo, OverviewStatusProvider, PayloadCodec
{
   /**
    * Read only for the error.code.001 text that exchangeData stores when an answer fails its
    * checksum.
    */
   private static final LocalizedResources commBundle	 = LocalizedResources.getInstance("resource.i18n.comm" + LanguagePrefs.getInstance().getLanguage());
   public static final String				 acquisitionText;
   public static final Logger				 LOG	  = Logger.getLogger(AbstractUfoCompactController.class);
   public static final String				 noLanguagesError;
   public static final String				 noProgramsError;
   public static final LocalizedResources	 channelUnitBundle;
   
   /**
    * Resolved once when the class loads, using the language set in the preferences at that moment.
    */
   static
   {
      channelUnitBundle = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
      acquisitionText   = channelUnitBundle.getString("Module.acquisition");
      noLanguagesError  = channelUnitBundle.getString("Module.error.nolanguages");
      noProgramsError   = channelUnitBundle.getString("Module.error.noprograms");
   }
   
   @Inject
   private GuiUpdater guiEnabler;
   
   /**
    * Starts true and changes only through setDataInterchangeEnabled.
    */
   protected boolean dataInterchangeEnabled = true;
   
   /**
    * Polls only when there are unsaved changes, a poll index of at least 0 and at least one poll
    * byte. For each poll byte it sends a short frame and repeats every 250 ms until the answer
    * holds a zero at pollIndex. One start time covers all poll bytes, so the 10 s budget is
    * shared: if the first byte uses 9 s, the rest get 1 s together. A null answer or an exception
    * counts as not ready.
    */
   @Override
   public void waitUntilReady()
   {
      if (hasChanges())
      {
         int	   pollIndex	= getPollIndex();
         byte[] pollBytes	= getPollBytes();
         
         if ((pollIndex < 0) || (pollBytes.length < 1)) return;
         
         long	startTime	= System.currentTimeMillis();
         
         for (int index = 0; index < pollBytes.length; index++)
         {
            // Only the first byte varies with the poll byte; transformRange appends the checksum
            // before sending.
            byte[]	localData	      = new byte[] { pollBytes[index], (byte) 0x00, 0x05, 0x01, 0x00 };
            boolean doReadOperation = true;
            
            while (doReadOperation && ((System.currentTimeMillis() - startTime) < 10000L))
            {
               try
               {
                  // Count 262 is at least 1, so exchangeData verifies and returns the answer
                  // instead of the empty array it returns for counts below 1.
                  byte[] receivedData = transformRange(PayloadCodec.Direction.READ, localData, 1500, 262, true);
                  
                  // Keeps polling while the answer is too short to reach pollIndex or holds a
                  // non-zero byte there. With pollIndex 4, a 4-byte answer keeps polling, and a
                  // 5-byte answer ends the loop only if byte 4 is 0.
                  if (receivedData != null) doReadOperation = receivedData.length < (pollIndex + 1) || receivedData[pollIndex] != 0;
                  else doReadOperation						 = true;
               }
               catch (Exception ex)
               {
                  doReadOperation = true;
               }
               
               if (doReadOperation) pause(250L);
            }
         }
      }
   }
   
   /**
    * Builds a GUI control for each satellite control of the unit. When the concrete controller
    * also implements ResultCallback, it is passed to each control as well.
    */
   @Override
   protected void initPanels()
   {
      Iterator<SatControlElement2>	iter = getUnit().getSatelliteControls().iterator();
      
      if (this instanceof ResultCallback)
      {
         while (iter.hasNext())
         {
            iter.next().createGuiControl(getUnit(), (ResultCallback) this);
         }
      }
      else
      {
         while (iter.hasNext())
         {
            iter.next().createGuiControl(getUnit());
         }
      }
   }
   
   @Override
   protected void onLoaded()
   {
      
   }
   
   /**
    * Rebuilds each satellite control from the satID and loFrequency values looked up by that
    * control's polarization code. A missing satID gives -1 and a missing loFrequency gives 0. The
    * casts need Short and Integer mappings; any other type throws ClassCastException.
    */
   @Override
   protected void afterRefresh()
   {
      for (SatControlElement2 element : getUnit().getSatelliteControls())
      {
         ValueParameter satIDElement		  = getUnit().findValueInterface("satID", element.getPolarization().getCode());
         short		 satID;
         
         if (satIDElement == null) satID							  = -1;
         else satID												     = (Short) satIDElement.getMapping().getValue();
         
         ValueParameter	loFrequencyElement	  = getUnit().findValueInterface("loFrequency", element.getPolarization().getCode());
         int			loFrequency;
         
         if (loFrequencyElement == null) loFrequency				     = 0;
         else loFrequency														 = (Integer) loFrequencyElement.getMapping().getValue();
         
         element.createGuiControlFrom(getUnit(), satID, loFrequency);
      }
   }
   
   @Override
   protected void onChannelUnitBound()
   {
   }
   
   /**
    * Sends each save statement and needs a status byte of 0 for each. A statement gets up to three
    * tries; the first one that still fails shows the flash error, returns false and leaves the
    * later statements unsent. With twice set, each timeout is 500 ms longer.
    */
   @Override
   protected boolean persistValues(boolean twice)
   {
      Collection<PacketBuffer> data = getSaveDataStatements();
      
      // getSaveDataStatements throws instead of returning null, so this branch is reached only
      // through an override.
      if (data == null)
      {
         setActive(false);
         
         return true;
      }
      
      // Without changes nothing is sent and the save counts as done.
      if (!hasChanges())
      {
         return true;
      }
      else
      {
         int delay = twice ? 500 : 0;
         
         for (PacketBuffer packetBuffer : data)
         {
            byte answer	  = -1;
            int	 counter  = 3;
            
            do
            {
               counter--;
               
               // The buffer's length is passed as the delay and its offset as the count, as in
               // every other use of these statement buffers.
               byte[] receivedData = transformRange(PayloadCodec.Direction.READ, packetBuffer.getData(), packetBuffer.getLength() + delay, packetBuffer.getOffset(), true);
               
               if ((receivedData != null) && (receivedData.length >= 4))
               {
                  // Byte 3 is the status unless it is 0x01, in which case the status is byte 4.
                  // Example: {x, x, x, 0x01, 0x00} gives 0 and succeeds; {x, x, x, 0x02} gives 2
                  // and retries; {x, x, x, 0x01} is too short and gives -1.
                  if ((receivedData[3] & 0xFF) == 0x01)
                  {
                     if (receivedData.length < 5)
                     {
                        answer = -1;
                     }
                     else
                     {
                        answer = (byte) (receivedData[4] & 0xFF);
                     }
                  }
                  else
                  {
                     answer = (byte) (receivedData[3] & 0xFF);
                  }
               }
               else
               {
                  answer = -1;
               }
            }
            while (answer != 0 && counter > 0);
            
            // Reached after three tries with a status other than 0, or with no usable answer.
            if (answer != 0)
            {
               showMessage(channelUnitBundle.getString("Module.error.failedflash"), Severity.SEV_ERROR);
               return false;
            }
         }
         
         return true;
      }
   }
   
   /**
    * While the current composition is active, resends every reload statement and ignores the
    * answers. getReloadStatements throws when the unit has no reload buffers.
    */
   @Override
   protected void clearEditors()
   {
      if (getPortController().getCurrentComposition().isActive())
      {
         final Collection<PacketBuffer> reloadStatements = getReloadStatements();
         
         if (reloadStatements != null)
         {
            for (PacketBuffer statement : reloadStatements)
            {
               transformRange(PayloadCodec.Direction.READ, statement.getData(), statement.getLength(), statement.getOffset(), true);
            }
         }
      }
   }
   
   /**
    * By default there are no poll bytes, so waitUntilReady and the poll after a checksum failure
    * do nothing unless a subclass overrides this and getPollIndex.
    */
   public byte[] getPollBytes()
   {
      return new byte[] {};
   }
   
   /**
    * A negative index turns polling off.
    */
   public int getPollIndex()
   {
      return -1;
   }
   
   public ProtocolVersion getFirmwareType()
   {
      return ProtocolVersion.UNDEFINED;
   }
   
   /**
    * Reads the parameter named "inputSymbolRate" followed by the level's symbol. Its value must be
    * a Float and is taken as MS/s. Returns null when the parameter is absent.
    */
   public SymbolRate getInputSymbolRate(RomanLevel level)
   {
      DataField symbolRateField = getUnit().getParameter("inputSymbolRate" + level.getSymbol());
      
      if (symbolRateField != null)
      {
         float value = ((Float) symbolRateField.getValue()).floatValue();
         
         return new SymbolRate(value, SymbolRateUnit.MSS);
      }
      
      return null;
   }
   
   /**
    * Adds a buffer for each non-null parameter set whose scale does not exceed the firmware
    * version. With firmware 1.2 and scales 1.0 and 1.5, only the first set is included. Returns
    * null instead of an empty collection when no set qualifies.
    */
   protected Collection<PacketBuffer> getFrameStatements()
   {
      Collection<PacketBuffer> frames = new ArrayList<PacketBuffer>();
      
      for (BunchParameterSet params : getUnit().getSets())
      {
         if ((params != null) && (params.getScale() <= getFirmwareVersion()))
         {
            frames.add(new PacketBuffer(params.getHeaderBytes(), 262, 2000));
         }
      }
      
      return frames.isEmpty() ? null : frames;
   }
   
   /**
    * The value must be an Integer and is taken as MHz; returns null when absent.
    */
   public Frequency getLoFrequency(RomanLevel level)
   {
      DataField loFrequencyField = getUnit().getParameter("loFrequency" + level.getSymbol());
      
      if (loFrequencyField != null)
      {
         int value = ((Integer) loFrequencyField.getValue()).intValue();
         
         return new Frequency(value, FrequencyUnit.MHZ);
      }
      
      return null;
   }
   
   /**
    * Each call returns a new ReloadTask, so tasks share no state of their own.
    */
   @Override
   public Runnable createApplyTask()
   {
      return new ReloadTask();
   }
   
   /**
    * Reads "outputFrequency" plus the level symbol as a Float in MHz; returns null when absent.
    */
   public Frequency getOutputFrequency2(RomanLevel level)
   {
      DataField inputFrequencyField = getUnit().getParameter("outputFrequency" + level.getSymbol());
      
      if (inputFrequencyField != null)
      {
         float value = ((Float) inputFrequencyField.getValue()).floatValue();

         return new Frequency(value, FrequencyUnit.MHZ);
      }
      
      return null;
   }
   
   /**
    * Reads "outputSymbolRate" plus the level symbol as a Float in MS/s; returns null when absent.
    */
   public SymbolRate getOutputSymbolRate(RomanLevel level)
   {
      DataField symbolRateField = getUnit().getParameter("outputSymbolRate" + level.getSymbol());
      
      if (symbolRateField != null)
      {
         float value = ((Float) symbolRateField.getValue()).floatValue();
         
         return new SymbolRate(value, SymbolRateUnit.MSS);
      }
      
      return null;
   }
   
   /**
    * Never returns null or an empty collection; it throws instead, so the callers' null checks
    * matter only for overrides.
    */
   protected Collection<PacketBuffer> getReloadStatements()
   {
      Collection<PacketBuffer> statements = getUnit().getBuffers();
      
      if ((statements == null) || statements.isEmpty())
      {
         throw new RuntimeException("You have to override the method getReloadStatements() or to add the RELOADDATASTATEMENTS element in the configuration xml!!!");
      }
      
      return statements;
   }
   
   /**
    * Builds the id from the decimal text of the parameter's short value; returns null when absent.
    */
   public UswSatId getSatId(RomanLevel level)
   {
      DataField satIDField = getUnit().getParameter("satID" + level.getSymbol());
      
      if (satIDField != null) {
			return new UswSatId(satIDField.getShortValue().toString());
		}
      
      return null;
   }
   
   /**
    * Uses every buffer of the unit and throws when there are none.
    */
   protected Collection<PacketBuffer> getSaveDataStatements()
   {
      Collection<PacketBuffer> statements = getUnit().getAllBuffers();
      
      if ((statements == null) || statements.isEmpty())
      {
         throw new RuntimeException("You have to override the method getSaveDataStatements() or to add the SAVEDATASTATEMENTS element in the configuration xml!!!");
      }
      
      return statements;
   }
   
   /**
    * Looks up the parameter by name and index and returns its mapped value after applyOffset with
    * true. Returns null when no such parameter exists.
    */
   public Object getParameterValue(String propertyName, int index)
   {
      ValueParameter parameter	= getUnit().findValueInterface(propertyName, index);
      
      return parameter == null ? null : parameter.applyOffset(parameter.getMapping().getValue(), true);
   }
   
   /**
    * Throws when the unit has no version buffer, so it never returns null.
    */
   protected PacketBuffer getVersionStatement()
   {
      PacketBuffer statement = getUnit().getBuffer();
      
      if (statement != null) return statement;
      else
		throw new RuntimeException("You have to override the method getVersionStatement() or to add the GETVERSIONSTATEMENT element in the configuration xml!!!");
   }
   
   public Frequency getInputFrequency2(RomanLevel level)
   {
      DataField inputFrequencyField = getUnit().getParameter("inputFrequency" + level.getSymbol());
      
      if (inputFrequencyField != null)
      {
         float value = ((Float) inputFrequencyField.getValue()).floatValue();

         return new Frequency(value, FrequencyUnit.MHZ);
      }
      
      return null;
   }
   
   /**
    * The assertion is checked only when assertions are enabled; otherwise any ParameterGroup2 is
    * accepted.
    */
   @Override
   public void attach(ParameterGroup2 unit, CompositionUnit portController)
   {
      assert unit instanceof Module : "channelUnit must be an instance of Module!!";
      
      super.attach(unit, portController);
   }
   
   /**
    * Normalises a firmware string to at most "major.minor" and stores it in firmwareVersionNumber. Example:
    * "V1.23RC4" becomes "1.23", so firmwareVersionNumber is 1.23. A leading zero not followed by a point divides
    * the result by ten: "012" gives 1.2, and "01.05.3" gives "01.05", so 1.05 / 10 = 0.105.
    */
   private void parseVersion(String value)
   {
      value = value.toUpperCase(Locale.ENGLISH);
      
      // Cut away all characters at the beginning that are not numbers
      
      while ((value.length() > 1) && !Character.isDigit(value.charAt(0)))
         value = value.substring(1);
      
      // Cut away everything from 'RC' on
      
      int k = value.indexOf("RC");
      
      if (k > 0) value = value.substring(0, k);
      
      // Replace all non-numeric characters by decimal points
      
      value = value.replaceAll(Pattern.compile("[^0-9]").pattern(), ".");
      
      // Cut away leading decimal points
      
      while ((value.length() > 1) && (value.indexOf('.') == 0))
         value = value.substring(1);
      
      // Cut off all characters from the second decimal point
      
      k = value.indexOf('.');
      
      // After the leading points are removed, a point can be at index 0 only when the whole text
      // is ".". Example: "1.23.4" is cut at the second point to "1.23".
      if (k > 0)
      {
         k = value.indexOf('.', k + 1);
         
         if (k > 0) value = value.substring(0, k);
      }
      
      // Evaluated before parsing. "012" and "0" set it; "0.5" and "12" do not.
      boolean correct = (value.length() > 0) && (value.charAt(0) == '0') && !value.startsWith("0.");
      
      try
      {
         firmwareVersionNumber = Double.parseDouble(value);
      }
      catch (NumberFormatException ex)
      {
         // Text with no digits, such as "ABC", is reduced to "." and fails to parse. An unreadable
         // unit gets its firmware version reset; a readable one gets 0.
         if (!isReadable()) resetFirmwareVersion();
         else
			firmwareVersionNumber = 0;
      }
      
      if (correct) firmwareVersionNumber = firmwareVersionNumber / 10;
   }
   
   @Override
   public void onClosed()
   {
      // The display text is expected in the form " [V1.23] " and is reduced to "1.23". A missing
      // text or "???" resets the firmware version.
      String version = (getPortController() != null) && (getChannelUnit() != null) ? getChannelUnit().getFirmware() : null;
      
      // "???" is the text validateOnLoad stores when no valid version answer arrived.
      if ((version != null) && (version.indexOf("???") < 0))
      {
         version = version.trim();
         
         if (version.startsWith("[V")) version = version.substring(2);
         if (version.endsWith("]")) version = version.substring(0, version.length() - 1);
         
         parseVersion(version);
      }
      else
      {
         resetFirmwareVersion();
      }
   }
   
   /**
    * Sends the frame with a CRC16 checksum, using delay as the send timeout, and marks the unit
    * readable when the answer verifies. Returns null when port id or key is missing, when sending
    * throws, or when the answer's checksum fails. On a checksum failure it logs the frames sent
    * and received and polls the module until it reports ready.
    */
   private byte[] exchangeData(byte[] data, int delay, int sleep, boolean show)
   {
      byte[] sourceData = Crc16Checksum.appendChecksum(data);
      
      byte[] answer	  = null;
      
      final ModulePortId portId			  = getPortController() != null ? getPortController().getUnitId() : null;
      final UswDemultiplexerUniqueKey key = getPortController() != null ? getPortController().getKey() : null;
      
      if ((getPortController() == null) || (portId == null) || (key == null))
      {
         LOG.error("AbstractUfoCompactControllerBase.interchangeData(...): Command will NOT be executed (No connectieon!?): " + HexUtils.toHexString(sourceData));
         
         return answer;
      }
      
      ModuleInfo info = new ModuleInfo(key, portId);
      
      try
      {
         answer = ModuleCommands.sendModuleCommand(info, sourceData, delay);
      }
      catch (Exception ex)
      {
         LOG.error("AbstractUfoCompactControllerBase.interchangeData(...): ", ex);
         
         if (show) showMessage(channelUnitBundle.getString("Module.error.noconnection") + " " + channelUnitBundle.getString("Module.error.module.firmware"), Severity.SEV_ERROR);
         
         return null;
      }
      
      // A count below 1 still sends the frame but throws the answer away; the empty result
      // tells the caller that the frame was sent.
      if (sleep < 1) return new byte[0];
      
      // Only an answer that passes the checksum is returned; show controls only whether a dialog
      // appears.
      if (Crc16Checksum.verifyChecksum(answer))
      {
         // Drops the two trailing checksum bytes; a 7-byte answer yields 5 bytes.
         byte[] result = new byte[answer.length - 2];
         
         System.arraycopy(answer, 0, result, 0, result.length);
         
         setReadable(true);
         
         return result;
      }
      else
      {
         if (show) showMessage(channelUnitBundle.getString("Module.error.noconnection") + " " + channelUnitBundle.getString("Module.error.module.firmware"), Severity.SEV_ERROR);
         
         setErrorMessage(commBundle.getString("error.code.001"));
         
         LOG.error(getErrorMessage() + " Reason: ");
         LOG.error("      Typ       : " + getUnit().getTargetType().toString());
         LOG.error("      Port      : " + getPortController().getUnitId().getGuiString(null));
         LOG.error("      Carrier   : " + getPortController().getCurrentComposition().getRoute());
         
         if ((answer == null) || (answer.length == 0))
         {
            LOG.error("      Package   : 'Perhaps reboot?'");
         }
         else
         {
            LOG.error("      TX Code   : '" + HexUtils.toHexString(sourceData) + "'");
            LOG.error("      RX Code   : '" + HexUtils.toHexString(answer) + "'");
            LOG.error("      RX Code   : '" + HexBytes.bytesToAscii(answer) + "'");
         }
         
         // The same readiness poll as in waitUntilReady, but without the hasChanges condition,
         // with 100 ms pauses and through ModuleCommands directly rather than transformRange.
         int	   pollIndex	= getPollIndex();
         byte[] pollBytes	= getPollBytes();
         
         if ((pollIndex >= 0) && (pollBytes.length > 0))
         {
            long startTime = System.currentTimeMillis();
            
            for (int index = 0; index < pollBytes.length; index++)
            {
               byte[]	localData	      = new byte[] { pollBytes[index], (byte) 0x00, 0x05, 0x01, 0x00 };
               boolean doReadOperation = true;
               
               // The checksum is added here because this frame goes straight to ModuleCommands.
               localData				  = Crc16Checksum.appendChecksum(localData);
               
               while (doReadOperation && ((System.currentTimeMillis() - startTime) < 10000L))
               {
                  try
                  {
                     byte[] pollData = ModuleCommands.sendModuleCommand(info, localData, 1500L);
                     
                     if (pollData != null) doReadOperation = pollData.length < (pollIndex + 1) || pollData[pollIndex] != 0;
                     else doReadOperation				   = true;
                  }
                  catch (Exception ex1)
                  {
                     doReadOperation = true;
                  }
                  
                  if (doReadOperation) pause(100L);
               }
            }
         }
         
         return null;
      }
   }
   
   protected boolean isDataInterchangeEnabled()
   {
      return dataInterchangeEnabled;
   }
   
   /**
    * Subclasses report whether a signal is present at the given level.
    */
   public abstract boolean isSignalPresent(RomanLevel level);
   
   /**
    * Reads the firmware version, stores it as " [V...] " on the system channel unit, clears its
    * gst and build number, and parses it into firmwareVersionNumber.
    */
   @Override
   public void validateOnLoad()
   {
      PacketBuffer versionStatement = getVersionStatement();
      
      // getVersionStatement throws instead of returning null, so this applies only to overrides.
      if (versionStatement == null) return;
      
      int	 counter	= 3;
      boolean correct;
      byte[] payload;
      
      // counter starts at 3 and is decremented before each test, so up to four reads are made. An
      // answer counts only if it has more than 6 bytes.
      do
      {
         payload	= transformRange(PayloadCodec.Direction.READ, versionStatement.getData(), versionStatement.getLength(), versionStatement.getOffset(), true);
         correct	= (payload != null) && (payload.length > 6);
      }
      while (--counter >= 0 && !correct);
      
      String version;
      
      if (correct)
      {
         // The text starts at byte 4; byte 3, read unsigned, gives the range passed to
         // bytesToAsciiRange.
         version = HexBytes.bytesToAsciiRange(payload, 4, payload[3] & 0xFF);
      }
      else
      {
         LOG.error("AbstractUfoCompactControllerBase.loadVersion(): Unable to resolve version from unit. Got invalid data.");
         version = "???";
         setReadable(false);
      }
      
      // A leading "v" or "V" is dropped so the stored text never reads "[VV". For example, "v2.10"
      // becomes " [V2.10] " and parses to 2.1.
      if ((version.length() > 0) && ((version.charAt(0) == 'v') || (version.charAt(0) == 'V'))) version = version.substring(1);
      
      String verString	    = " [V" + version + "] ";
      
      CompositionUnit modul = getPortController();
      
      if (modul != null)
      {
         Composition route = modul.getCurrentComposition();
         
         if (route != null)
         {
            ChannelUnit ch = SystemValueController.getInstance().getChannelUnit(route.getRoute(), modul.getUnitId());
            ch.setFirmware(verString);
            ch.setGst("");
            ch.setBuildNumber("");
         }
      }
      
      // After a failed read, "???" reduces to "." and fails to parse. Because the unit was just
      // marked unreadable, the firmware version is reset.
      parseVersion(version);
   }
   
   public void setDataInterchangeEnabled(boolean enabled)
   {
      dataInterchangeEnabled = enabled;
   }
   
   /**
    * Uses the default timeout of 1500 and count 262.
    */
   @Override
   public byte[] transform(final PayloadCodec.Direction direction, final byte[] data, boolean show)
   {
      return transformRange(direction, data, 1500, 262, show);
   }
   
   /**
    * Same as transform but with the caller's timeout.
    */
   public byte[] transferData(PayloadCodec.Direction direction, byte[] data, int delay, boolean show)
   {
      return transformRange(direction, data, delay, 262, show);
   }
   
   /**
    * Returns null when there is no port controller. Otherwise it holds the port lock for the whole
    * call. It sends only while the current composition is active; when it is not, the unit is
    * marked active and null is returned without sending. A WRITE also marks the unit active,
    * reports success when an answer came back, and starts or refreshes the keep-alive thread for
    * the frame's first byte.
    */
   @Override
   public byte[] transformRange(final PayloadCodec.Direction direction, final byte[] data, final int delay, final int count, final boolean show)
   {
      if (getPortController() == null)
      {
         LOG.error("AbstractUfoCompactControllerBase.transferData(...): No port controller found.");
         
         return null;
      }
      
      final Lock	portLock = getPortController().getLock();
      
      portLock.lock();
      
      byte[] answer = null;
      
      try
      {
         if ((getPortController() != null) && (getPortController().getCurrentComposition() != null) && getPortController().getCurrentComposition().isActive())
         {
            // Any exception in this block is caught here, and the method returns whatever answer
            // held at that point.
            try
            {
               answer = exchangeData(data, delay, count, show);
               
               if (direction == PayloadCodec.Direction.WRITE)
               {
                  setActive(true);
                  if (answer != null) showMessage(channelUnitBundle.getString("Module.success"), Severity.SEV_INFO);
                  
                  // lock and callbacks come from the superclass; the reload task reads callbacks
                  // under the same lock.
                  synchronized (lock)
                  {
                     // Keep-alive threads are keyed by the command byte, so each command byte has
                     // at most one thread.
                     Callback callback = callbacks.get(data[0]);
                     
                     if (callback == null)
                     {
                        ParameterResetThread thread = new ParameterResetThread(data[0]);
                        
                        callbacks.put(data[0], thread);
                        thread.start();
                     }
                     else
					callback.onCompletedWithFlag(false);
                  }
               }
            }
            catch (Exception ex)
            {
            }
         }
         else
		setActive(true);
         
         return answer;
      }
      finally
      {
         portLock.unlock();
      }
   }
   
   /**
    * Shows "level% / quality%" only when bit value 2 of the signal field is set, the firmware
    * version is at least unitRatio, all needed fields and the element exist, the present byte is
    * below 1 and isSignalPresent2 is true. A signal field of 3 passes the bit test; 1 does not.
    * Otherwise the element shows "---" in black and is disabled when the firmware is older than
    * unitRatio.
    */
   public void updateSignalDisplay(DataField signalField, Item signalLevelField, Item signalQuality, boolean isSignalPresent2, Item isSignalPresent, GuiElement guiElement, double unitRatio)
   {
      // The value must be a Byte or an Integer; any other type throws ClassCastException.
      int				signalFields	 = (signalField.getValue() instanceof Byte) ? ((Byte) signalField.getValue()).intValue() : ((Integer) signalField.getValue()).intValue();
      
      final byte		tmp				 = isSignalPresent == null ? 0 : ((Byte) isSignalPresent.getValue()).byteValue();
      
      boolean			allowSignalState = ((signalFields & 2) != 0) && (getFirmwareVersion() >= unitRatio) && (signalLevelField != null) && (signalQuality != null) && (guiElement != null) && (tmp < 1) && isSignalPresent2;
      
      if (!allowSignalState)
      {
         if (guiElement != null)
         {
            guiElement.setControlValue("---", GuiElementAction.ValueSource.VALUE, false);
            ((LabeledTextField) guiElement.getControl()).setTextForeground(Color.BLACK);
            
            if (getFirmwareVersion() < unitRatio) guiElement.setEnabled(false);
         }
         
         return;
      }
      
      byte	value		= (Byte) signalLevelField.getValue();
      byte	valueSecond	= (Byte) signalQuality.getValue();
      
      // The level is capped at the quality: level 80 with quality 60 shows "60% / 60%".
      if (value > valueSecond) value = valueSecond;
      
      guiElement.setControlValue(value + "% / " + valueSecond + "%", GuiElementAction.ValueSource.VALUE, false);
      
      // A quality of 91 or more turns the text red.
      Color bkg = valueSecond < 91 ? Color.BLACK : Color.RED;
      
      ((LabeledTextField) guiElement.getControl()).setTextForeground(bkg);
   }
   
   /**
    * Keep-alive thread for one command byte. It sends its frame after each minute without
    * activity. A lastActivityMillis of -1 pauses sending while the thread keeps sleeping.
    * onCompleted stops it for good.
    */
   private class ParameterResetThread extends Thread implements AbstractChannelUnitController.Callback
   {
      private boolean		   stopRequested   = false;
      private final byte[]		parameterFrame;
      private long			   lastActivityMillis;
      
      public ParameterResetThread(byte command)
      {
         super("Disable Parameter Reset Thread " + getPortId() + "/" + getUnitType().toString());
         
         lastActivityMillis = System.currentTimeMillis();
         
         // A matching first byte lets the shared default frame be used as is; otherwise a copy
         // gets the command as its first byte.
         if (CommandFrames.defaultFrame[0] == command)
         {
            parameterFrame = CommandFrames.defaultFrame;
         }
         else
         {
            parameterFrame = new byte[CommandFrames.defaultFrame.length];
            
            System.arraycopy(CommandFrames.defaultFrame, 0, parameterFrame, 0, parameterFrame.length);
            
            parameterFrame[0] = command;
         }
      }
      
      /*
       * (non-Javadoc)
       *
       * @see de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController.Callback#onCompleted()
       */
      @Override
      public void onCompleted()
      {
         // The flag ends the loop at its next check; the interrupt targets the thread while it
         // waits in pause.
         stopRequested = true;
         
         interrupt();
      }
      
      @Override
      public void run()
      {
         while (!stopRequested)
         {
            long elapsed = System.currentTimeMillis() - lastActivityMillis;
            long sleepTime;
            
            // When paused, lastActivityMillis is -1, so elapsed always reaches a minute but
            // nothing is sent and the thread sleeps another minute.
            if (elapsed >= 60000L)
            {
               if (lastActivityMillis > 0)
               {
                  // Sent as a READ, so this call never starts or refreshes keep-alive threads.
                  transformRange(PayloadCodec.Direction.READ, parameterFrame, 1000, 6, true);
               }
               
               sleepTime = 60000L;
            }
            else
			sleepTime = 60000L - elapsed;
            
            if (!stopRequested)
			pause(sleepTime);
         }
      }
      
      /*
       * (non-Javadoc)
       *
       * @see de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController.Callback#onCompletedWithFlag(boolean)
       */
      @Override
      public void onCompletedWithFlag(boolean reset)
      {
         // true pauses the keep-alive frames; false restarts the one-minute wait from now.
         lastActivityMillis = reset ? -1 : System.currentTimeMillis();
      }
   }
   
   // CHECKSTYLE:OFF
   @SuppressFBWarnings("DE_MIGHT_IGNORE")
   private class ReloadTask implements Runnable
   {
      // CHECKSTYLE:ON
      
      @Override
      public void run()
      {
         BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
         
         showMessage(channelUnitBundle.getString("Module.loading"), de.zalbenex.usw800.application.SeverityDialogFactory.Severity.SEV_INFO);
         
         // Saved here and restored at the end, after the refresh calls.
         int channel = frame.getChannelIndex();
         
         setInitialized(true);
         
         suspended											 = true;
         
         synchronized (lock)
         {
            if (!callbacks.isEmpty())
            {
               for (de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController.Callback d : callbacks.values())
               {
                  // Pauses each keep-alive thread; a later WRITE with the same command byte
                  // resumes it.
                  d.onCompletedWithFlag(true);
               }
            }
         }
         
         final CarrierId carrierId = getPortController().getCurrentComposition().getRoute();
         
         final ModulePortId portId			   = getPortController().getUnitId();
         final UswDemultiplexerUniqueKey key   = getPortController().getKey();
         
         systemEventPublisher.publish(new SystemEvent(SystemEventType.RELOAD_CHANNEL_UNIT, carrierId, portId));
         
         final Lock portLock = getPortController().getLock();
         
         portLock.lock();
         
         try
         {
            if ((getPortController() != null) && (portId != null) && (key != null))
            {
               ModuleInfo			 info				    = new ModuleInfo(key, portId);
               
               // getReloadStatements throws when there are no reload buffers; the unlock and the
               // RELOADED event in the finally block still run.
               Collection<PacketBuffer> statementBufferList = getReloadStatements();
               
               if (statementBufferList != null)
               {
                  for (Iterator<PacketBuffer> i = statementBufferList.iterator(); i.hasNext();)
                  {
                     try
                     {
                        PacketBuffer statement  = i.next();
                        
                        final byte[] data	    = statement.getData();
                        
                        final byte[] reloadData = Crc16Checksum.appendChecksum(data);
                        
                        // Sent straight through ModuleCommands with its own checksum, so the
                        // answers are not checked and no keep-alive thread is touched. A failing
                        // statement is skipped and the rest are still sent.
                        ModuleCommands.sendModuleCommand(info, reloadData, statement.getLength());
                     }
                     catch (Exception ex)
                     {
                     }
                  }
               }
               
               if (isDetachable())
               {
                  // Polls only when there are unsaved changes and the subclass defines poll bytes.
                  waitUntilReady();
               }
               
               autoSaveIfDirty();
            }
            else
            {
               LOG.error("Command will NOT be executed (No connectieon!?): ");
            }
         }
         finally
         {
            portLock.unlock();
            // Published in the finally block, so listeners that saw RELOAD_CHANNEL_UNIT always
            // receive this event too.
            systemEventPublisher.publish(new SystemEvent(SystemEventType.RELOADED_CHANNEL_UNIT, carrierId, portId));
         }
         
         showMessage(channelUnitBundle.getString("Module.success.load"), de.zalbenex.usw800.application.SeverityDialogFactory.Severity.SEV_INFO);
         
         onLoadComplete();
         
         guiEnabler.update();
         
         refreshOnSwingThread();
         refreshView();
         refreshAfterUpdate();
         
         // Resets the flags set at the start of the task, after all refreshes have run.
         setActive(false);
         setInitialized(false);
         
         BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
         
         frame.setChannelIndex(channel);
      }
   }
}
