/*
 * Defines two protocol buffer messages for a lock exchange, each attached as an extension: a
 * request to RequestMessage.Request, and a response to ResponseMessage.Response. The request
 * carries a required lock flag plus optional doNotForward, softwareUpdate and password fields, and
 * the response carries an optional LockResult enum. Immutable messages are made through their
 * nested Builder classes, either by setters and build() or by the parseFrom methods, which merge
 * wire data into a fresh builder and then call buildParsed(). Messages and builders track which
 * fields were set in a bitField0_ mask, and the messages memoize their initialization check and
 * serialized size. The outer static block builds the file descriptor and fills the descriptor and
 * accessor-table fields that both messages read for reflection.
 */
package de.zalbenex.ses.protobuf.ufx800.cmd;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import de.zalbenex.ses.protobuf.ufx800.RequestMessage;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holds the two message types, their OrBuilder interfaces and the shared descriptor state; the
 * private constructor keeps it from being instantiated.
 */
public final class LockCommand {

  private LockCommand(){};

  /**
   * Adds both extensions to the registry; a parser reading a Request or Response without them
   * would keep the lockReq and lockResp payloads as unknown fields rather than typed LockReq and
   * LockResp values.
   */
  public static void registerAllExtensions(
          ExtensionRegistry registry) {
    registry.add(LockReq.lockReq);
    registry.add(LockResp.lockResp);
  }

