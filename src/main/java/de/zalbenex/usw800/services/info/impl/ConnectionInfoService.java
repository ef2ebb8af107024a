/*
 * An eagerly created singleton that answers connection queries. The connection key comes from a
 * Demultiplexer obtained through a Spring lookup method, and the frame title comes from the
 * USW800Frame instance.
 */
package de.zalbenex.usw800.services.info.impl;

import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.services.info.ConnectionInfo;

import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("IConnectionInfoServiceDefaultImplementation")
@Scope("singleton")
@Lazy(false)
public class ConnectionInfoService implements ConnectionInfo {
    /** {@inheritDoc} */
    @Override
    public UswDemultiplexerUniqueKey getConnectionKey() {
        return getGlobalCommManager().getUniqueKey();
    }


    /** {@inheritDoc} */
    @Override
    public String getFrameTitle() {
        USW800Frame frame = USW800Frame.getInstance();
        return frame.getTitle();
    }

    @Lookup
    protected Demultiplexer getGlobalCommManager() {
        return null;
    }
}
