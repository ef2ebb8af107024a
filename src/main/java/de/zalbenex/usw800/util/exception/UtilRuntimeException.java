/*
 * Unchecked exception type that adds nothing to RuntimeException.
 */
package de.zalbenex.usw800.util.exception;

public class UtilRuntimeException
    extends RuntimeException
{

}
