package app.flow.internal;

import app.coroutines.core.Continuation;

/**
 * Subclasses decide per handler whether it is accepted and which continuations it yields.
 */
public abstract class DispatchFilter<F> {
    public abstract boolean accept(SlotOwner handler);

    public abstract Continuation[] expand(SlotOwner handler);
}
