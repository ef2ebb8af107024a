/*
 * Immutable network entry holding the country, the name and the code, kept both as the original
 * hex text and as the integer value that findNetwork matches.
 */
package de.zalbenex.usw800.addons.cni;

import org.apache.log4j.Logger;

public class CniNetwork {
    private final static Logger log = Logger.getLogger(CniNetwork.class);

    private final String country;
    private final String name;
    private final String code;

    private int codeValue;

    public CniNetwork(String country, String name, String code) {
        this.country = country;
        this.name = name;
        this.code = code;

        // the code is given as a hexadecimal string
        try {
            // For example, "1A2B" gives 6699. Text that is not hexadecimal, including the empty
            // string, falls back to 0.
            this.codeValue = Integer.parseInt(code, 16);
        }
        catch (NumberFormatException e) {
            log.error("CNINetwork.CNINetwork(...): Unable to parse code: '" + code + "'");
            codeValue = 0;
        }
    }

    public String getCountry() {
        return country;
    }

    public int getCodeValue() {
        return codeValue;
    }

    @Override
    public String toString() {
        // Prints the original code text, e.g. "0x1A2B  Name" with two spaces.
        return "0x" + code + "  " + name;
    }
}
