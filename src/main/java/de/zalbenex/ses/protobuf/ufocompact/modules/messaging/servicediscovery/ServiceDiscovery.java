/*
 * Three protocol buffer message types and their builders are defined here, all nested in one
 * holder class: SAPStatus carries an optional ChangeCounter, an optional uint32 ipInputRefId and a
 * repeated list of SAPInfo entries; SAPInfo carries address bytes, a port, two enums and two
 * DvbString texts; ChangeCounter wraps one uint32. Values are collected in a Builder whose
 * bitField0_ holds presence bits, frozen into an immutable message by buildPartial, and written by
 * writeTo in field-number order. Every parseFrom runs newBuilder().mergeFrom(...).buildParsed().
 * SAPStatus is also exposed as extension field 112 of the Common Status message. The closing
 * static block builds the descriptors and accessor tables that all descriptor and reflection calls
 * read.
 */
package de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery;

/**
 * Holder for the message classes and their shared descriptor state; the private constructor keeps
 * it from being instantiated, so everything here is reached through static members and nested
 * types.
 */
public final class ServiceDiscovery {
  private ServiceDiscovery() {}
  /**
   * Adds the single extension declared here to the caller's registry, so that parsing a Status
   * message with that registry decodes field 112 as a SAPStatus instead of leaving its bytes among
   * the unknown fields. Parsing without a registry that holds it still succeeds, but the extension
   * is then not readable as a typed value.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registry.add(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus.sAPStatus);
  }
  /**
   * Immutable SAPStatus message; instances come from the Builder's buildPartial or from the static
   * default instance, and every field is read straight from the private members without copying.
   */
  public static final class SAPStatus extends
      com.google.protobuf.GeneratedMessage
      implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatusOrBuilder {
    // Use SAPStatus.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns the unknown fields captured while parsing or merging; the default instance keeps the
     * shared empty set that the field initializer assigns.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Takes the builder's unknown fields here, while buildPartial assigns every other field right
     * after this constructor returns, so the object is only complete once buildPartial hands it
     * back.
     */
    private SAPStatus(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance: no field is assigned, and the static block then calls
     * initFields to fill in the default values.
     */
    private SAPStatus(boolean noInit) {}
    
    /**
     * Shared instance with every field unset (bitField0_ stays 0); builder merges compare against
     * it by identity to skip work.
     */
    private static final SAPStatus defaultInstance;
    public static SAPStatus getDefaultInstance() {
      return defaultInstance;
    }
    
    public SAPStatus getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads the outer class's static descriptor field, which stays null until the outer class's
     * static block has run its descriptor assigner.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.internal_static_ServiceDiscovery_SAP_SAPStatus_descriptor;
    }
    
    /**
     * The accessor table maps descriptor fields to the accessor methods here, so reflective get,
     * set and has calls through the library's Message interface land on them.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.internal_static_ServiceDiscovery_SAP_SAPStatus_fieldAccessorTable;
    }
    
    /**
     * Presence bits for the built message: 0x1 for changeCounter and 0x2 for ipInputRefId. The
     * repeated SAPInfo field has no bit; its presence is simply a non-empty list.
     */
    private int bitField0_;
    // optional .ServiceDiscovery.SAP.ChangeCounter changeCounter = 3;
    public static final int CHANGECOUNTER_FIELD_NUMBER = 3;
    /**
     * Never null in a built message: it is either the ChangeCounter default instance or the value
     * the builder held.
     */
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter changeCounter_;
    /**
     * Needed because getChangeCounter returns the default instance both when the field is unset
     * and when it was set to an empty counter; only this bit tells those cases apart, and only a
     * set bit makes writeTo emit the field.
     */
    public boolean hasChangeCounter() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter getChangeCounter() {
      return changeCounter_;
    }
    /**
     * Returns the same object as getChangeCounter, since a built message also implements its
     * OrBuilder view.
     */
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounterOrBuilder getChangeCounterOrBuilder() {
      return changeCounter_;
    }
    
    // optional uint32 ipInputRefId = 1;
    public static final int IPINPUTREFID_FIELD_NUMBER = 1;
    /**
     * Holds a uint32 in a Java int: values above Integer.MAX_VALUE read back as negative numbers,
     * for example 4294967295 reads as -1, while writeUInt32 still encodes the original unsigned
     * bit pattern.
     */
    private int ipInputRefId_;
    public boolean hasIpInputRefId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getIpInputRefId() {
      return ipInputRefId_;
    }
    
