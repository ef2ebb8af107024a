package de.zalbenex.usw800.plugins.units.framework.compact;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.application.SeverityDialogFactory.Severity;
import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;

import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base class used for deriving controller classes for controlling devices with the USW-800 communication protocol.<br>
 * This implementation is just for compatibility reasons and should not be used anymore.
 * @see AbstractUfoCompactController
 * @see AbstractUfoCompactControllerBaseV2
 */
@Deprecated()
public abstract class AbstractUfoCompactControllerBase extends AbstractUfoCompactController<ChannelNavigationUnit>
{

	/**
	 * Each controller polls through its own PollingListener, so the retry and lock logic below
	 * applies per instance.
	 */
	@Override
	protected ChangeListener createChangeListener()
	{
		return new PollingListener();
	}

	@Override
	public void initComponents()
	{
		/* do nothing */
	}

	/**
	 * Preprocess a data array that was read from the module.
	 * @param data
	 *            The data array to preprocess.
	 * @return Returns the preprocessed data array ready for dispatching.
	 */
	protected byte[] preprocessData(byte[] data)
	{
		// Returns the array unchanged. Subclasses can override it; it runs on every polled array
		// before dispatch.
		return data;
	}

	/**
	 * Called when data has been received from module.
	 * @param data The read data.
	 */
	protected abstract void onDataReceived(byte[] data);

	/**
	 * Loads all parameters from the module.
	 */
	@Override
	protected void onLoadComplete()
	{
		// Each buffer's position in this collection decides the page (RomanLevel) its response
		// goes to, so the order matters.
		final Collection<PacketBuffer> collection = getFrameStatements();

		if (collection != null)
		{
			waitUntilReady();

			// Taken once for the whole load, so all buffers share one 30 second budget. Buffers
			// read late get less retry time.
			final long now = System.currentTimeMillis();

			byte[] res;
			boolean success;
			int i = 0;

			for (PacketBuffer buf : collection)
			{
				// The tries counter is not reset by the outer loop. The first pass may request up
				// to three times, and each later pass requests exactly once until success or the
				// 30 seconds run out.
				int tries = 3;
				do
				{
					do
					{
						res = transformRange(PayloadCodec.Direction.READ, buf.getData(), buf.getLength(), buf.getOffset(), true);
						--tries;
					}
					while ((res == null) && (tries > 0));

					success = updateUnitData(res, RomanLevel.fromNumber(i));
				}
				while (!success && ((System.currentTimeMillis() - now) < 30000L));

				// A buffer that cannot be read is reported, and the load goes on with the next
				// one. Initialization still runs at the end.
				if (!success)
				{
					StringBuilder builder = new StringBuilder();
					builder.append(AbstractUfoCompactController.channelUnitBundle.getString("unreadable.message"));
					builder.append(": ").append(getUnit().getDescription());
					builder.append(" (").append(getPortController().getCurrentComposition().getRoute().getGuiString(null));
					builder.append('/').append(getPortController().getUnitId().getGuiString(null)).append(')');
					showMessage(builder.toString(), Severity.SEV_ERROR);
					AbstractUfoCompactController.LOG.error("AbstractUfoCompactControllerBase.loadAllParameters(): "
							+ builder.toString());
				}

				++i;
			}

			notifyChannelUnits();
			onInitialized();
			setActive(false);
		}
	}

	/**
	 * Method used by the polling listener for requesting communication data.
	 * @return Returns the requested data array.
	 */
	protected abstract byte[] readPollingData();

	/**
	 * Read and handle data instantly.
	 */
	@Override
	public void pollNow()
	{
		if (getPortController() == null)
			return;

		byte[] data;

		// Only the read holds the port lock. Preprocessing and dispatch run after it is released.
		ReentrantLock lock = getPortController().getLock();
		lock.lock();
		try
		{
			setSuspended(false);
			data = readPollingData();
		}
		finally
		{
			lock.unlock();
		}

		if (data != null)
		{
			dispatchToHandlers(preprocessData(data));
			AbstractUfoCompactController.LOG.info("--- polling (ext) --- [" + getUnit().getTargetType().toString()
					+ "] (" + getPortController().getCurrentComposition().getRoute().getGuiString(null) + "/"
					+ getPortController().getUnitId().getGuiString(null) + ")");
		}
	}

	/**
	 * Dispatch response bytes returned from module to users interface.
	 * @param buffer
	 *            The input buffer.
	 * @param level
	 *            The page ID.
	 * @return Returns a value indicating the success of the operation.
	 */
	protected boolean dispatchResponse(byte[] buffer, RomanLevel level)
	{
		// A page without a parameter set counts as success, so the load does not retry it.
		BunchParameterSet parameterSet = getUnit().findSet(level);
		if (parameterSet == null)
			return true;

		for (BunchParameter element : parameterSet.getElements())
			element.extract(this, buffer);

		return true;
	}

	@Override
	public boolean showFrame()
	{
		if (super.showFrame())
		{
			if (isReadable())
				resumeTimer();

			return true;
		}
		else
			return false;
	}

