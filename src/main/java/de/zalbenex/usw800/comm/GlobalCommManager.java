package de.zalbenex.usw800.comm;

import de.zalbenex.ses.protobuf.ufx800.Message.UfxMessage;
import de.zalbenex.ses.protobuf.ufx800.RequestMessage.Request;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage.Response;
import de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.ModuleCommand.ModuleCmdReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.PingCommand.PingReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq;
import de.zalbenex.usw800.comm.Connection.ErrorPolicyOption;
import de.zalbenex.usw800.comm.Connection.KeepAliveOption;
import de.zalbenex.usw800.comm.Connection.NetworkOption;
import de.zalbenex.usw800.comm.Connection.NetworkType;
import de.zalbenex.usw800.comm.Connection.Option;
import de.zalbenex.usw800.comm.Connection.ProductType;
import de.zalbenex.usw800.comm.Connection.UniqueKeyModeOption;
import de.zalbenex.usw800.comm.TimeoutPolicy.Action;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.exceptions.InitializationException;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.SerialNumberSchema.SchemaKind;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Implementation of the connection manager {@link Service}.
 * 
 * The communication itself is delegated to the {@link Connection} registered for the selected
 * network type.
 */
@Service("GlobalCommManager")
@Scope(value=ConfigurableBeanFactory.SCOPE_SINGLETON)
@Lazy(true)
@SuppressFBWarnings(value="CD_CIRCULAR_DEPENDENCY")
public final class GlobalCommManager implements Demultiplexer, ListenerSource
{
  private static final Logger log = Logger.getLogger(GlobalCommManager.class);

  /** the connection */
  private volatile Connection connection;

  /** lock to the devices */
  @SuppressFBWarnings(value="CD_CIRCULAR_DEPENDENCY")
  private static class DeviceLocks
  {
    /**
     * Fair locks grant access in arrival order, so queued requests to one device are served first
     * come, first served.
     */
    final ReentrantLock hwStatusLock = new ReentrantLock(true);
    final ReentrantLock defaultLock = new ReentrantLock(true);
    final Map<Integer, ReentrantLock> slotLocks = new HashMap<>();
    final ReentrantLock pingLock = new ReentrantLock(true);
    final ReentrantLock slotInfoLock = new ReentrantLock(true);
    final ReentrantLock updateStatusLock = new ReentrantLock(true);

    public ReentrantLock hwStatusLock()
    {
      return hwStatusLock;
    }

    public ReentrantLock defaultLock()
    {
      return defaultLock;
    }

    /**
     * Synchronized because slotLocks is a plain HashMap. The same slot gets the same lock until
     * this DeviceLocks is dropped by clearDeviceLocks.
     */
    public synchronized ReentrantLock slotLock(int slot)
    {
      ReentrantLock ret = slotLocks.get(slot);
      if (ret == null)
      {
        ret = new ReentrantLock(true);
        slotLocks.put(slot, ret);
      }
      return ret;
    }

    private ReentrantLock pingLock()
    {
      return pingLock;
    }

    public ReentrantLock slotInfoLock()
    {
      return slotInfoLock;
    }

    public ReentrantLock updateStatusLock()
    {
      return updateStatusLock;
    }
  }

  /** lock to the devices, protecting UFXs from concurrent access */
  private final ConcurrentHashMap<UswDemultiplexerUniqueKey, DeviceLocks> deviceLocks = new ConcurrentHashMap<>();

  /**
   * Guards the creation and clearing of per-device lock sets, so lockFor and clearDeviceLocks
   * never interleave.
   */
  private final ReentrantLock registryLock = new ReentrantLock(true);

  /**
   * Pings the current device whenever no request has succeeded for the primary period. The
   * secondary limit is the retry count, and the tertiary limit is the ping timeout in ms.
   */
  @SuppressFBWarnings(value="CD_CIRCULAR_DEPENDENCY")
  private class KeepAliveThread extends Thread
  {
    private volatile boolean stopped = false;

    private volatile LimitsProvider limits;

    private long lastActivity;

    private volatile boolean paused = false;

    /**
     * @param limits the timing limits of the connection
     */
    public KeepAliveThread(final LimitsProvider limits)
    {
      super("Connection Keep Alive Thread");

      this.lastActivity = System.currentTimeMillis();
      this.limits = limits;
    }

    public void stopThread()
    {
      this.stopped = true;
    }

