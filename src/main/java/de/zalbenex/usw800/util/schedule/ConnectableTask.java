/*
 * Task that can also be connected, with success reported as a boolean, and disconnected.
 */
package de.zalbenex.usw800.util.schedule;

public interface ConnectableTask
    extends Task
{
// ------------------------------------------------------------------- Methods.
    boolean connect();

    void disconnect();

}
