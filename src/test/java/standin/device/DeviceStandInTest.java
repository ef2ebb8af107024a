package standin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.NitLcnStore;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.UcpCommon;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.FrontendConfig;
import de.zalbenex.ses.common.cache.EncryptedFileStore;
import de.zalbenex.ses.common.cache.xml.XmlEncryptedFileStore;
import de.zalbenex.usw800.addons.securestorage.model.adapter.beans.AdaptedSystemCredentialsMap;
import de.zalbenex.usw800.addons.securestorage.model.beans.Storage;
import de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.ListenerSource;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.cascade.ModuleCommands;
import de.zalbenex.usw800.comm.protobuf.ExtensionRegistryProvider;
import de.zalbenex.usw800.comm.tcp.SslCommManager;
import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.IpSetupMode;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.SerialNumberSchema;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswIntegerValue;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.config.Identifier;
import de.zalbenex.usw800.config.InterfaceSettings;
import de.zalbenex.usw800.config.IpConfig;
import de.zalbenex.usw800.config.ModuleInfo;
import de.zalbenex.usw800.config.convert.ProtoConfigConverter;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.amplifier.AmplifierConfigurationBean;
import de.zalbenex.usw800.frontend.convert.ConfigProtoMapper;
import de.zalbenex.usw800.services.securestorage.AutoSaveSettings;
import de.zalbenex.usw800.services.securestorage.SecureStorage;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.Preemphasis;

import java.io.File;
import java.net.InetAddress;
import java.util.List;

import javax.security.auth.login.FailedLoginException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The compact-plus type's device jobs, through the program's own connection (GlobalCommManager,
 * SslCommManager, the JAAS login of config/jaas.conf) and CascadeService, against the stand-in.
 */
public class DeviceStandInTest {
    private DeviceStandIn device;
    private Demultiplexer demux;
    private UswDemultiplexerUniqueKey key;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void connect() throws Exception {
        // as USW800Application sets it for the compact-plus type
        System.setProperty("java.security.auth.login.config", getClass().getResource("/config/jaas.conf").toString());
        device = new DeviceStandIn("compactplus", "SI4711", "secret", 4);
        int port = device.startTcp(0);
        demux = ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
        // as USW800Frame and ConnectEngine.loginNetworkWith set it up
        demux.setOption(new Connection.UniqueKeyModeOption(new SerialNumberSchema(SerialNumberSchema.SchemaKind.SERIALNUMBER_ONLY)));
        demux.registerConnection(Connection.NetworkType.NETWORK_TCPIP, new SslCommManager((ListenerSource) demux));
        demux.setOption(new Connection.NetworkOption(Connection.NetworkType.NETWORK_TCPIP));
        demux.setOption(new Connection.ConfigOption(new HostName("127.0.0.1")));
        demux.setOption(new Connection.ProtocolOption(new UswPort(port)));
        demux.setOption(new Connection.KeepAliveOption(false));
        demux.setOption(new Connection.SessionTimeoutOption(5000));
        demux.setOption(new Connection.PollIntervalOption(5000));
        // the password remembered from an earlier login (UfxCachedPasswordLoginModule)
        SystemCredentials remembered = new SystemCredentials();
        remembered.setUniqueKey(new UswDemultiplexerUniqueKey(new SerialNumber("SI4711")));
        remembered.setPassword("secret".toCharArray());
        ApplicationContextHolder.getInstance().getContext().getBean(SecureStorage.class).setActiveCredentials(remembered);
        key = demux.openConnection(false);
    }

    @After
    public void disconnect() throws Exception {
        demux.closeConnection();
        device.stop();
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        try {
            demux.getConnection(Connection.NetworkType.NETWORK_TCPIP).login("wrong".toCharArray());
            fail("a wrong password was taken");
        } catch (FailedLoginException expected) {
        }
    }

