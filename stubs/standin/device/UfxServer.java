// Stand-in for the device (head-end): not part of the program. The TLS port of the compact-plus
// and mini types: length-delimited UfxMessage requests in, responses with the same sequence
// number out, each answered from DeviceState.
package standin.device;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.InvalidProtocolBufferException;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.UcpCommon;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.CamControllerConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcStatus;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes;
import de.zalbenex.ses.protobuf.ufx800.Message;
import de.zalbenex.ses.protobuf.ufx800.RequestMessage.Request;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage.Response;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.CredentialCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands;
import de.zalbenex.ses.protobuf.ufx800.cmd.IdentifyCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.IpConfigCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.LockCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.LogDownloadCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.ModuleCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.NitCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.PingCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.RebootCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.ResetModuleCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.SendFileCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.TimeCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxConfigCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand;
import de.zalbenex.usw800.comm.protobuf.ExtensionRegistryProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLServerSocket;

import org.apache.log4j.Logger;

/** Accepts TLS connections on 127.0.0.1 and answers each request from the device's state. */
final class UfxServer extends Thread {
    private static final Logger log = Logger.getLogger(UfxServer.class);
    /** parts of a downloaded log file */
    private static final int LOG_PART = 1024;

    private final DeviceState state;
    private final SSLServerSocket server;
    /** the program's registry: module messages parse with the configuration types they carry */
    private final ExtensionRegistry ucpRegistry = ExtensionRegistryProvider.getExtensionRegistry();
    private final java.util.Set<Socket> connections = new java.util.HashSet<>();

    UfxServer(DeviceState state, SSLServerSocket server) {
        super("device stand-in " + state.serial);
        setDaemon(true);
        this.state = state;
        this.server = server;
    }

    int getPort() {
        return server.getLocalPort();
    }

    DeviceState state() {
        return state;
    }

