// Stand-in for the device (head-end): not part of the program. Holds the small state that the
// stand-in answers from; what the program writes is what it reads back.
package standin.device;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands.UcpConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.BackendConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBandwidth;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCarrierMode;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCodeRate;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmGuardIntervall;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmQamConstellation;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamBackendConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamConstellation;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamModus;

import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.plugins.units.miniplus.carrier.CarrierTypeManager;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.FrontendConfig.FrontendConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.UniversalDvbFeConfig.DvbStandardSelection;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.UniversalDvbFeConfig.UniversalDvbFeConfiguration;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/** The device's state: identity, settings, lock, clock, firmware and NIT buffers, module data. */
final class DeviceState {
    final String type;
    final String serial;
    final String productNumber;
    final int slots;
    volatile String password;

    UUID lockHolder;
    Duration clockOffset = Duration.ZERO;
    int groupId = 1;
    int sortByte = 0;
    String comment = "stand-in";
    int ipMode = 0; // IpSetupMode.MANUAL
    String ipAddress = "127.0.0.1";
    String netmask = "255.0.0.0";
    String gateway = "127.0.0.1";
    String hostname;
    int networkId = 1;
    String networkName = "";
    int nitVersion = 0;
    int identifyCount = 0;
    int rebootCount = 0;
    final List<String[]> group = new ArrayList<>();
    /**
     * the module product number in each slot (null: empty), of unit plug-ins the program knows:
     * a UFO 828 in the compact-plus, the mini carrier's modulator and CI extension, none on the nano's TLS port
     */
    String[] modules;

    /** firmware upload: parts received of the file under way, and the file's length */
    int firmwareParts = 0;
    int firmwareMaxParts = 0;
    long firmwareBytes = 0;
    String firmwareName;
    /** update status polls answered since the file was complete */
    int updatePolls = 0;
    /** the file under way as its parts arrived */
    final ByteArrayOutputStream firmwareFile = new ByteArrayOutputStream();
    /** per slot: the name of the module firmware file the module took */
    final Map<Integer, String> moduleFirmware = new TreeMap<>();
    /** NIT data: parts as written, re-read by GetNitData */
    final Map<Integer, byte[]> nitParts = new TreeMap<>();
    /** module data per slot, keyed by command/component, as written */
    final Map<Integer, Map<String, byte[]>> moduleData = new TreeMap<>();
    /** module data per slot as the module leaves the factory */
    final Map<Integer, Map<String, byte[]>> factoryModuleData = new TreeMap<>();
    /** module data per slot as it was when the module was told to save its configuration */
    final Map<Integer, Map<String, byte[]>> savedModuleData = new TreeMap<>();
    /** the name of the CAM in the CI extension's slot of the mini carrier (null: the slot is empty) */
    String cam = "Stand-in CAM";
    /** the share (percent) of a module output's capacity that its stream takes while the output is on */
    int usage = 42;
    /** per slot: the highest usage its output reported since the last reset */
    final Map<Integer, Integer> maxUsage = new TreeMap<>();
    /** the device's own log: each request it took */
    final ByteArrayOutputStream log = new ByteArrayOutputStream();

    DeviceState(String type, String serial, String productNumber, int slots, String password) {
        this.type = type;
        this.serial = serial;
        this.productNumber = productNumber;
        // a mini device has the slots of the mini carrier it names, whatever is asked for
        this.slots = "mini".equals(type) ? miniModules(productNumber).length : slots;
        this.password = password;
        this.hostname = productNumber + "-" + serial;
        this.modules = "compactplus".equals(type) ? new String[] { "20610142" }
                : "mini".equals(type) ? miniModules(productNumber) : new String[0];
        if ("compactplus".equals(type) || java.util.Arrays.asList(modules).contains("20610137[M]")) {
            putQamOutput(0);
            putIpInput(0);
        } else if ("mini".equals(type)) {
            putCofdmOutput(0);
        }
        factoryModuleData.put(0, new TreeMap<>(module(0)));
    }

    /**
     * Puts the modules of the given catalogue numbers into the slots, from slot 0 on (an empty
     * entry leaves its slot empty); each starts with no configuration of its own but its factory
     * IP input or outputs and its factory QAM or COFDM output, except a UFO 828 in slot 0, which
     * keeps its factory configuration.
     */
    synchronized void setModules(String... numbers) {
        modules = new String[numbers.length];
        for (int slot = 0; slot < numbers.length; slot++) {
            modules[slot] = numbers[slot].isEmpty() ? null : numbers[slot];
            if (slot > 0 || !"20610142".equals(modules[slot])) {
                moduleData.remove(slot);
                putIpInput(slot);
                putIpOutputs(slot);
                // the output backend its definition names: COFDM (UFO 834, 836, 836MX, 858) or QAM (UFO 828, 876, 876MX, 878)
                if (java.util.Arrays.asList("20610131", "20610132", "20610144", "20610143").contains(modules[slot])) {
                    putCofdmOutput(slot);
                } else if (java.util.Arrays.asList("20610142", "20610133", "20610145", "20610127").contains(modules[slot])) {
                    putQamOutput(slot);
                }
                factoryModuleData.put(slot, new TreeMap<>(module(slot)));
            }
        }
    }