  /**
   * Immutable request message; its fields are fixed once Builder.buildPartial copies them in,
   * which is why the memoized size and initialization flags below can be cached without ever being
   * reset.
   */
  public static final class LockReq extends
          GeneratedMessage
          implements LockReqOrBuilder
  {

    /**
     * Shared empty instance with every field at its initFields default and no presence bits;
     * getDefaultInstance returns it and Builder.mergeFrom treats it as a no-op.
     */
    private static final LockReq defaultInstance;
    /**
     * Presence mask: bit 0x1 is lock, 0x2 doNotForward, 0x4 softwareUpdate and 0x8 password. A
     * field is serialized only when its bit is set, so a false flag that was set explicitly still
     * goes on the wire.
     */
    private int bitField0_;
    public static final int LOCK_FIELD_NUMBER = 1;
    private boolean lock_;
    public static final int DONOTFORWARD_FIELD_NUMBER = 2;
    private boolean doNotForward_;
    public static final int SOFTWAREUPDATE_FIELD_NUMBER = 3;
    private boolean softwareUpdate_;
    public static final int PASSWORD_FIELD_NUMBER = 4;
    /**
     * Holds either a String or the ByteString read from the wire; getPassword and getPasswordBytes
     * swap the cached form in place, so any reader of this field must handle both types.
     */
    private Object password_;
    /**
     * -1 means not yet computed, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; once set it is never cleared, which relies on the message not
     * changing after it is built.
     */
    private int memoizedSerializedSize = -1;
    private static final long serialVersionUID = 0L;
    public static final int LOCKREQ_FIELD_NUMBER = 231;
    public static final GeneratedMessage.GeneratedExtension<RequestMessage.Request, LockReq> lockReq;


    /**
     * The default instance is created and given its defaults before the extension is built,
     * because the extension call reads getDefaultInstance() and would get null earlier. Index 0
     * selects the first extension declared inside the LockReq message type's descriptor.
     */
    static
    {
      defaultInstance = new LockReq(true);
      defaultInstance.initFields();
      lockReq = GeneratedMessage.newMessageScopedGeneratedExtension(getDefaultInstance(), 0, LockReq.class, getDefaultInstance());
    }

    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Used by Builder.buildPartial; only the unknown fields come from the builder here, while
     * field values and the presence mask are copied in afterwards.
     */
    private LockReq(Builder builder)
    {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Builds the default instance without a builder; fields stay at Java defaults, with password_
     * null, until initFields runs in the static block.
     */
    private LockReq(boolean noInit) {}

    public static LockReq getDefaultInstance()
    {
      return defaultInstance;
    }

    public LockReq getDefaultInstanceForType()
    {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor()
    {
      return LockCommand.internal_static_UfxMgmtMessages_LockReq_descriptor;
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return LockCommand.internal_static_UfxMgmtMessages_LockReq_fieldAccessorTable;
    }

    public boolean hasLock()
    {
      return (this.bitField0_ & 0x1) == 1;
    }

    public boolean getLock()
    {
      return this.lock_;
    }

    public boolean hasDoNotForward()
    {
      return (this.bitField0_ & 0x2) == 2;
    }

    public boolean getDoNotForward()
    {
      return this.doNotForward_;
    }

    public boolean hasSoftwareUpdate()
    {
      return (this.bitField0_ & 0x4) == 4;
    }

    public boolean getSoftwareUpdate()
    {
      return this.softwareUpdate_;
    }

    public boolean hasPassword()
    {
      return (this.bitField0_ & 0x8) == 8;
    }

    /**
     * Decodes a ByteString as UTF-8 on first use and keeps the String only when the bytes are
     * valid UTF-8, so invalid input keeps its original bytes for writeTo, while every call decodes
     * again with malformed sequences replaced.
     */
    public String getPassword()
    {
      Object ref = this.password_;
      if ((ref instanceof String)) {
        return (String)ref;
      }
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        this.password_ = s;
      }
      return s;
    }

    /**
     * Encodes a String password as UTF-8 and caches the ByteString in its place, so repeated
     * getSerializedSize and writeTo calls encode only once; for example "abc" becomes three bytes.
     */
    private ByteString getPasswordBytes()
    {
      Object ref = this.password_;
      if ((ref instanceof String)) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.password_ = b;
        return b;
      }
      return (ByteString)ref;
    }

    /**
     * Defaults for the default instance; password_ becomes the empty String so getPassword never
     * sees null on it.
     */
    private void initFields()
    {
      this.lock_ = false;
      this.doNotForward_ = false;
      this.softwareUpdate_ = false;
      this.password_ = "";
    }

    /**
     * Only lock is required: a message without the 0x1 bit fails, which makes build() throw and
     * the parse methods raise InvalidProtocolBufferException. The answer is memoized because the
     * fields cannot change after building.
     */
    public final boolean isInitialized()
    {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }
      if (!hasLock())
      {
        this.memoizedIsInitialized = 0;
        return false;
      }
      this.memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in ascending field-number order, each only when its presence bit is set,
     * followed by any unknown fields kept from parsing.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException
    {
      // Computes and caches the size first, filling memoizedSerializedSize and converting the
      // password to its ByteString form before anything is written.
      getSerializedSize();
      if ((this.bitField0_ & 0x1) == 1) {
        output.writeBool(1, this.lock_);
      }
      if ((this.bitField0_ & 0x2) == 2) {
        output.writeBool(2, this.doNotForward_);
      }
      if ((this.bitField0_ & 0x4) == 4) {
        output.writeBool(3, this.softwareUpdate_);
      }
      if ((this.bitField0_ & 0x8) == 8) {
        output.writeBytes(4, getPasswordBytes());
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Each set bool costs two bytes, one tag byte and one value byte; the password costs a tag
     * byte, a length varint and its UTF-8 bytes. Example: lock=true and password "abc" give 2 + (1
     * + 1 + 3) = 7 bytes, plus any unknown fields.
     */
    public int getSerializedSize()
    {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      size = 0;
      if ((this.bitField0_ & 0x1) == 1) {
        size += CodedOutputStream.computeBoolSize(1, this.lock_);
      }
      if ((this.bitField0_ & 0x2) == 2) {
        size += CodedOutputStream.computeBoolSize(2, this.doNotForward_);
      }
      if ((this.bitField0_ & 0x4) == 4) {
        size += CodedOutputStream.computeBoolSize(3, this.softwareUpdate_);
      }
      if ((this.bitField0_ & 0x8) == 8) {
        size += CodedOutputStream.computeBytesSize(4, getPasswordBytes());
      }
      size += getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }

    /**
     * Hands Java serialization's replacement object over to GeneratedMessage instead of
     * serializing this object's fields directly.
     */
    protected Object writeReplace()
            throws ObjectStreamException
    {
      return super.writeReplace();
    }

    /**
     * Each parseFrom variant merges into a new builder and finishes with buildParsed, so a missing
     * lock field surfaces as InvalidProtocolBufferException rather than an unchecked exception.
     */
    public static LockReq parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
      return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
    }

    public static LockReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return ((Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    public static LockReq parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
      return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
    }

    public static LockReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return ((Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    public static LockReq parseFrom(InputStream input)
            throws IOException
    {
      return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
    }

    public static LockReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException
    {
      return ((Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
    }

    /**
     * Reads a varint length prefix and then that many bytes; mergeDelimitedFrom returns false when
     * the stream is already at its end before the prefix, and this method then returns null
     * instead of throwing.
     */
    public static LockReq parseDelimitedFrom(InputStream input)
            throws IOException
    {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      }
      return null;
    }

    public static LockReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException
    {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      }
      return null;
    }

    public static LockReq parseFrom(CodedInputStream input)
            throws IOException
    {
      return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
    }

    public static LockReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException
    {
      return ((Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
    }

    public static Builder newBuilder()
    {
      return Builder.create();
    }

    public Builder newBuilderForType()
    {
      return newBuilder();
    }

    /**
     * Copies only the fields set in prototype, plus its unknown fields, through mergeFrom.
     */
    public static Builder newBuilder(LockReq prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder()
    {
      return newBuilder(this);
    }

    /**
     * Creates a builder tied to a parent, so that its changes are reported to that parent builder
     * while this message is edited as a nested value.
     */
    protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Mutable counterpart that accumulates field values and presence bits; buildPartial snapshots
     * them into a new LockReq, so the builder can keep changing without affecting messages already
     * built.
     */
    public static final class Builder extends GeneratedMessage.Builder<LockReq.Builder>
            implements LockCommand.LockReqOrBuilder
    {

      /**
       * Same bit layout as LockReq.bitField0_; buildPartial copies the bits one at a time.
       */
      private int bitField0_;
      private boolean lock_;
      private boolean doNotForward_;
      private boolean softwareUpdate_;

      public static final Descriptors.Descriptor getDescriptor()
      {
        return LockCommand.internal_static_UfxMgmtMessages_LockReq_descriptor;
      }

      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        return LockCommand.internal_static_UfxMgmtMessages_LockReq_fieldAccessorTable;
      }

      private Builder()
      {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessage.BuilderParent parent)
      {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization()
      {
        if (LockCommand.LockReq.alwaysUseFieldBuilders) {}
      }

      private static Builder create()
      {
        return new Builder();
      }

      /**
       * Resets each field to its default and drops its bit, and the superclass call clears the
       * unknown fields. -2, -3, -5 and -9 are the complements of 0x1, 0x2, 0x4 and 0x8; for
       * example -3 is binary ...11111101, so ANDing with it drops only bit 0x2.
       */
      public Builder clear()
      {
        super.clear();
        this.lock_ = false;
        this.bitField0_ &= -2;
        this.doNotForward_ = false;
        this.bitField0_ &= -3;
        this.softwareUpdate_ = false;
        this.bitField0_ &= -5;
        this.password_ = "";
        this.bitField0_ &= -9;
        return this;
      }

      /**
       * Copies through a partial build, so the clone gets the set fields and unknown fields; no
       * initialization check runs, so a builder without lock can still be cloned.
       */
      public Builder clone()
      {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor getDescriptorForType()
      {
        return LockCommand.LockReq.getDescriptor();
      }

      public LockCommand.LockReq getDefaultInstanceForType()
      {
        return LockCommand.LockReq.getDefaultInstance();
      }

      /**
       * Throws the unchecked UninitializedMessageException when lock is unset; buildPartial
       * returns the message without that check.
       */
      public LockCommand.LockReq build()
      {
        LockCommand.LockReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Same check as build, but turns the failure into the checked InvalidProtocolBufferException
       * that the parse methods declare.
       */
      private LockCommand.LockReq buildParsed()
              throws InvalidProtocolBufferException
      {
        LockCommand.LockReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * Values are copied whether or not their bit is set, but only set bits reach the result, so
       * an unset field carries whatever the builder holds, normally its default. onBuilt marks the
       * builder as clean for change notifications to a parent.
       */
      public LockCommand.LockReq buildPartial()
      {
        LockCommand.LockReq result = new LockCommand.LockReq(this);
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) == 1) {
          to_bitField0_ |= 1;
        }
        result.lock_ = this.lock_;
        if ((from_bitField0_ & 0x2) == 2) {
          to_bitField0_ |= 2;
        }
        result.doNotForward_ = this.doNotForward_;
        if ((from_bitField0_ & 0x4) == 4) {
          to_bitField0_ |= 4;
        }
        result.softwareUpdate_ = this.softwareUpdate_;
        if ((from_bitField0_ & 0x8) == 8) {
          to_bitField0_ |= 8;
        }
        result.password_ = this.password_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Takes the typed path for another LockReq; any other message goes through the superclass's
       * reflective merge, which requires a matching descriptor.
       */
      public Builder mergeFrom(Message other)
      {
        if ((other instanceof LockCommand.LockReq)) {
          return mergeFrom((LockCommand.LockReq)other);
        }
        super.mergeFrom(other);
        return this;
      }

      /**
       * Set fields in other overwrite this builder's values, unset ones leave it alone, and
       * unknown fields are merged. Example: this builder has lock=true and other has only password
       * "x" set, so the result holds lock=true and password "x".
       */
      public Builder mergeFrom(LockCommand.LockReq other)
      {
        if (other == LockCommand.LockReq.getDefaultInstance()) {
          return this;
        }
        if (other.hasLock()) {
          setLock(other.getLock());
        }
        if (other.hasDoNotForward()) {
          setDoNotForward(other.getDoNotForward());
        }
        if (other.hasSoftwareUpdate()) {
          setSoftwareUpdate(other.getSoftwareUpdate());
        }
        if (other.hasPassword()) {
          setPassword(other.getPassword());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Not memoized, because the builder's fields can still change.
       */
      public final boolean isInitialized()
      {
        if (!hasLock()) {
          return false;
        }
        return true;
      }

      /**
       * Reads tags until the end of input (tag 0) or an end-group tag that parseUnknownField
       * refuses. A tag is the field number shifted left by three plus the wire type, so 8, 16 and
       * 24 are fields 1 to 3 as varints and 34 is field 4 length-delimited (4 << 3 | 2). A
       * repeated field overwrites its earlier value.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
              throws IOException
      {
        // Starts from the builder's existing unknown fields so that those from earlier merges are
        // kept.
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true)
        {
          int tag = input.readTag();
          switch (tag)
          {
            case 0:
              setUnknownFields(unknownFieldsBuilder.build());
              onChanged();
              return this;
            case 8:
              this.bitField0_ |= 1;
              this.lock_ = input.readBool();
              break;
            case 16:
              this.bitField0_ |= 2;
              this.doNotForward_ = input.readBool();
              break;
            case 24:
              this.bitField0_ |= 4;
              this.softwareUpdate_ = input.readBool();
              break;
            case 34:
              this.bitField0_ |= 8;
              // Stores the raw bytes; UTF-8 decoding waits until getPassword.
              this.password_ = input.readBytes();
              break;
            // Any other tag, including a known field sent with another wire type such as tag 10
            // for field 1, is kept as an unknown field.
            default:
              if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag))
              {
                setUnknownFields(unknownFieldsBuilder.build());
                onChanged();
                return this;
              }
              break;
          }
        }
      }

      public boolean hasLock()
      {
        return (this.bitField0_ & 0x1) == 1;
      }

      public boolean getLock()
      {
        return this.lock_;
      }

      /**
       * Setting false still marks the field present, so it is serialized and satisfies the
       * required check.
       */
      public Builder setLock(boolean value)
      {
        this.bitField0_ |= 1;
        this.lock_ = value;
        onChanged();
        return this;
      }

      /**
       * Drops the presence bit, so build() fails again until lock is set.
       */
      public Builder clearLock()
      {
        this.bitField0_ &= -2;
        this.lock_ = false;
        onChanged();
        return this;
      }

      public boolean hasDoNotForward()
      {
        return (this.bitField0_ & 0x2) == 2;
      }

      public boolean getDoNotForward()
      {
        return this.doNotForward_;
      }

      public Builder setDoNotForward(boolean value)
      {
        this.bitField0_ |= 2;
        this.doNotForward_ = value;
        onChanged();
        return this;
      }

      public Builder clearDoNotForward()
      {
        this.bitField0_ &= -3;
        this.doNotForward_ = false;
        onChanged();
        return this;
      }

      public boolean hasSoftwareUpdate()
      {
        return (this.bitField0_ & 0x4) == 4;
      }

      public boolean getSoftwareUpdate()
      {
        return this.softwareUpdate_;
      }

      public Builder setSoftwareUpdate(boolean value)
      {
        this.bitField0_ |= 4;
        this.softwareUpdate_ = value;
        onChanged();
        return this;
      }

      public Builder clearSoftwareUpdate()
      {
        this.bitField0_ &= -5;
        this.softwareUpdate_ = false;
        onChanged();
        return this;
      }

      /**
       * Holds either a String from setPassword or a ByteString from parsing; it starts as the
       * empty String, matching the message default.
       */
      private Object password_ = "";

      public boolean hasPassword() {
        return (this.bitField0_ & 0x8) == 8;
      }

      /**
       * Decodes a ByteString as UTF-8 and keeps the resulting String in its place, so buildPartial
       * afterwards copies the String.
       */
      public String getPassword()
      {
        Object ref = this.password_;
        if (!(ref instanceof String)) {
          String s = ((ByteString)ref).toStringUtf8();
          this.password_ = s;
          return s;
        }
        return (String)ref;
      }

      /**
       * Null is rejected with NullPointerException; an empty string is accepted and still sets bit
       * 0x8, so it is serialized as a zero-length field.
       */
      public Builder setPassword(String value)
      {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 8;
        this.password_ = value;
        onChanged();
        return this;
      }

      /**
       * Resets to the default instance's password, the empty String set by initFields.
       */
      public Builder clearPassword()
      {
        this.bitField0_ &= -9;
        this.password_ = LockCommand.LockReq.getDefaultInstance().getPassword();
        onChanged();
        return this;
      }

      /**
       * Package-private variant that stores raw bytes as they are and, unlike the public String
       * setter, returns nothing; decoding happens later in getPassword.
       */
      void setPassword(ByteString value)
      {
        this.bitField0_ |= 8;
        this.password_ = value;
        onChanged();
      }
    }
  }

  /**
   * Read-only view shared by LockReq and its Builder, so callers can read a finished message or
   * one still being built through one type.
   */
  public interface LockReqOrBuilder extends
          MessageOrBuilder
  {
    public boolean hasLock();
    public boolean getLock();

    public boolean hasDoNotForward();
    public boolean getDoNotForward();

    public boolean hasSoftwareUpdate();
    public boolean getSoftwareUpdate();


    public boolean hasPassword();
    public String getPassword();
  }

  /**
   * Immutable response with a single optional result field; it has no required fields, so building
   * and parsing never fail the initialization check.
   */
  public static final class LockResp
          extends GeneratedMessage
          implements LockCommand.LockRespOrBuilder
  {
    private static final LockResp defaultInstance;
    /**
     * Only bit 0x1, the presence of result, is used.
     */
    private int bitField0_;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * Starts at LOCK_OK in initFields and in the builder, so getResult returns LOCK_OK when
     * hasResult is false.
     */
    private LockResp.LockResult result_;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private static final long serialVersionUID = 0L;
    public static final int LOCKRESP_FIELD_NUMBER = 331;
    public static final GeneratedMessage.GeneratedExtension<ResponseMessage.Response, LockResp> lockResp;



    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    private LockResp(Builder builder)
    {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }

    private LockResp(boolean noInit) {}

    public static LockResp getDefaultInstance()
    {
      return defaultInstance;
    }

    public LockResp getDefaultInstanceForType()
    {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor()
    {
      return LockCommand.internal_static_UfxMgmtMessages_LockResp_descriptor;
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return LockCommand.internal_static_UfxMgmtMessages_LockResp_fieldAccessorTable;
    }

    public boolean hasResult()
    {
      return (this.bitField0_ & 0x1) == 1;
    }

    public LockResp.LockResult getResult()
    {
      return this.result_;
    }

    private void initFields()
    {
      this.result_ = LockResp.LockResult.LOCK_OK;
    }

    /**
     * Memoizes and returns true on every call, since LockResp has no required fields.
     */
    public final boolean isInitialized()
    {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }
      this.memoizedIsInitialized = 1;
      return true;
    }

    /**
     * The enum goes out as its wire number; for example WRONG_PASSWD is written as tag byte 8
     * followed by varint 2.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException
    {
      getSerializedSize();
      if ((this.bitField0_ & 0x1) == 1) {
        output.writeEnum(1, this.result_.getNumber());
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * A set result costs two bytes for each of the five values, because every number from 0 to 4
     * fits in one varint byte.
     */
    public int getSerializedSize()
    {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      size = 0;
      if ((this.bitField0_ & 0x1) == 1) {
        size += CodedOutputStream.computeEnumSize(1, this.result_.getNumber());
      }
      size += getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }

    protected Object writeReplace()
            throws ObjectStreamException
    {
      return super.writeReplace();
    }

    public static LockResp parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
      return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
    }

    public static LockResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return ((Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    public static LockResp parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
      return ((Builder)newBuilder().mergeFrom(data)).buildParsed();
    }

    public static LockResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return ((Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    public static LockResp parseFrom(InputStream input)
            throws IOException
    {
      return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
    }

    public static LockResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException
    {
      return ((Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
    }

    /**
     * Returns null when the stream ends before a length prefix, as for LockReq.
     */
    public static LockResp parseDelimitedFrom(InputStream input)
            throws IOException
    {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      }
      return null;
    }

    public static LockResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException
    {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      }
      return null;
    }

    public static LockResp parseFrom(CodedInputStream input)
            throws IOException
    {
      return ((Builder)newBuilder().mergeFrom(input)).buildParsed();
    }

    public static LockResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException
    {
      return ((Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
    }

    public static Builder newBuilder()
    {
      return Builder.create();
    }

    public Builder newBuilderForType()
    {
      return newBuilder();
    }

    public static Builder newBuilder(LockResp prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder()
    {
      return newBuilder(this);
    }

    protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
      Builder builder = new Builder(parent);
      return builder;
    }

    static {
      defaultInstance = new LockResp(true);
      defaultInstance.initFields();
      lockResp = GeneratedMessage.newMessageScopedGeneratedExtension(getDefaultInstance(), 0, LockResp.class, getDefaultInstance());
    }
    /**
     * Mutable builder for LockResp; its result_ field is declared further down, after the parsing
     * code.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder>
            implements LockCommand.LockRespOrBuilder
    {

      private int bitField0_;

      public static final Descriptors.Descriptor getDescriptor()
      {
        return LockCommand.internal_static_UfxMgmtMessages_LockResp_descriptor;
      }

      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        return LockCommand.internal_static_UfxMgmtMessages_LockResp_fieldAccessorTable;
      }

      private Builder()
      {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessage.BuilderParent parent)
      {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization()
      {
        if (LockCommand.LockResp.alwaysUseFieldBuilders) {}
      }

      private static Builder create()
      {
        return new Builder();
      }

      /**
       * -2 is the complement of 0x1, so only the result bit is dropped, and result_ returns to
       * LOCK_OK.
       */
      public Builder clear()
      {
        super.clear();
        this.result_ = LockCommand.LockResp.LockResult.LOCK_OK;
        this.bitField0_ &= -2;
        return this;
      }

      /**
       * Copies through a partial build, carrying over the result and unknown fields.
       */
      public Builder clone()
      {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor getDescriptorForType()
      {
        return LockCommand.LockResp.getDescriptor();
      }

      public LockCommand.LockResp getDefaultInstanceForType()
      {
        return LockCommand.LockResp.getDefaultInstance();
      }

      /**
       * The check always passes, since LockResp.isInitialized returns true.
       */
      public LockCommand.LockResp build()
      {
        LockCommand.LockResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      private LockCommand.LockResp buildParsed()
              throws InvalidProtocolBufferException
      {
        LockCommand.LockResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * Copies result_ even when unset, so an unset result reaches the message as the builder's
       * LOCK_OK default.
       */
      public LockCommand.LockResp buildPartial()
      {
        LockCommand.LockResp result = new LockCommand.LockResp(this);
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) == 1) {
          to_bitField0_ |= 1;
        }
        result.result_ = this.result_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other)
      {
        if ((other instanceof LockResp)) {
          return mergeFrom((LockResp)other);
        }
        super.mergeFrom(other);
        return this;
      }

      /**
       * A set result in other replaces this builder's value; unknown fields, including enum
       * numbers the parser did not recognize, are merged.
       */
      public Builder mergeFrom(LockCommand.LockResp other)
      {
        if (other == LockCommand.LockResp.getDefaultInstance()) {
          return this;
        }
        if (other.hasResult()) {
          setResult(other.getResult());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized()
      {
        return true;
      }

      /**
       * Tag 8 is field 1 as a varint; every other tag is handed to parseUnknownField.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
              throws IOException
      {
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true)
        {
          int tag = input.readTag();
          switch (tag)
          {
            case 0:
              setUnknownFields(unknownFieldsBuilder.build());
              onChanged();
              return this;
            case 8:
              int rawValue = input.readEnum();
              // valueOf returns null for numbers outside 0 to 4; a raw 7, for example, is kept as
              // unknown varint field 1 so it is written back unchanged, while hasResult stays
              // false.
              LockCommand.LockResp.LockResult value = LockCommand.LockResp.LockResult.valueOf(rawValue);
              if (value == null) {
                unknownFieldsBuilder.mergeVarintField(1, rawValue);
              } else {
                this.bitField0_ |= 1;
                this.result_ = value;
              }
              break;
            default:
              if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag))
              {
                setUnknownFields(unknownFieldsBuilder.build());
                onChanged();
                return this;
              }
              break;
          }
        }
      }

      /**
       * Starts at LOCK_OK to match the message default.
       */
      private LockCommand.LockResp.LockResult result_ = LockCommand.LockResp.LockResult.LOCK_OK;

      public boolean hasResult() {
        return (this.bitField0_ & 0x1) == 1;
      }

      public LockCommand.LockResp.LockResult getResult()
      {
        return this.result_;
      }

      /**
       * Null is rejected; clearResult is the way to unset the field.
       */
      public Builder setResult(LockCommand.LockResp.LockResult value)
      {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.result_ = value;
        onChanged();
        return this;
      }

      public Builder clearResult()
      {
        this.bitField0_ &= -2;
        this.result_ = LockCommand.LockResp.LockResult.LOCK_OK;
        onChanged();
        return this;
      }
    }

    /**
     * Each constant holds its position in the enum descriptor (index) and its wire number (value);
     * here both run from 0 to 4 and agree.
     */
    public static enum LockResult
            implements ProtocolMessageEnum
    {
      LOCK_OK(0, 0), 
      ALREADY_LOCKED(1, 1), 
      WRONG_PASSWD(2, 2), 
      SLAVE_ERROR(3, 3), 
      WRONG_GROUP(4, 4);

      public static final int LOCK_OK_VALUE = 0;

      public static final int ALREADY_LOCKED_VALUE = 1;

      public static final int WRONG_PASSWD_VALUE = 2;

      public static final int SLAVE_ERROR_VALUE = 3;

      public static final int WRONG_GROUP_VALUE = 4;

      /**
       * Lets library code map wire numbers to constants through valueOf, with null for numbers it
       * does not know.
       */
      private static Internal.EnumLiteMap<LockResult> internalValueMap = new Internal.EnumLiteMap<LockResult>()
      {
        public LockCommand.LockResp.LockResult findValueByNumber(int number) {
          return LockCommand.LockResp.LockResult.valueOf(number);
        }
      };

      /**
       * Ordered by descriptor index so that valueOf(EnumValueDescriptor) can look up a constant by
       * getIndex.
       */
      private static final LockResult[] VALUES = { LOCK_OK, ALREADY_LOCKED, WRONG_PASSWD, SLAVE_ERROR, WRONG_GROUP };
      private final int index;
      private final int value;

      public final int getNumber()
      {
        return this.value;
      }

      /**
       * Maps a wire number to its constant, or null outside 0 to 4; the parser treats that null as
       * an unknown value.
       */
      public static LockResult valueOf(int value)
      {
        switch (value) { case 0:
          return LOCK_OK;
        case 1:
          return ALREADY_LOCKED;
        case 2:
          return WRONG_PASSWD;
        case 3:
          return SLAVE_ERROR;
        case 4:
          return WRONG_GROUP; }
        return null;
      }

      public static Internal.EnumLiteMap<LockResult> internalGetValueMap()
      {
        return internalValueMap;
      }

      /**
       * Looks up by index, not by number, so the constant order must match the value order in the
       * enum descriptor.
       */
      public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.index);
      }

      public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
      }

      /**
       * Takes the first enum type nested in LockResp's descriptor, which comes from the fields
       * filled by the outer static block.
       */
      public static final Descriptors.EnumDescriptor getDescriptor() {
        return (Descriptors.EnumDescriptor)LockCommand.LockResp.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * Throws IllegalArgumentException for a value descriptor of another enum type; otherwise it
       * indexes VALUES by the descriptor's position.
       */
      public static LockResult valueOf(Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }

        return VALUES[desc.getIndex()];
      }

      private LockResult(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }
  }

  /**
   * Read-only view shared by LockResp and its Builder.
   */
  public interface LockRespOrBuilder extends
          MessageOrBuilder
  {
    public boolean hasResult();
    public LockCommand.LockResp.LockResult getResult();
  }

  /**
   * Filled by the assigner in the static block below and read by getDescriptor and
   * internalGetFieldAccessorTable of both messages and both builders; each stays null until that
   * block has run.
   */
  private static Descriptors.Descriptor internal_static_UfxMgmtMessages_LockReq_descriptor;
  private static GeneratedMessage.FieldAccessorTable internal_static_UfxMgmtMessages_LockReq_fieldAccessorTable;
  private static Descriptors.Descriptor internal_static_UfxMgmtMessages_LockResp_descriptor;
  private static GeneratedMessage.FieldAccessorTable internal_static_UfxMgmtMessages_LockResp_fieldAccessorTable;
  private static Descriptors.FileDescriptor descriptor;

  /**
   * Builds the file descriptor from the embedded serialized form, resolving its references against
   * the Request and Response file descriptors, and then calls the assigner to publish the pieces.
   */
  static
  {
    // Serialized descriptor split across two string literals, which the library joins before
    // parsing; its bytes must stay exactly as they are.
    String[] descriptorData = { "\n\016LockCmds.proto\022\017UfxMgmtMessages\032\rRequest.proto\032\016Response.proto\"\235\001\n\007LockReq\022\f\n\004lock\030\001 \002(\b\022\024\n\fdoNotForward\030\002 \001(\b\022\026\n\016softwareUpdate\030\003 \001(\b\022\020\n\bpassword\030\004 \001(\t2D\n\007lockReq\022\030.UfxMgmtMessages.Request\030\u00e7\001 \001(\0132\030.UfxMgmtMessages.LockReq\"\u00ec\001\n\bLockResp\0224\n\006result\030\001 \001(\0162$.UfxMgmtMessages.LockResp.LockResult\"a\n\nLockResult\022\013\n\007LOCK_OK\020\000\022\022\n\016ALREADY_LOCKED\020\001\022\020\n\fWRONG_PASSWD\020\002\022\017\n\013SLAVE_ERROR\020\003\022\017\n\013WRONG_GROUP\020\0042G\n\blockRe",
            "sp\022\031.UfxMgmtMessages.Response\030\u00cb\002 \001(\0132\031.UfxMgmtMessages.LockRespB2\n#de.zalbenex.ses.protobuf.ufx800.cmdB\013LockCommand" };


    // Takes message types by position, 0 for LockReq and 1 for LockResp, so that order must agree
    // with the serialized descriptor. The accessor tables map the names Lock, DoNotForward,
    // SoftwareUpdate, Password and Result onto the matching get, set, has and clear methods by
    // reflection, so renaming those methods breaks reflective access.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
    {
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
      {
        LockCommand.descriptor = root;
        LockCommand.internal_static_UfxMgmtMessages_LockReq_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);

        LockCommand.internal_static_UfxMgmtMessages_LockReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(LockCommand.internal_static_UfxMgmtMessages_LockReq_descriptor, new String[] { "Lock", "DoNotForward", "SoftwareUpdate", "Password" }, LockCommand.LockReq.class, LockCommand.LockReq.Builder.class);


        LockCommand.internal_static_UfxMgmtMessages_LockResp_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);

        LockCommand.internal_static_UfxMgmtMessages_LockResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(LockCommand.internal_static_UfxMgmtMessages_LockResp_descriptor, new String[] { "Result" }, LockCommand.LockResp.class, LockCommand.LockResp.Builder.class);


        // Returning null means no extension registry is needed to reparse the descriptor.
        return null;
      }
    };
    // Passing the Request and Response file descriptors lets the lockReq and lockResp extensions
    // resolve the message types they extend.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] { RequestMessage.getDescriptor(), ResponseMessage.getDescriptor() }, assigner);
  }

  /**
   * Returns null until the static block above has finished.
   */
  public static Descriptors.FileDescriptor getDescriptor() { return descriptor; }

}
