/*
 * Defines three protocol buffer message types for an IP frontend (a configuration, a command and a
 * status report), each with an immutable message class, a mutable Builder and a read-only
 * OrBuilder interface that both implement. Builders gather values through setters, merges or wire
 * parsing, and buildPartial copies them into a new message with has-bits that say which optional
 * fields were present. Each message is also published as an extension of a message type from
 * another schema file, and registerAllExtensions puts all three into an ExtensionRegistry so
 * parsers of those container types can recognize them. The static block at the end rebuilds the
 * file descriptor and fills in the per-message descriptors and field accessor tables that
 * getDescriptor and reflective access rely on.
 */
package de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator;

/**
 * Non-instantiable holder: the private constructor leaves only static members, nested message
 * types and the descriptor statics that those types read during class initialization.
 */
public final class IpFeConfig {
  private IpFeConfig() {}
  /**
   * A parser of FrontendConfiguration, ComponentCommand or FrontendStatus turns fields 105, 14 or
   * 104 into typed payloads only if it is handed a registry filled here; without one those fields
   * are kept as unknown fields of the container.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registry.add(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration.ipFrontendConfiguration);
    registry.add(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand.ipFrontendCommand);
    registry.add(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus.ipFrontendStatus);
  }
  /**
   * Read-only view shared by IpFrontendConfiguration and its Builder, so code that only reads
   * fields can accept either a finished message or a builder still being filled.
   */
  public interface IpFrontendConfigurationOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional .TsProcessing.TsProcessingTypes.DvbString description = 3;
    boolean hasDescription();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString getDescription();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder getDescriptionOrBuilder();
    
    // optional .Transmodulator.IpCommon.ReceptionMode receptionMode = 6;
    boolean hasReceptionMode();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.ReceptionMode getReceptionMode();
    
    // optional bytes destIpAddress = 1;
    boolean hasDestIpAddress();
    com.google.protobuf.ByteString getDestIpAddress();
    
    // optional uint32 portNumber = 2;
    boolean hasPortNumber();
    int getPortNumber();
    
    // repeated bytes ssmIpAddressList = 5;
    java.util.List<com.google.protobuf.ByteString> getSsmIpAddressListList();
    int getSsmIpAddressListCount();
    com.google.protobuf.ByteString getSsmIpAddressList(int index);
    
