/*
 * Exchanges NIT and LCN data with a compact controller's channel unit through transformRange
 * calls. Outgoing commands are framed by buildCommand and sent by transferCommand, which makes up
 * to three attempts and strips the reply header. The two list readers page through the device's
 * service lists, decode each block with a private extractor and request the entries still missing.
 * After a transfer, finishTransfer or the future from awaitCompletion finishes the save and
 * deactivates the device; the future can first poll a status field until its ready bit is set.
 */
package de.zalbenex.usw800.plugins.channelsetup;

import de.zalbenex.common.java5.utils.ByteUtils;
import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.Direction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

public class NitUtility2
{
	/**
	 * Prepended to a Roman numeral symbol to form the parameter name that readFourBytes reads.
	 */
	private String prefix = "";
	private final static Logger logger = Logger.getLogger(NitUtility2.class);
	private final AbstractUfoCompactController<? extends ChannelNavigationUnit> device;
	/**
	 * Milliseconds added to the 90000 ms default wait of CompletionFuture.get().
	 */
	private final long extraTimeout;

	public NitUtility2(AbstractUfoCompactController<? extends ChannelNavigationUnit> device, long extraTimeout, String prefix)
	{
		this.device = device;
		this.extraTimeout = extraTimeout;
		this.prefix = prefix;
	}

	/**
	 * Rereads the parameter until a read succeeds with exactly 4 raw bytes. The deadline is
	 * checked after each read, so at least one read happens, and it returns null once more than 10
	 * s have passed.
	 */
	public byte[] readFourBytes(int firstRoman)
	{
		long start = System.currentTimeMillis();
		DataField f;
		boolean ok;
		byte[] temp;
		do
		{
			String s = GuiElement.RomanLevel.fromNumber(firstRoman).getSymbol();
			f = this.device.getUnit().getParameter(prefix + s);
			ok = f.read(this.device);
			temp = f.getRawValue();
			if (System.currentTimeMillis() - start > 10000)
			{
				return null;
			}
		} while (!ok || temp.length != 4);
		// Swaps the bytes within each 16-bit half: a raw value {a,b,c,d} is returned as {b,a,d,c}.
		byte[] ret = new byte[4];
		ret[0] = temp[1];
		ret[1] = temp[0];
		ret[2] = temp[3];
		ret[3] = temp[2];
		return ret;
	}

	public boolean sendNumberCommand(int network)
	{
		// 'V' followed by two bytes that ByteUtils derives from network; success means only that
		// transferCommand returned a non-null payload.
		byte command[] = new byte[] {'V', ByteUtils.toByte(network), ByteUtils.toHighByte(network)};
		byte[] data = this.transferCommand(command, false);
		return data != null;
	}

	public boolean sendName(String name)
	{
		byte[] intBytes = HexBytes.asciiToBytes(name, false);
		// Names are cut to 20 bytes and followed by a 0 byte, so "ABC" gives {'U','A','B','C',0},
		// and a 25-character name gives a 22-byte command.
		int size = intBytes.length > 20 ? 20 : intBytes.length;
		byte[] command = new byte[size + 2];
		command[0] = 'U';
		System.arraycopy(intBytes, 0, command, 1, size);
		command[command.length - 1] = 0;
		byte[] data = this.transferCommand(command, false);
		return data != null;
	}

	public boolean sendStatusRequest()
	{
		byte command[] = new byte[] {'R'};
		byte[] data = this.transferCommand(command, false);
		return data != null;
	}

	public boolean finishTransfer(boolean success, boolean abort, DataField dataField)
	{
		byte command[] = success ? new byte[] {} : new byte[] {};
		byte[] data = this.transferCommand(command, false);
		// These run whatever the reply was, so the device is released even when the final command
		// got no answer; the return value reflects only that answer.
		this.device.finishSave(false);
		this.device.setActive(false);
		return data != null ? true : false;
	}

	public Future<Boolean> awaitCompletion(final boolean waitForStatus, DataField dataField)
	{
		// Nothing is polled here; all waiting happens inside the future's get.
		return new CompletionFuture(waitForStatus, dataField);
	}

	public boolean isSupported()
	{
		return true;
	}

