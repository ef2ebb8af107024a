package de.zalbenex.usw800.common;

import org.apache.log4j.Logger;

/**
 * the bandwidth calculator is a set of static helper methods in order to calculate the
 * broadcast standard specific bandwidth and spectrum limits.
 */
public final class BandWidthCalculator {
    private static final Logger logger = Logger.getLogger(BandWidthCalculator.class);

    private BandWidthCalculator() {
    }

    /**
     * calculates the bandwidth for the given PAL standard / frequency
     */
    private static float getPalBandWidth(TransmissionStandard tvStandard, float frequency) {
        // An unknown standard leaves the bandwidth at 0, so the spectrum end then equals its
        // start.
        float bandwidth = 0;

        // Calculate bandwidth for pal
        switch (tvStandard) {
        case STD_M:
            bandwidth = 6;
            break;
        case STD_BG:
            // BG is 7 MHz below 300 MHz and 8 MHz from 300 MHz upward.
            bandwidth = (frequency < 300) ? 7 : 8;
            break;
        case STD_DK:
            bandwidth = 8;
            break;
        case STD_I:
            bandwidth = 8;
            break;
        default:
            // Indicate error
            logger.error("BandWidthCalculator.getPalBandWidth(...): Invalid TV standard: "
                    + tvStandard.getCode());
        }

        return bandwidth;
    }

    /**
     * calculates the start of the spectrum for the given PAL standard / frequency
     */
    public static float getPalSpectrumStart(TransmissionStandard standard, float centerFrequency) {
        float palSpectrumFrequency = 0;
        // A null standard throws a NullPointerException in the error branch, because getCode() is
        // called on it.
        if (TransmissionStandard.STD_BG.equals(standard)
                || TransmissionStandard.STD_DK.equals(standard)
                || TransmissionStandard.STD_I.equals(standard)
                || TransmissionStandard.STD_M.equals(standard)) {
            // The PAL spectrum starts 1.25 below the given frequency. For example, 175.25 gives
            // 174.0; with BG below 300 the end is then 181.0.
            final float dvbSpectrumStart = centerFrequency - 1.25f;
            // Round with 2 decimal places
            palSpectrumFrequency = Math.round(dvbSpectrumStart * 100) / (float) 100;

        } else {
            // Indicate error
            logger.error("BandWidthCalculator.getPalSpectrumStart(...): Invalid TV standard: "
                    + standard.getCode());
        }
        return palSpectrumFrequency;
    }

    /**
     * calculates the end of the spectrum for the given PAL standard / frequency
     */
    public static float getPalSpectrumEnd(TransmissionStandard standard, float centerFrequency) {
        float palSpectrumFrequency = 0;
        if (TransmissionStandard.STD_BG.equals(standard)
                || TransmissionStandard.STD_DK.equals(standard)
                || TransmissionStandard.STD_I.equals(standard)
                || TransmissionStandard.STD_M.equals(standard)) {

            // The end is the already rounded start plus an integer bandwidth, so no second
            // rounding is needed.
            palSpectrumFrequency = getPalSpectrumStart(standard, centerFrequency)
                    + getPalBandWidth(standard, centerFrequency);

        } else {
            // Indicate error
            logger.error("BandWidthCalculator.getPalSpectrumEnd(...): Invalid TV standard: "
                    + standard.getCode());
        }
        return palSpectrumFrequency;
    }

    /**
     * calculates the bandwidth for the given DVB-C standard / frequency
     */
    private static float getDvbCBandWidth(TransmissionStandard dvbtStandard, float frequency,
            float symbolRate) {
        float bandwidth = 0;

        // the bandwidth will be at most 8.0 MHz
        if (TransmissionStandard.DVBC.equals(dvbtStandard)) {
            // bandwidth
            if (symbolRate > 0) {
                // The bandwidth is the symbol rate times 1.15, capped at 8. For example, 6.9 gives
                // 7.935. A symbol rate of zero or less falls back to the full 8.
                bandwidth = (float) Math.min(symbolRate * 1.15, 8.0f);
            } else {
                bandwidth = 8.0f;
            }

        } else {
            // Indicate error
            logger.error("BandWidthCalculator.getDvbCBandWidth(...): "
                    + "Invalid TV standard: " + dvbtStandard.getCode());
        }

        return bandwidth;
    }

    /**
     * calculates the start of the spectrum for the given DVB-C standard / frequency
     */
    public static float getDvbCSpectrumStart(TransmissionStandard standard, float centerFrequency,
            float symbolRate) {
        float dvbCSpectrumFrequency = 0;
        if (TransmissionStandard.DVBC.equals(standard)) {
            // The spectrum is centred on the frequency. For example, 450 with symbol rate 6.9
            // gives a start of 446.03 and an end of 453.97.
            final float dvbCSpectrumStart = centerFrequency - (0.5f * getDvbCBandWidth(standard,
                    centerFrequency, symbolRate));
            // Round with 2 decimal places
            dvbCSpectrumFrequency = Math.round(dvbCSpectrumStart * 100) / (float) 100;

        } else {
            // Indicate error
            logger.error("BandWidthCalculator.getDvbCSpectrumStart(...): "
                    + "Invalid TV standard: " + standard.getCode());
        }
        return dvbCSpectrumFrequency;
    }

