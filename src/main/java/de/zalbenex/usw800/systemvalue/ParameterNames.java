/*
 * Deprecated fixed list of twenty parameter key strings for channel units, held as an unmodifiable
 * list.
 */
package de.zalbenex.usw800.systemvalue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Deprecated
// TODO: DELETE THIS INTERFACE
public interface ParameterNames {

    /**
     * Wrapped by Collections.unmodifiableList, so add, remove or set on it throws
     * UnsupportedOperationException; the trailing comma in the array initializer is legal Java.
     */
    static public final List<String> parameterNames = Collections.unmodifiableList(
            Arrays.asList(new String[] {
                    "satID",
                    "loFrequency",
                    "qamMode",
                    "outputFrequency",
                    "outputSymbolRate",
                    "inputSwitch",
                    "zfFrequency",
                    "inputSymbolRate",
                    "constellation",
                    "hierarchyInfo",
                    "codeRateHP",
                    "codeRateLP",
                    "guardInterval",
                    "transmissionMode",
                    "otherFreqFlag",
                    "systemDescriptor",
                    "bandwidth",
                    "priority",
                    "timeSlicingIndicator",
                    "mpeFecIndicator",
            })
    );

}
