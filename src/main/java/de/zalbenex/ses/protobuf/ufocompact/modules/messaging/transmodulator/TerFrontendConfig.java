package de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator;

public final class TerFrontendConfig {
	private TerFrontendConfig() {
	}

	public static void registerAllExtensions(
			com.google.protobuf.ExtensionRegistry registry) {
		registry.add(TerFrontendConfig.DvbtFrontendConfiguration.dvbtFrontendConfiguration);
		registry.add(TerFrontendConfig.DvbtFrontendStatus.dvbtFrontendStatus);
	}

	public interface DvbtFrontendConfigurationOrBuilder extends
			com.google.protobuf.MessageOrBuilder {

		// optional int32 frequency_kHz = 1;
		boolean hasFrequencyKHz();

		int getFrequencyKHz();

		// optional .Transmodulator.DvbtFeConfig.DvbtBandwidth dvbtBandwidth = 2;
		boolean hasDvbtBandwidth();

		TerFrontendConfig.DvbtBandwidth getDvbtBandwidth();

		// optional
		// .Transmodulator.DvbtFeConfig.PriorityStreamSelection priorityStreamSelection
		// = 3;
		boolean hasPriorityStreamSelection();

		TerFrontendConfig.PriorityStreamSelection getPriorityStreamSelection();

		// optional int32 dvbt2PlpSelection = 4;
		boolean hasDvbt2PlpSelection();

		int getDvbt2PlpSelection();
	}

	public static final class DvbtFrontendConfiguration extends
			com.google.protobuf.GeneratedMessage implements
			DvbtFrontendConfigurationOrBuilder {
		// Use DvbtFrontendConfiguration.newBuilder() to construct.
		// protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
		private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		@Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
		private DvbtFrontendConfiguration(Builder builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private DvbtFrontendConfiguration(boolean noInit) {
		}

		private static final DvbtFrontendConfiguration defaultInstance = new DvbtFrontendConfiguration(
				true);

		public static DvbtFrontendConfiguration getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public DvbtFrontendConfiguration getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return TerFrontendConfig.internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendConfiguration_descriptor;
		}

		@Override
		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return TerFrontendConfig.internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendConfiguration_fieldAccessorTable;
		}

		private int bitField0_;
		// optional int32 frequency_kHz = 1;
		public static final int FREQUENCY_KHZ_FIELD_NUMBER = 1;
		private int frequencyKHz_;

		@Override
		public boolean hasFrequencyKHz() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		@Override
		public int getFrequencyKHz() {
			return frequencyKHz_;
		}

		// optional .Transmodulator.DvbtFeConfig.DvbtBandwidth dvbtBandwidth = 2;
		public static final int DVBTBANDWIDTH_FIELD_NUMBER = 2;
		private TerFrontendConfig.DvbtBandwidth dvbtBandwidth_;

		@Override
		public boolean hasDvbtBandwidth() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		@Override
		public TerFrontendConfig.DvbtBandwidth getDvbtBandwidth() {
			return dvbtBandwidth_;
		}

		// optional
		// .Transmodulator.DvbtFeConfig.PriorityStreamSelection priorityStreamSelection
		// = 3;
		public static final int PRIORITYSTREAMSELECTION_FIELD_NUMBER = 3;
		private TerFrontendConfig.PriorityStreamSelection priorityStreamSelection_;

		@Override
		public boolean hasPriorityStreamSelection() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		@Override
		public TerFrontendConfig.PriorityStreamSelection getPriorityStreamSelection() {
			return priorityStreamSelection_;
		}

		// optional int32 dvbt2PlpSelection = 4;
		public static final int DVBT2PLPSELECTION_FIELD_NUMBER = 4;
		private int dvbt2PlpSelection_;

		@Override
		public boolean hasDvbt2PlpSelection() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		@Override
		public int getDvbt2PlpSelection() {
			return dvbt2PlpSelection_;
		}