	/**
	 * Dispatches a given data buffer to the handlers of the default parameter set of the current level.
	 * @param data The data buffer to dispatch.
	 */
	public void dispatchToHandlers(byte[] data)
	{
		/* Skip when several module instances exist and the frame shows a level above level 2 */
		if (getUnit().getCount() > 1)
			if ((getFrame() != null) && (getFrame().getChannelIndex() > RomanLevel.B.getCode()))
				return;

		// Without a frame the data goes to the LEVEL_1 default set.
		final RomanLevel level = (getFrame() == null) ? RomanLevel.A : RomanLevel.fromNumber(getFrame()
				.getChannelIndex());
		BunchParameterSet parameterSet = getUnit().getSetFor(level);
		if (parameterSet == null)
			return;

		for (BunchParameter element : parameterSet.getElements())
			element.extract(this, data);
	}

	/**
	 * Updates this controller's associated unit object from the given buffer and dispatches its' values to the callback
	 * methods.
	 * @param res The read data.
	 * @param level The page ID.
	 * @return The result of the operation.
	 */
	protected boolean updateUnitData(byte[] res, RomanLevel level)
	{
		if (getUnit() == null)
		{
			setReadable(false);
			setErrorMessage("Unit object is null.");
			return false;
		}

		// Null and frames shorter than the 5 header bytes clear the readable flag and return
		// false, which makes onLoadComplete retry.
		if (res == null)
		{
			// no data or may not be read for any reason
			setReadable(false);
			setErrorMessage("Unable to receive data. Channel unit does not respond.");
			AbstractUfoCompactController.LOG
					.error("AbstractUfoCompactControllerBase.updateUnitData(...): Corrupted data package received from unit. Package: null");
		} // first, check the frame
		else if ((res.length < 5))
		{
			// no data or may not be read for any reason
			setReadable(false);
			setErrorMessage("Unable to receive data. Channel unit does not respond correctly.");
			AbstractUfoCompactController.LOG
					.error("AbstractUfoCompactControllerBase.updateUnitData(...): Corrupted data package received from unit. Package: \'"
							+ HexUtils.toHexString(res) + '\'');
		}
		else
		{
			try
			{
				// strip the header bytes from the package
				byte[] buf = new byte[(res[3] & 0xff) - 1];
				if (res.length > 5)
					System.arraycopy(res, 5, buf, 0, buf.length);

				return dispatchResponse(buf, level);
			}
			catch (Exception ex)
			{
				AbstractUfoCompactController.LOG.error(
						"AbstractUfoCompactControllerBase.updateUnitData(...): Unexpected exception occured:", ex);
			}
		}

		return false;
	}

	/**
	 * Listener to change events.
	 */
	private class PollingListener implements ChangeListener
	{
		@Override
		public void stateChanged(ChangeEvent evt)
		{
			// poll only while the frame is showing
			if (isInitialized() || (getFrame() == null) || !getFrame().isShowing())
				return;

			boolean b = true;

			byte[] res = null;

			// Up to three attempts, with 100 ms of sleep before the second and third. Only a
			// failed data interchange (b false) causes a retry. Null data with b true ends the
			// loop quietly.
			int tries = 3;

			do
			{
				if (tries < 3)
				{
					try
					{
						Thread.sleep(100L);
						AbstractUfoCompactController.LOG
								.info("AbstractUfoCompactControllerBase.PollingListener.stateChanged(...): Polling failed, so trying again...");
					}
					catch (InterruptedException ex)
					{
						/* empty */
					}
				}

				tries--;

				if (isInitialized())
				{
					res = null;
					b = true;
				}
				else if (getPortController() == null)
				{
					res = null;
					b = true;
				}
				else
				{
					ReentrantLock lock = getPortController().getLock();
					// The selected frame always waits for the port lock. Other frames poll only
					// when fewer than 5 threads are queued, and wait at most 1.5 s. Otherwise this
					// tick is skipped without an error.
					if (isSelectedFrame())
					{
						lock.lock();
						try
						{
							setSuspended(false);
							res = readPollingData();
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
									res = readPollingData();
									b = isDataInterchangeEnabled();
								}
								finally
								{
									lock.unlock();
								}
							}
							else
							{
								res = null;
								b = true;
							}
						}
						catch (InterruptedException ex)
						{
							// An interrupt while waiting counts as a failed attempt and is
							// retried.
							b = false;
						}
					}
					else
					{
						res = null;
						b = true;
					}
				}
			}
			while ((tries > 0) && !b);

			if (!b)
			{
				showMessage(AbstractUfoCompactController.channelUnitBundle.getString("Module.error.noconnection") + ' '
						+ AbstractUfoCompactController.channelUnitBundle.getString("Module.error.module.firmware"), Severity.SEV_ERROR);
				return;
			}

			if ((res != null) && (getFrame() != null) && !isInitialized() && !isSuspended())
			{
				// preprocess and dispatch the data
				res = preprocessData(res);

				// State is checked again before each step, so a controller that became initialized
				// or suspended during preprocessing stops before dispatch or the callback.
				if (!isInitialized() && !isSuspended())
					dispatchToHandlers(res);

				if (!isInitialized() && !isSuspended())
				{
					onDataReceived(res);
					AbstractUfoCompactController.LOG.info("--- polling --- ["
							+ getUnit().getTargetType().toString() + "] (" + getPortController().getCurrentComposition().getRoute()							.getGuiString(null) + "/" + getPortController().getUnitId().getGuiString(null) + ")");
				}
			}
		}
	}
}
