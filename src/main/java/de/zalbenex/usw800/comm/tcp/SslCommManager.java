/*
 * Runs one TLS socket session to a remote demultiplexer, sends protobuf requests over it and waits
 * for the matching replies. connectInternal checks the required options, resolves the host, opens
 * the socket, starts a ReaderThread on its input stream, performs the JAAS login unless skipLogin
 * is set, and reads the unique key. sendRequestWithTimeout stamps each message with the session
 * UUID, a sequence number and the protocol version. It then registers a PendingRequest under that
 * sequence number, writes the message while holding the inherited lock, and blocks on the
 * request's semaphore until a response is ready or the wait ends. closeSession undoes the
 * connection, and every method that changes the socket or reader holds the same lock.
 */
package de.zalbenex.usw800.comm.tcp;

import com.google.protobuf.ByteString;

import de.zalbenex.common.java5.network.NetworkInterfaceUtility;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.ses.protobuf.ufx800.Message;
import de.zalbenex.ses.protobuf.ufx800.RequestMessage;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage;
import de.zalbenex.ses.protobuf.ufx800.UuId;
import de.zalbenex.ses.protobuf.ufx800.cmd.ModuleCommand;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.AbstractConnection;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.LimitsProvider;
import de.zalbenex.usw800.comm.ListenerSource;
import de.zalbenex.usw800.comm.StatusException;
import de.zalbenex.usw800.comm.security.jaas.exceptions.LoginFailureException;
import de.zalbenex.usw800.comm.security.jaas.exceptions.WrappedLoginException;
import de.zalbenex.usw800.comm.security.jaas.ui.LoginCallbackHandler;
import de.zalbenex.usw800.common.exceptions.InitializationException;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SequenceNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.SerialNumberSchema;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.util.threads.ThreadPools;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.login.AccountLockedException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