    /**
     * calculates the end of the spectrum for the given DVB-C standard / frequency
     */
    public static float getDvbCSpectrumEnd(TransmissionStandard standard, float centerFrequency,
            float symbolRate) {
        float dvbCSpectrumFrequency = 0;
        if (TransmissionStandard.DVBC.equals(standard)) {
            final float dvbCSpectrumEnd = centerFrequency + (0.5f * getDvbCBandWidth(standard,
                    centerFrequency, symbolRate));
            // Round with 2 decimal places
            dvbCSpectrumFrequency = Math.round(dvbCSpectrumEnd * 100) / (float) 100;
        } else {
            // Indicate error
            logger.error("BandWidthCalculator.getDvbCSpectrumEnd(...): "
                    + "Invalid TV standard: " + standard.getCode());
        }
        return dvbCSpectrumFrequency;
    }

    /**
     * calculates the bandwidth for the given DVB-T standard / frequency
     */
    private static float getDvbTBandWidth(TransmissionStandard dvbtStandard, float frequency) {
        float bandwidth = 0;
        // the bandwidth is 7 or 8 MHz, depending on standard and frequency range

        switch (dvbtStandard) {
        case DVBT:
            // bandwidth
            if (frequency < 68) {
                bandwidth = 7;
            } else if (frequency <= 100) {
                bandwidth = 8;
            } else if (frequency < 300) {
                bandwidth = 7;
            } else {
                bandwidth = 8;
            }
            break;
        case DVBT_EQ_B:
            // bandwidth
            if (frequency < 300) {
                bandwidth = 7;
            } else {
                bandwidth = 8;
            }
            break;
        case DVBT_EQ_D:
            // bandwidth
            bandwidth = 8;
            break;
        default:
            // Indicate error
            logger.error("BandWidthCalculator.getDvbTBandWidth(...): " + "Invalid TV standard: "
                    + dvbtStandard);
        }
        return bandwidth;
    }

    /**
     * calculates the start of the spectrum for the given DVB-T standard / frequency
     */
    public static float getDvbTSpectrumStart(TransmissionStandard standard, float centerFrequency,
            Float initialBandWidth) {
        float dvbSpectrumFrequency = 0;
        if (TransmissionStandard.DVBT.equals(standard)
                || TransmissionStandard.DVBT_EQ_B.equals(standard)
                || TransmissionStandard.DVBT_EQ_D.equals(standard)) {
            // A non-null initialBandWidth replaces the table value. With null, DVBT at 474 gives 8
            // MHz, so the range is 470.0 to 478.0.
            if (initialBandWidth == null) {
                final float dvbSpectrumStart = centerFrequency - (0.5f * getDvbTBandWidth(standard,
                        centerFrequency));
                // Round with 2 decimal places
                dvbSpectrumFrequency = Math.round(dvbSpectrumStart * 100) / (float) 100;
            } else {
                final float dvbSpectrumStart = centerFrequency
                        - (0.5f * initialBandWidth.floatValue());
                // Round with 2 decimal places
                dvbSpectrumFrequency = Math.round(dvbSpectrumStart * 100) / (float) 100;
            }
        } else {
            // Indicate error
            logger.error("BandWidthCalculator.getDvbTSpectrumStart(...): " + "Invalid TV standard: "
                    + standard.getCode());
        }
        return dvbSpectrumFrequency;
    }

    /**
     * calculates the end of the spectrum for the given DVB-T standard / frequency
     */
    public static float getDvbTSpectrumEnd(TransmissionStandard standard, float centerFrequency,
            Float initialBandWidth) {
        float dvbSpectrumFrequency = 0;
        if (TransmissionStandard.DVBT.equals(standard)
                || TransmissionStandard.DVBT_EQ_B.equals(standard)
                || TransmissionStandard.DVBT_EQ_D.equals(standard)) {
            if (initialBandWidth == null) {
                final float dvbSpectrumEnd = centerFrequency + (0.5f * getDvbTBandWidth(standard,
                        centerFrequency));
                // Round with 2 decimal places
                dvbSpectrumFrequency = Math.round(dvbSpectrumEnd * 100) / (float) 100;
            } else {
                final float dvbSpectrumEnd = centerFrequency + (0.5f * initialBandWidth.floatValue());
                // Round with 2 decimal places
                dvbSpectrumFrequency = Math.round(dvbSpectrumEnd * 100) / (float) 100;
            }
        } else {
            // Indicate error
            logger.error("BandWidthCalculator.getDvbTSpectrumEnd(...): " + "Invalid TV standard: "
                    + standard.getCode());
        }
        return dvbSpectrumFrequency;
    }

    /**
     * The constant bandwidth margin will be 300 kHz.
     * 
     * @return margin
     */
    public static float getMargin() {
        // The margin is 0.3 MHz. For example, a centre of 100 gives a start of 99.85 and an end of
        // 100.15.
        return 0.3f;
    }

    /**
     * The start of the spectrum to be displayed will 150 kHz beyond (i.e. lower) the minimal
     * required channel bandwidth
     * 
     * @param centerFrequency
     *            the center frequency
     * @return start value for the margin
     */
    public static float getMarginStart(float centerFrequency) {
        final float marginStart = centerFrequency - (0.5f * getMargin());
        return Math.round(marginStart * 100) / (float) 100;
    }

    /**
     * The end of the spectrum to be displayed will 150 kHz beyond (i.e. higher) the minimal
     * required channel bandwidth
     * 
     * @param centerFrequency
     *            the center frequency
     * @return end value for the margin
     */
    public static float getMarginEnd(float centerFrequency) {
        final float marginEnd = centerFrequency + (0.5f * getMargin());
        return Math.round(marginEnd * 100) / (float) 100;
    }
}
