/*
 * Lists the DVB-S and DVB-S2 code rates; each constant holds an index, a generation (1 or 2), a
 * display label, a rate and a factor. find maps a generation and label back to a constant, and the
 * getters expose rate and factor for bandwidth arithmetic.
 */
package de.zalbenex.usw800.common;

public enum DvbCodeRate {

    /**
     * Generation-1 rates are the exact fractions of their labels with factor 1.0, while
     * generation-2 constants carry precomputed rate values and a common factor.
     */
    DVB_S_1_2(0, 1, "1/2", 1d / 2d, 1.0),
    DVB_S_2_3(1, 1, "2/3", 2d / 3d, 1.0),
    DVB_S_3_4(2, 1, "3/4", 3d / 4d, 1.0),
    DVB_S_5_6(3, 1, "5/6", 5d / 6d, 1.0),
    DVB_S_6_7(4, 1, "6/7", 6d / 7d, 1.0),
    DVB_S_7_8(5, 1, "7/8", 7d / 8d, 1.0),
    DVB_S2_1_2(9, 2, "1/2", 0.49703703703703705, 0.9215686274509803),
    DVB_S2_1_3(7, 2, "1/3", 0.33037037037037037, 0.9215686274509803),
    DVB_S2_1_4(6, 2, "1/4", 0.24703703703703703, 0.9215686274509803),
    DVB_S2_2_3(11, 2, "2/3", 0.6641975308641975, 0.9215686274509803),
    DVB_S2_2_5(8, 2, "2/5", 0.397037037037037, 0.9215686274509803),
    DVB_S2_3_4(12, 2, "3/4", 0.747037037037037, 0.9215686274509803),
    DVB_S2_3_5(10, 2, "3/5", 0.597037037037037, 0.9215686274509803),
    DVB_S2_4_5(13, 2, "4/5", 0.797037037037037, 0.9215686274509803),
    DVB_S2_5_6(14, 2, "5/6", 0.8308641975308642, 0.9215686274509803),
    DVB_S2_8_9(15, 2, "8/9", 0.8869135802469136, 0.9215686274509803),
    DVB_S2_9_10(16, 2, "9/10", 0.8980246913580247, 0.9215686274509803),
    /**
     * The unknown entries carry NaN, so any rate or factor arithmetic done with them yields NaN.
     */
    UNKNOWN_S1(17, 1, "---", Double.NaN, Double.NaN),
    UNKNOWN_S2(18, 2, "---", Double.NaN, Double.NaN);

    private double factor;

    private String label;

    private int index;

    private double rate;

    private int generation;

    /**
     * Labels repeat across generations, so both must match: find(1, "3/4") returns DVB_S_3_4 and
     * find(2, "3/4") returns DVB_S2_3_4. Returns null when no constant matches, and "---" finds
     * the unknown constant of that generation.
     */
    public static DvbCodeRate find(int gen, String rate) {
        DvbCodeRate[] candidates = DvbCodeRate.values();
        for (int i = 0; i < candidates.length; i++) {
            DvbCodeRate c = candidates[i];
            if (c.label.equals(rate) && c.generation == gen) {
                return c;
            }
        }
        return null;
    }

    private DvbCodeRate(int index, int generation, String label, double rate, double factor) {
        this.index = index;
        this.generation = generation;
        this.label = label;
        this.rate = rate;
        this.factor = factor;
    }

    /**
     * the factor of deviation between pure (number of channel) bandwith and bandwith including
     * coding overhead
     * 
     * @return factor
     */
    public double getFactor() {
        return factor;
    }

    /**
     * the pure rate (i.e. it's factor to bandwith)
     * 
     * @return rate
     */
    public double getRate() {
        return rate;
    }

    @Override
    public String toString() {
        return label;
    }

}
