/*
 * Changes the device password in the background and checks candidate passwords against the secure
 * storage. changePassword marks the request started on the caller's thread. With no password it
 * finishes the request at once as CANCELLED. Otherwise it dispatches a task that asks
 * CascadeService to switch from the active credentials' password to the new one, stores the new
 * password on success, and reports the outcome through notifyResult. The injected SecureStorage is
 * used by both public methods.
 */
package de.zalbenex.usw800.services.passwordchange.logic.impl;

import de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials;
import de.zalbenex.usw800.application.EventDispatcher;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.services.passwordchange.logic.PasswordChanger;
import de.zalbenex.usw800.services.passwordchange.logic.PasswordChanger.PasswordChangeRequest;
import de.zalbenex.usw800.services.passwordchange.logic.PasswordChanger.PasswordChangeRequest.PasswordChangeResult;
import de.zalbenex.usw800.services.securestorage.SecureStorage;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.ThreadSafe;
import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service(value = "DefaultPasswordChangeService")
@Scope("singleton")
@Lazy(true)
@ThreadSafe
@SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
public class PasswordChangeService implements PasswordChanger
{
    @Inject
    private Demultiplexer demultiplexer;

    @Inject
    private EventDispatcher eventDispatcher;

    @Inject
    private SecureStorage secureStorage;

    @Override
    public void changePassword(@Nonnull final PasswordChangeRequest request)
    {
        // The Optional is captured by the dispatched task, whose get() cannot throw because the
        // task is only created inside the isPresent branch.
        final Optional<char[]> optionalPassword = request.getPassword();
        request.markStarted();

        if (optionalPassword.isPresent())
        {
            getEventDispatcher().dispatch(new Runnable()
            {
                @Override
                public void run()
                {
                    final char[] newPassword = optionalPassword.get();
                    final SystemCredentials creds = getSecureStorage().getActiveCredentials();
                    final char[] previousPassword = creds.getPassword();

                    try
                    {
                        // true leads to OK and false to REJECTED. The four caught exception types
                        // lead to ERROR. Any other exception leaves run without a finish call,
                        // while the finally block still runs.
                        final boolean result = CascadeService.changePassword(previousPassword, newPassword);

                        if (result)
                        {
                            // Password changed -> update value in Secure Storage
                            creds.setPassword(newPassword);

                            // The same updated object is made active and then stored.
                            getSecureStorage().setActiveCredentials(creds);
                            getSecureStorage().updateCredentials(creds);

                            notifyResult(request, PasswordChangeResult.OK);
                        }
                        else
                        {
                            notifyResult(request, PasswordChangeResult.REJECTED);
                        }
                    }
                    catch (IOException | TimeoutException | InterruptedException | CommException e)
                    {
                        notifyResult(request, PasswordChangeResult.ERROR);
                    }
                    finally
                    {
                        // Runs on every outcome, after the result has already been handed to
                        // notifyResult.
                        creds.dispose();

                        Arrays.fill(previousPassword, '0');
                        Arrays.fill(newPassword, '0');
                    }
                }
            });
        }
        else
        {
            // Finishes synchronously on the caller's thread, without touching the device or
            // storage.
            request.finish(PasswordChangeResult.CANCELLED);
        }
    }

    @Override
    public boolean checkPassword(@Nonnull char[] password)
    {
        // Without a unique key the method returns false and the storage is never consulted.
        UswDemultiplexerUniqueKey key = getDemultiplexer().getUniqueKey();

        if (key != null)
        {
            // A fresh object pairs the current key with the candidate password, so that
            // combination is what gets verified.
            SystemCredentials credentials = new SystemCredentials();
            credentials.setUniqueKey(key);
            credentials.setPassword(password);

            return getSecureStorage().verifyCredentials(credentials);
        }

        return false;
    }

    /**
     * Every use of the injected fields goes through these protected getters, so a subclass
     * overriding them changes which collaborators are used.
     */
    protected Demultiplexer getDemultiplexer()
    {
        return demultiplexer;
    }

    protected EventDispatcher getEventDispatcher()
    {
        return eventDispatcher;
    }

    protected SecureStorage getSecureStorage()
    {
        return secureStorage;
    }

    /**
     * finish runs as its own dispatched task rather than directly inside the task that computed
     * the result.
     */
    private void notifyResult(@Nonnull final PasswordChangeRequest request, @Nonnull final PasswordChangeResult result)
    {
        getEventDispatcher().dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                request.finish(result);
            }
        });
    }
}
