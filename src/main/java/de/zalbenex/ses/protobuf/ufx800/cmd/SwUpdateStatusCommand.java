/*
 * Defines the protocol buffer messages for asking for and reporting software-update status.
 * GetUpdateStatusReq has no fields. GetUpdateStatusResp holds a list of SwUpdateParam entries plus
 * a required overall progress, and each SwUpdateParam holds its own list of ModuleUpdateParam
 * entries. Each message class pairs an immutable message, which caches its required-field check
 * and its encoded size, with a mutable Builder that records which fields are set in has-bits in
 * bitField0_. The static block at the end builds the file descriptor and fills the descriptor and
 * accessor-table statics that every getDescriptor and internalGetFieldAccessorTable returns. The
 * request and response are also declared as extensions of Request and Response, and
 * registerAllExtensions adds them to a registry.
 */
package de.zalbenex.ses.protobuf.ufx800.cmd;

/**
 * Holder for the nested message, builder and enum types of this file and for the descriptor
 * statics they share; it carries no per-instance state of its own.
 */
public final class SwUpdateStatusCommand {
  /**
   * Private so the holder cannot be instantiated; callers use only its static members and nested
   * types.
   */
  private SwUpdateStatusCommand() {}
  
  /**
   * Adds both extensions to the given registry. When a Request or Response is parsed with a
   * registry that lacks them, fields 226 and 326 are not decoded as these messages and stay in the
   * container's unknown fields.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registry.add(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq.updateStatusReq);
    registry.add(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp.updateStatusResp);
  }
  /**
   * Read-only view shared by GetUpdateStatusResp and its Builder, so code that only reads
   * deviceList and overallProgress can accept either a finished message or a builder that is still
   * being filled.
   */
  public interface GetUpdateStatusRespOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // repeated .UfxMgmtMessages.SwUpdateParam deviceList = 1;
    java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam> 
        getDeviceListList();
    de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam getDeviceList(int index);
    int getDeviceListCount();
    java.util.List<? extends de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParamOrBuilder> 
        getDeviceListOrBuilderList();
    /**
     * Returns the element at index as its read-only view; on a builder that has switched to nested
     * builders this can be the element's live builder rather than a built message.
     */
    de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParamOrBuilder getDeviceListOrBuilder(
        int index);
    
