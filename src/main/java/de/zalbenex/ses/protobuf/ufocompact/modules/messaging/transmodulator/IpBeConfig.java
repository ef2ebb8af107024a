/*
 * Defines the protocol buffer messages for an IP backend setup: IpBackendConfiguration holds a
 * StreamingMode, one optional IpStreamConfig in mptsConfig and a repeated IpStreamConfig list in
 * sptsConfigs, while IpStreamConfig describes one output stream with index, protocol type,
 * destination address and port, service id flags and a nested TsIdOnIdSnapshot. Messages are
 * immutable; callers fill a Builder, whose bitField0_ presence bits are copied into the message by
 * buildPartial. The outer static initializer at the end builds the file descriptor and fills the
 * descriptor and accessor-table statics that every getDescriptor and internalGetFieldAccessorTable
 * returns. IpBackendConfiguration is also an extension of BackendConfiguration, which
 * registerAllExtensions adds to a registry.
 */
package de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator;

public final class IpBeConfig {
  private IpBeConfig() {}
  /**
   * Adds the one extension declared here, ipBackendConfiguration, to the registry. A parser given
   * that registry turns the extension field of a BackendConfiguration into a typed
   * IpBackendConfiguration; without it the same bytes stay in the unknown field set and are only
   * carried through, not read.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registry.add(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration.ipBackendConfiguration);
  }
  /**
   * Each constant carries two numbers: its position in the descriptor's value list (index) and its
   * number on the wire (value). MPTS is index 0 with wire number 1 and SPTS is index 1 with wire
   * number 2, so the two must not be mixed up: serialization uses getNumber, descriptor lookups
   * use index.
   */
  public enum StreamingMode
      implements com.google.protobuf.ProtocolMessageEnum {
    MPTS(0, 1),
    SPTS(1, 2),
    ;
    
    
    /**
     * Wire numbers as compile-time constants for switch statements; they must equal the second
     * constructor argument of the matching constant, since valueOf(int) maps exactly these numbers
     * back.
     */
    public static final int MPTS_VALUE = 1;
    public static final int SPTS_VALUE = 2;
    
    
    /**
     * Returns the wire number, e.g. 2 for SPTS; writeTo and getSerializedSize encode this number,
     * not the ordinal or index.
     */
    public final int getNumber() { return value; }
    
    /**
     * Maps a wire number to its constant. Any other number, including 0 or 3, yields null instead
     * of throwing; the stream parsing code relies on that null to keep an unrecognised number as
     * an unknown varint field rather than losing it.
     */
    public static StreamingMode valueOf(int value) {
      switch (value) {
        case 1: return MPTS;
        case 2: return SPTS;
        default: return null;
      }
    }
    
    /**
     * Hands the protobuf runtime a number-to-constant lookup; it only delegates to valueOf(int),
     * so it returns null for unknown numbers in the same way.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<StreamingMode>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<StreamingMode>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<StreamingMode>() {
            public StreamingMode findValueByNumber(int number) {
              return StreamingMode.valueOf(number);
            }
          };
    
    /**
     * Looks the value up by index, not wire number, because the descriptor's value list is ordered
     * by declaration; for SPTS this reads entry 1, while its wire number is 2.
     */
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * Takes the first enum type of the outer file descriptor, which the outer static initializer
     * builds; enum reflection depends on that initializer having completed.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.getDescriptor().getEnumTypes().get(0);
    }
    
    /**
     * Ordered by index so valueOf(EnumValueDescriptor) can map a descriptor position straight to a
     * constant; adding a constant means adding it here at its index position.
     */
    private static final StreamingMode[] VALUES = {
      MPTS, SPTS, 
    };
    /**
     * Rejects a descriptor of another enum type with IllegalArgumentException, then indexes VALUES
     * by the descriptor's position; e.g. the descriptor for SPTS has index 1 and returns
     * VALUES[1].
     */
    public static StreamingMode valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    /**
     * Position in the descriptor's value list; value holds the separate wire number.
     */
    private final int index;
    private final int value;
    private StreamingMode(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
    // @@protoc_insertion_point(enum_scope:Transmodulator.IpBeConfig.StreamingMode)
  }
  
