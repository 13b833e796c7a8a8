/*
 * Every CoroutineContext operation returns exactly what the delegate returns. Contexts produced by
 * plus or minusKey are therefore built from the delegate alone and do not carry the stored cause.
 * The cause is readable only through this object's field.
 */
package app.flow.internal;

import app.coroutines.core.CoroutineContext;
import app.functions.Function2;

/**
 * Context that delegates every operation to another context and keeps the throwable it was
 * created with.
 */
public final class ExceptionContext implements CoroutineContext {
    public final Throwable cause;
    public final CoroutineContext delegate;

    public ExceptionContext(CoroutineContext delegate, Throwable cause) {
        this.cause = cause;
        this.delegate = delegate;
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return delegate.minusKey(key);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super ContextKey, ? extends R> operation) {
        return delegate.fold(initial, operation);
    }

    @Override
    public <E extends ContextKey> E get(Key<E> key) {
        return delegate.get(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return delegate.plus(context);
    }
}
