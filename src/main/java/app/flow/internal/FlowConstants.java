/*
 * Holds one shared zero-length array of Unit continuations for places that need an empty result.
 */
package app.flow.internal;

import app.core.Unit;
import app.coroutines.core.Continuation;

public final class FlowConstants {
    public static final Continuation<Unit>[] emptyResults = new Continuation[0];
}
