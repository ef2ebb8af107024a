/*
 * Writes any uncaught throwable to the log at error level as one framed block. The block names the
 * thread, the type, the message and the cause chain, and lists every stack frame.
 */
package de.zalbenex.usw800.application;

import de.zalbenex.common.java5.helper.ExceptionFormatter;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;

import org.apache.log4j.Logger;

public class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
  
  private static final Logger logger = Logger.getLogger(UncaughtExceptionLogger.class);
  
  @Override
  public void uncaughtException(Thread thread, Throwable e) {
    logger.error("");
    logger.error("##################################################");
    logger.error("BEGIN OF EXCEPTION ###############################");
    logger.error("Unhandled exception occured:");
    logger.error("Thread:  " + thread.getName());
    logger.error("Type:    " + e.getClass());
    logger.error("Message: " + e.getLocalizedMessage());
    // The whole cause chain goes on one line, with its links joined by " / ".
    logger.error("Cause:   " + ExceptionFormatter.formatChain(e, " / "));
    for (StackTraceElement element : e.getStackTrace()) {
      logger.error(element.toString());
    }
    logger.error("END OF EXCEPTION ##################################");
    logger.error("###################################################");
    logger.error("");
  }

  @DoNotObfuscate
  public void handle(final Throwable e) {
    uncaughtException(Thread.currentThread(), e);
  }
}
