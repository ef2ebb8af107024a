/*
 * Declares a single method that takes a Runnable to be dispatched.
 */
package de.zalbenex.usw800.application;

public interface EventDispatcher {

  public void dispatch(Runnable runnable);
}
