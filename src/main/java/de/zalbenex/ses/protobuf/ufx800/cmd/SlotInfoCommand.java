/*
 * Java protocol-buffer message classes for a slot-information exchange. GetSlotInfoReq is an empty
 * request carried as extension 223 of RequestMessage.Request. GetSlotInfoResp is a response
 * carried as extension 323 of ResponseMessage.Response, and it holds a repeated list of
 * ModuleInfoMsg records. Each message class is immutable and is built only through its nested
 * Builder; the static parseFrom helpers run Builder.mergeFrom over the wire bytes and then check
 * required fields. Field presence lives in bitField0_ bits, which the getters, writeTo,
 * getSerializedSize and buildPartial all read. The outer static initializer builds the
 * FileDescriptor and fills the descriptor and accessor-table fields that every getDescriptor call
 * reads, and callers must run registerAllExtensions on a registry before parsing if the two
 * extensions are to be recognized.
 */
package de.zalbenex.ses.protobuf.ufx800.cmd;

/**
 * Holds the three message types, their enums, the two extensions and the shared descriptor state.
 * The private constructor stops anyone from creating an instance, so everything is reached through
 * static members.
 */
public final class SlotInfoCommand {
  private SlotInfoCommand() {}
  /**
   * Adds both extensions to the caller's registry. A parser given that registry decodes field 223
   * of a Request as GetSlotInfoReq and field 323 of a Response as GetSlotInfoResp; a parser
   * without it keeps those fields as unknown bytes. Reading the two static extension fields here
   * triggers the static initializers of the nested classes, and those initializers create the
   * extension objects.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registry.add(de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq.getSlotInfoReq);
    registry.add(de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp.getSlotInfoResp);
  }
  /**
   * Read view shared by the request message and its builder. It adds nothing to MessageOrBuilder
   * because the request has no fields of its own.
   */
  public interface GetSlotInfoReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
  }
  /**
   * Protobuf type {@code UfxMgmtMessages.GetSlotInfoReq}
   */
  public static final class GetSlotInfoReq extends
      com.google.protobuf.GeneratedMessage
      implements GetSlotInfoReqOrBuilder {
    // Use GetSlotInfoReq.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns the unknown-field set kept in this class. writeTo and getSerializedSize read it
     * through this method, so bytes kept from parsing are written back out unchanged.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Only buildPartial calls this. It copies the builder's unknown fields, which are the
     * request's entire content.
     */
    private GetSlotInfoReq(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Bare constructor used once, in the static block, to create the default instance without
     * going through a builder.
     */
    private GetSlotInfoReq(boolean noInit) {}

    /**
     * Shared empty request. Builder.mergeFrom compares against it by identity to skip work, and
     * the extension below uses it as both scope and default value.
     */
    private static final GetSlotInfoReq defaultInstance;
    public static GetSlotInfoReq getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Returns the same shared instance that getDefaultInstance returns, as the instance-level form
     * the runtime expects.
     */
    public GetSlotInfoReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads the descriptor field that the outer class's static initializer fills in; this is
     * message type 0 of the file.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_GetSlotInfoReq_descriptor;
    }

    /**
     * Reflection table that GeneratedMessage uses for field access by descriptor. For the request
     * it lists no fields.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_GetSlotInfoReq_fieldAccessorTable;
    }

    /**
     * Called once by the static block. The request has no fields, so there is nothing to set.
     */
    private void initFields() {
    }
    /**
     * Caches the required-field check: -1 means not yet computed, 0 means false and 1 means true.
     * The cache stays valid because a built message does not change.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * With no required fields the answer is true. The first call stores 1, and every later call
     * returns from the cache.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Calls getSerializedSize first so the size cache is filled before any bytes are written. It
     * then writes only the unknown fields, because the request carries nothing else.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      getUnknownFields().writeTo(output);
    }

    /**
     * Holds -1 until the first getSerializedSize call computes and stores the size.
     */
    private int memoizedSerializedSize = -1;
    /**
     * The size is just the size of the unknown fields. An empty request has size 0, and that value
     * is stored so the next call returns at once.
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
    /**
     * Java serialization is delegated to the replacement object from the superclass and does not
     * use the fields here directly.
     */
    @Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Every parseFrom variant takes the same path: a fresh builder merges the input, then
     * buildParsed rejects an incomplete result with InvalidProtocolBufferException.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * Same as the plain variant, except the registry is passed down to the builder's mergeFrom for
     * any extensions met in the input.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes as one message. It returns null,
     * without throwing, when mergeDelimitedFrom reports that the stream ended before a new message
     * began.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq parseDelimitedFrom(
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
     * Reads from the current position of an already wrapped stream until readTag returns 0 at end
     * of input.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each call returns a new, independent and empty builder.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from a copy of prototype's content by merging it into an empty builder; toBuilder
     * applies this to the current message.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Creates a builder bound to a parent builder. It is used when this message is edited as a
     * nested field, so that changes are reported to the parent through onChanged.
     */
    @Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_GetSlotInfoReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_GetSlotInfoReq_fieldAccessorTable;
      }

      // Construct using de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq.newBuilder()
      private Builder() {
        // Called from both constructors so that the alwaysUseFieldBuilders flag is honoured
        // however the builder is created.
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The flag changes nothing here because the request has no nested message fields to wrap in
       * field builders.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets the state kept by the superclass; for the request that is only the unknown fields.
       */
      public Builder clear() {
        super.clear();
        return this;
      }

      /**
       * Builds a partial message from the current state and merges it into a new builder, so
       * afterwards the clone and this builder change independently.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      /**
       * Returns the same descriptor as the static getDescriptor; the runtime calls it through an
       * instance.
       */
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_GetSlotInfoReq_descriptor;
      }

      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq.getDefaultInstance();
      }

      /**
       * Throws the unchecked UninitializedMessageException when required fields are missing. For
       * the request this check passes every time.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq build() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Parse-side twin of build. It runs the same check, but converts a failure into the checked
       * InvalidProtocolBufferException that the parseFrom methods declare.
       */
      private de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * Builds without checking required fields. The message constructor copies the unknown
       * fields, and onBuilt tells the superclass that a message was produced from the current
       * state.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq buildPartial() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq result = new de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq(this);
        onBuilt();
        return result;
      }

      /**
       * Takes the typed path when other is a GetSlotInfoReq. Any other message type goes to the
       * superclass's merge, which works from descriptors.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Merging the shared default instance is skipped by an identity check. Otherwise only the
       * unknown fields are combined, because the request has no declared fields.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq other) {
        if (other == de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq.getDefaultInstance()) return this;
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * The request has no required fields, so the builder is complete at every moment.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Loops over tags, starting from a copy of the builder's current unknown fields. Tag 0 means
       * end of input. Every other tag goes to parseUnknownField, which stores the field. A false
       * result from parseUnknownField, which it returns on an end-group tag, also ends the loop.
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
              // The accumulated set replaces the builder's unknown fields only at this point.
              // onChanged then notifies any parent builder.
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

      // @@protoc_insertion_point(builder_scope:UfxMgmtMessages.GetSlotInfoReq)
    }

    /**
     * Number of the field on Request through which this message travels as an extension;
     * getSlotInfoReq below binds that field to this type.
     */
    public static final int GETSLOTINFOREQ_FIELD_NUMBER = 223;
    /**
     * <code>extend .UfxMgmtMessages.Request { ... }</code>
     */
    public static final
      com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufx800.RequestMessage.Request,
        de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq> getSlotInfoReq;

    static {
      // The default instance has to exist before the extension is created, because the extension
      // reads getDefaultInstance() twice.
      defaultInstance = new GetSlotInfoReq(true);
      defaultInstance.initFields();
      // Arguments: the scope message, position 0 among the extensions declared inside that scope's
      // descriptor (used to fetch the extension descriptor), the value class, and the default
      // value.
      getSlotInfoReq = com.google.protobuf.GeneratedMessage.newMessageScopedGeneratedExtension(
        getDefaultInstance(),
        0,
        de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq.class,
        getDefaultInstance());
    }

    // @@protoc_insertion_point(class_scope:UfxMgmtMessages.GetSlotInfoReq)
  }

  /**
   * Read view shared by ModuleInfoMsg and its builder. Each of the seven fields has a has-method
   * for presence and a getter that returns the field's default when the field is unset.
   */
  public interface ModuleInfoMsgOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    /**
     * connectionState is the only required field; isInitialized fails without it.
     */
    boolean hasConnectionState();
    de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.ConnectionState getConnectionState();

    boolean hasModuleProductNumber();
    /**
     * Returns a String even when the value is stored as raw bytes read from the wire.
     */
    String getModuleProductNumber();

    boolean hasDeviceType();
    /**
     * The field is uint32 on the wire but is read into a Java int, so values above 2147483647
     * appear negative.
     */
    int getDeviceType();

    boolean hasModuleReady();
    boolean getModuleReady();

    boolean hasRebootCounter();
    /**
     * Also uint32 read into an int, with the same sign behaviour as deviceType.
     */
    int getRebootCounter();

    boolean hasSystemLedState();
    de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.LedState getSystemLedState();

    boolean hasChangeCounter();
    int getChangeCounter();
  }
  /**
   * Protobuf type {@code UfxMgmtMessages.ModuleInfoMsg}
   */
  public static final class ModuleInfoMsg extends
      com.google.protobuf.GeneratedMessage
      implements ModuleInfoMsgOrBuilder {
    // Use ModuleInfoMsg.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Holds the fields that parsing did not recognize. writeTo writes them after the seven
     * declared fields.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Only buildPartial calls this. It copies the unknown fields here, and buildPartial then
     * assigns the seven values and the presence bits itself.
     */
    private ModuleInfoMsg(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Bare constructor used once, for the default instance, which initFields then fills.
     */
    private ModuleInfoMsg(boolean noInit) {}

    /**
     * Shared instance with every field unset and at its default. Builder.mergeFrom skips it by
     * identity, and clearModuleProductNumber reads its empty string.
     */
    private static final ModuleInfoMsg defaultInstance;
    public static ModuleInfoMsg getDefaultInstance() {
      return defaultInstance;
    }

    public ModuleInfoMsg getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_ModuleInfoMsg_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_ModuleInfoMsg_fieldAccessorTable;
    }

    /**
     * Protobuf enum {@code UfxMgmtMessages.ModuleInfoMsg.ConnectionState}
     */
    public enum ConnectionState
        implements com.google.protobuf.ProtocolMessageEnum {
      /**
       * <code>NOT_CONNECTED = 0;</code>
       */
      NOT_CONNECTED(0, 0),
      /**
       * <code>UFO_COMPACT_MODULE = 1;</code>
       */
      UFO_COMPACT_MODULE(1, 1),
      /**
       * <code>UFO_COMPACTPLUS_MODULE = 2;</code>
       */
      UFO_COMPACTPLUS_MODULE(2, 2),
      /**
       * <code>UNKNOWN_DEVICE = 3;</code>
       */
      UNKNOWN_DEVICE(3, 3),
      ;

      /**
       * <code>NOT_CONNECTED = 0;</code>
       */
      public static final int NOT_CONNECTED_VALUE = 0;
      /**
       * <code>UFO_COMPACT_MODULE = 1;</code>
       */
      public static final int UFO_COMPACT_MODULE_VALUE = 1;
      /**
       * <code>UFO_COMPACTPLUS_MODULE = 2;</code>
       */
      public static final int UFO_COMPACTPLUS_MODULE_VALUE = 2;
      /**
       * <code>UNKNOWN_DEVICE = 3;</code>
       */
      public static final int UNKNOWN_DEVICE_VALUE = 3;


      /**
       * Wire number that writeTo writes through writeEnum and getSerializedSize measures.
       */
      public final int getNumber() { return value; }

      /**
       * Maps a wire number back to a constant. Any number outside 0..3 returns null; for example,
       * 5 returns null. The parser uses that null to move the raw value into the unknown fields.
       */
      public static ConnectionState valueOf(int value) {
        switch (value) {
          case 0: return NOT_CONNECTED;
          case 1: return UFO_COMPACT_MODULE;
          case 2: return UFO_COMPACTPLUS_MODULE;
          case 3: return UNKNOWN_DEVICE;
          default: return null;
        }
      }

      /**
       * Number-to-constant lookup given to the protobuf runtime. It just calls valueOf(int), so it
       * has the same null result for unknown numbers.
       */
      public static com.google.protobuf.Internal.EnumLiteMap<ConnectionState>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<ConnectionState>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ConnectionState>() {
              public ConnectionState findValueByNumber(int number) {
                return ConnectionState.valueOf(number);
              }
            };

      /**
       * Picks this constant's descriptor from the enum's value list by index, not by wire number.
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
       * ConnectionState is enum type 0 inside ModuleInfoMsg and LedState is type 1, so these
       * positions must follow the order of the enums in the descriptor.
       */
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * Cached result of values(), indexed by descriptor position for
       * valueOf(EnumValueDescriptor).
       */
      private static final ConnectionState[] VALUES = values();

      /**
       * Throws IllegalArgumentException when the descriptor belongs to a different enum type,
       * checked by identity. Otherwise it uses the descriptor's position as an index into VALUES.
       */
      public static ConnectionState valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }

      /**
       * Position in the enum descriptor, used only by getValueDescriptor.
       */
      private final int index;
      /**
       * Wire number, returned by getNumber.
       */
      private final int value;

      private ConnectionState(int index, int value) {
        this.index = index;
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:UfxMgmtMessages.ModuleInfoMsg.ConnectionState)
    }

    /**
     * Protobuf enum {@code UfxMgmtMessages.ModuleInfoMsg.LedState}
     */
    public enum LedState
        implements com.google.protobuf.ProtocolMessageEnum {
      /**
       * <code>LED_CONST_OFF = 0;</code>
       */
      LED_CONST_OFF(0, 0),
      /**
       * <code>LED_CONST_GREEN = 1;</code>
       */
      LED_CONST_GREEN(1, 1),
      /**
       * <code>LED_CONST_RED = 2;</code>
       */
      LED_CONST_RED(2, 2),
      /**
       * <code>LED_CONST_AMBER = 3;</code>
       */
      LED_CONST_AMBER(3, 3),
      /**
       * <code>LED_FLASH_GREEN = 4;</code>
       */
      LED_FLASH_GREEN(4, 4),
      /**
       * <code>LED_FLASH_RED = 5;</code>
       */
      LED_FLASH_RED(5, 5),
      /**
       * <code>LED_FLASH_AMBER = 6;</code>
       */
      LED_FLASH_AMBER(6, 6),
      /**
       * <code>LED_ALTERNATE_GNRD = 7;</code>
       */
      LED_ALTERNATE_GNRD(7, 7),
      /**
       * <code>LED_ALTERNATE_GNAM = 8;</code>
       */
      LED_ALTERNATE_GNAM(8, 8),
      /**
       * <code>LED_ALTERNATE_RDAM = 9;</code>
       */
      LED_ALTERNATE_RDAM(9, 9),
      /**
       * <code>LED_ALTERNATE_GNRDAM = 10;</code>
       */
      LED_ALTERNATE_GNRDAM(10, 10),
      ;

      /**
       * <code>LED_CONST_OFF = 0;</code>
       */
      public static final int LED_CONST_OFF_VALUE = 0;
      /**
       * <code>LED_CONST_GREEN = 1;</code>
       */
      public static final int LED_CONST_GREEN_VALUE = 1;
      /**
       * <code>LED_CONST_RED = 2;</code>
       */
      public static final int LED_CONST_RED_VALUE = 2;
      /**
       * <code>LED_CONST_AMBER = 3;</code>
       */
      public static final int LED_CONST_AMBER_VALUE = 3;
      /**
       * <code>LED_FLASH_GREEN = 4;</code>
       */
      public static final int LED_FLASH_GREEN_VALUE = 4;
      /**
       * <code>LED_FLASH_RED = 5;</code>
       */
      public static final int LED_FLASH_RED_VALUE = 5;
      /**
       * <code>LED_FLASH_AMBER = 6;</code>
       */
      public static final int LED_FLASH_AMBER_VALUE = 6;
      /**
       * <code>LED_ALTERNATE_GNRD = 7;</code>
       */
      public static final int LED_ALTERNATE_GNRD_VALUE = 7;
      /**
       * <code>LED_ALTERNATE_GNAM = 8;</code>
       */
      public static final int LED_ALTERNATE_GNAM_VALUE = 8;
      /**
       * <code>LED_ALTERNATE_RDAM = 9;</code>
       */
      public static final int LED_ALTERNATE_RDAM_VALUE = 9;
      /**
       * <code>LED_ALTERNATE_GNRDAM = 10;</code>
       */
      public static final int LED_ALTERNATE_GNRDAM_VALUE = 10;


      /**
       * Wire number written for systemLedState.
       */
      public final int getNumber() { return value; }

      /**
       * Any number outside 0..10 returns null. The parser then keeps the raw value as field 6 in
       * the unknown fields and does not set systemLedState.
       */
      public static LedState valueOf(int value) {
        switch (value) {
          case 0: return LED_CONST_OFF;
          case 1: return LED_CONST_GREEN;
          case 2: return LED_CONST_RED;
          case 3: return LED_CONST_AMBER;
          case 4: return LED_FLASH_GREEN;
          case 5: return LED_FLASH_RED;
          case 6: return LED_FLASH_AMBER;
          case 7: return LED_ALTERNATE_GNRD;
          case 8: return LED_ALTERNATE_GNAM;
          case 9: return LED_ALTERNATE_RDAM;
          case 10: return LED_ALTERNATE_GNRDAM;
          default: return null;
        }
      }

      /**
       * Lookup given to the runtime; it delegates to valueOf(int).
       */
      public static com.google.protobuf.Internal.EnumLiteMap<LedState>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<LedState>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<LedState>() {
              public LedState findValueByNumber(int number) {
                return LedState.valueOf(number);
              }
            };

      public final com.google.protobuf.Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        // Selects by descriptor position, which equals the wire number for every constant in this
        // enum.
        return getDescriptor().getValues().get(index);
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        // Position 1 among the enums nested in ModuleInfoMsg.
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.getDescriptor().getEnumTypes().get(1);
      }

      /**
       * Cached values() array that valueOf(EnumValueDescriptor) indexes by descriptor position.
       */
      private static final LedState[] VALUES = values();

      /**
       * Rejects a descriptor from another enum type, then maps by position.
       */
      public static LedState valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }

      private final int index;
      private final int value;

      private LedState(int index, int value) {
        this.index = index;
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:UfxMgmtMessages.ModuleInfoMsg.LedState)
    }

    /**
     * One presence bit per field, in declaration order: 0x01 connectionState, 0x02
     * moduleProductNumber, 0x04 deviceType, 0x08 moduleReady, 0x10 rebootCounter, 0x20
     * systemLedState, 0x40 changeCounter. A message with only deviceType and moduleReady set holds
     * 0x0C.
     */
    private int bitField0_;
    // required .UfxMgmtMessages.ModuleInfoMsg.ConnectionState connectionState = 1;
    public static final int CONNECTIONSTATE_FIELD_NUMBER = 1;
    /**
     * Holds NOT_CONNECTED when unset, so getConnectionState alone cannot tell an unset field from
     * an explicit NOT_CONNECTED; hasConnectionState can.
     */
    private de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.ConnectionState connectionState_;
    /**
     * <code>required .UfxMgmtMessages.ModuleInfoMsg.ConnectionState connectionState = 1;</code>
     */
    public boolean hasConnectionState() {
      // Tests bit 0x01, which buildPartial copies from the builder's setter state.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required .UfxMgmtMessages.ModuleInfoMsg.ConnectionState connectionState = 1;</code>
     */
    public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.ConnectionState getConnectionState() {
      return connectionState_;
    }

    // optional string moduleProductNumber = 2;
    public static final int MODULEPRODUCTNUMBER_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. Parsing stores raw bytes, and the two accessors below
     * convert between the forms on demand and cache the converted form.
     */
    private java.lang.Object moduleProductNumber_;
    /**
     * <code>optional string moduleProductNumber = 2;</code>
     */
    public boolean hasModuleProductNumber() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string moduleProductNumber = 2;</code>
     */
    public String getModuleProductNumber() {
      // Decodes stored bytes as UTF-8. The decoded String replaces the bytes only when the bytes
      // are valid UTF-8. Invalid input is therefore decoded again on each call, and the original
      // bytes stay available for writeTo.
      java.lang.Object ref = moduleProductNumber_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          moduleProductNumber_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string moduleProductNumber = 2;</code>
     */
    private com.google.protobuf.ByteString
        getModuleProductNumberBytes() {
      // Encodes a stored String to UTF-8 once and keeps the resulting ByteString. Both writeTo and
      // getSerializedSize call this when bit 0x02 is set, so they reuse the cached form.
      java.lang.Object ref = moduleProductNumber_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        moduleProductNumber_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional uint32 deviceType = 3;
    public static final int DEVICETYPE_FIELD_NUMBER = 3;
    /**
     * Default 0 when unset; bit 0x04 records whether the value was actually set.
     */
    private int deviceType_;
    /**
     * <code>optional uint32 deviceType = 3;</code>
     */
    public boolean hasDeviceType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional uint32 deviceType = 3;</code>
     */
    public int getDeviceType() {
      return deviceType_;
    }

    // optional bool moduleReady = 4;
    public static final int MODULEREADY_FIELD_NUMBER = 4;
    /**
     * Default false when unset; bit 0x08 tells an unset field from an explicit false.
     */
    private boolean moduleReady_;
    /**
     * <code>optional bool moduleReady = 4;</code>
     */
    public boolean hasModuleReady() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional bool moduleReady = 4;</code>
     */
    public boolean getModuleReady() {
      return moduleReady_;
    }

    // optional uint32 rebootCounter = 5;
    public static final int REBOOTCOUNTER_FIELD_NUMBER = 5;
    /**
     * Default 0 when unset; bit 0x10 records presence.
     */
    private int rebootCounter_;
    /**
     * <code>optional uint32 rebootCounter = 5;</code>
     */
    public boolean hasRebootCounter() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional uint32 rebootCounter = 5;</code>
     */
    public int getRebootCounter() {
      return rebootCounter_;
    }

    // optional .UfxMgmtMessages.ModuleInfoMsg.LedState systemLedState = 6;
    public static final int SYSTEMLEDSTATE_FIELD_NUMBER = 6;
    /**
     * Holds LED_CONST_OFF when unset; bit 0x20 records presence.
     */
    private de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.LedState systemLedState_;
    /**
     * <code>optional .UfxMgmtMessages.ModuleInfoMsg.LedState systemLedState = 6;</code>
     */
    public boolean hasSystemLedState() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional .UfxMgmtMessages.ModuleInfoMsg.LedState systemLedState = 6;</code>
     */
    public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.LedState getSystemLedState() {
      return systemLedState_;
    }

    // optional uint32 changeCounter = 7;
    public static final int CHANGECOUNTER_FIELD_NUMBER = 7;
    /**
     * Default 0 when unset; bit 0x40 records presence.
     */
    private int changeCounter_;
    /**
     * <code>optional uint32 changeCounter = 7;</code>
     */
    public boolean hasChangeCounter() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional uint32 changeCounter = 7;</code>
     */
    public int getChangeCounter() {
      return changeCounter_;
    }

    /**
     * Sets every field to its declared default. Only the default instance calls this, because
     * buildPartial assigns all seven fields itself.
     */
    private void initFields() {
      connectionState_ = de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.ConnectionState.NOT_CONNECTED;
      moduleProductNumber_ = "";
      deviceType_ = 0;
      moduleReady_ = false;
      rebootCounter_ = 0;
      systemLedState_ = de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.LedState.LED_CONST_OFF;
      changeCounter_ = 0;
    }
    /**
     * Same -1/0/1 cache as in the request, holding the result of the required-field check.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Caches 0 and returns false when bit 0x01 is clear. The six optional fields take no part in
     * the check.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasConnectionState()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each present field in field-number order, 1 through 7, then the unknown fields; an
     * unset field produces no bytes. The leading getSerializedSize call fills the size cache
     * first.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Writes the enum's wire number, not the Java ordinal.
        output.writeEnum(1, connectionState_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // The string goes out as length-prefixed bytes, using the cached UTF-8 form.
        output.writeBytes(2, getModuleProductNumberBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // writeUInt32 writes the int's unsigned 32-bit pattern, so a negative int costs five
        // varint bytes.
        output.writeUInt32(3, deviceType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBool(4, moduleReady_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(5, rebootCounter_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeEnum(6, systemLedState_.getNumber());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeUInt32(7, changeCounter_);
      }
      // Unknown fields, including enum numbers the parser did not recognize, come after all the
      // declared fields.
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * For each present field, adds the size of its tag plus its value. It uses the same bit tests
     * as writeTo, so the two agree byte for byte. Example: connectionState 2 costs 2 bytes (tag 8,
     * value 2), deviceType 300 costs 3 (one tag byte, two varint bytes), and moduleReady true
     * costs 2, giving 7 in total with no unknown fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, connectionState_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getModuleProductNumberBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, deviceType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(4, moduleReady_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(5, rebootCounter_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(6, systemLedState_.getNumber());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(7, changeCounter_);
      }
      // Unknown fields are added last, matching their position in writeTo.
      size += getUnknownFields().getSerializedSize();
      // Stored so the next call returns at once. This relies on the message never changing after
      // it is built.
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * As with the request, but parsing fails with InvalidProtocolBufferException when the input
     * lacks connectionState, because buildParsed runs isInitialized.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Returns null at a clean end of stream. A message read without connectionState still throws
     * from buildParsed.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each call returns a new, empty builder with every presence bit clear.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Copies every present field and the unknown fields into a new builder through
     * newBuilder(prototype).
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Creates a builder bound to a parent, for editing this record as an element of
     * GetSlotInfoResp through its field builder.
     */
    @Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code UfxMgmtMessages.ModuleInfoMsg}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsgOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_ModuleInfoMsg_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_ModuleInfoMsg_fieldAccessorTable;
      }

      // Construct using de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The flag changes nothing here because ModuleInfoMsg has no nested message fields.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets each field to its default and clears its bit, so every has-method reports false
       * again. Each value and its bit are reset together, and any new field must follow the same
       * pairing.
       */
      public Builder clear() {
        super.clear();
        connectionState_ = de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.ConnectionState.NOT_CONNECTED;
        bitField0_ = (bitField0_ & ~0x00000001);
        moduleProductNumber_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        deviceType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        moduleReady_ = false;
        bitField0_ = (bitField0_ & ~0x00000008);
        rebootCounter_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        systemLedState_ = de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.LedState.LED_CONST_OFF;
        bitField0_ = (bitField0_ & ~0x00000020);
        changeCounter_ = 0;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      /**
       * Copies through buildPartial, so a builder that still lacks connectionState can be cloned
       * without an exception.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_ModuleInfoMsg_descriptor;
      }

      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.getDefaultInstance();
      }

      /**
       * Throws UninitializedMessageException when connectionState was never set, even if every
       * other field was.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg build() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Same check as build, but the failure becomes InvalidProtocolBufferException for the parse
       * methods.
       */
      private de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * Copies all seven values whether or not they are present, then copies only the set bits
       * into the message's bitField0_. Unset fields therefore carry the builder's defaults, and
       * the message's has-methods follow the bits. The builder and the message use the same mask
       * for each field, so each bit maps straight across.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg buildPartial() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg result = new de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.connectionState_ = connectionState_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.moduleProductNumber_ = moduleProductNumber_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.deviceType_ = deviceType_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.moduleReady_ = moduleReady_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.rebootCounter_ = rebootCounter_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.systemLedState_ = systemLedState_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.changeCounter_ = changeCounter_;
        // Presence bits are stored only after all values have been copied.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Takes the typed path for a ModuleInfoMsg; any other message goes to the superclass's
       * descriptor-driven merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Overwrites only the fields that other has set, each through its setter so the presence bit
       * is set as well. Fields other leaves unset keep this builder's values. Example: this
       * builder has deviceType 4 and other sets only moduleReady true; the result keeps deviceType
       * 4 and gains moduleReady true.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg other) {
        if (other == de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.getDefaultInstance()) return this;
        if (other.hasConnectionState()) {
          setConnectionState(other.getConnectionState());
        }
        if (other.hasModuleProductNumber()) {
          // Goes through other's String getter, so bytes stored in other are decoded at this
          // point.
          setModuleProductNumber(other.getModuleProductNumber());
        }
        if (other.hasDeviceType()) {
          setDeviceType(other.getDeviceType());
        }
        if (other.hasModuleReady()) {
          setModuleReady(other.getModuleReady());
        }
        if (other.hasRebootCounter()) {
          setRebootCounter(other.getRebootCounter());
        }
        if (other.hasSystemLedState()) {
          setSystemLedState(other.getSystemLedState());
        }
        if (other.hasChangeCounter()) {
          setChangeCounter(other.getChangeCounter());
        }
        // Unknown fields are combined last, after the declared fields.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Reads the builder's live bit, so the answer can change between calls, unlike the cached
       * check on the message.
       */
      public final boolean isInitialized() {
        if (!hasConnectionState()) {
          
          return false;
        }
        return true;
      }

      /**
       * Each tag is the field number shifted left by three, plus the wire type. So 8 is field 1 as
       * a varint, 18 is field 2 length-delimited, and 24, 32, 40, 48 and 56 are fields 3 to 7 as
       * varints. A field seen twice keeps its last value. Tags not listed fall to default and are
       * kept as unknown fields.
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
            // readTag returns 0 at end of input. At that point the collected unknown fields are
            // installed and parsing stops.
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
            // An unknown enum number, for example 9, is not dropped. It is recorded as varint
            // field 1 in the unknown fields and the presence bit stays clear, so the message can
            // then fail the required-field check.
            case 8: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.ConnectionState value = de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.ConnectionState.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                connectionState_ = value;
              }
              break;
            }
            // Keeps the raw bytes. UTF-8 decoding is deferred until getModuleProductNumber is
            // called.
            case 18: {
              bitField0_ |= 0x00000002;
              moduleProductNumber_ = input.readBytes();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              // readUInt32 returns the 32-bit pattern in an int, without a range check.
              deviceType_ = input.readUInt32();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              moduleReady_ = input.readBool();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              rebootCounter_ = input.readUInt32();
              break;
            }
            // Handled like field 1: numbers outside 0..10 go into the unknown fields as field 6.
            case 48: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.LedState value = de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.LedState.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(6, rawValue);
              } else {
                bitField0_ |= 0x00000020;
                systemLedState_ = value;
              }
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              changeCounter_ = input.readUInt32();
              break;
            }
          }
        }
      }
      /**
       * Builder-side presence bits, using the same masks as the message's bitField0_. The setters
       * set them, the clear methods reset them, and buildPartial copies them.
       */
      private int bitField0_;

      // required .UfxMgmtMessages.ModuleInfoMsg.ConnectionState connectionState = 1;
      private de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.ConnectionState connectionState_ = de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.ConnectionState.NOT_CONNECTED;
      /**
       * <code>required .UfxMgmtMessages.ModuleInfoMsg.ConnectionState connectionState = 1;</code>
       */
      public boolean hasConnectionState() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required .UfxMgmtMessages.ModuleInfoMsg.ConnectionState connectionState = 1;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.ConnectionState getConnectionState() {
        return connectionState_;
      }
      /**
       * <code>required .UfxMgmtMessages.ModuleInfoMsg.ConnectionState connectionState = 1;</code>
       */
      public Builder setConnectionState(de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.ConnectionState value) {
        // Null is rejected, so the field always holds a constant whose getNumber writeTo can call.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        connectionState_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required .UfxMgmtMessages.ModuleInfoMsg.ConnectionState connectionState = 1;</code>
       */
      public Builder clearConnectionState() {
        // Clears presence and restores NOT_CONNECTED. The builder then fails isInitialized until
        // the field is set again.
        bitField0_ = (bitField0_ & ~0x00000001);
        connectionState_ = de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.ConnectionState.NOT_CONNECTED;
        onChanged();
        return this;
      }

      // optional string moduleProductNumber = 2;
      private java.lang.Object moduleProductNumber_ = "";
      /**
       * <code>optional string moduleProductNumber = 2;</code>
       */
      public boolean hasModuleProductNumber() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string moduleProductNumber = 2;</code>
       */
      public String getModuleProductNumber() {
        // Unlike the message getter, this replaces stored bytes with the decoded String whether or
        // not the bytes were valid UTF-8. The original bytes are therefore not kept after this
        // call.
        java.lang.Object ref = moduleProductNumber_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          moduleProductNumber_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string moduleProductNumber = 2;</code>
       */
      public Builder setModuleProductNumber(
          String value) {
        // Null is rejected before the presence bit is touched, so a failed call leaves the builder
        // unchanged.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        moduleProductNumber_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string moduleProductNumber = 2;</code>
       */
      public Builder clearModuleProductNumber() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Takes the empty string from the default instance's getter.
        moduleProductNumber_ = getDefaultInstance().getModuleProductNumber();
        onChanged();
        return this;
      }
      /**
       * <code>optional string moduleProductNumber = 2;</code>
       */
      void setModuleProductNumber(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000002;
        moduleProductNumber_ = value;
        onChanged();
      }

      // optional uint32 deviceType = 3;
      private int deviceType_ ;
      /**
       * <code>optional uint32 deviceType = 3;</code>
       */
      public boolean hasDeviceType() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional uint32 deviceType = 3;</code>
       */
      public int getDeviceType() {
        return deviceType_;
      }
      /**
       * <code>optional uint32 deviceType = 3;</code>
       */
      public Builder setDeviceType(int value) {
        // Accepts any int; a negative value is written as its unsigned 32-bit form.
        bitField0_ |= 0x00000004;
        deviceType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 deviceType = 3;</code>
       */
      public Builder clearDeviceType() {
        bitField0_ = (bitField0_ & ~0x00000004);
        deviceType_ = 0;
        onChanged();
        return this;
      }

      // optional bool moduleReady = 4;
      private boolean moduleReady_ ;
      /**
       * <code>optional bool moduleReady = 4;</code>
       */
      public boolean hasModuleReady() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional bool moduleReady = 4;</code>
       */
      public boolean getModuleReady() {
        return moduleReady_;
      }
      /**
       * <code>optional bool moduleReady = 4;</code>
       */
      public Builder setModuleReady(boolean value) {
        // Setting false still sets bit 0x08, so hasModuleReady becomes true and the false value is
        // written out.
        bitField0_ |= 0x00000008;
        moduleReady_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional bool moduleReady = 4;</code>
       */
      public Builder clearModuleReady() {
        bitField0_ = (bitField0_ & ~0x00000008);
        moduleReady_ = false;
        onChanged();
        return this;
      }

      // optional uint32 rebootCounter = 5;
      private int rebootCounter_ ;
      /**
       * <code>optional uint32 rebootCounter = 5;</code>
       */
      public boolean hasRebootCounter() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional uint32 rebootCounter = 5;</code>
       */
      public int getRebootCounter() {
        return rebootCounter_;
      }
      /**
       * <code>optional uint32 rebootCounter = 5;</code>
       */
      public Builder setRebootCounter(int value) {
        // Any int is accepted and stored as the unsigned 32-bit pattern on the wire.
        bitField0_ |= 0x00000010;
        rebootCounter_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 rebootCounter = 5;</code>
       */
      public Builder clearRebootCounter() {
        bitField0_ = (bitField0_ & ~0x00000010);
        rebootCounter_ = 0;
        onChanged();
        return this;
      }

      // optional .UfxMgmtMessages.ModuleInfoMsg.LedState systemLedState = 6;
      private de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.LedState systemLedState_ = de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.LedState.LED_CONST_OFF;
      /**
       * <code>optional .UfxMgmtMessages.ModuleInfoMsg.LedState systemLedState = 6;</code>
       */
      public boolean hasSystemLedState() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional .UfxMgmtMessages.ModuleInfoMsg.LedState systemLedState = 6;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.LedState getSystemLedState() {
        return systemLedState_;
      }
      /**
       * <code>optional .UfxMgmtMessages.ModuleInfoMsg.LedState systemLedState = 6;</code>
       */
      public Builder setSystemLedState(de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.LedState value) {
        // Null is rejected, as for connectionState, because writeTo calls getNumber on the stored
        // constant.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        systemLedState_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional .UfxMgmtMessages.ModuleInfoMsg.LedState systemLedState = 6;</code>
       */
      public Builder clearSystemLedState() {
        // Restores LED_CONST_OFF and clears bit 0x20.
        bitField0_ = (bitField0_ & ~0x00000020);
        systemLedState_ = de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.LedState.LED_CONST_OFF;
        onChanged();
        return this;
      }

      // optional uint32 changeCounter = 7;
      private int changeCounter_ ;
      /**
       * <code>optional uint32 changeCounter = 7;</code>
       */
      public boolean hasChangeCounter() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional uint32 changeCounter = 7;</code>
       */
      public int getChangeCounter() {
        return changeCounter_;
      }
      /**
       * <code>optional uint32 changeCounter = 7;</code>
       */
      public Builder setChangeCounter(int value) {
        // Setting 0 still sets the bit, so an explicit 0 is written out and reads back as present.
        bitField0_ |= 0x00000040;
        changeCounter_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 changeCounter = 7;</code>
       */
      public Builder clearChangeCounter() {
        bitField0_ = (bitField0_ & ~0x00000040);
        changeCounter_ = 0;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:UfxMgmtMessages.ModuleInfoMsg)
    }

    static {
      // Only the default instance is created here; ModuleInfoMsg declares no extension of its own.
      defaultInstance = new ModuleInfoMsg(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:UfxMgmtMessages.ModuleInfoMsg)
  }

  /**
   * Read view of the response. It has one repeated field, deviceType, whose ModuleInfoMsg entries
   * are available as a list, by index, by count, and as read-only OrBuilder views.
   */
  public interface GetSlotInfoRespOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg> getDeviceTypeList();
    de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg getDeviceType(int index);
    int getDeviceTypeCount();
    java.util.List<? extends de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsgOrBuilder> 
        getDeviceTypeOrBuilderList();
    de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsgOrBuilder getDeviceTypeOrBuilder(
        int index);
  }
  /**
   * Protobuf type {@code UfxMgmtMessages.GetSlotInfoResp}
   */
  public static final class GetSlotInfoResp extends
      com.google.protobuf.GeneratedMessage
      implements GetSlotInfoRespOrBuilder {
    // Use GetSlotInfoResp.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns the unknown fields kept from parsing, which writeTo appends after the entries.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Only buildPartial calls this; buildPartial then assigns deviceType_ itself.
     */
    private GetSlotInfoResp(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private GetSlotInfoResp(boolean noInit) {}

    /**
     * Shared response with an empty entry list. It is the extension's default value and the
     * identity short-cut in Builder.mergeFrom.
     */
    private static final GetSlotInfoResp defaultInstance;
    public static GetSlotInfoResp getDefaultInstance() {
      return defaultInstance;
    }

    public GetSlotInfoResp getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_GetSlotInfoResp_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_GetSlotInfoResp_fieldAccessorTable;
    }

    // repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;
    public static final int DEVICETYPE_FIELD_NUMBER = 1;
    /**
     * List of module records. It is the empty list by default; otherwise it is the list
     * buildPartial hands over, either the builder's list wrapped unmodifiable or the list produced
     * by the field builder.
     */
    private java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg> deviceType_;
    /**
     * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
     */
    public java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg> getDeviceTypeList() {
      // Returns the stored list itself, without copying it.
      return deviceType_;
    }
    /**
     * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
     */
    public java.util.List<? extends de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsgOrBuilder> 
        getDeviceTypeOrBuilderList() {
      // Same list as getDeviceTypeList, typed as OrBuilder views.
      return deviceType_;
    }
    /**
     * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
     */
    public int getDeviceTypeCount() {
      // Zero for the default instance, whose list is the empty list.
      return deviceType_.size();
    }
    /**
     * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
     */
    public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg getDeviceType(int index) {
      return deviceType_.get(index);
    }
    /**
     * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
     */
    public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsgOrBuilder getDeviceTypeOrBuilder(
        int index) {
      return deviceType_.get(index);
    }

    /**
     * Gives the default instance the empty list, so the count and loop methods see size 0 rather
     * than null.
     */
    private void initFields() {
      deviceType_ = java.util.Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    /**
     * True only when every entry has its connectionState; an empty list passes. The first failing
     * entry stops the loop and caches 0.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      for (int i = 0; i < getDeviceTypeCount(); i++) {
        if (!getDeviceType(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each entry as a length-delimited field 1 in list order, so repeated entries follow
     * one another under the same tag.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      for (int i = 0; i < deviceType_.size(); i++) {
        output.writeMessage(1, deviceType_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Each entry costs its tag, a length prefix and its own serialized size, and each entry caches
     * its own size. Example: two entries of 7 bytes each cost 1 + 1 + 7 twice, 18 bytes in total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < deviceType_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, deviceType_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Fails if any entry lacks connectionState, because buildParsed runs the per-entry check.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Returns null at a clean end of stream; otherwise it reads one length-prefixed response.
     */
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each call returns a new builder in list mode, holding the empty list.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Copies the entries and unknown fields into a new builder, adopting the message's list
     * without copying it until the first edit.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code UfxMgmtMessages.GetSlotInfoResp}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoRespOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_GetSlotInfoResp_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_GetSlotInfoResp_fieldAccessorTable;
      }

      // Construct using de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When GeneratedMessage.alwaysUseFieldBuilders is set, the builder switches to field-builder
       * mode at construction instead of waiting for the first call that needs it.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getDeviceTypeFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Clears whichever storage is active. In list mode the list becomes the shared empty list
       * and the ownership bit is dropped; in field-builder mode the field builder empties itself.
       */
      public Builder clear() {
        super.clear();
        if (deviceTypeBuilder_ == null) {
          deviceType_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          deviceTypeBuilder_.clear();
        }
        return this;
      }

      /**
       * Builds a partial message and merges it into a fresh builder. In list mode the two builders
       * share the list until one of them copies it on an edit.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.internal_static_UfxMgmtMessages_GetSlotInfoResp_descriptor;
      }

      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp.getDefaultInstance();
      }

      /**
       * Throws when any entry lacks connectionState.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp build() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Parse-side form of build, throwing InvalidProtocolBufferException for an incomplete entry.
       */
      private de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * In list mode, a list this builder owns (bit 0x01) is wrapped unmodifiable and the bit is
       * cleared. The message and the builder then share that list, and the next builder edit
       * copies it first through ensureDeviceTypeIsMutable. In field-builder mode the field builder
       * produces the list.
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp buildPartial() {
        de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp result = new de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp(this);
        int from_bitField0_ = bitField0_;
        if (deviceTypeBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            deviceType_ = java.util.Collections.unmodifiableList(deviceType_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.deviceType_ = deviceType_;
        } else {
          result.deviceType_ = deviceTypeBuilder_.build();
        }
        onBuilt();
        return result;
      }

      /**
       * Takes the typed path for a GetSlotInfoResp; any other message goes to the superclass's
       * reflective merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Appends other's entries after this builder's own, and an empty other changes nothing. When
       * this builder is still empty, it adopts other's list directly and clears the ownership bit,
       * so no copy is made until the next edit.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp other) {
        if (other == de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp.getDefaultInstance()) return this;
        if (deviceTypeBuilder_ == null) {
          if (!other.deviceType_.isEmpty()) {
            if (deviceType_.isEmpty()) {
              deviceType_ = other.deviceType_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureDeviceTypeIsMutable();
              deviceType_.addAll(other.deviceType_);
            }
            onChanged();
          }
        } else {
          if (!other.deviceType_.isEmpty()) {
            // An empty field builder is discarded and replaced by other's list. A new field
            // builder is created over that list only when alwaysUseFieldBuilders is set.
            if (deviceTypeBuilder_.isEmpty()) {
              deviceTypeBuilder_.dispose();
              deviceTypeBuilder_ = null;
              deviceType_ = other.deviceType_;
              bitField0_ = (bitField0_ & ~0x00000001);
              deviceTypeBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getDeviceTypeFieldBuilder() : null;
            } else {
              // A non-empty field builder takes other's entries after its current ones.
              deviceTypeBuilder_.addAllMessages(other.deviceType_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Checks each current entry, through the field builder when it is active. An empty builder
       * is complete.
       */
      public final boolean isInitialized() {
        for (int i = 0; i < getDeviceTypeCount(); i++) {
          if (!getDeviceType(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      /**
       * Only tag 10, field 1 length-delimited, is recognized. Each occurrence reads one nested
       * ModuleInfoMsg and appends it, so N occurrences give N entries in input order.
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
            case 10: {
              de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.Builder subBuilder = de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              // Uses buildPartial, not build, so a nested entry missing connectionState is still
              // added. The outer buildParsed then reports it through isInitialized.
              addDeviceType(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      /**
       * Only bit 0x01 is used. When set, deviceType_ is an ArrayList this builder owns and may
       * change in place. When clear, deviceType_ may be the empty list or a list shared with a
       * message or another builder, and it must be copied before any change.
       */
      private int bitField0_;

      // repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;
      private java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg> deviceType_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write step run before each in-place edit in list mode. It copies into a new
       * ArrayList and sets the ownership bit, so later edits skip the copy.
       */
      private void ensureDeviceTypeIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          deviceType_ = new java.util.ArrayList<de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg>(deviceType_);
          bitField0_ |= 0x00000001;
         }
      }

      /**
       * Null in list mode. Once getDeviceTypeFieldBuilder creates it, every accessor and mutator
       * goes through it and deviceType_ is set to null, so the two storage forms are not used at
       * the same time.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg, de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.Builder, de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsgOrBuilder> deviceTypeBuilder_;

      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg> getDeviceTypeList() {
        // In list mode, returns an unmodifiable view, so callers cannot change the builder's list
        // through it.
        if (deviceTypeBuilder_ == null) {
          return java.util.Collections.unmodifiableList(deviceType_);
        } else {
          return deviceTypeBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public int getDeviceTypeCount() {
        // Reads the count from whichever storage is active.
        if (deviceTypeBuilder_ == null) {
          return deviceType_.size();
        } else {
          return deviceTypeBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg getDeviceType(int index) {
        if (deviceTypeBuilder_ == null) {
          return deviceType_.get(index);
        } else {
          return deviceTypeBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public Builder setDeviceType(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg value) {
        // In list mode, index must already exist, or List.set throws IndexOutOfBoundsException. A
        // null value is rejected before the list is copied.
        if (deviceTypeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDeviceTypeIsMutable();
          deviceType_.set(index, value);
          onChanged();
        } else {
          deviceTypeBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public Builder setDeviceType(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.Builder builderForValue) {
        // Builds the entry with build(), so an entry missing connectionState throws here and is
        // not stored.
        if (deviceTypeBuilder_ == null) {
          ensureDeviceTypeIsMutable();
          deviceType_.set(index, builderForValue.build());
          onChanged();
        } else {
          deviceTypeBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public Builder addDeviceType(de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg value) {
        // A null value is rejected in list mode before ensureDeviceTypeIsMutable runs.
        if (deviceTypeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDeviceTypeIsMutable();
          deviceType_.add(value);
          onChanged();
        } else {
          deviceTypeBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public Builder addDeviceType(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg value) {
        // Inserts at index, shifting later entries; index may equal the current size to append.
        if (deviceTypeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDeviceTypeIsMutable();
          deviceType_.add(index, value);
          onChanged();
        } else {
          deviceTypeBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public Builder addDeviceType(
          de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.Builder builderForValue) {
        // Uses build(), so an incomplete nested builder throws instead of being added.
        if (deviceTypeBuilder_ == null) {
          ensureDeviceTypeIsMutable();
          deviceType_.add(builderForValue.build());
          onChanged();
        } else {
          deviceTypeBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public Builder addDeviceType(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.Builder builderForValue) {
        if (deviceTypeBuilder_ == null) {
          ensureDeviceTypeIsMutable();
          deviceType_.add(index, builderForValue.build());
          onChanged();
        } else {
          deviceTypeBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public Builder addAllDeviceType(
          Iterable<? extends de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg> values) {
        // Makes sure the list is owned, then delegates to the superclass helper, which adds each
        // value to that list.
        if (deviceTypeBuilder_ == null) {
          ensureDeviceTypeIsMutable();
          super.addAll(values, deviceType_);
          onChanged();
        } else {
          deviceTypeBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public Builder clearDeviceType() {
        // Drops the list in list mode, or empties the field builder, leaving the builder in its
        // current mode.
        if (deviceTypeBuilder_ == null) {
          deviceType_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          deviceTypeBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public Builder removeDeviceType(int index) {
        // Copies the list first in list mode, so removing from a list shared with a built message
        // does not change that message.
        if (deviceTypeBuilder_ == null) {
          ensureDeviceTypeIsMutable();
          deviceType_.remove(index);
          onChanged();
        } else {
          deviceTypeBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.Builder getDeviceTypeBuilder(
          int index) {
        // Calling this switches the builder into field-builder mode before it returns the nested
        // builder at index. Edits made through that nested builder appear in later builds.
        return getDeviceTypeFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsgOrBuilder getDeviceTypeOrBuilder(
          int index) {
        // Returns the stored message in list mode, or the nested builder's current view in
        // field-builder mode.
        if (deviceTypeBuilder_ == null) {
          return deviceType_.get(index);  } else {
          return deviceTypeBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public java.util.List<? extends de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsgOrBuilder> 
           getDeviceTypeOrBuilderList() {
        // In field-builder mode the list reflects nested builders as well as plain messages.
        if (deviceTypeBuilder_ != null) {
          return deviceTypeBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(deviceType_);
        }
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.Builder addDeviceTypeBuilder() {
        // Appends an entry starting from the default ModuleInfoMsg and returns its builder. The
        // entry has no connectionState until the caller sets it, so build fails until then.
        return getDeviceTypeFieldBuilder().addBuilder(
            de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.Builder addDeviceTypeBuilder(
          int index) {
        return getDeviceTypeFieldBuilder().addBuilder(
            index, de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .UfxMgmtMessages.ModuleInfoMsg deviceType = 1;</code>
       */
      public java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.Builder> 
           getDeviceTypeBuilderList() {
        // Switches to field-builder mode and returns a list of nested builders, one per entry.
        return getDeviceTypeFieldBuilder().getBuilderList();
      }
      /**
       * Creates the field builder on first use from the current list. It passes whether the list
       * is owned (so the field builder knows whether it must copy), the parent for change
       * notification, and the clean state. It then sets deviceType_ to null, so only the field
       * builder holds the entries.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg, de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.Builder, de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsgOrBuilder> 
          getDeviceTypeFieldBuilder() {
        if (deviceTypeBuilder_ == null) {
          deviceTypeBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg, de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.Builder, de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsgOrBuilder>(
                  deviceType_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          deviceType_ = null;
        }
        return deviceTypeBuilder_;
      }

      // @@protoc_insertion_point(builder_scope:UfxMgmtMessages.GetSlotInfoResp)
    }

    /**
     * Number of the field on Response through which this message travels as an extension.
     */
    public static final int GETSLOTINFORESP_FIELD_NUMBER = 323;
    /**
     * <code>extend .UfxMgmtMessages.Response { ... }</code>
     */
    public static final
      com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufx800.ResponseMessage.Response,
        de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp> getSlotInfoResp;

    static {
      // The default instance must exist before the extension, which reads it as both scope and
      // default value.
      defaultInstance = new GetSlotInfoResp(true);
      defaultInstance.initFields();
      // Position 0 among the extensions declared inside this message's descriptor, used to fetch
      // the extension descriptor.
      getSlotInfoResp = com.google.protobuf.GeneratedMessage.newMessageScopedGeneratedExtension(
        getDefaultInstance(),
        0,
        de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp.class,
        getDefaultInstance());
    }

    // @@protoc_insertion_point(class_scope:UfxMgmtMessages.GetSlotInfoResp)
  }

  /**
   * Descriptor and reflection table for each message type. The assigner in the static initializer
   * below sets them once, and each type's getDescriptor and internalGetFieldAccessorTable read
   * them.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_UfxMgmtMessages_GetSlotInfoReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UfxMgmtMessages_GetSlotInfoReq_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_UfxMgmtMessages_ModuleInfoMsg_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UfxMgmtMessages_ModuleInfoMsg_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_UfxMgmtMessages_GetSlotInfoResp_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UfxMgmtMessages_GetSlotInfoResp_fieldAccessorTable;

  /**
   * Returns the file descriptor built by the static initializer below.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor, kept as string literals and passed unchanged to
    // internalBuildGeneratedFileFrom. The message order inside it must match the get(0), get(1)
    // and get(2) lookups in the assigner.
    String[] descriptorData = {
      "\n\021SlotInfoCmd.proto\022\017UfxMgmtMessages\032\rRe" +
      "quest.proto\032\016Response.proto\"d\n\016GetSlotIn" +
      "foReq2R\n\016getSlotInfoReq\022\030.UfxMgmtMessage" +
      "s.Request\030\337\001 \001(\0132\037.UfxMgmtMessages.GetSl" +
      "otInfoReq\"\367\004\n\rModuleInfoMsg\022G\n\017connectio" +
      "nState\030\001 \002(\0162..UfxMgmtMessages.ModuleInf" +
      "oMsg.ConnectionState\022\033\n\023moduleProductNumb" +
      "er\030\002 \001(\t\022\022\n\ndeviceType\030\003 \001(\r\022\023\n\013moduleRe" +
      "ady\030\004 \001(\010\022\025\n\rrebootCounter\030\005 \001(\r\022?\n\016syst" +
      "emLedState\030\006 \001(\0162\'.UfxMgmtMessages.Modul" +
      "eInfoMsg.LedState\022\025\n\rchangeCounter\030\007 \001(\r" +
      "\"l\n\017ConnectionState\022\021\n\rNOT_CONNECTED\020\000\022\026" +
      "\n\022UFO_COMPACT_MODULE\020\001\022\032\n\026UFO_COMPACTPL" +
      "US_MODULE\020\002\022\022\n\016UNKNOWN_DEVICE\020\003\"\371\001\n\010LedS" +
      "tate\022\021\n\rLED_CONST_OFF\020\000\022\023\n\017LED_CONST_GRE" +
      "EN\020\001\022\021\n\rLED_CONST_RED\020\002\022\023\n\017LED_CONST_AM" +
      "BER\020\003\022\023\n\017LED_FLASH_GREEN\020\004\022\021\n\rLED_FLASH_" +
      "RED\020\005\022\023\n\017LED_FLASH_AMBER\020\006\022\026\n\022LED_ALTERN" +
      "ATE_GNRD\020\007\022\026\n\022LED_ALTERNATE_GNAM\020\010\022\026\n\022LE" +
      "D_ALTERNATE_RDAM\020\t\022\030\n\024LED_ALTERNATE_GNR" +
      "DAM\020\n\"\234\001\n\017GetSlotInfoResp\0222\n\ndeviceTyp" +
      "e\030\001 \003(\0132\036.UfxMgmtMessages.ModuleInfoMsg2" +
      "U\n\017getSlotInfoResp\022\031.UfxMgmtMessages.Res" +
      "ponse\030\303\002 \001(\0132 .UfxMgmtMessages.GetSlotIn" +
      "foRespB6\n#de.zalbenex.ses.protobuf.ufx800" +
      ".cmdB\017SlotInfoCommand"
    };
    // Callback run once the FileDescriptor is built. It stores the root, resolves the three
    // message descriptors by position (0 request, 1 module record, 2 response) and builds the
    // accessor tables. The name lists in those tables must match each class's accessor method
    // names.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Stored first, because the lookups below read it back through getDescriptor().
          descriptor = root;
          internal_static_UfxMgmtMessages_GetSlotInfoReq_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_UfxMgmtMessages_GetSlotInfoReq_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UfxMgmtMessages_GetSlotInfoReq_descriptor,
              new String[] { },
              de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq.class,
              de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoReq.Builder.class);
          internal_static_UfxMgmtMessages_ModuleInfoMsg_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // Seven names in field order. Reflection derives method names such as getConnectionState
          // and hasConnectionState from each name.
          internal_static_UfxMgmtMessages_ModuleInfoMsg_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UfxMgmtMessages_ModuleInfoMsg_descriptor,
              new String[] { "ConnectionState", "ModuleProductNumber", "DeviceType", "ModuleReady", "RebootCounter", "SystemLedState", "ChangeCounter", },
              de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.class,
              de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.Builder.class);
          internal_static_UfxMgmtMessages_GetSlotInfoResp_descriptor =
            getDescriptor().getMessageTypes().get(2);
          // One name for the repeated entry field; reflection finds getDeviceTypeList and its
          // companion methods from it.
          internal_static_UfxMgmtMessages_GetSlotInfoResp_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UfxMgmtMessages_GetSlotInfoResp_descriptor,
              new String[] { "DeviceType", },
              de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp.class,
              de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp.Builder.class);
          // Returning null gives back no extension registry.
          return null;
        }
      };
    // Builds the FileDescriptor from the data once the Request and Response file descriptors it
    // depends on are available. Calling their getDescriptor initializes those classes first; the
    // assigner runs afterwards.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          de.zalbenex.ses.protobuf.ufx800.RequestMessage.getDescriptor(),
          de.zalbenex.ses.protobuf.ufx800.ResponseMessage.getDescriptor(),
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
