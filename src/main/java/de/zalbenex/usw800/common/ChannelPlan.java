/*
 * Builds, for each transmission standard, a table of TV channel frequencies with their labels, and
 * answers lookups against it. A static initializer creates one plan per standard over 0.1 to 1000
 * MHz and stores it in a shared map. Each constructor first turns its MHz pairs into closed ranges
 * and only then fills the sorted channel map, because the fill steps keep only frequencies inside
 * those ranges. Static helpers give the next channel frequency per standard from fixed band
 * thresholds, derive the DVB-T bandwidth from that step, and look up labels by exact frequency.
 * Instance methods list labels and frequencies in ascending order and snap any frequency to the
 * nearest channel.
 */
package de.zalbenex.usw800.common;

import com.google.common.collect.Range;

import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class ChannelPlan
{

	/**
	 * One plan per standard, filled only by the static block below; this field is declared above
	 * that block, so it is initialized before the block runs.
	 */
	private static final Map<TransmissionStandard, ChannelPlan>	instances	= new HashMap<>();
	/**
	 * Uses the DVB-T step: stepFor returns the next channel, so subtracting the input leaves the
	 * step width. Any width other than 8 MHz at or below 300 MHz gives 7 MHz, and everything else
	 * gives 8 MHz. Example: 177.5 MHz steps to 184.5 MHz, width 7, so BW_7MHZ; 80 MHz steps by 8,
	 * so BW_8MHZ; above 854 MHz stepFor gives 0, but the 300 MHz limit still yields BW_8MHZ.
	 */
	public static CofdmBandwidth bandwidthOf(final Frequency pFreq)
	{
		final Frequency step = ChannelPlan.stepFor(TransmissionStandard.DVBT, pFreq);
		final Frequency step8Mhz = new Frequency(BigDecimal.valueOf(8), Frequency.FrequencyUnit.MHZ);
		final Frequency bw7Limit = new Frequency(BigDecimal.valueOf(300), Frequency.FrequencyUnit.MHZ);
		return !step.subtract(pFreq).equals(step8Mhz) && pFreq.compareFrequency(bw7Limit) <= 0 ? CofdmBandwidth.BW_7MHZ : CofdmBandwidth.BW_8MHZ;
	}
	/**
	 * Returns the next channel frequency in MHz for the given transmission standard and frequency.
	 * 
	 * @param pStd
	 *            The transmission standard as TS-enum.
	 * @param pFreq
	 *            The center frequency as MHz float.
	 * @return The next channel frequency for the given standard and frequency, 0 if there is none.
	 */
	@Deprecated
	public static float stepOf(final TransmissionStandard pStd, final float pFreq)
	{
		// Goes through Float.toString so the BigDecimal holds the short decimal form of the float
		// rather than its full binary expansion; a result of 0 means there is no next channel.
		return stepFor(pStd, new Frequency(new BigDecimal(Float.toString(pFreq)), Frequency.FrequencyUnit.MHZ)).toMhzDecimal().floatValue();
	}

	/**
	 * Returns the input plus the channel spacing valid at that frequency, or a zero frequency when
	 * the input lies above the last band of the standard. Each case checks its thresholds from low
	 * to high, so the first matching limit decides the step.
	 */
	public static Frequency stepFor(final TransmissionStandard pStd, final Frequency pFreq)
	{
		Frequency retval = new Frequency(0);
		switch (pStd)
		{
			case STD_M:
			{
				// The closed 66 to 74 MHz window takes a 10 MHz jump and is checked before the
				// general 6 MHz rule; e.g. 67.25 MHz yields 77.25 MHz, the next entry in the STD_M
				// table built by initChannels.
				final Range<Frequency> fm = Range.closed(new Frequency(BigDecimal.valueOf(66), Frequency.FrequencyUnit.MHZ),
				        new Frequency(BigDecimal.valueOf(74), Frequency.FrequencyUnit.MHZ));
				if (fm.contains(pFreq))
				{
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(10), Frequency.FrequencyUnit.MHZ));
				}
				else if (pFreq.compareFrequency(new Frequency(new BigDecimal(884), Frequency.FrequencyUnit.MHZ)) <= 0)
				{
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(6), Frequency.FrequencyUnit.MHZ));
				}
				break;
			}
			case STD_BG:
			case DVBT_EQ_B:
			{
				// Both ranges are open at the bottom, so exactly 293 MHz takes the 7 MHz rule and
				// exactly 300 MHz takes the 9 or 9.5 MHz rule; anything above 854 MHz keeps the
				// zero result.
				final Range<Frequency> fm = Range.openClosed(new Frequency(BigDecimal.valueOf(293), Frequency.FrequencyUnit.MHZ),
				        new Frequency(BigDecimal.valueOf(300), Frequency.FrequencyUnit.MHZ));
				final Range<Frequency> umts = Range.openClosed(new Frequency(BigDecimal.valueOf(300), Frequency.FrequencyUnit.MHZ), new Frequency(BigDecimal.valueOf(854), Frequency.FrequencyUnit.MHZ));
				if (pFreq.compareFrequency(new Frequency(BigDecimal.valueOf(293), Frequency.FrequencyUnit.MHZ)) <= 0)
				{
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(7), Frequency.FrequencyUnit.MHZ));
				}
				else if (fm.contains(pFreq))
				{
					// Across the 293 to 300 MHz gap the step is 9.5 MHz for DVBT_EQ_B and 9 MHz
					// otherwise; e.g. 294.25 MHz under STD_BG gives 303.25 MHz, and 296.5 MHz
					// under DVBT_EQ_B gives 306 MHz, matching where initChannels starts the next
					// run.
					retval = pFreq.add(new Frequency(pStd == TransmissionStandard.DVBT_EQ_B ? BigDecimal.valueOf(9.5) : BigDecimal.valueOf(9), Frequency.FrequencyUnit.MHZ));
				}
				else if (umts.contains(pFreq))
				{
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(8), Frequency.FrequencyUnit.MHZ));
				}
				break;
			}
			case DVBC:
			{
				if (pFreq.compareFrequency(new Frequency(BigDecimal.valueOf(854), Frequency.FrequencyUnit.MHZ)) <= 0)
				{
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(8), Frequency.FrequencyUnit.MHZ));
				}
				break;
			}
			case DVBT:
			{
				// Thresholds follow the DVBT channel runs: 64.5 MHz falls in the 61 to 68 slot and
				// steps 7.5 MHz to 72 MHz, the first R channel; 296.5 MHz steps 9.5 MHz to 306
				// MHz; nothing above 854 MHz has a next channel.
				if (pFreq.compareFrequency(new Frequency(BigDecimal.valueOf(61), Frequency.FrequencyUnit.MHZ)) <= 0)
				{
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(7), Frequency.FrequencyUnit.MHZ));
				}
				else if (pFreq.compareFrequency(new Frequency(BigDecimal.valueOf(68), Frequency.FrequencyUnit.MHZ)) <= 0)
				{
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(7.5), Frequency.FrequencyUnit.MHZ));
				}
				else if (pFreq.compareFrequency(new Frequency(BigDecimal.valueOf(110), Frequency.FrequencyUnit.MHZ)) <= 0)
				{
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(8), Frequency.FrequencyUnit.MHZ));
				}
				else if (pFreq.compareFrequency(new Frequency(BigDecimal.valueOf(293), Frequency.FrequencyUnit.MHZ)) <= 0)
				{
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(7), Frequency.FrequencyUnit.MHZ));
				}
				else if (pFreq.compareFrequency(new Frequency(BigDecimal.valueOf(300), Frequency.FrequencyUnit.MHZ)) <= 0)
				{
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(9.5), Frequency.FrequencyUnit.MHZ));
				}
				else if (pFreq.compareFrequency(new Frequency(BigDecimal.valueOf(854), Frequency.FrequencyUnit.MHZ)) <= 0)
				{
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(8), Frequency.FrequencyUnit.MHZ));
				}
				break;
			}
			case STD_DK:
			{
				// K1 (one chan with 9.50 MHz)
				if (pFreq.compareFrequency(new Frequency(BigDecimal.valueOf(58), Frequency.FrequencyUnit.MHZ)) <= 0)
				{
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(9.5), Frequency.FrequencyUnit.MHZ));
				}
				// K2, K3 (two chans with 18 MHz)
				else if (pFreq.compareFrequency(new Frequency(BigDecimal.valueOf(76), Frequency.FrequencyUnit.MHZ)) < 0)
				{
					// The test above is strict, so exactly 76 MHz falls through to the 8 MHz rule;
					// e.g. 59.25 MHz gives 77.25 MHz, the K2 to K3 jump in the STD_DK table.
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(18), Frequency.FrequencyUnit.MHZ));
				}
				// Band III und Band IV/V, 854 MHz
				else if (pFreq.compareFrequency(new Frequency(BigDecimal.valueOf(854), Frequency.FrequencyUnit.MHZ)) <= 0)
				{
					retval = pFreq.add(new Frequency(BigDecimal.valueOf(8), Frequency.FrequencyUnit.MHZ));
				}
				break;
			}
			// Any standard without its own case steps 8 MHz up to and including 854 MHz.
			default:
			{
				if (pFreq.compareFrequency(new Frequency(new BigDecimal(854), Frequency.FrequencyUnit.MHZ)) <= 0)
				{
					retval = pFreq.add(new Frequency(new BigDecimal(8), Frequency.FrequencyUnit.MHZ));
				}
				break;
			}
		}
		return retval;
	}

	/**
	 * Returns the label for the given pTS and pFreq.
	 * 
	 * @param pStd
	 *            The transmission standard as TS-enum.
	 * @param pFreq
	 *            The center frequency as MHz float.
	 * @return The channel label, "---" if not found.
	 */
	@Deprecated
	public static String getLabelMhz(final TransmissionStandard pStd, final float pFreq)
	{
		// The same Float.toString conversion as in stepOf keeps the decimal form, which matters
		// because getLabel needs an exact key match.
		return getLabel(pStd, Frequency.ofMhz(new BigDecimal(Float.toString(pFreq))));
	}

	/**
	 * Looks up the shared plan for the standard, then the exact frequency key in its sorted map.
	 * No plan and a frequency between channels both give "---"; nearestFrequency can map an
	 * arbitrary frequency onto a key first.
	 */
	public static String getLabel(final TransmissionStandard pStd, final Frequency pFreq)
	{
		final ChannelPlan plan = instances.get(pStd);
		if (plan == null)
		{
			return "---";
		}

		String retval = plan.channels.get(pFreq);
		if (retval == null)
		{
			retval = "---";
		}

		return retval;
	}

	/**
	 * Map of channel frequencies to their labels.
	 */
	private final Map<Frequency, String>								channels	= new TreeMap<>();
	/**
	 * Closed MHz ranges that filter which stepped frequencies the add methods store; they must be
	 * filled before initChannels runs.
	 */
	private final List<Range<Frequency>>								ranges		= new ArrayList<>();

	/**
	 * Transmission standard, STD_BG by default.
	 */
	private TransmissionStandard										standard	= TransmissionStandard.STD_BG;

	// one plan per transmission standard, covering 0.1 to 1000 MHz
	static
	{
		// Every standard shares the same single 0.1 to 1000 MHz range, and every table frequency
		// lies inside it, so each plan keeps all channels its table generates.
		final TransmissionStandard[] standards = TransmissionStandard.values();
		final List<DoublePair> list = new ArrayList<>(1);
		list.add(new DoublePair(0.1, 1000.0));
		for (final TransmissionStandard std : standards)
		{
			final ChannelPlan plan = new ChannelPlan(list, std);
			instances.put(std, plan);
		}
	}

	/**
	 * Ranges are converted before the standard is set and initChannels is called, since both add
	 * methods drop any frequency outside every range; an empty list therefore yields a plan with
	 * no channels, as does a standard that initChannels has no case for.
	 */
	public ChannelPlan(final List<DoublePair> pRanges, final TransmissionStandard pStd)
	{
		for (final DoublePair pair : pRanges)
		{
			this.ranges.add(Range.closed(Frequency.ofMhz(BigDecimal.valueOf(pair.getFirst())), Frequency.ofMhz(BigDecimal.valueOf(pair.getSecond()))));
		}
		this.standard = pStd;
		initChannels();
	}

	/**
	 * Walks the ascending channel list to the first entry at or above the input. An exact hit
	 * returns that entry; otherwise the midpoint of the surrounding pair decides, and ties go to
	 * the lower channel. Example: between 48.25 and 55.25 the midpoint is 51.75, so 51.75 maps to
	 * 48.25 and 52 maps to 55.25. Returns null for a null input, an empty plan, or any frequency
	 * above the highest channel.
	 */
	public @CheckForNull Frequency nearestFrequency(final @Nullable Frequency pFreq)
	{
		if (pFreq != null)
		{
			final Frequency[] frequencies = this.getFrequencies();
			for (int i = 0; i < frequencies.length; i++)
			{
				if (pFreq.equals(frequencies[i]))
				{
					return frequencies[i];
				}
				else if (pFreq.compareFrequency(frequencies[i]) < 0)
				{
					if (i == 0)
					{
						// pFreq is smaller than next upper, and there is no previous -> best match is lowest
						return frequencies[i];
					}
					// pFreq is somewhere in between frequencies[i] and frequencies[i-1]
					// if nearer to frequencies[i]:
					if (frequencies[i - 1].add(frequencies[i].subtract(frequencies[i - 1]).absQuotient(2)).compareFrequency(pFreq) < 0)
					{
						return frequencies[i];
					}

					// if nearer or equal to frequencies[i-1]:
					return frequencies[i - 1];
				}
			}
		}
		return null;
	}

	/**
	 * Steps from the first to the last frequency inclusive and stores each one that lies in at
	 * least one range, labelled with its MHz value plus " MHz". The step must be positive or the
	 * loop never ends, and a key stored by an earlier call is overwritten.
	 */
	private void addChannels(final Frequency pFirstFreq, final Frequency pLastFreq, final Frequency pStep)
	{
		Frequency currFreq = pFirstFreq;
		while (currFreq.compareFrequency(pLastFreq) <= 0)
		{
			for (final Range<Frequency> r : this.ranges)
			{
				if (r.contains(currFreq))
				{
					// When ranges overlap, the same key is simply put again with the same label,
					// so each frequency appears once.
					this.channels.put(currFreq, NumberFormatUtils.formatFloat(currFreq.toMhzDecimal().floatValue(), 2, 2) + " " + "MHz");
				}
			}

			currFreq = currFreq.add(pStep);
		}
	}

	/**
	 * Same walk as addChannels, but each label is the prefix followed by a counter. The counter
	 * advances on every step, even for frequencies outside all ranges, so a channel keeps its
	 * number however the ranges are cut. Example: 48.25 to 62.25 MHz in 7 MHz steps from K2 yields
	 * K2 at 48.25, K3 at 55.25 and K4 at 62.25.
	 */
	private void addNumberedChannels(final Frequency pFirstFreq, final Frequency pLastFreq, final Frequency pStep, final String pLabelPrefix, final int pStartNum)
	{
		// loop over given range, scanning only for those freqs included in given range
		int chanNum = pStartNum;
		Frequency currFreq = pFirstFreq;
		while (currFreq.compareFrequency(pLastFreq) <= 0)
		{
			for (final Range<Frequency> r : this.ranges)
			{
				if (r.contains(currFreq))
				{
					this.channels.put(currFreq, pLabelPrefix + Integer.toString(chanNum));
				}
			}

			currFreq = currFreq.add(pStep);
			chanNum++;
		}
	}

	/**
	 * Creates the channel lists corresponding to the transmission standard set in the constructor. All values are taken
	 * as MHz float.
	 * 
	 * @return True if frequency list generation successful, false if fail.
	 */
	@SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
	private boolean initChannels()
	{
		// The float literals all have quarter or half MHz fractions, which a float holds exactly,
		// so widening to double in BigDecimal.valueOf keeps the written decimal value.
		switch (this.standard)
		{
			case STD_I:
			{
				// Band I
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(45.75f)), Frequency.ofMhz(BigDecimal.valueOf(61.75f)), Frequency.ofMhz(8), "K", 1);
				// Band III
				addChannels(Frequency.ofMhz(BigDecimal.valueOf(111.25f)), Frequency.ofMhz(BigDecimal.valueOf(167.25f)), Frequency.ofMhz(8));
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(175.25f)), Frequency.ofMhz(BigDecimal.valueOf(223.25f)), Frequency.ofMhz(8), "K", 6);
				addChannels(Frequency.ofMhz(BigDecimal.valueOf(231.25f)), Frequency.ofMhz(BigDecimal.valueOf(463.25f)), Frequency.ofMhz(8));
				// IV/V
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(471.25f)), Frequency.ofMhz(BigDecimal.valueOf(855.25f)), Frequency.ofMhz(8), "K", 21);
				break;
			}
			case STD_DK:
			{
				// The boundary frequencies 59.25 and 77.25 MHz are produced by two consecutive
				// calls each, and both calls give them the same label (K2 and K3), so the
				// overwrite leaves them unchanged.
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(49.75f)), Frequency.ofMhz(BigDecimal.valueOf(59.25f)), Frequency.ofMhz(BigDecimal.valueOf(9.5f)), "K",
				        1);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(59.25f)), Frequency.ofMhz(BigDecimal.valueOf(77.25f)), Frequency.ofMhz(18), "K", 2);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(77.25f)), Frequency.ofMhz(BigDecimal.valueOf(77.25f)), Frequency.ofMhz(8), "K", 3);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(111.25f)), Frequency.ofMhz(BigDecimal.valueOf(167.25f)), Frequency.ofMhz(8), "s", 1);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(175.25f)), Frequency.ofMhz(BigDecimal.valueOf(223.25f)), Frequency.ofMhz(8), "K", 6);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(231.25f)), Frequency.ofMhz(BigDecimal.valueOf(463.25f)), Frequency.ofMhz(8), "s", 9);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(471.25f)), Frequency.ofMhz(BigDecimal.valueOf(855.25f)), Frequency.ofMhz(8), "K", 21);
				break;
			}
			case DVBC:
			{
				// channels below 306 MHz are labelled with their plain frequency
				addChannels(Frequency.ofMhz(48), Frequency.ofMhz(96), Frequency.ofMhz(8));
				// Nothing is generated between 96 and 114 MHz.
				addChannels(Frequency.ofMhz(114), Frequency.ofMhz(298), Frequency.ofMhz(8));

				// S21-S41
				addNumberedChannels(Frequency.ofMhz(306), Frequency.ofMhz(466), Frequency.ofMhz(8), "S", 21);
				// K21-K69
				addNumberedChannels(Frequency.ofMhz(474), Frequency.ofMhz(858), Frequency.ofMhz(8), "K", 21);
				break;
			}
			// Yields S1 to S8, K6 to K12, S9 to S38 and K21 to K69, all in 8 MHz steps.
			case DVBT_EQ_D:
			{
				addNumberedChannels(Frequency.ofMhz(114), Frequency.ofMhz(170), Frequency.ofMhz(8), "S", 1);
				// DVBT EQ Band III
				addNumberedChannels(Frequency.ofMhz(178), Frequency.ofMhz(226), Frequency.ofMhz(8), "K", 6);
				addNumberedChannels(Frequency.ofMhz(234), Frequency.ofMhz(466), Frequency.ofMhz(8), "S", 9);
				// DVBT EQ UHF
				addNumberedChannels(Frequency.ofMhz(474), Frequency.ofMhz(858), Frequency.ofMhz(8), "K", 21);
				break;
			}
			case STD_M:
			{
				// Band I
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(45.25f)), Frequency.ofMhz(BigDecimal.valueOf(45.25f)), Frequency.ofMhz(6), "A0", 1);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(55.25f)), Frequency.ofMhz(BigDecimal.valueOf(67.25f)), Frequency.ofMhz(6), "A0", 2);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(77.25f)), Frequency.ofMhz(BigDecimal.valueOf(83.25f)), Frequency.ofMhz(6), "A0", 5);
				// Band III
				addChannels(Frequency.ofMhz(BigDecimal.valueOf(112.25f)), Frequency.ofMhz(BigDecimal.valueOf(168.25f)), Frequency.ofMhz(6));
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(175.25f)), Frequency.ofMhz(BigDecimal.valueOf(187.25f)), Frequency.ofMhz(6), "A0", 7);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(193.25f)), Frequency.ofMhz(BigDecimal.valueOf(211.25f)), Frequency.ofMhz(6), "A", 10);
				addChannels(Frequency.ofMhz(BigDecimal.valueOf(231.25f)), Frequency.ofMhz(BigDecimal.valueOf(294.25f)), Frequency.ofMhz(6));
				addChannels(Frequency.ofMhz(BigDecimal.valueOf(303.25f)), Frequency.ofMhz(BigDecimal.valueOf(463.25f)), Frequency.ofMhz(6));
				// UHF
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(471.25f)), Frequency.ofMhz(BigDecimal.valueOf(885.25f)), Frequency.ofMhz(6), "A", 14);
				break;
			}
			// Yields K2 to K4, S2 to S10, K5 to K12, S11 to S20 and S21 to S41; the switch from 7
			// to 8 MHz spacing happens at 303.25 MHz.
			case STD_BG:
			{
				// Band I
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(48.25f)), Frequency.ofMhz(BigDecimal.valueOf(62.25f)), Frequency.ofMhz(7), "K", 2);
				// Band III
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(112.25f)), Frequency.ofMhz(BigDecimal.valueOf(168.25f)), Frequency.ofMhz(7), "S", 2);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(175.25f)), Frequency.ofMhz(BigDecimal.valueOf(224.25f)), Frequency.ofMhz(7), "K", 5);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(231.25f)), Frequency.ofMhz(BigDecimal.valueOf(294.25f)), Frequency.ofMhz(7), "S", 11);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(303.25f)), Frequency.ofMhz(BigDecimal.valueOf(463.25f)), Frequency.ofMhz(8), "S", 21);
				// UHF
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(471.25f)), Frequency.ofMhz(BigDecimal.valueOf(599.25f)), Frequency.ofMhz(8), "K", 21);
				// Continues the count after K37 at 599.25 MHz, so K21 to K69 run without a gap
				// across the two calls.
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(607.25f)), Frequency.ofMhz(BigDecimal.valueOf(855.25f)), Frequency.ofMhz(8), "K", 38);
				break;
			}
			// Same numbering as STD_BG, with frequencies 2.25 MHz higher below 300 MHz and 2.75
			// MHz higher above it, e.g. K21 at 474 instead of 471.25 MHz.
			case DVBT_EQ_B:
			{
				// DVBT EQ Band I
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(50.5f)), Frequency.ofMhz(BigDecimal.valueOf(64.5f)), Frequency.ofMhz(7), "K", 2);
				// DVBT EQ Band III
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(114.5f)), Frequency.ofMhz(BigDecimal.valueOf(170.5f)), Frequency.ofMhz(7), "S", 2);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(177.5f)), Frequency.ofMhz(BigDecimal.valueOf(226.5f)), Frequency.ofMhz(7), "K", 5);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(233.5f)), Frequency.ofMhz(BigDecimal.valueOf(296.5f)), Frequency.ofMhz(7), "S", 11);
				addNumberedChannels(Frequency.ofMhz(306), Frequency.ofMhz(466), Frequency.ofMhz(8), "S", 21);
				// DVBT EQ UHF
				addNumberedChannels(Frequency.ofMhz(474), Frequency.ofMhz(858), Frequency.ofMhz(8), "K", 21);
				break;
			}
			// Matches DVBT_EQ_B except for an extra Band II run, R2 to R5 at 72 to 96 MHz in 8 MHz
			// steps.
			case DVBT:
			{
				// Band I
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(50.5f)), Frequency.ofMhz(BigDecimal.valueOf(64.5f)), Frequency.ofMhz(7), "K", 2);
				// Band II
				addNumberedChannels(Frequency.ofMhz(72), Frequency.ofMhz(96), Frequency.ofMhz(8), "R", 2);
				// Band III
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(114.5f)), Frequency.ofMhz(BigDecimal.valueOf(170.5f)), Frequency.ofMhz(7), "S", 2);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(177.5f)), Frequency.ofMhz(BigDecimal.valueOf(226.5f)), Frequency.ofMhz(7), "K", 5);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(233.5f)), Frequency.ofMhz(BigDecimal.valueOf(296.5f)), Frequency.ofMhz(7), "S", 11);
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(306f)), Frequency.ofMhz(BigDecimal.valueOf(466f)), Frequency.ofMhz(8), "S", 21);
				// UHF
				addNumberedChannels(Frequency.ofMhz(BigDecimal.valueOf(474f)), Frequency.ofMhz(BigDecimal.valueOf(858f)), Frequency.ofMhz(8), "K", 21);
				break;
			}
			// Standards without a table return false, and the plan keeps an empty channel map.
			default:
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns a new string array of the channel labels in ascending frequency order.
	 * 
	 * @return A string array of channel labels (empty if channel freq list is empty).
	 */
	public String[] getLabels()
	{
		// Values come out in the TreeMap's ascending key order, so index i here matches index i of
		// getFrequencies for the same plan.
		if (this.channels.isEmpty())
		{
			return new String[] {};
		}

		final String[] plan = new String[this.channels.size()];
		int i = 0;
		for (final Map.Entry<Frequency, String> entry : this.channels.entrySet())
		{
			final String numberedLabel = entry.getValue();
			plan[i] = (numberedLabel);
			i++;
		}
		return plan;
	}

	/**
	 * Returns a new float array of channel frequencies in MHz.
	 * 
	 * @return A float array of channel frequencies in MHz (empty if channel freq list is empty).
	 */
	@Deprecated
	public float[] getFrequenciesMhz()
	{
		// Narrowing to float can round values that the Frequency keys hold exactly.
		if (this.channels.isEmpty())
		{
			return new float[] {};
		}

		final float[] freqs = new float[this.channels.size()];
		int i = 0;
		for (final Map.Entry<Frequency, String> entry : this.channels.entrySet())
		{
			freqs[i] = entry.getKey().toMhzDecimal().floatValue();
			i++;
		}
		return freqs;
	}
	/**
	 * Returns a new array of the keys in ascending order; nearestFrequency relies on this order
	 * and rebuilds the array on every call.
	 */
	public Frequency[] getFrequencies()
	{
		if (this.channels.isEmpty())
		{
			return new Frequency[] {};
		}

		final Frequency[] freqs = new Frequency[this.channels.size()];
		int i = 0;
		for (final Map.Entry<Frequency, String> entry : this.channels.entrySet())
		{
			freqs[i] = entry.getKey();
			i++;
		}
		return freqs;
	}

}
