package de.zalbenex.usw800.services.info;

import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import javax.annotation.CheckForNull;

/**
 * Service to access informations on the connection to the device.
 */
public interface ConnectionInfo {

    /**
     * Gets the connection key of the active connection.
     *
     * @return the connection key, else {@code null}.
     */
    @CheckForNull
    UswDemultiplexerUniqueKey getConnectionKey();


    /**
     * Gets the title of the host frame.
     *
     * @return frame title
     */
    @CheckForNull
    String getFrameTitle();
}
