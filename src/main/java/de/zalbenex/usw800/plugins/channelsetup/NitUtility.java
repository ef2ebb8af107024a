/*
 * Sends short command frames to a device through the transceiver controller and reads back the
 * reply payloads, retrying exchanges that get no reply. The single-purpose command methods build a
 * byte array whose first byte is the command code and pass it to transferCommand. That method
 * wraps the array with buildNitCommand and strips the reply header. The two list readers issue
 * range reads directly, check a status byte at offset 5, page through the results, and decode them
 * with parseServices or parseLcnEntries. completeTransfer and the future returned by transferAsync
 * both end by calling finishSave(false) and then setActive(false) on the controller.
 */
package de.zalbenex.usw800.plugins.channelsetup;

import de.zalbenex.common.java5.utils.ByteUtils;
import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

public class NitUtility
{
  private static final Logger logger = Logger.getLogger (NitUtility.class);
  
  private final AbstractUfoCompactController<? extends ChannelNavigationUnit> transceiver;
  /**
   * Milliseconds added to a 90 second base when the future's no-argument get() waits for the
   * device.
   */
  private final long timeout;
  
  public NitUtility (AbstractUfoCompactController<? extends ChannelNavigationUnit> transceiver, final long timeout)
  {
    this.transceiver = transceiver;
    this.timeout = timeout;
  }
  
  /**
   * Always returns true; the transceiver is not consulted.
   */
  public boolean isAvailable ()
  {
    return true;
  }

  /**
   * Resends the one-byte read command until a reply payload of exactly four bytes arrives, or
   * until more than 10 seconds have passed, in which case it returns null. The result swaps each
   * byte pair, so a reply of 01 02 03 04 becomes 02 01 04 03.
   */
  public byte [] readVersionBytes (int versionType)
  {
    byte [] value; 
    final long tStart;

    final int cmdVersion;
    byte [] rBuff;
  
    // versionType 0 selects 0x50; any other value selects 0x51.
    cmdVersion = versionType == 0 ? (byte)0x50 : 0x51;
  
    tStart = System.currentTimeMillis ();
    do
    {    
      value = new byte []
        {
          (byte )cmdVersion
        };
           
      rBuff = this.transferCommand (value, true);

      // Checked after each transfer, so once 10 seconds are exceeded the last reply is dropped
      // even if it had four bytes. There is no pause between attempts; transferCommand itself
      // tries up to 3 times per call.
      if ((System.currentTimeMillis () - tStart) > 10000L)
      {
        rBuff = null;
  
        break;
      }      
    }
    while ((rBuff == null) || (rBuff.length != 4));
  
    if (rBuff != null)
    {
      // swap the bytes within each 16 bit word
      value = new byte [4];

      value [0] = rBuff [1];
      value [1] = rBuff [0];
      value [2] = rBuff [3];
      value [3] = rBuff [2];
      
      return value;
    }
    
    return rBuff;
  }

  /**
   * Sent as a write: command byte 0x56, then the results of ByteUtils.toByte and
   * ByteUtils.toHighByte for the number. Returns true when transferCommand yields a payload.
   */
  public boolean setLcnNumber (int lcnNumber)
  {
    final byte [] value;
  
    value = new byte []
    {
      (byte )0x56,
      ByteUtils.toByte (lcnNumber),
      ByteUtils.toHighByte (lcnNumber)
    };

    return this.transferCommand (value, false) != null;
  }

  /**
   * Keeps at most 20 name bytes, framed by command byte 0x55 and a trailing zero. Example: "ABC"
   * gives the 5 bytes 0x55 'A' 'B' 'C' 0x00; a 25-byte name keeps its first 20 bytes, giving 22.
   */
  public boolean setNetworkName (String networkName)
  {
    final byte [] value;
    final byte [] cmdBytes;
    int cmdBytesLen;

    cmdBytes = HexBytes.asciiToBytes (networkName, false);

    cmdBytesLen = cmdBytes.length;

    if (cmdBytesLen > 20)
    {
      cmdBytesLen = 20;
    }

    value = new byte [cmdBytesLen + 2];

    value [0] = (byte)0x55;

    System.arraycopy (cmdBytes, 0, value, 1, cmdBytesLen);

    value [value.length - 1] = 0x00;

    return transferCommand (value, false) != null;
  }