	@SuppressWarnings("javadoc")
	public List<LcnEntry> getCurrentOutputServices(int networkId)
	{
		List<LcnEntry> services = new ArrayList<LcnEntry>();
		// Decremented before each pass, so a failed pass leads to a restart only while retries is
		// still above 0, which allows 3 passes in all.
		int retries = 3;
		while (true)
		{
			services.clear();
			--retries;
			int received = 0;
			int expected = -1;
			byte[] communication = new byte[] {};
			while (true)
			{
				int tries = 3;
				byte[] nitReturnData;
				int nStatus;
				boolean retry;
				// Up to 3 exchanges per page. A null reply or one shorter than 6 bytes counts as
				// status 1, and status 2 ends the attempts at once so that the whole list is
				// reread.
				do
				{
					// Fetch the next blocks until all data has been retrieved.
					nitReturnData = this.device.transformRange(Direction.READ, communication, 1000, 0x106, true);
					if (nitReturnData == null)
					{
						logger.error("NITUtilityV2.getCurrentOutputServices(...): NIT communication failed!");
						logger.error("NITUtilityV2.getCurrentOutputServices(...): Command was: " + HexUtils.toHexString(communication) + ", timeout: " + 1000);
						nStatus = 1;
					}
					else if (nitReturnData.length < 6)
					{
						logger.error("NITUtilityV2.getCurrentOutputServices(...): NIT communication failed!");
						logger.error("NITUtilityV2.getCurrentOutputServices(...): Command was: " + HexUtils.toHexString(communication) + ", response: " + HexUtils.toHexString(nitReturnData) + ", timeout: " + 1000);
						nStatus = 1;
					}
					else
					{
						nStatus = nitReturnData[5] & 0xFF;
					}
					// Status 2 requests reading all services again
					retry = nStatus == 2;
					--tries;
				} while (nStatus != 0 && tries > 0 && !retry);

				// Check communication status
				if (!retry && nStatus == 0 && nitReturnData != null && nitReturnData.length >= 8 && (nitReturnData[3] & 0xFF) >= 4)
				{
					// Reached only with status 0, at least 8 bytes and a length of at least 4. The
					// first page fixes the expected total, and every later page must report the
					// same value.
					int length = nitReturnData[3] & 0xFF;
					if (expected < 0)
					{
						expected = nitReturnData[7] & 0xFF;
					}
					else
					{
						int newValue = nitReturnData[7] & 0xFF;
						if (expected != newValue)
						{
							logger.error("NITUtilityV2.getCurrentOutputServices(...): Overall number of services changed from " + expected + "" + newValue + ". Re-reading the services.");
							retry = true;
						}
					}
					if (!retry)
					{
						// Get the number of received input services
						int readCount = nitReturnData[6] & 0xFF;
						// A page that reports zero services ends the read with what has been
						// collected so far.
						if (readCount >= 1)
						{
							// Copy the current list of services
							byte[] pureData;
							try
							{
								// length is at least 4, so the size is never negative. If it
								// overruns the reply, arraycopy throws, the page is dropped and
								// the method returns the services gathered so far.
								pureData = new byte[length - 4];
								if (pureData.length > 0)
								{
									System.arraycopy(nitReturnData, 8, pureData, 0, pureData.length);
								}
							}
							catch (final Exception e)
							{
								pureData = null;
							}
							if (pureData != null)
							{
								List<LcnEntry> tmpServices = this.extractCurrentServices(pureData);
								services.addAll(tmpServices);

								// If more data is available we have to fetch it separately
								received += readCount;
								// Example: with an expected total of 10 and a first page of 4,
								// received becomes 4, and the next request asks for 6 more
								// starting at index 4.
								if (received < expected)
								{
									communication[7] = (byte) received;
									communication[8] = (byte) (expected - received);
								}
								if (received < expected && !retry)
								{
									// Repeats the inner loop with the updated request to fetch the
									// next page.
									continue;
								}
							}
						}
					}
				}
				// Leaving the inner loop lets the outer loop clear the list and start from the
				// first page.
				if (retry && retries > 0)
				{
					// read all services again
					break;
				}
				if (retry)
				{
					// Once no pass is left, the list is emptied, so callers never get a partial
					// list after a reread request.
					services.clear();
					logger.error("NITUtilityV2.getCurrentOutputServices(...): Exceeded the number of retries for reading the services. Aborting.");
				}
				return services;
			}
		}
	}

