package de.zalbenex.usw800.plugins.units.framework.compact;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.application.SeverityDialogFactory.Severity;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.ElementInfo;
import de.zalbenex.usw800.plugins.control.NamedBackend;
import de.zalbenex.usw800.plugins.control.ParameterData;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.control.PollingSpeed;
import de.zalbenex.usw800.plugins.units.framework.compact.CompactUnitDialog.ComboItem;

import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Default UFO compact controller implementation.
 */
public abstract class AbstractUfoCompactControllerBaseV2 extends AbstractUfoCompactController<CompactUnitDialog>
{
	/**
	 * Whether initial polling operation is pending
	 */
	private volatile boolean initialPollPending = true;

	/**
	 * Set to the time of the last timer resume or suspend. It starts at Long.MIN_VALUE so the
	 * first poll always passes. A poll that started before a later timer change is not dispatched.
	 */
	private volatile long lastStateChangeNanos = Long.MIN_VALUE;

	@Override
	protected ChangeListener createChangeListener()
	{
		return new PollingListener();
	}

	/**
	 * Strip the headers of the response data.
	 * @param seq The sequence of ParameterData objects from which the headers are to be stripped off.
	 * @return A new sequence of ParameterData objects with headers stripped off.
	 */
	protected List<ParameterData> stripHeaders(List<ParameterData> seq)
	{
		// Each entry must be a full frame as accepted by performPolling. The payload length is
		// byte 3 minus one. For example, 0x03 copies the two bytes at index 5 and 6.
		final List<ParameterData> res = new LinkedList<ParameterData>();

		byte[] data, buf;

		for (ParameterData pd : seq)
		{
			data = pd.getData();
			buf = new byte[(data[3] & 0xff) - 1];
			System.arraycopy(data, 5, buf, 0, buf.length);
			res.add(new ParameterData(pd.getParameterSet(), buf));
		}

		return res;
	}

	/**
	 * Called when data has been received from module.
	 * @param data The read data.
	 */
	protected abstract void onDataReceived(List<ParameterData> data);

	/**
	 * Final handler for dispatching and processing of the received data from a polling operation.
	 * @param data The data received as a result of a polling operation.
	 */
	private final void onPollComplete(List<ParameterData> data)
	{
		this.onDataReceived(data);
		// Cleared only after a completed poll is delivered. refreshView sets it again.
		this.initialPollPending = false;
	}

	/**
	 * Abstract callback method.<br>
	 * Called with the value of an item that has been deselected.
	 * @param text The value of the deselected item.
	 */
	public abstract void parseVersion(String text);

	/**
	 * Abstract callback method.<br>
	 * Called to display a message on the devices view.
	 * @param message The message to display.
	 */
	public abstract void showViewMessage(String message);

	/**
	 * Displays the given message.
	 * @param message The message to display.
	 */
	protected final void displayMessage(String message)
	{
		this.showViewMessage(message);
	}

	@Override
	public void refreshView()
	{
		this.initialPollPending = true;

		super.refreshView();
	}

	/**
	 * Returns a value indicating whether the initial polling operation is still pending.
	 */
	public boolean isInitialPollPending()
	{
		return this.initialPollPending;
	}

	/**
	 * Free the port this unit was attached to.
	 */
	@Override
	public void detachPorts()
	{
		super.detachPorts();

		if (getFrame() != null)
		{
			getFrame().dispose();
			attachFrame((CompactUnitDialog) null);
		}
	}