    @Test
    public void nitInfoAndNitDataAreWrittenAndReadBack() throws Exception {
        CascadeService.saveNitInfo(new Identifier(new NetworkId(new UnsignedShort(4242)),
                new de.zalbenex.usw800.common.types.network.HostName("cable net")));
        Identifier info = CascadeService.readNitInfo(null);
        assertEquals(4242, info.getNetworkId().getId().intValue());
        assertEquals("cable net", info.getNetworkName().getHostName());

        NitLcnStore store = NitLcnStore.newBuilder().setProtocolVersion(3).build();
        CascadeService.writeNitData(store, null);
        assertEquals(store, CascadeService.readNitData(null));
    }

    @Test
    public void passwordChangeWithAWrongOldPasswordIsRefused() throws Exception {
        assertFalse(CascadeService.changePassword("wrong".toCharArray(), "new".toCharArray()));
    }

    @Test
    public void moduleConfigurationIsWrittenAndReadBack() throws Exception {
        // as UfoCompactPlusControllerBase writes and reads a component's configuration
        ModuleInfo module = new ModuleInfo(key, new ModulePortId(1));
        AmplifierConfigurationBean amplifier = new AmplifierConfigurationBean();
        amplifier.setComponentIndex(new ComponentIndex("2"));
        amplifier.setPreemphasis(new Preemphasis("5"));
        ConfigurationCommands.CmdReqSetConfiguration.Builder set = ConfigurationCommands.CmdReqSetConfiguration.newBuilder();
        for (ConfigurationCommands.UcpConfiguration.Builder c : ConfigProtoMapper.toUcpConfigurations(List.of(amplifier))) {
            set.addUcpConfigurations(c);
        }
        ModuleCommands.sendModuleCommand(module, UcpCommon.UcpMessage.newBuilder().setExtension(CommonCommands.CmdRequest.cmdRequest,
                CommonCommands.CmdRequest.newBuilder().setExtension(ConfigurationCommands.CmdReqSetConfiguration.cmdReqSetConfiguration,
                        set.build()).build()).build().toByteArray(), 5000);

        AmplifierConfigurationBean asked = new AmplifierConfigurationBean();
        asked.setComponentIndex(new ComponentIndex("2"));
        ConfigurationCommands.CmdReqGetConfiguration.Builder get = ConfigurationCommands.CmdReqGetConfiguration.newBuilder();
        for (ConfigurationCommands.UcpConfiguration.Builder c : ConfigProtoMapper.toUcpConfigurations(List.of(asked))) {
            get.addUcpConfigurations(c);
        }
        byte[] answer = ModuleCommands.sendModuleCommand(module, UcpCommon.UcpMessage.newBuilder().setExtension(CommonCommands.CmdRequest.cmdRequest,
                CommonCommands.CmdRequest.newBuilder().setExtension(ConfigurationCommands.CmdReqGetConfiguration.cmdReqGetConfiguration,
                        get.build()).build()).build().toByteArray(), 5000);
        CommonCommands.CmdResponse response = UcpCommon.UcpMessage.parseFrom(answer, ExtensionRegistryProvider.getExtensionRegistry())
                .getExtension(CommonCommands.CmdResponse.cmdResponse);
        List<ComponentConfigurationBean<?>> read = ProtoConfigConverter.toUcpConfigurations(
                response.getExtension(ConfigurationCommands.CmdRespGetConfiguration.cmdRespGetConfiguration).getUcpConfigurationsList());
        assertEquals(1, read.size());
        assertEquals(new Preemphasis("5"), ((AmplifierConfigurationBean) read.get(0)).getPreemphasis());
    }

    @Test
    public void aFrontendOfAnUnknownTypeIsSkippedAndTheOtherConfigurationsAreRead() throws Exception {
        // as the device answers for a module with a frontend this program has no type for
        ConfigurationCommands.UcpConfiguration frontend = ConfigurationCommands.UcpConfiguration.newBuilder().setComponentIndex(1)
                .setExtension(FrontendConfig.FrontendConfiguration.frontendConfiguration,
                        FrontendConfig.FrontendConfiguration.newBuilder().setFrontendActive(true).build()).build();
        ConfigurationCommands.UcpConfiguration amplifier = ConfigProtoMapper.toUcpConfigurations(
                List.of(new AmplifierConfigurationBean())).get(0).setComponentIndex(2).build();
        List<ComponentConfigurationBean<?>> read = ProtoConfigConverter.toUcpConfigurations(List.of(frontend, amplifier));
        assertEquals(1, read.size());
        assertTrue(read.get(0) instanceof AmplifierConfigurationBean);
    }