	@SuppressWarnings("javadoc")
	public List<LcnEntry> getStoredLcnEntries(int networkId)
	{
		byte communication[] = new byte[] {};
		int number = -1;

		// First we find out the overall number of returned services
		for (int tries = 3; number < 0 && tries > 0; --tries)
		{
			byte[] returned = this.device.transformRange(Direction.READ, communication, 1000, 0x106, true);

			if (returned == null)
			{
				logger.error("NITUtilityV2.getStoredLcnEntries(...): NIT communication failed!");
				logger.error("NITUtilityV2.getStoredLcnEntries(...): Command was: " + HexUtils.toHexString(communication) + ", timeout: " + 1000);
			}
			else if (returned.length < 6 || (returned[3] & 0xFF) < 2)
			{
				logger.error("NITUtilityV2.getStoredLcnEntries(...): NIT communication failed!");
				logger.error("NITUtilityV2.getStoredLcnEntries(...): Command was: " + HexUtils.toHexString(communication) + ", response: " + HexUtils.toHexString(returned) + ", timeout: " + 1000);
			}
			else
			{
				number = returned[5] & 0xFF;
			}
		}

		List<LcnEntry> lcnEntries = new ArrayList<LcnEntry>();
		// A count below 1, including the -1 left when all three tries failed, yields an empty
		// list.
		if (number < 1)
		{
			return lcnEntries;
		}

		do
		{
			// Fetch the next blocks until all data has been retrieved.
			byte[] nitReturnData = null;
			for (int aborts = 3; nitReturnData == null && aborts > 0; --aborts)
			{
				byte[] returned = this.device.transformRange(Direction.READ, communication, 1000, 0x106, true);

				if (returned == null)
				{
					logger.error("NITUtilityV2.getStoredLcnEntries(...): NIT communication failed!");
					logger.error("NITUtilityV2.getStoredLcnEntries(...): Command was: " + HexUtils.toHexString(communication) + ", timeout: " + 1000);
				}
				else if (returned.length < 10 || (returned[3] & 0xFF) < 6)
				{
					logger.error("NITUtilityV2.getStoredLcnEntries(...): NIT communication failed!");
					logger.error("NITUtilityV2.getStoredLcnEntries(...): Command was: " + HexUtils.toHexString(communication) + ", response: " + HexUtils.toHexString(returned) + ", timeout: " + 1000);
				}
				else
				{
					try
					{
						// Takes the length byte minus 1 bytes from byte 5; for example, a length
						// of 11 gives 10 bytes, which are two records.
						nitReturnData = new byte[(returned[3] & 0xFF) - 1];
						System.arraycopy(returned, 5, nitReturnData, 0, nitReturnData.length);
					}
					catch (Exception e)
					{
						// The communication has errors, retry
						nitReturnData = null;
					}
				}
			}

			// A page that failed three times ends the paging; the entries gathered so far are
			// still filtered and returned.
			if (nitReturnData == null)
			{
				// bail out
				break;
			}

			List<LcnEntry> tmpConfigurations = this.extractStoredLcnEntries(nitReturnData);
			lcnEntries.addAll(tmpConfigurations);

			// If more data is available we have to fetch it separately
			if (lcnEntries.size() < number)
			{
				// The next request starts at the number of entries already held.
				communication[7] = (byte) lcnEntries.size();
			}
		} while (lcnEntries.size() < number);

		// Validate the received services. Is the service type supported?
		for (int j = lcnEntries.size() - 1; j >= 0; --j)
		{
			// Walking backwards keeps remove(j) from shifting entries that have not been checked
			// yet.
			LcnEntry lcnEntry = lcnEntries.get(j);
			ModuleType moduleType = lcnEntry.getServiceType();
			if (!moduleType.isTv() && !moduleType.isRadio())
			{
				logger.warn("NITUtilityV2.getStoredLcnEntries(...): Service type is not supported: " + moduleType.getModuleType());
				logger.warn("NITUtilityV2.getStoredLcnEntries(...): Skipping stored LCN entry: " + lcnEntry.toString());

				lcnEntries.remove(j);
			}
		}

		return lcnEntries;
	}

