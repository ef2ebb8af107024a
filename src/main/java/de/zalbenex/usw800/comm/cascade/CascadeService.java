/*
 * Sends command requests to demultiplexer devices and maps their replies into the application's
 * value types. Each request is a UfxMessage addressed by a key's serial number and, if the key has
 * one, its product number. The message carries one command extension inside a Request and goes out
 * through the Demultiplexer bean from the application context. A status other than STATUS_OK
 * becomes an exception, a false result or a recorded error. Group operations read the cascade's
 * key list and run one task per key on a pool created with size 10, waiting up to 60 minutes. Log
 * and NIT transfers tie their parts together with one random UUID.
 */
package de.zalbenex.usw800.comm.cascade;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import de.zalbenex.common.java5.utils.InetUtils;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.NitLcnStore;
import de.zalbenex.ses.protobuf.ufx800.Message.UfxMessage;
import de.zalbenex.ses.protobuf.ufx800.RequestMessage.Request;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage.Response;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage.Response.StatusCodes;
import de.zalbenex.ses.protobuf.ufx800.UuId;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.GetCascadeReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.GetCascadeResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.GetUngroupedReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.GetUngroupedResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.GroupConfigStatus;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.ReleaseGroupConfigReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.ReleaseGroupConfigResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.SetGroupConfigReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.SetGroupConfigResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.UfxGroupDevice;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.UfxSetGroupDevice;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.UfxUngroupedDevice;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.UniqueKey;
import de.zalbenex.ses.protobuf.ufx800.cmd.CredentialCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.CredentialCommand.SetPasswordReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.IdentifyCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.IdentifyCommand.IdentifyReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.IpConfigCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.IpConfigCommand.IpConfigParam;
import de.zalbenex.ses.protobuf.ufx800.cmd.IpConfigCommand.SetIpConfigReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.LogDownloadCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.LogDownloadCommand.DownloadLogFileReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.LogDownloadCommand.DownloadLogFileResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.LogDownloadCommand.StartLogFileDownloadReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.LogDownloadCommand.StartLogFileDownloadResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.NitCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.NitCommand.GetNitDataReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.NitCommand.GetNitDataResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.NitCommand.GetNitInfoReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.NitCommand.GetNitInfoResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.NitCommand.SendNitDataReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.NitCommand.SetNitInfoReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.PingCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.PingCommand.PingReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg;
import de.zalbenex.ses.protobuf.ufx800.cmd.TimeCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.TimeCommand.SetTimeReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.TimeCommand.TimeParam;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxConfigCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxConfigCommand.GetUfxConfigReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxConfigCommand.GetUfxConfigResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxConfigCommand.SetUfxConfigReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxConfigCommand.UfxConfigParam;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp;
import de.zalbenex.usw800.value.BuildDate;
import de.zalbenex.usw800.value.BuildNumber;
import de.zalbenex.usw800.value.RebootCounter;
import de.zalbenex.usw800.config.DeviceContext;
import de.zalbenex.usw800.config.Identifier;
import de.zalbenex.usw800.config.InterfaceSettings;
import de.zalbenex.usw800.config.IpConfig;
import de.zalbenex.usw800.config.ModuleInfo;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.StatusException;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.comm.demux.errors.MissingKeysException;
import de.zalbenex.usw800.comm.Connection.ProtocolOption;
import de.zalbenex.usw800.comm.protobuf.ExtensionRegistryProvider;
import de.zalbenex.usw800.common.exceptions.ReadException;
import de.zalbenex.usw800.common.control.LevelControl;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.common.types.BootLoaderVersion;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.ProductNumber.ProductModel;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswIntegerValue;
import de.zalbenex.usw800.common.types.BundleVersion;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.common.types.FirmwareVersion;
import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.HardwareVersion;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.IpSetupMode;
import de.zalbenex.usw800.common.types.MacAddress;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.NetUid;
import de.zalbenex.usw800.common.types.OsVersion;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.convert.IpConfigMapper;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import de.zalbenex.usw800.util.threads.ThreadPools;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;

