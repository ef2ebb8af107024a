/*
 * Defines the protobuf message and enum types for a COFDM backend: a status, a configuration and a
 * command message, each attached as an extension to a base backend message, plus five enums that
 * the configuration uses. To write a value, a caller sets fields on a Builder, calls build() to
 * get an immutable message, then writeTo() emits the set fields, the extensions and the unknown
 * fields. Parsing runs the other way: parseFrom hands bytes to
 * Builder.mergeFrom(CodedInputStream), which reads tags one by one, and buildParsed returns the
 * message. All types share the static file descriptor that the last static block builds from
 * serialized descriptor data and two dependency files, and reflection, enum lookups and accessor
 * tables read it. A caller must call registerAllExtensions on the ExtensionRegistry it passes when
 * parsing the base messages, or these extensions are not decoded into typed messages.
 */
package de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator;

/**
 * Outer holder class for the types of one .proto file; the private constructor below means it is
 * never instantiated and is used only for its nested types and static members.
 */
public final class CofdmBackendConfig {
  private CofdmBackendConfig() {}
  /**
   * Adds all three extensions to the given registry. A base BackendStatus, BackendConfiguration or
   * BackendCommand parsed with a registry that lacks them keeps extension fields 11 or 101 as raw
   * unknown fields instead of typed COFDM messages.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registry.add(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus.cofdmBackendStatus);
    registry.add(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration.cofdmBackendConfiguration);
    registry.add(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand.cofdmBackendCommand);
  }
  /**
   * Enum of the four bandwidth choices; wire numbers run from 1 to 4 with no zero entry, so a zero
   * read from the wire maps to no constant.
   */
  public enum CofdmBandwidth
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * The first constructor argument is the position in the enum descriptor, the second the wire
     * number, so BW_5MHz sits at index 0 but is encoded as 1.
     */
    BW_5MHz(0, 1),
    BW_6MHz(1, 2),
    BW_7MHz(2, 3),
    BW_8MHz(3, 4),
    ;
    
    /**
     * Wire-number constants that match getNumber() of each constant and can be used as case labels
     * where only an int is at hand.
     */
    public static final int BW_5MHz_VALUE = 1;
    public static final int BW_6MHz_VALUE = 2;
    public static final int BW_7MHz_VALUE = 3;
    public static final int BW_8MHz_VALUE = 4;
    
    
    /**
     * Returns the wire number, not the Java ordinal: BW_8MHz gives 4 while its ordinal is 3.
     */
    public final int getNumber() { return value; }
    
    /**
     * Maps a wire number to a constant; any number outside 1..4, such as 0 or 5, yields null
     * rather than an exception, and the parser relies on that null to keep the raw number as an
     * unknown field.
     */
    public static CofdmBandwidth valueOf(int value) {
      switch (value) {
        case 1: return BW_5MHz;
        case 2: return BW_6MHz;
        case 3: return BW_7MHz;
        case 4: return BW_8MHz;
        default: return null;
      }
    }
    
    /**
     * Exposes the number-to-constant lookup that the protobuf library calls when it resolves enum
     * values by number.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<CofdmBandwidth>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Anonymous lookup that delegates to valueOf(int), so it follows the same null-for-unknown
     * rule.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<CofdmBandwidth>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CofdmBandwidth>() {
            public CofdmBandwidth findValueByNumber(int number) {
              return CofdmBandwidth.valueOf(number);
            }
          };
    
    /**
     * Looks up this constant's descriptor by its descriptor index, not by its wire number; for
     * BW_6MHz that is getValues().get(1).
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
     * Takes the enum type at position 0 of the file descriptor; this position and the ones used by
     * the other enums must follow the order in which the enums appear in the descriptor data.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.getDescriptor().getEnumTypes().get(0);
    }
    
    /**
     * Constants in descriptor order, so an EnumValueDescriptor index maps straight to an array
     * slot.
     */
    private static final CofdmBandwidth[] VALUES = {
      BW_5MHz, BW_6MHz, BW_7MHz, BW_8MHz, 
    };
    
    /**
     * Converts a reflective descriptor back to a constant; a descriptor of another enum type is
     * rejected with IllegalArgumentException, otherwise its index picks the array entry.
     */
    public static CofdmBandwidth valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    
    /**
     * Position of this constant within the enum descriptor, used for descriptor lookups.
     */
    private final int index;
    /**
     * Wire number written to and read from the stream.
     */
    private final int value;
    
