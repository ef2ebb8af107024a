/*
 * Maps the numeric table identifiers of MPEG program-specific and DVB service-information sections
 * to enum constants with readable labels, and maps them back through a linear lookup. Codes are
 * not contiguous. Gaps such as 0x04 to 0x3F, 0x43 to 0x45, 0x47 to 0x49, 0x4B to 0x4D and 0x7A to
 * 0x7D have no constant, so looking up one of those codes yields null rather than a constant.
 */
package de.zalbenex.usw800.addons.f.b.tableid;

import de.zalbenex.common.java5.utils.HexUtils;

public enum TableId
{
	// MPEG program specific information tables
	PROGRAM_ASSOCIATION(0x00, "program association"),
	CONDITIONAL_ACCESS(0x01, "conditional access"),
	PROGRAM_MAP(0x02, "program map"),
	TS_DESCRIPTION(0x03, "transport stream description"),
	
	// DVB service information tables
	NIT_ACTUAL(0x40, "network information - actual network"),
	NIT_OTHER(0x41, "network information - other network"),
	SERVICE_DESCRIPTION_ACTUAL(0x42, "service description - actual TS"),
	SERVICE_DESCRIPTION_OTHER(0x46, "service description - other TS"),
	BOUQUET_ASSOCIATION(0x4A, "bouquet association"),
	EVENT_INFORMATION_ACTUAL_PRESENT_FOLLOW(0x4E, "event information - actual TS - present/following"),
	EVENT_INFORMATION_OTHER_PRESENT_FOLLOW(0x4F, "event information - other TS - present/following"),
	/**
	 * Actual-TS schedule tables take one code per segment, from 0x50 to 0x5F. The last hex digit
	 * of each code equals the constant's suffix, so SCHEDULEA is 0x5A.
	 */
	EVENT_INFORMATION_ACTUAL_SCHEDULE0(0x50, "event information - actual TS - schedule (0)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULE1(0x51, "event information - actual TS - schedule (1)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULE2(0x52, "event information - actual TS - schedule (2)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULE3(0x53, "event information - actual TS - schedule (3)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULE4(0x54, "event information - actual TS - schedule (4)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULE5(0x55, "event information - actual TS - schedule (5)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULE6(0x56, "event information - actual TS - schedule (6)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULE7(0x57, "event information - actual TS - schedule (7)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULE8(0x58, "event information - actual TS - schedule (8)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULE9(0x59, "event information - actual TS - schedule (9)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULEA(0x5A, "event information - actual TS - schedule (A)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULEB(0x5B, "event information - actual TS - schedule (B)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULEC(0x5C, "event information - actual TS - schedule (C)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULED(0x5D, "event information - actual TS - schedule (D)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULEE(0x5E, "event information - actual TS - schedule (E)"),
	EVENT_INFORMATION_ACTUAL_SCHEDULEF(0x5F, "event information - actual TS - schedule (F)"),
	/**
	 * The other-TS schedule block mirrors the actual-TS block shifted up by 0x10, so SCHEDULE3
	 * here is 0x63 against 0x53 above.
	 */
	EVENT_INFORMATION_OTHER_SCHEDULE0(0x60, "event information - other TS - schedule (0)"),
	EVENT_INFORMATION_OTHER_SCHEDULE1(0x61, "event information - other TS - schedule (1)"),
	EVENT_INFORMATION_OTHER_SCHEDULE2(0x62, "event information - other TS - schedule (2)"),
	EVENT_INFORMATION_OTHER_SCHEDULE3(0x63, "event information - other TS - schedule (3)"),
	EVENT_INFORMATION_OTHER_SCHEDULE4(0x64, "event information - other TS - schedule (4)"),
	EVENT_INFORMATION_OTHER_SCHEDULE5(0x65, "event information - other TS - schedule (5)"),
	EVENT_INFORMATION_OTHER_SCHEDULE6(0x66, "event information - other TS - schedule (6)"),
	EVENT_INFORMATION_OTHER_SCHEDULE7(0x67, "event information - other TS - schedule (7)"),
	EVENT_INFORMATION_OTHER_SCHEDULE8(0x68, "event information - other TS - schedule (8)"),
	EVENT_INFORMATION_OTHER_SCHEDULE9(0x69, "event information - other TS - schedule (9)"),
	EVENT_INFORMATION_OTHER_SCHEDULEA(0x6A, "event information - other TS - schedule (A)"),
	EVENT_INFORMATION_OTHER_SCHEDULEB(0x6B, "event information - other TS - schedule (B)"),
	EVENT_INFORMATION_OTHER_SCHEDULEC(0x6C, "event information - other TS - schedule (C)"),
	EVENT_INFORMATION_OTHER_SCHEDULED(0x6D, "event information - other TS - schedule (D)"),
	EVENT_INFORMATION_OTHER_SCHEDULEE(0x6E, "event information - other TS - schedule (E)"),
	EVENT_INFORMATION_OTHER_SCHEDULEF(0x6F, "event information - other TS - schedule (F)"),
	TIME_DATE(0x70, "time date"),
	RUNNING_STATUS(0x71, "running status"),
	STUFFING(0x72, "stuffing"),
	TIME_OFFSET(0x73, "time offset"),
	APPLICATION_INFORMATION(0x74, "application information"),
	CONTAINER(0x75, "container"),
	RELATED_CONTENT(0x76, "related content"),
	CONTENT_IDENTIFIER(0x77, "content indentifier"),
	MPE_FEC(0x78, "MPE-FEC"),
	RESOLUTION_NOTIFICATION(0x79, "resolution notification"),
	DISCONTINUITY_INFORMATION(0x7E, "discontinuity information"),
	SELECTION_INFORMATION(0x7F, "selection information"),
	;
	
	/**
	 * Raw table identifier, the only value fromCode compares. Every code defined above fits in one
	 * byte, from 0x00 to 0x7F, and no two constants share a code.
	 */
	private int code;
	/**
	 * Human-readable name. Only toString reads it; lookups never do.
	 */
	private String label;
	
	private TableId(final int _code, final String _label)
	{
		this.code = _code;
		this.label = _label;
	}
	
	public int getCode()
	{
		return this.code;
	}
	
	@Override
	public String toString()
	{
		// Display text combines both fields: the label, then the code rendered through
		// HexUtils.formatHex inside parentheses. Changing either field changes what users see.
		return this.label + " (" + HexUtils.formatHex(this.code, 2, true) + ")";
	}
	
	/**
	 * Walks the constants in declaration order and returns the first whose code equals the
	 * argument. Since each code appears once, the first match is the only one. A value with no
	 * constant, such as 0x44 or any negative number, falls through to null, so callers must check
	 * the result.
	 */
	public static TableId fromCode(final int _code)
	{
		// values() hands back a new array on every call, so each lookup costs one array copy plus
		// one comparison per constant.
		TableId entries[] = values();
		for (int i = 0; i < entries.length; i++)
		{
			if (entries[i].getCode() == _code)
			{
				return entries[i];
			}
		}
		
		return null;
	}
}