    // required uint32 overallProgress = 2;
    boolean hasOverallProgress();
    int getOverallProgress();
  }
  /**
   * Immutable response message; instances come from its Builder or from the parseFrom methods, and
   * the same instance can be read from several threads because no field changes after construction
   * apart from the memo caches.
   */
  public static final class GetUpdateStatusResp extends
      com.google.protobuf.GeneratedMessage
      implements GetUpdateStatusRespOrBuilder {
    // Use GetUpdateStatusResp.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * writeTo, getSerializedSize and the builder's mergeFrom all read unknown fields through this
     * getter, so whatever the builder carried over at construction is written back out unchanged.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Only buildPartial calls this; it copies the builder's unknown fields here and then assigns
     * deviceList_, overallProgress_ and bitField0_ itself before handing the message out.
     */
    private GetUpdateStatusResp(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used once, in the static block, to make the default instance; its fields are filled
     * afterwards by initFields instead of from a builder.
     */
    private GetUpdateStatusResp(boolean noInit) {}
    
    /**
     * Shared instance with an empty device list, progress 0 and no has-bits set. Because
     * overallProgress is required, isInitialized returns false for this instance.
     */
    private static final GetUpdateStatusResp defaultInstance;
    public static GetUpdateStatusResp getDefaultInstance() {
      return defaultInstance;
    }
    
    public GetUpdateStatusResp getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_GetUpdateStatusResp_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_GetUpdateStatusResp_fieldAccessorTable;
    }
    
    /**
     * Has-bits of the built message: bit 0x1 means overallProgress was set. The repeated
     * deviceList has no bit; its presence is simply a non-empty list.
     */
    private int bitField0_;
    // repeated .UfxMgmtMessages.SwUpdateParam deviceList = 1;
    public static final int DEVICELIST_FIELD_NUMBER = 1;
    /**
     * Holds the list handed over by buildPartial, which is either an unmodifiable wrapper or the
     * shared empty list, so the getters below return it directly without letting callers change
     * the message.
     */
    private java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam> deviceList_;
    public java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam> getDeviceListList() {
      return deviceList_;
    }
    public java.util.List<? extends de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParamOrBuilder> 
        getDeviceListOrBuilderList() {
      return deviceList_;
    }
    public int getDeviceListCount() {
      // Count of entries; zero for the default instance and for any response that carried no
      // device entries.
      return deviceList_.size();
    }
    public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam getDeviceList(int index) {
      return deviceList_.get(index);
    }
    public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParamOrBuilder getDeviceListOrBuilder(
        int index) {
      return deviceList_.get(index);
    }
    
    // required uint32 overallProgress = 2;
    public static final int OVERALLPROGRESS_FIELD_NUMBER = 2;
    private int overallProgress_;
    public boolean hasOverallProgress() {
      // Tests bit 0x1 of the message layout, which differs from the builder, where the same field
      // sits at bit 0x2.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getOverallProgress() {
      return overallProgress_;
    }
    
    /**
     * Sets the default values only on the default instance; messages built by a Builder get every
     * field assigned in buildPartial instead.
     */
    private void initFields() {
      deviceList_ = java.util.Collections.emptyList();
      overallProgress_ = 0;
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 false, 1 true. Caching is valid
     * because nothing in a built message changes afterwards.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Checks the required overallProgress first, then asks every device entry in turn, which in
     * turn checks its own required fields and modules. One device without a percent makes the
     * whole response report false.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!hasOverallProgress()) {
        memoizedIsInitialized = 0;
        return false;
      }
      for (int i = 0; i < getDeviceListCount(); i++) {
        if (!getDeviceList(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes fields in field-number order, device entries first, then progress, then unknown
     * fields, so parsing the output reproduces the same message.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Called for its side effect: it fills the size caches of this message and, through
      // computeMessageSize, of every nested entry, so the length prefixes written below reuse
      // cached sizes instead of recomputing them.
      getSerializedSize();
      // Each entry becomes a separate length-delimited field 1 in list order; an empty list writes
      // nothing at all.
      for (int i = 0; i < deviceList_.size(); i++) {
        output.writeMessage(1, deviceList_.get(i));
      }
      // Progress is written only when its has-bit is set, so an unset progress is absent from the
      // output even though its value reads as 0.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(2, overallProgress_);
      }
      // Fields that were parsed but not recognized are written back last, so a message passed
      // through this code loses none of the data it arrived with.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * Cache for getSerializedSize, with -1 meaning not yet computed.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums the encoded size of every present field. Example: two devices whose bodies are 20 bytes
     * each cost 1 tag byte plus 1 length byte plus 20, so 44 in total, and progress 75 adds 1 tag
     * byte and 1 varint byte, giving 46 before unknown fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      for (int i = 0; i < deviceList_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, deviceList_.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, overallProgress_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Hands Java serialization over to the superclass's replacement step rather than letting it
     * write this class's fields directly.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Every parseFrom overload merges the input into a fresh builder and then calls buildParsed,
     * so a payload without overallProgress, or with an incomplete device entry, fails with
     * InvalidProtocolBufferException rather than returning a partial message.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * Same as above, with the registry passed through so extension fields inside the data can be
     * recognized while merging.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream to its end and treats everything read as one message, so the stream cannot
     * carry further data after this message.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another on one stream. Returns null when the stream is already at its end before
     * the prefix.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp parseDelimitedFrom(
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
     * Parses from an already wrapped coded stream, consuming tags until the stream's end or an
     * end-group tag.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Starts an empty builder with no has-bits set; building it immediately fails because
     * overallProgress is required.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies a message by merging it into a fresh builder. Example: a prototype with three devices
     * and progress 40 yields a builder holding those three entries and progress 40.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Returns a new builder preloaded with this message's values; changing it leaves this message
     * untouched.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Creates a builder attached to a parent builder, so its changes notify the parent through
     * onChanged; used when this message is edited as a nested field of another builder.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable builder for GetUpdateStatusResp. Its bitField0_ uses bit 0x1 for "deviceList_ is a
     * private mutable list" and bit 0x2 for "overallProgress was set", and the device list lives
     * either in deviceList_ or, once nested builders are requested, in deviceListBuilder_.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusRespOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_GetUpdateStatusResp_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_GetUpdateStatusResp_fieldAccessorTable;
      }
      
      // Construct using de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * The parent passed here receives change notifications from onChanged, which is how edits
       * made through a nested builder reach the enclosing builder.
       */
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the GeneratedMessage flag alwaysUseFieldBuilders is on, creates the nested-builder
       * representation of deviceList at once instead of on first use.
       */
      private void maybeForceBuilderInitialization() {
        if (de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp.alwaysUseFieldBuilders) {
          getDeviceListFieldBuilder();
        }
      }
      /**
       * Private factory used by newBuilder and clone.
       */
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets both fields and their bits. With only the plain list in use, clearing bit 0x1 marks
       * the shared empty list as not owned, so the next add first copies it into a fresh
       * ArrayList.
       */
      public Builder clear() {
        super.clear();
        // With nested builders active, the list stays inside deviceListBuilder_ and is emptied
        // there; deviceList_ remains null in that state.
        if (deviceListBuilder_ == null) {
          deviceList_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          deviceListBuilder_.clear();
        }
        // Clearing bit 0x2 makes hasOverallProgress report false again, so the builder again fails
        // build until progress is set.
        overallProgress_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      
      /**
       * Copies the current state by building a partial message and merging it into a new builder;
       * the two builders share the frozen list until one of them writes to it.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp.getDefaultInstance();
      }
      
      /**
       * Builds and checks required fields, throwing UninitializedMessageException, an unchecked
       * exception, when progress or a field of some device is missing.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp build() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Used by the parse methods; the same required-field check, but the failure becomes the
       * checked InvalidProtocolBufferException so callers see it like any malformed input.
       */
      private de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Creates the message without checking required fields; build and buildParsed add that check
       * on top.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp buildPartial() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp result = new de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp(this);
        // The message and builder number their bits differently, so bits are remapped here rather
        // than copied.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // If the builder owns a mutable list, it is wrapped as unmodifiable and the ownership bit
        // is cleared. The message and builder then share that wrapper, and the builder's next
        // write copies the list first, so the built message never changes.
        if (deviceListBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            deviceList_ = java.util.Collections.unmodifiableList(deviceList_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.deviceList_ = deviceList_;
        } else {
          // With nested builders active, the list of built entries comes from deviceListBuilder_
          // instead.
          result.deviceList_ = deviceListBuilder_.build();
        }
        // Builder bit 0x2 becomes message bit 0x1. Example: builder bits 0x3 (own list, progress
        // set) give message bits 0x1.
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000001;
        }
        result.overallProgress_ = overallProgress_;
        result.bitField0_ = to_bitField0_;
        // Tells the base builder a message was built from its current state, so later edits are
        // tracked as changes again.
        onBuilt();
        return result;
      }
      
      /**
       * Accepts any message; a GetUpdateStatusResp takes the typed merge below, anything else goes
       * through the base class's field-by-field merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Appends the other message's devices to this builder's and takes its progress if set.
       * Example: 2 devices here plus 3 there gives 5, in that order.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp other) {
        // Merging the default instance changes nothing, so it returns at once.
        if (other == de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp.getDefaultInstance()) return this;
        if (deviceListBuilder_ == null) {
          if (!other.deviceList_.isEmpty()) {
            // When this list is empty, the other's immutable list is reused without copying;
            // clearing bit 0x1 marks it as not owned, so a later add copies it first.
            if (deviceList_.isEmpty()) {
              deviceList_ = other.deviceList_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              // Otherwise a private mutable copy is made once and the other entries are appended
              // to it.
              ensureDeviceListIsMutable();
              deviceList_.addAll(other.deviceList_);
            }
            onChanged();
          }
        } else {
          if (!other.deviceList_.isEmpty()) {
            // An empty nested-builder list is dropped and replaced by the other's list, so no
            // builder objects are created just to hold entries that were merely copied.
            if (deviceListBuilder_.isEmpty()) {
              deviceListBuilder_.dispose();
              deviceListBuilder_ = null;
              deviceList_ = other.deviceList_;
              bitField0_ = (bitField0_ & ~0x00000001);
              // Recreates the nested-builder representation only when the alwaysUseFieldBuilders
              // flag requires it.
              deviceListBuilder_ = 
                de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp.alwaysUseFieldBuilders ?
                   getDeviceListFieldBuilder() : null;
            } else {
              deviceListBuilder_.addAllMessages(other.deviceList_);
            }
          }
        }
        // Scalar fields are overwritten rather than combined: progress 40 merged with 70 leaves
        // 70. Progress that is not set in other leaves this builder's value alone.
        if (other.hasOverallProgress()) {
          setOverallProgress(other.getOverallProgress());
        }
        // Unknown fields are merged as well, so nothing unrecognized in other is lost.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Same rules as the message's isInitialized, but recomputed on each call because a builder's
       * fields can change between calls.
       */
      public final boolean isInitialized() {
        if (!hasOverallProgress()) {
          
          return false;
        }
        for (int i = 0; i < getDeviceListCount(); i++) {
          if (!getDeviceList(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      /**
       * Reads tag after tag until the stream ends. Field 1 is parsed as a nested device entry and
       * field 2 as progress, and every other tag is kept in the unknown fields.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the unknown fields already in the builder, so merging a second stream adds
        // to them instead of replacing them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // A tag combines field number and wire type: field 1 length-delimited is (1 << 3) | 2 =
          // 10, and field 2 varint is (2 << 3) | 0 = 16. The switch's case order does not matter
          // in Java.
          int tag = input.readTag();
          switch (tag) {
            // A tag of 0 means the input is exhausted, so the collected unknown fields are stored
            // and parsing returns.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              // Stores fields it does not know in unknownFields. It returns false on an end-group
              // tag, which ends this message when it was embedded as a group.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // Each occurrence of field 1 parses one more entry and appends it, so repeated
            // occurrences add up in wire order.
            case 10: {
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.Builder subBuilder = de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial skips the required check here; it happens once at the end, when
              // buildParsed calls isInitialized, which recurses into every entry.
              addDeviceList(subBuilder.buildPartial());
              break;
            }
            // A repeated occurrence of field 2 overwrites the previous value, so the last value in
            // the input wins.
            case 16: {
              bitField0_ |= 0x00000002;
              // uint32 is read into a signed int: an encoded 4294967295 reads back as -1.
              overallProgress_ = input.readUInt32();
              break;
            }
          }
        }
      }
      
      /**
       * Builder-only bits: 0x1 marks deviceList_ as a private mutable list and 0x2 marks
       * overallProgress as set.
       */
      private int bitField0_;
      
      // repeated .UfxMgmtMessages.SwUpdateParam deviceList = 1;
      private java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam> deviceList_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write guard: if the current list is not owned, such as the shared empty list or a
       * list taken from a message, it is copied into a new ArrayList before any change.
       */
      private void ensureDeviceListIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          deviceList_ = new java.util.ArrayList<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam>(deviceList_);
          bitField0_ |= 0x00000001;
         }
      }
      
      /**
       * Null until nested-builder access is first requested. Once created it owns the entries,
       * deviceList_ is set to null, and every method below takes its non-null branch from then on.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.Builder, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParamOrBuilder> deviceListBuilder_;
      
      /**
       * Returns an unmodifiable view so callers cannot change the builder's list except through
       * its methods.
       */
      public java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam> getDeviceListList() {
        if (deviceListBuilder_ == null) {
          return java.util.Collections.unmodifiableList(deviceList_);
        } else {
          return deviceListBuilder_.getMessageList();
        }
      }
      public int getDeviceListCount() {
        if (deviceListBuilder_ == null) {
          return deviceList_.size();
        } else {
          return deviceListBuilder_.getCount();
        }
      }
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam getDeviceList(int index) {
        if (deviceListBuilder_ == null) {
          return deviceList_.get(index);
        } else {
          return deviceListBuilder_.getMessage(index);
        }
      }
      /**
       * Replaces the entry at index; an index outside 0 to count-1 fails in List.set. Null values
       * are rejected before the list is touched.
       */
      public Builder setDeviceList(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam value) {
        if (deviceListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDeviceListIsMutable();
          deviceList_.set(index, value);
          onChanged();
        } else {
          deviceListBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * The given builder is built immediately, so it throws if that entry still lacks one of its
       * required fields; later edits to it do not reach this list.
       */
      public Builder setDeviceList(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.Builder builderForValue) {
        if (deviceListBuilder_ == null) {
          ensureDeviceListIsMutable();
          deviceList_.set(index, builderForValue.build());
          onChanged();
        } else {
          deviceListBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends one entry after copying the list if needed; null is rejected.
       */
      public Builder addDeviceList(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam value) {
        if (deviceListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDeviceListIsMutable();
          deviceList_.add(value);
          onChanged();
        } else {
          deviceListBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addDeviceList(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam value) {
        if (deviceListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDeviceListIsMutable();
          deviceList_.add(index, value);
          onChanged();
        } else {
          deviceListBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addDeviceList(
          de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.Builder builderForValue) {
        if (deviceListBuilder_ == null) {
          ensureDeviceListIsMutable();
          deviceList_.add(builderForValue.build());
          onChanged();
        } else {
          deviceListBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addDeviceList(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.Builder builderForValue) {
        if (deviceListBuilder_ == null) {
          ensureDeviceListIsMutable();
          deviceList_.add(index, builderForValue.build());
          onChanged();
        } else {
          deviceListBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Adds all values in iteration order through the base builder's addAll after making the list
       * mutable.
       */
      public Builder addAllDeviceList(
          java.lang.Iterable<? extends de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam> values) {
        if (deviceListBuilder_ == null) {
          ensureDeviceListIsMutable();
          super.addAll(values, deviceList_);
          onChanged();
        } else {
          deviceListBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Resets to the shared empty list and clears ownership, without allocating a new list.
       */
      public Builder clearDeviceList() {
        if (deviceListBuilder_ == null) {
          deviceList_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          deviceListBuilder_.clear();
        }
        return this;
      }
      /**
       * Removes the entry at index and shifts later entries down by one.
       */
      public Builder removeDeviceList(int index) {
        if (deviceListBuilder_ == null) {
          ensureDeviceListIsMutable();
          deviceList_.remove(index);
          onChanged();
        } else {
          deviceListBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Returns a live builder for the entry at index. The first call switches the whole list
       * permanently to nested builders, and edits made through the returned builder appear in the
       * next build.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.Builder getDeviceListBuilder(
          int index) {
        return getDeviceListFieldBuilder().getBuilder(index);
      }
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParamOrBuilder getDeviceListOrBuilder(
          int index) {
        if (deviceListBuilder_ == null) {
          return deviceList_.get(index);  } else {
          return deviceListBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParamOrBuilder> 
           getDeviceListOrBuilderList() {
        if (deviceListBuilder_ != null) {
          return deviceListBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(deviceList_);
        }
      }
      /**
       * Appends an entry that starts as the SwUpdateParam default instance. Until its serial
       * number, status and percent are set, build on this builder fails.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.Builder addDeviceListBuilder() {
        return getDeviceListFieldBuilder().addBuilder(
            de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.getDefaultInstance());
      }
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.Builder addDeviceListBuilder(
          int index) {
        return getDeviceListFieldBuilder().addBuilder(
            index, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.getDefaultInstance());
      }
      public java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.Builder> 
           getDeviceListBuilderList() {
        return getDeviceListFieldBuilder().getBuilderList();
      }
      /**
       * Creates the nested-builder representation on first use, handing over the current list and
       * whether it is owned, so that the list is copied only when written to.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.Builder, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParamOrBuilder> 
          getDeviceListFieldBuilder() {
        if (deviceListBuilder_ == null) {
          // getParentForChildren routes change notices from entry builders back to this builder,
          // and isClean passes on whether this builder has unbuilt changes.
          deviceListBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.Builder, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParamOrBuilder>(
                  deviceList_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          // From here on the list lives only in deviceListBuilder_; setting deviceList_ to null
          // keeps the two from drifting apart.
          deviceList_ = null;
        }
        return deviceListBuilder_;
      }
      
      // required uint32 overallProgress = 2;
      private int overallProgress_ ;
      /**
       * Tests bit 0x2, the builder's position for overallProgress.
       */
      public boolean hasOverallProgress() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getOverallProgress() {
        return overallProgress_;
      }
      /**
       * Accepts any int and sets the has-bit. On the wire the value is an unsigned 32-bit varint,
       * so -1 is written as 4294967295 in five bytes.
       */
      public Builder setOverallProgress(int value) {
        bitField0_ |= 0x00000002;
        overallProgress_ = value;
        onChanged();
        return this;
      }
      /**
       * Resets the value to 0 and clears the has-bit, so build fails again until progress is set.
       */
      public Builder clearOverallProgress() {
        bitField0_ = (bitField0_ & ~0x00000002);
        overallProgress_ = 0;
        onChanged();
        return this;
      }
    }
    
    static {
      // Runs when the class is initialized; the default instance exists before any
      // getDefaultInstance call can return it.
      defaultInstance = new GetUpdateStatusResp(true);
      defaultInstance.initFields();
    }
    
    /**
     * Field number under which this response is attached to Response.
     */
    public static final int UPDATESTATUSRESP_FIELD_NUMBER = 326;
    /**
     * Extension of Response whose value is a GetUpdateStatusResp. The index 0 selects the first
     * extension declared inside this message's descriptor, and the default instance supplies the
     * value type and the value read when the extension is absent.
     */
    public static final
      com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufx800.ResponseMessage.Response,
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp> updateStatusResp = com.google.protobuf.GeneratedMessage
          .newMessageScopedGeneratedExtension(
            de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp.getDefaultInstance(),
            0,
            de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp.class,
            de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp.getDefaultInstance());
  }
  
  /**
   * Read-only view of the request; it adds no accessors because the request has no fields.
   */
  public interface GetUpdateStatusReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
  }
  /**
   * Request message with no fields of its own; anything it receives is kept as unknown fields and
   * written out again unchanged.
   */
  public static final class GetUpdateStatusReq extends
      com.google.protobuf.GeneratedMessage
      implements GetUpdateStatusReqOrBuilder {
    // Use GetUpdateStatusReq.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    private GetUpdateStatusReq(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private GetUpdateStatusReq(boolean noInit) {}
    
    private static final GetUpdateStatusReq defaultInstance;
    public static GetUpdateStatusReq getDefaultInstance() {
      return defaultInstance;
    }
    
    public GetUpdateStatusReq getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_GetUpdateStatusReq_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_GetUpdateStatusReq_fieldAccessorTable;
    }
    
    /**
     * Nothing to set, since the message has no fields.
     */
    private void initFields() {
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Always reports true once computed, because there are no required fields to check.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes only the unknown fields; the default instance writes zero bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * The size equals the unknown fields' size, which is 0 for a freshly built request.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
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
     * Parses by merging into a new builder; since isInitialized is always true, parsing fails only
     * on malformed input.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads one length-prefixed request from the stream, or returns null when the stream is
     * already at its end.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Builder for the field-less request; it tracks only unknown fields.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_GetUpdateStatusReq_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_GetUpdateStatusReq_fieldAccessorTable;
      }
      
      // Construct using de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The conditional has no body because there are no nested message fields to prepare.
       */
      private void maybeForceBuilderInitialization() {
        if (de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets only what the base builder holds, which here is the unknown fields.
       */
      public Builder clear() {
        super.clear();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq.getDefaultInstance();
      }
      
      /**
       * The required-field check always passes, so build never throws
       * UninitializedMessageException for this type.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq build() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      private de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Creates the request carrying only the builder's unknown fields.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq buildPartial() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq result = new de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq(this);
        onBuilt();
        return result;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Merging copies only unknown fields, since the request has no declared fields.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq other) {
        if (other == de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq.getDefaultInstance()) return this;
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * No required fields, so the builder is always complete.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Every tag except 0 goes to parseUnknownField, so all input is kept as unknown fields.
       * Example: a tag 8 with value 5 is stored and written back by writeTo.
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
          }
        }
      }
    }
    
    static {
      // Creates the shared empty request when the class is initialized.
      defaultInstance = new GetUpdateStatusReq(true);
      defaultInstance.initFields();
    }
    
    /**
     * Field number under which this request is attached to Request.
     */
    public static final int UPDATESTATUSREQ_FIELD_NUMBER = 226;
    /**
     * Extension of Request whose value is a GetUpdateStatusReq; index 0 selects the first
     * extension declared inside this message's descriptor.
     */
    public static final
      com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufx800.RequestMessage.Request,
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq> updateStatusReq = com.google.protobuf.GeneratedMessage
          .newMessageScopedGeneratedExtension(
            de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq.getDefaultInstance(),
            0,
            de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq.class,
            de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq.getDefaultInstance());
  }
  
  /**
   * Read-only view shared by SwUpdateParam and its Builder, covering serialNumber, ufxStatus,
   * moduleStatus, percent and productNumber.
   */
  public interface SwUpdateParamOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // required string serialNumber = 1;
    boolean hasSerialNumber();
    String getSerialNumber();
    
    // required .UfxMgmtMessages.SwUpdateParam.UpdateStatus ufxStatus = 2;
    boolean hasUfxStatus();
    de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.UpdateStatus getUfxStatus();
    
    // repeated .UfxMgmtMessages.ModuleUpdateParam moduleStatus = 3;
    java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam> 
        getModuleStatusList();
    de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam getModuleStatus(int index);
    int getModuleStatusCount();
    java.util.List<? extends de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParamOrBuilder> 
        getModuleStatusOrBuilderList();
    de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParamOrBuilder getModuleStatusOrBuilder(
        int index);
    
    // required uint32 percent = 4;
    boolean hasPercent();
    /**
     * Returns the stored uint32 as a Java int, so values above 2147483647 read as negative
     * numbers; no range check is applied to it.
     */
    int getPercent();
    
    // optional string productNumber = 5;
    boolean hasProductNumber();
    String getProductNumber();
  }
  /**
   * Immutable per-device entry of the response. It has a required serial number, status and
   * percent, an optional product number, and a list of module entries.
   */
  public static final class SwUpdateParam extends
      com.google.protobuf.GeneratedMessage
      implements SwUpdateParamOrBuilder {
    // Use SwUpdateParam.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    private SwUpdateParam(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private SwUpdateParam(boolean noInit) {}
    
    private static final SwUpdateParam defaultInstance;
    public static SwUpdateParam getDefaultInstance() {
      return defaultInstance;
    }
    
    public SwUpdateParam getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_SwUpdateParam_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_SwUpdateParam_fieldAccessorTable;
    }
    
    /**
     * Status values for the ufxStatus field; each constant carries its position in the descriptor
     * and its number on the wire.
     */
    public enum UpdateStatus
        implements com.google.protobuf.ProtocolMessageEnum {
      /**
       * The first argument is the position in the descriptor's value list, the second the number
       * on the wire; here both match for every constant.
       */
      UPDATE_OK(0, 0),
      UPDATE_INIT(1, 1),
      DISTRIBUTE(2, 2),
      FILE_ERROR(3, 3),
      UPDATING(4, 4),
      UPDATE_FAILED(5, 5),
      UPLOADING(6, 6),
      UPLOAD_ERROR(7, 7),
      COM_ERROR(8, 8),
      LOCK_ERROR(9, 9),
      REBOOTING(10, 10),
      WAIT_FOR_CASCADE(11, 11),
      ;
      
      public static final int UPDATE_OK_VALUE = 0;
      public static final int UPDATE_INIT_VALUE = 1;
      public static final int DISTRIBUTE_VALUE = 2;
      public static final int FILE_ERROR_VALUE = 3;
      public static final int UPDATING_VALUE = 4;
      public static final int UPDATE_FAILED_VALUE = 5;
      public static final int UPLOADING_VALUE = 6;
      public static final int UPLOAD_ERROR_VALUE = 7;
      public static final int COM_ERROR_VALUE = 8;
      public static final int LOCK_ERROR_VALUE = 9;
      public static final int REBOOTING_VALUE = 10;
      public static final int WAIT_FOR_CASCADE_VALUE = 11;
      
      
      public final int getNumber() { return value; }
      
      /**
       * Maps a wire number to a constant, and returns null for numbers outside 0 to 11 so the
       * parser can keep such values as unknown fields.
       */
      public static UpdateStatus valueOf(int value) {
        switch (value) {
          case 0: return UPDATE_OK;
          case 1: return UPDATE_INIT;
          case 2: return DISTRIBUTE;
          case 3: return FILE_ERROR;
          case 4: return UPDATING;
          case 5: return UPDATE_FAILED;
          case 6: return UPLOADING;
          case 7: return UPLOAD_ERROR;
          case 8: return COM_ERROR;
          case 9: return LOCK_ERROR;
          case 10: return REBOOTING;
          case 11: return WAIT_FOR_CASCADE;
          default: return null;
        }
      }
      
      public static com.google.protobuf.Internal.EnumLiteMap<UpdateStatus>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Lookup by wire number that the library uses when it decodes this enum; it delegates to
       * valueOf(int).
       */
      private static com.google.protobuf.Internal.EnumLiteMap<UpdateStatus>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<UpdateStatus>() {
              public UpdateStatus findValueByNumber(int number) {
                return UpdateStatus.valueOf(number);
              }
            };
      
      /**
       * Looks the constant up by its position, so the constant order must keep matching the
       * descriptor's value order.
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
       * This is the first enum type declared inside SwUpdateParam, hence index 0.
       */
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.getDescriptor().getEnumTypes().get(0);
      }
      
      /**
       * Indexed by descriptor position in valueOf(EnumValueDescriptor), so its order must match
       * the constants' first arguments.
       */
      private static final UpdateStatus[] VALUES = {
        UPDATE_OK, UPDATE_INIT, DISTRIBUTE, FILE_ERROR, UPDATING, UPDATE_FAILED, UPLOADING, UPLOAD_ERROR, COM_ERROR, LOCK_ERROR, REBOOTING, WAIT_FOR_CASCADE, 
      };
      
      /**
       * Converts a descriptor value to a constant, rejecting descriptors of any other enum type
       * with IllegalArgumentException.
       */
      public static UpdateStatus valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }
      
      private final int index;
      private final int value;
      
      private UpdateStatus(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }
    
    /**
     * Message has-bits: 0x1 serialNumber, 0x2 ufxStatus, 0x4 percent, 0x8 productNumber. The
     * module list has no bit.
     */
    private int bitField0_;
    // required string serialNumber = 1;
    public static final int SERIALNUMBER_FIELD_NUMBER = 1;
    /**
     * Holds either a String or the raw ByteString read from the wire; the getters below convert
     * between them and keep the result.
     */
    private java.lang.Object serialNumber_;
    public boolean hasSerialNumber() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Decodes the bytes to a String on first call.
     */
    public String getSerialNumber() {
      java.lang.Object ref = serialNumber_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String replaces the bytes only when they are valid UTF-8; otherwise the
        // bytes stay, so writeTo emits exactly the bytes that were received, and each call decodes
        // again.
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          serialNumber_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes the String once and keeps the bytes, so the size and write passes in one
     * serialization do not encode twice.
     */
    private com.google.protobuf.ByteString getSerialNumberBytes() {
      java.lang.Object ref = serialNumber_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        serialNumber_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // required .UfxMgmtMessages.SwUpdateParam.UpdateStatus ufxStatus = 2;
    public static final int UFXSTATUS_FIELD_NUMBER = 2;
    /**
     * Holds a known constant; an unknown wire number never reaches this field and stays in unknown
     * fields instead.
     */
    private de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.UpdateStatus ufxStatus_;
    public boolean hasUfxStatus() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.UpdateStatus getUfxStatus() {
      return ufxStatus_;
    }
    
    // repeated .UfxMgmtMessages.ModuleUpdateParam moduleStatus = 3;
    public static final int MODULESTATUS_FIELD_NUMBER = 3;
    /**
     * Either the shared empty list or an unmodifiable list handed over by buildPartial; the
     * getters return it directly.
     */
    private java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam> moduleStatus_;
    public java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam> getModuleStatusList() {
      return moduleStatus_;
    }
    public java.util.List<? extends de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParamOrBuilder> 
        getModuleStatusOrBuilderList() {
      return moduleStatus_;
    }
    public int getModuleStatusCount() {
      return moduleStatus_.size();
    }
    public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam getModuleStatus(int index) {
      return moduleStatus_.get(index);
    }
    public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParamOrBuilder getModuleStatusOrBuilder(
        int index) {
      return moduleStatus_.get(index);
    }
    
    // required uint32 percent = 4;
    public static final int PERCENT_FIELD_NUMBER = 4;
    /**
     * Stored as int though it is uint32 on the wire.
     */
    private int percent_;
    public boolean hasPercent() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getPercent() {
      return percent_;
    }
    
    // optional string productNumber = 5;
    public static final int PRODUCTNUMBER_FIELD_NUMBER = 5;
    /**
     * Optional, so an absent product number reads as the empty string; hasProductNumber tells an
     * absent value from an explicit empty one.
     */
    private java.lang.Object productNumber_;
    public boolean hasProductNumber() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * Same lazy decoding and caching as getSerialNumber.
     */
    public String getProductNumber() {
      java.lang.Object ref = productNumber_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          productNumber_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getProductNumberBytes() {
      java.lang.Object ref = productNumber_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        productNumber_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    /**
     * Defaults for the default instance: empty strings, status UPDATE_OK, an empty module list and
     * percent 0.
     */
    private void initFields() {
      serialNumber_ = "";
      ufxStatus_ = de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.UpdateStatus.UPDATE_OK;
      moduleStatus_ = java.util.Collections.emptyList();
      percent_ = 0;
      productNumber_ = "";
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Checks the three required scalars first and then every module entry. A message whose percent
     * was never set fails even when all modules are complete.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!hasSerialNumber()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasUfxStatus()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPercent()) {
        memoizedIsInitialized = 0;
        return false;
      }
      for (int i = 0; i < getModuleStatusCount(); i++) {
        if (!getModuleStatus(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes fields in number order 1 to 5, skipping each scalar whose bit is clear, then the
     * unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getSerialNumberBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // The enum is written by its wire number, such as 4 for UPDATING.
        output.writeEnum(2, ufxStatus_.getNumber());
      }
      for (int i = 0; i < moduleStatus_.size(); i++) {
        output.writeMessage(3, moduleStatus_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(4, percent_);
      }
      // Bit 0x8 is the product number's message bit; an absent product number writes nothing.
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(5, getProductNumberBytes());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Example: serial "AB12" costs 1 + 1 + 4 = 6 bytes, status UPDATING costs 2, percent 200 costs
     * 1 tag byte plus 2 varint bytes = 3, and with no modules or product number the total is 11.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getSerialNumberBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, ufxStatus_.getNumber());
      }
      for (int i = 0; i < moduleStatus_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, moduleStatus_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, percent_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getProductNumberBytes());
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
     * Parses one entry by itself; a missing serial number, status or percent raises
     * InvalidProtocolBufferException.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads one length-prefixed entry, or returns null at the end of the stream.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Builder for SwUpdateParam. Its bits differ from the message: 0x1 serialNumber, 0x2
     * ufxStatus, 0x4 "moduleStatus_ is a private mutable list", 0x8 percent and 0x10
     * productNumber.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParamOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_SwUpdateParam_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_SwUpdateParam_fieldAccessorTable;
      }
      
      // Construct using de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * With the alwaysUseFieldBuilders flag on, sets up nested builders for the module list
       * straight away.
       */
      private void maybeForceBuilderInitialization() {
        if (de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.alwaysUseFieldBuilders) {
          getModuleStatusFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field and its bit using the builder's layout, in which percent is 0x8 and the
       * product number is 0x10.
       */
      public Builder clear() {
        super.clear();
        serialNumber_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        ufxStatus_ = de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.UpdateStatus.UPDATE_OK;
        bitField0_ = (bitField0_ & ~0x00000002);
        if (moduleStatusBuilder_ == null) {
          moduleStatus_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          moduleStatusBuilder_.clear();
        }
        percent_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        productNumber_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      /**
       * Copies the state through a partial build, so the module list is shared until either
       * builder writes to it.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException if serial number, status or percent is missing, or if
       * any module lacks a required field.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam build() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Same check as build, but the failure is reported as InvalidProtocolBufferException for the
       * parse paths.
       */
      private de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Remaps the builder's bits to the message layout; the builder-only list bit 0x4 has no
       * message counterpart.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam buildPartial() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam result = new de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.serialNumber_ = serialNumber_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.ufxStatus_ = ufxStatus_;
        // Freezes an owned module list and gives up ownership, so the built message never sees
        // later changes made through the builder.
        if (moduleStatusBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            moduleStatus_ = java.util.Collections.unmodifiableList(moduleStatus_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.moduleStatus_ = moduleStatus_;
        } else {
          result.moduleStatus_ = moduleStatusBuilder_.build();
        }
        // Builder bit 0x8 (percent) becomes message bit 0x4, and below 0x10 (product number)
        // becomes 0x8. Example: builder bits 0x1F give message bits 0xF.
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000004;
        }
        result.percent_ = percent_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000008;
        }
        result.productNumber_ = productNumber_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * Typed merge for SwUpdateParam, base-class reflective merge for any other message type.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Overwrites each set scalar from other and appends other's modules after this builder's.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam other) {
        if (other == de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.getDefaultInstance()) return this;
        // Copies a field only when other has it set, so unset fields in other never erase values
        // here.
        if (other.hasSerialNumber()) {
          setSerialNumber(other.getSerialNumber());
        }
        if (other.hasUfxStatus()) {
          setUfxStatus(other.getUfxStatus());
        }
        // Reuses other's immutable module list when this one is empty, otherwise copies and
        // appends, as in the response builder's device merge.
        if (moduleStatusBuilder_ == null) {
          if (!other.moduleStatus_.isEmpty()) {
            if (moduleStatus_.isEmpty()) {
              moduleStatus_ = other.moduleStatus_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureModuleStatusIsMutable();
              moduleStatus_.addAll(other.moduleStatus_);
            }
            onChanged();
          }
        } else {
          if (!other.moduleStatus_.isEmpty()) {
            if (moduleStatusBuilder_.isEmpty()) {
              moduleStatusBuilder_.dispose();
              moduleStatusBuilder_ = null;
              moduleStatus_ = other.moduleStatus_;
              bitField0_ = (bitField0_ & ~0x00000004);
              moduleStatusBuilder_ = 
                de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.alwaysUseFieldBuilders ?
                   getModuleStatusFieldBuilder() : null;
            } else {
              moduleStatusBuilder_.addAllMessages(other.moduleStatus_);
            }
          }
        }
        if (other.hasPercent()) {
          setPercent(other.getPercent());
        }
        if (other.hasProductNumber()) {
          setProductNumber(other.getProductNumber());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Recomputed on each call, since the builder is mutable; same checks as the message.
       */
      public final boolean isInitialized() {
        if (!hasSerialNumber()) {
          
          return false;
        }
        if (!hasUfxStatus()) {
          
          return false;
        }
        if (!hasPercent()) {
          
          return false;
        }
        for (int i = 0; i < getModuleStatusCount(); i++) {
          if (!getModuleStatus(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      /**
       * Parses fields 1 to 5 into the builder; unrecognized tags, and enum numbers this code does
       * not know, are kept in unknown fields.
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
            // Tag 10 is field 1, length-delimited. The raw bytes are stored undecoded and decoded
            // only when getSerialNumber is called.
            case 10: {
              bitField0_ |= 0x00000001;
              serialNumber_ = input.readBytes();
              break;
            }
            // Tag 16 is field 2 as a varint.
            case 16: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.UpdateStatus value = de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.UpdateStatus.valueOf(rawValue);
              // An unknown status number, such as 12, is kept as an unknown varint for field 2
              // with the has-bit left clear; since the field is required, buildParsed then rejects
              // the message.
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                ufxStatus_ = value;
              }
              break;
            }
            // Tag 26 is field 3, length-delimited; each occurrence appends one module entry.
            case 26: {
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.Builder subBuilder = de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addModuleStatus(subBuilder.buildPartial());
              break;
            }
            // Tag 32 is field 4 as a varint; the builder bit for percent is 0x8.
            case 32: {
              bitField0_ |= 0x00000008;
              percent_ = input.readUInt32();
              break;
            }
            // Tag 42 is field 5, length-delimited; like the serial number it is stored as bytes.
            case 42: {
              bitField0_ |= 0x00000010;
              productNumber_ = input.readBytes();
              break;
            }
          }
        }
      }
      
      /**
       * Layout as described on this Builder: 0x4 is list ownership, so percent and product number
       * sit one bit higher than in the message.
       */
      private int bitField0_;
      
      // required string serialNumber = 1;
      private java.lang.Object serialNumber_ = "";
      public boolean hasSerialNumber() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Unlike the message getter, it stores the decoded String whether or not the bytes were
       * valid UTF-8.
       */
      public String getSerialNumber() {
        java.lang.Object ref = serialNumber_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          serialNumber_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null, then sets bit 0x1 and stores the String.
       */
      public Builder setSerialNumber(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        serialNumber_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores the default instance's serial number, the empty string, and clears bit 0x1.
       */
      public Builder clearSerialNumber() {
        bitField0_ = (bitField0_ & ~0x00000001);
        serialNumber_ = getDefaultInstance().getSerialNumber();
        onChanged();
        return this;
      }
      /**
       * Package-private setter that stores raw bytes without UTF-8 validation; getSerialNumber
       * decodes them later.
       */
      void setSerialNumber(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000001;
        serialNumber_ = value;
        onChanged();
      }
      
      // required .UfxMgmtMessages.SwUpdateParam.UpdateStatus ufxStatus = 2;
      private de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.UpdateStatus ufxStatus_ = de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.UpdateStatus.UPDATE_OK;
      public boolean hasUfxStatus() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.UpdateStatus getUfxStatus() {
        return ufxStatus_;
      }
      /**
       * Rejects null, so the status always holds a real constant when its bit is set.
       */
      public Builder setUfxStatus(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.UpdateStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        ufxStatus_ = value;
        onChanged();
        return this;
      }
      /**
       * Returns the status to UPDATE_OK and clears the bit; UPDATE_OK here is only the placeholder
       * value and does not count as set.
       */
      public Builder clearUfxStatus() {
        bitField0_ = (bitField0_ & ~0x00000002);
        ufxStatus_ = de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.UpdateStatus.UPDATE_OK;
        onChanged();
        return this;
      }
      
      // repeated .UfxMgmtMessages.ModuleUpdateParam moduleStatus = 3;
      private java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam> moduleStatus_ =
        java.util.Collections.emptyList();
      /**
       * Same copy-on-write guard as the device list, using bit 0x4.
       */
      private void ensureModuleStatusIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          moduleStatus_ = new java.util.ArrayList<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam>(moduleStatus_);
          bitField0_ |= 0x00000004;
         }
      }
      
      /**
       * Null until nested builders for modules are requested; afterwards it owns the module
       * entries and moduleStatus_ is null.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.Builder, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParamOrBuilder> moduleStatusBuilder_;
      
      public java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam> getModuleStatusList() {
        if (moduleStatusBuilder_ == null) {
          return java.util.Collections.unmodifiableList(moduleStatus_);
        } else {
          return moduleStatusBuilder_.getMessageList();
        }
      }
      public int getModuleStatusCount() {
        if (moduleStatusBuilder_ == null) {
          return moduleStatus_.size();
        } else {
          return moduleStatusBuilder_.getCount();
        }
      }
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam getModuleStatus(int index) {
        if (moduleStatusBuilder_ == null) {
          return moduleStatus_.get(index);
        } else {
          return moduleStatusBuilder_.getMessage(index);
        }
      }
      public Builder setModuleStatus(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam value) {
        if (moduleStatusBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureModuleStatusIsMutable();
          moduleStatus_.set(index, value);
          onChanged();
        } else {
          moduleStatusBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setModuleStatus(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.Builder builderForValue) {
        if (moduleStatusBuilder_ == null) {
          ensureModuleStatusIsMutable();
          moduleStatus_.set(index, builderForValue.build());
          onChanged();
        } else {
          moduleStatusBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends a module entry, copying the list first if it is not owned; null is rejected.
       */
      public Builder addModuleStatus(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam value) {
        if (moduleStatusBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureModuleStatusIsMutable();
          moduleStatus_.add(value);
          onChanged();
        } else {
          moduleStatusBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addModuleStatus(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam value) {
        if (moduleStatusBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureModuleStatusIsMutable();
          moduleStatus_.add(index, value);
          onChanged();
        } else {
          moduleStatusBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addModuleStatus(
          de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.Builder builderForValue) {
        if (moduleStatusBuilder_ == null) {
          ensureModuleStatusIsMutable();
          moduleStatus_.add(builderForValue.build());
          onChanged();
        } else {
          moduleStatusBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addModuleStatus(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.Builder builderForValue) {
        if (moduleStatusBuilder_ == null) {
          ensureModuleStatusIsMutable();
          moduleStatus_.add(index, builderForValue.build());
          onChanged();
        } else {
          moduleStatusBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addAllModuleStatus(
          java.lang.Iterable<? extends de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam> values) {
        if (moduleStatusBuilder_ == null) {
          ensureModuleStatusIsMutable();
          super.addAll(values, moduleStatus_);
          onChanged();
        } else {
          moduleStatusBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Resets to the shared empty list and clears ownership bit 0x4.
       */
      public Builder clearModuleStatus() {
        if (moduleStatusBuilder_ == null) {
          moduleStatus_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          moduleStatusBuilder_.clear();
        }
        return this;
      }
      public Builder removeModuleStatus(int index) {
        if (moduleStatusBuilder_ == null) {
          ensureModuleStatusIsMutable();
          moduleStatus_.remove(index);
          onChanged();
        } else {
          moduleStatusBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Returns a live builder for module index, switching the module list to nested builders for
       * good.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.Builder getModuleStatusBuilder(
          int index) {
        return getModuleStatusFieldBuilder().getBuilder(index);
      }
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParamOrBuilder getModuleStatusOrBuilder(
          int index) {
        if (moduleStatusBuilder_ == null) {
          return moduleStatus_.get(index);  } else {
          return moduleStatusBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParamOrBuilder> 
           getModuleStatusOrBuilderList() {
        if (moduleStatusBuilder_ != null) {
          return moduleStatusBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(moduleStatus_);
        }
      }
      /**
       * Appends a module that starts empty; its slot, status and percent are unset, so build fails
       * until they are filled in.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.Builder addModuleStatusBuilder() {
        return getModuleStatusFieldBuilder().addBuilder(
            de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.getDefaultInstance());
      }
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.Builder addModuleStatusBuilder(
          int index) {
        return getModuleStatusFieldBuilder().addBuilder(
            index, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.getDefaultInstance());
      }
      public java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.Builder> 
           getModuleStatusBuilderList() {
        return getModuleStatusFieldBuilder().getBuilderList();
      }
      /**
       * On first call hands the current list and its ownership bit to a new RepeatedFieldBuilder,
       * then sets moduleStatus_ to null.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.Builder, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParamOrBuilder> 
          getModuleStatusFieldBuilder() {
        if (moduleStatusBuilder_ == null) {
          moduleStatusBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.Builder, de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParamOrBuilder>(
                  moduleStatus_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          moduleStatus_ = null;
        }
        return moduleStatusBuilder_;
      }
      
      // required uint32 percent = 4;
      private int percent_ ;
      public boolean hasPercent() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getPercent() {
        return percent_;
      }
      /**
       * Sets bit 0x8 and stores any int; the setter performs no range check.
       */
      public Builder setPercent(int value) {
        bitField0_ |= 0x00000008;
        percent_ = value;
        onChanged();
        return this;
      }
      public Builder clearPercent() {
        bitField0_ = (bitField0_ & ~0x00000008);
        percent_ = 0;
        onChanged();
        return this;
      }
      
      // optional string productNumber = 5;
      private java.lang.Object productNumber_ = "";
      public boolean hasProductNumber() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public String getProductNumber() {
        java.lang.Object ref = productNumber_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          productNumber_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null; to mark the optional field present but empty, pass the empty string.
       */
      public Builder setProductNumber(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        productNumber_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x10 and restores the empty string from the default instance.
       */
      public Builder clearProductNumber() {
        bitField0_ = (bitField0_ & ~0x00000010);
        productNumber_ = getDefaultInstance().getProductNumber();
        onChanged();
        return this;
      }
      void setProductNumber(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000010;
        productNumber_ = value;
        onChanged();
      }
    }
    
    static {
      // Builds the shared default entry when the class is initialized.
      defaultInstance = new SwUpdateParam(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Read-only view shared by ModuleUpdateParam and its Builder: slot, status and percent, all
   * required.
   */
  public interface ModuleUpdateParamOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // required uint32 slot = 1;
    boolean hasSlot();
    int getSlot();
    
    // required .UfxMgmtMessages.ModuleUpdateParam.ModuleUpdateStatus status = 2;
    boolean hasStatus();
    de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus getStatus();
    
    // required uint32 percent = 3;
    boolean hasPercent();
    int getPercent();
  }
  /**
   * Immutable per-module entry with three required scalars and no nested messages, so its has-bits
   * keep the same layout in message and builder.
   */
  public static final class ModuleUpdateParam extends
      com.google.protobuf.GeneratedMessage
      implements ModuleUpdateParamOrBuilder {
    // Use ModuleUpdateParam.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    private ModuleUpdateParam(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private ModuleUpdateParam(boolean noInit) {}
    
    private static final ModuleUpdateParam defaultInstance;
    public static ModuleUpdateParam getDefaultInstance() {
      return defaultInstance;
    }
    
    public ModuleUpdateParam getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_ModuleUpdateParam_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_ModuleUpdateParam_fieldAccessorTable;
    }
    
    /**
     * Module status values. Some names repeat those in UpdateStatus but carry other numbers:
     * UPDATING is 1 here and 4 there, so values must never be converted between the two enums by
     * number.
     */
    public enum ModuleUpdateStatus
        implements com.google.protobuf.ProtocolMessageEnum {
      UPDATE_OK(0, 0),
      UPDATING(1, 1),
      UPDATE_FAILED(2, 2),
      INCOMPATIBLE_HW(3, 3),
      ;
      
      public static final int UPDATE_OK_VALUE = 0;
      public static final int UPDATING_VALUE = 1;
      public static final int UPDATE_FAILED_VALUE = 2;
      public static final int INCOMPATIBLE_HW_VALUE = 3;
      
      
      public final int getNumber() { return value; }
      
      /**
       * Returns null for numbers outside 0 to 3; the parser keeps those numbers as unknown fields.
       */
      public static ModuleUpdateStatus valueOf(int value) {
        switch (value) {
          case 0: return UPDATE_OK;
          case 1: return UPDATING;
          case 2: return UPDATE_FAILED;
          case 3: return INCOMPATIBLE_HW;
          default: return null;
        }
      }
      
      public static com.google.protobuf.Internal.EnumLiteMap<ModuleUpdateStatus>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<ModuleUpdateStatus>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ModuleUpdateStatus>() {
              public ModuleUpdateStatus findValueByNumber(int number) {
                return ModuleUpdateStatus.valueOf(number);
              }
            };
      
      public final com.google.protobuf.Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        return getDescriptor().getValues().get(index);
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        // First enum type declared inside ModuleUpdateParam, hence index 0.
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.getDescriptor().getEnumTypes().get(0);
      }
      
      /**
       * Indexed by descriptor position; the order must match the constants' first arguments.
       */
      private static final ModuleUpdateStatus[] VALUES = {
        UPDATE_OK, UPDATING, UPDATE_FAILED, INCOMPATIBLE_HW, 
      };
      
      public static ModuleUpdateStatus valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }
      
      private final int index;
      private final int value;
      
      private ModuleUpdateStatus(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }
    
    /**
     * Bits 0x1 slot, 0x2 status, 0x4 percent, the same in the Builder because there is no repeated
     * field to track.
     */
    private int bitField0_;
    // required uint32 slot = 1;
    public static final int SLOT_FIELD_NUMBER = 1;
    private int slot_;
    public boolean hasSlot() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getSlot() {
      return slot_;
    }
    
    // required .UfxMgmtMessages.ModuleUpdateParam.ModuleUpdateStatus status = 2;
    public static final int STATUS_FIELD_NUMBER = 2;
    private de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus status_;
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus getStatus() {
      return status_;
    }
    
    // required uint32 percent = 3;
    public static final int PERCENT_FIELD_NUMBER = 3;
    private int percent_;
    public boolean hasPercent() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getPercent() {
      return percent_;
    }
    
    private void initFields() {
      slot_ = 0;
      status_ = de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus.UPDATE_OK;
      percent_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * All three fields are required, so any unset one gives false; the result is cached in
     * memoizedIsInitialized.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!hasSlot()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStatus()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPercent()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes slot, status and percent in field order, each only when its bit is set, then the
     * unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, slot_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, status_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, percent_);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Example: slot 3, status UPDATING and percent 50 each cost 1 tag byte plus 1 varint byte,
     * giving 6 bytes in total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, slot_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, status_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, percent_);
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
     * Parses one module entry; missing slot, status or percent raises
     * InvalidProtocolBufferException.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Builder for ModuleUpdateParam with plain scalar fields only; its bits match the message's.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParamOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_ModuleUpdateParam_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.internal_static_UfxMgmtMessages_ModuleUpdateParam_fieldAccessorTable;
      }
      
      // Construct using de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Empty because there is no nested message field to prepare.
       */
      private void maybeForceBuilderInitialization() {
        if (de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets slot, status and percent to 0, UPDATE_OK and 0, and clears all three bits.
       */
      public Builder clear() {
        super.clear();
        slot_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        status_ = de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus.UPDATE_OK;
        bitField0_ = (bitField0_ & ~0x00000002);
        percent_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.getDefaultInstance();
      }
      
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam build() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      private de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Bits are copied one-to-one because both layouts agree.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam buildPartial() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam result = new de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.slot_ = slot_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.status_ = status_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.percent_ = percent_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Copies each field that other has set and keeps this builder's value for the rest.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam other) {
        if (other == de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.getDefaultInstance()) return this;
        if (other.hasSlot()) {
          setSlot(other.getSlot());
        }
        if (other.hasStatus()) {
          setStatus(other.getStatus());
        }
        if (other.hasPercent()) {
          setPercent(other.getPercent());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public final boolean isInitialized() {
        if (!hasSlot()) {
          
          return false;
        }
        if (!hasStatus()) {
          
          return false;
        }
        if (!hasPercent()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Tags 8, 16 and 24 are fields 1, 2 and 3 as varints; everything else goes to unknown
       * fields.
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
              slot_ = input.readUInt32();
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus value = de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus.valueOf(rawValue);
              // Unknown module status numbers, such as 7, go to unknown fields and leave status
              // unset, so buildParsed rejects the entry.
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                status_ = value;
              }
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              percent_ = input.readUInt32();
              break;
            }
          }
        }
      }
      
      /**
       * Bits 0x1 slot, 0x2 status, 0x4 percent.
       */
      private int bitField0_;
      
      // required uint32 slot = 1;
      private int slot_ ;
      public boolean hasSlot() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getSlot() {
        return slot_;
      }
      /**
       * Accepts any int; negative values go on the wire as large unsigned numbers.
       */
      public Builder setSlot(int value) {
        bitField0_ |= 0x00000001;
        slot_ = value;
        onChanged();
        return this;
      }
      public Builder clearSlot() {
        bitField0_ = (bitField0_ & ~0x00000001);
        slot_ = 0;
        onChanged();
        return this;
      }
      
      // required .UfxMgmtMessages.ModuleUpdateParam.ModuleUpdateStatus status = 2;
      private de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus status_ = de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus.UPDATE_OK;
      public boolean hasStatus() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus getStatus() {
        return status_;
      }
      /**
       * Rejects null and marks status as set.
       */
      public Builder setStatus(de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        status_ = value;
        onChanged();
        return this;
      }
      public Builder clearStatus() {
        bitField0_ = (bitField0_ & ~0x00000002);
        status_ = de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus.UPDATE_OK;
        onChanged();
        return this;
      }
      
      // required uint32 percent = 3;
      private int percent_ ;
      public boolean hasPercent() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getPercent() {
        return percent_;
      }
      /**
       * Sets bit 0x4 and stores the value without a range check.
       */
      public Builder setPercent(int value) {
        bitField0_ |= 0x00000004;
        percent_ = value;
        onChanged();
        return this;
      }
      public Builder clearPercent() {
        bitField0_ = (bitField0_ & ~0x00000004);
        percent_ = 0;
        onChanged();
        return this;
      }
    }
    
    static {
      // Builds the shared default module entry when the class is initialized.
      defaultInstance = new ModuleUpdateParam(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Descriptor and accessor-table statics for each message; all are assigned inside the assigner
   * below during static initialization and read through each class's getDescriptor and
   * internalGetFieldAccessorTable.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_UfxMgmtMessages_ModuleUpdateParam_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UfxMgmtMessages_ModuleUpdateParam_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_UfxMgmtMessages_SwUpdateParam_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UfxMgmtMessages_SwUpdateParam_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_UfxMgmtMessages_GetUpdateStatusReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UfxMgmtMessages_GetUpdateStatusReq_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_UfxMgmtMessages_GetUpdateStatusResp_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UfxMgmtMessages_GetUpdateStatusResp_fieldAccessorTable;
  
  /**
   * Returns the file descriptor that the static block below builds.
   */
  public static final com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned by the assigner below before any per-message descriptor is looked up.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized description of this file's messages, enums and extensions, split into
    // concatenated literals. It must stay consistent with the field numbers, tags and names used
    // by the classes above.
    java.lang.String[] descriptorData = {
      "\n\027SwUpdateStatusCmd.proto\022\017UfxMgmtMessag" +
      "es\032\rRequest.proto\032\016Response.proto\"\324\001\n\021M" +
      "oduleUpdateParam\022\014\n\004slot\030\001 \002(\r\022E\n\006statu" +
      "s\030\002 \002(\01625.UfxMgmtMessages.ModuleUpdateP" +
      "aram.ModuleUpdateStatus\022\017\n\007percent\030\003 \002(\r" +
      "\"Y\n\022ModuleUpdateStatus\022\r\n\tUPDATE_OK\020\000\022\014\n" +
      "\010UPDATING\020\001\022\021\n\rUPDATE_FAILED\020\002\022\023\n\017INCOMP" +
      "ATIBLE_HW\020\003\"\236\003\n\rSwUpdateParam\022\024\n\014serialN" +
      "umber\030\001 \002(\t\022>\n\tufxStatus\030\002 \002(\0162+.UfxMgmt" +
      "Messages.SwUpdateParam.UpdateStatus\0228\n\014m" +
      "oduleStatus\030\003 \003(\0132\".UfxMgmtMessages.Modu" +
      "leUpdateParam\022\017\n\007percent\030\004 \002(\r\022\025\n\rproduc" +
      "tNumber\030\005 \001(\t\"\324\001\n\014UpdateStatus\022\r\n\tUPDATE" +
      "_OK\020\000\022\017\n\013UPDATE_INIT\020\001\022\016\n\nDISTRIBUTE\020\002\022\016\n" +
      "\nFILE_ERROR\020\003\022\014\n\010UPDATING\020\004\022\021\n\rUPDATE_FA" +
      "ILED\020\005\022\r\n\tUPLOADING\020\006\022\020\n\014UPLOAD_ERROR\020\007\022\r" +
      "\n\tCOM_ERROR\020\010\022\016\n\nLOCK_ERROR\020\t\022\r\n\tREBOOTI" +
      "NG\020\n\022\024\n\020WAIT_FOR_CASCADE\020\013\"m\n\022GetUpdateSt" +
      "atusReq2W\n\017updateStatusReq\022\030.UfxMgmtMess" +
      "ages.Request\030\342\001 \001(\0132#.UfxMgmtMessages.Ge" +
      "tUpdateStatusReq\"\276\001\n\023GetUpdateStatusResp" +
      "\0222\n\ndeviceList\030\001 \003(\0132\036.UfxMgmtMessages.S" +
      "wUpdateParam\022\027\n\017overallProgress\030\002 \002(\r2Z\n" +
      "\020updateStatusResp\022\031.UfxMgmtMessages.Resp" +
      "onse\030\306\002 \001(\0132$.UfxMgmtMessages.GetUpdateS" +
      "tatusRespB<\n#de.zalbenex.ses.protobuf.uf" +
      "x800.cmdB\025SwUpdateStatusCommand"
    };
    // Called by the library once the file descriptor is built, to store it and derive the
    // per-message statics.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Stored first because the lookups below go through getDescriptor.
          descriptor = root;
          // Message types are taken by position in the file: 0 ModuleUpdateParam, 1 SwUpdateParam,
          // 2 GetUpdateStatusReq, 3 GetUpdateStatusResp.
          internal_static_UfxMgmtMessages_ModuleUpdateParam_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The camel-case names map to the get, has and set accessor methods, in field order, so
          // reflective access can find them; a renamed accessor has to be renamed here too.
          internal_static_UfxMgmtMessages_ModuleUpdateParam_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UfxMgmtMessages_ModuleUpdateParam_descriptor,
              new java.lang.String[] { "Slot", "Status", "Percent", },
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.class,
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.Builder.class);
          internal_static_UfxMgmtMessages_SwUpdateParam_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_UfxMgmtMessages_SwUpdateParam_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UfxMgmtMessages_SwUpdateParam_descriptor,
              new java.lang.String[] { "SerialNumber", "UfxStatus", "ModuleStatus", "Percent", "ProductNumber", },
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.class,
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.Builder.class);
          internal_static_UfxMgmtMessages_GetUpdateStatusReq_descriptor =
            getDescriptor().getMessageTypes().get(2);
          // The request has no fields, so its accessor table lists no names.
          internal_static_UfxMgmtMessages_GetUpdateStatusReq_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UfxMgmtMessages_GetUpdateStatusReq_descriptor,
              new java.lang.String[] { },
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq.class,
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq.Builder.class);
          internal_static_UfxMgmtMessages_GetUpdateStatusResp_descriptor =
            getDescriptor().getMessageTypes().get(3);
          internal_static_UfxMgmtMessages_GetUpdateStatusResp_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UfxMgmtMessages_GetUpdateStatusResp_descriptor,
              new java.lang.String[] { "DeviceList", "OverallProgress", },
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp.class,
              de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp.Builder.class);
          // Returning null means no extra extension registry is supplied for the descriptor data.
          return null;
        }
      };
    // Builds the descriptor from the data above plus its two dependencies; calling their
    // getDescriptor forces the Request and Response classes to initialize first.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          de.zalbenex.ses.protobuf.ufx800.RequestMessage.getDescriptor(),
          de.zalbenex.ses.protobuf.ufx800.ResponseMessage.getDescriptor(),
        }, assigner);
  }
}
