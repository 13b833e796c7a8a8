/*
 * Singleton collector that drops every value and returns Unit at once, so an emit to it never
 * suspends.
 */
package app.flow.internal;

import app.core.Unit;
import app.coroutines.core.Continuation;
import app.flow.FlowCollector;

public final class NoopCollector implements FlowCollector<Object> {

    public static final NoopCollector instance = new NoopCollector();

    @Override
    public Object emit(Object value, Continuation<? super Unit> cont) {
        return Unit.INSTANCE;
    }
}
