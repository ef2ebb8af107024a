package de.zalbenex.usw800.services.events.systemevents;

import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;

/**
 * A system event, published on the system event channel.
 */
public class SystemEvent
{
	/**
	 * Types to distinguish system events.
	 * 
	 * Some event don't require a specification of carrier, port or channel unit.
	 */
	public static enum SystemEventType
	{
		ADDED_CHANNEL_UNIT, ALL_PORTCONTROLLER_THREADS_FINISHED, CHECK_OUTPUT_FREQUENCIES_CHANGED, CLOSE_SYSTEM, //
		CONNECT_ENGINE_THREAD_START, COPY_CHANNEL_UNIT_PROPERTIES, DELETE_LAST_LOGIN_CREDENTIALS, //
		DISPLAY_CHANNEL_UNIT_FRAME, EXPORT_SYSTEM_TO_PDF, PASTED_CHANNEL_UNIT_PROPERTIES, PRINT_SYSTEM, //
		READ_PID_FILTER_OF_CHANNEL_UNIT, READ_PROGRAM_FILTER_OF_CHANNEL_UNIT, RELOAD_CHANNEL_UNIT, //
		RELOADED_CHANNEL_UNIT, REMOVE_CHANNEL_UNIT, REMOVED_CARRIER, REMOVED_CHANNEL_UNIT, //
		SAVE_SYSTEM_TO_XML, STARTCARRIEROBSERVATIONTHREAD, STOPCARRIEROBSERVATIONTHREAD, UPLOAD_SYSTEM, CHECK_FIRMWARE
	}

	/**
	 * Carrier identifier, depends on event type.
	 */
	private final CarrierId carrier;

	/**
	 * Channel unit selected for the event, depends on event type.
	 */
	private final RomanLevel channelUnit;

	/**
	 * Port identifier, depends on event type.
	 */
	private final ModulePortId port;

	/**
	 * Event type.
	 */
	private final SystemEventType type;

	/**
	 * Constructor for events without any carrier, port or channel unit).
	 */
	public SystemEvent(final SystemEventType type)
	{

		// Port is null here, so getPort may return null. Carrier becomes CarrierId.UNDEFINED
		// rather than null.
		this(type, CarrierId.UNDEFINED, null);
	}

	/**
	 * Constructor for events without any channel unit.
	 * 
	 * @param type
	 *            event type.
	 * @param carrier
	 *            carrier id
	 * @param port
	 *            port id
	 */
	public SystemEvent(final SystemEventType type, final CarrierId carrier, final ModulePortId port)
	{

		// channelUnit gets RomanLevel.UNDEFINED, not null, because toString calls getRoman on it
		// without a null check.
		this(type, carrier, port, RomanLevel.UNDEFINED);
	}

	/**
	 * Constructor for events carrier, port or channel unit.
	 * 
	 * @param type
	 *            event type.
	 * @param carrier
	 *            carrier id
	 * @param port
	 *            port id
	 * @param channelUnit
	 *            channel unit id
	 */
	public SystemEvent(final SystemEventType type, final CarrierId carrier, final ModulePortId port, //
			final RomanLevel channelUnit)
	{

		// No argument is checked. toString expects type, carrier and channelUnit to be non-null,
		// while port may be null.
		this.type = type;
		this.carrier = carrier;
		this.port = port;
		this.channelUnit = channelUnit;
	}

	/**
	 * Returns the carrier for this event.
	 */
	public CarrierId getCarrier()
	{

		return this.carrier;
	}

	/**
	 * Returns the channel unit for this event.
	 */
	public RomanLevel getChannelUnit()
	{

		return this.channelUnit;
	}

	/**
	 * Returns the port for this event.
	 */
	public ModulePortId getPort()
	{

		return this.port;
	}

	/**
	 * Returns the type for this event.
	 */
	public SystemEventType getType()
	{

		return this.type;
	}

	/**
	 * Creates a string description for this event.
	 * 
	 * @return description of event
	 */
	@Override
	public String toString()
	{

		// 22 is only the starting capacity, and the builder grows when the text is longer.
		final StringBuilder str = new StringBuilder(22);

		// event type - always set
		str.append("type: ");
		str.append(this.type.toString());

		// carrier - always set, but maybe invalid
		if (carrier.isValid())
		{
			str.append(", carrier: ");
			str.append(this.carrier);
		}

		// port - may be null
		if (this.port != null)
		{
			str.append(", port: ");
			str.append(this.port);
		}

		// channel unit - always set, but maybe undefined
		str.append(", channel unit: ");
		// Always appended, even when undefined, so every description ends with a channel unit
		// entry.
		str.append(this.channelUnit.getRoman());

		return str.toString();
	}
}
