/*
 * Declares two operations for subclasses: one handles a single value, and one consumes a whole
 * iterator, each given a continuation.
 */
package app.flow;

import Of.s_2;

import java.util.Iterator;

public abstract class SequenceBuilder<T> {
    public abstract Tf.a_2 transform(Object value, Sf.d_2 continuation);

    public abstract Object collectIterator(Iterator<? extends T> iterator, Sf.d_2<? super s_2> continuation);
}