  /**
   * Immutable message with a streaming mode, an optional mptsConfig and a repeated sptsConfigs
   * list. It extends ExtendableMessage, so extension values set on its Builder are kept, counted
   * in isInitialized and serialized after the declared fields. Instances come only from
   * Builder.buildPartial, the parseFrom methods, or the single default instance made with the
   * boolean constructor.
   */
  public static final class IpBackendConfiguration extends
      com.google.protobuf.GeneratedMessage.ExtendableMessage<
        IpBackendConfiguration> implements IpBackendConfigurationOrBuilder {
    // Use IpBackendConfiguration.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns the unknown fields taken from the builder when the message was built; the default
     * instance keeps the empty set from the field initializer above.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Takes only the unknown fields from the builder; buildPartial assigns the declared field
     * values and bitField0_ right after this constructor returns.
     */
    private IpBackendConfiguration(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Leaves every field at its Java default; only the static initializer uses it, and it then
     * calls initFields to give that one instance its protobuf defaults.
     */
    private IpBackendConfiguration(boolean noInit) {}
    
    /**
     * Shared empty message. The typed mergeFrom compares against it by identity and returns at
     * once, so merging it is a no-op.
     */
    private static final IpBackendConfiguration defaultInstance;
    public static IpBackendConfiguration getDefaultInstance() {
      return defaultInstance;
    }
    
    public IpBackendConfiguration getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Returns the descriptor that the outer class's assigner picks as message type 0 of the file
     * descriptor.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.internal_static_Transmodulator_IpBeConfig_IpBackendConfiguration_descriptor;
    }
    
    /**
     * The accessor table links each descriptor field to the accessor methods named in the outer
     * static initializer, e.g. "MptsConfig" to hasMptsConfig and getMptsConfig; reflective reads
     * and writes go through it.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.internal_static_Transmodulator_IpBeConfig_IpBackendConfiguration_fieldAccessorTable;
    }
    
    /**
     * Presence bits for the optional fields: 0x1 marks streamingMode and 0x2 marks mptsConfig. The
     * repeated list has no bit in the message; its presence is its size. writeTo and
     * getSerializedSize skip a field whose bit is clear, and write one whose bit is set even if it
     * holds the default value.
     */
    private int bitField0_;
    // optional .Transmodulator.IpBeConfig.StreamingMode streamingMode = 1;
    public static final int STREAMINGMODE_FIELD_NUMBER = 1;
    /**
     * Holds MPTS when the field is absent, so getStreamingMode alone cannot tell an absent mode
     * from an explicit MPTS; use hasStreamingMode for that.
     */
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.StreamingMode streamingMode_;
    public boolean hasStreamingMode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.StreamingMode getStreamingMode() {
      return streamingMode_;
    }
    
    // optional .Transmodulator.IpBeConfig.IpStreamConfig mptsConfig = 2;
    public static final int MPTSCONFIG_FIELD_NUMBER = 2;
    /**
     * When absent this normally holds the IpStreamConfig default instance with bit 0x2 clear;
     * getMptsConfigOrBuilder returns the same object because a built message is its own read-only
     * view.
     */
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig mptsConfig_;
    public boolean hasMptsConfig() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig getMptsConfig() {
      return mptsConfig_;
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder getMptsConfigOrBuilder() {
      return mptsConfig_;
    }
    
    // repeated .Transmodulator.IpBeConfig.IpStreamConfig sptsConfigs = 3;
    public static final int SPTSCONFIGS_FIELD_NUMBER = 3;
    /**
     * buildPartial hands the message either the builder's list wrapped as unmodifiable, a list
     * taken unchanged from a merged message, the empty list, or the list built by the repeated
     * field builder; the getters return it without copying.
     */
    private java.util.List<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig> sptsConfigs_;
    public java.util.List<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig> getSptsConfigsList() {
      return sptsConfigs_;
    }
    public java.util.List<? extends de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder> 
        getSptsConfigsOrBuilderList() {
      return sptsConfigs_;
    }
    public int getSptsConfigsCount() {
      return sptsConfigs_.size();
    }
    /**
     * Delegates to List.get, so an index outside 0 to getSptsConfigsCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig getSptsConfigs(int index) {
      return sptsConfigs_.get(index);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder getSptsConfigsOrBuilder(
        int index) {
      return sptsConfigs_.get(index);
    }
    
    // optional .Transmodulator.IpBeConfig.IpBackendConfiguration ipBackendConfiguration = 12;
    public static final int IPBACKENDCONFIGURATION_FIELD_NUMBER = 12;
    /**
     * Extension handle for reading this message out of a BackendConfiguration, e.g. with
     * hasExtension or getExtension on that message; it is assigned in the static block below and
     * is the object registerAllExtensions adds.
     */
    public final static com.google.protobuf.GeneratedMessage.GeneratedExtension<
      de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.BackendConfiguration,
      de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration> ipBackendConfiguration;
    
    /**
     * Sets protobuf defaults on the default instance only; built messages get their values from
     * buildPartial. The Builder's field initializers and clear() repeat the same defaults, so a
     * change here must be made there too.
     */
    private void initFields() {
      streamingMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.StreamingMode.MPTS;
      mptsConfig_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.getDefaultInstance();
      sptsConfigs_ = java.util.Collections.emptyList();
    }
    /**
     * Tri-state cache: -1 not yet computed, 0 false, 1 true. Caching works because the message
     * never changes after construction.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * No declared field is required, so the result depends only on extensionsAreInitialized; a
     * false result makes build throw and the parse methods fail.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!extensionsAreInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes fields in number order: field 1, field 2, then each list element as its own field 3
     * entry, then extensions, then unknown fields. The getSerializedSize call comes first so the
     * size memo is filled before writing, even though its result is not used here.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      com.google.protobuf.GeneratedMessage
        .ExtendableMessage<IpBackendConfiguration>.ExtensionWriter
          extensionWriter = newExtensionWriter();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, streamingMode_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, mptsConfig_);
      }
      for (int i = 0; i < sptsConfigs_.size(); i++) {
        output.writeMessage(3, sptsConfigs_.get(i));
      }
      // Writes every extension whose number is below 536870912, which is 2^29, one more than the
      // largest legal field number, so all extensions are written at this point, after the
      // declared fields.
      extensionWriter.writeUntil(536870912, output);
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not yet computed; the message is immutable, so the first result is reused by every
     * later call and by writeTo.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums the encoded size of each present field exactly as writeTo writes it, so the two methods
     * must stay in step or a nested copy of this message gets a wrong length prefix. E.g. with
     * only streamingMode SPTS set: one tag byte for field 1 plus one varint byte for number 2
     * gives 2.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, streamingMode_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, mptsConfig_);
      }
      for (int i = 0; i < sptsConfigs_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, sptsConfigs_.get(i));
      }
      size += extensionsSerializedSize();
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization is handed to the superclass's writeReplace, so these fields are not
     * written by default Java serialization directly.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Every parse method takes the same path: a fresh Builder merges the input, then buildParsed
     * checks isInitialized and reports failure as InvalidProtocolBufferException. Variants without
     * an ExtensionRegistryLite argument leave extension fields in the unknown field set.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * Extensions listed in extensionRegistry are parsed into typed extension values; others stay
     * unknown fields.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Same path as the ByteString variant; data must hold exactly one message, since all bytes are
     * read as one.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads until the stream ends, so the stream must contain only this one message; for several
     * messages in one stream use parseDelimitedFrom.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Expects a varint length before the message bytes. Returns null when the stream is already at
     * its end before any length is read, so callers can loop until null to read a sequence of
     * messages.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Delimited read that also resolves extensions through extensionRegistry; null still means end
     * of stream.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Reads tags until the stream reports tag 0, which happens at end of input or at a limit set
     * by an enclosing reader.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call returns a new, independent builder holding the defaults.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts a builder from prototype's present fields through the typed mergeFrom; passing the
     * default instance gives a plain new builder.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Copies this message's present fields into a new builder; editing that builder does not
     * change this message.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Used by the runtime when this message is edited as a nested field of another builder; parent
     * is then told of changes through onChanged.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of the message. mptsConfig and sptsConfigs each live either in a plain
     * field or, once a nested builder is requested, in a SingleFieldBuilder or
     * RepeatedFieldBuilder, and the plain field is then set to null. Every accessor branches on
     * which form is active, so new code must check mptsConfigBuilder_ or sptsConfigsBuilder_
     * before touching mptsConfig_ or sptsConfigs_.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.ExtendableBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration, Builder>
       implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfigurationOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.internal_static_Transmodulator_IpBeConfig_IpBackendConfiguration_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.internal_static_Transmodulator_IpBeConfig_IpBackendConfiguration_fieldAccessorTable;
      }
      
      // Construct using de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration.newBuilder()
      private Builder() {
        // Nested field builders are normally created lazily; this call creates them up front only
        // when the inherited alwaysUseFieldBuilders flag is set.
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When alwaysUseFieldBuilders is set, both nested field builders are created immediately so
       * every accessor takes the nested-builder branch; otherwise they appear only when a
       * builder-returning accessor or merge needs them.
       */
      private void maybeForceBuilderInitialization() {
        if (de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration.alwaysUseFieldBuilders) {
          getMptsConfigFieldBuilder();
          getSptsConfigsFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets each field to the same defaults initFields uses and clears its presence bit. Bit
       * 0x4 is cleared only in the plain-list branch; once sptsConfigsBuilder_ exists the list
       * belongs to it, and its own clear empties it.
       */
      public Builder clear() {
        super.clear();
        streamingMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.StreamingMode.MPTS;
        bitField0_ = (bitField0_ & ~0x00000001);
        if (mptsConfigBuilder_ == null) {
          mptsConfig_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.getDefaultInstance();
        } else {
          mptsConfigBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        if (sptsConfigsBuilder_ == null) {
          sptsConfigs_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          sptsConfigsBuilder_.clear();
        }
        return this;
      }
      
      /**
       * Builds a partial message and merges it into a new builder, so the clone shares immutable
       * values but not mutable lists or nested builders. As a side effect buildPartial wraps this
       * builder's list and clears bit 0x4, so this builder's next list edit copies first.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException when isInitialized is false; for this message that
       * can only come from extensions.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration build() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Used only by the parse methods: the same check as build, but the exception is converted to
       * InvalidProtocolBufferException so callers see a parse error.
       */
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies presence bits 0x1 and 0x2 from the builder's mask into a fresh mask for the
       * message; bit 0x4 is a builder-only flag and is not copied. Values are copied whether or
       * not their bit is set, which is why an absent field still holds its default in the message.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration buildPartial() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration result = new de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.streamingMode_ = streamingMode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        if (mptsConfigBuilder_ == null) {
          result.mptsConfig_ = mptsConfig_;
        } else {
          result.mptsConfig_ = mptsConfigBuilder_.build();
        }
        // Before sharing its own list with the message, the builder wraps it as unmodifiable and
        // clears bit 0x4, so the message cannot be changed through the builder: the next edit goes
        // through ensureSptsConfigsIsMutable and copies first.
        if (sptsConfigsBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            sptsConfigs_ = java.util.Collections.unmodifiableList(sptsConfigs_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.sptsConfigs_ = sptsConfigs_;
        } else {
          result.sptsConfigs_ = sptsConfigsBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * Uses the typed merge when other is an IpBackendConfiguration; any other message goes to
       * the superclass's merge, which works field by field through descriptors.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Follows protobuf merge rules: streamingMode set in other overwrites this builder's value,
       * mptsConfig is merged recursively, sptsConfigs elements are appended, then extensions and
       * unknown fields are merged. Merging the default instance returns at once.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration other) {
        if (other == de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration.getDefaultInstance()) return this;
        if (other.hasStreamingMode()) {
          setStreamingMode(other.getStreamingMode());
        }
        if (other.hasMptsConfig()) {
          mergeMptsConfig(other.getMptsConfig());
        }
        // With an empty list here, other's list is shared instead of copied and bit 0x4 is cleared
        // so a later edit copies it. E.g. merging 3 elements into an empty builder makes no copy,
        // while merging them into a builder with 2 elements copies and ends with 5.
        if (sptsConfigsBuilder_ == null) {
          if (!other.sptsConfigs_.isEmpty()) {
            if (sptsConfigs_.isEmpty()) {
              sptsConfigs_ = other.sptsConfigs_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureSptsConfigsIsMutable();
              sptsConfigs_.addAll(other.sptsConfigs_);
            }
            onChanged();
          }
        } else {
          // An existing but empty repeated field builder is disposed and other's list adopted the
          // same way; the nested builder is recreated only if alwaysUseFieldBuilders is set.
          if (!other.sptsConfigs_.isEmpty()) {
            if (sptsConfigsBuilder_.isEmpty()) {
              sptsConfigsBuilder_.dispose();
              sptsConfigsBuilder_ = null;
              sptsConfigs_ = other.sptsConfigs_;
              bitField0_ = (bitField0_ & ~0x00000004);
              sptsConfigsBuilder_ = 
                de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration.alwaysUseFieldBuilders ?
                   getSptsConfigsFieldBuilder() : null;
            } else {
              sptsConfigsBuilder_.addAllMessages(other.sptsConfigs_);
            }
          }
        }
        this.mergeExtensionFields(other);
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Not memoized, since the builder can change between calls; like the message it depends only
       * on extensions.
       */
      public final boolean isInitialized() {
        if (!extensionsAreInitialized()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Reads tag by tag until tag 0 or until parseUnknownField returns false at an end-group tag,
       * passing unmatched tags and extensions to parseUnknownField. A tag is field number times 8
       * plus wire type: 8 is field 1 as varint, 18 is field 2 and 26 is field 3, both
       * length-delimited.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the builder's existing unknown fields, so parsing adds to fields kept from
        // earlier merges; the set is stored back on each exit from the loop.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // An enum number valueOf does not know, e.g. 3, is not stored as the mode; it is kept
            // as unknown varint field 1 so it is written back unchanged, and the presence bit
            // stays as it was.
            case 8: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.StreamingMode value = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.StreamingMode.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                streamingMode_ = value;
              }
              break;
            }
            // If mptsConfig is already present, the incoming bytes are merged into a copy of it
            // rather than replacing it, so a second occurrence of field 2 adds to the first.
            case 18: {
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder subBuilder = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.newBuilder();
              if (hasMptsConfig()) {
                subBuilder.mergeFrom(getMptsConfig());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setMptsConfig(subBuilder.buildPartial());
              break;
            }
            // Each occurrence of field 3 becomes one new element; it is never merged with earlier
            // elements.
            case 26: {
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder subBuilder = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addSptsConfigs(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      /**
       * Builder presence bits: 0x1 streamingMode, 0x2 mptsConfig, and 0x4 meaning sptsConfigs_ is
       * a list this builder created and may edit in place.
       */
      private int bitField0_;
      
      // optional .Transmodulator.IpBeConfig.StreamingMode streamingMode = 1;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.StreamingMode streamingMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.StreamingMode.MPTS;
      public boolean hasStreamingMode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.StreamingMode getStreamingMode() {
        return streamingMode_;
      }
      /**
       * Rejects null with NullPointerException; to unset the field use clearStreamingMode, which
       * also restores MPTS. onChanged tells a parent builder, if any, that this one changed.
       */
      public Builder setStreamingMode(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.StreamingMode value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        streamingMode_ = value;
        onChanged();
        return this;
      }
      public Builder clearStreamingMode() {
        bitField0_ = (bitField0_ & ~0x00000001);
        streamingMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.StreamingMode.MPTS;
        onChanged();
        return this;
      }
      
      // optional .Transmodulator.IpBeConfig.IpStreamConfig mptsConfig = 2;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig mptsConfig_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder> mptsConfigBuilder_;
      public boolean hasMptsConfig() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Reads from the nested builder once one exists, because mptsConfig_ is null from then on.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig getMptsConfig() {
        if (mptsConfigBuilder_ == null) {
          return mptsConfig_;
        } else {
          return mptsConfigBuilder_.getMessage();
        }
      }
      /**
       * Sets bit 0x2 in both branches; with a nested builder active, the value is handed to it
       * instead of being stored in mptsConfig_.
       */
      public Builder setMptsConfig(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig value) {
        if (mptsConfigBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          mptsConfig_ = value;
          onChanged();
        } else {
          mptsConfigBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * Calls build() on builderForValue immediately, so later edits to that builder do not reach
       * this field.
       */
      public Builder setMptsConfig(
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder builderForValue) {
        if (mptsConfigBuilder_ == null) {
          mptsConfig_ = builderForValue.build();
          onChanged();
        } else {
          mptsConfigBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * Merges field by field only when a non-default value is already present; otherwise value is
       * stored as given. E.g. an existing config with streamIdx 1 merged with one carrying only
       * destPortNumber 5000 ends with both fields set.
       */
      public Builder mergeMptsConfig(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig value) {
        if (mptsConfigBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002) &&
              mptsConfig_ != de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.getDefaultInstance()) {
            mptsConfig_ =
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.newBuilder(mptsConfig_).mergeFrom(value).buildPartial();
          } else {
            mptsConfig_ = value;
          }
          onChanged();
        } else {
          mptsConfigBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * Restores the default instance or clears the nested builder, then drops bit 0x2 so the
       * field is no longer written.
       */
      public Builder clearMptsConfig() {
        if (mptsConfigBuilder_ == null) {
          mptsConfig_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.getDefaultInstance();
          onChanged();
        } else {
          mptsConfigBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      /**
       * Sets bit 0x2 before returning, so merely asking for the builder makes mptsConfig present
       * even if nothing is edited; it also moves storage to the nested builder for good.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder getMptsConfigBuilder() {
        bitField0_ |= 0x00000002;
        onChanged();
        return getMptsConfigFieldBuilder().getBuilder();
      }
      /**
       * Gives a read view without creating a nested builder, unlike getMptsConfigBuilder.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder getMptsConfigOrBuilder() {
        if (mptsConfigBuilder_ != null) {
          return mptsConfigBuilder_.getMessageOrBuilder();
        } else {
          return mptsConfig_;
        }
      }
      /**
       * Creates the SingleFieldBuilder lazily from the current value with this builder as parent,
       * then sets mptsConfig_ to null so the value has only one home; after this every accessor
       * goes through mptsConfigBuilder_.
       */
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder> 
          getMptsConfigFieldBuilder() {
        if (mptsConfigBuilder_ == null) {
          mptsConfigBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder>(
                  mptsConfig_,
                  getParentForChildren(),
                  isClean());
          mptsConfig_ = null;
        }
        return mptsConfigBuilder_;
      }
      
      // repeated .Transmodulator.IpBeConfig.IpStreamConfig sptsConfigs = 3;
      private java.util.List<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig> sptsConfigs_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write: while bit 0x4 is clear the list may be the shared empty list or a list
       * taken from a message, so it is copied into a new ArrayList before the first edit, and the
       * bit records that the copy now belongs to this builder.
       */
      private void ensureSptsConfigsIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          sptsConfigs_ = new java.util.ArrayList<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig>(sptsConfigs_);
          bitField0_ |= 0x00000004;
         }
      }
      
      /**
       * Null until getSptsConfigsFieldBuilder first runs; from then on it holds the elements and
       * sptsConfigs_ is null.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder> sptsConfigsBuilder_;
      
      /**
       * In the plain branch the list is returned wrapped as unmodifiable, so callers cannot change
       * it directly; edits must go through add, set and remove.
       */
      public java.util.List<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig> getSptsConfigsList() {
        if (sptsConfigsBuilder_ == null) {
          return java.util.Collections.unmodifiableList(sptsConfigs_);
        } else {
          return sptsConfigsBuilder_.getMessageList();
        }
      }
      /**
       * Counts from whichever storage is active; with no elements it returns 0.
       */
      public int getSptsConfigsCount() {
        if (sptsConfigsBuilder_ == null) {
          return sptsConfigs_.size();
        } else {
          return sptsConfigsBuilder_.getCount();
        }
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig getSptsConfigs(int index) {
        if (sptsConfigsBuilder_ == null) {
          return sptsConfigs_.get(index);
        } else {
          return sptsConfigsBuilder_.getMessage(index);
        }
      }
      /**
       * Replaces the element at index; an index outside 0 to count-1 throws
       * IndexOutOfBoundsException from the list. Null is rejected in the plain branch.
       */
      public Builder setSptsConfigs(
          int index, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig value) {
        if (sptsConfigsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSptsConfigsIsMutable();
          sptsConfigs_.set(index, value);
          onChanged();
        } else {
          sptsConfigsBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * Builds builderForValue at once and stores the result, so later edits to that builder are
       * not seen.
       */
      public Builder setSptsConfigs(
          int index, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder builderForValue) {
        if (sptsConfigsBuilder_ == null) {
          ensureSptsConfigsIsMutable();
          sptsConfigs_.set(index, builderForValue.build());
          onChanged();
        } else {
          sptsConfigsBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends one element; in the plain branch null is rejected with NullPointerException before
       * the list is copied for editing.
       */
      public Builder addSptsConfigs(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig value) {
        if (sptsConfigsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSptsConfigsIsMutable();
          sptsConfigs_.add(value);
          onChanged();
        } else {
          sptsConfigsBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * Inserts at index and shifts later elements up; in the plain branch index may equal the
       * count, which appends.
       */
      public Builder addSptsConfigs(
          int index, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig value) {
        if (sptsConfigsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSptsConfigsIsMutable();
          sptsConfigs_.add(index, value);
          onChanged();
        } else {
          sptsConfigsBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * Appends the result of builderForValue.build(), a snapshot taken at this call.
       */
      public Builder addSptsConfigs(
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder builderForValue) {
        if (sptsConfigsBuilder_ == null) {
          ensureSptsConfigsIsMutable();
          sptsConfigs_.add(builderForValue.build());
          onChanged();
        } else {
          sptsConfigsBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * Inserts a snapshot built from builderForValue at index, shifting later elements up.
       */
      public Builder addSptsConfigs(
          int index, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder builderForValue) {
        if (sptsConfigsBuilder_ == null) {
          ensureSptsConfigsIsMutable();
          sptsConfigs_.add(index, builderForValue.build());
          onChanged();
        } else {
          sptsConfigsBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Adds every element of values in iteration order, through the superclass addAll helper in
       * the plain branch or addAllMessages on the nested builder.
       */
      public Builder addAllSptsConfigs(
          java.lang.Iterable<? extends de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig> values) {
        if (sptsConfigsBuilder_ == null) {
          ensureSptsConfigsIsMutable();
          super.addAll(values, sptsConfigs_);
          onChanged();
        } else {
          sptsConfigsBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Returns to the shared empty list with bit 0x4 cleared, so the next add creates a new
       * ArrayList.
       */
      public Builder clearSptsConfigs() {
        if (sptsConfigsBuilder_ == null) {
          sptsConfigs_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          sptsConfigsBuilder_.clear();
        }
        return this;
      }
      /**
       * Removes the element at index and shifts later ones down; an index outside 0 to count-1
       * throws IndexOutOfBoundsException.
       */
      public Builder removeSptsConfigs(int index) {
        if (sptsConfigsBuilder_ == null) {
          ensureSptsConfigsIsMutable();
          sptsConfigs_.remove(index);
          onChanged();
        } else {
          sptsConfigsBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Switches storage to the RepeatedFieldBuilder and returns an editable builder for the
       * element at index; edits to it appear in the next build.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder getSptsConfigsBuilder(
          int index) {
        return getSptsConfigsFieldBuilder().getBuilder(index);
      }
      /**
       * Gives a read view of one element without switching to the nested builder.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder getSptsConfigsOrBuilder(
          int index) {
        if (sptsConfigsBuilder_ == null) {
          return sptsConfigs_.get(index);  } else {
          return sptsConfigsBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * Read-only view of all elements; in the plain branch it is the same unmodifiable wrapper as
       * getSptsConfigsList.
       */
      public java.util.List<? extends de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder> 
           getSptsConfigsOrBuilderList() {
        if (sptsConfigsBuilder_ != null) {
          return sptsConfigsBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(sptsConfigs_);
        }
      }
      /**
       * Appends a new element that starts from IpStreamConfig's default instance and returns its
       * builder for editing in place.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder addSptsConfigsBuilder() {
        return getSptsConfigsFieldBuilder().addBuilder(
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.getDefaultInstance());
      }
      /**
       * Inserts a default element at index and returns its builder.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder addSptsConfigsBuilder(
          int index) {
        return getSptsConfigsFieldBuilder().addBuilder(
            index, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.getDefaultInstance());
      }
      /**
       * Switches to the nested builder and returns the element builders in list order.
       */
      public java.util.List<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder> 
           getSptsConfigsBuilderList() {
        return getSptsConfigsFieldBuilder().getBuilderList();
      }
      /**
       * Passes bit 0x4 so the RepeatedFieldBuilder knows whether the current list is this
       * builder's own copy or must be copied before editing, then sets sptsConfigs_ to null.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder> 
          getSptsConfigsFieldBuilder() {
        if (sptsConfigsBuilder_ == null) {
          sptsConfigsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder>(
                  sptsConfigs_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          sptsConfigs_ = null;
        }
        return sptsConfigsBuilder_;
      }
      
      // @@protoc_insertion_point(builder_scope:Transmodulator.IpBeConfig.IpBackendConfiguration)
    }
    
    static {
      // defaultInstance must exist with its defaults before any getter or mergeFrom runs, since
      // both compare against it or return it.
      defaultInstance = new IpBackendConfiguration(true);
      // initFields gives the default instance MPTS, the IpStreamConfig default instance and an
      // empty list, so reading any field of it returns a value rather than null.
      defaultInstance.initFields();
      // The extension needs the default instance, so it is created after it.
      ipBackendConfiguration = com.google.protobuf.GeneratedMessage
              .newMessageScopedGeneratedExtension(
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration.getDefaultInstance(),
            0,
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration.class,
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration.getDefaultInstance());
    }
    
    // @@protoc_insertion_point(class_scope:Transmodulator.IpBeConfig.IpBackendConfiguration)
  }
  
  /**
   * Read-only view implemented by both the message and its Builder, so code that only reads can
   * take either without building a message first.
   */
  public interface IpBackendConfigurationOrBuilder
      extends com.google.protobuf.GeneratedMessage.
          ExtendableMessageOrBuilder<IpBackendConfiguration> {
    
    // optional .Transmodulator.IpBeConfig.StreamingMode streamingMode = 1;
    boolean hasStreamingMode();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.StreamingMode getStreamingMode();
    
    // optional .Transmodulator.IpBeConfig.IpStreamConfig mptsConfig = 2;
    boolean hasMptsConfig();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig getMptsConfig();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder getMptsConfigOrBuilder();
    
    // repeated .Transmodulator.IpBeConfig.IpStreamConfig sptsConfigs = 3;
    java.util.List<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig> 
        getSptsConfigsList();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig getSptsConfigs(int index);
    int getSptsConfigsCount();
    java.util.List<? extends de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder> 
        getSptsConfigsOrBuilderList();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder getSptsConfigsOrBuilder(
        int index);
  }
  
  /**
   * Immutable message describing one IP stream, with nine optional fields each tracked by its own
   * presence bit. It has no required fields and no extensions, so isInitialized is always true and
   * build never fails for missing fields.
   */
  public static final class IpStreamConfig extends
      com.google.protobuf.GeneratedMessage
      implements IpStreamConfigOrBuilder {
    // Use IpStreamConfig.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns unknown fields captured from the builder; the default instance keeps the empty set.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    private IpStreamConfig(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance, which initFields then fills with defaults.
     */
    private IpStreamConfig(boolean noInit) {}
    
    private static final IpStreamConfig defaultInstance;
    public static IpStreamConfig getDefaultInstance() {
      return defaultInstance;
    }
    
    public IpStreamConfig getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Returns message type 1 of the file descriptor, picked by the outer assigner.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.internal_static_Transmodulator_IpBeConfig_IpStreamConfig_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.internal_static_Transmodulator_IpBeConfig_IpStreamConfig_fieldAccessorTable;
    }
    
    /**
     * Bits 0x1 through 0x100 mark fields 1 through 9 in order, field n using bit 1 shifted left by
     * n-1; e.g. 0x4 is destIpAddress and 0x80 is tsIdOnIdSnapshot.
     */
    private int bitField0_;
    // optional uint32 streamIdx = 1;
    public static final int STREAMIDX_FIELD_NUMBER = 1;
    /**
     * A uint32 held in a Java int, so wire values above 2^31-1 read back negative; e.g. 4294967295
     * appears as -1.
     */
    private int streamIdx_;
    public boolean hasStreamIdx() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getStreamIdx() {
      return streamIdx_;
    }
    
    // optional .Transmodulator.IpCommon.StreamProtocolType streamProtocolType = 2;
    public static final int STREAMPROTOCOLTYPE_FIELD_NUMBER = 2;
    /**
     * Holds UDP when absent, so check hasStreamProtocolType to tell that default from an explicit
     * UDP.
     */
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType streamProtocolType_;
    public boolean hasStreamProtocolType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType getStreamProtocolType() {
      return streamProtocolType_;
    }
    
    // optional bytes destIpAddress = 3;
    public static final int DESTIPADDRESS_FIELD_NUMBER = 3;
    /**
     * Raw bytes that this class does not interpret; ByteString.EMPTY when absent.
     */
    private com.google.protobuf.ByteString destIpAddress_;
    public boolean hasDestIpAddress() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public com.google.protobuf.ByteString getDestIpAddress() {
      return destIpAddress_;
    }
    
    // optional uint32 destPortNumber = 4;
    public static final int DESTPORTNUMBER_FIELD_NUMBER = 4;
    /**
     * A uint32 held in a Java int like streamIdx; any 32-bit value is stored and written as given.
     */
    private int destPortNumber_;
    public boolean hasDestPortNumber() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getDestPortNumber() {
      return destPortNumber_;
    }
    
    // optional bool active = 5;
    public static final int ACTIVE_FIELD_NUMBER = 5;
    private boolean active_;
    public boolean hasActive() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public boolean getActive() {
      return active_;
    }
    
    // optional uint32 serviceId = 6;
    public static final int SERVICEID_FIELD_NUMBER = 6;
    private int serviceId_;
    public boolean hasServiceId() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public int getServiceId() {
      return serviceId_;
    }
    
    // optional bool serviceIdConfigured = 7;
    public static final int SERVICEIDCONFIGURED_FIELD_NUMBER = 7;
    /**
     * Set and read independently of hasServiceId, so a message can carry a serviceId while
     * serviceIdConfigured is false or absent.
     */
    private boolean serviceIdConfigured_;
    public boolean hasServiceIdConfigured() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public boolean getServiceIdConfigured() {
      return serviceIdConfigured_;
    }
    
    // optional .TsProcessing.TsProcessingTypes.TsIdOnIdSnapshot tsIdOnIdSnapshot = 8;
    public static final int TSIDONIDSNAPSHOT_FIELD_NUMBER = 8;
    /**
     * Holds the TsIdOnIdSnapshot default instance when absent, as set by initFields and the
     * Builder's initializer.
     */
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot tsIdOnIdSnapshot_;
    public boolean hasTsIdOnIdSnapshot() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot getTsIdOnIdSnapshot() {
      return tsIdOnIdSnapshot_;
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshotOrBuilder getTsIdOnIdSnapshotOrBuilder() {
      return tsIdOnIdSnapshot_;
    }
    
    // optional bool enableSAPAnnouncement = 9;
    public static final int ENABLESAPANNOUNCEMENT_FIELD_NUMBER = 9;
    private boolean enableSAPAnnouncement_;
    public boolean hasEnableSAPAnnouncement() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public boolean getEnableSAPAnnouncement() {
      return enableSAPAnnouncement_;
    }
    
    /**
     * Defaults: zero for numbers, false for flags, UDP, empty bytes and the nested default
     * instance. The Builder's field initializers and clear() repeat these, and all three must stay
     * equal.
     */
    private void initFields() {
      streamIdx_ = 0;
      streamProtocolType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.UDP;
      destIpAddress_ = com.google.protobuf.ByteString.EMPTY;
      destPortNumber_ = 0;
      active_ = false;
      serviceId_ = 0;
      serviceIdConfigured_ = false;
      tsIdOnIdSnapshot_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot.getDefaultInstance();
      enableSAPAnnouncement_ = false;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Nothing needs checking, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes only fields whose bit is set, in order 1 to 9, then unknown fields. An explicit false
     * for active with its bit set still takes two bytes on the wire.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, streamIdx_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, streamProtocolType_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, destIpAddress_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt32(4, destPortNumber_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBool(5, active_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeUInt32(6, serviceId_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBool(7, serviceIdConfigured_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeMessage(8, tsIdOnIdSnapshot_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBool(9, enableSAPAnnouncement_);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Must match writeTo field for field. E.g. only destPortNumber 5000 set: tag 32 takes 1 byte
     * and 5000 as a varint takes 2, giving 3; a 4-byte destIpAddress alone gives 1 tag byte, 1
     * length byte and 4 data bytes, so 6.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, streamIdx_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, streamProtocolType_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, destIpAddress_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, destPortNumber_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(5, active_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(6, serviceId_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(7, serviceIdConfigured_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(8, tsIdOnIdSnapshot_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(9, enableSAPAnnouncement_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Same builder-then-buildParsed path as IpBackendConfiguration; since isInitialized is always
     * true, a failure here comes from malformed input.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream to its end as one message.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Returns null when the stream ends before a length prefix; otherwise reads one
     * length-prefixed message.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call returns a new builder holding the defaults.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies prototype's present fields into a new builder; the default instance gives a plain new
     * builder.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Used when this message is edited as a nested field of a parent builder that must be told of
     * changes.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of IpStreamConfig. Only tsIdOnIdSnapshot can move into a nested
     * SingleFieldBuilder; the other eight fields are plain values, each with one presence bit.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfigOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.internal_static_Transmodulator_IpBeConfig_IpStreamConfig_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.internal_static_Transmodulator_IpBeConfig_IpStreamConfig_fieldAccessorTable;
      }
      
      // Construct using de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * With alwaysUseFieldBuilders set, the snapshot's nested builder is created immediately
       * instead of on first request.
       */
      private void maybeForceBuilderInitialization() {
        if (de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.alwaysUseFieldBuilders) {
          getTsIdOnIdSnapshotFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Clears all nine bits and resets values to the initFields defaults; an existing nested
       * snapshot builder is cleared in place rather than dropped.
       */
      public Builder clear() {
        super.clear();
        streamIdx_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        streamProtocolType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.UDP;
        bitField0_ = (bitField0_ & ~0x00000002);
        destIpAddress_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000004);
        destPortNumber_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        active_ = false;
        bitField0_ = (bitField0_ & ~0x00000010);
        serviceId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        serviceIdConfigured_ = false;
        bitField0_ = (bitField0_ & ~0x00000040);
        if (tsIdOnIdSnapshotBuilder_ == null) {
          tsIdOnIdSnapshot_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot.getDefaultInstance();
        } else {
          tsIdOnIdSnapshotBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000080);
        enableSAPAnnouncement_ = false;
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }
      
      /**
       * Copies through buildPartial and mergeFrom, so the clone holds the same values but edits to
       * either do not affect the other.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.getDefaultInstance();
      }
      
      /**
       * Never throws for missing fields, because isInitialized is always true.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig build() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies every value unconditionally and every presence bit individually; there is no
       * builder-only bit here, so the message's mask equals the builder's.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig buildPartial() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig result = new de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.streamIdx_ = streamIdx_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.streamProtocolType_ = streamProtocolType_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.destIpAddress_ = destIpAddress_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.destPortNumber_ = destPortNumber_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.active_ = active_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.serviceId_ = serviceId_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.serviceIdConfigured_ = serviceIdConfigured_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        if (tsIdOnIdSnapshotBuilder_ == null) {
          result.tsIdOnIdSnapshot_ = tsIdOnIdSnapshot_;
        } else {
          result.tsIdOnIdSnapshot_ = tsIdOnIdSnapshotBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.enableSAPAnnouncement_ = enableSAPAnnouncement_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * Typed merge for IpStreamConfig; any other message goes to the superclass's
       * descriptor-based merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Each field present in other overwrites this builder's value, including explicit zeros and
       * false; tsIdOnIdSnapshot is merged recursively, and unknown fields are merged last. Merging
       * the default instance returns at once.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig other) {
        if (other == de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.getDefaultInstance()) return this;
        if (other.hasStreamIdx()) {
          setStreamIdx(other.getStreamIdx());
        }
        if (other.hasStreamProtocolType()) {
          setStreamProtocolType(other.getStreamProtocolType());
        }
        if (other.hasDestIpAddress()) {
          setDestIpAddress(other.getDestIpAddress());
        }
        if (other.hasDestPortNumber()) {
          setDestPortNumber(other.getDestPortNumber());
        }
        if (other.hasActive()) {
          setActive(other.getActive());
        }
        if (other.hasServiceId()) {
          setServiceId(other.getServiceId());
        }
        if (other.hasServiceIdConfigured()) {
          setServiceIdConfigured(other.getServiceIdConfigured());
        }
        if (other.hasTsIdOnIdSnapshot()) {
          mergeTsIdOnIdSnapshot(other.getTsIdOnIdSnapshot());
        }
        if (other.hasEnableSAPAnnouncement()) {
          setEnableSAPAnnouncement(other.getEnableSAPAnnouncement());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Always true: no field of this message is required.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Tags are field number times 8 plus wire type: 8 streamIdx, 16 streamProtocolType, 26
       * destIpAddress, 32 destPortNumber, 40 active, 48 serviceId, 56 serviceIdConfigured, 66
       * tsIdOnIdSnapshot, 72 enableSAPAnnouncement. Any other tag, including a known field sent
       * with a different wire type, goes to parseUnknownField.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              streamIdx_ = input.readUInt32();
              break;
            }
            // An unknown protocol number is kept as unknown varint field 2 and leaves the presence
            // bit as it was, so it is written back unchanged.
            case 16: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType value = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                streamProtocolType_ = value;
              }
              break;
            }
            // Wire type 2: a length followed by that many bytes, read as one ByteString.
            case 26: {
              bitField0_ |= 0x00000004;
              destIpAddress_ = input.readBytes();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              destPortNumber_ = input.readUInt32();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              active_ = input.readBool();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              serviceId_ = input.readUInt32();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              serviceIdConfigured_ = input.readBool();
              break;
            }
            // If a snapshot is already present, the new bytes are merged into a copy of it, so a
            // repeated occurrence of field 8 adds to the first.
            case 66: {
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot.Builder subBuilder = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot.newBuilder();
              if (hasTsIdOnIdSnapshot()) {
                subBuilder.mergeFrom(getTsIdOnIdSnapshot());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setTsIdOnIdSnapshot(subBuilder.buildPartial());
              break;
            }
            case 72: {
              bitField0_ |= 0x00000100;
              enableSAPAnnouncement_ = input.readBool();
              break;
            }
          }
        }
      }
      
      /**
       * Same bit layout as the message's bitField0_; buildPartial copies it over unchanged.
       */
      private int bitField0_;
      
      // optional uint32 streamIdx = 1;
      private int streamIdx_ ;
      public boolean hasStreamIdx() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getStreamIdx() {
        return streamIdx_;
      }
      /**
       * Accepts any int; negative values stand for uint32 values above 2^31-1 and are written as
       * such.
       */
      public Builder setStreamIdx(int value) {
        bitField0_ |= 0x00000001;
        streamIdx_ = value;
        onChanged();
        return this;
      }
      public Builder clearStreamIdx() {
        bitField0_ = (bitField0_ & ~0x00000001);
        streamIdx_ = 0;
        onChanged();
        return this;
      }
      
      // optional .Transmodulator.IpCommon.StreamProtocolType streamProtocolType = 2;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType streamProtocolType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.UDP;
      public boolean hasStreamProtocolType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType getStreamProtocolType() {
        return streamProtocolType_;
      }
      /**
       * Rejects null; clearStreamProtocolType unsets the field and restores UDP.
       */
      public Builder setStreamProtocolType(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        streamProtocolType_ = value;
        onChanged();
        return this;
      }
      public Builder clearStreamProtocolType() {
        bitField0_ = (bitField0_ & ~0x00000002);
        streamProtocolType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.UDP;
        onChanged();
        return this;
      }
      
      // optional bytes destIpAddress = 3;
      private com.google.protobuf.ByteString destIpAddress_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasDestIpAddress() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public com.google.protobuf.ByteString getDestIpAddress() {
        return destIpAddress_;
      }
      /**
       * Rejects null; clearDestIpAddress unsets the field.
       */
      public Builder setDestIpAddress(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        destIpAddress_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores the default instance's value, which is ByteString.EMPTY from initFields.
       */
      public Builder clearDestIpAddress() {
        bitField0_ = (bitField0_ & ~0x00000004);
        destIpAddress_ = getDefaultInstance().getDestIpAddress();
        onChanged();
        return this;
      }
      
      // optional uint32 destPortNumber = 4;
      private int destPortNumber_ ;
      public boolean hasDestPortNumber() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getDestPortNumber() {
        return destPortNumber_;
      }
      /**
       * Stores any int as given; the presence bit makes even 0 get written.
       */
      public Builder setDestPortNumber(int value) {
        bitField0_ |= 0x00000008;
        destPortNumber_ = value;
        onChanged();
        return this;
      }
      public Builder clearDestPortNumber() {
        bitField0_ = (bitField0_ & ~0x00000008);
        destPortNumber_ = 0;
        onChanged();
        return this;
      }
      
      // optional bool active = 5;
      private boolean active_ ;
      public boolean hasActive() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public boolean getActive() {
        return active_;
      }
      /**
       * Sets the bit, so an explicit false is written and distinguished from absent.
       */
      public Builder setActive(boolean value) {
        bitField0_ |= 0x00000010;
        active_ = value;
        onChanged();
        return this;
      }
      public Builder clearActive() {
        bitField0_ = (bitField0_ & ~0x00000010);
        active_ = false;
        onChanged();
        return this;
      }
      
      // optional uint32 serviceId = 6;
      private int serviceId_ ;
      public boolean hasServiceId() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public int getServiceId() {
        return serviceId_;
      }
      /**
       * Independent of serviceIdConfigured; setting one does not change the other.
       */
      public Builder setServiceId(int value) {
        bitField0_ |= 0x00000020;
        serviceId_ = value;
        onChanged();
        return this;
      }
      public Builder clearServiceId() {
        bitField0_ = (bitField0_ & ~0x00000020);
        serviceId_ = 0;
        onChanged();
        return this;
      }
      
      // optional bool serviceIdConfigured = 7;
      private boolean serviceIdConfigured_ ;
      public boolean hasServiceIdConfigured() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public boolean getServiceIdConfigured() {
        return serviceIdConfigured_;
      }
      /**
       * Sets only this flag and its bit; serviceId keeps its own value and presence.
       */
      public Builder setServiceIdConfigured(boolean value) {
        bitField0_ |= 0x00000040;
        serviceIdConfigured_ = value;
        onChanged();
        return this;
      }
      public Builder clearServiceIdConfigured() {
        bitField0_ = (bitField0_ & ~0x00000040);
        serviceIdConfigured_ = false;
        onChanged();
        return this;
      }
      
      // optional .TsProcessing.TsProcessingTypes.TsIdOnIdSnapshot tsIdOnIdSnapshot = 8;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot tsIdOnIdSnapshot_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshotOrBuilder> tsIdOnIdSnapshotBuilder_;
      public boolean hasTsIdOnIdSnapshot() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * Reads from the nested builder once one exists, since tsIdOnIdSnapshot_ is then null.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot getTsIdOnIdSnapshot() {
        if (tsIdOnIdSnapshotBuilder_ == null) {
          return tsIdOnIdSnapshot_;
        } else {
          return tsIdOnIdSnapshotBuilder_.getMessage();
        }
      }
      /**
       * Sets bit 0x80 in both branches; in the plain branch null is rejected with
       * NullPointerException.
       */
      public Builder setTsIdOnIdSnapshot(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot value) {
        if (tsIdOnIdSnapshotBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          tsIdOnIdSnapshot_ = value;
          onChanged();
        } else {
          tsIdOnIdSnapshotBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000080;
        return this;
      }
      /**
       * Stores a snapshot built from builderForValue at this call.
       */
      public Builder setTsIdOnIdSnapshot(
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot.Builder builderForValue) {
        if (tsIdOnIdSnapshotBuilder_ == null) {
          tsIdOnIdSnapshot_ = builderForValue.build();
          onChanged();
        } else {
          tsIdOnIdSnapshotBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000080;
        return this;
      }
      /**
       * Merges field by field only when a non-default snapshot is already present; otherwise value
       * is stored as given.
       */
      public Builder mergeTsIdOnIdSnapshot(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot value) {
        if (tsIdOnIdSnapshotBuilder_ == null) {
          if (((bitField0_ & 0x00000080) == 0x00000080) &&
              tsIdOnIdSnapshot_ != de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot.getDefaultInstance()) {
            tsIdOnIdSnapshot_ =
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot.newBuilder(tsIdOnIdSnapshot_).mergeFrom(value).buildPartial();
          } else {
            tsIdOnIdSnapshot_ = value;
          }
          onChanged();
        } else {
          tsIdOnIdSnapshotBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000080;
        return this;
      }
      /**
       * Restores the default snapshot or clears the nested builder, then drops bit 0x80.
       */
      public Builder clearTsIdOnIdSnapshot() {
        if (tsIdOnIdSnapshotBuilder_ == null) {
          tsIdOnIdSnapshot_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot.getDefaultInstance();
          onChanged();
        } else {
          tsIdOnIdSnapshotBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }
      /**
       * Sets bit 0x80 before returning, so requesting the builder makes the field present even
       * without edits, and moves storage to the nested builder.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot.Builder getTsIdOnIdSnapshotBuilder() {
        bitField0_ |= 0x00000080;
        onChanged();
        return getTsIdOnIdSnapshotFieldBuilder().getBuilder();
      }
      /**
       * Read view without creating the nested builder.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshotOrBuilder getTsIdOnIdSnapshotOrBuilder() {
        if (tsIdOnIdSnapshotBuilder_ != null) {
          return tsIdOnIdSnapshotBuilder_.getMessageOrBuilder();
        } else {
          return tsIdOnIdSnapshot_;
        }
      }
      /**
       * Creates the SingleFieldBuilder lazily from the current snapshot with this builder as
       * parent, then sets tsIdOnIdSnapshot_ to null so only the nested builder holds the value.
       */
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshotOrBuilder> 
          getTsIdOnIdSnapshotFieldBuilder() {
        if (tsIdOnIdSnapshotBuilder_ == null) {
          tsIdOnIdSnapshotBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshotOrBuilder>(
                  tsIdOnIdSnapshot_,
                  getParentForChildren(),
                  isClean());
          tsIdOnIdSnapshot_ = null;
        }
        return tsIdOnIdSnapshotBuilder_;
      }
      
      // optional bool enableSAPAnnouncement = 9;
      private boolean enableSAPAnnouncement_ ;
      public boolean hasEnableSAPAnnouncement() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public boolean getEnableSAPAnnouncement() {
        return enableSAPAnnouncement_;
      }
      /**
       * Sets bit 0x100, so an explicit false is written and distinguishable from absent.
       */
      public Builder setEnableSAPAnnouncement(boolean value) {
        bitField0_ |= 0x00000100;
        enableSAPAnnouncement_ = value;
        onChanged();
        return this;
      }
      public Builder clearEnableSAPAnnouncement() {
        bitField0_ = (bitField0_ & ~0x00000100);
        enableSAPAnnouncement_ = false;
        onChanged();
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:Transmodulator.IpBeConfig.IpStreamConfig)
    }
    
    static {
      // Creates the shared default IpStreamConfig that getters return for an absent mptsConfig and
      // that mergeFrom compares against.
      defaultInstance = new IpStreamConfig(true);
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:Transmodulator.IpBeConfig.IpStreamConfig)
  }
  
  /**
   * Read-only view implemented by both IpStreamConfig and its Builder.
   */
  public interface IpStreamConfigOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional uint32 streamIdx = 1;
    boolean hasStreamIdx();
    int getStreamIdx();
    
    // optional .Transmodulator.IpCommon.StreamProtocolType streamProtocolType = 2;
    boolean hasStreamProtocolType();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType getStreamProtocolType();
    
    // optional bytes destIpAddress = 3;
    boolean hasDestIpAddress();
    com.google.protobuf.ByteString getDestIpAddress();
    
    // optional uint32 destPortNumber = 4;
    boolean hasDestPortNumber();
    int getDestPortNumber();
    
    // optional bool active = 5;
    boolean hasActive();
    boolean getActive();
    
    // optional uint32 serviceId = 6;
    boolean hasServiceId();
    int getServiceId();
    
    // optional bool serviceIdConfigured = 7;
    boolean hasServiceIdConfigured();
    boolean getServiceIdConfigured();
    
    // optional .TsProcessing.TsProcessingTypes.TsIdOnIdSnapshot tsIdOnIdSnapshot = 8;
    boolean hasTsIdOnIdSnapshot();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot getTsIdOnIdSnapshot();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshotOrBuilder getTsIdOnIdSnapshotOrBuilder();
    
    // optional bool enableSAPAnnouncement = 9;
    boolean hasEnableSAPAnnouncement();
    boolean getEnableSAPAnnouncement();
  }
  
  /**
   * Filled once by the assigner in the static initializer below; the message classes and builders
   * read these on each descriptor or reflection call.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_Transmodulator_IpBeConfig_IpBackendConfiguration_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Transmodulator_IpBeConfig_IpBackendConfiguration_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_Transmodulator_IpBeConfig_IpStreamConfig_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Transmodulator_IpBeConfig_IpStreamConfig_fieldAccessorTable;
  
  /**
   * Returns the file descriptor built by the static initializer; the enum and both messages take
   * their own descriptors from it by position.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized definition of this file, split into string pieces and passed to the protobuf
    // runtime as is; its contents must match the classes above field for field.
    java.lang.String[] descriptorData = {
      "\n\037Transmodulator/IpBeConfig.proto\022\031Trans" +
      "modulator.IpBeConfig\032$TsProcessing/TsPro" +
      "cessingTypes.proto\032\"Transmodulator/Backe" +
      "ndConfig.proto\032\"Common/ConfigurationComm" +
      "ands.proto\032\035Transmodulator/IpCommon.proto" +
      "\032\033Common/StatusCommands.proto\"\352\002\n\026IpBack" +
      "endConfiguration\022?\n\rstreamingMode\030\001 \001(\0162" +
      "(.Transmodulator.IpBeConfig.StreamingMod" +
      "e\022=\n\nmptsConfig\030\002 \001(\0132).Transmodulator.I" +
      "pBeConfig.IpStreamConfig\022>\n\013sptsConfigs\030" +
      "\003 \003(\0132).Transmodulator.IpBeConfig.IpStre" +
      "amConfig*\010\010d\020\200\200\200\200\0022\205\001\n\026ipBackendConfigu" +
      "ration\0222.Transmodulator.BackendConfig.Ba" +
      "ckendConfiguration\030\014 \001(\01321.Transmodulato" +
      "r.IpBeConfig.IpBackendConfiguration\"\306\002\n\016" +
      "IpStreamConfig\022\021\n\tstreamIdx\030\001 \001(\r\022G\n\022str" +
      "eamProtocolType\030\002 \001(\0162+.Transmodulator.I" +
      "pCommon.StreamProtocolType\022\025\n\rdestIpAddr" +
      "ess\030\003 \001(\014\022\026\n\016destPortNumber\030\004 \001(\r\022\016\n\006act" +
      "ive\030\005 \001(\010\022\021\n\tserviceId\030\006 \001(\r\022\033\n\023serviceI" +
      "dConfigured\030\007 \001(\010\022J\n\020tsIdOnIdSnapshot\030\010 " +
      "\001(\0132\060.TsProcessing.TsProcessingTypes.TsI" +
      "dOnIdSnapshot\022\035\n\025enableSAPAnnouncement\030\t" +
      " \001(\010*#\n\rStreamingMode\022\010\n\004MPTS\020\001\022\010\n\004SPTS\020" +
      "\002BR\nDde.zalbenex.ses.protobuf.ufocompact" +
      ".modules.messaging.transmodulatorB\nIpBeCo" +
      "nfig"
    };
    // Runs after the runtime has parsed descriptorData and linked its dependencies. It stores the
    // root and picks message types by position, 0 for IpBackendConfiguration and 1 for
    // IpStreamConfig, so those positions must match the order in the data.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_Transmodulator_IpBeConfig_IpBackendConfiguration_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The name list follows field order and must match the accessor method names, e.g.
          // "SptsConfigs" for getSptsConfigsList and its companions; a mismatch breaks reflective
          // access to the field.
          internal_static_Transmodulator_IpBeConfig_IpBackendConfiguration_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Transmodulator_IpBeConfig_IpBackendConfiguration_descriptor,
              new java.lang.String[] { "StreamingMode", "MptsConfig", "SptsConfigs", },
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration.class,
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpBackendConfiguration.Builder.class);
          internal_static_Transmodulator_IpBeConfig_IpStreamConfig_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_Transmodulator_IpBeConfig_IpStreamConfig_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Transmodulator_IpBeConfig_IpStreamConfig_descriptor,
              new java.lang.String[] { "StreamIdx", "StreamProtocolType", "DestIpAddress", "DestPortNumber", "Active", "ServiceId", "ServiceIdConfigured", "TsIdOnIdSnapshot", "EnableSAPAnnouncement", },
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.class,
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.IpStreamConfig.Builder.class);
          // Null tells the runtime that no extension registry is needed to re-read options in this
          // file's definition.
          return null;
        }
      };
    // Builds the file descriptor from descriptorData and the listed dependency descriptors, then
    // calls the assigner. Calling each dependency's getDescriptor initializes those classes first,
    // so BackendConfiguration, TsIdOnIdSnapshot and StreamProtocolType resolve when the data
    // refers to them.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.getDescriptor(),
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.getDescriptor(),
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands.getDescriptor(),
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.getDescriptor(),
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands.getDescriptor(),
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
