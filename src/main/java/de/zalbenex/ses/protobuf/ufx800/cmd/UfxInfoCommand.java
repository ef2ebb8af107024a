/*
 * Defines two protocol buffer message types and attaches each to an envelope type as an extension.
 * GetUfxInfoReq has no fields and travels inside a Request as extension field 213. GetUfxInfoResp
 * carries fourteen string fields, eleven of them required, and travels inside a Response as field
 * 313. Callers fill a nested Builder, call build(), and read values through the has and get
 * accessors. The static parseFrom methods run a fresh builder's mergeFrom loop over wire bytes and
 * then check the required fields. The static block at the end parses the embedded file descriptor
 * and stores the per-type descriptors and reflection tables that the classes hand out.
 */
package de.zalbenex.ses.protobuf.ufx800.cmd;

/**
 * Holds both message types, their extensions and the descriptor state they share. The private
 * constructor means no instance of the holder itself is ever made.
 */
public final class UfxInfoCommand {
  private UfxInfoCommand() {}
  /**
   * Adds both extensions to the registry. A Request parsed with this registry decodes field 213 as
   * a GetUfxInfoReq, and a Response decodes field 313 as a GetUfxInfoResp. With a registry that
   * lacks them, those fields stay in the envelope's unknown-field set. Reading the two static
   * fields also initializes the nested classes first.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registry.add(de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq.getUfxInfoReq);
    registry.add(de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp.getUfxInfoResp);
  }
  /**
   * Read-only view shared by the request message and its builder. It adds nothing to
   * MessageOrBuilder because the request declares no fields of its own.
   */
  public interface GetUfxInfoReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
  }
  /**
   * Request message with no declared fields, so its wire form is only the unknown fields it
   * carries. The default instance therefore serializes to zero bytes.
   */
  public static final class GetUfxInfoReq extends
      com.google.protobuf.GeneratedMessage
      implements GetUfxInfoReqOrBuilder {
    // Use GetUfxInfoReq.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns the set taken from the builder at build time, or the shared empty set on the default
     * instance.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Called only from buildPartial. The builder is handed to the base class, and then the
     * builder's current unknown fields become this message's.
     */
    private GetUfxInfoReq(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Builds the default instance without a builder. Its field defaults are filled later by the
     * static block that calls initFields.
     */
    private GetUfxInfoReq(boolean noInit) {}
    
    /**
     * Shared singleton. The builders' typed mergeFrom compares against it by identity so that
     * merging it does nothing.
     */
    private static final GetUfxInfoReq defaultInstance = new GetUfxInfoReq(true);
    public static GetUfxInfoReq getDefaultInstance() {
      return defaultInstance;
    }
    
    public GetUfxInfoReq getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Returns the message-type descriptor that the outer class's static assigner stores.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.internal_static_UfxMgmtMessages_GetUfxInfoReq_descriptor;
    }
    
    /**
     * Reflection table that the base class uses for field access by descriptor. For this type it
     * lists no field names.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.internal_static_UfxMgmtMessages_GetUfxInfoReq_fieldAccessorTable;
    }
    
    /**
     * There are no declared fields to default, yet the static block still calls this on the
     * default instance.
     */
    private void initFields() {
    }
    /**
     * -1 means not yet computed and 1 means initialized. With no required fields, the first call
     * always stores 1.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Computes and caches the size first, then writes only the unknown fields, since no declared
     * fields exist.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks an uncomputed size. The message's content does not change after building, so the
     * first total stays valid.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization hands the choice of replacement object to the base class.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Every parse entry point follows one path: a fresh builder merges the input, then buildParsed
     * checks required fields. Nothing is required here, so only malformed or truncated input makes
     * it throw.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * Same path as above, with the registry passed to the merge step so the base class can type
     * any extensions it meets.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Byte-array form of the same builder-merge-then-buildParsed path.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream to its end as one message. Use parseDelimitedFrom when several messages
     * share one stream.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes. It returns null instead of a
     * message when mergeDelimitedFrom reports false because the stream ended before any prefix. A
     * loop reading delimited messages can stop on that null.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq parseDelimitedFrom(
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
     * Reads from an existing CodedInputStream without a size limit of its own, so the stream's own
     * limits apply.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each builder starts empty. newBuilder(prototype) and toBuilder copy an existing message into
     * a new builder through the typed mergeFrom.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Used by the base class when this message is nested inside a parent builder. Changes made
     * later are reported to that parent through onChanged.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of GetUfxInfoReq. It only ever holds unknown fields, which the base
     * class keeps.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.internal_static_UfxMgmtMessages_GetUfxInfoReq_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.internal_static_UfxMgmtMessages_GetUfxInfoReq_fieldAccessorTable;
      }
      
      // Construct using de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * The parent receives change notifications whenever this builder calls onChanged.
       */
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Private factory used by newBuilder and clone, so every builder is created here or by the
       * parent-aware constructor.
       */
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Only the base-class state, meaning the unknown fields, needs clearing.
       */
      public Builder clear() {
        super.clear();
        return this;
      }
      
      /**
       * Takes a snapshot with buildPartial, which skips the required-field check, and merges it
       * into a new builder. Later changes to either builder do not reach the other.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq.getDefaultInstance();
      }
      
      /**
       * Throws the unchecked UninitializedMessageException when isInitialized is false. For this
       * type the check always passes.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq build() {
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Parse-time variant of build. It runs the same check, but rethrows the failure as the
       * checked InvalidProtocolBufferException that the parse methods declare.
       */
      private de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Creates the message without any check, then calls onBuilt so the base class knows the
       * current state has been handed out.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq buildPartial() {
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq result = new de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq(this);
        onBuilt();
        return result;
      }
      
      /**
       * Dispatches to the typed merge when other has this exact type. Any other message goes
       * through the base class's descriptor-driven merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Merging the default instance is a no-op and returns at once. Otherwise only the other
       * message's unknown fields are added.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq other) {
        if (other == de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq.getDefaultInstance()) return this;
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * No required fields, so a builder in any state can be built.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Reads tags until readTag returns 0 at the end of input. Every tag is unknown here, so
       * parseUnknownField copies each field into a local set seeded with the current unknown
       * fields, which keeps data merged earlier. parseUnknownField returns false on an end-group
       * tag, which ends this message when it sits inside a group. Both exits store the set and
       * call onChanged. If reading throws, the fields read so far are not stored, because the set
       * is written back only on the two return paths.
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
      
      
      // @@protoc_insertion_point(builder_scope:UfxMgmtMessages.GetUfxInfoReq)
    }
    
    static {
      // Runs after defaultInstance exists and fills its field defaults. For the request there are
      // none.
      defaultInstance.initFields();
    }
    
    /**
     * Field number under which this message sits inside a Request. It must match the descriptor
     * data below.
     */
    public static final int GETUFXINFOREQ_FIELD_NUMBER = 213;
    /**
     * Extension of Request whose value type is GetUfxInfoReq. The first argument is the scope
     * whose descriptor declares the extension, and 0 is the extension's index there; the class and
     * default instance tell the extension which type to build when a value is parsed.
     */
    public static final
      com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufx800.RequestMessage.Request,
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq> getUfxInfoReq = com.google.protobuf.GeneratedMessage
          .newMessageScopedGeneratedExtension(
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq.getDefaultInstance(),
        0,
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq.class,
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq.getDefaultInstance());
    // @@protoc_insertion_point(class_scope:UfxMgmtMessages.GetUfxInfoReq)
  }
  
  /**
   * Read view shared by GetUfxInfoResp and its Builder, so code can accept either one. A has
   * method reports whether the field was set or parsed. A get method returns the value, or the
   * empty string when the field is absent.
   */
  public interface GetUfxInfoRespOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // required string productNumber = 1;
    boolean hasProductNumber();
    String getProductNumber();
    
    // required string hwVersion = 2;
    boolean hasHwVersion();
    String getHwVersion();
    
    // required string serialNumber = 3;
    boolean hasSerialNumber();
    String getSerialNumber();
    
    // required string macAddress = 4;
    boolean hasMacAddress();
    String getMacAddress();
    
    // required string bundleVersion = 5;
    boolean hasBundleVersion();
    String getBundleVersion();
    
    // required string bootloaderVersion = 6;
    boolean hasBootloaderVersion();
    String getBootloaderVersion();
    
    // required string osVersion = 7;
    boolean hasOsVersion();
    String getOsVersion();
    
    // required string firmwareVersion = 8;
    boolean hasFirmwareVersion();
    String getFirmwareVersion();
    
    // required string softwareId = 9;
    boolean hasSoftwareId();
    String getSoftwareId();
    
    // required string releaseVersion = 10;
    boolean hasReleaseVersion();
    String getReleaseVersion();
    
    // required string build = 11;
    boolean hasBuild();
    String getBuild();
    
    // optional string blBuildDate = 12;
    boolean hasBlBuildDate();
    String getBlBuildDate();
    
    // optional string osBuildDate = 13;
    boolean hasOsBuildDate();
    String getOsBuildDate();
    
    // optional string fwBuildDate = 14;
    boolean hasFwBuildDate();
    String getFwBuildDate();
  }
  /**
   * Response message with fourteen string fields. Each field is stored as either a String or raw
   * UTF-8 bytes, and presence is tracked in bitField0_. Fields 1 to 11 must be present for
   * isInitialized, build and the parse methods to succeed, while fields 12 to 14 may be absent.
   */
  public static final class GetUfxInfoResp extends
      com.google.protobuf.GeneratedMessage
      implements GetUfxInfoRespOrBuilder {
    // Use GetUfxInfoResp.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns the set taken from the builder, or the shared empty set on the default instance.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Copies only the unknown fields. buildPartial assigns the declared fields and presence bits
     * directly after construction.
     */
    private GetUfxInfoResp(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Constructs the default instance. Its fields stay null until the static block calls
     * initFields.
     */
    private GetUfxInfoResp(boolean noInit) {}
    
    /**
     * initFields in the static block below sets its field objects to empty strings. Its bitField0_
     * stays 0, so every has method on it returns false.
     */
    private static final GetUfxInfoResp defaultInstance = new GetUfxInfoResp(true);
    public static GetUfxInfoResp getDefaultInstance() {
      return defaultInstance;
    }
    
    public GetUfxInfoResp getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.internal_static_UfxMgmtMessages_GetUfxInfoResp_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.internal_static_UfxMgmtMessages_GetUfxInfoResp_fieldAccessorTable;
    }
    
    /**
     * Presence bits, one per field in field-number order: bit 0 (0x1) is productNumber and bit 13
     * (0x2000) is fwBuildDate. A field whose bit is clear is neither written nor counted, whatever
     * object it holds.
     */
    private int bitField0_;
    // required string productNumber = 1;
    public static final int PRODUCTNUMBER_FIELD_NUMBER = 1;
    /**
     * Holds a String or a ByteString. Parsing stores raw bytes, and the two accessors below
     * convert lazily and keep whichever form was asked for last.
     */
    private java.lang.Object productNumber_;
    /**
     * True only when the field was parsed from input or set on the builder before building.
     */
    public boolean hasProductNumber() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Converts raw bytes to text on the first read. The String is cached only when the bytes are
     * valid UTF-8. Otherwise the bytes are kept so re-serializing writes them unchanged, and each
     * read decodes them again, with toStringUtf8 substituting replacement characters for bad
     * sequences.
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
    /**
     * Encodes a String once and keeps the resulting ByteString. writeTo and getSerializedSize both
     * call this, so the text is not encoded twice.
     */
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
    
    // required string hwVersion = 2;
    public static final int HWVERSION_FIELD_NUMBER = 2;
    /**
     * Same lazy String-or-bytes scheme as productNumber_, with presence bit 0x2.
     */
    private java.lang.Object hwVersion_;
    public boolean hasHwVersion() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Caches the decoded text only for valid UTF-8, as getProductNumber does.
     */
    public String getHwVersion() {
      java.lang.Object ref = hwVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          hwVersion_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getHwVersionBytes() {
      java.lang.Object ref = hwVersion_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        hwVersion_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // required string serialNumber = 3;
    public static final int SERIALNUMBER_FIELD_NUMBER = 3;
    /**
     * Same scheme, presence bit 0x4.
     */
    private java.lang.Object serialNumber_;
    public boolean hasSerialNumber() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getSerialNumber() {
      java.lang.Object ref = serialNumber_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          serialNumber_ = s;
        }
        return s;
      }
    }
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
    
    // required string macAddress = 4;
    public static final int MACADDRESS_FIELD_NUMBER = 4;
    /**
     * Same scheme, presence bit 0x8.
     */
    private java.lang.Object macAddress_;
    public boolean hasMacAddress() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public String getMacAddress() {
      java.lang.Object ref = macAddress_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          macAddress_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getMacAddressBytes() {
      java.lang.Object ref = macAddress_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        macAddress_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // required string bundleVersion = 5;
    public static final int BUNDLEVERSION_FIELD_NUMBER = 5;
    /**
     * Same scheme, presence bit 0x10.
     */
    private java.lang.Object bundleVersion_;
    public boolean hasBundleVersion() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public String getBundleVersion() {
      java.lang.Object ref = bundleVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          bundleVersion_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getBundleVersionBytes() {
      java.lang.Object ref = bundleVersion_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        bundleVersion_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // required string bootloaderVersion = 6;
    public static final int BOOTLOADERVERSION_FIELD_NUMBER = 6;
    /**
     * Same scheme, presence bit 0x20.
     */
    private java.lang.Object bootloaderVersion_;
    public boolean hasBootloaderVersion() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public String getBootloaderVersion() {
      java.lang.Object ref = bootloaderVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          bootloaderVersion_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getBootloaderVersionBytes() {
      java.lang.Object ref = bootloaderVersion_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        bootloaderVersion_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // required string osVersion = 7;
    public static final int OSVERSION_FIELD_NUMBER = 7;
    /**
     * Same scheme, presence bit 0x40.
     */
    private java.lang.Object osVersion_;
    public boolean hasOsVersion() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public String getOsVersion() {
      java.lang.Object ref = osVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          osVersion_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getOsVersionBytes() {
      java.lang.Object ref = osVersion_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        osVersion_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // required string firmwareVersion = 8;
    public static final int FIRMWAREVERSION_FIELD_NUMBER = 8;
    /**
     * Same scheme, presence bit 0x80.
     */
    private java.lang.Object firmwareVersion_;
    public boolean hasFirmwareVersion() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public String getFirmwareVersion() {
      java.lang.Object ref = firmwareVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          firmwareVersion_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getFirmwareVersionBytes() {
      java.lang.Object ref = firmwareVersion_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        firmwareVersion_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // required string softwareId = 9;
    public static final int SOFTWAREID_FIELD_NUMBER = 9;
    /**
     * Same scheme, presence bit 0x100.
     */
    private java.lang.Object softwareId_;
    public boolean hasSoftwareId() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public String getSoftwareId() {
      java.lang.Object ref = softwareId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          softwareId_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getSoftwareIdBytes() {
      java.lang.Object ref = softwareId_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        softwareId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // required string releaseVersion = 10;
    public static final int RELEASEVERSION_FIELD_NUMBER = 10;
    /**
     * Same scheme, presence bit 0x200.
     */
    private java.lang.Object releaseVersion_;
    public boolean hasReleaseVersion() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public String getReleaseVersion() {
      java.lang.Object ref = releaseVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          releaseVersion_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getReleaseVersionBytes() {
      java.lang.Object ref = releaseVersion_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        releaseVersion_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // required string build = 11;
    public static final int BUILD_FIELD_NUMBER = 11;
    /**
     * Same scheme, presence bit 0x400. This is the last field that isInitialized requires.
     */
    private java.lang.Object build_;
    public boolean hasBuild() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public String getBuild() {
      java.lang.Object ref = build_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          build_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getBuildBytes() {
      java.lang.Object ref = build_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        build_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string blBuildDate = 12;
    public static final int BLBUILDDATE_FIELD_NUMBER = 12;
    /**
     * Same scheme, presence bit 0x800. It is optional, so its absence never fails isInitialized.
     */
    private java.lang.Object blBuildDate_;
    public boolean hasBlBuildDate() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    public String getBlBuildDate() {
      java.lang.Object ref = blBuildDate_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          blBuildDate_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getBlBuildDateBytes() {
      java.lang.Object ref = blBuildDate_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        blBuildDate_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string osBuildDate = 13;
    public static final int OSBUILDDATE_FIELD_NUMBER = 13;
    /**
     * Same scheme, presence bit 0x1000. It is optional.
     */
    private java.lang.Object osBuildDate_;
    public boolean hasOsBuildDate() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    public String getOsBuildDate() {
      java.lang.Object ref = osBuildDate_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          osBuildDate_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getOsBuildDateBytes() {
      java.lang.Object ref = osBuildDate_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        osBuildDate_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string fwBuildDate = 14;
    public static final int FWBUILDDATE_FIELD_NUMBER = 14;
    /**
     * Same scheme, presence bit 0x2000, the highest bit this type uses. It is optional.
     */
    private java.lang.Object fwBuildDate_;
    public boolean hasFwBuildDate() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    public String getFwBuildDate() {
      java.lang.Object ref = fwBuildDate_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          fwBuildDate_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getFwBuildDateBytes() {
      java.lang.Object ref = fwBuildDate_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        fwBuildDate_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    /**
     * Sets every field object to the empty string so getters on the default instance return that
     * rather than null. Presence bits are untouched, so has methods still report absence.
     */
    private void initFields() {
      productNumber_ = "";
      hwVersion_ = "";
      serialNumber_ = "";
      macAddress_ = "";
      bundleVersion_ = "";
      bootloaderVersion_ = "";
      osVersion_ = "";
      firmwareVersion_ = "";
      softwareId_ = "";
      releaseVersion_ = "";
      build_ = "";
      blBuildDate_ = "";
      osBuildDate_ = "";
      fwBuildDate_ = "";
    }
    /**
     * -1 means not computed, 0 means a required field is missing, and 1 means all are present.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Checks the eleven required fields in field order and stops at the first one missing, caching
     * 0. For example, a message parsed from bytes holding only fields 1 and 2 fails at
     * hasSerialNumber, and later calls return false straight from the cache. The optional fields
     * 12 to 14 are never checked.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!hasProductNumber()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasHwVersion()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSerialNumber()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasMacAddress()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasBundleVersion()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasBootloaderVersion()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasOsVersion()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasFirmwareVersion()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSoftwareId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasReleaseVersion()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasBuild()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes each present field in ascending field-number order as length-delimited bytes, then
     * the unknown fields last. Calling getSerializedSize first fills the size cache before any
     * output. Values go out as ByteString, which turns a cached String into UTF-8 once and keeps
     * it.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getProductNumberBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getHwVersionBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getSerialNumberBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getMacAddressBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getBundleVersionBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getBootloaderVersionBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getOsVersionBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getFirmwareVersionBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(9, getSoftwareIdBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBytes(10, getReleaseVersionBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(11, getBuildBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeBytes(12, getBlBuildDateBytes());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeBytes(13, getOsBuildDateBytes());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeBytes(14, getFwBuildDateBytes());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks the size as not yet computed.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums computeBytesSize for each present field, covering tag, length varint and payload, adds
     * the unknown fields and caches the total. For example, a productNumber of five ASCII
     * characters alone costs 1 tag byte, 1 length byte and 5 data bytes, so 7.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getProductNumberBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getHwVersionBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getSerialNumberBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getMacAddressBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getBundleVersionBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, getBootloaderVersionBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(7, getOsVersionBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(8, getFirmwareVersionBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(9, getSoftwareIdBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(10, getReleaseVersionBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(11, getBuildBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(12, getBlBuildDateBytes());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(13, getOsBuildDateBytes());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(14, getFwBuildDateBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      // Java serialization hands the choice of replacement object to the base class.
      return super.writeReplace();
    }
    
    /**
     * Input missing any of the eleven required fields makes buildParsed throw
     * InvalidProtocolBufferException, as does malformed input. A partially filled message is never
     * returned from these methods.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * Same as above, with the registry passed to the merge so extensions can be typed.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream to its end as one message.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then that many bytes. It returns null when the stream ends
     * before any prefix, and throws if the message that follows lacks a required field.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp parseDelimitedFrom(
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
     * Reads from an existing CodedInputStream using that stream's own limits.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each builder starts with all fields empty and no presence bits set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies every field present in the prototype, plus its unknown fields, into a new builder.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Used by the base class for nested builders. Changes are reported to the parent through
     * onChanged.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable state for GetUfxInfoResp, with its own presence bits and lazily converted field
     * objects. Setters reject null, mark the field present and call onChanged so any parent
     * builder learns of the change. The clear methods drop the bit and restore the empty default.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoRespOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.internal_static_UfxMgmtMessages_GetUfxInfoResp_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.internal_static_UfxMgmtMessages_GetUfxInfoResp_fieldAccessorTable;
      }
      
      // Construct using de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field to the empty string and clears each presence bit. Afterwards none of
       * the fourteen bits is set, and build would fail until the required fields are set again.
       */
      public Builder clear() {
        super.clear();
        productNumber_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        hwVersion_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        serialNumber_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        macAddress_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        bundleVersion_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        bootloaderVersion_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        osVersion_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        firmwareVersion_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        softwareId_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        releaseVersion_ = "";
        bitField0_ = (bitField0_ & ~0x00000200);
        build_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        blBuildDate_ = "";
        bitField0_ = (bitField0_ & ~0x00000800);
        osBuildDate_ = "";
        bitField0_ = (bitField0_ & ~0x00001000);
        fwBuildDate_ = "";
        bitField0_ = (bitField0_ & ~0x00002000);
        return this;
      }
      
      /**
       * Copies through buildPartial, which skips the required-field check, so even an incomplete
       * builder can be cloned.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp.getDefaultInstance();
      }
      
      /**
       * Throws the unchecked UninitializedMessageException if any of the eleven required fields
       * lacks its bit. buildPartial returns a message without that check.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp build() {
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Used by the parse methods. A missing required field becomes the checked
       * InvalidProtocolBufferException instead.
       */
      private de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies each field object into the new message without converting it and rebuilds the
       * message's presence mask bit by bit from the builder's. The objects are immutable Strings
       * or ByteStrings, and later builder changes replace the builder's reference, so they do not
       * reach the built message.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp buildPartial() {
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp result = new de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp(this);
        // Only bits that the builder had set are carried over. The fourteen checks below map each
        // bit to the same position in the message.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.productNumber_ = productNumber_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.hwVersion_ = hwVersion_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.serialNumber_ = serialNumber_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.macAddress_ = macAddress_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.bundleVersion_ = bundleVersion_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.bootloaderVersion_ = bootloaderVersion_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.osVersion_ = osVersion_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.firmwareVersion_ = firmwareVersion_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.softwareId_ = softwareId_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.releaseVersion_ = releaseVersion_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.build_ = build_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.blBuildDate_ = blBuildDate_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.osBuildDate_ = osBuildDate_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.fwBuildDate_ = fwBuildDate_;
        // Assigned after all fields are copied, so the message's has methods match the builder's
        // at this moment exactly.
        result.bitField0_ = to_bitField0_;
        // Lets the base class record that this state has been built.
        onBuilt();
        return result;
      }
      
      /**
       * Dispatches to the typed merge for the same type. Other message types use the base class's
       * descriptor-driven merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Overwrites this builder's value for each field present in other and leaves the rest alone,
       * so fields absent in other never clear anything here. For example, if other has build and
       * blBuildDate set, both now come from other, while productNumber keeps this builder's value
       * when other lacks it. Values are read through other's getters, so bytes are decoded to
       * String before they are set.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp other) {
        // Merging the default instance cannot change anything, since none of its presence bits is
        // set.
        if (other == de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp.getDefaultInstance()) return this;
        if (other.hasProductNumber()) {
          setProductNumber(other.getProductNumber());
        }
        if (other.hasHwVersion()) {
          setHwVersion(other.getHwVersion());
        }
        if (other.hasSerialNumber()) {
          setSerialNumber(other.getSerialNumber());
        }
        if (other.hasMacAddress()) {
          setMacAddress(other.getMacAddress());
        }
        if (other.hasBundleVersion()) {
          setBundleVersion(other.getBundleVersion());
        }
        if (other.hasBootloaderVersion()) {
          setBootloaderVersion(other.getBootloaderVersion());
        }
        if (other.hasOsVersion()) {
          setOsVersion(other.getOsVersion());
        }
        if (other.hasFirmwareVersion()) {
          setFirmwareVersion(other.getFirmwareVersion());
        }
        if (other.hasSoftwareId()) {
          setSoftwareId(other.getSoftwareId());
        }
        if (other.hasReleaseVersion()) {
          setReleaseVersion(other.getReleaseVersion());
        }
        if (other.hasBuild()) {
          setBuild(other.getBuild());
        }
        if (other.hasBlBuildDate()) {
          setBlBuildDate(other.getBlBuildDate());
        }
        if (other.hasOsBuildDate()) {
          setOsBuildDate(other.getOsBuildDate());
        }
        if (other.hasFwBuildDate()) {
          setFwBuildDate(other.getFwBuildDate());
        }
        // Unknown fields of both sides are combined by the base class.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Runs the same eleven required-field checks as the message's isInitialized, but without
       * caching, because the builder keeps changing.
       */
      public final boolean isInitialized() {
        if (!hasProductNumber()) {
          
          return false;
        }
        if (!hasHwVersion()) {
          
          return false;
        }
        if (!hasSerialNumber()) {
          
          return false;
        }
        if (!hasMacAddress()) {
          
          return false;
        }
        if (!hasBundleVersion()) {
          
          return false;
        }
        if (!hasBootloaderVersion()) {
          
          return false;
        }
        if (!hasOsVersion()) {
          
          return false;
        }
        if (!hasFirmwareVersion()) {
          
          return false;
        }
        if (!hasSoftwareId()) {
          
          return false;
        }
        if (!hasReleaseVersion()) {
          
          return false;
        }
        if (!hasBuild()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Each case value is a wire tag: the field number shifted left three bits, OR-ed with wire
       * type 2 for length-delimited data. Field 1 gives 8+2 = 10, and field 14 gives 112+2 = 114.
       * A known tag sets its bit and stores the raw ByteString, and the getters decode it later. A
       * field number seen twice keeps the later value.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Seeded with the current unknown fields, so fields merged earlier survive this parse.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          // The default label catches only tags that no case names, wherever it appears among the
          // cases. That includes these field numbers sent with another wire type.
          switch (tag) {
            // readTag returns 0 at the end of input, which is the normal way out of the loop.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              // parseUnknownField copies the field into the set. It returns false on an end-group
              // tag, which ends this message when it sits inside a group.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              productNumber_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              hwVersion_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              serialNumber_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              macAddress_ = input.readBytes();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              bundleVersion_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              bootloaderVersion_ = input.readBytes();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000040;
              osVersion_ = input.readBytes();
              break;
            }
            case 66: {
              bitField0_ |= 0x00000080;
              firmwareVersion_ = input.readBytes();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              softwareId_ = input.readBytes();
              break;
            }
            case 82: {
              bitField0_ |= 0x00000200;
              releaseVersion_ = input.readBytes();
              break;
            }
            case 90: {
              bitField0_ |= 0x00000400;
              build_ = input.readBytes();
              break;
            }
            case 98: {
              bitField0_ |= 0x00000800;
              blBuildDate_ = input.readBytes();
              break;
            }
            case 106: {
              bitField0_ |= 0x00001000;
              osBuildDate_ = input.readBytes();
              break;
            }
            case 114: {
              bitField0_ |= 0x00002000;
              fwBuildDate_ = input.readBytes();
              break;
            }
          }
        }
      }
      
      /**
       * Same bit layout as the message's bitField0_. buildPartial copies it across.
       */
      private int bitField0_;
      
      // required string productNumber = 1;
      private java.lang.Object productNumber_ = "";
      /**
       * The field above starts as the empty string, so getProductNumber never returns null even
       * before anything is set.
       */
      public boolean hasProductNumber() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Unlike the message getter, this caches the decoded String whether or not the bytes were
       * valid UTF-8. After one read, the builder holds text in place of the original bytes.
       */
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
       * Null is rejected with NullPointerException before any state changes. An empty string is
       * accepted and counts as present.
       */
      public Builder setProductNumber(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        productNumber_ = value;
        onChanged();
        return this;
      }
      /**
       * Drops the presence bit and restores the default instance's value, which initFields made
       * the empty string.
       */
      public Builder clearProductNumber() {
        bitField0_ = (bitField0_ & ~0x00000001);
        productNumber_ = getDefaultInstance().getProductNumber();
        onChanged();
        return this;
      }
      /**
       * Package-private. It stores raw bytes as given and leaves decoding to the getters.
       */
      void setProductNumber(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000001;
        productNumber_ = value;
        onChanged();
      }
      
      // required string hwVersion = 2;
      private java.lang.Object hwVersion_ = "";
      /**
       * Presence bit 0x2. The get, set and clear methods below follow the productNumber pattern.
       */
      public boolean hasHwVersion() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public String getHwVersion() {
        java.lang.Object ref = hwVersion_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          hwVersion_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setHwVersion(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        hwVersion_ = value;
        onChanged();
        return this;
      }
      public Builder clearHwVersion() {
        bitField0_ = (bitField0_ & ~0x00000002);
        hwVersion_ = getDefaultInstance().getHwVersion();
        onChanged();
        return this;
      }
      void setHwVersion(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000002;
        hwVersion_ = value;
        onChanged();
      }
      
      // required string serialNumber = 3;
      private java.lang.Object serialNumber_ = "";
      /**
       * Presence bit 0x4, with the same setter and clear pattern.
       */
      public boolean hasSerialNumber() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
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
      public Builder setSerialNumber(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        serialNumber_ = value;
        onChanged();
        return this;
      }
      public Builder clearSerialNumber() {
        bitField0_ = (bitField0_ & ~0x00000004);
        serialNumber_ = getDefaultInstance().getSerialNumber();
        onChanged();
        return this;
      }
      void setSerialNumber(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000004;
        serialNumber_ = value;
        onChanged();
      }
      
      // required string macAddress = 4;
      private java.lang.Object macAddress_ = "";
      /**
       * Presence bit 0x8, with the same setter and clear pattern.
       */
      public boolean hasMacAddress() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public String getMacAddress() {
        java.lang.Object ref = macAddress_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          macAddress_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setMacAddress(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        macAddress_ = value;
        onChanged();
        return this;
      }
      public Builder clearMacAddress() {
        bitField0_ = (bitField0_ & ~0x00000008);
        macAddress_ = getDefaultInstance().getMacAddress();
        onChanged();
        return this;
      }
      void setMacAddress(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000008;
        macAddress_ = value;
        onChanged();
      }
      
      // required string bundleVersion = 5;
      private java.lang.Object bundleVersion_ = "";
      /**
       * Presence bit 0x10, with the same setter and clear pattern.
       */
      public boolean hasBundleVersion() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public String getBundleVersion() {
        java.lang.Object ref = bundleVersion_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          bundleVersion_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setBundleVersion(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        bundleVersion_ = value;
        onChanged();
        return this;
      }
      public Builder clearBundleVersion() {
        bitField0_ = (bitField0_ & ~0x00000010);
        bundleVersion_ = getDefaultInstance().getBundleVersion();
        onChanged();
        return this;
      }
      void setBundleVersion(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000010;
        bundleVersion_ = value;
        onChanged();
      }
      
      // required string bootloaderVersion = 6;
      private java.lang.Object bootloaderVersion_ = "";
      /**
       * Presence bit 0x20, with the same setter and clear pattern.
       */
      public boolean hasBootloaderVersion() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public String getBootloaderVersion() {
        java.lang.Object ref = bootloaderVersion_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          bootloaderVersion_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setBootloaderVersion(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        bootloaderVersion_ = value;
        onChanged();
        return this;
      }
      public Builder clearBootloaderVersion() {
        bitField0_ = (bitField0_ & ~0x00000020);
        bootloaderVersion_ = getDefaultInstance().getBootloaderVersion();
        onChanged();
        return this;
      }
      void setBootloaderVersion(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000020;
        bootloaderVersion_ = value;
        onChanged();
      }
      
      // required string osVersion = 7;
      private java.lang.Object osVersion_ = "";
      /**
       * Presence bit 0x40, with the same setter and clear pattern.
       */
      public boolean hasOsVersion() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public String getOsVersion() {
        java.lang.Object ref = osVersion_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          osVersion_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setOsVersion(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        osVersion_ = value;
        onChanged();
        return this;
      }
      public Builder clearOsVersion() {
        bitField0_ = (bitField0_ & ~0x00000040);
        osVersion_ = getDefaultInstance().getOsVersion();
        onChanged();
        return this;
      }
      void setOsVersion(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000040;
        osVersion_ = value;
        onChanged();
      }
      
      // required string firmwareVersion = 8;
      private java.lang.Object firmwareVersion_ = "";
      /**
       * Presence bit 0x80, with the same setter and clear pattern.
       */
      public boolean hasFirmwareVersion() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public String getFirmwareVersion() {
        java.lang.Object ref = firmwareVersion_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          firmwareVersion_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setFirmwareVersion(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        firmwareVersion_ = value;
        onChanged();
        return this;
      }
      public Builder clearFirmwareVersion() {
        bitField0_ = (bitField0_ & ~0x00000080);
        firmwareVersion_ = getDefaultInstance().getFirmwareVersion();
        onChanged();
        return this;
      }
      void setFirmwareVersion(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000080;
        firmwareVersion_ = value;
        onChanged();
      }
      
      // required string softwareId = 9;
      private java.lang.Object softwareId_ = "";
      /**
       * Presence bit 0x100, with the same setter and clear pattern.
       */
      public boolean hasSoftwareId() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public String getSoftwareId() {
        java.lang.Object ref = softwareId_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          softwareId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setSoftwareId(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        softwareId_ = value;
        onChanged();
        return this;
      }
      public Builder clearSoftwareId() {
        bitField0_ = (bitField0_ & ~0x00000100);
        softwareId_ = getDefaultInstance().getSoftwareId();
        onChanged();
        return this;
      }
      void setSoftwareId(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000100;
        softwareId_ = value;
        onChanged();
      }
      
      // required string releaseVersion = 10;
      private java.lang.Object releaseVersion_ = "";
      /**
       * Presence bit 0x200, with the same setter and clear pattern.
       */
      public boolean hasReleaseVersion() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      public String getReleaseVersion() {
        java.lang.Object ref = releaseVersion_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          releaseVersion_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setReleaseVersion(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
        releaseVersion_ = value;
        onChanged();
        return this;
      }
      public Builder clearReleaseVersion() {
        bitField0_ = (bitField0_ & ~0x00000200);
        releaseVersion_ = getDefaultInstance().getReleaseVersion();
        onChanged();
        return this;
      }
      void setReleaseVersion(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000200;
        releaseVersion_ = value;
        onChanged();
      }
      
      // required string build = 11;
      private java.lang.Object build_ = "";
      /**
       * Presence bit 0x400. This is the last field that builder isInitialized checks.
       */
      public boolean hasBuild() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      public String getBuild() {
        java.lang.Object ref = build_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          build_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setBuild(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        build_ = value;
        onChanged();
        return this;
      }
      public Builder clearBuild() {
        bitField0_ = (bitField0_ & ~0x00000400);
        build_ = getDefaultInstance().getBuild();
        onChanged();
        return this;
      }
      void setBuild(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000400;
        build_ = value;
        onChanged();
      }
      
      // optional string blBuildDate = 12;
      private java.lang.Object blBuildDate_ = "";
      /**
       * Presence bit 0x800. It is optional, so clearing it does not stop build from succeeding.
       */
      public boolean hasBlBuildDate() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      public String getBlBuildDate() {
        java.lang.Object ref = blBuildDate_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          blBuildDate_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setBlBuildDate(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
        blBuildDate_ = value;
        onChanged();
        return this;
      }
      public Builder clearBlBuildDate() {
        bitField0_ = (bitField0_ & ~0x00000800);
        blBuildDate_ = getDefaultInstance().getBlBuildDate();
        onChanged();
        return this;
      }
      void setBlBuildDate(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000800;
        blBuildDate_ = value;
        onChanged();
      }
      
      // optional string osBuildDate = 13;
      private java.lang.Object osBuildDate_ = "";
      /**
       * Presence bit 0x1000. It is optional.
       */
      public boolean hasOsBuildDate() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      public String getOsBuildDate() {
        java.lang.Object ref = osBuildDate_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          osBuildDate_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setOsBuildDate(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
        osBuildDate_ = value;
        onChanged();
        return this;
      }
      public Builder clearOsBuildDate() {
        bitField0_ = (bitField0_ & ~0x00001000);
        osBuildDate_ = getDefaultInstance().getOsBuildDate();
        onChanged();
        return this;
      }
      void setOsBuildDate(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00001000;
        osBuildDate_ = value;
        onChanged();
      }
      
      // optional string fwBuildDate = 14;
      private java.lang.Object fwBuildDate_ = "";
      /**
       * Presence bit 0x2000, the highest bit in the mask. It is optional.
       */
      public boolean hasFwBuildDate() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      public String getFwBuildDate() {
        java.lang.Object ref = fwBuildDate_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          fwBuildDate_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setFwBuildDate(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
        fwBuildDate_ = value;
        onChanged();
        return this;
      }
      public Builder clearFwBuildDate() {
        bitField0_ = (bitField0_ & ~0x00002000);
        fwBuildDate_ = getDefaultInstance().getFwBuildDate();
        onChanged();
        return this;
      }
      void setFwBuildDate(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00002000;
        fwBuildDate_ = value;
        onChanged();
      }
      
      // @@protoc_insertion_point(builder_scope:UfxMgmtMessages.GetUfxInfoResp)
    }
    
    static {
      // Runs after defaultInstance is created, so its getters return empty strings rather than
      // null.
      defaultInstance.initFields();
    }
    
    /**
     * Field number under which this message sits inside a Response. It must match the descriptor
     * data below.
     */
    public static final int GETUFXINFORESP_FIELD_NUMBER = 313;
    /**
     * Extension of Response whose value type is GetUfxInfoResp. The first argument is the scope
     * that declares it and 0 is its index there. The class and default instance tell the extension
     * what to build when parsing, so parsing a Response runs this type's required-field checks on
     * the payload.
     */
    public static final
      com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufx800.ResponseMessage.Response,
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp> getUfxInfoResp = com.google.protobuf.GeneratedMessage
          .newMessageScopedGeneratedExtension(
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp.getDefaultInstance(),
        0,
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp.class,
        de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp.getDefaultInstance());
    // @@protoc_insertion_point(class_scope:UfxMgmtMessages.GetUfxInfoResp)
  }
  
  /**
   * These four fields are assigned once by the assigner in the static block below and only read
   * afterwards.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_UfxMgmtMessages_GetUfxInfoReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UfxMgmtMessages_GetUfxInfoReq_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_UfxMgmtMessages_GetUfxInfoResp_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UfxMgmtMessages_GetUfxInfoResp_fieldAccessorTable;
  
  /**
   * Returns the file-level descriptor, set by the assigner during class initialization.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor for both message types and both extensions. The call at the end
    // of this block parses it.
    java.lang.String[] descriptorData = {
      "\n\020UfxInfoCmd.proto\022\017UfxMgmtMessages\032\rRequ" +
      "est.proto\032\016Response.proto\"a\n\rGetUfxInfoRe" +
      "q2P\n\rgetUfxInfoReq\022\030.UfxMgmtMessages.Req" +
      "uest\030\325\001 \001(\0132\036.UfxMgmtMessages.GetUfxInfo" +
      "Req\"\221\003\n\016GetUfxInfoResp\022\025\n\rproductNumber\030" +
      "\001 \002(\t\022\021\n\thwVersion\030\002 \002(\t\022\024\n\014serialNumbe" +
      "r\030\003 \002(\t\022\022\n\nmacAddress\030\004 \002(\t\022\025\n\rbundleVer" +
      "sion\030\005 \002(\t\022\031\n\021bootloaderVersion\030\006 \002(\t\022\021\n" +
      "\tosVersion\030\007 \002(\t\022\027\n\017firmwareVersion\030\010 \002(\t" +
      "\022\022\n\nsoftwareId\030\t \002(\t\022\026\n\016releaseVersion\030\n" +
      " \002(\t\022\r\n\005build\030\013 \002(\t\022\023\n\013blBuildDate\030\014 \001(\t" +
      "\022\023\n\013osBuildDate\030\r \001(\t\022\023\n\013fwBuildDate\030\016 \001" +
      "(\t2S\n\016getUfxInfoResp\022\031.UfxMgmtMessages.Re" +
      "sponse\030\271\002 \001(\0132\037.UfxMgmtMessages.GetUfxIn" +
      "foRespB5\n#de.zalbenex.ses.protobuf.ufx800" +
      ".cmdB\016UfxInfoCommand"
    };
    // Called by the library once the descriptor is built and linked to its dependencies. It stores
    // the root and looks up the two message types by position: 0 is the request and 1 is the
    // response. That order must match the descriptor's declaration order.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_UfxMgmtMessages_GetUfxInfoReq_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The empty name array means reflection finds no declared fields on the request.
          internal_static_UfxMgmtMessages_GetUfxInfoReq_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UfxMgmtMessages_GetUfxInfoReq_descriptor,
              new java.lang.String[] { },
              de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq.class,
              de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoReq.Builder.class);
          internal_static_UfxMgmtMessages_GetUfxInfoResp_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // Field stems listed in descriptor field order. Reflection matches them by position and
          // derives the hasX, getX and setX method names from them. Renaming an accessor without
          // changing its stem here would break that lookup.
          internal_static_UfxMgmtMessages_GetUfxInfoResp_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UfxMgmtMessages_GetUfxInfoResp_descriptor,
              new java.lang.String[] { "ProductNumber", "HwVersion", "SerialNumber", "MacAddress", "BundleVersion", "BootloaderVersion", "OsVersion", "FirmwareVersion", "SoftwareId", "ReleaseVersion", "Build", "BlBuildDate", "OsBuildDate", "FwBuildDate", },
              de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp.class,
              de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp.Builder.class);
          // Returning null tells the library that no extension registry is needed to parse the
          // descriptor again.
          return null;
        }
      };
    // Parses the data against the Request and Response file descriptors it depends on. Calling
    // their getDescriptor initializes those classes first, which the two extensions need since
    // they extend types declared there.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          de.zalbenex.ses.protobuf.ufx800.RequestMessage.getDescriptor(),
          de.zalbenex.ses.protobuf.ufx800.ResponseMessage.getDescriptor(),
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
