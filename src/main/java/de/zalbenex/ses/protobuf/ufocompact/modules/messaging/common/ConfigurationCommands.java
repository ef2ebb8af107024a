package de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigurationCommands
{
	private ConfigurationCommands()
	{
	}

	public static void registerAllExtensions(final com.google.protobuf.ExtensionRegistry registry)
	{
		registry.add(CmdReqSetConfiguration.cmdReqSetConfiguration);
		registry.add(CmdRespSetConfiguration.cmdRespSetConfiguration);
		registry.add(CmdReqGetConfiguration.cmdReqGetConfiguration);
		registry.add(CmdRespGetConfiguration.cmdRespGetConfiguration);
	}

	/**
	 * Protobuf enum {@code Common.ConfigurationCommands.ConfigCmdStatus}
	 */
	public enum ConfigCmdStatus implements com.google.protobuf.ProtocolMessageEnum
	{
		/**
		 * <code>STATUS_CFG_OK = 0;</code>
		 */
		STATUS_CFG_OK(0, 0), /**
		 * <code>ERROR_INVALID_CFG_COMPONENT_IDX = 1;</code>
		 */
		ERROR_INVALID_CFG_COMPONENT_IDX(1, 1), /**
		 * <code>ERROR_INVALID_CFG = 2;</code>
		 */
		ERROR_INVALID_CFG(2, 2);

		/**
		 * <code>STATUS_CFG_OK = 0;</code>
		 */
		public static final int STATUS_CFG_OK_VALUE = 0;
		/**
		 * <code>ERROR_INVALID_CFG_COMPONENT_IDX = 1;</code>
		 */
		public static final int ERROR_INVALID_CFG_COMPONENT_IDX_VALUE = 1;
		/**
		 * <code>ERROR_INVALID_CFG = 2;</code>
		 */
		public static final int ERROR_INVALID_CFG_VALUE = 2;


		public final int getNumber() { return value; }

		public static ConfigCmdStatus valueOf(final int value)
		{
			switch (value)
			{
				case 0:
					return STATUS_CFG_OK;
				case 1:
					return ERROR_INVALID_CFG_COMPONENT_IDX;
				case 2:
					return ERROR_INVALID_CFG;
				default:
					return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<ConfigCmdStatus> internalGetValueMap()
		{
			return internalValueMap;
		}
		private static com.google.protobuf.Internal.EnumLiteMap<ConfigCmdStatus>
			internalValueMap =
			new com.google.protobuf.Internal.EnumLiteMap<ConfigCmdStatus>()
			{
				@Override
				public ConfigCmdStatus findValueByNumber(final int number)
				{
					return ConfigCmdStatus.valueOf(number);
				}
			};

		@Override
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor()
		{
			return getDescriptor().getValues().get(index);
		}
		@Override
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType()
		{
			return getDescriptor();
		}
		public static final com.google.protobuf.Descriptors.EnumDescriptor
			getDescriptor()
		{
			return ConfigurationCommands.getDescriptor().getEnumTypes().get(0);
		}

		private static final ConfigCmdStatus[] VALUES = values();

		public static ConfigCmdStatus valueOf(
			final com.google.protobuf.Descriptors.EnumValueDescriptor desc)
		{
			if (desc.getType() != getDescriptor())
			{
				throw
					new java.lang.IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private ConfigCmdStatus(final int index, final int value)
		{
			this.index = index;
			this.value = value;
		}
	}

	public interface UcpConfigurationOrBuilder extends
		com.google.protobuf.GeneratedMessage.
			ExtendableMessageOrBuilder<UcpConfiguration>
	{

		/**
		 * <code>optional uint32 componentIndex = 1;</code>
		 */
		boolean hasComponentIndex();
		/**
		 * <code>optional uint32 componentIndex = 1;</code>
		 */
		int getComponentIndex();

		/**
		 * <code>optional .Common.ConfigurationCommands.ConfigCmdStatus configCmdResponseStatus = 2;</code>
		 */
		boolean hasConfigCmdResponseStatus();
		/**
		 * <code>optional .Common.ConfigurationCommands.ConfigCmdStatus configCmdResponseStatus = 2;</code>
		 */
		ConfigCmdStatus getConfigCmdResponseStatus();

		/**
		 * <code>optional string configErrorDescription = 3;</code>
		 */
		boolean hasConfigErrorDescription();
		/**
		 * <code>optional string configErrorDescription = 3;</code>
		 */
		String getConfigErrorDescription();
	}
	/**
	 * Protobuf type {@code Common.ConfigurationCommands.UcpConfiguration}
	 */
	public static final class UcpConfiguration extends
		com.google.protobuf.GeneratedMessage.ExtendableMessage<UcpConfiguration>
		implements UcpConfigurationOrBuilder
	{
		// Use UcpConfiguration.newBuilder() to construct.
		// protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
		private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		@Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
		private UcpConfiguration(final Builder builder)
		{
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}
		private UcpConfiguration(final boolean noInit)
		{
		}

		private static final UcpConfiguration defaultInstance;
		public static UcpConfiguration getDefaultInstance()
		{
			return defaultInstance;
		}

		@Override
		public UcpConfiguration getDefaultInstanceForType()
		{
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor
			getDescriptor()
		{
			return ConfigurationCommands.internal_static_Common_ConfigurationCommands_UcpConfiguration_descriptor;
		}

		@Override
		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
			internalGetFieldAccessorTable()
		{
			return ConfigurationCommands.internal_static_Common_ConfigurationCommands_UcpConfiguration_fieldAccessorTable;
		}

		private int bitField0_;
		public static final int COMPONENTINDEX_FIELD_NUMBER = 1;
		private int componentIndex_;
		/**
		 * <code>optional uint32 componentIndex = 1;</code>
		 */
		@Override
		public boolean hasComponentIndex()
		{
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}
		/**
		 * <code>optional uint32 componentIndex = 1;</code>
		 */
		@Override
		public int getComponentIndex()
		{
			return componentIndex_;
		}

		public static final int CONFIGCMDRESPONSESTATUS_FIELD_NUMBER = 2;
		private ConfigCmdStatus configCmdResponseStatus_;
		/**
		 * <code>optional .Common.ConfigurationCommands.ConfigCmdStatus configCmdResponseStatus = 2;</code>
		 */
		@Override
		public boolean hasConfigCmdResponseStatus()
		{
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}
		/**
		 * <code>optional .Common.ConfigurationCommands.ConfigCmdStatus configCmdResponseStatus = 2;</code>
		 */
		@Override
		public ConfigCmdStatus getConfigCmdResponseStatus()
		{
			return configCmdResponseStatus_;
		}

		public static final int CONFIGERRORDESCRIPTION_FIELD_NUMBER = 3;
		private Object configErrorDescription_;
		/**
		 * <code>optional string configErrorDescription = 3;</code>
		 */
		@Override
		public boolean hasConfigErrorDescription()
		{
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}
		/**
		 * <code>optional string configErrorDescription = 3;</code>
		 */
		@Override
		public String getConfigErrorDescription()
		{
			final Object ref = configErrorDescription_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				final com.google.protobuf.ByteString bs =
					(com.google.protobuf.ByteString) ref;
				final String s = bs.toStringUtf8();
				if (com.google.protobuf.Internal.isValidUtf8(bs))
				{
					configErrorDescription_ = s;
				}
				return s;
			}
		}
		/**
		 * <code>optional string configErrorDescription = 3;</code>
		 */
		private com.google.protobuf.ByteString getConfigErrorDescriptionBytes()
		{
			final Object ref = configErrorDescription_;
			if (ref instanceof String)
			{
				final com.google.protobuf.ByteString b =
					com.google.protobuf.ByteString.copyFromUtf8(
						(String) ref);
				configErrorDescription_ = b;
				return b;
			}
			else
			{
				return (com.google.protobuf.ByteString) ref;
			}
		}

		private void initFields()
		{
			componentIndex_ = 0;
			configCmdResponseStatus_ = ConfigCmdStatus.STATUS_CFG_OK;
			configErrorDescription_ = "";
		}
		private byte memoizedIsInitialized = -1;
		@Override
		public final boolean isInitialized()
		{
			final byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) return isInitialized == 1;

			if (!extensionsAreInitialized())
			{
				memoizedIsInitialized = 0;
				return false;
			}

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final com.google.protobuf.CodedOutputStream output)
			throws java.io.IOException
		{
			getSerializedSize();
			final com.google.protobuf.GeneratedMessage.
				ExtendableMessage<UcpConfiguration>
				.ExtensionWriter extensionWriter = newExtensionWriter();
			if (((bitField0_ & 0x00000001) == 0x00000001))
			{
				output.writeUInt32(1, componentIndex_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002))
			{
				output.writeEnum(2, configCmdResponseStatus_.getNumber());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004))
			{
				output.writeBytes(3, getConfigErrorDescriptionBytes());
			}
			extensionWriter.writeUntil(536870912, output);
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		@Override
		public int getSerializedSize()
		{
			final int size = memoizedSerializedSize;
			if (size != -1) return size;

			int size2 = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001))
			{
				size2 += com.google.protobuf.CodedOutputStream
					.computeUInt32Size(1, componentIndex_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002))
			{
				size2 += com.google.protobuf.CodedOutputStream
					.computeEnumSize(2, configCmdResponseStatus_.getNumber());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004))
			{
				size2 += com.google.protobuf.CodedOutputStream
					.computeBytesSize(3, getConfigErrorDescriptionBytes());
			}
			size2 += extensionsSerializedSize();
			size2 += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size2;
			return size2;
		}

		private static final long serialVersionUID = 0L;
		@Override
		protected Object writeReplace()
			throws java.io.ObjectStreamException
		{
			return super.writeReplace();
		}

		public static UcpConfiguration parseFrom(
			final com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static UcpConfiguration parseFrom(
			final com.google.protobuf.ByteString data,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data, extensionRegistry)
				.buildParsed();
		}
		public static UcpConfiguration parseFrom(final byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static UcpConfiguration parseFrom(
			final byte[] data,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data, extensionRegistry)
				.buildParsed();
		}
		public static UcpConfiguration parseFrom(final java.io.InputStream input)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static UcpConfiguration parseFrom(
			final java.io.InputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
		}
		public static UcpConfiguration parseDelimitedFrom(
			final java.io.InputStream input)
			throws java.io.IOException
		{
			final Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input))
			{
				return builder.buildParsed();
			}
			else
			{
				return null;
			}
		}
		public static UcpConfiguration parseDelimitedFrom(
			final java.io.InputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			final Builder builder = newBuilder();
			if (builder
				.mergeDelimitedFrom(input, extensionRegistry))
			{
				return builder.buildParsed();
			}
			else
			{
				return null;
			}
		}
		public static UcpConfiguration parseFrom(
			final com.google.protobuf.CodedInputStream input)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static UcpConfiguration parseFrom(
			final com.google.protobuf.CodedInputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
		}

		public static Builder newBuilder()
		{
			return Builder.create();
		}
		@Override
		public Builder newBuilderForType()
		{
			return newBuilder();
		}
		public static Builder newBuilder(final UcpConfiguration prototype)
		{
			return newBuilder().mergeFrom(prototype);
		}
		@Override
		public Builder toBuilder()
		{
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(
			final com.google.protobuf.GeneratedMessage.BuilderParent parent)
		{
			final Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Protobuf type {@code Common.ConfigurationCommands.UcpConfiguration}
		 */
		public static final class Builder extends
			com.google.protobuf.GeneratedMessage.ExtendableBuilder<
				UcpConfiguration, Builder>
			implements UcpConfigurationOrBuilder
		{
			public static final com.google.protobuf.Descriptors.Descriptor
				getDescriptor()
			{
				return ConfigurationCommands.internal_static_Common_ConfigurationCommands_UcpConfiguration_descriptor;
			}

			@Override
			protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
				internalGetFieldAccessorTable()
			{
				return ConfigurationCommands.internal_static_Common_ConfigurationCommands_UcpConfiguration_fieldAccessorTable;
			}

			// Construct using UcpConfiguration.newBuilder()
			private Builder()
			{
				maybeForceBuilderInitialization();
			}

			private Builder(final BuilderParent parent)
			{
				super(parent);
				maybeForceBuilderInitialization();
			}
			private void maybeForceBuilderInitialization()
			{
				if (com.google.protobuf.GeneratedMessage
					.alwaysUseFieldBuilders)
				{
				}
			}
			private static Builder create()
			{
				return new Builder();
			}

			@Override
			public Builder clear()
			{
				super.clear();
				componentIndex_ = 0;
				bitField0_ = (bitField0_ & ~0x00000001);
				configCmdResponseStatus_ = ConfigCmdStatus.STATUS_CFG_OK;
				bitField0_ = (bitField0_ & ~0x00000002);
				configErrorDescription_ = "";
				bitField0_ = (bitField0_ & ~0x00000004);
				return this;
			}

			@Override
			public Builder clone()
			{
				return create().mergeFrom(buildPartial());
			}

			@Override
			public com.google.protobuf.Descriptors.Descriptor
				getDescriptorForType()
			{
				return UcpConfiguration.getDescriptor();
			}

			@Override
			public UcpConfiguration getDefaultInstanceForType()
			{
				return UcpConfiguration.getDefaultInstance();
			}

			@Override
			public UcpConfiguration build()
			{
				final UcpConfiguration result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				return result;
			}
			private UcpConfiguration buildParsed()
				throws com.google.protobuf.InvalidProtocolBufferException
			{
				final UcpConfiguration result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(
						result).asInvalidProtocolBufferException();
				}
				return result;
			}

			@Override
			public UcpConfiguration buildPartial()
			{
				final UcpConfiguration result =
					new UcpConfiguration(this);
				final int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001)
					== 0x00000001))
				{
					to_bitField0_ |= 0x00000001;
				}
				result.componentIndex_ = componentIndex_;
				if (((from_bitField0_ & 0x00000002)
					== 0x00000002))
				{
					to_bitField0_ |= 0x00000002;
				}
				result.configCmdResponseStatus_ = configCmdResponseStatus_;
				if (((from_bitField0_ & 0x00000004)
					== 0x00000004))
				{
					to_bitField0_ |= 0x00000004;
				}
				result.configErrorDescription_ = configErrorDescription_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(final com.google.protobuf.Message other)
			{
				if (other instanceof UcpConfiguration)
				{
					return mergeFrom((UcpConfiguration) other);
				}
				else
				{
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(final UcpConfiguration other)
			{
				if (other == UcpConfiguration.getDefaultInstance()) return this;
				if (other.hasComponentIndex())
				{
					setComponentIndex(other.getComponentIndex());
				}
				if (other.hasConfigCmdResponseStatus())
				{
					setConfigCmdResponseStatus(other.getConfigCmdResponseStatus());
				}
				if (other.hasConfigErrorDescription())
				{
					setConfigErrorDescription(other.getConfigErrorDescription());
				}
				this.mergeExtensionFields(other);
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized()
			{
				if (!this.extensionsAreInitialized())
				{
					return false;
				}

				return true;
			}

			@Override
			public Builder mergeFrom(
				final com.google.protobuf.CodedInputStream input,
				final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException
			{
				final com.google.protobuf.UnknownFieldSet.Builder unknownFields =
					com.google.protobuf.UnknownFieldSet.newBuilder(
						this.getUnknownFields());
				while (true)
				{
					final int tag = input.readTag();
					switch (tag)
					{
						case 0:
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						default:
						{
							if (!parseUnknownField(input, unknownFields,
												   extensionRegistry, tag))
							{
								this.setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							}
							break;
						}
						case 8:
						{
							bitField0_ |= 0x00000001;
							componentIndex_ = input.readUInt32();
							break;
						}
						case 16:
						{
							final int rawValue = input.readEnum();
							final ConfigCmdStatus value = ConfigCmdStatus.valueOf(rawValue);
							if (value == null)
							{
								unknownFields.mergeVarintField(2, rawValue);
							}
							else
							{
								bitField0_ |= 0x00000002;
								configCmdResponseStatus_ = value;
							}
							break;
						}
						case 26:
						{
							bitField0_ |= 0x00000004;
							configErrorDescription_ = input.readBytes();
							break;
						}
					}
				}
			}

			private int bitField0_;

			private int componentIndex_;
			/**
			 * <code>optional uint32 componentIndex = 1;</code>
			 */
			@Override
			public boolean hasComponentIndex()
			{
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}
			/**
			 * <code>optional uint32 componentIndex = 1;</code>
			 */
			@Override
			public int getComponentIndex()
			{
				return componentIndex_;
			}
			/**
			 * <code>optional uint32 componentIndex = 1;</code>
			 */
			public Builder setComponentIndex(final int value)
			{
				bitField0_ |= 0x00000001;
				componentIndex_ = value;
				onChanged();
				return this;
			}
			/**
			 * <code>optional uint32 componentIndex = 1;</code>
			 */
			public Builder clearComponentIndex()
			{
				bitField0_ = (bitField0_ & ~0x00000001);
				componentIndex_ = 0;
				onChanged();
				return this;
			}

			private ConfigCmdStatus configCmdResponseStatus_ = ConfigCmdStatus.STATUS_CFG_OK;
			/**
			 * <code>optional .Common.ConfigurationCommands.ConfigCmdStatus configCmdResponseStatus = 2;</code>
			 */
			@Override
			public boolean hasConfigCmdResponseStatus()
			{
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}
			/**
			 * <code>optional .Common.ConfigurationCommands.ConfigCmdStatus configCmdResponseStatus = 2;</code>
			 */
			@Override
			public ConfigCmdStatus getConfigCmdResponseStatus()
			{
				return configCmdResponseStatus_;
			}
			/**
			 * <code>optional .Common.ConfigurationCommands.ConfigCmdStatus configCmdResponseStatus = 2;</code>
			 */
			public Builder setConfigCmdResponseStatus(final ConfigCmdStatus value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				configCmdResponseStatus_ = value;
				onChanged();
				return this;
			}
			/**
			 * <code>optional .Common.ConfigurationCommands.ConfigCmdStatus configCmdResponseStatus = 2;</code>
			 */
			public Builder clearConfigCmdResponseStatus()
			{
				bitField0_ = (bitField0_ & ~0x00000002);
				configCmdResponseStatus_ = ConfigCmdStatus.STATUS_CFG_OK;
				onChanged();
				return this;
			}

			private Object configErrorDescription_ = "";
			/**
			 * <code>optional string configErrorDescription = 3;</code>
			 */
			@Override
			public boolean hasConfigErrorDescription()
			{
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}
			/**
			 * <code>optional string configErrorDescription = 3;</code>
			 */
			@Override
			public String getConfigErrorDescription()
			{
				final Object ref = configErrorDescription_;
				if (!(ref instanceof String))
				{
					final String s = ((com.google.protobuf.ByteString) ref)
						.toStringUtf8();
					configErrorDescription_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}
			/**
			 * <code>optional string configErrorDescription = 3;</code>
			 */
			public Builder setConfigErrorDescription(
				final String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				configErrorDescription_ = value;
				onChanged();
				return this;
			}
			/**
			 * <code>optional string configErrorDescription = 3;</code>
			 */
			public Builder clearConfigErrorDescription()
			{
				bitField0_ = (bitField0_ & ~0x00000004);
				configErrorDescription_ = getDefaultInstance().getConfigErrorDescription();
				onChanged();
				return this;
			}
			/**
			 * <code>optional string configErrorDescription = 3;</code>
			 */
			void setConfigErrorDescription(
				final com.google.protobuf.ByteString value)
			{
				bitField0_ |= 0x00000004;
				configErrorDescription_ = value;
				onChanged();
			}
		}

		static
		{
			defaultInstance = new UcpConfiguration(true);
			defaultInstance.initFields();
		}
	}

	public static final class CmdReqSetConfiguration extends
		com.google.protobuf.GeneratedMessage
		implements CmdReqSetConfigurationOrBuilder
	{
		// Use CmdReqSetConfiguration.newBuilder() to construct.
		// protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
		private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		@Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
		private CmdReqSetConfiguration(final Builder builder)
		{
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}
		private CmdReqSetConfiguration(final boolean noInit)
		{
		}

		private static final CmdReqSetConfiguration defaultInstance;
		public static CmdReqSetConfiguration getDefaultInstance()
		{
			return defaultInstance;
		}

		@Override
		public CmdReqSetConfiguration getDefaultInstanceForType()
		{
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor
			getDescriptor()
		{
			return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdReqSetConfiguration_descriptor;
		}

		@Override
		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
			internalGetFieldAccessorTable()
		{
			return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdReqSetConfiguration_fieldAccessorTable;
		}

		public static final int UCPCONFIGURATIONS_FIELD_NUMBER = 1;
		private List<UcpConfiguration> ucpConfigurations_;
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public List<UcpConfiguration> getUcpConfigurationsList()
		{
			return ucpConfigurations_;
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public List<? extends UcpConfigurationOrBuilder>
			getUcpConfigurationsOrBuilderList()
		{
			return ucpConfigurations_;
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public int getUcpConfigurationsCount()
		{
			return ucpConfigurations_.size();
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public UcpConfiguration getUcpConfigurations(final int index)
		{
			return ucpConfigurations_.get(index);
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public UcpConfigurationOrBuilder getUcpConfigurationsOrBuilder(
			final int index)
		{
			return ucpConfigurations_.get(index);
		}

		private void initFields()
		{
			ucpConfigurations_ = Collections.emptyList();
		}
		private byte memoizedIsInitialized = -1;
		@Override
		public final boolean isInitialized()
		{
			final byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) return isInitialized == 1;

			for (int i = 0; i < getUcpConfigurationsCount(); i++)
			{
				if (!getUcpConfigurations(i).isInitialized())
				{
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final com.google.protobuf.CodedOutputStream output)
			throws java.io.IOException
		{
			getSerializedSize();
			for (int i = 0; i < ucpConfigurations_.size(); i++)
			{
				output.writeMessage(1, ucpConfigurations_.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		@Override
		public int getSerializedSize()
		{
			final int size = memoizedSerializedSize;
			if (size != -1) return size;

			int size2 = 0;
			for (int i = 0; i < ucpConfigurations_.size(); i++)
			{
				size2 += com.google.protobuf.CodedOutputStream
					.computeMessageSize(1, ucpConfigurations_.get(i));
			}
			size2 += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size2;
			return size2;
		}

		private static final long serialVersionUID = 0L;
		@Override
		protected Object writeReplace()
			throws java.io.ObjectStreamException
		{
			return super.writeReplace();
		}

		public static final int CMDREQSETCONFIGURATION_FIELD_NUMBER = 10;
		/**
		 * <code>extend .Common.CommonCommands.CmdRequest { ... }</code>
		 */
		public static final
			com.google.protobuf.GeneratedMessage.GeneratedExtension<
				CommonCommands.CmdRequest,
				CmdReqSetConfiguration> cmdReqSetConfiguration;

		static
		{
			defaultInstance = new CmdReqSetConfiguration(true);
			defaultInstance.initFields();
			cmdReqSetConfiguration = com.google.protobuf.GeneratedMessage.newMessageScopedGeneratedExtension(
				CmdReqSetConfiguration.getDefaultInstance(),
				0,
				CmdReqSetConfiguration.class,
				CmdReqSetConfiguration.getDefaultInstance());
		}

		public static CmdReqSetConfiguration parseFrom(
			final com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static CmdReqSetConfiguration parseFrom(
			final com.google.protobuf.ByteString data,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data, extensionRegistry)
				.buildParsed();
		}
		public static CmdReqSetConfiguration parseFrom(final byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static CmdReqSetConfiguration parseFrom(
			final byte[] data,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data, extensionRegistry)
				.buildParsed();
		}
		public static CmdReqSetConfiguration parseFrom(final java.io.InputStream input)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static CmdReqSetConfiguration parseFrom(
			final java.io.InputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
		}
		public static CmdReqSetConfiguration parseDelimitedFrom(
			final java.io.InputStream input)
			throws java.io.IOException
		{
			final Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input))
			{
				return builder.buildParsed();
			}
			else
			{
				return null;
			}
		}
		public static CmdReqSetConfiguration parseDelimitedFrom(
			final java.io.InputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			final Builder builder = newBuilder();
			if (builder
				.mergeDelimitedFrom(input, extensionRegistry))
			{
				return builder.buildParsed();
			}
			else
			{
				return null;
			}
		}
		public static CmdReqSetConfiguration parseFrom(
			final com.google.protobuf.CodedInputStream input)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static CmdReqSetConfiguration parseFrom(
			final com.google.protobuf.CodedInputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
		}

		public static Builder newBuilder()
		{
			return Builder.create();
		}
		@Override
		public Builder newBuilderForType()
		{
			return newBuilder();
		}
		public static Builder newBuilder(final CmdReqSetConfiguration prototype)
		{
			return newBuilder().mergeFrom(prototype);
		}
		@Override
		public Builder toBuilder()
		{
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(
			final com.google.protobuf.GeneratedMessage.BuilderParent parent)
		{
			final Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Protobuf type {@code Common.ConfigurationCommands.CmdReqSetConfiguration}
		 */
		public static final class Builder extends
			com.google.protobuf.GeneratedMessage.Builder<Builder>
			implements CmdReqSetConfigurationOrBuilder
		{
			public static final com.google.protobuf.Descriptors.Descriptor
				getDescriptor()
			{
				return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdReqSetConfiguration_descriptor;
			}

			@Override
			protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
				internalGetFieldAccessorTable()
			{
				return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdReqSetConfiguration_fieldAccessorTable;
			}

			// Construct using CmdReqSetConfiguration.newBuilder()
			private Builder()
			{
				maybeForceBuilderInitialization();
			}

			private Builder(final BuilderParent parent)
			{
				super(parent);
				maybeForceBuilderInitialization();
			}
			private void maybeForceBuilderInitialization()
			{
				if (com.google.protobuf.GeneratedMessage
					.alwaysUseFieldBuilders)
				{
					getUcpConfigurationsFieldBuilder();
				}
			}
			private static Builder create()
			{
				return new Builder();
			}

			@Override
			public Builder clear()
			{
				super.clear();
				if (ucpConfigurationsBuilder_ == null)
				{
					ucpConfigurations_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
				}
				else
				{
					ucpConfigurationsBuilder_.clear();
				}
				return this;
			}

			@Override
			public Builder clone()
			{
				return create().mergeFrom(buildPartial());
			}

			@Override
			public com.google.protobuf.Descriptors.Descriptor
				getDescriptorForType()
			{
				return CmdReqSetConfiguration.getDescriptor();
			}

			@Override
			public CmdReqSetConfiguration getDefaultInstanceForType()
			{
				return CmdReqSetConfiguration.getDefaultInstance();
			}

			@Override
			public CmdReqSetConfiguration build()
			{
				final CmdReqSetConfiguration result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				return result;
			}
			private CmdReqSetConfiguration buildParsed()
				throws com.google.protobuf.InvalidProtocolBufferException
			{
				final CmdReqSetConfiguration result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(
						result).asInvalidProtocolBufferException();
				}
				return result;
			}

			@Override
			public CmdReqSetConfiguration buildPartial()
			{
				final CmdReqSetConfiguration result = new CmdReqSetConfiguration(
					this);
				final int from_bitField0_ = bitField0_;
				if (ucpConfigurationsBuilder_ == null)
				{
					if (((bitField0_ & 0x00000001) == 0x00000001))
					{
						ucpConfigurations_ = Collections.unmodifiableList(ucpConfigurations_);
						bitField0_ = (bitField0_ & ~0x00000001);
					}
					result.ucpConfigurations_ = ucpConfigurations_;
				}
				else
				{
					result.ucpConfigurations_ = ucpConfigurationsBuilder_.build();
				}
				onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(final com.google.protobuf.Message other)
			{
				if (other instanceof CmdReqSetConfiguration)
				{
					return mergeFrom((CmdReqSetConfiguration) other);
				}
				else
				{
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(final CmdReqSetConfiguration other)
			{
				if (other == CmdReqSetConfiguration.getDefaultInstance()) return this;
				if (ucpConfigurationsBuilder_ == null)
				{
					if (!other.ucpConfigurations_.isEmpty())
					{
						if (ucpConfigurations_.isEmpty())
						{
							ucpConfigurations_ = other.ucpConfigurations_;
							bitField0_ = (bitField0_ & ~0x00000001);
						}
						else
						{
							ensureUcpConfigurationsIsMutable();
							ucpConfigurations_.addAll(other.ucpConfigurations_);
						}
						onChanged();
					}
				}
				else
				{
					if (!other.ucpConfigurations_.isEmpty())
					{
						if (ucpConfigurationsBuilder_.isEmpty())
						{
							ucpConfigurationsBuilder_.dispose();
							ucpConfigurationsBuilder_ = null;
							ucpConfigurations_ = other.ucpConfigurations_;
							bitField0_ = (bitField0_ & ~0x00000001);
							ucpConfigurationsBuilder_ =
								com.google.protobuf.GeneratedMessage.
									alwaysUseFieldBuilders ?
									getUcpConfigurationsFieldBuilder() : null;
						}
						else
						{
							ucpConfigurationsBuilder_.addAllMessages(other.ucpConfigurations_);
						}
					}
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized()
			{
				for (int i = 0; i < getUcpConfigurationsCount(); i++)
				{
					if (!getUcpConfigurations(i).isInitialized())
					{
						return false;
					}
				}
				return true;
			}

			@Override
			public Builder mergeFrom(
				final com.google.protobuf.CodedInputStream input,
				final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException
			{
				final com.google.protobuf.UnknownFieldSet.Builder unknownFields =
					com.google.protobuf.UnknownFieldSet.newBuilder(
						this.getUnknownFields());
				while (true)
				{
					final int tag = input.readTag();
					switch (tag)
					{
						case 0:
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						default:
						{
							if (!parseUnknownField(input, unknownFields,
												   extensionRegistry, tag))
							{
								this.setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							}
							break;
						}
						case 10:
						{
							final UcpConfiguration.Builder subBuilder =
								UcpConfiguration.newBuilder();
							input.readMessage(subBuilder, extensionRegistry);
							addUcpConfigurations(subBuilder.buildPartial());
							break;
						}
					}
				}
			}

			private int bitField0_;

			private List<UcpConfiguration> ucpConfigurations_ = Collections.emptyList();
			private void ensureUcpConfigurationsIsMutable()
			{
				if (!((bitField0_ & 0x00000001) == 0x00000001))
				{
					ucpConfigurations_ = new ArrayList<UcpConfiguration>(ucpConfigurations_);
					bitField0_ |= 0x00000001;
				}
			}

			private com.google.protobuf.RepeatedFieldBuilder<
				UcpConfiguration, UcpConfiguration.Builder, UcpConfigurationOrBuilder> ucpConfigurationsBuilder_;

			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public List<UcpConfiguration> getUcpConfigurationsList()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return Collections.unmodifiableList(ucpConfigurations_);
				}
				else
				{
					return ucpConfigurationsBuilder_.getMessageList();
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public int getUcpConfigurationsCount()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return ucpConfigurations_.size();
				}
				else
				{
					return ucpConfigurationsBuilder_.getCount();
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public UcpConfiguration getUcpConfigurations(
				final int index)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return ucpConfigurations_.get(index);
				}
				else
				{
					return ucpConfigurationsBuilder_.getMessage(index);
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder setUcpConfigurations(
				final int index, final UcpConfiguration value)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.set(index, value);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.setMessage(index, value);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder setUcpConfigurations(
				final int index, final UcpConfiguration.Builder builderForValue)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.set(index, builderForValue.build());
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.setMessage(index,
														 builderForValue.build());
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(final UcpConfiguration value)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(value);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(value);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(
				final int index, final UcpConfiguration value)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(index, value);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(index, value);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(
				final UcpConfiguration.Builder builderForValue)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(builderForValue.build());
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(
				final int index, final UcpConfiguration.Builder builderForValue)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(index, builderForValue.build());
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(index,
														 builderForValue.build());
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addAllUcpConfigurations(
				final Iterable<? extends UcpConfiguration> values)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					super.addAll(values, ucpConfigurations_);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addAllMessages(values);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder clearUcpConfigurations()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ucpConfigurations_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.clear();
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder removeUcpConfigurations(final int index)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.remove(index);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.remove(index);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public UcpConfiguration.Builder getUcpConfigurationsBuilder(
				final int index)
			{
				return getUcpConfigurationsFieldBuilder().getBuilder(
					index);
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public UcpConfigurationOrBuilder getUcpConfigurationsOrBuilder(
				final int index)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return ucpConfigurations_.get(index);
				}
				else
				{
					return ucpConfigurationsBuilder_.getMessageOrBuilder(index);
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public List<? extends UcpConfigurationOrBuilder>
				getUcpConfigurationsOrBuilderList()
			{
				if (ucpConfigurationsBuilder_ != null)
				{
					return ucpConfigurationsBuilder_.getMessageOrBuilderList();
				}
				else
				{
					return Collections.unmodifiableList(ucpConfigurations_);
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public UcpConfiguration.Builder addUcpConfigurationsBuilder()
			{
				return getUcpConfigurationsFieldBuilder().addBuilder(
					UcpConfiguration.getDefaultInstance());
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public UcpConfiguration.Builder addUcpConfigurationsBuilder(
				final int index)
			{
				return getUcpConfigurationsFieldBuilder().addBuilder(
					index, UcpConfiguration.getDefaultInstance());
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public List<UcpConfiguration.Builder>
				getUcpConfigurationsBuilderList()
			{
				return getUcpConfigurationsFieldBuilder().getBuilderList();
			}
			private com.google.protobuf.RepeatedFieldBuilder<
				UcpConfiguration, UcpConfiguration.Builder, UcpConfigurationOrBuilder>
				getUcpConfigurationsFieldBuilder()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ucpConfigurationsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
						UcpConfiguration, UcpConfiguration.Builder, UcpConfigurationOrBuilder>(
						ucpConfigurations_,
						((bitField0_ & 0x00000001) == 0x00000001),
						getParentForChildren(),
						isClean());
					ucpConfigurations_ = null;
				}
				return ucpConfigurationsBuilder_;
			}
		}
	}

	public interface CmdReqSetConfigurationOrBuilder
		extends com.google.protobuf.MessageOrBuilder
	{

		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		List<UcpConfiguration> getUcpConfigurationsList();
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		UcpConfiguration getUcpConfigurations(int index);
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		int getUcpConfigurationsCount();
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		List<? extends UcpConfigurationOrBuilder>
			getUcpConfigurationsOrBuilderList();
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		UcpConfigurationOrBuilder getUcpConfigurationsOrBuilder(
			int index);
	}
	public static final class CmdRespSetConfiguration extends
		com.google.protobuf.GeneratedMessage
		implements CmdRespSetConfigurationOrBuilder
	{
		// Use CmdRespSetConfiguration.newBuilder() to construct.
		// protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
		private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		@Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
		private CmdRespSetConfiguration(final Builder builder)
		{
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}
		private CmdRespSetConfiguration(final boolean noInit)
		{
		}

		private static final CmdRespSetConfiguration defaultInstance;
		public static CmdRespSetConfiguration getDefaultInstance()
		{
			return defaultInstance;
		}

		@Override
		public CmdRespSetConfiguration getDefaultInstanceForType()
		{
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor
			getDescriptor()
		{
			return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdRespSetConfiguration_descriptor;
		}

		@Override
		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
			internalGetFieldAccessorTable()
		{
			return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdRespSetConfiguration_fieldAccessorTable;
		}

		public static final int UCPCONFIGURATIONS_FIELD_NUMBER = 1;
		private List<UcpConfiguration> ucpConfigurations_;
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public List<UcpConfiguration> getUcpConfigurationsList()
		{
			return ucpConfigurations_;
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public List<? extends UcpConfigurationOrBuilder>
			getUcpConfigurationsOrBuilderList()
		{
			return ucpConfigurations_;
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public int getUcpConfigurationsCount()
		{
			return ucpConfigurations_.size();
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public UcpConfiguration getUcpConfigurations(final int index)
		{
			return ucpConfigurations_.get(index);
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public UcpConfigurationOrBuilder getUcpConfigurationsOrBuilder(
			final int index)
		{
			return ucpConfigurations_.get(index);
		}

		private void initFields()
		{
			ucpConfigurations_ = Collections.emptyList();
		}
		private byte memoizedIsInitialized = -1;
		@Override
		public final boolean isInitialized()
		{
			final byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) return isInitialized == 1;

			for (int i = 0; i < getUcpConfigurationsCount(); i++)
			{
				if (!getUcpConfigurations(i).isInitialized())
				{
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final com.google.protobuf.CodedOutputStream output)
			throws java.io.IOException
		{
			getSerializedSize();
			for (int i = 0; i < ucpConfigurations_.size(); i++)
			{
				output.writeMessage(1, ucpConfigurations_.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		@Override
		public int getSerializedSize()
		{
			final int size = memoizedSerializedSize;
			if (size != -1) return size;

			int size2 = 0;
			for (int i = 0; i < ucpConfigurations_.size(); i++)
			{
				size2 += com.google.protobuf.CodedOutputStream
					.computeMessageSize(1, ucpConfigurations_.get(i));
			}
			size2 += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size2;
			return size2;
		}

		private static final long serialVersionUID = 0L;
		@Override
		protected Object writeReplace()
			throws java.io.ObjectStreamException
		{
			return super.writeReplace();
		}

		public static final int CMDRESPSETCONFIGURATION_FIELD_NUMBER = 10;
		/**
		 * <code>extend .Common.CommonCommands.CmdResponse { ... }</code>
		 */
		public static final
			com.google.protobuf.GeneratedMessage.GeneratedExtension<
				CommonCommands.CmdResponse,
				CmdRespSetConfiguration> cmdRespSetConfiguration;

		static
		{
			defaultInstance = new CmdRespSetConfiguration(true);
			defaultInstance.initFields();
			cmdRespSetConfiguration = com.google.protobuf.GeneratedMessage.newMessageScopedGeneratedExtension(
				CmdRespSetConfiguration.getDefaultInstance(),
				0,
				CmdRespSetConfiguration.class,
				CmdRespSetConfiguration.getDefaultInstance());
		}

		public static CmdRespSetConfiguration parseFrom(
			final com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static CmdRespSetConfiguration parseFrom(
			final com.google.protobuf.ByteString data,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data, extensionRegistry)
				.buildParsed();
		}
		public static CmdRespSetConfiguration parseFrom(final byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static CmdRespSetConfiguration parseFrom(
			final byte[] data,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data, extensionRegistry)
				.buildParsed();
		}
		public static CmdRespSetConfiguration parseFrom(final java.io.InputStream input)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static CmdRespSetConfiguration parseFrom(
			final java.io.InputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
		}
		public static CmdRespSetConfiguration parseDelimitedFrom(
			final java.io.InputStream input)
			throws java.io.IOException
		{
			final Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input))
			{
				return builder.buildParsed();
			}
			else
			{
				return null;
			}
		}
		public static CmdRespSetConfiguration parseDelimitedFrom(
			final java.io.InputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			final Builder builder = newBuilder();
			if (builder
				.mergeDelimitedFrom(input, extensionRegistry))
			{
				return builder.buildParsed();
			}
			else
			{
				return null;
			}
		}
		public static CmdRespSetConfiguration parseFrom(
			final com.google.protobuf.CodedInputStream input)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static CmdRespSetConfiguration parseFrom(
			final com.google.protobuf.CodedInputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
		}

		public static Builder newBuilder()
		{
			return Builder.create();
		}
		@Override
		public Builder newBuilderForType()
		{
			return newBuilder();
		}
		public static Builder newBuilder(final CmdRespSetConfiguration prototype)
		{
			return newBuilder().mergeFrom(prototype);
		}
		@Override
		public Builder toBuilder()
		{
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(
			final com.google.protobuf.GeneratedMessage.BuilderParent parent)
		{
			final Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Protobuf type {@code Common.ConfigurationCommands.CmdRespSetConfiguration}
		 */
		public static final class Builder extends
			com.google.protobuf.GeneratedMessage.Builder<Builder>
			implements CmdRespSetConfigurationOrBuilder
		{
			public static final com.google.protobuf.Descriptors.Descriptor
				getDescriptor()
			{
				return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdRespSetConfiguration_descriptor;
			}

			@Override
			protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
				internalGetFieldAccessorTable()
			{
				return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdRespSetConfiguration_fieldAccessorTable;
			}

			// Construct using CmdRespSetConfiguration.newBuilder()
			private Builder()
			{
				maybeForceBuilderInitialization();
			}

			private Builder(final BuilderParent parent)
			{
				super(parent);
				maybeForceBuilderInitialization();
			}
			private void maybeForceBuilderInitialization()
			{
				if (com.google.protobuf.GeneratedMessage
					.alwaysUseFieldBuilders)
				{
					getUcpConfigurationsFieldBuilder();
				}
			}
			private static Builder create()
			{
				return new Builder();
			}

			@Override
			public Builder clear()
			{
				super.clear();
				if (ucpConfigurationsBuilder_ == null)
				{
					ucpConfigurations_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
				}
				else
				{
					ucpConfigurationsBuilder_.clear();
				}
				return this;
			}

			@Override
			public Builder clone()
			{
				return create().mergeFrom(buildPartial());
			}

			@Override
			public com.google.protobuf.Descriptors.Descriptor
				getDescriptorForType()
			{
				return CmdRespSetConfiguration.getDescriptor();
			}

			@Override
			public CmdRespSetConfiguration getDefaultInstanceForType()
			{
				return CmdRespSetConfiguration.getDefaultInstance();
			}

			@Override
			public CmdRespSetConfiguration build()
			{
				final CmdRespSetConfiguration result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				return result;
			}
			private CmdRespSetConfiguration buildParsed()
				throws com.google.protobuf.InvalidProtocolBufferException
			{
				final CmdRespSetConfiguration result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(
						result).asInvalidProtocolBufferException();
				}
				return result;
			}

			@Override
			public CmdRespSetConfiguration buildPartial()
			{
				final CmdRespSetConfiguration result =
					new CmdRespSetConfiguration(this);
				final int from_bitField0_ = bitField0_;
				if (ucpConfigurationsBuilder_ == null)
				{
					if (((bitField0_ & 0x00000001) == 0x00000001))
					{
						ucpConfigurations_ = Collections.unmodifiableList(ucpConfigurations_);
						bitField0_ = (bitField0_ & ~0x00000001);
					}
					result.ucpConfigurations_ = ucpConfigurations_;
				}
				else
				{
					result.ucpConfigurations_ = ucpConfigurationsBuilder_.build();
				}
				onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(final com.google.protobuf.Message other)
			{
				if (other instanceof CmdRespSetConfiguration)
				{
					return mergeFrom((CmdRespSetConfiguration) other);
				}
				else
				{
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(final CmdRespSetConfiguration other)
			{
				if (other == CmdRespSetConfiguration.getDefaultInstance()) return this;
				if (ucpConfigurationsBuilder_ == null)
				{
					if (!other.ucpConfigurations_.isEmpty())
					{
						if (ucpConfigurations_.isEmpty())
						{
							ucpConfigurations_ = other.ucpConfigurations_;
							bitField0_ = (bitField0_ & ~0x00000001);
						}
						else
						{
							ensureUcpConfigurationsIsMutable();
							ucpConfigurations_.addAll(other.ucpConfigurations_);
						}
						onChanged();
					}
				}
				else
				{
					if (!other.ucpConfigurations_.isEmpty())
					{
						if (ucpConfigurationsBuilder_.isEmpty())
						{
							ucpConfigurationsBuilder_.dispose();
							ucpConfigurationsBuilder_ = null;
							ucpConfigurations_ = other.ucpConfigurations_;
							bitField0_ = (bitField0_ & ~0x00000001);
							ucpConfigurationsBuilder_ =
								com.google.protobuf.GeneratedMessage.
									alwaysUseFieldBuilders ?
									getUcpConfigurationsFieldBuilder() : null;
						}
						else
						{
							ucpConfigurationsBuilder_.addAllMessages(other.ucpConfigurations_);
						}
					}
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized()
			{
				for (int i = 0; i < getUcpConfigurationsCount(); i++)
				{
					if (!getUcpConfigurations(i).isInitialized())
					{
						return false;
					}
				}
				return true;
			}

			@Override
			public Builder mergeFrom(
				final com.google.protobuf.CodedInputStream input,
				final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException
			{
				final com.google.protobuf.UnknownFieldSet.Builder unknownFields =
					com.google.protobuf.UnknownFieldSet.newBuilder(
						this.getUnknownFields());
				while (true)
				{
					final int tag = input.readTag();
					switch (tag)
					{
						case 0:
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						default:
						{
							if (!parseUnknownField(input, unknownFields,
												   extensionRegistry, tag))
							{
								this.setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							}
							break;
						}
						case 10:
						{
							final UcpConfiguration.Builder subBuilder =
								UcpConfiguration.newBuilder();
							input.readMessage(subBuilder, extensionRegistry);
							addUcpConfigurations(subBuilder.buildPartial());
							break;
						}
					}
				}
			}

			private int bitField0_;

			private List<UcpConfiguration> ucpConfigurations_ = Collections.emptyList();
			private void ensureUcpConfigurationsIsMutable()
			{
				if (!((bitField0_ & 0x00000001) == 0x00000001))
				{
					ucpConfigurations_ = new ArrayList<UcpConfiguration>(ucpConfigurations_);
					bitField0_ |= 0x00000001;
				}
			}

			private com.google.protobuf.RepeatedFieldBuilder<
				UcpConfiguration, UcpConfiguration.Builder, UcpConfigurationOrBuilder> ucpConfigurationsBuilder_;

			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public List<UcpConfiguration> getUcpConfigurationsList()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return Collections.unmodifiableList(ucpConfigurations_);
				}
				else
				{
					return ucpConfigurationsBuilder_.getMessageList();
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public int getUcpConfigurationsCount()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return ucpConfigurations_.size();
				}
				else
				{
					return ucpConfigurationsBuilder_.getCount();
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public UcpConfiguration getUcpConfigurations(
				final int index)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return ucpConfigurations_.get(index);
				}
				else
				{
					return ucpConfigurationsBuilder_.getMessage(index);
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder setUcpConfigurations(
				final int index, final UcpConfiguration value)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.set(index, value);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.setMessage(index, value);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder setUcpConfigurations(
				final int index, final UcpConfiguration.Builder builderForValue)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.set(index, builderForValue.build());
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.setMessage(index,
														 builderForValue.build());
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(final UcpConfiguration value)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(value);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(value);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(
				final int index, final UcpConfiguration value)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(index, value);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(index, value);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(
				final UcpConfiguration.Builder builderForValue)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(builderForValue.build());
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(
				final int index, final UcpConfiguration.Builder builderForValue)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(index, builderForValue.build());
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(index,
														 builderForValue.build());
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addAllUcpConfigurations(
				final Iterable<? extends UcpConfiguration> values)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					super.addAll(values, ucpConfigurations_);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addAllMessages(values);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder clearUcpConfigurations()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ucpConfigurations_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.clear();
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder removeUcpConfigurations(final int index)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.remove(index);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.remove(index);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public UcpConfiguration.Builder getUcpConfigurationsBuilder(
				final int index)
			{
				return getUcpConfigurationsFieldBuilder().getBuilder(
					index);
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public UcpConfigurationOrBuilder getUcpConfigurationsOrBuilder(
				final int index)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return ucpConfigurations_.get(index);
				}
				else
				{
					return ucpConfigurationsBuilder_.getMessageOrBuilder(index);
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public List<? extends UcpConfigurationOrBuilder>
				getUcpConfigurationsOrBuilderList()
			{
				if (ucpConfigurationsBuilder_ != null)
				{
					return ucpConfigurationsBuilder_.getMessageOrBuilderList();
				}
				else
				{
					return Collections.unmodifiableList(ucpConfigurations_);
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public UcpConfiguration.Builder addUcpConfigurationsBuilder()
			{
				return getUcpConfigurationsFieldBuilder().addBuilder(
					UcpConfiguration.getDefaultInstance());
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public UcpConfiguration.Builder addUcpConfigurationsBuilder(
				final int index)
			{
				return getUcpConfigurationsFieldBuilder().addBuilder(
					index, UcpConfiguration.getDefaultInstance());
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public List<UcpConfiguration.Builder>
				getUcpConfigurationsBuilderList()
			{
				return getUcpConfigurationsFieldBuilder().getBuilderList();
			}
			private com.google.protobuf.RepeatedFieldBuilder<
				UcpConfiguration, UcpConfiguration.Builder, UcpConfigurationOrBuilder>
				getUcpConfigurationsFieldBuilder()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ucpConfigurationsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
						UcpConfiguration, UcpConfiguration.Builder, UcpConfigurationOrBuilder>(
						ucpConfigurations_,
						((bitField0_ & 0x00000001) == 0x00000001),
						getParentForChildren(),
						isClean());
					ucpConfigurations_ = null;
				}
				return ucpConfigurationsBuilder_;
			}
		}
	}

	public interface CmdRespSetConfigurationOrBuilder
		extends com.google.protobuf.MessageOrBuilder
	{

		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		List<UcpConfiguration> getUcpConfigurationsList();
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		UcpConfiguration getUcpConfigurations(int index);
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		int getUcpConfigurationsCount();
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		List<? extends UcpConfigurationOrBuilder>
			getUcpConfigurationsOrBuilderList();
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		UcpConfigurationOrBuilder getUcpConfigurationsOrBuilder(
			int index);
	}
	public static final class CmdReqGetConfiguration extends
		com.google.protobuf.GeneratedMessage
		implements CmdReqGetConfigurationOrBuilder
	{
		// Use CmdReqGetConfiguration.newBuilder() to construct.
		// protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
		private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		@Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
		private CmdReqGetConfiguration(final Builder builder)
		{
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}
		private CmdReqGetConfiguration(final boolean noInit)
		{
		}

		private static final CmdReqGetConfiguration defaultInstance;
		public static CmdReqGetConfiguration getDefaultInstance()
		{
			return defaultInstance;
		}

		@Override
		public CmdReqGetConfiguration getDefaultInstanceForType()
		{
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor
			getDescriptor()
		{
			return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdReqGetConfiguration_descriptor;
		}

		@Override
		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
			internalGetFieldAccessorTable()
		{
			return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdReqGetConfiguration_fieldAccessorTable;
		}

		public static final int UCPCONFIGURATIONS_FIELD_NUMBER = 1;
		private List<UcpConfiguration> ucpConfigurations_;
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public List<UcpConfiguration> getUcpConfigurationsList()
		{
			return ucpConfigurations_;
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public List<? extends UcpConfigurationOrBuilder>
			getUcpConfigurationsOrBuilderList()
		{
			return ucpConfigurations_;
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public int getUcpConfigurationsCount()
		{
			return ucpConfigurations_.size();
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public UcpConfiguration getUcpConfigurations(final int index)
		{
			return ucpConfigurations_.get(index);
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public UcpConfigurationOrBuilder getUcpConfigurationsOrBuilder(
			final int index)
		{
			return ucpConfigurations_.get(index);
		}

		private void initFields()
		{
			ucpConfigurations_ = Collections.emptyList();
		}
		private byte memoizedIsInitialized = -1;
		@Override
		public final boolean isInitialized()
		{
			final byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) return isInitialized == 1;

			for (int i = 0; i < getUcpConfigurationsCount(); i++)
			{
				if (!getUcpConfigurations(i).isInitialized())
				{
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final com.google.protobuf.CodedOutputStream output)
			throws java.io.IOException
		{
			getSerializedSize();
			for (int i = 0; i < ucpConfigurations_.size(); i++)
			{
				output.writeMessage(1, ucpConfigurations_.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		@Override
		public int getSerializedSize()
		{
			final int size = memoizedSerializedSize;
			if (size != -1) return size;

			int size2 = 0;
			for (int i = 0; i < ucpConfigurations_.size(); i++)
			{
				size2 += com.google.protobuf.CodedOutputStream
					.computeMessageSize(1, ucpConfigurations_.get(i));
			}
			size2 += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size2;
			return size2;
		}

		private static final long serialVersionUID = 0L;
		@Override
		protected Object writeReplace()
			throws java.io.ObjectStreamException
		{
			return super.writeReplace();
		}

		public static final int CMDREQGETCONFIGURATION_FIELD_NUMBER = 11;
		/**
		 * <code>extend .Common.CommonCommands.CmdRequest { ... }</code>
		 */
		public static final
			com.google.protobuf.GeneratedMessage.GeneratedExtension<
				CommonCommands.CmdRequest,
				CmdReqGetConfiguration> cmdReqGetConfiguration;

		static
		{
			defaultInstance = new CmdReqGetConfiguration(true);
			defaultInstance.initFields();
			cmdReqGetConfiguration = com.google.protobuf.GeneratedMessage.newMessageScopedGeneratedExtension(
				CmdReqGetConfiguration.getDefaultInstance(),
				0,
				CmdReqGetConfiguration.class,
				CmdReqGetConfiguration.getDefaultInstance());
		}

		public static CmdReqGetConfiguration parseFrom(
			final com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static CmdReqGetConfiguration parseFrom(
			final com.google.protobuf.ByteString data,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data, extensionRegistry)
				.buildParsed();
		}
		public static CmdReqGetConfiguration parseFrom(final byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static CmdReqGetConfiguration parseFrom(
			final byte[] data,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data, extensionRegistry)
				.buildParsed();
		}
		public static CmdReqGetConfiguration parseFrom(final java.io.InputStream input)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static CmdReqGetConfiguration parseFrom(
			final java.io.InputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
		}
		public static CmdReqGetConfiguration parseDelimitedFrom(
			final java.io.InputStream input)
			throws java.io.IOException
		{
			final Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input))
			{
				return builder.buildParsed();
			}
			else
			{
				return null;
			}
		}
		public static CmdReqGetConfiguration parseDelimitedFrom(
			final java.io.InputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			final Builder builder = newBuilder();
			if (builder
				.mergeDelimitedFrom(input, extensionRegistry))
			{
				return builder.buildParsed();
			}
			else
			{
				return null;
			}
		}
		public static CmdReqGetConfiguration parseFrom(
			final com.google.protobuf.CodedInputStream input)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static CmdReqGetConfiguration parseFrom(
			final com.google.protobuf.CodedInputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
		}

		public static Builder newBuilder()
		{
			return Builder.create();
		}
		@Override
		public Builder newBuilderForType()
		{
			return newBuilder();
		}
		public static Builder newBuilder(final CmdReqGetConfiguration prototype)
		{
			return newBuilder().mergeFrom(prototype);
		}
		@Override
		public Builder toBuilder()
		{
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(
			final com.google.protobuf.GeneratedMessage.BuilderParent parent)
		{
			final Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Protobuf type {@code Common.ConfigurationCommands.CmdReqGetConfiguration}
		 */
		public static final class Builder extends
			com.google.protobuf.GeneratedMessage.Builder<Builder>
			implements CmdReqGetConfigurationOrBuilder
		{
			public static final com.google.protobuf.Descriptors.Descriptor
				getDescriptor()
			{
				return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdReqGetConfiguration_descriptor;
			}

			@Override
			protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
				internalGetFieldAccessorTable()
			{
				return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdReqGetConfiguration_fieldAccessorTable;
			}

			// Construct using CmdReqGetConfiguration.newBuilder()
			private Builder()
			{
				maybeForceBuilderInitialization();
			}

			private Builder(final BuilderParent parent)
			{
				super(parent);
				maybeForceBuilderInitialization();
			}
			private void maybeForceBuilderInitialization()
			{
				if (com.google.protobuf.GeneratedMessage
					.alwaysUseFieldBuilders)
				{
					getUcpConfigurationsFieldBuilder();
				}
			}
			private static Builder create()
			{
				return new Builder();
			}

			@Override
			public Builder clear()
			{
				super.clear();
				if (ucpConfigurationsBuilder_ == null)
				{
					ucpConfigurations_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
				}
				else
				{
					ucpConfigurationsBuilder_.clear();
				}
				return this;
			}

			@Override
			public Builder clone()
			{
				return create().mergeFrom(buildPartial());
			}

			@Override
			public com.google.protobuf.Descriptors.Descriptor
				getDescriptorForType()
			{
				return CmdReqGetConfiguration.getDescriptor();
			}

			@Override
			public CmdReqGetConfiguration getDefaultInstanceForType()
			{
				return CmdReqGetConfiguration.getDefaultInstance();
			}

			@Override
			public CmdReqGetConfiguration build()
			{
				final CmdReqGetConfiguration result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				return result;
			}
			private CmdReqGetConfiguration buildParsed()
				throws com.google.protobuf.InvalidProtocolBufferException
			{
				final CmdReqGetConfiguration result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(
						result).asInvalidProtocolBufferException();
				}
				return result;
			}

			@Override
			public CmdReqGetConfiguration buildPartial()
			{
				final CmdReqGetConfiguration result = new CmdReqGetConfiguration(
					this);
				final int from_bitField0_ = bitField0_;
				if (ucpConfigurationsBuilder_ == null)
				{
					if (((bitField0_ & 0x00000001) == 0x00000001))
					{
						ucpConfigurations_ = Collections.unmodifiableList(ucpConfigurations_);
						bitField0_ = (bitField0_ & ~0x00000001);
					}
					result.ucpConfigurations_ = ucpConfigurations_;
				}
				else
				{
					result.ucpConfigurations_ = ucpConfigurationsBuilder_.build();
				}
				onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(final com.google.protobuf.Message other)
			{
				if (other instanceof CmdReqGetConfiguration)
				{
					return mergeFrom((CmdReqGetConfiguration) other);
				}
				else
				{
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(final CmdReqGetConfiguration other)
			{
				if (other == CmdReqGetConfiguration.getDefaultInstance()) return this;
				if (ucpConfigurationsBuilder_ == null)
				{
					if (!other.ucpConfigurations_.isEmpty())
					{
						if (ucpConfigurations_.isEmpty())
						{
							ucpConfigurations_ = other.ucpConfigurations_;
							bitField0_ = (bitField0_ & ~0x00000001);
						}
						else
						{
							ensureUcpConfigurationsIsMutable();
							ucpConfigurations_.addAll(other.ucpConfigurations_);
						}
						onChanged();
					}
				}
				else
				{
					if (!other.ucpConfigurations_.isEmpty())
					{
						if (ucpConfigurationsBuilder_.isEmpty())
						{
							ucpConfigurationsBuilder_.dispose();
							ucpConfigurationsBuilder_ = null;
							ucpConfigurations_ = other.ucpConfigurations_;
							bitField0_ = (bitField0_ & ~0x00000001);
							ucpConfigurationsBuilder_ =
								com.google.protobuf.GeneratedMessage.
									alwaysUseFieldBuilders ?
									getUcpConfigurationsFieldBuilder() : null;
						}
						else
						{
							ucpConfigurationsBuilder_.addAllMessages(other.ucpConfigurations_);
						}
					}
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized()
			{
				for (int i = 0; i < getUcpConfigurationsCount(); i++)
				{
					if (!getUcpConfigurations(i).isInitialized())
					{
						return false;
					}
				}
				return true;
			}

			@Override
			public Builder mergeFrom(
				final com.google.protobuf.CodedInputStream input,
				final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException
			{
				final com.google.protobuf.UnknownFieldSet.Builder unknownFields =
					com.google.protobuf.UnknownFieldSet.newBuilder(
						this.getUnknownFields());
				while (true)
				{
					final int tag = input.readTag();
					switch (tag)
					{
						case 0:
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						default:
						{
							if (!parseUnknownField(input, unknownFields,
												   extensionRegistry, tag))
							{
								this.setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							}
							break;
						}
						case 10:
						{
							final UcpConfiguration.Builder subBuilder =
								UcpConfiguration.newBuilder();
							input.readMessage(subBuilder, extensionRegistry);
							addUcpConfigurations(subBuilder.buildPartial());
							break;
						}
					}
				}
			}

			private int bitField0_;

			private List<UcpConfiguration> ucpConfigurations_ = Collections.emptyList();
			private void ensureUcpConfigurationsIsMutable()
			{
				if (!((bitField0_ & 0x00000001) == 0x00000001))
				{
					ucpConfigurations_ = new ArrayList<UcpConfiguration>(ucpConfigurations_);
					bitField0_ |= 0x00000001;
				}
			}

			private com.google.protobuf.RepeatedFieldBuilder<
				UcpConfiguration, UcpConfiguration.Builder, UcpConfigurationOrBuilder> ucpConfigurationsBuilder_;

			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public List<UcpConfiguration> getUcpConfigurationsList()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return Collections.unmodifiableList(ucpConfigurations_);
				}
				else
				{
					return ucpConfigurationsBuilder_.getMessageList();
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public int getUcpConfigurationsCount()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return ucpConfigurations_.size();
				}
				else
				{
					return ucpConfigurationsBuilder_.getCount();
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public UcpConfiguration getUcpConfigurations(
				final int index)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return ucpConfigurations_.get(index);
				}
				else
				{
					return ucpConfigurationsBuilder_.getMessage(index);
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder setUcpConfigurations(
				final int index, final UcpConfiguration value)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.set(index, value);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.setMessage(index, value);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder setUcpConfigurations(
				final int index, final UcpConfiguration.Builder builderForValue)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.set(index, builderForValue.build());
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.setMessage(index,
														 builderForValue.build());
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(final UcpConfiguration value)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(value);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(value);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(
				final int index, final UcpConfiguration value)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(index, value);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(index, value);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(
				final UcpConfiguration.Builder builderForValue)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(builderForValue.build());
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(
				final int index, final UcpConfiguration.Builder builderForValue)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(index, builderForValue.build());
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(index,
														 builderForValue.build());
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addAllUcpConfigurations(
				final Iterable<? extends UcpConfiguration> values)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					super.addAll(values, ucpConfigurations_);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addAllMessages(values);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder clearUcpConfigurations()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ucpConfigurations_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.clear();
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder removeUcpConfigurations(final int index)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.remove(index);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.remove(index);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public UcpConfiguration.Builder getUcpConfigurationsBuilder(
				final int index)
			{
				return getUcpConfigurationsFieldBuilder().getBuilder(
					index);
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public UcpConfigurationOrBuilder getUcpConfigurationsOrBuilder(
				final int index)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return ucpConfigurations_.get(index);
				}
				else
				{
					return ucpConfigurationsBuilder_.getMessageOrBuilder(index);
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public List<? extends UcpConfigurationOrBuilder>
				getUcpConfigurationsOrBuilderList()
			{
				if (ucpConfigurationsBuilder_ != null)
				{
					return ucpConfigurationsBuilder_.getMessageOrBuilderList();
				}
				else
				{
					return Collections.unmodifiableList(ucpConfigurations_);
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public UcpConfiguration.Builder addUcpConfigurationsBuilder()
			{
				return getUcpConfigurationsFieldBuilder().addBuilder(
					UcpConfiguration.getDefaultInstance());
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public UcpConfiguration.Builder addUcpConfigurationsBuilder(
				final int index)
			{
				return getUcpConfigurationsFieldBuilder().addBuilder(
					index, UcpConfiguration.getDefaultInstance());
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public List<UcpConfiguration.Builder>
				getUcpConfigurationsBuilderList()
			{
				return getUcpConfigurationsFieldBuilder().getBuilderList();
			}
			private com.google.protobuf.RepeatedFieldBuilder<
				UcpConfiguration, UcpConfiguration.Builder, UcpConfigurationOrBuilder>
				getUcpConfigurationsFieldBuilder()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ucpConfigurationsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
						UcpConfiguration, UcpConfiguration.Builder, UcpConfigurationOrBuilder>(
						ucpConfigurations_,
						((bitField0_ & 0x00000001) == 0x00000001),
						getParentForChildren(),
						isClean());
					ucpConfigurations_ = null;
				}
				return ucpConfigurationsBuilder_;
			}
		}
	}

	public interface CmdReqGetConfigurationOrBuilder
		extends com.google.protobuf.MessageOrBuilder
	{

		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		List<UcpConfiguration> getUcpConfigurationsList();
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		UcpConfiguration getUcpConfigurations(int index);
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		int getUcpConfigurationsCount();
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		List<? extends UcpConfigurationOrBuilder>
			getUcpConfigurationsOrBuilderList();
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		UcpConfigurationOrBuilder getUcpConfigurationsOrBuilder(
			int index);
	}
	public static final class CmdRespGetConfiguration extends
		com.google.protobuf.GeneratedMessage
		implements CmdRespGetConfigurationOrBuilder
	{
		// Use CmdRespGetConfiguration.newBuilder() to construct.
		// protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
		private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		@Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
		private CmdRespGetConfiguration(final Builder builder)
		{
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}
		private CmdRespGetConfiguration(final boolean noInit)
		{
		}

		private static final CmdRespGetConfiguration defaultInstance;
		public static CmdRespGetConfiguration getDefaultInstance()
		{
			return defaultInstance;
		}

		@Override
		public CmdRespGetConfiguration getDefaultInstanceForType()
		{
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor
			getDescriptor()
		{
			return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdRespGetConfiguration_descriptor;
		}

		@Override
		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
			internalGetFieldAccessorTable()
		{
			return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdRespGetConfiguration_fieldAccessorTable;
		}

		public static final int UCPCONFIGURATIONS_FIELD_NUMBER = 1;
		private List<UcpConfiguration> ucpConfigurations_;
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public List<UcpConfiguration> getUcpConfigurationsList()
		{
			return ucpConfigurations_;
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public List<? extends UcpConfigurationOrBuilder>
			getUcpConfigurationsOrBuilderList()
		{
			return ucpConfigurations_;
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public int getUcpConfigurationsCount()
		{
			return ucpConfigurations_.size();
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public UcpConfiguration getUcpConfigurations(final int index)
		{
			return ucpConfigurations_.get(index);
		}
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		@Override
		public UcpConfigurationOrBuilder getUcpConfigurationsOrBuilder(
			final int index)
		{
			return ucpConfigurations_.get(index);
		}

		private void initFields()
		{
			ucpConfigurations_ = Collections.emptyList();
		}
		private byte memoizedIsInitialized = -1;
		@Override
		public final boolean isInitialized()
		{
			final byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) return isInitialized == 1;

			for (int i = 0; i < getUcpConfigurationsCount(); i++)
			{
				if (!getUcpConfigurations(i).isInitialized())
				{
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final com.google.protobuf.CodedOutputStream output)
			throws java.io.IOException
		{
			getSerializedSize();
			for (int i = 0; i < ucpConfigurations_.size(); i++)
			{
				output.writeMessage(1, ucpConfigurations_.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		@Override
		public int getSerializedSize()
		{
			final int size = memoizedSerializedSize;
			if (size != -1) return size;

			int size2 = 0;
			for (int i = 0; i < ucpConfigurations_.size(); i++)
			{
				size2 += com.google.protobuf.CodedOutputStream
					.computeMessageSize(1, ucpConfigurations_.get(i));
			}
			size2 += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size2;
			return size2;
		}

		private static final long serialVersionUID = 0L;
		@Override
		protected Object writeReplace()
			throws java.io.ObjectStreamException
		{
			return super.writeReplace();
		}

		public static final int CMDRESPGETCONFIGURATION_FIELD_NUMBER = 11;
		/**
		 * <code>extend .Common.CommonCommands.CmdResponse { ... }</code>
		 */
		public static final
			com.google.protobuf.GeneratedMessage.GeneratedExtension<
				CommonCommands.CmdResponse,
				CmdRespGetConfiguration> cmdRespGetConfiguration;

		static
		{
			defaultInstance = new CmdRespGetConfiguration(true);
			defaultInstance.initFields();
			cmdRespGetConfiguration = com.google.protobuf.GeneratedMessage.newMessageScopedGeneratedExtension(
				CmdRespGetConfiguration.getDefaultInstance(),
				0,
				CmdRespGetConfiguration.class,
				CmdRespGetConfiguration.getDefaultInstance());
		}

		public static CmdRespGetConfiguration parseFrom(
			final com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static CmdRespGetConfiguration parseFrom(
			final com.google.protobuf.ByteString data,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data, extensionRegistry)
				.buildParsed();
		}
		public static CmdRespGetConfiguration parseFrom(final byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static CmdRespGetConfiguration parseFrom(
			final byte[] data,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException
		{
			return newBuilder().mergeFrom(data, extensionRegistry)
				.buildParsed();
		}
		public static CmdRespGetConfiguration parseFrom(final java.io.InputStream input)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static CmdRespGetConfiguration parseFrom(
			final java.io.InputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
		}
		public static CmdRespGetConfiguration parseDelimitedFrom(
			final java.io.InputStream input)
			throws java.io.IOException
		{
			final Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input))
			{
				return builder.buildParsed();
			}
			else
			{
				return null;
			}
		}
		public static CmdRespGetConfiguration parseDelimitedFrom(
			final java.io.InputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			final Builder builder = newBuilder();
			if (builder
				.mergeDelimitedFrom(input, extensionRegistry))
			{
				return builder.buildParsed();
			}
			else
			{
				return null;
			}
		}
		public static CmdRespGetConfiguration parseFrom(
			final com.google.protobuf.CodedInputStream input)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static CmdRespGetConfiguration parseFrom(
			final com.google.protobuf.CodedInputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException
		{
			return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
		}

		public static Builder newBuilder()
		{
			return Builder.create();
		}
		@Override
		public Builder newBuilderForType()
		{
			return newBuilder();
		}
		public static Builder newBuilder(final CmdRespGetConfiguration prototype)
		{
			return newBuilder().mergeFrom(prototype);
		}
		@Override
		public Builder toBuilder()
		{
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(
			final com.google.protobuf.GeneratedMessage.BuilderParent parent)
		{
			final Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Protobuf type {@code Common.ConfigurationCommands.CmdRespGetConfiguration}
		 */
		public static final class Builder extends
			com.google.protobuf.GeneratedMessage.Builder<Builder>
			implements CmdRespGetConfigurationOrBuilder
		{
			public static final com.google.protobuf.Descriptors.Descriptor
				getDescriptor()
			{
				return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdRespGetConfiguration_descriptor;
			}

			@Override
			protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
				internalGetFieldAccessorTable()
			{
				return ConfigurationCommands.internal_static_Common_ConfigurationCommands_CmdRespGetConfiguration_fieldAccessorTable;
			}

			// Construct using CmdRespGetConfiguration.newBuilder()
			private Builder()
			{
				maybeForceBuilderInitialization();
			}

			private Builder(final BuilderParent parent)
			{
				super(parent);
				maybeForceBuilderInitialization();
			}
			private void maybeForceBuilderInitialization()
			{
				if (com.google.protobuf.GeneratedMessage
					.alwaysUseFieldBuilders)
				{
					getUcpConfigurationsFieldBuilder();
				}
			}
			private static Builder create()
			{
				return new Builder();
			}

			@Override
			public Builder clear()
			{
				super.clear();
				if (ucpConfigurationsBuilder_ == null)
				{
					ucpConfigurations_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
				}
				else
				{
					ucpConfigurationsBuilder_.clear();
				}
				return this;
			}

			@Override
			public Builder clone()
			{
				return create().mergeFrom(buildPartial());
			}

			@Override
			public com.google.protobuf.Descriptors.Descriptor
				getDescriptorForType()
			{
				return CmdRespGetConfiguration.getDescriptor();
			}

			@Override
			public CmdRespGetConfiguration getDefaultInstanceForType()
			{
				return CmdRespGetConfiguration.getDefaultInstance();
			}

			@Override
			public CmdRespGetConfiguration build()
			{
				final CmdRespGetConfiguration result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				return result;
			}
			private CmdRespGetConfiguration buildParsed()
				throws com.google.protobuf.InvalidProtocolBufferException
			{
				final CmdRespGetConfiguration result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(
						result).asInvalidProtocolBufferException();
				}
				return result;
			}

			@Override
			public CmdRespGetConfiguration buildPartial()
			{
				final CmdRespGetConfiguration result = new CmdRespGetConfiguration(
					this);
				final int from_bitField0_ = bitField0_;
				if (ucpConfigurationsBuilder_ == null)
				{
					if (((bitField0_ & 0x00000001) == 0x00000001))
					{
						ucpConfigurations_ = Collections.unmodifiableList(ucpConfigurations_);
						bitField0_ = (bitField0_ & ~0x00000001);
					}
					result.ucpConfigurations_ = ucpConfigurations_;
				}
				else
				{
					result.ucpConfigurations_ = ucpConfigurationsBuilder_.build();
				}
				onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(final com.google.protobuf.Message other)
			{
				if (other instanceof CmdRespGetConfiguration)
				{
					return mergeFrom((CmdRespGetConfiguration) other);
				}
				else
				{
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(final CmdRespGetConfiguration other)
			{
				if (other == CmdRespGetConfiguration.getDefaultInstance()) return this;
				if (ucpConfigurationsBuilder_ == null)
				{
					if (!other.ucpConfigurations_.isEmpty())
					{
						if (ucpConfigurations_.isEmpty())
						{
							ucpConfigurations_ = other.ucpConfigurations_;
							bitField0_ = (bitField0_ & ~0x00000001);
						}
						else
						{
							ensureUcpConfigurationsIsMutable();
							ucpConfigurations_.addAll(other.ucpConfigurations_);
						}
						onChanged();
					}
				}
				else
				{
					if (!other.ucpConfigurations_.isEmpty())
					{
						if (ucpConfigurationsBuilder_.isEmpty())
						{
							ucpConfigurationsBuilder_.dispose();
							ucpConfigurationsBuilder_ = null;
							ucpConfigurations_ = other.ucpConfigurations_;
							bitField0_ = (bitField0_ & ~0x00000001);
							ucpConfigurationsBuilder_ =
								com.google.protobuf.GeneratedMessage.
									alwaysUseFieldBuilders ?
									getUcpConfigurationsFieldBuilder() : null;
						}
						else
						{
							ucpConfigurationsBuilder_.addAllMessages(other.ucpConfigurations_);
						}
					}
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized()
			{
				for (int i = 0; i < getUcpConfigurationsCount(); i++)
				{
					if (!getUcpConfigurations(i).isInitialized())
					{
						return false;
					}
				}
				return true;
			}

			@Override
			public Builder mergeFrom(
				final com.google.protobuf.CodedInputStream input,
				final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException
			{
				final com.google.protobuf.UnknownFieldSet.Builder unknownFields =
					com.google.protobuf.UnknownFieldSet.newBuilder(
						this.getUnknownFields());
				while (true)
				{
					final int tag = input.readTag();
					switch (tag)
					{
						case 0:
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						default:
						{
							if (!parseUnknownField(input, unknownFields,
												   extensionRegistry, tag))
							{
								this.setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							}
							break;
						}
						case 10:
						{
							final UcpConfiguration.Builder subBuilder =
								UcpConfiguration.newBuilder();
							input.readMessage(subBuilder, extensionRegistry);
							addUcpConfigurations(subBuilder.buildPartial());
							break;
						}
					}
				}
			}

			private int bitField0_;

			private List<UcpConfiguration> ucpConfigurations_ = Collections.emptyList();
			private void ensureUcpConfigurationsIsMutable()
			{
				if (!((bitField0_ & 0x00000001) == 0x00000001))
				{
					ucpConfigurations_ = new ArrayList<UcpConfiguration>(ucpConfigurations_);
					bitField0_ |= 0x00000001;
				}
			}

			private com.google.protobuf.RepeatedFieldBuilder<
				UcpConfiguration, UcpConfiguration.Builder, UcpConfigurationOrBuilder> ucpConfigurationsBuilder_;

			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public List<UcpConfiguration> getUcpConfigurationsList()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return Collections.unmodifiableList(ucpConfigurations_);
				}
				else
				{
					return ucpConfigurationsBuilder_.getMessageList();
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public int getUcpConfigurationsCount()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return ucpConfigurations_.size();
				}
				else
				{
					return ucpConfigurationsBuilder_.getCount();
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public UcpConfiguration getUcpConfigurations(
				final int index)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return ucpConfigurations_.get(index);
				}
				else
				{
					return ucpConfigurationsBuilder_.getMessage(index);
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder setUcpConfigurations(
				final int index, final UcpConfiguration value)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.set(index, value);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.setMessage(index, value);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder setUcpConfigurations(
				final int index, final UcpConfiguration.Builder builderForValue)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.set(index, builderForValue.build());
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.setMessage(index,
														 builderForValue.build());
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(final UcpConfiguration value)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(value);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(value);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(
				final int index, final UcpConfiguration value)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(index, value);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(index, value);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(
				final UcpConfiguration.Builder builderForValue)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(builderForValue.build());
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addUcpConfigurations(
				final int index, final UcpConfiguration.Builder builderForValue)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.add(index, builderForValue.build());
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addMessage(index,
														 builderForValue.build());
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder addAllUcpConfigurations(
				final Iterable<? extends UcpConfiguration> values)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					super.addAll(values, ucpConfigurations_);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.addAllMessages(values);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder clearUcpConfigurations()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ucpConfigurations_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.clear();
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public Builder removeUcpConfigurations(final int index)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ensureUcpConfigurationsIsMutable();
					ucpConfigurations_.remove(index);
					onChanged();
				}
				else
				{
					ucpConfigurationsBuilder_.remove(index);
				}
				return this;
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public UcpConfiguration.Builder getUcpConfigurationsBuilder(
				final int index)
			{
				return getUcpConfigurationsFieldBuilder().getBuilder(
					index);
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public UcpConfigurationOrBuilder getUcpConfigurationsOrBuilder(
				final int index)
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					return ucpConfigurations_.get(index);
				}
				else
				{
					return ucpConfigurationsBuilder_.getMessageOrBuilder(index);
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			@Override
			public List<? extends UcpConfigurationOrBuilder>
				getUcpConfigurationsOrBuilderList()
			{
				if (ucpConfigurationsBuilder_ != null)
				{
					return ucpConfigurationsBuilder_.getMessageOrBuilderList();
				}
				else
				{
					return Collections.unmodifiableList(ucpConfigurations_);
				}
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public UcpConfiguration.Builder addUcpConfigurationsBuilder()
			{
				return getUcpConfigurationsFieldBuilder().addBuilder(
					UcpConfiguration.getDefaultInstance());
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public UcpConfiguration.Builder addUcpConfigurationsBuilder(
				final int index)
			{
				return getUcpConfigurationsFieldBuilder().addBuilder(
					index, UcpConfiguration.getDefaultInstance());
			}
			/**
			 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
			 */
			public List<UcpConfiguration.Builder>
				getUcpConfigurationsBuilderList()
			{
				return getUcpConfigurationsFieldBuilder().getBuilderList();
			}
			private com.google.protobuf.RepeatedFieldBuilder<
				UcpConfiguration, UcpConfiguration.Builder, UcpConfigurationOrBuilder>
				getUcpConfigurationsFieldBuilder()
			{
				if (ucpConfigurationsBuilder_ == null)
				{
					ucpConfigurationsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
						UcpConfiguration, UcpConfiguration.Builder, UcpConfigurationOrBuilder>(
						ucpConfigurations_,
						((bitField0_ & 0x00000001) == 0x00000001),
						getParentForChildren(),
						isClean());
					ucpConfigurations_ = null;
				}
				return ucpConfigurationsBuilder_;
			}
		}
	}

	public interface CmdRespGetConfigurationOrBuilder
		extends com.google.protobuf.MessageOrBuilder
	{

		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		List<UcpConfiguration> getUcpConfigurationsList();
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		UcpConfiguration getUcpConfigurations(int index);
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		int getUcpConfigurationsCount();
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		List<? extends UcpConfigurationOrBuilder>
			getUcpConfigurationsOrBuilderList();
		/**
		 * <code>repeated .Common.ConfigurationCommands.UcpConfiguration ucpConfigurations = 1;</code>
		 */
		UcpConfigurationOrBuilder getUcpConfigurationsOrBuilder(
			int index);
	}

	public static com.google.protobuf.Descriptors.FileDescriptor
		getDescriptor()
	{
		return descriptor;
	}
	private static com.google.protobuf.Descriptors.FileDescriptor
		descriptor;
	static
	{
		final String[] descriptorData =
		{"\n"
			+ "\"Common/ConfigurationCommands.proto\u0012\u001cCom"
			+ "mon.ConfigurationCommands\u001a\033Common/Comm"
			+ "onCommands.proto\"\u00dc\u0001\n\026CmdReqSetConfigura"
			+ "tion\u0012I\n"
			+ "\021ucpConfigurations\030\001 \003(\0132..Common"
			+ ".ConfigurationCommands.UcpConfiguration2"
			+ "w\n"
			+ "\026cmdReqSetConfiguration\022!.Common.C"
			+ "ommonCommands.CmdRequest\030\n"
			+ " \001(\0132"
			+ "4.Common.ConfigurationCommands.CmdReqSetC"
			+ "onfiguration\"\u00e0\001\n"
			+ "\027CmdRespSetConfiguration\022I\n"
			+ "\021ucp"
			+ "Configurations\030\001 \003(\0132..Common.Configura"
			+ "tionCommands.UcpConfiguration2z\n"
			+ "\027cmdR"
			+ "espSetConfiguration\022\".Common.CommonComm"
			+ "ands.CmdResponse\030\n"
			+ " \001(\0132"
			+ "5.Common.ConfigurationCommands.CmdRespSet"
			+ "Configuration\"\u00dc\001\n"
			+ "\026CmdReqGetConfiguration\022I\n"
			+ "\021ucpCo"
			+ "nfigurations\030\001 \003(\0132..Common.Configuratio"
			+ "nCommands.UcpConfiguration2w\n"
			+ "\026cmdReqGetCo"
			+ "nfiguration\022!.Common.CommonCommands.Cmd"
			+ "Request\030\013"
			+ " \001(\0132"
			+ "4.Common.ConfigurationCommands.CmdReqGetC"
			+ "onfiguration\"\u00e0\001\n"
			+ "\027CmdRespGetConfiguration\022I\n"
			+ "\021ucpConfigu"
			+ "rations\030\001 \003(\0132..Common.ConfigurationComm"
			+ "ands.UcpConfiguration2z\n"
			+ "\027cmdRespGetConfiguration\022\".Common.Common"
			+ "Commands.CmdResponse\030\013"
			+ " \001(\0132"
			+ "5.Common.ConfigurationCommands.CmdRespGet"
			+ "Configuration\"\244\001\n"
			+ "\020UcpConfiguration\022\026\n"
			+ "\016componentIndex\030\001"
			+ " \001(\r\022N\n"
			+ "\027configCmdResponseStatus\030\002"
			+ " \001(\0162-.Common.ConfigurationCommands."
			+ "ConfigCmdStatus\022\036\n"
			+ "\026configErrorDescription\030\003"
			+ " \001(\t*\010\010d\020\200\200\200\200\002*`\n"
			+ "\017ConfigCmdStatus\022\021\n\r"
			+ "STATUS_CFG_OK\020\000\022#\n"
			+ "\037ERROR_INVALID_CFG_CO"
			+ "MPONENT_IDX\020\001\022\025\n"
			+ "\021ERROR_INVALID_CFG\020\002B>\n"
			+ "<de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common"};
		final com.google.protobuf.Descriptors.FileDescriptor.
			InternalDescriptorAssigner assigner =
			new com.google.protobuf.Descriptors.FileDescriptor.
				InternalDescriptorAssigner()
			{
				@Override
				public com.google.protobuf.ExtensionRegistry assignDescriptors(
					final com.google.protobuf.Descriptors.FileDescriptor root)
				{
					descriptor = root;
					internal_static_Common_ConfigurationCommands_CmdReqSetConfiguration_descriptor =
						getDescriptor().getMessageTypes().get(0);
					internal_static_Common_ConfigurationCommands_CmdReqSetConfiguration_fieldAccessorTable =
						new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
							internal_static_Common_ConfigurationCommands_CmdReqSetConfiguration_descriptor,
							new String[]{"UcpConfigurations"},
							CmdReqSetConfiguration.class,
							CmdReqSetConfiguration.Builder.class);
					internal_static_Common_ConfigurationCommands_CmdRespSetConfiguration_descriptor =
						getDescriptor().getMessageTypes().get(1);
					internal_static_Common_ConfigurationCommands_CmdRespSetConfiguration_fieldAccessorTable =
						new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
							internal_static_Common_ConfigurationCommands_CmdRespSetConfiguration_descriptor,
							new String[]{"UcpConfigurations"},
							CmdRespSetConfiguration.class,
							CmdRespSetConfiguration.Builder.class);
					internal_static_Common_ConfigurationCommands_CmdReqGetConfiguration_descriptor =
						getDescriptor().getMessageTypes().get(2);
					internal_static_Common_ConfigurationCommands_CmdReqGetConfiguration_fieldAccessorTable =
						new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
							internal_static_Common_ConfigurationCommands_CmdReqGetConfiguration_descriptor,
							new String[]{"UcpConfigurations"},
							CmdReqGetConfiguration.class,
							CmdReqGetConfiguration.Builder.class);
					internal_static_Common_ConfigurationCommands_CmdRespGetConfiguration_descriptor =
						getDescriptor().getMessageTypes().get(3);
					internal_static_Common_ConfigurationCommands_CmdRespGetConfiguration_fieldAccessorTable =
						new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
							internal_static_Common_ConfigurationCommands_CmdRespGetConfiguration_descriptor,
							new String[]{"UcpConfigurations"},
							CmdRespGetConfiguration.class,
							CmdRespGetConfiguration.Builder.class);
					internal_static_Common_ConfigurationCommands_UcpConfiguration_descriptor =
						getDescriptor().getMessageTypes().get(4);
					internal_static_Common_ConfigurationCommands_UcpConfiguration_fieldAccessorTable =
						new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
							internal_static_Common_ConfigurationCommands_UcpConfiguration_descriptor,
							new String[]{"ComponentIndex",
										 "ConfigCmdResponseStatus",
										 "ConfigErrorDescription"},
							UcpConfiguration.class,
							UcpConfiguration.Builder.class);
					return null;
				}
			};
		com.google.protobuf.Descriptors.FileDescriptor.
			internalBuildGeneratedFileFrom(descriptorData,
										   new com.google.protobuf.Descriptors.FileDescriptor[]
										   {
											   CommonCommands.getDescriptor(),
										   }, assigner);
	}
	private static com.google.protobuf.Descriptors.Descriptor
		internal_static_Common_ConfigurationCommands_CmdReqSetConfiguration_descriptor;
	private static
		com.google.protobuf.GeneratedMessage.FieldAccessorTable
		internal_static_Common_ConfigurationCommands_CmdReqSetConfiguration_fieldAccessorTable;
	private static com.google.protobuf.Descriptors.Descriptor
		internal_static_Common_ConfigurationCommands_CmdRespSetConfiguration_descriptor;
	private static
		com.google.protobuf.GeneratedMessage.FieldAccessorTable
		internal_static_Common_ConfigurationCommands_CmdRespSetConfiguration_fieldAccessorTable;
	private static com.google.protobuf.Descriptors.Descriptor
		internal_static_Common_ConfigurationCommands_CmdReqGetConfiguration_descriptor;
	private static
		com.google.protobuf.GeneratedMessage.FieldAccessorTable
		internal_static_Common_ConfigurationCommands_CmdReqGetConfiguration_fieldAccessorTable;
	private static com.google.protobuf.Descriptors.Descriptor
		internal_static_Common_ConfigurationCommands_CmdRespGetConfiguration_descriptor;
	private static
		com.google.protobuf.GeneratedMessage.FieldAccessorTable
		internal_static_Common_ConfigurationCommands_CmdRespGetConfiguration_fieldAccessorTable;
	private static com.google.protobuf.Descriptors.Descriptor
		internal_static_Common_ConfigurationCommands_UcpConfiguration_descriptor;
	private static
		com.google.protobuf.GeneratedMessage.FieldAccessorTable
		internal_static_Common_ConfigurationCommands_UcpConfiguration_fieldAccessorTable;
}