	/**
	 * Loads all parameters from the module.
	 */
	@Override
	protected void onLoadComplete()
	{
		// The unit must be a ParameterGroup2, otherwise the cast throws.
		final ParameterGroup2 group = getUnit();
		final List<BunchParameterSet> list = group.getSets();

		if (!list.isEmpty())
		{
			waitUntilReady();

			// Taken once, so every parameter set shares one 30 second budget for its retries.
			final long now = System.currentTimeMillis();

			byte[] res;
			boolean success;

			for (BunchParameterSet parameterSet : list)
			{
				// Sets without an id, or whose header check fails, are not requested at all.
				if ((parameterSet.getId() == null) || parameterSet.getId().isEmpty())
				{
					LOG.warn("AbstractUfoCompactControllerBaseV2.loadAllParameters(): Omitted a BunchParameterSet because its' unique key is not set!");
					continue;
				}

				if (parameterSet.getHeader() != null)
					if (!parameterSet.getHeader().check(this))
						continue;

				// The counter is shared with the outer loop. Up to three requests on the first
				// pass, then one per pass until success or the time runs out.
				int tries = 3;
				do
				{
					do
					{
						res = parameterSet.getHeaderBytes(this);
						--tries;
					}
					while ((res == null) && (tries > 0));

					success = this.updateUnitData(new ParameterData(parameterSet, res));
				}
				while (!success && ((System.currentTimeMillis() - now) < 30000L));

				if (!success)
				{
					StringBuilder builder = new StringBuilder();
					builder.append(channelUnitBundle.getString("unreadable.message"));
					builder.append(": ").append(getUnit().getDescription());
					builder.append(" (").append(getPortController().getCurrentComposition().getRoute().getGuiString(null));
					builder.append('/').append(getPortController().getUnitId().getGuiString(null)).append(')');
					this.showMessage(builder.toString(), Severity.SEV_ERROR);
					LOG.error("AbstractUfoCompactControllerBase.loadAllParameters(): "
							+ builder.toString());
				}
			}

			// A failed set has its readable flag cleared by updateUnitData. If the flag is cleared
			// here, the channel units are not notified and onInitialized is not called.
			if (isReadable())
			{
				notifyChannelUnits();
				onInitialized();
			}

			setActive(false);
		}
	}

	/**
	 * Initiates a polling operation.
	 * @return Returns the set of received data packages.
	 */
	protected List<ParameterData> performPolling()
	{
		final List<ParameterData> res = new LinkedList<ParameterData>();

		ParameterGroup2 group = getUnit();

		List<BunchParameterSet> parameterSets = group.getAllSets();
		byte[] buffer;
		boolean b = true;

		/* Perform polling */
		for (BunchParameterSet parameterSet : parameterSets)
		{
			if ((parameterSet.getId() == null) || parameterSet.getId().isEmpty())
			{
				LOG.warn("AbstractUfoCompactControllerBaseV2.performPolling(): Omitted a BunchParameterSet because its' unique key is not set!");
				continue;
			}

			if (parameterSet.getHeader() != null)
				if (!parameterSet.getHeader().check(this))
				{
					LOG.debug("AbstractUfoCompactControllerBaseV2.performPolling(): Preconditioncheck of BunchParameterSet <"
							+ parameterSet.getId() + "> failed. Do not perform polling operation for this BunchParameterSet.");
					continue;
				}

			// Requests run in list order. The first bad response stops the loop, so later sets are
			// not requested.
			buffer = parameterSet.getHeaderBytes(this);

			// accept only well-formed response frames, otherwise discard the whole polling result
			if ((buffer != null) && (buffer.length >= 5) && (buffer[1] == (byte) 0x20) && (buffer[2] == (byte) 0x0c)
					&& ((buffer[3] & 0xff) >= 0x01) && (buffer[4] == (byte) 0x00))
				res.add(new ParameterData(parameterSet, buffer));
			else
			{
				res.clear();
				b = false;
				break;
			}
		}

		// The listener reads this flag as the poll result. False makes it retry, then report no
		// connection. An empty polling list leaves it true and returns an empty list.
		this.setDataInterchangeEnabled(b);

		return res;
	}

	/**
	 * Read and handle data instantly.
	 */
	@Override
	public void pollNow()
	{
		if (getPortController() == null)
			return;

		List<ParameterData> data;
		ReentrantLock lock = getPortController().getLock();
		lock.lock();
		try
		{
			setSuspended(false);
			data = this.performPolling();
		}
		finally
		{
			lock.unlock();
		}

		// An empty result, including one discarded as malformed, dispatches nothing.
		if (data != null && !data.isEmpty())
		{
			this.dispatchToHandlers(this.stripHeaders(data));
			LOG.info("--- polling (ext) --- ["
					+ getUnit().getTargetType().toString() + "] (" + getPortController().getCurrentComposition().getRoute().getGuiString(null)
					+ "/" + getPortController().getUnitId().getGuiString(null) + ")");
		}
	}

	/**
	 * Inner listener class for dispatching polling requests
	 */
	private class PollingListener implements ChangeListener
	{

