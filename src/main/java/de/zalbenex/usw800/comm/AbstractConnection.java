/*
 * Shared base for connections to the demultiplexer. It builds lock, unlock and unique-key requests
 * as protobuf UfxMessage builders and sends each one through sendRequestWithTimeout, which
 * subclasses implement. It then turns the response codes into login exceptions or status
 * exceptions. It also keeps per-connection options keyed by class, a lazily created session UUID
 * guarded by a fair lock, and a JVM-wide request sequence counter. Message and notification events
 * are forwarded to every listener returned by the optional ListenerSource.
 */
package de.zalbenex.usw800.comm;

import de.zalbenex.ses.protobuf.ufx800.Message;
import de.zalbenex.ses.protobuf.ufx800.RequestMessage;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage;
import de.zalbenex.ses.protobuf.ufx800.cmd.LockCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.ModuleCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.security.jaas.exceptions.LoginFailureException;
import de.zalbenex.usw800.comm.security.jaas.exceptions.WrappedLoginException;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SequenceNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.SerialNumberSchema;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.convert.IpConfigMapper;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.security.auth.login.AccountLockedException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public abstract class AbstractConnection implements Connection {

	/**
	 * Returns the fixed value 1, independent of any instance.
	 */
	public static int getProtocolVersion() {
		return 1;
	};

	/**
	 * synchronized access to the various subclasses of {@link Connection.Option}
	 */
	private final ConcurrentHashMap<Class<? extends Option>, Option> options =
            new ConcurrentHashMap<>();

	/**
	 * May be null, in which case both dispatch methods do nothing.
	 */
	private final ListenerSource listenerSource;

	/**
	 * session id of this connection, created lazily by {@link #getSessionId()}
	 */
	protected volatile UUID sessionId;

	/**
	 * global counter for the sequence numbers of requests
	 */
	private static final AtomicInteger requestCounter = new AtomicInteger(-1);

	/**
	 * Returns the next sequence number for a request. This method increments a global counter
	 * starting from 0 and incrementing by one every time the method is called.
	 *
	 * @return The sequence number for the subsequent request.
	 */
	protected static final SequenceNumber nextSequenceNumber() {
		// The counter starts at -1, so the first call yields 0 and the next 1. Being static, one
		// sequence is shared by every connection in the JVM, and incrementAndGet keeps concurrent
		// callers from receiving the same value.
		return new SequenceNumber(new UnsignedInt(requestCounter.incrementAndGet()));
	}

	/**
	 * Fair lock: waiting threads acquire it in arrival order. It guards reading and creating
	 * sessionId in getSessionId and requireSessionId.
	 */
	protected final ReentrantLock lock = new ReentrantLock(true);

	public AbstractConnection(final ListenerSource listenerSource) {
		this.listenerSource = listenerSource;
	}

	public void dispatchMessage(final long byteCount,
                                final UswDemultiplexerUniqueKey demuxid, final ModulePortId slot) {
		// Listeners run synchronously on the caller's thread, in the iteration order of
		// getListeners. An exception thrown by one listener stops delivery to the rest.
		if (this.listenerSource != null) {
			for (final ConnectionListener listener : this.listenerSource.getListeners()) {
				listener.onMessage(byteCount, demuxid, slot);
			}
		}
	}

	public void dispatchNotification(final long byteCount,
                                     final UswDemultiplexerUniqueKey demuxid, final ModulePortId slot) {
		// Same delivery rules as dispatchMessage, but calls onNotification.
		if (this.listenerSource != null) {
			for (final ConnectionListener listener : this.listenerSource.getListeners()) {
				listener.onNotification(byteCount, demuxid, slot);
			}
		}
	}

	public UUID getSessionId() {
		this.lock.lock();
		try {

			// Check and creation happen under the lock, so concurrent first callers all receive
			// the same UUID. Once set, later calls return it unchanged.
			if (this.sessionId != null) {
				return this.sessionId;
			} else {
				this.sessionId = UUID.randomUUID();
				return this.sessionId;
			}
		} finally {
			this.lock.unlock();
		}
	}

	/**
	 * Looks up the demultiplexer bean from the application context.
	 */
	protected Demultiplexer getDemultiplexer() {
		// Resolves the bean on every call rather than caching it, so the application context must
		// already be available whenever readUniqueKey runs.
		return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
	}

	/**
	 * Subclasses must return a non-null context; LoginException and SecurityException pass through
	 * to the caller.
	 */
	@Nonnull
	abstract protected LoginContext createLoginContext() throws LoginException, SecurityException;

	@SuppressWarnings("unchecked")
	public <T extends Connection.Option> T getOption(final Class<T> clazz) {
		// Lookup is by exact class, so an option stored under a subclass is not found through its
		// superclass. Returns null when no option of that class was set.
		return (T) this.options.get(clazz);
	}

	protected ModulePortId parseSlot(final Message.UfxMessage.Builder ufxMessageBuilder) {
		ModulePortId slot = null;

		// Yields a slot only for a Request extension that carries a ModuleCmdReq. Any other
		// message, including one without a Request extension, returns null.
		if (ufxMessageBuilder.hasExtension(RequestMessage.Request.request)) {
			final RequestMessage.Request requestMessage = ufxMessageBuilder
					.getExtension(RequestMessage.Request.request);
			if (requestMessage.hasExtension(ModuleCommand.ModuleCmdReq.moduleCmdReq)) {
				final ModuleCommand.ModuleCmdReq moduleCmdReq = requestMessage
						.getExtension(ModuleCommand.ModuleCmdReq.moduleCmdReq);
				slot = new ModulePortId(moduleCmdReq.getModuleCmdParam().getSlot());
			}
		}

		return slot;
	}

	/**
	 * @return the current uuid of the connection if there is a valid UUID.
	 * @throws IllegalStateException if this connection does not hold a UUID.
	 */
	protected UUID requireSessionId() throws IllegalStateException {
		this.lock.lock();
		try {
			// Unlike getSessionId, this never creates a UUID; it throws if none has been created
			// yet.
			if (this.sessionId != null) {
				return this.sessionId;
			} else {
				throw new IllegalStateException(
						"No valid UUID available. There is no open connection!");
			}
		} finally {
			this.lock.unlock();
		}
	}

	protected void lockDemultiplexer(@CheckForNull final char[] password)
            throws AccountLockedException, FailedLoginException, LoginFailureException,
            WrappedLoginException {
		// Sends a lock request (lock true, forwarding allowed) with the optional password, then
		// maps the answer onto JAAS login exceptions.
		final RequestMessage.Request.Builder requestBuilder = RequestMessage.Request.newBuilder();

		final LockCommand.LockReq.Builder lockReqBuilder = LockCommand.LockReq.newBuilder();
		lockReqBuilder.setLock(true);
		lockReqBuilder.setDoNotForward(false);
		// A null password leaves the password field unset in the request.
		if (password != null) {
			lockReqBuilder.setPassword(new String(password));
		}
		requestBuilder.setExtension(LockCommand.LockReq.lockReq, lockReqBuilder.build());
		final Message.UfxMessage.Builder ufxMessageBuilder = Message.UfxMessage.newBuilder();
		ufxMessageBuilder.setExtension(RequestMessage.Request.request, requestBuilder.build());
		ResponseMessage.Response response = null;
		try {
			// The null timeout argument is passed on unchanged. Every transport failure is wrapped
			// in WrappedLoginException, so callers only see the login exceptions this method
			// declares.
			response = sendRequestWithTimeout(ufxMessageBuilder, null);
		} catch (final IOException e) {
			throw new WrappedLoginException(e);
		} catch (final TimeoutException e) {
			throw new WrappedLoginException(e);
		} catch (final InterruptedException e) {
			throw new WrappedLoginException(e);
		} catch (final CommException e1) {
			throw new WrappedLoginException(e1);
		}

		// A LockResp result takes precedence over the response status. Only ALREADY_LOCKED,
		// WRONG_PASSWD and SLAVE_ERROR fail; any other result counts as a granted lock.
		if (response.hasExtension(LockCommand.LockResp.lockResp)) {
			final LockCommand.LockResp lockResp = response.getExtension(LockCommand.LockResp.lockResp);
			switch (lockResp.getResult()) {
			case ALREADY_LOCKED:
				throw new AccountLockedException(
						"Unable to open connection because we failed to obtain the Lock of the demultiplexer. Cause: Lock is used by another user.");
			case WRONG_PASSWD:
				throw new FailedLoginException(
						"Unable to open connection because we failed to obtain the Lock of the demultiplexer. Cause: Invalid password.");
			case SLAVE_ERROR:
				throw new LoginFailureException(
						"Unable to open connection because we failed to obtain the Lock of the demultiplexer. Cause: Internal ufx problem.");
			default:
				return;
			}
		} else {
			// Without a LockResp the status decides. CONNECTION_REFUSED is reported the same way
			// as a lock held by another user, STATUS_OK succeeds, and any other status is wrapped
			// with the status appended.
			switch (response.getStatus()) {
			case CONNECTION_REFUSED:
				throw new AccountLockedException(
						"Unable to open connection because we failed to obtain the Lock of the demultiplexer. Cause: Lock is used by another user.");
			case STATUS_OK:
				return;
			default:
				throw new WrappedLoginException(
						"Unable to open connection because we failed to obtain the Lock of the demultiplexer. Cause: wrong stratus code"
								+ response.getStatus());
			}
		}
	}

	/**
	 * Reads the unique key of the demultiplexer (UfxInfoCommand.GetUfxInfoResp).
	 */
	@Override
	public UswDemultiplexerUniqueKey readUniqueKey() {
		final Message.UfxMessage.Builder uwxMessageBuilder = Message.UfxMessage.newBuilder();
		final RequestMessage.Request.Builder requestBuilder = RequestMessage.Request.newBuilder();
		final UfxInfoCommand.GetUfxInfoReq.Builder getUfxInfoReqBuilder = UfxInfoCommand.GetUfxInfoReq
				.newBuilder();
		requestBuilder.setExtension(UfxInfoCommand.GetUfxInfoReq.getUfxInfoReq,
				getUfxInfoReqBuilder.build());
		uwxMessageBuilder.setExtension(RequestMessage.Request.request, requestBuilder.build());
		ResponseMessage.Response response = null;
		// Every communication failure maps to null, as the nullable contract allows. On
		// interruption the thread's interrupt flag is set again so callers can still detect it.
		try {
			response = sendRequestWithTimeout(uwxMessageBuilder, null);
		} catch (final IOException e) {
			return null;
		} catch (final TimeoutException e) {
			return null;
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		} catch (final CommException e) {
			return null;
		}

		// A non-OK status also yields null.
		if (response.getStatus().equals(ResponseMessage.Response.StatusCodes.STATUS_OK)) {

			final UfxInfoCommand.GetUfxInfoResp getUfxInfoResp = response.getExtension(UfxInfoCommand.GetUfxInfoResp.getUfxInfoResp);

			// The key mode is read from the Demultiplexer bean's options, not from this
			// connection's own option map.
			final UniqueKeyModeOption uniqueKeyMode = getDemultiplexer().getOption(UniqueKeyModeOption.class);

			// With no UniqueKeyModeOption, or any schema kind other than SERIAL_AND_PRODUCTNUMBER,
			// the key holds only the serial number. With SERIAL_AND_PRODUCTNUMBER it holds both
			// numbers, and if the response has no product number the result is null.
			if (uniqueKeyMode == null || !uniqueKeyMode.getValue().getKind().equals(SerialNumberSchema.SchemaKind.SERIAL_AND_PRODUCTNUMBER)) {
				return new UswDemultiplexerUniqueKey(new SerialNumber(getUfxInfoResp.getSerialNumber()));
			} else if (response.getExtension(UfxInfoCommand.GetUfxInfoResp.getUfxInfoResp).hasProductNumber()) {
				return new UswDemultiplexerUniqueKey(new SerialNumber(getUfxInfoResp.getSerialNumber()), new ProductNumber(getUfxInfoResp.getProductNumber()));
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	protected void unlockDemultiplexer() throws StatusException, CommException, IOException,
            TimeoutException, InterruptedException {
		// Sends lock false without a password. Transport exceptions propagate unchanged, and a
		// non-OK status becomes a StatusException whose status is converted by IpConfigMapper.
		final RequestMessage.Request.Builder requestBuilder = RequestMessage.Request.newBuilder();
		final LockCommand.LockReq.Builder lockReqBuilder = LockCommand.LockReq.newBuilder();
		lockReqBuilder.setLock(false);
		lockReqBuilder.setDoNotForward(false);
		requestBuilder.setExtension(LockCommand.LockReq.lockReq, lockReqBuilder.build());
		final Message.UfxMessage.Builder ufxMessageBuilder = Message.UfxMessage.newBuilder();
		ufxMessageBuilder.setExtension(RequestMessage.Request.request, requestBuilder.build());
		final ResponseMessage.Response response = sendRequestWithTimeout(ufxMessageBuilder, null);
		if (response.getStatus() == ResponseMessage.Response.StatusCodes.STATUS_OK) {
			return;
		} else {
			throw new StatusException(
					"Unable to close connection because we failed to release the Lock of the demultiplexer. Cause: wrong stratus code",
					IpConfigMapper.toStatusResult(response.getStatus()));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Connection.Option> T setOption(final T option) {
		// Stores the option under its runtime class, replacing any earlier option of that class
		// and returning it, or null if there was none. A null option throws NullPointerException
		// from getClass.
		return (T) this.options.put(option.getClass(), option);
	}
}