/**
 * This class represents the actual ssl socket communication. It manages the
 * socket and provides thread safe methods to send messages to the server.
 *
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class SslCommManager extends AbstractConnection {
    /**
     * Passes every write to the wrapped stream and adds up the bytes written, so the sender can
     * report the size of one message. For example, write(b, 0, 10) followed by write(int) leaves
     * the count at 11.
     */
    private static class CountingOutputStream extends OutputStream {
        final OutputStream delegate;
        private long count = 0;

        public CountingOutputStream(OutputStream stream) {
            delegate = stream;
        }

        @Override
        public void close() throws IOException {
            delegate.close();
        }

        @Override
        public void flush() throws IOException {
            delegate.flush();
        }

        long getCount() {
            return count;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            delegate.write(b, off, len);
            // The count is only raised after the delegate write returns, so a write that throws is
            // not counted.
            count += len;
        }

        @Override
        public void write(int b) throws IOException {
            delegate.write(b);
            count += 1;
        }
    }

    /**
     * Checks whether the remote host answers through one given local interface. If it does, the
     * thread records the first IPv6 link-local or site-local address of that interface.
     * resolveAddress runs one instance per interface in a pool and then reads isFound and
     * getLinkLocalAddress.
     */
    private static class InterfaceTesterThread extends Thread {

        private InetAddress linkLocalAddress;
        InetAddress remoteAddress;
        NetworkInterface networkInterface;

        private boolean found = false;

        public InterfaceTesterThread(@Nonnull InetAddress remote, @Nonnull NetworkInterface iface) {
            super("NetworkInterfaceTesterThread");
            remoteAddress = remote;
            networkInterface = iface;
        }

        @Nullable
        public InetAddress getLinkLocalAddress() {
            return linkLocalAddress;
        }

        public boolean isFound() {
            return found;
        }

        @Override
        public void run() {
            // Reset on each run, so a reused tester only reports the result of its latest probe.
            found = false;
            try {
                // A TTL of 0 lets the platform choose the hop limit, and the probe gives up after
                // 1500 ms. An unreachable host leaves found false.
                if (remoteAddress.isReachable(networkInterface, 0, 1500 /* ms */)) {
                    Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                    while (addresses.hasMoreElements()) {
                        InetAddress moreAddress = addresses.nextElement();
                        // Only IPv6 addresses qualify, because the chosen address later supplies
                        // the scope interface that openSocket attaches to the remote IPv6 address.
                        if ((moreAddress.isLinkLocalAddress() || moreAddress.isSiteLocalAddress())
                                && (moreAddress instanceof Inet6Address)) {
                            found = true;
                            linkLocalAddress = moreAddress;
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                log.error("NetworkInterfaceTesterThread.run(...): ", e);
            }
        }
    }

    /**
     * Decides whether the server's certificate chain is accepted for the TLS context built in
     * openSocket. It logs each certificate's subject, issuer and fingerprints at trace level, and
     * accepts the chain as soon as one issuer name contains the localized "creator" text.
     */
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    private static class SavingTrustManager implements X509TrustManager {

        public static final LocalizedResources strings;

        static {
            // The bundle name is a fixed prefix joined with the configured language. It is loaded
            // once, when the class is first initialized.
            strings = LocalizedResources.getInstance(
                    "resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            // Only the client side of the handshake is used, so this check is never expected and
            // always throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            try {

                // Both digests only feed trace logging. A missing algorithm is turned into a
                // CertificateException, which makes the handshake fail.
                MessageDigest sha1 = MessageDigest.getInstance("SHA1");
                MessageDigest md5 = MessageDigest.getInstance("MD5");

                for (int i = 0; i < certificates.length; i++) {
                    X509Certificate cert = certificates[i];
                    log.trace(" " + (i + 1) + " Subject " + cert.getSubjectX500Principal().toString());
                    log.trace("   Issuer  " + cert.getIssuerX500Principal().toString());

                    // digest() resets the digest, so each certificate gets its own fingerprint and
                    // none carry over into the next one.
                    sha1.update(cert.getEncoded());
                    log.trace("   sha1    " + HexUtils.toHexString(sha1.digest()));
                    md5.update(cert.getEncoded());
                    log.trace("   md5     " + HexUtils.toHexString(md5.digest()));

                    // getName returns the RFC 2253 form of the issuer. The loop stops at the first
                    // match, so any certificates after it are neither checked nor logged.
                    if (cert.getIssuerX500Principal().getName().contains(strings.getString("creator"))) {
                        return;
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                log.error("SavingTrustManager.checkServerTrusted(...): ", e);
                throw new CertificateException(e);
            }
            // Reached when no certificate matched, and also when the chain is empty.
            throw new CertificateException("The server certificate has been rejected!");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    }

    /**
     * A separate named logger that receives the debug dumps of messages sent to the demultiplexer.
     */
    private static final Logger commLogger = Logger.getLogger("comm.de.zalbenex.common.ufocompact.comm.NetworkManager");

    private static final Logger log = Logger.getLogger(SslCommManager.class);
    public static final UswPort defaultPort = new UswPort(9320);

    /**
     * Null means no session. It is written under lock in connectInternal and closeSession, and
     * read under lock when sending.
     */
    private volatile Socket socket;

    /**
     * Set from the session timeout option after each successful connect. When a caller gives no
     * explicit wait, the response wait is this value plus 1000.
     */
    private volatile int responseTimeoutMs = 0;

    /**
     * Fixed limits from TimeoutSettings, returned by getLimits.
     */
    private final LimitsProvider timeouts = new TimeoutSettings();

    /**
     * Created once and reused, so the logout in closeSession acts on the same context that logged
     * in during connectInternal.
     */
    private LoginContext loginContext;

    /**
     * Maps each request's sequence number to its waiting PendingRequest. An entry is added before
     * the write, and removed here when the write fails or the wait times out.
     */
    private final ConcurrentHashMap<Integer, PendingRequest> pendingRequests = new ConcurrentHashMap<Integer, PendingRequest>();
    private volatile ReaderThread readerThread;

    public SslCommManager(ListenerSource listenerSource) {
        super(listenerSource);
    }

    @Override
    public Connection.ProductType checkRemoteDevice() throws InitializationException, CommException {
        lock.lock();
        try {
            if (socket != null && socket.isConnected())
                return Connection.ProductType.UFO;
            else
                return Connection.ProductType.UNKNOWN;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Logs out only when a connected socket exists and the session was not opened with skipLogin.
     * A failed logout or close is logged and does not stop the cleanup. The socket and reader are
     * cleared in every case, so a later connectInternal finds no socket and opens a new one.
     */
    @Override
    public void closeSession() {
        lock.lock();
        try {

            if (socket != null && socket.isConnected()) {
                if (!skipLogin) {
                    try {
                        createLoginContext().logout();
                    } catch (Exception e) {
                        log.error("Unable to release lock: ", e);
                    }
                }
                try {
                    socket.close();

                } catch (IOException e) {
                    log.error("Unable  ", e);
                }
            }
            socket = null;

            if (readerThread != null) {
                // The socket has already been closed at this point, so a reader blocked on its
                // stream gets an exception. The stop request together with the interrupt then ends
                // the thread.
                readerThread.requestStop();
                readerThread.interrupt();
                readerThread = null;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns an address only for IPv6 link-local or site-local hosts. The result is the local
     * interface address through which the host answered, and its scope then routes the connection.
     * For IPv4 or global IPv6 hosts it returns null, and openSocket resolves the host name itself.
     * An unknown host becomes a CommException.
     */
    private InetAddress resolveAddress(@Nonnull Connection.ConfigOption hostNameParam)
            throws CommException, TimeoutException, InterruptedException {
        InetAddress address;
        try {
            address = InetAddress.getByName(hostNameParam.getValue().getHostName());
        } catch (UnknownHostException e1) {
            log.error("CommManager.openConnection(...): ", e1);
            throw new CommException(e1);
        }
        // For IPv6 link/site local hosts, find the local interface address through which the host is reachable.
        if ((address.isLinkLocalAddress() || address.isSiteLocalAddress()) && address instanceof Inet6Address) {

            List<InterfaceTesterThread> testers = new ArrayList<>();
            // One probe runs per listed interface, with up to 20 in parallel.
            ThreadPoolExecutor tp = ThreadPools.createPool(20, "SocketTesterPool");
            for (NetworkInterface iface : NetworkInterfaceUtility.getInstance().listInterfaces(false)) {
                InterfaceTesterThread sct = new InterfaceTesterThread(address, iface);
                testers.add(sct);
                tp.execute(sct);
            }

            // shutdown lets the queued probes finish and awaitTermination waits for all of them.
            // Each probe is bounded by the 1500 ms reachability timeout, so the 60-minute limit
            // only applies if the pool stays busy that long.
            tp.shutdown();
            if (!tp.awaitTermination(60, TimeUnit.MINUTES)) {
                throw new TimeoutException("Unable to establish a connection! No Response from endpoint tester");
            }
            // Testers are checked in interface listing order, so the first successful interface in
            // that order wins, not the fastest one to answer.
            for (InterfaceTesterThread tester : testers) {
                if (tester.isFound()) {
                    return tester.getLinkLocalAddress();
                }
            }
            // No interface reached the host. openSocket then connects using the host name without
            // a scope interface.
            return null;
        }
        return null;
    }

    /**
     * Uses the "TCP" login configuration with the interactive callback handler. connectInternal
     * and closeSession call it while holding lock.
     */
    @Override
    protected LoginContext createLoginContext() throws LoginException, SecurityException {
        if (loginContext == null) {
            loginContext = new LoginContext("TCP", new LoginCallbackHandler());
        }
        return loginContext;
    }

    @Override
    public LimitsProvider getLimits() {
        return timeouts;
    }

    ConcurrentMap<Integer, PendingRequest> getPendingRequests() {
        return pendingRequests;
    }

    /**
     * Locks the demultiplexer through the base class with the given password, which may be null.
     * The JAAS login happens separately, in connectInternal.
     */
    @Override
    public void login(@Nullable char[] password)
            throws AccountLockedException, FailedLoginException, LoginFailureException, WrappedLoginException {
        lockDemultiplexer(password);
    }

    /**
     * Only works when commLogger debug is on. For module command requests it dumps the module data
     * bytes as hex text.
     */
    private void logModuleData(Message.UfxMessage msg) {
        if (commLogger.isDebugEnabled()) {
            if (msg.hasExtension(RequestMessage.Request.request)) {
                RequestMessage.Request request = msg.getExtension(RequestMessage.Request.request);

                if (request.hasExtension(ModuleCommand.ModuleCmdReq.moduleCmdReq)) {
                    ModuleCommand.ModuleCmdReq mreq = request.getExtension(ModuleCommand.ModuleCmdReq.moduleCmdReq);
                    ModuleCommand.ModuleCmdParam param = mreq.getModuleCmdParam();
                    if (param != null) {
                        ByteString data = param.getModuleData();
                        if (data != null) {
                            commLogger.debug("moduleData (as HexCoded ByteArray): " + System.lineSeparator() + "\""
                                    + HexUtils.toHexString(data.toByteArray()) + "\"");
                        }
                    }
                }

            }
        }
    }

    @Override
    public void unlock() throws StatusException, CommException, IOException, TimeoutException, InterruptedException {
        unlockDemultiplexer();
    }

    /**
     * Always connects with login. reconnect is the variant that skips it.
     */
    @Override
    public UswDemultiplexerUniqueKey openConnection(boolean masterLock)
            throws LoginException, CommException, InterruptedException, TimeoutException {
        return connectInternal(masterLock, false);
    }

    /**
     * Holds lock for the whole connect, so concurrent connects and closes are serialized. All four
     * options must be set before any network activity starts. Every failure after the socket is
     * opened calls closeSession before rethrowing, so no half-open socket or running reader is
     * left behind. A second call while the socket is still connected throws instead of replacing
     * it.
     */
    private UswDemultiplexerUniqueKey connectInternal(boolean masterLock, boolean skipLogin)
            throws LoginException, CommException, InterruptedException, TimeoutException {
        lock.lock();
        // Stored first, so every closeSession call made from this method uses this connection's
        // mode to decide on logout.
        this.skipLogin = skipLogin;
        LoginContext context = null;
        try {

            try {
                context = createLoginContext();
            } catch (LoginException e1) {
                throw new CommException("login context creation failed", e1);
            }

            getSessionId();
            Connection.ConfigOption hostNameParam = getOption(Connection.ConfigOption.class);
            Connection.ProtocolOption portParam = getOption(Connection.ProtocolOption.class);

            Connection.SessionTimeoutOption timeoutParam = getOption(Connection.SessionTimeoutOption.class);
            Connection.PollIntervalOption pollIntervalParam = getOption(Connection.PollIntervalOption.class);

            if (hostNameParam == null) {
                throw new CommException("HostNameParameter is unset");
            }
            if (portParam == null) {
                throw new CommException("PortParameter is unset");
            }

            if (pollIntervalParam == null) {
                throw new CommException("SocketConnectionTimeoutParameter unset");
            }
            if (timeoutParam == null) {
                throw new CommException("ClientTimeoutParameter unset");
            }

            if (socket == null || !socket.isConnected()) {
                InetAddress address = resolveAddress(hostNameParam);

                try {
                    // The poll interval option is used as the connect timeout. The session timeout
                    // is used as the socket read timeout and as the base for response waits.
                    socket = openSocket(address, hostNameParam.getValue(), portParam.getValue(),
                            pollIntervalParam.getValue(), timeoutParam.getValue());
                    responseTimeoutMs = timeoutParam.getValue();
                } catch (CommException e1) {
                    closeSession();
                    throw e1;
                }

                try {
                    // The reader thread is given this manager and the socket input stream. It is
                    // started before the login so that replies exchanged during the login can be
                    // read.
                    readerThread = new ReaderThread(this, socket.getInputStream());
                } catch (IOException e1) {
                    log.error(e1);
                    closeSession();
                    throw new CommException("Unable to execute ReaderThread", e1);
                }
                readerThread.start();

                try {
                    socket.getOutputStream();
                } catch (IOException e1) {
                    log.error("CommManager.openConnection(...): ", e1);
                }

                if (!skipLogin) {
                    try {
                        context.login();
                    } catch (LoginException e1) {
                        closeSession();
                        throw e1;
                    }
                }

                // A null key closes the session. With skipLogin the failure is a LoginException,
                // which reconnect wraps into a CommException; otherwise it is a CommException
                // directly.
                UswDemultiplexerUniqueKey dmx = readUniqueKey();
                if (dmx != null) {
                    return dmx;
                } else {
                    closeSession();
                    if (skipLogin) {
                        throw new LoginException("Unable to read unique key");
                    }
                    throw new CommException("Unable to read unique key");
                }
            } else {
                throw new CommException("Socket is already connected!");
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Written only in connectInternal and read in closeSession, both under lock.
     */
    private boolean skipLogin = false;

    /**
     * Opens an SSL socket to the given host and port. Server certificates are
     * checked by {@link SavingTrustManager}.
     */
    private Socket openSocket(InetAddress address, HostName hostName, UswPort port, int connectTimeout,
            int soTimeout) throws CommException {

        log.debug("Opening ssl socket to " + hostName + ":" + port + "...");

        SSLContext sc;
        SSLSocket sslSocket = null;
        SSLSocketFactory sslFact = null;

        try {
            // No key managers and the default random source are used, so no client certificate is
            // offered. Server trust is decided only by SavingTrustManager.
            sc = SSLContext.getInstance("TLS");
            SavingTrustManager tm = new SavingTrustManager();
            sc.init(null, new TrustManager[] { tm }, null);

            sslFact = sc.getSocketFactory();
        } catch (Exception e) {
            throw new CommException(e);
        }

        try {
            sslSocket = (SSLSocket) sslFact.createSocket();
        } catch (IOException e) {
            log.error("unknown host " + hostName.getHostName() + ":" + port, e);
            throw new CommException(e);
        }

        try {
            // A read on this socket that blocks longer than soTimeout milliseconds throws a
            // SocketTimeoutException, and a value of 0 means reads never time out.
            sslSocket.setSoTimeout(soTimeout);
            sslSocket.setUseClientMode(true);
        } catch (SocketException e1) {
            closeQuietly(sslSocket);
            log.error("Unable to set socket timeout", e1);
            throw new CommException(e1);
        }

        Inet6Address linkInet6addr = null;

        // Here address is the local interface address found by resolveAddress. Its scope interface
        // is attached to the resolved remote IPv6 bytes, so the connection leaves through the
        // interface that answered the probe. A null address skips this branch.
        if (address instanceof Inet6Address
                && (address.isLinkLocalAddress() || address.isSiteLocalAddress())) {
            try {
                linkInet6addr = Inet6Address.getByAddress(hostName.getHostName(),
                        Inet6Address.getByName(hostName.getHostName()).getAddress(),
                        ((Inet6Address) address).getScopedInterface());
            } catch (Exception e) {
                closeQuietly(sslSocket);
                log.error(
                        "Unable to find matching interface for the given ipv6 link local address "
                                + hostName.getHostName(),
                        e);
                throw new CommException(e);
            }
        }

        try {
            if (linkInet6addr != null) {
                SocketAddress socketAddr = new InetSocketAddress(linkInet6addr, port.getPort());
                sslSocket.connect(socketAddr, connectTimeout); // set connection
                                                               // timeout
            } else {
                // Resolves the host name again and rebuilds the address with the name attached, so
                // the socket address carries the host name without a reverse lookup.
                InetAddress inetAddress = InetAddress.getByAddress(hostName.getHostName(),
                                InetAddress.getByName(hostName.getHostName()).getAddress());

                SocketAddress socketAddr = new InetSocketAddress(inetAddress, port.getPort());
                sslSocket.connect(socketAddr, connectTimeout); // set connection
                                                               // timeout
            }
            log.debug("Established connection.");
            return sslSocket;
        } catch (UnknownHostException e) {
            closeQuietly(sslSocket);
            log.error("unknown host " + hostName.getHostName() + ":" + port, e);
            throw new CommException(e);
        } catch (IOException e) {
            closeQuietly(sslSocket);
            log.error("I/O exception occured when contacting " + hostName.getHostName() + ":" + port, e);
            throw new CommException(e);
        } catch (Exception e) {
            closeQuietly(sslSocket);
            log.error("Exception occured when contacting " + hostName.getHostName() + ":" + port, e);
            throw new CommException(e);
        }

    }

    /**
     * Close errors are only logged, so the original failure is the one that gets thrown.
     */
    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            log.debug("Unable to close socket", e);
        }
    }

    /**
     * Builds the routing key and module slot from the message, stamps it and writes it. It then
     * waits for the reply matched by sequence number and turns the timeout-type status codes into
     * exceptions. A write failure removes the pending entry and rethrows the IOException.
     */
    @Override
    public ResponseMessage.Response sendRequestWithTimeout(Message.UfxMessage.Builder msgBuilder, Integer millis)
            throws IOException, SocketException, TimeoutException, InterruptedException, CommException {
        SerialNumber sn = new SerialNumber(msgBuilder.getSerialNumber());
        ProductNumber productNumber = null;

        // A product number is required only when the message has a serial number and the
        // demultiplexer's key mode is SERIAL_AND_PRODUCTNUMBER. In every other case the key is
        // built with a null product number.
        Connection.UniqueKeyModeOption sMode = getDemultiplexer().getOption(Connection.UniqueKeyModeOption.class);

        if (msgBuilder.hasSerialNumber() && sMode != null
                && sMode.getValue().getKind().equals(SerialNumberSchema.SchemaKind.SERIAL_AND_PRODUCTNUMBER)) {
            if (!msgBuilder.hasProductNumber() || msgBuilder.getProductNumber().isEmpty()) {
                throw new CommException("No target ProductNumber set!!");
            } else {
                productNumber = new ProductNumber(msgBuilder.getProductNumber());
            }
        }

        UswDemultiplexerUniqueKey key = new UswDemultiplexerUniqueKey(sn, productNumber);
        ModulePortId module = parseSlot(msgBuilder);
        // The int value of this number is used both in the message and as the pending map key, so
        // a reply can be matched back to its request.
        SequenceNumber seq = nextSequenceNumber();

        UuId.UUID.Builder builder = UuId.UUID.newBuilder();
        UUID sessionId = requireSessionId();

        builder.setLeastSignificantBits(sessionId.getLeastSignificantBits());
        builder.setMostSignificantBits(sessionId.getMostSignificantBits());

        msgBuilder.setUuid(builder);

        msgBuilder.setSequenceNumber(seq.getSequence().intValue());

        msgBuilder.setVersion(getProtocolVersion());

        // Registered before the write, so a reply that arrives right after the write already finds
        // its entry.
        PendingRequest pending = new PendingRequest(key, module);
        getPendingRequests().put(seq.getSequence().intValue(), pending);

        Message.UfxMessage msg = msgBuilder.build();

        try {
            // The lock covers only the write and the notification, not the wait, so other requests
            // can be sent while this one waits.
            lock.lock();
            try {
                OutputStream outputStream = socket.getOutputStream();

                CountingOutputStream countingStream = new CountingOutputStream(outputStream);

                msg.writeDelimitedTo(countingStream);

                // The count includes the varint length prefix that writeDelimitedTo writes ahead
                // of the message.
                dispatchNotification(countingStream.getCount(), key, module);
            } finally {
                lock.unlock();
            }
            commLogger.debug("Sent the following message to the demultiplexer:");
        } catch (IOException e) {

            getPendingRequests().remove(seq.getSequence().intValue());
            commLogger.debug("Unable to send the following message to the demultiplexer:");
            throw e;
        }
        if (commLogger.isDebugEnabled()) {
            commLogger.debug("###########################################################################################################");
            commLogger.debug(msg.toString());
            logModuleData(msg);
            commLogger.debug("###########################################################################################################");
        }

        ResponseMessage.Response response = null;
        try {
            // Example: with millis null and responseTimeoutMs 3000, the wait lasts 4000 ms. An
            // explicit millis value replaces that sum entirely.
            if (pending.getResponseReady().tryAcquire(millis != null ? millis : responseTimeoutMs + 1000,
                    TimeUnit.MILLISECONDS)) {
                if (commLogger.isDebugEnabled()) {
                    commLogger.debug("Received a message");
                }

                response = pending.getResponse();
            } else {
                // The request's own lock is taken before its timed-out flag is read and set. If
                // the flag is still false, the request is removed and a TimeoutException is
                // thrown. If it is already true, the response is taken from the request instead,
                // as the debug message says. In both cases the flag is set to true before the lock
                // is released.
                pending.getLock().acquire();
                try {
                    if (!pending.isTimedOut()) {
                        getPendingRequests().remove(seq.getSequence().intValue());
                        commLogger.debug("timeout");
                        throw new TimeoutException("Unable to receive response withing '"
                                + (millis != null ? millis : responseTimeoutMs + 1000) + "' milliseconds!");
                    } else {
                        commLogger.debug("The timeout has been cancelled by the receiver Thread.");
                        response = pending.getResponse();
                    }
                } finally {
                    pending.setTimedOut(true);
                    pending.getLock().release();
                }
            }
        } catch (InterruptedException e) {
            commLogger.debug(e);
            throw e;
        }
        // A ready signal that comes without a response is reported as a closed socket.
        if (response == null) {
            throw new SocketException("Socket has been closed");
        }
        // TIMEOUT, UFX_COM_LOST and MODULE_COM_LOST all become TimeoutException. Any other status
        // is returned to the caller unchanged.
        if (response.getStatus().equals(ResponseMessage.Response.StatusCodes.TIMEOUT)) {
            throw new TimeoutException(
                    "The Demultiplexed was unable to fullfill the request due to an internal timeout event.");
        }
        if (response.getStatus().equals(ResponseMessage.Response.StatusCodes.UFX_COM_LOST)) {
            throw new TimeoutException(
                    "The Demultiplexed was unable to fullfill the request due to an unreachable slave.");
        }
        if (response.getStatus().equals(ResponseMessage.Response.StatusCodes.MODULE_COM_LOST)) {
            throw new TimeoutException(
                    "The Demultiplexed was unable to fullfill the request due to an unreachable Module.");
        }
        return response;
    }

    /**
     * Connects with skipLogin true, so no JAAS login takes place and the later closeSession skips
     * logout. Every LoginException, including a missing unique key, reaches the caller as a
     * CommException.
     */
    @Override
    public UswDemultiplexerUniqueKey reconnect(boolean masterLock)
            throws IOException, TimeoutException, InterruptedException, InitializationException, CommException {

        try {
            return connectInternal(masterLock, true);
        } catch (LoginException e1) {
            throw new CommException(e1);
        }
    }
}