    @Test
    public void ipSettingsAreWrittenAndReadBack() throws Exception {
        // StoreMasterSettingsTask writes them with the master settings
        IpConfig manual = new IpConfig(IpSetupMode.MANUAL, InetAddress.getByName("127.0.0.1"), InetAddress.getByName("127.0.0.2"),
                new NetMask("/24"), null, null);
        CascadeService.setUfxConfig(null, new InterfaceSettings(new GroupId(1), new UswIntegerValue(0), "rack 1", manual));
        IpConfig read = CascadeService.readUfxSettings(null).getConfig();
        assertEquals(IpSetupMode.MANUAL, read.getType());
        assertEquals(InetAddress.getByName("127.0.0.2"), read.getIpAddress());
        assertEquals(new NetMask("/24"), read.getNetMask());
        assertEquals("rack 1", CascadeService.readUfxConfig(null).getComment());
    }

    @Test
    public void ipSettingsWithDottedMasksAreWrittenAndReadBack() throws Exception {
        // 255.255.255.128 and the host mask 255.255.255.255, sent and read back as their bit count
        for (String[] mask : new String[][] { { "255.255.255.128", "/25" }, { "255.255.255.255", "/32" } }) {
            IpConfig manual = new IpConfig(IpSetupMode.MANUAL, InetAddress.getByName("127.0.0.1"), InetAddress.getByName("127.0.0.2"),
                    new NetMask(mask[0]), null, null);
            CascadeService.setUfxConfig(null, new InterfaceSettings(new GroupId(1), new UswIntegerValue(0), "rack 1", manual));
            assertEquals(new NetMask(mask[1]), CascadeService.readUfxSettings(null).getConfig().getNetMask());
        }
    }

    @Test
    public void ipSettingsAreResetToZeroconf() throws Exception {
        // the system configuration screen's reset
        CascadeService.resetIpConfig(null);
        assertEquals(IpSetupMode.ZEROCONF, CascadeService.readUfxSettings(null).getConfig().getType());
    }

    @Test(timeout = 15000)
    public void loginTakesThePasswordFromTheSecureStorage() throws Exception {
        demux.closeConnection();
        SecureStorage storage = ApplicationContextHolder.getInstance().getContext().getBean(SecureStorage.class);
        storage.setActiveCredentials(null);
        // the storage file in the shared folder, as an earlier run left it: no master password
        String shared = System.setProperty("usw800.home.shared", folder.newFolder("shared").getPath());
        SystemCredentials kept = new SystemCredentials();
        kept.setUniqueKey(new UswDemultiplexerUniqueKey(new SerialNumber("SI4711")));
        kept.setPassword("secret".toCharArray());
        Storage file = new Storage();
        file.setSystemCredentials(kept);
        new XmlEncryptedFileStore<>(false, new File(folder.getRoot(), "shared/securestorage.sec").toPath(), () -> new char[0],
                new EncryptedFileStore.MagicHeader(new byte[] {'\u0000', '\b', '\u000f'}), Storage.class, SystemCredentials.class,
                AdaptedSystemCredentialsMap.class).write(file);
        // as USW800Frame checks the storage at its start
        try {
            assertTrue(((AutoSaveSettings) storage).initStorage());
        } finally {
            System.setProperty("usw800.home.shared", shared == null ? "" : shared);
        }

        key = demux.openConnection(false);
        assertEquals("SI4711", key.getSerialNumber().getText());
        synchronized (device.state) {
            assertTrue(device.state.lockHolder != null);
        }
    }
}