    private void doPing()
    {
      boolean pinged = singlePing(limits.getTertiary());

      // if ping is not successful, repeat.
      for (int i = 0; !pinged && !stopped && i < limits.getSecondary(); i++)
      {
        try
        {
          // The pause between retries is the primary period. An interrupt shortens the pause only;
          // the retries still run.
          Thread.sleep(limits.getPrimary());
        } catch (InterruptedException ie)
        {
          // ignore this exception. Periods are important, no exceptions.
        }
        if (!stopped)
        {
          pinged = singlePing(limits.getTertiary());
        }
      }

      // if ping could (after several tries) still not be executed successfully...
      if (!pinged && !stopped)
      {
        // Worst-case time without a successful ping. For example, secondary 2, primary 1000 and
        // tertiary 500 give (1 + 2) * (1000 + 500) = 4500 ms.
        final long lost = (1 + limits.getSecondary()) * (limits.getPrimary() + limits.getTertiary());

        GlobalCommManager.log
            .error("GlobalCommManager.KeepAliveThread.doPing(): Keep-alive failed after " + lost + " ms.");

        final ErrorPolicyOption error = GlobalCommManager.this.getOption(ErrorPolicyOption.class);
        // Without an ErrorPolicyOption the failure is ignored, and the thread tries again after
        // the next idle period.
        final Action action = error == null ? TimeoutPolicy.Action.IGNORE : error.getValue().resolveAction(lost);

        if (action == Action.CANCEL_THREAD)
        {
          GlobalCommManager.log.debug("GlobalCommManager.KeepAliveThread.doPing(): Canceling keep-alive thread.");
          stopThread();
        }
      }
    }

    private boolean singlePing(int timeout)
    {
      try
      {
        CascadeService.ping(currentKey, timeout);
        return true;
      } catch (StatusException se)
      {
        GlobalCommManager.log.error("KeepAliveThread.doSinglePing(...): ", se);
        // An upgrading or busy device counts as alive, so it does not trigger the error policy.
        switch (se.getStatus())
        {
        case UPGRADING:
        case UFX_IN_USE:
          return true;
        default:
          return false;
        }
      } catch (Exception e)
      {
        GlobalCommManager.log.error("KeepAliveThread.doSinglePing(...): ", e);
        return false;
      }
    }

    @Override
    public void run()
    {
      while (!this.stopped)
      {
        // Once idle for at least the primary period, ping and then sleep a full period. Otherwise
        // sleep only the remainder; for example, primary 5000 and 3000 ms idle give a 2000 ms
        // sleep.
        final long delta = System.currentTimeMillis() - lastActivity;
        long sleep;
        if (delta >= limits.getPrimary())
        {
          if (!paused)
          {
            try
            {
              doPing();
            } catch (Exception t)
            {
              // Logged rather than rethrown, so one failure does not end the keep-alive loop.
              GlobalCommManager.log.error(t);
            }
          }
          sleep = limits.getPrimary();
        } else
        {
          sleep = limits.getPrimary() - delta;
        }
        if (!this.stopped)
        {
          try
          {
            Thread.sleep(sleep);
          } catch (InterruptedException e)
          {
            // Thread sleep interrupted, this is normal
          }
        }
      }
    }

    /**
     * Resets the activity tracking - a user call will change this
     */
    public void resetActivity()
    {
      lastActivity = System.currentTimeMillis();
    }
  }

  /**
   * This is the Thread that holds the connection alive
   */
  private volatile KeepAliveThread keepAliveThread;

  private final ConcurrentHashMap<Class<? extends Option>, Option> options = new ConcurrentHashMap<>();

  /** The Map with the various supported connection types. */
  private final ConcurrentHashMap<NetworkType, Connection> connections = new ConcurrentHashMap<>();

  /** The set of listeners. */
  private final Set<ConnectionListener> listeners = Collections
      .synchronizedSet(new HashSet<ConnectionListener>());

  /** the currently active connection's unique key */
  private volatile UswDemultiplexerUniqueKey currentKey;

  /**
   * Default constructor.
   */
  private GlobalCommManager()
  {
  }

  @Override
  public boolean addListener(ConnectionListener listener)
  {
    return listeners.add(listener);
  }

  @Override
  public ProductType getDeviceType() throws InitializationException, CommException
  {
    return currentConnection() == null ? ProductType.UNKNOWN : currentConnection().checkRemoteDevice();
  }

