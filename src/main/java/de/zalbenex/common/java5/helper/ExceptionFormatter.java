/*
 * Builds one line of text from a throwable and its cause chain. Each link shows its simplified
 * class name and its message, and links are joined by the delimiter plus "Cause: ". Types listed
 * in doNotUse lose their class name, but only when they carry a message.
 */
package de.zalbenex.common.java5.helper;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public final class ExceptionFormatter {

    private static final Logger logger = Logger.getLogger(ExceptionFormatter.class);

    private static final ExceptionFormatter INSTANCE = new ExceptionFormatter();

    private ExceptionFormatter() {
    }

    public static String formatChain(Throwable t, String delimiter, Class<?>... doNotUse) {
        // A null or empty delimiter falls back to a single space.
        if ((delimiter == null) || (delimiter.length() == 0)) {
            delimiter = " ";
        }
        final StringBuilder result = new StringBuilder();
        for (Throwable curr = t;
                curr != null;
                curr = curr.getCause()) {
            if (result.length() > 0) {
                result.append(delimiter).
                        append("Cause: ");
            }
            // Example: with doNotUse RuntimeException, new RuntimeException("x", new
            // IOException("y")) and delimiter "; " give "x; Cause: IOException: y".
            boolean show = true;

            if (doNotUse != null) {
                for (Class<?> c : doNotUse) {
                    if (c.isInstance(curr)) {
                        show = false;
                        break;
                    }
                }
            }
            String message = curr.getLocalizedMessage();
            if ((message == null) || (message.length() == 0)) {
                // A link without a message always shows its class name, so it never contributes
                // empty text.
                show = true;
            }

            if (show) {
                result.append(ClassNameUtil.simplifyName(curr.getClass().getName(), 0));
            }
            if ((message != null) && (message.length() > 0)) {
                if (show) {
                    result.append(": ");
                }
                result.append(message);
            }
        }

        return result.toString();
    }

    /**
     * Maps throwable types to labels; the static block below fills it once.
     */
    private static final Map<Class<? extends Throwable>, String> wrapperLabels
            = new HashMap<Class<? extends Throwable>, String>();


    static {
        wrapperLabels.put(InvocationTargetException.class, "target");
    }


}