    /** the modules the mini carrier's definition places in its slots, in slot order */
    static String[] miniModules(String carrier) {
        List<String> modules = new ArrayList<>();
        for (CarrierTypeManager.SlotEntry slot : CarrierTypeManager.getInstance().getCarrierType2(new ProductNumber(carrier)).getSlots()) {
            modules.add(slot.getProductNumber().getText());
        }
        return modules.toArray(new String[0]);
    }

    /**
     * The key a configuration is kept under: its type, the names of the extensions it carries as
     * the program sends them (e.g. backendConfiguration/qamBackendConfiguration), and its component;
     * the configuration as received, parsed with the program's extension registry.
     */
    static String configKey(UcpConfiguration c) {
        StringBuilder type = new StringBuilder();
        Message m = c;
        while (m != null) {
            Message inner = null;
            for (Map.Entry<FieldDescriptor, Object> f : m.getAllFields().entrySet()) {
                if (f.getKey().isExtension()) {
                    type.append(type.length() == 0 ? "" : "/").append(f.getKey().getName());
                    inner = f.getValue() instanceof Message ? (Message) f.getValue() : null;
                    break;
                }
            }
            m = inner;
        }
        return "cfg:" + type + ":" + c.getComponentIndex();
    }

    /** the configuration kept of the type (or its first part, e.g. backendConfiguration) and component, or null */
    static byte[] config(Map<String, byte[]> stored, String type, int component) {
        for (Map.Entry<String, byte[]> e : stored.entrySet()) {
            if ((e.getKey().startsWith("cfg:" + type + ":") || e.getKey().startsWith("cfg:" + type + "/"))
                    && e.getKey().endsWith(":" + component)) {
                return e.getValue();
            }
        }
        return null;
    }

    private static void putConfig(Map<String, byte[]> stored, UcpConfiguration c) {
        stored.put(configKey(c), c.toByteArray());
    }

    /** the QAM output of a UFO 828, 876, 876MX, 878 (or the UFO 87) in the slot as it leaves the factory: on, 306 MHz, QAM 256, 6900 kS/s */
    private void putQamOutput(int slot) {
        putConfig(module(slot), UcpConfiguration.newBuilder().setComponentIndex(0).setExtension(BackendConfiguration.backendConfiguration,
                BackendConfiguration.newBuilder().setBackendActive(true).setRefOutputComponentIndex(0).setExtension(
                        QamBackendConfiguration.qamBackendConfiguration, QamBackendConfiguration.newBuilder().setFrequencyKHz(306000)
                                .setOutputGain(0).setQamConstellation(QamConstellation.QAM256).setQamModus(QamModus.TRANSPORT_STREAM)
                                .setSymbolRateKS(6900).build()).build()).build());
    }

    /**
     * The COFDM output of the mini carrier's modulator, a UFO 834, 836, 836MX or 858 in the slot as it leaves the
     * factory: on, 474 MHz, 8 MHz, code rate 2/3, guard 1/4, 64-QAM, 8k.
     */
    private void putCofdmOutput(int slot) {
        putConfig(module(slot), UcpConfiguration.newBuilder().setComponentIndex(0).setExtension(BackendConfiguration.backendConfiguration,
                BackendConfiguration.newBuilder().setBackendActive(true).setRefOutputComponentIndex(0).setExtension(
                        CofdmBackendConfiguration.cofdmBackendConfiguration, CofdmBackendConfiguration.newBuilder().setFrequencyKHz(474000)
                                .setBandwidth(CofdmBandwidth.BW_8MHz).setCofdmCodeRate(CofdmCodeRate.CODERATE_2_3)
                                .setGuardIntervall(CofdmGuardIntervall.GUARD_1_4).setOutputMode(QamModus.TRANSPORT_STREAM)
                                .setCofdmConstellation(CofdmQamConstellation.QAM64).setCarrierMode(CofdmCarrierMode.MODE_8K).build())
                        .build()).build());
    }