    // optional .Transmodulator.IpCommon.StreamProtocolType streamProtocolType = 4;
    boolean hasStreamProtocolType();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType getStreamProtocolType();
  }
  /**
   * Immutable message; values are set once by Builder.buildPartial, and presence of each optional
   * field is tracked separately from its value in bitField0_.
   */
  public static final class IpFrontendConfiguration extends
      com.google.protobuf.GeneratedMessage
      implements IpFrontendConfigurationOrBuilder {
    // Use IpFrontendConfiguration.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns the set copied from the builder at construction time, or the empty default set for
     * the default instance.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Only the unknown fields are taken here; buildPartial assigns every field value and the
     * has-bits right after this constructor returns.
     */
    private IpFrontendConfiguration(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only by the static initializer to make the default instance; fields stay null until
     * initFields runs.
     */
    private IpFrontendConfiguration(boolean noInit) {}
    
    /**
     * Shared instance with every field at its default and no has-bit set; Builder.mergeFrom
     * compares against it by identity to skip work.
     */
    private static final IpFrontendConfiguration defaultInstance;
    public static IpFrontendConfiguration getDefaultInstance() {
      return defaultInstance;
    }
    
    public IpFrontendConfiguration getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads a static that the outer class's descriptor assigner fills during class initialization;
     * it is the same descriptor the Builder reports.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.internal_static_Transmodulator_IpFeConfig_IpFrontendConfiguration_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.internal_static_Transmodulator_IpFeConfig_IpFrontendConfiguration_fieldAccessorTable;
    }
    
    /**
     * Message-side has-bits: 0x01 description, 0x02 receptionMode, 0x04 destIpAddress, 0x08
     * portNumber, 0x10 streamProtocolType; the repeated list has no bit. The Builder uses a
     * different layout, translated in buildPartial.
     */
    private int bitField0_;
    // optional .TsProcessing.TsProcessingTypes.DvbString description = 3;
    public static final int DESCRIPTION_FIELD_NUMBER = 3;
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString description_;
    /**
     * Presence is judged only by the bit, so a description set to an empty DvbString still reports
     * true.
     */
    public boolean hasDescription() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString getDescription() {
      return description_;
    }
    /**
     * The stored value is already immutable, so the same object serves as the OrBuilder view with
     * no copy.
     */
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder getDescriptionOrBuilder() {
      return description_;
    }
    
    // optional .Transmodulator.IpCommon.ReceptionMode receptionMode = 6;
    public static final int RECEPTIONMODE_FIELD_NUMBER = 6;
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.ReceptionMode receptionMode_;
    public boolean hasReceptionMode() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * When the field is absent this still returns UNICAST from initFields or the builder default;
     * only hasReceptionMode tells the two cases apart.
     */
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.ReceptionMode getReceptionMode() {
      return receptionMode_;
    }
    
    // optional bytes destIpAddress = 1;
    public static final int DESTIPADDRESS_FIELD_NUMBER = 1;
    private com.google.protobuf.ByteString destIpAddress_;
    public boolean hasDestIpAddress() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * Returns ByteString.EMPTY when absent, never null.
     */
    public com.google.protobuf.ByteString getDestIpAddress() {
      return destIpAddress_;
    }
    
    // optional uint32 portNumber = 2;
    public static final int PORTNUMBER_FIELD_NUMBER = 2;
    /**
     * Holds a uint32 in a Java int with the bits kept as-is, so wire values above 2147483647 read
     * back as negative numbers.
     */
    private int portNumber_;
    public boolean hasPortNumber() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getPortNumber() {
      return portNumber_;
    }
    
    // repeated bytes ssmIpAddressList = 5;
    public static final int SSMIPADDRESSLIST_FIELD_NUMBER = 5;
    /**
     * Receives either an empty list or a list the builder has wrapped as unmodifiable before
     * handing it over, so returning it directly does not let callers change the message.
     */
    private java.util.List<com.google.protobuf.ByteString> ssmIpAddressList_;
    public java.util.List<com.google.protobuf.ByteString>
        getSsmIpAddressListList() {
      return ssmIpAddressList_;
    }
    public int getSsmIpAddressListCount() {
      return ssmIpAddressList_.size();
    }
    /**
     * Delegates to List.get, so an index outside 0..count-1 throws IndexOutOfBoundsException.
     */
    public com.google.protobuf.ByteString getSsmIpAddressList(int index) {
      return ssmIpAddressList_.get(index);
    }
    
    // optional .Transmodulator.IpCommon.StreamProtocolType streamProtocolType = 4;
    public static final int STREAMPROTOCOLTYPE_FIELD_NUMBER = 4;
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType streamProtocolType_;
    public boolean hasStreamProtocolType() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * Returns UDP when the field is absent.
     */
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType getStreamProtocolType() {
      return streamProtocolType_;
    }
    
    /**
     * Called only on the default instance; built messages get every field from buildPartial
     * instead.
     */
    private void initFields() {
      description_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.getDefaultInstance();
      receptionMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.ReceptionMode.UNICAST;
      destIpAddress_ = com.google.protobuf.ByteString.EMPTY;
      portNumber_ = 0;
      ssmIpAddressList_ = java.util.Collections.emptyList();;
      streamProtocolType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.UDP;
    }
    /**
     * Tri-state cache: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * No required fields and no nested checks apply, so after the first call this just returns the
     * cached true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Computing the size first fills the memoized sizes, including the nested description's, which
     * writeMessage needs for its length prefix. Fields are written in ascending field number, not
     * in declaration order, and unknown fields go last so they survive a round trip.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      // Whether a field is written depends only on its has-bit; a set field holding the default
      // value is still written.
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(1, destIpAddress_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt32(2, portNumber_);
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(3, description_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeEnum(4, streamProtocolType_.getNumber());
      }
      // Each element is written as its own tag plus length-prefixed record, with no packing; an
      // empty list writes nothing.
      for (int i = 0; i < ssmIpAddressList_.size(); i++) {
        output.writeBytes(5, ssmIpAddressList_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(6, receptionMode_.getNumber());
      }
      // Unknown fields kept from parsing are appended unchanged.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * Caching is valid because the message never changes after construction; -1 means not yet
     * computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // Worked example: a 4-byte destIpAddress costs one tag byte, one length byte and four data
      // bytes, 6 bytes in all.
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, destIpAddress_);
      }
      // Worked example: portNumber 1234 needs 11 bits, so two varint bytes plus one tag byte, 3
      // bytes.
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, portNumber_);
      }
      // The nested size covers tag, length prefix and the DvbString's own serialized size.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, description_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, streamProtocolType_.getNumber());
      }
      {
        // First sums each element's length prefix and data without tags; the tags are added
        // separately below.
        int dataSize = 0;
        for (int i = 0; i < ssmIpAddressList_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(ssmIpAddressList_.get(i));
        }
        size += dataSize;
        // Each element's tag is (5 << 3) | 2 = 42, below 128, so one byte per element. Two 4-byte
        // addresses give 2 * (1 + 4) = 10 data bytes plus 2 tag bytes, 12 in all.
        size += 1 * getSsmIpAddressListList().size();
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(6, receptionMode_.getNumber());
      }
      // Unknown fields count too, matching what writeTo emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Java serialization goes through the superclass's writeReplace, which supplies the
     * replacement object written to the stream.
     */
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Every parseFrom overload follows the same path: a fresh builder, a full merge of the input,
     * then buildParsed, which reports a failed check as InvalidProtocolBufferException.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from one stream.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        // The library's mergeDelimitedFrom returns false when the stream is already at its end, so
        // null here means no more messages rather than an empty one.
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * A new builder starts with every field at its default and no has-bit set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Only fields set in the prototype, plus its unknown fields, are copied, through mergeFrom.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Editing the returned builder never changes this message; lists are copied before the first
     * change.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * A builder nested under a parent builder reports its changes to that parent through
     * onChanged.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of the message. Its bitField0_ differs from the message's: 0x10 means
     * ssmIpAddressList_ is a private ArrayList this builder may change in place, and
     * streamProtocolType's has-bit moves to 0x20.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfigurationOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.internal_static_Transmodulator_IpFeConfig_IpFrontendConfiguration_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.internal_static_Transmodulator_IpFeConfig_IpFrontendConfiguration_fieldAccessorTable;
      }
      
      // Construct using de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      
      /**
       * When the library's alwaysUseFieldBuilders flag is on, the description's nested builder is
       * created at once; otherwise it appears lazily on first getDescriptionBuilder.
       */
      private void maybeForceBuilderInitialization() {
        if (de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration.alwaysUseFieldBuilders) {
          getDescriptionFieldBuilder();
        }
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field and has-bit to the state of a new builder and also clears the unknown
       * fields through super.clear.
       */
      public Builder clear() {
        super.clear();
        // If a nested description builder exists it is cleared in place rather than dropped, so
        // anyone holding it stays linked to this builder.
        if (descriptionBuilder_ == null) {
          description_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.getDefaultInstance();
        } else {
          descriptionBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        receptionMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.ReceptionMode.UNICAST;
        bitField0_ = (bitField0_ & ~0x00000002);
        destIpAddress_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000004);
        portNumber_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        ssmIpAddressList_ = java.util.Collections.emptyList();;
        // Clearing 0x10 together with the shared empty list means the next add allocates a fresh
        // ArrayList.
        bitField0_ = (bitField0_ & ~0x00000010);
        streamProtocolType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.UDP;
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }
      
      /**
       * Copies through a built snapshot; both builders then share the frozen list and each copies
       * it before its own next change.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration.getDefaultInstance();
      }
      
      /**
       * This type has no required fields, so the check always passes and build returns the same
       * result as buildPartial.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration build() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Same check as build, but the failure is reported as InvalidProtocolBufferException so the
       * parseFrom methods declare only parse errors.
       */
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies values into a new message and translates has-bits from the builder layout to the
       * message layout; no validity check is done.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration buildPartial() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration result = new de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // When a nested builder is active its value is built now, so later edits through that
        // nested builder do not reach the returned message.
        if (descriptionBuilder_ == null) {
          result.description_ = description_;
        } else {
          result.description_ = descriptionBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.receptionMode_ = receptionMode_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.destIpAddress_ = destIpAddress_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.portNumber_ = portNumber_;
        // The list is frozen and the mutability bit cleared, so the message and builder share it
        // safely. Example: add A and build gives [A]; a later add of B makes the builder copy
        // first, and the message keeps [A].
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          ssmIpAddressList_ = java.util.Collections.unmodifiableList(ssmIpAddressList_);
          bitField0_ = (bitField0_ & ~0x00000010);
        }
        result.ssmIpAddressList_ = ssmIpAddressList_;
        // Builder bit 0x20 for streamProtocolType becomes message bit 0x10.
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000010;
        }
        result.streamProtocolType_ = streamProtocolType_;
        // The message's presence bits come only from to_bitField0_; the builder's 0x10 list bit
        // never reaches the message.
        result.bitField0_ = to_bitField0_;
        // Marks the builder as built so that its next change notifies a parent builder again.
        onBuilt();
        return result;
      }
      
      /**
       * A message of this exact type takes the typed fast path; any other message goes to the
       * superclass's generic descriptor-driven merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Merge rules: set singular fields in other overwrite ours, description is merged field by
       * field, the list is appended, and unknown fields are combined.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration other) {
        // Merging the default instance cannot change anything, so it returns at once; the identity
        // test is cheaper than checking each field.
        if (other == de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration.getDefaultInstance()) return this;
        // Only fields whose has-bit is set in other take part; an absent field leaves ours
        // unchanged even if ours differs from the default.
        if (other.hasDescription()) {
          mergeDescription(other.getDescription());
        }
        if (other.hasReceptionMode()) {
          setReceptionMode(other.getReceptionMode());
        }
        if (other.hasDestIpAddress()) {
          setDestIpAddress(other.getDestIpAddress());
        }
        if (other.hasPortNumber()) {
          setPortNumber(other.getPortNumber());
        }
        // Append semantics: with ours [A] and other's [B, C] the result is [A, B, C]; an empty
        // other list changes nothing and does not call onChanged.
        if (!other.ssmIpAddressList_.isEmpty()) {
          // If ours is empty, other's already frozen list is shared instead of copied, and the
          // mutability bit is cleared so a later change copies it first.
          if (ssmIpAddressList_.isEmpty()) {
            ssmIpAddressList_ = other.ssmIpAddressList_;
            bitField0_ = (bitField0_ & ~0x00000010);
          } else {
            // Otherwise ours is made private before appending, so a list shared with a built
            // message is never changed.
            ensureSsmIpAddressListIsMutable();
            ssmIpAddressList_.addAll(other.ssmIpAddressList_);
          }
          onChanged();
        }
        if (other.hasStreamProtocolType()) {
          setStreamProtocolType(other.getStreamProtocolType());
        }
        // Unknown fields of other are added to ours rather than replacing them.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * No required fields exist, so a builder is always complete.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Reads tags until the input ends (tag 0) or parseUnknownField reports an end-group tag.
       * Unknown fields are collected in a local builder seeded with the current ones and stored
       * back on either exit.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // A tag is (fieldNumber << 3) | wireType; the cases below match those values for each
          // known field.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            // A default label placed before other case labels is still only taken when no case
            // matches.
            default: {
              // Unrecognized fields are copied into unknownFields so writeTo can reproduce them; a
              // false result ends this message's input.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // 10 is field 1 with wire type 2 (length-delimited).
            case 10: {
              bitField0_ |= 0x00000004;
              destIpAddress_ = input.readBytes();
              break;
            }
            // 16 is field 2 with wire type 0 (varint).
            case 16: {
              bitField0_ |= 0x00000008;
              portNumber_ = input.readUInt32();
              break;
            }
            // 26 is field 3, length-delimited. An earlier description is merged with the incoming
            // one, so repeated occurrences of field 3 combine rather than replace.
            case 26: {
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder subBuilder = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.newBuilder();
              // The has-bit decides whether an earlier value exists, so a first occurrence starts
              // from an empty builder.
              if (hasDescription()) {
                subBuilder.mergeFrom(getDescription());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial is enough because DvbString is taken here without an initialization
              // check; setDescription also sets bit 0x01.
              setDescription(subBuilder.buildPartial());
              break;
            }
            // 32 is field 4 as a varint. A number with no matching StreamProtocolType constant is
            // kept as an unknown varint under field 4 and the has-bit stays clear, so the field
            // reads as absent yet is still written back.
            case 32: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType value = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.valueOf(rawValue);
              if (value == null) {
                // Keeps the raw number so re-serializing does not lose a value this code cannot
                // name.
                unknownFields.mergeVarintField(4, rawValue);
              } else {
                bitField0_ |= 0x00000020;
                streamProtocolType_ = value;
              }
              break;
            }
            // 42 is field 5, length-delimited; each occurrence appends exactly one address.
            case 42: {
              ensureSsmIpAddressListIsMutable();
              ssmIpAddressList_.add(input.readBytes());
              break;
            }
            // 48 is field 6 as a varint, handled like field 4: unmatched numbers go to the unknown
            // fields and hasReceptionMode stays false.
            case 48: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.ReceptionMode value = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.ReceptionMode.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(6, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                receptionMode_ = value;
              }
              break;
            }
          }
        }
      }
      
      /**
       * Builder has-bits: 0x01 description, 0x02 receptionMode, 0x04 destIpAddress, 0x08
       * portNumber, 0x10 list is privately mutable, 0x20 streamProtocolType.
       */
      private int bitField0_;
      
      // optional .TsProcessing.TsProcessingTypes.DvbString description = 3;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString description_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.getDefaultInstance();
      /**
       * Null until getDescriptionFieldBuilder runs; after that it owns the value and description_
       * is set to null, so exactly one of the two holds the description.
       */
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder> descriptionBuilder_;
      public boolean hasDescription() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Reads from whichever holder is active, so callers need not know whether a nested builder
       * exists.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString getDescription() {
        if (descriptionBuilder_ == null) {
          return description_;
        } else {
          return descriptionBuilder_.getMessage();
        }
      }
      /**
       * A null value is rejected here on the plain path; on the nested path the value goes to the
       * SingleFieldBuilder.
       */
      public Builder setDescription(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString value) {
        if (descriptionBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          description_ = value;
          onChanged();
        } else {
          descriptionBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * The passed builder is built right away, so later changes to it do not affect this field.
       */
      public Builder setDescription(
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder builderForValue) {
        if (descriptionBuilder_ == null) {
          description_ = builderForValue.build();
          onChanged();
        } else {
          descriptionBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Merges rather than replaces: fields set in value overwrite, others keep their current
       * contents; the has-bit is set either way.
       */
      public Builder mergeDescription(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString value) {
        if (descriptionBuilder_ == null) {
          // The identity test against the default instance skips a needless merge; when the field
          // is unset or default, value is stored as-is, which works because messages are
          // immutable.
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              description_ != de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.getDefaultInstance()) {
            description_ =
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.newBuilder(description_).mergeFrom(value).buildPartial();
          } else {
            description_ = value;
          }
          onChanged();
        } else {
          descriptionBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Resets the value to the default DvbString, through the nested builder if one exists, and
       * clears bit 0x01.
       */
      public Builder clearDescription() {
        if (descriptionBuilder_ == null) {
          description_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.getDefaultInstance();
          onChanged();
        } else {
          descriptionBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      /**
       * Sets the has-bit before returning, so merely asking for the builder makes description
       * present; a later build writes an empty DvbString even if nothing was changed.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder getDescriptionBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getDescriptionFieldBuilder().getBuilder();
      }
      /**
       * No copy is made; the returned view follows later changes to the nested builder.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder getDescriptionOrBuilder() {
        if (descriptionBuilder_ != null) {
          return descriptionBuilder_.getMessageOrBuilder();
        } else {
          return description_;
        }
      }
      /**
       * Creates the nested builder from the current value, links it to this builder for change
       * notices and passes the clean state so notices reach a parent only when needed.
       */
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder> 
          getDescriptionFieldBuilder() {
        if (descriptionBuilder_ == null) {
          descriptionBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder>(
                  description_,
                  getParentForChildren(),
                  isClean());
          // From here on description_ stays null and every access goes through
          // descriptionBuilder_.
          description_ = null;
        }
        return descriptionBuilder_;
      }
      
      // optional .Transmodulator.IpCommon.ReceptionMode receptionMode = 6;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.ReceptionMode receptionMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.ReceptionMode.UNICAST;
      /**
       * Uses bit 0x02, the same as the message.
       */
      public boolean hasReceptionMode() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.ReceptionMode getReceptionMode() {
        return receptionMode_;
      }
      /**
       * Null is rejected because an enum field has no null state; absence is expressed only by
       * clearReceptionMode.
       */
      public Builder setReceptionMode(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.ReceptionMode value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        receptionMode_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores UNICAST, the same default the message reports when the field is absent.
       */
      public Builder clearReceptionMode() {
        bitField0_ = (bitField0_ & ~0x00000002);
        receptionMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.ReceptionMode.UNICAST;
        onChanged();
        return this;
      }
      
      // optional bytes destIpAddress = 1;
      private com.google.protobuf.ByteString destIpAddress_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasDestIpAddress() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public com.google.protobuf.ByteString getDestIpAddress() {
        return destIpAddress_;
      }
      /**
       * Null is rejected; ByteString.EMPTY is the value for an empty address, and hasDestIpAddress
       * still reports it as set.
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
      public Builder clearDestIpAddress() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // The default is read from the default instance, which initFields set to ByteString.EMPTY.
        destIpAddress_ = getDefaultInstance().getDestIpAddress();
        onChanged();
        return this;
      }
      
      // optional uint32 portNumber = 2;
      private int portNumber_ ;
      public boolean hasPortNumber() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getPortNumber() {
        return portNumber_;
      }
      /**
       * Accepts any int; a negative value is written as its unsigned 32-bit pattern, so -1 goes
       * out as 4294967295.
       */
      public Builder setPortNumber(int value) {
        bitField0_ |= 0x00000008;
        portNumber_ = value;
        onChanged();
        return this;
      }
      public Builder clearPortNumber() {
        bitField0_ = (bitField0_ & ~0x00000008);
        portNumber_ = 0;
        onChanged();
        return this;
      }
      
      // repeated bytes ssmIpAddressList = 5;
      private java.util.List<com.google.protobuf.ByteString> ssmIpAddressList_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-write: the first change after a share or build copies the list into a new
       * ArrayList and sets 0x10; later changes reuse that copy.
       */
      private void ensureSsmIpAddressListIsMutable() {
        if (!((bitField0_ & 0x00000010) == 0x00000010)) {
          ssmIpAddressList_ = new java.util.ArrayList<com.google.protobuf.ByteString>(ssmIpAddressList_);
          bitField0_ |= 0x00000010;
         }
      }
      public java.util.List<com.google.protobuf.ByteString>
          getSsmIpAddressListList() {
        // Returns a read-only view of the current list; if a later copy replaces the list, an
        // earlier view no longer follows it.
        return java.util.Collections.unmodifiableList(ssmIpAddressList_);
      }
      public int getSsmIpAddressListCount() {
        return ssmIpAddressList_.size();
      }
      public com.google.protobuf.ByteString getSsmIpAddressList(int index) {
        return ssmIpAddressList_.get(index);
      }
      /**
       * Replaces an existing element only; ArrayList.set throws IndexOutOfBoundsException outside
       * 0..count-1, and null is rejected before that.
       */
      public Builder setSsmIpAddressList(
          int index, com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureSsmIpAddressListIsMutable();
        ssmIpAddressList_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addSsmIpAddressList(com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureSsmIpAddressListIsMutable();
        ssmIpAddressList_.add(value);
        onChanged();
        return this;
      }
      /**
       * Makes the list private first, then lets the library append every element of values.
       */
      public Builder addAllSsmIpAddressList(
          java.lang.Iterable<? extends com.google.protobuf.ByteString> values) {
        ensureSsmIpAddressListIsMutable();
        super.addAll(values, ssmIpAddressList_);
        onChanged();
        return this;
      }
      /**
       * Swaps in the shared empty list instead of clearing in place, so a list already handed to a
       * built message is never emptied.
       */
      public Builder clearSsmIpAddressList() {
        ssmIpAddressList_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000010);
        onChanged();
        return this;
      }
      
      // optional .Transmodulator.IpCommon.StreamProtocolType streamProtocolType = 4;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType streamProtocolType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.UDP;
      public boolean hasStreamProtocolType() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * Returns UDP when unset, matching the message default.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType getStreamProtocolType() {
        return streamProtocolType_;
      }
      /**
       * Sets bit 0x20, which buildPartial maps to the message's 0x10.
       */
      public Builder setStreamProtocolType(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        streamProtocolType_ = value;
        onChanged();
        return this;
      }
      public Builder clearStreamProtocolType() {
        bitField0_ = (bitField0_ & ~0x00000020);
        streamProtocolType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.UDP;
        onChanged();
        return this;
      }
    }
    
    // extends .Transmodulator.FrontendConfig.FrontendConfiguration with field 105
    public static final int IPFRONTENDCONFIGURATION_FIELD_NUMBER = 105;
    /**
     * Declares IpFrontendConfiguration as field 105 of FrontendConfiguration; its field descriptor
     * is looked up in this message's scope once descriptors exist.
     */
    public static final com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.FrontendConfig.FrontendConfiguration,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration> ipFrontendConfiguration;
    
    static {
      // The default instance must exist before the extension below, because the extension is built
      // from it.
      defaultInstance = new IpFrontendConfiguration(true);
      defaultInstance.initFields();
      // Index 0 picks the first extension declared inside this message's scope; the default
      // instance serves both as the message default and as the prototype for parsing.
      ipFrontendConfiguration = com.google.protobuf.GeneratedMessage
          .newMessageScopedGeneratedExtension(
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration.getDefaultInstance(),
        0,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration.class,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration.getDefaultInstance());
    }
  }
  
  /**
   * Extends the extendable OrBuilder view, so readers can also query extensions attached to an
   * IpFrontendCommand.
   */
  public interface IpFrontendCommandOrBuilder extends
      com.google.protobuf.GeneratedMessage.
          ExtendableMessageOrBuilder<IpFrontendCommand> {
    
    // optional bool resetMaxUsage = 1;
    boolean hasResetMaxUsage();
    boolean getResetMaxUsage();
  }
  /**
   * Extendable message with one optional bool; besides field 1 it can carry extension fields,
   * which the library stores and serializes alongside it.
   */
  public static final class IpFrontendCommand extends
      com.google.protobuf.GeneratedMessage.ExtendableMessage<
        IpFrontendCommand> implements IpFrontendCommandOrBuilder {
    // Use IpFrontendCommand.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    private IpFrontendCommand(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance; resetMaxUsage_ is set by initFields afterwards.
     */
    private IpFrontendCommand(boolean noInit) {}
    
    private static final IpFrontendCommand defaultInstance;
    public static IpFrontendCommand getDefaultInstance() {
      return defaultInstance;
    }
    
    public IpFrontendCommand getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.internal_static_Transmodulator_IpFeConfig_IpFrontendCommand_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.internal_static_Transmodulator_IpFeConfig_IpFrontendCommand_fieldAccessorTable;
    }
    
    /**
     * Single has-bit 0x01 for resetMaxUsage; extensions keep their own presence in the library's
     * extension set.
     */
    private int bitField0_;
    // optional bool resetMaxUsage = 1;
    public static final int RESETMAXUSAGE_FIELD_NUMBER = 1;
    private boolean resetMaxUsage_;
    public boolean hasResetMaxUsage() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns false both when the flag was sent as false and when it was absent; hasResetMaxUsage
     * tells them apart.
     */
    public boolean getResetMaxUsage() {
      return resetMaxUsage_;
    }
    
    private void initFields() {
      resetMaxUsage_ = false;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Unlike the other two types, the result depends on the extensions: an attached extension
     * message missing a required field makes the whole command incomplete. The answer is cached in
     * memoizedIsInitialized.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // A negative result is cached as 0 so later calls return false without checking the
      // extensions again.
      if (!extensionsAreInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * The extension writer is created first and emits extensions in field-number order,
     * interleaved with regular fields by number; unknown fields are written last.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      com.google.protobuf.GeneratedMessage
        .ExtendableMessage<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand>.ExtensionWriter extensionWriter =
          newExtensionWriter();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBool(1, resetMaxUsage_);
      }
      // The bound lies above every legal field number, which stops at 2^29 - 1, so every remaining
      // extension is written here.
      extensionWriter.writeUntil(536870912, output);
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(1, resetMaxUsage_);
      }
      // Extension sizes are added so the total matches what writeTo emits.
      size += extensionsSerializedSize();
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
    
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.ExtendableBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand, Builder>
       implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommandOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.internal_static_Transmodulator_IpFeConfig_IpFrontendCommand_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.internal_static_Transmodulator_IpFeConfig_IpFrontendCommand_fieldAccessorTable;
      }
      
      // Construct using de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
        if (de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand.alwaysUseFieldBuilders) {
        }
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * super.clear also drops unknown fields and, for an extendable builder, any extensions set
       * on it.
       */
      public Builder clear() {
        super.clear();
        resetMaxUsage_ = false;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand.getDefaultInstance();
      }
      
      /**
       * Unlike the other builders this one can throw, when an attached extension message is not
       * fully initialized.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand build() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies the single field and its has-bit; extensions and unknown fields reach the message
       * through the superclass constructor.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand buildPartial() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand result = new de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.resetMaxUsage_ = resetMaxUsage_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand other) {
        if (other == de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand.getDefaultInstance()) return this;
        if (other.hasResetMaxUsage()) {
          setResetMaxUsage(other.getResetMaxUsage());
        }
        // Extensions of other are merged in as well, so a merge keeps fields added through the
        // extension API.
        this.mergeExtensionFields(other);
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Must match the message's isInitialized, so build fails exactly when the resulting message
       * would be incomplete.
       */
      public final boolean isInitialized() {
        if (!extensionsAreInitialized()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Same loop as the other builders, but here parseUnknownField also recognizes extension tags
       * when the registry knows them and stores those in the extension set instead of in
       * unknownFields.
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
              // With an empty registry or none, extension fields of IpFrontendCommand stay in
              // unknownFields and are still written back unchanged.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // 8 is field 1 as a varint; readBool treats any nonzero value as true.
            case 8: {
              bitField0_ |= 0x00000001;
              resetMaxUsage_ = input.readBool();
              break;
            }
          }
        }
      }
      
      private int bitField0_;
      
      // optional bool resetMaxUsage = 1;
      private boolean resetMaxUsage_ ;
      public boolean hasResetMaxUsage() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public boolean getResetMaxUsage() {
        return resetMaxUsage_;
      }
      /**
       * Setting false still sets the has-bit, so an explicit false is written on the wire.
       */
      public Builder setResetMaxUsage(boolean value) {
        bitField0_ |= 0x00000001;
        resetMaxUsage_ = value;
        onChanged();
        return this;
      }
      public Builder clearResetMaxUsage() {
        bitField0_ = (bitField0_ & ~0x00000001);
        resetMaxUsage_ = false;
        onChanged();
        return this;
      }
    }
    
    // extends .Common.SystemCommands.ComponentCommand with field 14
    public static final int IPFRONTENDCOMMAND_FIELD_NUMBER = 14;
    /**
     * Declares IpFrontendCommand as field 14 of ComponentCommand, built from this type's default
     * instance like the other two extensions.
     */
    public static final com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.ComponentCommand,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand> ipFrontendCommand;
    
    static {
      // As in the other types, the default instance is created before the extension that is built
      // from it.
      defaultInstance = new IpFrontendCommand(true);
      defaultInstance.initFields();
      ipFrontendCommand = com.google.protobuf.GeneratedMessage
          .newMessageScopedGeneratedExtension(
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand.getDefaultInstance(),
        0,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand.class,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand.getDefaultInstance());
    }
  }
  
  /**
   * Read-only view of the two status counters shared by IpFrontendStatus and its Builder.
   */
  public interface IpFrontendStatusOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional uint32 currentUsage = 1;
    boolean hasCurrentUsage();
    int getCurrentUsage();
    
    // optional uint32 maxUsage = 2;
    boolean hasMaxUsage();
    int getMaxUsage();
  }
  /**
   * Immutable message with two optional uint32 counters and no nested messages, so serialization
   * and merging are plain field copies.
   */
  public static final class IpFrontendStatus extends
      com.google.protobuf.GeneratedMessage
      implements IpFrontendStatusOrBuilder {
    // Use IpFrontendStatus.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    private IpFrontendStatus(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private IpFrontendStatus(boolean noInit) {}
    
    private static final IpFrontendStatus defaultInstance;
    public static IpFrontendStatus getDefaultInstance() {
      return defaultInstance;
    }
    
    public IpFrontendStatus getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.internal_static_Transmodulator_IpFeConfig_IpFrontendStatus_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.internal_static_Transmodulator_IpFeConfig_IpFrontendStatus_fieldAccessorTable;
    }
    
    /**
     * Has-bits 0x01 currentUsage and 0x02 maxUsage, the same layout as in the Builder, so
     * buildPartial copies them one to one.
     */
    private int bitField0_;
    // optional uint32 currentUsage = 1;
    public static final int CURRENTUSAGE_FIELD_NUMBER = 1;
    private int currentUsage_;
    public boolean hasCurrentUsage() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0 when absent; values above 2147483647 on the wire appear negative in the int.
     */
    public int getCurrentUsage() {
      return currentUsage_;
    }
    
    // optional uint32 maxUsage = 2;
    public static final int MAXUSAGE_FIELD_NUMBER = 2;
    private int maxUsage_;
    public boolean hasMaxUsage() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getMaxUsage() {
      return maxUsage_;
    }
    
    private void initFields() {
      currentUsage_ = 0;
      maxUsage_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Nothing can be missing, so this returns true once cached.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes currentUsage then maxUsage, each only when its has-bit is set, followed by unknown
     * fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, currentUsage_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, maxUsage_);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Worked example: currentUsage 5 costs a tag byte and one varint byte, 2 bytes; maxUsage 300
     * needs 9 bits, so a tag byte and two varint bytes, 3 bytes; 5 in total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // A counter set to 0 is still counted and written because only the has-bit decides.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, currentUsage_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, maxUsage_);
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
    
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatusOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.internal_static_Transmodulator_IpFeConfig_IpFrontendStatus_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.internal_static_Transmodulator_IpFeConfig_IpFrontendStatus_fieldAccessorTable;
      }
      
      // Construct using de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
        if (de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus.alwaysUseFieldBuilders) {
        }
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Returns both counters to 0 with their has-bits cleared, plus unknown fields through
       * super.clear.
       */
      public Builder clear() {
        super.clear();
        currentUsage_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        maxUsage_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus.getDefaultInstance();
      }
      
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus build() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * No nested builders or lists are involved, so the message is a direct copy of the two
       * values and bits.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus buildPartial() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus result = new de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.currentUsage_ = currentUsage_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.maxUsage_ = maxUsage_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Only counters present in other overwrite ours: with ours maxUsage 10 and other holding
       * only currentUsage 3, the result is currentUsage 3 and maxUsage 10.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus other) {
        if (other == de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus.getDefaultInstance()) return this;
        if (other.hasCurrentUsage()) {
          setCurrentUsage(other.getCurrentUsage());
        }
        if (other.hasMaxUsage()) {
          setMaxUsage(other.getMaxUsage());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Tags 8 and 16 are fields 1 and 2 as varints; anything else is kept in unknownFields until
       * the input ends or an end-group tag is met.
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
            // A repeated occurrence of field 1 overwrites the earlier value, so the last one in
            // the input wins.
            case 8: {
              bitField0_ |= 0x00000001;
              currentUsage_ = input.readUInt32();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              maxUsage_ = input.readUInt32();
              break;
            }
          }
        }
      }
      
      private int bitField0_;
      
      // optional uint32 currentUsage = 1;
      private int currentUsage_ ;
      public boolean hasCurrentUsage() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getCurrentUsage() {
        return currentUsage_;
      }
      /**
       * Any int is accepted; negatives go out as their unsigned 32-bit pattern.
       */
      public Builder setCurrentUsage(int value) {
        bitField0_ |= 0x00000001;
        currentUsage_ = value;
        onChanged();
        return this;
      }
      public Builder clearCurrentUsage() {
        bitField0_ = (bitField0_ & ~0x00000001);
        currentUsage_ = 0;
        onChanged();
        return this;
      }
      
      // optional uint32 maxUsage = 2;
      private int maxUsage_ ;
      public boolean hasMaxUsage() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getMaxUsage() {
        return maxUsage_;
      }
      /**
       * Sets bit 0x02 even for 0, so an explicit zero is written.
       */
      public Builder setMaxUsage(int value) {
        bitField0_ |= 0x00000002;
        maxUsage_ = value;
        onChanged();
        return this;
      }
      public Builder clearMaxUsage() {
        bitField0_ = (bitField0_ & ~0x00000002);
        maxUsage_ = 0;
        onChanged();
        return this;
      }
    }
    
    // extends .Transmodulator.FrontendConfig.FrontendStatus with field 104
    public static final int IPFRONTENDSTATUS_FIELD_NUMBER = 104;
    /**
     * Declares IpFrontendStatus as field 104 of FrontendStatus; registerAllExtensions adds it to a
     * registry.
     */
    public static final com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.FrontendConfig.FrontendStatus,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus> ipFrontendStatus;
    
    static {
      // Default instance first, then the extension that is built from it.
      defaultInstance = new IpFrontendStatus(true);
      defaultInstance.initFields();
      ipFrontendStatus = com.google.protobuf.GeneratedMessage
          .newMessageScopedGeneratedExtension(
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus.getDefaultInstance(),
        0,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus.class,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus.getDefaultInstance());
    }
  }
  
  /**
   * Written once by the descriptor assigner in the static block below and read by each nested
   * type's getDescriptor and internalGetFieldAccessorTable.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_Transmodulator_IpFeConfig_IpFrontendConfiguration_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Transmodulator_IpFeConfig_IpFrontendConfiguration_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_Transmodulator_IpFeConfig_IpFrontendCommand_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Transmodulator_IpFeConfig_IpFrontendCommand_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_Transmodulator_IpFeConfig_IpFrontendStatus_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Transmodulator_IpFeConfig_IpFrontendStatus_fieldAccessorTable;
  
  /**
   * The descriptor for the whole file, assigned when the static block below runs.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized file descriptor, split into string chunks; the library joins them, turns them
    // back into bytes and parses them into a FileDescriptor.
    java.lang.String[] descriptorData = {
      "\n\037Transmodulator/IpFeConfig.proto\022\031Transm" +
      "odulator.IpFeConfig\032#Transmodulator/Fron" +
      "tendConfig.proto\032$TsProcessing/TsProcess" +
      "ingTypes.proto\032\035Transmodulator/IpCommon." +
      "proto\032\033Common/SystemCommands.proto\"\262\003\n\027I" +
      "pFrontendConfiguration\022>\n\013description\030\003 " +
      "\001(\0132).TsProcessing.TsProcessingTypes.Dvb" +
      "String\022=\n\rreceptionMode\030\006 \001(\0162&.Transmod" +
      "ulator.IpCommon.ReceptionMode\022\025\n\rdestIpA" +
      "ddress\030\001 \001(\014\022\022\n\nportNumber\030\002 \001(\r\022\030\n\020ssm",
      "IpAddressList\030\005 \003(\014\022G\n\022streamProtocolTyp" +
      "e\030\004 \001(\0162+.Transmodulator.IpCommon.Stream" +
      "ProtocolType2\211\001\n\027ipFrontendConfiguration" +
      "\0224.Transmodulator.FrontendConfig.Fronten" +
      "dConfiguration\030i \001(\01322.Transmodulator.Ip" +
      "FeConfig.IpFrontendConfiguration\"\246\001\n\021IpFr" +
      "ontendCommand\022\025\n\rresetMaxUsage\030\001 \001(\010*\010\010d" +
      "\020\200\200\200\200\0022p\n\021ipFrontendCommand\022\'.Common.Syste" +
      "mCommands.ComponentCommand\030\016 \001(\0132,.Trans" +
      "modulator.IpFeConfig.IpFrontendCommand\"\260\001",
      "\n\020IpFrontendStatus\022\024\n\014currentUsage\030\001 \001(\r" +
      "\022\020\n\010maxUsage\030\002 \001(\r2t\n\020ipFrontendStatus\022-" +
      ".Transmodulator.FrontendConfig.FrontendS" +
      "tatus\030h \001(\0132+.Transmodulator.IpFeConfig." +
      "IpFrontendStatusBR\nDde.zalbenex.ses.prot" +
      "obuf.ufocompact.modules.messaging.transm" +
      "odulatorB\nIpFeConfig"
    };
    // Callback the library runs once the file descriptor is built; it stores the root and derives
    // the per-message descriptors and accessor tables.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Assigned first, because the lines below reach the message types through getDescriptor.
          descriptor = root;
          // Indexes 0, 1 and 2 follow the order the messages appear in the descriptor data, so the
          // order must stay in step with it.
          internal_static_Transmodulator_IpFeConfig_IpFrontendConfiguration_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The camel-case names are used to find the getX, setX, hasX and clearX methods by
          // reflection, so renaming an accessor breaks reflective access to that field.
          internal_static_Transmodulator_IpFeConfig_IpFrontendConfiguration_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Transmodulator_IpFeConfig_IpFrontendConfiguration_descriptor,
              new java.lang.String[] { "Description", "ReceptionMode", "DestIpAddress", "PortNumber", "SsmIpAddressList", "StreamProtocolType", },
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration.class,
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendConfiguration.Builder.class);
          internal_static_Transmodulator_IpFeConfig_IpFrontendCommand_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_Transmodulator_IpFeConfig_IpFrontendCommand_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Transmodulator_IpFeConfig_IpFrontendCommand_descriptor,
              new java.lang.String[] { "ResetMaxUsage", },
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand.class,
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendCommand.Builder.class);
          internal_static_Transmodulator_IpFeConfig_IpFrontendStatus_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_Transmodulator_IpFeConfig_IpFrontendStatus_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Transmodulator_IpFeConfig_IpFrontendStatus_descriptor,
              new java.lang.String[] { "CurrentUsage", "MaxUsage", },
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus.class,
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig.IpFrontendStatus.Builder.class);
          // Returning null tells the library no extra registry is needed to re-read options in the
          // descriptor.
          return null;
        }
      };
    // The four dependency descriptors must be available to resolve the imported types; calling
    // their getDescriptor runs those classes' static initialization first.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.FrontendConfig.getDescriptor(),
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.getDescriptor(),
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.getDescriptor(),
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.getDescriptor(),
        }, assigner);
  }
}