    private CofdmBandwidth(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
  
  /**
   * Enum of the four guard interval choices, wire numbers 1 to 4.
   */
  public enum CofdmGuardIntervall
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * As in the bandwidth enum, index comes first and wire number second, so GUARD_1_4 is index 0
     * and number 1.
     */
    GUARD_1_4(0, 1),
    GUARD_1_8(1, 2),
    GUARD_1_16(2, 3),
    GUARD_1_32(3, 4),
    ;
    
    public static final int GUARD_1_4_VALUE = 1;
    public static final int GUARD_1_8_VALUE = 2;
    public static final int GUARD_1_16_VALUE = 3;
    public static final int GUARD_1_32_VALUE = 4;
    
    
    /**
     * Wire number, one above the ordinal for every constant of this enum.
     */
    public final int getNumber() { return value; }
    
    /**
     * Wire number to constant: 3 gives GUARD_1_16, while 0 or any number above 4 gives null.
     */
    public static CofdmGuardIntervall valueOf(int value) {
      switch (value) {
        case 1: return GUARD_1_4;
        case 2: return GUARD_1_8;
        case 3: return GUARD_1_16;
        case 4: return GUARD_1_32;
        default: return null;
      }
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap<CofdmGuardIntervall>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup handed to the library; it delegates to valueOf(int).
     */
    private static com.google.protobuf.Internal.EnumLiteMap<CofdmGuardIntervall>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CofdmGuardIntervall>() {
            public CofdmGuardIntervall findValueByNumber(int number) {
              return CofdmGuardIntervall.valueOf(number);
            }
          };
    
    /**
     * Selects the value descriptor by index, for example index 2 for GUARD_1_16.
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
     * This enum is the second enum type in the file descriptor, position 1.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.getDescriptor().getEnumTypes().get(1);
    }
    
    /**
     * Must stay in descriptor order for valueOf(EnumValueDescriptor).
     */
    private static final CofdmGuardIntervall[] VALUES = {
      GUARD_1_4, GUARD_1_8, GUARD_1_16, GUARD_1_32, 
    };
    
    /**
     * A descriptor with index 3 resolves to GUARD_1_32; one from another enum type throws.
     */
    public static CofdmGuardIntervall valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    
    private final int index;
    private final int value;
    
    private CofdmGuardIntervall(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
  
  /**
   * Enum of the three constellation choices, wire numbers 1 to 3.
   */
  public enum CofdmQamConstellation
      implements com.google.protobuf.ProtocolMessageEnum {
    QPSK(0, 1),
    QAM16(1, 2),
    QAM64(2, 3),
    ;
    
    public static final int QPSK_VALUE = 1;
    public static final int QAM16_VALUE = 2;
    public static final int QAM64_VALUE = 3;
    
    
    /**
     * Wire number: QAM64 gives 3.
     */
    public final int getNumber() { return value; }
    
    /**
     * Only 1, 2 and 3 map to constants; 4 or 0 give null.
     */
    public static CofdmQamConstellation valueOf(int value) {
      switch (value) {
        case 1: return QPSK;
        case 2: return QAM16;
        case 3: return QAM64;
        default: return null;
      }
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap<CofdmQamConstellation>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Number lookup for the library, same rules as valueOf(int).
     */
    private static com.google.protobuf.Internal.EnumLiteMap<CofdmQamConstellation>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CofdmQamConstellation>() {
            public CofdmQamConstellation findValueByNumber(int number) {
              return CofdmQamConstellation.valueOf(number);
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
    /**
     * Third enum type of the file descriptor, position 2.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.getDescriptor().getEnumTypes().get(2);
    }
    
    /**
     * Array order follows the descriptor so that index lookups match.
     */
    private static final CofdmQamConstellation[] VALUES = {
      QPSK, QAM16, QAM64, 
    };
    
    /**
     * Rejects descriptors of other enum types; otherwise returns the entry at the descriptor's
     * index.
     */
    public static CofdmQamConstellation valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    
    private final int index;
    private final int value;
    
    private CofdmQamConstellation(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
  
  /**
   * Enum of the five code rate choices, wire numbers 1 to 5.
   */
  public enum CofdmCodeRate
      implements com.google.protobuf.ProtocolMessageEnum {
    CODERATE_1_2(0, 1),
    CODERATE_2_3(1, 2),
    CODERATE_3_4(2, 3),
    CODERATE_5_6(3, 4),
    CODERATE_7_8(4, 5),
    ;
    
    public static final int CODERATE_1_2_VALUE = 1;
    public static final int CODERATE_2_3_VALUE = 2;
    public static final int CODERATE_3_4_VALUE = 3;
    public static final int CODERATE_5_6_VALUE = 4;
    public static final int CODERATE_7_8_VALUE = 5;
    
    
    /**
     * Wire number: CODERATE_3_4 gives 3.
     */
    public final int getNumber() { return value; }
    
    /**
     * Maps 1..5 to constants, for example 5 to CODERATE_7_8; 6 or 0 give null.
     */
    public static CofdmCodeRate valueOf(int value) {
      switch (value) {
        case 1: return CODERATE_1_2;
        case 2: return CODERATE_2_3;
        case 3: return CODERATE_3_4;
        case 4: return CODERATE_5_6;
        case 5: return CODERATE_7_8;
        default: return null;
      }
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap<CofdmCodeRate>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Number lookup used by the library; delegates to valueOf(int).
     */
    private static com.google.protobuf.Internal.EnumLiteMap<CofdmCodeRate>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CofdmCodeRate>() {
            public CofdmCodeRate findValueByNumber(int number) {
              return CofdmCodeRate.valueOf(number);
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
    /**
     * Fourth enum type of the file descriptor, position 3.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.getDescriptor().getEnumTypes().get(3);
    }
    
    /**
     * Five entries in descriptor order.
     */
    private static final CofdmCodeRate[] VALUES = {
      CODERATE_1_2, CODERATE_2_3, CODERATE_3_4, CODERATE_5_6, CODERATE_7_8, 
    };
    
    /**
     * A descriptor with index 4 yields CODERATE_7_8; a foreign descriptor throws
     * IllegalArgumentException.
     */
    public static CofdmCodeRate valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    
    private final int index;
    private final int value;
    
    private CofdmCodeRate(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
  
  /**
   * Enum of the two carrier modes, wire numbers 1 and 2.
   */
  public enum CofdmCarrierMode
      implements com.google.protobuf.ProtocolMessageEnum {
    MODE_2K(0, 1),
    MODE_8K(1, 2),
    ;
    
    public static final int MODE_2K_VALUE = 1;
    public static final int MODE_8K_VALUE = 2;
    
    
    /**
     * Wire number: MODE_8K gives 2.
     */
    public final int getNumber() { return value; }
    
    /**
     * Only 1 and 2 map to constants; any other number gives null.
     */
    public static CofdmCarrierMode valueOf(int value) {
      switch (value) {
        case 1: return MODE_2K;
        case 2: return MODE_8K;
        default: return null;
      }
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap<CofdmCarrierMode>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Number lookup for the library.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<CofdmCarrierMode>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CofdmCarrierMode>() {
            public CofdmCarrierMode findValueByNumber(int number) {
              return CofdmCarrierMode.valueOf(number);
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
    /**
     * Fifth enum type of the file descriptor, position 4.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.getDescriptor().getEnumTypes().get(4);
    }
    
    /**
     * Two entries in descriptor order.
     */
    private static final CofdmCarrierMode[] VALUES = {
      MODE_2K, MODE_8K, 
    };
    
    /**
     * Index 1 resolves to MODE_8K; descriptors of other types throw.
     */
    public static CofdmCarrierMode valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    
    private final int index;
    private final int value;
    
    private CofdmCarrierMode(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
  
  /**
   * Read interface of the status message; it adds nothing beyond the inherited MessageOrBuilder
   * methods because the message has no fields.
   */
  public interface CofdmBackendStatusOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
  }
  /**
   * Status message with no declared fields; all it can carry is unknown fields, and it travels
   * inside a base BackendStatus as extension 11.
   */
  public static final class CofdmBackendStatus extends
      com.google.protobuf.GeneratedMessage
      implements CofdmBackendStatusOrBuilder {
    // Use CofdmBackendStatus.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns this instance's own unknown-field set, which is the only content this message has.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Takes the builder's unknown fields at build time, so later changes to the builder do not
     * show in this message.
     */
    private CofdmBackendStatus(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only to create the default instance; it skips the builder path, so the unknown fields
     * keep their empty default.
     */
    private CofdmBackendStatus(boolean noInit) {}
    
    /**
     * Shared empty instance, assigned once in the static block below.
     */
    private static final CofdmBackendStatus defaultInstance;
    public static CofdmBackendStatus getDefaultInstance() {
      return defaultInstance;
    }
    
    public CofdmBackendStatus getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads the message descriptor that the outer class's assigner stores during static
     * initialization.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.internal_static_Transmodulator_CofdmBeConfig_CofdmBackendStatus_descriptor;
    }
    
    /**
     * Accessor table used by reflective get and set; it is built by the assigner with an empty
     * name list since there are no fields.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.internal_static_Transmodulator_CofdmBeConfig_CofdmBackendStatus_fieldAccessorTable;
    }
    
    /**
     * Nothing to set because the message declares no fields.
     */
    private void initFields() {
    }
    /**
     * Cache of the initialization check: -1 means not computed yet, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * With no required fields and no extensions to check, the first call stores 1 and every call
     * returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Computes and caches the size first, then writes only the unknown fields, since there is
     * nothing else to write.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks the size as not yet computed; the message is immutable, so once stored the value
     * stays valid.
     */
    private int memoizedSerializedSize = -1;
    /**
     * The size is just the unknown fields' size; an empty status serializes to 0 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Fixed serial version for Java serialization of this class.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Hands Java serialization the replacement object that the superclass provides instead of this
     * instance.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Parses from a ByteString by merging into a fresh builder; buildParsed reports problems as
     * InvalidProtocolBufferException.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * Same as above, with a registry that decodes extensions nested in the data.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Parses a whole byte array as one message.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream to its end as a single message; use parseDelimitedFrom to read several
     * messages from one stream.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then that many bytes; returns null when the stream is
     * already at its end before any byte is read.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Length-prefixed read with an extension registry; null means the stream had no further
     * message.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus parseDelimitedFrom(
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
     * Parses from an already open CodedInputStream, reading until tag 0 or an end-group tag.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Starts a new empty builder.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts a builder pre-filled from an existing message by merging it in.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Builder seeded with this message's content, so changes produce a new message and leave this
     * one untouched.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder tied to a parent builder, which is told of changes through onChanged so nested
     * builders stay in sync.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of the status message; it only holds unknown fields.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatusOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.internal_static_Transmodulator_CofdmBeConfig_CofdmBackendStatus_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.internal_static_Transmodulator_CofdmBeConfig_CofdmBackendStatus_fieldAccessorTable;
      }
      
      // Construct using CofdmBackendStatus.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Hook run by both constructors before any use of the builder.
       */
      private void maybeForceBuilderInitialization() {
        if (de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Only way the static newBuilder creates an instance.
       */
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets the inherited state, which for this type means the unknown fields.
       */
      public Builder clear() {
        super.clear();
        return this;
      }
      
      /**
       * Copies by building a partial message and merging it into a fresh builder, so the clone
       * shares no mutable state with this builder.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus.getDefaultInstance();
      }
      
      /**
       * Builds and checks initialization; the check cannot fail for this type, yet build keeps the
       * same contract as other messages.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus build() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Variant used by the parse methods: an uninitialized result is reported as
       * InvalidProtocolBufferException rather than the unchecked exception that build throws.
       */
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Creates the message without checking initialization and calls onBuilt so a parent builder
       * knows the result was taken.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus buildPartial() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus result = new de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus(this);
        onBuilt();
        return result;
      }
      
      /**
       * Uses the typed merge when the other message has this exact type; any other Message goes
       * through the superclass's reflective merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Merging the default instance changes nothing, so it returns at once; otherwise only the
       * other message's unknown fields are added.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus other) {
        if (other == de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus.getDefaultInstance()) return this;
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Always true because the type has no required fields.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Reads tags until the input ends; each tag is kept as an unknown field since this type
       * declares no fields.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the unknown fields already present, so repeated merges add to them rather
        // than replace them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // readTag returns 0 at the end of the input or of a length-limited block.
          int tag = input.readTag();
          switch (tag) {
            // End of input: store the collected unknown fields and notify a parent builder.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              // parseUnknownField stores the field and returns false only on an end-group tag,
              // which also ends this message.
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
      // Runs before the extension field below is initialized, since Java executes static
      // initializers in textual order; the extension passes getDefaultInstance(), which must not
      // be null at that point.
      defaultInstance = new CofdmBackendStatus(true);
      defaultInstance.initFields();
    }
    
    /**
     * Field number under which this message is stored inside a base BackendStatus.
     */
    public static final int COFDMBACKENDSTATUS_FIELD_NUMBER = 11;
    /**
     * Extension of BackendStatus with this message as its type; the 0 is the position of this
     * extension among those declared inside this message's descriptor, and the default instance
     * doubles as the prototype and the default value.
     */
    public static final
      com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.BackendStatus,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus> cofdmBackendStatus = com.google.protobuf.GeneratedMessage
          .newMessageScopedGeneratedExtension(
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus.getDefaultInstance(),
            0,
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus.class,
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus.getDefaultInstance());
  }
  
  /**
   * Read interface of the configuration message: a has/get pair for each of the eight optional
   * fields, plus extension access inherited from ExtendableMessageOrBuilder.
   */
  public interface CofdmBackendConfigurationOrBuilder
      extends com.google.protobuf.GeneratedMessage.
          ExtendableMessageOrBuilder<CofdmBackendConfiguration> {
    
    // optional uint32 frequency_kHz = 1;
    boolean hasFrequencyKHz();
    int getFrequencyKHz();
    
    // optional .Transmodulator.CofdmBeConfig.CofdmBandwidth bandwidth = 2;
    boolean hasBandwidth();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBandwidth getBandwidth();
    
    // optional .Transmodulator.CofdmBeConfig.CofdmQamConstellation cofdmConstellation = 3;
    boolean hasCofdmConstellation();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmQamConstellation getCofdmConstellation();
    
    // optional .Transmodulator.CofdmBeConfig.CofdmCodeRate cofdmCodeRate = 4;
    boolean hasCofdmCodeRate();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCodeRate getCofdmCodeRate();
    
    // optional .Transmodulator.QamBeConfig.QamModus outputMode = 5;
    boolean hasOutputMode();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamModus getOutputMode();
    
    // optional .Transmodulator.CofdmBeConfig.CofdmCarrierMode carrierMode = 6;
    boolean hasCarrierMode();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCarrierMode getCarrierMode();
    
    // optional .Transmodulator.CofdmBeConfig.CofdmGuardIntervall guardIntervall = 7;
    boolean hasGuardIntervall();
    de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmGuardIntervall getGuardIntervall();
    
    // optional sint32 outputGain = 8;
    boolean hasOutputGain();
    int getOutputGain();
  }
  /**
   * Configuration message with eight optional fields that can itself take extensions; it travels
   * inside a base BackendConfiguration as extension 11, and field presence is tracked in one bit
   * mask.
   */
  public static final class CofdmBackendConfiguration extends
      com.google.protobuf.GeneratedMessage.ExtendableMessage<
        CofdmBackendConfiguration>
      implements CofdmBackendConfigurationOrBuilder {
    // Use CofdmBackendConfiguration.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns this message's own unknown fields, which writeTo emits after all known fields and
     * extensions.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Copies only the unknown fields here; buildPartial sets the field values and presence bits
     * right after construction.
     */
    private CofdmBackendConfiguration(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance, whose field values come from initFields.
     */
    private CofdmBackendConfiguration(boolean noInit) {}
    
    /**
     * Shared instance with no fields set; getters on it return the defaults from initFields.
     */
    private static final CofdmBackendConfiguration defaultInstance;
    public static CofdmBackendConfiguration getDefaultInstance() {
      return defaultInstance;
    }
    
    public CofdmBackendConfiguration getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads the descriptor that the outer assigner stores at position 1 of the file's message
     * types.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.internal_static_Transmodulator_CofdmBeConfig_CofdmBackendConfiguration_descriptor;
    }
    
    /**
     * Accessor table whose name list drives reflective access to the eight fields.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.internal_static_Transmodulator_CofdmBeConfig_CofdmBackendConfiguration_fieldAccessorTable;
    }
    
    /**
     * Presence bits, one per field in field-number order: 0x01 frequency, 0x02 bandwidth, 0x04
     * constellation, 0x08 code rate, 0x10 output mode, 0x20 carrier mode, 0x40 guard interval,
     * 0x80 output gain.
     */
    private int bitField0_;
    // optional uint32 frequency_kHz = 1;
    public static final int FREQUENCY_KHZ_FIELD_NUMBER = 1;
    /**
     * An unsigned 32-bit field held in a Java int, so values above 2147483647 show as negative
     * numbers.
     */
    private int frequencyKHz_;
    /**
     * True only when bit 0x01 is set, which a set value, a merge or a parsed tag 8 does.
     */
    public boolean hasFrequencyKHz() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0 when the field is unset, so use hasFrequencyKHz to tell an unset field from an
     * explicit 0.
     */
    public int getFrequencyKHz() {
      return frequencyKHz_;
    }
    
    // optional .Transmodulator.CofdmBeConfig.CofdmBandwidth bandwidth = 2;
    public static final int BANDWIDTH_FIELD_NUMBER = 2;
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBandwidth bandwidth_;
    /**
     * Bit 0x02 records whether the bandwidth was set or parsed.
     */
    public boolean hasBandwidth() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Returns BW_5MHz when unset, the same value as an explicit BW_5MHz; only hasBandwidth tells
     * them apart.
     */
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBandwidth getBandwidth() {
      return bandwidth_;
    }
    
    // optional .Transmodulator.CofdmBeConfig.CofdmQamConstellation cofdmConstellation = 3;
    public static final int COFDMCONSTELLATION_FIELD_NUMBER = 3;
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmQamConstellation cofdmConstellation_;
    /**
     * Bit 0x04 records presence of the constellation.
     */
    public boolean hasCofdmConstellation() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * Returns QPSK when unset.
     */
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmQamConstellation getCofdmConstellation() {
      return cofdmConstellation_;
    }
    
    // optional .Transmodulator.CofdmBeConfig.CofdmCodeRate cofdmCodeRate = 4;
    public static final int COFDMCODERATE_FIELD_NUMBER = 4;
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCodeRate cofdmCodeRate_;
    /**
     * Bit 0x08 records presence of the code rate.
     */
    public boolean hasCofdmCodeRate() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * Returns CODERATE_1_2 when unset.
     */
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCodeRate getCofdmCodeRate() {
      return cofdmCodeRate_;
    }
    
    // optional .Transmodulator.QamBeConfig.QamModus outputMode = 5;
    public static final int OUTPUTMODE_FIELD_NUMBER = 5;
    /**
     * Output mode uses the QamModus enum that QamBackendConfig defines, not one of this file's
     * enums.
     */
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamModus outputMode_;
    /**
     * Bit 0x10 records presence of the output mode.
     */
    public boolean hasOutputMode() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * Returns TRANSPORT_STREAM when unset.
     */
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamModus getOutputMode() {
      return outputMode_;
    }
    
    // optional .Transmodulator.CofdmBeConfig.CofdmCarrierMode carrierMode = 6;
    public static final int CARRIERMODE_FIELD_NUMBER = 6;
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCarrierMode carrierMode_;
    /**
     * Bit 0x20 records presence of the carrier mode.
     */
    public boolean hasCarrierMode() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * Returns MODE_2K when unset.
     */
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCarrierMode getCarrierMode() {
      return carrierMode_;
    }
    
    // optional .Transmodulator.CofdmBeConfig.CofdmGuardIntervall guardIntervall = 7;
    public static final int GUARDINTERVALL_FIELD_NUMBER = 7;
    private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmGuardIntervall guardIntervall_;
    /**
     * Bit 0x40 records presence of the guard interval.
     */
    public boolean hasGuardIntervall() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * Returns GUARD_1_4 when unset.
     */
    public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmGuardIntervall getGuardIntervall() {
      return guardIntervall_;
    }
    
    // optional sint32 outputGain = 8;
    public static final int OUTPUTGAIN_FIELD_NUMBER = 8;
    /**
     * Signed field encoded with zigzag on the wire, so small negative values stay short.
     */
    private int outputGain_;
    /**
     * Bit 0x80 records presence of the output gain.
     */
    public boolean hasOutputGain() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * Returns 0 when unset.
     */
    public int getOutputGain() {
      return outputGain_;
    }
    
    /**
     * Sets the defaults each getter returns when a field is unset; each enum default is the
     * constant with wire number 1, or TRANSPORT_STREAM for the output mode.
     */
    private void initFields() {
      frequencyKHz_ = 0;
      bandwidth_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBandwidth.BW_5MHz;
      cofdmConstellation_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmQamConstellation.QPSK;
      cofdmCodeRate_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCodeRate.CODERATE_1_2;
      outputMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamModus.TRANSPORT_STREAM;
      carrierMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCarrierMode.MODE_2K;
      guardIntervall_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmGuardIntervall.GUARD_1_4;
      outputGain_ = 0;
    }
    /**
     * Cache of the initialization result: -1 unknown, 0 false, 1 true; valid for good because the
     * message is immutable.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * No declared field is required, so only the extensions can make the message uninitialized;
     * the first answer is cached.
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
     * Writes known fields in ascending field-number order, then extensions, then unknown fields;
     * only fields whose presence bit is set are written.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches sizes first, so nested length prefixes are ready before any byte is
      // written.
      getSerializedSize();
      com.google.protobuf.GeneratedMessage
        .ExtendableMessage<CofdmBackendConfiguration>.ExtensionWriter
          extensionWriter = newExtensionWriter();
      // Field 1 uses varint wire type 0, so its tag byte is 1<<3 = 8, followed by the varint of
      // the value.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, frequencyKHz_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Enums are written by wire number: BW_7MHz goes out as tag 16 followed by 3.
        output.writeEnum(2, bandwidth_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, cofdmConstellation_.getNumber());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(4, cofdmCodeRate_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeEnum(5, outputMode_.getNumber());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeEnum(6, carrierMode_.getNumber());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeEnum(7, guardIntervall_.getNumber());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        // Zigzag encoding: -1 becomes 1, 1 becomes 2, -3 becomes 5, so a gain of -3 takes tag byte
        // 64 plus one byte.
        output.writeSInt32(8, outputGain_);
      }
      // Writes every extension with a field number below 536870912, which is 2^29, one above the
      // largest legal field number, so all extensions are written here.
      extensionWriter.writeUntil(536870912, output);
      // Unknown fields, including enum numbers this code did not recognize when parsing, go last
      // so they survive a round trip.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks the size as not yet computed.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds up only set fields, extensions and unknown fields; a message with nothing set has size
     * 0.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // One tag byte plus the varint length: 650000 lies between 2^14 and 2^21, so it takes 3
        // bytes, 4 in all.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, frequencyKHz_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Enums cost one tag byte plus the varint of the wire number; every number here is at most
        // 5, so 2 bytes per enum field.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, bandwidth_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, cofdmConstellation_.getNumber());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, cofdmCodeRate_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(5, outputMode_.getNumber());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(6, carrierMode_.getNumber());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(7, guardIntervall_.getNumber());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        // Zigzag size: -3 encodes as 5, one byte, plus the tag byte, 2 bytes in all.
        size += com.google.protobuf.CodedOutputStream
          .computeSInt32Size(8, outputGain_);
      }
      // Extension bytes are counted so that the total matches what writeTo emits.
      size += extensionsSerializedSize();
      size += getUnknownFields().getSerializedSize();
      // Cached so later calls, including the one inside writeTo, return at once.
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Fixed serial version for Java serialization.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Hands Java serialization the replacement object that the superclass provides.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Parses bytes from a ByteString; extension fields inside stay unknown fields unless the
     * registry variant is used.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * Registry-aware parse so extensions of this message are decoded into typed values.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Parses a byte array holding exactly one message.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Consumes the whole stream as one message.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads one length-prefixed message; null signals a clean end of stream.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Length-prefixed read that also decodes registered extensions.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration parseDelimitedFrom(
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
     * Parses from an open CodedInputStream until tag 0.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Fresh builder holding all defaults and no presence bits.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder seeded with the prototype's set fields, extensions and unknown fields.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Builder copy of this message, so edits produce a new message.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder nested under a parent builder, which hears of its changes through onChanged.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart holding its own copies of the eight fields and its own presence bits,
     * plus the extension state kept by ExtendableBuilder.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.ExtendableBuilder<
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration, Builder>
       implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfigurationOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.internal_static_Transmodulator_CofdmBeConfig_CofdmBackendConfiguration_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.internal_static_Transmodulator_CofdmBeConfig_CofdmBackendConfiguration_fieldAccessorTable;
      }
      
      // Construct using CofdmBackendConfiguration.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Hook run by both constructors before the builder is used.
       */
      private void maybeForceBuilderInitialization() {
        if (de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Restores every field to its default and clears its bit after the superclass clears
       * extensions and unknown fields, so has* returns false for all eight afterwards.
       */
      public Builder clear() {
        super.clear();
        frequencyKHz_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        bandwidth_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBandwidth.BW_5MHz;
        bitField0_ = (bitField0_ & ~0x00000002);
        cofdmConstellation_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmQamConstellation.QPSK;
        bitField0_ = (bitField0_ & ~0x00000004);
        cofdmCodeRate_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCodeRate.CODERATE_1_2;
        bitField0_ = (bitField0_ & ~0x00000008);
        outputMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamModus.TRANSPORT_STREAM;
        bitField0_ = (bitField0_ & ~0x00000010);
        carrierMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCarrierMode.MODE_2K;
        bitField0_ = (bitField0_ & ~0x00000020);
        guardIntervall_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmGuardIntervall.GUARD_1_4;
        bitField0_ = (bitField0_ & ~0x00000040);
        outputGain_ = 0;
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }
      
      /**
       * Copies through buildPartial and a merge into a fresh builder, so the clone does not share
       * this builder's state.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration.getDefaultInstance();
      }
      
      /**
       * Builds and throws UninitializedMessageException only when an extension is not initialized.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration build() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Parse-side build: an uninitialized result becomes InvalidProtocolBufferException, the type
       * the parse methods declare.
       */
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies all field values to the message, including defaults of unset fields, while presence
       * is carried over only through the bit mask.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration buildPartial() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration result = new de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration(this);
        // Builder bits are read and rebuilt bit by bit into a fresh mask for the message; for
        // example, with bandwidth and gain set the mask is 0x02 | 0x80 = 0x82.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.frequencyKHz_ = frequencyKHz_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.bandwidth_ = bandwidth_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.cofdmConstellation_ = cofdmConstellation_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.cofdmCodeRate_ = cofdmCodeRate_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.outputMode_ = outputMode_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.carrierMode_ = carrierMode_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.guardIntervall_ = guardIntervall_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.outputGain_ = outputGain_;
        // Only set bits reach the message, so has* on the result matches has* on the builder at
        // build time.
        result.bitField0_ = to_bitField0_;
        // Notifies a parent builder that this builder's state has been taken.
        onBuilt();
        return result;
      }
      
      /**
       * Typed merge for this exact type; any other Message type is merged reflectively by the
       * superclass.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Field-by-field merge: a field set in other overwrites the one here, a field unset in other
       * leaves the current value, and merging the default instance is a no-op.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration other) {
        if (other == de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration.getDefaultInstance()) return this;
        if (other.hasFrequencyKHz()) {
          // Going through the setter also sets the presence bit and calls onChanged.
          setFrequencyKHz(other.getFrequencyKHz());
        }
        if (other.hasBandwidth()) {
          setBandwidth(other.getBandwidth());
        }
        if (other.hasCofdmConstellation()) {
          setCofdmConstellation(other.getCofdmConstellation());
        }
        if (other.hasCofdmCodeRate()) {
          setCofdmCodeRate(other.getCofdmCodeRate());
        }
        if (other.hasOutputMode()) {
          setOutputMode(other.getOutputMode());
        }
        if (other.hasCarrierMode()) {
          setCarrierMode(other.getCarrierMode());
        }
        if (other.hasGuardIntervall()) {
          setGuardIntervall(other.getGuardIntervall());
        }
        if (other.hasOutputGain()) {
          setOutputGain(other.getOutputGain());
        }
        // Extensions and unknown fields of other are added after the known fields.
        this.mergeExtensionFields(other);
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * No declared field is required, so only extensions can fail this check.
       */
      public final boolean isInitialized() {
        if (!extensionsAreInitialized()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Reads tag by tag; known tags fill fields and set their bits, anything else goes through
       * parseUnknownField, which also decodes extensions found in the registry.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the builder's existing unknown fields so that merges accumulate.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 means end of input: store unknown fields, notify the parent, stop.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            // The default branch may stand before the numbered cases because a Java switch picks
            // the matching label whatever its position.
            default: {
              // Returns false only on an end-group tag; otherwise the field is stored as an
              // extension or an unknown field and the loop continues.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // Tag 8 is field 1 with varint wire type, (1 << 3) | 0.
            case 8: {
              bitField0_ |= 0x00000001;
              // The unsigned value is read into a Java int; 3000000000 would read as -1294967296.
              frequencyKHz_ = input.readUInt32();
              break;
            }
            // Tag 16 is field 2 with varint wire type.
            case 16: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBandwidth value = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBandwidth.valueOf(rawValue);
              // A number with no matching constant, such as 9, is kept as an unknown varint under
              // field 2 and the presence bit stays clear, so hasBandwidth remains false.
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                bandwidth_ = value;
              }
              break;
            }
            // Tag 24 is field 3; unknown numbers go to the unknown fields as for bandwidth.
            case 24: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmQamConstellation value = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmQamConstellation.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(3, rawValue);
              } else {
                bitField0_ |= 0x00000004;
                cofdmConstellation_ = value;
              }
              break;
            }
            // Tag 32 is field 4; numbers outside 1..5 are kept as unknown fields.
            case 32: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCodeRate value = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCodeRate.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(4, rawValue);
              } else {
                bitField0_ |= 0x00000008;
                cofdmCodeRate_ = value;
              }
              break;
            }
            // Tag 40 is field 5; the number is resolved through QamModus from QamBackendConfig.
            case 40: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamModus value = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamModus.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(5, rawValue);
              } else {
                bitField0_ |= 0x00000010;
                outputMode_ = value;
              }
              break;
            }
            // Tag 48 is field 6; only 1 and 2 are accepted.
            case 48: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCarrierMode value = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCarrierMode.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(6, rawValue);
              } else {
                bitField0_ |= 0x00000020;
                carrierMode_ = value;
              }
              break;
            }
            // Tag 56 is field 7; numbers outside 1..4 are kept as unknown fields.
            case 56: {
              int rawValue = input.readEnum();
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmGuardIntervall value = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmGuardIntervall.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(7, rawValue);
              } else {
                bitField0_ |= 0x00000040;
                guardIntervall_ = value;
              }
              break;
            }
            // Tag 64 is field 8; readSInt32 undoes the zigzag encoding, so a raw 5 gives -3.
            case 64: {
              bitField0_ |= 0x00000080;
              outputGain_ = input.readSInt32();
              break;
            }
          }
        }
      }
      
      /**
       * Builder presence bits, laid out like the message's mask and copied into it by
       * buildPartial.
       */
      private int bitField0_;
      
      // optional uint32 frequency_kHz = 1;
      private int frequencyKHz_ ;
      public boolean hasFrequencyKHz() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getFrequencyKHz() {
        return frequencyKHz_;
      }
      /**
       * Accepts any int and sets bit 0x01; a negative int stands for an unsigned value above
       * 2147483647 on the wire.
       */
      public Builder setFrequencyKHz(int value) {
        bitField0_ |= 0x00000001;
        frequencyKHz_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the bit and resets the value to 0, so the field is no longer written.
       */
      public Builder clearFrequencyKHz() {
        bitField0_ = (bitField0_ & ~0x00000001);
        frequencyKHz_ = 0;
        onChanged();
        return this;
      }
      
      // optional .Transmodulator.CofdmBeConfig.CofdmBandwidth bandwidth = 2;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBandwidth bandwidth_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBandwidth.BW_5MHz;
      public boolean hasBandwidth() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBandwidth getBandwidth() {
        return bandwidth_;
      }
      /**
       * A null enum is rejected with NullPointerException before the bit changes, so a failed call
       * leaves the builder unchanged.
       */
      public Builder setBandwidth(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBandwidth value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        bandwidth_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the bit and resets to BW_5MHz.
       */
      public Builder clearBandwidth() {
        bitField0_ = (bitField0_ & ~0x00000002);
        bandwidth_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBandwidth.BW_5MHz;
        onChanged();
        return this;
      }
      
      // optional .Transmodulator.CofdmBeConfig.CofdmQamConstellation cofdmConstellation = 3;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmQamConstellation cofdmConstellation_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmQamConstellation.QPSK;
      public boolean hasCofdmConstellation() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmQamConstellation getCofdmConstellation() {
        return cofdmConstellation_;
      }
      /**
       * Null is rejected; otherwise the constellation is stored and bit 0x04 set.
       */
      public Builder setCofdmConstellation(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmQamConstellation value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        cofdmConstellation_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x04 and resets to QPSK.
       */
      public Builder clearCofdmConstellation() {
        bitField0_ = (bitField0_ & ~0x00000004);
        cofdmConstellation_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmQamConstellation.QPSK;
        onChanged();
        return this;
      }
      
      // optional .Transmodulator.CofdmBeConfig.CofdmCodeRate cofdmCodeRate = 4;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCodeRate cofdmCodeRate_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCodeRate.CODERATE_1_2;
      public boolean hasCofdmCodeRate() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCodeRate getCofdmCodeRate() {
        return cofdmCodeRate_;
      }
      /**
       * Null is rejected; otherwise stores the rate and sets bit 0x08.
       */
      public Builder setCofdmCodeRate(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCodeRate value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        cofdmCodeRate_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x08 and resets to CODERATE_1_2.
       */
      public Builder clearCofdmCodeRate() {
        bitField0_ = (bitField0_ & ~0x00000008);
        cofdmCodeRate_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCodeRate.CODERATE_1_2;
        onChanged();
        return this;
      }
      
      // optional .Transmodulator.QamBeConfig.QamModus outputMode = 5;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamModus outputMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamModus.TRANSPORT_STREAM;
      public boolean hasOutputMode() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamModus getOutputMode() {
        return outputMode_;
      }
      /**
       * Null is rejected; otherwise stores the output mode and sets bit 0x10.
       */
      public Builder setOutputMode(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamModus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        outputMode_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x10 and resets to TRANSPORT_STREAM.
       */
      public Builder clearOutputMode() {
        bitField0_ = (bitField0_ & ~0x00000010);
        outputMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamModus.TRANSPORT_STREAM;
        onChanged();
        return this;
      }
      
      // optional .Transmodulator.CofdmBeConfig.CofdmCarrierMode carrierMode = 6;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCarrierMode carrierMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCarrierMode.MODE_2K;
      public boolean hasCarrierMode() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCarrierMode getCarrierMode() {
        return carrierMode_;
      }
      /**
       * Null is rejected; otherwise stores the carrier mode and sets bit 0x20.
       */
      public Builder setCarrierMode(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCarrierMode value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        carrierMode_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x20 and resets to MODE_2K.
       */
      public Builder clearCarrierMode() {
        bitField0_ = (bitField0_ & ~0x00000020);
        carrierMode_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmCarrierMode.MODE_2K;
        onChanged();
        return this;
      }
      
      // optional .Transmodulator.CofdmBeConfig.CofdmGuardIntervall guardIntervall = 7;
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmGuardIntervall guardIntervall_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmGuardIntervall.GUARD_1_4;
      public boolean hasGuardIntervall() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmGuardIntervall getGuardIntervall() {
        return guardIntervall_;
      }
      /**
       * Null is rejected; otherwise stores the interval and sets bit 0x40.
       */
      public Builder setGuardIntervall(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmGuardIntervall value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        guardIntervall_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x40 and resets to GUARD_1_4.
       */
      public Builder clearGuardIntervall() {
        bitField0_ = (bitField0_ & ~0x00000040);
        guardIntervall_ = de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmGuardIntervall.GUARD_1_4;
        onChanged();
        return this;
      }
      
      // optional sint32 outputGain = 8;
      private int outputGain_ ;
      public boolean hasOutputGain() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public int getOutputGain() {
        return outputGain_;
      }
      /**
       * Any int is allowed, including negatives, which zigzag encoding keeps short on the wire.
       */
      public Builder setOutputGain(int value) {
        bitField0_ |= 0x00000080;
        outputGain_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x80 and resets to 0.
       */
      public Builder clearOutputGain() {
        bitField0_ = (bitField0_ & ~0x00000080);
        outputGain_ = 0;
        onChanged();
        return this;
      }
    }
    
    static {
      // Must run before the extension constant below, which reads getDefaultInstance() during its
      // own static initialization; initFields then gives the instance its field defaults.
      defaultInstance = new CofdmBackendConfiguration(true);
      defaultInstance.initFields();
    }
    
    /**
     * Field number under BackendConfiguration; it matches the status extension's 11 without
     * clashing, because extension numbers count per extended message.
     */
    public static final int COFDMBACKENDCONFIGURATION_FIELD_NUMBER = 11;
    /**
     * Extension of BackendConfiguration with this message as its type; the 0 is the position of
     * this extension among those declared inside this message's descriptor.
     */
    public static final
      com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.BackendConfiguration,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration> cofdmBackendConfiguration = com.google.protobuf.GeneratedMessage
          .newMessageScopedGeneratedExtension(
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration.getDefaultInstance(),
            0,
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration.class,
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration.getDefaultInstance());
  }
  
  /**
   * Read interface of the command message, with nothing beyond the inherited methods since it has
   * no fields.
   */
  public interface CofdmBackendCommandOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
  }
  /**
   * Command message with no declared fields; it carries only unknown fields and travels inside a
   * base BackendCommand as extension 101.
   */
  public static final class CofdmBackendCommand extends
      com.google.protobuf.GeneratedMessage
      implements CofdmBackendCommandOrBuilder {
    // Use CofdmBackendCommand.newBuilder() to construct.
    // protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
    private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    /**
     * Returns this instance's unknown fields, the whole of its content.
     */
    @Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
    /**
     * Keeps the unknown fields the builder held at build time.
     */
    private CofdmBackendCommand(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance.
     */
    private CofdmBackendCommand(boolean noInit) {}
    
    private static final CofdmBackendCommand defaultInstance;
    public static CofdmBackendCommand getDefaultInstance() {
      return defaultInstance;
    }
    
    public CofdmBackendCommand getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads the descriptor the assigner stores at position 2 of the file's message types.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.internal_static_Transmodulator_CofdmBeConfig_CofdmBackendCommand_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.internal_static_Transmodulator_CofdmBeConfig_CofdmBackendCommand_fieldAccessorTable;
    }
    
    private void initFields() {
    }
    /**
     * -1 not computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * No required fields, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Computes the size first, then writes only the unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * The size equals the unknown fields' size; an empty command is 0 bytes.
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
     * Parses bytes into a command; all content lands in the unknown fields.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Length-prefixed read; null when the stream has no further message.
     */
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand parseDelimitedFrom(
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
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Fresh empty builder.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder seeded from a prototype's unknown fields.
     */
    public static Builder newBuilder(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand prototype) {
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
     * Mutable counterpart that only gathers unknown fields.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommandOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.internal_static_Transmodulator_CofdmBeConfig_CofdmBackendCommand_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.internal_static_Transmodulator_CofdmBeConfig_CofdmBackendCommand_fieldAccessorTable;
      }
      
      // Construct using CofdmBackendCommand.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets the inherited state, which here is the unknown fields.
       */
      public Builder clear() {
        super.clear();
        return this;
      }
      
      /**
       * Copies through buildPartial and a merge into a new builder.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand.getDescriptor();
      }
      
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand getDefaultInstanceForType() {
        return de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand.getDefaultInstance();
      }
      
      /**
       * The check cannot fail for this type, but build keeps the usual contract.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand build() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Parse-side build that reports failures as InvalidProtocolBufferException.
       */
      private de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Builds without checking and tells a parent builder through onBuilt.
       */
      public de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand buildPartial() {
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand result = new de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand(this);
        onBuilt();
        return result;
      }
      
      /**
       * Typed merge for the same type, reflective merge in the superclass otherwise.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand) {
          return mergeFrom((de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Merging the default instance is a no-op; otherwise only unknown fields are added.
       */
      public Builder mergeFrom(de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand other) {
        if (other == de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand.getDefaultInstance()) return this;
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Reads tags until the end of the input; every field goes to the unknown set because the
       * type declares none.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Seeded with the existing unknown fields so merges add up.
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
              // Returns false only on an end-group tag, which ends the message.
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
      // Runs before the extension constant below, which reads getDefaultInstance() while it is
      // initialized.
      defaultInstance = new CofdmBackendCommand(true);
      defaultInstance.initFields();
    }
    
    /**
     * Field number under which this command sits inside a base BackendCommand.
     */
    public static final int COFDMBACKENDCOMMAND_FIELD_NUMBER = 101;
    /**
     * Extension of BackendCommand with this message as its type; the 0 picks the first extension
     * declared in this message's descriptor.
     */
    public static final
      com.google.protobuf.GeneratedMessage.GeneratedExtension<
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.BackendCommand,
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand> cofdmBackendCommand = com.google.protobuf.GeneratedMessage
          .newMessageScopedGeneratedExtension(
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand.getDefaultInstance(),
            0,
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand.class,
            de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand.getDefaultInstance());
  }
  
  /**
   * Message descriptors and accessor tables: the assigner fills them during the static block at
   * the end of this class, and each nested type reads them through getDescriptor and
   * internalGetFieldAccessorTable.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_Transmodulator_CofdmBeConfig_CofdmBackendStatus_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Transmodulator_CofdmBeConfig_CofdmBackendStatus_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_Transmodulator_CofdmBeConfig_CofdmBackendConfiguration_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Transmodulator_CofdmBeConfig_CofdmBackendConfiguration_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_Transmodulator_CofdmBeConfig_CofdmBackendCommand_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Transmodulator_CofdmBeConfig_CofdmBackendCommand_fieldAccessorTable;
  
  /**
   * File descriptor that every enum and message getDescriptor starts from; it is set by the
   * assigner, not at declaration.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor of the .proto definition, split into string pieces with escaped bytes;
    // the library parses it as it stands, so any hand edit to these bytes would break descriptor
    // parsing for every type here.
    java.lang.String[] descriptorData = {
      "\n\"Transmodulator/CofdmBeConfig.proto\022\034Tr" +
      "ansmodulator.CofdmBeConfig\032\"Transmodulat" +
      "or/BackendConfig.proto\032 Transmodulator/Qa" +
      "mBeConfig.proto\"\217\001\n\022CofdmBackendStatus2y" +
      "\n\022cofdmBackendStatus\022+.Transmodulator.Bac" +
      "kendConfig.BackendStatus\030\013 \001(\01320.Transmo" +
      "dulator.CofdmBeConfig.CofdmBackendStatus\"" +
      "\201\005\n\031CofdmBackendConfiguration\022\025\n\rfrequen" +
      "cy_kHz\030\001 \001(\r\022?\n\tbandwidth\030\002 \001(\0162,.Transm" +
      "odulator.CofdmBeConfig.CofdmBandwidth\022O\n\022" +
      "cofdmConstellation\030\003 \001(\01623.Transmodulator" +
      ".CofdmBeConfig.CofdmQamConstellation\022B\n\rc" +
      "ofdmCodeRate\030\004 \001(\0162+.Transmodulator.Cofdm" +
      "BeConfig.CofdmCodeRate\0228\n\noutputMode\030\005 \001" +
      "(\0162$.Transmodulator.QamBeConfig.QamModus\022" +
      "C\n\013carrierMode\030\006 \001(\0162..Transmodulator.Cof" +
      "dmBeConfig.CofdmCarrierMode\022I\n\016guardInter" +
      "vall\030\007 \001(\01621.Transmodulator.CofdmBeConfig" +
      ".CofdmGuardIntervall\022\022\n\noutputGain\030\010 \001(\021" +
      "*\010\010d\020\200\200\200\200\0022\216\001\n\031cofdmBackendConfiguration" +
      "\0222.Transmodulator.BackendConfig.BackendC" +
      "onfiguration\030\013 \001(\01327.Transmodulator.Cofdm" +
      "BeConfig.CofdmBackendConfiguration\"\223\001\n\023C" +
      "ofdmBackendCommand2|\n\023cofdmBackendCommand" +
      "\022,.Transmodulator.BackendConfig.BackendCo" +
      "mmand\030e \001(\01321.Transmodulator.CofdmBeConfi" +
      "g.CofdmBackendCommand*D\n\016CofdmBandwidth\022" +
      "\013\n\007BW_5MHz\020\001\022\013\n\007BW_6MHz\020\002\022\013\n\007BW_7MHz\020\003\022" +
      "\013\n\007BW_8MHz\020\004*S\n\023CofdmGuardIntervall\022\r\n\tG" +
      "UARD_1_4\020\001\022\r\n\tGUARD_1_8\020\002\022\016\n\nGUARD_1_16" +
      "\020\003\022\016\n\nGUARD_1_32\020\004*7\n\025CofdmQamConstella" +
      "tion\022\010\n\004QPSK\020\001\022\t\n\005QAM16\020\002\022\t\n\005QAM64\020\003*i\n\r" +
      "CofdmCodeRate\022\020\n\014CODERATE_1_2\020\001\022\020\n\014CODE" +
      "RATE_2_3\020\002\022\020\n\014CODERATE_3_4\020\003\022\020\n\014CODERATE" +
      "_5_6\020\004\022\020\n\014CODERATE_7_8\020\005*,\n\020CofdmCarrier" +
      "Mode\022\013\n\007MODE_2K\020\001\022\013\n\007MODE_8K\020\002BZ\nDde.kat" +
      "hrein.ses.protobuf.ufocompact.modules.me" +
      "ssaging.transmodulatorB\022CofdmBackendConf" +
      "ig"
    };
    // Callback the library calls once the file descriptor is parsed and linked with its
    // dependencies; it publishes the descriptor and fills the per-message statics.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Stored first because the lines below reach the descriptor through getDescriptor().
          descriptor = root;
          // Message types are taken by position: 0 is the status, 1 the configuration, 2 the
          // command, and this order must match the descriptor data.
          internal_static_Transmodulator_CofdmBeConfig_CofdmBackendStatus_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // An empty name list, since the status has no fields to reach by reflection.
          internal_static_Transmodulator_CofdmBeConfig_CofdmBackendStatus_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Transmodulator_CofdmBeConfig_CofdmBackendStatus_descriptor,
              new java.lang.String[] { },
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus.class,
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendStatus.Builder.class);
          internal_static_Transmodulator_CofdmBeConfig_CofdmBackendConfiguration_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // Names in field-number order; each is the suffix of the get, has, set and clear methods
          // that reflection looks up, so renaming one of those methods breaks reflective access.
          internal_static_Transmodulator_CofdmBeConfig_CofdmBackendConfiguration_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Transmodulator_CofdmBeConfig_CofdmBackendConfiguration_descriptor,
              new java.lang.String[] { "FrequencyKHz", "Bandwidth", "CofdmConstellation", "CofdmCodeRate", "OutputMode", "CarrierMode", "GuardIntervall", "OutputGain", },
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration.class,
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration.Builder.class);
          internal_static_Transmodulator_CofdmBeConfig_CofdmBackendCommand_descriptor =
            getDescriptor().getMessageTypes().get(2);
          // An empty name list for the command, which has no fields.
          internal_static_Transmodulator_CofdmBeConfig_CofdmBackendCommand_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Transmodulator_CofdmBeConfig_CofdmBackendCommand_descriptor,
              new java.lang.String[] { },
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand.class,
              de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendCommand.Builder.class);
          // Returning null tells the library that re-reading the descriptor needs no extra
          // extension registry.
          return null;
        }
      };
    // Parses the descriptor data, links it against the BackendConfig and QamBackendConfig file
    // descriptors, whose classes are initialized here first, and then calls the assigner above.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.getDescriptor(),
          de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.getDescriptor(),
        }, assigner);
  }
}