  @Override
  public void closeConnection() throws InitializationException, CommException
  {
    // Tears down any existing session. Stops keep-alive, closes the connection, clears the key and
    // resets listeners.
    synchronized (this)
    {
      try
      {
        // kill the keep alive mechanism, if any
        if (this.keepAliveThread != null)
        {
          // This only sets a flag. A ping or sleep already in progress still finishes.
          this.keepAliveThread.stopThread();
          this.keepAliveThread = null;
        }
        // disconnect if connected
        if (this.currentConnection() != null)
        {
          log.debug("GlobalCommManager.closeConnection(...): Closing connection...");
          currentConnection().closeSession();
          setConnection((Connection) null);
        }

        this.currentKey = null;
        // set all listeners on init mode to clear last values
        for (ConnectionListener listener : listeners)
        {
          listener.onConnectionClosed();
        }
      } finally
      {
        // In finally, so device locks are dropped even if closeSession or a listener throws.
        clearDeviceLocks();
      }
    }
  }

  private Connection currentConnection()
  {
    return this.connection;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Iterable<ConnectionListener> getListeners()
  {
    // Returns a copy, so callers can iterate without holding the set's lock and without
    // ConcurrentModificationException.
    return new LinkedList<ConnectionListener>(listeners);
  }

  /**
   * Find the correct ReentrantLock for a particular message.
   * 
   * @param usm the message of interest
   * @return the corresponding ReentrantLock to be used.
   */
  private ReentrantLock lockFor(UfxMessage.Builder usm)
  {
    // The product number is part of the key only in SERIAL_AND_PRODUCTNUMBER mode. Otherwise pn
    // stays null and devices are keyed by serial number alone.
    final UniqueKeyModeOption option = getOption(UniqueKeyModeOption.class);

    ProductNumber pn = null;
    if (option != null && option.getValue().getKind().equals(SchemaKind.SERIAL_AND_PRODUCTNUMBER))
    {
      // extract the product number from the message
      pn = usm.hasProductNumber() ? new ProductNumber(usm.getProductNumber()) : null;
    }
    final UswDemultiplexerUniqueKey key = usm.hasSerialNumber() ? new UswDemultiplexerUniqueKey(
        new SerialNumber(usm.getSerialNumber()), pn) : null;

    boolean isHwStatus = false;
    boolean isPing = false;
    boolean isUpdateStatus = false;
    boolean isSlotInfo = false;
    Integer slot = null;

    // try to analyse the message to figure out what lock to use
    if (usm.hasExtension(Request.request))
    {
      final Request request = usm.getExtension(Request.request);

      // collect information for ufx message
      if (request.hasExtension(ModuleCmdReq.moduleCmdReq))
      {
        // this is a module request, so we need to use the correct slot lock

        // get the slot from the request
        final ModuleCmdReq moduleCmdReq = request.getExtension(ModuleCmdReq.moduleCmdReq);
        slot = moduleCmdReq.getModuleCmdParam().getSlot();
      } else if (request.hasExtension(PingReq.pingReq))
      {
        // this is a ping request, so lock here to avoid concurrent pings
        isPing = true;
      } else if (request.hasExtension(GetUpdateStatusReq.updateStatusReq))
      {
        // this is an updatestatus request, so lock here to avoid concurrent updatestatus requests
        isUpdateStatus = true;
      } else if (request.hasExtension(GetSlotInfoReq.getSlotInfoReq))
      {
        // this is a slot info request, so lock here to avoid concurrent slot info requests
        isSlotInfo = true;
      } else if (request.hasExtension(GetHwStatusReq.getHwStatusReq))
      {
        // this is a hardware monitor status request, so lock here to avoid concurrent status requests
        isHwStatus = true;
      }

    }

    // === now we have whatever information we can collect

    registryLock.lock();
    try
    {
      // A fresh lock for each call, so messages without a serial number are never serialized
      // against each other.
      if (key == null)
      {
        // this is most likely some global ufx message
        return new ReentrantLock(true);
      }

      // find device locks
      DeviceLocks deviceLock = deviceLocks.get(key);
      if (deviceLock == null)
      {
        deviceLock = new DeviceLocks();
        // Keeps whichever DeviceLocks is already stored, so all callers for one key share one set.
        final DeviceLocks old = deviceLocks.putIfAbsent(key, deviceLock);
        if (old != null)
        {
          deviceLock = old;
        }
      }

      // Different request kinds and different slots on one device use separate locks and can run
      // concurrently. Requests of the same kind or slot wait for each other.
      if (slot == null)
      {
        if (isPing)
        {
          return deviceLock.pingLock();
        }
        if (isUpdateStatus)
        {
          return deviceLock.updateStatusLock();
        }
        if (isSlotInfo)
        {
          return deviceLock.slotInfoLock();
        }
        if (isHwStatus)
        {
          return deviceLock.hwStatusLock();
        }
        // all other requests to the device share the default lock
        return deviceLock.defaultLock();
      }

      return deviceLock.slotLock(slot.intValue());
    } finally
    {
      registryLock.unlock();
    }
  }

  @Override
  public <T extends Option> T getOption(Class<T> optionClass)
  {
    return optionClass.cast(options.get(optionClass));
  }

  /**
   * Returns the Connection registered for the given connection type.
   * 
   * @param connectionType the connection type
   * @return <code>null</code>, if the corresponding Connection was not found.
   */
  @Override
  public Connection getConnection(@Nonnull NetworkType connectionType)
  {
    // Asserts run only with -ea. Without them, a null type makes ConcurrentHashMap.get throw
    // NullPointerException.
    assert connectionType != null : "connectionType must not be null!!";
    return connections.get(connectionType);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public UswDemultiplexerUniqueKey getUniqueKey()
  {
    return this.currentKey;
  }

  @Override
  public boolean isConnected()
  {
    return currentConnection() != null;
  }

  @Override
  public boolean isConnectedTo(UswDemultiplexerUniqueKey key)
  {
    final UswDemultiplexerUniqueKey currentKey = getUniqueKey();
    // True only when both keys are non-null and equal.
    return currentKey != null && key != null && currentKey.equals(key);
  }

  @Override
  public boolean supportsNetwork(@Nonnull NetworkType connectionType)
  {
    assert connectionType != null : "connectionType must not be null!!";
    return connections.containsKey(connectionType);
  }

  /**
   * {@inheritDoc} Wraps a {@link LoginException} in a {@link CommException}.
   */
  @Override
  public UswDemultiplexerUniqueKey reconnect(final boolean masterLock) throws ConnectionException, IOException,
      TimeoutException, InterruptedException, InitializationException, CommException
  {
    try
    {
      return connectInternal(masterLock, true);
    } catch (LoginException e)
    {
      throw new CommException(e);
    }
  }

  private UswDemultiplexerUniqueKey connectInternal(final boolean masterLock, final boolean reconnect)
      throws LoginException, ConnectionException, IOException, TimeoutException, InterruptedException,
      InitializationException, CommException
  {
    final NetworkOption connectionType = getOption(NetworkOption.class);
    if (connectionType == null)
    {
      // Fails before taking the monitor when no network type has been chosen.
      throw new ConnectionException("ConnectionTypeParameter not set.");
    }
    // read whether a keep-alive is requested
    final KeepAliveOption keepAlive = getOption(KeepAliveOption.class);
    final boolean activateKeepAlive = keepAlive != null ? keepAlive.getValue().booleanValue() : false;

    synchronized (this)
    {
      final Connection connection = getConnection(connectionType.getValue());
      if (connection == null)
      {
        throw new ConnectionException(connectionType.getValue().toString());
      }

      // Stored options are applied before connecting, so the connection uses them from its first
      // message.
      applyOptions(connection);

      currentKey = reconnect ? connection.reconnect(masterLock) : connection.openConnection(masterLock);
      setConnection(connection);

      if (activateKeepAlive)
      {
        if (keepAliveThread != null)
        {
          keepAliveThread.stopThread();
        }
        // Started after setConnection, so the thread pings the key just obtained, using the new
        // connection's limits.
        keepAliveThread = new KeepAliveThread(currentConnection().getLimits());
        keepAliveThread.start();
      }

      for (final ConnectionListener l : listeners)
      {
        l.onStateChanged(connectionType.getValue());
      }

      return currentKey;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public UswDemultiplexerUniqueKey openConnection(final boolean masterLock) throws LoginException, ConnectionException,
      IOException, TimeoutException, InterruptedException, InitializationException, CommException
  {
    return connectInternal(masterLock, false);
  }

  /**
   * Register a communication manager. This can be used to store some pre-parameterized communication manager.
   * 
   * @param connectionType the connection type
   * @param newCommManager the value to store into the Map.
   * @return <code>true</code> if the new value was newly entered, <code>false</code> if it overwrote an existing
   *         value.
   */
  @Override
  public boolean registerConnection(NetworkType connectionType, Connection newCommManager)
  {
    assert connectionType != null : "connectionType must not be null!!";
    assert newCommManager != null : "newCommManager must not be null!!";

    if (connections.containsKey(connectionType))
    {
      log.warn("GlobalCommManager.registerCommManager(...): Overwriting communication manager for connection type "
          + connectionType);
    }
    final Connection oldCommManager = connections.put(connectionType, newCommManager);

    // True when the type had no previous registration.
    return oldCommManager == null;
  }

  private void clearDeviceLocks()
  {
    registryLock.lock();
    try
    {
      // Requests issued after this get new lock objects. Threads already holding an old lock are
      // not waited for.
      this.deviceLocks.clear();
    } finally
    {
      registryLock.unlock();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeListener(ConnectionListener listener)
  {
    return listeners.remove(listener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLockState(boolean state) throws InitializationException, CommException
  {
    throw new InitializationException("Not implemented, yet!!!!");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Response sendRequest(final UfxMessage.Builder request) throws IOException, TimeoutException,
      InterruptedException, CommException
  {
    return sendRequestWithTimeout(request, null /* use the default value */);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Response sendRequestWithTimeout(final UfxMessage.Builder request, final Integer timeout) throws IOException,
      TimeoutException, InterruptedException, CommException
  {
    final Connection conn = currentConnection();
    if (conn == null)
    {
      throw new IOException("no connection");
    }
    // check, if we do have a uswSerialNumber set
    if (!request.hasSerialNumber() || request.getSerialNumber().isEmpty())
    {
      throw new CommException("No target UswSerialNumber set!!");
    }

    // check, if we do have a product number set, in case it is required
    final UniqueKeyModeOption option = getOption(UniqueKeyModeOption.class);
    if (option != null && option.getValue().getKind().equals(SchemaKind.SERIAL_AND_PRODUCTNUMBER))
    {
      // A product number is required only in SERIAL_AND_PRODUCTNUMBER mode.
      if (!request.hasProductNumber() || request.getProductNumber().isEmpty())
      {
        throw new CommException("No target ProductNumber set!!");
      }
    }

    // get the corresponding lock (this will avoid locking of independent requests or constraint multiple slot requests)
    final ReentrantLock requestLock = lockFor(request);

    Response response = null;

    try
    {
      requestLock.lock();
      response = conn.sendRequestWithTimeout(request, timeout);
    } finally
    {
      requestLock.unlock();
    }

    // Only non-null responses count as activity. Keep-alive pings therefore run only after the
    // link has been idle.
    if (response != null && keepAliveThread != null)
    {
      keepAliveThread.resetActivity();
    }
    return response;
  }

  /**
   * Setzt eine neue Connection.
   * 
   * @param newConnection die neue Connection.
   */
  private void setConnection(final Connection newConnection)
  {
    this.connection = newConnection;
  }

  @Override
  public <T extends Option> T setOption(T option)
  {
    // Options are keyed by their concrete class, so each class holds one option. A new one
    // replaces the old, which is returned.
    @SuppressWarnings("unchecked")
    final T oldOption = (T) options.put(option.getClass(), option);

    // forward the option to an active connection
    if (currentConnection() != null)
    {
      // Also forwarded to a live connection. Later connections receive the stored options through
      // applyOptions.
      currentConnection().setOption(option);

      // if we did not have a keep-alive, yet, but now do have one, start now.
      if (option instanceof KeepAliveOption && keepAliveThread == null
          && ((KeepAliveOption) option).getValue().booleanValue())
      {
        keepAliveThread = new KeepAliveThread(currentConnection().getLimits());
        keepAliveThread.start();
      }
    }
    return oldOption;
  }

  private void applyOptions(Connection connection)
  {
    for (Option opt : options.values())
    {
      connection.setOption(opt);
    }
  }

  @Override
  public void unregisterConnections()
  {
    // Only unregisters the network types, so getConnection returns null until registerConnection
    // is called again. The active connection and keep-alive thread are left as they are.
    this.connections.clear();
  }
}
