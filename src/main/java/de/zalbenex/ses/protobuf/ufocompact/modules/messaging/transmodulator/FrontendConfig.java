/*
 * Defines two protobuf message types for the transmodulator module and attaches each one to a
 * common message as an extension: FrontendConfiguration becomes field 100 of UcpConfiguration, and
 * FrontendStatus becomes field 101 of Status. FrontendConfiguration carries an optional active
 * flag and an optional unsigned input component index. FrontendStatus carries an optional
 * fully-locked flag. Each message is immutable once built, and all parsing, merging and setting
 * happens in its Builder until build, buildParsed or buildPartial takes a snapshot. A per-object
 * bit mask records which optional fields are present, and that mask drives the has-methods,
 * serialization and merging. The outer class's static initializer parses the embedded file
 * descriptor and fills the descriptor and accessor-table fields that both messages use for
 * reflection.
 */
package de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.UcpCommon;

/**
 * Never instantiated; it groups the two message types, their shared read interfaces, extension
 * registration and the static descriptor state that both messages read.
 */
public final class FrontendConfig {

    private FrontendConfig() {
    }

    /**
     * Adds both extensions to the registry. If a UcpConfiguration or Status is parsed with a
     * registry that lacks them, fields 100 and 101 stay as unknown fields and are not exposed as
     * typed FrontendConfiguration or FrontendStatus values.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
        registry.add(FrontendConfig.FrontendConfiguration.frontendConfiguration);
        registry.add(FrontendConfig.FrontendStatus.frontendStatus);
    }

    /**
     * Immutable message with two optional scalar fields. It is itself extendable, so other files
     * may add fields that are written after fields 1 and 2.
     */
    public static final class FrontendConfiguration extends com.google.protobuf.GeneratedMessage.ExtendableMessage<FrontendConfig.FrontendConfiguration> implements FrontendConfig.FrontendConfigurationOrBuilder {

        /**
         * Shared empty instance. getDefaultInstance, getDefaultInstanceForType and the extension's
         * default value all return it, and mergeFrom skips it by identity.
         */
        private static final FrontendConfig.FrontendConfiguration defaultInstance;

        static {
            // The no-init constructor bypasses the builder, so initFields sets the field defaults
            // explicitly. bitField0_ stays 0, so the default instance reports neither field as
            // present.
            defaultInstance = new FrontendConfiguration(true);
            defaultInstance.initFields();
        }

        /**
         * Field number this message occupies inside UcpConfiguration when used as an extension, so
         * it must not collide with any other extension of that message.
         */
        public static final int FRONTENDCONFIGURATION_FIELD_NUMBER = 100;

        /**
         * Must stay below the static block that creates defaultInstance, because the extension
         * uses it both as its scope and as its default value. Java runs static initializers in
         * textual order, so moving this line above that block would pass null. Index 0 selects the
         * first extension declared within this message's scope in the descriptor.
         */
        public static final com.google.protobuf.GeneratedMessage.GeneratedExtension<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands.UcpConfiguration, FrontendConfig.FrontendConfiguration> frontendConfiguration = com.google.protobuf.GeneratedMessage.newMessageScopedGeneratedExtension(defaultInstance, 0, FrontendConfig.FrontendConfiguration.class, defaultInstance);

        // Use FrontendConfiguration.newBuilder() to construct.
        // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
        private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
        /**
         * Only the builder path reaches this constructor. The superclass constructor takes the
         * builder's extension values, and the builder's unknown fields are captured so they can be
         * re-emitted by writeTo.
         */
        private FrontendConfiguration(final FrontendConfig.FrontendConfiguration.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        // Use the default instance
        private FrontendConfiguration(final boolean noInit) {
        }

        public static FrontendConfig.FrontendConfiguration getDefaultInstance() {
            return FrontendConfig.FrontendConfiguration.defaultInstance;
        }

        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            // Reading this outer static field triggers FrontendConfig's static initializer if it
            // has not run yet, so the descriptor is always assigned before first use.
            return FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendConfiguration_descriptor;
        }

        @Override
        protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendConfiguration_fieldAccessorTable;
        }