/**
 * Holds only static operations. The nested classes are plain data holders that are passed into and
 * returned from those operations.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class CascadeService {

    /**
     * Result of getCascadeConfig. It holds the group's master key, the key of the demultiplexer
     * that answered, and one entry per group device, whose settings are read by separate requests.
     */
    public static class CascadeConfig {
        /**
         * Key of the group master as built from the cascade reply. It stays null when the reply
         * has no master field.
         */
        private UswDemultiplexerUniqueKey master;
        /**
         * Key of the connected demultiplexer that answered the cascade request. getCascadeConfig
         * gives it the UFX800_1 product number when the connection's key has none.
         */
        private UswDemultiplexerUniqueKey ownerKey;

        /**
         * Starts empty, so hasEntries and setSecure work before setEntries is called. getEntries
         * hands out this live list, so changes made through it change the config itself.
         */
        private List<CascadeEntry> entries = new LinkedList<CascadeEntry>();

        public UswDemultiplexerUniqueKey getOwnerKey() {
            return ownerKey;
        }

        public List<CascadeEntry> getEntries() {
            return entries;
        }

        public UswDemultiplexerUniqueKey getMaster() {
            return master;
        }

        /**
         * False when the cascade reply listed no group devices, since the entries are built only
         * from that list.
         */
        public boolean hasEntries() {
            return !entries.isEmpty();
        }

        /**
         * Marks the entries of these keys as password protected: their devices refused the group
         * request for a wrong password, so the password typed for them is sent with the next one.
         */
        public void setSecure(List<UswDemultiplexerUniqueKey> keys) {
            // Matches by key equality, so an entry is marked whatever its address is. Each
            // matching entry must already have a config, because getConfig() is dereferenced
            // without a null check. Keys with no matching entry are ignored.
            for (CascadeEntry entry : entries) {
                if (keys.contains(entry.getKey())) {
                    entry.getConfig().setVisible(true);
                }
            }
        }

        /**
         * One group device: its key, its IPv6 link-local address if the reply gave one, and the
         * settings read from it. Equality and hashing use the key only, so two entries for the
         * same device with different addresses or settings are equal and collapse into one in
         * sets.
         */
        public static class CascadeEntry implements Cloneable {

            /**
             * Null when the device's reported address was not IPv6, for example an IPv4 literal in
             * the reply.
             */
            private final Inet6Address address;
            private final UswDemultiplexerUniqueKey key;
            /**
             * Mutable and null until a settings read succeeds. getCascadeConfig leaves it null for
             * a device whose read failed.
             */
            private DemultiplexerSettings config;

            public CascadeEntry(@Nonnull final UswDemultiplexerUniqueKey key, @Nullable final Inet6Address address) {
                super();
                this.key = key;
                this.address = address;
            }

            /**
             * Makes a shallow Object.clone and then replaces the settings with their own copy. The
             * key and address are shared with the original, but changing the copy's settings
             * leaves the original's settings alone.
             */
            public CascadeEntry copy() {
                CascadeEntry copy = null;
                try {
                    copy = (CascadeEntry) super.clone();
                    if (config != null) {
                        copy.config = config.copy();
                    }
                } catch (CloneNotSupportedException exception) {
                    // Not going to happen
                }
                return copy;
            }

            @Override
            public boolean equals(Object obj) {
                // Compares keys only and relies on a non-null key in this entry. Any object that
                // is not a CascadeEntry is unequal.
                if (obj instanceof CascadeEntry) {
                    CascadeEntry other = (CascadeEntry) obj;
                    return this.getKey().equals(other.getKey());
                }
                return false;
            }

            public DemultiplexerSettings getConfig() {
                return config;
            }

            public Inet6Address getAddress() {
                return address;
            }

            public UswDemultiplexerUniqueKey getKey() {
                return key;
            }

            @Override
            public int hashCode() {
                // Derived from the key's hash alone, which keeps it consistent with equals. The
                // factor 31 does not change which entries collide.
                return this.getKey().hashCode() * 31;
            }

            public void setConfig(DemultiplexerSettings config) {
                this.config = config;
            }

            @Override
            public Object clone() throws CloneNotSupportedException {
                // Delegates to copy, so clone also deep-copies the settings. copy reaches
                // Object.clone through super, so the two methods do not call each other in a loop.
                return this.copy();
            }

        }

        public void setOwnerKey(UswDemultiplexerUniqueKey ownerKey) {
            this.ownerKey = ownerKey;
        }

        public void setEntries(List<CascadeEntry> entries) {
            // Copies the given list, so later changes to the caller's list do not reach this
            // config. The entry objects themselves stay shared with the caller.
            this.entries = new LinkedList<CascadeEntry>(entries);
        }

        public void setMaster(UswDemultiplexerUniqueKey master) {
            this.master = master;
        }

    }

    /**
     * Result of getCascadeInfo: the keys of all devices in the cascade and the master's key.
     * saveNitInfo, identifyGroup and syncTime iterate over these keys to reach every device.
     */
    public static class CascadeInfo {

        /**
         * Replaced by setKeys. getCascadeInfo stores an unmodifiable list here, so callers of
         * getKeys can read that list but cannot add or remove keys.
         */
        private List<UswDemultiplexerUniqueKey> keys = new LinkedList<UswDemultiplexerUniqueKey>();
        private UswDemultiplexerUniqueKey masterKey;

        public List<UswDemultiplexerUniqueKey> getKeys() {
            return keys;
        }

        public UswDemultiplexerUniqueKey getMasterKey() {
            return masterKey;
        }

        public void setKeys(List<UswDemultiplexerUniqueKey> keys) {
            // Stores the reference as given, without copying it.
            this.keys = keys;
        }

        public void setMasterKey(UswDemultiplexerUniqueKey masterKey) {
            this.masterKey = masterKey;
        }

    }

    /**
     * A device to put into a group through createGroup. Its address and the serial number from its
     * key go into the request, along with an optional password.
     */
    public static class GroupDevice {

        private final UswDemultiplexerUniqueKey key;
        private final InetAddress address;
        /**
         * A private copy of the caller's array, so clearing or changing the caller's array
         * afterwards does not change what is sent. Null means no password field is sent.
         */
        private final char[] password;

        public GroupDevice(InetAddress address, @Nullable char[] password, UswDemultiplexerUniqueKey key) {
            this.address = address;
            if (password != null) {
                this.password = Arrays.copyOf(password, password.length);
            } else {
                this.password = null;
            }
            this.key = key;
        }

        public UswDemultiplexerUniqueKey getKey() {
            return this.key;
        }

        public InetAddress getAddress() {
            return this.address;
        }

        @Nullable
        public char[] getPassword() {
            if (this.password != null) {
                // Returns a fresh copy on each call, so a caller can wipe the returned array
                // without affecting this object.
                return Arrays.copyOf(password, password.length);
            }
            return null;
        }

    }

    private static final Logger logger = Logger.getLogger(CascadeService.class);

    /**
     * Asks the connected demultiplexer to replace oldPassword with newPassword. Both arrays are
     * turned into Strings for the request fields. A status other than STATUS_OK is logged and
     * returned as false instead of being thrown, while transport failures still come out as the
     * declared exceptions.
     */
    public static boolean changePassword(@Nonnull final char[] oldPassword, @Nonnull final char[] newPassword) throws IOException, TimeoutException, InterruptedException,
            CommException {
        final UfxMessage.Builder builder = UfxMessage.newBuilder();
        // The request goes to the connected demultiplexer. Its serial number is always set in the
        // header, and its product number only when the key has one, so a serial-only key yields a
        // header without a product number.
        final UswDemultiplexerUniqueKey key = getDemultiplexer().getUniqueKey();
        builder.setSerialNumber(key.getSerialNumber().getText());
        final ProductNumber productNumber = key.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final SetPasswordReq.Builder newSetPasswordBuilder = CredentialCommand.SetPasswordReq.newBuilder();
        newSetPasswordBuilder.setNewPassword(String.valueOf(newPassword));
        newSetPasswordBuilder.setOldPassword(String.valueOf(oldPassword));
        requestBuilder.setExtension(CredentialCommand.SetPasswordReq.setPasswordReq, newSetPasswordBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        final Response response = getDemultiplexer().sendRequest(builder);

        if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
            logger.error("Unable to set the syste time. Wrong status code :" + response.getStatus());
            return false;
        }
        return true;
    }

    /**
     * Asks the connected demultiplexer to dissolve its group, passing force to the device
     * unchanged. STATUS_OK returns normally. OTHER_ERROR is decoded into per-device statuses. Any
     * other status becomes a StatusException.
     */
    public static void releaseGroup(boolean force) throws IOException, TimeoutException, InterruptedException, CommException, ReadException, DuplicateKeysException {
        final UfxMessage.Builder builder = UfxMessage.newBuilder();
        final UswDemultiplexerUniqueKey key = getDemultiplexer().getUniqueKey();
        builder.setSerialNumber(key.getSerialNumber().getText());
        final ProductNumber productNumber = key.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final ReleaseGroupConfigReq.Builder newReleaseGroupConfigReqBuilder = CascadeCommand.ReleaseGroupConfigReq.newBuilder();
        newReleaseGroupConfigReqBuilder.setForce(force);
        requestBuilder.setExtension(CascadeCommand.ReleaseGroupConfigReq.releaseGroupConfigReq, newReleaseGroupConfigReqBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        final Response response = getDemultiplexer().sendRequest(builder);

        if (response.getStatus().equals(StatusCodes.STATUS_OK)) {
            return;
        }

        if (response.getStatus().equals(StatusCodes.OTHER_ERROR)) {
            ReleaseGroupConfigResp resp = response.getExtension(CascadeCommand.ReleaseGroupConfigResp.releaseGroupConfigResp);
            // The device statuses are walked in reply order. The first status is taken off the
            // iterator before the loop and never examined, so only the later devices can end up in
            // failedKeys. An empty list leaves the loop with nothing to do.
            Iterator<GroupConfigStatus> iterator = resp.getGroupConfigStatus().getDeviceStatusList().iterator();
            // skip first element.
            GroupConfigStatus groupConfigStatus = iterator.hasNext() ? iterator.next() : null;
            List<UswDemultiplexerUniqueKey> failedKeys = new LinkedList<UswDemultiplexerUniqueKey>();
            while (iterator.hasNext()) {
                groupConfigStatus = iterator.next();
                switch (groupConfigStatus.getStatus()) {
                    case RELEASE_FAILED:
                    case COMMUNICATION_ERROR:
                        // Each key is rebuilt from the reported serial with the UFX800_1 product
                        // number, whatever product the device has. The caller therefore receives
                        // that product number for every failed device.
                        failedKeys.add(new UswDemultiplexerUniqueKey(new SerialNumber(groupConfigStatus.getSerial()), ProductModel.UFX800_1.getNumber()));
                        break;
                    default:
                        break;
                }
            }
            // Take later statuses A: RELEASE_FAILED and B with any other status. They give
            // failedKeys [A] and a DuplicateKeysException. When no later device failed, a
            // ReadException carrying resp.toString() is thrown instead.
            if (failedKeys.isEmpty()) {
                throw new ReadException(resp.toString());
            } else {
                throw new DuplicateKeysException(failedKeys);
            }
        }
        // Reached for every status other than STATUS_OK and OTHER_ERROR. IpConfigMapper turns the
        // protobuf status into the exception's result.
        throw new StatusException("Unable to release Group", IpConfigMapper.toStatusResult(response.getStatus()));
    }

    /**
     * Sends one group request to the connected demultiplexer, listing the master and then
     * groupDevices, each with its address, serial and optional password; force is passed through.
     * On OTHER_ERROR, failed, unreachable or in-use devices win over devices with a wrong
     * password. So DuplicateKeysException comes before MissingKeysException, and ReadException is
     * thrown only when both lists are empty.
     */
    public static void createGroup(@Nonnull final GroupDevice master, @Nonnull final List<GroupDevice> groupDevices, boolean force) throws IOException, TimeoutException,
            InterruptedException, CommException, ReadException, MissingKeysException, DuplicateKeysException {
        final UfxMessage.Builder builder = UfxMessage.newBuilder();
        final UswDemultiplexerUniqueKey key = getDemultiplexer().getUniqueKey();
        builder.setSerialNumber(key.getSerialNumber().getText());
        final ProductNumber productNumber = key.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final SetGroupConfigReq.Builder newReleaseGroupConfigReqBuilder = CascadeCommand.SetGroupConfigReq.newBuilder();
        newReleaseGroupConfigReqBuilder.setForce(force);
        final UfxSetGroupDevice.Builder addDeviceBuilder = CascadeCommand.UfxSetGroupDevice.newBuilder();
        // getHostAddress gives the literal form of the address, so no name lookup happens here.
        // The device serial comes from the key, not from the address.
        addDeviceBuilder.setIpAddr(master.getAddress().getHostAddress());
        // getPassword returns a fresh copy on each call, so the null check and the value sent come
        // from two separate copies of the same array.
        if (master.getPassword() != null) {
            addDeviceBuilder.setPassword(String.copyValueOf(master.getPassword()));
        }
        addDeviceBuilder.setSerial(master.getKey().getSerialNumber().getText());
        // The master always goes into the device list first, ahead of every entry of groupDevices.
        newReleaseGroupConfigReqBuilder.addDeviceList(addDeviceBuilder);
        // An empty groupDevices list still sends a request that names the master alone.
        for (GroupDevice groupDevice : groupDevices) {
            final UfxSetGroupDevice.Builder deviceBuilder = CascadeCommand.UfxSetGroupDevice.newBuilder();
            deviceBuilder.setIpAddr(groupDevice.getAddress().getHostAddress());
            if (groupDevice.getPassword() != null) {
                deviceBuilder.setPassword(String.copyValueOf(groupDevice.getPassword()));
            }
            deviceBuilder.setSerial(groupDevice.getKey().getSerialNumber().getText());
            newReleaseGroupConfigReqBuilder.addDeviceList(deviceBuilder);
        }

        requestBuilder.setExtension(CascadeCommand.SetGroupConfigReq.setGroupConfigReq, newReleaseGroupConfigReqBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        final Response response = getDemultiplexer().sendRequest(builder);

        if (response.getStatus().equals(StatusCodes.STATUS_OK)) {
            return;
        }

        if (response.getStatus().equals(StatusCodes.OTHER_ERROR)) {
            SetGroupConfigResp resp = response.getExtension(CascadeCommand.SetGroupConfigResp.setGroupConfigResp);
            // As in releaseGroup, the first status is read off and not examined before the loop
            // sorts the remaining statuses into the two lists.
            Iterator<GroupConfigStatus> iterator = resp.getGroupConfigStatus().getDeviceStatusList().iterator();
            // skip first element.
            GroupConfigStatus groupConfigStatus = iterator.hasNext() ? iterator.next() : null;
            List<UswDemultiplexerUniqueKey> wrongPassword = new LinkedList<UswDemultiplexerUniqueKey>();
            List<UswDemultiplexerUniqueKey> wrongKey = new LinkedList<UswDemultiplexerUniqueKey>();
            while (iterator.hasNext()) {
                groupConfigStatus = iterator.next();
                switch (groupConfigStatus.getStatus()) {
                    case RELEASE_FAILED:
                    case COMMUNICATION_ERROR:
                    case UFX_IN_USE:
                        // Failed, unreachable and in-use devices are all collected as wrongKey.
                        // Their keys get the UFX800_1 product number.
                        wrongKey.add(new UswDemultiplexerUniqueKey(new SerialNumber(groupConfigStatus.getSerial()), ProductModel.UFX800_1.getNumber()));
                        break;
                    case WRONG_PASSWD:
                        wrongPassword.add(new UswDemultiplexerUniqueKey(new SerialNumber(groupConfigStatus.getSerial()), ProductModel.UFX800_1.getNumber()));
                        break;
                    default:
                        break;
                }
            }
            // Take later statuses A: UFX_IN_USE and B: WRONG_PASSWD. They throw a
            // DuplicateKeysException with [A]. B is reported through MissingKeysException only
            // once no device lands in wrongKey.
            if (!wrongKey.isEmpty()) {
                throw new DuplicateKeysException(wrongKey);
            } else if (!wrongPassword.isEmpty()) {
                throw new MissingKeysException(wrongPassword);
            } else {
                throw new ReadException(resp.toString());
            }
        }
        throw new StatusException("Unable to createGroup", IpConfigMapper.toStatusResult(response.getStatus()));
    }

    /**
     * Downloads the log of the device with the given key into memory and returns it; a null key
     * returns null without any request. A start request returns the number of parts. Then parts 0
     * to numParts-1 are fetched in order under the same random UUID, and their data is appended in
     * that order. A non-OK status on any request throws a StatusException and discards the parts
     * already read.
     */
    public static ByteArrayOutputStream downloadLog(@CheckForNull final UswDemultiplexerUniqueKey key) throws CommException, IOException, TimeoutException,
            InterruptedException {
        if (null == key) {
            return null;
        }
        final UUID uuid = UUID.randomUUID();
        final UuId.UUID.Builder uuidBuilder = UuId.UUID.newBuilder();
        uuidBuilder.setLeastSignificantBits(uuid.getLeastSignificantBits());
        uuidBuilder.setMostSignificantBits(uuid.getMostSignificantBits());

        // The connection is checked only after the null-key test, so a null key returns null even
        // when disconnected. A disconnected demultiplexer raises CommException before anything is
        // sent.
        if (!getDemultiplexer().isConnected()) {
            throw new CommException("Not Connected!!");
        }

        int numParts = 0;
        final UfxMessage.Builder builder = UfxMessage.newBuilder();
        builder.setSerialNumber(key.getSerialNumber().getText());
        final ProductNumber productNumber = key.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final StartLogFileDownloadReq.Builder startDownloadBuilder = LogDownloadCommand.StartLogFileDownloadReq.newBuilder();
        // uuidBuilder is cloned per request, so every message carries the same UUID value without
        // two messages sharing one builder.
        startDownloadBuilder.setUuid(uuidBuilder.clone());
        // The header builder is cloned for each request, so the start request's extension does not
        // stay on the builder that is reused for the parts.
        final UfxMessage.Builder startMessageBuilder = builder.clone();
        requestBuilder.setExtension(StartLogFileDownloadReq.startDownload, startDownloadBuilder.build());
        startMessageBuilder.setExtension(Request.request, requestBuilder.build());
        Response response = getDemultiplexer().sendRequest(startMessageBuilder);
        if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
            throw new StatusException("Unable to  upload Firmware. Invalid Status Code: " + response.getStatus(), IpConfigMapper.toStatusResult(response.getStatus()));
        }
        if (response.hasExtension(StartLogFileDownloadResp.startDownload)) {
            final StartLogFileDownloadResp startDownloadResp = response.getExtension(StartLogFileDownloadResp.startDownload);
            startDownloadResp.getFileName();
            // numParts stays 0 when the reply lacks the start extension. The loop is then skipped
            // and an empty stream is returned.
            numParts = startDownloadResp.getNumParts();
        }

        final ByteArrayOutputStream downloadStream = new ByteArrayOutputStream();
        // Part data passes through a buffer, and close flushes it into downloadStream. Closing a
        // ByteArrayOutputStream has no effect, so the returned stream still holds every byte
        // written.
        final BufferedOutputStream outputBufferedStream = new BufferedOutputStream(downloadStream);

        for (int part = 0; part < numParts; part++) {
            final DownloadLogFileReq.Builder downloadBuilder = LogDownloadCommand.DownloadLogFileReq.newBuilder();
            downloadBuilder.setUuid(uuidBuilder.clone());
            downloadBuilder.setPartNo(part);
            final UfxMessage.Builder downloadMessageBuilder = builder.clone();
            final Request.Builder requestDownloadBuilder = Request.newBuilder();
            requestDownloadBuilder.setExtension(DownloadLogFileReq.download, downloadBuilder.build());
            downloadMessageBuilder.setExtension(Request.request, requestDownloadBuilder.build());
            response = getDemultiplexer().sendRequest(downloadMessageBuilder);
            if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
                throw new StatusException("Unable to  upload Firmware. Invalid Status Code: " + response.getStatus(), IpConfigMapper.toStatusResult(response.getStatus()));
            }
            // A part reply without the download extension adds no bytes. The result can then be
            // shorter than all parts together, with no error raised.
            if (response.hasExtension(DownloadLogFileResp.download)) {
                final DownloadLogFileResp downloadResp = response.getExtension(DownloadLogFileResp.download);
                outputBufferedStream.write(downloadResp.getData().toByteArray());
            }
        }
        outputBufferedStream.close();
        return downloadStream;
    }

    /**
     * Asks the connected demultiplexer for the devices that are not in a group and returns one
     * entry per listed device, in reply order. Each entry's key and settings use the reported
     * serial with the UFX800_1 product number. An empty device list returns an empty list, and a
     * non-OK status throws StatusException.
     */
    public static List<CascadeEntry> getUngroupedDevices() throws IOException, TimeoutException, InterruptedException, CommException {
        List<CascadeEntry> result = new LinkedList<CascadeEntry>();
        final UfxMessage.Builder builder = UfxMessage.newBuilder();
        final UswDemultiplexerUniqueKey key = getDemultiplexer().getUniqueKey();
        builder.setSerialNumber(key.getSerialNumber().getText());
        final ProductNumber productNumber = key.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final GetUngroupedReq.Builder newGetUnGroupReqBuilder = CascadeCommand.GetUngroupedReq.newBuilder();
        requestBuilder.setExtension(CascadeCommand.GetUngroupedReq.getUngroupedReq, newGetUnGroupReqBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        final Response response = getDemultiplexer().sendRequest(builder);

        if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
            throw new StatusException("Unable to read Cascading Information.", IpConfigMapper.toStatusResult(response.getStatus()));
        }
        final GetUngroupedResp ungroupedResp = response.getExtension(CascadeCommand.GetUngroupedResp.getUngroupedResp);

        for (final UfxUngroupedDevice ungroupedDevice : ungroupedResp.getDeviceListList()) {

            // Only an IPv6 address is kept, and it becomes both the entry's address and its
            // NetUid. For an IPv4 literal both stay null, so that entry has neither an address nor
            // a UID.
            final InetAddress address = InetUtils.parseAddress(ungroupedDevice.getIpAddr());
            NetUid netUid = null;
            Inet6Address linkLocal = null;
            if (address instanceof Inet6Address) {
                linkLocal = (Inet6Address) address;
                netUid = new NetUid(linkLocal);
            }
            final SerialNumber serial = new SerialNumber(ungroupedDevice.getSerial());
            final UswDemultiplexerUniqueKey entryKey = new UswDemultiplexerUniqueKey(serial, ProductModel.UFX800_1.getNumber());
            final CascadeEntry cascadeEntry = new CascadeEntry(entryKey, linkLocal);
            DemultiplexerSettings demultiplexerInfo = new DemultiplexerSettings();
            demultiplexerInfo.setSerial(new SerialNumber(ungroupedDevice.getSerial()));
            demultiplexerInfo.setUid(netUid);
            demultiplexerInfo.setComment(ungroupedDevice.getComment());
            demultiplexerInfo.setProductNumber(ProductModel.UFX800_1.getNumber());
            // The visible flag carries whether the device reports a password set. setSecure turns
            // on the same flag for devices that refused a group request.
            demultiplexerInfo.setVisible(ungroupedDevice.getPasswdSet());
            cascadeEntry.setConfig(demultiplexerInfo);
            result.add(cascadeEntry);
        }
        return result;
    }

    /**
     * Looks the Demultiplexer bean up from the application context on every call. Methods here
     * call it several times per request, and each call gets the bean the context holds at that
     * moment.
     */
    private static de.zalbenex.usw800.comm.Demultiplexer getDemultiplexer() {
        return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
    }

    /**
     * Reads the cascade membership of the connected demultiplexer. Keys with product numbers come
     * from the unique-key list when it has entries; otherwise the plain serial list is used,
     * giving keys without a product number. The master key follows the same preference between the
     * masterKey field and the master serial. A non-OK status throws StatusException.
     */
    public static CascadeInfo getCascadeInfo() throws IOException, TimeoutException, InterruptedException, StatusException, CommException {
        final CascadeInfo result = new CascadeInfo();
        final UfxMessage.Builder builder = UfxMessage.newBuilder();
        final UswDemultiplexerUniqueKey key = getDemultiplexer().getUniqueKey();
        builder.setSerialNumber(key.getSerialNumber().getText());
        final ProductNumber productNumber = key.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final GetCascadeReq.Builder getBuilder = CascadeCommand.GetCascadeReq.newBuilder();
        requestBuilder.setExtension(CascadeCommand.GetCascadeReq.getCascadeReq, getBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        final Response response = getDemultiplexer().sendRequest(builder);
        List<UswDemultiplexerUniqueKey> keys = new java.util.LinkedList<UswDemultiplexerUniqueKey>();
        if (response.getStatus().equals(StatusCodes.STATUS_OK)) {
            final GetCascadeResp resp = response.getExtension(CascadeCommand.GetCascadeResp.getCascadeResp);
            // Take a reply with two unique keys and three serials. It gives two keys with product
            // numbers, because the serials are read only when the unique-key list is empty.
            if (0 != resp.getUniqueKeyListCount()) {
                for (UniqueKey uniqueKey : resp.getUniqueKeyListList()) {
                    keys.add(new UswDemultiplexerUniqueKey(new SerialNumber(uniqueKey.getSerialNumber()), new ProductNumber(uniqueKey.getProductNumber())));
                }
            } else {
                for (String serialstring : resp.getSerialNumberListList()) {
                    keys.add(new UswDemultiplexerUniqueKey(new SerialNumber(serialstring)));
                }
            }
            result.setKeys(Collections.unmodifiableList(keys));
            if (resp.hasMasterKey()) {
                result.setMasterKey(new UswDemultiplexerUniqueKey(new SerialNumber(resp.getMasterKey().getSerialNumber()), new ProductNumber(resp.getMasterKey().getProductNumber())));
            } else {
                // Without a masterKey field, the master key is built from the master serial alone
                // and has no product number.
                result.setMasterKey(new UswDemultiplexerUniqueKey(new SerialNumber(resp.getMaster())));
            }
        } else {
            throw new StatusException("Unable to read Cascading Information.", IpConfigMapper.toStatusResult(response.getStatus()));
        }
        return result;
    }

    @Nullable
    public static CascadeConfig getCascadeConfig() throws IOException, TimeoutException, InterruptedException, StatusException, CommException {
        CascadeConfig cascadingInformation = null;
        final UfxMessage.Builder builder = UfxMessage.newBuilder();
        UswDemultiplexerUniqueKey key = getDemultiplexer().getUniqueKey();
        builder.setSerialNumber(key.getSerialNumber().getText());
        final ProductNumber productNumber = key.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        } else {
            // A key without a product number is replaced by one with UFX800_1 before it is stored
            // as the owner key. The request header itself is still sent without a product number.
            key = new UswDemultiplexerUniqueKey(key.getSerialNumber(), ProductModel.UFX800_1.getNumber());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final GetCascadeReq.Builder getBuilder = CascadeCommand.GetCascadeReq.newBuilder();
        requestBuilder.setExtension(CascadeCommand.GetCascadeReq.getCascadeReq, getBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        final Response response = getDemultiplexer().sendRequest(builder);

        if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
            throw new StatusException("Unable to read Cascading Information.", IpConfigMapper.toStatusResult(response.getStatus()));
        }
        final GetCascadeResp resp = response.getExtension(CascadeCommand.GetCascadeResp.getCascadeResp);
        List<CascadeEntry> entries = new java.util.LinkedList<CascadeEntry>();
        cascadingInformation = new CascadeConfig();

        if (resp.hasMaster()) {
            // Set only when the reply has a master, so getMaster returns null otherwise. The key
            // always gets the UFX800_1 product number.
            cascadingInformation.setMaster(new UswDemultiplexerUniqueKey(new SerialNumber(resp.getMaster()), ProductModel.UFX800_1.getNumber()));
        }

        // Entries are created in reply order with UFX800_1 keys. As in getUngroupedDevices, an
        // address that is not IPv6 leaves the entry's address null.
        for (final UfxGroupDevice groupDevice : resp.getGroupDeviceListList()) {
            final InetAddress address = InetUtils.parseAddress(groupDevice.getIpAddr());
            Inet6Address linkLocal = null;
            if (address instanceof Inet6Address) {
                linkLocal = (Inet6Address) address;
            }
            final SerialNumber serial = new SerialNumber(groupDevice.getSerial());
            final UswDemultiplexerUniqueKey entryKey = new UswDemultiplexerUniqueKey(serial, ProductModel.UFX800_1.getNumber());
            final CascadeEntry cascadeEntry = new CascadeEntry(entryKey, linkLocal);
            entries.add(cascadeEntry);
        }

        // Settings are read in parallel, with each task writing only into its own entry, so no two
        // tasks touch the same object. A failed read is logged and leaves that entry's config null
        // instead of failing the whole call.
        java.util.concurrent.ThreadPoolExecutor configReaderthreadPool = ThreadPools.createPool(10, "readCascadingInformationV2");
        for (final CascadeEntry entry : entries) {
            final Runnable readerTask = new Runnable() {

                /*
                 * (non-Javadoc)
                 *
                 * @see java.lang.Runnable#run()
                 */
                @Override
                public void run() {
                    try {
                        DemultiplexerSettings demultiplexerInfo = readUfxConfig(entry.getKey());
                        entry.setConfig(demultiplexerInfo);
                    } catch (IOException | TimeoutException | InterruptedException | CommException exception) {
                        logger.error("Unable read config of demultiplexer: " + entry.getKey(), exception);
                    }
                }
            };
            try {
                // execute can refuse a task, for example once the pool is shut down. The refusal
                // is logged, and the entry then stays without a config.
                configReaderthreadPool.execute(readerTask);
            } catch (Exception exception) {
                logger.error("Unable to sync time of demultiplexer: " + entry.getKey(), exception);
            }
        }
        configReaderthreadPool.shutdown();
        // shutdown lets the queued tasks finish, and awaitTermination blocks for up to 60 minutes
        // so that the configs are set before the entries are stored.
        configReaderthreadPool.awaitTermination(60, TimeUnit.MINUTES);
        // setEntries copies the list but keeps the same entry objects, so the configs written by
        // the tasks show up in the returned config.
        cascadingInformation.setEntries(entries);
        cascadingInformation.setOwnerKey(key);
        return cascadingInformation;
    }

    @CheckForNull
    public static NitLcnStore readNitData(@Nullable final LevelControl control) throws IOException, TimeoutException, InterruptedException, CommException {
        // Without a caller's controller a no-op one is used, so the progress calls below need no
        // null checks.
        final LevelControl controller = (control != null) ? control : new LevelControl() {

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public void setLevel(double level) {
            }

        };

        final UUID uuid = UUID.randomUUID();
        final UuId.UUID.Builder uuidBuilder = UuId.UUID.newBuilder();
        uuidBuilder.setLeastSignificantBits(uuid.getLeastSignificantBits());
        uuidBuilder.setMostSignificantBits(uuid.getMostSignificantBits());
        final UfxMessage.Builder builder = UfxMessage.newBuilder();
        final UswDemultiplexerUniqueKey key = getDemultiplexer().getUniqueKey();

        builder.setSerialNumber(key.getSerialNumber().getText());
        final ProductNumber productNumber = key.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }

        final Request.Builder requestBuilder = Request.newBuilder();
        final GetNitDataReq.Builder getBuilder = NitCommand.GetNitDataReq.newBuilder();
        getBuilder.setUuid(uuidBuilder.clone());
        getBuilder.setPartNum(0);
        requestBuilder.setExtension(NitCommand.GetNitDataReq.getNitDataReq, getBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        ByteArrayOutputStream byteArrayOutputStream = null;
        Response response = getDemultiplexer().sendRequest(builder);

        if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
            throw new StatusException("Unable to read the NIT data from the connected demultiplexer.", IpConfigMapper.toStatusResult(response.getStatus()));
        }
        final GetNitDataResp resp = response.getExtension(NitCommand.GetNitDataResp.getNitDataResp);
        final int numParts = resp.getMaxParts();
        // Zero parts means there is nothing to read. Returning here also keeps a zero divisor out
        // of the progress level below.
        if (0 == numParts) {
            return null;
        }
        final ByteString data = resp.getData();

        byteArrayOutputStream = new ByteArrayOutputStream();
        // Take numParts 4. Part 0 sets the level to 25, and parts 1, 2 and 3 raise it to 50, 75
        // and 100.
        byteArrayOutputStream.write(data.toByteArray());
        // Send the feedback of controller.
        controller.setLevel((100 / (double) numParts) * 1);
        for (int index = 1; index < numParts; index++) {

            // Each later part gets a fresh header and request built from the same key fields, so
            // no extension from the previous part is carried over.
            final UfxMessage.Builder builder1 = UfxMessage.newBuilder();

            builder1.setSerialNumber(key.getSerialNumber().getText());
            if (null != productNumber) {
                builder1.setProductNumber(productNumber.getText());
            }
            final Request.Builder requestBuilder1 = Request.newBuilder();
            final GetNitDataReq.Builder getBuilder1 = NitCommand.GetNitDataReq.newBuilder();
            getBuilder1.setUuid(uuidBuilder.clone());
            getBuilder1.setPartNum(index);
            requestBuilder1.setExtension(NitCommand.GetNitDataReq.getNitDataReq, getBuilder1.build());
            builder1.setExtension(Request.request, requestBuilder1.build());
            response = getDemultiplexer().sendRequest(builder1);
            if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
                throw new StatusException("Unable to read the NIT data from the connected demultiplexer.", IpConfigMapper.toStatusResult(response.getStatus()));
            }
            final GetNitDataResp resp1 = response.getExtension(NitCommand.GetNitDataResp.getNitDataResp);

            byteArrayOutputStream.write(resp1.getData().toByteArray());
            // Send the feedback of controller.
            controller.setLevel((100 / (double) numParts) * (index + 1));
        }
        NitLcnStore store = null;
        try {
            // Parsing uses the extension registry from ExtensionRegistryProvider, so extension
            // fields in the store are parsed as extensions instead of being left as unknown
            // fields.
            store = NitLcnStore.parseFrom(byteArrayOutputStream.toByteArray(), ExtensionRegistryProvider.getExtensionRegistry());
        } catch (InvalidProtocolBufferException exception) {
            logger.error("Demultiplexer.readNitData(...): ", exception);
        }
        return store;

    }

    /**
     * Reads the network id and network name of the device with the given key, or of the connected
     * demultiplexer when key is null, and returns them as an Identifier. A non-OK status throws
     * StatusException.
     */
    public static Identifier readNitInfo(UswDemultiplexerUniqueKey key) throws IOException, TimeoutException, InterruptedException, StatusException, CommException {
        final UfxMessage.Builder builder = UfxMessage.newBuilder();
        // A null key means the connected demultiplexer. The same default applies in readUfxConfig,
        // readUfxInfo, readUfxSettings, readSlotInfo, setIpConfig, setUfxConfig, identify, ping
        // and setTime.
        final UswDemultiplexerUniqueKey targetKey = (key == null) ? getDemultiplexer().getUniqueKey() : key;

        builder.setSerialNumber(targetKey.getSerialNumber().getText());
        final ProductNumber productNumber = targetKey.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final GetNitInfoReq.Builder getBuilder = NitCommand.GetNitInfoReq.newBuilder();
        requestBuilder.setExtension(NitCommand.GetNitInfoReq.getNitInfoReq, getBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        Response response = getDemultiplexer().sendRequest(builder);

        if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
            throw new StatusException("Unable to read the NIT data from the connected demultiplexer.", IpConfigMapper.toStatusResult(response.getStatus()));
        }
        final GetNitInfoResp infoResp = response.getExtension(NitCommand.GetNitInfoResp.getNitInfoResp);
        return new Identifier(new NetworkId(new UnsignedShort(infoResp.getNetworkId())), new de.zalbenex.usw800.common.types.network.HostName(infoResp.getNetworkName()));
    }

    /**
     * Reads one device's configuration into DemultiplexerSettings. The reply gives the device type
     * from the sort byte, the comment, the host from the IP configuration, the netmask and, if
     * reported, a UID from the link-local address. The port, serial number and product number do
     * not come from the reply.
     */
    public static DemultiplexerSettings readUfxConfig(UswDemultiplexerUniqueKey key) throws IOException, TimeoutException, InterruptedException, StatusException, CommException {
        final UfxMessage.Builder builder = UfxMessage.newBuilder();
        final UswDemultiplexerUniqueKey targetKey = (key == null) ? getDemultiplexer().getUniqueKey() : key;
        builder.setSerialNumber(targetKey.getSerialNumber().getText());
        final ProductNumber productNumber = targetKey.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final GetUfxConfigReq.Builder getBuilder = UfxConfigCommand.GetUfxConfigReq.newBuilder();
        requestBuilder.setExtension(UfxConfigCommand.GetUfxConfigReq.getUfxConfigReq, getBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        Response response = getDemultiplexer().sendRequest(builder);
        if (response.getStatus().equals(StatusCodes.STATUS_OK)) {
            final GetUfxConfigResp resp = response.getExtension(UfxConfigCommand.GetUfxConfigResp.getUfxConfigResp);
            DemultiplexerSettings demultiplexerInfo = new DemultiplexerSettings();
            demultiplexerInfo.setDeviceType(new UswIntegerValue(resp.getConfigParam().getSortByte()));
            demultiplexerInfo.setComment(resp.getConfigParam().getComment());
            demultiplexerInfo.setHostOrIp(new HostName(resp.getConfigParam().getIpConfig().getIpAddress()));
            if (resp.hasIpv6LinkLocalAddr()) {
                // The result of parseLinkLocalAddress is cast to Inet6Address, so the reply's
                // link-local field must hold an IPv6 address.
                demultiplexerInfo.setUid(new NetUid((Inet6Address) InetUtils.parseLinkLocalAddress(resp.getIpv6LinkLocalAddr())));
            }
            // The option is read from the connection used for the request, not from the device.
            // Every device read through that connection therefore gets the same port.
            ProtocolOption protocolOption = getDemultiplexer().getOption(ProtocolOption.class);
            // Without a protocol option the default port is used.
            if (protocolOption == null) {
                demultiplexerInfo.setPort(new UswPort(9320));
            } else {
                demultiplexerInfo.setPort(protocolOption.getValue());
            }
            demultiplexerInfo.setNetmask(new NetMask(resp.getConfigParam().getIpConfig().getNetmask()));
            demultiplexerInfo.setSerial(targetKey.getSerialNumber());
            // Taken from the request key, so it is null here when the key had no product number.
            demultiplexerInfo.setProductNumber(targetKey.getProductNumber());
            return demultiplexerInfo;
        }
        logger.error("Unable to read UfxConfig. Wrong status code :" + response.getStatus());
        throw new StatusException("Unable to read UfxConfig.", IpConfigMapper.toStatusResult(response.getStatus()));
    }

    /**
     * Reads the version, hardware and identity data of one device and packs it into a
     * DeviceContext. The three build dates are optional in the reply and stay null when absent. A
     * non-OK status is logged and thrown as StatusException.
     */
    public static DeviceContext readUfxInfo(UswDemultiplexerUniqueKey key) throws IOException, TimeoutException, InterruptedException, StatusException, CommException {
        final UfxMessage.Builder builder = UfxMessage.newBuilder();
        final UswDemultiplexerUniqueKey targetKey = (key == null) ? getDemultiplexer().getUniqueKey() : key;
        builder.setSerialNumber(targetKey.getSerialNumber().getText());
        final ProductNumber productNumber = targetKey.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final GetUfxInfoReq.Builder getBuilder = UfxInfoCommand.GetUfxInfoReq.newBuilder();
        requestBuilder.setExtension(UfxInfoCommand.GetUfxInfoReq.getUfxInfoReq, getBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        Response response = getDemultiplexer().sendRequest(builder);
        if (response.getStatus().equals(StatusCodes.STATUS_OK)) {
            final GetUfxInfoResp resp = response.getExtension(UfxInfoCommand.GetUfxInfoResp.getUfxInfoResp);
            final BootLoaderVersion bootLoaderVersion = new BootLoaderVersion(resp.getBootloaderVersion());
            final BundleVersion bundleVersion = new BundleVersion(resp.getBundleVersion());
            final FirmwareVersion firmwareVersion = new FirmwareVersion(resp.getFirmwareVersion());
            final HardwareVersion hardwareVersion = new HardwareVersion(resp.getHwVersion());
            final MacAddress macAddress = new MacAddress(resp.getMacAddress());
            final OsVersion osVersion = new OsVersion(resp.getOsVersion());
            // The serial and product number are taken from the reply here, unlike readUfxConfig,
            // which takes them from the request key.
            final ProductNumber deviceProductNumber = new ProductNumber(resp.getProductNumber());
            final SerialNumber serialNumber = new SerialNumber(resp.getSerialNumber());
            BuildDate fwBuildDate = null;
            if (resp.hasFwBuildDate()) {
                fwBuildDate = new BuildDate(resp.getFwBuildDate());
            }
            BuildDate osBuildDate = null;
            if (resp.hasOsBuildDate()) {
                osBuildDate = new BuildDate(resp.getOsBuildDate());
            }
            BuildDate blBuildDate = null;
            if (resp.hasBlBuildDate()) {
                blBuildDate = new BuildDate(resp.getBlBuildDate());
            }
            BuildNumber buildNumber = null;
            try {
                // The build text is parsed through UnsignedInt. When that throws
                // NumberFormatException, the DeviceContext gets a null build number instead of the
                // read failing.
                buildNumber = new BuildNumber(new UnsignedInt(resp.getBuild()));
            } catch (NumberFormatException exception) {
                // The build number stays unset when the build value is not a number.
            }
            return new DeviceContext(bootLoaderVersion, blBuildDate, bundleVersion, buildNumber, firmwareVersion, fwBuildDate, hardwareVersion, macAddress, osVersion,
                    osBuildDate, deviceProductNumber, serialNumber);
        }
        logger.error("Unable to read UfxInfo. Wrong status code :" + response.getStatus());
        throw new StatusException("Unable to read UfxInfo.", IpConfigMapper.toStatusResult(response.getStatus()));
    }

    /**
     * Reads the same configuration as readUfxConfig but maps it into InterfaceSettings: group id,
     * sort byte, comment, and an IpConfig holding mode, address, optional gateway, netmask, port
     * and optional link-local address. The locals are assigned only in the OK branch. Every other
     * status throws before they are used.
     */
    public static InterfaceSettings readUfxSettings(UswDemultiplexerUniqueKey key) throws IOException, TimeoutException, InterruptedException, StatusException,
            CommException {
        IpSetupMode mode;
        UswIntegerValue integerValue;
        String name;
        GroupId groupId;
        InetAddress ip = null;
        InetAddress gateway = null;
        UswPort port;
        NetMask netmask;
        Inet6Address linkLocal = null;
        final UfxMessage.Builder builder = UfxMessage.newBuilder();
        final UswDemultiplexerUniqueKey value = (key == null) ? getDemultiplexer().getUniqueKey() : key;
        builder.setSerialNumber(value.getSerialNumber().getText());
        final ProductNumber productNumber = value.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final GetUfxConfigReq.Builder getBuilder = UfxConfigCommand.GetUfxConfigReq.newBuilder();
        requestBuilder.setExtension(UfxConfigCommand.GetUfxConfigReq.getUfxConfigReq, getBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        Response response = getDemultiplexer().sendRequest(builder);
        if (response.getStatus().equals(StatusCodes.STATUS_OK)) {
            final GetUfxConfigResp resp = response.getExtension(UfxConfigCommand.GetUfxConfigResp.getUfxConfigResp);
            mode = IpConfigMapper.toTypeFromProto(resp.getConfigParam().getIpConfig().getMode());
            integerValue = new UswIntegerValue(resp.getConfigParam().getSortByte());
            name = resp.getConfigParam().getComment();
            groupId = new GroupId(resp.getConfigParam().getGroupId());
            // getByName parses an address literal without a lookup. A host name in this field
            // would be resolved through DNS instead and could throw UnknownHostException, which is
            // an IOException.
            ip = InetAddress.getByName(resp.getConfigParam().getIpConfig().getIpAddress());
            if (resp.getConfigParam().getIpConfig().hasGateway()) {
                gateway = InetAddress.getByName(resp.getConfigParam().getIpConfig().getGateway());
            }
            // As in readUfxConfig, the port comes from the connection's ProtocolOption, with 9320
            // when none is set, not from the reply.
            ProtocolOption protocolOption = getDemultiplexer().getOption(ProtocolOption.class);
            // Without a protocol option the default port is used.
            if (protocolOption == null) {
                port = new UswPort(9320);
            } else {
                port = protocolOption.getValue();
            }
            netmask = new NetMask(resp.getConfigParam().getIpConfig().getNetmask());
            if (resp.hasIpv6LinkLocalAddr()) {
                // This uses the plain parseAddress rather than parseLinkLocalAddress, and the cast
                // again requires an IPv6 value.
                linkLocal = (Inet6Address) InetUtils.parseAddress(resp.getIpv6LinkLocalAddr());
            }

        } else {
            logger.error("Unable to read UfxConfig. Wrong status code :" + response.getStatus());
            throw new StatusException("Unable to read UfxConfig.", IpConfigMapper.toStatusResult(response.getStatus()));
        }
        IpConfig config = new IpConfig(mode, gateway, ip, netmask, port, linkLocal);
        return new InterfaceSettings(groupId, integerValue, name, config);
    }

    /**
     * Lists the modules in the slots of one device, one ModuleInfo per entry of the reply, in
     * reply order. Slot ids are the positions in that list, starting at 0. Absent optional fields
     * get defaults: ready is true, the reboot counter is "0" and the LED state is LED_CONST_OFF.
     */
    public static List<ModuleInfo> readSlotInfo(UswDemultiplexerUniqueKey key) throws IOException, TimeoutException, InterruptedException, StatusException, CommException {
        final UfxMessage.Builder builder = UfxMessage.newBuilder();
        final UswDemultiplexerUniqueKey targetKey = (key == null) ? getDemultiplexer().getUniqueKey() : key;
        builder.setSerialNumber(targetKey.getSerialNumber().getText());
        final ProductNumber productNumber = targetKey.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final GetSlotInfoReq.Builder getBuilder = SlotInfoCommand.GetSlotInfoReq.newBuilder();
        requestBuilder.setExtension(SlotInfoCommand.GetSlotInfoReq.getSlotInfoReq, getBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        Response response = getDemultiplexer().sendRequest(builder);
        if (response.getStatus().equals(StatusCodes.STATUS_OK)) {
            List<ModuleInfo> moduleInfos = new LinkedList<>();
            int slotId = 0;
            final GetSlotInfoResp resp = response.getExtension(SlotInfoCommand.GetSlotInfoResp.getSlotInfoResp);
            final List<ModuleInfoMsg> deviceTypeList = resp.getDeviceTypeList();
            ModuleInfo moduleInfo = null;
            for (final ModuleInfoMsg moduleInfoResponse : deviceTypeList) {
                // A reply with three entries gives ModulePortIds 0, 1 and 2, incremented once per
                // entry.
                final ModulePortId modulePortId = new ModulePortId(slotId++);

                final boolean ready = moduleInfoResponse.hasModuleReady() ? moduleInfoResponse.getModuleReady() : true;
                final RebootCounter rebootCounter = (moduleInfoResponse.hasRebootCounter()) ? new RebootCounter(new UnsignedInt(moduleInfoResponse.getRebootCounter())) : new RebootCounter("0");

                ModuleInfo.LedState state = null;
                if (moduleInfoResponse.hasSystemLedState()) {
                    switch (moduleInfoResponse.getSystemLedState()) {
                        case LED_ALTERNATE_GNAM:
                            state = ModuleInfo.LedState.LED_ALTERNATE_GNAM;
                            break;
                        case LED_ALTERNATE_GNRD:
                            state = ModuleInfo.LedState.LED_ALTERNATE_GNRD;
                            break;
                        case LED_ALTERNATE_GNRDAM:
                            state = ModuleInfo.LedState.LED_ALTERNATE_GNRDAM;
                            break;
                        case LED_ALTERNATE_RDAM:
                            state = ModuleInfo.LedState.LED_ALTERNATE_RDAM;
                            break;
                        case LED_CONST_AMBER:
                            state = ModuleInfo.LedState.LED_CONST_AMBER;
                            break;
                        case LED_CONST_GREEN:
                            state = ModuleInfo.LedState.LED_CONST_GREEN;
                            break;
                        case LED_CONST_RED:
                            state = ModuleInfo.LedState.LED_CONST_RED;
                            break;
                        case LED_FLASH_AMBER:
                            state = ModuleInfo.LedState.LED_FLASH_AMBER;
                            break;
                        case LED_FLASH_GREEN:
                            state = ModuleInfo.LedState.LED_FLASH_GREEN;
                            break;
                        case LED_FLASH_RED:
                            state = ModuleInfo.LedState.LED_FLASH_RED;
                            break;
                        default:
                            break;
                    }
                }
                // Covers both an absent LED field and any reported value the switch does not map.
                if (state == null) {
                    state = ModuleInfo.LedState.LED_CONST_OFF;
                }

                // An empty slot carries only the key and port id. A compact module takes its type
                // from the device type, and a compact-plus module from its module product number.
                // Any other connection state gets ModuleType.NONE along with the read status
                // fields.
                switch (moduleInfoResponse.getConnectionState()) {
                    case NOT_CONNECTED:
                        moduleInfo = new ModuleInfo(targetKey, modulePortId);
                        break;
                    case UFO_COMPACT_MODULE:
                        final ModuleType moduleType = new ModuleType(moduleInfoResponse.getDeviceType());

                        moduleInfo = new ModuleInfo(targetKey, modulePortId, moduleType, ready, rebootCounter, state);
                        break;
                    case UFO_COMPACTPLUS_MODULE:
                        final ModuleType moduleTypeCompactPlus = new ModuleType(moduleInfoResponse.getModuleProductNumber());
                        moduleInfo = new ModuleInfo(targetKey, modulePortId, moduleTypeCompactPlus, ready, rebootCounter, state);
                        break;
                    default:
                        moduleInfo = new ModuleInfo(targetKey, modulePortId, ModuleType.NONE, ready, rebootCounter, state);
                        break;
                }
                moduleInfos.add(moduleInfo);
            }

            return moduleInfos;
        }
        logger.error("Unable to read Slot Information. Wrong status code :" + response.getStatus());
        throw new StatusException("Unable to read Slot Information.", IpConfigMapper.toStatusResult(response.getStatus()));
    }

    /**
     * Sends a new default IpConfig through setIpConfig. setIpConfig reads the address, netmask and
     * gateway of that config, so the default must supply all three.
     */
    public static void resetIpConfig(UswDemultiplexerUniqueKey key) throws IOException, TimeoutException, InterruptedException, StatusException, CommException {
        setIpConfig(key, new IpConfig());
    }

    /**
     * Writes the network id and name of the identifier to every device of the cascade in parallel.
     * Errors are recorded only while isConnectedTo still holds for the failing key. After all
     * tasks end, the first recorded error is rethrown with its own type or wrapped in a
     * CommException. A pool that does not finish within 60 minutes gives a TimeoutException.
     */
    public static void saveNitInfo(Identifier identifier) throws IOException, TimeoutException, InterruptedException, StatusException, CommException {
        final UfxMessage.Builder builder = UfxMessage.newBuilder();

        // The cascade read comes first, so a failure there throws before any device is written.
        CascadeInfo readCascadingInformation = getCascadeInfo();
        final Request.Builder requestBuilder = Request.newBuilder();

        final SetNitInfoReq.Builder setNitInfoBuilder = NitCommand.SetNitInfoReq.newBuilder();
        setNitInfoBuilder.setNetworkId(identifier.getNetworkId().getId().intValue());
        setNitInfoBuilder.setNetworkName(identifier.getNetworkName().getHostName());
        // The NIT version is always sent as 0, whatever the identifier holds.
        setNitInfoBuilder.setNitVersion(0);

        requestBuilder.setExtension(NitCommand.SetNitInfoReq.setNitInfoReq, setNitInfoBuilder.build());
        final Collection<Exception> errors = Collections.synchronizedList(new LinkedList<Exception>());
        java.util.concurrent.ThreadPoolExecutor saveNitInfoThreads = ThreadPools.createPool(10, "SaveNitInformationPool");
        // One header builder is reused for all keys and changed on every pass. Each task therefore
        // clones it in its constructor, before the next pass overwrites the serial and request.
        for (UswDemultiplexerUniqueKey uswDemultiplexerUniqueKey : readCascadingInformation.getKeys()) {
            builder.setSerialNumber(uswDemultiplexerUniqueKey.getSerialNumber().getText());
            final ProductNumber productNumber = uswDemultiplexerUniqueKey.getProductNumber();
            if (null != productNumber) {
                builder.setProductNumber(productNumber.getText());
            }

            builder.setExtension(Request.request, requestBuilder.clone().build());
            // A local class whose tasks each own a cloned header and share the synchronized error
            // list.
            class SaveNitTask implements Runnable {

                private final UswDemultiplexerUniqueKey key;
                private final UfxMessage.Builder builder;
                private final Collection<Exception> errors;

                public SaveNitTask(UfxMessage.Builder builder, UswDemultiplexerUniqueKey key, Collection<Exception> errors) {
                    this.builder = builder.clone();
                    this.key = key;
                    this.errors = errors;
                }

                @Override
                public void run() {

                    Response response = null;
                    try {
                        response = getDemultiplexer().sendRequest(builder);
                    } catch (IOException | TimeoutException | InterruptedException | CommException exception) {
                        // A failure is recorded only when isConnectedTo(key) is true; otherwise it
                        // is dropped and does not fail the call.
                        if (getDemultiplexer().isConnectedTo(key)) {
                            errors.add(exception);
                        }
                        return;
                    }
                    if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
                        if (getDemultiplexer().isConnectedTo(key)) {
                            errors.add(new StatusException("Unable to save the NIT data to connected demultiplexer.", IpConfigMapper.toStatusResult(response.getStatus())));
                        }
                    }

                }
            };
            saveNitInfoThreads.execute(new SaveNitTask(builder, uswDemultiplexerUniqueKey, errors));
        }
        saveNitInfoThreads.shutdown();
        if (!saveNitInfoThreads.awaitTermination(60, TimeUnit.MINUTES)) {
            throw new TimeoutException("SaveNitInformationTask blocked!");
        }
        if (!errors.isEmpty()) {
            // Only the first recorded error is thrown. The tasks add errors to the list as they
            // finish, so which error comes first depends on timing.
            final Throwable exception = errors.iterator().next();
            if (exception instanceof IOException) {
                throw (IOException) exception;
            } else if (exception instanceof TimeoutException) {
                throw (TimeoutException) exception;
            } else if (exception instanceof InterruptedException) {
                throw (InterruptedException) exception;
            } else if (exception instanceof CommException) {
                throw (CommException) exception;
            } else if (exception instanceof StatusException) {
                throw (StatusException) exception;
            } else {
                throw new CommException(exception);
            }
        }
    }

    /**
     * Writes an IP configuration to one device. The types MANUAL, DHCP, DHCPV6 and IPV6LINKLOCAL
     * map onto the protobuf modes of the same names, and every other type is sent as ZEROCONF. The
     * address, netmask and gateway are always sent, so all three must be set in ipConfig.
     */
    public static void setIpConfig(UswDemultiplexerUniqueKey key, IpConfig ipConfig) throws IOException, TimeoutException, InterruptedException, StatusException, CommException {
        final UfxMessage.Builder builder = UfxMessage.newBuilder();

        final UswDemultiplexerUniqueKey value = (key == null) ? getDemultiplexer().getUniqueKey() : key;
        builder.setSerialNumber(value.getSerialNumber().getText());
        final ProductNumber productNumber = value.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final SetIpConfigReq.Builder newIpConfigReq = IpConfigCommand.SetIpConfigReq.newBuilder();
        final IpConfigParam.Builder paramBuilder = IpConfigParam.newBuilder();
        switch (ipConfig.getType()) {
            case MANUAL:
                paramBuilder.setMode(IpConfigParam.IpSetupMode.MANUAL);
                break;
            case DHCP:
                paramBuilder.setMode(IpConfigParam.IpSetupMode.DHCP);
                break;
            case DHCPV6:
                paramBuilder.setMode(IpConfigParam.IpSetupMode.DHCPV6);
                break;
            case IPV6LINKLOCAL:
                paramBuilder.setMode(IpConfigParam.IpSetupMode.IPV6LINKLOCAL);
                break;
            default:
                paramBuilder.setMode(IpConfigParam.IpSetupMode.ZEROCONF);
                break;
        }
        paramBuilder.setIpAddress(ipConfig.getIpAddress().getHostAddress());
        paramBuilder.setNetmask(ipConfig.getNetMask().getBitsText());
        paramBuilder.setGateway(ipConfig.getGateway().getHostAddress());
        newIpConfigReq.setIpConfigParam(paramBuilder);
        requestBuilder.setExtension(IpConfigCommand.SetIpConfigReq.setIpConfigReq, newIpConfigReq.build());
        builder.setExtension(Request.request, requestBuilder.build());
        final Response response = getDemultiplexer().sendRequest(builder);
        if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
            throw new StatusException("Unable to save the IP Settings.", IpConfigMapper.toStatusResult(response.getStatus()));
        }
    }

    /**
     * Writes the group id, sort byte, comment and optional IP settings to one device. Each field
     * is sent only when the setting holds a value, so null fields are left out of the request. The
     * IP mode is converted by IpConfigMapper, and the address, netmask and gateway are each
     * optional.
     */
    public static void setUfxConfig(UswDemultiplexerUniqueKey key, InterfaceSettings setting) throws IOException, TimeoutException, InterruptedException, StatusException, CommException {
        final UfxMessage.Builder builder = UfxMessage.newBuilder();

        final UswDemultiplexerUniqueKey value = (key == null) ? getDemultiplexer().getUniqueKey() : key;
        builder.setSerialNumber(value.getSerialNumber().getText());
        final ProductNumber productNumber = value.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final SetUfxConfigReq.Builder newIpConfigReq = UfxConfigCommand.SetUfxConfigReq.newBuilder();
        final UfxConfigParam.Builder paramBuilder = UfxConfigCommand.UfxConfigParam.newBuilder();
        if (setting.getGroupId() != null) {
            paramBuilder.setGroupId(setting.getGroupId().getGroupId());
        }
        if (setting.getSlot() != null) {
            // The settings' slot value goes into the sort byte, the same field readUfxSettings
            // reads back into the UswIntegerValue of InterfaceSettings.
            paramBuilder.setSortByte(setting.getSlot().getValue());
        }
        if (setting.getName() != null) {
            paramBuilder.setComment(setting.getName());
        }
        final IpConfig ipConfig = setting.getConfig();
        if (ipConfig != null) {
            IpConfigParam.Builder ipConfigParamBuilder = IpConfigCommand.IpConfigParam.newBuilder();
            ipConfigParamBuilder.setMode(IpConfigMapper.toProtoSetupMode(ipConfig.getType()));
            if (ipConfig.getIpAddress() != null) {
                ipConfigParamBuilder.setIpAddress(ipConfig.getIpAddress().getHostAddress());
            }
            if (ipConfig.getNetMask() != null) {
                ipConfigParamBuilder.setNetmask(ipConfig.getNetMask().getBitsText());
            }
            if (ipConfig.getGateway() != null) {
                ipConfigParamBuilder.setGateway(ipConfig.getGateway().getHostAddress());
            }
            paramBuilder.setIpConfig(ipConfigParamBuilder);
        }
        newIpConfigReq.setConfigParam(paramBuilder);
        requestBuilder.setExtension(UfxConfigCommand.SetUfxConfigReq.setUfxConfigReq, newIpConfigReq.build());
        builder.setExtension(Request.request, requestBuilder.build());
        final Response response = getDemultiplexer().sendRequest(builder);
        if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
            throw new StatusException("Unable to save the IP Settings.", IpConfigMapper.toStatusResult(response.getStatus()));
        }
    }

    /**
     * Sends the identify command to one device and throws StatusException on a non-OK status.
     * Nothing from the reply is returned.
     */
    public static void identify(UswDemultiplexerUniqueKey key) throws IOException, TimeoutException, InterruptedException, StatusException, CommException {
        final UfxMessage.Builder builder = UfxMessage.newBuilder();

        final UswDemultiplexerUniqueKey value = (key == null) ? getDemultiplexer().getUniqueKey() : key;
        builder.setSerialNumber(value.getSerialNumber().getText());
        final ProductNumber productNumber = value.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final IdentifyReq.Builder identifyBuilder = IdentifyCommand.IdentifyReq.newBuilder();
        requestBuilder.setExtension(IdentifyCommand.IdentifyReq.identifyReq, identifyBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        final Response response = getDemultiplexer().sendRequest(builder);
        if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
            throw new StatusException("Unable to send Identify command.", IpConfigMapper.toStatusResult(response.getStatus()));
        }
    }

    /**
     * Sends identify to every device of the cascade in parallel and waits up to 60 minutes. If the
     * cascade cannot be read, the method returns without error. Failures of single devices are
     * collected and logged but not thrown to the caller.
     */
    public static void identifyGroup() throws IOException, TimeoutException, InterruptedException, StatusException, CommException {
        List<UswDemultiplexerUniqueKey> demultiplexerUniqueKeys = null;
        try {
            CascadeInfo cascadeInfo = getCascadeInfo();
            demultiplexerUniqueKeys = cascadeInfo.getKeys();
        } catch (Exception exception) {
            return;
        }
        java.util.concurrent.ThreadPoolExecutor identifyThreadPool = ThreadPools.createPool(10, "SendIdentifyGroupThreadPool");
        final Collection<Throwable> errors = Collections.synchronizedList(new LinkedList<Throwable>());
        for (final UswDemultiplexerUniqueKey key : demultiplexerUniqueKeys) {
            final Runnable readerTask = new Runnable() {

                /*
                 * (non-Javadoc)
                 *
                 * @see java.lang.Runnable#run()
                 */
                @Override
                public void run() {
                    try {
                        identify(key);
                    } catch (IOException | TimeoutException | InterruptedException | CommException exception) {
                        errors.add(exception);
                        logger.error("Unable to sync identify demultiplexer: " + key, exception);
                    }
                }
            };
            try {
                identifyThreadPool.execute(readerTask);
            } catch (Exception exception) {
                errors.add(exception);
                logger.error("Unable to identify demultiplexer: " + key, exception);
            }
        }
        identifyThreadPool.shutdown();
        identifyThreadPool.awaitTermination(60, TimeUnit.MINUTES);
    }

    /**
     * Pings one device using the given reply timeout in milliseconds through
     * sendRequestWithTimeout. A non-OK status throws StatusException.
     */
    public static void ping(UswDemultiplexerUniqueKey key, int timeoutMilliSeconds) throws IOException, TimeoutException, InterruptedException, StatusException, CommException {
        final UfxMessage.Builder builder = UfxMessage.newBuilder();

        final UswDemultiplexerUniqueKey value = (key == null) ? getDemultiplexer().getUniqueKey() : key;
        builder.setSerialNumber(value.getSerialNumber().getText());
        final ProductNumber productNumber = value.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final PingReq.Builder newPing = PingCommand.PingReq.newBuilder();
        requestBuilder.setExtension(PingCommand.PingReq.pingReq, newPing.build());
        builder.setExtension(Request.request, requestBuilder.build());
        final Response response = getDemultiplexer().sendRequestWithTimeout(builder, Integer.valueOf(timeoutMilliSeconds));
        if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
            throw new StatusException("Unable to send Ping command.", IpConfigMapper.toStatusResult(response.getStatus()));
        }
    }

    /**
     * Sends the date and time fields of the given calendar to the demultiplexer.
     */
    public static void setTime(final UswDemultiplexerUniqueKey key, final Calendar calendar) throws IOException, TimeoutException, InterruptedException, CommException {
        final UfxMessage.Builder builder = UfxMessage.newBuilder();

        final UswDemultiplexerUniqueKey value = (key == null) ? getDemultiplexer().getUniqueKey() : key;
        builder.setSerialNumber(value.getSerialNumber().getText());
        final ProductNumber productNumber = value.getProductNumber();
        if (null != productNumber) {
            builder.setProductNumber(productNumber.getText());
        }
        final Request.Builder requestBuilder = Request.newBuilder();
        final SetTimeReq.Builder newSetTimeReqBuilder = TimeCommand.SetTimeReq.newBuilder();
        final TimeParam.Builder newTimeParamBuilder = TimeCommand.TimeParam.newBuilder();
        newTimeParamBuilder.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so one is added: a calendar in March yields 2 and sends 3.
        newTimeParamBuilder.setMonth(calendar.get(Calendar.MONTH) + 1);
        newTimeParamBuilder.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        // HOUR_OF_DAY gives the 24-hour value 0 to 23. All fields are read in the calendar's own
        // time zone, and no zone is sent, so the device receives the wall-clock time of that zone.
        newTimeParamBuilder.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        newTimeParamBuilder.setMinute(calendar.get(Calendar.MINUTE));
        newTimeParamBuilder.setSecond(calendar.get(Calendar.SECOND));
        newSetTimeReqBuilder.setNewTime(newTimeParamBuilder);
        requestBuilder.setExtension(TimeCommand.SetTimeReq.setTimeReq, newSetTimeReqBuilder.build());
        builder.setExtension(Request.request, requestBuilder.build());
        final Response response = getDemultiplexer().sendRequest(builder);

        if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
            logger.error("Unable to set the syste time. Wrong status code :" + response.getStatus());
            throw new StatusException("Unable to send Ping command.", IpConfigMapper.toStatusResult(response.getStatus()));
        }
    }

    /**
     * Sets every device in the cascade to the current time in timeZone, in parallel. Returns false
     * when the cascade cannot be read, when the pool does not finish within 60 minutes, or when
     * any device failed. Returns true only when all tasks finished without error.
     */
    public static boolean syncTime(final TimeZone timeZone) throws IOException, TimeoutException, InterruptedException, CommException {
        List<UswDemultiplexerUniqueKey> demultiplexerUniqueKeys = null;
        try {
            CascadeInfo cascadeInfo = getCascadeInfo();
            demultiplexerUniqueKeys = cascadeInfo.getKeys();
        } catch (Exception exception) {
            return false;
        }
        java.util.concurrent.ThreadPoolExecutor readerThreadPool = ThreadPools.createPool(10, "SetUfxTimeOfGroupThreadPool");
        final List<Throwable> occurredExceptions = Collections.synchronizedList(new LinkedList<Throwable>());
        for (final UswDemultiplexerUniqueKey key : demultiplexerUniqueKeys) {
            final Runnable readerTask = new Runnable() {

                /*
                 * (non-Javadoc)
                 *
                 * @see java.lang.Runnable#run()
                 */
                @Override
                public void run() {
                    try {
                        // The calendar is created when the task runs, so each device gets the time
                        // of its own request rather than one shared timestamp.
                        setTime(key, Calendar.getInstance(timeZone));
                    } catch (IOException | TimeoutException | InterruptedException | CommException exception) {
                        occurredExceptions.add(exception);
                        logger.error("Unable to sync time of demultiplexer: " + key, exception);
                    }
                }
            };
            try {
                // A task the pool refuses counts as a failure and makes the result false.
                readerThreadPool.execute(readerTask);
            } catch (Exception exception) {
                occurredExceptions.add(exception);
                logger.error("Unable to sync time of demultiplexer: " + key, exception);
            }
        }
        readerThreadPool.shutdown();
        // Three keys with one failed device log that failure and return false. Three successes
        // return true.
        return (readerThreadPool.awaitTermination(60, TimeUnit.MINUTES)) ? occurredExceptions.isEmpty() : false;
    }

    /**
     * Serializes the store and sends it to the connected demultiplexer in blocks of up to 60000
     * bytes under one random UUID, each block carrying its part number and the total part count. A
     * 150000-byte store gives three parts of 60000, 60000 and 30000 bytes, with the level set to
     * about 33, 67 and 100. A non-OK status throws StatusException.
     */
    public static void writeNitData(@Nonnull final NitLcnStore store, @Nullable final LevelControl control) throws IOException, TimeoutException, InterruptedException, CommException {
        final LevelControl controller = (control != null) ? control : new LevelControl() {

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public void setLevel(double level) {
            }

        };

        final UUID uuid = UUID.randomUUID();
        final UuId.UUID.Builder uuidBuilder = UuId.UUID.newBuilder();
        uuidBuilder.setLeastSignificantBits(uuid.getLeastSignificantBits());
        uuidBuilder.setMostSignificantBits(uuid.getMostSignificantBits());

        final int len = store.getSerializedSize();

        final ByteArrayOutputStream stream = new ByteArrayOutputStream(len);
        store.writeTo(stream);

        ByteArrayInputStream in = new ByteArrayInputStream(stream.toByteArray());

        final int BLOCK_SIZE = 60000;
        byte[] buf = new byte[BLOCK_SIZE];

        // Rounds up, so a final short block counts as a part. An empty store gives 0 parts, and
        // the loop below ends on its first read.
        final int numParts = (int) Math.ceil((len / (double) BLOCK_SIZE));
        int offset = 0, length = 0, index = 0;
        // While the controller reports isEnabled as true, nothing is sent. The default controller
        // always answers false, so a call without a controller sends every block.
        if (controller.isEnabled()) {
            return;
        }
        // Each read starts at offset 0 of buf and fills up to BLOCK_SIZE bytes, so each pass
        // overwrites the previous block. copyFrom takes only the length bytes actually read.
        while ((length = in.read(buf, offset, BLOCK_SIZE)) != -1) {
            try {

                final Request.Builder requestBuilder = Request.newBuilder();

                final SendNitDataReq.Builder sendBuilder = NitCommand.SendNitDataReq.newBuilder();

                sendBuilder.setUuid(uuidBuilder.clone());
                sendBuilder.setMaxParts(numParts);
                sendBuilder.setPartNum(index++);
                sendBuilder.setData(ByteString.copyFrom(buf, offset, length));
                requestBuilder.setExtension(NitCommand.SendNitDataReq.sendNitDataReq, sendBuilder.build());

                final UfxMessage.Builder builder = UfxMessage.newBuilder();
                // The header is rebuilt for each block from the key of the connected demultiplexer
                // at that moment.
                final UswDemultiplexerUniqueKey key = getDemultiplexer().getUniqueKey();
                builder.setSerialNumber(key.getSerialNumber().getText());
                final ProductNumber productNumber = key.getProductNumber();
                if (null != productNumber) {
                    builder.setProductNumber(productNumber.getText());
                }

                builder.setExtension(Request.request, requestBuilder.build());
                Response response = null;
                // isEnabled is checked again before each block. A controller that switches to true
                // stops the transfer after the current block, without an error.
                if (!controller.isEnabled()) {
                    response = getDemultiplexer().sendRequest(builder);
                } else {
                    return;
                }
                if (!response.getStatus().equals(StatusCodes.STATUS_OK)) {
                    throw new StatusException("Unable to write the NIT data to the connected demultiplexer.", IpConfigMapper.toStatusResult(response.getStatus()));
                }

            } finally {
                // Runs after each block, also when sending throws. Because index is advanced when
                // the part is built, a block that failed still counts in the level.
                controller.setLevel((100 / (double) numParts) * index);
            }
        }
    }

    /**
     * Private, so the class cannot be instantiated; every operation is called through the class
     * itself.
     */
    private CascadeService() {
    }

}
