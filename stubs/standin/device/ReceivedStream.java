// Stand-in for the device (head-end): not part of the program. The transport stream a module of the
// stand-in sends out: what it would receive from its input, made from the device's serial number and
// network and the module's slot, as the status of its stream processing reports it.
package standin.device;

import com.google.protobuf.ByteString;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcStatus;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes;

import java.nio.charset.StandardCharsets;

/** The stream processing status of a module output: its stream, services and tables. */
final class ReceivedStream {
    /** the services each module's stream carries */
    static final int SERVICES = 3;

    private ReceivedStream() {
    }

    /**
     * The status of the output: while it is on, a stream with the transport stream id of the slot
     * (1 for slot 0), the device's network as original network, and {@link #SERVICES} TV services
     * with ids slot*100+101, ..., their PAT and SDT valid; while it is off, no stream.
     */
    static TsProcStatus.TsProcessingStatus status(DeviceState st, int slot, int component, boolean on) {
        TsProcessingTypes.SubtableState tables = on ? TsProcessingTypes.SubtableState.STS_VALID : TsProcessingTypes.SubtableState.STS_NOT_PRESENT;
        TsProcStatus.TsInfo.Builder info = TsProcStatus.TsInfo.newBuilder().setIndex(component).setHasServiceInfoList(on)
                .setBasicInfo(TsProcStatus.TsBasicInfo.newBuilder().setTsId(slot + 1).setTsIdPresent(on).setOnId(st.networkId)
                        .setOnIdPresent(on).setNetworkId(st.networkId).setNetworkIdPresent(on).setServiceInfoPresent(on));
        for (int k = 1; on && k <= SERVICES; k++) {
            info.addServiceInfo(TsProcStatus.ServiceInfo.newBuilder().setSid(slot * 100 + 100 + k).setServiceType(1).setRunningStatus(4)
                    .setNameProviderSvcTypePresent(true).setName(text(st.comment + " " + (slot + 1) + "." + k)).setProvider(text(st.serial)));
        }
        return TsProcStatus.TsProcessingStatus.newBuilder()
                .setOutputStatus(TsProcStatus.TsStatus.newBuilder().setIndex(component)
                        .setBasicStatus(TsProcStatus.TsBasicStatus.newBuilder().setTsPresent(on)))
                .setOutputTables(TsProcStatus.SiTableStates.newBuilder().setIndex(component).setPatState(tables).setSdtActualState(tables)
                        .setPmtState(tables).setNitActualState(tables))
                .setOutputInfo(info).build();
    }

    private static TsProcessingTypes.DvbString text(String s) {
        return TsProcessingTypes.DvbString.newBuilder().setRawData(ByteString.copyFrom(s.getBytes(StandardCharsets.ISO_8859_1))).build();
    }
}
