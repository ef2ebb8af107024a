package de.zalbenex.usw800.a.a.f.b.info;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands;
import de.zalbenex.usw800.beans.ClientInfoBean;
import de.zalbenex.usw800.app.ucp.info.InfoBean;
import de.zalbenex.usw800.beans.TypeInfoBean;
import de.zalbenex.usw800.app.ucp.messaging.mapping.AbstractProtoToInfoMapper;
import de.zalbenex.usw800.app.ucp.values.Bn;
import de.zalbenex.usw800.value.BuildDate;
import de.zalbenex.usw800.value.BuildNumber;
import de.zalbenex.usw800.value.BundleVersion;
import de.zalbenex.usw800.app.ucp.values.ComponentName;
import de.zalbenex.usw800.app.ucp.values.ComponentVersion;
import de.zalbenex.usw800.value.Gst;
import de.zalbenex.usw800.app.ucp.values.InfoEntry;
import de.zalbenex.usw800.value.RevisionNumber;
import de.zalbenex.usw800.app.ucp.values.SwBundle;
import de.zalbenex.usw800.app.ucp.values.SwComponent;
import de.zalbenex.usw800.value.TypeName;
import de.zalbenex.usw800.common.types.IntValue;
import de.zalbenex.usw800.common.types.SerialNumber;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Static-only mapping from the protobuf info messages to the info beans. The private constructor
 * prevents instances.
 */
public final class ProtoToInfoMapper extends AbstractProtoToInfoMapper {

	private static final Logger log = Logger.getLogger(ProtoToInfoMapper.class);

	private static ClientInfoBean convertClientInfo(SystemCommands.ClientInfo clientInfoProto) {
		ClientInfoBean clientInfo = new ClientInfoBean();
		// Entries without a key are skipped. Entries with a key keep their value as delivered, so
		// an unset value gives the field's protobuf default.
		for (SystemCommands.Entry entryProto : clientInfoProto.getEntryList()) {
			if (entryProto.hasKey()) {
				clientInfo.addEntry(new InfoEntry(entryProto.getKey(), entryProto.getValue()));
			}
		}
		return clientInfo;
	}

	/**
	 * Absent optional fields stay null in the result rather than taking protobuf defaults.
	 * Components keep their message order, one array slot per entry.
	 */
	public static SwBundle convertSwBundleInfo(SystemCommands.SwBundleInfo swBundleInfoProto) {
		BundleVersion bundleVersion = null;
		BuildNumber buildNumber = null;

		if (swBundleInfoProto.hasBundleVersion()) {
			bundleVersion = new BundleVersion(swBundleInfoProto.getBundleVersion());
		}

		if (swBundleInfoProto.hasBuildNumber()) {
			buildNumber = new BuildNumber(new IntValue(swBundleInfoProto.getBuildNumber()));
		}

		// The array is sized from the repeated field count, so the loop below fills every slot. An
		// empty list gives an empty array.
		SwComponent[] swComponentInfos = new SwComponent[swBundleInfoProto.getSwComponentInfoCount()];

		for (int i = 0; i < swBundleInfoProto.getSwComponentInfoList().size(); i++) {
			SystemCommands.SwComponentInfo swComponentInfoProto = swBundleInfoProto.getSwComponentInfo(i);

			BuildDate buildDate = null;
			ComponentName name = null;
			RevisionNumber revisionNumber = null;
			ComponentVersion version = null;

			if (swComponentInfoProto.hasBuildDate()) {
				buildDate = new BuildDate(swComponentInfoProto.getBuildDate());
			}
			if (swComponentInfoProto.hasName()) {
				name = new ComponentName(swComponentInfoProto.getName());
			}
			if (swComponentInfoProto.hasRevisionNumber()) {
				revisionNumber = new RevisionNumber(swComponentInfoProto.getRevisionNumber());
			}
			if (swComponentInfoProto.hasVersion()) {
				version = new ComponentVersion(swComponentInfoProto.getVersion());
			}
			swComponentInfos[i] = new SwComponent(buildDate, name, revisionNumber, version);
		}
		return new SwBundle(bundleVersion, buildNumber, swComponentInfos);
	}

	private static TypeInfoBean convertTypeInfo(SystemCommands.TypeInfo typeInfoProto) {
		TypeInfoBean typeInfoBean = new TypeInfoBean();

		if (typeInfoProto.hasBN()) {
			typeInfoBean.setBn(new Bn(typeInfoProto.getBN()));
		}

		if (typeInfoProto.hasSerialNumber()) {
			typeInfoBean.setSerialNumber(new SerialNumber(typeInfoProto.getSerialNumber()));
		}

		if (typeInfoProto.hasGST()) {
			typeInfoBean.setGst(new Gst(typeInfoProto.getGST()));
		}

		if (typeInfoProto.hasMinSwCompGST()) {
			typeInfoBean.setMinSwCompGst(new Gst(typeInfoProto.getMinSwCompGST()));
		}

		if (typeInfoProto.hasTypeName()) {
			typeInfoBean.setTypeName(new TypeName(typeInfoProto.getTypeName()));
		}

		if (typeInfoProto.hasSwBundleInfo()) {
			typeInfoBean.setSwBundle(ProtoToInfoMapper.convertSwBundleInfo(typeInfoProto.getSwBundleInfo()));
		}

		return typeInfoBean;
	}

	/**
	 * Converts the messages into info beans; beans that are equal are merged into one.
	 */
	public static List<InfoBean<?>> convertUcpInfoMsgs(List<SystemCommands.UcpInfoMsg> ucpInfoMsgProtos) {

		// The bean itself is the key, so equals/hashCode decide which beans are merged. The first
		// bean of a group stays in the map, and later equal beans are merged into it.
		Map<InfoBean<?>, InfoBean<?>> beans = new HashMap<InfoBean<?>, InfoBean<?>>();

		for (SystemCommands.UcpInfoMsg ucpInfoMsgProto : ucpInfoMsgProtos) {
			InfoBean<?> bean = convertUcpInfoMsg(ucpInfoMsgProto);

			if (null != bean) {
				// The raw type lets merge accept a bean whose type parameter is unknown.
				InfoBean existing = beans.get(bean);
				if (null != existing) {
					existing.merge(bean);
				} else {
					beans.put(bean, bean);
				}
			} else {
				// Messages carrying neither extension are logged and dropped, not returned.
				log.warn("Dumped the following 'unknown' UcpInfoMsg:");
				log.warn(ucpInfoMsgProto.toString());
			}
		}

		// The result follows HashMap iteration order, not the input order.
		return new LinkedList<InfoBean<?>>(beans.values());
	}

	private static InfoBean<? extends InfoBean<?>> convertUcpInfoMsg(SystemCommands.UcpInfoMsg ucpInfoMsgProto) {
		// Type info is checked first, so a message carrying both extensions maps to type info
		// only.
		if (ucpInfoMsgProto.hasExtension(SystemCommands.TypeInfo.typeInfo)) {
			return ProtoToInfoMapper.convertTypeInfo(ucpInfoMsgProto.getExtension(SystemCommands.TypeInfo.typeInfo));
		} else if (ucpInfoMsgProto.hasExtension(SystemCommands.ClientInfo.clientInfo)) {
			return ProtoToInfoMapper.convertClientInfo(ucpInfoMsgProto.getExtension(SystemCommands.ClientInfo.clientInfo));
		}
		return null;
	}

	private ProtoToInfoMapper() {

	}
}
