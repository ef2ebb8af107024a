/*
 * Defines two protobuf message types, IpInputStatus and IpInputConfiguration, each holding one
 * optional nested message in field 1, and attaches each one as an extension of an outer message:
 * IpInputStatus on StatusCommands.Status under field 111 and IpInputConfiguration on
 * ConfigurationCommands.UcpConfiguration under field 113. Each message class is immutable and has
 * a Builder. Parsing always runs through newBuilder().mergeFrom(...).buildParsed(), and toBuilder
 * or newBuilder(prototype) copies a message back into a builder. Field presence is tracked in a
 * bitField0_ bit, and the message caches its serialized size and isInitialized result. The outer
 * class's static block builds the file descriptor from serialized data and three dependency files,
 * then fills the descriptor and accessor-table fields that every getDescriptor and
 * internalGetFieldAccessorTable returns.
 */
package de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator;

public final class IpInputConfig {
  private IpInputConfig() {}
  /**
   * Adds both extension definitions to the registry. A parser given this registry then decodes
   * field 111 of a Status and field 113 of a UcpConfiguration as typed IpInputStatus and
   * IpInputConfiguration values; without it those bytes stay in the unknown fields. Reading the
   * two static fields initializes the two message classes, which creates their default instances
   * first.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registry.add(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus.ipInputStatus);
    registry.add(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration.ipInputConfiguration);
  }
  /**
   * Read-only view shared by the immutable IpInputStatus and its Builder, so code can read the
   * nested status without knowing which of the two it holds.
   */
  public interface IpInputStatusOrBuilder extends
      com.google.protobuf.MessageOrBuilder {
    
    // optional .Transmodulator.IpCommon.NetworkIfStatus networkIfStatus = 1;
    boolean hasNetworkIfStatus();
    /**
     * When the field is absent this returns the NetworkIfStatus default instance rather than null,
     * so use hasNetworkIfStatus to tell an empty value from a missing one.
     */
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus getNetworkIfStatus();
    /**
     * Returns either the stored immutable message or, on a Builder that has switched to a nested
     * field builder, a live view of that child builder.
     */
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatusOrBuilder getNetworkIfStatusOrBuilder();
  }
  /**
   * Immutable message with a single optional field. Both constructors are private, so instances
   * come only from Builder.buildPartial or from the static default instance.
   */
  public static final class IpInputStatus extends
      com.google.protobuf.GeneratedMessage
      implements IpInputStatusOrBuilder {
    // Use IpInputStatus.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns the unknown fields captured at build time. writeTo and getSerializedSize add them
     * after field 1, so unrecognized data survives a parse and re-serialize round trip.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Copies only the builder's unknown fields; buildPartial assigns networkIfStatus_ and
     * bitField0_ directly after this constructor returns.
     */
    private IpInputStatus(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance. It leaves networkIfStatus_ null until initFields runs in
     * the static block.
     */
    private IpInputStatus(boolean noInit) {}
    
    /**
     * Shared empty message; the typed mergeFrom compares against it by identity to skip merges
     * that cannot change anything.
     */
    private static final IpInputStatus defaultInstance;
    public static IpInputStatus getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * Instance form of getDefaultInstance, for runtime code that has only a message reference and
     * no static type.
     */
    public IpInputStatus getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Returns the descriptor stored by the outer class's static initializer, which is element 0 of
     * the file's message types.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.internal_static_Transmodulator_IpInputConfig_IpInputStatus_descriptor;
    }
    
    /**
     * Maps the field name NetworkIfStatus to this class's accessors, so reflection-based code such
     * as the superclass merge or text printing can reach field 1 by descriptor.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.internal_static_Transmodulator_IpInputConfig_IpInputStatus_fieldAccessorTable;
    }
    
    /**
     * Presence bits copied from the builder in buildPartial; bit 0x00000001 set means field 1 was
     * explicitly set.
     */
    private int bitField0_;
    // optional .Transmodulator.IpCommon.NetworkIfStatus networkIfStatus = 1;
    public static final int NETWORKIFSTATUS_FIELD_NUMBER = 1;
    /**
     * Non-null in every instance: buildPartial copies a non-null value from the builder, and
     * initFields fills it for the default message.
     */
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus networkIfStatus_;
    /**
     * Presence follows the bit, not the value. A field explicitly set to an empty NetworkIfStatus
     * still reports true and is still written to the wire.
     */
    public boolean hasNetworkIfStatus() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus getNetworkIfStatus() {
      return networkIfStatus_;
    }
    /**
     * The message cannot change, so the stored nested message also serves as its own OrBuilder
     * view.
     */
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatusOrBuilder getNetworkIfStatusOrBuilder() {
      return networkIfStatus_;
    }
    
    /**
     * Gives the default instance a non-null field, so getters on it return the nested default
     * instead of null.
     */
    private void initFields() {
      networkIfStatus_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus.getDefaultInstance();
    }
    /**
     * Three-state cache: -1 means not yet computed, 1 initialized, 0 not initialized.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * No required field is checked here, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes field 1 as a length-delimited message only when its presence bit is set, then the
     * unknown fields. The order and content match the sum in getSerializedSize.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the cached sizes of this message and the nested one before any bytes go out, because
      // writeMessage puts each nested message's length in front of its body.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, networkIfStatus_);
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not computed. Caching is sound because the message never changes after
     * construction.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Example: with field 1 present and a nested body of 5 bytes, computeMessageSize gives 1 tag
     * byte, 1 length byte and 5 body bytes, which is 7. Unknown-field bytes are added on top. With
     * field 1 absent, only the unknown fields count.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, networkIfStatus_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass's replacement object instead of writing these
     * fields directly.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Each parseFrom overload merges the input into a fresh builder and finishes with buildParsed,
     * so malformed bytes throw InvalidProtocolBufferException instead of returning a partial
     * message.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * The registry is handed down to nested messages while parsing, so extension fields inside
     * them can be recognized rather than kept as unknown.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Parses the whole array as one message, so trailing bytes from another message would be
     * merged into this one.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream until it ends, so it cannot pick one message out of a stream that carries
     * several; parseDelimitedFrom handles that case.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes. It returns null when the
     * stream is already at its end before the first byte, so a caller can loop until null.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Registry-aware form of the delimited read; end of stream before a prefix gives null here
     * too.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus parseDelimitedFrom(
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
     * Parsing stops at tag 0 or at an end-group tag, so the caller's coded stream may still hold
     * data after this message.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Builder.create makes a root builder with no parent, so its changes notify no one.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from a copy of the prototype's set field and unknown fields via mergeFrom; a
     * default-instance prototype yields an empty builder.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Returns a new builder holding this message's state; edits to it never affect this immutable
     * message.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Used by the runtime when this message sits inside another builder; the parent is then
     * notified through onChanged whenever this builder changes.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable side of IpInputStatus. The field lives either directly in networkIfStatus_ or, once
     * a nested builder has been requested, inside networkIfStatusBuilder_. Only one holder is in
     * use at a time, and every accessor checks which.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatusOrBuilder {
      /**
       * Same descriptor as the message class, exposed statically on the builder.
       */
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.internal_static_Transmodulator_IpInputConfig_IpInputStatus_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.internal_static_Transmodulator_IpInputConfig_IpInputStatus_fieldAccessorTable;
      }
      
