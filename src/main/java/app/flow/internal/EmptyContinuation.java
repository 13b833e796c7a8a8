package app.flow.internal;

import app.coroutines.core.Continuation;
import app.coroutines.core.CoroutineContext;
import app.coroutines.core.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation<Object> {
    public static final EmptyContinuation instance = new EmptyContinuation();

    @Override
    public CoroutineContext getContext() {
        // Carries no context elements.
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
    }
}