        @Override
        public FrontendConfig.FrontendConfiguration getDefaultInstanceForType() {
            return FrontendConfig.FrontendConfiguration.defaultInstance;
        }

        /**
         * Presence mask: bit 0x1 means frontendActive was set and bit 0x2 means
         * refInputComponentIndex was set. A clear bit makes the getter return the default and
         * leaves the field off the wire.
         */
        private int bitField0_;

        // optional bool frontendActive = 1;
        public static final int FRONTENDACTIVE_FIELD_NUMBER = 1;

        private boolean frontendActive_;

        public boolean hasFrontendActive() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns false both when the field is unset and when it is explicitly false. Use
         * hasFrontendActive to tell the two apart.
         */
        public boolean getFrontendActive() {
            return frontendActive_;
        }

        // optional uint32 refInputComponentIndex = 2;
        public static final int REFINPUTCOMPONENTINDEX_FIELD_NUMBER = 2;

        /**
         * Holds a uint32 in a signed int, so wire values above 2147483647 read back as negative.
         * For example, 4294967295 reads as -1, and Integer.toUnsignedLong restores the unsigned
         * value.
         */
        private int refInputComponentIndex_;

        public boolean hasRefInputComponentIndex() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getRefInputComponentIndex() {
            return refInputComponentIndex_;
        }

        /**
         * Called only on the default instance. Built instances receive their values from
         * buildPartial instead.
         */
        private void initFields() {
            frontendActive_ = false;
            refInputComponentIndex_ = 0;
        }

