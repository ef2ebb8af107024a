package de.zalbenex.usw800.common;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future, that has already been completed by providing a result in the constructor.
 *
 */
public class CompletedFuture<V> implements Future<V> {
    /**
     * get() never blocks or throws, and the timeout arguments are ignored.
     */
    private final V value;
    private boolean cancelled = false;

    /**
     * Completes the future by providing a result object.
     *
     * @param value The resulting object of the Future.
     */
    public CompletedFuture(V value) {
        this.value = value;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The future has already completed, so it cannot be cancelled. isDone stays true and
        // get still returns the value.
        return false;
    }

    @Override
    @SuppressWarnings("squid:RedundantThrowsDeclarationCheck")
    public V get() throws InterruptedException, ExecutionException {
        return value;
    }

    @Override
    @SuppressWarnings("squid:RedundantThrowsDeclarationCheck")
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return value;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return true;
    }
}
