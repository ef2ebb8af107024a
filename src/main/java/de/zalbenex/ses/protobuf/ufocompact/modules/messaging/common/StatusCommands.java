/*
 * Defines protobuf message types for a get-status command: a request carrying a list of Status
 * entries, a response carrying a list of Status entries, and the StatusCmdStatus result enum. The
 * request and response are attached as extension number 12 to CommonCommands.CmdRequest and
 * CmdResponse. Builders collect field values, and build or buildPartial turns them into immutable
 * messages that writeTo and getSerializedSize encode. Every parseFrom variant runs
 * Builder.mergeFrom(CodedInputStream) and then buildParsed. Descriptors and accessor tables are
 * shared static state filled once by the outer static block; the nested classes read them, and
 * callers must pass a registry through registerAllExtensions for these extensions to parse as
 * typed messages.
 */
package de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common;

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
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.util.Collections;

/**
 * Holder that is never instantiated; its only state is the static file descriptor and the
 * per-message descriptors and accessor tables set by the static block at the end.
 */
public final class StatusCommands {

	private StatusCommands() {
	}

	/**
	 * Adds both extensions to the registry. When CmdRequest or CmdResponse bytes are parsed with a
	 * registry lacking them, field 12 is kept as raw unknown-field bytes rather than as a
	 * CmdReqGetStatus or CmdRespGetStatus.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
		registry.add(CmdReqGetStatus.cmdReqGetStatus);
		registry.add(CmdRespGetStatus.cmdRespGetStatus);
	}

	/**
	 * Result codes for one status entry. Each constant carries two numbers: index, its position in
	 * the descriptor's value list, and value, the number written on the wire; here both happen to
	 * be equal.
	 */
	public enum StatusCmdStatus implements ProtocolMessageEnum {
		STATUS_OK(0, 0),
		ERROR_INVALID_STATUS_COMPONENT_IDX(1, 1),
		ERROR_INVALID_STATUS_EXTENSION(2, 2), ;

		public static final int STATUS_OK_VALUE = 0;
		public static final int ERROR_INVALID_STATUS_COMPONENT_IDX_VALUE = 1;
		public static final int ERROR_INVALID_STATUS_EXTENSION_VALUE = 2;

		/**
		 * Wire number that Status.writeTo emits with writeEnum and that getSerializedSize sizes.
		 */
		public final int getNumber() {
			return value;
		}

		/**
		 * Maps a wire number back to a constant and returns null for any number without a
		 * constant, for example 7. Status.Builder's parser relies on that null to keep the number
		 * as an unknown field.
		 */
		public static StatusCmdStatus valueOf(int value) {
			switch (value) {
			case 0:
				return STATUS_OK;
			case 1:
				return ERROR_INVALID_STATUS_COMPONENT_IDX;
			case 2:
				return ERROR_INVALID_STATUS_EXTENSION;
			default:
				return null;
			}
		}

		public static Internal.EnumLiteMap<StatusCmdStatus> internalGetValueMap() {
			return internalValueMap;
		}

		/**
		 * Lookup object handed to the library through internalGetValueMap so that library code can
		 * turn wire numbers into constants; it delegates to valueOf(int), so unknown numbers also
		 * give null there.
		 */
		private static Internal.EnumLiteMap<StatusCmdStatus> internalValueMap = new Internal.EnumLiteMap<StatusCmdStatus>() {
			public StatusCmdStatus findValueByNumber(int number) {
				return StatusCmdStatus.valueOf(number);
			}
		};

		/**
		 * Uses index, not the wire number, to pick the descriptor value, so index must match the
		 * constant's position in the descriptor.
		 */
		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		/**
		 * Takes the first enum type of the file descriptor; reading it runs the outer static
		 * initializer if it has not run yet.
		 */
		public static final Descriptors.EnumDescriptor getDescriptor() {
			return StatusCommands.getDescriptor().getEnumTypes().get(0);
		}

		/**
		 * Order must follow the descriptor's value order, because valueOf(EnumValueDescriptor)
		 * picks from this array by the descriptor's index.
		 */
		private static final StatusCmdStatus[] VALUES = {
			STATUS_OK,
			ERROR_INVALID_STATUS_COMPONENT_IDX,
			ERROR_INVALID_STATUS_EXTENSION,
		};