      // Construct using de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus.newBuilder()
      private Builder() {
        // Root builder with no parent.
        maybeForceBuilderInitialization();
      }
      
      /**
       * Child builder: super(parent) records the parent, which later onChanged calls notify.
       */
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the runtime's static alwaysUseFieldBuilders flag is set, switches to the
       * field-builder path at once instead of waiting for a getNetworkIfStatusBuilder call.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getNetworkIfStatusFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * super.clear drops the unknown fields. The field is reset in whichever holder is active and
       * the presence bit is cleared, so hasNetworkIfStatus reports false afterwards.
       */
      public Builder clear() {
        super.clear();
        if (networkIfStatusBuilder_ == null) {
          networkIfStatus_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus.getDefaultInstance();
        } else {
          networkIfStatusBuilder_.clear();
        }
        // Clears only bit 0x00000001; for example, 0x1 becomes 0x0 and any other bits are kept.
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      
      /**
       * Snapshot then copy: the clone gets its own holder, so later edits to either builder do not
       * show up in the other.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus.getDefaultInstance();
      }
      
      /**
       * Throws the unchecked UninitializedMessageException if the result is not initialized.
       * Because isInitialized always returns true here, it returns the built message.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus build() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Same check as build, but rethrown as the checked InvalidProtocolBufferException that the
       * static parse methods declare.
       */
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Builds without any initialization check. It copies the presence bit, takes the field from
       * the active holder (building the child builder if there is one), and onBuilt marks this
       * builder clean so a parent hears only about later changes.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus buildPartial() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus result = new de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus(this);
        // Presence is copied bit by bit, so only known bits reach the message; with one field, 0x1
        // maps to 0x1 and 0x0 to 0x0.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // The value is copied even when its presence bit is clear, so the message always holds a
        // non-null field, which is the default instance when unset.
        if (networkIfStatusBuilder_ == null) {
          result.networkIfStatus_ = networkIfStatus_;
        } else {
          result.networkIfStatus_ = networkIfStatusBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * Takes the typed path for another IpInputStatus; any other message type goes to the
       * superclass merge, which works field by field through descriptors.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * An absent field in other leaves this builder's value as it is. A present one is merged
       * into the existing nested value, and the unknown fields of both are combined.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus other) {
        // The shared default has no set field and no unknown fields, so merging it would change
        // nothing.
        if (other == de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus.getDefaultInstance()) return this;
        if (other.hasNetworkIfStatus()) {
          mergeNetworkIfStatus(other.getNetworkIfStatus());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * With no required fields, a builder is always ready to build.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Reads tags until the input ends. Unrecognized tags go into a copy of the existing unknown
       * fields, and that copy replaces them on every exit, so unknown data merged earlier is kept.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // A tag is the field number shifted left by 3, ORed with the wire type; readTag returns
          // 0 at the end of the input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            // parseUnknownField returns false on an end-group tag, which ends this message when it
            // was nested as a group; otherwise it stores the field and the loop goes on.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2 (length-delimited): 1 << 3 = 8, and 8 | 2 = 10.
            case 10: {
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus.Builder subBuilder = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus.newBuilder();
              // Seeding the sub-builder with the current value means a second field 1 in the same
              // input merges into the first one rather than replacing it, as embedded messages in
              // protobuf require.
              if (hasNetworkIfStatus()) {
                subBuilder.mergeFrom(getNetworkIfStatus());
              }
              // Reads the length prefix, then limits reading to that many bytes while the
              // sub-builder parses them.
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial skips the initialization check; setNetworkIfStatus also sets the
              // presence bit.
              setNetworkIfStatus(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      /**
       * Builder presence bits. Bit 0x00000001 is field 1: set, merge and getNetworkIfStatusBuilder
       * set it, and clear and clearNetworkIfStatus remove it.
       */
      private int bitField0_;
      
      // optional .Transmodulator.IpCommon.NetworkIfStatus networkIfStatus = 1;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus networkIfStatus_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus.getDefaultInstance();
      /**
       * Created lazily by getNetworkIfStatusFieldBuilder. Once non-null it owns the field value,
       * and networkIfStatus_ stays null.
       */
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatusOrBuilder> networkIfStatusBuilder_;
      public boolean hasNetworkIfStatus() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Reads from whichever holder is active; the field builder's getMessage builds the child's
       * current state.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus getNetworkIfStatus() {
        if (networkIfStatusBuilder_ == null) {
          return networkIfStatus_;
        } else {
          return networkIfStatusBuilder_.getMessage();
        }
      }
      /**
       * Replaces the value outright and sets the presence bit. On the direct path a null value
       * throws NullPointerException before anything changes.
       */
      public Builder setNetworkIfStatus(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus value) {
        if (networkIfStatusBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          networkIfStatus_ = value;
          onChanged();
        } else {
          networkIfStatusBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Builds the given builder once, now; later changes to that builder are not seen here.
       */
      public Builder setNetworkIfStatus(
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus.Builder builderForValue) {
        if (networkIfStatusBuilder_ == null) {
          networkIfStatus_ = builderForValue.build();
          onChanged();
        } else {
          networkIfStatusBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * If field 1 is already set to a non-default value, combines it with value through a fresh
       * NetworkIfStatus builder; otherwise value is stored as it is. In both cases the presence
       * bit is set afterwards.
       */
      public Builder mergeNetworkIfStatus(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus value) {
        if (networkIfStatusBuilder_ == null) {
          // When the current value is unset or is the shared default, merging would add nothing,
          // so value itself is kept and no copy is built.
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              networkIfStatus_ != de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus.getDefaultInstance()) {
            networkIfStatus_ =
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus.newBuilder(networkIfStatus_).mergeFrom(value).buildPartial();
          } else {
            networkIfStatus_ = value;
          }
          onChanged();
        } else {
          networkIfStatusBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Resets to the nested default and clears the presence bit, so serialization then leaves
       * field 1 out.
       */
      public Builder clearNetworkIfStatus() {
        if (networkIfStatusBuilder_ == null) {
          networkIfStatus_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus.getDefaultInstance();
          onChanged();
        } else {
          networkIfStatusBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      /**
       * Marks field 1 present and switches to field-builder mode before returning the child
       * builder, so edits made through it appear in later builds. The bit is set even if the
       * caller never edits anything.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus.Builder getNetworkIfStatusBuilder() {
        bitField0_ |= 0x00000001;
        // Tells a parent builder that this one is no longer clean.
        onChanged();
        return getNetworkIfStatusFieldBuilder().getBuilder();
      }
      /**
       * With a field builder active, returns its live view; otherwise returns the stored immutable
       * message.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatusOrBuilder getNetworkIfStatusOrBuilder() {
        if (networkIfStatusBuilder_ != null) {
          return networkIfStatusBuilder_.getMessageOrBuilder();
        } else {
          return networkIfStatus_;
        }
      }
      /**
       * Moves the current value into a SingleFieldBuilder on first call. It passes this builder as
       * the parent for change notifications, along with this builder's current clean state.
       */
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatusOrBuilder> 
          getNetworkIfStatusFieldBuilder() {
        if (networkIfStatusBuilder_ == null) {
          networkIfStatusBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatus.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfStatusOrBuilder>(
                  networkIfStatus_,
                  getParentForChildren(),
                  isClean());
          // Clearing the direct reference leaves the field builder as the only holder, which every
          // accessor relies on when it tests networkIfStatusBuilder_ for null.
          networkIfStatus_ = null;
        }
        return networkIfStatusBuilder_;
      }
      
      // @@protoc_insertion_point(builder_scope:Transmodulator.IpInputConfig.IpInputStatus)
    }
    
    static {
      // Must run before the ipInputStatus field below is initialized: static initializers run in
      // source order, and that field calls getDefaultInstance.
      defaultInstance = new IpInputStatus(true);
      // initFields gives the default instance the nested default value instead of null.
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:Transmodulator.IpInputConfig.IpInputStatus)
    public static final int IPINPUTSTATUS_FIELD_NUMBER = 111;
    /**
     * Extension of StatusCommands.Status that carries an IpInputStatus under field number 111.
     * Index 0 selects the first extension declared in this message's own scope, and the last
     * argument supplies the message type that the extension's values are parsed into.
     */
    public static final
      com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands.Status,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus> ipInputStatus = com.google.protobuf.GeneratedMessage
          .newMessageScopedGeneratedExtension(
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus.getDefaultInstance(),
        0,
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus.class,
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus.getDefaultInstance());
  }
  
  /**
   * Read-only view shared by IpInputConfiguration and its Builder, with the same shape as the
   * status view but holding a NetworkIfConfig.
   */
  public interface IpInputConfigurationOrBuilder extends
      com.google.protobuf.MessageOrBuilder {
    
    // optional .Transmodulator.IpCommon.NetworkIfConfig networkIfConfig = 1;
    boolean hasNetworkIfConfig();
    /**
     * Returns the NetworkIfConfig default instance, never null, when field 1 is unset;
     * hasNetworkIfConfig tells the two cases apart.
     */
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig getNetworkIfConfig();
    /**
     * On a builder in field-builder mode this is a live view of the child builder; on a message it
     * is the stored message.
     */
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfigOrBuilder getNetworkIfConfigOrBuilder();
  }
  /**
   * Immutable configuration counterpart of IpInputStatus: one optional NetworkIfConfig in field 1,
   * with presence, caching, parsing and builder rules laid out the same way.
   */
  public static final class IpInputConfiguration extends
      com.google.protobuf.GeneratedMessage
      implements IpInputConfigurationOrBuilder {
    // Use IpInputConfiguration.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Unknown fields from the builder, written after field 1 so unrecognized configuration data is
     * carried through unchanged.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Takes only the unknown fields; buildPartial sets networkIfConfig_ and bitField0_ right
     * after.
     */
    private IpInputConfiguration(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Reserved for the default instance; the field stays null until the static block runs
     * initFields.
     */
    private IpInputConfiguration(boolean noInit) {}
    
    /**
     * Shared empty configuration, compared by identity in the typed mergeFrom.
     */
    private static final IpInputConfiguration defaultInstance;
    public static IpInputConfiguration getDefaultInstance() {
      return defaultInstance;
    }
    
    public IpInputConfiguration getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Element 1 of the file's message types, stored by the outer static initializer.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.internal_static_Transmodulator_IpInputConfig_IpInputConfiguration_descriptor;
    }
    
    /**
     * Reflection table keyed by the name NetworkIfConfig, used by descriptor-based merge and
     * printing.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.internal_static_Transmodulator_IpInputConfig_IpInputConfiguration_fieldAccessorTable;
    }
    
    /**
     * Bit 0x00000001 records that field 1 was set on the builder at build time.
     */
    private int bitField0_;
    // optional .Transmodulator.IpCommon.NetworkIfConfig networkIfConfig = 1;
    public static final int NETWORKIFCONFIG_FIELD_NUMBER = 1;
    /**
     * Non-null in every instance, either copied from the builder or the nested default.
     */
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig networkIfConfig_;
    /**
     * An explicitly set but empty NetworkIfConfig still counts as present and is still serialized.
     */
    public boolean hasNetworkIfConfig() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig getNetworkIfConfig() {
      return networkIfConfig_;
    }
    /**
     * The immutable nested message is its own OrBuilder view.
     */
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfigOrBuilder getNetworkIfConfigOrBuilder() {
      return networkIfConfig_;
    }
    
    /**
     * Gives the default configuration a nested default instead of null.
     */
    private void initFields() {
      networkIfConfig_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig.getDefaultInstance();
    }
    /**
     * -1 not computed, 1 initialized, 0 not initialized.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * No required fields are checked, so this always stores 1 and returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Field 1 goes out only when its bit is set, then the unknown fields, the same parts
     * getSerializedSize counts.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the cached sizes first, so each nested length prefix is known before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, networkIfConfig_);
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not computed; the message is immutable, so one computation holds for its lifetime.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Example: an unset field 1 and 3 bytes of unknown fields give 3; setting field 1 to an empty
     * NetworkIfConfig adds 2 (tag byte 10 and length byte 0), giving 5.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, networkIfConfig_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization is routed through the superclass's replacement object.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Fresh builder, merge, then buildParsed, so parse failures surface as
     * InvalidProtocolBufferException.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * The registry reaches nested messages, so extensions inside NetworkIfConfig can be decoded.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * The whole array is read as one message.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Consumes the stream to its end; use parseDelimitedFrom for streams holding several messages.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Length-prefixed read; returns null if the stream ends before the prefix, so callers can loop
     * until null.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Registry-aware delimited read with the same null-at-end rule.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration parseDelimitedFrom(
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
     * Stops at tag 0 or an end-group tag, leaving any later data in the caller's stream.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Root builder with no parent to notify.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's set field and unknown fields; the default prototype gives an empty
     * builder.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Mutable copy; editing it never touches this message.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Child builder created when this message is nested inside another builder, which then
     * receives onChanged notifications.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable side of IpInputConfiguration. The field sits in networkIfConfig_ until a nested
     * builder is requested and then in networkIfConfigBuilder_, never in both.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfigurationOrBuilder {
      /**
       * Same descriptor as the message class.
       */
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.internal_static_Transmodulator_IpInputConfig_IpInputConfiguration_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.internal_static_Transmodulator_IpInputConfig_IpInputConfiguration_fieldAccessorTable;
      }
      
      // Construct using de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration.newBuilder()
      private Builder() {
        // Root builder construction.
        maybeForceBuilderInitialization();
      }
      
      /**
       * Records the parent so later changes can be reported to it.
       */
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Under the static alwaysUseFieldBuilders flag, enters field-builder mode right away.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getNetworkIfConfigFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Drops unknown fields through super.clear, resets the active holder to the nested default,
       * and clears bit 0x00000001.
       */
      public Builder clear() {
        super.clear();
        if (networkIfConfigBuilder_ == null) {
          networkIfConfig_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig.getDefaultInstance();
        } else {
          networkIfConfigBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      
      /**
       * Snapshot into a new builder with its own holder, so the two builders can diverge.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration.getDescriptor();
      }
      
      /**
       * Default instance of the message type this builder produces.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException on an uninitialized result; with no required fields
       * that never happens here.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration build() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Parse-time build: an uninitialized result becomes the checked
       * InvalidProtocolBufferException.
       */
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * No initialization check. It copies the presence bit, takes the value from the active
       * holder, and onBuilt marks the builder clean for its parent.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration buildPartial() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration result = new de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (networkIfConfigBuilder_ == null) {
          result.networkIfConfig_ = networkIfConfig_;
        } else {
          result.networkIfConfig_ = networkIfConfigBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * Typed merge for another IpInputConfiguration; other message types fall back to the
       * descriptor-based superclass merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Field 1 of other is merged into the existing nested value only when present; its unknown
       * fields are always added.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration other) {
        // Merging the shared default could change nothing, so it returns at once.
        if (other == de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration.getDefaultInstance()) return this;
        if (other.hasNetworkIfConfig()) {
          mergeNetworkIfConfig(other.getNetworkIfConfig());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * No required fields, so building never fails an initialization check.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Tag loop that fills field 1 and keeps everything else as unknown fields, which replace the
       * builder's set on each return.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // Tag 0 marks the end of the input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            // An end-group tag makes parseUnknownField return false and ends this message; any
            // other unknown tag is stored and parsing continues.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // Field 1, wire type 2: (1 << 3) | 2 = 10.
            case 10: {
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig.Builder subBuilder = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig.newBuilder();
              // Seeding with the existing value makes a repeated field 1 in the input merge rather
              // than overwrite.
              if (hasNetworkIfConfig()) {
                subBuilder.mergeFrom(getNetworkIfConfig());
              }
              // Reads the length prefix and parses exactly that many bytes into the sub-builder.
              input.readMessage(subBuilder, extensionRegistry);
              setNetworkIfConfig(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      /**
       * Bit 0x00000001 is field 1; set by set, merge and getNetworkIfConfigBuilder, cleared by the
       * clear methods.
       */
      private int bitField0_;
      
      // optional .Transmodulator.IpCommon.NetworkIfConfig networkIfConfig = 1;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig networkIfConfig_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig.getDefaultInstance();
      /**
       * Lazily created; once non-null it holds the value and networkIfConfig_ is null.
       */
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfigOrBuilder> networkIfConfigBuilder_;
      public boolean hasNetworkIfConfig() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Reads whichever holder is active.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig getNetworkIfConfig() {
        if (networkIfConfigBuilder_ == null) {
          return networkIfConfig_;
        } else {
          return networkIfConfigBuilder_.getMessage();
        }
      }
      /**
       * Replaces the value and sets the presence bit; null throws NullPointerException on the
       * direct path.
       */
      public Builder setNetworkIfConfig(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig value) {
        if (networkIfConfigBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          networkIfConfig_ = value;
          onChanged();
        } else {
          networkIfConfigBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Builds the passed builder once; its later changes are not picked up.
       */
      public Builder setNetworkIfConfig(
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig.Builder builderForValue) {
        if (networkIfConfigBuilder_ == null) {
          networkIfConfig_ = builderForValue.build();
          onChanged();
        } else {
          networkIfConfigBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Merges into an existing non-default value through a fresh NetworkIfConfig builder;
       * otherwise stores value directly. The presence bit is set either way.
       */
      public Builder mergeNetworkIfConfig(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig value) {
        if (networkIfConfigBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              networkIfConfig_ != de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig.getDefaultInstance()) {
            networkIfConfig_ =
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig.newBuilder(networkIfConfig_).mergeFrom(value).buildPartial();
          } else {
            networkIfConfig_ = value;
          }
          onChanged();
        } else {
          networkIfConfigBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Resets to the nested default and clears the presence bit, so field 1 is no longer written.
       */
      public Builder clearNetworkIfConfig() {
        if (networkIfConfigBuilder_ == null) {
          networkIfConfig_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig.getDefaultInstance();
          onChanged();
        } else {
          networkIfConfigBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      /**
       * Sets the presence bit, notifies the parent and switches to field-builder mode before
       * handing out the child builder.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig.Builder getNetworkIfConfigBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getNetworkIfConfigFieldBuilder().getBuilder();
      }
      /**
       * Live view of the child builder when one exists, else the stored message.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfigOrBuilder getNetworkIfConfigOrBuilder() {
        if (networkIfConfigBuilder_ != null) {
          return networkIfConfigBuilder_.getMessageOrBuilder();
        } else {
          return networkIfConfig_;
        }
      }
      /**
       * Moves the stored value into a SingleFieldBuilder on first call, linked to this builder as
       * its parent.
       */
      private com.google.protobuf.SingleFieldBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfigOrBuilder> 
          getNetworkIfConfigFieldBuilder() {
        if (networkIfConfigBuilder_ == null) {
          networkIfConfigBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfig.Builder, de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkIfConfigOrBuilder>(
                  networkIfConfig_,
                  getParentForChildren(),
                  isClean());
          // Leaves the field builder as the sole holder, which every accessor relies on when it
          // tests networkIfConfigBuilder_ for null.
          networkIfConfig_ = null;
        }
        return networkIfConfigBuilder_;
      }
      
      // @@protoc_insertion_point(builder_scope:Transmodulator.IpInputConfig.IpInputConfiguration)
    }
    
    static {
      // Has to come before the ipInputConfiguration field below, whose initializer calls
      // getDefaultInstance; static initializers run in source order.
      defaultInstance = new IpInputConfiguration(true);
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:Transmodulator.IpInputConfig.IpInputConfiguration)
    public static final int IPINPUTCONFIGURATION_FIELD_NUMBER = 113;
    /**
     * Extension of ConfigurationCommands.UcpConfiguration that carries an IpInputConfiguration
     * under field number 113. Index 0 picks the first extension declared inside this message's
     * scope, and the last argument gives the message type its values are parsed into.
     */
    public static final
      com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands.UcpConfiguration,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration> ipInputConfiguration = com.google.protobuf.GeneratedMessage
          .newMessageScopedGeneratedExtension(
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration.getDefaultInstance(),
        0,
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration.class,
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration.getDefaultInstance());
  }
  
  /**
   * Assigned once by the assigner callback below and read by IpInputStatus.getDescriptor and its
   * builder.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_Transmodulator_IpInputConfig_IpInputStatus_descriptor;
  /**
   * Accessor table for IpInputStatus, built from that descriptor by the same callback.
   */
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Transmodulator_IpInputConfig_IpInputStatus_fieldAccessorTable;
  /**
   * Descriptor for IpInputConfiguration, assigned by the callback below.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_Transmodulator_IpInputConfig_IpInputConfiguration_descriptor;
  /**
   * Accessor table for IpInputConfiguration, built by the callback below.
   */
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Transmodulator_IpInputConfig_IpInputConfiguration_fieldAccessorTable;
  
  /**
   * File-level descriptor; files that depend on this one pass it to their own descriptor builders.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Set inside the assigner callback while the static block below runs.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized description of this file's message types, extensions and options, split into
    // string pieces. Field numbers, names and types in it have to agree with the code above.
    java.lang.String[] descriptorData = {
      "\n\"Transmodulator/IpInputConfig.proto\022\034Tr" +
      "ansmodulator.IpInputConfig\032\033Common/Statu" +
      "sCommands.proto\032\"Common/ConfigurationCom" +
      "mands.proto\032\035Transmodulator/IpCommon.pro" +
      "to\"\265\001\n\rIpInputStatus\022A\n\017networkIfStatus\030" +
      "\001 \001(\0132(.Transmodulator.IpCommon.NetworkI" +
      "fStatus2a\n\ripInputStatus\022\035.Common.Status" +
      "Commands.Status\030o \001(\0132+.Transmodulator.I" +
      "pInputConfig.IpInputStatus\"\334\001\n\024IpInputCo" +
      "nfiguration\022A\n\017networkIfConfig\030\001 \001(\0132(.T" +
      "ransmodulator.IpCommon.NetworkIfConfig2\200" +
      "\001\n\024ipInputConfiguration\022..Common.Configu" +
      "rationCommands.UcpConfiguration\030q \001(\01322." +
      "Transmodulator.IpInputConfig.IpInputConf" +
      "igurationBU\nDde.zalbenex.ses.protobuf.u" +
      "focompact.modules.messaging.transmodulato" +
      "rB\rIpInputConfig"
    };
    // Callback run once the file descriptor is built: it stores that descriptor and derives the
    // per-message descriptors and accessor tables from it.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // Message types are indexed in declaration order; index 0 has to be IpInputStatus or
          // every reflective access would use the wrong type.
          internal_static_Transmodulator_IpInputConfig_IpInputStatus_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The name NetworkIfStatus is the stem used to look up hasNetworkIfStatus,
          // getNetworkIfStatus and the builder's setters by reflection, so those method names must
          // not change.
          internal_static_Transmodulator_IpInputConfig_IpInputStatus_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Transmodulator_IpInputConfig_IpInputStatus_descriptor,
              new java.lang.String[] { "NetworkIfStatus", },
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus.class,
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputStatus.Builder.class);
          // Index 1 is IpInputConfiguration, the second message type in the serialized data.
          internal_static_Transmodulator_IpInputConfig_IpInputConfiguration_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // Uses NetworkIfConfig as the stem for the configuration accessors found by reflection.
          internal_static_Transmodulator_IpInputConfig_IpInputConfiguration_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Transmodulator_IpInputConfig_IpInputConfiguration_descriptor,
              new java.lang.String[] { "NetworkIfConfig", },
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration.class,
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig.IpInputConfiguration.Builder.class);
          // Returning null tells the runtime that no extension registry is needed to re-read the
          // descriptor data.
          return null;
        }
      };
    // Builds the file descriptor from the serialized data and the three dependency descriptors.
    // Calling their getDescriptor methods loads those classes first; the assigner then runs.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands.getDescriptor(),
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands.getDescriptor(),
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.getDescriptor(),
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
