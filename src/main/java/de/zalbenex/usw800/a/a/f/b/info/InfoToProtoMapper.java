/*
 * Converts info beans into UcpInfoMsg protobuf builders, placing the converted content as a
 * protobuf extension on an empty message. buildUcpInfoMsgs is the batch entry point. It copies the
 * input beans and merges equal ones, then hands each remaining bean to buildUcpInfoMsg, which
 * chooses the type-info or client-info path by runtime type. The type-info path nests a converted
 * software bundle and its component list, and it fills only the fields whose bean values are
 * non-null. All methods are static, and the only shared state is the logger.
 */
package de.zalbenex.usw800.a.a.f.b.info;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.ClientInfo;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.SwBundleInfo;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.SwComponentInfo;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.TypeInfo;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.UcpInfoMsg;
import de.zalbenex.usw800.beans.ClientInfoBean;
import de.zalbenex.usw800.beans.AbstractBean2;
import de.zalbenex.usw800.beans.TypeInfoBean;
import de.zalbenex.usw800.value.SoftwareBundleInformation;
import de.zalbenex.usw800.value.SoftwareComponentInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public final class InfoToProtoMapper {

	/**
	 * Used only by buildUcpInfoMsg, to report beans it drops.
	 */
	private static final Logger log = Logger.getLogger(InfoToProtoMapper.class);

	/**
	 * Returns the builder rather than a built message, so callers can still add fields before
	 * building it.
	 */
	public static UcpInfoMsg.Builder buildClientInfoMsg(ClientInfoBean clientInfoBean) {
		ClientInfo.Builder clientInfo = InfoToProtoMapper.newClientInfoBuilder(clientInfoBean);
		UcpInfoMsg.Builder ucpInfoMsg = InfoToProtoMapper.newUcpInfoMsgBuilder(clientInfoBean);
		ucpInfoMsg.setExtension(SystemCommands.ClientInfo.clientInfo, clientInfo.build());
		return ucpInfoMsg;
	}

	/**
	 * Reached only through the instanceof dispatch in buildUcpInfoMsg. The TypeInfo is fully built
	 * before it is set as the typeInfo extension.
	 */
	private static UcpInfoMsg.Builder buildTypeInfoMsg(TypeInfoBean typeInfo) {

		TypeInfo.Builder typeInfoProto = InfoToProtoMapper.buildTypeInfo(typeInfo);

		UcpInfoMsg.Builder ucpInfoMsg = newUcpInfoMsgBuilder(typeInfo);
		ucpInfoMsg.setExtension(SystemCommands.TypeInfo.typeInfo, typeInfoProto.build());

		return ucpInfoMsg;
	}

	private static ClientInfo.Builder newClientInfoBuilder(ClientInfoBean clientInfoBean) {
		return ClientInfo.newBuilder();
	}

	/**
	 * Each optional proto field is set only when the bean value is non-null, because generated
	 * protobuf setters reject null. Absent values stay unset, and the reverse mapper detects them
	 * with has-checks. The build number is narrowed from its wrapped value with intValue().
	 * Components keep the order of getComponentInfos.
	 */
	public static SwBundleInfo.Builder buildSwBundleInfo(SoftwareBundleInformation swBundleInfoBean) {
		SwBundleInfo.Builder swBundleInfoProto = SwBundleInfo.newBuilder();

		if (null != swBundleInfoBean.getBundleVersion()) {
			swBundleInfoProto.setBundleVersion(swBundleInfoBean.getBundleVersion().getVersion());
		}

		if (null != swBundleInfoBean.getBuildNumber()) {
			swBundleInfoProto.setBuildNumber(swBundleInfoBean.getBuildNumber().getValue().intValue());
		}

		List<SwComponentInfo.Builder> protos = InfoToProtoMapper.buildSwComponentInfos(swBundleInfoBean.getComponentInfos());

		// addSwComponentInfo accepts a builder and builds it as it is added.
		for (SwComponentInfo.Builder swComponentInfo : protos) {
			swBundleInfoProto.addSwComponentInfo(swComponentInfo);
		}
		return swBundleInfoProto;
	}

	/**
	 * Produces one builder per bean in the same order, even when all of a bean's fields are null,
	 * and an empty input yields an empty list. Each value is rendered with convertToString before
	 * it is set.
	 */
	private static List<SwComponentInfo.Builder> buildSwComponentInfos(List<SoftwareComponentInfo> swComponentInfoBeans) {
		List<SwComponentInfo.Builder> swComponentInfoProtos = new LinkedList<SwComponentInfo.Builder>();
		for (SoftwareComponentInfo swComponentInfoBean : swComponentInfoBeans) {
			SwComponentInfo.Builder swComponentInfo = SwComponentInfo.newBuilder();

			if (null != swComponentInfoBean.getBuildDate()) {
				swComponentInfo.setBuildDate(swComponentInfoBean.getBuildDate().convertToString());
			}

			if (null != swComponentInfoBean.getBuildName()) {
				swComponentInfo.setName(swComponentInfoBean.getBuildName().convertToString());
			}

			if (null != swComponentInfoBean.getRevisionNumber()) {
				swComponentInfo.setRevisionNumber(swComponentInfoBean.getRevisionNumber().convertToString());
			}

			if (null != swComponentInfoBean.getVersion()) {
				swComponentInfo.setVersion(swComponentInfoBean.getVersion().convertToString());
			}

			swComponentInfoProtos.add(swComponentInfo);
		}
		return swComponentInfoProtos;
	}

	/**
	 * Maps each optional field independently, and converts the bundle through buildSwBundleInfo. A
	 * bean with no fields set yields an empty TypeInfo.
	 */
	private static TypeInfo.Builder buildTypeInfo(TypeInfoBean typeInfoBean) {
		TypeInfo.Builder typeInfo = TypeInfo.newBuilder();

		if (null != typeInfoBean.getBnInfo()) {
			typeInfo.setBN(typeInfoBean.getBnInfo().convertToString());
		}

		if (null != typeInfoBean.getSerialNumber()) {
			typeInfo.setSerialNumber(typeInfoBean.getSerialNumber().convertToString());
		}

		if (null != typeInfoBean.getGstInfo()) {
			typeInfo.setGST(typeInfoBean.getGstInfo().convertToString());
		}

		if (null != typeInfoBean.getMinSwCompGstInfo()) {
			typeInfo.setMinSwCompGST(typeInfoBean.getMinSwCompGstInfo().convertToString());
		}

		if (null != typeInfoBean.getTypeName()) {
			typeInfo.setTypeName(typeInfoBean.getTypeName().convertToString());
		}

		if (null != typeInfoBean.getSwBundleInfo()) {
			typeInfo.setSwBundleInfo(InfoToProtoMapper.buildSwBundleInfo(typeInfoBean.getSwBundleInfo()));
		}

		return typeInfo;
	}

	private static UcpInfoMsg.Builder newUcpInfoMsgBuilder(AbstractBean2<?> infoBean) {
		return UcpInfoMsg.newBuilder();
	}

	/**
	 * Returns null for bean types that have no message counterpart.
	 */
	public static UcpInfoMsg.Builder buildUcpInfoMsg(AbstractBean2<?> infoBean) {

		// Dispatch is by runtime type, so the order of these checks decides the path for a bean
		// that is an instance of both types.
		if (infoBean instanceof TypeInfoBean) {
			return buildTypeInfoMsg((TypeInfoBean) infoBean);
		}

		if (infoBean instanceof ClientInfoBean) {
			return buildClientInfoMsg((ClientInfoBean) infoBean);
		}

		// An unsupported bean is logged and signalled by null, which buildUcpInfoMsgs filters out.
		log.warn("Dumped the following unsupported info bean: " + infoBean.toString());
		return null;
	}

	/**
	 * Copies the beans, merges equal copies and converts each remaining bean into a message.
	 */
	public static List<UcpInfoMsg.Builder> buildUcpInfoMsgs(List<AbstractBean2<?>> infoBeans) {
		List<UcpInfoMsg.Builder> ucpInfoMsgProtos = new LinkedList<UcpInfoMsg.Builder>();
		// The map is keyed by the bean itself, so the beans' equals and hashCode decide which ones
		// merge. The first bean of each equal group stays as the key, and later ones are copied
		// into it. Example: inputs A, B, A2 with A equal to A2 give two entries, and A holds the
		// data of A2.
		Map<AbstractBean2<?>, AbstractBean2<?>> beans = new HashMap<AbstractBean2<?>, AbstractBean2<?>>();

		for (AbstractBean2<?> infoBean : infoBeans) {
			// Merging then acts on the copies held in the map, not on the beans passed in.
			AbstractBean2<?> bean = (AbstractBean2<?>) infoBean.copy();
			// The raw type lets copyFrom accept a bean whose type parameter is unknown.
			AbstractBean2 existing = beans.get(bean);
			if (null != existing) {
				existing.copyFrom(bean);
			} else {
				beans.put(bean, bean);
			}

		}

		// Iterates HashMap values, so the output order does not follow the input order.
		// Unsupported beans are dropped here, after merging.
		for (AbstractBean2<?> bean : beans.values()) {
			UcpInfoMsg.Builder ucpInfoMsg = buildUcpInfoMsg(bean);
			if (null != ucpInfoMsg) {
				ucpInfoMsgProtos.add(ucpInfoMsg);
			}
		}
		return ucpInfoMsgProtos;
	}

	/**
	 * The private constructor keeps this all-static mapper from being instantiated elsewhere.
	 */
	private InfoToProtoMapper() {

	}
}
