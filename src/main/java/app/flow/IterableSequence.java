/*
 * Makes the wrapped source usable as an Iterable in for-each loops. iterator() simply returns
 * whatever the source's iterator() returns.
 */
package app.flow;

import app.flow.d_2;

import java.util.Iterator;

public final class IterableSequence implements Iterable<Object>, cg.a_2 {
    public final d_2 source;

    public IterableSequence(jg.b_2 source) {
        this.source = source;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.source.iterator();
    }
}
