package de.zalbenex.ses.protobuf.ufx800.cmd;

public final class HardwareMonitorCommands {
  private HardwareMonitorCommands() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registry.add(de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq.getHwStatusReq);
    registry.add(de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.getHwStatusResp);
  }
  public interface PowerSupplyStatusOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    // required bool redundancy = 1;
    /**
     * <code>required bool redundancy = 1;</code>
     */
    boolean hasRedundancy();
    /**
     * <code>required bool redundancy = 1;</code>
     */
    boolean getRedundancy();

    // required int32 temperature = 2;
    /**
     * <code>required int32 temperature = 2;</code>
     */
    boolean hasTemperature();
    /**
     * <code>required int32 temperature = 2;</code>
     */
    int getTemperature();

    // required bool underVoltage = 3;
    /**
     * <code>required bool underVoltage = 3;</code>
     */
    boolean hasUnderVoltage();
    /**
     * <code>required bool underVoltage = 3;</code>
     */
    boolean getUnderVoltage();

    // required bool overLoad = 4;
    /**
     * <code>required bool overLoad = 4;</code>
     */
    boolean hasOverLoad();
    /**
     * <code>required bool overLoad = 4;</code>
     */
    boolean getOverLoad();

    // optional bool fanStatus = 5;
    /**
     * <code>optional bool fanStatus = 5;</code>
     */
    boolean hasFanStatus();
    /**
     * <code>optional bool fanStatus = 5;</code>
     */
    boolean getFanStatus();
  }
  /**
   * Protobuf type {@code UfxMgmtMessages.PowerSupplyStatus}
   */
  public static final class PowerSupplyStatus extends
      com.google.protobuf.GeneratedMessage
      implements PowerSupplyStatusOrBuilder {
    // Use PowerSupplyStatus.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    private PowerSupplyStatus(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private PowerSupplyStatus(boolean noInit) {}

    private static final PowerSupplyStatus defaultInstance;
    public static PowerSupplyStatus getDefaultInstance() {
      return defaultInstance;
    }

    public PowerSupplyStatus getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.internal_static_UfxMgmtMessages_PowerSupplyStatus_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.internal_static_UfxMgmtMessages_PowerSupplyStatus_fieldAccessorTable;
    }

    private int bitField0_;
    // required bool redundancy = 1;
    public static final int REDUNDANCY_FIELD_NUMBER = 1;
    private boolean redundancy_;
    /**
     * <code>required bool redundancy = 1;</code>
     */
    public boolean hasRedundancy() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required bool redundancy = 1;</code>
     */
    public boolean getRedundancy() {
      return redundancy_;
    }

    // required int32 temperature = 2;
    public static final int TEMPERATURE_FIELD_NUMBER = 2;
    private int temperature_;
    /**
     * <code>required int32 temperature = 2;</code>
     */
    public boolean hasTemperature() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required int32 temperature = 2;</code>
     */
    public int getTemperature() {
      return temperature_;
    }

    // required bool underVoltage = 3;
    public static final int UNDERVOLTAGE_FIELD_NUMBER = 3;
    private boolean underVoltage_;
    /**
     * <code>required bool underVoltage = 3;</code>
     */
    public boolean hasUnderVoltage() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required bool underVoltage = 3;</code>
     */
    public boolean getUnderVoltage() {
      return underVoltage_;
    }

    // required bool overLoad = 4;
    public static final int OVERLOAD_FIELD_NUMBER = 4;
    private boolean overLoad_;
    /**
     * <code>required bool overLoad = 4;</code>
     */
    public boolean hasOverLoad() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>required bool overLoad = 4;</code>
     */
    public boolean getOverLoad() {
      return overLoad_;
    }

    // optional bool fanStatus = 5;
    public static final int FANSTATUS_FIELD_NUMBER = 5;
    private boolean fanStatus_;
    /**
     * <code>optional bool fanStatus = 5;</code>
     */
    public boolean hasFanStatus() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional bool fanStatus = 5;</code>
     */
    public boolean getFanStatus() {
      return fanStatus_;
    }

    private void initFields() {
      redundancy_ = false;
      temperature_ = 0;
      underVoltage_ = false;
      overLoad_ = false;
      fanStatus_ = false;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasRedundancy()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTemperature()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasUnderVoltage()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasOverLoad()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBool(1, redundancy_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, temperature_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBool(3, underVoltage_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBool(4, overLoad_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBool(5, fanStatus_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(1, redundancy_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, temperature_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(3, underVoltage_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(4, overLoad_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(5, fanStatus_);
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

    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus prototype) {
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
     * Protobuf type {@code UfxMgmtMessages.PowerSupplyStatus}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatusOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.internal_static_UfxMgmtMessages_PowerSupplyStatus_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.internal_static_UfxMgmtMessages_PowerSupplyStatus_fieldAccessorTable;
      }

      // Construct using de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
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

      public Builder clear() {
        super.clear();
        redundancy_ = false;
        bitField0_ = (bitField0_ & ~0x00000001);
        temperature_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        underVoltage_ = false;
        bitField0_ = (bitField0_ & ~0x00000004);
        overLoad_ = false;
        bitField0_ = (bitField0_ & ~0x00000008);
        fanStatus_ = false;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.getDescriptor();
      }

      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.getDefaultInstance();
      }

      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus build() {
        de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      private de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return result;
      }

      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus buildPartial() {
        de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus result = new de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.redundancy_ = redundancy_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.temperature_ = temperature_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.underVoltage_ = underVoltage_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.overLoad_ = overLoad_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.fanStatus_ = fanStatus_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus other) {
        if (other == de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.getDefaultInstance()) return this;
        if (other.hasRedundancy()) {
          setRedundancy(other.getRedundancy());
        }
        if (other.hasTemperature()) {
          setTemperature(other.getTemperature());
        }
        if (other.hasUnderVoltage()) {
          setUnderVoltage(other.getUnderVoltage());
        }
        if (other.hasOverLoad()) {
          setOverLoad(other.getOverLoad());
        }
        if (other.hasFanStatus()) {
          setFanStatus(other.getFanStatus());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        if (!hasRedundancy()) {
          
          return false;
        }
        if (!hasTemperature()) {
          
          return false;
        }
        if (!hasUnderVoltage()) {
          
          return false;
        }
        if (!hasOverLoad()) {
          
          return false;
        }
        return true;
      }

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
              redundancy_ = input.readBool();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              temperature_ = input.readInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              underVoltage_ = input.readBool();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              overLoad_ = input.readBool();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              fanStatus_ = input.readBool();
              break;
            }
          }
        }
      }
      private int bitField0_;

      // required bool redundancy = 1;
      private boolean redundancy_ ;
      /**
       * <code>required bool redundancy = 1;</code>
       */
      public boolean hasRedundancy() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required bool redundancy = 1;</code>
       */
      public boolean getRedundancy() {
        return redundancy_;
      }
      /**
       * <code>required bool redundancy = 1;</code>
       */
      public Builder setRedundancy(boolean value) {
        bitField0_ |= 0x00000001;
        redundancy_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required bool redundancy = 1;</code>
       */
      public Builder clearRedundancy() {
        bitField0_ = (bitField0_ & ~0x00000001);
        redundancy_ = false;
        onChanged();
        return this;
      }

      // required int32 temperature = 2;
      private int temperature_ ;
      /**
       * <code>required int32 temperature = 2;</code>
       */
      public boolean hasTemperature() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>required int32 temperature = 2;</code>
       */
      public int getTemperature() {
        return temperature_;
      }
      /**
       * <code>required int32 temperature = 2;</code>
       */
      public Builder setTemperature(int value) {
        bitField0_ |= 0x00000002;
        temperature_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required int32 temperature = 2;</code>
       */
      public Builder clearTemperature() {
        bitField0_ = (bitField0_ & ~0x00000002);
        temperature_ = 0;
        onChanged();
        return this;
      }

      // required bool underVoltage = 3;
      private boolean underVoltage_ ;
      /**
       * <code>required bool underVoltage = 3;</code>
       */
      public boolean hasUnderVoltage() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>required bool underVoltage = 3;</code>
       */
      public boolean getUnderVoltage() {
        return underVoltage_;
      }
      /**
       * <code>required bool underVoltage = 3;</code>
       */
      public Builder setUnderVoltage(boolean value) {
        bitField0_ |= 0x00000004;
        underVoltage_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required bool underVoltage = 3;</code>
       */
      public Builder clearUnderVoltage() {
        bitField0_ = (bitField0_ & ~0x00000004);
        underVoltage_ = false;
        onChanged();
        return this;
      }

      // required bool overLoad = 4;
      private boolean overLoad_ ;
      /**
       * <code>required bool overLoad = 4;</code>
       */
      public boolean hasOverLoad() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>required bool overLoad = 4;</code>
       */
      public boolean getOverLoad() {
        return overLoad_;
      }
      /**
       * <code>required bool overLoad = 4;</code>
       */
      public Builder setOverLoad(boolean value) {
        bitField0_ |= 0x00000008;
        overLoad_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required bool overLoad = 4;</code>
       */
      public Builder clearOverLoad() {
        bitField0_ = (bitField0_ & ~0x00000008);
        overLoad_ = false;
        onChanged();
        return this;
      }

      // optional bool fanStatus = 5;
      private boolean fanStatus_ ;
      /**
       * <code>optional bool fanStatus = 5;</code>
       */
      public boolean hasFanStatus() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional bool fanStatus = 5;</code>
       */
      public boolean getFanStatus() {
        return fanStatus_;
      }
      /**
       * <code>optional bool fanStatus = 5;</code>
       */
      public Builder setFanStatus(boolean value) {
        bitField0_ |= 0x00000010;
        fanStatus_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional bool fanStatus = 5;</code>
       */
      public Builder clearFanStatus() {
        bitField0_ = (bitField0_ & ~0x00000010);
        fanStatus_ = false;
        onChanged();
        return this;
      }
    }

    static {
      defaultInstance = new PowerSupplyStatus(true);
      defaultInstance.initFields();
    }
  }

  public interface GetHwStatusReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
  }
  /**
   * Protobuf type {@code UfxMgmtMessages.GetHwStatusReq}
   */
  public static final class GetHwStatusReq extends
      com.google.protobuf.GeneratedMessage
      implements GetHwStatusReqOrBuilder {
    // Use GetHwStatusReq.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    private GetHwStatusReq(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private GetHwStatusReq(boolean noInit) {}

    private static final GetHwStatusReq defaultInstance;
    public static GetHwStatusReq getDefaultInstance() {
      return defaultInstance;
    }

    public GetHwStatusReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.internal_static_UfxMgmtMessages_GetHwStatusReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.internal_static_UfxMgmtMessages_GetHwStatusReq_fieldAccessorTable;
    }

    private void initFields() {
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      getUnknownFields().writeTo(output);
    }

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
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq prototype) {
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
     * Protobuf type {@code UfxMgmtMessages.GetHwStatusReq}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.internal_static_UfxMgmtMessages_GetHwStatusReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.internal_static_UfxMgmtMessages_GetHwStatusReq_fieldAccessorTable;
      }

      // Construct using de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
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

      public Builder clear() {
        super.clear();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq.getDescriptor();
      }

      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq.getDefaultInstance();
      }

      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq build() {
        de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      private de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return result;
      }

      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq buildPartial() {
        de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq result = new de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq(this);
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq other) {
        if (other == de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq.getDefaultInstance()) return this;
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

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

    // Extension of UfxMgmtMessages.Request, field 233.
    public static final int GETHWSTATUSREQ_FIELD_NUMBER = 233;
    public static final com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufx800.RequestMessage.Request,
        de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq> getHwStatusReq;

    static {
      defaultInstance = new GetHwStatusReq(true);
      defaultInstance.initFields();
      getHwStatusReq = com.google.protobuf.GeneratedMessage.newMessageScopedGeneratedExtension(
          de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq.getDefaultInstance(),
          0,
          de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq.class,
          de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq.getDefaultInstance());
    }
  }

  public interface GetHwStatusRespOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    // required int32 ufxTemperature = 1;
    /**
     * <code>required int32 ufxTemperature = 1;</code>
     */
    boolean hasUfxTemperature();
    /**
     * <code>required int32 ufxTemperature = 1;</code>
     */
    int getUfxTemperature();

    // required bool fan1Running = 2;
    /**
     * <code>required bool fan1Running = 2;</code>
     */
    boolean hasFan1Running();
    /**
     * <code>required bool fan1Running = 2;</code>
     */
    boolean getFan1Running();

    // required bool fan2Running = 3;
    /**
     * <code>required bool fan2Running = 3;</code>
     */
    boolean hasFan2Running();
    /**
     * <code>required bool fan2Running = 3;</code>
     */
    boolean getFan2Running();

    // repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;
    /**
     * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
     */
    java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus> 
        getPowerSupplyStatusList();
    /**
     * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
     */
    de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus getPowerSupplyStatus(int index);
    /**
     * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
     */
    int getPowerSupplyStatusCount();
    /**
     * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
     */
    java.util.List<? extends de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatusOrBuilder> 
        getPowerSupplyStatusOrBuilderList();
    /**
     * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
     */
    de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatusOrBuilder getPowerSupplyStatusOrBuilder(
        int index);

    // optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan1Status = 5;
    /**
     * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan1Status = 5;</code>
     */
    boolean hasFan1Status();
    /**
     * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan1Status = 5;</code>
     */
    de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus getFan1Status();

    // optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan2Status = 6;
    /**
     * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan2Status = 6;</code>
     */
    boolean hasFan2Status();
    /**
     * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan2Status = 6;</code>
     */
    de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus getFan2Status();
  }
  /**
   * Protobuf type {@code UfxMgmtMessages.GetHwStatusResp}
   */
  public static final class GetHwStatusResp extends
      com.google.protobuf.GeneratedMessage
      implements GetHwStatusRespOrBuilder {
    // Use GetHwStatusResp.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    private GetHwStatusResp(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private GetHwStatusResp(boolean noInit) {}

    private static final GetHwStatusResp defaultInstance;
    public static GetHwStatusResp getDefaultInstance() {
      return defaultInstance;
    }

    public GetHwStatusResp getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.internal_static_UfxMgmtMessages_GetHwStatusResp_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.internal_static_UfxMgmtMessages_GetHwStatusResp_fieldAccessorTable;
    }

    /**
     * Protobuf enum {@code UfxMgmtMessages.GetHwStatusResp.FanStatus}
     */
    public enum FanStatus
        implements com.google.protobuf.ProtocolMessageEnum {
      /**
       * <code>FanOff = 0;</code>
       */
      FanOff(0, 0),
      /**
       * <code>FanRunning = 1;</code>
       */
      FanRunning(1, 1),
      /**
       * <code>FanFailure = 2;</code>
       */
      FanFailure(2, 2),
      ;

      /**
       * <code>FanOff = 0;</code>
       */
      public static final int FanOff_VALUE = 0;
      /**
       * <code>FanRunning = 1;</code>
       */
      public static final int FanRunning_VALUE = 1;
      /**
       * <code>FanFailure = 2;</code>
       */
      public static final int FanFailure_VALUE = 2;


      public final int getNumber() { return value; }

      public static FanStatus valueOf(int value) {
        switch (value) {
          case 0: return FanOff;
          case 1: return FanRunning;
          case 2: return FanFailure;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<FanStatus>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<FanStatus>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<FanStatus>() {
              public FanStatus findValueByNumber(int number) {
                return FanStatus.valueOf(number);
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
        return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.getDescriptor().getEnumTypes().get(0);
      }

      private static final FanStatus[] VALUES = values();

      public static FanStatus valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }

      private final int index;
      private final int value;

      private FanStatus(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    private int bitField0_;
    // required int32 ufxTemperature = 1;
    public static final int UFXTEMPERATURE_FIELD_NUMBER = 1;
    private int ufxTemperature_;
    /**
     * <code>required int32 ufxTemperature = 1;</code>
     */
    public boolean hasUfxTemperature() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required int32 ufxTemperature = 1;</code>
     */
    public int getUfxTemperature() {
      return ufxTemperature_;
    }

    // required bool fan1Running = 2;
    public static final int FAN1RUNNING_FIELD_NUMBER = 2;
    private boolean fan1Running_;
    /**
     * <code>required bool fan1Running = 2;</code>
     */
    public boolean hasFan1Running() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required bool fan1Running = 2;</code>
     */
    public boolean getFan1Running() {
      return fan1Running_;
    }

    // required bool fan2Running = 3;
    public static final int FAN2RUNNING_FIELD_NUMBER = 3;
    private boolean fan2Running_;
    /**
     * <code>required bool fan2Running = 3;</code>
     */
    public boolean hasFan2Running() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required bool fan2Running = 3;</code>
     */
    public boolean getFan2Running() {
      return fan2Running_;
    }

    // repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;
    public static final int POWERSUPPLYSTATUS_FIELD_NUMBER = 4;
    private java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus> powerSupplyStatus_;
    /**
     * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
     */
    public java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus> getPowerSupplyStatusList() {
      return powerSupplyStatus_;
    }
    /**
     * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
     */
    public java.util.List<? extends de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatusOrBuilder> 
        getPowerSupplyStatusOrBuilderList() {
      return powerSupplyStatus_;
    }
    /**
     * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
     */
    public int getPowerSupplyStatusCount() {
      return powerSupplyStatus_.size();
    }
    /**
     * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
     */
    public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus getPowerSupplyStatus(int index) {
      return powerSupplyStatus_.get(index);
    }
    /**
     * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
     */
    public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatusOrBuilder getPowerSupplyStatusOrBuilder(
        int index) {
      return powerSupplyStatus_.get(index);
    }

    // optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan1Status = 5;
    public static final int FAN1STATUS_FIELD_NUMBER = 5;
    private de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus fan1Status_;
    /**
     * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan1Status = 5;</code>
     */
    public boolean hasFan1Status() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan1Status = 5;</code>
     */
    public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus getFan1Status() {
      return fan1Status_;
    }

    // optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan2Status = 6;
    public static final int FAN2STATUS_FIELD_NUMBER = 6;
    private de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus fan2Status_;
    /**
     * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan2Status = 6;</code>
     */
    public boolean hasFan2Status() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan2Status = 6;</code>
     */
    public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus getFan2Status() {
      return fan2Status_;
    }

    private void initFields() {
      ufxTemperature_ = 0;
      fan1Running_ = false;
      fan2Running_ = false;
      powerSupplyStatus_ = java.util.Collections.emptyList();
      fan1Status_ = de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus.FanOff;
      fan2Status_ = de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus.FanOff;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasUfxTemperature()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasFan1Running()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasFan2Running()) {
        memoizedIsInitialized = 0;
        return false;
      }
      for (int i = 0; i < getPowerSupplyStatusCount(); i++) {
        if (!getPowerSupplyStatus(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, ufxTemperature_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBool(2, fan1Running_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBool(3, fan2Running_);
      }
      for (int i = 0; i < powerSupplyStatus_.size(); i++) {
        output.writeMessage(4, powerSupplyStatus_.get(i));
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(5, fan1Status_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeEnum(6, fan2Status_.getNumber());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, ufxTemperature_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(2, fan1Running_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(3, fan2Running_);
      }
      for (int i = 0; i < powerSupplyStatus_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, powerSupplyStatus_.get(i));
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(5, fan1Status_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(6, fan2Status_.getNumber());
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

    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp prototype) {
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
     * Protobuf type {@code UfxMgmtMessages.GetHwStatusResp}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusRespOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.internal_static_UfxMgmtMessages_GetHwStatusResp_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.internal_static_UfxMgmtMessages_GetHwStatusResp_fieldAccessorTable;
      }

      // Construct using de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getPowerSupplyStatusFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        ufxTemperature_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        fan1Running_ = false;
        bitField0_ = (bitField0_ & ~0x00000002);
        fan2Running_ = false;
        bitField0_ = (bitField0_ & ~0x00000004);
        if (powerSupplyStatusBuilder_ == null) {
          powerSupplyStatus_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          powerSupplyStatusBuilder_.clear();
        }
        fan1Status_ = de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus.FanOff;
        bitField0_ = (bitField0_ & ~0x00000010);
        fan2Status_ = de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus.FanOff;
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.getDescriptor();
      }

      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.getDefaultInstance();
      }

      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp build() {
        de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      private de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return result;
      }

      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp buildPartial() {
        de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp result = new de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.ufxTemperature_ = ufxTemperature_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.fan1Running_ = fan1Running_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.fan2Running_ = fan2Running_;
        if (powerSupplyStatusBuilder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008)) {
            powerSupplyStatus_ = java.util.Collections.unmodifiableList(powerSupplyStatus_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.powerSupplyStatus_ = powerSupplyStatus_;
        } else {
          result.powerSupplyStatus_ = powerSupplyStatusBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000008;
        }
        result.fan1Status_ = fan1Status_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000010;
        }
        result.fan2Status_ = fan2Status_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp other) {
        if (other == de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.getDefaultInstance()) return this;
        if (other.hasUfxTemperature()) {
          setUfxTemperature(other.getUfxTemperature());
        }
        if (other.hasFan1Running()) {
          setFan1Running(other.getFan1Running());
        }
        if (other.hasFan2Running()) {
          setFan2Running(other.getFan2Running());
        }
        if (powerSupplyStatusBuilder_ == null) {
          if (!other.powerSupplyStatus_.isEmpty()) {
            if (powerSupplyStatus_.isEmpty()) {
              powerSupplyStatus_ = other.powerSupplyStatus_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensurePowerSupplyStatusIsMutable();
              powerSupplyStatus_.addAll(other.powerSupplyStatus_);
            }
            onChanged();
          }
        } else {
          if (!other.powerSupplyStatus_.isEmpty()) {
            if (powerSupplyStatusBuilder_.isEmpty()) {
              powerSupplyStatusBuilder_.dispose();
              powerSupplyStatusBuilder_ = null;
              powerSupplyStatus_ = other.powerSupplyStatus_;
              bitField0_ = (bitField0_ & ~0x00000008);
              powerSupplyStatusBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getPowerSupplyStatusFieldBuilder() : null;
            } else {
              powerSupplyStatusBuilder_.addAllMessages(other.powerSupplyStatus_);
            }
          }
        }
        if (other.hasFan1Status()) {
          setFan1Status(other.getFan1Status());
        }
        if (other.hasFan2Status()) {
          setFan2Status(other.getFan2Status());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        if (!hasUfxTemperature()) {
          
          return false;
        }
        if (!hasFan1Running()) {
          
          return false;
        }
        if (!hasFan2Running()) {
          
          return false;
        }
        for (int i = 0; i < getPowerSupplyStatusCount(); i++) {
          if (!getPowerSupplyStatus(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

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
              ufxTemperature_ = input.readInt32();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              fan1Running_ = input.readBool();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              fan2Running_ = input.readBool();
              break;
            }
            case 34: {
              de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.Builder subBuilder = de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addPowerSupplyStatus(subBuilder.buildPartial());
              break;
            }
            case 40: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus value = de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(5, rawValue);
              } else {
                bitField0_ |= 0x00000010;
                fan1Status_ = value;
              }
              break;
            }
            case 48: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus value = de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(6, rawValue);
              } else {
                bitField0_ |= 0x00000020;
                fan2Status_ = value;
              }
              break;
            }
          }
        }
      }
      private int bitField0_;

      // required int32 ufxTemperature = 1;
      private int ufxTemperature_ ;
      /**
       * <code>required int32 ufxTemperature = 1;</code>
       */
      public boolean hasUfxTemperature() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required int32 ufxTemperature = 1;</code>
       */
      public int getUfxTemperature() {
        return ufxTemperature_;
      }
      /**
       * <code>required int32 ufxTemperature = 1;</code>
       */
      public Builder setUfxTemperature(int value) {
        bitField0_ |= 0x00000001;
        ufxTemperature_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required int32 ufxTemperature = 1;</code>
       */
      public Builder clearUfxTemperature() {
        bitField0_ = (bitField0_ & ~0x00000001);
        ufxTemperature_ = 0;
        onChanged();
        return this;
      }

      // required bool fan1Running = 2;
      private boolean fan1Running_ ;
      /**
       * <code>required bool fan1Running = 2;</code>
       */
      public boolean hasFan1Running() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>required bool fan1Running = 2;</code>
       */
      public boolean getFan1Running() {
        return fan1Running_;
      }
      /**
       * <code>required bool fan1Running = 2;</code>
       */
      public Builder setFan1Running(boolean value) {
        bitField0_ |= 0x00000002;
        fan1Running_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required bool fan1Running = 2;</code>
       */
      public Builder clearFan1Running() {
        bitField0_ = (bitField0_ & ~0x00000002);
        fan1Running_ = false;
        onChanged();
        return this;
      }

      // required bool fan2Running = 3;
      private boolean fan2Running_ ;
      /**
       * <code>required bool fan2Running = 3;</code>
       */
      public boolean hasFan2Running() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>required bool fan2Running = 3;</code>
       */
      public boolean getFan2Running() {
        return fan2Running_;
      }
      /**
       * <code>required bool fan2Running = 3;</code>
       */
      public Builder setFan2Running(boolean value) {
        bitField0_ |= 0x00000004;
        fan2Running_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required bool fan2Running = 3;</code>
       */
      public Builder clearFan2Running() {
        bitField0_ = (bitField0_ & ~0x00000004);
        fan2Running_ = false;
        onChanged();
        return this;
      }

      // repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;
      private java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus> powerSupplyStatus_ =
        java.util.Collections.emptyList();
      private void ensurePowerSupplyStatusIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          powerSupplyStatus_ = new java.util.ArrayList<de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus>(powerSupplyStatus_);
          bitField0_ |= 0x00000008;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus, de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.Builder, de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatusOrBuilder> powerSupplyStatusBuilder_;

      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus> getPowerSupplyStatusList() {
        if (powerSupplyStatusBuilder_ == null) {
          return java.util.Collections.unmodifiableList(powerSupplyStatus_);
        } else {
          return powerSupplyStatusBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public int getPowerSupplyStatusCount() {
        if (powerSupplyStatusBuilder_ == null) {
          return powerSupplyStatus_.size();
        } else {
          return powerSupplyStatusBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus getPowerSupplyStatus(int index) {
        if (powerSupplyStatusBuilder_ == null) {
          return powerSupplyStatus_.get(index);
        } else {
          return powerSupplyStatusBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public Builder setPowerSupplyStatus(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus value) {
        if (powerSupplyStatusBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePowerSupplyStatusIsMutable();
          powerSupplyStatus_.set(index, value);
          onChanged();
        } else {
          powerSupplyStatusBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public Builder setPowerSupplyStatus(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.Builder builderForValue) {
        if (powerSupplyStatusBuilder_ == null) {
          ensurePowerSupplyStatusIsMutable();
          powerSupplyStatus_.set(index, builderForValue.build());
          onChanged();
        } else {
          powerSupplyStatusBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public Builder addPowerSupplyStatus(de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus value) {
        if (powerSupplyStatusBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePowerSupplyStatusIsMutable();
          powerSupplyStatus_.add(value);
          onChanged();
        } else {
          powerSupplyStatusBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public Builder addPowerSupplyStatus(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus value) {
        if (powerSupplyStatusBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePowerSupplyStatusIsMutable();
          powerSupplyStatus_.add(index, value);
          onChanged();
        } else {
          powerSupplyStatusBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public Builder addPowerSupplyStatus(
          de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.Builder builderForValue) {
        if (powerSupplyStatusBuilder_ == null) {
          ensurePowerSupplyStatusIsMutable();
          powerSupplyStatus_.add(builderForValue.build());
          onChanged();
        } else {
          powerSupplyStatusBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public Builder addPowerSupplyStatus(
          int index, de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.Builder builderForValue) {
        if (powerSupplyStatusBuilder_ == null) {
          ensurePowerSupplyStatusIsMutable();
          powerSupplyStatus_.add(index, builderForValue.build());
          onChanged();
        } else {
          powerSupplyStatusBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public Builder addAllPowerSupplyStatus(
          java.lang.Iterable<? extends de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus> values) {
        if (powerSupplyStatusBuilder_ == null) {
          ensurePowerSupplyStatusIsMutable();
          super.addAll(values, powerSupplyStatus_);
          onChanged();
        } else {
          powerSupplyStatusBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public Builder clearPowerSupplyStatus() {
        if (powerSupplyStatusBuilder_ == null) {
          powerSupplyStatus_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
          onChanged();
        } else {
          powerSupplyStatusBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public Builder removePowerSupplyStatus(int index) {
        if (powerSupplyStatusBuilder_ == null) {
          ensurePowerSupplyStatusIsMutable();
          powerSupplyStatus_.remove(index);
          onChanged();
        } else {
          powerSupplyStatusBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.Builder getPowerSupplyStatusBuilder(
          int index) {
        return getPowerSupplyStatusFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatusOrBuilder getPowerSupplyStatusOrBuilder(
          int index) {
        if (powerSupplyStatusBuilder_ == null) {
          return powerSupplyStatus_.get(index);  } else {
          return powerSupplyStatusBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public java.util.List<? extends de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatusOrBuilder> 
           getPowerSupplyStatusOrBuilderList() {
        if (powerSupplyStatusBuilder_ != null) {
          return powerSupplyStatusBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(powerSupplyStatus_);
        }
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.Builder addPowerSupplyStatusBuilder() {
        return getPowerSupplyStatusFieldBuilder().addBuilder(
            de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.getDefaultInstance());
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.Builder addPowerSupplyStatusBuilder(
          int index) {
        return getPowerSupplyStatusFieldBuilder().addBuilder(
            index, de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.getDefaultInstance());
      }
      /**
       * <code>repeated .UfxMgmtMessages.PowerSupplyStatus powerSupplyStatus = 4;</code>
       */
      public java.util.List<de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.Builder> 
           getPowerSupplyStatusBuilderList() {
        return getPowerSupplyStatusFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus, de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.Builder, de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatusOrBuilder> 
          getPowerSupplyStatusFieldBuilder() {
        if (powerSupplyStatusBuilder_ == null) {
          powerSupplyStatusBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus, de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.Builder, de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatusOrBuilder>(
                  powerSupplyStatus_,
                  ((bitField0_ & 0x00000008) == 0x00000008),
                  getParentForChildren(),
                  isClean());
          powerSupplyStatus_ = null;
        }
        return powerSupplyStatusBuilder_;
      }

      // optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan1Status = 5;
      private de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus fan1Status_ = de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus.FanOff;
      /**
       * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan1Status = 5;</code>
       */
      public boolean hasFan1Status() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan1Status = 5;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus getFan1Status() {
        return fan1Status_;
      }
      /**
       * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan1Status = 5;</code>
       */
      public Builder setFan1Status(de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        fan1Status_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan1Status = 5;</code>
       */
      public Builder clearFan1Status() {
        bitField0_ = (bitField0_ & ~0x00000010);
        fan1Status_ = de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus.FanOff;
        onChanged();
        return this;
      }

      // optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan2Status = 6;
      private de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus fan2Status_ = de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus.FanOff;
      /**
       * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan2Status = 6;</code>
       */
      public boolean hasFan2Status() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan2Status = 6;</code>
       */
      public de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus getFan2Status() {
        return fan2Status_;
      }
      /**
       * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan2Status = 6;</code>
       */
      public Builder setFan2Status(de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        fan2Status_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional .UfxMgmtMessages.GetHwStatusResp.FanStatus fan2Status = 6;</code>
       */
      public Builder clearFan2Status() {
        bitField0_ = (bitField0_ & ~0x00000020);
        fan2Status_ = de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.FanStatus.FanOff;
        onChanged();
        return this;
      }
    }

    // Extension of UfxMgmtMessages.Response, field 333.
    public static final int GETHWSTATUSRESP_FIELD_NUMBER = 333;
    public static final com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufx800.ResponseMessage.Response,
        de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp> getHwStatusResp;

    static {
      defaultInstance = new GetHwStatusResp(true);
      defaultInstance.initFields();
      getHwStatusResp = com.google.protobuf.GeneratedMessage.newMessageScopedGeneratedExtension(
          de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.getDefaultInstance(),
          0,
          de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.class,
          de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.getDefaultInstance());
    }
  }

  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_UfxMgmtMessages_PowerSupplyStatus_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UfxMgmtMessages_PowerSupplyStatus_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_UfxMgmtMessages_GetHwStatusReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UfxMgmtMessages_GetHwStatusReq_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_UfxMgmtMessages_GetHwStatusResp_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UfxMgmtMessages_GetHwStatusResp_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n\u0013HwMonitorCmds.proto\u0012\u000fUfxMgmtMessages\u001a\rRequest.proto\u001a\u000eResponse.proto\"w\n\u0011PowerSupplyStatus\u0012\u0012\n\nredundancy\u0018\u0001 \u0002(\b\u0012\u0013\n\u000btemperature\u0018\u0002 \u0002(\u0005\u0012\u0014\n\funderVoltage\u0018\u0003 \u0002(\b\u0012\u0010\n\boverLoad\u0018\u0004 \u0002(\b\u0012\u0011\n\tfanStatus\u0018\u0005 \u0001(\b\"d\n\u000eGetHwStatusReq2R\n\u000egetHwStatusReq\u0012\u0018.UfxMgmtMessages.Request\u0018\u00e9\u0001 \u0001(\u000b2\u001f.UfxMgmtMessages.GetHwStatusReq\"\u00a2\u0003\n\u000fGetHwStatusResp\u0012\u0016\n\u000eufxTemperature\u0018\u0001 \u0002(\u0005\u0012\u0013\n\u000bfan1Running\u0018\u0002 \u0002(\b\u0012\u0013\n\u000bfan2Running\u0018\u0003 \u0002(\b\u0012=\n\u0011powerSupplyStatus\u0018",
      "\u0004 \u0003(\u000b2\".UfxMgmtMessages.PowerSupplyStatus\u0012>\n\nfan1Status\u0018\u0005 \u0001(\u000e2*.UfxMgmtMessages.GetHwStatusResp.FanStatus\u0012>\n\nfan2Status\u0018\u0006 \u0001(\u000e2*.UfxMgmtMessages.GetHwStatusResp.FanStatus\"7\n\tFanStatus\u0012\n\n\u0006FanOff\u0010\0\u0012\u000e\n\nFanRunning\u0010\u0001\u0012\u000e\n\nFanFailure\u0010\u00022U\n\u000fgetHwStatusResp\u0012\u0019.UfxMgmtMessages.Response\u0018\u00cd\u0002 \u0001(\u000b2 .UfxMgmtMessages.GetHwStatusRespB>\n#de.kathrein.ses.protobuf.ufx800.cmdB\u0017HardwareMonitorCommands"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_UfxMgmtMessages_PowerSupplyStatus_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_UfxMgmtMessages_PowerSupplyStatus_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UfxMgmtMessages_PowerSupplyStatus_descriptor,
              new java.lang.String[] { "Redundancy", "Temperature", "UnderVoltage", "OverLoad", "FanStatus", },
              de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.class,
              de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.PowerSupplyStatus.Builder.class);
          internal_static_UfxMgmtMessages_GetHwStatusReq_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_UfxMgmtMessages_GetHwStatusReq_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UfxMgmtMessages_GetHwStatusReq_descriptor,
              new java.lang.String[] { },
              de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq.class,
              de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusReq.Builder.class);
          internal_static_UfxMgmtMessages_GetHwStatusResp_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_UfxMgmtMessages_GetHwStatusResp_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UfxMgmtMessages_GetHwStatusResp_descriptor,
              new java.lang.String[] { "UfxTemperature", "Fan1Running", "Fan2Running", "PowerSupplyStatus", "Fan1Status", "Fan2Status", },
              de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.class,
              de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands.GetHwStatusResp.Builder.class);
          return null;
        }
      };
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          de.zalbenex.ses.protobuf.ufx800.RequestMessage.getDescriptor(),
          de.zalbenex.ses.protobuf.ufx800.ResponseMessage.getDescriptor(),
        }, assigner);
  }
}
