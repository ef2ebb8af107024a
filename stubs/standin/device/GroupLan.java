// Stand-in for the device (head-end): not part of the program. The network the stand-in devices of
// one process share: a device finds the others in it as a real head-end finds its neighbours, builds
// and releases groups on them, and passes requests addressed to a group member on to that member.
package standin.device;

import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.GroupConfigStatus.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in devices of this process by serial number. Each device's {@link DeviceState#group}
 * lists its group's members as serial and IPv6 link-local address, the master first; it is empty
 * while the device is in no group.
 */
final class GroupLan {
    private static final Map<String, UfxServer> devices = new LinkedHashMap<>();

    private GroupLan() {
    }

    static synchronized void join(UfxServer server) {
        devices.put(server.state().serial, server);
    }

    static synchronized void leave(UfxServer server) {
        devices.remove(server.state().serial);
    }

    /** The IPv6 link-local address a device of the network has, made from its port. */
    static String linkLocal(UfxServer server) {
        return "fe80::" + Integer.toHexString(server.getPort());
    }

    /**
     * The device that answers a request addressed to this serial number on the given device's
     * connection: a member of its group is reached through it, a member gone from the network is
     * not (null); any other serial is the device itself.
     */
    static synchronized UfxServer route(UfxServer via, String serial) {
        DeviceState st = via.state();
        if (serial == null || serial.equals(st.serial)) {
            return via;
        }
        for (String[] member : st.group) {
            if (member[0].equals(serial)) {
                return devices.get(serial);
            }
        }
        return via;
    }

    /** The devices of the network in no group, the asking device first. */
    static synchronized CascadeCommand.GetUngroupedResp ungrouped(UfxServer asking) {
        CascadeCommand.GetUngroupedResp.Builder b = CascadeCommand.GetUngroupedResp.newBuilder();
        List<UfxServer> order = new ArrayList<>();
        order.add(asking);
        for (UfxServer d : devices.values()) {
            if (d != asking) {
                order.add(d);
            }
        }
        for (UfxServer d : order) {
            DeviceState st = d.state();
            synchronized (st) {
                if (st.group.isEmpty()) {
                    b.addDeviceList(CascadeCommand.UfxUngroupedDevice.newBuilder().setSerial(st.serial).setIpAddr(linkLocal(d))
                            .setComment(st.comment).setPasswdSet(st.password != null && !st.password.isEmpty()));
                }
            }
        }
        return b.build();
    }

    /**
     * Makes the listed devices one group, the first its master: each is asked with the password
     * given for it. Members of the master's former group that are not listed leave it. Nothing
     * changes unless every listed device agrees; the result lists each device's answer.
     */
    static synchronized CascadeCommand.GroupConfigResult setGroup(UfxServer asking, CascadeCommand.SetGroupConfigReq req) {
        CascadeCommand.GroupConfigResult.Builder result = CascadeCommand.GroupConfigResult.newBuilder();
        List<String[]> members = new ArrayList<>();
        boolean ok = true;
        String master = req.getDeviceListCount() == 0 ? asking.state().serial : req.getDeviceList(0).getSerial();
        for (CascadeCommand.UfxSetGroupDevice d : req.getDeviceListList()) {
            UfxServer device = devices.get(d.getSerial());
            Status status = Status.OK;
            if (device == null) {
                status = Status.COMMUNICATION_ERROR;
            } else {
                DeviceState st = device.state();
                synchronized (st) {
                    if (device != asking && st.password != null && !st.password.isEmpty() && !st.password.equals(d.getPassword())) {
                        status = Status.WRONG_PASSWD;
                    } else if (!req.getForce() && !st.group.isEmpty() && !st.group.get(0)[0].equals(master)) {
                        status = Status.UFX_IN_USE;
                    }
                }
                members.add(new String[] { d.getSerial(), linkLocal(device) });
            }
            ok &= status == Status.OK;
            result.addDeviceStatus(CascadeCommand.GroupConfigStatus.newBuilder().setSerial(d.getSerial()).setStatus(status));
        }
        if (ok) {
            UfxServer masterDevice = devices.get(master);
            List<String[]> former = masterDevice == null ? new ArrayList<>() : new ArrayList<>(masterDevice.state().group);
            for (String[] old : former) {
                UfxServer device = devices.get(old[0]);
                if (device != null) {
                    setMembers(device, new ArrayList<>());
                }
            }
            for (String[] member : members) {
                setMembers(devices.get(member[0]), members);
            }
        }
        return result.build();
    }

    /**
     * Releases the group: its master dissolves it on every member (a member gone from the network
     * fails unless forced), a member leaves it alone.
     */
    static synchronized CascadeCommand.GroupConfigResult release(UfxServer asking, boolean force) {
        CascadeCommand.GroupConfigResult.Builder result = CascadeCommand.GroupConfigResult.newBuilder();
        List<String[]> group = new ArrayList<>(asking.state().group);
        if (group.isEmpty()) {
            return result.build();
        }
        if (!group.get(0)[0].equals(asking.state().serial)) {
            UfxServer master = devices.get(group.get(0)[0]);
            if (master != null) {
                List<String[]> rest = new ArrayList<>();
                for (String[] member : master.state().group) {
                    if (!member[0].equals(asking.state().serial)) {
                        rest.add(member);
                    }
                }
                for (String[] member : rest) {
                    UfxServer device = devices.get(member[0]);
                    if (device != null) {
                        setMembers(device, rest);
                    }
                }
            }
            setMembers(asking, new ArrayList<>());
            result.addDeviceStatus(CascadeCommand.GroupConfigStatus.newBuilder().setSerial(asking.state().serial).setStatus(Status.OK));
            return result.build();
        }
        boolean ok = true;
        for (String[] member : group) {
            Status status = devices.containsKey(member[0]) || force ? Status.OK : Status.COMMUNICATION_ERROR;
            ok &= status == Status.OK;
            result.addDeviceStatus(CascadeCommand.GroupConfigStatus.newBuilder().setSerial(member[0]).setStatus(status));
        }
        if (ok) {
            for (String[] member : group) {
                UfxServer device = devices.get(member[0]);
                if (device != null) {
                    setMembers(device, new ArrayList<>());
                }
            }
        }
        return result.build();
    }

    private static void setMembers(UfxServer device, List<String[]> members) {
        DeviceState st = device.state();
        synchronized (st) {
            st.group.clear();
            st.group.addAll(members);
        }
    }
}