		@Override
		public void stateChanged(	final ChangeEvent evt)
		{
			// Taken before any waiting, so it can be compared with timer changes made while this
			// poll blocks on the lock.
			final long nanos = System.nanoTime();
			// poll only while the frame is showing
			if (isInitialized() || (getFrame() == null) || !getFrame().isShowing())
				return;

			List<ParameterData> datas = null;
			boolean b = true;
			// Up to three attempts, with 100 ms of sleep before the second and third. Only a false
			// data-interchange flag retries. Null data with b true ends quietly.
			int i = 3;

			do
			{
				if (i < 3)
				{
					try
					{
						Thread.sleep(100L);
						LOG.info("AbstractUfoCompactControllerBase.PollingListener.stateChanged(...): Polling failed, so trying again...");
					}
					catch (InterruptedException e)
					{}
				}

				--i;

				if (isInitialized())
				{
					datas = null;
					b = true;
				}
				else if (getPortController() == null)
				{
					datas = null;
					b = true;
				}
				else
				{
					ReentrantLock lock = getPortController().getLock();
					// The selected frame always waits for the lock. Other frames poll only with
					// fewer than 5 queued threads and a 1.5 s wait, otherwise they skip this tick.
					if (isSelectedFrame())
					{
						lock.lock();
						try
						{
							setSuspended(false);
							datas = performPolling();
							b = isDataInterchangeEnabled();
						}
						finally
						{
							lock.unlock();
						}
					}
					else if (lock.getQueueLength() < 5)
					{
						try
						{
							if (lock.tryLock(1500L, TimeUnit.MILLISECONDS))
							{
								try
								{
									setSuspended(false);
									datas = performPolling();
									b = isDataInterchangeEnabled();
								}
								finally
								{
									lock.unlock();
								}
							}
							else
							{
								datas = null;
								b = true;
							}
						}
						catch (InterruptedException e)
						{
							// An interrupt while waiting counts as a failed attempt.
							b = false;
						}
					}
					else
					{
						datas = null;
						b = true;
					}
				}
			}
			while ((i > 0) && !b);

			if (!b)
			{
				AbstractUfoCompactControllerBaseV2.this
				.showMessage(channelUnitBundle.getString("Module.error.noconnection") + ' '
						+ channelUnitBundle.getString("Module.error.module.firmware"),
				Severity.SEV_ERROR);
				return;
			}

			if ((datas != null) && !datas.isEmpty() && (getFrame() != null) && !isInitialized() && !isSuspended())
			{
				// strip the headers and dispatch the data
				final List<ParameterData> stripped = stripHeaders(datas);

				// Drops results from a poll that began before the timer was last resumed or
				// suspended, so stale values do not overwrite the new state.
				if (!isInitialized() && !isSuspended() && (nanos > lastStateChangeNanos))
					AbstractUfoCompactControllerBaseV2.this.dispatchToHandlers(stripped);

				if (!isInitialized() && !isSuspended() && (nanos > lastStateChangeNanos))
				{
					AbstractUfoCompactControllerBaseV2.this.onPollComplete(stripped);
					AbstractUfoCompactControllerBaseV2.LOG.info(
							"--- polling --- ["
									+ getUnit().getTargetType().toString() + "] ("
									+ getPortController().getCurrentComposition().getRoute().getGuiString(null) + "/"
									+ getPortController().getUnitId().getGuiString(null) + ")");
				}
			}
		}
	}

