/*
 * Converts a NIT/LCN store between its protobuf message form and the Java model, and supplies a
 * default store when no message or model is given. fromProto either delegates a real message to
 * NitLcnStoreConverter.convertStore or, for null, assembles a default model. toProtoBuilder passes
 * a model to NitLcnConverter.nitLcnStoreBuilder, and for null it first builds that same default
 * through fromProto(null). The two directions therefore share one default and are never asked to
 * handle a missing store.
 */
package de.zalbenex.usw800.nitlcn.convert;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.model.nit.DvbcNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.DvbcNitLcnStoreEntry.DvbcNitLcnSpec;
import de.zalbenex.usw800.model.nit.DvbtNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.DvbtNitLcnStoreEntry.DvbtNitLcnSpec;
import de.zalbenex.usw800.model.nit.NitBasicConfigurationBean;
import de.zalbenex.usw800.model.nit.NitLcnStore;
import de.zalbenex.usw800.modulation.FixedVersion;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.Version;
import de.zalbenex.usw800.nitlcn.convert.dvb.NitLcnConverter;
import de.zalbenex.usw800.nitlcn.convert.dvb.NitLcnStoreConverter;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Convenience class for dealing with converting between protobuff and pure java values.
 */
public final class StoreFactory {

    /**
     * The bundle name is the fixed prefix with the current language appended, and it is resolved
     * once when the class loads. A later language change in LanguagePrefs does not change the
     * default network name produced by fromProto.
     */
    private static final LocalizedResources i18nBundle = LocalizedResources
            .getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());

    @Nonnull
    public static Root.NitLcnStore.Builder toProtoBuilder(@Nullable final NitLcnStore store) {
        // A null model is replaced by the default store from fromProto(null), so the proto builder
        // always receives a fully populated model and never null.
        if (null == store) {
            return NitLcnConverter.nitLcnStoreBuilder(fromProto(null));
        } else {
            return NitLcnConverter.nitLcnStoreBuilder(store);
        }
    }

    @Nonnull
    public static NitLcnStore fromProto(@Nullable final Root.NitLcnStore store) {
        if (null == store) {
            final NitLcnStore result = new NitLcnStore();

            // The default protocol version is 1, the same value convertStore uses when a message
            // lacks a protocol version.
            result.setProtocolVersion(new Version(UnsignedInt.fromInt(1)));
            // The default network id is 0xff01, and the network name comes from the localized key
            // "networkname.default.value".
            final NitBasicConfigurationBean basicConfig = new NitBasicConfigurationBean(
                    new NetworkId(UnsignedShort.fromInt(0xff01)),
                    new de.zalbenex.usw800.dvb.model.NetworkName(
                            i18nBundle.getString("networkname.default.value")));
            basicConfig.setFixedVersion(FixedVersion.V00);
            basicConfig.setFixVersion(de.zalbenex.usw800.dvb.model.DataPresent.ABSENT);

            DvbcNitLcnStoreEntry dvbcEntry = new DvbcNitLcnStoreEntry();
            dvbcEntry.setLcnSpec(DvbcNitLcnSpec.NOLCNSUPPORT);
            // The DVB-C entry gets the result of copy(), not the reference that is handed to the
            // DVB-T entry below. Both entries start with equal settings without being given the
            // same reference.
            dvbcEntry.setBasicConfig(basicConfig.copy());
            result.setDvbcStore(dvbcEntry);

            DvbtNitLcnStoreEntry dvbtEntry = new DvbtNitLcnStoreEntry();
            dvbtEntry.setLcnSpec(DvbtNitLcnSpec.NOLCNSUPPORT);
            dvbtEntry.setBasicConfig(basicConfig);
            result.setDvbtStore(dvbtEntry);
            return result;
        } else {
            // A real message is converted field by field. Any entry kind absent from the message
            // is left as the NitLcnStore constructor sets it, not filled with the defaults above.
            return NitLcnStoreConverter.convertStore(store);
        }

    }

}
