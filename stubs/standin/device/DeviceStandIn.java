// Stand-in for the device (head-end): not part of the program. Lets the program's own code run
// against a device on this machine: TLS on 127.0.0.1 with mDNS announcement for the compact-plus
// and mini types, a serial line (pseudo-terminal) for the nano type.
package standin.device;

import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.ProductNumber;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import org.apache.log4j.Logger;

/**
 * Starts the stand-in. Arguments: {@code compactplus|mini|nano [port=9321] [password=] [serial=]
 * [slots=8] [mdns=all] [pty=/path] [modules=20610142,20610131,...] [carrier=20610137] [devices=1]} (the nano type
 * needs {@code pty}; {@code modules} names the compact-plus modules by catalogue number, slot by
 * slot; {@code carrier} names another mini carrier).
 */
public final class DeviceStandIn {
    private static final Logger log = Logger.getLogger(DeviceStandIn.class);
    static final String VERSION = "1.0.0";
    /** bundle version in the form the program parses (V, major, optional a|M|RC qualifier) */
    static final String BUNDLE = "V4";

    final DeviceState state;
    private UfxServer server;
    private final List<JmDNS> jmdns = new ArrayList<>();
    private NanoSerialLine serialLine;

    public DeviceStandIn(String type, String serial, String password, int slots) {
        // catalogue numbers the program knows: the UFX800 head-end, a mini carrier of
        // plugins/units/miniplus/carrierdef, the nano's module (type 195, as NanoSerialLine names it)
        ProductNumber product = "mini".equals(type) ? ProductNumber.ProductModel.UFO83CI_UFX.getNumber()
                : "nano".equals(type) ? ModuleType.MODULE_195.getModuleInfo() : ProductNumber.ProductModel.UFX800_1.getNumber();
        state = new DeviceState(type, serial, product.getText(), slots, password);
    }

    /** A mini device that names the given mini carrier (e.g. 20610137) in place of 20610136. */
    public DeviceStandIn(String serial, String password, ProductNumber carrier) {
        state = new DeviceState("mini", serial, carrier.getText(), 0, password);
    }

    /** Opens the TLS port on 127.0.0.1 (port 0: any free one) and returns the port. */
    public int startTcp(int port) throws Exception {
        SSLContext ctx = SSLContext.getInstance("TLS");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        char[] pass = Long.toHexString(Double.doubleToLongBits(Math.random())).toCharArray();
        kmf.init(selfSignedKeyStore(state.serial, pass), pass);
        ctx.init(kmf.getKeyManagers(), null, null);
        SSLServerSocket socket = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(port, 8,
                InetAddress.getLoopbackAddress());
        server = new UfxServer(state, socket);
        server.start();
        GroupLan.join(server);
        log.info("device stand-in " + state.type + " " + state.serial + " listening on 127.0.0.1:" + server.getPort());
        return server.getPort();
    }