  /**
   * One-byte write command 0x52; true when a reply payload came back.
   */
  public boolean clearNit ()
  {
    final byte [] value;

    value = new byte []
    {
      (byte )0x52
    };

    return transferCommand (value, false) != null;
  }

  /**
   * Sends one write, then finishes and deactivates the controller whatever the reply was. Returns
   * whether a payload came back.
   */
  public boolean completeTransfer (boolean updateVersionMinor, boolean updateVersionMajor, DataField device)
  {
    final byte [] rBuff;

    rBuff = this.transferCommand (updateVersionMinor ? new byte [] {} : new byte [] {}, false);

    // Runs even when the transfer failed, so a false result never leaves the controller active.
    this.transceiver.finishSave(false);
    this.transceiver.setActive(false);

    return rBuff != null;
  }

  /**
   * No thread is started here; the returned future does all its work on whichever thread calls
   * get. withRestart decides whether that call polls the device for readiness first.
   */
  public Future<Boolean> transferAsync (boolean withRestart, DataField device)
  {
    return new WaitForReadyFuture (withRestart, device);
  }

  /**
   * Raw Future whose get methods return a Boolean. running starts true and is cleared by cancel or
   * when awaitResult ends in any way; cancelled is checked before and during polling.
   */
  private class WaitForReadyFuture implements Future
  {
    private final boolean waitForReady;
    private final DataField device;

    private boolean cancelled;
    private boolean running;

    public WaitForReadyFuture (boolean waitForReady, DataField device)
    {
      this.running = true;

      this.waitForReady = waitForReady;
      this.device = device;
    }

    @Override
    public boolean cancel (boolean mayInterruptIfRunning)
    {
      // Always reports success, even after completion, and interrupts nothing. A poll in progress
      // notices the flag after its sleep or its transfer and throws InterruptedException.
      this.cancelled = true;
      this.running = false;

      return true;
    }

    /**
     * Waits 90000 ms plus the outer timeout, e.g. 95000 ms for a timeout of 5000. A timeout
     * becomes FALSE instead of an exception.
     */
    public Boolean awaitWithDefaultTimeout() throws InterruptedException, ExecutionException
    {
      try
      {
        return awaitResult (90000 + NitUtility.this.timeout, TimeUnit.MILLISECONDS);
      }
      catch (TimeoutException e)
      {
        return Boolean.FALSE;
      }
    }

