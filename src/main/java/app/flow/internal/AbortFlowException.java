/*
 * Cancellation exception whose message says the flow needs no more elements, and which carries its
 * collector. fillInStackTrace sets an empty trace, so creating one skips capturing stack frames.
 */
package app.flow.internal;

import app.flow.FlowCollector;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient FlowCollector<?> flow;

    public AbortFlowException(FlowCollector<?> flow) {
        super("Flow was aborted, no more elements needed");
        this.flow = flow;
    }

    @Override
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
