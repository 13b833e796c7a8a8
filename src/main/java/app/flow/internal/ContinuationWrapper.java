/*
 * Continuation that resumes its delegate with the result unchanged but reports its own stored
 * context in place of the delegate's. As a stack frame it names the delegate as its caller only
 * when the delegate is itself a CoroutineStackFrame. Otherwise it returns null, which ends the
 * frame chain there.
 */
package app.flow.internal;

import app.coroutines.core.Continuation;
import app.coroutines.core.CoroutineContext;
import app.coroutines.frames.CoroutineStackFrame;

public final class ContinuationWrapper<T> implements Continuation<T>, CoroutineStackFrame {
    public final Continuation<T> delegate;
    public final CoroutineContext context;

    public ContinuationWrapper(Continuation<? super T> delegate, CoroutineContext context) {
        this.delegate = (Continuation<T>) delegate;
        this.context = context;
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        return (delegate instanceof CoroutineStackFrame) ? (CoroutineStackFrame) delegate : null;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(final Object result) {
        delegate.resumeWith(result);
    }
}