        /**
         * Tri-state cache: -1 means not yet computed, 0 means not initialized and 1 means
         * initialized. The cache stays valid because a built message never changes.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            // Neither declared field is required, so only the extensions can make this message
            // uninitialized.
            if (!extensionsAreInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
            // The result is discarded. The call fills the memoized sizes that nested extension
            // messages need for their length prefixes while they are being written.
            getSerializedSize();
            final com.google.protobuf.GeneratedMessage.ExtendableMessage<FrontendConfig.FrontendConfiguration>.ExtensionWriter extensionWriter = newExtensionWriter();
            // Declared fields are written in ascending number order, and only when their presence
            // bit is set. An explicitly set false or 0 is therefore still written.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBool(1, frontendActive_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, refInputComponentIndex_);
            }
            // 0x20000000 is one past the largest legal field number, so every extension is written
            // here, after fields 1 and 2.
            extensionWriter.writeUntil(0x20000000, output);
            // Unknown fields go last, so bytes this code could not interpret during parsing are
            // passed through unchanged when the message is written again.
            getUnknownFields().writeTo(output);
        }

        /**
         * Sentinel -1 means not yet computed. The value is computed once per instance, because the
         * message is immutable.
         */
        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeBoolSize always yields 2: one tag byte plus one value byte. With
                // frontendActive true, index 300 (tag byte plus a two-byte varint) and no
                // extensions or unknown fields, the total is 2 + 3 = 5.
                size += com.google.protobuf.CodedOutputStream.computeBoolSize(1, frontendActive_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // A negative int here is encoded as a five-byte unsigned varint, so -1 (that is,
                // 4294967295) adds 1 + 5 = 6 bytes.
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, refInputComponentIndex_);
            }

            size += extensionsSerializedSize();
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed at 0 so the Java serialization identity does not change between builds of this
         * class.
         */
        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            // Java serialization uses whatever replacement object the superclass supplies, rather
            // than the fields of this class.
            return super.writeReplace();
        }

        /**
         * This overload and the other overloads without a registry leave extension fields as
         * unknown fields. buildParsed turns an uninitialized result into an
         * InvalidProtocolBufferException.
         */
        public static FrontendConfig.FrontendConfiguration parseFrom(final com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return FrontendConfig.FrontendConfiguration.newBuilder().mergeFrom(data).buildParsed();
        }

        /**
         * Extensions present in the registry are parsed into typed values. Extensions missing from
         * it are kept as unknown fields.
         */
        public static FrontendConfig.FrontendConfiguration parseFrom(final com.google.protobuf.ByteString data, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return FrontendConfig.FrontendConfiguration.newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static FrontendConfig.FrontendConfiguration parseFrom(final byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return FrontendConfig.FrontendConfiguration.newBuilder().mergeFrom(data).buildParsed();
        }

        public static FrontendConfig.FrontendConfiguration parseFrom(final byte[] data, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return FrontendConfig.FrontendConfiguration.newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static FrontendConfig.FrontendConfiguration parseFrom(final java.io.InputStream input) throws java.io.IOException {
            return FrontendConfig.FrontendConfiguration.newBuilder().mergeFrom(input).buildParsed();
        }

        public static FrontendConfig.FrontendConfiguration parseFrom(final java.io.InputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return FrontendConfig.FrontendConfiguration.newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Reads a varint length prefix and then that many bytes. It returns null when the stream
         * is already at its end, so callers must check for null before use.
         */
        public static FrontendConfig.FrontendConfiguration parseDelimitedFrom(final java.io.InputStream input) throws java.io.IOException {
            final FrontendConfiguration.Builder builder = FrontendConfig.FrontendConfiguration.newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static FrontendConfig.FrontendConfiguration parseDelimitedFrom(final java.io.InputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            final FrontendConfiguration.Builder builder = FrontendConfig.FrontendConfiguration.newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static FrontendConfig.FrontendConfiguration parseFrom(final com.google.protobuf.CodedInputStream input) throws java.io.IOException {
            return FrontendConfig.FrontendConfiguration.newBuilder().mergeFrom(input).buildParsed();
        }

        public static FrontendConfig.FrontendConfiguration parseFrom(final com.google.protobuf.CodedInputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return FrontendConfig.FrontendConfiguration.newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static FrontendConfig.FrontendConfiguration.Builder newBuilder() {
            return FrontendConfig.FrontendConfiguration.Builder.create();
        }

        @Override
        public FrontendConfig.FrontendConfiguration.Builder newBuilderForType() {
            return FrontendConfig.FrontendConfiguration.newBuilder();
        }

        /**
         * The prototype's set fields, extensions and unknown fields are copied into a fresh
         * builder. Unset fields stay unset.
         */
        public static FrontendConfig.FrontendConfiguration.Builder newBuilder(final FrontendConfig.FrontendConfiguration prototype) {
            return FrontendConfig.FrontendConfiguration.newBuilder().mergeFrom(prototype);
        }

        @Override
        public FrontendConfig.FrontendConfiguration.Builder toBuilder() {
            return FrontendConfig.FrontendConfiguration.newBuilder(this);
        }

        /**
         * The builder is attached to a parent builder, so every onChanged call in its setters
         * notifies that parent.
         */
        @Override
        protected Builder newBuilderForType(final com.google.protobuf.GeneratedMessage.BuilderParent parent) {
            final FrontendConfig.FrontendConfiguration.Builder builder = new FrontendConfig.FrontendConfiguration.Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of FrontendConfiguration with its own presence mask. It is not
         * shared with built messages: buildPartial copies values into a new instance.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessage.ExtendableBuilder<FrontendConfig.FrontendConfiguration, FrontendConfig.FrontendConfiguration.Builder> implements FrontendConfig.FrontendConfigurationOrBuilder {

            public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
                return FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendConfiguration_descriptor;
            }

            @Override
            protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendConfiguration_fieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * The body is empty because neither field is a message type, so there are no nested
             * field builders to create.
             */
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            private static FrontendConfig.FrontendConfiguration.Builder create() {
                return new FrontendConfig.FrontendConfiguration.Builder();
            }

            @Override
            public FrontendConfig.FrontendConfiguration.Builder clear() {
                // The superclass clear discards extensions and unknown fields. The lines that
                // follow reset each value together with its presence bit.
                super.clear();
                frontendActive_ = false;
                bitField0_ = (bitField0_ & ~0x00000001);
                refInputComponentIndex_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            @Override
            public FrontendConfig.FrontendConfiguration.Builder clone() {
                // The copy is made by taking a snapshot and merging it into a new builder, so it
                // carries only set fields, extensions and unknown fields.
                return FrontendConfig.FrontendConfiguration.Builder.create().mergeFrom(buildPartial());
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return FrontendConfig.FrontendConfiguration.getDescriptor();
            }

            @Override
            public FrontendConfig.FrontendConfiguration getDefaultInstanceForType() {
                return FrontendConfig.FrontendConfiguration.getDefaultInstance();
            }

            /**
             * Throws an unchecked UninitializedMessageException when the extensions are
             * incomplete. The parse methods use buildParsed instead, to get a checked protocol
             * exception.
             */
            @Override
            public FrontendConfig.FrontendConfiguration build() {
                final FrontendConfig.FrontendConfiguration result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Used by every parseFrom and parseDelimitedFrom method. The initialization failure is
             * rethrown as InvalidProtocolBufferException, so callers see a parse error.
             */
            private FrontendConfig.FrontendConfiguration buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
                final FrontendConfig.FrontendConfiguration result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public FrontendConfig.FrontendConfiguration buildPartial() {
                final FrontendConfig.FrontendConfiguration result = new FrontendConfig.FrontendConfiguration(this);
                // Presence bits are copied one at a time into a fresh mask, so the new message
                // never inherits bits beyond the fields it declares.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The value is copied whether or not it is set. When the field is unset it holds
                // false, because both the field initializer and clear methods restore the default.
                result.frontendActive_ = frontendActive_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.refInputComponentIndex_ = refInputComponentIndex_;
                result.bitField0_ = to_bitField0_;
                // Lets the superclass know the builder's contents have been handed to a built
                // message.
                onBuilt();
                return result;
            }

            @Override
            public FrontendConfig.FrontendConfiguration.Builder mergeFrom(final com.google.protobuf.Message other) {
                // The typed fast path uses presence bits. Any other message type goes through the
                // reflection-based merge of the superclass.
                if (other instanceof FrontendConfig.FrontendConfiguration) {
                    return mergeFrom((FrontendConfig.FrontendConfiguration) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public FrontendConfig.FrontendConfiguration.Builder mergeFrom(final FrontendConfig.FrontendConfiguration other) {
                // Merging the shared default instance cannot change anything, so the identity
                // check returns early.
                if (other == FrontendConfig.FrontendConfiguration.getDefaultInstance()) return this;
                // Only fields set in other overwrite this builder. For example, if this builder
                // has frontendActive true and other has only refInputComponentIndex 3, the result
                // holds true and 3.
                if (other.hasFrontendActive()) {
                    setFrontendActive(other.getFrontendActive());
                }
                if (other.hasRefInputComponentIndex()) {
                    setRefInputComponentIndex(other.getRefInputComponentIndex());
                }
                this.mergeExtensionFields(other);
                // Unknown fields from other are added to this builder's set. They do not replace
                // the fields already there.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Not memoized, because the builder can still change between calls.
             */
            @Override
            public final boolean isInitialized() {
                if (!extensionsAreInitialized()) {
                    return false;
                }
                return true;
            }

            @Override
            public FrontendConfig.FrontendConfiguration.Builder mergeFrom(final com.google.protobuf.CodedInputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
                // The set starts from the unknown fields this builder already holds, so repeated
                // merges accumulate unknown fields and do not drop earlier ones.
                final com.google.protobuf.UnknownFieldSet.Builder unknownFieldSetBuilder = com.google.protobuf.UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    // A tag is (field number << 3) | wire type. readTag returns 0 at end of input.
                    final int tag = input.readTag();
                    switch (tag) {
                        // Normal end of input: the collected unknown fields are stored and the
                        // parent builder is notified.
                        case 0: {
                            this.setUnknownFields(unknownFieldSetBuilder.build());
                            onChanged();
                            return this;
                        }
                        // Tag 8 is field 1 with wire type 0 (varint).
                        case 8: {
                            bitField0_ |= 0x00000001;
                            // If field 1 appears more than once in the input, the last value read
                            // is kept.
                            frontendActive_ = input.readBool();
                            break;
                        }
                        // Tag 16 is field 2 with wire type 0 (varint).
                        case 16: {
                            bitField0_ |= 0x00000002;
                            refInputComponentIndex_ = input.readUInt32();
                            break;
                        }
                        // Extension fields, unknown field numbers, and fields 1 or 2 arriving with
                        // a different wire type all land here. parseUnknownField returns false on
                        // an end-group tag, which ends this message.
                        default: {
                            if (!parseUnknownField(input, unknownFieldSetBuilder, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFieldSetBuilder.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            private int bitField0_;

            // optional bool frontendActive = 1;
            private boolean frontendActive_;

            public boolean hasFrontendActive() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public boolean getFrontendActive() {
                return frontendActive_;
            }

            /**
             * Sets the presence bit as well as the value, so even false is written on the wire.
             * onChanged notifies any parent builder.
             */
            public FrontendConfig.FrontendConfiguration.Builder setFrontendActive(final boolean value) {
                bitField0_ |= 0x00000001;
                frontendActive_ = value;
                onChanged();
                return this;
            }

            /**
             * Resets both the bit and the value, so a later buildPartial copies false and marks
             * the field absent.
             */
            public FrontendConfig.FrontendConfiguration.Builder clearFrontendActive() {
                bitField0_ = (bitField0_ & ~0x00000001);
                frontendActive_ = false;
                onChanged();
                return this;
            }

            // optional uint32 refInputComponentIndex = 2;
            private int refInputComponentIndex_;

            public boolean hasRefInputComponentIndex() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public int getRefInputComponentIndex() {
                return refInputComponentIndex_;
            }

            /**
             * Accepts any int. A negative argument is written as a large unsigned value, for
             * example -1 as 4294967295.
             */
            public FrontendConfig.FrontendConfiguration.Builder setRefInputComponentIndex(final int value) {
                bitField0_ |= 0x00000002;
                refInputComponentIndex_ = value;
                onChanged();
                return this;
            }

            public FrontendConfig.FrontendConfiguration.Builder clearRefInputComponentIndex() {
                bitField0_ = (bitField0_ & ~0x00000002);
                refInputComponentIndex_ = 0;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by FrontendConfiguration and its Builder, so code can inspect either
     * one without building first.
     */
    public interface FrontendConfigurationOrBuilder extends com.google.protobuf.GeneratedMessage.ExtendableMessageOrBuilder<FrontendConfig.FrontendConfiguration> {

        // optional bool frontendActive = 1;
        boolean hasFrontendActive();

        boolean getFrontendActive();

        // optional uint32 refInputComponentIndex = 2;
        boolean hasRefInputComponentIndex();

        int getRefInputComponentIndex();
    }

    /**
     * Immutable message with one optional flag. It is extendable and is itself used as extension
     * field 101 of Status.
     */
    public static final class FrontendStatus extends com.google.protobuf.GeneratedMessage.ExtendableMessage<FrontendConfig.FrontendStatus> implements FrontendConfig.FrontendStatusOrBuilder {

        private static final FrontendConfig.FrontendStatus defaultInstance;

        static {
            // As with FrontendConfiguration, this block must run before the frontendStatus
            // extension field below, which uses defaultInstance as its scope and default value.
            defaultInstance = new FrontendStatus(true);
            defaultInstance.initFields();
        }

        /**
         * Field number this message occupies inside Status when used as an extension.
         */
        public static final int FRONTENDSTATUS_FIELD_NUMBER = 101;

        /**
         * Index 0 is the first extension declared within FrontendStatus's scope in the descriptor.
         * Parsing only produces this typed value when the extension is registered through
         * registerAllExtensions.
         */
        public static final com.google.protobuf.GeneratedMessage.GeneratedExtension<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands.Status, FrontendConfig.FrontendStatus> frontendStatus = com.google.protobuf.GeneratedMessage.newMessageScopedGeneratedExtension(defaultInstance, 0, FrontendConfig.FrontendStatus.class, defaultInstance);

        // Use FrontendStatus.newBuilder() to construct.
        // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
        private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
        private FrontendStatus(final FrontendConfig.FrontendStatus.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        // Use the default instance
        private FrontendStatus(final boolean noInit) {
        }

        public static FrontendConfig.FrontendStatus getDefaultInstance() {
            return FrontendConfig.FrontendStatus.defaultInstance;
        }

        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendStatus_descriptor;
        }

        @Override
        protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendStatus_fieldAccessorTable;
        }

        @Override
        public FrontendConfig.FrontendStatus getDefaultInstanceForType() {
            return FrontendConfig.FrontendStatus.defaultInstance;
        }

        /**
         * Presence mask for this message: only bit 0x1 is used, and it marks fullyLocked.
         */
        private int bitField0_;

        // optional bool fullyLocked = 1;
        public static final int FULLYLOCKED_FIELD_NUMBER = 1;

        private boolean fullyLocked_;

        public boolean hasFullyLocked() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns false both when the field is unset and when it is explicitly false. Use
         * hasFullyLocked to tell the two apart.
         */
        public boolean getFullyLocked() {
            return fullyLocked_;
        }

        private void initFields() {
            fullyLocked_ = false;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            // No declared field is required, so only the extensions decide the result. The result
            // is cached in memoizedIsInitialized.
            if (!extensionsAreInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
            // Called for its side effect of memoizing sizes before the extensions are written.
            getSerializedSize();
            final com.google.protobuf.GeneratedMessage.ExtendableMessage<FrontendConfig.FrontendStatus>.ExtensionWriter extensionWriter = newExtensionWriter();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBool(1, fullyLocked_);
            }
            // Every extension, at any legal field number, is written after fullyLocked. Unknown
            // fields follow.
            extensionWriter.writeUntil(0x20000000, output);
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // A set fullyLocked always costs 2 bytes, so a status with only this field set and
                // nothing else serializes to 2 bytes.
                size += com.google.protobuf.CodedOutputStream.computeBoolSize(1, fullyLocked_);
            }

            size += extensionsSerializedSize();
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static FrontendConfig.FrontendStatus parseFrom(final com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return FrontendConfig.FrontendStatus.newBuilder().mergeFrom(data).buildParsed();
        }

        public static FrontendConfig.FrontendStatus parseFrom(final com.google.protobuf.ByteString data, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return FrontendConfig.FrontendStatus.newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static FrontendConfig.FrontendStatus parseFrom(final byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return FrontendConfig.FrontendStatus.newBuilder().mergeFrom(data).buildParsed();
        }

        public static FrontendConfig.FrontendStatus parseFrom(final byte[] data, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return FrontendConfig.FrontendStatus.newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static FrontendConfig.FrontendStatus parseFrom(final java.io.InputStream input) throws java.io.IOException {
            return FrontendConfig.FrontendStatus.newBuilder().mergeFrom(input).buildParsed();
        }

        public static FrontendConfig.FrontendStatus parseFrom(final java.io.InputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return FrontendConfig.FrontendStatus.newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Returns null when the stream is already at its end. Otherwise it reads one
         * length-prefixed message.
         */
        public static FrontendConfig.FrontendStatus parseDelimitedFrom(final java.io.InputStream input) throws java.io.IOException {
            final FrontendStatus.Builder builder = FrontendConfig.FrontendStatus.newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static FrontendConfig.FrontendStatus parseDelimitedFrom(final java.io.InputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            final FrontendStatus.Builder builder = FrontendConfig.FrontendStatus.newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static FrontendConfig.FrontendStatus parseFrom(final com.google.protobuf.CodedInputStream input) throws java.io.IOException {
            return FrontendConfig.FrontendStatus.newBuilder().mergeFrom(input).buildParsed();
        }

        public static FrontendConfig.FrontendStatus parseFrom(final com.google.protobuf.CodedInputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return FrontendConfig.FrontendStatus.newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static FrontendConfig.FrontendStatus.Builder newBuilder() {
            return FrontendConfig.FrontendStatus.Builder.create();
        }

        @Override
        public FrontendConfig.FrontendStatus.Builder newBuilderForType() {
            return FrontendConfig.FrontendStatus.newBuilder();
        }

        public static FrontendConfig.FrontendStatus.Builder newBuilder(final FrontendConfig.FrontendStatus prototype) {
            return FrontendConfig.FrontendStatus.newBuilder().mergeFrom(prototype);
        }

        @Override
        public FrontendConfig.FrontendStatus.Builder toBuilder() {
            return FrontendConfig.FrontendStatus.newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final com.google.protobuf.GeneratedMessage.BuilderParent parent) {
            final FrontendConfig.FrontendStatus.Builder builder = new FrontendConfig.FrontendStatus.Builder(parent);
            return builder;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessage.ExtendableBuilder<FrontendConfig.FrontendStatus, FrontendConfig.FrontendStatus.Builder> implements FrontendConfig.FrontendStatusOrBuilder {

            public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
                return FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendStatus_descriptor;
            }

            @Override
            protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendStatus_fieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            private static FrontendConfig.FrontendStatus.Builder create() {
                return new FrontendConfig.FrontendStatus.Builder();
            }

            @Override
            public FrontendConfig.FrontendStatus.Builder clear() {
                // The superclass clear drops extensions and unknown fields. The flag and its
                // presence bit are reset here.
                super.clear();
                fullyLocked_ = false;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public FrontendConfig.FrontendStatus.Builder clone() {
                return FrontendConfig.FrontendStatus.Builder.create().mergeFrom(buildPartial());
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return FrontendConfig.FrontendStatus.getDescriptor();
            }

            @Override
            public FrontendConfig.FrontendStatus getDefaultInstanceForType() {
                return FrontendConfig.FrontendStatus.getDefaultInstance();
            }

            @Override
            public FrontendConfig.FrontendStatus build() {
                final FrontendConfig.FrontendStatus result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private FrontendConfig.FrontendStatus buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
                final FrontendConfig.FrontendStatus result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public FrontendConfig.FrontendStatus buildPartial() {
                final FrontendConfig.FrontendStatus result = new FrontendConfig.FrontendStatus(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Copies the presence bit only when it is set. The value itself is copied
                // unconditionally and is false when unset.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.fullyLocked_ = fullyLocked_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public FrontendConfig.FrontendStatus.Builder mergeFrom(final com.google.protobuf.Message other) {
                if (other instanceof FrontendConfig.FrontendStatus) {
                    return mergeFrom((FrontendConfig.FrontendStatus) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public FrontendConfig.FrontendStatus.Builder mergeFrom(final FrontendConfig.FrontendStatus other) {
                // Returns early on the shared default instance. Otherwise it copies fullyLocked
                // only when other has it set, then merges extensions and unknown fields.
                if (other == FrontendConfig.FrontendStatus.getDefaultInstance()) return this;
                if (other.hasFullyLocked()) {
                    setFullyLocked(other.getFullyLocked());
                }
                this.mergeExtensionFields(other);
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!extensionsAreInitialized()) {
                    return false;
                }
                return true;
            }

            @Override
            public FrontendConfig.FrontendStatus.Builder mergeFrom(final com.google.protobuf.CodedInputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
                // Starts from the existing unknown fields, so anything collected by an earlier
                // merge is kept.
                final com.google.protobuf.UnknownFieldSet.Builder unknownFieldSetBuilder = com.google.protobuf.UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFieldSetBuilder.build());
                            onChanged();
                            return this;
                        }
                        // Tag 8 is field 1 with wire type 0 (varint). When the field repeats, the
                        // last value wins.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            fullyLocked_ = input.readBool();
                            break;
                        }
                        // Extensions, unknown numbers and field 1 arriving with a different wire
                        // type are handed to parseUnknownField. An end-group tag stops parsing.
                        default: {
                            if (!parseUnknownField(input, unknownFieldSetBuilder, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFieldSetBuilder.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            private int bitField0_;

            // optional bool fullyLocked = 1;
            private boolean fullyLocked_;

            public boolean hasFullyLocked() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public boolean getFullyLocked() {
                return fullyLocked_;
            }

            /**
             * Marks the flag present even when the value is false, so it is always written.
             * onChanged notifies any parent builder.
             */
            public FrontendConfig.FrontendStatus.Builder setFullyLocked(final boolean value) {
                bitField0_ |= 0x00000001;
                fullyLocked_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears the presence bit and restores false, so the next built message reports the
             * field absent.
             */
            public FrontendConfig.FrontendStatus.Builder clearFullyLocked() {
                bitField0_ = (bitField0_ & ~0x00000001);
                fullyLocked_ = false;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by FrontendStatus and its Builder.
     */
    public interface FrontendStatusOrBuilder extends com.google.protobuf.GeneratedMessage.ExtendableMessageOrBuilder<FrontendConfig.FrontendStatus> {

        // optional bool fullyLocked = 1;
        boolean hasFullyLocked();

        boolean getFullyLocked();
    }

    /**
     * This field and the three that follow are assigned only by the assigner in the static block
     * below, and stay null until that block has run.
     */
    private static com.google.protobuf.Descriptors.Descriptor internal_static_Transmodulator_FrontendConfig_FrontendConfiguration_descriptor;

    private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_Transmodulator_FrontendConfig_FrontendConfiguration_fieldAccessorTable;

    private static com.google.protobuf.Descriptors.Descriptor internal_static_Transmodulator_FrontendConfig_FrontendStatus_descriptor;

    private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_Transmodulator_FrontendConfig_FrontendStatus_fieldAccessorTable;

    /**
     * The first call triggers the static initializer, which builds the descriptor from
     * descriptorData and its four dependencies.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
        return FrontendConfig.descriptor;
    }

    private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

    static {
        // Serialized descriptor of the message file, split into string literals. Its contents must
        // agree with the field numbers, types and accessor names used by the classes above, or
        // reflection and extension lookups fail at load time.
        final String[] descriptorData = { "\n#Transmodulator/FrontendConfig.proto\022\035Tr" + "ansmodulator.FrontendConfig\032\033Common/Statu" + "sCommands.proto\032\"Common/ConfigurationComm" + "ands.proto\032\026Common/UcpCommon.proto\032\033Commo" + "n/CommonCommands.proto\"\337\001\n\025FrontendConfig" + "uration\022\026\n\016frontendActive\030\001 \001(\b\022\036\n\026refInp" + "utComponentIndex\030\002 \001(\r*\010\010d\020\200\200\200\200\0022\203\001\n\025fr" + "ontendConfiguration\022..Common.Configuratio" + "nCommands.UcpConfiguration\030d \001(\01324.Trans" + "modulator.FrontendConfig.FrontendConfigur" + "ation\"" + "\225\001\n\016FrontendStatus\022\023\n\013fullyLocked\030\001 \001(\b*" + "\010\010d\020\200\200\200\200\0022d\n\016frontendStatus\022\035.Common.Statu" + "sCommands.Status\030e \001(\0132-.Transmodulator." + "FrontendConfig.FrontendStatusBV\nDde.kath" + "rein.ses.protobuf.ufocompact.modules.mess" + "aging.transmodulatorB\016FrontendConfig" };
        // Called once the library has built the file descriptor. It publishes that descriptor and
        // derives the per-message descriptors and accessor tables from it.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {

            @Override
            public com.google.protobuf.ExtensionRegistry assignDescriptors(final com.google.protobuf.Descriptors.FileDescriptor root) {
                FrontendConfig.descriptor = root;
                // Message types are indexed by declaration order in the descriptor, so index 0
                // must stay FrontendConfiguration and index 1 FrontendStatus.
                FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendConfiguration_descriptor = getDescriptor().getMessageTypes().get(0);
                // Each name is combined with get, has, set and clear to find the accessor methods
                // by reflection, so renaming a method without updating this array breaks
                // reflective access.
                FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendConfiguration_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendConfiguration_descriptor, new String[] { "FrontendActive", "RefInputComponentIndex" }, FrontendConfig.FrontendConfiguration.class, FrontendConfig.FrontendConfiguration.Builder.class);
                FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendStatus_descriptor = getDescriptor().getMessageTypes().get(1);
                FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendStatus_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(FrontendConfig.internal_static_Transmodulator_FrontendConfig_FrontendStatus_descriptor, new String[] { "FullyLocked" }, FrontendConfig.FrontendStatus.class, FrontendConfig.FrontendStatus.Builder.class);
                // Returning null means no extension registry is supplied for parsing the
                // descriptor a second time.
                return null;
            }
        };
        // The dependency descriptors are passed in the same order in which the serialized
        // descriptor lists its imports. Each dependency class is initialized first, when its
        // getDescriptor is called.
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[] { StatusCommands.getDescriptor(), ConfigurationCommands.getDescriptor(), UcpCommon.getDescriptor(), CommonCommands.getDescriptor() }, assigner);
    }
}
