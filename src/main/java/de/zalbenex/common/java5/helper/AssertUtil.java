/*
 * Assertion helper that detects once, at class load, whether Java assertions are enabled and logs
 * the result. When they are, assertTrue throws AssertionError for false. Otherwise it logs an
 * error with a stack trace and execution continues.
 */
package de.zalbenex.common.java5.helper;

import org.apache.log4j.Logger;

public final class AssertUtil {

    private static final Logger logger = Logger.getLogger(AssertUtil.class);

    /**
     * Stays false unless the assert in the static block actually ran.
     */
    private static boolean assertionsEnabled = false;

    // the assert statement only runs (and sets the flag) when assertions are enabled
    static {
        assert enableAssertions() : "This assertion is always okay.";
        logger.info("AssertUtil.static_init(...): " + "Assertions enabled: "
                + assertionsEnabled);
    }

    private AssertUtil() {
        super();
    }

    private static boolean enableAssertions() {
        assertionsEnabled = true;
        return true;
    }

    public static void assertTrue(boolean b) {
        if (assertionsEnabled) {
            assert b;
        } else if (!b) {
            logger.error("AssertUtil.a(...): "
                    + "Assertions are disabled, but would have failed!",
                    new Exception("Application continues..."));
        }
    }

}