		/**
		 * Rejects a value descriptor from any other enum type with IllegalArgumentException;
		 * otherwise a descriptor at index 2 yields ERROR_INVALID_STATUS_EXTENSION.
		 */
		public static StatusCmdStatus valueOf(Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private StatusCmdStatus(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}

	/**
	 * Immutable request message with one repeated field, statusRequests (field 1), holding Status
	 * entries; it is encoded as one length-delimited record per entry.
	 */
	public static final class CmdReqGetStatus extends GeneratedMessage
			implements CmdReqGetStatusOrBuilder {
		// Use CmdReqGetStatus.newBuilder() to construct.
		// protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
		private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		/**
		 * Returns the unknown fields captured from the builder when the message was built; the
		 * default instance keeps the empty set it was initialized with.
		 */
		@Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
		/**
		 * Captures the builder's unknown fields; the list field is filled afterwards by
		 * Builder.buildPartial, not here.
		 */
		private CmdReqGetStatus(Builder builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Used only to create the default instance; the list stays null until the static block
		 * calls initFields.
		 */
		private CmdReqGetStatus(boolean noInit) {
		}

		/**
		 * Shared empty message created in the static block; Builder.mergeFrom compares against it
		 * by identity to skip merging.
		 */
		private static final CmdReqGetStatus defaultInstance;

		public static CmdReqGetStatus getDefaultInstance() {
			return defaultInstance;
		}

		public CmdReqGetStatus getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Reads a static field of the outer class, so the outer static initializer has run before
		 * any descriptor is returned.
		 */
		public static final Descriptors.Descriptor getDescriptor() {
			return StatusCommands.internal_static_Common_StatusCommands_CmdReqGetStatus_descriptor;
		}

		/**
		 * Table the reflective field API of GeneratedMessage uses to reach this message's
		 * accessors.
		 */
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return StatusCommands.internal_static_Common_StatusCommands_CmdReqGetStatus_fieldAccessorTable;
		}

		// repeated .Common.StatusCommands.Status statusRequests = 1
		public static final int STATUSREQUESTS_FIELD_NUMBER = 1;
		/**
		 * Holds either the empty list, a list buildPartial wrapped as unmodifiable, a list taken
		 * over from another built message, or the list built by the field builder; it is never
		 * changed after construction.
		 */
		private java.util.List<Status> statusRequests_;

		/**
		 * Hands out the stored list itself without a copy; message and builder share this accessor
		 * through CmdReqGetStatusOrBuilder.
		 */
		public java.util.List<Status> getStatusRequestsList() {
			return statusRequests_;
		}

		public java.util.List<? extends StatusOrBuilder> getStatusRequestsOrBuilderList() {
			return statusRequests_;
		}

		public int getStatusRequestsCount() {
			return statusRequests_.size();
		}

		/**
		 * Indexes the stored list directly, so an index outside 0 to count minus 1 throws
		 * IndexOutOfBoundsException.
		 */
		public Status getStatusRequests(int index) {
			return statusRequests_.get(index);
		}

		public StatusOrBuilder getStatusRequestsOrBuilder(int index) {
			return statusRequests_.get(index);
		}

		/**
		 * Only the default instance goes through initFields; built instances get their list from
		 * the builder.
		 */
		private void initFields() {
			statusRequests_ = Collections.emptyList();
		}

		/**
		 * Cache with three states: -1 not yet checked, 0 false, 1 true. Caching is sound because
		 * the message cannot change after it is built.
		 */
		private byte memoizedIsInitialized = -1;

		/**
		 * A request counts as initialized only when every entry does; Status.isInitialized checks
		 * nothing but its extensions, so an empty list always passes.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			for (int i = 0; i < getStatusRequestsCount(); i++) {
				if (!getStatusRequests(i).isInitialized()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Calls getSerializedSize first so that this message's size, and through it the nested
		 * sizes, are memoized before the length prefixes are written. Each entry is written as tag
		 * 10 plus a length and its bytes, and unknown fields follow at the end.
		 */
		public void writeTo(CodedOutputStream output) throws java.io.IOException {
			getSerializedSize();
			for (int i = 0; i < statusRequests_.size(); i++) {
				output.writeMessage(1, statusRequests_.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 means the size has not been computed; any other value is reused as is.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Sums the entries' encoded sizes plus the unknown fields. Example: two entries that each
		 * set only componentIndex 3 encode to 2 bytes each (tag 8, value 3); each entry then costs
		 * 1 tag byte plus 1 length byte plus 2, so the total is 8.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			for (int i = 0; i < statusRequests_.size(); i++) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(1, statusRequests_.get(i));
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		/**
		 * Java serialization goes through the library's replacement object instead of these
		 * fields.
		 */
		@Override
		protected Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Each parse variant starts from a fresh builder, merges the input and finishes with
		 * buildParsed, so an entry whose extensions are not initialized surfaces as
		 * InvalidProtocolBufferException.
		 */
		public static CmdReqGetStatus parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CmdReqGetStatus parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static CmdReqGetStatus parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CmdReqGetStatus parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static CmdReqGetStatus parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CmdReqGetStatus parseFrom(java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads a varint length prefix and then that many bytes. It returns null when
		 * mergeDelimitedFrom reports that the stream was already at its end before the first byte.
		 */
		public static CmdReqGetStatus parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static CmdReqGetStatus parseDelimitedFrom(java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static CmdReqGetStatus parseFrom(CodedInputStream input)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CmdReqGetStatus parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Each call returns a new, empty builder; builders are not shared.
		 */
		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Copies the prototype through mergeFrom; because the new builder's list starts empty, it
		 * takes over the prototype's list without copying until the first edit.
		 */
		public static Builder newBuilder(CmdReqGetStatus prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Creates a builder tied to a parent builder; the parent's parent-related base logic is
		 * handed the reference through super(parent).
		 */
		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		/**
		 * Mutable counterpart of CmdReqGetStatus. The repeated field lives in one of two modes: a
		 * plain list (statusRequests_) or a RepeatedFieldBuilder (statusRequestsBuilder_). Once
		 * the field builder exists the plain list is set to null, and every accessor branches on
		 * which one is in use.
		 */
		public static final class Builder extends GeneratedMessage.Builder<Builder>
				implements CmdReqGetStatusOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return StatusCommands.internal_static_Common_StatusCommands_CmdReqGetStatus_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return StatusCommands.internal_static_Common_StatusCommands_CmdReqGetStatus_fieldAccessorTable;
			}

			// Construct using StatusCommands.CmdReqGetStatus.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			/**
			 * Builder owned by a parent builder; super(parent) lets edits here reach the parent
			 * through onChanged.
			 */
			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * When the library's alwaysUseFieldBuilders flag is set, the builder switches to
			 * field-builder mode at once instead of on first nested-builder access.
			 */
			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
					getStatusRequestsFieldBuilder();
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Resets to no entries while keeping the current mode: in list mode the list goes back
			 * to the shared empty list with the ownership bit cleared, in field-builder mode the
			 * field builder is emptied.
			 */
			public Builder clear() {
				super.clear();
				if (statusRequestsBuilder_ == null) {
					statusRequests_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
				} else {
					statusRequestsBuilder_.clear();
				}
				return this;
			}

			/**
			 * Copies by building a partial message and merging it into a new builder, so both
			 * builders share the frozen list until one of them edits it.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return CmdReqGetStatus.getDescriptor();
			}

			public CmdReqGetStatus getDefaultInstanceForType() {
				return CmdReqGetStatus.getDefaultInstance();
			}

			/**
			 * Throws UninitializedMessageException when an entry's extensions are not initialized;
			 * buildPartial skips this check.
			 */
			public CmdReqGetStatus build() {
				CmdReqGetStatus result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Same check as build, but converts the failure to InvalidProtocolBufferException so
			 * the parse methods only report parse errors.
			 */
			private CmdReqGetStatus buildParsed() throws InvalidProtocolBufferException {
				CmdReqGetStatus result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Hands the list to the new message and freezes it from the builder's side, so later
			 * edits to this builder never reach the built message.
			 */
			public CmdReqGetStatus buildPartial() {
				CmdReqGetStatus result = new CmdReqGetStatus(this);
				int from_bitField0_ = bitField0_;
				if (statusRequestsBuilder_ == null) {
					// When this builder owns a mutable list, it is wrapped as unmodifiable and the
					// ownership bit is cleared; the next edit then copies it first through
					// ensureStatusRequestsIsMutable.
					if (((bitField0_ & 0x00000001) == 0x00000001)) {
						statusRequests_ = Collections.unmodifiableList(statusRequests_);
						bitField0_ = (bitField0_ & ~0x00000001);
					}
					result.statusRequests_ = statusRequests_;
				} else {
					// In field-builder mode the field builder produces the message's list.
					result.statusRequests_ = statusRequestsBuilder_.build();
				}
				// Lets the base class note that a message was built from this builder.
				onBuilt();
				return result;
			}

			/**
			 * A CmdReqGetStatus goes to the typed merge; any other Message goes through the base
			 * class's descriptor-based merge.
			 */
			public Builder mergeFrom(Message other) {
				if (other instanceof CmdReqGetStatus) {
					return mergeFrom((CmdReqGetStatus) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Appends other's entries after the existing ones; for example [A] merged with [B, C]
			 * gives [A, B, C]. Merging the default instance returns at once without changes.
			 */
			public Builder mergeFrom(CmdReqGetStatus other) {
				if (other == CmdReqGetStatus.getDefaultInstance())
					return this;
				if (statusRequestsBuilder_ == null) {
					if (!other.statusRequests_.isEmpty()) {
						// If nothing is stored yet, takes over other's list instead of copying it;
						// the ownership bit is cleared so the first later edit copies it.
						if (statusRequests_.isEmpty()) {
							statusRequests_ = other.statusRequests_;
							bitField0_ = (bitField0_ & ~0x00000001);
						} else {
							// Otherwise makes sure this builder owns a mutable copy before
							// appending.
							ensureStatusRequestsIsMutable();
							statusRequests_.addAll(other.statusRequests_);
						}
						onChanged();
					}
				} else {
					if (!other.statusRequests_.isEmpty()) {
						// An empty field builder is dropped and other's list is adopted as the
						// plain list, the same shortcut as in list mode; the field builder is
						// recreated only when alwaysUseFieldBuilders is set.
						if (statusRequestsBuilder_.isEmpty()) {
							statusRequestsBuilder_.dispose();
							statusRequestsBuilder_ = null;
							statusRequests_ = other.statusRequests_;
							bitField0_ = (bitField0_ & ~0x00000001);
							statusRequestsBuilder_ =
								GeneratedMessage.alwaysUseFieldBuilders
									? getStatusRequestsFieldBuilder() : null;
						} else {
							// A non-empty field builder receives copies of other's entries at its
							// end.
							statusRequestsBuilder_.addAllMessages(other.statusRequests_);
						}
					}
				}
				// Unknown fields from other are merged in as well, regardless of the list mode.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Same rule as the message's isInitialized, but recomputed on every call because a
			 * builder can change.
			 */
			public final boolean isInitialized() {
				for (int i = 0; i < getStatusRequestsCount(); i++) {
					if (!getStatusRequests(i).isInitialized()) {
						return false;
					}
				}
				return true;
			}

			/**
			 * Reads tags until the input ends or an end-group tag appears. Known field 1 is added
			 * as an entry; any other tag goes to parseUnknownField. Unknown fields are saved back
			 * only when the loop returns, so if reading throws partway, entries already added stay
			 * but the unknown fields read in this call are not kept.
			 */
			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					// Tag 0 means the end of the input or of the current length-limited nested
					// message.
					case 0:
						this.setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					// parseUnknownField returns false on an end-group tag, which ends this
					// message; otherwise the field has been stored and the loop continues.
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry,
								tag)) {
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						}
						break;
					}
					// Tag 10 is field number 1 with wire type 2 (1 shifted left by 3, or 2), the
					// length-delimited form used for nested messages.
					case 10: {
						Status.Builder subBuilder = Status.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						// The nested entry is built without an initialization check; the check
						// happens once for the whole request in buildParsed.
						addStatusRequests(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

			/**
			 * Bit 0x1 is set only while statusRequests_ is an ArrayList owned by this builder;
			 * when clear, the list may be shared and must be copied before any change.
			 */
			private int bitField0_;

			// repeated .Common.StatusCommands.Status statusRequests = 1
			private java.util.List<Status> statusRequests_ = Collections.emptyList();

			/**
			 * Copy-on-write step: copies the current list into a new ArrayList and sets the
			 * ownership bit, so a list shared with a built message or taken from another message
			 * is never changed in place.
			 */
			private void ensureStatusRequestsIsMutable() {
				if (!((bitField0_ & 0x00000001) == 0x00000001)) {
					statusRequests_ = new java.util.ArrayList<Status>(statusRequests_);
					bitField0_ |= 0x00000001;
				}
			}

			/**
			 * Null while in list mode; once created it replaces statusRequests_ for the rest of
			 * the builder's life, apart from the reset in mergeFrom.
			 */
			private RepeatedFieldBuilder<Status, Status.Builder, StatusOrBuilder> statusRequestsBuilder_;

			/**
			 * Returns a read-only view in list mode so callers cannot bypass the ownership bit by
			 * editing the list directly.
			 */
			public java.util.List<Status> getStatusRequestsList() {
				if (statusRequestsBuilder_ == null) {
					return java.util.Collections
							.unmodifiableList(statusRequests_);
				} else {
					return statusRequestsBuilder_.getMessageList();
				}
			}

			public int getStatusRequestsCount() {
				if (statusRequestsBuilder_ == null) {
					return statusRequests_.size();
				} else {
					return statusRequestsBuilder_.getCount();
				}
			}

			public Status getStatusRequests(int index) {
				if (statusRequestsBuilder_ == null) {
					return statusRequests_.get(index);
				} else {
					return statusRequestsBuilder_.getMessage(index);
				}
			}

			/**
			 * Replaces the entry at index, which must already exist; null is rejected in list mode
			 * here and left to the field builder in the other mode.
			 */
			public Builder setStatusRequests(int index, Status value) {
				if (statusRequestsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureStatusRequestsIsMutable();
					statusRequests_.set(index, value);
					onChanged();
				} else {
					statusRequestsBuilder_.setMessage(index, value);
				}
				return this;
			}

			/**
			 * Builds the given builder right away, so later changes to builderForValue are not
			 * seen by this builder, and build throws if its extensions are not initialized.
			 */
			public Builder setStatusRequests(int index, Status.Builder builderForValue) {
				if (statusRequestsBuilder_ == null) {
					ensureStatusRequestsIsMutable();
					statusRequests_.set(index, builderForValue.build());
					onChanged();
				} else {
					statusRequestsBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}

			/**
			 * Appends one entry; null throws NullPointerException before the list is touched, so a
			 * rejected call leaves the list unchanged.
			 */
			public Builder addStatusRequests(Status value) {
				if (statusRequestsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureStatusRequestsIsMutable();
					statusRequests_.add(value);
					onChanged();
				} else {
					statusRequestsBuilder_.addMessage(value);
				}
				return this;
			}

			/**
			 * Inserts at index and shifts later entries right; index may equal the current count
			 * to append.
			 */
			public Builder addStatusRequests(int index, Status value) {
				if (statusRequestsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureStatusRequestsIsMutable();
					statusRequests_.add(index, value);
					onChanged();
				} else {
					statusRequestsBuilder_.addMessage(index, value);
				}
				return this;
			}

			/**
			 * Appends a snapshot built from builderForValue; the builder itself is not kept.
			 */
			public Builder addStatusRequests(Status.Builder builderForValue) {
				if (statusRequestsBuilder_ == null) {
					ensureStatusRequestsIsMutable();
					statusRequests_.add(builderForValue.build());
					onChanged();
				} else {
					statusRequestsBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}

			public Builder addStatusRequests(int index, Status.Builder builderForValue) {
				if (statusRequestsBuilder_ == null) {
					ensureStatusRequestsIsMutable();
					statusRequests_.add(index, builderForValue.build());
					onChanged();
				} else {
					statusRequestsBuilder_
							.addMessage(index, builderForValue.build());
				}
				return this;
			}

			/**
			 * Appends every element through the base builder's addAll helper after making the list
			 * mutable; in field-builder mode the field builder appends them.
			 */
			public Builder addAllStatusRequests(Iterable<? extends Status> values) {
				if (statusRequestsBuilder_ == null) {
					ensureStatusRequestsIsMutable();
					super.addAll(values, statusRequests_);
					onChanged();
				} else {
					statusRequestsBuilder_.addAllMessages(values);
				}
				return this;
			}

			/**
			 * Drops all entries; in list mode this also gives up ownership by returning to the
			 * shared empty list.
			 */
			public Builder clearStatusRequests() {
				if (statusRequestsBuilder_ == null) {
					statusRequests_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
					onChanged();
				} else {
					statusRequestsBuilder_.clear();
				}
				return this;
			}

			/**
			 * Removes the entry at index and shifts later entries left; an index out of range
			 * throws.
			 */
			public Builder removeStatusRequests(int index) {
				if (statusRequestsBuilder_ == null) {
					ensureStatusRequestsIsMutable();
					statusRequests_.remove(index);
					onChanged();
				} else {
					statusRequestsBuilder_.remove(index);
				}
				return this;
			}

			/**
			 * Switches the builder to field-builder mode for good and returns a live nested
			 * builder; edits to it show up in this builder's result.
			 */
			public Status.Builder getStatusRequestsBuilder(int index) {
				return getStatusRequestsFieldBuilder().getBuilder(index);
			}

			/**
			 * Returns the stored message in list mode, or whatever the field builder holds for
			 * that position otherwise.
			 */
			public StatusOrBuilder getStatusRequestsOrBuilder(int index) {
				if (statusRequestsBuilder_ == null) {
					return statusRequests_.get(index);
				} else {
					return statusRequestsBuilder_.getMessageOrBuilder(index);
				}
			}

			public java.util.List<? extends StatusOrBuilder> getStatusRequestsOrBuilderList() {
				if (statusRequestsBuilder_ != null) {
					return statusRequestsBuilder_.getMessageOrBuilderList();
				} else {
					return java.util.Collections
							.unmodifiableList(statusRequests_);
				}
			}

			/**
			 * Appends a new entry starting from Status's default instance and returns its nested
			 * builder for in-place editing.
			 */
			public Status.Builder addStatusRequestsBuilder() {
				return getStatusRequestsFieldBuilder().addBuilder(
						Status.getDefaultInstance());
			}

			public Status.Builder addStatusRequestsBuilder(int index) {
				return getStatusRequestsFieldBuilder().addBuilder(index,
						Status.getDefaultInstance());
			}

			/**
			 * Also forces field-builder mode; the returned list covers the nested builders of all
			 * entries.
			 */
			public java.util.List<Status.Builder> getStatusRequestsBuilderList() {
				return getStatusRequestsFieldBuilder().getBuilderList();
			}

			/**
			 * Creates the field builder on first use from the current list. It passes whether this
			 * builder owns the list, so the field builder knows if it may change it in place, and
			 * passes the parent and clean state for change notification.
			 */
			private RepeatedFieldBuilder<Status, Status.Builder, StatusOrBuilder> getStatusRequestsFieldBuilder() {
				if (statusRequestsBuilder_ == null) {
					statusRequestsBuilder_ = new RepeatedFieldBuilder<Status, Status.Builder, StatusOrBuilder>(
							statusRequests_, ((bitField0_ & 0x00000001) == 0x00000001),
							getParentForChildren(), isClean());
					// Clears the plain list so that only the field builder holds the entries from
					// now on.
					statusRequests_ = null;
				}
				return statusRequestsBuilder_;
			}
		}

		/**
		 * Field number under which this message is attached to CmdRequest.
		 */
		public static final int CMDREQGETSTATUS_FIELD_NUMBER = 12;
		/**
		 * Extension handle on CommonCommands.CmdRequest whose value type is CmdReqGetStatus;
		 * registerAllExtensions adds it to a registry.
		 */
		public static final GeneratedMessage.GeneratedExtension<CommonCommands.CmdRequest, CmdReqGetStatus> cmdReqGetStatus;

		static {
			// The default instance must exist before the extension is created, since the next step
			// passes it both as the scope and as the extension's default value.
			defaultInstance = new CmdReqGetStatus(true);
			defaultInstance.initFields();
			cmdReqGetStatus = GeneratedMessage.newMessageScopedGeneratedExtension(getDefaultInstance(), 0,
					CmdReqGetStatus.class, getDefaultInstance());
		}
	}

	/**
	 * Read-only view shared by CmdReqGetStatus and its Builder, so code can read entries from
	 * either without building first.
	 */
	public interface CmdReqGetStatusOrBuilder extends
			com.google.protobuf.MessageOrBuilder {

		// repeated .Common.StatusCommands.Status statusRequests = 1
		java.util.List<Status> getStatusRequestsList();

		Status getStatusRequests(int index);

		int getStatusRequestsCount();

		java.util.List<? extends StatusOrBuilder> getStatusRequestsOrBuilderList();

		StatusOrBuilder getStatusRequestsOrBuilder(int index);
	}

	/**
	 * Extendable message for one status entry with three optional fields. Each field has a bit in
	 * bitField0_: 0x1 componentIndex, 0x2 statusCmdStatus, 0x4 statusCmdErrorDescription; a field
	 * is written only when its bit is set.
	 */
	public static final class Status extends GeneratedMessage.ExtendableMessage<Status>
			implements StatusOrBuilder {
		// Use Status.newBuilder() to construct.
		// protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
		private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		@Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
		/**
		 * Captures the builder's unknown fields; values, has-bits and extensions arrive through
		 * super(builder) and buildPartial.
		 */
		private Status(Builder builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Only for the default instance, whose defaults initFields sets in the static block.
		 */
		private Status(boolean noInit) {
		}

		/**
		 * Shared instance with no fields set; Builder.mergeFrom returns early when handed this
		 * exact object.
		 */
		private static final Status defaultInstance;

		public static Status getDefaultInstance() {
			return defaultInstance;
		}

		public Status getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return StatusCommands.internal_static_Common_StatusCommands_Status_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return StatusCommands.internal_static_Common_StatusCommands_Status_fieldAccessorTable;
		}

		/**
		 * Presence bits that the hasX methods test and writeTo and getSerializedSize consult.
		 */
		private int bitField0_;
		// optional uint32 componentIndex = 1;
		public static final int COMPONENTINDEX_FIELD_NUMBER = 1;
		/**
		 * uint32 stored in a Java int, so wire values of 2^31 and above read back as negative
		 * numbers; for example 4294967295 on the wire reads as -1.
		 */
		private int componentIndex_;

		public boolean hasComponentIndex() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * Gives 0 when the field is unset; hasComponentIndex tells 0 set explicitly apart from
		 * unset.
		 */
		public int getComponentIndex() {
			return componentIndex_;
		}

		// optional .Common.StatusCommands.StatusCmdStatus statusCmdStatus = 2
		public static final int STATUSCMDSTATUS_FIELD_NUMBER = 2;
		private StatusCmdStatus statusCmdStatus_;

		public boolean hasStatusCmdStatus() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * Gives STATUS_OK when unset, so a missing status and an explicit STATUS_OK differ only in
		 * hasStatusCmdStatus.
		 */
		public StatusCmdStatus getStatusCmdStatus() {
			return statusCmdStatus_;
		}

		// optional string statusCmdErrorDescription = 3
		public static final int STATUSCMDERRORDESCRIPTION_FIELD_NUMBER = 3;
		/**
		 * Holds either a String or the raw ByteString read from the wire; the accessors below
		 * convert between them and cache the result.
		 */
		private Object statusCmdErrorDescription_;

		public boolean hasStatusCmdErrorDescription() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		/**
		 * Decodes UTF-8 on first read. The String is cached only when the bytes are valid UTF-8;
		 * invalid bytes keep their raw form, so each call decodes again (with replacement
		 * characters) and serialization writes the original bytes unchanged.
		 */
		public String getStatusCmdErrorDescription() {
			Object ref = statusCmdErrorDescription_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					statusCmdErrorDescription_ = s;
				}
				return s;
			}
		}

		/**
		 * Encodes a String to UTF-8 once and caches the bytes, so getSerializedSize and writeTo,
		 * which both call this, use the same encoding.
		 */
		private ByteString getStatusCmdErrorDescriptionBytes() {
			Object ref = statusCmdErrorDescription_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				statusCmdErrorDescription_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/**
		 * Defaults for the default instance: 0, STATUS_OK and the empty string.
		 */
		private void initFields() {
			componentIndex_ = 0;
			statusCmdStatus_ = StatusCmdStatus.STATUS_OK;
			statusCmdErrorDescription_ = "";
		}

		private byte memoizedIsInitialized = -1;

		/**
		 * With no required fields, initialization depends only on the extensions; the result is
		 * cached in memoizedIsInitialized.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			if (!extensionsAreInitialized()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes set fields in number order, then extensions, then unknown fields;
		 * getSerializedSize runs first so the cached sizes exist before writing.
		 */
		public void writeTo(CodedOutputStream output) throws java.io.IOException {
			getSerializedSize();
			// Writer that walks the message's extensions in number order and emits them as
			// writeUntil is asked to.
			GeneratedMessage.ExtendableMessage<Status>.ExtensionWriter extensionWriter = newExtensionWriter();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeUInt32(1, componentIndex_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeEnum(2, statusCmdStatus_.getNumber());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeBytes(3, getStatusCmdErrorDescriptionBytes());
			}
			// 536870912 is 2^29, one above the largest allowed protobuf field number, so every
			// remaining extension is written here.
			extensionWriter.writeUntil(536870912, output);
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Sums only set fields plus extensions and unknown fields. Example: componentIndex 3,
		 * status ERROR_INVALID_STATUS_EXTENSION and description "ab" take 2 + 2 + (1 tag + 1
		 * length + 2) = 8 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt32Size(1, componentIndex_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(2,
						statusCmdStatus_.getNumber());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(3, getStatusCmdErrorDescriptionBytes());
			}
			size += extensionsSerializedSize();
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		@Override
		protected Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * All parse variants share one path: fresh builder, mergeFrom, then buildParsed, which
		 * reports uninitialized extensions as InvalidProtocolBufferException.
		 */
		public static Status parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Status parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static Status parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Status parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static Status parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Status parseFrom(java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Returns null when the stream ends before a length prefix is read; otherwise reads
		 * exactly the prefixed number of bytes.
		 */
		public static Status parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static Status parseDelimitedFrom(java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static Status parseFrom(CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Status parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Copies only the set fields, extensions and unknown fields of the prototype into a new
		 * builder.
		 */
		public static Builder newBuilder(Status prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		/**
		 * Mutable counterpart of Status; its bitField0_ uses the same three presence bits as the
		 * message, and extension values are held by ExtendableBuilder.
		 */
		public static final class Builder extends GeneratedMessage.ExtendableBuilder<Status, Builder>
				implements StatusOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return StatusCommands.internal_static_Common_StatusCommands_Status_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return StatusCommands.internal_static_Common_StatusCommands_Status_fieldAccessorTable;
			}

			// Construct using StatusCommands.Status.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * Status has no nested message fields, so there is no field builder to create here.
			 */
			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Resets each field to its default and clears its bit, so hasX is false again for all
			 * three; super.clear also resets extensions and unknown fields.
			 */
			public Builder clear() {
				super.clear();
				componentIndex_ = 0;
				bitField0_ = (bitField0_ & ~0x00000001);
				statusCmdStatus_ = StatusCmdStatus.STATUS_OK;
				bitField0_ = (bitField0_ & ~0x00000002);
				statusCmdErrorDescription_ = "";
				bitField0_ = (bitField0_ & ~0x00000004);
				return this;
			}

			/**
			 * Copies by building a partial Status and merging it into a new builder; the
			 * description object is shared, which is harmless since both String and ByteString are
			 * immutable.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return Status.getDescriptor();
			}

			public Status getDefaultInstanceForType() {
				return Status.getDefaultInstance();
			}

			/**
			 * Fails with UninitializedMessageException only when extensions are not initialized,
			 * since the three fields are optional.
			 */
			public Status build() {
				Status result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Parse-side variant of build that turns the same failure into
			 * InvalidProtocolBufferException.
			 */
			private Status buildParsed() throws InvalidProtocolBufferException {
				Status result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Copies every value but carries over only the has-bits that are set; an unset field
			 * already holds its default because the setters and clearers keep value and bit in
			 * step.
			 */
			public Status buildPartial() {
				Status result = new Status(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.componentIndex_ = componentIndex_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.statusCmdStatus_ = statusCmdStatus_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				// The String or ByteString object is shared with the message rather than
				// converted.
				result.statusCmdErrorDescription_ = statusCmdErrorDescription_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			/**
			 * Typed merge for Status; other message types fall back to the base class's
			 * descriptor-based merge.
			 */
			public Builder mergeFrom(Message other) {
				if (other instanceof Status) {
					return mergeFrom((Status) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites only the fields that other has set. Example: this has componentIndex 1
			 * and status STATUS_OK, other has only componentIndex 5; the result has componentIndex
			 * 5 and keeps STATUS_OK.
			 */
			public Builder mergeFrom(Status other) {
				if (other == Status.getDefaultInstance())
					return this;
				if (other.hasComponentIndex()) {
					setComponentIndex(other.getComponentIndex());
				}
				if (other.hasStatusCmdStatus()) {
					setStatusCmdStatus(other.getStatusCmdStatus());
				}
				if (other.hasStatusCmdErrorDescription()) {
					setStatusCmdErrorDescription(other.getStatusCmdErrorDescription());
				}
				// Extension values and unknown fields from other are merged after the regular
				// fields.
				this.mergeExtensionFields(other);
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Checks only extensions, recomputed on every call because the builder can change.
			 */
			public final boolean isInitialized() {
				if (!extensionsAreInitialized()) {
					return false;
				}
				return true;
			}

			/**
			 * Reads tags until input ends or an end-group tag; tags 8, 16 and 26 fill the three
			 * fields, and every other tag, extensions included, goes to parseUnknownField with the
			 * registry.
			 */
			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry,
								tag)) {
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						}
						break;
					}
					// Tag 8 is field 1 as a varint (1 shifted left by 3, wire type 0).
					case 8: {
						bitField0_ |= 0x00000001;
						componentIndex_ = input.readUInt32();
						break;
					}
					// Tag 16 is field 2 as a varint; the number is mapped through
					// StatusCmdStatus.valueOf.
					case 16: {
						int rawValue = input.readEnum();
						StatusCmdStatus value = StatusCmdStatus.valueOf(rawValue);
						if (value == null) {
							// An unknown number such as 7 is kept as unknown field 2 so it
							// survives re-serialization; the has-bit stays clear and the getter
							// keeps returning the previous value.
							unknownFields.mergeVarintField(2, rawValue);
						} else {
							bitField0_ |= 0x00000002;
							statusCmdStatus_ = value;
						}
						break;
					}
					// Tag 26 is field 3 with wire type 2; the raw bytes are stored without a UTF-8
					// check and decoded only when read as a String.
					case 26: {
						bitField0_ |= 0x00000004;
						statusCmdErrorDescription_ = input.readBytes();
						break;
					}
					}
				}
			}

			/**
			 * Presence bits copied into the message by buildPartial; each setter sets and each
			 * clearer clears its own bit.
			 */
			private int bitField0_;

			// optional uint32 componentIndex = 1;
			private int componentIndex_;

			public boolean hasComponentIndex() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			public int getComponentIndex() {
				return componentIndex_;
			}

			/**
			 * Any int is accepted, including negatives, which are written as the matching unsigned
			 * 32-bit value.
			 */
			public Builder setComponentIndex(int value) {
				bitField0_ |= 0x00000001;
				componentIndex_ = value;
				onChanged();
				return this;
			}

			/**
			 * Clears the bit and restores 0 so that buildPartial can copy the value
			 * unconditionally.
			 */
			public Builder clearComponentIndex() {
				bitField0_ = (bitField0_ & ~0x00000001);
				componentIndex_ = 0;
				onChanged();
				return this;
			}

			// optional .Common.StatusCommands.StatusCmdStatus statusCmdStatus = 2
			private StatusCmdStatus statusCmdStatus_ = StatusCmdStatus.STATUS_OK;

			public boolean hasStatusCmdStatus() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			public StatusCmdStatus getStatusCmdStatus() {
				return statusCmdStatus_;
			}

			/**
			 * Null is rejected because writeTo calls getNumber on the stored constant.
			 */
			public Builder setStatusCmdStatus(StatusCmdStatus value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				statusCmdStatus_ = value;
				onChanged();
				return this;
			}

			/**
			 * Restores STATUS_OK along with clearing the bit.
			 */
			public Builder clearStatusCmdStatus() {
				bitField0_ = (bitField0_ & ~0x00000002);
				statusCmdStatus_ = StatusCmdStatus.STATUS_OK;
				onChanged();
				return this;
			}

			// optional string statusCmdErrorDescription = 3
			private Object statusCmdErrorDescription_ = "";

			public boolean hasStatusCmdErrorDescription() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			/**
			 * Unlike the message's getter, this one always caches the decoded String, even when
			 * the bytes are not valid UTF-8, so the raw bytes are replaced from then on.
			 */
			public String getStatusCmdErrorDescription() {
				Object ref = statusCmdErrorDescription_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					statusCmdErrorDescription_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			/**
			 * Null throws before any state changes; the String is encoded only when the message is
			 * serialized.
			 */
			public Builder setStatusCmdErrorDescription(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				statusCmdErrorDescription_ = value;
				onChanged();
				return this;
			}

			/**
			 * Restores the default instance's value, the empty string, and clears the bit.
			 */
			public Builder clearStatusCmdErrorDescription() {
				bitField0_ = (bitField0_ & ~0x00000004);
				statusCmdErrorDescription_ = getDefaultInstance()
						.getStatusCmdErrorDescription();
				onChanged();
				return this;
			}

			/**
			 * Package-private setter that stores raw bytes as they are, with no UTF-8 check;
			 * serialization writes them back unchanged.
			 */
			void setStatusCmdErrorDescription(ByteString value) {
				bitField0_ |= 0x00000004;
				statusCmdErrorDescription_ = value;
				onChanged();
			}
		}

		static {
			// Creates the default instance and sets its defaults; Status registers no extension of
			// its own here.
			defaultInstance = new Status(true);
			defaultInstance.initFields();
		}
	}

	/**
	 * Read access shared by Status and its Builder, including the extension accessors inherited
	 * from ExtendableMessageOrBuilder.
	 */
	public interface StatusOrBuilder extends
			GeneratedMessage.ExtendableMessageOrBuilder<Status> {

		// optional uint32 componentIndex = 1;
		boolean hasComponentIndex();

		int getComponentIndex();

		// optional .Common.StatusCommands.StatusCmdStatus statusCmdStatus = 2
		boolean hasStatusCmdStatus();

		StatusCmdStatus getStatusCmdStatus();

		// optional string statusCmdErrorDescription = 3
		boolean hasStatusCmdErrorDescription();

		String getStatusCmdErrorDescription();
	}

	/**
	 * Immutable response message with one repeated field, statusResponses (field 1), holding
	 * Status entries; its structure and handling mirror CmdReqGetStatus.
	 */
	public static final class CmdRespGetStatus extends
			GeneratedMessage implements CmdRespGetStatusOrBuilder {
		// Use CmdRespGetStatus.newBuilder() to construct.
		// protobuf-java 2.5 keeps the unknown fields in the message, not in GeneratedMessage.
		private com.google.protobuf.UnknownFieldSet unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		/**
		 * Unknown fields taken from the builder at construction; the default instance keeps the
		 * empty set.
		 */
		@Override public final com.google.protobuf.UnknownFieldSet getUnknownFields() { return unknownFields; }
		/**
		 * The list field is not set here; buildPartial assigns it right after construction.
		 */
		private CmdRespGetStatus(Builder builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Reserved for the default instance, filled by initFields in the static block.
		 */
		private CmdRespGetStatus(boolean noInit) {
		}

		/**
		 * Shared empty response used for identity checks in Builder.mergeFrom.
		 */
		private static final CmdRespGetStatus defaultInstance;

		public static CmdRespGetStatus getDefaultInstance() {
			return defaultInstance;
		}

		public CmdRespGetStatus getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return StatusCommands.internal_static_Common_StatusCommands_CmdRespGetStatus_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return StatusCommands.internal_static_Common_StatusCommands_CmdRespGetStatus_fieldAccessorTable;
		}

		// repeated .Common.StatusCommands.Status statusResponses = 1
		public static final int STATUSRESPONSES_FIELD_NUMBER = 1;
		/**
		 * Never changes after construction; it holds the empty list, an unmodifiable wrapper, a
		 * list adopted from another message, or the field builder's result.
		 */
		private java.util.List<Status> statusResponses_;

		/**
		 * Returns the stored list directly; no copy is made on each call.
		 */
		public java.util.List<Status> getStatusResponsesList() {
			return statusResponses_;
		}

		public java.util.List<? extends StatusOrBuilder> getStatusResponsesOrBuilderList() {
			return statusResponses_;
		}

		public int getStatusResponsesCount() {
			return statusResponses_.size();
		}

		/**
		 * Throws IndexOutOfBoundsException for an index outside the stored list.
		 */
		public Status getStatusResponses(int index) {
			return statusResponses_.get(index);
		}

		public StatusOrBuilder getStatusResponsesOrBuilder(int index) {
			return statusResponses_.get(index);
		}

		/**
		 * Called only for the default instance, giving it the shared empty list.
		 */
		private void initFields() {
			statusResponses_ = Collections.emptyList();
		}

		/**
		 * Tri-state cache: -1 unknown, 0 false, 1 true.
		 */
		private byte memoizedIsInitialized = -1;

		/**
		 * Initialized when every entry's extensions are; an empty response passes at once.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			for (int i = 0; i < getStatusResponsesCount(); i++) {
				if (!getStatusResponses(i).isInitialized()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Fills the size caches first, then writes each entry as tag 10 with a length prefix,
		 * followed by unknown fields.
		 */
		public void writeTo(CodedOutputStream output) throws java.io.IOException {
			getSerializedSize();
			for (int i = 0; i < statusResponses_.size(); i++) {
				output.writeMessage(1, statusResponses_.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 until the first getSerializedSize call; later calls reuse the stored number.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Example: one entry with only status ERROR_INVALID_STATUS_COMPONENT_IDX encodes to 2
		 * bytes (tag 16, value 1); with tag 10 and a 1-byte length it costs 4 bytes in total.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			for (int i = 0; i < statusResponses_.size(); i++) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(1, statusResponses_.get(i));
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		/**
		 * Defers Java serialization to the library's replacement object.
		 */
		@Override
		protected Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Parse variants share one path: new builder, merge, then buildParsed, which fails with
		 * InvalidProtocolBufferException if any entry's extensions are not initialized.
		 */
		public static CmdRespGetStatus parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CmdRespGetStatus parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static CmdRespGetStatus parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CmdRespGetStatus parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static CmdRespGetStatus parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CmdRespGetStatus parseFrom(java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Gives null when the stream is already exhausted before the length prefix; otherwise
		 * reads one length-prefixed message.
		 */
		public static CmdRespGetStatus parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static CmdRespGetStatus parseDelimitedFrom(java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static CmdRespGetStatus parseFrom(CodedInputStream input)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CmdRespGetStatus parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Copies the prototype into a fresh builder; its list is adopted without copying until the
		 * first edit.
		 */
		public static Builder newBuilder(CmdRespGetStatus prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder tied to a parent builder so that edits notify the parent.
		 */
		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		/**
		 * Builder with the same two storage modes as CmdReqGetStatus.Builder: a copy-on-write
		 * plain list guarded by bit 0x1 of bitField0_, or a RepeatedFieldBuilder once nested
		 * builders are requested.
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements CmdRespGetStatusOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return StatusCommands.internal_static_Common_StatusCommands_CmdRespGetStatus_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return StatusCommands.internal_static_Common_StatusCommands_CmdRespGetStatus_fieldAccessorTable;
			}

			// Construct using StatusCommands.CmdRespGetStatus.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * Enters field-builder mode immediately only when the library's alwaysUseFieldBuilders
			 * flag is set.
			 */
			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
					getStatusResponsesFieldBuilder();
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Empties the entries in whichever mode is current; in list mode ownership is given up
			 * as well.
			 */
			public Builder clear() {
				super.clear();
				if (statusResponsesBuilder_ == null) {
					statusResponses_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
				} else {
					statusResponsesBuilder_.clear();
				}
				return this;
			}

			/**
			 * New builder holding a partial build of this one; the frozen list is shared until
			 * either side edits.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return CmdRespGetStatus.getDescriptor();
			}

			public CmdRespGetStatus getDefaultInstanceForType() {
				return CmdRespGetStatus.getDefaultInstance();
			}

			/**
			 * Enforces the extension initialization check that buildPartial omits.
			 */
			public CmdRespGetStatus build() {
				CmdRespGetStatus result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Used by the parse methods; reports the same failure as
			 * InvalidProtocolBufferException.
			 */
			private CmdRespGetStatus buildParsed() throws InvalidProtocolBufferException {
				CmdRespGetStatus result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Wraps an owned list as unmodifiable and clears the ownership bit before handing it
			 * over, so further edits here copy first and the response keeps its snapshot.
			 */
			public CmdRespGetStatus buildPartial() {
				CmdRespGetStatus result = new CmdRespGetStatus(this);
				int from_bitField0_ = bitField0_;
				if (statusResponsesBuilder_ == null) {
					if (((bitField0_ & 0x00000001) == 0x00000001)) {
						statusResponses_ = Collections.unmodifiableList(statusResponses_);
						bitField0_ = (bitField0_ & ~0x00000001);
					}
					result.statusResponses_ = statusResponses_;
				} else {
					result.statusResponses_ = statusResponsesBuilder_.build();
				}
				onBuilt();
				return result;
			}

			/**
			 * Dispatches to the typed merge for CmdRespGetStatus and to the base class otherwise.
			 */
			public Builder mergeFrom(Message other) {
				if (other instanceof CmdRespGetStatus) {
					return mergeFrom((CmdRespGetStatus) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Appends other's entries after the current ones; when this builder holds no entries,
			 * other's list is adopted as is instead of copied.
			 */
			public Builder mergeFrom(CmdRespGetStatus other) {
				if (other == CmdRespGetStatus.getDefaultInstance())
					return this;
				if (statusResponsesBuilder_ == null) {
					if (!other.statusResponses_.isEmpty()) {
						if (statusResponses_.isEmpty()) {
							statusResponses_ = other.statusResponses_;
							bitField0_ = (bitField0_ & ~0x00000001);
						} else {
							ensureStatusResponsesIsMutable();
							statusResponses_.addAll(other.statusResponses_);
						}
						onChanged();
					}
				} else {
					if (!other.statusResponses_.isEmpty()) {
						// An empty field builder is thrown away in favour of adopting other's
						// list; it is rebuilt only if alwaysUseFieldBuilders is set.
						if (statusResponsesBuilder_.isEmpty()) {
							statusResponsesBuilder_.dispose();
							statusResponsesBuilder_ = null;
							statusResponses_ = other.statusResponses_;
							bitField0_ = (bitField0_ & ~0x00000001);
							statusResponsesBuilder_ =
								GeneratedMessage.alwaysUseFieldBuilders
									? getStatusResponsesFieldBuilder() : null;
						} else {
							statusResponsesBuilder_.addAllMessages(other.statusResponses_);
						}
					}
				}
				// Unknown fields of other are added in both list modes.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Not cached, since the builder's contents can change between calls.
			 */
			public final boolean isInitialized() {
				for (int i = 0; i < getStatusResponsesCount(); i++) {
					if (!getStatusResponses(i).isInitialized()) {
						return false;
					}
				}
				return true;
			}

			/**
			 * Same loop as the request parser: tag 10 adds an entry, tag 0 or an end-group tag
			 * returns, other tags become unknown fields or registered extensions.
			 */
			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry,
								tag)) {
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						}
						break;
					}
					// Tag 10 is field 1 with wire type 2; each occurrence appends one entry, so
					// repeated occurrences accumulate in order.
					case 10: {
						Status.Builder subBuilder = Status.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						// Entry added without its own initialization check; buildParsed checks the
						// whole response.
						addStatusResponses(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

			/**
			 * Bit 0x1 marks statusResponses_ as an ArrayList owned by this builder.
			 */
			private int bitField0_;

			// repeated .Common.StatusCommands.Status statusResponses = 1
			private java.util.List<Status> statusResponses_ = Collections.emptyList();

			/**
			 * Copies the list before the first change whenever it may be shared, for example right
			 * after mergeFrom adopted another message's list.
			 */
			private void ensureStatusResponsesIsMutable() {
				if (!((bitField0_ & 0x00000001) == 0x00000001)) {
					statusResponses_ = new java.util.ArrayList<Status>(statusResponses_);
					bitField0_ |= 0x00000001;
				}
			}

			/**
			 * Null in list mode; when set, statusResponses_ is null and all accessors go through
			 * it.
			 */
			private RepeatedFieldBuilder<Status, Status.Builder, StatusOrBuilder> statusResponsesBuilder_;

			/**
			 * Read-only view in list mode, so callers must use the add, set and remove methods to
			 * change entries.
			 */
			public java.util.List<Status> getStatusResponsesList() {
				if (statusResponsesBuilder_ == null) {
					return java.util.Collections
							.unmodifiableList(statusResponses_);
				} else {
					return statusResponsesBuilder_.getMessageList();
				}
			}

			public int getStatusResponsesCount() {
				if (statusResponsesBuilder_ == null) {
					return statusResponses_.size();
				} else {
					return statusResponsesBuilder_.getCount();
				}
			}

			public Status getStatusResponses(int index) {
				if (statusResponsesBuilder_ == null) {
					return statusResponses_.get(index);
				} else {
					return statusResponsesBuilder_.getMessage(index);
				}
			}

			/**
			 * Replaces an existing entry; null is rejected in list mode before anything changes.
			 */
			public Builder setStatusResponses(int index, Status value) {
				if (statusResponsesBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureStatusResponsesIsMutable();
					statusResponses_.set(index, value);
					onChanged();
				} else {
					statusResponsesBuilder_.setMessage(index, value);
				}
				return this;
			}

			/**
			 * Builds builderForValue immediately and stores the resulting snapshot.
			 */
			public Builder setStatusResponses(int index, Status.Builder builderForValue) {
				if (statusResponsesBuilder_ == null) {
					ensureStatusResponsesIsMutable();
					statusResponses_.set(index, builderForValue.build());
					onChanged();
				} else {
					statusResponsesBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}

			/**
			 * Appends one entry; a null value throws and leaves the list as it was.
			 */
			public Builder addStatusResponses(Status value) {
				if (statusResponsesBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureStatusResponsesIsMutable();
					statusResponses_.add(value);
					onChanged();
				} else {
					statusResponsesBuilder_.addMessage(value);
				}
				return this;
			}

			/**
			 * Inserts at index, shifting later entries; index may equal the count.
			 */
			public Builder addStatusResponses(int index, Status value) {
				if (statusResponsesBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureStatusResponsesIsMutable();
					statusResponses_.add(index, value);
					onChanged();
				} else {
					statusResponsesBuilder_.addMessage(index, value);
				}
				return this;
			}

			public Builder addStatusResponses(Status.Builder builderForValue) {
				if (statusResponsesBuilder_ == null) {
					ensureStatusResponsesIsMutable();
					statusResponses_.add(builderForValue.build());
					onChanged();
				} else {
					statusResponsesBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}

			public Builder addStatusResponses(int index, Status.Builder builderForValue) {
				if (statusResponsesBuilder_ == null) {
					ensureStatusResponsesIsMutable();
					statusResponses_.add(index, builderForValue.build());
					onChanged();
				} else {
					statusResponsesBuilder_
							.addMessage(index, builderForValue.build());
				}
				return this;
			}

			/**
			 * Appends all values via the base builder's addAll helper once the list is owned.
			 */
			public Builder addAllStatusResponses(Iterable<? extends Status> values) {
				if (statusResponsesBuilder_ == null) {
					ensureStatusResponsesIsMutable();
					super.addAll(values, statusResponses_);
					onChanged();
				} else {
					statusResponsesBuilder_.addAllMessages(values);
				}
				return this;
			}

			/**
			 * Returns to the shared empty list in list mode; in field-builder mode the field
			 * builder is emptied.
			 */
			public Builder clearStatusResponses() {
				if (statusResponsesBuilder_ == null) {
					statusResponses_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
					onChanged();
				} else {
					statusResponsesBuilder_.clear();
				}
				return this;
			}

			/**
			 * Removes one entry and shifts the rest left.
			 */
			public Builder removeStatusResponses(int index) {
				if (statusResponsesBuilder_ == null) {
					ensureStatusResponsesIsMutable();
					statusResponses_.remove(index);
					onChanged();
				} else {
					statusResponsesBuilder_.remove(index);
				}
				return this;
			}

			/**
			 * Forces field-builder mode and returns a nested builder whose edits flow back into
			 * this builder.
			 */
			public Status.Builder getStatusResponsesBuilder(int index) {
				return getStatusResponsesFieldBuilder().getBuilder(index);
			}

			public StatusOrBuilder getStatusResponsesOrBuilder(int index) {
				if (statusResponsesBuilder_ == null) {
					return statusResponses_.get(index);
				} else {
					return statusResponsesBuilder_.getMessageOrBuilder(index);
				}
			}

			public java.util.List<? extends StatusOrBuilder> getStatusResponsesOrBuilderList() {
				if (statusResponsesBuilder_ != null) {
					return statusResponsesBuilder_.getMessageOrBuilderList();
				} else {
					return java.util.Collections
							.unmodifiableList(statusResponses_);
				}
			}

			/**
			 * Appends a default Status and returns its nested builder.
			 */
			public Status.Builder addStatusResponsesBuilder() {
				return getStatusResponsesFieldBuilder().addBuilder(
						Status.getDefaultInstance());
			}

			public Status.Builder addStatusResponsesBuilder(int index) {
				return getStatusResponsesFieldBuilder().addBuilder(index,
						Status.getDefaultInstance());
			}

			public java.util.List<Status.Builder> getStatusResponsesBuilderList() {
				return getStatusResponsesFieldBuilder().getBuilderList();
			}

			/**
			 * Converts the plain list into a RepeatedFieldBuilder on first need, passing whether
			 * the list is owned so the field builder copies it before changing it if it is not.
			 */
			private RepeatedFieldBuilder<Status, Status.Builder, StatusOrBuilder> getStatusResponsesFieldBuilder() {
				if (statusResponsesBuilder_ == null) {
					statusResponsesBuilder_ = new RepeatedFieldBuilder<Status, Status.Builder, StatusOrBuilder>(
							statusResponses_, ((bitField0_ & 0x00000001) == 0x00000001),
							getParentForChildren(), isClean());
					// Nulls the plain list so that only one storage mode is ever active.
					statusResponses_ = null;
				}
				return statusResponsesBuilder_;
			}
		}

		static {
			// The default instance is created and initialized before the extension, which uses it
			// both as scope and as default value.
			defaultInstance = new CmdRespGetStatus(true);
			defaultInstance.initFields();
			cmdRespGetStatus = GeneratedMessage.newMessageScopedGeneratedExtension(getDefaultInstance(), 0,
					CmdRespGetStatus.class, getDefaultInstance());
		}

		/**
		 * Also number 12, but on CmdResponse rather than CmdRequest, so it does not clash with
		 * cmdReqGetStatus.
		 */
		public static final int CMDRESPGETSTATUS_FIELD_NUMBER = 12;
		/**
		 * Extension handle on CommonCommands.CmdResponse carrying a CmdRespGetStatus;
		 * registerAllExtensions adds it to a registry.
		 */
		public static final GeneratedMessage.GeneratedExtension<CommonCommands.CmdResponse, CmdRespGetStatus> cmdRespGetStatus;
	}

	/**
	 * Read access shared by CmdRespGetStatus and its Builder.
	 */
	public interface CmdRespGetStatusOrBuilder extends
			com.google.protobuf.MessageOrBuilder {

		// repeated .Common.StatusCommands.Status statusResponses = 1
		java.util.List<Status> getStatusResponsesList();

		Status getStatusResponses(int index);

		int getStatusResponsesCount();

		java.util.List<? extends StatusOrBuilder> getStatusResponsesOrBuilderList();

		StatusOrBuilder getStatusResponsesOrBuilder(int index);
	}

	/**
	 * Set once by the assigner in the static block below; every getDescriptor method in this file
	 * leads back to it.
	 */
	private static Descriptors.FileDescriptor descriptor;
	private static Descriptors.Descriptor internal_static_Common_StatusCommands_CmdReqGetStatus_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_Common_StatusCommands_CmdReqGetStatus_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_Common_StatusCommands_Status_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_Common_StatusCommands_Status_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_Common_StatusCommands_CmdRespGetStatus_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_Common_StatusCommands_CmdRespGetStatus_fieldAccessorTable;

	/**
	 * Returns the file descriptor; calling it runs the static block first if the class has not
	 * been initialized yet.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	static {
		// Serialized schema for this file, split into string literals; the library parses it as
		// is, so its bytes must stay exactly intact.
		String[] descriptorData = {
				"\n\033Common/StatusCommands.proto\022\025Common.St"
						+ "atusCommands\032\033Common/CommonCommands.proto"
						+ "\"\254\001\n\017CmdReqGetStatus\0225\n\016statusRequests\030\001"
						+ " \003(\0132\035.Common.StatusCommands.Status2b\n\017c"
						+ "mdReqGetStatus\022!.Common.CommonCommands.Cm"
						+ "dRequest\030\014 \001(\0132&.Common.StatusCommands.Cm"
						+ "dReqGetStatus\"\216\001\n\006Status\022\026\n\016componentInd"
						+ "ex\030\001 \001(\r\022?\n\017statusCmdStatus\030\002 \001(\0162&.Comm"
						+ "on.StatusCommands.StatusCmdStatus\022!\n\031sta"
						+ "tusCmdErrorDescription\030\003 \001(\t*\010\010d\020\200\200\200\200\002\"\261"
						+ "\001\n\020CmdRespGetStatus\0226\n\017statusResponses\030\001" +
						" \003(\0132\035.Common.StatusCommands.Status2e\n\020cm" +
						"dRespGetStatus\022\".Common.CommonCommands.Cm" +
						"dResponse\030\014 \001(\0132\'.Common.StatusCommands.C" +
						"mdRespGetStatus*l\n\017StatusCmdStatus\022\r\n\tST" +
						"ATUS_OK\020\000\022&\n\"ERROR_INVALID_STATUS_COMPON" +
						"ENT_IDX\020\001\022\"\n\036ERROR_INVALID_STATUS_EXTENS" +
						"ION\020\002B>\n<de.zalbenex.ses.protobuf.ufocomp" +
						"act.modules.messaging.common"
		};
		// Callback the library invokes once the file descriptor is built; it stores the descriptor
		// and derives each message descriptor and accessor table from it.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				descriptor = root;
				// Message types are taken by position: 0 for CmdReqGetStatus, 1 for Status, 2 for
				// CmdRespGetStatus, and these indices must match the order in the serialized
				// schema.
				internal_static_Common_StatusCommands_CmdReqGetStatus_descriptor =
					getDescriptor().getMessageTypes().get(0);
				// The name "StatusRequests" is used by the accessor table to find methods such as
				// getStatusRequestsList by reflection, so renaming those methods breaks reflective
				// access.
				internal_static_Common_StatusCommands_CmdReqGetStatus_fieldAccessorTable =
					new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_Common_StatusCommands_CmdReqGetStatus_descriptor,
						new String[] { "StatusRequests", }, CmdReqGetStatus.class,
						CmdReqGetStatus.Builder.class);
				internal_static_Common_StatusCommands_Status_descriptor =
					getDescriptor().getMessageTypes().get(1);
				// Lists the three Status field names in field order; each maps to its hasX, getX,
				// setX and clearX methods.
				internal_static_Common_StatusCommands_Status_fieldAccessorTable =
					new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
							internal_static_Common_StatusCommands_Status_descriptor,
							new String[] {
								"ComponentIndex", "StatusCmdStatus",
								"StatusCmdErrorDescription", }, Status.class,
							Status.Builder.class);
				internal_static_Common_StatusCommands_CmdRespGetStatus_descriptor =
					getDescriptor().getMessageTypes().get(2);
				// Maps "StatusResponses" onto the response's list accessors in the same reflective
				// way.
				internal_static_Common_StatusCommands_CmdRespGetStatus_fieldAccessorTable =
					new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
							internal_static_Common_StatusCommands_CmdRespGetStatus_descriptor,
							new String[] { "StatusResponses", },
							CmdRespGetStatus.class, CmdRespGetStatus.Builder.class);
				// Returning null tells the library that no extension registry is needed to reparse
				// this file's descriptor.
				return null;
			}
		};
		// Builds the file descriptor from the serialized data with CommonCommands' descriptor as
		// its dependency; calling CommonCommands.getDescriptor here makes sure that file is
		// initialized first.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[] { CommonCommands.getDescriptor(), },
				assigner);
	}
}