	/**
	 * Sends with READ when multifixed is set and with WRITE otherwise, up to 3 times until a reply
	 * arrives. It returns the length byte minus 1 bytes starting at byte 5. It returns null for no
	 * reply, fewer than 4 bytes, a zero length byte or a length that overruns the reply. A length
	 * byte of 1 gives an empty, non-null array, which callers count as success.
	 */
	protected byte[] transferCommand(byte[] command, boolean multifixed)
	{
		byte[] nitCommand = buildCommand(command, multifixed);

		byte[] nitData = null;

		Direction direction = multifixed ? Direction.READ : Direction.WRITE;

		for (int tries = 3; nitData == null && tries > 0; --tries)
		{
			nitData = this.device.transformRange(direction, nitCommand, 1000, 0x106, true);
			if (nitData == null)
			{
				logger.error("NITUtilityV2.transferNITCommand(...): NIT communication failed!");
				logger.error("NITUtilityV2.transferNITCommand(...): Command was: " + HexUtils.toHexString(nitCommand) + ", timeout: " + 1000);
			}
		}

		if (nitData == null || nitData.length < 4 || (nitData[3] & 0xFF) == 0)
		{
			return null;
		}
		else
		{
			try
			{
				byte[] data = new byte[(nitData[3] & 0xFF) - 1];
				if (data.length > 0)
				{
					System.arraycopy(nitData, 5, data, 0, data.length);
				}
				return data;
			}
			catch (Exception e)
			{
				return null;
			}
		}
	}

	/**
	 * command must hold at least its opcode byte. The layout is 01 00, then 0x0C if multifixed or
	 * 0x0D otherwise, the command length plus 1, the opcode, a 0 byte, and the rest of the
	 * command. For example, {'U','A',0} gives 01 00 0D 04 'U' 00 'A' 00.
	 */
	public static byte[] buildCommand(byte[] command, boolean multifixed)
	{
		byte[] nitCommand = new byte[command.length + 5];
		nitCommand[0] = 0x01;
		nitCommand[1] = 0x00;
		nitCommand[2] = multifixed ? (byte) 0x0C : (byte) 0x0D;
		nitCommand[3] = (byte) (command.length + 1);
		nitCommand[4] = command[0];
		nitCommand[5] = 0x00;
		if (command.length > 1)
		{
			System.arraycopy(command, 1, nitCommand, 6, command.length - 1);
		}
		return nitCommand;
	}

	/**
	 * Each record holds a length byte, the ASCII name, a type byte, a little-endian video PID and,
	 * if flagged, a little-endian audio PID; without the flag, audio equals video. For example, 83
	 * 'A' 'B' 'C' 01 34 12 78 56 gives the name ABC with video PID 0x1234 and audio PID 0x5678.
	 */
	private List<LcnEntry> extractCurrentServices(byte[] data)
	{
		List<LcnEntry> services = new ArrayList<LcnEntry>();

		int i = 0;
		while (i < data.length)
		{
			String name;
			int serviceTypeId;
			int videoPid;
			int audioPid;
			int length = data[i++] & 0xFF;
			boolean isTwoPid;
			// Bit 7 set means that a second PID follows; the low 7 bits are the name length.
			if (length != (length & 0x7F))
			{
				length &= 0x7F;
				isTwoPid = true;
			}
			else
			{
				isTwoPid = false;
			}
			name = HexBytes.bytesToAsciiRange(data, i, length);
			i += length;
			serviceTypeId = data[i++] & 0xFF;
			videoPid = (data[i] & 0xFF) + ((data[i + 1] & 0xFF) << 8);
			i += 2;
			audioPid = videoPid;
			if (isTwoPid)
			{
				audioPid = (data[i] & 0xFF) + ((data[i + 1] & 0xFF) << 8);
				i += 2;
			}
			final ModuleType type = new ModuleType(serviceTypeId);
			if (!type.isTv() && !type.isRadio())
			{
				logger.debug("NITUtilityV2.extractCurrentServices(...): Ignored service '" + name + "'. Wrong service type '" + type.toString() + "'.");
				// i has already moved past this record, so the loop resumes at the next one.
				continue;
			}
			services.add(new LcnEntry(name, type, videoPid, audioPid));
		}
		return services;
	}