    /**
     * Announces the device over mDNS with the names and TXT records that discovery parses: on
     * 127.0.0.1, and with {@code everywhere} also on the other IPv4 interfaces that are up (the
     * program's discovery browses those only); the TXT "ip" always names 127.0.0.1.
     */
    public void announce(boolean everywhere) throws IOException {
        List<InetAddress> addresses = new ArrayList<>();
        addresses.add(InetAddress.getLoopbackAddress());
        if (everywhere) {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isUp() && !nif.isLoopback() && nif.supportsMulticast()) {
                    for (InetAddress a : Collections.list(nif.getInetAddresses())) {
                        if (a instanceof Inet4Address) {
                            addresses.add(a);
                        }
                    }
                }
            }
        }
        for (InetAddress address : addresses) {
            announce(JmDNS.create(address));
        }
    }

    private void announce(JmDNS dns) throws IOException {
        jmdns.add(dns);
        Map<String, String> txt = new HashMap<>();
        txt.put("ip", state.ipAddress + "/" + Integer.bitCount(prefixOf(state.netmask)));
        txt.put("nm", state.netmask);
        txt.put("sec", state.password == null || state.password.isEmpty() ? "0" : "1");
        txt.put("comment", state.comment);
        txt.put("cnt", "1");
        txt.put("V4", "1");
        int port = server.getPort();
        if ("mini".equals(state.type)) {
            String type = ResourceBundle.getBundle("resource.i18n.usw800_en").getString("ufominiplus.service.type");
            dns.registerService(ServiceInfo.create(type, state.productNumber + "_" + state.serial, port, 0, 0, txt));
        } else {
            dns.registerService(ServiceInfo.create("_ufx800._tcp.local.",
                    String.format("ufx800master_%02X_00_%s", state.groupId & 0xFF, state.serial), port, 0, 0, txt));
            dns.registerService(ServiceInfo.create("_ufocp._tcp.local.", "ufx800master_" + state.serial, port, 0, 0, txt));
        }
    }

    /** Answers the nano's serial line on the given pseudo-terminal. */
    public void startSerial(String pty) throws IOException {
        serialLine = new NanoSerialLine(state, pty);
        serialLine.start();
        log.info("device stand-in nano " + state.serial + " on " + pty);
    }

    public void stop() throws IOException {
        for (JmDNS dns : jmdns) {
            dns.unregisterAllServices();
            dns.close();
        }
        if (server != null) {
            GroupLan.leave(server);
            server.close();
        }
        if (serialLine != null) {
            serialLine.close();
        }
    }

    private static int prefixOf(String netmask) {
        int bits = 0;
        for (String part : netmask.split("\\.")) {
            bits = bits << 8 | Integer.parseInt(part);
        }
        return bits;
    }

    /**
     * Makes a key and a self-signed certificate with keytool. The issuer DN carries the
     * {@code creator} of the program's bundle, which the program's trust check looks for.
     */
    static KeyStore selfSignedKeyStore(String serial, char[] pass) throws Exception {
        String creator = ResourceBundle.getBundle("resource.i18n.usw800_en").getString("creator");
        File dir = Files.createTempDirectory("device-standin").toFile();
        File store = new File(dir, "device.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "device", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=" + serial + ", O=" + creator, "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(pass), "-keypass", new String(pass))
                .redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        store.delete();
        dir.delete();
        return ks;
    }

    /**
     * With {@code devices=N}, N-1 more devices of the type on the following ports, serials with
     * "-2", "-3", ... appended: the network the group requests work on. A line "stop SERIAL" on
     * standard input takes that device away, as one that is switched off.
     */
    private static void startNeighbours(String type, DeviceStandIn first, Map<String, String> opt, int port) throws Exception {
        int count = Integer.parseInt(opt.getOrDefault("devices", "1"));
        Map<String, DeviceStandIn> network = new HashMap<>();
        network.put(first.state.serial, first);
        for (int k = 2; k <= count; k++) {
            DeviceStandIn device = new DeviceStandIn(type, first.state.serial + "-" + k, opt.getOrDefault("password", ""),
                    Integer.parseInt(opt.getOrDefault("slots", "8")));
            int p = device.startTcp(port + k - 1);
            device.announce("all".equals(opt.get("mdns")));
            network.put(device.state.serial, device);
            System.out.println("device stand-in " + type + " " + device.state.serial + " on 127.0.0.1:" + p);
        }
        if (count > 1) {
            Thread console = new Thread(() -> {
                try (java.util.Scanner in = new java.util.Scanner(System.in)) {
                    while (in.hasNextLine()) {
                        String[] words = in.nextLine().trim().split("\\s+");
                        DeviceStandIn device = words.length == 2 && "stop".equals(words[0]) ? network.remove(words[1]) : null;
                        if (device != null) {
                            device.stop();
                            System.out.println("device stand-in " + words[1] + " stopped");
                        }
                    }
                } catch (IOException e) {
                    log.error("stop failed", e);
                }
            }, "device stand-in console");
            console.setDaemon(true);
            console.start();
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0 || !args[0].matches("compactplus|mini|nano")) {
            System.err.println("usage: DeviceStandIn compactplus|mini|nano [port=9321] [password=] [serial=] [slots=8] [mdns=all] [pty=/path] [modules=...] [carrier=20610137] [devices=1]");
            System.exit(2);
        }
        Map<String, String> opt = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            opt.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        DeviceStandIn device = opt.containsKey("carrier") ? new DeviceStandIn(opt.getOrDefault("serial", "SI" + ProcessHandle.current().pid()),
                opt.getOrDefault("password", ""), new ProductNumber(opt.get("carrier")))
                : new DeviceStandIn(args[0], opt.getOrDefault("serial", "SI" + ProcessHandle.current().pid()),
                opt.getOrDefault("password", ""), Integer.parseInt(opt.getOrDefault("slots", "8")));
        if (opt.containsKey("modules")) {
            device.state.setModules(opt.get("modules").split(",", -1));
        }
        if ("nano".equals(args[0])) {
            if (!opt.containsKey("pty")) {
                System.err.println("the nano type needs pty=<path of the stand-in's end of the pty pair>");
                System.exit(2);
            }
            device.startSerial(opt.get("pty"));
        } else {
            int port = device.startTcp(Integer.parseInt(opt.getOrDefault("port", "9321")));
            device.announce("all".equals(opt.get("mdns")));
            System.out.println("device stand-in " + args[0] + " " + device.state.serial + " on 127.0.0.1:" + port);
            startNeighbours(args[0], device, opt, port);
        }
        Thread.currentThread().join();
    }
}