    /**
     * The four IP outputs of a UFO 844 in the slot as they leave the factory: each on, sending its
     * multi-program stream by RTP to 239.1.0.n:1234 (n = output 1 to 4), its single-program stream 0
     * (sent in SPTS mode) by RTP to 239.1.1.n:1234.
     */
    private void putIpOutputs(int slot) {
        if (slot >= modules.length || !"20610138".equals(modules[slot])) {
            return;
        }
        for (int output = 0; output < 4; output++) {
            putConfig(module(slot), UcpConfiguration.newBuilder().setComponentIndex(output).setExtension(BackendConfiguration.backendConfiguration,
                    BackendConfiguration.newBuilder().setBackendActive(true).setRefOutputComponentIndex(output).setExtension(
                            IpBeConfig.IpBackendConfiguration.ipBackendConfiguration, IpBeConfig.IpBackendConfiguration.newBuilder()
                                    .setStreamingMode(IpBeConfig.StreamingMode.MPTS).setMptsConfig(IpBeConfig.IpStreamConfig.newBuilder()
                                            .setStreamIdx(0).setActive(true).setStreamProtocolType(IpCommon.StreamProtocolType.RTP)
                                            .setDestIpAddress(ByteString.copyFrom(new byte[] { (byte) 239, 1, 0, (byte) (output + 1) }))
                                            .setDestPortNumber(1234)).addSptsConfigs(IpBeConfig.IpStreamConfig.newBuilder()
                                            .setStreamIdx(0).setActive(true).setStreamProtocolType(IpCommon.StreamProtocolType.RTP)
                                            .setDestIpAddress(ByteString.copyFrom(new byte[] { (byte) 239, 1, 1, (byte) (output + 1) }))
                                            .setDestPortNumber(1234).setServiceIdConfigured(false)).build()).build()).build());
        }
    }

    /**
     * The IP input of a UFO 828 or 858 in the slot as it leaves the factory: its universal
     * frontend set to IP, the IP frontend receiving RTP on 239.0.0.1:1234 from input 0, and the
     * input's network interface (IPv4, 192.168.1.100/24, gateway 192.168.1.1).
     */
    private void putIpInput(int slot) {
        String module = slot < modules.length ? modules[slot] : null;
        if (!"20610142".equals(module) && !"20610143".equals(module)) {
            return;
        }
        putConfig(module(slot), UcpConfiguration.newBuilder().setComponentIndex(0).setExtension(FrontendConfiguration.frontendConfiguration,
                FrontendConfiguration.newBuilder().setFrontendActive(true).setRefInputComponentIndex(0).setExtension(
                        UniversalDvbFeConfiguration.universalDvbFeConfiguration, UniversalDvbFeConfiguration.newBuilder()
                                .setDvbStandardSelection(DvbStandardSelection.IP).build()).build()).build());
        putConfig(module(slot), UcpConfiguration.newBuilder().setComponentIndex(0).setExtension(FrontendConfiguration.frontendConfiguration,
                FrontendConfiguration.newBuilder().setFrontendActive(true).setRefInputComponentIndex(0).setExtension(
                        IpFrontendConfiguration.ipFrontendConfiguration, IpFrontendConfiguration.newBuilder()
                                .setDestIpAddress(ByteString.copyFrom(new byte[] { (byte) 239, 0, 0, 1 })).setPortNumber(1234)
                                .setReceptionMode(IpCommon.ReceptionMode.MULTICAST).setStreamProtocolType(IpCommon.StreamProtocolType.RTP)
                                .build()).build()).build());
        putConfig(module(slot), UcpConfiguration.newBuilder().setComponentIndex(0).setExtension(IpInputConfiguration.ipInputConfiguration,
                IpInputConfiguration.newBuilder().setNetworkIfConfig(IpCommon.NetworkIfConfig.newBuilder().setInterfaceUP(true)
                        .setIpAddress(ByteString.copyFrom(new byte[] { (byte) 192, (byte) 168, 1, 100 }))
                        .setDefaultGateway(ByteString.copyFrom(new byte[] { (byte) 192, (byte) 168, 1, 1 }))
                        .setNetworkType(IpCommon.NetworkType.IP_V4).setSubNetMask(24)).build()).build());
    }

    LocalDateTime now() {
        return LocalDateTime.now().plus(clockOffset);
    }

    void setClock(LocalDateTime time) {
        clockOffset = Duration.between(LocalDateTime.now(), time);
    }

    synchronized void log(String line) {
        byte[] b = (now() + " " + line + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        log.write(b, 0, b.length);
    }

    Map<String, byte[]> module(int slot) {
        return moduleData.computeIfAbsent(slot, s -> new TreeMap<>());
    }
}
