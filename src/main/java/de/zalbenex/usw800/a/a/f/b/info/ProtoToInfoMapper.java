/*
 * Converts received UcpInfoMsg protobuf messages back into info beans, which reverses the mapping
 * done by InfoToProtoMapper. convertUcpInfoMsgs passes each message through convertUcpInfoMsg,
 * which reads the type-info or client-info extension and delegates to the matching converter. It
 * then merges equal beans in a map keyed by the bean. An optional proto field becomes a value
 * object only when its has-check passes, and an absent one stays null or unset. Messages with
 * neither extension are logged and skipped.
 */
package de.zalbenex.usw800.a.a.f.b.info;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands;
import de.zalbenex.usw800.beans.ClientInfoBean;
import de.zalbenex.usw800.beans.AbstractBean2;
import de.zalbenex.usw800.beans.TypeInfoBean;
import de.zalbenex.usw800.value.BnNumber;
import de.zalbenex.usw800.value.BuildDate;
import de.zalbenex.usw800.value.BuildNumber;
import de.zalbenex.usw800.value.BundleVersion;
import de.zalbenex.usw800.value.BuildName;
import de.zalbenex.usw800.value.Version2;
import de.zalbenex.usw800.value.Gst;
import de.zalbenex.usw800.value.ClientInformationEntry;
import de.zalbenex.usw800.value.RevisionNumber;
import de.zalbenex.usw800.value.SoftwareBundleInformation;
import de.zalbenex.usw800.value.SoftwareComponentInfo;
import de.zalbenex.usw800.value.TypeName;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.SerialNumber;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public final class ProtoToInfoMapper {

	/**
	 * Used only by convertUcpInfoMsgs, to report messages it cannot convert.
	 */
	private static final Logger log = Logger.getLogger(ProtoToInfoMapper.class);

	/**
	 * Entries without a key are skipped. The value is read even when it is unset, in which case
	 * protobuf returns the field's default.
	 */
	private static ClientInfoBean convertClientInfo(SystemCommands.ClientInfo clientInfoProto) {
		ClientInfoBean clientInfo = new ClientInfoBean();
		for (SystemCommands.Entry entryProto : clientInfoProto.getEntryList()) {
			if (entryProto.hasKey()) {
				clientInfo.putEntry(new ClientInformationEntry(entryProto.getKey(), entryProto.getValue()));
			}
		}
		return clientInfo;
	}

	/**
	 * Public so a bundle can be converted on its own, and it is also called by convertTypeInfo. A
	 * missing bundle version or build number is passed as null to the SoftwareBundleInformation
	 * constructor.
	 */
	public static SoftwareBundleInformation convertSwBundleInfo(SystemCommands.SwBundleInfo swBundleInfoProto) {
		BundleVersion bundleVersion = null;
		BuildNumber buildNumber = null;

		if (swBundleInfoProto.hasBundleVersion()) {
			bundleVersion = new BundleVersion(swBundleInfoProto.getBundleVersion());
		}

		if (swBundleInfoProto.hasBuildNumber()) {
			// The proto int is wrapped in UnsignedInt, which mirrors the intValue() narrowing done
			// on the outgoing side.
			buildNumber = new BuildNumber(new UnsignedInt(swBundleInfoProto.getBuildNumber()));
		}

		// The array length and the loop bound both equal the component count, so every slot is
		// filled in proto order. Zero components give an empty array.
		SoftwareComponentInfo[] swComponentInfos = new SoftwareComponentInfo[swBundleInfoProto.getSwComponentInfoCount()];

		for (int i = 0; i < swBundleInfoProto.getSwComponentInfoList().size(); i++) {
			SystemCommands.SwComponentInfo swComponentInfoProto = swBundleInfoProto.getSwComponentInfo(i);

			BuildDate buildDate = null;
			BuildName name = null;
			RevisionNumber revisionNumber = null;
			Version2 version = null;

			if (swComponentInfoProto.hasBuildDate()) {
				buildDate = new BuildDate(swComponentInfoProto.getBuildDate());
			}
			if (swComponentInfoProto.hasName()) {
				name = new BuildName(swComponentInfoProto.getName());
			}
			if (swComponentInfoProto.hasRevisionNumber()) {
				revisionNumber = new RevisionNumber(swComponentInfoProto.getRevisionNumber());
			}
			if (swComponentInfoProto.hasVersion()) {
				version = new Version2(swComponentInfoProto.getVersion());
			}
			// Each absent component field is passed to the constructor as null.
			swComponentInfos[i] = new SoftwareComponentInfo(buildDate, name, revisionNumber, version);
		}
		return new SoftwareBundleInformation(bundleVersion, buildNumber, swComponentInfos);
	}

	/**
	 * Each optional field is set only when it is present, so an empty TypeInfo yields a
	 * TypeInfoBean on which no setter is called. GST and the minimum component GST share the Gst
	 * value type.
	 */
	private static TypeInfoBean convertTypeInfo(SystemCommands.TypeInfo typeInfoProto) {
		TypeInfoBean typeInfoBean = new TypeInfoBean();

		if (typeInfoProto.hasBN()) {
			typeInfoBean.setBnInfo(new BnNumber(typeInfoProto.getBN()));
		}

		if (typeInfoProto.hasSerialNumber()) {
			typeInfoBean.setSerialNumber(new SerialNumber(typeInfoProto.getSerialNumber()));
		}

		if (typeInfoProto.hasGST()) {
			typeInfoBean.setGstInfo(new Gst(typeInfoProto.getGST()));
		}

		if (typeInfoProto.hasMinSwCompGST()) {
			typeInfoBean.setMinSwCompGstInfo(new Gst(typeInfoProto.getMinSwCompGST()));
		}

		if (typeInfoProto.hasTypeName()) {
			typeInfoBean.setTypeName(new TypeName(typeInfoProto.getTypeName()));
		}

		if (typeInfoProto.hasSwBundleInfo()) {
			typeInfoBean.setSwBundleInfo(ProtoToInfoMapper.convertSwBundleInfo(typeInfoProto.getSwBundleInfo()));
		}

		return typeInfoBean;
	}

	/**
	 * Converts the messages into info beans; beans that are equal are merged into one.
	 */
	public static List<AbstractBean2> convertUcpInfoMsgs(List<SystemCommands.UcpInfoMsg> ucpInfoMsgProtos) {

		// The map is keyed by the bean itself, so equal beans, as defined by their equals and
		// hashCode, merge. The first one stays in the map and receives later ones through
		// copyFrom. Example: three messages that convert to A, B and an A2 equal to A give two
		// beans.
		Map<AbstractBean2<?>, AbstractBean2<?>> beans = new HashMap<AbstractBean2<?>, AbstractBean2<?>>();

		for (SystemCommands.UcpInfoMsg ucpInfoMsgProto : ucpInfoMsgProtos) {
			AbstractBean2<?> bean = convertUcpInfoMsg(ucpInfoMsgProto);

			if (null != bean) {
				// The raw type lets copyFrom accept a bean whose type parameter is unknown.
				AbstractBean2 existing = beans.get(bean);
				if (null != existing) {
					existing.copyFrom(bean);
				} else {
					beans.put(bean, bean);
				}
			} else {
				// An unknown message is logged in two warnings and produces no bean.
				log.warn("Dumped the following 'unknown' UcpInfoMsg:");
				log.warn(ucpInfoMsgProto.toString());
			}
		}

		// The order follows HashMap iteration, not the order of the messages.
		return new LinkedList<AbstractBean2>(beans.values());
	}

	private static AbstractBean2<? extends AbstractBean2<?>> convertUcpInfoMsg(SystemCommands.UcpInfoMsg ucpInfoMsgProto) {
		// Type info is checked first, so a message that carries both extensions yields only a
		// TypeInfoBean.
		if (ucpInfoMsgProto.hasExtension(SystemCommands.TypeInfo.typeInfo)) {
			return ProtoToInfoMapper.convertTypeInfo(ucpInfoMsgProto.getExtension(SystemCommands.TypeInfo.typeInfo));
		} else if (ucpInfoMsgProto.hasExtension(SystemCommands.ClientInfo.clientInfo)) {
			return ProtoToInfoMapper.convertClientInfo(ucpInfoMsgProto.getExtension(SystemCommands.ClientInfo.clientInfo));
		}
		return null;
	}

	/**
	 * The private constructor keeps this all-static mapper from being instantiated elsewhere.
	 */
	private ProtoToInfoMapper() {

	}
}
