/*
 * Groups DVB tuning parameter kinds as nested enums, each pairing a display label with a one-byte
 * code. Every enum offers the same lookups: fromCode and fromLabel scan values() in declaration
 * order and return getDefault() on a miss instead of null, so callers always get a constant back.
 * Most enums also build label arrays, some of them reordered. TerrestrialParameters stores these
 * byte codes and turns them back into labels through fromCode. The private constructor keeps the
 * holder itself from being instantiated.
 */
package de.zalbenex.usw800.addons.dvbt.tuning;

import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public final class DvbParameterTypes {
	
	/**
	 * Used only by Constellation.fromCode, the one lookup here that logs a miss.
	 */
	private static final Logger log = Logger
			.getLogger(DvbParameterTypes.class);
	
	private DvbParameterTypes(){}
	
	/**
	 * Terrestrial carrier constellation, with codes 0 to 2 following declaration order.
	 */
	public static enum Constellation {
		
		QPSK	(	"QPSK",		(byte)0x00	),
		QAM16	(	"QAM16",	(byte)0x01	),
		QAM64	(	"QAM64",	(byte)0x02	);

		
		private final String label;
		private final byte code;

		private Constellation(String label, byte code) {
			this.label = label;
			this.code = code;
		}

		public String getLabel() {
			return label;
		}

		public byte getCode() {
			return code;
		}

		/**
		 * Returned by both lookups on a miss, and used by TerrestrialParameters as the initial
		 * stored code.
		 */
		public static Constellation getDefault() {
			return QAM64;
		}

		/**
		 * Compares codes, not ordinals. An unmatched byte logs an error and yields QAM64, so the
		 * log is the only way to tell an unknown code from a real QAM64.
		 */
		public static Constellation fromCode(byte value) {
			for (int i = 0; i < Constellation.values().length; i++) {
				if (Constellation.values()[i].getCode() == value) {
					return Constellation.values()[i];
				}
			}
			// element not found
			log.error("CONSTELLATION.getElementByValue(...): Element not found!!!");
			return getDefault(); // default
		}
		
		/**
		 * The match is exact and case-sensitive. A null text never equals a label, so it returns
		 * the default QAM64.
		 */
		public static Constellation fromLabel(String text) {
			for (int i = 0; i < Constellation.values().length; i++) {
				if (Constellation.values()[i].getLabel().equals(text)) {
					return Constellation.values()[i];
				}
			}
			return getDefault(); // default
		}
		
		/**
		 * Labels come back in declaration order: QPSK, QAM16, QAM64.
		 */
		public static String[] getLabels(){
			String[] labels = new String[Constellation.values().length];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = Constellation.values()[i].getLabel();
			}
			return labels;
		}

	}
	
	/**
	 * Codes 0 to 3 are the native-interleaver entries and 4 to 7 the in-depth ones. Each group
	 * runs non-hierarchical, α=1, α=2, α=4.
	 */
	public enum Hierarchy {
		
		NAT_NON_HIERARCHICAL	(	"non-hier., nat. interl.",	(byte)0x00	),
		/**
		 * Labels contain the Greek letter α, so fromLabel only matches text carrying that exact
		 * character.
		 */
		NAT_ALPHA_1		(	"hier. α=1, nat. interl.",	(byte)0x01	),
		NAT_ALPHA_2		(	"hier. α=2, nat. interl.",	(byte)0x02	),
		NAT_ALPHA_4		(	"hier. α=4, nat. interl.",	(byte)0x03	),

		IND_NON_HIERARCHICAL	(	"non-hier., in-depth interl.",	(byte)0x04	),
		IND_ALPHA_1		(	"hier. α=1, in-depth interl.",	(byte)0x05	),
		IND_ALPHA_2		(	"hier. α=2, in-depth interl.",	(byte)0x06	),
		IND_ALPHA_4		(	"hier. α=4, in-depth interl.",	(byte)0x07	);
	
		
		private final String label;
		private final byte code;

		private Hierarchy(String label, byte code) {
			this.label = label;
			this.code = code;
		}

		public String getLabel() {
			return label;
		}

		public byte getCode() {
			return code;
		}

		public static Hierarchy getDefault() {
			return NAT_NON_HIERARCHICAL;
		}

		/**
		 * An unmatched code such as 0x08 falls back to NAT_NON_HIERARCHICAL without logging.
		 */
		public static Hierarchy fromCode(byte value) {
			for (int i = 0; i < Hierarchy.values().length; i++) {
				if (Hierarchy.values()[i].getCode() == value) {
					return Hierarchy.values()[i];
				}
			}
			return getDefault(); // default
		}
		
		public static Hierarchy fromLabel(String text) {
			for (int i = 0; i < Hierarchy.values().length; i++) {
				if (Hierarchy.values()[i].getLabel().equals(text)) {
					return Hierarchy.values()[i];
				}
			}
			return getDefault(); // default
		}
		
		// in 8K mode only the native interleaver entries are offered
		public static String[] getLabelsFor(TransmissionMode transmission) {
			// Identity comparison is enough because enum constants are singletons. Any other mode,
			// including null, gets all eight labels from getLabels.
			if(transmission == TransmissionMode.TRANSMISSION_MODE_8K) {
				// The four entries are listed by hand, so a new native entry must also be added
				// here.
				String[] labels = new String[4];
				labels[0] = NAT_NON_HIERARCHICAL.getLabel();
				labels[1] = NAT_ALPHA_1.getLabel();
				labels[2] = NAT_ALPHA_2.getLabel();
				labels[3] = NAT_ALPHA_4.getLabel();
				return labels;
			}else {
				return getLabels();
			}
		}

		public static String[] getLabels(){
			String[] labels = new String[Hierarchy.values().length];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = Hierarchy.values()[i].getLabel();
			}
			return labels;
		}
	}
	
	/**
	 * High-priority code rate. Codes 0 to 4 run from 1/2 to 7/8 in declaration order, and 5/6
	 * (code 3) is the default.
	 */
	public enum HpCodeRate {
	
		CODE_RATE_1_2	(	"1/2",		(byte)0x00	),
		CODE_RATE_2_3	(	"2/3",		(byte)0x01	),
		CODE_RATE_3_4	(	"3/4",		(byte)0x02	),
		CODE_RATE_5_6	(	"5/6",		(byte)0x03	),
		CODE_RATE_7_8	(	"7/8",		(byte)0x04	);

		private final String label;
		private final byte code;

		private HpCodeRate(String label, byte code) {
			this.label = label;
			this.code = code;
		}

		public String getLabel() {
			return label;
		}

		public byte getCode() {
			return code;
		}

		public static HpCodeRate getDefault() {
			return CODE_RATE_5_6;
		}

		public static HpCodeRate fromCode(byte value) {
			for (int i = 0; i < HpCodeRate.values().length; i++) {
				if (HpCodeRate.values()[i].getCode() == value) {
					return HpCodeRate.values()[i];
				}
			}
			return getDefault(); // default
		}

		/**
		 * Labels are bare fractions, so "3/4" yields CODE_RATE_3_4, while "3:4" or " 3/4" falls
		 * back to CODE_RATE_5_6.
		 */
		public static HpCodeRate fromLabel(String text) {
			for (int i = 0; i < HpCodeRate.values().length; i++) {
				if (HpCodeRate.values()[i].getLabel().equals(text)) {
					return HpCodeRate.values()[i];
				}
			}
			return getDefault(); // default
		}
		
		public static String[] getLabels(){
			String[] labels = new String[HpCodeRate.values().length];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = HpCodeRate.values()[i].getLabel();
			}
			return labels;
		}
	
	}
	
	/**
	 * Same labels and codes as HpCodeRate, but a separate type with its own default, so a code
	 * must be resolved through the enum it came from.
	 */
	public enum LpCodeRate {
	
		CODE_RATE_1_2	(	"1/2",		(byte)0x00	),
		CODE_RATE_2_3	(	"2/3",		(byte)0x01	),
		CODE_RATE_3_4	(	"3/4",		(byte)0x02	),
		CODE_RATE_5_6	(	"5/6",		(byte)0x03	),
		CODE_RATE_7_8	(	"7/8",		(byte)0x04	);

		
		private final String label;
		private final byte code;

		private LpCodeRate(String label, byte code) {
			this.label = label;
			this.code = code;
		}

		public String getLabel() {
			return label;
		}

		public byte getCode() {
			return code;
		}

		public static LpCodeRate getDefault() {
			return CODE_RATE_1_2;
		}

		/**
		 * Unknown codes resolve to CODE_RATE_1_2, not to the high-priority default 5/6.
		 */
		public static LpCodeRate fromCode(byte value) {
			for (int i = 0; i < LpCodeRate.values().length; i++) {
				if (LpCodeRate.values()[i].getCode() == value) {
					return LpCodeRate.values()[i];
				}
			}
			return getDefault(); // default
		}

		public static LpCodeRate fromLabel(String text) {
			for (int i = 0; i < LpCodeRate.values().length; i++) {
				if (LpCodeRate.values()[i].getLabel().equals(text)) {
					return LpCodeRate.values()[i];
				}
			}
			return getDefault(); // default
		}
		
		public static String[] getLabels(){
			String[] labels = new String[LpCodeRate.values().length];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = LpCodeRate.values()[i].getLabel();
			}
			return labels;
		}
	
	}
	
	/**
	 * Codes 0 to 3 run from the smallest fraction, 1/32, to the largest, 1/4.
	 */
	public enum GuardInterval {
	
		GUARD_INTERVAL_1_32	(	"1/32",		(byte)0x00	),
		GUARD_INTERVAL_1_16	(	"1/16",		(byte)0x01	),
		GUARD_INTERVAL_1_8	(	"1/8",		(byte)0x02	),
		GUARD_INTERVAL_1_4	(	"1/4",		(byte)0x03	);
		
		private final String label;
		private final byte code;

		private GuardInterval(String label, byte code) {
			this.label = label;
			this.code = code;
		}

		public String getLabel() {
			return label;
		}

		public byte getCode() {
			return code;
		}

		public static GuardInterval getDefault() {
			return GUARD_INTERVAL_1_32;
		}

		public static GuardInterval fromCode(byte value) {
			for (int i = 0; i < GuardInterval.values().length; i++) {
				if (GuardInterval.values()[i].getCode() == value) {
					return GuardInterval.values()[i];
				}
			}
			return getDefault(); // default
		}

		public static GuardInterval fromLabel(String text) {
			for (int i = 0; i < GuardInterval.values().length; i++) {
				if (GuardInterval.values()[i].getLabel().equals(text)) {
					return GuardInterval.values()[i];
				}
			}
			return getDefault(); // default
		}
		
		// labels in reverse declaration order
		public static String[] getLabels(){
			String[] labels = new String[GuardInterval.values().length];
			for (int i = 0; i < labels.length; i++) {
				// Index labels.length - 1 - i walks values() backwards. With four constants, i=0
				// reads index 3, giving 1/4, 1/8, 1/16, 1/32.
				labels[i] = GuardInterval.values()[labels.length - 1 - i].getLabel();
			}
			return labels;
		}
	
	}
	
	/**
	 * Codes are not in size order: 2K is 0, 8K is 1 and 4K is 2, so a code comparison says nothing
	 * about the mode's size.
	 */
	public enum TransmissionMode {
	
		TRANSMISSION_MODE_2K	(	"2K",		(byte)0x00	),
		TRANSMISSION_MODE_8K	(	"8K",		(byte)0x01	),
		TRANSMISSION_MODE_4K	(	"4K",		(byte)0x02	);
		
		private final String label;
		private final byte code;

		private TransmissionMode(String label, byte code) {
			this.label = label;
			this.code = code;
		}

		public String getLabel() {
			return label;
		}

		public byte getCode() {
			return code;
		}

		public static TransmissionMode getDefault() {
			return TRANSMISSION_MODE_2K;
		}

		public static TransmissionMode fromCode(byte value) {
			for (int i = 0; i < TransmissionMode.values().length; i++) {
				if (TransmissionMode.values()[i].getCode() == value) {
					return TransmissionMode.values()[i];
				}
			}
			return getDefault(); // default
		}

		public static TransmissionMode fromLabel(String text) {
			for (int i = 0; i < TransmissionMode.values().length; i++) {
				if (TransmissionMode.values()[i].getLabel().equals(text)) {
					return TransmissionMode.values()[i];
				}
			}
			return getDefault(); // default
		}

		// labels sorted alphabetically
		public static String[] getLabels() {
			// TreeSet uses String natural order, which gives 2K, 4K, 8K here because the first
			// characters differ. Labels with differing digit counts would not sort numerically,
			// and equal labels would collapse into one entry.
			SortedSet<String> labels = new TreeSet<String>();
			for (int i = 0; i < TransmissionMode.values().length; i++) {
				labels.add(TransmissionMode.values()[i].getLabel());
			}
			// The target array is sized to the set, so toArray fills and returns that same array.
			return labels.toArray(new String[labels.size()]);
		}
		
	}

	/**
	 * Two flags whose labels start with their own code digit, 0 or 1.
	 */
	public enum OtherFrequency {
		
		NO_OTHER_FREQUENCY_IN_USE			(	"0: no other freq in use",		(byte)0x00	),
		ONE_OR_MORE_FREQUENCIES_IN_USE	(	"1: one or more other freqs in use", (byte)0x01	);
		
		
		private final String label;
		private final byte code;

		private OtherFrequency(String label, byte code) {
			this.label = label;
			this.code = code;
		}

		public String getLabel() {
			return label;
		}

		public byte getCode() {
			return code;
		}

		public static OtherFrequency getDefault() {
			return NO_OTHER_FREQUENCY_IN_USE;
		}
		
		/**
		 * Any byte other than 0 or 1 yields NO_OTHER_FREQUENCY_IN_USE.
		 */
		public static OtherFrequency fromCode(byte value) {
			for (int i = 0; i < OtherFrequency.values().length; i++) {
				if (OtherFrequency.values()[i].getCode() == value) {
					return OtherFrequency.values()[i];
				}
			}
			// element not found
			return getDefault(); // default
		}

		public static OtherFrequency fromLabel(String text) {
			for (int i = 0; i < OtherFrequency.values().length; i++) {
				if (OtherFrequency.values()[i].getLabel().equals(text)) {
					return OtherFrequency.values()[i];
				}
			}
			// element not found
			return getDefault(); // default
		}
		
		public static String[] getLabels(){
			String[] labels = new String[OtherFrequency.values().length];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = OtherFrequency.values()[i].getLabel();
			}
			return labels;
		}
	}
	
	/**
	 * Declaration order does not follow the codes: TERRESTRIAL is 1 and CABLE is 0. The lookups
	 * match on code, so ordinal() must not be used in its place.
	 */
	public enum DeliverySystem {
		
		TERRESTRIAL		(	"Terrestrial Del Sys Descriptor",		(byte)0x01	),
		CABLE			(	"Cable Del Sys descriptor",				(byte)0x00	);
	
		private final String label;
		private final byte code;

		private DeliverySystem(String label, byte code) {
			this.label = label;
			this.code = code;
		}

		public String getLabel() {
			return label;
		}

		public byte getCode() {
			return code;
		}

		public static DeliverySystem getDefault() {
			return TERRESTRIAL;
		}
		
		/**
		 * An unknown byte yields TERRESTRIAL, so only code 0 resolves to CABLE.
		 */
		public static DeliverySystem fromCode(byte value) {
			for (int i = 0; i < DeliverySystem.values().length; i++) {
				if (DeliverySystem.values()[i].getCode() == value) {
					return DeliverySystem.values()[i];
				}
			}
			// element not found
			return getDefault(); // default
		}

		/**
		 * The two labels capitalise "descriptor" differently, and the match is exact, so text must
		 * be passed exactly as declared.
		 */
		public static DeliverySystem fromLabel(String text) {
			for (int i = 0; i < DeliverySystem.values().length; i++) {
				if (DeliverySystem.values()[i].getLabel().equals(text)) {
					return DeliverySystem.values()[i];
				}
			}
			// element not found
			return getDefault(); // default
		}
	}
		
	/**
	 * Codes 0 to 3 run from 8 MHz down to 5 MHz, so the default 8 MHz is code 0.
	 */
	public enum Bandwidth {
		
		BANDWIDTH_8MHZ		(	"8 MHz",		(byte)0x00	),
		BANDWIDTH_7MHZ		(	"7 MHz",		(byte)0x01	),
		BANDWIDTH_6MHZ		(	"6 MHz",		(byte)0x02	),
		BANDWIDTH_5MHZ		(	"5 MHz",		(byte)0x03	);

		private final String label;
		private final byte code;

		private Bandwidth(String label, byte code) {
			this.label = label;
			this.code = code;
		}

		public String getLabel() {
			return label;
		}

		public byte getCode() {
			return code;
		}

		public static Bandwidth getDefault() {
			return BANDWIDTH_8MHZ;
		}

		public static Bandwidth fromCode(byte value) {
			for (int i = 0; i < Bandwidth.values().length; i++) {
				if (Bandwidth.values()[i].getCode() == value) {
					return Bandwidth.values()[i];
				}
			}
			return getDefault(); // default
		}

		public static Bandwidth fromLabel(String text) {
			for (int i = 0; i < Bandwidth.values().length; i++) {
				if (Bandwidth.values()[i].getLabel().equals(text)) {
					return Bandwidth.values()[i];
				}
			}
			return getDefault(); // default
		}
		
		// labels in reverse declaration order
		public static String[] getLabels(){
			String[] labels = new String[Bandwidth.values().length];
			for (int i = 0; i < labels.length; i++) {
				// Reversal turns the declared 8, 7, 6, 5 MHz into the ascending list 5 MHz, 6 MHz,
				// 7 MHz, 8 MHz.
				labels[i] = Bandwidth.values()[labels.length - 1 - i].getLabel();
			}
			return labels;
		}

	}
		
	/**
	 * LP is code 0 and HP is code 1.
	 */
	public enum Priority {
		
		LP		(	"LP",		(byte)0x00	),
		HP		(	"HP",		(byte)0x01	);
		
		private final String label;
		private final byte code;

		private Priority(String label, byte code) {
			this.label = label;
			this.code = code;
		}

		public String getLabel() {
			return label;
		}

		public byte getCode() {
			return code;
		}

		public static Priority getDefault() {
			return HP;
		}

		/**
		 * Any byte other than 0 or 1 resolves to HP.
		 */
		public static Priority fromCode(byte value) {
			for (int i = 0; i < Priority.values().length; i++) {
				if (Priority.values()[i].getCode() == value) {
					return Priority.values()[i];
				}
			}
			return getDefault(); // default
		}

		/**
		 * The match is case-sensitive. "hp" misses and yields HP as the default, and "lp" also
		 * misses and yields HP.
		 */
		public static Priority fromLabel(String text) {
			for (int i = 0; i < Priority.values().length; i++) {
				if (Priority.values()[i].getLabel().equals(text)) {
					return Priority.values()[i];
				}
			}
			return getDefault(); // default
		}

		public static String[] getLabels(){
			String[] labels = new String[Priority.values().length];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = Priority.values()[i].getLabel();
			}
			return labels;
		}
	}
		

	/**
	 * Code 0 is the one-or-more-ES-use case and code 1 the not-used case, and each label repeats
	 * its code as the leading digit.
	 */
	public enum TimeSlicing {
		
		ONE_OR_MORE_ES_USE_TIME_SLICING		(	"0: one or more ES use time slicing",	(byte)0x00	),
		TIME_SLICING_NOT_USED				(	"1: time slicing not used",				(byte)0x01	);
		
		private final String label;
		private final byte code;
		
		private TimeSlicing(String label, byte code) {
			this.label = label;
			this.code = code;
		}
		
		public String getLabel() {
			return label;
		}
		
		public byte getCode() {
			return code;
		}
		
		/**
		 * The default is code 1, the not-used case.
		 */
		public static TimeSlicing getDefault() {
			return TIME_SLICING_NOT_USED;
		}
		
		public static TimeSlicing fromCode(byte value) {
			for (int i = 0; i < TimeSlicing.values().length; i++) {
				if (TimeSlicing.values()[i].getCode() == value) {
					return TimeSlicing.values()[i];
				}
			}
			// element not found
			return getDefault(); // default
		}
		
		public static TimeSlicing fromLabel(String text) {
			for (int i = 0; i < TimeSlicing.values().length; i++) {
				if (TimeSlicing.values()[i].getLabel().equals(text)) {
					return TimeSlicing.values()[i];
				}
			}
			// element not found
			return getDefault(); // default
		}
		
		public static String[] getLabels(){
			String[] labels = new String[TimeSlicing.values().length];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = TimeSlicing.values()[i].getLabel();
			}
			return labels;
		}
	}
	
	/**
	 * Same 0/1 layout as TimeSlicing: code 0 when one or more ES use MPE-FEC, code 1 when it is
	 * not used.
	 */
	public enum MpeFec {
		
		ONE_OR_MORE_ES_USE_MPE_FEC		(	"0: one or more ES use MPE-FEC",	(byte)0x00	),
		MPE_FEC_NOT_USED				(	"1: MPE-FEC not used",				(byte)0x01	);
		
		private final String label;
		private final byte code;

		private MpeFec(String label, byte code) {
			this.label = label;
			this.code = code;
		}

		public String getLabel() {
			return label;
		}

		public byte getCode() {
			return code;
		}

		public static MpeFec getDefault() {
			return MPE_FEC_NOT_USED;
		}
		
		public static MpeFec fromCode(byte value) {
			for (int i = 0; i < MpeFec.values().length; i++) {
				if (MpeFec.values()[i].getCode() == value) {
					return MpeFec.values()[i];
				}
			}
			// element not found
			return getDefault(); // default
		}

		/**
		 * Labels include the leading digit and colon, so "MPE-FEC not used" alone misses and falls
		 * back to the default, which here happens to be the same constant.
		 */
		public static MpeFec fromLabel(String text) {
			for (int i = 0; i < MpeFec.values().length; i++) {
				if (MpeFec.values()[i].getLabel().equals(text)) {
					return MpeFec.values()[i];
				}
			}
			// element not found
			return getDefault(); // default
		}
		
		public static String[] getLabels(){
			String[] labels = new String[MpeFec.values().length];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = MpeFec.values()[i].getLabel();
			}
			return labels;
		}

	}
	
}
