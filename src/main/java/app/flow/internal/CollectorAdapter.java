/*
 * Adapts a SuspendConsumer to FlowCollector. emit hands each value and continuation to the
 * consumer. It returns COROUTINE_SUSPENDED unchanged, so the caller suspends, and turns any other
 * result into Unit.
 */
package app.flow.internal;

import app.core.Unit;
import app.coroutines.core.Continuation;
import app.coroutines.intrinsics.SuspendState;
import app.flow.FlowCollector;
import app.flow.consumer.SuspendConsumer;

public final class CollectorAdapter<T> implements FlowCollector<T> {

    public final SuspendConsumer<T> delegate;

    public CollectorAdapter(SuspendConsumer<? super T> delegate) {
        this.delegate = (SuspendConsumer<T>) delegate;
    }

    @Override
    public Object emit(T value, Continuation<? super Unit> cont) {
        final Object result = delegate.consume(value, cont);
        return (result == SuspendState.COROUTINE_SUSPENDED) ? result : Unit.INSTANCE;
    }
}
