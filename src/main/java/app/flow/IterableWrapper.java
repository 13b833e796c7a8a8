package app.flow;

import app.flow.d_2;

import java.util.Iterator;

/**
 * Wraps one existing Iterator. iterator() returns that same object every time, so only the first
 * traversal sees any elements.
 */
public final class IterableWrapper implements d_2<Object> {
    public final Iterator iterator;

    public IterableWrapper(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.iterator;
    }
}
