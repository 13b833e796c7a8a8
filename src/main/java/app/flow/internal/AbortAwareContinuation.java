/*
 * Coroutine whose abort handling treats ChildCancelledException as handled by returning true.
 * Every other throwable goes to finishWith, and its result is returned.
 */
package app.flow.internal;

import app.coroutines.core.Continuation;
import app.coroutines.core.CoroutineContext;
import app.coroutines.internal.AbstractCoroutine;

public final class AbortAwareContinuation <T> extends AbstractCoroutine<T> {

    public AbortAwareContinuation(Continuation uCont, CoroutineContext context) {
        super(uCont, context);
    }

    @Override
    public boolean onAbort(final Throwable e) {
        if (e instanceof ChildCancelledException) {
            return true;
        } else {
            return finishWith(e);
        }
    }
}