    // repeated .ServiceDiscovery.SAP.SAPInfo SAPInfo = 2;
    public static final int SAPINFO_FIELD_NUMBER = 2;
    /**
     * Handed out by the getters as is; it comes from the empty list, the builder's unmodifiable
     * wrapper, a list shared from another message, or the repeated field builder, and must not be
     * changed after buildPartial.
     */
    private java.util.List<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo> sAPInfo_;
    public java.util.List<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo> getSAPInfoList() {
      return sAPInfo_;
    }
    public java.util.List<? extends de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfoOrBuilder> 
        getSAPInfoOrBuilderList() {
      return sAPInfo_;
    }
    public int getSAPInfoCount() {
      // Zero when no entry was added or parsed; an empty list is also what makes writeTo emit
      // nothing for field 2.
      return sAPInfo_.size();
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo getSAPInfo(int index) {
      // Index must lie in 0 to getSAPInfoCount() - 1; anything else fails with the List's
      // IndexOutOfBoundsException.
      return sAPInfo_.get(index);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfoOrBuilder getSAPInfoOrBuilder(
        int index) {
      return sAPInfo_.get(index);
    }
    
    // optional .ServiceDiscovery.SAP.SAPStatus sAPStatus = 112;
    public static final int SAPSTATUS_FIELD_NUMBER = 112;
    /**
     * Lets a Common Status message carry one SAPStatus under field 112; it is assigned in the
     * static block below, after the default instance exists, and registerAllExtensions adds it to
     * a registry.
     */
    public static final
      com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands.Status,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus> sAPStatus;
    
    /**
     * Runs only on the default instance: built messages get their values from the builder instead,
     * so changing a default here also requires the matching change in the Builder's field
     * initializers and clear().
     */
    private void initFields() {
      changeCounter_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.getDefaultInstance();
      ipInputRefId_ = 0;
      sAPInfo_ = java.util.Collections.emptyList();
    }
    /**
     * Cached result of isInitialized: -1 means not yet computed and 1 means true; with no required
     * fields the check always ends up true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes set fields in field-number order (1, then each SAPInfo as field 2, then 3) rather
     * than in presence-bit order, followed by any unknown fields, so a parsed message written back
     * keeps fields it did not understand.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches this message's size first, which through computeMessageSize also fills
      // the cached sizes of nested messages, so the length prefixes written below come from those
      // cached values.
      getSerializedSize();
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(1, ipInputRefId_);
      }
      // Each entry becomes its own field-2 record with a length prefix, keeping the list order on
      // the wire; an empty list writes nothing at all.
      for (int i = 0; i < sAPInfo_.size(); i++) {
        output.writeMessage(2, sAPInfo_.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(3, changeCounter_);
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * Caching the size is sound only because a built message never changes; -1 marks a size not
     * yet computed.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums the encoded size of each present field plus the unknown fields. Example with only
     * ipInputRefId = 5 set: the tag for field 1 takes one byte and the varint 5 takes one byte,
     * giving 2.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, ipInputRefId_);
      }
      // Every entry adds its tag byte, a varint length prefix and the entry's own serialized size,
      // so a list of three entries with bodies of 10 bytes each adds 3 x (1 + 1 + 10) = 36 bytes.
      for (int i = 0; i < sAPInfo_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, sAPInfo_.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, changeCounter_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Hands Java serialization over to the library superclass, which supplies the object that is
     * actually written to the stream.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Parses a complete buffer: malformed bytes make mergeFrom throw, and buildParsed turns a
     * failed initialization check into InvalidProtocolBufferException, which cannot happen here
     * since every field is optional.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * The registry is passed down to nested message parsing and to unknown-field handling, so
     * extensions known to it are decoded as typed values rather than kept as raw unknown fields.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream until it ends and treats all of it as one message; the stream-reading
     * overloads may throw a plain IOException in addition to parse errors.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, leaving the stream positioned
     * at the next message. It returns null when the stream has already ended before a prefix, so
     * callers can loop until null to read a sequence of messages.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus parseDelimitedFrom(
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
     * Reads from an already open CodedInputStream until a zero tag or an end-group tag, so the
     * same input object can be used for further reads afterwards.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Starts a builder with every field unset and the SAPInfo list sharing the empty list.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype through mergeFrom; when the prototype is the default instance,
     * mergeFrom returns at once and the builder stays empty.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Called by the library when this message sits inside another builder: the parent link lets
     * edits on this builder mark the enclosing builder as changed.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of SAPStatus. Each message-typed field lives either directly in its
     * member or inside a lazily created field builder, and once the field builder exists it owns
     * the value and the direct member is set to null.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatusOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.internal_static_ServiceDiscovery_SAP_SAPStatus_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.internal_static_ServiceDiscovery_SAP_SAPStatus_fieldAccessorTable;
      }
      
      // Construct using SAPStatus.newBuilder()
      private Builder() {
        // Only creates nested field builders when the library-wide switch asks for it; otherwise
        // they appear on first use of a getXBuilder method.
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * With GeneratedMessage.alwaysUseFieldBuilders set, both message-typed fields switch to
       * field-builder mode at construction, so the field-builder branches in every accessor are
       * the ones taken.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getChangeCounterFieldBuilder();
          getSAPInfoFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets each field and its presence bit. Existing field builders are cleared in place
       * instead of dropped, so sub-builders handed out earlier stay attached to this builder.
       */
      public Builder clear() {
        super.clear();
        if (changeCounterBuilder_ == null) {
          changeCounter_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.getDefaultInstance();
        } else {
          changeCounterBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        ipInputRefId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        if (sAPInfoBuilder_ == null) {
          sAPInfo_ = java.util.Collections.emptyList();
          // Bit 0x4 means sAPInfo_ is a private ArrayList owned by this builder; clearing it with
          // the shared empty list makes the next add copy first.
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          sAPInfoBuilder_.clear();
        }
        return this;
      }
      
      /**
       * Snapshots the current state through buildPartial and merges it into a fresh builder;
       * because buildPartial freezes the SAPInfo list, both builders copy it before their next
       * change instead of sharing edits.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus.getDefaultInstance();
      }
      
      /**
       * Builds and checks initialization; since isInitialized is always true here, this never
       * throws and yields the same as buildPartial.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus build() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Same as build but reports a failed check as InvalidProtocolBufferException, so the parse
       * methods only ever throw parse-related exceptions.
       */
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Creates the message and copies presence bits one by one from this builder; bit 0x4 is left
       * out because it marks list ownership, not field presence.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus buildPartial() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus result = new de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // In field-builder mode the nested message is built from it; otherwise the held message is
        // immutable, so sharing the reference is enough.
        if (changeCounterBuilder_ == null) {
          result.changeCounter_ = changeCounter_;
        } else {
          result.changeCounter_ = changeCounterBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        // Copied whether or not its bit is set; an unset field simply carries 0, and the bit
        // decides whether it is written.
        result.ipInputRefId_ = ipInputRefId_;
        // Freezes a privately owned list before sharing it with the message. Example: add A,
        // buildPartial gives a message with [A]; a later add of B first copies into a new
        // ArrayList [A, B] through ensureSAPInfoIsMutable, and the message still holds [A].
        if (sAPInfoBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            sAPInfo_ = java.util.Collections.unmodifiableList(sAPInfo_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.sAPInfo_ = sAPInfo_;
        } else {
          // The repeated field builder produces the list of built entries itself, so the
          // direct-list path above is skipped.
          result.sAPInfo_ = sAPInfoBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        // Marks the builder as clean so that the next change notifies a parent builder again.
        onBuilt();
        return result;
      }
      
      /**
       * Typed SAPStatus input takes the fast path below; any other message goes to the
       * superclass's reflective merge, which requires a message with the same descriptor.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Merge rules: a set scalar overwrites, the changeCounter message is merged field by field,
       * SAPInfo entries are appended after the existing ones, and unknown fields are combined. The
       * identity check skips the default instance, which has nothing set.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus other) {
        if (other == de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus.getDefaultInstance()) return this;
        // Merges instead of replacing: with this counter at 3 and the other's counter at 7, the
        // result holds 7, while an unset counter on the other side leaves 3 in place.
        if (other.hasChangeCounter()) {
          mergeChangeCounter(other.getChangeCounter());
        }
        if (other.hasIpInputRefId()) {
          setIpInputRefId(other.getIpInputRefId());
        }
        // When this list is empty it adopts the other message's list by reference and clears bit
        // 0x4, so nothing is copied until the next change; otherwise it takes ownership of its
        // list and appends every entry.
        if (sAPInfoBuilder_ == null) {
          if (!other.sAPInfo_.isEmpty()) {
            if (sAPInfo_.isEmpty()) {
              sAPInfo_ = other.sAPInfo_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureSAPInfoIsMutable();
              sAPInfo_.addAll(other.sAPInfo_);
            }
            onChanged();
          }
        } else {
          // An empty field builder is thrown away so the other list can be adopted without
          // wrapping each entry in a builder, and it is recreated at once only when the library
          // switch demands field builders.
          if (!other.sAPInfo_.isEmpty()) {
            if (sAPInfoBuilder_.isEmpty()) {
              sAPInfoBuilder_.dispose();
              sAPInfoBuilder_ = null;
              sAPInfo_ = other.sAPInfo_;
              bitField0_ = (bitField0_ & ~0x00000004);
              sAPInfoBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getSAPInfoFieldBuilder() : null;
            } else {
              sAPInfoBuilder_.addAllMessages(other.sAPInfo_);
            }
          }
        }
        // Keeps the other message's unrecognized fields as well, so they are written out again by
        // writeTo.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * No field is required, so a builder is always ready to build.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Reads tags until the input ends; a tag is (field number << 3) | wire type. The
       * unknown-field set starts from the current one, so earlier unknown fields survive a second
       * merge, and the repeated calls to onChanged keep a parent builder informed.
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
            // A zero tag means the end of the input: the collected unknown fields are stored and
            // parsing stops.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            // Tags not handled below are stored as unknown fields; parseUnknownField returns false
            // on an end-group tag, which ends this message when it was read as a group.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // Tag 8 is (1 << 3) | 0, a varint for ipInputRefId; when the field appears more than
            // once, the last value wins.
            case 8: {
              bitField0_ |= 0x00000002;
              ipInputRefId_ = input.readUInt32();
              break;
            }
            // Tag 18 is (2 << 3) | 2, one length-delimited SAPInfo; every occurrence is appended
            // as a new entry, and buildPartial is enough because SAPInfo has no required fields.
            case 18: {
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.Builder subBuilder = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addSAPInfo(subBuilder.buildPartial());
              break;
            }
            // Tag 26 is (3 << 3) | 2 for changeCounter; the current value is merged in first, so
            // several occurrences in one input combine, just like mergeChangeCounter.
            case 26: {
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.Builder subBuilder = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.newBuilder();
              if (hasChangeCounter()) {
                subBuilder.mergeFrom(getChangeCounter());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setChangeCounter(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      /**
       * Bits 0x1 (changeCounter) and 0x2 (ipInputRefId) mirror the message; 0x4 marks that
       * sAPInfo_ is a private, mutable list.
       */
      private int bitField0_;
      
      // optional .ServiceDiscovery.SAP.ChangeCounter changeCounter = 3;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter changeCounter_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.getDefaultInstance();
      /**
       * Null until a field builder is needed; once created it holds the value, changeCounter_
       * becomes null, and every accessor for this field checks which of the two is live.
       */
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounterOrBuilder> changeCounterBuilder_;
      public boolean hasChangeCounter() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter getChangeCounter() {
        if (changeCounterBuilder_ == null) {
          return changeCounter_;
        } else {
          return changeCounterBuilder_.getMessage();
        }
      }
      /**
       * Sets the value and the presence bit; the direct path throws NullPointerException for null,
       * while the field-builder path hands the value to the field builder.
       */
      public Builder setChangeCounter(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter value) {
        if (changeCounterBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          changeCounter_ = value;
          onChanged();
        } else {
          changeCounterBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Builds the given builder right away, so later edits to builderForValue do not change this
       * field.
       */
      public Builder setChangeCounter(
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.Builder builderForValue) {
        if (changeCounterBuilder_ == null) {
          changeCounter_ = builderForValue.build();
          onChanged();
        } else {
          changeCounterBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Combines with an existing non-default value into a new message; when the field is unset or
       * holds the default instance, the value is taken as is, since merging into an empty message
       * gives the same result. The presence bit is set either way.
       */
      public Builder mergeChangeCounter(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter value) {
        if (changeCounterBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              changeCounter_ != de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.getDefaultInstance()) {
            changeCounter_ =
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.newBuilder(changeCounter_).mergeFrom(value).buildPartial();
          } else {
            changeCounter_ = value;
          }
          onChanged();
        } else {
          changeCounterBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Returns the field to the default instance and clears bit 0x1, so writeTo skips it; a live
       * field builder is cleared in place.
       */
      public Builder clearChangeCounter() {
        if (changeCounterBuilder_ == null) {
          changeCounter_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.getDefaultInstance();
          onChanged();
        } else {
          changeCounterBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      /**
       * Sets the presence bit even if the caller never edits the returned builder, so the field is
       * then written, possibly as an empty message, and the field switches to field-builder mode
       * for the rest of this builder's life.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.Builder getChangeCounterBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getChangeCounterFieldBuilder().getBuilder();
      }
      /**
       * Gives a read-only view of the current value without building a message, whichever of the
       * two storage modes is active.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounterOrBuilder getChangeCounterOrBuilder() {
        if (changeCounterBuilder_ != null) {
          return changeCounterBuilder_.getMessageOrBuilder();
        } else {
          return changeCounter_;
        }
      }
      /**
       * Creates the field builder on first use, seeded with the current value and linked to this
       * builder so that edits through it mark this builder as changed; changeCounter_ is then set
       * to null because the field builder owns the value.
       */
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounterOrBuilder> 
          getChangeCounterFieldBuilder() {
        if (changeCounterBuilder_ == null) {
          changeCounterBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounterOrBuilder>(
                  changeCounter_,
                  getParentForChildren(),
                  isClean());
          changeCounter_ = null;
        }
        return changeCounterBuilder_;
      }
      
      // optional uint32 ipInputRefId = 1;
      private int ipInputRefId_ ;
      public boolean hasIpInputRefId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getIpInputRefId() {
        return ipInputRefId_;
      }
      /**
       * Accepts any int, holding the uint32 bit pattern, and sets bit 0x2 even for 0, so an
       * explicit zero is still written.
       */
      public Builder setIpInputRefId(int value) {
        bitField0_ |= 0x00000002;
        ipInputRefId_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x2 and restores 0, so writeTo leaves field 1 out.
       */
      public Builder clearIpInputRefId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        ipInputRefId_ = 0;
        onChanged();
        return this;
      }
      
      // repeated .ServiceDiscovery.SAP.SAPInfo SAPInfo = 2;
      private java.util.List<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo> sAPInfo_ =
        java.util.Collections.emptyList();
      /**
       * Copy on write: the first change after adopting a shared list or freezing it in
       * buildPartial copies it into a new ArrayList and sets bit 0x4; later changes edit that copy
       * in place.
       */
      private void ensureSAPInfoIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          sAPInfo_ = new java.util.ArrayList<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo>(sAPInfo_);
          bitField0_ |= 0x00000004;
         }
      }
      
      /**
       * When non-null it is the only owner of the entries and sAPInfo_ is null, so every list
       * accessor branches on this field.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfoOrBuilder> sAPInfoBuilder_;
      
      /**
       * Returns a read-only view, so callers cannot add entries by going around the builder's
       * methods.
       */
      public java.util.List<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo> getSAPInfoList() {
        if (sAPInfoBuilder_ == null) {
          return java.util.Collections.unmodifiableList(sAPInfo_);
        } else {
          return sAPInfoBuilder_.getMessageList();
        }
      }
      public int getSAPInfoCount() {
        if (sAPInfoBuilder_ == null) {
          return sAPInfo_.size();
        } else {
          return sAPInfoBuilder_.getCount();
        }
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo getSAPInfo(int index) {
        if (sAPInfoBuilder_ == null) {
          return sAPInfo_.get(index);
        } else {
          return sAPInfoBuilder_.getMessage(index);
        }
      }
      /**
       * Replaces the entry at an existing index (0 to count - 1); the direct path throws
       * NullPointerException for a null value.
       */
      public Builder setSAPInfo(
          int index, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo value) {
        if (sAPInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSAPInfoIsMutable();
          sAPInfo_.set(index, value);
          onChanged();
        } else {
          sAPInfoBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * Builds the given builder at once, so later edits to builderForValue leave the stored entry
       * unchanged.
       */
      public Builder setSAPInfo(
          int index, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.Builder builderForValue) {
        if (sAPInfoBuilder_ == null) {
          ensureSAPInfoIsMutable();
          sAPInfo_.set(index, builderForValue.build());
          onChanged();
        } else {
          sAPInfoBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends at the end; the direct path throws NullPointerException for a null value and takes
       * ownership of the list first.
       */
      public Builder addSAPInfo(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo value) {
        if (sAPInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSAPInfoIsMutable();
          sAPInfo_.add(value);
          onChanged();
        } else {
          sAPInfoBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * Inserts at index (0 to count inclusive) and moves later entries up by one; the direct path
       * throws NullPointerException for null.
       */
      public Builder addSAPInfo(
          int index, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo value) {
        if (sAPInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSAPInfoIsMutable();
          sAPInfo_.add(index, value);
          onChanged();
        } else {
          sAPInfoBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * Appends the built form of the given builder, fixed at the time of the call.
       */
      public Builder addSAPInfo(
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.Builder builderForValue) {
        if (sAPInfoBuilder_ == null) {
          ensureSAPInfoIsMutable();
          sAPInfo_.add(builderForValue.build());
          onChanged();
        } else {
          sAPInfoBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addSAPInfo(
          int index, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.Builder builderForValue) {
        if (sAPInfoBuilder_ == null) {
          ensureSAPInfoIsMutable();
          sAPInfo_.add(index, builderForValue.build());
          onChanged();
        } else {
          sAPInfoBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends the given values in iteration order after making the list private; the superclass
       * helper performs the actual copying into sAPInfo_.
       */
      public Builder addAllSAPInfo(
          java.lang.Iterable<? extends de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo> values) {
        if (sAPInfoBuilder_ == null) {
          ensureSAPInfoIsMutable();
          super.addAll(values, sAPInfo_);
          onChanged();
        } else {
          sAPInfoBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Returns to the shared empty list and clears bit 0x4, so the next add starts a fresh
       * private copy.
       */
      public Builder clearSAPInfo() {
        if (sAPInfoBuilder_ == null) {
          sAPInfo_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          sAPInfoBuilder_.clear();
        }
        return this;
      }
      /**
       * Removes the entry at index and moves later entries down by one; the index must exist.
       */
      public Builder removeSAPInfo(int index) {
        if (sAPInfoBuilder_ == null) {
          ensureSAPInfoIsMutable();
          sAPInfo_.remove(index);
          onChanged();
        } else {
          sAPInfoBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Switches the list to field-builder mode and returns a builder for that entry; edits
       * through it change the entry in place and reach this builder.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.Builder getSAPInfoBuilder(
          int index) {
        return getSAPInfoFieldBuilder().getBuilder(index);
      }
      /**
       * Reads the entry at index without building anything, in either storage mode.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfoOrBuilder getSAPInfoOrBuilder(
          int index) {
        if (sAPInfoBuilder_ == null) {
          return sAPInfo_.get(index);  } else {
          return sAPInfoBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfoOrBuilder> 
           getSAPInfoOrBuilderList() {
        if (sAPInfoBuilder_ != null) {
          return sAPInfoBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(sAPInfo_);
        }
      }
      /**
       * Appends a new empty entry and returns its builder; the entry counts and gets written even
       * if the builder is never filled in.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.Builder addSAPInfoBuilder() {
        return getSAPInfoFieldBuilder().addBuilder(
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.getDefaultInstance());
      }
      /**
       * Same as above but inserts at index, moving later entries up by one.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.Builder addSAPInfoBuilder(
          int index) {
        return getSAPInfoFieldBuilder().addBuilder(
            index, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.getDefaultInstance());
      }
      /**
       * Switches to field-builder mode and returns one builder per entry, in list order.
       */
      public java.util.List<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.Builder> 
           getSAPInfoBuilderList() {
        return getSAPInfoFieldBuilder().getBuilderList();
      }
      /**
       * Creates the repeated field builder on first use, telling it through bit 0x4 whether the
       * current list is privately owned and may be changed in place; sAPInfo_ is then set to null
       * because the field builder owns the entries.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfoOrBuilder> 
          getSAPInfoFieldBuilder() {
        if (sAPInfoBuilder_ == null) {
          sAPInfoBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfoOrBuilder>(
                  sAPInfo_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          sAPInfo_ = null;
        }
        return sAPInfoBuilder_;
      }
      
      // @@protoc_insertion_point(builder_scope:ServiceDiscovery.SAP.SAPStatus)
    }
    
    static {
      // Built without any field values and then filled by initFields, so bitField0_ stays 0 and
      // every has-method on the default instance reports false.
      defaultInstance = new SAPStatus(true);
      defaultInstance.initFields();
      // the extension needs the default instance, so it is created after it
      sAPStatus = com.google.protobuf.GeneratedMessage
              .newMessageScopedGeneratedExtension(
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus.getDefaultInstance(),
          0,
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus.class,
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus.getDefaultInstance());
    }
    
    // @@protoc_insertion_point(class_scope:ServiceDiscovery.SAP.SAPStatus)
  }
  
  /**
   * Read-only view shared by SAPStatus and its Builder, so code can read values from either
   * without building a message first.
   */
  public interface SAPStatusOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional .ServiceDiscovery.SAP.ChangeCounter changeCounter = 3;
    boolean hasChangeCounter();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter getChangeCounter();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounterOrBuilder getChangeCounterOrBuilder();
    
    // optional uint32 ipInputRefId = 1;
    boolean hasIpInputRefId();
    int getIpInputRefId();
    
    // repeated .ServiceDiscovery.SAP.SAPInfo SAPInfo = 2;
    java.util.List<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo> 
        getSAPInfoList();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo getSAPInfo(int index);
    int getSAPInfoCount();
    java.util.List<? extends de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfoOrBuilder> 
        getSAPInfoOrBuilderList();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfoOrBuilder getSAPInfoOrBuilder(
        int index);
  }
  /**
   * Immutable SAPInfo message describing one entry of SAPStatus's list: two byte strings, a port,
   * two enums and two DvbString texts, each optional.
   */
  public static final class SAPInfo extends
      com.google.protobuf.GeneratedMessage
      implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfoOrBuilder {
    // Use SAPInfo.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns the unknown fields captured while parsing or merging; the default instance keeps the
     * shared empty set.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Copies the builder's unknown fields; buildPartial assigns every other field right after this
     * returns.
     */
    private SAPInfo(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance, whose values initFields fills in from the static block.
     */
    private SAPInfo(boolean noInit) {}
    
    /**
     * Shared instance with no field set; builder merges skip it by identity.
     */
    private static final SAPInfo defaultInstance;
    public static SAPInfo getDefaultInstance() {
      return defaultInstance;
    }
    
    public SAPInfo getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Reads the outer static descriptor, which stays null until the outer class's static block
      // has run.
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.internal_static_ServiceDiscovery_SAP_SAPInfo_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.internal_static_ServiceDiscovery_SAP_SAPInfo_fieldAccessorTable;
    }
    
    /**
     * Presence bits follow alphabetical field order, not field numbers: 0x1 description, 0x2
     * groupIpAddress, 0x4 networkType, 0x8 portNumber, 0x10 protocolType, 0x20 provider, 0x40
     * sourceIpAddress.
     */
    private int bitField0_;
    // optional .TsProcessing.TsProcessingTypes.DvbString description = 4;
    public static final int DESCRIPTION_FIELD_NUMBER = 4;
    /**
     * Default instance of DvbString when unset; hasDescription tells an unset field from an
     * explicitly empty one.
     */
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString description_;
    public boolean hasDescription() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString getDescription() {
      return description_;
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder getDescriptionOrBuilder() {
      return description_;
    }
    
    // optional bytes groupIpAddress = 1;
    public static final int GROUPIPADDRESS_FIELD_NUMBER = 1;
    /**
     * Raw bytes whose content is not interpreted here; ByteString is immutable, so the reference
     * is shared as is, and it is empty when unset.
     */
    private com.google.protobuf.ByteString groupIpAddress_;
    public boolean hasGroupIpAddress() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.google.protobuf.ByteString getGroupIpAddress() {
      return groupIpAddress_;
    }
    
    // optional .Transmodulator.IpCommon.NetworkType networkType = 5;
    public static final int NETWORKTYPE_FIELD_NUMBER = 5;
    /**
     * Reads IP_V4 when unset, so only hasNetworkType tells an explicit IP_V4 from a missing value.
     */
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkType networkType_;
    public boolean hasNetworkType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkType getNetworkType() {
      return networkType_;
    }
    
    // optional uint32 portNumber = 2;
    public static final int PORTNUMBER_FIELD_NUMBER = 2;
    /**
     * A uint32 in a Java int: values above Integer.MAX_VALUE read as negative numbers, and no
     * range check is applied.
     */
    private int portNumber_;
    public boolean hasPortNumber() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getPortNumber() {
      return portNumber_;
    }
    
    // optional .Transmodulator.IpCommon.StreamProtocolType protocolType = 7;
    public static final int PROTOCOLTYPE_FIELD_NUMBER = 7;
    /**
     * Reads UDP when unset; only the presence bit shows whether UDP was actually sent.
     */
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType protocolType_;
    public boolean hasProtocolType() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType getProtocolType() {
      return protocolType_;
    }
    
    // optional .TsProcessing.TsProcessingTypes.DvbString provider = 6;
    public static final int PROVIDER_FIELD_NUMBER = 6;
    /**
     * Same handling as description: the DvbString default instance when unset, with presence in
     * bit 0x20.
     */
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString provider_;
    public boolean hasProvider() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString getProvider() {
      return provider_;
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder getProviderOrBuilder() {
      return provider_;
    }
    
    // optional bytes sourceIpAddress = 3;
    public static final int SOURCEIPADDRESS_FIELD_NUMBER = 3;
    /**
     * Same handling as groupIpAddress: raw immutable bytes, empty when unset.
     */
    private com.google.protobuf.ByteString sourceIpAddress_;
    public boolean hasSourceIpAddress() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public com.google.protobuf.ByteString getSourceIpAddress() {
      return sourceIpAddress_;
    }
    
    /**
     * Fills the default instance: the DvbString default instances, empty byte strings, 0, IP_V4
     * and UDP; the Builder's field initializers and clear() repeat these values and must stay in
     * step.
     */
    private void initFields() {
      description_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.getDefaultInstance();
      groupIpAddress_ = com.google.protobuf.ByteString.EMPTY;
      networkType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkType.IP_V4;
      portNumber_ = 0;
      protocolType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.UDP;
      provider_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.getDefaultInstance();
      sourceIpAddress_ = com.google.protobuf.ByteString.EMPTY;
    }
    /**
     * Cached result of isInitialized; with only optional fields it always becomes 1 on the first
     * call.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Emits present fields in field-number order 1 to 7, which differs from the presence-bit
     * order, and appends unknown fields last so a parsed message keeps fields it did not
     * recognize.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills this message's cached size and, through the nested size calls, the cached sizes of
      // description and provider before their length prefixes are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(1, groupIpAddress_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt32(2, portNumber_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(3, sourceIpAddress_);
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(4, description_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Writes the enum's declared number from getNumber, not its Java ordinal, so reordering
        // Java constants does not change the wire value.
        output.writeEnum(5, networkType_.getNumber());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeMessage(6, provider_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeEnum(7, protocolType_.getNumber());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Sums the size of each present field plus unknown fields. Example with a 4-byte
     * groupIpAddress and portNumber 1234: field 1 takes a tag byte, a length byte and 4 data bytes
     * (6), field 2 a tag byte and a 2-byte varint (3), giving 9.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, groupIpAddress_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, portNumber_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, sourceIpAddress_);
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, description_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(5, networkType_.getNumber());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, provider_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(7, protocolType_.getNumber());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Hands Java serialization over to the library superclass, which supplies the object actually
     * written to the stream.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Same pipeline as the other parse methods: mergeFrom reads and may throw on malformed bytes,
     * and buildParsed returns the message.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes; null means the stream had
     * already ended before a prefix.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype through mergeFrom; the default instance leaves the builder empty.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Creates a builder linked to a parent builder, so edits here mark the enclosing builder as
     * changed.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of SAPInfo; description and provider can move into field builders, while
     * the bytes, port and enum fields are always held directly.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.internal_static_ServiceDiscovery_SAP_SAPInfo_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.internal_static_ServiceDiscovery_SAP_SAPInfo_fieldAccessorTable;
      }
      
      // Construct using SAPInfo.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Only description and provider are messages, so only they have field builders to create
       * early when the library switch is on.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getDescriptionFieldBuilder();
          getProviderFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Restores each field to its default (DvbString default instances, empty bytes, 0, IP_V4,
       * UDP) and clears all seven presence bits; live field builders are cleared in place.
       */
      public Builder clear() {
        super.clear();
        if (descriptionBuilder_ == null) {
          description_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.getDefaultInstance();
        } else {
          descriptionBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        groupIpAddress_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        networkType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkType.IP_V4;
        bitField0_ = (bitField0_ & ~0x00000004);
        portNumber_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        protocolType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.UDP;
        bitField0_ = (bitField0_ & ~0x00000010);
        if (providerBuilder_ == null) {
          provider_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.getDefaultInstance();
        } else {
          providerBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000020);
        sourceIpAddress_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }
      
      /**
       * Snapshots through buildPartial and merges into a fresh builder; all fields here are
       * immutable values, so the two builders share no mutable state.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.getDefaultInstance();
      }
      
      /**
       * Never throws in practice because isInitialized is always true, so it behaves like
       * buildPartial.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo build() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Used by the parse methods so a failed check would be reported as
       * InvalidProtocolBufferException.
       */
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies all seven presence bits and values into the new message; scalar, bytes and enum
       * values are copied even when unset, and the bit decides whether writeTo emits them.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo buildPartial() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo result = new de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (descriptionBuilder_ == null) {
          result.description_ = description_;
        } else {
          result.description_ = descriptionBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.groupIpAddress_ = groupIpAddress_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.networkType_ = networkType_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.portNumber_ = portNumber_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.protocolType_ = protocolType_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        if (providerBuilder_ == null) {
          result.provider_ = provider_;
        } else {
          result.provider_ = providerBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.sourceIpAddress_ = sourceIpAddress_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * Typed SAPInfo input takes the fast path below; any other message goes through the
       * superclass's reflective merge, which needs the same descriptor.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Set bytes, port and enum values from the other message overwrite this builder's, while
       * description and provider are merged field by field and unknown fields are combined.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo other) {
        if (other == de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.getDefaultInstance()) return this;
        if (other.hasDescription()) {
          mergeDescription(other.getDescription());
        }
        if (other.hasGroupIpAddress()) {
          setGroupIpAddress(other.getGroupIpAddress());
        }
        if (other.hasNetworkType()) {
          setNetworkType(other.getNetworkType());
        }
        if (other.hasPortNumber()) {
          setPortNumber(other.getPortNumber());
        }
        if (other.hasProtocolType()) {
          setProtocolType(other.getProtocolType());
        }
        if (other.hasProvider()) {
          mergeProvider(other.getProvider());
        }
        if (other.hasSourceIpAddress()) {
          setSourceIpAddress(other.getSourceIpAddress());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Reads tags until a zero tag or end-group; unrecognized tags go to the unknown-field set,
       * which starts from the current one so earlier unknown fields are kept.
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
            // Tag 10 is (1 << 3) | 2, the length-delimited groupIpAddress; a later occurrence
            // replaces an earlier one.
            case 10: {
              bitField0_ |= 0x00000002;
              groupIpAddress_ = input.readBytes();
              break;
            }
            // Tag 16 is (2 << 3) | 0, the portNumber varint.
            case 16: {
              bitField0_ |= 0x00000008;
              portNumber_ = input.readUInt32();
              break;
            }
            // Tag 26 is (3 << 3) | 2, the length-delimited sourceIpAddress.
            case 26: {
              bitField0_ |= 0x00000040;
              sourceIpAddress_ = input.readBytes();
              break;
            }
            // Tag 34 is (4 << 3) | 2 for description; an existing value is merged in first, so
            // repeated occurrences combine.
            case 34: {
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder subBuilder = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.newBuilder();
              if (hasDescription()) {
                subBuilder.mergeFrom(getDescription());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setDescription(subBuilder.buildPartial());
              break;
            }
            // Tag 40 is (5 << 3) | 0 for networkType. A number that valueOf cannot map is kept as
            // an unknown varint under field 5 and the presence bit stays clear, so getNetworkType
            // keeps its earlier value or IP_V4, while writeTo still re-emits the raw number
            // through the unknown fields.
            case 40: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkType value = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(5, rawValue);
              } else {
                bitField0_ |= 0x00000004;
                networkType_ = value;
              }
              break;
            }
            // Tag 50 is (6 << 3) | 2 for provider, merged into any existing value just like
            // description.
            case 50: {
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder subBuilder = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.newBuilder();
              if (hasProvider()) {
                subBuilder.mergeFrom(getProvider());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setProvider(subBuilder.buildPartial());
              break;
            }
            // Tag 56 is (7 << 3) | 0 for protocolType; unmapped numbers go to the unknown fields
            // under field 7, just like networkType.
            case 56: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType value = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(7, rawValue);
              } else {
                bitField0_ |= 0x00000010;
                protocolType_ = value;
              }
              break;
            }
          }
        }
      }
      
      /**
       * Uses the same bit layout as the message's bitField0_; SAPInfo has no repeated field, so no
       * ownership bit is needed.
       */
      private int bitField0_;
      
      // optional .TsProcessing.TsProcessingTypes.DvbString description = 4;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString description_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.getDefaultInstance();
      /**
       * Null until getDescriptionBuilder or the library switch creates it; afterwards it owns the
       * value and description_ is null.
       */
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder> descriptionBuilder_;
      public boolean hasDescription() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString getDescription() {
        if (descriptionBuilder_ == null) {
          return description_;
        } else {
          return descriptionBuilder_.getMessage();
        }
      }
      /**
       * Sets the value and bit 0x1; the direct path throws NullPointerException for null.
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
       * Builds builderForValue at once, so later edits to it do not affect this field.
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
       * Merges into an existing non-default description, or takes the value as is when the field
       * is unset or holds the default instance; bit 0x1 is set either way.
       */
      public Builder mergeDescription(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString value) {
        if (descriptionBuilder_ == null) {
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
       * Returns to the default instance and clears bit 0x1 so field 4 is not written.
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
       * Marks the field as present even if the returned builder is never changed, and keeps
       * description in field-builder mode from now on.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder getDescriptionBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getDescriptionFieldBuilder().getBuilder();
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder getDescriptionOrBuilder() {
        if (descriptionBuilder_ != null) {
          return descriptionBuilder_.getMessageOrBuilder();
        } else {
          return description_;
        }
      }
      /**
       * Creates the field builder on first use, seeded with the current value and linked to this
       * builder; description_ is set to null after the hand-off.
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
          description_ = null;
        }
        return descriptionBuilder_;
      }
      
      // optional bytes groupIpAddress = 1;
      private com.google.protobuf.ByteString groupIpAddress_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasGroupIpAddress() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public com.google.protobuf.ByteString getGroupIpAddress() {
        return groupIpAddress_;
      }
      /**
       * Rejects null; the ByteString is stored by reference and bit 0x2 is set even for empty
       * bytes, so an explicit empty value is still written.
       */
      public Builder setGroupIpAddress(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        groupIpAddress_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores the default instance's value, which initFields set to ByteString.EMPTY, and
       * clears bit 0x2.
       */
      public Builder clearGroupIpAddress() {
        bitField0_ = (bitField0_ & ~0x00000002);
        groupIpAddress_ = getDefaultInstance().getGroupIpAddress();
        onChanged();
        return this;
      }
      
      // optional .Transmodulator.IpCommon.NetworkType networkType = 5;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkType networkType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkType.IP_V4;
      public boolean hasNetworkType() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkType getNetworkType() {
        return networkType_;
      }
      /**
       * Rejects null and sets bit 0x4, so an explicit IP_V4 is written even though it equals the
       * default.
       */
      public Builder setNetworkType(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        networkType_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x4 and restores IP_V4, so field 5 is no longer written.
       */
      public Builder clearNetworkType() {
        bitField0_ = (bitField0_ & ~0x00000004);
        networkType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkType.IP_V4;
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
       * No range check: any int is stored as the uint32 bit pattern and bit 0x8 is set, even for
       * 0.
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
      
      // optional .Transmodulator.IpCommon.StreamProtocolType protocolType = 7;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType protocolType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.UDP;
      public boolean hasProtocolType() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType getProtocolType() {
        return protocolType_;
      }
      /**
       * Rejects null and sets bit 0x10, so an explicit UDP is written.
       */
      public Builder setProtocolType(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        protocolType_ = value;
        onChanged();
        return this;
      }
      public Builder clearProtocolType() {
        bitField0_ = (bitField0_ & ~0x00000010);
        protocolType_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType.UDP;
        onChanged();
        return this;
      }
      
      // optional .TsProcessing.TsProcessingTypes.DvbString provider = 6;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString provider_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder> providerBuilder_;
      public boolean hasProvider() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString getProvider() {
        if (providerBuilder_ == null) {
          return provider_;
        } else {
          return providerBuilder_.getMessage();
        }
      }
      /**
       * Sets provider and bit 0x20; the direct path throws NullPointerException for null.
       */
      public Builder setProvider(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString value) {
        if (providerBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          provider_ = value;
          onChanged();
        } else {
          providerBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000020;
        return this;
      }
      public Builder setProvider(
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder builderForValue) {
        if (providerBuilder_ == null) {
          provider_ = builderForValue.build();
          onChanged();
        } else {
          providerBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000020;
        return this;
      }
      /**
       * Merges into an existing non-default provider, or takes the value as is otherwise; bit 0x20
       * is set in both cases.
       */
      public Builder mergeProvider(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString value) {
        if (providerBuilder_ == null) {
          if (((bitField0_ & 0x00000020) == 0x00000020) &&
              provider_ != de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.getDefaultInstance()) {
            provider_ =
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.newBuilder(provider_).mergeFrom(value).buildPartial();
          } else {
            provider_ = value;
          }
          onChanged();
        } else {
          providerBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000020;
        return this;
      }
      /**
       * Returns to the default instance and clears bit 0x20.
       */
      public Builder clearProvider() {
        if (providerBuilder_ == null) {
          provider_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.getDefaultInstance();
          onChanged();
        } else {
          providerBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }
      /**
       * Marks provider as present and switches it to field-builder mode, even if the caller never
       * edits the result.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder getProviderBuilder() {
        bitField0_ |= 0x00000020;
        onChanged();
        return getProviderFieldBuilder().getBuilder();
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder getProviderOrBuilder() {
        if (providerBuilder_ != null) {
          return providerBuilder_.getMessageOrBuilder();
        } else {
          return provider_;
        }
      }
      /**
       * Creates the provider field builder on first use, linked to this builder; provider_ is set
       * to null afterwards.
       */
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder> 
          getProviderFieldBuilder() {
        if (providerBuilder_ == null) {
          providerBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder>(
                  provider_,
                  getParentForChildren(),
                  isClean());
          provider_ = null;
        }
        return providerBuilder_;
      }
      
      // optional bytes sourceIpAddress = 3;
      private com.google.protobuf.ByteString sourceIpAddress_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasSourceIpAddress() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public com.google.protobuf.ByteString getSourceIpAddress() {
        return sourceIpAddress_;
      }
      /**
       * Rejects null and sets bit 0x40; the bytes are stored by reference.
       */
      public Builder setSourceIpAddress(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        sourceIpAddress_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores the default instance's empty bytes and clears bit 0x40.
       */
      public Builder clearSourceIpAddress() {
        bitField0_ = (bitField0_ & ~0x00000040);
        sourceIpAddress_ = getDefaultInstance().getSourceIpAddress();
        onChanged();
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:ServiceDiscovery.SAP.SAPInfo)
    }
    
    static {
      // initFields gives the default instance IP_V4 and UDP and the DvbString default instances,
      // so getters on unset fields never return null.
      defaultInstance = new SAPInfo(true);
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:ServiceDiscovery.SAP.SAPInfo)
  }
  
  /**
   * Read-only view shared by SAPInfo and its Builder, so callers can read either one without
   * building.
   */
  public interface SAPInfoOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional .TsProcessing.TsProcessingTypes.DvbString description = 4;
    boolean hasDescription();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString getDescription();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder getDescriptionOrBuilder();
    
    // optional bytes groupIpAddress = 1;
    boolean hasGroupIpAddress();
    com.google.protobuf.ByteString getGroupIpAddress();
    
    // optional .Transmodulator.IpCommon.NetworkType networkType = 5;
    boolean hasNetworkType();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkType getNetworkType();
    
    // optional uint32 portNumber = 2;
    boolean hasPortNumber();
    int getPortNumber();
    
    // optional .Transmodulator.IpCommon.StreamProtocolType protocolType = 7;
    boolean hasProtocolType();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType getProtocolType();
    
    // optional .TsProcessing.TsProcessingTypes.DvbString provider = 6;
    boolean hasProvider();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString getProvider();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbStringOrBuilder getProviderOrBuilder();
    
    // optional bytes sourceIpAddress = 3;
    boolean hasSourceIpAddress();
    com.google.protobuf.ByteString getSourceIpAddress();
  }
  /**
   * Immutable ChangeCounter message with a single optional uint32 counter.
   */
  public static final class ChangeCounter extends
      com.google.protobuf.GeneratedMessage
      implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounterOrBuilder {
    // Use ChangeCounter.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns the unknown fields captured while parsing or merging; the default instance keeps the
     * shared empty set.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    private ChangeCounter(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private ChangeCounter(boolean noInit) {}
    
    // The protoc 2.5 classes that hold a ChangeCounter field parse it through PARSER.
    public static final com.google.protobuf.Parser<ChangeCounter> PARSER =
        new com.google.protobuf.AbstractParser<ChangeCounter>() {
      // Parses without an initialization check, through buildPartial. Any IOException raised while
      // reading, including an InvalidProtocolBufferException, is rethrown as a new
      // InvalidProtocolBufferException that carries only the message text.
      public ChangeCounter parsePartialFrom(com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        try {
          return newBuilder().mergeFrom(input, extensionRegistry).buildPartial();
        } catch (java.io.IOException e) {
          throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
        }
      }
    };
    
    /**
     * Shared instance with counter unset; merges skip it by identity.
     */
    private static final ChangeCounter defaultInstance;
    public static ChangeCounter getDefaultInstance() {
      return defaultInstance;
    }
    
    public ChangeCounter getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.internal_static_ServiceDiscovery_SAP_ChangeCounter_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.internal_static_ServiceDiscovery_SAP_ChangeCounter_fieldAccessorTable;
    }
    
    /**
     * Bit 0x1 records whether counter was set, which is what lets a stored 0 be told apart from an
     * absent counter.
     */
    private int bitField0_;
    // optional uint32 counter = 1;
    public static final int COUNTER_FIELD_NUMBER = 1;
    /**
     * A uint32 in a Java int, so values above Integer.MAX_VALUE read as negative numbers.
     */
    private int counter_;
    public boolean hasCounter() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getCounter() {
      return counter_;
    }
    
    private void initFields() {
      counter_ = 0;
    }
    /**
     * Cached initialization result; with only an optional field it always ends up 1.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes counter as field 1 only when bit 0x1 is set, then the unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, counter_);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Example: counter = 300 gives one tag byte plus a 2-byte varint, so 3; with counter unset
     * only the unknown fields count.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, counter_);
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
     * Parses a complete buffer through the builder; malformed bytes make mergeFrom throw.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and that many bytes; null means the stream had already ended
     * before a prefix.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype through mergeFrom; the default instance leaves the builder empty.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter prototype) {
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
       implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounterOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.internal_static_ServiceDiscovery_SAP_ChangeCounter_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.internal_static_ServiceDiscovery_SAP_ChangeCounter_fieldAccessorTable;
      }
      
      // Construct using ChangeCounter.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The branch is empty because the only field is a scalar, which never needs a field builder.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets counter to 0 and clears bit 0x1, so the field is not written.
       */
      public Builder clear() {
        super.clear();
        counter_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      
      /**
       * Snapshots through buildPartial and merges into a new builder; only an int and the unknown
       * fields are copied.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.getDefaultInstance();
      }
      
      /**
       * Never throws in practice, since isInitialized is always true.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter build() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies the value and bit 0x1 into the new message; the value is copied even when unset and
       * the bit decides whether it is written.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter buildPartial() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter result = new de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.counter_ = counter_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Takes the other message's counter only when it was set, so an unset counter there leaves
       * this one untouched, and combines unknown fields.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter other) {
        if (other == de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.getDefaultInstance()) return this;
        if (other.hasCounter()) {
          setCounter(other.getCounter());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Reads tags until a zero tag or end-group; everything except tag 8 is kept as an unknown
       * field.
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
            // Tag 8 is (1 << 3) | 0, the counter varint; when it repeats, the last value wins.
            case 8: {
              bitField0_ |= 0x00000001;
              counter_ = input.readUInt32();
              break;
            }
          }
        }
      }
      
      private int bitField0_;
      
      // optional uint32 counter = 1;
      private int counter_ ;
      public boolean hasCounter() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getCounter() {
        return counter_;
      }
      /**
       * Accepts any int as the uint32 bit pattern and sets bit 0x1, so an explicit 0 is written
       * too.
       */
      public Builder setCounter(int value) {
        bitField0_ |= 0x00000001;
        counter_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x1 and restores 0, so field 1 is left out of the output.
       */
      public Builder clearCounter() {
        bitField0_ = (bitField0_ & ~0x00000001);
        counter_ = 0;
        onChanged();
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:ServiceDiscovery.SAP.ChangeCounter)
    }
    
    static {
      // initFields sets counter to 0 while bitField0_ stays 0, so hasCounter on the default
      // instance reports false.
      defaultInstance = new ChangeCounter(true);
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:ServiceDiscovery.SAP.ChangeCounter)
  }
  
  /**
   * Read-only view shared by ChangeCounter and its Builder.
   */
  public interface ChangeCounterOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional uint32 counter = 1;
    boolean hasCounter();
    int getCounter();
  }
  
  /**
   * These descriptors and accessor tables stay null until the assigner in the static block below
   * sets them; every getDescriptor and reflective accessor of the nested classes reads them.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_ServiceDiscovery_SAP_SAPStatus_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_ServiceDiscovery_SAP_SAPStatus_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_ServiceDiscovery_SAP_SAPInfo_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_ServiceDiscovery_SAP_SAPInfo_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_ServiceDiscovery_SAP_ChangeCounter_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_ServiceDiscovery_SAP_ChangeCounter_fieldAccessorTable;
  
  /**
   * Returns the file descriptor that the assigner stored; the nested classes' message descriptors
   * are taken from it by position.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor split into string pieces that the library joins and parses; it
    // declares the message names, field numbers and types that the Java code above assumes, so a
    // change on one side without the other breaks descriptors or reflection.
    java.lang.String[] descriptorData = {
      "\n\032ServiceDiscovery/SAP.proto\022\024ServiceDis" +
      "covery.SAP\032\033Common/StatusCommands.proto\032" +
      "$TsProcessing/TsProcessingTypes.proto\032\035T" +
      "ransmodulator/IpCommon.proto\"\340\001\n\tSAPStat" +
      "us\022:\n\rchangeCounter\030\003 \001(\0132#.ServiceDisco" +
      "very.SAP.ChangeCounter\022\024\n\014ipInputRefId\030\001" +
      " \001(\r\022.\n\007SAPInfo\030\002 \003(\0132\035.ServiceDiscovery" +
      ".SAP.SAPInfo2Q\n\tsAPStatus\022\035.Common.Statu" +
      "sCommands.Status\030p \001(\0132\037.ServiceDiscover" +
      "y.SAP.SAPStatus\"\311\002\n\007SAPInfo\022>\n\013descripti" +
      "on\030\004 \001(\0132).TsProcessing.TsProcessingType" +
      "s.DvbString\022\026\n\016groupIpAddress\030\001 \001(\014\0229\n\013n" +
      "etworkType\030\005 \001(\0162$.Transmodulator.IpComm" +
      "on.NetworkType\022\022\n\nportNumber\030\002 \001(\r\022A\n\014pro" +
      "tocolType\030\007 \001(\0162+.Transmodulator.IpCommo" +
      "n.StreamProtocolType\022;\n\010provider\030\006 \001(\0132)" +
      ".TsProcessing.TsProcessingTypes.DvbStrin" +
      "g\022\027\n\017sourceIpAddress\030\003 \001(\014\" \n\rChangeCoun" +
      "ter\022\017\n\007counter\030\001 \001(\rBZ\nFde.zalbenex.ses.p" +
      "rotobuf.ufocompact.modules.messaging.ser" +
      "vicediscoveryB\020ServiceDiscovery"
    };
    // Called once by the library after the file descriptor is built; it stores the root and looks
    // up message types by position 0, 1 and 2 for SAPStatus, SAPInfo and ChangeCounter, so that
    // order has to match the descriptor. The camel-case names in each table must match the hasX,
    // getX and setX methods, because the library finds those methods by name.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_ServiceDiscovery_SAP_SAPStatus_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_ServiceDiscovery_SAP_SAPStatus_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_ServiceDiscovery_SAP_SAPStatus_descriptor,
              new java.lang.String[] { "ChangeCounter", "IpInputRefId", "SAPInfo", },
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus.class,
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPStatus.Builder.class);
          internal_static_ServiceDiscovery_SAP_SAPInfo_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_ServiceDiscovery_SAP_SAPInfo_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_ServiceDiscovery_SAP_SAPInfo_descriptor,
              new java.lang.String[] { "Description", "GroupIpAddress", "NetworkType", "PortNumber", "ProtocolType", "Provider", "SourceIpAddress", },
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.class,
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.SAPInfo.Builder.class);
          internal_static_ServiceDiscovery_SAP_ChangeCounter_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_ServiceDiscovery_SAP_ChangeCounter_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_ServiceDiscovery_SAP_ChangeCounter_descriptor,
              new java.lang.String[] { "Counter", },
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.class,
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery.ChangeCounter.Builder.class);
          // Returning null tells the library that no extension registry is needed to re-read
          // options in the descriptor.
          return null;
        }
      };
    // Builds the file descriptor against the three dependency descriptors, whose getDescriptor
    // calls initialize those classes first; a mismatch between the data and its dependencies
    // surfaces as an error while this class is being initialized.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands.getDescriptor(),
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.getDescriptor(),
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.getDescriptor(),
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