		private void initFields() {
			frequencyKHz_ = 0;
			dvbtBandwidth_ = TerFrontendConfig.DvbtBandwidth.BW_1_7MHz;
			priorityStreamSelection_ = TerFrontendConfig.PriorityStreamSelection.AUTO_SELECTION;
			dvbt2PlpSelection_ = 0;
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeInt32(1, frequencyKHz_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeEnum(2, dvbtBandwidth_.getNumber());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeEnum(3, priorityStreamSelection_.getNumber());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeInt32(4, dvbt2PlpSelection_);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += com.google.protobuf.CodedOutputStream
						.computeInt32Size(1, frequencyKHz_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(2,
						dvbtBandwidth_.getNumber());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(3,
						priorityStreamSelection_.getNumber());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += com.google.protobuf.CodedOutputStream
						.computeInt32Size(4, dvbt2PlpSelection_);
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

		public static TerFrontendConfig.DvbtFrontendConfiguration parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendConfiguration parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendConfiguration parseFrom(
				byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendConfiguration parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendConfiguration parseFrom(
				java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendConfiguration parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendConfiguration parseDelimitedFrom(
				java.io.InputStream input) throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static TerFrontendConfig.DvbtFrontendConfiguration parseDelimitedFrom(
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

		public static TerFrontendConfig.DvbtFrontendConfiguration parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendConfiguration parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(
				TerFrontendConfig.DvbtFrontendConfiguration prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(
				com.google.protobuf.GeneratedMessage.BuilderParent parent) {
			return new Builder(parent);
		}

		public static final class Builder extends
				com.google.protobuf.GeneratedMessage.Builder<Builder> implements
				TerFrontendConfig.DvbtFrontendConfigurationOrBuilder {
			public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
				return TerFrontendConfig.internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendConfiguration_descriptor;
			}

			@Override
			protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return TerFrontendConfig.internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendConfiguration_fieldAccessorTable;
			}

			// Construct using DvbtFrontendConfiguration.newBuilder()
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

			@Override
			public Builder clear() {
				super.clear();
				frequencyKHz_ = 0;
				bitField0_ = (bitField0_ & ~0x00000001);
				dvbtBandwidth_ = TerFrontendConfig.DvbtBandwidth.BW_1_7MHz;
				bitField0_ = (bitField0_ & ~0x00000002);
				priorityStreamSelection_ = TerFrontendConfig.PriorityStreamSelection.AUTO_SELECTION;
				bitField0_ = (bitField0_ & ~0x00000004);
				dvbt2PlpSelection_ = 0;
				bitField0_ = (bitField0_ & ~0x00000008);
				return this;
			}

			@Override
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			@Override
			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return TerFrontendConfig.DvbtFrontendConfiguration
						.getDescriptor();
			}

			@Override
			public TerFrontendConfig.DvbtFrontendConfiguration getDefaultInstanceForType() {
				return TerFrontendConfig.DvbtFrontendConfiguration
						.getDefaultInstance();
			}

			@Override
			public TerFrontendConfig.DvbtFrontendConfiguration build() {
				TerFrontendConfig.DvbtFrontendConfiguration result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			private TerFrontendConfig.DvbtFrontendConfiguration buildParsed()
					throws com.google.protobuf.InvalidProtocolBufferException {
				TerFrontendConfig.DvbtFrontendConfiguration result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				}
				return result;
			}

			@Override
			public TerFrontendConfig.DvbtFrontendConfiguration buildPartial() {
				TerFrontendConfig.DvbtFrontendConfiguration result = new TerFrontendConfig.DvbtFrontendConfiguration(
						this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.frequencyKHz_ = frequencyKHz_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.dvbtBandwidth_ = dvbtBandwidth_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.priorityStreamSelection_ = priorityStreamSelection_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.dvbt2PlpSelection_ = dvbt2PlpSelection_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof TerFrontendConfig.DvbtFrontendConfiguration) {
					return mergeFrom((TerFrontendConfig.DvbtFrontendConfiguration) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(
					TerFrontendConfig.DvbtFrontendConfiguration other) {
				if (other == TerFrontendConfig.DvbtFrontendConfiguration
						.getDefaultInstance())
					return this;
				if (other.hasFrequencyKHz()) {
					setFrequencyKHz(other.getFrequencyKHz());
				}
				if (other.hasDvbtBandwidth()) {
					setDvbtBandwidth(other.getDvbtBandwidth());
				}
				if (other.hasPriorityStreamSelection()) {
					setPriorityStreamSelection(other
							.getPriorityStreamSelection());
				}
				if (other.hasDvbt2PlpSelection()) {
					setDvbt2PlpSelection(other.getDvbt2PlpSelection());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public Builder mergeFrom(
					com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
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
						frequencyKHz_ = input.readInt32();
						break;
					}
					case 16: {
						int rawValue = input.readEnum();
						TerFrontendConfig.DvbtBandwidth value = TerFrontendConfig.DvbtBandwidth
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(2, rawValue);
						} else {
							bitField0_ |= 0x00000002;
							dvbtBandwidth_ = value;
						}
						break;
					}
					case 24: {
						int rawValue = input.readEnum();
						TerFrontendConfig.PriorityStreamSelection value = TerFrontendConfig.PriorityStreamSelection
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(3, rawValue);
						} else {
							bitField0_ |= 0x00000004;
							priorityStreamSelection_ = value;
						}
						break;
					}
					case 32: {
						bitField0_ |= 0x00000008;
						dvbt2PlpSelection_ = input.readInt32();
						break;
					}
					}
				}
			}

			private int bitField0_;

			// optional int32 frequency_kHz = 1;
			private int frequencyKHz_;

			@Override
			public boolean hasFrequencyKHz() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			@Override
			public int getFrequencyKHz() {
				return frequencyKHz_;
			}

			public Builder setFrequencyKHz(int value) {
				bitField0_ |= 0x00000001;
				frequencyKHz_ = value;
				onChanged();
				return this;
			}

			public Builder clearFrequencyKHz() {
				bitField0_ = (bitField0_ & ~0x00000001);
				frequencyKHz_ = 0;
				onChanged();
				return this;
			}

			// optional .Transmodulator.DvbtFeConfig.DvbtBandwidth dvbtBandwidth
			// = 2;
			private TerFrontendConfig.DvbtBandwidth dvbtBandwidth_ = TerFrontendConfig.DvbtBandwidth.BW_1_7MHz;

			@Override
			public boolean hasDvbtBandwidth() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			@Override
			public TerFrontendConfig.DvbtBandwidth getDvbtBandwidth() {
				return dvbtBandwidth_;
			}

			public Builder setDvbtBandwidth(
					TerFrontendConfig.DvbtBandwidth value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				dvbtBandwidth_ = value;
				onChanged();
				return this;
			}

			public Builder clearDvbtBandwidth() {
				bitField0_ = (bitField0_ & ~0x00000002);
				dvbtBandwidth_ = TerFrontendConfig.DvbtBandwidth.BW_1_7MHz;
				onChanged();
				return this;
			}

			// optional
			// .Transmodulator.DvbtFeConfig.PriorityStreamSelection priorityStreamSelection
			// = 3;
			private TerFrontendConfig.PriorityStreamSelection priorityStreamSelection_ = TerFrontendConfig.PriorityStreamSelection.AUTO_SELECTION;

			@Override
			public boolean hasPriorityStreamSelection() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			@Override
			public TerFrontendConfig.PriorityStreamSelection getPriorityStreamSelection() {
				return priorityStreamSelection_;
			}

			public Builder setPriorityStreamSelection(
					TerFrontendConfig.PriorityStreamSelection value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				priorityStreamSelection_ = value;
				onChanged();
				return this;
			}

			public Builder clearPriorityStreamSelection() {
				bitField0_ = (bitField0_ & ~0x00000004);
				priorityStreamSelection_ = TerFrontendConfig.PriorityStreamSelection.AUTO_SELECTION;
				onChanged();
				return this;
			}

			// optional int32 dvbt2PlpSelection = 4;
			private int dvbt2PlpSelection_;

			@Override
			public boolean hasDvbt2PlpSelection() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			@Override
			public int getDvbt2PlpSelection() {
				return dvbt2PlpSelection_;
			}

			public Builder setDvbt2PlpSelection(int value) {
				bitField0_ |= 0x00000008;
				dvbt2PlpSelection_ = value;
				onChanged();
				return this;
			}

			public Builder clearDvbt2PlpSelection() {
				bitField0_ = (bitField0_ & ~0x00000008);
				dvbt2PlpSelection_ = 0;
				onChanged();
				return this;
			}

			// @@protoc_insertion_point(builder_scope:Transmodulator.DvbtFeConfig.DvbtFrontendConfiguration)
		}

		public static final int DVBTFRONTENDCONFIGURATION_FIELD_NUMBER = 102;
		public static final com.google.protobuf.GeneratedMessage.GeneratedExtension<FrontendConfig.FrontendConfiguration, DvbtFrontendConfiguration> dvbtFrontendConfiguration;

		static {
			defaultInstance.initFields();
			dvbtFrontendConfiguration = com.google.protobuf.GeneratedMessage.newMessageScopedGeneratedExtension(
					getDefaultInstance(), 0,
					TerFrontendConfig.DvbtFrontendConfiguration.class,
					getDefaultInstance());
		}

		// @@protoc_insertion_point(class_scope:Transmodulator.DvbtFeConfig.DvbtFrontendConfiguration)
	}

	public interface DvbtFrontendStatusOrBuilder extends
			com.google.protobuf.MessageOrBuilder {

		// optional .Transmodulator.DvbtFeConfig.DvbtMode dvbtMode = 1;
		boolean hasDvbtMode();

		TerFrontendConfig.DvbtMode getDvbtMode();

		// optional bool hasHierarchicalModulation = 2;
		boolean hasHasHierarchicalModulation();

		boolean getHasHierarchicalModulation();

		// optional
		// .Transmodulator.DvbtFeConfig.PriorityStreamSelection autoSelectedPriorityStream
		// = 3;
		boolean hasAutoSelectedPriorityStream();

		TerFrontendConfig.PriorityStreamSelection getAutoSelectedPriorityStream();

		// optional float ber_preFEC = 4;
		boolean hasBerPreFEC();

		float getBerPreFEC();

		// optional float ber_postFEC = 5;
		boolean hasBerPostFEC();

		float getBerPostFEC();

		// optional float powerLevel_dBm = 6;
		boolean hasPowerLevelDBm();

		float getPowerLevelDBm();

		// optional float powerLevel_dBuV = 7;
		boolean hasPowerLevelDBuV();

		float getPowerLevelDBuV();

		// optional float cnr_dB = 8;
		boolean hasCnrDB();

		float getCnrDB();

		// optional float cnr_reserve_dB = 9;
		boolean hasCnrReserveDB();

		float getCnrReserveDB();

		// optional .Transmodulator.DvbtFeConfig.DvbtCarrierMode dvbtCarrierMode
		// = 10;
		boolean hasDvbtCarrierMode();

		TerFrontendConfig.DvbtCarrierMode getDvbtCarrierMode();

		// optional
		// .Transmodulator.DvbtFeConfig.Dvbt2CarrierMode dvbt2CarrierMode = 11;
		boolean hasDvbt2CarrierMode();

		TerFrontendConfig.Dvbt2CarrierMode getDvbt2CarrierMode();

		// optional
		// .Transmodulator.DvbtFeConfig.DvbtGuardIntervall dvbtGuardIntervall =
		// 12;
		boolean hasDvbtGuardIntervall();

		TerFrontendConfig.DvbtGuardIntervall getDvbtGuardIntervall();

		// optional
		// .Transmodulator.DvbtFeConfig.Dvbt2GuardIntervall dvbt2GuardIntervall
		// = 13;
		boolean hasDvbt2GuardIntervall();

		TerFrontendConfig.Dvbt2GuardIntervall getDvbt2GuardIntervall();

		// optional .Transmodulator.DvbtFeConfig.DvbtCodeRate dvbtCodeRate = 14;
		boolean hasDvbtCodeRate();

		TerFrontendConfig.DvbtCodeRate getDvbtCodeRate();

		// optional
		// .Transmodulator.DvbtFeConfig.Dvbt2CodeRate dvbt2CodeRate = 15;
		boolean hasDvbt2CodeRate();

		TerFrontendConfig.Dvbt2CodeRate getDvbt2CodeRate();

		// optional
		// .Transmodulator.DvbtFeConfig.DvbtQamConstellation dvbtQamConstellation
		// = 16;
		boolean hasDvbtQamConstellation();

		TerFrontendConfig.DvbtQamConstellation getDvbtQamConstellation();

		// optional
		// .Transmodulator.DvbtFeConfig.Dvbt2QamConstellation dvbt2QamConstellation
		// = 17;
		boolean hasDvbt2QamConstellation();

		TerFrontendConfig.Dvbt2QamConstellation getDvbt2QamConstellation();

		// optional int32 dvbt2NumOfPlps = 18;
		boolean hasDvbt2NumOfPlps();

		int getDvbt2NumOfPlps();

		// optional int32 dvbt2selectedPlp = 19;
		boolean hasDvbt2SelectedPlp();

		int getDvbt2SelectedPlp();
	}

	public static final class DvbtFrontendStatus extends
			com.google.protobuf.GeneratedMessage implements
			DvbtFrontendStatusOrBuilder {
		// Use DvbtFrontendStatus.newBuilder() to construct.
		// protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
		private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		@Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
		private DvbtFrontendStatus(Builder builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private DvbtFrontendStatus(boolean noInit) {
		}

		private static final DvbtFrontendStatus defaultInstance = new DvbtFrontendStatus(
				true);

		public static DvbtFrontendStatus getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public DvbtFrontendStatus getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return TerFrontendConfig.internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendStatus_descriptor;
		}

		@Override
		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return TerFrontendConfig.internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendStatus_fieldAccessorTable;
		}

		private int bitField0_;
		// optional .Transmodulator.DvbtFeConfig.DvbtMode dvbtMode = 1;
		public static final int DVBTMODE_FIELD_NUMBER = 1;
		private TerFrontendConfig.DvbtMode dvbtMode_;

		@Override
		public boolean hasDvbtMode() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		@Override
		public TerFrontendConfig.DvbtMode getDvbtMode() {
			return dvbtMode_;
		}

		// optional bool hasHierarchicalModulation = 2;
		public static final int HASHIERARCHICALMODULATION_FIELD_NUMBER = 2;
		private boolean hasHierarchicalModulation_;

		@Override
		public boolean hasHasHierarchicalModulation() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		@Override
		public boolean getHasHierarchicalModulation() {
			return hasHierarchicalModulation_;
		}

		// optional
		// .Transmodulator.DvbtFeConfig.PriorityStreamSelection autoSelectedPriorityStream
		// = 3;
		public static final int AUTOSELECTEDPRIORITYSTREAM_FIELD_NUMBER = 3;
		private TerFrontendConfig.PriorityStreamSelection autoSelectedPriorityStream_;

		@Override
		public boolean hasAutoSelectedPriorityStream() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		@Override
		public TerFrontendConfig.PriorityStreamSelection getAutoSelectedPriorityStream() {
			return autoSelectedPriorityStream_;
		}

		// optional float ber_preFEC = 4;
		public static final int BER_PREFEC_FIELD_NUMBER = 4;
		private float berPreFEC_;

		@Override
		public boolean hasBerPreFEC() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		@Override
		public float getBerPreFEC() {
			return berPreFEC_;
		}

		// optional float ber_postFEC = 5;
		public static final int BER_POSTFEC_FIELD_NUMBER = 5;
		private float berPostFEC_;

		@Override
		public boolean hasBerPostFEC() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		@Override
		public float getBerPostFEC() {
			return berPostFEC_;
		}

		// optional float powerLevel_dBm = 6;
		public static final int POWERLEVEL_DBM_FIELD_NUMBER = 6;
		private float powerLevelDBm_;

		@Override
		public boolean hasPowerLevelDBm() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}

		@Override
		public float getPowerLevelDBm() {
			return powerLevelDBm_;
		}

		// optional float powerLevel_dBuV = 7;
		public static final int POWERLEVEL_DBUV_FIELD_NUMBER = 7;
		private float powerLevelDBuV_;

		@Override
		public boolean hasPowerLevelDBuV() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}

		@Override
		public float getPowerLevelDBuV() {
			return powerLevelDBuV_;
		}

		// optional float cnr_dB = 8;
		public static final int CNR_DB_FIELD_NUMBER = 8;
		private float cnrDB_;

		@Override
		public boolean hasCnrDB() {
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}

		@Override
		public float getCnrDB() {
			return cnrDB_;
		}

		// optional float cnr_reserve_dB = 9;
		public static final int CNR_RESERVE_DB_FIELD_NUMBER = 9;
		private float cnrReserveDB_;

		@Override
		public boolean hasCnrReserveDB() {
			return ((bitField0_ & 0x00000100) == 0x00000100);
		}

		@Override
		public float getCnrReserveDB() {
			return cnrReserveDB_;
		}

		// optional .Transmodulator.DvbtFeConfig.DvbtCarrierMode dvbtCarrierMode
		// = 10;
		public static final int DVBTCARRIERMODE_FIELD_NUMBER = 10;
		private TerFrontendConfig.DvbtCarrierMode dvbtCarrierMode_;

		@Override
		public boolean hasDvbtCarrierMode() {
			return ((bitField0_ & 0x00000200) == 0x00000200);
		}

		@Override
		public TerFrontendConfig.DvbtCarrierMode getDvbtCarrierMode() {
			return dvbtCarrierMode_;
		}

		// optional
		// .Transmodulator.DvbtFeConfig.Dvbt2CarrierMode dvbt2CarrierMode = 11;
		public static final int DVBT2CARRIERMODE_FIELD_NUMBER = 11;
		private TerFrontendConfig.Dvbt2CarrierMode dvbt2CarrierMode_;

		@Override
		public boolean hasDvbt2CarrierMode() {
			return ((bitField0_ & 0x00000400) == 0x00000400);
		}

		@Override
		public TerFrontendConfig.Dvbt2CarrierMode getDvbt2CarrierMode() {
			return dvbt2CarrierMode_;
		}

		// optional
		// .Transmodulator.DvbtFeConfig.DvbtGuardIntervall dvbtGuardIntervall =
		// 12;
		public static final int DVBTGUARDINTERVALL_FIELD_NUMBER = 12;
		private TerFrontendConfig.DvbtGuardIntervall dvbtGuardIntervall_;

		@Override
		public boolean hasDvbtGuardIntervall() {
			return ((bitField0_ & 0x00000800) == 0x00000800);
		}

		@Override
		public TerFrontendConfig.DvbtGuardIntervall getDvbtGuardIntervall() {
			return dvbtGuardIntervall_;
		}

		// optional
		// .Transmodulator.DvbtFeConfig.Dvbt2GuardIntervall dvbt2GuardIntervall
		// = 13;
		public static final int DVBT2GUARDINTERVALL_FIELD_NUMBER = 13;
		private TerFrontendConfig.Dvbt2GuardIntervall dvbt2GuardIntervall_;

		@Override
		public boolean hasDvbt2GuardIntervall() {
			return ((bitField0_ & 0x00001000) == 0x00001000);
		}

		@Override
		public TerFrontendConfig.Dvbt2GuardIntervall getDvbt2GuardIntervall() {
			return dvbt2GuardIntervall_;
		}

		// optional .Transmodulator.DvbtFeConfig.DvbtCodeRate dvbtCodeRate = 14;
		public static final int DVBTCODERATE_FIELD_NUMBER = 14;
		private TerFrontendConfig.DvbtCodeRate dvbtCodeRate_;

		@Override
		public boolean hasDvbtCodeRate() {
			return ((bitField0_ & 0x00002000) == 0x00002000);
		}

		@Override
		public TerFrontendConfig.DvbtCodeRate getDvbtCodeRate() {
			return dvbtCodeRate_;
		}

		// optional
		// .Transmodulator.DvbtFeConfig.Dvbt2CodeRate dvbt2CodeRate = 15;
		public static final int DVBT2CODERATE_FIELD_NUMBER = 15;
		private TerFrontendConfig.Dvbt2CodeRate dvbt2CodeRate_;

		@Override
		public boolean hasDvbt2CodeRate() {
			return ((bitField0_ & 0x00004000) == 0x00004000);
		}

		@Override
		public TerFrontendConfig.Dvbt2CodeRate getDvbt2CodeRate() {
			return dvbt2CodeRate_;
		}

		// optional
		// .Transmodulator.DvbtFeConfig.DvbtQamConstellation dvbtQamConstellation
		// = 16;
		public static final int DVBTQAMCONSTELLATION_FIELD_NUMBER = 16;
		private TerFrontendConfig.DvbtQamConstellation dvbtQamConstellation_;

		@Override
		public boolean hasDvbtQamConstellation() {
			return ((bitField0_ & 0x00008000) == 0x00008000);
		}

		@Override
		public TerFrontendConfig.DvbtQamConstellation getDvbtQamConstellation() {
			return dvbtQamConstellation_;
		}

		// optional
		// .Transmodulator.DvbtFeConfig.Dvbt2QamConstellation dvbt2QamConstellation
		// = 17;
		public static final int DVBT2QAMCONSTELLATION_FIELD_NUMBER = 17;
		private TerFrontendConfig.Dvbt2QamConstellation dvbt2QamConstellation_;

		@Override
		public boolean hasDvbt2QamConstellation() {
			return ((bitField0_ & 0x00010000) == 0x00010000);
		}

		@Override
		public TerFrontendConfig.Dvbt2QamConstellation getDvbt2QamConstellation() {
			return dvbt2QamConstellation_;
		}

		// optional int32 dvbt2NumOfPlps = 18;
		public static final int DVBT2NUMOFPLPS_FIELD_NUMBER = 18;
		private int dvbt2NumOfPlps_;

		@Override
		public boolean hasDvbt2NumOfPlps() {
			return ((bitField0_ & 0x00020000) == 0x00020000);
		}

		@Override
		public int getDvbt2NumOfPlps() {
			return dvbt2NumOfPlps_;
		}

		// optional int32 dvbt2selectedPlp = 19;
		public static final int DVBT2SELECTEDPLP_FIELD_NUMBER = 19;
		private int dvbt2SelectedPlp_;

		@Override
		public boolean hasDvbt2SelectedPlp() {
			return ((bitField0_ & 0x00040000) == 0x00040000);
		}

		@Override
		public int getDvbt2SelectedPlp() {
			return dvbt2SelectedPlp_;
		}

		private void initFields() {
			dvbtMode_ = TerFrontendConfig.DvbtMode.DVB_T;
			hasHierarchicalModulation_ = false;
			autoSelectedPriorityStream_ = TerFrontendConfig.PriorityStreamSelection.AUTO_SELECTION;
			berPreFEC_ = 0F;
			berPostFEC_ = 0F;
			powerLevelDBm_ = 0F;
			powerLevelDBuV_ = 0F;
			cnrDB_ = 0F;
			cnrReserveDB_ = 0F;
			dvbtCarrierMode_ = TerFrontendConfig.DvbtCarrierMode.DVBT_MODE_2K;
			dvbt2CarrierMode_ = TerFrontendConfig.Dvbt2CarrierMode.DVBT2_MODE_1K;
			dvbtGuardIntervall_ = TerFrontendConfig.DvbtGuardIntervall.DVBT_GUARD_1_4;
			dvbt2GuardIntervall_ = TerFrontendConfig.Dvbt2GuardIntervall.DVBT2_GUARD_1_4;
			dvbtCodeRate_ = TerFrontendConfig.DvbtCodeRate.DVBT_CODERATE_1_2;
			dvbt2CodeRate_ = TerFrontendConfig.Dvbt2CodeRate.DVBT2_CODERATE_1_2;
			dvbtQamConstellation_ = TerFrontendConfig.DvbtQamConstellation.DVBT_CONST_QPSK;
			dvbt2QamConstellation_ = TerFrontendConfig.Dvbt2QamConstellation.DVBT2_CONST_QPSK;
			dvbt2NumOfPlps_ = 0;
			dvbt2SelectedPlp_ = 0;
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeEnum(1, dvbtMode_.getNumber());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBool(2, hasHierarchicalModulation_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeEnum(3, autoSelectedPriorityStream_.getNumber());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeFloat(4, berPreFEC_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeFloat(5, berPostFEC_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeFloat(6, powerLevelDBm_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeFloat(7, powerLevelDBuV_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeFloat(8, cnrDB_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeFloat(9, cnrReserveDB_);
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				output.writeEnum(10, dvbtCarrierMode_.getNumber());
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				output.writeEnum(11, dvbt2CarrierMode_.getNumber());
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				output.writeEnum(12, dvbtGuardIntervall_.getNumber());
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				output.writeEnum(13, dvbt2GuardIntervall_.getNumber());
			}
			if (((bitField0_ & 0x00002000) == 0x00002000)) {
				output.writeEnum(14, dvbtCodeRate_.getNumber());
			}
			if (((bitField0_ & 0x00004000) == 0x00004000)) {
				output.writeEnum(15, dvbt2CodeRate_.getNumber());
			}
			if (((bitField0_ & 0x00008000) == 0x00008000)) {
				output.writeEnum(16, dvbtQamConstellation_.getNumber());
			}
			if (((bitField0_ & 0x00010000) == 0x00010000)) {
				output.writeEnum(17, dvbt2QamConstellation_.getNumber());
			}
			if (((bitField0_ & 0x00020000) == 0x00020000)) {
				output.writeInt32(18, dvbt2NumOfPlps_);
			}
			if (((bitField0_ & 0x00040000) == 0x00040000)) {
				output.writeInt32(19, dvbt2SelectedPlp_);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(
						1, dvbtMode_.getNumber());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBoolSize(2, hasHierarchicalModulation_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(
						3, autoSelectedPriorityStream_.getNumber());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += com.google.protobuf.CodedOutputStream
						.computeFloatSize(4, berPreFEC_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += com.google.protobuf.CodedOutputStream
						.computeFloatSize(5, berPostFEC_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += com.google.protobuf.CodedOutputStream
						.computeFloatSize(6, powerLevelDBm_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += com.google.protobuf.CodedOutputStream
						.computeFloatSize(7, powerLevelDBuV_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += com.google.protobuf.CodedOutputStream.computeFloatSize(
						8, cnrDB_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += com.google.protobuf.CodedOutputStream.computeFloatSize(
						9, cnrReserveDB_);
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(
						10, dvbtCarrierMode_.getNumber());
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(
						11, dvbt2CarrierMode_.getNumber());
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(
						12, dvbtGuardIntervall_.getNumber());
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(
						13, dvbt2GuardIntervall_.getNumber());
			}
			if (((bitField0_ & 0x00002000) == 0x00002000)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(
						14, dvbtCodeRate_.getNumber());
			}
			if (((bitField0_ & 0x00004000) == 0x00004000)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(
						15, dvbt2CodeRate_.getNumber());
			}
			if (((bitField0_ & 0x00008000) == 0x00008000)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(
						16, dvbtQamConstellation_.getNumber());
			}
			if (((bitField0_ & 0x00010000) == 0x00010000)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(
						17, dvbt2QamConstellation_.getNumber());
			}
			if (((bitField0_ & 0x00020000) == 0x00020000)) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(
						18, dvbt2NumOfPlps_);
			}
			if (((bitField0_ & 0x00040000) == 0x00040000)) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(
						19, dvbt2SelectedPlp_);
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

		public static TerFrontendConfig.DvbtFrontendStatus parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendStatus parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendStatus parseFrom(
				byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendStatus parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendStatus parseFrom(
				java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendStatus parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendStatus parseDelimitedFrom(
				java.io.InputStream input) throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static TerFrontendConfig.DvbtFrontendStatus parseDelimitedFrom(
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

		public static TerFrontendConfig.DvbtFrontendStatus parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static TerFrontendConfig.DvbtFrontendStatus parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(
				TerFrontendConfig.DvbtFrontendStatus prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(
				com.google.protobuf.GeneratedMessage.BuilderParent parent) {
			return new Builder(parent);
		}

		public static final class Builder extends
				com.google.protobuf.GeneratedMessage.Builder<Builder> implements
				TerFrontendConfig.DvbtFrontendStatusOrBuilder {
			public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
				return TerFrontendConfig.internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendStatus_descriptor;
			}

			@Override
			protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return TerFrontendConfig.internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendStatus_fieldAccessorTable;
			}

			// Construct using DvbtFrontendStatus.newBuilder()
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

			@Override
			public Builder clear() {
				super.clear();
				dvbtMode_ = TerFrontendConfig.DvbtMode.DVB_T;
				bitField0_ = (bitField0_ & ~0x00000001);
				hasHierarchicalModulation_ = false;
				bitField0_ = (bitField0_ & ~0x00000002);
				autoSelectedPriorityStream_ = TerFrontendConfig.PriorityStreamSelection.AUTO_SELECTION;
				bitField0_ = (bitField0_ & ~0x00000004);
				berPreFEC_ = 0F;
				bitField0_ = (bitField0_ & ~0x00000008);
				berPostFEC_ = 0F;
				bitField0_ = (bitField0_ & ~0x00000010);
				powerLevelDBm_ = 0F;
				bitField0_ = (bitField0_ & ~0x00000020);
				powerLevelDBuV_ = 0F;
				bitField0_ = (bitField0_ & ~0x00000040);
				cnrDB_ = 0F;
				bitField0_ = (bitField0_ & ~0x00000080);
				cnrReserveDB_ = 0F;
				bitField0_ = (bitField0_ & ~0x00000100);
				dvbtCarrierMode_ = TerFrontendConfig.DvbtCarrierMode.DVBT_MODE_2K;
				bitField0_ = (bitField0_ & ~0x00000200);
				dvbt2CarrierMode_ = TerFrontendConfig.Dvbt2CarrierMode.DVBT2_MODE_1K;
				bitField0_ = (bitField0_ & ~0x00000400);
				dvbtGuardIntervall_ = TerFrontendConfig.DvbtGuardIntervall.DVBT_GUARD_1_4;
				bitField0_ = (bitField0_ & ~0x00000800);
				dvbt2GuardIntervall_ = TerFrontendConfig.Dvbt2GuardIntervall.DVBT2_GUARD_1_4;
				bitField0_ = (bitField0_ & ~0x00001000);
				dvbtCodeRate_ = TerFrontendConfig.DvbtCodeRate.DVBT_CODERATE_1_2;
				bitField0_ = (bitField0_ & ~0x00002000);
				dvbt2CodeRate_ = TerFrontendConfig.Dvbt2CodeRate.DVBT2_CODERATE_1_2;
				bitField0_ = (bitField0_ & ~0x00004000);
				dvbtQamConstellation_ = TerFrontendConfig.DvbtQamConstellation.DVBT_CONST_QPSK;
				bitField0_ = (bitField0_ & ~0x00008000);
				dvbt2QamConstellation_ = TerFrontendConfig.Dvbt2QamConstellation.DVBT2_CONST_QPSK;
				bitField0_ = (bitField0_ & ~0x00010000);
				dvbt2NumOfPlps_ = 0;
				bitField0_ = (bitField0_ & ~0x00020000);
				dvbt2SelectedPlp_ = 0;
				bitField0_ = (bitField0_ & ~0x00040000);
				return this;
			}

			@Override
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			@Override
			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return TerFrontendConfig.DvbtFrontendStatus.getDescriptor();
			}

			@Override
			public TerFrontendConfig.DvbtFrontendStatus getDefaultInstanceForType() {
				return TerFrontendConfig.DvbtFrontendStatus
						.getDefaultInstance();
			}

			@Override
			public TerFrontendConfig.DvbtFrontendStatus build() {
				TerFrontendConfig.DvbtFrontendStatus result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			private TerFrontendConfig.DvbtFrontendStatus buildParsed()
					throws com.google.protobuf.InvalidProtocolBufferException {
				TerFrontendConfig.DvbtFrontendStatus result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				}
				return result;
			}

			@Override
			public TerFrontendConfig.DvbtFrontendStatus buildPartial() {
				TerFrontendConfig.DvbtFrontendStatus result = new TerFrontendConfig.DvbtFrontendStatus(
						this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.dvbtMode_ = dvbtMode_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.hasHierarchicalModulation_ = hasHierarchicalModulation_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.autoSelectedPriorityStream_ = autoSelectedPriorityStream_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.berPreFEC_ = berPreFEC_;
				if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
					to_bitField0_ |= 0x00000010;
				}
				result.berPostFEC_ = berPostFEC_;
				if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
					to_bitField0_ |= 0x00000020;
				}
				result.powerLevelDBm_ = powerLevelDBm_;
				if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
					to_bitField0_ |= 0x00000040;
				}
				result.powerLevelDBuV_ = powerLevelDBuV_;
				if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
					to_bitField0_ |= 0x00000080;
				}
				result.cnrDB_ = cnrDB_;
				if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
					to_bitField0_ |= 0x00000100;
				}
				result.cnrReserveDB_ = cnrReserveDB_;
				if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
					to_bitField0_ |= 0x00000200;
				}
				result.dvbtCarrierMode_ = dvbtCarrierMode_;
				if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
					to_bitField0_ |= 0x00000400;
				}
				result.dvbt2CarrierMode_ = dvbt2CarrierMode_;
				if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
					to_bitField0_ |= 0x00000800;
				}
				result.dvbtGuardIntervall_ = dvbtGuardIntervall_;
				if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
					to_bitField0_ |= 0x00001000;
				}
				result.dvbt2GuardIntervall_ = dvbt2GuardIntervall_;
				if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
					to_bitField0_ |= 0x00002000;
				}
				result.dvbtCodeRate_ = dvbtCodeRate_;
				if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
					to_bitField0_ |= 0x00004000;
				}
				result.dvbt2CodeRate_ = dvbt2CodeRate_;
				if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
					to_bitField0_ |= 0x00008000;
				}
				result.dvbtQamConstellation_ = dvbtQamConstellation_;
				if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
					to_bitField0_ |= 0x00010000;
				}
				result.dvbt2QamConstellation_ = dvbt2QamConstellation_;
				if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
					to_bitField0_ |= 0x00020000;
				}
				result.dvbt2NumOfPlps_ = dvbt2NumOfPlps_;
				if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
					to_bitField0_ |= 0x00040000;
				}
				result.dvbt2SelectedPlp_ = dvbt2SelectedPlp_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof TerFrontendConfig.DvbtFrontendStatus) {
					return mergeFrom((TerFrontendConfig.DvbtFrontendStatus) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(
					TerFrontendConfig.DvbtFrontendStatus other) {
				if (other == TerFrontendConfig.DvbtFrontendStatus
						.getDefaultInstance())
					return this;
				if (other.hasDvbtMode()) {
					setDvbtMode(other.getDvbtMode());
				}
				if (other.hasHasHierarchicalModulation()) {
					setHasHierarchicalModulation(other
							.getHasHierarchicalModulation());
				}
				if (other.hasAutoSelectedPriorityStream()) {
					setAutoSelectedPriorityStream(other
							.getAutoSelectedPriorityStream());
				}
				if (other.hasBerPreFEC()) {
					setBerPreFEC(other.getBerPreFEC());
				}
				if (other.hasBerPostFEC()) {
					setBerPostFEC(other.getBerPostFEC());
				}
				if (other.hasPowerLevelDBm()) {
					setPowerLevelDBm(other.getPowerLevelDBm());
				}
				if (other.hasPowerLevelDBuV()) {
					setPowerLevelDBuV(other.getPowerLevelDBuV());
				}
				if (other.hasCnrDB()) {
					setCnrDB(other.getCnrDB());
				}
				if (other.hasCnrReserveDB()) {
					setCnrReserveDB(other.getCnrReserveDB());
				}
				if (other.hasDvbtCarrierMode()) {
					setDvbtCarrierMode(other.getDvbtCarrierMode());
				}
				if (other.hasDvbt2CarrierMode()) {
					setDvbt2CarrierMode(other.getDvbt2CarrierMode());
				}
				if (other.hasDvbtGuardIntervall()) {
					setDvbtGuardIntervall(other.getDvbtGuardIntervall());
				}
				if (other.hasDvbt2GuardIntervall()) {
					setDvbt2GuardIntervall(other.getDvbt2GuardIntervall());
				}
				if (other.hasDvbtCodeRate()) {
					setDvbtCodeRate(other.getDvbtCodeRate());
				}
				if (other.hasDvbt2CodeRate()) {
					setDvbt2CodeRate(other.getDvbt2CodeRate());
				}
				if (other.hasDvbtQamConstellation()) {
					setDvbtQamConstellation(other.getDvbtQamConstellation());
				}
				if (other.hasDvbt2QamConstellation()) {
					setDvbt2QamConstellation(other.getDvbt2QamConstellation());
				}
				if (other.hasDvbt2NumOfPlps()) {
					setDvbt2NumOfPlps(other.getDvbt2NumOfPlps());
				}
				if (other.hasDvbt2SelectedPlp()) {
					setDvbt2SelectedPlp(other.getDvbt2SelectedPlp());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public Builder mergeFrom(
					com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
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
						int rawValue = input.readEnum();
						TerFrontendConfig.DvbtMode value = TerFrontendConfig.DvbtMode
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							bitField0_ |= 0x00000001;
							dvbtMode_ = value;
						}
						break;
					}
					case 16: {
						bitField0_ |= 0x00000002;
						hasHierarchicalModulation_ = input.readBool();
						break;
					}
					case 24: {
						int rawValue = input.readEnum();
						TerFrontendConfig.PriorityStreamSelection value = TerFrontendConfig.PriorityStreamSelection
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(3, rawValue);
						} else {
							bitField0_ |= 0x00000004;
							autoSelectedPriorityStream_ = value;
						}
						break;
					}
					case 37: {
						bitField0_ |= 0x00000008;
						berPreFEC_ = input.readFloat();
						break;
					}
					case 45: {
						bitField0_ |= 0x00000010;
						berPostFEC_ = input.readFloat();
						break;
					}
					case 53: {
						bitField0_ |= 0x00000020;
						powerLevelDBm_ = input.readFloat();
						break;
					}
					case 61: {
						bitField0_ |= 0x00000040;
						powerLevelDBuV_ = input.readFloat();
						break;
					}
					case 69: {
						bitField0_ |= 0x00000080;
						cnrDB_ = input.readFloat();
						break;
					}
					case 77: {
						bitField0_ |= 0x00000100;
						cnrReserveDB_ = input.readFloat();
						break;
					}
					case 80: {
						int rawValue = input.readEnum();
						TerFrontendConfig.DvbtCarrierMode value = TerFrontendConfig.DvbtCarrierMode
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(10, rawValue);
						} else {
							bitField0_ |= 0x00000200;
							dvbtCarrierMode_ = value;
						}
						break;
					}
					case 88: {
						int rawValue = input.readEnum();
						TerFrontendConfig.Dvbt2CarrierMode value = TerFrontendConfig.Dvbt2CarrierMode
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(11, rawValue);
						} else {
							bitField0_ |= 0x00000400;
							dvbt2CarrierMode_ = value;
						}
						break;
					}
					case 96: {
						int rawValue = input.readEnum();
						TerFrontendConfig.DvbtGuardIntervall value = TerFrontendConfig.DvbtGuardIntervall
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(12, rawValue);
						} else {
							bitField0_ |= 0x00000800;
							dvbtGuardIntervall_ = value;
						}
						break;
					}
					case 104: {
						int rawValue = input.readEnum();
						TerFrontendConfig.Dvbt2GuardIntervall value = TerFrontendConfig.Dvbt2GuardIntervall
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(13, rawValue);
						} else {
							bitField0_ |= 0x00001000;
							dvbt2GuardIntervall_ = value;
						}
						break;
					}
					case 112: {
						int rawValue = input.readEnum();
						TerFrontendConfig.DvbtCodeRate value = TerFrontendConfig.DvbtCodeRate
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(14, rawValue);
						} else {
							bitField0_ |= 0x00002000;
							dvbtCodeRate_ = value;
						}
						break;
					}
					case 120: {
						int rawValue = input.readEnum();
						TerFrontendConfig.Dvbt2CodeRate value = TerFrontendConfig.Dvbt2CodeRate
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(15, rawValue);
						} else {
							bitField0_ |= 0x00004000;
							dvbt2CodeRate_ = value;
						}
						break;
					}
					case 128: {
						int rawValue = input.readEnum();
						TerFrontendConfig.DvbtQamConstellation value = TerFrontendConfig.DvbtQamConstellation
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(16, rawValue);
						} else {
							bitField0_ |= 0x00008000;
							dvbtQamConstellation_ = value;
						}
						break;
					}
					case 136: {
						int rawValue = input.readEnum();
						TerFrontendConfig.Dvbt2QamConstellation value = TerFrontendConfig.Dvbt2QamConstellation
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(17, rawValue);
						} else {
							bitField0_ |= 0x00010000;
							dvbt2QamConstellation_ = value;
						}
						break;
					}
					case 144: {
						bitField0_ |= 0x00020000;
						dvbt2NumOfPlps_ = input.readInt32();
						break;
					}
					case 152: {
						bitField0_ |= 0x00040000;
						dvbt2SelectedPlp_ = input.readInt32();
						break;
					}
					}
				}
			}

			private int bitField0_;

			// optional .Transmodulator.DvbtFeConfig.DvbtMode dvbtMode = 1;
			private TerFrontendConfig.DvbtMode dvbtMode_ = TerFrontendConfig.DvbtMode.DVB_T;

			@Override
			public boolean hasDvbtMode() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			@Override
			public TerFrontendConfig.DvbtMode getDvbtMode() {
				return dvbtMode_;
			}

			public Builder setDvbtMode(TerFrontendConfig.DvbtMode value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				dvbtMode_ = value;
				onChanged();
				return this;
			}

			public Builder clearDvbtMode() {
				bitField0_ = (bitField0_ & ~0x00000001);
				dvbtMode_ = TerFrontendConfig.DvbtMode.DVB_T;
				onChanged();
				return this;
			}

			// optional bool hasHierarchicalModulation = 2;
			private boolean hasHierarchicalModulation_;

			@Override
			public boolean hasHasHierarchicalModulation() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			@Override
			public boolean getHasHierarchicalModulation() {
				return hasHierarchicalModulation_;
			}

			public Builder setHasHierarchicalModulation(boolean value) {
				bitField0_ |= 0x00000002;
				hasHierarchicalModulation_ = value;
				onChanged();
				return this;
			}

			public Builder clearHasHierarchicalModulation() {
				bitField0_ = (bitField0_ & ~0x00000002);
				hasHierarchicalModulation_ = false;
				onChanged();
				return this;
			}

			// optional
			// .Transmodulator.DvbtFeConfig.PriorityStreamSelection autoSelectedPriorityStream
			// = 3;
			private TerFrontendConfig.PriorityStreamSelection autoSelectedPriorityStream_ = TerFrontendConfig.PriorityStreamSelection.AUTO_SELECTION;

			@Override
			public boolean hasAutoSelectedPriorityStream() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			@Override
			public TerFrontendConfig.PriorityStreamSelection getAutoSelectedPriorityStream() {
				return autoSelectedPriorityStream_;
			}

			public Builder setAutoSelectedPriorityStream(
					TerFrontendConfig.PriorityStreamSelection value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				autoSelectedPriorityStream_ = value;
				onChanged();
				return this;
			}

			public Builder clearAutoSelectedPriorityStream() {
				bitField0_ = (bitField0_ & ~0x00000004);
				autoSelectedPriorityStream_ = TerFrontendConfig.PriorityStreamSelection.AUTO_SELECTION;
				onChanged();
				return this;
			}

			// optional float ber_preFEC = 4;
			private float berPreFEC_;

			@Override
			public boolean hasBerPreFEC() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			@Override
			public float getBerPreFEC() {
				return berPreFEC_;
			}

			public Builder setBerPreFEC(float value) {
				bitField0_ |= 0x00000008;
				berPreFEC_ = value;
				onChanged();
				return this;
			}

			public Builder clearBerPreFEC() {
				bitField0_ = (bitField0_ & ~0x00000008);
				berPreFEC_ = 0F;
				onChanged();
				return this;
			}

			// optional float ber_postFEC = 5;
			private float berPostFEC_;

			@Override
			public boolean hasBerPostFEC() {
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}

			@Override
			public float getBerPostFEC() {
				return berPostFEC_;
			}

			public Builder setBerPostFEC(float value) {
				bitField0_ |= 0x00000010;
				berPostFEC_ = value;
				onChanged();
				return this;
			}

			public Builder clearBerPostFEC() {
				bitField0_ = (bitField0_ & ~0x00000010);
				berPostFEC_ = 0F;
				onChanged();
				return this;
			}

			// optional float powerLevel_dBm = 6;
			private float powerLevelDBm_;

			@Override
			public boolean hasPowerLevelDBm() {
				return ((bitField0_ & 0x00000020) == 0x00000020);
			}

			@Override
			public float getPowerLevelDBm() {
				return powerLevelDBm_;
			}

			public Builder setPowerLevelDBm(float value) {
				bitField0_ |= 0x00000020;
				powerLevelDBm_ = value;
				onChanged();
				return this;
			}

			public Builder clearPowerLevelDBm() {
				bitField0_ = (bitField0_ & ~0x00000020);
				powerLevelDBm_ = 0F;
				onChanged();
				return this;
			}

			// optional float powerLevel_dBuV = 7;
			private float powerLevelDBuV_;

			@Override
			public boolean hasPowerLevelDBuV() {
				return ((bitField0_ & 0x00000040) == 0x00000040);
			}

			@Override
			public float getPowerLevelDBuV() {
				return powerLevelDBuV_;
			}

			public Builder setPowerLevelDBuV(float value) {
				bitField0_ |= 0x00000040;
				powerLevelDBuV_ = value;
				onChanged();
				return this;
			}

			public Builder clearPowerLevelDBuV() {
				bitField0_ = (bitField0_ & ~0x00000040);
				powerLevelDBuV_ = 0F;
				onChanged();
				return this;
			}

			// optional float cnr_dB = 8;
			private float cnrDB_;

			@Override
			public boolean hasCnrDB() {
				return ((bitField0_ & 0x00000080) == 0x00000080);
			}

			@Override
			public float getCnrDB() {
				return cnrDB_;
			}

			public Builder setCnrDB(float value) {
				bitField0_ |= 0x00000080;
				cnrDB_ = value;
				onChanged();
				return this;
			}

			public Builder clearCnrDB() {
				bitField0_ = (bitField0_ & ~0x00000080);
				cnrDB_ = 0F;
				onChanged();
				return this;
			}

			// optional float cnr_reserve_dB = 9;
			private float cnrReserveDB_;

			@Override
			public boolean hasCnrReserveDB() {
				return ((bitField0_ & 0x00000100) == 0x00000100);
			}

			@Override
			public float getCnrReserveDB() {
				return cnrReserveDB_;
			}

			public Builder setCnrReserveDB(float value) {
				bitField0_ |= 0x00000100;
				cnrReserveDB_ = value;
				onChanged();
				return this;
			}

			public Builder clearCnrReserveDB() {
				bitField0_ = (bitField0_ & ~0x00000100);
				cnrReserveDB_ = 0F;
				onChanged();
				return this;
			}

			// optional .Transmodulator.DvbtFeConfig.DvbtCarrierMode dvbtCarrierMode
			// = 10;
			private TerFrontendConfig.DvbtCarrierMode dvbtCarrierMode_ = TerFrontendConfig.DvbtCarrierMode.DVBT_MODE_2K;

			@Override
			public boolean hasDvbtCarrierMode() {
				return ((bitField0_ & 0x00000200) == 0x00000200);
			}

			@Override
			public TerFrontendConfig.DvbtCarrierMode getDvbtCarrierMode() {
				return dvbtCarrierMode_;
			}

			public Builder setDvbtCarrierMode(
					TerFrontendConfig.DvbtCarrierMode value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000200;
				dvbtCarrierMode_ = value;
				onChanged();
				return this;
			}

			public Builder clearDvbtCarrierMode() {
				bitField0_ = (bitField0_ & ~0x00000200);
				dvbtCarrierMode_ = TerFrontendConfig.DvbtCarrierMode.DVBT_MODE_2K;
				onChanged();
				return this;
			}

			// optional
			// .Transmodulator.DvbtFeConfig.Dvbt2CarrierMode dvbt2CarrierMode = 11;
			private TerFrontendConfig.Dvbt2CarrierMode dvbt2CarrierMode_ = TerFrontendConfig.Dvbt2CarrierMode.DVBT2_MODE_1K;

			@Override
			public boolean hasDvbt2CarrierMode() {
				return ((bitField0_ & 0x00000400) == 0x00000400);
			}

			@Override
			public TerFrontendConfig.Dvbt2CarrierMode getDvbt2CarrierMode() {
				return dvbt2CarrierMode_;
			}

			public Builder setDvbt2CarrierMode(
					TerFrontendConfig.Dvbt2CarrierMode value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000400;
				dvbt2CarrierMode_ = value;
				onChanged();
				return this;
			}

			public Builder clearDvbt2CarrierMode() {
				bitField0_ = (bitField0_ & ~0x00000400);
				dvbt2CarrierMode_ = TerFrontendConfig.Dvbt2CarrierMode.DVBT2_MODE_1K;
				onChanged();
				return this;
			}

			// optional
			// .Transmodulator.DvbtFeConfig.DvbtGuardIntervall dvbtGuardIntervall =
			// 12;
			private TerFrontendConfig.DvbtGuardIntervall dvbtGuardIntervall_ = TerFrontendConfig.DvbtGuardIntervall.DVBT_GUARD_1_4;

			@Override
			public boolean hasDvbtGuardIntervall() {
				return ((bitField0_ & 0x00000800) == 0x00000800);
			}

			@Override
			public TerFrontendConfig.DvbtGuardIntervall getDvbtGuardIntervall() {
				return dvbtGuardIntervall_;
			}

			public Builder setDvbtGuardIntervall(
					TerFrontendConfig.DvbtGuardIntervall value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000800;
				dvbtGuardIntervall_ = value;
				onChanged();
				return this;
			}

			public Builder clearDvbtGuardIntervall() {
				bitField0_ = (bitField0_ & ~0x00000800);
				dvbtGuardIntervall_ = TerFrontendConfig.DvbtGuardIntervall.DVBT_GUARD_1_4;
				onChanged();
				return this;
			}

			// optional
			// .Transmodulator.DvbtFeConfig.Dvbt2GuardIntervall dvbt2GuardIntervall
			// = 13;
			private TerFrontendConfig.Dvbt2GuardIntervall dvbt2GuardIntervall_ = TerFrontendConfig.Dvbt2GuardIntervall.DVBT2_GUARD_1_4;

			@Override
			public boolean hasDvbt2GuardIntervall() {
				return ((bitField0_ & 0x00001000) == 0x00001000);
			}

			@Override
			public TerFrontendConfig.Dvbt2GuardIntervall getDvbt2GuardIntervall() {
				return dvbt2GuardIntervall_;
			}

			public Builder setDvbt2GuardIntervall(
					TerFrontendConfig.Dvbt2GuardIntervall value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00001000;
				dvbt2GuardIntervall_ = value;
				onChanged();
				return this;
			}

			public Builder clearDvbt2GuardIntervall() {
				bitField0_ = (bitField0_ & ~0x00001000);
				dvbt2GuardIntervall_ = TerFrontendConfig.Dvbt2GuardIntervall.DVBT2_GUARD_1_4;
				onChanged();
				return this;
			}

			// optional .Transmodulator.DvbtFeConfig.DvbtCodeRate dvbtCodeRate = 14;
			private TerFrontendConfig.DvbtCodeRate dvbtCodeRate_ = TerFrontendConfig.DvbtCodeRate.DVBT_CODERATE_1_2;

			@Override
			public boolean hasDvbtCodeRate() {
				return ((bitField0_ & 0x00002000) == 0x00002000);
			}

			@Override
			public TerFrontendConfig.DvbtCodeRate getDvbtCodeRate() {
				return dvbtCodeRate_;
			}

			public Builder setDvbtCodeRate(
					TerFrontendConfig.DvbtCodeRate value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00002000;
				dvbtCodeRate_ = value;
				onChanged();
				return this;
			}

			public Builder clearDvbtCodeRate() {
				bitField0_ = (bitField0_ & ~0x00002000);
				dvbtCodeRate_ = TerFrontendConfig.DvbtCodeRate.DVBT_CODERATE_1_2;
				onChanged();
				return this;
			}

			// optional
			// .Transmodulator.DvbtFeConfig.Dvbt2CodeRate dvbt2CodeRate = 15;
			private TerFrontendConfig.Dvbt2CodeRate dvbt2CodeRate_ = TerFrontendConfig.Dvbt2CodeRate.DVBT2_CODERATE_1_2;

			@Override
			public boolean hasDvbt2CodeRate() {
				return ((bitField0_ & 0x00004000) == 0x00004000);
			}

			@Override
			public TerFrontendConfig.Dvbt2CodeRate getDvbt2CodeRate() {
				return dvbt2CodeRate_;
			}

			public Builder setDvbt2CodeRate(
					TerFrontendConfig.Dvbt2CodeRate value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00004000;
				dvbt2CodeRate_ = value;
				onChanged();
				return this;
			}

			public Builder clearDvbt2CodeRate() {
				bitField0_ = (bitField0_ & ~0x00004000);
				dvbt2CodeRate_ = TerFrontendConfig.Dvbt2CodeRate.DVBT2_CODERATE_1_2;
				onChanged();
				return this;
			}

			// optional
			// .Transmodulator.DvbtFeConfig.DvbtQamConstellation dvbtQamConstellation
			// = 16;
			private TerFrontendConfig.DvbtQamConstellation dvbtQamConstellation_ = TerFrontendConfig.DvbtQamConstellation.DVBT_CONST_QPSK;

			@Override
			public boolean hasDvbtQamConstellation() {
				return ((bitField0_ & 0x00008000) == 0x00008000);
			}

			@Override
			public TerFrontendConfig.DvbtQamConstellation getDvbtQamConstellation() {
				return dvbtQamConstellation_;
			}

			public Builder setDvbtQamConstellation(
					TerFrontendConfig.DvbtQamConstellation value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00008000;
				dvbtQamConstellation_ = value;
				onChanged();
				return this;
			}

			public Builder clearDvbtQamConstellation() {
				bitField0_ = (bitField0_ & ~0x00008000);
				dvbtQamConstellation_ = TerFrontendConfig.DvbtQamConstellation.DVBT_CONST_QPSK;
				onChanged();
				return this;
			}

			// optional
			// .Transmodulator.DvbtFeConfig.Dvbt2QamConstellation dvbt2QamConstellation
			// = 17;
			private TerFrontendConfig.Dvbt2QamConstellation dvbt2QamConstellation_ = TerFrontendConfig.Dvbt2QamConstellation.DVBT2_CONST_QPSK;

			@Override
			public boolean hasDvbt2QamConstellation() {
				return ((bitField0_ & 0x00010000) == 0x00010000);
			}

			@Override
			public TerFrontendConfig.Dvbt2QamConstellation getDvbt2QamConstellation() {
				return dvbt2QamConstellation_;
			}

			public Builder setDvbt2QamConstellation(
					TerFrontendConfig.Dvbt2QamConstellation value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00010000;
				dvbt2QamConstellation_ = value;
				onChanged();
				return this;
			}

			public Builder clearDvbt2QamConstellation() {
				bitField0_ = (bitField0_ & ~0x00010000);
				dvbt2QamConstellation_ = TerFrontendConfig.Dvbt2QamConstellation.DVBT2_CONST_QPSK;
				onChanged();
				return this;
			}

			// optional int32 dvbt2NumOfPlps = 18;
			private int dvbt2NumOfPlps_;

			@Override
			public boolean hasDvbt2NumOfPlps() {
				return ((bitField0_ & 0x00020000) == 0x00020000);
			}

			@Override
			public int getDvbt2NumOfPlps() {
				return dvbt2NumOfPlps_;
			}

			public Builder setDvbt2NumOfPlps(int value) {
				bitField0_ |= 0x00020000;
				dvbt2NumOfPlps_ = value;
				onChanged();
				return this;
			}

			public Builder clearDvbt2NumOfPlps() {
				bitField0_ = (bitField0_ & ~0x00020000);
				dvbt2NumOfPlps_ = 0;
				onChanged();
				return this;
			}

			// optional int32 dvbt2selectedPlp = 19;
			private int dvbt2SelectedPlp_;

			@Override
			public boolean hasDvbt2SelectedPlp() {
				return ((bitField0_ & 0x00040000) == 0x00040000);
			}

			@Override
			public int getDvbt2SelectedPlp() {
				return dvbt2SelectedPlp_;
			}

			public Builder setDvbt2SelectedPlp(int value) {
				bitField0_ |= 0x00040000;
				dvbt2SelectedPlp_ = value;
				onChanged();
				return this;
			}

			public Builder clearDvbt2SelectedPlp() {
				bitField0_ = (bitField0_ & ~0x00040000);
				dvbt2SelectedPlp_ = 0;
				onChanged();
				return this;
			}

			// @@protoc_insertion_point(builder_scope:Transmodulator.DvbtFeConfig.DvbtFrontendStatus)
		}

		public static final int DVBTFRONTENDSTATUS_FIELD_NUMBER = 101;
		public static final com.google.protobuf.GeneratedMessage.GeneratedExtension<FrontendConfig.FrontendStatus, DvbtFrontendStatus> dvbtFrontendStatus;

		static {
			defaultInstance.initFields();
			dvbtFrontendStatus = com.google.protobuf.GeneratedMessage.newMessageScopedGeneratedExtension(
					getDefaultInstance(), 0,
					TerFrontendConfig.DvbtFrontendStatus.class,
					getDefaultInstance());
		}

		// @@protoc_insertion_point(class_scope:Transmodulator.DvbtFeConfig.DvbtFrontendStatus)
	}

	public enum DvbtBandwidth implements com.google.protobuf.ProtocolMessageEnum {
		BW_1_7MHz(0, 1),
		BW_5MHz(1, 2),
		BW_6MHz(2, 3),
		BW_7MHz(3, 4),
		BW_8MHz(4, 5),
		BW_10MHz(5, 6), ;

		public static final int BW_1_7MHz_VALUE = 1;
		public static final int BW_5MHz_VALUE = 2;
		public static final int BW_6MHz_VALUE = 3;
		public static final int BW_7MHz_VALUE = 4;
		public static final int BW_8MHz_VALUE = 5;
		public static final int BW_10MHz_VALUE = 6;

		public final int getNumber() {
			return value;
		}

		public static DvbtBandwidth valueOf(int value) {
			switch (value) {
			case 1:
				return BW_1_7MHz;
			case 2:
				return BW_5MHz;
			case 3:
				return BW_6MHz;
			case 4:
				return BW_7MHz;
			case 5:
				return BW_8MHz;
			case 6:
				return BW_10MHz;
			default:
				return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<DvbtBandwidth> internalGetValueMap() {
			return internalValueMap;
		}

		private static com.google.protobuf.Internal.EnumLiteMap<DvbtBandwidth> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<DvbtBandwidth>() {
			@Override
			@SuppressWarnings("all")
			public DvbtBandwidth findValueByNumber(int number) {
				return DvbtBandwidth.valueOf(number);
			}
		};

		@Override
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			return TerFrontendConfig.getDescriptor().getEnumTypes().get(8);
		}

		private static final DvbtBandwidth[] VALUES = { BW_1_7MHz, BW_5MHz,
				BW_6MHz, BW_7MHz, BW_8MHz, BW_10MHz, };

		public static DvbtBandwidth valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private DvbtBandwidth(int index, int value) {
			this.index = index;
			this.value = value;
		}

		// @@protoc_insertion_point(enum_scope:Transmodulator.DvbtFeConfig.DvbtBandwidth)
	}

	public enum DvbtMode implements com.google.protobuf.ProtocolMessageEnum {
		DVB_T(0, 1),
		DVB_T2(1, 2), ;

		public static final int DVB_T_VALUE = 1;
		public static final int DVB_T2_VALUE = 2;

		public final int getNumber() {
			return value;
		}

		public static DvbtMode valueOf(int value) {
			switch (value) {
			case 1:
				return DVB_T;
			case 2:
				return DVB_T2;
			default:
				return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<DvbtMode> internalGetValueMap() {
			return internalValueMap;
		}

		private static com.google.protobuf.Internal.EnumLiteMap<DvbtMode> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<DvbtMode>() {
			@Override
			@SuppressWarnings("all")
			public DvbtMode findValueByNumber(int number) {
				return DvbtMode.valueOf(number);
			}
		};

		@Override
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			return TerFrontendConfig.getDescriptor().getEnumTypes().get(7);
		}

		private static final DvbtMode[] VALUES = { DVB_T, DVB_T2, };

		public static DvbtMode valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private DvbtMode(int index, int value) {
			this.index = index;
			this.value = value;
		}

		// @@protoc_insertion_point(enum_scope:Transmodulator.DvbtFeConfig.DvbtMode)
	}

	public enum DvbtCarrierMode implements
			com.google.protobuf.ProtocolMessageEnum {
		DVBT_MODE_2K(0, 1),
		DVBT_MODE_8K(1, 2), ;

		public static final int DVBT_MODE_2K_VALUE = 1;
		public static final int DVBT_MODE_8K_VALUE = 2;

		public final int getNumber() {
			return value;
		}

		public static DvbtCarrierMode valueOf(int value) {
			switch (value) {
			case 1:
				return DVBT_MODE_2K;
			case 2:
				return DVBT_MODE_8K;
			default:
				return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<DvbtCarrierMode> internalGetValueMap() {
			return internalValueMap;
		}

		private static com.google.protobuf.Internal.EnumLiteMap<DvbtCarrierMode> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<DvbtCarrierMode>() {
			@Override
			@SuppressWarnings("all")
			public DvbtCarrierMode findValueByNumber(int number) {
				return DvbtCarrierMode.valueOf(number);
			}
		};

		@Override
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			return TerFrontendConfig.getDescriptor().getEnumTypes().get(4);
		}

		private static final DvbtCarrierMode[] VALUES = { DVBT_MODE_2K,
				DVBT_MODE_8K, };

		public static DvbtCarrierMode valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private DvbtCarrierMode(int index, int value) {
			this.index = index;
			this.value = value;
		}

		// @@protoc_insertion_point(enum_scope:Transmodulator.DvbtFeConfig.DvbtCarrierMode)
	}

	public enum Dvbt2CarrierMode implements
			com.google.protobuf.ProtocolMessageEnum {
		DVBT2_MODE_1K(0, 1),
		DVBT2_MODE_2K(1, 2),
		DVBT2_MODE_4K(2, 3),
		DVBT2_MODE_8K(3, 4),
		DVBT2_MODE_16K(4, 5),
		DVBT2_MODE_32K(5, 6), ;

		public static final int DVBT2_MODE_1K_VALUE = 1;
		public static final int DVBT2_MODE_2K_VALUE = 2;
		public static final int DVBT2_MODE_4K_VALUE = 3;
		public static final int DVBT2_MODE_8K_VALUE = 4;
		public static final int DVBT2_MODE_16K_VALUE = 5;
		public static final int DVBT2_MODE_32K_VALUE = 6;

		public final int getNumber() {
			return value;
		}

		public static Dvbt2CarrierMode valueOf(int value) {
			switch (value) {
			case 1:
				return DVBT2_MODE_1K;
			case 2:
				return DVBT2_MODE_2K;
			case 3:
				return DVBT2_MODE_4K;
			case 4:
				return DVBT2_MODE_8K;
			case 5:
				return DVBT2_MODE_16K;
			case 6:
				return DVBT2_MODE_32K;
			default:
				return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<Dvbt2CarrierMode> internalGetValueMap() {
			return internalValueMap;
		}

		private static com.google.protobuf.Internal.EnumLiteMap<Dvbt2CarrierMode> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<Dvbt2CarrierMode>() {
			@Override
			@SuppressWarnings("all")
			public Dvbt2CarrierMode findValueByNumber(int number) {
				return Dvbt2CarrierMode.valueOf(number);
			}
		};

		@Override
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			return TerFrontendConfig.getDescriptor().getEnumTypes().get(6);
		}

		private static final Dvbt2CarrierMode[] VALUES = { DVBT2_MODE_1K,
				DVBT2_MODE_2K, DVBT2_MODE_4K, DVBT2_MODE_8K, DVBT2_MODE_16K,
				DVBT2_MODE_32K, };

		public static Dvbt2CarrierMode valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private Dvbt2CarrierMode(int index, int value) {
			this.index = index;
			this.value = value;
		}

		// @@protoc_insertion_point(enum_scope:Transmodulator.DvbtFeConfig.Dvbt2CarrierMode)
	}

	public enum DvbtGuardIntervall implements
			com.google.protobuf.ProtocolMessageEnum {
		DVBT_GUARD_1_4(0, 1),
		DVBT_GUARD_1_8(1, 2),
		DVBT_GUARD_1_16(2, 3),
		DVBT_GUARD_1_32(3, 4), ;

		public static final int DVBT_GUARD_1_4_VALUE = 1;
		public static final int DVBT_GUARD_1_8_VALUE = 2;
		public static final int DVBT_GUARD_1_16_VALUE = 3;
		public static final int DVBT_GUARD_1_32_VALUE = 4;

		public final int getNumber() {
			return value;
		}

		public static DvbtGuardIntervall valueOf(int value) {
			switch (value) {
			case 1:
				return DVBT_GUARD_1_4;
			case 2:
				return DVBT_GUARD_1_8;
			case 3:
				return DVBT_GUARD_1_16;
			case 4:
				return DVBT_GUARD_1_32;
			default:
				return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<DvbtGuardIntervall> internalGetValueMap() {
			return internalValueMap;
		}

		private static com.google.protobuf.Internal.EnumLiteMap<DvbtGuardIntervall> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<DvbtGuardIntervall>() {
			@Override
			@SuppressWarnings("all")
			public DvbtGuardIntervall findValueByNumber(int number) {
				return DvbtGuardIntervall.valueOf(number);
			}
		};

		@Override
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			return TerFrontendConfig.getDescriptor().getEnumTypes().get(0);
		}

		private static final DvbtGuardIntervall[] VALUES = { DVBT_GUARD_1_4,
				DVBT_GUARD_1_8, DVBT_GUARD_1_16, DVBT_GUARD_1_32, };

		public static DvbtGuardIntervall valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private DvbtGuardIntervall(int index, int value) {
			this.index = index;
			this.value = value;
		}

		// @@protoc_insertion_point(enum_scope:Transmodulator.DvbtFeConfig.DvbtGuardIntervall)
	}

	public enum Dvbt2GuardIntervall implements
			com.google.protobuf.ProtocolMessageEnum {
		DVBT2_GUARD_1_4(0, 1),
		DVBT2_GUARD_19_256(1, 2),
		DVBT2_GUARD_1_8(2, 3),
		DVBT2_GUARD_19_128(3, 4),
		DVBT2_GUARD_1_16(4, 5),
		DVBT2_GUARD_1_32(5, 6),
		DVBT2_GUARD_1_128(6, 7), ;

		public static final int DVBT2_GUARD_1_4_VALUE = 1;
		public static final int DVBT2_GUARD_19_256_VALUE = 2;
		public static final int DVBT2_GUARD_1_8_VALUE = 3;
		public static final int DVBT2_GUARD_19_128_VALUE = 4;
		public static final int DVBT2_GUARD_1_16_VALUE = 5;
		public static final int DVBT2_GUARD_1_32_VALUE = 6;
		public static final int DVBT2_GUARD_1_128_VALUE = 7;

		public final int getNumber() {
			return value;
		}

		public static Dvbt2GuardIntervall valueOf(int value) {
			switch (value) {
			case 1:
				return DVBT2_GUARD_1_4;
			case 2:
				return DVBT2_GUARD_19_256;
			case 3:
				return DVBT2_GUARD_1_8;
			case 4:
				return DVBT2_GUARD_19_128;
			case 5:
				return DVBT2_GUARD_1_16;
			case 6:
				return DVBT2_GUARD_1_32;
			case 7:
				return DVBT2_GUARD_1_128;
			default:
				return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<Dvbt2GuardIntervall> internalGetValueMap() {
			return internalValueMap;
		}

		private static com.google.protobuf.Internal.EnumLiteMap<Dvbt2GuardIntervall> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<Dvbt2GuardIntervall>() {
			@Override
			@SuppressWarnings("all")
			public Dvbt2GuardIntervall findValueByNumber(int number) {
				return Dvbt2GuardIntervall.valueOf(number);
			}
		};

		@Override
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			return TerFrontendConfig.getDescriptor().getEnumTypes().get(2);
		}

		private static final Dvbt2GuardIntervall[] VALUES = {
				DVBT2_GUARD_1_4, DVBT2_GUARD_19_256, DVBT2_GUARD_1_8,
				DVBT2_GUARD_19_128, DVBT2_GUARD_1_16, DVBT2_GUARD_1_32,
				DVBT2_GUARD_1_128, };

		public static Dvbt2GuardIntervall valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private Dvbt2GuardIntervall(int index, int value) {
			this.index = index;
			this.value = value;
		}

		// @@protoc_insertion_point(enum_scope:Transmodulator.DvbtFeConfig.Dvbt2GuardIntervall)
	}

	public enum DvbtCodeRate implements
			com.google.protobuf.ProtocolMessageEnum {
		DVBT_CODERATE_1_2(0, 1),
		DVBT_CODERATE_2_3(1, 2),
		DVBT_CODERATE_3_4(2, 3),
		DVBT_CODERATE_5_6(3, 4),
		DVBT_CODERATE_7_8(4, 5), ;

		public static final int DVBT_CODERATE_1_2_VALUE = 1;
		public static final int DVBT_CODERATE_2_3_VALUE = 2;
		public static final int DVBT_CODERATE_3_4_VALUE = 3;
		public static final int DVBT_CODERATE_5_6_VALUE = 4;
		public static final int DVBT_CODERATE_7_8_VALUE = 5;

		public final int getNumber() {
			return value;
		}

		public static DvbtCodeRate valueOf(int value) {
			switch (value) {
			case 1:
				return DVBT_CODERATE_1_2;
			case 2:
				return DVBT_CODERATE_2_3;
			case 3:
				return DVBT_CODERATE_3_4;
			case 4:
				return DVBT_CODERATE_5_6;
			case 5:
				return DVBT_CODERATE_7_8;
			default:
				return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<DvbtCodeRate> internalGetValueMap() {
			return internalValueMap;
		}

		private static com.google.protobuf.Internal.EnumLiteMap<DvbtCodeRate> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<DvbtCodeRate>() {
			@Override
			@SuppressWarnings("all")
			public DvbtCodeRate findValueByNumber(int number) {
				return DvbtCodeRate.valueOf(number);
			}
		};

		@Override
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			return TerFrontendConfig.getDescriptor().getEnumTypes().get(10);
		}

		private static final DvbtCodeRate[] VALUES = { DVBT_CODERATE_1_2,
				DVBT_CODERATE_2_3, DVBT_CODERATE_3_4, DVBT_CODERATE_5_6,
				DVBT_CODERATE_7_8, };

		public static DvbtCodeRate valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private DvbtCodeRate(int index, int value) {
			this.index = index;
			this.value = value;
		}

		// @@protoc_insertion_point(enum_scope:Transmodulator.DvbtFeConfig.DvbtCodeRate)
	}

	public enum Dvbt2CodeRate implements
			com.google.protobuf.ProtocolMessageEnum {
		DVBT2_CODERATE_1_2(0, 1),
		DVBT2_CODERATE_3_5(1, 2),
		DVBT2_CODERATE_2_3(2, 3),
		DVBT2_CODERATE_3_4(3, 4),
		DVBT2_CODERATE_4_5(4, 5),
		DVBT2_CODERATE_5_6(5, 6), ;

		public static final int DVBT2_CODERATE_1_2_VALUE = 1;
		public static final int DVBT2_CODERATE_3_5_VALUE = 2;
		public static final int DVBT2_CODERATE_2_3_VALUE = 3;
		public static final int DVBT2_CODERATE_3_4_VALUE = 4;
		public static final int DVBT2_CODERATE_4_5_VALUE = 5;
		public static final int DVBT2_CODERATE_5_6_VALUE = 6;

		public final int getNumber() {
			return value;
		}

		public static Dvbt2CodeRate valueOf(int value) {
			switch (value) {
			case 1:
				return DVBT2_CODERATE_1_2;
			case 2:
				return DVBT2_CODERATE_3_5;
			case 3:
				return DVBT2_CODERATE_2_3;
			case 4:
				return DVBT2_CODERATE_3_4;
			case 5:
				return DVBT2_CODERATE_4_5;
			case 6:
				return DVBT2_CODERATE_5_6;
			default:
				return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<Dvbt2CodeRate> internalGetValueMap() {
			return internalValueMap;
		}

		private static com.google.protobuf.Internal.EnumLiteMap<Dvbt2CodeRate> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<Dvbt2CodeRate>() {
			@Override
			@SuppressWarnings("all")
			public Dvbt2CodeRate findValueByNumber(int number) {
				return Dvbt2CodeRate.valueOf(number);
			}
		};

		@Override
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			return TerFrontendConfig.getDescriptor().getEnumTypes().get(1);
		}

		private static final Dvbt2CodeRate[] VALUES = { DVBT2_CODERATE_1_2,
				DVBT2_CODERATE_3_5, DVBT2_CODERATE_2_3, DVBT2_CODERATE_3_4,
				DVBT2_CODERATE_4_5, DVBT2_CODERATE_5_6, };

		public static Dvbt2CodeRate valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private Dvbt2CodeRate(int index, int value) {
			this.index = index;
			this.value = value;
		}

		// @@protoc_insertion_point(enum_scope:Transmodulator.DvbtFeConfig.Dvbt2CodeRate)
	}

	public enum DvbtQamConstellation implements
			com.google.protobuf.ProtocolMessageEnum {
		DVBT_CONST_QPSK(0, 1),
		DVBT_CONST_QAM16(1, 2),
		DVBT_CONST_QAM64(2, 3), ;

		public static final int DVBT_CONST_QPSK_VALUE = 1;
		public static final int DVBT_CONST_QAM16_VALUE = 2;
		public static final int DVBT_CONST_QAM64_VALUE = 3;

		public final int getNumber() {
			return value;
		}

		public static DvbtQamConstellation valueOf(int value) {
			switch (value) {
			case 1:
				return DVBT_CONST_QPSK;
			case 2:
				return DVBT_CONST_QAM16;
			case 3:
				return DVBT_CONST_QAM64;
			default:
				return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<DvbtQamConstellation> internalGetValueMap() {
			return internalValueMap;
		}

		private static com.google.protobuf.Internal.EnumLiteMap<DvbtQamConstellation> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<DvbtQamConstellation>() {
			@Override
			@SuppressWarnings("all")
			public DvbtQamConstellation findValueByNumber(int number) {
				return DvbtQamConstellation.valueOf(number);
			}
		};

		@Override
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			return TerFrontendConfig.getDescriptor().getEnumTypes().get(3);
		}

		private static final DvbtQamConstellation[] VALUES = {
				DVBT_CONST_QPSK, DVBT_CONST_QAM16, DVBT_CONST_QAM64, };

		public static DvbtQamConstellation valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private DvbtQamConstellation(int index, int value) {
			this.index = index;
			this.value = value;
		}

		// @@protoc_insertion_point(enum_scope:Transmodulator.DvbtFeConfig.DvbtQamConstellation)
	}

	public enum Dvbt2QamConstellation implements
			com.google.protobuf.ProtocolMessageEnum {
		DVBT2_CONST_QPSK(0, 1),
		DVBT2_CONST_QAM16(1, 2),
		DVBT2_CONST_QAM64(2, 3),
		DVBT2_CONST_QAM256(3, 4), ;

		public static final int DVBT2_CONST_QPSK_VALUE = 1;
		public static final int DVBT2_CONST_QAM16_VALUE = 2;
		public static final int DVBT2_CONST_QAM64_VALUE = 3;
		public static final int DVBT2_CONST_QAM256_VALUE = 4;

		public final int getNumber() {
			return value;
		}

		public static Dvbt2QamConstellation valueOf(int value) {
			switch (value) {
			case 1:
				return DVBT2_CONST_QPSK;
			case 2:
				return DVBT2_CONST_QAM16;
			case 3:
				return DVBT2_CONST_QAM64;
			case 4:
				return DVBT2_CONST_QAM256;
			default:
				return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<Dvbt2QamConstellation> internalGetValueMap() {
			return internalValueMap;
		}

		private static com.google.protobuf.Internal.EnumLiteMap<Dvbt2QamConstellation> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<Dvbt2QamConstellation>() {
			@Override
			@SuppressWarnings("all")
			public Dvbt2QamConstellation findValueByNumber(int number) {
				return Dvbt2QamConstellation.valueOf(number);
			}
		};

		@Override
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			return TerFrontendConfig.getDescriptor().getEnumTypes().get(5);
		}

		private static final Dvbt2QamConstellation[] VALUES = {
				DVBT2_CONST_QPSK, DVBT2_CONST_QAM16, DVBT2_CONST_QAM64,
				DVBT2_CONST_QAM256, };

		public static Dvbt2QamConstellation valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private Dvbt2QamConstellation(int index, int value) {
			this.index = index;
			this.value = value;
		}

		// @@protoc_insertion_point(enum_scope:Transmodulator.DvbtFeConfig.Dvbt2QamConstellation)
	}

	public enum PriorityStreamSelection implements
			com.google.protobuf.ProtocolMessageEnum {
		AUTO_SELECTION(0, 1),
		LOW_PRIORITY_STREAM(1, 2),
		HIGH_PRIORITY_STREAM(2, 3), ;

		public static final int AUTO_SELECTION_VALUE = 1;
		public static final int LOW_PRIORITY_STREAM_VALUE = 2;
		public static final int HIGH_PRIORITY_STREAM_VALUE = 3;

		public final int getNumber() {
			return value;
		}

		public static PriorityStreamSelection valueOf(int value) {
			switch (value) {
			case 1:
				return AUTO_SELECTION;
			case 2:
				return LOW_PRIORITY_STREAM;
			case 3:
				return HIGH_PRIORITY_STREAM;
			default:
				return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<PriorityStreamSelection> internalGetValueMap() {
			return internalValueMap;
		}

		private static com.google.protobuf.Internal.EnumLiteMap<PriorityStreamSelection> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<PriorityStreamSelection>() {
			@Override
			@SuppressWarnings("all")
			public PriorityStreamSelection findValueByNumber(int number) {
				return PriorityStreamSelection.valueOf(number);
			}
		};

		@Override
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			return TerFrontendConfig.getDescriptor().getEnumTypes().get(9);
		}

		private static final PriorityStreamSelection[] VALUES = {
				AUTO_SELECTION, LOW_PRIORITY_STREAM, HIGH_PRIORITY_STREAM, };

		public static PriorityStreamSelection valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private PriorityStreamSelection(int index, int value) {
			this.index = index;
			this.value = value;
		}

		// @@protoc_insertion_point(enum_scope:Transmodulator.DvbtFeConfig.PriorityStreamSelection)
	}

	private static com.google.protobuf.Descriptors.Descriptor internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendConfiguration_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendConfiguration_fieldAccessorTable;
	private static com.google.protobuf.Descriptors.Descriptor internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendStatus_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendStatus_fieldAccessorTable;

	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		final java.lang.String[] descriptorData = { "\n"
				+ "!Transmodulator/DvbtFeConfig.proto\u0012\u001bTransmodulator.DvbtFeConfig\u001a#Transmodulator/Front"
				+ "endConfig.proto\"\u00f9\u0002\n" + "\u0019DvbtFrontendConfiguration\u0012"
				+ "\u0015\n" + "\r" + "frequency_kHz\u0018\u0001 \u0001(\u0005\u0012A\n" + "\r"
				+ "dvbtBandwidth\u0018\u0002 \u0001(\u000e2*.Transmodulator.DvbtFeConfig.DvbtBandwidth\u0012U\n"
				+ "\u0017" + "priorityStreamSelection\u0018\u0003 \u0001(\u000e24.Transmodulator.DvbtFeConfig.PriorityStreamSelection\u0012\u0019\n"
				+ "\u0011" + "dvbt2PlpSelection\u0018\u0004 \u0001(\u00052\u008f\u0001\n"
				+ "\u0019" + "dvbtFrontendConfiguration\u00124.Transmodulator.FrontendConfig.FrontendConfiguration\u0018f "
				+ "\u0001(\u000b26.Transmodulator.DvbtFeConfig.DvbtFrontendConfiguration\"\u00ce\b\n"
				+ "\u0012" + "DvbtFrontendStatus\u00127\n" + "\b" + "dvbtMode\u0018\u0001 \u0001(\u000e2%.Transmodulator.DvbtFeConfig.DvbtMode\u0012!\n"
				+ "\u0019" + "hasHierarchicalModulation\u0018\u0002 \u0001(\b\u0012X\n"
				+ "\u001a" + "autoSelectedPriorityStream\u0018\u0003 \u0001(\u000e24.Transmodulator.DvbtFeConfig.PriorityStreamSelection\u0012\u0012\n"
				+ "\n" + "ber_preFEC\u0018\u0004 \u0001(\u0002\u0012\u0013\n"
				+ "\u000b" + "ber_postFEC\u0018\u0005 \u0001(\u0002\u0012\u0016\n"
				+ "\u000e" + "powerLevel_dBm\u0018\u0006 \u0001(\u0002\u0012\u0017\n"
				+ "\u000f" + "powerLevel_dBuV\u0018\u0007 \u0001(\u0002\u0012\u000e\n"
				+ "\u0006" + "cnr_dB\u0018\b \u0001(\u0002\u0012\u0016\n"
				+ "\u000e" + "cnr_reserve_dB\u0018\t \u0001(\u0002\u0012E\n"
				+ "\u000f" + "dvbtCarrierMode\u0018\n" + " \u0001(\u000e2,.Transmodulator.DvbtFeConfig.DvbtCarrierMode\u0012G\n"
				+ "\u0010" + "dvbt2CarrierMode\u0018\u000b" + " \u0001(\u000e2-.Transmodulator.DvbtFeConfig.Dvbt2CarrierMode\u0012K\n"
				+ "\u0012" + "dvbtGuardIntervall\u0018\f" + " \u0001(\u000e2/.Transmodulator.DvbtFeConfig.DvbtGuardIntervall\u0012M\n"
				+ "\u0013" + "dvbt2GuardIntervall\u0018\r" + " \u0001(\u000e20.Transmodulator.DvbtFeConfig.Dvbt2GuardIntervall\u0012?\n"
				+ "\f" + "dvbtCodeRate\u0018\u000e" + " \u0001(\u000e2).Transmodulator.DvbtFeConfig.DvbtCodeRate\u0012A\n"
				+ "\r" + "dvbt2CodeRate\u0018\u000f" + " \u0001(\u000e2*.Transmodulator.DvbtFeConfig.Dvbt2CodeRate\u0012O\n"
				+ "\u0014" + "dvbtQamConstellation\u0018\u0010" + " \u0001(\u000e21.Transmodulator.DvbtFeConfig.DvbtQamConstellation\u0012Q\n"
				+ "\u0015" + "dvbt2QamConstellation\u0018\u0011" + " \u0001(\u000e22.Transmodulator.DvbtFeConfig.Dvbt2QamConstellation\u0012\u0016\n"
				+ "\u000e" + "dvbt2NumOfPlps\u0018\u0012 \u0001(\u0005\u0012\u0018\n"
				+ "\u0010" + "dvbt2selectedPlp\u0018\u0013 \u0001(\u00052z\n"
				+ "\u0012" + "dvbtFrontendStatus\u0012-.Transmodulator.FrontendConfig.FrontendStatus\u0018e "
				+ "\u0001(\u000b2/.Transmodulator.DvbtFeConfig.DvbtFrontendStatus*f\n"
				+ "\u0012" + "DvbtGuardIntervall\u0012\u0012\n"
				+ "\u000e" + "DVBT_GUARD_1_4\u0010\u0001\u0012\u0012\n"
				+ "\u000e" + "DVBT_GUARD_1_8\u0010\u0002\u0012\u0013\n"
				+ "\u000f" + "DVBT_GUARD_1_16\u0010\u0003\u0012\u0013\n"
				+ "\u000f" + "DVBT_GUARD_1_32\u0010\u0004*\u009f\u0001\n"
				+ "\r" + "Dvbt2CodeRate\u0012\u0016\n"
				+ "\u0012" + "DVBT2_CODERATE_1_2\u0010\u0001\u0012\u0016\n"
				+ "\u0012" + "DVBT2_CODERATE_3_5\u0010\u0002\u0012\u0016\n"
				+ "\u0012" + "DVBT2_CODERATE_2_3\u0010\u0003\u0012\u0016\n"
				+ "\u0012" + "DVBT2_CODERATE_3_4\u0010\u0004\u0012\u0016\n"
				+ "\u0012" + "DVBT2_CODERATE_4_5\u0010\u0005\u0012\u0016\n"
				+ "\u0012" + "DVBT2_CODERATE_5_6\u0010\u0006*\u00b2\u0001\n"
				+ "\u0013" + "Dvbt2GuardIntervall\u0012\u0013\n"
				+ "\u000f" + "DVBT2_GUARD_1_4\u0010\u0001\u0012\u0016\n"
				+ "\u0012" + "DVBT2_GUARD_19_256\u0010\u0002\u0012\u0013\n"
				+ "\u000f" + "DVBT2_GUARD_1_8\u0010\u0003\u0012\u0016\n"
				+ "\u0012" + "DVBT2_GUARD_19_128\u0010\u0004\u0012\u0014\n"
				+ "\u0010" + "DVBT2_GUARD_1_16\u0010\u0005\u0012\u0014\n"
				+ "\u0010" + "DVBT2_GUARD_1_32\u0010\u0006\u0012\u0015\n"
				+ "\u0011" + "DVBT2_GUARD_1_128\u0010\u0007*W\n"
				+ "\u0014" + "DvbtQamConstellation\u0012\u0013\n"
				+ "\u000f" + "DVBT_CONST_QPSK\u0010\u0001\u0012\u0014\n"
				+ "\u0010" + "DVBT_CONST_QAM16\u0010\u0002\u0012\u0014\n"
				+ "\u0010" + "DVBT_CONST_QAM64\u0010\u0003*5\n"
				+ "\u000f" + "DvbtCarrierMode\u0012\u0010\n"
				+ "\f" + "DVBT_MODE_2K\u0010\u0001\u0012\u0010\n"
				+ "\f" + "DVBT_MODE_8K\u0010\u0002*s\n"
				+ "\u0015" + "Dvbt2QamConstellation\u0012\u0014\n"
				+ "\u0010" + "DVBT2_CONST_QPSK\u0010\u0001\u0012\u0015\n"
				+ "\u0011" + "DVBT2_CONST_QAM16\u0010\u0002\u0012\u0015\n"
				+ "\u0011" + "DVBT2_CONST_QAM64\u0010\u0003\u0012\u0016\n"
				+ "\u0012" + "DVBT2_CONST_QAM256\u0010\u0004*\u0086\u0001\n"
				+ "\u0010" + "Dvbt2CarrierMode\u0012\u0011\n"
				+ "\r" + "DVBT2_MODE_1K\u0010\u0001\u0012\u0011\n"
				+ "\r" + "DVBT2_MODE_2K\u0010\u0002\u0012\u0011\n"
				+ "\r" + "DVBT2_MODE_4K\u0010\u0003\u0012\u0011\n"
				+ "\r" + "DVBT2_MODE_8K\u0010\u0004\u0012\u0012\n"
				+ "\u000e" + "DVBT2_MODE_16K\u0010\u0005\u0012\u0012\n"
				+ "\u000e" + "DVBT2_MODE_32K\u0010\u0006*!\n"
				+ "\b" + "DvbtMode\u0012\t\n"
				+ "\u0005" + "DVB_T\u0010\u0001\u0012\n\n" + "\u0006" + "DVB_T2\u0010\u0002*`\n"
				+ "\r" + "DvbtBandwidth\u0012\r\n" + "\t" + "BW_1_7MHz\u0010\u0001\u0012\u000b\n"
				+ "\u0007" + "BW_5MHz\u0010\u0002\u0012\u000b\n" + "\u0007" + "BW_6MHz\u0010\u0003\u0012\u000b\n"
				+ "\u0007" + "BW_7MHz\u0010\u0004\u0012\u000b\n" + "\u0007" + "BW_8MHz\u0010\u0005\u0012\f\n"
				+ "\b" + "BW_10MHz\u0010\u0006*`\n"
				+ "\u0017" + "PriorityStreamSelection\u0012\u0012\n"
				+ "\u000e" + "AUTO_SELECTION\u0010\u0001\u0012\u0017\n"
				+ "\u0013" + "LOW_PRIORITY_STREAM\u0010\u0002\u0012\u0018\n"
				+ "\u0014" + "HIGH_PRIORITY_STREAM\u0010\u0003*\u0081\u0001\n"
				+ "\f" + "DvbtCodeRate\u0012\u0015\n"
				+ "\u0011" + "DVBT_CODERATE_1_2\u0010\u0001\u0012\u0015\n"
				+ "\u0011" + "DVBT_CODERATE_2_3\u0010\u0002\u0012\u0015\n"
				+ "\u0011" + "DVBT_CODERATE_3_4\u0010\u0003\u0012\u0015\n"
				+ "\u0011" + "DVBT_CODERATE_5_6\u0010\u0004\u0012\u0015\n"
				+ "\u0011" + "DVBT_CODERATE_7_8\u0010\u0005BY\n" + "Dde.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulatorB\u0011TerFrontendConfig" };
		final com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public com.google.protobuf.ExtensionRegistry assignDescriptors(
					com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendConfiguration_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendConfiguration_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendConfiguration_descriptor,
						new java.lang.String[] { "FrequencyKHz",
								"DvbtBandwidth", "PriorityStreamSelection",
								"Dvbt2PlpSelection", },
						TerFrontendConfig.DvbtFrontendConfiguration.class,
						TerFrontendConfig.DvbtFrontendConfiguration.Builder.class);
				internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendStatus_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendStatus_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_Transmodulator_DvbtFeConfig_DvbtFrontendStatus_descriptor,
						new java.lang.String[] { "DvbtMode",
								"HasHierarchicalModulation",
								"AutoSelectedPriorityStream", "BerPreFEC",
								"BerPostFEC", "PowerLevelDBm",
								"PowerLevelDBuV", "CnrDB", "CnrReserveDB",
								"DvbtCarrierMode", "Dvbt2CarrierMode",
								"DvbtGuardIntervall", "Dvbt2GuardIntervall",
								"DvbtCodeRate", "Dvbt2CodeRate",
								"DvbtQamConstellation", "Dvbt2QamConstellation",
								"Dvbt2NumOfPlps", "Dvbt2SelectedPlp", },
						TerFrontendConfig.DvbtFrontendStatus.class,
						TerFrontendConfig.DvbtFrontendStatus.Builder.class);
				return null;
			}
		};
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] { FrontendConfig
						.getDescriptor(), }, assigner);
	}

	// @@protoc_insertion_point(outer_class_scope)
}