	protected final void onItemStateChanged(final ItemEvent event)
	{
		// Selecting an item sets the timer from its backend: none resumes it, no speed leaves it, OFF
		// suspends it, any other speed restarts it with its interval. Deselecting passes the value to parseVersion.
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			final NamedBackend backend = getUnit().getRegistry().findEntry(((ComboItem) event.getItem()).getValue());
			if (backend == null)
			{
				this.resumeTimer();
				this.setUnitText(((ComboItem) event.getItem()).getValue());
			}
			else
				if (backend.getBackend() == null)
					this.setUnitText(((ComboItem) event.getItem()).getValue());
				else if (!backend.getBackend().equals(PollingSpeed.OFF))
				{
					this.restartWithDelay(backend.getBackend().getIntervalMillis());
					this.setUnitText(((ComboItem) event.getItem()).getValue());
				}
				else
				{
					this.suspendTimer();
					this.setUnitText(((ComboItem) event.getItem()).getValue());
				}
		}
		else
			this.parseVersion(((ComboItem) event.getItem()).getValue());
	}

	/**
	 * Dispatch response bytes returned from module to users interface.
	 * @param data The data to be dispatched.
	 * @return Returns a value indicating the success of the operation.
	 */
	protected boolean dispatchParameter(ParameterData data)
	{
		ParameterSet parameterSet = data.getParameterSet();
		if (parameterSet == null)
			return true;

		for (BunchParameter element : parameterSet.getElements())
			element.extract(this, data.getData());

		return true;
	}

	@Override
	public void notifyChannelUnits()
	{
		// The display is rebuilt from scratch. Only fields whose weight is at most getFirmwareVersion() are
		// applied, so with a ratio of 2 a field of weight 3 is skipped.
		getChannelUnit().clearParameters();

		for (DataField field : Arrays.asList(getUnit().getParameters()))
			if (getFirmwareVersion() >= field.getWeight())
				field.storeValue(this);
	}

	public void setUnitText(String text)
	{
		getFrame().selectComboValue(text);
	}

	public void setValue(int v)
	{
		getFrame().selectComboIndex(v);
	}

	@Override
	public boolean showFrame()
	{
		if (super.showFrame())
		{
			if (getFrame() != null)
				getFrame().reselectCurrentTab();

			return true;
		}
		else
			return false;
	}

	public abstract void showStatus(String text);

	protected final void applyStatus(final String key)
	{
		// No registered element resumes the timer. An element without a backend leaves the timer
		// untouched.
		final ElementInfo elementInfo = getUnit().getRegistry().findInfo(key);

		if ((elementInfo != null) && (elementInfo.getElement() != null))
			if (elementInfo.getElement().getBackend() == null)
				this.showStatus(key);
			else
				if (!elementInfo.getElement().getBackend().equals(PollingSpeed.OFF))
				{
					this.restartWithDelay(elementInfo.getElement().getBackend().getIntervalMillis());
					this.showStatus(key);
				}
				else
				{
					this.suspendTimer();
					this.showStatus(key);
				}
		else
		{
			this.resumeTimer();
			this.showStatus(key);
		}
	}

	@Override
	public void resumeTimer()
	{
		// Stamped before the timer changes, so polls already running are discarded by the
		// listener.
		lastStateChangeNanos = System.nanoTime();
		super.resumeTimer();
	}

	@Override
	public void suspendTimer()
	{
		lastStateChangeNanos = System.nanoTime();
		super.suspendTimer();
	}

	/**
	 * Dispatches the given data packages to the elements of their parameter sets.
	 * @param data The data packages to dispatch.
	 */
	protected void dispatchToHandlers(List<ParameterData> data)
	{
		for (ParameterData d : data)
			for (BunchParameter element : d.getParameterSet().getElements())
				element.extract(this, d.getData());
	}

	/**
	 * Updates this controller's associated unit object from the given data and dispatches its' values to the callback
	 * methods.
	 * @param data The data to process.
	 * @return A value indicating the success of the operation.
	 */
	private boolean updateUnitData(ParameterData data)
	{
		if (getUnit() == null)
		{
			setReadable(false);
			setErrorMessage("Unit object is null.");
			return false;
		}

		final byte[] buffer = data.getData();
		if (buffer == null)
		{
			// no data or may not be read for any reason
			setReadable(false);
			setErrorMessage("Unable to receive data. Channel unit does not respond.");
			LOG.error("AbstractUfoCompactControllerBase.updateUnitData(...): Corrupted data package received from unit. Package: null");
		} // first, check the frame
		else
			if ((buffer.length < 5) || (buffer[1] != (byte) 0x20) || (buffer[2] != (byte) 0x0c)
					|| ((buffer[3] & 0xff) < 0x01) || (buffer[4] != (byte) 0x00))
			{
				// no data or may not be read for any reason
				setReadable(false);
				setErrorMessage("Unable to receive data. Channel unit does not respond correctly.");
				LOG.error("AbstractUfoCompactControllerBase.updateUnitData(...): Corrupted data package received from unit. Package: \'"
						+ HexUtils.toHexString(buffer) + '\'');
			}
			else
				try
				{
					// strip the header bytes from the package
					final byte[] res = new byte[(buffer[3] & 0xff) - 1];

					if (buffer.length > 5)
						System.arraycopy(buffer, 5, res, 0, res.length);

					return this.dispatchParameter(new ParameterData(data.getParameterSet(), res));
				}
				catch (Exception ex)
				{
					setReadable(false);
					LOG.error("AbstractUfoCompactControllerBase.updateUnitData(...): Unexpected exception occured:", ex);
				}

		return false;
	}
}