    /**
     * Returns FALSE if already cancelled. When waitForReady is false it finishes the controller at
     * once and returns TRUE. The finally block clears running, so isDone turns true after success,
     * timeout or cancel alike.
     */
    public Boolean awaitResult(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException
    {
      try
      {
        final byte [] value;
        byte [] rBuff;
        final long timeoutMillis;

        long tStart;

        if (this.cancelled)
        {
          return Boolean.FALSE;
        }

        if (this.waitForReady)
        {
          timeoutMillis = TimeUnit.MILLISECONDS.convert(timeout, unit);

          // Six-byte read request built from the device's address and status with fixed bytes 0x00
          // 0x0C 0x02 0x00. It is reused unchanged for every poll.
          value = new byte [6];

          value [0] = this.device.getAddress ();
          value [1] = 0x00;
          value [2] = (byte )0x0C;
          value [3] = (byte )0x02;
          value [4] = this.device.getStatus ();
          value [5] = 0x00;

          tStart = System.currentTimeMillis ();
          // poll the device status until the ready bit is set
          do
          {
            try
            {
              // 250 ms pause before each request. An interrupt during the sleep is swallowed, so
              // only cancel() stops the loop early.
              Thread.sleep (250L);
            }
            catch (final InterruptedException ex)
            {
              ;
            }
            
            if (this.cancelled)
            {
              throw new InterruptedException ();
            }

            // Polling continues until a reply has at least 6 bytes, byte 4 is zero and bit 0x04 of
            // byte 5 is set.
            rBuff = NitUtility.this.transceiver.transform(PayloadCodec.Direction.READ, value, true);
            
            if (this.cancelled)
            {
              throw new InterruptedException ();
            }

            // Checked after each transfer, so the total wait can exceed timeoutMillis by one sleep
            // and one transfer.
            if ((System.currentTimeMillis () - tStart) > timeoutMillis)
            {
              throw new TimeoutException ();              
            }
          }
          while ((rBuff == null) || (rBuff.length < 6) || (rBuff[4] != 0) || ((rBuff[5] & 4) == 0));
        }

        // Reached only on readiness or when no wait was requested; a timeout or cancel exception
        // skips finishing and deactivating the controller.
        NitUtility.this.transceiver.finishSave(false);
        NitUtility.this.transceiver.setActive(false);

        return Boolean.TRUE;
      }
      finally
      {
        this.running = false;
      }
    }

    @Override
    public boolean isCancelled ()
    {
      return this.cancelled;
    }

    @Override
    public boolean isDone ()
    {
      // False until cancel is called or awaitResult has returned or thrown.
      return this.running == false;
    }

    @Override
    public Object get (long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException
    {
      return awaitResult (timeout, unit);
    }

    @Override
    public Object get () throws InterruptedException, ExecutionException
    {
      return awaitWithDefaultTimeout();
    }
  }

  /**
   * Makes up to three passes, each paging through the device's service list from the start. Each
   * page request is retried up to 3 times until status 0. Status 2, or a change in the reported
   * total, restarts the pass. If the retries run out during a restart, an empty list is returned.
   */
  public List<LcnEntry> getCurrentOutputServices (int maxServices)
  {
    final List<LcnEntry> deviceNitEntries;
    byte [] command;
    byte [] rBuff;
    int status;
    int triesLeft;
    int i;
    int numServices;
    int numReadServices;
    int numServicesToRead;
    boolean doReRead;

    deviceNitEntries = new ArrayList<LcnEntry> ();

    for (triesLeft = 3; ;)
    {
      deviceNitEntries.clear ();

      numServices = -1;
      numReadServices = 0;

      // Decremented at the start of a pass, so a restart is allowed only while 2 or 1 tries
      // remain, giving three passes at most.
      triesLeft--;

      command = new byte []
        {
      };

      for (;;)
      {
        doReRead = false;
        
        // Stops early on status 0 (success) or 2 (re-read); a missing or short reply counts as
        // status 1 and is retried.
        for (i = 3; ;)
        {
          rBuff = this.transceiver.transformRange(PayloadCodec.Direction.READ, command, 1000, 262, true);

          if (rBuff == null)
          {
            logger.error ("NITUtilityV1.getCurrentOutputServices(...): NIT communication failed!");
            logger.error ("NITUtilityV1.getCurrentOutputServices(...): Command was: " + HexUtils.toHexString (command) + ", timeout: " + 1000);
            status = 1;
          }
          else
          {
            if (rBuff.length < 6)
            {
              logger.error ("NITUtilityV1.getCurrentOutputServices(...): NIT communication failed!");
              logger.error ("NITUtilityV1.getCurrentOutputServices(...): Command was: " + HexUtils.toHexString (command) + ", response: " + HexUtils.toHexString (rBuff) + ", timeout: " + 1000);
              status = 1;
            }
            else
            {
              status = rBuff [5] & 0xFF;
            }
          }

          doReRead = (status == 2);

          i--;

          if ((status == 0) || (i <= 0) || doReRead)
          {
            break;
          }            
        }

        if (! doReRead)
        {
          // A page is used only when status is 0, the reply has at least 8 bytes and length byte 3
          // is at least 4. Byte 7 is the overall total, byte 6 the count in this page, and service
          // data starts at byte 8. Example: a length byte of 20 copies 16 data bytes from offsets
          // 8 to 23.
          if ((status == 0) && (rBuff != null) && (rBuff.length >= 8) && ((rBuff [3] & 0xFF) >= 4))
          {
            // The first page fixes the total. A later page with a different total sets doReRead
            // and leaves the paging loop.
            if (numServices < 0)
            {
              numServices = rBuff [7] & 0xFF;
            }
            else
            {
              if (numServices != (rBuff [7] & 0xFF))
              {
                logger.error ("NITUtilityV1.getCurrentOutputServices(...): Overall number of services changed from " + numServices + "" + (rBuff [7] & 0xFF) + ". Re-reading the services.");

                doReRead = true;

                break;
              }
            }

            numServicesToRead = rBuff [6] & 0xFF;

            if (numServicesToRead >= 1)
            {
              final byte[] servicesBlock;
              try
              {
                servicesBlock = new byte[(rBuff[3] & 0xFF) - 4];
                if( servicesBlock.length > 0 )
                { 
                  System.arraycopy (rBuff, 8, servicesBlock, 0, servicesBlock.length);
                }
              }
              catch( Exception ex )
              {
                // If the reply is shorter than its length byte claims, paging stops and the
                // entries collected so far are kept.
                break;
              }
              deviceNitEntries.addAll(parseServices(servicesBlock));

              numReadServices += numServicesToRead;

              // The next request starts at the number already read and asks for the rest. Example:
              // with a total of 10 and 4 read, bytes 7 and 8 become 4 and 6.
              if (numReadServices < numServices)
              {
                command [7] = (byte )numReadServices;
                command [8] = (byte )(numServices - numReadServices);
              }

              if ((numReadServices >= numServices) || doReRead)
              {
                break;
              }
            }
            else
            {
              break;
            }
          }
          else
          {
            break;
          }
        }
        else
        {
          break;
        }
      }

      if (doReRead && (triesLeft > 0))
      {
        continue;
      }

      // Out of tries with a re-read still pending: a partial list is discarded rather than
      // returned.
      if (doReRead)
      {
        deviceNitEntries.clear ();
        
        logger.error ("NITUtilityV1.getCurrentOutputServices(...): Exceeded the number of retries for reading the services. Aborting.");
      }

      break;
    }

    return deviceNitEntries;
  }
  
  /**
   * First reads the stored entry count from status byte 5, with up to 3 tries; if every try fails,
   * or the count is zero, it returns an empty list. It then pages until the list holds that many
   * entries; a page that fails 3 times ends paging with what was collected. Finally it drops
   * entries that are neither TV nor radio.
   */
  public List<LcnEntry> getStoredLcnEntries (int maxLcnEntries)
  {
    byte [] command;
    byte [] rBuff;
    byte [] lcnDataBlock;
    final List<LcnEntry> lcnEntries;
    int status;
    int triesLeft;
    int i;
    
    command = new byte []{};

    triesLeft = 3;
        
    do 
    {
      rBuff = this.transceiver.transformRange(PayloadCodec.Direction.READ, command, 1000, 262, true);
            
      if (rBuff == null)
      {
        logger.error("NITUtilityV1.getStoredLcnEntries(...): NIT communication failed!");
        logger.error("NITUtilityV1.getStoredLcnEntries(...): Command was: " + HexUtils.toHexString(command) + ", timeout: " + 1000);
        status = -1;
      }
      else
      {
        // A usable count reply needs at least 6 bytes and a length byte of at least 2.
        if ((rBuff.length < 6) || ((rBuff[3] & 0xFF) < 2))
        {
          logger.error("NITUtilityV1.getStoredLcnEntries(...): NIT communication failed!");
          logger.error("NITUtilityV1.getStoredLcnEntries(...): Command was: " + HexUtils.toHexString(command) + ", response: " + HexUtils.toHexString(rBuff) + ", timeout: " + 1000);
          status = -1;
        }
        else
        {
          status = rBuff[5] & 0xFF;
        }
      }
      triesLeft--;
    }
    while( (status < 0) && (triesLeft > 0) );

    lcnEntries = new ArrayList<LcnEntry>();

    if (status < 1)
    {
      return lcnEntries;
    }

    command = new byte []{};

    do
    {
      triesLeft = 3;

      do
      {
        rBuff = this.transceiver.transformRange(PayloadCodec.Direction.READ, command, 1000, 262, true);

        if (rBuff == null)
        {
          logger.error("NITUtilityV1.getStoredLcnEntries(...): NIT communication failed!");
          logger.error("NITUtilityV1.getStoredLcnEntries(...): Command was: " + HexUtils.toHexString(command) + ", timeout: " + 1000);

          lcnDataBlock = null;
        }
        else
        {
          // A data page needs at least 10 bytes and a length byte of at least 6; its data starts
          // at byte 5 and spans the length byte minus one. Example: a length byte of 11 gives 10
          // bytes, i.e. two 5-byte entries.
          if ((rBuff.length < 10) || ((rBuff[3] & 0xFF) < 6))
          {
            logger.error("NITUtilityV1.getStoredLcnEntries(...): NIT communication failed!");
            logger.error("NITUtilityV1.getStoredLcnEntries(...): Command was: " + HexUtils.toHexString(command) + ", response: " + HexUtils.toHexString(rBuff) + ", timeout: " + 1000);

            lcnDataBlock = null;
          }
          else
          {
            try
            {
              lcnDataBlock = new byte[(rBuff[3] & 0xFF) - 1];
              System.arraycopy(rBuff, 5, lcnDataBlock, 0, lcnDataBlock.length);
            }
            catch (Exception ex)
            {
              lcnDataBlock = null;
            }
          }
        }
        triesLeft--;
      }
      while( (lcnDataBlock == null) && (triesLeft > 0) );

      if (lcnDataBlock == null)
      {
        break;
      }

      lcnEntries.addAll(parseLcnEntries(lcnDataBlock));

      // The next page is requested from the current entry count, written to command byte 7.
      if (lcnEntries.size() < status)
      {
        command[7] = (byte)lcnEntries.size();
      }
    }
    while( lcnEntries.size() < status );

    // Iterates backwards so remove(i) never shifts an entry not yet visited. The earlier count
    // check still included the entries removed here.
    for( i = lcnEntries.size() - 1; i >= 0; i-- )
    {
      final LcnEntry entry;
      final ModuleType type;

      entry = lcnEntries.get(i);
      type = entry.getServiceType();

      if( !type.isTv() && !type.isRadio() )
      {
        logger.warn("NITUtilityV1.getStoredLcnEntries(...): Service type is not supported: " + type.getModuleType());
        logger.warn("NITUtilityV1.getStoredLcnEntries(...): Skipping stored LCN entry: " + entry.toString());
        lcnEntries.remove(i);
      }
    }    

    return lcnEntries;
  }

  /**
   * Wraps the command, sends it as READ or WRITE and retries up to 3 times while no reply comes.
   * The payload is the length byte minus one bytes from offset 5; e.g. a length byte of 5 yields
   * the four bytes that readVersionBytes expects. It returns null when there is no reply, the
   * reply is under 4 bytes, the length byte is zero, or the copy fails.
   */
  protected byte [] transferCommand (final byte [] command, final boolean readCommand)
  {
    final byte [] writeBuff;
    byte [] rBuff;
    byte [] value;
    int numTries;
    
    writeBuff = buildNitCommand (command, readCommand);

    for (numTries = 3; ;)
    {
      rBuff = this.transceiver.transformRange(readCommand ? PayloadCodec.Direction.READ : PayloadCodec.Direction.WRITE, writeBuff, 1000, 262, true);

      if (rBuff == null)
      {
        logger.error ("NITUtilityV1.transferNITCommand(...): NIT communication failed!");
        logger.error ("NITUtilityV1.transferNITCommand(...): Command was: " + HexUtils.toHexString (writeBuff) + ", timeout: " + 1000);
      }

      numTries--;
      if ((rBuff != null) || (numTries <= 0))
      {
        break;
      }      
    }

    if ((rBuff != null) && (rBuff.length >= 4) && ((rBuff [3] & 0xFF) != 0))
    {
      try 
      {
        value = new byte[(rBuff[3] & 0xFF) - 1];
        if( value.length > 0 )
        { 
          System.arraycopy(rBuff, 5, value, 0, value.length);
        }
        return value;
      }
      catch( Exception ex )
      {
        return null;
      }
    }

    return null;
  }

  // frame layout: 0x01, 0x00, read/write flag, payload length, command byte, 0x00, command parameters
  public static byte [] buildNitCommand (byte [] command, boolean readFlag)
  {
    final byte [] frame;

    // The frame is 5 bytes longer than the command. Example: {0x56, a, b} gives 8 bytes with
    // length byte 4 at index 3 and a, b at indexes 6 and 7.
    frame = new byte [command.length + 5];

    frame [0] = (byte )0x01;
    frame [1] = (byte )0x00;
    frame [2] = (byte )(readFlag ? 0x0C : 0x0D);
    frame [3] = (byte )(command.length + 1);
    frame [4] = command [0];

    frame [5] = (byte )0x00;

    if (command.length > 1)
    {
      System.arraycopy (command, 1, frame, 6, command.length - 1);
    }    

    return frame;
  }

  /**
   * Decodes variable-length records. Each has a header byte whose low 7 bits give the name length,
   * then the name, a type byte and a little-endian service id. An extra little-endian id follows
   * only when the header's high bit is set; otherwise origId equals serviceId. Example: header
   * 0x03 means a 7-byte record, and 0x83 a 9-byte one.
   */
  private List<LcnEntry> parseServices(byte[] data)
  {
    final List<LcnEntry> entries;
    final int length;

    int i;
    int k;
    int pending;
    int bytesToRead;
    String serviceName;
    int serviceId;
    int origId;
    ModuleType serviceType;

    entries = new ArrayList<LcnEntry>();
    
    length = data.length;
    i = 0;
       
    while (i < length)
    {
      // low 7 bits: name length, high bit: an extra 16 bit id follows
      k = data [i++] & 0xFF;
      pending = k & 0x7F;
      bytesToRead = k == pending ? 0x00 : 0x02;

      serviceName = HexBytes.bytesToAsciiRange(data, i, pending);
      i += pending;

      serviceType = new ModuleType(data[i++] & 0xFF);

      // Low byte first: bytes 0x34 0x12 give 0x1234.
      serviceId = (data[i + 0] & 0xFF) + 
                  ((data[i + 1] & 0xFF) << 8);
      i += 2;

      if( bytesToRead != 0 )
      {
        origId = (data[i + 0] & 0xFF) + 
                 ((data[i + 1] & 0xFF) << 8);
        i += 2;
      }
      else
      {
        origId = serviceId;
      }

      // The record is skipped only after i has moved past it, so the next record still lines up.
      if( !serviceType.isTv() && !serviceType.isRadio() )
      {
        continue;
      }

      entries.add( new LcnEntry(serviceName, serviceType, serviceId, origId) );    
    }

    return entries;    
  }
  
    /**
     * Decodes fixed 5-byte records: a big-endian tsId, a big-endian LCN word and a type byte.
     */
    private List<LcnEntry> parseLcnEntries( byte [] data )
    {
      final List<LcnEntry> entries;
      final int length;      

      int i;
      int k;
      int tsId;
      int lcn;
      boolean pending;
      ModuleType serviceType;

      entries = new ArrayList<LcnEntry>();
      
      length = data.length;
      i = 0;

      while (i < length)
      {
        k = (data[i + 0] & 0xFF ) << 8;
        tsId = k + (data[i + 1] & 0xFF );
        i += 2;

        k = (data[i + 0] & 0xFF ) << 8;
        lcn = k + (data[i + 1] & 0xFF );
        i += 2;

        // Bit 15 of the word becomes the pending flag and only the low 14 bits are kept as the
        // number. Example: 0x80 0x2A gives pending true and LCN 42.
        pending = (lcn & 0x8000) != 0;

        lcn = lcn & 0x3FFF;

        serviceType = new ModuleType(data[i++] & 0xFF);      

        entries.add( new LcnEntry(tsId, pending, lcn, serviceType) );
      }

      return entries;
    }

}