    /** Closes the port and the connections open on it, as a device that goes away. */
    void close() throws IOException {
        server.close();
        synchronized (connections) {
            for (Socket socket : connections) {
                socket.close();
            }
        }
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                synchronized (connections) {
                    connections.add(socket);
                }
                Thread t = new Thread(() -> serve(socket), "device stand-in connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    log.error("accept failed", e);
                }
            }
        }
    }

    private void serve(Socket socket) {
        UUID session = null;
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            Message.UfxMessage msg;
            while ((msg = Message.UfxMessage.parseDelimitedFrom(in, ExtensionRegistryProvider.getExtensionRegistry())) != null) {
                if (msg.hasUuid()) {
                    session = new UUID(msg.getUuid().getMostSignificantBits(), msg.getUuid().getLeastSignificantBits());
                }
                Response response;
                // a request for a member of this device's group is passed on to that member
                UfxServer target = GroupLan.route(this, msg.hasSerialNumber() ? msg.getSerialNumber() : null);
                if (target == null) {
                    response = status(Response.StatusCodes.UFX_COM_LOST);
                } else {
                    synchronized (target.state) {
                        response = msg.hasExtension(Request.request)
                                ? target.answer(msg.getExtension(Request.request), session)
                                : Response.newBuilder().setStatus(Response.StatusCodes.INVALID_COMMAND).build();
                    }
                }
                DeviceState from = target == null ? state : target.state;
                Message.UfxMessage.newBuilder().setSerialNumber(from.serial).setProductNumber(from.productNumber)
                        .setSequenceNumber(msg.getSequenceNumber()).setVersion(msg.getVersion())
                        .setExtension(Response.response, response).build().writeDelimitedTo(out);
                out.flush();
            }
        } catch (IOException e) {
            log.debug("connection closed: " + e);
        } finally {
            synchronized (connections) {
                connections.remove(socket);
            }
            synchronized (state) {
                // a dropped connection gives its lock back
                if (session != null && session.equals(state.lockHolder)) {
                    state.lockHolder = null;
                }
            }
        }
    }

    private static Response status(Response.StatusCodes code) {
        return Response.newBuilder().setStatus(code).build();
    }

    /** OK when every device of a group request agreed, else OTHER_ERROR with each device's answer. */
    private static Response.Builder groupResult(CascadeCommand.GroupConfigResult result) {
        for (CascadeCommand.GroupConfigStatus s : result.getDeviceStatusList()) {
            if (s.getStatus() != CascadeCommand.GroupConfigStatus.Status.OK) {
                return Response.newBuilder().setStatus(Response.StatusCodes.OTHER_ERROR);
            }
        }
        return okBuilder();
    }

    private static Response.Builder okBuilder() {
        return Response.newBuilder().setStatus(Response.StatusCodes.STATUS_OK);
    }

    /** Answers one request; the caller holds the state's monitor. */
    Response answer(Request req, UUID session) throws InvalidProtocolBufferException {
        DeviceState st = state;
        st.log(req.toString().replace('\n', ' '));
        if (req.hasExtension(LockCommand.LockReq.lockReq)) {
            LockCommand.LockReq lock = req.getExtension(LockCommand.LockReq.lockReq);
            LockCommand.LockResp.LockResult result = LockCommand.LockResp.LockResult.LOCK_OK;
            if (!lock.getLock()) {
                if (session != null && session.equals(st.lockHolder)) {
                    st.lockHolder = null;
                }
            } else if (st.password != null && !st.password.isEmpty() && !st.password.equals(lock.getPassword())) {
                result = LockCommand.LockResp.LockResult.WRONG_PASSWD;
            } else if (st.lockHolder != null && !st.lockHolder.equals(session)) {
                result = LockCommand.LockResp.LockResult.ALREADY_LOCKED;
            } else {
                st.lockHolder = session;
            }
            return okBuilder().setExtension(LockCommand.LockResp.lockResp,
                    LockCommand.LockResp.newBuilder().setResult(result).build()).build();
        }
        if (req.hasExtension(PingCommand.PingReq.pingReq)) {
            return okBuilder().setExtension(PingCommand.PingResp.pingResp, PingCommand.PingResp.getDefaultInstance()).build();
        }
        if (req.hasExtension(UfxInfoCommand.GetUfxInfoReq.getUfxInfoReq)) {
            return okBuilder().setExtension(UfxInfoCommand.GetUfxInfoResp.getUfxInfoResp, UfxInfoCommand.GetUfxInfoResp.newBuilder()
                    .setProductNumber(st.productNumber).setHwVersion("1").setSerialNumber(st.serial)
                    .setMacAddress("02:00:00:00:00:01").setBundleVersion(DeviceStandIn.BUNDLE)
                    .setBootloaderVersion(DeviceStandIn.VERSION).setOsVersion(System.getProperty("os.version"))
                    .setFirmwareVersion(st.firmwareName == null ? DeviceStandIn.VERSION : st.firmwareName)
                    .setSoftwareId(st.type).setReleaseVersion(DeviceStandIn.VERSION).setBuild(String.valueOf(st.rebootCount))
                    .build()).build();
        }
        if (req.hasExtension(CascadeCommand.GetCascadeReq.getCascadeReq)) {
            CascadeCommand.UniqueKey me = CascadeCommand.UniqueKey.newBuilder().setSerialNumber(st.serial)
                    .setProductNumber(st.productNumber).build();
            CascadeCommand.GetCascadeResp.Builder b = CascadeCommand.GetCascadeResp.newBuilder();
            if (st.group.isEmpty()) {
                // in no group: the device alone, with no group devices
                b.setMaster(st.serial).setMasterKey(me).addSerialNumberList(st.serial).addUniqueKeyList(me);
            } else {
                String master = st.group.get(0)[0];
                b.setMaster(master).setMasterKey(CascadeCommand.UniqueKey.newBuilder().setSerialNumber(master).setProductNumber(st.productNumber));
                for (String[] member : st.group) {
                    b.addSerialNumberList(member[0])
                            .addUniqueKeyList(CascadeCommand.UniqueKey.newBuilder().setSerialNumber(member[0]).setProductNumber(st.productNumber))
                            .addGroupDeviceList(CascadeCommand.UfxGroupDevice.newBuilder().setSerial(member[0]).setIpAddr(member[1]));
                }
            }
            return okBuilder().setExtension(CascadeCommand.GetCascadeResp.getCascadeResp, b.build()).build();
        }
        if (req.hasExtension(CascadeCommand.GetUngroupedReq.getUngroupedReq)) {
            return okBuilder().setExtension(CascadeCommand.GetUngroupedResp.getUngroupedResp, GroupLan.ungrouped(this)).build();
        }
        if (req.hasExtension(CascadeCommand.SetGroupConfigReq.setGroupConfigReq)) {
            CascadeCommand.GroupConfigResult result = GroupLan.setGroup(this, req.getExtension(CascadeCommand.SetGroupConfigReq.setGroupConfigReq));
            return groupResult(result).setExtension(CascadeCommand.SetGroupConfigResp.setGroupConfigResp,
                    CascadeCommand.SetGroupConfigResp.newBuilder().setGroupConfigStatus(result).build()).build();
        }
        if (req.hasExtension(CascadeCommand.ReleaseGroupConfigReq.releaseGroupConfigReq)) {
            CascadeCommand.GroupConfigResult result = GroupLan.release(this,
                    req.getExtension(CascadeCommand.ReleaseGroupConfigReq.releaseGroupConfigReq).getForce());
            return groupResult(result).setExtension(CascadeCommand.ReleaseGroupConfigResp.releaseGroupConfigResp,
                    CascadeCommand.ReleaseGroupConfigResp.newBuilder().setGroupConfigStatus(result).build()).build();
        }
        if (req.hasExtension(NitCommand.GetNitInfoReq.getNitInfoReq)) {
            return okBuilder().setExtension(NitCommand.GetNitInfoResp.getNitInfoResp, NitCommand.GetNitInfoResp.newBuilder()
                    .setNetworkId(st.networkId).setNetworkName(st.networkName).setNitVersion(st.nitVersion).build()).build();
        }
        if (req.hasExtension(NitCommand.SetNitInfoReq.setNitInfoReq)) {
            NitCommand.SetNitInfoReq set = req.getExtension(NitCommand.SetNitInfoReq.setNitInfoReq);
            st.networkId = set.getNetworkId();
            st.networkName = set.getNetworkName();
            if (set.hasNitVersion()) {
                st.nitVersion = set.getNitVersion();
            }
            return okBuilder().setExtension(NitCommand.SetNitInfoResp.setNitInfoResp, NitCommand.SetNitInfoResp.getDefaultInstance()).build();
        }
        if (req.hasExtension(NitCommand.SendNitDataReq.sendNitDataReq)) {
            NitCommand.SendNitDataReq send = req.getExtension(NitCommand.SendNitDataReq.sendNitDataReq);
            if (send.getPartNum() == 0 || send.getPartNum() == 1 && !st.nitParts.containsKey(0)) {
                st.nitParts.clear();
            }
            st.nitParts.put(send.getPartNum(), send.getData().toByteArray());
            return okBuilder().setExtension(NitCommand.SendNitDataResp.sendNitDataResp, NitCommand.SendNitDataResp.getDefaultInstance()).build();
        }
        if (req.hasExtension(NitCommand.GetNitDataReq.getNitDataReq)) {
            int part = req.getExtension(NitCommand.GetNitDataReq.getNitDataReq).getPartNum();
            NitCommand.GetNitDataResp.Builder b = NitCommand.GetNitDataResp.newBuilder().setMaxParts(st.nitParts.size());
            byte[] data = st.nitParts.get(part);
            if (data == null) {
                b.setResult(NitCommand.GetNitDataResp.GetNitResult.NO_DATA);
            } else {
                b.setResult(NitCommand.GetNitDataResp.GetNitResult.OK).setData(ByteString.copyFrom(data));
            }
            return okBuilder().setExtension(NitCommand.GetNitDataResp.getNitDataResp, b.build()).build();
        }
        if (req.hasExtension(UfxConfigCommand.GetUfxConfigReq.getUfxConfigReq)) {
            return okBuilder().setExtension(UfxConfigCommand.GetUfxConfigResp.getUfxConfigResp, UfxConfigCommand.GetUfxConfigResp
                    .newBuilder().setConfigParam(UfxConfigCommand.UfxConfigParam.newBuilder().setGroupId(st.groupId)
                            .setSortByte(st.sortByte).setComment(st.comment).setIpConfig(ipConfig()))
                    .build()).build();
        }
        if (req.hasExtension(UfxConfigCommand.SetUfxConfigReq.setUfxConfigReq)) {
            UfxConfigCommand.UfxConfigParam p = req.getExtension(UfxConfigCommand.SetUfxConfigReq.setUfxConfigReq).getConfigParam();
            if (p.hasGroupId()) {
                st.groupId = p.getGroupId();
            }
            if (p.hasSortByte()) {
                st.sortByte = p.getSortByte();
            }
            if (p.hasComment()) {
                st.comment = p.getComment();
            }
            if (p.hasIpConfig()) {
                setIpConfig(p.getIpConfig());
            }
            return okBuilder().setExtension(UfxConfigCommand.SetUfxConfigResp.setUfxConfigResp,
                    UfxConfigCommand.SetUfxConfigResp.getDefaultInstance()).build();
        }
        if (req.hasExtension(IpConfigCommand.GetIpConfigReq.getIpConfigReq)) {
            return okBuilder().setExtension(IpConfigCommand.GetIpConfigResp.getIpConfigResp,
                    IpConfigCommand.GetIpConfigResp.newBuilder().setIpConfigParam(ipConfig()).build()).build();
        }
        if (req.hasExtension(IpConfigCommand.SetIpConfigReq.setIpConfigReq)) {
            setIpConfig(req.getExtension(IpConfigCommand.SetIpConfigReq.setIpConfigReq).getIpConfigParam());
            return okBuilder().setExtension(IpConfigCommand.SetIpConfigResp.setIpConfigResp,
                    IpConfigCommand.SetIpConfigResp.getDefaultInstance()).build();
        }
        if (req.hasExtension(TimeCommand.SetTimeReq.setTimeReq)) {
            TimeCommand.TimeParam t = req.getExtension(TimeCommand.SetTimeReq.setTimeReq).getNewTime();
            st.setClock(LocalDateTime.of(t.getYear(), t.getMonth(), t.getDay(), t.getHour(), t.getMinute(), t.getSecond()));
            return okBuilder().setExtension(TimeCommand.SetTimeResp.setTimeResp, TimeCommand.SetTimeResp.getDefaultInstance()).build();
        }
        if (req.hasExtension(TimeCommand.GetTimeReq.getTimeReq)) {
            LocalDateTime t = st.now();
            return okBuilder().setExtension(TimeCommand.GetTimeResp.getTimeResp, TimeCommand.GetTimeResp.newBuilder()
                    .setTime(TimeCommand.TimeParam.newBuilder().setYear(t.getYear()).setMonth(t.getMonthValue())
                            .setDay(t.getDayOfMonth()).setHour(t.getHour()).setMinute(t.getMinute()).setSecond(t.getSecond()))
                    .build()).build();
        }
        if (req.hasExtension(SlotInfoCommand.GetSlotInfoReq.getSlotInfoReq)) {
            SlotInfoCommand.GetSlotInfoResp.Builder b = SlotInfoCommand.GetSlotInfoResp.newBuilder();
            for (int slot = 0; slot < st.slots; slot++) {
                String module = slot < st.modules.length ? st.modules[slot] : null;
                b.addDeviceType(module == null ? SlotInfoCommand.ModuleInfoMsg.newBuilder()
                        .setConnectionState(SlotInfoCommand.ModuleInfoMsg.ConnectionState.NOT_CONNECTED)
                        : SlotInfoCommand.ModuleInfoMsg.newBuilder().setModuleProductNumber(module).setModuleReady(true)
                                .setConnectionState(SlotInfoCommand.ModuleInfoMsg.ConnectionState.UFO_COMPACTPLUS_MODULE));
            }
            return okBuilder().setExtension(SlotInfoCommand.GetSlotInfoResp.getSlotInfoResp, b.build()).build();
        }
        if (req.hasExtension(ModuleCommand.ModuleCmdReq.moduleCmdReq)) {
            ModuleCommand.ModuleCmdParam p = req.getExtension(ModuleCommand.ModuleCmdReq.moduleCmdReq).getModuleCmdParam();
            byte[] answer = moduleCommand(p.getSlot(), p.getModuleData().toByteArray());
            return okBuilder().setExtension(ModuleCommand.ModuleCmdResp.moduleCmdResp, ModuleCommand.ModuleCmdResp.newBuilder()
                    .setModuleCmdParam(ModuleCommand.ModuleCmdParam.newBuilder().setSlot(p.getSlot())
                            .setModuleData(ByteString.copyFrom(answer)))
                    .build()).build();
        }
        if (req.hasExtension(ResetModuleCommand.ResetModuleReq.resetModuleReq)) {
            // a power-on reset starts the module again with the configuration it saved last (as it
            // left the factory if it never saved one)
            int slot = req.getExtension(ResetModuleCommand.ResetModuleReq.resetModuleReq).getSlot();
            Map<String, byte[]> saved = st.savedModuleData.containsKey(slot) ? st.savedModuleData.get(slot) : st.factoryModuleData.get(slot);
            st.moduleData.remove(slot);
            if (saved != null) {
                st.module(slot).putAll(saved);
            }
            return okBuilder().setExtension(ResetModuleCommand.ResetModuleResp.resetModuleResp,
                    ResetModuleCommand.ResetModuleResp.getDefaultInstance()).build();
        }
        if (req.hasExtension(IdentifyCommand.IdentifyReq.identifyReq)) {
            st.identifyCount++;
            return okBuilder().setExtension(IdentifyCommand.IdentifyResp.identifyResp, IdentifyCommand.IdentifyResp.getDefaultInstance()).build();
        }
        if (req.hasExtension(CredentialCommand.SetPasswordReq.setPasswordReq)) {
            CredentialCommand.SetPasswordReq set = req.getExtension(CredentialCommand.SetPasswordReq.setPasswordReq);
            String old = st.password == null ? "" : st.password;
            if (!old.equals(set.getOldPassword())) {
                return status(Response.StatusCodes.WRONG_PARAM);
            }
            st.password = set.getNewPassword();
            return okBuilder().setExtension(CredentialCommand.SetPasswordResp.setPasswordResp,
                    CredentialCommand.SetPasswordResp.getDefaultInstance()).build();
        }
        if (req.hasExtension(SendFileCommand.SendFileReq.sendFileReq)) {
            // parts are numbered from 0; part 0 starts a new file, the others follow in order
            SendFileCommand.SendFileReq f = req.getExtension(SendFileCommand.SendFileReq.sendFileReq);
            if (f.getPartNo() == 0) {
                st.firmwareParts = 0;
                st.firmwareBytes = 0;
                st.firmwareMaxParts = f.getMaxParts();
                st.updatePolls = 0;
                st.firmwareFile.reset();
            } else if (f.getPartNo() != st.firmwareParts || f.getMaxParts() != st.firmwareMaxParts) {
                return status(Response.StatusCodes.WRONG_PARAM);
            }
            st.firmwareParts++;
            st.firmwareBytes += f.getData().size();
            st.firmwareFile.write(f.getData().toByteArray(), 0, f.getData().size());
            if (f.hasFilename()) {
                st.firmwareName = f.getFilename();
            }
            return okBuilder().setExtension(SendFileCommand.SendFileResp.sendFileResp, SendFileCommand.SendFileResp.getDefaultInstance()).build();
        }
        if (req.hasExtension(SwUpdateStatusCommand.GetUpdateStatusReq.updateStatusReq)) {
            // while parts are missing: uploading; once all are in, the first poll finds the
            // device updating, the next one done
            SwUpdateStatusCommand.SwUpdateParam.UpdateStatus s;
            int percent;
            if (st.firmwareParts < st.firmwareMaxParts) {
                s = SwUpdateStatusCommand.SwUpdateParam.UpdateStatus.UPLOADING;
                percent = 0;
            } else if (st.firmwareMaxParts > 0 && st.updatePolls++ == 0) {
                s = SwUpdateStatusCommand.SwUpdateParam.UpdateStatus.UPDATING;
                percent = 50;
            } else {
                s = SwUpdateStatusCommand.SwUpdateParam.UpdateStatus.UPDATE_OK;
                percent = 100;
            }
            SwUpdateStatusCommand.SwUpdateParam.Builder device = SwUpdateStatusCommand.SwUpdateParam.newBuilder()
                    .setSerialNumber(st.serial).setUfxStatus(s).setPercent(percent);
            // devices keyed by serial and product number (the mini type) name both
            if ("mini".equals(st.type)) {
                device.setProductNumber(st.productNumber);
            }
            addModuleStatus(st, device, s, percent);
            return okBuilder().setExtension(SwUpdateStatusCommand.GetUpdateStatusResp.updateStatusResp,
                    SwUpdateStatusCommand.GetUpdateStatusResp.newBuilder().setOverallProgress(percent)
                            .addDeviceList(device).build()).build();
        }
        if (req.hasExtension(HardwareMonitorCommands.GetHwStatusReq.getHwStatusReq)) {
            // The hardware status is fixed here: the temperature is always 40 and both fans always
            // report running, whatever is asked and however long the device runs, whereas real
            // hardware reports the values it measures at the time of the request.
            return okBuilder().setExtension(HardwareMonitorCommands.GetHwStatusResp.getHwStatusResp,
                    HardwareMonitorCommands.GetHwStatusResp.newBuilder().setUfxTemperature(40).setFan1Running(true)
                            .setFan2Running(true).build()).build();
        }
        if (req.hasExtension(LogDownloadCommand.StartLogFileDownloadReq.startDownload)) {
            int parts = (st.log.size() + LOG_PART - 1) / LOG_PART;
            return okBuilder().setExtension(LogDownloadCommand.StartLogFileDownloadResp.startDownload,
                    LogDownloadCommand.StartLogFileDownloadResp.newBuilder().setFileName(st.serial + ".log").setNumParts(parts)
                            .build()).build();
        }
        if (req.hasExtension(LogDownloadCommand.DownloadLogFileReq.download)) {
            int part = req.getExtension(LogDownloadCommand.DownloadLogFileReq.download).getPartNo();
            byte[] all = st.log.toByteArray();
            if (part < 0 || part * LOG_PART >= all.length) {
                return status(Response.StatusCodes.WRONG_PARAM);
            }
            byte[] data = Arrays.copyOfRange(all, part * LOG_PART, Math.min(all.length, (part + 1) * LOG_PART));
            return okBuilder().setExtension(LogDownloadCommand.DownloadLogFileResp.download,
                    LogDownloadCommand.DownloadLogFileResp.newBuilder().setData(ByteString.copyFrom(data)).build()).build();
        }
        if (req.hasExtension(RebootCommand.RebootReq.rebootReq)) {
            st.rebootCount++;
            st.lockHolder = null;
            return okBuilder().setExtension(RebootCommand.RebootResp.rebootResp, RebootCommand.RebootResp.getDefaultInstance()).build();
        }
        return status(Response.StatusCodes.INVALID_COMMAND);
    }

    private IpConfigCommand.IpConfigParam ipConfig() {
        return IpConfigCommand.IpConfigParam.newBuilder().setMode(IpConfigCommand.IpConfigParam.IpSetupMode.valueOf(state.ipMode))
                .setIpAddress(state.ipAddress).setNetmask(state.netmask).setGateway(state.gateway)
                .setHostname(state.hostname).build();
    }

    private void setIpConfig(IpConfigCommand.IpConfigParam p) {
        state.ipMode = p.getMode().getNumber();
        // in the automatic modes the device keeps the address it was given by the network
        if (p.getMode() != IpConfigCommand.IpConfigParam.IpSetupMode.MANUAL) {
            return;
        }
        if (p.hasIpAddress()) {
            state.ipAddress = p.getIpAddress();
        }
        if (p.hasNetmask()) {
            state.netmask = p.getNetmask();
        }
        if (p.hasGateway()) {
            state.gateway = p.getGateway();
        }
        if (p.hasHostname()) {
            state.hostname = p.getHostname();
        }
    }

    /**
     * Module firmware: a complete file whose bundle_info.xml names, as its target, the product
     * number of a module in a slot goes to that module; its status follows the device's, and once
     * done the module keeps the file's name.
     */
    private static void addModuleStatus(DeviceState st, SwUpdateStatusCommand.SwUpdateParam.Builder device,
            SwUpdateStatusCommand.SwUpdateParam.UpdateStatus s, int percent) {
        if (st.firmwareMaxParts == 0 || st.firmwareParts < st.firmwareMaxParts) {
            return;
        }
        String target = null;
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(st.firmwareFile.toByteArray()))) {
            for (java.util.zip.ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                if ("bundle_info.xml".equals(e.getName())) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("<(?:\\w+:)?target\\s+bn=\"([^\"]*)\"")
                            .matcher(new String(zip.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                    target = m.find() ? m.group(1) : null;
                }
            }
        } catch (IOException e) {
            return;
        }
        for (int slot = 0; target != null && slot < st.modules.length; slot++) {
            if (st.modules[slot] != null && st.modules[slot].startsWith(target)) {
                boolean done = s == SwUpdateStatusCommand.SwUpdateParam.UpdateStatus.UPDATE_OK;
                device.addModuleStatus(SwUpdateStatusCommand.ModuleUpdateParam.newBuilder().setSlot(slot).setPercent(percent)
                        .setStatus(done ? SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus.UPDATE_OK
                                : SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus.UPDATING));
                if (done) {
                    st.moduleFirmware.put(slot, st.firmwareName);
                }
            }
        }
    }

    /**
     * A module command of the compact-plus and mini types: a serialized UcpMessage with a
     * CmdRequest. Configurations set are kept per slot and component and read back.
     */
    private byte[] moduleCommand(int slot, byte[] data) throws InvalidProtocolBufferException {
        UcpCommon.UcpMessage msg = UcpCommon.UcpMessage.parseFrom(data, ucpRegistry);
        state.log("slot " + slot + " " + msg.toString().replace('\n', ' '));
        CommonCommands.CmdResponse.Builder resp = CommonCommands.CmdResponse.newBuilder()
                .setStatus(CommonCommands.CmdStatus.STATUS_CMD_OK);
        CommonCommands.CmdRequest req = msg.getExtension(CommonCommands.CmdRequest.cmdRequest);
        Map<String, byte[]> stored = state.module(slot);
        if (req.hasExtension(ConfigurationCommands.CmdReqSetConfiguration.cmdReqSetConfiguration)) {
            ConfigurationCommands.CmdRespSetConfiguration.Builder b = ConfigurationCommands.CmdRespSetConfiguration.newBuilder();
            for (ConfigurationCommands.UcpConfiguration c : req.getExtension(ConfigurationCommands.CmdReqSetConfiguration.cmdReqSetConfiguration).getUcpConfigurationsList()) {
                String key = DeviceState.configKey(c);
                ConfigurationCommands.UcpConfiguration.Builder merged = ConfigurationCommands.UcpConfiguration.newBuilder();
                if (stored.containsKey(key)) {
                    merged.mergeFrom(stored.get(key), ucpRegistry);
                }
                merged.mergeFrom(c);
                BackendConfig.BackendConfiguration backend = merged.getExtension(BackendConfig.BackendConfiguration.backendConfiguration);
                if (backend.hasExtension(IpBeConfig.IpBackendConfiguration.ipBackendConfiguration)) {
                    // an IP output keeps its single-program streams by index: one set again takes the place of the one kept
                    IpBeConfig.IpBackendConfiguration ip = backend.getExtension(IpBeConfig.IpBackendConfiguration.ipBackendConfiguration);
                    Map<Integer, IpBeConfig.IpStreamConfig> streams = new java.util.TreeMap<>();
                    ip.getSptsConfigsList().forEach(stream -> streams.put(stream.getStreamIdx(), stream));
                    merged.setExtension(BackendConfig.BackendConfiguration.backendConfiguration, backend.toBuilder().setExtension(
                            IpBeConfig.IpBackendConfiguration.ipBackendConfiguration, ip.toBuilder().clearSptsConfigs().addAllSptsConfigs(streams.values()).build()).build());
                }
                stored.put(key, merged.build().toByteArray());
                b.addUcpConfigurations(ConfigurationCommands.UcpConfiguration.newBuilder().setComponentIndex(c.getComponentIndex())
                        .setConfigCmdResponseStatus(ConfigurationCommands.ConfigCmdStatus.STATUS_CFG_OK));
            }
            resp.setExtension(ConfigurationCommands.CmdRespSetConfiguration.cmdRespSetConfiguration, b.build());
        } else if (req.hasExtension(ConfigurationCommands.CmdReqGetConfiguration.cmdReqGetConfiguration)) {
            ConfigurationCommands.CmdRespGetConfiguration.Builder b = ConfigurationCommands.CmdRespGetConfiguration.newBuilder();
            for (ConfigurationCommands.UcpConfiguration c : req.getExtension(ConfigurationCommands.CmdReqGetConfiguration.cmdReqGetConfiguration).getUcpConfigurationsList()) {
                ConfigurationCommands.UcpConfiguration.Builder cfg = ConfigurationCommands.UcpConfiguration.newBuilder();
                // a configuration the module was not given (or lost) is as it left the factory
                byte[] kept = stored.getOrDefault(DeviceState.configKey(c), state.factoryModuleData.getOrDefault(slot, Map.of()).get(DeviceState.configKey(c)));
                if (kept != null) {
                    cfg.mergeFrom(kept, ucpRegistry);
                }
                b.addUcpConfigurations(cfg.setComponentIndex(c.getComponentIndex())
                        .setConfigCmdResponseStatus(ConfigurationCommands.ConfigCmdStatus.STATUS_CFG_OK));
            }
            resp.setExtension(ConfigurationCommands.CmdRespGetConfiguration.cmdRespGetConfiguration, b.build());
        } else if (req.hasExtension(StatusCommands.CmdReqGetStatus.cmdReqGetStatus)) {
            StatusCommands.CmdRespGetStatus.Builder b = StatusCommands.CmdRespGetStatus.newBuilder();
            for (StatusCommands.Status s : req.getExtension(StatusCommands.CmdReqGetStatus.cmdReqGetStatus).getStatusRequestsList()) {
                StatusCommands.Status.Builder answer = s.toBuilder().setStatusCmdStatus(StatusCommands.StatusCmdStatus.STATUS_OK);
                if (s.hasExtension(BackendConfig.BackendStatus.backendStatus)) {
                    // an output's usage: the stream's share while the output is on, and the most since the last reset
                    byte[] kept = DeviceState.config(stored, "backendConfiguration", s.getComponentIndex());
                    int current = kept != null && ConfigurationCommands.UcpConfiguration.parseFrom(kept, ucpRegistry)
                            .getExtension(BackendConfig.BackendConfiguration.backendConfiguration).getBackendActive() ? state.usage : 0;
                    int max = state.maxUsage.merge(slot, current, Math::max);
                    answer.setExtension(BackendConfig.BackendStatus.backendStatus, s.getExtension(BackendConfig.BackendStatus.backendStatus)
                            .toBuilder().setCurrentUsage(current).setMaxUsage(max).build());
                }
                if (s.hasExtension(TsProcStatus.TsProcessingStatus.tsProcessingStatus)) {
                    // the stream the output sends while it is on
                    byte[] kept = DeviceState.config(stored, "backendConfiguration", s.getComponentIndex());
                    boolean on = kept != null && ConfigurationCommands.UcpConfiguration.parseFrom(kept, ucpRegistry)
                            .getExtension(BackendConfig.BackendConfiguration.backendConfiguration).getBackendActive();
                    answer.setExtension(TsProcStatus.TsProcessingStatus.tsProcessingStatus, ReceivedStream.status(state, slot, s.getComponentIndex(), on));
                }
                if (s.hasExtension(CamControllerConfig.CamStatus.camStatus) && state.modules.length > slot && state.modules[slot] != null
                        && state.modules[slot].endsWith("[E]")) {
                    // a CI extension's slot: the CAM it holds, ready, or empty
                    CamControllerConfig.BasicStatus.Builder basic = CamControllerConfig.BasicStatus.newBuilder()
                            .setSlotState(state.cam == null ? CamControllerConfig.slotState.CAM_EMPTY : CamControllerConfig.slotState.CAM_READY);
                    if (state.cam != null) {
                        basic.setCamName(TsProcessingTypes.DvbString.newBuilder().setRawData(ByteString.copyFromUtf8(state.cam)));
                    }
                    answer.setExtension(CamControllerConfig.CamStatus.camStatus, CamControllerConfig.CamStatus.newBuilder().setBasicStatus(basic).build());
                }
                b.addStatusResponses(answer);
            }
            resp.setExtension(StatusCommands.CmdRespGetStatus.cmdRespGetStatus, b.build());
        } else if (req.hasExtension(SystemCommands.CmdReqGetInfo.cmdReqGetInfo)) {
            // each info asked for: the client info (no entries of its own), else the module's type
            // info with its firmware bundle
            SystemCommands.CmdRespGetInfo.Builder b = SystemCommands.CmdRespGetInfo.newBuilder();
            for (SystemCommands.UcpInfoMsg info : req.getExtension(SystemCommands.CmdReqGetInfo.cmdReqGetInfo).getUcpInfoMsgList()) {
                String module = slot < state.modules.length && state.modules[slot] != null ? state.modules[slot] : state.productNumber;
                b.addUcpInfoMsg(info.hasExtension(SystemCommands.ClientInfo.clientInfo) ? info
                        : SystemCommands.UcpInfoMsg.newBuilder().setExtension(SystemCommands.TypeInfo.typeInfo,
                                SystemCommands.TypeInfo.newBuilder().setBN(module).setSerialNumber(state.serial).setGST("1")
                                        .setTypeName(state.type).setSwBundleInfo(SystemCommands.SwBundleInfo.newBuilder()
                                                .setBundleVersion(DeviceStandIn.BUNDLE).setBuildNumber(1))
                                        .build()).build());
            }
            resp.setExtension(SystemCommands.CmdRespGetInfo.cmdRespGetInfo, b.build());
        } else if (req.hasExtension(SystemCommands.CmdReqSendCommand.cmdReqSendCommand)) {
            SystemCommands.CmdReqSendCommand send = req.getExtension(SystemCommands.CmdReqSendCommand.cmdReqSendCommand);
            for (SystemCommands.UcpCommand c : send.getUcpCommandList()) {
                if (c.hasExtension(SystemCommands.SystemCommand.systemCommand) && c.getExtension(SystemCommands.SystemCommand.systemCommand)
                        .hasExtension(SystemCommands.RestoreFactorySettings.restoreFactorySettings)) {
                    stored.clear();
                    stored.putAll(state.factoryModuleData.getOrDefault(slot, Map.of()));
                } else if (c.hasExtension(SystemCommands.SystemCommand.systemCommand) && c.getExtension(SystemCommands.SystemCommand.systemCommand)
                        .hasExtension(SystemCommands.SaveConfiguration.saveConfiguration)) {
                    state.savedModuleData.put(slot, new java.util.TreeMap<>(stored));
                } else if (c.hasExtension(SystemCommands.SystemCommand.systemCommand) && c.getExtension(SystemCommands.SystemCommand.systemCommand)
                        .hasExtension(SystemCommands.RestoreConfiguration.restoreConfiguration)) {
                    // the configuration saved last (as it left the factory if it never saved one) in place of the current one
                    stored.clear();
                    stored.putAll(state.savedModuleData.getOrDefault(slot, state.factoryModuleData.getOrDefault(slot, Map.of())));
                }
            }
            resp.setExtension(SystemCommands.CmdRespSendCommand.cmdRespSendCommand, SystemCommands.CmdRespSendCommand.newBuilder()
                    .addAllUcpCommand(send.getUcpCommandList()).build());
        } else {
            resp.setStatus(CommonCommands.CmdStatus.STATUS_CMD_ERROR).setErrorDescription("command not known to the stand-in");
        }
        return UcpCommon.UcpMessage.newBuilder().setExtension(CommonCommands.CmdResponse.cmdResponse, resp.build()).build().toByteArray();
    }
}