	/**
	 * Reads 5-byte records: a big-endian index, then a big-endian word whose top bit flags "no
	 * LCN" and whose low 14 bits are the service ID, then the type byte. For example, 00 02 80 2A
	 * 01 gives index 2, noLcn true and service ID 0x2A.
	 */
	private List<LcnEntry> extractStoredLcnEntries(byte[] nitReturnData)
	{
		List<LcnEntry> lcnEntries = new ArrayList<LcnEntry>();
		int i = 0;
		while (i < nitReturnData.length)
		{
			// Get the position in the nit list
			int index = ((nitReturnData[i] & 0xFF) << 8) + (nitReturnData[i + 1] & 0xFF);
			i += 2;
			int serviceId = ((nitReturnData[i] & 0xFF) << 8) + (nitReturnData[i + 1] & 0xFF);
			i += 2;
			boolean noLcn = (serviceId & 0x8000) != 0;
			serviceId &= 0x3FFF;
			// Get the service type
			ModuleType serviceType = new ModuleType(nitReturnData[i++] & 0xFF);
			// Create entry and add it to the list
			LcnEntry lcnEntry = new LcnEntry(index, noLcn, serviceId, serviceType);
			lcnEntries.add(lcnEntry);
		}
		return lcnEntries;
	}

	/**
	 * Waits until the device reports that the transferred data has been processed.
	 */
	private class CompletionFuture implements Future<Boolean>
	{
		private final boolean waitForStatus;
		private final DataField field;
		private boolean cancelled;
		/**
		 * Stays true until get finishes or cancel is called, so isDone is false for a future whose
		 * value was never requested.
		 */
		private boolean running = true;

		public CompletionFuture(boolean waitForStatus, DataField field)
		{
			this.waitForStatus = waitForStatus;
			this.field = field;
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning)
		{
			this.cancelled = true;
			this.running = false;
			return true;
		}

		@Override
		public Boolean get() throws InterruptedException, ExecutionException
		{
			try
			{
				// The default wait is 90 s plus extraTimeout; a timeout yields false instead of an
				// exception.
				return this.get(90000L + extraTimeout, TimeUnit.MILLISECONDS);
			}
			catch (TimeoutException e)
			{
				return false;
			}
		}

		@Override
		public Boolean get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
				TimeoutException
		{
			// Without waitForStatus it finishes the save and returns true at once. With it, it
			// polls the field every 250 ms until bit 0x04 of its integer value is set.
			try
			{
				if (this.cancelled)
				{
					return false;
				}
				if (this.waitForStatus)
				{
					boolean ready = false;
					long maxWait = TimeUnit.MILLISECONDS.convert(timeout, unit);
					long startTime = System.currentTimeMillis();
					while (true)
					{
						try
						{
							// Interruptions during the sleep are swallowed; only cancel or the
							// deadline ends the loop early.
							Thread.sleep(250);
						}
						catch (InterruptedException e)
						{
							/* ignore */
						}
						if (this.cancelled)
						{
							throw new InterruptedException();
						}
						ready = this.field.read(NitUtility2.this.device);
						if (this.cancelled)
						{
							throw new InterruptedException();
						}
						long duration = System.currentTimeMillis() - startTime;
						// The deadline is checked before ready is used, so a read that completes
						// after maxWait still ends in a TimeoutException.
						if (duration > maxWait)
						{
							throw new TimeoutException();
						}
						if (ready)
						{
							Integer value = this.field.getIntegerValue();
							boolean dataReady = (value & 0x04) != 0;
							if (dataReady)
							{
								break;
							}
						}
					}
				}
				// Reached only after the ready bit was seen or when no status wait was asked for;
				// a timeout or cancel skips finishing the save here.
				NitUtility2.this.device.finishSave(false);
				NitUtility2.this.device.setActive(false);
				return true;
			}
			finally{
				// Marks the future done whether it returned or threw.
				this.running = false;
			}
		}

		@Override
		public boolean isCancelled()
		{
			return this.cancelled;
		}

		@Override
		public boolean isDone()
		{
			return !this.running;
		}
	}
}
