package standin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.tcp.SslCommManager;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;

import javax.security.auth.login.FailedLoginException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drives the program's TLS connection (SslCommManager) against the device stand-in. */
public class DeviceStandInTest {
    private DeviceStandIn device;
    private SslCommManager connection;

    @Before
    public void start() throws Exception {
        // as USW800Application sets it for the compact-plus type
        System.setProperty("java.security.auth.login.config", getClass().getResource("/config/jaas.conf").toString());
        device = new DeviceStandIn("compactplus", "SI4711", "secret", 4);
        int port = device.startTcp(0);
        connection = new SslCommManager(null);
        connection.setOption(new Connection.ConfigOption(new HostName("127.0.0.1")));
        connection.setOption(new Connection.ProtocolOption(new UswPort(port)));
        connection.setOption(new Connection.SessionTimeoutOption(5000));
        connection.setOption(new Connection.PollIntervalOption(5000));
    }

    @After
    public void stop() throws Exception {
        connection.closeSession();
        device.stop();
    }

    @Test
    public void connectLockAndReadUniqueKey() throws Exception {
        UswDemultiplexerUniqueKey key = connection.connectWithKey(false);
        assertNotNull(key);
        assertEquals("SI4711", key.getSerialNumber().toString());
        connection.login("secret".toCharArray());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        connection.connectWithKey(false);
        try {
            connection.login("wrong".toCharArray());
            fail("a wrong password was taken");
        } catch (FailedLoginException expected) {
        }
    }
}
